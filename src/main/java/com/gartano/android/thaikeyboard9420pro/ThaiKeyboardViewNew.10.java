package com.gartano.android.thaikeyboard9420pro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.gartano.android.engine_r5.Interface_OnSendKey;
import com.gartano.android.engine_r5.S9420_View_VoiceRecognizer_Scrollable;
import com.gartano.android.engine_r5.ViewAdvPopupFrame_Voice;
import com.gartano.android.engine_r5.ViewImage_WorkAround;
import com.gartano.android.tkb_components.CodeVariant;
import com.gartano.android.tkb_components.UtilzEmoji;
import com.gartano.android.utilities.Utilz;

import java.lang.ref.SoftReference;
import java.util.Arrays;
import java.util.List;

public class ThaiKeyboardViewNew extends View implements Interface_ThaiKeyboardR5, View.OnClickListener {

//Preview
    private ViewImage_WorkAround previewView;
    private TextView previewTextView;
    private String pendingTextPrimary;
    private String pendingTextSecondary;


    private Message pendingMessage;

    /**
     * Stamped into delayed messages as arg1 so handlers can drop messages left over from an
     * earlier touch event.
     */
    private int eventSerial = 0;
    /**
     * -1 means no pointer is tracked, and the swipe handlers then return without showing the
     * alternate popup.
     */
    int activePointerId = -1;

    /**
     * Delay in milliseconds before the key preview is hidden again by message 5 (see case 4).
     */
    private static int longPressDelay = 400;
    static int keyGapX = 10;
    static int multiTapDefault = -downFlingVelocity;


	// When true, the popup keyboard closes on the release of any key
	public boolean mPopupKBCloseByAllKeys = true;


    List<Keyboard.Key> keys;

	private boolean altPopupEnabled = false;
	
	public interface OnSkinKbReload { void onSkinReload(ThaiKeyboardViewNew tkViewNew); }
	
	private int keyCount;
	int hoverIndex;
    int keyCenterY = 0;
    int keyCenterX = 0;
	/**
	 * Indexed by the low byte of a message-30 arg2. A 0 entry counts as an empty slot, so a
	 * long-press timeout for that slot is ignored.
	 */
	private int[] keyPosYs = new int[10];
    private int activePointers = 0;

    Paint paint = null;
    private KeyHandler handler = new KeyHandler();
    private OnKeyboardActionListener actionListener;

    /**
     * The swipe handlers read only entries 0..2. Entry 0 equal to -1 means nothing is recorded,
     * and no alternate popup is shown.
     */
    private int[] pointArray = new int[5];

    Bitmap keyBitmap;
	
	private boolean dirty;

	boolean centerPopup;

	
    final class KeyHandler extends Handler {
        Message previewMessage;
        Message repeatMessage;

        public final void clearPreviewMessage() {
            previewMessage = null;
            removeMessages(7);
        }
        /**
         * Only message 7 is queued. Message 8 is built and parked in previewMessage without being
         * sent. Both carry eventSerial, so a newer event makes them stale. Passing b as true first
         * drops any queued 7 so only one timeout is outstanding.
         */
        public final void schedulePreview(int arg2, boolean b, long delay) {
            if(b) removeMessages(7);
            previewMessage = obtainMessage(8);
            previewMessage.arg1 = eventSerial;
            previewMessage.arg2 = arg2;
            Message msg = obtainMessage(7);
            msg.arg1 = eventSerial;
            msg.arg2 = arg2;
            sendMessageDelayed(msg, delay);

        }

        /**
         * Acts only while a repeat (9) is already queued and repeatMessage is set. It replaces the
         * queued one so the next repeat fires 30 ms from now.
         */
        public final void resendRepeatMessage() {
            if (repeatMessage==null || !hasMessages(9)) return;
            removeMessages(9);
            sendMessageDelayed(repeatMessage, 30L);
        }

