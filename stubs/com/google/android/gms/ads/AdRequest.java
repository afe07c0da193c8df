/*
 * STAND-IN for the ad request of Google Mobile Ads (play-services-ads), which is not served here.
 * It carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest
{
	private AdRequest()
	{
	}

	public static class Builder
	{
		public AdRequest build()
		{
			return new AdRequest();
		}
	}
}
