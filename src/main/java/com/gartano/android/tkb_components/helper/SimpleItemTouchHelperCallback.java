package com.gartano.android.tkb_components.helper;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * This class is the contract to communicate between {@link RecyclerView.Adapter}
 * and {@link ItemTouchHelper} for swapping and dismissing item.
 * <p/>including:
 * add((ItemTouchHelper) new ItemTouchHelper(new SimpleItemTouchHelperCallback(ItemTouchHelperAdapter)))
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback
{
    public static final float    ALPHA_FULL   = 1.0f;
    private final       ItemTouchHelperAdapter adapter;

    /**
     * Not final because setIsLongPressDragEnabled can switch long-press dragging while the helper
     * is attached.
     */
    private boolean longPressDragEnabled;
    private final boolean swipeEnabled;


    /**
     * Enables both long-press dragging and swiping.
     */
    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        this(adapter, true, true);
    }

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter, boolean longPressDragEnabled, boolean swipeEnabled) {
        this.adapter             = adapter;
        this.longPressDragEnabled= longPressDragEnabled;
        this.swipeEnabled        = swipeEnabled;
    }

    public void setIsLongPressDragEnabled(boolean isLongPressDragEnabled){
        this.longPressDragEnabled = isLongPressDragEnabled;
    }


    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder)
    {
        /* Set movement flags based on the layout manager */

        if( recyclerView.getLayoutManager() instanceof GridLayoutManager)
        {
            // Grid items drag in all four directions. Swiping is off so that a sideways drag is
            // never taken as a dismissal.
            final int dragFlags  = ItemTouchHelper.LEFT | ItemTouchHelper.UP | ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN;
            final int swipeFlags = 0;

            return makeMovementFlags(dragFlags, swipeFlags);

        }
        else
        {

            // Lists drag only vertically and swipe only on the start/end axis, which follows
            // layout direction.
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;

            return makeMovementFlags(dragFlags, swipeFlags);

        }
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return swipeEnabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }


    /*
     * Called when ItemTouchHelper wants ViewHolder to move the related item.
     *
     * holder    dragged (moved) view holder.
     * target    view holder over which the dragged one has been moved.
     *
     * return  True if the viewHolder has been moved to the adapter position of the target;
     *         false when both holders have different view types.
     */
    @Override
    public boolean onMove(
            RecyclerView recyclerView,
            RecyclerView.ViewHolder holder,
            RecyclerView.ViewHolder target)
    {
        // Moves between different view types are refused, so an item never lands among items of
        // another type.
        if (holder.getItemViewType() != target.getItemViewType())
            return false;


        /* Notify the adapter of the move */
        adapter.onItemMove(holder.getAdapterPosition(), target.getAdapterPosition());

        // The move is reported as done even when the adapter's onItemMove returns false.
        return true;
    }


    /**
     * The item is removed through the adapter. The swipe direction is not used.
     */
    @Override
    public void onSwiped(final RecyclerView.ViewHolder holder, int direction) {
        // Just remove the item from the adapter
        adapter.onItemDismiss(holder.getAdapterPosition());
    }



    /**
     * In the idle state the holder may be null. The instanceof check then fails, so onItemSelected
     * runs only for an active drag or swipe. The matching onItemClear comes from clearView.
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        /* We only want the active item to change */
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof ItemTouchHelperViewHolder)
        {
            ItemTouchHelperViewHolder itemViewHolder = (ItemTouchHelperViewHolder) viewHolder;
            itemViewHolder.onItemSelected();
        }

        // super must still run so the helper keeps its own selection handling.
        super.onSelectedChanged(viewHolder, actionState);
    }


    @Override
    public void onChildDraw(
            Canvas canvas,
            RecyclerView recyclerView,
            RecyclerView.ViewHolder viewHolder,
            float dX,
            float dY,
            int actionState,
            boolean isCurrentlyActive)
    {
        /* Fade out the view as it is swiped out of the parent's bounds */
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Alpha falls linearly with swipe distance. On a 400 px wide view, dX = -100 gives
            // 0.75, and a full-width swipe gives 0.
            float alpha = ALPHA_FULL - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            // Translation is set here because super.onChildDraw is skipped while swiping.
            viewHolder.itemView.setTranslationX(dX);
        } else {
            // Dragging and other states use the default drawing.
            super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder)
    {
        // The default reset runs first. Alpha needs its own reset because onChildDraw changed it
        // during a swipe.
        super.clearView(recyclerView, viewHolder);

        /* Restore the item view alpha to "full" */
        viewHolder.itemView.setAlpha(ALPHA_FULL);

        /* Notify the item view holder that is has been clear */
        if (viewHolder instanceof ItemTouchHelperViewHolder)
        {
            ItemTouchHelperViewHolder itemViewHolder = (ItemTouchHelperViewHolder) viewHolder;
            itemViewHolder.onItemClear();
        }
    }


}
