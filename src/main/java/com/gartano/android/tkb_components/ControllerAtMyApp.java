package com.gartano.android.tkb_components;

import android.content.Context;

import java.util.List;

/**
 * Controller for "AtMyApp" of this software: the keyboard and the candidate view both show the
 * one group of apps that the user chose.
 */
public class ControllerAtMyApp extends ControllerAtMyAppVariant
{
	public ControllerAtMyApp(Context context)
	{
		super(context);
	}

	/** Never null: loads the saved list (or the default one) on first use. */
	@Override
	public List getListForKeyboard()
	{
		if (arrayOfListToken == null)
			loadAtMyApp();
		return arrayOfListToken[0];
	}

	@Override
	public List getListForCandidateView()
	{
		return getListForKeyboard();
	}
}
