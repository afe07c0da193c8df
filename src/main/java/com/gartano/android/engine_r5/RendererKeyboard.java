/*
 * Paints a whole keyboard into one ARGB_8888 bitmap. Subclasses supply the key array, the index of
 * the first key and how many keys to draw. viewCached_Generate fills the wallpaper color, then
 * draws each key through the shared FontRenderProperty. App-controlled keys come first, then
 * icons, multi-character labels and code-based glyphs. It ends by drawing horizontal dividers
 * between rows. The multi-tap style and the icon height cap must be set before generating; a
 * static signature cache is shared by all renderers.
 */
package com.gartano.android.engine_r5;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;

import com.gartano.android.tkb_components.ControllerAtMyApp;
import com.gartano.android.tkb_components.ControllerAtMyAppVariant;
import com.gartano.android.tkb_components.UtilzTemp;

import java.util.ArrayList;

/**
 * All coordinates are in pixel.
 */
public abstract class RendererKeyboard {
	
	/**
	 * Values returned by getDrawType_StyleKey_IncludeMultiTap for keys that carry more than one
	 * code.
	 */
	public static final int cStyle_Multi_UpperLower = 0;
	public static final int cStyle_Multi_SideBySide = 1;
	
	private final FontRenderProperty fontRender;

	protected abstract int getCountKeyToDraw();
	protected abstract int getIndexToKey0();
	protected abstract Keyboard.Key[] getListKeys();
	
	/**
	 * One cache for every renderer instance, reached through the static helper below.
	 */
	private static final SignatureDrawable_Cached signatureCache
		= new SignatureDrawable_Cached(20,0,true);
	
	public static final int getSignatureForDrawable_Cached(Drawable d) {
		return signatureCache.getSignature(d);
	}
	
	protected RendererKeyboard(FontRenderProperty fontRender) {
		this.fontRender = fontRender;
	}

	protected int mStyle_MultiTap = cStyle_Multi_UpperLower;
	/**
	 * -1 means no cap; only positive values are pushed into the font renderer before drawing.
	 */
	private int heightMaxForIcon = -1;

	protected boolean getDrawType_IsIcon(Keyboard.Key key) {
	    return (key.icon!=null);
	}

	protected boolean getDrawType_IsLabel(Keyboard.Key key) {
	    // A key is drawn as a label only when its label is longer than one character and its
	    // length differs from the code count. For example, "Shift" with codes {-1} is a label,
	    // while "ABC" with codes {65,66,67} falls through to per-code drawing.
	    if (key.label!=null  && key.label.length()>1) {
	        return (key.codes==null || key.label.length()!=key.codes.length);
	    }
	    return false;
	}
	
	protected int getDrawType_StyleKey_IncludeMultiTap(Keyboard.Key key) {
		// Single-code and codeless keys get -1.
		if (key.codes!=null && key.codes.length>1) 
			return mStyle_MultiTap;
		return -1;
	}

	public void setHeightMaxForIcon_InPixel(int heighticonmaxpixel) {
    	heightMaxForIcon = heighticonmaxpixel;
    }
	
	public void setStyle_MultiTap(int style) {
		mStyle_MultiTap = style;
	}
	
