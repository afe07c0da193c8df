/*
 * Holds an int array column value for a lightweight database and converts it between the in-memory
 * array, a binary layout and delimited text. The binary layout is a 2-byte big-endian count
 * followed by that many 4-byte ints. The byte writer emits a count of -1 for a null array and 0
 * for an empty one, and the byte readers give null or an empty value for those. Text joins decimal
 * values with a separator: "|" for serializedToString/serializedFromString, the splitter's array()
 * string for the splitter-based methods. Comparison orders by length first, then element by
 * element. Several methods cast the other DataType to DataType_IntArray, so they expect the same
 * concrete type.
 */
package com.gartano.android.database_lite;

import com.gartano.android.utilities.ArrayX_Byte;
import com.gartano.android.utilities.ArrayX_Char;
import com.gartano.android.utilities.ArrayX_Int;

import java.util.Arrays;

@SuppressWarnings("WeakerAccess")
public class DataType_IntArray implements DataType {
	public static final boolean PREFS_LOGD = true;
	
	/**
	 * Shared zero-length array used as the empty value by constructors, setters and toIntArray;
	 * many instances may point at this same object.
	 */
	private static final int[] emptyArray = new int[0];
	/**
	 * Prototype whose serializedFromString/serializedFromCharArray parse each separated cell when
	 * an array is read from text.
	 */
	private static final DataType_Int intType = new DataType_Int(0);
	private static final DataType_IntArray emptyInstance = new DataType_IntArray();
	
	/**
	 * Starts as the shared empty array; constructors that reject their input leave it that way.
	 * Only free() and the private byte constructor can make it null, which isNull reports
	 * separately from isEmpty.
	 */
	private int[] values = emptyArray;
	
	// ------------ Constructor
	public DataType_IntArray() {}
	/**
	 * Deep copy: a null or empty source leaves the shared empty array, otherwise the elements are
	 * copied so the two instances never share storage.
	 */
	public DataType_IntArray( DataType_IntArray src ) {
		if( src == null || src.length() <= 0 ) return;
		
		this.values = Arrays.copyOf( src.values, src.values.length );
	}
	/**
	 * Copies the half-open range [limit[0], limit[1]) with Arrays.copyOfRange, which pads with
	 * zeros past the source end; e.g. src {5,6,7} and limit {1,4} give {6,7,0}. The limit array is
	 * used without a null check.
	 */
	public DataType_IntArray( final int[] src, final int[] limit_Offset_inclusive_exclusive ) {
		if( src == null || src.length <= 0 ) return;
		this.values = Arrays.copyOfRange( src, limit_Offset_inclusive_exclusive[0], limit_Offset_inclusive_exclusive[1] );
	}
	/**
	 * When the flag is true the array is copied; when false the caller's array is kept as is, so
	 * later writes through either reference show up in both.
	 */
	public DataType_IntArray( final int[] srcAndDestInNew, final boolean fromStart_toStart_inclusive_exclusive ) {
		if( srcAndDestInNew == null || srcAndDestInNew.length <= 0 ) return;
		this.values =
			fromStart_toStart_inclusive_exclusive
				? Arrays.copyOf( srcAndDestInNew, srcAndDestInNew.length )
				: srcAndDestInNew;
	}
	/**
	 * Parses delimited text from a char range. A null limit means the whole array; an empty range,
	 * a negative start or an end past the array leaves the value empty. A null or empty separator
	 * defaults to "|".
	 */
	public DataType_IntArray( final char[] src, int[] limit_Offset_inclusive_exclusive, String separator ) {
		if( src == null || src.length <= 0 ) return;
		if( limit_Offset_inclusive_exclusive == null )  limit_Offset_inclusive_exclusive = new int[]{ 0, src.length };
		if( limit_Offset_inclusive_exclusive[1] - limit_Offset_inclusive_exclusive[0] <= 0 ) return;
		if( limit_Offset_inclusive_exclusive[0] < 0 ) return;
		if( limit_Offset_inclusive_exclusive[1] > src.length ) return;
		if( separator == null || separator.length() <= 0 ) separator = "|";
		this.values = toIntA( src, limit_Offset_inclusive_exclusive, separator );
	}
	/**
	 * String counterpart of the char[] parser, with the same range checks and "|" default before
	 * delegating to toIntA.
	 */
	public DataType_IntArray( final String src, int[] limit_Offset_inclusive_exclusive, String separator ) {
		if( src == null || src.length() <= 0 ) return;
		if( limit_Offset_inclusive_exclusive == null )  limit_Offset_inclusive_exclusive = new int[]{ 0, src.length() };
		if( limit_Offset_inclusive_exclusive[1] - limit_Offset_inclusive_exclusive[0] <= 0 ) return;
		if( limit_Offset_inclusive_exclusive[0] < 0 ) return;
		if( limit_Offset_inclusive_exclusive[1] > src.length() ) return;
		if( separator == null || separator.length() <= 0 ) separator = "|";
		this.values = toIntA( src, limit_Offset_inclusive_exclusive, separator );
	}
	/**
	 * StringBuilder counterpart of the char[] parser, with the same range checks and default
	 * separator.
	 */
	public DataType_IntArray( final StringBuilder src, int[] limit_Offset_inclusive_exclusive, String separator ) {
		if( src == null || src.length() <= 0 ) return;
		if( limit_Offset_inclusive_exclusive == null )  limit_Offset_inclusive_exclusive = new int[]{ 0, src.length() };
		if( limit_Offset_inclusive_exclusive[1] - limit_Offset_inclusive_exclusive[0] <= 0 ) return;
		if( limit_Offset_inclusive_exclusive[0] < 0 ) return;
		if( limit_Offset_inclusive_exclusive[1] > src.length() ) return;
		if( separator == null || separator.length() <= 0 ) separator = "|";
		this.values = toIntA( src, limit_Offset_inclusive_exclusive, separator );
	}
	/**
	 * Used by newInstance(byte[]); ranges shorter than the 2-byte count header leave the value
	 * empty. toIntA can return null for a negative count, which makes this instance null rather
	 * than empty.
	 */
	private DataType_IntArray( final byte[] src, final int[] limit_Offset_inclusive_exclusive ) {
		if( limit_Offset_inclusive_exclusive[1] - limit_Offset_inclusive_exclusive[0] < 2 ) return;
		this.values = toIntA( src, limit_Offset_inclusive_exclusive  );
	}
	
	
	/** ************************************************************************************
	 *          Getter, Setter, Converter
	 *  *********************************************************************************** */
	public int size() {
		// Treats null as zero length, so a freed instance reports size 0 and length() follows.
		if( this.values == null ) return 0;
		return this.values.length;
	}
	/**
	 * True for null, empty or all-zero contents; e.g. {0,0} is blank and {0,3} is not.
	 */
	public boolean isBlank() {
		int length = length();
		if( length <= 0 ) return true;
		
		for( int i=0; i<length; i++ ) {
			if( values[i]!=0 )  return false;
		}
		return true;
	}
	public int length() { return size(); }
	
