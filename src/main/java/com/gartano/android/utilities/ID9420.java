/*
 * Builds short device IDs from a text prefix plus six uppercase characters and keeps them in the
 * default shared preferences. The constructor fixes the prefix and then calls get9420TKBIDx, so a
 * random ID is stored on first construction and read back afterwards. getId9420 instead derives
 * its six characters from a hash of the MAC address and device ID. Each of these passes through
 * getOrPersistPref, so a stored value is reused when the system gives none. Static helpers report
 * the OS level and release and the package version text.
 */
package com.gartano.android.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.Time;

import java.io.File;
import java.util.UUID;

@SuppressWarnings("unused")
public class ID9420
{
	/** Prefix defaults to "AZ"; the number is reduced to two digits and appended to it. */
	public ID9420(final Context context, String customIDPrefix, int randomNumber)
	{
		mContext= context;
		if(customIDPrefix == null)
		{
			customIDPrefix= "AZ";
		}
		// Only values of 100 or more are reduced, and the result is padded to two digits. So 7
		// gives "07", and 1234 gives "34", making the prefix "AZ34" with the default text.
		if(randomNumber >= 100)
		{
			randomNumber= (randomNumber % 100);
		}
		String rI= (randomNumber >= 10) ? ""+randomNumber : "0"+randomNumber;
		mIDPrefix= customIDPrefix + rI;

		this.get9420TKBIDx();
	}
	
	final private String mIDPrefix;
	
	final private Context mContext;

	/** Stores the given value under the key, or reads the stored one if none is given. After repeated misses the fallback is stored. */
	private final String getOrPersistPref(final String key9420, final String androidAppBoundValue, final String maybeInvalidID)
	{
		SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		String result= null;

		if(androidAppBoundValue != null)   // value given, persist it
		{
			result= androidAppBoundValue;
			SharedPreferences.Editor setEd = mPrefs.edit();
			setEd.putString(key9420, result);
			setEd.commit();
		}
		else    // MUST Pick from STORE
		{
			result= mPrefs.getString(key9420, null);
		}

		// Each miss is counted under the key plus "_Counter". The first two misses store counts 1
		// and 2 and return null. The third stores the fallback text as the value, which later
		// reads then find.
		if(result==null)    // count misses until the fallback is used
		{
			String key9420_Counter= key9420+"_Counter";
			int counter= mPrefs.getInt(key9420_Counter, 0);
			counter++;
			if (counter < 3)
			{
				SharedPreferences.Editor setEd = mPrefs.edit();
				setEd.putInt(key9420_Counter, counter);
				setEd.commit();
			}
			else
			{
				SharedPreferences.Editor setEd = mPrefs.edit();
				setEd.putString(key9420, maybeInvalidID);
				setEd.commit();
				result= maybeInvalidID;
			}
		}

		return result;
	}
	
	/**
	 * android.os.Build.VERSION.SDK_INT, the API level of the device.
	 */
	public static int getAndroid_BuildNumber()
	{
		return Build.VERSION.SDK_INT;
	}
	public static final String getAndroid_OSVersion()
	{
		return Build.VERSION.RELEASE;
	}
	public static final String getApk_NameVersion(final Context context)
	{
		try
		{
			PackageManager l_pm = context.getPackageManager();
			PackageInfo l_pInf = l_pm.getPackageInfo(context.getPackageName(), 0);
			return l_pInf.versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return "XXX";
	}
	public static final String getApk_CodeVersion(final Context context)
	{
		String versionCode = "XXX";
		long apkSize = 0;

		try
		{	
			PackageManager l_pm = context.getPackageManager();
			PackageInfo l_pInf = l_pm.getPackageInfo(context.getPackageName(), 0);
			versionCode= String.valueOf(l_pInf.versionCode);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		try
		{
			PackageManager mPm = context.getPackageManager();
			ApplicationInfo mAi = null;
			mAi= mPm.getApplicationInfo(context.getPackageName(), 0);
			apkSize = new File(mAi.publicSourceDir).length();
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		// Joins the version code and the APK size modulo 10000 with a dash; code 12 and size
		// 1234567 give "12-4567". A lookup failure leaves "XXX" or size 0.
		return versionCode+"-"+apkSize%(10000);
	}
	
	
	/** Returns the ID stored under "prefs_9420Idx", creating and storing one on first use. */
	public final String get9420TKBIDx()
	{
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
		String idT = pref.getString("prefs_9420Idx", null);

		Time appEntryTime= new Time();
		appEntryTime.setToNow();
		String dtText= appEntryTime.toString();
		dtText= dtText.substring(0, 15);

		if (idT == null)
		{
            String uuidAbs= Integer.toHexString( Math.abs(UUID.randomUUID().hashCode()) );
			int charNeedMore;
			// Hex text of a 32-bit value is at most eight characters; shorter text is topped up to
			// six from the end of the time text, and the last six are kept. With prefix "AZ07" and
			// hex "1a2b3c4d", the stored ID is "AZ072B3C4D".
			if(uuidAbs.length() < 6)
			{
				charNeedMore= 6 - uuidAbs.length();
				uuidAbs+= dtText.substring(dtText.length()-charNeedMore);
			}
			idT = uuidAbs.substring(uuidAbs.length()-6);
			idT= mIDPrefix + idT.toUpperCase();
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("prefs_9420Idx", idT);
			editor.commit();
		}
		return idT;
	}
	/** Builds an ID from the stored MAC address and device ID; falls back to the prefix plus the backup text. */
	public final String getId9420(final String idText_BackUp)
	{
		// [A]: || [0]. //WIFI SETUP---------------

		WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		String wlanMAC = null;
		if (wifiManager != null && wifiManager.getConnectionInfo() != null)
		{
			wlanMAC = wifiManager.getConnectionInfo().getMacAddress();
		}
		wlanMAC = this.getOrPersistPref("prefs_9420IDw", wlanMAC, "7066948508");
		// [0] ---------------
		
		
		// [A]: || [1]. //TELE SETUP---------------

		String androidIMEI = null;
		final TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

		String tmSerial= (tm==null) ? null : tm.getSimSerialNumber();
		String androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);

		androidIMEI= (tm==null) ? null : tm.getDeviceId();
		
		// [1] ---------------

		String imieText= this.getOrPersistPref("prefs_9420IDe", androidIMEI, "7066948508");
		
		
		// [A]: || [2]. //OK, BUILD ID HERE---------------
		String idNetGen= null;
		// Either value is null only while getOrPersistPref is still counting misses; the backup
		// text is then used after the prefix.
		if(wlanMAC != null && imieText != null)
		{
			idNetGen= imieText + ":" + wlanMAC;
			// Both UUID halves come from the text's hash code. The last six characters of the
			// UUID's string form are the low 24 bits of that hash in hex, uppercased before the
			// prefix is added.
			UUID uuidH= new UUID(idNetGen.hashCode(), (((long) idNetGen.hashCode()) << 32) | (long) idNetGen.hashCode());
			String uuidStr= uuidH.toString();
			if(uuidStr!=null && uuidStr.length()<6)
			{
				String zeros= "000000";
				zeros= zeros.substring(uuidStr.length());
				uuidStr= zeros + uuidStr;
			}
			idNetGen= uuidStr.substring(uuidStr.length()-6);
			idNetGen= mIDPrefix + idNetGen.toUpperCase();
		}
		// [2] ---------------

		return (idNetGen==null) ? mIDPrefix+idText_BackUp : idNetGen;
	}

}
