/*
 * Horizontal layout that pairs an EditText with a narrow "+" PopupList button, whose chosen value
 * is spliced into the edit text at the selection that was current when the list opened. Each
 * constructor creates both children and then calls onObjectInitialization, which sizes and colors
 * them, adds them and registers BeforeShowPopupListener. That listener copies the text and
 * selection into textBuffer, selectionStart and selectionEnd just before the popup shows.
 * PopupList.onMenuSelectFromDialog later reads those three fields to build the new text, so the
 * snapshot must come first. Preference names, list save and load, resource ids and the expand
 * bitmap are forwarded from PopupList to overridable methods on the outer class.
 */
package com.gartano.android.widgetX;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.gartano.android.utilities.DimenX;
import com.gartano.android.utilities.Style9420;

import java.util.ArrayList;

/**
 * {@link LinearLayout} holding an {@link EditText} with a {@link TextViewListX_Customable} quick list;
 * a selected list item is inserted at the edit text's selection.
 * <br>1. {@link #onObjectInitialization(Context)}
 * <br>2. {@link #onPrefs_GetPreferenceName(Context, int)}
 * <br>3. {@link #setResource_ListSize(int)}
 * <br>4. {@link #setList_Predefined(String[], long[])}
 * <br>5. {@link #setWidthInMM(float)}, or
 * <br>6. {@link #setTextSizeInMM(float)}
 * <br>
 */
public class EditText_WithQuickList extends LinearLayout
{
	// ===================================================================================================
	// <editor-fold defaultstate="collapsed"  desc="Definitions and Initializations">

    public static final boolean PREFS_LOGD = true;
    
    String tagPrefix = "9420";
	
	private int listSize = -1;
	private final Paint strokePaint = new Paint();
	private final BeforeShowPopupListener beforeShowListener = new BeforeShowPopupListener();
	
	/**
	 * Shared empty values.
	 */
	protected static final String mStringEmpty = ""; 
	protected static final long[] mArrayEmpty_Long = new long[0];
	protected static final String[] mArrayEmpty_String = new String[0];
	
	private final EditText                  editText;
	private final PopupList                  popupList;

	private String styleName;
	/**
	 * Snapshot of the edit text taken before the popup shows; it stays empty when the text was
	 * empty, which selects the plain-replace path on selection.
	 */
	private final StringBuilder             textBuffer = new StringBuilder(4*10); 
	/**
	 * -1 marks an empty text; otherwise these hold the EditText selection bounds, which may be in
	 * either order.
	 */
	private int                             selectionStart = -1;
	private int                             selectionEnd = -1;
	
	/**
	 * Pixels per millimetre. Field initializers run right after super(), so this is ready before
	 * the PopupList constructor reads it for the button width.
	 */
	private final float oneMm = DimenX.dimen_GetSize1mm(this.getContext());

	// </editor-fold>
	// ===================================================================================================
	

	// ===================================================================================================
	// <editor-fold defaultstate="collapsed"  desc="Constructors & Helpers">
	
	public EditText_WithQuickList(Context context, String nameStyle, int resId_View)
	{
		super(context);

		this.styleName = nameStyle;
		EditText_WithQuickList.applyStrokeStyle(this.strokePaint);
		this.onObjectInitialization_PreAttrCustom(context);
		
		// -1 means the caller gave no id, so the fixed fallback is used.
		if (resId_View != -1)
			this.setId(resId_View);
		else
			this.setId(40004);

		// ------------------------------
		this.editText = new EditText(context);
		
		// The popup id is derived from this view's id, so setId must run before this line; for
		// example, 40004 + 234592 gives 274596.
		int resId_Prefix = 234592;
		this.popupList = new PopupList(
				context, this.styleName, this.getId() + resId_Prefix);
		
		this.onObjectInitialization(context);
	}

	public EditText_WithQuickList(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		EditText_WithQuickList.applyStrokeStyle(this.strokePaint);
		
		// An id from XML is kept; otherwise an override of onPrefs_ResIdRequest picks one. It runs
		// during construction, before a subclass's own fields are initialized.
		if (this.getId() == View.NO_ID)
			this.setId( this.onPrefs_ResIdRequest(40004) );
		
		// styleName is never assigned in the attribute constructors, so PopupList and the style
		// lookups receive null here.
		this.onObjectInitialization_PreAttrCustom(context);
		
		// ------------------------------
		this.editText = new EditText(context);
		
		int resId_Prefix = 234592;
		this.popupList = new PopupList(
				context, this.styleName, this.getId() + resId_Prefix);
		
		this.onObjectInitialization(context);
	}

