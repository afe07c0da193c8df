/*
 * Renders a soft keyboard from a ThaiKeyboard layout and turns touches into key, multi-tap, hold,
 * long-press, repeat, fling and swipe events for an OnKeyboardActionListener. onTouchEvent offers
 * each event to a GestureDetector first. It then hit-tests with findKeyIndex over the row table
 * from buildRowIndex and posts delayed KeyHandler messages, most of which act only while
 * eventSerial is unchanged. setKeyboard reuses a two-slot cache and calls setKeyboard2, which
 * rebuilds indexes, meta masks, font sizes and a whole-view background bitmap that onDraw only
 * decorates. Long presses show a PopupWindow holding either an advanced popup frame or a nested
 * instance of this view wired through KeyboardActionForwarder.
 */
package com.gartano.android.thaikeyboard9420pro;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.inputmethodservice.Keyboard;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gartano.android.engine_r5.DrawableBuildable;
import com.gartano.android.engine_r5.DrawableBuildable_Gradient;
import com.gartano.android.engine_r5.DrawableBuildable_Holder_NoNewCopy;
import com.gartano.android.engine_r5.FontRenderProperty_WithPersistence;
import com.gartano.android.engine_r5.Interface_OnSendKey;
import com.gartano.android.engine_r5.Interface_ViewKb_Simple;
import com.gartano.android.engine_r5.S9420_ViewKb_Simple_Scrollable;
import com.gartano.android.engine_r5.S9420_View_MyDate_WithInterface;
import com.gartano.android.engine_r5.S9420_View_MyKeyAdv_WithInterface;
import com.gartano.android.engine_r5.S9420_View_MyTime_WithInterface;
import com.gartano.android.engine_r5.S9420_View_VoiceRecognizer_Scrollable;
import com.gartano.android.engine_r5.ViewAdvPopupFrame;
import com.gartano.android.engine_r5.ViewAdvPopupFrame_Voice;
import com.gartano.android.engine_r5.ViewImage_WorkAround;
import com.gartano.android.tkb_components.CodeVariant;
import com.gartano.android.tkb_components.RepositoryAnalyticFirebase;
import com.gartano.android.tkb_components.UtilzEmoji;
import com.gartano.android.utilities.DimenX;
import com.gartano.android.utilities.Utilz;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Besides being the keyboard view, it is its own click listener, and any click closes the popup
 * keyboard. It also implements Interface_ThaiKeyboardR5, whose meta_* methods below mostly hand
 * straight through to metaState.
 */
public class ThaiKeyboardViewNew extends View implements View.OnClickListener, Interface_ThaiKeyboardR5
{

	/**
	 * Grid sizes for the advanced popup: four rows in both orientations, eight columns in portrait
	 * and nine in landscape.
	 */
	public static final int PREFS_CountRow_AdvPopupR5_Por = 4, PREFS_CountRow_AdvPopupR5_Land = 4;
	public static final int PREFS_CountColumn_AdvPopupR5_Por = 8, PREFS_CountColumn_AdvPopupR5_Land = 9;
	public static final float PREFS_RatioKey_AdvPopupR5 = 0.8f, PREFS_RatioKey_AdvPopupR5_SideBar = 1.0f;
	public static final float PREFS_ScalingFontForAdvPopup = 0.96f;
	/**
	 * Translucent overlay color loaded into popupOverlayPaint and drawn over the whole keyboard by
	 * onDraw while a popup window is displayed.
	 */
	public static final int PREFS_ColorOverlayForAdvPopup = 0xAA888888;
	private ViewAdvPopupFrame popupKBFrame;
	private ViewAdvPopupFrame popupKBFrameCapital;
	private ViewAdvPopupFrame_Voice voicePopupFrame;
	private ViewAdvPopupFrame_Voice voicePopupFrameAlt;
	
	/**
	 * True from the moment a popup is shown until it is closed. While it is set, a touch-down on a
	 * key only clears mPopupKBWindowDisplayingJust, and a later touch-up closes the popup instead
	 * of typing.
	 */
	public boolean mPopupKBWindowDisplaying;
	/**
	 * Stays true after a popup opens until the next touch-down, so the touch-up of the long press
	 * that opened the popup releases keys but does not close it.
	 */
	public boolean mPopupKBWindowDisplayingJust;
	
	/**
	 * Single window shared by the popup keyboard, the advanced popup frame and the voice frame;
	 * its content view is swapped each time one of them is shown.
	 */
	private PopupWindow popupWindow;
	/**
	 * Default dismiss handling: plays the feedback tone and vibration, clears both displaying
	 * flags and the global flag, turns swipe tuning off and reapplies the mode settings.
	 * PopupDismissListener chains to it and then reinstalls it.
	 */
	private final PopupWindow.OnDismissListener popupDismissDefault;

	/**
	 * Read by KeyboardActionForwarder on the nested popup view. When true, releasing any key in
	 * the popup closes it; when false, only the closing key codes and an up fling can close it.
	 */
	public boolean mPopupKBCloseByAllKeys = true;
	private boolean popupKBIAm = false;
	private int popupSwipeMode;
	/**
	 * Tap formation ids. setKeyboard(boolean, int) passes kbSpec.xCurMapTapFormation as the second
	 * argument of setKeyboard, and setKeyboard2 stores that value in defaultKeyCount.
	 */
	public static final int MTAPFORMATION_None = 0, // None
	                        MTAPFORMATION_4TriangleReverse = 1,
	                        MTAPFORMATION_4SideBySideFadeRight = 2,
	                        MTAPFORMATION_4SideBySideFadeLeft = 3,
	                        MTAPFORMATION_4DualLanguageEn = 5,
	                        MTAPFORMATION_4DualLanguageTh = 6,
	                        MTAPFORMATION_4DimondNumbersAndSymbol = 7,
	                        MTAPFORMATION_2SideBySideAdvPopup = 10;
	
	/**
	 * Gates the swipe-to-next-popup handling in KeyboardActionForwarder and the bottom-row
	 * exceptions in touch handling. When true it also suppresses the swipe-tuning overlay drawn by
	 * onDraw.
	 */
	private boolean altPopupEnabled = false;
	private static boolean staticFlag;
	private static int sSavedStateFirst;
	private static int sSavedStateSecond;
	private static int sSavedStateThird;
	private GestureDetector gestureDetector;
	
	private boolean keyboardChanged = false;
	/**
	 * Three text colors (main, secondary, upper label) handed to getWholeViewCache. setKeyboard2,
	 * getWholeViewCached and setKeyboardPopup refill it in place, and getListColors(false) returns
	 * this same array, so a caller holding it sees every later refill.
	 */
	private final int[] colorPalette = new int[3];
	private Paint markerPaint;
	/**
	 * Skin mode: 0 normal, 1 flat, 2 night, matching the xModeKbSkin constants. setKeyboard2 and
	 * onLongPress pick colors and key backgrounds by it, and setKBSkin_Mode reloads the layout
	 * when it changes.
	 */
	private int backgroundStyle = 1;
	/**
	 * Set by findKeyIndex: true when the touch fell at or below the top of the bottom row and the
	 * key found there is not code 32. Touch handling then routes cancel keys, and 46 and 64 keys,
	 * to the long-press branch rather than the hold branch.
	 */
	private boolean isInPopup = false;
	public static final int mSwipeSpeedX_Default=10,mSwipeSpeedY_Default=10;
	/**
	 * Static default only; the constructor and setKeyboard2 overwrite it from the preview ratio,
	 * font size and text scaling.
	 */
	private static int previewHeight = 70;
	static int rightSwipeVelocity = 10;
	static int downSwipeVelocity = 10;
	/**
	 * Static fields initialize in textual order, so each of these reads the value set just above
	 * it. With rightSwipeVelocity and downSwipeVelocity at 10 they become -10, -10, 5, 5, -5 and -5. Moving
	 * one above its source would make it read 0.
	 */
	static int leftSwipeVelocity = -ThaiKeyboardViewNew.rightSwipeVelocity;
	static int upSwipeVelocity = -ThaiKeyboardViewNew.downSwipeVelocity;
	static int rightFlingVelocity = (ThaiKeyboardViewNew.rightSwipeVelocity / 2);
	static int downFlingVelocity = (ThaiKeyboardViewNew.downSwipeVelocity / 2);
	static int leftFlingVelocity = (-ThaiKeyboardViewNew.rightFlingVelocity);
	static int upFlingVelocity = (-ThaiKeyboardViewNew.downFlingVelocity);
	
	public static final int KEYCODE_OPTIONS = -100;
	/**
	 * Length of the per-pointer arrays. Pointer ids from MotionEvent index them directly, and
	 * pressedKeys uses the same slots, one per pointer id.
	 */
	public static final int KeyPressTrackingMax = 10;
	/**
	 * Indexed by corner style letter minus 'a'. A negative entry is a fixed radius (-4 gives 4
	 * px), 0 selects square keys, and a positive entry divides the first key height (8 with a 64
	 * px key gives a radius of 8).
	 */
	private static final float[] cornerStyleOffsets = new float[] { -4.0F, 0.0F, 8.0F, 4.0F };
	private static final int[] emptyIntArray = {};
	private int kbLayoutNo = 0;
	/**
	 * Scales for getPreviewScale, which multiplies the entry by 0.3846154 (1/2.6): index 0 or 1
	 * gives about 0.423 of the preview height and index 2 gives 0.5.
	 */
	private static final float[] keyPreviewScales = new float[] { 1.1F, 1.1F, 1.3F };
	public static final float mPreviewTextSizeLargeRatioScaling = 1.3F;
	private int[] keyDownRows = new int[5];
	private int hoverKeyCode;
	private final int[] tempIndexOut = new int[1];
	private final float[] tempWidthOut = new float[1];
	private final boolean[] tempFlagOut = new boolean[1];
	private final int[] tempCountOut = new int[1];
	private Canvas cachedCanvas;
	private Canvas bufferCanvas;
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
	 * Field initializers run before the view has been laid out, so getHeight() is 0 here;
	 * keyHeightUnit, keyGapVertical and colWidth all start at 0, and setKeyboard2 and
	 * setKeyboardPopup recompute them from the real size.
	 */
	private int keyHeightUnit = super.getHeight() / 70,keyGapVertical, colWidth;
	/**
	 * isLandscapeFlag is set after a long press or hold has already acted, so the matching
	 * touch-up swallows the key; while it is set the gesture detector does not see events either.
	 * advancedGestureDisabled makes every swipe report variant 0 and hides the split lines in the
	 * tuning overlay.
	 */
	private boolean isLandscapeFlag = false,advancedGestureDisabled = false;
	/**
	 * Per pointer id, time spent moving on the same key; once it reaches FLING_SAMEKEY_TIMEOUT the
	 * key becomes that pointer's fling source.
	 */
	private long[] keyUpTimes = new long[KeyPressTrackingMax];
	private int pointerMovedCountA, pointerMovedCountB,pointerMovedCountC;
	private final float scaleFactorA;
	private final float scaleFactorB;
	private int tempRowIndex = 0, tempKeyIndex = 0;
	private boolean isAnimating;
	private int fontSizeAlt;
	/**
	 * Four millimetres in pixels (1 mm at 10 px gives 40), added to the width of every key
	 * preview.
	 */
	private final int mmUnitPx;
	private ThaiKeyboard lastKeyboard,currentKeyboard;
	private int keyboardIndex;
	
	/**
	 * True: the view measures to the keyboard's own width. False: the view width drives the
	 * keyboard, which is copied with newCopy at that width whenever the two differ. Set by
	 * setModeWidth.
	 */
	private boolean dimenChecked = true;
	
	/**
	 * Popup keyboards kept per advanced-popup page; clearAdvPopupWholeViewCache frees their
	 * bitmaps and empties the slots.
	 */
	private ThaiKeyboard[] keyboardCache = new ThaiKeyboard[4];
	
	private TextView previewTextView;
	
	/**
	 * 0x01020304 is a marker value: getKeyTextColor_Upper1 falls back to mKeyTextColorUpper1
	 * whenever mKeyTextColorUpper1_Flat holds it, and loadKBSkinColorAll resets the flat color to
	 * it before each skin.
	 */
	public static final int mColorDivider_Default = 0x77888888,
			                mColorDividerrNight_Default = 0xff777777,
			                mColorWallPaperNight_Default = 0xff020202,
			                mKeyTextColorNight_Upper1_Default = 0xffd8c700,
			                mKeyTextColorUpper1_Flat_UseNormalSkin = 0x01020304;
	
	public static final int mKeyTextColorNight_ShadowColor_Default = 0x888888;
	
	/**
	 * Set by light skins in loadKBSkinColorAll; selects the darker text palette in the color setup
	 * and the first of two lock-light colors in onDraw.
	 */
	public boolean mDrawKeyIconInBlackX = false;
	
	public int mKeyTextColorUpper1 = 0xFF888888, mKeyTextColorUpper2;
	
	public int mKeyTextColorUpper1_Flat = 0x01020304;
	
	/**
	 * Device-derived base size. baseFontSize2 applies the font-height preference to it, and the
	 * small, medium, large and huge sizes are 0.6, 0.7, 0.75 and 0.85 of baseFontSize2.
	 */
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
	/**
	 * Character metrics for each size: the width of 'W' divided by 7, and the size divided by 4
	 * (base, large, huge) or by 3 (small, medium). The constructor and setKeyboard2 recompute them
	 * whenever the sizes change.
	 */
	private float baseCharWidth = 0.0F, baseCharHeight = 0.0F;
	private float smallCharWidth = 0.0F, smallCharHeight = 0.0F;
	private float mediumCharWidth = 0.0F, mediumCharHeight = 0.0F;
	private float largeCharWidth = 0.0F, largeCharHeight = 0.0F;
	private float hugeCharWidth = 0.0F, hugeCharHeight = 0.0F;
	private int keyTextColorNormal = 0xFF010101;
	private int keyTextColorFlat = 0xFF010101;
	private int dividerColor = 0x77888888;
	/**
	 * Preview width factor, raised for screens under 4 inches: 3.0 inches gives 0.9 + 10 * 0.025 =
	 * 1.15, and 2.4 inches or less reaches the cap of 1.3.
	 */
	private float previewRatio = 0.9F;
	private float previewOffsetY = 20.0F;
	private int previewMaxHeight = 82;
	private final int[] locationInWindow = new int[2];
	private int previewOffsetX = 0;
	private int previewOffsetTop = 0;
	/**
	 * From the styled attribute at index 0, default 0.5. Shifted into the alpha byte it gives
	 * 0x7F000000 for the pressed-key overlay paints.
	 */
	private float alphaRatio;
	private int keyboardState;
	/**
	 * Key background source. The constructor wraps the styled drawable; loadKBSkinColorAll
	 * replaces it with a gradient builder for the current skin, and getKeyBackground hands out
	 * newCopy() of it.
	 */
	private DrawableBuildable drawableBuilder;
	private int popupOffsetX;
	
	public static final int xModeKbSkin_Normal = 0,
			                xModeKbSkin_Flat = 1,
			                xModeKbSkin_Night = 2;
	
	private String[] modeNames = new String[] { "DOWN", "UP", "MOVE", "CANCEL",
			                                        "OUTSIDE", "POINTER_DOWN",
			                                        "POINTER_UP", "7", "8", "9"
	};
	
	/**
	 * Callbacks to the input service. swipe* receive 0 for a standard swipe and 1 for the advanced
	 * variant, fling* receive the codes of the key the fling started on, and onMetaStateChange
	 * receives the new state together with counterArray.
	 */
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
	
	/**
	 * Returning true from onLongPress stops this view's long-press handling before any popup opens
	 * or key is sent.
	 */
	public interface OnIntercept_OnLongPress {
	
		public abstract boolean onLongPress(int keyCode, ThaiKeyboardViewNew keyView);
		
	}

	/**
	 * Notified at the end of loadKBSkinColorAll, after every skin field is set; the view keeps one
	 * slot for the main listener and one for the candidate view.
	 */
	public interface OnSkinKbReload
	{

		public abstract void onSkinReload(ThaiKeyboardViewNew keyView);
		
	}
	
    /**
     * Two-slot cache of built keyboards for layouts 0 and 2, valid for one orientation.
     * setKeyboard(boolean, int) reuses a slot only when the stored spec is the same object that
     * keyboardInfo returns now.
     */
    private static final class KeyboardCache {
        boolean portrait;
        private boolean ready;
        ThaiKeyboardInfo.KeyboardSpec[] specs;
        ThaiKeyboard[] keyboards;

        private KeyboardCache() {
            this.ready = true;
            this.specs = new ThaiKeyboardInfo.KeyboardSpec[2];
            this.keyboards = new ThaiKeyboard[2];
            this.portrait = true;
        }

        KeyboardCache(final byte b) {
            this();
        }

        // only layouts 0 and 2 are cached
        static int slotIndex(int layoutNo) {
            // Layout 0 maps to slot 0 and layout 2 to slot 1; any other number returns -1, which
            // both callers treat as not cacheable.
            if (layoutNo == 0) {
                layoutNo = 0;
            } else {
                if (layoutNo != 2) {
                    return -1;
                }
                layoutNo = 1;
            }
            return layoutNo;
        }

        /**
         * Only drops references; no freeAllBMPs is called here, unlike in clearCached.
         */
        public final void clear() {
            Arrays.fill(this.specs, null);
            Arrays.fill(this.keyboards, null);
        }
    }
	
	/**
	 * Defaults taken from the third option of the SwipeTuning timeout lists.
	 */
	public static final int PREFS_KBSkinMode_Default = 1,
			                PREFS_MTapTimeout_Default = SwipeTuning.multiTapTimeoutOptions[2],
					        PREFS_LTapTimeoutRepeat = 200;
	
	public static final boolean PREFS_KBSkin_UseNightMode_Default = false;
	
	private Rect clipRect = new Rect(0, 0, 0, 0);
	
	/**
	 * Drawable state given to the preview background when popups are enabled and the key has a
	 * popup; other keys get the empty state.
	 */
	private static final int[] longPressableState = { android.R.attr.state_long_pressable };
	/**
	 * Both tables are indexed by a preference letter minus 'a' (97): 'a' gives 1.5, 'f' gives 1.0
	 * and 'k', the last of the eleven valid letters, gives 0.5.
	 */
	private static final float[] fontHeightScales = { 1.5F, 1.4F, 1.3F, 1.2F, 1.1F, 1.0F, 0.9F, 0.8F, 0.7F, 0.6F, 0.5F };
	private static final float[] previewTextScales = { 1.5F, 1.4F, 1.3F, 1.2F, 1.1F, 1.0F, 0.9F, 0.8F, 0.7F, 0.6F, 0.5F };
	
	private static int defaultDelayMs = 400;
	public int FLING_TIMEOUT = 500;
	public int FLING_SAMEKEY_TIMEOUT = 500;
	/**
	 * Static, so every instance shares one multi-tap window; setTimeoutMultiTap changes it.
	 */
	private static int multiTapTimeout = PREFS_MTapTimeout_Default;
	private int multiTapCount = 2;
	/**
	 * Delay before message 3 fires a long press on a key that has a popup.
	 */
	public static int PREFS_LongpressTimeout = SwipeTuning.longPressTimeoutOptions[2];
	
	/**
	 * Anchor for the preview and message popups; the nested popup view points it at the parent
	 * view through setPopupParent.
	 */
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
	/**
	 * Voice frame text kept across dismissals and cache clears: primary for the portrait frame,
	 * secondary for the landscape one. showPopupAdv restores it into the frame it shows.
	 */
	private String pendingTextPrimary,pendingTextSecondary;
	
	
	/**
	 * Stores the frame's text in the primary or secondary pending slot, runs the window's default
	 * dismiss listener, then puts that listener back so later dismissals of the same window leave
	 * that slot untouched.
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
			popupDismissDefault.onDismiss();
			popupWindow.setOnDismissListener(popupDismissDefault);
		}
	}
	
	/**
	 * Touch counter inside metaState; fetched again whenever setMMState_Shared swaps the meta
	 * state.
	 */
	private TKB_METAState.CountTouchUpdater countTouchUpdater;
	private int initialMetaState;
	
	/**
	 * Paints for onDraw: backgroundPaint and clearPaint are fully transparent, alphaPaint and
	 * fillPaint carry the alphaRatio shade, and paint draws the lock lights.
	 */
	Paint backgroundPaint = null;
	Paint fillPaint = null;
	Paint paint = null;
	Paint clearPaint = null;
	Paint alphaPaint = null;
	
	/**
	 * Row start table filled by buildRowIndex: entry k is the index of the first key of row k + 1,
	 * and unused tail entries repeat the last row's start.
	 */
	int[] pointerValues = new int[6];
	
	boolean keyPressEnabled = true;
	/**
	 * Index of the key whose tap was last committed (-1 none); handleMultiTap compares the next
	 * tap against it to decide whether a multi-tap sequence continues.
	 */
	int pressedKeyIndex = -1;
	int counterValueA = 0;
	int counterValueB = 0;
	int lastTouchIndex;
	int touchedKeyIndex;
	List<Keyboard.Key> keys;
	StringBuffer textLog = new StringBuffer("");
	boolean swipeActive = false;
	
	/**
	 * Key index a fling started from, resolved in onFling; KeyboardActionForwarder reads it to
	 * decide which bottom-row popup to open next.
	 */
	private int activeKeyId = -1;
	/**
	 * -1 means no code of the current multi-tap key has been chosen yet; otherwise it indexes
	 * key.codes.
	 */
	private int multiTapIndex = -1;
	/**
	 * Per pointer id: keyPosXs holds the key under the pointer (-1 none), keyPosYs the modifier
	 * mask that pointer holds (0 none), flingKeyIndex the key a fling from it would use, and
	 * keyFlagsBuf the down x at id*2 and y at id*2+1.
	 */
	private int[] keyPosXs = new int[KeyPressTrackingMax];
	private int[] keyPosYs = new int[KeyPressTrackingMax];
	private int[] pointerIds = new int[KeyPressTrackingMax];
	private int[] flingKeyIndex = new int[KeyPressTrackingMax];
	private int[] keyFlagsBuf = new int[KeyPressTrackingMax * 2];
	/**
	 * Pointer count of the event being handled; copied into activePointerCount whenever held-key
	 * slots change.
	 */
	private int activePointers = 0;
	private int pendingKeyCount;
	private int keyPressIndex = -1;
	/**
	 * Per pointer id, time of the last MOVE handled, used to measure how long the pointer rested
	 * before changing key; -1 before its first move.
	 */
	private long[] keyDownTimes = new long[KeyPressTrackingMax];
	private boolean touchLocked = false;
	private boolean drawKeysEnabled = true;
	private float previewAlphaRatio = 0.6F;
	private boolean keyDownPending;
	
	/**
	 * Scratch array for releaseKey and sendSecondCode, which overwrite slot 0 with the code they
	 * send; setKeyboard2 assigns it from the bottom key's pressed drawable state.
	 */
	private int[] keyCodesBuffer;
	
	private boolean previewEnabled = true;
	private final PopupWindow previewPopup;
	private PopupWindow keyPopupWindow;
	private int previewX, previewY;
	private StringBuilder previewText = new StringBuilder(1);
	
	/**
	 * Passed to every TKB_METAState modifier update and forwarded with onMetaStateChange.
	 */
	private int[] counterArray = {0, 0, 0, 0, 0};
	/**
	 * Number of held-key slots onDraw walks. releasedAllKeyPressed resets it to 0 and the press
	 * and release helpers set it from activePointers; performLongPress acts only when it is
	 * exactly 1.
	 */
	private int activePointerCount = 0;
	/**
	 * Held keys and their pointer ids, one slot per pointer id; free slots hold null and -1.
	 */
	private Keyboard.Key[] pressedKeys = new Keyboard.Key[KeyPressTrackingMax];
	private int[] pressedPointerIds = new int[KeyPressTrackingMax];
	private int cornerStyleOffsetsIndex = 0; // corner style index
	
	private Paint previewPaint;
		
	private final KeyboardCache innerHelper;
	/**
	 * Holds the keyboard specs per orientation and layout number; built by the overridable
	 * getThaiKeyboardInfo.
	 */
	private final ThaiKeyboardInfo keyboardInfo;
	private final Paint popupOverlayPaint;
	private OnKeyboardActionListener actionListener;
	private OnIntercept_OnLongPress longPressInterceptor;
	
	/**
	 * True after a full invalidate(), false after a rectangle invalidate or
	 * setRedrawPending(false).
	 */
	private boolean redrawPending = true;
	/**
	 * When false, onTouchEvent consumes every event without handling it.
	 */
	private boolean enableRepeat = true;
	private boolean proximityCorrection = false;
	private boolean debugTouch = false;
	private boolean popupPending = false;
	private final int[] popupAnchorX = new int[1];
	private final int[] popupAnchorY = new int[1];
	private int overlayColor = 0x60FFFFFF;
	private RepositoryAnalyticFirebase analytics;
	private int lockedCount;
	private int endX;
	private int evenX, evenY;
	/**
	 * Distance margins for fling versus swipe: a right fling must end within 100 px right of the
	 * key's left edge, a left fling no more than 50 px left of it, a down fling within 100 px
	 * below its top, and an up fling no more than swipeMinDistX above it.
	 */
	private int leftFlingSlop = 50, rightFlingSlop = 100;
	private int swipeMinDistX = 50;
	private int downFlingSlop = 100;
	/**
	 * Delay between a touch event's time stamp and its handling. handleMultiTap adds it to the
	 * multi-tap deadline, which lengthens the window by the same amount.
	 */
	private long eventLatency = 0L;
	/**
	 * Last message built for the handler; each scheduling step overwrites it.
	 */
	private Message pendingMessage;
	
    private static boolean modeSettingsFlag;
    private ThaiKeyboard keyboard;
    /**
     * Time of the last committed tap (-1 none); the multi-tap window runs from here for
     * multiTapTimeout.
     */
    private long downTime2;
    /**
     * Last key hit by findKeyIndex, checked first so repeated touches on one key skip the row
     * scan.
     */
    private Keyboard.Key currentKey;
    private int currentKeyIndex;
    private int cornerRadiusKey;
    int layoutState;
    /**
     * When true, a single-pointer down runs handleMultiTap, and with multi-tap on the first tap of
     * a key is committed only after multiTapTimeout.
     */
    private boolean flushOnRelease = true;
    /**
     * Set by setKeyBackgoundAnimationOn; when true pressed keys are recorded in the held-key slots
     * and redrawn as pressed.
     */
    private boolean anyKeyPressed = false;
    private int multiTapCycles = 0;
    /**
     * Split lines for swipe variants: half the last key's top and half its right edge. With the
     * last key at y 400, x 900, width 180 they are 200 and 540.
     */
    int keyCenterY = 0;
    int keyCenterX = 0;
    /**
     * Tap formation id from the layout spec, stored by setKeyboard2 and passed back in by
     * checkDimenKeyboard and setKBWholeViewCacheRebuilt.
     */
    private int defaultKeyCount = 6;
    private int accentColor = -16711423;
    private int borderColor = -16711423;
    private float firstKeyHeightScaled = 20.0F;
    private KeyHandler handler = new KeyHandler();
    /**
     * Indexes of up to three bottom-row keys whose code is a cancel code, 64 or 46, in row order;
     * -1 fills unused slots. KeyboardActionForwarder cycles among them.
     */
    private int[] tempPoint = new int[5];
    /**
     * Key shape mode from loadKBSkinColorAll: 1 for square keys (setKeyboard2 then shrinks the
     * font by 3 or 5), 2 for skin 10, otherwise 0.
     */
    private int keyCornerMode = 0;
    /**
     * Indexes of the keys that open the advanced popup's navigation (B), symbol (A) and numeric
     * (bottomRow) pages, -1 when the layout has none; showPopupAdv long-presses them.
     */
    private int metaIndexB = -1;
    private int metaIndexA = -1;
    private int bottomRowKeyIndex = -1;
    Bitmap bitmap;
    /**
     * onDraw does its overlay work only while this is true; it stays true after a draw, and when
     * no keyboard is set the draw is skipped.
     */
    private boolean dirty;
    private int defaultColor;
	
    private static int baseMessageDelay;
    private static int longTapTimeoutA;
    private static int longTapTimeoutB;

    int highlightedCharIndex;
    /**
     * True once handleMultiTap sees a key with more than one code; releaseKey, repeatKey,
     * sendSecondCode and the preview label then use multiTapIndex.
     */
    private boolean multiTapActive;
    int popupKbIndex = -1;
    private int currentKeyboardType = 6;
    private final int[] windowLocation = new int[2];
    Bitmap bufferBitmap;
    private final float[] charTextScales;
    private final boolean[] charFlags;
    private final int[] highlightIndexOut;
    private final int[] singleCodeArray;
    /**
     * True when the last code came from a completed hold in sendSecondCode, false when releaseKey
     * sent it.
     */
    private boolean secondaryCodeUsed;
    private int keyboardModeIndex;
	
