/*
 * Draws and handles the touch overlay for adjusting how a keyboard view is padded or split, and
 * reports the result to the owning ThaiKeyboardViewNew_R510. The base class puts one resize area
 * over the top three quarters of the view and four buttons in the strip below it. The nested
 * SplitMiddle class instead puts the resize area over the whole view and stacks the buttons in a
 * column of square cells on the right. getArrayHotSpotArea builds the hot spots lazily and
 * getHotSpot maps a touch to one of them. That hot spot's onPerform_ProcessingOnTouch either
 * changes mPaddingLeft and mPaddingRight in place and invalidates the parent, or passes a command
 * with the current paddings to perform_CommandX, and draw reads the same padding fields to place
 * frames, arrows and circles.
 */
package com.gartano.android.thaikeyboard9420pro;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.gartano.android.utilities.DimenX;

import java.util.HashMap;

public class ThaiKeyboardViewNew_SurfaceResize_SizeWay
{
	protected static final int		PREFS_CountMultiTouch_Allowed	= 1 ;
	public static final float		PREFS_StokeWidthInMM		= (0.25f) ;

	/**
	 * Command codes that the hot spots pass to perform_CommandX; xCommand_Set_SplitSideWay and
	 * xCommand_Set_SplitMiddle are each given both to a resize area and to a last button.
	 */
	public static final int			xCommand_CancelSetting		= 0 ;
	public static final int			xCommand_FullScreen			= 3 ;
	public static final int			xCommand_RestoreToModeLast	= 4 ;
	public static final int			xCommand_SetToSizeLastSplitted	= 2 ;

	public static final int			xCommand_Set_SplitSideWay	= 11 ;
	public static final int			xCommand_Set_SplitMiddle	= 12 ;

	/**
	 * Set once a drag has actually changed the paddings; draw then adds the red frame. Nothing in
	 * this class clears it.
	 */
	protected boolean				mHasResized					= false ;
	/**
	 * Reused by zUtils_DrawArrowHead for every arrow and reset on each call, so drawing allocates
	 * no Path.
	 */
	private final Path				arrowPath					= new Path() ;

	protected final ThaiKeyboardViewNew_R510 mView_Parent ;
	/**
	 * Parent size captured at construction; all layout and hit testing use these values rather
	 * than asking the parent again.
	 */
	protected final int				mWidth ;
	protected final int				mHeight ;
	/**
	 * Height of the top resize area: 75% of mHeight, e.g. 300 for a 400 pixel view. In the base
	 * layout, touches at or above it go to hot spot 0.
	 */
	protected final int				mH_Resize ;
	protected final Paint			mPaintForBoxSizeOrg ;
	/**
	 * Frame stroke of 0.25 mm in pixels; the red frame uses it and the green frame uses twice it.
	 */
	protected final int				cStockWidthFrameSpiltter ;
	protected final Paint			mPaint_ForChaged ;
	/**
	 * Upper bound for either padding, applied by the constructor and by the side-way resize.
	 */
	protected final int				mPaddingMax ;
	protected int 					mPaddingLeft ;
	protected int 					mPaddingRight ;

	/**
	 * Created on first use by getArrayHotSpotArea; index 0 is the resize area and indices 1 to 4
	 * are buttons, in both layouts.
	 */
	protected HotSpotArea_Button[]	mListHotSpotArea ;
	/**
	 * Hot spot returned by the previous getHotSpot call, used to notice when the touch reaches a
	 * different one.
	 */
	protected HotSpotArea_Button	mLastHotSpot ;
	

	/**
	 * Copies the paddings and clamps them so that at most one side holds mPaddingMax. A left value
	 * above the max becomes the max and the right becomes 0; then a right value above the max
	 * becomes the max and the left becomes 0, so the right side wins if both exceed. Example with
	 * max 200: (250, 30) becomes (200, 0).
	 */
	public ThaiKeyboardViewNew_SurfaceResize_SizeWay ( ThaiKeyboardViewNew_R510 _parentView , int _paddingLeft , int _paddingRight , int maxPadding )
	{
		super() ;

		mView_Parent	= _parentView ;
		mWidth			= _parentView.getWidth() ;
		mHeight			= _parentView.getHeight() ;
		mH_Resize		= (int) ( mHeight * (0.75f) ) ;
		mPaddingLeft		= _paddingLeft ;
		mPaddingRight		= _paddingRight ;
		mPaddingMax		= maxPadding ;
		
		if( mPaddingLeft > maxPadding )
		{
			mPaddingLeft = maxPadding  ;
			mPaddingRight = 0 ;
		}

		if( mPaddingRight > maxPadding )
		{
			mPaddingRight = maxPadding  ;
			mPaddingLeft = 0 ;
		}

		// Red stroked paint for the frame shown once the layout has been changed.
		mPaint_ForChaged = new Paint() ;
		mPaint_ForChaged.setXfermode( new PorterDuffXfermode( PorterDuff.Mode.SRC_OVER ) ) ;
		mPaint_ForChaged.setColor( 0xDDFF0000 ) ;
		mPaint_ForChaged.setDither(true) ;
		mPaint_ForChaged.setAntiAlias(true);
		mPaint_ForChaged.setFilterBitmap(true) ;
		mPaint_ForChaged.setStyle( Paint.Style.STROKE ) ;

		cStockWidthFrameSpiltter = (int)(DimenX.dimen_GetSize1mm( _parentView.getContext() ) * 0.25f ) ;

		mPaint_ForChaged.setStrokeWidth( cStockWidthFrameSpiltter ) ;

		// Green paint, at double stroke width, for the frame whose bounds the caller passes to
		// draw.
		mPaintForBoxSizeOrg = new Paint() ;
		mPaintForBoxSizeOrg.setXfermode( new PorterDuffXfermode( PorterDuff.Mode.SRC_OVER ) ) ;
		mPaintForBoxSizeOrg.setColor( 0xDD00FF00 ) ;
		mPaintForBoxSizeOrg.setDither(true) ;
		mPaintForBoxSizeOrg.setAntiAlias(true);
		mPaintForBoxSizeOrg.setFilterBitmap(true) ;
		mPaintForBoxSizeOrg.setStyle( Paint.Style.STROKE ) ;
		mPaintForBoxSizeOrg.setStrokeWidth( cStockWidthFrameSpiltter *2);
	}

