/*
 * Maps a row of app-launch keys on the keyboard to installed apps. Slot index i becomes soft
 * keycode -7801-i, -7800 is the settings key, and any code whose division by 100 gives -78 counts
 * as such a key. loadAtMyApp reads the two token lists (keyboard row and candidate view) from
 * file, falls back to five default installed apps for the keyboard list, writes them back and
 * stamps each keyboard token with its keycode. Lookups, icons and launches then index the
 * subclass's getListForKeyboard. The cached lists are dropped when a package is removed, when the
 * setting screen opens, or when clearCache is called, and clearCache also notifies the listener.
 */
package com.gartano.android.tkb_components;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.inputmethodservice.Keyboard;

import com.gartano.android.thaikeyboard9420pro.ActivitySettingAtMyApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * ####-CODE-VARIANT-#### Controller for "AtMyApp"
 * <pre>
 * นี่เป็นส่วนที่ตัดออกมารอไว้ เพื่อรองรับโค้ดที่ทำงานสำหรับ ความสามารถ AtMyApp แต่ถือเป็น
 * ส่วนที่ต้องปรับเปลี่ยน ไปตามรูปแบบของซอฟแวร์แต่ละตัว
 * ---ต้อง extend และ อิมพลีเม็นท์ getListForKeyboard() กับ getListForCandidateView()
 * </pre>
 * */
public abstract class ControllerAtMyAppVariant extends BroadcastReceiver
{
	/**
	 * Key codes of this row share a hundreds prefix: integer division of any code from -7800 to
	 * -7899 by this multiplier yields SOFT_KEYCODE_ATMYAPP_VALUE.
	 */
	protected static final int SOFT_KEYCODE_ATMYAPP_MULTIPLIER = 100;
	protected static final int SOFT_KEYCODE_ATMYAPP_VALUE = -78;

	/**
	 * Application context taken in the constructor, used for launches, receiver registration, file
	 * reads and default lookups.
	 */
	protected final Context context;
	
	/**
	 * Optional; it is used only by clearCache, and only when set.
	 */
	private IControllerAtMyApp listener;

	/**
	 * Resolved once when the class loads and returned as is by getNamePackageForSetting.
	 */
	private static final String namePackageSetting = ActivitySettingAtMyApp.getName();

	/**
	 * Receives a click event with the slot index before each launch in launchApp.
	 */
	private RepositoryAnalyticFirebase analyticRepository;

	// --------------------------------------------------------------------------
	abstract public List getListForKeyboard();

	/**
	 * Subclasses supply this list and getListForKeyboard above; getTokenAtMyApp indexes the
	 * keyboard list by position, so its entry i is the app behind keycode -7801-i.
	 */
	abstract public List getListForCandidateView();
	

	// --------------------------------------------------------------------------
	/**
	 * Memorycache ของ 2 รายการข้างบนที่เปิดใช้
	 * <pre>
	 * [0].List<TokenAtMyApp>:รายการที่ cache ไว้สร้าง คีย์บอร์ด
	 * [1].List<TokenAtMyApp>:รายการที่ cache ไว้ สร้างบน CandiView
	 * </pre>
	 * */
	protected List[] arrayOfListToken;

	/**
	 * Dropping the array makes the next loadAtMyApp reread the file; a package removal and opening
	 * the settings screen both end up here.
	 */
	public void clearCache()
	{
		arrayOfListToken = null;

		if (null != listener)
			listener.onClearCache();
	}

	/**
	 * Keeps the first token for each nameApp and drops later ones with the same name, preserving
	 * order; e.g. names [x, y, x, z] give tokens for [x, y, z]. Null or empty input gives a new
	 * empty list. Each candidate is compared with every kept token, so the cost grows with the
	 * square of the size.
	 */
	public List<TokenAtMyApp> deDupByNameApp(List<TokenAtMyApp> listPkm)
	{
		// ถ้าไม่มีรายการ ก็ยอน List ว่าง ตั้งนั้นเลย
		if (listPkm == null || listPkm.size() == 0)
		{
			return new ArrayList<TokenAtMyApp>();
		}

		// เริ่มด้วยเป็นคีย์แรกไปก่อน คีย์ต่อไปเอามาต่างจากคีย์แรก ก็ให้เอามาใส่
		// เพราะฉนั้นต้องเป็นเซตของ nameApp ต้องไม่ซ้ำกันเอง
		List<TokenAtMyApp> listPkmDeDup = new ArrayList<TokenAtMyApp>();
		listPkmDeDup.add(listPkm.get(0));

		for (int i = 1; i < listPkm.size(); i++)
		{
			TokenAtMyApp pkmNew = listPkm.get(i);

			// เทียบคีย์ที่มีแล้ว ตั้งแต่อันแรกมา
			// ถ้าอันใหม่ ไม่ซ้ำ ก็ใส่เพิ่มเข้าไป
			boolean isDup = false;
			for (TokenAtMyApp namePkmOld : listPkmDeDup)
			{
				if (namePkmOld.nameApp.equals(pkmNew.nameApp))
				{
					isDup = true;
					break;
				}
			}

			if (!isDup)
				listPkmDeDup.add(pkmNew);
		}

		return listPkmDeDup;
	}

