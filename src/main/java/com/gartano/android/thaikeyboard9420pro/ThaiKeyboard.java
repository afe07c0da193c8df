/*
 * Builds an Android soft-keyboard layout from an XML resource. While the base class parses that
 * resource, it picks out special keys by their first code and, on request, turns Thai digits into
 * ASCII digits. The constructor then scans modifier keys whose popup characters carry a marker and
 * ORs their masks into per-behaviour bit masks. It also adds defaults for shift, caps lock, the
 * Thai meta bit and sym when the layout lacks them, and widens the space bar. Parsing runs inside
 * the base constructor, so the static Arabic-digit flag and row-height override must be set first;
 * newInstance sets them before each construction. The class also keeps whole-view bitmaps per
 * shift state and works out the width thresholds that decide whether a split key is enabled.
 */
package com.gartano.android.thaikeyboard9420pro;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.gartano.android.tkb_components.CodeVariant;
import com.gartano.android.utilities.DimenX;
import com.gartano.android.utilities.Utilz;

import java.util.Arrays;
import java.util.List;

public class ThaiKeyboard extends Keyboard
{
	// ===================================================================
	public final static char xChar_NoWidth        = "\u200b".charAt( 0 );
	/**
	 * getWidthKbSplitterMiddleAllowed_Min multiplies this into the sideways minimum. With a 510 px
	 * sideways minimum it gives (int)(0.85 × 510) = 433 px per side.
	 */
	public final static float PREFS_RatioWidthMinForSplitMiddle = 0.85f;
	/**
	 * getWidthKbSplitterSideWayAllowed_Min turns this into pixels through DimenX.dimen_GetSize1mm.
	 * At 10 px per mm this is 510 px.
	 */
	public final static float PREFS_WidthMinForSplitter_InMM    = 51f;


	/**
	 * Every key of the layout is built as this type by createKeyFromXml, so the constructor can
	 * cast each entry of getKeys() to it. The static helpers read a packed popupCharacters
	 * sequence: char 0 is the 0xFFFF marker, chars 1 and 2 are the high and low halves of the
	 * modifier mask, char 3 holds flag bits, and further fields sit at the per-platform index
	 * fields.
	 */
	static final class PopupKey extends Key
	{
		PopupSpec spec;
		/**
		 * The mask assembled from chars 1 and 2 in the constructor's first pass. It stays 0 for
		 * keys without the marker and flag bit 0.
		 */
		int popupMask;

		public PopupKey(Resources res, Row parent, int x, int y, XmlResourceParser parser)
		{
			super(res, parent, x, y, parser);
		}

		//-------------------------------
		public final static boolean isDoublePopup( int leng  ) { return( leng == 2 ); }
		public final static boolean isMultiPopup ( int leng  ) { return( leng >1 ); }
		public final static boolean isTriplePopup( int leng  ) { return( leng > 2 ); }
		/**
		 * Callers check for null first, and the sequence needs at least one character.
		 */
		public final static boolean isSpecialMarker( CharSequence popupChars  ) { return( popupChars.charAt( 0 ) == 0xFFFF ); }
		/**
		 * Flag bit 0 of char 3 gates all mask processing for a modifier key in the constructor.
		 */
		public final static boolean hasFlagBit0( CharSequence popupChars  ) { return( (popupChars.charAt( 3 ) & 0x0001) != 0 ); }
		/**
		 * Flag bit 2 of char 3. For example, char 3 = 0x0005 has bits 0 and 2 set, so the key's
		 * mask is used and its index is also recorded in popupKeyIndexes.
		 */
		public final static boolean hasFlagBit2( CharSequence popupChars  ) { return( ((popupChars.charAt( 3 ) >> 2) & 0x0001) != 0 ); }
		/**
		 * These index fields are static. Each ThaiKeyboard constructor rewrites them, to 4..9 on
		 * Honeycomb and up or 10..15 otherwise; before the first construction they are 0.
		 */
		public final static boolean isFollowSystem( CharSequence popupChars  ) { return( (popupChars.charAt(followSystemIndex) == 1)); }
		public final static boolean isPrefsAllowed( CharSequence popupChars  ) { return( (popupChars.charAt(prefsAllowedIndex) != 1)); }
		public final static int getStickyMode   ( CharSequence popupChars  ) { return( (int ) popupChars.charAt(stickyModeIndex   )); }	//2 = sticky once, 3 = sticky lock, 4 = sticky twice lock
		public final static int getLongTapMode  ( CharSequence popupChars  ) { return( (int ) popupChars.charAt(longTapModeIndex  )); }	//2 = lock, > 2 = keycode
		public final static boolean isLockableMeta    ( int longTapMode ) { return( longTapMode == 2 ); }
		public final static boolean isSendableModifier( int longTapMode ) { return( longTapMode > 2 ); }
		/**
		 * Reads from this key's own popupCharacters, which must be at least labelIndex + 1
		 * characters long.
		 */
		public final int getPopupLabelChar() { return( (int ) popupCharacters.charAt(labelIndex)); }


		//------------------------------------------------------
		final class PopupSpec
		{
			public final String text;
			public final int[] codes;
			public final float ratio;
			public final boolean visible;

			//-------------------------------------
			PopupSpec( String text, int[] codes, float ratio, boolean visible )
			{
				this.text = text;
				this.codes = codes;
				this.ratio = ratio;
				this.visible = visible;
			}

		}
		//------------------------------------------------------
		public static final String extractVariantText( final String buffer )
		{
			int startPos = buffer.indexOf( 0xE55, 16 ) + 1;
			int endPos = buffer.lastIndexOf( 0xE55 );
			String s = buffer.substring( startPos, endPos );
			return s;
		}

	}

	//================================================================
	public static final int SOFT_KEYCODE_ATMYAPP_STARTAT              = -7801;
	public static final int SOFT_KEYCODE_ATMYAPP_MULTIPLIER           = 100;
	public static final int SOFT_KEYCODE_ATMYAPP_STARTAT_FOR_VIEW_CANDIDATE = -7900;
	public static final int SOFT_KEYCODE_ATMYAPP_VALUE_FOR_VIEW_CANDIDATE   = -79;
	public static final int SOFT_KEYCODE_ATMYAPP_VALUE          = -78;
	public static final int SOFT_KEYCODE_MTAP_SKIP_Invisible    =  999;
	public static final int SOFT_KEYCODE_MTAP_SKIP_Visible      = -999;
	public static final int SOFT_KEYCODE_KB_SETTING_AT_MY_TIME  = -302;
	public static final int SOFT_KEYCODE_KB_SETTING_AT_MY_DATE  = -301;
	public static final int SOFT_KEYCODE_KB_SETTING_AT_MY_APP   = -7800;
	public static final int SOFT_KEYCODE_KB_SETTING_AT_MY_KEY   = -92;

