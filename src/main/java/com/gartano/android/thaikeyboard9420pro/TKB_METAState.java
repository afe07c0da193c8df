package com.gartano.android.thaikeyboard9420pro;

import android.content.Context;
import android.view.KeyEvent;

import java.util.ArrayList;

/** Soft Keyboard's META State<br>
 *  1. Modifier keys held, sticky once, sticky lock, sticky twice lock and long tap lock<br>
 *  2. Thai, Symbol and Phone pages as META bits (the layout slot follows them)<br>
 *  3. Touch counts shared by all keyboards of one ThaiKeyboardViewNew_R510 (full and split halves)<br>
 *  The hardware twin is the META engine of TKB_HWKeyboard. */
public class TKB_METAState {

	public static final int META_THAI_ON  = TKB_HWKeyboard.HWKB_METAMask_META_THAI_ON;
	public static final int META_PHONE_ON = 0x2000000;

	/** Thai, Phone, Caps Lock, Meta, Ctrl, Function, Sym & Alt: any of them blocks AutoCaps */
	private static final int META_IgnoreAutoCaps = TKB_HWKeyboard.HWKB_METAMask_IgnoreAutoCaps | META_PHONE_ON;

	private static int mMETAStateMostCurrent_Global = 0;

	// - Read by ThaiKeyboardViewNew
	public int stateFlags = 0;			// held | sticky once | locked | latched
	public int metaStateCurrent = 0;	// stateFlags | AutoCaps
	public int stickyState = 0;			// sticky once, cleared by the next key
	public int lockedState = 0;			// sticky lock, and twice lock at its second tap
	public int latchedState = 0;		// locked by a long tap (force lock)

	private int heldState = 0;
	private int stickyStateFromTwiceLock = 0;	// twice lock at its first tap
	private int forceLockState = 0;				// long tap seen, latched at the key up
	private int autoCapsState = 0;

	// - Behaviour of each META bit, set by the keyboard on screen
	private int maskStickyOnce = 0;
	private int maskStickyLock = 0;
	private int maskStickyTwiceLock = 0;
	private int maskLTapLock = 0;
	private int maskLTapCodeHas = 0;

	private final ArrayList<CountTouchUpdater> countTouchUpdaters = new ArrayList<CountTouchUpdater>();

	/** One per keyboard view; each view writes the count of its own touches. */
	public final class CountTouchUpdater {
		private int countTouch = 0;

		public void setCountTouch(int count) {
			countTouch = count;
		}

		public void setCountTouch_Clear() {
			countTouch = 0;
		}
	}

	public TKB_METAState(Context context) {
	}

	public static final int getKBMM_METAStateMostCurrent_Global() {
		return mMETAStateMostCurrent_Global;
	}

	public static final boolean hasCapsLock(int metaState) {
		return (metaState & KeyEvent.META_CAPS_LOCK_ON) != 0;
	}

	// -------------------------------------- Touch Counts --------------------------------------------

	public CountTouchUpdater getCountTouchUpdater() {
		final CountTouchUpdater updater = new CountTouchUpdater();
		countTouchUpdaters.add(updater);
		return updater;
	}

	public int getCountTouchShared_All() {
		int count = 0;
		for (CountTouchUpdater updater : countTouchUpdaters) {
			count += updater.countTouch;
		}
		return count;
	}

	// -------------------------------------- Masks --------------------------------------------

	public void setMask_SetToForceOff(int mask) {
		final int keep = ~mask;
		maskStickyOnce &= keep;
		maskStickyLock &= keep;
		maskStickyTwiceLock &= keep;
		maskLTapLock &= keep;
		maskLTapCodeHas &= keep;
	}

	public void setMask_SetStickyOnceForceOnOff(boolean on, int stickyMode, int mask, boolean update) {
		maskStickyOnce = on ? (maskStickyOnce | mask) : (maskStickyOnce & ~mask);
		if (update) update();
	}

	public void setMask_SetStickyLockForceOnOff(boolean on, int stickyMode, int mask, boolean update) {
		maskStickyLock = on ? (maskStickyLock | mask) : (maskStickyLock & ~mask);
		if (update) update();
	}

	public void setMask_SetStickyTwiceLockForceOnOff(boolean on, int stickyMode, int mask, boolean update) {
		maskStickyTwiceLock = on ? (maskStickyTwiceLock | mask) : (maskStickyTwiceLock & ~mask);
		if (update) update();
	}

	public void setMask_SetForceLockForceOnOff(boolean on, int stickyMode, int mask, boolean update) {
		maskLTapLock = on ? (maskLTapLock | mask) : (maskLTapLock & ~mask);
		if (update) update();
	}

	public void setMask_SetLTapCodeHasForceOnOff(boolean on, int stickyMode, int mask, boolean update) {
		maskLTapCodeHas = on ? (maskLTapCodeHas | mask) : (maskLTapCodeHas & ~mask);
		if (update) update();
	}

	public int getMask_LTapCodeHas() {
		return maskLTapCodeHas;
	}

	public int getMask_LTapLock() {
		return maskLTapLock;
	}

