/*
 * Loads and searches the word lists behind a Latin and Thai suggestion keyboard; each list is one
 * string of sorted words separated by single spaces, and most come with a hint header whose
 * four-char slots give, per initial char, the start and end offsets of that char's run in the
 * string. A static byte matrix holds a 10-byte record for every mappable two-char pair (68 x 68
 * Latin, 91 x 91 Thai), keeping a ring-cache index in slot 0 and the longest and shortest known
 * word lengths in slots 1 and 2. The dicSearch_ methods pick sources by script, narrow each one
 * with checkEntryRange, call prefixSearch to get a contiguous span of matches and append those
 * spans to the caller's builder; per-pair lists come from assets through loadCacheEntry and its
 * 30-slot ring. A Context must be set, through the Context constructor or setCONTEXT, before any
 * method reads files or assets. reloadDictionary with matrix reloading fills the matrix, the cache
 * state and the per-length lists that the searches read.
 */
package com.gartano.android.thaikeyboard9420pro;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.text.format.Time;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Arrays;

public final class TKB9420DicLoader {
    /**
     * Checked exception that prefixSearch throws when ThaiKeyboard_9420.wSuggestIsSearchAboart()
     * reports true; the dicSearch_ methods let it propagate, while searchEntries turns it into 0
     * matches. As an inner, non-static class, each instance is bound to an enclosing loader.
     */
    public class TKB9420_SearchAbort extends Exception {
        public TKB9420_SearchAbort(String s) {
            super(s);
        }
    }

    /**
     * Name shared by the bundled asset under 9420/ and the private-storage copy that
     * dicMatrixLoad_MyDicCollectorFromAssetToAppArea makes of it.
     */
    public static final String DBExportFileNameDicMyDicCollector = "9420TKB_zMDC.png";

    /**
     * Bytes per matrix record: slot 0 holds the ring-cache index, slot 1 the longest and slot 2
     * the shortest word length seen for the pair; the other slots are only touched by the index
     * setters.
     */
    private static final int INDEX_STRING_SIZE = 10;
    /**
     * 12905 records = 68 * 68 Latin pairs + 91 * 91 Thai pairs, so the array is 129050 bytes and
     * the last Thai record ends exactly at 46240 + 8281 * 10.
     */
    private static final int MATRIX_SIZE = INDEX_STRING_SIZE * 12905;
    // Start of the Thai pairs in the matrix, after the 68 x 68 Latin pairs
    static final int thaiOffset = 46240;
    /**
     * Default bisection stop width in chars for prefixSearch, used when the caller passes -1 or
     * the computed width rounds to 0.
     */
    private static final int DIC_CHARX_BASIC_INTERNALSEARCHRANGE = 75;
    static int defaultRange = DIC_CHARX_BASIC_INTERNALSEARCHRANGE;

    // Length of the hint header in front of a dictionary line
    private static final int HINT_LENGTH = 370;
    // Length of the hint header of the extension dictionary
    private static final int EXT_HINT_LENGTH = 642;

    /**
     * Extension word list and its separate 642-char hint header, both read as first lines of
     * private files by setExtensions and searched by countExtMatches.
     */
    private static final String EXT_DIC_FILE_NAME = "9420TKB_zExt.png";
    private static final String EXT_DIC_HINT_FILE_NAME = "9420TKB_zExtH.png";
    /**
     * Asset folder for every bundled list; the per-pair lists that loadCacheEntry loads are also
     * here, named 9420Dic_ plus a pair code plus .png.
     */
    private static final String DIC_ASSET_ROOT_PATH = "9420/";
    private static final String DIC_FILE_ROOT_TAG = "9420TKB_z";
    private static final String DIC_FILE_ENN_TAG = "e";
    private static final String DIC_FILE_THA_TAG = "t";
    private static final String DIC_FILE_EXT_TAG = ".png";
    /**
     * Private-storage copy of the matrix written by saveMatrixToFile; NATMATRIX_FILE_NAME is the
     * bundled asset that loadMatrix falls back to.
     */
    private static final String CACHEMATRIX_FILE_NAME = "9420TKB_zMat.png";
    private static final String NATMATRIX_FILE_NAME = "9420TKB_zMatR.png";
    /**
     * The first line of each of these private files is a 370-char hint header followed by the word
     * list; setLearnedDics reads the two header files and setMyDicCollector reads the two my-dic
     * files.
     */
    private static final String STUPIDUI_ENGLISHHEADER_FILE_NAME = "9420TKB_zLUE.png";
    private static final String STUPIDUI_THAIHEADER_FILE_NAME = "9420TKB_zLUT.png";
    private static final String MYDIC_ENGLISHUI_FILE_NAME = "9420TKB_zMDE.png";
    private static final String MYDIC_THAIUI_FILE_NAME = "9420TKB_zMDT.png";
    /**
     * Passed to prefixSearch as its startingRange, the char width at which bisection stops and a
     * linear scan takes over, not as a line count.
     */
    private static final int SEARCH_ENTRIES_MAX_LINES = 15;
    private static final int SEARCH_CHARX1_MAX_LINES = 20;
    private static final int SEARCH_CHARX2_MAX_LINES = 20;
    /**
     * Ring-cache capacity; a slot 0 value of 30 or more means the pair's list is not cached.
     */
    private static final int LINE_CACHE_LIMIT = 30;
    /**
     * When the cached chars reach 200000, loadCacheEntry evicts up to 6 of the oldest entries in
     * one go.
     */
    private static final int EXTERNAL_DIC_MAX_CACHE_STRING_SIZE = 200000;
    private static final int EXTERNAL_DIC_MAX_CACHE_REMOVE_BLOCK = 6;

    private static final String space = " ";

    /**
     * Asset paths of the Latin per-length lists, e.g. index 2 gives 9420/9420TKB_z2e.png; indexes
     * 0 and 1 are empty and reloadDictionary reads only 2 to 4.
     */
    private static final String[] exactFileNames = {
            "",
            "",
            DIC_ASSET_ROOT_PATH + DIC_FILE_ROOT_TAG + 2 + DIC_FILE_ENN_TAG + DIC_FILE_EXT_TAG,
            DIC_ASSET_ROOT_PATH + DIC_FILE_ROOT_TAG + 3 + DIC_FILE_ENN_TAG + DIC_FILE_EXT_TAG,
            DIC_ASSET_ROOT_PATH + DIC_FILE_ROOT_TAG + 4 + DIC_FILE_ENN_TAG + DIC_FILE_EXT_TAG,
            DIC_ASSET_ROOT_PATH + DIC_FILE_ROOT_TAG + 5 + DIC_FILE_ENN_TAG + DIC_FILE_EXT_TAG,
            DIC_ASSET_ROOT_PATH + DIC_FILE_ROOT_TAG + 6 + DIC_FILE_ENN_TAG + DIC_FILE_EXT_TAG,
            DIC_ASSET_ROOT_PATH + DIC_FILE_ROOT_TAG + 7 + DIC_FILE_ENN_TAG + DIC_FILE_EXT_TAG,
            DIC_ASSET_ROOT_PATH + DIC_FILE_ROOT_TAG + 8 + DIC_FILE_ENN_TAG + DIC_FILE_EXT_TAG,
            DIC_ASSET_ROOT_PATH + DIC_FILE_ROOT_TAG + 9 + DIC_FILE_ENN_TAG + DIC_FILE_EXT_TAG,
    };

    /**
     * Thai counterparts of exactFileNames with the t tag, e.g. index 3 gives 9420/9420TKB_z3t.png.
     */
    private static final String[] tailFileNames = {
            "",
            "",
            DIC_ASSET_ROOT_PATH + DIC_FILE_ROOT_TAG + 2 + DIC_FILE_THA_TAG + DIC_FILE_EXT_TAG,
            DIC_ASSET_ROOT_PATH + DIC_FILE_ROOT_TAG + 3 + DIC_FILE_THA_TAG + DIC_FILE_EXT_TAG,
            DIC_ASSET_ROOT_PATH + DIC_FILE_ROOT_TAG + 4 + DIC_FILE_THA_TAG + DIC_FILE_EXT_TAG,
            DIC_ASSET_ROOT_PATH + DIC_FILE_ROOT_TAG + 5 + DIC_FILE_THA_TAG + DIC_FILE_EXT_TAG,
            DIC_ASSET_ROOT_PATH + DIC_FILE_ROOT_TAG + 6 + DIC_FILE_THA_TAG + DIC_FILE_EXT_TAG,
            DIC_ASSET_ROOT_PATH + DIC_FILE_ROOT_TAG + 7 + DIC_FILE_THA_TAG + DIC_FILE_EXT_TAG,
            DIC_ASSET_ROOT_PATH + DIC_FILE_ROOT_TAG + 8 + DIC_FILE_THA_TAG + DIC_FILE_EXT_TAG,
            DIC_ASSET_ROOT_PATH + DIC_FILE_ROOT_TAG + 9 + DIC_FILE_THA_TAG + DIC_FILE_EXT_TAG,
    };

    /**
     * Static, so all loader instances share one matrix, while the ring cache whose indexes slot 0
     * stores belongs to each instance.
     */
    private static byte[] dicLinesMatrix = new byte[MATRIX_SIZE];

    /**
     * Last list returned by loadCacheEntry, returned again directly while the same pair key is
     * requested.
     */
    private String cachedLine;
    /**
     * Reused hint builder that reloadDictionary passes to readExtFile for each per-length list.
     */
    private StringBuilder scratchBuilder = new StringBuilder("");
    /**
     * Per-length word lists (index = word length 2 to 4) and their hint headers; a hint of two
     * spaces marks an empty list and fails checkEntryRange's length check.
     */
    private String[] latinCharLines = new String[5];
    private String[] latinCharHints = new String[5];
    private String[] thaiCharLines = new String[5];
    private String[] thaiCharHints = new String[5];
    public final String DBExportFileNameDicMyDicCasualRaw = "9420TKB_zMDCR.png";
    /**
     * Extension list and its hint; a two-space hint is too short for countExtMatches, which then
     * finds nothing.
     */
    private String extraDic = "";
    private String extraDicHint = "";
    /**
     * My-dic word lists (text after the header) and their hints, filled by setMyDicCollector.
     */
    private String myDicEnglish = "";
    private String myDicThai = "";
    private String myDicEnglishHint = "";
    private String myDicThaiHint = "";
    /**
     * User word lists and hints read from the two header files, filled by setLearnedDics.
     */
    String userEnglish = "";
    String userThai = "";
    String userEnglishHint = "";
    String userThaiHint = "";
    /**
     * Sorted list that searchEntries searches; entryInitials holds the first chars present, so a
     * prefix whose first char is absent is rejected without a search.
     */
    String entries = "";
    String entryInitials = "";
    /**
     * -2 matches neither a record offset nor the -1 returned for unmappable pairs, so the first
     * loadCacheEntry call never takes the fast path.
     */
    private int lastCacheKey = -2;
    /**
     * Ring of cached per-pair lists and their record offsets; cacheHead is the oldest entry,
     * cacheTail the newest (-1 while empty) and cacheSize the total chars held.
     */
    private String[] cacheLines = new String[30];
    private int[] cacheKeys = new int[30];
    int cacheHead = 0;
    int cacheTail = -1;
    int cacheSize = 0;
    String emptyHint = "  ";
    Time clock = new Time();
    private Context context;
    /**
     * Template hint header: defaultHeader() after a matrix reload or a setCONTEXT call, empty when
     * reloadDictionary runs without the matrix; setLearnedDics copies it as its starting header.
     */
    String matrixHeader;
    ThaiKeyboard_9420 keyboard;

    /**
     * Sets the Context that every file and asset method needs and prepares the default header.
     */
    public TKB9420DicLoader(Context context) {
        this.context = context;
        matrixHeader = defaultHeader();
    }

    /**
     * Leaves context and matrixHeader null; setCONTEXT must run before any file or asset access.
     */
    public TKB9420DicLoader(ThaiKeyboard_9420 keyboard) {
        this.keyboard = keyboard;
    }

    /**
     * A slot 0 value below 30 is an index into the ring cache; loadMatrixFromFile and evictions
     * write 30 to mean not cached.
     */
    public static final boolean dicMatrixCacheState_IsInCache(int lineCacheState) {
        return (lineCacheState < LINE_CACHE_LIMIT);
    }

    public static final int dicMatrixGetIndexDefStringSize() {
        return INDEX_STRING_SIZE;
    }

    public static final int dicMatrixGetMatrixSize() {
        return MATRIX_SIZE;
    }

    /**
     * Splits a raw per-pair list at the 370-char header and returns the word text; a line of 370
     * chars or fewer gives empty.
     */
    public static final String dicMatrixGet_dicLine3FromRawDicLine(String rawDicLine) {
        String dicLine3 = "";
        if (rawDicLine.length() > HINT_LENGTH) {
            dicLine3 = rawDicLine.substring(HINT_LENGTH);
        }
        return dicLine3;
    }

    /**
     * Returns the header part; the same length rule applies, so a line of exactly 370 chars yields
     * empty here too.
     */
    public static final String dicMatrixGet_hintStringFromRawDicLine(String rawDicLine) {
        String dicLine3 = "";
        if (rawDicLine.length() > HINT_LENGTH) {
            dicLine3 = rawDicLine.substring(0, HINT_LENGTH);
        }
        return dicLine3;
    }

    /**
     * Writes the low byte of value into slot type of record matrixIndex, which is a record number
     * scaled by 10 here; type -1 means no write.
     */
    public static final void dicMatrixSet_IndexValueOfTypeByDicLineID(int matrixIndex, int type, int value) {
        if (type != -1)
            zUtils_SetIntToByte1(dicLinesMatrix, matrixIndex * dicMatrixGetIndexDefStringSize() + type, value);
    }

    /**
     * Maps a char pair to the byte offset of its record: printable ASCII chars fold to 0..67, with
     * a-z sharing the codes of A-Z, Thai chars 3585..3675 fold to 0..90, and a mixed-script or
     * unmappable pair gives -1. Example: 'T','h' gives i1 = 84 - 33 = 51 and i2 = 104 - 65 = 39,
     * so the offset is (51 * 68 + 39) * 10 = 35070.
     */
    private static int matrixIndex(char c1, char c2) {
        if (c1 <= '~' && c2 <= '~') {
            if (c1 < 33) {
                return -1;
            }
            int i1;
            // '!'..'`' map to 0..63, so 'A'..'Z' land on 32..57; 'a'..'z' minus 65 land on the
            // same 32..57, and '{'..'~' minus 59 land on 64..67.
            if (c1 < 97) {
                i1 = (c1 - 33);
            } else if (c1 <= 122) {
                i1 = (c1 - 65);
            } else if (c1 <= '~') {
                i1 = (c1 - 59);
            } else {
                return -1;
            }
            c1 = (char) i1;
            if (c2 < 33) {
                return -1;
            }
            int i2;
            if (c2 < 97) {
                i2 = (c2 - 33);
            } else if (c2 <= 122) {
                i2 = (c2 - 65);
            } else if (c2 <= '~') {
                i2 = (c2 - 59);
            } else {
                return -1;
            }
            return (c1 * (26 + 10 + 32) + (char) i2) * dicMatrixGetIndexDefStringSize();
        }
        // Thai pairs start after the 4624 Latin records; e.g. the pair 3585,3586 gives (0 * 91 +
        // 1) * 10 + 46240 = 46250.
        if (c1 >= 3585 && c1 <= 3675 && c2 >= 3585 && c2 <= 3675) {
            return ((char) (c1 - 3585) * 91 + (char) (c2 - 3585)) * dicMatrixGetIndexDefStringSize() + thaiOffset;
        }
        return -1;
    }

