package com.gartano.android.engine_r5;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

/**
 * Voice input: is a recognizer there, the intent that starts it, and the text of its errors.
 */
public class SpeechRecognitionUtil
{
	/** True when the device has a speech recognizer service or activity. */
	public static boolean checkVoiceRecognition(Context context)
	{
		if (SpeechRecognizer.isRecognitionAvailable(context))
			return true;
		PackageManager pm = context.getPackageManager();
		return pm.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0).size() > 0;
	}

	/** Free-form recognition with partial results, for this package. */
	public static Intent getIntentRecognition(Context context)
	{
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, context.getPackageName());
		intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
		intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
		return intent;
	}

	public static String diagnoseErrorCode(int errorCode)
	{
		switch (errorCode)
		{
			case SpeechRecognizer.ERROR_AUDIO:						return "Audio recording error";
			case SpeechRecognizer.ERROR_CLIENT:						return "Client side error";
			case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:	return "Insufficient permissions";
			case SpeechRecognizer.ERROR_NETWORK:					return "Network error";
			case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:			return "Network timeout";
			case SpeechRecognizer.ERROR_NO_MATCH:					return "No match";
			case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:			return "Recognition service busy";
			case SpeechRecognizer.ERROR_SERVER:						return "Error from server";
			case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:				return "No speech input";
			default:												return "Unknown error (" + errorCode + ")";
		}
	}
}
