package com.gartano.android.thaikeyboard9420pro;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.inputmethodservice.Keyboard;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gartano.android.engine_r5.DrawableBuildable;
import com.gartano.android.engine_r5.DrawableBuildable_Gradient;
import com.gartano.android.engine_r5.ViewAdvPopupFrame;
import com.gartano.android.engine_r5.ViewAdvPopupFrame_Voice;
import java.util.Arrays;

public class ThaiKeyboardViewNew extends View implements View.OnClickListener, Interface_ThaiKeyboardR5 {
   private final class PopupDismissListener implements PopupWindow.OnDismissListener {
      private final boolean alternate;
      private final ViewAdvPopupFrame_Voice popupFrame;
      private final PopupWindow popupWindow;

      public PopupDismissListener(boolean altPopup, ViewAdvPopupFrame_Voice frame, PopupWindow window) {
         this.alternate = altPopup;
         this.popupFrame = frame;
         this.popupWindow = window;
      }

      @Override
      public final void onDismiss() {
         // The frame's text goes to the pending field that matches the popup it was registered
         // for.
         if(this.alternate) {
            pendingTextSecondary = this.popupFrame.getText();
         } else {
            pendingTextPrimary = this.popupFrame.getText();
         }

         // The listener unregisters itself, so it runs at most once per registration.
         this.popupWindow.setOnDismissListener(null);
      }
   }

   public static abstract interface OnKeyboardActionListener {
      public void flingDown(int[] location);
      public void flingLeft(int[] location);
      public void flingRight(int[] location);
      public void flingUp(int[] location);
      public void onCheckKbWidht_Lazy();
      public void onFeedback(boolean imageSwiped);
      public void onKey(int primaryCode, int[] keyCodes, boolean fromUI);
      public void onKeyMultiTap(int code, int[] keyCodes, int mixedCase);
      public void onKeyRepeat(int primaryCode, boolean longTap);
      public void onMetaStateChange(int delta, int[] keyCodes);
      public void onPress(int primaryCode);
      public void onRelease(int primaryCode);
      public void onRequestToCancelTextSelection();
      public void onText(CharSequence text);
      public void onTextServiceTuningMsg(CharSequence words);
      public void showPreviewMessage(String text, long duration);
      public void swipeDown(int primaryCode);
      public void swipeLeft(int primaryCode);
      public void swipeRight(int primaryCode);
      public void swipeUp(int primaryCode);
   }

   private final class KeyboardCache {
      private boolean ready = true;
      ThaiKeyboardInfo.KeyboardSpec[] specs = new ThaiKeyboardInfo.KeyboardSpec[2];
      ThaiKeyboard[] keyboards = new ThaiKeyboard[2];
      boolean enabled = true;

      private KeyboardCache() {
      }

      KeyboardCache(byte param1) {
         this();
      }

      /**
       * Only modes 0 and 2 have a slot. Callers must check for -1 before indexing specs or
       * keyboards.
       */
      static int slotIndex(int s) {
         if (s == 0) {
            return 0;
         } else if (s == 2) {
            return 1;
         } else {
            return -1;
         }
      }

      public final void clear() {
         Arrays.fill(this.specs, null);
         Arrays.fill(this.keyboards, null);
      }
   }

   private static final float[] fontHeightScales =
           new float[]{1.5F, 1.4F, 1.3F, 1.2F, 1.1F, 1.0F, 0.9F, 0.8F, 0.7F, 0.6F, 0.5F};
   private static final float[] cornerStyleOffsets =
           new float[]{-4.0F, 0.0F, 8.0F, 4.0F};

   private char lastCharB;
   private char cornerStyleSetting;

   private ThaiKeyboard keyboard;
   private boolean proximityCorrection;
   private OnKeyboardActionListener actionListener;
   private int keyPressIndex;
   private int cornerRadiusKey;
   private OnSkinKbReload primarySkinReloadListener;
   private OnSkinKbReload candidateSkinReloadListener;
   private ViewAdvPopupFrame advPopupFrameMain;
   private ViewAdvPopupFrame advPopupFrameAlt;
   private ViewAdvPopupFrame_Voice voicePopupFrame;
   private String pendingTextPrimary;
   private ViewAdvPopupFrame_Voice voicePopupFrameAlt;
   private String pendingTextSecondary;
   private int touchEventCount = 0;
   private boolean cancelRepeatOnAbort = true;
   private boolean releaseKeysOnAbort = false;
   private boolean altPopupEnabled = false;
   int keyState = 0;

