/*
 * Downloads one URL to a file on an AsyncTask. When unzipping is enabled and the status is 200, it
 * replaces the file with its gunzipped content, either in doInBackground or in onPostExecute as
 * runInUiThread selects. A repeating Handler tick compares mTrackingId, which onProgressUpdate
 * bumps per chunk, with its last value to detect stalls and give up. Completion, cancellation,
 * postCancel and the stall monitor all end in onPostExecute, where the running flag limits
 * repeated finish reports.
 */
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

/** <ul>
 * <li>- Background URL downloader with an optional in-place GZip unpacking of the downloaded file.
 * </ul>
 */
public class AsyncTaskURLDownloaderGZip extends AsyncTask<String, String, Integer> {
	public static final boolean	PREFS_LOGD								= false;

	/**
	 * Result code for aborts and cancellation, kept apart from the -1 to -10 codes and HTTP
	 * statuses.
	 */
	public static final int	xExitCode_ExitByUserRequest				= -2365;

	private String					jobId		= "";
	private String					url			= "";
	private String					destFile	= "";
	/**
	 * Cleared in onPostExecute only when the connector disallows exit after abort; once false, no
	 * further finish reports go out.
	 */
	private boolean running = true;
	/**
	 * Non-negative while progress arrives; negative values count idle monitor ticks.
	 */
	protected int					mTrackingId	= 0;
	private Context					context		= null;
	final private AsyncTaskUrlLoaderConnector connector;
	final private boolean deleteIfExisted;
	final private boolean unzipEnabled;
	
	final private MonitorHandler	monitorHandler;
	private long						monitorDelay;
	/**
	 * False unzips at the end of doInBackground on the worker thread; true unzips in onPostExecute
	 * on the main thread.
	 */
	final private boolean			runInUiThread;
	protected AlertDialog			mDialogPopup;