	public static final int SOFT_KEYCODE_ShowEmoticon           = -403;
	public static final int SOFT_KEYCODE_OpenAdvancePopupNavigation = -402;
	public static final int SOFT_KEYCODE_OpenAdvancePopupNumeric = -401;
	public static final int SOFT_KEYCODE_OpenAdvancePopupEmoji  = -404;
	public static final int SOFT_KEYCODE_SPECIAL_LONG_PRESS_ShowAdvPopupEmoji = -9500;

	public static final int SOFT_KEYCODE_WKEY_ATDOTCOM          = -500;
	public static final int SOFT_KEYCODE_WKEY_ATWWWDOT          = -502;
	public static final int SOFT_KEYCODE_WKEY_ATDOTORG          = -503;
	public static final int SOFT_KEYCODE_WKEY_ATDOTNET          = -505;
	public static final int SOFT_KEYCODE_WKEY_ATDOTTH           = -507;

	public static final int SOFT_KEYCODE_WKEY_ATDOTCOM_NODOT    = -501;
	public static final int SOFT_KEYCODE_WKEY_ATDOTORG_NODOT    = -504;
	public static final int SOFT_KEYCODE_WKEY_ATDOTNET_NODOT    = -506;
	public static final int SOFT_KEYCODE_WKEY_ATDOTTH_NODOT    = -508;


	/**
	 * createKeyFromXml tests the literal -1, not this constant, when it chooses shiftKey.
	 */
	public static final int SOFT_KEYCODE_KB_SHIFT               = -1;	//NOTE: android.inputmethodservice.Keyboard.KEYCODE_SHIFT
	public static final int SOFT_KEYCODE_KB_CNTL_NOLIGHT       = -85;	// Keycode for CNTL_NOLIGHT key
	public static final int SOFT_KEYCODE_KB_META_NOLIGHT       = -87;	// Keycode for META key
	public static final int SOFT_KEYCODE_KB_SYM_NOLIGHT       = -89;	// Keycode for SYM key
	public static final int SOFT_KEYCODE_KB_META               = -86;	// Keycode for META key
	public static final int SOFT_KEYCODE_KB_FUNCTION_NOLIGHT   = -72;	// Keycode for FUNCTION NO LIGHT
	public static final int SOFT_KEYCODE_KB_THSWITCH_NOLIGHT   = -74;	// Keycode for THSWITCH NO LIGHT
	public static final int SOFT_KEYCODE_KB_NUMLOCK_NOLIGHT    = -76;	// Keycode for NUMLOCK NO LIGHT
	public static final int SOFT_KEYCODE_KB_SCRLOCK_NOLIGHT    = -78;	// Keycode for SCRLOCK NO LIGHT
	public static final int SOFT_KEYCODE_KB_SHIFT_NOLIGHT      = -94;	// Keycode for SHIFT_NOLIGHT key
	public static final int SOFT_KEYCODE_KB_CAPSLOCK_NOLIGHT   = -81;	// Keycode for Caps Lock NO LIGHT

	public static final int SOFT_KEYCODE_KB_SYM               = -88;	// Keycode for SYM key
	public static final int SOFT_KEYCODE_KB_ALT_NOLIGHT       = -83;
	public static final int SOFT_KEYCODE_KB_CNTL               = -84;
	public static final int SOFT_KEYCODE_KB_ALT               = -82;
	public static final int SOFT_KEYCODE_KB_CAPSLOCK           = -95;	// Keycode for Caps Lock key
	/**
	 * A key whose first code is either CANCEL value becomes doneKey, which also serves as the
	 * navigation popup key.
	 */
	public static final int SOFT_KEYCODE_KB_CANCEL1            = -4;	// Keycode for CANCEL key
	public static final int SOFT_KEYCODE_KB_CANCEL             = -99;	// Keycode for CANCEL key
	public static final int SOFT_KEYCODE_KB_SETTING            = -98;	// Keycode for SETTING key
	public static final int SOFT_KEYCODE_KB_CANCEL_POPUP       = -97;	// Keycode for CANCEL key
	public static final int SOFT_KEYCODE_KB_ENTER_HARD         = -93;	// Keycode for Enter key
	public static final int SOFT_KEYCODE_KB_NEWLINE            = -96;	// Keycode for New Line key
	public static final int SOFT_KEYCODE_KB_LANGUAGE_SWITCH    = -90;	// Keycode for Language Switch key
	public static final int SOFT_KEYOCDE_HWKB_REMAP            = -3000;

	public static final int SOFT_KEYCODE_DPAD_UP                = -19;
	public static final int SOFT_KEYCODE_DPAD_DOWN              = -20;
	public static final int SOFT_KEYCODE_KB_TXTSELECT          = -252;
	public static final int SOFT_KEYCODE_KB_TXTSELECT_NOLIGHT  = -79;
	public static final int SOFT_KEYCODE_KB_THSWITCH           = -73;
	public static final int SOFT_KEYCODE_KB_FUNCTION           = -71;
	public static final int SOFT_KEYCODE_KB_NUMLOCK          = -75;
	public static final int SOFT_KEYCODE_KB_SCRLOCK          = -77;

	public static final int SOFT_KEYCODE_DPAD_LEFT              = -21;
	public static final int SOFT_KEYCODE_DPAD_RIGHT             = -22;
	public static final int SOFT_KEYCODE_DPAD_LEFTMOST          = -25;
	public static final int SOFT_KEYCODE_DPAD_RIGHTMOST         = -26;

	public static final int SOFT_KEYCODE_TextSelectionOn       = -250;
	public static final int SOFT_KEYCODE_TextSelectionOff      = -251;
	public static final int SOFT_KEYCODE_TextSelectionToggle   = -252;
	public static final int SOFT_KEYCODE_TextSelectionAll      = -253;
	public static final int SOFT_KEYCODE_TextSelectionClearAll = -254;
	public static final int SOFT_KEYCODE_TextSelectionCut      = -255;
	public static final int SOFT_KEYCODE_TextSelectionCutAll   = -256;
	public static final int SOFT_KEYCODE_TextSelectionCopy     = -257;
	public static final int SOFT_KEYCODE_TextSelectionCopyAll  = -258;
	public static final int SOFT_KEYCODE_TextSelectionPaste    = -259;
	public static final int SOFT_KEYCODE_TextSelectionPasteHWKB= -260;
	public static final int SOFT_KEYCODE_VOICE_RECOGNIZED      = -520;


