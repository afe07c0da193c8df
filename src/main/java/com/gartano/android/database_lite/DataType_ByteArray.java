/*
 * Holds a byte array as a database column value and moves it between three forms. The first is a
 * binary stream: a 2-byte big-endian length followed by the raw bytes. The second is a text
 * stream, in which column and line splitters are escaped. The third is Java strings or chars, of
 * which only the low byte of each char is kept. The field mMyByteArray is the only state; it
 * starts as the shared zero-length array, becomes null only through free(), and isNull and isEmpty
 * tell those two states apart. Writers and readers must agree on layout: serializedToByteArray
 * puts the length first, and nextOffset and serializedFromByteArray read it back from the same
 * offset.
 */
package com.gartano.android.database_lite;

import com.gartano.android.utilities.ArrayX_Byte;
import com.gartano.android.utilities.ArrayX_Char;
import com.gartano.android.utilities.Utilz;

import java.util.Arrays;

/**
 * Data type holding a byte array; chars are stored with their high byte stripped.
 */

public class DataType_ByteArray implements DataType
{
	// ===========================================================
	// Fields
	// ===========================================================

	protected final static int cMySizeSerialized = -1;
	public static final int cSize_ArraySizeIndicator = 2;
	/**
	 * Has zero length, so one instance can be shared by every object that holds no bytes; no
	 * element of it can be written.
	 */
	protected final static byte[] mByteArrayEmpty = new byte[0];
	/**
	 * Starts as the shared empty array, so a new instance is empty rather than null; only free()
	 * sets it to null.
	 */
	protected byte[] mMyByteArray = DataType_ByteArray.mByteArrayEmpty;

	// ===========================================================
	// Constructors
	// ===========================================================

	public DataType_ByteArray()
	{
		;
	}

	/**
	 * Copies the source's bytes so the two instances never share an array. A null source, or one
	 * with no bytes, leaves this instance at the shared empty array, so a source holding null
	 * becomes empty here, not null.
	 */
	public DataType_ByteArray( DataType_ByteArray dt )
	{
		if ( dt != null && dt.length() > 0 )
			mMyByteArray = Arrays.copyOf( dt.mMyByteArray, dt.mMyByteArray.length );
	}

	/**
	 * Keeps only the low byte of each char, so "AB" becomes 0x41 0x42; a null string throws from
	 * toCharArray.
	 */
	public DataType_ByteArray( String mMyString )
	{
		this( mMyString.toCharArray() );
	}

	private DataType_ByteArray ( String mMyString, int startEndPoint[] )
	{
		this( mMyString.toCharArray(), startEndPoint );
	}

	/**
	 * Copies byteA[startEndPoint[0] .. startEndPoint[1]); for example {2, 5} copies the bytes at
	 * indices 2, 3 and 4. A range whose end is at or before its start leaves the shared empty
	 * array, and the end must not exceed byteA.length.
	 */
	public DataType_ByteArray( byte[] byteA, int startEndPoint[] )
	{
		int len = startEndPoint[1] - startEndPoint[0];
		if ( len <= 0 )
			return;

		int iArray = 0;
		int nChar = startEndPoint[0];

		mMyByteArray = new byte [len];

		for ( ; iArray < len; iArray++, nChar++ )
			mMyByteArray[iArray] = byteA[nChar];

		return;
	}

	private DataType_ByteArray( char[] charA )
	{
		if ( charA != null && charA.length > 0 )
			mMyByteArray = toByteA_StripHighByte( charA, 0, charA.length );
	}

	/**
	 * Passes the range to toByteA_StripHighByte, which returns the empty array for any range it
	 * rejects, such as a start at or past the array's end.
	 */
	private DataType_ByteArray( char[] charA, int startEndPoint[] )
	{
		if ( charA != null && charA.length > 0 )
			mMyByteArray = toByteA_StripHighByte( charA, startEndPoint[0], startEndPoint[1] );
	}

	// ===========================================================
	// Static helpers
	// ===========================================================

	public static final int compareTo( byte[] byteA0, byte[] byteA1 )
	{
		// Orders null before any array, then compares byte by byte as signed values, so 0x80
		// (-128) sorts before 0x01. When one array is a prefix of the other the shorter sorts
		// first, so {1,2} < {1,2,0}.
		if ( byteA0 == null )
			if ( byteA1 == null )
				return 0;
			else
				return -1;
		else if ( byteA1 == null )
			return 1;

		int len0 = byteA0.length;
		int len1 = byteA1.length;

		int len01Min = Math.min( len0, len1 );

		for ( int iByte = 0; iByte < len01Min; iByte++ ) {

			byte b0 = byteA0[iByte];
			byte b1 = byteA1[iByte];

			if ( b0 < b1 )
				return -1;
			else if ( b0 > b1 )
				return 1;
			else // continue;
				;
		}

		// The longer array is 'bigger'...
		if ( len0 < len1 )
			return -1;
		else if ( len0 == len1 )
			return 0;
		else
			return 1;
	}

