/*
 * Bitmap variant of the cache whose sizeOf is the bitmap's pixel byte count, so size() reports the
 * total bytes held.
 */
package com.gartano.android.engine_r5;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;

import com.gartano.android.utilities.Utilz;

public class S9420_CacheLru_Bitmap_SizeInByte<K> extends S9420_CacheLruX<K,Bitmap> {

    public S9420_CacheLru_Bitmap_SizeInByte(int maxSizeInByte) {
        super(maxSizeInByte);
    }

    @SuppressLint("NewApi")
	@Override
	protected int sizeOf(K key, Bitmap value) {
		// API 12 and later use getByteCount. Older devices multiply row bytes by height; for
		// example, a 100x50 ARGB_8888 bitmap with 400-byte rows gives 20000.
		if (Utilz.getDeviceAndroidAPILevel()>=12) {
			return value.getByteCount();
		}
    	return value.getRowBytes() * value.getHeight();
    }
}
