package com.gartano.android.database_lite;

import com.gartano.android.utilities.ArrayX_Byte;
import com.gartano.android.utilities.ArrayX_Char;
import com.gartano.android.utilities.Utilz;

import java.io.IOException;

public class DataType_Int implements DataType
{
  private int value = 0;

//~ Constructors --------------------------------------------------------------
  /**
   * Package-private constructor - Used to generate the Empty instance
   */
  DataType_Int(){
  }

  /**
   * Public constructor - will convert a Java 'int' into the DataType_Int form
   */
  public DataType_Int(int value){
    super();
    this.value = value;

  }

  /**
   * Private constructor - Used by "serialized..." method
   */
  private DataType_Int(String dataInput, int[] offset){
    value = toInt(dataInput, offset, true, true, true);
  }

  /**
   * Private constructor - Used by "serialized..." method
   */
  private DataType_Int(byte[] dataInput, int[] offset){
    value = toInt(dataInput, offset);
  }

  /**
   * Private constructor - Used by "serialized..." method
   */
  private DataType_Int(char[] dataInput, int[] offset){
    value = Utilz.convertCharArrayToInt(dataInput, offset);
  }

//~ Static Instance -----------------------------------------------------------
  private static final DataType_Int EMPTY_INSTANCE = new DataType_Int();

  //~ Class Abstract Methods ----------------------------------------------------

  /*
   * True for '+', ',', '-', '.' and the digits '0'..'9'
   */
  private static final boolean isNumericChar(char ch){
    if(ch >= '+'){ // #43
      if(ch == '/'){
        return false;
      } else if (ch <= '9'){
        return true;
      }
    }
    return false;
  }


  //~ Class Abstract Methods - Interfaces ---------------------------------------

  protected final static int nextOffset_ForInputArrayChar(char[] dataInput, int offsetStart, int offset_Boundary, final DBSplitters workingDBSplitters) {

    final String strDBSplitterColumn = workingDBSplitters.column();
    final int columnSplitterLength = strDBSplitterColumn.length();
    char columnSplitterChar = strDBSplitterColumn.charAt(0);
    int index_columnSplitterChar = 1;

    while(offsetStart < offset_Boundary){
      if(columnSplitterChar == dataInput[offsetStart]) {
        if(index_columnSplitterChar >= columnSplitterLength)
          return offsetStart + 1;
        columnSplitterChar = strDBSplitterColumn.charAt(index_columnSplitterChar++);
      } else if (index_columnSplitterChar != 1) {
        offsetStart -= index_columnSplitterChar - 1;
        columnSplitterChar = strDBSplitterColumn.charAt(0);
        index_columnSplitterChar = 1;
      }
      offsetStart++;
    }
    return offset_Boundary;
  }

  protected final static int nextOffset_ForInputString(String dataInput, int offsetStart, int offset_Boundary, final DBSplitters workingDBSplitters) {

    final String strDBSplitterColumn = workingDBSplitters.column();
    final int columnSplitterLength = strDBSplitterColumn.length();
    char columnSplitterChar = strDBSplitterColumn.charAt(0);
    int index_columnSplitterChar = 1;

    while(offsetStart < offset_Boundary){
      if(columnSplitterChar == dataInput.charAt(offsetStart)) {
        if(index_columnSplitterChar >= columnSplitterLength)
          return offsetStart + 1;
        columnSplitterChar = strDBSplitterColumn.charAt(index_columnSplitterChar++);
      } else if (index_columnSplitterChar != 1) {
        offsetStart -= index_columnSplitterChar - 1;
        columnSplitterChar = strDBSplitterColumn.charAt(0);
        index_columnSplitterChar = 1;
      }
      offsetStart++;
    }
    return offset_Boundary;
  }

  //~ Class Abstract Methods - Helpers ------------------------------------------

  public final static int toByteA(final ArrayX_Byte retResult, int rStart, final int value){

    // Big-endian: most significant byte first. 0x01020304 is stored as 01 02 03 04 and -1 as FF FF
    // FF FF. Returns rStart + 4, the next write position.
    retResult.setValueAt(rStart++, (byte)((value >> 24) & 0xFF));
    retResult.setValueAt(rStart++, (byte)((value >> 16) & 0xFF));
    retResult.setValueAt(rStart++, (byte)((value >>  8) & 0xFF));
    retResult.setValueAt(rStart++, (byte)(value & 0xFF));
    return rStart;
  }

