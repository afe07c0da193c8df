/*
 * Uploads one local file to a URL as a multipart HTTP POST on an AsyncTask and reports the outcome
 * to an AsyncTaskUrlLoaderConnector. The caller runs execute(jobId, url, filePath): doInBackground
 * checks for an abort, starts a repeating watchdog message on UploaderMonitorHandler, then calls
 * uploadMultipart, and onPostExecute passes the status code and reason phrase to
 * connector.onDownloadFinish. mTrackingId is the shared state: onProgressUpdate raises it, and
 * each watchdog tick compares it with the value from the previous tick and counts it down while it
 * stays unchanged. UploaderFileBackUp separately copies or moves files under timestamped backup
 * names and deletes those older than a given number of days.
 */
package com.gartano.android.widgetX;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;

import com.gartano.android.utilities.UtilzFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;

public class AsyncTaskURLUploaderHTTPPost  extends AsyncTask<String, String, Integer> 
{
    
    // Action Result  [
    public static final boolean PREFS_LOGD = false;
    /**
     * Returned in place of an HTTP status when the connector asked to abort, and passed to
     * onPostExecute by onCancelled.
     */
    public static final int   xExitCode_ExitByUserRequest     = -2365;
    // ] (end Action Result) 


    
    
    
    // From the parameter input when initialized  [


    private final String companyCode;
    private final long userId;
    private final boolean includeImagePath;

    private final boolean    logEnabled;
    private final AsyncTaskUrlLoaderConnector  connector;       // The caller need monitor progress of execution


    
    /**
     * Built in the constructor, so watchdog ticks run on the looper of the thread that created the
     * task, not on the background thread.
     */
    private final UploaderMonitorHandler    monitorHandler;

    private       int    monitorInterval;

    private String               jobId       = "";   // Caller must set/assign correct JobIdString to extract thru onDownloadFinish(  )
    private String               url         = "";   // Caller must set/assign correct URLString  to extract thru onDownloadFinish(  )
    private String               targetPath  = "";   // Caller must set/assign correct FullFileAndDir to extract thru onDownloadFinish(  )
    /**
     * Holds the HTTP reason phrase after a response arrives; an exception return leaves whatever
     * it held before.
     */
    private StringBuilder        resultMessage = new StringBuilder(30);
    
    /**
     * Stays true until the first onPostExecute delivery, unless the connector allows exit after
     * abort, in which case later deliveries also reach the connector.
     */
    private boolean              notFinished = true;

    /**
     * Watchdog counter: 0 or more means activity was seen, negative values count idle ticks.
     */
    protected int mTrackingId = 0;





    
    // Constructor  [
    public AsyncTaskURLUploaderHTTPPost(
                    AsyncTaskUrlLoaderConnector       taskConnector
                ,   String  inputCompanyCode
                ,   long    inputUserId
                ,   boolean inputIncludeImagePath
                ,   int     monitorIntervalInMs
                ,   boolean runInUITread
                )
      {
        super();
        
        this.connector = taskConnector;

        this.logEnabled = runInUITread;
        
        this.monitorHandler = new UploaderMonitorHandler(this);
        this.monitorInterval    = monitorIntervalInMs;
        
        
        
        this.companyCode = inputCompanyCode;
        this.userId      = inputUserId;
        this.includeImagePath = inputIncludeImagePath;

        return;
    }

    
    /**
     * Sends companyCode, userId, an optional imagePath holding only the file's last name
     * component, and the file itself as "data". Returns the HTTP status code, or -6 (file not
     * found), -7 (malformed URL), -3 (other I/O error) or -9 (any other exception).
     */
    private static int uploadMultipart(final String companyCode ,final long userId, final boolean includeImagePath, final String inputToURL, final String fullNameFrom, StringBuilder resultMessage)
    {

        String fileName    = fullNameFrom;
        int httpResult_OK  = -401;   // Invalid
        String httpResult_Message = null;

        try
        {
            File file = new File(fileName);
            URL url = new URL(inputToURL);

            
            //BasicHttpParams
            final HttpParams httpParameters = new BasicHttpParams( );
            // Forces HTTP/1.1 for this client only.
            httpParameters.setParameter( "http.protocol.version", HttpVersion.HTTP_1_1 );

            DefaultHttpClient httpclient = new DefaultHttpClient( httpParameters );
            HttpPost httppost = new HttpPost( url.toExternalForm( ) );

            MultipartEntity mpe = new MultipartEntity( HttpMultipartMode.BROWSER_COMPATIBLE );

            mpe.addPart("companyCode", new StringBody(companyCode));
            mpe.addPart("userId", new StringBody(String.valueOf(userId)));

            if (includeImagePath) {
                mpe.addPart("imagePath", new StringBody(file.getName()));
            }
            mpe.addPart("data", new FileBody(file));
            httppost.setEntity(mpe);

            BasicHttpContext httpContext = new BasicHttpContext();
            HttpResponse response = httpclient.execute(httppost, httpContext);

            // A 4xx or 5xx status is returned as is, not mapped to a negative code.
            httpResult_OK = response.getStatusLine().getStatusCode();
            httpResult_Message = response.getStatusLine().getReasonPhrase();
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            
            new StringBuilder( "File not found.. [" ).append( fileName ).append( "]  " );
            
            return -6;            // It look like problems file not found
        }
        catch (MalformedURLException e)
        {
            // MalformedURLException and FileNotFoundException are subclasses of IOException, so
            // their catch blocks must come before the IOException one to get their own codes.
            e.printStackTrace();
            return -7;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return -3;
        }
        catch (Exception e)
        {
            return -9;
        }

        // Only reached after a response, so the reason phrase replaces the old message; a null
        // phrase leaves it empty.
        resultMessage.setLength( 0 );   // Init result message
        if (httpResult_Message != null) {
            resultMessage.append( httpResult_Message );
        }
        return httpResult_OK;
    } 
    

