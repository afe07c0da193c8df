/*
 * Downloads a URL into a file on a background AsyncTask and reports the outcome through an
 * AsyncTaskUrlLoaderConnector. It also offers helpers for a one-shot HTTP fetch. doInBackground
 * takes a job id, URL and path, creates the parent directory, and streams the response to disk
 * with downloadPageFromURL_BinMode, which polls the connector's abort flag after every chunk. A
 * Handler-driven watchdog, started in doInBackground, compares a tracking id against progress
 * updates and, after enough idle ticks, reports -10 and cancels the task. onPostExecute,
 * onCancelled, postCancel and the watchdog all end in connector.onDownloadFinish, guarded by the
 * running flag.
 */
package com.gartano.android.transporter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.gartano.android.thaikeyboard9420pro.TKB9420DicLoader;
import com.gartano.android.utilities.UtilzFile;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;

/**
 * The String params are job id, URL and destination path; the Integer result is an HTTP status or
 * a negative code.
 */
public class AsyncTaskURLDownloader extends AsyncTask<String, String, Integer>
{
  //------------------------------
  public  static final int xExitCode_ExitByUserRequest = AsyncTaskUrlLoaderConnector.xExitCode_ExitByUserRequest;

  public  static final boolean PREFS_LOGD  = false;


  /**
   * Also passed as the deleteIfExisted flag of downloadPageFromURL_BinMode, and decides whether
   * onPostExecute reports only once.
   */
  private final        boolean allowExitAfterAbort;


  /**
   * Drives the watchdog. It is created in the constructor, so it is bound to the Looper of the
   * thread that builds the task, and that thread must have one.
   */
  private final        DownloadMonitorHandler monitorHandler;
  /**
   * Delay in ms between watchdog ticks, carried in each message's arg1.
   */
  private              int                    monitorIntervalMs;

  //---------------------------------------------------------------

  private final AsyncTaskUrlLoaderConnector connector;

  /**
   * Set from doInBackground's arguments and passed back unchanged in onDownloadFinish.
   */
  private String  jobId = "";
  private String  url   = "";
  private String  fileName  = "";

  /**
   * Stays true until onPostExecute runs with allowExitAfterAbort false; while it is true, each
   * onPostExecute call reports to the connector.
   */
  private boolean running = true;

  /**
   * Watchdog counter: onProgressUpdate raises it, and onTimerCallBack_DownlaodMonitor drives it
   * negative while no progress arrives.
   */
  protected int mTrackingId = 0;

  // for TEST
  protected AlertDialog mDialogPopup;
  /**
   * Used as the parent of the debug popup.
   */
  private               Context     context = null;

 // --------------------------------------------

    public AsyncTaskURLDownloader(AsyncTaskUrlLoaderConnector connector, int monitorIntervalMs, boolean allowExitAfterAbort)
    {   //----------------------------------------------------------------------------------------------------------------------------------

            this.connector     = connector;
            this.allowExitAfterAbort  = allowExitAfterAbort;

            this.monitorHandler       = new DownloadMonitorHandler(this);
            this.monitorIntervalMs    = monitorIntervalMs;
    }

    /**
     * Compares scheme and host, ignoring case, and port, using the scheme's default port when none
     * is given. So an http URL without a port and the same host with port 80 match, while the same
     * host over https does not.
     */
    private static boolean isSameOrigin(URL first, URL second)
    {   //------------------------------------------------------------------------------------
        int firstPort  = (first.getPort()  != -1) ? first.getPort()  : first.getDefaultPort();
        int secondPort = (second.getPort() != -1) ? second.getPort() : second.getDefaultPort();

        return first.getProtocol().equalsIgnoreCase(second.getProtocol())
            && first.getHost().equalsIgnoreCase(second.getHost())
            && firstPort == secondPort;
    }