  public final static int toByteA(final byte[] retResult, int rStart, final int value){

    retResult[rStart++] = (byte)((value >> 24) & 0xFF);
    retResult[rStart++] = (byte)((value >> 16) & 0xFF);
    retResult[rStart++] = (byte)((value >>  8) & 0xFF);
    retResult[rStart++] = (byte)(value & 0xFF);
    return rStart;
  }

  public final static byte[] toByteA(final int value){
    return new byte[]{
      (byte)((value >> 24) & 0xFF),
      (byte)((value >> 16) & 0xFF),
      (byte)((value >>  8) & 0xFF),
      (byte)(value & 0xFF)};
  }

  /**
   * recycleArray must hold at least 4 bytes. Only indexes 0..3 are overwritten, and the same array
   * is returned.
   */
  public final static byte[] toByteA(final int value, final byte[] recycleArray){

    recycleArray[0] = (byte)((value >> 24) & 0xFF);
    recycleArray[1] = (byte)((value >> 16) & 0xFF);
    recycleArray[2] = (byte)((value >>  8) & 0xFF);
    recycleArray[3] = (byte)(value & 0xFF);
    return recycleArray;
  }

  public final static int toInt(final ArrayX_Byte retResult, final int[] rStart){

    // Each byte is masked with 0xFF before shifting; without it a byte such as 0x80 would
    // sign-extend to 0xFFFFFF80 and corrupt the higher bytes. rStart[0] is read but not advanced.
    return( ((retResult.getValueAt( rStart[0])   & 0xFF) << 24 ) |
            ((retResult.getValueAt((rStart[0]+1)) & 0xFF) << 16) |
            ((retResult.getValueAt((rStart[0]+2)) & 0xFF) << 8 ) |
            ((retResult.getValueAt((rStart[0]+3)) & 0xFF)) );
  }

  /**
   * Parses an int by reading the range from its end towards its start. offset[0] is the inclusive
   * start and offset[1] the exclusive end; a null offset means the whole string. An empty range
   * gives 0.
   */
  public final static int toInt(final String dataInput, final int offset[], final boolean strip_DB_Splitters, final boolean strip_StringBreak, boolean scanForNumberAtEnd){

    int _offset_start = 0;
    int _offset_end   = dataInput.length() - 1;

    if(offset == null){
      _offset_start = 0;
      _offset_end   = dataInput.length() - 1;
    } else {
      _offset_start = offset[0];
      _offset_end   = offset[1] - 1;
    }

    /**
     * In case there are a "," or "." it is possible NOT be at the
     * correct position. I need to scan toward the end of the Int
     * in order to find the 1st number.
     */
    if(scanForNumberAtEnd){
      // Trailing characters that are not digits, signs, ',' or '.' are trimmed first, so "42||"
      // reads as 42. If nothing is left the range is empty and the result is 0.
      while(_offset_end >= _offset_start){
        if(!isNumericChar(dataInput.charAt(_offset_end)))
          --_offset_end;
        else
          break;
      }
    }

    /**
     * I have to convert this string BACKWARD to AVOID having to
     * scan forward and pick up each number separately.
     * then adding them with their respective weight.
     */
    int result    = 0;
    int exponent  = 1;  // weight ant decade
    // Digits are weighted 1, 10, 100... from the right, so "305" is 5*1 + 0*10 + 3*100.
    while(_offset_end >= _offset_start){
      char workingChar = dataInput.charAt(_offset_end);
      // Separators are skipped without changing the weight, so "1,234" reads as 1234. With
      // strip_DB_Splitters false, a ',' ends the number like any other non-digit.
      if(workingChar == ',' && strip_DB_Splitters){
        _offset_end--;
        continue;
      } else if (workingChar == '.' && strip_StringBreak){
        // A '.' throws away the digits already read to its right, so only the integer part is
        // kept: "12.75" gives 12.
        result   = 0;
        exponent = 1;
      } else {
        switch (workingChar) {
          case '-':
            // A sign ends the scan and applies to the digits to its right. "-42" gives -42 and a
            // lone "-" gives 0.
            return result * -1;
          case '+':
            return result;

          default:
            if (workingChar >= 48 && workingChar <= 57) {
              result += (workingChar - 48) * exponent;
              exponent *= 10;
            } else {
              // Any other character ends the number, so "ab12" gives 12. The digits nearest the
              // end of the range always decide the result.
              return result;
            }
        }
      }
      _offset_end--;
    }
    return result;
  }

