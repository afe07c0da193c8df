package com.gartano.android.engine_r5;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.gartano.android.tkb_components.UtilzEmoji;
import com.gartano.android.tkb_components.UtilzTemp;
import com.gartano.android.utilities.UtilzFile;
import com.gartano.android.utilities.UtilzFile.FileNameAndDir;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Draws keys onto a Canvas: background, border, and the glyph of each key code. Glyphs are
 * rendered once per code as trimmed bitmaps by a ListRenderProperty (one per key style and
 * language), kept in memory and, when the subclass enables it, as files. Each code is scaled and
 * aligned in its key by the rules that FontRenderProperty_ConfigLoader adds with addProperty.
 */
public abstract class FontRenderProperty
{
	/** Alignment and slot values of the rules: -1 bottom/left, 0 center, 1 top/right. */
	public static final int cAlign_Bottom = -1;
	public static final int cAlign_Center = 0;
	public static final int cAlign_Top = 1;
	/** Key styles, as RendererKeyboard gives them. */
	public static final int cStyleKey_Single = -1;
	public static final int cStyleKey_Multi_UpperLower = 0;
	public static final int cStyleKey_Multi_SideBySide = 1;
	/** Part of the key height that a glyph of scale 1 takes. */
	protected static final float PREFS_RatioGlyphToKeyHeight = 0.5f;
	/** Part of the smaller key side kept as margin around the key background. */
	protected static final float PREFS_RatioKeyMargin = 0.03f;
	/** A PNG holding a glyph is never smaller than this; smaller files are broken writes. */
	protected static final int PREFS_SizeFileMin_InByte = 67;

	private static final int cThai_First = 0x0E00;
	private static final int cThai_EndAfter = 0x0E80;

	private static int[] sListEmojiAvailable = null;

	protected Context context;

	protected ListRenderProperty mListStyleEmoji;
	protected ListRenderProperty mListStyleEn_Multi_SideBySide;
	protected ListRenderProperty mListStyleEn_Multi_UpperLower;
	protected ListRenderProperty mListStyleEn_SingleKey;
	protected ListRenderProperty mListStyleTh_Multi_SideBySide;
	protected ListRenderProperty mListStyleTh_Multi_UpperLower;
	protected ListRenderProperty mListStyleTh_SingleKey;

	/** 0 = no cap on the icon height. */
	private int heightMaxForIcon = 0;
	private final UtilzEmoji emojiUtil = new UtilzEmoji();
	/** Codes the font cannot draw, shared by all lists. */
	private final HashSet<Integer> emojiInvalid = new HashSet<Integer>();
	private final Paint paintBorder = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint paintLabel = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rectKey = new RectF();

	public FontRenderProperty(Context _context)
	{
		context = _context;
		paintBorder.setStyle(Paint.Style.STROKE);
		paintBorder.setStrokeWidth(1f);
		paintLabel.setTextAlign(Paint.Align.CENTER);
		// The scale and alignment rules of every key code.
		new FontRenderProperty_ConfigLoader().loadConfig(this);
	}

	//=====================================================================[ Colors ]==========================
	/** Main and upper text colors used when no skin gives any. */
	public static int[] getListTextColor_Fixed()
	{
		return new int[] { A_ConfigurationParams.mKeyTextColor_Default, A_ConfigurationParams.mKeyTextColorUpper1_Default };
	}

	/** Text colors readable on the given key background: light on a dark one, dark on a light one. */
	public static int[] getListColors_Suggested(Drawable _keyBackground)
	{
		if(_keyBackground == null)	return getListTextColor_Fixed();
		if(UtilzTemp.zUtils_IsDarkBackground(_keyBackground, 0.1f))
			return new int[] { A_ConfigurationParams.mKeyTextColorLight_Default, A_ConfigurationParams.mKeyTextColorUpper1_Default };
		return new int[] { A_ConfigurationParams.mKeyTextColorDark_Default, A_ConfigurationParams.mKeyTextColorUpper1_Default };
	}

	/** The given colors, else the ones suggested for the background. */
	public int[] getListColorsLabel_Suggested(Drawable _keyBackground, int[] _aColors, boolean _isNewCopy)
	{
		if(_aColors == null || _aColors.length == 0)	return getListColors_Suggested(_keyBackground);
		return _isNewCopy ? _aColors.clone() : _aColors;
	}

