/*
 * Shows a styled popup list that sizes its text in millimetres. Colour defaults from initVariables
 * are overridden by the named style, and then by the setters. show() passes the stored fields to
 * showList_new. showList_new builds a header, section lines, the list (or a notice with a Close
 * button when there are no items) and an optional button. After showing the dialog, it sets the
 * window size from the first row's measured height. Row taps go through OnMyItemClickListener to
 * onMenuSelectX and then to the overridable onMenuSelect, and the dialog is not dismissed
 * automatically. notifyDataSetChanged pushes arrays stored later by setContent into the live
 * adapter.
 */
package com.gartano.android.widgetX;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gartano.android.utilities.DimenX;
import com.gartano.android.utilities.Localized9420;
import com.gartano.android.utilities.Localized9420Res;
import com.gartano.android.utilities.Style9420;

public class PopupList_SizableItemHeight extends DialogNoRotationX
{
	protected static final float	PREFS_TextSizeDefaultInMM	= 3f;
	protected static final float	PREFS_MarginLeftDefaultInMM	= 2f;

	protected String[]				mListItems;
	protected long[]				mListItemsID;
	protected String				mHeaderText = "";
	protected ListView				mViewList;
	protected int					mColor_SectionLiner;
	protected int					mColor_PopupBackground;
	protected String				mButtonPositiveLabel;
	protected float					mTextSizeInMM;
	protected android.view.View.OnClickListener		mButtonPositiveListener;
	protected ListAdapterSizable_TextSize			adapter;
	protected float									mMarginLeftInMM;
	
	protected int mTextColor;
	protected int mColorBackground_ItemList;
	protected int mColorBackground_Pressed;
	protected int mColorBackground_SeparatorList;

	private int		colorTextDisable;
	protected Context	CONTEXT;
	protected PopupList_SizableItemHeight	mPopupList					= null;

	protected String	mNameStyle					=  null;

	protected int mCallerHeight = -1;
	protected int mCallerWidth  = -1;
	
	/**
	 * Defaults that loadStyle can override. Color.WHITE in the background and text colour acts as
	 * an unset marker, which showList_new later replaces with system dark background and light
	 * gray text.
	 */
	protected void initVariables()
	{
		mColor_PopupBackground = Color.WHITE;
		mColor_SectionLiner = 0xff5DC8EA;
		mTextColor = Color.WHITE;
		
		mColorBackground_Pressed = 0x88888888;
		mColorBackground_SeparatorList = 0x66888888;

		colorTextDisable = 0xff888888;
		mColorBackground_ItemList = Color.TRANSPARENT;
	}
	
	protected void loadStyle(String nameStyle)
	{
		// With no style name, the defaults from initVariables are kept. Only the (Context, String)
		// constructor sets a name before this runs.
		if(nameStyle == null) return;

		int ifc;
		
		// ### 94200249 is returned by Style9420 when no color is defined ###
		if( (ifc=Style9420.getBackgroundColor(nameStyle, 94200249)) != 94200249 )
			mColor_PopupBackground = ifc;
		// Each colour is replaced only when the style returns something other than the sentinel,
		// so a style can override any subset.
		if( (ifc=Style9420.getTextColor_Liner(nameStyle, 94200249)) != 94200249 )
			mColor_SectionLiner = ifc;
		if( (ifc=Style9420.getTextColor(nameStyle, 94200249)) != 94200249 )
			mTextColor = ifc;

		if( (ifc=Style9420.getBackgroundColor_ListSeparator(nameStyle, 94200249)) != 94200249 )
			mColorBackground_SeparatorList = ifc;
		
		if( (ifc=Style9420.getTextColor_Disable(nameStyle, 94200249)) != 94200249 )
			colorTextDisable = ifc;
	}
	
	protected PopupList_SizableItemHeight(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener)
	{
		super(context, cancelable, cancelListener);
		enableDismissOnRotation(context);
	}

	
	public PopupList_SizableItemHeight(Context context, String nameStyle)
	{
		super(context);
		// The name is assigned before enableDismissOnRotation so that loadStyle sees it. A null
		// name falls back to the standard style name.
		mNameStyle = nameStyle==null ? Style9420.xStyle.Std.xNameFull : nameStyle; 
		enableDismissOnRotation(context);
	}
	
	public PopupList_SizableItemHeight(Context context, int theme)
	{
		super(context, theme);
		enableDismissOnRotation(context);
	}
	
