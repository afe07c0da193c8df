/*
 * Shows a dialog that lists strings under an optional header, with an optional positive button,
 * and sizes text from millimetres converted to pixels. setContent stores the items, ids, sizes and
 * caller dimensions. The colour and button setters store values too, and show() reads all of these
 * fields while it builds the views, so they take effect only if called before show(). show()
 * builds a vertical LinearLayout: header, 3 px line, list, 3 px line, then the button. It shows
 * the dialog and then sets the window size. That height comes from the first row's measured height
 * times the item count, capped by a share of the caller size. A tap on a row calls onMenuSelect
 * and then dismisses the dialog.
 */
package com.gartano.android.widgetX;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gartano.android.utilities.DimenX;

@SuppressWarnings("unused")
public class PopupListSizableItemHeight_OriginalUnUsed extends DialogNoRotationX
{

	/**
	 * Text size in millimetres used when setContent passes a size of zero or less.
	 */
	protected static final float	PREFS_TextSizeDefaultInMM	= 3f;

	private String[]				items;
	private long[]					itemIds;
	private String					headerText;
	private ListView				listView;
	/**
	 * Colour of the two 3 px section lines placed above and below the list.
	 */
	private int						colorSectionLiner			= 0xff5DC8EA;
	private int						colorListBackground			= 0xff000000;
	private String					buttonPositiveLabel;
	private float	textSizeMM;
	private android.view.View.OnClickListener	buttonPositiveListener;
	private ListAdapterSizable_TextSize	adapter;
	private float	marginLeftMM;
	
	private Context	context;
	/**
	 * Self-reference set by enableDismissOnRotation, so the anonymous item listener can dismiss
	 * this dialog.
	 */
	PopupListSizableItemHeight_OriginalUnUsed	popupList		= null;
	/**
	 * Both stay -1 until setContent runs; setContent replaces any non-positive value with the
	 * current device size.
	 */
	private int callerHeight = -1;
	private int callerWidth  = -1;
	
	
	protected PopupListSizableItemHeight_OriginalUnUsed(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener)
	{
		super(context, cancelable, cancelListener);
		enableDismissOnRotation(context);

		headerText = "";
		buttonPositiveListener = null;
	}
	
	public PopupListSizableItemHeight_OriginalUnUsed(Context context)
	{
		super(context);
		enableDismissOnRotation(context);
		headerText = "";
		buttonPositiveListener = null;
	}
	
	public PopupListSizableItemHeight_OriginalUnUsed(Context context, int theme)
	{
		super(context, theme);
		enableDismissOnRotation(context);
		headerText = "";
		buttonPositiveListener = null;
	}
	
	/**
	 * Every constructor calls this, so show() always has a context for building views and reaching
	 * system services.
	 */
	private void enableDismissOnRotation(Context context)
	{
		this.context = context;
		popupList = this;
	}
	
	/**
	 * User's Event.
	 * 
	 * @param idxItem
	 * @param idItemLabel
	 * @param strItemLabel
	 */
	public void onMenuSelect(int idxItem, long idItemLabel, String strItemLabel)
	{}
	
	public void setAttr_Color_ListBackground(int colorBackground)
	{
		colorListBackground = colorBackground;
	}
	
	public void setAttr_Color_SectionLiner(int colorSectionLiner)
	{
		this.colorSectionLiner = colorSectionLiner;
	}
	
	public void setButtonPositive(String buttonLabel, View.OnClickListener listener)
	{
		buttonPositiveLabel = buttonLabel;
		buttonPositiveListener = listener;
	}
	
	/**
	 * The parameter callerHeight shadows the field, which is why the field is written through
	 * this. For example, passing width 0 and height 800 stores the device width and 800.
	 */
	public void setContent(String header, String[] items, long[] vid, float textSizeMM, float marginLeftMM, int CallerWidth, int callerHeight)
	{

		headerText = header;
		this.items = items;
		itemIds = vid;
		this.textSizeMM = textSizeMM;
		this.marginLeftMM = marginLeftMM;

		if (CallerWidth <= 0) {
			this.callerWidth = DimenX.dimen_GetDeviceWidthInPixel_Current(context);
		} else {
			this.callerWidth = CallerWidth;
		}

		if (callerHeight <= 0) {
			this.callerHeight = DimenX.dimen_GetDeviceHeightInPixel_Current(context);
		} else {
			this.callerHeight = callerHeight;
		}
	}
	
