package com.gartano.android.thaikeyboard9420pro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.inputmethodservice.InputMethodService;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;

import com.gartano.android.engine_r5.FontRenderProperty_WithPersistence;
import com.gartano.android.tkb_components.ControllerAtMyApp;
import com.gartano.android.tkb_components.PermissionRequesterHelper;
import com.gartano.android.tkb_components.TokenAtMyKey;
import com.gartano.android.tkb_components.UtilzTkb;
import com.gartano.android.utilities.DimenX;
import com.gartano.android.utilities.UtilzFile;

import java.util.ArrayList;
import java.util.List;

/** Thai Keyboard 9420's Input Method Service<br>
 *  1. Hold the keyboard settings (statics, read by the setting screens too)<br>
 *  2. Build the input view (ThaiKeyboardViewNew_R510) and the candidate bar (CandidateViewX)<br>
 *  3. Turn the soft keys into text on the current InputConnection<br>
 *  4. Word suggestions through TKB9420DicLoader<br>
 *  5. Hardware keyboards through TKB_HWKeyboard */
public class ThaiKeyboard_9420 extends InputMethodService implements ThaiKeyboardViewNew.OnKeyboardActionListener {

	// ============================================== Orientation & Device Size ==============================================
	public static boolean IsInLandscapeMode = false;
	/** Pixels in 30 mm; the service measures it again when it starts. */
	public static int m30mmSize = (int) (Resources.getSystem().getDisplayMetrics().xdpi * 30f / 25.4f);
	public static int mDeviceSize_InchTimeTen = (int) (10 * Math.hypot(
			Resources.getSystem().getDisplayMetrics().widthPixels / Resources.getSystem().getDisplayMetrics().xdpi,
			Resources.getSystem().getDisplayMetrics().heightPixels / Resources.getSystem().getDisplayMetrics().ydpi));

	// ============================================== Layout & Geometry ==============================================
	public static float PREFS_KBLayout_XHighRatioActive_Portrait = 1f;
	public static float PREFS_KBLayout_XHighRatioActive_Landscape = 1f;
	public static float PREFS_KBHeightScaling = 1f;
	public static float PREFS_KBHeightScalingLand = 1f;
	public static char PREFS_KBHeight = 'g';
	public static char PREFS_KBHeightLand = 'g';
	/** Layout codes are stored as letters counted from 'E'; 0 ('E') is the standard layout. */
	public static int layoutCodeThaiLandscape = 'H' - 'E';	// Prefs9420TKBLayoutEng
	public static int layoutCodeThaiPortrait = 'K' - 'E';	// Prefs9420TKBLayoutTha
	public static int gestureStartX = 'H' - 'E';			// Prefs9420TKBLayoutLandEng
	public static int gestureStartY = 'G' - 'E';			// Prefs9420TKBLayoutLandTha
	public static int layoutSymOffset = 3;
	public static int defaultShakeCount = 0;
	public static char PREFS_SpaceBarSize = ThaiKeyboardInfo.PREFS_SpaceBarSize_Default;
	/** Arabic digits on the Thai keyboards (Prefs9420TKBUseArabicOnThaiKB). */
	public static boolean hardwareKeyboardShown = false;
	/** Layout slot + 1: 1 En, 2 En shift, 3 Th, 4 Th shift, 5 sym, 6 sym shift, 7 phone. */
	public static int keyboardLayoutIndex = 1;
	public static boolean PREFS_OverlappedSplitKb = false;
	public static boolean thaiSwitcherEnabled = true;
	/** Setting screens talk Thai. */
	public static boolean mFlagT = true;

	// ============================================== Skin & Fonts ==============================================
	public static char PREFS_Skin = 'a';
	public static char PREFS_Skin_Popup = 'a';
	public static char PREFS_KeyCornerStyle = 'c';
	public static char PREFS_CanBarColor = 'a';
	public static char PREFS_FontColorUpper1 = 'a';
	public static char PREFS_FontColorUpper2 = 'a';
	public static char PREFS_FontHeight = 'e';
	public static char PREFS_FontHeightLand = 'd';
	public static final char PREFS_FontHeightCandidateView_Default = 'f';
	public static char PREFS_FontHeightCandidateView = PREFS_FontHeightCandidateView_Default;
	public static char PREFS_PreviewTextScaling = 'f';
	public static boolean PREFS_Skin_ModeFlat = true;
	public static boolean PREFS_UseDeviceFont = false;
	public static final boolean PREFS_IAmOnHoneyCombAndUp = Build.VERSION.SDK_INT >= 11;
	public static final boolean PREFS_IAmOnICSAndUp = Build.VERSION.SDK_INT >= 14;
	/** Colours of the upper characters, indexed by PREFS_FontColorUpper1/2 - 'a'. */
	public static int[] mFontColorMatrixUpper = {
		0xFF888888, 0xFF000000, 0xFFFFFFFF, 0xFFCC0000, 0xFF008800, 0xFF0000CC, 0xFFCC8800, 0xFF880088
	};
	public static boolean cacheRebuildPending = false;

	// ============================================== Feedback ==============================================
	public static boolean vibrationEnabled = true;
	public static boolean vibrateOn = true;
	public static final Long PREFS_VibrationS = 15L;
	public static final Long PREFS_VibrationM = 30L;
	public static final Long PREFS_VibrationL = 50L;
	public static final Long PREFS_VibrationXL = 80L;
	public static Long PREFS_Vibration = PREFS_VibrationM;
	public static boolean PREFS_KBSound = false;
	public static char PREFS_KBSound_Value = '0';
	/** ToneGenerator volumes of the sound levels '0'..'9'. */
	public static final int[] KBSound_LevelValue = { 10, 20, 30, 40, 50, 60, 70, 80, 90, 100 };
	public static boolean mGlobal_IsSoundAvailable = false;
	public static Vibrator vibrator = null;
	public static ToneGenerator toneGenerator = null;

	// ============================================== Tap & Gesture ==============================================
	public static boolean PREFS_LTap_On = true;
	public static int PREFS_LTapTimeout1 = 300;
	public static int PREFS_LTapTimeout2 = 500;
	public static int PREFS_MTapCirculateMax = 4;
	/** Multi-tap on; multiTapOn is the same setting. */
	public static boolean dbSyncPending = true;
	public static boolean multiTapOn = true;
	/** Multi-tap timeout; mTapTimeout is the same setting. */
	public static int keyboardState = ThaiKeyboardViewNew.PREFS_MTapTimeout_Default;
	public static int mTapTimeout = ThaiKeyboardViewNew.PREFS_MTapTimeout_Default;
	/** Long-press timeout. */
	public static int eventCounter = ThaiKeyboardViewNew.PREFS_LongpressTimeout;
	public static int PREFS_SwipeSpeedX = ThaiKeyboardViewNew.mSwipeSpeedX_Default;
	public static int PREFS_SwipeSpeedY = ThaiKeyboardViewNew.mSwipeSpeedY_Default;
	/** Key fling on. */
	public static boolean isTextSelected = true;
	/** Popup keyboard on. */
	public static boolean capsPendingFlag = true;
	/** Advanced popup on. */
	public static boolean composingActive = true;
	/** Key background animation on. */
	public static boolean compactLayout = true;
	public static boolean advanceGestureOn = true;
	public static boolean gSensorSuppressed = true;
	public static boolean swipeTuning_On = false;
	// - written by ThaiKeyboardViewNew
	public static long mEventTimeMTapTimeout = -1L;
	public static int mEventTimeNo = 0;
	public static int mKBOnLongPress_PrimaryCode = ThaiKeyboard.SOFT_KEYCODE_LONGPRESS_OFF;
	public static int mKBOnLongPress_Count = 0;
	/** Delays of the service's own messages; the view sets them from the tap timeouts. */
	public static int MSG_CHECK_AND_UNSHIFT_DELAY = 355;
	public static int MSG_UPDATE_COMPOSINGTXT_DELAY = 355;
	public static int MSG_UPDATE_COMPOSINGTXT_DELAY_SHORT = 118;
	public static int composingTextDelayLong = 375;
	/** META bits whose sticky mode the user sets (on screen), whatever the keyboard file says. */
	public static int mMETA_KBMMProfile_MaskStickyOnce_OnScreen = 0;
	public static int mMETA_KBMMProfile_MaskStickyLock_OnScreen = 0;
	public static int mMETA_KBMMProfile_MaskStickyTwiceLock_OnScreen = 0;
	public static int mMETA_KBMMProfile_MaskLTapLock_OnScreen = 0;
	public static int mMETA_KBMMProfile_MaskLTapCodeHas_OnScreen = 0;

