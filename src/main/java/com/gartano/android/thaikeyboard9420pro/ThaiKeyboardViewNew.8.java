package com.gartano.android.thaikeyboard9420pro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.os.Message;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gartano.android.engine_r5.DrawableBuildable;
import com.gartano.android.engine_r5.S9420_ViewKb_Simple_Scrollable;
import com.gartano.android.engine_r5.ViewAdvPopupFrame_Voice;
import com.gartano.android.tkb_components.RepositoryAnalyticFirebase;
import com.gartano.android.utilities.DimenX;
import com.gartano.android.utilities.Utilz;
import java.util.Arrays;
import java.util.List;

public class ThaiKeyboardViewNew extends View implements View.OnClickListener,
        Interface_ThaiKeyboardR5 {
    /**
     * Indexed by the font-height preference minus 97, so 'a' gives 1.5, 'f' gives 1.0 and 'k'
     * gives 0.5. A preference outside 'a'..'k' throws ArrayIndexOutOfBoundsException.
     */
    private static final float[] fontHeightScales = new float[]{1.5F, 1.4F,
        1.3F, 1.2F, 1.1F, 1, 0.9F, 0.8F, 0.7F, 0.6F, 0.5F};
    public int mKeyTextColorUpper2;
    public boolean mPopupKBWindowDisplaying;
    public boolean mPopupKBWindowDisplayingJust;
    List<Keyboard.Key> keys;
    private OnKeyboardActionListener actionListener;
    private ThaiKeyboard keyboard;
    private Keyboard.Key currentKey;
    private int currentKeyIndex;
    private int keyCount;
    private int trackedKeyCount;
    private boolean proximityCorrection;

    private boolean longTapOn = true;
    private int multiTapCirculationMax = 2;
    private boolean withMultiTap = true;
    private boolean popupKBAdvOn = true;
    private boolean advancedGestureOff = false;
    private boolean keyBackgroundAnimationOn = false;
    private boolean keyFlingOn = true;
    private char cornerStyleSetting;
    private boolean mPopupKBOn = true;
    private boolean mIsLandscapeFlag = false;
    private boolean mAltPopupOn = false;
    private View mPopupParent;
    int keyCenterY = 0;
    int keyCenterX = 0;
    private boolean mDrawPending = true;
    private boolean mPreviewEnabled = true;
    private int numberKeyGridCount = 6;
    public boolean mDrawKeyIconInBlackX = false;
    private char lastCharA;
    private char lastCharB;
    private int keyAlpha = 255;
    private final int[] colorPalette;
    private int grayColor = 0x888888;
    public int mKeyTextColorUpper1 = Color.GRAY;
    private int defaultKeyColor = 0;
    private int backgroundColor = 0;
    private int accentColor = -16711423;
    private int defaultColor;
    private final int[] windowOffset = new int[2];
    private int mMiniKeyboardOffsetRow = 0;
    private int mMiniKeyboardOffsetCol = 0;
    private int[] keyPositionsX = new int[10];
    private int[] keyPositionsY = new int[10];
    Paint paint = null;
    private int colorBorderKeyValue;

    private int cornerRadiusKey;
    private boolean keyboardChanged;
    private boolean dimenChecked;
    private boolean serviceSwipeTuningOn;
    boolean longPressFromShortCut;
    private RepositoryAnalyticFirebase analytics;
    private final KeyboardCache innerHelper;
    private boolean mDirty;
    private final PopupWindow previewPopup;
    private PopupWindow messagePopup;
    private TextView previewTextView;
    private PopupWindow popupWindow;
    private ViewAdvPopupFrame_Voice voicePopupView;
    private ViewAdvPopupFrame_Voice voicePopupViewLand;
    private String savedTextA;
    private String savedTextB;
    private KeyHandler handler = new KeyHandler();
    private int activeKeysCount = 0;

    private Keyboard.Key[] pressedKeys = new Keyboard.Key[10];
    private int[] pressedKeyIndices = new int[10];
    private int metaIndexA = -1;
    private int metaIndexB = -1;
    private int bottomRowKeyIndex = -1;
    private Message pendingMessage;
    private Paint previewPaint;
    private OnSkinKbReload onSkinKbReload_Basic;
    private OnSkinKbReload onSkinKbReload_ForCandidateView;
    private int keyHeightUnit = getHeight() / 70;
    private int pendingRowOffset;
    private int colWidth;
    private int kbSkinMode;
    private int kbLayoutNo;
    private final ThaiKeyboardInfo keyboardInfo;
    private Context mContext;
    private TKB_METAState metaState;
    private TKB_METAState.CountTouchUpdater countTouchUpdater;
    private DrawableBuildable drawableBuilder;
    private OnIntercept_OnLongPress longPressInterceptor;

    /**
     * Saves the voice popup's text into the slot for its orientation when the popup closes. It
     * then detaches itself, so each listener fires at most once and showPopupAdv must install a
     * new one every time.
     */
    private final class PopupDismissListener
            implements PopupWindow.OnDismissListener {
        private final boolean isLand;
        private final ViewAdvPopupFrame_Voice adv;
        private final PopupWindow popupWindow;

        public PopupDismissListener(final boolean islandscape, final ViewAdvPopupFrame_Voice adv, final PopupWindow popupWindow) {
            this.isLand = islandscape;
            this.adv = adv;
            this.popupWindow = popupWindow;
        }

        @Override
        public final void onDismiss() {
            if (this.isLand) {
                ThaiKeyboardViewNew.this.savedTextB = this.adv.getText();
            } else {
                ThaiKeyboardViewNew.this.savedTextA = this.adv.getText();
            }
            this.popupWindow.setOnDismissListener(null);
        }
    }

    /**
     * The flags are cleared in two stages. If the popup was marked as displaying, only that flag
     * is cleared. A later call with the flag already false also clears the global flag and
     * mPopupKBWindowDisplayingJust.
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
     * With ignore set, only activeKeysCount is reset. The slots and trackedKeyCount keep their
     * values, and keys stay pressed. Otherwise every pressed key in the ten slots is released, and
     * each slot is cleared to null / -1.
     */
    public void releasedAllKeyPressed(final boolean ignore) {
        this.activeKeysCount = 0;
        if (ignore) {
            return;
        }
        for (int i = 0; i < 10; ++i) {
            final Keyboard.Key key = this.pressedKeys[i];
            if (key != null && key.pressed) {
                key.onReleased(true);
            }
            this.pressedKeys[i] = null;
            this.pressedKeyIndices[i] = -1;
        }
        this.trackedKeyCount = 0;
    }

    /**
     * These instances are built only so that removePersistence_All can be called on them.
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
        this.advancedGestureOff = !b;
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
     * Returns whether the mode changed. Only a change clears the caches and reloads the last
     * layout, with the orientation taken from IsInLandscapeMode.
     */
    public boolean setKBSkin_Mode(final int n) {
        boolean b = false;
        if (this.kbSkinMode != n) {
            b = true;
        }
        this.kbSkinMode = n;
        if (b) {
            clearCached();
            final boolean b2 = !ThaiKeyboard_9420.IsInLandscapeMode;
            final int kbLayoutNo = this.kbLayoutNo;
            setKeyboard(b2, kbLayoutNo);
        }
        return b;
    }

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
     * with numberKeyGridCount.
     */
    public void setKBWholeViewCacheRebuilt(final boolean b) {
        if (this.keyboard != null && b) {
            final ThaiKeyboard keyboard = this.keyboard;
            final int defaultKeyCount = this.numberKeyGridCount;
            this.applyKeyboard(keyboard, defaultKeyCount);
        }
    }

    public final void setKeyBackgoundAnimationOn(final boolean keyBackgroundAnimationOn) {
        this.keyBackgroundAnimationOn = keyBackgroundAnimationOn;
    }

    public final void setKeyFlingOn(final boolean keyFlingOn) {
        this.keyFlingOn = keyFlingOn;
    }

    @Override
    public void setKeyTextColor_Upper1(final int mKeyTextColorUpper1) {
        this.mKeyTextColorUpper1 = mKeyTextColorUpper1;
    }

    @Override
    public void setKeyTextColor_Upper2(final int mKeyTextColorUpper2) {
        this.mKeyTextColorUpper2 = mKeyTextColorUpper2;
    }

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
        final ThaiKeyboard keyboard2 = this.applyKeyboard(thaiKeyboard2, n);
        if (this.getWidth() > 0 && !this.dimenChecked) {
            return keyboard2;
        }
        this.requestLayout();
        return keyboard2;
    }

    @Override
    public ThaiKeyboard setKeyboard(final boolean portrait, final int layoutNo) {
        this.kbLayoutNo = layoutNo;
        final ThaiKeyboardInfo.KeyboardSpec kbSpec = this.keyboardInfo.getKbSpec(portrait, layoutNo);
        final KeyboardCache innerHelper = this.innerHelper;
        ThaiKeyboard internal_getKeyboard_fromCache = null;
        final int slotIndex = KeyboardCache.slotIndex(layoutNo);
        if (slotIndex >= 0) {
            if (innerHelper.portrait == portrait) {
                // This is reference equality, so an equal but newly created spec misses the cache.
                if (innerHelper.specs[slotIndex] == kbSpec) {
                    internal_getKeyboard_fromCache = innerHelper.keyboards[slotIndex];
                }
            }
        }
        ThaiKeyboard keyboard = internal_getKeyboard_fromCache;
        if (keyboard == null) {
            if (!this.dimenChecked && this.getWidth() > 0) {
                keyboard = ThaiKeyboard_WithPersistence.newInstance(this.mContext, kbSpec, this.getWidth());
            } else {
                keyboard = ThaiKeyboard_WithPersistence.newInstance(this.mContext, kbSpec);
            }
        }
        final ThaiKeyboard keyboard2 = this.setKeyboard(keyboard, kbSpec.xCurMapTapFormation);
        final KeyboardCache innerHelper2 = this.innerHelper;
        final int slotIndex2 = KeyboardCache.slotIndex(layoutNo);
        // Switching orientation empties both slots before storing, so the cache never mixes
        // portrait and landscape keyboards. The value stored is the one setKeyboard returned,
        // which may be a width-adjusted copy.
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

    @Override
    public void setKeyboardForceFullReload(final boolean keyboardChanged) {
        this.keyboardChanged = keyboardChanged;
        if (keyboardChanged) {
            loadKeyboardSpec(this.mContext);
            clearCached();
        }
    }

    /**
     * Pending handler messages are cancelled before anything else, so nothing queued for the old
     * keyboard runs against the new one. The keyboard must be non-null and have at least one key,
     * because the last key is read.
     */
    public void setKeyboardPopup(final ThaiKeyboard keyboard, boolean flag) {
        if (this.keyboard != null) {
            this.setPreviewTextVisible(4);
            this.previewTextView.setVisibility(4);
            this.handler.removeMessages(4);
            this.handler.removeMessages(5);
            this.handler.removeMessages(2);
            this.handler.removeMessages(3);
            this.handler.clearPreviewMessage();
            this.handler.removeMessages(30);
            if (this.keyBackgroundAnimationOn) {
                this.releasedAllKeyPressed(true);
            }
        }
        // Key lists, meta indices and skin colours are rebuilt only when the keyboard instance
        // changes. Layout units and the background bitmap are redone on every call.
        if (this.keyboard == null || this.keyboard != keyboard) {
            this.keyboard = keyboard;
            this.keys = keyboard.getKeys();
            this.currentKey = null;
            this.currentKeyIndex = -1;
            this.keyCount = this.keys.size();
            this.metaIndexA = -1;
            this.metaIndexB = -1;
            this.bottomRowKeyIndex = -1;
            this.loadKBSkinColorAll(this.keyboard, false, false);
            final Keyboard.Key key = this.keys.get(this.keyCount - 1);
            // Both values come from the last key. For example, a key at x=900, y=600, width=180
            // gives keyCenterX 540 and keyCenterY 300.
            this.keyCenterY = key.y / 2;
            this.keyCenterX = (key.x + key.width) / 2;
            this.buildRowIndex();
        }
        // Derived units: a height of 300 gives keyHeightUnit 5 and pendingRowOffset 10 + 5 = 15. A
        // width of 1080 gives colWidth 10 + 5 = 15.
        this.keyHeightUnit = this.getHeight() / 60;
        this.pendingRowOffset = this.getHeight() / 30 + this.keyHeightUnit;
        this.colWidth = this.getWidth() / 100 + this.keyHeightUnit;
        // -1 marks an X slot as unset; Y slots start at 0.
        Arrays.fill(this.keyPositionsX, -1);
        Arrays.fill(this.keyPositionsY, 0);
        // font height preferences are stored as characters starting at 'a' (97)
        final float n = fontHeightScales[(ThaiKeyboard_9420.IsInLandscapeMode ? ThaiKeyboard_9420.PREFS_FontHeightLand : ThaiKeyboard_9420.PREFS_FontHeight) - 97];
        this.mIsLandscapeFlag = false;
        if (this.mDrawKeyIconInBlackX) {
            this.grayColor = this.mContext.getResources().getColor(R.color.KeyMainShadow_BGLight);
            this.defaultColor = -16711423;
        } else {
            this.grayColor = 0x888888;
            this.defaultColor = -328966;
        }
        this.keyAlpha = 255;
        this.defaultKeyColor = this.grayColor;
        this.backgroundColor = this.grayColor;
        final int accentColor = this.accentColor;
        // colorPalette must hold at least three entries, because slots 0 to 2 are written here.
        final int[] colorPalette = this.colorPalette;
        colorPalette[0] = this.defaultColor;
        colorPalette[1] = this.grayColor;
        colorPalette[2] = this.getKeyTextColor_Upper1();
        final Drawable drawable = this.drawableBuilder.getDrawable(true);
        final int colorBorderKey = this.getColorBorderKey();
        // The whole keyboard is rendered into a single bitmap and installed as the view
        // background.
        final Bitmap wholeViewCache = this.keyboard.getWholeViewCache(accentColor, colorPalette, n, 0,
                drawable, colorBorderKey, this.cornerRadiusKey, 0.0F, 0);
        final BitmapDrawable bitmapDrawable = new BitmapDrawable(this.getResources(), wholeViewCache);
        final boolean mDrawPending = true;
        this.mDirty = mDrawPending;
        this.mDrawPending = mDrawPending;
        this.setBackground(bitmapDrawable);
        this.requestLayout();
    }

    @Override
    public void setLongPressFromShortCut(final boolean longPressFromShortCut) {
        this.longPressFromShortCut = longPressFromShortCut;
    }

    public void setLongTapOn(final boolean b) {
        this.longTapOn = b;
    }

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

    @Override
    public void setModeWidth(final boolean b) {
        this.dimenChecked = b;
    }

    public void setMultiTapCirculationMax(final int multiTapCirculationMax) {
        this.multiTapCirculationMax = multiTapCirculationMax;
    }

    public void setMultiTapOn(final boolean withMultiTap, final int multiTapCirculationMax) {
        this.withMultiTap = withMultiTap;
        this.multiTapCirculationMax = multiTapCirculationMax;
    }

    public void setOnIntercept_OnLongPress(final OnIntercept_OnLongPress longPressInterceptor) {
        this.longPressInterceptor = longPressInterceptor;
    }

    @Override
    public final void setOnKeyboardActionListener(final OnKeyboardActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setOnSkinKbReload(final OnSkinKbReload onSkinKbReload_Basic) {
        this.onSkinKbReload_Basic = onSkinKbReload_Basic;
    }

    @Override
    public void setOnSkinKbReload_ForCandidateView(final OnSkinKbReload onSkinKbReload_ForCandidateView) {
        this.onSkinKbReload_ForCandidateView = onSkinKbReload_ForCandidateView;
    }

    public final void setPopupKBAdvOn(final boolean popupKBAdvOn) {
        this.popupKBAdvOn = popupKBAdvOn;
    }

    public final void setPopupKBOn(final boolean mPopupKBOn) {
        this.mPopupKBOn = mPopupKBOn;
    }

    /**
     * An open preview is dismissed rather than moved to the new offsets.
     */
    public void setPopupOffsetXXX(final int mMiniKeyboardOffsetRow, final int mMiniKeyboardOffsetCol) {
        this.mMiniKeyboardOffsetRow = mMiniKeyboardOffsetRow;
        this.mMiniKeyboardOffsetCol = mMiniKeyboardOffsetCol;
        if (this.previewPopup.isShowing()) {
            this.previewPopup.dismiss();
        }
    }

    public final void setPopupParent(final View mPopupParent) {
        this.mPopupParent = mPopupParent;
    }

    @Override
    public final void setPreviewEnabled(final boolean mPreviewEnabled) {
        this.mPreviewEnabled = mPreviewEnabled;
    }

    /**
     * 4 is View.INVISIBLE. Any other value lays out the content view again and makes it VISIBLE
     * (0).
     */
    protected void setPreviewTextVisible(final int n) {
        final View contentView = this.previewPopup.getContentView();
        if (n == 4) {
            contentView.setVisibility(4);
            return;
        }
        contentView.requestLayout();
        contentView.setVisibility(0);
    }

    public final void setProximityCorrectionEnabled(final boolean proximityCorrection) {
        this.proximityCorrection = proximityCorrection;
    }

    @Override
    public void setServiceSwipeTuningOn(final boolean serviceSwipeTuningOn) {
        this.serviceSwipeTuningOn = serviceSwipeTuningOn;
    }

    public void setVerticalCorrection(final int n) {
    }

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
                            final ViewAdvPopupFrame_Voice getView_AdvPopup_Voice = getView_AdvPopup_Voice(this.mContext,
                                    this.kbSkinMode, isLandscape ? this.voicePopupViewLand : this.voicePopupView,
                                    this.actionListener);
                            final String savedText;
                            if (isLandscape) {
                                savedText = this.savedTextB;
                            } else {
                                savedText = this.savedTextA;
                            }
                            // Restores the text that the dismiss listener saved for the same
                            // orientation, so portrait and landscape keep separate drafts.
                            if (savedText != null) {
                                getView_AdvPopup_Voice.setText(savedText, false);
                                getView_AdvPopup_Voice.setPosition(-1, false);
                                getView_AdvPopup_Voice.setText("", true);
                            }
                            this.popupWindow.setContentView(getView_AdvPopup_Voice);
                            this.popupWindow.setOnDismissListener(new PopupDismissListener(isLandscape, getView_AdvPopup_Voice, this.popupWindow));
                            final int width = (int) (this.keyboard.getMinWidth() * 0.98f);
                            final int height = (int) (this.keyboard.getHeight() * 0.95f);
                            int divisor;
                            if (isLandscape) {
                                divisor = 9;
                            } else {
                                divisor = 8;
                            }
                            // Caps the popup height at four rows of width / divisor / 0.8. For
                            // example, a min width of 1000 gives width 980; in portrait 980 / 8 /
                            // 0.8 * 4 = 612.5, so the height becomes min(950, 612) = 612.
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
                            // Centres the popup over the keyboard, then shifts it by this view's
                            // position in the window. With min width 1000 and width 980, the x
                            // offset is 10.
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
                            // The shortcut flag is cleared only on the voice branch; the
                            // long-press branches leave it to onLongPress.
                            this.longPressFromShortCut = false;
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

    @Override
    public void showPreviewMessage(final String s) {
        this.showPreviewMessage(s, 900L);
    }

    /**
     * Does nothing while the alt popup is on or the text is null or empty. Message 6 from an
     * earlier call is removed, so only the latest delay stays scheduled.
     */
    @Override
    public void showPreviewMessage(final String s, final long a) {
        if (this.mAltPopupOn || s == null || s.length() == 0) {
            return;
        }
        this.handler.removeMessages(6);
        final PopupWindow messagePopup = this.messagePopup;
        this.setPreviewTextVisible(4);
        final Context context = this.getContext();
        final float n = DimenX.dimen_GetDeviceWidthInPixel_Current(context);
        final float n2 = 0.8f * n;
        int n3;
        if (this.keyboard == null) {
            n3 = DimenX.dimen_GetTextSizeSuggested(context);
        } else {
            n3 = (int) (this.keyboard.getFirstKeyHeight() * 0.4F);
        }
        if (this.previewPaint == null) {
            this.previewPaint = new Paint();
        }
        // shorten the text in steps of four characters until it fits
        int n4 = s.length();
        // The limit is 80% of the device width, and the length never drops below one character.
        // For example, a 10-character text that stays too wide tries 6, then 2, then stops at 1.
        while (this.previewPaint.measureText(s.substring(0, n4)) > n2) {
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
        // The popup is at least 60% of the device width, or the text width plus 30 if that is
        // larger. It is centred horizontally: on a 1080-wide device a 648-wide popup starts at
        // x=216. It sits 30 px above this view's top.
        final int max = Math.max(this.previewTextView.getMeasuredWidth() + 30, (int) (0.6f * n));
        final int n5 = ((int) n - max) / 2;
        this.getLocationInWindow(this.windowOffset);
        final int n6 = this.windowOffset[1] - 30;
        // The text size is 40% of the first key's height. For example, a 150 px key gives size 60
        // and a popup height of 132.
        final int height = (int) (n3 * 2.2F);
        // A popup that is already showing is moved and resized in place instead of being shown
        // again.
        if (messagePopup.isShowing()) {
            messagePopup.update(n5, n6, max, height);
        } else {
            messagePopup.setWidth(max);
            messagePopup.setHeight(height);
            messagePopup.showAtLocation(this.mPopupParent, 0, n5, n6);
        }
        this.previewTextView.setVisibility(0);
        this.pendingMessage = this.handler.obtainMessage(6);
        this.handler.sendMessageDelayed(this.pendingMessage, a);
    }

    /**
     * True when any of the bits just cleared were sticky-once bits, whether set directly or by a
     * double-tap lock.
     */
    public final boolean updateInternalStickyOnceClear() {
        return (this.metaState.updatedInternalMETAStateStickyOnceClear() & (this.metaState.getMeta_StateStickyOnce() | this.metaState.getMeta_StateStickyOnceFromTwiceLock())) != 0x0;
    }

    /**
     * n is the target height and n2 the target width. For example, a 200×100 bitmap with n=50 and
     * n2=100 scales by 0.5 on both axes. If createBitmap throws, the original bitmap is returned
     * unscaled.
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
     * Returns the height of the last key, or 0 when no key list is set.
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

    public interface OnKeyboardActionListener {
        void swipeDown(int n);

        void swipeLeft(int n);

        void swipeRight(int n);

        void swipeUp(int n);

        void onFeedback(boolean vibrateKeyOnly);

        void onTextServiceTuningMsg(CharSequence a);

        void onCheckKbWidht_Lazy();

        void onMetaStateChange(int stateBits, int[] curMapKeyCodes);

        void onKeyMultiTap(int keyCode, int[] curMapKeyCodes, int multiTokens);

        void onKey(int keyCode, int[] unicodes, boolean flush);

        void onKeyRepeat(int keyCode, boolean flag);

        void flingUp(int[] values);

        void flingRight(int[] values);

        void flingLeft(int[] values);

        void flingDown(int[] values);

        void onText(CharSequence text);

        void onRequestToCancelTextSelection();

        void showPreviewMessage(final String text, final long millis);

        void onPress(int keyCode);

        void onRelease(int keyCode);

    }

    public interface OnSkinKbReload {
        void onSkinReload(ThaiKeyboardViewNew view);
    }

    public interface OnIntercept_OnLongPress {
        boolean onLongPress(int curMapKeyCode, ThaiKeyboardViewNew smbView);
    }

    /**
     * Holds two slots per orientation, one for layout 0 and one for layout 2. specs[i] and
     * keyboards[i] always describe the same entry.
     */
    private final class KeyboardCache {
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

        public final void clear() {
            Arrays.fill(this.specs, null);
            Arrays.fill(this.keyboards, null);
        }
    }

}