  /**
   * Same rules and results as the String version, applied to a StringBuilder.
   */
  public final static int toInt(final StringBuilder dataInput, final int offset[], final boolean strip_DB_Splitters, final boolean strip_StringBreak, boolean scanForNumberAtEnd){

    int _offset_start = 0;
    int _offset_end   = dataInput.length() - 1;

    if(offset == null){
      _offset_start = 0;
      _offset_end   = dataInput.length() - 1;
    } else {
      _offset_start = offset[0];
      _offset_end   = offset[1] - 1;
    }

    /**
     * In case there are a "," or "." it is possible NOT be at the
     * correct position. I need to scan toward the end of the Int
     * in order to find the 1st number.
     */
    if(scanForNumberAtEnd){
      while(_offset_end >= _offset_start){
        if(isNumericChar(dataInput.charAt(_offset_end)))
          break;
        else
          --_offset_end;
      }
    }

    /**
     * I have to convert this string BACKWARD to AVOID having to
     * scan forward and pick up each number separately.
     * then adding them with their respective weight.
     */
    int result    = 0;
    int exponent  = 1;  // weight ant decade
    while(_offset_end >= _offset_start){
      char workingChar = dataInput.charAt(_offset_end);
      if(workingChar == ',' && strip_DB_Splitters){
        _offset_end--;
        continue;
      } else if (workingChar == '.' && strip_StringBreak){
        result   = 0;
        exponent = 1;
      } else {
        switch (workingChar) {
          case '-':
            return result * -1;
          case '+':
            return result;

          default:
            if (workingChar >= 48 && workingChar <= 57) {
              result += (workingChar - 48) * exponent;
              exponent *= 10;
            } else {
              return result;
            }
        }
      }
      _offset_end--;
    }
    return result;
  }

  public final static int toInt(final byte[] dataInput){

    return((dataInput[0] & 0xFF) << 24 |
           (dataInput[1] & 0xFF) << 16 |
           (dataInput[2] & 0xFF) <<  8 |
           (dataInput[3] & 0xFF));
  }

  public final static int toInt(final byte[] dataInput, final int[] rStart) {

    // Reads the 4 bytes at rStart[0]..rStart[0]+3 in big-endian order. rStart is not advanced,
    // unlike serializedFromByteArray_WithNextOffset.
    return( ((dataInput[ rStart[0]   ] & 0xFF) << 24) |
            ((dataInput[(rStart[0]+1)] & 0xFF) << 16) |
            ((dataInput[(rStart[0]+2)] & 0xFF) <<  8) |
             (dataInput[(rStart[0]+3)] & 0xFF));
  }

  /**
   *
   * @param dataInput
   * @param offset The index to start and the exclusive index to stop. Leave 'null' to use the whole array
   */
  public final static int toInt(char[] dataInput, int offset[], final boolean strip_DB_Splitters, final boolean strip_StringBreak, boolean scanForNumberAtEnd) {

    // Same rules as the String version. The digit test comes first because digits are the most
    // frequent character.
    int _offset_start = 0;
    int _offset_end   = dataInput.length - 1;

    if(offset == null){
      _offset_start = 0;
      _offset_end   = dataInput.length - 1;
    } else {
      _offset_start = offset[0];
      _offset_end   = offset[1] - 1;
    }

    /**
     * In case there are a "," or "." it is possible NOT be at the
     * correct position. I need to scan toward the end of the Int
     * in order to find the 1st number.
     */
    if(scanForNumberAtEnd){
      while(_offset_end >= _offset_start){
        if(!isNumericChar(dataInput[_offset_end]))
          --_offset_end;
        else
          break;
      }
    }


    /**
     * I have to convert this string BACKWARD to AVOID having to
     * scan forward and pick up each number separately.
     * then adding them with their respective weight.
     */
    int result    = 0;
    int exponent  = 1;  // weight ant decade
    int workingCharValue;
    while(_offset_end >= _offset_start){
      workingCharValue = dataInput[_offset_end];
      if('0' <= workingCharValue && '9' >= workingCharValue) { // it is NOT a sign or break => start here for speed
        result += (workingCharValue - 48) * exponent;
        exponent *= 10;
      } else if(workingCharValue == ',' && strip_DB_Splitters){
        _offset_end--;
        continue;
      } else if (workingCharValue == '.' && strip_StringBreak){
        result   = 0;
        exponent = 1;
      } else if (workingCharValue == '-') {
        return result * -1;
      } else if (workingCharValue == '+') {
        return result;
      } else {
        return result;
      }
      _offset_end--;
    }
    return result;
  }


