package com.gartano.android.widgetX;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.gartano.android.utilities.Utilz;
import com.gartano.android.utilities.UtilzFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;


/**
 * AsyncTask that downloads tokenDownload.xUrl to tokenDownload.xNameFullTarget, can gunzip the
 * result in place on HTTP 200, and reports the outcome through the connector. A watchdog on
 * monitorHandler ends the task after a run of ticks with no progress update.
 */
public class AsyncTaskURLDownloaderGZipWithToken  extends AsyncTask<String, String, Integer> {

    // Action Result  [
    public static final boolean PREFS_LOGD = false;
    /**
     * User-abort result code. It shares the result channel with -1, the negative codes of
     * downloadToFile and the watchdog's -10, so it must differ from all of them.
     */
    public static final int   xExitCode_ExitByUserRequest     = -2365;
    // ] (end Action Result) 





    // From the parameter input when initialized  [
    private final AsyncTaskUrlLoaderConnector   connector;       // The caller need monitor progress of execution
    private final boolean                       unzipOnSuccess;

    private final TokenDownload  tokenDownload;
    private final boolean        deleteIfExisted;   // deleteTargetFileIfExisted 
    private final MonitorHandler monitorHandler;
    private       long           monitorIntervalMs;


    
    private String  /*CALLER*/ jobId         = "";   // Caller must set/assign correct JobIdString to extract thru onDownloadFinish(  )
    private String  /*CALLER*/  url          = "";   // Taken from the token, passed back thru onDownloadFinish(  )
    private String  /*CALLER*/  targetPath   = "";   // Taken from the token, passed back thru onDownloadFinish(  )
    private boolean  notFinished = true;

    protected int mTrackingId = 0;

    private Context context = null;     // normally used to popup dialog
    protected AlertDialog mDialogPopup;

    // Internal parameters Control  [

    private final boolean  runInUiThread;

    // ] (end internal control)







    
    // Constructor  [
    public AsyncTaskURLDownloaderGZipWithToken(
                    AsyncTaskUrlLoaderConnector       taskConnector
                ,   TokenDownload                     token
                ,   long                              monitorIntervalInMs
                ,   boolean                           deleteTargetFileIfExisted
                ,   boolean                           gunZipOnSuccess

                ,   boolean  taskRunInUITread 
                )
      {
        super();
        
        this.connector = taskConnector;  

        this.tokenDownload = token;  
        this.deleteIfExisted = deleteTargetFileIfExisted;  // deleteTargetFileIfExisted 
        // The handler is built here, so the task must be constructed on a thread that has a
        // Looper. Every watchdog tick runs on that thread.
        this.monitorHandler = new MonitorHandler(this);
        this.monitorIntervalMs  = monitorIntervalInMs;
        this.unzipOnSuccess     = gunZipOnSuccess;

        this.runInUiThread = taskRunInUITread;

        return;
    }