	public EditText_WithQuickList(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		
		EditText_WithQuickList.applyStrokeStyle(this.strokePaint);
		
		if (this.getId() == View.NO_ID)
			this.setId( this.onPrefs_ResIdRequest(40004) );
		
		this.onObjectInitialization_PreAttrCustom(context);
		
		// ------------------------------
		this.editText = new EditText(context);
		
		int resId_Prefix = 234592;
		this.popupList = new PopupList(
				context, this.styleName, this.getId() + resId_Prefix);
		
		this.onObjectInitialization(context);
	}
	
	/**
	 * Semi-transparent green stroke style.
	 * @param localPaint
	 */
	private static void applyStrokeStyle(Paint localPaint)
	{
		// setColor sets the alpha of the opaque green, so setAlpha must follow to get 150 of 255.
		// setFlags replaces all flags with anti-alias and bitmap filtering, and setDither then
		// adds dithering on top.
		localPaint.setColor(Color.GREEN);
		localPaint.setAlpha(150);
		localPaint.setStyle(Paint.Style.STROKE);
		localPaint.setStrokeJoin(Paint.Join.MITER);
		localPaint.setStrokeCap(Paint.Cap.BUTT);
		localPaint.setStrokeWidth(1.5f);
		localPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		localPaint.setDither(true);
		
	}
	
	/**
	 * Return the same requested Resource Id.
	 * <br><b>Caller: Override this to customize Resource Id!</b>
	 * @param reqResId
	 * @return
	 */
	public int onPrefs_ResIdRequest(int reqResId)
	{
		return reqResId;
	}

	/**
	 * PopupList forwards its preference-name requests here; for example, requestCode 7 gives
	 * "ETWQList7".
	 */
	protected String onPrefs_GetPreferenceName(Context context, int requestCode)
	{
		String preferenceNamePrefix = "ETWQList";
		return (preferenceNamePrefix + requestCode);
	}
	
	/**
	 * The default returns false; PopupList forwards list saves here so that a subclass can store
	 * the ids and headers.
	 */
	public boolean onPrefs_ListSave(int  resId_List, long[] arrListItemIds, String[] arrHeaders)
	{
		return false;
	}
	 
	/**
	 * The default returns false and leaves both lists untouched; PopupList forwards loads here.
	 */
	public boolean onPrefs_ListLoad(int resId_List, ArrayList<Long> listItemIdsEmpty, ArrayList<String> listHeadersEmpty)
	{
		return false;
	}
	
	/**
	 * A null default; PopupList returns whatever this gives for its expand icon.
	 */
	public Bitmap getResource_Bitmap_NavigationExpand(Resources res)
	{
		return null;
	}
	
	public Editable getText()
	{
		return this.editText.getText();
	}
	
	// </editor-fold>
	// ===================================================================================================
	
	
	// ===================================================================================================
	// <editor-fold defaultstate="collapsed"  desc="Methods">
	
	public void setHeight(int height)
	{
		// The button and the field get the same pixel height so that they line up in the row.
		this.popupList.setHeight(height);
		this.editText.setHeight(height);
	}
	
	public void setList_Predefined(String[] arrString, long[] arrIds)
	{
		this.popupList.setTable(arrString, arrIds);
	}
	
	/**
	 * Set number of predefined item
	 * @param listSize - Item size of predefined popup list
	 */
	public void setResource_ListSize(int listSize)
	{
		this.listSize = listSize;
	}
	
	public void setTextSize(float textSize)
	{
		// Both children use raw pixels; postInvalidate schedules the redraw from any thread.
		this.popupList.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		this.editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		super.postInvalidate();
	}
	
	public void setTextSizeInMM_ListItem(float textSize_Mm)
	{
        this.popupList.setTextSizeInMM_ListItem(textSize_Mm);
	}
	
	public void setTextSizeInMM(float textSize_Mm)
	{
		// Millimetres are converted with oneMm; for example, 3 mm at 6.3 px/mm gives 18.9 px.
		this.setTextSize(this.oneMm * textSize_Mm);
	}
	
	public void setWidth(int width)
	{
		// This writes into the existing layout params, which onObjectInitialization guarantees are
		// non-null once construction ends.
		this.getLayoutParams().width = width;
		this.postInvalidate();
	}
	
	public void setWidthInMM(float width_mm)
	{
        // The cast truncates; for example, 25 mm at 6.3 px/mm gives 157.5, which becomes 157.
        this.setWidth( (int)(width_mm * this.oneMm) );
	}
	
	// </editor-fold>
	// ===================================================================================================
	
	
	// ===================================================================================================
	// <editor-fold defaultstate="collapsed"  desc="Initialization">
	
