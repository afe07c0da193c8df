package com.gartano.android.tkb_components;

import android.content.Context;

/**
 * ####-CODE-VARIANT-#### Settings of the flavour "tabletFree".
 */
public class AppSettingVariant
{
	/** Added to AppSetting's own number; this flavour adds nothing. */
	public static int getPrefsClearPersistenceFontOnReInstall(final Context context)
	{
		return 0;
	}

	/** This flavour is the tablet keyboard. */
	public static boolean isTablet()
	{
		return true;
	}
}
