/*
 * Copies files in the background into a prefetch folder on the device's internal SD card, after
 * the constructor checks that the folder accepts a test file. The constructor creates, writes and
 * deletes a uniquely named probe file, then sets the class-wide enable flag and the pending stack.
 * markPrefetch pushes source/target pairs, and startPrefetch, when enabled, posts a delayed
 * message whose handler copies batches of up to ten files and reposts itself while entries remain.
 * The flag and folder paths are static, so the most recent construction sets them for all
 * instances. Separate helpers convert between map tile numbers and longitude/latitude.
 */
package com.gartano.android.widgetX;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.gartano.android.utilities.Utilz;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.Stack;

public class ModulePrefetch {
	// ===========================================================
	// private variable
	// ---------------------------------------------------------
	private static boolean prefetchEnabled;
	private static String offlineMapDirectory; //path to extracted offlinemap
	private static String dirLocal; // Path of where the prefetch cache should be stored
	private FlushHandler flushHandler = new FlushHandler();
	private Context context;
	/**
	 * Each entry is {source path, target file name inside dirLocal}; because it is a stack, the
	 * most recently marked file is copied first.
	 */
	private Stack<String[]> pendingFiles;  // =[fromFileAndPath, ToFileName] ;
	// ===========================================================
	// Constructors
	// ---------------------------------------------------------

	public ModulePrefetch(Context oContext,
			String offlineMapDir) {
		// When the result is zero, the flag is cleared and pendingFiles stays null.
		if (Utilz.device_HasInternalSDCard() == 0) {
			Log.d("9423", "OfflineMapViewRotatablePrefetch - Device has not seperate SDCard.........       (set  CanPrefetch == false");
			ModulePrefetch.prefetchEnabled = false;
			return;
		}

		this.context = oContext;
		ModulePrefetch.offlineMapDirectory = offlineMapDir;

			// The prefetched files and the probe file all live under this folder.
			ModulePrefetch.dirLocal = Utilz.file_GetPATH_SDCardInt() + "/prefetch";

		StringBuilder stringBuilder = new StringBuilder();
		final String testName = "pf_test" + ModulePrefetch.getPrefetchFileExtension();
		String fname = testName;
		// Tries up to ten time-based names of the form pf_<digits>.pf and stops at the first one
		// not already present; if all ten exist, the last name is used.
		for (int count = 0; count < 10; count++) {
			stringBuilder.setLength(0);
			int length = stringBuilder.length();
			if ( length > 10 ) {
				length = length - 10;
				stringBuilder.delete(0, length);
			}
			stringBuilder.append("pf_");
			stringBuilder.append(String.valueOf(java.lang.Math
					.abs((int) System.currentTimeMillis())));
			stringBuilder.append(getPrefetchFileExtension());
			Log.d("9423", "OfflineMapViewRotatablePrefetch - File Path=[" + ModulePrefetch.dirLocal + "], Name=[" + stringBuilder + "].....");

			fname = stringBuilder.toString();
			Log.d("9423", "OfflineMapViewRotatablePrefetch - Path=[" + ModulePrefetch.dirLocal + "], Test File Name=[" + fname + "], Exitest=[" + Utilz.file_isFileExisted(ModulePrefetch.dirLocal, fname) + "].....");
			if (Utilz.file_isFileExisted(ModulePrefetch.dirLocal, fname) == false) {  // File is not Exited and can Create it.
				break;
			}
		}  // End.For Loop-Get

		if (Utilz.device_HasInternalSDCard() != 0) {
			if ( Utilz.file_ExistsCreate(ModulePrefetch.dirLocal, fname) ) {
				boolean catWrite = testWrite(ModulePrefetch.dirLocal, fname);
				// Test Exist, Create, Delete of the Prefetch file >>>> if the SDCard operation fails, there may be a directory error on the SDCard
				Log.d("9423", "OfflineMapViewRotatablePrefetch - Path=[" + ModulePrefetch.dirLocal + "], Test File Name=[" + fname + "], =[" + Utilz.file_isFileExisted(ModulePrefetch.dirLocal, fname) + "], canWrite=[" + catWrite + "].....(Created)");
			}
			else {
				Log.d("9423", "OfflineMapViewRotatablePrefetch - Path=[" + ModulePrefetch.dirLocal + "], Test File Name=[" + fname + "], =[" + Utilz.file_isFileExisted(ModulePrefetch.dirLocal, fname) + "].....(Fail to create)");
			}

			// Prefetch is enabled only when the probe file really exists; it is then deleted and
			// an empty pending stack is made, otherwise the flag stays false.
			if (Utilz.file_isFileExisted(ModulePrefetch.dirLocal, fname) == true) {
				Log.d("9423", "OfflineMapViewRotatablePrefetch - Path=[" + ModulePrefetch.dirLocal + "], Test File Name=[" + fname + "], =[" + Utilz.file_isFileExisted(ModulePrefetch.dirLocal, fname) + "], (File Exited... Perform Delete)");
				Utilz.file_Delete(ModulePrefetch.dirLocal, fname, null);
				ModulePrefetch.prefetchEnabled = true;
				this.pendingFiles = new Stack<String[]>();
			}
			else {
				ModulePrefetch.prefetchEnabled = false;
			}
		}
		else {
			ModulePrefetch.prefetchEnabled = false;
			Log.d("9423", "OfflineMapViewRotatablePrefetch - Device has no external (seperate) SDCard.............................. (Prefetch Disable)");
		}

		Log.d("9423", "OfflineMapViewRotatablePrefetch - Path=[" + ModulePrefetch.dirLocal + "], Test=[" + fname + "], Existed=[" + Utilz.file_isFileExisted(ModulePrefetch.dirLocal, fname) + "], mCanPrefetch=[" + ModulePrefetch.prefetchEnabled + "], (After delete)");
	}  // End. Constructor


