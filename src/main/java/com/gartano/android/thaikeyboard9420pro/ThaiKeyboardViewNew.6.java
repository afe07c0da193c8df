package com.gartano.android.thaikeyboard9420pro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.inputmethodservice.Keyboard;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import com.gartano.android.engine_r5.FontRenderProperty_WithPersistence;
import com.gartano.android.engine_r5.Interface_ViewKb_Simple;
import com.gartano.android.engine_r5.S9420_ViewKb_Simple_Scrollable;
import com.gartano.android.engine_r5.S9420_View_MyDate_WithInterface;
import com.gartano.android.engine_r5.S9420_View_MyKeyAdv_WithInterface;
import com.gartano.android.engine_r5.S9420_View_MyTime_WithInterface;
import com.gartano.android.engine_r5.ViewAdvPopupFrame;
import com.gartano.android.tkb_components.CodeVariant;
import com.gartano.android.tkb_components.RepositoryAnalyticFirebase;
import java.util.ArrayList;
import java.util.List;

/**
 * A keyboard view that opens popup keyboards on long press and tracks up to 10 held keys by slot.
 */
public class ThaiKeyboardViewNew extends View implements View.OnClickListener, Interface_ThaiKeyboardR5 {

    //-------- Keyboard and related objects and variables
    private ThaiKeyboard currentKeyboard;
    private ThaiKeyboard keyboard;
    private OnKeyboardActionListener KBActionListener;

    // Advanced popup frames, one for portrait and one for landscape
    private ViewAdvPopupFrame advPopupFrameMain;
    private ViewAdvPopupFrame advPopupFrameAlt;

    private OnIntercept_OnLongPress mOnIntercept_OnLongPress_Adv;

    /**
     * Holds the popupResId of the key that was last long-pressed.
     */
    int hoverIndex;
    List<Keyboard.Key> keys;
    int keyCenterX = 0;

    // Popup keyboards cached by page index
    private ThaiKeyboard[] keyboardCache = new ThaiKeyboard[4];
    private int hugeTextSize = 0;
    private int keyboardMode = 6;
    //------------------------------------------------------------------------------------------------------------

    //-------- Colors
    private int grayColor = 0x888888;
    private int accentColor = 0xFF010101;
    private int borderColor = 0xFF010101;
    private int dividerColor = 0x77888888;
    //------------------------------------------------------------------------------------------------------------

    private final int[] windowLocation = new int[2];

    private int activePointers = 0;
    private int activePointerCount = 0;
    /**
     * A null slot means nothing is held there.
     */
    private Keyboard.Key[] pressedKeys = new Keyboard.Key[10];     // Keys currently held down, by index
    /**
     * -1 marks a slot that has been released.
     */
    private int[] pressedPointerIds = new int[10];               // Pointer ids of the held keys, by index
    private int backgroundStyle;

    Canvas canvas;
    Bitmap bitmap;
    private ThaiKeyboard lastKeyboard;
    private boolean dimenChecked;
    Bitmap keyBitmap;
    boolean centerPopup;
    private RepositoryAnalyticFirebase analytics;

    private PopupWindow mPopupKBWindow;
    public boolean      mPopupKBWindowDisplaying;
    public boolean      mPopupKBWindowDisplayingJust;
    private Context context;
    private int defaultColor;

