/*
 * Extends the keycode font renderer so that rendered key images can be stored as image files and
 * read back. Each constructor builds one PersistenceObject_Bitmap from the overridable drive,
 * directory, prefix and extension getters, and that object names and locates every file. The three
 * inner render-list classes forward their check, read, save and remove hooks to the outer
 * instance, so all lists share that one object and its naming. The three-argument constructor also
 * pre-renders the predefined symbol, English, Thai and emoji keys and stores the resulting emoji
 * count in the default shared preferences.
 */
package com.gartano.android.engine_r5;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import com.gartano.android.tkb_components.UtilzTkb;
import com.gartano.android.utilities.Utilz;
import com.gartano.android.utilities.UtilzFile;
import com.gartano.android.utilities.UtilzFile.FileNameAndDir;

import java.util.ArrayList;

public class FontRenderProperty_WithPersistence extends FontRenderProperty
{
	public static final String PREFS_PrefsName				= "9420CountEmojiPrefs";
	public static final String PREFS_NamePrefs_CountEmoji	= "mPrefs_CountEmoji";

	/**
	 * Reads the count stored by the three-argument constructor from the default shared preferences
	 * of _context; returns -1 when the key has never been written.
	 */
	public static final int zUtils_GetCountEmojiAvailable_AfterGenerated(Context _context)
	{
		return PreferenceManager.getDefaultSharedPreferences(_context).getInt(PREFS_NamePrefs_CountEmoji, -1);
	}
	// =============================================================[ Keycode ]==========================================================================================
	private RefreshFontListener refreshListener			= null;
	/**
	 * Consumed by PersistenceObject_Bitmap.onCheckIfToPerformCleanUp, which reports true once and
	 * then clears it, so one request allows at most one performCleanUp pass.
	 */
	private boolean				cleanUpRequested		= false;
	/**Set this during Persistence save/read of Bitmap*/
	private String				prefixPart1				= null;

	/**
	 * Built once per instance, but its naming hooks call back into getName_Middle and
	 * getPrefixPart_Prefix1/2 each time a name is built, so file names follow prefixPart1 as it is
	 * when the name is built, not as it was at construction.
	 */
	protected final PersistenceObject_Bitmap		mPersistenceObject;

	public FontRenderProperty_WithPersistence(Context _context)
	{
		super(_context);
		// The debug tag is non-null only when UtilzTkb.isModeDebug() is true, and "###" is passed
		// as the debug info.
		mPersistenceObject	= new PersistenceObject_Bitmap(
				getDrive(),
				getDirectory_Sub0(),
				getDirectory_Sub1(),
				getPrefixPart_Prefix0(),
				getExtensionWithDot(),
				UtilzTkb.isModeDebug() ? "9420" : null,
				"###"
		);
	}

	public FontRenderProperty_WithPersistence(Context _context, int[] _aColorDefault)
	{
		this(_context, _aColorDefault, false);
	}

	public FontRenderProperty_WithPersistence(Context _context, int[] _aColorDefault, boolean preLoadAllFont)
	{
		super(_context);

		mPersistenceObject	= new PersistenceObject_Bitmap(
				getDrive(),
				getDirectory_Sub0(),
				getDirectory_Sub1(),
				getPrefixPart_Prefix0(),
				getExtensionWithDot(),
				UtilzTkb.isModeDebug() ? "9420" : null,
				"###"
		);

		// Uses the fixed text colors and no listener; false selects this object's
		// getListEmoji_Available rather than the superclass version, and the result is the emoji
		// list length, or 0 for a null list.
		int i_countEmojiAvailable = loadPersistence_FontPredefined(preLoadAllFont, getListTextColor_Fixed(), false, null);
		//----------------------------------------------------------------------[ Save Font-Emoji Generated Count ]-------------
		SharedPreferences mPrefs_CountEmoji = PreferenceManager.getDefaultSharedPreferences(_context);
		// Writes only when the stored value differs, with -1 read when absent: stored 120 and new
		// 120 skip the write, stored -1 and new 0 write 0; commit writes synchronously on the
		// calling thread.
		if(mPrefs_CountEmoji.getInt(PREFS_NamePrefs_CountEmoji, -1) != i_countEmojiAvailable)
		{
			SharedPreferences.Editor editor = mPrefs_CountEmoji.edit();
			editor.putInt(PREFS_NamePrefs_CountEmoji, i_countEmojiAvailable);
			editor.commit();
		}
	}