	// ===========================================================
	// Getter & Setter
	// ---------------------------------------------------------
	public static final boolean canPrefetch() {
		return ModulePrefetch.prefetchEnabled;
	}

	public static void copyFdToFile(final FileDescriptor src, final File dst) throws IOException {
		FileInputStream inputStream = new FileInputStream(src);
		FileChannel inC = inputStream.getChannel();
		FileChannel outC = new FileOutputStream(dst).getChannel();
		try {
			// transferTo copies the whole current size of the source, starting at offset 0; both
			// channels are closed in finally even if the copy throws.
			inC.transferTo(0, inC.size(), outC);
		} finally {
			if (null != inC) {
				inC.close();
			}
			if (null != outC) {
				outC.close();
			}
		}
	}  // End.copyFdToFile


	public static final String getDirLocal() {
		return ModulePrefetch.dirLocal;
	}

	public static final String getPrefetchFileExtension() {
		return ".pf";
	}

	public static final void setOfflineMapDirectory(final String token) {
		ModulePrefetch.offlineMapDirectory = token;
	}


	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ---------------------------------------------------------
	@Override
	public void finalize() {
		// Clears any queued flush message when the object is collected.
		this.free();
	}


	// ===========================================================
	// Methods
	// ---------------------------------------------------------
	public void free() {
		// Removes only a flush that has not run yet; the entries stay on the stack.
		this.flushHandler.removeMessages(FlushHandler.FLUSH_PREFETCH);
	}


	public final void markPrefetch(final String fromFileAndPath, final String toFileName) {
		// Only queues the pair; nothing is copied until startPrefetch posts a flush.
		this.pendingFiles.push(new String[]{fromFileAndPath,	toFileName});
	}


	public final void startPrefetch() {
		if (ModulePrefetch.prefetchEnabled == true) {
			// Does nothing when the constructor's probe disabled prefetch.
			this.flushHandler.scheduleFlush();
		}
	}


	// Private Inerner Class Handler
	// -------------------------------------------------------------------
	final class FlushHandler extends Handler {
		// ===========================================================
		// Constant
		// ---------------------------------------------------------
		private static final int FLUSH_PREFETCH = 12;

		// ===========================================================
		// Public method
		// ---------------------------------------------------------
		public final void scheduleFlush() {
			// At most one flush message is queued at a time, so repeated startPrefetch calls
			// within the delay do not stack up extra passes.
			if (!ModulePrefetch.this.flushHandler.hasMessages(FLUSH_PREFETCH)) {
				this.sendMessageDelayed(this.obtainMessage(FLUSH_PREFETCH), 1000);
			}
		}

		@Override
		public final void handleMessage(final Message msg) {
			switch (msg.what) {
					case FLUSH_PREFETCH:
						// A true result means entries remain, so another pass is posted one second
						// later.
						if (ModulePrefetch.this.flushPendingFiles() == true) {
							this.scheduleFlush();
						}
						break;
			}
		}  // End.Hanlder-handleMessage
	}


