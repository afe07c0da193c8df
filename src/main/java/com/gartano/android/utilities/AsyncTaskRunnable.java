package com.gartano.android.utilities;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.lang.ref.SoftReference;

/**
 * AsyncTask which runs a runnable in the background, then on completion an optional
 * 'after finish' runnable and a finish callback.
 *
 * doInBackground runs on a worker thread, while onPreExecute and onPostExecute are run on the main UI thread.
 */
public class AsyncTaskRunnable extends AsyncTask<String, String, Integer> {
	
	private       String      logTag;
	private       String      logMessage;
	private final String      logPrefix;
	
	private final boolean     retryOnFailure;
	private final int[]       retryCodes;
	
	private final SoftReference<Runnable> beforeFinish;
	private final SoftReference<Runnable> afterFinish;
	
	private final Context  context;
	private final Runnable onFinish;
	
	private boolean runFinishOnce  = true;
	private boolean running        = true;
	
	/***
	 * Task which executes some process in the background and logs its progress.
	 */
	public AsyncTaskRunnable(Context owner, String logPrefix, Runnable beforeFinish, Runnable afterFinish, boolean retryOnFailure, Runnable onFinish, int[] retryCode) {
		this.logTag      = null;
		
		this.context   = owner;
		// A null prefix gives "", and "net" gives "[net] ".
		this.logPrefix = logPrefix == null? "" : "[" + logPrefix + "] ";
		
		this.retryCodes     = retryCode;
		this.retryOnFailure = retryOnFailure;
		
		// Soft references: either runnable may be cleared under memory pressure and is then
		// skipped. A null argument gives a reference whose get() returns null.
		this.beforeFinish  = new SoftReference<Runnable>(beforeFinish);
		this.afterFinish   = new SoftReference<Runnable>(afterFinish);
		this.onFinish      = onFinish;
	}
	
	/**
	 * Cancels the task and runs the finish handling right away.
	 */
	public void cancelPost(boolean cancelSuccess) {
		postCancel(cancelSuccess);
	}
	
	@Override
	protected Integer doInBackground(String... params) {

		// params[0] is the log tag and params[1] the message. With fewer than two, nothing is
		// logged and logTag stays null.
		if (params != null && params.length >= 2) {
			this.logTag     = params[0];
			this.logMessage = params[1];
			Log.d(this.logTag, logPrefix + logMessage + "  (Started)");
		}
		
		long startTime = System.currentTimeMillis();
		
		if (this.beforeFinish != null) {
			Runnable beforeConvert = this.beforeFinish.get();
			if (beforeConvert != null) {
				beforeConvert.run();
			}
		}
		
		if (params != null && params.length >= 2) {
			// Elapsed time in seconds, e.g. 1500 ms gives "Time=[1.5] ".
			this.logMessage = "Time=[" + (System.currentTimeMillis() - startTime) / 1000.0f  + "] " + params[1];
			Log.d(this.logTag, logPrefix + logMessage + "  (Finished)");
		}
		
		return 0;
	}
	
	public boolean isFinished() {
		// Becomes true only when onPostExecute takes its main branch. A negative code with
		// retryOnFailure off leaves it false.
		return !running;
	}
	
	@Override
	protected void onCancelled() {
		// -2 marks cancellation. With retryOnFailure off, afterFinish is skipped and only onFinish
		// runs.
		onPostExecute(-2);
	}
	
	@Override
	protected void onPostExecute(Integer errorCode) {
		
		// negative codes are only handled when retryOnFailure is set
		if (errorCode < 0 && !retryOnFailure) {
			
		} else {
			boolean child_isAlive = false;
			
			// afterFinish runs at most once. A later call, such as the framework's onCancelled
			// after postCancel, only logs.
			if (running == true) {
				this.running = false;

				Runnable afterCurrent = null;
				if (this.afterFinish != null) {
					
					afterCurrent = this.afterFinish.get();
					if (afterCurrent != null) {
						if (this.logTag != null && this.logTag.length() > 0) {
							Log.d(this.logTag, logPrefix + logMessage + " (Before RunWhenFinish)");
						}
						afterCurrent.run();
						child_isAlive = true;
					}
					
				}
				
				if (child_isAlive) {
					if (this.logTag != null && this.logTag.length() > 0) {
						Log.d(this.logTag, logPrefix + logMessage + " (After RunWhenFinish)");
					}
				} else {
					if (this.logTag != null && this.logTag.length() > 0) {
						Log.d(this.logTag, logPrefix + logMessage + " (Exit)");
					}
				}

			} else {
				if (this.logTag != null && this.logTag.length() > 0) {
					Log.d(this.logTag, logPrefix + logMessage + " (Task Cancelled)");
				}
			}
			
		}
		
		// onFinish runs at most once, whatever the code.
		if (runFinishOnce) {
			runFinishOnce = false;
			
			if (this.onFinish != null) {
				this.onFinish.run();
			}
		}
	}
	
	@Override
	protected void onProgressUpdate(String... values) {
		
	}
	
	/**
	 * Method allows us to perform 'cancel(...)' and 'onPostExecute' task functions within this
	 * class.
	 */
	public void postCancel(boolean cancelSuccess) {
		// Runs the finish handling directly on the calling thread, so call this from the thread
		// that should run the runnables. The framework's later onCancelled calls onPostExecute(-2)
		// again, and the once-flags reduce that call to logging.
		cancel(cancelSuccess);
		onPostExecute(-2);
	}
}