	//===================================================================================
	public static final int SOFT_KEYCODE_KBSplitter_Setting    = -272;	// Keycode for KB Splitter Setting Key
	public static final int SOFT_KEYCODE_NightMode_Toggle_VIA_ADS     = -276;
	public static final int SOFT_KEYCODE_NightMode_Toggle      = -275;	// Keycode for Night Mode ON/OFF Key
	public static final int SOFT_KEYCODE_NightMode_On          = -274;	// Keycode for Night Mode ON Key
	public static final int SOFT_KEYCODE_NightMode_Off         = -273;	// Keycode for Night Mode OFF Key

	public static final int SOFT_KEYCODE_LONGPRESS_OFF         = -2000;
	public static final int SOFT_KEYCODE_KBSplitter_On         = -271;
	public static final int SOFT_KEYCODE_KBSplitter_Off        = -270;

	public static final int SOFT_KEYCODE_DPAD_LEFT_SBar        = -101;
	public static final int SOFT_KEYCODE_DPAD_RIGHT_SBar       = -102;
	public static final int SOFT_KEYCODE_DPAD_LEFTMOST_SBar    = -23;        // for Scroll Bar
	public static final int SOFT_KEYCODE_DPAD_RIGHTMOST_SBar   = -24;        // for Scroll Bar
	public static final int SOFT_KEYCODE_DPAD_LEFT_AND_SHIFT   = -280;
	public static final int SOFT_KEYCODE_DPAD_RIGHT_AND_SHIFT  = -281;

	public static final int SOFT_KEYCODE_HWKB_PASSTHRU         = -2001;
	public static final int SOFT_KEYCODE_FDEL5                 = -104;
	/**
	 * A first code of -105 or -106 makes a key the splitterKey, and -107 makes it the
	 * changeLanguageKey. -106 always enables the splitter; -105 depends on screen width.
	 */
	public static final int SOFT_KEYCODE_DPAD_LEFT_SBar_Splitter           = -105;
	public static final int SOFT_KEYCODE_DPAD_LEFT_SBar_Splitter_AlwaysShow= -106;
	public static final int SOFT_KEYCODE_DPAD_RIGHT_SBar_Change_Language = -107;
	public static final int SOFT_KEYCODE_FDEL4                 = -103;



	public static final int SOFT_KEYCODE_MYKEY_A1             = -201;
	public static final int SOFT_KEYCODE_MYKEY_A2             = -202;
	public static final int SOFT_KEYCODE_MYKEY_A3             = -203;
	public static final int SOFT_KEYCODE_MYKEY_A4             = -204;
	public static final int SOFT_KEYCODE_MYKEY_B1             = -207;
	public static final int SOFT_KEYCODE_MYKEY_B2             = -208;
	public static final int SOFT_KEYCODE_MYKEY_B3             = -209;
	public static final int SOFT_KEYCODE_MYKEY_B4             = -210;
	public static final int SOFT_KEYCODE_MYKEY_C1             = -213;
	public static final int SOFT_KEYCODE_MYKEY_C2             = -214;
	public static final int SOFT_KEYCODE_MYKEY_C3             = -215;
	public static final int SOFT_KEYCODE_MYKEY_C4             = -216;

	/**
	 * The Unicode code point of the multiplication sign; it is positive, unlike the custom codes
	 * above.
	 */
	public static final  int KEYCODE_MULTIPLY = 0x00d7;
	//=========================================================================


	public static final int XSPBarMode_STD = 0;
	public static final int XSPBarMode_Large = 1;
	public static final int XSPBarMode_XLarge = 2;
	/**
	 * These static positions inside popupCharacters are shared by all instances and read by
	 * PopupKey's helpers; the most recent constructor's values apply.
	 */
	private static int followSystemIndex;
	private static int prefsAllowedIndex;
	private static int stickyModeIndex;
	private static int longTapModeIndex;
	private static int reservedIndex;
	private static int labelIndex;

	/**
	 * -200 marks an index that was not found. These initializers run after the base constructor
	 * has parsed the keys, and the constructor's first pass then stores the real positions.
	 */
	private int advPopupSymbolIndex     = -200;
	private int advPopupNumericIndex    = -200;
	private int advPopupNavigationIndex = -200;

	/**
	 * These Key fields carry no initializer. createKeyFromXml fills them during the base
	 * constructor, before this class's field initializers run, so an initializer would erase what
	 * parsing found.
	 */
	private Key advPopupSymbolKey;
	private Key advPopupNumericKey;

	private Key shiftKey;
	private Key capsLockKey;
	private Key enterKey;
	private Key doneKey;
	private Key splitterKey;
	private Key changeLanguageKey;

	private boolean  pendingFlagA = false;
	private boolean  pendingFlagB = false;
	/**
	 * spaceKeyCount and keyCreatedCount are counted up during parsing inside the base constructor,
	 * then set back to their initial values by these initializers once it returns.
	 */
	private int      spaceKeyCount = 0;
	private int      spareCounter = 1;
	private int      keyCreatedCount = 0;

