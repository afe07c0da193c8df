/*
 * Reuses the parent settings screen to edit time entries instead of key entries. The static show
 * methods launch this activity by its own component name, with the same size and night-mode Bundle
 * as the base class. The overrides load and save TokenAtMyTime data, set the header from string
 * resources per group, and create a SettingAtMyTimeContentCustomView, which is stored in the
 * inherited settingAtMyDateContentCustomView field.
 */
package com.gartano.android.thaikeyboard9420pro;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gartano.android.tkb_components.TokenAtMyKey;
import com.gartano.android.tkb_components.TokenAtMyTime;
import com.gartano.android.tkb_components.UtilzTkb;

import java.util.List;

public class ActivitySettingAtMyTime extends ActivitySettingAtMyDate
{
	/**
	 * Static methods are not overridden, so callers must call ActivitySettingAtMyTime.show to open
	 * this screen rather than the parent's.
	 */
	public static void show(Context context, float widthPercent, float heightPercent, boolean useNightMode)
	{
		// This component name is what makes the Intent open this activity rather than the base
		// one.
		ComponentName compName = UtilzTkb.getNewComponentName(context, "ActivitySettingAtMyTime");

		Intent i = new Intent(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_INFO);
		i.setComponent(compName);
		i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK |
				Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

		boolean hasPutExtra = false;
		Bundle bndData = new Bundle();
		if (widthPercent > 0)
		{
			bndData.putFloat(WIDTH_DIALOG_PERCENT, widthPercent);
			hasPutExtra = true;
		}
		if (heightPercent > 0)
		{
			bndData.putFloat(HEIGHT_DIALOG_PERCENT, heightPercent);
			hasPutExtra = true;
		}
		if (hasPutExtra)
		{
			i.putExtra(context.getPackageName(), bndData);
		}

		if (useNightMode)
			bndData.putBoolean(USE_NIGHT_MODE, useNightMode);

		context.startActivity(i);
	}

	public static void show(Context context, boolean useNightMode)
	{
		float widthPercent = 90;
		float heightPercent = 90;

		show(context, widthPercent, heightPercent, useNightMode);
	}

	@Override
	protected List[] getContent(Context context)
	{
		List[] content = TokenAtMyTime.newEmpty().serializedFromFileWithDefault(context);

		return content;
	}

	@Override
	protected View getHeader(final Context context, int fontColor, boolean useNightMode)
	{
		View view = super.getHeader(context, fontColor, useNightMode);
		// findViewById also returns the view itself when its own id matches, so this works whether
		// the header is the TextView or a wrapper around it.
		TextView tvHeader = (TextView) view.findViewById(RES_ID_HEADER);
		// Starts on the label for group 0, which matches the first branch of onGroupChanged.
		tvHeader.setText(context.getString(R.string.atmytime_label_0));

		return view;
	}

	@Override
	protected SettingAtMyKeyContentCustomView.GroupChangeListener getOnGroupChangeListener(final Context appContext)
	{
		return new SettingAtMyKeyContentCustomView.GroupChangeListener()
		{
			@Override
			public void onGroupChanged(int nextGroupIdx)
			{
				String newGroupName = null;
				// The -1 start value is always replaced, since every branch below assigns a
				// resource id.
				int newGroupLabel = -1;

				// Group 0 and 1 get their own labels, and any other index falls through to
				// atmytime_label_2.
				if (nextGroupIdx == 0)
				{
					newGroupLabel = R.string.atmytime_label_0;
				}
				else if (nextGroupIdx == 1)
				{
					newGroupLabel = R.string.atmytime_label_1;
				}
				else
				{
					newGroupLabel = R.string.atmytime_label_2;
				}
				newGroupName = appContext.getString(newGroupLabel);

				viewHeader.setText(newGroupName);
			}

			@Override
			public void onModeChanged(int newModeVisible)
			{
				//newModeVisible is a View visibility value applied to the header
				viewHeader.setVisibility(newModeVisible);
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	protected SettingAtMyKeyContentCustomView onCreateSettingAtMyKeyContentCustomView(Context context)
	{
		// The new view is also kept in the inherited field so the parent class can reach it as its
		// own content type.
		settingAtMyDateContentCustomView = new SettingAtMyTimeContentCustomView(context);
		return settingAtMyDateContentCustomView;
	}

	@Override
	protected void saveToFile()
	{
		List<TokenAtMyKey>[] content = viewAtMyKey.getContent();

		// Unlike the base class, this serializer is given the activity as a Context along with the
		// lists read from the view.
		TokenAtMyTime.newEmpty().serializedToFile(this, content);
	}
}
