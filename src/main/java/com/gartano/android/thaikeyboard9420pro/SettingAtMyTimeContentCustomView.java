package com.gartano.android.thaikeyboard9420pro;

import android.content.Context;
import android.support.annotation.NonNull;

import com.gartano.android.tkb_components.DataType_TimeWithParser;
import com.gartano.android.tkb_components.UtilzEntityParser;

/**
 * Settings view for time formats: the date view with the time groups and the time parser.
 */
class SettingAtMyTimeContentCustomView extends SettingAtMyDateContentCustomView
{
	public SettingAtMyTimeContentCustomView(@NonNull Context context)
	{
		super(context);
	}

	@Override
	protected SettingAtMyXContentCustomViewPresenter createPresenter(SettingAtMyKeyContentCustomViewView view)
	{
		return new SettingAtMyTimeContentCustomViewPresenter(view);
	}

	@Override
	protected int[] getGroupLabels()
	{
		return new int[] { R.string.atmytime_label_0, R.string.atmytime_label_1, R.string.atmytime_label_2 };
	}

	@Override
	protected UtilzEntityParser.ParsecEntity getDataTypeForParser()
	{
		return new DataType_TimeWithParser(System.currentTimeMillis());
	}
}