	/**
	 * Each mask is an OR of the modifier masks from the constructor's first pass, plus defaults
	 * for modifiers the layout lacks. The meta_getKBMMProfile getters expose them.
	 */
	private int allModifierMask;
	private int maskNoShiftNoCapsLock;
	private int followSystemMask;
	private int stickyOnceMask;
	private int stickyLockMask;
	private int stickyTwiceLockMask;
	private int longTapLockMask;
	private int longTapCodeHasMask;
	private int prefsAllowedMask;
	/**
	 * Parallel arrays of equal length: popupKeyIndexes[i] is the key index whose mask is
	 * modifierMasks[i]. Both stay null when no key has flag bit 2.
	 */
	int[] popupKeyIndexes;
	int[] modifierMasks;
	/**
	 * Built on the first call to getListKeys and reused after that.
	 */
	private Key[] keyListCache;
	private boolean isHoneycombOrUp;
	private Key spaceKey;
	/**
	 * Captured during parsing, used once by the constructor to resize the space bar, then cleared.
	 */
	private Key keyBeforeSpace;   //for XSPBar Large/XLarge
	private Key keyAfterSpace;	 //for XSPBar Large/XLarge
	private int firstKeyHeight;
	/**
	 * Read by createKeyFromXml during parsing, so it must be set before construction; every
	 * newInstance overload sets it. The constructor copies it into mIsUseArabicOnThKb so newCopy
	 * can repeat it.
	 */
	protected static boolean PREFS_LoadKBWithArabicOnTH = false;
	/**
	 * Row-height override read by createRowFromXml. A value of 0 or less means the orientation
	 * preference is used.
	 */
	private static float ratioXHighOverride;
	/**
	 * One cached whole-view bitmap for the unshifted state and one for the shifted state;
	 * setWholeViewCache and getWholeViewCache choose between them by isShifted().
	 */
	protected Bitmap mWholeViewCacheReleaseX = null;
	protected Bitmap mWholeViewCacheShiftedX = null;
	protected final boolean mIsUseArabicOnThKb;
	protected final boolean mIAmSymbolKB;
	protected final boolean mIAmAdvEng2;
	protected final int mXSPBarMode;
	protected final int mWidthRequest;
	private final int resourceId;
	/**
	 * The override in effect during this build, 0 when there was none. newCopy passes it back so a
	 * copy gets the same row heights.
	 */
	protected final float mRatioXHightOverrided_Inflated;
	/**
	 * Kept for newCopy and for the splitter and language checks.
	 */
	protected final Context CONTEXT;



