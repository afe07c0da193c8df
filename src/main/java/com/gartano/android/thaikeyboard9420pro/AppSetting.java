/*
 * Holds fixed app-wide settings: package names of the pro and free builds, preference key strings,
 * and constant feature and testing flags.
 */
package com.gartano.android.thaikeyboard9420pro;

import android.content.Context;

import com.gartano.android.tkb_components.AppSettingVariant;

public class AppSetting
{
	public static final int PREFS_ClearPersistenceFontOnReInstall = 1;
	/**
	 * Adds 1 to the value AppSettingVariant returns for the context. For example, a variant value
	 * of 2 gives 3.
	 */
	public static int getPrefsClearPersistenceFontOnReInstall(final Context context) {
		return ( 1 ) + AppSettingVariant.getPrefsClearPersistenceFontOnReInstall(context);
	}

	//-------------------------------------
	public static final boolean PREFS_SendR5Registration_Auto = true;
	public static final boolean PREFS_9420TKBID_IgnoreInfoEMEI = true;
	public static final String TKB9420_PACKAGENAME = "com.gartano.android.thaikeyboard9420pro";
	public static final String TKB9420_PACKAGENAME_Pro = TKB9420_PACKAGENAME;
	public static final String TKB9420_PACKAGENAME_Tkb_Free = "com.gartano.android.thaikeyboard9420";
	public static final String TKB9420_PACKAGENAME_Tab_Free = "com.gartano.android.tabletkeyboard9420";
	/**
	 * This is the preference key name, not a count.
	 */
	public static final String mPrefs_LoadCount = "Prefs9420TKB_LoadCount_v5.2.71";
	public static final String PREFS_SuffixR5Registration = "_R527x000";

	// For testing
	public static final boolean TESTING_IMAGE_ENCODER = false;
	public static final boolean PREFS_TESTING_KbSplitUseEmoji_Always = false;
	public static final boolean PREFS_TESTING_SavePersistenceToSDCard = false;
	public static final boolean PREFS_DisableKbSplitterOnLandscape = false;
}