	/**
	 * Resets mState on every hot spot except _exceptHotSpot; null resets them all. A
	 * HotSpotArea_Button fires only from state 1, so a reset between its down and up events drops
	 * the press.
	 */
	public void clearState_All ( HotSpotArea_Button _exceptHotSpot )
	{
		if( mListHotSpotArea != null )
		{
			int cntLoop = mListHotSpotArea.length ;
			HotSpotArea_Button hotSpot ;
			
			for( int i = 0 ; i < cntLoop ; i ++ )
			{
				hotSpot = mListHotSpotArea[i] ;
				
				if( hotSpot != null )
				{
					if( hotSpot != _exceptHotSpot )
						hotSpot.clearState_All() ;
				}
			}
		}
	}

	/**
	 * Paints the base layout in this order: the red frame once resized, buttons 1 to 4 in equal
	 * columns below mH_Resize across the width between the paddings, hot spot 0 over the top area,
	 * then the green frame. The green frame's left edge is moved right by _rightWidth and its
	 * right edge moved left by _bottomWidth, each also inset by the stroke width.
	 */
	public void draw ( Canvas canvas , int _rightWidth , int _bottomWidth )
	{
		int	paddingLeft	= mPaddingLeft ;
		int	w_RowMiddle	= mWidth - mPaddingRight -paddingLeft	;
		int h_TopEnd	= mH_Resize ;

		if( mHasResized == true )
		{
			// The red frame is inset by three stroke widths and spans only the area between the
			// paddings.
			int pHightLight = (int)( mPaint_ForChaged.getStrokeWidth() * 3.0f ) ;
			int pStartX_1 = 0 + pHightLight ;
			int pStartY_1 = 0 + pHightLight ;

			int pEndX_1 = mWidth - mPaddingRight - pHightLight ;
			int pEndY_1 = mHeight - pHightLight ;

			canvas.drawRect( pStartX_1 + mPaddingLeft , pStartY_1 , pEndX_1 ,  pEndY_1 , mPaint_ForChaged ) ;
		}

		final HotSpotArea_Button[] tmpArea = getArrayHotSpotArea() ;

		int x = 0 + mPaddingLeft ;
		int y  = h_TopEnd + 0 ;
		// Example: a width of 800 with paddings 100 and 0 leaves 700, so each column is 175 wide,
		// starting at x 100.
		int w_MiddleItem = (int)( w_RowMiddle / 4) ;
		int h_Talles = (int)mHeight - h_TopEnd ;
		
		HotSpotArea_Button curArea ;

		final int cColorSymbol = 0xDD00FF00 ;
		
		// Starts at 1 because index 0 is drawn over the top area after this loop.
		for( int i = 1 , cnt = tmpArea.length ; i < cnt ; i ++ )
		{
			// ---------------------------------------
			// Sym kagme for sub split function
			// ---------------------------------------
			curArea = tmpArea[i] ;
			curArea.draw( canvas ,  x , y , w_MiddleItem , h_Talles , cColorSymbol) ;

			x += w_MiddleItem ;
		}

		curArea = tmpArea[0] ;
		curArea.draw( canvas ,  mPaddingLeft , 0 , w_RowMiddle , h_TopEnd , cColorSymbol) ;

		// ---------------------------
		// Draw frame for size box
		// ---------------------------

		int pHightLight = cStockWidthFrameSpiltter ;

		int pStartX_1 = 0 + pHightLight + _rightWidth ;
		int pStartY_1 = 0 + pHightLight ;

		int pEndX_1 = mWidth - _bottomWidth - pHightLight ;
		int pEndY_1 = mHeight - pHightLight ;

		canvas.drawRect( pStartX_1 , pStartY_1 , pEndX_1 ,  pEndY_1 , mPaintForBoxSizeOrg ) ;
	}

	/**
	 * Builds the five hot spots on the first call, loading their icons from the parent's
	 * resources, and returns the cached array after that.
	 */
	protected HotSpotArea_Button[] getArrayHotSpotArea ()
	{
		if( mListHotSpotArea == null )
		{
			HotSpotArea_Button[] tmpListHS = new HotSpotArea_Button[5] ;
			mListHotSpotArea = tmpListHS ;

			Drawable cIcon ;

			Resources cResource = getContext().getResources() ;

			cIcon = cResource.getDrawable( R.drawable.sym_9420tkb_setting ) ;
			tmpListHS[0] = new HotSpotArea_Resize_SideWay( xCommand_Set_SplitSideWay , cIcon ) ;

			cIcon = cResource.getDrawable( R.drawable.sym_cancel_240x240 ) ;
			tmpListHS[1] = new HotSpotArea_Button( xCommand_CancelSetting , cIcon ) ;

			cIcon = cResource.getDrawable( R.drawable.sym_split_fullscn_240x240 ) ;
			tmpListHS[2] = new HotSpotArea_Button( xCommand_FullScreen , cIcon ) ;

			cIcon = cResource.getDrawable( R.drawable.sym_split_lastused_240x240 ) ;
			tmpListHS[3] = new HotSpotArea_Button( xCommand_SetToSizeLastSplitted , cIcon ) ;

			cIcon = cResource.getDrawable( R.drawable.sym_done_240x240 ) ;
			tmpListHS[4] = new HotSpotArea_Button( xCommand_Set_SplitSideWay , cIcon ) ;
		}

		return mListHotSpotArea ;
	}