	//================================================================
	public ThaiKeyboard(Context context, int layoutTemplateResId, int isXSPBarLargeOrXLarge,
						boolean iAmSymbolKB, boolean iAmAdvEng2
			, int widthRequest, int heightRequest
	)
	{
		// The base constructor parses the XML and calls createRowFromXml and createKeyFromXml for
		// each row and key before any line below runs.
		super( context, layoutTemplateResId, 0, widthRequest, heightRequest );
		CONTEXT = context;
		resourceId = layoutTemplateResId;
		mXSPBarMode = isXSPBarLargeOrXLarge;
		mWidthRequest = widthRequest;
		mIAmAdvEng2 = iAmAdvEng2;

		WindowManager mWindowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
		Display mDefaultDisplay = mWindowManager.getDefaultDisplay();
		isHoneycombOrUp = ThaiKeyboard_9420.PREFS_IAmOnHoneyCombAndUp;
		// Choose where the per-key fields sit in popupCharacters: positions 4..9 on Honeycomb and
		// up, 10..15 otherwise.
		followSystemIndex   = ( isHoneycombOrUp ? 4 : 10 );
		prefsAllowedIndex   = ( isHoneycombOrUp ? 5 : 11 );
		stickyModeIndex     = ( isHoneycombOrUp ? 6 : 12 );
		longTapModeIndex    = ( isHoneycombOrUp ? 7 : 13 );
		reservedIndex      =  ( isHoneycombOrUp ? 8 : 14 );
		labelIndex          = ( isHoneycombOrUp ? 9 : 15 );

		final List<Key> keys = getKeys();
		final int n = keys.size();
		allModifierMask = 0;
		maskNoShiftNoCapsLock = 0;
		followSystemMask = 0;
		stickyOnceMask = 0;
		stickyLockMask = 0;
		stickyTwiceLockMask = 0;
		longTapLockMask = 0;
		prefsAllowedMask = 0;
		longTapCodeHasMask = 0;
		// Staging buffers for keys with flag bit 2. iAdvKey indexes them without a bound check, so
		// a layout may flag at most 20 such keys.
		int[] indexBuff = new int[ 20 ];
		int[] maskBuff = new int[ 20 ];
		Arrays.fill( indexBuff, -1 );
		Arrays.fill( maskBuff, 0 );

		//------------------------------------ Pass 1: for count and fill maskParam
		int iAdvKey = 0;
		for( int i = 0; i < n; i++ )
		{
			// The cast holds because createKeyFromXml creates every key as a PopupKey.
			final PopupKey key = (PopupKey ) keys.get(i);
			// Identity comparison with keys captured during parsing gives the list positions of
			// the three advanced popup keys.
			if( key == doneKey )
			{	advPopupNavigationIndex = i;
			}
			else
			{
				if( key == advPopupSymbolKey )
					advPopupSymbolIndex = i;
				else
				{
					if( key == advPopupNumericKey )
						advPopupNumericIndex = i;
				}
			}
			if( key.modifier )
			{
				final CharSequence cc = key.popupCharacters;
				// Only modifier keys whose popupCharacters begin with the 0xFFFF marker, and whose
				// char 3 has bit 0 set, contribute masks.
				if( cc != null  &&  PopupKey.isSpecialMarker( cc ) )
				{
					if( PopupKey.hasFlagBit0( cc) )
					{
						char c1 = cc.charAt(1);
						char c2 = cc.charAt(2);
						// 0xFFFF in either half stands for 0, so a half can be left empty. For
						// example, c1 = 0xFFFF and c2 = 0x0010 give 0x00000010, while c1 = 0x0002
						// and c2 = 0x0010 give 0x00020010.
						if( c1 == 0xFFFF )
							c1 = 0;
						if( c2 == 0xFFFF )
							c2 = 0;
						int shiftedMask = ((int ) c2 ) | (((int )c1 ) << 16);
						key.popupMask = shiftedMask;
						allModifierMask |= shiftedMask;
						if( PopupKey.isFollowSystem( cc) )
							followSystemMask |= shiftedMask;
						// The sticky modes exclude each other: a key's mask enters at most one
						// sticky mask, and any value other than 2, 3 or 4 adds to none.
						int stickyMode = PopupKey.getStickyMode( cc );
						if( stickyMode == 2 ) // once
							stickyOnceMask |= shiftedMask;
						else
						{
							if( stickyMode == 3 )   // lock
								stickyLockMask |= shiftedMask;
							else
							{
								if( stickyMode == 4 )	// twice lock
									stickyTwiceLockMask |= shiftedMask;
							}
						}
						if( PopupKey.isPrefsAllowed( cc ) )
							prefsAllowedMask |= shiftedMask;
						// A long-tap mode of 2 adds the mask to the lock mask and a mode above 2
						// to the code mask; 0 or 1 adds to neither.
						if( PopupKey.getLongTapMode( cc ) == 2 )
							longTapLockMask |= shiftedMask;
						else
						{
							// longTapMode > 2 carries a keycode
							if( PopupKey.getLongTapMode( cc ) > 2 )
								longTapCodeHasMask |= shiftedMask;
						}
						// Keys flagged with bit 2 are recorded so meta_isModifierExistedInKBLayout
						// can map a mask back to its key index.
						if( PopupKey.hasFlagBit2( cc) )
						{
							maskBuff [iAdvKey] = shiftedMask;
							indexBuff[iAdvKey++] = i;
						}
					}   //if( PopupKey.hasFlagBit0( cc) )
				}   //if( cc != null  &&  PopupKey.isSpecialMarker(cc) )
			}   //  if( key.modifier )

		}   //for( int i = 0; i < n; i++ )

		//------------------- Pass 2: for fill keyIndexesParam.
		if( iAdvKey > 0 )
		{
			// Copies only the filled part of the buffers into arrays of exact size.
			popupKeyIndexes = new int[ iAdvKey ];
			modifierMasks = new int[ iAdvKey ];
			for( int i = 0; i < iAdvKey; i++ )
			{
				modifierMasks[i] = maskBuff[i];
				popupKeyIndexes[i] = indexBuff[i];
			}
		}
		//------------------------- define allModifierMask, followSystemMask etc. for modifiers missing from the layout
		{
			// When no layout key supplies shift, a symbol keyboard treats shift as sticky lock;
			// any other keyboard treats it as sticky twice-lock that preferences may change.
			if( (allModifierMask & KeyEvent.META_SHIFT_ON ) == 0 )
			{
				if( iAmSymbolKB == true )
				{
					allModifierMask     |= KeyEvent.META_SHIFT_ON;
					stickyLockMask      |= KeyEvent.META_SHIFT_ON;
				}
				else
				{
					allModifierMask     |= KeyEvent.META_SHIFT_ON;
					stickyTwiceLockMask |= KeyEvent.META_SHIFT_ON;
					prefsAllowedMask    |= KeyEvent.META_SHIFT_ON;
				}
			}
			// add_caps_lock gathers both caps lock and the Thai meta bit when each is missing, so
			// both get sticky lock in a single step.
			int add_caps_lock = 0;
			if( (allModifierMask & KeyEvent.META_CAPS_LOCK_ON ) == 0 )
				add_caps_lock = KeyEvent.META_CAPS_LOCK_ON;
			if( (allModifierMask & TKB_HWKeyboard.HWKB_METAMask_META_THAI_ON ) == 0 )
				add_caps_lock |= TKB_HWKeyboard.HWKB_METAMask_META_THAI_ON;
			if( add_caps_lock != 0 )
			{
				allModifierMask   |= add_caps_lock;
				stickyLockMask    |= add_caps_lock;
			}
			// A missing sym modifier becomes sticky lock and allowed by preferences.
			if( (allModifierMask & KeyEvent.META_SYM_ON ) == 0 )
			{
				allModifierMask   |= KeyEvent.META_SYM_ON;
				stickyLockMask    |= KeyEvent.META_SYM_ON;
				prefsAllowedMask  |= KeyEvent.META_SYM_ON;
			}
			// Remove shift and caps lock from the full mask. For example, a full mask of shift,
			// caps lock and sym leaves only the sym bit.
			maskNoShiftNoCapsLock =
					(int ) (allModifierMask & (~KeyEvent.META_SHIFT_ON) & (~KeyEvent.META_CAPS_LOCK_ON));
		}
		//----------------### section to calculate ModifierKeyArray, End

		//------------------------- widen the space key for XSPBar Large/XLarge
		if( spaceKey != null  &&  keyAfterSpace != null )
		{
			// Large merges the key after the first space into it. XLarge also merges the key
			// before it and moves the space bar to that key's position. For example, before = 60
			// px at x = 100, space = 200 px at x = 160 and after = 60 px gives 260 px for Large,
			// and 320 px at x = 100 for XLarge. Merged keys keep their entries but get width 0.
			if( mXSPBarMode == XSPBarMode_Large )
			{
				spaceKey.width += keyAfterSpace.width;
				keyAfterSpace.width = 0;
			}
			else if( mXSPBarMode == XSPBarMode_XLarge  &&  keyBeforeSpace != null )
			{
				spaceKey.width += keyAfterSpace.width;
				keyAfterSpace.width = 0;
				spaceKey.x = keyBeforeSpace.x;
				spaceKey.y = keyBeforeSpace.y;
				spaceKey.width += keyBeforeSpace.width;
				keyBeforeSpace.width = 0;
			}
		}
		// These fields serve only the step above, so after construction they are always null.
		spaceKey = null;
		keyBeforeSpace = null;
		keyAfterSpace = null;
		if( keys != null )
		{
			// The first key's height, with 20 used when it is 0. keys.get(0) needs at least one
			// key in the layout.
			final PopupKey kf = (PopupKey ) keys.get(0);
			if( kf != null )
				firstKeyHeight = kf.height;
			if( firstKeyHeight == 0 )
				firstKeyHeight = 20;
		}

		// Copy the static settings used for this build so newCopy can reproduce them after the
		// statics change.
		mIsUseArabicOnThKb = PREFS_LoadKBWithArabicOnTH;
		mIAmSymbolKB = iAmSymbolKB;
		mRatioXHightOverrided_Inflated = ratioXHighOverride;

		// Run these checks only after parsing has captured the keys; the enable or disable
		// decision is handed to CodeVariant's repository.
		if (splitterKey != null)
			onPerform_CheckKey_Splitter(CONTEXT, splitterKey);
		if (changeLanguageKey != null)
			onPerform_CheckKey_ChangeLanguage(CONTEXT, changeLanguageKey);

	}	//public ThaiKeyboard( Context context,


	//---------------------------------------------
	protected static float getRatioXHigh()
	{
		// An override above 0 wins: 1.2 returns 1.2, while 0 falls back to the landscape or
		// portrait preference, chosen by ThaiKeyboard_9420.IsInLandscapeMode.
		if (ratioXHighOverride > 0)
			return ratioXHighOverride;

		return (ThaiKeyboard_9420.IsInLandscapeMode
				?
				ThaiKeyboard_9420.PREFS_KBLayout_XHighRatioActive_Landscape
				:
				ThaiKeyboard_9420.PREFS_KBLayout_XHighRatioActive_Portrait );
	}


	//------------------------------------------------------
	final public static int getWidthKbSplitterMiddleAllowed_Min(Context context)
	{
		// At 10 px per mm: (int)(0.85 × 510) = 433 px.
		return (int) (PREFS_RatioWidthMinForSplitMiddle * getWidthKbSplitterSideWayAllowed_Min(context));
	}