    /**
     * Reads a private app file as text, rejoining lines with newlines. The first line is kept only
     * when longer than one character, and reading stops at end of file or at the first empty line
     * after it. An IOException returns whatever was collected so far, possibly an empty string.
     */
    private static String readFileText(Context cxt, String fileNameLocal)
    {   //------------------------------------------------------------------------------------
        StringBuilder sb        = new StringBuilder("");
        StringBuilder sb_clean  = new StringBuilder("");
        String        line;

        try
        {   //-------------------------------------------------------------------------------------------------------------------------
            BufferedReader rd = new BufferedReader( new InputStreamReader( cxt.openFileInput(fileNameLocal)), 512);

            line = rd.readLine();
            System.gc();

            if (line != null)
            {
                sb.append(line);

                if (sb.length() > 1)
                {
                    sb_clean.append(sb);
                }
            }

            while (true)
            {
                line = rd.readLine();

                if(line != null)
                {
                    sb.setLength(0);
                    System.gc();
                    sb.append(line);

                    if ( sb.length() != 0)
                    {
                        // Each later line is prefixed by a newline, so the result has no trailing
                        // newline.
                        sb_clean.append("").append("\n").append(sb);
                        continue;
                    }
                }

                // Stops at the end of the file or at the first empty line
                break;
            }

            rd.close();
        }
        catch (IOException e)
        {   //--------------------
        }

        return sb_clean.toString();
    }



	/*
	 * @param connector			checked for abort requests, may be null
	 * @param url				URL
	 * @param fullFileName			Abusolute path and file name
	 * @param deleteIfExisted		deleting previous downloaded file
	 *
	 * @return 				HTTP status code of the response if downloaded
	 *      					-2 ClientProtocolException
	 *      					-3 IOException
	 *         				-4 UnknownException
	 *      					-5 DestExisted - NoOverride - Abort
	 *      					-6 Dest is not File ((Folder))
	 *      					xExitCode_ExitByUserRequest if aborted
	 */
	public static int downloadPageFromURL_BinMode(AsyncTaskUrlLoaderConnector connector, String url, String fullFileName, boolean deleteIfExisted)
	{	//------------------------------------------------------------------------------------------------------------------------
            // If the path exists: a directory returns -6, and a file returns -5 unless
            // deleteIfExisted is true, in which case the file is deleted before downloading.
            File   file = new File( fullFileName);
            if( file.exists())
            {   //-----------------
                if (file.isFile() == false)
                {   //--------------------------------------
                    new StringBuilder("AsyncTask.downloadPageFromURL_BinMode() URL=[").append(url).append("],, FullFileName=[").append(fullFileName).append("], deleteIfExisted=[").append(deleteIfExisted).append("]   (Dest is not File)");
                    return -6;
                }
                else
                if( deleteIfExisted == false)
                {   //--------------------------------------
                    new StringBuilder("AsyncTask.downloadPageFromURL_BinMode() URL=[").append(url).append("],, FullFileName=[").append(fullFileName).append("], deleteIfExisted=[").append(deleteIfExisted).append("]   (DestExisted - NoOverride - Abort)");
                    return -5;
                }
                else
                {   //-------------------------------------------------
                    // Deleting previous downloaded file
                    new StringBuilder("AsyncTask.downloadPageFromURL_BinMode() URL=[").append(url).append("],, FullFileName=[").append(fullFileName).append("], deleteIfExisted=[").append(deleteIfExisted).append("]   (DestExisted - Deleting)");

                    UtilzFile.deleteFile( file, null);
                }
            }
            new StringBuilder("AsyncTask.downloadPageFromURL_BinMode() URL=[").append(url).append("],, FullFileName=[").append(fullFileName).append("], deleteIfExisted=[").append(deleteIfExisted).append("] ......  (Start - Downloading)");


            // Uses a new Apache HttpClient and context per call. The request is executed before
            // the output file is opened, so a connection failure leaves no file behind.
            HttpClient             httpClient      = new DefaultHttpClient();
            BasicHttpContext       localContext    = new BasicHttpContext();
            HttpGet                httpGet         = new HttpGet( url);
            HttpResponse           httpResponse;
            InputStream            httpEntityContent;

            OutputStream           fos    = null;
            byte[]                 buffer = new byte[256];
            int                    readCount;
            int                    status_InFinal;


            try
            {   //-----------------------------------------------------------
                httpResponse      = httpClient.execute( httpGet, localContext);

                fos               = UtilzFile.getOutputStream( file, false);

                httpEntityContent = httpResponse.getEntity().getContent();


                // Copies 256 bytes at a time. Because the abort flag is checked after each write,
                // an abort stops within one chunk, and the partial file is closed and deleted.
                while (true)
                {   readCount = httpEntityContent.read( buffer);
                    if( readCount == -1)
                    {   //----------------------
                        break;
                    }

                    fos.write( buffer, 0, readCount);

                    if ( connector != null && connector.shouldAbort())
                    {   //---------------------------
                        fos.flush();
                        fos.close();

                        UtilzFile.deleteFile( file, null);

                        return xExitCode_ExitByUserRequest;
                    }
                }

                // The status code is read only after the body is saved, so the body of a
                // non-success response is still written and its code returned, e.g. 404.
                status_InFinal = httpResponse.getStatusLine().getStatusCode();
                fos.flush();
                fos.close();
                return status_InFinal;

            }
            catch (ClientProtocolException e)
            {   //-----------------------------
                e.printStackTrace();
                // The partial file is removed only if it had been opened.
                if( fos != null)
                {   UtilzFile.deleteFile( file, null);
                }

                return -2; // "1, ClientProtocolException";
            }
            catch (IOException e)
            {   //-----------------------------
                e.printStackTrace();
                if( fos != null)
                {   UtilzFile.deleteFile( file, null);
                }

                return -3; // "2, IOException";
            }
            catch (Exception e)
            {   //-----------------------------
                e.printStackTrace();
                if( fos != null)
                {   UtilzFile.deleteFile( file, null);
                }

                return -4; // "3, UnknownException";
            }
	}