	public AsyncTaskURLDownloaderGZip(final AsyncTaskUrlLoaderConnector inConnector, final long inMonitorDelay, final boolean inDeleteIfExisted, final boolean inUnzipEnabled, final boolean inRunInUiThread)
	{
		connector = inConnector;
		deleteIfExisted = inDeleteIfExisted;
		// A Handler binds to the constructing thread's Looper, so the downloader must be built on
		// a Looper thread, and the ticks run there.
		monitorHandler = new MonitorHandler(this);
		monitorDelay = inMonitorDelay;
		unzipEnabled = inUnzipEnabled;
		runInUiThread = inRunInUiThread;
	}

	
	/**
	 * <ul>
	 * <li>Returns the HTTP status code, or a negative code on abort, error or an unusable destination.
	 * </ul>
	 */
	private int downloadBinary(final AsyncTaskUrlLoaderConnector inConnector, final String inUrl, final String inFullFileName, final boolean inDeleteIfExisted)
	{
		if (PREFS_LOGD) Log.d("9420", "AsyncTask.downloadPageFromURL_BinMode() URL=[" + inUrl + "],, FullFileName=[" + inFullFileName + "], deleteIfExisted=[" + inDeleteIfExisted + "] ......  (ENTER)");
		final File destFile = new File(inFullFileName);
		// An existing non-file returns -6; an existing file returns -5 unless overwriting is on,
		// in which case it is deleted first.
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
			// The file is opened only after the request returns, so the catch blocks delete it
			// only once it may hold partial data.
			out = new FileOutputStream(destFile.getPath());
			InputStream input = getResponse.getEntity().getContent();
			byte data[] = new byte[256];
			int count;
			long total = 0;
			// Publishes the running byte total after each chunk: chunks of 256, 256 and 100 bytes
			// give "256", "512" and "612".
			while ((count = input.read(data)) != -1) {
				out.write(data, 0, count);
				// The bytes so far, as progress, so the monitor sees the download is alive.
				publishProgress(String.valueOf(total += count));
				if (inConnector.shouldAbort()) {
					out.flush();
					out.close();
					destFile.delete();
					return xExitCode_ExitByUserRequest;
				}
			}
			// The status is read after the whole body is saved, so a non-200 body still lands in
			// the file and its code is returned.
			int httpStatusCode = getResponse.getStatusLine().getStatusCode(); // (4) Get the status code from the header
			out.flush();
			out.close();
			return httpStatusCode;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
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
	 * <li>Replaces a gzip file by its unpacked content, going through a temporary file in the same directory.
	 * </ul>
	 */
	private static void unGzipInPlace(final String inFullFileAndPathName)
	{
		if (inFullFileAndPathName == null || inFullFileAndPathName.length() == 0) return;
		String inTmpFileDir = "";
		String inTmpFileNameOnly = "";
		String inGzipFileNameOnly = inFullFileAndPathName;
		// Splits at the last slash: "/sdcard/d/f.gz" gives directory "/sdcard/d" and name "f.gz";
		// for "/f.gz" the directory stays empty.
		int idx = inFullFileAndPathName.lastIndexOf('/');
		if (idx >= 0) {
			if (idx == 0) {
				inGzipFileNameOnly = inFullFileAndPathName.substring(1, inFullFileAndPathName.length());
			}else {
				inTmpFileDir = inFullFileAndPathName.substring(0, idx);
				inGzipFileNameOnly = inFullFileAndPathName.substring(idx + 1, inFullFileAndPathName.length());
			}
		}
		// Moves the gzip to "temper9420_" plus its name in the same directory, unpacks that back
		// to the original name, then deletes the temporary file.
		inTmpFileNameOnly = "temper9420_" + inGzipFileNameOnly;
		UtilzFile.moveTo(inTmpFileDir, inGzipFileNameOnly, inTmpFileDir, inTmpFileNameOnly, true);
		UtilzFile.unGZip(inTmpFileDir, inTmpFileNameOnly, inGzipFileNameOnly);
		UtilzFile.deleteFile(inTmpFileDir, inTmpFileNameOnly);
		return;
	}

	
	@Override
	protected Integer doInBackground(String... params)
	{
		if (connector.shouldAbort()) return xExitCode_ExitByUserRequest;
		final long timeStartedMs = System.currentTimeMillis();
		mTrackingId = 0;
		// Message 9 is the monitor timer tick
		monitorHandler.removeMessages(9);
		final Message timerMsg = monitorHandler.obtainMessage(9);
		timerMsg.arg1 = (int) monitorDelay;
		timerMsg.arg2 = mTrackingId;
		monitorHandler.sendMessageDelayed(timerMsg, timerMsg.arg1);

		if (params == null || params.length < 3) throw new IllegalArgumentException("AsyncTaskURLDownloader requires three inputs { JobIdString, URLString, FullFileAndDir }... (Exception) ");

		jobId = params[0];
		url = params[1];
		destFile = params[2];
		// Creates the parent directory, e.g. "/sdcard/d" for "/sdcard/d/x.gz".
		int posSlash = (destFile == null) ? -1 : destFile.lastIndexOf('/');
		if (posSlash >= 0) {
			final String destDir = destFile.substring(0, posSlash);
			UtilzFile.directoryCreateIfNotExisted(destDir);
		}
		// A null or empty url or destination returns -1 without any download.
		if (url != null && url.length() > 0 && destFile != null && destFile.length() > 0) {
			Integer resultCode = downloadBinary(connector, url, destFile, deleteIfExisted); // (2) Call method that does the real work
			long timeElapsedInMillis = System.currentTimeMillis() - timeStartedMs;

			Log.d("9420", "AsyncTaskURLDownloaderGZip() RunInUITread=[" + runInUiThread + "]" 
							+ ", result=[" + resultCode + "], url=[" + url + "], To=[" + destFile + "], ....   ");
			Log.d("9420", "AsyncTaskURLDownloaderGZip() RunInUITread=[" + runInUiThread + "]"
							+ ", result=[" + resultCode + "], url=[" + url + "]"
							+ ", TimeLoad=[" + Utilz.toString_TimeInMillis(timeElapsedInMillis) + "]"
							+ "....");
			
			// Unpacks here only on a 200 with unzip enabled and runInUiThread false.
			if (!runInUiThread) {
				boolean ok = (resultCode.intValue() == 200);
				if (unzipEnabled & ok) {
					unGzipInPlace(destFile);
				}
			}
			return resultCode;
		}
		return -1;
	}

	public boolean isFinished()
	{
		return !running;
	}

	/**
	 * AsyncTask calls this rather than onPostExecute after cancel, so it flags the connector to
	 * abort and reports -2365 itself.
	 */
	@Override
	protected void onCancelled()
	{
		connector.setServiceAbort();
		this.onPostExecute(xExitCode_ExitByUserRequest);
	}

	@Override
	protected void onPostExecute(Integer result)
	{
		// & binds tighter than &&, so this needs runInUiThread, a 200 and unzip enabled; the -10
		// and -2365 reports never unpack.
		if (runInUiThread && result.intValue() == 200 & unzipEnabled) {
			unGzipInPlace(destFile);
		}

		// Example: a stall calls this with -10, then cancel(true) leads to onCancelled calling it
		// with -2365; the second report is dropped unless the connector allows exit after abort.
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
		// A true return asks the connector to abort service.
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
		// Trace: progress moves the counter from 0 to 3, so the tick holding 0 returns 3. The next
		// idle tick sets -1 and each further one subtracts one; at -16, the sixteenth idle tick,
		// it reports -10 and cancels. Progress while negative makes the values differ and resets
		// the counter to 0.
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
			if (mTrackingId < 0) mTrackingId = 0;
			return mTrackingId;
		}
	}

	/**
	 * Reports -2365 at once rather than waiting for onCancelled, whose later report the running
	 * guard may drop.
	 */
	public void postCancel(boolean inForce)
	{
		cancel(inForce); 
		this.onPostExecute(AsyncTaskURLDownloaderGZip.xExitCode_ExitByUserRequest);
	}

	/**
	 * <ul>
	 * <li> Used to pop up Monitior Info Dialog
	 * </ul>
	 */
	protected void zDebug_ShowPopupForExit(String infoTitle, String infoMessage, String msgBtnPositive, String msgBtnNegative)
	{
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
		// The negative button is added only for a non-null label; both buttons only dismiss.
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
		private final AsyncTaskURLDownloaderGZip downloader;
		
		MonitorHandler(AsyncTaskURLDownloaderGZip inDownloader)
		{
			this.downloader = inDownloader;
		}

		@Override
		public final void handleMessage(Message msg)
		{
			if (downloader == null) return;
			if (msg.what == 9) {
				removeMessages(9);
				// After the give-up at -16, cancel(true) makes the next tick stop here.
				if (downloader.isCancelled() || downloader.getStatus() == AsyncTask.Status.FINISHED) return;
				msg.arg2 = downloader.onTimerCallBack_DownlaodMonitor(msg.arg2); // NOTICE: It Keep counting up the idle mTrackingId
				// Otherwise the tick requeues itself with the same delay and the value just
				// returned.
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
