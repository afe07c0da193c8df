/*
 * Concrete row holder for key entries that passes its arguments straight to the base holder.
 */
package com.gartano.android.thaikeyboard9420pro;

import android.view.View;

public class SettingAtMyKeyContentViewHolder extends SettingAtMyKeyContentViewHolder_Variant
{
    public SettingAtMyKeyContentViewHolder(View itemView,
        SettingAtMyKeyContentAdapterDelegate_Variant.OnItemButtonClickListener clickListener)
    {
        super(itemView, clickListener);
    }
}
