/*
 * Builds and shows a custom multi-select list dialog and reports the chosen items to a subclass
 * through onDialog_Selected. The constructors cache the context and a pixels-per-millimetre scale,
 * set default colours and then apply any named style. setContent must come before show, since it
 * stores the title, the items, the text size and the caller size that showList_new reads.
 * showList_new assembles a title, a ListView fed by the inner adapter, and Cancel/OK buttons, then
 * sizes the window from the measured form. mPositionSelected is shared by the item-click listener,
 * the adapter's getView, setSelectedDefault and the OK listener.
 */
package com.gartano.android.widgetX;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gartano.android.utilities.ArrayX_Int;
import com.gartano.android.utilities.DimenX;
import com.gartano.android.utilities.Localized9420;
import com.gartano.android.utilities.Localized9420Res;
import com.gartano.android.utilities.Style9420;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Subclasses must implement onDialog_Selected, which the OK button calls after the dialog has been
 * dismissed.
 */
public abstract class DialogListX_SelectMultiple
extends DialogNoRotationX
{
	public static final boolean PREFS_LOGD = false;
    /**
     * These are platform API levels; of them, the raw-size helpers below compare only against
     * PlatformVersion_ICS_R400 (15).
     */
    public static final int PlatformVersion_GB_R230      = 9;
    public static final int PlatformVersion_GB_R233      = 10;
    public static final int PlatformVersion_HComb_R310   = android.os.Build.VERSION_CODES.HONEYCOMB_MR1;
    public static final int PlatformVersion_HComb_R320   = android.os.Build.VERSION_CODES.HONEYCOMB_MR2;
    public static final int PlatformVersion_ICS_R400     = 15;
    public static final int PlatformVersion_JBean_R410   = android.os.Build.VERSION_CODES.JELLY_BEAN;
    public static final int PlatformVersion_JBean_R420   = android.os.Build.VERSION_CODES.JELLY_BEAN_MR1;

	protected AdapterDBObject mAdapter;

    /**
     * This is a fallback scale of 2 px per mm, replaced in every constructor by
     * DimenX.dimen_GetSize1mm.
     */
    protected float mPixel_1mm = 2F;
	
    protected Context CONTEXT;
	
    /**
     * Only the String constructor sets this, so loadStyle returns at once for the other
     * constructors.
     */
    private String styleName = null;
    
	public DialogListX_SelectMultiple( Context pContext )
	{
		super( pContext );
		enableDismissOnRotation( pContext );
	}	
    public DialogListX_SelectMultiple( Context pContext, int pTheme )
	{
		super( pContext, pTheme );
		enableDismissOnRotation( pContext );
	}
    public DialogListX_SelectMultiple( Context pContext, String pStyleName )
    {
        super( pContext );
        // The name is assigned before enableDismissOnRotation runs, so the loadStyle call inside
        // it sees the style.
        this.styleName = pStyleName;
        enableDismissOnRotation( pContext );
    }
	protected DialogListX_SelectMultiple( Context pContext, boolean pCancellable, DialogInterface.OnCancelListener pCancelListener )
	{
		super( pContext, pCancellable, pCancelListener );
		enableDismissOnRotation( pContext );
	}

	/**
	 * Every constructor ends here. initVariables runs before loadStyle so that a style's values
	 * overwrite the defaults, never the other way round.
	 */
	private void enableDismissOnRotation( Context pContext )
	{
		// Initializing value(s)
        CONTEXT = pContext;

        mPixel_1mm = DimenX.dimen_GetSize1mm( pContext );

		initVariables();
		loadStyle( styleName );
	}
    
	public static final int getDeviceAndroidPlatformVersion(){
		return Build.VERSION.SDK_INT;		
	};

    /**
     * On API 15 and above, returns the display height from getRawHeight through reflection;
     * otherwise, or when reflection throws one of the caught exceptions, it returns getHeight.
     */
    public static final int zUtilz_GetDeviceHeightInPixel_Current( Context pContext )
    {
    	Display xDisplay = ( (WindowManager)pContext.getSystemService( "window") ).getDefaultDisplay();
    	if( getDeviceAndroidPlatformVersion () >= PlatformVersion_ICS_R400 ){
    		// Raw size (including system decorations) is only reachable through reflection
    		try {
				// The null parameter-type array asks for the no-argument method, and the boxed
				// Integer result is auto-unboxed on return.
				Method xMethod = Display.class.getMethod( "getRawHeight", (Class< ? >[])null );
				return (Integer)xMethod.invoke( xDisplay, (Object[])null );
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
    	};
    	
    	// This line is reached below API 15, or after a reflection failure has printed its stack
    	// trace.
    	return xDisplay.getHeight();
    };

	/**
	 * Mirrors the height helper, using getRawWidth with a fallback to getWidth.
	 */
	public static final int zUtilz_GetDeviceWidthInPixel_Current( Context pContext )
	{
    	Display xDisplay = ( (WindowManager)pContext.getSystemService("window") ).getDefaultDisplay();
    	if( getDeviceAndroidPlatformVersion () >= PlatformVersion_ICS_R400 ){
    		// Raw size (including system decorations) is only reachable through reflection
    		try {
				Method xMethod = Display.class.getMethod( "getRawWidth", (Class< ? >[])null );
				return (Integer)xMethod.invoke( xDisplay, (Object[])null );
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
    	};
    	
    	return xDisplay.getWidth();
	};

    @Override
    public String getNameStyle()
    {
        return styleName;
    }


	/**
	 * Color.WHITE is the int -1, so by default textColor equals the -1 that showList_new and
	 * getView treat as "no colour set". The title and items then keep their own default text
	 * colours.
	 */
	protected void initVariables()
	{
        // Common background color
        //  -For View.
    	popupBackgroundColor = -1; //Color.WHITE;

    	sectionLinerColor   = 0xFF5DC8EA;
    				
    	textColor			= Color.WHITE;
        mColorBackground_Pressed        = 0x88888888;
        mColorBackground_SeparatorList  = 0x66888888;
        itemDisableColor                = Color.GRAY;
        mColorBackground_ItemList    = Color.TRANSPARENT;
	}

    /**
     * Each Style9420 getter receives 94200249 as its default, and a field is overwritten only when
     * the returned value differs from it. A style can therefore change some fields and leave the
     * rest at the initVariables values.
     */
    protected void loadStyle( String pStyleName )
    {
        if ( pStyleName == null ) return;
        int tGetColor, tGetTextSize;

        tGetColor = Style9420.getBackgroundColor( pStyleName, /*DefaultReturn=*/ 94200249 );
        if( tGetColor != 94200249 ){
            setResource_Color_Form_PopupBackground( tGetColor );
        }

        tGetColor = Style9420.getTextColor_Liner( pStyleName, /*Default=*/ 94200249 );
        if( tGetColor != 94200249 ){
            setResource_Color_SectionLiner( tGetColor );
        }

        tGetColor = Style9420.getTextColor( pStyleName, 94200249 );
        if( tGetColor != 94200249 ){
            textColor = tGetColor;
        }

        // The suggested size is stored directly in the pixel-based textSize field, with no
        // millimetre scaling as in setContent.
        tGetTextSize = Style9420.getTextSizeSuggested( pStyleName, 94200249 );
        if( tGetTextSize != 94200249 ){
            textSize = tGetTextSize;
        }

        tGetColor = Style9420.getBackgroundColor_Pressed( pStyleName, 94200249 );
        if( tGetColor != 94200249 ){
            mColorBackground_Pressed = tGetColor;
        }

        tGetColor = Style9420.getBackgroundColor_ListSeparator( pStyleName, 94200249 );
        if( tGetColor != 94200249 ){
            mColorBackground_SeparatorList = tGetColor;
        }

        tGetColor = Style9420.getTextColor_Disable( pStyleName, 94200249 );
        if( tGetColor != 94200249 ){
            itemDisableColor = tGetColor;
        }
    }

	@Override
	public void onCreate( Bundle pBundle )
	{
		 super.onCreate( pBundle );
	}

    /**
     * Dismisses the dialog whenever its window is detached.
     */
    @Override
    public void onDetachedFromWindow()
    {
    	dismiss();
    }


	/**
	 * Developer have to implement this method to know who selected item(s) and selected who<br>
	 * 
	 * @param pItemsPosition_Selected	positions of the selected items
	 * @param pItems_Selected			the selected items
	 */
	public abstract void onDialog_Selected( int[] pItemsPosition_Selected, ItemListDialogX[] pItems_Selected );
	
	/**
	 * The state is captured first, then the dialog is dismissed, so a saved state is never
	 * followed by a still-showing dialog.
	 */
	@Override
	public Bundle onSaveInstanceState()
	{
		Bundle xBundle = super.onSaveInstanceState();
		dismiss();
		
		return xBundle;
	}

	protected void onTimerCallBack_LazyClose()
	{
		dismiss();
	}
	
	
	/** 
	 * setContent<br>
	 * 
	 * @param pSectionTitle			Section title.
	 * @param pItems			 	Items that user selecting.
	 * @param pTextSize				Text size in mm, used only when greater than 0.
	 */
	public void setContent(
			  int pListSize_Min
              , String pSectionTitle, boolean pSectionAlignCenter
			, ItemListDialogX[] pItems, String pCaption_OKButton
			, float pTextSize, int pDialogWidth_InPixel, int pDialogHeight_InPixel
	)
	{
        // Non-positive minimum sizes leave the default of 5.
        if( pListSize_Min > 0 ){
            mSizeList_Min = pListSize_Min;
        }

        titleText  = pSectionTitle;
		mCenterTitle    = pSectionAlignCenter;
		
		mListItems = pItems;
		if( pTextSize > 0 )
		{
			// The argument is in millimetres: for example, 3 mm with mPixel_1mm = 10 gives a 30 px
			// text size. A value of 0 or less keeps the current pixel size.
			textSize = pTextSize * mPixel_1mm;
		};
		// A non-positive caller size falls back to the raw screen size, so 0 × 0 means "size the
		// dialog against the whole display".
		if( pDialogWidth_InPixel <= 0 )
		{
			mCallerWidth = zUtilz_GetDeviceWidthInPixel_Current( CONTEXT );
        }else{
            mCallerWidth = pDialogWidth_InPixel;
        };
		if( pDialogHeight_InPixel <= 0 )
		{
			mCallerHeight = zUtilz_GetDeviceHeightInPixel_Current( CONTEXT ); 
		}else{
            mCallerHeight = pDialogHeight_InPixel;
        };
		// A null or empty caption keeps the current buttonText.
		if( pCaption_OKButton != null && pCaption_OKButton.length() > 0 ){
			buttonText  = pCaption_OKButton;
		}
	}

    /**
     * @param pPopupBackgroundColor form 0xAARRGGBB  or  -1=use the system dark background.
     * @see Color
     */
    public void setResource_Color_Form_PopupBackground( int pPopupBackgroundColor ) {
        // The value -1 is resolved to android.R.color.background_dark when the dialog is shown.
        // Because -1 is also 0xFFFFFFFF, passing opaque white resolves the same way.
        this.popupBackgroundColor = pPopupBackgroundColor;
    }

    public void setResource_Color_ItemDisable(int pItemDisableColor) {
        this.itemDisableColor = pItemDisableColor;
    }

    /**
     * @see Color
     */
    public void setResource_Color_SectionLiner( int pSectionLinerColor )
	{
		this.sectionLinerColor = pSectionLinerColor;
	}

    /**
     * setSelectedDefault<br>
     * By List-Items position.
     */
    public void setSelectedDefault( int[] pListItemPositions )
    {
        // A null or empty array leaves the current selection untouched.
        if( pListItemPositions == null || pListItemPositions.length == 0 ){
            return;
        };
        // This reads mListItems, so setContent must have supplied the items first. Only the range
        // is checked here: out-of-range positions are dropped, and the rest are appended.
        int xItemSize = mListItems.length;
        for( int xPosition : pListItemPositions ){
            if( xPosition < 0 || xPosition >= xItemSize ) continue;
            // - else
            mPositionSelected.setValueAppend( xPosition );
        }
    }

    @Override
    public void show()
    {
        // Replaces the plain show: it rebuilds the whole layout from the current fields and then
        // calls the base show through show_super.
        showList_new( CONTEXT, titleText, mListItems, textSize, buttonText );
    }

    /**
     * showList_new<br>
     *
     * Show for checkable-list with smarter dialog box.
     */
    protected void showList_new( Context pContext, String pSectionTitle, ItemListDialogX[] pItems, final float pTextSize, String pTextButtonOK )
    {
        // requestWindowFeature has to happen before setContentView later in this method, so the
        // title bar is removed first.
        if( !getWindow().hasFeature( Window.FEATURE_NO_TITLE ) ){
            requestWindowFeature( Window.FEATURE_NO_TITLE );
        }

        // Define variables first....
        final float xTextSize_Section_Title  	= pTextSize * 1.05F;

        // Prepare variables ....
        DisplayMetrics xMetric = new DisplayMetrics();
        ( (WindowManager)CONTEXT.getSystemService( "window") ).getDefaultDisplay().getMetrics( xMetric );

        // One millimetre is about 0.04 inch, so xdpi × 0.04 approximates pixels per mm; at 320 dpi
        // that is 12.8 px.
        float xHeight_1mm_InPixel   = xMetric.xdpi * 0.04F;

        // Create layout ...
        Resources res = CONTEXT.getResources();

        // - content on DialogBox
        LinearLayout mFormView = new LinearLayout( CONTEXT );
        mFormView.setLayoutParams    ( new LinearLayout.LayoutParams( -1, -2 ) );
        mFormView.setOrientation (LinearLayout.VERTICAL);
        mFormView.setPadding( 5, 5, 5, 5 );
        // Color for whole background of DialogX
        if( popupBackgroundColor == -1 ) popupBackgroundColor = res.getColor( android.R.color.background_dark );
        // The -1 check above replaces the field itself, so later shows reuse the resolved dark
        // colour.
        mFormView.setBackgroundColor( popupBackgroundColor );

        {
            // - place1.section_title
            TextView mSectionTitle = new TextView( CONTEXT );
            mSectionTitle.setLayoutParams(new LinearLayout.LayoutParams( -1, -2 ));
            mSectionTitle.setBackgroundColor( Color.TRANSPARENT );
            // Under the default white textColor (-1) this is skipped, and the title keeps its
            // platform text colour.
            if( textColor != -1 )
            {
                mSectionTitle.setTextColor( textColor );
            };
            {
                if (pSectionTitle != null && pSectionTitle.length() > 0) {
                    mSectionTitle.setPadding(2, 2, 2, 2);
                    mSectionTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, xTextSize_Section_Title);
                    // The title is 1.05 × the text size, and the row is 2.8 times that: with
                    // textSize 32 that gives a 33.6 px font in a 94 px row.
                    mSectionTitle.setHeight((int) (xTextSize_Section_Title * 2.8F));
                    mSectionTitle.setText(pSectionTitle);

                    if (mCenterTitle) {
                        mSectionTitle.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    } else {
                        mSectionTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    }

                } else {
                    // - no section title: keep only a small top space
                    mSectionTitle.setText("");
                    // Without a title, a 4 mm spacer is shown, for example 51 px at 12.8 px/mm,
                    // with a 1 px font so the empty text adds no height.
                    mSectionTitle.setHeight((int) (xHeight_1mm_InPixel * 4));
                    mSectionTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 1);
                }
            }
            mFormView.addView( mSectionTitle );
        }

        //
        // Place2
        // - liner
        {
            // A 2 px bar in the section-liner colour separates the title from the list.
            int colorLiner = sectionLinerColor;
            TextView mLiner	= new TextView( CONTEXT );
            mLiner.setHeight( 2);
            mLiner.setBackgroundColor( colorLiner );
            mFormView.addView( mLiner );
        }


        //
        // Place3.
        // - CheckedList
        {
            mViewList = new ListView( CONTEXT );
            // A height of 0 with weight 1 lets the list take whatever vertical space is left after
            // the title, the liners and the button pane.
            LinearLayout.LayoutParams xParams = new LinearLayout.LayoutParams( -1, 0 );
            xParams.weight = 1;
            mViewList.setLayoutParams( xParams );
            // - default background-color for ListView Box.
            mViewList.setBackgroundColor( Color.TRANSPARENT );

            // The adapter is an inner instance, so its rows read this dialog's textSize, colours
            // and mPositionSelected directly.
            mAdapter = this.new AdapterDBObject( CONTEXT, mListItems );
            mViewList.setAdapter( mAdapter );

            // - Set listener to list: toggle the clicked item's selection
            mViewList.setOnItemClickListener( new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> pParent, View pView, int pPosition, long pID) {
                    pView.getTag();
                    ViewGroup xParentView = (ViewGroup)pView.getParent();
                    // The clicked row's parent is the ListView itself, and its children are only
                    // the rows currently on screen.
                    int xNumberOfChilds = xParentView.getChildCount();

                    // Record data
                    int xIndex_Selected = mPositionSelected.indexOf( pPosition, 0 );
                    // This toggles the selection: a position already present is removed at its
                    // index, otherwise it is appended. Clicking row 2 twice therefore selects it
                    // and then clears it.
                    if( xIndex_Selected >= 0 ){
                        mPositionSelected.setRemoveAt( xIndex_Selected );
                    }else{
                        mPositionSelected.setValueAppend( pPosition );
                    };

                    // Refresh check state of the visible rows
                    int xFirstVisiblePosition = pParent.getFirstVisiblePosition();
                    // Child t_view is taken to show adapter position firstVisible + t_view. With
                    // first visible 10, child 3 is checked against position 13.
                    for( int t_view = 0; t_view < xNumberOfChilds; ++t_view )
                    {
                        ViewHolder t_view_Holder = (ViewHolder)xParentView.getChildAt( t_view ).getTag();
                        TextView t_view_Bullet = t_view_Holder.xRadio;

                        if( t_view_Bullet != null )
                        {
                            if( mPositionSelected.indexOf( xFirstVisiblePosition + t_view, 0 ) >= 0 )
                            {
                                ((Checkable)t_view_Bullet).setChecked( true );
                                t_view_Bullet.setEnabled( true );
                            }
                            else
                            {
                                ((Checkable)t_view_Bullet).setChecked( false );
                                t_view_Bullet.setEnabled( false );
                            }
                        };
                    };

                    // mButton_Positive is assigned further down in this method, before the dialog
                    // can receive clicks. OK stays invisible but keeps its space while nothing is
                    // selected.
                    if( mPositionSelected.size() > 0 ){
                        mButton_Positive.setVisibility( View.VISIBLE );
                    }else{
                        mButton_Positive.setVisibility( View.INVISIBLE );
                    }

                }
            });

            mFormView.addView(mViewList);
        }

        //
        // Place4.
        // - liner
        {
            int colorLiner = sectionLinerColor;
            TextView mLiner	= new TextView( CONTEXT );
            mLiner.setHeight( 2);
            mLiner.setBackgroundColor( colorLiner );
            mFormView.addView( mLiner );
        }


        // Place5.
        // - Button >> Accept from Message-Dialog
        final float xHeight_PaneButton =
                (Localized9420.getBoolean_IsLanguageSingleLine(false) ?
                        2.5F : 2.8F
                )
                        * ( pTextSize * 1.05F )
                ;

        // Button pane height is 2.5 or 2.8 times the 1.05-scaled text size, depending on the
        // single-line language flag: with 32 px text that is 84 or 94 px.
        final int xHeihgt_PaneButton_InPixel = (int)( xHeight_PaneButton );
        LinearLayout xPane_Buttton = new LinearLayout( CONTEXT );
        LinearLayout.LayoutParams xParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT );
        xPane_Buttton.setLayoutParams( xParams );

        xPane_Buttton.setOrientation( LinearLayout.HORIZONTAL );
        {
            {
                // - cancel button
                TextView xButton_Cancel = new TextView( CONTEXT );
                {
                    // A width of 0 with weight 1 splits the pane equally between Cancel and OK.
                    LinearLayout.LayoutParams xParams_Button = new LinearLayout.LayoutParams( 0, xHeihgt_PaneButton_InPixel );
                    xParams_Button.weight = 1;

                    View.OnClickListener xLauncher_Button_Cancel = new View.OnClickListener()
                    {
                        @Override
                        public void onClick( View v )
                        {
                            TextView xButton = (TextView)v;
                            // Cancel paints the pressed colour and only dismisses;
                            // onDialog_Selected is not called.
                            xButton.setBackgroundColor( mColorBackground_Pressed );

                            DialogListX_SelectMultiple xSelf = DialogListX_SelectMultiple.this;

                            if( xSelf == null ) return;

                            if( xSelf.isShowing() )
                            {
                                xSelf.dismiss();
                            }
                        }
                    };

                    xButton_Cancel.setOnClickListener( xLauncher_Button_Cancel );
                    xButton_Cancel.setTextColor( sectionLinerColor );
                    // The caption comes from the localized string lookup, called with a resource
                    // key and a literal.
                    xButton_Cancel.setText( Localized9420_Widget.getString_System(
                            Localized9420Res.MapperX_String.xStd_TxtButtonDialog_Cancel
                            , "ยกเลิก" )
                    );

                    xButton_Cancel.setGravity( Gravity.CENTER );
                    xButton_Cancel.setTextSize( TypedValue.COMPLEX_UNIT_PX, pTextSize * 1.05F );
                    xButton_Cancel.setLayoutParams( xParams_Button );
                    xButton_Cancel.setBackgroundColor( Color.TRANSPARENT );
                    xPane_Buttton.addView( xButton_Cancel );
                }
            }

            {
                // - positive button(OK button)
                if( pTextButtonOK == null || pTextButtonOK.length() == 0 )
                {
                    // An empty OK caption is replaced here from the same kind of localized lookup.
                    pTextButtonOK = Localized9420.getString_System(
                            Localized9420Res.MapperX_String.xStd_TxtButtonDialog_OK
                            , "ตกลง"
                    );
                };
                TextView xButton_OK = new TextView( CONTEXT );
                {
                    // This stored reference is what the item-click listener toggles between
                    // visible and invisible.
                    mButton_Positive = xButton_OK;
                    LinearLayout.LayoutParams xParams_Button = new LinearLayout.LayoutParams( 0, xHeihgt_PaneButton_InPixel );
                    xParams_Button.weight = 1;

                    xButton_OK.setOnClickListener( mButtonPositiveListener );
                    xButton_OK.setTextSize( TypedValue.COMPLEX_UNIT_PX, pTextSize * 1.05F );
                    xButton_OK.setLayoutParams( xParams_Button );
                    xButton_OK.setGravity( Gravity.CENTER );
                    xButton_OK.setBackgroundColor( Color.TRANSPARENT );
                    xButton_OK.setTextColor( sectionLinerColor );
                    xButton_OK.setText( pTextButtonOK );
                    {
                        // The initial visibility reflects any selection made through
                        // setSelectedDefault before show.
                        if( mPositionSelected.size() > 0 ){
                            xButton_OK.setVisibility( View.VISIBLE );
                        }else{
                            xButton_OK.setVisibility( View.INVISIBLE );
                        }
                    }
                    xPane_Buttton.addView( xButton_OK );
                }
            }

        }

        // - add to DialogBox
        mFormView.addView( xPane_Buttton );

        // Show dialog for dynamics height/width ...
        // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - 
        // Calculate by caller size and orientation.
        // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - 
        float xWidth_Need, xHeight_Need;
        // -
        if( mCallerHeight >= mCallerWidth )
        {
            // Taller-than-wide callers get 92% of the width and 85% of the height; wider ones get
            // 75% of the width and the full height. For 1080 × 1920 the caps are 993 px by 1632
            // px.
            xWidth_Need  = mCallerWidth * 0.92F;
            xHeight_Need = mCallerHeight * 0.85F;
        }else{
            xWidth_Need  = mCallerWidth * 0.75F;
            xHeight_Need = mCallerHeight * 1.00F;
        }

        int xSpec_Width  = (int)xWidth_Need;
        int xSpec_Height = (int)xHeight_Need;

        // The form is measured against these caps before it becomes the content view, so its
        // measured height is known. After show_super, the window is set to the capped width and to
        // that height plus one text size in pixels.
        mFormView.measure(
                View.MeasureSpec.makeMeasureSpec( xSpec_Width, View.MeasureSpec.AT_MOST )
                , View.MeasureSpec.makeMeasureSpec( xSpec_Height, View.MeasureSpec.AT_MOST )
        );

        new StringBuilder(" dialogWidth=[" ).append( xWidth_Need )
                .append( "], dialogHeight=[" ).append( xHeight_Need )
                .append("]............................... (Final)");

        // Finally, set our custom View
        setContentView( mFormView );

        // Forward to show dialog to screen ...............................
        show_super();

        // Set exactly height from just measured
        getWindow().setLayout( xSpec_Width, mFormView.getMeasuredHeight() + (int)pTextSize );
    }

	/**
	 * This calls Dialog's show directly, skipping the overridden show, which would rebuild the
	 * layout again.
	 */
	protected final void show_super()
	{
		super.show();
	}


	/**
	 * Each row view carries this holder as its tag. xRadio is the bullet refreshed by getView and
	 * the click listener, and xViewItem is handed back to the item for reuse.
	 */
	public static class ViewHolder{
		public TextView xRadio;
		public View xViewItem;
		public int xPosition;
	}

    /**
     * Adapts the ItemListDialogX array to list rows. Row views are built once and then reused
     * through convert views, with their content and check state refreshed on every getView.
     */
    public class AdapterDBObject
    extends BaseAdapter
	{
    	private ItemListDialogX[] items;
    	private Context context;
    	private final int disableColor;
    	
    	public AdapterDBObject( Context pContext, ItemListDialogX[] pItems )
    	{
    		context = pContext;
    		// The disable colour is copied when the adapter is built, so later
    		// setResource_Color_ItemDisable calls do not reach an existing adapter.
    		disableColor = DialogListX_SelectMultiple.this.itemDisableColor;
    		items = pItems;
    	}
    	
    	@Override 
    	public boolean areAllItemsEnabled()
    	{
    		// Returns false as soon as any item is disabled, which makes the ListView consult
    		// isEnabled for each position.
    		for( ItemListDialogX iii : items )
    		{
    			if( iii.isEnabled() == false ) return false;
    		}
    		return true;
    	}
    	
    	@Override
		public int getCount()
		{
    		if( items == null ) return 0;
			
			return items.length;
		}
		@Override
		public long getItemId( int pPosition )
		{
			// A null array or a position past the end yields -1 instead of an item id.
			if( items == null || pPosition >= items.length ) return -1;
			
			return items[ pPosition ].getIdItem();
		}

		@Override
		public boolean isEnabled( int pPosition )
		{
			// Positions outside the array report enabled, while real items report their own flag.
			if( items == null || pPosition >= items.length )
			{
				return true;
			}
			
			return items[ pPosition ].isEnabled(); 
		}
		
		@Override
		public ItemListDialogX getItem( int pPosition)
		{
			if( items == null || pPosition >= items.length ) return null;
			return items[ pPosition ];
		}


		@Override
		public View getView( int pPosition_DBOBject, View pConvertView, ViewGroup pParentView )
		{
			// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
			View xView = null;
			TextView xViewCheckable_Bullet = null;
			View xViewItem = null;
			
			// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
			// - flag for first load
			if( pConvertView == null ) 
			{
				// List rows use the same 2.5/2.8 height factor as the buttons, applied to the
				// unscaled textSize.
				final float c_TextSized					= textSize;
				final float c_Heiht_TextSized_ListItem	=
					(
						Localized9420.getBoolean_IsLanguageSingleLine(false) ?
							        2.5F : 2.8F
					)
					* c_TextSized;
			
				final int xHeight_TextSized_ListItem = (int)c_Heiht_TextSized_ListItem; 

				LinearLayout.LayoutParams xParamsCell = null;
				
				// Prepare Cell(s) - Append cell(s) by dynamically
				LinearLayout xDialogForm 	= new LinearLayout( context );
				{
					xDialogForm.setOrientation( LinearLayout.VERTICAL );
					xDialogForm.setLayoutParams( new AbsListView.LayoutParams( 
							LinearLayout.LayoutParams.MATCH_PARENT
							, LinearLayout.LayoutParams.WRAP_CONTENT
							)
					);
					xDialogForm.setBackgroundColor( mColorBackground_ItemList );
				};
				
				// - internal form
				LinearLayout xDialogForm_Internal 	= new LinearLayout( context );
				{
					xDialogForm_Internal.setLayoutParams( new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT
							, LinearLayout.LayoutParams.WRAP_CONTENT
							)
					);
					
					xDialogForm_Internal.setOrientation( LinearLayout.HORIZONTAL );
				};
				
				//<ITEM>
				// (1)
				// - Bullet for checkable(s)
				xParamsCell  = new LinearLayout.LayoutParams(
						(int)( 5.0F * mPixel_1mm )
						, LinearLayout.LayoutParams.WRAP_CONTENT
				);
				// The bullet column is 5 mm wide, vertically centred at the row's left.
				xParamsCell.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
				{
					// The item supplies its own bullet, and it may supply none; in that case the
					// row has no check column and check refreshes skip it.
					xViewCheckable_Bullet = items[ pPosition_DBOBject ].getViewCheckable_Bullet( context );
					if( xViewCheckable_Bullet != null )
					{
						xViewCheckable_Bullet.setLayoutParams( xParamsCell );

						xViewCheckable_Bullet.setPadding( 0, 2, 0, 2 );
						xViewCheckable_Bullet.setHeight( xHeight_TextSized_ListItem );						    //<DependOnTextSize>
						xViewCheckable_Bullet.setText( " " );
		    			xViewCheckable_Bullet.setTextSize( TypedValue.COMPLEX_UNIT_PX, c_TextSized );
						xViewCheckable_Bullet.setGravity( Gravity.CENTER_VERTICAL );
						
		    			
		    			// A non-focusable bullet lets row clicks reach the ListView's item-click
		    			// listener. Disabled is the unselected appearance, and it is re-enabled
		    			// when the item is selected.
		    			xViewCheckable_Bullet.setFocusable( false );
		    			xViewCheckable_Bullet.setEnabled( false );
						
						xDialogForm_Internal.addView( xViewCheckable_Bullet );
					}
				};
				
				// (2)
				// - Item view
				xParamsCell  = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT
						, LinearLayout.LayoutParams.WRAP_CONTENT							// - lock content height for correct gravity
				);
				
				xParamsCell.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

				// With the default white (-1) text colour, the item builds its view without a
				// colour argument.
				if( textColor == -1 )
				{
				    xViewItem = items[ pPosition_DBOBject ].getViewItem( null, textSize );
				}else{
				    xViewItem = items[ pPosition_DBOBject ].getViewItem( null, textSize, textColor, 0/*textBackground_Selected*/ );
				}
				xViewItem.setLayoutParams( xParamsCell );
				xDialogForm_Internal.addView( xViewItem );
				
				// - appendCell:(xView)
				{
					xDialogForm.addView( xDialogForm_Internal );
				};
				//</ITEM>
				
				{
					// Add liner. Def: This line will be help user to know about full sizer-row of ListView
					TextView xLiner 	= new TextView( context );
					{
						// A 2 px separator under each row uses the list separator colour.
						xLiner.setLayoutParams( new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT
								, 2
								)
						);
						xLiner.setBackgroundColor(  mColorBackground_SeparatorList );
						xDialogForm.addView( xLiner );
					};
				}
				
				xView = xDialogForm;
				
				{
					// Set tag for recycling the row view
					ViewHolder xViewHolder = new ViewHolder();
					// xPosition records the position the row was first built for; the refresh
					// below uses the position passed to getView.
					xViewHolder.xViewItem = xViewItem;			// 1+SwitchLanguage
					xViewHolder.xPosition = pPosition_DBOBject;		// 2-fixedpositoin
					xViewHolder.xRadio = xViewCheckable_Bullet;	// 3-changeChenckableState
					xView.setTag( xViewHolder ); 
				};
			}
			else 
			{
				// Load view from xConvertView
				xView = pConvertView;				
			}

			// Refresh item view and checkable state for this position
			ViewHolder xViewHolder = (ViewHolder)xView.getTag();		// Get reference
			// Both new and recycled rows pass through here. The item rebinds or replaces the held
			// view, and the returned view is stored back into the holder.
			if( textColor == -1 )
			{
			    xViewHolder.xViewItem = items[ pPosition_DBOBject ].getViewItem( xViewHolder.xViewItem, textSize );
			}else{
			    xViewHolder.xViewItem = items[ pPosition_DBOBject ].getViewItem( xViewHolder.xViewItem, textSize, textColor, 0/*textBackground_Selected*/ );
			}
			
			xViewCheckable_Bullet = xViewHolder.xRadio;
			if( xViewCheckable_Bullet != null )
			{
				// The bullet is checked and enabled only when the position is in
				// mPositionSelected, so rows recycled while scrolling show the right state.
				if( mPositionSelected.indexOf( pPosition_DBOBject, 0/*Skip*/ ) < 0 )
				{
					// deselect
					((Checkable)xViewCheckable_Bullet).setChecked( false );
					xViewCheckable_Bullet.setEnabled( false );
				}
				else
				{
					// Selected - change tv-checkbox's icon
					xViewCheckable_Bullet.setEnabled( true );
					((Checkable)xViewCheckable_Bullet).setChecked( true );
				}
			};
			
			return xView;
				// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
		}
    	
    	@Override 
    	public void notifyDataSetChanged()
    	{
    		super.notifyDataSetChanged();
    	}
	}

