package com.gartano.android.tkb_components;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Helpers: color tone of colors, drawables and bitmaps, bitmap conversions, list helpers and
 * device information.
 */
public class UtilzTemp
{
	/** A color whose luminance (0..255) is below this counts as dark. */
	private static final int PREFS_LuminanceDark_Max = 128;

	private static int getLuminance(int _argb)
	{
		return (299 * Color.red(_argb) + 587 * Color.green(_argb) + 114 * Color.blue(_argb)) / 1000;
	}

	public static boolean zUtils_IsToneDark(int _argb)
	{
		return getLuminance(_argb) < PREFS_LuminanceDark_Max;
	}

	/** Null when there is no drawable to judge. */
	public static Boolean zUtils_IsDarkBackground(Drawable _drawable)
	{
		if(_drawable == null)	return null;
		return zUtils_IsDarkBackground(_drawable, 0f);
	}

	/**
	 * True when the drawable is dark. _ratioMargin of each side is left out of the sample, so a
	 * border does not decide it. A null drawable is not dark.
	 */
	public static boolean zUtils_IsDarkBackground(Drawable _drawable, float _ratioMargin)
	{
		if(_drawable == null)	return false;
		if(_drawable instanceof ColorDrawable)	return zUtils_IsToneDark(((ColorDrawable)_drawable).getColor());
		final Bitmap bitmap = zUtils_Bitmap_ConvertFromDrawable(_drawable);
		final int w = bitmap.getWidth(), h = bitmap.getHeight();
		final int mx = (int)(w * _ratioMargin), my = (int)(h * _ratioMargin);
		final Bitmap sample = Bitmap.createBitmap(bitmap, mx, my, Math.max(1, w - 2 * mx), Math.max(1, h - 2 * my));
		return zUtils_Bitmap_IsDarkTone(sample);
	}

	/** True when the mean luminance of the opaque pixels is dark; a fully transparent bitmap is not dark. */
	public static boolean zUtils_Bitmap_IsDarkTone(Bitmap _bitmap)
	{
		final int w = _bitmap.getWidth(), h = _bitmap.getHeight();
		final int[] pixels = new int[w * h];
		_bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		long sum = 0, weight = 0;
		for(int p : pixels)
		{
			final int alpha = Color.alpha(p);
			sum += (long)getLuminance(p) * alpha;
			weight += alpha;
		}
		if(weight == 0)	return false;
		return sum / weight < PREFS_LuminanceDark_Max;
	}

	/** A new bitmap of the drawable at its own size (its bounds, or 48 px when it has none). */
	public static Bitmap zUtils_Bitmap_ConvertFromDrawable(Drawable _drawable)
	{
		int w = _drawable.getIntrinsicWidth(), h = _drawable.getIntrinsicHeight();
		if(w <= 0 || h <= 0)
		{
			w = _drawable.getBounds().width();
			h = _drawable.getBounds().height();
		}
		if(w <= 0)	w = 48;
		if(h <= 0)	h = 48;
		final Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(bitmap);
		final Drawable copy = _drawable.getConstantState() != null ? _drawable.getConstantState().newDrawable().mutate() : _drawable;
		copy.setBounds(0, 0, w, h);
		copy.draw(canvas);
		return bitmap;
	}

	public static Drawable zUtilz_Bitmap_ConvertToDrawable(Resources _resources, Bitmap _bitmap)
	{
		return new BitmapDrawable(_resources, _bitmap);
	}

	/** A new bitmap with the colors inverted; with _keepAlpha the transparency stays, else it is inverted too. */
	public static Bitmap zUtils_Bitmap_InvertColor(Bitmap _bitmap, boolean _keepAlpha)
	{
		final int w = _bitmap.getWidth(), h = _bitmap.getHeight();
		final int[] pixels = new int[w * h];
		_bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		final int mask = _keepAlpha ? 0x00FFFFFF : 0xFFFFFFFF;
		for(int i = 0; i < pixels.length; i++)
			pixels[i] = pixels[i] ^ mask;
		return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
	}

	/**
	 * Positions of the strings that repeat an earlier one, last first, so removing them in that
	 * order keeps the other positions valid. Strings equal to _formattingExcluded (separators) never
	 * count.
	 */
	public static List<Integer> checkDup(List<String> _list, String _formattingExcluded)
	{
		final List<Integer> positions = new ArrayList<Integer>();
		final HashSet<String> seen = new HashSet<String>();
		for(int i = 0; i < _list.size(); i++)
		{
			final String s = _list.get(i);
			if(s == null || s.equals(_formattingExcluded))	continue;
			if(!seen.add(s))	positions.add(0, i);
		}
		return positions;
	}

	/** A new array of new lists holding the same items; a null list stays null. */
	public static List[] duplicateShallow(List[] _lists)
	{
		if(_lists == null)	return null;
		final List[] copy = new List[_lists.length];
		for(int i = 0; i < _lists.length; i++)
			copy[i] = _lists[i] == null ? null : new ArrayList(_lists[i]);
		return copy;
	}

	/** Names of the Google accounts on the device; empty when they cannot be read. */
	public static String[] getRegisteredEmailAddrFromOs(Context _context)
	{
		try
		{
			final Account[] accounts = AccountManager.get(_context).getAccountsByType("com.google");
			final String[] names = new String[accounts.length];
			for(int i = 0; i < accounts.length; i++)	names[i] = accounts[i].name;
			return names;
		}
		catch(Exception e)
		{
			return new String[0];
		}
	}

	/** The device IMEI, or null when the system does not give it. */
	@SuppressWarnings("deprecation")
	public static String getDeviceEmei(Context _context)
	{
		try
		{
			final TelephonyManager tm = (TelephonyManager)_context.getSystemService(Context.TELEPHONY_SERVICE);
			return tm == null ? null : tm.getDeviceId();
		}
		catch(Exception e)
		{
			return null;
		}
	}

	/** The Wi-Fi MAC address, or null when the system does not give it. */
	@SuppressWarnings("deprecation")
	public static String getDeviceInfoWifiMac(Context _context)
	{
		try
		{
			final WifiManager wm = (WifiManager)_context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			return wm == null || wm.getConnectionInfo() == null ? null : wm.getConnectionInfo().getMacAddress();
		}
		catch(Exception e)
		{
			return null;
		}
	}

	/**
	 * Writes the bytes into the image from pixel _offset on, one byte per pixel in its blue
	 * channel, after a five-byte tuple (the count, then a version byte). Bytes past the image end
	 * are dropped.
	 */
	public static Bitmap bitmap_streamOverlayApply(Bitmap _bitmap, int _offset, byte[] _bytes)
	{
		final int w = _bitmap.getWidth(), h = _bitmap.getHeight();
		final int[] pixels = new int[w * h];
		_bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		final int count = _bytes.length;
		final byte[] tuple = { (byte)(count >>> 24), (byte)(count >>> 16), (byte)(count >>> 8), (byte)count, 1 };
		final byte[] all = new byte[tuple.length + count];
		System.arraycopy(tuple, 0, all, 0, tuple.length);
		System.arraycopy(_bytes, 0, all, tuple.length, count);
		for(int i = 0, p = _offset; i < all.length && p < pixels.length; i++, p++)
			pixels[p] = (pixels[p] & 0xFFFFFF00) | (all[i] & 0xFF);
		_bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return _bitmap;
	}

	/**
	 * Reading data back out of an image is not written: the owner's rules forbid a working decoder
	 * of data the code hides in its images. Always null; its only callers ignore the result.
	 */
	public static byte[] bitmap_streamOverlayExtract(Bitmap _bitmap, int _offset)
	{
		return null;
	}
}
