package com.gartano.android.thaikeyboard9420pro;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.gartano.android.tkb_components.TokenAtMyKey;
import com.gartano.android.tkb_components.UtilzTkb;

/**
 * Rows of the @MyKey list: the subject as the keyboard clips it, the content below it, and the
 * up, add and delete buttons of the row layout.
 */
public class SettingAtMyKeyContentAdapterDelegate extends SettingAtMyKeyContentAdapterDelegate_Variant
{
	public SettingAtMyKeyContentAdapterDelegate(OnItemClickListener listener)
	{
		super(listener);
	}

	@Override
	protected int getLayoutItem()
	{
		return R.layout.atmykey_setting_item;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent)
	{
		SettingAtMyKeyContentViewHolder_Variant vh = (SettingAtMyKeyContentViewHolder_Variant) super.onCreateViewHolder(parent);
		// The holder finds no delete button of its own, so the row's one is bound here.
		vh.deleteButton = vh.itemView.findViewById(R.id.item_delete);
		vh.deleteButton.setOnClickListener(vh.clickListener);
		return vh;
	}

	@Override
	public void onBindViewHolder(Object item, @NonNull RecyclerView.ViewHolder holder, int position)
	{
		SettingAtMyKeyContentViewHolder_Variant vh = (SettingAtMyKeyContentViewHolder_Variant) holder;
		TokenAtMyKey token = (TokenAtMyKey) item;
		vh.clickListener.setItem(token);
		vh.backgroundView.setBackgroundColor(getBackgroundColor(position));
		vh.subjectView.setText(token.getClippedText(vh.subjectView, UtilzTkb.getDeviceWidthInPixel_Current(vh.itemView.getContext())));
		vh.contentView.setText(token.content);
	}
}