	public final static int compareTo( byte[] byteA00, byte[] byteA01, int lengthComparedMax )
	{
		// A limit of zero or less means no limit.
		if ( lengthComparedMax <= 0 )
			return compareTo( byteA00, byteA01 );

		if ( byteA00 == null )
			if ( byteA01 == null )
				return 0;
			else
				return -1;
		else if ( byteA01 == null )
			return 1;

		// Each array is cut to the limit before comparing, so {1,2,3} and {1,2,4} with limit 2
		// compare equal, while {1} and {1,9} with limit 2 still differ because their cut lengths
		// are 1 and 2.
		int len00 = Math.min( lengthComparedMax, byteA00.length );
		int len01 = Math.min( lengthComparedMax, byteA01.length );

		int len0101 = Math.min( len00, len01 );

		for ( int iByte = 0; iByte < len0101; iByte++ ) {

			byte b0 = byteA00[iByte];
			byte b1 = byteA01[iByte];

			if ( b0 < b1 )
				return -1;
			else if ( b0 > b1 )
				return 1;
			else // continue;
				;
		}

		// The longer array is 'bigger'...
		if ( len00 < len01 )
			return -1;
		else if ( len00 == len01 )
			return 0;
		else
			return 1;
	}

	/**
	 * Splits a char into two bytes, high byte first, so 0x1234 gives {0x12, 0x34}; toChar reverses
	 * this.
	 */
	public final static byte[] toByta( char ch )
	{
		byte b1, b0;
		byte[] bA = new byte[2];

		bA[0] = b1 = (byte) ( ( ch >> 8 ) & 0xff );
		bA[1] = b0 = (byte) ( ( ch >> 0 ) & 0xff );

		return bA;
	}

	/**
	 * Char is 16 bits (2 byte), convert charA to byteA, high byte first <br>
	 * 
	 * ( Make this method take 2x Space of Set of Char ) <br>
	 */
	public final static byte[] toByteA_Packed( char charA[] )
	{
		if ( charA == null )
			return null;

		return toByteA_Packed( charA, 0, charA.length );
	}

	/**
	 * Char is 16 bits (2 byte), convert charA to byteA, high byte first <br>
	 * 
	 * ( Make this method take 2x Space of Set of Char ) <br>
	 * 
	 * @param charA
	 * @param from inclusive
	 * @param stopX exclusive
	 * @return byte[]
	 */
	public final static byte[] toByteA_Packed( char charA[], int from, int stopX )
	{
		// Any range outside [0, length] or reversed returns the shared empty array rather than
		// throwing. Every range over an empty array is rejected, because from must be below
		// length.
		if ( charA == null )
			return null;
		else if ( from < 0 || from >= charA.length || stopX < from || stopX > charA.length )
			return mByteArrayEmpty;

		// Uses two bytes per char, high byte first, so chars {0x1234, 0x0041} give 12 34 00 41.
		byte[] byteA = new byte[( stopX - from ) * 2];

		int iByte = 0;
		for ( int iChar = from; iChar < stopX; iChar++ ) {

			char cc = charA[iChar];

			byteA[iByte++] = (byte) ( ( cc >> 8 ) & 0xff );

			byteA[iByte++] = (byte) ( ( cc >> 0 ) & 0xff );
		}

		return byteA;
	}

	/**
	 * Char is 16 bits (2 byte), convert charA to byteA <br>
	 * keeping only the low byte of each char
	 * 
	 * ( Make this method save Space ) <br>
	 */
	public final static byte[] toByteA_StripHighByte( char[] charA )
	{
		if ( charA == null )
			return null;

		return toByteA_StripHighByte( charA, 0, charA.length );
	}

	/**
	 * StripHighByte<br>
	 * 
	 * 
	 * @param charA
	 * @param from inclusive
	 * @param stopX exclusive
	 * @return byte [] with charA [from..stopX)
	 * 
	 * 
	 */
	public final static byte[] toByteA_StripHighByte( char[] charA, int from, int stopX )
	{
		if ( charA == null )
			return null;
		else if ( from < 0 || from >= charA.length || stopX < from || stopX > charA.length )
			return mByteArrayEmpty;

		// Uses one byte per char and drops the high byte, so 0x0141 and 0x0041 both become 0x41.
		byte[] byteA = new byte[stopX - from];

		for ( int i1 = from, i2 = 0; i1 < stopX; i1++ ) {
			byteA[i2++] = (byte) ( ( charA[i1] ) & 0xff );
		}

		return byteA;
	}

	public final static char toChar( byte[] byteA )
	{
		// Anything but exactly two bytes yields char 0, which is also the result for {0, 0}.
		if ( byteA == null )
			return 0;
		else if ( byteA.length != 2 )
			return 0;

		char cA = 0;
		// The & 0xFF stops sign extension, so {0x12, 0xF0} gives 0x12F0 instead of having high
		// bits set by the negative second byte.
		cA = (char) (
		( ( byteA[0] & 0xFF ) << 8 ) |
		( ( byteA[1] & 0xFF ) << 0 ) );

		return cA;
	}

