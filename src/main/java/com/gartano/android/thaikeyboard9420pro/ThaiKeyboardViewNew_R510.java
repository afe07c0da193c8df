/*
 * Hosts the keyboard as a horizontal row whose children set the layout mode: one full-width
 * keyboard view (mode 0), a keyboard between left and right splitter bars (mode 1, side-way
 * split), or left and right keyboard halves around a middle splitter view (mode 2, split middle).
 * Splitter key codes arrive through SendKeyHandler, onProcess_OnSendKey or perform_CommandX, and
 * most paths end in applySplitterWidths, which rebuilds the children and saves a signed width and
 * a mode to shared preferences so the layout can be restored later. All three keyboard views share
 * one TKB_METAState, and the Interface_ThaiKeyboardR5 methods either forward to the current main
 * view or loop over the active or registered views. A touch-driven setting mode draws a mask and
 * resize handles and sends touches to the hot spots of a
 * ThaiKeyboardViewNew_SurfaceResize_SizeWay. In split-middle mode, long presses open an advanced
 * or voice popup centred over the keyboard.
 */
package com.gartano.android.thaikeyboard9420pro;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.gartano.android.engine_r5.DrawableBuildable;
import com.gartano.android.engine_r5.FontRenderProperty;
import com.gartano.android.engine_r5.FontRenderProperty_WithPersistence;
import com.gartano.android.engine_r5.Interface_OnSendKey;
import com.gartano.android.engine_r5.Interface_ViewKb_Simple;
import com.gartano.android.engine_r5.S9420_ViewKb_Simple;
import com.gartano.android.engine_r5.S9420_ViewKb_Simple_Scrollable;
import com.gartano.android.engine_r5.S9420_View_MyDate_WithInterface;
import com.gartano.android.engine_r5.S9420_View_MyKeyAdv_WithInterface;
import com.gartano.android.engine_r5.S9420_View_MyTime_WithInterface;
import com.gartano.android.engine_r5.ViewAdvPopupFrame;
import com.gartano.android.engine_r5.ViewAdvPopupFrame_Voice;
import com.gartano.android.engine_r5.ViewMiddleFrame;
import com.gartano.android.tkb_components.CodeVariant;
import com.gartano.android.tkb_components.RepositoryAnalyticFirebase;
import com.gartano.android.utilities.DimenX;
import com.gartano.android.utilities.Utilz;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The children are the state: getModeKbSplitter_current reads the mode from the child count and
 * the type of child 0, so any code that adds or removes children also changes the reported mode.
 */
public class ThaiKeyboardViewNew_R510 extends ThaiKeyboardR5X {

	/**
	 * Converted to pixels in the constructor; for example, if 1 mm measures 16 px, the stroke is
	 * (int)(0.25 * 16) = 4 px.
	 */
	public static final float PREFS_StokeWidthInMM = 0.25f;
	/**
	 * Smallest middle gap allowed in split-middle mode, converted to pixels into
	 * minSplitMiddleWidth; with 16 px per mm that is 32 px, and applySplitterWidths falls back to
	 * full screen below it.
	 */
	public static final float PREFS_SizeMinCenter_SplitMiddle_InMM = 2.0f ;
	/**
	 * Taken from the full-screen view and handed to both split halves, so shift, caps and similar
	 * state carry across modes; perform_CommandX clears it before every layout command.
	 */
	private final TKB_METAState metaState ;
	/**
	 * Translucent grey (alpha 0xAA) that dispatchDraw paints over the whole row while any popup is
	 * showing.
	 */
	private final Paint dimPaint;

	/**
	 * Index 0 is the full-screen view; after the split halves are registered, indexes 1 and 2 are
	 * the left and right split-middle halves.
	 */
	private Interface_ThaiKeyboardR5[] kbAll = new Interface_ThaiKeyboardR5[1];
	/**
	 * Active set for modes 0 and 1, where only the full-screen view takes keys.
	 */
	private Interface_ThaiKeyboardR5[] kbActivePrimary = new Interface_ThaiKeyboardR5[1];
	/**
	 * Active set for mode 2: the left and right halves.
	 */
	private Interface_ThaiKeyboardR5[] kbActiveSplit   = new Interface_ThaiKeyboardR5[2];
	/**
	 * Holds the splitter view built most recently; every create method writes slot 0, so after a
	 * side-way build it holds the right bar, which is created last.
	 */
	private final View[] simpleViews = new View[2];

	/**
	 * Size class (0 to 3) of the middle splitter built last, or -1 when there is none;
	 * createMiddleSplitter reuses the existing view only while the class stays the same.
	 */
	private int lastSplitterMode= -1;
	/**
	 * Skin modes passed to getColorWallPaper and compared against getKBSkin_Mode when colours are
	 * picked for popups and splitters.
	 */
	public static final int xModeKbSkin_Normal = 0 ;
	public static final int xModeKbSkin_Flat   = 1 ;
	public static final int xModeKbSkin_Night  = 2 ;
	/**
	 * True while the resize setting overlay is active; it makes onInterceptTouchEvent take every
	 * touch and makes dispatchDraw paint the mask and handles.
	 */
	private boolean splitterSettingShowing = false;

	/**
	 * Command codes for perform_CommandX; any code not listed falls to its default branch, which
	 * goes back to full screen.
	 */
	public static final int xCommand_CancelSetting   = 0 ;
	public static final int xCommand_FullScreen      = 3;
	public static final int xCommand_SetToSizeLastSplitted =2 ;
	public static final int xCommand_RestoreToModeLast = 4 ;
	public static final int xCommand_SetTo_SplitSideWay  = 11 ;
	public static final int xCommand_SetTo_SplitMiddle  = 12;
	/**
	 * Built only while setting mode is on and set to null when it is turned off;
	 * perform_SettingSplitter_ForOnDraw depends on it being present.
	 */
	private Paint maskPaint ;

	/**
	 * Created lazily by getPopupWindow; the advanced popup and the voice popup both reuse this one
	 * window, replacing its content each time.
	 */
	private PopupWindow splitterPopup;
	/**
	 * The outer listener. The splitter key handling calls it directly, and the keyboard views
	 * receive it wrapped in ActionListenerDelegate.
	 */
	private ThaiKeyboardViewNew.OnKeyboardActionListener keyActionListener;

	/**
	 * Together with needRedrawAfterShow, this makes dispatchDraw force exactly one extra redraw
	 * each time a popup appears or disappears.
	 */
	private boolean needRedrawAfterHide = false ;
	private boolean needRedrawAfterShow = false ;
	/**
	 * Stroke width in pixels, from PREFS_StokeWidthInMM.
	 */
	protected final int		cStockWidthFrameSpiltter;
	private final int		minSplitMiddleWidth;
	private long actionTimeoutMs = 2000L;
	/**
	 * Set at construction and by clearCached. The first rebuild that passes firstLayout or
	 * justInflate clears it and builds fresh splitter views instead of reusing the old ones;
	 * SkinReloadListener only refreshes widths while it is still set.
	 */
	private boolean firstLayoutPending = true;
	/**
	 * The three reset flags are raised when the night skin changes, so that the next rebuild of
	 * child 0, 2 or 1 throws away the old view and builds one with the new colours.
	 */
	private boolean resetChild0Pending = false ;
	private boolean resetChild2Pending = false ;
	private boolean resetChild1Pending = false ;
	/**
	 * Voice popups and their last text are kept per orientation; clearCached and
	 * VoicePopupDismissListener copy the text out before the views are dropped or hidden.
	 */
	private ViewAdvPopupFrame_Voice voicePopupPor;
	private ViewAdvPopupFrame_Voice voicePopupLand;
	private String voiceTextPor;
	private String voiceTextLand;
	/**
	 * Advanced popups are built on first use by showAdvPopupPage and cached per orientation until
	 * clearCached or clearAdvPopupPersistence drops them.
	 */
	ViewAdvPopupFrame advPopupLand;
	ViewAdvPopupFrame advPopupPor;
	/**
	 * Night flag set last; setKBSkin_NightMode compares against it to detect a change.
	 */
	private boolean kbNightMode = false ;
	/**
	 * Orientation and layout recorded by setKeyboard(boolean, int), so that the split halves and
	 * the restored full-screen view load the same layout.
	 */
	private int kbLayoutNo = 0 ;
	private boolean kbInPortrait = true ;
	private int lastSplitWidth = 0 ;
	/**
	 * The view that answers colour and meta queries: the full-screen view in modes 0 and 1, and
	 * the left half in mode 2.
	 */
	private ThaiKeyboardViewNew mainKeyboardView;

	/**
	 * Widths of child 0 and child 2, captured when setting mode starts; the hot spots and the
	 * overlay drawing are placed with them.
	 */
	protected int mPaddingSettingSplitter_Left = 0 ;
	protected int mPaddingSettingSplitter_Right = 0 ;

	/**
	 * Set when setting mode opens; touches are swallowed until the first ACTION_UP, after which a
	 * 350 ms grace period starts.
	 */
	protected boolean mHasNotPerformFirstActionUp = false ;

	private RepositoryAnalyticFirebase analytics ;
	/**
	 * Hot-spot and drawing helper for setting mode; null while the mode is off.
	 */
	private ThaiKeyboardViewNew_SurfaceResize_SizeWay sizeWay;

	protected boolean mTestingToggle = false ;
	protected FontRenderProperty mRenderProperty ;
	/**
	 * Time at which split-middle mode was last built from another mode, together with the middle
	 * width chosen then.
	 */
	private long splitterSetTime = -1 ;
	private int splitMiddleWidth = -1;
	/**
	 * Reused buffer for getLocationInWindow, so popups are placed in window coordinates.
	 */
	private final int[] locationInWindow = new int[2];

	/**
	 * Touches before this time are consumed without action.
	 */
	protected long mTimeStartAcceptingAction;