        /**
         * Messages 6, 8, 9, 10 and 25 are left queued. Only preview, cancel, tap-timeout and
         * long-press timers are dropped.
         */
        public final void cancelPendingKeys() {
            removeMessages(4);
            removeMessages(5);
            removeMessages(2);
            removeMessages(3);
            removeMessages(7);
            removeMessages(30);

           if(ThaiKeyboardViewNew.this.previewView!=null) setPreviewTextVisible(View.INVISIBLE);		//Hide the Preview Window
        }


        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {

            // Re-arms itself every 100 ms, hiding the preview each time, for as long as the serial
            // still matches and the key stays eligible. Removing 2 first keeps a single copy
            // queued.
            case 2:
                handler.removeMessages(2);
                if (msg.arg1 == eventSerial && isPreviewEligible(ThaiKeyboardViewNew.this, msg.arg2)) {
                    setPreviewTextVisible(INVISIBLE);
                    pendingMessage = Message.obtain(this, 2);
                    pendingMessage.arg1 = msg.arg1;
                    pendingMessage.arg2 = msg.arg2;
                    sendMessageDelayed(pendingMessage, 100L);		//Trigger this again at 100ms later
                }
                return;

            case 3:
                // A cancel from an older event must not tear down the timers of the current one.
                if (msg.arg1 != eventSerial) return;
                handler.removeMessages(3);
                handler.removeMessages(4);
                handler.removeMessages(5);
                handler.removeMessages(2);
                handler.clearPreviewMessage();
                handler.removeMessages(30);
                setPreviewTextVisible(INVISIBLE);			//Hide the preview view
                onPressCancelled(ThaiKeyboardViewNew.this, msg.arg2);
                return;

            case 4:
                handler.removeMessages(5);
                handler.removeMessages(4);
                // The preview is shown now and hidden longPressDelay ms later (400 by default)
                // unless another message 4 or 5 arrives first.
                showKeyPreview(msg.arg2);
                pendingMessage = Message.obtain(this, 5);
                sendMessageDelayed(pendingMessage, longPressDelay);			// hide the preview after longPressDelay
                return;

            case 5:
                handler.removeMessages(5);
                setPreviewTextVisible(INVISIBLE);  // Hide preview view
                return;

            case 6:
            	handler.removeMessages(6);
		        // Hides only the text view, not through setPreviewTextVisible.
		        previewTextView.setVisibility(INVISIBLE);
                return;

			case 7:
                // Cleared before the serial check, so even a stale timeout discards the parked
                // message 8.
                handler.clearPreviewMessage();
                if (msg.arg1 != eventSerial) return;
                handler.removeMessages(4);
                handler.removeMessages(5);
                handler.removeMessages(2);
                handler.removeMessages(3);
                handler.removeMessages(30);
                // arg2 of -1 carries no key. In that case the preview is only hidden.
                if (msg.arg2 != -1) onTapTimeout(ThaiKeyboardViewNew.this, msg.arg2);
                else  setPreviewTextVisible(INVISIBLE);		//Hide the preview view
            	return;

            case 8:
                if (msg.arg2 != -1) onRepeatFired(ThaiKeyboardViewNew.this, msg.arg2);
                setPreviewTextVisible(INVISIBLE);
                return;

            case 9:
            case 10:
            	// arg2 holds the key code itself, not a key index.
            	final int key = msg.arg2;
            	
                sendKeyCode(key);              
                setPreviewTextVisible(INVISIBLE);
                return;  

            case 25:
            	handler.removeMessages(25);
	        	
	        	// Until dirty is set, this posts message 15 after 25 ms instead of redrawing.
	        	if(!dirty) {
	        		pendingMessage = Message.obtain(this, 15);
	        		sendMessageDelayed(pendingMessage, 25L);
	        	}else invalidate();
	        	return;
  
            case 30:
                handler.removeMessages(30);
                // low byte: slot in keyPosYs, remaining bits: key index
                int keyIndexBitMap = msg.arg2 & 0xFF;
                // Ignored while more than one pointer is down, when the slot is empty, or when the
                // stored value no longer equals arg1, which marks the timeout as stale.
                if (activePointers>1 || keyPosYs[keyIndexBitMap]==0 || keyPosYs[keyIndexBitMap]!=msg.arg1) {
                    return; }

                handler.removeMessages(4);
                handler.removeMessages(5);
                handler.removeMessages(2);
                handler.removeMessages(3);
                setPreviewTextVisible(INVISIBLE);  // Hide preview view 
				
                // Arithmetic shift drops the slot byte. For example, arg2 0x0503 gives slot 3 and
                // key index 5. A negative arg2 yields a negative index, which the range check
                // rejects.
                int srcKeyIndex = msg.arg2 >> 8;
                if (srcKeyIndex>=0 && srcKeyIndex<keyCount && keys==null)
                		onLongPressTimeout(ThaiKeyboardViewNew.this, srcKeyIndex);  
                return;

            default:
                return;
            }
  
        }

    }

    /**
     * Forwards keyboard actions to the outer actionListener. The soft reference is used only to
     * read flags on the view. If it has been cleared, those branches are skipped.
     */
    private final class KeyboardActionForwarder implements OnKeyboardActionListener {
        private final SoftReference<ThaiKeyboardViewNew> viewRef;

        public KeyboardActionForwarder(ThaiKeyboardViewNew view) {
            viewRef = new SoftReference<>(view);
        }

        public final void flingDown(int[] arr) {
            releasedAllKeyPressed(true);
            resetKeyboardState(ThaiKeyboardViewNew.this);
        }

        public final void flingLeft(int[] arr) {
        	ThaiKeyboardViewNew.this.releasedAllKeyPressed(true);
        	resetKeyboardState(ThaiKeyboardViewNew.this);
        	}

        public final void flingRight(int[] arr) {
            ThaiKeyboardViewNew.this.releasedAllKeyPressed(true);
            resetKeyboardState(ThaiKeyboardViewNew.this);
        }

        public final void flingUp(int[] arr) {
            // arr[1] is treated as the key code to send, so at least two entries are needed. A
            // shorter array just resets the keyboard.
            if (arr.length > 1) {
            	ThaiKeyboardViewNew.this.actionListener.onKey(arr[1], arr, false);
            	ThaiKeyboardViewNew.this.actionListener.onRelease(arr[1]);

                final ThaiKeyboardViewNew view = this.viewRef.get();
                if(view!=null && view.mPopupKBCloseByAllKeys ) {
                	ThaiKeyboardViewNew.this.popupKBClosing();
                }
        		else {
                    ThaiKeyboardViewNew.this.releasedAllKeyPressed(true);
				    resetKeyboardState(ThaiKeyboardViewNew.this);
   				}
            }
            else {
                ThaiKeyboardViewNew.this.releasedAllKeyPressed(true);
                resetKeyboardState(ThaiKeyboardViewNew.this);
            }
		}
        public final void onCheckKbWidht_Lazy() { }
        public final void onFeedback(boolean state) { ThaiKeyboardViewNew.this.actionListener.onFeedback(state); }

        public final void onKey(int code, int[] arr, boolean mayBeTap) {
              // These three codes close the popup keyboard and are not forwarded to the listener.
              if (code == -4 || code == -3 || code == -97) ThaiKeyboardViewNew.this.popupKBClosing();
              else ThaiKeyboardViewNew.this.actionListener.onKey(code, arr, mayBeTap);
        }

        public final void onKeyMultiTap(int code, int[] arr, int tapIndex) {
        	ThaiKeyboardViewNew.this.actionListener.onKeyMultiTap(code, arr, tapIndex);       
        }

        public final void onKeyRepeat(int code, boolean repeatedBySystem) {
        	ThaiKeyboardViewNew.this.actionListener.onKeyRepeat(code, repeatedBySystem);
        }

        public final void onMetaStateChange(int code, int[] arr) { }			//Not used
        
        public final void onPress(int code) {
        	ThaiKeyboardViewNew.this.actionListener.onPress(code);
        }

        public final void onRelease(int code) {
            ThaiKeyboardViewNew.this.actionListener.onRelease(code);
            final ThaiKeyboardViewNew view = this.viewRef.get();
            if(view!=null && view.mPopupKBCloseByAllKeys ) {
            	ThaiKeyboardViewNew.this.popupKBClosing();
            }

        }

        public final void onRequestToCancelTextSelection() {}        
        public final void onText(CharSequence x) {
        	ThaiKeyboardViewNew.this.actionListener.onText(x);
        }

        public final void onTextServiceTuningMsg(CharSequence text) {
            ThaiKeyboardViewNew.this.releasedAllKeyPressed(true);
            resetKeyboardState(ThaiKeyboardViewNew.this);
        }


        public final void showPreviewMessage(String msg, long timeHideMs) {
        	ThaiKeyboardViewNew.this.actionListener.showPreviewMessage(msg,timeHideMs);
        }

        public final void swipeDown(int fingerCount) {
            ThaiKeyboardViewNew.this.actionListener.onRelease(0);
            ThaiKeyboardViewNew.this.closing();
        } 
        public final void swipeLeft(int fingerCount) {
            ThaiKeyboardViewNew.this.closing();

            final ThaiKeyboardViewNew view = this.viewRef.get();
            if(view==null) return;
            int[] arr5 = view.pointArray;

            // The alternate popup needs both the feature flag and a tracked pointer.
            if(!view.altPopupEnabled || view.activePointerId==-1) return;
            
            if(arr5[0]!=-1)  
            {
            	centerPopup=true;
            	ThaiKeyboard_9420.IsInLandscapeMode=(ThaiKeyboard_9420.getOrientation()!= 0);
            	
            	// 46 is the '.' key code
                if(view.activePointerId==arr5[0]) {       				
                	if(arr5[1]<keys.size() && keys.get(arr5[1]).codes[0]==46)
                		ThaiKeyboardViewNew.this.onLongPress(arr5[2]);
                	else ThaiKeyboardViewNew.this.onLongPress(arr5[1]);
                   
                }
                else if(view.activePointerId==arr5[1]) {
                	if(arr5[2]<keys.size() && keys.get(arr5[2]).codes[0]==46)
                		ThaiKeyboardViewNew.this.onLongPress(arr5[0]);
                	else ThaiKeyboardViewNew.this.onLongPress(arr5[2]);

                }	
                else if(view.activePointerId==arr5[2]) {
                	if(arr5[0]<keys.size() && keys.get(arr5[0]).codes[0]==46)
                		ThaiKeyboardViewNew.this.onLongPress(arr5[1]);
                	else  ThaiKeyboardViewNew.this.onLongPress(arr5[0]);
                }
                ThaiKeyboard_9420.setPopupKBDisplaying(true);
            }
            	
        } 
        public final void swipeRight(int fingerCount) {
            ThaiKeyboardViewNew.this.closing();

            final ThaiKeyboardViewNew view = this.viewRef.get();
            if(view==null) return;       
            int[] arr5 = view.pointArray;

            if(!view.altPopupEnabled || view.activePointerId==-1 ) return;

            
            if(arr5[0]!=-1 )  {
            	centerPopup=true;
            	ThaiKeyboard_9420.IsInLandscapeMode=(ThaiKeyboard_9420.getOrientation()!= 0);
            	
            	// 46 is the '.' key code
                if(view.activePointerId == arr5[0]) {
                	if(arr5[1]<keys.size() && keys.get(arr5[1]).codes[0]==46)
                		ThaiKeyboardViewNew.this.onLongPress(arr5[2]);			        	 
                	else ThaiKeyboardViewNew.this.onLongPress(arr5[1]);			         
                }
                else if(view.activePointerId == arr5[1]) {
                	if(arr5[2]<keys.size() && keys.get(arr5[2]).codes[0]==46)
            	 		ThaiKeyboardViewNew.this.onLongPress(arr5[0]);
                	else ThaiKeyboardViewNew.this.onLongPress(arr5[2]);
		    		  
                }	
                else if(view.activePointerId == arr5[2]) {
                	if(arr5[0]<keys.size() && keys.get(arr5[0]).codes[0]==46)
                		ThaiKeyboardViewNew.this.onLongPress(arr5[1]);
                	else ThaiKeyboardViewNew.this.onLongPress(arr5[0]);			        	
		    		            
                }
                
                ThaiKeyboard_9420.setPopupKBDisplaying(true);
            }            
           
        } 
        
        public final void swipeUp(int fingerCount) {
            releasedAllKeyPressed(true);
            resetKeyboardState(ThaiKeyboardViewNew.this);
        }
    }
	
   /**
    * Caches at most two keyboards. slotIndex maps keyboard indexes to array slots.
    */
   private final class KeyboardCache {
       boolean enabled;
       private boolean ready;
       ThaiKeyboardInfo.KeyboardSpec[] kbSpecs;
       ThaiKeyboard[] keyboards;

       /**
        * Only the cached entries are nulled. The enabled and ready flags keep their values.
        */
       public final void clear() {
           Arrays.fill(this.kbSpecs, null);
           Arrays.fill(this.keyboards, null);
       }

		/**
		 * Keyboard 0 goes to slot 0 and keyboard 2 to slot 1. Any other index returns -1, meaning
		 * it is not cached.
		 */
		static int slotIndex(int kbIndex) {
	       switch (kbIndex) {
	           case 0:
	               return 0;
	           case 2:
	               return 1;
	           default:
	               return -1;
	       }
	   }
		
		private KeyboardCache() {
			this.ready = true;
			this.kbSpecs = new ThaiKeyboardInfo.KeyboardSpec[2];
			this.keyboards = new ThaiKeyboard[2];
			this.enabled = true;
		}
			    
	}

   public static class S9420_ViewKbVoice_Scrollable_ImageMic extends S9420_View_VoiceRecognizer_Scrollable {
       
       public S9420_ViewKbVoice_Scrollable_ImageMic(Context context) {
           super(context);
       }
       
       @Override
       protected Bitmap onRequest_ImageButtonRecording() {
               Drawable d = getResources().getDrawable(R.drawable.sym_mic_120x150_alpha85);


               return  Utilz.bitmap_ConvertFromDrawable( d);
       }

   }

  public static class OnKeyboardKeyPressed_InterceptEmoji implements Interface_OnSendKey  {
       
       private final OnKeyboardActionListener actionListener;
       private final int[] keyCodeBuffer = new int[1];
       private final SoftReference<Context> contextRef;

       /**
        * Returns false only when there is no listener. An emoji whose context has been reclaimed
        * is dropped, yet feedback still fires and true is returned.
        */
       public boolean onSendKey(int keyCode) {
           if (actionListener == null)  return false;
           
           if (emojiUtil.isKeyCodeEmoji(keyCode)) {
        	   if (contextRef.get() != null) {
        		   CodeVariant.getVariantRepo().onSendKeyEmoji(contextRef.get(), actionListener, keyCode);
        	   }
       	} else {
                   // The one-element buffer is reused on every call, so a listener that keeps the
                   // array will see it overwritten by the next key.
                   keyCodeBuffer[0] = keyCode;  //a single key
                   actionListener.onKey(keyCode, keyCodeBuffer, false);
           }
           actionListener.onFeedback(true);
           return  true;
           
       } 
       
       @Override
       public boolean onSendKey(String string) {
        // Null or empty text returns false without feedback.
        if (string == null || string.length() == 0 || actionListener == null) return false;
           
           actionListener.onText(string);
           actionListener.onFeedback(true);
           return true;
       }
       
       public void onPress(int keyCode) {
           if (actionListener == null)  return;
           actionListener.onPress(keyCode);
       }
 
       @Override
       public boolean onSendKeyRepeat(int keyCode, boolean keyRepeatByUser) {
           if (actionListener == null)  return false;
           actionListener.onKeyRepeat(keyCode, keyRepeatByUser);
           actionListener.onFeedback(true);
           return true;
       }

       @Override
       public void showPreviewMessage(String msg, long timeHideMs) {
           if (actionListener != null) {
        	   actionListener.showPreviewMessage(msg, timeHideMs);
           }
       }
       private UtilzEmoji emojiUtil = new UtilzEmoji();
       OnKeyboardKeyPressed_InterceptEmoji(Context ctx, OnKeyboardActionListener lsn_afterEmojiWork) {
           super() ;
           this.actionListener = lsn_afterEmojiWork;
           // Holds the application context, not the one passed in. ctx must not be null.
           this.contextRef = new SoftReference<Context>(ctx.getApplicationContext());
       }
       
   }

    private final class PopupDismissListener implements PopupWindow.OnDismissListener {
        private final boolean alternate;
        private final ViewAdvPopupFrame_Voice popupFrame;
        private final PopupWindow popupWindow;

        public PopupDismissListener(boolean alternate, ViewAdvPopupFrame_Voice popupFrame, PopupWindow popupWindow) {
            this.alternate = alternate;
            this.popupFrame = popupFrame;
            this.popupWindow = popupWindow;
        }

        /**
         * Stores the popup text as secondary or primary pending text depending on alternate. It
         * then unregisters itself, so it runs once per registration.
         */
        public final void onDismiss() {
            if (this.alternate) ThaiKeyboardViewNew.this.pendingTextSecondary = this.popupFrame.getText();
            else   ThaiKeyboardViewNew.this.pendingTextPrimary = this.popupFrame.getText();

            this.popupWindow.setOnDismissListener(null);
        }
    }    
	
    public interface OnKeyboardActionListener {
        void flingDown(int[] positions);
        void flingLeft(int[] positions);
        void flingRight(int[] positions);
        void flingUp(int[] positions);
        void onCheckKbWidht_Lazy();    
        void onFeedback(boolean enableOrDisable);
        void onKey(int primaryCode, int[] keyCodes, boolean isRepeated);
        void onKeyMultiTap(int primaryCode,int[] keyCodes, int tapCount);
        void onKeyRepeat(int primaryCode, boolean keyRepeatByUser);
        void onMetaStateChange(int primaryCode, int[] keyCodes);
        void onPress(int primaryCode);
        void onRelease(int primaryCode);
        void onRequestToCancelTextSelection();
        void onText(CharSequence text);
        void onTextServiceTuningMsg(CharSequence text);
        void showPreviewMessage(String str, long timeHideMs);
        void swipeDown(int fingerCount);
        void swipeLeft(int fingerCount);
        void swipeRight(int fingerCount);
        void swipeUp(int fingerCount);
    }

    public interface OnIntercept_OnLongPress {
       boolean onLongPress( int iKey, ThaiKeyboardViewNew tkViw_Self);
    }

}
