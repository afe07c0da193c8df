/*
 * Character counterpart of the byte stream: extends the growable char array with a cache window of
 * absolute offsets and two lock counters. cacheOffset_Set or cacheOffset_Reset define the window,
 * cacheOffset_CanCover tests a range against it, and cacheOffset_RangeAdjust maps absolute offsets
 * to array indexes. A pool lock blocks read locks, a held read lock blocks window changes, and
 * setLockPool_Release can pass the stream to a reader in one step.
 */
package com.gartano.android.database_lite;

import com.gartano.android.utilities.ArrayX_Char;

public class StreamText extends ArrayX_Char {
	/**
	 * Elapsed times are compared with Long.MAX_VALUE, which no long exceeds, so neither lock is
	 * ever released by timeout.
	 */
	protected final static long PREFS_AutoUnLockInMillis = Long.MAX_VALUE ;

			   private final Object  mPoolLockMonitor        = new Object() ;
		       private final boolean mMultipleAllow ;
	private volatile int mReadLockCount       = 0 ;
	private volatile long mReadLockTime        = -1 ;			// Allow ONE reading from Stream
	private	         	 int  mCacheOffsetStart    = 0 ;
	private				 int  mCacheOffsetLength   = 0 ;

	protected volatile int  mLock_StreamPool          = 0 ;		   	// 0=No Lock, >0 means locked
	protected volatile long mLockPool_TimeLast        = -1 ;
	// ----------------------------------------------------------------------------------------------
	public StreamText(int initCount) {
		super(initCount);
		mMultipleAllow = true ;
	}
	public StreamText(int initCount, int growCount) {
		super(initCount, growCount);
		mMultipleAllow = true ;
	}

	public StreamText(boolean allowMultipleThreads, int initCount) {
		super(initCount);
		mMultipleAllow = allowMultipleThreads ;
	}

	// ----------------------------------------------------------------------------------------------
	public boolean cacheOffset_CanCover(IntPair offsetRange) {
		int offsetEndOfCache = mCacheOffsetStart + mCacheOffsetLength ;
		if ( (offsetRange.first  >= mCacheOffsetStart) && (offsetRange.first  < offsetEndOfCache) &&
				   (offsetRange.second >= mCacheOffsetStart) && (offsetRange.second < offsetEndOfCache) ) {
			// OK
		} else {
			return false ;
		}

		return true ;
	}

	public void cacheOffset_RangeAdjust(IntPair offsets) {
		if (mCacheOffsetStart > 0) {
			offsets.set(offsets.first - mCacheOffsetStart, offsets.second - mCacheOffsetStart) ;
		}
	}

	/**
	 * Subtracts the window start from both entries in place: start 40 turns {45, 60} into {5, 20};
	 * start 0 leaves them as they are.
	 */
	public void cacheOffset_RangeAdjust(int[] offsets) {
		if (mCacheOffsetStart > 0) {
			offsets[0] = offsets[0] - mCacheOffsetStart ;
			offsets[1] = offsets[1] - mCacheOffsetStart ;
		}
	}

	/**
	 * Throws while a read lock is held. keepLen sets the window to the full current length from 0;
	 * otherwise length 0 rejects every range.
	 */
	public void cacheOffset_Reset(boolean keepLen) {
		if ( StreamText.this.isLock_ForRead() ) {
			throw new IllegalStateException("ArrayX_StreamChar.cacheOffset_Set()  EXCEPTION, performing on the locked stream");
		}

		if (keepLen) {
			mCacheOffsetStart   = 0 ;
			mCacheOffsetLength  = length() ;
			return ;
		} else {
			mCacheOffsetStart   = 0 ;
			mCacheOffsetLength  = 0 ;
		}
	}

	public void cacheOffset_Set(int offsetStart, int offsetLen) {
		if ( StreamText.this.isLock_ForRead() ) {
			throw new IllegalStateException("ArrayX_StreamChar.cacheOffset_Set()  EXCEPTION, performing on the locked stream");
		}

		mCacheOffsetStart   = offsetStart ;
		mCacheOffsetLength  = offsetLen   ;
	}

	// ----------------------------------------------------------------------------------------------
	public final boolean isLock_ForPool() {
		synchronized (mPoolLockMonitor) {
			long timeDiff = System.currentTimeMillis() - mLockPool_TimeLast ;
			if ( timeDiff > PREFS_AutoUnLockInMillis ) mLock_StreamPool = 0 ;
		}

		return mLock_StreamPool > 0;
	}

	public final boolean isLock_ForRead() {
		long timeDiff = System.currentTimeMillis() - mReadLockTime ;
		if ( timeDiff > PREFS_AutoUnLockInMillis ) mReadLockCount = 0 ;

		return mReadLockCount > 0;
	}

	public final boolean isMultipleSteamAllow() {
		return mMultipleAllow ;
	}

	/**
	 * A second pool lock is refused; the value returned is the count before incrementing.
	 */
	public final int setLockPool_Aquired() {
		boolean isLocked = isLock_ForPool() ;	// It will Clean Locks if need to...

		if ( isLocked ) throw new IllegalStateException("ArrayX_StreamText.setLock_Aquired() EXCEPTION - Can't acquire lock, the steam is reserved by StreamPool (Double-Lock EXCEPTION) ");
		mLockPool_TimeLast = System.currentTimeMillis() ;

		return mLock_StreamPool++;
	}

	/**
	 * Decrements without going below zero; with AllowReadStream the read lock is taken under the
	 * same monitor and fails with IllegalStateException unless the pool count is now zero.
	 */
	public final void  setLockPool_Release(boolean AllowReadStream) {
		synchronized (mPoolLockMonitor) {
			if (mLock_StreamPool > 0) mLock_StreamPool-- ;
			if (AllowReadStream) setLock_Aquired() ;
		}
	}

	/**
	 * Any number of read locks may stack, but none while a pool lock is held; returns the count
	 * before incrementing.
	 */
	public final int setLock_Aquired() {
		if ( (mLock_StreamPool > 0) || (System.currentTimeMillis() - mLockPool_TimeLast) > PREFS_AutoUnLockInMillis ) {
			throw new IllegalStateException("ArrayX_StreamByte.setLock_Aquired() EXCEPTION - Can't acquire lock, the steam is reserved by StreamPool (EXCEPTION) ");
		}

		synchronized (mPoolLockMonitor) {
			mReadLockTime = System.currentTimeMillis() ;

			return mReadLockCount++;
		}
	}

	public final void  setLock_Release() {
		synchronized (mPoolLockMonitor) {
			if (mReadLockCount > 0) mReadLockCount-- ;
		}
	}

}
