/*
 * Adapts the voice-recognizer view to the scrollable keyboard's view-recycler interface. Measured
 * width is derived from measured height through a fixed ratio. Key border, corner, divider and
 * listener values are stored, colors are applied to its own background and text, and page,
 * key-background, persistence and resize calls change nothing. newCopy builds a fresh view with
 * the same ratio.
 */
package com.gartano.android.engine_r5;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

public class S9420_ViewKbVoice_Scrollable extends S9420_View_VoiceRecognizer implements S9420_ViewKb_Simple_Scrollable.Interface_ViewRecycler {
    
    private Interface_OnSendKey sendKeyListener;
    private int colorBorderKey = 0;
    private int styleKeyCorner = 0;
    private float widthDivider = 0;
    private int colorDivider = 0;
    private final float heightRatio;
    
    /**
     * @param context
     * @param heightRatio measured width as a multiple of the measured height; non-positive values mean 1
     */
    public S9420_ViewKbVoice_Scrollable(Context context, float heightRatio) {
        super(context);
        // Zero or negative ratios become 1, so measured width equals height.
        if (heightRatio<=0) {
			heightRatio = 1f;
        }
    		this.heightRatio = heightRatio;
    }
    
    
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final float w = View.MeasureSpec.getSize(widthMeasureSpec);
        final float h = View.MeasureSpec.getSize(heightMeasureSpec);
		// For example, height 200 with ratio 1.5 gives width 300. A zero height falls back to the
		// offered width, and the spec modes are ignored.
		final int mWidth = ((int)(h>0? (h * this.heightRatio) : w));
		final int mHeight = ((int)h);
    		setMeasuredDimension(mWidth, mHeight);
	}


	@Override
    public void setInterface_OnSendKey(Interface_OnSendKey l) {
        sendKeyListener = l;
    }
    
    @Override
    public int getColorBorderKey() {
    	return colorBorderKey;
    }
    
    @Override
    public int getCountPage_Spannable() {
    	return 1;
    }
    
    /**
     * Captured once when the instance is built, after the superclass constructor; setTextColor
     * falls back to it for a null list.
     */
    private final int textColor = getCurrentTextColor();
    
    @Override
    public Drawable getKeyBackground() {
    	return null;
    }
    
    @Override
    public int getStyleKeyCorner() {
    	return styleKeyCorner;
    }
    
    @Override
	public S9420_ViewKb_Simple_Scrollable.Interface_ViewRecycler newCopy() {
		// Only the context and ratio carry over; colors, corner style, divider values and the
		// listener start fresh.
		return new S9420_ViewKbVoice_Scrollable(this.getContext(), heightRatio);
	}

    @Override
    public void removePersistence_All() {
    }
    
    @Override
    public void setColorBackgroundKb(int colorbg) {
    	this.setBackgroundColor(colorbg);
    }
    
    @Override
    public void setColorBorderKey(int colorBorderKey) {
    	this.colorBorderKey = colorBorderKey;
    }
    
    @Override
    public void setColorDivider(int color) {
        this.colorDivider = color;
    }
    
    @Override
    public boolean setDimensionViewContainer(int newWidth, int newHeight) {
       // Reports false, and no size is changed.
       return false;
    }
    
    @Override
    public void setKeyBackground(Drawable d) {
    }
    
    @Override
    public void setKeyPressed_ReleaseAll() {
    }
    
    @Override
    public void setLayoutParamsForLinearLayout(
        LinearLayout.LayoutParams lp) 
    {
    		this.setLayoutParams(lp);
    }
    
    @Override
    public void setPageNo(int pageno) {
    }
    
    @Override
    public void setPageNo_StartAt(int pageno) {
    }
    
    @Override
    public void setStyleKeyCornor(int style) {
    	this.styleKeyCorner = style;
    }
    
    @Override
    public void setTextColor(int[] listColor) {
        // A null list restores the color captured at construction; otherwise the first entry is
        // used.
        final int newColor = (listColor==null ? textColor : listColor[0]);
        this.setTextColor(newColor);
    }
    
    @Override
    public void setWidthDivider(float width) {
        this.widthDivider = width;
    }
}
