package com.gartano.android.thaikeyboard9420pro;

import android.content.Context;

import com.gartano.android.tkb_components.ControllerAtMyApp;
import com.gartano.android.tkb_components.TokenAtMyApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for the @MyApp lists: group 0 holds the apps that have keys, in key order; group 1
 * holds the installed launcher apps, filled in while they load. Only group 0 is saved.
 */
public class SettingAtMyAppContentCustomViewPresenter extends SettingAtMyXContentCustomViewPresenter<TokenAtMyApp>
{
	public SettingAtMyAppContentCustomViewPresenter(SettingAtMyKeyContentCustomViewView view)
	{
		super(view);
	}

	/**
	 * Index of the app with the same package in the list, or -1.
	 */
	private static int findApp(List<TokenAtMyApp> list, TokenAtMyApp token)
	{
		for (int i = 0; i < list.size(); i++)
		{
			String namePackage = list.get(i).getNamePackage();
			if (namePackage != null && namePackage.equals(token.getNamePackage()))
				return i;
		}
		return -1;
	}

	@Override
	public void setContent(Context ctx, List<TokenAtMyApp>... groups)
	{
		this.contentGroups = new List[] { new ArrayList<>(groups[0]), new ArrayList<>(groups[1]) };
		setGroupActive(groupActive, true);
	}

	@Override
	public List<TokenAtMyApp>[] getContent(Context ctx)
	{
		return contentGroups;
	}

	@Override
	public void setContentFromProgressiveLoading(Context ctx, int groupIndex, List<TokenAtMyApp> contentGroup, boolean isLastRecord)
	{
		contentGroups[groupIndex] = contentGroup;
		if (groupIndex == groupActive)
			setGroupActive(groupActive, true);
	}

	public void resetCurrentListToDefault(Context ctx)
	{
		contentGroups[0] = new ControllerAtMyApp(ctx).getListTokenDefault();
		setGroupActive(groupActive, true);
	}

	@Override
	protected void processListForDisplay(int groupIndex, List<TokenAtMyApp> content)
	{
		// Only the apps with keys move up; the check tells whether an app has a key.
		for (int i = 0; i < content.size(); i++)
		{
			TokenAtMyApp token = content.get(i);
			token.setButtonUpShown(groupIndex == 0 && i > 0);
			token.setButtonCheckState(findApp(contentGroups[0], token) >= 0);
		}
	}

	@Override
	public void addItemEmpty(Context ctx, TokenAtMyApp token)
	{
		if (findApp(contentGroups[0], token) >= 0) return;
		// The app takes the next key.
		contentGroups[0].add(token);
		setGroupActive(groupActive, true);
	}

	@Override
	public void deleteItem(Context ctx, TokenAtMyApp token)
	{
		int index = findApp(contentGroups[0], token);
		if (index < 0) return;
		contentGroups[0].remove(index);
		setGroupActive(groupActive, true);
	}
}
