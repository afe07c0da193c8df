/*
 * Keeps a process-wide registry of named style definitions and answers attribute lookups such as
 * colors, text sizes and tone flags. A lookup walks a dotted style name up through its parents and
 * finally to Std. loadThemeBaseline must run first: it stores the Context, installs a light custom
 * theme unless a reload is forced, opens the lookup gate and calls Style9420Def.loadStyleSystem.
 * Until then, getValue_Current and every getter built on it return the caller's default. Styles
 * enter through addStyle and leave through remove or removeAll, which also clear the definitions.
 * Stored RefRetriver values are resolved at lookup time.
 */
package com.gartano.android.utilities;

import android.content.Context;

import java.util.HashMap;

public class Style9420 {
	/**
	 * The gate checked by isEnabled; it is false until loadThemeBaseline sets it, and nothing here
	 * clears it again.
	 */
	private static boolean active = false;
	
	public static final String xTheme_ToneLight = "xTheme_ToneLight"; 
	
	/**
	 * Predefined style names.
	 */
	public enum xStyle{
		/**
		 * xNameFull turns underscores into dots, so Std_Field_Label becomes Std.Field.Label. The
		 * parent walk in getValue_Current splits on getSeparator(), so it climbs these names only
		 * when that separator is '.'.
		 */
		Std
			,Std_DatePicker
			,Std_CheckBox
			
			,Std_TitleBar
			
			,Std_Field
			,Std_Field_Label_Liner
			,Std_Field_Value_Liner
			
			,Std_Field_Label
			,Std_Field_Value
			,Std_Field_ValueWithPopupList
			,Std_Field_ValueReadOnly
			,Std_Field_EditText
			,Std_Dialog
		
			,zUnUsed
			;
		//============================================
		public final String xNameFull = getNameFull();
		//--------------------------------------------
		public final String getNameFull(){
			String name = this.name();
			// Only names that contain an underscore are rewritten; Std and zUnUsed stay as they
			// are.
			if (name != null  &&  name.indexOf("_") >= 0) {
					name = zUtils_ReplaceSeparator(name);
			}
			return name;
		}
	}// ================================== End of xStyle Enum =======================
	
	
	
	
	public static final Style9420Theme_Custom.LinkedRefRetriever ThemeAttr(
																	Style9420ThemeAttr aThemeAttr){
		return new Style9420Theme_Custom.LinkedRefRetriever(null, aThemeAttr);
	}
	
	//=============================================================================================
	private final static int getAttributeInt(String aStyleName, 
										String aAttrName, 
										int aDefaultValue) { 
			// Values stored under these keys must be Integers, or must resolve to one; any other
			// type makes this cast throw ClassCastException.
			return (Integer) getAttribute(aStyleName, aAttrName, aDefaultValue);
	}
	
	/**
	 * Sentinel for a missing attribute. It is compared by identity, so it cannot match any stored
	 * value, null included.
	 */
	public static final Object xAttributeNotFound_Object = new Object();
	/**
	 * Returns the sentinel when the style itself is not registered; otherwise it returns whatever
	 * the definition reports, which callers also compare against the sentinel.
	 */
	private static Object findStyleValue(String aStyleName, String aName){
		Style9420Def def = null;
		def = (Style9420Def) styleMap.get(aStyleName);
		if (def == null) {
			return xAttributeNotFound_Object;
		}
		return def.getValue_Nullable(aName);
	}
	
	/**
	 * Replaces any definition already under that name without clearing the old one.
	 */
	public static void addStyle(String aStyleName, Style9420Def aDef){
		styleMap.put(aStyleName, aDef);
	}
	
	public static final void addTheme_Custom(Style9420Theme_Custom aTheme) {
		Style9420Theme.addTheme(aTheme);
	}

	/**
	 * Only calls Style9420Theme.setCurrentTheme with the given theme.
	 */
	public static final void addTheme_CustomAndSetToCurrent(Style9420Theme_Custom aTheme) {
		Style9420Theme.setCurrentTheme(aTheme);
	}
	
	/**
	 * A plain, unsynchronized HashMap shared by every static method; concurrent registration and
	 * lookup need outside coordination.
	 */
	private final static HashMap <String, Style9420Def> styleMap 
										= new HashMap<String, Style9420Def>();

	public static void remove(String aStyleName){
		// Null or empty names are ignored.
		if (aStyleName == null  ||  aStyleName.length() == 0) {
			return;
		}
		
		Style9420Def def = null;
		def = (Style9420Def) styleMap.get(aStyleName);
		if (def != null) {
			// The definition is cleared before it is dropped, so any caller still holding it sees
			// it empty.
			def.clear();
		}
		styleMap.remove(aStyleName);
	}
	