    /**
     * Called when a key is long pressed. Opens the popup keyboard or the advanced popup frame
     * associated with this key.
     * @param popupKey index of the key, or -9500 for a key made up on the fly
     * @return always true
     */
    protected boolean onLongPress(int popupKey) {
        // The guard lets -9500 through even though it is negative. Every path returns true, so a
        // long press is always reported as consumed, even when no window token exists and nothing
        // is shown.
        if (this.keys != null && (popupKey >= 0 || popupKey == -9500) && popupKey < this.keys.size() && getWindowToken() != null) {
            // An installed interceptor gets the first chance and can take the long press before
            // any popup logic runs.
            if (mOnIntercept_OnLongPress_Adv != null && mOnIntercept_OnLongPress_Adv.onLongPress(popupKey, this)) {
                return true;
            }
            final Keyboard.Key key;
            if (popupKey == -9500) {
                // This key has no row data. popupResId is -1, not 0, so it passes the popup check
                // below, and its code -9500 maps to page 4.
                key = new Keyboard.Key(new Keyboard.Row(null));
                key.popupResId = -1;
                key.codes = new int[] { -9500 };
            }
            else key = this.keys.get(popupKey);

            // Codes -105 and -106 skip all popup handling and go straight to the split keyboard
            // settings at the end.
            if (key.codes[0] != -105 && key.codes[0] != -106) {
                if (key.codes[0] == -107) { // Switch language
                    KBActionListener.onKey(-90, new int[] { -90 }, false);
                    analytics.postEventPressButtonLanguageSwitch();
                    return true;
                }

                hoverIndex = key.popupResId;
                // Reset on every long press that reaches this point, before any popup is chosen.
                ThaiKeyboard_9420.mKBOnLongPress_PrimaryCode = -2000;

                // popupResId 0 means no popup. The press is still consumed and centerPopup is
                // still cleared.
                if (hoverIndex != 0) { // Key has a popup to open
                    int goPage;
                    switch (key.codes[0]) {
                        case -99:
                        case -4:
                            KBActionListener.onRequestToCancelTextSelection(); // clear text selection when the popup opens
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
                        case -9500:
                            analytics.postEventLongPressShowPopupAdv(3);
                            goPage = 4;
                            break;
                        default:
                            goPage = -1;
                            break;
                    }

                    // A negative page means the key's own popup keyboard is built from popupResId.
                    // Any page of 0 or more goes to the advanced popup frame.
                    boolean shouldCreatePopupWithKBItself = goPage < 0;
                    ViewAdvPopupFrame activeViewAdvPopupFrame;
                    ThaiKeyboardViewNew popupKeyboardView;
                    if (!shouldCreatePopupWithKBItself) {
                        Context tmpContext = this.context;
                        boolean isLandscape = ThaiKeyboard_9420.IsInLandscapeMode;
                        activeViewAdvPopupFrame = isLandscape ? advPopupFrameAlt : advPopupFrameMain;
                        // A new forwarder is made on every long press, so a reused frame always
                        // sends keys to the current KBActionListener.
                        OnKeyboardKeyPressed_InterceptEmoji interfaceOnSendKey = new OnKeyboardKeyPressed_InterceptEmoji(tmpContext, KBActionListener);
                        // Frames are kept per orientation and reused. Reuse only swaps the
                        // send-key interface and scrolls to the page.
                        if (activeViewAdvPopupFrame != null) {
                            activeViewAdvPopupFrame.setInterface_OnSendKey(interfaceOnSendKey);
                            activeViewAdvPopupFrame.performGotoPage_FastScroll(goPage);
                        }
                        else {
                            // The scrollable pages are added in this order: key-adv, navigation,
                            // symbol, numeric, then emoji. That order sets which index each page
                            // gets.
                            S9420_ViewKb_Simple_Scrollable.List_ViewForRecycler_Spannable scrollables =
                                    new S9420_ViewKb_Simple_Scrollable.List_ViewForRecycler_Spannable(5);
                            // The time and date views go to the frame as bar views, not as
                            // scrollable pages.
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

                            // The symbol layout is picked by orientation only when the frame is
                            // built. A cached frame keeps it.
                            int symbolLayout = isLandscape ? R.xml.popup_xadv2_symbol_land : R.xml.popup_xadv2_symbol_por;
                            scrollables.add(new S9420_ViewKb_Simple_Scrollable.ViewKb_LockKeyWidthRatio_WithInterface(tmpContext, symbolLayout, 0.96F, interfaceOnSendKey, 0.8F, true));

                            scrollables.add(new S9420_ViewKb_Simple_Scrollable.ViewKb_LockKeyWidthRatio_WithInterface(tmpContext, R.xml.popup_xadv3_numeric, 0.96F, interfaceOnSendKey, 0.8F, true));

                            // The emoji page is added only when generated emojis exist, so the
                            // page count can be 4 or 5.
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
                            // Style 1 draws flat keys in this view's border color. Style 2 uses a
                            // fixed dark palette. Any other style takes colors, background and
                            // corner radius from the theme getters, with no divider and a height
                            // ratio of 0.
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

                            // The navigation page renders lazily and is tied to the component view
                            // that hosts it.
                            view_keyboard.setUseRenderingLazy(true, componentView);

                            activeViewAdvPopupFrame = ViewAdvPopupFrame.newInstance(tmpContext, 0.96F,
                                                                      R.xml.popup_xadv0_bar1_5rows,
                                                                      componentView,
                                                                      interface_viewKb_simples,
                                                                      R.xml.popup_xadv0_bar2_5rows,
                                                                      interfaceOnSendKey, 0.8F,
                                                                      color1, fontListColors, keyBackground, borderColor_forWindow, cornerRadiusForWindow, keyHeightRatioForWindow, _dividerColor);
                            // These views get show and hide notices from the frame, so the time,
                            // date and key-adv content can react when the window opens or closes.
                            activeViewAdvPopupFrame.addOnPopupWindowVisibilityChanged(view_myTime_withInterface);
                            activeViewAdvPopupFrame.addOnPopupWindowVisibilityChanged(view_myDate_withInterface);
                            activeViewAdvPopupFrame.addOnPopupWindowVisibilityChanged(view_myKeyAdv_withInterface);

                            // The starting page is applied only when the frame is created. Later
                            // opens use performGotoPage_FastScroll instead.
                            activeViewAdvPopupFrame.setPage_Starting(goPage);

                            if (isLandscape) advPopupFrameAlt = activeViewAdvPopupFrame;
                            else advPopupFrameMain = activeViewAdvPopupFrame;
                        }
                        popupKeyboardView = null;
                    }
                    else if (!shouldCreatePopupWithKBItself) {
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
                            currentKeyboard = ThaiKeyboard.newInstance(this.context, hoverIndex, 0, false, false);
                        }
                    }
                    else {
                        activeViewAdvPopupFrame = null;
                        currentKeyboard = ThaiKeyboard.newInstance(this.context, hoverIndex, 0, false, false);
                        popupKeyboardView = null;
                    }

                    if (activeViewAdvPopupFrame != null) {
                        mPopupKBWindow.setContentView(activeViewAdvPopupFrame);
                        // The size starts at 98% of the keyboard width and 95% of its height, then
                        // is clamped so 4 rows of keys keep a width-to-height ratio of 0.8.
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
                            // popupHeight / 4 is integer division. Example: 625 / 4 = 156, then
                            // 156 * 0.8 * 8 * 1.02 gives a maximum width of 1018.
                            int maxWidth = (int) (popupHeight / 4 * 0.8F * keysPerRow * 1.02F);
                            if (popupWidth > maxWidth) {
                                popupWidth = maxWidth;
                            }
                        }
                        mPopupKBWindow.setWidth(popupWidth);
                        mPopupKBWindow.setHeight(popupHeight);
                        // Both flags are set before showing the window, so touch handling sees the
                        // popup as open straight away.
                        mPopupKBWindowDisplaying = true;
                        mPopupKBWindowDisplayingJust = true;
                        getLocationInWindow(windowLocation);
                        // The popup is centered over the keyboard in window coordinates. Example:
                        // minWidth 1080 and popupWidth 1058 give a left edge 11 px past the view's
                        // left edge.
                        int popupX = (int) ((keyboard.getMinWidth() - popupWidth) * 0.5F) + windowLocation[0];
                        int popupY = (int) ((keyboard.getHeight() - popupHeight) * 0.5F) + windowLocation[1];
                        // Gravity 0 makes x and y absolute offsets inside the window.
                        mPopupKBWindow.showAtLocation(this, 0, popupX, popupY);
                        notifyPopupVisibility(mPopupKBWindow, true);
                        invalidate();
                        // The sound and vibration feedback follow the stored preferences. The
                        // vibration length comes from PREFS_Vibration.
                        if (ThaiKeyboard_9420.PREFS_KBSound) ThaiKeyboard_9420.toneGenerator.startTone(24);
                        if (ThaiKeyboard_9420.vibrationEnabled) ThaiKeyboard_9420.vibrator.vibrate(ThaiKeyboard_9420.PREFS_Vibration.longValue());
                        // centerPopup lasts for one long press only. Every return after the guard
                        // clears it.
                        centerPopup = false;
                        return true;
                    }

                    if (popupKeyboardView != null) {
                        popupKeyboardView.setKeyboardPopup(currentKeyboard, !shouldCreatePopupWithKBItself);
                        popupKeyboardView.setPreviewEnabled(false);
                        popupKeyboardView.setPopupParent(this);
                    }
                    mPopupKBWindow.setContentView(popupKeyboardView);
                    // The window is 14 px wider and 12 px taller than the popup keyboard, leaving
                    // room around the keys.
                    mPopupKBWindow.setWidth(currentKeyboard.getMinWidth() + 14);
                    mPopupKBWindow.setHeight(currentKeyboard.getHeight() + 12);

                    popupKeyboardView.setPopupKBIAm(true);
                    popupKeyboardView.setPopupKBIAmOnThisIndex(popupKey);
                    ThaiKeyboard_9420.setPopupKBDisplaying(true);
                    // A centered popup, or a page popup, closes only through its close button.
                    popupKeyboardView.setPopupKBCloseOnlyByButtonClose(centerPopup || !shouldCreatePopupWithKBItself);
                    mPopupKBWindowDisplaying = true;
                    mPopupKBWindowDisplayingJust = true;
                    int popupX, popupY;
                    getLocationInWindow(windowLocation);
                    // The shared landscape flag is refreshed from the current orientation before
                    // the offsets are chosen. Any nonzero orientation counts as landscape.
                    ThaiKeyboard_9420.IsInLandscapeMode = ThaiKeyboard_9420.getOrientation() != 0;
                    if (ThaiKeyboard_9420.IsInLandscapeMode) {
                        // A centered popup sits near the top of this view: 10 px down in
                        // landscape, 15 px in portrait.
                        if (!shouldCreatePopupWithKBItself || centerPopup) {
                            popupX = (getWidth() - mPopupKBWindow.getWidth()) / 2 + windowLocation[0];
                            popupY = windowLocation[1] + 10;
                            mPopupKBWindow.showAtLocation(this, 0,
                                    popupX,
                                    popupY);
                        }
                        else {
                            // Centers the popup horizontally over the key. Its bottom edge sits on
                            // the key's top edge, and the -5 below moves it up a further 5 px.
                            popupX = key.x - mPopupKBWindow.getWidth() / 2 + key.width / 2;
                            popupY = key.y - mPopupKBWindow.getHeight();
                            mPopupKBWindow.showAtLocation(this, 0,
                                    popupX,
                                    popupY + windowLocation[1] - 5);
                        }
                    }
                    else {
                        if (!shouldCreatePopupWithKBItself || centerPopup) {
                            popupX = (getWidth() - mPopupKBWindow.getWidth()) / 2 + windowLocation[0];
                            popupY = windowLocation[1] + 15;
                            mPopupKBWindow.showAtLocation(this, 0,
                                    popupX,
                                    popupY);
                        }
                        else {
                            popupX = key.x - mPopupKBWindow.getWidth() / 2 + key.width / 2;
                            popupY = key.y - mPopupKBWindow.getHeight();
                            mPopupKBWindow.showAtLocation(this, 0,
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
                centerPopup = false;
                return true;
            }
            // Open the split keyboard settings
            KBActionListener.onKey(-272, new int[] { -272 }, false);
            // Reached only for codes -105 and -106.
            analytics.postEventShowSettingKbSplit();
            return true;
        }
        return true;
    }
//------------------------------------------------------------------------------------------------------------

    //-------- Override method of View
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (keyboard == null) {
            setMeasuredDimension(0, 0);
            return;
        }
        if (dimenChecked) {
            int width = keyboard.getMinWidth();
            // The available width is used when it is smaller than minWidth + 10. Example: minWidth
            // 1080 with 1085 available gives 1085.
            if (View.MeasureSpec.getSize(widthMeasureSpec) < width + 10) width = View.MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(width, keyboard.getHeight());
        } else {
            // Until the dimensions are checked, the height is forced to exactly the keyboard
            // height.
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
        // Slots at 10 or above are ignored, so an eleventh held key is not tracked.
        if (index >= pressedKeys.length){
            return;
        }
        // An occupied slot is overwritten without releasing the key it held.
        pressedKeys[index] = key;
        pressedPointerIds[index] = pointerId;

        // onPressed is called only when the key is not already pressed, so a key held in two slots
        // is pressed once.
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

        // This releases the key stored in the slot. The pointerId argument is not compared.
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

}