   private boolean previewEnabled = true;
   private ThaiKeyboard[] keyboardCache = new ThaiKeyboard[4];
   private int defaultKeyCount = 6;
   public boolean mDrawKeyIconInBlackX = false;

   private int keyAlpha = 255;
   private int grayColor = 8947848;

   private float keyStrokeWidth = 2.0F;
   public int mKeyTextColorUpper1 = -7829368;
   public int mKeyTextColorUpper1_Flat = 16909060;

   private int defaultKeyColor = 0;

   private int keyLabelVisible = 1;
   private int backgroundColor = 0;
   private int backgroundStrokeWidth = 1;

   private int accentColor = -16711423;
   private int borderColor = -16711423;
   private int dividerColor = 2005436552;
   private boolean redrawPending = true;

   private float keyHeightRatio = 0.6F;
   Paint paint = null;
   private KeyHandler handler = new KeyHandler();
   private int activePointerCount = 0;
   private Keyboard.Key[] pressedKeys = new Keyboard.Key[10];
   private int[] pressedPointerIds = new int[10];
   private int keyCornerMode = 0;

   private int metaIndexA = -1;
   private int metaIndexB = -1;
   private int bottomRowKeyIndex = -1;
   private final int[] colorPalette;
   private int backgroundStyle;
   private int kbLayoutNo;
   private int colorBorderKeyValue;
   private PopupWindow popupWindow;
   private DrawableBuildable drawableBuilder;
   private int defaultColor;
   public int mKeyTextColorUpper2;
   private final PopupWindow previewPopup;
   private PopupWindow keyPopupWindow;
   private TextView previewTextView;
   private TKB_METAState metaState;
   private final KeyboardCache innerHelper;

   // Drops all pending key timers and previews, optionally releasing every pressed key.
   static void cancelPendingTouch(ThaiKeyboardViewNew view) {
      // Both counters are advanced on every abort, before any timer message is removed.
      view.touchEventCount++;
      ThaiKeyboard_9420.mEventTimeNo++;
      // The key repeat is stopped only when cancelRepeatOnAbort is set. Pressed keys are released
      // and redrawn only when releaseKeysOnAbort is set, which is false by default.
      if (view.cancelRepeatOnAbort) {
         view.handler.cancelRepeat();
      }
      view.handler.removeMessages(2);
      view.handler.removeMessages(3);
      view.handler.cancelPendingKeys();
      view.handler.removeMessages(30);
      view.handler.removeMessages(4);
      view.handler.removeMessages(5);
      // 4 is View.INVISIBLE.
      view.setPreviewTextVisible(4);
      view.setPreviewTextVisible(4);
      view.clearTouchFeedback();
      if (view.releaseKeysOnAbort) {
         view.releasedAllKeyPressed(true);
         view.invalidateKeys(true);
      }
   }

   @Override
   public boolean IsDrawKeyIconInBlack() {
      return this.mDrawKeyIconInBlackX;
   }

   @Override
   public void cancelLongPress() {
      this.handler.removeMessages(3);
      // -2000 means no long press is pending. cancelLongPressWithFlagCheck relies on this value.
      ThaiKeyboard_9420.mKBOnLongPress_PrimaryCode = -2000;
      ThaiKeyboard_9420.mKBOnLongPress_Count = 0;
      super.cancelLongPress();
   }

   /**
    * Skips removing message 3 and resetting the long-press flags; only the View-level cancel runs.
    */
   public void cancelLongPressForFroyo() {
      super.cancelLongPress();
   }

   public void cancelLongPressWithFlagCheck() {
      if(ThaiKeyboard_9420.mKBOnLongPress_PrimaryCode != -2000) {
         this.cancelLongPress();
      }

   }

   @Override
   public void checkDimenKeyboard() {
      // The keyboard is rebuilt only once the view has a real width and that width differs from
      // the one the keyboard was built for.
      if(this.getWidth() > 0 && this.keyboard != null && this.keyboard.getWidthRequested() != this.getWidth()) {
         ThaiKeyboard newKeyboard = this.keyboard.newCopy(this.getWidth());
         // Emptying both slots keeps a keyboard built for the previous width from being reused.
         this.innerHelper.clear();
         this.setKeyboard2(newKeyboard, this.defaultKeyCount);
      }

   }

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