	protected Context getContext () {
		return mView_Parent.getContext();
	}
	
	public int getCountMaxForTouchEvent () {
		return 1 ;
	}

	/**
	 * Picks the hot spot under a touch. Any point at or above mH_Resize gives hot spot 0. Below
	 * it, the loop counts column boundaries left of touchX to pick buttons 1 to 4, clamped to the
	 * last one. Example: width 800 and no padding give 200 wide columns; touchX 450 passes the
	 * boundaries at 200 and 400, so the result is index 3. A touch left of mPaddingLeft gives
	 * index 1.
	 */
	public HotSpotArea_Button getHotSpot ( int touchX , int touchY )
	{
		final HotSpotArea_Button[] tmpArea = getArrayHotSpotArea() ;		

		HotSpotArea_Button res ;		
		int numPos ;		

		if( touchY <= mH_Resize )
		{	
			res = tmpArea[0] ;
		}
		else
		{
			int wItem = (int)( (mWidth - mPaddingLeft -mPaddingRight ) / 4 ) ;			
			int x = mPaddingLeft + wItem ;
			
			for( numPos = 1 ; x < touchX ; x+= wItem  )  {				
				numPos ++ ;
			}
			
			if( numPos >= tmpArea.length )
				res = tmpArea[tmpArea.length-1] ;
			else
				res = tmpArea[numPos] ;
		}

		// When the hot spot changes, every state is cleared, the new one's included, so any
		// pending press is dropped whenever getHotSpot returns a different hot spot.
		if( mLastHotSpot != res )
		{
			mLastHotSpot = res ;
			clearState_All(null) ;
		}

		return res ;
	}

	/**
	 * Contract for each hot spot: draw itself in a given box, consume touch events, and reset its
	 * state.
	 */
	protected abstract static class HotSpotArea
	{
		public abstract void draw ( Canvas canvas , int l , int t , int w , int h , int colorSymbol );
		public abstract boolean onPerform_ProcessingOnTouch ( MotionEvent e );
		public abstract void clearState_All() ;
	}

	/**
	 * Button that tracks a press in mState (0 idle, 1 pressed) and runs its command when released.
	 */
	protected class HotSpotArea_Button extends HotSpotArea
	{
		protected int mState = 0 ;
		protected final int mCommandX ;
		protected final Drawable mIconX ;

		public HotSpotArea_Button ( int _commandX , Drawable _icon )
		{
			mCommandX = _commandX ;
			mIconX = _icon ;
		}

		@Override
		public void clearState_All () {
			mState = 0 ;
		}

		@Override
		public void draw ( Canvas canvas , int l , int t , int w , int h , int colorSymbol )
		{
			// Icon drawing is delegated to the parent's render property; colorSymbol is not used
			// here.
			mView_Parent.getRenderProperty().drawKey_Icon( canvas , null , 0 , 0 , l , t , w , h , mIconX , false , 1.0f , true ) ;
		}

		protected void onPerform_CommandX ( int _commandX ) {
			// Sends the current paddings with the command, so the parent receives the layout as
			// adjusted by dragging.
			mView_Parent.perform_CommandX( _commandX , mPaddingLeft , mPaddingRight ) ;
		}
		
		
		@Override
		public boolean onPerform_ProcessingOnTouch ( MotionEvent event )
		{
			// Events with more than one pointer are refused, returning false.
			if(event.getPointerCount() > 1 ){
				return false ;
			}

			boolean canProcess = false ;
			
			// Returns true for down, up and cancel, and false for move and any other action.
			switch( event.getAction() )
			{
			case MotionEvent.ACTION_DOWN:
			
				mState = 1 ;
				canProcess = true ;
				break ;
	
			case MotionEvent.ACTION_UP:
				
				// Only a press still in state 1 fires; the cancel case below then resets the
				// state.
				if( mState == 1 ) {
					onPerform_CommandX( mCommandX ) ;
				}
				// falls through

			case MotionEvent.ACTION_CANCEL:
				mState = 0 ;
				canProcess = true ;
				break ;

			case MotionEvent.ACTION_MOVE:
				canProcess = false ;
				break ;

			default:
				canProcess = false ;
				break ;
			}

			return canProcess ;
		}

	}//end of HotSpotArea_Button

	/**
	 * Resize area of the base layout: a horizontal drag moves padding between the left and right
	 * sides.
	 */
	protected class HotSpotArea_Resize_SideWay extends HotSpotArea_Button
	{

		/**
		 * Layout fractions used by draw: the inner block is the width minus cPaddingMeXMaster on
		 * each side, and the arrow box is cRationSplitted of that block.
		 */
		protected final static float cRationSplitted				= 0.33f ;	// 1/3 ;
		protected final static float cPaddingMeX					= 0.05f ;
		protected final static float cPaddingMeY					= 0.05f ;
		protected final static float cPaddingMeXMaster				= 0.10f ;
		protected final static float cPaddingMeXMaster_x2			= 0.20f ;	// 2 x cPaddingMeXMaster
		protected final static float cPaddingMeX_x2					= 0.10f ;	// 2 x cPaddingMeX
		protected final static float cPaddingMeY_x2					= 0.10f ;	// 2 x cPaddingMeY
		
		// Touch X at the last processed move
		protected int 				mTouchX_LastMove ;
		/**
		 * Arrow size is computed by the first draw that gives a positive width and is kept for
		 * later draws.
		 */
		protected int				areaWForArrow	= 0 ;
		protected int				areaHForArrow	= 0 ;
		/**
		 * Minimum horizontal travel, 1 mm in pixels, before a move changes the paddings.
		 */
		protected final int			mCountPixelForActionMove ;

