/*
 * Wraps a single long value behind the DataType interface and converts it to and from the storage
 * forms the database layer uses: eight big-endian bytes, decimal text in Strings or char arrays,
 * and other DataType values. Static toLong and toByteA helpers do the raw decoding and encoding.
 * The newInstance, serializedFrom and serializedTo methods build or fill instances with those
 * helpers and report short input as 0, null, false or -1. The text parsers read right to left and,
 * with the flags the constructors pass, skip trailing characters, ignore commas and drop digits
 * right of a decimal point, while the range-based serializedFromString reads left to right. The
 * nextOffset methods find where a column ends by searching for the column splitter, and equals and
 * convertFrom fall back from same type ID to numeric to string handling.
 */
package com.gartano.android.database_lite;

import com.gartano.android.utilities.ArrayX_Byte;
import com.gartano.android.utilities.ArrayX_Char;
import com.gartano.android.utilities.Utilz;

/**
 * A primitive long always holds a value, so isNull and isEmpty both report false for every
 * instance.
 */
public class DataType_Long implements DataType
{
	//---------- for instances' default value
	private final    static   DataType_Long defaultInstance = new DataType_Long();

	//---------- variable
	protected        long                   mMyLong;

	//----------------------------------------------------------------------
	//===========constructor/destructor
	DataType_Long()
	{

	}

	@Override
	public int computeHashCode()
	{
		// Uses Long's own hash of the value, so two instances holding the same long hash alike.
		return new Long(mMyLong).hashCode();
	}

	@Override
	public void finalize()
	{
		// free does nothing here, so finalization releases nothing for this type.
		free();
	}

	@Override
	public void free()
	{

	}

	@Override
	public boolean isNull()
	{
		return false;
	}

	@Override
	public boolean isEmpty()
	{
		return false;
	}

	//----------------------------------------------------------------------------
	//===========toValue & setValue
	public DataType_Long(long value)
	{
		mMyLong = value;
	}

	@Override
	public /* Long */ Object toValue()
	{
		// The boxed result is a Long; compareTo relies on this when it casts another instance's
		// toValue() to Long.
		return mMyLong; // implicitly boxing to Object
	}

	public void setValue(long value)
	{
		mMyLong = value;
		return;
	}

	@Override
	public void setValue(DataType otherDataType)
	{
		// The cast throws ClassCastException when the argument is not a DataType_Long; convertFrom
		// is the path that accepts other types.
		DataType_Long other = (DataType_Long) otherDataType;
		mMyLong = other.mMyLong;
		return;
	}

	public long toLong()
	{
		return mMyLong;
	}

	//----------------------------------------------------------------------
	//===========ValueOf
	public DataType_Long(String dataType)
	{
		// Parses the whole string with all three lenient options on. Example "1,234.56": scanning
		// from the right, 6 and 5 are read, the '.' resets them to 0, then 4, 3, 2 are read, the
		// ',' is skipped and 1 is read, giving 1234.
		mMyLong = toLong(dataType, new int[] { 0, dataType.length() }, true, true, true);
	}

	private DataType_Long(byte[] byteAry, int[] range)
	{
		// The byte parser accepts only a range exactly 8 bytes wide; any other width leaves the
		// value at 0.
		mMyLong = toLong(byteAry, range);
	}

	private DataType_Long(char[] charAry, int[] range)
	{
		mMyLong = Utilz.convertCharArrayToLong(charAry, range);
	}

	private DataType_Long(String dataType, int[] range)
	{
		// Same lenient right-to-left rules as the full-string constructor, limited to range[0] up
		// to but not including range[1].
		mMyLong = toLong(dataType, range, true, true, true);
	}

	/**
	 * Used only to skip trailing characters before the main parse loops; '.' and ',' count as
	 * number characters here, so they are not skipped.
	 */
	private static final boolean isNumberChar(char ch)
	{
		// accepts '+' ',' '-' '.' and [0-9]
		return ch >= '+' && ch != '/' && ch <= '9';
	}