	public int getMask_StickyOnce() {
		return maskStickyOnce;
	}

	public int getMask_StickyTwiceLock() {
		return maskStickyTwiceLock;
	}

	// -------------------------------------- Queries --------------------------------------------

	public int getMeta_StateCurrent() {
		return metaStateCurrent;
	}

	public int getMeta_StateLocked_CountingForceLock() {
		return lockedState | latchedState | forceLockState;
	}

	public int getMeta_StateStickyOnce() {
		return stickyState;
	}

	public int getMeta_StateStickyOnceFromTwiceLock() {
		return stickyStateFromTwiceLock;
	}

	public boolean isLockedOn(int mask) {
		return ((lockedState | latchedState) & mask) != 0;
	}

	public boolean hasLockedMeta(int mask) {
		return (getMeta_StateLocked_CountingForceLock() & mask) != 0;
	}

	public boolean isMeta_AutoCapsAllowed() {
		return (stateFlags & META_IgnoreAutoCaps) == 0;
	}

	public boolean isMeta_AutoCapsOn() {
		return autoCapsState != 0;
	}

	public boolean isMeta_PhoneOn() {
		return (metaStateCurrent & META_PHONE_ON) != 0;
	}

	public boolean isMeta_ShiftOn() {
		return (metaStateCurrent & KeyEvent.META_SHIFT_ON) != 0;
	}

	public boolean isMeta_SymOn() {
		return (metaStateCurrent & KeyEvent.META_SYM_ON) != 0;
	}

	public boolean isMeta_ThaiOn() {
		return (metaStateCurrent & META_THAI_ON) != 0;
	}

	public boolean isMeta_PhoneSymThaiOn() {
		return (metaStateCurrent & (META_PHONE_ON | KeyEvent.META_SYM_ON | META_THAI_ON)) != 0;
	}

	/** A modifier pressed while other fingers are down counts only if it is not sticky;
	 *  receiver[3] gets its sticky mode: 1 none, 2 sticky once, 3 sticky lock, 4 twice lock. */
	public boolean isMeta_MultiTouchAllowAndGetOriginalBehavierByKey(ThaiKeyboard.PopupKey key, int[] receiver) {
		receiver[3] = key.popupCharacters == null ? 1 : ThaiKeyboard.PopupKey.getStickyMode(key.popupCharacters);
		return receiver[3] <= 1;
	}

	// -------------------------------------- Setters --------------------------------------------

	public int setMeta_PressShiftOnce(boolean isStickyTwiceLock, boolean isStickyOnce) {
		final int shift = KeyEvent.META_SHIFT_ON;
		tap(shift, isStickyTwiceLock ? shift : 0,
				isStickyTwiceLock || isStickyOnce ? 0 : shift,
				isStickyOnce ? shift : 0);
		return update();
	}

	public int setMeta_ShiftOn(boolean isShiftOn, boolean setStickyOnce, boolean willTrackStickyTwice) {
		clearBits(KeyEvent.META_SHIFT_ON);
		if (isShiftOn) {
			if (!setStickyOnce) lockedState |= KeyEvent.META_SHIFT_ON;
			else if (willTrackStickyTwice) stickyStateFromTwiceLock |= KeyEvent.META_SHIFT_ON;
			else stickyState |= KeyEvent.META_SHIFT_ON;
		}
		return update();
	}

	public int setMeta_ToOnStateWithStickyOnceForce_Shift(boolean isWillForceLock, boolean isStickyToONOnce) {
		clearBits(KeyEvent.META_SHIFT_ON);
		if (isStickyToONOnce) stickyState |= KeyEvent.META_SHIFT_ON;
		else lockedState |= KeyEvent.META_SHIFT_ON;
		if (isWillForceLock) forceLockState |= KeyEvent.META_SHIFT_ON;
		return update();
	}

	public int setMeta_ToLockState_Shift(boolean setLock) {
		clearBits(KeyEvent.META_SHIFT_ON);
		if (setLock) lockedState |= KeyEvent.META_SHIFT_ON;
		return update();
	}

	public int setMeta_ToLockState_Shift_ViaForceLock(boolean setLock) {
		clearBits(KeyEvent.META_SHIFT_ON);
		if (setLock) latchedState |= KeyEvent.META_SHIFT_ON;
		return update();
	}

	public int setMeta_CapsLockOff() {
		clearBits(KeyEvent.META_CAPS_LOCK_ON);
		return update();
	}

	public int setMeta_ToLockState_CapsLock(boolean setLock) {
		clearBits(KeyEvent.META_CAPS_LOCK_ON);
		if (setLock) lockedState |= KeyEvent.META_CAPS_LOCK_ON;
		return update();
	}

	/** The symbol page starts unshifted both ways. */
	public int setMeta_SymOn(boolean isSymOn, boolean isStickyOnce) {
		clearBits(KeyEvent.META_SYM_ON | KeyEvent.META_SHIFT_ON);
		if (isSymOn) {
			if (isStickyOnce) stickyState |= KeyEvent.META_SYM_ON;
			else lockedState |= KeyEvent.META_SYM_ON;
		}
		return update();
	}