	public ThaiKeyboardViewNew_R510(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	private boolean reservedFlag = false ;

	/**
	 * Builds three keyboard views, each with width 0 and weight 1, so LinearLayout hands them
	 * whatever width the fixed-width splitter children leave. Only the full-screen view is added
	 * as a child now; the two split-middle halves wait in kbAll until mode 2 is built.
	 */
	public ThaiKeyboardViewNew_R510(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setOrientation(LinearLayout.HORIZONTAL) ;
		//
		analytics = new RepositoryAnalyticFirebase(context) ;

		// Every millimetre setting in this class is scaled by this pixel size.
		final float mm = DimenX.dimen_GetSize1mm(context) ;
		this.cStockWidthFrameSpiltter = (int)(PREFS_StokeWidthInMM * mm) ;
		this.minSplitMiddleWidth = (int)( mm * PREFS_SizeMinCenter_SplitMiddle_InMM);
		//
		final boolean currentLayoutPortrait = Utilz.isInPortraitMode(context);
		//
		//===========================================================
		// Full Screen Keyboard =====================================
		//===========================================================
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				0,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Weight 1 with zero width lets the keyboard absorb the width the splitter bars do not
		// use.
		lp.weight = 1;
		final ThaiKeyboardViewNew tkv = new ThaiKeyboardViewNew(context, attrs, defStyle);
		tkv.setLayoutParams(lp);
		// Starts with layout 0 in the current orientation; setKeyboard later replaces it.
		tkv.setKeyboard(currentLayoutPortrait, 0) ;
		//
		ThaiKeyboardViewNew.OnSkinKbReload orl = new SkinReloadListener(this);
		// The same listener is attached to the full-screen view and the left half; the right half
		// gets none here.
		tkv.setOnSkinKbReload(orl);
		// MAIN VIEW : CACHE
		registerKeyboards(true, tkv, null);
		// ADD TO DRAW
		this.addView(tkv);
		// ASSIGN MAIN
		this.mainKeyboardView = tkv;
		// ============= Shared MetaState ======================
		this.metaState = tkv.getMMState();
		// The row background starts with the normal-skin wallpaper colour of the full-screen view,
		// so the gaps around children match it.
		setBackgroundColor(tkv.getColorWallPaper(xModeKbSkin_Normal));

		//===========================================================
		// Split Middle Keyboards ===================================
		//===========================================================
		// LEFT ========================
		LinearLayout.LayoutParams plpLeft = new LinearLayout.LayoutParams(
				0,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		plpLeft.weight = 1;
		ThaiKeyboardViewNew tkvm = new ThaiKeyboardViewNew_SplitMiddle_Left(context, attrs, defStyle);
		tkvm.setLayoutParams(plpLeft);
		tkvm.setOnSkinKbReload(orl);
		tkvm.setKeyboard(currentLayoutPortrait, 0) ;
		// The halves use the full-screen view's meta state, so metaState has to be read from tkv
		// before this point.
		tkvm.setMMState_Shared(this.metaState);

		// RIGHT ========================
		LinearLayout.LayoutParams plpRight = new LinearLayout.LayoutParams(
				0,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		plpRight.weight = 1;
		ThaiKeyboardViewNew tkvR5 = new ThaiKeyboardViewNew_SplitMiddle_Left.ThaiKeyboardViewNew_SplitMiddle_Right(context, attrs, defStyle);
		tkvR5.setLayoutParams(plpRight);
		tkvR5.setMMState_Shared(this.metaState);
		tkvR5.setKeyboard(currentLayoutPortrait, 0) ;
		// CACHE REGIST =======
		this.registerKeyboards(false, tkvm, tkvR5);

		// ============= Surface PAINT
		dimPaint = new Paint();
		dimPaint.setAntiAlias(true);
		dimPaint.setTextAlign(Paint.Align.CENTER);
		// A grey at about two-thirds opacity, used to dim the keyboard behind popups.
		dimPaint.setColor(0xAA888888);
	}


	/**
	 * The main call fills slot 0 of kbAll and the primary active array; the split call then grows
	 * kbAll from one to three entries, keeping slot 0, and fills the split active pair. The main
	 * view must therefore be registered first, because the growth copies kbAll[0].
	 */
	private void registerKeyboards(boolean isMain, Interface_ThaiKeyboardR5 k0, Interface_ThaiKeyboardR5 k1) {
		if ( isMain ) {
			this.kbAll[0] = k0 ;
			this.kbActivePrimary[0] = k0 ;
			return ;
		}
		if ( this.kbAll.length == 1 ) {
			this.kbAll = new Interface_ThaiKeyboardR5[]{this.kbAll[0], k0, k1} ;
		} else {
			this.kbAll[1] = k0 ;
			this.kbAll[2] = k1 ;
		}
		this.kbActiveSplit[0] = k0 ;
		this.kbActiveSplit[1] = k1 ;
	}

	/**
	 * Maps long presses from the split halves to popup codes: the special emoji code goes to 4,
	 * and the key at adv popup index 2, 1 or 0 goes to the code with that number. The emoji test
	 * runs first, so it wins if an index returns the same key code. Any other key returns false,
	 * and the keyboard view handles it itself.
	 */
	private static final class AdvLongPressHandler implements ThaiKeyboardViewNew.OnIntercept_OnLongPress {
		private final ThaiKeyboardViewNew_R510 owner ;
		public AdvLongPressHandler(ThaiKeyboardViewNew_R510 owner) {
			this.owner = owner ;
		}

		@Override
		public final boolean onLongPress(int keyCode, ThaiKeyboardViewNew fromKb) {
			boolean handled = false;
			if (keyCode == ThaiKeyboard.SOFT_KEYCODE_SPECIAL_LONG_PRESS_ShowAdvPopupEmoji)
			{
				handled = owner.handleLongPressCode(4);
			}
			else if (keyCode == fromKb.getIndexToKeyPopupAdv(2))
			{
				handled = owner.handleLongPressCode(2);
			}
			else if (keyCode == fromKb.getIndexToKeyPopupAdv(1))
			{
				handled = owner.handleLongPressCode(1);
			}
			else if (keyCode == fromKb.getIndexToKeyPopupAdv(0))
			{
				handled = owner.handleLongPressCode(0);
			}
			return handled;
		}
	}

	/**
	 * Holds the owner through a SoftReference, so the listener does not keep the row alive; once
	 * the owner is collected, skin reloads are ignored.
	 */
	private static final class SkinReloadListener implements ThaiKeyboardViewNew.OnSkinKbReload {
		private final SoftReference<ThaiKeyboardViewNew_R510> ownerRef ;
		public SkinReloadListener(ThaiKeyboardViewNew_R510 owner) {
			this.ownerRef = new SoftReference<ThaiKeyboardViewNew_R510>(owner) ;
		}
		
		@Override
		public final void onSkinReload(ThaiKeyboardViewNew fromKb) {
			ThaiKeyboardViewNew_R510 owner = ownerRef.get();
			if ( owner == null )
			{
				return;
			}
			// Re-applies the current splitter widths with justInflate set only before the first
			// layout has been rebuilt, so the fresh splitter views pick up the reloaded skin.
			if ( owner.firstLayoutPending )
			{
				owner.refreshSplitterWidths(true);
			}
		}
	}
	
	/**
	 * Builds the preference key from the flag and the orientation read from the context: false
	 * gives Sp0, the last saved width, and true gives Sp1, the last non-zero width. For example,
	 * true in portrait gives "Sp1_Por".
	 */
	private static final String splitterPrefKey(Context context, boolean landCategory){
		final String kw = (landCategory ? "Sp1" : "Sp0" ) + (Utilz.isInLandscapeMode(context) ? "_Land" : "_Por") ;
		return kw ;
	}
	/**
	 * Stores one signed width for the current orientation: negative means a left width and
	 * positive a right width (see applySplitterWidths). Zero marks full screen and leaves the Sp1
	 * copy untouched, so the layout can later return to the last real split.
	 */
	private static void saveSplitterPrefs(Context context, int width, int modeToSave) {
		final SharedPreferences.Editor ed = context.getSharedPreferences("9420Splitter", 0).edit();
		final String key0 = splitterPrefKey(context, false) ;
		final String keyExt = key0 + "_mode" ;
		// -------
		ed.putInt(key0, width);
		if ( width != 0 )
		{
			// Keep the last non-zero width separately
			ed.putInt(splitterPrefKey(context, true), width);
		}
		// The mode is stored next to the Sp0 key, 0 for side-way and 1 for split middle;
		// perform_CommandX reads it back from there.
		ed.putInt(keyExt, modeToSave);
		// -------
		ed.apply();
	}

	/**
	 * Zero widths always end in full screen and are saved, under whichever mode
	 * onEvaluateToUse_ModeSplitter picks for this device width.
	 */
	private void resetSplitterLayout() {
		applySplitterWidthsForMode(false, 0, 0, true) ;
	}

	/**
	 * Receives keys from the splitter bars built with it. The three splitter codes are handled
	 * here, and any other key is forwarded as a single-code onKey. While a popup is showing, the
	 * off code only closes the popup and leaves the layout alone.
	 */
	private class SendKeyHandler implements Interface_OnSendKey {
		@Override
		public final boolean onSendKey(int keyCode) {
			boolean consume = false ;
			if ( keyCode == ThaiKeyboard.SOFT_KEYCODE_KBSplitter_Off ) {
				if ( isPopupKBShowing() ) {
					popupKBClosing() ;
					consume = true ;
				} else {
					resetSplitterLayout() ;
					keyActionListener.onFeedback(false);
					consume = true ;
				}
			} else if ( keyCode == ThaiKeyboard.SOFT_KEYCODE_KBSplitter_On ) {
				perform_CommandX(xCommand_SetToSizeLastSplitted, 0, 0) ;
				keyActionListener.onFeedback(false);
				consume = true ;
			} else if ( keyCode == ThaiKeyboard.SOFT_KEYCODE_KBSplitter_Setting ) {
				setSplitterSettingMode(true) ;
				keyActionListener.onFeedback(false);
				consume = true ;
			} else if ( keyActionListener != null ) {
				consume = true ;
				keyActionListener.onKey(keyCode,  new int[]{ keyCode } , false);
			}
			return consume ;
		}
		/**
		 * Null or empty text is not consumed, and neither is any text when no listener is set.
		 */
		@Override
		public final boolean onSendKey(String text) {
			boolean consume = false ;
			if ( text != null ) {
				if ( text.length() > 0 ) {
					if ( keyActionListener != null ) {
						consume = true ;
						keyActionListener.onText(text);
					}
				}
			}
			return consume ;
		}
		/**
		 * Repeats and presses pass straight to the outer listener; repeats count as consumed only
		 * when a listener exists.
		 */
		@Override
		public final boolean onSendKeyRepeat(int keyCode, boolean isKeyHolding) {
			boolean consume = false ;
			if (keyActionListener != null)
			{
				consume = true;
				keyActionListener.onKeyRepeat(keyCode, isKeyHolding);
			}
			return consume ;
		}
		@Override
		public final void onPress(int keyCode) {
			if (keyActionListener != null)
			{
				keyActionListener.onPress(keyCode);
			}
		}
		@Override
		public final void showPreviewMessage(String text, long durationMs) {
			if (keyActionListener != null)
			{
				keyActionListener.showPreviewMessage(text, durationMs);
			}
		}
	}
	
	/**
	 * False when the window was never created, as well as when it exists but is hidden.
	 */
	private boolean isSplitterPopupShowing() {
		boolean showing = false ;
		if (splitterPopup == null)
		{
			showing = false ;
		}
		else
		{
			if ( splitterPopup.isShowing() )
			{
				showing = true ;
			}
		}
		return showing ;
	}
	/**
	 * Tells an advanced popup frame that it is on screen; the dismiss listener in showAdvPopupPage
	 * sends the matching false.
	 */
	private static void notifyPopupVisible(PopupWindow popup)
	{
		View contView = popup.getContentView();
		if ( contView instanceof ViewAdvPopupFrame)
		{
			((ViewAdvPopupFrame)contView).onPopupWindowVisibilityChanged(true);
		}
	}
	/**
	 * Shows the advanced popup at the given page. It reuses the one cached for the current
	 * orientation, or builds it from a theme-dependent colour set and caches it. It then sizes and
	 * centres it over this row, plays feedback and installs a dismiss listener. It always returns
	 * true.
	 */
	private boolean showAdvPopupPage(int popupPageNo) {
		final boolean landMode = ThaiKeyboard_9420.IsInLandscapeMode ;
		Context context = this.getContext();
		// The orientation comes from the static landscape flag in ThaiKeyboard_9420, not from this
		// view's size.
		ViewAdvPopupFrame advPopup = landMode ? advPopupLand : advPopupPor;
		if (advPopup != null )
		{
			// A cached popup gets a fresh key interceptor bound to the current listener, because
			// the listener may have been replaced since the popup was built.
			advPopup.setInterface_OnSendKey(new ThaiKeyboardViewNew.OnKeyboardKeyPressed_InterceptEmoji(context, this.keyActionListener)) ;
			advPopup.performGotoPage_FastScroll(popupPageNo) ;
		}
		else
		{
			ThaiKeyboardViewNew.OnKeyboardKeyPressed_InterceptEmoji inner = new ThaiKeyboardViewNew.OnKeyboardKeyPressed_InterceptEmoji(context, this.keyActionListener);
			S9420_ViewKb_Simple_Scrollable.List_ViewForRecycler_Spannable rvLeft = new S9420_ViewKb_Simple_Scrollable.List_ViewForRecycler_Spannable(5);
			
			// Theme Consideration
			int cBG_upper ;
			int cDivider ;
			Drawable default_Drawable ;
			float default_WidthDivider ;
			int default_ColorBorder ;
			int default_CornerRadius ;
			int[] colorInfo ;
			//
			final int kbSkinModeSetting = getKBSkin_Mode() ;
			// Picks the popup colours: flat uses the wallpaper colour throughout, night uses fixed
			// near-black and grey values, and every other mode takes the key background and corner
			// radius from the main view.
			switch (kbSkinModeSetting)
			{
				case ThaiKeyboardViewNew_R510.xModeKbSkin_Flat : {
					colorInfo = getListColors(true) ;
					final int kbLayoutColor = getColorWallPaper(xModeKbSkin_Flat) ;
					final int[] bgColors = new int[] { kbLayoutColor, kbLayoutColor, kbLayoutColor } ;
					final GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, bgColors) ;
					cDivider = getColorDivider() ;
					default_ColorBorder = kbLayoutColor ;
					default_Drawable = gd ;
					default_CornerRadius = 0 ;
					default_WidthDivider = 1.0f;
					// Background THIS POPUP
					cBG_upper = kbLayoutColor ;
				} break ;
				case ThaiKeyboardViewNew_R510.xModeKbSkin_Night : {
					// In night mode the colours are fixed constants and do not depend on the main
					// view's skin.
					colorInfo = new int[]{ 0xFFCACACA, 0x888888, 0xFFD8C700 } ;
					default_Drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xFF020202, 0xFF020202, 0xFF020202 } ) ;
					// Background THIS POPUP
					cBG_upper = 0xFF020202 ;
					default_ColorBorder = 0xFF020202 ;
					default_CornerRadius = 0 ;
					default_WidthDivider = 1.0f ;
					cDivider = 0xFF777777 ;
				} break ;
				default : {
					colorInfo = getListColors(true) ;
					cBG_upper = getColorWallPaper(xModeKbSkin_Normal) ;
					default_Drawable = getKeyBackground().getDrawable(true);
					default_CornerRadius = getCornerRadiusKey() ;
					default_ColorBorder = android.R.attr.cacheColorHint ;
					default_WidthDivider = 0 ;
					cDivider = 0 ;
				} break ;
			}

			// In split-middle mode the time, date and key views are created with that flag set,
			// which the other views do not get.
			final boolean splitMiddle = getModeKbSplitter_current() == 2 ;
			List<Interface_ViewKb_Simple> rvTop = new ArrayList<>() ;
			S9420_View_MyTime_WithInterface timeView = new S9420_View_MyTime_WithInterface(context, splitMiddle, 0.96f, inner, 0.8f) ;
			rvTop.add(timeView) ;
			S9420_View_MyDate_WithInterface dateView = new S9420_View_MyDate_WithInterface(context, splitMiddle, 0.96f, inner, 0.8f) ;
			rvTop.add(dateView) ;

			// CREATE SIMPLE VIEW LEFT
			S9420_View_MyKeyAdv_WithInterface svmkaa = CodeVariant.getVariantRepo().getViewAtMyKeyAdvWithInterface(context, splitMiddle, 0.96f, inner, 0.8f) ;
			rvLeft.add(svmkaa);
			// NAVIGATION PAGE
			rvLeft.add( new S9420_ViewKb_Simple_Scrollable.ViewKb_LockKeyWidthRatio_WithInterface(context, R.xml.popup_xadv1_navigation, 0.96f, inner, 0.8f, true) ) ; 
			// SYMBOL PAGE
			rvLeft.add( new S9420_ViewKb_Simple_Scrollable.ViewKb_LockKeyWidthRatio_WithInterface(context,
					landMode ? R.xml.popup_xadv2_symbol_land : R.xml.popup_xadv2_symbol_por,
					0.96f, inner, 0.8f, true)) ;
			// NUMBERIC PAGE
			rvLeft.add( new S9420_ViewKb_Simple_Scrollable.ViewKb_LockKeyWidthRatio_WithInterface(context, R.xml.popup_xadv3_numeric, 0.96f, inner, 0.8f, true)) ;
			// The emoji page is added only when at least one emoji is available.
			if ( FontRenderProperty_WithPersistence.zUtils_GetCountEmojiAvailable_AfterGenerated(context) != 0 )
			{
				rvLeft.add( S9420_ViewKb_Simple_Scrollable.S9420_ViewKb_Simple_ListKeyCode_WithInterface.newInstance_Emoji(context, null, 60, -1.0f, 5, 0.96f, inner));
			}
			// The frame takes the scrollable pages from rvLeft, the top views from rvTop and two
			// bar layouts; the layout parameters repeat the theme values worked out above.
			advPopup = ViewAdvPopupFrame.newInstance(context, 0.96f,
					R.xml.popup_xadv0_bar1_5rows,
					new S9420_ViewKb_Simple_Scrollable(context, rvLeft, inner,
							cBG_upper, colorInfo, default_Drawable,  default_ColorBorder, default_CornerRadius, default_WidthDivider, cDivider),
					rvTop,
					R.xml.popup_xadv0_bar2_5rows, inner,
					0.8f, cBG_upper, colorInfo, default_Drawable,  default_ColorBorder, default_CornerRadius, default_WidthDivider, cDivider
					) ;
			// The first page is set only at build time; reuse goes through
			// performGotoPage_FastScroll instead.
			advPopup.setPage_Starting(popupPageNo) ;
			// LISTEN VISIBILITY EVENT
			advPopup.addOnPopupWindowVisibilityChanged(dateView);
			advPopup.addOnPopupWindowVisibilityChanged(timeView);
			advPopup.addOnPopupWindowVisibilityChanged(svmkaa);
			// The cache slot follows the same orientation flag that selected the cached popup
			// above.
			if ( landMode ) {
				this.advPopupLand = advPopup ;
			} else {
				this.advPopupPor = advPopup ;
			}
		}

		//===SHOWING PROCESS
		final PopupWindow popup = this.getPopupWindow();
		// The shared window takes this frame as its content, replacing whatever the voice popup
		// left there.
		popup.setContentView(advPopup);
		
		final float floatingContainerWidth_Max = this.getWidth() ;
		final float floatingContainerHeight_Max = this.getHeight() ;
		//
		final int popupWidth = (int)(floatingContainerWidth_Max * 0.98f);
		int popupHeight = (int)(floatingContainerHeight_Max * 0.95f);
		final float widthPopup = popupWidth ;
		final int preferedHeight = (int)(widthPopup / (landMode ? 9 : 8) / 0.8f * 4.0f) ;
		if ( popupHeight > preferedHeight ) {
			popupHeight = preferedHeight ;
		}
		popup.setWidth(popupWidth);
		popup.setHeight(popupHeight);
		
		// VIEW LOCATION IN WINDOW
		this.getLocationInWindow(this.locationInWindow);

		// Center of KB
		final int popupX = (int)((floatingContainerWidth_Max - widthPopup) * 0.5f);
		final int popupY = (int)((floatingContainerHeight_Max - popupHeight) * 0.5f);
		// The popup is centred in the row and then shifted by the row's window position; with the
		// example above, x = (1000 - 980) / 2 = 10.
		popup.showAtLocation(this, Gravity.NO_GRAVITY, popupX + this.locationInWindow[0], popupY + this.locationInWindow[1]);
		// The visibility notice is sent after showAtLocation, so the time and date views only
		// learn they are visible once the popup is actually up.
		notifyPopupVisible(popup);
		this.invalidate();

		// Open and close both play the same tone and vibration, each gated by its own global
		// setting.
		if (ThaiKeyboard_9420.PREFS_KBSound)
		{
			ThaiKeyboard_9420.toneGenerator.startTone(24);
		}
		if (ThaiKeyboard_9420.vibrationEnabled)
		{
			ThaiKeyboard_9420.vibrator.vibrate(ThaiKeyboard_9420.PREFS_Vibration.longValue());
		}
		// EVENT LISTENER VISIBILITY ================
		PopupWindow.OnDismissListener oLs = new PopupWindow.OnDismissListener() {
			@Override
			public final void onDismiss() {
				View contView = popup.getContentView();
				if ( contView instanceof ViewAdvPopupFrame)
				{
					((ViewAdvPopupFrame)contView).onPopupWindowVisibilityChanged(false);
				}
				if (ThaiKeyboard_9420.PREFS_KBSound)
				{
					ThaiKeyboard_9420.toneGenerator.startTone(24);
				}
				if (ThaiKeyboard_9420.vibrationEnabled)
				{
					ThaiKeyboard_9420.vibrator.vibrate(ThaiKeyboard_9420.PREFS_Vibration.longValue());
				}
				popup.setOnDismissListener(null) ;
			}
		};
		// The listener sends the hidden notice, repeats the feedback and then unregisters itself,
		// because the same window is reused for other content.
		popup.setOnDismissListener(oLs);
		return true;
	}

