package com.gartano.android.thaikeyboard9420pro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.gartano.android.utilities.DimenX;

/**
 * The keyboard's settings: the preferences that ThaiKeyboard_9420 reads, and entries that open
 * the other setting screens. Activity_Main opens it, and it is the input method's settings activity.
 */
public class KBPreferenceNew extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	static final String PREFS_OverlappedSplitKb = "Prefs9420TKBOverlappedSplitKb";

	/**
	 * The overlapped split keyboard is used only on screens over 5.2" (ThaiKeyboardInfo_SplitMiddle),
	 * so it is on by default there.
	 */
	public static boolean getDefaultForPreferenceOverlapWhenSplit(Context context) {
		return DimenX.dimen_GetScreenSizeInInchTimeTen(context) > 52;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		ThaiKeyboard_9420.mFlagT = sp.getBoolean("Prefs9420TKBShowSettingThai", true);
		addPreferencesFromResource(ThaiKeyboard_9420.mFlagT ? R.xml.kbpreference_new_th : R.xml.kbpreference_new);
		// Its default depends on the screen, so it is set here instead of in the XML.
		((CheckBoxPreference) findPreference(PREFS_OverlappedSplitKb)).setChecked(
				sp.getBoolean(PREFS_OverlappedSplitKb, getDefaultForPreferenceOverlapWhenSplit(this)));
	}

	@Override
	protected void onResume() {
		super.onResume();
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onPause() {
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		super.onPause();
	}

	/**
	 * Every change reaches the keyboard: it reloads its prefs, and rebuilds its view with the new
	 * skin, fonts and layouts when input starts again.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		ThaiKeyboard_9420.set9420TKBPrefsNeedReloaded(true);
		ThaiKeyboard_9420.set9420TKBSkinNeedReloaded(this);
	}

	/**
	 * The KBPref_ entries open the setting screens; the last digit of a key is the SwipeTuning
	 * panel or the hardware keyboard.
	 */
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		final String key = preference.getKey();
		final int keyDigit = key.charAt(key.length() - 1) - '0';
		if (key.equals("KBPref_KBHeight")) {
			startActivity(new Intent(this, TKB_SettingKBHeight.class));
		} else if (key.startsWith("KBPref_SwipeTuning")) {
			SwipeTuning.startActivity(this, keyDigit);
		} else if (key.startsWith("KBPref_ThaiSwitch")) {
			TKB_ThaiSwitch.setHWKBID(keyDigit);
			startActivity(new Intent(this, TKB_ThaiSwitch.class));
		} else if (key.equals("KBPref_RefreshFont")) {
			Activity_RefreshFont.startActivity(this);
		} else if (key.equals("KBPref_QuickTips")) {
			TKB_QuickTips.show(this);
		} else if (key.equals("KBPref_Registration")) {
			TKBReg_Registration.startActivity(this);
		} else {
			return super.onPreferenceTreeClick(preferenceScreen, preference);
		}
		return true;
	}
}
