package com.gartano.android.thaikeyboard9420pro;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;

import com.gartano.android.tkb_components.UtilzTkb;

import java.util.ArrayList;
import java.util.List;

/** Candidate (suggestion) bar of the keyboard service. Skin from PREFS_CanBarColor ('a'..'g'),
 *  font from PREFS_FontHeightCandidateView; a tapped word goes back to the service. */
public class CandidateViewX extends View implements ThaiKeyboardViewNew.OnSkinKbReload {

	/** Skins 'a'..'f'; 'g' is a white gradient, and the night keyboard takes skin 'b'. */
	private static final int[] mCanBarDrawables = {
		R.drawable.a0_canbar_default_black, R.drawable.a0_canbar_default_black, R.drawable.a0_canbar_gray,
		R.drawable.a0_canbar_red, R.drawable.a0_canbar_green, R.drawable.a0_canbar_blue
	};
	private static final int[] mColorsNormal = {
		R.color.candidate_normal_default, R.color.candidate_normal_black, R.color.candidate_normal_gray,
		R.color.candidate_normal_red, R.color.candidate_normal_green, R.color.candidate_normal_blue,
		R.color.candidate_normal_white
	};
	private static final int[] mColorsPinned = {
		R.color.candidate_pinned_default, R.color.candidate_pinned_black, R.color.candidate_pinned_gray,
		R.color.candidate_pinned_red, R.color.candidate_pinned_green, R.color.candidate_pinned_blue,
		R.color.candidate_pinned_white
	};

	private final ThaiKeyboard_9420 mService;
	/** The words shown; the first one is drawn in the pinned colour. */
	final ArrayList<String> mSuggestions = new ArrayList<String>();
	private final ArrayList<Float> mWordRights = new ArrayList<Float>();
	private final Paint mPaint = new Paint();
	private int mColorNormal;
	private int mColorPinned;

	public CandidateViewX(ThaiKeyboard_9420 service) {
		super(service);
		mService = service;
		mPaint.setAntiAlias(true);
		mPaint.setTypeface(UtilzTkb.getCustomTypefaceForViewCandidate(service));
		onSkinReload(null);
	}

	/** Bar height: one line of candidate text and its paddings, scaled like the keyboard height. */
	public static float zUtils_ComputeCanBarHeight(Context context, boolean portrait, Paint paint) {
		if (paint == null) {
			paint = new Paint();
			paint.setTextSize(zUtils_ComputeTextSize(context, portrait));
		}
		final Paint.FontMetrics fm = paint.getFontMetrics();
		final int padding = context.getResources().getDimensionPixelSize(portrait
				? R.dimen.candidateTab_vertical_padding : R.dimen.candidateTab_vertical_padding_land);
		return (fm.descent - fm.ascent + 2 * padding)
				* (portrait ? ThaiKeyboard_9420.PREFS_KBHeightScaling : ThaiKeyboard_9420.PREFS_KBHeightScalingLand);
	}

	private static float zUtils_ComputeTextSize(Context context, boolean portrait) {
		final float[] scaling = ThaiKeyboardR5X.getArray_KeyTextSizeScaling();
		return ThaiKeyboard_9420.computeDefault_FontHeight_ByDeviceSize(context, portrait, ThaiKeyboard_9420.m30mmSize)
				* scaling[ThaiKeyboard_9420.PREFS_FontHeightCandidateView - 'a'];
	}

	/** Follows the skin of the keyboard; null reloads the settings' skin. */
	@Override
	public void onSkinReload(ThaiKeyboardViewNew keyView) {
		final Resources res = getResources();
		int skin = ThaiKeyboard_9420.PREFS_CanBarColor - 'a';
		if (keyView != null && keyView.getKBSkin_Mode() == ThaiKeyboardViewNew.xModeKbSkin_Night) skin = 1;
		if (skin < 0 || skin >= mColorsNormal.length) skin = 0;
		if (skin < mCanBarDrawables.length) {
			setBackgroundResource(mCanBarDrawables[skin]);
		} else {
			setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
					new int[] { 0xffdadada, 0xfff3f3f3, 0xffb7b7b7 }));
		}
		mColorNormal = res.getColor(mColorsNormal[skin]);
		mColorPinned = res.getColor(mColorsPinned[skin]);
		mPaint.setTextSize(zUtils_ComputeTextSize(getContext(), !ThaiKeyboard_9420.IsInLandscapeMode));
		setSuggestions(new ArrayList<String>(mSuggestions));
		requestLayout();
	}

	public void setSuggestions(List<String> words) {
		mSuggestions.clear();
		mWordRights.clear();
		if (words != null) mSuggestions.addAll(words);
		final float gap = mPaint.getTextSize();
		float x = 0;
		for (String word : mSuggestions) {
			x += mPaint.measureText(word) + gap;
			mWordRights.add(Float.valueOf(x));
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				(int) zUtils_ComputeCanBarHeight(getContext(), !ThaiKeyboard_9420.IsInLandscapeMode, mPaint));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		final Paint.FontMetrics fm = mPaint.getFontMetrics();
		final float y = (getHeight() - fm.ascent - fm.descent) / 2;
		final float gap = mPaint.getTextSize();
		float left = 0;
		for (int i = 0; i < mSuggestions.size(); i++) {
			mPaint.setColor(i == 0 ? mColorPinned : mColorNormal);
			canvas.drawText(mSuggestions.get(i), left + gap / 2, y, mPaint);
			left = mWordRights.get(i).floatValue();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			for (int i = 0; i < mWordRights.size(); i++) {
				if (event.getX() < mWordRights.get(i).floatValue()) {
					mService.pickSuggestion(mSuggestions.get(i));
					break;
				}
			}
		}
		return true;
	}
}
