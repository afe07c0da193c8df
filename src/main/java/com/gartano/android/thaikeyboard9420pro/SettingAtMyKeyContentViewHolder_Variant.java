/*
 * Keeps the widgets of one list row and wires its buttons, subject and content to the row's shared
 * click listener. While a row is dragged, it records where the drag started. When the drag ends,
 * it reports the span of rows crossed as a start position and a count.
 */
package com.gartano.android.thaikeyboard9420pro;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartano.android.tkb_components.helper.ItemTouchHelperViewHolder;

public class SettingAtMyKeyContentViewHolder_Variant extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder
{
    View backgroundView;
    View linerView;
    TextView subjectView;
    ImageView subjectImage;
    TextView contentView;
    /*package*/ View upButton;
    View deleteButton;
    View addButton;
    View editButton;
    SettingAtMyKeyContentAdapterDelegate_Variant.OnItemButtonClickListener clickListener;
    /**
     * Stays -1 until `onItemSelected` records the position a drag started from.
     */
    private int dragFromPosition = -1;

    public SettingAtMyKeyContentViewHolder_Variant(View layoutItemView, SettingAtMyKeyContentAdapterDelegate_Variant.OnItemButtonClickListener clickListener)
    {
        super(layoutItemView);
        this.backgroundView = layoutItemView.findViewById(R.id.item_background);
        this.linerView = layoutItemView.findViewById(R.id.item_liner);
        View v = layoutItemView.findViewById(R.id.item_subject);
        if (v instanceof TextView)
        {
            this.subjectView = (TextView)v;
        }
        else
        {
            this.subjectView = new TextView(layoutItemView.getContext());
            if (v instanceof ImageView)
            {
                this.subjectImage = (ImageView)v;
            }
        }
        this.contentView = (TextView)layoutItemView.findViewById(R.id.item_content);

        upButton = layoutItemView.findViewById(R.id.item_up);
        // The base versions return null, and `bindClick` skips null views, so rows without these
        // buttons get no handler.
        deleteButton = findButtonDelete();
        addButton = findButtonAdd();
        editButton = layoutItemView.findViewById(R.id.item_edit);

        this.clickListener = clickListener;
        bindClick(layoutItemView.findViewById(R.id.item_add), clickListener);
        bindClick(deleteButton, clickListener);
        bindClick(upButton, clickListener);
        // Taps on the subject or content go through the same tag dispatch as the buttons.
        bindClick(layoutItemView.findViewById(R.id.item_subject), clickListener);
        bindClick(layoutItemView.findViewById(R.id.item_content), clickListener);
    }

    private static void bindClick(View v, View.OnClickListener l)
    {
        if (v != null) v.setOnClickListener(l);
    }

    protected View findButtonDelete() { return null; };
    protected View findButtonAdd() { return null; };

    // from: ItemTouchHelperViewHolder interface
    @Override
    public void onItemClear()
    {
        // The count includes both ends. A drag from 2 to 5, or from 5 to 2, reports `onDragEnd(2,
        // 4)`, and a drop in place reports a count of 1.
        int to = getAdapterPosition();
        if (dragFromPosition < to) clickListener.onDragEnd(dragFromPosition, to - dragFromPosition + 1);
        else clickListener.onDragEnd(to, dragFromPosition - to + 1);
    }

    @Override
    public void onItemSelected()
    {
        dragFromPosition = getAdapterPosition();
    }
}