    /**
     * Returns the HTTP status whenever the body was read to the end, whatever that status is.
     * Callers must test for 200 themselves. Negative returns are -5 (target exists and deleting is
     * off), -6 (target exists but is not a file), -2 (protocol error), -3 (I/O error), -4 (any
     * other exception) and xExitCode_ExitByUserRequest on abort.
     */
    private int downloadToFile
          ( 
            final AsyncTaskUrlLoaderConnector inCaller

          ,   final String     inputToURL
          ,   final String     saveToFullFileName
          ,   final boolean    deleteIfExisted
          )
    {
        // set up base objects  [
        final String TAG = "AsyncTask.downloadPageFromURL_BinMode()";
        StringBuilder stBuf = new StringBuilder(50);

        stBuf.setLength(0);
        stBuf.append(TAG).append(" URL=[").append(inputToURL).append("],, FullFileName=[").append(saveToFullFileName).append("], deleteIfExisted=[").append(deleteIfExisted).append("] ......  (ENTER)");

       File downloadedFile = new File(saveToFullFileName);

        if (downloadedFile.exists())
        { 
            // File exist !!!, so we check file-to-overwrite has the validation
            if (downloadedFile.isFile())
            {
                if (!deleteIfExisted)
                {
                    // we do not allow delete target file !!!
                    stBuf.setLength(0);
                    stBuf.append(TAG).append(" URL=[").append(inputToURL).append("],, FullFileName=[").append(saveToFullFileName).append("], deleteIfExisted=[").append(deleteIfExisted).append("]   (DestExisted - NoOverride - Abort)");
                    return -5;  // File exist !!!, but Overwrite is not allow => abort function
                }
                else
                {
                    // File exist => allow to delete to overwrite
                    stBuf.setLength(0);
                    stBuf.append(TAG).append(" URL=[").append(inputToURL).append("],, FullFileName=[").append(saveToFullFileName).append("], deleteIfExisted=[").append(deleteIfExisted).append("]   (DestExisted - Deleting)");
                    
                    downloadedFile.delete();
                }
            }
            else
            {
                stBuf.setLength(0);
                stBuf.append(TAG).append(" URL=[").append(inputToURL).append("],, FullFileName=[").append(saveToFullFileName).append("], deleteIfExisted=[").append(deleteIfExisted).append("]   (Dest is not File)");
                
                return -6;  // Exist Name is not File, may be a directory abort function
            }
        }

        stBuf.setLength(0);
        stBuf.append(TAG).append(" URL=[").append(inputToURL).append("],, FullFileName=[").append(saveToFullFileName).append("], deleteIfExisted=[").append(deleteIfExisted).append("] ......  (Start - Downloading)");
        // ] (End Set up base objects)
        
        
        HttpClient mHttpClient = new DefaultHttpClient( );
        BasicHttpContext mHttpContext_Get = new BasicHttpContext(   );
        HttpGet mHttpGet = new HttpGet( inputToURL );

        // Stays null until the target is opened. The catch blocks use this to delete a partial
        // file only when one was created.
        FileOutputStream mFileOutputSteam    = null;
     

         
        
         try 
         {
                HttpResponse mHttpResponse = mHttpClient.execute( mHttpGet, mHttpContext_Get );
    
                // create a new file
                mFileOutputSteam   = new FileOutputStream(downloadedFile.getPath( ));
                         
                // create a byte Array for content of Entity
                byte[] buffer = new byte [ 256 ];

                
                InputStream inputStream = mHttpResponse.getEntity().getContent( );
                long total = 0;
     
                // Copies in 256-byte chunks and polls shouldAbort after each one, so an abort is
                // seen within one read.
                while ( true )
                {
                    int readBytes = inputStream.read( buffer );
                    if ( readBytes == -1) {
                        break;       // exit write if end of file
                    }
    
                    mFileOutputSteam.write( buffer, 0, readBytes );
                    // The bytes so far, as progress, so the watchdog sees the download is alive.
                    publishProgress( String.valueOf( total += readBytes ) );

                    // Add the Code for Abort  [
                    if ( inCaller.shouldAbort() ) {
                        // On abort the partial file is removed, so no truncated target is left
                        // behind.
                        mFileOutputSteam.flush();
                        mFileOutputSteam.close( );
                        downloadedFile.delete();
                        return xExitCode_ExitByUserRequest;
                    }
                    // ] (end Code for Aborting)
                }
                
                // The status is read only after the whole body is copied, so a non-200 body is
                // still written to the target file.
                int httpResult = mHttpResponse.getStatusLine( ).getStatusCode( );    // Get Result possible 200 OK, 203 File Not Found, ...
                
                mFileOutputSteam.flush();
                mFileOutputSteam.close( );

                return httpResult;                          // Operation Finished
            } 
            catch (ClientProtocolException e1) 
            {
                e1.printStackTrace();
                

                if ( mFileOutputSteam != null )  // => already Downloading process
                {
                    downloadedFile.delete();
                }

                return -2;
            } 
            catch (IOException e1) 
            {
                e1.printStackTrace();

                if ( mFileOutputSteam != null )  // => already Downloading process
                {
                    downloadedFile.delete();
                }

                return -3;
            }
            catch (Exception e1) 
            {
                e1.printStackTrace();
                
                if ( mFileOutputSteam != null )  // => already Downloading process
                {
                    downloadedFile.delete();
                }

                return -4;
            }

    }