  /**
   * Is accepting NULL value of offset so that the caller can be quickly returned
   *
   * @param dataInput
   * @param offset The index to start and the exclusive index to stop. Leave 'null' to use the whole array
   * @return the value, or null when there is no number in the range
   */
  public final static Integer toInt_WithException(final char[] dataInput, int offset[], final boolean strip_DB_Splitters, final boolean strip_StringBreak, boolean scanForNumberAtEnd){

    // Same parsing as toInt(char[]...), but returns null when the range is empty after trimming. A
    // field with no number can then be told apart from 0. A lone "-" still gives 0, not null.
    int _offset_start = 0;
    int _offset_end   = dataInput.length - 1;

    if(offset == null){
      _offset_start = 0;
      _offset_end   = dataInput.length - 1;
    } else {
      _offset_start = offset[0];
      _offset_end   = offset[1] - 1;
    }

    /**
     * In case there are a "," or "." it is possible NOT be at the
     * correct position. I need to scan toward the end of the Int
     * in order to find the 1st number.
     */
    if(scanForNumberAtEnd){
      while(_offset_end >= _offset_start){
        if(!isNumericChar(dataInput[_offset_end]))
          --_offset_end;
        else
          break;
      }
    }
    if(_offset_start > _offset_end)
      return null; // there is no number in this field

    /**
     * I have to convert this string BACKWARD to AVOID having to
     * scan forward and pick up each number separately.
     * then adding them with their respective weight.
     */
    int result    = 0;
    int exponent  = 1;  // weight ant decade
    int working = 0;
    boolean done  = false;
    while(_offset_end >= _offset_start && !done){
      working = dataInput[_offset_end];

      // A ',' is skipped here by the shared decrement at the bottom of the loop, without touching
      // the weight.
      if(',' == working && strip_DB_Splitters){
      } else if ('.' == working && strip_StringBreak){
        result   = 0;
        exponent = 1;
      } else {
        // Sets done instead of returning, so the loop exits after this character has been
        // decremented past.
        if('-' == working){
          result *= -1;
          done = true;
        } else if ('+' == working){
          done = true;
        } else{
          if('0' <= working && working <= '9') {
            result += (working - 48) * exponent;
            exponent *= 10;
          } else {
            done = true;
          }
        }
      }
      _offset_end--;
    }
    return result;
  }

  /**
   * zUtilz_ReadFromRaf
   * @param dataOutput
   * @param rafIn
   * @param position_Start
   * @param recycleByteArray
   * @return The position after the value read <br> -1 = error
   */
  public final static long zUtilz_ReadFromRaf(final DataType[] dataOutput, final FileAccessRandom_Binary rafIn, final long position_Start, final ArrayX_Byte recycleByteArray) throws IOException{

    // dataOutput[0] serves both as the type template for reading and as the slot that receives the
    // new value.
    final DataType dataType = dataOutput[0];

    /**
     * I suppose ONLY The 1st 4 bytes of an Int value should be
     * returned from the offset.
     */
    final int local_sizeDataType_init = dataType.getDataTypeSizeMinForSteamByteArray();
    // Reads at most the minimum size (4 bytes for this type), fewer near the end of the file, so
    // the read never asks for bytes past the file length.
    final int readingLength = (int)Math.min(local_sizeDataType_init, (rafIn.length() - position_Start));
    recycleByteArray.setLength(readingLength);
    int bytesReadingActually = rafIn.read(position_Start, recycleByteArray.getRoot(), 0, readingLength);
    recycleByteArray.setLength(bytesReadingActually);

    /**
     * EXTREMELY Important NOTE:
     * I will NOT handle un-expected char value here.
     * I will let the process further down handling this.
     */
    final int offsetEnd = dataType.nextOffset(recycleByteArray, 0);

    // nextOffset returns -1 when fewer than 4 bytes are available, so a value cut short at the end
    // of the file is reported as -1 rather than parsed.
    if(offsetEnd < 0){
      return -1;
    }

    /**
     * Using RandomAccessFile, I guess it does NOT return exception if we
     * attempt to reading beyond the end. So, it is possible to have this error.
     */
    if(offsetEnd > bytesReadingActually){

      recycleByteArray.setLength(offsetEnd);
      final int bytesReadingExtra = rafIn.read((position_Start + bytesReadingActually), recycleByteArray.getRoot(), bytesReadingActually, (offsetEnd - bytesReadingActually));

      bytesReadingActually += bytesReadingExtra;
      recycleByteArray.setLength(bytesReadingActually);
    }

    DataType result = dataType.serializedFromByteArray(recycleByteArray, 0, recycleByteArray.length());
    dataOutput[0] = result;

    // Returns the file position just after the value, so the next read can start there.
    return (position_Start + offsetEnd);

  }

