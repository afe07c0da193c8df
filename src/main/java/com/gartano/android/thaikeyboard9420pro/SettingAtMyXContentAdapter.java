/*
 * RecyclerView adapter over a raw list that hands view creation and binding to a delegate, and
 * reorders the list when an item is dragged. setContent only swaps the list reference, so the
 * caller must tell the adapter the data changed. Every position reports view type 0, and views are
 * created or bound only when the delegate's type equals the holder's type.
 */
package com.gartano.android.thaikeyboard9420pro;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.gartano.android.tkb_components.helper.ItemTouchHelperAdapter;

import java.util.Collections;
import java.util.List;

public class SettingAtMyXContentAdapter extends RecyclerView.Adapter
        implements ItemTouchHelperAdapter
{

    protected SettingAtMyKeyContentAdapterDelegate_Variant delegate = null;
    protected List listToken = null;

    public SettingAtMyXContentAdapter(SettingAtMyKeyContentAdapterDelegate_Variant delegate) {
        super();
        this.delegate = delegate;
    }

    @Override
    public int getItemCount() {
        if (listToken==null) return 0;
        return listToken.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final int thisItemType = holder.getItemViewType();
        if (listToken==null) return;
        // Holders whose type differs from the delegate's are left unbound, so a delegate reporting
        // a type other than 0 binds nothing.
        if (thisItemType== delegate.getItemViewType()) {
            delegate.onBindViewHolder(listToken.get(position), holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType== delegate.getItemViewType()) {
            return delegate.onCreateViewHolder(parent);
        }
        return null;
    }

    @Override
    public void onItemDismiss(int position) {

    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // The item moves by adjacent swaps so that the items between shift one step; for example
        // moving 0 to 2 in [A,B,C] gives [B,A,C] and then [B,C,A].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(listToken, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(listToken, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    public void setContent(List listToken) {
        this.listToken = listToken;
    }
}