	public static void removeAll(){
		for (Style9420Def def : styleMap.values()) {
			if (def != null) {
				def.clear();
			}
		}
		styleMap.clear();
	}

	public static Object getAttribute(String aStyleName, 
										String aAttrName, 
										Object aDefaultValue) {
		// Delegates to getValue_Current, so the enabled gate and the parent walk both apply.
		return getValue_Current(aStyleName, aAttrName, aDefaultValue);
	}

	public final static int getBackgroundColor(int aDefaultValue){
		// Each one-argument getter looks its key up under Std's full name.
		return getBackgroundColor(xStyle.Std.xNameFull, aDefaultValue);
	}
	public final static int getBackgroundColor(String aStyleName, int aDefaultValue){
		int attrValue = getAttributeInt(aStyleName, "xBackgroundColor", aDefaultValue);
		return attrValue;
	}
	
	public final static int getBackgroundColor_EditText(int aDefaultValue){
		return getBackgroundColor_EditText(xStyle.Std.xNameFull, aDefaultValue);
	}
	public final static int getBackgroundColor_EditText(String aStyleName, int aDefaultValue){
		int attrValue = getAttributeInt(aStyleName, "xBackgroundColor_EditText", aDefaultValue);
		return attrValue;
	}

	public final static int getBackgroundColor_EditTextContrast(int aDefaultValue){
		return getBackgroundColor_EditTextContrast(xStyle.Std.xNameFull, aDefaultValue);
	}
	public final static int getBackgroundColor_EditTextContrast(String aStyleName
																, int aDefaultValue){
		int attrValue = getAttributeInt(
									aStyleName, "xBackgroundColor_EditText_Contrast", aDefaultValue);
		return attrValue;
	}

	public final static int getBackgroundColor_ListSeparator(int aDefaultValue){
		return getBackgroundColor_ListSeparator(xStyle.Std.xNameFull, aDefaultValue);
	}
	public final static int getBackgroundColor_ListSeparator(String aStyleName, int aDefaultValue){
		int attrValue = getAttributeInt(aStyleName, "xBackgroundColor_ListSeparator", aDefaultValue);
		return attrValue;
	}
	
	public final static int getBackgroundColor_Focused(int aDefaultValue){
		return getBackgroundColor_Focused(xStyle.Std.xNameFull, aDefaultValue);
	}
	public final static int getBackgroundColor_Focused(String aStyleName, int aDefaultValue){
		int attrValue = getAttributeInt(aStyleName, "xBackgroundColor_Focused", aDefaultValue);
		return attrValue;
	}

	public final static int getBackgroundColor_ListItem(int aDefaultValue){
		return getBackgroundColor_ListItem(xStyle.Std.xNameFull, aDefaultValue);
	}
	public final static int getBackgroundColor_ListItem(String aStyleName, int aDefaultValue){
		int attrValue = getAttributeInt(aStyleName, "xBackgroundColor_ListItem", aDefaultValue);
		return attrValue;
	}
	
	
	public final static int getBackgroundColor_Pressed(int aDefaultValue){
		return getBackgroundColor_Pressed(xStyle.Std.xNameFull, aDefaultValue);
	}
	public final static int getBackgroundColor_Pressed(String aStyleName, int aDefaultValue){
		int attrValue = getAttributeInt(aStyleName, "xBackgroundColor_Pressed", aDefaultValue);
		return attrValue;
	}

	public final static int getBackgroundColor_Popup(int aDefaultValue) {
		return getBackgroundColor_Popup(xStyle.Std.xNameFull, aDefaultValue);
	}
	public final static int getBackgroundColor_Popup(String aStyleName, int aDefaultValue) {
		int attrValue = getAttributeInt(aStyleName, "xBackgroundColor_Popup", aDefaultValue);
		return attrValue;
	}
	

	
	public final static boolean getBGTone_IsDark(boolean aDefaultValue) {
		return getBGTone_IsDark(xStyle.Std.xNameFull, aDefaultValue);
	}
	public final static boolean getBGTone_IsDark(String aStyleName, boolean aDefaultValue) {
		// The default is boxed as a Boolean, so a stored value under this key must also be a
		// Boolean for the cast to succeed.
		return (Boolean) getAttribute(aStyleName, "xTone_UseTone_Dark", aDefaultValue);
	}

