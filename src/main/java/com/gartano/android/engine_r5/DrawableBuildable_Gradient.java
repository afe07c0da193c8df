/*
 * Builds GradientDrawables from an orientation and a private copy of a color array. Shared
 * requests get one instance that is created on first use, new-instance requests get a fresh
 * drawable each time, and both use the current corner radius.
 */
package com.gartano.android.engine_r5;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import java.util.Arrays;

// N: Drawable here will be shared,  do not change the member
public class DrawableBuildable_Gradient implements DrawableBuildable {

	private final GradientDrawable.Orientation orientation;
	private final int[] colors;
	private GradientDrawable cached;
	/**
	 * The default of -1 is passed to setCornerRadius unchanged until a radius is set.
	 */
	private float cornerRadius = -1.0f;
	
	public DrawableBuildable_Gradient(GradientDrawable.Orientation pOrientation, int[] pColors) 
		{ orientation = pOrientation;   colors = Arrays.copyOf(pColors, pColors.length);		}
	
	public static final DrawableBuildable_Gradient newInstance(GradientDrawable.Orientation pOrientation, int[] pColors)  
		{ return new DrawableBuildable_Gradient(pOrientation, pColors); }
	
	@Override public Drawable getDrawable(boolean pGetNewInstance) 
	{
  		if (pGetNewInstance)
  			{ 
  				GradientDrawable repGradient = new GradientDrawable(orientation, colors);
  				repGradient.setCornerRadius(cornerRadius);  				
  				return repGradient;
  			}
  		// Created on the first shared request and returned on every later one.
  		if (cached == null)  {	cached = new GradientDrawable(orientation, colors);	cached.setCornerRadius(cornerRadius);	}
  		 		
  		return cached;
	}
	
	@Override public DrawableBuildable_Gradient newCopy()
		{ 
			// The copy starts without a cached drawable and builds its own.
			DrawableBuildable_Gradient repGradient = new DrawableBuildable_Gradient(orientation, colors );
			repGradient.cornerRadius = cornerRadius;
			return repGradient;
		}

	public void setCornerRadius(float pCornerRadiusDP)
	{	   cornerRadius = pCornerRadiusDP;
			// Only the cached drawable follows the change; drawables already returned as new
			// instances keep their old radius.
			if (cached != null) cached.setCornerRadius(cornerRadius);	
	}
	// N: there is no setColors

}// end class