  /**
   *
   * @param dataInput
   * @param rafOut
   * @param positionRaf_Start
   * @param recycleByteArray
   * @return The position after the value written
   * @throws IOException
   */
  public final static long zUtilz_WriteToRaf(
          final DataType dataInput,
          final FileAccessRandom_Binary rafOut,
          final long positionRaf_Start,
          final ArrayX_Byte recycleByteArray) throws IOException {

    // Returns the file position just after the written bytes; for this type that is
    // positionRaf_Start + 4.
    final int length2Write = dataInput.serializedToByteArray(recycleByteArray, 0);

    rafOut.write(positionRaf_Start, recycleByteArray.getRoot(), 0, length2Write);

    return (positionRaf_Start + length2Write);

  }


  //~ Implements DataType {Methods} ---------------------------------------------

  //~ Instance Abstract Methods -------------------------------------------------
  @Override
  public boolean canConvertViaNumeric() { return true;}

  public int compareTo(int value2){
    int return_Value = 0;
    if(this.value < value2) {
      return_Value = -1;
    } else if (this.value == value2) {
      return_Value = 0;
    } else {
      return_Value = 1;
    }
    return return_Value;
  }

  public final int compareTo(int value2, int dataWidth) { return compareTo(value2);}

  @Override
  public int compareTo(DataType dataType2) {
    if(dataType2 == null) return 1;

    // Precondition: dataType2.toValue() must return an Integer, otherwise the cast throws
    // ClassCastException.
    int dataType2_value = ((Integer)dataType2.toValue());
    int return_Value = 0;
    if(this.value < dataType2_value) {
      return_Value = -1;
    } else if (this.value == dataType2_value) {
      return_Value = 0;
    } else {
      return_Value = 1;
    }
    return return_Value;
  }

  @Override
  public int  compareTo(DataType dataType2, int dataWidth) { return compareTo(dataType2);     }

  @Override
  public int computeHashCode() { return (Integer.valueOf(this.value).hashCode()); }

  @Override
  public int comsumeColumn() {return 1;}

  @Override
  public void convertFrom(DataType input){
    // Same type: the value is copied directly. Numeric types pass through a double, and the cast
    // to int drops any fraction. All other types are parsed from their string form.
    if(input.getDataTypeID() == this.getDataTypeID()){
      DataType_Int d2 = (DataType_Int)input;
      this.value = d2.toInt();
    } else if(input.canConvertViaNumeric()){
      // use numeric form for double

      double dValue2 = input.serializedToDouble();
      this.serializedFromDouble(dValue2);

    } else {
      // use String as conversion medium

      String sValue2 = input.serializedToString();
      this.serializedFromString(sValue2);
    }
  }


