package com.gartano.android.thaikeyboard9420pro;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.inputmethodservice.Keyboard;
import android.view.View;
import android.widget.PopupWindow;
import com.gartano.android.engine_r5.ViewAdvPopupFrame_Voice;
import java.util.List;

/**
 * Keyboard view that draws pressed keys, lock markers on modifier keys, a popup overlay and a
 * gesture trace. All meta-state queries and changes are forwarded to metaState.
 */
public class ThaiKeyboardViewNew extends View implements View.OnClickListener, Interface_ThaiKeyboardR5 {
    private ThaiKeyboard keyboard;

    /**
     * Stores the popup frame's text into the secondary or primary pending field, chosen by the
     * alternate flag, when the popup closes.
     */
    private final class PopupDismissListener implements PopupWindow.OnDismissListener {
        private final ViewAdvPopupFrame_Voice popupFrame;
        private final PopupWindow popupWindow;
        private final boolean alternate;

        public PopupDismissListener(boolean alternate,
                                    ViewAdvPopupFrame_Voice popupFrame2,
                                    PopupWindow popupWindow2) {
            this.alternate = alternate;
            this.popupFrame = popupFrame2;
            this.popupWindow = popupWindow2;
        }

        @Override
        public final void onDismiss() {
            if (this.alternate) {
                pendingTextSecondary = this.popupFrame.getText();
            } else {
                pendingTextPrimary = this.popupFrame.getText();
            }
            // Detaching here means a later dismiss of the same window no longer writes the pending
            // text.
            this.popupWindow.setOnDismissListener(null);
        }
    }

    private OnKeyboardActionListener actionListener;
    private boolean advancedGestureDisabled = false;
    private boolean altPopupEnabled = false;
    List<Keyboard.Key> keys;
    private boolean redrawPending = true;
    private boolean isAnimating;
    Paint backgroundPaint = null;
    Paint paint = null;
    Paint alphaPaint = null;
    private int activePointerCount = 0;
    /**
     * Up to 10 pointers are tracked. pointerIds holds the id of each active slot, and pressedKeys
     * is indexed by that id.
     */
    private int[] pointerIds = new int[10];
    private Keyboard.Key[] pressedKeys = new Keyboard.Key[10];

    private int keyHeightUnit = getHeight() / 70;
    private int keyGapVertical;
    private int colWidth;
    private int downX;
    private int downY;
    private int endX;
    private int endY;
    int keyCenterX = 0;
    int keyCenterY = 0;
    private boolean dimenChecked;
    private final Paint popupOverlayPaint;
    public boolean mDrawKeyIconInBlackX = false;
    private boolean dirty;
    private boolean isPendingRelease;
    public boolean mPopupKBWindowDisplaying;
    private Paint markerPaint;
    private int initialMetaState;
    private TKB_METAState metaState;