	/**
	 * Lays out the edit text and the quick list button side by side.
	 * @param context
	 */
	public void onObjectInitialization(Context context) 
	{
        // Without layout parameters, fill the parent's width and wrap the content's height
        if (this.getLayoutParams() == null)
        	this.setLayoutParams( new LayoutParams(
        			LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT) );
        // This can be a size constant rather than pixels. WRAP_CONTENT is -2, which cast to int
        // gives both children wrap_content height, and MATCH_PARENT gives -1.
        float myHeight = this.getLayoutParams().height; 

		// ------------------------------ [PopupList]
		this.popupList.setText("+");
		this.popupList.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				(int)(myHeight)
			);
		// Style colors replace the defaults only when Style9420 is enabled and returns something
		// other than the default value passed in.
		llParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		// 94538374 - no style color defined
		if (Style9420.isEnabled() == true)
		{
			int myColor = Style9420.getBackgroundColor(this.styleName, 94538374);
			if (myColor != 94538374)
				this.popupList.setBackgroundColor(myColor);
			myColor = Style9420.getTextColor(this.styleName, 94538374);
			if (myColor != 94538374)
				this.popupList.setTextColor(myColor);
		}
		this.popupList.setLayoutParams(llParams);
		// ------------------------------ [EditText]
		this.editText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		// Width 0 with weight 1 makes the edit text take all width left after the wrap-content
		// popup button.
		LinearLayout.LayoutParams llParams2 = new LinearLayout.LayoutParams(
				0,
				(int)(myHeight)
			);
		llParams2.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		llParams2.weight = 1.0f;
		if (Style9420.isEnabled() == true)
		{
			int myColor = Style9420.getBackgroundColor(this.styleName, 94538374);
			if (myColor != 94538374)
				this.editText.setBackgroundColor(myColor);
			myColor = Style9420.getTextColor(this.styleName, 94538374);
			if (myColor != 94538374)
				this.editText.setTextColor(myColor);
		}
		
		this.editText.setLayoutParams(llParams2);
		this.setPadding(0, 0, 0, 0);
		
		// The edit text must be child 0, because setBaselineAlignedChildIndex(0) below refers to
		// that index.
		this.addView(this.editText);

		// ------------------------------ 
		this.setBaselineAlignedChildIndex(0);