    // convert response entity to String
    public String convertResponseToString(HttpResponse response) throws IOException {

        String res = "";
        StringBuffer buffer = new StringBuffer();
        InputStream inputStream = response.getEntity().getContent();
        // A negative length (unknown size) skips reading entirely and returns an empty string; a
        // read error keeps what was read before it.
        int contentLength = (int) response.getEntity().getContentLength();
        if (contentLength >= 0) {
            byte[] data = new byte[512];
            int len = 0;
            try {
                while (-1 != (len = inputStream.read(data))) {
                    buffer.append(new String(data, 0, len));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            res = buffer.toString();
        }
        return res;
    }  
    
    // Artifices for Auto-Exit  [
    @Override
    protected Integer doInBackground(String... args)
           {
        
        if ( connector.shouldAbort() )
            return xExitCode_ExitByUserRequest;   // Respect user request to cancel
        
                
        

        // START Timer for Track Session-Active   [ 

        this.mTrackingId = 0;

        // The tick interval travels in arg1 and the last seen counter in arg2, so each tick needs
        // no other state.
        long intervalInMiliSeconds = this.monitorInterval;
        
        UploaderMonitorHandler mh = this.monitorHandler;
        int trackId = this.mTrackingId;
        
        // Dropping any pending tick keeps a single watchdog chain if the task object is executed
        // again.
        mh.removeMessages(9);   // Ensure remove the old message, if exist
        Message msg = mh.obtainMessage(9);   // 9 = monitor message

        msg.arg1 = (int)intervalInMiliSeconds;
        msg.arg2 = trackId;
        
        // Send MSG to start EXCEPTION_CATCHER
        mh.sendMessageDelayed(msg, msg.arg1);
        // END Timer for Track Session-Active   ] 






        //  PREPARE DATA  [ 
        final int UPLOAD_ERROR=-1;
        
        int result = UPLOAD_ERROR;

        // The watchdog is already running here, so a bad argument count throws after the first
        // tick has been scheduled.
        if ((args == null) || (args.length < 3))
        {
            throw new IllegalArgumentException( "AsyncTaskURLDownloader requires three inputs { JobIdString, URLString, FullFileAndDir }... (Exception) ");
        }
        
        
        jobId       = args[0];  // the call-er should assign unique-ID
        url         = args[1];
        targetPath  = args[2];

        // An empty URL or path returns -1 without a network call.
        if ((url == null) || (url.length() <= 0))
        {
            result = UPLOAD_ERROR;
            return result;
        }

        if ((targetPath == null) || (targetPath.length() <= 0))
        {
            result = UPLOAD_ERROR;
            return result;
        }
        //  ] (end PREPARE DATA) 

        
       



        // DO THE JOB  [ 
        result =
                uploadMultipart
           (
                this.companyCode
           ,   this.userId
           ,   this.includeImagePath
                        
           ,   this.url
           ,   this.targetPath
           ,   this.resultMessage
           );
        
        // ] (end DO THE JOB) 
        
        return result;
    }

    
    @Override
    protected void onCancelled() 
    {
        // AsyncTask does not call onPostExecute after a cancel, so the user-request code is
        // delivered here instead.
        connector.setServiceAbort();   // Wrap this for readability  
        onPostExecute(xExitCode_ExitByUserRequest);
    }

    @Override
    protected void onPostExecute(Integer postResult) 
    {

        // Guards against double delivery, since onCancelled and the watchdog can also call
        // onPostExecute.
        if ( this.notFinished )       // final guard
        {
            if ( !connector.isAllowExitAfterAbort() ) { this.notFinished = false; }
            
            connector.onDownloadFinish( this.jobId, this.url, this.targetPath, postResult, this.resultMessage.toString() );
        }
        // else Ignore, for guarding ONLY
    }

    @Override
    protected void onProgressUpdate( String... downloadCounter )
    {

        // STEP 1 :: Track Id   [
        this.mTrackingId++;   // Monitoring-ID track

        // ]

        // STEP 2 :: Callback the outer-class  [
        // GOOD-TO-KNOW, an outer class must catch the Life-Cycle-Destroy events so when might its inner-object might dire !!!

        if ( this.connector.onDownloadUpdate( this.jobId, downloadCounter ) )
        {
            // A true return from the connector marks the service as aborted; the upload already
            // under way is not interrupted here.
            connector.setServiceAbort();
        }

        // ] (end CallBack the outer-class)
    }
    // ] ( END Artifices for Auto-Exit) 

    
    protected int onTimerCallBack_SessionMonitor(int inputTrackId)

    {
        

        // Unchanged since the last tick means idle. Trace with no progress: tick 1 sets -1, each
        // later tick lowers the value by one, tick 10 reaches -10 and forces onPostExecute(-10)
        // plus cancel(true), and ticks 11 to 21 repeat that until -21 ends the chain. With a 1000
        // ms interval the first forced close comes after about 10 seconds.
        if (inputTrackId == this.mTrackingId)   // No change => the activity seem to be suspended
        {
            if (this.mTrackingId < 0)
            {
                this.mTrackingId--;
                
                // Each tick from -10 down repeats the forced close; the notFinished guard limits
                // how often it reaches the connector.
                if (this.mTrackingId < -9)
                {

                    // Normal Functionality
                    this.onPostExecute(-10);    // EXCEPTION.CLOSE
                    this.cancel(true);          // Try to clear operation
                }
            }
            else
            {
                // The first idle tick only arms the countdown, so a single quiet interval never
                // closes the task.
                this.mTrackingId = -1;  
            }
            

        } 
        else  // Id changed => task still active
        {

            // Progress resets the countdown. For example, a counter of -3 is raised to -2 by
            // onProgressUpdate, and the next tick sees -3 ≠ -2 and sets it to 0.
            if (this.mTrackingId < 0)
            {
                this.mTrackingId = 0;
            }
        }
        
        return this.mTrackingId;
    }

    final class UploaderMonitorHandler extends Handler 
    {
        
        /**
         * A weak reference lets a collected task end the chain instead of being kept alive by
         * queued delayed messages.
         */
        private final WeakReference<AsyncTaskURLUploaderHTTPPost> postRef;

        UploaderMonitorHandler(AsyncTaskURLUploaderHTTPPost post) 
        {
            postRef = new WeakReference<AsyncTaskURLUploaderHTTPPost>(post);
        }
               
        @Override
         public final void handleMessage(Message msg)
         {

            final AsyncTaskURLUploaderHTTPPost task = postRef.get();
            if ( task == null )
            {
                return;
            }
            
            if (msg.what == 9)
            {
                this.removeMessages(9);   // Clear pending monitor message before re-assign
                
                msg.arg2 = task.onTimerCallBack_SessionMonitor(msg.arg2);

                // The countdown passes -20 only after the forced closes, so -21 stops
                // rescheduling.
                if (msg.arg2 < -20)         // EXCEPTION-PHASE
                {    
                    return;
                
                }    // (end Exception handling)
                
               

                // STEP 9 :: Setup the next monitor message  [
                Message msgNew = this.obtainMessage(9);

                // The interval is carried over unchanged, and arg2 holds the counter this tick
                // returned.
                msgNew.arg1 = msg.arg1;
                msgNew.arg2 = msg.arg2;
                sendMessageDelayed(msgNew, msgNew.arg1);
                // ]
            }  // (session checking mode)
        }
    }
    // ] (end MonitorHandler)  


    
      public static class UploaderFileBackUp
    {
        final String excludeFilter = null;

        /**
         * Instances come only from newInstance; the underscore added to the prefix separates it
         * from the timestamp.
         */
        private UploaderFileBackUp(String backupDir, String backupPrefix)           // Chi cho dung tao qua newInstance( )
        {
            this.backupDir = backupDir;
            this.backupPrefix = backupPrefix + "_";

            return;
        }


        public static final UploaderFileBackUp newInstance(String backupDir, String backupPrefix)
        {
            return new UploaderFileBackUp(backupDir, backupPrefix);
        }

        
        private final String backupDir;
        private final String backupPrefix;

        public String computeNameBackUp(String inputFullSourceFile)
        {
            String outputFullBackUp;

            Time timeNow = new Time();

            // The name is prefix_ + the first 15 characters of Time.toString() (yyyyMMddTHHmmss) +
            // "_" + source name, e.g. "bk" gives "bk_yyyyMMddTHHmmss_data.txt".
            timeNow.setToNow();

     
            // Computer Back-Up-File Name [
            outputFullBackUp = this.backupPrefix + timeNow.toString().subSequence(0, 15) + "_" + inputFullSourceFile;
            // ]

            return outputFullBackUp;
        }

        /**
         * Returns the 8-character yyyyMMdd part right after the first occurrence of the prefix, or
         * null for null, empty, prefix-less or too-short names.
         */
        public String extractDateStringFromName(String inputBombedFile)
        {
            String outputBombingDate;

            if ((inputBombedFile == null))
            {
                outputBombingDate = null;
            }
            else if (inputBombedFile.length() == 0)
            {
                outputBombingDate = null;
            }
            else   // Hot mode process
            {
                int idx;

                idx = inputBombedFile.indexOf(this.backupPrefix);

                if (idx < 0)
                {
                    outputBombingDate = null;
                }
                else
                {
                    // With prefix "bk_" found at index 0, the date occupies indexes 3 to 10, so
                    // the name must be at least 11 characters long.
                    int startDate = idx + this.backupPrefix.length();
                    if (inputBombedFile.length() < (startDate + 8))
                    {
                        outputBombingDate = null;
                    }
                    else
                    {
                        outputBombingDate = inputBombedFile.substring(startDate, startDate + 8);
                    }
                }
            }
            return outputBombingDate;
        }

        public boolean performBackup(String sourceDir, String sourceFile, boolean isCopy)
        {
            // The backup goes into backupDir under a timestamped name, and an existing file of
            // that name is overwritten.
            String finBackUpFileName = this.computeNameBackUp(sourceFile);

            String errorMessage;
            final boolean ENABLE_OVERWRITE = true;

            if (isCopy)
            {
                errorMessage = UtilzFile.copyTo(
                        sourceDir, sourceFile,
                        this.backupDir, finBackUpFileName,
                        ENABLE_OVERWRITE
                );
            }
            else
            {
                errorMessage = UtilzFile.moveTo(
                        sourceDir, sourceFile,
                        this.backupDir, finBackUpFileName,
                        ENABLE_OVERWRITE
                );
            }

            // UtilzFile reports success as a null error message.
            if (errorMessage == null) {
                return true;
            }
            else {
                return false;
            }
        }

        public int performPurged(int daysToKeep)
        {
            ArrayList<UtilzFile.FileNameAndDir> listBombedFiles = new ArrayList<UtilzFile.FileNameAndDir>(20);

            // Lists plain files directly inside backupDir, with the prefix as the name filter and
            // no recursion.
            UtilzFile.getListFileWithOptions(    listBombedFiles
                                             ,   this.backupDir, this.backupPrefix
                                             ,   null           // Option-Extension
                                             ,   false      // isRecursiveSubDirectory
                                             ,   this.excludeFilter
                                             ,   true       // Ignore Directory among XtFileList
                           );

            if (listBombedFiles.size() <= 0)
            {
                return 0;
            }


            Time timeExpired = new Time();

            // The 24L makes the product a long; in int arithmetic it would overflow once
            // daysToKeep exceeds 24 (about 2^31 / 86,400,000).
            timeExpired.set(System.currentTimeMillis() - (daysToKeep * 24L * 60 * 60 * 1000));  // ms => day*sec*min*hour*ms

            // Keeps only yyyyMMdd, so the cutoff has day granularity.
            String idTimeExpired = timeExpired.toString().substring(0, 8);


            int countRemoved = 0;
            int loopIdx = listBombedFiles.size();
            while (--loopIdx >= 0)
            {
                UtilzFile.FileNameAndDir oneDetail = listBombedFiles.get(loopIdx);

                if (oneDetail == null)
                {
                    continue;
                }

                String dateExtract = extractDateStringFromName(oneDetail.getNameWithExtension());

                if (dateExtract == null)
                {
                    continue;
                }

                // Fixed-width digit strings compare in date order, so only dates strictly before
                // the cutoff day are removed; a daysToKeep of 0 keeps today's files.
                if (dateExtract.compareTo(idTimeExpired) < 0)
                {
                    oneDetail.deleteFile(this.excludeFilter);
                    
                    // Counts each deleteFile call made, whatever that call reports.
                    countRemoved++;
                }
            }

            return countRemoved;
        }
    }

}
