package com.gartano.android.database_lite;

import com.gartano.android.utilities.ArrayX_Byte;
import com.gartano.android.utilities.ArrayX_Char;

/**
 * Every method returns zero, false or null, or does nothing. The class holds no state.
 */
public class ATest implements DataType  {

	@Override
	public int getDataTypeID() {
		// Zero equals cDataTypeID_String, so going by its ID alone this object reads as the String
		// type.
		return 0;
	}

	@Override
	public int getDataTypeSizeMinForSteamByteArray() {
		return 0;
	}

	@Override
	public Object toValue() {
		return null;
	}

	@Override
	public DataType newEmpty() {
		// This returns null rather than an instance, so the result must be null-checked before
		// use.
		return null;
	}

	@Override
	public DataType newCopy() {
		return null;
	}

	@Override
	public void free() {
		
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

	@Override
	public boolean isNull() {
		return false;
	}

	@Override
	public int comsumeColumn() {
		return 0;
	}

	@Override
	public int serializedToByteArray(ArrayX_Byte bsByteArray, int aByteArrayOffset) {
		return 0;
	}

	@Override
	public int serializedToCharArray(ArrayX_Char chCharArray, int aCharArrayOffset, DBSplitters aDBSplitters) {
		return 0;
	}

	@Override
	public String serializedToString() {
		return null;
	}

	@Override
	public long serializedToLong() {
		return 0;
	}

	@Override
	public double serializedToDouble() {
		return 0;
	}

	@Override
	public String serializedToString_WithPostProcessing(Formatter_DataType aFormatter_DataType) {
		return null;
	}

	@Override
	public DataType serializedFromByteArray(ArrayX_Byte bsByteArray, int aByteArrayOffset, int aByteArrayLength) {
		// This returns null, and the boolean overload returns false, so nothing is ever read from
		// input.
		return null;
	}

	@Override
	public boolean serializedFromByteArray(ArrayX_Byte bsByteArray, int aByteArrayOffset, int aByteArrayLength, DataType aResultObject) {
		return false;
	}

	@Override
	public DataType serializedFromCharArray(ArrayX_Char chCharArray, int[] chCharArrayOffset, DBSplitters aDBSplitters) {
		return null;
	}

	@Override
	public DataType serializedFromString(String sDataAsString, int[] aStringOffset, DBSplitters aDBSplitters) {
		return null;
	}

	@Override
	public void serializedFromString(String sDataAsString_WithoutArgument) {
		
	}

	@Override
	public void serializedFromString_WithPreProcessing(String sDataAsString_WithoutArgument, Formatter_DataType aFormatter_DataType) {
		
	}

	@Override
	public void serializedFromLong(long lValue) {
		
	}

	@Override
	public void serializedFromDouble(double dblValue) {
		
	}

	@Override
	public DataType newInstance(byte[] bsByteArrayAllData, int[] baObjectOffset) {
		return null;
	}

	@Override
	public DataType newInstance(char[] chCharArray, int[] chArrayOffset, DBSplitters aDBSplitters) {
		return null;
	}

	@Override
	public DataType newInstance(String sDataAsString, int[] aStringOffset, DBSplitters aDBSplitters) {
		return null;
	}

	@Override
	public int nextOffset(ArrayX_Byte bsByteArrayAllData, int aByteArrayOffset) {
		// Returns 0 whatever offset is passed in.
		return 0;
	}

	@Override
	public int nextOffset(char[] chCharArray, int aCharArrayOffset, int aCharArrayLength, DBSplitters aDBSplitters) {
		return 0;
	}

	@Override
	public int nextOffset(String sDataAsString, int aStringOffset, int aStringLength, DBSplitters aDBSplitters) {
		return 0;
	}

	@Override
	public boolean canConvertViaNumeric() {
		return false;
	}

	@Override
	public void convertFrom(DataType sourceDataObject) {
		
	}

	@Override
	public int computeHashCode() {
		// The hash and both compareTo overloads all return 0, so all instances hash alike and
		// compare as equal, which keeps them consistent with each other.
		return 0;
	}

	@Override
	public void equalsImplementMeToo() {
		
	}

	@Override
	public int compareTo(DataType anotherObject) {
		return 0;
	}

	@Override
	public int sizeDataType() {
		return 0;
	}

	@Override
	public void setValue(DataType sourceDataObject) {
		
	}

	@Override
	public int compareTo(DataType object, int aNumberOfMaxComparedCharacters) {
		return 0;
	}

}