	/**
	 * Null or empty input resets to the shared empty array. With the flag false the caller's array
	 * is stored without copying. With true the elements are copied, reusing the current buffer
	 * when its length already matches to avoid an allocation.
	 */
	public void setValue(final int[] srcAndDestInNew, final boolean fromStart_toStart_inclusive_exclusive ) {
		if( srcAndDestInNew ==null || srcAndDestInNew.length ==0 ) {
			this.values = emptyArray;
			return;
		}
		if( !fromStart_toStart_inclusive_exclusive )
			this.values = srcAndDestInNew;
		else {
			final int srcLength = srcAndDestInNew.length;
			if( this.values ==null || this.values.length !=srcLength )  this.values = new int[ srcLength ];
			for( int i=0; i<srcLength; i++ )  this.values[i] = srcAndDestInNew[i];
		}
	}
	
	/**
	 * A null or empty value both return the shared empty array, so callers cannot tell a freed
	 * instance from an empty one here. With newReference false the internal array itself is
	 * returned and writes to it change this instance.
	 */
	public int[] toIntArray( boolean newReference ) {
		boolean hasValue = (this.values !=null && this.values.length!=0);
		if( !hasValue )
			return emptyArray;
		
		if( newReference )
			return Arrays.copyOf( this.values, this.values.length );
		
		return this.values;
	}
	
