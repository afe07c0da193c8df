package com.gartano.android.engine_r5.components;

import android.view.View;

/**
 * Row of the @MyDate and @MyTime lists: a label layer and a separator layer, one of them shown.
 */
public class ViewHolderMyDateTime
				extends ViewHolderMyKey
{
	public final View layerLabel ;
	public final View layerSeparator ;
	public final View viewSeparator ;

	public ViewHolderMyDateTime( View itemView )
	{
		super( itemView ) ;
		layerLabel     = itemView.findViewById( AdapterDelegateMyX.RES_ID_CONTAINER_LABEL ) ;
		layerSeparator = itemView.findViewById( AdapterDelegateMyX.RES_ID_CONTAINER_SEPARATOR ) ;
		viewSeparator  = itemView.findViewById( AdapterDelegateMyX.RES_ID_SEPARATOR ) ;
	}
}