	/**
	 * Converts each byte to a char (sign-extended)
	 * 
	 * @param byteA
	 * @return char [] of the same length, empty if byteA is null or empty
	 */
	public final static char[] toCharA_NoHighByte( byte[] byteA )
	{
		if ( byteA == null || byteA.length == 0 )
			return new char[0];

		char[] charA = new char[byteA.length];

		for ( int iChar = 0; iChar < charA.length; iChar++ ) {
			// The cast sign-extends the byte, so 0x41 gives 'A' but 0xE9 gives 0xFFE9, not 0x00E9.
			charA[iChar] = (char) ( byteA[iChar] );
		}

		return charA;
	}

	/**
	 * Reads a 2-byte big-endian length at offset: 0 to 65534, or -1 for bytes FF FF
	 * 
	 * @param xvar
	 * @param offset
	 * @return
	 */
	public final static int toInt_ByteASmallX( ArrayX_Byte xvar, int offset )
	{
		// Combines the bytes at offset and offset+1, high byte first: 00 05 gives 5 and 01 00
		// gives 256.
		int i_0 = ( xvar.getValueAt( offset + 0 ) & 0xFF ) << 8;
		int i_1 = ( xvar.getValueAt( offset + 1 ) & 0xFF );

		// Bytes FF FF read as -1, the length written for a null array. Any other value is an
		// unsigned length, so 0x8000..0xFFFE stay positive.
		int x = i_0 | i_1;

		return ( x == 0xFFFF ) ? -1 : x;
	}

	/**
	 * @param byteA
	 * @param b
	 * @param startFrom_Inclusive
	 * @return index from startFrom_Inclusive ... byteA.length-1 if found, else -1
	 */
	public final static int zUtilz_ByteAIndexOf_StripHighByte( byte byteA[], byte b, int startFrom_Inclusive )
	{
		// Matches signed bytes exactly. A start at or past the end returns -1, and a negative
		// start throws from the array index.
		if ( byteA == null || byteA.length == 0 )
			return -1;

		int startIndex_Inclusive = startFrom_Inclusive;
		int len = byteA.length;

		while ( startIndex_Inclusive < len ) {

			if ( b == byteA[startIndex_Inclusive] )
				return startIndex_Inclusive;

			startIndex_Inclusive++;
		}

		return -1;
	}

