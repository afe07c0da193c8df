/*
 * Wraps one float as a database column value, and every conversion, comparison and copy works on
 * the single field mMyFloat. The binary form is the four raw IEEE 754 bits written high byte
 * first: toByteA produces it and the byte readers rebuild it. The text form is String.valueOf on
 * output, and on input a right-to-left parser, convertStringToFloat. Equality and ordering go
 * through compareTo_Float, which treats values closer than getPrecision() as equal; values of
 * other types are first turned into a float through their double or their text. The text readers
 * never move offsetInOut, so callers use nextOffset to find where the next column begins.
 */
package com.gartano.android.database_lite;

import com.gartano.android.utilities.ArrayX_Byte;
import com.gartano.android.utilities.ArrayX_Char;

/**
 * Store Data as Float
 */
public class DataType_FloatPre6 implements DataType {
    public static final boolean PREFS_LOGD = false;

    /**
     * The only state. Every setter, parser and copy writes here, and the value stays 0f when the
     * no-argument constructor is used.
     */
    protected float mMyFloat = 0f;

    /**
     * Absolute tolerance for compareTo_Float. At 1.0 and above, adjacent floats are already at
     * least about 1.19e-7 apart, so the tolerance only merges distinct floats of smaller
     * magnitude.
     */
    public static final float PREFS_PrecisionX = 1e-07f;
    /**
     * Both compareTo forms read this tolerance.
     */
    public float getPrecision() { return PREFS_PrecisionX; };

    /**
     * Leaves the value at 0f, which newEmpty relies on.
     */
    DataType_FloatPre6(){}

    public DataType_FloatPre6(float yFloat){
        this.mMyFloat = yFloat;
    }

    /**
     * Parses the text between offsetInOut[0] and offsetInOut[1] in strict mode with commas
     * skipped; the offsets are read but not advanced.
     */
    private DataType_FloatPre6(String s, int[] offsetInOut){
        float y = convertStringToFloat(s, offsetInOut, true, true);
        this.mMyFloat = y;
    }
    /**
     * Reads four big-endian bytes starting at offsetInOut[0] with no bounds check, so the caller
     * must make sure four bytes are available.
     */
    private DataType_FloatPre6(byte[] s, final int[] offsetInOut){
        this.mMyFloat = toFloat(s, offsetInOut);
    }
    /**
     * Same parse as the String constructor, done over a char array.
     */
    private DataType_FloatPre6(char[] s, final int[] offsetInOut){
        float y = convertStringToFloat(s, offsetInOut, true, true);
        this.mMyFloat = y;
    }

    /*======== DataType ========*/
    @Override
    public int getDataTypeID() {
        // equals and convertFrom compare this id to choose a direct field copy over conversion.
        return 5;
    }

    /**
     * An object with the same id is compared directly. Otherwise its value becomes a float through
     * its double when it supports numeric conversion, or else its text is parsed in strict mode,
     * and null or empty text counts as 0. For example, a non-numeric value whose text is "2.50"
     * parses to 2.5 and equals a DataType_FloatPre6 holding 2.5f. Every path ends in the tolerance
     * comparison.
     */
    @Override
    public boolean equals(final Object other){
        if (other == null) return false;
        if (other == this) return true;
        if (!(other instanceof DataType)) return false;

        DataType another = (DataType) other;
        if (getDataTypeID() == another.getDataTypeID()){
            return compareTo(another) == 0;
        }else{
            if (another.canConvertViaNumeric()){
                final float aso = (float) another.serializedToDouble();
                return compareTo(aso) == 0;
            }else{
                final String aso = another.serializedToString();
                if (aso != null && aso.length() > 0) {
                    int pos[] = new int[]{0, aso.length()};
                    float aso2 = convertStringToFloat(aso, pos, true, true);
                    return compareTo(aso2) == 0;
                } else {
                    return compareTo((float) 0f) == 0;
                }
            }
        }
    }
    @Override
    public int hashCode() {
        final int result = computeHashCode();
        return result;
    }
    /**
     * Hashes the exact bits of the value through Float's hashCode, without the tolerance that
     * equals applies.
     */
    @Override public int computeHashCode() {
        return (new Float(mMyFloat)).hashCode();
    }