	/**
	 * Decodes 8 bytes starting at offset as a big-endian long. A result of 0 may mean either a
	 * stored zero or fewer than 8 bytes after offset.
	 */
	public static final long toLong(ArrayX_Byte valueAry, int offset)
	{
		if (valueAry.length() < offset + 8)
		{
			// remain string-item less than size of a Long
			return 0;
		}

		// Masking with 0xFF stops a negative byte from sign-extending, and the cast to long comes
		// before the shift because int shifts use only the low 5 bits of the distance. Example:
		// bytes 00 00 00 00 00 00 01 00 give 256.
		long value = ((long) (valueAry.getValueAt(offset) & 0xFF)) << 56;
		value      |= ((long) (valueAry.getValueAt(offset + 1) & 0xFF)) << 48;
		value      |= ((long) (valueAry.getValueAt(offset + 2) & 0xFF)) << 40;
		value      |= ((long) (valueAry.getValueAt(offset + 3) & 0xFF)) << 32;
		value      |= ((long) (valueAry.getValueAt(offset + 4) & 0xFF)) << 24;
		value      |= ((long) (valueAry.getValueAt(offset + 5) & 0xFF)) << 16;
		value      |= ((long) (valueAry.getValueAt(offset + 6) & 0xFF)) << 8;
		// No cast is needed for the last byte: the masked int is 0 to 255 and widens to long
		// unchanged when ORed in.
		value      |= (valueAry.getValueAt(offset + 7) & 0xFF);

		return value;
	}

	public static final long toLong(ArrayX_Byte valueAry, int[] range)
	{
		// The range must span exactly 8 bytes: {4, 12} is decoded, while {4, 11} or {4, 13}
		// returns 0.
		if (valueAry == null || range[1] - range[0] != 8)
		{
			// remain string-item less than size of a Long
			return 0;
		}

		int start = range[0];

		long value = ((long) (valueAry.getValueAt(start) & 0xFF)) << 56;
		value      |= ((long) (valueAry.getValueAt(start + 1) & 0xFF)) << 48;
		value      |= ((long) (valueAry.getValueAt(start + 2) & 0xFF)) << 40;
		value      |= ((long) (valueAry.getValueAt(start + 3) & 0xFF)) << 32;
		value      |= ((long) (valueAry.getValueAt(start + 4) & 0xFF)) << 24;
		value      |= ((long) (valueAry.getValueAt(start + 5) & 0xFF)) << 16;
		value      |= ((long) (valueAry.getValueAt(start + 6) & 0xFF)) << 8;
		value      |= (valueAry.getValueAt(start + 7) & 0xFF);

		return value;
	}

	public final static byte[] toByteA(long sourceValue)
	{

		// Encodes big-endian, most significant byte first, as the inverse of toLong(byte[]).
		// Example: 258 becomes {0,0,0,0,0,0,1,2}, and -1 becomes eight 0xFF bytes.
		byte[] b = new byte[] {
		        (byte) ((sourceValue >> 56) & 0xFF),
		        (byte) ((sourceValue >> 48) & 0xFF),
		        (byte) ((sourceValue >> 40) & 0xFF),
		        (byte) ((sourceValue >> 32) & 0xFF),
		        (byte) ((sourceValue >> 24) & 0xFF),
		        (byte) ((sourceValue >> 16) & 0xFF),
		        (byte) ((sourceValue >> 8) & 0xFF),
		        (byte) ((sourceValue >> 0) & 0xFF)
		};
		return b;

	}

	public static final long toLong(byte[] valueAry)
	{
		// Reads the first 8 bytes; extra bytes are ignored, and the array must hold at least 8
		// because only the range width is checked.
		return toLong(valueAry, new int[]{0, 8});
	}