	public int compareTo( final int[] other ) {
		return DataType_IntArray.compareTo( this.values, other );
	}
	/**
	 * A limit of zero or less falls back to comparing whole arrays.
	 */
	public int compareTo( final int[] other, final int limit ) {
		if( limit <= 0 )  return compareTo( other );
		
		return DataType_IntArray.compareTo( this.values, other, limit );
	}
	
	
	/** ************************************************************************************
	 *          DataType - Serialize & Convert & etc... Implementation
	 *  *********************************************************************************** */
	@Override public boolean canConvertViaNumeric() { return false; }
	/**
	 * A null argument sorts this instance after it. Any other DataType is cast to
	 * DataType_IntArray and so throws ClassCastException if it is a different type.
	 */
	@Override public int compareTo( final DataType other ) {
		if( other ==null )  return 1;
		
		DataType_IntArray src = (DataType_IntArray) other;
		return DataType_IntArray.compareTo( this.values, src.values );
	}
	/**
	 * Same cast as the unlimited form; the limit caps how many leading elements count.
	 */
	@Override public int compareTo( DataType other, int limit ) {
		if( limit <= 0 )  return compareTo(other);
		
		DataType_IntArray src = (DataType_IntArray) other;
		return DataType_IntArray.compareTo( this.values, src.values, limit );
	}
	@Override public int comsumeColumn() { return 1; }
	/**
	 * For the same type id, the source's internal array is taken without copying, so both
	 * instances then share it. Any other type goes through its serializedToString text, which is
	 * parsed as "|"-separated ints.
	 */
	@Override public void convertFrom( DataType fromOther ) {
		if( fromOther.getDataTypeID() ==this.getDataTypeID() ) this.values = ((DataType_IntArray)fromOther).toIntArray(false);
		else this.serializedFromString(fromOther.serializedToString());
	}
	@Override public void free() {
		this.values = null;
	}
	@Override public int getDataTypeID() {
		return 12;
	}
	/**
	 * Two bytes is the count header alone, the smallest record the byte layout can hold.
	 */
	@Override public int getDataTypeSizeMinForSteamByteArray() {
		return 2;
	}
	/**
	 * Only a non-null zero-length array counts as empty; a null array is reported by isNull
	 * instead.
	 */
	@Override public boolean isEmpty() {
		return this.values!=null && this.values.length==0;
	}
	@Override public boolean isNull() {
		return this.values==null;
	}
	@Override public void equalsImplementMeToo() {
	}
	@Override public DataType_IntArray newCopy() {
		return new DataType_IntArray( this );
	}
	@Override public DataType_IntArray newEmpty() {
		return new DataType_IntArray();
	}
	@Override public DataType_IntArray newInstance(byte[] src, int[] limit_Offset_inclusive_exclusive) {
		return new DataType_IntArray( src, limit_Offset_inclusive_exclusive );
	}
	/**
	 * The splitter's array() string separates elements; the column splitter is used only by
	 * nextOffset.
	 */
	@Override public DataType_IntArray newInstance(String src, int[] limit_Offset_inclusive_exclusive, DBSplitters splitter) {
		return new DataType_IntArray( src, limit_Offset_inclusive_exclusive, splitter.array() );
	}
	@Override public DataType_IntArray newInstance(char[] src, int[] limit_Offset_inclusive_exclusive, DBSplitters splitter) {
		return new DataType_IntArray( src, limit_Offset_inclusive_exclusive, splitter.array() );
	}
	/**
	 * Returns the byte offset just past this record, or -1 when fewer than 2 bytes remain. A count
	 * of zero or the null marker -1 occupies only the header; e.g. a count of 3 at offset 10 ends
	 * at 10 + 2 + 3*4 = 24.
	 */
	@Override public int nextOffset(ArrayX_Byte buff, int offsetReadByte) {
		if( (buff.size() - offsetReadByte) < 2 )  return -1;
		
		int countIntegerItem =
			DataType_IntArray.toInt_ByteASmall( buff, offsetReadByte );
		return
			countIntegerItem <= 0
				? offsetReadByte + 2
				: offsetReadByte + 2 + countIntegerItem * 4;
	}
	/**
	 * Finds the column splitter in table[cellStart, cellEnd) and returns the index just past its
	 * last character, or cellEnd if none is found. After a partial match fails, the scan restarts
	 * one past where the partial match began: for "a,,;b" and splitter ",;" the ',' at 1 is
	 * abandoned at 2, the match restarts at 2 and the method returns 4.
	 */
	@Override public int nextOffset(final String table, int cellStart, final int cellEnd, DBSplitters splitternByThis ) {
		String columnSplitter = splitternByThis.column();
		final int length = columnSplitter.length();
		int i = 1; char splitter_current_charater = columnSplitter.charAt(0);
		while(cellStart < cellEnd ) {
			if( splitter_current_charater ==table.charAt( cellStart ) ) {
				if( i>=length ) return cellStart + 1;
				
				splitter_current_charater = columnSplitter.charAt(i++);
			}
			else if( i != 1 ) {
				cellStart -= i - 1;
				splitter_current_charater = columnSplitter.charAt(0);
				i = 1;
			}
			cellStart++;
		}
		
		return cellEnd;
	}
	/**
	 * char[] twin of the String scan above, with the same restart-after-partial-match rule and the
	 * same return values.
	 */
	@Override public int nextOffset(final char[] table, int cellStart, final int cellEnd, DBSplitters splitternByThis ) {
		final String columnSplitter = splitternByThis.column();
		final int length = columnSplitter.length();
		int i=1; char splitter_current_charater = columnSplitter.charAt(0);
		while(cellStart < cellEnd ) {
			if( splitter_current_charater ==table[cellStart] ) {
				if( i>=length ) return cellStart + 1;
				
				splitter_current_charater = columnSplitter.charAt(i++);
			}
			else if( i != 1 ) {
				cellStart -= i - 1;
				splitter_current_charater = columnSplitter.charAt(0);
				i = 1;
			}
			cellStart++;
		}
		
		return cellEnd;
	}
	/**
	 * Decodes one record from bytes [start, endOfset). The count is read big-endian as a signed
	 * short, so a stored -1 yields null and 0 yields an empty instance. Null is also returned when
	 * the count's 4-byte elements would run past endOfset; e.g. start 0 and count 2 need endOfset
	 * of at least 10. The decoded array is wrapped without a further copy.
	 */
	public DataType_IntArray serializedFromByteArray(final byte[] fromBytes, final int start, final int endOfset) {
		// check_min_length
		final int length = endOfset - start;
		if( length < 2 ) return null;
		
		int startTemp = start;
		// [ Length ] : 2byte
		short itemCount = (short) (((fromBytes[ startTemp ] & 0xFF) << 8) | (fromBytes[ ++startTemp ] & 0xFF)); ++startTemp;
		
		if( itemCount <0 ) return null;
		if( itemCount ==0 ) return new DataType_IntArray();
		
		// check_min_length_again
		if( itemCount *4 + startTemp > endOfset )  return null;
		
		// [ Data ]
		int [] temp = new int[ itemCount ];
		// A single two-slot window is reused for every element to avoid an allocation per int.
		int[] limit_Offset_inclusive_exclusive = new int[2];
		for( int i=0; i<itemCount; i++ ) {
			limit_Offset_inclusive_exclusive[0] = startTemp;
			startTemp += 4;
			limit_Offset_inclusive_exclusive[1] = startTemp;
			temp[i] = DataType_Int.toInt( fromBytes, limit_Offset_inclusive_exclusive );
			
			startTemp = limit_Offset_inclusive_exclusive[1];
		}
		return new DataType_IntArray( temp, false );
	}
	/**
	 * Same decoding as the byte[] overload but read from an ArrayX_Byte.
	 */
	@Override public DataType_IntArray serializedFromByteArray(final ArrayX_Byte fromBytes, final int start, final int endOfset) {
		// check_min_length
		final int length = endOfset - start;
		if( length < 2 ) return null;
		
		int startTemp = start;
		// [ Length ] : 2byte
		short itemCount = (short) (((fromBytes.getValueAt(startTemp) & 0xFF) << 8) | (fromBytes.getValueAt( ++startTemp ) & 0xFF)); ++startTemp;
		
		if( itemCount <0 ) return null;
		if( itemCount ==0 ) return new DataType_IntArray();
		
		// check_min_length_again
		if( itemCount *4 + startTemp > endOfset )  return null;
		
		// [ Data ]
		int [] temp = new int[ itemCount ];
		int[] limit_Offset_inclusive_exclusive = new int[2];
		for( int i=0; i<itemCount; i++ ) {
			limit_Offset_inclusive_exclusive[0] = startTemp;
			startTemp += 4;
			limit_Offset_inclusive_exclusive[1] = startTemp;
			temp[i] = DataType_Int.toInt( fromBytes, limit_Offset_inclusive_exclusive );
			
			startTemp = limit_Offset_inclusive_exclusive[1];
		}
		return new DataType_IntArray( temp, false );
	}
	/**
	 * Index 0 of the array is both input start and output resume position. On return it holds
	 * endOfset when the header or data is cut short, the position right after the header for a
	 * negative or zero count, and the position after the last element on success.
	 */
	public DataType_IntArray serializedFromByteArray_WithNextOffset(final ArrayX_Byte fromBytes, final int[] startAndIn_endOfset_End_out_UpdatedStart, final int endOfset) {
		// check_min_length
		int startTemp = startAndIn_endOfset_End_out_UpdatedStart[0];
		final int length = endOfset - startTemp;
		if( length < 2 ) {
			startAndIn_endOfset_End_out_UpdatedStart[0] = endOfset;
			return null;
		}
		
		// [ Length ] : 2byte
		short itemCount = (short) (((fromBytes.getValueAt(startTemp) & 0xFF) << 8) | (fromBytes.getValueAt( ++startTemp ) & 0xFF)); ++startTemp;
		
		if( itemCount <0 ) {
			startAndIn_endOfset_End_out_UpdatedStart[0] = startTemp;
			return null;
		}
		if( itemCount ==0 ) {
			startAndIn_endOfset_End_out_UpdatedStart[0] = startTemp;
			return new DataType_IntArray();
		}
		
		// check_min_length_again
		if( itemCount *4 + startTemp > endOfset )  {
			startAndIn_endOfset_End_out_UpdatedStart[0] = endOfset;
			return null;
		}
		
		// [ Data ]
		int [] temp = new int[ itemCount ];
		int[] limit_Offset_inclusive_exclusive = new int[2];
		for( int i=0; i<itemCount; i++ ) {
			limit_Offset_inclusive_exclusive[0] = startTemp;
			startTemp += 4;
			limit_Offset_inclusive_exclusive[1] = startTemp;
			temp[i] = DataType_Int.toInt( fromBytes, limit_Offset_inclusive_exclusive );
			
			startTemp = limit_Offset_inclusive_exclusive[1];
		}
		// After the loop limit[1] equals startTemp, the end of the last 4-byte element.
		startAndIn_endOfset_End_out_UpdatedStart[0] = limit_Offset_inclusive_exclusive[1];
		return new DataType_IntArray( temp, false );
	}
	/**
	 * Decodes in place into dest, which must be a DataType_IntArray. It returns false and leaves
	 * dest untouched when the record is short, the count is negative or the data is truncated.
	 * dest's array is reused when its size already equals the count, so no allocation occurs on
	 * repeated reads of same-length records.
	 */
	@Override public boolean serializedFromByteArray(final ArrayX_Byte fromBytes, int start, final int endOfset, DataType dest) {
		// check_min_length
		final int length = endOfset - start;
		if( length < 2 ) return false;
		
		int startTemp = start;
		// [ Length ] : 2byte
		short itemCount = (short) (((fromBytes.getValueAt(startTemp) & 0xFF) << 8) | (fromBytes.getValueAt( ++startTemp ) & 0xFF)); ++startTemp;
		
		if( itemCount <0 ) return false;
		if( itemCount ==0 ) {
			((DataType_IntArray)dest).setValue( emptyArray, false );
			return true;
		}
		
		// check_min_length_again
		if( itemCount *4 + startTemp > endOfset )  return false;
		
		// [ Data ]
		DataType_IntArray typeTemp = (DataType_IntArray)dest;
		// size() reports 0 for a null array, so a freed dest always gets a fresh buffer here.
		if( typeTemp.size() != itemCount )
			typeTemp.values = new int[ itemCount ];
		int [] temp = typeTemp.values;
		
		int[] limit_Offset_inclusive_exclusive = new int[2];
		for( int i=0; i<itemCount; i++ ) {
			limit_Offset_inclusive_exclusive[0] = startTemp;
			startTemp += 4;
			limit_Offset_inclusive_exclusive[1] = startTemp;
			temp[i] = DataType_Int.toInt( fromBytes, limit_Offset_inclusive_exclusive );
			
			startTemp = limit_Offset_inclusive_exclusive[1];
		}
		return true;
	}
	@Override @SuppressWarnings("Duplicates")
	public DataType_IntArray serializedFromCharArray(ArrayX_Char table, int[] limit_Offset_inclusive_exclusive, DBSplitters splitternByThis ) {
		int length = limit_Offset_inclusive_exclusive[1] - limit_Offset_inclusive_exclusive[0];
		if( length<=0 ) return null;
		
		int indexInLenInclusiveOffExclusive = limit_Offset_inclusive_exclusive[0];
		// Clamps the range end to the table length so a limit past the data cannot index beyond
		// it.
		int indexEndInLenInclusiveOffExclusive = Math.min( table.length(), limit_Offset_inclusive_exclusive[1] );
		
		DataType_Int tempType;
		int indexCatch = -1;
		int[] temp_limit_Offset_inclusive_exclusive = new int[2];
		ArrayX_Int arrayInt = new ArrayX_Int(10);
		String columnSplitter = splitternByThis.array();
		while( indexInLenInclusiveOffExclusive <= indexEndInLenInclusiveOffExclusive ) {
			// Update dest
			temp_limit_Offset_inclusive_exclusive[0] = indexInLenInclusiveOffExclusive;
			
			// ******** 2.1. Catch Table [start, end] of The Cell which the "table[i]" points to.
			/* e.g: columnSplitter = "," --or--
			*           columnSplitter = "|,|"  */
			indexCatch = table.indexOfX( columnSplitter, indexInLenInclusiveOffExclusive, indexEndInLenInclusiveOffExclusive );
			// A separator found past the range end is treated as the range end, so the cell stops
			// at the limit.
			if( indexCatch > indexEndInLenInclusiveOffExclusive ) indexCatch = indexEndInLenInclusiveOffExclusive;
			if( indexCatch !=-1 ) {
				temp_limit_Offset_inclusive_exclusive[1] = indexCatch;
				if( (tempType = DataType_IntArray.intType.serializedFromCharArray(table,temp_limit_Offset_inclusive_exclusive, splitternByThis)) ==null )  return null;
				arrayInt.setValueAppend( tempType.toInt() );
				
				// Skips the full separator length so multi-character separators such as "|,|" are
				// not re-read as data.
				indexInLenInclusiveOffExclusive = indexCatch + columnSplitter.length();
			}
			else {
				temp_limit_Offset_inclusive_exclusive[1] = indexEndInLenInclusiveOffExclusive;
				if( (tempType = DataType_IntArray.intType.serializedFromCharArray(table,temp_limit_Offset_inclusive_exclusive, splitternByThis)) ==null )  return null;
				arrayInt.setValueAppend( tempType.toInt() );
				break;
			}
		}
		return new DataType_IntArray( arrayInt.toArray(), false );
	}
	/**
	 * String counterpart of serializedFromCharArray. String.indexOf searches the whole string, so
	 * a separator past the range is clamped to the range end. For "1|2|3" over [0,3], the
	 * separator at 3 ends the piece [2,3], the next start 4 exits the loop and the result is
	 * {1,2}.
	 */
	@Override public DataType_IntArray serializedFromString(String table, int[] limit_Offset_inclusive_exclusive, DBSplitters splitternByThis) {
		int length = limit_Offset_inclusive_exclusive[1] - limit_Offset_inclusive_exclusive[0];
		if( length<=0 ) return null;
		
		int indexInLenInclusiveOffExclusive = limit_Offset_inclusive_exclusive[0];
		int indexEndInLenInclusiveOffExclusive = Math.min( table.length(), limit_Offset_inclusive_exclusive[1] );
		
		DataType_Int tempType;
		int indexCatch = -1;
		int[] temp_limit_Offset_inclusive_exclusive = new int[2];
		ArrayX_Int arrayInt = new ArrayX_Int(10);
		String columnSplitter = splitternByThis.array();
		while( indexInLenInclusiveOffExclusive <= indexEndInLenInclusiveOffExclusive ) {
			// Update dest
			temp_limit_Offset_inclusive_exclusive[0] = indexInLenInclusiveOffExclusive;
			
			// ******** 2.1. Catch Table [start, end] of The Cell which the "table[i]" points to.
			/* e.g: columnSplitter = "," --or--
			*           columnSplitter = "|,|"  */
			indexCatch = table.indexOf(columnSplitter, indexInLenInclusiveOffExclusive);
			if( indexCatch > indexEndInLenInclusiveOffExclusive )  indexCatch = indexEndInLenInclusiveOffExclusive;
			if( indexCatch !=-1 ) {
				temp_limit_Offset_inclusive_exclusive[1] = indexCatch;
				if( (tempType = DataType_IntArray.intType.serializedFromString(table,temp_limit_Offset_inclusive_exclusive, splitternByThis)) ==null )  return null;
				arrayInt.setValueAppend( tempType.toInt() );
				
				indexInLenInclusiveOffExclusive = indexCatch + columnSplitter.length();
			}
			else {
				temp_limit_Offset_inclusive_exclusive[1] = indexEndInLenInclusiveOffExclusive;
				if( (tempType = DataType_IntArray.intType.serializedFromString(table,temp_limit_Offset_inclusive_exclusive,splitternByThis)) ==null )  return null;
				arrayInt.setValueAppend( tempType.toInt() );
				break;
			}
		}
		return new DataType_IntArray( arrayInt.toArray(), false );
	}
	/**
	 * Stores a one-element array using Java's double-to-int cast, which drops the fraction toward
	 * zero (3.9 becomes 3), maps NaN to 0 and saturates out-of-range values.
	 */
	@Override public void serializedFromDouble(double dest) {
		values = new int[] { (int) dest };
	}
	/**
	 * Stores a one-element array keeping only the low 32 bits of the long; e.g. 4294967297 becomes
	 * 1.
	 */
	@Override public void serializedFromLong(long dest) {
		values = new int[] { (int) dest };
	}
	/**
	 * Always parses with "|", the same separator serializedToString writes, so the two round-trip.
	 */
	@Override public void serializedFromString(String top) {
		this.values = toIntA(top, new int[]{0, top.length()}, "|" );
	}
	@Override public void serializedFromString_WithPreProcessing(String top, Formatter_DataType formatter) {
		UtilzForDB.serializedFromString_WithPreProcessing_Default( top, this, formatter );
	}
	/**
	 * Writes at indexUpdateFROM, growing top when needed, and returns the index just past the
	 * written bytes. A null array writes FF FF, which the readers here decode as count -1 and so
	 * as null. An empty array writes 00 00. The readers take the count as a signed short, so only
	 * lengths up to 32767 read back as positive.
	 */
	@Override public int serializedToByteArray(ArrayX_Byte top, int indexUpdateFROM) {
		int i;
		if( values ==null ) {
			if( top.length() < (indexUpdateFROM + 2) )  top.setLength( indexUpdateFROM + 2 );
			top.setValueAt( indexUpdateFROM, (byte) -1 );
			indexUpdateFROM++;
			top.setValueAt( indexUpdateFROM, (byte) -1 );
			return indexUpdateFROM + 1;
		}
		else {
			int length = values.length;
			if( length ==0 ) {
				if( top.length() < (indexUpdateFROM + 2) )  top.setLength( indexUpdateFROM + 2 );
				top.setValueAt( indexUpdateFROM, (byte) 0 );
				indexUpdateFROM++;
				top.setValueAt( indexUpdateFROM, (byte) 0 );
				return indexUpdateFROM + 1;
			}
			else {
				// Reserves the whole record up front: for {1,2} written at 0 that is 2 + 2*4 = 10
				// bytes.
				final int iCountEnd = 2 + length*4 + indexUpdateFROM;
				if( top.length() < iCountEnd ) top.setLength( iCountEnd );
				
				// The pre-increment puts the high count byte at the original index and the low
				// byte at the next one, leaving the index two past the start where element data
				// begins.
				indexUpdateFROM++;
				top.setValueAt( indexUpdateFROM - 1, (byte) ((length >> 8) & 0xFF) );
				top.setValueAt( indexUpdateFROM++, (byte) (length & 0xFF) );
				// data
				for( i=0; i<length; i++ )
					 indexUpdateFROM = DataType_Int.toByteA( top, indexUpdateFROM, values[i] );
				return indexUpdateFROM;
			}
		}
	}
	