	public int setMeta_ThaiOn(boolean isThaiOn, boolean force) {
		clearBits(META_THAI_ON);
		if (isThaiOn) lockedState |= META_THAI_ON;
		return update();
	}

	public int setMeta_PhoneOn(boolean isPhoneOn) {
		clearBits(META_PHONE_ON);
		if (isPhoneOn) lockedState |= META_PHONE_ON;
		return update();
	}

	public int setMeta_PhoneSymThaiOff(boolean updateUI) {
		clearBits(META_PHONE_ON | KeyEvent.META_SYM_ON | META_THAI_ON);
		return update();
	}

	public int setMeta_AutoCapsOn(boolean isAutoCapsOn) {
		autoCapsState = isAutoCapsOn && isMeta_AutoCapsAllowed() ? KeyEvent.META_SHIFT_ON : 0;
		return update();
	}

	/** Long tap on a modifier: it locks at its key up, until tapped again. */
	public int setMeta_SetForceLockOn(int mask) {
		forceLockState |= mask;
		return update();
	}

	// -------------------------------------- Updates --------------------------------------------

	public int updatedModifierMETAStateOnKeyDown_ByMask(int keyMask, int metaState, int[] receiver) {
		heldState |= keyMask;
		return fillReceiver(receiver, keyMask);
	}

	public int updatedModifierMETAStateOnKeyUp_ByMask(int keyMask, int metaState, int[] receiver) {
		heldState &= ~keyMask;
		tap(keyMask, maskStickyTwiceLock, maskStickyLock, maskStickyOnce);
		return fillReceiver(receiver, keyMask);
	}

	/** Called once a key other than a modifier is typed; returns the sticky bits it cleared. */
	public int updatedInternalMETAStateStickyOnceClear() {
		final int cleared = stickyState | stickyStateFromTwiceLock | autoCapsState;
		stickyState = 0;
		stickyStateFromTwiceLock = 0;
		autoCapsState = 0;
		update();
		return cleared;
	}

	/** No key up will come for the keys held now. Thai stays: it is the language, not a modifier. */
	public void updateMetaStateClearAll_NoOnKeyUp(boolean canClearShiftLock) {
		final int keep = META_THAI_ON
				| (canClearShiftLock ? 0 : (KeyEvent.META_SHIFT_ON | KeyEvent.META_CAPS_LOCK_ON));
		heldState = 0;
		stickyState = 0;
		stickyStateFromTwiceLock = 0;
		forceLockState = 0;
		autoCapsState = 0;
		lockedState &= keep;
		latchedState &= keep;
		update();
	}

	public void updateMetaStateInitialize(int states) {
		updateMetaStateClearAll_NoOnKeyUp(true);
		lockedState = states;
		update();
	}

	public void clearAll() {
		updateMetaStateClearAll_NoOnKeyUp(true);
	}

	// -------------------------------------- Internal --------------------------------------------

	/** One tap (key up) of the modifiers in mask, each bit by the first behaviour that has it:
	 *  long tap lock, latched, twice lock (once, lock, off), sticky lock (toggle), sticky once (toggle). */
	private void tap(int mask, int twiceLockMask, int lockMask, int onceMask) {
		// A tap on Shift while AutoCaps put it on only takes the AutoCaps away
		if ((mask & autoCapsState) != 0 && ((stickyState | stickyStateFromTwiceLock | lockedState | latchedState) & mask) == 0) {
			autoCapsState &= ~mask;
			return;
		}
		int bits = mask & forceLockState;
		forceLockState &= ~bits;
		stickyState &= ~bits;
		stickyStateFromTwiceLock &= ~bits;
		lockedState &= ~bits;
		latchedState |= bits;
		int rest = mask & ~bits;

		bits = rest & latchedState;
		latchedState &= ~bits;
		rest &= ~bits;

		bits = rest & twiceLockMask;
		final int off = bits & lockedState;
		final int lock = bits & stickyStateFromTwiceLock & ~off;
		lockedState = (lockedState & ~off) | lock;
		stickyStateFromTwiceLock = (stickyStateFromTwiceLock & ~lock) | (bits & ~off & ~lock);
		rest &= ~bits;

		bits = rest & lockMask;
		lockedState ^= bits;
		rest &= ~bits;

		stickyState ^= rest & onceMask;
	}

	private void clearBits(int mask) {
		final int keep = ~mask;
		stickyState &= keep;
		stickyStateFromTwiceLock &= keep;
		lockedState &= keep;
		latchedState &= keep;
		forceLockState &= keep;
		autoCapsState &= keep;
	}

	private int fillReceiver(int[] receiver, int keyMask) {
		update();
		receiver[0] = metaStateCurrent;
		receiver[1] = stickyState | stickyStateFromTwiceLock;
		receiver[2] = lockedState | latchedState;
		receiver[4] = keyMask;
		return metaStateCurrent;
	}

	private int update() {
		stateFlags = heldState | stickyState | stickyStateFromTwiceLock | lockedState | latchedState;
		metaStateCurrent = stateFlags | autoCapsState;
		return (mMETAStateMostCurrent_Global = metaStateCurrent);
	}
}
