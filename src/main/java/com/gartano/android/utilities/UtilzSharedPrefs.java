/*
 * Stores long and String arrays in SharedPreferences as string sets and reads them back in order.
 * Each element is prefixed with its four-digit zero-padded index. The prefix keeps equal values
 * distinct in the set and lets loading restore the order by sorting, then stripping the first four
 * characters. The long loader reuses the String loader and parses each element.
 */
package com.gartano.android.utilities;

import android.content.SharedPreferences;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Overall Class to handle Android App Shared Preferences data
 */
public class UtilzSharedPrefs
{
    private UtilzSharedPrefs() {}
//==================================================================================================================
    public static final long[] loadSharedPrefs_ArrayLong(SharedPreferences pref, String arrayName ) {
        final String[] values = UtilzSharedPrefs.loadSharedPrefs_ArrayString(pref, arrayName);
        final int iSize = values.length;
        if(iSize == 0) return new long[0];
//+++++++
        final long arrayNumber[] = new long[ iSize ];
        for (int i = 0; i < iSize; i++) {
            // Each slot defaults to -1, so empty entries, unparsable entries and a stored -1 all
            // load as -1. For example, the saved entry "00021234" arrives here as "1234" and
            // parses to 1234.
            String sElement = values[i];    long xTest = -1;
            try {
                if(!(sElement == null || sElement.length() == 0)) {
                    xTest = Long.valueOf(sElement);
                }
            } catch (Exception ex)  {
            } finally {  arrayNumber[ i ] = xTest;  }
        }
        return arrayNumber;
    }
//======
    public static final String[] loadSharedPrefs_ArrayString(SharedPreferences pref, String arrayName ) {
        // A missing key yields the empty default, so both loaders return empty arrays rather than
        // null.
        final Set<String> values  = pref.getStringSet(arrayName, new HashSet<String>());
        final int iSize = values.size();
        if(iSize == 0) return new String[0];
//++++
        final String[] arrayString = values.toArray(new String[0]);
        // A lexicographic sort restores index order only while indexes stay within 0 to 9999,
        // where every prefix has exactly four digits.
        Arrays.sort(arrayString);
        final int iRaw = arrayString.length;
        for (int i = 0; i < iRaw; i++)
        {
            final String s = arrayString[i];   final int iSize1 = s.length();
            // Entries of four characters or fewer, such as a null element saved as "0003", load as
            // "".
            arrayString[i] =  iSize1 > 4 ?  s.substring(4) : "";
        }
        return arrayString;
    }
//=======================================================================================================
//=======================================================================================================
    public static final void saveSharedPrefs_ArrayLong(SharedPreferences pref, String arrayName, long[] values)
    {
//+++++++
        if(values == null) values = new long[0];
        final int iRaw = values.length;
        final Set<String> set = new HashSet<String>(iRaw);
        // Index 7 formats as "0007", so the value -5 at index 7 is stored as "0007-5".
        final NumberFormat nbFmt = new DecimalFormat("0000");
        for (int i = 0; i < iRaw; i++)
        {
            set.add( nbFmt.format(i) + Long.toString( values[i] ) );// append index to make sure all numbers are unique
        }
//+++++++
        SharedPreferences.Editor editor = pref.edit();
        editor.putStringSet(arrayName,set);
        // commit() writes synchronously; its boolean result is not checked.
        editor.commit();
    }
//=================================================
    public static final void saveSharedPrefs_ArrayString(SharedPreferences pref, String arrayName, String[] values)
    {
//+++++++
        if(values == null) values = new String[0];

        final int iRaw = values.length;
        final Set<String> set = new HashSet<String>(iRaw);

        final NumberFormat nbFmt = new DecimalFormat("0000");
        for (int i = 0; i < iRaw; i ++)
        {
            final String s = values[i];
            // A null element is stored as its index prefix alone, keeping its position, and loads
            // back as an empty string.
            if(s == null)  {
                set.add( nbFmt.format(i) );
            } else  {
                set.add( nbFmt.format(i) + s ); // append index to make sure all strings are unique
            }
        }
//+++++++
        SharedPreferences.Editor editor = pref.edit();
        editor.putStringSet(arrayName,set);
        editor.commit();
    }
//=======================================================================================================
}