	/**
	 * Writes the values joined by the splitter's array() string and returns the index past the
	 * last character. Null and empty arrays write nothing and return the index unchanged, so the
	 * text cannot tell them apart. E.g. {7,-3} with "|" writes "7|-3" and advances by 4.
	 */
	@Override public int serializedToCharArray(ArrayX_Char top, int indexUpdateFROM, DBSplitters splitternByThis ) {
		int i;
		if( values !=null ) {
			if( values.length ==0 )  return indexUpdateFROM;

			// Capacity hint of 16 characters per value plus 30; the builder still grows if longer
			// numbers need it.
			StringBuilder tempChar = new StringBuilder( (values.length << 4) + 30 );
			tempChar.setLength( 0 );
			String splittersStr = splitternByThis.array();

			for( i=0; i<values.length; i++ ) {
				tempChar.append( String.valueOf( values[i] ) );
				tempChar.append( splittersStr );
			}
			// Removes the separator appended after the final value.
			if( tempChar.length() > 0 )
				tempChar.delete( tempChar.length() - splittersStr.length(), tempChar.length() );

			if( top.length() < (tempChar.length() + indexUpdateFROM) )
				top.setLength( tempChar.length() + indexUpdateFROM );

			for( i=0; i< tempChar.length(); i++,indexUpdateFROM++ )
				top.setValueAt( indexUpdateFROM, tempChar.charAt(i) );
		}
		return indexUpdateFROM;
	}
	/**
	 * Numeric view is the first element, or 0 for a null or empty array.
	 */
	@Override public double serializedToDouble() {
		if( size() ==0 )  return 0;
		
		return values[0];
	}
	@Override public long serializedToLong() {
		if( size() ==0 )  return 0;
		
		return values[0];
	}
	/**
	 * Always joins with "|", independent of any splitter, so serializedFromString(String) and
	 * equals can parse it back; null and empty both give "".
	 */
	@Override public String serializedToString() {
		if( this.values ==null || this.values.length ==0 )  return "";
		int i;
		
		StringBuilder tempChar = new StringBuilder( (values.length << 4) + 30 );
		tempChar.setLength(0);
		for( i=0; i< values.length; i++ ) {
			tempChar.append( String.valueOf(values[i]) );
			tempChar.append("|");
		}
		if( tempChar.length() > 0 )
			tempChar.delete( tempChar.length() - "|".length(), tempChar.length() );
		return tempChar.toString();
	}
	@Override public String serializedToString_WithPostProcessing(Formatter_DataType formatter) {
		return UtilzForDB.serializedToString_WithPostProcessing_Default( this, formatter );
	}
	/**
	 * Copies the elements, so this instance never shares the source's array, and reuses the
	 * current buffer when the lengths match. A null argument, a null source array or an empty
	 * source resets to the shared empty array. Any non-IntArray argument fails the cast.
	 */
	@Override public void setValue( final DataType newValue ) {
		int[] src;
		
		// Set the Empty for ...
		if( newValue ==null  ||  (src = ((DataType_IntArray)newValue).values)==null  ||  (src.length==0) ) {
			this.values = emptyArray;
			return; // ...} END.
		}
		int srcLength = src.length;
		
		// Initialized this.values
		if( this.values==null  ||  this.values.length!=srcLength ) {
			this.values = new int[ srcLength ];
		}
		
		// Copy ...
		for( int i=0; i<srcLength; i++ ) {
			this.values[i] = src[i];
		}
	}
	@Override public int sizeDataType() {
		return -4;
	}
	/**
	 * Returns the internal array itself, which may be null after free().
	 */
	@Override public Object toValue() {
		return values;
	}
	/**
	 * Debug text with hex elements: {255,16} gives "Total [2]:[ff]:[10]" and {} gives "Total [0]".
	 * Negative values print as two's complement, e.g. -1 as ffffffff. The final deleteCharAt trims
	 * the trailing ':'.
	 */
	@Override public String toString() {
		if( this.values ==null ) return "Null";
		
		int i, length;
		StringBuilder res = new StringBuilder(200);
		
		length = this.values.length;
		res.append("Total ["+length+"]:");
		for( i=0; i<length; i++ ) {
			res.append( "[" + Integer.toHexString( this.values[i] ) + "]:" );
		}
		if( res.length() > 0 )  res.deleteCharAt( res.length() - 1 );
		return res.toString();
	}
	
	
	/** ************************************************************************************
	 *          Inherit Implementation
	 *  *********************************************************************************** */
	@Override public void finalize() {
		// Drops the array reference by calling free(), leaving values null.
		free();
	}
	@Override public int hashCode() {
		return computeHashCode();
	}
	/**
	 * Arrays.hashCode gives 0 for a null array and equal hashes for arrays with the same elements
	 * in the same order, matching what compareTo treats as equal.
	 */
	@Override public int computeHashCode() {
		return Arrays.hashCode( this.values );
	}
	/**
	 * Instances with the same type id compare through compareTo. Any other DataType is turned into
	 * "|"-separated text, parsed into ints and compared with this array, so an int-like value can
	 * equal a one-element array.
	 */
	@Override public boolean equals( Object other ) {
		if (other == null) return false;
		
		if (other == this) return true;
		if (!(other instanceof DataType)) return false;
		
		DataType rhs = (DataType) other;
		if( rhs.getDataTypeID() == this.getDataTypeID() )
			return this.compareTo(rhs) == 0;
		
		// different type: compare through its serialized string
		String serialized = rhs.serializedToString();
		return this.compareTo(
			serialized != null && serialized.length() > 0
				? toIntA( serialized, new int[]{ 0, serialized.length() }, "|" )
				: emptyArray ) == 0;
	}
	
	
	/** ************************************************************************************
	 *          Static-Method. Helper
	 *  *********************************************************************************** */
	/** returns:
	 * <ul>
	 *     <li>
	 *         a negative integer, zero, or a positive integer as this object is less than, equal to, or
	 *         greater than the specified object.
	 *     </li>
	 * </ul>
	 */
	@SuppressWarnings("Duplicates")
	public static final int compareTo( final int[] srcA, final int[] srcB ) {
		// Null sorts before non-null and two nulls are equal. A shorter array always sorts first
		// whatever its contents, e.g. {9} before {1,2}; only arrays of equal length are compared
		// element by element.
		if( srcA == null ) {
			return (srcB == null)
					? 0
					: -1;
		}
		else {
			if( srcB == null ) {
				return 1;
			}
			final int thisLength = srcA.length, srcBLength = srcB.length;
			
			if( thisLength < srcBLength )  return -1;
			else if( thisLength > srcBLength )  return 1;
			else {  // thisLength == srcBLength
				for( int i=0; i<thisLength; i++ ) {
					if( srcA[i] < srcB[i] )  return -1;
					else {
						if( srcA[i] > srcB[i] )  return 1;
					}
				}
				return 0;
			} // END of [else: thisLength == srcBLength]
		} // END of [else: srcA != null]
	}
	/** returns:
	 * <ul>
	 *     <li>
	 *         a negative integer, zero, or a positive integer as this object is less than, equal to, or
	 *         greater than the specified object.
	 *     </li>
	 * </ul>
	 * @param countLimitCompare: [0: compare all]
	 */
	public static final int compareTo( final int[] srcA, final int[] srcB, final int countLimitCompare ) {
		// Only the first min(limit, length) elements of each array take part. With limit 2,
		// {1,2,3} and {1,2,9} are equal, while {1} still sorts before {1,2} because its capped
		// length is 1 against 2.
		if( countLimitCompare <= 0 )  return compareTo( srcA, srcB );
		
		if( srcA == null ) {
			return (srcB == null)
					? 0
					: -1;
		}
		else {
			if( srcB == null ) {
				return 1;
			}
			final int thisLength = Math.min( countLimitCompare, srcA.length );
			final int srcBLength = Math.min( countLimitCompare, srcB.length );
			
			if( thisLength < srcBLength )  return -1;
			else if( thisLength > srcBLength )  return 1;
			else {  // thisLength == srcBLength
				for( int i=0; i<thisLength; i++ ) {
					if( srcA[i] < srcB[i] )  return -1;
					else {
						if( srcA[i] > srcB[i] )  return 1;
					}
				}
				return 0;
			} // END of [else: thisLength == srcBLength]
		} // END of [else: srcA != null]
	}
	