    /**
     * Replaces the gzip file at this path with its decompressed content through a temp file in the
     * same directory. A null or empty path does nothing.
     */
    private static final void ungzipInPlace(String inputTargetFullName)
    {
        if (inputTargetFullName == null)
        {
            return;
        }
        else if (inputTargetFullName.length() == 0)
        {
            return;
        }
        
        String dir = "";   // dir
        String fileName = inputTargetFullName;   // fileName


        { // Extract dir, fileName [
            // "a/b/c.gz" gives dir "a/b" and name "c.gz". "/c.gz" gives dir "" and "c.gz". A name
            // with no slash keeps dir "" and the whole name.
            int iStart = fileName.lastIndexOf('/');
            if (iStart >= 0)  // Have a file-Join-Char, then shift dir & fileName
            {
                if (iStart == 0)  // All are in root (of the whole file sytems)
                {
                    dir     = "";
                    fileName = fileName.substring(1, fileName.length());
                }
                else  //  parPathFolder  ddddddddddddddddddd/fileName => extract from [fileName] to [end of string]
                    {
                    dir     = fileName.substring(0, iStart);
                    fileName = fileName.substring(iStart + 1, fileName.length());
                }
            }
        }  // ] (end Extract dir, fileName)
        
        
        // unzip the file in place   [
        {
            // The temp file must have a different name in the same dir, because unGZip writes back
            // under the original name.
            String fileTempName = "temper9420_" + fileName;


            // strategy :: fileName => temp_fileName => unzip => fileName  
            UtilzFile.moveTo
            (
                dir,  fileName,
                dir,  fileTempName, 
                true
            );

            UtilzFile.unGZip
             (
                 dir
             ,   fileTempName
             ,   fileName
            ); 

            // Remove the Temp file, recycle the storage space
            UtilzFile.deleteFile
            (
                dir,  fileTempName
            );
        } //  ] (end unzip the file in place)

        return;
    }



