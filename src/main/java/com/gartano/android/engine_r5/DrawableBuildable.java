/*
 * A contract for objects that hand out a Drawable, either shared or new, and can copy themselves.
 */
package com.gartano.android.engine_r5;

import android.graphics.drawable.Drawable;

public interface DrawableBuildable
{
	public abstract Drawable getDrawable(boolean pGetNewInstance);
	public abstract DrawableBuildable newCopy();

}// end interface