	/**
	 * Rebuilds the whole view tree on each call. The window size can only be set after
	 * super.show(), so the sizing step runs last.
	 */
	@Override
	@SuppressWarnings("deprecation")
	public void show()
	{
		Context context = this.context;
		String header = headerText;
		String[] items = this.items;
		long vid[] = this.itemIds;
		float textSizeMM = this.textSizeMM;
		float marginLeftMM = this.marginLeftMM;

		// ### Check pixel scale of Pixel/ Milimeter ###
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);

		float xdpi = metrics.xdpi; // Pixel per 1 inch
		// One inch is 25.4 mm, so xdpi × 0.04 approximates pixels per mm. At 320 dpi that gives
		// 12.8 px/mm, and the default 3 mm text becomes 38.4 px.
		float pixScaleMM = xdpi * 0.04f; // Pixel per 1 Millimeter (approx.)

		// ### Convert milimeter to pixel ###
		float textSizePx;
		if (textSizeMM > 0f) {
			textSizePx = textSizeMM * pixScaleMM;
		} else {
			textSizePx = PREFS_TextSizeDefaultInMM * pixScaleMM;
		}

		// A window feature has to be requested before setContentView, and it is requested only if
		// not already set.
		if (!getWindow().hasFeature(Window.FEATURE_NO_TITLE)) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		setCanceledOnTouchOutside(true);

		int colorPopupBackground = context.getResources().getColor(android.R.color.background_dark);
		LinearLayout linLayout = new LinearLayout(this.context);

		LinearLayout.LayoutParams params_fullWxAutoHeight = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		linLayout.setLayoutParams(params_fullWxAutoHeight);
		linLayout.setOrientation(LinearLayout.VERTICAL);
		linLayout.setPadding(2, 2, 2, 2);
		linLayout.setBackgroundColor(colorPopupBackground);
		
