package com.gartano.android.thaikeyboard9420pro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.inputmethodservice.Keyboard;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.gartano.android.engine_r5.S9420_View_VoiceRecognizer_Scrollable;
import com.gartano.android.engine_r5.ViewAdvPopupFrame_Voice;
import com.gartano.android.engine_r5.ViewImage_WorkAround;
import com.gartano.android.utilities.DimenX;
import com.gartano.android.utilities.Utilz;
import java.util.Arrays;
import java.util.List;

public class ThaiKeyboardViewNew extends View implements View.OnClickListener, Interface_ThaiKeyboardR5 {

    private static int baseMessageDelay;
    private static int longTapTimeoutA;
    private static int longTapTimeoutB;
    private static int longPressDelay = 400;
    static int keyGapX = 10;
    static int downSwipeVelocity = 10;
    private static int multiTapTimeout = ThaiKeyboardViewNew.PREFS_MTapTimeout_Default;
    public static int PREFS_LongpressTimeout = SwipeTuning.defaultTimeouts[2];
    private static final int[] longPressableState = {android.R.attr.state_long_pressable};
    /**
     * Eleven text scales, descending from 1.5 to 0.5 in steps of 0.1.
     */
    private static final float[] fontHeightScales = {1.5F, 1.4F, 1.3F, 1.2F, 1.1F, 1.0F, 0.9F, 0.8F, 0.7F, 0.6F, 0.5F};
    /**
     * These initializers depend on keyGapX and downSwipeVelocity being declared above. They are
     * not refreshed by later assignments except in setSwipeVilocity.
     */
    static int leftSwipeVelocity = -ThaiKeyboardViewNew.keyGapX;
    static int negativeGapY = -ThaiKeyboardViewNew.downSwipeVelocity;
    static int halfGapX = ThaiKeyboardViewNew.keyGapX / 2;
    static int downFlingVelocity = ThaiKeyboardViewNew.downSwipeVelocity / 2;
    static int keyFlingDefault = -ThaiKeyboardViewNew.halfGapX;
    static int multiTapDefault = -ThaiKeyboardViewNew.downFlingVelocity;
    // Preview text size factors, relative to the preview height
    private static final float[] keyPreviewScales = {1.1F, 1.1F, 1.3F};

    int highlightedCharIndex;
    private int keyCount;
    private ThaiKeyboard keyboard;
    private boolean longPressHandled;
    private int pressedKeyIndex;
    private int multiTapIndex;
    private long lastTapTime;
    private OnKeyboardActionListener actionListener;
    private int previewX;
    private int previewY;
    private boolean multiTapActive;
    private Message pendingMessage;
    List<Keyboard.Key> keys;
    private boolean anyKeyPressed = false;
    private boolean allowRepeat = true;
    private boolean longPressEnabled = true;
    private boolean secondaryTapHandled = false;
    int popupKbIndex = -1;
    public boolean mPopupKBCloseByAllKeys = true;
    private boolean popupKbActive = false;
    int keyCenterY = 0;
    int keyCenterX = 0;
    private boolean previewEnabled = true;
    private int hugeTextSize = 0;
    private int currentKeyboardType = 6;
    private float previewHeight = 20.0F;
    private final int[] windowLocation = new int[2];
    private int activePointerCount = 0;
    private boolean longRepeat = false;
    Paint paint = null;
    private StringBuilder previewText = new StringBuilder(1);
    private KeyHandler handler = new KeyHandler();
    int[] rowStartIndices;
    Canvas bufferCanvas;
    Bitmap bufferBitmap;
    private final float[] charTextScales;
    private final boolean[] charFlags;
    private final int[] highlightIndexOut;
    private final int[] singleCodeArray;
    private final int[] keyCodesBuffer;
    private boolean secondaryCodeUsed;
    private final int mmUnitPx;
    private int keyboardModeIndex;
    private int longPressMode;
    private final PopupWindow previewPopup;
    private ViewImage_WorkAround previewView;
    private View anchorView;
    private TKB_METAState metaState;

    /**
     * Copies the popup's text into the secondary or primary pending text, then unregisters itself
     * so it runs once.
     */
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
            if(this.alternate) {
                ThaiKeyboardViewNew.this.pendingTextSecondary = this.popupFrame.getText();
            } else {
                ThaiKeyboardViewNew.this.pendingTextPrimary = this.popupFrame.getText();
            }

