package com.gartano.android.engine_r5;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.gartano.android.utilities.Utilz;

import java.util.HashMap;

public class SignatureDrawable_Cached {
    private final HashMap<Integer, Integer> signatureCache = new HashMap<>();
    private final int size, sampleStep;
    private final boolean skipTransparent;

	private static Canvas drawCanvas;
	private static Bitmap drawBitmap;

	/**
	 * Create a SignatureDrawable_Cached generator.
	 * @param signatureSize width of the bitmap the drawable is drawn into (its height is half of it).
	 * @param sampleStep sample color step used when averaging the colors.
	 * @param skipTransparent skip transparent pixels when averaging the colors.
	 */
	public SignatureDrawable_Cached(int signatureSize, int sampleStep, boolean skipTransparent) {
		this.size = signatureSize;
		this.sampleStep = sampleStep;
		this.skipTransparent = skipTransparent;
	}
    
    public void clearAll() { signatureCache.clear(); }

	/**
	 * Get signature integer of drawable specified, or 0 if the drawable is null.
	 */
    public int getSignature(Drawable drawable) {
        if (drawable == null) {
            Log.d("9442", "SignatrueDrawable_Cached.getSignature().... "
                    + "Drawable.isNull=[" + (drawable == null) + "], signature=[" + 0 + "]"
                    + "... (Exception)");
            return 0;
        }
        int sampleStep = this.sampleStep;
        boolean sampleAlpha = this.skipTransparent;
		// The bitmap and canvas are static, so every instance shares them. They are sized by the
		// first instance that calls this method, and later instances reuse them whatever their own
		// size.
		if (drawCanvas == null) { 
			drawBitmap = Bitmap.createBitmap(size, size / 2, Bitmap.Config.ARGB_8888);
			drawCanvas = new Canvas(drawBitmap);
		}
		// Clear to fully transparent so pixels left by the previous drawable do not enter this
		// average.
		drawBitmap.eraseColor(0);

		// Save the drawable's bounds and restore them after drawing, so measuring does not move it
		// where it is shown.
		Rect bounds = drawable.copyBounds();
		drawable.setBounds(0, 0, drawBitmap.getWidth(), drawBitmap.getHeight());
		drawable.draw(drawCanvas);
		drawable.setBounds(bounds);

        return Utilz.bitmap_ComputeColor_AverageNoTransparency(drawBitmap, sampleStep, sampleAlpha);
    }
}