		protected final Paint		mPaintForSign ;
		protected final float		cStokeWidthSymbol ;
		protected final float		cStokeWidthSymbolBox ;

		protected final static float	PREFS_WidthMaxForArrow_InMM	= (4f) ;

		public HotSpotArea_Resize_SideWay ( int _commandX , Drawable _icon  )
		{
			super( _commandX , _icon ) ;

			mCountPixelForActionMove = (int)( DimenX.dimen_GetSize1mm( getContext() ) * 1 ) ;

			mPaintForSign = new Paint() ;
			Paint tmpPaint = mPaintForSign ;
	
			tmpPaint.setDither(true) ;
			tmpPaint.setAntiAlias(true);
			tmpPaint.setFilterBitmap(true) ;
			tmpPaint.setXfermode( new PorterDuffXfermode( PorterDuff.Mode.SRC_OVER ) ) ;
			tmpPaint.setColor(0xDDFF0000) ;
	
			// Red stroke with a faint red shadow, used for the arrows and circles.
			tmpPaint.setShadowLayer( 4.0f , 0 , 0 , 0x44FF0000 ) ;
	
			tmpPaint.setStyle( Paint.Style.STROKE ) ;
			// Stroke width of 0.7 mm in pixels for arrows and circles.
			cStokeWidthSymbol = DimenX.dimen_GetSize1mm( getContext() ) * 0.7f ;
			cStokeWidthSymbolBox = cStokeWidthSymbol * 1f ;
		}

		/**
		 * Draws a left-pointing arrow at the left of the inner block while the right padding is
		 * below the max, a circle at the block's centre, and a right-pointing arrow at its right
		 * end while the left padding is below the max.
		 */
		@Override
		public void draw ( Canvas canvas , int l , int t , int w , int h , int colorSymbol )
		{
			// -------------------------------
			// Draw Arrow Sign to show hole
			// draw get LINE Color for making shadow 
			// -------------------------------

			float w_Block = (float) w ;
			float padX = w_Block * cPaddingMeXMaster ;
			w_Block = w_Block - padX - padX ;
			
			int w_ForBoxArrow2 = (int)( w_Block * cRationSplitted ) ;

			int hole_X = (int)(l + padX ) ;
			
			// Example with w 800 and 1 mm = 10 pixels: padX is 80, the block 640, the arrow box
			// 211, a quarter of that 52, capped at 40. The arrow is then 40 wide and 60 tall.
			if( areaWForArrow <= 0 )
			{
				int w_ForArrow = w_ForBoxArrow2 / 4 ;

				int wTmp = (int)( DimenX.dimen_GetSize1mm( getContext() ) * PREFS_WidthMaxForArrow_InMM ) ;

				if( w_ForArrow > wTmp ) {
					w_ForArrow = wTmp ;
				}
				areaWForArrow = w_ForArrow ;
				areaHForArrow = (int)( areaWForArrow * 1.5f ) ;
			}

			final float cStokeWidthSymbol = this.cStokeWidthSymbol ;
			final float cStokeWidthSymbolBox = this.cStokeWidthSymbolBox ;
			
			int arrowX , arrowY , arrowW = areaWForArrow ;
			
			final int h_ForBoxArrow = h ;
			
			// Centres the arrow vertically in the given box.
			arrowY = t + ( h_ForBoxArrow - areaHForArrow ) / 2 ;

			if( mPaddingRight < mPaddingMax )
			{
				arrowX = hole_X ;
				mPaintForSign.setStrokeWidth(cStokeWidthSymbol) ;
				zUtils_DrawArrowHead( canvas , true , arrowX , arrowY , arrowW , areaHForArrow , mPaintForSign ) ;
			}

			mPaintForSign.setStrokeWidth(cStokeWidthSymbolBox) ;

			canvas.drawCircle( w_Block / 2.0f + hole_X , t + h / 2 , areaWForArrow /2  , mPaintForSign ) ;

			arrowX = (int)(hole_X + w_Block - areaWForArrow) ;

			if( mPaddingLeft < mPaddingMax )
			{
				mPaintForSign.setStrokeWidth(cStokeWidthSymbol) ;
				zUtils_DrawArrowHead( canvas , false , arrowX , arrowY , arrowW , areaHForArrow , mPaintForSign ) ;
			}
		}

		/**
		 * Tracks a single-pointer drag. Down arms it and records the X. Each move whose distance
		 * from the recorded X exceeds mCountPixelForActionMove applies that distance, and only a
		 * successful change moves the recorded X, so small or rejected moves keep adding up from
		 * the old point. Release only clears the state and runs no command.
		 */
		@Override
		public boolean onPerform_ProcessingOnTouch ( MotionEvent event )
		{
			boolean canProcess = false ;

			if( event.getPointerCount() > 1 ){
				return false ;
			}

			final int action = event.getAction() ;
			int curTouchX = (int) event.getX( event.getActionIndex() ) ;

			switch( action )
			{
				case MotionEvent.ACTION_DOWN:

					mState = 1 ;
					canProcess = true ;
					break ;
	
				case MotionEvent.ACTION_UP:
					mState = 0 ;
					return true ;

				case MotionEvent.ACTION_CANCEL:
					mState = 0 ;
					canProcess = true ;
					break ;
	
				case MotionEvent.ACTION_MOVE:

					if( mState > 0 )
					{
						// Example with a 10 pixel threshold and a recorded X of 100: a move to 108
						// is ignored; a move to 115 applies +15 and records 115.
						int tmpDistance = curTouchX - mTouchX_LastMove ;

						if( Math.abs( tmpDistance ) > mCountPixelForActionMove )
						{
							if( perfromResizeOnTouch( tmpDistance ) )
							{
								mState = 2 ;
								mTouchX_LastMove = curTouchX ;
								mHasResized	= true ;
								mView_Parent.invalidate() ;
							}
						}
					}
					// Moves return false whether or not they resized.
					canProcess = false ;
					break ;
	
				default:
					canProcess = false ;
					break ;
			}

			// Down and cancel record the current X as the new anchor.
			if( canProcess == true ) {
				mTouchX_LastMove = curTouchX ;
			}

			return canProcess ;
		}