	/** Fills every slot with the fixed colors: slot 1 the upper color, the others the main one. */
	public static void setTextColorToDefault(int[] _aColors)
	{
		if(_aColors == null)	return;
		final int[] fixed = getListTextColor_Fixed();
		for(int i = 0; i < _aColors.length; i++)
			_aColors[i] = (i == 1) ? fixed[1] : fixed[0];
	}

	/** The text takes the main color, and its inverse while pressed. */
	public static void setTextColorReversible(TextView _textView, int[] _aColors)
	{
		final int color = (_aColors == null || _aColors.length == 0) ? getListTextColor_Fixed()[0] : _aColors[0];
		final int colorPressed = (color & 0xFF000000) | (~color & 0x00FFFFFF);
		_textView.setTextColor(new ColorStateList(
				new int[][] { new int[] { android.R.attr.state_pressed }, new int[0] },
				new int[] { colorPressed, color }));
	}

	/** Key background used before a skin gives one; _styleCorner rounds its corners. */
	public static Drawable zUtils_GerKeyBackground_Default(int _styleCorner)
	{
		GradientDrawable background = new GradientDrawable();
		background.setColor(0xFF4A4A4A);
		background.setCornerRadius(4f * _styleCorner);
		return background;
	}

	//=====================================================================[ Persistence ]=====================
	protected abstract String getDrive();
	protected abstract String getDirectory_Sub0();
	protected abstract String getDirectory_Sub1();

	/** drive/sub0/sub1, each folder created when missing. */
	protected String getDirectoryForPersistence()
	{
		String path = getDrive();
		for(String sub : new String[] { getDirectory_Sub0(), getDirectory_Sub1() })
		{
			if(sub == null || sub.length() == 0)	continue;
			path = path + "/" + sub;
			UtilzFile.directoryCreateIfNotExisted(path);
		}
		return path;
	}

	/**
	 * Drops the glyphs kept in memory and collects the files to delete into the list (a new one
	 * when null). With _valueForAll_filterTooSmall, every file of the folder too small to hold an
	 * image is collected.
	 */
	public ArrayList<FileNameAndDir> removePersistence_All(ArrayList<FileNameAndDir> _out_listAdded, boolean _valueForAll_filterTooSmall)
	{
		if(_out_listAdded == null)	_out_listAdded = new ArrayList<FileNameAndDir>(20);
		for(ListRenderProperty list : getListAll())
			list.clearBitmapForRender();
		sListEmojiAvailable = null;

		if(_valueForAll_filterTooSmall)
		{
			final String dir = getDirectoryForPersistence();
			final File[] files = new File(dir).listFiles();
			if(files != null)
				for(File f : files)
					if(f.isFile() && f.length() < PREFS_SizeFileMin_InByte)
						_out_listAdded.add(FileNameAndDir.newInstance(dir, f.getName()));
		}
		return _out_listAdded;
	}

	//=====================================================================[ List styles ]====================
	protected abstract ListRenderProperty getListPropertyRender_Emoji();
	protected abstract ListRenderProperty getListPropertyRender_En_Multi_SideBySide();
	protected abstract ListRenderProperty getListPropertyRender_En_Multi_UpperLower();
	protected abstract ListRenderProperty getListPropertyRender_En_SingleKey();
	protected abstract ListRenderProperty getListPropertyRender_Th_Multi_SideBySide();
	protected abstract ListRenderProperty getListPropertyRender_Th_Multi_UpperLower();
	protected abstract ListRenderProperty getListPropertyRender_Th_SingleKey();

	public ListRenderProperty getListPropertyRender_Default_En()
	{
		return getListPropertyRender_En_SingleKey();
	}

	private ListRenderProperty[] getListEn()
	{
		return new ListRenderProperty[] { getListPropertyRender_En_SingleKey(), getListPropertyRender_En_Multi_SideBySide(), getListPropertyRender_En_Multi_UpperLower() };
	}

	private ListRenderProperty[] getListTh()
	{
		return new ListRenderProperty[] { getListPropertyRender_Th_SingleKey(), getListPropertyRender_Th_Multi_SideBySide(), getListPropertyRender_Th_Multi_UpperLower() };
	}

	private ListRenderProperty[] getListAll()
	{
		final ListRenderProperty[] en = getListEn(), th = getListTh();
		return new ListRenderProperty[] { en[0], en[1], en[2], th[0], th[1], th[2], getListPropertyRender_Emoji() };
	}

	private static boolean isThai(int _keyCode)
	{
		return _keyCode >= cThai_First && _keyCode < cThai_EndAfter;
	}

