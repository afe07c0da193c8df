package com.gartano.android.thaikeyboard9420pro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.inputmethodservice.Keyboard;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gartano.android.engine_r5.DrawableBuildable;
import com.gartano.android.engine_r5.ViewAdvPopupFrame;
import com.gartano.android.engine_r5.ViewAdvPopupFrame_Voice;
import com.gartano.android.engine_r5.ViewImage_WorkAround;
import java.util.Arrays;
import java.util.List;

public class ThaiKeyboardViewNew extends View implements View.OnClickListener, Interface_ThaiKeyboardR5 {

    private static int longTapBaseTimeout;
    private static boolean modeSettingsFlag;
    private static int previewHeight = 70;
    private static int multiTapTimeout = ThaiKeyboardViewNew.PREFS_MTapTimeout_Default;
    private static final float[] fontHeightScales = {1.5F, 1.4F, 1.3F, 1.2F, 1.1F, 1.0F, 0.9F, 0.8F, 0.7F, 0.6F, 0.5F};
    private static final float[] fontScaleTableB = {1.5F, 1.4F, 1.3F, 1.2F, 1.1F, 1.0F, 0.9F, 0.8F, 0.7F, 0.6F, 0.5F};
    /**
     * Static initializers run in textual order; negativeHalfBaseDistance below reads this value,
     * so it must stay above it.
     */
    static int halfBaseDistance = ThaiKeyboardViewNew.baseDistance / 2;
    static int negativeStepDistance = -ThaiKeyboardViewNew.stepDistance;
    static int negativeHalfBaseDistance = -ThaiKeyboardViewNew.halfBaseDistance;

    private int keyCount;
    private ThaiKeyboard keyboard;
    private int pressedKeyIndex;
    private int multiTapIndex;
    private long downTime2;
    private Keyboard.Key currentKey;
    private int currentKeyIndex;
    private boolean hasPreviewLayout;
    private int cornerRadiusKey;
    private int[] keyCodesBuffer;
    int layoutState;
    List<Keyboard.Key> keys;
    private int multiTapCount = 2;
    private boolean flushOnRelease = true;
    private boolean anyKeyPressed = false;
    private float previewScale = 1.0F;
    private boolean isLandscapeFlag = false;
    private int multiTapCycles = 0;
    private long eventLatency = 0L;
    int keyCenterY = 0;
    int keyCenterX = 0;
    private boolean previewEnabled = true;
    private boolean isInPopup = false;
    private float baseFontSize = 30.0F;
    private float dragOffsetB = 0.0F;
    private int smallTextSize = 0;
    private int mediumTextSize = 0;
    private int largeTextSize = 0;
    private int hugeTextSize = 0;
    private int defaultKeyCount = 6;
    private int grayColor = 8947848;
    private float baseCharWidth = 0.0F;
    private float baseCharHeight = 0.0F;
    private float smallCharWidth = 0.0F;
    private float smallCharHeight = 0.0F;
    private float mediumCharWidth = 0.0F;
    private float mediumCharHeight = 0.0F;
    private float largeCharWidth = 0.0F;
    private float largeCharHeight = 0.0F;
    private float hugeCharWidth = 0.0F;
    private float hugeCharHeight = 0.0F;
    private int accentColor = -16711423;
    private int borderColor = -16711423;
    private int dividerColor = 2005436552;
    private float previewRatio = 0.9F;
    private float firstKeyHeightScaled = 20.0F;
    private int previewMaxHeight = 82;
    private boolean redrawPending = true;
    Paint paint = null;
    private KeyHandler handler = new KeyHandler();
    private int[] tempPoint = new int[5];
    private int keyCornerMode = 0;
    private int metaIndexB = -1;
    private int metaIndexA = -1;
    private int bottomRowKeyIndex = -1;
    /**
     * During construction the view has no size yet, so this is 0 until setKeyboard2 recomputes it.
     */
    private int keyHeightUnit = getHeight() / 70;
    private int keyGapVertical;
    private int colWidth;
    private boolean keyboardChanged;
    private final int[] colorPalette;
    private int backgroundStyle;
    int[] pointerValues;
    Canvas canvas;
    Bitmap bitmap;
    private boolean dirty;
    private DrawableBuildable drawableBuilder;
    private int baseFontSize2;
    private int fontSizeAlt;
    private int defaultColor;
    private int previewFontSize;
    private final PopupWindow previewPopup;
    private ViewImage_WorkAround previewView;
    private int previewWidth;
    private int previewInnerWidth;
    private PopupWindow keyPopupWindow;
    private TextView previewTextView;
    private Paint markerPaint;
    private TKB_METAState metaState;
    private final ThaiKeyboardInfo keyboardInfo;
    private final KeyboardCache innerHelper;

