package com.gartano.android.database_lite;

/**
 * Holds each separator string with its paired replacement token. The defaults come from the
 * DataType constants.
 */
public final class DBSplitters {

    private String lineSeparator = DataType.LINE_SPLIT;
    private String lineReplacement = DataType.LINE_SPLIT_REPLACE_LF10;
    private String columnSeparator = DataType.COLUMN_SPLIT;
    private String columnReplacement = DataType.COLUMN_SPLIT_REPLACE;
    private String arraySeparator = DataType.ARRAY_SPLIT;
    private String arrayReplacement = DataType.ARRAY_SPLIT_REPLACE;
    /**
     * The default argument separator ":" is the same character as DataType.ARRAY_SPLIT2.
     */
    private String argumentSeparator = DataType.ARGUMENT_SPLIT;
    private String argumentReplacement = DataType.ARGUMENT_SPLIT_REPLACE;

    public DBSplitters() {
    }

	/**
	 * Stores the arguments as given, with no null or empty checks, unlike setColumnSplit.
	 */
	public DBSplitters( String sLineSplit, String sLineSplit_Replace,
                        String sColumnSplit, String sColumnSplit_Replace,
                        String sArraySplit, String sArraySplit_Replace,
                        String sArgumentSplit, String sArgumentSplit_Replace ) {
        lineSeparator = sLineSplit;
        lineReplacement = sLineSplit_Replace;
        columnSeparator = sColumnSplit;
        columnReplacement = sColumnSplit_Replace;
        arraySeparator = sArraySplit;
        arrayReplacement = sArraySplit_Replace;
        argumentSeparator = sArgumentSplit;
        argumentReplacement = sArgumentSplit_Replace;
    }

    public final String line() { return lineSeparator; }
    public final String lineReplace() { return lineReplacement; }
    public final String column() { return columnSeparator; }
    public final String columnReplace() { return columnReplacement; }
    public final String array() { return arraySeparator; }
    public final String arrayReplace() { return arrayReplacement; }
    public final String argument() { return argumentSeparator; }
    public final String argumentReplace() { return argumentReplacement; }
    /**
     * Null or empty input is ignored and the current column separator is kept, so this method
     * never clears it.
     */
    public final void setColumnSplit( String sNewColumnSeparator ) {
        if ( sNewColumnSeparator != null && sNewColumnSeparator.length() > 0 ) {
            columnSeparator = sNewColumnSeparator;
        }
    }
    /**
     * Strings are immutable, so the copy is independent: calling setColumnSplit on one does not
     * change the other.
     */
    public final DBSplitters newCopy() {
        return new DBSplitters( lineSeparator, lineReplacement,
                                columnSeparator, columnReplacement,
                                arraySeparator, arrayReplacement,
                                argumentSeparator, argumentReplacement );
    }

}