	/**
	 * Same big-endian decoding as the ArrayX_Byte overloads, working directly on a plain byte
	 * array.
	 */
	public static final long toLong(byte[] valueAry, int[] range)
	{
		if (valueAry == null || range[1] - range[0] != 8)
		{
			// remain string-item less than size of a Long
			return 0;
		}

		int start = range[0];

		long value = ((long) (valueAry[start] & 0xFF)) << 56;
		value      |= ((long) (valueAry[start + 1] & 0xFF)) << 48;
		value      |= ((long) (valueAry[start + 2] & 0xFF)) << 40;
		value      |= ((long) (valueAry[start + 3] & 0xFF)) << 32;
		value      |= ((long) (valueAry[start + 4] & 0xFF)) << 24;
		value      |= ((long) (valueAry[start + 5] & 0xFF)) << 16;
		value      |= ((long) (valueAry[start + 6] & 0xFF)) << 8;
		value      |= (valueAry[start + 7] & 0xFF);

		return value;
	}

	/**
	 * without convert to BigInteger, or, may cause problem
	 *
	 * @param dataType -- String source
	 * @param range -- [0]=start, [1]=(until) not-include
	 * @param ignoreLettersValue -- for comma
	 * @param resetValueOnPoint -- for ignore `decimal` value
	 * @param findStartNumberOnFail -- for ignore trailing invalid char
	 */
	public static final long toLong(String dataType, int[] range, boolean ignoreLettersValue, boolean resetValueOnPoint,
	        boolean findStartNumberOnFail)
	{

		// default = no any alphabet
		long value = 0;

		// A null range means the whole string, so callers can pass null instead of building {0,
		// length}.
		if (range == null)
		{
			range = new int[] { 0, dataType.length() };
		}

		// [0-9] will be [48-->57]
		int i = range[1] - 1;
		int startRange = range[0];
		char ch;
		// Digits are read from least significant upward; multiply is the place value of the next
		// digit, starting at units.
		long multiply = 1;

		// Skips trailing characters outside isNumberChar's set, so "42kg" starts parsing at '2'
		// and yields 42; without this option the 'g' would stop the loop at once and return 0.
		if (findStartNumberOnFail == true)
		{
			// find the most right number set
			for (; i >= startRange && isNumberChar(dataType.charAt(i)) == false; i--)
			{
			}
		}

		for (; i >= startRange; i--)
		{
			ch = dataType.charAt(i);

			if (ch == ',' && ignoreLettersValue == true)
			{
				// ignore it
			}
			else if (ch == '.' && resetValueOnPoint == true)
			{
				// remove `decimal` part from result, more length next
				value = 0;
				// Scanning right to left, each '.' discards the digits already read to its right;
				// with several points only the part left of the leftmost one survives, so "1.2.3"
				// gives 1.
				multiply = 1;
			}
			else if (ch == '-')
			{
				// A sign ends the parse: anything left of '-' is ignored, so "x-12" gives -12.
				value = -value;
				break;
			}
			else if (ch == '+')
			{
				break;
			}
			else if (ch >= '0' && ch <= '9')
			{
				// Example "305": 5 times 1, then 0 times 10, then 3 times 100, totalling 305.
				// Input longer than 19 digits wraps silently, since long arithmetic overflows
				// without error.
				value += (ch - '0') * multiply;
				multiply *= 10;
			}
			else
			{
				// stop at the first other char, keep the value read so far
				break;
			}
		}

		// Returns 0 when no digit was read, for example on an empty range or "abc".
		return value;
	}

	/**
	 * without convert to BigInteger, or, may cause problem
	 *
	 * @param charAry -- char source
	 * @param range -- [0]=start, [1]=(until) not-include
	 * @param ignoreLettersValue -- for comma
	 * @param resetValueOnPoint -- for ignore `decimal` value
	 * @param findStartNumberOnFail -- for ignore trailing invalid char
	 */
	public static final long toLong(char[] charAry, int[] range, boolean ignoreLettersValue, boolean resetValueOnPoint,
	        boolean findStartNumberOnFail)
	{

		// default = no any alphabet
		long value = 0;

		if (range == null)
		{
			// Same right-to-left rules as the String overload, applied to a char array; a null
			// range covers the whole array.
			range = new int[] { 0, charAry.length };
		}

		// [0-9] will be [48-->57]
		int i = range[1] - 1;
		int startRange = range[0];
		char ch;
		long multiply = 1;

		// Like the String version, this skip leaves i below startRange when every character lies
		// outside isNumberChar's set, so the main loop does not run.
		if (findStartNumberOnFail == true)
		{
			// find the most right number set
			for (; i >= startRange && isNumberChar(charAry[i]) == false; i--)
			{
			}
		}

		for (; i >= startRange; i--)
		{
			ch = charAry[i];

			if (ch == ',' && ignoreLettersValue == true)
			{
				// ignore it
			}
			else if (ch == '.' && resetValueOnPoint == true)
			{
				// remove `decimal` part from result, more length next
				value = 0;
				multiply = 1;
			}
			else if (ch == '-')
			{
				value = -value;
				break;
			}
			else if (ch == '+')
			{
				break;
			}
			else if (ch >= '0' && ch <= '9')
			{
				// Each digit adds its value times the current place value, as in the String
				// version; the result is the sum in the same order.
				value += (ch - '0') * multiply;
				multiply *= 10;
			}
			else
			{
				// stop at the first other char, keep the value read so far
				break;
			}
		}

		return value;
	}