  @Override
  public boolean equals(Object otherObject) {
    boolean isEqual = true;
    if(otherObject == null){
      isEqual = false;
    } else if(otherObject == this){
      isEqual = true;
    } else if(otherObject instanceof DataType) {
      DataType dataTypeToCompare = (DataType)otherObject;
      if(this.getDataTypeID() == dataTypeToCompare.getDataTypeID()){
        isEqual = this.compareTo(dataTypeToCompare) == 0 ? true : false;
      } else if (dataTypeToCompare.canConvertViaNumeric()){
        // Other numeric types are compared after a cast to int that drops the fraction, so a value
        // of 3.9 compares equal to 3.
        isEqual = this.compareTo((int)dataTypeToCompare.serializedToDouble()) == 0 ? true : false;
      } else {
        String value = dataTypeToCompare.serializedToString();
        int number = 0;
        // A null or empty string compares as 0. Any other string is parsed with the same rules as
        // toInt.
        if(value != null && value.length() > 0){
          number = toInt(value, new int[]{0, value.length()}, true, true, true);
        }
        isEqual = this.compareTo(number) == 0 ? true : false;
      }
    } else {
      isEqual = false;
    }

    return isEqual;
  }

  @Override
  public void equalsImplementMeToo() { };

  @Override
  public void finalize() {
    free();
  }

  @Override
  public void free() { }

  @Override
  public int getDataTypeID() {  return 2; }

  /**
   * Integer.SIZE / 8 = 32 / 8 = 4 bytes.
   */
  @Override
  public int getDataTypeSizeMinForSteamByteArray() { return (Integer.SIZE / 8); }

  @Override
  public int hashCode() {
    return computeHashCode();
  }


  public final char[] intToCharArray(int num) {
    return Utilz.convertIntToCharArray(num);
  }

  @Override
  public boolean isEmpty() { return false; }

  /**
   * This value is 'int' in Java
   * => it would NEVER be able to represent a 'null' value aka '\N'
   *
   */
  @Override
  public boolean isNull() { return false; }
  @Override
  public DataType_Int newCopy() { return new DataType_Int(value); }

  /**
   * Returns a new 'empty' instance of this data type
   */
  @Override
  public DataType_Int newEmpty() { return new DataType_Int(); }

  @Override
  public DataType_Int newInstance(String input, int[] rStart, DBSplitters workingDBSplitters) {
    return new DataType_Int(input, rStart);
  }

  @Override
  public DataType_Int newInstance(byte[] input, int[] rStart) {
    return new DataType_Int(input, rStart);
  }

  /**
   * I thought we use the exclusive offset, <br>
   * The offset of the next available char
   *
   */
  @Override
  public DataType_Int newInstance(char[] input, int[] rStart, DBSplitters workingDBSplitters) {
    return new DataType_Int(input, rStart);
  }

  /**
   * because it is an integer, it needs at least 4 bytes from rStart.
   */
  @Override
  public int nextOffset(ArrayX_Byte dataInput, int rStart) {
    // Returns -1 when fewer than 4 bytes remain after rStart; otherwise the offset just past the
    // value.
    final int sizeDataTypeInit = 4;
    if((dataInput.size() - rStart) < sizeDataTypeInit){
      return -1;
    } else {
      return (rStart + sizeDataTypeInit);
    }
  }

  @Override
  public int nextOffset(String dataInput, int offsetStart, int offset_End, final DBSplitters workingDBSplitters) {

    // Finds the end of the field by matching the full column splitter. The result is the offset
    // just past the splitter's last character, or offset_End when no splitter is found. With
    // splitter "||" and input "12||34" from 0, the result is 4. The splitter must not be empty,
    // because charAt(0) is read first.
    final String strDBSplitterColumn = workingDBSplitters.column();
    final int columnSplitterLength = strDBSplitterColumn.length();
    char columnSplitterChar = strDBSplitterColumn.charAt(0);
    int index_columnSplitterChar = 1;

    while(offsetStart < offset_End){
      if(columnSplitterChar == dataInput.charAt(offsetStart)) {
        if(index_columnSplitterChar >= columnSplitterLength)
          return offsetStart + 1;
        columnSplitterChar = strDBSplitterColumn.charAt(index_columnSplitterChar++);
      } else if (index_columnSplitterChar != 1) {
        offsetStart -= index_columnSplitterChar - 1;
        columnSplitterChar = strDBSplitterColumn.charAt(0);
        index_columnSplitterChar = 1;
      }
      offsetStart++;
    }
    return offset_End;
  }

