package com.gartano.android.database_lite;

import com.gartano.android.utilities.ArrayX_Byte;
import com.gartano.android.utilities.ArrayX_Char;

/**
 * Converts DataType values to and from strings, char arrays and byte arrays.
 */
public interface Formatter_DataType {
	int      comsumeColumn();
	DataType getValueDefault() ;			// Important...Shall Save "Name of the Table" and "Name of the Column in the object attached

	// -----------------------------------------------------------------------------------------------------------
	// ----------------------------------------------------------------------------------------------------------
	Formatter_DataType newCopy() ;
	// -----------------------------------------------------------------------------------------------------------

	String           serializedToString_WithProcessing(DataType objData) ;					// Shall Add notation of Table and Column to the object automatically not in here..

	//The Methods Below return NULL value if DataType Not Matched
	DataType         serializedFromString_WithProcessing(String word, int[] rangePosition, DBSplitters splitters);
	/**
	 * Instead of returning a new object, this overload and the boolean byte-array one below write
	 * into valueInput.
	 */
	void             serializedFromString_WithProcessing(String word, DataType valueInput);
	DataType         serializedFromCharArray_WithProcessing(ArrayX_Char word, int[] rangePosition, DBSplitters splitters);

	DataType         serializedFromByteArray_WithProcessing(ArrayX_Byte stream, int offsetStart, int size);
	boolean          serializedFromByteArray_WithProcessing(ArrayX_Byte stream, int offsetStart, int size, DataType valueInput);

	int              serializedToCharArray_WithProcessing(DataType objData, ArrayX_Char stream, int offsetStart, DBSplitters splitters);


	int              nextOffset(ArrayX_Byte arr, int size) ;
	int              nextOffset(String       arr, int countBracket, int escapedIndex, DBSplitters splitters) ;
	int              nextOffset(char[]       arr, int countBracket, int escapedIndex, DBSplitters splitters) ;

}
