/*
 * A Keyboard subclass that records rows and keys while the framework parses the XML, then drops
 * rows that got no keys. It renders itself into a cached bitmap through an inner RendererKeyboard
 * that reads this keyboard's key list. It keeps the requested size, font scaling, multi-tap style
 * and a pixel cap for content height. Persistence-name helpers build strings from the id, size,
 * scaling and shift state. The cached bitmap is owned here: setting or clearing it can recycle the
 * old one, and viewCached_Get drops it once its size no longer matches.
 */
package com.gartano.android.engine_r5;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.util.DisplayMetrics;

import com.gartano.android.utilities.DimenX;

import java.util.ArrayList;
import java.util.HashMap;

public class S9420_KeyboardSimple extends Keyboard {

	public static final int cStyle_Multi_UpperLower = RendererKeyboard.cStyle_Multi_UpperLower;
	public static final int cStyle_Multi_SideBySide = RendererKeyboard.cStyle_Multi_SideBySide;
	
	/**
	 * The default content-height cap in millimetres, converted to pixels only in the scaling
	 * constructor.
	 */
	private final float maxContentHeightMm = 15f;
	
	private float scalingFont = 1f;
	/**
	 * The requested size; the first constructor uses the screen's pixel size instead.
	 */
	final int width;
	final int height;
	private final int keyboardId;
	
	/**
	 * Only positive values override the framework's minimum width in getMinWidth.
	 */
	private int minWidthOverride = -10;
    private int styleMultiTap = cStyle_Multi_UpperLower;
    
    /**
     * These three have no initializers, so the values the XML hooks store during the super
     * constructor survive. Adding "= null" would wipe them after super() returns.
     */
    private ArrayList<Keyboard.Row> rows;
    private ArrayList<Keyboard.Key> allKeys;
    private HashMap<Row,ArrayList<Key>> keysByRow;
    private Bitmap cachedView;
    protected int mHeightMaxForContent_Pixel = 0;
    
    /**
     * Built on the first getListKeys call and returned unchanged afterwards.
     */
    private Key[] keysArray = null;
	
	/*--------------------constructor--------------------*/
	
    /** Constructor from xml file */
	protected S9420_KeyboardSimple(
		Context context,
		int kbId
	) {
		super(context, kbId);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		width = dm.widthPixels;
		height = dm.heightPixels;
		keyboardId = kbId;
		pruneRowsWithoutKeys();
	}
	
	/** Constructor from xml file and given info */
	protected S9420_KeyboardSimple(
		Context context,
		int kbId,
		int modeId,
		float scaleFont,
		int newWidth, int newHeight, float maxContentHeight
	) {
		super(context,kbId,modeId,newWidth,newHeight);
    	// The 15 mm default is set first; a positive maxContentHeight argument then replaces it
    	// through setMaxHeight_ForContent.
    	mHeightMaxForContent_Pixel = (int) (this.maxContentHeightMm * DimenX.dimen_GetSize1mm(context));
		width = newWidth;
		height = newHeight;
		keyboardId = kbId;
		scalingFont = scaleFont;
		pruneRowsWithoutKeys();
		this.setMaxHeight_ForContent( (int)maxContentHeight );
	}
	
	/** Constructor by giving width/height */
	protected S9420_KeyboardSimple(
		Context context,
		int kbId,
		int modeId,
	    int newWidth, 
	    int newHeight
	) {
		super(context,kbId,modeId,newWidth,newHeight);
		width = newWidth;
		height = newHeight;
		keyboardId = kbId;
		pruneRowsWithoutKeys();
	}
	
	@Override
	protected Key createKeyFromXml(
		Resources res, 
		Row parent, 
		int x, 
		int y, 
	    XmlResourceParser parser
	) {
		final Key result = super.createKeyFromXml(res, parent, x, y, parser);
		if (keysByRow==null) keysByRow = new HashMap<Row,ArrayList<Key>>();
		// Groups each parsed key under the Row object it belongs to, and also appends it to
		// allKeys in parse order.
		if (keysByRow.containsKey(parent)) {
			keysByRow.get(parent).add(result);
		}
		else {
			final ArrayList<Key> addKeys = new ArrayList<Key>(5);
			addKeys.add(result);
			keysByRow.put(parent, addKeys);
		}
		if (allKeys==null) allKeys = new ArrayList<Key>(5);
		allKeys.add(result);
		return result;
	}
	
