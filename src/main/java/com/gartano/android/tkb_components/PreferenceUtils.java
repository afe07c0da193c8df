/*
 * Reads and writes string arrays in the default SharedPreferences as one string whose first
 * character is the separator. It also converts the older per-key AtMyKey settings into the token
 * file. putArrayString picks a separator that no value contains, and getArrayString splits on it
 * again. migrateAtMyKey starts from the default token lists and overwrites a row only where a
 * stored value differs from its resource default.
 */
package com.gartano.android.tkb_components;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import com.gartano.android.tabletkeyboard9420.R;

import java.util.List;

/** โค้ดสำหรับอ่าน/เขียน Prefs */
public class PreferenceUtils
{
	//--------------------------------------------------------------------------
	private static void overrideKeyFromPreferences(
			List<TokenAtMyKey> listPkmAtMyKey,
			int row,
			Resources resources,
			SharedPreferences prefs, 
			String key,
			int resIdDef)
	{
		String sDefault = resources.getString(resIdDef);
		String s = prefs.getString(key, null);
		TokenAtMyKey token = null;
		
		// A row is replaced only when the key is present, its value differs from the resource
		// default and getToken returns a token; otherwise the default row stays.
		if (s != null && s.compareTo(sDefault) != 0)
			token = TokenAtMyKey.getToken("", s);
		
		if (token != null)
			listPkmAtMyKey.set(row, token);
	}

	//--------------------------------------------------------------------------
	public final static String[] getArrayString(Context context, final String prefsKey,
			String[] default_)
	{
		// Get Default Settings, must not use other settings.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		// An absent key returns the caller's default, while a present value of one character or
		// less returns null.
		if (!prefs.contains(prefsKey))
			return default_;

		String string = prefs.getString(prefsKey, null);

		// String.split treats the separator as a regular expression and drops trailing empty
		// strings, so empty values at the end are lost and inner ones come back as empty strings;
		// e.g. ["a", null] reads back as ["a"].
		if (string != null)
		{
			// An empty array and an array holding one empty string are both stored as at most one
			// character, so both read back as null.
			if (string.length() <= 1)
				return null;

			// split at 1stChar, remove that 1stChar
			return string.substring(1, string.length()).split(
					string.substring(0, 1));
		}

		return null;
	}
	