	// คืน index ของรายการที่ nameApp ตรงกัน หรือ -1 ถ้าไม่เจอ
	public int findByNameApp(String nameApp, List<TokenAtMyApp> listPkm)
	{
		if (nameApp == null || listPkm == null)
			return -1;

		// Returns the first match, so with duplicate names later tokens are never found; a token
		// whose nameApp is null never matches.
		for (int i = 0; i < listPkm.size(); i++)
		{
			if (nameApp.equals(listPkm.get(i).nameApp))
				return i;
		}
		return -1;
	}

	// ---------------------
	protected TokenAtMyApp getAppForSetting()
	{
		// ------
		// token สำหรับ setting
		return TokenAtMyApp.getTokenSettingAtMyApp(context);
	}

	// ---------------------
	public int getIndexFromSoftKeycode(int softKeycode)
	{
		// softKeycode -7801 -> index 0, -7802 -> index 1, ...
		int index = -7800 - softKeycode - 1;
		// The settings code -7800 gives -1, and -7900 gives 99, so callers must bound-check the
		// result as getTokenAtMyApp does.
		return index;
	}

	/**
	 * With isSorted false the launcher list is returned untouched, possibly null. With isSorted
	 * true a null list becomes empty, and otherwise the result holds one token per distinct
	 * nameApp in String.compareTo order; e.g. names [b, a, b] sort to [a, b, b], lookups pick the
	 * first a and the first b, and insertSortedByNameApp refuses the second b.
	 */
	public List<TokenAtMyApp> getListInstalledFromLauncher(boolean isSorted)
	{
		List<TokenAtMyApp> listPkm = new UtilzAppManager()
				.getListInstalledFromLauncher(context);

		// กรณีไม่ต้อง เรียง name ก็คืนตามที่ได้มาเลย
		// กรณีต้องเรียง แต่ list มา null หรือ ว่าง ก็ยอน รายการ ว่าง
		if (false == isSorted || null == listPkm || listPkm.size() == 0)
		{
			if (isSorted && null == listPkm)
				listPkm = new ArrayList<TokenAtMyApp>();

			return listPkm;
		}
		
		// ----------------
		int size = listPkm.size();
		String[] listTmp = new String[size];
		for (int i = 0; i < listTmp.length; i++)
		{
			String namePkg = listPkm.get(i).nameApp;
			// Null names sort as empty strings, but findByNameApp then matches only a token whose
			// name really is empty, so a token with a null nameApp is left out of the sorted
			// result.
			if (namePkg == null)
			{
				namePkg = "";
			}
			listTmp[i] = namePkg;
		}

		// เรียงชื่อ เอาไปหา item มาใส่ตามลำดับ
		Arrays.sort(listTmp);

		List<TokenAtMyApp> listPkmTmp = new ArrayList<TokenAtMyApp>();

		// ใส่ทุกรายการ เรียงตามชื่อ และไม่ใส่ชื่อซ้ำ
		for (int i = 0, length = listTmp.length; i < length; i++)
		{
			int idx = findByNameApp(listTmp[i], listPkm);
			if (idx >= 0)
			{
				insertSortedByNameApp(listPkm.get(idx), listPkmTmp);
			}
		}

		return listPkmTmp;

	}

	public List<TokenAtMyApp> getListTokenDefault()
	{
		// Number of installed apps requested for the default keyboard row when no saved row
		// exists.
		int qty = 5;
		return CodeVariant.getVariantRepo().getListAppInstalledDefault(context,
				qty);
	}

