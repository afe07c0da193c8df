package com.gartano.android.transporter;

/**
 * Caller-side hooks for AsyncTaskURLDownloader, plus the shared abort flag.
 */
public abstract class AsyncTaskUrlLoaderConnector
{
    /**
     * Kept apart from the downloader's own codes -1 to -6 and -10.
     */
    public  static final int xExitCode_ExitByUserRequest = -2365;

    //--------------------------------------------
    private final boolean allowExitAfterAbort;


    /**
     * volatile because it is set on the UI thread and read by the background download loop.
     */
    private volatile boolean abortRequested = false;


    //-----------------------------------------------------------------------

    public AsyncTaskUrlLoaderConnector(boolean allowExitAfterAbort)
    {   //----------------------------------------------------------
        this.allowExitAfterAbort = allowExitAfterAbort;
    }


    /** <BR>
     * parent thread call this after download request finish
     *
     * @param jobId DownloadObject
     * @param url download
     * @param fullFileAndDir save
     * @param errCode Return Code success, or Error Code
     * @param dsMessage if error ..
     *
     */
    public abstract void onDownloadFinish( String jobId, String url, String fullFileAndDir, int errCode, String dsMessage);


    /** <BR>
     * parent thread calllback this Handler when download progress
     *
     * @return true to request that the download be aborted
     */
    public abstract boolean onDownloadUpdate( String jobId, String[] progressDetail);



    public abstract int zDebug_SendMessageToCaller(String message);



    /**
     * Specify that scan should be abort
     */
    public final void setServiceAbort()
    {   //-------------------------------------------------------
        // Never reset, so once a connector is aborted, every later download that uses it stops
        // too.
        this.abortRequested = true;
    }

    /**
     * Return state of of request
     *
     * @return true if scanning is aborted
     */
    public final boolean shouldAbort()
    {   //--------------------------------
            return this.abortRequested;
    }


    public final boolean isAllowExitAfterAbort() {
        return allowExitAfterAbort;
    }
}
