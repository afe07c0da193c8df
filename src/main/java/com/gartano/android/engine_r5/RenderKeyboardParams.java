/*
 * Bundles every value needed to render a keyboard into a cached bitmap: context, renderer,
 * orientation, sizes, colors, key background, border, corner style and divider settings, all set
 * in one constructor call.
 */
package com.gartano.android.engine_r5;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class RenderKeyboardParams {
    public static class ParamsViewCacheGenerate {
    	public Context context;
    	public RendererKeyboard renderKb;
    	public boolean isLandscape;
    	/**
    	 * Corner radius, font scaling and view size are final and fixed at construction. The other
    	 * fields stay public and can be reassigned later. The colors array is stored by reference,
    	 * so later edits to the caller's array show through here.
    	 */
    	public final int cornerRadius;
    	public final float scalingFont;
    	public final int viewWidth;
    	public final int viewHeight;
    	public int[] listColors;
    	public int colorWallPaper;
    	public Drawable bgKey;
    	public int colorBorder;
    	public int styleCorner;
    	public float widthDividerPixel;
    	public int colorDivider;
    	
    	public ParamsViewCacheGenerate(
    			Context context,
    			RendererKeyboard renderKb,
    			boolean isLandscape,
    			int cornerRadius,
    			float scalingFont,
    			int viewWidth,
    			int viewHeight,
    			int[] listColors,
    			int colorWallPaper,
    			Drawable bgKey, 
    			int colorBorder,
    			int styleCorner,
    			float widthDividerPixel,
    			int colorDivider
    	) {
    		this.context = context;
    		this.renderKb = renderKb;
    		this.isLandscape = isLandscape;
    		this.cornerRadius = cornerRadius;
    		this.scalingFont = scalingFont;
    		this.viewWidth = viewWidth;
    		this.viewHeight = viewHeight;
    		this.listColors = listColors;
    		this.colorWallPaper = colorWallPaper;
    		this.bgKey = bgKey;
    		this.colorBorder = colorBorder;
    		this.styleCorner = styleCorner;
    		this.widthDividerPixel = widthDividerPixel;
    		this.colorDivider = colorDivider;
    	}
    }
}
