package com.gartano.android.thaikeyboard9420pro;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gartano.android.engine_r5.DrawableBuildable;
import com.gartano.android.engine_r5.DrawableBuildable_Holder_NoNewCopy;
import com.gartano.android.engine_r5.ViewAdvPopupFrame;
import com.gartano.android.engine_r5.ViewAdvPopupFrame_Voice;
import com.gartano.android.engine_r5.ViewImage_WorkAround;
import com.gartano.android.tkb_components.RepositoryAnalyticFirebase;
import com.gartano.android.utilities.DimenX;
import java.util.Arrays;
import java.util.List;

public class ThaiKeyboardViewNew extends View implements View.OnClickListener, Interface_ThaiKeyboardR5
{

	public static final int PREFS_CountRow_AdvPopupR5_Por = 4, PREFS_CountRow_AdvPopupR5_Land = 4;
	public static final int PREFS_CountColumn_AdvPopupR5_Por = 8, PREFS_CountColumn_AdvPopupR5_Land = 9;
	public static final float PREFS_RatioKey_AdvPopupR5 = 0.8f, PREFS_RatioKey_AdvPopupR5_SideBar = 1.0f;
	public static final float PREFS_ScalingFontForAdvPopup = 0.96f;
	public static final int PREFS_ColorOverlayForAdvPopup = 0xAA888888;
	private ViewAdvPopupFrame popupKBFrame;
	private ViewAdvPopupFrame popupKBFrameCapital;
	private ViewAdvPopupFrame_Voice voicePopupFrame;
	private ViewAdvPopupFrame_Voice voicePopupFrameAlt;
	
	public boolean mPopupKBWindowDisplaying;
	public boolean mPopupKBWindowDisplayingJust;
	
	private PopupWindow popupWindow;

	public boolean mPopupKBCloseByAllKeys = true;
	private boolean popupKBIAm = false;
	private int popupSwipeMode;
	/**
	 * Values 4, 8 and 9 are not assigned to any formation.
	 */
	public static final int MTAPFORMATION_None = 0, // None
	                        MTAPFORMATION_4TriangleReverse = 1,
	                        MTAPFORMATION_4SideBySideFadeRight = 2,
	                        MTAPFORMATION_4SideBySideFadeLeft = 3,
	                        MTAPFORMATION_4DualLanguageEn = 5,
	                        MTAPFORMATION_4DualLanguageTh = 6,
	                        MTAPFORMATION_4DimondNumbersAndSymbol = 7,
	                        MTAPFORMATION_2SideBySideAdvPopup = 10;
	
	private boolean altPopupEnabled = false;
	private static boolean staticFlag;
	private static int sSavedStateFirst;
	private static int sSavedStateSecond;
	private static int sSavedStateThird;
	private GestureDetector gestureDetector;
	
	private boolean keyboardChanged = false;
	private final int[] colorPalette = new int[3];
	private Paint markerPaint;
	private int backgroundStyle = 1;
	private boolean isInPopup = false;
	public static final int mSwipeSpeedX_Default=10,mSwipeSpeedY_Default=10;
	/**
	 * This is static and each constructor overwrites it, so the last instance built sets the value
	 * for all.
	 */
	private static int previewHeight = 70;
	static int keyGapX = 10;
	static int downSwipeVelocity = 10;
	/**
	 * Static fields initialize in textual order, so each of these reads the value set just above
	 * it. With keyGapX and downSwipeVelocity at 10 they become -10, -10, 5, 5, -5 and -5. Moving
	 * one above its source would make it read 0.
	 */
	static int leftSwipeVelocity = -ThaiKeyboardViewNew.keyGapX;
	static int negativeGapY = -ThaiKeyboardViewNew.downSwipeVelocity;
	static int halfGapX = (ThaiKeyboardViewNew.keyGapX / 2);
	static int downFlingVelocity = (ThaiKeyboardViewNew.downSwipeVelocity / 2);
	static int keyFlingDefault = (-ThaiKeyboardViewNew.halfGapX);
	static int multiTapDefault = (-ThaiKeyboardViewNew.downFlingVelocity);
	
