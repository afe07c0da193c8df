package com.gartano.android.database_lite;

import com.gartano.android.utilities.ArrayX_Byte;
import com.gartano.android.utilities.ArrayX_Char;

/**
 * Common contract for column values that convert to and from byte arrays, char arrays, strings,
 * long and double.
 */
public interface DataType {

	/**
	 * IDs are distinct. 0 to 9, 11 to 18, 40 and 101 are taken, and 10 is free.
	 */
	int cDataTypeID_CharArray = 1;
	/**
	 * Positive sizes match the Java primitive widths (Int 4, Long 8, Char 2). Negative ones carry
	 * the element width as their magnitude, for example ArrayInt -4 and ArrayByte -1.
	 */
	int cSizeAllocated_ArrayChar = -2;
	
	int cDataTypeID_String = 0;
	int cSizeAllocated_String = -2;
	
    int cDataTypeID_StringUTF8 = 14;
	int cSizeAllocated_StringUTF8 = 0;

	int cDataTypeID_ArrayString = 11;
	int cSizeAllocated_ArrayString = 0;
	
	int cDataTypeID_Int = 2;
	int cSizeAllocated_Int = 4;
	
	int cDataTypeID_ArrayInt = 12;
	int cSizeAllocated_ArrayInt = -4;
	
	int cDataTypeID_Char = 3;
	int cSizeAllocated_Char = 2;

	int cDataTypeID_Long = 4;
	int cSizeAllocated_Long = 8;
	
	int cDataTypeID_Float = 5;
	int cSizeAllocated_Float = 4;
	
	int cDataTypeID_ArrayFloat = 13;
	int cSizeAllocated_ArrayFloat = -4;
	
	int cDataTypeID_Boolean = 6;
	int cSizeAllocated_Boolean = 1;

	int cDataTypeID_Byte = 7;
	int cSizeAllocated_Byte = 1;

	int cDataTypeID_Short = 8;
	int cSizeAllocated_Short = 2;
	
	int cDataTypeID_Double = 9;
	int cSizeAllocated_Double = 8;
	
	int cDataTypeID_TimeStamp = 15;
	/**
	 * From here the size names do not follow the ID beside them: Variable sits by TimeStamp,
	 * GeoObject by Date and ArrayByte by Time.
	 */
	int cSizeAllocated_Variable = 0;
	
	int cDataTypeID_Date = 16;
	int cSizeAllocated_GeoObject = 0;
	
	int cDataTypeID_Time = 17;
	int cSizeAllocated_ArrayByte = -1;
	
	int cDataTypeID_ArrayByte = 18;
	int cSizeAllocated_ArrayArrayByte = 0;
	
	int cDataTypeID_ArrayArrayByte = 40;
    
    int cDataTypeID_GeoObject = 101;

	final static String LINE_SPLIT 	= "\n";
    /**
     * Only the LF10 form is a DBSplitters default. The CR13 form is not referenced by DBSplitters.
     */
    final static String LINE_SPLIT_REPLACE_LF10	= "}LF10{";
    final static String LINE_SPLIT_REPLACE_CR13	= "}CR13{";
	final static String COLUMN_SPLIT 	= ",";
    final static String COLUMN_SPLIT_REPLACE 	= "}COMMA{";
	final static String ARRAY_SPLIT 	= "|";
    final static String ARRAY_SPLIT_REPLACE 	= "}ARRAY_SP{";
	/**
	 * ARRAY_SPLIT2 and ARGUMENT_SPLIT are both ":", so text holding both cannot tell them apart by
	 * the character alone.
	 */
	final static String ARRAY_SPLIT2 	= ":";
    final static String ARRAY_SPLIT2_REPLACE 	= "}ARRAY_SP2{";
    final static String ARGUMENT_SPLIT = ":";
    final static String ARGUMENT_SPLIT_REPLACE = "}COLON{";

    /** java.lang.Object.toString() */
    String toString();

    Object toValue();

    DataType newEmpty();

	DataType newCopy();

    void free();

    boolean isEmpty();

	boolean isNull();

	int comsumeColumn();

	int serializedToByteArray(ArrayX_Byte bsByteArray, int aByteArrayOffset );

	int serializedToCharArray(ArrayX_Char chCharArray, int aCharArrayOffset, DBSplitters aDBSplitters);

	String serializedToString() ;

	long serializedToLong() ;

	double serializedToDouble() ;

	String serializedToString_WithPostProcessing(Formatter_DataType aDataType_Formatter) ;

	DataType serializedFromByteArray(ArrayX_Byte bsByteArray, int aByteArrayOffset, int aByteArrayLength ) ;
	
	boolean serializedFromByteArray(ArrayX_Byte bsByteArray, int aByteArrayOffset, int aByteArrayLength, DataType aResultObject );
	
	DataType serializedFromCharArray(ArrayX_Char chCharArray, int[] chCharArrayOffset, DBSplitters aDBSplitters );
	
	DataType serializedFromString( String sDataAsString, int[] aStringOffset, DBSplitters aDBSplitters ) ;
	
    void serializedFromString(String sDataAsString_WithoutArgument);

	void serializedFromString_WithPreProcessing(String sDataAsString_WithoutArgument, Formatter_DataType aDataType_Formatter);

	void serializedFromLong(long lValue);
	
	void serializedFromDouble(double dblValue);

	/**
	 * The int[] offset parameters let the callee write back a new position, which a plain int
	 * parameter cannot.
	 */
	DataType newInstance(byte[] bsByteArrayAllData, int[] baObjectOffset);
	
	DataType newInstance(char[] chCharArray, int[] chArrayOffset, DBSplitters aDBSplitters);
	
	DataType newInstance(String sDataAsString, int[] aStringOffset, DBSplitters aDBSplitters);

	int nextOffset(ArrayX_Byte bsByteArrayAllData, int aByteArrayOffset);

	int nextOffset(char[] chCharArray, int aCharArrayOffset, int baObjectLength, DBSplitters aDBSplitters);

	int getDataTypeSizeMinForSteamByteArray() ;

	int nextOffset(String DataValueWithoutColumnSplitStringAllData, int aStringOffset, int aStringLength, DBSplitters aDBSplitters);
	
	/** Return getDataTypeID() Of DataTypeObject */
	int getDataTypeID() ;

    boolean canConvertViaNumeric() ;

	void convertFrom(DataType sourceDataObject) ;
	
	void setValue(DataType sourceDataObject) ;
	
	int computeHashCode() ;
	
	void equalsImplementMeToo() ;
	
	int compareTo(DataType anotherObject, int aNumberOfMaxComparedCharacters) ;
	int compareTo(DataType anotherObject) ;
	int sizeDataType() ;

}