   /**
    * Corner style letter, turned into an index into cornerStyleOffsets by subtracting 'a'.
    */
   private char cornerStyleSetting;
   /**
    * Advanced popup frames kept across long presses, one for portrait (Main) and one for landscape
    * (Alt).
    */
   private ViewAdvPopupFrame advPopupFrameMain;
   private ViewAdvPopupFrame advPopupFrameAlt;
   private int touchEventCount = 0;
   /**
    * Options for cancelPendingTouch: flush a pending multi-tap commit, and release all held keys.
    */
   private boolean cancelRepeatOnAbort = true;
   private boolean releaseKeysOnAbort = false;
   int keyState = 0;

   private int keyAlpha = 255;

   private int keyLabelVisible = 1;
   private int backgroundStrokeWidth = 1;

   private float keyHeightRatio = 0.6F;
   private int colorBorderKeyValue;
	
    /**
     * Start and current touch positions drawn by the swipe-tuning overlay in onDraw.
     */
    private int downX;
    private int downY;
    private int endY;
	
    /**
     * popupResId of the key being long-pressed. Non-zero means the key has a popup, and it is the
     * layout passed to ThaiKeyboard.newInstance for the popup keyboard.
     */
    int hoverIndex;
    /**
     * performLongPress does nothing while this is 0.
     */
    private int keyboardMode = 6;
    Bitmap keyBitmap;
    /**
     * Requests a centred popup for the next onLongPress; set by setLongPressFromShortCut and the
     * forwarder swipes, and cleared after each long press.
     */
    boolean centerPopup;
	
    private long downTime;
    private boolean isShowingPopup;
    private int lastTouchXUnused;
    private boolean multiTapEnabled;

    // Meta state bookkeeping
    private int metaStateOld;
    private int lockMask;
    private int previousKeyIndex;

	/**
	 * Set when a repeatable key starts repeating. repeatKey passes it with the first repeat and
	 * then clears it, so only that first repeat carries true.
	 */
	private boolean isSwiping = false;
	private final int[] singleCode;

	/**
	 * Cleared on every new down, key change and release; while true, a second finger sends a
	 * delete.
	 */
	private boolean isLocked;
	
    private int trackedKeyCount;
    private boolean popupKBAdvOn = true;
    private boolean mAltPopupOn = false;
    private final int[] windowOffset = new int[2];
    private int mMiniKeyboardOffsetRow = 0;
    private int mMiniKeyboardOffsetCol = 0;
	
    /**
     * Swipe-tuning mode from setServiceSwipeTuningOn: enables the gesture overlay in onDraw and
     * the detection messages sent from onFling.
     */
    private boolean isPendingRelease;
	
    /**
     * Bumped on each touch change. Delayed messages 2, 3, 7 and 8 carry the value they were posted
     * with, and messages 2, 3 and 7 do nothing once it has moved on.
     */
    private int eventSerial = 0;

    /**
     * How long a key preview stays up: the larger long-tap timeout plus 50 ms, set by
     * setLongTapTimeOuts.
     */
    private static int longPressDelay = 400;
	
	
		
	public ThaiKeyboardViewNew(Context context, AttributeSet attrs)
	{
		
		this(context, attrs, 0);
	}
	