	/**
	 * Every constructor ends here, which stores the context and self-reference, then applies
	 * defaults and the style in that order.
	 */
	private void enableDismissOnRotation(Context context)
	{
		CONTEXT = context;
		mPopupList = this;

		initVariables();
		loadStyle(mNameStyle);
	}
	
	/**
	 * Shows the dialog as already built, skipping the view rebuild that the overridden show()
	 * performs.
	 */
	public final void dialogShow()
	{
		super.show();
	}
	
	public int getAttr_Color_SectionLiner()
	{
		return mColor_SectionLiner;
	}
	
	@Override
	public String getNameStyle()
	{
		return mNameStyle;
	}
	
	/**
	 * Overridable factory for the list adapter. The context parameter is ignored in favour of
	 * CONTEXT, and the style name is passed through.
	 */
	public ListAdapterSizable_TextSize getResource_AdapterActive(Context context, String[] Items, long[] ItemsID, float STextSizeMM, float SmarginLeftMM)
	{
		ListAdapterSizable_TextSize adpt = new ListAdapterSizable_TextSize(CONTEXT, mNameStyle, Items, ItemsID, STextSizeMM, SmarginLeftMM);
		return adpt;
	}
	

	/**
	 * Returns the measured height of one row, or 0 when the list is null, the index is negative or
	 * the index is at least the item count. A row is measured with unbounded specs, so its
	 * wrap-content height is used.
	 */
	protected final int computeListViewItemHight_AtItem(ListView listview, int iIdxItem)
	{
		// ### return >0 is Valid Represent of ItemHight ###
		
		if(listview==null) return 0;
				
		// 1. ### calculate height of item ###
		ListAdapter mAdapter = listview.getAdapter();
		int totalHeightOfItem = 0;
		int heightOfLastItem = 0;
		int mNumItems = mAdapter.getCount();

		if(iIdxItem<0) return 0;
		
		if (iIdxItem < mNumItems) {
			View mView = mAdapter.getView(iIdxItem, null, listview);
			mView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			heightOfLastItem = mView.getMeasuredHeight();
			
			return heightOfLastItem + totalHeightOfItem;
		} else {
			return 0;
		}
	}

	/**
	 * Hook for subclasses; the base version ignores the selection and returns true.
	 */
	public boolean onMenuSelect(Dialog CurrentDialog, int idxItem, long idItemLabel, String strItemLabel)
	{
		return true;
	}

	/**
	 * Passes this dialog in as CurrentDialog, so an override can dismiss it or read it.
	 */
	protected void onMenuSelectX(int idxItem, long idItemLabel, String strItemLabel)
	{
		onMenuSelect(this, idxItem, idItemLabel, strItemLabel);
	}
	public void setAttr_Color_DialogBackground(int colorBackground)
	{
		mColor_PopupBackground = colorBackground;
	}
	
	public void setAttr_Color_ListBackground(int colorBackground)
	{
		mColorBackground_ItemList = colorBackground;
	}
	
	public void setAttr_Color_SectionLiner(int colorSection)
	{
		mColor_SectionLiner = colorSection;
	}
	
	public void setButtonPositive(String buttonLabel, View.OnClickListener listener)
	{
		mButtonPositiveLabel = buttonLabel;
		mButtonPositiveListener = listener;
	}
	
	/**
	 * Caller sizes are stored raw, and values of zero or less are resolved to the device size only
	 * after the dialog is shown.
	 */
	public void setContent(String Title, String[] Items, long[] ItemsID, float textSizeMM, float SmarginLeftMM, int SWidth, int SHeight)
	{
		mHeaderText = Title;
		mListItems = Items;
		mListItemsID = ItemsID;
		mTextSizeInMM = textSizeMM;
		mMarginLeftInMM = SmarginLeftMM;
		mCallerWidth = SWidth;
		mCallerHeight = SHeight;
	}

	/**
	 * Replaces only the arrays. Call notifyDataSetChanged afterwards to refresh a list that is
	 * already showing.
	 */
	public void setContent(String[] Items, long[] vid)
	{
		mListItems = Items;
		mListItemsID = vid;
	}
	
	/**
	 * Does nothing until showList_new has created an adapter, which happens only when items are
	 * non-empty.
	 */
	public void notifyDataSetChanged()
	{
		if(this.adapter != null){
			this.adapter.setContent(mListItems, mListItemsID);
			this.adapter.notifyDataSetChanged();
		}
	}