	public static final int KEYCODE_OPTIONS = -100;
	public static final int KeyPressTrackingMax = 10;
	private static final float[] cornerStyleOffsets = new float[] { -4.0F, 0.0F, 8.0F, 4.0F };
	private static final int[] emptyIntArray = {};
	private int kbLayoutNo = 0;
	private static final float[] keyPreviewScales = new float[] { 1.1F, 1.1F, 1.3F };
	public static final float mPreviewTextSizeLargeRatioScaling = 1.3F;
	private KeyHandler localHandler = new KeyHandler();
	private int[] keyDownRows = new int[5];
	private int hoverKeyCode;
	private final int[] tempIndexOut = new int[1];
	private final float[] tempWidthOut = new float[1];
	private final boolean[] tempFlagOut = new boolean[1];
	private final int[] tempCountOut = new int[1];
	private Canvas cachedCanvas;
	private Canvas bufferCanvas;
	private ThaiKeyboard drawnKeyboard = null;
	private boolean fullRedraw = true;
	private boolean allowRepeat = true;
	private boolean longPressEnabled = true;
	private float previewScale = 1.0F;
	private int previewWidth;
	private ViewImage_WorkAround previewView;
	private int previewInnerWidth;
	private OnSkinKbReload candidateSkinReloadListener;
	private OnSkinKbReload primarySkinReloadListener;
	private Bitmap cachedBitmap,currentBitmap,overlayBitmap;
	private int keyCount;
	private TKB_METAState metaState;
	/**
	 * Field initializers run after the View constructor but before any layout, so getHeight()
	 * returns 0 here and keyHeightUnit starts at 0.
	 */
	private int keyHeightUnit = super.getHeight() / 70,keyGapVertical, colWidth;
	private boolean isLandscapeFlag = false,advancedGestureDisabled = false;
	private long[] keyUpTimes = new long[KeyPressTrackingMax];
	private int pointerMovedCountA, pointerMovedCountB,pointerMovedCountC;
	private final float scaleFactorA;
	private final float scaleFactorB;
	private int tempRowIndex = 0, tempKeyIndex = 0;
	private boolean hasPreviewLayout,isAnimating;
	private int fontSizeAlt;
	private final int mmUnitPx;
	private ThaiKeyboard lastKeyboard,currentKeyboard;
	private int keyboardIndex;
	
	private boolean dimenChecked = true;
	
	private ThaiKeyboard[] keyboardCache = new ThaiKeyboard[4];
	
	private TextView previewTextView;
	
	public static final int mColorDivider_Default = 0x77888888,
			                mColorDividerrNight_Default = 0xff777777,
			                mColorWallPaperNight_Default = 0xff020202,
			                mKeyTextColorNight_Upper1_Default = 0xffd8c700,
			                mKeyTextColorUpper1_Flat_UseNormalSkin = 0x01020304;
	
	public static final int mKeyTextColorNight_ShadowColor_Default = 0x888888;
	
	public boolean mDrawKeyIconInBlackX = false;
	
	public int mKeyTextColorUpper1 = 0xFF888888, mKeyTextColorUpper2;
	
	/**
	 * Starts at the same value as mKeyTextColorUpper1_Flat_UseNormalSkin.
	 */
	public int mKeyTextColorUpper1_Flat = 0x01020304;
	
	private float baseFontSize = 30.0F;
	private int baseFontSize2;
	private int smallTextSize = 0, mediumTextSize = 0, largeTextSize = 0, hugeTextSize = 0;
	private int previewFontSize;
	private int keyboardStyle = 6;
	private int defaultKeyTextColor;
	private int alphaNormal = 255;
	private int grayColor = 0x888888;
	private float keyStrokeWidth = 2.0F;
	private int alphaFlat = 255;
	private int defaultKeyColor = 0;
	private int shadowModeNormal = 1;
	private int alphaNight = 255;
	private int backgroundColor = 0;
	private int shadowModeNight = 1;
	private float baseCharWidth = 0.0F, baseCharHeight = 0.0F;
	private float smallCharWidth = 0.0F, smallCharHeight = 0.0F;
	private float mediumCharWidth = 0.0F, mediumCharHeight = 0.0F;
	private float largeCharWidth = 0.0F, largeCharHeight = 0.0F;
	private float hugeCharWidth = 0.0F, hugeCharHeight = 0.0F;
	private int keyTextColorNormal = 0xFF010101;
	private int keyTextColorFlat = 0xFF010101;
	private int dividerColor = 0x77888888;
	private float previewRatio = 0.9F;
	private float previewOffsetY = 20.0F;
	private int previewMaxHeight = 82;
	private final int[] locationInWindow = new int[2];
	private int previewOffsetX = 0;
	private int previewOffsetTop = 0;
	private float alphaRatio;
	private int keyboardState;
	private DrawableBuildable drawableBuilder;
	private int popupOffsetX;
	
