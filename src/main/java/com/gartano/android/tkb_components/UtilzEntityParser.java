/*
 * Expands format strings in which a run such as %t2dd is replaced by text from a ParsecEntity,
 * after removing #...# comment text. parse strips the comments, trims, and hands the rest to
 * parseForDisplay. parseForDisplay finds patterns from the end of the text backwards with
 * findPatternBefore and replaces each one with the result of translate. translate reads the
 * language letter and optional pad digit, stores the pad width on the shared LANGUAGE_PARAM
 * constant, and asks the entity to render the character run. The entity decides which characters
 * may form a run and what each run becomes.
 */
package com.gartano.android.tkb_components;

import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UtilzEntityParser {
    /**
     * zeroPadWidth is mutable state on an enum constant, so every parser shares it, and it holds
     * whatever value the latest translate call set.
     */
    public enum LANGUAGE_PARAM {
        ENGLISH('e', Locale.ENGLISH, false, false),
        ENGLISH_WITH_THAINUMBER('E', Locale.ENGLISH, true, false),
        THAI('t', new Locale("th"), false, true),
        THAI_WITH_THAINUMBER('T', new Locale("th"), true, true);

        private final char type;
        private final Locale locale;

        private final boolean useThaiNumerals, useThaiYear;
        private int zeroPadWidth = 0;

        /**
         * Replaces each ASCII digit d with the character at index d of the ten-character table and
         * copies other characters unchanged. The input is returned as is when it is null or empty
         * or when this constant does not use the table.
         */
        public final String convertToThaiNumber(String numb) {
            if (numb == null || numb.length() == 0) return numb;
            if (!useThaiNumerals) return numb;
            final String THAI_NUMBER_EXTENDED = "\u0e50\u0e51\u0e52\u0e53\u0e54\u0e55\u0e56\u0e57\u0e58\u0e59";
            StringBuilder result = new StringBuilder();
            char number;
            int digit;
            int length = numb.length();
            for (int index = 0; index < length; index++) {
                number = numb.charAt(index);
                if ((number >= 48) && (number <= 57)) {
                    digit = number - 48;
                    number = THAI_NUMBER_EXTENDED.charAt(digit);
                }
                result.append(number);
            }
            numb = result.toString();
            return numb;
        }

        /**
         * Adds 543 when the year flag is set, e.g. 2020 becomes 2563.
         */
        public final int convertToThaiYearIfRequired(int inputYear) {
            return useThaiYear ? (inputYear + 543) : inputYear;
        }

        /**
         * Left-pads to zeroPadWidth characters, and text already that long is returned unchanged.
         * If the text does not start with an ASCII digit, such as output of convertToThaiNumber,
         * the pad is the table's first character instead of 0. Example: width 4 and 7 give 0007.
         */
        public final String fillWithZero(String rawText) {
            if (zeroPadWidth <= 0) return rawText;
            if (rawText.length() >= zeroPadWidth) return rawText;
            String leadingStuff;
            char lead = rawText.charAt(0);
            if ("0123456789".indexOf(lead) < 0) {
                leadingStuff = "\u0e50";
            } else {
                leadingStuff = "0";
            }
            StringBuilder n = new StringBuilder();
            int count = zeroPadWidth - rawText.length();
            while (count > 0) {
                count--;
                n.append(leadingStuff);
            }
            n.append(rawText);
            return n.toString();
        }

        /**
         * Scans all constants, so the result does not depend on the constant it is called on; null
         * for any letter other than e, E, t or T.
         */
        public final LANGUAGE_PARAM findType(char name) {
            LANGUAGE_PARAM returned = null;
            for (LANGUAGE_PARAM value : values()) {
                if (value.getType() != name) continue;
                returned = value;
                break;
            }
            return returned;
        }

        public final Locale getLocale() {
            return locale;
        }

        public final char getType() {
            return type;
        }

        public final void setWidthZeroPrefilled(int charPad) {
            zeroPadWidth = charPad;
        }

        private LANGUAGE_PARAM(
                char type,
                Locale locale,
                boolean useThaiNumerals,
                boolean thaiYear
        ) {
            this.type = type;

            this.locale = locale;
            this.useThaiNumerals = useThaiNumerals;
            this.useThaiYear = thaiYear;
        }
    }

    public interface ParsecEntity {
        boolean isInPattern(char patternHead);
        void setToNow();
        @Nullable String onRequestTranslate(
                char inputIdentify,
                @NonNull LANGUAGE_PARAM language,
                int countSimilarPosition);
    }

    private final char prefixSymbol = '%';
    private final char commentSymbol = '#';
    private final ParsecEntity entity;
    private String parserName = "";

    // Searches backwards from beforeAt for a pattern like %e[digit]xxx and returns its [start, end) range
    private Point findPatternBefore(StringBuilder inputText, int beforeAt) {
        // Each pass takes the nearest percent sign before beforeAt. If no valid pattern starts
        // there, beforeAt moves to that sign and the search repeats further left, ending with null
        // once no sign remains.
        while (true) {
            LANGUAGE_PARAM param = LANGUAGE_PARAM.ENGLISH;
            int position = beforeAt;
            int startAt = -1;
            int endAt = -1;
            while (--position >= 0) {
                if (inputText.charAt(position) == prefixSymbol) {
                    startAt = position;
                    break;
                }
            }
            if (position < 0) return null;
            // Step to the letter after the sign; a digit right after a known letter is the pad
            // width and is skipped rather than taken into the run.
            position++;
            if (position < inputText.length() && param.findType(inputText.charAt(position)) != null) {
                if (position + 1 < inputText.length() && "0123456789".indexOf(inputText.charAt(position + 1)) >= 0) {
                    position++;
                }
                // previous starts as the sign, so the first run character only has to pass
                // isInPattern; each later one must also equal the one before, so the range covers
                // a single repeated letter. Example: in "on %t2dd/" the sign is at 3, then t, 2,
                // d, d, and / stops the loop, giving x 3 and y 8.
                char previous = prefixSymbol;
                while (++position < beforeAt) {
                    char current = inputText.charAt(position);
                    if ((previous != prefixSymbol && previous != current) || !isInPattern(current)) break;
                    endAt = position + 1;
                    previous = current;
                }
                // At least one run character is needed; a lone %t or %t2 is passed over.
                if (startAt >= 0 && endAt > startAt) {
                    Point result = new Point();
                    result.x = startAt;
                    result.y = endAt;
                    return result;
                }
            }
            beforeAt = startAt;
        }
    }

    /**
     * Collects # pairs from position on, one Point per pair, until no complete pair remains; an
     * unpaired # is left alone. Without clear, each Point runs from the opening # to the index of
     * the closing one. With clear, both signs are removed from parser and the Point covers just
     * the enclosed text: a#bc#d becomes abcd with Point(1, 3) around bc, and the search resumes at
     * 3.
     */
    @NonNull
    private static List<Point> findCommentPortions(StringBuilder parser, List<Point> carrier, int position, boolean clear) {
        Point holder;
        do {
            if (carrier == null) carrier = new ArrayList<>();
            if (parser == null) return carrier;
            if (position >= parser.length()) return carrier;
            String reference = parser.toString();
            holder = new Point(reference.indexOf('#', position), 0);
            if (holder.x >= 0) holder.y = reference.indexOf('#', holder.x + 1);
            if (holder.x < 0 || holder.y < 0) return carrier;
            if (clear) {
                // Removing both symbols shifts the text after the comment back by two
                parser.replace(holder.y, holder.y + 1, "");
                parser.replace(holder.x, holder.x + 1, "");
                // After both removals the comment text sits from x to y - 2, so y - 1 is its
                // exclusive end.
                holder.y = holder.y - 1;
                position = holder.y;
            } else {
                position = holder.y + 1;
            }
            carrier.add(holder);
        } while (true);
    }

    public UtilzEntityParser(ParsecEntity about) {
        entity = about;
    }

    public String getParserName() {
        return parserName;
    }

    /**
     * Works on a copy, so the caller's string keeps its # signs and the Points index into it.
     */
    @NonNull
    public List<Point> identifyCommentPortion(String parser) {
        return findCommentPortions(new StringBuilder(parser), null, 0, false);
    }

    /**
     * Changes the caller's builder: the # signs are removed and the Points index into the
     * shortened text.
     */
    @NonNull
    public List<Point> identifyCommentPortionWithRemoveSymbol(
            StringBuilder parser) {
        return findCommentPortions(parser, null, 0, true);
    }

    protected boolean isInPattern(char inputIdentify) {
        return entity.isInPattern(inputIdentify);
    }

    /**
     * A null from the entity becomes empty text, so that run is dropped from the output.
     */
    @NonNull
    protected String onRequestTranslate(char inputIdentify,
                                        LANGUAGE_PARAM language,
                                        int position) {
        String returned = entity.onRequestTranslate(inputIdentify, language, position);
        return ( returned != null ) ? returned : "";
    }

    /**
     * Comment ranges are deleted from last to first so earlier ranges keep valid indices. Example:
     * a#bc#d#x#e gives Points (1,3) and (4,5) on abcdxe; deleting (4,5) then (1,3) leaves ade.
     */
    public String parse(String inputText) {
        StringBuilder builder = new StringBuilder(inputText);
        List<Point> comment = identifyCommentPortionWithRemoveSymbol(builder);
        if (comment.size() != 0) {
            int total = comment.size();
            int count;
            Point currentComment;
            for (count = total - 1; count >= 0; count--) {
                currentComment = comment.get(count);
                builder.replace(currentComment.x, currentComment.y, "");
            }
            inputText = builder.toString();
        }
        inputText = UtilzTkb.stringTrim(inputText);
        return parseForDisplay(inputText);
    }

    /**
     * Each replacement moves the search limit to the pattern's start, so replacement text is never
     * scanned again and positions to its left stay valid. Comments are not removed here.
     */
    public String parseForDisplay(String inputText) {
        StringBuilder builder = new StringBuilder(inputText);
        int maxLoop = builder.length();
        Point currentComment;

        do {
            currentComment = findPatternBefore(builder, maxLoop);
            if (currentComment == null) {
                break;
            }
            inputText = builder.substring(currentComment.x,
                                          currentComment.y);
            inputText = translate(inputText);
            builder.replace(currentComment.x, currentComment.y, inputText);
            maxLoop = currentComment.x;
        } while (true);
        return builder.toString();
    }

    /**
     * Each element must be a TokenAtMyDate; its formatting string goes through parseForDisplay, so
     * # comments are not stripped, and output order matches input order.
     */
    public List<String> parseToListString(List data) {
        int total = data.size();
        List<String> list;
        int i;
        list = new ArrayList<>();
        TokenAtMyDate mda;
        String tmp;
        for (i = 0; i < total; i++) {
            mda = (TokenAtMyDate) data.get(i);
            tmp = mda.getFormatting();
            tmp = this.parseForDisplay(tmp);
            list.add(tmp);
        }
        return list;
    }

    /**
     * A null name is stored as empty text, so getParserName never returns null.
     */
    public void setNameParser(String name) {
        if (name == null) {
            parserName = "";
            return;
        }
        parserName = name;
    }

    @NonNull
    protected String translate(String pattern){
        // Fewer than three characters cannot hold a sign, a letter and a run, so the text is
        // returned as is, with null given as empty text.
        if (pattern == null || pattern.length() < 3) return pattern == null ? "" : pattern;
        if (pattern.charAt(0) != prefixSymbol) return pattern;
        String foundPattern = "";
        if (LANGUAGE_PARAM.ENGLISH.findType(pattern.charAt(1)) == null) return pattern;
        char inputIdentify = 0;
        int countClone = 0;
        char cWait = 0;
        StringBuilder n = new StringBuilder();
        int i;
        int total;
        LANGUAGE_PARAM param = LANGUAGE_PARAM.ENGLISH.findType(pattern.charAt(1));
        foundPattern = pattern;
        // A digit at index 2 is the pad width and the run starts at 3; otherwise the width is set
        // to 0 and i is moved back so the run starts at 2. The width is stored before the entity
        // is called, so the entity can use fillWithZero.
        i = 2;
        cWait = foundPattern.charAt(i);
        int charPad = "0123456789".indexOf(cWait);
        if (charPad >= 0) {
            param.setWidthZeroPrefilled(charPad);
        } else {
            param.setWidthZeroPrefilled(0);
            i--;
        }
        total = foundPattern.length();
        // A character equal to the next one only raises countClone; the last character of a run is
        // sent to the entity, and the output holds only the entity's text. Example: %e2dd sets
        // width 2 and makes one call, onRequestTranslate('d', ENGLISH, 1).
        for (i = i + 1; i < total; i++) {
            inputIdentify = foundPattern.charAt(i);
            if ((i + 1) < total && inputIdentify == foundPattern.charAt(i + 1)) {
                countClone++;
            } else {
                n.append(onRequestTranslate(inputIdentify, param,
                                           countClone));
            }
        }
        pattern = n.toString();
        return pattern;
    }

}