		/**
		 * Applies a drag of _distance pixels and returns whether a padding changed. If a padding
		 * is set, only one side moves: the left when the right is 0, otherwise the right. It is
		 * clamped to 0..mPaddingMax, and an unchanged value returns false. A positive distance
		 * grows the left padding or shrinks the right. Example with max 200: left 50, right 0 and
		 * distance 30 give left 80; left 200 with distance 30 stays 200 and returns false.
		 */
		protected boolean perfromResizeOnTouch( int _distance )
		{
			if( mPaddingLeft > 0 || mPaddingRight > 0 ) 
			{
				if( mPaddingRight == 0 )
				{
					int tmpLastValue = mPaddingLeft ;

					mPaddingLeft += _distance ;
					
					if( mPaddingLeft < 0 ) {
						mPaddingLeft = 0 ;
					}
					else if( mPaddingLeft >= mPaddingMax ){
						mPaddingLeft = mPaddingMax ;
					}

					if( mPaddingLeft == tmpLastValue )
					{
						return false ;
					}					
				}
				else
				{
					int tmpLastValue2 = mPaddingRight ;

					mPaddingRight -= _distance ;

					if( mPaddingRight < 0 ) {
						mPaddingRight = 0 ;
					}
					else if( mPaddingRight >= mPaddingMax ){
						mPaddingRight = mPaddingMax ;
					}
					
					if( mPaddingRight == tmpLastValue2 )
					{
						return false ;
					}
				}	
			}
			else if( _distance < 0 ){
				mPaddingRight -= _distance  ;
			}
			else {
				mPaddingLeft += _distance ;
			}

			return true ;
		}
	} //end of HotSpotArea_Resize_SideWay

	/**
	 * Split layout: a resize area over the whole view, where dragging sets both paddings together,
	 * with the buttons in a column of square cells on the right.
	 */
	public static class ThaiKeyboardViewNew_SurfaceResize_SplitMiddle extends ThaiKeyboardViewNew_SurfaceResize_SizeWay
	{
		public static final float		PREFS_SizeMinCenter_SplitMiddle_InMM	= (2f) ;

		private final int 				rightStart ;
		private final int 				h_Row ;
		private final int 				w_Row ;

		private final int 				paddingOutEEE ;
		private final int 				sizeMinCenter ;

		public ThaiKeyboardViewNew_SurfaceResize_SplitMiddle ( ThaiKeyboardViewNew_R510 _parentView , int _paddingLeft , int _paddingRight , int _paddingMax , int _paddingOutEEE )
		{
			super( _parentView , _paddingLeft , _paddingRight , _paddingMax ) ;

			// Each button cell is a square a quarter of the view's height, and rightStart is where
			// that column begins. Example: a 1000 by 400 view gives 100 pixel cells starting at X
			// 900.
			h_Row = _parentView.getHeight() / 4 ;
			w_Row = h_Row ;

			rightStart	= _parentView.getWidth() - w_Row ;
			sizeMinCenter = (int)( DimenX.dimen_GetSize1mm( _parentView.getContext() ) * 2f ) ;
			_parentView.getWidth() ;
			// Lower bound for the padding in a split resize; smaller results are rejected.
			paddingOutEEE = _paddingOutEEE ;
		}