	public static final int xModeKbSkin_Normal = 0,
			                xModeKbSkin_Flat = 1,
			                xModeKbSkin_Night = 2;
	
	/**
	 * Indexed by MotionEvent action, from 0 DOWN through 6 POINTER_UP. Entries 7 to 9 are plain
	 * numbers for codes without a name.
	 */
	private String[] modeNames = new String[] { "DOWN", "UP", "MOVE", "CANCEL",
			                                        "OUTSIDE", "POINTER_DOWN",
			                                        "POINTER_UP", "7", "8", "9"
	};
	
	public interface OnKeyboardActionListener
	{

		public abstract void onCheckKbWidht_Lazy();
		
		public abstract void onKey(int primaryCode, int[] keyCodes, boolean fromMultiTap);
		
		public abstract void onKeyMultiTap(int arg0, int[] arg1, int arg2);
		
		public abstract void onKeyRepeat(int primaryCode, boolean fromRepeat);
		
		public abstract void onMetaStateChange(int metaState, int[] codeArray);
		
		public abstract void onPress(int primaryCode);
		
		public abstract void onRelease(int primaryCode);
		
		public abstract void onRequestToCancelTextSelection();
		
		public abstract void onText(CharSequence text);
		
		public abstract void onTextServiceTuningMsg(CharSequence text);
		
		public abstract void onFeedback(boolean value);
		
		public abstract void flingLeft(int[] codeArray);
		
		public abstract void flingRight(int[] codeArray);
		
		public abstract void flingUp(int[] codeArray);
		
		public abstract void flingDown(int[] codeArray);
		
		public abstract void swipeLeft(int value);
		
		public abstract void swipeRight(int value);
		
		public abstract void swipeUp(int value);
		
		public abstract void swipeDown(int value);
		
		public abstract void showPreviewMessage(String message, long delayMillis);

	}
	
	public interface OnIntercept_OnLongPress {
	
		public abstract boolean onLongPress(int keyCode, ThaiKeyboardViewNew keyView);
		
	}

	public interface OnSkinKbReload
	{

		public abstract void onSkinReload(ThaiKeyboardViewNew keyView);
		
	}
	
	/**
	 * Holds two slots, one for keyboard mode 0 and one for mode 2, matching slotOf.
	 */
	private static final class KeyboardCache
	{
		private boolean enabled = true;
		ThaiKeyboardInfo.KeyboardSpec[] specs = new ThaiKeyboardInfo.KeyboardSpec[2];
		ThaiKeyboard[] keyboards = new ThaiKeyboard[2];
		boolean valid = true;
		
		private KeyboardCache()
		{
		}
		
		// Maps a keyboard mode to its cache slot; modes other than 0 and 2 have none.
		static int slotOf(int mode)
		{
			if (mode == 0) {
				return 0;
			}
			if (mode == 2) {
				return 1;
			}
			return -1;
		}
		
		/**
		 * Empties both slots; enabled and valid keep their values.
		 */
		public final void clear()
		{
			Arrays.fill(specs, null);
			Arrays.fill(keyboards, null);
		}
	}
	
	/**
	 * Both defaults take index 2 of their SwipeTuning option lists.
	 */
	public static final int PREFS_KBSkinMode_Default = 1,
			                PREFS_MTapTimeout_Default = SwipeTuning.multiTapTimeoutOptions[2],
					        PREFS_LTapTimeoutRepeat = 200;
	
