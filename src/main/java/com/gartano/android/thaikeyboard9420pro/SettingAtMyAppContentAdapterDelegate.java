package com.gartano.android.thaikeyboard9420pro;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;

import com.gartano.android.tkb_components.TokenAtMyApp;

/**
 * Rows of the @MyApp lists: icon, name, up button and a check that shows whether the app has a
 * key. A tap on a row whose app has a key takes it off the keys (delete), on any other row puts
 * it on them (add).
 */
public class SettingAtMyAppContentAdapterDelegate extends SettingAtMyKeyContentAdapterDelegate_Variant
{
	private final String tagAdd;
	private final String tagDelete;

	public SettingAtMyAppContentAdapterDelegate(Context context, OnItemClickListener listener)
	{
		super(listener);
		tagAdd = context.getString(R.string.tag_atmykey_editing_add);
		tagDelete = context.getString(R.string.tag_atmykey_editing_delete);
	}

	@Override
	protected int getLayoutItem()
	{
		return R.layout.atmyapp_setting_item;
	}

	@Override
	public void onBindViewHolder(Object item, @NonNull RecyclerView.ViewHolder holder, int position)
	{
		SettingAtMyKeyContentViewHolder_Variant vh = (SettingAtMyKeyContentViewHolder_Variant) holder;
		TokenAtMyApp token = (TokenAtMyApp) item;
		vh.clickListener.setItem(token);
		vh.backgroundView.setBackgroundColor(getBackgroundColor(position));
		vh.subjectImage.setImageDrawable(token.icon);
		vh.contentView.setText(token.nameApp);
		vh.upButton.setVisibility(token.buttonUpVisibility);

		CompoundButton check = vh.itemView.findViewById(R.id.item_add);
		check.setChecked(token.buttonCheckState);
		String tag = token.buttonCheckState ? tagDelete : tagAdd;
		for (View v : new View[] { vh.subjectImage, vh.contentView, check })
			v.setTag(tag);
	}
}
