/*
 * Holds fixed groups of code points that count as emoji, hands out copies of them by index, and
 * classifies key codes. The groups are built lazily on first use. The lowest and highest values
 * across them are then computed once and cached, and an extra list of codes is built from those
 * two bounds. isKeyCodeEmoji combines the cached span with that list.
 */
package com.gartano.android.tkb_components;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UtilzEmoji {

    /**
     * Zero marks a bound that is not computed yet; the two bound getters fill these on their first
     * call.
     */
    private int     emojiStart = 0;
    private int     emojiEnd = 0;
    private List<Integer> notEmojiKeyCodes = null;
    private List<int[]> emojiGroups = null;

    private final List<int[]> getEmojiGroups() {
        if (emojiGroups == null) {
            emojiGroups = new ArrayList<>();
            emojiGroups.add(makeRange(0x1F600, 0x1F650));
            emojiGroups.add(makeRange(0x2194, 0x219A));
            emojiGroups.add(makeRange(0x23E9, 0x23F4));
            emojiGroups.add(makeRange(0x2B05, 0x2B08));
            emojiGroups.add(new int[]{
                    0x2139, 0x21A9, 0x21AA, 0x231A, 0x231B,
                    0x25AA, 0x25AB, 0x25B6, 0x25C0, 0x2934,
                    0x2935, 0x2B1B, 0x2B1C, 0x2B50, 0x2B55,
                    0x3030, 0x303D, 0x3297, 0x3299});
            emojiGroups.add(makeRange(0x2600, 0x27C0));
            emojiGroups.add(makeRange(0x1F300, 0x1F4F0));
            emojiGroups.add(makeRange(0x1F4F0, 0x1F600));
            emojiGroups.add(makeRange(0x1F680, 0x1F700));
        }
        return emojiGroups;
    }

    /**
     * Needs the bounds, so it calls both bound getters and stores the value just below the
     * smallest group value, the value just above the largest, and one fixed code.
     */
    private final List<Integer> getNotEmojiKeyCodes () {
        if (notEmojiKeyCodes == null) {
            notEmojiKeyCodes = new ArrayList<>();

            notEmojiKeyCodes.add(getKeyCodeEmojiStartAt() - 1);
            notEmojiKeyCodes.add(getKeyCodeEmojiEndAfter() + 1);

            notEmojiKeyCodes.add(0x00E5C);
        }
        return notEmojiKeyCodes;
    }

    /**
     * The end is exclusive: makeRange(0x2194, 0x219A) yields six values, 0x2194 to 0x2199, and
     * equal bounds give an empty array.
     */
    private static int[] makeRange(int start, int end) {
        int length = end - start;
        int count;
        int[] result = new int[length];
        for (count = 0; count < length; count++) {
            result[count] = start++;
        }
        return result;
    }

    /**
     * Returns a copy so callers cannot change the cached groups; an index outside 0 to
     * getTotalGroup() - 1 gives an empty array.
     */
    public int[] getGroupAt(int groupId) {
        List<int[]> groups = getEmojiGroups();
        if (groupId < 0 || groupId >= groups.size()) return new int[0];
        int[] group = groups.get(groupId);
        return Arrays.copyOf(group, group.length);
    }

    /**
     * Scans every group for the largest value, 0x1F6FF with the groups above, and caches it; that
     * value itself belongs to a group.
     */
    public int getKeyCodeEmojiEndAfter() {

        if (emojiEnd != 0) {
            return emojiEnd;
        }

        int count, total;
        int maxEmojiRange = 0;
        int[] group;

        total = getTotalGroup();
        for (count = 0; count < total; count++) {
            group = getGroupAt(count);
            for (int i = 0; i < group.length; i++) {
                if (maxEmojiRange < group[i]) {
                    maxEmojiRange = group[i];
                }
            }
        }

        emojiEnd = maxEmojiRange;
        return maxEmojiRange;
    }

    /**
     * Scans every group for the smallest value, 0x2139 here from the listed single codes, and
     * caches it.
     */
    public int getKeyCodeEmojiStartAt() {
        if (emojiStart != 0) return emojiStart;

        int count, total;
        int minEmojiRange = Integer.MAX_VALUE;
        int[] group;

        total = getTotalGroup();
        for (count = 0; count < total; count++) {
            group = getGroupAt(count);
            for (int i = 0; i < group.length; i++) {
                if (minEmojiRange > group[i]) {
                    minEmojiRange = group[i];
                }
            }
        }
        emojiStart = minEmojiRange;
        return minEmojiRange;
    }

    public List<Integer> getListKeyCodeNotEmoji() {
        return new ArrayList<Integer>( getNotEmojiKeyCodes() );
    }

    public int getTotalGroup() {
        return getEmojiGroups().size();
    }

    /**
     * True for any key from the smallest group value up to but not including the largest, even in
     * gaps between groups; outside that span, true only when the key is in the extra list.
     * Example: 0x1F6FF is not below the end bound, so it is looked up in the list of 0x2138,
     * 0x1F700 and 0x00E5C, and the result is false.
     */
    public boolean        isKeyCodeEmoji (int targetKey) {
        return (!((targetKey < getKeyCodeEmojiEndAfter()) && (targetKey >= getKeyCodeEmojiStartAt())))
                ? getNotEmojiKeyCodes().contains(targetKey) : true;
    }


}
