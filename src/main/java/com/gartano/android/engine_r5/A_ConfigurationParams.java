/*
 * Gathers fixed settings for the engine: a margin ratio, a default shadow radius, a bold-text
 * flag, ARGB colors for dividers, wallpaper, key text and shadows in default, light, dark and
 * night variants, and two helpers that return a fixed subdirectory name and the install directory
 * path.
 */
package com.gartano.android.engine_r5;

import android.content.Context;

import com.gartano.android.utilities.UtilzFile;

public class A_ConfigurationParams 
{

public static final float PREFS_RatioMargin_WidthDivider = 0.02f;

// rendering
public static final float mShadowRadius_default = 2f;	
public static final boolean PREFS_RenderFontWithBoldText = false;

/**
 * Colors are packed ARGB ints with alpha in the top byte, so 0x60 here and 0x77 below are partly
 * transparent.
 */
public static final int mColorShadowOverlay = 0x60888888;
public static final int mColorDividerr_Default = 0x77888888;
public static final int mColorDividerNight_Default = 0xFF777777;
public static final int mColorWallPaperNight_Default = 0xFF020202;		// HTML : #020202

public static final int mKeyTextColor_Default = 0xFFFAFAFA;					// HTML : #FAFAFA
/**
 * An alpha byte of 0x00 makes this shadow color fully transparent.
 */
public static final int mKeyTextColor_ShadowColor_Default = 0x00888888;

public static final int mKeyTextColorLight_Default = 0xFFFAFAFA;
public static final int mKeyTextColorNight_Default = 0xFFCACACA;		// HTML : #CACACA
public static final int mKeyTextColorNight_ShadowColor_Default = 0x00888888;




public static final int mKeyTextColorDark_Default = 0xFF010101;			// HTML : #010101
public static final int mKeyTextColorUpper1_Default = 0xFF888888;
public static final int mKeyTextColorNight_Upper1_Default = 0xFFD8C700; 	// HTML : #D8C700


public static final int mKeyTextColorUpper1_Flat_UseNormalSkin = 0x01020304;



public static final String getDirSub0() { return "z9420ThaiKeyboardX"; }
/**
 * Delegates to UtilzFile with the given context and keeps no result of its own.
 */
public static final String getDrive(Context pCtx) { return UtilzFile.getPATH_DirInstall(pCtx); }


};// end class
