/*
 * Supplies a ListView with rows built in code, one for each string in a name array, with ids taken
 * from a parallel long array. The constructor sets default colours, lets the named style override
 * them through loadStyle, and then turns millimetre sizes into pixels from the display's
 * horizontal dpi. getView builds every row with those fixed pixel sizes and reuses rows through a
 * ViewHolder stored in the row's tag. Two static helpers report the screen size in pixels,
 * preferring the raw size on newer platforms.
 */
package com.gartano.android.widgetX;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartano.android.utilities.Localized9420;
import com.gartano.android.utilities.Style9420;

import java.lang.reflect.InvocationTargetException;

public class ListAdapterSizable_TextSize extends BaseAdapter {
	public static final int PlatformVersion_GB_R230 = 9;
	public static final int PlatformVersion_GB_R233 = 10;
	public static final int PlatformVersion_HComb_R310 = 12;             // Ver-12 >= Build.VERSION_CODES.HONEYCOMB_MR1
	public static final int PlatformVersion_HComb_R320 = 13;             // Ver-13 >= Build.VERSION_CODES.HONEYCOMB_MR2
	public static final int PlatformVersion_ICS_R400 = 15;
	public static final int PlatformVersion_JBean_R410 = 16;             // Ver-16 >= android.os.Build.VERSION_CODES.JELLY_BEAN
	public static final int PlatformVersion_JBean_R420 = 17;             // Ver-17 >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1

	/**
	 * Text size in millimetres, used when the constructor gets a size factor of zero or less.
	 */
	protected static final float PREFS_TextSizeDefaultInMM = 3.0f;

	public class ViewHolder {
		public TextView tvItem;
	}

	private Context context;

	protected String[]     mItems ;                 // List of item names
	protected long[]       mItemsID_Long ;          // List of item IDs

	protected float mItemTextSize;                              // TextSize for items
	protected float mItemMarginLeft;                          // Margin of items

	protected int mTextColor;
	private final String styleName;
	protected int mColorBackground_ItemList;
	protected int mColorBackground_SeparatorList;

	/**
	 * Pixels per millimetre along the screen's x axis; the text size and margin are multiples of
	 * it.
	 */
	protected float    m1MMSize;
	

	public ListAdapterSizable_TextSize(Context ctxIn, String aStyleName, String[] aItemsName, long[] aItemsID, float aTextSizeFactor, float aItemMarginLeft) {
		context = ctxIn;

		this.styleName = aStyleName == null ? Style9420.xStyle.Std.xNameFull : aStyleName;
		// The defaults are set before loadStyle, so the style replaces only the colours it
		// supplies.
		mColorBackground_ItemList = Color.TRANSPARENT;
		mColorBackground_SeparatorList = 0x66888888;
		mTextColor = Color.WHITE;
		loadStyle(styleName);

		DisplayMetrics	displayMetrics = new DisplayMetrics() ;
		WindowManager		wManager = (WindowManager) ctxIn.getSystemService(Context.WINDOW_SERVICE) ;
		wManager.getDefaultDisplay().getMetrics(displayMetrics);
		// One millimetre is about 0.03937 inch, rounded here to 0.04, so an xdpi of 320 gives 12.8
		// px per mm.
		m1MMSize = 0.04f * displayMetrics.xdpi ;

		// A factor of 0 or less falls back to 3 mm, which is 38.4 px at 12.8 px per mm; a factor
		// of 4 would give 51.2 px.
		mItemTextSize = aTextSizeFactor > 0 ?  m1MMSize * aTextSizeFactor : m1MMSize * PREFS_TextSizeDefaultInMM ;
		// This pixel value is used as both the left and the right padding of each item.
		mItemMarginLeft = m1MMSize * aItemMarginLeft ;

		mItems = aItemsName;
		mItemsID_Long = aItemsID;
	}


	public static final int getDeviceAndroidPlatformVersion() {
		return Build.VERSION.SDK_INT ;
	}