	//------------------------------------------------------
	final public static int getWidthKbSplitterSideWayAllowed_Min(Context context)
	{
		// At 10 px per mm: (int)(10 × 51) = 510 px.
		return (int) (DimenX.dimen_GetSize1mm(context) * PREFS_WidthMinForSplitter_InMM);
	}

	final public static int getWidthMiddle_Min(Context context)
	{
		// At 10 px per mm: 40 px.
		return (int) (DimenX.dimen_GetSize1mm(context) * 4.0f);
		// 4mm is the minimum size of the middle (between the split sides)
	}

	//-------------------------------------------------------------
	public static ThaiKeyboard newInstance(Context context, int resId
			, float heightRatio, int xSPBarMode
			, boolean useArabicLettersOnTh
			, boolean iAmSymbolKB
			, boolean iAmAdvEng2
			, int widthRequest
	)
	{
		// Set the Arabic flag before construction, because parsing reads it inside the
		// constructor.
		setArabicOnThaiKB(useArabicLettersOnTh);

		Resources res = context.getResources();
		// The height passed in is always the display's full pixel height; row heights come from
		// the ratio applied in createRowFromXml.
		int heightRequest = res.getDisplayMetrics().heightPixels;

		// A ratio of 0 or less means no override, so rows use the orientation preference.
		if (heightRatio > 0)
			setRatioXHighOverrided(heightRatio);
		else
			setRatioXHighOverrided_Reset();

		ThaiKeyboard keyboard = new ThaiKeyboard(context, resId
				, xSPBarMode, iAmSymbolKB, iAmAdvEng2, widthRequest, heightRequest);

		// Clearing the override keeps this ratio from reaching later keyboards built without one.
		setRatioXHighOverrided_Reset();

		return keyboard;
	}

	public static ThaiKeyboard newInstance(Context context, int resId
			, int xSPBarMode, boolean useArabicLettersOnTh, boolean iAmSymbolKB)
	{
		// Uses the display's full width and height, no height override, and not the AdvEng2
		// variant.
		setArabicOnThaiKB(useArabicLettersOnTh);

		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;

		setRatioXHighOverrided_Reset();

		ThaiKeyboard keyboard = new
				ThaiKeyboard(context, resId, xSPBarMode, iAmSymbolKB, false, width, height);
		return keyboard;
	}

	public static ThaiKeyboard newInstance(Context context, int resId
			, int xSPBarMode, boolean useArabicLettersOnTh, boolean iAmSymbolKB, int widthRequest)
	{
		// Same as above, but with the caller's width.
		setArabicOnThaiKB(useArabicLettersOnTh);

		Resources res = context.getResources();
		int heightRequest = res.getDisplayMetrics().heightPixels;

		setRatioXHighOverrided_Reset();

		ThaiKeyboard keyboard = new
				ThaiKeyboard(context, resId, xSPBarMode, iAmSymbolKB, false, widthRequest, heightRequest);
		return keyboard;
	}

	//----------------------------------------------
	public static ThaiKeyboard newInstance(Context context
			, ThaiKeyboardInfo.KeyboardSpec ks)
	{
		// Width 0 makes the next overload use the display width.
		return newInstance(context, ks, 0);
	}

	public static ThaiKeyboard newInstance(Context context
			, ThaiKeyboardInfo.KeyboardSpec ks
			, int widthRequest)
	{
		// Zero or negative widths fall back to the display's pixel width.
		if (widthRequest <= 0)
		{
			Resources res = context.getResources();
			widthRequest = res.getDisplayMetrics().widthPixels;
		}

		// The KeyboardSpec fields map one-to-one onto the full newInstance; an
		// xHeightScalingComputed of 0 or less means no height override.
		ThaiKeyboard tkb = newInstance(context, ks.xResId
				, ks.xHeightScalingComputed, ks.xXSPBarMode, ks.xUseArabicOnThKb
				, ks.xIAmSymbolKb, ks.xIAmAdvEng2Kb, widthRequest);
		return tkb;
	}


	//===========================================================
	protected final static void setArabicOnThaiKB(boolean bOn) { PREFS_LoadKBWithArabicOnTH = bOn; }
	protected static void setRatioXHighOverrided(float ratio) { ratioXHighOverride = ratio; }
	protected static void setRatioXHighOverrided_Reset() { setRatioXHighOverrided(0); }
	//=============================================================

	//------------------------------------------------------
	public static final boolean zUitls_EvalueToUseSplitMiddle(Context context, int widthRequest)
	{
		// True when the width is strictly more than two side minimums plus the gap. At 10 px per
		// mm the threshold is 2 × 433 + 40 = 906 px, so 1080 px returns true and 906 px returns
		// false.
		return( widthRequest
				>
				getWidthKbSplitterMiddleAllowed_Min(context) * 2 + getWidthMiddle_Min(context) );
	}


	//------------------------------------------------------
	public static final boolean zUtils_CheckToEnable_KeySplit(Context context)
	{
		// Portrait needs only more than one sideways minimum (510 px at 10 px per mm); landscape
		// uses the stricter split-middle rule.
		if( Utilz.isInPortraitMode(context) )
		{
			int minWidth = getWidthKbSplitterSideWayAllowed_Min(context);

			return (DimenX.dimen_GetDeviceWidthInPixel_Current(context) > minWidth);
		}
		else
		{
			return zUitls_EvalueToUseSplitMiddle(context, DimenX.dimen_GetDeviceWidthInPixel_Current(context));
		}
	}

	//========================================================
	public boolean amIAdvPopupKeyIndex( int keyIndex )
	{
		// Compares with the three positions set by the constructor's first pass.
		return(	keyIndex == advPopupNavigationIndex
				|| keyIndex == advPopupSymbolIndex
				|| keyIndex == advPopupNumericIndex );
	}