	/**
	 * Returns the start index of the first complete separator that lies within table[cellStart,
	 * cellEnd), or -1. After a partial match fails, the scan resumes one past where it began. For
	 * "x||,y" and "|,", the '|' at 1 is abandoned at 2, the match restarts at 2 and 2 is returned.
	 */
	public static final int indexOf_CharArray( final char[] table, final String stringSplitter_separators, int cellStart, final int cellEnd ) {
		final int length = stringSplitter_separators.length();
		int i = 0; char splitter_current_charater = stringSplitter_separators.charAt(0);
		int returnValue = -1;
		
		while(cellStart < cellEnd ) {
			if( splitter_current_charater ==table[cellStart] ) {
				if( i ==0 )  returnValue = cellStart;
				if( ++i>=length ) return returnValue;
				
				splitter_current_charater = stringSplitter_separators.charAt(i);
			}
			else if( i > 0 ) {
				cellStart -= i;
				splitter_current_charater = stringSplitter_separators.charAt(0);
				i = 0;
			}
			cellStart++;
		}
		
		// no complete separator found
		return -1;
	}
	
	
	/**
	 * Two passes over the range. The first counts separators to size the output as count + 1
	 * slots. The second parses each piece with DataType_Int.toInt. For "10|20|" over [0,6], one
	 * separator is counted, the pieces [0,2] and [3,5] fill both slots and the result is {10,20}.
	 */
	public static final int[] toIntA( final String table, final int[] limit_Offset_inclusive_exclusive, final String separators ) {
		final int lengthSeparators = separators.length();
		final int tableLength = table.length();
		// needTotalLength
		int pointSeparatorEnd;
		
		int totalCount = 0;
		for( int pointSeparatorFROM = limit_Offset_inclusive_exclusive[0]; pointSeparatorFROM < limit_Offset_inclusive_exclusive[1]; pointSeparatorFROM = pointSeparatorEnd + separators.length() )
		{
			pointSeparatorEnd = table.indexOf(separators, pointSeparatorFROM);
			// A separator that reaches the range end is not counted, so a trailing separator adds
			// no slot.
			if( pointSeparatorEnd < 0 || pointSeparatorEnd + lengthSeparators >= limit_Offset_inclusive_exclusive[1] ) break;
			totalCount++;
		} // for
		
		// convert
		int[] output = new int[ totalCount+1 ];
		int[] limit_Offset_inclusive_exclusive_Temp = new int[2];
		int currentPoint = limit_Offset_inclusive_exclusive[0];
		final int currentPoint_End = limit_Offset_inclusive_exclusive[1];
		int currentIndex = 0;
		while( currentPoint < currentPoint_End ) {
			pointSeparatorEnd = table.indexOf(separators, currentPoint);
			// indexOf searches the whole table, so a separator beyond the range is clamped and the
			// last piece ends at the range end.
			if( pointSeparatorEnd < 0 || pointSeparatorEnd > currentPoint_End )
				pointSeparatorEnd = currentPoint_End;
			
			limit_Offset_inclusive_exclusive_Temp[0] = currentPoint;
			limit_Offset_inclusive_exclusive_Temp[1] = pointSeparatorEnd;
			output[ currentIndex++ ] = DataType_Int.toInt( table, limit_Offset_inclusive_exclusive_Temp, true, true, true);

			currentPoint = pointSeparatorEnd + lengthSeparators;
		} // while
		return output;
	}
	
