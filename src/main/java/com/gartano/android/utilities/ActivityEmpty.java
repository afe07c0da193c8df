package com.gartano.android.utilities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

@SuppressWarnings("unused")
public class ActivityEmpty extends Activity {

	public static final boolean PREFS_LOGD = true;

	/**
	 * Static, so one buffer is shared by every instance of this activity; onPause empties it and
	 * trims its storage.
	 */
	private static final StringBuilder buffer = new StringBuilder("");
	
	private Context						context;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;
		Utilz.setApplicationWindowTitleNo(context);

		// Start the opening timer: message 9 fires once after 1 second
		timerHandler.removeMessages(9);
		timerHandler.sendMessageDelayed(timerHandler.obtainMessage(9), 1000);

	
	}
	
	// ---------------------------------------------------------------- START THE PRIVATE HANDLER ----------------------------------------------
    private final TimerHandler timerHandler = new TimerHandler();
    
    final class TimerHandler extends Handler {
			
	    @Override
		public final void handleMessage(Message msg) {
	
	        // Messages 9 and 10 are tested independently; any other what value is ignored.
	        if (msg.what == 9) 
	        {	
	        	this.removeMessages(9);	// One-shot timer: remove any pending message 9
				onTimerElapsed();
			}
	        
			if (msg.what == 10)	{
				// Message 10 repeats every arg1 ms while onTimerCallBack_Sleep(arg2) returns true
				if (onTimerCallBack_Sleep(msg.arg2) == true) {
					// Copy arg1 and arg2 before posting, because the Looper recycles msg once
					// handleMessage returns.
					int delayMorePeriod = msg.arg1;
					int Index = msg.arg2;
					// Keeps at most one pending message 10, so repeated handling never stacks
					// several loops.
					this.removeMessages(10);
					Message msg2 = this.obtainMessage(10);	// don't use new, create an instance of message from Global MessageHandler's message pool.
					msg2.arg1 = delayMorePeriod;
					msg2.arg2 = Index;						
					this.sendMessageDelayed(msg2, delayMorePeriod);
				}
	        }
	    }
	}
	
	
	
	static void onTimerElapsed() {
		
	}
	
	/**
	 * Always false here, so a message 10 is handled once and never re-posted.
	 */
	public static final boolean onTimerCallBack_Sleep(int Index) {
		
		// Returning true would keep the timer looping
		return false;
	}


	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	@Override
	protected void onPause() {

		super.onPause();
			
		// Both timers are cancelled so no callback fires while paused; message 9 is posted only in
		// onCreate and is not restarted on resume.
		timerHandler.removeMessages(10);
		timerHandler.removeMessages(9);
		buffer.setLength(0);
		buffer.trimToSize();
		if (this.isFinishing()) {
			// Nothing is saved here yet.
		}
	}


	@Override
	protected void onResume() {

		super.onResume();
	}
	
    @Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}

    
}
