package com.gartano.android.widgetX;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.gartano.android.utilities.UtilzFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;

/**
 * <ul>
 * <li>Downloads a URL into a file in the background, with a handler-driven timer that watches for stalled progress.
 * </ul>
 */
public class AsyncTaskURLDownloader extends AsyncTask<String, String, Integer> {
	/**
	 * Compile-time switch: while false, every guarded Log.d call, string building included, is
	 * left out.
	 */
	public static final boolean	PREFS_LOGD								= false;

	/**
	 * Returned or reported when the connector asks to abort or the task is cancelled; it lies well
	 * outside HTTP status codes and the other negative results.
	 */
	public static final int	xExitCode_ExitByUserRequest				= -2365;

	private String					jobId		= "";
	private String					url			= "";
	private String					destFile	= "";
	private boolean running = true;
	protected int					mTrackingId	= 0;
	private Context					context		= null;
	final private AsyncTaskUrlLoaderConnector connector;
	final private boolean deleteIfExisted;
	final private MonitorHandler	monitorHandler;
	private int						monitorDelay;
	protected AlertDialog			mDialogPopup;

	/**
	 * The handler is created here, so monitor ticks run on the looper of the thread that
	 * constructs the task.
	 */
	public AsyncTaskURLDownloader(final AsyncTaskUrlLoaderConnector inConnector, final int inMonitorDelay, final boolean inDeleteIfExisted)
	{
		connector = inConnector;
		deleteIfExisted = inDeleteIfExisted;
		monitorHandler = new MonitorHandler(this);
		monitorDelay = inMonitorDelay;
	}

	/**
	 * <ul>
	 * <li>Returns the HTTP status code, or a negative code on abort, error or an unusable destination.
	 * </ul>
	 */
	private int downloadBinary(final AsyncTaskUrlLoaderConnector inConnector, final String inUrl, final String inFullFileName, final boolean inDeleteIfExisted)
	{
		// Results: HTTP status once the body is saved; -6 path is not a file, -5 file exists and
		// overwriting is off, -2 protocol error, -3 I/O error, -4 other error, or the abort code.
		if (PREFS_LOGD) Log.d("9420", "AsyncTask.downloadPageFromURL_BinMode() URL=[" + inUrl + "],, FullFileName=[" + inFullFileName + "], deleteIfExisted=[" + inDeleteIfExisted + "] ......  (ENTER)");
		final File destFile = new File(inFullFileName);
		if (destFile.exists()) {
			if (!destFile.isFile()) {
				if (PREFS_LOGD) Log.d("9420", "AsyncTask.downloadPageFromURL_BinMode() URL=[" + inUrl + "],, FullFileName=[" + inFullFileName + "], deleteIfExisted=[" + inDeleteIfExisted + "]   (Dest is not File)");
				return -6;
			} else if (!inDeleteIfExisted) {
				if (PREFS_LOGD) Log.d("9420", "AsyncTask.downloadPageFromURL_BinMode() URL=[" + inUrl + "],, FullFileName=[" + inFullFileName + "], deleteIfExisted=[" + inDeleteIfExisted + "]   (DestExisted - NoOverride - Abort)");
				return -5;
			} else {
				if (PREFS_LOGD) Log.d("9420", "AsyncTask.downloadPageFromURL_BinMode() URL=[" + inUrl + "],, FullFileName=[" + inFullFileName + "], deleteIfExisted=[" + inDeleteIfExisted + "]   (DestExisted - Deleting)");
				destFile.delete();
			}
		}
		
		if (PREFS_LOGD) Log.d("9420", "AsyncTask.downloadPageFromURL_BinMode() URL=[" + inUrl + "],, FullFileName=[" + inFullFileName + "], deleteIfExisted=[" + inDeleteIfExisted + "] ......  (Start - Downloading)");
		final HttpClient client = new DefaultHttpClient();
		final BasicHttpContext localContext = new BasicHttpContext();
		final HttpGet getRequest = new HttpGet(inUrl);

		FileOutputStream out = null;
		try {
			// Startup Downlaod
			HttpResponse getResponse = client.execute(getRequest, localContext); // (3) Execute GET request to URL->
			// The body is saved whatever the status, so a 404 page also lands in the file; callers
			// must check for 200.
			out = new FileOutputStream(destFile.getPath());
			InputStream input = getResponse.getEntity().getContent();
			byte data[] = new byte[256];
			int count;
			long total = 0;
			while ((count = input.read(data)) != -1) {
				out.write(data, 0, count);
				// The bytes so far, as progress, so the monitor sees the download is alive.
				publishProgress(String.valueOf(total += count));
				// Abort is polled after every 256-byte chunk, and the partial file is removed
				// before returning.
				if (inConnector.shouldAbort()) {
					out.flush();
					out.close();
					destFile.delete();
					return xExitCode_ExitByUserRequest;
				}
			}
			int httpStatusCode = getResponse.getStatusLine().getStatusCode(); // (4) Get the status code from the header
			out.flush();
			out.close();
			return httpStatusCode;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			// The file is deleted only if the output stream was opened; a failure in the request
			// itself leaves any earlier file untouched.
			if (out != null) {
				destFile.delete();
			}
			return -2;
		} catch (IOException e) {
			e.printStackTrace();
			if (out != null) {
				destFile.delete();
			}
			return -3;
		} catch (Exception e) {
			e.printStackTrace();
			if (out != null) {
				destFile.delete();
			}
			return -4;
		}
	}
	