	/**
	 * Identical parse to toLong(char[]...), but returns a boxed Long and gives null, without
	 * throwing, when no character is left to parse.
	 */
	public static final Long toLong_withException(char[] charAry, int[] range, boolean ignoreLettersValue,
	        boolean resetValueOnPoint,
	        boolean findStartNumberOnFail)
	{

		// default = no any alphabet
		long value = 0;

		if (range == null)
		{
			range = new int[] { 0, charAry.length };
		}

		// [0-9] will be [48-->57]
		int i = range[1] - 1;
		int startRange = range[0];
		char ch;
		long multiply = 1;

		if (findStartNumberOnFail == true)
		{
			// find the most right number set
			for (; i >= startRange && isNumberChar(charAry[i]) == false; i--)
			{
			}
		}

		// True for an empty range such as {3, 3}, or when the trailing skip consumed every
		// character; a range of only "," still reaches the loop and returns 0 rather than null.
		if (startRange > i)
		{
			// nothing to parse
			return null;
		}

		for (; i >= startRange; i--)
		{
			ch = charAry[i];

			if (ch == ',' && ignoreLettersValue == true)
			{
				// ignore it
			}
			else if (ch == '.' && resetValueOnPoint == true)
			{
				// remove `decimal` part from result, more length next
				value = 0;
				multiply = 1;
			}
			else if (ch == '-')
			{
				value = -value;
				break;
			}
			else if (ch == '+')
			{
				break;
			}
			else if (ch >= '0' && ch <= '9')
			{
				value += (ch - '0') * multiply;
				multiply *= 10;
			}
			else
			{
				// stop at the first other char, keep the value read so far
				break;
			}
		}

		// Autoboxed to Long; any non-null result, including 0, means at least one character was
		// examined.
		return value;
	}

	//==================================
	//===========create/read instance via switch
	@Override
	public DataType_Long newEmpty()
	{
		// The new instance holds 0, the default value of an uninitialised long field.
		return new DataType_Long();
	}

	@Override
	public DataType_Long newCopy()
	{
		// Copies the value into a fresh instance, so later setValue calls on either one do not
		// affect the other.
		return new DataType_Long(mMyLong);
	}

	@Override
	public DataType_Long newInstance(byte[] srcArray, int[] range)
	{
		// The range must be exactly 8 bytes wide, otherwise the new instance holds 0.
		return new DataType_Long(srcArray, range);
	}

	@Override
	public DataType_Long newInstance(String source, int[] range, DBSplitters splitters)
	{
		// Parses the range with the lenient right-to-left toLong rules, not with the left-to-right
		// serializedFromString(String, int[], DBSplitters).
		return new DataType_Long(source, range);
	}

	@Override
	public DataType_Long newInstance(char[] source, int[] range, DBSplitters splitters)
	{
		// Delegates to Utilz.convertCharArrayToLong rather than the local toLong(char[]...)
		// parser.
		return new DataType_Long(source, range);
	}

	//----------------------------------------------------------------------
	//===========sizeOf & next
	@Override
	public int sizeDataType()
	{
		// 8 bytes
		return 8;
	}