    // Artifices for Auto-Exit  [
    @Override
    protected Integer doInBackground(String... args)
           {
        
        // Checked before the watchdog is armed, so an already-aborted task returns without
        // scheduling any tick.
        if ( connector.shouldAbort() )
            return xExitCode_ExitByUserRequest;   // Respect user request to cancel
        
        long timeStart = System.currentTimeMillis();
        
        // START Timer for Track Session-Active   [ 
        this.mTrackingId = 0;

            long intervalInMiliSeconds = this.monitorIntervalMs;
            
            MonitorHandler mh = this.monitorHandler;
            int trackId = this.mTrackingId;
            
            // Keeps a single watchdog chain per handler if this task object runs again.
            mh.removeMessages(9);   // Ensure remove the old message, if exist
            Message msg = mh.obtainMessage(9);   // 9 = monitor message

            // arg1 carries the interval for every reschedule; the cast truncates values beyond int
            // range. arg2 carries the tracking id seen on the last tick.
            msg.arg1 = (int)intervalInMiliSeconds;
            msg.arg2 = trackId;
            
            // Send MSG to start EXCEPTION_CATCHER
            mh.sendMessageDelayed(msg, msg.arg1);
        // END Timer for Track Session-Active   ] 






        //  PREPARE DATA  [ 
        final int DOWNLOAD_ERROR=-1;
        
        int result = DOWNLOAD_ERROR;

        // Only args[0], the job id, is used. The URL and target come from the token.
        if ((args == null) || (args.length <= 0))
        {
            throw new IllegalArgumentException("AsyncTaskURLDownloader requires three inputs { JobIdString, URLString, FullFileAndDir }... (Exception) ");
        }   
        
        jobId       = args[0];  // the call-er should assign unique-ID
        
        url         = this.tokenDownload.xUrl;
        targetPath  = this.tokenDownload.xNameFullTarget;


        {    // Create target Directory  [
            // Creates the parent folder first, e.g. "a/b/c.gz" needs "a/b". A name without '/'
            // needs none.
            int idxSlash = (targetPath == null) ? -1 : targetPath.lastIndexOf('/');

            if ( idxSlash >= 0 )
            {
                String nameTargetDir = targetPath.substring(0, idxSlash);
                UtilzFile.directoryCreateIfNotExisted( nameTargetDir );
            }
        } // ] (end create target directory )

        if ((url == null) || (url.length() <= 0))
        {
            result = DOWNLOAD_ERROR;
            return result;
        }

        if ((targetPath == null) || (targetPath.length() <= 0))
        {
            result = DOWNLOAD_ERROR;
            return result;
        }
        //  ] (end PREPARE DATA) 

        
       



        // DO THE JOB  [ 
        result = downloadToFile(   this.connector
                               ,   this.url
                               ,   this.targetPath
                               ,   this.deleteIfExisted
                               );

        long elapse = System.currentTimeMillis() - timeStart;

        Log.d("9420", "AsyncTaskURLDownloaderGZip() RunInUITread=[" + this.runInUiThread + "], result=[" + result + "], url=[" + this.url + "], To=[" + this.targetPath + "], ....   ");
        Log.d("9420", "AsyncTaskURLDownloaderGZip() RunInUITread=[" + this.runInUiThread + "], result=[" + result + "], url=[" + this.url + "], TimeLoad=[" + Utilz.toString_TimeInMillis( elapse ) + "]....");

        // Gunzip runs here on the worker thread only when runInUiThread is false; otherwise
        // onPostExecute does it. Both paths require exactly 200 and unzipOnSuccess.
        if (!this.runInUiThread)
        {   
            boolean successOK = (result == 200);

            if (this.unzipOnSuccess & successOK)
            {
                // Strategy: unzip at targetFileName
                // Example: aaaa/bbbb/cccc.xyz
                // ungzip( /dir=aaaa/bbbb,  /fileToBeUnzip=cccc.xyz)
                // TempName = "temper9420_cccc.xyz"
                //    Rename [ aaaa/bbbb/cccc.xyz ]  => [ aaaa/bbbb/temper9420_cccc.xyz ] ;  
                //    original                           temp

                //    unGZip [ aaaa/bbbb/temper9420_cccc.xyz ]  => [ aaaa/bbbb/cccc.xyz ] 
                //            temp                                    original
                ungzipInPlace(this.targetPath);
            }
        }
        // ] (end DO THE JOB) 
        
        return result;
    }

    
    /**
     * True once a result was reported while the connector did not allow exit after abort.
     */
    public boolean isFinished()
    {
        return (notFinished == false);  // Inverse => if NOT-notFinished  => finished => return true
    }

    
    @Override
    protected void onCancelled() 
     {
        // AsyncTask does not call onPostExecute after a cancel, so it is called here to still
        // deliver a final result.
        connector.setServiceAbort();   // Wrap this for readability  

        onPostExecute(xExitCode_ExitByUserRequest);
    }

    @Override
    protected void onPostExecute(Integer postResult) 
    {
        if (this.runInUiThread)
        {
            if ((postResult == 200) & (unzipOnSuccess))
            {
                // unzip on successfully if configured by & see result => unzip(this.targetPath  is File)
                ungzipInPlace(targetPath);
            }
        }

        // onPostExecute can be reached from normal completion, onCancelled, postCancel and the
        // watchdog. This flag lets onDownloadFinish fire only once, unless the connector allows
        // exit after abort; then each later call reports again.
        if (notFinished) // final guard 
        {
            if (!connector.isAllowExitAfterAbort()) {
                notFinished = false;
            }

            connector.onDownloadFinish(jobId, url, targetPath, postResult, "");
        }
        // else Ignore, for guarding ONLY
    }

    @Override
    protected void onProgressUpdate(String... downloadCounter) 
    {
        // Any change to the tracking id tells the watchdog the task is still alive.
        mTrackingId++;   // Monitoring-ID track

        if (connector.onDownloadUpdate(jobId, downloadCounter) )
        {
            connector.setServiceAbort();
        }
    }
    // ] ( END Artifices for Auto-Exit) 

    
    protected int onTimerCallBack_DownlaodMonitor(int inputTrackId)
    {
        // Called on each tick with the id returned by the previous tick. The first unchanged tick
        // sets -1, and each further unchanged tick counts down. Going from -1 to -16 takes 15 more
        // ticks, so the 16th unchanged tick in a row ends the task; at a 1000 ms interval that is
        // about 16 s without progress. Any progress resets the count to 0.
        if (inputTrackId == this.mTrackingId)   // No change => the activity seem to be suspended
        {
            if (this.mTrackingId < 0)
            {
                this.mTrackingId--;
                
                // Ticks continue until the id drops below -20, so this branch runs on -16 through
                // -21, six calls in all.
                if (this.mTrackingId < -15)
                {
                    // Normal Functionality
                    this.onPostExecute(-10);    // EXCEPTION.CLOSE
                    this.cancel(true);          // Try to clear operation
                }
            }
            else
            {
                this.mTrackingId = -1;  
            }
        } 
        else  // Id changed => task still active
        {
            if (this.mTrackingId < 0)
            {
                this.mTrackingId = 0;
            }
        }
        
        return this.mTrackingId;
    }


