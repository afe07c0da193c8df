/*
 * Image view whose padding on every side is a fixed fraction of its measured size, and which can
 * invert its image's colors to suit a background. setBackgroundReversible samples a copy of the
 * new background and passes the result to applyNightMode. applyNightMode tests the current image's
 * tone and swaps in an inverted bitmap when the two match.
 */
package com.gartano.android.engine_r5;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.gartano.android.tkb_components.UtilzTemp;


public class ViewImage_Reversible extends AppCompatImageView
{
	private float paddingRatio = 0.20f;
	
	@SuppressWarnings("unused")
	private String debugString;
	
	public ViewImage_Reversible(Context context) {
		this(context, null, 0);
	}
	public ViewImage_Reversible(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public ViewImage_Reversible(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		paddingRatio = 0.2f;
	}

	public void setDebugString(String debugString) {
		this.debugString = debugString;
	}


	public static ViewImage_Reversible newInstanceDefault(Context context, int res) {
		return newInstanceDefault(context,res,0.2f);
	}
	public static ViewImage_Reversible newInstanceDefault(Context context, int res, float paddingRatio)
	{
		ViewImage_Reversible result =
			new ViewImage_Reversible(context);
			result.setRatioPadding(paddingRatio);

		result.setImageResource(res);
		return result;
	}
	
	
	@Override
	public void setImageResource(int res)
    {
    	Drawable icon = ContextCompat.getDrawable(getContext(),res);
    	setImageDrawable(icon);
    }
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
	    // Padding is recomputed after each measure; with the default 0.2, a 100 by 50 view gets 20
	    // pixels left and right and 10 top and bottom.
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	    int wCurrent = getMeasuredWidth();
	    int hCurrent = getMeasuredHeight();
	    
	    int pX = (int)(((float)wCurrent) * paddingRatio);
	    int pY = (int)(((float)hCurrent) * paddingRatio);
	    
	    setPadding(pX,pY,pX,pY);
	}
	
	

	
	private void applyNightMode(Boolean nightMode)
	{
		Drawable curImage = getDrawable();
		if(curImage == null) return;		    
		if(nightMode == null) return;
		
		Bitmap source_bm = UtilzTemp.zUtils_Bitmap_ConvertFromDrawable(curImage);
		boolean darkImageTone = UtilzTemp.zUtils_Bitmap_IsDarkTone(source_bm);
		
		// The image is inverted only when the flag equals the bitmap's tone test. A null image or
		// null flag leaves it unchanged, as does a mismatch. After inversion the view holds the
		// new bitmap, so a later call tests the inverted image.
		if(nightMode != darkImageTone) return;
		
		Bitmap inverted_bm = UtilzTemp.zUtils_Bitmap_InvertColor(source_bm,true);
		this.setImageBitmap(inverted_bm);
	}
	
	
	public void setNightMode(boolean nightMode)
	{
			applyNightMode(nightMode);
	}
	
	
	public void setBackgroundReversible(Drawable objDrawable, 
			boolean inverse)
	{
		Drawable objDrawable_buffer = objDrawable;
				    
	  if(objDrawable_buffer != null)
	  {
	  	// A new drawable from the constant state is sampled and set, so the instance attached here
	  	// is not the caller's; a null drawable clears the background without touching the image.
	  	objDrawable_buffer = objDrawable_buffer.getConstantState().newDrawable();
		
			Boolean isDarkBackground_sample = UtilzTemp.zUtils_IsDarkBackground(objDrawable_buffer);
			applyNightMode(isDarkBackground_sample);

	  }
		
		this.setBackground(objDrawable_buffer);
	}
	
	
	public void setRatioPadding(float _paddingRatio)
	{
		this.paddingRatio = _paddingRatio;
	}
}
// !ViewImage_Reversible