	/**
	 * Expands the middle part into the full file name first, because
	 * mPersistenceObject.checkPersistence takes a complete name; with empty prefix parts and no
	 * suffix, middle "a" becomes "kc_a.png".
	 */
	protected boolean checkPersistence(String _name_Middle)
	{
		final String name = mPersistenceObject.getNamePersistence(_name_Middle);
		if( !mPersistenceObject.checkPersistence(name) )
		{
			return false;
		}
		return true;
	}

	@Override
	protected String getDirectory_Sub0()
	{
		return A_ConfigurationParams.getDirSub0();
	}
	@Override
	protected String getDirectory_Sub1()
	{
		// Fixed folder under sub0, so the key images sit apart from other files on the drive.
		String dir0 = "img_keycode";

		return dir0;
	}
	//-----------------------------------------------------------------------[ libX ]-------------
	@Override
	protected String getDrive()
	{
		// Resolved from A_ConfigurationParams with the inherited context on every call.
		String drive = A_ConfigurationParams.getDrive(context);
		return drive;
	}

	/**Default extension of the persisted images; subclasses may override this.*/
	protected String getExtensionWithDot()
	{
		return ".png";
	}

	@Override
	protected ListRenderProperty getListPropertyRender_Emoji()
	{
		// Created on first call and then reused; 0.075f becomes the _keySize argument of
		// ListRenderProperty_Adv_WithPersistence.
		if(mListStyleEmoji == null)
			mListStyleEmoji = (ListRenderProperty)new ListRenderProperty_Adv_WithPersistence(context, 0.075f);
		return mListStyleEmoji;
	}

	@Override
	protected ListRenderProperty getListPropertyRender_En_Multi_SideBySide()
	{
		// Each language field gets its own adapter instance, but all of them write through the
		// same mPersistenceObject.
		if(mListStyleEn_Multi_SideBySide == null)
			mListStyleEn_Multi_SideBySide = new SideBySideRenderPersistence(context);
		return mListStyleEn_Multi_SideBySide;
	}

	@Override
	protected ListRenderProperty getListPropertyRender_En_Multi_UpperLower()
	{
		if(mListStyleEn_Multi_UpperLower == null)
			mListStyleEn_Multi_UpperLower = new MultiUpperLowerRenderPersistence(context);
		return mListStyleEn_Multi_UpperLower;
	}

	@Override
	protected ListRenderProperty getListPropertyRender_En_SingleKey()
	{
		// 0.28f is the _keySize for the English single-key list; the Thai one below uses 0.22f.
		if(mListStyleEn_SingleKey == null)
			mListStyleEn_SingleKey = (ListRenderProperty)new ListRenderProperty_Adv_WithPersistence(context, 0.28f);
		return mListStyleEn_SingleKey;
	}

	@Override
	protected ListRenderProperty getListPropertyRender_Th_Multi_SideBySide()
	{
		if(mListStyleTh_Multi_SideBySide == null)
			mListStyleTh_Multi_SideBySide = new SideBySideRenderPersistence(context);
		return mListStyleTh_Multi_SideBySide;
	}

	@Override
	protected ListRenderProperty getListPropertyRender_Th_Multi_UpperLower()
	{
		if(mListStyleTh_Multi_UpperLower == null)
			mListStyleTh_Multi_UpperLower = new MultiUpperLowerRenderPersistence(context);
		return mListStyleTh_Multi_UpperLower;
	}

	@Override
	protected ListRenderProperty getListPropertyRender_Th_SingleKey()
	{
		if(mListStyleTh_SingleKey == null)
			mListStyleTh_SingleKey = (ListRenderProperty)new ListRenderProperty_Adv_WithPersistence(context, 0.22f);
		return mListStyleTh_SingleKey;
	}

	protected String getName_Middle()
	{
		// Empty, so getNamePersistence_Default leaves out the middle part: with empty prefix parts
		// and no suffix, the default name is "kc.png".
		String name_middle = "";
		return name_middle;
	}

	protected Bitmap getPersistence(String _name_Middle)
	{
		// Same name expansion as checkPersistence, then a read of that file from the persistence
		// directory.
		final String name = mPersistenceObject.getNamePersistence(_name_Middle);
		final Bitmap image = mPersistenceObject.readPersistence(name);
		return image;
	}

	protected String getPrefixPart_Prefix0()
	{
		final String prefix = "kc";
		return prefix;
	}

