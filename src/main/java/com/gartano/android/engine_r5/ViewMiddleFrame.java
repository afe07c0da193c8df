/*
 * ViewAdvPopupFrame variant whose factory builds up to two styled keyboards from the two keyboard
 * ids. It passes them, the central RecyclerView, an optional list of other views and the key
 * callback to the parent constructor. The constructor then sets equal left and right padding
 * derived from the parent's xSizeGap. The shorter factory only adds a null list of other views.
 */
package com.gartano.android.engine_r5;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;

import java.util.Arrays;
import java.util.List;

public class ViewMiddleFrame extends ViewAdvPopupFrame
{
	
	
	private ViewMiddleFrame(Context context,
	                        S9420_ViewKb_Simple v_kb_Main,
	                        RecyclerView v_main,
	                        List<Interface_ViewKb_Simple> v_others,
	                        S9420_ViewKb_Simple v_kb_Action,
	                        float xSizeGap_ratio,
	                        Interface_OnSendKey objForwardKey) {
		super(context,v_kb_Main,
				v_main,v_others,v_kb_Action,objForwardKey);
		
		
		// Horizontal padding is xSizeGap × the ratio, truncated to an int, while top and bottom
		// padding are kept. For example, a gap of 30 with ratio 0.5 gives 15 pixels on each side.
		int padX = (int) (this.xSizeGap * xSizeGap_ratio);
		this.setPadding(padX,this.getPaddingTop(),padX,this.getPaddingBottom());
	}
	
	
	
	
	public static final ViewMiddleFrame newInstance(
			Context context,
			float in_keyWidthRatio, int in_idKbAlphabet,
			
			RecyclerView in_ViewInterface,
			
			int in_idKbAction,
			Interface_OnSendKey in_onSendKey,
			
			float in_TextSizeRatio, int in_colorBackground,
			int[] in_colorText, Drawable in_keyBackground,
			int in_colorBorderKey,
			int in_styleCornor,
			
			float viewFrame_xSizeGap_ratio,
			float viewFrame_widthDivider,
			int viewFrame_colorDivider
	) {		
		// Delegates with a null list of other views; every other argument passes through
		// unchanged.
		return newInstance(
			context,
			in_keyWidthRatio, in_idKbAlphabet,
			in_ViewInterface,
			null, // objUseSoftKeyboard_OtherViews,
			in_idKbAction,
			in_onSendKey,
			
			in_TextSizeRatio, in_colorBackground,
			in_colorText, in_keyBackground,
			in_colorBorderKey,
			in_styleCornor,
			
			viewFrame_xSizeGap_ratio,
			viewFrame_widthDivider,
			viewFrame_colorDivider);
	}
	
	
	public static final ViewMiddleFrame newInstance(
		Context context,
		float in_keyWidthRatio, int in_idKbAlphabet,
		
		RecyclerView in_ViewInterface,
		List<Interface_ViewKb_Simple> objUseSoftKeyboard_OtherViews_BackAndForth,
		
		int in_idKbAction,
		Interface_OnSendKey in_onSendKey,
		
		float in_TextSizeRatio, int in_colorBackground,
		int[] in_colorText, Drawable in_keyBackground,
		int in_colorBorderKey,
		int in_styleCornor,
		
		float viewFrame_xSizeGap_ratio,
		float viewFrame_widthDivider,
		int   viewFrame_colorDivider
	) {
		// One copy of the text colors is shared by both keyboards, so the caller's array can
		// change later without affecting them.
		int[] anColorText =
				(in_colorText != null)
						? Arrays.copyOf(in_colorText, in_colorText.length)
						: in_colorText;
		
		
		S9420_ViewKb_Simple_LockKeyWidthRatio v_kb_main = null;
		// An id of 0 skips building that keyboard, and null is passed to the frame in its place.
		if (in_idKbAlphabet != 0) {
			v_kb_main = new S9420_ViewKb_Simple_LockKeyWidthRatio(context,
					/* in_idKbAlphabet, */in_idKbAlphabet, in_keyWidthRatio,
					/* Interface_OnSendKey in_onSendKey */in_onSendKey,
					/* float in_TextSizeRatio */in_TextSizeRatio,
					/* boolean in_useDarkBackground */true,
					/* float in_TextAlphaRatio */0.0f);
			
			
			// ===============================================
			v_kb_main.mPadding_H = 0.0f;
			v_kb_main.mPadding_V = 0.0f;
			
			// Keyboards here paint the frame's background color themselves and get the given
			// divider width and color.
			v_kb_main.setColorBackgroundKb(in_colorBackground);
			v_kb_main.setKeyBackground(in_keyBackground);
			v_kb_main.setColorBorderKey(in_colorBorderKey);
			v_kb_main.setStyleKeyCornor(in_styleCornor);
			
			
			v_kb_main.setTextColor(anColorText);
			v_kb_main.setWidthDivider(viewFrame_widthDivider);
			v_kb_main.setColorDivider(viewFrame_colorDivider);
			// ===============================================
		}
		// !nonEmpty(in_idKbAlphabet)
		
		
		
		
		
		
		// ===============================================
		S9420_ViewKb_Simple_LockKeyWidthRatio v_kb_Right = null;
		if (in_idKbAction != 0) {
			v_kb_Right = new S9420_ViewKb_Simple_LockKeyWidthRatio(context,
					/* in_idKbAlphabet, */in_idKbAction, in_keyWidthRatio,
					/* Interface_OnSendKey in_onSendKey */in_onSendKey,
					/* float in_TextSizeRatio */in_TextSizeRatio,
					/* boolean in_useDarkBackground */true,
					/* float in_TextAlphaRatio */0.0f);
			
			// ===============================================
			v_kb_Right.mPadding_H = 0.0f;
			v_kb_Right.mPadding_V = 0.0f;
			
			// The action keyboard gets the same styling as the main one, built from in_idKbAction.
			// Both keyboards share in_onSendKey, which the frame constructor also receives.
			v_kb_Right.setColorBackgroundKb(in_colorBackground);
			v_kb_Right.setKeyBackground(in_keyBackground);
			v_kb_Right.setColorBorderKey(in_colorBorderKey);
			v_kb_Right.setStyleKeyCornor(in_styleCornor);
			
			
			v_kb_Right.setTextColor(anColorText);
			v_kb_Right.setWidthDivider(viewFrame_widthDivider);
			v_kb_Right.setColorDivider(viewFrame_colorDivider);
			// ===============================================
		}
		// !nonEmpty(in_idKbAction)
		
		
		
		
		
		ViewMiddleFrame result = new ViewMiddleFrame(context,
			/* S9420_ViewKb_Simple v_kb_Main */v_kb_main,
			/* RecyclerView v_main */in_ViewInterface,
			/* List<Interface_ViewKb_Simple> v_others */objUseSoftKeyboard_OtherViews_BackAndForth,
			/* S9420_ViewKb_Simple v_kb_Action */ v_kb_Right,
			/* float xSizeGap_ratio */viewFrame_xSizeGap_ratio,
			in_onSendKey);
		
		
		// ===============================================
		result.setBackgroundColor(in_colorBackground);
		
		return result;
	}
	// !newInstance
}
// !ViewMiddleFrame