	public Bitmap viewCached_Generate(
	    Context context,
	    float scalingFont,
	    int viewWidth,
	    int viewHeight,
	    int[]listColors,
	    int colorWallPaper,
	    Drawable bgKey,
	    int colorBorder,
	    int styleCorner,
	    float widthDividerPixel,
	    int colorDivider
	) {
		// Non-positive sizes return null rather than reaching createBitmap.
		if (viewWidth<=0) return null;
		if (viewHeight<=0) return null;
	    Bitmap b = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
	    Canvas cv = new Canvas(b);
	    cv.drawColor(colorWallPaper);
	    final int countKeyToDraw = getCountKeyToDraw();
	    // With no keys, the result is just the wallpaper-filled bitmap, and the font renderer's
	    // icon cap is left untouched.
	    if (countKeyToDraw==0) return b;
	    final int index_0 = getIndexToKey0();
	    final Keyboard.Key[] listKeys = getListKeys();
	    if (heightMaxForIcon>0) fontRender.setHeightMaxForIcon_InPixel(heightMaxForIcon);
	    final ArrayList<Float> listRow = new ArrayList<Float>(8);
	    // A row is recorded whenever a key's y exceeds the highest y seen so far, so keys must
	    // come top to bottom. For example, y values 0,0,50,50,100 give rows [0,50,100].
	    float lastKey_Y = -1;
	    // Icons of app-controlled keys are drawn at twice the font scaling.
	    float iconScale = scalingFont * 2f;
	    Boolean wallpaperIsDark = null;
	    boolean isDark = false;
	    // colors for labels; filled with suggested colors when none were given
	    int[] listColorsLabel = listColors;
	    final ControllerAtMyAppVariant keyTouchAtMyApp = new ControllerAtMyApp(context);
	    for (int i=0;i<countKeyToDraw;i++) {
	    	if (i<listKeys.length) {
		    	final Keyboard.Key key = listKeys[index_0+i];
		    	float x = (float)key.x;
		    	float y = (float)key.y;
		    	if (y>lastKey_Y) {
		    		lastKey_Y = y;
		    		listRow.add(lastKey_Y);
		    	}
		        final int w = key.width;
		        final int h = key.height;
		        final int codes[] = key.codes;
		        // App-controlled keys are checked before the icon and label tests, so they take
		        // precedence.
		        if (keyTouchAtMyApp.isKeyAtMyApp(key)) {
		        	keyTouchAtMyApp.propagateKeyIcon(key);
		        	if (key.icon!=null) {
		        		fontRender.drawKey_Icon(cv, bgKey, colorBorder, styleCorner, x, y, w, h, key.icon, false, iconScale, false);
		        	}
		        	else {
		        		fontRender.drawKey_Label(cv, bgKey, colorBorder, styleCorner, x, y, w, h, key.label.toString(), listColorsLabel, scalingFont, false);
		        	}
		        }
		        else if (getDrawType_IsIcon(key)) {
		            // Darkness is worked out once, at the first plain icon key. It uses the tone
		            // of the first given color when one exists; otherwise it samples the key
		            // background. The flag passed to the icon drawer is the negation of the stored
		            // value.
		            if (wallpaperIsDark==null) {
		            	wallpaperIsDark = ((listColors!=null && listColors.length>0)?!UtilzTemp.zUtils_IsToneDark(listColors[0]) : UtilzTemp.zUtils_IsDarkBackground(bgKey, 0.1f));
		            	isDark = (!wallpaperIsDark);
		            }
		            fontRender.drawKey_Icon(cv, bgKey, colorBorder, styleCorner, x, y, w, h, key.icon, isDark, scalingFont, false);
		        }
		        else if (getDrawType_IsLabel(key)) {
		        	if (listColorsLabel==null) {
		        		// Suggested colors are fetched once and reused by every later key drawn
		        		// with listColorsLabel.
		        		listColorsLabel = fontRender.getListColorsLabel_Suggested(bgKey, listColors, true);
		        	}
		            fontRender.drawKey_Label(cv, bgKey, colorBorder, styleCorner, x, y, w, h, key.label.toString(), listColorsLabel, scalingFont, false);
		        }
		        else {
			    	// Remaining keys are drawn from their codes, using -1 or the multi-tap style.
			    	final int styleKey = getDrawType_StyleKey_IncludeMultiTap(key);
			        fontRender.drawKey(cv, bgKey, colorBorder, styleCorner, x, y, w, h, styleKey, codes, listColors, scalingFont, false);
		        }
	    	}
	    }
	    // Clears the cap so later users of the same font renderer are not limited by it.
	    fontRender.setHeightMaxForIcon_InPixel(0);
	    //----draw horizontal divider----
	    int maxDivider = listRow.size();
	    // Dividers are drawn only for a positive width and at least two rows. There is one line at
	    // the top of each row except the first, inset 2% on each side; for example, width 1000
	    // gives x from 20 to 980.
	    if (widthDividerPixel>0 && maxDivider>1) {
	    	float xStart = viewWidth * 0.02f;
	    	float xEnd = viewWidth-xStart;
	    	Paint p = new Paint();
	    	p.setColor(colorDivider);
			p.setAntiAlias(true);
			p.setStrokeWidth(widthDividerPixel);
	    	for (int i=1;i<maxDivider;i++) {
	    		float yAt = listRow.get(i) - 0f;
	    		cv.drawLine(xStart, yAt, xEnd, yAt, p);
	    	}
	    	// The closing line sits one divider width above the bottom edge.
	    	float yAt = viewHeight-widthDividerPixel;
    		cv.drawLine(xStart, yAt, xEnd, yAt, p);
	    }
	    return b;
	}
}