    /**
     * Returns the unsigned byte in slot offset of the pair's record, -1 for an unmappable pair,
     * or, when offset is -1, the record offset itself.
     */
    private static int matrixValueAt(char text1, char text2, int offset) {
        if (offset == -1) {
            return matrixIndex(text1, text2);
        }
        int index = matrixIndex(text1, text2);
        if (index == -1) {
            return -1;
        }
        return zUtils_GetIntFromByte1(dicLinesMatrix[index + offset]);
    }

    /**
     * Same as matrixValueAt, but for a record offset that has already been computed.
     */
    static int valueAtIndex(int index, int offset) {
        if (offset == -1) {
            return index;
        }
        return zUtils_GetIntFromByte1(dicLinesMatrix[offset + index]);
    }

    /**
     * Inverse of encodeChar: each char minus 40, summed. '(' decodes to 0 and U+FE10 to 65000, so
     * both encodings of a position add back up to it.
     */
    private static final int decodeTwoChars(String blk) {
        int value1 = blk.charAt(0) - 40;
        int value2 = blk.charAt(1) - 40;
        return value1 + (value2);
    }

    // Builds the hint header (370 chars) of a sorted dictionary line
    static int encodeWords(String dicLine, StringBuilder saveWords) {
        // Fills saveWords with the 370-char hint for a list whose words are grouped by first char:
        // each slot gets the start of the first word and the end of the last word with that
        // initial, and the return value is the number of groups. The list must begin with a
        // non-space char and use single spaces. Example: "ab ac ba" gives tag e, the a slot
        // (offset 134) holding 0..5 and the b slot (offset 138) holding 6..8, and returns 2.
        if (TextUtils.isEmpty(dicLine))
            return 0;
        TextUtils.isEmpty(saveWords);
        resetHeader(saveWords);

        int lineLength = dicLine.length();
        int wordStart[] = new int[1];
        int wordEnd[] = {0};
        wordStart[0] = 0;

        char rangeType;
        saveWords.setCharAt(1, '\0');
        wordBounds(dicLine, wordStart, wordEnd);
        // The first word's class picks the script tag, t for Thai and e otherwise; a first char
        // that is not a word char throws.
        int colorType = charClass(dicLine.charAt(wordStart[0]));
        if (colorType == 3) rangeType = DIC_FILE_THA_TAG.charAt(0);
        else if ((colorType == 1) || (colorType == 2)) rangeType = DIC_FILE_ENN_TAG.charAt(0);
        else throw (new StringIndexOutOfBoundsException());
        saveWords.setCharAt(0, rangeType);
        wordBounds(dicLine, wordStart, wordEnd);
        // The position char is 0, so the slot is chosen by the word's first char.
        int offVal = offsetOfWord(saveWords, dicLine.substring(wordStart[0], wordEnd[0]));
        if (offVal == -1)
            throw (new StringIndexOutOfBoundsException());
        char c1 = dicLine.charAt(wordStart[0]);
        saveWords.replace(offVal, offVal + 2, encodeChar(wordStart[0]));
        saveWords.replace(offVal + 2, offVal + 4, encodeChar(wordEnd[0]));
        wordStart[0] = wordEnd[0] + 1;
        int wordsQty = 1;
        // Consecutive words with the same first char only move that slot's end; a new first char
        // opens a new slot and counts one more group.
        while (wordStart[0] < lineLength) {
            wordBounds(dicLine, wordStart, wordEnd);
            char c2 = dicLine.charAt(wordStart[0]);
            if (c2 != c1) {
                offVal = offsetOfWord(saveWords, dicLine.substring(wordStart[0], wordEnd[0]));
                if (offVal == -1)
                    throw (new StringIndexOutOfBoundsException());
                saveWords.replace(offVal, offVal + 2, encodeChar(wordStart[0]));
                saveWords.replace(offVal + 2, offVal + 4, encodeChar(wordEnd[0]));
                wordsQty++;
                c1 = c2;
            } else {
                saveWords.replace(offVal + 2, offVal + 4, encodeChar(wordEnd[0]));
            }
            wordStart[0] = wordEnd[0] + 1;
        }
        return (wordsQty);
    }

    /**
     * Gives the same answer as charClass(c) != 0: printable ASCII except space, # and @, plus the
     * Thai ranges that charClass puts in class 3.
     */
    static boolean isWordChar(char c) {
        if (c < '!') return (false);
        if (c < '#') return (true);
        if (c == '#') return (false);
        if (c < '@') return (true);
        if (c == '@') return (false);
        if (c <= '~') return (true);
        if (c < '\u0e01') return (false);
        if (c <= '\u0e2f') return (true);
        if (c <= '\u0e3e') return (false);
        if (c <= '\u0e44') return (true);
        if (c <= '\u0e45') return (false);
        if (c <= '\u0e46') return (true);
        if (c <= '\u0e4e') return (false);
        return (c <= '\u0e5b');
    }

    // Encodes a position as two chars, decoded again by decodeTwoChars
    private static String encodeChar(int n) {
        // Positions above 130000 cannot be encoded and throw. Up to 65000 the first char is n + 40
        // and the second is '(', which decodes to 0. Above that the first char is U+FE10, which
        // decodes to 65000, and the second carries n - 65000 + 40. Example: 70000 encodes as
        // U+FE10 followed by the char 5040.
        if (n > 130000) throw (new StringIndexOutOfBoundsException());
        else if (n > 65000) return ("\ufe10" + String.valueOf((char) ((n - 65000) + 40)));
        else return (String.valueOf((char) (n + 40)) + "(");
    }

    /**
     * Returns the first word of encodedToken, skipping leading non-word chars and stopping at the
     * next space, and stores its bounds; an empty builder or one with no word char gives "" with
     * both bounds 0.
     */
    static String nextWord(StringBuilder encodedToken, int wordStart[], int wordEnd[]) {
        String word;
        int length;
        length = encodedToken.length();
        if (encodedToken.length() == 0) {
            wordStart[0] = 0;
            wordEnd[0] = 0;
            return ("");
        }
        wordStart[0] = 0;
        // Skip leading non-word chars
        while (wordStart[0] < length && !isWordChar(encodedToken.charAt(wordStart[0]))) wordStart[0]++;
        if (wordStart[0] == length) {
            wordStart[0] = 0;
            wordEnd[0] = 0;
            return ("");
        }

        wordEnd[0] = wordStart[0] + 1;
        while (wordEnd[0] < length && encodedToken.charAt(wordEnd[0]) != ' ') wordEnd[0]++;
        word = encodedToken.substring(wordStart[0], wordEnd[0]);
        return (word);
    }

    /**
     * Expands wordStart to the word containing it. When wordStart sits on a space it first steps
     * back to the previous word; wordEnd then runs to the next space or the end, and wordStart
     * falls back to just after the previous space. Example: on "ab cd", start 2 yields 0..2 and
     * start 3 yields 3..5. Starting on a leading space at index 0 reads index -1 and throws, so
     * every list must start with a word.
     */
    private static void wordBounds(String line, int wordStart[], int wordEnd[]) {
        int length = line.length();
        while (wordStart[0] >= 0 && (' ' == line.charAt(wordStart[0]))) wordStart[0]--;
        wordEnd[0] = wordStart[0];
        while (wordEnd[0] < length && ' ' != line.charAt(wordEnd[0])) wordEnd[0]++;
        while (wordStart[0] >= 0 && ' ' != line.charAt(wordStart[0])) wordStart[0]--;
        wordStart[0]++;
    }

    /**
     * Same steps as wordBounds; prefixSearch and lastMatchBefore use this copy.
     */
    private static void wordBoundsStr(String line, int wordStart[], int wordEnd[]) {
        int length = line.length();
        while (wordStart[0] >= 0 && (' ' == line.charAt(wordStart[0]))) wordStart[0]--;
        wordEnd[0] = wordStart[0];
        while (wordEnd[0] < length && ' ' != line.charAt(wordEnd[0])) wordEnd[0]++;
        while (wordStart[0] >= 0 && ' ' != line.charAt(wordStart[0])) wordStart[0]--;
        wordStart[0]++;
    }

    /**
     * StringBuilder version of wordBounds, used on result builders without copying them to a
     * String.
     */
    static void wordBoundsBuilder(StringBuilder line, int wordStart[], int wordEnd[]) {
        int length = line.length();
        while (wordStart[0] >= 0 && ' ' == line.charAt(wordStart[0])) wordStart[0]--;
        wordEnd[0] = wordStart[0];
        while (wordEnd[0] < length && ' ' != line.charAt(wordEnd[0])) wordEnd[0]++;
        while (wordStart[0] >= 0 && ' ' != line.charAt(wordStart[0])) wordStart[0]--;
        wordStart[0]++;
    }

    /**
     * Compares a segment of text1 with the whole of text2.
     */
    private static int compareSegment(String text1, int start1, int end1, String text2) {
        return compareSegmentRange(text1, start1, end1, text2, 0, text2.length());
    }

    /**
     * Case-insensitive for ASCII A-Z only: returns the difference of the first differing chars,
     * else the length difference, so a segment longer than text2 sorts after it. end2 serves as
     * text2's length, which holds because every caller passes start2 = 0. Example: "Apple" against
     * "app" matches on three chars and returns 5 - 3 = 2.
     */
    private static int compareSegmentRange(String text1, int start1, int end1, String text2, int start2, int end2) {
        int c1, c2;
        int i, lennum, lennum1, lennum2;
        int start1no, start2no;

        lennum1 = end1 - start1;
        lennum2 = end2;
        lennum = (lennum1 < lennum2 ? lennum1 : lennum2);
        // An empty side sorts first: an empty text1 against a non-empty text2 gives -1, the
        // reverse gives 1, and both empty give 0.
        if (lennum <= 0) {
            return (lennum2 > 0 ? (-1) : (lennum1 > 0 ? 1 : 0));
        }

        start1no = start1;
        start2no = start2;
        for (i = 0; i < lennum; i++) {
            c1 = text1.charAt(start1no++);
            c2 = text2.charAt(start2no++);
            if (c1 <= 'Z' && c1 >= 'A') c1 += 'a' - 'A';
            if (c2 <= 'Z' && c2 >= 'A') c2 += 'a' - 'A';
            if (c2 != c1) return (c1 - c2);
        }
        return (lennum1 == lennum2 ? 0 : lennum1 - lennum2);
    }

    /**
     * True when text1's segment is at least end2 chars long and begins with the first end2 chars
     * of text2, ignoring ASCII case; an empty text2 always matches.
     */
    private static boolean startsWithRange(String text1, int start1, int end1, String text2, int start2, int end2) {
        int c1, c2;
        int n, lennum1;
        int start1no, start2no;

        lennum1 = end2;
        if (end1 - start1 < lennum1) return (false);

        start1no = start1;
        start2no = start2;
        for (n = 0; n < lennum1; n++) {
            c1 = text1.charAt(start1no++);
            c2 = text2.charAt(start2no++);
            if (c1 <= 'Z' && c1 >= 'A') c1 += 'a' - 'A';
            if (c2 <= 'Z' && c2 >= 'A') c2 += 'a' - 'A';
            if (c2 != c1) return (false);
        }
        return (true);
    }

    // Steps back from wordStart until the word no longer starts with prefix
    private static int lastMatchBefore(String line, String prefix, int wordStart, int startingRange) {
        // Returns a position from which a forward scan reaches the first word starting with
        // prefix: the start of an earlier non-matching word, or 0. It first checks the word just
        // before wordStart and returns that word's start if it already fails; otherwise it jumps
        // back startingRange chars at a time until a word fails the check.
        int prefixlength = prefix.length();
        int tempStart[] = new int[1];
        int tempEnd[] = new int[1];
        int length = line.length();
        tempEnd[0] = 0;
        if (wordStart <= 0) return (0);
        else if (wordStart >= length) tempStart[0] = length - 1;
        else tempStart[0] = wordStart;

        // tempStart - 2 lands on the last char of the previous word when words are one space
        // apart.
        if (tempStart[0] - 2 > 0) {
            tempStart[0] = tempStart[0] - 2;
            wordBoundsStr(line, tempStart, tempEnd);
            if (compareSegmentRange(line, tempStart[0], tempStart[0] + prefixlength, prefix, 0,
                    prefixlength) != 0) return (tempStart[0]);
        }

        // The returned start may lie before further non-matching words; prefixSearch's forward
        // scan skips them because they compare lower.
        while (tempStart[0] >= 0) {
            wordBoundsStr(line, tempStart, tempEnd);
            if (compareSegmentRange(line, tempStart[0], tempStart[0] + prefixlength, prefix, 0,
                    prefixlength) != 0) break;
            tempStart[0] -= startingRange;
        }
        return (tempStart[0] < 0 ? 0 : tempStart[0]);
    }

