package com.gartano.android.widgetX;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view that blinks by switching its text color to transparent and back. Subclasses fill the
 * delay, count and start settings from XML in readAttrCustom.
 */
public abstract class TextViewBlinkingX extends TextView {
	public static final boolean PREFS_LOGD = false;
	
	public static final int cPRESET_Delay_Initial = 4000;
	public static final int cPRESET_Delay_Next = 2000;
	public static final int cPRESET_Delay_CountMax = 999;
	public static final boolean cPRESET_StartNow = true;

	BlinkHandler handler = new BlinkHandler();
	public int mDelay_Initial   = 0;            // 깜빡임 시작전 대기시간(ms 단위)
	public int mDelay_Next      = 0;  // 다음 깜빡임까지 표시 유지시간(ms 단위)
	int delayCountMax = 0;
	private boolean startNow = false;
	private boolean blinkOnAttach = false;
	
	/**
	 * @category custom-setting
	 *      - AttributeSet 에서 Custom Property 읽어들이기
	 * @param context
	 * @param attrs
	 */
	public abstract void readAttrCustom (Context context, AttributeSet attrs);
	
	/**
	 * Queued messages hold the handler, and through it this view, so this runs only once no blink
	 * is pending.
	 */
	protected void finalize() {
		try {
			if ( handler != null ) {
				handler.stop( );
				handler = null;
			}
			super.finalize( );
		} catch ( Throwable t ) {
			t.printStackTrace( );
		}
	} //:finalize()
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if ( blinkOnAttach && handler != null ) {
			blinkOnAttach = false;
			handler.start(handler.onDelay, handler.onDelay, handler.countMax);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if ( handler != null ) {
			blinkOnAttach = handler.hasMessages(12);
			handler.reset( );
		}
		super.onDetachedFromWindow();
	}

	public TextViewBlinkingX(Context context) {
		super(context);
		
		// With no attributes, startNow is still false here, so this constructor never starts
		// blinking.
		startBlinkingIfNeeded();
	}

	public TextViewBlinkingX(Context context, AttributeSet attrs) {
		super(context, attrs);

		// This runs inside the superclass constructor, so subclass field initializers run after it
		// and overwrite anything it stores in subclass fields.
		readAttrCustom (context, attrs);
		
		startBlinkingIfNeeded();
	} //:CTOR
	
	public TextViewBlinkingX(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		readAttrCustom (context, attrs);
		
		startBlinkingIfNeeded(); 
	} //:CTOR
	
	private void startBlinkingIfNeeded() {
		if ( startNow ) {
			// A start from XML waits 2000 ms longer than configured; e.g. a 4000 ms setting gives
			// a 6000 ms wait.
			mDelay_Initial += 2000; // default add 2000ms(2sec)
			handler = new TextViewBlinkingX.BlinkHandler( );
			handler.start(
					mDelay_Initial,  // 깜빡임 시작전 대기시간(ms 단위)
					mDelay_Next,  // 다음 깜빡임까지 표시 유지시간(ms 단위)
					delayCountMax       // 재점등 반복횟수
					);
		}
	}

	/**
	 * @param (in) startDelay : Number of milliseconds before start of blink.
	 * @param (in) onDuration : Number of milliseconds for the on-state of the blink.
	 * @param (in) countMax : 0 이하인 경우는 기본값(999)으로 진행.
	 *
	 *             Make the text blink by setting its color to transparent.
	 */
	public final void setBlinking_Start(int startDelay, int onDuration, int countMax) {
		if ( handler == null ) {
			handler = new TextViewBlinkingX.BlinkHandler( );
		} else {
			// 이미 설정되어 있는 되어 있다면 새로 설정하기 전에 상태복구
			handler.reset( );
		}
		
		// 시간이 되면 깜빡이도록 설정하기
		handler.start(startDelay, onDuration, countMax);
	}

	public final void setBlinking_StartNow() {
		if ( handler == null ) {
			handler = new TextViewBlinkingX.BlinkHandler( );
		} else {
			handler.reset( );
		}
		handler.start(
				mDelay_Initial,  // 깜빡임 시작전 대기시간(ms 단위)
				mDelay_Next,  // 다음 깜빡임까지 표시 유지시간(ms 단위)
				delayCountMax       // 재점등 반복횟수
		);
	}

	public void setStartNow(boolean startNow) {
		this.startNow = startNow;
	}

	public void setDelay_Initial(int mDelay_Initial) {
		this.mDelay_Initial = mDelay_Initial;
	}
	public void setDelay_Next(int mDelay_Next) {
		this.mDelay_Next = mDelay_Next;
	}
	public void setDelay_CountMax(int delayCountMax) {
		this.delayCountMax = delayCountMax;
	}
	
