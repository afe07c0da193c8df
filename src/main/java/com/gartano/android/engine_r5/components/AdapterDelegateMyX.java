/*
 * Builds the shared row layout and holds the sizing, colour and click state that concrete
 * delegates use when binding. Each row is a FrameLayout holding a hidden separator layer and a
 * label layer, in which a single-line TextView fills the width beside a 1-pixel spacer; both
 * layers can be found through the RES_ID_ constants. The click listener is made once, in the
 * constructor, and attached to every label, so binding code only has to set each TextView's tag to
 * a position. Sizes from setItemDimension are read when holders are created, fixing separator
 * margins and the initial label height, and again on each bind.
 */
package com.gartano.android.engine_r5.components;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartano.android.engine_r5.FontRenderProperty;
import com.gartano.android.engine_r5.Interface_OnSendKey;
import com.gartano.android.tabletkeyboard9420.R;
import com.gartano.android.tkb_components.UtilzTkb;
import com.gartano.android.utilities.DimenX;

import java.util.List;

public abstract class AdapterDelegateMyX<T>
{
	protected final View.OnClickListener clickListener ;
	protected static final float PREFS_FACTOR_ITEM_TEXT_SIZE = 0.55f ;

		public static int RES_ID_CONTAINER_LABEL =      R.id.viewholder_mykey_container_label ;
		public static int RES_ID_LABEL           =      R.id.viewholder_mykey_label ;
		public static int RES_ID_CONTAINER_SEPARATOR =  R.id.viewholder_mykey_container_separator ;
		public static int RES_ID_SEPARATOR       =      R.id.viewholder_mykey_separator ;


	/**
	 * -100 and 0 mean not yet set; binding code skips sizing while itemTextSize is not positive.
	 */
	protected float widthParent = -100 ;
	protected float itemTextSize = 0.0f ;
	/**
	 * Stays negative until the first holder is created, when it becomes 1.2 mm in pixels for that
	 * context.
	 */
	protected int itemTextPadding = -1 ;
	protected int[] listColors ;

	protected static final float ITEM_TEXT_PADDING_IN_MM = 1.2f ;


	/**
	 * onCreateItemClickListener is called here, before subclass fields are initialised, so
	 * subclass listeners must read those fields at click time rather than when the listener is
	 * created.
	 */
	public AdapterDelegateMyX( Interface_OnSendKey keyReceiver )
	{
		clickListener = onCreateItemClickListener( keyReceiver ) ;
		listColors = FontRenderProperty.getListColors_Suggested( null ) ;
	}


	public abstract int getItemCount() ;


	public abstract void setData( List data ) ;


	/**
	 * Reset some data into fresh cycle.
 	 */
	public void resetDataOnBinding()
	{ performClearCache() ; }
	protected void performClearCache()
	{}


	/**
	 * Only stores the values; rows pick them up the next time they are bound.
	 */
	public void setItemDimension( float widthParent, float itemTextSize )
	{
		this.widthParent = widthParent ;
		this.itemTextSize = itemTextSize ;
	}


	public void setTextColor( int[] listColors )
	{
		this.listColors = listColors ;
	}


	public abstract void onBindViewHolder(
			@NonNull
			RecyclerView.ViewHolder holder,
			int position ) ;


	@NonNull
	public RecyclerView.ViewHolder onCreateViewHolder(
			@NonNull
			final
			ViewGroup parent,
			int viewType )
	{
		// create a new view
		final Context aContext = parent.getContext() ;

		// Group View .............................................
		final FrameLayout layerItem = new FrameLayout(aContext) ;
		layerItem.setLayoutParams( new RecyclerView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
		)) ;

		// Container layer for separator and label with same size
		{
			// container for Separator
			final LinearLayout layerSeparator = new LinearLayout( aContext );
			layerSeparator.setId( RES_ID_CONTAINER_SEPARATOR );
			layerSeparator.setOrientation(LinearLayout.VERTICAL) ;
			layerSeparator.setLayoutParams(
				new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT
				)
			);
			layerSeparator.setVisibility(View.GONE);

			// Separator margins scale with the item size: with itemTextSize 48 the sides are 48
			// px, the top 4 px and the bottom 12 px around a 3-px rule, and with size 0 every
			// margin is 0.
			int hh = (int) itemTextSize;
			int margin5px =  hh/12 ;
			int margin5px2 = hh/4 ;

			// separator view
			final View viewSeparator = new View( aContext );
			viewSeparator.setId( RES_ID_SEPARATOR );
			final LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, 3 );
			params5.setMargins(
					hh,
					margin5px,
					hh,
					margin5px2
			);
			viewSeparator.setLayoutParams( params5 );
			layerSeparator.addView(viewSeparator);

			layerItem.addView( layerSeparator );
		}

		// LinearLayout Object
		final LinearLayout layerLabel = new LinearLayout( aContext );
		layerLabel.setId( RES_ID_CONTAINER_LABEL );
		layerLabel.setOrientation( LinearLayout.HORIZONTAL );
		layerLabel.setLayoutParams(
		new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT
		));
		if( itemTextPadding<0 )
			itemTextPadding = (int)( DimenX.dimen_GetSize1mm(parent.getContext())*ITEM_TEXT_PADDING_IN_MM ) ;
		layerItem.addView( layerLabel );

		// Create a new TextView
		{
			final TextView tv = new TextView( aContext );
			tv.setId(RES_ID_LABEL) ;
			tv.setPadding( itemTextPadding, tv.getPaddingTop(), itemTextPadding, tv.getPaddingBottom() );
			tv.setSingleLine( true );
			tv.setTypeface( UtilzTkb.getCustomTypefaceForAdvPopup(aContext) );

			// Width 0 with weight 1 lets the TextView take all the width left over by the 1-pixel
			// spacer.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					0 ,
					ViewGroup.LayoutParams.WRAP_CONTENT ) ;
			if( itemTextSize>0 )
			{
				lp.height = (int) itemTextSize;
				UtilzTkb.setTextView_TextSizeExact( tv, itemTextSize*PREFS_FACTOR_ITEM_TEXT_SIZE );
			}
			lp.weight = 1 ;
			tv.setLayoutParams(lp);

			// Every label shares this one listener, which reads the row position from the view's
			// tag.
			tv.setOnClickListener( clickListener );

			layerLabel.addView( tv );
		}

		// Unpressed area: transparent and without a click listener
		{
			final View tvR = new View( aContext ) ;
			tvR.setBackgroundColor( 0 ) ;
			tvR.setLayoutParams( new LinearLayout.LayoutParams(
					1 ,
					ViewGroup.LayoutParams.WRAP_CONTENT ) ) ;
			layerLabel.addView( tvR ) ;
		}


		// Subclasses wrap the finished view tree in their own holder type, which their bind code
		// casts to.
		ViewHolderMyKey vh = onCreateViewHolder( layerItem ) ;
		return vh ;
	}
	abstract protected ViewHolderMyKey onCreateViewHolder( View v ) ;


	/**
	 * Creating Listener to react on Item Click.<br/>
	 * The implementation of this method should takes parameter {@code keyReceiver}. The
	 * value of {@code keyReceiver} is provided from class constructor.
	 */
	abstract protected View.OnClickListener onCreateItemClickListener( Interface_OnSendKey keyReceiver ) ;


}
