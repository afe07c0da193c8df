package com.gartano.android.utilities;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Sizes in pixels taken from the display the context is on: millimetres, the screen in its current
 * orientation, and the suggested text size (3 mm, with the user's font scale).
 */
public final class DimenX
{
	private static DisplayMetrics getMetrics(Context context)
	{
		DisplayMetrics disMetrics = new DisplayMetrics();
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		manager.getDefaultDisplay().getMetrics(disMetrics);
		return disMetrics;
	}

	public static float dimen_GetSize1mm(Context context)
	{
		return getMetrics(context).xdpi / 25.4f;
	}

	public static int dimen_GetDeviceWidthInPixel_Current(Context context)
	{
		return getMetrics(context).widthPixels;
	}

	public static int dimen_GetDeviceHeightInPixel_Current(Context context)
	{
		return getMetrics(context).heightPixels;
	}

	public static float dimen_GetTextSizeSuggested(Context context)
	{
		return 3f * dimen_GetSize1mm(context) * context.getResources().getConfiguration().fontScale;
	}

	public static float dimen_GetTextSizeSuggested_InMM(Context context)
	{
		return dimen_GetTextSizeSuggested(context) / dimen_GetSize1mm(context);
	}

	public static float dimen_GetTextSizeSuggested_Min(Context context)
	{
		return 2.5f * dimen_GetSize1mm(context);
	}

	public static float dimen_GetTextSizeSuggested_Max(Context context)
	{
		return 5f * dimen_GetSize1mm(context);
	}

	/** The height of a line that holds the suggested text size at 60%. */
	public static float dimen_GetTextHeigthSuggested(Context context)
	{
		return dimen_GetTextSizeSuggested(context) / 0.6f;
	}

	public static int dimen_GetScreenSizeInInchTimeTen(Context context)
	{
		DisplayMetrics dm = getMetrics(context);
		double w = dm.widthPixels / (double) dm.xdpi, h = dm.heightPixels / (double) dm.ydpi;
		return (int) (Math.sqrt(w * w + h * h) * 10);
	}
}
