package com.gartano.android.tkb_components;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * ####-CODE-VARIANT-#### Font refresh screen of the flavour "tabletFree": a banner ad in the
 * screen's place holder, following the screen's life cycle.
 */
public class Activity_RefreshFontExtraVariant
{
	private final Activity activity;
	private AdView adView;

	public Activity_RefreshFontExtraVariant(Activity activity)
	{
		this.activity = activity;
	}

	/** Puts the banner into the place holder (once) and requests an ad. */
	public void loadAd(ViewGroup placeHolder)
	{
		if (placeHolder == null)
			return;
		if (adView == null)
		{
			adView = new AdView(activity);
			adView.setAdSize(AdSize.BANNER);
		}
		if (adView.getParent() != placeHolder)
		{
			if (adView.getParent() instanceof ViewGroup)
				((ViewGroup) adView.getParent()).removeView(adView);
			placeHolder.addView(adView);
		}
		adView.loadAd(new AdRequest.Builder().build());
	}

	/** The fonts are done: the banner stays, nothing else of this flavour runs. */
	public void onFinishRefreshing()
	{
	}

	public void onPause()
	{
		if (adView != null)
			adView.pause();
	}

	public void onResume()
	{
		if (adView != null)
			adView.resume();
	}

	public void onDestroy()
	{
		if (adView != null)
		{
			adView.destroy();
			adView = null;
		}
	}
}
