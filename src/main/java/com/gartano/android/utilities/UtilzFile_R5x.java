package com.gartano.android.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.support.v4.provider.DocumentFile;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Writes on the removable SD card from KitKat on, where java.io may not: through DocumentFile on the
 * tree uri the user granted (kept in the preferences under "uri_extsdcard_root").
 */
public final class UtilzFile_R5x
{
	private static final String KEY_URI_EXTSDCARD_ROOT = "uri_extsdcard_root";
	private static Context mContext;

	public static boolean isAtLeastVersion(int version) {
		return Build.VERSION.SDK_INT >= version;
	}

	public static boolean isKitkat() {
		return Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT;
	}

	public static boolean isAndroid5() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}

	public static Context getContext() {
		return mContext;
	}

	public static void setContext(Context context) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static boolean deleteFile_ForApi19_KitKat_AndUp(File file) {
		DocumentFile document = getDocumentFile(file, false, false);
		return document != null && document.delete();
	}

	public static boolean mkDir_ForApi19_KitKat_AndUp(File dir) {
		if (dir.exists())		return dir.isDirectory();
		DocumentFile document = getDocumentFile(dir, true, true);
		return document != null && document.isDirectory();
	}

	public static boolean directoryDelete_OnlyEmpty_ForApi19_KitKat_AndUp(File dir) {
		String[] list = dir.list();
		if (list != null  &&  list.length != 0)		return false;
		DocumentFile document = getDocumentFile(dir, true, false);
		return document != null && document.delete();
	}

	public static FileDescriptor getFileDescriptor_ForWrite_ForApi19_KitKat_AndUp(Context context, File file, String mode) throws FileNotFoundException {
		DocumentFile document = getDocumentFile(file, false, true);
		if (document == null)		throw new FileNotFoundException(file.getAbsolutePath());
		ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(document.getUri(), mode);
		return pfd.getFileDescriptor();
	}

	public static OutputStream getFileOutputStream_ForApi19_KitKat_AndUp(Context context, File file, boolean append) throws FileNotFoundException {
		DocumentFile document = getDocumentFile(file, false, true);
		if (document == null)		throw new FileNotFoundException(file.getAbsolutePath());
		return context.getContentResolver().openOutputStream(document.getUri(), append ? "wa" : "w");
	}

	/** The roots of the removable volumes (the app's external files dirs but the primary one, cut before /Android/data). */
	public static String[] getExtSdCardPaths_ForApi19_KitKat_AndUp(Context context) {
		ArrayList<String> paths = new ArrayList<String>();
		File[] dirs = context.getExternalFilesDirs("external");
		for (int i = 1; i < dirs.length; i++) {
			if (dirs[i] == null)		continue;
			String path = dirs[i].getAbsolutePath();
			int index = path.lastIndexOf("/Android/data");
			if (index < 0)		continue;
			try {
				paths.add(new File(path.substring(0, index)).getCanonicalPath());
			} catch (IOException e) {
				paths.add(path.substring(0, index));
			}
		}
		return paths.toArray(new String[paths.size()]);
	}

	public static String getFullPathFromTreeUri(Context context, Uri treeUri) {
		if (treeUri == null)		return null;
		String[] split = DocumentsContract.getTreeDocumentId(treeUri).split(":", 2);
		String volumePath = null;
		for (String path : getExtSdCardPaths_ForApi19_KitKat_AndUp(context)) {
			if (path.endsWith("/" + split[0]))	volumePath = path;
		}
		if (volumePath == null)		return null;
		return (split.length < 2 || split[1].length() == 0) ? volumePath : volumePath + "/" + split[1];
	}

	/** True when the tree is the root of a removable volume, not a folder in it nor the primary storage. */
	public static boolean isTreeUrl_XSDCardRoot_Lollopop(Context context, Uri treeUri) {
		if (treeUri == null || !isAndroid5())		return false;
		String documentId = DocumentsContract.getTreeDocumentId(treeUri);
		return documentId.endsWith(":") && !documentId.startsWith("primary");
	}

	public static Uri getSharedPreferenceUri(Context context, String key) {
		String uri = PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
		return uri == null ? null : Uri.parse(uri);
	}

	public static void setSharedPreferenceUri(Context context, String key, Uri uri) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		if (uri == null)	editor.remove(key);
		else				editor.putString(key, uri.toString());
		editor.apply();
	}

	public static boolean isWritable(File file) {
		if (file.exists())		return file.canWrite();
		try {
			boolean created = file.createNewFile();
			if (created)	file.delete();
			return created;
		} catch (IOException e) {
			return false;
		}
	}

	/** Walks from the granted tree down to the file, creating the missing parts when asked. */
	private static DocumentFile getDocumentFile(File file, boolean isDirectory, boolean create) {
		Context context = mContext;
		if (context == null)		return null;
		Uri treeUri = getSharedPreferenceUri(context, KEY_URI_EXTSDCARD_ROOT);
		if (treeUri == null)		return null;
		String baseFolder = null, fullPath;
		try {
			fullPath = file.getCanonicalPath();
		} catch (IOException e) {
			return null;
		}
		for (String path : getExtSdCardPaths_ForApi19_KitKat_AndUp(context)) {
			if (fullPath.startsWith(path))	baseFolder = path;
		}
		if (baseFolder == null)		return null;
		DocumentFile document = DocumentFile.fromTreeUri(context, treeUri);
		if (fullPath.length() == baseFolder.length())		return document;
		String[] parts = fullPath.substring(baseFolder.length() + 1).split("/");
		for (int i = 0; document != null && i < parts.length; i++) {
			DocumentFile next = document.findFile(parts[i]);
			if (next == null && create) {
				next = (i < parts.length - 1 || isDirectory) ? document.createDirectory(parts[i])
						: document.createFile("application/octet-stream", parts[i]);
			}
			document = next;
		}
		return document;
	}
}
