/*
 * Text view that can also draw one icon centered over its text, scaled into a box that is a
 * fraction of the view's size, with an optional translucent shade painted first. The scaled icon
 * is cached in scaledBitmap and rebuilt in onDraw when the box size changes or when setImage or
 * setBackgroundReversible clears it. When a background darkness is known, the icon is inverted at
 * rebuild time if its own sampled darkness matches. setImage with size clipping sets minimum
 * dimensions that onMeasure enforces.
 */
package com.gartano.android.engine_r5;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.gartano.android.tkb_components.UtilzTemp;
import com.gartano.android.utilities.Utilz;

public class ViewImage_WorkAround 
	extends TextView
{
	private Drawable image;
	private Boolean isDarkBackground;
	private Bitmap scaledBitmap;
	
	private boolean drawText = true;
	private boolean drawIcon = true;
	
	/**
	 * Holds 1 - 2 × the ratio passed to setPaddingRatio, that is the share of width and height the
	 * icon may fill, not the padding itself.
	 */
	private float paddingRatio;

	/**
	 * Minimum size applied in onMeasure only when both values are positive; zero disables it.
	 */
	private int minWidth = 0;
	private int minHeight = 0;

	/**
	 * Box size the cached bitmap was built for; -1 forces a rebuild on the first draw.
	 */
	private float scaledWidth = -1.0f;
	private float scaledHeight = -1.0f;

	private Paint paint;
	
	private int shadowOverlayColor = 0x60888888;
	private String debugPrefix = "";
	
	/**
	 * Number of times shadowOverlayColor is painted over the canvas before the text; 0 disables
	 * the shade.
	 */
	private int shadowLevel = 0;
	
	
	
  public ViewImage_WorkAround(Context context) 
  {
      this(context, null, 0, 0);
  }
	
	public ViewImage_WorkAround(Context context, 
			Drawable image, float paddingRatio)
	{
		super(context);
		
		this.image = image;
		setPaddingRatio(paddingRatio);
		initPaint();
	}  
	
	
	public ViewImage_WorkAround(Context context, AttributeSet attrs) {
	  this(context, attrs, 0, 0);
	}  
	
	public ViewImage_WorkAround(Context context, AttributeSet attrs, int defStyle){
	  this(context, attrs, defStyle, 0);
	}  
	
	
  @SuppressLint("NewApi") public ViewImage_WorkAround (Context context, 
	                               AttributeSet attrs, 
	                               int defStyleAttr, 
	                               int defStyleRes) 
	{
		super(context, attrs, defStyleAttr, defStyleRes);
    
		setPaddingRatio(0.2f);
		initPaint();
	}  
	
	
	
	private void initPaint()
	{
		this.setDrawingCacheEnabled(false);
		this.setSingleLine();
		
		paint = new Paint();
		paint.setXfermode(new PorterDuffXfermode(
				PorterDuff.Mode.SRC_OVER));
		paint.setMaskFilter(
				new BlurMaskFilter(15.0f, BlurMaskFilter.Blur.NORMAL));
		paint.setColor(0xFF000000);
		paint.setStrokeWidth(3.0f);
		paint.setAlpha(0xFF);
		paint.setDither(true);
		paint.setAntiAlias(true);
		
		
		// With no drawable passed in, the current background becomes the icon, which covers views
		// built from attributes or the one-argument constructor.
		if(this.image == null) {
			this.image = this.getBackground();
		}
	}  
	
	
	
	
	private final void resetSizes()
	  {
	  	minWidth = 0;
	  	minHeight = 0;
	}  
	
	
  
  public static ViewImage_WorkAround newInstanceDefault(Context context) {
  	return newInstanceDefault(context,0, null, 0.2f);
  }  
  
  public static ViewImage_WorkAround newInstanceDefault(
  		Context context,
  		float paddingRatio
  ) {
  	return newInstanceDefault(context,0, null, paddingRatio);
  }  
  
  
  public static ViewImage_WorkAround newInstanceDefault(Context context, int res) {
  	ViewImage_WorkAround result
  		= newInstanceDefault(context,0, null, 0.2f);
  	result.setImageIdResource(res);
  	return result;
  }
  
  
  public static ViewImage_WorkAround newInstanceDefault(
  		Context context,
  		int padding,
  		Drawable drawable, float paddingRatio) {
  	ViewImage_WorkAround result =
  		new ViewImage_WorkAround(context,drawable, paddingRatio);
  	
  	// Defaults give no shade, a transparent background, centered single-line text and a fixed
  	// pixel padding. setPaddingRatio converts the given ratio each time, so repeating it here with
  	// the same value changes nothing.
  	result.setColorShawdowOverlay(0x0);
  	result.setSingleLine();
  	result.setPaddingRatio(paddingRatio);
  	result.setBackgroundColor(0x0);
  	result.setGravity(Gravity.CENTER);
  	result.setIncludeFontPadding(true);
  	result.setPadding(padding,padding,padding,padding);
  	
  	return result;
  }
  
  
  
  public static ViewImage_WorkAround newInstanceDefault(
  		Context context,
  		Drawable drawable) {
  	return newInstanceDefault(context,0, drawable, 0.2f);
  }
  
  
  
  
  
  public int getColorShadowOverlay() { return this.shadowOverlayColor; }
  
  
  
  @Override protected void onDraw(Canvas canvas) 
	{
  	
  	
  	
  	// The shade is painted only when the overlay color's alpha byte is non-zero, once per level,
  	// each pass stacking on the previous one.
  	if(shadowLevel > 0 
  			&& (shadowOverlayColor & 0xFF000000) != 0) {
  		
  		for(int idraw = shadowLevel;
  				(--idraw) >= 0;) {
  			canvas.drawColor(shadowOverlayColor);
  		}
  	}
  	
  	
  	
		if(drawText) super.onDraw(canvas);
    
    
    
    
    if(drawIcon == false) return;
    
    
    
    
    
    if(image == null) return;
	  
  	// For example, a 100 by 50 view with the default ratio of about 0.6 gets an icon box of about
  	// 60 by 30; if one side is zero, the other is used for both.
  	float scaledWidth = this.getWidth() * this.paddingRatio;
  	float scaledHeight = this.getHeight() * this.paddingRatio;
  	
  	if(scaledWidth <= 0 && scaledHeight <= 0) return;
  	if(scaledWidth <= 0) scaledWidth = scaledHeight;
  	else if(scaledHeight <= 0) scaledHeight = scaledWidth;
  	
  	
  	
  	
  	// Rebuilding only on a size change or a cleared cache keeps the drawable conversion and
  	// scaling out of most draws.
  	if(scaledBitmap == null 
  			|| this.scaledWidth != scaledWidth 
  			|| this.scaledHeight != scaledHeight) 
  	{
  		this.scaledWidth = scaledWidth;
  		this.scaledHeight = scaledHeight;
  		
  		
	    Bitmap bm = UtilzTemp.zUtils_Bitmap_ConvertFromDrawable(image);
	  	bm = 
	  		Utilz.bitmap_ScalingDownWhenNotFit(bm,
	  				/* float newMaxWidth */ scaledWidth,
	  				/* float newMaxHeight */ scaledHeight);
	  	
	    
	    
	    
	    if(isDarkBackground != null)
	    {
	    	boolean isImageDarkBackground =
	    		isDarkBackground.booleanValue();
	    	BitmapDrawable bd = new BitmapDrawable(this.getContext().getResources(),bm);
	    	boolean isImageDarkBackground2 = UtilzTemp.zUtils_IsDarkBackground(bd);
	    	
	    	// Inverts the scaled bitmap when the recorded background darkness equals the darkness
	    	// sampled from the icon itself.
	    	if(isImageDarkBackground == isImageDarkBackground2)
	    	{
	    		bm = UtilzTemp.zUtils_Bitmap_InvertColor(bm,true);	    		
	    	}
	    }
	    
	  	scaledBitmap = bm;
  	}
  	
  	
  	
  	
  	// Centers the bitmap in the whole view, ignoring the text view's own padding.
  	float nx = ((float) this.getWidth() - this.scaledBitmap.getWidth()) / 2;
  	float ny = ((float) this.getHeight() - this.scaledBitmap.getHeight()) / 2;
  	canvas.drawBitmap(this.scaledBitmap, nx, ny, paint);
	}  

	
  
  @Override public void onMeasure(int widthMeasureSpec, 
  																	 int heightMeasureSpec)
	{
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	    
	    
	    int w = getMeasuredWidth();
	    int h = getMeasuredHeight();
	    boolean isChanged = false;
	    
	    
	    // Skipped unless both minimums have been set by setImage with clipping; then each measured
	    // side is raised to at least its minimum.
	    if(minWidth <= 0 || minHeight <= 0) return;
	    if(w < minWidth) { w = minWidth; isChanged = true; }
	    if(h < minHeight){ h = minHeight; isChanged = true; }
	    
	    
	    if(isChanged) this.setMeasuredDimension(w, h);
	    return;
	}  
	
	
	public void setBackgroundReversible(Drawable objDrawable, 
			boolean inverse)
	{
		if(objDrawable != null) 
		{
			objDrawable = objDrawable.getConstantState().newDrawable();
			
			
			final int[] colorsSuggest =
				FontRenderProperty.getListColors_Suggested(objDrawable);
			
			
			// When inverse is false only the first suggested color is applied; otherwise the whole
			// suggested list is passed on.
			FontRenderProperty.setTextColorReversible(
					this,(inverse == false)
					? new int[] { colorsSuggest[0] }
					: colorsSuggest);
			
			
			
			this.isDarkBackground = UtilzTemp.zUtils_IsDarkBackground(objDrawable);
		}
		
		this.setBackground(objDrawable);
		
		
		
		
		// Clearing the cache makes the next draw rebuild the icon against the current
		// isDarkBackground value, even when the background was cleared.
		this.scaledBitmap = null;
	}
	
	
	public void setBackgroundShadowLevel(int pShadowLevel) {
		this.shadowLevel = pShadowLevel;
	}
	public void setBackgroundShadowLevelShade(boolean isShadow) {
		this.shadowLevel = (isShadow == true) ? 2:1;
	}
	
	
	public void setColorShawdowOverlay(int colorShadowOverlay) 
	{
		this.shadowOverlayColor = colorShadowOverlay;
	}
	
	
	public void setDebugString(String pDebugPrefix)
	{
		this.debugPrefix = 
				"[" + pDebugPrefix + "] ";
	}
	
	
	public void setDrawTextOrIcon(Boolean textOrIcon)
	{
		// null shows both text and icon, true shows only the text and false only the icon.
		if(textOrIcon == null) {
			
			this.drawText = true;
			this.drawIcon = true;
			return;
		}
		
		
		this.drawText = textOrIcon == true;
		this.drawIcon = !this.drawText;
	}
	
	
	
	public boolean setImage(Drawable image) 
	{
  	
		// Sizes are reset before the identity check, so even a call with the current drawable
		// drops any minimum size.
		resetSizes();
		
		
		
		
		
		// Returns false only when the same non-null drawable is already set; a null image always
		// clears the icon and returns true.
		if(image != null) 
			if(this.image == image) 
				return false;
		
		
		
		
		this.image = image;
		
  	this.scaledBitmap = null;
  	this.invalidate();
  	return true;
	}  
  
	
	public boolean setImage(
			Drawable image,
			boolean onSetImage_ClipSizeToImageMin) 
	{
		boolean result = setImage(image);
		
		
		if(image == null) return result;
		
		if(onSetImage_ClipSizeToImageMin == true)
		{	
			int w = image.getIntrinsicWidth();
			int h = image.getIntrinsicHeight();
			// A drawable without an intrinsic size leaves the minimums as setImage reset them.
			if(w <= 0 || h <= 0) return result;
			
	  	// The view must be large enough for the icon box to hold the intrinsic size. For example,
	  	// a 30-pixel icon with a stored ratio of 0.5, from setPaddingRatio(0.25), needs 30 / 0.5 +
	  	// 1 = 61 pixels.
	  	minWidth = (int) (w / this.paddingRatio) + 1;
	  	minHeight = (int) (h / this.paddingRatio) + 1;
	  	
	  	this.requestLayout();
	  	return true;
		}else
		{
			resetSizes();
		}
		return result;
	}
	
	
	
	
  
  public void setImageIdResource(int anDrawableId) 
  {
      setImage(this.getResources().getDrawable(anDrawableId));
  }
  
  
  
  
  public void setIsDarkBackground(boolean isDarkBackground)
	{
		this.isDarkBackground = isDarkBackground;
	}  
  
  
  
	public void setPaddingRatio(float paddingRatio)
	{
		// For example, 0.2 gives 0.6 and 0.25 gives 0.5; a ratio of 0.5 or more leaves no room, so
		// the icon box becomes the whole view.
		float btemp = (1.0f - paddingRatio * 2);
		
		
		if(btemp <= 0) {
			
			this.paddingRatio = 1.0f;
		}else {
			this.paddingRatio = btemp;
		}
	}  
}
// !ViewImage_WorkAround