	/**
	 * Kept for older callers; the loader is not used.
	 */
	@Deprecated
	public String downloadFileFromURL_WithReDirect(Context context, boolean isIntranetLan, String localFileName, TKB9420DicLoader callSource, String searchWord)
	{	//--------------------------------------------------------------------------

            // Delegates to the four-argument overload, ignoring callSource.
            return downloadFileFromURL_WithReDirect(context, isIntranetLan, localFileName, searchWord);
        }


        /**
         * Fetches protocol plus searchWord, follows at most one 301, 302 or 303 redirect, saves
         * the body to a private app file and returns its text through readFileText. Any
         * IOException yields null.
         */
        public String downloadFileFromURL_WithReDirect(Context context, boolean isIntranetLan, String localFileName, String searchWord)
	{	//--------------------------------------------------------------------------

            BufferedInputStream bis;
            ByteArrayOutputStream baos;
            FileOutputStream fos;


            try
            {   //-----------------------------------------------------------------------------------------------------------------------------
                String protocolPrefix;
                // isIntranetLan selects https, otherwise http; searchWord must carry the rest of
                // the URL, such as host and path.
                if (isIntranetLan)
                {    /** Select Protocol as HTTPS ****/
                    protocolPrefix = "https://"; // https
                }
                else
                {    /** Select Protocol as HTTP ****/
                    protocolPrefix = "http://"; // http
                }



                   URL url = new URL(protocolPrefix + searchWord);
                   HttpURLConnection con = (HttpURLConnection) url.openConnection();
                   // Only a 5000 ms read timeout is set on this first connection.
                   con.setReadTimeout(5000);

                   con.addRequestProperty("Accept-Language", "en-US,en;q=0.8");
                   con.addRequestProperty("User-Agent", "Mozilla");
                   con.addRequestProperty("Referer", "google.com");

                   System.out.println("Request URL ... " + url);

                   boolean redirect = false;

                   // normally, 3xx is redirect
                   int status = con.getResponseCode();

                   // Any other non-200 code, such as 404, is not redirected;
                   // HttpURLConnection.getInputStream then throws for codes of 400 and up, and the
                   // method returns null.
                   if (status != HttpURLConnection.HTTP_OK)
                   {   //------------------------------------------------
                       if (     status == HttpURLConnection.HTTP_MOVED_TEMP
                             || status == HttpURLConnection.HTTP_MOVED_PERM
                             || status == HttpURLConnection.HTTP_SEE_OTHER)
                       {   //-------------------------------------------------------------------------------------
                           redirect = true;
                       }
                   }

                   System.out.println("Response Code ... " + status);

                   if (redirect)
                   {   //-------------------------------------------------------------------------------------------------
                       // get redirect url from "location" header field
                       String newUrl = con.getHeaderField("Location");

                       // get the cookie if need, for login
                       String cookies = con.getHeaderField("Set-Cookie");

                       // open the new connnection again
                       URL redirectUrl = new URL(url, newUrl);
                       // Location is resolved against the original URL, so a relative value such
                       // as /x keeps the original host. The new connection gets the same headers
                       // but no read timeout.
                       con = (HttpURLConnection) redirectUrl.openConnection();
                       // Set-Cookie from the first response is forwarded only when scheme, host
                       // and port all match.
                       if (cookies != null && isSameOrigin(url, redirectUrl))
                       {   //-----------------------------------------------
                           // cookies are only passed on to the server that set them
                           con.setRequestProperty("Cookie", cookies);
                       }
                       con.addRequestProperty("Accept-Language", "en-US,en;q=0.8");
                       con.addRequestProperty("User-Agent", "Mozilla");
                       con.addRequestProperty("Referer", "google.com");

                       System.out.println("Redirect to URL : " + newUrl);
                   }



                InputStream inputStream = con.getInputStream();
                if ( inputStream == null)
                {   //-----------------
                    return null;
                }

                // The whole body is buffered in memory before it is written, so memory use grows
                // with the response size.
                bis = new BufferedInputStream( inputStream);
                baos = new ByteArrayOutputStream();

                int current;
                int buffer_size = 1024;
                byte[] buffer = new byte[buffer_size];

                while (true)
                {   //------------------------
                    current = bis.read(buffer);
                    if (current == -1)
                    {   //-------------------------
                        break;
                    }

                    baos.write(buffer, 0, current);
                }

                // MODE_PRIVATE replaces any existing file of that name in the app's files
                // directory.
                fos = context.openFileOutput(localFileName, Context.MODE_PRIVATE);
                baos.writeTo( fos);

                baos.close();
                fos.flush();
                fos.close();


                // here reading from file
                return readFileText(context, localFileName);
            }
            catch (IOException e)
            {   return null;
            }
	}