		this.addView(this.popupList);
		// Without this listener the selection snapshot is never taken, and every pick replaces the
		// whole text.
		this.popupList.setOnTextViewListBeforeShowPopupListener(this.beforeShowListener);
	}
	
	/**
	 * An empty hook that the constructors call before the children exist; a subclass can override
	 * it for early setup.
	 */
	@SuppressWarnings("unused")
	public void onObjectInitialization_PreAttrCustom(Context context){}

    // </editor-fold>
	// ===================================================================================================

    
    
    // ===================================================================================================
	// <editor-fold defaultstate="collapsed"  desc="Inner classes">
	
	private final class BeforeShowPopupListener implements TextViewListX.OnTextViewListBeforeShowPopupListener
	{
		@Override
		public final boolean onRunBeforeShowPopup(View view)
		{
			// Remember the current text and selection before the list pops up
			if (EditText_WithQuickList.this.editText != null)
			{
				// Snapshots text and selection now, because opening the popup may move focus and
				// change the selection before a value is picked.
				String editTextText = EditText_WithQuickList.this.editText.getText().toString();
				EditText_WithQuickList.this.textBuffer.setLength(0);
				// An empty text clears the snapshot and sets both bounds to -1.
				if (editTextText.length() == 0)
				{
					EditText_WithQuickList.this.selectionStart = -1;
					EditText_WithQuickList.this.selectionEnd = -1;
				}
				else
				{
					EditText_WithQuickList.this.textBuffer.append(editTextText);
					EditText_WithQuickList.this.selectionStart = EditText_WithQuickList.this.editText.getSelectionStart();
					EditText_WithQuickList.this.selectionEnd = EditText_WithQuickList.this.editText.getSelectionEnd();
				}
				if (PREFS_LOGD == true)
					Log.d("9426", "OnBeforeShowPopup()"
							+ " SelectionStartAt=[" + EditText_WithQuickList.this.selectionStart + "]"
							+ ", EndAt=[" + EditText_WithQuickList.this.selectionEnd + "]"
							+ ", [" + EditText_WithQuickList.this.textBuffer.toString() + "]");
			}
			// ------------------------------
			return true;
		}
	}
	
	private final class PopupList extends TextViewListX_Customable
	{
		
		public PopupList(Context context, String nameStyle, int resId_View)
		{
			super(context, nameStyle, resId_View);
			// The blank hint and text are later replaced by "+" in onObjectInitialization; the
			// button is fixed at 8 mm wide.
			this.setHint(mStringEmpty);
			this.setText(mStringEmpty);
			this.setWidth((int)(8 * EditText_WithQuickList.this.oneMm));
		}

		@Override
		public final Bitmap getResource_Bitmap_NavigationExpand(Resources res)
		{
			return EditText_WithQuickList.this.getResource_Bitmap_NavigationExpand(res);
		}

		@Override
		protected final boolean onMenuSelectFromDialog(Dialog dialog, int index, long id, String value)
		{
			// Replace the remembered selection with the chosen value
			if (EditText_WithQuickList.this.editText != null)
			{
				String szNewText;
				int szNewTextPosibleEndAt;
				// Nothing was captured, so the value becomes the whole text and the cursor goes to
				// its end.
				if (EditText_WithQuickList.this.textBuffer.length() == 0)
				{
					szNewText = value;
					szNewTextPosibleEndAt = value.length();
				}
				else
				{
					int selectionSmaller;
					int selectionBigger;
					// The selection can be made backwards, with start after end, so the bounds are
					// put in order before slicing.
					if (EditText_WithQuickList.this.selectionEnd > EditText_WithQuickList.this.selectionStart)
					{
						selectionSmaller = EditText_WithQuickList.this.selectionStart;
						selectionBigger = EditText_WithQuickList.this.selectionEnd;
					}
					else
					{
						selectionSmaller = EditText_WithQuickList.this.selectionEnd;
						selectionBigger = EditText_WithQuickList.this.selectionStart;
					}
					int posMax = EditText_WithQuickList.this.textBuffer.length(); 
					
					String szPrefix = mStringEmpty;
					// A lower bound of -1 or 0 gives an empty prefix, and one past the buffer is
					// clamped. For example, "hello" with selection 2..4 and value "XY" gives
					// prefix "he", then "heXY" with the cursor at 4.
					if (selectionSmaller > 0)
					{
						if (selectionSmaller > posMax)
							selectionSmaller = posMax;
						szPrefix = EditText_WithQuickList.this.textBuffer.substring(0, selectionSmaller); 
					}
					szNewText = szPrefix + value;
					szNewTextPosibleEndAt = szNewText.length(); 
					// ---------- 
					String szPosfix = mStringEmpty;
					// The tail starts at the upper bound; continuing the example, substring(4) of
					// "hello" is "o", giving "heXYo". With no selection (-1), the whole buffer
					// becomes the tail after the value.
					if (selectionBigger < posMax)
					{
						if (selectionBigger >= 0)
						{
							//   Can NOT use selectionBigger + 1, which will skipped charecter
							// at the position "selectionBigger" !!!
							szPosfix = EditText_WithQuickList.this.textBuffer.substring(selectionBigger);
						}
						else
							szPosfix = EditText_WithQuickList.this.textBuffer.substring(0);
					}
					szNewText = szNewText + szPosfix;
					
				}

				// setSelection must come after setText because the cursor index refers to the new
				// text.
				EditText_WithQuickList.this.editText.requestFocus();
				EditText_WithQuickList.this.editText.setText(szNewText);
				EditText_WithQuickList.this.editText.setSelection(szNewTextPosibleEndAt);
			}
			
			// The dialog is closed here once the value has been inserted.
			if (dialog != null && dialog.isShowing() == true)
				dialog.dismiss();
			// ------------------------------
			return true;
		}

		@Override
		public final String onPrefs_GetPreferenceName(Context context, int requestCode)
		{
			// Delegates to the outer hook and logs the chosen preference name.
			String r = EditText_WithQuickList.this.onPrefs_GetPreferenceName(context, requestCode);
			Log.d("9426", "EditTextWithQuickList-onPrefs_GetPreferenceName() PrefsName=[" + r + "]...");
			return r;
		}

		@Override
		public final boolean onPrefs_ListSave(int  resId_List, long[] arrListItemIds, String[] arrHeaders)
		{
			return EditText_WithQuickList.this.onPrefs_ListSave(resId_List, arrListItemIds, arrHeaders);
		}
		
		@Override
		public final boolean onPrefs_ListLoad(int resId_List, ArrayList<Long> listItemIdsEmpty, ArrayList<String> listHeadersEmpty)
		{
			return EditText_WithQuickList.this.onPrefs_ListLoad(resId_List, listItemIdsEmpty, listHeadersEmpty);  
		}
		
		@Override
		public final int onPrefs_ResIdRequest(int reqResId)
		{
			// The base class's preset id goes through the outer hook and is shifted by 10000; for
			// example, with the default hook, 5 becomes 10005.
			int pos = this.mResourceId_Preset;
			return EditText_WithQuickList.this.onPrefs_ResIdRequest(pos) + 10000; 
		}
	}  
	
	// </editor-fold>
	// ===================================================================================================
	
}
