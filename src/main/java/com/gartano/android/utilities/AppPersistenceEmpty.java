package com.gartano.android.utilities;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppPersistenceEmpty extends Application {
	
	public static final boolean PREFS_LOGD = true;
	
	/**
	 * Set in the constructor, which runs before onCreate; getInstance returns null until this
	 * Application object exists.
	 */
	private static AppPersistenceEmpty instance;
	private static Context appContext;
	
	
	public static final AppPersistenceEmpty getInstance(){
        return instance;
    }
	
	public 	SharedPreferences getPreference() {
		
		// appContext stays null until onCreate has run.
		return PreferenceManager.getDefaultSharedPreferences(appContext);
	}
	
	public 	SharedPreferences.Editor getPreference_Editor() {
		
		// Each call returns a new Editor, so changes must be applied through that same editor.
		return getPreference().edit();
	}

	
	@Override
	public void onCreate() {
		
		// Called when the application is starting, before any activity is created.
		super.onCreate();

		appContext = this.getApplicationContext();	// Application context used to access the default preferences
	}

	public AppPersistenceEmpty() {
		
		instance = this;
	}
}