	/**
	 * <ul>
	 * <li> using HttpURLConnection, to wrap redirectable-InputStream process as much  as possible. , , 
	 */
	public static InputStream getInputStreamFromUrlWithRedirectable(URL inUrl) throws IOException {

		// Only 301, 302 and 303 are followed, and only one hop; other statuses return the stream
		// of the first connection.
		HttpURLConnection connection = (HttpURLConnection) inUrl.openConnection();
		connection.setReadTimeout(5000);
		connection.addRequestProperty("Accept-Language", "en-US,en;q=0.8");// Accept-Language
		connection.addRequestProperty("User-Agent", "Mozilla");
		connection.addRequestProperty("Referer", "google.com");

		System.out.println("Request URL ... " + inUrl);

		boolean redirect = false;

		// normally, 3xx is redirect
		int status = connection.getResponseCode();
		if (status != HttpURLConnection.HTTP_OK) {
			if (status == HttpURLConnection.HTTP_MOVED_TEMP
					|| status == HttpURLConnection.HTTP_MOVED_PERM
					|| status == HttpURLConnection.HTTP_SEE_OTHER)
				redirect = true;
		}

		System.out.println("Response Code ... " + status);

		if (redirect) {

			// get redirect url from "location" header field
			String newUrlString = connection.getHeaderField("Location");

			// get the cookie if need, for login
			String cookies = connection.getHeaderField("Set-Cookie");

			// open the new connnection again
			connection = (HttpURLConnection) new URL(newUrlString).openConnection();
			// The Set-Cookie value from the redirect response is sent back so a login session
			// carries over.
			connection.setRequestProperty("Cookie", cookies);
			connection.addRequestProperty("Accept-Language", "en-US,en;q=0.8");
			connection.addRequestProperty("User-Agent", "Mozilla");
			connection.addRequestProperty("Referer", "google.com");

			System.out.println("Redirect to URL : " + newUrlString);

		}
		return connection.getInputStream();
	} // getInputStreamFromUrlWithRedirectable()
	
	
	/**
	 * <ul>
	 * <li> using HttpURLConnection, to get redirected URL as much  as possible. , , 
	 */
	public static java.net.URL getRedirectedUrlIfPresent(final URL inUrl) throws IOException {

		// Opens the connection only to read the status; one hop at most, and the original URL is
		// returned when no 301, 302 or 303 comes back.
		HttpURLConnection connection = (HttpURLConnection) inUrl.openConnection();
		connection.setReadTimeout(5000);
		connection.addRequestProperty("Accept-Language", "en-US,en;q=0.8");// Accept-Language
		connection.addRequestProperty("User-Agent", "Mozilla");
		connection.addRequestProperty("Referer", "google.com");

		System.out.println("Request URL ... " + inUrl);

		boolean redirect = false;

		// normally, 3xx is redirect
		int status = connection.getResponseCode();
		if (status != HttpURLConnection.HTTP_OK) {
			if (status == HttpURLConnection.HTTP_MOVED_TEMP
					|| status == HttpURLConnection.HTTP_MOVED_PERM
					|| status == HttpURLConnection.HTTP_SEE_OTHER)
				redirect = true;
		}

		System.out.println("Response Code ... " + status);

		if (redirect) {

			// get redirect url from "location" header field
			String newUrlString = connection.getHeaderField("Location");
			
			return (new URL(newUrlString));
		}
		return (inUrl);
	} // getRedirectedUrlIfPresent()

	@Override
	protected Integer doInBackground(String... params)
	{
		// mTrackingId restarts at 0, and any pending tick is dropped so only one timer chain runs.
		if (connector.shouldAbort()) return xExitCode_ExitByUserRequest;
		mTrackingId = 0;
		// Message 9 is the monitor timer tick
		monitorHandler.removeMessages(9);
		final Message timerMsg = monitorHandler.obtainMessage(9);
		timerMsg.arg1 = monitorDelay;
		timerMsg.arg2 = mTrackingId;
		monitorHandler.sendMessageDelayed(timerMsg, timerMsg.arg1);

		if (params == null || params.length < 3) throw new IllegalArgumentException("AsyncTaskURLDownloader requires three inputs { JobIdString, URLString, FullFileAndDir }... (Exception) ");

		jobId = params[0];
		url = params[1];
		destFile = params[2];
		int posSlash = (destFile == null) ? -1 : destFile.lastIndexOf('/');
		if (posSlash >= 0) {
			final String destDir = destFile.substring(0, posSlash);
			UtilzFile.directoryCreateIfNotExisted(destDir);
		}
		// -1 means an empty URL or destination; the other codes come from downloadBinary.
		if (url != null && url.length() > 0 && destFile != null && destFile.length() > 0) {
			return downloadBinary(connector, url, destFile, deleteIfExisted); // (2) Call method that does the real work
		}
		return -1;
	}