	public final static int getColor_ToneInvert(int aDefaultValue) {
		return getColor_ToneInvert(xStyle.Std.xNameFull, aDefaultValue);
	}
	public final static int getColor_ToneInvert(String aStyleName, 
													int aDefaultValue) {
		int attrValue = getAttributeInt(aStyleName, "xColor_ToneInvert", aDefaultValue);
		return attrValue;
	}
	

	public final static Style9420Theme.RefRetriver getLinkTo_ThemeAttr(String aStyleName
																, Style9420ThemeAttr aAttribute) {
		return Style9420Theme_Custom.getLinkTo_ThemeAttr(aStyleName
												, aAttribute);
	}
	
	public final static Style9420Theme.RefRetriver getLinkTo_ThemeAttr_Current(
																Style9420ThemeAttr aAttribute) {
		return Style9420Theme_Custom.getLinkTo_ThemeAttr_Current(aAttribute);
	}
	
	public final static char getSeparator(){
		return Style9420Theme.getNameSeparator();
	}
	
	
	public final static int getTextColor(int aDefaultValue){
		return getTextColor(xStyle.Std.xNameFull, aDefaultValue);
	}
	public final static int getTextColor(String aStyleName, int aDefaultValue){
		int attrValue = getAttributeInt(aStyleName, "xTextColor", aDefaultValue);
		return attrValue;
	}
	public final static int getTextColor_Disable(int aDefaultValue){
		return getTextColor_Disable(xStyle.Std.xNameFull, aDefaultValue);
	}
	public final static int getTextColor_Disable(String aStyleName, int aDefaultValue){
		int attrValue = getAttributeInt(aStyleName, "xTextColor_Disable", aDefaultValue);
		return attrValue;
	}

	public final static int getTextColor_Highlight(int aDefaultValue){
		return getTextColor_Highlight(xStyle.Std.xNameFull, aDefaultValue);
	}
	public final static int getTextColor_Highlight(String aStyleName, int aDefaultValue){
		int attrValue = getAttributeInt(aStyleName, "xTextColor_Highlight", aDefaultValue);
		return attrValue;
	}
	
	public final static int getTextColor_Hint(int aDefaultValue){
		return getTextColor_Hint(xStyle.Std.xNameFull, aDefaultValue);
	}
	public final static int getTextColor_Hint(String aStyleName, int aDefaultValue){
		int attrValue = getAttributeInt(aStyleName, "xTextColor_Hint", aDefaultValue);
		return attrValue;
	}
	public final static int getTextColor_Liner(int aDefaultValue){
		return getTextColor_Liner(xStyle.Std.xNameFull, aDefaultValue);
	}
	public final static int getTextColor_Liner(String aStyleName, int aDefaultValue){
		int attrValue = getAttributeInt(aStyleName, "xTextColor_Liner", aDefaultValue);
		return attrValue;
	}

	public final static int getTextColor_Popup(int aDefaultValue){
		return getTextColor_Popup(xStyle.Std.xNameFull, aDefaultValue);
	}
	public final static int getTextColor_Popup(String aStyleName, int aDefaultValue){
		int attrValue = getAttributeInt(aStyleName, "xTextColor_Popup", aDefaultValue);
		return attrValue;
	}
	
	public final static int getTextColor_ReadOnly(int aDefaultValue){
		return getTextColor_ReadOnly(xStyle.Std.xNameFull, aDefaultValue);
	}
	public final static int getTextColor_ReadOnly(String aStyleName, int aDefaultValue){
		int attrValue = getAttributeInt(aStyleName, "xTextColor_ReadOnly", aDefaultValue);
		return attrValue;
	}

	public final static int getTextColor_SystemComponent(int aDefaultValue){
		return getTextColor_SystemComponent(xStyle.Std.xNameFull, aDefaultValue);
	}
	public final static int getTextColor_SystemComponent(String aStyleName, int aDefaultValue){
		int attrValue = getAttributeInt(aStyleName, "xTextColor_SystemComponent", aDefaultValue);
		return attrValue;
	}
	
	public final static int getTextSizeSuggested(int aDefaultValue){
		return getTextSizeSuggested(xStyle.Std.xNameFull, aDefaultValue);
	}
	public final static int getTextSizeSuggested(String aStyleName, int aDefaultValue){
		int attrValue = getAttributeInt(aStyleName, "xTextSize_Suggested", aDefaultValue);
		return attrValue;
	}


	public final static String getThemeCurrent(){
		return Style9420Theme.getCurrentThemeName();
	}