		/**
		 * Paints the split layout. Once resized, the red frame is one rectangle when mPaddingLeft
		 * is 0 or less, otherwise two rectangles over the left and right paddings. Buttons 4 down
		 * to 1 fill the right column from the top, and then hot spot 0 is drawn over the whole
		 * view, on top of them. The green frame follows the same rule from paddingLeftX and
		 * paddingRightY: one box when paddingLeftX is 0 or less, otherwise one box per side.
		 */
		@Override
		public void draw ( Canvas canvas , int paddingLeftX , int paddingRightY )
		{
			if( mHasResized == true )
			{
				final int pHightLight = (int)( mPaint_ForChaged.getStrokeWidth() * 3.0f ) ;
				final float pStartY = 0 + pHightLight ;

				float pStartX ;
				float pEndX = mWidth - pHightLight ;
				float pEndY = mHeight - pHightLight ;

				if( mPaddingLeft <= 0 ) {
					pStartX = pStartY ;
				}
				else
				{
					canvas.drawRect( pStartY , pStartY , mPaddingLeft - pHightLight ,  mHeight - pHightLight , mPaint_ForChaged ) ;
					pStartX = mWidth - pHightLight - mPaddingRight ;
				}

				canvas.drawRect( pStartX , pStartY , pEndX ,  pEndY , mPaint_ForChaged ) ;
			}

			HotSpotArea_Button[] tmpArea = getArrayHotSpotArea() ;

			int x ;
			int y ;
			int numRow ;

			int aHeight ;
			int aWidth ;

			final int colorSymbol = 0xDD00FF00 ;

			HotSpotArea_Button curArea ;

			// right group of buttons, one per row

			numRow = 0 ;

			aHeight = h_Row ;
			aWidth = w_Row ;
			x = mWidth - aWidth ;

			// Reverse order puts the last hot spot in the top row, matching the row lookup in
			// getHotSpot.
			for( int i = tmpArea.length - 1  ; i > 0 ; -- i )
			{
				y = numRow * aHeight ;

				curArea = tmpArea[i] ;
				curArea.draw( canvas , x, y , aWidth , aHeight , colorSymbol ) ;

				numRow += 1 ;
			}

			// left Group

			x = 0 ;
			y = 0 ;

			aHeight = mHeight ;
			aWidth = mWidth ;

			curArea = tmpArea[0] ;
			curArea.draw( canvas , x , y , aWidth , aHeight , colorSymbol ) ;

			// ---------------------------
			// Draw frame for size box
			// ---------------------------
			if( paddingLeftX <= 0 )
			{
				final int pHightLight = cStockWidthFrameSpiltter ;

				final int pStartX_1 = 0 + pHightLight + paddingLeftX ;
				final int pStartY_1 = 0 + pHightLight ;

				final int pEndX_1 = mWidth - paddingRightY - pHightLight ;
				final int pEndY_1 = mHeight - pHightLight ;

				canvas.drawRect( pStartX_1 , pStartY_1 , pEndX_1 ,  pEndY_1 , mPaintForBoxSizeOrg ) ;
			}
			else
			{
				final int pHightLight = cStockWidthFrameSpiltter ;

				final int pStartX_1 = 0 + pHightLight ;
				final int pStartY_1 = 0 + pHightLight ;

				final int pEndX_1 = paddingLeftX - pHightLight ;
				final int pEndY_1 = mHeight - pHightLight ;

				canvas.drawRect( pStartX_1 , pStartY_1 , pEndX_1 ,  pEndY_1 , mPaintForBoxSizeOrg ) ;

				final int pStartX_2 = mWidth - paddingRightY + pHightLight ;
				final int pStartY_2 = 0 + pHightLight ;

				final int pEndX_2 = mWidth - pHightLight ;
				final int pEndY_2 = mHeight - pHightLight ;

				canvas.drawRect( pStartX_2 , pStartY_2 , pEndX_2 ,  pEndY_2 , mPaintForBoxSizeOrg ) ;
			}
		}

		/**
		 * Same five hot spots as the base class, except that the resize area is the split kind,
		 * given the parent width, and the last button sends xCommand_Set_SplitMiddle.
		 */
		@Override
		protected HotSpotArea_Button[] getArrayHotSpotArea ()
		{
			if( mListHotSpotArea == null )
			{
				HotSpotArea_Button[] tmpListHS ;
					
				tmpListHS = new HotSpotArea_Button[5] ;
				mListHotSpotArea = tmpListHS ;

				Drawable cIcon = null ;
				Resources cResource = getContext().getResources() ;

				cIcon = cResource.getDrawable( R.drawable.sym_9420tkb_setting ) ;
				tmpListHS[0] = new HotSpotArea_Resize_SplitMiddle( xCommand_Set_SplitMiddle , cIcon , mView_Parent.getWidth() ) ;

				cIcon = cResource.getDrawable( R.drawable.sym_cancel_240x240 ) ;
				tmpListHS[1] = new HotSpotArea_Button( xCommand_CancelSetting , cIcon ) ;

				cIcon = cResource.getDrawable( R.drawable.sym_split_fullscn_240x240 ) ;
				tmpListHS[2] = new HotSpotArea_Button( xCommand_FullScreen , cIcon ) ;

				cIcon = cResource.getDrawable( R.drawable.sym_split_lastused_240x240 ) ;
				tmpListHS[3] = new HotSpotArea_Button( xCommand_SetToSizeLastSplitted , cIcon ) ;

				cIcon = cResource.getDrawable( R.drawable.sym_done_240x240 ) ;
				tmpListHS[4] = new HotSpotArea_Button( xCommand_Set_SplitMiddle , cIcon ) ;
			}
			return mListHotSpotArea ;
		}

		@Override
		public int getCountMaxForTouchEvent () {
			// Two pointers are allowed because the split resize area handles a two-finger spread.
			return 2 ;
		}

		/**
		 * Anything left of rightStart is hot spot 0. In the column, the loop counts row boundaries
		 * above y: row 1 maps to index 4 and row 4 to index 1, and lower touches clamp to index 4.
		 * Example: with 100 pixel rows, y 250 passes 100 and 200, giving row 3, index 2, the cell
		 * drawn at y 200.
		 */
		@Override
		public HotSpotArea_Button getHotSpot ( int x , int y )
		{
			final HotSpotArea_Button[] tmpArea = getArrayHotSpotArea() ;
			HotSpotArea_Button res ;
			
			int numRow = 0 ;
			
			if( x < rightStart ) {
				res = tmpArea[0] ;
			}
			else
			{
				int rowY = 0 + this.h_Row ;

				for( numRow = 1 ; rowY < y ; rowY += this.h_Row ) {
					numRow ++ ;
				}
					
				if( numRow >= tmpArea.length )
					res = tmpArea[tmpArea.length-1] ;
				else
					res = tmpArea[tmpArea.length - numRow] ;	
			}

			if( mLastHotSpot != res )
			{
				mLastHotSpot = res ;
				clearState_All(null) ;
			}
		
			return res ;
		}

		// ===============================================
		// HotSpotArea_Resize_SplitMiddle
		// ===============================================
		protected class HotSpotArea_Resize_SplitMiddle extends HotSpotArea_Resize_SideWay
		{
			private int lastTouchPointer ;
			/**
			 * Per pointer id: x keeps the X where the pointer went down, which picks the side of
			 * the split, and y holds the X where the last applied resize left it.
			 */
			private final HashMap<Integer,Point> pointerPoints			= new HashMap<Integer,Point>() ;
			/**
			 * Reused buffer for the two tracked points while two fingers are down.
			 */
			private final Point[] pairPoints				= new Point[2] ;
			private final int splitMiddle ;