	/**
	 * @param charA
	 * @param charAStartIn
	 * @param charAStopEx
	 * @return byte[ charAStartIn .. charAStopEx )
	 * 
	 */
	public final static byte[] zUtilz_ToByteArray_StripHighByte( char[] charA, int charAStartIn, int charAStopEx )
	{
		// Only the start and the order of the range are checked here, so charAStopEx must not
		// exceed charA.length. The byte cast keeps the low byte just as & 0xff does.
		if ( charA == null || charA.length == 0 || charAStartIn < 0 || charAStopEx < charAStartIn )
			return mByteArrayEmpty;

		byte[] byteA = new byte[charAStopEx - charAStartIn];

		for ( int i1 = charAStartIn, i2 = 0; i1 < charAStopEx; i1++, i2++ ) {
			byteA[i2] = (byte) ( charA[i1] );
		}

		return byteA;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public boolean canConvertViaNumeric()
	{
		// Byte arrays are never converted through a numeric value.
		return false;
	}

	@Override
	public int compareTo( DataType compared )
	{
		// A non-null value sorts after null. The other value's toValue() must return a byte[], or
		// the cast throws ClassCastException.
		if ( compared == null )
			return 1;
		return compareTo( (byte[]) toValue(), (byte[]) ( compared.toValue() ) );
	}

	@Override
	public int compareTo( DataType compared, int lengthComparedMax )
	{
		// A positive limit compares only the first lengthComparedMax bytes of each value, through
		// the static compareTo.
		if ( lengthComparedMax <= 0 )
			return compareTo( compared );

		return compareTo( (byte[]) toValue(), (byte[]) ( compared.toValue() ), lengthComparedMax );
	}

	public int compareTo( byte[] byteA )
	{
		return compareTo( (byte[]) toValue(), byteA );
	}

	public int compareTo( byte[] byteA, int lengthComparedMax )
	{
		if ( lengthComparedMax <= 0 )
			return compareTo( byteA );

		return compareTo( (byte[]) toValue(), byteA, lengthComparedMax );
	}

	@Override
	public int computeHashCode()
	{
		// The hash is based on content, like compareTo, so equal byte contents give equal hashes;
		// a null array hashes to 0.
		return Arrays.hashCode ( mMyByteArray );
	}

	@Override
	public int comsumeColumn()
	{
		// A byte array value occupies one column.
		return 1;
	}

	@Override
	public void convertFrom( DataType other )
	{
		byte[] byteA;

		// Any type that reports ID 18 is cast to DataType_ByteArray. Its bytes are copied so that
		// later writes to either instance stay separate.
		if ( other.getDataTypeID() == getDataTypeID() ) {
			byteA = ( (DataType_ByteArray) other ).mMyByteArray;
			byteA = Arrays.copyOf( byteA, byteA.length );
		}
		else {

			// Other types go through their text form, keeping the low byte of each char, so a
			// value that serializes as "12" becomes 0x31 0x32. A null or empty string gives the
			// shared empty array.
			String moStr = other.serializedToString();

			byteA = ( moStr == null || moStr.length() == 0 ) ? mByteArrayEmpty
				: ( toByteA_StripHighByte( moStr.toCharArray() ) );
		}

		mMyByteArray = byteA;
	}

	@Override
	public boolean equals( Object toCompare )
	{
		if ( toCompare == null )
			return false;
		else if ( toCompare == this )
			return true;

		if ( ! ( toCompare instanceof DataType ) )
			return false;

		DataType dtCompare = (DataType) toCompare;

		// A value with the same type ID is compared by bytes through compareTo. Other types fall
		// back to comparing serialized strings, so the bytes {0x31} equal another type whose text
		// is "1".
		if ( getDataTypeID() == dtCompare.getDataTypeID() )
		{
			int comparedCompareTo = compareTo( dtCompare );
			return ( comparedCompareTo == 0 );
		}

		String serailized_1 = dtCompare.serializedToString();
		String serailized_0 = serializedToString();

		if ( serailized_0 != null && serailized_0.compareTo( serailized_1 ) == 0 )
			return true;

		return false;
	}

	@Override
	public void equalsImplementMeToo()
	{
	}

	@Override
	public void finalize()
	{
		free();
	}

	@Override
	public void free()
	{
		mMyByteArray = null;
	}

	@Override
	public int getDataTypeID()
	{
		// Type ID 18; convertFrom and equals use it to decide whether the other value can be cast
		// to this class.
		return 18;
	}

	@Override
	public int getDataTypeSizeMinForSteamByteArray()
	{
		// The smallest binary form is the 2-byte length prefix on its own, which is what empty and
		// null arrays write.
		return 2;
	}

	@Override
	public int hashCode()
	{
		return computeHashCode();
	}

	@Override
	public boolean isEmpty()
	{
		// Null is not empty: isEmpty and isNull are true in separate states, and a fresh instance
		// is empty.
		return ( mMyByteArray != null && mMyByteArray.length == 0 );
	}

	@Override
	public boolean isNull()
	{
		return ( mMyByteArray == null );
	}

	/**
	 * Counts a null array as length 0, the same as size().
	 */
	public int length()
	{
		return size();
	}

	@Override
	public DataType_ByteArray newCopy()
	{
		return new DataType_ByteArray( this );
	}

	@Override
	public DataType_ByteArray newEmpty()
	{
		return new DataType_ByteArray();
	}

	/**
	 * @param tupple1
	 * @param startEnd
	 * @return DataType_ByteArray
	 * 
	 */
	@Override
	public DataType_ByteArray newInstance( String tupple1, int[] startEnd, DBSplitters deliver )
	{
		// Builds a value for a text column from the string range, keeping the low byte of each
		// char. Unlike serializedFromString, it does not unescape splitters.
		DataType_ByteArray dt = new DataType_ByteArray( tupple1, startEnd );

		return dt;
	}

	/**
	 * @param nodeBufB
	 * @param startEnd
	 * @return DataType_ByteArray
	 * 
	 */
	@Override
	public DataType_ByteArray newInstance( byte[] nodeBufB, int[] startEnd )
	{
		DataType_ByteArray dt = new DataType_ByteArray( nodeBufB, startEnd );

		return dt;
	}

	/**
	 * @param nodeBufCh
	 * @param startEnd
	 * @return DataType_ByteArray
	 * 
	 */
	@Override
	public DataType_ByteArray newInstance( char[] nodeBufCh, int[] startEnd, DBSplitters deliver )
	{
		DataType_ByteArray dt = new DataType_ByteArray( nodeBufCh, startEnd );

		return dt;
	}

	@Override
	public int nextOffset( ArrayX_Byte xvar, int offset ) // byte from offset => end
	{
		// At least the 2-byte length must remain at offset; fewer remaining bytes give -1.
		int xvarHasNum = xvar.size() - offset;

		if ( xvarHasNum < Short.BYTES )
			return -1;

		int nexTupple = 0;
		int newOffset = offset;

		nexTupple = DataType_ByteArray.toInt_ByteASmallX( xvar, offset + 0 ); // Jump over length

		// Null (-1) and empty (0) values take only the prefix. For example, 00 05 at offset 10
		// gives 17, and FF FF at offset 10 gives 12.
		if ( nexTupple <= 0 )
			newOffset += Short.BYTES;
		else
			newOffset += Short.BYTES + ( nexTupple * 1 );

		return newOffset;
	}

	@Override
	public int nextOffset( String fileNodeBufText, int read_serialized_start, int totalFileLength, DBSplitters deliver )
	{
		Utilz.throwUnsupportOperation ( "Not Yet Implement - must design how byte [] reside " +
			"  in Text Stream" );

		int read_serialized_index = read_serialized_start;
		int read_column_index = 1;
		String columnSplitString = deliver.column();
		int columnSplit_0 = columnSplitString.length();
		char char_toFind = columnSplitString.charAt( 0 );

		for ( ; ( read_serialized_index < totalFileLength ); read_serialized_index++ ) {

			char read_char = fileNodeBufText.charAt( read_serialized_index );
			if ( char_toFind == read_char ) {

				if ( read_column_index >= columnSplit_0 )
					break;

				char_toFind = columnSplitString.charAt( read_column_index++ );
			}
			else {

				if ( read_column_index != 1 ) // found part then dismatch
				{
					read_column_index = 1;
					char_toFind = columnSplitString.charAt( 0 );
				}
			}
		}

		int newOffset = ( read_serialized_index < totalFileLength ) ?
			( read_serialized_index + 1 ) :
			read_serialized_index;

		return newOffset;
	}

	@Override
	public int nextOffset( char[] fileNodeBufText, int read_serialized_start, int totalFileLength, DBSplitters deliver )
	{
		// Scans from read_serialized_start for the column splitter string and returns the index
		// just past it, or totalFileLength if none is found.
		int read_serialized_index = read_serialized_start;
		int read_column_index = 1;
		String columnSplitString = deliver.column();
		int columnSplit_0 = columnSplitString.length();
		char char_toFind = columnSplitString.charAt( 0 );

		for ( ; ( read_serialized_index < totalFileLength ); read_serialized_index++ ) {

			char read_char = fileNodeBufText[read_serialized_index];
			if ( char_toFind == read_char ) {

				// The last splitter char has matched; breaking leaves the index on it, so the +1
				// below steps past it.
				if ( read_column_index >= columnSplit_0 )
					break;

				char_toFind = columnSplitString.charAt( read_column_index++ );
			}
			else {

				if ( read_column_index != 1 ) // found part then dismatch
				{
					// After a partial match fails, the scan rewinds to the char after where that
					// match began. With splitter "ab" and text "aab", the mismatch at index 1
					// rewinds to 0, the loop steps to 1, "ab" is then found at 1..2, and the
					// result is 3.
					read_serialized_index -= read_column_index - 1;
					read_column_index = 1;
					char_toFind = columnSplitString.charAt( 0 );
				}
			}
		}

		// Returns totalFileLength when no splitter was found, and otherwise one past the
		// splitter's last char.
		int newOffset = ( read_serialized_index < totalFileLength ) ?
			( read_serialized_index + 1 ) :
			read_serialized_index;

		return newOffset;
	}

	/**
	 * @param buffer
	 * @param begin
	 * @param maxEndExclude
	 * @return null is return if error<br>
	 *         DataType_ByteArray is new object<br>
	 * 
	 */
	@Override
	public DataType_ByteArray serializedFromByteArray( ArrayX_Byte buffer, int begin, int maxEndExclude )
	{
		int stopExcule = maxEndExclude;
		// The end is clamped to the buffer size, so callers may pass a larger bound.
		if ( stopExcule > buffer.size() )
			stopExcule = buffer.size();

		int beginArg = begin;

		int len = 0;
		int offset = begin;

		// A slice too short for the length prefix returns null. So does the FF FF null marker
		// below, so a stored null array reads back as no object, not as an instance holding null.
		if ( stopExcule - beginArg < Short.BYTES )
			return null;

		len = toInt_ByteASmallX( buffer, offset );
		offset += Short.BYTES;

		// A length of 0 gives a fresh empty instance, and a length running past the clamped end
		// returns null. For example, with buffer size 10, begin 3 and prefix 00 04, offset moves
		// to 5 and the 4 bytes at 5..8 fit before 10, so they are copied.
		if ( len < 0 )
			return null;
		else if ( len == 0 )
			return new DataType_ByteArray();
		else if ( len > stopExcule - offset )
			return null;

		DataType_ByteArray dt = new DataType_ByteArray();

		dt.mMyByteArray = new byte [len];

		int iByte = 0;

		for ( ; iByte < len; iByte++, offset++ ) {
			dt.mMyByteArray[iByte] = buffer.getValueAt( offset );
		}

		return dt;
	}

	/**
	 * Fills currentDT_ShouldBy_This instead of allocating, and returns false wherever the other
	 * variant returns null. The argument must be a DataType_ByteArray or the cast throws.
	 */
	@Override
	public boolean serializedFromByteArray( ArrayX_Byte buffer, int begin, int maxEndExclude, DataType currentDT_ShouldBy_This )
	{
		int stopExcule = maxEndExclude;
		if ( stopExcule > buffer.size() )
			stopExcule = buffer.size();

		int beginArg = begin;

		int len = 0;
		int offset = begin;

		if ( stopExcule - beginArg < Short.BYTES )
			return false;

		len = toInt_ByteASmallX( buffer, offset );
		offset += Short.BYTES;

		if ( len < 0 )
			return false;
		else if ( len == 0 ) {
			( (DataType_ByteArray) currentDT_ShouldBy_This ).setValue( mByteArrayEmpty );

			return true;
		}
		else if ( len > stopExcule - offset )
			return false;

		DataType_ByteArray dt = (DataType_ByteArray) currentDT_ShouldBy_This;

		// The existing array is reused when its size already matches len, so a caller holding it
		// from toByteArray(false) sees it overwritten.
		if ( dt.size() != len )
			dt.mMyByteArray = new byte [len];

		byte[] myByteArray = dt.mMyByteArray;

		int iByte = 0;

		for ( ; iByte < len; iByte++, offset++ ) {
			myByteArray[iByte] = buffer.getValueAt( offset );
		}

		return true;
	}

	/**
	 * @param charBuffer
	 * @param startEnd
	 * @return DataType_ByteArray. If empty range a new DataType_ByteArray("") is return
	 * 
	 */
	@Override
	public DataType_ByteArray serializedFromCharArray( ArrayX_Char charBuffer, int startEnd[], DBSplitters deliver )
	{
		int startIncusive = startEnd[0];
		int stopExclude = startEnd[1];

		if ( stopExclude <= startIncusive )
			return new DataType_ByteArray( "" );

		// columnReplace and lineReplace are the escaped forms that serializedToCharArray writes;
		// the shorter of the two is the least length a range needs to hold any escape.
		String delumedString = deliver.columnReplace();
		String deliverdString = deliver.lineReplace();

		int deliverdMaxLen = Math.min( delumedString.length(), deliverdString.length() );

		if ( ( stopExclude - startIncusive ) < deliverdMaxLen ) {

			// too short to contain any escape
			return new DataType_ByteArray( charBuffer.getRoot(), startEnd );
		}

		// Adds 30 chars of capacity beyond the range to leave room for the replacements below.
		int desireLength = ( stopExclude - startIncusive ) + 30;

		StringBuilder mo = new StringBuilder( desireLength );
		mo.setLength( 0 );

		mo.append( charBuffer.substringX( startEnd[0], startEnd[1] ) );

		int posDeliver = 0;

		// Convert escaped splitters back to column / line splitters

		while ( posDeliver != -1 ) {

			// Column escapes are restored first, then line escapes, and each search resumes at the
			// position of the last replacement.
			posDeliver = mo.indexOf( delumedString, posDeliver );

			if ( posDeliver != -1 ) {

				mo.replace( posDeliver, posDeliver + delumedString.length(), deliver.column() );
			}
		}

		posDeliver = 0;

		while ( posDeliver != -1 ) {

			posDeliver = mo.indexOf( deliverdString, posDeliver );

			if ( posDeliver != -1 ) {

				mo.replace( posDeliver, posDeliver + deliverdString.length(), deliver.line() );
			}
		}

		// Only the low byte of each char of the unescaped text is kept.
		DataType_ByteArray dt = new DataType_ByteArray( mo.toString().toCharArray() );

		return dt;
	}

	@Override
	public void serializedFromDouble( double data )
	{
		// Stores the decimal text, so 1.5 becomes the bytes of "1.5", not the double's binary
		// form.
		String String_fromD = String.valueOf( data );
		serializedFromString( String_fromD );
	}

	@Override
	public void serializedFromLong( long data )
	{
		String mo = String.valueOf( data );
		serializedFromString( mo );
	}

	@Override
	public DataType_ByteArray serializedFromString( String charBuffer, int startEnd[], DBSplitters deliver )
	{
		// Applies the same unescaping as serializedFromCharArray but reads the range from a
		// String; an empty or reversed range yields a new empty instance.
		int startIncusive = startEnd[0];
		int stopExclude = startEnd[1];

		if ( stopExclude <= startIncusive )
			return new DataType_ByteArray( "" );

		String delumedString = deliver.columnReplace();
		String deliverdString = deliver.lineReplace();

		int deliverdMaxLen = Math.min( delumedString.length(), deliverdString.length() );

		if ( ( stopExclude - startIncusive ) < deliverdMaxLen ) {

			// too short to contain any escape
			return new DataType_ByteArray( charBuffer.substring( startEnd[0], startEnd[1] ) );
		}

		int desireLength = ( stopExclude - startIncusive ) + 30;

		StringBuilder mo = new StringBuilder( desireLength );
		mo.setLength( 0 );

		mo.append( charBuffer.substring( startEnd[0], startEnd[1] ) );

		int posDeliver = 0;

		// Convert escaped splitters back to column / line splitters

		while ( posDeliver != -1 ) {

			posDeliver = mo.indexOf( delumedString, posDeliver );

			if ( posDeliver != -1 ) {

				mo.replace( posDeliver, posDeliver + delumedString.length(), deliver.column() );
			}
		}

		posDeliver = 0;

		while ( posDeliver != -1 ) {

			posDeliver = mo.indexOf( deliverdString, posDeliver );

			if ( posDeliver != -1 ) {

				mo.replace( posDeliver, posDeliver + deliverdString.length(), deliver.line() );
			}
		}

		DataType_ByteArray dt = new DataType_ByteArray( mo.toString().toCharArray() );

		return dt;
	}

	@Override
	public void serializedFromString( String fromString )
	{
		// Null and empty strings give the shared empty array, never null.
		mMyByteArray = ( fromString == null || fromString.length() == 0 ) ? mByteArrayEmpty
			: ( toByteA_StripHighByte( fromString.toCharArray() ) );
	}

	@Override
	public void serializedFromString_WithPreProcessing( String charBuffer, Formatter_DataType rule )
	{
		UtilzForDB.serializedFromString_WithPreProcessing_Default( charBuffer, this, rule );
	}

	/**
	 * Writes a 2-byte length followed by the bytes; a null array is written as length -1<br>
	 * return nextOffset<br>
	 * 
	 */
	@Override
	public int serializedToByteArray( ArrayX_Byte buffer, int offset )
	{
		// Layout: a 2-byte big-endian length, then the bytes. Lengths must stay at or below 65534
		// to read back, because 65535 (0xFFFF) reads back as -1, the null marker.
		int offsetResult = 0;

		int len = 0;

		// For a null array, writes cMySizeSerialized (-1) through a byte cast twice, giving FF FF,
		// which toInt_ByteASmallX reads back as -1. The buffer is grown first so both writes fit.
		if ( mMyByteArray == null ) {

			len = cMySizeSerialized;

			if ( buffer.length() < ( offset + Short.BYTES ) )
				buffer.setLength( offset + Short.BYTES );

			int p1_Length = offset;
			int p0_Length = offset + 1;

			offset += Short.BYTES;

			offsetResult = offset;

			buffer.setValueAt( p1_Length, (byte) len );
			buffer.setValueAt( p0_Length, (byte) len );

			return offsetResult;
		}
		else {
			len = mMyByteArray.length;

			// An empty array writes 00 00 and no data, so it takes two bytes, the same as null.
			if ( mMyByteArray.length == 0 ) {
				if ( buffer.length() < ( offset + Short.BYTES ) )
					buffer.setLength( offset + Short.BYTES );
				
				int p1_Length = offset;
				int p0_Length = offset + 1;
				
				offset += Short.BYTES;

				buffer.setValueAt( p1_Length, (byte) len );
				buffer.setValueAt( p0_Length, (byte) len );

			}
			else {
				// For example, three bytes at offset 4 grow the buffer to at least 9, write 00 03
				// at 4 and 5, put the data at 6 to 8, and return 9.
				if ( buffer.length() < ( mMyByteArray.length + Short.BYTES + offset ) )
					buffer.setLength( mMyByteArray.length + Short.BYTES + offset );

				int p1_Length = ( len >> 8 ) & 0xFF;
				int p0_Length = ( len >> 0 ) & 0xFF;

				buffer.setValueAt( offset++, (byte) p1_Length );
				buffer.setValueAt( offset++, (byte) p0_Length );

				int offsetMyString = offset;

				offset += len;

				// s1 marks where the data starts, so offsetMyString - s1 indexes mMyByteArray from
				// 0.
				for ( int s1 = offsetMyString; offsetMyString < offset; offsetMyString++ ) {

					buffer.setValueAt( offsetMyString, mMyByteArray[offsetMyString - s1] );
				}
			}

			offsetResult = offset;
		}
		
		return offsetResult;
	}

	@Override
	public int serializedToCharArray( ArrayX_Char xvar, int offset, DBSplitters deliver )
	{
		// toCharA_NoHighByte sign-extends, so bytes 0x80 and above become chars 0xFF80 and above.
		// It returns an empty array for null input, so null and empty values both write nothing
		// and return offset unchanged.
		char[] result = toCharA_NoHighByte( mMyByteArray );

		if ( result == null )
			return offset;
		else if ( result.length == 0 )
			return offset;

		StringBuilder mo = new StringBuilder( result.length + 30 );

		mo.setLength( 0 );
		mo.append( result );

		int posDeliver = 0;

		String deliverString = deliver.column();

		// Escape column splitters
		while ( posDeliver < mo.length() ) {

			posDeliver = mo.indexOf( deliverString, posDeliver );

			if ( posDeliver == -1 )
				break;

			// Stepping past the inserted columnReplace keeps the search from rescanning text it
			// has just written.
			mo.replace( posDeliver, posDeliver + deliverString.length(), deliver.columnReplace() );

			posDeliver += deliver.columnReplace().length(); // Go for more char
		}

		deliverString = deliver.line();

		posDeliver = 0;

		// Escape line splitters
		while ( posDeliver != -1 ) {

			// Line splitters are escaped after column splitters, the same order in which
			// serializedFromString restores them.
			posDeliver = mo.indexOf( deliverString, posDeliver );

			if ( posDeliver != -1 ) {

				mo.replace( posDeliver, posDeliver + deliverString.length(), deliver.lineReplace() );
			}
		}

		// Grows xvar only when the escaped text would run past its length, then copies the chars
		// from offset and returns the offset after the last char.
		if ( xvar.length() < offset + mo.length() ) {
			xvar.setLength( offset + mo.length() );
		}

		for ( int iChar = 0; iChar < mo.length(); iChar++ ) {
			xvar.setValueAt( offset++, mo.charAt( iChar ) );

		}

		return offset;
	}

	@Override
	public double serializedToDouble()
	{
		// Parsing is left to DataType_DoublePre6.convertFrom, which is given this value; 0.0 is
		// only what the helper holds before that call.
		DataType_DoublePre6 dtDouble0 = new DataType_DoublePre6( 0.0 );
		dtDouble0.convertFrom( this );
		return dtDouble0.toDouble();
	}

	@Override
	public long serializedToLong()
	{
		// Parsing is likewise left to DataType_Long.convertFrom, which is given this value.
		DataType_Long dtLong0 = new DataType_Long( 0L );
		dtLong0.convertFrom( this );
		return dtLong0.toLong();
	}

	@Override
	public String serializedToString()
	{
		// Null and empty both give "", so equals treats a null array as equal to another type
		// whose text is empty.
		return ( mMyByteArray == null || mMyByteArray.length == 0 ) ? ""
			: String.valueOf( toCharA_NoHighByte( mMyByteArray ) );
	}

	@Override
	public String serializedToString_WithPostProcessing( Formatter_DataType rule )
	{
		return UtilzForDB.serializedToString_WithPostProcessing_Default( this, rule );
	}

	@Override
	public void setValue( DataType value )
	{
		// value must be a DataType_ByteArray or the cast throws. Its bytes are copied, reusing
		// this array when the lengths match, and a null or empty source gives the shared empty
		// array.
		DataType_ByteArray dt = (DataType_ByteArray) value;

		byte[] byteA = dt.mMyByteArray;

		if ( byteA == null || byteA.length == 0 ) {
			mMyByteArray = mByteArrayEmpty;
		}
		else {

			int len = byteA.length;

			if ( mMyByteArray == null || mMyByteArray.length != len )
				mMyByteArray = new byte [len];

			for ( int iByte = 0; iByte < len; iByte++ ) {
				mMyByteArray[iByte] = byteA[iByte];
			}
		}
	}

	public void setValue( ArrayX_Byte byteA, int from, int to )
	{
		// A bad range, such as from > to or to past the size, stores the empty array instead of
		// throwing; from == to also gives a zero-length array.
		if ( byteA == null || byteA.size() == 0 || from < 0 || to > byteA.size() || from > to )
			mMyByteArray = mByteArrayEmpty;
		else {

			int len = to - from;

			if ( mMyByteArray == null || mMyByteArray.length != len )
				mMyByteArray = new byte [len];

			for ( int iByte = from; iByte < to; iByte++ ) {
				mMyByteArray[iByte - from] = byteA.getValueAt( iByte );
			}
		}
	}

	public void setValue( byte[] byteA )
	{
		if ( byteA == null || byteA.length == 0 )
			mMyByteArray = mByteArrayEmpty;
		else {

			int len = byteA.length;

			if ( mMyByteArray == null || mMyByteArray.length != len )
				mMyByteArray = new byte [len];

			for ( int iByte = 0; iByte < len; iByte++ ) {
				mMyByteArray[iByte] = byteA[iByte];
			}
		}
	}

	/**
	 * Direct reference param value<br>
	 * 
	 * @param byteA
	 */
	public void setValue_Direct( byte[] byteA )
	{
		// Keeps the caller's array itself, so later changes to it show up in this value; null
		// becomes the shared empty array.
		if ( byteA == null )
			mMyByteArray = mByteArrayEmpty;
		else
			mMyByteArray = byteA;
	}

	public int size()
	{
		// A null array counts as 0 bytes.
		return ( mMyByteArray == null ) ? 0 : mMyByteArray.length;
	}

	@Override
	public int sizeDataType()
	{
		return cMySizeSerialized;
	}

	public final char[] stringToCharArray( String s )
	{
		return s.toCharArray();
	}

	public byte[] toByteArray( boolean copy )
	{
		// With copy false the internal array is returned, and changes made through it alter this
		// value. Null and empty both return the shared empty array.
		boolean isEmpty = ( mMyByteArray == null || mMyByteArray.length == 0 ) ? true : false;

		if ( isEmpty )
			return mByteArrayEmpty;

		return ( copy ) ? Arrays.copyOf( mMyByteArray, mMyByteArray.length ) : mMyByteArray;
	}

	public char[] toCharArray()
	{
		// Unlike serializedToString, a null array gives null here; bytes are sign-extended as in
		// toCharA_NoHighByte.
		if ( mMyByteArray == null )
			return null;

		return toCharA_NoHighByte( mMyByteArray );
	}

	@Override
	public String toString()
	{
		if ( mMyByteArray == null )
			return null;
		
		return String.valueOf( mMyByteArray );
	}

	@Override
	public Object toValue()
	{
		// Returns the internal array itself, or null after free(); compareTo casts this result to
		// byte[].
		return mMyByteArray;
	}

}
