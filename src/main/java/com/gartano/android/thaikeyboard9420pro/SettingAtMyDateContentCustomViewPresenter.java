package com.gartano.android.thaikeyboard9420pro;

import android.content.Context;

import com.gartano.android.tkb_components.TokenAtMyDate;
import com.gartano.android.tkb_components.UtilzTkb;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for date format tokens. Every operation acts on contentGroups[groupActive] only.
 */
public class SettingAtMyDateContentCustomViewPresenter extends SettingAtMyXContentCustomViewPresenter<TokenAtMyDate>
{
	public SettingAtMyDateContentCustomViewPresenter(SettingAtMyKeyContentCustomViewView view)
	{
		super(view);
	}

	/**
	 * Separators and blank formats repeat, so a row is found by its own token.
	 */
	@Override
	protected boolean shouldFindByHash()
	{
		return true;
	}

	public void resetCurrentListToDefault(Context ctx)
	{
		contentGroups[groupActive] = UtilzTkb.getListAtMyDateDefault(ctx, groupActive);
		setGroupActive(groupActive, true);
	}

	@Override
	public void setContent(Context ctx, List... groups)
	{
		this.contentGroups = TokenAtMyDate.newEmpty().getNewCopyOrDefault(ctx, groups);
		setGroupActive(groupActive, true);
	}

	/**
	 * Blank formats are left out.
	 */
	@Override
	public List<TokenAtMyDate>[] getContent(Context ctx)
	{
		List<TokenAtMyDate>[] lists = new List[contentGroups.length];
		for (int i = 0; i < lists.length; i++)
		{
			lists[i] = new ArrayList<>();
			for (TokenAtMyDate token : contentGroups[i])
				if (token.getFormatting().length() > 0) lists[i].add(token);
		}
		return lists;
	}

	@Override
	protected void processListForDisplay(int groupIndex, List<TokenAtMyDate> content)
	{
		// An empty group shows one blank format, so that it has a row to add to.
		if (content.size() == 0) content.add(TokenAtMyDate.newEmpty());
	}

	@Override
	public void deleteItem(Context ctx, TokenAtMyDate token)
	{
		List<TokenAtMyDate> group = contentGroups[groupActive];
		int index = super.find(group, token);
		if (index < 0) return;
		group.remove(index);
		if (group.size() == 0)
		{
			group.add(TokenAtMyDate.newEmpty());
			view.notifyItemRangeChanged(0, 1);
			return;
		}
		if (index == 0) view.notifyDataSetChanged();
		else
		{
			view.notifyItemRemoved(index);
			refresher.postRefresh(index, group.size() - 1);
		}
	}

	/**
	 * A separator is edited as its tag, which it is saved as.
	 */
	@Override
	public void editItem(Context ctx, TokenAtMyDate token)
	{
		List<TokenAtMyDate> group = contentGroups[groupActive];
		int index = super.find(group, token);
		if (index < 0) return;
		TokenAtMyDate token2 = group.get(index);
		String formatting = token2.isSeparator() ? ctx.getString(R.string.tag_item_break_atmydatetime) : token2.getFormatting();
		view.showEditPanel(index, formatting, "");
	}

	@Override
	public void addItemEmpty(Context ctx, TokenAtMyDate token)
	{
		List<TokenAtMyDate> group = contentGroups[groupActive];
		int index = super.find(group, token);
		if (index < 0) return;
		group.add(index, TokenAtMyDate.newEmpty());
		if (index == 0) view.notifyDataSetChanged();
		else
		{
			view.notifyItemInserted(index);
			refresher.postRefresh(index, group.size() - index);
		}
	}

	public void updateItem(int itemPosition, String formatting)
	{
		super.updateItem(itemPosition, TokenAtMyDate.newInstance(formatting));
	}
}
