/*
 * Binds plain key tokens into rows built by AdapterDelegateMyX and sends a clicked token's content
 * to the key receiver. After the tokens the list always has one extra empty row, 5.6 times the
 * item height. Each token clips its own text against the parent width, and each row's tag carries
 * the position that the click listener checks.
 */
package com.gartano.android.engine_r5.components;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartano.android.engine_r5.FontRenderProperty;
import com.gartano.android.engine_r5.Interface_OnSendKey;
import com.gartano.android.tkb_components.RepositoryAnalyticFirebase;
import com.gartano.android.tkb_components.TokenAtMyKey;
import com.gartano.android.tkb_components.UtilzTkb;

import java.lang.ref.SoftReference;
import java.util.List;

public class AdapterDelegateMyKey
		extends AdapterDelegateMyX<TokenAtMyKey>
{
	private int selectedIndex = -1 ;

	public AdapterDelegateMyKey(
			Interface_OnSendKey keyReceiver )
	{
		super(keyReceiver) ;
	}


	/**
	 * The +1 is the empty trailing row: with 4 tokens, positions 0 to 3 are keys and position 4 is
	 * the spacer.
	 */
	@Override
	public int getItemCount()
	{ return tokens.size() + 1 ; }


	@Override
	public void setData( List data )
	{
		tokens = data ;
	}


	public static final float PREFS_LIST_SIZE = 5.6f ;


	@Override
	public void onBindViewHolder(
			@NonNull
			RecyclerView.ViewHolder holder,
			int position )
	{
		ViewHolderMyKey holder2 = (ViewHolderMyKey) holder ;
		// Only negative positions are rejected here; positions past the spacer fall through with
		// their text and tag untouched.
		if( position<0 )
		{
			holder2.tv.setText( "Error" );
			holder2.tv.setTag( -1 );
			return ;
		}

		final TextView tv = holder2.tv ;
		if( position<tokens.size() )
		{
			String stringClipped = "" ;
			// Text and height are applied only after setItemDimension has given a positive size;
			// the 0.55 factor matches PREFS_FACTOR_ITEM_TEXT_SIZE.
			if( itemTextSize>0 )
			{
				UtilzTkb.setTextView_TextSizeExact( tv, itemTextSize*0.55f );
				stringClipped = tokens.get(position).getClippedText(tv, widthParent);
				ViewGroup.LayoutParams lp = tv.getLayoutParams();
				lp.height = (int) itemTextSize;
				tv.setLayoutParams( lp );
			}
			tv.setText( stringClipped );
			tv.setTag( position );
		}
		else if( position==tokens.size() )
		{
			if( itemTextSize>0 )
			{
				ViewGroup.LayoutParams lp = tv.getLayoutParams();
				lp.height = (int) (itemTextSize * PREFS_LIST_SIZE);
				tv.setLayoutParams( lp );
			}
			tv.setText( "" );
			tv.setTag( position );
		}

		FontRenderProperty.setTextColorReversible( tv, listColors ) ;
	}


	@Override
	protected ViewHolderMyKey onCreateViewHolder( View v )
	{ return new ViewHolderMyKey(v); }


	@Override
	protected View.OnClickListener onCreateItemClickListener( Interface_OnSendKey onSendKey )
	{
		final SoftReference<Interface_OnSendKey> keyReceiverRef = new SoftReference<>( onSendKey ) ;
		final RecyclerViewMyX.InterfaceOnItemClick itemClick = new RecyclerViewMyX.InterfaceOnItemClick() {
			@Override
			public void onItemClick( int position )
			{
				final Interface_OnSendKey event = keyReceiverRef.get() ;
				if( event==null )
				{
					return ;
				}

				// Sends the token's content unchanged and logs the click under the fixed name
				// AtMyKey.
				if( position>=0 && position<tokens.size() )
				{
					TokenAtMyKey token = tokens.get( position ) ;
					event.onSendKey( token.content ) ;

					// Firebase Analytics ...............
					if( analytics!=null )
					{
						analytics.postEventClickAtMyX( position, "AtMyKey" ) ;
					}
				}
			}
		} ;

		return new MyKeyItemClickListener(itemClick) ;
	}

	List<TokenAtMyKey> tokens ;


	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(
			@NonNull
			ViewGroup parent,
			int viewType )
	{
		// Created once, from the first parent's context; this private field is separate from the
		// one in AdapterDelegateMyDateTime.
		if( analytics==null )
		{
			if( parent==null ) ;
			else
			{
				final Context aContext = parent.getContext() ;
				if( aContext==null ) ;
				else
				{
					analytics = new RepositoryAnalyticFirebase( parent.getContext() ) ;
				}
			}
		}

		return super.onCreateViewHolder( parent, viewType );
	}


	private RepositoryAnalyticFirebase analytics ;


}
