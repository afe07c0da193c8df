/*
 * Lets callers poll whether an asynchronous task has finished.
 */
package com.gartano.android.utilities;

public interface Interface_AsyncTaskStatus
{
	boolean isFinished();
	
}