    //-------------------------------------------------------------------------------------------

    @Override
    protected Integer doInBackground(String... args)
    {   //-----------------------------------
        // Stays -1 when the URL or path is null or empty.
        int result = -1;

        // An abort requested before start returns at once, before the watchdog is started.
        if( connector.shouldAbort())
        {   return xExitCode_ExitByUserRequest;
        }


        /**
         * Initial for knowing this Thread still Do Task by update TimeStamp
         *
         */
        mTrackingId = 0;
        // The watchdog is started before the arguments are checked, so a bad argument array throws
        // with a tick already scheduled.
        createDownloadMonitorTimer_ForStart(monitorIntervalMs, mTrackingId);


        /* Check input parameters */
        if (args==null || args.length < 3)
        {   //-----------------------------
            throw new IllegalArgumentException("AsyncTaskURLDownloader requires three inputs { JobIdString, URLString, FullFileAndDir }... (Exception) ");
        }

        this.jobId      = args[0];
        this.url        = args[1];
        this.fileName   = args[2];

        // Creates the directory part of the path, e.g. /a/b for /a/b/c.bin; a name without a slash
        // skips this.
        int lastAt = (fileName == null) ? -1 : fileName.lastIndexOf('/');
        if (lastAt >= 0)
        {   //----------------------------------------------------------------------
            UtilzFile.directoryCreateIfNotExisted(fileName.substring(0, lastAt));
        }

        if( url != null && url.length() > 0 && fileName != null && fileName.length() > 0 )
        {   //-------------------------------
            // allowExitAfterAbort is passed as deleteIfExisted, so when it is false an existing
            // destination file makes the result -5.
            result = downloadPageFromURL_BinMode( connector, url, fileName, allowExitAfterAbort);
        }

        return result;
    }


