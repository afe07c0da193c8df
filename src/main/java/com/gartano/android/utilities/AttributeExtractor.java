/*
 * Static helpers that read one attribute from a TypedArray and turn it into a typed value, falling
 * back to a default the caller supplies. Several of them first fetch the raw text. When it starts
 * with '@' and has more after it, the rest is parsed with Integer.valueOf and looked up as a
 * resource id in the given Resources, so "@123" reads resource 123. Otherwise they use the
 * matching TypedArray getter or return the default. Any exception from parsing or lookup is
 * printed and answered with the default, while the color, id and enum helpers skip the text step
 * and call TypedArray directly.
 */
package com.gartano.android.utilities;

import android.content.res.Resources;
import android.content.res.TypedArray;

/***
 * Class which has static methods to pull attribute values from a TypedArray in a custom XML component.
 */
public class AttributeExtractor {
	
	/***
	 * This class cannot be created
	 */
	private AttributeExtractor() {}
	
	// =====================================================
	// PUBLIC CLASS METHODS
	// =====================================================
	public static final  int[]  zUtilz_AttributeExtract_ArrayInt(Resources xResources, TypedArray xTypedArray, int xAttributeId, int[] xDefault) {
		// Raw text of the attribute, or null when the attribute is not set, which leads straight
		// to the default.
		String attr_value         = xTypedArray.getString(xAttributeId);
		String attr_value_reduced = null;
		
		// Arrays only support the '@' form; plain text, an empty value or a lone "@" all fall
		// through to the default.
		if (attr_value != null && attr_value.length() > 1 && attr_value.charAt(0) == '@') {
			attr_value_reduced = attr_value.substring(1);
			
			try {
				// A remainder that is not a plain number, such as "@array/x", makes
				// Integer.valueOf throw NumberFormatException, which the catch below turns into
				// the default.
				return xResources.getIntArray(Integer.valueOf(attr_value_reduced));

			} catch (Exception e) {
				e.printStackTrace();
				
				return xDefault;
			}
		}

		return xDefault;
	}
	
	public static final  String[]  zUtilz_AttributeExtract_ArrayString(Resources xResources, TypedArray xTypedArray, int xAttributeId, String[] xDefault) {
		String attr_value         = xTypedArray.getString(xAttributeId);
		String attr_value_reduced = null;
		
		if (attr_value != null && attr_value.length() > 1 && attr_value.charAt(0) == '@') {
			attr_value_reduced = attr_value.substring(1);
	
			try {
				return xResources.getStringArray(Integer.valueOf(attr_value_reduced));
	
			} catch (Exception e) {
				e.printStackTrace();
				
				return xDefault;
			}
		}

		return xDefault;
	}
	
	public static final  boolean  zUtilz_AttributeExtract_Boolean(Resources xResources, TypedArray xTypedArray, int xAttributeId, boolean xDefault) {
		String attr_value         = xTypedArray.getString(xAttributeId);
		String attr_value_reduced = null;
		
		// Null, empty and one-character values, including a lone "@", return the default, so a
		// single-character value such as "1" never reaches getBoolean.
		if (attr_value == null || attr_value.length() <= 1) {
			
		} else if (attr_value.charAt(0) == '@') {
			attr_value_reduced = attr_value.substring(1);
		
			try {
				return xResources.getBoolean(Integer.valueOf(attr_value_reduced));
		
			} catch (Exception e) {
				e.printStackTrace();
				
				return xDefault;
			}
			
		} else {
			// Without '@' the TypedArray parses the text itself and applies the default if it
			// cannot.
			return xTypedArray.getBoolean(xAttributeId, xDefault);
		}
			
		return xDefault;
	}
	
	public static final  int  zUtilz_AttributeExtract_ColorInt(Resources xResources, TypedArray xTypedArray, int xAttributeId, int xDefault) {
		return xTypedArray.getColor(xAttributeId, xDefault);
	}
	
	/***
	 * Method reads the value from the TypedArray passed in.  If the value is preceded by an '@'
	 * the rest is taken as the id of a dimension resource.
	 */
	public static final  float zUtilz_AttributeExtract_Float(Resources xResources, TypedArray xTypedArray, int xAttributeId, float xDefault) {
		String attr_value         = xTypedArray.getString(xAttributeId);
		String attr_value_reduced = null;
		
		// Same length rule as the boolean helper: anything shorter than two characters yields the
		// default.
		if (attr_value == null || attr_value.length() <= 1) {

		} else if (attr_value.charAt(0) == '@') {
			attr_value_reduced = attr_value.substring(1);

			try {
				// The dimension comes back already converted to pixels as a float.
				return xResources.getDimension(Integer.valueOf(attr_value_reduced));

			} catch (Exception e) {
				e.printStackTrace();
				
				return xDefault;
			}

		} else {
			return xTypedArray.getDimension(xAttributeId, xDefault);
		}
		
		return xDefault;
	}
	
	public static final  int  zUtilz_AttributeExtract_IdResource(Resources xResources, TypedArray xTypedArray, int xAttributeId, int xDefault) {
		return xTypedArray.getResourceId(xAttributeId, xDefault);
	}
	
	/***
	 * Method reads the value from the TypedArray passed in.  If the value is preceded by an '@'
	 * the rest is taken as the id of an integer resource.
	 */
	public static final  int zUtilz_AttributeExtract_Integer(Resources xResources, TypedArray xTypedArray, int xAttributeId, int xDefault) {
		String attr_value         = xTypedArray.getString(xAttributeId);
		String attr_value_reduced = null;
		
		// Unlike the float and boolean helpers, a single character such as "7" passes this check
		// and is read by getInt; only null, empty or a lone "@" return the default here.
		if (attr_value == null || attr_value.length() < 1 || attr_value.equals("@")) {

		} else if (attr_value.charAt(0) == '@') {
			attr_value_reduced = attr_value.substring(1);

			try {
				return xResources.getInteger(Integer.valueOf(attr_value_reduced));

			} catch (Exception e) {
				e.printStackTrace();
				
				return xDefault;
			}

		} else {
			return xTypedArray.getInt(xAttributeId, xDefault);
		}
		
		return xDefault;
	}
	
	public static final  int  zUtilz_AttributeExtract_IntegerEnum(Resources xResources, TypedArray xTypedArray, int xAttributeId, int xDefault) {
		return xTypedArray.getInt(xAttributeId, xDefault);
	}
	
	public static final  String zUtilz_AttributeExtract_String(Resources xResources, TypedArray xTypedArray, int xAttributeId, String xDefault) {
		String attr_value         = xTypedArray.getString(xAttributeId);
		String attr_value_reduced = null;
		
		// A one-character value counts as missing and yields the default, not the character
		// itself.
		if (attr_value == null || attr_value.length() <= 1) {
			return xDefault;
					
		} else if (attr_value.charAt(0) == '@') {
			attr_value_reduced = attr_value.substring(1);

			try {
				return xResources.getString(Integer.valueOf(attr_value_reduced));

			} catch (Exception e) {
				e.printStackTrace();
				
				return xDefault;
			}

		} else {
			// Plain text is returned as read, with no resource lookup.
			return attr_value;
		}
	}
}