	@Override
	public int getDataTypeSizeMinForSteamByteArray()
	{
		// The type is fixed-width, so the minimum stream size equals the full 8 bytes reported by
		// sizeDataType.
		return 8;
	}

	@Override
	public int nextOffset(ArrayX_Byte valueAry, int offset)
	{
		// Example: with 20 bytes, offset 12 returns 20, while offset 13 returns -1 because only 7
		// bytes remain.
		if (valueAry.size() - offset < 8)
		{
			// remain string-item less than size of a Long
			return -1; // notify `bad`
		}

		return offset + 8;
	}

	@Override
	public int nextOffset(String charString, int offset, int max, DBSplitters splitters)
	{
		// Searches from offset for the column splitter and returns the index just past it, or max
		// if no splitter is found before max.
		String dataTypeSplitter   = splitters.column();
		int    dataTypeSplitterL  = dataTypeSplitter.length();

		int     dataTypeSplitterI = 1;
		char    ch;

		// ch is the splitter character expected next, and dataTypeSplitterI is the index of the
		// one after it; the splitter must not be empty, or charAt(0) throws.
		ch = dataTypeSplitter.charAt(0);

		for (; offset < max; offset++)
		{
			if (ch == charString.charAt(offset))
			{
				// When the last splitter character has just matched, the whole splitter lies
				// immediately before offset + 1.
				if (dataTypeSplitterI >= dataTypeSplitterL)
				{
					// whole splitter matched
					return offset + 1;
				}

				ch = dataTypeSplitter.charAt(dataTypeSplitterI);
				dataTypeSplitterI++;
			}
			else if (dataTypeSplitterI != 1)
			{
				// partial match broken, restart from the splitter's first char
				offset           -= dataTypeSplitterI - 1;
				// The rewind above plus the loop's increment restart the search one character
				// after where the broken partial match began. Example, splitter "ab" in "aab": 'a'
				// at 0 matches, 'a' at 1 fails, the search rewinds to 1, then "ab" matches at 1
				// and 2, returning 3.
				ch                = dataTypeSplitter.charAt(0);
				dataTypeSplitterI = 1;
			}
		}
		// No complete splitter was found, so the column is taken to run to max.
		return max;

	}

	@Override
	public int nextOffset(char[] charAry, int offset, int max, DBSplitters splitters)
	{
		// Same splitter search as the String overload, over a char array; it returns the index
		// past the splitter, or max.
		String dataTypeSplitter = splitters.column();
		int    dataTypeSplitterL  = dataTypeSplitter.length();

		int     dataTypeSplitterI = 1;
		char    ch;

		ch = dataTypeSplitter.charAt(0);

		for (; offset < max; offset++)
		{
			if (ch == charAry[offset])
			{
				if (dataTypeSplitterI >= dataTypeSplitterL)
				{
					// whole splitter matched
					return offset + 1;
				}

				ch = dataTypeSplitter.charAt(dataTypeSplitterI);
				dataTypeSplitterI++;
			}
			else if (dataTypeSplitterI != 1)
			{
				// partial match broken, restart from the splitter's first char
				offset           -= dataTypeSplitterI - 1;
				ch                = dataTypeSplitter.charAt(0);
				dataTypeSplitterI = 1;
			}
		}
		return max;

	}

	//==================================
	//===========serialized from
	@Override
	public void serializedFromString(String source)
	{
		// Parses the whole string with all lenient options on, overwriting the current value in
		// place.
		mMyLong = toLong(source, null, true, true, true);
	}

