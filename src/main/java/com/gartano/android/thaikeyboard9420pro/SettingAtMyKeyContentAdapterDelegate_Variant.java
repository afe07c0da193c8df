/*
 * Supplies the per-row behaviour that a list adapter hands off to. It inflates the row layout
 * returned by `getLayoutItem` and wraps it in a `SettingAtMyKeyContentViewHolder`. Each holder
 * gets its own `OnItemButtonClickListener`, which routes button taps to the shared
 * `OnItemClickListener`. Row text colour is read from `COLOR_TEXT` when a row is created, so
 * `setNightMode` only affects rows created after it is called.
 */
package com.gartano.android.thaikeyboard9420pro;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gartano.android.engine_r5.ViewImage_Reversible;
import com.gartano.android.utilities.DimenX;

public class SettingAtMyKeyContentAdapterDelegate_Variant
{
    /**
     * Passed to every `ViewImage_Reversible` button in `setNightModeToView`; changed only through
     * `setNightMode`.
     */
    private boolean nightMode;
    protected int COLOR_TEXT = Color.BLACK;
    protected int COLOR_BG = Color.WHITE;
    /**
     * Row background overlays picked by `getBackgroundColor`: even positions get this one, odd
     * positions the fainter one below.
     */
    protected static final int COLOR_BACKGROUND_LIGHT = 0x40888888;
    protected static final int COLOR_BACKGROUND_DARK = 0x20888888;
    protected OnItemClickListener listener;

    public SettingAtMyKeyContentAdapterDelegate_Variant(OnItemClickListener listener)
    {
        this.listener = listener;
    }

    /**
     * Receives row actions, with `T` as the row item type. `onDragEnd2` gets the first position
     * and the number of rows spanned by a finished drag.
     */
    public abstract static class OnItemClickListener<T>
    {
        abstract void onAdd(T item);

        abstract void onDelete(T item);

        abstract void onMoveUp(T item);

        abstract void onEdit(Context context, T item);

        abstract void onDragEnd2(int from, int count);
    }

    /**
     * One instance per view holder, shared by all buttons of that row. It keeps the row's current
     * item so each callback knows which entry was tapped.
     */
    public static class OnItemButtonClickListener implements View.OnClickListener
    {
        private Object item;
        private String addTag;
        private String deleteTag;
        private String editTag;
        private String upTag;
        private OnItemClickListener delegateListener;

        /**
         * The four tags are read from string resources once. The row layout's buttons must carry
         * exactly these strings as tags, or `onClick` will not recognise them.
         */
        public OnItemButtonClickListener(Context context, OnItemClickListener delegateListener)
        {
            Resources r = context.getResources();
            this.addTag = r.getString(R.string.tag_atmykey_editing_add);
            this.deleteTag = r.getString(R.string.tag_atmykey_editing_delete);
            this.editTag = r.getString(R.string.tag_atmykey_editing_edit);
            this.upTag = r.getString(R.string.tag_atmykey_editing_up);
            this.delegateListener = delegateListener;
        }

        @Override
        public void onClick(View v)
        {
            // Views without a `String` tag are ignored, and a tag matching none of the four
            // strings does nothing; `compareTo(...) == 0` is plain string equality.
            if (v.getTag() != null && (v.getTag() instanceof String))
            {
                String tag = (String) v.getTag();
                if (addTag.compareTo(tag) == 0)
                {
                    delegateListener.onAdd(item);
                } else if (deleteTag.compareTo(tag) == 0)
                {
                    delegateListener.onDelete(item);
                } else if (editTag.compareTo(tag) == 0)
                {
                    delegateListener.onEdit(v.getContext(), item);
                } else if (upTag.compareTo(tag) == 0)
                {
                    delegateListener.onMoveUp(item);
                }
            }
        }

        public void onDragEnd(int from, int count)
        {
            delegateListener.onDragEnd2(from, count);
        }

        /**
         * Must be called whenever the row is bound. Otherwise callbacks receive whatever item was
         * set earlier, or null if none was.
         */
        public void setItem(Object item)
        {
            this.item = item;
        }
    }

    public int getItemViewType()
    {
        return 0;
    }

    // override this by sub-class.
    protected float getTextSizeSuggested(Context context)
    {
        return DimenX.dimen_GetTextSizeSuggested(context);
    }

    /**
     * Alternates by parity, e.g. positions 0 and 2 get `COLOR_BACKGROUND_LIGHT`, positions 1 and 3
     * get `COLOR_BACKGROUND_DARK`.
     */
    protected int getBackgroundColor(int position)
    {
        if ((position & 0x01) == 0) return COLOR_BACKGROUND_LIGHT;
        else
            return COLOR_BACKGROUND_DARK;
    }

    /**
     * A subclass supplies the real row layout resource; `onCreateViewHolder` inflates whatever id
     * comes back.
     */
    protected int getLayoutItem()
    {
        return 0; // need override
    }

    public void onBindViewHolder(Object item, @NonNull RecyclerView.ViewHolder holder, int position)
    {
    }

    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent)
    {
        // `attachToRoot` is false because the `RecyclerView` adds the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(getLayoutItem(), parent, false);
        SettingAtMyKeyContentAdapterDelegate_Variant.OnItemButtonClickListener clickListener = new SettingAtMyKeyContentAdapterDelegate_Variant.OnItemButtonClickListener(itemView.getContext(), listener);
        SettingAtMyKeyContentViewHolder vh = new SettingAtMyKeyContentViewHolder(itemView, clickListener);
        vh.subjectView.setTextColor(COLOR_TEXT);
        vh.contentView.setTextColor(COLOR_TEXT);
        setNightModeToView(vh.upButton, vh.addButton, vh.deleteButton);
        return vh;
    }

    public void setNightMode(boolean nightMode)
    {
        this.nightMode = nightMode;
        // Text and background colours always flip together, giving white on black at night and
        // black on white by day.
        this.COLOR_TEXT = nightMode ? Color.WHITE : Color.BLACK;
        this.COLOR_BG = nightMode ? Color.BLACK : Color.WHITE;
    }

    protected void setNightModeToView(View... views)
    {
        // An empty or null array returns at once. Null entries and views that are not
        // `ViewImage_Reversible` are skipped, since `instanceof` is false for them.
        if (views == null || views.length == 0) return;
        for(View v : views)
        {
            if (v instanceof ViewImage_Reversible)
                ((ViewImage_Reversible)v).setNightMode(nightMode);
        }
    }

} // end class: SettingAtMyKeyContentAdapterDelegate_Variant
