/*
 * Binds date-and-time tokens into the rows built by AdapterDelegateMyX and turns a row click into
 * parsed text for the key receiver. Display text is cached on each token as a Spannable or a
 * clipped string, computed by the parser on first bind and cleared by performClearCache so the
 * next bind computes it again. Separator tokens show a coloured rule and carry tag -1, which the
 * click path skips. setData must run before the list is counted, bound or clicked, because those
 * steps read tokens directly.
 */
package com.gartano.android.engine_r5.components;

import android.content.Context;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartano.android.engine_r5.FontRenderProperty;
import com.gartano.android.engine_r5.Interface_OnSendKey;
import com.gartano.android.tkb_components.RepositoryAnalyticFirebase;
import com.gartano.android.tkb_components.TokenAtMyDate;
import com.gartano.android.tkb_components.UtilzEntityParser;
import com.gartano.android.tkb_components.UtilzTkb;

import java.lang.ref.SoftReference;
import java.util.List;

public class AdapterDelegateMyDateTime
		extends AdapterDelegateMyX<TokenAtMyDate>
{
	protected final UtilzEntityParser parser;
	List<TokenAtMyDate> tokens ;
	private int selectedIndex = -1 ;

	public AdapterDelegateMyDateTime(
			UtilzEntityParser parser ,
			Interface_OnSendKey keyReceiver)
	{
		super(keyReceiver) ;
		this.parser = parser ;
	}

	/**
	 * Falls back to the fixed text colours when none are set, and stores them in listColors so
	 * later binds reuse them; the first entry is the main text colour.
	 */
	protected int getColorTextMain()
	{
		if( listColors==null || listColors.length==0 )
			listColors = FontRenderProperty.getListTextColor_Fixed() ;
		return listColors[0] ;
	}


@Override
public int getItemCount()
{ return tokens.size() ; }

@Override
public void setData( List data )
{
	tokens = data ;
}

@Override
public void onBindViewHolder(
		@NonNull
		RecyclerView.ViewHolder holder,
		int position )
{
	ViewHolderMyDateTime holder2 = (ViewHolderMyDateTime) holder ;
	// Out-of-range positions show a placeholder with tag -1, which the click handler rejects.
	if( position<0 || position>=tokens.size() )
	{
		holder2.tv.setText( "Error" );
		holder2.tv.setTag( -1 );
		return ;
	}

	Spannable stringSpannable = null ;
	String stringClipped = "" ;
	boolean isSeparator = false ;

	final TextView tv = holder2.tv ;
	// Token content, including the separator check, is resolved only once a positive text size has
	// been set; before that the row is bound as a plain label with empty text.
	if( itemTextSize>0 )
	{
		UtilzTkb.setTextView_TextSizeExact( tv, itemTextSize*AdapterDelegateMyX.PREFS_FACTOR_ITEM_TEXT_SIZE );

		final int EC_COLOR = 9 ;
		final TokenAtMyDate token = tokens.get( position ) ;
		if( token==null )
		{
			stringClipped = "  Error Error" ;
		}
		else
		{
			if( token.isSeparator() )
			{
				isSeparator = true ;
			}
			else
			{
				// Cached results win: a stored Spannable first, then a stored clipped string, so
				// the parser runs only while both caches on the token are empty.
				if( token.stringSpannable!=null )
				{
					stringSpannable = token.stringSpannable ;
				}
				else if( token.stringClipped!=null )
				{
					stringClipped = token.stringClipped ;
				}
				else
				{
					final String fmt = token.getFormatting();
					final String parsedText = parser.parseForDisplay( fmt );
					final StringBuilder parsedText2 = new StringBuilder( parsedText );
					// The parser marks comment portions in the builder's text, strips their
					// symbols and returns their positions; any hit turns the row into a colourised
					// Spannable, otherwise the parsed text is shortened to the parent width with a
					// "...." suffix.
					final List<Point> lstCmt = parser.identifyCommentPortionWithRemoveSymbol( parsedText2 );
					if( lstCmt.size()>0 )
					{
						stringSpannable = UtilzTkb.textColorized(
								parsedText2.toString(),
								UtilzTkb.getColorComment(listColors),
								lstCmt ) ;
						token.stringSpannable = stringSpannable ;
					}
					else
					{
						stringClipped = UtilzTkb.generateEllipsisTextWithSuffix(
								tv, "..." + ".", widthParent, EC_COLOR, parsedText ) ;
						token.stringClipped = stringClipped ;
					}
				}
			}
		}
	}

	// Visibility is set on both branches because a recycled holder may arrive in either state.
	if( isSeparator )
	{
		applySeparatorState( (ViewHolderMyDateTime)holder2, true, getColorTextMain() ) ;
		tv.setTag( -1 ); // Un-clickable
	}
	else
	{
		applySeparatorState( (ViewHolderMyDateTime)holder2, false, getColorTextMain() ) ;

		if( stringSpannable!=null )
			tv.setText( stringSpannable, TextView.BufferType.SPANNABLE );
		else
			tv.setText( stringClipped );

		tv.setTag( position ); // Clickable

		FontRenderProperty.setTextColorReversible( tv, listColors ) ;

		ViewGroup.LayoutParams lp = tv.getLayoutParams() ;
		lp.height = (int)itemTextSize ;
		tv.setLayoutParams( lp );
	}
}
private static void applySeparatorState( ViewHolderMyDateTime holder, boolean state, int colorText )
{
	if( state )
	{
		holder.layerLabel    .setVisibility( View.GONE ) ;
		holder.layerSeparator.setVisibility( View.VISIBLE ) ;
		holder.viewSeparator .setBackgroundColor( colorText ) ;
	}
	else
	{
		holder.layerLabel    .setVisibility( View.VISIBLE ) ;
		holder.layerSeparator.setVisibility( View.GONE ) ;
	}
}


@Override
protected ViewHolderMyKey onCreateViewHolder( View v )
{ return new ViewHolderMyDateTime(v); }


/**
 * A click sends the token's formatting run through parser.parse rather than the cached display
 * text; the receiver is softly referenced, so clicks do nothing once it has been collected.
 */
@Override
protected View.OnClickListener onCreateItemClickListener( Interface_OnSendKey onSendKey )
{
	final SoftReference<Interface_OnSendKey> keyReceiverRef = new SoftReference<>( onSendKey ) ;
	final RecyclerViewMyX.InterfaceOnItemClick itemClick = new RecyclerViewMyX.InterfaceOnItemClick() {
		@Override
		public void onItemClick( int position )
		{
			Interface_OnSendKey event = keyReceiverRef.get() ;
			if( event==null )
			{
				return ;
			}

			if( position>=0 && position<tokens.size() )
			{
				TokenAtMyDate token = tokens.get( position ) ;
				if( token==null )
					return ;
				event.onSendKey( parser.parse(token.getFormatting()) ) ;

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


/**
 * Created lazily from the first parent context; the subclass's click listener reads it too.
 */
protected RepositoryAnalyticFirebase analytics ;

@NonNull
@Override
public RecyclerView.ViewHolder onCreateViewHolder(
		@NonNull
		ViewGroup parent,
		int viewType )
{
	// Analytics needs a Context, which only the parent view supplies, so it is created once, on
	// the first view holder.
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


/**
 * Dropping both caches makes the next bind parse and clip every token again against the current
 * widthParent and colours.
 */
@Override
protected void performClearCache()
{
	if( tokens==null )
		return ;

	for( TokenAtMyDate x : tokens )
	{
		if( x==null )
			continue ;
		else
		{
			x.stringClipped  = null ;
			x.stringSpannable= null ;
		}
	}
}


}