	protected String getPrefixPart_Prefix1()
	{
		// A non-empty prefixPart1 is used; null or "" yields "", which getPrefix omits: part 1 "x"
		// with middle "a" gives "kc_x_a.png", and no part 1 gives "kc_a.png".
		if(prefixPart1 != null && prefixPart1.length() > 0)	return prefixPart1;

		String prefix = "";
		return prefix;
	}

	protected String getPrefixPart_Prefix2()
	{
		String prefix = "";
		return prefix;
	}
	/**
	 * Used to (Re-)Render (and store as PNG - Persistence) the predefined FontFamily-Images<br/>
	 * <b>This method will do *Key-Trimming</b><br/>
	 *  *- Key-Trimming: Create a Bitmap for every character for super-fast lookup<br/>
	 * Returns the count of available emoji. */
	public int loadPersistence_FontPredefined(final boolean _isOverwrite,
											  int[] _aColorsExt,
											  final boolean isLoadAllEmoji,
											  final RefreshFontListener _refreshListener)
	{
		// The English default render list performs every generation and trimming step below,
		// whatever language the key codes belong to.
		final ListRenderProperty defaultRenderProperty = getListPropertyRender_Default_En();
		//--------------------------------------------------------------------------------[ Check Necessary Requirement ]------
		if(_isOverwrite)				removePersistence_All(null, false);
		// Null colors fall back to the fixed text colors; an empty array is passed on as it is.
		if(_aColorsExt == null)
			_aColorsExt = getListTextColor_Fixed();
		//----------------------------------------------------------------------------------------------[ FONT-FAMILY ]---------
		final int[] aFontEn	= UtilzTkb.getListKeycodeFontFamily_En(26);
		final int[] aFontEnCapital	= UtilzTkb.getListKeycodeFontFamily_EnCapital(26);
		final int[] aFontTh	= UtilzTkb.getListKeycodeFontFamily_Th(67);

		//------------------------------------------------------------------------------------------------[ S.Y.M.B.O.L ]--------------------------------
		loadPersistence_FontPredefined_Symbol(_refreshListener);
		// Order is fixed: symbols are trimmed first, then the three font families are generated,
		// then the Thai vowels are trimmed, each step getting the same listener.
		defaultRenderProperty.generatePersistence_FontFamily(_isOverwrite, aFontEn, null, _aColorsExt, null, null, _refreshListener);
		defaultRenderProperty.generatePersistence_FontFamily(_isOverwrite, aFontEnCapital, null, _aColorsExt, null, null, _refreshListener);
		defaultRenderProperty.generatePersistence_FontFamily(_isOverwrite, aFontTh, null, _aColorsExt, null, null, _refreshListener);
		//----------------------------------------------------------------------------------[ Thai Vowels 'TR'imming - super fast display ]----------
		loadPersistence_FontPredefined_ThaiVowelsl(_refreshListener);
		//------------------------------------------------------------------------------------------------[ E.M.O.J.I ]----------------------------------
		int[] a_emoji;
		// true calls the superclass method directly, bypassing any override of
		// getListEmoji_Available in subclasses of this class; false goes through normal virtual
		// dispatch.
		if(isLoadAllEmoji)	a_emoji = super.getListEmoji_Available(true, _isOverwrite, _refreshListener);
		else				a_emoji = getListEmoji_Available(true, _isOverwrite, _refreshListener);

		Utilz.Log_d("9420", "FontRenderProperty.loadPersistence_FontPredefined().............. (Keycode-Emoji) getListEmoji_Available()=[" + (a_emoji == null ? 0 : a_emoji.length) + "] ");

		// Both buffers are cleared only after every pass has run, so they are not kept once
		// loading returns.
		defaultRenderProperty.getImagePostTrimmed_Emoji_Invalid_Clear();
		defaultRenderProperty.clearBitmapForRender();
		return a_emoji == null? 0 : a_emoji.length;
	}

	public void loadPersistence_FontPredefined_Symbol(final RefreshFontListener _refreshListener)
	{
		final int[] aTkbFontSymbol	= UtilzTkb.getListKeycodeFontFamily_Symbol();

		loadPersistence_FontPredefined_TrimAllSizes(aTkbFontSymbol, _refreshListener);
	}