	/** The list that draws these codes in this style: -1 single key, 0 upper/lower, 1 side by side. */
	protected ListRenderProperty getListPropertyRender(int _styleKey, int[] _codes)
	{
		final int code = _codes[0];
		if(_codes.length > 1 && _styleKey == cStyleKey_Multi_UpperLower)
			return isThai(code) ? getListPropertyRender_Th_Multi_UpperLower() : getListPropertyRender_En_Multi_UpperLower();
		if(_codes.length > 1 && _styleKey == cStyleKey_Multi_SideBySide)
			return isThai(code) ? getListPropertyRender_Th_Multi_SideBySide() : getListPropertyRender_En_Multi_SideBySide();
		if(emojiUtil.isKeyCodeEmoji(code))	return getListPropertyRender_Emoji();
		return isThai(code) ? getListPropertyRender_Th_SingleKey() : getListPropertyRender_En_SingleKey();
	}

	/**
	 * Every emoji code the font can draw, each rendered and persisted on the way (existing files
	 * are kept unless _isOverwrite). With _useCached the list found before is reused.
	 */
	public int[] getListEmoji_Available(boolean _useCached, boolean _isOverwrite, RefreshFontListener _refreshListener)
	{
		if(_useCached && !_isOverwrite && sListEmojiAvailable != null)
			return sListEmojiAvailable.clone();

		final ListRenderProperty listEmoji = getListPropertyRender_Emoji();
		final int[] colors = getListTextColor_Fixed();
		final ArrayList<Integer> found = new ArrayList<Integer>(1500);
		cancelled:
		for(int g = 0, n = emojiUtil.getTotalGroup(); g < n; g++)
		{
			for(int code : emojiUtil.getGroupAt(g))
			{
				if(listEmoji.preparePersistence(code, colors, _isOverwrite, null))
					found.add(code);
				if(_refreshListener != null)
				{
					_refreshListener.onFinishRenderingKey(code);
					if(_refreshListener.isCancalled())	break cancelled;
				}
			}
		}
		final int[] result = new int[found.size()];
		for(int i = 0; i < result.length; i++)	result[i] = found.get(i);
		sListEmojiAvailable = result;
		return result.clone();
	}

	//=====================================================================[ Rules ]==========================
	public void addProperty(int _from, int _to, int[] _slots, int _align)
	{
		addProperty(_from, _to, _slots, 1f, 1f, _align);
	}

	/** A rule for the codes _from up to (not including) _to, on the lists of their language. */
	public void addProperty(int _from, int _to, int[] _slots, float _scaleWidth, float _scaleHeight, int _align)
	{
		final ListRenderProperty[] lists;
		if(_from >= cThai_First && _to <= cThai_EndAfter)	lists = getListTh();
		else if(_to <= cThai_First || _from >= cThai_EndAfter)	lists = getListEn();
		else	lists = getListAll();
		for(ListRenderProperty list : lists)
			list.addProperty(_from, _to, _slots, _scaleWidth, _scaleHeight, _align);
	}

	public void addProperty(int _from, int _to, int _slot, float _scaleWidth, float _scaleHeight, int _align)
	{
		addProperty(_from, _to, new int[] { _slot }, _scaleWidth, _scaleHeight, _align);
	}

	/** Rules for single codes; a code that already has one for a slot keeps it. */
	public void addProperty(ArrayList<RangeKeyCode> _listRange, int[] _slots, float _scaleWidth, float _scaleHeight, int _align)
	{
		for(RangeKeyCode range : _listRange)
		{
			final ListRenderProperty[] lists = isThai(range.from) ? getListTh() : getListEn();
			for(int code = range.from; code < range.to; code++)
				for(ListRenderProperty list : lists)
					list.addPropertyIfAbsent(code, _slots, _scaleWidth, _scaleHeight, _align);
		}
	}

	public void addProperty(ListRenderProperty _list, int _from, int _to, int _slot, float _scaleWidth, float _scaleHeight, int _align)
	{
		_list.addProperty(_from, _to, new int[] { _slot }, _scaleWidth, _scaleHeight, _align);
	}

	/** A rule for these codes on the Thai lists, whatever their language. */
	public void addProperty_ForceThai(int _from, int _to, int _slot, float _scaleWidth, float _scaleHeight, int _align)
	{
		for(ListRenderProperty list : getListTh())
			list.addProperty(_from, _to, new int[] { _slot }, _scaleWidth, _scaleHeight, _align);
	}