			public HotSpotArea_Resize_SplitMiddle ( int _commandX , Drawable _icon , int splitMiddle  )
			{
				super( _commandX , _icon ) ;
				
				// Half the width passed in; the X that separates a left-side drag from a
				// right-side one.
				this.splitMiddle = splitMiddle / 2  ;
			}

			/**
			 * Draws a left-pointing arrow at the left of the inner block, a right-pointing one at
			 * its right end, and two circles. With no left padding, each circle sits a quarter of
			 * the block in from its end; otherwise they sit half of each padding in from their
			 * ends.
			 */
			@Override
			public void draw ( Canvas canvas , int l , int t , int w , int h , int colorSymbol )
			{
					// -------------------------------
					// Draw Arrow Sign to show hole
					// draw get LINE Color for making shadow 
					// -------------------------------
		
					float fw = (float) w ;
					float padX = fw * cPaddingMeXMaster ;
					fw = fw - padX - padX ;
					int w_ForBoxArrow2 = (int)(fw * cRationSplitted) ;
		
					int hole_X = (int)(l + padX ) ;
		
					// Same sizing as the base resize area: a quarter of the arrow box, capped at 4
					// mm, and 1.5 times as tall, computed once.
					if( areaWForArrow <= 0 ) {
						areaWForArrow = w_ForBoxArrow2 / 4 ;
						
						int wTmp = (int)( DimenX.dimen_GetSize1mm( getContext() ) * PREFS_WidthMaxForArrow_InMM ) ;
						if( areaWForArrow > wTmp ) {
							areaWForArrow = wTmp ;
						}
						
						areaHForArrow = (int)( areaWForArrow * 1.5f ) ;
					}
		
					final float cStokeWidthSymbol = this.cStokeWidthSymbol ;
					final float cStokeWidthSymbolBox = this.cStokeWidthSymbolBox ;
					
					int arrowX , arrowY , arrowW = areaWForArrow ;
					
					final int h_ForBoxArrow = h ;
					
					arrowY = t + (int)( ( h_ForBoxArrow - areaHForArrow ) / 2 ) ;
					
					arrowX = hole_X ;
					mPaintForSign.setStrokeWidth(cStokeWidthSymbol) ;
					zUtils_DrawArrowHead( canvas , true , arrowX , arrowY , arrowW , areaHForArrow , mPaintForSign ) ;
		
					mPaintForSign.setStrokeWidth(cStokeWidthSymbolBox) ;
						
					final float circleY = t + h / 2 ;
					
					float xPaddingLeftX , xPaddingRightX ;
					
					if( mPaddingLeft <= 0 ) {
						xPaddingLeftX = fw / 4.0f ;
						xPaddingRightX = xPaddingLeftX ;
					}
					else{
						xPaddingLeftX = mPaddingLeft / 2.0f ;
						xPaddingRightX = mPaddingRight / 2.0f ;
					}
					
					final float holeEnd = hole_X + fw ;
					
					canvas.drawCircle( xPaddingLeftX + hole_X , circleY , areaWForArrow /2 , mPaintForSign ) ;
					canvas.drawCircle( holeEnd - xPaddingRightX , circleY , areaWForArrow /2 , mPaintForSign ) ;
		
					arrowX = (int)( holeEnd - areaWForArrow ) ;
					mPaintForSign.setStrokeWidth(cStokeWidthSymbol) ;
					zUtils_DrawArrowHead( canvas , false , arrowX , arrowY , arrowW , areaHForArrow , mPaintForSign ) ;
			}