	public ThaiKeyboardViewNew(Context context, AttributeSet attrs, int defStyleAttr)
	{
		
		super(context, attrs, defStyleAttr);
				
		// getHeight() and getWidth() are 0 before layout, so both come out as 0 + keyHeightUnit,
		// which is also 0; setKeyboard2 recomputes them.
		keyGapVertical = super.getHeight() / 30 + keyHeightUnit;
		colWidth = super.getWidth() / 100 + keyHeightUnit;
		
		analytics = new RepositoryAnalyticFirebase(context);
		
		setBackgroundDrawable(null);
		
		this.eventLatency = 0L;
		
		this.scaleFactorA = 1.2F;this.scaleFactorB = 2.0F;
		
		xBuffer[0] = 0;yBuffer[0] = 0;indexBuffer[0] = 0;
		charTextScales = new float[1];charFlags = new boolean[1];highlightIndexOut = new int[1];singleCodeArray = new int[1];singleCode = new int[1];
		// Runs before anything else is built; its body only stores preference values in fields and
		// statics, none of which need the popups, paints or meta state created below.
		loadKBPreferences();
		
		setPopupKBIAm(false);
		
		// Shared popup window; a null background drawable leaves its content view to draw the
		// frame.
		popupWindow = new PopupWindow(getContext());
		popupWindow.setBackgroundDrawable((Drawable) null);
		// Runs when the popup window closes: tells an advanced frame it is hidden, gives feedback,
		// clears the displaying flags, turns swipe tuning off and reapplies the current layout's
		// mode settings.
		popupDismissDefault = new PopupWindow.OnDismissListener() {
		
			@Override
			public final void onDismiss() {
				ThaiKeyboardViewNew.notifyPopupVisibility(popupWindow, false);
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
		};
		popupWindow.setOnDismissListener(popupDismissDefault);
		
		mPopupKBWindowDisplaying = false;
		mPopupKBWindowDisplayingJust = false;
		
		
		this.context = context;
		mmUnitPx = (int) (DimenX.dimen_GetSize1mm(context) * 4.0F);
		TypedArray a;
		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
		
		int previewLayout;
		if (attrs != null) {
			
			// Attributes are read by position in R.styleable.System: 7 key background, 14 popup x
			// offset, 11 preview layout, and later 15 and 0.
			a = this.context.obtainStyledAttributes(attrs, R.styleable.System);
			
			Drawable keyBackground = a.getDrawable(7);
			drawableBuilder = new DrawableBuildable_Holder_NoNewCopy(keyBackground);
			popupOffsetX = a.getDimensionPixelOffset(14, 0);
			previewLayout = a.getResourceId(11, 0);
		}
		else {
		
			// Without attributes there is no key background builder until loadKBSkinColorAll sets
			// one, and the built-in preview layout is used.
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
		// Preference letters start at 'a' (97), so 'a' selects 1.5 and 'f' selects 1.0.
		float fontHeightScale = fontHeightScales[fontHeightPref - 97];
		
		float previewHeightRatio = (!ThaiKeyboard_9420.IsInLandscapeMode ? ThaiKeyboard_9420.PREFS_KBLayout_XHighRatioActive_Landscape : ThaiKeyboard_9420.PREFS_KBLayout_XHighRatioActive_Portrait);
		// Worked example: base 40, scale 1.0 and ratio 0.9 give 36; then large 27, huge 30, small
		// 21, medium 25 and preview 21.
		baseFontSize2 = (int) (baseFontSize * (fontHeightScale * previewHeightRatio));
		
		fontSizeAlt = baseFontSize2 - 0;
		
        largeTextSize = (int) (baseFontSize2 * 0.75f);
		
		hugeTextSize = (int) (baseFontSize2 * 0.85f);
		
		smallTextSize = (int) (baseFontSize2 * 0.6f);
		
		mediumTextSize = (int) (baseFontSize2 * 0.7f);
		
		defaultKeyTextColor = 0xFF010101;
		// Upper label colors come from the color table by preference letter minus 'a'.
		mKeyTextColorUpper1 = ThaiKeyboard_9420.mFontColorMatrixUpper[(ThaiKeyboard_9420.PREFS_FontColorUpper1 - 97)];
		mKeyTextColorUpper2 = ThaiKeyboard_9420.mFontColorMatrixUpper[(ThaiKeyboard_9420.PREFS_FontColorUpper2 - 97)];
								
		previewFontSize = (int) (baseFontSize2 * 0.6F);
		
		// Resource id from attribute 15, or the preview layout when no attributes were given.
		keyboardState = (a != null ? a.getResourceId(15, 0) : R.layout.kb_previewlayout);
		
		grayColor = 0x888888;
		
		defaultKeyColor = grayColor;
		
		backgroundColor = grayColor;
		
		keyStrokeWidth = 2.0F;
		alphaRatio = (a != null ? a.getFloat(0, 0.5F) : 0.5F);
		
		previewPopup = new PopupWindow(context);
		// Preview content is a vertical layout with a weight-1 spacer above and below previewView,
		// which centres the preview text vertically in the popup.
		if (previewLayout != 0)
		{
			LinearLayout ll = new LinearLayout(context);
			ll.setOrientation(LinearLayout.VERTICAL);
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
			// The preview popup is not touchable, so it takes no touches of its own.
			previewPopup.setBackgroundDrawable(null);
			previewPopup.setTouchable(false);
			// Inches times ten below 4.0; only smaller screens raise previewRatio.
			int screenInch = 40 - ThaiKeyboard_9420.mDeviceSize_InchTimeTen;
			if (screenInch > 0) {
				previewRatio = (screenInch * 0.025f + 0.9f);
				if (previewRatio > 1.3f) previewRatio = 1.3f;
			}
			// Example with previewRatio 0.9, portrait, baseFontSize2 36 and scale 1.0: 0.675 * 36
			// = 24.3, so width 24 and height 24 * 4.4 = 105.
			if (ThaiKeyboard_9420.PREFS_IAmOnICSAndUp) {
				float icsPreviewRatio = previewRatio * (ThaiKeyboard_9420.IsInLandscapeMode ? 0.55f : 0.75f);
				previewScale = previewTextScales[(ThaiKeyboard_9420.PREFS_PreviewTextScaling - 97)];
				previewWidth = (int) (icsPreviewRatio * baseFontSize2 * previewScale);
				previewInnerWidth = previewWidth;
				previewMaxHeight = (int) (previewInnerWidth * 4.4F);
				previewHeight = previewMaxHeight;
			}
			else {
				// Same inputs on this branch give width 32, inner width 41, height 70 and maximum
				// height 90.
				previewScale = previewTextScales[(ThaiKeyboard_9420.PREFS_PreviewTextScaling - 97)];
				previewWidth = (int) (previewRatio * baseFontSize2 * previewScale);
				previewInnerWidth = (int) (previewWidth * 1.3F);
				previewHeight = (int) (previewWidth * 2.2F);
				previewMaxHeight = (int) (previewInnerWidth * 2.2F);
				
				// Screens from 5.2 to 5.5 inches halve the width and use the taller maximum
				// height.
				if (ThaiKeyboard_9420.mDeviceSize_InchTimeTen > 51 && ThaiKeyboard_9420.mDeviceSize_InchTimeTen < 56) {
				
					previewWidth = (int) (previewWidth * 0.5f);
					previewInnerWidth = previewWidth;
					previewHeight = previewMaxHeight;
				}
			}
		}
		else {
		
			// Without a preview layout the key preview is turned off.
			previewEnabled = false;
		}
		// Second popup, for showPreviewMessage text, inflated from the same preview layout.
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
		
			ThaiKeyboard_9420.hwkbModifierHeld = false;
		}
		anchorView = this;
		
		markerPaint = new Paint();
		markerPaint.setAntiAlias(true);
		markerPaint.setTextAlign(Align.CENTER);
		
		// Each size's metrics come from the width of 'W' at that size; a 28 px 'W' gives a char
		// width of 4.
		float[] widthArray = {
		                             0.0F
		                     };
		markerPaint.setTextSize(largeTextSize);
		markerPaint.getTextWidths("W", widthArray);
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
		// Alpha byte from alphaRatio: 0.5 * 255 = 127, giving 0x7F000000.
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
		
		// Long press is disabled in the detector because long presses are timed by handler message
		// 3; the detector only feeds FlingGestureListener.
		gestureDetector = new GestureDetector(this.context,new FlingGestureListener());
		gestureDetector.setIsLongpressEnabled(false);
		
		initialMetaState = 0;
		// Own meta state; a nested popup view may later share its parent's through
		// setMMState_Shared.
		metaState = new TKB_METAState(this.context);
		countTouchUpdater = metaState.getCountTouchUpdater();
		// Recycled only after the last attribute read above.
		if (a != null) a.recycle();
		
		// Built through an overridable method so a subclass can supply its own spec source.
		keyboardInfo = getThaiKeyboardInfo();
		innerHelper = new KeyboardCache();
		
		popupOverlayPaint = new Paint();
		popupOverlayPaint.setAntiAlias(true);
		popupOverlayPaint.setTextAlign(Align.CENTER);
		popupOverlayPaint.setColor(PREFS_ColorOverlayForAdvPopup);
		
		// Must run after innerHelper exists, because loadKeyboardSpec clears it before loading the
		// specs.
		loadKeyboardSpec(this.context);
		
	}
	
    /**
     * Hit test returning a key index or -1. It tries the cached currentKey first, then picks a row
     * from the row table and scans keys from that row's start to the end of the list, so a point
     * missing its row's keys can still match a later key.
     */
    private int findKeyIndex(int screenX, int screenY) {
        if (keys == null) {
            return -1;
        } else if (currentKey != null && isPointInKey(currentKey, screenX, screenY) && (currentKeyIndex >= 0 && currentKeyIndex < keys.size())) {
            return currentKeyIndex;
        } else {
            // Six table entries; the unused tail repeats the last row start, so the scan below
            // reaches 6 only for points at or below the last row's top.
            int rowCount = pointerValues.length;
            this.isInPopup = false;
            int rowStart = 0;
            int rowIndex = 0;

            // find the row by the top of its first key
            while (true) {
                if (rowIndex < rowCount) {
                    // Top of row rowIndex + 1. Example with row starts 0, 10, 20, 29, 38 (table
                    // 10, 20, 29, 38, 38, 38): a point in the third row stops at rowIndex 2 and
                    // starts scanning at table[1] = 20.
                    int rowTop = keys.get(pointerValues[rowIndex]).y;
                    if (screenY < rowTop) {
                        if (rowIndex > 0) {
                            rowStart = pointerValues[rowIndex - 1];
                        }
                        break;
                    }
                    ++rowIndex;
                    continue;
                }
                rowStart = 0;
                break;
            }
            int candidate;
            // skip the first five keys of the row when the touch lies past them
            if (rowIndex == rowCount) {
                // The point is in the bottom row; the mark lets touch handling treat that row's
                // special keys differently.
                this.isInPopup = true;
                rowStart = pointerValues[rowIndex - 1];
                candidate = rowStart + 5;
                if (candidate < keyCount && keys.get(candidate).x <= screenX) {
                    rowStart = candidate;
                }
            } else {
                candidate = rowStart + 5;
                if (candidate < pointerValues[rowIndex] && keys.get(candidate).x <= screenX) {
                    rowStart = candidate;
                }
            }
            int keyIndex = rowStart;
            while (true) {
                if (keyIndex < keyCount) {
                    Keyboard.Key key = keys.get(keyIndex);
                    if (isPointInKey(key, screenX, screenY)) {
                        this.currentKey = key;
                        this.currentKeyIndex = keyIndex;
                        // A hit on code 32 clears the bottom-row mark, so that key is handled like
                        // a key in any other row.
                        if (key.codes[0] == 32) {
                            this.isInPopup = false;
                        }
                        candidate = keyIndex;
                    } else {
                        ++keyIndex;
                        continue;
                    }
                } else {
                    // Ran past the last key without a hit.
                    candidate = -1;
                }
                return candidate;
            }
        }
    }

    /**
     * Installs a keyboard and rebuilds everything derived from it: key list, row table, bottom-row
     * special keys, meta masks, skin colors, mode settings, font sizes and the background bitmap.
     * def is stored as defaultKeyCount first, even when newKeyboard is null.
     */
    private ThaiKeyboard setKeyboard2(final ThaiKeyboard newKeyboard, final int def)
    {
        defaultKeyCount = def;

        if (newKeyboard == null) {
            return newKeyboard;
        } else {
            // Replacing a keyboard: hide the preview and drop pending repeat, long-press and
            // preview messages, whose key indexes refer to the old layout.
            if (keyboard != null) {
                setPreviewTextVisible(INVISIBLE);
                handler.removeMessages(4);
                handler.removeMessages(5);
                handler.removeMessages(2);
                handler.removeMessages(3);
                if (anyKeyPressed) {
                    releasedAllKeyPressed(true);
                }
            }

            // Clear held-key slots and any half-finished multi-tap before the new keys arrive.
            clearValueKeyPressTracking();
            isLandscapeFlag = false;
            resetPressState();
            keyboardChanged = false;
            keyboard = newKeyboard;
            keys = keyboard.getKeys();
            currentKey = null;
            currentKeyIndex = -1;
            keyCount = keys.size();
            metaIndexB = keyboard.getKeyIndexAdvPopupNavigation();
            metaIndexA = keyboard.getKeyIndexAdvPopupSymbol();
            bottomRowKeyIndex = keyboard.getKeyIndexAdvPopupNumeric();
            Keyboard.Key bottomKey = keys.get(keyCount - 1);
            keyCenterY = bottomKey.y / 2;
            keyCenterX = (bottomKey.x + bottomKey.width) / 2;
            // Needs keys and keyCount set above, since it walks the new key list.
            buildRowIndex();
            int startBottomRow = pointerValues[pointerValues.length - 1]; // bottom row startIndex
            // Collect at most three bottom-row keys with a cancel code, 64 or 46, in row order.
            for (int ue = 0; ue < tempPoint.length; ++ue) tempPoint[ue] = -1;
            int tempind = 0;
            int tempcode_z;
            for (int a = startBottomRow; (a < keyCount); ++a) {
                tempcode_z = keys.get(a).codes[0];
                if (tempind < 3 && (
                        tempcode_z == ThaiKeyboard.SOFT_KEYCODE_KB_CANCEL
                                || tempcode_z == ThaiKeyboard.SOFT_KEYCODE_KB_CANCEL1
                                || tempcode_z == 64
                                || tempcode_z == 46
                )) {
                    tempPoint[tempind++] = a;
                }
            }
            // Pressing and releasing the last key captures its pressed drawable state array into
            // keyCodesBuffer.
            bottomKey.onPressed();
            keyCodesBuffer = bottomKey.getCurrentDrawableState();
            bottomKey.onReleased(true);
            // Example: height 700 gives keyHeightUnit 10 and keyGapVertical 23 + 10 = 33; width
            // 1080 gives colWidth 10 + 10 = 20.
            keyHeightUnit = getHeight() / 70;
            keyGapVertical = getHeight() / 30 + keyHeightUnit;
            colWidth = getWidth() / 100 + keyHeightUnit;
            firstKeyHeightScaled = keyboard.getFirstKeyHeight();
            // Preview text box height is 0.9 of 1.2 times the first key height: a 60 px key gives
            // 72, then 64.
            firstKeyHeightScaled *= 1.2f;
            LinearLayout.LayoutParams l2 = (LinearLayout.LayoutParams) previewView.getLayoutParams();
            l2.height = (int) (firstKeyHeightScaled * 0.9f);
            l2.gravity = Gravity.CENTER;
            previewView.requestLayout();
            previewView.setGravity(Gravity.CENTER);

            // On-screen masks are the global profile bits this keyboard allows. allMeta_both has
            // every bit except those taken by an on-screen once, lock or twice-lock mask, so the
            // keyboard's own masks only add bits there. Example: with bit 1 in the on-screen once
            // mask, a bit 1 in the keyboard's lock mask is dropped.
            int onScreen_sum = keyboard.meta_getKBMMProfile_MaskPrefsAllowed();
            int onScreen_onceSticky = ThaiKeyboard_9420.mMETA_KBMMProfile_MaskStickyOnce_OnScreen & onScreen_sum;
            int onScreen_lockSticky = ThaiKeyboard_9420.mMETA_KBMMProfile_MaskStickyLock_OnScreen & onScreen_sum;
            int onScreen_lock2Sticky = ThaiKeyboard_9420.mMETA_KBMMProfile_MaskStickyTwiceLock_OnScreen & onScreen_sum;
            int onScreen_longTapLock = ThaiKeyboard_9420.mMETA_KBMMProfile_MaskLTapLock_OnScreen & onScreen_sum;
            int onScreen_longTapHas = onScreen_sum & ThaiKeyboard_9420.mMETA_KBMMProfile_MaskLTapCodeHas_OnScreen;
            int allMeta_both = 0xFFFFFFFF ^ (onScreen_onceSticky | onScreen_lockSticky | onScreen_lock2Sticky);
            int onceStickyBoth_MM = onScreen_onceSticky | (keyboard.meta_getKBMMProfile_MaskStickyOnce() & allMeta_both);
            int lockStickyBoth_MM = onScreen_lockSticky | (keyboard.meta_getKBMMProfile_MaskStickyLock() & allMeta_both);
            int lock2StickyBoth_MM = onScreen_lock2Sticky | (keyboard.meta_getKBMMProfile_MaskStickyTwiceLock() & allMeta_both);
            int longTapStickyBoth_MM = onScreen_longTapLock | (keyboard.meta_getKBMMProfile_MaskLongTapLock() & allMeta_both);
            int longTapHasBoth_MM = (allMeta_both & keyboard.meta_getKBMMProfile_MaskLongTapCodeHas()) | onScreen_longTapHas;

            // Force every modifier of this keyboard off before applying the merged sticky, lock
            // and long-tap masks.
            metaState.setMask_SetToForceOff(keyboard.meta_getKBMMProfile_MaskAll());
            metaState.setMask_SetStickyOnceForceOnOff(true, 2, onceStickyBoth_MM, false);
            metaState.setMask_SetStickyLockForceOnOff(true, 2, lockStickyBoth_MM, false);
            metaState.setMask_SetStickyTwiceLockForceOnOff(true, 2, lock2StickyBoth_MM, false);
            metaState.setMask_SetForceLockForceOnOff(true, 2, longTapStickyBoth_MM, false);
            metaState.setMask_SetLTapCodeHasForceOnOff(true, 2, longTapHasBoth_MM, true);

            // Skin fields are loaded before the font sizes, which read keyCornerMode, and before
            // the background bitmap, which reads the colors.
            loadKBSkinColorAll(keyboard, true, false);

            // Reapplies fling, multi-tap, long-tap and popup settings for the active layout index.
            applyModeSettings(ThaiKeyboard_9420.keyboardLayoutIndex);

            // Here landscape mode reads the landscape preference, unlike the constructor.
            float baseFontRatio = ThaiKeyboard_9420.IsInLandscapeMode ?
                    fontHeightScales[ThaiKeyboard_9420.PREFS_FontHeightLand - 'a'] :
                    fontHeightScales[ThaiKeyboard_9420.PREFS_FontHeight - 'a'];
            // Example: base 40 and scale 1.0 give 40; a 45 px first key caps it at 45 / 1.25 = 36;
            // square keys then subtract 3 in portrait, giving 33.
            baseFontSize2 = (int) (baseFontSize * baseFontRatio);

            int newFontHeight = (int) (keyboard.getFirstKeyHeight() / 1.25);
            if (baseFontSize2 > newFontHeight) baseFontSize2 = newFontHeight;
            if (keyCornerMode == 1) {
                baseFontSize2 = ThaiKeyboard_9420.IsInLandscapeMode ? baseFontSize2 - 5 : baseFontSize2 - 3;
            }
            fontSizeAlt = baseFontSize2 - 0;
            smallTextSize = (int) (baseFontSize2 * 0.6f);
            mediumTextSize = (int) (baseFontSize2 * 0.7f);
            largeTextSize = (int) (baseFontSize2 * 0.75f);
            hugeTextSize = (int) (baseFontSize2 * 0.85f);
            previewFontSize = (int) (baseFontSize2 * 0.6f);

            float[] w = new float[] {0f};
            markerPaint.setTextSize(largeTextSize);
            markerPaint.getTextWidths("W", w);
            largeCharWidth = w[0] / 7f;
            largeCharHeight = largeTextSize / 4f;
            markerPaint.setTextSize(hugeTextSize);
            markerPaint.getTextWidths("W", w);
            hugeCharWidth = w[0] / 7f;
            hugeCharHeight = hugeTextSize / 4f;
            markerPaint.setTextSize(smallTextSize);
            markerPaint.getTextWidths("W", w);
            smallCharWidth = w[0] / 7f;
            smallCharHeight = smallTextSize / 3f;
            markerPaint.setTextSize(mediumTextSize);
            markerPaint.getTextWidths("W", w);
            mediumCharWidth = w[0] / 7f;
            mediumCharHeight = mediumTextSize / 3f;
            markerPaint.setTextSize(baseFontSize2);
            markerPaint.getTextWidths("W", w);
            baseCharWidth = w[0] / 7f;
            baseCharHeight = baseFontSize2 / 4f;

            // Before ICS the preview geometry follows the new font size; on ICS and later the
            // constructor's values are kept.
            if (previewEnabled && !ThaiKeyboard_9420.PREFS_IAmOnICSAndUp) {
                previewScale = previewTextScales[ThaiKeyboard_9420.PREFS_PreviewTextScaling - 'a'];
                previewWidth = (int) (previewRatio * baseFontSize2 * previewScale);
                previewInnerWidth = (int) (previewWidth * 1.3f);
                previewHeight = (int) (previewWidth * 2.2f);
                previewMaxHeight = (int) (previewInnerWidth * 2.2f);
            }

            int blockerColor;
            int side_mm_lightColor;
            Drawable bgDrawable;
            int decorColor;
            int keyBorderStyle;
            float borderWidth;
            // Flat style: solid border-colored background, divider lines, no corners. Night style
            // (2) uses fixed colors. Any other style uses the skin's key drawable, border color
            // and corner radius.
            if (backgroundStyle == 1) {
                colorPalette[0] = defaultColor;
                colorPalette[1] = grayColor;
                colorPalette[2] = getKeyTextColor_Upper1();
                blockerColor = borderColor;
                bgDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[] {borderColor, borderColor, borderColor});
                side_mm_lightColor = borderColor;
                decorColor = dividerColor;
                keyBorderStyle = 0;
                borderWidth = 1.0f;
            } else if (backgroundStyle == 2) {
                colorPalette[0] = -3487030;
                colorPalette[1] = 8947848;
                colorPalette[2] = -2570496;
                bgDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[] {-16645630, -16645630, -16645630});
                blockerColor = -16645630;
                side_mm_lightColor = -16645630;
                keyBorderStyle = 0;
                borderWidth = 1.0f;
                decorColor = -8947849;
            } else {
                blockerColor = accentColor;
                colorPalette[0] = defaultColor;
                colorPalette[1] = grayColor;
                colorPalette[2] = getKeyTextColor_Upper1();
                bgDrawable = drawableBuilder.getDrawable(true);
                side_mm_lightColor = getColorBorderKey();
                keyBorderStyle = cornerRadiusKey;
                borderWidth = 0.0f;
                decorColor = 0;
            }

            // The rendered layout becomes the view background; onDraw only adds overlays on top of
            // it.
            Bitmap wholeViewCache = keyboard.getWholeViewCache(
                                        blockerColor,
                                        colorPalette,
                                        baseFontRatio,
                                        0,
                                        bgDrawable,
                                        side_mm_lightColor,
                                        keyBorderStyle,
                                        borderWidth,
                                        decorColor
                                );

            BitmapDrawable bc = new BitmapDrawable(getResources(), wholeViewCache);

            // Mark the next onDraw to run its overlay pass.
            dirty = true;
            redrawPending = true;
            this.setBackground(bc);
            return keyboard;
        }
    }

    // Thai vowels and tone marks get leading spaces so that they show apart from a base consonant
    private static void appendThaiChar(char ch, boolean leadingSpace, StringBuilder builder, float[] scaleOut, boolean[] raisedOut) {
        if (leadingSpace) {
            builder.append(" ");
        }
        // markLevel: 0 outside the Thai block U+0E01..U+0E5B, 1 for other Thai characters, 2 for
        // U+0E31, U+0E34..U+0E3A and U+0E47..U+0E4E. Level 2 sets raisedOut, and the scale comes
        // from getPreviewScale(level).
        int markLevel;
        if (ch >= '\u0e01' && ch < '\u0e5c') {
            if (ch >= '\u0e31') {
                if (ch == '\u0e43' || ch == '\u0e44') {
                    builder.append(" ").append(ch);
                    markLevel = 1;
                } else if ((ch >= '\u0e38' && ch <= '\u0e3a') || ch == '\u0e31') {
                    builder.append("  ").append(ch);
                    markLevel = 2;
                } else if (ch == '\u0e33') {
                    builder.append("  ").append(ch);
                    markLevel = 1;
                } else if (ch >= '\u0e47' && ch <= '\u0e4e') {
                    builder.append("  ").append(ch);
                    markLevel = 2;
                } else if (ch >= '\u0e34' && ch <= '\u0e37') {
                    // Example: U+0E34 is written as three spaces plus the mark, level 2, scale
                    // 0.5.
                    builder.append("   ").append(ch);
                    markLevel = 2;
                } else {
                    builder.append(ch);
                    markLevel = 1;
                }
            } else {
                builder.append(ch);
                markLevel = 1;
            }
        } else {
            builder.append(ch);
            markLevel = 0;
        }

        raisedOut[0] = markLevel >= 2;
        scaleOut[0] = getPreviewScale(markLevel);
    }

    /**
     * Chooses fling, multi-tap, long-tap and popup settings by layout mode. Modes 5 and 6 always
     * use the user preferences; 3 and 4 use them unless isLayout_Standard(..., false) holds; 7 has
     * its own fixed set; other modes use them unless isLayout_Standard(..., true) holds. Remaining
     * cases turn fling, multi-tap and long tap off.
     */
    private void applyModeSettings(int mode) {
        if (mode != 3 && mode != 4) {
            if (mode != 5 && mode != 6) {
                // Mode 7: long tap on, popup keyboard and preview off; multi-tap is on unless text
                // is selected, in which case dbSyncPending decides.
                if (mode == 7) {
                    setKeyFlingOn(ThaiKeyboard_9420.isTextSelected);
                    if (ThaiKeyboard_9420.isTextSelected) {
                        setMultiTapOn(ThaiKeyboard_9420.dbSyncPending, multiTapCount);
                    } else {
                        setMultiTapOn(true, multiTapCount);
                    }

                    setLongTapOn(true);
                    setPopupKBOn(false);
                    setPreviewEnabled(false);
                    modeSettingsFlag = false;
                    return;
                }

                if (!ThaiKeyboard_9420.isLayout_Standard(!ThaiKeyboard_9420.IsInLandscapeMode, true)) {
                    setKeyFlingOn(ThaiKeyboard_9420.isTextSelected);
                    setMultiTapOn(ThaiKeyboard_9420.dbSyncPending, ThaiKeyboard_9420.PREFS_MTapCirculateMax);
                    setLongTapOn(ThaiKeyboard_9420.PREFS_LTap_On);
                    // Long tap and the popup keyboard exclude each other here: long tap on forces
                    // popups off.
                    if (ThaiKeyboard_9420.PREFS_LTap_On) {
                        setPopupKBOn(false);
                    } else {
                        setPopupKBOn(ThaiKeyboard_9420.capsPendingFlag);
                    }

                    modeSettingsFlag = true;
                    return;
                }
            } else {
                setKeyFlingOn(ThaiKeyboard_9420.isTextSelected);
                setMultiTapOn(ThaiKeyboard_9420.dbSyncPending, ThaiKeyboard_9420.PREFS_MTapCirculateMax);
                setLongTapOn(ThaiKeyboard_9420.PREFS_LTap_On);
                if (ThaiKeyboard_9420.PREFS_LTap_On) {
                    setPopupKBOn(false);
                } else {
                    setPopupKBOn(ThaiKeyboard_9420.capsPendingFlag);
                }

                modeSettingsFlag = true;
                return;
            }
        } else if (!ThaiKeyboard_9420.isLayout_Standard(!ThaiKeyboard_9420.IsInLandscapeMode, false)) {
            setKeyFlingOn(ThaiKeyboard_9420.isTextSelected);
            setMultiTapOn(ThaiKeyboard_9420.dbSyncPending, ThaiKeyboard_9420.PREFS_MTapCirculateMax);
            setLongTapOn(ThaiKeyboard_9420.PREFS_LTap_On);
            if (ThaiKeyboard_9420.PREFS_LTap_On) {
                setPopupKBOn(false);
            } else {
                setPopupKBOn(ThaiKeyboard_9420.capsPendingFlag);
            }

            modeSettingsFlag = true;
            return;
        }

        setKeyFlingOn(false);
        setMultiTapOn(false, multiTapCount);
        setLongTapOn(false);
        setPopupKBOn(ThaiKeyboard_9420.capsPendingFlag);
        modeSettingsFlag = false;
    }

    /**
     * Called on a single-pointer down. For a key with several codes it either continues the
     * sequence (same key as the last committed tap, before the deadline) by advancing
     * multiTapIndex, or starts over with index -1. Keys with one code just clear multi-tap state.
     */
    private void handleMultiTap(long eventTime, int keyIndex, Keyboard.Key key) {
        int[] keyCodes = key.codes;
        int codeCount = keyCodes.length;

        if (codeCount > 1) {
            multiTapActive = true;

            // Same key again: drop the deferred commit of the previous code so only the next code
            // is sent. Another key: flush that commit within 30 ms.
            if (keyIndex == pressedKeyIndex) {
                this.handler.repeatMessage = null;
                this.handler.removeMessages(9);
            } else {
                this.handler.resendRepeatMessage();
            }

            // Deadline measured from the previous commit's time: a tap at 1000 with a 400 ms
            // window continues only if this down comes before 1400.
            ThaiKeyboard_9420.mEventTimeMTapTimeout = (downTime2 + multiTapTimeout);
            if (!flushOnRelease || keyIndex != pressedKeyIndex || eventTime >= ThaiKeyboard_9420.mEventTimeMTapTimeout) {
                // Starting over: the wait limit becomes the long-tap timeout from now, and no code
                // is chosen yet.
                ThaiKeyboard_9420.wSuggestSetDontStartStartByMultiAndLongTap(false);
                this.handler.resendRepeatMessage();
                ThaiKeyboard_9420.mEventTimeMTapTimeout = SystemClock.uptimeMillis() + longTapTimeoutA;
                multiTapIndex = -1;
                return;
            }

            // Code 10 on the very last key ends multi-tap instead of cycling.
            if (keyIndex == keyCount - 1 && keyCodes[0] == 10) {
                ThaiKeyboard_9420.mEventTimeMTapTimeout = -1L;
                ThaiKeyboard_9420.wSuggestSetDontStartStartByMultiAndLongTap(false);
                resetPressState();
                return;
            }

            // The window is extended by the current event latency.
            ThaiKeyboard_9420.mEventTimeMTapTimeout += eventLatency;
            ThaiKeyboard_9420.wSuggestSetDontStartStartByMultiAndLongTap(true);

            // Example with codes [a, b, c]: after the first tap the index is 0, the second tap
            // gives 1, the third 2, and the fourth wraps to 0 and counts a cycle.
            if (++multiTapIndex >= codeCount) {
                multiTapIndex = 0;
                multiTapCycles++;
            }

            // An entry of 999 is never selected; the index steps past it. If it is the last entry,
            // the index wraps to 0.
            if (keyCodes[multiTapIndex] == ThaiKeyboard.SOFT_KEYCODE_MTAP_SKIP_Invisible) {
                if (++multiTapIndex >= codeCount) {
                    multiTapIndex = 0;
                    multiTapCycles++;
                }
                return;
            }
        }
        else
        {
            ThaiKeyboard_9420.mEventTimeMTapTimeout = -1L;
            resetPressState();
        }
    }

    /**
     * Collects the layout, gesture and height settings from ThaiKeyboard_9420 and reloads all
     * specs. The cache is cleared first, because setKeyboard matches cached keyboards by spec
     * object identity.
     */
    private void loadKeyboardSpec(Context context) {
        int landLayout = ThaiKeyboard_9420.layoutCodeThaiLandscape;
        int portLayout = ThaiKeyboard_9420.layoutCodeThaiPortrait;
        int symLayout = ThaiKeyboard_9420.layoutSymOffset;
        int gestureTop = ThaiKeyboard_9420.gestureStartX;
        int gestureBottom = ThaiKeyboard_9420.gestureStartY;
        int shakeThreshold = ThaiKeyboard_9420.defaultShakeCount;
        char spaceStyle = ThaiKeyboard_9420.PREFS_SpaceBarSize;
        boolean hardwarePresent = ThaiKeyboard_9420.hardwareKeyboardShown;
        float heightPortrait = ThaiKeyboard_9420.PREFS_KBHeightScaling;
        float heightLandscape = ThaiKeyboard_9420.PREFS_KBHeightScalingLand;

        innerHelper.clear();
        keyboardInfo.loadKeyboardSpec(context, landLayout, portLayout, symLayout, gestureTop, gestureBottom, shakeThreshold, spaceStyle, hardwarePresent, heightPortrait, heightLandscape);
    }

    /**
     * Only advanced popup frames are told about visibility; other content views are ignored.
     */
    private static void notifyPopupVisibility(PopupWindow popup, boolean isVisible) {
        View content = popup.getContentView();
        if (content instanceof ViewAdvPopupFrame) {
            ((ViewAdvPopupFrame) content).onPopupWindowVisibilityChanged(isVisible);
        }
    }

    /**
     * Calls super.invalidate() directly so the override below, which forces redrawPending to true,
     * does not undo the value set here.
     */
    private void setRedrawPending(boolean isPending) {
        this.redrawPending = isPending;
        super.invalidate();
    }
	
    /**
     * Voice recognizer popup content that supplies the microphone button image from a drawable
     * resource.
     */
    public static class S9420_ViewKbVoice_Scrollable_ImageMic extends S9420_View_VoiceRecognizer_Scrollable {
        public S9420_ViewKbVoice_Scrollable_ImageMic(Context context) {
            super(context);
        }

        @Override
        public Bitmap onRequest_ImageButtonRecording() {
            Drawable drawable = this.getResources().getDrawable(R.drawable.sym_mic_120x150_alpha85);
            return Utilz.bitmap_ConvertFromDrawable(drawable);
        }
    }

    /**
     * Fills previewView with the label for key and sizes its text from textSize, which
     * showKeyPreview passes as the preview height. Returns true on ICS and later; otherwise true
     * only when a raised mark is shown.
     */
    private boolean updatePreviewLabel(Keyboard.Key key, float textSize) {
        ThaiKeyboard.PopupKey thaiKey = (ThaiKeyboard.PopupKey) key;
        boolean needsTextFix;
        if (thaiKey != null) {
            int padding = (int) (textSize * 0.0F);
            this.previewView.setPadding(padding, padding, padding, padding);
            int codeCount = thaiKey.codes.length;
            this.previewText.setLength(0);
            boolean multiTapActive = this.multiTapActive;
            float labelSize = -1.0F;
            int highlighted;
            // Single-label case: at most one code, or neither multi-tap nor fling is on. Text keys
            // show their label (two spaces if none); others show the first code as one character.
            if (!multiTapActive && !allowRepeat || codeCount <= 1) {
                if (thaiKey.text != null) {
                    if (thaiKey.label != null) {
                        this.previewText.append(thaiKey.label);
                    } else {
                        this.previewText.append("  ");
                    }
                    needsTextFix = false;
                } else {
                    appendThaiChar((char) thaiKey.codes[0], false, this.previewText, this.charTextScales, this.charFlags);
                    // Example: preview height 70 and a base character scale of 1.1/2.6 give a text
                    // size of about 29.6.
                    labelSize = this.charTextScales[0] * textSize;
                    needsTextFix = this.charFlags[0];
                }
                highlighted = 0;
            } else {
                int tapIndex;
                // Before the first tap of a sequence the first code is highlighted.
                if (multiTapIndex == -1) {
                    tapIndex = 0;
                } else {
                    tapIndex = multiTapIndex;
                }
                int[] highlightIndexOut = this.highlightIndexOut;
                StringBuilder text = this.previewText;
                float[] charTextScales = this.charTextScales;
                boolean[] charFlags = this.charFlags;
                int length = thaiKey.codes.length;
                // Builds all codes as one string, records where each code's character ends up and
                // highlights the current one; the result is kept in thaiKey.spec for the next
                // press.
                buildLabel: {
                    // Reuse the label built for this key before
                    if ((thaiKey.spec != null ? 1 : 0) != 0) {
                        int[] charIndices;
                        if (thaiKey.spec == null) {
                            charIndices = null;
                        } else {
                            text.append(thaiKey.spec.text);
                            charTextScales[0] = thaiKey.spec.ratio;
                            charFlags[0] = thaiKey.spec.visible;
                            charIndices = thaiKey.spec.codes;
                        }
                        // Cached indices are used only when the current tap index fits them.
                        if (charIndices != null && tapIndex >= 0 && tapIndex < charIndices.length) {
                            highlightIndexOut[0] = charIndices[tapIndex];
                            highlighted = 1;
                            break buildLabel;
                        }
                    }
                    int[] codes = thaiKey.codes;
                    // charIndices[i] is the string position of code i's character; codes marked
                    // empty keep 0.
                    int[] charIndices = new int[length];
                    boolean notFirst = false;
                    float maxScale = -1.0F;
                    boolean anyFlag = false;
                    for (int index = 0; index < length; index++) {
                        char ch = (char) codes[index];
                        // '\u03e7' marks an empty slot
                        if (ch != '\u03e7') {
                            if (index > 0) {
                                notFirst = true;
                            }
                            appendThaiChar(ch, notFirst, text, this.charTextScales, this.charFlags);
                            // The label is sized for its largest character scale, and counts as
                            // raised if any character is.
                            if (maxScale < this.charTextScales[0]) {
                                maxScale = this.charTextScales[0];
                            }
                            if (!anyFlag && !this.charFlags[0]) {
                                anyFlag = false;
                            } else {
                                anyFlag = true;
                            }
                            charIndices[index] = text.length() - 1;
                        }
                    }
                    int charIndex;
                    if (tapIndex >= 0 && tapIndex < length) {
                        charIndex = charIndices[tapIndex];
                        highlighted = 1;
                    } else {
                        highlighted = 0;
                        charIndex = 0;
                    }
                    this.charFlags[0] = anyFlag;
                    this.charTextScales[0] = maxScale;
                    highlightIndexOut[0] = charIndex;
                    String label = text.toString();
                    thaiKey.spec = thaiKey.new PopupSpec(label, charIndices, maxScale, anyFlag);
                }
                highlightedCharIndex = this.highlightIndexOut[0];
                labelSize = this.charTextScales[0] * textSize;
                needsTextFix = this.charFlags[0];
            }
            if (labelSize <= 0.0F) {
                labelSize = getPreviewScale(0) * textSize;
            }
            // Multi-tap: the whole label gets one color span and the current character another;
            // both use flags 33, SPAN_EXCLUSIVE_EXCLUSIVE.
            if (highlighted != 0) {
                previewView.setText(this.previewText, TextView.BufferType.SPANNABLE);
                Spannable spannable = (Spannable) previewView.getText();
                spannable.setSpan(new ForegroundColorSpan(-7829368), 0, previewView.length(), 33);
                spannable.setSpan(new ForegroundColorSpan(-16777216), highlightedCharIndex, highlightedCharIndex + 1, 33);
                // Text size is only set when it differs from the current size.
                if (previewView.getTextSize() != labelSize) {
                    Utilz.setTextView_TextSizeExact(previewView, labelSize);
                }
            } else {
                previewView.setText(this.previewText);
                if (labelSize <= 0.0F) {
                    labelSize = getPreviewScale(0) * textSize;
                }
                if (previewView.getTextSize() != labelSize) {
                    Utilz.setTextView_TextSizeExact(previewView, labelSize);
                }
            }
            // 17 is Gravity.CENTER.
            previewView.setGravity(17);
            previewView.setIncludeFontPadding(true);
        } else {
            previewView.setText(" ");
            float labelSize = getPreviewScale(0) * textSize;
            if (previewView.getTextSize() != labelSize) {
                Utilz.setTextView_TextSizeExact(previewView, labelSize);
            }
            needsTextFix = false;
        }
        if (ThaiKeyboard_9420.PREFS_IAmOnICSAndUp) {
            return true;
        }
        return needsTextFix;
    }

    /**
     * Left and top edges are inside, right and bottom edges are not: a key at x 100 with width 50
     * contains 149 but not 150, so adjacent keys never both match.
     */
    private static boolean isPointInKey(Keyboard.Key key, int x, int y) {
        return x >= key.x && x < key.x + key.width && y >= key.y && y < key.y + key.height;
    }

    private static float getPreviewScale(int index) {
        return keyPreviewScales[index] * 0.3846154F;
    }

    /**
     * Writes the start index of every row after the first into pointerValues, then pads the rest
     * with the last row start. Needs at least two distinct key tops and at most seven rows, since
     * pointerValues has six entries. Example: rows starting at 0, 10, 20, 29, 38 give 10, 20, 29,
     * 38, 38, 38.
     */
    private void buildRowIndex() {
        int rowY = keys.get(0).y;
        int row = 0;
        for (int index = 0; index < this.keyCount; index++) {
            int keyY = keys.get(index).y;
            if (rowY != keyY) {
                pointerValues[row] = index;
                row++;
                rowY = keyY;
            }
        }
        int lastRowStart = pointerValues[row - 1];
        int length = pointerValues.length;
        for (; row < length; row++) {
            pointerValues[row] = lastRowStart;
        }
    }

    /**
     * Sends one auto-repeat for the key: the current multi-tap code if a sequence is active, else
     * the first code. Returns false only for index -1, which ends the message 2 loop.
     */
    static boolean repeatKey(ThaiKeyboardViewNew view, int keyIndex) {
        if (keyIndex == -1) {
            return false;
        }
        Keyboard.Key key = (Keyboard.Key) view.keyboard.getKeys().get(keyIndex);
        int code = key.codes[0];
        int repeatCode = view.multiTapActive && view.multiTapIndex != -1 ? key.codes[view.multiTapIndex] : code;
        view.actionListener.onKeyRepeat(repeatCode, view.isSwiping);
        view.isSwiping = false;
        return true;
    }

    /**
     * Ends any multi-tap sequence: no deadline and no chosen code.
     */
    private final void resetPressState() {
        ThaiKeyboard_9420.mEventTimeMTapTimeout = -1L;
        this.multiTapIndex = -1;
        this.multiTapActive = false;
    }

    /**
     * Shows the preview popup above a key. Keys with a preview icon show the icon, shrunk and
     * cached back into key.iconPreview when larger than 0.6 of the preview height; other keys get
     * a text label from updatePreviewLabel.
     */
    private void showKeyPreview(int keyIndex) {
        PopupWindow popup = this.previewPopup;
        if (keyIndex != -1) {
            Keyboard.Key key = this.keys.get(keyIndex);
            float height = this.previewHeight;
            if (key.iconPreview != null) {
                if (key.iconPreview instanceof BitmapDrawable) {
                    BitmapDrawable iconPreview = (BitmapDrawable) key.iconPreview;
                    if (height > 0.0F) {
                        // Example: preview height 70 allows 42 px, so a larger bitmap is fitted
                        // into 49.2 by 41.
                        float maxSize = 0.6F * height;
                        if (iconPreview.getIntrinsicWidth() > maxSize || iconPreview.getIntrinsicHeight() > maxSize) {
                            iconPreview.setBounds(0, 0, iconPreview.getIntrinsicWidth(),
                                    iconPreview.getIntrinsicHeight());
                            Bitmap bitmap = iconPreview.getBitmap();
                            if (bitmap != null) {
                                float fitSize = maxSize - 1.0F;
                                Bitmap scaled = Utilz.bitmap_ScalingDownWhenNotFit(bitmap, 1.2F * fitSize, fitSize);
                                if (scaled != null) {
                                    BitmapDrawable drawable = new BitmapDrawable(this.getResources(), scaled);
                                    drawable.setBounds(0, 0, scaled.getWidth(), scaled.getHeight());
                                    key.iconPreview = drawable;
                                }
                            }
                        }
                    }
                }
                TextView textView = this.previewView;
                Drawable icon = key.iconPreview;
                // Three placeholder characters covered by one ImageSpan, so the icon is what
                // shows; flag 17 is SPAN_INCLUSIVE_EXCLUSIVE.
                SpannableString string = new SpannableString("abc");
                icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                string.setSpan(new ImageSpan(icon, 0), 0, 3, 17);
                textView.setText(string);
                Utilz.setTextView_TextSizeExact(textView, icon.getIntrinsicHeight() * 1.25F);
                this.previewView.setGravity(17);
                this.previewView.setIncludeFontPadding(true);
            } else {
                this.updatePreviewLabel(key, height);
            }
            int popupHeight = (int) height;
            this.previewView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // Width is the larger of measured text plus 30 and key width plus 8, plus 4 mm.
            int popupWidth = Math.max(this.previewView.getMeasuredWidth() + 30, key.width + 8) + this.mmUnitPx;
            this.previewX = key.x;
            // Placed above the key with a quarter-key gap: key y 200, height 60 and popup height
            // 70 give 200 - 70 - 15 = 115, then shifted by the view's window position.
            this.previewY = key.y - popupHeight - key.height / 4;
            this.getLocationInWindow(this.windowLocation);
            Drawable background = this.previewView.getBackground();
            if (background != null) {
                background.setState(this.longPressEnabled && key.popupResId != 0 ? longPressableState : EMPTY_STATE_SET);
            }
            if (popup.isShowing()) {
                popup.update(this.previewX + this.windowLocation[0], this.previewY + this.windowLocation[1], popupWidth, popupHeight);
            } else {
                popup.setWidth(popupWidth);
                popup.setHeight(popupHeight);
                popup.showAtLocation(this.anchorView, 0, this.previewX + this.windowLocation[0], this.previewY + this.windowLocation[1]);
            }
            this.setPreviewTextVisible(VISIBLE);
        }
    }

    /**
     * Entry point for message 3. Runs onLongPress only while exactly one held-key slot is counted;
     * when it reports handled, the held-key count is reset and isLandscapeFlag is set so the
     * pending touch-up does not also type the key.
     */
    static boolean performLongPress(ThaiKeyboardViewNew view, int keyIndex) {
        int longPressMode = view.keyboardMode;
        boolean handled = false;
        if (longPressMode == 0) {
            return false;
        }
        if (keyIndex >= 0) {
            if (keyIndex >= view.keyCount) {
                return false;
            }
            if (view.activePointerCount == 1) {
                handled = view.onLongPress(keyIndex);
            }
            if (handled) {
                if (view.anyKeyPressed) {
                    view.releasedAllKeyPressed(true);
                    view.setRedrawPending(true);
                }
                view.isLandscapeFlag = true;
            }
        }
        return handled;
    }

    private void sendKeyCode(int code) {
        this.singleCodeArray[0] = code;
        this.actionListener.onKey(code, this.singleCodeArray, false);
    }

    /**
     * Handler for message 8. For a non-text key it sends the chosen multi-tap code (or -96 when
     * the sequence has not started and the second code is -96), hides the preview and reports
     * onRelease, then resets the committed-tap bookkeeping.
     */
    static boolean releaseKey(ThaiKeyboardViewNew view, int keyIndex) {
        if (keyIndex >= 0 && keyIndex < view.keyCount) {
            if (view.keys == null) {
                return false;
            }
            Keyboard.Key key = view.keys.get(keyIndex);
            ThaiKeyboard_9420.mEventTimeNo++;
            if (key.text == null) {
                int[] codes = key.codes;
                int code = codes[0];
                int[] keyCodes = view.keyCodesBuffer;
                keyCodes[0] = code;
                if (view.multiTapActive) {
                    view.secondaryCodeUsed = false;
                    if (view.multiTapIndex == -1) {
                        if (codes.length >= 2 && codes[1] == -96) {
                            keyCodes[0] = -96;
                            code = -96;
                        } else {
                            view.multiTapIndex = 0;
                        }
                        view.actionListener.onKey(code, keyCodes, false);
                    } else {
                        code = codes[view.multiTapIndex];
                        view.actionListener.onKey(code, keyCodes, false);
                    }
                    if (view.previewEnabled) {
                        view.setPreviewTextVisible(INVISIBLE);
                    }
                }
                view.actionListener.onRelease(code);
            }
            view.pressedKeyIndex = -1;
            view.downTime2 = -1L;
            view.resetPressState();
            return true;
        }
        return false;
    }

    /**
     * Handler for a completed hold (message 7). On a non-text key with two or more codes it gives
     * feedback and, during multi-tap, sends codes[1] with a brief preview, then sets
     * isLandscapeFlag so the touch-up sends nothing more.
     */
    static boolean sendSecondCode(ThaiKeyboardViewNew view, int keyIndex) {
        if (keyIndex >= 0 && keyIndex < view.keyCount) {
            if (view.keys == null) {
                return false;
            }
            Keyboard.Key key = view.keys.get(keyIndex);
            ThaiKeyboard_9420.mEventTimeNo++;
            int[] codes = key.codes;
            if (key.text == null && codes.length > 1) {
                if (ThaiKeyboard_9420.PREFS_KBSound) {
                    ThaiKeyboard_9420.toneGenerator.startTone(24);
                }
                if (ThaiKeyboard_9420.vibrateOn) {
                    ThaiKeyboard_9420.vibrator.vibrate(ThaiKeyboard_9420.PREFS_VibrationS.longValue());
                }
                if (view.multiTapActive) {
                    view.secondaryCodeUsed = true;
                    view.multiTapIndex = 1;
                    int code = codes[view.multiTapIndex];
                    int[] keyCodes = view.keyCodesBuffer;
                    keyCodes[0] = code;
                    if (view.previewEnabled) {
                        view.handler.removeMessages(5);
                        view.showKeyPreview(keyIndex);
                        view.pendingMessage = view.handler.obtainMessage(5);
                        view.handler.sendMessageDelayed(view.pendingMessage, longPressDelay);
                    }
                    view.actionListener.onKey(code, keyCodes, false);
                    view.actionListener.onRelease(code);
                }
                view.isLandscapeFlag = true;
            }
            view.pressedKeyIndex = -1;
            view.downTime2 = -1L;
            view.resetPressState();
        }
        return false;
    }

    /**
     * Handler for a long hold of a modifier (message 30). Lockable long-tap modes force-lock the
     * key's meta mask; sendable ones send the mode negated as a key code, so mode 5 is sent as -5.
     * Returns false when neither applies.
     */
    static boolean lockModifierKey(ThaiKeyboardViewNew view, int keyIndex) {
        ThaiKeyboard.PopupKey key = (ThaiKeyboard.PopupKey) view.keys.get(keyIndex);
        if (key.modifier) {
            int modifierCode = ThaiKeyboard.PopupKey.getLongTapMode(key.popupCharacters);
            if (ThaiKeyboard.PopupKey.isLockableMeta(modifierCode)) {
                ThaiKeyboard_9420.mEventTimeNo++;
                int metaMask = key.popupMask;
                view.metaState.setMeta_SetForceLockOn(metaMask);
                view.actionListener.onRelease(0);
                return true;
            }
            if (ThaiKeyboard.PopupKey.isSendableModifier(modifierCode)) {
                ThaiKeyboard_9420.mEventTimeNo++;
                int[] codes = {modifierCode};
                view.actionListener.onKey(modifierCode * -1, codes, false);
                view.actionListener.onRelease(modifierCode);
                return true;
            }
        }
        return false;
    }

    private static float[] getArray_KeyTextSizeScaling() {
        return fontHeightScales;
    }

    public static float getKeyTextSize_30mmBaseRatio() {
        return 14F;
    }

    /**
     * Returns the existing voice frame with its text cleared, or builds a new one. Theme 2 uses
     * the dark palette; the wide bar layout is used in landscape or on screens over 5.2 inches.
     */
    protected static ViewAdvPopupFrame_Voice getView_AdvPopup_Voice(Context context, int theme, ViewAdvPopupFrame_Voice existingPopup, OnKeyboardActionListener listener) {
        boolean isLandscape = ThaiKeyboard_9420.IsInLandscapeMode;
        if(existingPopup != null) {
            existingPopup.setText("", true);
            return existingPopup;
        }
        int[] textColors;
        GradientDrawable gradient;
        int background;
        if(theme == 2) {
            textColors = new int[]{-3487030};
            gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-15921907, -15921907, -15921907});
            background = -15921907;
        } else {
            textColors = new int[]{-16711423};
            gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-789517, -789517, -789517});
            background = -789517;
        }

        S9420_ViewKbVoice_Scrollable_ImageMic mic = new S9420_ViewKbVoice_Scrollable_ImageMic(context);
        // Landscape and large screens use the wide bar layout
        boolean wideLayout = isLandscape || DimenX.dimen_GetScreenSizeInInchTimeTen(context) > 52;
        ViewAdvPopupFrame_Voice popup = ViewAdvPopupFrame_Voice.newInstance(context, 0.96F,
                wideLayout ? R.xml.popup_xvoice_bar1_land : R.xml.popup_xvoice_bar1, mic, R.xml.popup_xvoice_bar2,
                new OnKeyboardKeyPressed_InterceptEmoji(context, listener), 0.8F, background,
                textColors, gradient, -986896, 3);
        popup.setText("", true);
        popup.clearUndo();
        return popup;
    }

    public static final int meta_GetCurrentMetaState_GLOBAL() {
        return TKB_METAState.getKBMM_METAStateMostCurrent_Global();
    }

    /**
     * Only schedules a full redraw.
     */
    static void requestClosePopupKeyboard(ThaiKeyboardViewNew view) {
        view.setRedrawPending(true);
    }

    /**
     * Derives shared delays from the long-tap timeouts. Example: 300 and 500 with multi-tap on at
     * 400 and long tap on give longPressDelay 550, base delay 400, the two message delays 405, the
     * short delay 135 and the long composing delay 425.
     */
    public static void setLongTapTimeOuts(int timeoutA, int timeoutB) {
        longTapTimeoutA = timeoutA;
        longTapTimeoutB = timeoutB;
        longPressDelay = Math.max(longTapTimeoutA, longTapTimeoutB) + 50;
        baseMessageDelay = 50;
        if(ThaiKeyboard_9420.multiTapOn) {
            baseMessageDelay = Math.max(baseMessageDelay, ThaiKeyboard_9420.mTapTimeout);
        }

        if(ThaiKeyboard_9420.PREFS_LTap_On) {
            baseMessageDelay = Math.max(baseMessageDelay, longTapTimeoutA);
        }

        int delay = baseMessageDelay + 5;
        ThaiKeyboard_9420.MSG_CHECK_AND_UNSHIFT_DELAY = delay;
        ThaiKeyboard_9420.MSG_UPDATE_COMPOSINGTXT_DELAY = delay;
        ThaiKeyboard_9420.MSG_UPDATE_COMPOSINGTXT_DELAY_SHORT = delay / 3;
        ThaiKeyboard_9420.composingTextDelayLong = ThaiKeyboard_9420.MSG_UPDATE_COMPOSINGTXT_DELAY + 20;
    }

    private final void setPopupKBCloseOnlyByButtonClose(boolean closeOnlyByButton) {
        this.mPopupKBCloseByAllKeys = !closeOnlyByButton;
    }

    private final void setPopupKBIAm(boolean popupKbActive) {
        this.popupKBIAm = popupKbActive;
    }

    private final void setPopupKBIAmOnThisIndex(int popupKbIndex) {
        this.popupKbIndex = popupKbIndex;
    }

    /**
     * Thresholds scale with the 30 mm size. Example: velocityX 10 and m30mmSize 100 give rightSwipeVelocity
     * 160, rightFlingVelocity 80 and leftFlingVelocity -80.
     */
    public static void setSwipeVilocity(int velocityX, int velocityY) {
        rightSwipeVelocity = (int)((float)velocityX * ThaiKeyboard_9420.m30mmSize * 0.16F);
        downSwipeVelocity = (int)((float)velocityY * ThaiKeyboard_9420.m30mmSize * 0.133F);
        leftSwipeVelocity = -rightSwipeVelocity;
        upSwipeVelocity = -downSwipeVelocity;
        rightFlingVelocity = rightSwipeVelocity / 2;
        downFlingVelocity = downSwipeVelocity / 2;
        leftFlingVelocity = -rightFlingVelocity;
        upFlingVelocity = -downFlingVelocity;
    }

    public static void setTimeoutLongPress(int timeout) {
        PREFS_LongpressTimeout = timeout;
    }

    /**
     * Stores the multi-tap window and recomputes the shared delays without the extra 5 ms: a 600
     * ms window gives 600, 600, 200 and 620. loadKBPreferences calls setLongTapTimeOuts
     * afterwards, so its values are the ones that remain.
     */
    public static void setTimeoutMultiTap(int timeout) {
        multiTapTimeout = timeout;
        boolean multiTapOn = ThaiKeyboard_9420.multiTapOn;
        int delay = 50;
        if(multiTapOn) {
            delay = Math.max(50, multiTapTimeout);
        }

        if(ThaiKeyboard_9420.PREFS_LTap_On) {
            delay = Math.max(delay, ThaiKeyboard_9420.PREFS_LTapTimeout1);
        }

        ThaiKeyboard_9420.MSG_CHECK_AND_UNSHIFT_DELAY = delay;
        ThaiKeyboard_9420.MSG_UPDATE_COMPOSINGTXT_DELAY = delay;
        ThaiKeyboard_9420.MSG_UPDATE_COMPOSINGTXT_DELAY_SHORT = delay / 3;
        ThaiKeyboard_9420.composingTextDelayLong = ThaiKeyboard_9420.MSG_UPDATE_COMPOSINGTXT_DELAY + 20;
    }
	
   // Drops all pending key timers and previews, optionally releasing every pressed key.
   static void cancelPendingTouch(ThaiKeyboardViewNew view) {
      // Counts the abort and advances the global event counter.
      view.touchEventCount++;
      ThaiKeyboard_9420.mEventTimeNo++;
      if (view.cancelRepeatOnAbort) {
         // A pending multi-tap commit is flushed rather than dropped, so the last chosen code is
         // still typed.
         view.handler.resendRepeatMessage();
      }
      view.handler.removeMessages(2);
      view.handler.removeMessages(3);
      view.handler.cancelPendingKeys();
      view.handler.removeMessages(30);
      view.handler.removeMessages(4);
      view.handler.removeMessages(5);
      view.setPreviewTextVisible(INVISIBLE);
      view.setPreviewTextVisible(INVISIBLE);
      view.resetPressState();
      if (view.releaseKeysOnAbort) {
         view.releasedAllKeyPressed(true);
         view.setRedrawPending(true);
      }
   }

   @Override
   public boolean IsDrawKeyIconInBlack() {
      return this.mDrawKeyIconInBlackX;
   }

   /**
    * Removes a pending long press and resets the global long-press code and count before the View
    * cancel.
    */
   @Override
   public void cancelLongPress() {
      this.handler.removeMessages(3);
      ThaiKeyboard_9420.mKBOnLongPress_PrimaryCode = ThaiKeyboard.SOFT_KEYCODE_LONGPRESS_OFF;
      ThaiKeyboard_9420.mKBOnLongPress_Count = 0;
      super.cancelLongPress();
   }

   public void cancelLongPressForFroyo() {
      super.cancelLongPress();
   }

   /**
    * Cancels only when a long-press code is recorded.
    */
   public void cancelLongPressWithFlagCheck() {
      if(ThaiKeyboard_9420.mKBOnLongPress_PrimaryCode != ThaiKeyboard.SOFT_KEYCODE_LONGPRESS_OFF) {
         this.cancelLongPress();
      }

   }

   /**
    * When the keyboard was built for another width, installs a copy at the view width. The layout
    * cache is cleared since its keyboards were built for the old width.
    */
   @Override
   public void checkDimenKeyboard() {
      if(this.getWidth() > 0 && this.keyboard != null && this.keyboard.getWidthRequested() != this.getWidth()) {
         ThaiKeyboard newKeyboard = this.keyboard.newCopy(this.getWidth());
         this.innerHelper.clear();
         this.setKeyboard2(newKeyboard, this.defaultKeyCount);
      }

   }

   /**
    * Removes persisted data of the given types from both advanced frames, then drops all four
    * popup frames so they are rebuilt on next use.
    */
   @Override
   public void clearAdvPopupPersistence(int... types) {
      if (this.advPopupFrameMain != null) {
         this.advPopupFrameMain.removePersistence_All(types);
         this.advPopupFrameMain = null;
      }

      if (this.advPopupFrameAlt != null) {
         this.advPopupFrameAlt.removePersistence_All(types);
         this.advPopupFrameAlt = null;
      }

      this.voicePopupFrame = null;
      this.voicePopupFrameAlt = null;
   }

   /**
    * Frees the bitmaps of cached popup keyboards and empties their slots.
    */
   @Override
   public void clearAdvPopupWholeViewCache() {
      if (this.keyboardCache == null) {
         return;
      }

      int len = this.keyboardCache.length;

      for (int index = 0; index < len; index++) {
         if (this.keyboardCache[index] != null) {
            this.keyboardCache[index].freeAllBMPs();

            this.keyboardCache[index] = null;
         }
      }
   }

   /**
    * Drops the popup frames but keeps the voice texts so the next voice popup can restore them,
    * frees bitmaps of the current and cached keyboards (cache slots keep their references), and
    * reloads preferences.
    */
   @Override
   public void clearCached() {

      this.advPopupFrameMain = null;
      this.advPopupFrameAlt = null;

      if (this.voicePopupFrame != null) {
         this.pendingTextPrimary = this.voicePopupFrame.getText();
      }

      if (this.voicePopupFrameAlt != null) {
         this.pendingTextSecondary = this.voicePopupFrameAlt.getText();
      }

      this.voicePopupFrame = null;
      this.voicePopupFrameAlt = null;

      if (this.keyboard != null) { this.keyboard.freeAllBMPs(); }

      KeyboardCache top = this.innerHelper;
      int len = top.keyboards.length;

      for (int index = 0; index < len; index++) {
         if (top.keyboards[index] != null) {
            top.keyboards[index].freeAllBMPs();
         }
      }
      this.loadKBPreferences();
   }


   public void clearValueKeyPressTracking() {
      Arrays.fill(this.pressedKeys, null);
      Arrays.fill(this.pressedPointerIds, -1);
      this.keyPressIndex = 0;
      this.activePointerCount = 0;
   }

   /**
    * Hides every preview and closes the popup keyboard. Both branches do the same work; the second
    * first stops the G-sensor listener, which happens only when no alt popup is enabled, sensing
    * is not suppressed and the listener is running.
    */
   @Override
   public void closing() {
      if(this.altPopupEnabled || ThaiKeyboard_9420.gSensorSuppressed || !GSensorManager.isListening()) {
         this.handler.cancelPendingKeys();
         this.handler.removeMessages(6);
         this.previewTextView.setVisibility(INVISIBLE);
         if(this.previewPopup != null && this.previewPopup.isShowing()) {
            this.previewPopup.dismiss();
         }

         if(this.keyPopupWindow != null && this.keyPopupWindow.isShowing()) {
            this.keyPopupWindow.dismiss();
         }

         this.popupKBClosing();
      } else {
         GSensorManager.stopListening();
         this.handler.cancelPendingKeys();
         this.handler.removeMessages(6);
         this.previewTextView.setVisibility(INVISIBLE);
         if(this.previewPopup != null && this.previewPopup.isShowing()) {
            this.previewPopup.dismiss();
         }

         if(this.keyPopupWindow != null && this.keyPopupWindow.isShowing()) {
            this.keyPopupWindow.dismiss();
         }

         this.popupKBClosing();
      }

   }

   @Override
   public int getColorBorderKey() {
      return this.colorBorderKeyValue;
   }

   /**
    * Night style uses a fixed divider color.
    */
   @Override
   public int getColorDivider() {
      return this.backgroundStyle == 2?-8947849:this.dividerColor;
   }

   /**
    * Mode 1 returns the border color, mode 2 a fixed night color, any other mode the accent color.
    */
   @Override
   public int getColorWallPaper(int mode) {
      return mode == 1?this.borderColor:(mode == 2?-16645630:this.accentColor);
   }

   @Override
   public int getCornerRadiusKey() {
      return this.cornerRadiusKey;
   }

   /**
    * Maps advanced page 0 to the numeric key, 1 to navigation and 2 to symbol; others give -1.
    */
   @Override
   public int getIndexToKeyPopupAdv(int index) {
      return index == 0?this.bottomRowKeyIndex:(index == 1?this.metaIndexB:(index == 2?this.metaIndexA:-1));
   }

   @Override
   public int getKBSkin_Mode() {
      return this.backgroundStyle;
   }

   @Override
   public int getKbLayoutNo_Current() {
      return this.kbLayoutNo;
   }

   @Override
   public DrawableBuildable getKeyBackground() {
      return this.drawableBuilder == null?null:this.drawableBuilder.newCopy();
   }

   @Override
   public int getKeyTextColor_Main() {
      return this.defaultColor;
   }

   /**
    * In flat style a skin-specific flat color wins unless it holds the 0x01020304 marker.
    */
   @Override
   public int getKeyTextColor_Upper1() {
      return this.backgroundStyle == 1 && this.mKeyTextColorUpper1_Flat != 0x1020304 ?this.mKeyTextColorUpper1_Flat : this.mKeyTextColorUpper1;
   }

   public ThaiKeyboard getKeyboard() {
      return this.keyboard;
   }

   /**
    * cloned returns a copy; otherwise the live array that redraws refill.
    */
   @Override
   public int[] getListColors(boolean cloned) {
      return cloned? Arrays.copyOf(this.colorPalette, this.colorPalette.length) :this.colorPalette;
   }

   protected TKB_METAState getMMState() {
      return this.metaState;
   }

   protected OnKeyboardActionListener getOnKeyboardActionListener() {
      return this.actionListener;
   }

   protected ThaiKeyboardInfo getThaiKeyboardInfo() {
      return new ThaiKeyboardInfo();
   }

   /**
    * Renders the current keyboard with the skin's key drawable, refilling colorPalette in place
    * first; colors is the same array, so it sees the refill. Returns null without a keyboard.
    */
   public Bitmap getWholeViewCached() {
      if(this.keyboard == null) {
         return null;
      } else {
         float fontScale = ThaiKeyboard_9420.IsInLandscapeMode ? ThaiKeyboardViewNew.fontHeightScales[ThaiKeyboard_9420.PREFS_FontHeightLand - 97] :
                 ThaiKeyboardViewNew.fontHeightScales[ThaiKeyboard_9420.PREFS_FontHeight - 97];
         int wallPaperColor = this.accentColor;
         int[] colors = this.colorPalette;
         this.colorPalette[0] = this.defaultColor;
         this.colorPalette[1] = this.grayColor;
         this.colorPalette[2] = this.getKeyTextColor_Upper1();
         Drawable keyDrawable = this.drawableBuilder.getDrawable(true);
         int borderKeyColor = this.getColorBorderKey();
         int cornerRadius = this.cornerRadiusKey;
         return this.keyboard.getWholeViewCache(wallPaperColor, colors, fontScale, 0, keyDrawable, borderKeyColor, cornerRadius, 0.0F, 0);
      }
   }

   /**
    * Back closes a showing popup and reports it consumed.
    */
   public boolean handleBack() {
      if(this.popupWindow.isShowing()) {
         this.popupKBClosing();
         return true;
      } else {
         return false;
      }
   }

   /**
    * A full invalidate marks a full redraw pending; the rectangle form below clears the mark.
    */
   @Override
   public void invalidate() {
      this.redrawPending = true;
      super.invalidate();
   }

   @Override
   public void invalidate(int left, int top, int right, int bottom) {
      this.redrawPending = false;
      super.invalidate(left, top, right, bottom);
   }

   @Override
   public boolean isModeKbSplitterSetting_Showing() {
      return false;
   }

   @Override
   public boolean isPopupKBShowing() {
      return this.popupWindow == null?false:(this.popupWindow.isShowing()?true:false);
   }

   public final boolean isPreviewEnabled() {
      return this.previewEnabled;
   }

   public final boolean isProximityCorrectionEnabled() {
      return this.proximityCorrection;
   }

   /**
    * Applies every preference from ThaiKeyboard_9420 to this view and the shared statics. Order
    * matters: setLongTapTimeOuts overwrites the delays setTimeoutMultiTap just wrote, and long tap
    * on finally forces popups off after setPopupKBOn.
    */
   @Override
   public void loadKBPreferences() {
      this.setKBSkinColor(ThaiKeyboard_9420.PREFS_Skin);
      this.setSwipeVilocity(ThaiKeyboard_9420.PREFS_SwipeSpeedX, ThaiKeyboard_9420.PREFS_SwipeSpeedY);
      this.setTimeoutLongPress(ThaiKeyboard_9420.eventCounter);
      this.setAdvancedGestureOn(ThaiKeyboard_9420.advanceGestureOn);
      this.setKeyFlingOn(ThaiKeyboard_9420.isTextSelected);

      this.setMultiTapOn(ThaiKeyboard_9420.dbSyncPending, ThaiKeyboard_9420.PREFS_MTapCirculateMax);
      this.setLongTapOn(ThaiKeyboard_9420.PREFS_LTap_On);
      this.setTimeoutMultiTap(ThaiKeyboard_9420.keyboardState);
      this.setLongTapTimeOuts(ThaiKeyboard_9420.PREFS_LTapTimeout1, ThaiKeyboard_9420.PREFS_LTapTimeout2);

      this.setPopupKBOn(ThaiKeyboard_9420.capsPendingFlag);
      this.setPopupKBAdvOn(ThaiKeyboard_9420.composingActive);

      this.setKeyBackgoundAnimationOn(ThaiKeyboard_9420.compactLayout);
      this.setKBPopupSkinColor(ThaiKeyboard_9420.PREFS_Skin_Popup);
      this.setKBKeyCornerStyle(ThaiKeyboard_9420.PREFS_KeyCornerStyle);
      if(ThaiKeyboard_9420.PREFS_LTap_On == true) {
         this.setPopupKBOn(false);
      }

   }

   /**
    * Sets all skin fields from the skin letter (lastCharB) and corner style, builds the key
    * background builder and notifies reload listeners. Every field is reset first, so fields a
    * skin does not mention go back to their defaults.
    */
   public void loadKBSkinColorAll(ThaiKeyboard keyboard, boolean refresh, boolean redraw) {
      this.getResources();
      this.keyCornerMode = 0;
      this.accentColor = -16711423;
      this.borderColor = -16711423;
      this.dividerColor = 2005436552;
      // skin and corner style settings are letters counted from 'a'
      int skin = this.lastCharB - 97;
      int cornerStyle = this.cornerStyleSetting - 97;
      float cornerOffset = ThaiKeyboardViewNew.cornerStyleOffsets[cornerStyle];
      // Integer division: (size - 40) / 45 is 0 below 8.5 inches, so the ratio stays 0.8 on those
      // screens; 8.5 inches gives 1 * 0.3 and a ratio of 0.5.
      float sizeAdjust = (ThaiKeyboard_9420.mDeviceSize_InchTimeTen - 40) / 45 * 0.3F;
      if(ThaiKeyboard_9420.mDeviceSize_InchTimeTen > 50) {
         this.keyHeightRatio = 0.8F - sizeAdjust;
      } else {
         this.keyHeightRatio = 0.8F;
      }

      char fontColorUpper1 = ThaiKeyboard_9420.PREFS_FontColorUpper1;
      char fontColorUpper2 = ThaiKeyboard_9420.PREFS_FontColorUpper2;
      this.defaultColor = -16711423;
      this.keyStrokeWidth = 2.0F;
      this.keyAlpha = 255;
      this.keyLabelVisible = 1;
      this.backgroundStrokeWidth = 1;
      this.mDrawKeyIconInBlackX = false;
      this.mKeyTextColorUpper1_Flat = 0x1020304;
      // Letter 'a' (skin 0) is treated as skin 11.
      if(skin == 0) {
         skin = 11;
      }

      if(skin == 2) {
         this.mKeyTextColorUpper1 = -2570496;
         this.mKeyTextColorUpper2 = -2570496;
         this.borderColor = -5825508;
         this.dividerColor = -4144960;
      } else if(skin == 6) {
         this.mKeyTextColorUpper1 = -13382656;
         this.mKeyTextColorUpper2 = -13382656;
         this.borderColor = -8816267;
         this.dividerColor = 1998594080;
      } else {
         // Skin 11 picks its upper label color by skin mode.
         if(skin == 11) {
            if(this.getKBSkin_Mode() == 0) {
               this.mKeyTextColorUpper1 = -7829368;
            } else {
               this.mKeyTextColorUpper1 = -7864320;
            }

            this.mKeyTextColorUpper2 = -7829368;
            this.borderColor = -986896;
            this.dividerColor = 1998594080;
         } else if(skin == 12) {
            this.mKeyTextColorUpper1 = -3407872;
            this.mKeyTextColorUpper2 = -3407872;
            this.borderColor = -14671840;
            this.dividerColor = 2005962896;
         } else if(skin == 3) {
            this.mKeyTextColorUpper1 = -110;
            this.mKeyTextColorUpper2 = -110;
            this.borderColor = -14855395;
            this.dividerColor = -4144960;
         } else if(skin == 4) {
            this.mKeyTextColorUpper1 = -2039584;
            this.mKeyTextColorUpper2 = -2039584;
            this.borderColor = -16777080;
            this.dividerColor = -4144960;
            this.mKeyTextColorUpper1_Flat = -110;
         } else if(skin == 5) {
            this.mKeyTextColorUpper1 = -16711423;
            this.mKeyTextColorUpper2 = -16711423;
            this.borderColor = -950360;
            this.dividerColor = -1725947872;
         } else if(skin == 7) {
            this.mKeyTextColorUpper1 = -13382656;
            this.mKeyTextColorUpper2 = -13382656;
            this.borderColor = -9827710;
            this.dividerColor = -3355444;
         } else if(skin == 8) {
            this.mKeyTextColorUpper1 = -13382656;
            this.mKeyTextColorUpper2 = -13382656;
            this.borderColor = -8816267;
            this.dividerColor = 1998594080;
         } else if(skin == 9) {
            this.mKeyTextColorUpper1 = -16711423;
            this.mKeyTextColorUpper2 = -16711423;
            this.borderColor = -3025960;
            this.dividerColor = 1998594080;
            this.keyLabelVisible = 0;
            this.backgroundStrokeWidth = 0;
         } else if(skin == 10) {
            this.mKeyTextColorUpper1 = -7829368;
            this.mKeyTextColorUpper2 = -7829368;
            this.borderColor = -3025960;
            this.dividerColor = 1998594080;
            this.keyLabelVisible = 0;
            this.backgroundStrokeWidth = 0;
         } else {
            this.mKeyTextColorUpper1 = -7829368;
            this.mKeyTextColorUpper2 = -7829368;
            this.borderColor = -986896;
            this.dividerColor = 1998594080;
         }
      }

      // Font color preferences other than 'a' override the skin's upper label colors.
      if(fontColorUpper1 != 97) {
         this.mKeyTextColorUpper1 = ThaiKeyboard_9420.mFontColorMatrixUpper[fontColorUpper1 - 97];
      }

      if(fontColorUpper2 != 97) {
         this.mKeyTextColorUpper2 = ThaiKeyboard_9420.mFontColorMatrixUpper[fontColorUpper2 - 97];
      }

      DrawableBuildable_Gradient gradient;
      if(skin == 0) {
         gradient = new DrawableBuildable_Gradient(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-10066330, -15329770, -12566464});
      } else if(skin == 12) {
         gradient = new DrawableBuildable_Gradient(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-13619152, -15329770});
      } else if(skin == 2) {
         gradient = new DrawableBuildable_Gradient(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-5825508, -8650752, -3190190});
      } else if(skin == 11) {
         gradient = new DrawableBuildable_Gradient(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-2434342, -789517, -4737097});
         this.mDrawKeyIconInBlackX = true;
         this.accentColor = -6250336;
      } else if(skin == 3) {
         gradient = new DrawableBuildable_Gradient(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-14855395, -14855395, -11108521});
      } else if(skin == 4) {
         gradient = new DrawableBuildable_Gradient(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-12280337, -16095556, -15700540});
      } else if(skin == 5) {
         gradient = new DrawableBuildable_Gradient(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-1200957, -950360, -1200957});
      } else if(skin == 6) {
         gradient = new DrawableBuildable_Gradient(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-8355712, -10461088, -10461088});
      } else if(skin == 7) {
         gradient = new DrawableBuildable_Gradient(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-9815374, -9815374, -6129941});
      } else {
         gradient = new DrawableBuildable_Gradient(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-16448251, -16448251, -15724528});
      }

      // Corner offset 0 selects square keys and a taller key ratio; otherwise the radius is the
      // offset's magnitude when negative, or the first key height divided by the offset.
      if(cornerOffset == 0.0F) {
         this.keyCornerMode = 1;
         this.cornerRadiusKey = 0;
         float flatAdjust = (ThaiKeyboard_9420.mDeviceSize_InchTimeTen - 40) / 45 * 0.19999999F;
         if(ThaiKeyboard_9420.mDeviceSize_InchTimeTen > 50) {
            this.keyHeightRatio = 1.0F - flatAdjust;
         } else {
            this.keyHeightRatio = 1.0F;
         }

         gradient.setCornerRadius(0.0F);
      } else {
         int cornerRadius = cornerOffset < 0.0F ? (int)(-cornerOffset) : (int)(keyboard.getFirstKeyHeight() / cornerOffset);
         this.cornerRadiusKey = cornerRadius;
         gradient.setCornerRadius((float)this.cornerRadiusKey);
      }

      DrawableBuildable keyBackground = gradient;
      // Skins 8, 9, 10 and 1 replace the key background and fix their own corner and border
      // settings, overriding the values set above.
      if(skin == 8) {
         DrawableBuildable_Gradient skinGradient = new DrawableBuildable_Gradient(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-8026747, -12237499, -9079435});
         this.keyHeightRatio = 0.8F;
         skinGradient.setCornerRadius(4.0F);
         this.cornerRadiusKey = 4;
         this.keyCornerMode = 0;
         keyBackground = skinGradient;
         this.borderColor = -10461088;
      } else if(skin == 9) {
         DrawableBuildable_Gradient skinGradient = new DrawableBuildable_Gradient(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-8684677, -10066330, -10461088});
         float flatAdjust = (ThaiKeyboard_9420.mDeviceSize_InchTimeTen - 40) / 45 * 0.19999999F;
         this.keyHeightRatio = ThaiKeyboard_9420.mDeviceSize_InchTimeTen > 50 ? 1.0F - flatAdjust : 1.0F;

         skinGradient.setCornerRadius(0.0F);
         this.cornerRadiusKey = 0;
         this.keyCornerMode = 1;
         keyBackground = skinGradient;
         this.borderColor = -10461088;
      } else if(skin == 10) {
         DrawableBuildable_Gradient skinGradient = new DrawableBuildable_Gradient(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-1579033, -1579033, -1579033});
         this.keyHeightRatio = 0.8F;
         this.accentColor = -6250336;
         this.defaultColor = -16777216;
         this.keyStrokeWidth = 0.0F;
         skinGradient.setCornerRadius(6.0F);
         this.cornerRadiusKey = 6;
         this.keyCornerMode = 2;
         this.mDrawKeyIconInBlackX = true;
         keyBackground = skinGradient;
         this.borderColor = -1579033;
      } else if(skin == 1) {
         this.accentColor = -16645630;
         keyBackground = new DrawableBuildable_Gradient(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-16645630, -16645630, -16645630});
         this.cornerRadiusKey = 0;
         this.keyCornerMode = 0;
         this.borderColor = -16645630;
         this.dividerColor = -3355444;
      }

      // Icon-in-black skins use the dark main text color, others a light one.
      if(this.mDrawKeyIconInBlackX) {
         this.defaultColor = -16711423;
         this.grayColor = 8947848;
      } else {
         this.grayColor = 8947848;
         this.defaultColor = -328966;
      }

      this.keyAlpha = 255;
      this.defaultKeyColor = this.grayColor;
      this.backgroundColor = this.grayColor;
      this.drawableBuilder = keyBackground;

      // Listeners run last, after every skin field is final.
      if(this.primarySkinReloadListener != null) {
         this.primarySkinReloadListener.onSkinReload(this);
      }

      if(this.candidateSkinReloadListener != null) {
         this.candidateSkinReloadListener.onSkinReload(this);
      }

   }

   @Override
   public final int meta_GetCurrentMetaState() {
      return this.metaState.getMeta_StateCurrent();
   }

   /**
    * True when any sticky, locked or latched modifier bit is set.
    */
   @Override
   public final boolean meta_HasStickyLockStateOn() {
      TKB_METAState state = this.metaState;
      return (state.stickyState | state.lockedState | state.latchedState) != 0;
   }

   @Override
   public final boolean meta_IsAutoCapsAllowed() {
      return this.metaState.isMeta_AutoCapsAllowed();
   }

   @Override
   public final boolean meta_IsAutoCapsOn() {
      return this.metaState.isMeta_AutoCapsOn();
   }

   @Override
   public final boolean meta_IsCapsLockLocked() {
      return this.metaState.isLockedOn(TKB_HWKeyboard.HWKB_METAMask_META_CAPS_LOCK_ON);
   }

   @Override
   public final boolean meta_IsCapsLockOn() {
      return TKB_METAState.hasCapsLock(this.metaState.stateFlags);
   }
	
    // True when, among the masked meta bits, only caps lock is set.
    public final boolean meta_IsCapsLockOnOnly_NotCountingNumScrollLock() {
        // Worked example: state 0x100000 masks to 0x100000 and XORs to 0, true; 0x100001 leaves
        // 0x1, false.
        return (this.metaState.metaStateCurrent & 0x11100f ^ 0x100000) == 0;
    }

    @Override // com.gartano.android.thaikeyboard9420pro.Interface_ThaiKeyboardR5
    public final boolean meta_IsPhoneOn() {
        return this.metaState.isMeta_PhoneOn();
    }

    @Override // com.gartano.android.thaikeyboard9420pro.Interface_ThaiKeyboardR5
    public final boolean meta_IsShiftOn() {
        return this.metaState.isMeta_ShiftOn();
    }

    @Override // com.gartano.android.thaikeyboard9420pro.Interface_ThaiKeyboardR5
    public final boolean meta_IsSymOn() {
        return this.metaState.isMeta_SymOn();
    }

    @Override // com.gartano.android.thaikeyboard9420pro.Interface_ThaiKeyboardR5
    public final boolean meta_IsThaiOn() {
        return this.metaState.isMeta_ThaiOn();
    }

    @Override // com.gartano.android.thaikeyboard9420pro.Interface_ThaiKeyboardR5
    public final int meta_PressShiftOnce(boolean unusedParam, boolean keepShift) {
        return this.metaState.setMeta_PressShiftOnce(unusedParam, keepShift);
    }

    @Override // com.gartano.android.thaikeyboard9420pro.Interface_ThaiKeyboardR5
    public final int meta_SetAutoCapsOn(boolean enable) {
        return this.metaState.setMeta_AutoCapsOn(enable);
    }

    @Override // com.gartano.android.thaikeyboard9420pro.Interface_ThaiKeyboardR5
    public final int meta_SetCapsLockOff() {
        return this.metaState.setMeta_CapsLockOff();
    }

    @Override // com.gartano.android.thaikeyboard9420pro.Interface_ThaiKeyboardR5
    public final int meta_SetPhoneOn(boolean enable) {
        return this.metaState.setMeta_PhoneOn(enable);
    }

    @Override // com.gartano.android.thaikeyboard9420pro.Interface_ThaiKeyboardR5
    public final int meta_SetShiftOn(boolean unusedParam,
                                     boolean keepShift,
                                     boolean isLockingTrigger) {
        return this.metaState.setMeta_ShiftOn(unusedParam, keepShift, isLockingTrigger);
    }

    @Override // com.gartano.android.thaikeyboard9420pro.Interface_ThaiKeyboardR5
    public final int meta_SetSymOn(boolean unusedParam, boolean force) {
        return this.metaState.setMeta_SymOn(unusedParam, force);
    }

    @Override // com.gartano.android.thaikeyboard9420pro.Interface_ThaiKeyboardR5
    public final int meta_SetThaiOn(boolean unusedParam, boolean force) {
        return this.metaState.setMeta_ThaiOn(unusedParam, force);
    }

    @Override // com.gartano.android.thaikeyboard9420pro.Interface_ThaiKeyboardR5
    public final int meta_SetToLock_CapsLock(boolean enable) {
        return this.metaState.setMeta_ToLockState_CapsLock(enable);
    }

    @Override // com.gartano.android.thaikeyboard9420pro.Interface_ThaiKeyboardR5
    public final int meta_SetToLock_Shift_Depred(boolean enable) {
        return this.metaState.setMeta_ToLockState_Shift(enable);
    }

    @Override // com.gartano.android.thaikeyboard9420pro.Interface_ThaiKeyboardR5
    public final int meta_getCurrentMetaStateLocked_CountingForceLock() {
        return this.metaState.getMeta_StateLocked_CountingForceLock();
    }

    @Override // com.gartano.android.thaikeyboard9420pro.Interface_ThaiKeyboardR5
    public final int meta_getMetaMaskStickyOnce() {
        return this.metaState.getMask_StickyOnce();
    }

    @Override // com.gartano.android.thaikeyboard9420pro.Interface_ThaiKeyboardR5
    public final int meta_getMetaMaskStickyTwiceLock() {
        return this.metaState.getMask_StickyTwiceLock();
    }

    @Override // com.gartano.android.thaikeyboard9420pro.Interface_ThaiKeyboardR5
    public final boolean meta_isPhoneSymThaiOn() {
        return this.metaState.isMeta_PhoneSymThaiOn();
    }

    /**
     * Bit 1 of the locked state, the same bit onDraw lights on the shift key.
     */
    @Override // com.gartano.android.thaikeyboard9420pro.Interface_ThaiKeyboardR5
    public final boolean meta_isShiftLocked() {
        return this.metaState.hasLockedMeta(1);
    }

    @Override // com.gartano.android.thaikeyboard9420pro.Interface_ThaiKeyboardR5
    public final int meta_setMeta_ToOnStateWithStickyOnceForce_Shift(boolean unusedParam,
                                                                      boolean updateUI) {
        return this.metaState.setMeta_ToOnStateWithStickyOnceForce_Shift(unusedParam, updateUI);
    }

    @Override // com.gartano.android.thaikeyboard9420pro.Interface_ThaiKeyboardR5
    public final int meta_setPhoneSymThaiOff(boolean updateUI) {
        return this.metaState.setMeta_PhoneSymThaiOff(updateUI);
    }

    @Override // com.gartano.android.thaikeyboard9420pro.Interface_ThaiKeyboardR5
    public final int meta_setToLockState_Shift_ViaForceLock(boolean lock) {
        return this.metaState.setMeta_ToLockState_Shift_ViaForceLock(lock);
    }

    @Override // com.gartano.android.thaikeyboard9420pro.Interface_ThaiKeyboardR5
    public final void meta_updateMetaStateClearAll_NoOnKeyUp(boolean canClearShiftLock) {
        this.metaState.updateMetaStateClearAll_NoOnKeyUp(canClearShiftLock);
    }

    /**
     * Remembers the initial states before handing them to the meta state.
     */
    public void meta_updateMetaStateInitialize(int states) {
        this.initialMetaState = states;
        this.metaState.updateMetaStateInitialize(states);
    }

    /**
     * Passes updateType through as the meta state, with no counter array.
     */
    @Override // com.gartano.android.thaikeyboard9420pro.Interface_ThaiKeyboardR5
    public void meta_updateMetaStateTrigger(int updateType) {
        if (this.actionListener != null) {
            this.actionListener.onMetaStateChange(updateType, null);
        }
    }

    @Override // com.gartano.android.thaikeyboard9420pro.Interface_ThaiKeyboardR5
    public final int meta_updatedInternalMETAStateStickyOnceClear() {
        return this.metaState.updatedInternalMETAStateStickyOnceClear();
    }

    /**
     * Any click on this view closes the popup.
     */
    @Override
    public void onClick(View view) {
        popupKBClosing();
    }

    /**
     * Leaving the window closes previews and popups.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        closing();
    }

    /**
     * Draws only overlays on the background bitmap: a transparent rectangle when no popup shows,
     * shading on held keys, lock lights on locked modifier keys, a dimming layer while a popup
     * shows, and the swipe-tuning trace.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.dirty) {
            this.dirty = false;
            // No keyboard yet: leave dirty set so the next draw tries again.
            if (this.keyboard == null) {
                this.dirty = true;
                return;
            }

            this.redrawPending = true;
            if (!this.mPopupKBWindowDisplaying) {
                canvas.drawRect(1.0f, 1.0f, (float)(getWidth() - 1), (float)(getHeight() - 1), this.backgroundPaint);
            }
            // Shade each held key through the slot of each active pointer id.
            for (int i = 0; i < this.activePointerCount; i++) {
                int pointer = this.pointerIds[i];
                if (pointer <= this.pressedKeys.length) {
                    Keyboard.Key key = this.pressedKeys[pointer];
                    if (key != null && key.pressed) {
                        canvas.drawRect((float)key.x, (float)key.y, (float)(key.x + key.width), (float)(key.y + key.height), this.alphaPaint);
                    }
                }
            }

            // Lock lights: one circle per locked modifier at key.x + colWidth, key.y +
            // keyGapVertical, radius keyHeightUnit. With colWidth 20, gap 33 and unit 10, a key at
            // 0, 300 gets a circle at 20, 333 with radius 10.
            int meta_StateLockedCountingForceLock = this.metaState.getMeta_StateLocked_CountingForceLock();
            if (meta_StateLockedCountingForceLock != 0) {
                int stateCaps = meta_StateLockedCountingForceLock;
                if (this.mDrawKeyIconInBlackX) {
                    this.paint.setColor(-65536);
                } else {
                    this.paint.setColor(-16711936);
                }

                // Bit 1 lights the shift key, or the keyboard's done key when no shift key has a
                // light.
                if ((stateCaps & 1) != 0) {
                    Keyboard.Key shiftKey = this.keyboard.getKeyShiftWithLockLight_Physical();
                    if (shiftKey == null) {
                        shiftKey = this.keyboard.getKeyKBDone();
                    }
                    if (shiftKey != null) {
                        canvas.drawCircle((float)(shiftKey.x + this.colWidth), (float)(shiftKey.y + this.keyGapVertical), (float)keyHeightUnit, this.paint);
                    }
                }
                stateCaps &= ~1;
                if ((TKB_HWKeyboard.HWKB_METAMask_META_CAPS_LOCK_ON & stateCaps) != 0) {
                    Keyboard.Key capsKey = this.keyboard.getKeyCapsLockWithLockLight_Physical();
                    if (capsKey != null) {
                        canvas.drawCircle((float)(capsKey.x + this.colWidth), (float)(capsKey.y + this.keyGapVertical), (float)keyHeightUnit, this.paint);
                    }
                }
                stateCaps &= ~TKB_HWKeyboard.HWKB_METAMask_META_CAPS_LOCK_ON;
                // Mark each remaining locked modifier key, walking the mask list from the end.
                int[] metaList = this.keyboard.meta_getModifierMaskList();
                if (metaList != null && stateCaps > 0) {
                    int i = metaList.length - 1;
                    while (stateCaps > 0 && i >= 0) {
                        if ((metaList[i] & stateCaps) != 0) {
                            int keyIndex = this.keyboard.getKeyIndexFromReverseIndex(metaList[i]);
                            if (keyIndex >= 0 && keyIndex < this.keys.size() && this.keys.get(keyIndex) != null) {
                                canvas.drawCircle((float)(keys.get(keyIndex).x + this.colWidth), (float)(keys.get(keyIndex).y + this.keyGapVertical), (float)keyHeightUnit, this.paint);
                            }
                        }
                        stateCaps &= ~metaList[i];
                        i--;
                    }
                }
            }

            if (this.mPopupKBWindowDisplaying) {
                canvas.drawRect(0.0f, 0.0f, (float)getWidth(), (float)getHeight(), this.popupOverlayPaint);
            }
            // Tuning trace: start point, line to the current point, end point, midpoint, and the
            // two split lines when advanced gestures are on.
            if (this.isPendingRelease && !this.altPopupEnabled) {
                this.markerPaint.setAlpha(128);
                this.markerPaint.setColor(-65536);
                canvas.drawCircle((float)this.downX, (float)this.downY, 3.0f, this.markerPaint);
                canvas.drawLine((float)this.downX, (float)this.downY, (float)this.endX, (float)this.endY, this.markerPaint);
                this.markerPaint.setColor(-16776961);
                canvas.drawCircle((float)this.endX, (float)this.endY, 3.0f, this.markerPaint);
                this.markerPaint.setColor(-16711936);
                canvas.drawCircle((float)((this.downX + this.endX) / 2), (float)((this.downY + this.endY) / 2), 2.0f, this.markerPaint);
                if (!this.advancedGestureDisabled) {
                    this.markerPaint.setColor(-16711936);
                    canvas.drawLine(0.0f, (float)this.keyCenterY, (float)getWidth(), (float)this.keyCenterY, this.markerPaint);
                    canvas.drawLine((float)this.keyCenterX, 0.0f, (float)this.keyCenterX, (float)getHeight(), this.markerPaint);
                }
            }
            this.dirty = true;
        }
    }

    public void onDraw_SetFlagMustRedrawn_Depre() {
        this.isAnimating = true;
    }

    /**
     * In width-driven mode a size change rebuilds the keyboard for the new width.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed && !this.dimenChecked) {
            checkDimenKeyboard();
        }
    }
	
    /**
     * Called when a key is long pressed. Opens the popup keyboard or the advanced popup frame
     * associated with this key.
     * @param popupKey index of the key, or -9500 for a key made up on the fly
     * @return always true
     */
    protected boolean onLongPress(int popupKey) {
        // Needs a key list, an index in range or the synthetic -9500 code, and a window token,
        // since the popup must be shown from an attached window.
        if (this.keys != null && (popupKey >= 0 || popupKey == ThaiKeyboard.SOFT_KEYCODE_SPECIAL_LONG_PRESS_ShowAdvPopupEmoji) && popupKey < this.keys.size() && getWindowToken() != null) {
            if (longPressInterceptor != null && longPressInterceptor.onLongPress(popupKey, this)) {
                return true;
            }
            final Keyboard.Key key;
            // The synthetic index builds a throwaway key whose only code is the same special code,
            // with popupResId -1 so it counts as having a popup.
            if (popupKey == ThaiKeyboard.SOFT_KEYCODE_SPECIAL_LONG_PRESS_ShowAdvPopupEmoji) {
                key = new Keyboard.Key(new Keyboard.Row(null));
                key.popupResId = -1;
                key.codes = new int[] { ThaiKeyboard.SOFT_KEYCODE_SPECIAL_LONG_PRESS_ShowAdvPopupEmoji };
            }
            else key = this.keys.get(popupKey);

            // Splitter keys skip everything below and open the split settings at the end.
            if (key.codes[0] != ThaiKeyboard.SOFT_KEYCODE_DPAD_LEFT_SBar_Splitter && key.codes[0] != ThaiKeyboard.SOFT_KEYCODE_DPAD_LEFT_SBar_Splitter_AlwaysShow) {
                if (key.codes[0] == ThaiKeyboard.SOFT_KEYCODE_DPAD_RIGHT_SBar_Change_Language) { // Switch language
                    actionListener.onKey(ThaiKeyboard.SOFT_KEYCODE_KB_LANGUAGE_SWITCH, new int[] { ThaiKeyboard.SOFT_KEYCODE_KB_LANGUAGE_SWITCH }, false);
                    analytics.postEventPressButtonLanguageSwitch();
                    return true;
                }

                hoverIndex = key.popupResId;
                ThaiKeyboard_9420.mKBOnLongPress_PrimaryCode = ThaiKeyboard.SOFT_KEYCODE_LONGPRESS_OFF;

                if (hoverIndex != 0) { // Key has a popup to open
                    int goPage;
                    // Cancel keys, 64, 46 and the emoji code map to advanced pages 1 to 4; any
                    // other key gets page -1 and opens a popup keyboard instead.
                    switch (key.codes[0]) {
                        case ThaiKeyboard.SOFT_KEYCODE_KB_CANCEL:
                        case ThaiKeyboard.SOFT_KEYCODE_KB_CANCEL1:
                            actionListener.onRequestToCancelTextSelection(); // clear text selection when the popup opens
                            analytics.postEventLongPressShowPopupAdv(0);
                            goPage = 1;
                            break;
                        case 64:
                            analytics.postEventLongPressShowPopupAdv(1);
                            goPage = 2;
                            break;
                        case 46:
                            analytics.postEventLongPressShowPopupAdv(2);
                            goPage = 3;
                            break;
                        case ThaiKeyboard.SOFT_KEYCODE_SPECIAL_LONG_PRESS_ShowAdvPopupEmoji:
                            analytics.postEventLongPressShowPopupAdv(3);
                            goPage = 4;
                            break;
                        default:
                            goPage = -1;
                            break;
                    }

                    boolean shouldCreatePopupWithKBItself = goPage < 0;
                    ViewAdvPopupFrame activeViewAdvPopupFrame;
                    ThaiKeyboardViewNew popupKeyboardView;
                    if (!shouldCreatePopupWithKBItself) {
                        Context tmpContext = this.context;
                        boolean isLandscape = ThaiKeyboard_9420.IsInLandscapeMode;
                        // One frame per orientation is kept and reused.
                        activeViewAdvPopupFrame = isLandscape ? advPopupFrameAlt : advPopupFrameMain;
                        // A new forwarder is made on every long press, so a reused frame always
                        // sends keys to the current actionListener.
                        OnKeyboardKeyPressed_InterceptEmoji interfaceOnSendKey = new OnKeyboardKeyPressed_InterceptEmoji(tmpContext, actionListener);
                        if (activeViewAdvPopupFrame != null) {
                            activeViewAdvPopupFrame.setInterface_OnSendKey(interfaceOnSendKey);
                            // Reused frame: jump straight to the requested page.
                            activeViewAdvPopupFrame.performGotoPage_FastScroll(goPage);
                        }
                        else {
                            // First use builds the page list: time and date views in the bar, then
                            // my-keys, navigation, symbol and numeric pages, plus emoji when any
                            // exist.
                            S9420_ViewKb_Simple_Scrollable.List_ViewForRecycler_Spannable scrollables =
                                    new S9420_ViewKb_Simple_Scrollable.List_ViewForRecycler_Spannable(5);
                            List<Interface_ViewKb_Simple> interface_viewKb_simples = new ArrayList<>();

                            S9420_View_MyTime_WithInterface view_myTime_withInterface =
                                    new S9420_View_MyTime_WithInterface(tmpContext, false, 0.96F, interfaceOnSendKey, 0.8F);
                            interface_viewKb_simples.add(view_myTime_withInterface);

                            S9420_View_MyDate_WithInterface view_myDate_withInterface =
                                    new S9420_View_MyDate_WithInterface(tmpContext, false, 0.96F, interfaceOnSendKey, 0.8F);
                            interface_viewKb_simples.add(view_myDate_withInterface);

                            S9420_View_MyKeyAdv_WithInterface view_myKeyAdv_withInterface = CodeVariant.getVariantRepo()
                                    .getViewAtMyKeyAdvWithInterface(tmpContext, false, 0.96F, interfaceOnSendKey, 0.8F);
                            scrollables.add(view_myKeyAdv_withInterface);

                            S9420_ViewKb_Simple_Scrollable.ViewKb_LockKeyWidthRatio_WithInterface view_keyboard =
                                    new S9420_ViewKb_Simple_Scrollable.ViewKb_LockKeyWidthRatio_WithInterface(tmpContext, R.xml.popup_xadv1_navigation, 0.96F, interfaceOnSendKey, 0.8F, true);
                            scrollables.add(view_keyboard);

                            int symbolLayout = isLandscape ? R.xml.popup_xadv2_symbol_land : R.xml.popup_xadv2_symbol_por;
                            scrollables.add(new S9420_ViewKb_Simple_Scrollable.ViewKb_LockKeyWidthRatio_WithInterface(tmpContext, symbolLayout, 0.96F, interfaceOnSendKey, 0.8F, true));

                            scrollables.add(new S9420_ViewKb_Simple_Scrollable.ViewKb_LockKeyWidthRatio_WithInterface(tmpContext, R.xml.popup_xadv3_numeric, 0.96F, interfaceOnSendKey, 0.8F, true));

                            if (FontRenderProperty_WithPersistence.zUtils_GetCountEmojiAvailable_AfterGenerated(this.context) != 0) {
                                scrollables.add(S9420_ViewKb_Simple_Scrollable.S9420_ViewKb_Simple_ListKeyCode_WithInterface.newInstance_Emoji(tmpContext, null, 60, -1.0F, 5, 0.96F, interfaceOnSendKey));
                            }

                            int color1;
                            int[] fontListColors;
                            Drawable keyBackground;
                            int borderColor_forWindow;
                            int cornerRadiusForWindow;
                            float keyHeightRatioForWindow;
                            int _dividerColor;
                            // Colors follow the skin mode as in setKeyboard2: flat uses the border
                            // color, night fixed colors, others the skin drawable and corner
                            // radius.
                            if (backgroundStyle == 1) {
                                fontListColors = new int[] {defaultColor, grayColor, getKeyTextColor_Upper1()};
                                color1 = this.borderColor;
                                int[] colors = new int[] {this.borderColor, this.borderColor, this.borderColor};
                                keyBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
                                borderColor_forWindow = this.borderColor;
                                _dividerColor = this.dividerColor;
                                cornerRadiusForWindow = 0;
                                keyHeightRatioForWindow = 1.0F;
                            }
                            else if (backgroundStyle != 2) {
                                fontListColors = getListColors(true);
                                color1 = accentColor;
                                keyBackground = getKeyBackground().getDrawable(true);
                                borderColor_forWindow = getColorBorderKey();
                                cornerRadiusForWindow = getCornerRadiusKey();
                                _dividerColor = 0;
                                keyHeightRatioForWindow = 0.0F;
                            }
                            else {
                                fontListColors = new int[] {0xFFCACACA, 0x888888, 0xFFD8C700};
                                keyBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {0xFF020202, 0xFF020202, 0xFF020202});
                                color1 = 0xFF020202;
                                borderColor_forWindow = 0xFF020202;
                                cornerRadiusForWindow = 0;
                                _dividerColor = 0xFF777777;
                                keyHeightRatioForWindow = 1.0F;
                            }
                            S9420_ViewKb_Simple_Scrollable componentView = new S9420_ViewKb_Simple_Scrollable(tmpContext,
                                                                                                      scrollables,
                                                                                                      interfaceOnSendKey,
                                                                                                      color1,
                                                                                                      fontListColors,
                                                                                                      keyBackground,
                                                                                                      borderColor_forWindow,
                                                                                                      cornerRadiusForWindow,
                                                                                                      keyHeightRatioForWindow,
                                                                                                      _dividerColor);

                            // The navigation keyboard renders lazily through the scrollable
                            // component.
                            view_keyboard.setUseRenderingLazy(true, componentView);

                            activeViewAdvPopupFrame = ViewAdvPopupFrame.newInstance(tmpContext, 0.96F,
                                                                      R.xml.popup_xadv0_bar1_5rows,
                                                                      componentView,
                                                                      interface_viewKb_simples,
                                                                      R.xml.popup_xadv0_bar2_5rows,
                                                                      interfaceOnSendKey, 0.8F,
                                                                      color1, fontListColors, keyBackground, borderColor_forWindow, cornerRadiusForWindow, keyHeightRatioForWindow, _dividerColor);
                            activeViewAdvPopupFrame.addOnPopupWindowVisibilityChanged(view_myTime_withInterface);
                            activeViewAdvPopupFrame.addOnPopupWindowVisibilityChanged(view_myDate_withInterface);
                            activeViewAdvPopupFrame.addOnPopupWindowVisibilityChanged(view_myKeyAdv_withInterface);

                            // New frames start on the requested page.
                            activeViewAdvPopupFrame.setPage_Starting(goPage);

                            if (isLandscape) advPopupFrameAlt = activeViewAdvPopupFrame;
                            else advPopupFrameMain = activeViewAdvPopupFrame;
                        }
                        popupKeyboardView = null;
                    }
                    else if (shouldCreatePopupWithKBItself) {
                        // Popup keyboard: a nested instance of this view whose events pass through
                        // KeyboardActionForwarder to this view's listener.
                        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        activeViewAdvPopupFrame = null;
                        popupKeyboardView = (ThaiKeyboardViewNew) inflater.inflate(R.layout.input_popup_9420tab, null);
                        popupKeyboardView.setOnKeyboardActionListener(new KeyboardActionForwarder(popupKeyboardView));
                        if (goPage >= 0) {
                            if (keyboardCache[goPage] == null) {
                                ThaiKeyboard_9420.setKBScaling(!ThaiKeyboard_9420.IsInLandscapeMode,
                                        ThaiKeyboard_9420.IsInLandscapeMode ? ThaiKeyboard_9420.PREFS_KBHeightScalingLand : ThaiKeyboard_9420.PREFS_KBHeightScaling);
                                currentKeyboard = ThaiKeyboard.newInstance(this.context, hoverIndex, 0, false, false);
                                keyboardCache[goPage] = currentKeyboard;
                            }
                            else currentKeyboard = keyboardCache[goPage];
                        }
                        else {
                            // The popup keyboard is built from the long-pressed key's popup
                            // layout.
                            currentKeyboard = ThaiKeyboard.newInstance(this.context, hoverIndex, 0, false, false);
                        }
                    }
                    else {
                        activeViewAdvPopupFrame = null;
                        currentKeyboard = ThaiKeyboard.newInstance(this.context, hoverIndex, 0, false, false);
                        popupKeyboardView = null;
                    }

                    // Advanced frame size: 0.98 of keyboard width and 0.95 of its height, capped
                    // so keys keep a 0.8 ratio over four rows.
                    if (activeViewAdvPopupFrame != null) {
                        popupWindow.setContentView(activeViewAdvPopupFrame);
                        int popupWidth = (int) (keyboard.getMinWidth() * 0.98F);
                        int popupHeight = (int) (keyboard.getHeight() * 0.95F);
                        boolean isLandscape = ThaiKeyboard_9420.IsInLandscapeMode;
                        float keysPerRow = isLandscape ? 9 : 8;
                        // Limit the height to keep the keys' aspect ratio
                        int maxHeight = (int) (popupWidth / keysPerRow / 0.8F * 4.0F);
                        if (popupHeight > maxHeight) {
                            popupHeight = maxHeight;
                        }
                        if (!isLandscape) {
                            // Worked example, portrait, keyboard 1080 by 500: width 1058, height
                            // 475 (below the 661 cap); width cap 475 / 4 = 118 (integer), 118 *
                            // 0.8 * 8 * 1.02 = 770, so the frame is 770 by 475 at x 155, y 12 plus
                            // the window offset.
                            int maxWidth = (int) (popupHeight / 4 * 0.8F * keysPerRow * 1.02F);
                            if (popupWidth > maxWidth) {
                                popupWidth = maxWidth;
                            }
                        }
                        popupWindow.setWidth(popupWidth);
                        popupWindow.setHeight(popupHeight);
                        mPopupKBWindowDisplaying = true;
                        mPopupKBWindowDisplayingJust = true;
                        getLocationInWindow(windowLocation);
                        int popupX = (int) ((keyboard.getMinWidth() - popupWidth) * 0.5F) + windowLocation[0];
                        int popupY = (int) ((keyboard.getHeight() - popupHeight) * 0.5F) + windowLocation[1];
                        popupWindow.showAtLocation(this, 0, popupX, popupY);
                        notifyPopupVisibility(popupWindow, true);
                        invalidate();
                        if (ThaiKeyboard_9420.PREFS_KBSound) ThaiKeyboard_9420.toneGenerator.startTone(24);
                        if (ThaiKeyboard_9420.vibrationEnabled) ThaiKeyboard_9420.vibrator.vibrate(ThaiKeyboard_9420.PREFS_Vibration.longValue());
                        centerPopup = false;
                        return true;
                    }

                    if (popupKeyboardView != null) {
                        // The nested view gets the keyboard, no previews, and this view as its
                        // popup anchor.
                        popupKeyboardView.setKeyboardPopup(currentKeyboard, !shouldCreatePopupWithKBItself);
                        popupKeyboardView.setPreviewEnabled(false);
                        popupKeyboardView.setPopupParent(this);
                    }
                    popupWindow.setContentView(popupKeyboardView);
                    // Window is 14 px wider and 12 px taller than the popup keyboard.
                    popupWindow.setWidth(currentKeyboard.getMinWidth() + 14);
                    popupWindow.setHeight(currentKeyboard.getHeight() + 12);

                    popupKeyboardView.setPopupKBIAm(true);
                    popupKeyboardView.setPopupKBIAmOnThisIndex(popupKey);
                    ThaiKeyboard_9420.setPopupKBDisplaying(true);
                    // Centred or advanced popups close only by their close button; others close on
                    // any key release.
                    popupKeyboardView.setPopupKBCloseOnlyByButtonClose(centerPopup || !shouldCreatePopupWithKBItself);
                    mPopupKBWindowDisplaying = true;
                    mPopupKBWindowDisplayingJust = true;
                    int popupX, popupY;
                    getLocationInWindow(windowLocation);
                    // Orientation is refreshed from the device before placement.
                    ThaiKeyboard_9420.IsInLandscapeMode = ThaiKeyboard_9420.getOrientation() != 0;
                    if (ThaiKeyboard_9420.IsInLandscapeMode) {
                        // Centred placement sits 10 px (landscape) or 15 px (portrait) below the
                        // view's top in the window; otherwise the popup is centred over the key
                        // with its bottom edge 5 px above the key's top.
                        if (!shouldCreatePopupWithKBItself || centerPopup) {
                            popupX = (getWidth() - popupWindow.getWidth()) / 2 + windowLocation[0];
                            popupY = windowLocation[1] + 10;
                            popupWindow.showAtLocation(this, 0,
                                    popupX,
                                    popupY);
                        }
                        else {
                            popupX = key.x - popupWindow.getWidth() / 2 + key.width / 2;
                            popupY = key.y - popupWindow.getHeight();
                            popupWindow.showAtLocation(this, 0,
                                    popupX,
                                    popupY + windowLocation[1] - 5);
                        }
                    }
                    else {
                        if (!shouldCreatePopupWithKBItself || centerPopup) {
                            popupX = (getWidth() - popupWindow.getWidth()) / 2 + windowLocation[0];
                            popupY = windowLocation[1] + 15;
                            popupWindow.showAtLocation(this, 0,
                                    popupX,
                                    popupY);
                        }
                        else {
                            popupX = key.x - popupWindow.getWidth() / 2 + key.width / 2;
                            popupY = key.y - popupWindow.getHeight();
                            popupWindow.showAtLocation(this, 0,
                                                          popupX,
                                                          popupY + windowLocation[1] - 5);
                        }
                    }
                    invalidate();
                    if (ThaiKeyboard_9420.PREFS_KBSound) ThaiKeyboard_9420.toneGenerator.startTone(24);
                    if (ThaiKeyboard_9420.vibrationEnabled) ThaiKeyboard_9420.vibrator.vibrate(ThaiKeyboard_9420.PREFS_Vibration.longValue());
                    centerPopup = false;
                    return true;
                }
                // Key without a popup: nothing opens, but the long press is still reported
                // handled.
                centerPopup = false;
                return true;
            }
            // Open the split keyboard settings
            actionListener.onKey(ThaiKeyboard.SOFT_KEYCODE_KBSplitter_Setting, new int[] { ThaiKeyboard.SOFT_KEYCODE_KBSplitter_Setting }, false);
            analytics.postEventShowSettingKbSplit();
            return true;
        }
        return true;
    }