	/** A rule for these codes on the English lists, whatever their language. */
	public void addProperty_ForceEn(int _from, int _to, int _slot, float _scaleWidth, float _scaleHeight, int _align)
	{
		for(ListRenderProperty list : getListEn())
			list.addProperty(_from, _to, new int[] { _slot }, _scaleWidth, _scaleHeight, _align);
	}

	//=====================================================================[ Drawing ]========================
	public void setHeightMaxForIcon_InPixel(int _heightMaxForIcon)
	{
		heightMaxForIcon = _heightMaxForIcon;
	}

	/** Draws background and border, and returns the area left for the content in rectKey. */
	private RectF drawKeyBackground(Canvas _canvas, Drawable _background, int _colorBorder, int _styleCorner, float _x, float _y, int _w, int _h, boolean _isFullArea)
	{
		final float margin = _isFullArea ? 0f : Math.max(1f, PREFS_RatioKeyMargin * Math.min(_w, _h));
		rectKey.set(_x + margin, _y + margin, _x + _w - margin, _y + _h - margin);
		final float radius = _styleCorner <= 0 ? 0f : 0.08f * _styleCorner * Math.min(rectKey.width(), rectKey.height());
		if(_background != null)
		{
			final int save = _canvas.save();
			if(radius > 0f)
			{
				Path path = new Path();
				path.addRoundRect(rectKey, radius, radius, Path.Direction.CW);
				_canvas.clipPath(path);
			}
			_background.setBounds((int)rectKey.left, (int)rectKey.top, (int)rectKey.right, (int)rectKey.bottom);
			_background.draw(_canvas);
			_canvas.restoreToCount(save);
		}
		if((_colorBorder >>> 24) != 0)
		{
			paintBorder.setColor(_colorBorder);
			_canvas.drawRoundRect(rectKey, radius, radius, paintBorder);
		}
		return rectKey;
	}

	public void drawKey_Blanked(Canvas _canvas, Drawable _background, int _colorBorder, int _styleCorner, float _x, float _y, int _w, int _h, boolean _isFullArea)
	{
		drawKeyBackground(_canvas, _background, _colorBorder, _styleCorner, _x, _y, _w, _h, _isFullArea);
	}

	/** Draws the glyphs of the codes: -1 single key, 0 upper/lower multi-tap, 1 side-by-side multi-tap. */
	public void drawKey(Canvas _canvas, Drawable _background, int _colorBorder, int _styleCorner, float _x, float _y, int _w, int _h,
						int _styleKey, int[] _codes, int[] _aColors, float _scale, boolean _isFullArea)
	{
		final RectF area = drawKeyBackground(_canvas, _background, _colorBorder, _styleCorner, _x, _y, _w, _h, _isFullArea);
		if(_codes == null || _codes.length == 0)	return;
		if(_aColors == null || _aColors.length == 0)	_aColors = getListTextColor_Fixed();
		getListPropertyRender(_styleKey, _codes).drawCodes(_canvas, area, _codes, _aColors, _scale);
	}