    /**
     * Finds the run of words in a sorted, single-spaced line that start with prefix, ignoring
     * ASCII case, and returns how many it took. It sets wordStart to the first match and wordEnd
     * to the last match's end, so line.substring(wordStart, wordEnd) is that run. The incoming
     * bounds are a search window, normally from checkEntryRange. Probes of the window's first and
     * last words pick a side, bisection narrows the window to about startingRange chars, and a
     * forward scan counts matches up to maxSearchArea, always taking at least one. Returns 0 when
     * nothing matches.
     */
    private int prefixSearch(String line, String prefix, int wordStart[], int wordEnd[],
                             int startingRange,
                             int maxSearchArea) throws TKB9420_SearchAbort {
        System.currentTimeMillis();
        int length;
        // An empty line gives 0 without touching the bounds.
        if ((length = line.length()) == 0) return 0;
        int prefixlength = prefix.length();

        int[] tempStart = new int[1];
        int[] tempEnd = new int[1];
        tempEnd[0] = 0;
        int startPoint, endPoint;
        // A non-positive start, or an end outside (0, length), widens that side of the window to
        // the line; an empty window becomes the whole line.
        startPoint = (wordStart[0] > 0) ? wordStart[0] : 0;
        endPoint = ((wordEnd[0] < length) && (wordEnd[0] > 0)) ? wordEnd[0] : length;

        if ((endPoint - startPoint) <= 0) {
            wordStart[0] = 0;
            wordEnd[0] = length;
            endPoint = length;
            startPoint = 0;
        }
        tempStart[0] = startPoint;
        wordBoundsStr(line, tempStart, tempEnd);
        // Only the first min(word length, prefix length) chars are compared, so a word that begins
        // with prefix compares 0, and a shorter word that is a prefix of prefix compares below.
        int gap = tempEnd[0] - tempStart[0];
        int cmp = compareSegmentRange(line, tempStart[0], tempStart[0] + Math.min(gap, prefixlength), prefix, 0,
                prefixlength);

        search:
        {
            // The window's first word already matches, so earlier matches can only lie behind it.
            if (cmp == 0) {
                wordStart[0] = lastMatchBefore(line, prefix, tempStart[0], startingRange);
                startPoint = wordStart[0];
            } else {
                // The first word already sorts after prefix, so matches can only lie before it,
                // and the window becomes [0, end of that word).
                if (cmp > 0) {
                    endPoint = tempEnd[0];
                    startPoint = 0;
                }
                // Probes the last word of the window; if it sorts below prefix, the search moves
                // past the window to the end of the line.
                wordBoundsInRange(line, startPoint, endPoint, tempStart, tempEnd);
                gap = tempEnd[0] - tempStart[0];
                cmp = compareSegmentRange(line, tempStart[0], tempStart[0] + Math.min(gap, prefixlength), prefix, 0,
                        prefixlength);
                if (cmp == 0) {
                    wordStart[0] = lastMatchBefore(line, prefix, tempStart[0], startingRange / 3);
                    startPoint = wordStart[0];
                } else {
                    if (cmp < 0) {
                        startPoint = tempStart[0];
                        endPoint = length;
                    }
                    // startingRange is the width at which bisection stops; it is cut to a third of
                    // the window when wider, e.g. a 15-char window with 20 gives 5.
                    if (startingRange == -1) startingRange = defaultRange;
                    int range = endPoint - startPoint;
                    if (startingRange > range) {
                        startingRange = range / 3;
                        if (startingRange == 0) startingRange = defaultRange;
                    }
                    // First midpoint probe; a hit skips bisection and backs up from there.
                    tempStart[0] = (endPoint + startPoint) >> 1;
                    wordBoundsStr(line, tempStart, tempEnd);
                    gap = tempEnd[0] - tempStart[0];
                    cmp = compareSegmentRange(line, tempStart[0], tempStart[0] + Math.min(gap, prefixlength), prefix,
                            0, prefixlength);
                    if (cmp != 0) {
                        if (cmp < 0) startPoint = tempStart[0];
                        else endPoint = tempStart[0];
                        // Each step probes the word around the window's middle; a probe that lands
                        // on the same word as the previous one ends the loop, because the window
                        // can no longer shrink.
                        while (endPoint - startPoint > startingRange) {
                            int lastMid = tempStart[0];
                            wordDBDicLineRangeGetWordAtMiddle(line, startPoint, endPoint, tempStart, tempEnd);
                            if (lastMid == tempStart[0]) {
                                wordStart[0] = startPoint;
                                break;
                            }
                            gap = tempEnd[0] - tempStart[0];
                            cmp = compareSegmentRange(line, tempStart[0], tempStart[0] + Math.min(gap, prefixlength),
                                    prefix, 0, prefixlength);
                            if (cmp == 0) {
                                if (tempStart[0] > 0) {
                                    // The back-up step is a quarter of the distance from the
                                    // window start, or a third of startingRange when the match
                                    // sits at the window start.
                                    int step = (tempStart[0] - startPoint <= 0) ? (startingRange / 3)
                                            : ((tempStart[0] - startPoint) / 4);
                                    wordStart[0] = lastMatchBefore(line, prefix, tempStart[0], step);
                                } else {
                                    wordStart[0] = 0;
                                }
                                startPoint = wordStart[0];
                                break search;
                            }
                            // A higher word moves the window end to just before it; the wordEnd
                            // written here is replaced by the forward scan.
                            if (cmp > 0) {
                                endPoint = tempStart[0] - 1;
                                wordEnd[0] = endPoint;
                            } else {
                                startPoint = tempStart[0];
                            }
                        }
                        wordStart[0] = startPoint;
                    } else {
                        wordStart[0] = lastMatchBefore(line, prefix, tempStart[0], startingRange);
                        startPoint = wordStart[0];
                    }
                }
            }
        }
        // From here on startPoint is the scan origin, at or before the first match.
        wordStart[0] = startPoint;

        // Scan forward for identical matches
        if (wordStart[0] < 0 || wordStart[0] >= length) {
            wordStart[0] = 0;
            return (0);
        }

        int count = 0;
        boolean bFirst = true;
        int firstStart = -1;
        int lastEnd = -1;
        // Each word checks the abort flag so a long scan can be cut off; a lower word is skipped,
        // a match is counted and a higher word ends the scan. Example: in "aa ab abc abd b" with
        // prefix "ab" and maxSearchArea 3, a scan from 0 skips "aa", takes "ab", "abc" and "abd",
        // and returns 3 with bounds 3..13.
        while (wordStart[0] < length) {
            if (ThaiKeyboard_9420.wSuggestIsSearchAboart()) {
                throw (new TKB9420_SearchAbort("wordDBDicLinePrefixSearch - Search Abort"));
            }
            wordBoundsStr(line, wordStart, wordEnd);
            cmp = compareSegmentRange(line, wordStart[0], Math.min(wordEnd[0], wordStart[0] + prefixlength), prefix,
                    0, prefixlength);
            if (cmp == 0) {
                if (bFirst) {
                    firstStart = wordStart[0];
                    bFirst = false;
                }
                lastEnd = wordEnd[0];
                if (++count < maxSearchArea) {
                    wordStart[0] = wordEnd[0] + 1;
                    continue;
                }
            } else if (cmp < 0) {
                wordStart[0] = wordEnd[0] + 1;
                continue;
            }
            break;
        }
        if (bFirst) return (0);
        wordStart[0] = firstStart;
        wordEnd[0] = lastEnd;
        return (count);
    }

    /**
     * Slot offset in the 642-char extension header for a word's first char: '!'..'`' give codes
     * 1..64 (A-Z and a-z both 33..58), '{'..'~' give 65..68 and Thai 3585..3675 give 69..159,
     * times 4 plus 2. Example: 'b' gives (98 - 64) * 4 + 2 = 138; an unmappable char gives -1.
     */
    private static int offsetOfPair(String blk) {
        int num1 = blk.charAt(0);
        if (num1 < 33) return -1;
        if (num1 < 97)
            num1 -= 32;
        else if (num1 <= 122)
            num1 -= 64;
        else if (num1 <= '~')
            num1 -= 58;
        else if (num1 < 3585
                || num1 > 3675) return -1;
        else
            num1 -= 3516;
        return num1 * 4 + 2;
    }

    /**
     * Slot offset in the 370-char header for the char at the position stored in header char 1,
     * using the script tag in char 0: Latin codes 1..68 as in offsetOfPair, Thai 3585..3675 as
     * 1..91, so the last Thai slot ends at 370. When the position is above 0 and the word is no
     * longer than it, offset 2 (code 0) is used; a char of the other script gives -1.
     */
    private static int offsetOfWord(StringBuilder line, String word) {
        int num1;
        char position = line.charAt(1);
        if (position > 0 && word.length() <= position) return 2;
        num1 = word.charAt(position);
        if (line.charAt(0) == DIC_FILE_ENN_TAG.charAt(0)) {
            if (num1 < 33) return -1;
            else if (num1 < 97) num1 -= 32;
            else if (num1 <= 122) num1 -= 64;
            else if (num1 <= '~') num1 -= 58;
            else return -1;
        } else if (num1 >= 3585
                && num1 <= 3675) num1 -= 3584;
        else return -1;
        return num1 * 4 + 2;
    }

    /**
     * A 370-char header in which every slot encodes 0..0 (four '(' chars), with tag e and position
     * 2; a slot whose start equals its end reads as empty in checkEntryRange.
     */
    private static String defaultHeader() {
        String null2 = encodeChar(0) + encodeChar(0);
        StringBuilder emptyLine = new StringBuilder("  ");
        for (int n = 2; n < HINT_LENGTH; n += 2 * 2)
            emptyLine.append(null2);
        emptyLine.setCharAt(0, DIC_FILE_ENN_TAG.charAt(0));
        emptyLine.setCharAt(1, (char) 2);
        return emptyLine.toString();
    }

    /**
     * Three decimal digits of a char value below 1000, e.g. '!' (33) gives "033" and 'a' (97)
     * gives "097".
     */
    private static String toDigits3(char byte1) {
        char c1 = "0123456789".charAt(byte1 / 100);
        char c2 = (char) (byte1 - (byte1 / 100) * 100);
        char c3 = "0123456789".charAt(c2 / 10);
        c2 = (char) (c2 - (c2 / 10) * 10);
        return "" + c1 + c3 + "0123456789".charAt(c2);
    }

    /**
     * Resets emptyLine in place to the empty header with tag e and position 0, rebuilding it when
     * its length is not 370.
     */
    private static void resetHeader(StringBuilder emptyLine) {
        String null2 = encodeChar(0) + encodeChar(0);
        if (emptyLine.length() != HINT_LENGTH) {
            emptyLine.setLength(0);
            emptyLine.append("  ");
            for (int n = 2; n < HINT_LENGTH; n += 2 * 2)
                emptyLine.append(null2);
        } else {
            for (int n = 2; n < HINT_LENGTH; n += 2 * 2)
                emptyLine.replace(n, n + (2 * 2), null2);
        }
        emptyLine.setCharAt(0, DIC_FILE_ENN_TAG.charAt(0));
        emptyLine.setCharAt(1, (char) 0);
    }

    // 0: not a word char, 1: 'A'..'Z', 2: other ASCII word char, 3: Thai
    private static int charClass(char c) {
        if (c < '!') return 0;
        if (c < '#') return 2;
        if (c == '#') return 0;
        if (c < '@') return 2;
        if (c == '@') return 0;
        // Only capitals reach class 1; lowercase letters fall through to class 2.
        if (c <= 'Z') return 1;
        if (c <= '~') return 2;
        if (c < '\u0e01') return 0;
        if (c <= '\u0e2f') return 3;
        if (c <= '\u0e3e') return 0;
        if (c <= '\u0e44') return 3;
        if (c <= '\u0e45') return 0;
        if (c <= '\u0e46') return 3;
        if (c <= '\u0e4e') return 0;
        if (c <= '\u0e5b') return 3;
        return 0;
    }

    // Builds the hint header (642 chars) of the extension dictionary
    static int encodeRawLine(String dicLine, StringBuilder rawDicLine) {
        // Fills rawDicLine with the 642-char extension header for a list grouped by first char. It
        // works like encodeWords, but slots come from offsetOfPair so that Latin and Thai share
        // one header, the tag stays e and the position char is 0. Returns the number of groups; a
        // word with an unmappable first char throws.
        if (TextUtils.isEmpty(dicLine))
            return 0;
        TextUtils.isEmpty(rawDicLine);
        String null1 = encodeChar(0) + encodeChar(0);
        if (rawDicLine.length() != EXT_HINT_LENGTH) {
            rawDicLine.setLength(0);
            rawDicLine.append("  ");
            for (int n = 2; n < EXT_HINT_LENGTH; n += 2 * 2)
                rawDicLine.append(null1);
        } else {
            for (int n = 2; n < EXT_HINT_LENGTH; n += 2 * 2)
                rawDicLine.replace(n, n + (2 * 2), null1);
        }

        rawDicLine.setCharAt(0, DIC_FILE_ENN_TAG.charAt(0));
        rawDicLine.setCharAt(1, '\0');

        char c1, c2;
        int lineLength = dicLine.length();
        int[] wordStart = new int[1];
        int[] wordEnd = {0};
        int wordsQty;
        int offVal;

        wordStart[0] = 0;
        // Both calls find the first word, so the list must start with a word char and use single
        // spaces.
        wordBounds(dicLine, wordStart, wordEnd);
        dicLine.charAt(wordStart[0]);
        wordBounds(dicLine, wordStart, wordEnd);
        if ((offVal = offsetOfPair(dicLine.substring(wordStart[0], wordEnd[0]))) == -1)
            throw (new StringIndexOutOfBoundsException());
        c1 = dicLine.charAt(wordStart[0]);
        rawDicLine.replace(offVal, offVal + 2, encodeChar(wordStart[0]));
        rawDicLine.replace(offVal + 2, offVal + (2 * 2), encodeChar(wordEnd[0]));

        wordStart[0] = wordEnd[0] + 1;
        wordsQty = 1;
        while (wordStart[0] < lineLength) {
            wordBounds(dicLine, wordStart, wordEnd);
            if (c1 != (c2 = dicLine.charAt(wordStart[0]))) {
                if ((offVal = offsetOfPair(dicLine.substring(wordStart[0], wordEnd[0]))) == -1)
                    throw (new StringIndexOutOfBoundsException());
                rawDicLine.replace(offVal, offVal + 2, encodeChar(wordStart[0]));
                rawDicLine.replace(offVal + 2, offVal + (2 * 2), encodeChar(wordEnd[0]));
                wordsQty++;
                c1 = c2;
            } else {
                rawDicLine.replace(offVal + 2, offVal + (2 * 2), encodeChar(wordEnd[0]));
            }
            wordStart[0] = wordEnd[0] + 1;
        }
        return (wordsQty);
    }

    /**
     * StringBuilder version of compareSegmentRange, with the same case folding and ordering rules.
     */
    private static int compareBuilderRange(StringBuilder text1, int start1, int end1, String text2,
                                           int start2, int end2) {
        int c1, c2;
        int i, lennum, lennum1, lennum2;
        int start1no, start2no;

        lennum1 = end1 - start1;
        lennum2 = end2;
        lennum = (lennum1 < lennum2 ? lennum1 : lennum2);
        if (lennum <= 0) {
            return (lennum2 > 0 ? (-1) : (lennum1 > 0 ? 1 : 0));
        }

        start1no = start1;
        start2no = start2;
        for (i = 0; i < lennum; i++) {
            c1 = text1.charAt(start1no++);
            c2 = text2.charAt(start2no++);
            if (c1 <= 'Z' && c1 >= 'A') c1 += 'a' - 'A';
            if (c2 <= 'Z' && c2 >= 'A') c2 += 'a' - 'A';
            if (c2 != c1) return (c1 - c2);
        }
        return (lennum1 == lennum2 ? 0 : lennum1 - lennum2);
    }

