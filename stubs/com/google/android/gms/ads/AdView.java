/*
 * STAND-IN for the ad banner view of Google Mobile Ads (play-services-ads), which is not served
 * here. It shows no ad: it is an empty frame that takes the members the free variant calls.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout
{
	private AdSize adSize;

	public AdView(Context context)
	{
		super(context);
	}

	public void setAdSize(AdSize adSize)
	{
		this.adSize = adSize;
	}

	/** No ad is requested or shown. */
	public void loadAd(AdRequest request)
	{
	}

	public void pause()
	{
	}

	public void resume()
	{
	}

	public void destroy()
	{
		removeAllViews();
	}
}
