/*
 * Feeds a date-and-time list into its AdapterMyKey; only the first list passed is used, and when
 * no list or a null array is given, an empty one is supplied.
 */
package com.gartano.android.engine_r5.components;

import android.content.Context;

import com.gartano.android.tkb_components.TokenAtMyKey;

import java.util.ArrayList;
import java.util.List;

public
class RecyclerViewMyDateTime
				extends RecyclerViewMyX<TokenAtMyKey>
{


	public RecyclerViewMyDateTime( Context context, final AdapterMyKey adapter )
	{ super( context, adapter ); }


	@Override
	public void setData( List... list )
	{
		final int _count = null==list || list.length==0 ? 0 : list.length ;

		if( _count==0 )
		{
			list = new List[1] ;
			list[0] = new ArrayList<>() ;
		}

		((AdapterMyKey) getAdapter()).setData( list[0] ) ;
	}


}