            // Dropping the listener keeps a later dismiss of the same window from overwriting the
            // pending text.
            this.popupWindow.setOnDismissListener(null);
        }
    }

    public static class S9420_ViewKbVoice_Scrollable_ImageMic extends S9420_View_VoiceRecognizer_Scrollable {
        public S9420_ViewKbVoice_Scrollable_ImageMic(Context context) {
            super(context);
        }

        @Override
        protected Bitmap onRequest_ImageButtonRecording() {
            Drawable drawable = this.getResources().getDrawable(R.drawable.sym_mic_120x150_alpha85);
            return Utilz.bitmap_ConvertFromDrawable(drawable);
        }
    }

    private final class KeyboardCache {
        ThaiKeyboardInfo.KeyboardSpec[] specs;
        ThaiKeyboard[] keyboards;
        boolean enabled;
        private boolean ready;

        private KeyboardCache() {
            this.ready = true;
            this.specs = new ThaiKeyboardInfo.KeyboardSpec[2];
            this.keyboards = new ThaiKeyboard[2];
            this.enabled = true;
        }

        /**
         * Maps mode 0 to slot 0 and mode 2 to slot 1, matching the two-element arrays. Any other
         * mode returns -1 and has no slot.
         */
        static int slotIndex(int mode) {
            switch (mode) {
                case 0:
                    return 0;
                case 2:
                    return 1;
                default:
                    return -1;
            }
        }

        public final void clear() {
            Arrays.fill(this.specs, null);
            Arrays.fill(this.keyboards, null);
        }

    }

    public interface OnKeyboardActionListener {
        void onCheckKbWidht_Lazy();

        void onKey(int i, int[] iArr, boolean z);

        void onKeyMultiTap(int i, int[] iArr, int tapCount);

        void onKeyRepeat(int i, boolean isLongRepeat);

        void onFeedback(boolean isActionDown);

        void onText(CharSequence charSequence);

        void onMetaStateChange(int i, int[] iArr);

        void flingUp(int[] iArr);

        void swipeLeft(int i);

        void flingRight(int[] iArr);

        void swipeDown(int i);

        void swipeRight(int i);

        void onPress(int i);

        void onRelease(int i);

        void flingLeft(int[] iArr);

        void swipeUp(int i);

        void flingDown(int[] iArr);

        void onTextServiceTuningMsg(CharSequence charSequence);

        void showPreviewMessage(String previewText, long messageFlags);

        void onRequestToCancelTextSelection();
    }

    private boolean updatePreviewLabel(Keyboard.Key key, float textSize) {
        ThaiKeyboard.PopupKey thaiKey = (ThaiKeyboard.PopupKey) key;
        boolean needsTextFix;
        if (thaiKey != null) {
            // Multiplying by 0.0F means the padding is always zero.
            int padding = (int) (textSize * 0.0F);
            this.previewView.setPadding(padding, padding, padding, padding);
            int codeCount = thaiKey.codes.length;
            this.previewText.setLength(0);
            boolean multiTapActive = this.multiTapActive;
            float labelSize = -1.0F;
            int highlighted;
            // Single-character path: taken when the key has at most one code, or when multi-tap
            // and repeat are both off. Otherwise every code is shown with the current tap
            // highlighted.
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
                    labelSize = this.charTextScales[0] * textSize;
                    needsTextFix = this.charFlags[0];
                }
                highlighted = 0;
            } else {
                int tapIndex;
                // -1 means no tap has been selected yet, so the first code is highlighted.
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
                buildLabel: {
                    // Reuse the label built for this key before
                    if ((thaiKey.spec != null ? 1 : 0) != 0) {
                        int[] charIndices;
                        if (thaiKey.spec == null) {
                            charIndices = null;
                        } else {
                            text.append(thaiKey.spec.text);
                            charTextScales[0] = thaiKey.spec.textScale;
                            charFlags[0] = thaiKey.spec.needsTextFix;
                            charIndices = thaiKey.spec.charIndices;
                        }
                        if (charIndices != null && tapIndex >= 0 && tapIndex < charIndices.length) {
                            highlightIndexOut[0] = charIndices[tapIndex];
                            highlighted = 1;
                            break buildLabel;
                        }
                    }
                    int[] codes = thaiKey.codes;
                    int[] charIndices = new int[length];
                    boolean notFirst = false;
                    // Starts below any real scale. If every slot is empty it stays -1, and the
                    // fallback size further down takes over.
                    float maxScale = -1.0F;
                    boolean anyFlag = false;
                    // Each code appends its character, and charIndices[index] records
                    // text.length() - 1, the index of the last character appended for that code.
                    // Skipped slots keep 0.
                    for (int index = 0; index < length; index++) {
                        char ch = (char) codes[index];
                        // '\u03e7' marks an empty slot
                        if (ch != '\u03e7') {
                            if (index > 0) {
                                notFirst = true;
                            }
                            appendThaiChar(ch, notFirst, text, this.charTextScales, this.charFlags);
                            if (maxScale < this.charTextScales[0]) {
                                maxScale = this.charTextScales[0];
                            }
                            // Sticky OR: once any character needs the text fix, the whole label
                            // does.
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
                    // Cached on the key so later previews of this key can reuse the label and
                    // index map.
                    thaiKey.spec = thaiKey.new PreviewLabel(label, charIndices, maxScale, anyFlag);
                }
                highlightedCharIndex = this.highlightIndexOut[0];
                labelSize = this.charTextScales[0] * textSize;
                needsTextFix = this.charFlags[0];
            }
            // Text keys and empty labels leave labelSize at -1. For example, with textSize 52 the
            // fallback is 52 * 1.1 * 0.3846154, about 22.0.
            if (labelSize <= 0.0F) {
                labelSize = getPreviewScale(0) * textSize;
            }
            if (highlighted != 0) {
                previewView.setText(this.previewText, TextView.BufferType.SPANNABLE);
                Spannable spannable = (Spannable) previewView.getText();
                // The whole label is drawn gray (0xFF888888) and then the selected character
                // black. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
                spannable.setSpan(new ForegroundColorSpan(-7829368), 0, previewView.length(), 33);
                spannable.setSpan(new ForegroundColorSpan(-16777216), highlightedCharIndex, highlightedCharIndex + 1, 33);
                // Resizing only on a change avoids a needless relayout on every tap.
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
        // On ICS and later this always returns true, whatever the per-character flag says.
        if (ThaiKeyboard_9420.PREFS_IAmOnICSAndUp) {
            return true;
        }
        return needsTextFix;
    }

    /**
     * Right and bottom edges are exclusive, so a point on a shared border matches only one of two
     * adjacent keys.
     */
    private static boolean isPointInKey(Keyboard.Key key, int x, int y) {
        return x >= key.x && x < key.x + key.width && y >= key.y && y < key.y + key.height;
    }

    /**
     * Example: index 0 gives 1.1 * 0.3846154, about 0.4231 of the preview height.
     */
    private static float getPreviewScale(int index) {
        return keyPreviewScales[index] * 0.3846154F;
    }

    /**
     * Keys must be ordered row by row. An entry is written at each change of y, so entry 0 is the
     * first index of the second row. For rows of 10, 9 and 7 keys the entries are 10, 17, and then
     * 17 repeated.
     */
    private void buildRowIndex() {
        int rowY = keys.get(0).y;
        int row = 0;
        for (int index = 0; index < this.keyCount; index++) {
            int keyY = keys.get(index).y;
            if (rowY != keyY) {
                rowStartIndices[row] = index;
                row++;
                rowY = keyY;
            }
        }
        // Requires a non-empty key list with at least two distinct y values, since row - 1 must be
        // a valid index here.
        int lastRowStart = rowStartIndices[row - 1];
        int length = rowStartIndices.length;
        for (; row < length; row++) {
            rowStartIndices[row] = lastRowStart;
        }
    }

    static boolean repeatKey(ThaiKeyboardViewNew view, int keyIndex) {
        if (keyIndex == -1) {
            return false;
        }
        Keyboard.Key key = (Keyboard.Key) view.keyboard.getKeys().get(keyIndex);
        int code = key.codes[0];
        // While multi-tap has a selection, the repeat sends the selected code instead of the key's
        // first code.
        int repeatCode = view.multiTapActive && view.multiTapIndex != -1 ? key.codes[view.multiTapIndex] : code;
        view.actionListener.onKeyRepeat(repeatCode, view.longRepeat);
        // The long-repeat flag is consumed by a single repeat.
        view.longRepeat = false;
        return true;
    }

    private final void resetPressState() {
        // Clears the global multi-tap event time as well as this view's tap state, so the next tap
        // starts a new cycle.
        ThaiKeyboard_9420.mEventTimeMTapTimeout = -1L;
        this.multiTapIndex = -1;
        this.multiTapActive = false;
    }

    private void showKeyPreview(int keyIndex) {
        PopupWindow popup = this.previewPopup;
        // -1 means no key, and the preview is left unchanged.
        if (keyIndex != -1) {
            Keyboard.Key key = this.keys.get(keyIndex);
            float height = this.previewHeight;
            if (key.iconPreview != null) {
                if (key.iconPreview instanceof BitmapDrawable) {
                    BitmapDrawable iconPreview = (BitmapDrawable) key.iconPreview;
                    if (height > 0.0F) {
                        // Icons larger than 60% of the preview height are scaled down. For height
                        // 100 the limit is 60, and the bitmap is fitted into 70.8 by 59.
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
                                    // The scaled drawable replaces the key's icon, so later
                                    // previews of this key no longer exceed the limit.
                                    key.iconPreview = drawable;
                                }
                            }
                        }
                    }
                }
                TextView textView = this.previewView;
                Drawable icon = key.iconPreview;
                // The three placeholder characters are fully covered by the ImageSpan, so only the
                // icon is drawn. Flag 17 is SPAN_INCLUSIVE_EXCLUSIVE.
                SpannableString string = new SpannableString("abc");
                icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                string.setSpan(new ImageSpan(icon, 0), 0, 3, 17);
                textView.setText(string);
                // A text size of 1.25 times the icon height keeps the line tall enough to hold the
                // image.
                Utilz.setTextView_TextSizeExact(textView, icon.getIntrinsicHeight() * 1.25F);
                this.previewView.setGravity(17);
                this.previewView.setIncludeFontPadding(true);
            } else {
                this.updatePreviewLabel(key, height);
            }
            int popupHeight = (int) height;
            this.previewView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // Width is the larger of the measured text + 30 and the key width + 8, plus mmUnitPx.
            // Example: measured 40, key 90, mmUnitPx 12 gives 110.
            int popupWidth = Math.max(this.previewView.getMeasuredWidth() + 30, key.width + 8) + this.mmUnitPx;
            this.previewX = key.x;
            // Placed above the key by the popup height plus a quarter of the key height. Example:
            // y 200, popup 100, key height 80 gives 80.
            this.previewY = key.y - popupHeight - key.height / 4;
            // View coordinates are offset by the view's window position because the popup is
            // positioned in window coordinates.
            this.getLocationInWindow(this.windowLocation);
            Drawable background = this.previewView.getBackground();
            if (background != null) {
                // The long-pressable state is used only when long press is enabled and the key has
                // a popup keyboard.
                background.setState(this.longPressEnabled && key.popupResId != 0 ? longPressableState : EMPTY_STATE_SET);
            }
            // An already visible popup is moved and resized in place rather than shown again.
            if (popup.isShowing()) {
                popup.update(this.previewX + this.windowLocation[0], this.previewY + this.windowLocation[1], popupWidth, popupHeight);
            } else {
                popup.setWidth(popupWidth);
                popup.setHeight(popupHeight);
                popup.showAtLocation(this.anchorView, 0, this.previewX + this.windowLocation[0], this.previewY + this.windowLocation[1]);
            }
            this.setPreviewTextVisible(0);
        }
    }

    static boolean performLongPress(ThaiKeyboardViewNew view, int keyIndex) {
        int longPressMode = view.longPressMode;
        boolean handled = false;
        // Mode 0 turns long press off entirely.
        if (longPressMode == 0) {
            return false;
        }
        if (keyIndex >= 0) {
            if (keyIndex >= view.keyCount) {
                return false;
            }
            // Long press is acted on only when exactly one pointer is down.
            if (view.activePointerCount == 1) {
                handled = view.onLongPress(keyIndex);
            }
            // After a handled long press, any pressed keys are released and the popup keyboard is
            // closed.
            if (handled) {
                if (view.anyKeyPressed) {
                    view.releasedAllKeyPressed(true);
                    view.closePopupKeyboard(true);
                }
                view.longPressHandled = true;
            }
        }
        return handled;
    }

    /**
     * The same one-element array is reused on every call, so its contents change with each new
     * code.
     */
    private void sendKeyCode(int code) {
        this.singleCodeArray[0] = code;
        this.actionListener.onKey(code, this.singleCodeArray, false);
    }

    /**
     * Keys with text skip onKey and onRelease here. The press and multi-tap state is reset for any
     * valid index.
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
                        // On the first release, a second code of -96 is sent in place of the first
                        // code. Otherwise the first code is selected.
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
                        view.setPreviewTextVisible(4);
                    }
                }
                view.actionListener.onRelease(code);
            }
            view.pressedKeyIndex = -1;
            view.lastTapTime = -1L;
            view.resetPressState();
            return true;
        }
        return false;
    }

    /**
     * Acts only on keys without text that have two or more codes. It always returns false, even
     * when a code was sent.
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
                        // The preview stays up for longPressDelay before message 5 is handled.
                        view.pendingMessage = view.handler.obtainMessage(5);
                        view.handler.sendMessageDelayed(view.pendingMessage, longPressDelay);
                    }
                    view.actionListener.onKey(code, keyCodes, false);
                    view.actionListener.onRelease(code);
                }
                view.secondaryTapHandled = true;
            }
            view.pressedKeyIndex = -1;
            view.lastTapTime = -1L;
            view.resetPressState();
        }
        return false;
    }

    static boolean lockModifierKey(ThaiKeyboardViewNew view, int keyIndex) {
        ThaiKeyboard.PopupKey key = (ThaiKeyboard.PopupKey) view.keys.get(keyIndex);
        // A lockable modifier forces its meta mask locked on. A sendable one is sent as its
        // negated code, so 5 is sent as -5.
        if (key.modifier) {
            int modifierCode = ThaiKeyboard.PopupKey.getModifierCode(key.popupCharacters);
            if (ThaiKeyboard.PopupKey.isLockableMeta(modifierCode)) {
                ThaiKeyboard_9420.mEventTimeNo++;
                int metaMask = key.metaMask;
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
     * An existing popup is reused with its text cleared. Theme 2 selects the dark colors, and any
     * other theme the light ones.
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
            // All three gradient stops are the same color, so the background is solid.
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

    static void requestClosePopupKeyboard(ThaiKeyboardViewNew view) {
        view.closePopupKeyboard(true);
    }

    public static void setLongTapTimeOuts(int timeoutA, int timeoutB) {
        longTapTimeoutA = timeoutA;
        longTapTimeoutB = timeoutB;
        // Long press fires 50 ms after the longer of the two long-tap timeouts. Example: 300 and
        // 500 give 550.
        longPressDelay = Math.max(longTapTimeoutA, longTapTimeoutB) + 50;
        baseMessageDelay = 50;
        if(ThaiKeyboard_9420.multiTapOn) {
            baseMessageDelay = Math.max(baseMessageDelay, ThaiKeyboard_9420.mTapTimeout);
        }

        if(ThaiKeyboard_9420.PREFS_LTap_On) {
            baseMessageDelay = Math.max(baseMessageDelay, longTapTimeoutA);
        }

        // Message delays must outlast the multi-tap and long-tap windows. Example: base 400 gives
        // 405, a short delay of 135 (integer division) and a long delay of 425.
        int delay = baseMessageDelay + 5;
        ThaiKeyboard_9420.MSG_CHECK_AND_UNSHIFT_DELAY = delay;
        ThaiKeyboard_9420.MSG_UPDATE_COMPOSINGTXT_DELAY = delay;
        ThaiKeyboard_9420.MSG_UPDATE_COMPOSINGTXT_DELAY_SHORT = delay / 3;
        ThaiKeyboard_9420.composingTextDelayLong = ThaiKeyboard_9420.MSG_UPDATE_COMPOSINGTXT_DELAY + 20;
    }

    /**
     * The stored flag is the inverse of the argument.
     */
    private final void setPopupKBCloseOnlyByButtonClose(boolean closeOnlyByButton) {
        this.mPopupKBCloseByAllKeys = !closeOnlyByButton;
    }

    private final void setPopupKBIAm(boolean popupKbActive) {
        this.popupKbActive = popupKbActive;
    }

    private final void setPopupKBIAmOnThisIndex(int popupKbIndex) {
        this.popupKbIndex = popupKbIndex;
    }

    /**
     * Thresholds scale with the 30 mm size. Example: velocityX 10 and m30mmSize 100 give keyGapX
     * 160, halfGapX 80 and keyFlingDefault -80.
     */
    public static void setSwipeVilocity(int velocityX, int velocityY) {
        keyGapX = (int)((float)velocityX * ThaiKeyboard_9420.m30mmSize * 0.16F);
        downSwipeVelocity = (int)((float)velocityY * ThaiKeyboard_9420.m30mmSize * 0.133F);
        // The derived values must be recomputed here, because their static initializers ran only
        // once, with the defaults.
        leftSwipeVelocity = -keyGapX;
        negativeGapY = -downSwipeVelocity;
        halfGapX = keyGapX / 2;
        downFlingVelocity = downSwipeVelocity / 2;
        keyFlingDefault = -halfGapX;
        multiTapDefault = -downFlingVelocity;
    }

    public static void setTimeoutLongPress(int timeout) {
        PREFS_LongpressTimeout = timeout;
    }

    public static void setTimeoutMultiTap(int timeout) {
        multiTapTimeout = timeout;
        boolean multiTapOn = ThaiKeyboard_9420.multiTapOn;
        // Unlike setLongTapTimeOuts, this adds no 5 ms margin and takes the long-tap value from
        // PREFS_LTapTimeout1. Example: 300 gives 300, 100 and 320.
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
}