		TextView tvHeader = new TextView(this.context);
		final int hhDialogHeader;
		// Header height is 2.8 × the header font size. With 38.4 px text the font is 40.32 px, and
		// the header is 112 px tall.
		if ( (header != null) && (header.length() > 0) ) {
			// ### If incoming text then show text in header ###
			
			float fSizeHeader = textSizePx * 1.05f;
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
			// With no header text, the view still reserves 4 mm of height, for example 51 px at
			// 12.8 px/mm.
			tvHeader.setText("");
			tvHeader.setHeight(hhDialogHeader);
			tvHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, 1f);
		}
		
		final int hhListView;
		{
			linLayout.addView(tvHeader);
			// The header height becomes the running y offset for the non-list part of the dialog,
			// which feeds the height estimate after show.
			hhListView  = hhDialogHeader;
		}

		int y0ButtonPositive;
		{
			int colorLiner = colorSectionLiner;
			final int lHeightLine1 = 3;
			// Adds the 3 px top line to the running offset.
			int y0DialogSection1 = hhListView + lHeightLine1;
			{
				TextView view0 = new TextView(this.context);
				view0.setHeight(lHeightLine1);
				view0.setPadding(5, 0, 5, 5);
				view0.setBackgroundColor(colorLiner);
				linLayout.addView(view0);
			}
			
			// ### Create a list and fill it ###
			int colorListItemBackground = colorListBackground;

			listView = new ListView(this.context);
			listView.setBackgroundColor(colorListItemBackground);

			// Height 0 with weight 1 makes the list fill whatever space is left once the window
			// height is fixed, instead of wrapping every row.
			LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					0, 1f);

			listView.setLayoutParams(params0);

			// The adapter gets the millimetre values unconverted, with null as its second
			// argument.
			adapter = new ListAdapterSizable_TextSize(this.context, null, items, vid, textSizeMM, marginLeftMM);
			listView.setAdapter(adapter);
			
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					// The cast assumes the adapter returns each item as a String.
					String label = (String) parent.getItemAtPosition(position);

					onMenuSelect(position, id, label);

					// Dismisses only after onMenuSelect returns, so the callback runs while the
					// dialog is still showing.
					popupList.dismiss();
				}
			});
			
			int hExtraLineBottom = lHeightLine1;
			linLayout.addView(listView);
			
			// ### Bottom Section Line ###
			{
				TextView tvLineBottom = new TextView(this.context);
				tvLineBottom.setHeight(lHeightLine1);
				tvLineBottom.setPadding(5, 0, 5, 5);
				tvLineBottom.setBackgroundColor(colorLiner);
				linLayout.addView(tvLineBottom);
			}
			
			// ### Bottom Button ###
			int paddingButton = 2;

			// Adds the bottom line height to the running offset.
			int y0DialogSection2 = y0DialogSection1 + hExtraLineBottom;

			// The button appears only when the label is non-empty and a listener exists; otherwise
			// only 1 px is added to the offset.
			if ((buttonPositiveLabel != null) && (buttonPositiveLabel.length() != 0) && (buttonPositiveListener != null)) {
				
				// The button is at least a third of the caller width and wider if the measured
				// label needs it. For caller width 1080 the minimum is 360. A label measuring 200
				// px gives 360 + 4 padding = 364.
				int ww0DialogMinButton = this.callerWidth / 3;
				float fSizeMM = textSizePx * 1.1f;
				final float hhButton = fSizeMM * 2.5f;
				int wwButton;

				Paint paint = new Paint();
				paint.setTextSize(fSizeMM);

				int wwPaintButtonTextSize = (int) paint.measureText(buttonPositiveLabel);
				wwButton = wwPaintButtonTextSize >= ww0DialogMinButton ? wwPaintButtonTextSize : ww0DialogMinButton;
				
				Button button = new Button(this.context);
				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(wwButton + paddingButton + paddingButton,
						(int) hhButton);

				button.setLayoutParams(params2);
				button.setPadding(2, 2, 2, 2);
				button.setTextSize(TypedValue.COMPLEX_UNIT_PX, fSizeMM);
				button.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
				button.setOnClickListener(buttonPositiveListener);
				button.setText(buttonPositiveLabel);
				linLayout.addView(button);

				// The offset now holds every fixed part: header, lines and button height.
				y0ButtonPositive = (int) (y0DialogSection2 + hhButton);
			} else {
				y0ButtonPositive = y0DialogSection2 + 1;
			}
			
			// ### Find Height of Status Bar ###
			Rect rectgle = new Rect();
			Window window = getWindow();
			window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
			int hStatusBar = rectgle.top;
			int contentViewTop = window.findViewById(Window.ID_ANDROID_CONTENT).getTop();
			int titleHeight = window.findViewById(Window.ID_ANDROID_CONTENT).getBottom();
		}
		
		setContentView(linLayout);
		
		// Showing first creates the window that setLayout below resizes.
		super.show();
		
		// ############
		// ### Custom setLayout ###
		{
			Display display = ( (WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

			// ### Measure width of view and height of view ###
			
			int callerWidth = this.callerWidth;
			int callerHeight= this.callerHeight;
			
			float dialogLayoutAnchorWidth;
			float dialogLayoutAnchorHeight;

			{
				// ### Adjust the size of dialog ###

				// ### Check if Portrait ###
				if (callerHeight >= callerWidth) {
					// Portrait takes 92% × 90% of the caller size, and landscape takes 75% × 100%.
					// For example, 1080 × 1920 gives 993.6 × 1728.
					dialogLayoutAnchorWidth = callerWidth * 0.92f; 
					dialogLayoutAnchorHeight = callerHeight * 0.9f;
				} else { 
					dialogLayoutAnchorWidth  = callerWidth * 0.75f; 
					dialogLayoutAnchorHeight = callerHeight * 1f;
				}
				
				// The computed height can shrink below this limit but never grow past it.
				float dialogLimitHeight = dialogLayoutAnchorHeight;
				
				ListView listview = listView;
				
				// 1. ### calculate height of item ###
				ListAdapter mAdapter = listview.getAdapter();
				int totalHeightOfItem = 0;
				int heightOfLastItem = 0;
				
				// Only row 0 is measured, with unbounded specs, so every row is taken to be as
				// tall as the first.
				if (mAdapter.getCount()>0) {
					View mView = mAdapter.getView(0, null, listview);
					mView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
							View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)); 
					heightOfLastItem = mView.getMeasuredHeight();
					totalHeightOfItem = heightOfLastItem;
				}

				// 2. ### Add height of divider and count of items ###
				int eachDividerHeight = 0;
				int heightExtraSpace = eachDividerHeight;
				int numOfItemsCount = adapter.getCount();
				// The count + 1 leaves one extra row of room. With 60 px rows and 10 items this
				// gives 660, plus an offset of 300 and 15, so hehf = 975. That is below 1728, so
				// the window gets 975 px.
				int totalItemsHeight = totalHeightOfItem * (numOfItemsCount + 1);
				int hehf = y0ButtonPositive + totalItemsHeight + heightExtraSpace + 15;

				// 3. ###  Adjust size of popup list ###
				if (hehf < dialogLimitHeight) {
					// A short list makes the window wrap its content; a long one is capped and the
					// list scrolls inside.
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