	/**
	 * Always rebuilds the setting state through onPerform_PrepareModeSetting, even when the flag
	 * does not change, so paddings and hot spots match the current child widths. It invalidates
	 * only on a real change and returns the resulting flag.
	 */
	private boolean setSplitterSettingMode(boolean modeOn) {
		boolean isInvalidate = false ;
		if ( splitterSettingShowing != modeOn ) {
			splitterSettingShowing = modeOn ;
			isInvalidate = true ;
		}
		onPerform_PrepareModeSetting(splitterSettingShowing) ;
		if ( isInvalidate ) {
			this.invalidateChildren() ;
		}
		return splitterSettingShowing ;
	}
	private View createLeftSplitter(Context context, int width, View removeBG) {
		// Negative widths count as zero; a zero-width left bar is a plain empty View, so the child
		// index layout stays the same.
		width = (width < 0) ? 0 : width ;
		View v = null ;
		LinearLayout.LayoutParams params = null ;
		if ( width == 0 ) {
			v = new View(context) ;
		} else {
			S9420_ViewKb_Simple vkv;
			if (removeBG != null && removeBG instanceof S9420_ViewKb_Simple)
			{
				vkv = (S9420_ViewKb_Simple)removeBG ;
				v = vkv ;
				// A reused bar only gets its existing layout params widened or narrowed; new
				// LayoutParams are attached only when there are none to reuse.
				params = (LinearLayout.LayoutParams)vkv.getLayoutParams() ;
				if ( params != null ) {
					params.width = width ;
				}
			} else {
				vkv = S9420_ViewKb_Simple.newInstance(context, R.xml.d_splitter1_bar0_left, 1.0f, new SendKeyHandler(), true, DimenX.dimen_GetSize1mm(context) * 6);
				v = vkv ;
			}
			vkv.setPaddingV(0) ;
			vkv.setPaddingH(0) ;
			final int kbSkinMode = getKBSkin_Mode() ;
			final int cBG_1 = getColorWallPaper(kbSkinMode);
			int[] colorInfo = {cBG_1, cBG_1, cBG_1} ;
			final GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colorInfo) ;
			// Night mode uses fixed light-grey text; otherwise the text colour is the inverse of
			// the wallpaper.
			int[] colorText = { (kbSkinMode == xModeKbSkin_Night) ? 0xFFCACACA : Utilz.colorInverted(cBG_1) } ;
			vkv.setColorBackgroundKb(cBG_1);
			vkv.setKeyBackground(gd) ;
			vkv.setColorBorderKey(0) ;
            vkv.setStyleKeyCornor(0) ;
			vkv.setTextColor(colorText);
			vkv.setUsePersistence(false);
		}
		// This also covers a reused bar whose layout params were null.
		if ( params  == null )
		{
			v.setLayoutParams(new LinearLayout.LayoutParams ( width, LinearLayout.LayoutParams.MATCH_PARENT )) ;
		}
		this.simpleViews[0] = v ;
		return v ;
	}
	/**
	 * Returns the middle view for split-middle mode, or null when the width is 0. The view is
	 * picked by a size class, and the previous view passed in is kept only while the class stays
	 * the same. Passing null for the previous view resets the class memory, which forces a new
	 * view.
	 */
	private View createMiddleSplitter(boolean firstLayout, Context context, int width, View removeBG) {
		width = (width < 0) ? 0 : width ;
		View v = null ;
		if ( width == 0 ) {
			v = null ;
			lastSplitterMode = -1 ;
		} else {
			if ( removeBG == null ) {
				lastSplitterMode = -1 ;
			} 
			// Size class: 0 while the height is unknown or the width is under 7 mm; 1 under 0.6
			// times the height; 2 under 1.35 times the height; 3 otherwise. With height 500 and 16
			// px per mm: width 100 gives 0, 250 gives 1, 400 gives 2 and 700 gives 3.
			int lastMode = lastSplitterMode ;
			int curMode ;
			if ( this.getHeight() != 0 )
			{
				float fWidth = width ;
				if ( ! (fWidth < DimenX.dimen_GetSize1mm(this.getContext()) * 7.0f) )
				{
					float height = this.getHeight() ;
					if (fWidth < 0.6f * height)
					{
						curMode = 1;
					}
					else if (fWidth < height * 1.35f)
					{
						curMode = 2;
					}
					else
					{
						curMode = 3;
					}
				}
				else
				{
					curMode = 0 ;
				}
			}
			else
			{
				curMode = 0 ;
			}
			boolean sameMode = lastMode == curMode ;
			// The first layout after construction or clearCached always builds a new view, even
			// when the class has not changed.
			if ( firstLayout && this.firstLayoutPending)
			{
				this.firstLayoutPending = false ;
				sameMode = false ;
			}
			if ( sameMode ) {
				v = removeBG ;
			} else {
				final int kbSkinMode = getKBSkin_Mode() ;
				int cBG_1 ;
				int cTH ;
				if ( kbSkinMode == xModeKbSkin_Night ) {
					cBG_1 = 0xFF020202 ;
					cTH = 0xFFCACACA ;
				} else {
					cBG_1 = getColorWallPaper(kbSkinMode) ;
					cTH = Utilz.colorInverted(cBG_1) ;
				}
				int[] colorText = {cTH};
				int[] cArrs = {cBG_1, cBG_1, cBG_1} ;
				GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, cArrs);
				S9420_ViewKb_Simple vkb ;
				
				// Class 0 is a narrow bar from the d_splitter2_bar0_middle layout with a red key
				// border.
				if (curMode == 0)
				{
					vkb = S9420_ViewKb_Simple.newInstance(context, R.xml.d_splitter2_bar0_middle, 1.0f, new SendKeyHandler(), true, DimenX.dimen_GetSize1mm(context) * 6) ;
					v = vkb ;
					vkb.setPaddingV(0);
					vkb.setPaddingH(0);
					vkb.setColorBackgroundKb(0);
					vkb.setKeyBackground(gd);
					vkb.setColorBorderKey(Color.RED);
					vkb.setStyleKeyCornor(0);
					vkb.setTextColor(colorText);
					vkb.setUsePersistence(false);
				}
				else if ( curMode != 1 )
				{
					boolean compact ;
					int cBgFrame ;
					int cBD ;
					float wRatio ;
					if (curMode != 2 && curMode != 3)
					{
						compact = false ;
						cBgFrame = 0 ;
						cBD = 0x09888888 ;
						wRatio = 1.0f ;
					}
					else
					{
						// Classes 2 and 3 get a compact frame on a near-black background with a
						// green border and a 0.85 width ratio; the text becomes dark or light by
						// comparing the low 24 bits of the background's grayscale value with
						// 0x800000.
						colorText[0] = ((Utilz.colorToGrayScaled(0xFF010101) & 0xFFFFFF) > 0x800000) ? 0xFF202020 : 0xFFDDDDDD ;
						gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xFF010101, 0xFF010101, 0xFF010101});
						compact = true ;
						cBgFrame = 0xFF010101 ;
						cBD = 0xFF00FF00 ;
						wRatio = 0.85f;
					}
					v = createMiddleFrame(compact, cBgFrame, colorText, gd, cBD, wRatio) ;
				}
				else
				{
					// Class 1 is a bar from the d_splitter2_bar1_middle layout with grey dividers.
					vkb = S9420_ViewKb_Simple.newInstance(context, R.xml.d_splitter2_bar1_middle, 1.0f, new SendKeyHandler(), true, DimenX.dimen_GetSize1mm(context) * 6) ;
					v = vkb ;
					vkb.setPaddingV(0);
					vkb.setPaddingH(0);
					vkb.setColorBackgroundKb(0);
					vkb.setKeyBackground(gd);
					vkb.setColorBorderKey(0);
					vkb.setStyleKeyCornor(0);
					vkb.setTextColor(colorText);
					vkb.setWidthDivider(1.0f);
					vkb.setColorDivider(0xFF777777);
					vkb.setUsePersistence(false);
				}
				this.simpleViews[0] = v ;
			}
			// The class is recorded even when the old view is kept, so the next call compares
			// against it.
			lastSplitterMode = curMode ;
		}
		if ( v !=null) {
			v.setLayoutParams(new LinearLayout.LayoutParams ( width, LinearLayout.LayoutParams.MATCH_PARENT )) ;
			if ( this.getHeight() > 0 ) {
				// A view that has no size yet is measured at once to the exact width and row
				// height, so it has dimensions before the next layout pass.
				boolean doForceLayout = v.getMeasuredWidth() == 0  || v.getMeasuredHeight() == 0 ;
				if ( doForceLayout ) {
					v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(this.getHeight(), View.MeasureSpec.EXACTLY));
				}
			}
		}
		return v ;
	}
	/**
	 * Builds the middle frame of split-middle mode. The compact form has no time, date, key,
	 * navigation, symbol or numeric pages and uses bar layout 0; the full form adds all six pages.
	 * In both forms the emoji page is added only when emoji are available.
	 */
	private ViewMiddleFrame createMiddleFrame(boolean compact, int colorBackground, int[] colorText, Drawable keyBackground, int colorBorder, float widthRatio) {
		Context context = this.getContext() ;
		ThaiKeyboardViewNew.OnKeyboardKeyPressed_InterceptEmoji inner = new ThaiKeyboardViewNew.OnKeyboardKeyPressed_InterceptEmoji(context, this.keyActionListener);
		S9420_ViewKb_Simple_Scrollable.List_ViewForRecycler_Spannable rvPages = new S9420_ViewKb_Simple_Scrollable.List_ViewForRecycler_Spannable(5);
		S9420_ViewKb_Simple_Scrollable.ViewKb_LockKeyWidthRatio_WithInterface navigationView ;
		int xmlBar ;
		S9420_View_MyKeyAdv_WithInterface keyAdvView ;
		S9420_View_MyTime_WithInterface timeView ;
		S9420_View_MyDate_WithInterface dateView ;
		if ( compact ) {
			keyAdvView = null ;
			timeView = null ;
			dateView = null ;
			navigationView = null ;
			xmlBar = 0 ;
		} else {
			final boolean splitMiddle = getModeKbSplitter_current() == 2 ;
			timeView = new S9420_View_MyTime_WithInterface(context, splitMiddle, widthRatio, inner, 0.8f) ;
			rvPages.add(timeView) ;
			dateView = new S9420_View_MyDate_WithInterface(context, splitMiddle, widthRatio, inner, 0.8f) ;
			rvPages.add(dateView) ;
			keyAdvView = CodeVariant.getVariantRepo().getViewAtMyKeyAdvWithInterface(context, splitMiddle, widthRatio, inner, 0.8f) ;
			rvPages.add(keyAdvView) ;
			navigationView = new S9420_ViewKb_Simple_Scrollable.ViewKb_LockKeyWidthRatio_WithInterface(context, R.xml.popup_xadv1_navigation, widthRatio, inner, 0.8f, true) ;
			rvPages.add(navigationView) ;
			// The symbol page always uses the landscape symbol layout here, whatever the
			// orientation.
			rvPages.add(new S9420_ViewKb_Simple_Scrollable.ViewKb_LockKeyWidthRatio_WithInterface(context, R.xml.popup_xadv2_symbol_land, widthRatio, inner, 0.8f, true)) ;
			rvPages.add(new S9420_ViewKb_Simple_Scrollable.ViewKb_LockKeyWidthRatio_WithInterface(context, R.xml.popup_xadv3_numeric, widthRatio, inner, 0.8f, true)) ;
			xmlBar = R.xml.popup_xadv0_bar1_5rows ;
		}
		if ( FontRenderProperty_WithPersistence.zUtils_GetCountEmojiAvailable_AfterGenerated(context) != 0 )
		{
			rvPages.add( S9420_ViewKb_Simple_Scrollable.S9420_ViewKb_Simple_ListKeyCode_WithInterface.newInstance_Emoji(context, null, 60, 0.8f, 6, widthRatio, inner));
		}
		S9420_ViewKb_Simple_Scrollable scrollable = new S9420_ViewKb_Simple_Scrollable(context, rvPages, inner, colorBackground, colorText, keyBackground, colorBorder, 0, 0.0f, 0xFF777777) ;
		if ( navigationView != null ) {
			// The navigation page renders lazily through the scrollable that holds it.
			navigationView.setUseRenderingLazy(true, scrollable) ;
		}
		ViewMiddleFrame frame = ViewMiddleFrame.newInstance(context, widthRatio, xmlBar, scrollable, 0, inner, 0.8f, colorBackground, colorText, keyBackground, colorBorder, 0, 2.0f, 0.0f, 0xFF777777) ;
		// The frame always opens on page 0 and fills the width its LinearLayout slot gives it.
		frame.setPage_Starting(0) ;
		frame.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)) ;
		frame.addOnPopupWindowVisibilityChanged(dateView) ;
		frame.addOnPopupWindowVisibilityChanged(timeView) ;
		frame.addOnPopupWindowVisibilityChanged(keyAdvView) ;
		return frame ;
	}
	/**
	 * Mirror of createLeftSplitter using the right-bar layout; the result is stored in the same
	 * slot 0 of simpleViews.
	 */
	private View createRightSplitter(Context context, int width, View removeBG) {
		width = (width < 0) ? 0 : width ;
		View v = null ;
		LinearLayout.LayoutParams params = null ;
		if ( width == 0 ) {
			v = new View(context) ;
		} else {
			S9420_ViewKb_Simple vkv;
			if (removeBG != null && removeBG instanceof S9420_ViewKb_Simple)
			{
				vkv = (S9420_ViewKb_Simple)removeBG ;
				v = vkv ;
				params = (LinearLayout.LayoutParams)vkv.getLayoutParams() ;
				if ( params != null ) {
					params.width = width ;
				}
			} else {
				vkv = S9420_ViewKb_Simple.newInstance(context, R.xml.d_splitter1_bar0_right, 1.0f, new SendKeyHandler(), true, DimenX.dimen_GetSize1mm(context) * 6);
				v = vkv ;
			}
			
			final int cBG_1 = getColorWallPaper(getKBSkin_Mode()) ;
			int[] colorInfo = {cBG_1, cBG_1, cBG_1} ;
			final GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colorInfo) ;
			int[] colorText = { (getKBSkin_Mode() == xModeKbSkin_Night) ? 0xFFCACACA : Utilz.colorInverted(cBG_1) } ;
			vkv.setColorBackgroundKb(cBG_1);
			vkv.setKeyBackground(gd) ;
			vkv.setColorBorderKey(0) ;
            vkv.setStyleKeyCornor(0) ;
			vkv.setTextColor(colorText);
			vkv.setUsePersistence(false);
		}
		if ( params == null )
		{
			v.setLayoutParams(new LinearLayout.LayoutParams ( width, LinearLayout.LayoutParams.MATCH_PARENT )) ;
		}
		simpleViews[0] = v ;
		return v ;
	}
	private void clearSimpleViews() {
		Arrays.fill(this.simpleViews, null) ;
	}
	/**
	 * Returns the row to the single full-screen view. In mode 1 it removes child 2 before child 0,
	 * because removing index 0 first would shift the right bar to index 1. In mode 2 it replaces
	 * all children with kbAll[0]. It returns false in mode 0 and changes nothing then.
	 */
	private boolean restoreFullScreenKeyboard() {
		final int lastModeSplitter = getModeKbSplitter_current() ;
		boolean restored = true ;
		if ( lastModeSplitter == 1 ) {
			final int cChildCount = this.getChildCount() ;
			if ( cChildCount >= 3 ) {
				this.removeViewAt(2) ;
			}
			if ( cChildCount >= 2 ) {
				this.removeViewAt(0) ;
			}
		} else if ( lastModeSplitter == 2 ) {
			this.removeAllViews() ;
			this.addView((View)this.getArrayViewKbR5_All()[0]) ;
		} else {
			restored = false ;
		}
		if ( restored ) {
			// The restored view is cleared and reloaded with the remembered orientation and
			// layout, loses any long-press interceptor, and sets the row background to its
			// wallpaper.
			final int layoutNo = getKbLayoutNo_Current() ;
			Interface_ThaiKeyboardR5 kbFull = getViewKb_Main_ForFullScreen() ;
			kbFull.clearCached() ;
			kbFull.setKeyboard(kbInPortrait, layoutNo) ;
			((ThaiKeyboardViewNew)kbFull).setOnIntercept_OnLongPress(null) ;
			setBackgroundColor(kbFull.getColorWallPaper(getKBSkin_Mode())) ;
		}
		return restored ;
	}
	private void invalidateChildren() {
		final int cChildCount = this.getChildCount() ;
		for (int i = 0; i < cChildCount; i++) {
			this.getChildAt(i).invalidate() ;
		}
		this.invalidate() ;
	}
	/**
	 * One child means mode 0; a keyboard view as child 0 means mode 2; anything else, including no
	 * children at all, means mode 1.
	 */
	public int getModeKbSplitter_current() {
		if (this.getChildCount() == 1) {
			return 0 ;
		}
		View v0 = this.getChildAt(0) ;
		if ( v0 != null && ( v0 instanceof Interface_ThaiKeyboardR5)) {
			return 2 ;
		}
		return 1 ;
	}
	public boolean isModeKbSplitter_FullScreen() {
		return this.getChildCount() == 1 ;
	}

	/**
	 * Turning the mode off drops the mask, the paddings and the hot spots. Turning it on builds a
	 * blurred grey mask and takes the paddings from child 0 when there are at least two children
	 * and from child 2 when there are at least three. In mode 2, child 0 is a keyboard half, so
	 * its full width becomes the left padding. It then arms the first-lift guard and builds the
	 * hot spots.
	 */
	protected void onPerform_PrepareModeSetting(boolean oTo1_offTo0) {
		ThaiKeyboardViewNew_SurfaceResize_SizeWay sw ;
		if ( ! oTo1_offTo0 )
		{
			sw = null ;
			maskPaint = null ;
			this.mPaddingSettingSplitter_Left = 0 ;
			this.mPaddingSettingSplitter_Right = 0 ;
		}
		else
		{
			maskPaint = new Paint();
			maskPaint.setMaskFilter(new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL));
			maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
			maskPaint.setColor(0xCC888888);
			maskPaint.setDither(true);
			maskPaint.setAntiAlias(true);
			maskPaint.setFilterBitmap(true);
			maskPaint.setStyle(Paint.Style.FILL);

			//
			final int cChildCount = this.getChildCount();
			this.mPaddingSettingSplitter_Left = 0 ;
			this.mPaddingSettingSplitter_Right = 0 ;
			if ( cChildCount != 1 ) {
				if ( cChildCount > 2 ) {
					View view = this.getChildAt(2);
					if ( view != null ) {
						this.mPaddingSettingSplitter_Right = view.getWidth();
					}
				}
				if ( cChildCount > 1 ) {
					View view = this.getChildAt(0);
					if ( view != null ) {
						this.mPaddingSettingSplitter_Left = view.getWidth();
					}
				}
			}
			this.mHasNotPerformFirstActionUp = true ;
			sw =  getHotSpotAll(mPaddingSettingSplitter_Left, mPaddingSettingSplitter_Right);
		}
		sizeWay = sw ;
	}
	/**
	 * Called by ActionListenerDelegate for every key from the keyboard views. It handles the same
	 * three splitter codes as SendKeyHandler, forwards everything else to the outer listener and
	 * returns true whenever a listener is set, so the delegate's own forwarding only runs when
	 * none is.
	 */
	public boolean onProcess_OnSendKey(int keyCode, int[] keyCodes, boolean isKeyRepeating) {
		if ( keyCode == ThaiKeyboard.SOFT_KEYCODE_KBSplitter_Off ) {
			resetSplitterLayout() ;
			this.keyActionListener.onFeedback(false);
			return true ;
		} else if ( keyCode == ThaiKeyboard.SOFT_KEYCODE_KBSplitter_On ) {
			perform_CommandX(xCommand_SetToSizeLastSplitted, 0, 0) ;
			this.keyActionListener.onFeedback(false);
			return true ;
		} else if ( keyCode == ThaiKeyboard.SOFT_KEYCODE_KBSplitter_Setting ) {
			setSplitterSettingMode(true) ;
			this.keyActionListener.onFeedback(false);
			return true ;
		} else if (keyActionListener == null)
		{
			return false;
		} else {
			this.keyActionListener.onKey(keyCode, keyCodes, isKeyRepeating);
			return true;
		}
	}
	/**
	 * Needs maskPaint and sizeWay, which exist only after setting mode has been prepared; the mask
	 * covers the whole row and the handles are drawn over it.
	 */
	protected void perform_SettingSplitter_ForOnDraw(Canvas canvas) {
		// PAINT MASK
		canvas.drawRect(0, 0, this.getWidth(), this.getHeight(), this.maskPaint);
		// PAINT EXTENDED
		sizeWay.draw(canvas, mPaddingSettingSplitter_Left, mPaddingSettingSplitter_Right);
	}

	/**
	 * Insets the rectangle by the stroke width on every side so the stroke stays inside the
	 * bounds; for left 0, width 100 and stroke 4, it spans 4 to 96.
	 */
	public static final void zUtils_DrawRect(Canvas canvas, int left, int top, int width, int height, Paint paint) {
		final int stroke = (int)paint.getStrokeWidth() ;
		canvas.drawRect(left + stroke, top + stroke, left + width - stroke, top + height - stroke, paint) ;
	}

	/**
	 * Children are drawn first, then the dim layer if any popup is up, then the setting overlay on
	 * top of everything.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// With no popup, the show flag is armed; if a popup has just closed, the children are
		// invalidated once so the dim layer disappears.
		if ( ! mainKeyboardView.isPopupKBShowing() && ! isSplitterPopupShowing() ) {
			needRedrawAfterShow = true ;
			if ( needRedrawAfterHide ) {
				needRedrawAfterHide = false ;
				this.invalidateChildren() ;
			}
		} else {
			// Dim the keyboard while a popup is showing
			canvas.drawRect(0, 0, this.getWidth(), this.getHeight(), dimPaint);
			needRedrawAfterHide = true ;
			// On the first frame after a popup appears, one more invalidate is requested so the
			// dimmed state is redrawn; the flag then stops further loops.
			if ( needRedrawAfterShow ) {
				this.invalidate() ;
				canvas.drawRect(0, 0, this.getWidth(), this.getHeight(), dimPaint);
				needRedrawAfterShow = false ;
			}
		}
		if ( splitterSettingShowing ) {
			perform_SettingSplitter_ForOnDraw(canvas) ;
		}
	}
	
	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	/**
	 * Builds the hot-spot helper for the mode this device width allows. Side-way gets the room
	 * left after the minimum keyboard width, but never less than 10; for example, a width of 1080
	 * with a 720 minimum gives 360. Split middle gets a maximum per side of (width - minimum
	 * middle) / 2; for example, (1080 - 200) / 2 = 440.
	 */
	protected ThaiKeyboardViewNew_SurfaceResize_SizeWay getHotSpotAll(int sizeLeftFrame, int sizeRightFrame) {
		if ( onEvaluateToUse_ModeSplitter() == 0 ) {
			int cMeasuredWidth = getWidth() - getWidthKbAllowed_Min();
			if (cMeasuredWidth <= 0) {
				cMeasuredWidth = 10 ;
			}
			return new ThaiKeyboardViewNew_SurfaceResize_SizeWay(ThaiKeyboardViewNew_R510.this, sizeLeftFrame, sizeRightFrame, cMeasuredWidth) ;
		}
		int xLayoutCenterMin = getWidthMiddle_Min() ;
		int xSplitSize_Max = (getWidth() - xLayoutCenterMin) / 2 ;
		int cMeasuredWidth = getWidthKbAllowed_SplitMiddle_Min() ;
		return new ThaiKeyboardViewNew_SurfaceResize_SizeWay.ThaiKeyboardViewNew_SurfaceResize_SplitMiddle(ThaiKeyboardViewNew_R510.this, sizeLeftFrame, sizeRightFrame, xSplitSize_Max, cMeasuredWidth) ;
	}
	/**
	 * Only in setting mode are touches taken from the children; otherwise the keyboards receive
	 * them normally.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean consumeEvent = false ;
		if (splitterSettingShowing) {
			consumeEvent = this.onPerform_ProcessingOnTouch_SplitterSetting(event) ;
		}
		return consumeEvent ;
	}
	/**
	 * Plays feedback on a down or pointer-up event and always returns true, so this view keeps the
	 * touch stream it receives.
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		//
		int action = event.getAction();
		if ( (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_UP) && this.keyActionListener != null ) {
			this.keyActionListener.onFeedback(false);
		}
		this.performClick() ;
		return onPerform_ProcessingOnTouch_SplitterSetting(event) ;
	}
	@Override
	public boolean performClick() {
		super.performClick() ;
		return true ;
	}
	/**
	 * Consumes every event. It ignores everything until the first ACTION_UP after setting mode
	 * opens, then ignores touches for 350 ms (an up at t = 1000 accepts from t = 1350). It then
	 * rejects gestures with more pointers than the helper supports and passes the event to the hot
	 * spot under the touch, if there is one.
	 */
	protected boolean onPerform_ProcessingOnTouch_SplitterSetting(MotionEvent me) {
		int action = me.getAction() ;
		if ( this.mHasNotPerformFirstActionUp ) {
			if ( action == MotionEvent.ACTION_UP ) {
				mHasNotPerformFirstActionUp = false ;
				mTimeStartAcceptingAction = System.currentTimeMillis() + 350 ;
			}
			return true ;
		}
		if ( System.currentTimeMillis() < mTimeStartAcceptingAction ) {
			// Fast Consumer
			return true ;
		} 
		/////
		final int pointerIndex = me.getActionIndex() ;
		int x = (int) me.getX(pointerIndex) ;
		int y = (int) me.getY(pointerIndex) ;
		if (sizeWay != null)
		{
			final int cMaxPointer = sizeWay.getCountMaxForTouchEvent() ;
			if ( me.getPointerCount() > cMaxPointer ) {
				return true ;
			}
			ThaiKeyboardViewNew_SurfaceResize_SizeWay.HotSpotArea hotSpot = sizeWay.getHotSpot(x, y) ;
			if ( hotSpot == null ) {
				return true ;
			}
			hotSpot.onPerform_ProcessingOnTouch(me) ;
		}
		return true ;
	}
	
	// X_Command --------------------------
	public void perform_CommandX(int xCommand, int leftWidth, int rightWidth) {
		// The shared meta state is cleared before every command, so a layout change never carries
		// a pending shift or similar state into the new views.
		this.metaState.clearAll();

		switch (xCommand)
		{
			case xCommand_CancelSetting :
			{
				this.setSplitterSettingMode(false);
				break;
			}

			case xCommand_FullScreen :
			{
				setSplitterSettingMode(false);
				applySplitterWidthsForMode(false, 0, 0, true);
				break;
			}

			case xCommand_SetTo_SplitSideWay :
			{
				setSplitterSettingMode(false);
				applySplitterWidths(false, 0, leftWidth, rightWidth, true);
				break;
			}

			case xCommand_SetTo_SplitMiddle :
			{
				setSplitterSettingMode(false);
				applySplitterWidths(false, 1, leftWidth, rightWidth, true);
				break;
			}

			case xCommand_RestoreToModeLast :
			case xCommand_SetToSizeLastSplitted :
			{
				setSplitterSettingMode(false);
				// The last-split command reads the Sp1 key, which holds the last non-zero width;
				// restore-to-last reads Sp0, which may be 0 and so may mean full screen.
				final boolean useLastSplitted = xCommand == xCommand_SetToSizeLastSplitted ;
				final int cPrefMode[]		= {0};
				Context context = this.getContext() ;
				final SharedPreferences xSharePref = context.getSharedPreferences("9420Splitter", 0) ;
				String keyReferPrefix = splitterPrefKey(context, useLastSplitted);
				// The mode always comes from the Sp0 key's mode entry, whichever width key is
				// read.
				cPrefMode[0] = xSharePref.getInt(splitterPrefKey(context, false) + "_mode", 0) ;
				int width = xSharePref.getInt(keyReferPrefix, 0);
				int left ;
				int right ;
				// Mode 0 (side-way) decodes the signed width into a single side.
				if ( cPrefMode[0] == 0 ) {
					// Negative width stores the left splitter, positive the right one
					if ( width < 0 ) {
						left = -width ;
						right = 0 ;
					} else if ( width > 0 ) {
						left = 0 ;
						right = width ;
					} else {
						left = 0 ;
						right = 0 ;
					}
				} else {
					// Mode 1 (split middle) stores -left with both halves equal, so -300 becomes
					// left = right = 300; a stored zero or positive width gives 0 and 0, which
					// applySplitterWidths turns into full screen.
					if ( width < 0 ) {
						left = -width ;
						right = left ;
					} else {
						left = 0 ;
						right = 0 ;
					}
				}
				// Applying with save on writes the decoded width and mode back, so a restore also
				// refreshes the stored values.
				applySplitterWidths(false, cPrefMode[0], left, right, true);
				break;
			}

			// Unknown command codes behave like full screen.
			default :
			{
				setSplitterSettingMode(false);
				applySplitterWidthsForMode(false, 0, 0, true);
				break;
			}
		}
		// Every command ends with one feedback call when a listener is set.
		if (keyActionListener != null)
		{
			keyActionListener.onFeedback(false);
		}
	}
	/**
	 * Forwards the reload flag to every registered view; when the flag is true, the current
	 * splitter widths are re-applied without saving.
	 */
	@Override
	public void setKeyboardForceFullReload(boolean b) {
		Interface_ThaiKeyboardR5[] kbs = this.getArrayViewKbR5_All();
		for (int i = 0; i < kbs.length; i++) {
			kbs[i].setKeyboardForceFullReload(b) ;
		}
		if ( b ) {
			this.refreshSplitterWidths(false);
		}
	}
	@Override
	public boolean isModeKbSplitterSetting_Showing() {
		return this.splitterSettingShowing ;
	}
	/**
	 * Returns 1 (split middle) when the current device width qualifies for it and 0 (side-way)
	 * otherwise; it is used whenever no mode is given explicitly.
	 */
	protected int onEvaluateToUse_ModeSplitter() {
		//
		final Context context = this.getContext();
		return (ThaiKeyboard.zUitls_EvalueToUseSplitMiddle(context, DimenX.dimen_GetDeviceWidthInPixel_Current(context))) ? 1 : 0;
	}
	/**
	 * Reads the current side widths and re-applies them under the currently allowed mode without
	 * saving. Side-way reads the layout params width, the requested bar width; split middle reads
	 * the real view width of each keyboard half. If both are zero, nothing is rebuilt.
	 */
	private void refreshSplitterWidths(boolean justInflate) {
		if ( ! isModeKbSplitter_FullScreen() ) {
			boolean setMiddle = ( getModeKbSplitter_current() == 2 );
			int childCount = this.getChildCount() ;
			int old_leftWidth = 0 ;
			int old_rightWidth = 0 ;
			if ( childCount >= 3 ) {
				View v2 = this.getChildAt(2) ;
				if ( v2 != null ) {
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)v2.getLayoutParams() ;
					if ( ! setMiddle && params != null ) {
						old_rightWidth = params.width ;
					} else {
						old_rightWidth = v2.getWidth() ;
					}
				}
			}
			if ( childCount > 0 ) {
				View v0 = this.getChildAt(0) ;
				if ( v0 != null ) {
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)v0.getLayoutParams() ;
					if ( ! setMiddle && params != null ) {
						old_leftWidth = params.width ;
					} else {
						old_leftWidth = v0.getWidth() ;
					}
				}
			}
			if ( old_leftWidth <= 0 && old_rightWidth <= 0 ) {
				this.lastSplitWidth = 0 ;
				return ;
			}
			applySplitterWidthsForMode(justInflate, old_leftWidth, old_rightWidth, false) ;
		}
	}
	
	/**
	 * Same as applySplitterWidths, but the mode comes from onEvaluateToUse_ModeSplitter.
	 */
	private void applySplitterWidthsForMode(boolean justInflate, int leftWidth, int rightWidth, boolean saveToStore) {
		applySplitterWidths(justInflate, onEvaluateToUse_ModeSplitter(), leftWidth, rightWidth, saveToStore);
	}
	/**
	 * Rebuilds the children for the requested mode. Mode 0 treats left and right as splitter-bar
	 * widths around one keyboard; mode 1 treats them as keyboard-half widths around a middle view.
	 * Either way it may fall back to full screen, saves the result when asked and always ends with
	 * a background update and a lazy width check, which needs the listener to be set.
	 */
	private void applySplitterWidths(boolean justInflate, int requestMode, int leftWidth, int rightWidth , boolean saveToStore) {
		if ( requestMode == 0 ) {
			leftWidth = (leftWidth < 0) ? 0 : leftWidth ;
			rightWidth = (rightWidth < 0) ? 0 : rightWidth ;
			// Each bar is capped at the device width minus the minimum keyboard width. With 1080
			// and 720 the cap is 360, so a left width of 500 becomes 360 and the right drops to 0.
			// The right check runs second, so if both sides are too wide, the right side wins.
			final int cWidthSurface = DimenX.dimen_GetDeviceWidthInPixel_Current(getContext()) - getWidthKbAllowed_Min() ;
			if (leftWidth > cWidthSurface) {
				leftWidth = cWidthSurface;
				rightWidth = 0;
			}
			if (rightWidth > cWidthSurface) {
				rightWidth = cWidthSurface;
				leftWidth = 0;
			}
			//
			final int lastModeSplitter = (getModeKbSplitter_current()) ;
			// Cleared when nothing was restored, so a request for full screen while already full
			// screen skips the relayout.
			boolean toout = true ;
			mainKeyboardView = (ThaiKeyboardViewNew)this.getArrayViewKbR5_All()[0] ;
			//
			if ( leftWidth == 0 && rightWidth == 0 ) {
				// FULL SCREEN -- RESTORE NEED
				if (lastModeSplitter > 0 && this.restoreFullScreenKeyboard()) {
					this.clearSimpleViews() ;
				} else {
					toout = false ;
				}
				rightWidth = 0 ;
			} else {
				Context context = this.getContext() ;
				
				// Already in side-way mode: the existing bars are offered for reuse, except after
				// first inflation or a skin change, where the reuse candidate is set to null so
				// new bars are built.
				if ( lastModeSplitter != 0 && lastModeSplitter != 2 ) {
					this.getChildAt(0) ;
					View childAt0 ;
					if (justInflate && this.firstLayoutPending)
					{
						this.firstLayoutPending = false ;
						childAt0 = null ;
					} else {
						childAt0 = this.getChildAt(0) ;
					}
					if ( resetChild0Pending) {
						resetChild0Pending = false ;
						childAt0 = null ;
					}
					View tmpLf = this.createLeftSplitter(context, leftWidth, childAt0) ;
					// A child is replaced only when its create method returned a different view,
					// which keeps reused bars in place.
					if ( childAt0 != tmpLf ) {
						this.removeViewAt(0) ;
						this.addView(tmpLf, 0) ;
					}
					
					if ( this.getChildCount() >= 3 ) {
						View childAt2 ;
						if ( resetChild2Pending ) {
							resetChild2Pending = false ;
							childAt2 = null ;
						} else {
							childAt2 = this.getChildAt(2) ;
						}
						View tmpRt = this.createRightSplitter(context, rightWidth, childAt2);
						if ( childAt2 != tmpRt ) {
							this.removeViewAt(2) ;
							this.addView(tmpRt) ;
						}
					} else {
						this.addView(this.createRightSplitter(context, rightWidth, null)) ;
					}
				} else {
					// Coming from full screen or split middle: split middle is first reduced to
					// the full-screen view, then fresh bars are added at both ends.
					if ( lastModeSplitter == 2 ) {
						this.removeAllViews() ;
						this.addView((View)this.getArrayViewKbR5_All()[0]) ;
					}
					this.addView(this.createLeftSplitter(context, leftWidth, null) , 0) ;
					this.addView(this.createRightSplitter(context, rightWidth, null)) ;
				}
				// A negative stored width stands for the left splitter
				if ( leftWidth > 0 ) {
					rightWidth = -leftWidth ;
				}
			}
			// The saved value is one signed width with mode 0: left 200 saves -200, right 150
			// saves 150, and when both are non-zero only the left is kept.
			if (saveToStore) {
				saveSplitterPrefs(getContext(), rightWidth, 0) ;
			}
			
			if ( toout ) { 
				requestLayout() ;
				this.invalidateChildren() ;
			}
			// Long-press popups are only used by the split halves, so the full-screen view has its
			// interceptor cleared.
			this.mainKeyboardView.setOnIntercept_OnLongPress(null);
		} else {
			final int cWdith = DimenX.dimen_GetDeviceWidthInPixel_Current(getContext()) ;
			if (cWdith != 0) {
				// Czeck value
				final int cMinOfOK = getWidthKbAllowed_SplitMiddle_Min() ;
				// A half that is non-zero but narrower than the minimum half width raises both
				// halves to that minimum.
				if ((leftWidth > 0 &&  leftWidth < cMinOfOK) || (rightWidth > 0 && rightWidth < cMinOfOK)) {
					leftWidth = cMinOfOK ;
					rightWidth = leftWidth ;
				}
				// BOTH SIDES SAME WIDTH IN MIDDLE MODE
				if (leftWidth != rightWidth) {
					// Both halves always take the left width, so the middle is the device width
					// minus twice the left width.
					rightWidth = leftWidth ;
				}
				final int middleValue = cWdith - leftWidth - rightWidth ;
				
				// Falls back to full screen when both halves are zero or the middle gap is below
				// the minimum. With a 1080 device, halves of 400 leave 280, which is kept; halves
				// of 530 leave 20, which is below 32 and returns to full screen.
				boolean sizeBellowOfMinimum = (leftWidth == 0 && rightWidth == 0) || (middleValue < this.minSplitMiddleWidth) ;
				final int lastModeSplitter = (getModeKbSplitter_current()) ;
				boolean toRelayout ;
				int widthToSave ;
				if ( sizeBellowOfMinimum ) {
					// FULL SCREEN -- RESTORE NEED
					if (lastModeSplitter > 0 &&  this.restoreFullScreenKeyboard()) {
						this.clearSimpleViews() ;
						this.getArrayViewKbR5_All() ;
						toRelayout = true ;
					} else {
						toRelayout = false ;
					}
					// After the fallback, the full-screen view becomes main again and takes the
					// remembered night flag.
					this.mainKeyboardView = (ThaiKeyboardViewNew)this.getArrayViewKbR5_All()[0] ;
					this.mainKeyboardView.setKBSkin_NightMode(kbNightMode) ;
					widthToSave = 0 ;
				} else {
					// Entering split middle from another mode: all children are replaced by the
					// left half, a new middle view and the right half. Both halves load the
					// remembered layout and skin and share one long-press handler, and the build
					// time and middle width are recorded.
					if (lastModeSplitter <= 1 ) {
						this.removeAllViews() ;
						this.clearSimpleViews() ;
						Interface_ThaiKeyboardR5 kbVLeft = this.getArrayViewKbR5_All()[1] ;
						kbVLeft.setKeyboard(kbInPortrait, kbLayoutNo) ;
						kbVLeft.setKBSkin_NightMode(kbNightMode) ;
						final AdvLongPressHandler listener = new AdvLongPressHandler(this);
						ThaiKeyboardViewNew tkvn = (ThaiKeyboardViewNew)kbVLeft;
						tkvn.setOnIntercept_OnLongPress(listener);
						this.addView((View)kbVLeft) ;
						this.mainKeyboardView = tkvn ;

						this.addView(this.createMiddleSplitter(false, this.getContext(), middleValue, null)) ;
						Interface_ThaiKeyboardR5 kbVRight = this.getArrayViewKbR5_All()[2] ;
						kbVRight.setKeyboard(kbInPortrait, kbLayoutNo) ;
						kbVRight.setKBSkin_NightMode(kbNightMode) ;
						((ThaiKeyboardViewNew)kbVRight).setOnIntercept_OnLongPress(listener);
						this.addView((View)kbVRight) ;
						// Register Time
						this.splitterSetTime = System.currentTimeMillis() ;
						this.splitMiddleWidth = middleValue;
					} else {
						View ov = null ;
						// Already in split middle: only the middle child is rebuilt or reused; a
						// pending skin reset passes null so a new view is built.
						if ( resetChild1Pending ) {
							resetChild1Pending = false ;
						} else {
							ov = this.getChildAt(1) ;
						}
						View v = this.createMiddleSplitter(justInflate, this.getContext(), middleValue, ov ) ;
						if ( ov != v ) {
							v.getLayoutParams() ;
							this.removeViewAt(1) ;
							this.addView(v, 1);
						}
						this.mainKeyboardView = (ThaiKeyboardViewNew)this.getArrayViewKbR5_All()[1] ;
					}
					// Split middle saves -left with mode 1, matching the decoding in
					// perform_CommandX.
					widthToSave = -leftWidth ;
					toRelayout = true ;
				}
				if (saveToStore) {
					saveSplitterPrefs(this.getContext(), widthToSave, 1) ;
				}
				// Children and the row are marked for layout so the new widths take effect on the
				// next pass.
				if ( toRelayout ) {
					int chCount = this.getChildCount() ;
					for (int i = 0; i < chCount; i++) {
						this.getChildAt(i).forceLayout() ;
					}
					this.forceLayout() ;
				}
			}
		}
		// Every path, including the no-op ones, refreshes the background and asks the listener for
		// a lazy width check.
		this.setBackgroundColor(this.getColorWallPaper(this.getKBSkin_Mode()));
		this.keyActionListener.onCheckKbWidht_Lazy();
	}
	/**
	 * True when this row's own popup or any active keyboard's popup is up.
	 */
	@Override
	public boolean isPopupKBShowing() {
		Interface_ThaiKeyboardR5[] allKb = this.getArrayViewKbR5_Active() ;
		boolean showing = this.isSplitterPopupShowing() ;
		for (int i = 0; i < allKb.length; i++) {
			showing = (showing || allKb[i].isPopupKBShowing()) ;
		}
		return showing ;
	}
	
	@Override
	public int getColorBorderKey() {
		return this.getViewKb_Main().getColorBorderKey();
	}

	/**
	 * Removes persistence from both cached advanced popups and drops them, so they are rebuilt on
	 * next use, then passes the request to every registered view, skipping empty slots.
	 */
	@Override
	public void clearAdvPopupPersistence(int... forceRedicratePopupADV) {
		if ( advPopupPor != null ) {
			this.advPopupPor.removePersistence_All(forceRedicratePopupADV) ;
			advPopupPor = null ;
		}
		if ( advPopupLand != null ) {
			this.advPopupLand.removePersistence_All(forceRedicratePopupADV) ;
			advPopupLand = null ;
		}

		Interface_ThaiKeyboardR5[] arsC = this.getArrayViewKbR5_All() ;
		for (int i = 0; i < arsC.length; i++) {
			if ( arsC[i] == null ) {
				continue ;
			}
			arsC[i].clearAdvPopupPersistence(forceRedicratePopupADV) ;
		}

	}
	@Override
	public void clearAdvPopupWholeViewCache() {
		Interface_ThaiKeyboardR5[] arsC = this.getArrayViewKbR5_All() ;
		for (int i = 0; i < arsC.length; i++) {
			arsC[i].clearAdvPopupWholeViewCache();
		}
	}
	/**
	 * Drops the cached popups but keeps the voice text, so a rebuilt voice popup can show it
	 * again. It also marks the next layout as a first layout, so the splitter views are rebuilt.
	 */
	@Override
	public void clearCached() {
		advPopupPor = null ;
		advPopupLand = null ;
		if ( voicePopupPor != null ) {
			voiceTextPor = voicePopupPor.getText() ;
		}
		voicePopupPor = null ;
		if ( voicePopupLand != null ) {
			voiceTextLand = voicePopupLand.getText() ;
		}
		voicePopupLand = null ;
		Interface_ThaiKeyboardR5[] arsC = this.getArrayViewKbR5_All() ;
		for (int i = 0; i < arsC.length; i++) {
			arsC[i].clearCached();
		}
		lastSplitWidth = 0 ;
		firstLayoutPending = true ;
	}
	@Override
	public DrawableBuildable getKeyBackground() {
		return this.getViewKb_Main().getKeyBackground();
	}
	@Override
	public int getColorDivider() {
		ThaiKeyboardViewNew tkv = (ThaiKeyboardViewNew)this.getViewKb_Main() ;
		if ( tkv == null )
		{
			// Falls back to a fixed translucent grey when there is no main view.
			return 0x77888888 ;
		}
		return tkv.getColorDivider();
	}
	
	@Override
	public int[] getListColors(boolean nativeOrder) {
		return this.getViewKb_Main().getListColors(nativeOrder) ;
	}
	@Override
	public int getCornerRadiusKey() {
		return this.getViewKb_Main().getCornerRadiusKey() ;
	}
	@Override
	public void checkDimenKeyboard() {
	}
	@Override
	public int getIndexToKeyPopupAdv(int referOfBarOne) {
		return ((ThaiKeyboardViewNew)getViewKb_Main()).getIndexToKeyPopupAdv(referOfBarOne) ;
	}
	@Override
	public boolean IsDrawKeyIconInBlack() {
		return this.getViewKb_Main().IsDrawKeyIconInBlack();
	}

	@Override
	public void setLongPressFromShortCut(boolean lpShortCut) {
		this.getViewKb_Main().setLongPressFromShortCut(lpShortCut) ;
	}

	/* EVENT POPUP */
	private boolean handleLongPressCode(int longPressCode_Splitter0_EventXAdv1) {
		// Maps popup codes to actions: 0, 1 and 2 open advanced pages 3, 2 and 1; 4 opens page 4;
		// 3 opens the voice popup; any other code returns false.
		boolean handled = true;
		switch (longPressCode_Splitter0_EventXAdv1)
		{
			case 0: {
				showAdvPopupPage(3);
				break;
			}

			case 1: {
				showAdvPopupPage(2);
				break;
			}

			case 2: {
				showAdvPopupPage(1);
				break;
			}

			case 4: {
				showAdvPopupPage(4);
				break;
			}

			// Voice input
			case 3: {
				// Voice popup: chosen per orientation and seeded with the text saved from the last
				// dismiss for that orientation, then shown in the shared window.
				boolean lands = ThaiKeyboard_9420.IsInLandscapeMode;
				ViewAdvPopupFrame_Voice vv = (lands) ? voicePopupLand : voicePopupPor;
				int kbSkinColorMode = getKBSkin_Mode() ;
				final ViewAdvPopupFrame_Voice advPopupVoice = ThaiKeyboardViewNew.getView_AdvPopup_Voice(getContext(), kbSkinColorMode, vv, this.keyActionListener);

				String lastContent = lands ? this.voiceTextLand : this.voiceTextPor;
				if (lastContent != null)
				{
					advPopupVoice.setText(lastContent, false);
					advPopupVoice.setPosition(-1, false);
					advPopupVoice.setText("", true);
				}
				final PopupWindow popup = this.getPopupWindow();
				popup.setContentView(advPopupVoice);
				// The dismiss listener keeps the popup's text for the next show in the same
				// orientation.
				PopupWindow.OnDismissListener onDismissListener = new VoicePopupDismissListener(lands, advPopupVoice, popup);

				popup.setOnDismissListener(onDismissListener);
				final float floatingContainerWidth_Max = this.getWidth();
				final float floatingContainerHeight_Max = this.getHeight();
				final int popupWidth = (int)(floatingContainerWidth_Max * 0.98f);
				final int amHeight = (int)(floatingContainerHeight_Max * 0.95f);
				final float widthAllowance = popupWidth;
				// Same sizing as the advanced popup: 98% of the width, and the smaller of 95% of
				// the height and width / (9 or 8) / 0.8 * 4.
				int popupHeight = (int)(widthAllowance / (lands ? 9 : 8) / 0.8f * 4.0f);
				if (amHeight <= popupHeight)
				{
					popupHeight = amHeight;
				}
				popup.setWidth(popupWidth);
				popup.setHeight(popupHeight);

				// VIEW LOCATION IN WINDOW
				this.getLocationInWindow(this.locationInWindow);

				final int popupX = (int)((floatingContainerWidth_Max - widthAllowance) * 0.5f);
				final int popupY = (int)((floatingContainerHeight_Max - popupHeight) * 0.5f);
				popup.showAtLocation(this, Gravity.NO_GRAVITY, popupX + this.locationInWindow[0], popupY + this.locationInWindow[1]);
				// SHOW
				this.invalidate();
				if (ThaiKeyboard_9420.PREFS_KBSound)
				{
					ThaiKeyboard_9420.toneGenerator.startTone(24);
				}
				if (ThaiKeyboard_9420.vibrationEnabled)
				{
					ThaiKeyboard_9420.vibrator.vibrate(ThaiKeyboard_9420.PREFS_Vibration.longValue());
				}

				break;

			}

			default:
				handled = false;
				break;
		}
		return handled;
	}
	private Interface_ThaiKeyboardR5 getViewKb_Main() {
		return mainKeyboardView ;
	}
	/**
	 * Modes 0 and 1 answer with the full-screen view only; mode 2 answers with both halves.
	 */
	private Interface_ThaiKeyboardR5[] getArrayViewKbR5_Active() {
		final int cModeCur = getModeKbSplitter_current() ;
		switch (cModeCur) {
			case 0 :
				return this.kbActivePrimary ;
			case 1 :
				return this.kbActivePrimary ;
		}
		return this.kbActiveSplit ;
	}
	private View[] getArrayViewKbSimple() {
		return this.simpleViews ;
	}
	/**
	 * Creates the popup window on first use and then keeps returning the same one.
	 */
	private PopupWindow getPopupWindow() {
		return (this.splitterPopup = splitterPopup == null ? new PopupWindow(getContext()) : splitterPopup) ;
	}
	/**
	 * Created on first request and then cached.
	 */
	protected FontRenderProperty getRenderProperty() {
		if ( mRenderProperty == null ) {
			mRenderProperty = new FontRenderProperty_WithPersistence(getContext()) ;
		}
		return mRenderProperty ;
	}
	protected int getWidthKbAllowed_Min() {
		return ThaiKeyboard.getWidthKbSplitterSideWayAllowed_Min(getContext()) ;
	}
	protected int getWidthKbAllowed_SplitMiddle_Min() {
		return ThaiKeyboard.getWidthKbSplitterMiddleAllowed_Min(getContext()) ;
	}
	protected int getWidthMiddle_Min() {
		return ThaiKeyboard.getWidthMiddle_Min(getContext()) ;
	}
	@Override
	public void showPreviewMessage(String messageForPreviewBubble) {
		this.getViewKb_Main().showPreviewMessage(messageForPreviewBubble);
	}
	@Override
	public void showPreviewMessage(String messageForPreviewBubble, long soundTimeAllowance) {
		this.getViewKb_Main().showPreviewMessage(messageForPreviewBubble, soundTimeAllowance);
	}
	/**
	 * In split middle the popup is shown by this row, and the analytics event is posted only when
	 * a popup code was handled; otherwise the main view shows its own popup.
	 */
	@Override
	public boolean showPopupAdv(int typeXAdvPopup) {
		if ( getModeKbSplitter_current() == 2 && handleLongPressCode(typeXAdvPopup) ) {
			analytics.postEventGotoPopupAdv(analytics.convertTypeXAdvPopupToPopupNameIndex(typeXAdvPopup)) ;
			return true ;
		}
		return this.getViewKb_Main().showPopupAdv(typeXAdvPopup) ;
	}
	@Override
	public int getKBSkin_Mode() {
		return this.getViewKb_Main().getKBSkin_Mode() ;
	}
	
	/**
	 * On a real change, all three children are flagged for rebuilding; the split layout is then
	 * re-applied from the stored preferences so the splitters get the new colours, and caches are
	 * cleared after a split-middle rebuild. The views after index 0 are updated first, so the
	 * returned result is the main active view's.
	 */
	@Override
	public boolean setKBSkin_NightMode(boolean kbNightMode_CompareAgain) {
		boolean skinDiffer = false ;
		if ( kbNightMode != kbNightMode_CompareAgain ) {
			kbNightMode = kbNightMode_CompareAgain ;
			this.resetChild0Pending = true ;
			this.resetChild2Pending = true ;
			this.resetChild1Pending = true ;
			skinDiffer = true ;
		}
		Interface_ThaiKeyboardR5[] kb = this.getArrayViewKbR5_Active() ;
		for (int i = 1; i < kb.length; i++) {
			kb[i].setKBSkin_NightMode(kbNightMode_CompareAgain) ;
		}
		boolean result = kb[0].setKBSkin_NightMode(kbNightMode_CompareAgain) ;
		if ( skinDiffer ) {
			int lastModeSplitter = (getModeKbSplitter_current()) ;
			if ( lastModeSplitter != 0 ) {
				perform_CommandX(ThaiKeyboardViewNew_R510.xCommand_RestoreToModeLast, 0, 0) ;
			}
			if ( lastModeSplitter == 2 ) {
				this.clearCached();
			}
			this.setBackgroundColor(this.getColorWallPaper(this.getKBSkin_Mode())) ;
		}
		return result ;
	}
	/**
	 * Falls back to red when there is no main view.
	 */
	@Override
	public int getColorWallPaper(int kbSkinMode) {
		ThaiKeyboardViewNew tkv = (ThaiKeyboardViewNew)this.getViewKb_Main() ;
		if ( tkv == null )
		{
			return Color.RED ;
		}
		return tkv.getColorWallPaper(kbSkinMode);
	}
	@Override
	public void setServiceSwipeTuningOn(boolean tuningOn) {
		Interface_ThaiKeyboardR5[] allKb = this.getArrayViewKbR5_All() ;
		for (int i = 0; i < allKb.length; i++) {
			allKb[i].setServiceSwipeTuningOn(tuningOn);
		}
	}
	@Override
	public void setPreviewEnabled(boolean previewEnabled) {
		Interface_ThaiKeyboardR5[] allKb = this.getArrayViewKbR5_All() ;
		for (int i = 0; i < allKb.length; i++) {
			allKb[i].setPreviewEnabled(previewEnabled);
		}
	}
	@Override
	public void loadKBPreferences() {
		Interface_ThaiKeyboardR5[] allKb = this.getArrayViewKbR5_All() ;
		for (int i = 0; i < allKb.length; i++) {
			allKb[i].loadKBPreferences();
		}
	}
	/**
	 * This overload does not update the remembered layout number; only the boolean one does.
	 */
	@Override
	public ThaiKeyboard setKeyboard(ThaiKeyboard keyboard, int layoutNo) {
		Interface_ThaiKeyboardR5[] kb = this.getArrayViewKbR5_Active() ;
		for (int i = 1; i < kb.length; i++) {
			kb[i].setKeyboard(keyboard, layoutNo) ;
		}
		return kb[0].setKeyboard(keyboard, layoutNo) ;
	}
	/**
	 * Records the orientation and layout, then applies them to the active views, index 0 last, so
	 * its result is returned.
	 */
	@Override
	public ThaiKeyboard setKeyboard(boolean inPortrait, int layoutNo) {
		this.kbLayoutNo = layoutNo ;
		this.kbInPortrait = inPortrait ;
		Interface_ThaiKeyboardR5[] kb = this.getArrayViewKbR5_Active() ;
		for (int i = 1; i < kb.length; i++) {
			kb[i].setKeyboard(inPortrait, layoutNo) ;
		}
		return kb[0].setKeyboard(inPortrait, layoutNo) ;
	}
	/**
	 * Mode 1 applies only from full screen and restores the last non-zero split; mode 0 applies
	 * only from a split and goes back to full screen; any other value restores the last stored
	 * mode.
	 */
	@Override
	public void setModeKbSplitter(int modeSplitter) {
		int xCommand ;
		if ( modeSplitter == 1 ) {
			if ( ! isModeKbSplitter_FullScreen() ) {
				return ;
			}
			xCommand = xCommand_SetToSizeLastSplitted ;
		} else {
			if ( modeSplitter != 0 ) {
				perform_CommandX(xCommand_RestoreToModeLast, 0, 0) ;
				return ;
			}
			if ( isModeKbSplitter_FullScreen() ) {
				return ;
			}
			xCommand = xCommand_FullScreen ;
		}
		perform_CommandX(xCommand, 0, 0) ;
	}
	@Override
	public void setModeKbSplitterSetting_Cancel() {
		perform_CommandX(xCommand_CancelSetting, 0, 0) ;
	}
	/**
	 * Clears persistence of any splitter bars that still exist, then of the main view.
	 */
	@Override
	public void removePersistence_All() {
		for (int i = 0; i < simpleViews.length; i++) {
			View v = simpleViews[i] ;
			if ( v != null && v instanceof S9420_ViewKb_Simple ) {
				((S9420_ViewKb_Simple)v).removePersistence_All() ;
			}
		}
		this.getViewKb_Main().removePersistence_All() ;
	}

	@Override
	public int getKbLayoutNo_Current() {
		return kbLayoutNo ;
	}
	/**
	 * Dismisses this row's popup first, then asks each active keyboard to close its own.
	 */
	@Override
	public void popupKBClosing() {
		this.popupKBClosing_internal();
		Interface_ThaiKeyboardR5[] kb = this.getArrayViewKbR5_Active() ;
		for (int i = 0; i < kb.length; i++) {
			kb[i].popupKBClosing() ;
		}
	}
	public void popupKBClosing_internal() {
		if ( this.splitterPopup != null ) {
			if (this.splitterPopup.isShowing()) {
				this.splitterPopup.dismiss();
				this.invalidate() ;
			}
		}
	}
	@Override
	public void closing() {
		Interface_ThaiKeyboardR5[] kb = this.getArrayViewKbR5_All() ;
		for (int i = 0; i < kb.length; i++) {
			kb[i].closing() ;
		}
	}
	private Interface_ThaiKeyboardR5[] getArrayViewKbR5_All() {
		return this.kbAll ;
	}
	/**
	 * Meta queries over the active views return true if any view reports the flag;
	 * meta_IsAutoCapsAllowed instead needs every view to allow it.
	 */
	@Override
	public boolean meta_IsShiftOn() {
		Interface_ThaiKeyboardR5[] kb = this.getArrayViewKbR5_Active() ;
		boolean isOn = false ;
		for (int i = 0; i < kb.length; i++) {
			isOn = ( isOn || kb[i].meta_IsShiftOn() ) ;
		}
		return isOn ;
	}
	
	/**
	 * Setters go only to the main view, because every view shares one meta state object.
	 */
	@Override
	public int meta_SetShiftOn(boolean isShiftOn, boolean setStickyOnce, boolean willTrackStickyTwice) {
		return this.getViewKb_Main().meta_SetShiftOn(isShiftOn, setStickyOnce, willTrackStickyTwice) ;
	}
	
	@Override
	public int meta_SetPhoneOn(boolean flag) {
		return this.getViewKb_Main().meta_SetPhoneOn(flag) ;
	}
	
	@Override
	public int meta_SetSymOn(boolean isSymOn, boolean willTrackStickyTwice) {
		return this.getViewKb_Main().meta_SetSymOn(isSymOn, willTrackStickyTwice) ;
	}
	
	@Override
	public int meta_SetCapsLockOff() {
		return this.getViewKb_Main().meta_SetCapsLockOff() ;
	}
	@Override
	public int meta_SetToLock_CapsLock(boolean setLock) {
		return this.getViewKb_Main().meta_SetToLock_CapsLock(setLock) ;
	}
	@Override
	public int meta_SetToLock_Shift_Depred(boolean setLock) {
		return this.getViewKb_Main().meta_SetToLock_Shift_Depred(setLock) ;
	}
	@Override
	public int meta_setToLockState_Shift_ViaForceLock(boolean setLock) {
		return this.getViewKb_Main().meta_setToLockState_Shift_ViaForceLock(setLock) ;
	}
	@Override
	public int meta_SetAutoCapsOn(boolean isAutoCapOn) {
		return this.getViewKb_Main().meta_SetAutoCapsOn(isAutoCapOn) ;
	}
	@Override
	public boolean meta_IsCapsLockOn() {
		Interface_ThaiKeyboardR5[] kb = this.getArrayViewKbR5_Active() ;
		boolean isOn = false ;
		for (int i = 0; i < kb.length; i++) {
			isOn = ( isOn || kb[i].meta_IsCapsLockOn() ) ;
		}
		return isOn ;
	}
	@Override
	public boolean meta_IsSymOn() {
		Interface_ThaiKeyboardR5[] kb = this.getArrayViewKbR5_Active() ;
		boolean isOn = false ;
		for (int i = 0; i < kb.length; i++) {
			isOn = ( isOn || kb[i].meta_IsSymOn() ) ;
		}
		return isOn ;
	}
	@Override
	public boolean meta_IsThaiOn() {
		Interface_ThaiKeyboardR5[] kb = this.getArrayViewKbR5_Active() ;
		boolean isOn = false ;
		for (int i = 0; i < kb.length; i++) {
			isOn = ( isOn || kb[i].meta_IsThaiOn() ) ;
		}
		return isOn ;
	}
	@Override
	public boolean meta_IsCapsLockLocked() {
		Interface_ThaiKeyboardR5[] kb = this.getArrayViewKbR5_Active() ;
		boolean isOn = false ;
		for (int i = 0; i < kb.length; i++) {
			isOn = ( isOn || kb[i].meta_IsCapsLockLocked() ) ;
		}
		return isOn ;
	}
	@Override
	public boolean meta_IsPhoneOn() {
		Interface_ThaiKeyboardR5[] kb = this.getArrayViewKbR5_Active() ;
		boolean isOn = false ;
		for (int i = 0; i < kb.length; i++) {
			isOn = ( isOn || kb[i].meta_IsPhoneOn() ) ;
		}
		return isOn ;
	}
	@Override
	public boolean meta_IsAutoCapsOn() {
		Interface_ThaiKeyboardR5[] kb = this.getArrayViewKbR5_Active() ;
		boolean isOn = false ;
		for (int i = 0; i < kb.length; i++) {
			isOn = ( isOn || kb[i].meta_IsAutoCapsOn() ) ;
		}
		return isOn ;
	}
	@Override
	public boolean meta_IsAutoCapsAllowed() {
		Interface_ThaiKeyboardR5[] kb = this.getArrayViewKbR5_Active() ;
		boolean isOn = true ;
		for (int i = 0; i < kb.length; i++) {
			isOn = ( isOn && kb[i].meta_IsAutoCapsAllowed() ) ;
		}
		return isOn ;
	}
	@Override
	public boolean meta_HasStickyLockStateOn() {
		return this.getViewKb_Main().meta_HasStickyLockStateOn() ;
	}
	@Override
	public int meta_GetCurrentMetaState() {
		return this.getViewKb_Main().meta_GetCurrentMetaState() ;
	}
	@Override
	public void meta_updateMetaStateTrigger(int p3) {
		this.getViewKb_Main().meta_updateMetaStateTrigger(p3);
	}
	@Override
	public int meta_setMeta_ToOnStateWithStickyOnceForce_Shift(boolean isWillForceLock, boolean isStickyToONOnce) {
		return this.getViewKb_Main().meta_setMeta_ToOnStateWithStickyOnceForce_Shift(isWillForceLock, isStickyToONOnce) ;
	}
	/**
	 * Clearing reaches every registered view, not only the active ones.
	 */
	@Override
	public void meta_updateMetaStateClearAll_NoOnKeyUp(boolean p3) {
		Interface_ThaiKeyboardR5[] kb = this.getArrayViewKbR5_All() ;
		for (int i = 0; i < kb.length; i++) {
			kb[i].meta_updateMetaStateClearAll_NoOnKeyUp(p3);
		}
	}
	@Override
	public int meta_SetThaiOn(boolean p1, boolean p2) {
		return this.getViewKb_Main().meta_SetThaiOn(p1, p2) ;
	}
	/**
	 * Pressed on each active view, index 0 last, so the main view's result is returned.
	 */
	@Override
	public int meta_PressShiftOnce(boolean isStickyTwiceLock, boolean isStickyOnce) {
		Interface_ThaiKeyboardR5[] kb = this.getArrayViewKbR5_Active() ;
		for (int i = 1; i < kb.length; i++) {
			kb[i].meta_PressShiftOnce(isStickyTwiceLock, isStickyOnce) ;
		}
		return kb[0].meta_PressShiftOnce(isStickyTwiceLock, isStickyOnce) ;
	}
	@Override
	public int meta_setPhoneSymThaiOff(boolean p3) {
		return this.getViewKb_Main().meta_setPhoneSymThaiOff(p3) ;
	}
	@Override
	public int meta_updatedInternalMETAStateStickyOnceClear() {
		Interface_ThaiKeyboardR5[] kb = this.getArrayViewKbR5_Active() ;
		for (int i = 1; i < kb.length; i++) {
			kb[i].meta_updatedInternalMETAStateStickyOnceClear() ;
		}
		return kb[0].meta_updatedInternalMETAStateStickyOnceClear() ;
	}
	@Override
	public int meta_getCurrentMetaStateLocked_CountingForceLock() {
		return this.getViewKb_Main().meta_getCurrentMetaStateLocked_CountingForceLock() ;
	}
	@Override
	public int meta_getMetaMaskStickyOnce() {
		return this.getViewKb_Main().meta_getMetaMaskStickyOnce() ;
	}
	@Override
	public int meta_getMetaMaskStickyTwiceLock() {
		return this.getViewKb_Main().meta_getMetaMaskStickyTwiceLock() ;
	}
	@Override
	public boolean meta_isShiftLocked() {
		return this.getViewKb_Main().meta_isShiftLocked() ;
	}
	@Override
	public boolean meta_isPhoneSymThaiOn() {
		Interface_ThaiKeyboardR5[] kb = this.getArrayViewKbR5_Active() ;
		boolean isOn = false ;
		for (int i = 0; i < kb.length; i++) {
			isOn = ( isOn || kb[i].meta_isPhoneSymThaiOn() ) ;
		}
		return isOn ;
	}

	/**
	 * Registered on the full-screen view and the left half, the views that can be main.
	 */
	@Override
	public void setOnSkinKbReload_ForCandidateView(ThaiKeyboardViewNew.OnSkinKbReload skinReloadForChildenister) {
		this.getViewKb_Main_ForFullScreen().setOnSkinKbReload_ForCandidateView(skinReloadForChildenister);
		this.getViewKb_Main_ForSplitMiddle().setOnSkinKbReload_ForCandidateView(skinReloadForChildenister);
	}
	private Interface_ThaiKeyboardR5 getViewKb_Main_ForFullScreen() {
		return this.getArrayViewKbR5_All()[0] ;
	}
	private Interface_ThaiKeyboardR5 getViewKb_Main_ForSplitMiddle() {
		return this.getArrayViewKbR5_All()[1] ;
	}
	

	@Override
	public void setKeyTextColor_Upper2(int strockColor) {
		Interface_ThaiKeyboardR5[] kb = this.getArrayViewKbR5_All() ;
		for (int i = 0; i < kb.length; i++) {
			kb[i].setKeyTextColor_Upper2(strockColor);
		}
	}
	@Override
	public void setKeyTextColor_Upper1(int strockColor) {
		Interface_ThaiKeyboardR5[] kb = this.getArrayViewKbR5_All() ;
		for (int i = 0; i < kb.length; i++) {
			kb[i].setKeyTextColor_Upper1(strockColor);
		}
	}
	@Override
	public int getKeyTextColor_Upper1() {
		return this.getViewKb_Main().getKeyTextColor_Upper1() ;
	}
	@Override
	public int getKeyTextColor_Main() {
		return this.getViewKb_Main().getKeyTextColor_Main() ;
	}
	@Override
	public void setModeWidth(boolean widthPortrait) {
		Interface_ThaiKeyboardR5[] kb = this.getArrayViewKbR5_All() ;
		for (int i = 0; i < kb.length; i++) {
			kb[i].setModeWidth(widthPortrait);
		}
	}

	/**
	 * Stores the listener, rebinds any existing splitter views to a new SendKeyHandler or
	 * interceptor, and gives every keyboard view a delegate, so splitter codes pressed on a
	 * keyboard are handled here before they reach the outer listener.
	 */
	@Override
	public void setOnKeyboardActionListener(ThaiKeyboardViewNew.OnKeyboardActionListener keyActionListener) {
		this.keyActionListener = keyActionListener ;
		{
			final View[] views = this.getArrayViewKbSimple();
			if (views != null)
			{
				final Interface_OnSendKey sendKey = new SendKeyHandler();
				for (int i = 0; i < views.length; i++) {
					View v = views[i] ;
					if ( v != null )
					{
						if ( v instanceof S9420_ViewKb_Simple)
						{
							((S9420_ViewKb_Simple) v).setInterface_OnSendKey(sendKey);
						}
						else if (v instanceof ViewAdvPopupFrame)
						{
							((ViewAdvPopupFrame) v).setInterface_OnSendKey(new ThaiKeyboardViewNew.OnKeyboardKeyPressed_InterceptEmoji(this.getContext(), this.keyActionListener));
						}
					}
				}
			}
		}


		ThaiKeyboardViewNew.OnKeyboardActionListener listener = new ActionListenerDelegate(keyActionListener);
		Interface_ThaiKeyboardR5[] kb = this.getArrayViewKbR5_All();
		int i = 0;
		for (; i < kb.length; i++)
		{
			kb[i].setOnKeyboardActionListener(listener);
		}
	}
	/**
	 * Only onKey is intercepted, through onProcess_OnSendKey; every other callback goes straight
	 * to the wrapped listener.
	 */
	private final class ActionListenerDelegate implements ThaiKeyboardViewNew.OnKeyboardActionListener
	{
		private final ThaiKeyboardViewNew.OnKeyboardActionListener delegate;

		public ActionListenerDelegate(ThaiKeyboardViewNew.OnKeyboardActionListener d)
		{
			this.delegate = d;
		}

		@Override
		public final void onKey(int keyCode, int[] keyCodes, boolean isKeyRepeating) {
			if ( onProcess_OnSendKey(keyCode, keyCodes, isKeyRepeating) )
			{
				return ;
			}
			this.delegate.onKey(keyCode, keyCodes, isKeyRepeating);
		}

		@Override
		public final void onKeyRepeat(int currentKeyCode, boolean isKeyRepeating)
		{
			this.delegate.onKeyRepeat(currentKeyCode, isKeyRepeating);
		}

		@Override
		public final void onKeyMultiTap(int currentKeyCode, int[] keyCodes, int xMultiTapTimes)
		{
			this.delegate.onKeyMultiTap(currentKeyCode, keyCodes, xMultiTapTimes);
		}

		@Override
		public final void onMetaStateChange(int currentKeyCode, int[] keyCodes)
		{
			this.delegate.onMetaStateChange(currentKeyCode, keyCodes);
		}

		@Override
		public final void onText(CharSequence text)
		{
			this.delegate.onText(text);
		}

		@Override
		public final void onFeedback(boolean isOnKeyDown)
		{
			this.delegate.onFeedback(isOnKeyDown);
		}

		@Override
		public final void flingRight(int[] keyCodes)
		{
			this.delegate.flingRight(keyCodes);
		}

		@Override
		public final void flingUp(int[] keyCodes)
		{
			this.delegate.flingUp(keyCodes);
		}

		@Override
		public final void flingLeft(int[] keyCodes)
		{
			this.delegate.flingLeft(keyCodes);
		}

		@Override
		public final void flingDown(int[] keyCodes)
		{
			this.delegate.flingDown(keyCodes);
		}

		@Override
		public final void onRelease(int keyCode)
		{
			this.delegate.onRelease(keyCode);
		}

		@Override
		public final void showPreviewMessage(String text, long duration)
		{
			this.delegate.showPreviewMessage(text, duration);
		}

		@Override
		public final void onPress(int keyCode)
		{
			this.delegate.onPress(keyCode);
		}

		@Override
		public final void swipeUp(int neededDistance)
		{
			this.delegate.swipeUp(neededDistance);
		}

		@Override
		public final void swipeRight(int neededDistance)
		{
			this.delegate.swipeRight(neededDistance);
		}

		@Override
		public final void swipeLeft(int neededDistance)
		{
			this.delegate.swipeLeft(neededDistance);
		}

		@Override
		public final void swipeDown(int neededDistance)
		{
			this.delegate.swipeDown(neededDistance);
		}

		@Override
		public final void onCheckKbWidht_Lazy()
		{
			this.delegate.onCheckKbWidht_Lazy();
		}

		@Override
		public final void onRequestToCancelTextSelection() {
			this.delegate.onRequestToCancelTextSelection();
		}
		@Override
		public final void onTextServiceTuningMsg(CharSequence text) {
			this.delegate.onTextServiceTuningMsg(text);
		}
	}
	/**
	 * Copies the voice text into the field for its orientation when the popup closes, then
	 * unregisters itself from the shared window.
	 */
	private final class VoicePopupDismissListener implements PopupWindow.OnDismissListener
	{
		private final boolean landscapeMode;
		private final ViewAdvPopupFrame_Voice voicePopup;
		private final PopupWindow popupWindow;
		public VoicePopupDismissListener(boolean flag, ViewAdvPopupFrame_Voice view, PopupWindow popup)
		{
			this.landscapeMode = flag;
			this.voicePopup = view;
			this.popupWindow = popup;
		}
		
		@Override
		public final void onDismiss() {
			if (this.landscapeMode)
			{
				voiceTextLand = this.voicePopup.getText();
			}
			else
			{
				voiceTextPor = this.voicePopup.getText();
			}
			this.popupWindow.setOnDismissListener(null);
		}
	}
}