	/**
	 * StringBuilder twin of the String splitter, with the same two-pass sizing and end clamping.
	 */
	public static final int[] toIntA( final StringBuilder table, final int[] limit_Offset_inclusive_exclusive, final String separators ) {
		final int lengthSeparators = separators.length();
		final int tableLength = table.length();
		// needTotalLength
		int pointSeparatorEnd;
		
		int totalCount = 0;
		for( int pointSeparatorFROM = limit_Offset_inclusive_exclusive[0]; pointSeparatorFROM < limit_Offset_inclusive_exclusive[1]; pointSeparatorFROM = pointSeparatorEnd + separators.length() )
		{
			pointSeparatorEnd = table.indexOf(separators, pointSeparatorFROM);
			if( pointSeparatorEnd < 0 || pointSeparatorEnd + lengthSeparators >= limit_Offset_inclusive_exclusive[1] ) break;
			totalCount++;
		} // for
		
		// convert
		int[] output = new int[ totalCount+1 ];
		int[] limit_Offset_inclusive_exclusive_Temp = new int[2];
		int currentPoint = limit_Offset_inclusive_exclusive[0];
		final int currentPoint_End = limit_Offset_inclusive_exclusive[1];
		int currentIndex = 0;
		while( currentPoint < currentPoint_End ) {
			pointSeparatorEnd = table.indexOf(separators, currentPoint);
			if( pointSeparatorEnd < 0 || pointSeparatorEnd > currentPoint_End )
				pointSeparatorEnd = currentPoint_End;
			
			limit_Offset_inclusive_exclusive_Temp[0] = currentPoint;
			limit_Offset_inclusive_exclusive_Temp[1] = pointSeparatorEnd;
			output[ currentIndex++ ] = DataType_Int.toInt( table, limit_Offset_inclusive_exclusive_Temp, true, true, true);

			currentPoint = pointSeparatorEnd + lengthSeparators;
		} // while
		return output;
	}
	
