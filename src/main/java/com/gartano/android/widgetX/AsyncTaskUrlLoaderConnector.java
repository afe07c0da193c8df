/*
 * Base for the callbacks that an upload or download task reports to, plus a shared abort flag.
 * setServiceAbort raises the flag, shouldAbort reads it, and nothing here ever clears it. The flag
 * is volatile, so a value set on one thread is seen by a task's background thread.
 */
package com.gartano.android.widgetX;

public abstract class AsyncTaskUrlLoaderConnector {
    public  static final int    xExitCode_ExitByUserRequest         = -2365;

    private final boolean allowExitAfterAbort;
    private volatile boolean aborted = false;


    public AsyncTaskUrlLoaderConnector( boolean allowExit ) {
        allowExitAfterAbort = allowExit;
    }

    public abstract void onDownloadFinish(String jobIdStr, String URLString, String FullPath, int FinishCode, String responseText);
    public abstract boolean onDownloadUpdate(String jobIdStr, String[] msg);
    public abstract int zDebug_SendMessageToCaller(String msg);

//----------------------------------------------------------------------------------------------------------------------------------

    public final boolean isAllowExitAfterAbort() {
        return  allowExitAfterAbort;
    }

    public final void setServiceAbort(){
        aborted = true;
    }

    public final boolean shouldAbort(){
        return aborted;
    }

}
