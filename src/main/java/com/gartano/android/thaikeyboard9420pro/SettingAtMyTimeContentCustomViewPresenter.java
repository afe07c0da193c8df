/*
 * Time-list presenter built on the date presenter, adding `TokenAtMyTime` handling.
 * `resetCurrentListToDefault` replaces only the active group with its default list and reshows it.
 * `setContent` stores a copy of the given groups, built by `TokenAtMyTime.getNewCopyOrDefault`,
 * and reshows the current group. `updateItem` turns an edited time string into a new token for the
 * row.
 */
package com.gartano.android.thaikeyboard9420pro;

import android.content.Context;

import com.gartano.android.tkb_components.TokenAtMyTime;
import com.gartano.android.tkb_components.UtilzTkb;

import java.util.List;

public class SettingAtMyTimeContentCustomViewPresenter extends SettingAtMyDateContentCustomViewPresenter
{
    public SettingAtMyTimeContentCustomViewPresenter(SettingAtMyKeyContentCustomViewView view)
    {
        super(view);
    }

    @Override
    public void resetCurrentListToDefault(Context ctx)
    {
        List list = UtilzTkb.getListAtMyTimeDefault(ctx, groupActive);
        // Only the active group changes; the other groups keep their contents.
        contentGroups[groupActive] = list;
        setGroupActive(groupActive, true);
    }

    @Override
    public void setContent(Context ctx, List... groups)
    {
        this.contentGroups = TokenAtMyTime.newEmpty().getNewCopyOrDefault(ctx, groups);
        setGroupActive(groupActive, true);
    }

    @Override
    public void updateItem(int itemPosition, String timeString)
    {
        super.updateItem(itemPosition, TokenAtMyTime.newInstance(timeString));
    }
}