	@Override
	public DataType_Long serializedFromString(String charAry, int[] range, DBSplitters splitters)
	{
		// Unlike toLong, this scan runs left to right: it skips to the first sign or digit, then
		// reads digits until any other character. Example "ab-1,234": 'a' and 'b' are skipped, '-'
		// sets the sign and the ',' stops the digits, giving -1 where toLong would give 1234.
		int MAX = range[1];
		int i   = range[0];

		// empty range
		if (MAX - i <= 0)
		{
			// Only an empty range gives null; a non-empty range with no digits returns an instance
			// holding 0.
			return null;
		}

		long value       = 0;
		char ch          = 0;
		int  negPosition = 1; // default as positive +1

		for (; i < MAX; i++)
		{
			ch = charAry.charAt(i);

			if (ch == '-')
			{
				// Steps past the sign so the digit loop starts on the character after it.
				i++; // go through this '-' label

				negPosition = -1;
				break;
			}
			else if (ch == '+')
			{
				i++; // go through this '+' label

				break;
			}
			else if (ch >= '0' && ch <= '9')
			{
				// A digit is not consumed here; the second loop starts on it.
				break;
			}
		}

		for (; i < MAX; i++)
		{
			ch = charAry.charAt(i);

			if (ch >= '0' && ch <= '9')
			{
				// Accumulates most significant digit first, so "305" becomes 3, then 30, then 305;
				// overflow wraps silently.
				value = value * 10 + (ch - '0');
			}
			else
			{
				break;
			}

		}

		if (negPosition < 0)
		{
			return new DataType_Long(-value);
		}
		else
		{
			return new DataType_Long(value);
		}
	}

	@Override
	public void serializedFromString_WithPreProcessing(String sourceString, Formatter_DataType formatter)
	{
		UtilzForDB.serializedFromString_WithPreProcessing_Default(sourceString, this, formatter);
	}

	@Override
	public DataType_Long serializedFromByteArray(ArrayX_Byte valueAry, int offset, int max)
	{
		// Returns a new instance and leaves this one unchanged; max is the caller's bound, so
		// fewer than 8 bytes between offset and max gives null.
		if ((max - offset) < this.sizeDataType())
		{
			// remaining bytes less than size of a Long
			return null; // notify `bad`
		}

		long value = ((long) (valueAry.getValueAt(offset) & 0xFF)) << 56;
		value      |= ((long) (valueAry.getValueAt(offset + 1) & 0xFF)) << 48;
		value      |= ((long) (valueAry.getValueAt(offset + 2) & 0xFF)) << 40;
		value      |= ((long) (valueAry.getValueAt(offset + 3) & 0xFF)) << 32;
		value      |= ((long) (valueAry.getValueAt(offset + 4) & 0xFF)) << 24;
		value      |= ((long) (valueAry.getValueAt(offset + 5) & 0xFF)) << 16;
		value      |= ((long) (valueAry.getValueAt(offset + 6) & 0xFF)) << 8;
		value      |= (valueAry.getValueAt(offset + 7) & 0xFF);

		return new DataType_Long(value);
	}

	@Override
	public DataType_Long serializedFromCharArray(ArrayX_Char value, int[] range, DBSplitters splitters)
	{
		// return null: need raise business logic

		Long longValue = toLong_withException(value.getRoot(), range, true, true, true);

		// toLong_withException gives null when the range is empty or only holds skipped
		// characters; range indexes into the array returned by getRoot().
		if (longValue == null)
		{
			return null;
		}
		else
		{
			DataType_Long returnValue = new DataType_Long(longValue);
			return returnValue;
		}
	}

	@Override
	public void serializedFromLong(long value)
	{
		mMyLong = value;
		return;
	}

	@Override
	public void serializedFromDouble(double value)
	{
		// Java's cast truncates toward zero, so -2.7 becomes -2, NaN becomes 0 and out-of-range
		// values clamp to Long.MIN_VALUE or Long.MAX_VALUE.
		mMyLong = (long) value;
		return;
	}