	public static final int zUtilz_GetDeviceHeightInPixel_Current(Context ctxIn) {
		Display		display = ((WindowManager)ctxIn.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay() ;

		if (getDeviceAndroidPlatformVersion() >= ListAdapterSizable_TextSize.PlatformVersion_ICS_R400) {    // Ver >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1
			// The raw height is read by reflection; if any reflective step throws, the trace is
			// printed and the getHeight value is returned instead.
			try {
				return (Integer) Display.class.getMethod("getRawHeight").invoke(display);
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace() ;
			} catch (IllegalAccessException e) {
				e.printStackTrace() ;
			} catch (InvocationTargetException e) {
				e.printStackTrace() ;
			}
		}
		return display.getHeight() ;
	}


	public static final int zUtilz_GetDeviceWidthInPixel_Current(Context ctxIn) {
		Display		display = ((WindowManager)ctxIn.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay() ;

		if (getDeviceAndroidPlatformVersion() >= ListAdapterSizable_TextSize.PlatformVersion_ICS_R400) {    // Ver >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1
			try {
				// Uses the same reflective lookup and fallback as the height helper, this time for
				// width.
				return (Integer) Display.class.getMethod("getRawWidth").invoke(display);
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace() ;
			} catch (IllegalAccessException e) {
				e.printStackTrace() ;
			} catch (InvocationTargetException e) {
				e.printStackTrace() ;
			}
		}
		return display.getWidth() ;
	}


	public long[] getContent_ListItemIds() {
		// Returns the stored array itself, so changes the caller makes reach the adapter.
		return mItemsID_Long;
	}


	public String[] getContent_ListItemName() {
		return mItems;
	}


	@Override
	public int getCount() {
		if (mItems == null) {
			return 0 ;
		}
		return mItems.length ;
	}


	@Override
	public Object getItem(int position) {
		// A null array, or a position outside 0..length-1, yields null instead of throwing.
		if ((mItems == null) || (position < 0) || (position >= mItems.length)) {
			return null ;
		}
		return mItems[position] ;
	}


	@Override
	public long getItemId(int position) {
		// Returns -1 when there are no ids or the position is past the end of the id array; this
		// check is independent of the name array, so the two arrays may differ in length.
		if ((mItemsID_Long == null) || (position >= mItemsID_Long.length)) {
			return -1 ;
		}
		return mItemsID_Long[position] ;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder ;

		float  densityMultiplyLCD ;
		// A row is built only when the list has no view to recycle; a recycled row keeps the sizes
		// and colours fixed at construction and only gets new text.
		if (convertView == null) {
			viewHolder = new ViewHolder() ;

			LinearLayout llRow = new LinearLayout(context) ;
			llRow.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT)) ;
			llRow.setOrientation(LinearLayout.VERTICAL) ;

				// The row height is 2.5 times the text size for a single-line language, otherwise
				// 2.8 times; with 38.4 px text that is 96 px or about 107 px.
				densityMultiplyLCD = Localized9420.getBoolean_IsLanguageSingleLine(false) ?  2.5f : 2.8f ;

			TextView lb = new TextView(context) ;
			lb.setBackgroundColor(mColorBackground_ItemList);
			// White from the style is shown as light gray; any other colour is used as is.
			lb.setTextColor(mTextColor != Color.WHITE ? mTextColor : Color.LTGRAY);

			lb.setPadding((int)mItemMarginLeft, 2, (int)mItemMarginLeft, 2) ;        // (left, top, right, bottom)
			lb.setTextSize(TypedValue.COMPLEX_UNIT_PX, mItemTextSize) ;
			lb.setHeight((int)(densityMultiplyLCD * mItemTextSize)) ;
			lb.setGravity(Gravity.CENTER_VERTICAL) ;

			llRow.addView(lb) ;

            TextView separator = new TextView(context);
            separator.setBackgroundColor(mColorBackground_SeparatorList);
			// A 2 px strip in the separator colour sits under the item inside the same row.
			separator.setHeight(2) ;

			llRow.addView(separator) ;

			viewHolder.tvItem  = lb ;
			// The holder tag lets the else branch reach the item TextView without searching the
			// row's children.
			llRow.setTag(viewHolder) ;

			convertView = llRow ;
		}
		else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.tvItem.setText(mItems[position]) ;
		return  convertView ;
	}


	protected void loadStyle(String aStyleName) {
		if (aStyleName == null) {
			return;
		}

		// 94200249 is passed as the default and compared after each call; when a getter returns it
		// unchanged, the preset colour stays.
		int tempColor = Style9420.getTextColor(aStyleName, 94200249);
		if (tempColor != 94200249) {
			mTextColor = tempColor;
		}

		tempColor = Style9420.getBackgroundColor_ListSeparator(aStyleName, 94200249);
		if (tempColor != 94200249) {
			mColorBackground_SeparatorList = tempColor;
		}

		tempColor = Style9420.getBackgroundColor_ListItem(aStyleName, 94200249);
		if (tempColor != 94200249) {
			mColorBackground_ItemList = tempColor;
		}
	}


	/**
	 * Replaces both arrays by reference; nothing here notifies the list of the change.
	 */
	public void setContent(String[] aItemsName, long[] aItemsID) {
		mItems = aItemsName ;
		mItemsID_Long = aItemsID ;
	}

}