    private final class PopupDismissListener implements PopupWindow.OnDismissListener {
        private final boolean alternate;
        private final ViewAdvPopupFrame_Voice popupFrame;
        private final PopupWindow popupWindow;

        public PopupDismissListener(boolean alternate, ViewAdvPopupFrame_Voice popupFrame, PopupWindow popupWindow) {
            this.alternate = alternate;
            this.popupFrame = popupFrame;
            this.popupWindow = popupWindow;
        }

        @Override
        public final void onDismiss() {
            if (this.alternate) {
                pendingTextSecondary = popupFrame.getText();
            } else {
                pendingTextPrimary = popupFrame.getText();
            }

            // Detaching makes the text copy happen once per attach; a later dismiss will not
            // overwrite the pending text.
            popupWindow.setOnDismissListener(null);
        }
    }

    private final class KeyboardCache {
        private boolean ready = true;
        ThaiKeyboardInfo.KeyboardSpec[] specs;
        ThaiKeyboard[] keyboards;
        boolean enabled;

        private KeyboardCache() {
            specs = new ThaiKeyboardInfo.KeyboardSpec[2];
            keyboards = new ThaiKeyboard[2];
            enabled = true;
        }

        /**
         * Only forms 0 and 2 have cache slots. Every other form gets -1 and is not cached.
         */
        static int slotIndex(int kbFormId) {
            if (kbFormId == 0) return 0;
            if (kbFormId == 2) return 1;
            return -1;
        }

        public final void clear() {
            Arrays.fill(specs, null);
            Arrays.fill(keyboards, null);
        }
    }