//------------------------------------------------------------------------------------------------------------

    //-------- Override method of View
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // No keyboard measures as 0 by 0.
        if (keyboard == null) {
            setMeasuredDimension(0, 0);
            return;
        }
        // Own-width mode: the keyboard's minimum width, unless the offered width is less than that
        // plus 10, then the offered width. With a 1080 keyboard, 1085 offered gives 1085 and 1200
        // offered gives 1080.
        if (dimenChecked) {
            int width = keyboard.getMinWidth();
            if (View.MeasureSpec.getSize(widthMeasureSpec) < width + 10) width = View.MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(width, keyboard.getHeight());
        } else {
            setMeasuredDimension(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(keyboard.getHeight(), View.MeasureSpec.EXACTLY));
        }
        if (keyboard != lastKeyboard) {
            lastKeyboard = this.keyboard;
        }
    }

    //------------------------------------------------------------------------------------------------------------

    /**
     * Stores a pressed key in the array of held keys (at most 10).
     * @param index			Slot in the array of held keys
     * @param pointerId		Pointer id of the touch
     * @param key		Key that was pressed
     */
    public void onPressedWithIndex(int index, int pointerId, Keyboard.Key key){
        if (index >= pressedKeys.length){
            return;
        }
        pressedKeys[index] = key;
        pressedPointerIds[index] = pointerId;

        // Keyboard.Key.onPressed flips pressed, so it is called only on an unpressed key.
        if (!key.pressed) {
            key.onPressed();
        }

        activePointerCount = activePointers;
    }
    //------

    /**
     * Removes a released key from the array of held keys (at most 10).
     * @param index			Slot in the array of held keys
     * @param pointerId		Pointer id of the touch
     */
    public void onReleaseWithIndex(int index, int pointerId){
        if (index >= pressedKeys.length){
            return;
        }

        activePointerCount = activePointers;

        // onReleased also flips pressed, so only a pressed key is released.
        if (this.pressedKeys[index] != null && this.pressedKeys[index].pressed) {
            this.pressedKeys[index].onReleased(true);
        }
        pressedKeys[index] = null;
        pressedPointerIds[index] = -1;
    }

    /**
     * Removes a released key from the array of held keys (at most 10).
     * @param index			Slot in the array of held keys
     * @param key		Key that was released
     */
    public void onReleaseWithIndex(int index, Keyboard.Key key){
        if (index >= pressedKeys.length){
            return ;
        }

        activePointerCount = activePointers;

        pressedKeys[index] = null;
        pressedPointerIds[index] = -1;
        if (key.pressed) {
            key.onReleased(true);
        }
    }
	
    /**
     * Central touch dispatcher: gestures first, then per-action handling of down, up and move for
     * up to four pointers; every event is reported consumed.
     */
    @Override
	public boolean onTouchEvent(MotionEvent event) {
		if	(enableRepeat){
			// number of pointers (fingers) touching the view
			activePointers = enableRepeat ? event.getPointerCount() : 1;

			// Five or more pointers are ignored.
			if	(activePointers > 4){return true;}

			countTouchUpdater.setCountTouch_Clear();

			// Pointer ids for each index of this event; they index every per-pointer array.
			for (int i = 0; i < activePointers; i++) {pointerIds[i] = event.getPointerId(i);}

			// Pointer index of the action, 0 for plain DOWN, UP and MOVE.
			int pointerIdIndex = event.getAction() >> MotionEvent.ACTION_POINTER_ID_SHIFT;
			final int id = pointerIds[pointerIdIndex];
			final int x = (int) event.getX(pointerIdIndex);
			final int y = (int) event.getY(pointerIdIndex);
			final int action = event.getAction() & MotionEvent.ACTION_MASK;
			long eventTime = event.getEventTime();
			eventLatency = SystemClock.uptimeMillis() - eventTime;
			// The hit test runs before the gesture check so findKeyIndex also refreshes isInPopup
			// for this event.
			int keyIndex = findKeyIndex(x, y);

			// While no popup shows and no long press has just acted, the gesture detector sees the
			// event first; this runs before the UP case below clears flingKeyIndex, so onFling
			// still finds the key.
			if	(mPopupKBWindowDisplaying == false && isLandscapeFlag == false) {
				if	(gestureDetector.onTouchEvent(event)) {
					eventSerial++;

					// make sure all per-pointer values are clean
					Arrays.fill(keyPosXs, -1);
					Arrays.fill(keyPosYs, 0);
					Arrays.fill(flingKeyIndex, -1);
					Arrays.fill(keyDownTimes, -1L);
					Arrays.fill(keyUpTimes, 0L);

					downTime2        = -1L;
					isLandscapeFlag = false;
					pressedKeyIndex = -1;

					downTime = -7L;
					// Held keys are released for real here (false), unlike the count-only reset
					// used elsewhere.
					releasedAllKeyPressed(false);
					setRedrawPending(true);

					return true;
				}
			}

			switch (action) {

			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN: {
				// Shared touch count for the multi-touch meta rules.
				countTouchUpdater.setCountTouch(activePointers);

				// remember down position of this pointer
				keyFlagsBuf[id*2] 		= x;
				keyFlagsBuf[(id*2)+1] 	= y;

				ThaiKeyboard_9420.wSuggestSetSearchAboart(true);
				eventSerial++;

				isShowingPopup = false;

				downX = x; downY = y;
				keyPosXs[id] = keyIndex;

				downTime = eventTime;

				keyDownTimes[id] = -1L;
				keyUpTimes[id] = 0L;
				multiTapCycles = 0;

				// Down outside all keys: only onPress(0).
				if (keyPosXs[id] == -1) {
					actionListener.onPress(0);
					break;
				}
				if	(mPopupKBWindowDisplaying == true) {
					// reset the 'just interrupted popup' status
					mPopupKBWindowDisplayingJust = false;
					break;
				}

				ThaiKeyboard.PopupKey key2 = (ThaiKeyboard.PopupKey) keys.get(keyPosXs[id]);
				int code = key2.codes[0];

				if	(anyKeyPressed){
					onPressedWithIndex(id, keyPosXs[id],	key2);

					if (activePointers == 1){
						// One pointer redraws just this key; several pointers redraw the whole
						// view.
						invalidate(key2.x, key2.y,
								key2.x + key2.width,
								key2.y + key2.height);
					}else{setRedrawPending(false);}
				}

				keyPosYs[id] = 0;	// init as default
				handler.removeMessages(30);

				// Modifier keys: update the meta state and skip long-press/repeat handling
				if (key2.modifier) {
					// Proceeds when this is the only counted touch, or when more than one is
					// counted and the meta state allows this key in multi-touch.
					int total = metaState.getCountTouchShared_All();

					if (total != 1 && (!metaState.isMeta_MultiTouchAllowAndGetOriginalBehavierByKey(
							key2, counterArray)
							|| total <= 1)) {
						break;
					}

					keyPosYs[id] = key2.popupMask;

					// Modifiers with a long-tap code and mode above 1 get a lock timer of four
					// long-tap timeouts (300 ms gives 1200 ms). arg2 packs key index and pointer
					// id: key 37, pointer 1 gives 37 * 256 + 1 = 9473.
					if (	(keyPosYs[id] & metaState.getMask_LTapCodeHas()) != 0
							&& ThaiKeyboard.PopupKey.getLongTapMode(key2.popupCharacters) > 1
					) {
						pendingMessage =
								handler.obtainMessage(30, event);
						pendingMessage.arg1 = keyPosYs[id];
						pendingMessage.arg2 = (keyPosXs[id] << 8)
								+ id;

						handler.sendMessageDelayed(pendingMessage,
								longTapTimeoutA * 4);
					}

					metaStateOld = metaState.getMeta_StateCurrent();

					initialMetaState
							= metaState.updatedModifierMETAStateOnKeyDown_ByMask(
							keyPosYs[id],
							0,
							counterArray);

					// The listener is told only when the state changed.
					if (metaStateOld != initialMetaState) {
						actionListener.onMetaStateChange(initialMetaState, counterArray);
					}
					actionListener.onPress(code);

					break;
				}

				// Second finger: cancel hold state, maybe send a delete, flush a deferred
				// multi-tap commit and end the sequence. Single finger: continue or restart
				// multi-tap.
				if	(flushOnRelease || holdEnabled) {
					if (activePointers > 1) {
						if (holdEnabled) {
							handler.clearPreviewMessage();

							// a second finger on a locked key sends a delete
							if	(activePointers == 2 && isLocked) {
								int[] deleteCodes = {Keyboard.KEYCODE_DELETE};
								actionListener.onKey(Keyboard.KEYCODE_DELETE, deleteCodes, false);
							}
							isLocked = false;
						}

						if (flushOnRelease){
							handler.resendRepeatMessage();
						}
						resetPressState();
					}else {
						handleMultiTap(eventTime, keyPosXs[id], key2);
					}
				}

				isLandscapeFlag = false;

				if (key2.text == null) {
					int code2 = key2.codes[0];
					// Hold timer (message 7 after longTapTimeoutA) for single-finger keys with
					// several codes or the cancel key. In the bottom row, cancel keys always, and
					// 46 and 64 keys when fling is on and no alt popup is enabled, fall through to
					// the branches below.
					if (
							holdEnabled
									&& activePointers == 1
									&& (key2.codes.length > 1 || code2 == ThaiKeyboard.SOFT_KEYCODE_KB_CANCEL)
									&& (!isInPopup
										|| code2 != ThaiKeyboard.SOFT_KEYCODE_KB_CANCEL && code2 != ThaiKeyboard.SOFT_KEYCODE_KB_CANCEL1
											&& (code2 != 46 || !allowRepeat || altPopupEnabled)
											&& (code2 != 64 || !allowRepeat || altPopupEnabled))) {
						handler.removeMessages(2);
						handler.schedulePreview(keyPosXs[id], false, longTapTimeoutA);
					} else if (key2.popupResId != 0) {
						if (isInPopup) {
							if (allowRepeat || code2 == ThaiKeyboard.SOFT_KEYCODE_KB_CANCEL || code2 == ThaiKeyboard.SOFT_KEYCODE_KB_CANCEL1) {
								handler.removeMessages(3);
								pendingMessage = handler.obtainMessage(3, event);
								pendingMessage.arg1 = eventSerial;
								pendingMessage.arg2 = keyPosXs[id];
								handler.sendMessageDelayed(pendingMessage, PREFS_LongpressTimeout);
							}
						} else {
							if (longPressEnabled) {
								handler.removeMessages(3);
								pendingMessage = handler.obtainMessage(3, event);
								pendingMessage.arg1 = eventSerial;
								pendingMessage.arg2 = keyPosXs[id];
								handler.sendMessageDelayed(pendingMessage, PREFS_LongpressTimeout);
							}
						}
					} else if (key2.repeatable) {
						isSwiping = true;

						handler.removeMessages(2);
						pendingMessage = handler.obtainMessage(2);
						pendingMessage.arg1 = eventSerial;
						pendingMessage.arg2 = keyPosXs[id];
						handler.sendMessageDelayed(pendingMessage, 350L);
					}
				}

				// Hides any message text shown by showPreviewMessage.
				previewTextView.setVisibility(INVISIBLE);

				if (previewEnabled) {
					// a dismiss message left in the queue would hide the new preview at once
					handler.removeMessages(5);
					handler.removeMessages(4);
					showKeyPreview(keyPosXs[id]);
					pendingMessage = handler.obtainMessage(5);
					// The preview hides after longPressDelay unless another message replaces it.
					handler.sendMessageDelayed(pendingMessage, longPressDelay);
				}

				actionListener.onPress(code);
				// This key is the pointer's fling source until the pointer moves off or lifts.
				flingKeyIndex[id] = keyIndex;
			}break; // end of ACTION_DOWN

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP: {
				countTouchUpdater.setCountTouch(activePointers);

				eventSerial++;
				// Cancel a pending modifier lock; the hold is over.
				handler.removeMessages(30);

				boolean wasInPopup;

				// discard a pending lock signal
				if (holdEnabled) {
					// A pending message 7 means the hold had not fired yet.
					if	(handler.hasMessages(7))
					{
						handler.clearPreviewMessage();
						wasInPopup = true;
					} else {
						wasInPopup = false;
					}
					isLocked = false;
				} else {
					wasInPopup = false;
				}

				flingKeyIndex[id] = -1;
				keyUpTimes[id] = 0L;

				ThaiKeyboard_9420.wSuggestSetDontStartStartByMultiAndLongTap(false);

				Keyboard.Key primaryKey;
				boolean validKey;

				// finger lifted over a key
				if (keyIndex != -1) {
					ThaiKeyboard_9420.mEventTimeNo++;

					keyPosXs[id] = keyIndex;
					primaryKey = keys.get(keyIndex);
					if (anyKeyPressed) {
						// With no popup, or while the popup this touch opened is up, only this key
						// is released; otherwise all held keys are.
						if (	mPopupKBWindowDisplaying == false
								|| 	mPopupKBWindowDisplayingJust == true
								) {
							onReleaseWithIndex(id, primaryKey);
							setRedrawPending(false);

						}else {
							releasedAllKeyPressed(true);
							setRedrawPending(true);
						}
					}
					validKey = true;

				} else if (keyPosXs[id] == -1) {
					primaryKey = null;
					validKey = false;
				} else {// finger lifted outside the key it was on
					ThaiKeyboard_9420.mEventTimeNo++;

					// Uses the key recorded for the pointer, so a finger lifted just outside still
					// types it.
					primaryKey = keys.get(keyPosXs[id]);

					if (anyKeyPressed) {
						if (!mPopupKBWindowDisplaying || mPopupKBWindowDisplayingJust) {
							onReleaseWithIndex(id, primaryKey);
						}else {
							releasedAllKeyPressed(true);
							setRedrawPending(true);
						}
					}
					validKey = true;
				}

				// Stop repeat, long press and delayed preview for this touch.
				handler.removeMessages(2);
				handler.removeMessages(3);
				handler.removeMessages(4);

				// A later tap closes the popup instead of typing.
				if (mPopupKBWindowDisplaying == true && mPopupKBWindowDisplayingJust == false) {
					popupKBClosing();
				} else {

					int totalLockCountOnBoard = metaState.getCountTouchShared_All();

					// Several pointers: release only this pointer's modifier, and only when one
					// touch is counted; validKey false keeps the modifier release from typing.
					if (activePointers > 1) {
						if (keyPosYs[id] != 0 && totalLockCountOnBoard == 1) {
							metaStateOld = metaState.getMeta_StateCurrent();
							lockedCount = metaState.getMeta_StateLocked_CountingForceLock();

							initialMetaState = metaState.
									updatedModifierMETAStateOnKeyUp_ByMask(
											keyPosYs[id],
											0,
											counterArray
									);

							lockMask = metaState.getMask_LTapLock();

							if (metaStateOld != initialMetaState) {
								actionListener.onMetaStateChange(initialMetaState, counterArray);
							}
							// Redraw lock lights when the locked count differs from the long-tap
							// lock mask.
							if (lockedCount != lockMask) {invalidate();}

							keyPosYs[id] = 0;    // init as default
							actionListener.onRelease(-1);
							validKey = false;
						}
					} else {

						// combined modifier mask of the first four pointers
						int keyPosYs2 = 0;
						for (int i = 0; i < 4; i++) {
							keyPosYs2 = keyPosYs2 | keyPosYs[i];
						}

						if (keyPosYs2 != 0 && totalLockCountOnBoard == 1) {
							metaStateOld = metaState.getMeta_StateCurrent();
							initialMetaState = metaState.updatedModifierMETAStateOnKeyUp_ByMask(
									keyPosYs2, 0, counterArray);

							if (metaStateOld != initialMetaState) {
								actionListener.onMetaStateChange(initialMetaState, counterArray);
							}
							actionListener.onRelease(-1);
						}
					}

					// The key is committed only while no popup shows.
					if	(validKey	&& !mPopupKBWindowDisplaying && !isShowingPopup) {
						// A long press or hold already acted: swallow this release and undo the
						// event counter step from above.
						if	(isLandscapeFlag) {
							isLandscapeFlag = false;
							ThaiKeyboard_9420.mEventTimeNo--;
							if	(wasInPopup) {
								KeyHandler keyHandler = handler;
								if (keyHandler.previewMessage != null) {
									keyHandler.sendMessageDelayed(keyHandler.previewMessage, 30L);
								}
							}
						}
						else if (!primaryKey.modifier) {
							int[] codes = primaryKey.codes;

							// Deferred multi-tap path. Later taps (index above 0) send their code
							// at once; the first tap posts message 9 with its code after
							// multiTapTimeout and keeps message 10 as the flush copy. With 400 ms,
							// a tap released at 1000 commits at 1400 unless the next tap of the
							// same key cancels it.
							if	(flushOnRelease && multiTapEnabled && multiTapIndex < codes.length) {
								if	(multiTapIndex <= 0){multiTapIndex = 0;}
								int tapIndex = multiTapIndex;
								int code = codes[tapIndex];

								if	(tapIndex != 0) {
									sendKeyCode(code);
								}
								else {
									// start the multi-tap timer for the first tap
									KeyHandler keyHandler = handler;
									long timeout = multiTapTimeout;
									keyHandler.removeMessages(9);
									keyHandler.repeatMessage = keyHandler.obtainMessage(10);
									keyHandler.repeatMessage.arg2 = code;
									Message message = keyHandler.obtainMessage(9);
									message.arg2 = code;
									keyHandler.sendMessageDelayed(message, timeout);
									pressedKeyIndex = keyPosXs[id];
									downTime2 = eventTime;
								}
							} else {
								// Direct path: text keys send their text; other keys send the
								// first code, or, with multi-tap, the chosen code plus the
								// previous one in the cycle.
								int releasedIndex = keyPosXs[id];
								if (releasedIndex != -1 && primaryKey != null) {
									if (primaryKey.text != null) {
										actionListener.onText(primaryKey.text);
										actionListener.onRelease(-1);
									} else {
										int[] keyCodes = primaryKey.codes;
										int code = keyCodes[0];
										int[] codeArray = singleCode;
										codeArray[0] = code;

										if (multiTapEnabled) {
											if (multiTapIndex == -1) {
												multiTapIndex = 0;
												actionListener.onKey(code, codeArray, true);
											} else {
												// The previous code wraps: with codes [a, b, c],
												// index 0 pairs with c and index 2 with b.
												code = keyCodes[multiTapIndex];
												int codeRepeat	= multiTapIndex == 0 ? keyCodes[keyCodes.length - 1]
														: keyCodes[multiTapIndex - 1];

												// The visible skip code is not sent.
												if (code != ThaiKeyboard.SOFT_KEYCODE_MTAP_SKIP_Visible) {
													actionListener.onKeyMultiTap(code, codeArray, codeRepeat);
												}
											}
										} else {
											actionListener.onKey(code, codeArray, false);
										}
										actionListener.onRelease(code);
									}
									// Remember this tap for multi-tap continuation.
									pressedKeyIndex = releasedIndex;
									downTime2 = eventTime;
								}
							}
						}

						if	(ThaiKeyboard_9420.PREFS_KBSound) {ThaiKeyboard_9420.toneGenerator.startTone(24);}
						if	(ThaiKeyboard_9420.vibrationEnabled) {ThaiKeyboard_9420.vibrator.vibrate(ThaiKeyboard_9420.PREFS_Vibration.longValue());}

					}
				}

				// This pointer is leaving, so the count drops by one.
				countTouchUpdater.setCountTouch(activePointers - 1);
			}break;

			// Every pointer is re-examined on each move event.
			case MotionEvent.ACTION_MOVE: {
				countTouchUpdater.setCountTouch(activePointers);

				for (int i = 0; i < activePointers; i++) {
					final int newX = (int) event.getX(i);
					final int newY = (int) event.getY(i);
					int localid = pointerIds[i];
					int localKeyIndex = findKeyIndex(newX, newY);
					// Milliseconds since this pointer's previous move, 0 on its first.
					int deltaTime = keyDownTimes[localid] == -1L ? 0
							: (int) (eventTime - keyDownTimes[localid]);

					if (localKeyIndex != -1) {

						// pointer entered a key after being outside of all keys
						if (keyPosXs[localid] == -1) {
							eventSerial++;

							// release a held modifier of this pointer
							if (keyPosYs[localid] != 0) {
								handler.removeMessages(30);

								metaStateOld = metaState.getMeta_StateCurrent();
								lockedCount = metaState.getMeta_StateLocked_CountingForceLock();

								initialMetaState = metaState.
										updatedModifierMETAStateOnKeyUp_ByMask(
												keyPosYs[localid],
												0,
												counterArray
										);

								lockMask = metaState.getMask_LTapLock();

								if (metaStateOld != initialMetaState) {
									actionListener.onMetaStateChange(initialMetaState, counterArray);
								}
								if (lockedCount != lockMask) {invalidate();}

								keyPosYs[localid] = 0;	// init as default
							}

							keyPosXs[localid] = localKeyIndex;
							flingKeyIndex[localid] = -1;
							keyUpTimes[localid] = 0L;

							Keyboard.Key key = keys.get(keyPosXs[localid]);
							// Entering a key restarts multi-tap state; with one finger the new key
							// may continue or start a sequence.
							if	(flushOnRelease || holdEnabled) {
								resetPressState();
								if (activePointers == 1){
									handleMultiTap(eventTime, keyPosXs[localid], key);
								}
							}
							handler.removeMessages(2);
							handler.removeMessages(3);
							handler.removeMessages(4);

							if	(!mPopupKBWindowDisplaying)	{
								if (anyKeyPressed) {
									onPressedWithIndex(localid, keyPosXs[localid], key);
									setRedrawPending(false);
								}

								// Preview for the new key after 50 ms (message 4).
								if (previewEnabled) {
									pendingMessage = handler.obtainMessage(
											4,
											event);
									pendingMessage.arg2 = keyPosXs[localid];
									handler.sendMessageDelayed(pendingMessage,
											50L);
								}
								handler.clearPreviewMessage();

								// cancel long-press when moving to a different key
								isLandscapeFlag = false;
								isLocked = false;

								int code = key.codes[0];
								// continue goes to the next pointer and skips the keyDownTimes
								// update for this one.
								if	(key.modifier) {continue;}
								// Same hold and long-press scheduling as on touch-down, for the
								// key just entered.
								if	(key.text == null
										&& holdEnabled
										&& activePointers == 1
										&& (
											!isInPopup
											|| code != ThaiKeyboard.SOFT_KEYCODE_KB_CANCEL && code != ThaiKeyboard.SOFT_KEYCODE_KB_CANCEL1
												&& (code != 46 || !allowRepeat || altPopupEnabled)
												&& (code != 64 || !allowRepeat || altPopupEnabled)
										)
									)
								{
									handler.removeMessages(2);
									handler.schedulePreview(keyPosXs[localid],
											false,
											longTapTimeoutA);
								}else{
									if	(key.popupResId != 0) {
										if (isInPopup) {
											if	(allowRepeat || code == ThaiKeyboard.SOFT_KEYCODE_KB_CANCEL || code == ThaiKeyboard.SOFT_KEYCODE_KB_CANCEL1)
											{
												handler.removeMessages(3);
												pendingMessage = handler.obtainMessage(3, event);
												pendingMessage.arg1 = eventSerial;
												pendingMessage.arg2 = keyPosXs[localid];
												handler.sendMessageDelayed(pendingMessage, PREFS_LongpressTimeout);
											}
										} else {
											if	(longPressEnabled) {
												handler.removeMessages(3);
												pendingMessage = handler.obtainMessage(3, event);
												pendingMessage.arg1 = eventSerial;
												pendingMessage.arg2 = keyPosXs[localid];
												handler.sendMessageDelayed(pendingMessage, PREFS_LongpressTimeout);
											}
										}
									} else if (key.repeatable) {
										isSwiping = true;
										pendingMessage = handler.obtainMessage(2);
										pendingMessage.arg1 = eventSerial;
										pendingMessage.arg2 = keyPosXs[localid];
										handler.sendMessageDelayed(pendingMessage, 350L);
									}
								}
							}
						} else if (localKeyIndex == keyPosXs[localid]) {
							// still on the same key
							keyUpTimes[localid] += (long) deltaTime;
							// Dwell example: with moves every 100 ms, after five moves on one key
							// (500 ms) the key becomes the fling source.
							if (keyUpTimes[localid] >= FLING_SAMEKEY_TIMEOUT) {
								flingKeyIndex[localid] = keyPosXs[localid];
							}
						} else {
							// moved from one key to another
							eventSerial++;

							// The previous key is released from the held slots before the new one
							// is pressed.
							previousKeyIndex = keyPosXs[localid];
							if (anyKeyPressed) {onReleaseWithIndex(localid, keyPosXs[localid]);}

							// release a held modifier of this pointer
							if (keyPosYs[localid] != 0) {
								handler.removeMessages(30);

								metaStateOld = metaState.getMeta_StateCurrent();
								lockedCount = metaState.getMeta_StateLocked_CountingForceLock();

								initialMetaState = metaState.
										updatedModifierMETAStateOnKeyUp_ByMask(
												keyPosYs[localid],
												0,
												counterArray
										);

								lockMask = metaState.getMask_LTapLock();

								if (metaStateOld != initialMetaState) {
									actionListener.onMetaStateChange(initialMetaState, counterArray);
								}
								if (lockedCount != lockMask) {invalidate();}

								keyPosYs[localid] = 0;	// init as default
							}

							keyPosXs[localid] = localKeyIndex;
							keyUpTimes[localid] = 0L;
							// A pointer that rested at least FLING_TIMEOUT before crossing keeps
							// the old key as fling source.
							if (deltaTime >= FLING_TIMEOUT) {
								flingKeyIndex[localid] = previousKeyIndex;
							}

							Keyboard.Key key = keys.get(keyPosXs[localid]);
							if	(flushOnRelease || holdEnabled) {
								resetPressState();
								if (activePointers == 1){
									handleMultiTap(eventTime, keyPosXs[localid], key);
								}
							}
							handler.removeMessages(2);
							handler.removeMessages(3);
							handler.removeMessages(4);

							// While a popup shows, break leaves the pointer loop: remaining
							// pointers and this pointer's time stamp are not updated.
							if	(mPopupKBWindowDisplaying)	{
								break;
							}

							if (anyKeyPressed){
								onPressedWithIndex(localid, keyPosXs[localid], key);
								setRedrawPending(true);
							}

							if (previewEnabled) {
								pendingMessage = handler.obtainMessage(4, event);
								pendingMessage.arg2 = keyPosXs[localid];
								handler.sendMessageDelayed(pendingMessage, 50L);
							}
							handler.clearPreviewMessage();

							// cancel long-press when moving to a different key
							isLandscapeFlag = false;
							isLocked = false;

							int code = key.codes[0];
							if	(key.modifier) {continue;}
							// Unlike entry from outside, a key change also needs several codes
							// before a hold is scheduled, and schedulePreview(..., true) first
							// drops a pending hold.
							if	(key.text == null
									&& holdEnabled
									&& activePointers == 1
									&& key.codes.length > 1
									&& (
										!isInPopup
										|| code != ThaiKeyboard.SOFT_KEYCODE_KB_CANCEL && code != ThaiKeyboard.SOFT_KEYCODE_KB_CANCEL1
											&& (code != 46 || !allowRepeat || altPopupEnabled)
											&& (code != 64 || !allowRepeat || altPopupEnabled)
									)
								)
							{
								handler.removeMessages(2);
								handler.schedulePreview(keyPosXs[localid],
										true,
										longTapTimeoutA);
							} else {
								if	(key.popupResId != 0) {
									if (isInPopup) {
										if	(allowRepeat || code == ThaiKeyboard.SOFT_KEYCODE_KB_CANCEL || code == ThaiKeyboard.SOFT_KEYCODE_KB_CANCEL1)
										{
											handler.removeMessages(3);
											pendingMessage = handler.obtainMessage(3, event);
											pendingMessage.arg1 = eventSerial;
											pendingMessage.arg2 = keyPosXs[localid];
											handler.sendMessageDelayed(pendingMessage, PREFS_LongpressTimeout);
										}
									} else {
										if	(longPressEnabled) {
											handler.removeMessages(3);
											pendingMessage = handler.obtainMessage(3, event);
											pendingMessage.arg1 = eventSerial;
											pendingMessage.arg2 = keyPosXs[localid];
											handler.sendMessageDelayed(pendingMessage, PREFS_LongpressTimeout);
										}
									}
								} else if (key.repeatable) {
									isSwiping = true;
									pendingMessage = handler.obtainMessage(2);
									pendingMessage.arg1 = eventSerial;
									pendingMessage.arg2 = keyPosXs[localid];
									handler.sendMessageDelayed(pendingMessage, 350L);
								}
							}
						}
					} else {// finger is outside of any key
						// Pointer slid off its key into empty space: release it, drop its
						// modifier, cancel timers and multi-tap.
						if (keyPosXs[localid] != -1) {
							// just left a key
							eventSerial++;

							if (anyKeyPressed){onReleaseWithIndex(localid, keyPosXs[localid]);
								setRedrawPending(false);
							}

							// release a held modifier of this pointer
							if (keyPosYs[localid] != 0) {
								handler.removeMessages(30);

								metaStateOld = metaState.getMeta_StateCurrent();
								lockedCount = metaState.getMeta_StateLocked_CountingForceLock();

								initialMetaState = metaState.
										updatedModifierMETAStateOnKeyUp_ByMask(
												keyPosYs[localid],
												0,
												counterArray
										);

								lockMask = metaState.getMask_LTapLock();

								if (metaStateOld != initialMetaState) {
									actionListener.onMetaStateChange(initialMetaState, counterArray);
								}
								if (lockedCount != lockMask) {invalidate();}

								keyPosYs[localid] = 0;	// init as default
							}

							keyPosXs[localid] = -1;

							keyUpTimes[localid] = 0L;
							if (deltaTime >= FLING_TIMEOUT) {
								flingKeyIndex[localid] = keyPosXs[localid];
							}

							handler.removeMessages(4);
							handler.removeMessages(2);
							handler.removeMessages(3);
							handler.clearPreviewMessage();
							resetPressState();
							isLandscapeFlag = false;

						} else {// still on the non-key area
							// Still outside every key: keep everything cancelled.
							eventSerial++;

							keyPosXs[localid] = -1;
							keyUpTimes[localid] = 0L;

							handler.removeMessages(4);
							handler.removeMessages(2);
							handler.removeMessages(3);
							handler.clearPreviewMessage();
							resetPressState();
							handler.clearPreviewMessage();
							isLandscapeFlag = false;

							// release a held modifier of this pointer
							if (keyPosYs[localid] != 0) {
								handler.removeMessages(30);

								metaStateOld = metaState.getMeta_StateCurrent();
								lockedCount = metaState.getMeta_StateLocked_CountingForceLock();

								initialMetaState = metaState.
										updatedModifierMETAStateOnKeyUp_ByMask(
												keyPosYs[localid],
												0,
												counterArray
										);

								lockMask = metaState.getMask_LTapLock();

								if (metaStateOld != initialMetaState) {
									actionListener.onMetaStateChange(initialMetaState, counterArray);
								}
								if (lockedCount != lockMask) {invalidate();}

								keyPosYs[localid] = 0;	// init as default
							}
						}
					}
					// Time stamp for the next move's deltaTime.
					keyDownTimes[localid] = eventTime;
				}
			}
			break;  // end of ACTION_MOVE

			default:
				break;
			}
			// Last position, used by the tuning trace.
			endX = x;
			endY = y;
			return true;
		}
		return true;
	}
	
    /**
     * Dismisses the popup window, which runs its dismiss listener, and repaints. The global
     * displaying flag is cleared here only when mPopupKBWindowDisplaying was already false.
     */
    @Override
    public void popupKBClosing() {
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
            invalidate();
        }
        if (mPopupKBWindowDisplaying) {
            mPopupKBWindowDisplaying = false;
        } else {
            ThaiKeyboard_9420.setPopupKBDisplaying(false);
            mPopupKBWindowDisplaying = false;
            mPopupKBWindowDisplayingJust = false;
        }
    }

    public boolean popupKBIsShown() {
        return this.mPopupKBWindowDisplaying;
    }

    /**
     * With ignore set, only activePointerCount is reset. The slots and trackedKeyCount keep their
     * values, and keys stay pressed. Otherwise every pressed key in the ten slots is released, and
     * each slot is cleared to null / -1.
     */
    public void releasedAllKeyPressed(final boolean ignore) {
        this.activePointerCount = 0;
        if (ignore) {
            return;
        }
        for (int i = 0; i < 10; ++i) {
            final Keyboard.Key key = this.pressedKeys[i];
            if (key != null && key.pressed) {
                key.onReleased(true);
            }
            this.pressedKeys[i] = null;
            this.pressedPointerIds[i] = -1;
        }
        this.trackedKeyCount = 0;
    }

    /**
     * Builds throwaway instances of the phone keyboard and navigation popup only to clear their
     * persisted data.
     */
    @Override
    public void removePersistence_All() {
        final Context context = getContext();
        ThaiKeyboard_WithPersistence.newInstance(context, R.xml.b_phone1, 0, false).removePersistence_All();
        new S9420_ViewKb_Simple_Scrollable.ViewKb_LockKeyWidthRatio_WithInterface(context, R.xml.popup_xadv1_navigation, 1.0F, null, 1.0F, true).removePersistence_All();
    }

    protected void sendTextServiceTuningMsg(final CharSequence text) {
        this.actionListener.onTextServiceTuningMsg(text);
    }

    public final void setAdvancedGestureOn(final boolean b) {
        this.advancedGestureDisabled = !b;
    }

    public void setColorBorderKey(final int colorBorderKey) {
        this.colorBorderKeyValue = colorBorderKey;
    }

    public final void setKBKeyCornerStyle(final char lastChar) {
        this.cornerStyleSetting = lastChar;
    }

    public final void setKBPopupSkinColor(final char lastChar) {
        this.lastCharA = lastChar;
    }

    public final void setKBSkinColor(final char lastChar) {
        this.lastCharB = lastChar;
    }

    /**
     * On a real change clears caches and reloads the current layout for the current orientation;
     * returns whether the mode changed.
     */
    public boolean setKBSkin_Mode(final int n) {
        boolean b = false;
        if (this.backgroundStyle != n) {
            b = true;
        }
        this.backgroundStyle = n;
        if (b) {
            clearCached();
            final boolean b2 = !ThaiKeyboard_9420.IsInLandscapeMode;
            final int kbLayoutNo = this.kbLayoutNo;
            setKeyboard(b2, kbLayoutNo);
        }
        return b;
    }

    /**
     * Night maps to mode 2; otherwise flat (1) or normal (0) by preference.
     */
    @Override
    public boolean setKBSkin_NightMode(final boolean b) {
        int n;
        if (b) {
            n = 2;
        } else if (ThaiKeyboard_9420.PREFS_Skin_ModeFlat) {
            n = 1;
        } else {
            n = 0;
        }
        return this.setKBSkin_Mode(n);
    }

    /**
     * Has an effect only when b is true and a keyboard is set. The current keyboard is reapplied
     * with defaultKeyCount.
     */
    public void setKBWholeViewCacheRebuilt(final boolean b) {
        if (this.keyboard != null && b) {
            final ThaiKeyboard keyboard = this.keyboard;
            final int defaultKeyCount = this.defaultKeyCount;
            this.setKeyboard2(keyboard, defaultKeyCount);
        }
    }

    /**
     * Turns held-key tracking and pressed drawing on or off.
     */
    public final void setKeyBackgoundAnimationOn(final boolean keyBackgroundAnimationOn) {
        this.anyKeyPressed = keyBackgroundAnimationOn;
    }

    /**
     * Enables key flings (allowRepeat), which also steers bottom-row long-press routing and the
     * preview label.
     */
    public final void setKeyFlingOn(final boolean keyFlingOn) {
        this.allowRepeat = keyFlingOn;
    }

    @Override
    public void setKeyTextColor_Upper1(final int mKeyTextColorUpper1) {
        this.mKeyTextColorUpper1 = mKeyTextColorUpper1;
    }

    @Override
    public void setKeyTextColor_Upper2(final int mKeyTextColorUpper2) {
        this.mKeyTextColorUpper2 = mKeyTextColorUpper2;
    }

    /**
     * In width-driven mode a keyboard built for another width is copied at the view width first.
     * requestLayout is skipped in width-driven mode once the width is known.
     */
    @Override
    public ThaiKeyboard setKeyboard(final ThaiKeyboard thaiKeyboard, final int n) {
        if (thaiKeyboard == null) {
            return null;
        }
        ThaiKeyboard thaiKeyboard2;
        if (!this.dimenChecked && this.getWidth() > 0 && thaiKeyboard.getWidthRequested() != this.getWidth()) {
            thaiKeyboard2 = thaiKeyboard.newCopy(this.getWidth());
        } else {
            thaiKeyboard2 = thaiKeyboard;
        }
        final ThaiKeyboard keyboard2 = this.setKeyboard2(thaiKeyboard2, n);
        if (this.getWidth() > 0 && !this.dimenChecked) {
            return keyboard2;
        }
        this.requestLayout();
        return keyboard2;
    }

    /**
     * Looks up the spec, reuses a cached keyboard for layouts 0 and 2 when orientation and spec
     * object match, otherwise builds one (at the view width in width-driven mode), installs it and
     * caches it. Example: portrait layout 2 uses slot 1; switching to landscape clears both slots
     * before storing.
     */
    @Override
    public ThaiKeyboard setKeyboard(final boolean portrait, final int layoutNo) {
        this.kbLayoutNo = layoutNo;
        final ThaiKeyboardInfo.KeyboardSpec kbSpec = this.keyboardInfo.getKbSpec(portrait, layoutNo);
        final KeyboardCache innerHelper = this.innerHelper;
        ThaiKeyboard internal_getKeyboard_fromCache = null;
        final int slotIndex = KeyboardCache.slotIndex(layoutNo);
        if (slotIndex >= 0) {
            if (innerHelper.portrait == portrait) {
                if (innerHelper.specs[slotIndex] == kbSpec) {
                    internal_getKeyboard_fromCache = innerHelper.keyboards[slotIndex];
                }
            }
        }
        ThaiKeyboard keyboard = internal_getKeyboard_fromCache;
        if (keyboard == null) {
            if (!this.dimenChecked && this.getWidth() > 0) {
                keyboard = ThaiKeyboard_WithPersistence.newInstance(this.context, kbSpec, this.getWidth());
            } else {
                keyboard = ThaiKeyboard_WithPersistence.newInstance(this.context, kbSpec);
            }
        }
        final ThaiKeyboard keyboard2 = this.setKeyboard(keyboard, kbSpec.xCurMapTapFormation);
        final KeyboardCache innerHelper2 = this.innerHelper;
        final int slotIndex2 = KeyboardCache.slotIndex(layoutNo);
        if (slotIndex2 >= 0) {
            if (innerHelper2.portrait != portrait) {
                innerHelper2.portrait = portrait;
                innerHelper2.clear();
            }
            innerHelper2.specs[slotIndex2] = kbSpec;
            innerHelper2.keyboards[slotIndex2] = keyboard2;
        }
        return keyboard2;
    }

    /**
     * Forcing a reload re-reads the specs and then clears cached frames and bitmaps.
     */
    @Override
    public void setKeyboardForceFullReload(final boolean keyboardChanged) {
        this.keyboardChanged = keyboardChanged;
        if (keyboardChanged) {
            loadKeyboardSpec(this.context);
            clearCached();
        }
    }

    /**
     * Installs the keyboard of a nested popup view. Unlike setKeyboard2 it leaves meta masks alone
     * and clears the advanced-popup indexes, then rebuilds colors and the background bitmap.
     */
    public void setKeyboardPopup(final ThaiKeyboard keyboard, boolean flag) {
        if (this.keyboard != null) {
            this.setPreviewTextVisible(INVISIBLE);
            this.previewTextView.setVisibility(INVISIBLE);
            this.handler.removeMessages(4);
            this.handler.removeMessages(5);
            this.handler.removeMessages(2);
            this.handler.removeMessages(3);
            this.handler.clearPreviewMessage();
            this.handler.removeMessages(30);
            if (this.anyKeyPressed) {
                this.releasedAllKeyPressed(true);
            }
        }
        if (this.keyboard == null || this.keyboard != keyboard) {
            this.keyboard = keyboard;
            this.keys = keyboard.getKeys();
            this.currentKey = null;
            this.currentKeyIndex = -1;
            this.keyCount = this.keys.size();
            this.metaIndexA = -1;
            this.metaIndexB = -1;
            this.bottomRowKeyIndex = -1;
            // The skin is reloaded only when the popup keyboard actually changes.
            this.loadKBSkinColorAll(this.keyboard, false, false);
            final Keyboard.Key key = this.keys.get(this.keyCount - 1);
            this.keyCenterY = key.y / 2;
            this.keyCenterX = (key.x + key.width) / 2;
            this.buildRowIndex();
        }
        // Derived units: a height of 300 gives keyHeightUnit 5 and keyGapVertical 10 + 5 = 15. A
        // width of 1080 gives colWidth 10 + 5 = 15.
        this.keyHeightUnit = this.getHeight() / 60;
        this.keyGapVertical = this.getHeight() / 30 + this.keyHeightUnit;
        this.colWidth = this.getWidth() / 100 + this.keyHeightUnit;
        Arrays.fill(this.keyPosXs, -1);
        Arrays.fill(this.keyPosYs, 0);
        // font height preferences are stored as characters starting at 'a' (97)
        final float n = fontHeightScales[(ThaiKeyboard_9420.IsInLandscapeMode ? ThaiKeyboard_9420.PREFS_FontHeightLand : ThaiKeyboard_9420.PREFS_FontHeight) - 97];
        this.isLandscapeFlag = false;
        if (this.mDrawKeyIconInBlackX) {
            this.grayColor = this.context.getResources().getColor(R.color.KeyMainShadow_BGLight);
            this.defaultColor = -16711423;
        } else {
            this.grayColor = 0x888888;
            this.defaultColor = -328966;
        }
        this.keyAlpha = 255;
        this.defaultKeyColor = this.grayColor;
        this.backgroundColor = this.grayColor;
        final int accentColor = this.accentColor;
        final int[] colorPalette = this.colorPalette;
        colorPalette[0] = this.defaultColor;
        colorPalette[1] = this.grayColor;
        colorPalette[2] = this.getKeyTextColor_Upper1();
        final Drawable drawable = this.drawableBuilder.getDrawable(true);
        final int colorBorderKey = this.getColorBorderKey();
        final Bitmap wholeViewCache = this.keyboard.getWholeViewCache(accentColor, colorPalette, n, 0,
                drawable, colorBorderKey, this.cornerRadiusKey, 0.0F, 0);
        final BitmapDrawable bitmapDrawable = new BitmapDrawable(this.getResources(), wholeViewCache);
        final boolean mDrawPending = true;
        this.dirty = mDrawPending;
        this.redrawPending = mDrawPending;
        this.setBackground(bitmapDrawable);
        this.requestLayout();
    }

    @Override
    public void setLongPressFromShortCut(final boolean longPressFromShortCut) {
        this.centerPopup = longPressFromShortCut;
    }

    public void setLongTapOn(final boolean b) {
        this.holdEnabled = b;
    }

    /**
     * Lets a nested popup view share the parent's meta state and its touch counter.
     */
    protected void setMMState_Shared(final TKB_METAState metaState) {
        this.metaState = metaState;
        this.countTouchUpdater = metaState.getCountTouchUpdater();
    }

    @Override
    public void setModeKbSplitter(final int mode) {
    }

    @Override
    public void setModeKbSplitterSetting_Cancel() {
    }

    /**
     * Switches between own-width and width-driven measuring.
     */
    @Override
    public void setModeWidth(final boolean b) {
        this.dimenChecked = b;
    }

    public void setMultiTapCirculationMax(final int multiTapCirculationMax) {
        this.multiTapCount = multiTapCirculationMax;
    }

    public void setMultiTapOn(final boolean withMultiTap, final int multiTapCirculationMax) {
        this.multiTapEnabled = withMultiTap;
        this.multiTapCount = multiTapCirculationMax;
    }

    public void setOnIntercept_OnLongPress(final OnIntercept_OnLongPress longPressInterceptor) {
        this.longPressInterceptor = longPressInterceptor;
    }

    @Override
    public final void setOnKeyboardActionListener(final OnKeyboardActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setOnSkinKbReload(final OnSkinKbReload onSkinKbReload_Basic) {
        this.primarySkinReloadListener = onSkinKbReload_Basic;
    }

    @Override
    public void setOnSkinKbReload_ForCandidateView(final OnSkinKbReload onSkinKbReload_ForCandidateView) {
        this.candidateSkinReloadListener = onSkinKbReload_ForCandidateView;
    }

    public final void setPopupKBAdvOn(final boolean popupKBAdvOn) {
        this.popupKBAdvOn = popupKBAdvOn;
    }

    /**
     * Popup keyboards on long press; stored in longPressEnabled.
     */
    public final void setPopupKBOn(final boolean mPopupKBOn) {
        this.longPressEnabled = mPopupKBOn;
    }

    /**
     * Stores the offsets and closes a showing preview.
     */
    public void setPopupOffsetXXX(final int mMiniKeyboardOffsetRow, final int mMiniKeyboardOffsetCol) {
        this.mMiniKeyboardOffsetRow = mMiniKeyboardOffsetRow;
        this.mMiniKeyboardOffsetCol = mMiniKeyboardOffsetCol;
        if (this.previewPopup.isShowing()) {
            this.previewPopup.dismiss();
        }
    }

    public final void setPopupParent(final View mPopupParent) {
        this.anchorView = mPopupParent;
    }

    @Override
    public final void setPreviewEnabled(final boolean mPreviewEnabled) {
        this.previewEnabled = mPreviewEnabled;
    }

    /**
     * INVISIBLE hides the content view. Any other value lays out the content view again and makes it
     * VISIBLE.
     */
    protected void setPreviewTextVisible(final int n) {
        final View contentView = this.previewPopup.getContentView();
        if (n == INVISIBLE) {
            contentView.setVisibility(INVISIBLE);
            return;
        }
        contentView.requestLayout();
        contentView.setVisibility(VISIBLE);
    }

    public final void setProximityCorrectionEnabled(final boolean proximityCorrection) {
        this.proximityCorrection = proximityCorrection;
    }

    /**
     * Turns the tuning overlay and gesture reports on or off.
     */
    @Override
    public void setServiceSwipeTuningOn(final boolean serviceSwipeTuningOn) {
        this.isPendingRelease = serviceSwipeTuningOn;
    }

    public void setVerticalCorrection(final int n) {
    }

    /**
     * Opens an advanced page: 0 numeric, 1 navigation, 2 symbol through the matching key's long
     * press, 3 the voice frame directly, 4 emoji through the synthetic -9500 key; other values
     * return false. A missing key still returns true without opening anything.
     */
    @Override
    public boolean showPopupAdv(final int n) {
        this.analytics.postEventGotoPopupAdv(this.analytics.convertTypeXAdvPopupToPopupNameIndex(n));
        int key_PopupAdv_NumberPanel = -1;
        findKey:
        {
            if (n != 0) {
                if (n != 1) {
                    if (n != 2) {
                        if (n == 3) {
                            this.analytics.postEventGotoPopupAdv(4);
                            final boolean isLandscape = ThaiKeyboard_9420.IsInLandscapeMode;
                            final ViewAdvPopupFrame_Voice getView_AdvPopup_Voice = getView_AdvPopup_Voice(this.context,
                                    this.backgroundStyle, isLandscape ? this.voicePopupFrameAlt : this.voicePopupFrame,
                                    this.actionListener);
                            // Restore the text saved when this orientation's voice frame was last
                            // dismissed or cleared.
                            final String savedText;
                            if (isLandscape) {
                                savedText = this.pendingTextSecondary;
                            } else {
                                savedText = this.pendingTextPrimary;
                            }
                            if (savedText != null) {
                                getView_AdvPopup_Voice.setText(savedText, false);
                                getView_AdvPopup_Voice.setPosition(-1, false);
                                getView_AdvPopup_Voice.setText("", true);
                            }
                            this.popupWindow.setContentView(getView_AdvPopup_Voice);
                            // This listener saves the frame's text on dismissal and puts the
                            // default listener back.
                            this.popupWindow.setOnDismissListener(new PopupDismissListener(isLandscape, getView_AdvPopup_Voice, this.popupWindow));
                            final int width = (int) (this.keyboard.getMinWidth() * 0.98f);
                            final int height = (int) (this.keyboard.getHeight() * 0.95f);
                            int divisor;
                            if (isLandscape) {
                                divisor = 9;
                            } else {
                                divisor = 8;
                            }
                            // Same height cap as the advanced frame, but no portrait width cap:
                            // 1080 by 500 gives 1058 by 475.
                            final int n2 = (int) ((float) width / divisor / 0.8f * 4.0f);
                            int takeDownLines = height;
                            if (height > n2) {
                                takeDownLines = n2;
                            }
                            this.popupWindow.setWidth(width);
                            this.popupWindow.setHeight(takeDownLines);
                            this.mPopupKBWindowDisplaying = true;
                            this.mPopupKBWindowDisplayingJust = true;
                            this.getLocationInWindow(this.windowOffset);
                            final int n3 = (int) ((this.keyboard.getMinWidth() - width) * 0.5f);
                            final int n4 = (int) ((this.keyboard.getHeight() - takeDownLines) * 0.5f);
                            final PopupWindow popupWindow = this.popupWindow;
                            final int[] windowOffset = this.windowOffset;
                            popupWindow.showAtLocation((View) this, 0, n3 + windowOffset[0], n4 + windowOffset[1]);
                            this.invalidate();
                            if (ThaiKeyboard_9420.PREFS_KBSound) {
                                ThaiKeyboard_9420.toneGenerator.startTone(24);
                            }
                            if (ThaiKeyboard_9420.vibrationEnabled) {
                                ThaiKeyboard_9420.vibrator.vibrate(ThaiKeyboard_9420.PREFS_Vibration.longValue());
                            }
                            this.centerPopup = false;
                            return true;
                        } else if (n != 4) {
                            return false;
                        } else {
                            key_PopupAdv_NumberPanel = -9500;
                        }
                    } else {
                        if (this.metaIndexA == -1) {
                            break findKey;
                        }
                        key_PopupAdv_NumberPanel = this.metaIndexA;
                    }
                } else {
                    if (this.metaIndexB == -1) {
                        break findKey;
                    }
                    key_PopupAdv_NumberPanel = this.metaIndexB;
                }
            } else {
                if (this.bottomRowKeyIndex == -1) {
                    break findKey;
                }
                key_PopupAdv_NumberPanel = this.bottomRowKeyIndex;
            }
            this.onLongPress(key_PopupAdv_NumberPanel);
        }
        return true;
    }

    /**
     * Default display time of 900 ms.
     */
    @Override
    public void showPreviewMessage(final String s) {
        this.showPreviewMessage(s, 900L);
    }

    @Override
    public void showPreviewMessage(final String s, final long a) {
        // Ignored while the alt popup is on or when the text is empty.
        if (this.mAltPopupOn || s == null || s.length() == 0) {
            return;
        }
        this.handler.removeMessages(6);
        final PopupWindow messagePopup = this.keyPopupWindow;
        this.setPreviewTextVisible(INVISIBLE);
        final Context context = this.getContext();
        final float n = DimenX.dimen_GetDeviceWidthInPixel_Current(context);
        final float n2 = 0.8f * n;
        int n3;
        if (this.keyboard == null) {
            n3 = (int) DimenX.dimen_GetTextSizeSuggested(context);
        } else {
            n3 = (int) (this.keyboard.getFirstKeyHeight() * 0.4F);
        }
        if (this.previewPaint == null) {
            this.previewPaint = new Paint();
        }
        // shorten the text in steps of four characters until it fits
        int n4 = s.length();
        while (this.previewPaint.measureText(s.substring(0, n4)) > n2) {
            // Example: a 30-character message is tried at 26, 22 and so on; when 4 or fewer would
            // be needed, a single character is kept.
            if (n4 - 4 <= 0) {
                n4 = 1;
                break;
            } else {
                n4 -= 4;
            }
        }
        String substring;
        if (n4 != s.length()) {
            substring = s.substring(0, n4) + "...";
        } else {
            substring = s;
        }
        this.previewTextView.setCompoundDrawables(null, null, null, null);
        this.previewTextView.setText((CharSequence) substring);
        this.previewPaint.setTextSize((float) n3);
        Utilz.setTextView_TextSizeExact(this.previewTextView, (float) n3);
        this.previewTextView.getBackground().setState(EMPTY_STATE_SET);
        this.previewTextView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Width is the larger of measured text plus 30 and 60% of the screen, centred: on a 1080
        // px screen at least 648 px, starting at x 216.
        final int max = Math.max(this.previewTextView.getMeasuredWidth() + 30, (int) (0.6f * n));
        final int n5 = ((int) n - max) / 2;
        this.getLocationInWindow(this.windowOffset);
        // 30 px above the top of this view in its window, and 2.2 times the text size tall.
        final int n6 = this.windowOffset[1] - 30;
        final int height = (int) (n3 * 2.2F);
        if (messagePopup.isShowing()) {
            messagePopup.update(n5, n6, max, height);
        } else {
            messagePopup.setWidth(max);
            messagePopup.setHeight(height);
            messagePopup.showAtLocation(this.anchorView, 0, n5, n6);
        }
        this.previewTextView.setVisibility(VISIBLE);
        // Message 6 hides the text after the given time.
        this.pendingMessage = this.handler.obtainMessage(6);
        this.handler.sendMessageDelayed(this.pendingMessage, a);
    }

    /**
     * True when the value returned by the clear shares a bit with the sticky-once states read
     * afterwards.
     */
    public final boolean updateInternalStickyOnceClear() {
        return (this.metaState.updatedInternalMETAStateStickyOnceClear() & (this.metaState.getMeta_StateStickyOnce() | this.metaState.getMeta_StateStickyOnceFromTwiceLock())) != 0x0;
    }

    /**
     * n is the new height and n2 the new width; if scaling throws, the original bitmap is
     * returned.
     */
    public Bitmap zUtils_getResizedBitmap(final Bitmap bitmap, final int n, final int n2) {
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        final Matrix matrix = new Matrix();
        matrix.postScale((float) n2 / width, (float) n / height);
        Bitmap bitmap2;
        try {
            bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
        } catch (Exception ex) {
            bitmap2 = bitmap;
        }
        return bitmap2;
    }

    /**
     * Height of the last key, 0 without keys.
     */
    public int zUtils_getRowHeightBottom() {
        if (this.keys == null) {
            return 0;
        }
        final int size = this.keys.size();
        if (size < 0) {
            return 0;
        }
        return this.keys.get(size - 1).height;
    }
	
    /**
     * Classifies a gesture by its larger velocity axis. A fling on a key reports that key's codes
     * when fling is on and the end point stays near the key; otherwise a single-pointer gesture
     * faster than the swipe velocity becomes a swipe. Every branch that matches a direction
     * returns true.
     */
    final class FlingGestureListener extends GestureDetector.SimpleOnGestureListener
    {

        @Override
        public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
        {
            final float absVelocityX = Math.abs(velocityX);
            final float absVelocityY = Math.abs(velocityY);

            int e1x = 0;
            int e1y = 0;
            int e2x = 0;
            int e2y = 0;

            // The pointer of the down event selects which pointer's fling key is used.
            final int e1ActionIndex = e1 != null ? e1.getActionIndex() : 0;
            final int e2ActionIndex = e2 != null ? e2.getActionIndex() : 0;

            if ( e1 != null ) {
                e1x = (int)e1.getX(e1ActionIndex);
                e1y = (int)e1.getY(e1ActionIndex);
            }
            if ( e2 != null ) {
                e2x = (int)e2.getX(e2ActionIndex);
                e2y = (int)e2.getY(e2ActionIndex);
            }
            if ( e1ActionIndex >= pointerIds.length ) {
                // Pointer index out of range.
                return false;
            }


            int pointerId = pointerIds[e1ActionIndex];
            // Fling source recorded during the touch: the down key, or a key dwelt on or left
            // after a rest.
            activeKeyId = flingKeyIndex[pointerId];

            if ( activeKeyId == -1
                    || keys == null || activeKeyId >= keys.size()) {
                // Not a key by definition.
                activeKeyId = -1;
            }

            //
            if (velocityX > rightFlingVelocity && absVelocityY < absVelocityX)
            {
                // A right fling.
                if (allowRepeat && activeKeyId != -1)
                {
                    // Example: with rightFlingVelocity 80 and rightSwipeVelocity 160, a 120 px/s
                    // move on a key ending within 100 px of its left edge is a fling; ending
                    // farther right it is neither fling nor swipe, yet the event is still
                    // consumed.
                    final Keyboard.Key flingKey = keys.get(activeKeyId);
                    if ( e2x <= (flingKey.x + rightFlingSlop))
                    {
                        ThaiKeyboardViewNew.cancelPendingTouch(ThaiKeyboardViewNew.this);
                        actionListener.flingRight(flingKey.codes);

                    }
                    else if (velocityX > rightSwipeVelocity && activePointers == 1)
                    {
                        ThaiKeyboardViewNew.cancelPendingTouch(ThaiKeyboardViewNew.this);
                        // Variant 0 when advanced gestures are off or the gesture began in the
                        // upper half; otherwise 1.
                        if (advancedGestureDisabled || e1y <= keyCenterY) {
                            actionListener.swipeRight(0);
                        }
                        else {
                            actionListener.swipeRight(1);
                        }

                    }

                }
                else if (velocityX > rightSwipeVelocity && activePointers == 1)
                {
                    ThaiKeyboardViewNew.cancelPendingTouch(ThaiKeyboardViewNew.this);
                    if (advancedGestureDisabled || e1y <= keyCenterY) {
                        actionListener.swipeRight(0);
                    }
                    else {
                        actionListener.swipeRight(1);
                    }
                }

                // Report the detected gesture to the tuning tool.
                if (isPendingRelease && SwipeTuning.tuningType == 0)
                {
                    // Tuning report: ThaiKeyboard_9420.mFlagT picks the Thai text over the English
                    // one; null is sent before the message.
                    textLog.setLength(0);
                    StringBuffer swipeMsg = new StringBuffer("");
                    boolean mFlagT = ThaiKeyboard_9420.mFlagT;
                    swipeMsg.setLength(0);
                    if (allowRepeat && activeKeyId != -1)
                    {
                        final Keyboard.Key flingKey = keys.get(activeKeyId);
                        if ( e2x < (flingKey.x + rightFlingSlop) )
                        {
                            if (mFlagT) {
                                swipeMsg.append("ได้รับคำสั่ง: ปัดนิ้วไปทางขวา...");
                            }
                            else {
                                swipeMsg.append("KeyFling/Right Detected...");
                            }
                        }
                        else if (velocityX > rightSwipeVelocity && activePointers == 1)
                        {
                            if (advancedGestureDisabled || e1y <= keyCenterY) {
                                if (mFlagT) {
                                    swipeMsg.append("ได้รับคำสั่ง: ลากนิ้วไปทางขวา (ธรรมดา)...");
                                }
                                else {
                                    swipeMsg.append("Swipe/Right (Standard) Detected...\n");
                                }
                            }
                            else {
                                if (mFlagT) {
                                    swipeMsg.append("ได้รับคำสั่ง: ลากนิ้วไปทางขวา (ขั้นสูง)...");
                                }
                                else {
                                    swipeMsg.append("Swipe/Right (Advanced) Detected...\n");
                                }
                            }
                        }
                    }
                    else if (velocityX > rightSwipeVelocity && activePointers == 1)
                    {
                        if (advancedGestureDisabled || e1y <= keyCenterY) {
                            if (mFlagT) {
                                swipeMsg.append("ได้รับคำสั่ง: ลากนิ้วไปทางขวา (ธรรมดา)...");
                            }
                            else {
                                swipeMsg.append("Swipe/Right (Standard) Detected...\n");
                            }
                        }
                        else {
                            if (mFlagT) {
                                swipeMsg.append("ได้รับคำสั่ง: ลากนิ้วไปทางขวา (ขั้นสูง)...");
                            }
                            else {
                                swipeMsg.append("Swipe/Right (Advanced) Detected...\n");
                            }
                        }
                    }
                    ThaiKeyboardViewNew.this.sendTextServiceTuningMsg(null);
                    ThaiKeyboardViewNew.this.sendTextServiceTuningMsg(swipeMsg.toString()+textLog);
                }

                return true;
            }
            else if (velocityX < leftFlingVelocity && absVelocityY < absVelocityX)
            {
                // A left fling.
                if (allowRepeat && activeKeyId != -1)
                {
                    final Keyboard.Key flingKey = keys.get(activeKeyId);
                    // Left flings may end up to 50 px left of the key's left edge.
                    if (e2x >= (flingKey.x - leftFlingSlop))
                    {
                        ThaiKeyboardViewNew.cancelPendingTouch(ThaiKeyboardViewNew.this);
                        actionListener.flingLeft(flingKey.codes);

                    }
                    else if (velocityX < leftSwipeVelocity && activePointers == 1)
                    {
                        ThaiKeyboardViewNew.cancelPendingTouch(ThaiKeyboardViewNew.this);
                        if (advancedGestureDisabled || e1y <= keyCenterY) {
                            actionListener.swipeLeft(0);
                        }
                        else {
                            actionListener.swipeLeft(1);
                        }

                    }

                }
                else if (velocityX < leftSwipeVelocity && activePointers == 1)
                {
                    ThaiKeyboardViewNew.cancelPendingTouch(ThaiKeyboardViewNew.this);
                    if (advancedGestureDisabled || e1y <= keyCenterY) {
                        actionListener.swipeLeft(0);
                    }
                    else {
                        actionListener.swipeLeft(1);
                    }
                }

                // Report the detected gesture to the tuning tool.
                if (isPendingRelease && SwipeTuning.tuningType == 0)
                {
                    textLog.setLength(0);
                    StringBuffer swipeMsg = new StringBuffer("");
                    boolean mFlagT = ThaiKeyboard_9420.mFlagT;
                    swipeMsg.setLength(0);
                    if (allowRepeat && activeKeyId != -1)
                    {
                        final Keyboard.Key flingKey = keys.get(activeKeyId);
                        if ( e2x >= (flingKey.x - leftFlingSlop) )
                        {
                            if (mFlagT) {
                                swipeMsg.append("ได้รับคำสั่ง: ปัดนิ้วไปทางซ้าย...");
                            }
                            else {
                                swipeMsg.append("KeyFling/Left Detected...\n");
                            }
                        }
                        else if (velocityX < leftSwipeVelocity  && activePointers == 1)
                        {
                            if (advancedGestureDisabled || e1y <= keyCenterY) {
                                if (mFlagT) {
                                    swipeMsg.append("ได้รับคำสั่ง: ลากนิ้วไปทางซ้าย (ธรรมดา)...");
                                }
                                else {
                                    swipeMsg.append("Swipe/Left (Standard) Detected...\n");
                                }
                            }
                            else {
                                if (mFlagT) {
                                    swipeMsg.append("ได้รับคำสั่ง: ลากนิ้วไปทางซ้าย (ขั้นสูง)...");
                                }
                                else {
                                    swipeMsg.append("Swipe/Left (Advanced) Detected...\n");
                                }
                            }
                        }
                    }
                    else if (velocityX < leftSwipeVelocity && activePointers == 1)
                    {
                        if (advancedGestureDisabled || e1y <= keyCenterY) {
                            if (mFlagT) {
                                swipeMsg.append("ได้รับคำสั่ง: ลากนิ้วไปทางซ้าย (ธรรมดา)...");
                            }
                            else {
                                swipeMsg.append("Swipe/Left (Standard) Detected...\n");
                            }
                        }
                        else {
                            if (mFlagT) {
                                swipeMsg.append("ได้รับคำสั่ง: ลากนิ้วไปทางซ้าย (ขั้นสูง)...");
                            }
                            else {
                                swipeMsg.append("Swipe/Left (Advanced) Detected...\n");
                            }
                        }
                    }
                    ThaiKeyboardViewNew.this.sendTextServiceTuningMsg(null);
                    ThaiKeyboardViewNew.this.sendTextServiceTuningMsg(swipeMsg.toString()+textLog);
                }

                return true;

            } // -- End left swipe

            if (velocityY < upFlingVelocity && absVelocityX < absVelocityY)
            {
                // A negative (upward gesture)
                if (allowRepeat && activeKeyId != -1)
                {
                    final Keyboard.Key flingKey = keys.get(activeKeyId);
                    // Up flings may end up to swipeMinDistX (50 px) above the key's top; vertical
                    // swipe variants split at keyCenterX.
                    if ( e2y >= flingKey.y - swipeMinDistX )
                    {
                        ThaiKeyboardViewNew.cancelPendingTouch(ThaiKeyboardViewNew.this);
                        actionListener.flingUp(flingKey.codes);
                    }
                    else if (velocityY < upSwipeVelocity && activePointers == 1)
                    {
                        ThaiKeyboardViewNew.cancelPendingTouch(ThaiKeyboardViewNew.this);
                        if (advancedGestureDisabled || e1x <= keyCenterX) {
                            actionListener.swipeUp(0);
                        }
                        else {
                            actionListener.swipeUp(1);
                        }
                    }

                }
                else if (velocityY < upSwipeVelocity && activePointers == 1)
                {
                    ThaiKeyboardViewNew.cancelPendingTouch(ThaiKeyboardViewNew.this);
                    if (advancedGestureDisabled || e1x <= keyCenterX) {
                        actionListener.swipeUp(0);
                    }
                    else {
                        actionListener.swipeUp(1);
                    }
                }

                // Report the detected gesture to the tuning tool.
                if (isPendingRelease && SwipeTuning.tuningType == 0)
                {
                    textLog.setLength(0);
                    StringBuffer swipeMsg = new StringBuffer("");
                    boolean mFlagT = ThaiKeyboard_9420.mFlagT;
                    swipeMsg.setLength(0);
                    if (allowRepeat && activeKeyId != -1)
                    {
                        final Keyboard.Key flingKey = keys.get(activeKeyId);
                        if ( e2y >= flingKey.y - swipeMinDistX )
                        {
                            if (mFlagT) {
                                swipeMsg.append("ได้รับคำสั่ง: ปัดนิ้วขึ้น...");
                            }
                            else {
                                swipeMsg.append("KeyFling/Up Detected...\n");
                            }
                        }
                        else if (velocityY < upSwipeVelocity && activePointers == 1)
                        {
                            if (advancedGestureDisabled || e1x <= keyCenterX) {
                                if (mFlagT) {
                                    swipeMsg.append("ได้รับคำสั่ง: ลากนิ้วขึ้น (ธรรมดา)...");
                                }
                                else {
                                    swipeMsg.append("Swipe/Up (Standard) Detected...\n");
                                }
                            }
                            else {
                                if (mFlagT) {
                                    swipeMsg.append("ได้รับคำสั่ง: ลากนิ้วขึ้น (ขั้นสูง)...");
                                }
                                else {
                                    swipeMsg.append("Swipe/Up (Advanced) Detected...\n");
                                }
                            }
                        }
                    }
                    else if (velocityY < upSwipeVelocity && activePointers == 1)
                    {
                        if (advancedGestureDisabled || e1x <= keyCenterX)
                        {
                            if (mFlagT) {
                                swipeMsg.append("ได้รับคำสั่ง: ลากนิ้วขึ้น (ธรรมดา)...");
                            }
                            else {
                                swipeMsg.append("Swipe/Up (Standard) Detected...\n");
                            }
                        }
                        else
                        {
                            if (mFlagT) {
                                swipeMsg.append("ได้รับคำสั่ง: ลากนิ้วขึ้น (ขั้นสูง)...");
                            }
                            else {
                                swipeMsg.append("Swipe/Up (Advanced)  Detected...\n");
                            }
                        }
                    }
                    ThaiKeyboardViewNew.this.sendTextServiceTuningMsg(null);
                    ThaiKeyboardViewNew.this.sendTextServiceTuningMsg(swipeMsg.toString()+textLog);
                }

                return true;
            }
            else if (velocityY > downFlingVelocity && absVelocityX < absVelocityY)
            {
                // A downward gesture.
                if (allowRepeat && activeKeyId != -1)
                {
                    // Fling down on a key.
                    final Keyboard.Key flingKey = keys.get(activeKeyId);
                    // Down flings must end within 100 px below the key's top.
                    if (e2y <= (flingKey.y + downFlingSlop))
                    {
                        ThaiKeyboardViewNew.cancelPendingTouch(ThaiKeyboardViewNew.this);
                        actionListener.flingDown(flingKey.codes);
                    }
                    else if (velocityY > downSwipeVelocity && activePointers == 1)
                    {
                        ThaiKeyboardViewNew.cancelPendingTouch(ThaiKeyboardViewNew.this);
                        if (advancedGestureDisabled || e1x <= keyCenterX) {
                            actionListener.swipeDown(0);
                        }
                        else {
                            actionListener.swipeDown(1);
                        }
                    }

                }
                else if (velocityY > downSwipeVelocity && activePointers == 1)
                {
                    ThaiKeyboardViewNew.cancelPendingTouch(ThaiKeyboardViewNew.this);
                    if (advancedGestureDisabled || e1x <= keyCenterX) {
                        actionListener.swipeDown(0);
                    }
                    else {
                        actionListener.swipeDown(1);
                    }
                }

                // Report the detected gesture to the tuning tool.
                if (isPendingRelease && SwipeTuning.tuningType == 0)
                {
                    textLog.setLength(0);
                    StringBuffer swipeMsg = new StringBuffer("");
                    boolean mFlagT = ThaiKeyboard_9420.mFlagT;
                    swipeMsg.setLength(0);
                    if (allowRepeat && activeKeyId != -1)
                    {
                        final Keyboard.Key flingKey = keys.get(activeKeyId);
                        if (e2y < (flingKey.y + downFlingSlop) )
                        {
                            if (mFlagT) {
                                swipeMsg.append("ได้รับคำสั่ง: ปัดนิ้วลง...");
                            }
                            else {
                                swipeMsg.append("KeyFling/Down  Detected...\n");
                            }
                        }
                        else if (velocityY > downSwipeVelocity && activePointers == 1)
                        {
                            if (advancedGestureDisabled || e1x <= keyCenterX) {
                                if (mFlagT) {
                                    swipeMsg.append("ได้รับคำสั่ง: ลากนิ้วลง (ธรรมดา)...");
                                }
                                else {
                                    swipeMsg.append("Swipe/Down (Standard) Detected...\n");
                                }
                            }
                            else {
                                if (mFlagT) {
                                    swipeMsg.append("ได้รับคำสั่ง: ลากนิ้วลง (ขั้นสูง)...");
                                }
                                else {
                                    swipeMsg.append("Swipe/Down (Advanced) Detected...\n");

                                }
                            }
                        }

                    }
                    else if (velocityY > downSwipeVelocity && activePointers == 1)
                    {
                        if (advancedGestureDisabled || e1x <= keyCenterX) {
                            if (mFlagT) {
                                swipeMsg.append("ได้รับคำสั่ง: ลากนิ้วลง (ธรรมดา)...");
                            }
                            else {
                                swipeMsg.append("Swipe/Down (Standard) Detected...\n");
                            }
                        }
                        else {
                            if (mFlagT) {
                                swipeMsg.append("ได้รับคำสั่ง: ลากนิ้วลง (ขั้นสูง)...");
                            }
                            else {
                                swipeMsg.append("Swipe/Down (Advanced) Detected...\n");
                            }
                        }
                    }
                    ThaiKeyboardViewNew.this.sendTextServiceTuningMsg(null);
                    ThaiKeyboardViewNew.this.sendTextServiceTuningMsg(swipeMsg.toString()+textLog);
                }

                return true;
            }

            // No direction matched: the tuning screen gets a null message.
            if (isPendingRelease)
            {
                ThaiKeyboardViewNew.this.sendTextServiceTuningMsg(null);
            }

            return false;
        }
    }
	
    /**
     * Timers for one touch: 2 repeat, 3 long press, 4 show preview, 5 hide preview, 6 hide message
     * text, 7 hold, 8 release after hold, 9 and 10 multi-tap commit, 30 modifier lock.
     */
    final class KeyHandler extends Handler {
        /**
         * previewMessage is the message 8 prepared by schedulePreview; repeatMessage is the
         * message 10 used to flush a multi-tap commit.
         */
        Message previewMessage;
        Message repeatMessage;

        public final void clearPreviewMessage() {
            previewMessage = null;
            removeMessages(7);
        }
        /**
         * Prepares message 8 for release and posts message 7 after delay; both carry eventSerial
         * and the key index. With b set a pending hold is dropped first.
         */
        public final void schedulePreview(int arg2, boolean b, long delay) {
            if(b) removeMessages(7);
            previewMessage = obtainMessage(8);
            previewMessage.arg1 = eventSerial;
            previewMessage.arg2 = arg2;
            Message msg = obtainMessage(7);
            msg.arg1 = eventSerial;
            msg.arg2 = arg2;
            sendMessageDelayed(msg, delay);

        }

        /**
         * Replaces a pending commit (message 9) with its message 10 copy in 30 ms, committing the
         * same code sooner; nothing happens when no commit is pending.
         */
        public final void resendRepeatMessage() {
            if (repeatMessage==null || !hasMessages(9)) return;
            removeMessages(9);
            sendMessageDelayed(repeatMessage, 30L);
        }

        /**
         * Removes every touch timer except the multi-tap commit messages 9 and 10, and hides the
         * preview.
         */
        public final void cancelPendingKeys() {
            removeMessages(4);
            removeMessages(5);
            removeMessages(2);
            removeMessages(3);
            removeMessages(7);
            removeMessages(30);

           if(ThaiKeyboardViewNew.this.previewView!=null) setPreviewTextVisible(View.INVISIBLE);		//Hide the Preview Window
        }


        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {

            case 2:
                // Repeats while the touch serial is unchanged and repeatKey succeeds.
                handler.removeMessages(2);
                if (msg.arg1 == eventSerial && repeatKey(ThaiKeyboardViewNew.this, msg.arg2)) {
                    setPreviewTextVisible(INVISIBLE);
                    pendingMessage = Message.obtain(this, 2);
                    pendingMessage.arg1 = msg.arg1;
                    pendingMessage.arg2 = msg.arg2;
                    sendMessageDelayed(pendingMessage, 100L);		//Trigger this again at 100ms later
                }
                return;

            case 3:
                // Stale long press: the touch moved on since it was posted.
                if (msg.arg1 != eventSerial) return;
                handler.removeMessages(3);
                handler.removeMessages(4);
                handler.removeMessages(5);
                handler.removeMessages(2);
                handler.clearPreviewMessage();
                handler.removeMessages(30);
                setPreviewTextVisible(INVISIBLE);			//Hide the preview view
                performLongPress(ThaiKeyboardViewNew.this, msg.arg2);
                return;

            case 4:
                handler.removeMessages(5);
                handler.removeMessages(4);
                showKeyPreview(msg.arg2);
                pendingMessage = Message.obtain(this, 5);
                sendMessageDelayed(pendingMessage, longPressDelay);			// hide the preview after longPressDelay
                return;

            case 5:
                handler.removeMessages(5);
                setPreviewTextVisible(INVISIBLE);  // Hide preview view
                return;

            case 6:
            	handler.removeMessages(6);
		        previewTextView.setVisibility(INVISIBLE);
                return;

			case 7:
                // Hold fired: clear the stored release message, then, if still current, drop the
                // other timers and send the key's second code.
                handler.clearPreviewMessage();
                if (msg.arg1 != eventSerial) return;
                handler.removeMessages(4);
                handler.removeMessages(5);
                handler.removeMessages(2);
                handler.removeMessages(3);
                handler.removeMessages(30);
                if (msg.arg2 != -1) sendSecondCode(ThaiKeyboardViewNew.this, msg.arg2);
                else  setPreviewTextVisible(INVISIBLE);		//Hide the preview view
            	return;

            case 8:
                // Release after hold; it does not check eventSerial.
                if (msg.arg2 != -1) releaseKey(ThaiKeyboardViewNew.this, msg.arg2);
                setPreviewTextVisible(INVISIBLE);
                return;

            // Commit and flush share handling: send the stored code and hide the preview.
            case 9:
            case 10:
            	final int key = msg.arg2;
            	
                sendKeyCode(key);              
                setPreviewTextVisible(INVISIBLE);
                return;  

            // Redraw poll: invalidate when dirty, otherwise post message 15 after 25 ms.
            case 25:
            	handler.removeMessages(25);
	        	
	        	if(!dirty) {
	        		pendingMessage = Message.obtain(this, 15);
	        		sendMessageDelayed(pendingMessage, 25L);
	        	}else invalidate();
	        	return;
  
            case 30:
                handler.removeMessages(30);
                // low byte: slot in keyPosYs, remaining bits: key index
                int keyIndexBitMap = msg.arg2 & 0xFF;
                // Lock only with one pointer and while that pointer still holds the same modifier
                // mask.
                if (activePointers>1 || keyPosYs[keyIndexBitMap]==0 || keyPosYs[keyIndexBitMap]!=msg.arg1) {
                    return; }

                handler.removeMessages(4);
                handler.removeMessages(5);
                handler.removeMessages(2);
                handler.removeMessages(3);
                setPreviewTextVisible(INVISIBLE);  // Hide preview view 
				
                // Key index from the high bits; 9473 gives 37.
                int srcKeyIndex = msg.arg2 >> 8;
                if (srcKeyIndex>=0 && srcKeyIndex<keyCount && keys!=null)
                		lockModifierKey(ThaiKeyboardViewNew.this, srcKeyIndex);  
                return;

            default:
                return;
            }
  
        }

    }

    /**
     * Listener for the nested popup view: forwards keys to this (parent) view's listener and
     * closes or resets the popup. viewRef is the popup view, whose mPopupKBCloseByAllKeys and
     * bottom-row data it reads.
     */
    private final class KeyboardActionForwarder implements OnKeyboardActionListener {
        private final SoftReference<ThaiKeyboardViewNew> viewRef;

        public KeyboardActionForwarder(ThaiKeyboardViewNew view) {
            viewRef = new SoftReference<>(view);
        }

        /**
         * Horizontal and down flings only reset held keys and timers.
         */
        public final void flingDown(int[] arr) {
            releasedAllKeyPressed(true);
            cancelPendingTouch(ThaiKeyboardViewNew.this);
        }

        public final void flingLeft(int[] arr) {
        	ThaiKeyboardViewNew.this.releasedAllKeyPressed(true);
        	cancelPendingTouch(ThaiKeyboardViewNew.this);
        	}

        public final void flingRight(int[] arr) {
            ThaiKeyboardViewNew.this.releasedAllKeyPressed(true);
            cancelPendingTouch(ThaiKeyboardViewNew.this);
        }

        /**
         * An up fling on a key with two or more codes types the second code, then closes the popup
         * when any key may close it.
         */
        public final void flingUp(int[] arr) {
            if (arr.length > 1) {
            	ThaiKeyboardViewNew.this.actionListener.onKey(arr[1], arr, false);
            	ThaiKeyboardViewNew.this.actionListener.onRelease(arr[1]);

                final ThaiKeyboardViewNew view = this.viewRef.get();
                if(view!=null && view.mPopupKBCloseByAllKeys ) {
                	ThaiKeyboardViewNew.this.popupKBClosing();
                }
        		else {
                    ThaiKeyboardViewNew.this.releasedAllKeyPressed(true);
				    cancelPendingTouch(ThaiKeyboardViewNew.this);
   				}
            }
            else {
                ThaiKeyboardViewNew.this.releasedAllKeyPressed(true);
                cancelPendingTouch(ThaiKeyboardViewNew.this);
            }
		}
        public final void onCheckKbWidht_Lazy() { }
        public final void onFeedback(boolean state) { ThaiKeyboardViewNew.this.actionListener.onFeedback(state); }

        /**
         * Closing codes (a cancel code, -3 which is Keyboard.KEYCODE_CANCEL, or the popup cancel
         * code) close the popup; everything else is forwarded.
         */
        public final void onKey(int code, int[] arr, boolean mayBeTap) {
              if (code == ThaiKeyboard.SOFT_KEYCODE_KB_CANCEL1 || code == -3 || code == ThaiKeyboard.SOFT_KEYCODE_KB_CANCEL_POPUP) ThaiKeyboardViewNew.this.popupKBClosing();
              else ThaiKeyboardViewNew.this.actionListener.onKey(code, arr, mayBeTap);
        }

        public final void onKeyMultiTap(int code, int[] arr, int tapIndex) {
        	ThaiKeyboardViewNew.this.actionListener.onKeyMultiTap(code, arr, tapIndex);       
        }

        public final void onKeyRepeat(int code, boolean repeatedBySystem) {
        	ThaiKeyboardViewNew.this.actionListener.onKeyRepeat(code, repeatedBySystem);
        }

        public final void onMetaStateChange(int code, int[] arr) { }			//Not used
        
        public final void onPress(int code) {
        	ThaiKeyboardViewNew.this.actionListener.onPress(code);
        }

        /**
         * Each release closes the popup when any key may close it.
         */
        public final void onRelease(int code) {
            ThaiKeyboardViewNew.this.actionListener.onRelease(code);
            final ThaiKeyboardViewNew view = this.viewRef.get();
            if(view!=null && view.mPopupKBCloseByAllKeys ) {
            	ThaiKeyboardViewNew.this.popupKBClosing();
            }

        }

        public final void onRequestToCancelTextSelection() {}        
        public final void onText(CharSequence x) {
        	ThaiKeyboardViewNew.this.actionListener.onText(x);
        }

        public final void onTextServiceTuningMsg(CharSequence text) {
            ThaiKeyboardViewNew.this.releasedAllKeyPressed(true);
            cancelPendingTouch(ThaiKeyboardViewNew.this);
        }


        public final void showPreviewMessage(String msg, long timeHideMs) {
        	ThaiKeyboardViewNew.this.actionListener.showPreviewMessage(msg,timeHideMs);
        }

        /**
         * Swipe down releases and closes.
         */
        public final void swipeDown(int fingerCount) {
            ThaiKeyboardViewNew.this.actionListener.onRelease(0);
            ThaiKeyboardViewNew.this.closing();
        } 
        /**
         * Closes this view's popups, then, with alt popup on and a fling key set, opens the next
         * of the up to three bottom-row popups. From slot 0 it opens slot 1, or slot 2 when slot 1
         * holds a 46 key; slots 1 and 2 step the same way.
         */
        public final void swipeLeft(int fingerCount) {
            ThaiKeyboardViewNew.this.closing();

            final ThaiKeyboardViewNew view = this.viewRef.get();
            if(view==null) return;
            int[] arr5 = view.tempPoint;

            if(!view.altPopupEnabled || view.activeKeyId==-1) return;
            
            if(arr5[0]!=-1)  
            {
            	centerPopup=true;
            	ThaiKeyboard_9420.IsInLandscapeMode=(ThaiKeyboard_9420.getOrientation()!= 0);
            	
            	// 46 is the '.' key code
                if(view.activeKeyId==arr5[0]) {       				
                	if(arr5[1]<keys.size() && keys.get(arr5[1]).codes[0]==46)
                		ThaiKeyboardViewNew.this.onLongPress(arr5[2]);
                	else ThaiKeyboardViewNew.this.onLongPress(arr5[1]);
                   
                }
                else if(view.activeKeyId==arr5[1]) {
                	if(arr5[2]<keys.size() && keys.get(arr5[2]).codes[0]==46)
                		ThaiKeyboardViewNew.this.onLongPress(arr5[0]);
                	else ThaiKeyboardViewNew.this.onLongPress(arr5[2]);

                }	
                else if(view.activeKeyId==arr5[2]) {
                	if(arr5[0]<keys.size() && keys.get(arr5[0]).codes[0]==46)
                		ThaiKeyboardViewNew.this.onLongPress(arr5[1]);
                	else  ThaiKeyboardViewNew.this.onLongPress(arr5[0]);
                }
                // Marks a popup as displayed globally.
                ThaiKeyboard_9420.setPopupKBDisplaying(true);
            }
            	
        } 
        /**
         * Same stepping as swipeLeft; the direction does not change the order.
         */
        public final void swipeRight(int fingerCount) {
            ThaiKeyboardViewNew.this.closing();

            final ThaiKeyboardViewNew view = this.viewRef.get();
            if(view==null) return;       
            int[] arr5 = view.tempPoint;

            if(!view.altPopupEnabled || view.activeKeyId==-1 ) return;

            
            if(arr5[0]!=-1 )  {
            	centerPopup=true;
            	ThaiKeyboard_9420.IsInLandscapeMode=(ThaiKeyboard_9420.getOrientation()!= 0);
            	
            	// 46 is the '.' key code
                if(view.activeKeyId == arr5[0]) {
                	if(arr5[1]<keys.size() && keys.get(arr5[1]).codes[0]==46)
                		ThaiKeyboardViewNew.this.onLongPress(arr5[2]);			        	 
                	else ThaiKeyboardViewNew.this.onLongPress(arr5[1]);			         
                }
                else if(view.activeKeyId == arr5[1]) {
                	if(arr5[2]<keys.size() && keys.get(arr5[2]).codes[0]==46)
            	 		ThaiKeyboardViewNew.this.onLongPress(arr5[0]);
                	else ThaiKeyboardViewNew.this.onLongPress(arr5[2]);
		    		  
                }	
                else if(view.activeKeyId == arr5[2]) {
                	if(arr5[0]<keys.size() && keys.get(arr5[0]).codes[0]==46)
                		ThaiKeyboardViewNew.this.onLongPress(arr5[1]);
                	else ThaiKeyboardViewNew.this.onLongPress(arr5[0]);			        	
		    		            
                }
                
                ThaiKeyboard_9420.setPopupKBDisplaying(true);
            }            
           
        } 
        
        public final void swipeUp(int fingerCount) {
            releasedAllKeyPressed(true);
            cancelPendingTouch(ThaiKeyboardViewNew.this);
        }
    }

  /**
   * Adapter from the popup frames' Interface_OnSendKey to an OnKeyboardActionListener. Emoji codes
   * go to the variant repository with the application context; other codes and strings are
   * forwarded, each followed by onFeedback(true).
   */
  public static class OnKeyboardKeyPressed_InterceptEmoji implements Interface_OnSendKey  {
       
       private final OnKeyboardActionListener actionListener;
       private final int[] keyCodeBuffer = new int[1];
       /**
        * Soft reference to the application context; emoji are not sent once it has been cleared.
        */
       private final SoftReference<Context> contextRef;

       public boolean onSendKey(int keyCode) {
           if (actionListener == null)  return false;
           
           if (emojiUtil.isKeyCodeEmoji(keyCode)) {
        	   if (contextRef.get() != null) {
        		   CodeVariant.getVariantRepo().onSendKeyEmoji(contextRef.get(), actionListener, keyCode);
        	   }
       	} else {
                   keyCodeBuffer[0] = keyCode;  //a single key
                   actionListener.onKey(keyCode, keyCodeBuffer, false);
           }
           actionListener.onFeedback(true);
           return  true;
           
       } 
       
       @Override
       public boolean onSendKey(String string) {
        if (string == null || string.length() == 0 || actionListener == null) return false;
           
           actionListener.onText(string);
           actionListener.onFeedback(true);
           return true;
       }
       
       public void onPress(int keyCode) {
           if (actionListener == null)  return;
           actionListener.onPress(keyCode);
       }
 
       @Override
       public boolean onSendKeyRepeat(int keyCode, boolean keyRepeatByUser) {
           if (actionListener == null)  return false;
           actionListener.onKeyRepeat(keyCode, keyRepeatByUser);
           actionListener.onFeedback(true);
           return true;
       }

       @Override
       public void showPreviewMessage(String msg, long timeHideMs) {
           if (actionListener != null) {
        	   actionListener.showPreviewMessage(msg, timeHideMs);
           }
       }
       private UtilzEmoji emojiUtil = new UtilzEmoji();
       /**
        * Stores the application context of ctx, not ctx itself.
        */
       OnKeyboardKeyPressed_InterceptEmoji(Context ctx, OnKeyboardActionListener lsn_afterEmojiWork) {
           super() ;
           this.actionListener = lsn_afterEmojiWork;
           this.contextRef = new SoftReference<Context>(ctx.getApplicationContext());
       }
       
   }

}