	public void loadPersistence_FontPredefined_ThaiVowelsl(final RefreshFontListener _refreshListener)
	{
		final int[] aTkbFontThPrepend	= UtilzTkb.getListKeycodeFontFamily_ThVowel();

		loadPersistence_FontPredefined_TrimAllSizes(aTkbFontThPrepend, _refreshListener);
	}

	/**Create a Bitmap for every character for super-fast lookup. Override this for specific optimizing method (as subclass)*/
	public void loadPersistence_FontPredefined_TrimAllSizes(final int[] aFontNeedTrimming, final RefreshFontListener _refreshListener)
	{
		final int[]					a_iColor		= getListTextColor_Fixed();
		final ListRenderProperty	renderProperty	= getListPropertyRender_Default_En();

		for(int i : aFontNeedTrimming)
		{
			// Only the rendering side effect is wanted, so the returned bitmap is recycled at
			// once; this needs a non-null return for every code.
			renderProperty.getImagePostTrimmed_KeyCode(
					i, a_iColor,
					false, true, null
			).recycle();

			// The listener is told about each key after it is rendered; a cancel stops the loop
			// only after that key's report, and clearBitmapForRender still runs below.
			if(_refreshListener != null)
			{
				_refreshListener.onFinishRenderingKey(i);
				if(_refreshListener.isCancalled())	break;
			}
		}
		renderProperty.clearBitmapForRender();
	}

	protected void removePersistence(String _name_Middle)
	{
		final String name = mPersistenceObject.getNamePersistence(_name_Middle);
		mPersistenceObject.removePersistence(name);
	}

	@Override
	public ArrayList<FileNameAndDir> removePersistence_All(ArrayList<FileNameAndDir> _out_listAdded,
														   boolean _valueForAll_filterTooSmall)
	{
		// The superclass fills the list first; files in the persistence directory that match the
		// current full prefix, including prefixPart1 when set, and the extension are then
		// appended.
		_out_listAdded = super.removePersistence_All(_out_listAdded, _valueForAll_filterTooSmall);
		//-------------------------------------------------------------------------------------------------[ Clear Files stored in Internal Memory ]-----------------------------
		UtilzFile.getListFileWithOptions(_out_listAdded,
				getDirectoryForPersistence(),
				mPersistenceObject.getPrefix(),
				getExtensionWithDot(),
				false, null, true
		);
		// Null means no entry is kept, so the whole collected list goes to zUtilz_RemoveAllExcept
		// before the list is returned.
		UtilzFile.FileNameAndDir.zUtilz_RemoveAllExcept(_out_listAdded, (FileNameAndDir)null);
		return _out_listAdded;
	}

	/**
	 * The FileNameAndDir is returned even when the write fails, because the boolean from
	 * writePersistence is not checked.
	 */
	protected FileNameAndDir savePersistence(Bitmap _image, String _name_Middle)
	{
		final String name = mPersistenceObject.getNamePersistence(_name_Middle);
		mPersistenceObject.writePersistence(_image, name);

		return FileNameAndDir.newInstance(getDirectoryForPersistence(), name);
	}

