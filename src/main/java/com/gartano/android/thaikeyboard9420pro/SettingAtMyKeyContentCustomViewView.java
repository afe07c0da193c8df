/*
 * Callbacks a presenter uses to drive its view without touching widgets: the notify methods
 * forward list changes to the adapter, and the show methods swap between the list panel and the
 * edit panel.
 */
package com.gartano.android.thaikeyboard9420pro;

import java.util.List;

public interface SettingAtMyKeyContentCustomViewView
{
    // all need override by sub class
    void notifyDataSetChanged();
    void notifyItemInserted(int position);
    void notifyItemMoveUp(int position);
    void notifyItemRemoved(int position);
    void notifyItemRangeChanged(int item, int itemCount);
    void showList(List list);
    void showListPanel(boolean shouldNotifyItemChanged, int position);
    void showEditPanel(int index, String keySubject, String keyContent);
    void onBeforeGroupChanged(int from, int to);
    boolean isShown();
}
