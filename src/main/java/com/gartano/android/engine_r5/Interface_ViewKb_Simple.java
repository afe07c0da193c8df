/*
 * Contract for a simple keyboard view: it lets callers set its key, border, background, divider
 * and text colors, its key background and corner style, and its layout params, release all pressed
 * keys, remove persisted images, redraw, and attach an Interface_OnSendKey.
 */
package com.gartano.android.engine_r5;

import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

public interface Interface_ViewKb_Simple
{
	@SuppressWarnings("unused")
	public abstract int getColorBorderKey();
	@SuppressWarnings("unused")
	public abstract Drawable getKeyBackground();
	@SuppressWarnings("unused")
	public abstract int getStyleKeyCorner();
	public abstract void invalidate();

	@SuppressWarnings("unused")
	public abstract void removePersistence_All();

	@SuppressWarnings("unused")
	public abstract void setBackgroundColor(int _color);

	@SuppressWarnings("unused")
	public abstract void setColorBackgroundKb(int _color);

	@SuppressWarnings("unused")
	public abstract void setColorBorderKey(int _colorBorderKey);
	@SuppressWarnings("unused")
	public abstract void setColorDivider(int _colorDivider);
	public abstract void setInterface_OnSendKey(Interface_OnSendKey onSendKey);
	@SuppressWarnings("unused")
	public abstract void setKeyBackground(Drawable _drawableKeyBackground);
	public abstract void setKeyPressed_ReleaseAll();
	public abstract void setLayoutParamsForLinearLayout(LinearLayout.LayoutParams _layoutParams);
	/**
	 * The setter is spelled Cornor while the getter is spelled Corner; implementations must use
	 * both names exactly as written.
	 */
	public abstract void setStyleKeyCornor(int mStyleKeyCornor);
	public abstract void setTextColor(int[] _aColorText);
	@SuppressWarnings("unused")
	public abstract void setWidthDivider(float _widthDivider);
}