	@Override
	protected Row createRowFromXml(Resources res, XmlResourceParser parser) {
		final Row result = super.createRowFromXml(res, parser);
		if (rows==null) rows = new ArrayList<Row>(5);
		rows.add(result);
		return result;
	}
	
	/**
     * Remove rows without keys.
     */
    private void pruneRowsWithoutKeys() {
    		// Nothing to prune if parsing produced no rows or no keys. Equal counts mean every row
    		// received keys.
    		if (rows==null) return;
    		if (keysByRow==null) return;
    		
		final int keyRowSize = keysByRow.size();
		final int rowSize = rows.size();
		if (keyRowSize==rowSize) return;
    		
		// Iterates backwards so each removal does not shift rows not yet visited; only this
		// class's own rows list is changed.
		for (int i=rowSize-1;i>=0;i--) {
			Row row = rows.get(i);
			if (keysByRow.containsKey(row)==false) {
				rows.remove(i);
			}
		}
    }
	
	/*--------------------qa & modifier--------------------*/
	
	protected FontRenderProperty getRenderForFont(Context context, int[] listColors) {
		// The colors argument is unused here; subclasses may override to use it.
		return new FontRenderProperty_WithPersistence(context);
	}
	
	public float getScalingFont() {
		return scalingFont;
	}

	public int getWidthRequested() {
		return width;
	}
	
	public int getHeightRequested() {
		return height;
	}
	
	public S9420_KeyboardSimple newCopy(Context context, float newScalingFont, int newWidth, int newHeight) {
		// Copies use mode 0 and carry over the current content cap and, in the second overload,
		// the scaling. The multi-tap style and the cached view are not copied.
		S9420_KeyboardSimple r = new S9420_KeyboardSimple(context, keyboardId, 0, newScalingFont, newWidth, newHeight, mHeightMaxForContent_Pixel);
		return r;
	}
	
	public S9420_KeyboardSimple newCopy(Context context, int newWidth, int newHeight) {
		return newCopy(context, scalingFont, newWidth, newHeight);
	}
	
	/**
	 * Non-positive values are ignored.
	 */
	public void setMaxHeight_ForContent(int heightMax_ForContent) {
		if (heightMax_ForContent<=0) return;
		mHeightMaxForContent_Pixel = heightMax_ForContent;
	}
	
	public void setScalingFont(float newScalingFont) {
		this.scalingFont = newScalingFont;
	}
	
	public void setStyle_MultiTap(int style) {
		styleMultiTap = style;
	}

	/*--------------------renderer--------------------*/
	
	protected class RendererKeyboard_Simple extends RendererKeyboard {
		/**
		 * Sets the style at construction; the three overrides forward to the outer keyboard, so
		 * subclass overrides there drive what is drawn.
		 */
		RendererKeyboard_Simple(FontRenderProperty renderFont, int style) {
			super(renderFont);
			this.setStyle_MultiTap(style);
		}
		@Override
		public int getCountKeyToDraw() {
			return S9420_KeyboardSimple.this.getCountKeyToDraw();
		}
		@Override
		public int getIndexToKey0() {
			return S9420_KeyboardSimple.this.getIndexToKey0();
		}
		@Override
		public Keyboard.Key[] getListKeys() {
			return S9420_KeyboardSimple.this.getListKeys();
		}
	}
	
	/*--------------------cache--------------------*/
	