  @Override
  public int nextOffset(char[] dataInput, int offsetStart, int offset_Boundary, final DBSplitters workingDBSplitters) {

    final String strDBSplitterColumn = workingDBSplitters.column();
    final int columnSplitterLength = strDBSplitterColumn.length();
    char columnSplitterChar = strDBSplitterColumn.charAt(0);
    int index_columnSplitterChar = 1;

    while(offsetStart < offset_Boundary) {
      if(columnSplitterChar == dataInput[offsetStart]) {
        if(index_columnSplitterChar >= columnSplitterLength)
          return offsetStart + 1;
        columnSplitterChar = strDBSplitterColumn.charAt(index_columnSplitterChar++);
      } else if (index_columnSplitterChar != 1) {
        offsetStart -= index_columnSplitterChar - 1;
        columnSplitterChar = strDBSplitterColumn.charAt(0);
        index_columnSplitterChar = 1;
      }
      offsetStart++;
    }
    return offset_Boundary;
  }


  /**
   * SEE COMMENT FOR -interface DataType- ABOUT /( USED BECAUSE OF DYNAMIC SIZED OBJECT NEED /)
   */
  @Override
  public DataType_Int serializedFromByteArray(final ArrayX_Byte dataInput, final int rStart, final int offset_Boundary) {

    // Returns null when fewer than 4 bytes lie between rStart and offset_Boundary.
    if((offset_Boundary - rStart) < sizeDataType()) { return null;}

    return(new DataType_Int(
                      (((dataInput.getValueAt( rStart       ) & 0xFF) << 24) |
                       ((dataInput.getValueAt((rStart + 1)) & 0xFF) << 16) |
                       ((dataInput.getValueAt((rStart + 2)) & 0xFF) << 8 ) |
                       ((dataInput.getValueAt((rStart + 3)) & 0xFF))
                       )));
  }

  /**
   * SEE COMMENT FOR -interface DataType- ABOUT /( USED BECAUSE OF DYNAMIC SIZED OBJECT NEED /)
   */
  @Override
  public boolean serializedFromByteArray(final ArrayX_Byte dataInput, final int rStart, final int offset_Boundary, final DataType writeToDataType) {
    // Precondition: writeToDataType must be a DataType_Int. It is overwritten in place; false
    // means fewer than 4 bytes were available and nothing was written.
    if((offset_Boundary - rStart) < this.sizeDataType()) { return false;}

    ((DataType_Int)writeToDataType).value =
            ( ((dataInput.getValueAt( rStart       ) & 0xFF) << 24) |
              ((dataInput.getValueAt((rStart + 1)) & 0xFF) << 16) |
              ((dataInput.getValueAt((rStart + 2)) & 0xFF) << 8 ) |
              ((dataInput.getValueAt((rStart + 3)) & 0xFF))
            );
    return true;
  }


  public DataType_Int serializedFromByteArray_WithNextOffset(ArrayX_Byte input, final int[] rStart, int offset_Boundary) {
    int workingOffset = rStart[0];
    if((offset_Boundary - workingOffset) < sizeDataType()) { return null;}

    DataType_Int returnValue = new DataType_Int(
            ( ((  input.getValueAt( workingOffset       ) & 0xFF) << 24) |
              ((  input.getValueAt((workingOffset + 1)) & 0xFF) << 16) |
              ((  input.getValueAt((workingOffset + 2)) & 0xFF) << 8 ) |
              ((  input.getValueAt((workingOffset + 3)) & 0xFF) ) ));

    // Advances the caller's offset past the 4 bytes consumed, so repeated calls read consecutive
    // values.
    rStart[0] += sizeDataType();

    return returnValue;
  }

  /**
   * SEE COMMENT FOR -interface DataType- ABOUT /( USED BECAUSE OF DYNAMIC SIZED OBJECT NEED /)
   * Note: The provided offset_Boundary pointing to the next available char
   */
  @Override
  public DataType_Int serializedFromCharArray(ArrayX_Char input, final int[] rStart, final DBSplitters workingDBSplitterChars) {

    Integer returnValue;
    // Returns null when the range holds no number, instead of building a DataType_Int of 0.
    if((returnValue = toInt_WithException(input.getRoot(), rStart, true, true, true)) == null) {return null;}

    return new DataType_Int(returnValue.intValue());
  }


  /**
   * The conversion is limited by the Range and Precise of this Data Type:
   * the fraction is dropped and values out of the 'int' range are not kept.
   */
  @Override
  public void serializedFromDouble(double dValue1) { this.value = (int)dValue1; }

  /**
   * The conversion is limited by the Range of this Data Type:
   * values out of the 'int' range are not kept.
   */
  @Override
  public void serializedFromLong(long input) { this.value = (int)input; }