	public class OnMyItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// The cast assumes the adapter returns each item as a String.
			String label = (String) parent.getItemAtPosition(position);
			onMenuSelectX(position, id, label);
		}
		
	}

	@Override
	public void show()
	{
		// Always rebuilds from the current fields, so setters called before show() take effect.
		showList_new(CONTEXT, mHeaderText, mListItems, mListItemsID, mTextSizeInMM, mMarginLeftInMM);
	} 
	
	@SuppressWarnings("deprecation")
	protected void showList_new(Context context, String header, String[] items, long vid[], float textSizeMM, float marginLeftMM)
	{
		// ### Check pixel scale of Pixel/ Milimeter ###
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) CONTEXT.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);

		float xdpi = metrics.xdpi; // Pixel per 1 inch
		// One inch is 25.4 mm, so xdpi × 0.04 approximates pixels per mm. At 320 dpi that is 12.8
		// px/mm, and default 3 mm text becomes 38.4 px.
		float pixScaleMM = xdpi * 0.04f; // Pixel per 1 Millimeter (approx.)

		// ### Convert milimeter to pixel ###
		float textSizePx;
		if (textSizeMM > 0f) {
			textSizePx = textSizeMM * pixScaleMM;
		} else {
			textSizePx = PREFS_TextSizeDefaultInMM * pixScaleMM;
		}
		
		// Only a negative margin gets the 2 mm default; a margin of zero is kept.
		if(marginLeftMM<0f){
			marginLeftMM = PREFS_MarginLeftDefaultInMM;
		}
		
		// This pixel margin is used only to pad the empty-list notice. For example, 2 mm at 12.8
		// px/mm gives 25 px.
		int marginLeftPx = (int) (marginLeftMM * pixScaleMM);

		// A feature can only be requested before the decor view exists, so a second show() skips
		// the request.
		if (getWindow().peekDecorView() == null) requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(true);

		Resources res = CONTEXT.getResources();
		
		LinearLayout linLayout = new LinearLayout(CONTEXT);

		LinearLayout.LayoutParams params_fullWxAutoHeight = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		linLayout.setLayoutParams(params_fullWxAutoHeight);
		linLayout.setOrientation(LinearLayout.VERTICAL);
		linLayout.setPadding(2, 2, 2, 2);
		
		// Overwrites the field, so a white background, even one set by the caller, stays replaced
		// with the system dark background from then on.
		if(mColor_PopupBackground == Color.WHITE) mColor_PopupBackground = res.getColor(android.R.color.background_dark);
		linLayout.setBackgroundColor(mColor_PopupBackground);
		
		TextView tvHeader = new TextView(CONTEXT);
		tvHeader.setBackgroundColor(Color.TRANSPARENT);
		
		// White text is treated as unset and shown as light gray.
		if( mTextColor != Color.WHITE ){
			tvHeader.setTextColor(mTextColor);
		} else {
			tvHeader.setTextColor(Color.LTGRAY);
		}
		
		final int hhDialogHeader;
		if ( (header != null) && (header.length() > 0) ) {
			// ### If incoming text then show text in header ###
			
			float fSizeHeader = textSizePx * 1.05f;
			// Header height is 2.8 × the header font size. With 38.4 px text the font is 40.32 px
			// and the header is 112 px.
			hhDialogHeader = (int) (fSizeHeader * 2.8f);

			tvHeader.setPadding(2, 2, 2, 2);
			tvHeader.setHeight(hhDialogHeader);
			tvHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, fSizeHeader); // Font Size
			tvHeader.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL); // Gravity
																						// Horizontal
																						// Center,
																						// Vertical
																						// Center
			
			tvHeader.setText(header); // Text
		} else {
			// ### If nothing incoming text, then blank size 1px. in header ###
			
			hhDialogHeader = (int) (pixScaleMM * 4f);
			// With no header text, the view still reserves 4 mm of height.
			tvHeader.setText("");
			tvHeader.setHeight(hhDialogHeader);
			tvHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, 1f);
		}
		
		final int hhListView;
		
		linLayout.addView(tvHeader);
		// The header height starts the running y offset of the fixed parts, which the height
		// estimate after show uses.
		hhListView = hhDialogHeader;
		
		int y0ButtonPositive;

		// ### Add Section line ###
		{
			int colorLiner = mColor_SectionLiner;
			final int lHeightLine1 = 3;
			// Adds the 3 px top line to the offset.
			int y0DialogSection1 = hhListView + lHeightLine1;
			{
				TextView view0 = new TextView(CONTEXT);
				view0.setHeight(lHeightLine1);
				view0.setPadding(5, 0, 5, 5);
				view0.setBackgroundColor(colorLiner);
				linLayout.addView(view0);
			}
			
			// The list is created only when items exist. Otherwise mViewList keeps whatever it
			// held before, and adapter is not replaced.
			if(items!=null && items.length>0){
				// ### Create a list and fill it ###
				int colorListItemBackground = mColorBackground_ItemList;

				mViewList = new ListView(CONTEXT);
				mViewList.setBackgroundColor(colorListItemBackground);

				// Height 0 with weight 1 makes the list fill whatever space is left once the
				// window height is set.
				LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						0, 1f);

				mViewList.setLayoutParams(params0);
				
				// Goes through the overridable factory, so a subclass can supply its own adapter.
				adapter = getResource_AdapterActive(CONTEXT, items, vid, textSizeMM, marginLeftMM);
				
				mViewList.setAdapter(adapter);
				// Taps do not dismiss the dialog; onMenuSelect decides what happens.
				mViewList.setOnItemClickListener(new OnMyItemClickListener());
				
				linLayout.addView(mViewList);
			} else {
				// ### Empty list: show a notice and a Close button ###
				TextView tv0 = new TextView(CONTEXT);
				int marginLR = marginLeftPx;
				tv0.setPadding(marginLR, marginLR, marginLR, marginLR);
				// The notice is six times the truncated text size tall, for example 38 × 6 = 228
				// px.
				int hh = ((int)textSizePx) * 6;

				tv0.setHeight(hh);
				tv0.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
				tv0.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
				tv0.setBackgroundColor(Color.TRANSPARENT);

				if(mTextColor!=Color.WHITE){
					tv0.setTextColor(mTextColor);
				} else {
					tv0.setTextColor(Color.LTGRAY);
				}
				
				// The localized lookup receives a built-in fallback string, and the text is
				// wrapped in newlines.
				String txt="";
				txt += "\n" + Localized9420.getString_System(Localized9420Res.MapperX_String.xStd_Word_NoItemInList, "ไม่มีรายการ") + "\n";
								
				tv0.setText(txt);
				// The notice height joins the offset, so the window is tall enough to show it.
				y0DialogSection1+=hh;
				linLayout.addView(tv0);
				
				// Overwrites the caller's button label and listener fields with a Close action,
				// and these persist for later shows.
				mButtonPositiveLabel = Localized9420.getString_System(Localized9420Res.MapperX_String.xStd_TxtButtonDialog_Close, "ปิด");
				
				mButtonPositiveListener = new View.OnClickListener()
				{
					@Override
					public void onClick(View arg0)
					{
						// The check guards against dismissing a dialog that is already closed.
						if(mPopupList!=null && mPopupList.isShowing()){
							mPopupList.dismiss();
						}
					}
				};
			}
			
			// Allows 6 px for the bottom line area.
			int hExtraLineBottom = 2 * lHeightLine1;

			// ### Bottom Section Line ###
			{
				TextView tvLineBottom = new TextView(CONTEXT);
				tvLineBottom.setHeight(lHeightLine1);
				tvLineBottom.setPadding(5, 0, 5, 5);
				tvLineBottom.setBackgroundColor(colorLiner);
				linLayout.addView(tvLineBottom);
			}
			
			// ### Bottom Button ###
			int paddingButton = 2;

			// Adds the bottom line allowance to the offset.
			int y0DialogSection2 = y0DialogSection1 + hExtraLineBottom;

			// A button is drawn only when the label is non-empty and a listener exists. The
			// empty-list branch always meets this.
			if ((mButtonPositiveLabel != null) && (mButtonPositiveLabel.length() != 0) && (mButtonPositiveListener != null)) {
				
				// This reads mCallerWidth before the non-positive fallback further below, so a
				// width of zero or less gives a minimum of zero or less, and the measured label
				// width wins.
				int ww0DialogMinButton = mCallerWidth / 3;
				float fSizeMM = textSizePx * 1.1f;
				final float hhButton = fSizeMM * 2.5f;
				int wwButton;

				Paint paint = new Paint();
				paint.setTextSize(fSizeMM);

				int wwPaintButtonTextSize = (int) paint.measureText(mButtonPositiveLabel);
				// For example, with caller width 1080 the minimum is 360. A label measuring 200 px
				// gives 360 + 4 padding.
				wwButton = wwPaintButtonTextSize >= ww0DialogMinButton ? wwPaintButtonTextSize : ww0DialogMinButton;
				
				// A plain TextView with a transparent background serves as the button, so it
				// follows the dialog's text colour.
				TextView button = new TextView(CONTEXT);
				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(wwButton + paddingButton + paddingButton, (int) hhButton);
				params2.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;

				button.setLayoutParams(params2);
				button.setPadding(2, 2, 2, 2);
				button.setTextSize(TypedValue.COMPLEX_UNIT_PX, fSizeMM);
				button.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
				button.setOnClickListener(mButtonPositiveListener);
				button.setText(mButtonPositiveLabel);
				button.setBackgroundColor(Color.TRANSPARENT);
				
				if( mTextColor != Color.WHITE ){
					button.setTextColor(mTextColor);
				} else {
					button.setTextColor(Color.LTGRAY);
				}
				
				linLayout.addView(button);

				// The button adds 1.2 × its height to the offset. With 42.24 px text, hhButton is
				// 105.6 and the offset grows by 126.
				y0ButtonPositive = (int) (y0DialogSection2 + (hhButton*1.2) );
			} else {
				// With no button, the offset grows by 1 px only.
				y0ButtonPositive = y0DialogSection2 + 1;
			}
			
		}
		
		// setContentView comes before super.show() so the dialog appears with the new tree.
		setContentView(linLayout);
		
		// The window has to exist before setLayout below can resize it.
		super.show();
		
		// ############
		// ### Custom setLayout ###
		{
			// ### Measure width of view and height of view ###
			
			if(mCallerWidth <= 0){
				// These write the fields, so later shows reuse the resolved device size.
				mCallerWidth = DimenX.dimen_GetDeviceWidthInPixel_Current(CONTEXT);
			} 
			if(mCallerHeight <= 0){
				mCallerHeight = DimenX.dimen_GetDeviceHeightInPixel_Current(CONTEXT);
			}
			
			// Portrait takes 92% × 90% of the caller size and landscape takes 75% × 100%, for
			// example 993.6 × 1728 for 1080 × 1920.
			float dialogLayoutAnchorWidth;
			float dialogLayoutAnchorHeight;

			{
				// ### Adjust the size of dialog ###

				// ### Check if Portrait ###
				if (mCallerHeight >= mCallerWidth) {
					dialogLayoutAnchorWidth = mCallerWidth * 0.92f; 
					dialogLayoutAnchorHeight = mCallerHeight * 0.9f;
				} else { 
					dialogLayoutAnchorWidth  = mCallerWidth * 0.75f; 
					dialogLayoutAnchorHeight = mCallerHeight * 1f;
				}
				
				// The computed height can shrink below this limit but never grow past it.
				float dialogLimitHeight = dialogLayoutAnchorHeight;
				// Only row 0 is measured, so every row is taken to be as tall as the first. The
				// result is 0 when there is no list view or no rows.
				int totalHeightOfItem = computeListViewItemHight_AtItem(mViewList, 0);

				int eachDividerHeight = 0;
				int heightExtraSpace = eachDividerHeight;
				int totalItemsHeight = 0;
				
				if( totalHeightOfItem > 0 ){
					int numOfItemsCount = adapter.getCount();
					// The count + 1 leaves one extra row of room. With 60 px rows and 10 items
					// this gives 660.
					totalItemsHeight = totalHeightOfItem * (numOfItemsCount + 1);
				} else {
					// ### is Special case - item-view list is ZERO Height ###
					totalItemsHeight = totalHeightOfItem;
				}
				
				// With an offset of 300 and 660 for rows, hehf = 975.
				int hehf = y0ButtonPositive + totalItemsHeight + heightExtraSpace + 15;
				
				// 3. ###  Adjust size of popup list ###
				if (hehf < dialogLimitHeight) {
					// A short list makes the window wrap its content; otherwise the window is
					// capped and the list scrolls.
					dialogLayoutAnchorHeight = hehf;
				} else {
					dialogLayoutAnchorHeight = dialogLimitHeight;
				}
				
				Window dialogWindow = getWindow();
				// The casts truncate the fractional pixel sizes.
				dialogWindow.setLayout((int) dialogLayoutAnchorWidth, (int) dialogLayoutAnchorHeight);
			}
			
		}
		
	}

}
