/*
 * Connects a RecyclerView to one AdapterDelegateMyX, passing data, sizing, colours, counts, holder
 * creation and binding straight to it; every item reports view type 0.
 */
package com.gartano.android.engine_r5.components;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

public class AdapterMyKey
				extends RecyclerView.Adapter
{


	AdapterDelegateMyX delegate ;


	public AdapterMyKey( AdapterDelegateMyX delegate )
	{ this.delegate = delegate ; }

	/**
	 * The list is handed over by reference, and the delegates store it without copying it.
	 */
	public void setData( List list )
	{ delegate.setData( list ); }

	public void setItemDimension( float widthParent, float itemTextSize )
	{ delegate.setItemDimension( widthParent, itemTextSize ); }

	public void setTextColor( int[] listColors )
	{ delegate.setTextColor( listColors ); }

	@Override
	public int getItemCount()
	{ return delegate.getItemCount() ; }

	@Override
	public int getItemViewType( int position )
	{
		return 0 ;
	}

	@Override
	public void onBindViewHolder(
			@NonNull
			RecyclerView.ViewHolder holder,
			int position )
	{
		getItemViewType( position ) ;
		delegate.onBindViewHolder( holder, position ) ;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(
			@NonNull
			ViewGroup parent,
			int viewType )
	{
		return delegate.onCreateViewHolder( parent, viewType ) ;
	}


	/**
	 * Clears the delegate's cached display text, then asks the RecyclerView to rebind every row so
	 * the caches are rebuilt.
	 */
	public void resetDataOnBinding()
	{ delegate.resetDataOnBinding(); notifyDataSetChanged(); }


}
