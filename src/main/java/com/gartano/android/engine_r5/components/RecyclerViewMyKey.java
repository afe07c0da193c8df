/*
 * Joins several token groups into one list for its adapter and scrolls to the start of a chosen
 * group. setData records where each group begins in that flat list. scrollToGroup looks up that
 * position and smooth-scrolls when the row is already on screen, or jumps there otherwise. Both
 * lists are reused across calls, so the adapter keeps a reference to the same tokens instance.
 */
package com.gartano.android.engine_r5.components;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

import com.gartano.android.tkb_components.TokenAtMyKey;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewMyKey
				extends RecyclerViewMyX<TokenAtMyKey>
{

	// Start position of each group in the adapter list.
	private final List<Integer> groupStartPositions = new ArrayList<>(12) ;

	// The cache for Adapter.
	private final List<TokenAtMyKey> tokens = new ArrayList<>(12) ;

	// ........................................................................
	// ........................................................................

	public RecyclerViewMyKey( Context context, final AdapterMyKey adapter )
	{ super( context, adapter ); }


	public void scrollToGroup( int groupIndex )
	{
		final LinearLayoutManager llm = (LinearLayoutManager) getLayoutManager();
		if( llm.isSmoothScrolling() )
		{
			// Ignore while a smooth scroll is running.
			return ;
		}

		// A negative index means the first group; an index past the last group is ignored.
		if( groupIndex<0 )
			groupIndex = 0 ;

		if( groupIndex>=groupStartPositions.size() )
			return ;

		final int insertionPoint = groupStartPositions.get(groupIndex) ;
		if( insertionPoint<0 )
			return ;
		else if( insertionPoint>=getAdapter().getItemCount() )
			return ;
		else
		{
			final int firstVisible = llm.findFirstVisibleItemPosition();
			final int lastVisible  = llm.findLastVisibleItemPosition();
			final boolean moveWithinVisible = insertionPoint>=firstVisible  &&  insertionPoint<=lastVisible ;

			// When the target row is visible, scrolls by the pixel gap between its top and this
			// view's top: with this view at window y 100 and the row at 340, it scrolls by 240.
			if( moveWithinVisible )
			{
				int[] loc = new int[2];
				getLocationInWindow( loc );
				final int yH = loc[1]; // top of RecyclerView in Window
				getLayoutManager().findViewByPosition( insertionPoint ).getLocationInWindow( loc );
				final int yP = loc[1];
				final int y = yP - yH ;
				this.smoothScrollBy( 0, y );
			}
			else
			{
				llm.scrollToPositionWithOffset( insertionPoint, 0 );
			}
		}
	}  // void ..........................................................


	@Override
	public void setData( List<TokenAtMyKey>... list )
	{
		AdapterMyKey adapter = (AdapterMyKey) getAdapter() ;
		final List<Integer> groupStartPositions = this.groupStartPositions ;
		final List<TokenAtMyKey> tokens = this.tokens ;
		final List<TokenAtMyKey> list2 = new ArrayList<>(12) ;
		final int _count = list.length ;

		groupStartPositions.clear() ;
		tokens.clear() ;
		{
			int startPos = 0 ;
			for( int n=0; n<_count ; n++ )
			{
				List<TokenAtMyKey> list3 = list[n] ;
				// Empty or null groups still record a start, equal to the next group's start:
				// group sizes 3, 0 and 2 give starts 0, 3 and 3 and five tokens.
				groupStartPositions.add(startPos) ;
				if( null==list3 || list3.size() == 0 ) ;
				else
				{
					startPos += list3.size();
					for( TokenAtMyKey x: list3 )
					{
						tokens.add(x) ;
						list2.add(x) ;
					}
				}
			}
		}

		adapter.setData( tokens );
	}


}