  /**
   * SEE COMMENT FOR -interface DataType- ABOUT /( USED BECAUSE OF DYNAMIC SIZED OBJECT NEED /)
   */
  @Override
  public DataType_Int serializedFromString(String input, final int[] rStart, final DBSplitters workingDBSplitters) {

    int result = 0;

    int i = rStart[0];
    int offset_Boundary = rStart[1]; // remember- this is exclusive index => outside/over boundary index

    // Null only for an empty range. A range with no digits still gives a DataType_Int of 0.
    if((offset_Boundary - i) <= 0) { return null;}

    int signValue = 1;

    char workingChar;

    // skip ahead to the sign or the first digit
    for(; i < offset_Boundary; i++){
      // Every leading character that is neither a sign nor a digit is skipped. A sign is consumed
      // and parsing continues right after it, so "  -42abc" gives -42.
      workingChar = input.charAt(i);
      if(workingChar == 45) { // #45 -
        i++;
        signValue = -1;
        break;
      } else if(workingChar == 43) { // #43 +
        i++;
        break;
      } else if(48 <= workingChar && workingChar <= 57) { // #48=0, #57=9
        break;
      }
    }

    int workingCharValue;
    // Parsing stops at the first non-digit. Unlike toInt, ',' and '.' are not handled here, so
    // "1,234" gives 1. rStart is not advanced.
    for(; i < offset_Boundary; i++){
      workingCharValue = input.charAt(i);
      if(48 <= workingCharValue && workingCharValue <= 57) {
        // correct for the +bias , i.e. '5' is 53 and has to become the number 5
        workingCharValue -= 48;
      } else {
        break;
      }
      result = result * 10 + workingCharValue;
    }

    return (new DataType_Int(result * signValue));
  }

  @Override
  public void serializedFromString(String input) {

    // Uses toInt with separators stripped, so "1,234.5" gives 1234.
    this.value = toInt(input, new int[]{0, input.length()}, true, true, true);

  }

  @Override
  public void serializedFromString_WithPreProcessing(String input, Formatter_DataType workingPreProcessor) {
    UtilzForDB.serializedFromString_WithPreProcessing_Default(input, this, workingPreProcessor);
  }


  /**
   * Writes exactly 4 bytes
   */
  @Override
  public int serializedToByteArray(ArrayX_Byte output, int offset) {

    byte[] workingArray = toByteA(this.value);

    /**
     * This is a Dynamic size, so ...
     * the overwriting would be useless IF any element are -next to- this element
     */
    if(output.length() < (offset + workingArray.length)){
      // Grows output when the 4 bytes would not fit, then overwrites them in place and returns
      // offset + 4.
      output.setLength(offset + workingArray.length);
    }

    output.setValueReplace(offset, workingArray.length, workingArray);
    return (offset + workingArray.length);
  }

  @Override
  public int serializedToCharArray(ArrayX_Char output, int offset_Boundary, final DBSplitters workingDBSplitters) {
    String workingString = "0";
    if(this.value != 0){
      workingString = String.valueOf(this.value);
    }

    /**
     * This is a Dynamic size, so ...
     * the overwriting would be useless IF any element are -next to- this element
     */
    if(output.length() < (offset_Boundary + workingString.length())){
      output.setLength(offset_Boundary + workingString.length());
    }

    output.setValueReplace(offset_Boundary, workingString.length(), workingString);
    return (offset_Boundary + workingString.length());
  }

  @Override
  public double serializedToDouble(){ return (double)this.value; }

  @Override
  public long serializedToLong(){ return (long)this.value; }

  @Override
  public String serializedToString() {

    return(Utilz.convertIntToString(this.value));
  }

  @Override
  public String serializedToString_WithPostProcessing(final Formatter_DataType postProcessor) { return UtilzForDB.serializedToString_WithPostProcessing_Default(this, postProcessor); }

  public void setValue(final int value){this.value = value;}
  @Override
  public void setValue (final DataType input) { this.value = ((DataType_Int)input).value;}

  @Override
  public int sizeDataType() { return (Integer.SIZE / 8); }

  public int toInt(){ return value; }

  @Override
  public String toString(){return String.valueOf(this.value);}

  @Override
  public Object toValue(){return this.value;}
}