   @Override
   public void clearAdvPopupWholeViewCache() {
      if (this.keyboardCache == null) {
         return;
      }

      int len = this.keyboardCache.length;

      // Unlike clearCached, this both frees each keyboard's bitmaps and empties its slot.
      for (int index = 0; index < len; index++) {
         if (this.keyboardCache[index] != null) {
            this.keyboardCache[index].freeAllBMPs();

            this.keyboardCache[index] = null;
         }
      }
   }

   @Override
   public void clearCached() {

      this.advPopupFrameMain = null;
      this.advPopupFrameAlt = null;

      // The text typed into each voice frame is saved before the frame is dropped, so it survives
      // the cache reset.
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

      // The slot keyboards release their bitmaps but stay in their slots.
      for (int index = 0; index < len; index++) {
         if (top.keyboards[index] != null) {
            top.keyboards[index].freeAllBMPs();
         }
      }
      // Reloading preferences rebuilds the skin, which the bitmaps freed above depend on.
      this.loadKBPreferences();
   }


   public void clearValueKeyPressTracking() {
      Arrays.fill(this.pressedKeys, null);
      // -1 marks an empty pointer slot. The arrays hold at most 10 pointers.
      Arrays.fill(this.pressedPointerIds, -1);
      this.keyPressIndex = 0;
      this.activePointerCount = 0;
   }

