/*
 * Builds and shows a single-choice list dialog entirely in code. The layout is a title, a coloured
 * rule, a ListView of ItemListDialogX rows with a check bullet each, a second rule, and a button
 * row with cancel and an optional select button. Every constructor runs onObjectInitialized, which
 * writes default colours and then overrides them from a named Style9420 style. setContent must be
 * called before show, because show reads the title, items, text size and caller size that
 * setContent stores. A row click either records the position and reveals the select button, or,
 * when there is no select button, calls onDialog_Selected and dismisses at once; the inner adapter
 * reads mPositionSelected to draw each row's check state.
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
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gartano.android.utilities.DimenX;
import com.gartano.android.utilities.Localized9420;
import com.gartano.android.utilities.Localized9420Res;
import com.gartano.android.utilities.Style9420;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class DialogListX_SelectSingle extends DialogNoRotationX
{	//(+++++++++++ Define ++++++++++++++++)
	public static final int PlatformVersion_GB_R230 = 9;		// (version 2.3.0 Gingerbread)
	public static final int PlatformVersion_GB_R233 = 10;		// (version 2.3.3 Gingerbread)
	public static final int PlatformVersion_HComb_R310 = 12; 	// (version 3.1.0 Honeycomb)
	public static final int PlatformVersion_HComb_R320 = 13; 	// (version 3.2.0 Honeycomb)

	public static final int PlatformVersion_ICS_R400 = 15; 		// (version 4.0.0 Ice Cream Sandwich)
	public static final int PlatformVersion_JBean_R410 = 16;	// (version 4.1.0 Jelly Bean)
	public static final int PlatformVersion_JBean_R420 = 17;	// (version 4.2.0 Jelly Bean)
	
	public static final boolean PREFS_LOGD = false;
	
	//(+++++++++++ Attribute ++++++++++++++++)
	protected float mPixel_1mm = 2; 	// pixels per millimetre (การทำค่าพิกเซล 1 มิลลิเมตร) for use calculate custom element size
	
	/**
	 * Items shown by the list; indexes into this array are the positions stored in
	 * mPositionSelected and passed to onDialog_Selected.
	 */
	protected ItemListDialogX[] mListItems;
	private String title = "";
	/**
	 * Row and button text size in pixels; loadStyle may replace it with the style's suggested
	 * size, and setContent with textSizeMM times mPixel_1mm.
	 */
	private float textSize = 32; 	// text size in pixels
	/**
	 * While this stays empty no select button is built, so a row click reports the choice
	 * immediately.
	 */
	private String positiveButtonText = "";
	
	protected Context CONTEXT;
	/**
	 * -1 means nothing is chosen; it is set by setSelectedDefault, or by a row click when the
	 * select button exists.
	 */
	protected int mPositionSelected = -1;
	
	protected TextView mButton_Positive;
	protected ListView mViewList;
	
	protected AdapterDBObject mAdapter;
	
	/**
	 * Dismisses first, then reports the choice; the item passed is null when the stored position
	 * is -1 or outside mListItems.
	 */
	protected View.OnClickListener mButtonPositiveListener = new View.OnClickListener() 
            {
				@Override
				public final void onClick(View v) 
				{

					((TextView)v).setBackgroundColor(mColorBackground_Pressed);
					
					DialogListX_SelectSingle dlg = DialogListX_SelectSingle.this;
                    if (dlg.isShowing()) {
                        dlg.dismiss();
                    }

                    ItemListDialogX selectedItem = null;
					if (mListItems != null
                            && mPositionSelected >= 0 && mPositionSelected < mListItems.length) {
						selectedItem = mListItems[mPositionSelected];
					}
					onDialog_Selected(mPositionSelected, selectedItem);
				}
            };

	/**
	 * Receives the chosen position and its item, either from the select button or from a direct
	 * row click when there is no select button.
	 */
	public abstract void onDialog_Selected(int positionSelected, ItemListDialogX selectedItem);
	
	
	// +++++++ Styles +++++++++++++
	private String styleName = null;
	
	protected boolean mCenterTitle = true;
	
	/**
	 * These constructors leave styleName null, so loadStyle returns at once and the initVariables
	 * defaults stay.
	 */
	public DialogListX_SelectSingle(Context context)
	{
		super(context);
		onObjectInitialized(context);
	}
	public DialogListX_SelectSingle(Context context, int theme) 
	{
        super(context, theme);
		onObjectInitialized(context);
    }
	protected DialogListX_SelectSingle(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) 
	{
		super(context, cancelable, cancelListener);
		onObjectInitialized(context);
	}
	
	/**
	 * Constructor with a style name, used to load the colours and text size from {@link Style9420}.
	 */
	public DialogListX_SelectSingle(Context context, String styleName)
	{
		super(context);
		// Assigned before onObjectInitialized so that loadStyle sees it; the field initializers
		// have already run once super returns.
		this.styleName = styleName;
		onObjectInitialized(context);
	}
	
	@Override
	public String getNameStyle() 
	{
		return styleName;
	}

	public static final int zUtilz_GetDeviceHeightInPixel_Current(Context context)
	{
		WindowManager windowm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowm.getDefaultDisplay(); 
		// On SDK 15 and later the raw display height is looked up by name and invoked
		// reflectively; any reflection failure is printed and falls through to getHeight.
		if (getDeviceAndroidPlatformVersion() >= 15) 
		{	// getRawHeight() is called via reflection
	    	Method apiMethod_GetRawHeight;
			try 
			{
				apiMethod_GetRawHeight = Display.class.getMethod("getRawHeight");
				return (Integer) apiMethod_GetRawHeight.invoke(display);
			} 
			catch (SecurityException e1) 
			{
				e1.printStackTrace();
			} 
			catch (NoSuchMethodException e1) 
			{
				e1.printStackTrace();
			}
			catch (IllegalArgumentException e) 
			{
				e.printStackTrace();
			}
			catch (IllegalAccessException e) 
			{
				e.printStackTrace();
			}
			catch (InvocationTargetException e) 
			{
				e.printStackTrace();
			}
	    }
		// fallback: display.getHeight()
		return display.getHeight();
	}
	public static final int zUtilz_GetDeviceWidthInPixel_Current(Context context)
	{
		WindowManager windowm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowm.getDefaultDisplay(); 
		// Same reflective lookup as the height method, using getRawWidth and falling back to
		// getWidth.
		if (getDeviceAndroidPlatformVersion() >= 15) 
		{	// getRawWidth() is called via reflection
	    	Method apiMethod_GetRawWidth;
			try 
			{
				apiMethod_GetRawWidth = Display.class.getMethod("getRawWidth");
				return (Integer) apiMethod_GetRawWidth.invoke(display);
			} 
			catch (SecurityException e1) 
			{
				e1.printStackTrace();
			} 
			catch (NoSuchMethodException e1) 
			{
				e1.printStackTrace();
			}
			catch (IllegalArgumentException e) 
			{
				e.printStackTrace();
			}
			catch (IllegalAccessException e) 
			{
				e.printStackTrace();
			}
			catch (InvocationTargetException e) 
			{
				e.printStackTrace();
			}
	    }
		// fallback: display.getWidth()
		return display.getWidth();
	}

	/** สำหรับใช้เช็คว่าอยู่กับ Platform ไหน (ค่า <b>OS Version</b>-ตัวเลข) จากค่าใน {@link android.os.Build.VERSION#SDK_INT}<br />
	 * @return (int) of version in device. 
	 */
	public static final int getDeviceAndroidPlatformVersion()
	{
		return Build.VERSION.SDK_INT;
	}
	
	protected void onObjectInitialized(Context context)
	{

		CONTEXT = context;

		mPixel_1mm = DimenX.dimen_GetSize1mm(context);	// (for use calculate custom element size)

        // Order matters: initVariables writes every default, and loadStyle then overwrites only
        // the values the style defines.
        initVariables();
        loadStyle(styleName);
		
	}
	
    private int colorPopupBackground;
    protected int mColorBackground_Pressed;
    protected int mColorBackground_ItemList;
    protected int mColorBackground_SeparatorList;
    private int colorSectionLiner;
    private int textColor;
    private int colorDisable;

	protected void initVariables()
	{
        colorPopupBackground = 0xff000000;
        colorSectionLiner = 0xff5DC8EA;
		textColor = 0xffCCCCCC;
		mColorBackground_Pressed = 0x88888888;
		mColorBackground_SeparatorList = 0x66888888;
		
		colorDisable = 0xff888888;
		// Fully transparent, so list rows show the popup background behind them.
		mColorBackground_ItemList = 0x00000000;
    }
	
	protected void loadStyle(String styleName)
	{
		// Without a style name every default from initVariables is kept.
		if (styleName == null) return;
		
		int colorValue;
        // Each lookup passes 94200249 as the fallback and keeps the current value when that same
        // number comes back, so only values the style supplies are applied.
        colorValue = Style9420.getBackgroundColor(styleName, 94200249);
        if (colorValue != 94200249) setResource_Color_Form_PopupBackground(colorValue);

        colorValue = Style9420.getTextColor_Liner(styleName, 94200249);
        if (colorValue != 94200249) setResource_Color_SectionLiner(colorValue);
		
		colorValue = Style9420.getTextColor(styleName, 94200249);
		if (colorValue != 94200249) textColor = colorValue;
		
		int textSuggestValue = Style9420.getTextSizeSuggested(styleName, 94200249);
		if (textSuggestValue != 94200249) textSize = textSuggestValue;
		
		colorValue = Style9420.getBackgroundColor_Pressed(styleName, 94200249);
		if (colorValue != 94200249) mColorBackground_Pressed = colorValue;

		colorValue = Style9420.getBackgroundColor_ListSeparator(styleName, 94200249);
		if (colorValue != 94200249) mColorBackground_SeparatorList = colorValue; 
		
		colorValue = Style9420.getTextColor_Disable(styleName, 94200249);
		if (colorValue != 94200249) colorDisable = colorValue; 
		
		
	}

    @Override
	public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void onDetachedFromWindow() 
    {
    	dismiss();
    }
    
    /**
	 * <li>Called when the cancel button closes the dialog; override to handle it.
	 */
	public void onDialogClose()
	{
		
	}
	@Override
	public Bundle onSaveInstanceState()
	{
		// The bundle is taken first and the dialog is then closed, so it is dismissed whenever its
		// state is saved.
		Bundle returnBundle = super.onSaveInstanceState();
    	
    	dismiss();
    	
    	return returnBundle;
	}
    protected void onTimerCallBack_LazyClose()
    {
    	dismiss();
    }

	/**
	 * Stores what show needs and must run before it. Non-positive sizeList_Min or textSizeMM keep
	 * the current values, and non-positive caller sizes fall back to the full device size.
	 * Example: textSizeMM 3 with mPixel_1mm 10 gives a textSize of 30 px.
	 */
	public void setContent(int sizeList_Min, String title, boolean isCenterTitle,
										ItemListDialogX[] listItems, 
										String choiceButtonText, float textSizeMM,
										int callerWidth, int callerHeight)
	{
		
		if (sizeList_Min > 0) this.mSizeList_Min = sizeList_Min; 
		this.title = title;
		mCenterTitle = isCenterTitle;
		mListItems = listItems;
		if (textSizeMM > 0) textSize = (textSizeMM*mPixel_1mm);
		mCallerWidth = (callerWidth <= 0)?zUtilz_GetDeviceWidthInPixel_Current(CONTEXT):callerWidth;
		mCallerHeight = (callerHeight <= 0)?zUtilz_GetDeviceHeightInPixel_Current(CONTEXT):callerHeight;
		
		// A null or empty choiceButtonText keeps the previous label, which starts empty and so
		// suppresses the select button.
		if (choiceButtonText != null && choiceButtonText.length() > 0)
			positiveButtonText = choiceButtonText; 
	}
	
    public void setResource_Color_Form_PopupBackground(int colorForeColor)
    {
        colorPopupBackground = colorForeColor;
    }

    public void setResource_Color_SectionLiner(int colorForeColor)
    {
        colorSectionLiner = colorForeColor;
    }

    /**
	 * ค่าสี รายการดีฟอลล์ ที่แสดงถึง Item ไม่ enable			<br />
	 */
	public void setResource_Color_ItemDisable(int colorDisable)
	{
		this.colorDisable = colorDisable;
	}
	
	

	/**
	 * Selected item default
	 * @param positionSelected
	 */
	public void setSelectedDefault(int positionSelected)
	{
		// Out-of-range positions are ignored and the previous selection is kept; mListItems must
		// already have been set by setContent.
		if (positionSelected >= 0 && positionSelected < mListItems.length)
		{
			mPositionSelected = positionSelected;
		}
	}
	
	    protected int mSizeList_Min = 5;
	    
	    protected int mCallerHeight = -1, mCallerWidth = -1;
	
        @Override
		public void show()
		{
			// Rebuilds the whole view tree on each call; showList_new ends by calling Dialog's own
			// show through show_super.
			showList_new(CONTEXT, title, mListItems, 
								textSize, positiveButtonText);
		}

    	protected void showList_new(Context context, String title, ItemListDialogX[] listItems, float textSize, String choiceButtonText)
    	{
    		// The no-title feature must be requested before setContentView; the check skips the
    		// request when an earlier show already applied it.
    		if (!getWindow().hasFeature(Window.FEATURE_NO_TITLE))
    		{
    			this.requestWindowFeature(Window.FEATURE_NO_TITLE); // remove title bar
    		}
    		    
    		DisplayMetrics metrics = new DisplayMetrics();
    		((WindowManager) CONTEXT.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
    		
    		// Example: an xdpi of 320 gives 12.8 px; this value is used only for the height of the
    		// blank title, four times over (about 51 px).
    		float sectionLinerHeight = metrics.xdpi*0.04f; 	// spacing based on screen density
    		
    		Resources resources = CONTEXT.getResources();
    		
    		LinearLayout baseView_TTCustomer = new LinearLayout(CONTEXT); 
    		baseView_TTCustomer.setLayoutParams(new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    		baseView_TTCustomer.setOrientation(LinearLayout.VERTICAL);
    		baseView_TTCustomer.setPadding(5, 5, 5, 5);
    		
    		// A value of -1 (0xFFFFFFFF) is replaced by the platform dark background.
    		if (colorPopupBackground == -1) colorPopupBackground =  resources.getColor(android.R.color.background_dark);
    		baseView_TTCustomer.setBackgroundColor(colorPopupBackground);
    		
    		// -------------------------------------------------------------------------
    		float textViewRowHeightRatio;
    		// Row height is the text height times this ratio: 2.5 only when styling is enabled and
    		// the language is single-line, otherwise 2.8.
    		if (Style9420.isEnabled()
    				&& Localized9420.getBoolean_IsLanguageSingleLine(false))
    		{
    			textViewRowHeightRatio = 2.50f;
    		}
    		else textViewRowHeightRatio = 2.8f;
    		
    		// Part1 -------- Title -----------------------------------------------------
    		TextView textView_Title = new TextView(CONTEXT);
    		textView_Title.setLayoutParams(new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    		textView_Title.setBackgroundColor(Color.TRANSPARENT);
    		
    		// -1 leaves the TextView's own default colour.
    		if (textColor != -1)
    		{
    			textView_Title.setTextColor(textColor);
    		}
    		
    		if (title != null && title.length() > 0)
    		{
    			textView_Title.setPadding(2, 2, 2, 2);

                // Example: a textSize of 32 gives 33.6 px text and a 94 px title (33.6 × 2.8).
                float textSizeExact = textSize*1.05f;
                textView_Title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeExact);
    			textView_Title.setHeight((int) (textSizeExact*textViewRowHeightRatio));
    			textView_Title.setText(title);
    			if (mCenterTitle)
    			{	// จัดชิด กลาง																		<br />
    				textView_Title.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    			}
    			else 
    			{	// จัดชิด ซ้าย																			<br />
    				textView_Title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    			}
    		}
    		else 
    		{
    			// With no title, a blank strip four liner heights tall with 1 px text keeps space
    			// above the rule.
    			textView_Title.setText("");
    			textView_Title.setHeight((int) (sectionLinerHeight*4));
                textView_Title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 1);
    		}
    		baseView_TTCustomer.addView(textView_Title); 
    		// -----------------------
    		// Part2 -------- liner-here -------------------------------
    		int sectionColor = colorSectionLiner;
			TextView mLiner_Line = new TextView(CONTEXT);
			mLiner_Line.setHeight(2);
			mLiner_Line.setBackgroundColor(sectionColor);
			baseView_TTCustomer.addView(mLiner_Line);
    		// -----------------------
    		// Part3 -------- Magin ---------------------------------- 
			{
				TextView rowce1 = new TextView(CONTEXT);
				rowce1.setHeight(8);
				rowce1.setBackgroundColor(Color.TRANSPARENT);
				baseView_TTCustomer.addView(rowce1);
			}
    		// -----------------------
    		// Part3-1 --- รายการ ----------------------
    		mViewList = new ListView(CONTEXT);
            // A height of 0 with weight 1 lets the list take whatever height is left after the
            // fixed parts, within the measured bound.
            LinearLayout.LayoutParams list_layoutControl = new LinearLayout.LayoutParams(
    				LayoutParams.MATCH_PARENT, 0); 
    		list_layoutControl.weight =1;
    		mViewList.setLayoutParams(list_layoutControl);
    		mViewList.setPadding(mViewList.getPaddingLeft(), mViewList.getPaddingTop(), 
    				mViewList.getPaddingRight(), 0);
    		mViewList.setBackgroundColor(Color.TRANSPARENT);

    		mAdapter = new AdapterDBObject(CONTEXT, mListItems);
    		  
    		mViewList.setAdapter(mAdapter);
    		// Updates the check bullets only on rows currently attached to the ListView; rows
    		// scrolled out of view get their state from getView through mPositionSelected.
    		mViewList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    			public void onItemClick(AdapterView<?> parent, View view,
    					int position, long id) 
    			{
    				view.getTag();
    				ViewGroup dialogRowsListView = (ViewGroup) view.getParent();
    				// ------- set condition ----
    				int itemCount = dialogRowsListView.getChildCount();
    				for (int y = 0; y < itemCount; y++)
    				{
    					View rowView = dialogRowsListView.getChildAt(y);
    					// Every attached row carries the ViewHolder tag that getView set.
    					ViewHolder holder 
    					= 	(ViewHolder) rowView.getTag();
    					TextView xRadio_eachRow = holder.xRadio;
    					if (xRadio_eachRow != null)
    					{
	    					// the clicked row is the only one checked
	    					if (rowView == view)
	    					{
	    						((Checkable) xRadio_eachRow).setChecked(true);
	    						xRadio_eachRow.setEnabled(true);
	    					}
	    					else 
	    					{
	    		    			((Checkable) xRadio_eachRow).setChecked(false);
	    		    			xRadio_eachRow.setEnabled(false);
	    					}
    					}
    				}
    				// ------- set condition ----

    				if (mButton_Positive != null)
    				{	// selection is confirmed by the positive button
	    				// With a select button the choice is only stored here; onDialog_Selected
	    				// runs when that button is pressed.
	    				mPositionSelected = position;
	    				mButton_Positive.setVisibility(View.VISIBLE);
    				}
    				else
    				{
    					// Without a select button the click is final: the choice is reported and
    					// the dialog closes, and mPositionSelected is not updated on this path.
    					DialogListX_SelectSingle.this.onDialog_Selected(position, 
    							mListItems[position]);
    					
    					DialogListX_SelectSingle.this.dismiss();
    				}
    			}
    		});
    		baseView_TTCustomer.addView(mViewList);
    		// -----------------------
    		// Part3-2 -------- Magin --------------------------- 
    		{
    			TextView rowce2 = new TextView(CONTEXT);
    			rowce2.setHeight(8);
    			rowce2.setBackgroundColor(Color.TRANSPARENT);
    			baseView_TTCustomer.addView(rowce2);
    		}
    		// -----------------------
    		// Part4 -------- liner-here ----------------------- 
    		{
    			sectionColor = colorSectionLiner;
    			TextView mLiner_Line_2 = new TextView(CONTEXT);
    			mLiner_Line_2.setHeight(2);
    			mLiner_Line_2.setBackgroundColor(sectionColor);
    			baseView_TTCustomer.addView(mLiner_Line_2);
    		}
    		// -----------------------
    		// Part5 -------- Button-selector -----------------------------
    		{
    			LinearLayout baseViewButton_In_Last = new LinearLayout(CONTEXT);
    			baseViewButton_In_Last.setLayoutParams(new LinearLayout.LayoutParams(
    	                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    			baseViewButton_In_Last.setOrientation(LinearLayout.HORIZONTAL);
    			
    			// Unlike the title, this ratio ignores Style9420.isEnabled: it is 2.5 for
    			// single-line languages, else 2.8, and both buttons share the height. Example: 32
    			// px text gives 33.6 × 2.8, which is 94 px.
    			boolean longLanguage = Localized9420.getBoolean_IsLanguageSingleLine(false);
    			float ratioCelling = longLanguage? 2.50f : 2.80f; 
    			float textHeight = textSize*1.05f;
    			int textHeightFinal = (int) (textHeight*ratioCelling);
    			
    			{
    				TextView earnest = new TextView(CONTEXT);
    				earnest.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public final void onClick(View v) {

                            ((TextView)v).setBackgroundColor(mColorBackground_Pressed);

                            DialogListX_SelectSingle dlg = DialogListX_SelectSingle.this;
                            // onDialogClose runs only while the dialog is showing, and just before
                            // it is dismissed.
                            if (dlg != null && dlg.isShowing())
                            {
                                onDialogClose();
                                dlg.dismiss();
                            }
                        }
                    });

                    String stringLanguage_Cancel = "ยกเลิก"; 	// ค่า default: "ยกเลิก"
                    // Localized label, with the built-in text passed as the fallback.
                    stringLanguage_Cancel = Localized9420_Widget.getString_System(
                    		Localized9420Res.MapperX_String.xStd_TxtButtonDialog_Cancel, stringLanguage_Cancel);
                    earnest.setText(stringLanguage_Cancel);

                    {
                        float textSizeExact = textSize*1.05f;
                        earnest.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeExact);
                    }

                    earnest.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    earnest.setBackgroundColor(Color.TRANSPARENT);
                    earnest.setTextColor(colorSectionLiner);
                    // Width 0 with weight 1: the two buttons split the row equally, or cancel
                    // fills the row alone.
                    earnest.setLayoutParams(new LinearLayout.LayoutParams(
                            0, textHeightFinal, 1));

                    baseViewButton_In_Last.addView(earnest);
    			} 
    			// --------------------
    			{	//======== Select button  ==============
    				if (choiceButtonText != null && choiceButtonText.length() > 0)
    				{
    					{
    		    			TextView ratificator = new TextView(CONTEXT);
    		    			ratificator.setOnClickListener(mButtonPositiveListener);
    		    			
    		    			{	// ค่า paramiter: language
    		    				String stringLanguage_Select = "เลือก";	// ค่า default: "เลือก"
    		    				stringLanguage_Select = Localized9420_Widget.getString_System(
    		    						Localized9420Res.MapperX_String.xStd_TxtButtonDialog_Select, stringLanguage_Select);
    		    				ratificator.setText(stringLanguage_Select);
    		    			}
    		    			{
                                float textSizeExact = textSize*1.05f;
    		    				ratificator.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeExact);
    		    			}
    		    			ratificator.setLayoutParams(new LinearLayout.LayoutParams(
    		    	                    0, textHeightFinal, 1) );
    		    			ratificator.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    		    			ratificator.setBackgroundColor(Color.TRANSPARENT);
    		    			ratificator.setTextColor(colorSectionLiner);
    		    			// Replaces the localized label set above, so the text shown is always
    		    			// choiceButtonText.
    		    			ratificator.setText(choiceButtonText);
    		    			
    		    			{	// shown only once an item is selected
    		    				// INVISIBLE rather than GONE keeps the button's half of the row
    		    				// reserved, so cancel does not shift when the select button
    		    				// appears.
    		    				if (mPositionSelected >= 0)
    		    				{
    		    					ratificator.setVisibility(View.VISIBLE);
    		    				}
    		    				else {
    		    					ratificator.setVisibility(View.INVISIBLE);
    		    				}
    		    				// Kept so that row clicks can reveal it and can tell that a
    		    				// confirm step exists.
    		    				mButton_Positive = ratificator;
    		    			}
    		    			
    		    			baseViewButton_In_Last.addView(ratificator);			
    		    		}
    				}	// =========End Select button   ===================
        		}
    			baseView_TTCustomer.addView(baseViewButton_In_Last); 
    		}
    		// -----------------------
            int dialogWidth;
        	float dialogHeight_localFloat;
        	// Portrait when height is at least width. Example: 1080×1920 gives a 993 px wide
        	// dialog at most 1632 px tall; 1920×1080 gives 1440 px wide, at most 1080 px tall.
        	if (mCallerHeight >= mCallerWidth)
            {	// portrait
        		dialogWidth = (int)(mCallerWidth*0.92f);
        		dialogHeight_localFloat = mCallerHeight*0.85f;
            }
            else
            {	// landscape
            	dialogWidth  = (int)(mCallerWidth*0.75f);
				dialogHeight_localFloat = mCallerHeight*1.0f;
            }
    		
            int measureSpecMode = View.MeasureSpec.AT_MOST;
    		{
				// Measured with AT_MOST bounds so that getMeasuredHeight below reflects the
				// content, capped at the limit.
				baseView_TTCustomer.measure(View.MeasureSpec.makeMeasureSpec(dialogWidth, measureSpecMode)
			
							, View.MeasureSpec.makeMeasureSpec((int) dialogHeight_localFloat, measureSpecMode));
			}
    		new StringBuilder(" dialogWidth=[").append(dialogWidth)
    			.append("], dialogHeight=[").append((int) dialogHeight_localFloat)
    			.append("]............................... (Final)");
    		
    		// The content is set and the dialog shown before the window size is applied.
    		setContentView(baseView_TTCustomer);
    		DialogListX_SelectSingle.this.show_super(); 		// ใช้ Dialog Method super
    		
    		// The window height is the measured content height plus one text size of slack; the
    		// width is the computed dialogWidth.
    		int heightBottomAllowance = (int) textSize;
    		DialogListX_SelectSingle.this.getWindow().setLayout(
    				  dialogWidth, 
    				  baseView_TTCustomer.getMeasuredHeight()+heightBottomAllowance 
    			);
    	}
    	protected final void show_super()
    	{
    		super.show();
    	}

		/**
		 * Serves mListItems to the ListView; each row's check bullet follows mPositionSelected
		 * from the outer dialog.
		 */
		public class AdapterDBObject extends BaseAdapter
		{
			private final int colorDisable;
			private ItemListDialogX[] items;
			/**
			 * context used to build the row views in getView.
			 */
			private Context context;
					
			public AdapterDBObject(Context context, ItemListDialogX[] items)
			{
				this.context = context; // ทำตัวแปร context ให้เป็น parent Context (สำหรับ Child_View)
				this.colorDisable = DialogListX_SelectSingle.this.colorDisable;
				
				this.items = items;
			}
	    
		    
		    @Override
	    	public boolean areAllItemsEnabled() 
		    {
	    		// Returns false as soon as one item is disabled, so the ListView asks isEnabled
	    		// row by row.
	    		for (ItemListDialogX itemSingle : items)
				{
	    			if (itemSingle.isEnabled()==false) return false;
				}
	    		
				return true;
			}

		    @Override
			public int getCount() 
			{
				if (items == null) return 0;
				
				return items.length;
			}

			@Override
			public ItemListDialogX getItem(int position) 
			{
				// Only the upper bound is checked; an index past the end returns null.
				if (items == null || position >= items.length) return null;
				
				return items[position];
			}

			@Override
			public long getItemId(int position) 
			{
				// -1 when the index is past the end, otherwise the item's own id.
				if (items == null || position >= items.length) return -1;
				
				return items[position].getIdItem();
			}
			
			@Override
			public boolean isEnabled(int position) 
			{
				// Positions past the end count as enabled; within range, the item decides whether
				// its row is clickable.
				if (items == null || position >= items.length) 
					return true;
				
				return items[position].isEnabled();
			}
			@Override
			public void notifyDataSetChanged() 
			{
				super.notifyDataSetChanged();
			}

			/**
			 * A null convertView builds a new row and its ViewHolder; both new and recycled rows
			 * then get their item view and check state refreshed for this position.
			 */
			@Override
			public View getView(int position, View cLayoutItem_Arrange, ViewGroup parent) 
			{
				View baseView_row;
				View viewItem;
				if (cLayoutItem_Arrange == null)
				{
					ItemListDialogX itemSingle = items[position];
					final float textSizeCFixelCastingSP = DialogListX_SelectSingle.this.textSize;

					boolean longLanguage = Localized9420.getBoolean_IsLanguageSingleLine(false);
		    		float ratioCelling = longLanguage? 2.50f : 2.80f;
		    		
					// Example: 32 px text × 2.8 gives an 89 px bullet height.
					int textHeight = (int) (textSizeCFixelCastingSP*ratioCelling);
		    		
					// (base View)
					LinearLayout baseView_eachRow = new LinearLayout(context);
					baseView_eachRow.setOrientation(LinearLayout.VERTICAL);
					AbsListView.LayoutParams layoutView__2 = new AbsListView.LayoutParams(
										  LayoutParams.MATCH_PARENT, 
										  LayoutParams.WRAP_CONTENT);
					baseView_eachRow.setLayoutParams(layoutView__2);
					baseView_eachRow.setBackgroundColor(DialogListX_SelectSingle.this.mColorBackground_ItemList);

					baseView_row = baseView_eachRow;
					
					// ------ Sub base View ---------------------
        			LinearLayout __eachRow = new LinearLayout(context);
        			__eachRow.setLayoutParams(new LinearLayout.LayoutParams(
        	                    LayoutParams.MATCH_PARENT, 
        	                    LayoutParams.WRAP_CONTENT));
        			__eachRow.setOrientation(LinearLayout.HORIZONTAL);
        			int iconDialogWidth;
        			
        			// ======== Part: bullet (checkable) icon ======
        			LinearLayout.LayoutParams _layoutIconStatus = null;  
            		// The bullet column is 5 mm wide, for example 50 px at 10 px/mm.
            		iconDialogWidth = (int) (DialogListX_SelectSingle.this.mPixel_1mm*5);
            		_layoutIconStatus = new LinearLayout.LayoutParams(
            				iconDialogWidth, 
            				LayoutParams.WRAP_CONTENT );
            		_layoutIconStatus.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

                	TextView earnest = itemSingle.getViewCheckable_Bullet(context);
                   	// The bullet may be null, in which case the row has none and holder.xRadio
                   	// stays null.
                   	if (earnest != null)
                   	{  
                		earnest.setLayoutParams(_layoutIconStatus);
                		earnest.setPadding(0, 2, 0, 2);
                        	
                		earnest.setHeight(textHeight);
                		earnest.setText(" ");

                        earnest.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeCFixelCastingSP);

                		earnest.setGravity(Gravity.CENTER_VERTICAL);
                		// Non-focusable and disabled, so taps reach the ListView row and fire
                		// onItemClick.
                		earnest.setFocusable(false);
                		earnest.setEnabled(false);
                        	
                		__eachRow.addView(earnest);
                   	}
            		// ++++++ Part: End icon  =======================
					if (DialogListX_SelectSingle.this.textColor == -1)
					{	// ใช้สี default
						viewItem = itemSingle.getViewItem(null, DialogListX_SelectSingle.this.textSize);
					}
					else 
					{
						viewItem = itemSingle.getViewItem(null, DialogListX_SelectSingle.this.textSize, 
								DialogListX_SelectSingle.this.textColor, Color.TRANSPARENT);
					}
					LinearLayout.LayoutParams layoutItem = new LinearLayout.LayoutParams(
													LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					layoutItem.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL; 
					viewItem.setLayoutParams(layoutItem);

					__eachRow.addView(viewItem);
			    	
					baseView_eachRow.addView(__eachRow);
					
					// ===========================
					TextView separator_row = new TextView(context);
					// A 2 px full-width separator below each row.
					LinearLayout.LayoutParams layoutSeparator_4 = new LinearLayout.LayoutParams(
									 LayoutParams.MATCH_PARENT, 2);
					separator_row.setLayoutParams(layoutSeparator_4);
					separator_row.setBackgroundColor(DialogListX_SelectSingle.this.mColorBackground_SeparatorList);
			    	
					baseView_eachRow.addView(separator_row);
			    	
					// ViewHolder kept as the row tag
					ViewHolder item = new ViewHolder();
					item.xViewItem = viewItem;
					item.xPosition = position;
					item.xRadio = earnest;
					baseView_eachRow.setTag(item); 	// ViewHolder
				}
				else 
				{
					baseView_row = cLayoutItem_Arrange;
				} 
				
				{	// ---------------
					ItemListDialogX itemSingle = items[position];
					
					ViewHolder holder = (ViewHolder) baseView_row.getTag();
					// The current item view is passed back so that the item can reuse and refresh
					// it.
					holder.xViewItem = itemSingle.getViewItem(holder.xViewItem, DialogListX_SelectSingle.this.textSize);
					
					TextView xRadio = holder.xRadio;
					if (xRadio != null)
					{
						// The bullet is cast to Checkable; it is enabled and checked only for the
						// stored selection.
						if (position == mPositionSelected)
						{
							xRadio.setEnabled(true);
							((Checkable) xRadio).setChecked(true);
						}
						else 
						{
							xRadio.setEnabled(false);
							((Checkable) xRadio).setChecked(false);
						}
						
					}
				}
					
					return baseView_row;
			}
		}
		/**
		 * xPosition records the position a row was first built for and is not updated when the row
		 * is reused.
		 */
		public static class ViewHolder
		{
			public View xViewItem;
			public int xPosition;
			public TextView xRadio;
		}
}
