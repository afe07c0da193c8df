/*
 * Turns a click on a row label into a position callback, using the position that binding stored in
 * the view's tag.
 */
package com.gartano.android.engine_r5.components;

import android.view.View;

public class MyKeyItemClickListener
						implements View.OnClickListener
{
	private final RecyclerViewMyX.InterfaceOnItemClick itemClickCallback ;

	public MyKeyItemClickListener(
					RecyclerViewMyX.InterfaceOnItemClick itemClickCallback )
	{ this.itemClickCallback = itemClickCallback; }

	@Override
	public void onClick( View v )
	{
		int position = (int) v.getTag();
		itemClickCallback.onItemClick( position );
	}


}
