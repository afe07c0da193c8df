/*
 * STAND-IN for Firebase Analytics (com.google.firebase:firebase-analytics), which is not served
 * here. Events are sent nowhere and kept nowhere.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

public final class FirebaseAnalytics
{
	private static FirebaseAnalytics instance;

	private FirebaseAnalytics()
	{
	}

	public static synchronized FirebaseAnalytics getInstance(Context context)
	{
		if (instance == null)
			instance = new FirebaseAnalytics();
		return instance;
	}

	public void logEvent(String name, Bundle params)
	{
	}

	public static class Event
	{
		public static final String SELECT_CONTENT = "select_content";
	}

	public static class Param
	{
		public static final String CONTENT_TYPE = "content_type";
		public static final String ITEM_ID = "item_id";
		public static final String ITEM_NAME = "item_name";
	}
}
