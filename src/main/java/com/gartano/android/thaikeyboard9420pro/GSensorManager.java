package com.gartano.android.thaikeyboard9420pro;

/** G-Sensor (shake) listening state of the keyboard. Nothing in the app starts listening yet,
 *  so the keyboard view finds it off and only ever asks it to stop. */
public class GSensorManager {

	private static boolean mListening = false;

	public static boolean isListening() {
		return mListening;
	}

	public static void stopListening() {
		mListening = false;
	}
}