protected ListView mViewList;
protected TextView mButton_Positive;
protected int mColorBackground_ItemList, 
mColorBackground_Pressed, 
mColorBackground_SeparatorList ; 

/** Show this section title at top-side */
private String titleText = "";

protected boolean mCenterTitle = true;

/**
 * The text size is in pixels. setContent overwrites it only for a positive millimetre size, and
 * loadStyle overwrites it with a style's suggested size.
 */
private float textSize = 32F;
/**
 * These stay -1 until setContent fills them with a given or measured size.
 */
protected int mCallerHeight = -1;
protected int mCallerWidth  = -1;
private int itemDisableColor;
private int popupBackgroundColor;
private int textColor;
private int sectionLinerColor;
/**
 * The default OK caption, kept unless setContent receives a non-empty caption.
 */
private String buttonText = "ตกลง";

protected int mSizeList_Min = 5;
	protected ItemListDialogX[] mListItems;
	/**
	 * Holds the selected adapter positions. It is final, so the same instance is shared by the
	 * listeners and the adapter across shows.
	 */
	protected final ArrayX_Int mPositionSelected = new ArrayX_Int( 4 );

    /**
     * The OK listener dismisses first, then converts the stored positions into parallel arrays of
     * positions and items for onDialog_Selected.
     */
    protected View.OnClickListener mButtonPositiveListener
		= new View.OnClickListener() {
        @Override
        public final void onClick( View v ) {

            // Set BackgroundColor for pressed
            TextView xButton = (TextView) v;
            xButton.setBackgroundColor( mColorBackground_Pressed );

            DialogListX_SelectMultiple xSelf = DialogListX_SelectMultiple.this;
            if (xSelf.isShowing()) {
                xSelf.dismiss();
            }

            // - Callback to handler
            int[] xPositions = xSelf.mPositionSelected.toArray();
            int xNumberOfSelected = xPositions.length;
            ItemListDialogX[] xItems = new ItemListDialogX[ xNumberOfSelected ];
            for( int i = 0; i < xNumberOfSelected; ++ i ) {
                // Each stored position indexes mListItems directly, so selections for positions
                // [4, 1] produce the items at index 4 and index 1 in that order.
                xItems[ i ] = xSelf.mListItems[ xPositions[ i ] ];
            }
            xSelf.onDialog_Selected( xPositions, xItems );
        }
    };
}
