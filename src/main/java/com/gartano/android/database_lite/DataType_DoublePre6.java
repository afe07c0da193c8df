package com.gartano.android.database_lite;

import com.gartano.android.utilities.ArrayX_Byte;
import com.gartano.android.utilities.ArrayX_Char;

/**
 * Class to deal with data type Double.
 */
public class DataType_DoublePre6 //----------------------------------------//
	implements DataType
{
	public static final boolean PREFS_LOGD = true;
	/**
	 * Absolute tolerance used by compareTo and equals on this type; it does not scale with the
	 * size of the values.
	 */
	public static final double PREFS_PrecisionX	= 0.000001d;

	private double value;

	/**
	 * Holds 0; newEmpty uses this constructor.
	 */
	DataType_DoublePre6()
	{	value = 0d;
	}

	/**
	 * Create an instance of DataType_DoublePre6 with input value 'value'.
	 * 
	 * @param value The value to be assigned to object.
	 */
	public DataType_DoublePre6(final double value)
	{	this.value = value;
	}

	private DataType_DoublePre6(final String inpvalue, final int[] offset)
	{	value = DataType_DoublePre6.convertStringToDouble(inpvalue, offset, true, true);
	}

	private DataType_DoublePre6(final byte[] inpArray, final int[] offset)
	{	value = toDouble(inpArray, offset);
	}

	private DataType_DoublePre6(final char[] inpvalue, final int[] offset)
	{	value = DataType_DoublePre6.convertStringToDouble(inpvalue, offset, true, true);
	}

	/**
	 * Accepts exactly '+', ',', '-', '.' and the digits, the only chars from '+' to '9' once '/'
	 * is left out.
	 */
	private static final boolean isNumericChar(final char c)
	{	return (c >= '+')&&( (c != '/')&&(c <= '9') );
	}

	/**
	 * The index of the 'E' or 'e' that starts the exponent of a number in exponent form, as "1.0E7" or
	 * "1.0E-7", when the chars from lowerBound to last (inclusive) end in one; else -1.
	 */
	static int indexOfExponent(final CharSequence strValue, final int lowerBound, final int last)
	{	int indexOfExponent = last;
		while( indexOfExponent > lowerBound  &&  strValue.charAt(indexOfExponent) >= '0'  &&  strValue.charAt(indexOfExponent) <= '9' )
		{	indexOfExponent--;
		}
		if( indexOfExponent < last  &&  ( (strValue.charAt(indexOfExponent) == '-')||(strValue.charAt(indexOfExponent) == '+') ) )
		{	indexOfExponent--;
		}
		return ( indexOfExponent > lowerBound  &&  indexOfExponent < last  &&  ( (strValue.charAt(indexOfExponent) == 'E')||(strValue.charAt(indexOfExponent) == 'e') ) ) ?
			indexOfExponent : -1;
	}

	/**
	 * This function compare two double values. This funcion accept a precision
	 * value to control the precision of data that we use in the program.<br>
	 * Two values whose difference is smaller than the precision are
	 * treated as the same number.
	 * @param value1 Value one.
	 * @param value2  Value two.
	 * @param	precision The precision value to ignore different between two numbers.
	 * @return comparing result.<br>
	 *  -1	:	value1 < value2. <br>
	 *   0	:	value1 = value2. <br>
	 *   1	: value1 > value2.
	 */
	public static final int compareTo_Double( //-------------------------------------//
	final	double	value1, 
	final double value2, 
	final double precision )
		{
			final double dif = (value1 - value2);
			// Differences under the precision count as equal, so 1.0000005 and 1.0 with a
			// precision of 1e-6 give 0. A NaN on either side fails every test here and returns 1.
			if(java.lang.Math.abs(dif) < precision)	return 0;
			else if(value1 < value2)								return -1;
			else																		return 1;
		}

	/**
	 * Convert a string to double.<br>
	 * -ignore ',' inside the string if ignoreComma is set.<br>
	 * The string is read from its end towards its beginning; reading stops at
	 *  a sign or at the first other non-digit char.
	 * @param strValue
	 * @param offset int [2] array: offset[0] = begin offset of string, offset[1] = end offset (exclusive) in the input string. 
	 * @param ignoreComma Skip ',' chars.
	 * @param skipTrailingNonNumericChar Skip trailing chars that cannot be part of a number.
	 * 
	 * @return A double value which equals to converted value of input string in the function bound.
	 */
	public static final double convertStringToDouble( //--------------------------//
	final String	strValue, 
	final int[] offset, 
	final boolean ignoreComma,
	final boolean skipTrailingNonNumericChar)
	{
		// The starting value is the end bound, so a dot at the very end, as in "12.", scales
		// nothing.
		int indexOfLastDot =
				offset[1];
		int	lastIndexOfTheString = 
				offset[1] 
				- 
				1;
		final int lowerBoundIndexOfTheString = 
				offset[0];
		// Trailing chars that isNumericChar rejects are dropped first, so "12.5%" parses as 12.5;
		// signs, commas, dots and digits stop the skip.
		if(skipTrailingNonNumericChar)
		{	while( lastIndexOfTheString >= lowerBoundIndexOfTheString  &&  !isNumericChar( strValue.charAt	(lastIndexOfTheString) ) )
			{	lastIndexOfTheString--;
		}	}
		// A value in exponent form, as "1.0E7" or "1.0E-7", is read as its mantissa scaled by ten
		// to the power of its exponent.
		final int indexOfExponent = indexOfExponent(strValue, lowerBoundIndexOfTheString, lastIndexOfTheString);
		if( indexOfExponent >= 0 )
		{	final double exponent = convertStringToDouble(strValue, new int[] {indexOfExponent + 1, lastIndexOfTheString + 1}, ignoreComma, false);
			final double mantissa = convertStringToDouble(strValue, new int[] {lowerBoundIndexOfTheString, indexOfExponent}, ignoreComma, false);
			return (exponent < 0d) ? mantissa / Math.pow(10d, -exponent) : mantissa * Math.pow(10d, exponent);
		}
		// return_value holds the number read so far, and multiplier is the place value of the next
		// digit; the multiplier is reset to 1 at each dot.
		double return_value = 0d;
		double multiplier = 1d;
		
		// Chars are read right to left, each digit worth ten times the one before. Commas are
		// skipped when ignoreComma is set, so "1,234" reads as 1234. A '-' negates what was
		// gathered, and a '+' or any other non-digit returns it as is. Chars before a sign are
		// never read, and an empty range returns 0.
		for(int i = lastIndexOfTheString;  i >= lowerBoundIndexOfTheString;  i--) //-----//
		{	final char char_i = strValue.charAt(i);
			if( (char_i != ',')||(!ignoreComma) ) //----------------------------//
			{	if(char_i == '.') //--------------//
				{	// digits collected so far are the fraction part: scale them down
					// The digits read so far lie right of this dot, so they are divided by the
					// multiplier to become the fraction. For "12.5", 5 is held at the dot and 5 /
					// 10 = 0.5; then 2 and 10 are added, giving 12.5.
					if(indexOfLastDot - i > 1)
					{	return_value = (long)return_value / multiplier;
					}
					indexOfLastDot = i;
					multiplier = 1d;
				}
				else
				{	if(char_i == '-') //--------------//
					{	return -1d * return_value;
					}
					if(char_i == '+') //----//
					{	return return_value;
					}
					if( (char_i < '0')||(char_i > '9') ) //--//
					{	return return_value;
					}
					return_value = return_value + ((char_i - '0') * multiplier);
					multiplier = multiplier * 10d;
				}
			}
		} //----------------------------------------//
		return return_value;
	}
	/**
	 * Convert a string builder's content to double.<br>
	 * -ignore ',' inside the string if ignoreComma is set.<br>
	 * The string is read from its end towards its beginning; reading stops at
	 *  a sign or at the first other non-digit char.
	 * @param strValue
	 * @param offset int [2] array: offset[0] = begin offset of string, offset[1] = end offset (exclusive) in the input string. 
	 * @param ignoreComma Skip ',' chars.
	 * @param skipTrailingNonNumericChar Skip trailing chars that cannot be part of a number.
	 * 
	 * @return A double value which equals to converted value of input string in the function bound.
	 */
	public static final double convertStringToDouble( //--------------------------//
	final StringBuilder	strValue, 
	final int[] offset, 
	final boolean ignoreComma,
	final boolean skipTrailingNonNumericChar)
	{
		// Same parsing as the String overload, read through the StringBuilder.
		int indexOfLastDot =
				offset[1];
		int	lastIndexOfTheString = 
				offset[1] 
				- 
				1;
		final int lowerBoundIndexOfTheString = 
				offset[0];
		if(skipTrailingNonNumericChar)
		{	while( lastIndexOfTheString >= lowerBoundIndexOfTheString  &&  !isNumericChar( strValue.charAt	(lastIndexOfTheString) ) )
			{	lastIndexOfTheString--;
		}	}
		final int indexOfExponent = indexOfExponent(strValue, lowerBoundIndexOfTheString, lastIndexOfTheString);
		if( indexOfExponent >= 0 )
		{	final double exponent = convertStringToDouble(strValue, new int[] {indexOfExponent + 1, lastIndexOfTheString + 1}, ignoreComma, false);
			final double mantissa = convertStringToDouble(strValue, new int[] {lowerBoundIndexOfTheString, indexOfExponent}, ignoreComma, false);
			return (exponent < 0d) ? mantissa / Math.pow(10d, -exponent) : mantissa * Math.pow(10d, exponent);
		}
		double return_value = 0d;
		double multiplier = 1d;
		
		for(int i = lastIndexOfTheString;  i >= lowerBoundIndexOfTheString;  i--) //-----//
		{	final char char_i = strValue.charAt(i);
			if( (char_i != ',')||(!ignoreComma) ) //----------------------------//
			{	if(char_i == '.') //--------------//
				{	// digits collected so far are the fraction part: scale them down
					if(indexOfLastDot - i > 1)
					{	return_value = (long)return_value / multiplier;
					}
					indexOfLastDot = i;
					multiplier = 1d;
				}
				else
				{	if(char_i == '-') //--------------//
					{	return -1d * return_value;
					}
					if(char_i == '+') //----//
					{	return return_value;
					}
					if( (char_i < '0')||(char_i > '9') ) //--//
					{	return return_value;
					}
					return_value = return_value + ((char_i - '0') * multiplier);
					multiplier = multiplier * 10d;
				}
			}
		} //----------------------------------------//
		return return_value;
	}
	/**
	 * Convert an array of character to double.<br>
	 * -ignore ',' inside the string if ignoreComma is set.<br>
	 * The array is read from its end towards its beginning; reading stops at
	 *  a sign or at the first other non-digit char.
	 * @param strValue
	 * @param offset int [2] array: offset[0] = begin offset of string, offset[1] = end offset (exclusive) in the input array. 
	 * @param ignoreComma Skip ',' chars.
	 * @param skipTrailingNonNumericChar Skip trailing chars that cannot be part of a number.
	 * 
	 * @return A double value which equals to converted value of input string in the function bound.
	 */
	public static final double convertStringToDouble( //--------------------------//
	final char[]	strValue, 
	final int[] offset, 
	final boolean ignoreComma,
	final boolean skipTrailingNonNumericChar)
	{
		// Same parsing as the String overload, read from the array directly.
		int indexOfLastDot =
				offset[1];
		int	lastIndexOfTheString = 
				offset[1] 
				- 
				1;
		final int lowerBoundIndexOfTheString = 
				offset[0];
		if(skipTrailingNonNumericChar)
		{	while( lastIndexOfTheString >= lowerBoundIndexOfTheString  &&  !isNumericChar( strValue[lastIndexOfTheString] ) )
			{	lastIndexOfTheString--;
		}	}
		final int indexOfExponent = indexOfExponent(java.nio.CharBuffer.wrap(strValue), lowerBoundIndexOfTheString, lastIndexOfTheString);
		if( indexOfExponent >= 0 )
		{	final double exponent = convertStringToDouble(strValue, new int[] {indexOfExponent + 1, lastIndexOfTheString + 1}, ignoreComma, false);
			final double mantissa = convertStringToDouble(strValue, new int[] {lowerBoundIndexOfTheString, indexOfExponent}, ignoreComma, false);
			return (exponent < 0d) ? mantissa / Math.pow(10d, -exponent) : mantissa * Math.pow(10d, exponent);
		}
		double return_value = 0d;
		double multiplier = 1d;
		
		for(int i = lastIndexOfTheString;  i >= lowerBoundIndexOfTheString;  i--) //-----//
		{	final int char_i = strValue[i];
			if( (char_i != ',')||(!ignoreComma) ) //----------------------------//
			{	if(char_i == '.') //--------------//
				{	// digits collected so far are the fraction part: scale them down
					if(indexOfLastDot - i > 1)
					{	return_value = (long)return_value / multiplier;
					}
					indexOfLastDot = i;
					multiplier = 1d;
				}
				else
				{	if(char_i == '-') //--------------//
					{	return -1d * return_value;
					}
					if(char_i == '+') //----//
					{	return return_value;
					}
					if( (char_i < '0')||(char_i > '9') ) //--//
					{	return return_value;
					}
					return_value = return_value + ((char_i - '0') * multiplier);
					multiplier = multiplier * 10d;
				}
			}
		} //----------------------------------------//
		return return_value;
	}

	/**
	 * Convert a double value to byte[8].
	 * @param value
	 * @return byte[8].
	 */
	public static final byte[] toByteA( //--------------------------//
	final double value )
	{
		// Raw bits keep the exact pattern, NaN payloads included, so longBitsToDouble on them
		// gives back the same value.
		final long longValue =
				Double.doubleToRawLongBits(value);

		return DataType_Long.toByteA(longValue);
	}

	/**
	 * Convert [8] bytes starting at byte(offset) in 
	 * 		an array of byte to an valid double value. 
	 * @param inpTmp Array of byte.
	 * @param gotoOffset offset to lead to the bytes array order that
	 * 						make up the double value.
	 * @return A double value.
	 */
	public static final double toDouble( //--------------------------//
	final ArrayX_Byte inpTmp, 
	final int[]	gotoOffset )
	{
		final long longValue =
				DataType_Long.toLong(
						inpTmp, gotoOffset);

		// Reverses toByteA: the 8 bytes read through DataType_Long become the raw bits of the
		// double.
		return Double.longBitsToDouble(longValue);
	}

	/**
	 * Convert [8] bytes starting at byte(offset+0) in 
	 * 		an array of byte to an valid Double double value. 
	 * @param inpTmp Array of byte.
	 * @param gotoOffset offset to lead to the bytes array order that
	 * 						make up the double value.
	 * @return A double value.
	 */
	public static final double toDouble( //--------------------------//
	final byte[] inpTmp,
	final int[]	gotoOffset )
	{
		final long longValue =
				DataType_Long.toLong(
						inpTmp, gotoOffset);

		return Double.longBitsToDouble(longValue);
	}

	@Override
	public boolean canConvertViaNumeric() //-----------------//
	{	return true;
	}

	/**
	 * Same as compareTo(double); the second argument is ignored.
	 * 
	 * @return The compare-result.
	 */
	public final int  compareTo(double value2, int ignore)
	{
		return compareTo(value2);
	}

	public int  compareTo(double value2)
	{
		return compareTo_Double(value, value2, getPrecision());
	}
	/**
	 * Calculate and return the comparison result as specified.
	 * @param valueToCompareWith Value to be compared with.
	 * @return A number.<br>
	 *    return < 0 if this < value_to_compare<br>
	 *           = 0 if this = value_to_compare<br>
	 *           > 0 if this > value_to_compare<br>.
	 */
	@Override
	public int  compareTo(DataType valueToCompareWith, int ignore)
	{
		return compareTo(valueToCompareWith);
	}
	@Override
	public int  compareTo(DataType valueToCompareWith)
	{
		// A null argument sorts this value after it.
		if(valueToCompareWith == null)
		{	return 1;
		}
		// The other value's toValue() must return a Double, or this cast throws
		// ClassCastException.
		final Double valueCast =	(Double) valueToCompareWith.toValue();
		return compareTo_Double(value, valueCast, getPrecision());
	}

	@Override
	public int computeHashCode() //-------------------------//
	{
		return Double.valueOf(value).hashCode();
	}

	@Override
	public int	comsumeColumn()
	{
		return 1;
	}

	@Override
	public void convertFrom(final DataType valueToCastFrom)
	{
		// The cast below relies on only this class reporting this type ID.
		if(	valueToCastFrom.getDataTypeID()
				==
				getDataTypeID() )
		{	value = ( (DataType_DoublePre6) valueToCastFrom ).value;
		}
		else
		{	if(valueToCastFrom.canConvertViaNumeric() )
			{	serializedFromDouble(valueToCastFrom.serializedToDouble() );
			}
			else
			{	serializedFromString(valueToCastFrom.serializedToString() );
		}	}
	}

	/**
	 * Perform to convert this primitive data-type into
	 *  a char array to out-put to some where like
	 *  output file, or a custom method.
	 * 
	 * @param value The primitive double to be converted.
	 * @return Converted char array that make up the input double.
	 */
	public final char[] doubleToCharArray( //--------------------------//
	final double value )
	{
		final String	strValue = String.valueOf(value);
		final char[]	dt_char = strValue	.toCharArray();
		return dt_char;
	}
	/**
	 * Override the java's predefined function.
	 */
	@Override
	public boolean equals(final Object o)
	{
		if(o == null)
		{	return false;
		}
		if(o == this)
		{	return true;
		}
		if( !(o instanceof DataType) )
		{	return false;
		}
		final DataType dt = (DataType) (o);
		// A same-type value is compared directly. Other types go through their double form when
		// numeric, or else through their string parsed by convertStringToDouble, with a null or
		// empty string counting as 0. All paths use the same precision.
		if(dt.getDataTypeID() == this.getDataTypeID() )
		{	return compareTo(dt) == 0;
		}
		else
		{	if(dt.canConvertViaNumeric()) //---//
			{	return compareTo(dt.serializedToDouble() ) == 0;
			}
			else//-------------------------------//
			{	final String str = dt.serializedToString();
				double toCompareWith = 0d;
				if( (str != null)&&(str.length() > 0) ) //--//
				{	final int[] offset =
							new int[] {	0, str.length()};
					toCompareWith = 
							convertStringToDouble(
								str, offset,
								true, true);
				}
				return compareTo(toCompareWith	) == 0;
			}
		}
	}

	@Override
	public void equalsImplementMeToo(){}

	/**
	 * free() does nothing here, so finalize has no effect on this type.
	 */
	@Override
	public void finalize(){free();}
	@Override
	public void free(){}

	/**
	 *  Return DataType_ID of current object used in databases.
	 * @return DataType_ID of current object.
	 */
	@Override
	public int getDataTypeID()
	{
		// Must stay unique to this class, because convertFrom casts any DataType reporting the
		// same ID to DataType_DoublePre6.
		return 9;
	}

	@Override
	public int getDataTypeSizeMinForSteamByteArray(){return 4;}

	public double getPrecision(){return PREFS_PrecisionX;}

	/**
	 * See abstract interface.
	 * 
	 * @return The computed hash code.
	 */
	@Override
	public int  hashCode(){return computeHashCode();}

	/**
	 * See more desc in abstract interface.
	 * 
	 * @return Always false.
	 */
	@Override
	public boolean isEmpty(){return false;}

	/**
	 * @return Always false.
	 */
	@Override
	public boolean isNull(){return false;}

	/**
	 * Generate a new object holding the same value.
	 * @return A copy of this object.
	 */
	@Override
	public DataType_DoublePre6 newCopy(){return new DataType_DoublePre6(value);}
	@Override
	public DataType_DoublePre6 newEmpty(){return new DataType_DoublePre6();}

	@Override
	public DataType_DoublePre6 newInstance(	final String inpvalue, 
	final int[] offset, 
	final DBSplitters splitters )
	{
		return new DataType_DoublePre6(inpvalue, offset);
	}
	@Override
	public DataType_DoublePre6 newInstance(	final byte[] inpArray, final int[] offset	)
	{	return new DataType_DoublePre6( inpArray, offset );
	}

	@Override
	public DataType_DoublePre6 newInstance(	final char[] inpvalue, 
	final int[] offset, 
	final DBSplitters splitters )
	{
		return new DataType_DoublePre6(inpvalue, offset);
	}

	/**
	 * Return the offset of the next value in an array of char.
	 * @param	inputData
	 * @param	intervalInChar
	 * @param	offsetToJumpFrom
	 * @param	sqlGrammarLib Grammar metric used in Splitters class, that can be different
	 * 						between in different databases.
	 * @return	The next offset, as computed by DataType_Int.
	 */
	@Override
	public int nextOffset( //----------------------------------------//
	final char[] inputData, 
	final int intervalInChar,
	final int offsetToJumpFrom, 
	final DBSplitters sqlGrammarLib)
	{
		return DataType_Int.nextOffset_ForInputArrayChar(inputData,intervalInChar, offsetToJumpFrom,	sqlGrammarLib);
	}

	/**
	 * Return the offset of the next value in a string.
	 * @param inputData
	 * @param intervalInChar
	 * @param offsetToJumpFrom
	 * @param sqlGrammarLib
	 * @return The next offset, as computed by DataType_Int.
	 */
	@Override
	public int nextOffset( //--------------//
	final String inputData,
	final int intervalInChar, 
	final int offsetToJumpFrom, 
	final DBSplitters sqlGrammarLib)
	{
		return DataType_Int.nextOffset_ForInputString(inputData, intervalInChar, offsetToJumpFrom, sqlGrammarLib);
	}

	/**
	 * Return the offset right after the 8 bytes of this value;
	 *  return -1 if fewer than 8 bytes remain after offset.
	 * @param inputData
	 * @param offset
	 * @return
	 */
	@Override
	public int nextOffset(	final ArrayX_Byte inputData, final int offset)
	{
		final int sizeOfMyType = 8;

		// The value takes 8 bytes, so with 20 bytes an offset of 12 gives 20, while an offset of
		// 13 gives -1.
		if(inputData.size() - offset < sizeOfMyType )
		{	return -1;
		}
		else
		{	return offset + sizeOfMyType;
	}	}

	/**
	 * Return a double serialized from inputted byte-array into this
	 *  object according to the standard method of that byte array.
	 * 
	 * @param inpTmp The byte array that is assumed to be holding the
	 * 				 valid byte array that make up this object.
	 * @param offset The offset inside the ArrayX_Byte.
	 * @return A new instantiated object of the type that is holding
	 * 				 the valid byte array inside the inputted ArrayX_byte.
	 */
	@Override
	public DataType_DoublePre6 serializedFromByteArray( //-------------------------//
	final ArrayX_Byte inpTmp, 
	final int offset, //--------------------//		
	final int from_skipOverrunInBytes )
	{
		// from_skipOverrunInBytes acts as the end bound: fewer than 8 bytes between offset and it
		// yields null.
		if(from_skipOverrunInBytes-offset < this.sizeDataType())
		{	return null;
		} //---------------------------------------//
		else
		{	final long longValue =
					DataType_Long.toLong(inpTmp, offset);
			return new DataType_DoublePre6( Double.longBitsToDouble(longValue) );
	}	}

	@Override
	public boolean
			serializedFromByteArray( //-------------------------//
	final ArrayX_Byte inpTmp, 
	final int offset, //--------------------//		
	final int from_skipOverrunInBytes,
	final DataType ins_set )
	{
		// Same bound as above; on false, ins_set is left unchanged. ins_set must be a
		// DataType_DoublePre6, or the cast below throws.
		if(from_skipOverrunInBytes-offset < this.sizeDataType())
		{	return false;
		}
		else
		{	final long longValue =
					DataType_Long.toLong(inpTmp, offset);
			((DataType_DoublePre6) ins_set	).value =
					Double.longBitsToDouble(longValue);
			return true;
	}	}

	public DataType_DoublePre6
			serializedFromByteArray_WithNextOffset( //-------------//
	final ArrayX_Byte inpTmp, 
	final int[] offset, //------//		
	final int from_skipOverrunInBytes )
	{
		// offset[0] moves past the 8 bytes only on success; when null is returned it stays where
		// it was.
		if(		from_skipOverrunInBytes
				-
				offset[0] < this.sizeDataType() )
		{	return null;
		}
		else
		{	final long longValue =
					DataType_Long.toLong(inpTmp, offset[0] );
			offset[0] +=
					this.sizeDataType();
			return new DataType_DoublePre6( Double.longBitsToDouble(longValue) );
	}	}


	/**
	 * Create a new instance of DataType_DoublePre6 and return it based on input's serialized form.
	 * @param inpvalue
	 * @param offset
	 * @param splitters
	 * 
	 * @return A new instance of DataType_DoublePre6, or null if the range is empty.
	 */
	@Override
	public DataType_DoublePre6	serializedFromCharArray( //---------//
	final ArrayX_Char inpvalue, 
	final int[] offset, 
	final DBSplitters splitters )
	{
		// An empty or reversed range returns null, while convertStringToDouble on such a range
		// would give 0.
		if(offset[1] - offset[0] <= 0)
		{	return null;
		}
		// The backing array is read directly, so offset indexes into it and not into a copy.
		final char[] inpvalue_array
				= inpvalue.getRoot();
		
		final double retVal =	convertStringToDouble(inpvalue_array, offset, true, true);
		return new DataType_DoublePre6(retVal);
	}

	/**
	 * Assign a new value to the object from a double.
	 * @param arg_value The new value.
	 */
	@Override
	public void serializedFromDouble(final double arg_value )
	{
		value =	arg_value;
	}

	/**
	 * Assign a new value to the object from a long.
	 * @param arg_value The new value.
	 */
	@Override
	public void serializedFromLong(final long arg_value )
	{
		// A long beyond 2^53 in magnitude may not be held exactly by a double.
		value =	arg_value;
	}
	
	/**
	 * Create an instance of DataType_DoublePre6 with a new value according to a specific offset in input string.
	 * @param inpvalue Input string.
	 * @param offset which value in input string will be read(included).
	 * @param splitters
	 * 
	 * @return A new instance of DataType_DoublePre6, or null if the range is empty.
	 */
	@Override
	public DataType_DoublePre6	serializedFromString(final String inpvalue, 
	final int[] offset, 
	final DBSplitters splitters)
	{
		// An empty or reversed range returns null instead of a parsed 0.
		if(offset[1] - offset[0] <= 0)
		{	return null;
		}
		final double retVal = convertStringToDouble(inpvalue, offset, true, true);
		return new DataType_DoublePre6(retVal);
	}

	/**
	 * Assign a new double value to the object using an input string.
	 * @param inpvalue The string contains value to assign for current double.
	 */
	@Override
	public void serializedFromString(final String inpvalue)
	{
		// The whole string is parsed; a string without digits gives 0.
		final int[] offset = new int[]{0, inpvalue.length()};
		value = convertStringToDouble(inpvalue, offset, true, true);
	}

	/**
	 * See abstract interface for detail.
	 */
	@Override
	public void serializedFromString_WithPreProcessing(
	final String strDataToParse,
	final Formatter_DataType dataTypePreProcessing )
	{
		UtilzForDB.serializedFromString_WithPreProcessing_Default(
				strDataToParse, this, dataTypePreProcessing);
	}


	/**
	 * Convert and push this double into localDBList_Obj.
	 * @param localDBList_Obj An object of ArrayX_Byte.
	 */
	@Override
	public int	serializedToByteArray( //------------//
	final ArrayX_Byte localDBList_Obj, 
	final int gotoOffset )
	{
		final byte[] toAppend 
				= toByteA(value);
		// The array grows only when the 8 bytes would pass its end. Writing at offset 16 needs
		// length 24 and returns 24, the offset for the next value.
		if( localDBList_Obj.length()
				<
				toAppend.length + gotoOffset
				)
		{	localDBList_Obj.setLength(toAppend.length + gotoOffset); // only make db's array grow if running out of array length
		}
		localDBList_Obj.setValueReplace(
				gotoOffset, 
				toAppend.length, 
				toAppend);
		
		return gotoOffset + toAppend.length;
	}

	/**
	 * Convert and push this double into localDBList_Obj.
	 *@param localDBList_Obj Input char array to which the value of current number data-type will be suffix.
	 * @param gotoOffset The offset in input localDBList_Obj which the value will be convert from
	 * @param splitters The set of line-breaker's char.
	 */
	@Override
	public int	serializedToCharArray( //-----//
	final ArrayX_Char localDBList_Obj, 
	final int gotoOffset, 
	final DBSplitters splitters)
	{
		final String strValue = String.valueOf(value);
		if( localDBList_Obj.length() 
				< 
				strValue.length() + gotoOffset
				)
		{	localDBList_Obj.setLength(gotoOffset + strValue.length() );
		}
		localDBList_Obj.setValueReplace(
				gotoOffset, 
				strValue.length(), 
				strValue);
		// Returns the offset right after the written text.
		return gotoOffset + strValue.length();
	}

	/**
	 * See abstract interface for details.
	 * 
	 * @return Double value to get value of object directly.
	 */
	@Override
	public double		serializedToDouble()
	{
		return toDouble();
	}

	/**
	 * See abstract interface for details.
	 * 
	 * @return The stored value truncated to long.
	 */
	@Override
	public long		serializedToLong()
	{
		// The cast truncates toward zero; NaN becomes 0, and values beyond the long range clamp to
		// its bounds.
		return (long)value;
	}

	/**
	 * Convert the data type value into the best matching values typically
	 *  as a string that will be place some where in the file.
	 */
	@Override
	public String serializedToString(){return String.valueOf(value);}

	/**
	 * See abstract interface for explanation.
	 */
	@Override
	public String serializedToString_WithPostProcessing(
	final Formatter_DataType dataTypePostProcessing)
	{
		return UtilzForDB.serializedToString_WithPostProcessing_Default(
				this, dataTypePostProcessing);
	}

	/**
	 * Set a new value to the object from the inputted object.
	 * @param inputValue new number to set with.
	 */
	public void setValue(final double inputValue){value = inputValue;}

	/**
	 * The argument must be a DataType_DoublePre6, or the cast throws ClassCastException.
	 */
	@Override
	public void setValue(final DataType inputValue)
	{	value = ( (DataType_DoublePre6) inputValue ).value;
	}

	@Override
	public int	sizeDataType(){return 8;}

	/**
	 * See more desc in abstract interface.
	 * 
	 * @return The stored double value.
	 */
	public double		toDouble(){return value;}

	/**
	 * See more desc in abstract interface.
	 * 
	 * @return String representation, which can be converted back into the primitive value.
	 */
	@Override
	public String toString(){return String.valueOf(value);}

	/**
	 * See more desc in abstract interface.
	 */
	@Override
	public Object toValue(){return value;}
}
