/*
 * Uploads one file to a URL as a multipart/form-data HTTP POST on a background thread and reports
 * the outcome to an AsyncTaskUrlLoaderConnector. doInBackground takes a job id, a URL and a path,
 * runs the blocking upload, and returns either the HTTP status code or a negative error code.
 * onPostExecute or onCancelled then hands the job fields, the code and the response message to the
 * connector, at most once. A SessionHandler tick, started in doInBackground, calls
 * onTimerCallBack_SessionMonitor, which compares mTrackingId with its value on the previous tick.
 * onProgressUpdate bumps mTrackingId, and after six ticks with no change the task is finished with
 * -10 and cancelled.
 */
package com.gartano.android.widgetX;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class AsyncTaskURLUploaderHTTPPost_Original extends AsyncTask<String, String, Integer> {
    public  static final boolean  PREFS_LOGD                        = false;

    /**
     * Returned by doInBackground when the connector has already asked to abort, and passed to
     * onPostExecute from onCancelled, so the connector sees the same code on both paths.
     */
    public  static final int    xExitCode_ExitByUserRequest         = -2365;

    private final AsyncTaskUrlLoaderConnector   connector;
    private final boolean                       allowExit;
    private final SessionHandler                sessionHandler;

    /**
     * Milliseconds between session-monitor ticks; each timer message carries it in arg1, so every
     * repost keeps the same delay.
     */
    private int     delayMillis;

    private String  jobId   = "" ;
    private String  urlString   = "" ;
    private String  filePath    = "" ;
    /**
     * Receives the HTTP response message only after a successful exchange; every error path in
     * uploadFile leaves it untouched, so on a first run it is still empty when handed to the
     * connector.
     */
    private StringBuilder    responseText    = new StringBuilder(30);
    /**
     * True while the finish callback is still pending; onPostExecute clears it, so
     * onDownloadFinish runs at most once even though onPostExecute is reached from the normal end,
     * from onCancelled and from the watchdog.
     */
    private boolean finishNotified = true;
    /**
     * Progress counter shared with the watchdog: onProgressUpdate increments it, and the timer
     * callback compares it with the previous tick's value; negative values count consecutive
     * silent ticks.
     */
    protected int   mTrackingId = 0;


    public AsyncTaskURLUploaderHTTPPost_Original(AsyncTaskUrlLoaderConnector cnnt, int delayMSec, boolean bAllowExit) {
        connector = cnnt ;
        allowExit = bAllowExit;
        // Built on the thread that constructs the task, so its ticks are delivered on that
        // thread's Looper and not on the background worker.
        sessionHandler = new SessionHandler(this) ;
        delayMillis = delayMSec;

    }

    /**
     * Blocks on network I/O, so it is called from doInBackground. Returns the HTTP status code, or
     * -6 when the file cannot be opened, -7 for a malformed URL, -3 for other I/O errors and -9
     * for anything else.
     */
    private static int uploadFile(String urlString, String fullFileName, StringBuilder xResponseText) {
        final String crLf                   = "\r\n";
        final String twoHyphens             = "--";
        // Boundary token that separates the form parts: it goes into the Content-Type header,
        // precedes each part with two leading hyphens, and ends the body with hyphens on both
        // sides.
        final String endPoint               = "***{[(==formboundary==)]}***";
        int xResponseCode                   = -9;
        String xResponseMessage =  null;

        try {
            File file   = new File(fullFileName);
            // The file is opened before the connection, so a missing file ends with -6 before any
            // network traffic.
            FileInputStream  fileInputStream = new FileInputStream(file);
            // Open a HTTP connection to the URL
            URL url = new URL(urlString);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true); // Allow Inputs
            conn.setDoOutput(true); // Allow Outputs
            conn.setUseCaches(false); // Don't use a Cached Copy
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Content-Type", "multipart/form-data;  boundary=" + endPoint);
            DataOutputStream dos = new DataOutputStream( conn.getOutputStream() );

            // First part is a plain-text field named companyCode with a fixed value; the second
            // part's header carries only the file's base name.
            dos.writeBytes(twoHyphens + endPoint + crLf);
            dos.writeBytes("Content-Disposition: form-data; name=\"companyCode\"  \r\n");
            dos.writeBytes("Content-Type: text/plain  \r\n");
            dos.writeBytes(crLf);
            dos.writeBytes("MKS\r\n");
            dos.writeBytes(twoHyphens + endPoint + crLf);
            dos.writeBytes("Content-Disposition: form-data; name=\"files\"; filename=\"" + file.getName() + "\"  \r\n");
            dos.writeBytes(crLf);

            // create a buffer of maximum size
            int chunkSize   = 1024*1024;
            // The buffer size is what available() reports, capped at 1 MiB. An empty file gives a
            // zero-length buffer, the first read of zero bytes returns 0, and the loop body never
            // runs.
            chunkSize   = Math.min(fileInputStream.available(), chunkSize);
            byte[] buffer = new byte[chunkSize];

            // read file and write it into form...
            int bytesRead = fileInputStream.read(buffer, 0, chunkSize);
            // Each pass sizes the next read by the remaining available bytes, still capped at 1
            // MiB; the loop ends when a read returns 0 or -1.
            while (bytesRead > 0) {
                dos.write(buffer, 0, chunkSize);
                chunkSize   = Math.min(fileInputStream.available(), 1024*1024);
                bytesRead = fileInputStream.read(buffer, 0, chunkSize);
            }

            // send multipart form data necesssary after file data...
            dos.writeBytes(crLf);
            dos.writeBytes(twoHyphens + endPoint + twoHyphens + crLf);
            // getResponseCode completes the request and waits for the server's status line before
            // any stream is closed.
            xResponseCode               = conn.getResponseCode();
            xResponseMessage             = conn.getResponseMessage();

            fileInputStream.close();
            dos.flush();
            dos.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            new StringBuilder("File not found.. [").append(fullFileName).append("]  ");
            return -6;

        } catch (MalformedURLException e) {
            e.printStackTrace();
            return -7;

        } catch (IOException e) {
            e.printStackTrace();
            return -3;

        } catch (Exception e) {
            return -9;

        }

        // Reached only when no exception was thrown; the builder is cleared first, so an older
        // message does not linger in front of the new one.
        xResponseText.setLength(0);
        if ( null != xResponseMessage )
            xResponseText.append( xResponseMessage );

        return xResponseCode;

    }

    @Override
    protected Integer doInBackground(String... args) {

        // An abort already requested through the connector skips both the upload and the watchdog.
        if (connector.shouldAbort())
            return xExitCode_ExitByUserRequest;

        mTrackingId       = 0;
        // Starts the watchdog at tracking id 0; the first tick arrives after delayMillis.
        sessionHandler.posMessageTimer_SessionMonitor(delayMillis, mTrackingId);
        // Stays -1 when the URL or the path is null or empty; in that case nothing is uploaded.
        Integer xExitCode   = -1;

        // Fewer than three arguments ends the task with an exception instead of an exit code.
        if (null == args || args.length < 3)
            throw new IllegalArgumentException(
                    "AsyncTaskURLDownloader requires three inputs { JobIdString, URLString, FullFileAndDir }... (Exception) " );

        jobId       = args[0];
        urlString   = args[1];
        filePath    = args[2];

        if ((null != urlString) && ( 0 < urlString.length() ) && (null != filePath) && ( 0 < filePath.length() )) {
            xExitCode   = uploadFile(urlString, filePath, responseText);
        }

        return xExitCode;
    }
    
    @Override
    protected void onCancelled() {
        // Raises the connector's shared abort flag so any later shouldAbort check returns true,
        // then reports the user-request code through the same single-shot finish path.
        connector.setServiceAbort();

        onPostExecute( xExitCode_ExitByUserRequest );
    }

    @Override
    protected void onPostExecute(Integer xExitCode) {
        if (finishNotified) {
            finishNotified  = false;
            connector.onDownloadFinish( jobId, urlString, filePath, xExitCode, responseText.toString() );
        }
    }

    @Override
    protected void onProgressUpdate(String... args) {
        // Any increment makes the next tick see an id different from the one it carries, which
        // resets the silent-tick count.
        mTrackingId++;
        // A true result only sets the abort flag; an upload already in progress is not interrupted
        // here.
        boolean shouldAbort = connector.onDownloadUpdate( jobId, args );
        if (shouldAbort)
            connector.setServiceAbort();
    }

    /**
     * Called on each tick with the id returned by the previous tick. An unchanged id means no
     * progress: 0 becomes -1, then -1 becomes -2, and so on. On the sixth silent tick the value
     * reaches -6, below -5, so the task reports -10 and is cancelled. A changed id resets a
     * negative value to 0; for example, -3 bumped by progress to -2 returns 0. The returned value
     * is what the next tick compares against.
     */
    protected int onTimerCallBack_SessionMonitor(int xTrackingId) {
        if (xTrackingId == mTrackingId) {
            // No progress update happened since the last timer tick
            if (mTrackingId < 0) {

                mTrackingId--;

                if (mTrackingId < -5) {
                    // make abnormally stop
                    onPostExecute(-10);
                    // onPostExecute(-10) runs first so the connector gets -10; finishNotified then
                    // keeps the report from onCancelled from reaching it a second time.
                    cancel(true);
                }

            } else {
                mTrackingId = -1;
            }
            return mTrackingId;

        } else {
            // Ready for session monitor
            if (mTrackingId < 0)
                mTrackingId = 0;

            return mTrackingId;
        }
    }

    /**
     * Posts delayed self-messages with what 9, carrying the delay in arg1 and the last tracking id
     * in arg2.
     */
    final class SessionHandler extends Handler {
        /**
         * Weak, so a queued tick does not keep a finished task reachable; once the task is
         * collected, the tick chain simply ends.
         */
        private final WeakReference<AsyncTaskURLUploaderHTTPPost_Original> mAsyncTask;

        SessionHandler(AsyncTaskURLUploaderHTTPPost_Original service) {
            mAsyncTask = new WeakReference<AsyncTaskURLUploaderHTTPPost_Original>(service);
        }

        public final void posMessageTimer_SessionMonitor(int msgDelayMillis, int xTrackingId) {
            // Removing any pending tick first keeps at most one queued.
            removeMessages(9);
            Message xMessage = obtainMessage( 9 );
            xMessage.arg1   = msgDelayMillis;
            xMessage.arg2   = xTrackingId;
            sendMessageDelayed( xMessage, xMessage.arg1 );
        }

        @Override
        public final void handleMessage(Message msg) {
            final AsyncTaskURLUploaderHTTPPost_Original asyncTask = mAsyncTask.get();
            if (null == asyncTask)
                return;

            switch (msg.what) {
                case 9:
                    removeMessages( 9 );
                    msg.arg2   = asyncTask.onTimerCallBack_SessionMonitor(msg.arg2);
                    // Ticks are reposted while the returned id is -20 or higher. After the forced
                    // stop the value keeps falling, and the chain ends when a tick returns -21,
                    // fifteen ticks after -6.
                    if ( msg.arg2 >= -20 )
                        posMessageTimer_SessionMonitor(msg.arg1, msg.arg2);
                    break;

            }

        }
    }



}