	// ============================================== Suggestions ==============================================
	public static boolean alwaysUseSuggestion = false;
	public static boolean atSearchEnabled = true;
	public static boolean hashSearchEnabled = true;
	public static boolean composingEnabled = true;

	// ============================================== Hardware Keyboard ==============================================
	public static TKB_HWKeyboard mHWKeyboard = null;
	public static int mHWKB_ReloadCount = -10;
	public static int mHWKB_KBID = 1;
	public static int mHWKB_KeyCodeRaw_onKeyDownLast = 0;
	public static int mHWKB_HWKB1_HWKBModel_Default = 1;
	public static int mHWKB_HWKB2_HWKBModel_Default = 1;
	public static int PREFS_HWKB1_HWKBModel = 0;
	public static int PREFS_HWKB2_HWKBModel = 0;
	public static int PREFS_HWKB1_ThaiSwitcher_MetaState = TKB_HWKeyboard.mHWKB_ThaiSwitcher_Default;
	public static int PREFS_HWKB1_ThaiSwitcher_KeyCode = TKB_HWKeyboard.mHWKB_ThaiSwitcher_Default;
	public static int PREFS_HWKB2_ThaiSwitcher_MetaState = TKB_HWKeyboard.mHWKB_ThaiSwitcher_Default;
	public static int PREFS_HWKB2_ThaiSwitcher_KeyCode = TKB_HWKeyboard.mHWKB_ThaiSwitcher_Default;
	public static int PREFS_HWKB_LanguageIndicatorType = 1;
	public static int PREFS_HWKB_LanguageIndicatorType_Save = 1;
	public static boolean PREFS_HWKB_UseWordSuggestion = true;
	public static boolean[] PREFS_HWKB_AnyTap_On = { true, true };
	public static boolean[] PREFS_HWKB_MTap_On = { true, true };
	public static boolean[] PREFS_HWKB_LTap_On = { true, true };
	public static boolean[] PREFS_HWKB_AutoCap_On = { true, true };
	public static boolean hwkbModifierHeld = false;

	// ============================================== Registration ==============================================
	public static boolean PREFS_IsRegistered = false;
	public static int PREFS_IDTimeout = Integer.MAX_VALUE;
	public static final int PREFS_IDTimeoutBS = 9420;
	public static String PREFS_9420TKBIDw = null;
	public static String PREFS_9420TKBIDe = null;

	// ============================================== Service State ==============================================
	private static final int MSG_UPDATE_COMPOSINGTXT = 1;
	private static final int MSG_CHECK_AND_UNSHIFT = 2;
	private static final String[] mWebKeys = { ".com", "com", "www.", ".org", "org", ".net", "net", ".th", "th" };
	/** Learned word lists, as TKB9420DicLoader.setLearnedDics reads them. */
	private static final String mFileLearnedEnglish = "9420TKB_zLUE.png";
	private static final String mFileLearnedThai = "9420TKB_zLUT.png";
	private static final int mSuggestionsMax = 10;

	private static ThaiKeyboardR5X mInputView = null;
	private static boolean mKBLoaded = false;
	private static boolean mPrefsNeedReloaded = false;
	private static boolean mSkinNeedReloaded = false;
	private static boolean mPopupKBDisplaying = false;
	private static boolean mSuggestSearchAbort = false;
	private static boolean mSuggestDontStart = false;
	private static boolean mHWKB_SwitcherDisabled = false;

