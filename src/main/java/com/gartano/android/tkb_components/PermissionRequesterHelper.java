/*
 * Lists which app permissions are still missing and builds the explanation text shown for them.
 * Two static maps hold an English and a Thai string resource per permission name. They start empty
 * and get eight permissions on the first getListNoPermission call, and the English key set then
 * serves as the required list. getListNoPermission removes every permission reported granted, and
 * getDescriptivePermissionReason turns the remaining names into text in the chosen language.
 */
package com.gartano.android.tkb_components;

import android.content.Context;
import android.content.pm.PackageManager;

import com.gartano.android.tabletkeyboard9420.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class PermissionRequesterHelper
{
	/**
	 * Both maps stay empty until getListNoPermission runs, so getListRequiredPermission and
	 * getDescriptivePermissionReason return nothing before that first call.
	 */
	private static final HashMap<String, Integer> reasonsThai = new HashMap<String, Integer>();
	private static final HashMap<String, Integer> reasonsEnglish = new HashMap<String, Integer>();

	/**
	 * Each map is checked on its own, so an entry already present in one map keeps that map's
	 * resource unchanged.
	 */
	private static final void putReasonIfAbsent(HashMap<String, Integer> reasonsEn, HashMap<String, Integer> reasonsTh, String namePermission, int resIdEn, int resIdTh)
	{
		if (!reasonsEn.containsKey(namePermission))
			reasonsEn.put(namePermission, Integer.valueOf(resIdEn));
		if (!reasonsTh.containsKey(namePermission))
			reasonsTh.put(namePermission, Integer.valueOf(resIdTh));
	}
	
	/**
	 * Appends each known reason followed by two newlines, in the order of listPermission; names
	 * without an entry, failed lookups and empty strings add nothing. A non-empty result therefore
	 * ends with two newlines, and a name listed twice is described twice.
	 */
	public static String getDescriptivePermissionReason(final Context context, List<String> listPermission, boolean isThai)
	{
		if (listPermission == null || listPermission.size() == 0)
			return "";
		
		HashMap<String, Integer> reasons = isThai? reasonsThai : reasonsEnglish;
		
		StringBuilder strBuilderReasons = new StringBuilder();
		
		for (String namePermission : listPermission)
		{
			if (reasons.containsKey(namePermission))
			{
				Integer resId = reasons.get(namePermission);
				
				String reasonDescriptor = null;
				try
				{
					// Any exception from the resource lookup leaves the reason null, and that
					// permission is skipped.
					reasonDescriptor = context.getString(resId.intValue());
				}
				catch (Exception e)
				{
					//เชื่อว่าไม่หาย ไม่หาย ไม่คิด handle
				}
				
				if (reasonDescriptor != null && reasonDescriptor.length() > 0)
				{
					strBuilderReasons.append(reasonDescriptor);
					strBuilderReasons.append("\n\n");
				}
			}
		}
		
		return strBuilderReasons.toString();
	}
	
	/** คืนรายการ permission ที่ต้องใช้ แต่ยังไม่ได้รับ **/
	public static List<String> getListNoPermission(final Context context)
	{
		// An empty Thai map marks that neither map has been filled yet; the calls below fill both
		// together.
		if (reasonsThai.size() <= 0)
		{
			//------------------
			putReasonIfAbsent(reasonsEnglish, reasonsThai, android.Manifest.permission.INTERNET, R.string.reason_internet_en, R.string.reason_internet_th);
			
			//------------------
			putReasonIfAbsent(reasonsEnglish, reasonsThai, android.Manifest.permission.ACCESS_NETWORK_STATE, R.string.reason_access_network_state_en, R.string.reason_access_network_state_th);

			// ------------------
			putReasonIfAbsent(reasonsEnglish, reasonsThai, getNamePermissionReadPhoneState(), R.string.reason_read_phone_state_en, R.string.reason_read_phone_state_th);
			
			// ------------------
			putReasonIfAbsent(reasonsEnglish, reasonsThai, getNamePermissionAccessWifiState(), R.string.reason_access_wifi_state_en, R.string.reason_access_wifi_state_th);

			// ------------------
			putReasonIfAbsent(reasonsEnglish, reasonsThai, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.reason_write_external_storage_en, R.string.reason_write_external_storage_th);
			
			// ------------------
			putReasonIfAbsent(reasonsEnglish, reasonsThai, android.Manifest.permission.VIBRATE, R.string.reason_vibrate_en, R.string.reason_vibrate_th);
			
			// ------------------
			putReasonIfAbsent(reasonsEnglish, reasonsThai, android.Manifest.permission.RECORD_AUDIO, R.string.reason_record_audio_en, R.string.reason_record_audio_th);
			
			// ------------------
			putReasonIfAbsent(reasonsEnglish, reasonsThai, getNamePermissionGetAccounts(), R.string.reason_get_accounts_en, R.string.reason_get_accounts_th);
		}
		
		List<String> listNoPermission = getListRequiredPermission();
		
		// Walking from the end means remove(i) shifts only entries already checked, so no name is
		// skipped.
		for (int i = listNoPermission.size(); --i >= 0;)
		{
			String name = listNoPermission.get(i);
			if (hasPermission(context, name))
			{
				listNoPermission.remove(i);
			}
		}
				
		return listNoPermission;
	}
	
	/**
	 * Returns a new list of the English map's keys; HashMap keeps no fixed order, so the order may
	 * differ from registration.
	 */
	public static List<String> getListRequiredPermission()
	{
		List<String> listPermission = new ArrayList<String>();
		Set<String> set = reasonsEnglish.keySet();
		
		listPermission.addAll(set);
		
		return listPermission;
	}
	
	/**
	 * Fine location is not among the registered permissions, so it never shows up in the missing
	 * list and is checked only through hasPermissionAccessFineLocation.
	 */
	public static String getNamePermissionAccessFineLocation()
	{
		return "android.permission.ACCESS_FINE_LOCATION";
	}
	
	public static String getNamePermissionAccessWifiState()
	{
		return "android.permission.ACCESS_WIFI_STATE";
	}
	
	public static String getNamePermissionGetAccounts()
	{
		return "android.permission.GET_ACCOUNTS";
	}
	
	public static String getNamePermissionReadPhoneState()
	{
		return "android.permission.READ_PHONE_STATE";
	}
	
	public static boolean hasAllTheRequiredPermissions(final Context context)
	{
		List<String> listNoPermission = getListNoPermission(context);
		
		// True only when every registered permission is granted.
		return listNoPermission == null || listNoPermission.size() == 0;
	}
	
	public static boolean hasPermission(final Context context, String strPermission)
	{
		// checkCallingOrSelfPermission counts a permission as held if either this app or the
		// caller of the current IPC holds it.
		boolean isGranted = PackageManager.PERMISSION_GRANTED == context.checkCallingOrSelfPermission(strPermission);
		
		return isGranted;
	}
	
	public static boolean hasPermissionAccessFineLocation(final Context context)
	{
		String namePermission = getNamePermissionAccessFineLocation();
		
		return hasPermission(context, namePermission);
	}

	public static boolean hasPermissionAccessNetworkState(final Context context)
	{
		String namePermission = android.Manifest.permission.ACCESS_NETWORK_STATE;
		
		return hasPermission(context, namePermission);
	}

	public static boolean hasPermissionAccessWifiState(final Context context)
	{
		String namePermission = getNamePermissionAccessWifiState();

		return hasPermission(context, namePermission);
	}
	
	public static boolean hasPermissionGetEmailAcct(final Context context)
	{
		String namePermission = getNamePermissionGetAccounts();

		return hasPermission(context, namePermission);
	}
	
	public static boolean hasPermissionGetPhoneImei(final Context context)
	{
		String namePermission = getNamePermissionReadPhoneState();

		return hasPermission(context, namePermission);
	}
	
	public static boolean hasPermissionInternet(final Context context)
	{
		String namePermission = android.Manifest.permission.INTERNET;
		
		return hasPermission(context, namePermission);
	}
	
	public static boolean hasPermissionRecordAudio(final Context context)
	{
		String namePermission = android.Manifest.permission.RECORD_AUDIO;
		
		return hasPermission(context, namePermission);
	}
	
	public static boolean hasPermissionVibrate(final Context context)
	{
		String namePermission = android.Manifest.permission.VIBRATE;
		
		return hasPermission(context, namePermission);
	}
	
	public static boolean hasPermissionWriteExternalStorage(final Context context)
	{
		String namePermission = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
		
		return hasPermission(context, namePermission);
	}
}