   @Override
   public void closing() {
      // Both branches do the same cleanup, except that the other one first stops the g-sensor.
      // That happens only when it is listening and neither altPopupEnabled nor gSensorSuppressed
      // is set.
      if(this.altPopupEnabled || ThaiKeyboard_9420.gSensorSuppressed || !GSensorManager.isListening()) {
         this.handler.cancelPendingMessages();
         this.handler.removeMessages(6);
         this.previewTextView.setVisibility(4);
         if(this.previewPopup != null && this.previewPopup.isShowing()) {
            this.previewPopup.dismiss();
         }

         if(this.keyPopupWindow != null && this.keyPopupWindow.isShowing()) {
            this.keyPopupWindow.dismiss();
         }

         this.popupKBClosing();
      } else {
         GSensorManager.stopListening();
         this.handler.cancelPendingMessages();
         this.handler.removeMessages(6);
         this.previewTextView.setVisibility(4);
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

   @Override
   public int getColorDivider() {
      // Background style 2 always uses its own divider colour, ignoring the skin.
      return this.backgroundStyle == 2?-8947849:this.dividerColor;
   }

   @Override
   public int getColorWallPaper(int mode) {
      // Mode 1 returns the border colour, mode 2 a fixed colour, and any other mode the accent
      // colour.
      return mode == 1?this.borderColor:(mode == 2?-16645630:this.accentColor);
   }

   @Override
   public int getCornerRadiusKey() {
      return this.cornerRadiusKey;
   }

   @Override
   public int getIndexToKeyPopupAdv(int index) {
      // 0 maps to the bottom-row key, 1 to metaIndexB and 2 to metaIndexA. Any other index returns
      // -1.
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
      // Returns null until a skin has been loaded, otherwise the result of newCopy() rather than
      // the builder itself.
      return this.drawableBuilder == null?null:this.drawableBuilder.newCopy();
   }

   @Override
   public int getKeyTextColor_Main() {
      return this.defaultColor;
   }

   @Override
   public int getKeyTextColor_Upper1() {
      return this.backgroundStyle == 1 && this.mKeyTextColorUpper1_Flat != 0x1020304 ?this.mKeyTextColorUpper1_Flat : this.mKeyTextColorUpper1;
   }

   public ThaiKeyboard getKeyboard() {
      return this.keyboard;
   }

   @Override
   public int[] getListColors(boolean cloned) {
      // With cloned false the caller gets the view's own array, and writes to it change the
      // palette the view draws with.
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

   public Bitmap getWholeViewCached() {
      if(this.keyboard == null) {
         return null;
      } else {
         // The preference letter picks a scale: 'a' gives 1.5, 'f' gives 1.0 and 'k' gives 0.5. A
         // letter past 'k' is outside the table.
         float fontScale = ThaiKeyboard_9420.IsInLandscapeMode ? ThaiKeyboardViewNew.fontHeightScales[ThaiKeyboard_9420.PREFS_FontHeightLand - 97] :
                 ThaiKeyboardViewNew.fontHeightScales[ThaiKeyboard_9420.PREFS_FontHeight - 97];
         int wallPaperColor = this.accentColor;
         // colors is the live palette rather than a copy, so slots 0 to 2 are overwritten in place
         // just before the cache is built.
         int[] colors = this.colorPalette;
         this.colorPalette[0] = this.defaultColor;
         this.colorPalette[1] = this.grayColor;
         this.colorPalette[2] = this.getKeyTextColor_Upper1();
         // drawableBuilder is assigned only by loadKBSkinColorAll, so a skin must be loaded before
         // a whole-view cache is requested.
         Drawable keyDrawable = this.drawableBuilder.getDrawable(true);
         int borderKeyColor = this.getColorBorderKey();
         int cornerRadius = this.cornerRadiusKey;
         return this.keyboard.getWholeViewCache(wallPaperColor, colors, fontScale, 0, keyDrawable, borderKeyColor, cornerRadius, 0.0F, 0);
      }
   }

   public boolean handleBack() {
      // popupWindow is dereferenced without a null check, unlike in isPopupKBShowing.
      if(this.popupWindow.isShowing()) {
         this.popupKBClosing();
         return true;
      } else {
         return false;
      }
   }

   @Override
   public void invalidate() {
      // A full invalidate marks a whole redraw as pending, and a partial one clears that mark.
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
      // This must follow setPopupKBOn above: with long tap on, the popup keyboard is forced off
      // whatever its own preference says.
      if(ThaiKeyboard_9420.PREFS_LTap_On == true) {
         this.setPopupKBOn(false);
      }

   }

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
      // For example, mDeviceSize_InchTimeTen = 85 gives (85 - 40) / 45 * 0.3 = 0.3, so the ratio
      // becomes 0.5. At 50 or below the ratio stays at 0.8.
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
      // 0x1020304 (16909060, the same value as the field initializer) marks "no flat-mode
      // override". Only skin 4 replaces it, and getKeyTextColor_Upper1 falls back to
      // mKeyTextColorUpper1 while the marker is in place.
      this.mKeyTextColorUpper1_Flat = 0x1020304;
      // Skin 'a' is handled as skin 11, so every later test for skin 11 also covers it.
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
         if(skin == 11) {
            // Skin 11 picks its upper text colour from the current background style, which this
            // method does not change.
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

      // The letter 'a' keeps the skin's own colour. Any other letter indexes mFontColorMatrixUpper
      // at letter - 'a' and overrides the skin choice.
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

      if(cornerOffset == 0.0F) {
         this.keyCornerMode = 1;
         this.cornerRadiusKey = 0;
         // The flat style starts from a taller ratio of 1.0. With 85 the adjustment is 0.2, so the
         // ratio becomes 0.8.
         float flatAdjust = (ThaiKeyboard_9420.mDeviceSize_InchTimeTen - 40) / 45 * 0.19999999F;
         if(ThaiKeyboard_9420.mDeviceSize_InchTimeTen > 50) {
            this.keyHeightRatio = 1.0F - flatAdjust;
         } else {
            this.keyHeightRatio = 1.0F;
         }

         gradient.setCornerRadius(0.0F);
      } else {
         // The parameter keyboard, not the field, supplies the key height here, so it must be
         // non-null whenever the corner style is not flat. A negative offset is used directly as
         // the radius ('a' gives 4). A positive one divides the first key height: with a height of
         // 80, 'c' (8) gives 10 and 'd' (4) gives 20.
         int cornerRadius = cornerOffset < 0.0F ? (int)(-cornerOffset) : (int)(keyboard.getFirstKeyHeight() / cornerOffset);
         this.cornerRadiusKey = cornerRadius;
         gradient.setCornerRadius((float)this.cornerRadiusKey);
      }

      DrawableBuildable keyBackground = gradient;
      // These skin branches run after the corner-style block and overwrite its radius, corner mode
      // and height ratio, so for skins 8, 9 and 10 the corner preference has no effect. Keep this
      // block after the corner block.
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

      // This block sets defaultColor for every skin, so a defaultColor assigned inside a skin
      // branch does not survive it. For skin 10 the value ends as -16711423, because that skin
      // also turns mDrawKeyIconInBlackX on.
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

      // Listeners are told only after every colour, radius and drawable is assigned, so they read
      // the finished skin.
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

   @Override
   public final boolean meta_HasStickyLockStateOn() {
      TKB_METAState state = this.metaState;
      // True when any sticky, locked or latched meta bit is set.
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
      return this.metaState.isLockedOn(1048576);
   }

   @Override
   public final boolean meta_IsCapsLockOn() {
      return TKB_METAState.hasCapsLock(this.metaState.stateFlags);
   }
}
