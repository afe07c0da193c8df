/*
 * Wraps one existing Drawable: shared requests return it, and new-instance requests return
 * drawable.mutate().
 */
package com.gartano.android.engine_r5;

import android.graphics.drawable.Drawable;

public class DrawableBuildable_Holder_NoNewCopy implements DrawableBuildable {

	private final Drawable drawable;
	
	public DrawableBuildable_Holder_NoNewCopy(Drawable pDrawable) { drawable = pDrawable; }
	@Override public Drawable getDrawable(boolean pGetNewInstance)
	{
		// mutate() unshares the drawable's state and returns that same object, not a separate
		// copy.
		if (pGetNewInstance) return drawable.mutate();
		else 					   return drawable;
	}
	/**
	 * The copy wraps the same Drawable object.
	 */
	@Override public DrawableBuildable_Holder_NoNewCopy newCopy() { return new DrawableBuildable_Holder_NoNewCopy(drawable);	}
	
}