	/**
	 * Decodes one binary record starting at limit[0]. The two header bytes are read without a
	 * length check; the private byte constructor ensures the range holds at least 2 bytes first.
	 */
	public static final int[] toIntA( final byte[] src, final int[] limit_Offset_inclusive_exclusive ) {
		int currentPoint = limit_Offset_inclusive_exclusive[0];
		final int currentPoint_end = limit_Offset_inclusive_exclusive[1];
		
		// The count is read as a signed short, so a stored 0xFFFF reads as -1 and yields null.
		// Element reads begin 2 bytes past the start offset, and stop early once the next 4 bytes
		// would pass the end offset; any remaining slots stay 0.
		final short totalCount = (short) (((src[currentPoint] & 0xFF) << 8) | (src[currentPoint + 1] & 0xFF));
		// data starts 2 bytes after the start offset, right after the count header
		currentPoint += 2;
		
		if( totalCount < 0 ) return null;
		if( totalCount == 0 ) return emptyArray;
		
		// convert and Create value
		int[] output = new int[ totalCount ];
		int indexCatch = 0;
		int[] limit_Offset_inclusive_exclusive_Temp = new int[2];
		while( indexCatch < totalCount ) {
			if( currentPoint + 4 > currentPoint_end )
				break;
			
			limit_Offset_inclusive_exclusive_Temp[0] = currentPoint;
			limit_Offset_inclusive_exclusive_Temp[1] = currentPoint + 4;
			output[ indexCatch++ ] = DataType_Int.toInt( src, limit_Offset_inclusive_exclusive_Temp );
			
			currentPoint += 4;
		}
		return output;
	}
	
