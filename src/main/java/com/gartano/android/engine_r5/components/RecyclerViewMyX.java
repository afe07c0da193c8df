package com.gartano.android.engine_r5.components;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * Vertical list of the @My items, shown through an AdapterMyKey. Subclasses decide how the
 * groups of data become the adapter's list.
 */
public abstract class RecyclerViewMyX<T>
				extends RecyclerView
{
	/**
	 * A scroll button moves this part of the visible height, so one row of the last page stays in
	 * sight.
	 */
	protected static final float PREFS_RATIO_SCROLL_PAGE = 0.9f ;

	public interface InterfaceOnItemClick
	{
		void onItemClick( int position ) ;
	}


	public RecyclerViewMyX( Context context, final AdapterMyKey adapter )
	{
		super( context ) ;
		setLayoutManager( new LinearLayoutManager( context, LinearLayoutManager.VERTICAL, false ) ) ;
		setAdapter( adapter ) ;
	}


	public abstract void setData( List<T>... list ) ;


	public void setListColors( int[] listColors )
	{
		((AdapterMyKey) getAdapter()).setTextColor( listColors ) ;
		getAdapter().notifyDataSetChanged() ;
	}


	/**
	 * @param itemHeight height of a row, in pixels
	 */
	public void setItemDimension( float width, float itemHeight )
	{
		((AdapterMyKey) getAdapter()).setItemDimension( width, itemHeight ) ;
		getAdapter().notifyDataSetChanged() ;
	}


	public void scrollUp()
	{ smoothScrollBy( 0, -(int)( getHeight()*PREFS_RATIO_SCROLL_PAGE ) ) ; }


	public void scrollDown()
	{ smoothScrollBy( 0, (int)( getHeight()*PREFS_RATIO_SCROLL_PAGE ) ) ; }


	public void scrollToTop()
	{ scrollToPosition( 0 ) ; }


	/**
	 * Clears the rows' cached text and binds them again.
	 */
	public void notifyDataSetChanged()
	{ ((AdapterMyKey) getAdapter()).resetDataOnBinding() ; }


}