	@Override
	public boolean serializedFromByteArray(ArrayX_Byte valueAry, int offset, int max, DataType targetValue)
	{
		// Fills targetValue in place instead of allocating; on short input it returns false and
		// leaves the target's value unchanged.
		if ((max - offset) < this.sizeDataType())
		{
			// remaining bytes less than size of a Long
			return false; // notify `bad`
		}

		DataType_Long targetValue2 = (DataType_Long) targetValue;
		// The first byte is assigned, not ORed, so bits of the target's previous value cannot leak
		// into the result.
		targetValue2.mMyLong = (long) ((valueAry.getValueAt(offset) & 0xFF)) << 56;
		targetValue2.mMyLong |= (long) (((long) valueAry.getValueAt(offset + 1) & 0xFF)) << 48;
		targetValue2.mMyLong |= (long) (((long) valueAry.getValueAt(offset + 2) & 0xFF)) << 40;
		targetValue2.mMyLong |= (long) (((long) valueAry.getValueAt(offset + 3) & 0xFF)) << 32;
		targetValue2.mMyLong |= (long) (((long) valueAry.getValueAt(offset + 4) & 0xFF)) << 24;
		targetValue2.mMyLong |= (long) (((long) valueAry.getValueAt(offset + 5) & 0xFF)) << 16;
		targetValue2.mMyLong |= (long) (((long) valueAry.getValueAt(offset + 6) & 0xFF)) << 8;
		targetValue2.mMyLong |= (valueAry.getValueAt(offset + 7) & 0xFF);

		return true;
	}

	/**
	 * offset is a one-element in/out cursor: it advances by 8 only on success, and stays put when
	 * null is returned.
	 */
	public DataType_Long serializedFromByteArray_WithNextOffset(ArrayX_Byte valueAry, int[] offset, int max)
	{
		int current_offset = offset[0];

		if ((max - current_offset) < this.sizeDataType())
		{
			// remaining bytes less than size of a Long
			return null; // notify `bad`
		}

		long value = (long) ((valueAry.getValueAt(current_offset) & 0xFF)) << 56;
		value      |= (long) (((long) valueAry.getValueAt(current_offset + 1) & 0xFF)) << 48;
		value      |= (long) (((long) valueAry.getValueAt(current_offset + 2) & 0xFF)) << 40;
		value      |= (long) (((long) valueAry.getValueAt(current_offset + 3) & 0xFF)) << 32;
		value      |= (long) (((long) valueAry.getValueAt(current_offset + 4) & 0xFF)) << 24;
		value      |= (long) (((long) valueAry.getValueAt(current_offset + 5) & 0xFF)) << 16;
		value      |= (long) (((long) valueAry.getValueAt(current_offset + 6) & 0xFF)) << 8;
		value      |= (valueAry.getValueAt(current_offset + 7) & 0xFF);

		offset[0] = offset[0] + this.sizeDataType();

		return new DataType_Long(value);
	}

	//==================================
	//===========serialized to
	@Override
	public double serializedToDouble()
	{
		// Widening to double is exact only up to 2^53 in magnitude; larger values round to the
		// nearest representable double.
		return mMyLong;
	}

	@Override
	public long serializedToLong()
	{
		return mMyLong;
	}

	@Override
	public int serializedToByteArray(ArrayX_Byte targetAry, int offset)
	{
		// Grows the target when it is too short and writes 8 big-endian bytes; example: offset 4
		// into a 6-byte target first sets length 12, then returns 12.
		byte[] valueAry = toByteA(mMyLong);
		if (targetAry.length() < valueAry.length + offset)
		{
			targetAry.setLength(valueAry.length + offset);
		}

		targetAry.setValueReplace(offset, valueAry.length, valueAry);
		return offset + valueAry.length;
	}

	@Override
	public int serializedToCharArray(ArrayX_Char targetAry, int offset, DBSplitters splitters)
	{
		long wValue = mMyLong;

		// Writes the '-' itself, then the magnitude as digits, growing the target one character
		// for the sign.
		if (wValue < 0)
		{
			if (targetAry.length() < offset + 1)
			{
				targetAry.setLength(offset + 1);
			}
			targetAry.setValueAt(offset, '-');
			offset++;
			wValue = -wValue;
		}

		String valueStr = String.valueOf(wValue);

		if (targetAry.length() < offset + valueStr.length())
		{
			targetAry.setLength(offset + valueStr.length());
		}

		targetAry.setValueReplace(offset, valueStr.length(), valueStr);
		// Returns the index just past the last digit written; no column splitter is written here.
		offset = offset + valueStr.length();

		return offset;
	}

	@Override
	public String serializedToString()
	{
		return Utilz.convertLongToString(mMyLong);
	}

	@Override
	public String serializedToString_WithPostProcessing(Formatter_DataType formatter)
	{
		return UtilzForDB.serializedToString_WithPostProcessing_Default(this, formatter);
	}

