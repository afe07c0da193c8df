/*
 * STAND-IN for the banner sizes of Google Mobile Ads (play-services-ads), which is not served
 * here. Sizes are in dp.
 */
package com.google.android.gms.ads;

public final class AdSize
{
	public static final AdSize BANNER = new AdSize(320, 50);

	final int width;
	final int height;

	public AdSize(int width, int height)
	{
		this.width = width;
		this.height = height;
	}
}
