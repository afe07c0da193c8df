/*
 * Abstract vertical-capable LinearLayout base for views implementing Interface_ThaiKeyboardR5. It
 * holds static sizing data, a global meta-state accessor and the numeric ids of the advanced popup
 * pages.
 */
package com.gartano.android.thaikeyboard9420pro;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class ThaiKeyboardR5X extends LinearLayout implements Interface_ThaiKeyboardR5 {

	public ThaiKeyboardR5X(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Eleven factors from 1.5 down to 0.5 in steps of 0.1; index 5 is 1.0, the unscaled size.
	 */
	static private final float [] keyTextSizeScalings_R5X = new float [] { 1.5f , 1.4f , 1.3f , 1.2f , 1.1f , 1f ,
		.9f , .8f , .7f , .6f , .5f } ;
	
	/**
	 * Returns the shared static array itself, so a caller that writes into it changes the table
	 * for everyone.
	 */
	public static float[] getArray_KeyTextSizeScaling() {
		return keyTextSizeScalings_R5X;
	}

	public static float 	getKeyTextSize_30mmBaseRatio() {
		return 14 ;
	} // 30mm

	//	----------------------------------------------------
	// META
	//	----------------------------------------------------
	public final static int meta_GetCurrentMetaState_GLOBAL() { return TKB_METAState.getKBMM_METAStateMostCurrent_Global(); } // SHARE GLOBAL 

	public final static int xPopupAdv_Numberic = 0 ;
	public final static int xPopupAdv_Symbol = 1 ;
	public final static int PREFS_PAGE_POPUP_NAVIGATION_START_AT = 1 ;
	/**
	 * With the start value 1, Navigation is 2 and Voice is 3, giving five distinct ids from 0 to
	 * 4. A start value of 2 would make Navigation 4, the same as Emoji.
	 */
	public final static int xPopupAdv_Navigation = PREFS_PAGE_POPUP_NAVIGATION_START_AT* 2 ;
	public final static int xPopupAdv_Voice = PREFS_PAGE_POPUP_NAVIGATION_START_AT* 3 ;
	public final static int xPopupAdv_Emoji = 4 ;

}