	//--------------------------------------------------------------------------
	public static final void migrateAtMyKey(Context context)
	{
		//---callDefOne
		TokenAtMyKey tokenCal = TokenAtMyKey.newEmpty();
		
		// Migration runs only while no token file exists.
		if (tokenCal.isFileExisted())
			return;
		// Default lists to start from; rows are replaced in place, then the whole array is
		// written.
		List[] array = tokenCal.getDefaultNewCopy(context, null);

		// เอาค่าที่ตั้งไว้ใน prefs แบบเก่า มาแทนค่า default ในแต่ละแถว

		// ---record 0-----
		int i = 0;
		String[] keysPrefs = new String[]
		{

				"Prefs9420TKBMyKey_A1", "Prefs9420TKBMyKey_A2",
				"Prefs9420TKBMyKey_A3", "Prefs9420TKBMyKey_A4" };
		
		int[] resIdsDefault = new int[]
		{
				R.string.atmykey_value_default_a1,
				R.string.atmykey_value_default_a2,
				R.string.atmykey_value_default_a3,
				R.string.atmykey_value_default_a4};

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		Resources resources = context.getResources();
		
		List<TokenAtMyKey> listPkmAtMyKey;

		// Record 0 takes slots 0 to 3 from keys A1 to A4; records 1 and 2 below take B1 to B4 and
		// C1 to C3 the same way, so each default list needs at least that many rows for List.set
		// to succeed.
		listPkmAtMyKey = array[i];
		overrideKeyFromPreferences(listPkmAtMyKey, 0, resources, prefs, keysPrefs[0], resIdsDefault[0]);
		overrideKeyFromPreferences(listPkmAtMyKey, 1, resources, prefs, keysPrefs[1], resIdsDefault[1]);
		overrideKeyFromPreferences(listPkmAtMyKey, 2, resources, prefs, keysPrefs[2], resIdsDefault[2]);
		overrideKeyFromPreferences(listPkmAtMyKey, 3, resources, prefs, keysPrefs[3], resIdsDefault[3]);
		

		// *************
		// ---record 1-----
		i++;
		keysPrefs = new String[]
		{

				"Prefs9420TKBMyKey_B1", "Prefs9420TKBMyKey_B2",
				"Prefs9420TKBMyKey_B3", "Prefs9420TKBMyKey_B4" };
		
		resIdsDefault = new int[]
		{
				R.string.atmykey_value_default_b1,
				R.string.atmykey_value_default_b2,
				R.string.atmykey_value_default_b3,
				R.string.atmykey_value_default_b4};

		listPkmAtMyKey = array[i];
		overrideKeyFromPreferences(listPkmAtMyKey, 0, resources, prefs, keysPrefs[0], resIdsDefault[0]);
		overrideKeyFromPreferences(listPkmAtMyKey, 1, resources, prefs, keysPrefs[1], resIdsDefault[1]);
		overrideKeyFromPreferences(listPkmAtMyKey, 2, resources, prefs, keysPrefs[2], resIdsDefault[2]);
		overrideKeyFromPreferences(listPkmAtMyKey, 3, resources, prefs, keysPrefs[3], resIdsDefault[3]);
		

		// *************
		// ---record 2-----
		i++;
		keysPrefs = new String[]
		{

				"Prefs9420TKBMyKey_C1", "Prefs9420TKBMyKey_C2",
				"Prefs9420TKBMyKey_C3" };
		resIdsDefault = new int[]
		{
				R.string.atmykey_value_default_c1,
				R.string.atmykey_value_default_c2,
				R.string.atmykey_value_default_c3,
				};

		listPkmAtMyKey = array[i];
		overrideKeyFromPreferences(listPkmAtMyKey, 0, resources, prefs, keysPrefs[0], resIdsDefault[0]);
		overrideKeyFromPreferences(listPkmAtMyKey, 1, resources, prefs, keysPrefs[1], resIdsDefault[1]);
		overrideKeyFromPreferences(listPkmAtMyKey, 2, resources, prefs, keysPrefs[2], resIdsDefault[2]);
		
		//---callDefOne
		tokenCal = TokenAtMyKey.newEmpty();
		// Writes all three records, including rows left at their defaults.
		tokenCal.serializedToFile(array);
	}

	//--------------------------------------------------------------------------
	public final static void putArrayString(Context context, String key,
			String[] in, boolean useApply)
	{
		// str stays null when in is null, and putString with null removes the key. useApply picks
		// apply, which writes in the background, over commit, which writes before returning and
		// whose result is ignored here.
		String str = null;
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();

		if (in != null)
		{
			// หาตัวคั่น ที่ไม่มีอยู่ในข้อมูลเลย
			StringBuilder sb = new StringBuilder();

			// The separator search starts at character code 3631 and moves up one code at a time
			// until no value contains the candidate.
			int c = 3631;
			while (true)
			{
				sb.setLength(0);
				sb.append(Character.valueOf((char) c));

				boolean isLookingAgain = false;
				for (String value : in)
				{
					// A null value becomes an empty field between two separators.
					if (value == null)
					{
						sb.append(Character.valueOf((char) c));
						continue;
					}

					if (value.indexOf(c) >= 0)
					{
						isLookingAgain = true;
						break;
					}
					else
					{
						sb.append(value).append(Character.valueOf((char) c));
					}
				}
				if (isLookingAgain)
				{
					c++;
					// The cast wraps the code back to 0 after 65535.
					c = (char) c;
					continue;
				}

				// the first char is the separator,
				// delete the last separator.
				sb.delete(sb.length() - 1, sb.length());
				// The stored string is the separator followed by the values joined with it; e.g.
				// ["a", "b"] with separator s gives "sasb".
				str = sb.toString();
				break;
			}
		}

		// delete this prefs.key, if (in == null)
		editor.putString(key, str);

		// Commit the edits!
		if (useApply)
			editor.apply();
		else
			editor.commit();
	}

}