	/**
	 * @return width*height pixel view.
	 */
	public Bitmap viewCached_Generate_Blank(int backgroundColor) {
		// Sized from getMinWidth and getHeight so viewCached_Get accepts it, and stored as the
		// cache with the old bitmap recycled.
		Bitmap b = Bitmap.createBitmap(this.getMinWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
    		final Canvas c = new Canvas(b);
    		c.drawColor(backgroundColor);
    		this.viewCached_Set(b, true);
    		return b;
	}
	
	/**
	 * Generate & cache it, replace current cached one
	 */
	public Bitmap viewCached_Generate(
		Context context,		
		int[]listColors,	
		float scalingFont,
		int colorWallPaper,
		Drawable bgKey,
		int colorBorder,
		int styleCorner,
	    float widthDivider,
	    int colorDivider
	) {
		Bitmap b = null;
		final int width = getMinWidth();
		final int height = getHeight();
		// Each call builds a fresh font renderer and keyboard renderer; the content cap is passed
		// in and reset to 0 afterwards.
		final FontRenderProperty renderFont = getRenderForFont(context, listColors);
		final int style = this.styleMultiTap;
		final RendererKeyboard renderKb = new RendererKeyboard_Simple(renderFont, style);
		renderKb.setHeightMaxForIcon_InPixel(mHeightMaxForContent_Pixel);
		b = renderKb.viewCached_Generate(
			context,
			scalingFont,
			width,
			height,
			listColors,
			colorWallPaper,
			bgKey,
			colorBorder,
			styleCorner,
			widthDivider,
			colorDivider
		);
		renderKb.setHeightMaxForIcon_InPixel(0);
		viewCached_Set(b, true);
		return b;
	}
	
	public final void viewCached_Set(Bitmap v, boolean recycleOldAndKill) {
		// With recycleOldAndKill false, the old bitmap just leaves the field and stays with
		// whoever else holds it. With it true, v must not be the currently cached bitmap, or it
		// would be recycled before being stored.
		if (cachedView!=null && recycleOldAndKill) {
			cachedView.recycle();
			cachedView = null;
		}
		cachedView = v;
	}
	
	/**
	 * Clear the cached view
	 * @param andRecycle to force call {@link Bitmap#recycle()} method
	 */
	public final void viewCached_Clear(boolean andRecycle) {
		if (cachedView!=null) {
			if (andRecycle && cachedView.isRecycled()==false) cachedView.recycle();
			cachedView = null;
		}
	}
	public final boolean viewCached_Existed() {
		return (cachedView!=null);
	}
	public final Bitmap viewCached_Get() {
		final int width = getMinWidth();
		final int height = getHeight();
		// A recycled bitmap, or one whose size no longer matches the keyboard, is recycled and
		// dropped. Callers then get null and must generate a new one.
		if (
		    cachedView!=null
		    && (
		        cachedView.isRecycled()
				 || cachedView.getWidth()!=width
				 || cachedView.getHeight()!=height
	        )
	    ) {
				if (cachedView.isRecycled()==false) cachedView.recycle();
				cachedView = null;
		}
		return cachedView;
	}
	
	public String getNamePersistencePrefix1_Default() {
		return "id"+keyboardId;
	}
	
	public String getNamePersistencePrefix2_Default() {
		// For example, width 1080, height 600 and scaling 1.25 give "1080x600_s1250"; scaling is
		// truncated to thousandths.
		return "" 
				+ this.getMinWidth() +"x"+ this.getHeight() 
				+ "_s" + ((int)(this.getScalingFont()*1000))
				;
	}
	
	public int getCountRow() {
		// Counts only rows that received keys.
		return keysByRow.size();
	}
	
	public int getCountColumn_Max() {
		int countMax = 0;
		// Returns the key count of the widest row, or 0 with no rows.
		for ( Row r : keysByRow.keySet() ) {
			final int countKey = keysByRow.get(r).size();
			if (countKey>countMax) countMax = countKey;
		}
		return countMax;
	}
	
	/**
	 * If you override this method, must make sure the 2 below methods uses the coordinate system.<br>
	 * - {@link #getIndexToKey0()}<br>
	 * - {@link #getListKeys()}<br>
	 */
	protected int getCountKeyToDraw() {
		// Draws every framework key, starting at index 0.
		return getKeys().size();
	}

	/**
	 * If you override this method, must make sure the 2 below methods uses the coordinate system.<br>
	 * - {@link #getCountKeyToDraw()}<br>
	 * - {@link #getListKeys()}<br>
	 */
	protected int getIndexToKey0() {
		return 0;
	}
	
	/**
	 * If you override this method, must make sure the 2 below methods uses the coordinate system.<br>
	 * - {@link #getIndexToKey0()}<br>
	 * - {@link #getCountKeyToDraw()}<br>
	 */
	public Key[] getListKeys() {
		if (keysArray==null) {
			keysArray = allKeys.toArray(new Key[allKeys.size()]);
		}
		return keysArray;
	}
	
	@Override
	public int getMinWidth() {
		return (minWidthOverride>0? minWidthOverride : super.getMinWidth());
	}
	
	public String getNamePersistenceMiddle_Default() {
		// Adds "_sh" while shifted, so shifted and unshifted renders get separate names.
		return (isShifted()? "_sh" : "");
	}
}