	/**
	 * 
	 * @param text
	 * @param mDelay_Initial
	 * @param mDelay_Next
	 * @param delayCountMax
	 * @param startNow
	 * @category startNow 설정 파라미터가 있는 setText() 호출시에는 이것으로 처리할 것
	 */
	public final void setText(CharSequence text, int mDelay_Initial, int mDelay_Next, int delayCountMax, boolean startNow) {
		super.setText(text);

		this.mDelay_Initial = mDelay_Initial;
		this.mDelay_Next = mDelay_Next;
		// A count of 0 or below becomes 999, the same default the handler applies.
		this.delayCountMax = (delayCountMax <= 0 ? cPRESET_Delay_CountMax : delayCountMax);
		if ( startNow ) {
			if ( handler == null ) {
				handler = new TextViewBlinkingX.BlinkHandler( );
			} else {
				handler.reset( );
			}
			this.setText(text);
			handler.start(
					mDelay_Initial,  // 깜빡임 시작전 대기시간(ms 단위)
					mDelay_Next,  // 다음 깜빡임까지 표시 유지시간(ms 단위)
					this.delayCountMax       // 재점등 반복횟수
					);
		} else {
			this.setText(text);
		}
	}
	
	/**
	 * Created without a Looper, so it binds to the looper of the thread that builds the view, and
	 * every color change runs on that thread. Message code 12 is the only one it handles.
	 */
	final class BlinkHandler extends Handler {
        private boolean visible = false;
        private ColorStateList savedColors = null;
        private int onDelay = 6000;
        private int countMax = cPRESET_Delay_CountMax;
      
        
        /**
         * Start blinking or update an ongoing blinking
         * 
         * @param startDelay Number of milliseconds before start of blink.
         * @param onDuration Number of milliseconds for the on-state of the blink.
         * @param countMax Number of toggles; 0 or less means 999.
         */
        public final void start(long startDelay, int onDuration, int countMax) {
            // Drops any blink already queued so only one chain of messages runs at a time.
            removeMessages(12);
            countMax = ( countMax <= 0 ) ? cPRESET_Delay_CountMax : countMax;
            this.countMax = countMax;
            
            // Shows the text again if a previous run left it hidden.
            if (visible == false) {
                if ( savedColors != null )
                	TextViewBlinkingX.this.setTextColor(savedColors);
                visible = true;
            }
	        this.onDelay = onDuration;
	        
            Message msg = obtainMessage(12);
            // arg2 carries the remaining toggle count from message to message.
            msg.arg2 = countMax;

            sendMessageDelayed(msg, startDelay);
        }

        /**
         * Stop blinking.
         */        
        public final void reset ( ) {
        	// Cancels the pending toggle, shows the text again if it is hidden, and forgets the
        	// saved colors.
        	removeMessages(12);
        	if ( !visible ) {
        		if ( savedColors != null )
        			TextViewBlinkingX.this.setTextColor(savedColors);
        		visible = true;
        	}
        	savedColors = null;
        }
        public final void stop () {
            removeMessages(12);
            savedColors = null;
            // Leave the textview as is in whatever state.
        }
        
        @Override
        protected final void finalize ( ) {
        	savedColors = null;
        	stop( );
        } //:
        
        @Override
        public final void handleMessage(Message msg) {
            if (msg.what == 12) {
                if (visible) {
                    // Colors are captured at each hide, so a color set while the text is shown
                    // becomes the one restored.
                    savedColors = TextViewBlinkingX.this.getTextColors();
                    TextViewBlinkingX.this.setTextColor(Color.TRANSPARENT);
                    
                    visible = false;
                } else {
                	if ( savedColors != null )
                		TextViewBlinkingX.this.setTextColor(savedColors);
                    
                    visible = true;
                }
                // Post-decrement: a count of N gives N+1 toggles; e.g. 2 gives hide, show, hide,
                // then the saved colors are put back.
                if ( msg.arg2-- > 0 ) {
                    // schedule next blink
                    Message nextMsg = this.obtainMessage(12);
                    nextMsg.arg2 = msg.arg2;
                    // Text stays shown for onDelay ms and hidden for a fixed 400 ms.
                    sendMessageDelayed(nextMsg, visible ? onDelay : 400);
                } else {
                    // restore the saved text color
                	if ( savedColors != null )
                		TextViewBlinkingX.this.setTextColor(savedColors);
                }
                
                TextViewBlinkingX.this.invalidate();
            }
        } //:handleMessage(Message msg) 
	} //:class BlinkHandler
}