	@Override protected PopupKey createKeyFromXml( Resources res, Row parent
				, int x, int y, XmlResourceParser parser)
	{
		// Called by the base class for each key in XML order during its constructor, so static
		// settings must already be in place.
		final PopupKey key = new PopupKey( res, parent, x, y, parser );

		//------------------------------- NOTE: Thai digits -> Arabic digits
		final int[] codesKey = key.codes;
		// With the Arabic flag on, Thai digits in the codes and in the label become ASCII digits;
		// the key's codes array is changed in place.
		if( codesKey != null  &&  codesKey.length > 0  &&  PREFS_LoadKBWithArabicOnTH )
		{
			for( int i = codesKey.length - 1; i >= 0; i-- )
			{
				int codeKey = codesKey[i];

				// Subtracting 0xE20 maps the block onto ASCII digits: 0xE55 becomes 0x35.
				if( codeKey >= 0xE50  &&  codeKey <= 0xE59 )        // '๐'..'๙'
				{
					codesKey[i] = (codeKey -= 0xE20 );
				}
			}

			// A null label is appended as the text "null", which holds no Thai digit, so a null
			// label stays null.
			StringBuilder sb = new StringBuilder( "" );
			sb.setLength( 0 );
			sb.append( key.label );
			int iStart = sb.length() - 1;				//NOTE: buff from the last

			boolean bfound = false;
			for( int i = iStart; i >= 0; i-- )
			{
				int cc = sb.charAt( i );
				if( cc >= 0xE50  &&  cc <= 0xE59 )        // '๐'..'๙'
				{
					// 0xE50 '๐' - 0xE20 = '0'
					cc -= 0xE20;
					sb.replace( i, i+1, String.valueOf((char ) cc) );
					bfound = true;
				}
			}   //for( int i = iStart; i >= 0; i-- )

			// The label is replaced only when a digit changed; otherwise the original object
			// stays.
			if( bfound )
			{
				key.label = sb.toString();
			}

		}



		//--------------------------
		final int codeKey0 = key.codes[0];
		if( codeKey0 == 10 )
			enterKey = key;
		else
		{
			if( codeKey0 == SOFT_KEYCODE_KB_CANCEL || codeKey0 == SOFT_KEYCODE_KB_CANCEL1 )
				doneKey = key;
			else
			{
				if( codeKey0 == SOFT_KEYCODE_KB_CAPSLOCK )
					capsLockKey = key;
				else
				{
					if( codeKey0 == -1 )
						shiftKey = key;
					else
					{
						// Only keys with exactly two codes, '@' then '#' or '.' then ',', qualify
						// as advanced popup keys.
						if( key.codes.length == 2  &&  codeKey0 == '@'  &&  key.codes[1] == '#' )
							advPopupSymbolKey = key;
						else
						{
							if( key.codes.length == 2  &&  codeKey0 == '.'  &&  key.codes[1] == ',' )
								advPopupNumericKey = key;
							else
							{

								if( codeKey0 == SOFT_KEYCODE_DPAD_LEFT_SBar_Splitter
										|| codeKey0 == SOFT_KEYCODE_DPAD_LEFT_SBar_Splitter_AlwaysShow )
									splitterKey = key;
								else
								{
									if( codeKey0 == SOFT_KEYCODE_DPAD_RIGHT_SBar_Change_Language )
										changeLanguageKey = key;
								}
							}
						}
					}
				}
			}
		}

		// Until the first space arrives, each key overwrites keyBeforeSpace, so it ends as the
		// last key before that space, possibly in an earlier row. The key right after the first
		// space becomes keyAfterSpace; later spaces are ignored. For example, keys A, B, space, C
		// give before = B and after = C.
		if( spaceKeyCount == 0 )
		{
			if( codeKey0 != 32 )        // space
				keyBeforeSpace = key;
			else
			{
				spaceKey = key;
				spaceKeyCount++;
			}
		}
		else if( spaceKeyCount == 1 )
		{
			keyAfterSpace = key;
			spaceKeyCount++;
		}

		keyCreatedCount++;
		return( key );
	}	//@Override protected PopupKey createKeyFromXml( Resources res, Row parent



	@Override
	protected Row createRowFromXml(Resources res, XmlResourceParser parser)
	{
		ThaiRow rr = new ThaiRow(res, this, parser);

		// This runs during the base constructor, before the constructor body, so it sees the
		// static override that newInstance set.
		float activeRatio = getRatioXHigh();
		// Row height scales with the active ratio and truncates to int. For example,
		// 100 px × 1.15 gives 115. The height override, when set, takes the place of the orientation's ratio.
		rr.defaultHeight = (int ) (rr.defaultHeight * activeRatio);

		return( rr );
	}


	//------------------------------------------------
	public void freeAllBMPs()
	{
		// Each cached bitmap is recycled and its field cleared; a bitmap that is already recycled
		// stays referenced.
		if( mWholeViewCacheReleaseX != null )
		{
			if (!mWholeViewCacheReleaseX.isRecycled())
			{
				mWholeViewCacheReleaseX.recycle();
				mWholeViewCacheReleaseX = null;
			}
		}

		if( mWholeViewCacheShiftedX != null )
		{
			if( !mWholeViewCacheShiftedX.isRecycled() )
			{
				mWholeViewCacheShiftedX.recycle();
				mWholeViewCacheShiftedX = null;
			}
		}
	}


	//----------------------------------------------------
	public int getAdvPopupKeyIndexMatrixOrder( int keyIndex )
	{
		// Fixed order: navigation 0, symbol 1, numeric 2, any other index 3.
		if( keyIndex == advPopupNavigationIndex )
			return 0;
		if( keyIndex == advPopupSymbolIndex )
			return 1;
		if( keyIndex == advPopupNumericIndex )
			return 2;
		return 3;
	}


	//--------------------------------------------
	public int getFirstKeyHeight() {
		return firstKeyHeight;
	}



	//-------------------------------------------------
	@Override public int getHeight() { return super.getHeight(); }


	//-------------------------------------------------
	public Key getKeyAdvPopupNavigation() { return doneKey; }
	public Key getKeyAdvPopupNumeric() { return advPopupNumericKey; }
	public Key getKeyAdvPopupSymbol() { return advPopupSymbolKey; }
	public Key getKeyCapsLockWithLockLight_Physical() { return capsLockKey; }


	//-------------------------------------------------
	@Override protected int getKeyHeight() { return( super.getKeyHeight() ); }


	//-------------------------------------------------
	public int getKeyIndexAdvPopupNavigation() { return advPopupNavigationIndex; }
	public int getKeyIndexAdvPopupNumeric() { return advPopupNumericIndex; }
	public int getKeyIndexAdvPopupSymbol() { return advPopupSymbolIndex; }

	//-------------------------------------------------
	public final int getKeyIndexFromReverseIndex( int index ) {
		// Maps a position in popupKeyIndexes to a key index; the array must be non-null and index
		// within its length.
		return popupKeyIndexes[index];
	}

	public Key getKeyKBDone() { return doneKey; }

	public Key getKeyShiftWithLockLight_Physical() { return shiftKey; }


