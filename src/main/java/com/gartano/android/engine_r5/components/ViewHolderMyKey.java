package com.gartano.android.engine_r5.components;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/**
 * Row of the @My lists: the label built by AdapterDelegateMyX.
 */
public class ViewHolderMyKey
				extends RecyclerView.ViewHolder
{
	public final TextView tv ;

	public ViewHolderMyKey( View itemView )
	{
		super( itemView ) ;
		tv = (TextView) itemView.findViewById( AdapterDelegateMyX.RES_ID_LABEL ) ;
	}
}