    /**
     * True only for equal, non-zero lengths whose chars match with ASCII case ignored; end2 acts
     * as text2's length.
     */
    static boolean regionEqualsIgnoreCase(StringBuilder text1, int start1, int end1, String text2,
                                          int start2, int end2) {
        int c1, c2;
        int n, length1, length2;
        int start1no, start2no;

        length1 = end1 - start1;
        length2 = end2;

        if (length1 != length2) return (false);
        if (length1 == 0) return (false);
        start1no = start1;
        start2no = start2;
        for (n = 0; n < length2; n++) {
            c1 = text1.charAt(start1no++);
            c2 = text2.charAt(start2no++);
            if (c1 <= 'Z' && c1 >= 'A') c1 += 'a' - 'A';
            if (c2 <= 'Z' && c2 >= 'A') c2 += 'a' - 'A';
            if (c2 != c1) return (false);
        }
        return (true);
    }

    /**
     * Reads from a 370-char hint the start and end offsets of the run of words that share the
     * looked-up char of word, using the same slot mapping as offsetOfWord, and returns true only
     * when that run is non-empty. A null or short hint (such as two spaces), a null or empty word,
     * or an unmappable char gives false. Example: with position 0 and word "cat", the slot at
     * offset (99 - 64) * 4 + 2 = 142 is decoded from chars 142..145.
     */
    private static boolean checkEntryRange(String hint, String word, int[] wordStart, int[] wordEnd) {
        if (hint != null && hint.length() >= HINT_LENGTH && word != null) {
            if (word.length() == 0) return (false);
            char position = hint.charAt(1);
            int offVal;
            if (position > '\0' && word.length() <= position) {
                offVal = 2;
            } else {
                int num1 = word.charAt(position);
                if (hint.charAt(0) == DIC_FILE_ENN_TAG.charAt(0)) {
                    if (num1 < 33) offVal = -1;
                    else if (num1 < 97) offVal = (num1 - 32) * 4 + 2;
                    else if (num1 <= 122) offVal = (num1 - 64) * 4 + 2;
                    else if (num1 > 126) offVal = -1;
                    else offVal = (num1 - 58) * 4 + 2;
                } else if (num1 < 3585 || num1 > 3675) {
                    offVal = -1;
                } else {
                    offVal = (num1 - 3584) * 4 + 2;
                }
            }
            if (offVal == -1) return (false);
            wordStart[0] = decodeTwoChars(hint.substring(offVal, offVal + 2));
            wordEnd[0] = decodeTwoChars(hint.substring(offVal + 2, offVal + 4));
            return (wordStart[0] != wordEnd[0]);
        }
        return (false);
    }

    /**
     * Records word lengths in the matrix for each space-separated token of 2 or more chars without
     * @ or #, skipping tokens whose first two chars are not word chars of one script. Slot 1 of
     * the pair keeps the longest length and slot 2 the shortest, with 0 in slot 2 meaning unset.
     * Returns -1 for empty text, else 0.
     */
    private int updateLengths(String text) {
        if (TextUtils.isEmpty(text)) return (-1);
        char c1;
        String word;
        int end = 0, endLine, x;
        int wordLength, maxPos, minPos;

        endLine = text.length();
        for (int linestart = 0; linestart < endLine; linestart = end + 1) {
            while ((charClass(text.charAt(linestart)) == 0) && (++linestart < endLine))
                ;
            if (linestart >= endLine) break;
            if (linestart < endLine) {
                end = linestart;
                c1 = text.charAt(end);
                while (c1 != ' ' && ++end < endLine) c1 = text.charAt(end);
            } else {
                end = linestart;
            }

            if ((end - linestart) >= 2) {
                for (x = linestart; x < end; x++) {
                    c1 = text.charAt(x);
                    if (c1 == '@' || c1 == '#') break;
                }
                if (x == end) {
                    word = text.substring(linestart, end);
                    wordLength = word.length();
                    if ((dicMatrix_IsStartableDicMatrixGrammar(word) > 0)) {
                        c1 = word.charAt(0);
                        char c2 = word.charAt(1);
                        // slot 1 keeps the longest word length, slot 2 the shortest
                        maxPos = matrixIndex(c1, c2);
                        // The grammar check above guarantees that both chars map into the matrix,
                        // so the offset is valid and this points at slot 1 of the record.
                        if (maxPos >= 0) maxPos++;
                        if (wordLength > dicLinesMatrix[maxPos])
                            zUtils_SetIntToByte1(dicLinesMatrix, maxPos, wordLength);
                        minPos = matrixIndex(c1, c2);
                        if (minPos >= 0) minPos += 2;
                        if (dicLinesMatrix[minPos] != 0 && wordLength >= dicLinesMatrix[minPos])
                            continue;
                        zUtils_SetIntToByte1(dicLinesMatrix, minPos, wordLength);
                    }
                }
            }
        }
        return (0);
    }

    /**
     * Adds each qualifying token of dicLine (2 or more chars, no @ or #, same-script first pair)
     * to the single-spaced list in saveWords, ordering by first char only: the token goes before
     * the first word whose first char sorts higher, otherwise at the end. Within a first-char
     * group, new words land after the existing ones, and equal words are not looked for. An empty
     * or 1-char saveWords is replaced by the token.
     */
    final void insertWordsUnique(StringBuilder saveWords, String dicLine) {
        if (TextUtils.isEmpty(dicLine))
            return;
        char c2;
        int lineLength = dicLine.length();
        int[] wordStart = new int[1];
        int[] wordEnd = new int[1];
        int startPos, endPos, saveWordsLength;
        String searchWord;
        int z;

        startPos = 0;
        while (startPos < lineLength) {
            // Skips non-word chars up to the next token start; a line that ends in them leaves the
            // loop.
            while ((charClass(dicLine.charAt(startPos)) == 0) && (++startPos < lineLength))
                ;
            if (startPos >= lineLength) break;

            if (startPos < lineLength) {
                endPos = startPos;
                c2 = dicLine.charAt(endPos);
                while (c2 != ' ' && ++endPos < lineLength) c2 = dicLine.charAt(endPos);
            } else {
                endPos = startPos;
            }

            // Tokens shorter than 2 chars, or containing @ or #, are not inserted.
            if ((endPos - startPos) >= 2) {
                z = startPos;
                while (z < endPos) {
                    c2 = dicLine.charAt(z);
                    if (c2 == '@' || c2 == '#') break;
                    z++;
                }
                if (z == endPos) {
                    searchWord = dicLine.substring(startPos, endPos);

                    if (dicMatrix_IsStartableDicMatrixGrammar(searchWord) > 0) {
                        searchWord.length();
                        wordStart[0] = 0;
                        wordEnd[0] = 0;
                        saveWordsLength = saveWords.length();

                        if (saveWordsLength > 1) {
                            for (; ; ) {
                                if (wordStart[0] >= saveWordsLength) break;
                                wordBoundsBuilder(saveWords, wordStart, wordEnd);
                                // Only the first chars are compared (length 1 each), ignoring
                                // ASCII case.
                                int cmp = compareBuilderRange(saveWords, wordStart[0], wordStart[0] + 1, searchWord, 0, 1);
                                if (cmp == 0) wordStart[0] = (wordEnd[0] + 1);
                                else if (cmp <= 0) wordStart[0] = (wordEnd[0] + 1);
                                else {
                                    if (saveWordsLength > 1)
                                        saveWords.insert(wordStart[0], searchWord + " ");
                                    else
                                        saveWords.insert(wordStart[0], searchWord);
                                    break;
                                }
                            }
                            if (wordStart[0] >= saveWordsLength) {
                                saveWords.append(" " + searchWord);
                            }
                        } else {
                            saveWords.setLength(0);
                            saveWords.append(searchWord);
                        }
                    }
                }
            }
            startPos = endPos + 1;
        }
    }

    /**
     * Inserts each qualifying token of dicLine into saveWords, keeping it a single-spaced list in
     * the case-insensitive order of compareBuilderRange and skipping tokens already present. With
     * dontInsIfExist a comma also ends a token. A list over 40 chars first gets a starting
     * position from a bisection on a snapshot, then a linear walk from there finds the exact
     * place. Example: inserting "bd" into "ba bc be" walks past "ba" and "bc" and inserts before
     * "be", giving "ba bc bd be".
     */
    final void insertWordsSorted(StringBuilder saveWords, String dicLine, boolean dontInsIfExist) {
        if (TextUtils.isEmpty(dicLine))
            return;
        char c1, c2;
        int lineLength = dicLine.length();
        int[] wordStart = new int[1];
        int[] wordEnd = new int[1];
        int startPos, endPos;
        String searchWord;
        int z;
        startPos = 0;
        while (startPos < lineLength) {
            while ((charClass(dicLine.charAt(startPos)) == 0) && (++startPos < lineLength))
                ;
            if (startPos >= lineLength) break;

            if (startPos < lineLength) {
                endPos = startPos;
                c2 = dicLine.charAt(endPos);
                while (true) {
                    if ((c2 == ' ')
                            || (dontInsIfExist && (c2 == ','))) break;
                    else if (++endPos >= lineLength) break;
                    c2 = dicLine.charAt(endPos);
                }
            } else {
                endPos = startPos;
            }

            if ((endPos - startPos) >= 2) {
                z = startPos;
                while (z < endPos) {
                    c2 = dicLine.charAt(z);
                    if (c2 == '@' || c2 == '#') break;
                    z++;
                }
                if (z == endPos) {
                    searchWord = dicLine.substring(startPos, endPos);

                    if (dicMatrix_IsStartableDicMatrixGrammar(searchWord) > 0) {
                        searchWord.length();
                        wordStart[0] = 0;
                        wordEnd[0] = 0;
                        int saveWordsLength = saveWords.length();

                        // On long lists find the insert position by bisection first
                        if (saveWordsLength > 40) {
                            // The last word is checked first: equal gives its start, lower leaves
                            // position at the end so the token is appended, and higher leads to
                            // checking the first word.
                            String savingWords = saveWords.toString();
                            int[] tempStart = new int[1];
                            int[] tempEnd = new int[1];
                            int position = savingWords.length();
                            tempEnd[0] = 0;

                            wordBoundsInRange(savingWords, 0, savingWords.length(), tempStart, tempEnd);
                            int compareResult = compareSegment(savingWords, tempStart[0], position, searchWord);
                            found:
                            {
                                if (compareResult == 0) {
                                    position = tempStart[0];
                                } else if (compareResult >= 0) {
                                    int length = savingWords.length();
                                    savingWords.length();
                                    if (length <= 0) throw (new StringIndexOutOfBoundsException());
                                    if (savingWords != null && savingWords.length() != 0) {
                                        tempStart[0] = 0;
                                        while (tempStart[0] < length && !isWordChar(savingWords.charAt(tempStart[0])))
                                            tempStart[0]++;
                                        if (tempStart[0] != length) {
                                            tempEnd[0] = tempStart[0] + 1;
                                            while (tempEnd[0] < length) {
                                                if (savingWords.charAt(tempEnd[0]) == ' ') break;
                                                tempEnd[0]++;
                                            }
                                        } else {
                                            tempStart[0] = 0;
                                            tempEnd[0] = 0;
                                        }
                                    } else {
                                        tempStart[0] = 0;
                                        tempEnd[0] = 0;
                                    }
                                    // First word equal: start there. First word higher: position
                                    // -1 puts the token in front. Lower: bisect between 0 and the
                                    // end until 40 chars or fewer remain, then start from the
                                    // lower bound.
                                    int firstCompare = compareSegment(savingWords, tempStart[0], tempEnd[0], searchWord);
                                    if (firstCompare == 0) {
                                        position = tempStart[0];
                                    } else if (firstCompare <= 0) {
                                        int low = 0;
                                        // Each step moves low up to a lower middle word or
                                        // position down to a higher one; a repeated middle ends
                                        // the loop.
                                        while (position - low > 40) {
                                            int oldtempStart = tempStart[0];
                                            wordDBDicLineRangeGetWordAtMiddle(savingWords, low, position,
                                                    tempStart, tempEnd);
                                            if (oldtempStart == tempStart[0]) break;
                                            int midCompare = compareSegment(savingWords, tempStart[0], tempEnd[0],
                                                    searchWord);
                                            if (midCompare == 0) {
                                                position = tempStart[0];
                                                break found;
                                            }
                                            if (midCompare > 0) position = tempStart[0];
                                            else low = tempStart[0];
                                        }
                                        position = low;
                                    } else {
                                        position = -1;
                                    }
                                }
                            }
                            wordStart[0] = position;
                        }
                        // position -1 only comes from a list whose first word sorts after the
                        // token.
                        if (wordStart[0] < 0) {
                            if (saveWordsLength > 1)
                                saveWords.insert(0, searchWord + " ");
                            else
                                saveWords.insert(0, searchWord);
                        } else {
                            for (; ; ) {
                                if (wordStart[0] >= saveWordsLength) break;
                                wordBounds(saveWords.toString(), wordStart, wordEnd);
                                int cmp = compareBuilderRange(saveWords, wordStart[0], wordEnd[0], searchWord, 0, searchWord.length());
                                // An equal word, case ignored, ends the walk without inserting.
                                if (cmp == 0) break;
                                if (cmp <= 0) wordStart[0] = (wordEnd[0] + 1);
                                else {
                                    if (saveWordsLength > 1)
                                        saveWords.insert(wordStart[0], searchWord + " ");
                                    else saveWords.insert(wordStart[0], searchWord);
                                    break;
                                }
                            }
                            // The walk passed every word, so the token belongs at the end.
                            if (wordStart[0] >= saveWordsLength) {
                                if (saveWordsLength > 1)
                                    saveWords.append(" " + searchWord);
                                else
                                    saveWords.append(searchWord);
                            }
                        }
                    }
                }
            }
            startPos = endPos + 1;
        }
    }

    /**
     * With isReloadingDicsMatrix it zeroes the shared matrix, empties this instance's ring cache,
     * reloads the saved matrix (which marks every pair uncached) and reads the Latin per-length
     * lists 2 to 4 from assets, plus the Thai ones when bThaiFieldInDicMatrix is set. Otherwise
     * every per-length list becomes empty with a two-space hint, and matrixHeader becomes empty.
     * The cache reset has to go together with the slot 0 reset in loadMatrixFromFile, because slot
     * 0 values index into the ring.
     */
    final void reloadDictionary(boolean isReloadingDicsMatrix, boolean bThaiFieldInDicMatrix) {
        int n;
        StringBuilder background = scratchBuilder;

        if (isReloadingDicsMatrix) {
            matrixHeader = defaultHeader();
            Arrays.fill(dicLinesMatrix, (byte) (0));
            cacheHead = 0;
            cacheTail = -1;
            cacheSize = 0;
            Arrays.fill(cacheKeys, -1);
            // Unused ring slots get "" rather than null; the -1 keys above mark them empty.
            for (int i = 0; i < cacheKeys.length; i++)
                if (cacheLines[i] == null) cacheLines[i] = "";

            loadMatrixFromFile();
            resetHeader(background);
        } else {
            matrixHeader = "";
            background.setLength(0);
        }

        for (n = 2; n < latinCharLines.length; n++) {
            latinCharLines[n] = ((isReloadingDicsMatrix) ? readExtFile(exactFileNames[n], background)
                    : "");
            // A body under 2 chars counts as empty; otherwise the hint is the header that
            // readExtFile just copied into background.
            if (latinCharLines[n].length() < 2) latinCharHints[n] = "  ";
            else latinCharHints[n] = background.toString();

            thaiCharLines[n] = ((isReloadingDicsMatrix && bThaiFieldInDicMatrix) ? readExtFile(
                    tailFileNames[n], background) : "");
            if (thaiCharLines[n].length() < 2) thaiCharHints[n] = "  ";
            else thaiCharHints[n] = background.toString();
        }
    }

