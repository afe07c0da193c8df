/*
 * Puts an optional in-memory LruCache in front of the file-backed bitmap persistence of
 * PersistenceObjectX_Bitmap. Entries are keyed by directory, "/" and file name. A check or read
 * consults the cache first and falls back to the superclass, and a read served from disk is added
 * to the cache. Writes and removals evict the key so the next read reloads the file, and removal
 * passes the file work to onPerform_RemovePersistence_Cached.
 */
package com.gartano.android.engine_r5;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.util.Log;

public abstract class PersistenceObjctX_Bitmap_LruCached extends PersistenceObjectX_Bitmap
{
	public PersistenceObjctX_Bitmap_LruCached(String _drive, String _directorySub0, String _directorySub1, String _prefix0, String _extensionWithDot, String _debugTag, String _debugInfo)
	{
		super(_drive, _directorySub0, _directorySub1, _prefix0, _extensionWithDot, _debugTag, _debugInfo);
	}

	private static final String buildCacheKey(String _directory, String name)
	{
		// Directory "/d/img_keycode" and name "kc_a.png" give the key "/d/img_keycode/kc_a.png".
		return _directory + "/" + name;
	}

	/**
	 * May return null; every override then acts like the uncached superclass, except that removal
	 * still calls onPerform_RemovePersistence_Cached.
	 */
	public abstract LruCache<String,Bitmap> getCacheLru();

	@Override
	public boolean onPerform_CheckPersistence(final String _directory, final String _name)
	{
		final LruCache<String,Bitmap> cacheLru = getCacheLru();
		// A cache hit counts as present without touching the disk.
		boolean result = cacheLru != null && cacheLru.get( buildCacheKey(_directory, _name) ) != null;

		if( result == false )
		{
			result	= super.onPerform_CheckPersistence(_directory, _name);
		}
		return result;
	}

	@Override
	public Bitmap onPerform_ReadPersistence(final String _directory, final String _name)
	{
		final LruCache<String, Bitmap> aLRU_Cache = getCacheLru();

		// When reached through PersistenceObjectX.readPersistence, the file has already been found
		// on disk, so a cached bitmap is not served for a file that is missing.
		if(aLRU_Cache != null)
		{
			final Bitmap bitmap_Cached = aLRU_Cache.get( buildCacheKey(_directory, _name) );
			if(mDebugTag != null)	Log.d(mDebugTag, mDebugInfo + " " + PersistenceObjctX_Bitmap_LruCached.this.getClass().getSimpleName() + ".onPerform_ReadPersistence() [" + _directory + "/" + _name + "]  ReadFromLruCached=[" + (bitmap_Cached != null) + "]...");
			// A hit returns the instance held by the cache, so recycling it would also spoil later
			// reads of that key.
			if(bitmap_Cached != null)
					return bitmap_Cached;
		}
		//==========================================================================================
		final Bitmap bitmap = super.onPerform_ReadPersistence(_directory, _name);
		//==========================================================================================
		if(aLRU_Cache != null && bitmap != null)
				aLRU_Cache.put( buildCacheKey(_directory, _name), bitmap);

		return bitmap;
	}

	@Override
	public void onPerform_RemovePersistence(final String _directory, final String _name)
	{
		final LruCache<String,Bitmap> cacheLru = getCacheLru();
		// The key is evicted before the subclass removes the file, so a later check cannot report
		// it from memory.
		if(cacheLru != null)	cacheLru.remove( buildCacheKey(_directory, _name) );

		onPerform_RemovePersistence_Cached(_directory, _name);
	}

	public abstract void onPerform_RemovePersistence_Cached(String _directory, String _name);

	@Override
	public boolean onPerform_WritePersistence(final Bitmap _value, final String _directory, final String _name)
	{
		// Only a non-null value evicts the old entry, so the next read loads the new file; a null
		// value leaves the cache unchanged and goes straight to the superclass.
		if(_value != null)
		{
			final LruCache<String,Bitmap> cacheLru = getCacheLru();
			if(cacheLru != null)
					cacheLru.remove( buildCacheKey(_directory, _name) );
		}
		return super.onPerform_WritePersistence(_value, _directory, _name);
	}
}
