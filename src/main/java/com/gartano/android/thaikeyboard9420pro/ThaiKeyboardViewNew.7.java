package com.gartano.android.thaikeyboard9420pro;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.inputmethodservice.Keyboard;
import android.os.Message;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.gartano.android.engine_r5.ViewAdvPopupFrame_Voice;
import java.util.Arrays;
import java.util.List;

public class ThaiKeyboardViewNew extends View implements View.OnClickListener
, Interface_ThaiKeyboardR5
{
    private static int lockTapTimeout, longPressDelay = 400;
    static int keyGapX = 10;
	private static int multiTapTimeout = ThaiKeyboardViewNew.PREFS_MTapTimeout_Default;
    public static int PREFS_LongpressTimeout = SwipeTuning.longPressTimeoutOptions[2];

    private int lastTouchX, lastTouchY;

    private int downX, downY;

    private long downTime;
    private boolean isShowingPopup;

    // Key index and time of the last key sent on release
    private int pressedKeyIndex;
    private int multiTapIndex;
    private long downTime2;

    private OnKeyboardActionListener actionListener;
    private int lastTouchXUnused;
    private boolean multiTapEnabled;
    private Message pendingMessage;

    // Meta state bookkeeping
    private int metaStateOld;
    private int lockMask, lockedCount;
    private int previousKeyIndex;

    int hoverIndex;
    List<Keyboard.Key> keys;

	private boolean enableRepeat = true;
	private int eventSerial = 0;
	private boolean holdEnabled = true, flushOnRelease = true, flingEnabled = true;
    private boolean anyKeyPressed = false;
	private boolean longPressEnabled = true;

	private boolean isLandscapeFlag = false;
	private int multiTapCycles = 0;
	private long eventLatency = 0L;
	private boolean altPopupEnabled = false;

	int 		keyCenterY = 0, keyCenterX = 0;
	public int 	FLING_TIMEOUT = 500;
	public int 	FLING_SAMEKEY_TIMEOUT = 500;

	private boolean previewEnabled = true;

	private boolean isInPopup = false;
	private int hugeTextSize = 0;

	// Multi-touch state, indexed by pointer id
	private int defaultKeyCount = 6;
	private long[] keyDownTimes = new long[10];
	private int[] flingKeyIndex = new int[10];
	private int[] keyPosXs = new int[10];		// key index pressed by each pointer
	private int[] keyPosYs = new int[10];		// modifier mask held by each pointer
	private int[] pointerIds = new int[10];
	private int[] keyFlagsBuf = new int[20];		// last down coordinates per pointer: [id*2] = x, [id*2+1] = y
	private int activePointers = 0;
	private long[] keyUpTimes = new long[10];

	private boolean isSwiping = false;
    Paint paint = null;

    private KeyHandler handler = new KeyHandler();

    // Counters used when drawing keys
    private int[] counterArray = {0, 0, 0, 0, 0};
    Canvas canvas;
    Bitmap bitmap;
	private final int[] singleCode;

	private boolean isLocked;

	public boolean mPopupKBWindowDisplaying;
	public boolean mPopupKBWindowDisplayingJust;

	private int defaultColor;
    private TextView previewTextView;
    private GestureDetector gestureDetector;
    private int initialMetaState;
	private TKB_METAState metaState;
    private TKB_METAState.CountTouchUpdater countTouchUpdater;

    private final class VoicePopupDismissListener implements PopupWindow.OnDismissListener {

        private final boolean alternate;
        private final ViewAdvPopupFrame_Voice popupFrame;
        private final PopupWindow popupWindow;

        public VoicePopupDismissListener(final boolean alternate, final ViewAdvPopupFrame_Voice popupFrame, final PopupWindow popupWindow) {
            this.alternate = alternate;
            this.popupFrame = popupFrame;
            this.popupWindow = popupWindow;
        }

        @Override
        public final void onDismiss() {
            // The popup text goes to the secondary or primary pending field. The listener then
            // detaches itself so the text is stored once per dismiss.
            if (alternate) {
                ThaiKeyboardViewNew.this.pendingTextSecondary = popupFrame.getText();
            } else {
                ThaiKeyboardViewNew.this.pendingTextPrimary = popupFrame.getText();
            }
            popupWindow.setOnDismissListener(null);
        }
    }

    // Popup keyboards kept for the two supported layouts
    private final class PopupKeyboardSlots {
        private boolean ready = true;
        ThaiKeyboardInfo.KeyboardSpec[] specs = new ThaiKeyboardInfo.KeyboardSpec[2];
        ThaiKeyboard[] keyboards = new ThaiKeyboard[2];
        boolean enabled = true;

        private PopupKeyboardSlots() {}

        /**
         * Maps layout 0 to slot 0 and layout 2 to slot 1, and every other layout to -1. Callers
         * must check for -1 before indexing the two-element arrays.
         */
        static int slotIndex(final int layoutNo) {
            if (layoutNo == 0) return 0;
            if (layoutNo == 2) return 1;
            return -1;
        }

        /**
         * Empties both slots while leaving the enabled and ready flags unchanged.
         */
        public final void clear() {
            Arrays.fill(specs, null);
            Arrays.fill(keyboards, null);
        }
    }

    @Override
	public boolean onTouchEvent(MotionEvent event) {
		// With enableRepeat off, touches are consumed without any handling.
		if	(enableRepeat){
			// number of pointers (fingers) touching the view
			activePointers = enableRepeat ? event.getPointerCount() : 1;

			// Five or more pointers are consumed and ignored.
			if	(activePointers > 4){return true;}

			countTouchUpdater.setCountTouch_Clear();

			for (int i = 0; i < activePointers; i++) {pointerIds[i] = event.getPointerId(i);}

			// ACTION_POINTER_INDEX sits above ACTION_POINTER_ID_SHIFT, so this yields the pointer
			// index, not the id. For example, action 0x0105 gives index 1 with action 5
			// (ACTION_POINTER_DOWN). The per-pointer arrays below are indexed by the id read from
			// pointerIds, not by this index.
			int pointerIdIndex = event.getAction() >> MotionEvent.ACTION_POINTER_ID_SHIFT;
			final int id = pointerIds[pointerIdIndex];
			final int x = (int) event.getX(pointerIdIndex);
			final int y = (int) event.getY(pointerIdIndex);
			final int action = event.getAction() & MotionEvent.ACTION_MASK;
			long eventTime = event.getEventTime();
			eventLatency = SystemClock.uptimeMillis() - eventTime;
			int keyIndex = findKeyIndex(x, y);

			// While no popup keyboard is shown and the flag is clear, the gesture detector sees
			// the event first. If it consumes it, all per-pointer state is reset and nothing below
			// runs.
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
					releasedAllKeyPressed(false);
					setRedrawPending(true);

					return true;
				}
			}

			switch (action) {

			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN: {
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

				// A down outside every key only reports onPress(0). No timers, preview or modifier
				// handling happen.
				if (keyPosXs[id] == -1) {
					actionListener.onPress(0);
					break;
				}
				// Only the 'just interrupted' flag is cleared while a popup keyboard is showing.
				// The key is not pressed.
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
						invalidate(key2.x, key2.y,
								key2.x + key2.width,
								key2.y + key2.height);
					}else{setRedrawPending(false);}
				}

				keyPosYs[id] = 0;	// init as default
				handler.removeMessages(30);

				// Modifier keys: update the meta state and skip long-press/repeat handling
				if (key2.modifier) {
					int total = metaState.getCountTouchShared_All();

					// Continues only when exactly one touch is counted, or when several are
					// counted and the meta state allows multi-touch for this key. A count of 0
					// always breaks.
					if (total != 1 && (!metaState.isMeta_MultiTouchAllowAndGetOriginalBehavierByKey(
							key2, counterArray)
							|| total <= 1)) {
						break;
					}

					keyPosYs[id] = key2.popupMask;

					if (	(keyPosYs[id] & metaState.getMask_LTapCodeHas()) != 0
							&& ThaiKeyboard.PopupKey.getLongTapMode(key2.popupCharacters) > 1
					) {
						pendingMessage =
								handler.obtainMessage(30, event);
						pendingMessage.arg1 = keyPosYs[id];
						pendingMessage.arg2 = (keyPosXs[id] << 8)
								+ id;

						handler.sendMessageDelayed(pendingMessage,
								lockTapTimeout * 4);
					}

					metaStateOld = metaState.getMeta_StateCurrent();

					initialMetaState
							= metaState.updatedModifierMETAStateOnKeyDown_ByMask(
							keyPosYs[id],
							0,
							counterArray);

					if (metaStateOld != initialMetaState) {
						actionListener.onMetaStateChange(initialMetaState, counterArray);
					}
					actionListener.onPress(code);

					break;
				}

				if	(flushOnRelease || holdEnabled) {
					if (activePointers > 1) {
						if (holdEnabled) {
							handler.clearPreviewMessage();

							// a second finger on a locked key sends a delete
							if	(activePointers == 2 && isLocked) {
								int[] deleteCodes = {-5};
								actionListener.onKey(-5, deleteCodes, false);
							}
							isLocked = false;
						}

						if (flushOnRelease){
							handler.resendRepeatMessage();
						}
						resetPressState();
					}else {
						// Multi-tap tracking runs only for a single finger. With more fingers the
						// press state is reset instead.
						handleMultiTap(eventTime, keyPosXs[id], key2);
					}
				}

				isLandscapeFlag = false;

				if (key2.text == null) {
					int code2 = key2.codes[0];
					// Arms the timer for keys with several codes (or code -99), one finger only.
					// Inside a popup, -99 and -4 are excluded, and 46 and 64 as well unless fling
					// is off or the alternate popup is on.
					if (
							holdEnabled
									&& activePointers == 1
									&& (key2.codes.length > 1 || code2 == -99)
									&& (!isInPopup
										|| code2 != -99 && code2 != -4
											&& (code2 != 46 || !flingEnabled || altPopupEnabled)
											&& (code2 != 64 || !flingEnabled || altPopupEnabled))) {
						handler.removeMessages(2);
						handler.schedulePreview(keyPosXs[id], false, lockTapTimeout);
					} else if (key2.popupResId != 0) {
						if (isInPopup) {
							if (flingEnabled || code2 == -99 || code2 == -4) {
								handler.removeMessages(3);
								pendingMessage = handler.obtainMessage(3, event);
								pendingMessage.arg1 = eventSerial;
								pendingMessage.arg2 = keyPosXs[id];
								// eventSerial is bumped on every down, up and key change, so arg1
								// identifies the touch event that scheduled the long press.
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
						// Key repeat starts 350 ms after the press.
						handler.sendMessageDelayed(pendingMessage, 350L);
					}
				}

				previewTextView.setVisibility(INVISIBLE);

				if (previewEnabled) {
					// a dismiss message left in the queue would hide the new preview at once
					handler.removeMessages(5);
					handler.removeMessages(4);
					showKeyPreview(keyPosXs[id]);
					pendingMessage = handler.obtainMessage(5);
					handler.sendMessageDelayed(pendingMessage, longPressDelay);
				}

				actionListener.onPress(code);
				flingKeyIndex[id] = keyIndex;
			}break; // end of ACTION_DOWN

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP: {
				countTouchUpdater.setCountTouch(activePointers);

				eventSerial++;
				handler.removeMessages(30);

				boolean wasInPopup;

				// discard a pending lock signal
				if (holdEnabled) {
					// A pending message 7 is remembered in wasInPopup, which later decides whether
					// the preview message is resent on release.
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

				handler.removeMessages(2);
				handler.removeMessages(3);
				handler.removeMessages(4);

				// An open popup keyboard that was not just interrupted is closed instead of a key
				// being sent.
				if (mPopupKBWindowDisplaying == true && mPopupKBWindowDisplayingJust == false) {
					popupKBClosing();
				} else {

					int totalLockCountOnBoard = metaState.getCountTouchShared_All();

					if (activePointers > 1) {
						// With several fingers down, only this pointer's held modifier is
						// released, and only when exactly one touch is counted. validKey is
						// cleared so no character is sent.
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

					if	(validKey	&& !mPopupKBWindowDisplaying && !isShowingPopup) {
						// While this flag is set no key is sent. The event counter bumped above is
						// decremented again, and a queued preview message is resent after 30 ms if
						// message 7 was pending.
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

							// Multi-tap send path: a negative index is treated as 0. Index 0 only
							// arms message 9 (and keeps message 10 ready) to fire after
							// multiTapTimeout. Any later index sends its code at once.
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
									keyHandler.multiTapMessage = keyHandler.obtainMessage(10);
									keyHandler.multiTapMessage.arg2 = code;
									Message message = keyHandler.obtainMessage(9);
									message.arg2 = code;
									keyHandler.sendMessageDelayed(message, timeout);
									pressedKeyIndex = keyPosXs[id];
									downTime2 = eventTime;
								}
							} else {
								int releasedIndex = keyPosXs[id];
								if (releasedIndex != -1 && primaryKey != null) {
									if (primaryKey.text != null) {
										actionListener.onText(primaryKey.text);
										actionListener.onRelease(-1);
									} else {
										int[] keyCodes = primaryKey.codes;
										int code = keyCodes[0];
										// singleCode is one shared array whose first slot is
										// overwritten on each release, so a listener sees only the
										// current code in it.
										int[] codeArray = singleCode;
										codeArray[0] = code;

										if (multiTapEnabled) {
											if (multiTapIndex == -1) {
												multiTapIndex = 0;
												actionListener.onKey(code, codeArray, true);
											} else {
												code = keyCodes[multiTapIndex];
												// codeRepeat is the code before the current one in
												// the cycle, wrapping at the start. For codes {a, b,
												// c}, index 0 gives c and index 2 gives b.
												int codeRepeat	= multiTapIndex == 0 ? keyCodes[keyCodes.length - 1]
														: keyCodes[multiTapIndex - 1];

												// A -999 entry sends no multi-tap key, but onRelease
												// below still runs.
												if (code != -999) {
													actionListener.onKeyMultiTap(code, codeArray, codeRepeat);
												}
											}
										} else {
											actionListener.onKey(code, codeArray, false);
										}
										actionListener.onRelease(code);
									}
									pressedKeyIndex = releasedIndex;
									downTime2 = eventTime;
								}
							}
						}

						if	(ThaiKeyboard_9420.PREFS_KBSound) {ThaiKeyboard_9420.toneGenerator.startTone(24);}
						if	(ThaiKeyboard_9420.vibrationEnabled) {ThaiKeyboard_9420.vibrator.vibrate(ThaiKeyboard_9420.PREFS_Vibration.longValue());}

					}
				}

				// During an up event the lifting pointer is still included in getPointerCount(),
				// so one is subtracted to record the fingers that remain.
				countTouchUpdater.setCountTouch(activePointers - 1);
			}break;

			case MotionEvent.ACTION_MOVE: {
				countTouchUpdater.setCountTouch(activePointers);

				for (int i = 0; i < activePointers; i++) {
					final int newX = (int) event.getX(i);
					final int newY = (int) event.getY(i);
					int localid = pointerIds[i];
					int localKeyIndex = findKeyIndex(newX, newY);
					// keyDownTimes holds the time of this pointer's previous move, not its down
					// time. It is -1 right after a down, which makes the first move's delta 0.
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

								if (previewEnabled) {
									// The preview is delayed 50 ms through message 4. Every key
									// change removes message 4 first, so a fast slide previews
									// only the key where the finger stops.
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
								if	(key.modifier) {continue;}
								if	(key.text == null
										&& holdEnabled
										&& activePointers == 1
										&& (
											!isInPopup
											|| code != -99 && code != -4
												&& (code != 46 || !flingEnabled || altPopupEnabled)
												&& (code != 64 || !flingEnabled || altPopupEnabled)
										)
									)
								{
									handler.removeMessages(2);
									handler.schedulePreview(keyPosXs[localid],
											false,
											lockTapTimeout);
								}else{
									if	(key.popupResId != 0) {
										if (isInPopup) {
											if	(flingEnabled || code == -99 || code == -4)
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
							if (keyUpTimes[localid] >= FLING_SAMEKEY_TIMEOUT) {
								flingKeyIndex[localid] = keyPosXs[localid];
							}
						} else {
							// moved from one key to another
							eventSerial++;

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
							// The previous key is kept as the fling key only if at least
							// FLING_TIMEOUT passed since this pointer's last move.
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

							// This break leaves the pointer loop, not the switch. Pointers after
							// this one are not processed, and the time stamp at the end of the
							// loop is not updated for this pointer.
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
							// continue skips the time stamp at the end of the loop, so a modifier
							// key's next deltaTime is measured from an earlier move.
							if	(key.modifier) {continue;}
							// Unlike entering a key from outside, sliding between keys arms the
							// timer only for keys with more than one code, and passes true.
							if	(key.text == null
									&& holdEnabled
									&& activePointers == 1
									&& key.codes.length > 1
									&& (
										!isInPopup
										|| code != -99 && code != -4
											&& (code != 46 || !flingEnabled || altPopupEnabled)
											&& (code != 64 || !flingEnabled || altPopupEnabled)
									)
								)
							{
								handler.removeMessages(2);
								handler.schedulePreview(keyPosXs[localid],
										true,
										lockTapTimeout);
							} else {
								if	(key.popupResId != 0) {
									if (isInPopup) {
										if	(flingEnabled || code == -99 || code == -4)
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
					keyDownTimes[localid] = eventTime;
				}
			}
			break;  // end of ACTION_MOVE

			default:
				break;
			}
			// Records the coordinates of the pointer named by the action, not of every pointer
			// moved.
			lastTouchX = x;
			lastTouchY = y;
			return true;
		}
		return true;
	}
}