	public static final boolean PREFS_KBSkin_UseNightMode_Default = false;
	
	private Rect clipRect = new Rect(0, 0, 0, 0);
	
	private static final int[] longPressableState = { android.R.attr.state_long_pressable };
	/**
	 * Eleven steps of 0.1 from 1.5 down to 0.5; index 5 is 1.0.
	 */
	private static final float[] fontHeightScales = { 1.5F, 1.4F, 1.3F, 1.2F, 1.1F, 1.0F, 0.9F, 0.8F, 0.7F, 0.6F, 0.5F };
	private static final float[] previewTextScales = { 1.5F, 1.4F, 1.3F, 1.2F, 1.1F, 1.0F, 0.9F, 0.8F, 0.7F, 0.6F, 0.5F };
	
	private static int defaultDelayMs = 400;
	public int FLING_TIMEOUT = 500;
	public int FLING_SAMEKEY_TIMEOUT = 500;
	private static int multiTapTimeout = PREFS_MTapTimeout_Default;
	private int multiTapCount = 2;
	public static int PREFS_LongpressTimeout = SwipeTuning.longPressTimeoutOptions[2];
	
	private View anchorView;
	private Canvas canvas;
	private Context context;
	
	private float dragOffsetA = 0.0F, dragOffsetB = 0.0F,dragOffsetC = 0.0F, dragOffsetD = 0.0F;
	private boolean holdEnabled = true;
	private long lastDragTime;
	private float lastDragY = 0.0F;
	private char lastCharA;
	private char lastCharB;
	private char lastPreviewChar;
	private Keyboard.Key lastPressedKey;
	private int lastPressedKeyCode;
	private int lastPressedValue;
	private long lastPreviewUpdate;
	private float[] xBuffer = new float[1];
	private float[] yBuffer = new float[1];
	private int[] indexBuffer = new int[1];
	private String pendingTextPrimary,pendingTextSecondary;
	
	
	/**
	 * Stores the frame's text in the primary or secondary pending slot, then removes itself so
	 * later dismissals of the same window leave that slot untouched.
	 */
	private final class PopupDismissListener implements PopupWindow.OnDismissListener{
		
		private final boolean alternate;
		private final ViewAdvPopupFrame_Voice popupFrame;
		private final PopupWindow popupWindow;
		
		public PopupDismissListener(boolean alternate, ViewAdvPopupFrame_Voice popupFrame, PopupWindow popupWindow){
			this.alternate = alternate;
			this.popupFrame = popupFrame;
			this.popupWindow = popupWindow;
		}
		
		@Override
		public final void onDismiss(){
			if(alternate){
				pendingTextSecondary = popupFrame.getText();
			}else{
				pendingTextPrimary = popupFrame.getText();
			}
			popupWindow.setOnDismissListener(null);
		}
	}
	
	private TKB_METAState.CountTouchUpdater countTouchUpdater;
	private int initialMetaState;
	
	Paint backgroundPaint = null;
	Paint fillPaint = null;
	Paint paint = null;
	Paint clearPaint = null;
	Paint alphaPaint = null;
	
	int[] pointerValues = new int[6];
	
	boolean keyPressEnabled = true;
	int pressedKeyIndex = -1;
	int counterValueA = 0;
	int counterValueB = 0;
	int lastTouchIndex;
	int touchedKeyIndex;
	List<Keyboard.Key> keys;
	StringBuffer textLog = new StringBuffer("");
	boolean swipeActive = false;
	
	private int activeKeyId = -1;
	private int activePointerId = -1;
	private int multiTapIndex = -1;
	/**
	 * The per-press tracking arrays hold KeyPressTrackingMax entries each; keyFlagsBuf is twice
	 * that size.
	 */
	private int[] keyPosXs = new int[KeyPressTrackingMax];
	private int[] keyPosYs = new int[KeyPressTrackingMax];
	private int[] pointerIds = new int[KeyPressTrackingMax];
	private int[] flingKeyIndex = new int[KeyPressTrackingMax];
	private int[] keyFlagsBuf = new int[KeyPressTrackingMax * 2];
	private int activePointers = 0;
	private int pendingKeyCount;
	private int keyPressIndex = -1;
	private long[] keyDownTimes = new long[KeyPressTrackingMax];
	private boolean touchLocked = false;
	private boolean drawKeysEnabled = true;
	private float previewAlphaRatio = 0.6F;
	private boolean keyDownPending;
	
