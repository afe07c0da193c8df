package com.gartano.android.tkb_components.helper;

import android.support.v7.widget.RecyclerView;

/**
 * Lets a caller ask for a drag to start on the given view holder.
 */
public interface OnStartDragListener
{
    /**
     * Called when a viewHolder has been selected
     * @param viewHolder The Changed ViewHolder
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
