package com.gartano.android.tkb_components;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;

import com.gartano.android.engine_r5.Interface_OnSendKey;
import com.gartano.android.engine_r5.S9420_View_MyKeyAdv_WithInterface;
import com.gartano.android.engine_r5.S9420_View_MyKeyAdv_WithInterface_TabFree;
import com.gartano.android.engine_r5.components.AdapterDelegateMyDateTimeTabFree;
import com.gartano.android.engine_r5.components.AdapterDelegateMyX;
import com.gartano.android.tabletkeyboard9420.R;
import com.gartano.android.thaikeyboard9420pro.ThaiKeyboard;
import com.gartano.android.thaikeyboard9420pro.ThaiKeyboardViewNew;

import java.util.ArrayList;
import java.util.List;

/**
 * ####-CODE-VARIANT-#### The parts that differ between the software's flavours. This is the
 * flavour "tabletFree" (BuildConfig.FLAVOR): the free @MyKey and @MyDate/@MyTime views, the
 * "for pro only" texts, the ad on the font refresh screen, and no registration.
 */
public class CodeVariant
{
	/** The free flavour shows at most this many @MyKey items in each group. */
	public static final int PREFS_CountAtMyKeyPerGroup_Free = 3;
	/** Of the default @MyApp apps, at most this many are chat apps and this many banking apps. */
	private static final int PREFS_CountAtMyAppDefault_Chat = 2;
	private static final int PREFS_CountAtMyAppDefault_Banking = 1;

	private static CodeVariant variantRepo;

	public static CodeVariant getVariantRepo()
	{
		if (variantRepo == null)
			variantRepo = new CodeVariant();
		return variantRepo;
	}

	//---------------------------------------------------------------------------[ texts ]------
	public String getStringForProOnly(Context context, boolean isThai)
	{
		return context.getString(isThai ? R.string.for_pro_only_Th : R.string.for_pro_only_En);
	}

	//---------------------------------------------------------------------------[ @MyKey ]-----
	public S9420_View_MyKeyAdv_WithInterface getViewAtMyKeyAdvWithInterface(Context context, boolean isSplit, float scalingFont,
			Interface_OnSendKey onSendKey, float keyRatio)
	{
		return new S9420_View_MyKeyAdv_WithInterface_TabFree(context, isSplit, scalingFont, onSendKey, keyRatio);
	}

	/** New lists holding the first PREFS_CountAtMyKeyPerGroup_Free items of each group; null groups stay null. */
	public List[] filterAtMyKey(Context context, List[] groups)
	{
		if (groups == null)
			return null;
		List[] filtered = new List[groups.length];
		for (int i = 0; i < groups.length; i++)
		{
			if (groups[i] == null)
				continue;
			filtered[i] = new ArrayList(groups[i].subList(0, Math.min(groups[i].size(), PREFS_CountAtMyKeyPerGroup_Free)));
		}
		return filtered;
	}

	//---------------------------------------------------------------------------[ @MyDate/@MyTime ]
	public AdapterDelegateMyX getAdapterDeligateMyDateTime(UtilzEntityParser parser, Interface_OnSendKey onSendKey)
	{
		return new AdapterDelegateMyDateTimeTabFree(parser, onSendKey);
	}

	//---------------------------------------------------------------------------[ @MyApp ]-----
	/**
	 * Up to qty launcher apps for the @MyApp keys: chat apps, a banking app, the calculator, then
	 * utilities, each package once.
	 */
	public List<TokenAtMyApp> getListAppInstalledDefault(Context context, int qty)
	{
		final List<String> installed = new UtilzAppManager().getNamePackageAppFromLauncher(context);
		final UtilzAtMyAppDefault rules = new UtilzAtMyAppDefault(context);

		List<String> found = new ArrayList<String>();
		rules.getListNamePackageDefaultForChat(installed, found, PREFS_CountAtMyAppDefault_Chat);
		rules.getListNamePackageDefaultForBanking(installed, found, PREFS_CountAtMyAppDefault_Banking);
		final String calculator = rules.findCalculator(installed);
		if (calculator != null)
			found.add(calculator);
		rules.getListNamePackageDefaultForUtility(installed, found, qty);

		final List<String> packages = new ArrayList<String>(qty);
		for (String name : found)
		{
			if (packages.size() >= qty)
				break;
			if (!packages.contains(name))
				packages.add(name);
		}
		return rules.getListAppInstalledDefault(packages);
	}

	//---------------------------------------------------------------------------[ emoji ]------
	/** The free flavour keeps every emoji the font draws. */
	public void parkListEmoji(int[] listEmoji)
	{
	}

	/** An emoji key types its character. */
	public void onSendKeyEmoji(Context context, ThaiKeyboardViewNew.OnKeyboardActionListener listener, int keyCode)
	{
		listener.onText(new String(Character.toChars(keyCode)));
	}

	//---------------------------------------------------------------------------[ keyboard ]---
	/** The language key switches the language on a long press too; popupResId -1 lets the touch code schedule one. */
	public void onPerform_CheckKey_ChangeLanguage_Extra(Context context, Keyboard.Key changeLanguageKey)
	{
		changeLanguageKey.popupResId = -1;
	}

	/** Where the screen is too narrow to split the keyboard, the splitter key is a plain left arrow; elsewhere its long
	 *  press opens the splitter setting. */
	public void onPerform_CheckKey_Splitter_Extra(Context context, Keyboard.Key splitterKey, boolean toEnable)
	{
		if (!toEnable)
			splitterKey.codes = new int[] { ThaiKeyboard.SOFT_KEYCODE_DPAD_LEFT };
		else
			splitterKey.popupResId = -1;
	}

	//---------------------------------------------------------------------------[ registration ]
	/** This flavour has no registration: the flag is set to not registered. */
	public void loadAndUpdateRegistrationFlagAndKey(Context context)
	{
		new TKBReg_ModulePro(context).handleVerifyAndUpdateRegistrationFlag(false);
	}

	//---------------------------------------------------------------------------[ font refresh ]
	public Activity_RefreshFontExtraVariant getRefreshFontExtra(Activity activity)
	{
		return new Activity_RefreshFontExtraVariant(activity);
	}
}