	private int[] keyCodesBuffer;
	
	private boolean enablePreview = true;
	private final PopupWindow previewPopup;
	private PopupWindow keyPopupWindow;
	private int previewX, previewY;
	private StringBuilder previewText = new StringBuilder(1);
	
	private int[] counterArray = {0, 0, 0, 0, 0};
	private int activePointerCount = 0;
	private Keyboard.Key[] pressedKeys = new Keyboard.Key[KeyPressTrackingMax];
	private int[] pressedPointerIds = new int[KeyPressTrackingMax];
	private int cornerStyleOffsetsIndex = 0; // corner style index
	
	private Paint previewPaint;
		
	private final KeyboardCache innerHelper;
	private final ThaiKeyboardInfo keyboardInfo;
	private final Paint popupOverlayPaint;
	private OnKeyboardActionListener actionListener;
	private OnIntercept_OnLongPress longPressInterceptor;
	
	private boolean redrawPending = true;
	private boolean enableRepeat = true;
	private boolean proximityCorrection = false;
	private boolean debugTouch = false;
	private boolean serviceSwipeTuningOn = false;
	private boolean popupPending = false;
	private final int[] popupAnchorX = new int[1];
	private final int[] popupAnchorY = new int[1];
	private int overlayColor = 0x60FFFFFF;
	private RepositoryAnalyticFirebase analytics;
	private int lockedCount;
	private int endX;
	private int evenX, evenY;
	private int leftFlingSlop = 50, rightFlingSlop = 100;
	private int swipeMinDistX = 50;
	private int downFlingSlop = 100;
	private long eventLatency = 0L;
	private Message pendingMessage;
	
		
	public ThaiKeyboardViewNew(Context context, AttributeSet attrs)
	{
		
		this(context, attrs, 0);
	}
	
