/*
 * Key-list presenter that edits the active group, `contentGroups[groupActive]`, and tells the view
 * how to refresh after each change. Each row action first locates the token with the base `find`
 * and does nothing if it is not found. A group is never left empty: deleting its last row inserts
 * a blank placeholder. Placeholders open as empty fields in the editor and are removed again when
 * `getContent` hands the groups out.
 */
package com.gartano.android.thaikeyboard9420pro;

import android.content.Context;

import com.gartano.android.tkb_components.TokenAtMyKey;

import java.util.List;

public class SettingAtMyKeyContentCustomViewPresenter extends SettingAtMyXContentCustomViewPresenter<TokenAtMyKey>
{
    public SettingAtMyKeyContentCustomViewPresenter(SettingAtMyKeyContentCustomViewView view)
    {
        super(view);
    }

    @Override
    protected boolean shouldFindByHash()
    {
        return false;
    }

    @Override
    public void deleteItem(Context ctx, TokenAtMyKey token)
    {
        List<TokenAtMyKey> group = contentGroups[groupActive];
        int index = super.find(group, token);
        // A token not in the active group is ignored.
        if (index < 0) return;
        group.remove(index);

        // The last row was removed, so a blank row takes its place. Position 0 is refreshed as a
        // change, keeping the list size at 1.
        if (group.size() == 0)
        {
            // insert blank TokenTransaction
            group.add(TokenAtMyKey.newBlankTransaction(ctx));
            view.notifyItemRangeChanged(0, 1); // changed due to add blank
            return;
        }

        // Removing row 0 refreshes everything. Otherwise the row is animated out and later rows
        // are refreshed, e.g. deleting index 2 from 5 rows leaves 4 rows and calls `postRefresh(2,
        // 3)`.
        if (index == 0) view.notifyDataSetChanged();
        else {
            view.notifyItemRemoved(index);
            int length = group.size() - 1;
            refresher.postRefresh(index, length);
        }
    }

    @Override
    public void editItem(Context ctx, TokenAtMyKey token)
    {
        List<TokenAtMyKey> group = contentGroups[groupActive];
        int index = super.find(group, token);
        if (index < 0) return;

        TokenAtMyKey token2 = group.get(index);
        String subject;
        String content;
        // Blank placeholder rows open with empty subject and content instead of their stored text.
        if (token2.isBlankTransaction(ctx))
        {
            subject = "";
            content = "";
        }
        else
        {
            subject = token2.subject;
            content = token2.content;
        }

        view.showEditPanel(index, subject, content);
    }

    @Override
    public void addItemEmpty(Context ctx, TokenAtMyKey token)
    {
        List<TokenAtMyKey> group = contentGroups[groupActive];
        int index = super.find(group, token);
        if (index < 0) return;
        TokenAtMyKey blankItem = TokenAtMyKey.newEmpty();
        // The new empty row goes before the tapped row, at its index. For example, tapping row 2
        // of 4 gives 5 rows and `postRefresh(2, 3)`.
        group.add(index, blankItem);
        if (index == 0) view.notifyDataSetChanged();
        else {
            view.notifyItemInserted(index);
            int length = group.size() - index;
            refresher.postRefresh(index, length);
        }
    }

    public void updateItem(int itemPosition, String subject, String content)
    {
        // Builds a new token from the edited text, and the base replaces the row at `itemPosition`
        // with it.
        super.updateItem(itemPosition, TokenAtMyKey.getToken(subject, content));
    }

    @Override
    public void setContent(Context ctx, List<TokenAtMyKey>... groups)
    {
        TokenAtMyKey blankToken = TokenAtMyKey.newEmpty();
        // The groups are replaced by a new copy built from the given lists. The current group
        // index is then re-applied so the view shows the new list.
        this.contentGroups = blankToken.getDefaultNewCopy(ctx, groups);
        setGroupActive(groupActive, true);
    }

    @Override
    public List<TokenAtMyKey>[] getContent(Context ctx)
    {
        TokenAtMyKey blankToken = TokenAtMyKey.newEmpty();
        // Returns a new copy of the groups with blank placeholder rows removed, leaving the edited
        // groups untouched.
        return blankToken.removeTokenBlankTransactionNewCopy(ctx, contentGroups);
    }
}
