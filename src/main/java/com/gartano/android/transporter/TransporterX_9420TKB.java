package com.gartano.android.transporter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.TextView;

import java.io.File;

/**
 * Sends a log report: the user's mail app is opened with the subject, the body and, unless
 * subjectOnly, the log file attached. The TextView shows how far it went.
 */
public class TransporterX_9420TKB
{
	protected final TextView textView;
	protected final String fullLogFilepath;
	protected final String subject;
	protected final String body;
	protected final boolean subjectOnly;

	public TransporterX_9420TKB(TextView textView, String fullLogFilepath, String subject, String body, boolean subjectOnly)
	{
		this.textView = textView;
		this.fullLogFilepath = fullLogFilepath;
		this.subject = subject;
		this.body = body;
		this.subjectOnly = subjectOnly;
	}

	/** The message to send; the attachment only when the log file exists. */
	protected Intent getIntentSend(File logFile)
	{
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		if (!subjectOnly && logFile != null)
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(logFile));
		return intent;
	}

	/** Checks the log file in the background, then hands the report to the mail app. */
	public void performTransceiver_Async()
	{
		textView.setText("Sending log...");
		new AsyncTask<Void, Void, File>()
		{
			@Override protected File doInBackground(Void... params)
			{
				File f = fullLogFilepath == null ? null : new File(fullLogFilepath);
				return (f != null && f.isFile()) ? f : null;
			}

			@Override protected void onPostExecute(File logFile)
			{
				Context context = textView.getContext();
				Intent chooser = Intent.createChooser(getIntentSend(logFile), subject);
				chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try
				{
					context.startActivity(chooser);
					textView.setText("Log handed to the mail app");
				}
				catch (Exception e)
				{
					textView.setText("No app to send the log: " + e.getMessage());
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