    /**
     * Returns the index of the key under the point, or -1. It caches the hit in
     * currentKey/currentKeyIndex and sets isInPopup as a side effect. pointerValues must hold at
     * least one row start, in ascending order.
     */
    private int findKeyIndex(int screenX, int screenY) {
        if (keys == null) {
            return -1;
        } else if (currentKey != null && isPointInKey(currentKey, screenX, screenY) && (currentKeyIndex >= 0 && currentKeyIndex < keys.size())) {
            return currentKeyIndex;
        } else {
            int rowCount = pointerValues.length;
            this.isInPopup = false;
            int rowStart = 0;
            int rowIndex = 0;

            // find the row by the top of its first key
            while (true) {
                // Stops at the first row whose top lies below the touch and takes the row before
                // it. With row starts 0, 10, 20 and a touch in the middle row, rowIndex ends at 2
                // and rowStart at 10. A touch above the first row keeps rowStart 0.
                if (rowIndex < rowCount) {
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
                this.isInPopup = true;
                rowStart = pointerValues[rowIndex - 1];
                candidate = rowStart + 5;
                // The bottom row has no next row start, so keyCount bounds the jump instead.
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
            // The scan is not limited to the row: it runs on toward keyCount until some key
            // contains the point.
            while (true) {
                if (keyIndex < keyCount) {
                    Keyboard.Key key = keys.get(keyIndex);
                    if (isPointInKey(key, screenX, screenY)) {
                        this.currentKey = key;
                        this.currentKeyIndex = keyIndex;
                        // A first code of 32 is the space key, which never counts as a popup hit.
                        if (key.codes[0] == 32) {
                            this.isInPopup = false;
                        }
                        candidate = keyIndex;
                    } else {
                        ++keyIndex;
                        continue;
                    }
                } else {
                    candidate = -1;
                }
                return candidate;
            }
        }
    }

    private ThaiKeyboard setKeyboard2(final ThaiKeyboard newKeyboard, final int def)
    {
        // Set even when newKeyboard is null; a null keyboard changes nothing else.
        defaultKeyCount = def;

        if (newKeyboard == null) {
            return newKeyboard;
        } else {
            // The old keyboard's preview, queued messages and pressed keys are cleared first so
            // none of its state carries over to the new layout.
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
            // Needs a non-empty key list. The center is half the last key's top and half its right
            // edge.
            Keyboard.Key bottomKey = keys.get(keyCount - 1);
            keyCenterY = bottomKey.y / 2;
            keyCenterX = (bottomKey.x + bottomKey.width) / 2;
            buildRowIndex();
            int startBottomRow = pointerValues[pointerValues.length - 1]; // bottom row startIndex
            // Up to three bottom-row keys whose first code is -99, -4, 64 or 46 are recorded.
            // Slots left over, including the two past the third, stay -1.
            for (int ue = 0; ue < tempPoint.length; ++ue) tempPoint[ue] = -1;
            int tempind = 0;
            int tempcode_z;
            for (int a = startBottomRow; (a < keyCount); ++a) {
                tempcode_z = keys.get(a).codes[0];
                if (tempind < 3 && (
                        tempcode_z == -99
                                || tempcode_z == -4
                                || tempcode_z == 64
                                || tempcode_z == 46
                )) {
                    tempPoint[tempind++] = a;
                }
            }
            // Pressing and releasing the last key records its pressed drawable state and then puts
            // the key back to unpressed.
            bottomKey.onPressed();
            keyCodesBuffer = bottomKey.getCurrentDrawableState();
            bottomKey.onReleased(true);
            // Recomputed here because the field initializer ran before the view had a size.
            // Example: height 700 and width 1080 give unit 10, vertical gap 33 and column width
            // 20.
            keyHeightUnit = getHeight() / 70;
            keyGapVertical = getHeight() / 30 + keyHeightUnit;
            colWidth = getWidth() / 100 + keyHeightUnit;
            firstKeyHeightScaled = keyboard.getFirstKeyHeight();
            firstKeyHeightScaled *= 1.2f;
            LinearLayout.LayoutParams l2 = (LinearLayout.LayoutParams) previewView.getLayoutParams();
            // The preview is 0.9 of the first key height scaled by 1.2. A 50 px key gives 60, then
            // 54.
            l2.height = (int) (firstKeyHeightScaled * 0.9f);
            l2.gravity = Gravity.CENTER;
            previewView.requestLayout();
            previewView.setGravity(Gravity.CENTER);

            int onScreen_sum = keyboard.meta_getKBMMProfile_MaskPrefsAllowed();
            int onScreen_onceSticky = ThaiKeyboard_9420.mMETA_KBMMProfile_MaskStickyOnce_OnScreen & onScreen_sum;
            int onScreen_lockSticky = ThaiKeyboard_9420.mMETA_KBMMProfile_MaskStickyLock_OnScreen & onScreen_sum;
            int onScreen_lock2Sticky = ThaiKeyboard_9420.mMETA_KBMMProfile_MaskStickyTwiceLock_OnScreen & onScreen_sum;
            int onScreen_longTapLock = ThaiKeyboard_9420.mMETA_KBMMProfile_MaskLTapLock_OnScreen & onScreen_sum;
            int onScreen_longTapHas = onScreen_sum & ThaiKeyboard_9420.mMETA_KBMMProfile_MaskLTapCodeHas_OnScreen;
            // Complement of the on-screen sticky bits. Every profile-wide mask below is filtered
            // through it, so a bit set by an on-screen sticky mode wins over the profile setting.
            int allMeta_both = 0xFFFFFFFF ^ (onScreen_onceSticky | onScreen_lockSticky | onScreen_lock2Sticky);
            int onceStickyBoth_MM = onScreen_onceSticky | (keyboard.meta_getKBMMProfile_MaskStickyOnce() & allMeta_both);
            int lockStickyBoth_MM = onScreen_lockSticky | (keyboard.meta_getKBMMProfile_MaskStickyLock() & allMeta_both);
            int lock2StickyBoth_MM = onScreen_lock2Sticky | (keyboard.meta_getKBMMProfile_MaskStickyTwiceLock() & allMeta_both);
            int longTapStickyBoth_MM = onScreen_longTapLock | (keyboard.meta_getKBMMProfile_MaskLongTapLock() & allMeta_both);
            int longTapHasBoth_MM = (allMeta_both & keyboard.meta_getKBMMProfile_MaskLongTapCodeHas()) | onScreen_longTapHas;

            // All meta bits are forced off before the sticky and long-tap masks are applied.
            // Reversing the order would wipe them.
            metaState.setMask_SetToForceOff(keyboard.meta_getKBMMProfile_MaskAll());
            metaState.setMask_SetStickyOnceForceOnOff(true, 2, onceStickyBoth_MM, false);
            metaState.setMask_SetStickyLockForceOnOff(true, 2, lockStickyBoth_MM, false);
            metaState.setMask_SetStickyTwiceLockForceOnOff(true, 2, lock2StickyBoth_MM, false);
            metaState.setMask_SetForceLockForceOnOff(true, 2, longTapStickyBoth_MM, false);
            metaState.setMask_SetLTapCodeHasForceOnOff(true, 2, longTapHasBoth_MM, true);

            loadKBSkinColorAll(keyboard, true, false);

            applyModeSettings(ThaiKeyboard_9420.keyboardLayoutIndex);

            // The preference is a letter. 'a' to 'k' index the table, so 'f' gives 1.0; any letter
            // outside that range throws.
            float baseFontRatio = ThaiKeyboard_9420.IsInLandscapeMode ?
                    fontHeightScales[ThaiKeyboard_9420.PREFS_FontHeightLand - 'a'] :
                    fontHeightScales[ThaiKeyboard_9420.PREFS_FontHeight - 'a'];
            baseFontSize2 = (int) (baseFontSize * baseFontRatio);

            int newFontHeight = (int) (keyboard.getFirstKeyHeight() / 1.25);
            // The font may not exceed the first key height divided by 1.25. A 60 px key caps it at
            // 48.
            if (baseFontSize2 > newFontHeight) baseFontSize2 = newFontHeight;
            if (keyCornerMode == 1) {
                baseFontSize2 = ThaiKeyboard_9420.IsInLandscapeMode ? baseFontSize2 - 5 : baseFontSize2 - 3;
            }
            fontSizeAlt = baseFontSize2 - 0;
            // With a base of 30: small 18, medium 21, large 22, huge 25, preview 18.
            smallTextSize = (int) (baseFontSize2 * 0.6f);
            mediumTextSize = (int) (baseFontSize2 * 0.7f);
            largeTextSize = (int) (baseFontSize2 * 0.75f);
            hugeTextSize = (int) (baseFontSize2 * 0.85f);
            previewFontSize = (int) (baseFontSize2 * 0.6f);

            float[] w = new float[] {0f};
            // Each width is one seventh of the advance of "W" at that size. The heights are a
            // quarter of the size (a third for small and medium).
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

            // Example with ratio 0.9, base 30 and scale 1.0: width 27, inner 35, height 59,
            // maximum 77. previewHeight is static, so every instance shares it.
            if (previewEnabled && !ThaiKeyboard_9420.PREFS_IAmOnICSAndUp) {
                previewScale = fontScaleTableB[ThaiKeyboard_9420.PREFS_PreviewTextScaling - 'a'];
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
            // Style 1 paints flat in the border color, style 2 uses a fixed palette, and any other
            // value uses the built drawable with the key corner radius and no border width.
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

            // Both flags are set before the background changes so the next draw repaints
            // everything.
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
        int markLevel;
        // Anything outside the Thai block gets mark level 0. Characters below U+0E31, and Thai
        // characters matching none of the branches, are added unpadded at level 1.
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

        // scaleOut and raisedOut are single-slot outputs; callers must pass arrays of at least
        // length one.
        raisedOut[0] = markLevel >= 2;
        scaleOut[0] = getPreviewScale(markLevel);
    }

    private void applyModeSettings(int mode) {
        // Modes 5 and 6 always follow the user preferences. Mode 7 has fixed settings. Modes 3 and
        // 4 and all others use the preferences only when the layout is not standard (checked with
        // different second arguments); otherwise they fall through to the all-off block at the
        // end.
        if (mode != 3 && mode != 4) {
            if (mode != 5 && mode != 6) {
                if (mode == 7) {
                    setKeyFlingOn(ThaiKeyboard_9420.isTextSelected);
                    if (ThaiKeyboard_9420.isTextSelected) {
                        setMultiTapOn(ThaiKeyboard_9420.dbSyncPending, multiTapCount);
                    } else {
                        setMultiTapOn(true, multiTapCount);
                    }

                    // Mode 7 turns long tap on and both the popup keyboard and the key preview
                    // off.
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
                    // Long tap and the popup keyboard are never enabled together.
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
     * Keys with more than one code cycle through them on repeated taps before the deadline.
     * Single-code keys clear the deadline and press state.
     */
    private void handleMultiTap(long eventTime, int keyIndex, Keyboard.Key key) {
        int[] keyCodes = key.codes;
        int codeCount = keyCodes.length;

        if (codeCount > 1) {
            hasPreviewLayout = true;

            // A repeat tap on the same key cancels the pending repeat and message 9. A tap on
            // another key resends it.
            if (keyIndex == pressedKeyIndex) {
                this.handler.repeatMessage = null;
                this.handler.removeMessages(9);
            } else {
                this.handler.resendRepeatMessage();
            }

            // Example: down at 1000 with a 500 ms timeout gives a deadline of 1500. A same-key tap
            // at 1400 continues the cycle; with 20 ms latency the deadline becomes 1520.
            ThaiKeyboard_9420.mEventTimeMTapTimeout = (downTime2 + multiTapTimeout);
            // A new cycle starts with the index at -1, so the next accepted tap selects code 0.
            // The deadline then becomes a long-tap window from now.
            if (!flushOnRelease || keyIndex != pressedKeyIndex || eventTime >= ThaiKeyboard_9420.mEventTimeMTapTimeout) {
                ThaiKeyboard_9420.wSuggestSetDontStartStartByMultiAndLongTap(false);
                this.handler.resendRepeatMessage();
                ThaiKeyboard_9420.mEventTimeMTapTimeout = SystemClock.uptimeMillis() + longTapBaseTimeout;
                multiTapIndex = -1;
                return;
            }

            // Code 10 on the last key ends multi-tap without cycling.
            if (keyIndex == keyCount - 1 && keyCodes[0] == 10) {
                ThaiKeyboard_9420.mEventTimeMTapTimeout = -1L;
                ThaiKeyboard_9420.wSuggestSetDontStartStartByMultiAndLongTap(false);
                resetPressState();
                return;
            }

            ThaiKeyboard_9420.mEventTimeMTapTimeout += eventLatency;
            ThaiKeyboard_9420.wSuggestSetDontStartStartByMultiAndLongTap(true);

            // Wrapping back to the first code counts one full cycle.
            if (++multiTapIndex >= codeCount) {
                multiTapIndex = 0;
                multiTapCycles++;
            }

            // An entry of 999 is never selected; the index steps past it. If it is the last entry,
            // the next tap wraps to 0.
            if (keyCodes[multiTapIndex] == 999) {
                multiTapIndex++;
                return;
            }
        }
        else
        {
            ThaiKeyboard_9420.mEventTimeMTapTimeout = -1L;
            resetPressState();
        }
    }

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

        // The two-slot cache is emptied before reloading so keyboards built for earlier settings
        // are not reused.
        innerHelper.clear();
        keyboardInfo.loadKeyboardSpec(context, landLayout, portLayout, symLayout, gestureTop, gestureBottom, shakeThreshold, spaceStyle, hardwarePresent, heightPortrait, heightLandscape);
    }

    private static void notifyPopupVisibility(PopupWindow popup, boolean isVisible) {
        View content = popup.getContentView();
        if (content instanceof ViewAdvPopupFrame) {
            ((ViewAdvPopupFrame) content).onPopupWindowVisibilityChanged(isVisible);
        }
    }

    /**
     * The invalidate follows the flag change so the next draw sees the new value.
     */
    private void setRedrawPending(boolean isPending) {
        this.redrawPending = isPending;
        super.invalidate();
    }
}