	/**
	 * Exact-name lookup only: it skips the enabled check and the parent walk, and returns
	 * RefRetriver values unresolved.
	 */
	public static Object getValue(String aStyleName
			                        , String aName
			                        , Object  aDefaultValue){
		
		Style9420Def def = (Style9420Def) styleMap.get(aStyleName);
		if (def == null) {
			return aDefaultValue;
		}
		
		Object value = def.getValue_Nullable(aName);
		if (value == xAttributeNotFound_Object) {
			return aDefaultValue;
		}
		
		return value;
	}
	
	
	
    /**
    * Value is searched in the following order
    * 	<br>1. The given style
    * 	<br>2. Its parents, by cutting the name at the last separator
    * 	<br>3. xStyle.Std.xNameFull
    * <br>If value is not found, default value is returned.
    * <br>A value that is a RefRetriver is resolved before it is returned.
	*/
	public static Object getValue_Current(	String aStyleName
											, String aName
											, Object  aDefaultValue) {
		
		// If Disabled, return defaultValue
		if (! isEnabled()) {
			return aDefaultValue;
		}
		
		Object _styleValue = null;
		String _pickingStyle = aStyleName;
		char xSep = getSeparator();
		// Example with '.' as separator: Std.Field.Label misses and is trimmed to Std.Field, which
		// misses and is trimmed to Std. Std has no separator, so it is looked up directly; if it
		// also misses, the sentinel leads to the default. A top-level name other than Std, such as
		// Custom, falls back to Std at the end.
		do {
			// A null or empty name goes straight to Std.
			if (_pickingStyle == null  ||  _pickingStyle.length() == 0) {
				_styleValue = findStyleValue(xStyle.Std.xNameFull, aName);
				break;
			}
			
			int p = _pickingStyle.indexOf(xSep);
			if (p >= 0) {
				_styleValue = findStyleValue(_pickingStyle, aName);
				if (_styleValue != xAttributeNotFound_Object) {
					break;
				}
				
				// Cutting at the last separator gives the parent name.
				_pickingStyle = _pickingStyle.substring(0, _pickingStyle.lastIndexOf(xSep));
				continue;
			}
			
			_styleValue = findStyleValue(_pickingStyle, aName);
			if (_styleValue != xAttributeNotFound_Object) {
				break;
			}
			
			// Std has just been checked, so it is not looked up a second time.
			if (xStyle.Std.xNameFull.compareTo(_pickingStyle) == 0) {
				_styleValue = xAttributeNotFound_Object;
				break;
			}
			
			// This inner loop runs exactly once and looks up Std as the last resort.
			do {
				_styleValue = findStyleValue(xStyle.Std.xNameFull, aName);
				break;
			} while(true);
			break;
		} while (true);
		
		if (_styleValue == xAttributeNotFound_Object){
			return aDefaultValue;
		}
		// A stored reference is replaced by the value it resolves to, and that resolved value is
		// returned without being checked against the sentinel.
		if (_styleValue instanceof Style9420Theme.RefRetriver) {
			return ((Style9420Theme.RefRetriver)_styleValue).getValue();
		}
		return _styleValue;
	}

	public final static boolean isEnabled() {
		return active;
	}
	


	/**
	 * With aForceReload, no new theme is set here and only loadStyleSystem(true) runs; without it,
	 * a fresh light theme becomes current first.
	 */
	public static void loadThemeBaseline(Context aContext, boolean aForceReload){
		xContext = aContext;

		if (! aForceReload) {
			addTheme_CustomAndSetToCurrent(
										Style9420Theme_Custom.newInstance(xTheme_ToneLight));
		}
		
		active = true;
		
		Style9420Def.loadStyleSystem(aForceReload);
	}

	
	/**
	 * Replaces every underscore with '.', so a__b becomes a..b. The length never changes, so the
	 * bounds check always holds, and an underscore in the last position ends the loop once it has
	 * been replaced.
	 */
	public static final String zUtils_ReplaceSeparator(String aNameWithUnderbar){
		StringBuilder returnedString = new StringBuilder(aNameWithUnderbar);
		final int _quantity = aNameWithUnderbar.length();
		final int _LastIdx = _quantity-1;
		int v1=returnedString.indexOf("_");
		while (v1 >= 0){
			if ((v1 >= 0) && (v1 < _quantity)) {
				returnedString.setCharAt(v1, '.');
			}
			if (v1 >= _LastIdx) {
				break;
			}
			v1++;
			v1=returnedString.indexOf("_",v1);
		}
		return returnedString.toString();
	}
	

	public static final String xText_StringNotFound = "Localized String - not found";

    /**
     * Set by loadThemeBaseline. It is static and strongly held, so the Context passed there stays
     * referenced until it is replaced.
     */
    public static Context xContext;

}// ======================= End of Class Style9420 =======================================
