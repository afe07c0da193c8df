package com.gartano.android.thaikeyboard9420pro;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartano.android.tkb_components.DataType_DateWithParser;
import com.gartano.android.tkb_components.TokenAtMyDate;
import com.gartano.android.tkb_components.UtilzEntityParser;

/**
 * Settings view for date formats: a tab per group, each row shows the format applied to the
 * current date above the format itself, and the edit panel edits the format in its title field.
 */
class SettingAtMyDateContentCustomView extends SettingAtMyKeyContentCustomView
{
	private UtilzEntityParser parser;

	public SettingAtMyDateContentCustomView(@NonNull Context context)
	{
		super(context, (byte) 0);
	}

	/**
	 * The constructor's call builds the view; a later call (the header's refresh button) puts the
	 * active group back to its default formats.
	 */
	@Override
	void initView(Context ctx)
	{
		if (presenter == null) super.initView(ctx);
		else ((SettingAtMyDateContentCustomViewPresenter) presenter).resetCurrentListToDefault(ctx);
	}

	@Override
	protected SettingAtMyXContentCustomViewPresenter createPresenter(SettingAtMyKeyContentCustomViewView view)
	{
		return new SettingAtMyDateContentCustomViewPresenter(view);
	}

	protected int[] getGroupLabels()
	{
		return new int[] { R.string.atmydate_label_0, R.string.atmydate_label_1, R.string.atmydate_label_2,
				R.string.atmydate_label_3, R.string.atmydate_label_4 };
	}

	protected UtilzEntityParser.ParsecEntity getDataTypeForParser()
	{
		return new DataType_DateWithParser(System.currentTimeMillis());
	}

	private UtilzEntityParser getParser()
	{
		if (parser == null)
			parser = new UtilzEntityParser(getDataTypeForParser());
		return parser;
	}

	@Override
	protected void onViewReady()
	{
		// A format is one line: it is edited in the title field alone.
		findViewById(R.id.edit_content).setVisibility(GONE);
		okButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				presenter.cancelEditMode();
				if (!(v.getTag() instanceof Integer)) return;
				int itemPosition = (int) v.getTag();
				EditText editTitle = findViewById(R.id.edit_title);
				((SettingAtMyDateContentCustomViewPresenter) presenter).updateItem(itemPosition, editTitle.getText().toString());
				recyclerView.getAdapter().notifyItemChanged(itemPosition);
			}
		});
	}

	@Override
	protected void inflateGroupPanel(View rootView)
	{
		super.inflateGroupPanel(rootView);
		ViewGroup groupPanel = rootView.findViewById(R.id.atmyx_group_panel);
		for (int i = groupPanel.getChildCount(); i < getGroupLabels().length; i++)
			groupPanel.addView(new TextView(getContext()), new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
	}

	@Override
	protected void styleGroupView(int index, View child, float textSize)
	{
		TextView tv = (TextView) child;
		tv.setGravity(Gravity.CENTER);
		tv.setText(getGroupLabels()[index]);
	}

	@Override
	protected OnGroupClickListener createGroupClickListener()
	{
		return new OnGroupClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A tab's group is its place in the panel.
				int newGroup = ((ViewGroup) v.getParent()).indexOfChild(v);
				if (currentGroup != newGroup)
					onGroupChange(newGroup);
			}
		};
	}

	@Override
	protected SettingAtMyKeyContentAdapterDelegate_Variant createAdapterDelegate()
	{
		return new SettingAtMyKeyContentAdapterDelegate(new DateItemClickListener())
		{
			@Override
			public void onBindViewHolder(Object item, @NonNull RecyclerView.ViewHolder holder, int position)
			{
				SettingAtMyKeyContentViewHolder_Variant vh = (SettingAtMyKeyContentViewHolder_Variant) holder;
				TokenAtMyDate token = (TokenAtMyDate) item;
				vh.clickListener.setItem(token);
				vh.backgroundView.setBackgroundColor(getBackgroundColor(position));
				vh.subjectView.setText(getParser().parse(token.getFormatting()));
				vh.contentView.setText(token.getFormatting());
			}
		};
	}

	private final class DateItemClickListener extends SettingAtMyKeyContentAdapterDelegate_Variant.OnItemClickListener<TokenAtMyDate>
	{
		@Override
		void onDragEnd2(int from, int count)
		{
			presenter.onDragEnd(from, count);
		}

		@Override
		void onEdit(Context context, TokenAtMyDate token)
		{
			presenter.editItem(context, token);
		}

		@Override
		void onMoveUp(TokenAtMyDate token)
		{
			presenter.moveUpItem(token);
		}

		@Override
		void onDelete(TokenAtMyDate token)
		{
			presenter.deleteItem(getContext(), token);
		}

		@Override
		void onAdd(TokenAtMyDate token)
		{
			presenter.addItemEmpty(getContext(), token);
		}
	}
}