    // True when, among the masked meta bits, only caps lock is set.
    public final boolean meta_IsCapsLockOnOnly_NotCountingNumScrollLock() {
        // The AND binds before the XOR, so this is true only when the masked state is exactly
        // 0x100000. For example, 0x100001 masks to 0x100001 and XORs to 1, which gives false. Bits
        // outside 0x11100f are ignored.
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

    @Override // com.gartano.android.thaikeyboard9420pro.Interface_ThaiKeyboardR5
    public final boolean meta_isShiftLocked() {
        // Bit 1 is the same bit onDraw uses for the shift-lock marker.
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

    public void meta_updateMetaStateInitialize(int states) {
        // The initial state is kept here as well as being passed to metaState.
        this.initialMetaState = states;
        this.metaState.updateMetaStateInitialize(states);
    }

    @Override // com.gartano.android.thaikeyboard9420pro.Interface_ThaiKeyboardR5
    public void meta_updateMetaStateTrigger(int updateType) {
        // Without a listener the meta-state change is dropped.
        if (this.actionListener != null) {
            this.actionListener.onMetaStateChange(updateType, null);
        }
    }

    @Override // com.gartano.android.thaikeyboard9420pro.Interface_ThaiKeyboardR5
    public final int meta_updatedInternalMETAStateStickyOnceClear() {
        return this.metaState.updatedInternalMETAStateStickyOnceClear();
    }

    @Override
    public void onClick(View view) {
        popupKBClosing();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The super call runs first, then closing() releases this view's own state.
        closing();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The flag is cleared and then set again at the end, so the full body runs on every draw
        // once it is set.
        if (this.dirty) {
            this.dirty = false;
            // With no keyboard the flag is restored before returning, so a later draw can still
            // paint once a keyboard is set.
            if (this.keyboard == null) {
                this.dirty = true;
                return;
            }

            this.redrawPending = true;
            // While the popup keyboard shows, the background is skipped and the full overlay drawn
            // later covers the view instead.
            if (!this.mPopupKBWindowDisplaying) {
                canvas.drawRect(1.0f, 1.0f, (float)(getWidth() - 1), (float)(getHeight() - 1), this.backgroundPaint);
            }
            // pressedKeys is indexed by pointer id, not by slot, so each active slot's id is
            // looked up first.
            for (int i = 0; i < this.activePointerCount; i++) {
                int pointer = this.pointerIds[i];
                if (pointer <= this.pressedKeys.length) {
                    Keyboard.Key key = this.pressedKeys[pointer];
                    if (key != null && key.pressed) {
                        canvas.drawRect((float)key.x, (float)key.y, (float)(key.x + key.width), (float)(key.y + key.height), this.alphaPaint);
                    }
                }
            }

            // Each bit handled by a dedicated marker is cleared afterwards, so the generic
            // modifier pass below never marks the same state twice.
            int meta_StateLockedCountingForceLock = this.metaState.getMeta_StateLocked_CountingForceLock();
            if (meta_StateLockedCountingForceLock != 0) {
                int stateCaps = meta_StateLockedCountingForceLock;
                // -65536 is opaque red (0xFFFF0000) and -16711936 is opaque green (0xFF00FF00).
                if (this.mDrawKeyIconInBlackX) {
                    this.paint.setColor(-65536);
                } else {
                    this.paint.setColor(-16711936);
                }

                if ((stateCaps & 1) != 0) {
                    // When there is no physical shift key with a lock light, the marker falls back
                    // to the done key.
                    Keyboard.Key shiftKey = this.keyboard.getKeyShiftWithLockLight_Physical();
                    if (shiftKey == null) {
                        shiftKey = this.keyboard.getKeyKBDone();
                    }
                    if (shiftKey != null) {
                        // The marker sits colWidth right of and keyGapVertical below the key's
                        // top-left corner, with radius keyHeightUnit.
                        canvas.drawCircle((float)(shiftKey.x + this.colWidth), (float)(shiftKey.y + this.keyGapVertical), (float)keyHeightUnit, this.paint);
                    }
                }
                stateCaps &= ~1;
                if ((0x100000 & stateCaps) != 0) {
                    Keyboard.Key capsKey = this.keyboard.getKeyCapsLockWithLockLight_Physical();
                    if (capsKey != null) {
                        canvas.drawCircle((float)(capsKey.x + this.colWidth), (float)(capsKey.y + this.keyGapVertical), (float)keyHeightUnit, this.paint);
                    }
                }
                stateCaps &= ~0x100000;
                // Mark each remaining locked modifier key, walking the mask list from the end.
                int[] metaList = this.keyboard.meta_getModifierMaskList();
                // The loop only runs for a positive mask, so a state with bit 31 set draws no
                // generic markers.
                if (metaList != null && stateCaps > 0) {
                    int i = metaList.length - 1;
                    while (stateCaps > 0 && i >= 0) {
                        if ((metaList[i] & stateCaps) != 0) {
                            // The reverse lookup result is range-checked because it may fall
                            // outside the key list.
                            int keyIndex = this.keyboard.getKeyIndexFromReverseIndex(metaList[i]);
                            if (keyIndex >= 0 && keyIndex < this.keys.size() && this.keys.get(keyIndex) != null) {
                                canvas.drawCircle((float)(keys.get(keyIndex).x + this.colWidth), (float)(keys.get(keyIndex).y + this.keyGapVertical), (float)keyHeightUnit, this.paint);
                            }
                        }
                        // The mask is removed even when no key matched, so the loop stops as soon
                        // as every remaining bit is accounted for.
                        stateCaps &= ~metaList[i];
                        i--;
                    }
                }
            }

            if (this.mPopupKBWindowDisplaying) {
                canvas.drawRect(0.0f, 0.0f, (float)getWidth(), (float)getHeight(), this.popupOverlayPaint);
            }
            // Gesture trace: red start point and line, blue end point, green midpoint. The green
            // crosshair through the key center appears only while advanced gestures are enabled.
            if (this.isPendingRelease && !this.altPopupEnabled) {
                this.markerPaint.setAlpha(128);
                this.markerPaint.setColor(-65536);
                canvas.drawCircle((float)this.downX, (float)this.downY, 3.0f, this.markerPaint);
                canvas.drawLine((float)this.downX, (float)this.downY, (float)this.endX, (float)this.endY, this.markerPaint);
                this.markerPaint.setColor(-16776961);
                canvas.drawCircle((float)this.endX, (float)this.endY, 3.0f, this.markerPaint);
                this.markerPaint.setColor(-16711936);
                // Integer division truncates, so (10 + 15) / 2 gives 12.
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

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Dimension checking runs only on an actual layout change, and only while the dimensions
        // have not already been checked.
        if (changed && !this.dimenChecked) {
            checkDimenKeyboard();
        }
    }

}