	public void drawKey_Icon(Canvas _canvas, Drawable _background, int _colorBorder, int _styleCorner, float _x, float _y, int _w, int _h,
							 Drawable _icon, boolean _isInverted, float _scale, boolean _isFullArea)
	{
		final RectF area = drawKeyBackground(_canvas, _background, _colorBorder, _styleCorner, _x, _y, _w, _h, _isFullArea);
		if(_icon == null)	return;
		final int iw = _icon.getIntrinsicWidth() > 0 ? _icon.getIntrinsicWidth() : (int)area.width();
		final int ih = _icon.getIntrinsicHeight() > 0 ? _icon.getIntrinsicHeight() : (int)area.height();
		float hh = area.height() * PREFS_RatioGlyphToKeyHeight * _scale;
		if(heightMaxForIcon > 0)	hh = Math.min(hh, heightMaxForIcon);
		float ww = hh * iw / ih;
		if(ww > area.width())	{ hh = hh * area.width() / ww;	ww = area.width(); }
		if(hh > area.height())	{ ww = ww * area.height() / hh;	hh = area.height(); }
		final Rect boundsOld = _icon.copyBounds();
		_icon.setBounds((int)(area.centerX() - ww / 2), (int)(area.centerY() - hh / 2), (int)(area.centerX() + ww / 2), (int)(area.centerY() + hh / 2));
		if(_isInverted)
		{
			_icon.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[] {
					-1, 0, 0, 0, 255,	0, -1, 0, 0, 255,	0, 0, -1, 0, 255,	0, 0, 0, 1, 0 })));
			_icon.draw(_canvas);
			_icon.setColorFilter(null);
		}
		else	_icon.draw(_canvas);
		_icon.setBounds(boundsOld);
	}

	public void drawKey_Label(Canvas _canvas, Drawable _background, int _colorBorder, int _styleCorner, float _x, float _y, int _w, int _h,
							  String _label, int[] _aColors, float _scale, boolean _isFullArea)
	{
		final RectF area = drawKeyBackground(_canvas, _background, _colorBorder, _styleCorner, _x, _y, _w, _h, _isFullArea);
		if(_label == null || _label.length() == 0)	return;
		paintLabel.setColor((_aColors == null || _aColors.length == 0) ? getListTextColor_Fixed()[0] : _aColors[0]);
		paintLabel.setTextSize(area.height() * 0.35f * _scale);
		final float width = paintLabel.measureText(_label);
		if(width > area.width() * 0.9f)	paintLabel.setTextSize(paintLabel.getTextSize() * area.width() * 0.9f / width);
		final Paint.FontMetrics fm = paintLabel.getFontMetrics();
		_canvas.drawText(_label, area.centerX(), area.centerY() - (fm.ascent + fm.descent) / 2, paintLabel);
	}

	//=====================================================================[ Nested types ]===================
	public interface RefreshFontListener
	{
		void onFinishRenderingKey(int _keyCode);
		boolean isCancalled();
	}

	/** Codes _from up to (not including) _to. */
	public static class RangeKeyCode
	{
		public final int from;
		public final int to;

		public RangeKeyCode(int _from, int _to)
		{
			from = _from;
			to = _to;
		}

		/** Appends each code as a range of its own (or, with _isPaired, each pair from,to) and returns the list. */
		public static ArrayList<RangeKeyCode> getListRange_Appended(ArrayList<RangeKeyCode> _list, boolean _isPaired, int... _codes)
		{
			if(_isPaired)
				for(int i = 0; i + 1 < _codes.length; i += 2)	_list.add(new RangeKeyCode(_codes[i], _codes[i + 1]));
			else
				for(int code : _codes)	_list.add(new RangeKeyCode(code, code + 1));
			return _list;
		}
	}

	/** Scale and alignment of a code in one slot of a key. */
	protected static final class RenderRule
	{
		final int from, to;
		final int[] slots;
		final float scaleWidth, scaleHeight;
		final int align;

		RenderRule(int _from, int _to, int[] _slots, float _scaleWidth, float _scaleHeight, int _align)
		{
			from = _from;	to = _to;	slots = _slots.clone();
			scaleWidth = _scaleWidth;	scaleHeight = _scaleHeight;	align = _align;
		}

		boolean isFor(int _keyCode, int _slot)
		{
			if(_keyCode < from || _keyCode >= to)	return false;
			for(int s : slots)	if(s == _slot)	return true;
			return false;
		}
	}

	/**
	 * Renders one trimmed glyph bitmap per code (the text's ink bounds plus a margin), keeps it in
	 * memory and, through the persistence hooks, in a file; and draws the glyphs of a key.
	 */
	public class ListRenderProperty
	{
		protected final Context context;
		protected float ratioPadding = 0.075f;
		protected float ratioTextSize = 0.28f;
		protected float scaleX = 1f;
		protected float scaleY = 1f;

		private final ArrayList<RenderRule> rules = new ArrayList<RenderRule>();
		private final HashMap<Long, RenderRule> rulesPerCode = new HashMap<Long, RenderRule>();
		private final HashMap<Integer, Bitmap> bitmapForRender = new HashMap<Integer, Bitmap>();
		/** Codes whose glyph has colors of its own (a color emoji), not only the color it was rendered in. */
		private final HashSet<Integer> ownColors = new HashSet<Integer>();
		private final Paint paintText = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Paint paintGlyph = new Paint(Paint.FILTER_BITMAP_FLAG);
		private final RectF rectGlyph = new RectF();

		public ListRenderProperty(Context _context)
		{
			context = _context;
		}

		//---------------------------------------------------------------[ persistence hooks ]----
		protected boolean checkPersistence(String _name_Middle)	{ return false; }
		protected Bitmap getPersistence(String _name_Middle)	{ return null; }
		protected boolean isPersistence_Enabled()	{ return false; }
		protected void removePersistence(String _name_Middle)	{ }
		public FileNameAndDir savePersistence(Bitmap _image, String _name_Middle)	{ return null; }

		/** Name of a code's glyph file; glyphs rendered at one size share their files. */
		protected String getNameMiddle(int _keyCode)
		{
			return "g" + Math.round(ratioTextSize * 1000) + "_" + Integer.toHexString(_keyCode);
		}

		//---------------------------------------------------------------[ rules ]----------------
		void addProperty(int _from, int _to, int[] _slots, float _scaleWidth, float _scaleHeight, int _align)
		{
			rules.add(new RenderRule(_from, _to, _slots, _scaleWidth, _scaleHeight, _align));
		}

		void addPropertyIfAbsent(int _keyCode, int[] _slots, float _scaleWidth, float _scaleHeight, int _align)
		{
			for(int slot : _slots)
			{
				if(slot < -1 || slot > 1)	continue;
				final Long key = ((long)slot << 32) | (_keyCode & 0xFFFFFFFFL);
				if(!rulesPerCode.containsKey(key))
					rulesPerCode.put(key, new RenderRule(_keyCode, _keyCode + 1, new int[] { slot }, _scaleWidth, _scaleHeight, _align));
			}
		}

		/** The rule of a single code first, else the last range added that holds the code. */
		protected RenderRule getProperty(int _keyCode, int _slot)
		{
			final RenderRule rule = rulesPerCode.get(((long)_slot << 32) | (_keyCode & 0xFFFFFFFFL));
			if(rule != null)	return rule;
			for(int i = rules.size() - 1; i >= 0; i--)
				if(rules.get(i).isFor(_keyCode, _slot))	return rules.get(i);
			return null;
		}

		//---------------------------------------------------------------[ rendering ]------------
		private float getTextSize_InPixel()
		{
			final DisplayMetrics dm = context.getResources().getDisplayMetrics();
			return Math.max(8f, ratioTextSize * Math.min(dm.widthPixels, dm.heightPixels));
		}

		/** The glyph cropped to its ink bounds plus a margin; null when the font draws nothing for it. */
		private Bitmap renderTrimmed(int _keyCode, int _color, Typeface _typeface)
		{
			final String text = new String(Character.toChars(_keyCode));
			paintText.setTypeface(_typeface != null ? _typeface : Typeface.DEFAULT);
			paintText.setTextSize(getTextSize_InPixel());
			paintText.setTextScaleX(scaleX);
			paintText.setColor(_color);
			if(!paintText.hasGlyph(text))	return null;
			final Rect bounds = new Rect();
			paintText.getTextBounds(text, 0, text.length(), bounds);
			if(bounds.width() <= 0 || bounds.height() <= 0)	return null;
			final int pad = Math.max(1, Math.round(ratioPadding * bounds.height()));
			final Bitmap image = Bitmap.createBitmap(bounds.width() + 2 * pad, Math.round(bounds.height() * scaleY) + 2 * pad, Bitmap.Config.ARGB_8888);
			final Canvas canvas = new Canvas(image);
			canvas.scale(1f, scaleY, 0, pad);
			canvas.drawText(text, pad - bounds.left, pad - bounds.top, paintText);
			return image;
		}

		/**
		 * The trimmed glyph of a code, owned by the caller. It is read from its file unless
		 * _isOverwrite, else rendered and, with _isSaving, written. A code the font cannot draw
		 * gives a 1x1 empty bitmap.
		 */
		public Bitmap getImagePostTrimmed_KeyCode(int _keyCode, int[] _aColors, boolean _isOverwrite, boolean _isSaving, Typeface _typeface)
		{
			final String name = getNameMiddle(_keyCode);
			final boolean persist = _typeface == null && isPersistence_Enabled();
			if(persist && !_isOverwrite && checkPersistence(name))
			{
				final Bitmap image = getPersistence(name);
				if(image != null)	return image;
			}
			final Bitmap image = renderTrimmed(_keyCode, (_aColors == null || _aColors.length == 0) ? getListTextColor_Fixed()[0] : _aColors[0], _typeface);
			if(image == null)
			{
				emojiInvalid.add(_keyCode);
				return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
			}
			if(persist && _isSaving)	savePersistence(image, name);
			return image;
		}

		/** True when the code's glyph file exists or could be rendered and written now. */
		boolean preparePersistence(int _keyCode, int[] _aColors, boolean _isOverwrite, ArrayList<FileNameAndDir> _out_listSaved)
		{
			if(emojiInvalid.contains(_keyCode))	return false;
			final String name = getNameMiddle(_keyCode);
			if(isPersistence_Enabled() && !_isOverwrite && checkPersistence(name))	return true;
			final Bitmap image = renderTrimmed(_keyCode, _aColors[0], null);
			if(image == null)
			{
				emojiInvalid.add(_keyCode);
				return false;
			}
			if(isPersistence_Enabled())
			{
				final FileNameAndDir saved = savePersistence(image, name);
				if(_out_listSaved != null && saved != null)	_out_listSaved.add(saved);
			}
			image.recycle();
			return true;
		}

		/**
		 * Renders and persists the glyph of every code. The files written go into
		 * _out_listSaved and the codes the font cannot draw into _out_listInvalid, when given.
		 */
		public void generatePersistence_FontFamily(boolean _isOverwrite, int[] _aKeyCode, Typeface _typeface, int[] _aColors,
												   ArrayList<FileNameAndDir> _out_listSaved, ArrayList<Integer> _out_listInvalid,
												   RefreshFontListener _refreshListener)
		{
			if(_aColors == null || _aColors.length == 0)	_aColors = getListTextColor_Fixed();
			for(int code : _aKeyCode)
			{
				final boolean isDrawn;
				if(_typeface == null)	isDrawn = preparePersistence(code, _aColors, _isOverwrite, _out_listSaved);
				else
				{
					final Bitmap image = renderTrimmed(code, _aColors[0], _typeface);
					isDrawn = image != null;
					if(isDrawn)	image.recycle();
				}
				if(!isDrawn && _out_listInvalid != null)	_out_listInvalid.add(code);
				if(_refreshListener != null)
				{
					_refreshListener.onFinishRenderingKey(code);
					if(_refreshListener.isCancalled())	break;
				}
			}
		}

		/** Forgets which codes the font could not draw, so they are tried again. */
		public void getImagePostTrimmed_Emoji_Invalid_Clear()
		{
			emojiInvalid.clear();
		}

		/** Drops the glyphs kept for drawing. */
		public void clearBitmapForRender()
		{
			for(Bitmap image : bitmapForRender.values())
				if(image != null && !image.isRecycled())	image.recycle();
			bitmapForRender.clear();
		}

		private Bitmap getGlyphForRender(int _keyCode)
		{
			Bitmap image = bitmapForRender.get(_keyCode);
			if(image == null || image.isRecycled())
			{
				image = getImagePostTrimmed_KeyCode(_keyCode, getListTextColor_Fixed(), false, true, null);
				bitmapForRender.put(_keyCode, image);
				if(emojiUtil.isKeyCodeEmoji(_keyCode) && hasOwnColors(image))	ownColors.add(_keyCode);
				else	ownColors.remove(_keyCode);
			}
			return image;
		}

		/** Any opaque pixel in another color than the fixed text color the glyphs are rendered in. */
		private boolean hasOwnColors(Bitmap _image)
		{
			final int fixed = getListTextColor_Fixed()[0];
			final int[] pixels = new int[_image.getWidth() * _image.getHeight()];
			_image.getPixels(pixels, 0, _image.getWidth(), 0, 0, _image.getWidth(), _image.getHeight());
			for(int pixel : pixels)
				if((pixel >>> 24) == 0xFF && pixel != fixed)	return true;
			return false;
		}

		/**
		 * Draws one glyph in the area: its height is the rule's part of the reference height,
		 * it is centered across and sits at the bottom, middle or top of the reference line.
		 * Color emoji keep their own colors; other glyphs take _color.
		 */
		protected void drawCode(Canvas _canvas, RectF _area, int _keyCode, int _slot, int _color, float _scale)
		{
			final Bitmap image = getGlyphForRender(_keyCode);
			if(image.getWidth() <= 1 && image.getHeight() <= 1)	return;
			final RenderRule rule = getProperty(_keyCode, _slot);
			final float scaleHeight = rule == null ? 1f : rule.scaleHeight;
			final float scaleWidth = rule == null ? 1f : rule.scaleWidth;
			final int align = rule == null ? cAlign_Center : rule.align;

			final float heightRef = Math.min(_area.height(), _area.height() * PREFS_RatioGlyphToKeyHeight * _scale);
			float hh = heightRef * scaleHeight;
			float ww = hh * image.getWidth() / image.getHeight() * scaleWidth;
			final float fit = Math.min(1f, Math.min(_area.width() * 0.9f / ww, _area.height() * 0.9f / hh));
			hh *= fit;	ww *= fit;
			final float top;
			if(align == cAlign_Bottom)	top = _area.centerY() + heightRef / 2 - hh;
			else if(align == cAlign_Top)	top = _area.centerY() - heightRef / 2;
			else	top = _area.centerY() - hh / 2;
			rectGlyph.set(_area.centerX() - ww / 2, top, _area.centerX() + ww / 2, top + hh);
			paintGlyph.setColorFilter(ownColors.contains(_keyCode) ? null : new PorterDuffColorFilter(_color, PorterDuff.Mode.SRC_IN));
			_canvas.drawBitmap(image, null, rectGlyph, paintGlyph);
		}

		/** A single key: the first code in the middle slot. */
		protected void drawCodes(Canvas _canvas, RectF _area, int[] _codes, int[] _aColors, float _scale)
		{
			drawCode(_canvas, _area, _codes[0], cAlign_Center, _aColors[0], _scale);
		}
	}

	/** A list with its own margin, glyph size and scales. */
	public class ListRenderProperty_Advanced extends ListRenderProperty
	{
		/**
		 * @param _ratioPadding	margin around a glyph, part of its height
		 * @param _ratioTextSize	text size of the rendered glyphs, part of the smaller screen side
		 */
		public ListRenderProperty_Advanced(Context _context, float _ratioPadding, float _ratioTextSize, float _scaleX, float _scaleY)
		{
			super(_context);
			ratioPadding = _ratioPadding;
			ratioTextSize = _ratioTextSize;
			scaleX = _scaleX;
			scaleY = _scaleY;
		}
	}

	/** Multi-tap key: the codes side by side, in left, middle and right slots. */
	public class ListRenderProperty_Adv_SideBySide extends ListRenderProperty_Advanced
	{
		public ListRenderProperty_Adv_SideBySide(Context _context)
		{
			super(_context, 0.075f, 0.28f, 1f, 1f);
		}

		@Override
		protected void drawCodes(Canvas _canvas, RectF _area, int[] _codes, int[] _aColors, float _scale)
		{
			final int count = _codes.length;
			final float width = _area.width() / count;
			final RectF column = new RectF();
			for(int i = 0; i < count; i++)
			{
				column.set(_area.left + i * width, _area.top, _area.left + (i + 1) * width, _area.bottom);
				final int slot = count == 1 ? cAlign_Center : (i == 0 ? cAlign_Bottom : (i == count - 1 ? cAlign_Top : cAlign_Center));
				drawCode(_canvas, column, _codes[i], slot, _aColors[0], _scale);
			}
		}
	}

	/** Multi-tap key: the first code large below, the others small above it, in the upper color. */
	public class ListRenderProperty_Adv_MultiUpperLower extends ListRenderProperty_Advanced
	{
		private final float ratioUpper;
		private final float ratioGap;

		/**
		 * @param _ratioUpper	size of the upper codes against the lower one
		 * @param _ratioGap	gap between the upper codes, part of the key width
		 */
		public ListRenderProperty_Adv_MultiUpperLower(Context _context, float _ratioUpper, float _ratioGap)
		{
			super(_context, 0.075f, 0.28f, 1f, 1f);
			ratioUpper = _ratioUpper;
			ratioGap = _ratioGap;
		}

		@Override
		protected void drawCodes(Canvas _canvas, RectF _area, int[] _codes, int[] _aColors, float _scale)
		{
			final float heightUpper = _area.height() * 0.4f;
			final RectF lower = new RectF(_area.left, _area.top + heightUpper, _area.right, _area.bottom);
			drawCode(_canvas, lower, _codes[0], cAlign_Bottom, _aColors[0], _scale * 1.4f);
			final int countUpper = _codes.length - 1;
			if(countUpper <= 0)	return;
			final int colorUpper = _aColors.length > 1 ? _aColors[1] : _aColors[0];
			final float gap = _area.width() * ratioGap;
			final float width = (_area.width() - gap * (countUpper + 1)) / countUpper;
			final RectF cell = new RectF();
			for(int i = 0; i < countUpper; i++)
			{
				final float left = _area.left + gap + i * (width + gap);
				cell.set(left, _area.top, left + width, _area.top + heightUpper);
				drawCode(_canvas, cell, _codes[i + 1], cAlign_Top, colorUpper, _scale * ratioUpper * 2f);
			}
		}
	}
}
