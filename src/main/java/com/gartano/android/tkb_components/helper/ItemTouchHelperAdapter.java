package com.gartano.android.tkb_components.helper;

/**
 * Receives the move and dismiss events of {@link SimpleItemTouchHelperCallback}.
 * Implementations adjust the underlying data and then notify the adapter of the changes.
 */
public interface ItemTouchHelperAdapter {

    /**
     * Item Moved from position i to j place
     * @param fromPosition from position
     * @param toPosition to position
     * @return true if has real moving event
     */
    boolean onItemMove(int fromPosition, int toPosition);


    /**
     * Item at position is Dismiss
     * @param position position of the dismissed item
     */
    void onItemDismiss(int position);

}
