/*
 * Wraps a RandomAccessFile for positioned byte reads, writes, appends and range copies, with a
 * subclass that serves reads from in-memory pages. The base class keeps the path and mode so that
 * seek and length can reopen the file after close(String), release or flush have dropped or closed
 * the handle. In the cached subclass a read moves every available page into the active list, takes
 * out one page that covers the range or fills a new one, copies from it, and returns it to the
 * available list. Writes and setLength discard pooled pages that overlap the changed range before
 * touching the file.
 */
package com.gartano.android.database_lite;

import android.util.Log;

import com.gartano.android.utilities.Utilz;
import com.gartano.android.utilities.UtilzFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public class FileAccessRandom_Binary {
	/**
	 * Recorded by close(String) and quoted in the exception message that length() throws when the
	 * file cannot be reopened.
	 */
	private               String mDebugCode = "-99" ;

	private final         String  mDirectory;
	/**
	 * Mode string for RandomAccessFile, one of "r", "rw" or "rwd" from the factories; reused on
	 * every reopen.
	 */
	protected final       String  mMode;
	protected final       String  mNameFileFull;
	private   final       String  mName;
	/**
	 * Null after close(String), release or flush until seek or length reopens it; close() closes
	 * it but leaves the reference set.
	 */
	protected RandomAccessFile    mRaf;

	/**
	 * The file is opened at once, so a missing file in mode "r" throws FileNotFoundException here,
	 * while "rw" and "rwd" create it.
	 */
	FileAccessRandom_Binary(File file, String mode) throws FileNotFoundException {
		mDirectory    = UtilzFile.getDirectory(file);
		mName         = UtilzFile.getName(file);
		mNameFileFull = file.getPath();
		mMode         = mode;

		mRaf          = new RandomAccessFile(mNameFileFull, mMode);
	}

	/**
	 * saveMode picks a writable mode: with syncData, "rwd" makes each content update go
	 * synchronously to the storage device, otherwise "rw"; without saveMode the file is read-only.
	 */
	public static final FileAccessRandom_Binary newInstance(File file, boolean saveMode, boolean syncData) throws FileNotFoundException  {

		if (saveMode) {
			if (syncData) return new FileAccessRandom_Binary(file, "rwd");
			else          return new FileAccessRandom_Binary(file, "rw" );
		} else {
			return                new FileAccessRandom_Binary(file, "r"  );
		}
	}

	/**
	 * Same mode choice as newInstance, but returns the paged subclass, whose page length is
	 * pageSize.
	 */
	public static final FileAccessRandom_Binary_Cached newInstance_Cached(File file, boolean saveMode, boolean syncData, int pageSize, int poolsize) throws FileNotFoundException  {

		if (saveMode) {
			if (syncData) return new FileAccessRandom_Binary_Cached(file, "rwd", pageSize);
			else          return new FileAccessRandom_Binary_Cached(file, "rw" , pageSize);
		} else {
			return                new FileAccessRandom_Binary_Cached(file, "r"  , pageSize);
		}
	}

	// ===========================================================================================================================
	// ===========================================================================================================================
	// ===========================================================================================================================
	public void append(byte[] buffer, int offset, int length) throws IOException {
		// length() also reopens a dropped handle, so mRaf is usable after this line.
		long lengthCur = length() ;
		// Skips the seek when the pointer is already at the end, so back-to-back appends just keep
		// writing.
		if (mRaf.getFilePointer() != lengthCur) mRaf.seek(lengthCur);

		mRaf.write(buffer, offset, length);
	}

	public void close() {
		if (mRaf != null) {
			try {
				mRaf.close();
			} catch (IOException e) {
				Log.d("9420", e.getMessage());
				e.printStackTrace();
			}
		}
	}

	/**
	 * Unlike close(), nulls the handle so that a later seek reopens it, and stores debugCode for
	 * the error message in length().
	 */
	public void close(String debugCode) {
		mDebugCode = debugCode;
		if (mRaf != null) {
			try {
				mRaf.close();
			} catch (IOException e) {
				Log.d("9420", e.getMessage());
				e.printStackTrace();
			}
			mRaf = null ;
		}
	}

	/**
	 * Closes the file and then reopens it through seek(0), leaving a fresh handle at offset 0; the
	 * catch covers a failure of either step.
	 */
	public void flush() {
		if (mRaf != null) {
			try {
				mRaf.close();
				mRaf = null ;
				seek(0);
			} catch (IOException e) {
				Log.d("9420", e.getMessage());
				e.printStackTrace();
			}
		}
	}

	public String getDir() {
		return mDirectory;
	}

	public String getName() {
		return mName ;
	}

	/**
	 * Returns the file length in bytes. Any failure of the first query, including a null or closed
	 * handle, leaves len at -1 and triggers one reopen with the stored path and mode; if that also
	 * fails, an IllegalStateException carrying mDebugCode is thrown instead of an IOException.
	 */
	public long length() {
		long len = -1 ;
		try { len = mRaf.length(); } catch (Exception e){}

		if (len == -1) {
			try {
				mRaf = new RandomAccessFile(mNameFileFull, mMode);
				len = mRaf.length();
			} catch (Exception e) {
				e.printStackTrace();
				String msg = "RandomAccessFileCache.length() - EXCEPTION - File is not accessible........ mDebugCode=[" + mDebugCode + "]" ;
				throw new IllegalStateException(msg);
			}
		}

		return len;
	}

	/**
	 * Widens the offset and dispatches to the long overload, which the cached subclass overrides,
	 * so int callers go through pages too.
	 */
	public final int read(int offset, byte[] destination, int writeStart, int copyFor) throws IOException {
		return read((long)offset, destination, writeStart, copyFor) ;
	}

	/**
	 * Returns what RandomAccessFile.read returns: the count actually read, possibly fewer than
	 * copyFor, or -1 at end of file.
	 */
	public int read(long offset, byte[] destination, int writeStart, int copyFor) throws IOException {
		seek(offset);
		int len = mRaf.read(destination, writeStart, copyFor);
		return len;
	}

	/**
	 * Clears the field before closing, so the object counts as released even when close fails; the
	 * next seek reopens.
	 */
	public void release() {
		if (mRaf == null) return;
		RandomAccessFile rafOld = mRaf ;
		mRaf = null ;
		try {
			rafOld.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reopens lazily when the handle was dropped, and skips the system seek when the pointer is
	 * already at offset.
	 */
	public void seek(long offset) throws IOException {
		if (mRaf == null) {
			mRaf = new RandomAccessFile(mNameFileFull, mMode);
		}
		if (mRaf.getFilePointer() != offset) mRaf.seek(offset);
	}

	/**
	 * Uses the handle directly, so mRaf must be non-null; unlike write, it does not reopen.
	 */
	public void setLength(long newLength) throws IOException {
		mRaf.setLength(newLength);
	}

	public void write(long offset, byte[] source, int readStartAt, int copyFor) throws IOException {
		seek(offset);
		mRaf.write(source, readStartAt, copyFor);
	}

	/**
	 * Copies bytes [offsetStart, offsetEnd) into a new file, replacing any existing one, and
	 * returns the count copied, which is smaller when end of file comes first. Each chunk is
	 * written at the offset it was read from, so the copy keeps source positions and nothing
	 * before offsetStart is written. Example: 100 to 5000 copies 4900 bytes as 2048, 2048 and 804.
	 */
	public long writeToFile(String directory, String nameFile, long offsetStart, long offsetEnd) throws IOException {
		// An empty or reversed range is rejected before anything is deleted.
		if (offsetEnd <= offsetStart) {
			Utilz.throwIllegalArgument("FileAccessRandom_Binary.writeToFile() EXCEPTION -- Invalid points  startAt=[" + offsetStart + "], endAt=[" + offsetEnd + "]...");
		}

		if (UtilzFile.isFileExisted(directory, nameFile)) {
			UtilzFile.deleteFile(directory, nameFile);
		}

		File file = new File(directory, nameFile);
		FileAccessRandom_Binary fw = FileAccessRandom_Binary.newInstance(file, true, false);

		// -------------------------------------------------------------------------------
		// Write selected parts
		//
		long
				cnt       = 0,
				lenToRead = offsetEnd - offsetStart ;

		// At most 2048 bytes, or the range length when shorter, so a 300-byte range uses a
		// 300-byte buffer.
		byte[] buffer = new byte[ (int) Math.min(2 * 1024, lenToRead) ] ;
		int len = 0, lenBuff = buffer.length ;
		long offsetRead = offsetStart ;

		seek(offsetRead);
		while (true) {
			if (cnt >= lenToRead) break;
			// Goes through the overridable read, so on the cached subclass the copy is served from
			// pages.
			len = read(offsetRead, buffer, 0, (int) Math.min(lenBuff, lenToRead - cnt));
			// Zero or -1 means end of file; the loop then stops with cnt short of lenToRead.
			if (len <= 0) break;

			fw.write(offsetRead, buffer, 0, len);

			cnt += len;
			offsetRead = offsetRead + len;
		}

		// -------------------------------------------------------------------------------
		// Clean up
		//
		fw.close();
		return cnt ;
	}



	// ===============================================================================================================================
	// ===============================================================================================================================
	// ===============================================================================================================================
	// ===============================================================================================================================
	// ===============================================================================================================================
	// ===============================================================================================================================
	// ===============================================================================================================================
	// ===============================================================================================================================
	private final class Page {
		/**
		 * Holds file bytes starting at file position mOffset; its length is fixed when the page is
		 * created.
		 */
		final byte[] mBuffer ;
			  long mOffset ;

		public Page(byte[] buffer) {
			mBuffer = buffer ;
			mOffset = 0 ;
		}

	    /**
	     * True when the half-open range [offsetStart, offsetEnd) lies inside the page. Example:
	     * mOffset 3003 with 4096 bytes reaches 7099, so (5000, 5100) is covered and (3000, 3100)
	     * is not.
	     */
	    public final boolean covers(long offsetStart, long offsetEnd) {
	    	if (mBuffer == null) return false;
    		if (offsetStart < mOffset) return false;
    		if (offsetEnd - mOffset <= mBuffer.length) return true ;
    		else return false ;
	    }
	}


	// ===============================================================================================================================
	// ===============================================================================================================================
	// ===============================================================================================================================
	// ===============================================================================================================================
	// ===============================================================================================================================
	// ===============================================================================================================================
	// ===============================================================================================================================
	// ===============================================================================================================================
	public static class FileAccessRandom_Binary_Cached extends FileAccessRandom_Binary {
		/**
		 * Serves reads from in-memory pages. A page is taken out of the pools while one read uses
		 * it, then goes back to mAvailPages. Writes drop pooled pages that overlap the written
		 * range.
		 */
		private final ArrayList<Page> mActivePages ;
				/**
				 * Set while a method holds mAvailPages; when getPageInRange_One sees true it skips
				 * pulling available pages instead of waiting.
				 */
				volatile boolean      mReleasing  = false ;
		private final ArrayList<Page> mAvailPages ;
		/**
		 * Twice the page size; releasePage empties mAvailPages once it holds more pages than this.
		 */
		private final int             mPoolLimit ;
		/**
		 * The pageSize argument, used both as the minimum page length in bytes and as the number
		 * of pages kept in mActivePages.
		 */
		private final int             mPoolSize ;

		FileAccessRandom_Binary_Cached(File file, String mode, int pagesize) throws FileNotFoundException {
			super(file, mode) ;
			mActivePages = new ArrayList<Page>(0);
			mAvailPages  = new ArrayList<Page>(0);

			mPoolSize = pagesize ;
			mPoolLimit = mPoolSize * 2 ;
		}

		/**
		 * Returns a page covering [offset1, offset2), removed from mActivePages so no other caller
		 * gets it until releasePage returns it. A covering pooled page is handed over without
		 * rereading; otherwise a new page is allocated and filled.
		 */
		protected Page getPageInRange_One(long offset1, long offset2) throws IOException {
			int lenRange = (int) (offset2 - offset1) ;
			// The range length is cast to int, so it must be positive and fit an int.
			if (lenRange <= 0) Utilz.throwIllegalArgument("FielAccessRandom_Binary_Cached.getPageInRange_One() -- EXCEPTION Requesting  empty range  offset1=[" + offset1 + "], offset2=[" + offset2 + "]...") ;


			Page pageRet = null;
			synchronized (mActivePages) {
				ArrayList<Page> result = null ;
				if (mReleasing == false) result = removePageInRange_AllFromPoolAvail() ;

				if ( result != null && result.size() > 0 ) {
					mActivePages.addAll( result );
				}
				// Searches from the most recently added page backwards and takes the first one
				// that covers the range.
				for (int n=mActivePages.size() ; --n >= 0;) {
					Page page = mActivePages.get(n);
					if (page.covers(offset1, offset2)) {		// Check page that contains all bytes?
						pageRet = mActivePages.remove(n);
						break;
					}
				}
				// Cleanup trash pages
				for (int n=mActivePages.size() - mPoolSize  ; --n >= 0;) {
					// Removes from the front, keeping the last mPoolSize entries; with 10 entries
					// and mPoolSize 4, indices 5 down to 0 go.
					mActivePages.remove(n);
				}
			}

			// Have page in range, hand it over
			//
			if (pageRet != null) return pageRet;

			if (pageRet == null) {
				// At least the page size and three times the request, capped at the file length:
				// page size 4096, 100 bytes requested and a 10000-byte file give 4096.
				int lenMin = Math.max(mPoolSize, lenRange * 3) ;
				long lenFile = length() ;
				int len = lenMin > lenFile ? (int)lenFile : lenMin ;
				byte[] buffer = new byte[len]; // Create another internal-Buff(aka Page-Buff)

				pageRet = new Page(buffer);
			}

			// -------------------------------------------------------------------------------
			// Refill selected parts
			//
			long offsetRead = offset1 - ( pageRet.mBuffer.length - lenRange - 1) / 2 ;	// Center the requested range in the page
			// Centers the request: 100 bytes at 5000 in a 4096-byte page start at 5000 - 1997 =
			// 3003; a start before the file is clamped to 0.
			if (offsetRead < 0) offsetRead = 0 ;

			int lenRead = pageRet.mBuffer.length ;
			// Shift left so the page does not run past the end of the file
			int diff = (int)((offsetRead + pageRet.mBuffer.length) - mRaf.length() ) ;
			// Example: 50 bytes at 9950 in a 10000-byte file first give 7928, ending at 12024, so
			// diff 2024 moves the start to 5904 and the page ends at end of file.
			if (diff > 0) offsetRead = offsetRead - diff ;

			// Adjust range on the left side
			if (offsetRead < 0) {
				// If the shift pushed the start below 0, the read is shortened by that amount and
				// starts at 0.
				lenRead += offsetRead ;
				offsetRead = 0 ;
			}

			// *****************
			// *** ACTION ***
			//	Read / populate page
			pageRet.mOffset = offsetRead ;
			// Calls the base read directly, so filling a page does not recurse into the page pool.
			super.read(offsetRead, pageRet.mBuffer, 0, lenRead);

			return pageRet ;
		}

		/**
		 * Copies copyFor bytes from a covering page into destination at writeStart, then hands the
		 * page back to the available pool. Returns copyFor, the requested count, not the count the
		 * page fill got from the file.
		 */
		@Override
		public int read(long offsetCopyFrom, byte[] destination, int writeStart, int copyFor) throws IOException {
			Page pageCache = getPageInRange_One(offsetCopyFrom, offsetCopyFrom + copyFor );

			// -------------------------------------------------------------------------------
			//
			if (writeStart + copyFor > destination.length) {
				Utilz.throwIllegalArgument("FileAccessRandom.PageStreamByte.copyTo() -- EXCEPTION  destination to small to copy into Buffer.size=[" + destination.length + "], writeStartAt=[" + writeStart + "], copyFor=[" + copyFor + "]...");
			}

			// Check ranges
			if (offsetCopyFrom < pageCache.mOffset) {
				Utilz.throwIllegalArgument("FileAccessRandom.PageStreamByte.copyTo() -- EXCEPTION  Out-of-range  AskForAbsolute=[" + offsetCopyFrom + "], CurrentAbsolute=[" + pageCache.mOffset + "]...");
			}

			// Check that page that contains all bytes?
			int readStartAt = (int) (offsetCopyFrom - pageCache.mOffset) ;
			int writeLast = readStartAt + copyFor ;
			if (writeLast > pageCache.mBuffer.length) {
				Utilz.throwIllegalArgument("FileAccessRandom.PageStreamByte.copyTo() -- EXCEPTION  Out-of-range  Root.Len=[" + pageCache.mBuffer.length + "], LastPositionOfCopyFrom=[" + writeLast + "]...");
			}


			// *****************
			// *** ACTION ***
			for (int i=0 ; i < copyFor ; i++) {
				destination[writeStart++] = pageCache.mBuffer[readStartAt++] ;
			}

			// Reached only after a full copy; the page goes back to mAvailPages for later reads.
			releasePage(pageCache);

			return copyFor;
		}

		/**
		 * Adds the page to mAvailPages, first emptying the list if it already holds more than
		 * mPoolLimit pages; with page size 4096 that limit is 8192 pages.
		 */
		protected void releasePage(Page page) {	// RESERVE Page for future use
			mReleasing = true ;
			synchronized (mAvailPages){
				if ( mAvailPages.size() > mPoolLimit ) { mAvailPages.clear() ; } 	// Cleanup All pages if exceed a limit
				mAvailPages.add(page);
			}
			mReleasing = false ;
		}

		/**
		 * Removes the active pages that overlap the range. Returns null when the pool is
		 * empty.
		 */
		protected ArrayList<Page> removePageInRange_AllFromPoolActive(long offsetStart, long offsetEnd) {
			synchronized (mActivePages) {
				ArrayList<Page> result = null ;
				int cnt = mActivePages.size() ;

				if (cnt > 0) {
					result = new ArrayList<Page>( mActivePages.size() ) ;

					// Walks backwards so that removing at cnt does not shift the entries still to
					// be visited.
					while (--cnt >= 0) {
						Page page = mActivePages.get(cnt) ;
						if (overlaps(page, offsetStart, offsetEnd)) {
							result.add( mActivePages.remove(cnt) );
						}
					}
				}

				return result ;
			}
		}

		/**
		 * Empties mAvailPages and returns its former contents, or null when it held none; no range
		 * is consulted.
		 */
		protected ArrayList<Page> removePageInRange_AllFromPoolAvail() {
			mReleasing = true ;
			ArrayList<Page> result = null ;
			synchronized (mAvailPages) {
				if ( mAvailPages.size() > 0 ) {
					result = (ArrayList<Page>) mAvailPages.clone() ;
					mAvailPages.clear();
				}
			}

			mReleasing = false ;
			return result;
		}
		/**
		 * Removes and returns only the available pages overlapping [offsetStart, offsetEnd): null
		 * when the pool is empty, an empty list when nothing overlaps.
		 */
		protected ArrayList<Page> removePageInRange_AllFromPoolAvail( long offsetStart, long offsetEnd) {
			mReleasing = true ;
			ArrayList<Page> result = null ;
			synchronized (mAvailPages) {
				if ( mAvailPages.size() > 0 ) {
					result = new ArrayList<Page>(mAvailPages.size());

					for (int n=mAvailPages.size() ; --n >= 0;) {
						Page page = mAvailPages.get(n);
						if (overlaps(page, offsetStart, offsetEnd)) {
							result.add( mAvailPages.remove(n) );
						}
					}
				}
			}

			mReleasing = false ;
			return result;
		}

		/**
		 * Discards every pooled page overlapping [offset, offset + copyFor) before writing, so
		 * later reads refill from the file instead of serving the old bytes.
		 */
		@Override
		public void write(long offset, byte[] source, int readStartAt, int copyFor) throws IOException {
			long offsetEnd = offset + copyFor ;

			// Remove pages that might deal with writing
			removePageInRange_AllFromPoolActive(offset, offsetEnd) ;
			removePageInRange_AllFromPoolAvail (offset, offsetEnd) ;

			super.write(offset, source, readStartAt, copyFor);
		}

		/**
		 * Discards pooled pages that reach newLength or beyond: a 4096-byte page at 3003 goes for
		 * newLength 5000, while a page ending exactly at 5000 stays.
		 */
		@Override
		public void setLength(long newLength) throws IOException {
			removePageInRange_AllFromPoolActive(newLength, Long.MAX_VALUE) ;
			removePageInRange_AllFromPoolAvail (newLength, Long.MAX_VALUE) ;

			super.setLength(newLength);
		}

		/**
		 * Half-open overlap test: page [3003, 7099) overlaps a write at (7000, 7200) but not one
		 * at (7099, 7200).
		 */
		private static boolean overlaps(Page page, long offsetStart, long offsetEnd) {
			if (page.mBuffer == null) return false;
			return offsetStart < page.mOffset + page.mBuffer.length && offsetEnd > page.mOffset ;
		}
	}

}
