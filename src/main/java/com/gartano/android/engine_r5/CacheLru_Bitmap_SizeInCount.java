/*
 * An LRU cache of bitmaps that keeps LruCache's default size of 1 per entry, so maxSize caps how
 * many bitmaps are held.
 */
package com.gartano.android.engine_r5;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public class CacheLru_Bitmap_SizeInCount<Key> extends LruCache<Key, Bitmap> 
{  		

	public CacheLru_Bitmap_SizeInCount(int maxSize) 
		{	super(maxSize);		}
	
}// end class