			/**
			 * Keeps pointerPoints in step with the gesture and turns moves into resize calls.
			 * Events with more than two pointers are consumed and ignored. Down, pointer down,
			 * pointer up, up and cancel return true; moves return false.
			 */
			@Override
			public boolean onPerform_ProcessingOnTouch ( MotionEvent event )
			{
				final int pointerCount = event.getPointerCount() ;

				if( pointerCount > 2 ) {
					return true ;
				}

				int idPointer = 0 ;

				final int action = event.getActionMasked() ;
				
				// For ACTION_MOVE the action index is 0, so moves are measured for the pointer at
				// index 0.
				idPointer = event.getPointerId( event.getActionIndex() )  ; 
				final int curTouchX = (int) event.getX( event.getActionIndex() ) ;

				Point tmpPoint ;

				switch( action )
				{
					case MotionEvent.ACTION_POINTER_DOWN:

						tmpPoint = pointerPoints.get( idPointer ) ;
						
						if( tmpPoint != null ) {
							tmpPoint.x = curTouchX ;
							tmpPoint.y = curTouchX ;
						}
						else
						{
							tmpPoint = new Point( curTouchX , curTouchX ) ;
							pointerPoints.put( idPointer , tmpPoint ) ; 
						}
						break ;

					case MotionEvent.ACTION_POINTER_UP:

						pointerPoints.remove( idPointer ) ;
						break ;

					case MotionEvent.ACTION_CANCEL:
						
						mState = 0 ;
						pointerPoints.clear() ;
						return true ;

					case MotionEvent.ACTION_DOWN:

						mState = 1 ;
						tmpPoint = pointerPoints.get( idPointer ) ;

						if( tmpPoint == null )
						{
							tmpPoint = new Point( curTouchX , curTouchX ) ;
							pointerPoints.put( idPointer , tmpPoint ) ;
						}
						else
						{
							tmpPoint.x = curTouchX ;

							tmpPoint.y = curTouchX ;
						}

						// A fresh gesture drops any points left from an earlier one, so only this
						// pointer is tracked.
						if( pointerPoints.size() != 1 )
						{
							pointerPoints.clear() ;
							pointerPoints.put( idPointer , tmpPoint ) ;
						}
						
						lastTouchPointer = -1 ;
						return true ;
		
					case MotionEvent.ACTION_UP:

						mState = 0 ;
						pointerPoints.clear() ;
						lastTouchPointer = -1 ;
						return true ;

					case MotionEvent.ACTION_MOVE:

						int distanceY = 0 ;

						if( mState > 0 )
						{
							tmpPoint = pointerPoints.get( idPointer ) ;

							if( tmpPoint != null )
							{
								// One finger: the press X picks the side, and the distance is
								// signed so that moving away from the middle is positive, then
								// doubled. Example: pressed at 300 on a 1000 wide view with a last
								// applied X of 300, a move to 280 gives ix 20 and a distance of
								// 40.
								if( pointerCount == 1 || pointerPoints.size() == 1 )
								{
									int ix = 0 ;

									if( tmpPoint.x < splitMiddle ){
										ix = tmpPoint.y - curTouchX ;
									}
									else {
										ix = curTouchX - tmpPoint.y  ;
									}

									distanceY = ix * 2 ;
								}
								else if( pointerPoints.size() == 2 )
								{
									int cntPoint = 0 ;
									Point[] tmpAllPoint ;

									tmpAllPoint = pairPoints ;
									Point tmpPointOlder = null ;

									// HashMap order is not fixed, but only the absolute gap
									// between the two points is used, so the order does not
									// matter.
									for( Point i : pointerPoints.values() )
									{
										if( i != null )
										{
											if( i != tmpPoint ) {
												 tmpPointOlder = i ; // For distante buffering
											}
											tmpAllPoint[cntPoint] = i ;

											cntPoint += 1 ;
										}
									}

									if( cntPoint == 2 )
									{
										Point tmpPoint1 , tmpPoint2 ;

										tmpPoint1 = tmpAllPoint[0] ;
										tmpPoint2 = tmpAllPoint[1] ;

										// If 2 point, after pull from 2 to 1 point

										if( tmpPointOlder != null ){
											// Two fingers: the current spread, from this finger to
											// the other finger's last X, minus the last recorded
											// spread. Example: recorded 300 and 600, this finger
											// now at 250, gives 350 minus 300, so 50.
											distanceY = Math.abs( curTouchX - tmpPointOlder.y ) - Math.abs( tmpPoint1.y - tmpPoint2.y ) ; // For distante buffering
										}
										else{
											distanceY = 0 ;
										}
									}
								}

								// After an applied resize only the moving pointer's y is
								// refreshed, so the next spread is measured from its new position.
								if( Math.abs( distanceY ) > mCountPixelForActionMove )
								{
									if( perfromResizeOnTouch( distanceY ) )
									{
										mState = 2 ;
										tmpPoint.y = curTouchX ;
										
										mHasResized	= true ;
										mView_Parent.invalidate() ;
									}
								}
							}
						}

						return false ;

					default:
						return false ;
				}

				// Reached only from the pointer down and pointer up cases.
				lastTouchPointer = -1 ;

				return true ;
			}

			/**
			 * Sets both paddings to the left padding minus half the distance, treating a left
			 * padding of 0 or less as half the width. A result below paddingOutEEE returns false.
			 * A result above mPaddingMax resets both paddings to 0, or returns false if the left
			 * padding is already 0. Example: width 1000, left 0 and distance 60 give 500 minus 30,
			 * which is 470; with paddingOutEEE 100 and mPaddingMax 480, both paddings become 470.
			 */
			@Override
			protected boolean perfromResizeOnTouch ( int _distance )
			{
				int half = _distance / 2 ;
				int left = ( mPaddingLeft <= 0 ) ? mWidth / 2 : mPaddingLeft ;

				int tmp = left - half ;

				if( tmp < paddingOutEEE )
				{
					return false ;
				}
				else if( tmp > mPaddingMax )
				{
					if( mPaddingLeft == 0 ) {
						return false ;
					}
					mPaddingLeft = 0 ;
					mPaddingRight = 0 ;
				}
				else
				{
					mPaddingLeft = tmp ;
					mPaddingRight = tmp ;
				}
				return true ;
			}
		}
	}
	
	/**
	 * Strokes an open chevron in the box at x, y of size w by h, inset by the stroke width on
	 * every side. With rightOrLeft true the tip is on the left and the open ends on the right;
	 * with false the shape is mirrored. Example: x 0, w 40, h 60 and stroke 7 give a chevron from
	 * x 7 to 33 and y 7 to 53, with the tip at y 30.
	 */
	public final void zUtils_DrawArrowHead ( Canvas canvas , boolean rightOrLeft , int x , int y , int w , int h , Paint paint )
	{
		final int strokeWidth = (int)( paint.getStrokeWidth() ) ;
		final int cPaddingEndX = strokeWidth ;

		int h_NowIcon = strokeWidth ;
		
		y += h_NowIcon ;
		
		final Path tmpP = arrowPath ;
		tmpP.reset() ;

		if( rightOrLeft )
		{
			x += ( w - cPaddingEndX ) ;
			w -= strokeWidth * 2 ;
		}
		else {
			x += cPaddingEndX ;
			// A negative w lets the same lineTo calls draw the mirrored shape.
			w = -(w - strokeWidth * 2) ;
		}
	
		tmpP.moveTo( x , y ) ;
		tmpP.lineTo( x - w , y + ( h - h_NowIcon * 2 ) / 2 ) ;
		tmpP.lineTo( x , y + h - h_NowIcon * 2 ) ;
		
		canvas.drawPath( tmpP , paint ) ;
	}


}