        /**
         * Update current file download status; the connector returning true requests an abort.
         */
        @Override
        protected void onProgressUpdate(String... ts)
        {
            // Each progress update raises the tracking id, which the watchdog reads as activity.
            mTrackingId++;
            boolean bAbort = connector.onDownloadUpdate( jobId, ts);
            if(bAbort == true)
            {
                // A true return from the connector raises the shared flag that the copy loop
                // polls.
                connector.setServiceAbort();
            }
        }

        @Override
        protected void onPostExecute(Integer endResultRC)
        {
            // With allowExitAfterAbort false only the first call reports. When it is true, running
            // never clears, so onCancelled, postCancel and the watchdog may each report again.
            if ( running)
            {   //-----------
                // Task is not Finish
                if( allowExitAfterAbort == false)
                {   //--------------------------------------------------------------
                    // Directly Exit, after got first callback...(Handle Error)...
                    running = false;
                }

                // Task not complete, result may be cancel!
                connector.onDownloadFinish( this.jobId, this.url, this.fileName, endResultRC, "");
            }
        }

        /**
         * True only after onPostExecute has run with allowExitAfterAbort false.
         */
        public boolean isFinished()
        {   //--------------------------------
            return (running == false);
        }


        @Override
        protected void onCancelled()
        {   //---------------------------------------------------
            // Raises the abort flag so the copy loop stops at its next chunk, then reports the
            // user-exit code.
            connector.setServiceAbort();
            this.onPostExecute( xExitCode_ExitByUserRequest);
        }



        /**
         * Timeout Monitoring zone...
         *
         * @param trackingId matching
         * @return current matching
         */
        protected int onTimerCallBack_DownlaodMonitor(int trackingId)
        {
                // Called on each tick with the id from the previous tick. With no progress, 0
                // becomes -1, and each later idle tick subtracts one. At -16, the 16th idle tick
                // in a row, it reports -10 and cancels the task. Progress between ticks makes the
                // ids differ, and a negative value is then reset to 0.
                if (trackingId == mTrackingId)
                {   //---------------------------------------
                        // Both the same
                        //...No progress since last check.... Increment Minus for Error Timeout later

                        if ( mTrackingId < 0)
                        {   //---------------------
                            mTrackingId--;

                            if ( mTrackingId < -15)
                            {   //---------------------
                                this.onPostExecute( -10);
                                super.cancel(true);
                            }
                        }
                        else
                        {   mTrackingId = -1;
                        }

                        return mTrackingId;
                }
                else
                {   //--------------------------------
                        // Not the Same...[Tracking Success.]
                        if (mTrackingId < 0)
                        {   mTrackingId = 0;
                        }

                        return mTrackingId;
                }
        }

        /**
         * Handler for watchdog ticks: message 9 is one tick, arg1 holds the interval and arg2 the
         * tracking id seen at the previous tick.
         */
        final class DownloadMonitorHandler extends Handler
        {   //-------------------------------------
                private final AsyncTaskURLDownloader downloader;