	/**
	 * char[] twin of the String splitter. indexOf_CharArray scans to the table's end rather than
	 * the range end, so the same clamp keeps pieces inside the range.
	 */
	public static final int[] toIntA( final char[] table, final int[] limit_Offset_inclusive_exclusive, final String separators ) {
		final int lengthSeparators = separators.length();
		final int tableLength = table.length;
		// needTotalLength
		int pointSeparatorEnd;
		
		int totalCount = 0;
		for( int pointSeparatorFROM = limit_Offset_inclusive_exclusive[0]; pointSeparatorFROM < limit_Offset_inclusive_exclusive[1]; pointSeparatorFROM = pointSeparatorEnd + separators.length() )
		{
			pointSeparatorEnd = indexOf_CharArray(table, separators, pointSeparatorFROM, table.length);
			if( pointSeparatorEnd < 0 || pointSeparatorEnd + lengthSeparators >= limit_Offset_inclusive_exclusive[1] ) break;
			totalCount++;
		} // for
		
		// convert
		int[] output = new int[ totalCount+1 ];
		int[] limit_Offset_inclusive_exclusive_Temp = new int[2];
		int currentPoint = limit_Offset_inclusive_exclusive[0];
		final int currentPoint_End = limit_Offset_inclusive_exclusive[1];
		int currentIndex = 0;
		while( currentPoint < currentPoint_End ) {
			pointSeparatorEnd = indexOf_CharArray( table, separators, currentPoint, table.length );
			if( pointSeparatorEnd<0 || pointSeparatorEnd>currentPoint_End )
				pointSeparatorEnd = currentPoint_End;
			
			limit_Offset_inclusive_exclusive_Temp[0] = currentPoint;
			limit_Offset_inclusive_exclusive_Temp[1] = pointSeparatorEnd;
			output[ currentIndex++ ] = DataType_Int.toInt( table, limit_Offset_inclusive_exclusive_Temp, true, true, true);

			currentPoint = pointSeparatorEnd + lengthSeparators;
		} // while
		return output;
	}
	
	/**
	 * Reads a big-endian signed 16-bit count: bytes 01 02 give 258 and FF FF give -1. A null
	 * buffer or fewer than 2 remaining bytes return 0, the same value as an empty count.
	 */
	public static final int toInt_ByteASmall( final ArrayX_Byte src, final int indexInLenInclusiveOffExclusive ) {
		if( src==null || (src.length() - indexInLenInclusiveOffExclusive)<2 )  return 0;

		return (short) (((src.getValueAt(indexInLenInclusiveOffExclusive) & 0xFF) << 8) |
				        (src.getValueAt(indexInLenInclusiveOffExclusive + 1) & 0xFF));
	}

}
