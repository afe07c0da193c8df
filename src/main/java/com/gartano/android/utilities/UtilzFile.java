package com.gartano.android.utilities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.content.ContextCompat;
import android.text.format.Time;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.StringTokenizer;
import java.util.zip.CRC32;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class UtilzFile {
	/**
	 * Value that computeCRCForFile returns on failure; a CRC32 value always lies in 0..2^32-1, so
	 * -1 can never be mistaken for a real checksum.
	 */
	protected static final long CRC_INVALID = -1;

	
	public static final boolean PREFS_LOGD = true;
	
	/**
	 * Nine model strings kept index-for-index with tabletModelNames, so the two arrays must be
	 * edited together and stay the same length.
	 */
	private static final String[] tabletModelKitKat_Not_EnoughValidated = {
		"MZ60",
		"HTC Flyer P510",
		"GT-P100",
		"GT-P680",
		"i-mobile i-note 2",
		"GT-P310",
		"GT-N710",
		"Sony Tablet S",
		"ME371MG"
	};
	
	/**
	 * Fixed mount paths listed as candidate locations for a removable card.
	 */
	private static final String[] moreSDCardPath = {
		"/mnt/sdcard-ext",
		"/mnt/sdcard/ext_sd",
		"/mnt/sdcard/external_sd",
		"/mnt/sdcard/extStorages/SdCard",
		"/mnt/external_sd",
		"/storage/extSdCard",
		"/mnt/sdcard2",
		"/storage/sdcard2",
		"/Removable/MicroSD"
	};
	
	// Display names matching tabletModelKitKat_Not_EnoughValidated
	private static final String[] tabletModelNames = {
		"Motorola Xoom series",
		"HTC Flyer 7 P510",
		"SSGTab 7 (Org)",
		"SSGTab 7.7",
		"iMobile i-notes2 Series",
		"SSGTab 7 (2)",
		"SSNote 2  (Map \u0e01\u0e31\u0e1a /storage/extSdCard)",
		"Sony Tablet S",
		"Asus FondPad2"
	};
	
	/**
	 * Blocks instantiation; every member is static or a nested type.
	 */
	private UtilzFile() {}
	
	
	
	/**
	 * Counts regular files under theDirectory at every depth whose name ends with ext, compared
	 * ignoring case; a null or empty ext counts every file. A name must be strictly longer than
	 * the extension, so a file named just ".jpg" is not counted. Example: "photo.JPG" with ext
	 * "jpg" becomes ".jpg", 9 > 4, and the last four characters ".JPG" equal ".jpg" ignoring case,
	 * so it is counted. A null, unreadable or empty directory gives 0, and a non-null TAGM adds
	 * space and per-file logging.
	 */
	public static final int getFileCount_List(File theDirectory, String ext, String TAGM) {
		if (theDirectory == null) {
			Log.d(TAGM, "MapUtilz-getFile_List - Dir=[Null]");
			return 0;
		}
		if (TAGM != null) {
			Log.d(TAGM, "MapUtilz-getFile_List - Dir=[" + theDirectory.getAbsolutePath() + "]");
			Log.d(TAGM, "MapUtilz-getFile_List - (Value in MB) TotalSpace=[" + (theDirectory.getTotalSpace()/1000000.0) + "], FreeSpace(Usable)=[" + (theDirectory.getUsableSpace()/1000000.0) + "], FreeSpace=[" + ((theDirectory.getFreeSpace())/1000000.0) + "]");
		}
		// Normalising here means recursive calls receive ".jpg" already dotted, so no second dot
		// is ever added.
		if (ext != null) {
			if (ext.length() > 0 && ext.charAt(0) != '.') {
				ext = "." + ext;
			}
		} else {
			ext = "";
		}
		// listFiles returns null for a non-directory or on an I/O error; this first listing only
		// serves as the early exit, and the loop below lists the directory again.
		File[] files = theDirectory.listFiles();
		if (files == null || files.length == 0) {
			Log.d(TAGM, "MapUtilz-getFile_List - " + ((files==null) ? "NULL!!!!!" : "Empty..."));
			return 0;
		}
		int result = 0;
		int extLen = ext.length();
		if (theDirectory != null  &&  theDirectory.isDirectory()) {
			try {
				File[] filesSub = theDirectory.listFiles();
				int i_filesSubLen = filesSub.length;
				for (int i = 0;  i < i_filesSubLen;  i++) {
					File entry = filesSub[i];
					if (entry.isDirectory()) {
						// Subdirectory totals are added into this level's count, so the result
						// covers the whole tree with no depth limit.
						result += getFileCount_List(entry, ext, TAGM);

					} else {
						if (TAGM != null) {
							Log.d(TAGM, "MapUtilz-getFileCached_List - (Value in MB) FileName=[" + entry.getName() + "], Dir=[" + entry.getCanonicalPath() + "], (Absolute)=[" + entry.getAbsolutePath() + "]");
						}						
						if (extLen == 0) {
							result++;
						} else {
							String e = entry.getName();
							int len_e = e.length();
							// The length test keeps substring from going negative and requires at
							// least one character before the extension.
							if (len_e > extLen   &&   e.substring(len_e - extLen, len_e).compareToIgnoreCase(ext) == 0) {
								result++;
							}
						}
					}
				}

			} catch (Exception e) {
				// Any exception, such as getCanonicalPath failing, stops the scan of this
				// directory only; the count gathered so far is still returned and parent levels
				// keep their own loops.
				Log.d(TAGM, String.format("MapUtilz-getFileCached_List - Failed to clean the cache, error %s",
						e.getMessage()));
			}
		}
		
		return result;
	}// MapUtilz-getFile_List

	
	
	/**
	 * Shared engine for the single-extension delete wrappers; it walks pathDir recursively. A file
	 * passes when it starts with filenamePrefix (if given) and passes the extension test. Mode 1
	 * deletes passing files, and mode 0 deletes prefix-matching files that fail the extension
	 * test. A non-null TAG turns the run into a dry run: each chosen file is logged and counted
	 * but left on disk. The return value is the number of files deleted, or that would be deleted.
	 */
	private static final int deleteFilesByExtension(String pathDir, String filenamePrefix, String extension, String TAG, int mode_isWithExtension) {
		if (pathDir == null  ||  pathDir.length() == 0) {
			return 0;
		}
		// An empty prefix is treated as no prefix, so no prefix comparer is built and every name
		// passes that test.
		if (filenamePrefix != null  &&  filenamePrefix.length() == 0) {
			filenamePrefix = null;
		}

		
		if (TAG != null) Log.d(TAG, "Utilz.file_file_DeleteFileWithExtension dir=[" + pathDir + "], ext=[" + extension + "]......... (ENTER)");
		
		File dir = new File(pathDir);
		if (!dir.exists()  ) {
			Log.d((TAG == null) ? "9422" : TAG, "Utilz.file_DeleteFileWithExtension() - Directory=[" + pathDir + "] Not Existed.....................(return 0)");
			return 0;
		}
		
		// Example: "log" becomes ".log"; an empty string is left as is and later means "names
		// without any dot".
		if (extension != null  &&   extension.length() > 0  &&  extension.charAt(0) != '.') {
			Log.d((TAG == null) ? "9422" : TAG, "Utilz.file_DeleteFileWithExtension() - extensionWithDot=[" + extension + "] Extension has no dot.....................(Adding DOT in front)");
			extension = "." + extension;
		}
		
		// A missing listing or an empty directory returns 0 before any comparer is created.
		File[] files = dir.listFiles();
		if (files == null  ||  files.length == 0) {
			Log.d((TAG == null) ? "9422" : TAG, "Utilz.file_DeleteFileWithExtension() - Directory=[" + pathDir + "] Empty.....................(return 0)");
			return 0;
		}
		int count = 0;
		
		
		// Files Matching ALL options ==============================================================
		final int     len_Ext  = (extension == null) ? 0 : extension.length();
		// Both comparers are built once per call and reused for every entry; a compareTo result of
		// 0 counts as a match. The prefix comparer is created with the prefix length.
		final ComparerStringConfigurable comparer_PrefixFilename = (filenamePrefix==null) ? null : ComparerStringConfigurableX.newComparerString(filenamePrefix.length(), true);
		final ComparerStringConfigurable comparer_Extenstion     = ComparerStringConfigurableX.newComparerString(0, true);
		if (dir.isDirectory()) {
			try {
				File[] filesSub = dir.listFiles();
				int i_filesSubLen = filesSub.length;
				for (int i = 0;  i < i_filesSubLen;  i++) {
					File entry = filesSub[i];
					if (entry.isDirectory()) {
						// The recursive call receives the already dotted extension, the same
						// prefix, mode and TAG, so the whole tree is judged by one rule set.
						count += deleteFilesByExtension(entry.getAbsolutePath(), filenamePrefix, extension, TAG, mode_isWithExtension);
						
					} else {
						boolean matched_options = true;
						final String nameEntry = entry.getName();
						
						// A prefix mismatch skips the file in both modes, so mode 0 only removes
						// files that do carry the prefix.
						if (   comparer_PrefixFilename != null
							&&  comparer_PrefixFilename.compareTo(filenamePrefix, nameEntry) != 0) {
							matched_options = false;
							continue;
						}
						
						
						// A null extension leaves every file matched. "" matches only names with
						// no dot, and any other value needs a longer name ending with it. Example
						// with ".txt": "a.txt" matches, while ".txt" itself (4 characters, not
						// more than 4) does not.
						if (matched_options  &&  extension != null) {		// Matches Filename Extension
							int len_NameEntry = nameEntry.length();
							if (len_NameEntry == 0) {
								matched_options = false;
							} else {
								if (len_Ext == 0) {
									if (nameEntry.indexOf('.') < 0) {				// Including files without extension
										matched_options = true;
									} else {
										matched_options = false;
									}
								} else {
									if (   len_NameEntry <= len_Ext
										||   comparer_Extenstion.compareTo(nameEntry.substring(len_NameEntry - len_Ext, len_NameEntry), extension) != 0) {
										matched_options = false;
									}
								}
							}
						}
						// ------------------------------------------------------------------------------------------------------
						
						
						// Matched ALL options >>>>
						if (mode_isWithExtension == 1  &&  matched_options) {
							// Direct Delete...
						} else if (mode_isWithExtension == 0  &&  !matched_options) {
							// Delete All Except the Extention if....
						} else
							continue;
						
						
						// In a real run a failed delete is skipped without counting. In a dry run
						// the file is only logged, and it still reaches the count below.
						if (TAG == null) {
							if (deleteFile(entry, null) == false) continue;
						} else {
							Log.d(TAG, "Utilz.file_Delete() count=[" + count + "],  deleting [" + pathDir + "/" + entry.getName() + "]   (path is [" + pathDir + "])...........  (Simulated Delete)");
						}
						count++;
					}
				}

			} catch (Exception e) {
				// An exception ends this directory's loop; files already handled stay deleted and
				// their count is returned.
				e.printStackTrace();
				Log.d((TAG == null) ? "9422" : TAG,
									String.format("MapUtilz-file_DeleteFileWithExtension - Failed to clean the cache, error %s",
									e.getMessage()));
			}
		}
		
		return count;
	}
	
	
	
	/*
	 *     =======================================================================================
	 */
	private static final int deleteFilesByExtensionList(String pathDir, String filenamePrefix, String[] extList, String TAGM, int mode_isWithExtension) {
		// List form of deleteFilesByExtension, with the same recursive walk, prefix rule, modes
		// and dry run. A file passes the extension test when it fits any entry of extList, and a
		// null or empty list returns 0 at once. A null entry matches every file, "" matches names
		// without a dot, and any other entry must be a suffix of a longer name. Example list
		// {"jpg", null}: "a.png" fails ".jpg", then hits the null entry, so it matches.
		if (pathDir == null  ||  pathDir.length() == 0  ||  extList == null || extList.length == 0) {
			return 0;
		}
		if (filenamePrefix != null  &&  filenamePrefix.length() == 0) {
			filenamePrefix = null;
		}

		
		if (TAGM != null) Log.d(TAGM, "Utilz.file_file_DeleteFileWithExtension dir=[" + pathDir + "], ext=[" + Utilz.toStringArray_ArrayUtils(extList) + "]......... (ENTER)");
		
		File dir = new File(pathDir);
		if (!dir.exists()  ) {
			Log.d((TAGM == null) ? "9422" : TAGM, "Utilz.file_DeleteFileWithExtension() - Directory=[" + pathDir + "] Not Existed.....................(return 0)");
			return 0;
		}
		
		// adding this dot
		extList = Arrays.copyOf(extList, extList.length);
		for (int i = extList.length - 1;  i >= 0;  i--) {
			String x = extList[i];
			if (x != null  &&  x.length() > 0  &&  x.charAt(0) != '.') {
				Log.d((TAGM == null) ? "9422" : TAGM, "Utilz.file_DeleteFileWithExtension() - extensionWithDot=[" + extList + "] Extension has no dot.....................(Adding DOT in front)");
				extList[i] = "." + x;
			}
		}
		
		
		File[] files = dir.listFiles();
		if (files == null  ||  files.length == 0) {
			Log.d((TAGM == null) ? "9422" : TAGM, "Utilz.file_DeleteFileWithExtension() - Directory=[" + pathDir + "] Empty.....................(return 0)");
			return 0;
		}
		int count = 0;
		
		
		// Files Matching ALL options ==============================================================
		final ComparerStringConfigurable comparer_PrefixFilename = (filenamePrefix==null) ? null : ComparerStringConfigurableX.newComparerString(filenamePrefix.length(), true);
		final ComparerStringConfigurable comparer_Extenstion     = ComparerStringConfigurableX.newComparerString(0, true);
		if (dir.isDirectory()) {
			try {
				File[] filesSub = dir.listFiles();
				int i_filesSubLen = filesSub.length;
				for (int i = 0;  i < i_filesSubLen;  i++) {
					File entry = filesSub[i];
					if (entry.isDirectory()) {
						// The recursion hands on the normalised list and the same mode, so
						// subfolders follow exactly the parent's rules.
						count += deleteFilesByExtensionList(entry.getAbsolutePath(), filenamePrefix, extList, TAGM, mode_isWithExtension);
						
					} else {
						final String nameEntry = entry.getName();
						final int len_NameEntry = nameEntry.length();
						
						// Matches Clauses ------------------------------------------------------------------------------------
						if (   comparer_PrefixFilename != null
							&&  comparer_PrefixFilename.compareTo(filenamePrefix, nameEntry) != 0) {
							// A prefix mismatch skips the file before any extension is examined,
							// whatever the mode.
							continue;
						}
						
						// The loop stops at the first entry that matches; when none matches,
						// matched_options ends false, so entry order only matters for which entry
						// is logged first.
						boolean matched_options = false;
						for (String ext : extList) {						// Matches Filename Extension
							if (ext == null) {
								matched_options = true;
								break;
							}
							// An empty name stops the search as unmatched, even when later list
							// entries would have accepted anything.
							if (nameEntry == null  ||  nameEntry.length() == 0) {
								matched_options = false;
								break;
							}
							
							if (ext.length() == 0) {
								if (nameEntry.indexOf('.') < 0) {				// Including files without extension
									matched_options = true;
									break;
								} else {
									matched_options = false;
									continue;
								}
							} else {
								int len_Ext = ext.length();
								if (len_NameEntry <= len_Ext) {
									matched_options = false;
									continue;
								}
								if (comparer_Extenstion.compareTo(nameEntry.substring(len_NameEntry - len_Ext, len_NameEntry), ext) == 0) {
									matched_options = true;
									break;
								} else {
									matched_options = false;
									continue;
								}
							}
						}// for [extList]
						// ------------------------------------------------------------------------------------------------------
						
						// Matched ALL options >>>>
						if (mode_isWithExtension == 1  &&  matched_options) {
							// Direct Delete...
						} else if (mode_isWithExtension == 0  &&  !matched_options) {
							// Delete All Except the Extention if....
						} else
							continue;
						
						
						// Same rule as the single-extension engine: a real delete that fails is
						// not counted, and a dry run only logs but counts.
						if (TAGM == null) {
							if (deleteFile(entry, null) == false) continue;
						} else {
							Log.d(TAGM, "Utilz.file_Delete() count=[" + count + "],  deleting [" + pathDir + "/" + entry.getName() + "]   (path is [" + pathDir + "])...........  (Simulated Delete)");
						}
						count++;
					}
				}// for [filesSub]

			} catch (Exception e) {
				// The stack trace and log record the failure; the count for files already handled
				// in this directory is still returned.
				e.printStackTrace();
				Log.d((TAGM == null) ? "9422" : TAGM, String.format("MapUtilz-file_DeleteFileWithExtension - Failed to clean the cache, error %s",
																				e.getMessage()));
			}
		}
		
		return count;
	}
	
	
	// Renames, or copies and then removes the source when renaming fails
	private static boolean moveFileInternal(File whatFile, File toDestFile) {
		// Tries File.renameTo first, which can fail, for example across file systems. Otherwise it
		// copies with override on and then deletes the source. The result is true when the rename
		// succeeded, or when copyTo returned null and the delete succeeded; if the copy works but
		// the delete fails, both files remain and the result is false.
		if (   whatFile.renameTo(toDestFile) == true
		    ||  (copyTo(UtilzFile.getDirectory(whatFile), UtilzFile.getName(whatFile), UtilzFile.getDirectory(toDestFile), UtilzFile.getName(toDestFile), true) == null
		    &&  deleteFile(whatFile, null))) {
			return true;
		}
		return false;
	}// moveFileInternal
	
	
	
	// Count substring ==========================================================================================
	private static final int countSubstring(String str, String substr) {
		// Counts non-overlapping occurrences by resuming the search just past each hit. Example:
		// "/a/b/c" with "/" gives 3, and "aaaa" with "aa" gives 2.
		int lenStr = substr.length();
		int startAt= 0;
		int count = 0;
		while (true) {
			int i_pos = str.indexOf(substr, startAt);
			if (i_pos < 0) {
				return count;
			}
			startAt= i_pos + lenStr;
			count++;
		}
	}// countSubstring
	
	
	

	/**
	 * Releases the read and write grant of every persisted URI this app holds, not just the
	 * removable card tree. Afterwards hasXSDCardPermissionUri returns false until the picker
	 * grants a new tree.
	 */
	@SuppressLint("NewApi")
	public static void  clearXSDCardPermissionUri_All(Context context) {
		 List<UriPermission> perm = context.getContentResolver().getPersistedUriPermissions();
		 if (perm == null  ||  perm.size() == 0) {
		 return;
		}

		int count = perm.size();
		for (int i = 0; i < count; i++) {
			UriPermission p = perm.get(i);
			if (p == null) 		continue;
			Uri uri = p.getUri();

			int modeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
			context.getContentResolver().releasePersistableUriPermission(uri, modeFlags);
		}
	
	}
	
	
	
	
	
	/**
	 * Reads the file in chunks of up to 2048 bytes into a CRC32. The finally block closes the
	 * stream even when a read throws. A missing file or an I/O error is logged and turned into
	 * CRC_INVALID instead of an exception.
	 */
	public static final long computeCRCForFile(String pathDir, String filename) {
      File file = new File(pathDir, filename);
      try {
			InputStream in   = new FileInputStream(file);
			try {
			CRC32 crc = new CRC32();
			int    length = 0;
			byte[] buffer = new byte[2048];
			while (true) {
				length = in.read(buffer, 0, 2048);
				if (length == -1) break;
					
				crc.update(buffer, 0, length);
			}
			return crc.getValue();
			} finally {
				in.close();
			}
			
		} catch (FileNotFoundException e) {
			Log.d("9420", "UtilzFile.computeCRCForFile() -- Warning (EXCEPTION)  [" + pathDir + "/" + filename + "]  " + e.getLocalizedMessage() + "]   (return " + CRC_INVALID + ")" );

		} catch (IOException e) {
			Log.d("9420", "UtilzFile.computeCRCForFile() -- Warning (EXCEPTION)  [" + pathDir + "/" + filename + "]  " + e.getLocalizedMessage() + "]   (return " + CRC_INVALID + ")" );
		}
		return CRC_INVALID;
	}// computeCRCForFile
	
	
	
	/**
	 * Copies the asset at dirSubAsset/fileName to dirDest/fileName. When the target exists and
	 * modeOverride is false, it logs, copies nothing, and still returns true. The destination
	 * directory is made with mkdir, one level only, so its parent must already exist; false comes
	 * back when that fails or when any I/O step throws.
	 */
	public static final boolean copyFromAsset(Context contextApp, String dirSubAsset, String dirDest, String fileName, boolean modeOverride) {
		if (modeOverride == false  &&  UtilzFile.isFileExisted(dirDest, fileName)) {
			Log.d("9443", "file_CopyFromAsset()...dirSubAsset=[" + dirSubAsset + "],  dirDest:[" + dirDest + "],  fileName:[" + fileName + "]...............................(No Copying!!!)");
			
		} else {
			InputStream in = null;
			OutputStream out = null;
			AssetManager assetManager = contextApp.getAssets();
			// Setup source and destination filenames
			String assetFullFileName = (dirSubAsset!=null && dirSubAsset.length() > 0) ? (dirSubAsset + "/" + fileName) : fileName;
			// Example: dirSubAsset "maps", dirDest "/sd/app" and fileName "a.db" give the asset
			// "maps/a.db" and output "/sd/app/a.db"; an empty dirSubAsset reads "a.db" from the
			// asset root.
			String outsFullFileName  = ((dirDest != null  &&  dirDest.length() != 0) ? (dirDest + "/" + fileName) : fileName);
			
			File   outDir = new File(dirDest);
			if ( !outDir.exists()) {
				if (!outDir.mkdir()) {
					return false;
				}
			}
			try {
				// do copying
				in =  assetManager.open(assetFullFileName);
				// Writes with a plain FileOutputStream, so this copy does not use the
				// UtilzFile_R5x fallback that getOutputStream offers.
				out = new FileOutputStream(outsFullFileName);
				Utilz.file_CopyStream(in, out);
				in.close();
				out.flush();
				out.close();
				
			} catch (IOException e) {
				e.printStackTrace();
				Log.d("9443", "file_CopyFromAsset()...assetFileName=[" + assetFullFileName + "],  outputName:[" + outsFullFileName + "].............................(Failed!!!)");
				Log.d("9443", "file_CopyFromAsset()... ErrorMsg=[" + e.getLocalizedMessage() + "]");
				// Both streams are closed quietly so that cleanup cannot replace the original
				// failure, and either may still be null when open failed.
				closeQuietly(in);
				closeQuietly(out);
				return false;
			}
		}
		Log.d("9443", "file_CopyFromAsset()...dirSubAsset=[" + dirSubAsset + "],  dirDest:[" + dirDest + "],  fileName:[" + fileName + "].............................(Done)");
		return true;
	}// file_CopyFromAsset
	
	/**
	 * Ignores null and swallows the IOException from close, for use on failure paths.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null)		return;
		try {
			c.close();
		} catch (IOException e) {
		}
	}
	
	
	
	/**
	 * Copies until end of stream in chunks of up to 4086 bytes. Neither stream is flushed or
	 * closed; the caller owns both. Any exception returns false, possibly after part of the data
	 * has been written.
	 */
	public static final boolean copyStream(InputStream streamIn, OutputStream streamOut) {
		try {
			int count;
			byte[] buffer = new byte[4086];
			while (true) {
				count = streamIn.read(buffer, 0, 4086);
				if (count == -1) break;
				streamOut.write(buffer, 0, count);
			}
			return true;
		} catch (Exception e) {
		}
		return false;
	}



	/**
	 * Delegates to FileNameAndDir.zUtils_CopyTo and returns how many entries were copied.
	 */
	public static final int copyTo(ArrayList<FileNameAndDir> listFiles, String dirDestination, boolean modeOverride) 	{
		return FileNameAndDir.zUtils_CopyTo(listFiles, dirDestination, modeOverride);
	}

	/**
	 * Copies pathFileWhat/nameFileWhat to pathDir/newname and returns null on success, or a
	 * message naming the failure. The source must be a regular file. With modeOverride off, an
	 * existing regular file at the destination is a refusal. Output goes through getOutputStream,
	 * so paths that are not directly writable use the UtilzFile_R5x route.
	 */
	public static final String copyTo(String pathFileWhat, String nameFileWhat, String pathDir, String newname, boolean modeOverride) {
		File source = new File(pathFileWhat, nameFileWhat);
		if (source.isFile() == false) {
			return "Operation fail: file_RenameTo()...  Source file not existed";
		}

		final File destCheck = new File(pathDir, newname);
			if (modeOverride == false  &&  destCheck.isFile()) {
			return "Operation fail: file_RenameTo()...  Destination file existed but modeOverride is off";
		}
		
		// Whatever is at the destination is removed before it is opened for writing; deleteFile's
		// result is not checked here.
		if (destCheck.exists()) {
			deleteFile(destCheck, null);
		}

		final File       destFile = new File(pathDir, newname);
		try {
			InputStream  in = new FileInputStream(source);
			OutputStream out = getOutputStream(destFile, false);
			Utilz.file_CopyStream(in, out);
			in.close();
			out.flush();
			out.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return "Operation fail: copyTo()... [" + e.getLocalizedMessage() + "]....";
		} catch (IOException e) {
			e.printStackTrace();
			return "Operation fail: copyTo()... [" + e.getLocalizedMessage() + "]....";
		}
		return null;
	}// copyTo
	
	
	
	
	
	
	/**
	 * Ensures a ".nomedia" file exists in pathDir, creating the directory first. It returns true
	 * when the file already exists or createNewFile makes it. Otherwise, only when
	 * UtilzFile_R5x.isAtLeastVersion(19) holds, it tries getOutputStream, which can take the
	 * UtilzFile_R5x route. A path that is still not a directory after creation goes to
	 * Utilz.throwIllegalArgument, and IOException from createNewFile propagates.
	 */
	public static final boolean copy_NoMediaTo(String pathDir) throws IOException {
		UtilzFile.directoryCreateIfNotExisted(pathDir);
		File dir = new File(pathDir);
		if ( !dir.isDirectory()) {
			Utilz.throwIllegalArgument("copy_NoMediaTo() EXCEPTION - Invalid directory or is not directory  [" + pathDir + "]....");
		}
		
		final File fileNomedia = new File(pathDir, ".nomedia");
		if (fileNomedia.exists()) 			return true;
		if (fileNomedia.createNewFile())	return true;
		if ( !UtilzFile_R5x.isAtLeastVersion(19)) return false;
		
		OutputStream out = UtilzFile.getOutputStream(fileNomedia, false);
		if (out != null) {
			out.flush();
			out.close();
			return true;
		}
		return false;
	}
	
	

	
	
	// File Generic Operations / Api -------------------------------------------------------------------------------------
	public static final boolean createDirectory(String pathCreate) {
		// Returns false when the directory already exists, so false does not by itself mean
		// failure. Otherwise the result comes from directoryCreateIfNotExisted, which also builds
		// missing parents.
		File fileDir = new File(pathCreate);
		if (fileDir.exists() && fileDir.isDirectory()) {
			return false;
		}
		return UtilzFile.directoryCreateIfNotExisted(pathCreate);
	}
	
	/**
	 * Alias of existsCreate: true means the directory or the file had to be created.
	 */
	public static final boolean createIfNotExisted(String directory, String filename) {
		return existsCreate(directory, filename);
	}
	
	/**
	 * Opens the file in append mode and closes it at once, so an existing file keeps its content
	 * and still reports true. False comes only from a null stream, as for a directory path, and
	 * FileNotFoundException propagates.
	 */
	public static final boolean createNewFile(String pathDir, String filename)
																			throws IOException {
		File file  = new File(pathDir, filename);
		OutputStream out = getOutputStream(file, true);
		if (out == null)	return false;
		
		out.flush();
		out.close();
		return true;
	}
	
	/**
	 * Writes the decrypted file next to the source by passing a null destination directory.
	 */
	public static final void decrypt(String pass, String directory, String nameFileWhat, String nameFileDest)
																															throws IOException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
		decrypt(pass, directory, nameFileWhat, null, nameFileDest);
	}
	/**
	 * Decrypts AES data from directorySrc/nameFileWhat into the destination, which is the source
	 * directory when directoryDest is null or empty. The key and the Cipher.getInstance("AES")
	 * transformation match encrypt, so input is expected to come from encrypt with the same pass.
	 * Output opens through getOutputStream. Exceptions propagate, and streams are closed only on
	 * the normal path.
	 */
	public static final void decrypt(String pass, String directorySrc, String nameFileWhat, String directoryDest, String nameFileDest)
																															throws IOException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
		File inputFile = new File(directorySrc, nameFileWhat);
		InputStream inputStream = new FileInputStream(inputFile);

		String checkDestDir = (directoryDest==null || directoryDest.length() == 0) ? directorySrc : directoryDest;
		File outputFile = new File(checkDestDir, nameFileDest);
		OutputStream outputStream = getOutputStream(outputFile, false);
		
		// The key uses at most the first 16 characters, encoded with the platform default charset.
		// Cipher.init throws InvalidKeyException unless the byte count is a valid AES key length
		// (16, 24 or 32); for example, exactly 16 ASCII characters works, while a 10-character
		// pass fails.
		String sec         = (pass.length() > 16) ? pass.substring(0, 16) : pass;
		SecretKeySpec key = new SecretKeySpec(sec.getBytes(), "AES");
		
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, key);
	    
		CipherInputStream cipherInputStream = new CipherInputStream(inputStream, cipher);
		
		// Decrypted bytes are pulled 8 at a time; CipherInputStream returns -1 only after the
		// final block has been processed.
		byte input[] = new byte[8]; 
		int bytesRead; 
		while ((bytesRead = cipherInputStream.read(input)) != -1) {
			outputStream.write(input, 0, bytesRead);
		}
		outputStream.flush();
		outputStream.close();
		cipherInputStream.close();
	}

	
	
	/**
	 * Alias of deleteFile(pathDir, nameFile, TAG); a non-null TAG only logs and returns false.
	 */
	public static final boolean delete(String pathDir, String nameFile, String TAG) {
		return UtilzFile.deleteFile(pathDir, nameFile, TAG);
	}

	
	/**
	 * Deletes files recursively whose name starts with filenamePrefix, case-sensitive. When an
	 * extension is given, the name must also end with it, ignoring case. A null or empty prefix
	 * hands over to deleteFileWithExtension. A non-null TAG makes it a dry run that logs and
	 * counts. Example with prefix "cache_" and extension "tmp": "cache_1.TMP" is deleted, while
	 * "Cache_1.tmp" and "cache_1.log" are kept.
	 */
	public static final int deleteFile(String pathDir, String filenamePrefix, String extension, String TAG) {
		if (TAG != null) Log.d(TAG, "Utilz.file_DeleteFile-WithPrefixAndExtension dir=[" + pathDir + "], prefix=[" + filenamePrefix + "], ext=[" + extension + "]......... (ENTER)");

		if (filenamePrefix == null  ||  filenamePrefix.length() == 0) {
			return deleteFileWithExtension(pathDir, extension, TAG);
		}
		
		if (pathDir == null  ||  pathDir.length() == 0) {
			return 0;
		}
		
		File dir = new File(pathDir);
		if (!dir.exists()  ) {
			return 0;
		}
		
		if (extension != null) {
			// The dot is added only when the extension is longer than one character, so "tmp"
			// becomes ".tmp" but "x" stays "x" and is matched as a bare suffix; null becomes "",
			// which means prefix only.
			if (extension.length() > 1  &&  extension.charAt(0) != '.') {
				extension = "." + extension;
			}
		} else {
			extension = "";
		}
		File[] files = dir.listFiles();
		if (files == null) return 0;
		if (files.length == 0) {
			return 0;
		}

		int count = 0;
		int extLen = extension.length();
		if (dir.isDirectory()) {
			try {
				File[] filesSub = dir.listFiles();
				int i_filesSubLen = filesSub.length;
				for (int i = 0;  i < i_filesSubLen;  i++) {
					File entry = filesSub[i];
					if (entry.isDirectory()) {
						// The recursion passes the already normalised extension and the same
						// prefix and TAG down the tree.
						count += deleteFile(entry.getAbsolutePath(), filenamePrefix, extension, TAG);
					} else {
						Log.d((TAG == null) ? "9422" : TAG, "MapUtilz-file_DeleteFile-WithPrefixExtension - (Value in MB) FileName=[" + entry.getName() + "], Dir=[" + entry.getCanonicalPath() + "], (Absolute)=[" + entry.getAbsolutePath() + "]");
						
						final String name = entry.getName();
						if (name == null || name.length() == 0) {
							continue;
						}
						
						// With no extension the prefix alone decides; the count happens at the
						// shared count++ below.
						if (extLen == 0  &&  name.indexOf(filenamePrefix) == 0) {
							if (TAG == null) {
								if (deleteFile(entry, null) == false) continue;
							} else {
								Log.d(TAG, "Utilz.file_DeleteFile-WithPrefixExtension() count=[" + count + "],  deleting [" + pathDir + "/" + entry.getName() + "]   (path is [" + pathDir + "])...........  (Simulated Delete)");
							}
						} else {
							final int len_Name = name.length();
							// The name must be longer than the extension, so the substring index
							// stays non-negative.
							if (len_Name > extLen) {
								if (name.substring(len_Name - extLen, len_Name).compareToIgnoreCase(extension) == 0  &&  name.indexOf(filenamePrefix) == 0) {
									if (TAG == null) {
										if (deleteFile(entry, null) == false) continue;
									} else {
										// A dry run counts here and continues, so the shared
										// count++ below is not reached a second time for this
										// file.
										count++;
										Log.d(TAG, "Utilz.file_DeleteFile-WithPrefixExtension() count=[" + count + "],  deleting [" + pathDir + "/" + entry.getName() + "]   (path is [" + pathDir + "])...........  (Simulated Delete)");
										continue;
									}
								} else {
									continue;
								}
							} else {
								continue;
							}
						}
						// This point is reached after a successful real delete in either branch,
						// or after a dry-run log in the no-extension branch.
						count++;
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				Log.d((TAG == null) ? "9422" : TAG,
						String.format("MapUtilz-file_DeleteFile-WithPrefixExtension - Failed to clean the cache, error %s",
								e.getMessage()));
			}
		}
		
		return count;
	}/////////////////////////////////////////////////////////////////////////////////////
	
	
	/**
	 * Returns true only when the file existed and was removed. A plain delete is tried first; when
	 * it fails and UtilzFile_R5x.isAtLeastVersion(19) holds,
	 * UtilzFile_R5x.deleteFile_ForApi19_KitKat_AndUp gets a try. A non-null TAGD leaves the file
	 * untouched, logs it, and returns false, unlike FileNameAndDir.deleteFile, which returns true
	 * in its dry run.
	 */
	public static final boolean deleteFile(File what, String TAGD) {
		if (what == null  ||  what.exists() == false) {
			return false;
		}

		if (TAGD == null) {
			if (what.delete() == true) {
				return true;
				
			} else {
				if (UtilzFile_R5x.isAtLeastVersion(19) == false) return false;
					
				if (UtilzFile_R5x.deleteFile_ForApi19_KitKat_AndUp(what))									return true;
			}
			
		} else {		// simulate delete
			if (TAGD != null) Log.d(TAGD, "Utilz.file_Delete()  deleting [" + what.getName() + "]   (path is [" + what.getAbsolutePath() + "])...........  (Simulated Delete)");
			return false;
		}
		return false;
	}
	
	/**
	 * Real delete, with no dry-run tag.
	 */
	public static final boolean deleteFile(String pathDir, String nameFile) {
		return deleteFile(pathDir, nameFile, null);
	}

	/**
	 * Requires a non-null name and a pathDir that is an existing directory; it then applies the
	 * File-based delete with its fallback and dry-run rules.
	 */
	public static final boolean deleteFile(String pathDir, String nameFile, String TAG_Delete) {
		if (nameFile == null) {
			return false;
		}
		if ( !directoryIsValid(pathDir)) {
			return false;
		}
		return deleteFile(new File(pathDir, nameFile), TAG_Delete);
	}

	/*
	 * 		Files Operations --------------------------------------------------------------------------------------------
	 */
	public static final int deleteFileWithExcludeExtension(String pathDir, String extensionExclude, String TAG) {
		// Mode 0 with no prefix deletes every file in the tree whose name does not end with
		// extensionExclude; a null extension returns 0 at once. Example with "db": "a.db" is kept,
		// while "a.tmp" and "a.db-journal" are deleted. With "" the dotless files are kept and
		// every name containing a dot is deleted.
		if (extensionExclude == null)		return 0;
		
		return deleteFilesByExtension(pathDir, null, extensionExclude, TAG, 0/*0 for delete all except the extension*/);
	}/////////////////////////////////////////////////////////////////////////////////////

	/**
	 * The second argument is handed on as the filename prefix, so only files starting with it are
	 * considered. The extension is wrapped in a one-element list; a null extension becomes a null
	 * entry that matches every file, so mode 0 then deletes nothing.
	 */
	public static final int deleteFileWithExcludeExtension(String pathDir, String extensionExcludeIncludingNoExt, String extensionExclude, String TAG) {
		return deleteFileWithExcludeExtensionList(pathDir, extensionExcludeIncludingNoExt, new String[]{ extensionExclude }, TAG);
	}/////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Deletes prefix-matching files, at every depth, that fit none of the listed extensions; a
	 * null or empty list deletes nothing and returns 0.
	 */
	public static final int deleteFileWithExcludeExtensionList(String pathDir, String extensionExcludeIncludingNoExt, String[] extensionExclude, String TAG) {
		return deleteFilesByExtensionList(pathDir, extensionExcludeIncludingNoExt, extensionExclude, TAG, 0/*0 for delete all except the extension*/);
	}
	
	
	
	/*
	 * 		Files Operations --------------------------------------------------------------------------------------------
	 */
	public static final int deleteFileWithExtension(String pathDir, String extension, String TAG) {
		// Mode 1 with no prefix deletes every file in the tree ending with extension. A null
		// extension lets every file match, so every file is deleted, or logged when TAG is set.
		return deleteFilesByExtension(pathDir, null, extension, TAG, 1/*1 for matching extension*/);
	}/////////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * The extension is wrapped in a one-element list; a null extension becomes a null entry, which
	 * matches, and so deletes, every prefix-matching file.
	 */
	public static final int deleteFileWithExtension(String pathDir, String filenamePrefix, String extension, String TAG) {
		return deleteFileWithExtensionList(pathDir, filenamePrefix, new String[]{ extension }, TAG);
	}

	/**
	 * Deletes, at every depth, the prefix-matching files that fit any listed extension.
	 */
	public static final int deleteFileWithExtensionList(String pathDir, String filenamePrefix, String[] extensionList_deleteThis, String TAG) {
		return deleteFilesByExtensionList(pathDir, filenamePrefix, extensionList_deleteThis, TAG, 1/*1 for matching extension*/);
	}
	
	
	

	/*
	 *    Deletes files whose name carries a "yyyyMMdd" stamp after the prefix, older than numDays
	 */
	public static final int deleteFile_Cached(int numDays, String pathDir, String filenamePrefix, String filenameExtension) {
		// Collects matching files at every depth, then reads the 8 characters after the first
		// occurrence of filenamePrefix in each name as yyyyMMdd. The same format is produced by
		// getNameFile_Cached. The cutoff is now minus numDays days, formatted by Time.toString.
		// The year is compared first; if the file's year is smaller it is deleted, otherwise the
		// month is compared, then the day, and the file goes as soon as one field is smaller than
		// the cutoff's. Deletion uses pathDir with the bare name. Names whose stamp is too short
		// or not numeric are logged and skipped.
		ArrayList<FileNameAndDir> listFiles = new ArrayList<UtilzFile.FileNameAndDir>(20);
		UtilzFile.getListFileWithOptions(listFiles, pathDir, filenamePrefix, filenameExtension, true, null, true);
		if (listFiles.size() <= 0)		return 0;												// Folder is Empty
			
		// Zero or a negative number of days is treated as 1; example: numDays 3 moves the cutoff
		// back 3 * 86400000 = 259200000 ms.
		int numDaysAgo = (numDays <= 0) ? 1 : numDays;
		Time   timeCurrent = new Time();
		long currentMillis = System.currentTimeMillis() - (numDaysAgo * 86400000L);
		timeCurrent.set(currentMillis);
		// Time.toString begins with the local date and time as yyyyMMddTHHmmss, so the first 15
		// characters carry the stamp whose first 8 digits are compared below.
		String timeCutOff = timeCurrent.toString().substring(0, 15);									// "yyyyMMddThhmmss"
		int limit = listFiles.size();
		Log.d("9422", "UtilzFile.deleteFile_Cached() dir=[" + pathDir + "], ext=[" + filenameExtension + "], prefix=[" + filenamePrefix + "], timeCutOff=[" + timeCutOff + "]....  (Starting...)");

		int countDeleted = 0;
		int pos_Stamp;
		String name;
		String temp;
		int numLimit;
		for (int i = 0;  i < limit;  i++) {
			name = listFiles.get(i).name;
			if (name == null)     continue;
			// A name without the prefix is left alone; the stamp is taken right after the first
			// place the prefix appears.
			pos_Stamp = name.indexOf(filenamePrefix);
			if (pos_Stamp < 0)     continue;

			temp = name.substring(pos_Stamp + filenamePrefix.length(), name.length());
			try {
				// The cutoff fields are re-parsed on each file; this is cheap, and it keeps each
				// field test inside the try that catches stamp parse errors.
				numLimit = Integer.parseInt(timeCutOff.substring(0, 4));
				if (Integer.parseInt(temp.substring(0, 4)) < numLimit  &&  deleteFile(pathDir, name)) {
					countDeleted++;
					continue;
				}
				numLimit = Integer.parseInt(timeCutOff.substring(4, 6));
				if (Integer.parseInt(temp.substring(4, 6)) < numLimit  &&  deleteFile(pathDir, name)) {
					countDeleted++;
					continue;
				}
				numLimit = Integer.parseInt(timeCutOff.substring(6, 8));
				if (Integer.parseInt(temp.substring(6, 8)) < numLimit  &&  deleteFile(pathDir, name)) {
					countDeleted++;
				}
			} catch (Exception e) {
				Log.d("9422", "UtilzFile.deleteFile_Cached() dir=[" + pathDir + "], ext=[" + filenameExtension + "], prefix=[" + filenamePrefix + "],........ [" + listFiles.get(i).name + "]....  ( ParseError-Skiped)");
			}
		}
		return countDeleted;
	}///////////////////////////////////////////////////////////////////////////////////////////////////////
	
	
	/**
	 * Below version 19 (per UtilzFile_R5x.isAtLeastVersion), it trusts isDirectory and canWrite.
	 * Otherwise it proves write access by creating a temporary file through createNewFile, which
	 * can use the UtilzFile_R5x route, and then deleting it; true means the creation worked.
	 */
	public static final boolean directoryCanWrite(String pathDirectory) {
		File file = new File(pathDirectory);

		final long time_Stamp = System.currentTimeMillis();

		if ( !UtilzFile_R5x.isAtLeastVersion(19)) {
			return file.isDirectory()  &&  file.canWrite();
				
		} else {
			// The two longs are added before ".temp" is appended, so the name is their numeric
			// sum; example: 1000 + 1000 gives "2000.temp".
			String nameFileTestTemp = System.currentTimeMillis() + time_Stamp + ".temp";
			boolean result = false;
			try {
				result = UtilzFile.createNewFile(pathDirectory, nameFileTestTemp);
				if (result == false) return false;
				
				new File(pathDirectory, nameFileTestTemp).delete();
				return result;
				
			} catch (Exception e) {
				result = false;
			}
			return result;
		}
	}
	
	
	/**
	 * A null or empty path goes to Utilz.throwIllegalStateException. An existing path yields true
	 * only when it is a directory. Otherwise mkdir runs, with the UtilzFile_R5x route as fallback.
	 * If both fail, the parent at the last "/" is created recursively and the directory is tried
	 * again. Example "/a/b/c" where only "/a" exists: c fails, the recursion creates "/a/b", and
	 * then c is created.
	 */
	public static final boolean directoryCreateIfNotExisted(String pathDir) {
		if (pathDir == null  ||  pathDir.length() == 0) {
			Utilz.throwIllegalStateException("file_DirectoryCreateIfNotExisted()......   Fail to create ==> [" + pathDir + "]"  +  "  (propably from recurived) " );
		}
		File    fileDir = new File(pathDir);
		boolean result  = true;
		if (fileDir.exists()) {
			result = fileDir.isDirectory();
			
		} else {
			result = fileDir.mkdir();
			if (result ==false   &&   UtilzFile_R5x.isAtLeastVersion(19)) {			// May have failed, try KitKat's api
				result = UtilzFile_R5x.mkDir_ForApi19_KitKat_AndUp(fileDir);
			}
				
			if (result ==false) {
				// The test is > 0, not >= 0, so the recursion stops at a path like "/a" whose only
				// slash is the root, instead of recursing on an empty string.
				int posLastPathSeparator = pathDir.lastIndexOf("/");
				if (posLastPathSeparator > 0) {
					result = directoryCreateIfNotExisted(pathDir.substring(0, posLastPathSeparator));	// do recursive here
					if (result) {
						fileDir = new File(pathDir);
						result  = fileDir.mkdir();
						if (result == false  &&  UtilzFile_R5x.isAtLeastVersion(19)) {
							result = UtilzFile_R5x.mkDir_ForApi19_KitKat_AndUp(fileDir);
						}
					}
				}
			}
		}
		return result;
	}// directoryCreateIfNotExisted
	
	
	/**
	 * Deletes pathDir only when it is an existing, empty directory; a null listing counts as
	 * empty. The UtilzFile_R5x route is tried when plain delete fails and isAtLeastVersion(19)
	 * holds; a missing path or a plain file gives false.
	 */
	public static final boolean directoryDelete_OnlyEmpty(String pathDir) {
		File    dir = new File(pathDir);
		if (dir.exists()) {
			if (dir.isDirectory() == false)				return false;
			String[] list = dir.list();
			if (list != null  &&  list.length != 0)		return false;
			
			boolean flagDeleted = dir.delete();
			if (flagDeleted == false  &&  UtilzFile_R5x.isAtLeastVersion(19) == true) {
				flagDeleted = UtilzFile_R5x.directoryDelete_OnlyEmpty_ForApi19_KitKat_AndUp(dir);
			}
			return flagDeleted;
		}// if[exist]
		return false;
	}// file_DirectoryDelete_OnlyEmpty
	
	
	
	/**
	 * Free bytes on the partition holding pathDir; File.getFreeSpace returns 0 when the path does
	 * not name a partition.
	 */
	public static final long directoryGetSpaceFree(String pathDir) {
		return new File(pathDir).getFreeSpace();
	}
	
	/**
	 * Bytes this process may actually use, which can be less than directoryGetSpaceFree.
	 */
	public static final long directoryGetSpaceFreeUseable(String pathDir) {
		return new File(pathDir).getUsableSpace();
	}
	
	public static final long directoryGetSpaceTotal(String pathDir) {
		return new File(pathDir).getTotalSpace();
	}


	/**
	 * Adds to listpathSubFolder every leaf directory under path, meaning a directory whose
	 * filtered listing is empty; directories with children are not added themselves. Example: /a
	 * with /a/b and /a/c/d adds "/a/b" and "/a/c/d". A custom filter replaces the directory test
	 * at every level, but only children that are directories are visited. A path that is not a
	 * directory adds nothing.
	 */
	public static final void directoryGetSubDirectory(String path, ArrayList<String>  listpathSubFolder, FilenameFilter fileFilter,  String TAGM) {
		File parent = new File(path);
		if ( !parent.isDirectory())		return;
		
		FilenameFilter dirFilter = (fileFilter!=null) ? fileFilter : new FilenameFilter() {
			@Override
			public final boolean accept(File dir, String filename) {
				return (new File(dir, filename).isDirectory());
			}
		};
		File[] listFolders = parent.listFiles(dirFilter);
		if (listFolders == null  ||  listFolders.length == 0) {
			// Reached for the starting path too, so a directory with no subdirectories adds
			// itself.
			listpathSubFolder.add(path);
			if (TAGM != null) {
				Log.d(TAGM, "Utilz.file_DirectoryGetSubDirectory(" + path + ")........................(No more sub)");
			}
			return;
		}
		
		for (File f : listFolders) {
			if (f.isDirectory()) {
				directoryGetSubDirectory(f.getAbsolutePath(), listpathSubFolder, dirFilter, TAGM);
			}
		}
	}// file_DirectoryGetSubDirectory
	
	
	/**
	 * Alias of directoryIsValid: true for an existing directory only.
	 */
	public static final boolean directoryIsExisted(String directory) {
		return directoryIsValid(directory);
	}
	
	
	
	/***
	 *   Test if the path lies inside the external SD card.
	 */
	public static final boolean directoryIsInExtSDCard(Context context, String pathTest) {
		// Plain string-prefix test against getPATH_SDCardExt. Below version 19 that method returns
		// the internal storage path when no card is found, so internal paths then count as being
		// on the card.
		String extPath = UtilzFile.getPATH_SDCardExt(context);
		if (extPath == null  ||  extPath.length() <= 0 ) 	return false;
		
		return   pathTest.indexOf(extPath) == 0;
	}/////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Uses the context held by UtilzFile_R5x, which setContext fills.
	 */
	public static final boolean directoryIsInExtSDCard(String pathTest) {
		return directoryIsInExtSDCard(UtilzFile_R5x.getContext(), pathTest);
	}

	
	
	/**
	 * True only for a non-null, non-empty path that exists and is a directory.
	 */
	public static final boolean directoryIsValid(String directory) {
		if (directory == null)       return false;
		if (directory.length() == 0) return false;
		
		File dir = new File(directory);
		if (dir.exists() == false)   return false;
		if (dir.isDirectory() == false) return false;
		return true;
	}

	
	
	/**
	 * Depth-first search below dirParent for a directory whose last path segment equals pathSearch
	 * exactly, case-sensitive; the absolute path of the hit is appended to listpathSearchFound.
	 * Folders whose path starts with an entry of exculdePathFolder are skipped with their whole
	 * subtree. Depth is the number of "/" in dirParent; example: "/storage/emulated/0" has 3, so
	 * with maxSearchingDeep 2 that level returns at once.
	 */
	public static final void directorySearchFor(String dirParent, String pathSearch,  ArrayList<String>  listpathSearchFound, FilenameFilter filenameFilter, int maxSearchingDeep, String[] exculdePathFolder, String TAG) {
		// Once one result is stored, every later recursive call returns here, which ends the
		// search; a caller must pass a list that is empty, since a list already holding one entry
		// stops the search at once.
		if (listpathSearchFound.size() == 1)		return;
		
		File parent = new File(dirParent);
		if ( !parent.isDirectory()) return;
		
		final String bar = "/";
		if (maxSearchingDeep < countSubstring(dirParent, bar))	 {
			Log.d(TAG, "Utilz.file_DirectorySearchFor(" + pathSearch + ") - Directory=[" + dirParent + "] Beyond MaxDeep.....................(return)");
			return;
		}
		
		if (exculdePathFolder != null  &&  exculdePathFolder.length > 0) {
			for (int i = 0;  i < exculdePathFolder.length;  i++) {
				// The exclusion is a string-prefix test, so an excluded "/mnt/asec" also excludes
				// any path that begins with those characters.
				if (dirParent.indexOf(exculdePathFolder[i]) == 0) {
					Log.d(TAG, "Utilz.file_DirectorySearchFor(" + pathSearch + ") - Directory=[" + dirParent + "] Excluder.....................(return)");
					return;
				}
			}
		}
		
		
		FilenameFilter dirFilter = (filenameFilter!=null) ? filenameFilter : new FilenameFilter() {
			@Override
			public final boolean accept(File dir, String filename) {
				return (new File(dir, filename).isDirectory());
			}
		};
		
		File[] listFolders = parent.listFiles(dirFilter);
		if (listFolders == null  ||  listFolders.length == 0) {
			if (TAG != null)	Log.d(TAG, "Utilz.file_DirectorySearchFor(" + pathSearch + ") - Directory=[" + dirParent + "] Empty.....................(return 0)");
			return;
		}
		
		for (File f : listFolders) {
			if (f.isDirectory()) {
				String pathSub = f.getAbsolutePath();
				int    posLast = pathSub.lastIndexOf("/") + 1;
				
				// Example: pathSub "/mnt/media/Maps" with pathSearch "Maps": the segment after the
				// last "/" is "Maps", it starts with pathSearch, and its length is 4, equal to
				// pathSearch's, so it is found; "Maps2" fails the length test.
				boolean isFound = (posLast < pathSub.length()   &&   pathSub.substring(posLast, pathSub.length()).indexOf(pathSearch) == 0  &&   (pathSub.length() - posLast) == pathSearch.length()) ? true : false;
				if (isFound) {
					if (TAG != null)	Log.d(TAG, "Utilz.file_DirectorySearchFor(" + pathSearch + ") - Directory=[" + dirParent + "] .(Found)");
					listpathSearchFound.add(pathSub);
					return;
		        } else {
		        	if (TAG != null)	Log.d(TAG, "Utilz.file_DirectorySearchFor(" + pathSearch + ") - Directory=[" + dirParent + "] .(NotFound)");

					directorySearchFor(pathSub, pathSearch,  listpathSearchFound, dirFilter, maxSearchingDeep, exculdePathFolder, TAG);
		        }
			}
		}
		
	}// file_DirectorySearchFor



	/**
	 * Writes the encrypted file next to the source by passing a null destination directory.
	 */
	public static void encrypt(String pass, String directory, String nameFileWhat, String nameFileDest)
																																							 throws IOException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
		encrypt(pass, directory, nameFileWhat, null, nameFileDest);
	}

	/**
	 * Encrypts directorySrc/nameFileWhat into the destination, which is the source directory when
	 * directoryDest is null or empty, using the key rule of decrypt. Two passwords sharing their
	 * first 16 characters therefore produce the same key. Output opens through getOutputStream,
	 * and exceptions propagate.
	 */
	@SuppressWarnings("resource")
	public static void encrypt(String pass, String directorySrc, String nameFileWhat, String directoryDest, String nameFileDest)
																																							 throws IOException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
		File inputFile = new File(directorySrc, nameFileWhat);
		InputStream inputStream = new FileInputStream(inputFile);

		String checkDestDir = (directoryDest==null || directoryDest.length() == 0) ? directorySrc : directoryDest;
		File outputFile = new File(checkDestDir, nameFileDest);
		OutputStream outputStream = getOutputStream(outputFile, false);
		
		// At most 16 characters, in the default charset; Cipher.init throws InvalidKeyException
		// unless the resulting byte count is a valid AES key length.
		String sec         = (pass.length() > 16) ? pass.substring(0, 16) : pass;
		SecretKeySpec key = new SecretKeySpec(sec.getBytes(), "AES");
		
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		CipherOutputStream cipherOutputStream = new CipherOutputStream(outputStream, cipher);
		
		byte input[] = new byte[8]; 
		int bytesRead; 
		while ((bytesRead = inputStream.read(input)) != -1) {
			cipherOutputStream.write(input, 0, bytesRead);
		}
		cipherOutputStream.flush();
		// Closing the CipherOutputStream runs the cipher's final step, which writes the last
		// padded block; skipping it would leave the output too short to decrypt.
		cipherOutputStream.close();
		inputStream.close();
	}

	
	
	/*
	 *      ------------------------------------------------------------------------------------------------------------------------------------------
	 *      KeyWord:  Search, Find, Exist
	 */
	
	// Returns true when the directory or the file had to be created
	public static final boolean existsCreate(String pathDir, String filename) {
		// flagCreate is set whenever directory creation was attempted, whatever its outcome. The
		// file is then created empty through getOutputStream. If opening fails, including a null
		// stream, the exception is printed and the result reflects only the directory step.
		boolean flagCreate = false;
		File dir = new File(pathDir);
		if (dir.exists() == false) {
			UtilzFile.directoryCreateIfNotExisted(pathDir);
			flagCreate = true;
		}
		File file = new File(pathDir, filename);
		if (file.exists() == false)	{
			try {
				Log.d("9420", "Utilz.file_ExistsCreate()   directory=[" + pathDir + "], file=[" + filename + "]...............(Create New File - 1)"); 
				OutputStream out = getOutputStream(file, false);
				out.flush();
				out.close();
				flagCreate = true;
				Log.d("9420", "Utilz.file_ExistsCreate()   directory=[" + pathDir + "], file=[" + filename + "]...............(Create New File - 2)"); 

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return flagCreate;
	}

	
	
	/**
	 * Writes the gzip output into the source directory.
	 */
	public static final void gZip(String directory, String nameFileWhat, String nameFileDest) {
		gZip(directory, nameFileWhat, null, nameFileDest);
	}

	/**
	 * Gzip-compresses directorySrc/nameFileWhat into directoryDest/nameFileDest, or into the
	 * source directory when directoryDest is null or empty. Output goes through getOutputStream.
	 * An IOException is printed and logged but not rethrown, so the caller cannot tell success
	 * from failure, and a partial output file may remain.
	 */
	@SuppressWarnings("resource")
	public static final void gZip(String directorySrc, String nameFileWhat, String  directoryDest, String nameFileDest) {
		byte[] buffer = new byte[1024];
		 
		try {
			String realDirectoryDest = (directoryDest != null  &&  directoryDest.length() != 0) ? directoryDest : directorySrc;
			OutputStream outputStream = getOutputStream(new File(realDirectoryDest, nameFileDest), false);
			GZIPOutputStream gzos = new GZIPOutputStream(outputStream);
                        
			File fileInput = new File(directorySrc, nameFileWhat);
			FileInputStream in = new FileInputStream(fileInput);
                        
			int len;
			while ((len = in.read(buffer)) > 0) {
				gzos.write(buffer, 0, len);
			}
                        
			in.close();
			// finish writes the gzip trailer with its CRC and length; close then releases the
			// underlying stream.
			gzos.finish();
			gzos.close();
                        
		} catch(IOException e) {
			e.printStackTrace();
			Log.d("9420", "UtilzFile.gZip()  Input=[" + directorySrc + "/" + nameFileWhat + "], Output=[" + directorySrc + "/" + nameFileDest + "]....  EXCEPTION [" + e.getMessage() + "]" );
		}
	}
	
	
	
	
	/**
	 * Last-modified time in milliseconds, or 0 when the file does not exist.
	 */
	public static final long getDateModifiedLast(String pathDir, String nameFile) {
		File file = new File(pathDir, nameFile);
		if (file.exists()) {
			return file.lastModified();
		}
		return 0; 
	}

	/**
	 * Uses File.getParent; a File with no parent, such as new File("a.txt"), gives "/".
	 */
	public final static String getDirectory(File src) {
		String pathDir = src.getParent();
		return (pathDir==null) ? "/" : pathDir;
	}

	/**
	 * Text before the last "/"; example "/sd/maps/a.db" gives "/sd/maps". "/a.db" gives "" because
	 * a slash at index 0 fails the > 0 test, and a name without any slash also gives "".
	 */
	public final static String getDirectory(String path) {
		String pathDir = "";
		if (path == null)	return pathDir;
		if (path.length() == 0)	return pathDir;

		int pos = path.lastIndexOf("/");
		if (pos > 0) {
			pathDir = path.substring(0, pos);
		}
		return pathDir;
	}
	
	
	
	
	/**
	 * Absolute path of the app's private cache directory itself.
	 */
	public final static String getDirectory_Cached(Context context) {
		return context.getCacheDir().getAbsolutePath();
	}
	
	/**
	 * Absolute path of the app's private files directory.
	 */
	public final static String getDirectory_DirInstall(Context context) {
		return context.getFilesDir().getAbsolutePath();
	}
	
	
	

	/**
	 * Counts every file under the cache directory at any depth. The second argument is used as the
	 * log tag both for getFileCount_List and for the total line, and a null one turns that logging
	 * off.
	 */
	public static final int getFileCached_List(Context context, String filename) {
		int result = getFileCount_List(context.getCacheDir(), "", filename);
		if (filename != null) {
			Log.d(filename, "MapUtilz-getFileCached_List - Total=[" + result + "]");
		}
		return result;
	}
	/**
	 * A path that does not exist counts 0 without reaching the File overload.
	 */
	public static final int getFileCount_List(String pathDir, String ext, String TAG) {
		File file = new File(pathDir);
		if (file.exists()) {
			return getFileCount_List(file, ext, TAG);
		}
		return 0;
	}
	

	/**
	 * Returns a descriptor for writing, or null for a directory or on any exception, which is
	 * logged. A directly writable file opens with FileOutputStream. Otherwise only Android 5 or
	 * KitKat, as reported by UtilzFile_R5x, can go through its descriptor route, and other
	 * versions get null.
	 */
	public static final FileDescriptor getFileDescriptor_ForWrite(Context context, File theStorage,  String mode) {
		if (theStorage.isDirectory()) return null;
		
		try  {
			FileDescriptor fileDescriptor;
			if (isWritable(theStorage)) {
				// Only mode "w", ignoring case, truncates; any other mode appends. For example "W"
				// truncates and "wa" appends.
				final boolean append = ("w" .compareToIgnoreCase(mode) != 0);
				fileDescriptor = new FileOutputStream(theStorage, append).getFD();
				
			} else {
				if ( !UtilzFile_R5x.isAndroid5() && ! UtilzFile_R5x.isKitkat())		return null;

				fileDescriptor = UtilzFile_R5x.getFileDescriptor_ForWrite_ForApi19_KitKat_AndUp(context, theStorage, mode);
			}
			return fileDescriptor;
			
		} catch (Exception e) {
			Log.e("9420", "Error when copying file from " + theStorage.getAbsolutePath(), e);
		}
		return null;
	}// getFileDescriptor_ForWrite
	/**
	 * A null or empty directory or name returns null before any File is built.
	 */
	public static final FileDescriptor getFileDescriptor_ForWrite(Context context, String directory, String nameFileSrc, String mode) {
		if (directory == null      ||  directory.length() == 0
		||  nameFileSrc == null 	  ||	nameFileSrc.length() == 0) 		return null;
	
		return getFileDescriptor_ForWrite(context, new File(directory, nameFileSrc), mode);
	}


	/**
	 * Plain FileOutputStream with no UtilzFile_R5x fallback; a location that cannot be opened
	 * throws FileNotFoundException.
	 */
	public final static FileOutputStream	getFileOutputStream(String pathSrc, String nameFileSrc, boolean isAppend) throws FileNotFoundException {
		File fileSrc = new File(pathSrc, nameFileSrc);
		return new FileOutputStream(fileSrc, isAppend);
	}////////////////////////////////////////////////////////////////////////////////////

	/**
	 * File.length: bytes of the file, or 0 when it does not exist.
	 */
	public static final long getFileSize(String pathSrc, String nameFileSrc) {
		File fileSrc = new File(pathSrc, nameFileSrc);
		return fileSrc.length();
	}////////////////////////////////////////////////////////////////////////////////////
	
	
	/**
	 * Creates a uniquely named empty file in the cache directory. File.createTempFile rejects
	 * prefixes shorter than three characters, so those and null are replaced by "prefix_". A null
	 * suffix makes createTempFile use ".tmp", and an IOException goes to
	 * Utilz.throwIllegalStateException.
	 */
	public static final File getFileTemp(Context context, String prefixFilename, String nameSuffix) {
		if (prefixFilename == null  ||  prefixFilename.length() < 3) {
			prefixFilename = "prefix_";
		}
		File dir = context.getCacheDir();
		try {
			return File.createTempFile(prefixFilename, nameSuffix, dir);
			
		} catch (IOException e) {
			e.printStackTrace();
			Utilz.throwIllegalStateException(e.getMessage());
		}
		return null;
	}
	
	
	
	
	
	// getxxxFile ==========================================================================================
	/**
	 * Lists matching files, then keeps only those whose name (without extension) starts with
	 * extensionFiltered_OutOrIn when files_Contain_Excluded is true, or does not when it is false.
	 * @return number of entries kept
	 */
	public static final int getListFileWithOptions(ArrayList<FileNameAndDir> listFiles,  String pathDir, String filenamePrefix, String extensionFiltered_OutOrIn, String extension, boolean isIncludeFolderSub, String TAGM, boolean files_Contain_Excluded) {
		// First appends every file matching the prefix and extension, with isMatchExtension forced
		// true. listFiles is not cleared, so entries already present also go through the filter
		// below. The test compares the name without its extension against
		// extensionFiltered_OutOrIn as a case-sensitive starts-with. Example with filter "tmp" and
		// files_Contain_Excluded false: "tmp_1.log" (name "tmp_1") is removed and "a.log" is kept.
		getListFileWithOptions(listFiles, pathDir, filenamePrefix, extension, isIncludeFolderSub, TAGM, true);
		if (listFiles.size() == 0)    return 0;
			
		int countFilesExludeds = 0;
		FileNameAndDir fileCurrent = null;
		String filename;
		// Walks backward so each remove(i) shifts only entries already visited; null entries are
		// dropped on the way.
		for (int i = listFiles.size() - 1;  i >= 0;  i--) {
			fileCurrent = listFiles.get(i);
			if (fileCurrent == null)		{
				listFiles.remove(i);
				continue;
			}

			filename = fileCurrent.getNameWithNoExtension();
			if ((filename.indexOf(extensionFiltered_OutOrIn) == 0) ?  (files_Contain_Excluded==false) : files_Contain_Excluded) {
				listFiles.remove(i);
				continue;
			}
			countFilesExludeds++;
		}
		return countFilesExludeds;
	}/////////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Appends a FileNameAndDir for each file passing the prefix and extension tests when
	 * isMatchExtension is true, or for each prefix-matching file failing the extension test when
	 * it is false. Subfolders are entered only when isIncludeFolderSub is set. Extension rules
	 * match the delete engines: null accepts everything, "" accepts only dotless names, and any
	 * other value must be a suffix of a longer name. The return value counts entries added by this
	 * call and its nested calls, and listFiles is never cleared.
	 */
	public static final int getListFileWithOptions(ArrayList<FileNameAndDir> listFiles,  String pathDir, String filenamePrefix, String extension, boolean isIncludeFolderSub, String TAGM, boolean isMatchExtension) {
		if (pathDir == null || pathDir.length() == 0) {
			return 0;
		}
		if (filenamePrefix != null  &&  filenamePrefix.length() == 0) {
			filenamePrefix = null;
		}

		
		if (TAGM != null) Log.d(TAGM, "UtilzFile.getListFileWithOptions dir=[" + pathDir + "], ext=[" + extension + "]......... (ENTER)");
		
		File dir = new File(pathDir);
		if (!dir.exists()  ) {
			Log.d((TAGM == null) ? "9422" : TAGM, "UtilzFile.getListFileWithOptions() - Directory=[" + pathDir + "] Not Existed.....................(return 0)");
			return 0;
		}
		
		if (extension != null  &&   extension.length() > 0  &&  extension.charAt(0) != '.') {
			Log.d((TAGM == null) ? "9422" : TAGM, "UtilzFile.getListFileWithOptions() - extensionWithDot=[" + extension + "] Extension has no dot.....................(Adding DOT in front)");
			extension = "." + extension;
		}
		
		// The early listing is only an emptiness check; the loop below lists the directory again.
		final File[] files = dir.listFiles();
		if (files == null  ||  files.length == 0) {
			Log.d((TAGM == null) ? "9422" : TAGM, "UtilzFile.getListFileWithOptions() - Directory=[" + pathDir + "] Empty.....................(return 0)");
			return 0;
		}
		
		// Files Matching ALL options ==============================================================
		final int     len_Ext  = (extension == null) ? 0 : extension.length();
		final ComparerStringConfigurable comparer_PrefixFilename = (filenamePrefix==null) ? null : ComparerStringConfigurableX.newComparerString(filenamePrefix.length(), true);
		final ComparerStringConfigurable comparer_Extenstion     = ComparerStringConfigurableX.newComparerString(0, true);
		// A path naming a plain file passes the exists check but returns 0 here.
		if ( !dir.isDirectory())		return 0;
		
		File fileRef;
		int i_filesCount;
		int count = 0;
		try {
			File[] filesSub = dir.listFiles();
			int i_filesSubLen = filesSub.length;
			for (int i = 0;  i < i_filesSubLen;  i++) {
				fileRef = filesSub[i];
				if (fileRef.isDirectory()) {
					if (isIncludeFolderSub) {
						i_filesCount = getListFileWithOptions(listFiles, fileRef.getAbsolutePath(), filenamePrefix, extension, isIncludeFolderSub,  TAGM,  isMatchExtension);
						count += i_filesCount;
					}
					
				} else { 
					final String nameEntry = fileRef.getName();
					// A prefix mismatch leaves the loop before the mode check, so such files are
					// excluded whatever isMatchExtension says.
					boolean flagMatchedOption = true;
					
					// Matches Clauses ------------------------------------------------------------------------------------
					if (   comparer_PrefixFilename != null
						&&  comparer_PrefixFilename.compareTo(filenamePrefix, nameEntry) != 0) {
						flagMatchedOption = false;
						continue;
					}
					// Example with ".txt": "a.txt" passes, ".txt" alone (not longer than 4) fails,
					// and with "" only a name like "README" passes.
					if (flagMatchedOption   &&   extension != null) {						// Matches Filename Extension
						int len_NameEntry = nameEntry.length();
						if (len_NameEntry == 0) {
							flagMatchedOption = false;}
						else {
							if (len_Ext == 0) {
								if (nameEntry.indexOf('.') < 0) {				// Including files without extension
									flagMatchedOption = true;
								} else {
									flagMatchedOption = false;
								}
							}
							else {
								if (   len_NameEntry <= len_Ext
									||   comparer_Extenstion.compareTo(nameEntry.substring(len_NameEntry - len_Ext, len_NameEntry), extension) != 0) {
									flagMatchedOption = false;
								}
							}
						}
					}
					// ------------------------------------------------------------------------------------------------------
					
					// Matched ALL options >>>>
					if (flagMatchedOption  &&   isMatchExtension==false) {
						// isMatchExtension false inverts the extension test: matching files are
						// skipped and the rest are added.
						continue;
					} else if ( (flagMatchedOption==false)  &&  isMatchExtension) {
						continue;
					}
					
					if (TAGM != null)  Log.d(TAGM, "UtilzFile.getListFileWithOptions() count=[" + count + "],  [" + pathDir + "/" + fileRef.getName() + "]   (path is [" + pathDir + "])...........  (Add to list)");
					// The directory part is the listed File's parent, which keeps the same form as
					// the pathDir string passed in, not a canonical one.
					listFiles.add(new FileNameAndDir(getDirectory(fileRef), fileRef.getName()));
					count++;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.d((TAGM == null) ? "9422" : TAGM, String.format("UtilzFile-getListFileWithOptions - Failed to clean the cache, error %s", e.getMessage()));
		}
		return count;
	}////////////////////////////////////////////////////////////////////////////////////
	
	public static final String getName(File fileWhat) {
		return fileWhat.getName();
	}

	
	/**
	 * Cuts at the first dot: "a.tar.gz" gives "a" and ".nomedia" gives "". Any leading path is not
	 * removed first, so a dot in a directory name cuts there, as "/x.y/a.txt" gives "/x".
	 */
	public final static String getNameFileNoExtension(String nameFileFullOrWithNoPath) {
		String nameFile = "";
		if (nameFileFullOrWithNoPath == null)		return nameFile;
		if (nameFileFullOrWithNoPath.length() == 0)	return nameFile;
		
		int pos = nameFileFullOrWithNoPath.indexOf(".");
		if (pos < 0)	return nameFileFullOrWithNoPath;
		if (pos >= 0)	nameFile = nameFileFullOrWithNoPath.substring(0, pos);
		return nameFile;
	}
	
	/**
	 * Text after the last "/": "/sd/a.txt" gives "a.txt", while a string containing no "/" gives
	 * "".
	 */
	public final static String getNameFileWithExtension(String nameFileFullOnly) {
		String nameFile = "";
		if (nameFileFullOnly == null)		return nameFile;
		if (nameFileFullOnly.length() == 0)	return nameFile;

		int pos = nameFileFullOnly.lastIndexOf("/");
		if (pos >= 0) {
			nameFile = nameFileFullOnly.substring(pos + 1, nameFileFullOnly.length());
		}
		return nameFile;
	}
	
	/**
	 * Builds header + stamp + footer, where the stamp is the first 15 characters of Time.toString
	 * at a chosen moment. It returns the first name not present in pathDir. Up to 41 candidates
	 * are tried, from now back to 280 seconds earlier in 7-second steps, so a new name never
	 * carries a later stamp than the present. When all are taken it returns the current stamp with
	 * "_exception" before the footer. The yyyyMMdd start of the stamp is what deleteFile_Cached
	 * parses after the prefix.
	 */
	public static final String getNameFile_Cached(String pathDir, String date_HeaderFilename, String dateReverse_FooterFilename) {
		Time   timeCurrent = new Time();
		long   currentMillis = System.currentTimeMillis();
		int    numTry = 40;
		do {
			timeCurrent.set(currentMillis);
			String stamp = timeCurrent.toString().substring(0, 15);		// "yyyyMMddThhmmss"
			String filenameCheck = date_HeaderFilename + stamp + dateReverse_FooterFilename;
			if (UtilzFile.isFileExisted(pathDir, filenameCheck) == false) {
				return filenameCheck;
			}
			// Stepping back 7 seconds changes the seconds field of the stamp, so each try yields a
			// different name.
			currentMillis -= 7 * 1000;
		} while (--numTry >= 0);
		

		timeCurrent.setToNow();
		// This fallback name is not checked for existence.
		return date_HeaderFilename + timeCurrent.toString().substring(0, 15) + "_exception" + dateReverse_FooterFilename;			// "yyyyMMddThhmmss"
	}
	
	
	
	
	
	/**
	 * Every write helper in this class opens its output here. A directory returns null, which
	 * callers must check. A file that isWritable accepts gets a plain FileOutputStream. Otherwise
	 * the stream comes from UtilzFile_R5x using the context it holds, which setContext fills.
	 */
	public static final OutputStream			getOutputStream(File fileDestination, boolean isAppend) throws FileNotFoundException {
		if (fileDestination.isDirectory()) return null;
		
		if (isWritable(fileDestination)) {
			return new FileOutputStream(fileDestination, isAppend);
			
		} else {
			final Context context = UtilzFile_R5x.getContext();
			return UtilzFile_R5x.getFileOutputStream_ForApi19_KitKat_AndUp(context, fileDestination, isAppend);
		}
	}/////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Builds the File from directory and name and applies the same rules.
	 */
	public final static OutputStream			getOutputStream(String pathDestination, String nameFileDestination, boolean isAppend) throws FileNotFoundException {
		return getOutputStream(new File(pathDestination, nameFileDestination), isAppend);
	}/////////////////////////////////////////////////////////////////////////////////////

	// getXxxxPath ==========================================================================================
	public final static String getPATH_Cached(Context context) {
		// Returns the parent of the cache directory, one level above what getDirectory_Cached
		// returns.
		return getDirectory(context.getCacheDir());
	}
	
	public final static String getPATH_DirInstall(Context contextApp) {
		// Same value as getDirectory_DirInstall.
		return contextApp.getFilesDir().getAbsolutePath();
	}

	
	
	public static final String getPATH_SDCardExt() {
		// Uses the context held by UtilzFile_R5x.
		return getPATH_SDCardExt(UtilzFile_R5x.getContext());
	}
	public static final String getPATH_SDCardExt(Context context) {
		// When UtilzFile_R5x.isAtLeastVersion(19) holds, the first path from the UtilzFile_R5x
		// card list is returned, or null when the list is empty. On older versions StorageUtils
		// scans the filesystem, and when it finds nothing the primary external storage path is
		// returned, so that branch does not yield null but may name non-removable storage.
		if (UtilzFile_R5x.isAtLeastVersion(19)) {
			String[] list= UtilzFile_R5x.getExtSdCardPaths_ForApi19_KitKat_AndUp(UtilzFile_R5x.getContext());
			return (list != null  &&  list.length > 0) ? list[0] : null;
			
		} else {
			final String pathExt = StorageUtils.findExternalSdPath();
			if (pathExt == null) {
				Log.d("9423", "file_GetPATH_SDCardExtX.  - NotFound (returning internal).  Output=[" + UtilzFile.getPATH_SDCardInt() + "]777777777777777777777777777777777777777777777");
				return UtilzFile.getPATH_SDCardInt();
			}
			return pathExt;
		}
	}

	public final static String getPATH_SDCardExt_Writable_SupportKitKat() {
		return getPATH_SDCardExt_Writable_SupportKitKat(UtilzFile_R5x.getContext());
	}
	public final static String getPATH_SDCardExt_Writable_SupportKitKat(Context context) {
		// getExternalFilesDirs lists one app-specific directory per storage volume, with entry 0
		// on the primary volume. Entry 1, the first secondary volume, is returned; a single entry
		// means no second volume, so null.
		if (UtilzFile_R5x.isAtLeastVersion(19)) {
			File[] listEnt = ContextCompat.getExternalFilesDirs(context, null);
			return (listEnt.length != 1) ? listEnt[1].getAbsolutePath() : null;
			
		} else {
			return StorageUtils.findExternalSdPath();
		}
	}


	// file_getPATHxxxx
	public final static String getPATH_SDCardInt() {
		// Primary external storage root, or "" when the path is null.
		final String pathPrimary = Environment.getExternalStorageDirectory().getAbsolutePath();
		return (pathPrimary == null) ? "" : pathPrimary;
	}
	
	/**
	 * outLink: block size, total, available, used (bytes); outLinkF: total, available, used (GB)
	 */
	public static void getSDCardInfo(String sdcard_path, long[] outLink, float[] outLinkF) {
		// Fills the out arrays only as far as their lengths allow. outLink receives block size,
		// total, available and used bytes; outLinkF receives total, available and used in units of
		// 2^30 bytes. Example: 4096-byte blocks and 1,000,000 blocks give 4,096,000,000 bytes
		// total, about 3.81. Nothing is written when the path is not an existing directory.
		File fileRef = new File(sdcard_path);
		if ( !(fileRef.exists()  &&  fileRef.isDirectory()))		return;
		
		// A null array becomes an empty one, so every length test below fails and nothing is
		// written for it.
		outLink  = (outLink==null)  ? new long[0]  : outLink;
		outLinkF = (outLinkF==null) ? new float[0] : outLinkF;
		final int Limit_OutLink  = outLink.length;
		final int Limit_OutLinkF = outLinkF.length;
		StatFs stat = new StatFs(sdcard_path);
		long   block_Size    = stat.getBlockSize();
		if (Limit_OutLink > 0)		outLink[0]  = block_Size;
		
		// block_Size is a long, so the product with the int block count is computed in long and
		// does not overflow for large cards.
		long   value_Total = stat.getBlockCount() * block_Size;
		if (Limit_OutLink  > 1)		outLink[1]  = value_Total;
		if (Limit_OutLinkF > 0)		outLinkF[0] = (float) (value_Total / 1073741824.0);

		long   value_Available = block_Size * stat.getAvailableBlocks();
		if (Limit_OutLink  > 2)		outLink[2]  = value_Available;
		if (Limit_OutLinkF > 1)		outLinkF[1] = (float) (value_Available / 1073741824.0);

		// used space
		long   value_Used = value_Total - value_Available;
		if (Limit_OutLink  > 3)		outLink[3]  = value_Used;
		if (Limit_OutLinkF > 2)		outLinkF[2] = (float) (value_Used / 1073741824.0);
	}



	/**
	 * Return size of APK installed in the device
	 * @param contextApp
	 * @return file size in bytes
	 */
	public final static long getSizeFileInByte_APKInstalled(Context contextApp) {
		// Size in bytes of the installed APK file at publicSourceDir, or -1 when the package
		// lookup fails.
		PackageManager packageManager = contextApp.getPackageManager();
		try {
			ApplicationInfo appInfo = packageManager.getApplicationInfo(contextApp.getPackageName(), 0);
			return (new File(appInfo.publicSourceDir)).length();
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return -1;
		}
	}



	/**
	 * Request code used both by startActivityForResult_XSDCardRoot_Lollipop and by
	 * onActivityResult_ProcessingXSDCardRoot_Lollipop; because both read it from here they stay
	 * matched, but it must not collide with other request codes of the hosting activity.
	 */
	public final static int getXSDCard_CodeRequest() {
		return 2076;
	}




	/**
	 * With UtilzFile_R5x.isAtLeastVersion(19) this is true when the UtilzFile_R5x card list is
	 * non-empty; on older versions it is true when StorageUtils finds a path.
	 */
	public static final boolean hasSDCardExt(Context contextAppLevel) {
		if (UtilzFile_R5x.isAtLeastVersion(19)) {
			String[] list= UtilzFile_R5x.getExtSdCardPaths_ForApi19_KitKat_AndUp(contextAppLevel);
			return ( ! (list == null  ||  list.length <= 0));
			
		} else {
			return StorageUtils.findExternalSdPath() != null;
		}
	}


	
	/*
	 * -- Storage Access Framework | XXXPermission ---------------------------------------------------------------------------------
	 * -- TreeUri_Lollipop
	 */
	public static boolean hasXSDCardPermissionUri(Context context) {
		// list all uri's with read and write access
		List<UriPermission> permList = context.getContentResolver().getPersistedUriPermissions();
		
		// Scans this app's persisted URI grants for one that UtilzFile_R5x recognises as the
		// removable card's root tree, stopping at the first. A found URI is written to shared
		// preferences under "uri_extsdcard_root", and the return is true. No grant, or none for
		// the card root, returns false and leaves the stored preference as it was.
		Uri uriFound = null;
		if (permList != null  &&  permList.size() != 0) {
			Uri uri;
			for (int i = 0, k = permList.size();  i < k;  i++) {
				UriPermission p = permList.get(i);
				if (p == null) 		continue;
				
				uri = p.getUri();
				UtilzFile_R5x.getFullPathFromTreeUri(UtilzFile_R5x.getContext(), uri);
				
				if (UtilzFile_R5x.isTreeUrl_XSDCardRoot_Lollopop(context, uri)) {
					uriFound = uri;
					break;
				}
			}// for
		}
		
		if (uriFound != null) {
			Uri uriPathBefore = UtilzFile_R5x.getSharedPreferenceUri(context, "uri_extsdcard_root");
			// The preference is rewritten only when it is missing or differs, which avoids a write
			// on every check.
			if (uriPathBefore == null  ||  uriFound.compareTo(uriPathBefore) != 0) {
				UtilzFile_R5x.setSharedPreferenceUri(context, "uri_extsdcard_root", uriFound);
	    	}
			
		} else
			return false;
		return true;
    }/////////////////////////////////////////////////////////////////////////////////////


	public static final boolean isFileExisted(String pathDir, String nameFile) {
		if (nameFile == null  ||  nameFile.length() == 0)		return false;
		if (pathDir == null  ||  pathDir.length() == 0)		return false;
		if ( !new File(pathDir).isDirectory())					return false;
		
		// exists is also true for a directory of that name, so this does not prove a regular file.
		return new File(pathDir, nameFile).exists();
	}

	/**
	 * Delegates the writability decision that getOutputStream and getFileDescriptor_ForWrite
	 * branch on to UtilzFile_R5x.
	 */
	public static boolean isWritable(File file) {
		return UtilzFile_R5x.isWritable(file);
	}

	
	/**
	 * Returns the count of entries moved; the list itself is not changed.
	 */
	public static final int moveTo(ArrayList<FileNameAndDir> listFiles, String dirDestination, boolean modeOverride) {
		return FileNameAndDir.zUtils_MoveTo(listFiles, dirDestination, modeOverride);
	}

	/**
	 * Same as the list form, working on the array directly.
	 */
	public static final int moveTo(FileNameAndDir[] listFiles, String dirDestination, boolean modeOverride) {
		return FileNameAndDir.zUtils_MoveTo(listFiles, dirDestination, modeOverride);
	}

	/**
	 * @return null on success, otherwise the reason of failure
	 */
	public static final String moveTo(String pathFileWhat, String nameFileWhat, String pathDir, String newname, boolean modeOverride) {
		// Moves pathFileWhat/nameFileWhat to pathDir/newname and returns null on success, or a
		// message. The source must be a regular file. With modeOverride off, an existing regular
		// file at the destination is a refusal. The move itself is moveFileInternal: rename first,
		// then copy and delete.
		File source = new File(pathFileWhat, nameFileWhat);
		if (source.isFile() == false) {
			return "Operation fail: file_RenameTo()...  Source file not existed";
		}

		File dest = new File(pathDir, newname);
		if (modeOverride == false  &&  dest.isFile()) {
			return "Operation fail: file_RenameTo()...  Destination file existed but modeOverride is off";
		}
		
		// Clears the destination first; File.renameTo is not required to replace an existing file,
		// so leaving it could make the rename fail.
		deleteFile(dest, null);
		if ( !moveFileInternal(source, dest)) {
			return "Operation fail: moveFile_Internal()... no reason given";
		}
		return null;
	}

	/**
	 * Same as FileNameAndDir.newInstance.
	 */
	public static final FileNameAndDir newInstance_FileNameAndDir(String dir, String name) {
		return new FileNameAndDir(dir, name);
	}

	public static final ArrayList<FileNameAndDir> newList_Empty(int listCount) {
		return new ArrayList<FileNameAndDir>(listCount);
	}/////////////////////////////////////////////////////////////////////////////////////

	/**
	 * @return -1 if not the request of getXSDCard_CodeRequest(), 1 when the permission was taken, 0 otherwise
	 */
	@SuppressLint("NewApi")
	public static int onActivityResult_ProcessingXSDCardRoot_Lollipop(Context context, int requestCode, int resultCode, Intent data) {
		// The context is stored first so that UtilzFile_R5x calls here and later fallbacks have
		// it. The result is -1 when the request code is not ours, so the caller can pass the event
		// on. It is 0 for a cancel, a missing URI, or a tree that is not the card root. It is 1
		// once the grant is persisted and the URI is saved under "uri_extsdcard_root", where
		// hasXSDCardPermissionUri finds it.
		if (context != null) {
			setContext(context);
		}
		if (requestCode != getXSDCard_CodeRequest())		return -1;
		if (resultCode != Activity.RESULT_OK)				return 0;
		
		Uri uriTree = data.getData();
		if (uriTree == null)		return 0;
		if ( !UtilzFile_R5x.isTreeUrl_XSDCardRoot_Lollopop(context, uriTree))		return 0;
		
		// Only the read and write bits that the result intent actually carries are kept, since
		// takePersistableUriPermission accepts just the grants that were given.
		int modeFlags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		context.getContentResolver().takePersistableUriPermission(uriTree, modeFlags);
		UtilzFile_R5x.setSharedPreferenceUri(context, "uri_extsdcard_root", uriTree);
		return 1;
	}
	
	
	
	/**
	 * Same walk and matching as getListFileWithOptions, but each chosen File is handed to
	 * processor instead of being collected. The count covers only files for which processThisFile
	 * returned true. An exception thrown by the processor ends the loop for that directory and is
	 * logged, and the count so far is returned.
	 */
	public static final int 	  processFileWithOptions(final FileNameAndDir.FileProcessor processor,   String pathDir, String filenamePrefix, String extension, boolean isIncludeFolderSub, String TAGM, boolean isMatchExtension, FileNameAndDir.TokenCancelable tokenCancelToAbort) {
		if (pathDir == null || pathDir.length() == 0) {
			return 0;
		}
		if (filenamePrefix != null  &&  filenamePrefix.length() == 0) {
			filenamePrefix = null;
		}

		
		if (TAGM != null) Log.d(TAGM, "UtilzFile.getListFileWithOptions dir=[" + pathDir + "], ext=[" + extension + "]......... (ENTER)");
		
		File dir = new File(pathDir);
		if (!dir.exists()  ) {
			Log.d((TAGM == null) ? "9422" : TAGM, "UtilzFile.getListFileWithOptions() - Directory=[" + pathDir + "] Not Existed.....................(return 0)");
			return 0;
		}
		
		if (extension != null  &&   extension.length() > 0  &&  extension.charAt(0) != '.') {
			Log.d((TAGM == null) ? "9422" : TAGM, "UtilzFile.getListFileWithOptions() - extensionWithDot=[" + extension + "] Extension has no dot.....................(Adding DOT in front)");
			extension = "." + extension;
		}
		
		final File[] files = dir.listFiles();
		if (files == null  ||  files.length == 0) {
			Log.d((TAGM == null) ? "9422" : TAGM, "UtilzFile.getListFileWithOptions() - Directory=[" + pathDir + "] Empty.....................(return 0)");
			return 0;
		}
		
		// Files Matching ALL options ==============================================================
		final int     len_Ext  = (extension == null) ? 0 : extension.length();
		final ComparerStringConfigurable comparer_PrefixFilename = (filenamePrefix==null) ? null : ComparerStringConfigurableX.newComparerString(filenamePrefix.length(), true);
		final ComparerStringConfigurable comparer_Extenstion     = ComparerStringConfigurableX.newComparerString(0, true);
		if ( !dir.isDirectory())		return 0;
		
		File fileRef;
		int i_filesCount;
		int count = 0;
		try {
			File[] filesSub = dir.listFiles();
			
			int i_filesSubLen = filesSub.length;
			for (int i = 0;  i < i_filesSubLen;  i++) {
				// Checked before every entry at every depth; after a cancel, each level returns
				// its partial count, and parent levels stop at their next check.
				if (tokenCancelToAbort != null  &&  tokenCancelToAbort.isCanceled()) return count;
				
				fileRef = filesSub[i];
				if (fileRef.isDirectory()) {
					if (isIncludeFolderSub) {
						i_filesCount = processFileWithOptions(processor, fileRef.getAbsolutePath(), filenamePrefix, extension, isIncludeFolderSub,  TAGM,  isMatchExtension, tokenCancelToAbort);
						count += i_filesCount;
					}
					
				} else { 
					final String nameEntry = fileRef.getName();
					// A prefix mismatch leaves the loop before the mode check, so such files never
					// reach the processor.
					boolean flagMatchedOption = true;
					
					// Matches Clauses ------------------------------------------------------------------------------------
					if (   comparer_PrefixFilename != null
						&&  comparer_PrefixFilename.compareTo(filenamePrefix, nameEntry) != 0) {
						flagMatchedOption = false;
						continue;
					}
					if (flagMatchedOption   &&   extension != null) {						// Matches Filename Extension
						int len_NameEntry = nameEntry.length();
						if (len_NameEntry == 0) {
							flagMatchedOption = false;}
						else {
							if (len_Ext == 0) {
								if (nameEntry.indexOf('.') < 0) {				// Including files without extension
									flagMatchedOption = true;
								} else {
									flagMatchedOption = false;
								}
							}
							else {
								if (   len_NameEntry <= len_Ext
									||   comparer_Extenstion.compareTo(nameEntry.substring(len_NameEntry - len_Ext, len_NameEntry), extension) != 0) {
									flagMatchedOption = false;
								}
							}
						}
					}
					// ------------------------------------------------------------------------------------------------------
					
					// Matched ALL options >>>>
					if (flagMatchedOption  &&   isMatchExtension==false) {
						continue;
					} else if ( (flagMatchedOption==false)  &&  isMatchExtension) {
						continue;
					}
					
					
					if (TAGM != null)  Log.d(TAGM, "UtilzFile.getListFileWithOptions() count=[" + count + "],  [" + pathDir + "/" + fileRef.getName() + "]   (path is [" + pathDir + "])...........  (Add to list)");
					// A false return from the processor means the file was seen but not counted.
					if (processor.processThisFile(fileRef)) {
						count++;
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.d((TAGM == null) ? "9422" : TAGM, String.format("UtilzFile-getListFileWithOptions - Failed to clean the cache, error %s", e.getMessage()));
		}
		return count;
	}////////////////////////////////////////////////////////////////////////////////////
	
	
	
	/**
	 * Asks the media scanner to scan every listed entry that is currently an existing file; other
	 * entries are dropped during conversion, and no callback is given, so completion is not
	 * reported.
	 */
	public static final void performScanMedia(Context context, ArrayList<FileNameAndDir> listFiles) {
		if (listFiles == null  ||  listFiles.size() == 0)		return;
		
		ArrayList<String> listPaths = FileNameAndDir.zUtils_ConvertToPathAbsolute(listFiles);
		if (listPaths.size() == 0) 		return;
		
		MediaScannerConnection.scanFile(context, listPaths.toArray(new String[listPaths.size()]), null, null);
	}
	// file_PerformScanMedia
	/*****
	 *  unique single file ---------------------------------------------
	 */
	public static final boolean performScanMedia(Context context, String pathWarning) {
		// Creates the ".nomedia" marker, then asks the media scanner to scan it so the directory's
		// hidden state is picked up. False comes only from an IOException in copy_NoMediaTo.
		try {
			copy_NoMediaTo(pathWarning);
			File fileNomedia = new File(pathWarning, ".nomedia");
			MediaScannerConnection.scanFile(context, new String[] {fileNomedia.getAbsolutePath()}, null, null);
			return true;
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}



	/**
	 * Returns null when the path does not exist. Otherwise each line read is followed by
	 * line.separator, so the text always ends with one; example: "a\nb" gives "a" + sep + "b" +
	 * sep. FileReader uses the default charset. A read error is printed and the text gathered so
	 * far is returned, and an existing directory gives "" because FileReader cannot open it.
	 */
	public static final String readFile_Text(String pathDir, String nameFile) {
		File fileRef = new File(pathDir, nameFile);
		if (fileRef.isFile() == false  &&  fileRef.exists() == false) {
			return null;
		}
		final StringBuilder text = new StringBuilder(256);
		BufferedReader br = null;
		try {
			FileReader  fileReader  = new FileReader(fileRef);
			br = new BufferedReader(fileReader);
			String line = br.readLine();
			String separator = System.getProperty("line.separator");
			while (line != null) {
				text.append(line);
				text.append(separator);
				line = br.readLine();
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();
		}
		// The reader is closed after both success and a caught failure; it stays null only when
		// the FileReader could not open.
		if (br != null) {
			try {
				br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return text.toString();
	}/////////////////////////////////////////////////////////////////////////////////////
	
	
	
	/**
	 * Cuts at the last dot: "a.tar.gz" gives "a.tar". A dot at index 0 or no dot leaves the string
	 * unchanged, so ".nomedia" stays whole. The search covers the whole path, so "/x.y/a" gives
	 * "/x".
	 */
	public final static String removeExtension(String pathOrNameFile) {
		if (pathOrNameFile == null		||   pathOrNameFile.length() == 0) 	return "";
			
		int pos = pathOrNameFile.lastIndexOf('.');
		if (pos <= 0)     return pathOrNameFile;
		
		return pathOrNameFile.substring(0, pos);
	}
	/**
	 * With isRemoveAll it repeats until no dot remains past index 0, so "a.tar.gz" gives "a";
	 * without it, only the last extension goes.
	 */
	public final static String removeExtension(String pathFileWhat, boolean isRemoveAll) {
		if (pathFileWhat == null		||   pathFileWhat.length() == 0) 	return "";
			
		int pos = pathFileWhat.lastIndexOf('.');
		if (pos <= 0)     return pathFileWhat;
		
		return isRemoveAll ? removeExtension(pathFileWhat.substring(0, pos), true) : pathFileWhat.substring(0, pos);
	}
	
	
	
	/**
	 *   Rename a file within the same directory  <br>
	 * 1) Will Overwrite when modeOverridWriteDest is set  <br>
	 * 2) Same dir-only <br>
	 */
	public static final boolean renameSameDir(String pathDir, String nameFileSource, String nameFileDest, boolean modeOverridWriteDest) {
		// Fails when the source is not a regular file, or when the destination exists and override
		// is off. An existing destination must be deleted successfully before the source is
		// touched. The move then uses moveFileInternal, rename first and copy plus delete as
		// fallback.
		Log.d("9421", "file_RenameSameDir().. directory=[" + pathDir + "], nameSrc=[" + nameFileSource + "], nameDest=[" + nameFileDest + "], modeOverride=[" + modeOverridWriteDest + "]......(ENTER)");
		
		File fileSrc = new File(pathDir, nameFileSource);
		if (fileSrc.isFile() == false) {
			Log.d("9421", "file_RenameSameDir()........    [" + pathDir + "/" + nameFileSource + "]......(File Not Existed - Fail)");
			return false;
		}

		File   fileDest = new File(pathDir, nameFileDest);
		boolean flagDestExisted = fileDest.exists();
		if ( !modeOverridWriteDest  &&   flagDestExisted) {
			Log.d("9421", "file_RenameSameDir()...........(Destination Existed but Not Override Mode - Fail)");
			return false;
		}
		
		if (fileDest.exists())		{
			if (deleteFile(fileDest, null) == false) {
				Log.d("9421", "file_RenameSameDir()........     [" + pathDir + "/" + nameFileDest + "].......(Remove Destination - Fail)");
				return false;
			}
		}
		
		if ( !moveFileInternal(fileSrc, fileDest)) {
			Log.d("9421", "file_RenameSameDir()........     [" + pathDir + "/" + nameFileDest + "].......(Perform ReName - Fail)");
			
		} else {
			Log.d("9421", "file_RenameSameDir()........    (Success)");
			return true;
		}
		return false;
	}////////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	

	/**
	 * Renames through a park directory, so the old destination can be restored when copying fails.
	 */
	public static final boolean renameSameDir_SafelyVersion(String pathDir, String nameFileSource, String nameFileDest, boolean modeOverridWriteDest) {
		// Runs five steps in order. First an existing destination is parked by rename into the
		// subdirectory named by pathDirPark. Then the destination path is cleared, the source is
		// copied onto it, the source is deleted, and finally the parked copy is deleted and the
		// park directory removed when empty. If parking or clearing fails, the park is cleaned and
		// false is returned. If the copy fails, the parked file is renamed back. Only
		// FileNotFoundException is caught.
		Log.d("9421", "file_RenameSameDir().. directory=[" + pathDir + "], nameSrc=[" + nameFileSource + "], nameDest=[" + nameFileDest + "], modeOverride=[" + modeOverridWriteDest + "]......(ENTER)");
		
		File   fileRef;
		File   fileDest;
		InputStream  fileInput;

		// The park directory lives inside pathDir, so the renames into and out of it stay within
		// one directory tree.
		String  pathDirPark = pathDir + "/9420Temp000";
		File fileSrc;
		try {
			fileRef = new File(pathDir, nameFileSource);
			if (fileRef.isFile() == false) {
				Log.d("9421", "file_RenameSameDir()........    [" + pathDir + "/" + nameFileSource + "]......(File Not Existed - Fail)");
				return false;
			}
			
			fileDest = new File(pathDir, nameFileDest);
			boolean flagDestExisted = fileDest.exists();
			if ( !modeOverridWriteDest  &&   flagDestExisted) {
				Log.d("9421", "file_RenameSameDir()...........(Destination Existed but Not Override Mode - Fail)");
				return false;
			}			
			
			// (1) Move the existing destination to Park
			Utilz.file_DirectoryCreateIfNotExisted(pathDirPark);
			fileRef = new File(pathDirPark, nameFileDest);
			// A stale parked file from an earlier run is removed so the rename into the park can
			// succeed.
			deleteFile(fileRef, null);
			// Parking uses renameTo only; when it fails the old destination is still in place, and
			// the method stops before anything is changed.
			if (flagDestExisted  &&  !fileDest.renameTo(fileRef)) {
				Log.d("9421", "file_RenameSameDir()........     [" + pathDirPark + "/" + nameFileDest + "], destExisted=[" + flagDestExisted + "]......(Destination Park - Fail)");
				delete(pathDirPark, nameFileDest, null);
				directoryDelete_OnlyEmpty(pathDirPark);
				return false;
			}
			Log.d("9421", "file_RenameSameDir()........    [" + pathDirPark + "/" + nameFileDest + "], destExisted=[" + flagDestExisted + "]......(Destination Park - Success)");

			
			// (2) Remove NewDest
			fileDest= new File(pathDir, nameFileDest);
			// By now the old destination should be in the park; anything still at the path is
			// deleted so the copy starts from an empty target.
			if (fileDest.exists()) {
				deleteFile(fileDest, null);
			}

			if (fileDest.exists()) {
				Log.d("9421", "file_RenameSameDir()........     [" + pathDir + "/" + nameFileDest + "]......(Destination Remove -- Fail)");
				delete(pathDirPark, nameFileDest, null);
				directoryDelete_OnlyEmpty(pathDirPark);
				return false;
			}
			Log.d("9421", "file_RenameSameDir()........     [" + pathDir + "/" + nameFileDest + "]......(Destination Remove -- Success)");

			
			// (3) Copy Source to Dest
			fileSrc = new File(pathDir, nameFileSource);
			fileInput = new FileInputStream(fileSrc);
			fileDest   = new File(pathDir, nameFileDest);
			if (fileDest.exists()) {
				deleteFile(fileDest, null);
			}
			
			// The copy writes through getOutputStream, so a destination that is not directly
			// writable still goes through the UtilzFile_R5x route.
			if ( !Utilz.file_CopyStream(fileInput, getOutputStream(fileDest, false))) {
				Log.d("9421", "file_RenameSameDir()........     [" + pathDir + "/" + nameFileSource + "] >>> [" + nameFileDest + "]......(Copy From New to Org Fail)");
				
				fileSrc = new File(pathDirPark, nameFileDest);
				fileDest= new File(pathDir, nameFileDest);
				deleteFile(fileDest, null);
				// Restores the parked original so a failed copy leaves the destination as it was
				// before the call.
				fileSrc.renameTo(fileDest);
				
				Utilz.file_DirectoryDelete_OnlyEmpty(pathDirPark);
				return false;
			}
			Log.d("9421", "file_RenameSameDir()........     [" + pathDir + "/" + nameFileSource + "] >>> [" + nameFileDest + "].......(Copy From New to Org Success)");
			
			
			// (4) Remove Source File
			fileRef   = new File(pathDir, nameFileSource);
			// The source is removed only after the copy has succeeded, which turns the copy into a
			// rename.
			if (fileRef.exists()) {
				deleteFile(fileRef, null);
				Log.d("9421", "file_RenameSameDir()........     [" + pathDir + "/" + nameFileSource + "].......(Removing Source - Success)");
			} else {
				Log.d("9421", "file_RenameSameDir()........     [" + pathDir + "/" + nameFileSource + "].......(Removing Source - fail... panic)");
			}
			
			// (5) Remove Park
			fileRef = new File(pathDirPark, nameFileDest);
			// The parked old destination is dropped only at the end, so it stays available for
			// restore until the copy has finished.
			if (fileRef.exists()) {
				deleteFile(fileRef, null);
				Log.d("9421", "file_RenameSameDir()........     [" + pathDirPark + "/" + nameFileDest + "].......(Removing Park - Success)");
			} else {
				Log.d("9421", "file_RenameSameDir()........    [" + pathDirPark + "/" + nameFileDest + "].......(Removing Park - fail... panic)");
			}
			Utilz.file_DirectoryDelete_OnlyEmpty(pathDirPark);
			

		} catch (FileNotFoundException e) {
			// A file that cannot be opened, most likely the source in step 3, ends the operation
			// with false; earlier steps are not rolled back here.
			e.printStackTrace();
			Log.d("9421", "file_RenameSameDir()........     [" + e.getLocalizedMessage() + "]" +  "  (Exception)");
			return false;
		}
		
		Log.d("9421", "file_RenameSameDir()........    (Success)");
		return true;
	}////////////////////////////////////////////////////////////////////////////////////////////////////////////

	
	
	
	/**
	 * Launches the tree picker only when no stored-card grant is found; the activity must route
	 * the result to onActivityResult_ProcessingXSDCardRoot_Lollipop.
	 */
	public static void requestXSDCardPermission(Activity activity) {
		if ( !hasXSDCardPermissionUri(activity)) {
			startActivityForResult_XSDCardRoot_Lollipop(activity);
		}
	}// REquestXSDCardPermission
	
	/**
	 * Stores the context in UtilzFile_R5x, where getOutputStream's fallback, the path helpers
	 * without a context argument and the grant checks read it.
	 */
	public static void setContext(Context context) {
		UtilzFile_R5x.setContext(context);
	}
	
	/**
	 * Stores the application context, not the activity, before launching. The action string is the
	 * platform's Intent.ACTION_OPEN_DOCUMENT_TREE, and the result comes back with
	 * getXSDCard_CodeRequest as request code.
	 */
	public static void startActivityForResult_XSDCardRoot_Lollipop(Activity activity) {
		Context contextApp = activity.getApplicationContext();
		if (contextApp != null) {
			setContext(contextApp);
		}
		activity.startActivityForResult(new Intent("android.intent.action.OPEN_DOCUMENT_TREE"), getXSDCard_CodeRequest());
	}
	
	/**
	 * Example: two entries with separator ", " give "<0>: /a/x, <1>: /b/y"; with isNameOnly only
	 * the file names follow the index. A null or empty list gives "".
	 */
	public static final String toString_ListFileNameAndDir(ArrayList<FileNameAndDir> listFiles, boolean isNameOnly, String separator) {
		if (listFiles == null  ||  listFiles.size() == 0)		return "";
		
		final StringBuilder text = new StringBuilder(listFiles.size() * 30);
		for (int i = 0, k = listFiles.size();  i < k;  i++) {
			if (i > 0) {
				text.append(separator);
			}
			text.append("<");
			text.append(i);
			text.append(">: ");
			text.append(isNameOnly ? listFiles.get(i).getNameWithExtension() : listFiles.get(i).getNameFullWithDir());
		}
		return text.toString();
	}
	
	
	
	/**
	 * Writes the decompressed file into the source directory.
	 */
	public static final void unGZip(String directory, String nameFileWhat, String nameFileDest) {
		unGZip(directory, nameFileWhat, null, nameFileDest);
	}

	/**
	 * Decompresses gzip data from directorySrc/nameFileWhat into directoryDest/nameFileDest, or
	 * into the source directory when directoryDest is null or empty, through getOutputStream. An
	 * IOException is printed and logged with the elapsed time but not rethrown, so the caller
	 * cannot tell failure, and a partial output may remain.
	 */
	@SuppressWarnings("resource")
	public static final void unGZip(String directorySrc, String nameFileWhat, String directoryDest, String nameFileDest) {
		byte[] buffer = new byte[1024];
		long timeStart = System.currentTimeMillis();
		try {
			File fileInput = new File(directorySrc, nameFileWhat);
			long sizeInput = fileInput.length();
			FileInputStream in = new FileInputStream(fileInput);
			GZIPInputStream gzis = new GZIPInputStream(in);
			
			String realDirectoryDest = (directoryDest != null  &&  directoryDest.length() != 0) ? directoryDest : directorySrc;
			OutputStream outputStream = getOutputStream(new File(realDirectoryDest, nameFileDest), false);
			
			long sizeOutput = 0;
			int len;
			// GZIPInputStream.read returns -1 at the end of data; the > 0 test also ends the loop
			// on that.
			while ((len = gzis.read(buffer)) > 0) {
				outputStream.write(buffer, 0, len);
				sizeOutput += len;
			}
			
			gzis.close();
			outputStream.flush();
			outputStream.close();
			Utilz.toString_SizeFileReadable(sizeInput);
			Utilz.toString_SizeFileReadable(sizeOutput);
			System.currentTimeMillis();
			
		} catch(IOException e) {
			e.printStackTrace();
			long timeUsed = System.currentTimeMillis() - timeStart;
			Log.d("9420", "unGZip() [" + directorySrc + "], Input=[" + nameFileWhat + "], Output=[" + nameFileDest + "] - " + e.getLocalizedMessage() + "   TimeUsed=[" + Utilz.toString_TimeInMillis(timeUsed) + "] (EXCEPTION)");
		}
	}
	
	
	
	/**
	 * Extracts every entry of pathDir/nameFileZip into pathDirDest, or into pathDir when that is
	 * null or empty. Files are written through getOutputStream. listFilesOut is cleared first and
	 * receives one entry per file written, named by its path relative to the destination. The
	 * result is true after the last entry, and false on any IOException, in which case the list
	 * may hold a partial set.
	 */
	public static final boolean unZip(String pathDir, String nameFileZip, int sizeBuffer, String pathDirDest, ArrayList<FileNameAndDir> listFilesOut) {
		if (pathDirDest == null  ||  pathDirDest.length() == 0) {
			pathDirDest = pathDir;
		}
		if (listFilesOut != null) {
			listFilesOut.clear();
		}
		try {
			// Buffer sizes below 128 bytes, including zero or negative, are raised to 128.
			int lenBuffer = (sizeBuffer < 128) ? 128 : sizeBuffer;
			File fileZip = new File(pathDir, nameFileZip);
			FileInputStream in = new FileInputStream(fileZip);
			ZipInputStream zis = new ZipInputStream(new BufferedInputStream(in));
			byte[] buffer = new byte[lenBuffer];
			// The trailing separator makes the prefix test exact, so "/d/out" does not accept a
			// sibling such as "/d/outside".
			final String pathDirDestCanonical = new File(pathDirDest).getCanonicalPath() + File.separator;
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				String name = entry.getName();
				if (name == null  ||  name.length() == 0)		continue;
				
				// A leading "/" is dropped so the entry resolves under the destination instead of
				// the filesystem root.
				if (name.charAt(0) == '/') {
					name = name.substring(1, name.length());
				}
				// entries must stay inside the destination directory
				if ( !new File(pathDirDest, name).getCanonicalPath().startsWith(pathDirDestCanonical))		continue;
				
				// Directory entries are made with mkdirs, which also creates any missing parents;
				// they are not added to listFilesOut.
				if (entry.isDirectory()) {
					new File(pathDirDest + "/" + name).mkdirs();
					continue;
				}
				
				// The read loop ends at the end of the current entry, so each output file receives
				// exactly one entry's bytes.
				OutputStream out = getOutputStream(new File(pathDirDest, name), false);
				int count;
				while ((count = zis.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
				out.close();
				zis.closeEntry();
				if (listFilesOut != null) {
					// The name can contain "/" for entries in subfolders, so this FileNameAndDir's
					// name may include subdirectories under pathDirDest.
					listFilesOut.add(new FileNameAndDir(pathDirDest, name));
				}
			}
			zis.close();
			return true;
			
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Extracts into the directory holding the zip file.
	 */
	public static final boolean unZip(String pathDir, String nameFileZip, int sizeBuffer, ArrayList<FileNameAndDir> listFilesOut) {
		return unZip(pathDir, nameFileZip, sizeBuffer, null, listFilesOut);
	}
	
	
	
	/**
	 * Appends a line break after the text.
	 */
	public static final boolean writeFile_Text(String pathDir, String nameFile, String text, boolean isAppend) {
		return writeFile_Text(pathDir, nameFile, text, isAppend, true);
	}
	
	/**
	 * A target that is a directory goes to Utilz.throwIllegalStateException. A null stream returns
	 * false. The text is encoded with the default charset, and a null text is written as the four
	 * characters "null" by Writer.append. Closing the BufferedWriter closes the underlying stream
	 * too.
	 */
	public static final boolean writeFile_Text(String pathDir, String nameFile, String text, boolean isAppend, boolean isNewLine) {
		if (new File(pathDir, nameFile).isDirectory()) {
			Utilz.throwIllegalStateException("Utilz.writeFile_Text() -- EXCEPTION --- this is directory [" + pathDir + "/" + nameFile + "]...");
		}
		try {
			OutputStream outputStream = getOutputStream(pathDir, nameFile, isAppend);
			if (outputStream == null)		return false;
			OutputStreamWriter fileWriter = new OutputStreamWriter(outputStream);
			BufferedWriter writer = new BufferedWriter(fileWriter);
			writer.append(text);
			if (isNewLine) {
				writer.newLine();
			}
			writer.close();
			return true;
			
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	
	
	/**
	 * Older name for copyTo on a list.
	 */
	@Deprecated
	public static final int zUtils_CopyTo(ArrayList<FileNameAndDir> listFiles, String dirDestination, boolean modeOverride) {
		return copyTo(listFiles, dirDestination, modeOverride);
	}
	
	/**
	 * Lists with zero or one entry are left untouched; longer ones are sorted in place by full
	 * path.
	 */
	public static final void zUtilz_FileNameAndDir_Sort(ArrayList<FileNameAndDir> listFiles) {
		if (listFiles == null  ||  listFiles.size() <= 1)		return;
		
		FileNameAndDir.zUtilz_Sort(listFiles);
	}




	/**
	 * Finds a removable card path from the filesystem for the code paths that do not use
	 * UtilzFile_R5x.
	 */
	private static final class StorageUtils
	{
		/**
		 * One mounted volume as read from /proc/mounts; display_number is -1 for the primary
		 * volume and 1, 2, ... for secondary volumes in the order they appear.
		 */
		public static class StorageInfo
		{
			public final String path;
			public final boolean internal;
			public final boolean readonly;
			public final int display_number;

			StorageInfo(String path, boolean internal, boolean readonly, int display_number) {
				this.path = path;
				this.internal = internal;
				this.readonly = readonly;
				this.display_number = display_number;
			}

			/**
			 * Examples: an internal volume gives "Internal SD card", number 2 read-only gives "SD
			 * card 2 (Read only)", and number 1 gives "SD card".
			 */
			public String getDisplayName() {

				StringBuilder res = new StringBuilder();
				if (internal) {
					res.append("Internal SD card");
				} else if (display_number > 1) {
					res.append("SD card " + display_number);
				} else {
					res.append("SD card");
				}
				if (readonly) {
					res.append(" (Read only)");
				}
				return res.toString();
			}
		}

		/**
		 * @return maybe null.
		 */
		public static final String findExternalSdPath() {
			// From KITKAT on, it looks beside the primary external storage directory; before that,
			// it parses /proc/mounts. The result is null when nothing qualifies.
			int currentapiVersion = Build.VERSION.SDK_INT;
			if (currentapiVersion >= Build.VERSION_CODES.KITKAT) {

		         //getting external storage path so that we can use it in creating path
				File	fileExtStore = Environment.getExternalStorageDirectory();
				// The siblings of the primary storage directory are the candidates; example:
				// primary "/storage/sdcard0" has parent "/storage", where "/storage/sdcard1" can
				// be found.
				File	fileExtStore_Parent = new File(fileExtStore.getParent());
				String	pathExts = fileExtStore.getAbsolutePath();
						
				String[] ss;
				File  [] files = fileExtStore_Parent.listFiles();
				if (files != null  &&  files.length != 0) {
					final int   limit = files.length;
					final ArrayList<String> list = new ArrayList<String>(limit);
					String pathSub;
					for (int i = 0;  i < limit;  i++) {
						final File fileSub = files[i];
						// A candidate must be a directory other than the primary one whose
						// lower-case absolute path contains "sd".
						if ((fileSub != null)  &&   fileSub.isDirectory()  &&  
							((pathSub = fileSub.getAbsolutePath()) != null)  &&   pathSub.length() > 0  &&  
								 pathExts.compareTo(pathSub) != 0  &&   (pathSub).toLowerCase().indexOf("sd") >= 0) {
							list.add(fileSub.getAbsolutePath());
						}
					}
					ss = list.toArray(new String[list.size()]);
				} else {
					ss = new String[0];
				}
				if (ss.length > 0) {
					// File.listFiles gives no ordering guarantee, so which candidate counts as
					// first depends on the filesystem.
					return ss[0];
				} else return null;
				
			} else {
				// Chooses the non-internal volume with the smallest display_number; on ties the
				// earlier one is kept because only a strictly smaller number replaces it.
				ArrayList<StorageInfo> sl = getMountedStorages();
				if (sl.size() == 0)		return null;

				int idx = -1;
				int display_number = -1;
				for (int i = 0; i < sl.size(); i++) {
					StorageInfo fI = sl.get(i);
					if (fI == null) 					continue;
					if (fI.internal == false) {
						if (idx == -1) {
							display_number = fI.display_number;
							idx = i;
						}
						if (display_number > fI.display_number) {
							display_number = fI.display_number;
							idx = i;
						}
					}
				}
				if (idx < 0)	return null;
				
				return sl.get(idx).path;
			}
		}

		/**
		 * Builds the volume list with the primary volume first. Secondary volumes must be mounted
		 * from /dev/block/vold and not be secure, asec, obb, mapper or tmpfs mounts. A read
		 * failure is printed and the list gathered so far is returned.
		 */
		private static ArrayList<StorageInfo> getMountedStorages() {
			ArrayList<StorageInfo> sl = new ArrayList<StorageInfo>();

			String primary_path = Environment.getExternalStorageDirectory().getPath();
			// The primary volume counts as internal when the platform reports it as not removable.
			boolean primary_internal = !Environment.isExternalStorageRemovable();

			// Read-only mounted also counts as mounted, so a primary volume missing from
			// /proc/mounts can still be added below.
			boolean secondaries_possible = (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ||
					Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY));

			boolean secondaries_readonly = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY);

			BufferedReader buf_reader = null;
			try {
				HashSet<String> paths = new HashSet<String>();              // save paths to check for duplicates
				buf_reader = new BufferedReader(new FileReader("/proc/mounts"));
				String line;
				int num2 = 1;
				while ((line = buf_reader.readLine()) != null) {
					// Only lines mentioning "vfat" or "/mnt" are parsed; the rest of /proc/mounts
					// is ignored.
					if (line.contains("vfat") || line.contains("/mnt")) {
						StringTokenizer tokens = new StringTokenizer(line, " ");
						// Each /proc/mounts line is device, mount point, filesystem type and a
						// comma-separated option list, in that order.
						tokens.nextToken(); //device
						String mount_point = tokens.nextToken(); //mount point
						// Duplicate mount points keep only their first line.
						if (paths.contains(mount_point))
							continue;

						tokens.nextToken(); //filesystem type
						String[] flags = tokens.nextToken().split(","); //flags
						// The volume is read-only when "ro" is among its mount options.
						boolean readonly = Arrays.asList(flags).contains("ro");

						// The primary volume is inserted at index 0 so the list keeps it first
						// whatever line it appears on.
						if (mount_point.equals(primary_path)) {
							paths.add(primary_path);
							sl.add(0, new StorageInfo(primary_path, primary_internal, readonly, -1));
						}
						else {
							if (line.contains("/dev/block/vold")) {
								if (!line.contains("/mnt/secure")
								&&  !line.contains("/mnt/asec")
								&&  !line.contains("/mnt/obb")
								&&  !line.contains("/dev/mapper")
								&&  !line.contains("tmpfs")) {
									paths.add(mount_point);
									sl.add(new StorageInfo(mount_point, false, readonly, num2++));
								}
							}
						}
					}
				}

				// When the mounts never named the primary path but the state reports it mounted,
				// it is added at the front with the state's read-only flag.
				if (!paths.contains(primary_path) && secondaries_possible) {
					sl.add(0, new StorageInfo(primary_path, primary_internal, secondaries_readonly, -1));
				}
			}
			catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			catch (IOException e) {
				e.printStackTrace();
			}
			finally {
				if (buf_reader != null) {
					try {
						buf_reader.close();
					}
					catch (IOException ex) {
					}
				}
			}
			return sl;
		}
	}///



	/**
	 * Pairs a directory string and a file name without touching the filesystem until a method
	 * needs it. Most methods rebuild a File from dir and name each time, so results follow the
	 * current disk state. The static helpers work on lists of these pairs.
	 */
	public static class FileNameAndDir {
		/**
		 * Same -1 sentinel as the outer class, returned by getSignature for entries that are not
		 * files.
		 */
		public static final long CRC_INVALID = -1;

		public final static FileNameAndDir newInstance(String dir, String name) {
			return new FileNameAndDir(dir, name);
		}
		

		/**
		 * Keeps list order and drops null entries and entries that are not existing regular files
		 * at call time.
		 */
		public final static ArrayList<String> zUtils_ConvertToPathAbsolute(ArrayList<FileNameAndDir> listFiles) {
			if (listFiles == null  ||  listFiles.size() == 0)		return new ArrayList<String>(0);	// Empty List
			
			final int limit = listFiles.size();
			final ArrayList<String> result = new ArrayList<String>(limit);
			FileNameAndDir fileRef;
			String pathFile;
			for (int i = 0; i < limit; i++) {
				if ( (fileRef = listFiles.get(i)) == null)						continue;
				if ( (pathFile= fileRef.getPathAbsolute()) == null)		continue;
				
				result.add(pathFile);
			}
			return result;
		}

		/**
		 * Copies each existing file into destinationDirectory under its own name and counts
		 * successes. The destination directory must already exist, since unlike zUtils_MoveTo this
		 * method does not create it.
		 */
		public final static int zUtils_CopyTo(ArrayList<FileNameAndDir> listFIles, String destinationDirectory, boolean modeOverrideWrite) {
			int count = 0;
			for (FileNameAndDir fileCurrent : listFIles) {
				if (fileCurrent == null)                    continue;
				if (fileCurrent.isFile() == false)     continue;

				if (fileCurrent.copyTo(destinationDirectory, fileCurrent.name, modeOverrideWrite))  	count++;
			}
			return count;
		}/////////////////////////////////////////////////////////////////////////////////////
		/**
		 * @return not Zero mean moved aleast 1
		 */
		public final static int zUtils_MoveTo(ArrayList<FileNameAndDir> listFiles, String destinationDirectory, boolean modeOverrideWrite) {
			// Converts to an array so the array overload does the work; the list itself is not
			// changed.
			return zUtils_MoveTo(listFiles.toArray(new FileNameAndDir[listFiles.size()]), destinationDirectory, modeOverrideWrite);
		}
		/**
		 * @return not Zero mean moved aleast 1
		 */
		public final static int zUtils_MoveTo(FileNameAndDir[] listFiles, String destinationDirectory, boolean modeOverrideWrite) {
			// Creates the destination directory, and returns 0 when it still is not a valid
			// directory. Entries are moved from last to first, each keeping its name, and only
			// moves that return null from moveTo are counted.
			if (listFiles == null  ||  listFiles.length == 0)		return 0;
			
			directoryCreateIfNotExisted(destinationDirectory);
			if (directoryIsValid(destinationDirectory) == false)		return 0;
			
			
			int count = 0;
			FileNameAndDir file;
			for (int i = listFiles.length - 1;  i >= 0;  i--) {
				if ( (file = listFiles[i]) == null)														  continue;
				if (moveTo(file.dir, file.name, destinationDirectory, file.name, modeOverrideWrite) != null)  continue;
				
				count++;
			}
			return count;
		}/////////////////////////////////////////////////////////////////////////////////////

		/**
		 * Logs every entry in the list
		 */
		public final static void zUtilz_DumpToLog(String TAG, ArrayList<FileNameAndDir> listFiles) {
			// Writes one log line per entry between a begin and an end line; a null list or tag
			// logs nothing.
			if (listFiles == null  ||  TAG == null)		return;
			
			final int limit = listFiles.size();
			Log.d(TAG, "zUtilz_DumpToLog()............  Count[" + limit + "].........  (Begin)");
			FileNameAndDir fileCurrent;
			for (int i = 0;  i < limit;  i++) {
				fileCurrent = listFiles.get(i);
				Log.d(TAG, "zUtilz_DumpToLog() ["+ i +"]  dir[" + ((fileCurrent==null)?"null":fileCurrent.dir) + "], name=[" + ((fileCurrent==null)?"null":fileCurrent.getNameWithExtension()) + "]...........");
			}
			Log.d(TAG, "zUtilz_DumpToLog()............  Count[" + limit + "].........  (End)");
		}

		public final static FileNameAndDir zUtilz_GetModifiedLast(ArrayList<FileNameAndDir> listFiles) {
			// Returns the entry with the latest lastModified, and the earlier index on ties.
			// Missing files report 0, and a null first entry starts at -1, so any real file beats
			// it. A list whose only non-null entries are missing files returns its first entry,
			// which may be null.
			if (listFiles == null || listFiles.size() == 0)		return null;
				
			int   index = 0;
			FileNameAndDir fileCurrent = listFiles.get(index);
			long  timeMax = (fileCurrent==null) ? -1 : fileCurrent.lastModified();
			int   k_limit = listFiles.size();
			for (int i = 1;  i < k_limit;  i++) {
				fileCurrent = listFiles.get(i);
				if (fileCurrent == null)		continue;
				
				long timeCurrent = fileCurrent.lastModified();
				if (timeCurrent > timeMax) {
					timeMax = timeCurrent;
					index = i;
				}
			}
			return listFiles.get(index);
		}/////////////////////////////////////////////////////////////////////////////////////

		/**
		 * Shallow copy: the new list holds the same FileNameAndDir objects, so only the list
		 * structure is independent.
		 */
		public final static ArrayList<FileNameAndDir> zUtilz_NewCopy(ArrayList<FileNameAndDir> listFiles) {
			final ArrayList<FileNameAndDir> result = new ArrayList<FileNameAndDir>(listFiles.size());
			result.addAll(listFiles);
			return result;
		}/////////////////////////////////////////////////////////////////////////////////////
		/**
		 * Deletes the files of every entry except fileExcept
		 */
		public final static int zUtilz_RemoveAllExcept(ArrayList<FileNameAndDir> listFiles, FileNameAndDir fileExcept) {
			// Deletes the file of every entry except one equal to fileExcept. The exception
			// applies only when fileExcept names an existing file; otherwise every entry is
			// deleted. The count includes every delete attempt, whether or not it succeeded, and
			// the list is not changed.
			if (listFiles == null  ||  listFiles.size() == 0)		return 0;
			
			final boolean hasExcepted = fileExcept != null  &&  fileExcept.isFile();
			int count = 0;
			FileNameAndDir fileRef;
			for (int i = listFiles.size() - 1;  i >= 0;  i--) {
				if ( (fileRef = listFiles.get(i)) == null)										continue;
				if (hasExcepted  &&  fileRef.equals(fileExcept) == true)		continue;
					
				fileRef.deleteFile(null);
				count++;
			}
			return count;
		}
		/**
		 * Deletes the files of every entry of listFilesSource not found in listFilesDestExcept
		 */
		public final static int zUtilz_RemoveAllExcept(ArrayList<FileNameAndDir> listFilesSource, ArrayList<FileNameAndDir> listFilesDestExcept) {
			// Each source entry is deleted unless an equal entry appears in listFilesDestExcept,
			// an O(n*m) scan. The count includes attempts whatever deleteFile returned, and null
			// source entries are skipped.
			if (listFilesSource == null  ||  listFilesSource.size() == 0)		return 0;
			
			final boolean hasExcepted = listFilesDestExcept != null  &&  listFilesDestExcept.size() > 0;
			int count = 0;
			boolean shouldRemove;
			FileNameAndDir fileSourceRef;
			FileNameAndDir fileCompare;
			for (int i = listFilesSource.size() - 1;  i >= 0;  i--) {
				shouldRemove = true;
				
				if ( (fileSourceRef = listFilesSource.get(i)) == null)		continue;
				if (hasExcepted) {
					for (int m = 0, n = listFilesDestExcept.size();  m < n;  m++) {
						fileCompare = listFilesDestExcept.get(m);
						if (fileSourceRef.equals(fileCompare) == true) {
							shouldRemove = false;
							break;
						}
					}
				}
				if (shouldRemove) {
					fileSourceRef.deleteFile(null);
					count++;
				}
			}
			return count;
		}



		/**
		 * Insertion Sort by full path ------
		 */
		public final static void zUtilz_Sort(ArrayList<FileNameAndDir> listFiles) {
			// Insertion sort by getNameFullWithDir: entries are taken from the end and each is
			// placed before the first stacked entry the comparer orders after it, giving ascending
			// order. It costs O(n^2) comparisons, and the list is refilled in place.
			if (listFiles == null)     return;
			if (listFiles.size() <= 1) return;
			
			final ComparerStringConfigurable comp = ComparerStringConfigurableX.newComparerString(0, true);
			final int limit = listFiles.size();
			final ArrayList<FileNameAndDir> listStack = newList_Empty(limit);

			FileNameAndDir fileEntry;
			String e;
			for (int i = limit - 1,    k;   i >= 0;   i--) {
				fileEntry = listFiles.get(i);
				e = fileEntry.getNameFullWithDir();

				boolean isAdded = false;
				int k_stack = listStack.size();
				for (k = 0;  k < k_stack;  k++) {
					// An entry equal to or after the stacked one keeps scanning; it is inserted
					// only in front of a strictly later one.
					if (comp.compareTo(e, listStack.get(k).getNameFullWithDir()) >= 0)		continue;

					listStack.add(k, fileEntry);
					isAdded = true;
					break;
				}
				if ( !isAdded)		listStack.add(fileEntry);
			}

			listFiles.clear();
			listFiles.addAll(listStack);
		}
		


		/**
		 * Set only by the constructor; nothing in the class changes them afterwards.
		 */
		private String dir=""; private String name="";

		public FileNameAndDir(String dir, String name) {
			this.dir = dir; this.name = name;
		}

		/**
		 * CRC32 of the file, or CRC_INVALID when it cannot be read.
		 */
		public final long computeCRC() {
			return computeCRCForFile(dir, name);
		}
		
		/**
		 * Copies this file to pathDirDest/nameFileDest; true when UtilzFile.copyTo reports no
		 * error.
		 */
		public boolean copyTo(String pathDirDest, String nameFileDest, boolean modeOverrideWriteDest) {
			return UtilzFile.copyTo        (dir, name,  pathDirDest, nameFileDest, modeOverrideWriteDest) == null;
		}/////////////////////////////////////////////////////////////////////////////////////

		/**
		 * Returns false when the file does not exist. With a null tag it performs the real delete
		 * and returns its result. With a tag it only logs and returns true, unlike
		 * UtilzFile.deleteFile(File, String), which returns false in its dry run.
		 */
		public boolean deleteFile(String TAGD) {
			File fileRef = new File(getDir(), getNameWithExtension());
			if (fileRef.exists()) {
				if (TAGD == null)               return UtilzFile.deleteFile(getDir(), getNameWithExtension());
				
				Log.d(TAGD, "FileNameAndDir.deleteFile() ....................  [" + getDir() + "/" + getNameWithExtension() + "] ....... (Simulated Delete)");
				return true;
			}
			return false;
		}

		/**
		 * return true means you the same file.<br>
		 * return false means you are 2 different files.
		 */
		@Override
		public boolean equals(Object otherExt) {
			// Exact, case-sensitive string equality on both dir and name, so "/a/" and "/a"
			// differ; entries with a null field are never equal, not even to themselves.
			if (otherExt == null)		return false;
			if (otherExt instanceof FileNameAndDir == false)		return false;
			
			FileNameAndDir other = (FileNameAndDir) otherExt;
			return this.dir != null  &&  other.dir != null  &&   dir.compareTo(other.dir)     == 0
				 &&  this.name != null  &&  other.name != null  &&   name.compareTo(other.name) == 0;
		}/////////////////////////////////////////////////////////////////////////////////////

		public String     getDir() {
			return dir;
		}

		/**
		 * Text from the last dot on, dot included: "a.tar.gz" gives ".gz". A dot at index 0 or no
		 * dot gives "", so ".nomedia" has no extension.
		 */
		public String     getExtension() {
			int pos = name.lastIndexOf('.');
			if (pos <= 0)     return "";
			
			return name.substring(pos, name.length());
		}

		/**
		 * Joins with "/" as given, without normalising: dir "/a/" and name "x" give "/a//x".
		 */
		public String     getNameFullWithDir() {
			return dir + "/" + name;
		}

		/**
		 * @return name: maybe with extension.
		 */
		public String     getNameWithExtension() {
			return name;
		}

		/**
		 * Strips only the last extension: "a.tar.gz" gives "a.tar", and ".nomedia" stays whole.
		 */
		public String     getNameWithNoExtension() {
			int lenExt = getExtension().length();
			return name.substring(0, name.length() - lenExt);
		}

		public File getNewFile()		{
			return new File(dir, name);
		}

		/**
		 * @return null if this object is not a file
		 */
		public String      getPathAbsolute()		{
			// Null unless dir/name is an existing regular file at call time.
			final File fileRef = new File(dir, name);
			return (fileRef.isFile()) ? fileRef.getAbsolutePath() : null;
		}

		/**
		 * -1 when the entry is not an existing file; otherwise its CRC32.
		 */
		public long        getSignature() {
			return ( !isFile()) ? CRC_INVALID : computeCRCForFile(dir, name);
		}

		/**
		 * Needs non-empty dir and name, dir an existing directory, and the entry itself a regular
		 * file.
		 */
		public boolean isFile() {
			if (dir == null || dir.length() == 0)		return false;
			if (name == null|| name.length() == 0)		return false;
			if ( !directoryIsValid(dir))			return false;
			
			return new File(dir, name).isFile();
		}

		/**
		 * 0 when the entry is not an existing regular file.
		 */
		public long lastModified() {
			final File fileRef = new File(getDir(), getNameWithExtension());
			return fileRef.isFile() ? fileRef.lastModified() : 0;
		}

		/**
		 * 0 when the entry is not an existing regular file.
		 */
		public long length() {
			final File fileRef = new File(getDir(), getNameWithExtension());
			return fileRef.isFile() ? fileRef.length() : 0;
		}

		/**
		 * Debug text with path, size and time for an existing file, otherwise "".
		 */
		public String toString_Property() {
			final File fileRef = new File(getDir(), getNameWithExtension());
			return fileRef.isFile() ? (getDir() + "/" + getNameWithExtension() + "], Size=" + fileRef.length() + ", LastModified=" + fileRef.lastModified()) : "";	// for Dumping Debugs
		}
		
		
		

		/**
		 * Cancellation flag polled by processFileWithOptions before each entry; once marked it
		 * cannot be reset, so a new token is needed for each run.
		 */
		public static class TokenCancelable {
			private boolean isCanceled = false;
			
			public boolean isCanceled() {
				return isCanceled;
			}
			
			/**
			 * Takes effect at the walker's next check, so the entry currently being processed
			 * still finishes.
			 */
			public void markAsCancel() {
				this.isCanceled = true;
			}
		}/////////////////////////////////////////////////////////////////////////////////////


		/**
		 * Callback for processFileWithOptions; returning true makes the file count toward the
		 * returned total.
		 */
		public interface FileProcessor {
			boolean processThisFile(File fileCurrent);
		}
	}///class

}///class UtilzFile