	/**Set this during Persistence save/read of Bitmap*/
	public void setNamePresistence_Prefix1Topup(String _prefix1)
	{
		// Affects only names built after this call; null or "" turns part 1 off again.
		prefixPart1 = _prefix1;
	}
	//=============================================================================================================================================
	//--------------------------------------------------------------------[ Class MultiUpperLowerRenderPersistence ]-------------
	final private class MultiUpperLowerRenderPersistence extends ListRenderProperty_Adv_MultiUpperLower
	{
		/**
		 * Forwards every persistence hook to the outer instance, so images of the upper-lower
		 * lists share mPersistenceObject and its naming.
		 */
		MultiUpperLowerRenderPersistence(Context _context)
		{
			super(_context, 0.55f, 0.08f);
		}
		@Override
		protected final boolean checkPersistence(String _name_Middle)
		{
			return FontRenderProperty_WithPersistence.this.checkPersistence(_name_Middle);
		}
		@Override
		protected final Bitmap getPersistence(String _name_Middle)
		{
			return FontRenderProperty_WithPersistence.this.getPersistence(_name_Middle);
		}
		@Override
		protected final boolean isPersistence_Enabled()
		{
			return true;
		}
		@Override
		protected final void removePersistence(String _name_Middle)
		{
			FontRenderProperty_WithPersistence.this.removePersistence(_name_Middle);
		}
		@Override
		public final FileNameAndDir savePersistence(Bitmap _image, String _name_Middle)
		{
			return FontRenderProperty_WithPersistence.this.savePersistence(_image, _name_Middle);
		}
	}
	//--------------------------------------------------------------------[ Class SideBySideRenderPersistence ]-------------
	final private class SideBySideRenderPersistence extends ListRenderProperty_Adv_SideBySide
	{
		/**
		 * Same forwarding adapter as MultiUpperLowerRenderPersistence, used for the side-by-side
		 * lists of both languages.
		 */
		SideBySideRenderPersistence(Context _context)
		{
			super(_context);
		}
		@Override
		protected final boolean checkPersistence(String _name_Middle)
		{
			return FontRenderProperty_WithPersistence.this.checkPersistence(_name_Middle);
		}
		@Override
		protected final Bitmap getPersistence(String _name_Middle)
		{
			return FontRenderProperty_WithPersistence.this.getPersistence(_name_Middle);
		}
		@Override
		protected final boolean isPersistence_Enabled()
		{
			return true;
		}
		@Override
		protected final void removePersistence(String _name_Middle)
		{
			FontRenderProperty_WithPersistence.this.removePersistence(_name_Middle);
		}
		@Override
		public final FileNameAndDir savePersistence(Bitmap _image, String _name_Middle)
		{
			return FontRenderProperty_WithPersistence.this.savePersistence(_image, _name_Middle);
		}
	}
	//--------------------------------------------------------------------[ Class ListRenderProperty_Adv_WithPersistence ]-------------
	public class ListRenderProperty_Adv_WithPersistence extends ListRenderProperty_Advanced
	{
		ListRenderProperty_Adv_WithPersistence(Context _context, float _keySize)
		{
			// Every instance passes 0.075f as the first superclass argument and _keySize as the
			// second; the last two are fixed at 1.0f.
			super(_context, 0.075f, _keySize, 1.0f, 1.0f);
		}

		@Override
		protected boolean checkPersistence(String _name_Middle)
		{
			return FontRenderProperty_WithPersistence.this.checkPersistence(_name_Middle);
		}

		@Override
		protected Bitmap getPersistence(String _name_Middle)
		{
			return FontRenderProperty_WithPersistence.this.getPersistence(_name_Middle);
		}

		@Override
		protected boolean isPersistence_Enabled()
		{
			return true;
		}
		@Override
		protected void removePersistence(String _name_Middle)
		{
			FontRenderProperty_WithPersistence.this.removePersistence(_name_Middle);
		}

		@Override
		public FileNameAndDir savePersistence(Bitmap _image, String _name_Middle)
		{
			return FontRenderProperty_WithPersistence.this.savePersistence(_image, _name_Middle);
		}
	}
	//--------------------------------------------------------------------[ Class PersistenceObject_Bitmap ]-------------
	protected class PersistenceObject_Bitmap extends PersistenceObjectX_Bitmap
	{
		/**
		 * Builds and locates the key image files; its naming hooks read the outer instance's
		 * current state on every call.
		 */
		PersistenceObject_Bitmap(String _drive, String _directorySub0, String _directorySub1, String _prefix0, String _extensionWithDot, String _debugTag, String _debugInfo)
		{
			super(_drive, _directorySub0, _directorySub1, _prefix0, _extensionWithDot, _debugTag, _debugInfo);
		}

		@Override
		public String getNameMiddle()
		{
			// Returns "" from the outer getName_Middle, so default names carry no middle part.
			return FontRenderProperty_WithPersistence.this.getName_Middle();
		}

		/**Returns the pending clean-up request once and resets it.*/
		@Override
		public boolean onCheckIfToPerformCleanUp()
		{
			if(cleanUpRequested)
			{
				cleanUpRequested = false;
				return true;
			}
			return false;
		}

		@Override
		public void onPerform_RemovePersistence(String _directory, String _name)
		{
			// Removal deletes the file at directory/name directly.
			UtilzFile.FileNameAndDir.newInstance(_directory, _name).deleteFile(null);
		}

		@Override
		public String onRequest_PrefixPart1()
		{
			// Forwarding lets setNamePresistence_Prefix1Topup take effect in getPrefix and
			// getPrefix0And1.
			return FontRenderProperty_WithPersistence.this.getPrefixPart_Prefix1();
		}

		@Override
		public String onRequest_PrefixPart2()
		{
			return FontRenderProperty_WithPersistence.this.getPrefixPart_Prefix2();
		}
	}
}
