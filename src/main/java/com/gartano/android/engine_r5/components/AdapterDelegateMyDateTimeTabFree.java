/*
 * Shows the date-and-time rows exactly like its parent, but a click shows a localized preview
 * message for 2000 ms instead of sending text. The message is loaded when the first view holder is
 * created and reloaded during binding whenever the dialog language switches between Thai and
 * non-Thai. The click listener reads variantText at click time, so it always shows the latest
 * text.
 */
package com.gartano.android.engine_r5.components;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.gartano.android.engine_r5.Interface_OnSendKey;
import com.gartano.android.tkb_components.CodeVariant;
import com.gartano.android.tkb_components.UtilzEntityParser;
import com.gartano.android.tkb_components.UtilzTkb;

import java.lang.ref.SoftReference;

public class AdapterDelegateMyDateTimeTabFree
		extends AdapterDelegateMyDateTime
{


public AdapterDelegateMyDateTimeTabFree(
		UtilzEntityParser parser ,
		Interface_OnSendKey onSendKey  )
{ super(parser,onSendKey) ; }


private String variantText = null ;
private boolean thaiLanguage ;


@Override
public void onBindViewHolder(
		@NonNull
		RecyclerView.ViewHolder holder,
		int position )
{
	Context aContext = null ;
	if( holder.itemView!=null )
		aContext = holder.itemView.getContext() ;

	if( aContext!=null )
	{
		// thaiLanguage has only two states, so flipping it brings it in line with the current
		// setting before the text is fetched again.
		if( thaiLanguage != UtilzTkb.getDialogLanguageIsThai(aContext) )
		{
			thaiLanguage = !thaiLanguage ;
			variantText = CodeVariant.getVariantRepo().getStringForProOnly( aContext, thaiLanguage ) ;
		}
	}
	super.onBindViewHolder( holder, position ) ;
}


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

			// The token itself is not read: every in-range row shows the same message, and rows
			// tagged -1 are ignored.
			if( position>=0 && position<tokens.size() )
			{
				event.showPreviewMessage( variantText, 2000 );

				// Firebase Analytics ...............
				if( analytics!=null )
				{
					analytics.postEventClickAtMyX( position, parser.getParserName() ) ;
				}
			}
		}
	} ;

	return new MyKeyItemClickListener(itemClick) ;
}


@NonNull
@Override
public RecyclerView.ViewHolder onCreateViewHolder(
		@NonNull
		ViewGroup parent,
		int viewType )
{
	// variantText is null only before the first holder is created, so this runs once unless the
	// repository returns null.
	if( variantText==null )
	{
		Context aContext = parent.getContext() ;
		thaiLanguage = UtilzTkb.getDialogLanguageIsThai(aContext) ;
		variantText = CodeVariant.getVariantRepo().getStringForProOnly( aContext, thaiLanguage ) ;
	}

	return super.onCreateViewHolder( parent, viewType );
}


}