	//-------------------------------------------------
	public Key[] getListKeys()
	{
		// Built once from getKeys(); later changes to the key list are not reflected in the cached
		// array.
		if (keyListCache == null)
		{
			List<Key> keys = getKeys();
			int n = keys.size();
			keyListCache = new Key[n];
			for( int i = 0; i < n; i++ )
			{
				keyListCache[i] = keys.get(i);
			}
		}
		return keyListCache;
	}


	//--------------------------------------------
	protected final int getResId() {
		return resourceId;
	}


	//-------------------------------------------------
	public Bitmap getWholeViewCache( int tabId, int[] tabPositions
								 , float vertOffset, int changedRow, Drawable divider
								 , int rowHeight, int rowTop, float density, int shadowR )
	{
		// None of the parameters are used; only the shift state picks the cache, and it is null if
		// nothing has been stored for that state.
		if( super.isShifted() )
			return mWholeViewCacheShiftedX;

		return( mWholeViewCacheReleaseX );
	}

	public int getWidthRequested() { return mWidthRequest; }


	//-------------------------------------------------------
	public final int meta_getKBMMProfile_MaskAll() { return allModifierMask; }

	//----------------------------------------------
	public final int meta_getKBMMProfile_MaskAll_NoShiftNoCapsLock()
	{
		return maskNoShiftNoCapsLock;
	}

	//----------------------------------------------
	public final int meta_getKBMMProfile_MaskFollowSystem()
	{
		return followSystemMask;
	}

	//----------------------------------------------
	public final int meta_getKBMMProfile_MaskLongTapCodeHas()
	{
		return longTapCodeHasMask;
	}

	//----------------------------------------------
	public final int meta_getKBMMProfile_MaskLongTapLock()
	{
		return longTapLockMask;
	}

	//----------------------------------------------
	public final int meta_getKBMMProfile_MaskPrefsAllowed()
	{
		return prefsAllowedMask;
	}

	//----------------------------------------------
	public final int meta_getKBMMProfile_MaskStickyLock()
	{
		return stickyLockMask;
	}

	//----------------------------------------------
	public final int meta_getKBMMProfile_MaskStickyOnce()
	{
		return stickyOnceMask;
	}

	//----------------------------------------------
	public final int meta_getKBMMProfile_MaskStickyTwiceLock()
	{
		return stickyTwiceLockMask;
	}

	public final int[] meta_getModifierMaskList() { return modifierMasks; }

	//-------------------------------------------------------
	public int meta_isModifierExistedInKBLayout(int flagmask )
	{
		// Returns -2 when no bit of flagmask is known to this layout. Otherwise it returns the key
		// index whose mask equals flagmask exactly, or -1. For example, the default sym bit added
		// when no key supplies it gives -1.
		if( (allModifierMask & flagmask) == 0 )
			return -2;
		// modifier is "exist in kblayout"
		if( modifierMasks != null )
		{
			int n = modifierMasks.length;
			for( int i = 0; i < n; i++ )
			{
				// The match must be exact: a key mask of 0x3 does not match a query of 0x1.
				if( modifierMasks[i] == flagmask )
					return popupKeyIndexes[i];
			}
		}
		return( -1 );       //meaning allowed however, keyIndex is not found
	}


	//------------------------------------------------------
	public ThaiKeyboard newCopy()
	{
		// -1 makes newCopy use the width this keyboard was built with.
		return newCopy( -1 );
	}

	//------------------------------------------------------
	public ThaiKeyboard newCopy(int widthRequest)
	{
		if (widthRequest <= 0)
			widthRequest = getWidthRequested();

		// Rebuilds from the same resource and settings. A stored ratio of 0 resets the override,
		// and the height comes from the current display.
		ThaiKeyboard tkb = newInstance(CONTEXT, getResId()
				, mRatioXHightOverrided_Inflated, mXSPBarMode, mIsUseArabicOnThKb
				, mIAmSymbolKB, mIAmAdvEng2, widthRequest);
		return tkb;
	}

	//---------------------------------------------------
	protected void onPerform_CheckKey_ChangeLanguage(Context context, final Keyboard.Key splitterKey)
	{
		// The key passed here is changeLanguageKey, despite the parameter name.
		CodeVariant.getVariantRepo().onPerform_CheckKey_ChangeLanguage_Extra(context, splitterKey);
	}

	protected void onPerform_CheckKey_Splitter(final Context context, final Keyboard.Key splitterKey)
	{
		boolean toEnable;

		// The AlwaysShow code forces enabling; the plain splitter code depends on screen width and
		// orientation.
		int codeKey0 = splitterKey.codes[0];
		if( codeKey0 == ThaiKeyboard.SOFT_KEYCODE_DPAD_LEFT_SBar_Splitter_AlwaysShow )
		{
			toEnable = true;
		}
		else
		{
			toEnable = zUtils_CheckToEnable_KeySplit(context);
		}

		CodeVariant.getVariantRepo().
				onPerform_CheckKey_Splitter_Extra(context, splitterKey, toEnable);
	}


	//-------------------------------------------------------
	@Override protected void setKeyHeight( int height ) { super.setKeyHeight( height ); }



	//-------------------------------------------------
	public boolean setWholeViewCache( Bitmap wholeCache )
	{
		// The slot follows the current shift state. The previous bitmap in that slot is recycled
		// unless it is already recycled. The method always returns true.
		if( super.isShifted() )
		{
			if( mWholeViewCacheShiftedX != null )
			{
				if( ! mWholeViewCacheShiftedX.isRecycled() )
				{
					mWholeViewCacheShiftedX.recycle();
					mWholeViewCacheShiftedX = null;
				}
			}
			// Stores whatever Bitmap.createBitmap(wholeCache) returns.
			mWholeViewCacheShiftedX = Bitmap.createBitmap( wholeCache );
		}
		else
		{
			if( mWholeViewCacheReleaseX != null )
			{
				if( ! mWholeViewCacheReleaseX.isRecycled() )
				{
					mWholeViewCacheReleaseX.recycle();
					mWholeViewCacheReleaseX = null;
				}
			}
			mWholeViewCacheReleaseX =  Bitmap.createBitmap( wholeCache );
		}

		return( true );
	}	//public boolean setWholeViewCache( Bitmap wholeCache )


	//------------------------------------------------------
	static final class ThaiRow extends Row
	{
		/**
		 * A plain Row subclass; createRowFromXml scales its defaultHeight after this constructor
		 * returns.
		 */
		public ThaiRow( Resources res, ThaiKeyboard parentKB, XmlResourceParser parser )
		{
			super( res, parentKB, parser );
		}

	}	//static final class ThaiRow extends Row

}
