/*
 * Static helpers check for a file, pick storage paths by matching Build.MODEL prefixes against the
 * model constants, and copy streams; a nested abstract helper launches the next activity either
 * directly or through a camera intent. file_GetPATH_SDCardExt relies on the index
 * device_HasInternalSDCard returns to choose a fixed mount path. The helper holds its activity
 * only softly, and subclasses supply the state and camera-intent hooks.
 */
package com.gartano.android.widgetX;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;

public class UtilzWidget
{
	// public const variables //////////////////////////////////
	public static final String cEXTSDCardModel_XOOM				= "MZ60"; // XOOM일 경우
	public static final String cEXTSDCardModel_HTC_FLYER_P510	= "HTC Flyer P510"; // HTC Flyer P510일 경우
	public static final String cEXTSDCardModel_SSGTab7			= "GT-P100"; // 삼성 Galaxy Tab 7.0 Plus의 경우

	/**
	 * These index values are returned by device_HasInternalSDCard, and file_GetPATH_SDCardExt
	 * compares them as the literals 1, 2 and 3, so they must keep those numbers.
	 */
	public static final int cEXTSDCardIDX_None 					= 0; // SDCard 엎음
	public static final int cEXTSDCardIDX_SSGTab7 				= 3; // 삼성 Galaxy Tab 7.0 Plus의 경우

	public static final String cEXTSDCardModel_GalaxyNexus = "Galaxy Nexus";
	public static final int cEXTSDCardNDX_HTC_FLYER_P510 = 2; // HTC Flyer P510일 경우
	public static final int cEXTSDCardNDX_XOOM = 1; // XOOM일 경우

	// constructor & initialize ////////////////////////////////
	private UtilzWidget() {
		super();
	}

	// public functions ////////////////////////////////////////
    public static final boolean file_isFileExisted(String fileDir, String fileName) {
		boolean pResult = false;

		// Returns false for a null or empty name or directory, or when the directory is not an
		// existing directory; true only for an existing regular file, not a subdirectory.
		if ((fileName == null) || (fileName.length() == 0)) {
			return pResult;
		}
		if ((fileDir == null) || (fileDir.length() == 0)) {
			return pResult;
		}

		File dirIcon = new File(fileDir);

		if (dirIcon.isDirectory() == false) {
			return pResult;
		}

		File fileIcon = new File(fileDir, fileName);
		if ((fileIcon.isFile()) && (fileIcon.exists())) {
			return true;
		}	

		return pResult;
    }
	
	public static final String file_GetPATH_SDCardInt() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public static final String file_GetPATH_SDCardExt() {
		// Index 1, 2 or 3 picks a fixed mount path; 0 or any other value falls back to the primary
		// external storage path.
		int pEXTSDCardNDX = device_HasInternalSDCard();

		if (pEXTSDCardNDX == 1) { // XOOM
			return "/mnt/sdcard-ext";
		}
		if (pEXTSDCardNDX == 2) { // HTC Flyer P510
			return "/mnt/sdcard/ext_sd";
		}

		if (pEXTSDCardNDX == 3) { // SSG TAB 7.0 Plus
			return "/mnt/sdcard/external_sd";
		}
		
		return file_GetPATH_SDCardInt();
	}

	public static final String file_GetPATH_DirInstall(Context activity) {
        return activity.getFilesDir().getAbsolutePath();
	}