	// Copies up to 10 pending files; returns true while more remain to be flushed
	private boolean flushPendingFiles() {
		if (this.pendingFiles.isEmpty() == true) {
			return false;
		}

		InputStream in;
		OutputStream fOut;
		byte[] buf;

		int loopCount;
		int len;

		String[] prefetchedFile;
		// For example, 25 pending entries are copied in passes of 10, 10 and 5; the first two
		// passes return true and the third returns false.
		loopCount = Math.min(10,  this.pendingFiles.size());
		while (loopCount-- > 0) {
			prefetchedFile = this.pendingFiles.pop();

			try {
				in = new FileInputStream(prefetchedFile[0]);
				fOut = new FileOutputStream(ModulePrefetch.dirLocal + "/" + prefetchedFile[1]);
				buf = new byte[2048];
				// Copies in 2048-byte chunks until read returns -1 at the end of the file.
				while ((len = in.read(buf)) != -1) {
					fOut.write(buf, 0, len);
				}
				in.close();
				fOut.flush();
				fOut.close();
			} catch (Exception ex) {
				// A failed copy is logged and skipped; its entry has already been popped, so it is
				// not retried.
				Log.d("9424", ex.getMessage());
			}
		}

		final int cutOffLimit = 1000;
		final int size = this.pendingFiles.size();
		if (size == 0) {
			return false;
		}

		// With more than 1000 entries still left, the whole queue is dropped, and if the folder
		// already holds more than 1000 prefetch files they are all deleted. Returning true posts
		// one more pass, which finds the stack empty and stops.
		if (size > cutOffLimit) {
			int count = Utilz.file_GetFileCount_List(ModulePrefetch.dirLocal, ModulePrefetch.getPrefetchFileExtension(), "9425");

			if ( count > cutOffLimit ) {
				Utilz.file_DeleteFileWithExtension(ModulePrefetch.dirLocal, ModulePrefetch.getPrefetchFileExtension(), "9425");
			}

			this.pendingFiles.removeAllElements();
			return true;
		}
		else if (size > 2000) {
			this.pendingFiles.removeAllElements();
			return false;
		}

		return size > 0 ? true : false;
	}


	public boolean testWrite(String strPathDir, String strFilename) {
		File dir;
		File file;
		BufferedWriter bw;
		boolean isFile = Utilz.file_CreateIfNotExisted(strPathDir, strFilename);
		boolean canWrite = true;

		try {
			dir = new File(strPathDir);
			file = new File(dir, strFilename);
			bw = new BufferedWriter(new FileWriter(file, true));  // true = append to the existing file
			// The test line is written only when the create helper returned true; an exception
			// while opening, writing or closing the writer gives false.
			if (isFile == true) {
				try {
					bw.write(" ");  // Test write of a blank content
					bw.newLine();  // write new line

					canWrite = true;
				}
				catch (IOException e) {
					// error
					canWrite = false;
				}
			}

			bw.close();
		}
		catch (IOException e) {
			// error
			canWrite = false;
		}

		return canWrite;

	} // End, Prefetch-Writed ??


	public double tile2lon(int x, int z) {
		// Standard web-map tile math: each tile column at zoom z spans 360/2^z degrees, starting
		// at -180; for example, x=1 at z=1 gives 0.
		return x / Math.pow(2.0, z) * 360.0 - 180;
	}

	public double tile2lat(int y, int z) {
		// Inverse Mercator projection; y=0 gives about 85.0511 degrees, the top edge of the tile
		// grid.
		double n = Math.PI - (2.0 * Math.PI * y) / Math.pow(2.0, z);
		return Math.toDegrees(Math.atan(Math.sinh(n)));
	}

	public int toXTile(double lon, int z) {
		// For example, longitude 0 at zoom 1 gives floor(0.5*2), which is 1.
		return (int) (Math.floor((lon + 180) / 360 * (1 << z)));
	}

	public int toYTile(double lat, int z) {
		// Forward Mercator projection for the tile row; latitude 0 at zoom 1 gives
		// floor((1-0)/2*2), which is 1.
		return (int) (Math.floor((1 - Math.log(Math.tan(Math.toRadians(lat)) + 1 / Math.cos(Math.toRadians(lat))) / Math.PI) / 2 * (1 << z)));
	}


}  // End, Prefetch-Module