                DownloadMonitorHandler(AsyncTaskURLDownloader parent)
                {   //------------------------------------
                 this.downloader = parent;
                }

                @Override
                public final void handleMessage(Message msg)
                {   //---------------------------------------------------------
                    // Returns without acting when no task is attached.
                    if (downloader == null)
                    {   //------------------
                        return;
                    }

                        if (msg.what == 9)
                        {   //------------
                           // Dropping pending ticks keeps a single chain of messages running.
                           removeMessages( 9);

                           // The chain ends once the task is cancelled or has finished.
                           if (downloader.isCancelled() || downloader.getStatus() == AsyncTask.Status.FINISHED)
                           {   return;
                           }

                           // arg2 becomes the id returned by the check, which the next tick
                           // compares against.
                           msg.arg2 = downloader.onTimerCallBack_DownlaodMonitor(msg.arg2);
                                        /*** send msg.arg2 and return new mTrackingId ***/

                           if (msg.arg2 < -20)
                           {   //-----------------
                                   /** cancel tracking **/
                                   return;
                           }

                           // Schedules the next tick with the same interval and the updated id.
                           Message msg2 = obtainMessage(9);
                           msg2.arg1 = msg.arg1;
                           msg2.arg2 = msg.arg2;

                           sendMessageDelayed(msg2, msg2.arg1);
                        }
                }
        }


        /**
         * Cancels and reports the user-exit code directly; with mayInterruptIfRunning true the
         * background thread may be interrupted during the transfer.
         */
        public void postCancel(boolean mayInterruptIfRunning)
        {   //-------------------------------------------------------
            super.cancel( mayInterruptIfRunning);
            this.onPostExecute( xExitCode_ExitByUserRequest);
        }



    /**
     * Replaces any pending tick and schedules the first one after intervalMs, with the given id as
     * the baseline.
     */
    private  void createDownloadMonitorTimer_ForStart(final int intervalMs, int trackingId)
    {   //----------------------------------------------------
        if ( this.monitorHandler != null)
        {   //---------------------------
            monitorIntervalMs = intervalMs;
            this.monitorHandler.removeMessages(9);

            Message msg = this.monitorHandler.obtainMessage(9);
            msg.arg1 = monitorIntervalMs;  /** Interval - Duration ms ***/
            msg.arg2 = trackingId;

            this.monitorHandler.sendMessageDelayed(msg, msg.arg1);
        }
    }



    /**
     * Shows a debug popup whose buttons only dismiss it.
     */
    protected void zDebug_ShowPopupForExit(String strTitle, String strMessage, String lbBtnPositive, String lbBtnNegative)
    {
            // Dismisses a popup that is still showing before building the next, so mDialogPopup
            // refers to at most one open dialog.
            if (mDialogPopup != null && mDialogPopup.isShowing())
            {
                    mDialogPopup.dismiss();
            }

        AlertDialog.Builder popupDialog = new AlertDialog.Builder(context);

        popupDialog.setTitle( strTitle);
        popupDialog.setMessage( strMessage);

            popupDialog.setPositiveButton(
                    lbBtnPositive,
                    new DialogInterface.OnClickListener()
                    {   //--------------------------------
                            @Override
                            public final void onClick(DialogInterface dialog, int which)
                            {   //---------------------------------------------------
                                    dialog.dismiss();
                            }
                    });

        // The negative button is added only when a label is given; both buttons just dismiss the
        // dialog.
        if (lbBtnNegative != null)
        {
            popupDialog.setNegativeButton( lbBtnNegative,
                                      new DialogInterface.OnClickListener()
                                      {  //---------------------------------------------
                                              @Override
                                              public final void onClick( DialogInterface dialog, int which)
                                              {  //-------------------
                                                      dialog.dismiss();
                                              }
                                      });

        }

        mDialogPopup = popupDialog.show();

    }
}