	private CandidateViewX mCandidateView;
	private TKB9420DicLoader mDicLoader;
	private ControllerAtMyApp mAtMyApp;
	private boolean mComposing = false;
	private boolean mTextSelectionOn = false;
	private boolean mNightMode = false;
	/** Where the last picked word ends in the field: the word being typed starts there at the earliest. */
	private int mPickedEnd = -1;
	private int mHWKB_DeviceId1 = Integer.MIN_VALUE;
	private int mHWKB_KeyCodeConsumed = -1;
	private final int[] mHWKB_Receiver = new int[5];

	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			final InputConnection ic = getCurrentInputConnection();
			if (msg.what == MSG_UPDATE_COMPOSINGTXT) {
				if (ic != null) commitComposing(ic);
			} else if (msg.what == MSG_CHECK_AND_UNSHIFT) {
				checkAndUnshift();
			}
		}
	};

	// ============================================== Static Helpers ==============================================

	/** 0 in portrait, 1 in landscape. */
	public static int getOrientation() {
		return Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0;
	}

	public static int zUtils_GetDisplayHeight_InCurrentOrientation() {
		return Resources.getSystem().getDisplayMetrics().heightPixels;
	}

	public static int zUtils_GetDisplayWidth_InCurrentOrientation() {
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}

	/** Screen diagonal in inches x 10. */
	public static int zUtils_GetDeviceSizeInInch(Context context) {
		return DimenX.dimen_GetScreenSizeInInchTimeTen(context);
	}

	public static int zUtils_Get30mmSize(Context context) {
		return m30mmSize = (int) (DimenX.dimen_GetSize1mm(context) * 30f);
	}

	/** 0 for a phone-sized device (6" and under), 1 for a bigger one. */
	public static int getProfileDevice(Context context) {
		return zUtils_GetDeviceSizeInInch(context) > 60 ? 1 : 0;
	}

	/** Key text size before the font-height scaling: 30 mm over ThaiKeyboardR5X's base ratio. */
	public static float computeDefault_FontHeight_ByDeviceSize(Context context, boolean portrait, int size30mm) {
		if (size30mm <= 0) size30mm = zUtils_Get30mmSize(context);
		return size30mm / ThaiKeyboardR5X.getKeyTextSize_30mmBaseRatio();
	}

	public static void setKBScaling(boolean portrait, float scale) {
		if (portrait) PREFS_KBLayout_XHighRatioActive_Portrait = scale;
		else PREFS_KBLayout_XHighRatioActive_Landscape = scale;
	}

	/** The layout chosen for a language and orientation is the standard one (code 0), which has no
	 *  multi-tap, long tap nor fling. */
	public static boolean isLayout_Standard(boolean portrait, boolean english) {
		final int layoutCode = portrait ? (english ? layoutCodeThaiLandscape : layoutCodeThaiPortrait)
				: (english ? gestureStartX : gestureStartY);
		return layoutCode == 0;
	}

	public static ThaiKeyboardR5X getInputView() {
		return mInputView;
	}

	public static boolean isKBLoaded() {
		return mKBLoaded;
	}

	public static void setPopupKBDisplaying(boolean displaying) {
		mPopupKBDisplaying = displaying;
	}

	public static void set9420TKBPrefsNeedReloaded(boolean reload) {
		mPrefsNeedReloaded = reload;
	}

	public static void set9420TKBSkinNeedReloaded(Context context) {
		loadPreferences(context);
		mSkinNeedReloaded = true;
	}

	/** Removes the key images rendered with the old font. */
	public static void zUtils_RemoveFontImages(Context context) {
		new FontRenderProperty_WithPersistence(context).removePersistence_All(new ArrayList<UtilzFile.FileNameAndDir>(), false);
	}

	/** The images are removed when a font redraw is asked; the input view is then rebuilt. */
	public static void clearFontPersistenceIfRequired(Context context, boolean redrawFont) {
		if (redrawFont) {
			zUtils_RemoveFontImages(context);
			mSkinNeedReloaded = true;
		}
	}

	public static boolean wSuggestIsSearchAboart() {
		return mSuggestSearchAbort;
	}

	public static void wSuggestSetSearchAboart(boolean abort) {
		mSuggestSearchAbort = abort;
	}

	public static void wSuggestSetDontStartStartByMultiAndLongTap(boolean dontStart) {
		mSuggestDontStart = dontStart;
	}

	/** While a setting screen is open the hardware keyboard types plainly: no taps, no suggestions,
	 *  and with disableThaiSwitcher no Thai switching. The next reload (mHWKB_ReloadCount -10) ends it. */
	public static void hwkbForceDisableHWKBPrefsforSetting(boolean disableTaps, boolean disableThaiSwitcher) {
		if (disableTaps) {
			PREFS_HWKB_UseWordSuggestion = false;
			for (int i = 0; i < 2; i++) {
				PREFS_HWKB_AnyTap_On[i] = false;
				PREFS_HWKB_MTap_On[i] = false;
				PREFS_HWKB_LTap_On[i] = false;
				PREFS_HWKB_AutoCap_On[i] = false;
			}
		}
		mHWKB_SwitcherDisabled = disableThaiSwitcher;
	}

	/** The registration code goes through the maker's key here; this build has none, so no code is
	 *  accepted. */
	public static String getKH(String code) {
		return null;
	}

	private static void loadPreferences(Context context) {
		final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

		mFlagT = sp.getBoolean("Prefs9420TKBShowSettingThai", true);
		thaiSwitcherEnabled = sp.getBoolean("Prefs9420TKBThaiKBAllowed", true);
		PREFS_SpaceBarSize = sp.getString("Prefs9420TKBSpaceBarSize", "a").charAt(0);
		PREFS_FontHeight = sp.getString("Prefs9420TKBFontHeight", "e").charAt(0);
		PREFS_FontHeightLand = sp.getString("Prefs9420TKBFontHeightLand", "d").charAt(0);
		PREFS_FontHeightCandidateView = sp.getString("Prefs9420TKBFontHeightCandidateView", String.valueOf(PREFS_FontHeightCandidateView_Default)).charAt(0);
		alwaysUseSuggestion = sp.getBoolean("Prefs9420TKBAlwaysUseSuggestion", false);
		atSearchEnabled = sp.getBoolean("Prefs9420TKBSuggestTName", true);
		hashSearchEnabled = sp.getBoolean("Prefs9420TKBSuggestTTag", true);
		composingEnabled = sp.getBoolean("Prefs9420TKBSuggestSuffix", true);
		layoutCodeThaiLandscape = sp.getString("Prefs9420TKBLayoutEng", "H").charAt(0) - 'E';
		layoutCodeThaiPortrait = sp.getString("Prefs9420TKBLayoutTha", "K").charAt(0) - 'E';
		gestureStartX = sp.getString("Prefs9420TKBLayoutLandEng", "H").charAt(0) - 'E';
		gestureStartY = sp.getString("Prefs9420TKBLayoutLandTha", "G").charAt(0) - 'E';
		PREFS_FontColorUpper1 = sp.getString("Prefs9420TKBFontColorUpper1", "a").charAt(0);
		PREFS_FontColorUpper2 = sp.getString("Prefs9420TKBFontColorUpper2", "a").charAt(0);
		PREFS_Skin = sp.getString("Prefs9420TKBSkins", "a").charAt(0);
		PREFS_KeyCornerStyle = sp.getString("Prefs9420TKBKeyCornerStyle", "c").charAt(0);
		PREFS_CanBarColor = sp.getString("Prefs9420TKBCandidateBarSkin", "a").charAt(0);
		hardwareKeyboardShown = sp.getBoolean("Prefs9420TKBUseArabicOnThaiKB", false);
		PREFS_Skin_ModeFlat = sp.getBoolean("Prefs_ShowSkinInFlatMode", true);
		PREFS_OverlappedSplitKb = sp.getBoolean("Prefs9420TKBOverlappedSplitKb", KBPreferenceNew.getDefaultForPreferenceOverlapWhenSplit(context));
		PREFS_KBHeightScaling = sp.getFloat("Prefs9420TKBKBHeightScaling", 1);
		PREFS_KBHeightScalingLand = sp.getFloat("Prefs9420TKBKBHeightScalingLand", 1);
		PREFS_UseDeviceFont = sp.getBoolean("Prefs9420TKBUseDeviceFont", false);

		PREFS_SwipeSpeedX = sp.getInt("Prefs9420TKBgSwipeSpeedValueX", ThaiKeyboardViewNew.mSwipeSpeedX_Default);
		PREFS_SwipeSpeedY = sp.getInt("Prefs9420TKBgSwipeSpeedValueY", ThaiKeyboardViewNew.mSwipeSpeedY_Default);
		eventCounter = sp.getInt("Prefs9420TKBLongPressTimeout", ThaiKeyboardViewNew.PREFS_LongpressTimeout);
		keyboardState = mTapTimeout = sp.getInt("Prefs9420TKBonMTapTimeout", ThaiKeyboardViewNew.PREFS_MTapTimeout_Default);
		PREFS_LTapTimeout1 = sp.getInt("Prefs9420TKBLongTapT1", 300);
		PREFS_LTapTimeout2 = sp.getInt("Prefs9420TKBLongTapT2", 500);
		PREFS_LTap_On = sp.getBoolean("Prefs9420TKBLongTap", true);
		dbSyncPending = multiTapOn = sp.getBoolean("Prefs9420TKBMultiTap", true);
		isTextSelected = sp.getBoolean("Prefs9420TKBKeyFling", true);
		capsPendingFlag = sp.getBoolean("Prefs9420TKBPopupKB", true);
		composingActive = sp.getBoolean("Prefs9420TKBPopupKBAdv", true);
		advanceGestureOn = sp.getBoolean("Prefs9420TKBAdvancedGesture", true);
		compactLayout = sp.getBoolean("Prefs9420TKBKeyAnimation", true);

		vibrator = (Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
		vibrationEnabled = vibrateOn = sp.getBoolean("Prefs9420TKBVibrate", true) && vibrator != null;
		final char vibrationTime = sp.getString("Prefs9420TKBVibrate_Time", "M").charAt(0);
		PREFS_Vibration = vibrationTime == 'S' ? PREFS_VibrationS
				: vibrationTime == 'L' ? PREFS_VibrationL : PREFS_VibrationM;
		PREFS_KBSound_Value = sp.getString("Prefs9420TKBSound_Volume", "0").charAt(0);
		if (toneGenerator != null) toneGenerator.release();
		try {
			toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, KBSound_LevelValue[PREFS_KBSound_Value - '0']);
			mGlobal_IsSoundAvailable = true;
		} catch (RuntimeException e) {
			toneGenerator = null;
			mGlobal_IsSoundAvailable = false;
		}
		PREFS_KBSound = sp.getBoolean("Prefs9420TKBSound", false) && mGlobal_IsSoundAvailable;
	}

	// ============================================== Life Cycle ==============================================

	@Override
	public void onCreate() {
		super.onCreate();
		mKBLoaded = true;
		loadPreferences(this);
		mNightMode = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("Prefs9420TKBUseNightMode", ThaiKeyboardViewNew.PREFS_KBSkin_UseNightMode_Default);
		IsInLandscapeMode = getOrientation() != 0;
		zUtils_Get30mmSize(this);
		mDeviceSize_InchTimeTen = zUtils_GetDeviceSizeInInch(this);
		PREFS_9420TKBIDe = UtilzTkb.getDeviceEmei(this);
		PREFS_IsRegistered = UtilzTkb.checkRegistrationID(this);

		mDicLoader = new TKB9420DicLoader(this);
		mDicLoader.setCONTEXT(this);
		mDicLoader.loadMatrix(false);
		mDicLoader.reloadDictionary(true, thaiSwitcherEnabled);
		mDicLoader.setExtensions(true);
		mDicLoader.setLearnedDics(true, true);
		mDicLoader.setMyDicCollector(true, true);

		mAtMyApp = new ControllerAtMyApp(this);
		mAtMyApp.registerReceiver();
	}

	@Override
	public void onDestroy() {
		mHandler.removeMessages(MSG_UPDATE_COMPOSINGTXT);
		mHandler.removeMessages(MSG_CHECK_AND_UNSHIFT);
		getApplicationContext().unregisterReceiver(mAtMyApp);
		if (mInputView != null) mInputView.closing();
		mInputView = null;
		mKBLoaded = false;
		super.onDestroy();
	}

	/** A new input view keeps the language of the one it replaces. */
	@Override
	public View onCreateInputView() {
		IsInLandscapeMode = getOrientation() != 0;
		final boolean thai = mInputView != null && mInputView.meta_IsThaiOn();
		final ThaiKeyboardR5X inputView = PermissionRequesterHelper.hasAllTheRequiredPermissions(this)
				? new ThaiKeyboardViewNew_R510(this, null)
				: new ThaiKeyboardViewNew_NeedPermission(this, null);
		inputView.setOnKeyboardActionListener(this);
		// each key view builds its keyboard for its own width (the split halves for theirs)
		inputView.setModeWidth(false);
		if (mCandidateView != null) inputView.setOnSkinKbReload_ForCandidateView(mCandidateView);
		inputView.setKBSkin_NightMode(mNightMode);
		inputView.meta_SetThaiOn(thai, true);
		mInputView = inputView;
		updateKeyboardLayout();
		return inputView;
	}

	@Override
	public View onCreateCandidatesView() {
		mCandidateView = new CandidateViewX(this);
		if (mInputView != null) mInputView.setOnSkinKbReload_ForCandidateView(mCandidateView);
		return mCandidateView;
	}

	@Override
	public void onStartInputView(EditorInfo attribute, boolean restarting) {
		super.onStartInputView(attribute, restarting);
		if (mSkinNeedReloaded || cacheRebuildPending) {
			mSkinNeedReloaded = false;
			cacheRebuildPending = false;
			loadPreferences(this);
			setInputView(onCreateInputView());
			if (mCandidateView != null) mCandidateView.onSkinReload(null);
		} else if (mPrefsNeedReloaded) {
			mPrefsNeedReloaded = false;
			loadPreferences(this);
			mInputView.loadKBPreferences();
		}
		final ThaiKeyboardR5X kb = mInputView;
		kb.setKBSkin_NightMode(mNightMode);
		kb.setServiceSwipeTuningOn(swipeTuning_On);
		kb.meta_updateMetaStateClearAll_NoOnKeyUp(true);
		final int inputClass = attribute.inputType & InputType.TYPE_MASK_CLASS;
		kb.meta_SetPhoneOn(inputClass == InputType.TYPE_CLASS_NUMBER || inputClass == InputType.TYPE_CLASS_PHONE
				|| inputClass == InputType.TYPE_CLASS_DATETIME);
		mTextSelectionOn = false;
		mPickedEnd = -1;
		updateAutoCaps();
		updateKeyboardLayout();
		setCandidatesViewShown(isSuggestionOn(attribute));
		updateSuggestions();
	}

	@Override
	public void onFinishInputView(boolean finishingInput) {
		final InputConnection ic = getCurrentInputConnection();
		if (ic != null) commitComposing(ic);
		if (mInputView != null) mInputView.closing();
		setSuggestions(null);
		super.onFinishInputView(finishingInput);
	}

	// ============================================== Soft Keys ==============================================

	@Override
	public void onKey(int primaryCode, int[] keyCodes, boolean fromMultiTap) {
		final InputConnection ic = getCurrentInputConnection();
		if (ic == null) return;
		if (fromMultiTap && primaryCode > 0) {
			commitComposing(ic);
			setComposingChar(ic, primaryCode);
			return;
		}
		processKey(ic, primaryCode);
	}

	/** The key's next code replaces the character still composing. */
	@Override
	public void onKeyMultiTap(int primaryCode, int[] keyCodes, int previousCode) {
		final InputConnection ic = getCurrentInputConnection();
		if (ic == null) return;
		if (!mComposing) {
			final CharSequence before = ic.getTextBeforeCursor(1, 0);
			if (before != null && before.length() == 1 && before.charAt(0) == previousCode) ic.deleteSurroundingText(1, 0);
		}
		setComposingChar(ic, primaryCode);
	}

	@Override
	public void onKeyRepeat(int primaryCode, boolean fromRepeat) {
		final InputConnection ic = getCurrentInputConnection();
		if (ic != null) processKey(ic, primaryCode);
	}

	@Override
	public void onText(CharSequence text) {
		final InputConnection ic = getCurrentInputConnection();
		if (ic == null) return;
		commitComposing(ic);
		ic.commitText(text, 1);
		afterTyped();
	}

	@Override
	public void onMetaStateChange(int metaState, int[] codeArray) {
		updateKeyboardLayout();
	}

	@Override
	public void onPress(int primaryCode) {
	}

	@Override
	public void onRelease(int primaryCode) {
	}

	@Override
	public void onFeedback(boolean isOnKeyDown) {
		if (PREFS_KBSound && toneGenerator != null) toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP);
		if (vibrationEnabled && vibrator != null) vibrator.vibrate(PREFS_Vibration.longValue());
	}

	@Override
	public void onCheckKbWidht_Lazy() {
		if (mInputView != null) mInputView.setKeyboard(!IsInLandscapeMode, mInputView.getKbLayoutNo_Current());
	}

	@Override
	public void onRequestToCancelTextSelection() {
		final InputConnection ic = getCurrentInputConnection();
		mTextSelectionOn = false;
		if (ic != null) moveCursor(ic, 0, false);
	}

	@Override
	public void onTextServiceTuningMsg(CharSequence text) {
		final InputConnection ic = getCurrentInputConnection();
		if (swipeTuning_On && ic != null) ic.commitText(text, 1);
	}

	@Override
	public void showPreviewMessage(String message, long delayMillis) {
		if (mInputView != null) mInputView.showPreviewMessage(message, delayMillis);
	}

	/** A fling up a key types its second character. */
	@Override
	public void flingUp(int[] codeArray) {
		if (codeArray != null && codeArray.length > 1) onKey(codeArray[1], new int[] { codeArray[1] }, false);
	}

	@Override
	public void flingDown(int[] codeArray) {
	}

	@Override
	public void flingLeft(int[] codeArray) {
	}

	@Override
	public void flingRight(int[] codeArray) {
	}

	/** Swipe right switches the language, up shifts, left opens the emoji and down hides the keyboard. */
	@Override
	public void swipeRight(int value) {
		switchLanguage();
	}

	@Override
	public void swipeUp(int value) {
		if (mInputView == null) return;
		pressShift(mInputView);
		updateKeyboardLayout();
	}

	@Override
	public void swipeLeft(int value) {
		if (mInputView != null) mInputView.showPopupAdv(ThaiKeyboardR5X.xPopupAdv_Emoji);
	}

	@Override
	public void swipeDown(int value) {
		requestHideSelf(0);
	}

	private void processKey(InputConnection ic, int code) {
		commitComposing(ic);
		final ThaiKeyboardR5X kb = mInputView;
		if (code >= 0) {
			if (code == '\n') {
				sendKeyChar('\n');
				afterTyped();
			} else {
				ic.commitText(String.valueOf(Character.toChars(code)), 1);
				afterTyped();
			}
			return;
		}
		if (code <= ThaiKeyboard.SOFT_KEYCODE_WKEY_ATDOTCOM && code >= ThaiKeyboard.SOFT_KEYCODE_WKEY_ATDOTTH_NODOT) {
			ic.commitText(mWebKeys[ThaiKeyboard.SOFT_KEYCODE_WKEY_ATDOTCOM - code], 1);
			afterTyped();
			return;
		}
		if (mAtMyApp.isKeyAtMyApp(code)) {
			if (code == ThaiKeyboard.SOFT_KEYCODE_KB_SETTING_AT_MY_APP) mAtMyApp.launchAppSetting(isNightMode());
			else mAtMyApp.launchApp(code, isNightMode());
			return;
		}
		if (code <= ThaiKeyboard.SOFT_KEYCODE_MYKEY_A1 && code >= ThaiKeyboard.SOFT_KEYCODE_MYKEY_C4) {
			commitAtMyKey(ic, code);
			return;
		}
		switch (code) {
			case ThaiKeyboard.SOFT_KEYCODE_KB_SHIFT:
			case ThaiKeyboard.SOFT_KEYCODE_KB_SHIFT_NOLIGHT:
				pressShift(kb);
				break;
			case ThaiKeyboard.SOFT_KEYCODE_KB_CAPSLOCK:
			case ThaiKeyboard.SOFT_KEYCODE_KB_CAPSLOCK_NOLIGHT:
				kb.meta_SetToLock_CapsLock(!kb.meta_IsCapsLockLocked());
				break;
			case ThaiKeyboard.SOFT_KEYCODE_KB_SYM:
			case ThaiKeyboard.SOFT_KEYCODE_KB_SYM_NOLIGHT:
				kb.meta_SetSymOn(!kb.meta_IsSymOn(), false);
				break;
			case ThaiKeyboard.KEYCODE_MODE_CHANGE:
				kb.meta_SetPhoneOn(!kb.meta_IsPhoneOn());
				break;
			case ThaiKeyboard.SOFT_KEYCODE_KB_LANGUAGE_SWITCH:
			case ThaiKeyboard.SOFT_KEYCODE_KB_THSWITCH:
			case ThaiKeyboard.SOFT_KEYCODE_KB_THSWITCH_NOLIGHT:
				switchLanguage();
				break;
			case ThaiKeyboard.KEYCODE_DELETE:
				deleteBackward(ic);
				break;
			case ThaiKeyboard.SOFT_KEYCODE_FDEL4:
			case ThaiKeyboard.SOFT_KEYCODE_FDEL5:
				ic.deleteSurroundingText(0, 1);
				updateSuggestions();
				break;
			case ThaiKeyboard.SOFT_KEYCODE_KB_ENTER_HARD:
				sendDownUpKeyEvents(KeyEvent.KEYCODE_ENTER);
				break;
			case ThaiKeyboard.SOFT_KEYCODE_KB_NEWLINE:
				ic.commitText("\n", 1);
				afterTyped();
				break;
			case ThaiKeyboard.SOFT_KEYCODE_KB_SETTING:
				startActivity(new Intent(this, KBPreferenceNew.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				break;
			case ThaiKeyboard.SOFT_KEYCODE_KB_CANCEL:
			case ThaiKeyboard.SOFT_KEYCODE_KB_CANCEL1:
				requestHideSelf(0);
				break;
			case ThaiKeyboard.SOFT_KEYCODE_KB_CANCEL_POPUP:
				kb.popupKBClosing();
				break;
			case ThaiKeyboard.SOFT_KEYCODE_DPAD_UP:
				sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_UP);
				break;
			case ThaiKeyboard.SOFT_KEYCODE_DPAD_DOWN:
				sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_DOWN);
				break;
			case ThaiKeyboard.SOFT_KEYCODE_DPAD_LEFT:
			case ThaiKeyboard.SOFT_KEYCODE_DPAD_LEFT_SBar:
			case ThaiKeyboard.SOFT_KEYCODE_DPAD_LEFT_SBar_Splitter:
			case ThaiKeyboard.SOFT_KEYCODE_DPAD_LEFT_SBar_Splitter_AlwaysShow:
				moveCursor(ic, -1, mTextSelectionOn);
				break;
			case ThaiKeyboard.SOFT_KEYCODE_DPAD_RIGHT:
			case ThaiKeyboard.SOFT_KEYCODE_DPAD_RIGHT_SBar:
			case ThaiKeyboard.SOFT_KEYCODE_DPAD_RIGHT_SBar_Change_Language:
				moveCursor(ic, 1, mTextSelectionOn);
				break;
			case ThaiKeyboard.SOFT_KEYCODE_DPAD_LEFTMOST:
			case ThaiKeyboard.SOFT_KEYCODE_DPAD_LEFTMOST_SBar:
				moveCursor(ic, Integer.MIN_VALUE / 2, mTextSelectionOn);
				break;
			case ThaiKeyboard.SOFT_KEYCODE_DPAD_RIGHTMOST:
			case ThaiKeyboard.SOFT_KEYCODE_DPAD_RIGHTMOST_SBar:
				moveCursor(ic, Integer.MAX_VALUE / 2, mTextSelectionOn);
				break;
			case ThaiKeyboard.SOFT_KEYCODE_DPAD_LEFT_AND_SHIFT:
				moveCursor(ic, -1, true);
				break;
			case ThaiKeyboard.SOFT_KEYCODE_DPAD_RIGHT_AND_SHIFT:
				moveCursor(ic, 1, true);
				break;
			case ThaiKeyboard.SOFT_KEYCODE_TextSelectionOn:
				mTextSelectionOn = true;
				break;
			case ThaiKeyboard.SOFT_KEYCODE_TextSelectionOff:
				mTextSelectionOn = false;
				break;
			case ThaiKeyboard.SOFT_KEYCODE_TextSelectionToggle:
				mTextSelectionOn = !mTextSelectionOn;
				break;
			case ThaiKeyboard.SOFT_KEYCODE_TextSelectionAll:
				ic.performContextMenuAction(android.R.id.selectAll);
				break;
			case ThaiKeyboard.SOFT_KEYCODE_TextSelectionClearAll:
				mTextSelectionOn = false;
				moveCursor(ic, 0, false);
				break;
			case ThaiKeyboard.SOFT_KEYCODE_TextSelectionCut:
				ic.performContextMenuAction(android.R.id.cut);
				break;
			case ThaiKeyboard.SOFT_KEYCODE_TextSelectionCutAll:
				ic.performContextMenuAction(android.R.id.selectAll);
				ic.performContextMenuAction(android.R.id.cut);
				break;
			case ThaiKeyboard.SOFT_KEYCODE_TextSelectionCopy:
				ic.performContextMenuAction(android.R.id.copy);
				break;
			case ThaiKeyboard.SOFT_KEYCODE_TextSelectionCopyAll:
				ic.performContextMenuAction(android.R.id.selectAll);
				ic.performContextMenuAction(android.R.id.copy);
				break;
			case ThaiKeyboard.SOFT_KEYCODE_TextSelectionPaste:
			case ThaiKeyboard.SOFT_KEYCODE_TextSelectionPasteHWKB:
				ic.performContextMenuAction(android.R.id.paste);
				break;
			case ThaiKeyboard.SOFT_KEYCODE_OpenAdvancePopupNumeric:
				kb.showPopupAdv(ThaiKeyboardR5X.xPopupAdv_Numberic);
				break;
			case ThaiKeyboard.SOFT_KEYCODE_OpenAdvancePopupNavigation:
				kb.showPopupAdv(ThaiKeyboardR5X.xPopupAdv_Navigation);
				break;
			case ThaiKeyboard.SOFT_KEYCODE_ShowEmoticon:
			case ThaiKeyboard.SOFT_KEYCODE_OpenAdvancePopupEmoji:
				kb.showPopupAdv(ThaiKeyboardR5X.xPopupAdv_Emoji);
				break;
			case ThaiKeyboard.SOFT_KEYCODE_VOICE_RECOGNIZED:
				// from the advanced popup's bar: the voice popup takes its window
				kb.popupKBClosing();
				kb.showPopupAdv(ThaiKeyboardR5X.xPopupAdv_Voice);
				break;
			case ThaiKeyboard.SOFT_KEYCODE_NightMode_Off:
				setNightMode(false);
				break;
			case ThaiKeyboard.SOFT_KEYCODE_NightMode_On:
				setNightMode(true);
				break;
			case ThaiKeyboard.SOFT_KEYCODE_NightMode_Toggle:
			case ThaiKeyboard.SOFT_KEYCODE_NightMode_Toggle_VIA_ADS:
				setNightMode(!isNightMode());
				break;
			case ThaiKeyboard.SOFT_KEYCODE_KB_SETTING_AT_MY_KEY:
				ActivitySettingAtMyKey.show(this, isNightMode());
				break;
			case ThaiKeyboard.SOFT_KEYCODE_KB_SETTING_AT_MY_DATE:
				ActivitySettingAtMyDate.show(this, isNightMode());
				break;
			case ThaiKeyboard.SOFT_KEYCODE_KB_SETTING_AT_MY_TIME:
				ActivitySettingAtMyTime.show(this, isNightMode());
				break;
			default:
				return;
		}
		updateKeyboardLayout();
	}

	/** Shift key: off, once, then locked when Shift is a twice-lock key; AutoCaps or a lock turns it off. */
	private static void pressShift(ThaiKeyboardR5X kb) {
		if (kb.meta_IsCapsLockOn()) {
			kb.meta_SetCapsLockOff();
		} else if (kb.meta_isShiftLocked() || kb.meta_IsAutoCapsOn()) {
			kb.meta_SetShiftOn(false, false, false);
		} else if (kb.meta_IsShiftOn()) {
			if ((kb.meta_getMetaMaskStickyTwiceLock() & KeyEvent.META_SHIFT_ON) != 0) kb.meta_SetToLock_Shift_Depred(true);
			else kb.meta_SetShiftOn(false, false, false);
		} else {
			kb.meta_PressShiftOnce((kb.meta_getMetaMaskStickyTwiceLock() & KeyEvent.META_SHIFT_ON) != 0,
					(kb.meta_getMetaMaskStickyOnce() & KeyEvent.META_SHIFT_ON) != 0);
		}
	}

	private void switchLanguage() {
		final ThaiKeyboardR5X kb = mInputView;
		if (kb == null) return;
		final boolean toThai = thaiSwitcherEnabled && !kb.meta_IsThaiOn();
		kb.meta_setPhoneSymThaiOff(true);
		kb.meta_SetThaiOn(toThai, true);
		updateKeyboardLayout();
	}

	private boolean isNightMode() {
		return mInputView != null && mInputView.getKBSkin_Mode() == ThaiKeyboardViewNew.xModeKbSkin_Night;
	}

	private void setNightMode(boolean nightMode) {
		mNightMode = nightMode;
		mInputView.setKBSkin_NightMode(nightMode);
		PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("Prefs9420TKBUseNightMode", nightMode).apply();
	}

	/** Slot 0 En, 1 En shift, 2 Th, 3 Th shift, 4 sym, 5 sym shift, 6 phone, from the META state. */
	private void updateKeyboardLayout() {
		final ThaiKeyboardR5X kb = mInputView;
		if (kb == null) return;
		final boolean shift = kb.meta_IsShiftOn() || kb.meta_IsCapsLockOn();
		final int slot = kb.meta_IsPhoneOn() ? 6
				: kb.meta_IsSymOn() ? (shift ? 5 : 4)
				: kb.meta_IsThaiOn() ? (shift ? 3 : 2)
				: (shift ? 1 : 0);
		if (slot != kb.getKbLayoutNo_Current() || keyboardLayoutIndex != slot + 1) {
			keyboardLayoutIndex = slot + 1;
			kb.setKeyboard(!IsInLandscapeMode, slot);
		}
	}

	// ============================================== Text ==============================================

	private void setComposingChar(InputConnection ic, int code) {
		ic.setComposingText(String.valueOf(Character.toChars(code)), 1);
		mComposing = true;
		mHandler.removeMessages(MSG_UPDATE_COMPOSINGTXT);
		mHandler.sendEmptyMessageDelayed(MSG_UPDATE_COMPOSINGTXT, MSG_UPDATE_COMPOSINGTXT_DELAY);
	}

	private void commitComposing(InputConnection ic) {
		if (!mComposing) return;
		mHandler.removeMessages(MSG_UPDATE_COMPOSINGTXT);
		mComposing = false;
		ic.finishComposingText();
		afterTyped();
	}

	/** Sticky once META ends with the typed key; within a multi-tap window it waits for the window. */
	private void afterTyped() {
		mHandler.removeMessages(MSG_CHECK_AND_UNSHIFT);
		if (mEventTimeMTapTimeout == -1L) checkAndUnshift();
		else mHandler.sendEmptyMessageDelayed(MSG_CHECK_AND_UNSHIFT, MSG_CHECK_AND_UNSHIFT_DELAY);
		updateSuggestions();
	}

	private void checkAndUnshift() {
		if (mInputView == null) return;
		mInputView.meta_updatedInternalMETAStateStickyOnceClear();
		updateAutoCaps();
		updateKeyboardLayout();
	}

	private void updateAutoCaps() {
		final InputConnection ic = getCurrentInputConnection();
		final EditorInfo ei = getCurrentInputEditorInfo();
		if (mInputView == null || ic == null || ei == null) return;
		mInputView.meta_SetAutoCapsOn(ei.inputType != 0 && ic.getCursorCapsMode(ei.inputType) != 0);
	}

	private void deleteBackward(InputConnection ic) {
		final CharSequence selected = ic.getSelectedText(0);
		if (selected != null && selected.length() > 0) ic.commitText("", 1);
		else ic.deleteSurroundingText(1, 0);
		updateAutoCaps();
		updateSuggestions();
	}

	/** Moves the cursor by step characters (clamped to the text); with select the selection follows. */
	private void moveCursor(InputConnection ic, int step, boolean select) {
		final ExtractedText et = ic.getExtractedText(new ExtractedTextRequest(), 0);
		if (et == null || et.text == null) {
			if (step != 0) sendDownUpKeyEvents(step < 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT);
			return;
		}
		final int anchor = et.startOffset + et.selectionStart;
		final int end = et.startOffset + et.selectionEnd;
		final int pos = Math.max(0, Math.min(et.startOffset + et.text.length(), end + step));
		ic.setSelection(select ? anchor : pos, pos);
		updateSuggestions();
	}

	/** @MyKey keys A1..A4, B1..B4, C1..C4 type the texts of the @MyKey groups 0, 1 and 2. */
	private void commitAtMyKey(InputConnection ic, int code) {
		final int index = ThaiKeyboard.SOFT_KEYCODE_MYKEY_A1 - code;
		final List[] groups = TokenAtMyKey.newEmpty().serializedFromFileWithDefault(this);
		final List group = groups[index / 6];
		if (index % 6 < group.size()) {
			ic.commitText(((TokenAtMyKey) group.get(index % 6)).content, 1);
			afterTyped();
		}
	}

	// ============================================== Suggestions ==============================================

	private static boolean isSuggestionOn(EditorInfo ei) {
		if (!(alwaysUseSuggestion || atSearchEnabled || hashSearchEnabled || composingEnabled)) return false;
		final int variation = ei.inputType & InputType.TYPE_MASK_VARIATION;
		return alwaysUseSuggestion || ((ei.inputType & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT
				&& variation != InputType.TYPE_TEXT_VARIATION_PASSWORD
				&& variation != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
				&& variation != InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD);
	}

	private static boolean isWordChar(char c) {
		return Character.isLetterOrDigit(c) || (c >= '\u0e01' && c <= '\u0e5b');
	}

	/** The cursor's offset in the field, or -1. */
	private static int getCursor(InputConnection ic) {
		final ExtractedText et = ic.getExtractedText(new ExtractedTextRequest(), 0);
		return et == null ? -1 : et.startOffset + et.selectionStart;
	}

	/** The word (Thai or Latin letters) just before the cursor, composing text included, after the last picked word. */
	private String getWordBeforeCursor(InputConnection ic) {
		final CharSequence before = ic.getTextBeforeCursor(32, 0);
		if (before == null) return "";
		int start = before.length();
		while (start > 0 && isWordChar(before.charAt(start - 1))) start--;
		if (mPickedEnd >= 0) {
			final int cursor = getCursor(ic);
			if (cursor >= mPickedEnd) start = Math.max(start, before.length() - (cursor - mPickedEnd));
		}
		return before.subSequence(start, before.length()).toString();
	}

	private void updateSuggestions() {
		final InputConnection ic = getCurrentInputConnection();
		final EditorInfo ei = getCurrentInputEditorInfo();
		if (mCandidateView == null || ic == null || ei == null || mSuggestDontStart) return;
		if (!isSuggestionOn(ei)) {
			setSuggestions(null);
			return;
		}
		final String prefix = getWordBeforeCursor(ic);
		final List<String> words = new ArrayList<String>();
		if (prefix.length() > 0) {
			final StringBuilder found = new StringBuilder();
			wSuggestSetSearchAboart(false);
			try {
				if (prefix.length() == 1) mDicLoader.dicSearch_CharX1(prefix, found, false, mSuggestionsMax * 2, mSuggestionsMax / 2);
				else mDicLoader.dicSearch_CharX2(prefix, found, false, mSuggestionsMax * 2, mSuggestionsMax / 2);
			} catch (TKB9420DicLoader.TKB9420_SearchAbort e) {
				found.setLength(0);
			}
			final boolean capital = Character.isUpperCase(prefix.charAt(0));
			for (String word : found.toString().split(" ")) {
				if (word.length() == 0) continue;
				if (capital) word = Character.toUpperCase(word.charAt(0)) + word.substring(1);
				if (!words.contains(word) && words.size() < mSuggestionsMax) words.add(word);
			}
		}
		setSuggestions(words);
	}

	private void setSuggestions(List<String> words) {
		if (mCandidateView != null) mCandidateView.setSuggestions(words);
	}

	/** A word picked in the candidate bar replaces the word being typed and is learned. */
	void pickSuggestion(String word) {
		final InputConnection ic = getCurrentInputConnection();
		if (ic == null) return;
		if (mComposing) {
			mHandler.removeMessages(MSG_UPDATE_COMPOSINGTXT);
			mComposing = false;
			ic.finishComposingText();
		}
		final String prefix = getWordBeforeCursor(ic);
		final boolean thai = word.charAt(0) >= '\u0e01' && word.charAt(0) <= '\u0e5b';
		ic.deleteSurroundingText(prefix.length(), 0);
		ic.commitText(thai ? word : word + " ", 1);
		mPickedEnd = getCursor(ic);
		learnWord(word);
		afterTyped();
	}

	private void learnWord(String word) {
		final StringBuilder english = new StringBuilder(mDicLoader.userEnglish);
		final StringBuilder thai = new StringBuilder(mDicLoader.userThai);
		mDicLoader.dicMatrixUpdate_ToDicLineET(new StringBuilder(word.toLowerCase()), english, thai, false, false, false);
		saveLearned(mFileLearnedEnglish, english);
		saveLearned(mFileLearnedThai, thai);
		mDicLoader.setLearnedDics(true, true);
	}

	private void saveLearned(String fileName, StringBuilder words) {
		if (words.length() < 2) return;
		final StringBuilder header = new StringBuilder();
		TKB9420DicLoader.encodeWords(words.toString(), header);
		mDicLoader.writeFileWithPrefix(fileName, words, header.toString());
	}

	// ============================================== Hardware Keyboard ==============================================

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && mPopupKBDisplaying && mInputView != null) {
			mInputView.popupKBClosing();
			return true;
		}
		if (TKB_HWKeyboard.zUtils_IsSystemHardKey(keyCode) > 0) return super.onKeyDown(keyCode, event);
		final int id = hwkbGetKBID(event);
		mHWKB_KeyCodeRaw_onKeyDownLast = keyCode;
		if (!TKB_ThaiSwitch.mHWKB_OnSetting_ThaiSwitch) hwkbLoadIfRequired();
		final int scanCode = event.getScanCode();
		final int modifier = mHWKeyboard.isModifierIncludeCapsNumScrollLock(id, keyCode, scanCode);
		if (modifier >= 0) {
			mHWKeyboard.updatedModifierMETAStateOnKeyDown(id, modifier, event.getMetaState(), mHWKB_Receiver);
			return super.onKeyDown(keyCode, event);
		}
		if (TKB_ThaiSwitch.mHWKB_OnSetting_ThaiSwitch) return super.onKeyDown(keyCode, event);
		final int metaState = mHWKeyboard.getHWKB_METAState(id, event.getMetaState());
		final InputConnection ic = getCurrentInputConnection();
		if (!mHWKB_SwitcherDisabled && TKB_HWKeyboard.isThaiSwitcher(id, keyCode, metaState)) {
			TKB_HWKeyboard.updateThaiEnableFlag(id);
			mHWKB_KeyCodeConsumed = keyCode;
			return true;
		}
		if (ic != null && TKB_HWKeyboard.getThaiEnableFlag(id)) {
			final int code = hwkbGetThaiCode(id, keyCode, scanCode, metaState);
			if (code > 0) {
				processKey(ic, code);
				mHWKeyboard.updatedInternalMETAStateStickyOnceClear(id);
				mHWKB_KeyCodeConsumed = keyCode;
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == mHWKB_KeyCodeConsumed) {
			mHWKB_KeyCodeConsumed = -1;
			return true;
		}
		if (mHWKeyboard != null && TKB_HWKeyboard.zUtils_IsSystemHardKey(keyCode) == 0) {
			final int id = hwkbGetKBID(event);
			final int modifier = mHWKeyboard.isModifierIncludeCapsNumScrollLock(id, keyCode, event.getScanCode());
			if (modifier >= 0) mHWKeyboard.updatedModifierMETAStateOnKeyUp(id, modifier, event.getMetaState(), mHWKB_Receiver);
		}
		return super.onKeyUp(keyCode, event);
	}

	/** The first hardware keyboard seen is 1, any other is 2. */
	private int hwkbGetKBID(KeyEvent event) {
		if (mHWKB_DeviceId1 == Integer.MIN_VALUE) mHWKB_DeviceId1 = event.getDeviceId();
		return mHWKB_KBID = event.getDeviceId() == mHWKB_DeviceId1 ? 1 : 2;
	}

	private void hwkbLoadIfRequired() {
		if (mHWKeyboard != null && mHWKB_ReloadCount >= 0) return;
		final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		PREFS_HWKB1_HWKBModel = sp.getString("Prefs9420TKB_HWKB1_HWKBModel", "a").charAt(0) - 'a';
		PREFS_HWKB2_HWKBModel = sp.getString("Prefs9420TKB_HWKB2_HWKBModel", "a").charAt(0) - 'a';
		PREFS_HWKB1_ThaiSwitcher_MetaState = sp.getInt("Prefs9420TKB_HWKB1_ThaiSwitcher_MetaState", TKB_HWKeyboard.mHWKB_ThaiSwitcher_Default);
		PREFS_HWKB1_ThaiSwitcher_KeyCode = sp.getInt("Prefs9420TKB_HWKB1_ThaiSwitcher_KeyCode", TKB_HWKeyboard.mHWKB_ThaiSwitcher_Default);
		PREFS_HWKB2_ThaiSwitcher_MetaState = sp.getInt("Prefs9420TKB_HWKB2_ThaiSwitcher_MetaState", TKB_HWKeyboard.mHWKB_ThaiSwitcher_Default);
		PREFS_HWKB2_ThaiSwitcher_KeyCode = sp.getInt("Prefs9420TKB_HWKB2_ThaiSwitcher_KeyCode", TKB_HWKeyboard.mHWKB_ThaiSwitcher_Default);
		if (mHWKeyboard == null) mHWKeyboard = new TKB_HWKeyboard(this);
		mHWKeyboard.loadHWKeyboard(1, PREFS_HWKB1_HWKBModel, mHWKB_HWKB1_HWKBModel_Default);
		mHWKeyboard.setThaiSwitcher(1, PREFS_HWKB1_ThaiSwitcher_MetaState, PREFS_HWKB1_ThaiSwitcher_KeyCode);
		mHWKeyboard.loadHWKeyboard(2, PREFS_HWKB2_HWKBModel, mHWKB_HWKB2_HWKBModel_Default);
		mHWKeyboard.setThaiSwitcher(2, PREFS_HWKB2_ThaiSwitcher_MetaState, PREFS_HWKB2_ThaiSwitcher_KeyCode);
		PREFS_HWKB_UseWordSuggestion = true;
		for (int i = 0; i < 2; i++) {
			PREFS_HWKB_AnyTap_On[i] = PREFS_HWKB_MTap_On[i] = PREFS_HWKB_LTap_On[i] = PREFS_HWKB_AutoCap_On[i] = true;
		}
		mHWKB_SwitcherDisabled = false;
		mHWKB_ReloadCount = 0;
	}

	/** The key-code matrix of a key: codes[0] flags, codes[1] and codes[2] the counts of English and
	 *  Thai codes, then the English codes by shift state, then the Thai ones. */
	private int hwkbGetThaiCode(int id, int keyCode, int scanCode, int metaState) {
		int index = keyCode < 170 ? TKB_HWKeyboard.getKeyCodeIndexer(id)[keyCode] : -1;
		if (index < 0) index = mHWKeyboard.getKeyCodeFromScanCodeIndexer(id, scanCode);
		if (index < 0) return 0;
		final int[] codes = TKB_HWKeyboard.getKeyboardKeys(id).get(index).codes;
		if (codes.length < 3 || TKB_HWKeyboard.getMTapCountTh(codes, 0) <= 0) return 0;
		final int shifted = TKB_HWKeyboard.isShiftOn(metaState) != TKB_HWKeyboard.isCapsLockOn(metaState) ? 1 : 0;
		final int offset = TKB_HWKeyboard.getKeyCodeMatrixOffset(Math.min(shifted, TKB_HWKeyboard.getMTapCountTh(codes, 0) - 1))
				+ TKB_HWKeyboard.getMTapCountEn(codes, 0);
		return offset < codes.length ? codes[offset] : 0;
	}
}