    /**
     * Reads an asset and, when it is longer than 370 chars, copies its first 370 chars over the
     * start of hint and returns the rest; otherwise resets hint to the empty header and returns
     * "".
     */
    private final String readExtFile(String fileName, StringBuilder hint) {
        String line = readAssetText(fileName, false);
        if (line != null && line.length() > HINT_LENGTH) {
            hint.replace(0, HINT_LENGTH, line.substring(0, HINT_LENGTH));
            return line.substring(HINT_LENGTH);
        }
        resetHeader(hint);
        return ("");
    }

    /**
     * Sets the list that searchEntries searches and the string of its first chars.
     */
    final void setEntries(String lines, String hint) {
        entries = lines;
        entryInitials = hint;
    }

    /**
     * Fills the matrix from the private copy with a single read and reports whether all 129050
     * bytes came in; slot 0 of every record is then set to 30, marking every pair as not in the
     * ring cache whatever the file held.
     */
    final boolean loadMatrixFromFile() {
        int n;
        boolean isOK;
        try {
            isOK = context.openFileInput(CACHEMATRIX_FILE_NAME).read(dicLinesMatrix, 0,
                    dicLinesMatrix.length) == dicLinesMatrix.length;
        } catch (IOException e) {
            isOK = false;
        }

        n = dicMatrixGetMatrixSize();
        int k = dicMatrixGetIndexDefStringSize();
        // Steps 10 bytes at a time, so only slot 0 of each record is overwritten, and the lengths
        // in slots 1 and 2 keep the file's values.
        for (int i = 0; i < n; i = i + k)
            zUtils_SetIntToByte1(dicLinesMatrix, i, 30);
        return (isOK);
    }