	public ThaiKeyboardViewNew(Context context, AttributeSet attrs, int defStyleAttr)
	{
		
		super(context, attrs, defStyleAttr);
				
		// No layout has happened yet, so getHeight() and getWidth() are 0 and both values start
		// equal to keyHeightUnit, which is also 0.
		keyGapVertical = super.getHeight() / 30 + keyHeightUnit;
		colWidth = super.getWidth() / 100 + keyHeightUnit;
		
		analytics = new RepositoryAnalyticFirebase(context);
		
		setBackgroundDrawable(null);
		
		this.eventLatency = 0L;
		
		this.scaleFactorA = 1.2F;this.scaleFactorB = 2.0F;
		
		xBuffer[0] = 0;yBuffer[0] = 0;indexBuffer[0] = 0;
		// This is called before this.context, the paints and the popup windows are assigned.
		loadKBPreferences();
		
		setPopupKBIAm(false);
		
		popupWindow = new PopupWindow(getContext());
		popupWindow.setBackgroundDrawable((Drawable) null);
		// A PopupWindow keeps one dismiss listener, so any later setOnDismissListener on this
		// window replaces this one. On each dismissal it clears the display flags, turns swipe
		// tuning off and reapplies the mode settings for the current layout index.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
		
			@Override
			public final void onDismiss() {
				ThaiKeyboardViewNew.onPopupDismissed(popupWindow);
				if (ThaiKeyboard_9420.PREFS_KBSound) {
				
					ThaiKeyboard_9420.toneGenerator.startTone(24);
				}
				if (ThaiKeyboard_9420.vibrationEnabled) {
				
					ThaiKeyboard_9420.vibrator.vibrate(ThaiKeyboard_9420.PREFS_Vibration);
				}
				ThaiKeyboard_9420.setPopupKBDisplaying(false);
				mPopupKBWindowDisplaying = false;
				mPopupKBWindowDisplayingJust = false;
				
				setServiceSwipeTuningOn(false);
				applyModeSettings(ThaiKeyboard_9420.keyboardLayoutIndex);
			}
		});
		
		mPopupKBWindowDisplaying = false;
		mPopupKBWindowDisplayingJust = false;
		
		
		this.context = context;
		// Four millimetres expressed in pixels, truncated.
		mmUnitPx = (int) (DimenX.dimen_GetSize1mm(context) * 4.0F);
		TypedArray a;
		// "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
		
		int previewLayout;
		if (attrs != null) {
			
			a = this.context.obtainStyledAttributes(attrs, R.styleable.System);
			
			// Indices 7, 14, 11, 15 and 0 are positions within R.styleable.System, so reordering
			// that styleable changes what each read returns.
			Drawable keyBackground = a.getDrawable(7);
			drawableBuilder = new DrawableBuildable_Holder_NoNewCopy(keyBackground);
			popupOffsetX = a.getDimensionPixelOffset(14, 0);
			previewLayout = a.getResourceId(11, 0);
		}
		else {
		
			drawableBuilder = null;
			popupOffsetX = 0;
			previewLayout = R.layout.kb_previewlayout;
			a = null;
		}
		
		baseFontSize = ThaiKeyboard_9420.computeDefault_FontHeight_ByDeviceSize(
													this.context, !ThaiKeyboard_9420.IsInLandscapeMode,
		                                            ThaiKeyboard_9420.m30mmSize);
		// Outside landscape mode the landscape preferences are the ones applied.
		int fontHeightPref = !ThaiKeyboard_9420.IsInLandscapeMode ? ThaiKeyboard_9420.PREFS_FontHeightLand : ThaiKeyboard_9420.PREFS_FontHeight;
		// The preference is stored offset by 97, so only 97 to 107 index the eleven entries. 97
		// gives 1.5 and 102 gives 1.0; anything else throws ArrayIndexOutOfBoundsException.
		float fontHeightScale = fontHeightScales[fontHeightPref - 97];
		
		float previewHeightRatio = (!ThaiKeyboard_9420.IsInLandscapeMode ? ThaiKeyboard_9420.PREFS_KBLayout_XHighRatioActive_Landscape : ThaiKeyboard_9420.PREFS_KBLayout_XHighRatioActive_Portrait);
		// For example, a computed font size of 40 with scale 1.0 and ratio 1.0 gives 40. Large is
		// then 30, huge 34, small 24, medium 28 and preview 24, since each cast truncates.
		baseFontSize2 = (int) (baseFontSize * (fontHeightScale * previewHeightRatio));
		
		fontSizeAlt = baseFontSize2 - 0;
		
        largeTextSize = (int) (baseFontSize2 * 0.75f);
		
		hugeTextSize = (int) (baseFontSize2 * 0.85f);
		
		smallTextSize = (int) (baseFontSize2 * 0.6f);
		
		mediumTextSize = (int) (baseFontSize2 * 0.7f);
		
		defaultKeyTextColor = 0xFF010101;
		// Uses the same 97 offset as the font height preference, so the value must stay within the
		// bounds of mFontColorMatrixUpper.
		mKeyTextColorUpper1 = ThaiKeyboard_9420.mFontColorMatrixUpper[(ThaiKeyboard_9420.PREFS_FontColorUpper1 - 97)];
		mKeyTextColorUpper2 = ThaiKeyboard_9420.mFontColorMatrixUpper[(ThaiKeyboard_9420.PREFS_FontColorUpper2 - 97)];
								
		previewFontSize = (int) (baseFontSize2 * 0.6F);
		
		keyboardState = (a != null ? a.getResourceId(15, 0) : R.layout.kb_previewlayout);
		
		grayColor = 0x888888;
		
		defaultKeyColor = grayColor;
		
		backgroundColor = grayColor;
		
		keyStrokeWidth = 2.0F;
		alphaRatio = (a != null ? a.getFloat(0, 0.5F) : 0.5F);
		
		previewPopup = new PopupWindow(context);
		// previewLayout is 0 only when attributes are given without a preview layout. The preview
		// is then disabled and keyPopupWindow gets no content.
		if (previewLayout != 0)
		{
			LinearLayout ll = new LinearLayout(context);
			ll.setOrientation(LinearLayout.VERTICAL);
			// The two weight-1 spacers above and below previewView split the leftover height
			// equally, which centres the preview vertically.
			ll.setBackgroundResource(R.drawable.a_key_preview);
			
			previewView = ViewImage_WorkAround.newInstanceDefault(context);
			
			LinearLayout.LayoutParams lltp = new LinearLayout.LayoutParams(
			                                      LinearLayout.LayoutParams.FILL_PARENT,
			                                              LinearLayout.LayoutParams.WRAP_CONTENT);
			lltp.gravity = Gravity.CENTER;
			previewView.setLayoutParams(lltp);
			
			//////////////////////////////////////////////////////////
			
			LinearLayout.LayoutParams lltp1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				0);
			lltp1.weight = 1;
			
			View space1 = new View(context);
			space1.setBackgroundColor(0x00000000);
			space1.setLayoutParams(lltp1);
			
			ll.addView(space1);
			ll.addView(previewView);
										
			LinearLayout.LayoutParams lltp2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				0);
			lltp2.weight = 1;
			
			View space2 = new View(context);
			space2.setBackgroundColor(0x00000000);
			space2.setLayoutParams(lltp2);
			
			ll.addView(space2);
						
			//////////////////////////////////////////////////////////
			
			
			
			previewPopup.setContentView(ll);
			previewPopup.setBackgroundDrawable(null);
			previewPopup.setTouchable(false);
			// Only devices under 4.0 inches get a larger preview ratio. At 3.5 inches this is 5,
			// giving 0.9 + 0.125 = 1.025, and the 1.3 cap is reached at 2.4 inches or below.
			int screenInch = 40 - ThaiKeyboard_9420.mDeviceSize_InchTimeTen;
			if (screenInch > 0) {
				previewRatio = (screenInch * 0.025f + 0.9f);
				if (previewRatio > 1.3f) previewRatio = 1.3f;
			}
			if (ThaiKeyboard_9420.PREFS_IAmOnICSAndUp) {
				// For example, in portrait with previewRatio 0.9, baseFontSize2 40 and scale 1.0,
				// the width is 27 (0.675 × 40 truncated) and the height 118 (27 × 4.4 truncated).
				float icsPreviewRatio = previewRatio * (ThaiKeyboard_9420.IsInLandscapeMode ? 0.55f : 0.75f);
				previewScale = previewTextScales[(ThaiKeyboard_9420.PREFS_PreviewTextScaling - 97)];
				previewWidth = (int) (icsPreviewRatio * baseFontSize2 * previewScale);
				previewInnerWidth = previewWidth;
				previewMaxHeight = (int) (previewInnerWidth * 4.4F);
				previewHeight = previewMaxHeight;
			}
			else {
				previewScale = previewTextScales[(ThaiKeyboard_9420.PREFS_PreviewTextScaling - 97)];
				// For example, with previewRatio 0.9, baseFontSize2 40 and scale 1.0, this gives
				// width 36, inner width 46, height 79 and max height 101.
				previewWidth = (int) (previewRatio * baseFontSize2 * previewScale);
				previewInnerWidth = (int) (previewWidth * 1.3F);
				previewHeight = (int) (previewWidth * 2.2F);
				previewMaxHeight = (int) (previewInnerWidth * 2.2F);
				
				// Between 5.2 and 5.5 inches the width is halved and the height takes the larger
				// max height.
				if (ThaiKeyboard_9420.mDeviceSize_InchTimeTen > 51 && ThaiKeyboard_9420.mDeviceSize_InchTimeTen < 56) {
				
					previewWidth = (int) (previewWidth * 0.5f);
					previewInnerWidth = previewWidth;
					previewHeight = previewMaxHeight;
				}
			}
		}
		else {
		
			enablePreview = false;
		}
		keyPopupWindow = new PopupWindow(context);
		if (previewLayout != 0)
		{
			previewTextView = (TextView) inflater.inflate(previewLayout, null);
			previewTextView.setTextColor(Color.BLACK);
			keyPopupWindow.setContentView(previewTextView);
			keyPopupWindow.setBackgroundDrawable(null);
			keyPopupWindow.setTouchable(false);
		}
		else {
		
			// When no preview layout exists, this flag is the only thing set here.
			ThaiKeyboard_9420.hwkbModifierHeld = false;
		}
		anchorView = this;
		
		markerPaint = new Paint();
		markerPaint.setAntiAlias(true);
		markerPaint.setTextAlign(Align.CENTER);
		
		float[] widthArray = {
		                             0.0F
		                     };
		markerPaint.setTextSize(largeTextSize);
		markerPaint.getTextWidths("W", widthArray);
		// Each measurement reuses widthArray[0], so setTextSize must come right before its
		// getTextWidths. Widths are a seventh of the width of "W"; heights are a quarter or a
		// third of the size.
		largeCharWidth = (widthArray[0] / 7.0F);
		largeCharHeight = (largeTextSize / 4.0F);
		
		markerPaint.setTextSize(hugeTextSize);
		markerPaint.getTextWidths("W", widthArray);
		hugeCharWidth = (widthArray[0] / 7.0F);
		hugeCharHeight = (hugeTextSize / 4.0F);
		
		markerPaint.setTextSize(smallTextSize);
		markerPaint.getTextWidths("W", widthArray);
		smallCharWidth = (widthArray[0] / 7.0F);
		smallCharHeight = (smallTextSize / 3.0F);
		
		markerPaint.setTextSize(mediumTextSize);
		markerPaint.getTextWidths("W", widthArray);
		mediumCharWidth = (widthArray[0] / 7.0F);
		mediumCharHeight = (mediumTextSize / 3.0F);
		
		markerPaint.setTextSize(baseFontSize2);
		markerPaint.getTextWidths("W", widthArray);
		baseCharWidth = (widthArray[0] / 7.0F);
		baseCharHeight = (baseFontSize2 / 4.0F);
		
		alphaPaint = new Paint();
		alphaPaint.setAntiAlias(true);
		alphaPaint.setTextAlign(Align.CENTER);
		// The ratio becomes the alpha byte. The default 0.5 gives 127, so the colour is
		// 0x7F000000, black at about half opacity.
		alphaPaint.setColor(((int) (alphaRatio * 255)) << 24);
		
		clearPaint = new Paint();
		clearPaint.setAntiAlias(false);
		clearPaint.setTextAlign(Align.CENTER);
		clearPaint.setColor(0);
		
		backgroundPaint = new Paint();
		backgroundPaint.setAntiAlias(false);
		backgroundPaint.setTextAlign(Align.CENTER);
		backgroundPaint.setColor(0);
		
		fillPaint = new Paint();
		fillPaint.setAntiAlias(false);
		fillPaint.setTextAlign(Align.CENTER);
		fillPaint.setColor(((int) (alphaRatio * 255)) << 24);
		
		this.paint = new Paint();
		this.paint.setAntiAlias(false);
		this.paint.setTextAlign(Align.CENTER);
		this.paint.setColor(Color.GREEN);
		
		buildDrawingCache(true);
		
		Arrays.fill(keyboardCache, null);
		
		resetPressState();
		
		gestureDetector = new GestureDetector(this.context,new FlingGestureListener());
		// With long press off, the detector never calls onLongPress.
		gestureDetector.setIsLongpressEnabled(false);
		
		initialMetaState = 0;
		metaState = new TKB_METAState(this.context);
		countTouchUpdater = metaState.getCountTouchUpdater();
		// Every read of a, including those for keyboardState and alphaRatio, must come before this
		// recycle.
		if (a != null) a.recycle();
		
		// These final fields are assigned before loadKeyboardSpec, which runs last, once every
		// final field has a value.
		keyboardInfo = getThaiKeyboardInfo();
		innerHelper = new KeyboardCache();
		
		popupOverlayPaint = new Paint();
		popupOverlayPaint.setAntiAlias(true);
		popupOverlayPaint.setTextAlign(Align.CENTER);
		popupOverlayPaint.setColor(PREFS_ColorOverlayForAdvPopup);
		
		loadKeyboardSpec(this.context);
		
	}
	
}
