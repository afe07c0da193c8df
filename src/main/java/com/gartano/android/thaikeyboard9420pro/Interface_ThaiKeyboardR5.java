package com.gartano.android.thaikeyboard9420pro;

import com.gartano.android.engine_r5.DrawableBuildable;

/**
 * What the keyboard service and ThaiKeyboardViewNew_R510 ask of a keyboard view. R510 holds its
 * full and split views under this type and passes most calls on to them.
 */
public interface Interface_ThaiKeyboardR5 {

	//	----------------------------------------------------
	// Keyboard
	//	----------------------------------------------------
	public ThaiKeyboard setKeyboard(ThaiKeyboard keyboard, int mapTapFormation);
	public ThaiKeyboard setKeyboard(boolean inPortrait, int layoutNo);
	public void setKeyboardForceFullReload(boolean reload);
	public void checkDimenKeyboard();
	public void setModeWidth(boolean widthPortrait);
	public int getKbLayoutNo_Current();
	public void loadKBPreferences();
	public void clearCached();
	public void closing();
	public void removePersistence_All();
	public void setOnKeyboardActionListener(ThaiKeyboardViewNew.OnKeyboardActionListener listener);
	public void setOnSkinKbReload_ForCandidateView(ThaiKeyboardViewNew.OnSkinKbReload skinKbReload);

	//	----------------------------------------------------
	// Preview and popups
	//	----------------------------------------------------
	public void setPreviewEnabled(boolean previewEnabled);
	public void showPreviewMessage(String message);
	public void showPreviewMessage(String message, long timeHideMs);
	public boolean isPopupKBShowing();
	public void popupKBClosing();
	public boolean showPopupAdv(int typeXAdvPopup);
	public int getIndexToKeyPopupAdv(int referOfBarOne);
	public void clearAdvPopupPersistence(int... forceRedicratePopupADV);
	public void clearAdvPopupWholeViewCache();
	public void setLongPressFromShortCut(boolean lpShortCut);
	public void setServiceSwipeTuningOn(boolean tuningOn);

	//	----------------------------------------------------
	// Splitter
	//	----------------------------------------------------
	public void setModeKbSplitter(int modeSplitter);
	public void setModeKbSplitterSetting_Cancel();
	public boolean isModeKbSplitterSetting_Showing();

	//	----------------------------------------------------
	// Skin
	//	----------------------------------------------------
	public int getKBSkin_Mode();
	public boolean setKBSkin_NightMode(boolean nightMode);
	public int getColorWallPaper(int kbSkinMode);
	public int getColorBorderKey();
	public int getColorDivider();
	public int getCornerRadiusKey();
	public DrawableBuildable getKeyBackground();
	public int[] getListColors(boolean nativeOrder);
	public int getKeyTextColor_Main();
	public int getKeyTextColor_Upper1();
	public void setKeyTextColor_Upper1(int color);
	public void setKeyTextColor_Upper2(int color);
	public boolean IsDrawKeyIconInBlack();

	//	----------------------------------------------------
	// META
	//	----------------------------------------------------
	public int meta_GetCurrentMetaState();
	public int meta_getCurrentMetaStateLocked_CountingForceLock();
	public int meta_getMetaMaskStickyOnce();
	public int meta_getMetaMaskStickyTwiceLock();
	public boolean meta_HasStickyLockStateOn();
	public int meta_updatedInternalMETAStateStickyOnceClear();
	public void meta_updateMetaStateClearAll_NoOnKeyUp(boolean canClearShiftLock);
	public void meta_updateMetaStateTrigger(int updateType);
	public boolean meta_IsShiftOn();
	public boolean meta_isShiftLocked();
	public int meta_SetShiftOn(boolean isShiftOn, boolean setStickyOnce, boolean willTrackStickyTwice);
	public int meta_PressShiftOnce(boolean isStickyTwiceLock, boolean isStickyOnce);
	public int meta_setMeta_ToOnStateWithStickyOnceForce_Shift(boolean isWillForceLock, boolean isStickyToONOnce);
	public int meta_SetToLock_Shift_Depred(boolean setLock);
	public int meta_setToLockState_Shift_ViaForceLock(boolean setLock);
	public boolean meta_IsCapsLockOn();
	public boolean meta_IsCapsLockLocked();
	public int meta_SetCapsLockOff();
	public int meta_SetToLock_CapsLock(boolean setLock);
	public boolean meta_IsSymOn();
	public int meta_SetSymOn(boolean isSymOn, boolean willTrackStickyTwice);
	public boolean meta_IsPhoneOn();
	public int meta_SetPhoneOn(boolean isPhoneOn);
	public boolean meta_IsThaiOn();
	public int meta_SetThaiOn(boolean isThaiOn, boolean force);
	public boolean meta_isPhoneSymThaiOn();
	public int meta_setPhoneSymThaiOff(boolean updateUI);
	public boolean meta_IsAutoCapsOn();
	public boolean meta_IsAutoCapsAllowed();
	public int meta_SetAutoCapsOn(boolean isAutoCapOn);
}