	//==================================
	//===========overwrote java.lang.Object
	@Override
	public String toString()
	{
		return String.valueOf(mMyLong);
	}

	@Override
	public int hashCode()
	{
		return computeHashCode();
	}

	@Override
	public boolean equals(Object other)
	{
		if (other == null)
		{
			return false;
		}

		if (other == this)
		{
			return true;
		}

		if (! (other instanceof DataType))
		{
			return false;
		}

		DataType dataTypeOther = (DataType) other;

		// Same type ID compares directly; otherwise a numeric type is truncated to long, and any
		// other type is parsed from its string with the lenient toLong. Example: a string value
		// "12.9" parses to 12 and equals an instance holding 12.
		if (this.getDataTypeID() == dataTypeOther.getDataTypeID())
		{
			return (compareTo(dataTypeOther) == 0);
		}
		else
		{
			if (dataTypeOther.canConvertViaNumeric())
			{
				// The other value goes through double and a truncating cast, so a numeric 12.9
				// compares equal to 12.
				return compareTo((long) dataTypeOther.serializedToDouble()) == 0;
			}
			else
			{
				String otherValue = dataTypeOther.serializedToString();
				if (otherValue == null || otherValue.length() <= 0)
				{
					// A null or empty string is treated as zero, so it equals an instance holding
					// 0.
					otherValue = "0";
				}
				return compareTo(DataType_Long.toLong(otherValue, null, true, true, true)) == 0;
			}
		}
	}

	//==================================
	//===========comparison
	@Override
	public void equalsImplementMeToo()
	{
		return;
	}

	@Override
	public int getDataTypeID()
	{
		// equals and convertFrom treat this ID as meaning the other object is a DataType_Long and
		// cast it accordingly.
		return 4;
	}

	@Override
	public boolean canConvertViaNumeric()
	{
		return true;
	}

	@Override
	public int comsumeColumn()
	{
		return 1;
	}

	@Override
	public int compareTo(DataType otherDataType)
	{
		if (otherDataType == null)
		{
			// A null argument counts as smaller, so this instance compares greater.
			return 1;
		}

		long wMyLong = this.mMyLong;
		// The other type's toValue must return a Long, or this cast throws ClassCastException.
		// Explicit comparisons are used instead of subtraction, which would overflow for values
		// such as Long.MIN_VALUE minus 1.
		long wOtherLong = (Long) otherDataType.toValue();

		if (wMyLong < wOtherLong)
		{
			return -1;
		}
		else if (wMyLong == wOtherLong)
		{
			return 0;
		}
		else
		{
			return 1;
		}
	}

	@Override
	public int compareTo(DataType otherDataType, int resName)
	{
		return compareTo(otherDataType);
	}

	/**
	 * Same three-way result as compareTo(DataType), against a raw long; equals uses it for numeric
	 * and parsed values.
	 */
	public int compareTo(long otherInt)
	{
		long wMyInt = this.mMyLong;

		if (wMyInt < otherInt)
		{
			return -1;
		}
		else if (wMyInt == otherInt)
		{
			return 0;
		}
		else
		{
			return 1;
		}
	}

	public int compareTo(long otherInt, int resName)
	{
		return compareTo(otherInt);
	}

	@Override
	public void convertFrom(DataType otherDataType)
	{
		if (otherDataType.getDataTypeID() == this.getDataTypeID())
		{
			DataType_Long otherDataType2 = (DataType_Long) otherDataType;
			// The matching type ID guarantees the cast succeeds, so the value is copied exactly
			// with no double round trip.
			mMyLong = otherDataType2.toLong();
		}
		else if (otherDataType.canConvertViaNumeric())
		{

			// Goes through double, so a source value above 2^53 in magnitude can lose precision,
			// and fractions are truncated toward zero.
			this.serializedFromDouble(otherDataType.serializedToDouble());
		}
		else
		{
			// Non-numeric types are converted via their string form with the lenient right-to-left
			// parse, so "1,234.56" becomes 1234.
			this.serializedFromString(otherDataType.serializedToString());
		}
	}

}