    @Override
    public double serializedToDouble() {
        return (double) mMyFloat;
    }

    @Override
    public long serializedToLong() {
        // The cast truncates toward zero, so -2.7f gives -2. NaN gives 0, and out-of-range values
        // clamp to Long.MIN_VALUE or Long.MAX_VALUE.
        return (long) mMyFloat;
    }

    @Override
    public void serializedFromDouble(final double yVal) {
        // Narrowing rounds to the nearest float and turns doubles beyond float range into
        // infinity.
        final float yVal2 = (float) yVal;
        this.mMyFloat = yVal2;
    }

    @Override
    public void serializedFromLong(final long yVal) {
        // A float keeps 24 significant bits, so large longs lose low digits: 16777217 becomes
        // 16777216.
        final float yVal2 = (float) yVal;
        this.mMyFloat = yVal2;
    }
    @Override
    public String serializedToString(){
        // Java writes E notation for magnitudes below 1e-3 or from 1e7 up, and the parser handles
        // that form through its exponent branch.
        return String.valueOf(mMyFloat);
    }
    @Override
    public void serializedFromString(final String yVal){
        // Parses the whole string in strict mode, so trailing characters other than digits and + ,
        // - . are dropped first.
        int[] offsetInOut = new int[]{0, yVal.length()};
        float y = convertStringToFloat(yVal, offsetInOut, true, true);
        this.mMyFloat = y;
    }

