package com.gartano.android.tkb_components.helper;

/**
 * Allows {@link ItemTouchHelper.Callback} to notify an item view that it has been selected or cleared.
 */
public interface ItemTouchHelperViewHolder {

    /**
     * Called when the {@link ItemTouchHelper} has selected the viewHolder
     */
    void onItemSelected();

    /**
     * Called when the {@link ItemTouchHelper} has cleared the viewHolder after release.
     */
    void onItemClear();

}