    /**
     * Requests cancel and reports xExitCode_ExitByUserRequest at once on the caller's thread,
     * without waiting for onCancelled.
     */
    public void postCancel(boolean message)
    {
        cancel(message);
        onPostExecute(xExitCode_ExitByUserRequest);
    }
    
    // Artifices for Popup Debug/Notice to User  [

    protected void zDebug_ShowPopupForExit(String aMessageTitle
                                          ,String aMessageGuide
                                          ,String aPositiveMessage
                                          ,String aNagativeMessage
                                           )
    { 
        // Only one popup is kept: a showing one is dismissed before the new one is built.
        if (mDialogPopup != null)
        {
            if (mDialogPopup.isShowing())
            {
                mDialogPopup.dismiss();
            }
        }          
        
        
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);

        builder.setTitle(aMessageTitle);
        builder.setMessage(aMessageGuide);
        
        
        
        builder.setPositiveButton(    aPositiveMessage
                                 ,   new DialogInterface.OnClickListener() 
                                     {
                                       @Override
                                       public void onClick(DialogInterface diallogHolder, int arg) {
                                               diallogHolder.dismiss();   // remove popup
                                         }
                                     }
                                 );
        
        
        // A null negative label leaves out the second button.
        if (aNagativeMessage != null) {
            builder.setNegativeButton(    aNagativeMessage
                                     ,   new DialogInterface.OnClickListener() 
                                         {
                                           @Override
                                           public void onClick(DialogInterface diallogHolder, int arg) {
                                                diallogHolder.dismiss();   // remove popup
                                              }
                                         }
                                     );
        }
        
         
        mDialogPopup = builder.show();

    }
    // ] (end Artifices for Popup Debug/Notice to User) 

    
    public static class TokenDownload
    {
        /**
         * xUrl and xNameFullTarget are read at the start of doInBackground; xDescription is not
         * read by the task.
         */
        public String    xUrl;
        public String    xNameFullTarget;
        public String    xDescription;
    }
    
    
    /**
     * Holds a strong reference, so queued ticks keep the task reachable.
     */
    final class MonitorHandler extends Handler
    {
        private final AsyncTaskURLDownloaderGZipWithToken task;

        MonitorHandler(AsyncTaskURLDownloaderGZipWithToken inputTask)
        {
            this.task = inputTask;
            return;
        }


        
        @Override
        public final void handleMessage(Message msg)
        {
            if (task == null)
            {
                return;                 // No Parents => Donot Care
            }
            
            
            if (msg.what == 9)
            {
                this.removeMessages(9);   // Clear pending monitor message before re-assign
                if (this.task.isCancelled() || this.task.getStatus() == AsyncTask.Status.FINISHED) return;
                
                // The returned id becomes arg2 for the next tick.
                msg.arg2 = this.task.onTimerCallBack_DownlaodMonitor(msg.arg2);

                // Below -20 no further tick is scheduled, which ends the chain.
                if (msg.arg2 < -20)         // EXCEPTION-PHASE
                {    
                    return;
                
                }    // (end Exception handling)
                
               

                // STEP 9 :: Setup the next monitor message  [
                Message msgNew = this.obtainMessage(9);

                // A new Message is needed because the Looper recycles the one being handled once
                // this method returns.
                msgNew.arg1 = msg.arg1;
                msgNew.arg2 = msg.arg2;
                sendMessageDelayed(msgNew, msgNew.arg1);
                // ]
            }  // (session checking mode)
        }
    }
}
