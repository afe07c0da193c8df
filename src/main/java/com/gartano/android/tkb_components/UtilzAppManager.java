/*
 * Finds apps through the package manager's launcher activities, meaning activities that answer
 * ACTION_MAIN with CATEGORY_LAUNCHER. getActivityInfo picks the first such activity for a package,
 * and the name, icon, installed check and launch are all built on it. An installed package with no
 * launcher activity therefore counts as not installed here.
 */
package com.gartano.android.tkb_components;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class UtilzAppManager {
	/**
	 * Could be NULL if no App launcher
	 *
	 * @param context instance of context
	 * @param packageOfApp package of app, ex:{com.google.android.apps.docs}
	 * @return null if not found
	 */
	public static ActivityInfo getActivityInfo(Context context, String packageOfApp){

		if ((packageOfApp == null)||(packageOfApp.length()==0)){
			return null ;
		}

		// all apps shown in the launcher
		List<ResolveInfo> list = getListAppsInLauncher(context);

		if (list.size() <= 0)
			return null ;

		for (ResolveInfo info : list) {
			if ( (info != null) && (info.activityInfo != null) && (packageOfApp.equals(info.activityInfo.packageName))){
				return info.activityInfo;
			}
		}
		return null ;
	}

	public static List<ResolveInfo> getListAppsInLauncher(Context context) {
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_LAUNCHER);
		return context.getPackageManager().queryIntentActivities(i, 0);
	}

	public static boolean isInstalled(Context context, String packageOfApp) {
		return (getActivityInfo(context,packageOfApp) != null);
	}

	public String getAppName(Context context, String packageName) {
		if ((packageName == null) || (packageName.length() <= 0)) {
			return null;
		}

		ActivityInfo toktok = getActivityInfo(context, packageName);

		if (toktok == null) {
			return null;
		}

		try {
			// Any exception while loading the label is turned into null.
			return toktok.loadLabel(context.getPackageManager()).toString();
		} catch (Exception e) {
			return null;
		}
	}


	public Drawable getIcon(Context context, String packageName) {

		ActivityInfo toktok = getActivityInfo(context, packageName);
		if (toktok == null) {
			return null;
		}
		return toktok.loadIcon(context.getPackageManager());
	}


	/**
	 * Adds one token per launcher activity, so a package with several launcher activities appears
	 * more than once.
	 */
	public List<TokenAtMyApp> getListInstalledFromLauncher(Context context){
		List<TokenAtMyApp> result = new ArrayList<>();
		List<ResolveInfo> list = getListAppsInLauncher(context);
		ResolveInfo resolveInfo ;
		for (int i=0; i<list.size(); i++){
			resolveInfo = list.get(i) ;
			result.add(TokenAtMyApp.getToken(context, resolveInfo.activityInfo));
		}
		return result ;
	}

	public List<String> getNamePackageAppFromLauncher(Context context){
		List<String> result = new ArrayList();
		List<ResolveInfo> list = getListAppsInLauncher(context);
		ResolveInfo resolveInfo ;
		for (int i=0; i<list.size(); i++){
			resolveInfo = list.get(i) ;
			result.add(resolveInfo.activityInfo.packageName);
		}
		return result ;
	}


	/**
	 * Returns false without starting anything when the package has no launcher activity.
	 */
	public boolean launchApp(Context context, String packageOfApp) {

		if (! isInstalled(context,packageOfApp)){
			return false;
		}

		Intent intent = context.getPackageManager().
				getLaunchIntentForPackage(packageOfApp);

		// NEW_TASK is required by Android when starting an activity from a non-activity context.
		// The reset and reorder flags bring an existing task of the app forward.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
				| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
		);
		context.startActivity(intent);
		return true ;
	}
}