	public static final int device_HasInternalSDCard() {
		int pResult = cEXTSDCardIDX_None; // SDCard 엎음
		
		String pModel = getDeviceNameModel();

		// This is a prefix match, because the model is cut to the constant's length: a model
		// "MZ60-A" returns 1, while a model shorter than the constant, such as "MZ", compares
		// unequal.
		if (pModel.substring(0, Math.min(cEXTSDCardModel_XOOM.length(), pModel.length())).compareTo(cEXTSDCardModel_XOOM) == 0) {
			return cEXTSDCardNDX_XOOM; // XOOM일 경우
		}
		
		if (pModel.substring(0, Math.min(cEXTSDCardModel_HTC_FLYER_P510.length(), pModel.length())).compareTo(cEXTSDCardModel_HTC_FLYER_P510) == 0) {
			return cEXTSDCardNDX_HTC_FLYER_P510; // HTC Flyer P510일 경우
		}

		if (pModel.substring(0, Math.min(cEXTSDCardModel_SSGTab7.length(), pModel.length())).compareTo(cEXTSDCardModel_SSGTab7) == 0) {
			return cEXTSDCardIDX_SSGTab7; // 삼성 Galaxy Tab 7.0 Plus의 경우
		}

		return pResult;
	}
	
	public static final String getDeviceNameModel() {
		return Build.MODEL;
	}
	
	/**
	 * Reads from the first argument and writes to the second in chunks of up to 4086 bytes until
	 * read returns -1. Any exception gives false, leaving what was already written; the streams
	 * are neither flushed nor closed here.
	 */
	public static final boolean file_CopyStream(InputStream dst, OutputStream src) {
		boolean result = false;

		try {
			byte[] buffer = new byte[4086];
			int len1 = 0;

			while((len1 = dst.read(buffer, 0, 4086)) != -1)
			{
				src.write(buffer, 0, len1);
			}

			result = true;
		}
		catch (Exception e) { result = false; }

		return result;
	}

	// inner & anonymous classes ///////////////////////////////
	public static abstract class HelperX_NextActivity_WithCamera {
		/**
		 * A soft reference, so this helper does not by itself keep the activity reachable; the
		 * overloads without an activity argument do nothing once it is cleared.
		 */
		private final SoftReference<Activity> activityRef;
		private final Intent intent;
		private final int appState;
		private final boolean finishAfter;

		public HelperX_NextActivity_WithCamera(Activity activity, Intent intent, int appState, boolean finishAfter) {
			super();
			
		    activityRef = new SoftReference<Activity>(activity);
		    this.intent = intent;
			this.appState = appState;
			this.finishAfter = finishAfter;
		}

		public abstract void setResource_AppState_CameraNextState(int state);
		public abstract void setResource_AppState_CameraNextState(Intent intent);
		public abstract void setResource_AppState(int state);
		public abstract Intent getResource_Intent_Camera(Context activity);
		public boolean onEvaluateToRunActivity(Context activity, int appState, Intent intent) { return true; }
		public void onFinishCallingExecution(Activity activity) {}
		
		/**
		 * With the camera, the state and intent go to the subclass hooks and only the camera
		 * intent is started, so the subclass must keep them for the next step.
		 */
		public void executeMe(Activity activity, boolean useCamera, Intent intent, int appState, boolean finishAfter) {
			if (activity == null) return;
			
			if (useCamera) {
				setResource_AppState_CameraNextState(appState);
				setResource_AppState_CameraNextState(intent);
				
				activity.startActivity(getResource_Intent_Camera(activity));
			} else {
				// A null intent starts nothing, and onEvaluateToRunActivity, true by default, can
				// veto the launch before the state is stored.
				if (intent != null) {
					if (onEvaluateToRunActivity(activity, appState, intent)) {
						setResource_AppState(appState);
						activity.startActivity(intent);
					}
				}
			}
			
			// Runs on both branches even when nothing was started, and before the optional finish.
			onFinishCallingExecution(activity);
			if (finishAfter) { activity.finish(); }
		}
		public void executeMe(boolean useCamera) {
			Activity activity = activityRef.get();
			if (activity == null) return;
			executeMe(activity, useCamera, intent, appState, finishAfter);
		}
		public void executeMe(boolean useCamera, boolean finishAfter2) {
			Activity activity = activityRef.get();
			if (activity == null) return;
			executeMe(activity, useCamera, intent, appState, finishAfter2);
		}
	}
}
