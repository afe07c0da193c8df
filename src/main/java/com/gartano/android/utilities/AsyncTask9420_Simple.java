package com.gartano.android.utilities;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

/***
 * AsyncTask with a helper to execute on the built-in thread pool.
 */
public abstract class AsyncTask9420_Simple<T, V, Q> extends AsyncTask<T, V, Q> implements Interface_AsyncTaskStatus {

	/***
	 * Method executes the AsyncTask using the built-in thread pool as an executor where available,
	 * otherwise falls back to execute(...).
	 */
	@SuppressLint("NewApi")
	public void executeInPool(T... params) {
		// executeOnExecutor exists from Honeycomb on, and THREAD_POOL_EXECUTOR lets tasks run in
		// parallel there. Older versions fall back to execute(...).
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		} else {
			super.execute(params);
		}
	}
}
