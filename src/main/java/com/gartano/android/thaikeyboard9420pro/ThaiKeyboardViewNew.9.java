package com.gartano.android.thaikeyboard9420pro;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.Keyboard;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import com.gartano.android.engine_r5.ViewAdvPopupFrame_Voice;
import java.util.List;

/**
 * Keyboard view that turns flings into key flings or swipes and reports them to its
 * OnKeyboardActionListener.
 */
public class ThaiKeyboardViewNew extends View implements
        View.OnClickListener, Interface_ThaiKeyboardR5
{
    /// Fling velocity thresholds.
    static int keyGapX = 10;
    static int downSwipeVelocity = 10;
    static int leftSwipeVelocity = -ThaiKeyboardViewNew.keyGapX;
    static int negativeGapY = -ThaiKeyboardViewNew.downSwipeVelocity;
    /**
     * Derived thresholds read keyGapX and downSwipeVelocity during static initialization, so they
     * must stay below those two lines. Moved above them, they would read 0. They are also computed
     * only once, so changing keyGapX or downSwipeVelocity later does not update them.
     */
    static int halfGapX = ThaiKeyboardViewNew.keyGapX / 2;
    /**
     * With the defaults, halfGapX and downFlingVelocity are 5, keyFlingDefault and multiTapDefault
     * are -5, and leftSwipeVelocity and negativeGapY are -10. A speed of magnitude 5 picks a
     * direction, but a swipe needs magnitude 10. Speeds are in the units onFling receives.
     */
    static int downFlingVelocity = ThaiKeyboardViewNew.downSwipeVelocity / 2;
    static int keyFlingDefault = -ThaiKeyboardViewNew.halfGapX;
    static int multiTapDefault = -ThaiKeyboardViewNew.downFlingVelocity;

    /**
     * Indices stored in flingKeyIndex and activeKeyId refer to this list. When it is null, every
     * gesture is treated as starting off any key.
     */
    List<Keyboard.Key> keys;

    int[] pointerValues;

    /**
     * Translates GestureDetector flings into the listener's flingX and swipeX calls. It reads and
     * writes fields of the enclosing view.
     */
    final class FlingGestureListener extends GestureDetector.SimpleOnGestureListener
    {

        @Override
        public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
        {
            final float absVelocityX = Math.abs(velocityX);
            final float absVelocityY = Math.abs(velocityY);

            int e1x = 0;
            int e1y = 0;
            int e2x = 0;
            int e2y = 0;

            // A null event leaves its coordinates at 0 and its action index at 0.
            final int e1ActionIndex = e1 != null ? e1.getActionIndex() : 0;
            final int e2ActionIndex = e2 != null ? e2.getActionIndex() : 0;

            if ( e1 != null ) {
                e1x = (int)e1.getX(e1ActionIndex);
                e1y = (int)e1.getY(e1ActionIndex);
            }
            if ( e2 != null ) {
                e2x = (int)e2.getX(e2ActionIndex);
                e2y = (int)e2.getY(e2ActionIndex);
            }
            // pointerIds and flingKeyIndex both hold 10 entries, so an action index of 10 or more
            // leaves the fling unhandled.
            if ( e1ActionIndex >= pointerIds.length ) {
                // Pointer index out of range.
                return false;
            }


            int pointerId = pointerIds[e1ActionIndex];
            // The fling is attributed to the key recorded for the pointer, not to where the fling
            // ends. The result is kept in the activeKeyId field and stays there after onFling
            // returns.
            activeKeyId = flingKeyIndex[pointerId];

            // From here on, -1 means no key. The branches below test only for -1 before calling
            // keys.get.
            if ( activeKeyId == -1
                    || keys == null || activeKeyId >= keys.size()) {
                // Not a key by definition.
                activeKeyId = -1;
            }

            //
            if (velocityX > halfGapX && absVelocityY < absVelocityX)
            {
                // A right fling.
                if (allowRepeat && activeKeyId != -1)
                {
                    final Keyboard.Key flingKey = keys.get(activeKeyId);
                    // A key fling must end at most rightFlingSlop pixels right of the key's left
                    // edge. With key x 40, an end x of 140 or less calls flingRight, while 141
                    // falls through to the swipe test.
                    if ( e2x <= (flingKey.x + rightFlingSlop))
                    {
                        ThaiKeyboardViewNew.markKeyUsed(ThaiKeyboardViewNew.this);
                        actionListener.flingRight(flingKey.codes);

                    }
                    else if (velocityX > keyGapX && activePointers == 1)
                    {
                        ThaiKeyboardViewNew.markKeyUsed(ThaiKeyboardViewNew.this);
                        // Horizontal swipes choose the variant by start height. A start at or
                        // above keyCenterY (y grows downward) sends 0, and a start below it sends
                        // 1. With keyCenterY at 0, any start with y above 0 sends 1 unless
                        // advancedGestureDisabled is set.
                        if (advancedGestureDisabled || e1y <= keyCenterY) {
                            actionListener.swipeRight(0);
                        }
                        else {
                            actionListener.swipeRight(1);
                        }

                    }

                }
                else if (velocityX > keyGapX && activePointers == 1)
                {
                    ThaiKeyboardViewNew.markKeyUsed(ThaiKeyboardViewNew.this);
                    if (advancedGestureDisabled || e1y <= keyCenterY) {
                        actionListener.swipeRight(0);
                    }
                    else {
                        actionListener.swipeRight(1);
                    }
                }

                // Report the detected gesture to the tuning tool.
                if (isPendingRelease && SwipeTuning.tuningType == 0)
                {
                    textLog.setLength(0);
                    StringBuffer swipeMsg = new StringBuffer("");
                    boolean mFlagT = ThaiKeyboard_9420.mFlagT;
                    swipeMsg.setLength(0);
                    if (allowRepeat && activeKeyId != -1)
                    {
                        final Keyboard.Key flingKey = keys.get(activeKeyId);
                        if ( e2x < (flingKey.x + rightFlingSlop) )
                        {
                            if (mFlagT) {
                                swipeMsg.append("ได้รับคำสั่ง: ปัดนิ้วไปทางขวา...");
                            }
                            else {
                                swipeMsg.append("KeyFling/Right Detected...");
                            }
                        }
                        else if (velocityX > keyGapX && activePointers == 1)
                        {
                            if (advancedGestureDisabled || e1y <= keyCenterY) {
                                if (mFlagT) {
                                    swipeMsg.append("ได้รับคำสั่ง: ลากนิ้วไปทางขวา (ธรรมดา)...");
                                }
                                else {
                                    swipeMsg.append("Swipe/Right (Standard) Detected...\n");
                                }
                            }
                            else {
                                if (mFlagT) {
                                    swipeMsg.append("ได้รับคำสั่ง: ลากนิ้วไปทางขวา (ขั้นสูง)...");
                                }
                                else {
                                    swipeMsg.append("Swipe/Right (Advanced) Detected...\n");
                                }
                            }
                        }
                    }
                    else if (velocityX > keyGapX && activePointers == 1)
                    {
                        if (advancedGestureDisabled || e1y <= keyCenterY) {
                            if (mFlagT) {
                                swipeMsg.append("ได้รับคำสั่ง: ลากนิ้วไปทางขวา (ธรรมดา)...");
                            }
                            else {
                                swipeMsg.append("Swipe/Right (Standard) Detected...\n");
                            }
                        }
                        else {
                            if (mFlagT) {
                                swipeMsg.append("ได้รับคำสั่ง: ลากนิ้วไปทางขวา (ขั้นสูง)...");
                            }
                            else {
                                swipeMsg.append("Swipe/Right (Advanced) Detected...\n");
                            }
                        }
                    }
                    ThaiKeyboardViewNew.this.sendTextServiceTuningMsg(null);
                    ThaiKeyboardViewNew.this.sendTextServiceTuningMsg(swipeMsg.toString()+textLog);
                }

                return true;
            }
            else if (velocityX < keyFlingDefault && absVelocityY < absVelocityX)
            {
                // A left fling.
                if (allowRepeat && activeKeyId != -1)
                {
                    final Keyboard.Key flingKey = keys.get(activeKeyId);
                    // Left flings use leftFlingSlop, measured leftward from the same left edge.
                    // With key x 200, an end x of 150 or more calls flingLeft.
                    if (e2x >= (flingKey.x - leftFlingSlop))
                    {
                        ThaiKeyboardViewNew.markKeyUsed(ThaiKeyboardViewNew.this);
                        actionListener.flingLeft(flingKey.codes);

                    }
                    else if (velocityX < leftSwipeVelocity && activePointers == 1)
                    {
                        ThaiKeyboardViewNew.markKeyUsed(ThaiKeyboardViewNew.this);
                        if (advancedGestureDisabled || e1y <= keyCenterY) {
                            actionListener.swipeLeft(0);
                        }
                        else {
                            actionListener.swipeLeft(1);
                        }

                    }

                }
                else if (velocityX < leftSwipeVelocity && activePointers == 1)
                {
                    ThaiKeyboardViewNew.markKeyUsed(ThaiKeyboardViewNew.this);
                    if (advancedGestureDisabled || e1y <= keyCenterY) {
                        actionListener.swipeLeft(0);
                    }
                    else {
                        actionListener.swipeLeft(1);
                    }
                }

                // Report the detected gesture to the tuning tool.
                if (isPendingRelease && SwipeTuning.tuningType == 0)
                {
                    textLog.setLength(0);
                    StringBuffer swipeMsg = new StringBuffer("");
                    boolean mFlagT = ThaiKeyboard_9420.mFlagT;
                    swipeMsg.setLength(0);
                    if (allowRepeat && activeKeyId != -1)
                    {
                        final Keyboard.Key flingKey = keys.get(activeKeyId);
                        if ( e2x >= (flingKey.x - leftFlingSlop) )
                        {
                            if (mFlagT) {
                                swipeMsg.append("ได้รับคำสั่ง: ปัดนิ้วไปทางซ้าย...");
                            }
                            else {
                                swipeMsg.append("KeyFling/Left Detected...\n");
                            }
                        }
                        else if (velocityX < leftSwipeVelocity  && activePointers == 1)
                        {
                            if (advancedGestureDisabled || e1y <= keyCenterY) {
                                if (mFlagT) {
                                    swipeMsg.append("ได้รับคำสั่ง: ลากนิ้วไปทางซ้าย (ธรรมดา)...");
                                }
                                else {
                                    swipeMsg.append("Swipe/Left (Standard) Detected...\n");
                                }
                            }
                            else {
                                if (mFlagT) {
                                    swipeMsg.append("ได้รับคำสั่ง: ลากนิ้วไปทางซ้าย (ขั้นสูง)...");
                                }
                                else {
                                    swipeMsg.append("Swipe/Left (Advanced) Detected...\n");
                                }
                            }
                        }
                    }
                    else if (velocityX < leftSwipeVelocity && activePointers == 1)
                    {
                        if (advancedGestureDisabled || e1y <= keyCenterY) {
                            if (mFlagT) {
                                swipeMsg.append("ได้รับคำสั่ง: ลากนิ้วไปทางซ้าย (ธรรมดา)...");
                            }
                            else {
                                swipeMsg.append("Swipe/Left (Standard) Detected...\n");
                            }
                        }
                        else {
                            if (mFlagT) {
                                swipeMsg.append("ได้รับคำสั่ง: ลากนิ้วไปทางซ้าย (ขั้นสูง)...");
                            }
                            else {
                                swipeMsg.append("Swipe/Left (Advanced) Detected...\n");
                            }
                        }
                    }
                    ThaiKeyboardViewNew.this.sendTextServiceTuningMsg(null);
                    ThaiKeyboardViewNew.this.sendTextServiceTuningMsg(swipeMsg.toString()+textLog);
                }

                return true;

            } // -- End left swipe

            // Vertical gestures are tested only after both horizontal tests fail. The upward
            // threshold is negative because screen y grows downward.
            if (velocityY < multiTapDefault && absVelocityX < absVelocityY)
            {
                // A negative (upward gesture)
                if (allowRepeat && activeKeyId != -1)
                {
                    final Keyboard.Key flingKey = keys.get(activeKeyId);
                    // An upward key fling must end no more than swipeMinDistX above the key's top.
                    // With key y 300, an end y of 250 or more calls flingUp.
                    if ( e2y >= flingKey.y - swipeMinDistX )
                    {
                        ThaiKeyboardViewNew.markKeyUsed(ThaiKeyboardViewNew.this);
                        actionListener.flingUp(flingKey.codes);
                    }
                    else if (velocityY < negativeGapY && activePointers == 1)
                    {
                        ThaiKeyboardViewNew.markKeyUsed(ThaiKeyboardViewNew.this);
                        // Vertical swipes choose the variant by start column. A start at or left
                        // of keyCenterX sends 0, and a start right of it sends 1.
                        if (advancedGestureDisabled || e1x <= keyCenterX) {
                            actionListener.swipeUp(0);
                        }
                        else {
                            actionListener.swipeUp(1);
                        }
                    }

                }
                else if (velocityY < negativeGapY && activePointers == 1)
                {
                    ThaiKeyboardViewNew.markKeyUsed(ThaiKeyboardViewNew.this);
                    if (advancedGestureDisabled || e1x <= keyCenterX) {
                        actionListener.swipeUp(0);
                    }
                    else {
                        actionListener.swipeUp(1);
                    }
                }

                // Report the detected gesture to the tuning tool.
                if (isPendingRelease && SwipeTuning.tuningType == 0)
                {
                    textLog.setLength(0);
                    StringBuffer swipeMsg = new StringBuffer("");
                    boolean mFlagT = ThaiKeyboard_9420.mFlagT;
                    swipeMsg.setLength(0);
                    if (allowRepeat && activeKeyId != -1)
                    {
                        final Keyboard.Key flingKey = keys.get(activeKeyId);
                        if ( e2y >= flingKey.y - swipeMinDistX )
                        {
                            if (mFlagT) {
                                swipeMsg.append("ได้รับคำสั่ง: ปัดนิ้วขึ้น...");
                            }
                            else {
                                swipeMsg.append("KeyFling/Up Detected...\n");
                            }
                        }
                        else if (velocityY < negativeGapY && activePointers == 1)
                        {
                            if (advancedGestureDisabled || e1x <= keyCenterX) {
                                if (mFlagT) {
                                    swipeMsg.append("ได้รับคำสั่ง: ลากนิ้วขึ้น (ธรรมดา)...");
                                }
                                else {
                                    swipeMsg.append("Swipe/Up (Standard) Detected...\n");
                                }
                            }
                            else {
                                if (mFlagT) {
                                    swipeMsg.append("ได้รับคำสั่ง: ลากนิ้วขึ้น (ขั้นสูง)...");
                                }
                                else {
                                    swipeMsg.append("Swipe/Up (Advanced) Detected...\n");
                                }
                            }
                        }
                    }
                    else if (velocityY < negativeGapY && activePointers == 1)
                    {
                        if (advancedGestureDisabled || e1x <= keyCenterX)
                        {
                            if (mFlagT) {
                                swipeMsg.append("ได้รับคำสั่ง: ลากนิ้วขึ้น (ธรรมดา)...");
                            }
                            else {
                                swipeMsg.append("Swipe/Up (Standard) Detected...\n");
                            }
                        }
                        else
                        {
                            if (mFlagT) {
                                swipeMsg.append("ได้รับคำสั่ง: ลากนิ้วขึ้น (ขั้นสูง)...");
                            }
                            else {
                                swipeMsg.append("Swipe/Up (Advanced)  Detected...\n");
                            }
                        }
                    }
                    ThaiKeyboardViewNew.this.sendTextServiceTuningMsg(null);
                    ThaiKeyboardViewNew.this.sendTextServiceTuningMsg(swipeMsg.toString()+textLog);
                }

                return true;
            }
            else if (velocityY > downFlingVelocity && absVelocityX < absVelocityY)
            {
                // A downward gesture.
                if (allowRepeat && activeKeyId != -1)
                {
                    // Fling down on a key.
                    final Keyboard.Key flingKey = keys.get(activeKeyId);
                    // A downward key fling must end no more than downFlingSlop below the key's
                    // top. With key y 300, an end y up to 400 calls flingDown.
                    if (e2y <= (flingKey.y + downFlingSlop))
                    {
                        ThaiKeyboardViewNew.markKeyUsed(ThaiKeyboardViewNew.this);
                        actionListener.flingDown(flingKey.codes);
                    }
                    else if (velocityY > downSwipeVelocity && activePointers == 1)
                    {
                        ThaiKeyboardViewNew.markKeyUsed(ThaiKeyboardViewNew.this);
                        if (advancedGestureDisabled || e1x <= keyCenterX) {
                            actionListener.swipeDown(0);
                        }
                        else {
                            actionListener.swipeDown(1);
                        }
                    }

                }
                else if (velocityY > downSwipeVelocity && activePointers == 1)
                {
                    ThaiKeyboardViewNew.markKeyUsed(ThaiKeyboardViewNew.this);
                    if (advancedGestureDisabled || e1x <= keyCenterX) {
                        actionListener.swipeDown(0);
                    }
                    else {
                        actionListener.swipeDown(1);
                    }
                }

                // Report the detected gesture to the tuning tool.
                if (isPendingRelease && SwipeTuning.tuningType == 0)
                {
                    textLog.setLength(0);
                    StringBuffer swipeMsg = new StringBuffer("");
                    boolean mFlagT = ThaiKeyboard_9420.mFlagT;
                    swipeMsg.setLength(0);
                    if (allowRepeat && activeKeyId != -1)
                    {
                        final Keyboard.Key flingKey = keys.get(activeKeyId);
                        if (e2y < (flingKey.y + downFlingSlop) )
                        {
                            if (mFlagT) {
                                swipeMsg.append("ได้รับคำสั่ง: ปัดนิ้วลง...");
                            }
                            else {
                                swipeMsg.append("KeyFling/Down  Detected...\n");
                            }
                        }
                        else if (velocityY > downSwipeVelocity && activePointers == 1)
                        {
                            if (advancedGestureDisabled || e1x <= keyCenterX) {
                                if (mFlagT) {
                                    swipeMsg.append("ได้รับคำสั่ง: ลากนิ้วลง (ธรรมดา)...");
                                }
                                else {
                                    swipeMsg.append("Swipe/Down (Standard) Detected...\n");
                                }
                            }
                            else {
                                if (mFlagT) {
                                    swipeMsg.append("ได้รับคำสั่ง: ลากนิ้วลง (ขั้นสูง)...");
                                }
                                else {
                                    swipeMsg.append("Swipe/Down (Advanced) Detected...\n");

                                }
                            }
                        }

                    }
                    else if (velocityY > downSwipeVelocity && activePointers == 1)
                    {
                        if (advancedGestureDisabled || e1x <= keyCenterX) {
                            if (mFlagT) {
                                swipeMsg.append("ได้รับคำสั่ง: ลากนิ้วลง (ธรรมดา)...");
                            }
                            else {
                                swipeMsg.append("Swipe/Down (Standard) Detected...\n");
                            }
                        }
                        else {
                            if (mFlagT) {
                                swipeMsg.append("ได้รับคำสั่ง: ลากนิ้วลง (ขั้นสูง)...");
                            }
                            else {
                                swipeMsg.append("Swipe/Down (Advanced) Detected...\n");
                            }
                        }
                    }
                    ThaiKeyboardViewNew.this.sendTextServiceTuningMsg(null);
                    ThaiKeyboardViewNew.this.sendTextServiceTuningMsg(swipeMsg.toString()+textLog);
                }

                return true;
            }

            // No direction matched. While isPendingRelease is set, the tuning target still
            // receives the null message.
            if (isPendingRelease)
            {
                ThaiKeyboardViewNew.this.sendTextServiceTuningMsg(null);
            }

            // Returning false leaves the event unhandled for the GestureDetector.
            return false;
        }
    }

    
    /**
     * Copies the popup frame's text into one of two pending slots when the popup closes.
     */
    private final class PopupDismissListener implements
                                                 PopupWindow.OnDismissListener
    {
        // Stores the popup's text when it is dismissed.
        private final boolean alternate;
        private final ViewAdvPopupFrame_Voice popupFrame;
        private final PopupWindow popupWindow;
        

        public PopupDismissListener(  final boolean alternatee,
        		final ViewAdvPopupFrame_Voice popupFramee,
        		final PopupWindow popupWindoww)
        {
        	this.alternate = alternatee;
        	this.popupFrame = popupFramee;
        	this.popupWindow = popupWindoww;
        }

        @Override
        public final void onDismiss()
        {
            final String chars = popupFrame.getText();

            if (alternate) {
                pendingTextSecondary = chars;
            }
            else {
                pendingTextPrimary = chars;
            }

            // The listener detaches itself after one dismissal, so a later dismissal of the same
            // window leaves the pending text alone.
            popupWindow.setOnDismissListener(null);
        }
    }

    /**
     * onFling calls this without a null check, so it must be set before any fling arrives.
     */
    private OnKeyboardActionListener actionListener;
    /// When set, swipes never take the advanced variant.
    private boolean advancedGestureDisabled = false;
    /// Gestures that start on a key are treated as key flings.
    private boolean allowRepeat = true;
    /**
     * A distance in pixels upward from the key's top, within which an upward gesture is
     * treated as a key fling.
     */
    private int swipeMinDistX = 50;

    /**
     * A distance in pixels downward from the key's top, within which a downward gesture is
     * treated as a key fling.
     */
    private int downFlingSlop = 100;

    /**
     * A distance in pixels leftward from the key's left edge, within which a leftward gesture is
     * treated as a key fling.
     */
    private int leftFlingSlop = 50;
    
    /**
     * A distance in pixels rightward from the key's left edge, within which a rightward gesture
     * is treated as a key fling.
     */
    private int rightFlingSlop = 100;

    /**
     * These are the split points between standard (0) and advanced (1) swipes. They are compared
     * with the gesture's start point in view pixels.
     */
    int keyCenterY = 0;
    int keyCenterX = 0;

    /** Key index for each pointer ID. */
    private int[] flingKeyIndex = new int[10];

    /** Index of the key the current gesture started on, or -1. */
    private int activeKeyId = -1;

    /** Pointer ID for each action index. */
    private int[] pointerIds = new int[10];

    /** The number of active pointers at any one time. */
    private int activePointers = 0;

    Canvas canvas;
    Bitmap bitmap;
    StringBuffer textLog;
    /**
     * Gates every tuning message sent from onFling, including the null message sent when no
     * direction matched.
     */
    private boolean isPendingRelease;
    
}