	public String getNamePackageForAtMyApp(int softKeycode, String defValue)
	{
		TokenAtMyApp token = getTokenAtMyApp(softKeycode);
		String namePackage = token != null? token.getNamePackage() : null;

		// defValue covers both a code with no token and a token with no package name.
		return namePackage != null ? namePackage : defValue;
	}

	public String getNamePackageForSetting()
	{
		return namePackageSetting;
	}
	
	/**
	 * Inverse of getIndexFromSoftKeycode: index 0 gives -7801 and index 2 gives 2 * -1 - 7801 =
	 * -7803.
	 */
	public int getSoftKeycodeAtPrefsIndex(int indexPrefs)
	{
		//--------------
		int softKeycode = indexPrefs * -1 - 7801;
		
		return softKeycode;
	}

	public int getSoftKeycodeForSetting()
	{
		// Falls in the -78xx block, so isKeyAtMyApp accepts it, but it maps to index -1 and so
		// never has a token.
		return -7800;
	}

	public TokenAtMyApp getTokenAtMyApp(int softKeycode)
	{
		int indexFromSoftkeycode = getIndexFromSoftKeycode(softKeycode);

		List<TokenAtMyApp> list = getListForKeyboard();

		// Rejects the settings code and slots past the end; with an empty keyboard list every code
		// yields null.
		if (indexFromSoftkeycode < 0 || indexFromSoftkeycode >= list.size())
			return null;

		TokenAtMyApp token = list.get(indexFromSoftkeycode);

		return token;
	}

	public boolean isInstalled(int softKeycode)
	{
		//--------------
		String namePackage = getNamePackageForAtMyApp(softKeycode, null);

		return UtilzAppManager.isInstalled(context, namePackage);
	}

	public boolean isKeyAtMyApp(int softKeycode)
	{
		// Integer division truncates toward zero: -7801/100 and -7899/100 both give -78, while
		// -7900/100 gives -79 and positive codes give non-negative results.
		return SOFT_KEYCODE_ATMYAPP_VALUE == softKeycode
				/ SOFT_KEYCODE_ATMYAPP_MULTIPLIER;
	}

	// --------------------------------------------------------------------------
	public boolean isKeyAtMyApp(Keyboard.Key key)
	{
		// Only keys with exactly one code take part; keys with none or several are never treated
		// as app keys.
		Integer keyCode = getSingleKeyCode(key);
		if (null == keyCode)
			return false;

		return isKeyAtMyApp(keyCode);
	}

	// --------------------------------------------------------------------------
	public void launchAppSetting(boolean isPinnedChoice)
	{
		// พอเข้าตั้งค่า ก็เอา cache ที่มีไว้ เอาไปทิ้งด้วยเลย
		clearCache();

		ActivitySettingAtMyApp.show(context, isPinnedChoice);
	}

	public boolean launchApp(int softKeycode, boolean isPinnedChoice)
	{
		TokenAtMyApp token = getTokenAtMyApp(softKeycode);

		// An unknown code returns false and logs no analytics event; otherwise the result is
		// whatever the token's own launch reports.
		if (null != token)
		{
			// ---onAnalytic
			analyticRepository.postEventClickAtMyApp(getIndexFromSoftKeycode(softKeycode), token);
			return token.launchApp(context, isPinnedChoice);
		}
		return false;
	}

	// --------------------------------------------------------------------------
	public List[] loadAtMyApp()
	{
		//---------callDefOne
		TokenAtMyApp tokenCal = TokenAtMyApp.newEmpty();

		// บอกไฟล์ ไม่มี ก็หาของ default ให้
		arrayOfListToken = tokenCal.serializedFromFileWithDefault(context);

		// ----------list 0(list show บน คีย์บอร์ด)
		if (arrayOfListToken[0] == null)
		{
			// ---ไม่มี list 0 ก็ใช้ค่า default
			arrayOfListToken[0] = getListTokenDefault();

			// ---setfile
			tokenCal.serializedToFile(arrayOfListToken);
		}

		// Keycodes are stamped on every load, whether list 0 came from file or from defaults; list
		// 1 is returned as read.
		setKeyCode(arrayOfListToken[0]);
		// This is the same array now cached in arrayOfListToken, so changes made by the caller
		// also change the cache.
		return arrayOfListToken;
	}