    /**
     * Writes the whole matrix to private storage, replacing any earlier copy; returns false when
     * the file cannot be opened or written.
     */
    private boolean saveMatrixToFile() {
        FileOutputStream fos;
        try {
            fos = context.openFileOutput(CACHEMATRIX_FILE_NAME, Context.MODE_PRIVATE);
            ByteArrayOutputStream bos = new ByteArrayOutputStream(dicLinesMatrix.length);
            bos.write(dicLinesMatrix);
            bos.writeTo(fos);
            fos.flush();
            fos.close();
            return true;
        } catch (FileNotFoundException e0) {
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return false;
    }

    /**
     * Unless reload is set, tries the private copy first. When reload is set, or that copy is
     * missing or short, it reads the bundled 9420/9420TKB_zMatR.png and, if that fills the matrix,
     * saves it privately. Returns true only in that asset case, so a full read of the private copy
     * still returns false. Unlike loadMatrixFromFile, it leaves slot 0 as read.
     */
    final boolean loadMatrix(boolean reload) {
        boolean status = false;
        boolean loaded = false;
        if (!reload) {
            try {
                FileInputStream fis = context.openFileInput(CACHEMATRIX_FILE_NAME);
                loaded = ((fis.read(dicLinesMatrix, 0, dicLinesMatrix.length)) == dicLinesMatrix.length);
                try {
                    fis.close();
                } catch (IOException e) {
                }
            } catch (IOException e) {
                loaded = false;
            }
        }

        if (reload || !loaded) {
            try {
                InputStream dicMatrixFile = context.getAssets().open(DIC_ASSET_ROOT_PATH + NATMATRIX_FILE_NAME,
                        AssetManager.ACCESS_STREAMING);
                // One read must fill the whole matrix; a short read leaves status false and
                // nothing is saved.
                int rcount = dicMatrixFile.read(dicLinesMatrix, 0, dicLinesMatrix.length);
                dicMatrixFile.close();

                if (rcount == dicLinesMatrix.length) {
                    saveMatrixToFile();
                    status = true;
                }
            } catch (IOException e) {
            }
        }
        return (status);
    }

    /**
     * Slot 0 (ring-cache index, 30 meaning not cached) of the record at a byte offset from
     * matrixIndex.
     */
    public final int dicMatrixGet_CacheState(int matrixIndex) {
        return valueAtIndex(matrixIndex, 0);
    }

    /**
     * Same as above for the pair formed by the first two chars of line; -1 when they do not map.
     */
    public final int dicMatrixGet_CacheState(String line) {
        int matrixIndex = pairIndex(line);
        if (matrixIndex == -1) return -1;
        matrixIndex += 0;
        return zUtils_GetIntFromByte1(dicLinesMatrix[matrixIndex]);
    }

    /**
     * Record offset of a word's first two chars; the word needs at least two chars.
     */
    static int pairIndex(String word) {
        return (matrixIndex(word.charAt(0), word.charAt(1)));
    }

    /**
     * Searches the entries list with a 15-char bisection width and at most 3 results; an abort
     * turns into 0 matches.
     */
    private int searchEntries(String text, int[] start, int[] end) {
        if (entryInitials.indexOf(text.charAt(0)) == -1)
            return (0);
        start[0] = 0;
        end[0] = entries.length();
        try {
            return prefixSearch(entries, text, start, end, SEARCH_ENTRIES_MAX_LINES, 3);
        } catch (TKB9420_SearchAbort e) {
            return (0);
        }
    }

    /**
     * With useDicExt, reads the extension list and its header from the first lines of their
     * private files, each empty when missing; otherwise clears both, leaving a two-space hint that
     * makes countExtMatches find nothing.
     */
    final void setExtensions(boolean useDicExt) {
        if (useDicExt) {
            extraDic = readFileLine(EXT_DIC_FILE_NAME);
            extraDicHint = readFileLine(EXT_DIC_HINT_FILE_NAME);
        } else {
            extraDic = "";
            extraDicHint = "  ";
        }
    }

    /**
     * Loads the user lists into userEnglish and userThai, with hints built on a copy of
     * matrixHeader; a missing or short list gets a two-space hint. The Thai list is loaded only
     * when englishUI is also set. matrixHeader must not be null, so reloadDictionary or a
     * Context-setting call must come first.
     */
    final void setLearnedDics(boolean englishUI, boolean thaiUI) {
        if (englishUI) {
            StringBuilder headerLine = new StringBuilder(matrixHeader);
            userEnglish = loadFileHeader(STUPIDUI_ENGLISHHEADER_FILE_NAME, headerLine);
            userEnglishHint = ((userEnglish.length() < 2) ? "  " : headerLine.toString());
            if (thaiUI) {
                userThai = loadFileHeader(STUPIDUI_THAIHEADER_FILE_NAME, headerLine);
                userThaiHint = ((userThai.length() < 2) ? "  " : headerLine.toString());
            } else {
                userThai = "";
                userThaiHint = "  ";
            }

        } else {
            userEnglish = "";
            userEnglishHint = "  ";
            userThai = "";
            userThaiHint = "  ";
        }
    }

    /**
     * Reads the first line of a private file, copies its first 370 chars over the start of
     * headerTemplate and returns the rest; a missing or empty file gives "" and leaves the
     * template alone. The line must be at least 370 chars long.
     */
    private String loadFileHeader(String fileName, StringBuilder headerTemplate) {
        BufferedReader reader;
        String line;
        try {
            // The file lives in private storage, so it is read whatever the external storage state.
            reader = new BufferedReader(new InputStreamReader(context.openFileInput(fileName)), 8192);
            line = reader.readLine();
            reader.close();
            if (line != null) {
                headerTemplate.replace(0, HINT_LENGTH, line.substring(0, HINT_LENGTH));
                return line.substring(HINT_LENGTH);
            }
        } catch (IOException e0) {
        }

        return ("");
    }

    /**
     * True when the private file can be opened.
     */
    final boolean fileExists(String fileName) {
        try {
            context.openFileInput(fileName).close();
        } catch (IOException e) {
            return (false);
        }
        return (true);
    }

    /**
     * Joins the lines of a private file into one string: each line is trimmed of outer spaces and
     * lines are joined with one space, the first line only when it is longer than 1 char.
     * removeSpace then collapses the remaining runs of spaces. A missing file gives "".
     */
    final String readDicFile(String fileName, boolean removeSpace) {
        StringBuilder lineToUse = new StringBuilder("");
        StringBuilder sumBuilder = new StringBuilder("");
        String line;
        BufferedReader reader;
        try {
            reader = new BufferedReader(new InputStreamReader(context.openFileInput(fileName)), 8192);
            line = reader.readLine();
            System.gc();
            if (line != null) {
                lineToUse.append(line);
                if (lineToUse.length() > 1) {
                    zUtils_DicLineCleanerSpaceCommaEnding(lineToUse, false, false);
                    sumBuilder.append(lineToUse);
                }
            }
            // An empty line ends the read, so anything after a blank line is ignored.
            while ((line = reader.readLine()) != null) {
                lineToUse.setLength(0);
                System.gc();
                lineToUse.append(line);
                if (lineToUse.length() != 0) {
                    zUtils_DicLineCleanerSpaceCommaEnding(lineToUse, false, false);
                    sumBuilder.append(space);
                    sumBuilder.append(lineToUse);

                } else break;
            }
            reader.close();
        } catch (IOException e) {
        }

        if (removeSpace) collapseSpaces(sumBuilder);
        return (sumBuilder.toString());
    }

    /**
     * First line of a private file, or "" when the file is missing or empty.
     */
    final String readFileLine(String fileName) {
        BufferedReader reader;
        String lineToUse;
        try {
            reader = new BufferedReader(new InputStreamReader(context.openFileInput(fileName)), 8192);
            lineToUse = reader.readLine();
            reader.close();
            if (lineToUse != null) return (lineToUse);
        } catch (IOException e0) {
        }
        return ("");
    }

    /**
     * Reads a whole asset into a string decoded with the platform default charset; an asset that
     * cannot be opened gives "". With removeSpace every char below 32, line breaks included,
     * becomes a space, so a multi-line asset turns into one line.
     */
    final String readAssetText(String fileName, boolean removeSpace) {
        InputStream fStream;
        try {
            fStream = context.getAssets().open(fileName);
        } catch (IOException e0) {
            return ("");
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        int nRead;
        byte[] data = new byte[8192];
        try {
            while ((nRead = fStream.read(data)) != -1) {
                buffer.write(data, 0, nRead);
            }
            buffer.close();
            fStream.close();
        } catch (IOException e) {
        }
        if (!removeSpace) {
            return (buffer.toString());
        } else {
            // Control chars become spaces
            StringBuilder temp = new StringBuilder(buffer.toString());
            for (int n = 0; n < temp.length(); n++)
                if (temp.charAt(n) < 32) temp.replace(n, n + 1, space);
            return (temp.toString());
        }
    }

    /**
     * Overwrites a private file with prefix, when non-empty, followed by value; a value under 2
     * chars is refused and returns false, as does any write error.
     */
    final boolean writeFileWithPrefix(String fileName, StringBuilder value, String prefix) {
        if (value.length() < 2) {
            return (false);
        }
        boolean status = false;
        BufferedWriter writer;
        try {
            writer = new BufferedWriter(new OutputStreamWriter(context.openFileOutput(fileName,
                    Context.MODE_PRIVATE)), 8192);
            System.gc();

            if (prefix != null && prefix.length() > 0) writer.write(prefix);
            writer.write(value.toString());

            writer.flush();
            writer.close();
            status = true;
        } catch (IOException e) {
        }
        return (status);
    }

    /**
     * Copies the bundled collector list to private storage once, turning control chars into spaces
     * so that it becomes one line; returns true when the file was absent and a copy was attempted,
     * and false when it already existed.
     */
    public final boolean dicMatrixLoad_MyDicCollectorFromAssetToAppArea() {
        if (!fileExists(DBExportFileNameDicMyDicCollector)) {
            writeFileWithPrefix(DBExportFileNameDicMyDicCollector,
                    new StringBuilder(readAssetText(DIC_ASSET_ROOT_PATH + DBExportFileNameDicMyDicCollector, true)), "");
            return true;
        }
        return false;
    }

    /**
     * Rebuilds the matrix: loads the bundled asset and saves it, rereads that copy so that slot 0
     * says not cached everywhere, records word lengths from the two my-dic files and the extension
     * list, and saves the result. Lengths from these lists only raise slot 1 and lower slot 2.
     */
    public final void dicMatrixRebuild_DicMatrixAndSaveToDisk() {
        loadMatrix(true);
        loadMatrixFromFile();
        // Scratch template; loadFileHeader's replace grows it to 370 chars, and only the returned
        // word text is used.
        StringBuilder lineString = new StringBuilder("   ");
        updateLengths(loadFileHeader(MYDIC_ENGLISHUI_FILE_NAME, lineString));
        updateLengths(loadFileHeader(MYDIC_THAIUI_FILE_NAME, lineString));
        updateLengths(readFileLine(EXT_DIC_FILE_NAME));

        saveMatrixToFile();
    }

    /**
     * Sorts the words of frontThaiDic into frontEnglishDic (classes 1 and 2) or
     * frontOtherUnicodeDic (class 3) through insertWordsSorted; unicodeThai clears both targets
     * first. With partialMatrixUpdate the class comes from the two-char grammar check, so
     * mixed-script starts are dropped; otherwise it comes from the first char alone. Words under 2
     * chars are skipped. Words must be single-spaced, because wordBounds on a space steps back to
     * the same word again.
     */
    public final void dicMatrixUpdate_ToDicLineET(StringBuilder frontThaiDic,
                                                  StringBuilder frontEnglishDic, StringBuilder frontOtherUnicodeDic, boolean partialMatrixUpdate,
                                                  boolean unicodeThai, boolean unicodeOther) {
        if (unicodeThai) {
            frontEnglishDic.setLength(0);
            frontOtherUnicodeDic.setLength(0);
        }
        System.gc();

        String lineToUse = frontThaiDic.toString();
        int[] wordStart = new int[1];
        int[] wordEnd = new int[1];
        wordStart[0] = 0;
        wordEnd[0] = -1;
        int lineLength = lineToUse.length();
        int dicLineLength = lineToUse.length();
        int matrixTaskCode;

        if (lineToUse == null || lineToUse.length() == 0) {
            wordStart[0] = 0;
            wordEnd[0] = 0;
        } else {
            // The first word is found by skipping non-word chars, so leading spaces are allowed
            // here but not in the later loop.
            wordStart[0] = 0;
            while (wordStart[0] < dicLineLength && !isWordChar(lineToUse.charAt(wordStart[0])))
                wordStart[0]++;

            if (wordStart[0] == dicLineLength) {
                wordStart[0] = 0;
                wordEnd[0] = 0;
            } else {
                wordEnd[0] = wordStart[0] + 1;
                while (wordEnd[0] < dicLineLength && lineToUse.charAt(wordEnd[0]) != ' ')
                    wordEnd[0]++;
                lineToUse.substring(wordStart[0], wordEnd[0]);
            }
        }
        if ((wordEnd[0] - wordStart[0]) >= 2) {
            if (partialMatrixUpdate)
                matrixTaskCode = dicMatrix_IsStartableDicMatrixGrammar(lineToUse.substring(
                        wordStart[0], wordEnd[0]));
            else matrixTaskCode = charClass(lineToUse.charAt(wordStart[0]));
            if (matrixTaskCode == 1 || matrixTaskCode == 2)
                insertWordsSorted(frontEnglishDic, lineToUse.substring(wordStart[0], wordEnd[0]),
                        false);
            else if (matrixTaskCode == 3) insertWordsSorted(frontOtherUnicodeDic,
                    lineToUse.substring(wordStart[0], wordEnd[0]), false);

        }
        wordStart[0] = wordEnd[0] + 1;

        while (wordStart[0] < lineLength) {
            wordBounds(lineToUse, wordStart, wordEnd);

            if (wordEnd[0] - wordStart[0] >= 2) {
                if (partialMatrixUpdate)
                    matrixTaskCode = dicMatrix_IsStartableDicMatrixGrammar(lineToUse.substring(
                            wordStart[0], wordEnd[0]));
                else matrixTaskCode = charClass(lineToUse.charAt(wordStart[0]));

                if (matrixTaskCode == 1 || matrixTaskCode == 2)
                    insertWordsSorted(frontEnglishDic,
                            lineToUse.substring(wordStart[0], wordEnd[0]), false);
                else if (matrixTaskCode == 3) insertWordsSorted(frontOtherUnicodeDic,
                        lineToUse.substring(wordStart[0], wordEnd[0]), false);

            }
            wordStart[0] = wordEnd[0] + 1;
        }
    }

    /**
     * Loads the my-dic lists and their hints, the Thai one only when the English one is also
     * wanted. Both loads share one builder, so each hint is whatever that builder holds after its
     * load, which is two spaces when the English file is missing.
     */
    final void setMyDicCollector(boolean useMyDicE, boolean useMyDicT) {
        StringBuilder lineString = new StringBuilder("  ");
        if (useMyDicE) {
            myDicEnglish = loadFileHeader(MYDIC_ENGLISHUI_FILE_NAME, lineString);
            myDicEnglishHint = lineString.toString();
            if (useMyDicT) {
                myDicThai = loadFileHeader(MYDIC_THAIUI_FILE_NAME, lineString);
                myDicThaiHint = lineString.toString();
            } else {
                myDicThai = "";
                myDicThaiHint = "  ";
            }

        } else {
            myDicEnglish = "";
            myDicEnglishHint = "  ";
            myDicThai = "";
            myDicThaiHint = "  ";
        }
    }

    /**
     * Writes the low byte of metricCode into slot typeIndex of the pair's record; an unmappable
     * pair gives position -1, which throws ArrayIndexOutOfBoundsException.
     */
    public final void dicMatrixSetIndexValueOfType(char c1, char c2, int typeIndex, int metricCode) {
        int index = matrixIndex(c1, c2);
        int position = index >= 0 ? index + typeIndex : index;
        zUtils_SetIntToByte1(dicLinesMatrix, position, metricCode);
    }

    /**
     * Same behaviour as dicMatrixSetIndexValueOfType.
     */
    public final void dicMatrixSet_IndexValueOfType(char c1, char c2, int typeIndex, int metricCode) {
        int index = matrixIndex(c1, c2);
        int position = index >= 0 ? index + typeIndex : index;
        zUtils_SetIntToByte1(dicLinesMatrix, position, metricCode);
    }

    /**
     * c1 is a record byte offset here, not a char, and typeIndex -1 skips the write;
     * loadCacheEntry uses this to store ring indexes in slot 0.
     */
    public final void dicMatrixSet_IndexValueOfType(int c1, int typeIndex, int metricCode) {
        if (typeIndex != -1) {
            zUtils_SetIntToByte1(dicLinesMatrix, c1 + typeIndex, metricCode);
        }
    }

    /**
     * Returns the first char's class when the pair's slot 1 (longest known word) is above 1, else
     * 0; an unmappable pair reads as -1 and gives 0. The word needs two chars.
     */
    public final int dicMatrix_IsStartableDicMatrix(String wordC) {
        char c1 = wordC.charAt(0);
        int wordType;
        if ((wordType = charClass(c1)) <= 0) return (0);
        if (matrixValueAt(c1, wordC.charAt(1), 1) <= 1) return (0);
        return (wordType);
    }

    /**
     * Returns the first char's class when that char is a word char and the second is either
     * printable ASCII other than @ and # after a Latin first char, or a Thai-block char after a
     * Thai first char; otherwise returns 0. Examples: "ab" gives 2, "Ab" gives 1, and a Latin char
     * before a Thai one gives 0.
     */
    public final int dicMatrix_IsStartableDicMatrixGrammar(String wordC) {
        int wordType1, wordType2;
        wordType1 = charClass(wordC.charAt(0));
        if (wordType1 <= 0) return (0);

        char c2 = wordC.charAt(1);
        if (c2 == '@' || c2 == '#') wordType2 = 0;
        else if (c2 >= 'A' && c2 <= 'Z') wordType2 = 1;
        else if (c2 >= '!' && c2 <= '~') wordType2 = 2;
        else if (c2 >= '\u0e01' && c2 <= '\u0e5b') wordType2 = 3;
        else wordType2 = 0;
        if (wordType2 <= 0) return (0);

        if (wordType1 == 1 || wordType1 == 2) {
            if (wordType2 == 1) return (wordType1);
            else if (wordType2 == 2) return (wordType1);
        }

        if (wordType1 == 3) {
            if (wordType2 == 3) {
                return (wordType1);
            }
        }

        return (0);
    }

    /**
     * Collects words starting with prefix into saveWords from, in order, the entries list, the
     * my-dic list, the user list and the length-2 and length-3 lists of the prefix's script,
     * separating each found run by a space. reset false clears saveWords first. The budget
     * maxSearchArea - searchMode stops only the my-dic and user searches; per-source caps are
     * searchMode * 4 for my-dic and searchMode elsewhere. Example: maxSearchArea 10 and searchMode
     * 2 give a budget of 8, a my-dic cap of 8 and caps of 2 elsewhere.
     */
    public final int dicSearch_CharX1(String prefix, StringBuilder saveWords, boolean reset,
                                      int maxSearchArea, int searchMode) throws TKB9420_SearchAbort {
        if (!reset)
            saveWords.setLength(0);
        int wordType = charClass(prefix.charAt(0));
        if (wordType <= 0) return 0;

        int wordsQty;
        String word1;
        int matrixVal;
        String basicLink;
        // Any non-Thai first char (classes 1 and 2) selects the Latin lists.
        boolean upperCase = (wordType != 3);

        maxSearchArea -= searchMode;

        int[] wordStart = new int[1];
        int[] wordEnd = new int[1];
        wordStart[0] = -1;
        wordEnd[0] = -1;
        matrixVal = searchEntries(prefix, wordStart, wordEnd);
        if (matrixVal > 0) {
            if (saveWords.length() > 1) saveWords.append(space);
            saveWords.append(entries.substring(wordStart[0], wordEnd[0]));
            wordsQty = matrixVal;
        } else {
            wordsQty = 0;
        }
        wordStart[0] = -1;
        wordEnd[0] = -1;

        if (wordsQty < maxSearchArea) {
            basicLink = upperCase ? myDicEnglish : myDicThai;
            word1 = upperCase ? myDicEnglishHint : myDicThaiHint;

            if (checkEntryRange(word1, prefix, wordStart, wordEnd))
                if ((matrixVal = prefixSearch(basicLink, prefix, wordStart, wordEnd,
                        SEARCH_CHARX1_MAX_LINES, searchMode << 2)) > 0) {
                    if (saveWords.length() > 0) saveWords.append(space);
                    saveWords.append(basicLink.substring(wordStart[0], wordEnd[0]));
                    wordsQty += matrixVal;
                }
        }
        wordStart[0] = -1;
        wordEnd[0] = -1;
        if (wordsQty < maxSearchArea) {
            basicLink = upperCase ? userEnglish : userThai;
            word1 = upperCase ? userEnglishHint : userThaiHint;

            if (checkEntryRange(word1, prefix, wordStart, wordEnd))
                if ((matrixVal = prefixSearch(basicLink, prefix, wordStart, wordEnd,
                        SEARCH_CHARX1_MAX_LINES, searchMode)) > 0) {
                    if (saveWords.length() > 0) saveWords.append(space);
                    saveWords.append(basicLink.substring(wordStart[0], wordEnd[0]));
                    wordsQty += matrixVal;
                }
        }
        wordStart[0] = -1;
        wordEnd[0] = -1;
        for (int n = 2; n <= 3; n++) {
            word1 = dicMatrixGet_DicLineCharXHint(n, upperCase);
            wordStart[0] = -1;
            wordEnd[0] = -1;
            if (checkEntryRange(word1, prefix, wordStart, wordEnd)) {
                basicLink = dicMatrixGet_DicLineCharX(n, upperCase);
                if ((matrixVal = prefixSearch(basicLink, prefix, wordStart, wordEnd,
                        SEARCH_CHARX1_MAX_LINES, searchMode)) > 0) {
                    if (saveWords.length() > 0) saveWords.append(space);
                    saveWords.append(basicLink.substring(wordStart[0], wordEnd[0]));
                    wordsQty += matrixVal;
                }
            }
        }
        return (wordsQty);
    }

    /**
     * Works like dicSearch_CharX1 without the entries list: searches the my-dic list (only with a
     * positive budget, cap searchMode * 2), then the user list, then the length-2 to 4 lists. When
     * nothing is found but the pair's slot 1 says words of 2 or more chars exist, it returns 1
     * with nothing appended, which signals longer words; in that case the prefix needs two chars.
     */
    public final int dicSearch_CharX2(String prefix, StringBuilder saveWords, boolean reset,
                                      int searchArea, int searchMode) throws TKB9420_SearchAbort {
        if ((!reset)) saveWords.setLength(0);
        char c0 = prefix.charAt(0);

        int wordsQty = 0, wordsLength;
        int matrixNewVal;
        String cachedLine, word1;
        boolean upperCase;

        wordsLength = charClass(c0);
        if (wordsLength <= 0) return (0);
        else if (wordsLength > 3) return (0);
        upperCase = (wordsLength != 3);

        searchArea -= searchMode;

        int[] wordStart = new int[1];
        int[] wordEnd = new int[1];
        wordStart[0] = -1;
        wordEnd[0] = -1;
        if (searchArea > 0) {
            cachedLine = upperCase ? myDicEnglish : myDicThai;
            word1 = upperCase ? myDicEnglishHint : myDicThaiHint;

            if (checkEntryRange(word1, prefix, wordStart, wordEnd)) {
                if ((matrixNewVal = prefixSearch(cachedLine, prefix, wordStart, wordEnd,
                        SEARCH_CHARX2_MAX_LINES, searchMode << 1)) > 0) {
                    if (saveWords.length() > 0) saveWords.append(space);
                    saveWords.append(cachedLine.substring(wordStart[0], wordEnd[0]));
                    wordsQty += matrixNewVal;
                }
            }
        }

        wordStart[0] = -1;
        wordEnd[0] = -1;
        if (wordsQty < searchArea) {
            cachedLine = upperCase ? userEnglish : userThai;
            word1 = upperCase ? userEnglishHint : userThaiHint;

            if (checkEntryRange(word1, prefix, wordStart, wordEnd))
                if ((matrixNewVal = prefixSearch(cachedLine, prefix, wordStart, wordEnd,
                        SEARCH_CHARX2_MAX_LINES, searchMode)) > 0) {
                    if (saveWords.length() > 0) saveWords.append(space);
                    saveWords.append(cachedLine.substring(wordStart[0], wordEnd[0]));
                    wordsQty += matrixNewVal;
                }
        }

        for (int n = 2; n <= 4; n++) {
            word1 = dicMatrixGet_DicLineCharXHint(n, upperCase);
            wordStart[0] = -1;
            wordEnd[0] = -1;
            if (checkEntryRange(word1, prefix, wordStart, wordEnd)) {
                cachedLine = dicMatrixGet_DicLineCharX(n, upperCase);
                if ((matrixNewVal = prefixSearch(cachedLine, prefix, wordStart, wordEnd,
                        SEARCH_CHARX2_MAX_LINES, searchMode)) > 0) {
                    if (saveWords.length() > 0) saveWords.append(space);
                    saveWords.append(cachedLine.substring(wordStart[0], wordEnd[0]));
                    wordsQty += matrixNewVal;
                }
            }
        }

        if (wordsQty == 0 && matrixValueAt(c0, prefix.charAt(1), 1) >= 2) {
            return (1);
        }

        return (wordsQty);
    }

    /**
     * Counts the consecutive words of the extension list that start with query, ignoring ASCII
     * case, looking only inside the run that the extension hint gives for query's first char. The
     * first loop scans that run linearly up to the first match; the second loop counts from that
     * same word until a non-match or until maxResults. matchStarts gets the first match's start
     * and matchEnds the last match's end. With maxResults of 1 or less it returns 1 at the first
     * match; no match, a short hint or an empty query give 0.
     */
    private int countExtMatches(String query, int[] matchStarts, int[] matchEnds,
                                int maxResults) {
        int rangeStart = -1, rangeEnd = -1;
        int offVal;
        int hitCount = 0;
        boolean hasRange;
        String hint = extraDicHint;

        if (hint != null && hint.length() >= EXT_HINT_LENGTH && query != null && query.length() != 0) {
            int letterIndexChar = query.charAt(0);
            // The slot mapping is the one in offsetOfPair, e.g. 'A' and 'a' both give (65 - 32) *
            // 4 + 2 = 134.
            if (letterIndexChar >= 33) {
                if (letterIndexChar < 97) offVal = (letterIndexChar - 32) * 4 + 2;
                else if (letterIndexChar <= 122) offVal = (letterIndexChar - 64) * 4 + 2;
                else if (letterIndexChar <= 126) offVal = (letterIndexChar - 58) * 4 + 2;
                else if (letterIndexChar < 3585 || letterIndexChar > 3675) offVal = -1;
                else offVal = (letterIndexChar - 3516) * 4 + 2;
            } else offVal = -1;

            if (offVal != -1) {
                rangeStart = decodeTwoChars(hint.substring(offVal, offVal + 2));
                rangeEnd = decodeTwoChars(hint.substring(offVal + 2, offVal + 4));
                hasRange = rangeStart != rangeEnd;
            } else hasRange = false;
        } else hasRange = false;

        if (!hasRange) return (0);

        int queryLength = query.length();
        int[] wordStart = new int[1];
        int[] wordEnd = {-1};
        wordStart[0] = rangeStart;
        while (wordStart[0] < rangeEnd) {
            wordBounds(extraDic, wordStart, wordEnd);
            if (startsWithRange(extraDic, wordStart[0], wordEnd[0], query, 0, queryLength)) {
                matchStarts[0] = wordStart[0];
                matchEnds[0] = wordEnd[0];
                if (1 >= maxResults) return (1);
                // The second loop starts on the match itself, so that word is counted there.
                hitCount = 0;
                break;
            }
            wordStart[0] = wordEnd[0] + 1;
        }
        if (wordStart[0] >= rangeEnd) return (0);

        while (wordStart[0] < rangeEnd) {
            wordBounds(extraDic, wordStart, wordEnd);
            if (!startsWithRange(extraDic, wordStart[0], wordEnd[0], query, 0, queryLength)) break;
            matchEnds[0] = wordEnd[0];
            if (++hitCount >= maxResults) return (hitCount);
            wordStart[0] = wordEnd[0] + 1;
        }
        return (hitCount);
    }

    /**
     * Block-file code for one char: a-z become the capital letter, A-Z stay unchanged, other
     * printable ASCII becomes three digits and anything else four digits, e.g. Thai 3585 gives
     * "3585". Four digits cover only values below 10000, which holds for the Thai chars that
     * loadCacheEntry passes.
     */
    private static String charToCode(char c) {
        StringBuilder builder = new StringBuilder("");
        if (c < '\u0e01') {
            if (c >= 'a' && c <= 'z') return String.valueOf((char) (c - 32));
            if (c >= 'A' && c <= 'Z') return String.valueOf(c);
            if (c >= '!' && c <= '~') return toDigits3(c);
        }
        int thousands = c / 1000;
        builder.append("0123456789".charAt(thousands));
        char rest = (char) (c - thousands * 1000);
        int hundreds = rest / 100;
        builder.append("0123456789".charAt(hundreds));
        char rest2 = (char) (rest - hundreds * 100);
        int tens = rest2 / 10;
        return builder.append("0123456789".charAt(tens)).append("0123456789".charAt((char) (rest2 - tens * 10))).toString();
    }

    // Returns the raw dictionary line for the first two chars, loading it into the cache when needed
    private String loadCacheEntry(String text) {
        // Uses the pair's record offset as cache key; an unmappable pair gives "", and a repeat of
        // the last key returns the last line without touching the matrix.
        int metricCode = matrixIndex(text.charAt(0), text.charAt(1));
        if (metricCode == -1) return ("");
        if (metricCode == lastCacheKey) return (cachedLine);
        int fPos;
        String blockText;
        fPos = dicMatrixGet_CacheState(metricCode);
        // A slot 0 value below 30 is this pair's ring index.
        if (dicMatrixCacheState_IsInCache(fPos)) {
            lastCacheKey = metricCode;
            blockText = cacheLines[fPos];
        } else {
            // Builds the block asset name from the first two chars: two letters give their
            // capitals ("th" gives 9420/9420Dic_TH.png), other printable ASCII pairs give two
            // three-digit codes ("a1" gives 097.049), Thai pairs give two four-digit codes, and
            // any other mix gives an empty name.
            StringBuilder fileName = new StringBuilder(DIC_ASSET_ROOT_PATH + "9420Dic_");
            String blockFilename;
            char font1, font2;
            if (text.length() >= 2) {
                font1 = text.charAt(0);
                font2 = text.charAt(1);

                if (((font1 >= 'a' && font1 <= 'z') || (font1 >= 'A' && font1 <= 'Z'))
                        && ((font2 >= 'a' && font2 <= 'z') || (font2 >= 'A' && font2 <= 'Z'))) {
                    blockFilename = text.substring(0, 2).toUpperCase();
                } else if (font1 >= '!' && font1 <= '~' && font2 >= '!' && font2 <= '~') {
                    blockFilename = toDigits3(font1) + "." + toDigits3(font2);
                } else if (font1 < '\u0e01' || font2 < '\u0e01') {
                    blockFilename = "";
                } else {
                    blockFilename = charToCode(font1) + "." + charToCode(font2);
                }
            } else blockFilename = "";
            blockText = readAssetText((fileName.append(blockFilename).append(DIC_FILE_EXT_TAG)).toString(), false);
            // Lines of 370 chars or fewer are not cached and give "", so a missing asset is read
            // again on every request.
            if (blockText == null || blockText.length() <= HINT_LENGTH) blockText = "";
            if (blockText.length() < HINT_LENGTH)
                return ("");
            int length;
            lastCacheKey = metricCode;
            // The first entry, ever or since a reload, goes to index 0.
            if (cacheTail == -1) {
                cacheTail = 0;
                cacheSize += blockText.length();
                cacheKeys[cacheTail] = metricCode;
                dicMatrixSet_IndexValueOfType(metricCode, 0, cacheTail);
                cacheLines[cacheTail] = blockText;
                blockText = cacheLines[cacheTail];
            } else {
                length = cacheLines.length;

                cacheSize += blockText.length();
                cacheTail++;
                if (cacheTail >= length) cacheTail = 0;
                // The tail has caught up with the head after wrapping, so the oldest entry is
                // evicted and its pair marked not cached with 30; the ring therefore holds at most
                // 30 lists.
                if (cacheTail == cacheHead) {
                    dicMatrixSet_IndexValueOfType(cacheKeys[cacheHead], 0, LINE_CACHE_LIMIT);
                    cacheSize -= cacheLines[cacheHead].length();
                    cacheLines[cacheHead] = null;
                    cacheHead++;
                    if (cacheHead >= length) cacheHead = 0;
                }
                cacheKeys[cacheTail] = metricCode;
                cacheLines[cacheTail] = blockText;
                dicMatrixSet_IndexValueOfType(metricCode, 0, cacheTail);
                // Over the 200000-char budget, up to 6 more of the oldest entries are evicted,
                // never the one just stored.
                if (cacheSize >= EXTERNAL_DIC_MAX_CACHE_STRING_SIZE) {
                    int removed = 0;
                    while (removed < EXTERNAL_DIC_MAX_CACHE_REMOVE_BLOCK && cacheHead != cacheTail) {
                        removed++;
                        dicMatrixSet_IndexValueOfType(cacheKeys[cacheHead], 0, LINE_CACHE_LIMIT);
                        cacheSize -= cacheLines[cacheHead].length();
                        cacheLines[cacheHead] = null;
                        cacheHead++;
                        if (cacheHead >= length) cacheHead = 0;
                    }
                }
                // Keeps the running total from going negative.
                if (cacheSize < 0) cacheSize = 0;
                blockText = cacheLines[cacheTail];
            }

        }
        cachedLine = blockText;
        return (cachedLine);
    }

    /**
     * Per-length list in the script of wordC; only indexes 2 to 4 are filled by reloadDictionary,
     * while 0 and 1 stay null.
     */
    public final String dicMatrixGet_DicLineCharX(int length, char wordC) {
        if (charClass(wordC) == 3)
            return (thaiCharLines[length]);
        return (latinCharLines[length]);
    }

    /**
     * Returns the Latin list when upperCase is set, which callers do for any non-Thai class.
     */
    public final String dicMatrixGet_DicLineCharX(int length, boolean upperCase) {
        if (upperCase)
            return (latinCharLines[length]);
        return (thaiCharLines[length]);
    }

    /**
     * Hint counterpart of dicMatrixGet_DicLineCharX, with the same index range.
     */
    public final String dicMatrixGet_DicLineCharXHint(int length, boolean upperCase) {
        if (upperCase)
            return (latinCharHints[length]);
        return (thaiCharHints[length]);
    }

    /**
     * Collects words starting with wordC, which needs two chars and a pair whose slot 1 is above
     * 1. When useExt is false it first searches the my-dic list and the extension list. It then
     * always searches the pair's own block from loadCacheEntry: the whole block for a two-char
     * word, otherwise the run given by the block's hint. With rebuild, the block matches are
     * reordered by length. If anything was found, wordC and a space go in front of saveWords; the
     * returned count does not include wordC.
     */
    public final int dicSearch_CharX2UpExact(String wordC, StringBuilder saveWords, boolean reset,
                                             int maxSearchArea, int searchMode, boolean rebuild, boolean useExt)
            throws TKB9420_SearchAbort {
        if (!reset) saveWords.setLength(0);
        maxSearchArea -= searchMode;

        int wordsLength = wordC.length();
        if (wordsLength < 2) return (0);
        int wordTail = dicMatrix_IsStartableDicMatrix(wordC);
        if (wordTail == 0) return (0);
        boolean upperCase = (wordTail != 3);

        int wordsQty = 0;
        int matrixNewVal = 0;
        String upNodes, word, basicLink;
        int[] wordStart = new int[1];
        int[] wordEnd = new int[1];
        if (!useExt && maxSearchArea > 0) {
            basicLink = upperCase ? myDicEnglish : myDicThai;
            word = upperCase ? myDicEnglishHint : myDicThaiHint;
            if (checkEntryRange(word, wordC, wordStart, wordEnd)) {
                matrixNewVal = prefixSearch(basicLink, wordC, wordStart, wordEnd, 20, searchMode);
                if (matrixNewVal > 0) {
                    if (saveWords.length() > 0) saveWords.append(space);
                    saveWords.append(basicLink.substring(wordStart[0], wordEnd[0]));
                    wordsQty += matrixNewVal;
                }
            }
        }

        // searching in extension dic
        if (!useExt && wordsQty < maxSearchArea) {
            // countExtMatches is capped at searchMode results and fills the same bounds arrays.
            if ((matrixNewVal = countExtMatches(wordC, wordStart, wordEnd, searchMode)) > 0) {
                if (saveWords.length() > 0) saveWords.append(space);
                saveWords.append(extraDic.substring(wordStart[0], wordEnd[0]));
                wordsQty += matrixNewVal;
            }
        }

        basicLink = loadCacheEntry(wordC);
        upNodes = dicMatrixGet_dicLine3FromRawDicLine(basicLink);
        // The block needs a body of 2 or more chars, and the budget must not be used up.
        if (upNodes.length() >= 2 && wordsQty < maxSearchArea) {
            basicLink = dicMatrixGet_hintStringFromRawDicLine(basicLink);
            matrixNewVal = 0;
            if (wordsLength == 2) {
                wordStart[0] = 0;
                wordEnd[0] = upNodes.length();
                matrixNewVal = prefixSearch(upNodes, wordC, wordStart, wordEnd, 20, searchMode);
            } else {
                wordStart[0] = -1;
                wordEnd[0] = -1;
                if (checkEntryRange(basicLink, wordC, wordStart, wordEnd)) matrixNewVal = prefixSearch(
                        upNodes, wordC, wordStart, wordEnd, 20, searchMode);
            }
            if (matrixNewVal > 0) {
                if (saveWords.length() > 0) saveWords.append(space);
                if (rebuild) {
                    // Re-sort the found words by length
                    int upendPos = wordEnd[0];
                    int[] startPos = new int[1];
                    int[] endPos = new int[1];
                    startPos[0] = wordStart[0];
                    endPos[0] = -1;

                    int[] tempStart = new int[1];
                    int[] tempEnd = new int[1];

                    wordBounds(upNodes, startPos, endPos);
                    StringBuilder builder = new StringBuilder(upNodes.substring(startPos[0], endPos[0]));
                    startPos[0] = endPos[0] + 1;
                    while (startPos[0] < upendPos) {
                        wordBounds(upNodes, startPos, endPos);
                        int wordLength = endPos[0] - startPos[0];
                        tempStart[0] = 0;
                        int length = builder.length();
                        while (tempStart[0] < length) {
                            wordBoundsBuilder(builder, tempStart, tempEnd);
                            int otherLength = tempEnd[0] - tempStart[0];
                            if (wordLength < otherLength) {
                                builder.insert(tempStart[0], upNodes.substring(startPos[0], endPos[0]) + space);
                                break;
                            }
                            if (wordLength == otherLength) {
                                builder.insert(tempEnd[0], space + upNodes.substring(startPos[0], endPos[0]));
                                break;
                            }
                            tempStart[0] = tempEnd[0] + 1;
                        }
                        if (tempStart[0] >= length) {
                            builder.append(space + upNodes.substring(startPos[0], endPos[0]));
                        }

                        startPos[0] = endPos[0] + 1;
                    }
                    saveWords.append(builder.toString());
                } else saveWords.append(upNodes.substring(wordStart[0], wordEnd[0]));
                wordsQty += matrixNewVal;
            }
        }
        // The typed word is placed first, before every match.
        if (wordsQty > 0)
            saveWords.insert(0, wordC + " ");
        return (wordsQty);
    }

    /**
     * Collects completions for wordC from the my-dic list (only for words of up to 5 chars, cap
     * searchMode + 2), the extension list, the user list and finally the pair's block, searched
     * through its hint with a bisection width of 16 chars per letter and a cap of searchMode * 2.
     * Whether the per-length lists are consulted depends on the block matches, as described below.
     * reset false clears saveWords, and wordC needs two chars.
     */
    public final int dicSearch_CharX3Up(String wordC, boolean exactIfPossible, StringBuilder saveWords,
                                        boolean reset, int maxSearchArea, int searchMode) throws TKB9420_SearchAbort {
        int wordsQty = 0, wordsLength;
        if (!reset)
            saveWords.setLength(0);
        maxSearchArea -= searchMode;

        boolean upperCase;
        int wordTail, wordsLengthArray;
        wordsLength = wordC.length();
        if ((wordTail = dicMatrix_IsStartableDicMatrix(wordC)) == 0) return (0);
        upperCase = (wordTail != 3);
        String upNodes, word, basicLink, word1;
        int matrixLastVal, matrixNewVal;
        int[] wordStart = new int[1];
        int[] wordEnd = new int[1];
        int[] wordStartArray = new int[1];
        int[] wordEndArray = new int[1];
        wordStart[0] = -1;
        wordEnd[0] = -1;
        wordEndArray[0] = -1;
        int count;

        if ((wordsLength <= 5) && (maxSearchArea > 0)) {
            word1 = upperCase ? myDicEnglish : myDicThai;
            word = upperCase ? myDicEnglishHint : myDicThaiHint;

            if (checkEntryRange(word, wordC, wordStart, wordEnd)
                    && (matrixNewVal = prefixSearch(word1, wordC, wordStart, wordEnd, 20,
                    searchMode + 2)) > 0) {
                if (saveWords.length() > 0) saveWords.append(space);
                saveWords.append(word1.substring(wordStart[0], wordEnd[0]));
                wordsQty += matrixNewVal;
            }
        }

        if (wordsQty < maxSearchArea) {
            matrixNewVal = countExtMatches(wordC, wordStart, wordEnd, searchMode);
            if (matrixNewVal > 0) {
                if (saveWords.length() > 0) saveWords.append(space);
                saveWords.append(extraDic.substring(wordStart[0], wordEnd[0]));
                wordsQty += matrixNewVal;
            }
        }
        wordStart[0] = -1;
        wordEnd[0] = -1;
        if (wordsQty < maxSearchArea) {
            basicLink = upperCase ? userEnglish : userThai;
            word1 = upperCase ? userEnglishHint : userThaiHint;
            if (checkEntryRange(word1, wordC, wordStart, wordEnd)
                    && (matrixNewVal = prefixSearch(basicLink, wordC, wordStart, wordEnd, 20,
                    searchMode)) > 0) {
                if (saveWords.length() > 0) saveWords.append(space);
                saveWords.append(basicLink.substring(wordStart[0], wordEnd[0]));
                wordsQty += matrixNewVal;
            }
        }

        wordStart[0] = -1;
        wordEnd[0] = -1;
        basicLink = loadCacheEntry(wordC);
        upNodes = dicMatrixGet_dicLine3FromRawDicLine(basicLink);
        if (upNodes.length() >= 2
                && checkEntryRange(dicMatrixGet_hintStringFromRawDicLine(basicLink), wordC,
                wordStart, wordEnd))
            if ((matrixNewVal = prefixSearch(upNodes, wordC, wordStart, wordEnd, wordsLength << 4,
                    searchMode << 1)) > 0) {
                // The starting length is the larger of wordC's length and the pair's shortest
                // known word (slot 2); e.g. "th" with shortest 3 starts at the length-3 list.
                wordsLengthArray = Math.max(wordsLength, matrixValueAt(
                        wordC.charAt(0), wordC.charAt(1), 2));
                // With exactIfPossible and a starting length under 5, at most two per-length lists
                // that yield matches are appended, up to length 4 and while under budget; the
                // block matches then follow, and are counted, only while the total is under 10.
                // Otherwise the block matches are appended when under budget.
                if (exactIfPossible && wordsLengthArray < 5) {
                    for (count = 0; wordsLengthArray < 5 && wordsQty < maxSearchArea && count < 2; wordsLengthArray++) {
                        basicLink = dicMatrixGet_DicLineCharXHint(wordsLengthArray,
                                upperCase);
                        wordStartArray[0] = -1;
                        wordEndArray[0] = -1;
                        if (checkEntryRange(basicLink, wordC, wordStartArray, wordEndArray)) {
                            basicLink = dicMatrixGet_DicLineCharX(wordsLengthArray,
                                    upperCase);
                            if ((matrixLastVal = prefixSearch(basicLink, wordC, wordStartArray,
                                    wordEndArray, wordsLengthArray << 3, searchMode)) > 0) {
                                count++;
                                if (saveWords.length() > 0) saveWords.append(space);
                                saveWords.append(basicLink.substring(wordStartArray[0],
                                        wordEndArray[0]));
                                wordsQty += matrixLastVal;
                            }
                        }
                    }
                    // At a total of 10 or more, the block matches are dropped and only the earlier
                    // count is returned.
                    if (wordsQty < 10) {
                        if (saveWords.length() > 0) saveWords.append(space);
                        saveWords.append(upNodes.substring(wordStart[0], wordEnd[0]));
                        return (wordsQty + matrixNewVal);
                    }
                } else if (wordsQty < maxSearchArea) {
                    if (saveWords.length() > 0) saveWords.append(space);
                    saveWords.append(upNodes.substring(wordStart[0], wordEnd[0]));
                    return (wordsQty + matrixNewVal);
                }
            }

        return (wordsQty);
    }

    /**
     * Replaces the Context and resets matrixHeader to the default header.
     */
    public final void setCONTEXT(Context document) {
        context = document;
        matrixHeader = defaultHeader();
    }

    /**
     * Returns the word at or before the middle of the whole string and stores its start; for "ab
     * cd" the middle is index 2, a space, so "ab" at 0 is returned.
     */
    public final String wordDBDicLineGetWordAtMiddle(String string, int[] wordStart) {
        int end;
        int length = string.length();
        wordStart[0] = length >> 1;
        while (wordStart[0] >= 0 && (' ' == string.charAt(wordStart[0])))
            wordStart[0]--;
        for (end = wordStart[0]; end < length && ' ' != string.charAt(end); end++)
            ;
        while (wordStart[0] >= 0 && ' ' != string.charAt(wordStart[0]))
            wordStart[0]--;
        wordStart[0]++;
        return (string.substring(wordStart[0], end));
    }

    /**
     * Finds the same word through wordBounds and cuts it to at most maxWordLength chars.
     */
    public final String wordDBDicLineGetWordAtMiddle(String string, int[] wordStart, int maxWordLength) {
        wordStart[0] = (string.length() >> 1);
        int[] ret = new int[]{-1};
        wordBounds(string, wordStart, ret);
        int end = ret[0];
        return (string.substring(wordStart[0], Math.min(end, maxWordLength + wordStart[0])));
    }

    // Finds the last word inside the given range
    private static void wordBoundsInRange(String line, int endLimitStart, int endLimitEnd,
                                          int wordStart[], int wordEnd[]) {
        // The word is clipped to the range at both ends, and a range holding only spaces gives
        // empty bounds start..start. An empty line gives 0..0; an empty or inverted range, or one
        // wider than the line on both sides, throws. Example: in "ab cd ef" with range 0..5 it
        // returns "cd" at 3..5.
        int length;
        length = line.length();
        if ((wordEnd[0] = length) == 0) {
            wordStart[0] = 0;
            wordEnd[0] = 0;
            return;
        }
        if (endLimitEnd <= endLimitStart) throw (new StringIndexOutOfBoundsException());
        if (endLimitStart < 0 && endLimitEnd > wordEnd[0])
            throw (new StringIndexOutOfBoundsException());

        if (endLimitEnd >= endLimitStart) {
            if (endLimitEnd < wordEnd[0]) wordEnd[0] = endLimitEnd;
            if (endLimitStart < 0) endLimitStart = 0;

        } else {
            endLimitStart = 0;
        }

        wordStart[0] = wordEnd[0] - 1;
        while (wordStart[0] >= endLimitStart && (' ' == line.charAt(wordStart[0])))
            wordStart[0]--;

        wordEnd[0] = wordStart[0] + 1;
        while (wordStart[0] >= endLimitStart && ' ' != line.charAt(wordStart[0]))
            wordStart[0]--;
        wordStart[0]++;
    }

    /**
     * Finds the word around the middle of [endLimitStart, endLimitEnd), clamped to the line, with
     * its end cut at endLimitEnd and its start kept no earlier than endLimitStart; an inverted
     * range uses the whole line. prefixSearch and insertWordsSorted bisect with it and stop when
     * it returns the same start twice.
     */
    public final void wordDBDicLineRangeGetWordAtMiddle(String string, int endLimitStart, int endLimitEnd,
                                                        int[] wordStart, int[] wordEnd) {
        wordStart[0] = string.length();
        if (endLimitEnd >= endLimitStart) {
            if (endLimitEnd > wordStart[0]) endLimitEnd = wordStart[0];
            if (endLimitStart < 0) endLimitStart = 0;
        } else {
            endLimitEnd = wordStart[0];
            endLimitStart = 0;
        }
        wordStart[0] = ((endLimitStart + endLimitEnd) >> 1);
        while (wordStart[0] >= endLimitStart && (' ' == string.charAt(wordStart[0])))
            wordStart[0]--;
        wordEnd[0] = wordStart[0];
        while (wordEnd[0] < endLimitEnd && ' ' != string.charAt(wordEnd[0]))
            wordEnd[0]++;

        while (wordStart[0] >= endLimitStart && ' ' != string.charAt(wordStart[0]))
            wordStart[0]--;
        wordStart[0]++;
    }

    // Collapses runs of spaces into a single space
    private static void collapseSpaces(StringBuilder line) {
        // Scans from the end and deletes each space whose right neighbour is also a space, keeping
        // the rightmost space of each run: "a   b" becomes "a b".
        if (line.length() == 0) return;

        int i;
        boolean bSpaceOnly;
        i = line.length() - 1;
        bSpaceOnly = false;
        while (i >= 0) {
            if (line.charAt(i) == ' ') {
                if (bSpaceOnly) line.deleteCharAt(i);
                else bSpaceOnly = true;
            } else bSpaceOnly = false;
            i--;
        }
    }

    /**
     * Trims spaces, and with bComma also commas, from both ends of line in place; removeMiddle
     * first deletes every space. Example: " ab, " with bComma gives "ab". A line of only spaces
     * becomes empty through the leading trim.
     */
    public final void zUtils_DicLineCleanerSpaceCommaEnding(StringBuilder line, boolean bComma,
                                                            boolean removeMiddle) {
        int length;
        int i;
        length = line.length();
        char c;

        if (removeMiddle) {
            i = length - 1;
            while (i >= 0) {
                c = line.charAt(i);
                if (c == ' ') line.deleteCharAt(i);
                i--;
            }
        }
        length = line.length();

        i = length - 1;
        for (; i >= 0; i--) {
            c = line.charAt(i);

            if (c != ' ' && (!bComma || c != ',')) break;
        }

        // i is the last kept char, and the delete runs only when something trails it.
        if (i >= 0 && ++i < length) line.delete(i, length);

        length = line.length();
        i = 0;
        for (; i < length; i++) {
            c = line.charAt(i);

            if (c != ' ' && (!bComma || c != ',')) break;
        }
        if (i > 0 && i <= length) line.delete(0, i);
    }

    /**
     * Works in place on bigLine[wordStart, wordEnd): the first char is upper-cased when
     * capitalized and lower-cased otherwise, and the rest are lower-cased, for ASCII letters only;
     * returns the segment, e.g. "hELLO" with capitalized gives "Hello".
     */
    public final String zUtils_convertToLowerCaseWithCapitalized(StringBuilder bigLine, int wordStart,
                                                                 int wordEnd, boolean capitalized) {
        if (wordStart == wordEnd) return ("");
        int charInt = bigLine.charAt(wordStart);
        char thisChar;
        if (capitalized && (charInt >= 'a') && (charInt <= 'z')) {
            charInt -= ('a' - 'A');
            thisChar = (char) charInt;
            bigLine.replace(wordStart, wordStart + 1, String.valueOf(thisChar));
        } else if (!capitalized && (charInt >= 'A') && (charInt <= 'Z')) {
            charInt += ('a' - 'A');
            thisChar = (char) charInt;
            bigLine.replace(wordStart, wordStart + 1, String.valueOf(thisChar));
        }

        for (int i = wordStart + 1; i < wordEnd; i++) {
            charInt = bigLine.charAt(i);
            if ((charInt >= 'A') && (charInt <= 'Z')) {
                charInt += ('a' - 'A');
                thisChar = (char) charInt;
                bigLine.replace(i, i + 1, String.valueOf(thisChar));
            }
        }
        return (bigLine.substring(wordStart, wordEnd));
    }

    /**
     * Upper-cases only the segment's first ASCII letter when capitalized and returns the segment;
     * other chars stay as they are.
     */
    public final String zUtils_capitalized(StringBuilder bigLine, int wordStart, int wordEnd,
                                           boolean capitalized) {
        if (wordStart == wordEnd) return ("");
        int charInt = bigLine.charAt(wordStart);
        if (capitalized && (charInt >= 'a') && (charInt <= 'z')) {
            charInt -= ('a' - 'A');
            bigLine.replace(wordStart, wordStart + 1, String.valueOf((char) charInt));
        }
        return (bigLine.substring(wordStart, wordEnd));
    }

    /**
     * Unsigned value 0..255 of a byte, so a stored 200 reads back as 200, not -56.
     */
    public static final int zUtils_GetIntFromByte1(byte byte1) {
        return (int) (byte1 & 0xff);
    }

    /**
     * High byte of a char, e.g. U+0E01 gives 14.
     */
    public static final int zUtils_GetIntFromCharUpper(char c) {
        return (int) (c >> 8 & 0xff);
    }

    /**
     * Big-endian 16-bit value, with byte1 as the high byte.
     */
    public static final int zUtils_GetIntFromByte2(byte byte1, byte byte2) {
        int temp = byte1 & 0xff;
        temp <<= 8;

        temp |= byte2 & 0xff;
        return (int) (temp & 0xffff);
    }

    /**
     * Stores only the low 8 bits, so 300 is stored as 44.
     */
    public static final void zUtils_SetIntToByte1(byte[] byteArray, int index, int byte1) {
        byteArray[index] = (byte) (byte1 & 0xff);
    }

    /**
     * Big-endian counterpart of zUtils_GetIntFromByte2, writing to index and index + 1.
     */
    public static final void zUtils_SetIntToByte2(byte[] byteArray, int index, int x1) {
        byteArray[index] = (byte) ((x1 >> 8) & 0xff);
        byteArray[index + 1] = (byte) (x1 & 0xff);
    }

    /**
     * Low byte of a char.
     */
    public static final int zUtils_GetIntFromCharLower(char c) {
        return (int) (c & 0xff);
    }

    /**
     * Replaces the low byte of the char at wordStart and keeps the high byte: U+0E01 with 0x20
     * becomes U+0E20.
     */
    public static final void zUtils_SetInttoCharLower(StringBuilder c, int wordStart, int charInt) {
        char c1, c2;
        int temp = (charInt & 0xff);
        c1 = c.charAt(wordStart);
        temp |= (c1 & 0xff00);
        c2 = (char) (temp & 0xffff);
        c.setCharAt(wordStart, c2);
    }

    /**
     * Replaces the high byte and keeps the low one: U+0E01 with 0x12 becomes U+1201.
     */
    public static final void zUtils_SetInttoCharUpper(StringBuilder c, int wordStart, int charInt) {
        char c1, c2;
        int temp = (charInt & 0xff);
        c1 = c.charAt(wordStart);
        temp <<= 8;
        temp |= (c1 & 0xff);
        c2 = (char) (temp & 0xffff);
        c.setCharAt(wordStart, c2);
    }
}