    @Override
    public boolean canConvertViaNumeric() {
        return true;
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
    public void equalsImplementMeToo() {
    }

    @Override
    public String toString() {
        return String.valueOf(mMyFloat);
    }

    @Override
    public Object toValue() {
        // Autoboxed to a Float.
        return mMyFloat;
    }

    public float toFloat() {
        return mMyFloat;
    }

    /*******************************************/
    /*************** Serialized ***************/
    /*******************************************/

    @Override
    public int sizeDataType() {
        // Byte length of the binary form. The byte readers refuse input that has fewer bytes than
        // this between offset and limit.
        return 4;
    }

    /*==== SerializeToString ====*/
    @Override
    public int serializedToCharArray(ArrayX_Char charBuffer, int offset, final DBSplitters yDBSplitters) {
        final String yMainString = String.valueOf(mMyFloat);
        // Grows the buffer to offset plus the text length when the text does not fit after offset.
        // Returns the offset just past the text. No splitter is written.
        if (charBuffer.length() < offset + yMainString.length()){
            charBuffer.setLength(offset + yMainString.length());
        }
        charBuffer.setValueReplace(offset, yMainString.length(), yMainString);
        offset = offset + yMainString.length();
        return offset;
    }

    @Override
    public String serializedToString_WithPostProcessing(final Formatter_DataType yFormatterDataType) {
        return UtilzForDB.serializedToString_WithPostProcessing_Default(this, yFormatterDataType);
    }

    @Override
    public int serializedToByteArray(final ArrayX_Byte byteBuffer, int offset) {
        // Writes the bits high byte first, so 1.0f (bits 0x3F800000) becomes 3F 80 00 00. The
        // buffer grows when needed, and the returned offset is four past the input.
        byte[] byteA = toByteA(mMyFloat);
        if (byteBuffer.length() < offset + byteA.length){
            byteBuffer.setLength(offset + byteA.length);
        }
        byteBuffer.setValueReplace(offset, byteA.length, byteA);
        offset = offset + byteA.length;
        return offset;
    }

    /*==== SerializeFromString ====*/
    @Override
    public DataType_FloatPre6 serializedFromCharArray(ArrayX_Char charBuffer, final int[] offsetInOut, final DBSplitters yDBSplitters) {
        // An empty or reversed range yields null instead of 0.
        final int yReadLength = offsetInOut[1] - offsetInOut[0];
        if (yReadLength  <= 0 ) return null;
        // Reads straight from the array that getRoot() returns, so the offsets index that array;
        // offsetInOut is not advanced.
        char yLookingChars[] = charBuffer.getRoot();
        float yLong = convertStringToFloat(yLookingChars, offsetInOut, true, true);
        DataType_FloatPre6 yFormalloc = new DataType_FloatPre6(yLong);
        return yFormalloc;
    }

    @Override
    public DataType_FloatPre6 serializedFromString(final String charBuffer, final int[] offsetInOut, final DBSplitters yDBSplitters) {
        // An empty or reversed range yields null; otherwise the range is parsed in strict mode and
        // offsetInOut is left as it was.
        final int yReadLength = offsetInOut[1] - offsetInOut[0];
        if (yReadLength  <= 0 ) return null;
        float yLong = convertStringToFloat(charBuffer, offsetInOut, true, true);
        DataType_FloatPre6 yFormalloc = new DataType_FloatPre6(yLong);
        return yFormalloc;
    }

    @Override
    public void serializedFromString_WithPreProcessing(final String charBuffer, final Formatter_DataType yFormatterDataType) {
        UtilzForDB.serializedFromString_WithPreProcessing_Default(charBuffer, this, yFormatterDataType);
    }

    /*==== SerializeFromByte ====*/
    @Override
    public DataType_FloatPre6 serializedFromByteArray(ArrayX_Byte byteBuffer, int offset, final int limit) {
        // With fewer than four bytes between offset and limit, this returns null and reads
        // nothing.
        if (limit - offset < sizeDataType()) return null;
        final int ch1 = byteBuffer.getValueAt(offset);
        offset += 1;
        final int ch2 = byteBuffer.getValueAt(offset);
        offset += 1;
        final int ch3 = byteBuffer.getValueAt(offset);
        offset += 1;
        final int ch4 = byteBuffer.getValueAt(offset);
        // Reassembles the big-endian int. Masking each value with 0xFF keeps only its low eight
        // bits, so a negative value does not spread ones into the upper bits.
        final int builedInt = (((ch1 & 0xFF) << 24) |
                ((ch2 & 0xFF) << 16) |
                ((ch3 & 0xFF) << 8) |
                (ch4 & 0xFF));
        float yFloat = Float.intBitsToFloat(builedInt);
        DataType_FloatPre6 yFormalloc = new DataType_FloatPre6(yFloat);
        return yFormalloc;
    }

    @Override
    public boolean serializedFromByteArray(ArrayX_Byte byteBuffer, int offset, final int limit, DataType dataTypeOut) {
        // Unlike the overload above, this fills dataTypeOut in place, which must be a
        // DataType_FloatPre6. A short buffer returns false and leaves dataTypeOut untouched.
        if (limit - offset < sizeDataType()) return false;
        final int ch1 = byteBuffer.getValueAt(offset);
        offset += 1;
        final int ch2 = byteBuffer.getValueAt(offset);
        offset += 1;
        final int ch3 = byteBuffer.getValueAt(offset);
        offset += 1;
        final int ch4 = byteBuffer.getValueAt(offset);
        final int builedTime = (((ch1 & 0xFF) << 24) |
                ((ch2 & 0xFF) << 16) |
                ((ch3 & 0xFF) << 8) |
                (ch4 & 0xFF));
        final float yBuiledTime2 = Float.intBitsToFloat(builedTime);
        ((DataType_FloatPre6)dataTypeOut).mMyFloat = yBuiledTime2;
        return true;
    }

    public DataType_FloatPre6 serializedFromByteArray_WithNextOffset(final ArrayX_Byte charBuffer, final int[] offsetInOut, final int offsetLimit) {
        int offset = offsetInOut[0];
        // The start comes from offsetInOut[0]. On a short buffer this returns null and leaves
        // offsetInOut unchanged.
        if (offsetLimit - offset < sizeDataType()) return null;
        final int ch1 = charBuffer.getValueAt(offset);
        offset += 1;
        final int ch2 = charBuffer.getValueAt(offset);
        offset += 1;
        final int ch3 = charBuffer.getValueAt(offset);
        offset += 1;
        final int ch4 = charBuffer.getValueAt(offset);
        final int builedInt = (((ch1 & 0xFF) << 24) |
                ((ch2 & 0xFF) << 16) |
                ((ch3 & 0xFF) << 8) |
                (ch4 & 0xFF));
        DataType_FloatPre6 yFormalloc = new DataType_FloatPre6( Float.intBitsToFloat(builedInt));
        // Moves the caller's offset past the four bytes just read, so successive calls walk a
        // packed sequence of floats.
        offsetInOut[0] = offsetInOut[0] + sizeDataType();
        return yFormalloc;
    }

    /*==== Operation ====*/
    @Override
    public void setValue(final DataType yValue) {
        // The argument must be a DataType_FloatPre6; unlike convertFrom, no conversion is done.
        this.mMyFloat = ((DataType_FloatPre6) yValue).mMyFloat;
    }
    public void setValue(final float yValue) {
        this.mMyFloat = yValue;
    }
    @Override
    public void convertFrom(final DataType another) {
        // A matching id copies the field. Otherwise a numeric type is read through its double, and
        // anything else through its text with the strict parser.
        if (another.getDataTypeID() == getDataTypeID()){
            final DataType_FloatPre6 anotherAso2 = (DataType_FloatPre6) another;
            this.mMyFloat = anotherAso2.mMyFloat;
        }else{
            if (another.canConvertViaNumeric()){
                serializedFromDouble(another.serializedToDouble());
            }else{
                serializedFromString( another.serializedToString() );
            }
        }
    }
    @Override
    public void free() {
    }
    @Override
    public void finalize() {
        free();
    }
    @Override
    public DataType_FloatPre6 newCopy() {
        return new DataType_FloatPre6(mMyFloat);
    }
    @Override
    public DataType_FloatPre6 newEmpty() {
        return new DataType_FloatPre6();
    }
    @Override
    public int comsumeColumn() {
        return 1;
    }
    @Override
    public int getDataTypeSizeMinForSteamByteArray() {
        return 4;
    }
    @Override
    public int compareTo(DataType anotherInput) {
        // A null argument orders this value after it. Any other argument must be a
        // DataType_FloatPre6 because of the cast.
        if (anotherInput == null) return 1;
        int rel = DataType_FloatPre6.compareTo_Float(mMyFloat, ((DataType_FloatPre6) anotherInput).toFloat(), getPrecision());
        return rel;
    }
    @Override
    public int compareTo(DataType anotherInput, int flags) {
        // The flags are ignored.
        return compareTo(anotherInput);
    }
    public int compareTo(final float yValue){
        return DataType_FloatPre6.compareTo_Float(mMyFloat, yValue, getPrecision());
    }
    public final int compareTo(final float yValue, final int flags){
        return compareTo(yValue);
    }

    @Override
    public DataType_FloatPre6 newInstance(String backslashRvalue_String, int[] offsetInOut, DBSplitters dbSplitters) {
        return new DataType_FloatPre6(backslashRvalue_String, offsetInOut);
    }

    @Override
    public DataType_FloatPre6 newInstance(byte[] backslashRvalue_Byte, int[] offsetInOut) {
        return new DataType_FloatPre6(backslashRvalue_Byte, offsetInOut);
    }

    @Override
    public DataType_FloatPre6 newInstance(char[] backslashRvalue_Char, int[] offsetInOut, DBSplitters dbSplitters) {
        return new DataType_FloatPre6(backslashRvalue_Char, offsetInOut);
    }

    @Override
    public int nextOffset(ArrayX_Byte byteBuffer, int offsetIn) {
        // Returns -1 when fewer than four bytes remain after offsetIn; otherwise returns the
        // offset of the next value.
        if (byteBuffer.size() - offsetIn < 4) return -1;
        offsetIn += 4;
        return  offsetIn;
    }

    @Override
    public int nextOffset(String backslashRvalue_String, int offsetIn, int dbIndx_columnEnd, DBSplitters dbSplitters) {
        // Searches from offsetIn up to dbIndx_columnEnd for the whole column splitter and returns
        // the index just past it. The splitter needs at least one character, because its first
        // character is read before the loop.
        int output = offsetIn;
        final String columnSplitter = dbSplitters.column();
        final int columnSplitterLength = columnSplitter.length();
        // indxOfColumnSplitter is one plus the number of splitter characters matched so far, and
        // columnSplitter_FirstChar holds the character expected next.
        int indxOfColumnSplitter = 1;
        char columnSplitter_FirstChar = columnSplitter.charAt(indxOfColumnSplitter-1);
        while (output < dbIndx_columnEnd){
            char nowChar = backslashRvalue_String.charAt(output);
            if (columnSplitter_FirstChar == nowChar){
                // Every splitter character has matched, so the result is one past the last one:
                // splitter "," in "3.5,7" searched from 0 returns 4.
                if (indxOfColumnSplitter >= columnSplitterLength){
                    output = output + 1;
                    return output;
                }
                columnSplitter_FirstChar = columnSplitter.charAt(indxOfColumnSplitter);
                indxOfColumnSplitter = indxOfColumnSplitter+1;
            }else{
                if (indxOfColumnSplitter == 1){
                }else{
                    // A partial match failed, so the scan backs up to the character after where
                    // that match began. With splitter "ab" in "aab", the first 'a' is abandoned,
                    // the scan resumes at index 1, and the result is 3.
                    output = output - (indxOfColumnSplitter - 1);
                    indxOfColumnSplitter = 1;
                    columnSplitter_FirstChar = columnSplitter.charAt(indxOfColumnSplitter-1);
                }
            }
            output = output + 1;
        }
        // No splitter was found, so the column runs to its end.
        return dbIndx_columnEnd;
    }

    @Override
    public int nextOffset(char[] backslashRvalue_Char, int offsetIn, int dbIndx_columnEnd, DBSplitters dbSplitters) {
        // Same search as the String overload, done over a char array.
        int output = offsetIn;
        final String columnSplitter = dbSplitters.column();
        final int columnSplitterLength = columnSplitter.length();
        int indxOfColumnSplitter = 1;
        char columnSplitter_FirstChar = columnSplitter.charAt(indxOfColumnSplitter-1);
        while (output < dbIndx_columnEnd){
            char nowChar = backslashRvalue_Char[output];
            if (columnSplitter_FirstChar == nowChar){
                if (indxOfColumnSplitter >= columnSplitterLength){
                    output = output + 1;
                    return output;
                }
                columnSplitter_FirstChar = columnSplitter.charAt(indxOfColumnSplitter);
                indxOfColumnSplitter = indxOfColumnSplitter+1;
            }else{
                if (indxOfColumnSplitter == 1){
                }else{
                    output = output - (indxOfColumnSplitter - 1);
                    indxOfColumnSplitter = 1;
                    columnSplitter_FirstChar = columnSplitter.charAt(indxOfColumnSplitter-1);
                }
            }
            output = output + 1;
        }
        return dbIndx_columnEnd;
    }

    private static final boolean isNumberChar(char c){
        // Accepts '+', ',', '-', '.' and the digits, which are the ASCII characters from '+' to
        // '9' minus '/'.
        return (c >= '+' && c != '/' && c <= '9');
    }

    public static final float convertStringToFloat(String s, int[] offsetInOut, boolean numericSeparatorToDot, boolean strict){
        // Parses s from offsetInOut[0] inclusive to offsetInOut[1] exclusive without moving either
        // index, reading right to left and adding each digit times its weight of 1, 10, 100 and so
        // on. A '-' negates the result and stops; a '+' or any other non-digit just stops, so only
        // the text to its right counts. When numericSeparatorToDot is set, commas are skipped, so
        // "1,250" reads as 1250.
        int i = offsetInOut[1];
        i = i-1;
        float numeric = 0;
        // decimalPoint_Pos marks the last point seen and starts at the range end; tenMulti is the
        // weight of the next digit.
        int decimalPoint_Pos = offsetInOut[1];
        float tenMulti = 1;

        // Strict mode first drops trailing characters that isNumberChar rejects, so "12.5kg" reads
        // as "12.5". Without it, the 'g' would stop the scan at once and give 0.
        if (strict){
            for(; i >= offsetInOut[0]; i=i-1) if (isNumberChar(s.charAt(i))) break;
        }

        // A value in exponent form, as "1.0E7" or "1.0E-4", is read as its mantissa scaled by ten
        // to the power of its exponent.
        final int indexOfExponent = DataType_DoublePre6.indexOfExponent(s, offsetInOut[0], i);
        if (indexOfExponent >= 0){
            // Both halves are parsed non-strict, with the exponent ending at i, the last accepted
            // character. If the marker sits at index 3 in "1.5E3", the mantissa range gives 1.5
            // and the exponent range gives 3, for 1500.
            final float exponent = convertStringToFloat(s, new int[]{indexOfExponent+1, i+1}, numericSeparatorToDot, false);
            final float mantissa = convertStringToFloat(s, new int[]{offsetInOut[0], indexOfExponent}, numericSeparatorToDot, false);
            return (float) (mantissa * Math.pow(10d, exponent));
        }

        // scan from the end so each digit's weight is known before the decimal point is reached
        for(; i >= offsetInOut[0]; i=i-1){
            char c = s.charAt(i);
            if (c == ',' && numericSeparatorToDot){
                continue;
            }else if (c == '.'){
                // For "12.5", the '5' gives 5 with tenMulti at 10, this point turns it into 0.5,
                // and '2' and '1' add 2 and 10, giving 12.5. The division is skipped when no
                // character lies between this point and the previous point or the end. In "1.2.3",
                // the second point floors away the 0.3, giving 1.2.
                if ((decimalPoint_Pos - i) > 1){
                    numeric = (float) Math.floor(numeric); // cut away fraction
                    numeric = numeric /tenMulti ;
                }
                decimalPoint_Pos = i;
                tenMulti = 1;
            }else if (c == '-'){
                // The sign ends the number and anything left of it is ignored, so "x-4" gives -4.
                numeric = numeric * -1;
                return numeric;
            }else if (c == '+'){
                return numeric;
            }else if (c < '0' || c > '9'){ // invalid alphabet
                // Returns the value of the text to the right of the unrecognised character, so
                // "ab12" gives 12.
                return numeric;
            }else{
                c = (char)(c - '0');
                numeric += (c * tenMulti);
                tenMulti = tenMulti * 10;
            }
        }

        // A range with no digits gives zero.
        return numeric;
    }

    /**
     * Same algorithm as the String overload, reading from a StringBuilder.
     */
    public static final float convertStringToFloat(StringBuilder backslashRvalue_StringBuilder, int[] offsetInOut, boolean numericSeparatorToDot, boolean strict){
        int i = offsetInOut[1];
        i = i-1;
        float numeric = 0;
        int decimalPoint_Pos = offsetInOut[1];
        float tenMulti = 1;

        if (strict){
            for(; i >= offsetInOut[0]; i=i-1) if (isNumberChar(backslashRvalue_StringBuilder.charAt(i))) break;
        }

        final int indexOfExponent = DataType_DoublePre6.indexOfExponent(backslashRvalue_StringBuilder, offsetInOut[0], i);
        if (indexOfExponent >= 0){
            final float exponent = convertStringToFloat(backslashRvalue_StringBuilder, new int[]{indexOfExponent+1, i+1}, numericSeparatorToDot, false);
            final float mantissa = convertStringToFloat(backslashRvalue_StringBuilder, new int[]{offsetInOut[0], indexOfExponent}, numericSeparatorToDot, false);
            return (float) (mantissa * Math.pow(10d, exponent));
        }

        for(; i >= offsetInOut[0]; i=i-1){
            char c = backslashRvalue_StringBuilder.charAt(i);
            if (c == ',' && numericSeparatorToDot){
                continue;
            }else if (c == '.'){
                if ((decimalPoint_Pos - i) > 1){
                    numeric = (float) Math.floor(numeric); // cut away fraction
                    numeric = numeric /tenMulti ;
                }
                decimalPoint_Pos = i;
                tenMulti = 1;
            }else if (c == '-'){
                numeric = numeric * -1;
                return numeric;
            }else if (c == '+'){
                return numeric;
            }else if (c < '0' || c > '9'){ // invalid alphabet
                return numeric;
            }else{
                c = (char)(c - '0');
                numeric += (c * tenMulti);
                tenMulti = tenMulti * 10;
            }
        }

        return numeric;
    }

    /**
     * Same algorithm over a char array. The exponent search sees the array through
     * CharBuffer.wrap, which views it without copying.
     */
    public static final float convertStringToFloat(char[] backslashRvalue_Char, int[] offsetInOut, boolean numericSeparatorToDot, boolean strict){
        int i = offsetInOut[1];
        i = i-1;
        float numeric = 0;
        int decimalPoint_Pos = offsetInOut[1];
        float tenMulti = 1;

        if (strict){
            for(; i >= offsetInOut[0]; i=i-1) if (isNumberChar(backslashRvalue_Char[i])) break;
        }

        final int indexOfExponent = DataType_DoublePre6.indexOfExponent(java.nio.CharBuffer.wrap(backslashRvalue_Char), offsetInOut[0], i);
        if (indexOfExponent >= 0){
            final float exponent = convertStringToFloat(backslashRvalue_Char, new int[]{indexOfExponent+1, i+1}, numericSeparatorToDot, false);
            final float mantissa = convertStringToFloat(backslashRvalue_Char, new int[]{offsetInOut[0], indexOfExponent}, numericSeparatorToDot, false);
            return (float) (mantissa * Math.pow(10d, exponent));
        }

        for(; i >= offsetInOut[0]; i=i-1){
            char c = backslashRvalue_Char[i];
            if (c == ',' && numericSeparatorToDot){
                continue;
            }else if (c == '.'){
                if ((decimalPoint_Pos - i) > 1){
                    numeric = (float) Math.floor(numeric); // cut away fraction
                    numeric = numeric /tenMulti ;
                }
                decimalPoint_Pos = i;
                tenMulti = 1;
            }else if (c == '-'){
                numeric = numeric * -1;
                return numeric;
            }else if (c == '+'){
                return numeric;
            }else if (c < '0' || c > '9'){ // invalid alphabet
                return numeric;
            }else{
                c = (char)(c - '0');
                numeric += (c * tenMulti);
                tenMulti = tenMulti * 10;
            }
        }

        return numeric;
    }

    /**
     * Returns 0 when the absolute difference is below Precision, so compareTo_Float(0.5f,
     * 0.50000006f, 1e-7f) is 0; otherwise it uses plain ordering. A NaN on either side makes both
     * tests false and returns 1.
     */
    public static final int compareTo_Float(float a, float b, float Precision){
        float x = Math.abs(a - b);
        if (x< Precision ) return 0;
        else if (a < b) return -1;
        else return 1;
    }
    public final char[] floatToCharArray(final float yFloat){
        return String.valueOf(yFloat).toCharArray();
    }
    public static final byte[] toByteA( float yFloat){
        // Uses the raw bits, so NaN values are not collapsed into one canonical bit pattern.
        int builderInt = Float.floatToRawIntBits(yFloat);
        return new byte[]{
                (byte)( (builderInt >> 24) & 0xFF),
                (byte)( (builderInt >> 16) & 0xFF),
                (byte)( (builderInt >> 8) & 0xFF),
                (byte)( (builderInt) & 0xFF),
        };
    }
    /**
     * Writes the four bytes high byte first without growing byteBuffer, so the caller must size
     * it; returns offset plus 4.
     */
    public static final int toByteA(ArrayX_Byte byteBuffer, int offset, final float yFloat) {
        int builderInt = Float.floatToRawIntBits(yFloat);
        byteBuffer.setValueAt(offset, (byte)( (builderInt >> 24) & 0xFF));
        offset= offset +1;
        byteBuffer.setValueAt(offset, (byte)( (builderInt >> 16) & 0xFF));
        offset= offset +1;
        byteBuffer.setValueAt(offset, (byte)( (builderInt >> 8) & 0xFF));
        offset= offset +1;
        byteBuffer.setValueAt(offset, (byte)( (builderInt) & 0xFF));
        offset= offset +1;
        return offset;
    }
    /**
     * Same layout written into a plain array, which must have four slots from offset.
     */
    public static final int toByteA(byte[] byteBuffer, int offset, final float yFloat) {
        int builderInt = Float.floatToRawIntBits(yFloat);
        byteBuffer[offset] = (byte)( (builderInt >> 24) & 0xFF) ;
        offset= offset +1;
        byteBuffer[offset] = (byte)( (builderInt >> 16) & 0xFF) ;
        offset= offset +1;
        byteBuffer[offset] = (byte)( (builderInt >> 8) & 0xFF) ;
        offset= offset +1;
        byteBuffer[offset] = (byte)( (builderInt) & 0xFF) ;
        offset= offset +1;
        return offset;
    }
    /**
     * Rebuilds a float from four big-endian bytes at offset[0], which is read but not advanced.
     */
    public static final float toFloat(byte[] yByteArray, final int[] offset){
        int ch1, ch2, ch3, ch4;
        // The cast sign-extends, and each mask keeps only that byte's eight bits in place: byte
        // 0x80 becomes 0xFFFFFF80, then 0x00800000 after the shift by 16 and the mask.
        int output = offset[0] + 0;  ch1 = (int)yByteArray[output];   ch1 = (ch1 << 24) & 0xFF000000;
        output = offset[0] + 1;  ch2 = (int)yByteArray[output];   ch2 = (ch2 << 16) & 0xFF0000;
        output = offset[0] + 2;  ch3 = (int)yByteArray[output];   ch3 = (ch3 << 8) & 0x0000FF00;
        output = offset[0] + 3;  ch4 = (int)yByteArray[output];   ch4 = (ch4 << 0) & 0x000000FF;

        int builedTime = ch1 | ch2 | ch3 | ch4;
        final float ooTime = Float.intBitsToFloat(builedTime);
        return ooTime;
    }
    /**
     * Reads the first four bytes of the array.
     */
    public static final float toFloat(byte[] yByteArray){
        int ch1, ch2, ch3, ch4;
        int output = 0;  ch1 = (int)yByteArray[output];   ch1 = (ch1 << 24) & 0xFF000000;
        output = 1;  ch2 = (int)yByteArray[output];   ch2 = (ch2 << 16) & 0xFF0000;
        output = 2;  ch3 = (int)yByteArray[output];   ch3 = (ch3 << 8) & 0x0000FF00;
        output = 3;  ch4 = (int)yByteArray[output];   ch4 = (ch4 << 0) & 0x000000FF;

        int builedTime = ch1 | ch2 | ch3 | ch4;
        final float ooTime = Float.intBitsToFloat(builedTime);
        return ooTime;
    }

    /**
     * Same as the byte[] overload, reading each byte through getValueAt.
     */
    public static final float toFloat(ArrayX_Byte yByteArray, final int[] offset){
        int ch1, ch2, ch3, ch4;
        int output = offset[0] + 0;  ch1 = (int)yByteArray.getValueAt(output);   ch1 = (ch1 << 24) & 0xFF000000;
        output = offset[0] + 1;  ch2 = (int)yByteArray.getValueAt(output);   ch2 = (ch2 << 16) & 0xFF0000;
        output = offset[0] + 2;  ch3 = (int)yByteArray.getValueAt(output);   ch3 = (ch3 << 8) & 0x0000FF00;
        output = offset[0] + 3;  ch4 = (int)yByteArray.getValueAt(output);   ch4 = (ch4 << 0) & 0x000000FF;

        int builedTime = ch1 | ch2 | ch3 | ch4;
        final float ooTime = Float.intBitsToFloat(builedTime);
        return ooTime;
    }
}