	public boolean isFinished()
	{
		return !running;
	}

	@Override
	protected void onCancelled()
	{
		connector.setServiceAbort();
		// AsyncTask calls onCancelled instead of onPostExecute after cancel, so the finish report
		// is sent here.
		this.onPostExecute(xExitCode_ExitByUserRequest);
	}

	@Override
	protected void onPostExecute(Integer result)
	{
		// While isAllowExitAfterAbort() is true, running stays true and every later call reports
		// to the connector again, for example a timeout and then the cancel.
		if (running) {
			if (!connector.isAllowExitAfterAbort()) {
				running = false;
			}
			connector.onDownloadFinish(jobId, url, destFile, result, "");
		}
	}

	@Override
	protected void onProgressUpdate(String... progress)
	{
		// Each progress update counts as activity for the monitor timer.
		mTrackingId++;
		if (this.connector.onDownloadUpdate(jobId, progress)) {
			this.connector.setServiceAbort();
		}
	}

	/**
	 * <ul>
	 * <li> Called on each timer tick; counts idle ticks down and gives up after too many without progress.
	 * </ul>
	 */
	protected int onTimerCallBack_DownlaodMonitor(int _trackingId)
	{
		// Worked example: idle ticks give -1, -2, ... and the 16th idle tick reaches -16, reports
		// -10 and cancels; with a 1000 ms delay that is about 16 s without progress.
		if (_trackingId == mTrackingId) { // No progress since the last tick
			if (mTrackingId < 0) {
				mTrackingId--;
				if (mTrackingId < -15) {
					this.onPostExecute(-10);
					cancel(true);
				}
			} else {
				mTrackingId = -1;
			}
			return mTrackingId;
		} else {
			// Progress happened between ticks: an idle count is cleared back to 0 so the countdown
			// restarts.
			if (mTrackingId < 0) mTrackingId = 0;
			return mTrackingId;
		}
	}

	public void postCancel(boolean inForce)
	{
		// Reports right away instead of waiting for onCancelled.
		cancel(inForce); 
		this.onPostExecute(AsyncTaskURLDownloader.xExitCode_ExitByUserRequest);
	}

	/**
	 * <ul>
	 * <li> Used to pop up Monitior Info Dialog
	 * </ul>
	 */
	protected void zDebug_ShowPopupForExit(String infoTitle, String infoMessage, String msgBtnPositive, String msgBtnNegative)
	{
		// Only one popup is kept open at a time.
		if (mDialogPopup != null && mDialogPopup.isShowing()) {
			mDialogPopup.dismiss();
		}

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		// set title
		alertDialogBuilder.setTitle(infoTitle);
		// set dialog message
		alertDialogBuilder.setMessage(infoMessage);
		alertDialogBuilder.setPositiveButton(msgBtnPositive, new DialogInterface.OnClickListener() {
			public final void onClick(DialogInterface dialog, final int id)
			{
				dialog.dismiss();
			}
		});
		if (msgBtnNegative != null) {
			alertDialogBuilder.setNegativeButton(msgBtnNegative, new DialogInterface.OnClickListener() {
				public final void onClick(DialogInterface dialog, final int id)
				{
					dialog.dismiss();
				}
			});
		}
		mDialogPopup = alertDialogBuilder.show();
	}

	/**
	 * <ul>
	 * <li> Repeats the monitor timer tick until the downloader reports it has given up.
	 * </ul>
	 */
	final class MonitorHandler extends Handler {
		private final AsyncTaskURLDownloader downloader;
		
		MonitorHandler(AsyncTaskURLDownloader inDownloader)
		{
			this.downloader = inDownloader;
		}

		@Override
		public final void handleMessage(Message msg)
		{
			if (downloader == null) return;
			// Each tick removes any other pending tick, so at most one is queued; arg1 carries the
			// delay through the chain.
			if (msg.what == 9) {
				removeMessages(9);
				if (downloader.isCancelled() || downloader.getStatus() == AsyncTask.Status.FINISHED) return;
				msg.arg2 = downloader.onTimerCallBack_DownlaodMonitor(msg.arg2); // NOTICE: It Keep counting up the idle mTrackingId
				// Ticks keep coming for five more after the give-up at -16 and stop once the count
				// returns -21.
				if (msg.arg2 < -20) return;
				final Message timerMsg = obtainMessage(9);
				timerMsg.arg1 = msg.arg1;
				timerMsg.arg2 = msg.arg2;

				sendMessageDelayed(timerMsg, msg.arg1); // (<< -- Send message which will come back again and again.
				return;
			}
		}
	}

}