	// --------------------------------------------------------------------------
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// uninstall แอพฯ แล้ว
		clearCache();
	}

	// --------------------------------------------------------------------------
	public void propagateKeyIcon(Keyboard.Key key)
	{
		Integer keyCode = getSingleKeyCode(key);

		TokenAtMyApp token = null;
		if (null != keyCode)
			token = getTokenAtMyApp(keyCode);

		// A slot with a token gets the app icon. Any other key, including the settings code and
		// keys without a single code, becomes a plain key labelled × with code 215 (0xD7, that
		// character's code point) and no icon or preview.
		if (null != token)
			key.icon = token.icon;
		else
		{
			key.codes = new int[]
			{ 215 };
			key.label = "\u00d7";
			key.icon = null;
			key.iconPreview = null;
		}
	}

	// --------------------------------------------------------------------------
	public void registerReceiver()
	{
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package removal broadcasts carry a package: URI, so the filter needs this scheme to
		// match them at all.
		filter.addDataScheme("package");

		context.registerReceiver(this, filter);
	}

	// --------------------------------------------------------------------------
	public void saveToFile(List[] arrayList)
	{
		//---------callDefOne
		TokenAtMyApp token = TokenAtMyApp.newEmpty();
		
		// The serializer of an empty token writes the given array; the cached arrayOfListToken is
		// not updated here.
		token.serializedToFile(arrayList);
	}

	// --------------------------------------------------------------------------
	protected void setKeyCode(List<TokenAtMyApp> list)
	{
		if (list == null)
			return;

		// Position i becomes keycode -7801-i; null entries are skipped but still use up their
		// position, so later tokens keep their slot numbers.
		for (int i = 0; i < list.size(); i++)
		{
			TokenAtMyApp token = list.get(i);
			if (null != token)
			{
				token.setKeyCode(getSoftKeycodeAtPrefsIndex(i));
			}
		}
	}

	// --------------------------------------------------------------------------
	public ControllerAtMyAppVariant(Context context)
	{
		// To avoid leaking Activities
		this.context = context.getApplicationContext();
		
		this.analyticRepository = new RepositoryAnalyticFirebase(context);
	}

	// --------------------------------------------------------------------------
	private static Integer getSingleKeyCode(Keyboard.Key key)
	{
		// A null key, null codes or a count other than one all give null, which callers treat as
		// not an app key.
		if (null == key || null == key.codes || key.codes.length != 1)
			return null;

		return Integer.valueOf(key.codes[0]);
	}

	// --------------------------------------------------------------------------
	private static void insertSortedByNameApp(TokenAtMyApp pkmNew,
			List<TokenAtMyApp> listPkm)
	{
		int size = listPkm.size();

		// ตัวแรก
		if (size == 0)
		{
			listPkm.add(pkmNew);
			return;
		}

		String namePkmNew = pkmNew.nameApp;

		// หาตำแหน่งที่จะใส่ ถ้าไม่เจอตัวที่มากกว่า ก็ใส่ท้ายสุด
		int indexPlus = size;
		// Linear scan for the first name greater than the new one; an equal name cancels the
		// insert, so the list stays strictly ascending. E.g. inserting c into [a, d] stops at d
		// and gives [a, c, d], while inserting a again hits c == 0 and leaves it unchanged.
		for (int oldIdx = 0; oldIdx < size; oldIdx++)
		{
			// เจอตัวที่มากกว่า ก็ใส่ตรงนั้น
			int c = namePkmNew.compareTo(listPkm.get(oldIdx).nameApp);
			if (c < 0)
			{
				indexPlus = oldIdx;
				break;
			}

			// ก็ไม่ใส่ช้ำ
			if (c == 0)
			{
				indexPlus = -1;
				break;
			}
		}

		if (indexPlus >= 0)
			listPkm.add(indexPlus, pkmNew);
	}

	// --------------------------------------------------------------------------
	public interface IControllerAtMyApp
	{
		/**
		 * Called from clearCache after the cached lists are dropped.
		 */
		void onClearCache();
	}

	public void setListener(IControllerAtMyApp listener)
	{
		this.listener = listener;
	}

	// --------------------
	public void unRegisterReceiver()
	{
		// Pairs with registerReceiver on the same instance; Android throws if this receiver was
		// never registered.
		context.unregisterReceiver(this);
	}

}
