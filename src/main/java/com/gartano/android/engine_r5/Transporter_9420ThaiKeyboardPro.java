/*
 * Collects a short device and application report (package name, app name and info, brand, model,
 * Android version and API level) and writes it to a timestamped file in the app's cache directory.
 * It then sends that report through the inherited transporter: the subject is the report header
 * plus the file name, the body is the report plus an excerpt, and true is passed for subjectOnly.
 * The one entry point builds everything itself, including a throwaway TextView for the
 * transporter, from the given Context.
 */
package com.gartano.android.engine_r5;

import android.content.Context;
import android.text.format.Time;
import android.widget.TextView;

import com.gartano.android.transporter.TransporterX_9420TKB;
import com.gartano.android.utilities.Utilz;
import com.gartano.android.utilities.UtilzFile;

public class Transporter_9420ThaiKeyboardPro extends TransporterX_9420TKB {

	public Transporter_9420ThaiKeyboardPro(TextView textView, String fullLogFilepath, 
    String subject, String body, boolean subjectOnly) {
        super(textView, fullLogFilepath, subject, body, subjectOnly);
	}

	public static final void zUtils_SendLogEarly(final Context context) {
		TextView textView = new TextView(context);
		Time currTime = new Time();
		currTime.setToNow();
		String packageName = Utilz.getApplicationPackageName(context) ;
	    String text = "EarlyLog (" + packageName +  ") " ;
	    StringBuilder resultStrBuilder = new StringBuilder(100);
	    int i1 = Utilz.getDeviceApplicatoinInfo(context, resultStrBuilder) ;
	    String s1 =resultStrBuilder.toString();
	    String s1dot2_deviceApplicationName = Utilz.getDeviceApplicatoinName(context);
	    // The builder first served as the output buffer for getDeviceApplicatoinInfo; it is
	    // cleared here and reused for the report text.
	    resultStrBuilder.setLength(0);
	    resultStrBuilder.append("\n").append(text) ;
	    resultStrBuilder.append("\n").append(s1dot2_deviceApplicationName)
	                              .append("  ").append(s1) 
	                              .append("  ").append(i1) 
	                               ;
	    resultStrBuilder.append("\n").append(Utilz.getDeviceNameBrand())
	                              .append(" ").append(Utilz.getDeviceNameModel()) 
	                               ;
	    resultStrBuilder.append("\n").append("Android ").append(Utilz.getDeviceAndroidVersion()) 
	                              .append(" (").append(Utilz.getDeviceAndroidAPILevel())
	                              .append(") ")
	                              .append("\n") 
	                               ;
		String lowerPrivateCachePath = UtilzFile.getDirectory_Cached(context);
	    // The first 15 characters of Time.toString() are its YYYYMMDDTHHMMSS stamp, so each call
	    // made in a new second gets a new file name.
	    String logFilename1 = "LogEarly_" + currTime.toString().substring(0, 15);
		String subject = text + logFilename1 ;
		// The file holds only the report built so far; the excerpt appended below goes into the
		// body alone.
		String logcatOutputPath = Utilz.writeLogFile(context, lowerPrivateCachePath, logFilename1, resultStrBuilder.toString());
		String logcatOutputStr = logcatOutputPath ;
		// Caps the excerpt of the string returned by writeLogFile at 1024 characters; a shorter
		// string is appended whole.
		int leftMax1 = 1024 ;
		resultStrBuilder.append("\n")
						.append("\n====")
						.append(logcatOutputStr.substring(0, logcatOutputStr.length() <= leftMax1 ? logcatOutputStr.length() : leftMax1))
						.append("\n====\n")
						.append("\n")
						;
	    String body = resultStrBuilder.toString();
		
		Transporter_9420ThaiKeyboardPro transporter = new Transporter_9420ThaiKeyboardPro(textView,
				lowerPrivateCachePath + "/" + logFilename1, subject , body, true);
		transporter.performTransceiver_Async();
	}
}
