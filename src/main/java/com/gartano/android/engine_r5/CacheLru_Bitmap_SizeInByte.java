/*
 * An LRU cache of bitmaps whose capacity is counted in bytes: sizeOf reports each bitmap's byte
 * size, so maxSize is a byte budget.
 */
package com.gartano.android.engine_r5;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.gartano.android.utilities.Utilz;

public class CacheLru_Bitmap_SizeInByte<Key> extends LruCache<Key, Bitmap> {  	

	public CacheLru_Bitmap_SizeInByte(int maxSize) 
	{
		super(maxSize);
	}
	@SuppressLint("NewApi") 
	@Override protected 
	int sizeOf(Key key, Bitmap value) 
	{
		// From HONEYCOMB_MR1 (API 12) getByteCount is used; before that, row bytes times height
		// gives the same total.
		if (Utilz.getDeviceAndroidAPILevel() >= android.os.Build.VERSION_CODES.HONEYCOMB_MR1)
			{	return value.getByteCount();		}
		else{	return value.getRowBytes() * value.getHeight();	}
	}
}// end class
