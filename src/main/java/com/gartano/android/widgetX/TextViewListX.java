package com.gartano.android.widgetX;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.gartano.android.utilities.DimenX;
import com.gartano.android.utilities.Style9420;
import com.gartano.android.utilities.Utilz;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

public abstract class TextViewListX extends TextView 
{
	//########################
	// ATTRIBUTE START
	/**
	 * resourceId ค่าเริ่มต้นของ ID Text
	 */
	protected int mResourceId_Preset = PREFS_ResourceId_Default;
	
	static protected final int PREFS_ResourceId_Default = 10001;

	/**
	 * Default text, shown when the current text is not a member of the list
	 */
	private String mItemTextDefault = ""; 

	/**
	 * Default ID, returned when no ID of the current text is found
	 */
	private long mItemIdDefault = mList_ItemKeyLong_Default_Default;

    static public final long mList_ItemKeyLong_Default_Default = -999;

	
	/**
	 * list item left margin, unit in MM (MilliMeter)
	 */
	protected float mListItemMarginLeftInMM = mListItemMarginLeftInMM_Default;

	static public final float mListItemMarginLeftInMM_Default = 2f;

	/**
	 * list item text size, unit in MM (MilliMeter)
	 */
	protected float mListItemTextSizeInMM = mListItemTextSizeInMM_Default;

	static public final float mListItemTextSizeInMM_Default = 3f;

	/**
	 * Paint of the drop down arrow <br>
	 * initiated in {@link #initPaintAndListeners()} 
	 */
	protected final Paint mPaint = new Paint();
	
	/** Temporary saves normal color on enabled <br>
	 * Reason: on disable it changes to disable color <br>
	 * and on enable it should be changed back to enabled <br>
	 * initiate in {@link #setEnabled(boolean)}, default is -1 <br>
	 */
	 private int mEnabledTextColor = -1;

	 private boolean mEnabledTextColorSaved = false;
	
	
	/**
	 * list member text : buffer <br>
	 * set this using {@link #setTable(String[], long[])}
	 */
	private String[] mTableItemNames;

	/**
	 * list ID : buffer <br>
	 * set this using {@link #setTable(String[], long[])}
	 */
	private long[] mTableItemIds;

	/**
	 * list member 'parked' positions : buffer
	 **/
	private int[] mParkedPositions = null;

	private int mParkedPosition = -1; //none parked

	/** 
	 * ชื่อ ของ Style ที่ใช้ในการ Control การ Style ของ TextView
	 */
	protected String mNameStyle = null;

	/** The Context is here to create Dialog when user click on the Text.<br>
	 * it is passed in by the constructors */
	private Context mContext;

	/**
	 * ENGAGE {@link #onFinishInflate()} or not
	 */
	private boolean mEngageOnFinishInflate = mEngageOnFinishInflateListener_Default;

	static public final boolean mEngageOnFinishInflateListener_Default = false;

	@Override
	public void setEnabled (boolean enabled)
	{
		// The enabled color is captured only while enabled, and only once. The saved flag records
		// whether it has been captured yet.
		boolean bOldEnabled = isEnabled();
		if ((bOldEnabled == true) && (mEnabledTextColorSaved == false))
		{
			mEnabledTextColor = getCurrentTextColor(); //Remember
			mEnabledTextColorSaved = true;
		}
		
		// Returns early when the state is unchanged, so repeated calls never overwrite the
		// remembered color.
		if (bOldEnabled == enabled)
			return; //Just Leave

		super.setEnabled(enabled);		
		if (enabled == true)
		{
			if (mEnabledTextColorSaved)
				this.setTextColor(mEnabledTextColor);
		}
		else
			this.setTextColor(mTextColorReadOnly);
	}

	/**
	 * ค่าสีของ TextViewList ตอน {@link TextViewListX#setEnabled(boolean)} = false	 */
	private int mTextColorReadOnly;

	/**
	 * ค่าสีของ เส้น Liner
	 */
	private int mLinerColor;

	protected String mTitle;
	protected PopupList_SizableItemHeight mAlert;
	
	private OnTextViewListBeforeShowPopupListener mBeforeShowPopupListener = null;
	// ATTRIBUTE STOP
	//########################




	public interface OnTextViewListBeforeShowPopupListener
	{
		boolean onRunBeforeShowPopup(View v);
	}

	/** 
	 * set listener to run before show popup dialog.
	 * @param onRunBeforeShowPopupListener runs before show popup.
	 */
	public void setOnTextViewListBeforeShowPopupListener (OnTextViewListBeforeShowPopupListener onRunBeforeShowPopupListener)
	{
		mBeforeShowPopupListener = onRunBeforeShowPopupListener;
	}


	public interface OnTextViewListChangeListener
	{
		public void onTextViewListChange(View view, boolean changedisplay, int iIDisplayValue, long id, String sDisplayVal);	
	}
	protected OnTextViewListChangeListener mTextViewListChangeListener = null;

	
//METHOD START--------------------------	


	/**
	 * Create by XML declare
	 * 
	 * <p>call order <br>
	 * {@link #TextViewListX(Context, AttributeSet)} <br>
	 * {@link #TextViewListX(Context, AttributeSet, int)} <br> 
	 * </p>
	 */
	public TextViewListX(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		mContext = context;

		// An ID from XML is kept. Only a view without one gets onPrefs_ResIdRequest(10001 by
		// default).
		if (this.getId() == View.NO_ID)
			this.setId(onPrefs_ResIdRequest(mResourceId_Preset));
		
		initVariables();
		// readAttrCustom runs from the superclass constructor, so field initializers of the
		// subclass have not run yet. It comes after initVariables so that attributes can override
		// those defaults.
		readAttrCustom(context, attrs);

		// Loads the named style after initVariables and the custom attributes, so style colors and
		// size win over both. It also builds the paint and the click wrapper.
		initPaintAndListeners();
		// Handler() binds to the Looper of the constructing thread, so the view has to be created
		// on a thread that has one.
		this.mTimerHandler = new DelayedCloseHandler(this);
	}

	public TextViewListX(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		mContext = context;

		if (this.getId() == View.NO_ID)
			this.setId(onPrefs_ResIdRequest(mResourceId_Preset));
		
		initVariables();
		readAttrCustom(context, attrs);

		initPaintAndListeners();
		this.mTimerHandler = new DelayedCloseHandler(this);
	}


	/**
	 * Create by Initiate with or without Name {@link #mNameStyle}
	 * 
	 * <p>call order <br>
	 * {@link #TextViewListX(Context, String, int)}
	 * 
	 * </p> 
	 */
	public TextViewListX (Context context, String nameStyle, int res_ID_Layout)
	{
		super(context);
		mContext = context;

		mNameStyle = nameStyle;

		// With NO_ID the preset 10001 is used, so several such views share one ID unless
		// onPrefs_ResIdRequest is overridden.
		if (res_ID_Layout != View.NO_ID)
		{
			this.setId(res_ID_Layout);
			mResourceId_Preset = res_ID_Layout;

		}
		else
			this.setId(mResourceId_Preset);

		if (this.getId() == View.NO_ID)
			this.setId(onPrefs_ResIdRequest(mResourceId_Preset));
		initVariables();

		initPaintAndListeners();
		this.mTimerHandler = new DelayedCloseHandler(this);
	}

	@Override
	protected void finalize()
	{
		// Drops any pending auto-close and dismisses a popup that is still open.
		mTimerHandler.removeMessages(9);
		if (mAlert != null && mAlert.isShowing())
			mAlert.dismiss();
	}

	@Override
	public Parcelable onSaveInstanceState() 
	{
		return super.onSaveInstanceState();
	}

	//##########################################
	// Interface TABLE START
	public boolean setTable (String[] listItemName, long[] listItemID)
	{
		boolean bResult = false;
		
		if (listItemName != null && listItemName.length > 0)
		{
			// Names and IDs are copied, so later changes to the caller's arrays do not reach the
			// table. Names are checked before the IDs are replaced. A null or empty array leaves
			// the existing table untouched.
			this.mTableItemNames = Arrays.copyOf(listItemName, listItemName.length); 
			bResult= this.ensureListMember();
		}

		if (listItemID != null && listItemID.length > 0)
		{
			this.mTableItemIds = Arrays.copyOf(listItemID, listItemID.length);
		}

		// True only when the current text was not found in the new names and the default text was
		// set.
		return bResult;
	}



	/** Set table list/member using arrays <br>
	 * 1. list/member NAME String <br>
	 * 2. list/member ID long <br>
	 * 3. list/member parked int
	 * @param listItemName
	 * @param listItemID
	 * @param listItemParked
	 * @param iParkedIndex
	 */
	public boolean setTable (String[] listItemName, long[] listItemID, int[] listItemParked, int iParkedIndex)
	{
		boolean bResult = false;
		
		if (listItemName != null && listItemName.length > 0)
		{
			this.mTableItemNames = Arrays.copyOf(listItemName, listItemName.length); 
			bResult= this.ensureListMember();
		}

		if (listItemID != null && listItemID.length > 0)
		{
			this.mTableItemIds = Arrays.copyOf(listItemID, listItemID.length);
		}
		
		if (listItemParked != null && listItemParked.length > 0)
		{
			this.mParkedPositions = Arrays.copyOf(listItemParked, listItemParked.length);
			// The parked index is taken only together with a non-empty parked array.
			this.mParkedPosition = iParkedIndex;
		}
		
		return bResult;
	}

	/** Determined 'parked' positions.  <br> 
	 * @param listParked value
	 * @param iParkedIndex at position
	 */
	public final void setTableListParked_Int (int[] listParked, int iParkedIndex)
	{
		// Stores the caller's array itself, without a copy.
		this.mParkedPositions = listParked;
		this.mParkedPosition = iParkedIndex;
	}

	/** Determined list value of ID.  <br> 
	 */
	public void setTableListID_Long (int[] listValue)
	{
		if (listValue == null)
		{
			this.mTableItemIds = null;
			return;
		}

		int len = listValue.length;
		this.mTableItemIds = new long[len];

		for(int i = 0; i < len; i++)
			mTableItemIds[i] = (long)listValue[i];
	}

	/** Determined list value of ID.  <br> 
	 */
	public void setTableListID_Long (long[] listValue)
	{
		if (listValue == null)
			this.mTableItemIds = null;
		else
			this.mTableItemIds = Arrays.copyOf(listValue, listValue.length);
	}

	/** Determined list value of Name.  <br> 
	 */
	public void setTableListName (String[] listValue) 
	{
		// Stores the caller's array itself, without a copy, and does not re-check the current text
		// against it.
		this.mTableItemNames = listValue;
	}

	/** 
	 * Determined default TEXT value as mItemTextDefault.  <br> 
	 * @param itemTextDefault_DEFAULT
	 */
	public final void setTableList_Text_Default (String itemTextDefault_DEFAULT)
	{
		this.mItemTextDefault = itemTextDefault_DEFAULT;
	}

	/** 
	 * Determined default ID value as {@link #mItemIdDefault}.  <br> 
	 * @param iDEFAULT ID
	 */
	public final void setTableList_ID_Default (int iDEFAULT)
	{
		this.mItemIdDefault = iDEFAULT;
	}

	// Interface TABLE STOP
	//##########################################

	

	/**
	 * Initiate paint, arrow bitmap and click listeners, called from the constructors
	 */
	private void initPaintAndListeners ()
	{
		loadStyle (mNameStyle);

		mPaint.setColor(mLinerColor);
		// Forces the liner paint to be fully opaque whatever alpha the style color carries.
		mPaint.setAlpha(255);					
		mPaint.setStyle(Paint.Style.STROKE);  
		mPaint.setStrokeJoin(Paint.Join.MITER);
		mPaint.setStrokeCap(Paint.Cap.BUTT);
		mPaint.setStrokeWidth(1.5f);

		// setFlags replaces all earlier paint flags rather than adding to them.
		mPaint.setFlags( Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG); //Highquality rendering
		mPaint.setDither(true);                    // set the dither to true

		if (mArrowBitmap == null)
			mArrowBitmap = getResource_Bitmap_NavigationExpand(getResources());			

		DelegateClickWrapper delegateWrapper = new DelegateClickWrapper();
		// The delegate is taken once at construction, so subclasses change the click behaviour
		// through onGetTextViewListClickListener.
		delegateWrapper.mDelegateClickListener = onGetTextViewListClickListener();
		setOnClickListener(delegateWrapper);

		// the owning Context may declare onEditTextForceFocus_No(View) to bypass the popup
		try 
		{
			// getDeclaredMethod finds only methods declared on the exact Context class, not on its
			// superclasses. When none is found, the static field keeps its previous value.
			mOnEditTextNoFocusForceOwn = mOnEditTextNoFocusForce = getContext().getClass().getDeclaredMethod(cMethodName_OnEditTextForceFocusNo, View.class);
			mOnEditTextNoFocusForce.setAccessible(true);
		} 
		catch (NoSuchMethodException e) 
		{
			e.printStackTrace();
		} 
		catch (IllegalArgumentException e) 
		{
			e.printStackTrace();
		}
	}

	/**
	 * Static, so it is shared by every instance. A failed lookup in a later constructor leaves the
	 * Method found by an earlier one in place.
	 */
	protected static Method mOnEditTextNoFocusForce;
	private Method mOnEditTextNoFocusForceOwn;
	static public final String cMethodName_OnEditTextForceFocusNo = "onEditTextForceFocus_No";

	/**
	 * Custom ListView Click Listener : shows a custom Dialog 
	 * that catch the 'ListItem selected' in the Dialog 
	 * @return TextViewListClickListener 
	 */
	protected TextViewListClickListener onGetTextViewListClickListener ()
	{
		return new TextViewListClickListener();
	}

	public class TextViewListClickListener implements OnClickListener 
	{
		@Override
		public void onClick(View anyView)
		{
			{
				mAlert = new PopupList_SizableItemHeightNew(mContext, mNameStyle);

				// The Context must be an Activity. The size of its content view is handed to the
				// popup so the list can size itself to the screen.
				View decorView = ((Activity)mContext).findViewById(android.R.id.content);
				int iDecorWidth  = decorView.getWidth();
				int iDecorHeight = decorView.getHeight();

				mAlert.setContent (mTitle
										, mTableItemNames
										, mTableItemIds
										, TextViewListX.this.mListItemTextSizeInMM
										, TextViewListX.this.mListItemMarginLeftInMM
										, iDecorWidth
										, iDecorHeight
						);

				mAlert.setButtonPositive("", null);

				mAlert.show();

				// The popup closes itself after 20000 ms unless an earlier close happens. A new
				// popup is created on every click.
				mTimerHandler.scheduleLazyClose(20000); 
			}
		}
	}
	
	protected boolean onMenuSelectFromDialog   (Dialog i_objDialog, int positionItem, long Id, String Ref)
	{
		if (i_objDialog != null)
		{
			if (i_objDialog.isShowing() == true)
				i_objDialog.dismiss();
		}

		//Bad Index
		if (positionItem >= mTableItemNames.length)
			return true;

		String sCurText = this.getText().toString();
		String sNewText = mTableItemNames[positionItem];

		boolean changedisplay;
		if ((sCurText == null) || (sNewText == null))
			changedisplay = true;
		else
		{
			// The comparison ignores case, so "Abc" replaced by "abc" reports changedisplay false,
			// even though the text is set anyway.
			changedisplay = (sCurText.compareToIgnoreCase(sNewText) != 0);
		}

		this.setText(sNewText);

		// Falls back to -1, not mItemIdDefault, when there is no ID table or it is shorter than
		// the name table.
		long l_ID = -1L;
		if (mTableItemIds != null)
		{
			if (positionItem < mTableItemIds.length)
				l_ID = mTableItemIds[positionItem];
		}

		if (mTextViewListChangeListener != null)
		{
			mTextViewListChangeListener.onTextViewListChange(this, changedisplay, positionItem, l_ID, sNewText);
		}

		return true;
	}

	public class PopupList_SizableItemHeightNew extends PopupList_SizableItemHeight
	{
		public PopupList_SizableItemHeightNew(Context mContext, String nameStyle)
		{
			super (mContext, nameStyle);
		}
		@Override
		public boolean onMenuSelect (Dialog i_objDialog, int positionItem, long Id, String Ref)
		{
			return onMenuSelectFromDialog (i_objDialog, positionItem, Id, Ref);
		}
	}


	/**
	 * Initial value, called from the constructors <br> 
	 * 
	 * call order <br>
	 * {@link #TextViewListX(Context, AttributeSet)} <br>
	 * {@link #TextViewListX(Context, AttributeSet, int)} <br>
	 * {@link #initVariables()} <br> 
	 */
	protected void initVariables()
	{
		setHint("โปรดระบุ"); 
		mTextColorReadOnly = 0xffdaa520;

		// Applies the suggested size only when no text size has been set. Style loading may still
		// override it.
		if (this.getTextSize() == 0)
			this.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResource_TextSize_Suggested (this.mContext));
		
		mLinerColor = 0xff5dc8ea;
	}    

	
	/** [Template method] */
	public float getResource_TextSize_Suggested (Context mContext2)
	{
		float fResult = DimenX.dimen_GetTextSizeSuggested (mContext2);
		return fResult;
	}

	/** [Template method] 
	 * override to supply the drop down arrow bitmap, 
	 * when it's null the text "++" is drawn instead
	 */	
	public Bitmap getResource_Bitmap_NavigationExpand(Resources object_Resources)
	{
		return null;
	}

	/** 
	 * ยอมรับค่า Resource ID อื่นที่ไม่ใช่ นิยามอยู่ในร่าง 
	 * <br>ควรใช้ร่วมกับ View.generateViewId() 
	 * <br>Set Resource ID value for the controlled Text View.
	 */
	public int onPrefs_ResIdRequest (final int iAltAutoIdIfFindView)
	{
		return iAltAutoIdIfFindView;
	}        

	protected static final float PREFS_TextSizeDefaultInMM = 3f;

	public static final boolean PREFS_LOGD = false;

	/**
	 * read custom attributes, called from the XML constructors
	 * @param context
	 * @param attrs
	 */
	public abstract void readAttrCustom(Context context, AttributeSet attrs);

	/**
	 * Ensure the text is a member of the list, otherwise set the default text
	 * @return true if the default text was set
	 */
	protected boolean ensureListMember ()
	{
		// Membership is an exact, case-sensitive match. A null name table always puts back the
		// default text.
		if (mTableItemNames != null)
		{
			String strNumberOnly = this.getText().toString();
			boolean bFound = false;
			for(String item : mTableItemNames)
			{
				if (item.compareTo(strNumberOnly) == 0)
				{
					bFound = true;
					break;
				}
			}

			if (bFound == true)
				return false;
		}                   

		this.setText(mItemTextDefault);
		return true;
	}

	/**
	 * overriding Draw to draw the arrow drop down  
	 * @param mCanvas
	 */
	@Override
	protected void onDraw(Canvas mCanvas)
	{
		// Runs on every draw, so text that is not in the list is replaced by mItemTextDefault
		// before it is shown.
		ensureListMember();
		super.onDraw(mCanvas); 

		boolean bRequestDrawText = false; 
		if (mArrowBitmap == null)
			bRequestDrawText = true;

		float iTextSize = this.getTextSize();

		if (bRequestDrawText == true)
		{
			mPaint.setTextSize(iTextSize);

			String sArrow = "++";

			float fTextWidth = mPaint.measureText(sArrow); 

			// The fallback "++" ends one fifth of its own width before the right edge. For
			// example, a width of 30 leaves a 6 px gap, and the baseline sits half a text size
			// above the bottom.
			float fAdjMore = fTextWidth * 0.2f;
			float iPosX = mCanvas.getWidth() - fTextWidth - fAdjMore;
			float iTextHightRange = iTextSize ;
			float iPosY = mCanvas.getHeight() - (iTextHightRange * 0.5f);

			mCanvas.drawText(sArrow, iPosX, iPosY, mPaint);
		}
		else
		{
			float iHightOfImage = mArrowBitmap.getHeight();
			float iWidthOfImage = mArrowBitmap.getWidth();

			// Sets the arrow height to 1.7 times the text size. For example, a 40 px text size and
			// a 24 px bitmap give a scale of 68/24 ≈ 2.83.
			float fScale = (iTextSize * 1.7f) / iHightOfImage;

			mArrowMatrix.reset();

			mArrowMatrix.preScale(fScale, fScale);

			// Right-aligns the scaled bitmap and centres it vertically. For example, with a view
			// 100 px high and a drawn height of 68, y = (100 − 68) × 0.5 = 16.
			float iPosBitmapX =  ((float)getWidth()  - iWidthOfImage  * fScale);
			float iPosBitmapY =  ((float)getHeight() - iHightOfImage  * fScale ) * 0.5f ;

			mArrowMatrix.postTranslate(iPosBitmapX, iPosBitmapY);

			mCanvas.drawBitmap(
					mArrowBitmap, 
					mArrowMatrix,
					mPaint); 


			StringBuilder sbLog = new StringBuilder();
			sbLog.append("TextViewList.onDraw() "); 
			sbLog.append("Canvas.Hight=[");
			sbLog.append(mCanvas.getHeight());
			sbLog.append("]");
			sbLog.append(", "); 
			sbLog.append("View Height=[");
			sbLog.append(this.getHeight());
			sbLog.append("]");
			sbLog.append(", "); 
			sbLog.append("View Width=["); 
			sbLog.append(this.getWidth());
			sbLog.append("]");
			sbLog.append(", ");

			sbLog.append("Image.Hight=[");
			sbLog.append(mArrowBitmap.getHeight());
			sbLog.append("]");
			sbLog.append(",  (DRAW Bitmap)");

		}            

		// Clickability is reasserted on every draw.
		this.setClickable(true);
	}
	// ##################################################
	// onDraw() part   STOP

	public final void setArrow (Bitmap resource_Bitmap_NavigationExpand)
	{
		mArrowBitmap = resource_Bitmap_NavigationExpand;
	}

	private Bitmap mArrowBitmap;
	private final Matrix mArrowMatrix = new Matrix();

	/**
	 * When engaged, calls onFinishInflateListener(View) of the owning Context by reflection
	 */
	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();

		if (mEngageOnFinishInflate)
		{
			Method mOnFinishInflate = null;

			try 
			{
				mOnFinishInflate = getContext().getClass().getDeclaredMethod("onFinishInflateListener", View.class);
				mOnFinishInflate.setAccessible(true);
				mOnFinishInflate.invoke(getContext(), this);
			} 
			catch (NoSuchMethodException e) 
			{
				e.printStackTrace();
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
	}

	/**
	 * Engage listener {@link #onFinishInflate()}, default FALSE. <br>
	 * 
	 * @param truePrefs
	 */
	public final void setmEngageOnFinishInflateListener(boolean truePrefs)
	{
		mEngageOnFinishInflate = truePrefs;
	}

	/** Determined 'parked' positions. {@link #mParkedPosition} <br> 
	 * @return the parked table when the index matches, otherwise null
	 */
	public final int[] getTable_ListParked_Int (int mIndex)
	{
		// Returns the parked table only when the index matches the stored parked position;
		// otherwise null. The stored array itself is returned.
		if (mParkedPosition != mIndex)
			return null;

		return this.mParkedPositions;
	}
	
	public int getItemPosition()
	{        
		if (mTableItemNames == null)
			return -1; //Incorrect state 
		if (mTableItemNames.length == 0)
			return -1; //Incorrect state 

		boolean bFoundText = false;
		int iIndex = -1;

		// A case-sensitive match, unlike the case-insensitive comparisons used for change
		// notification.
		String sCurrent = this.getText().toString();

		int len = mTableItemNames.length;
		for(iIndex = 0; iIndex < len; iIndex++)
		{
			if (mTableItemNames[iIndex].compareTo(sCurrent) == 0)
			{
				bFoundText = true;
				break;
			}
		}//for

		if (bFoundText == false)
			return -1;

		return iIndex;        	
	}//getItemPosition()    

	public boolean isValid_TableItemID ()
	{
		return this.mTableItemIds != null && this.mTableItemIds.length > 0;
	}
	
	public final long[] getTable_ListItemIdLong()
	{
		return mTableItemIds;
	} 

	public final String[] getTable_ListItemName ()
	{
		return mTableItemNames;
	}

	public String getNameStyle ()
	{
		return mNameStyle;
	}
	
	public long getItemId (boolean bAssert, long iFail)
	{
		int iPos = getItemPosition ();
		if (iPos < 0)
		{
			// In assert mode a missing text yields the default ID; otherwise the caller's iFail.
			if (bAssert)
				return getItemIdDefault();

			return iFail;
		}

		return getItemIdAtPosition (iPos, bAssert, iFail);
	}

	/**
	 * index called from {@link #getItemPosition()}
	 * @param iIndex
	 * @param bAssert
	 * @param iFail
	 * @return
	 */
	public long getItemIdAtPosition(int iIndex, boolean bAssert, long iFail)
	{
		long iItemID = mItemIdDefault;
		boolean bResult = false; 
		if (mTableItemIds != null)
		{
			if (iIndex >= 0 && iIndex < mTableItemIds.length)
			{
				iItemID = mTableItemIds[iIndex];

				bResult = true;
			}
		}

		if (bResult == true)
			return iItemID;
		else
		{
			if (bAssert)
				return mItemIdDefault;

			return iFail;
		}
	}

	public long getItemIdDefault ()
	{
		return this.mItemIdDefault;
	}

	public void setItemIdDefault (long lItemIdDefault)
	{
		this.mItemIdDefault = lItemIdDefault;
	}

	public String getItemTextDefault ()
	{
		return this.mItemTextDefault; 
	}

	/**
	 * index called from {@link #getItemPosition()}
	 * @param iItemPosition
	 * @param iIndex
	 * @param bAssert
	 * @param iFail
	 * @return
	 */
	public int getItemParkedAtPosition (int iItemPosition, int iIndex, boolean bAssert, int iFail)
	{
		/** ID value of return **/
		int iItemID = -1;
		boolean bResult = false; 

		// Runs a single pass; each break leaves with no result.
		while (true)
		{
			//No parked, default ===============================
			if (iItemPosition != this.mParkedPosition)
				break; 

			//===============================		
			if (this.mParkedPositions == null)
				break; 

			if (iIndex < 0)
				break;

			if (iIndex >= this.mParkedPositions.length)
				break;

			//=============================== pass all above

			iItemID = this.mParkedPositions[iIndex];
			bResult = true;

			break;
		}//while

		if (bResult == true)
			return iItemID;
		else
		{
			// In assert mode a failure always yields -1 rather than iFail.
			if (bAssert)
				return -1;

			return iFail;
		}
	}

	public int getItemParked (int iItemPosition, boolean bAssert, int iFail)
	{
		// The parked entry is read at the current text's list position, while iItemPosition must
		// equal the stored parked position.
		int iIndex = this.getItemPosition();

		return getItemParkedAtPosition (iItemPosition, iIndex, bAssert, iFail);
	}

	/**
	 * set text by ID, if ID not found set the default text or strDefault
	 * 
	 * @param ID
	 * @param bDefaultIfNotFound
	 * @param strDefault
	 * @return true == Found
	 */
	public boolean setTextByID (long ID
							   , boolean bDefaultIfNotFound
							   , String strDefault)
	{
		int i = -1;

		if (mTableItemIds == null)
		{
			if (bDefaultIfNotFound == true)
			{
				String strDefaultList = this.mItemTextDefault;
				this.setText(strDefaultList);

				return false;
			}
			else
			{		 
				this.setText(strDefault);

				return false;
			}
		}

		int len = mTableItemIds.length;
		boolean bFindEntry = false;
		// A linear scan; with duplicate IDs the first match wins.
		for (i = 0; i < len; i++)
		{
			if (mTableItemIds[i] == ID)
			{
				bFindEntry = true;
				break;
			}
		}

		// When no ID matches, i equals the ID count. That index is valid in the name table only if
		// the names are longer, so the match is also dropped when i falls outside the names.
		bFindEntry = mTableItemNames != null && i < mTableItemNames.length ? bFindEntry : false;

		if (bFindEntry == false)
		{		 		 
			if (bDefaultIfNotFound == true)
			{
				String strDefaultList = this.mItemTextDefault;
				this.setText(strDefaultList);

				return false;
			}
			else
			{		 
				this.setText(strDefault);

				return false;
			}
		}



		this.setText(mTableItemNames[i]);
		return true;                
	}

	public final void setTitle (String title)
	{
		mTitle = title;
	}

	public final void setMarginLeftInMM_ListItem (float fMarginLeftInMM)
	{
		this.mListItemMarginLeftInMM = fMarginLeftInMM;
	}

	public final void setTextSizeInMM_ListItem (float fTextSizeInMM)
	{
		this.mListItemTextSizeInMM = fTextSizeInMM;
	}

	/** Text size in pixels */
	@Override
	public void setTextSize (float size)
	{
		// Interprets the size as pixels, unlike TextView's single-argument form, which uses sp.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	@Override
	public void setTextSize (int unit, float size)
	{
		super.setTextSize(unit, size);
	}

	/**
	 * Change default text, ignored when null
	 */
	public void setItemTextDefault (String strTextValue)
	{
		// Unlike setTableList_Text_Default, a null value is ignored here.
		if (strTextValue != null)
			mItemTextDefault = strTextValue;
	}
	
	
	/**
	 * set value using position, if position is out of range set the default text or strDefault
	 * {@link #getItemTextDefault()}
	 * @param iID
	 * @return true == Found
	 *         false == set default
	 */
	public boolean setTextByPosition(int iID
			              , boolean bDefaultIfNotFound
			              , String strDefault)
	{
		if (mTableItemNames == null 
			|| (iID < 0) 
			|| (iID >= mTableItemNames.length)
		   )
		{		 
			if (bDefaultIfNotFound == true)
			{
				String strDefaultList = this.mItemTextDefault;
				this.setText(strDefaultList);

				return false;
			}
			else
			{		 
				this.setText(strDefault);
				return false;
			}
		}

		{
			String sCurrent = this.getText().toString();
			String strTextItem = mTableItemNames[iID];
			// Unlike setTextByID, this path notifies the change listener.
			setText(strTextItem);

			if (mTextViewListChangeListener != null)
			{
				boolean changedisplay = true;


				if (sCurrent == null || strTextItem == null)
					changedisplay = true; //เปลี่ยนอะไรสักอย่าง 
				else
					changedisplay = sCurrent.compareToIgnoreCase(strTextItem) == 0 ? false : true; 

				// Falls back to -1 when the ID table is missing or shorter than iID.
				long id = -1;
				if (mTableItemIds != null 
					&& iID < mTableItemIds.length
					)
				{
					id = mTableItemIds[iID]; 
				}


				mTextViewListChangeListener.onTextViewListChange(this, changedisplay, iID, id, strTextItem);                       
			} 
		}

		return true;
	}

	//########################
	// LISTENER Framework 	START

	protected void onTimerCallBack_LazyClose () 
	{
		if (mAlert != null)
			if (mAlert.isShowing())
				mAlert.dismiss();
	}

	/** schedule auto close of the popup menu after iMilliSec */
	protected void postTimerLazyClose (int iMilliSec)
	{
		if (mTimerHandler != null)
			mTimerHandler.scheduleLazyClose(iMilliSec);
	}

	/**
	 * Holds its owner only through a WeakReference, so a pending close message does not keep the
	 * view alive. Messages sent after the owner is collected are dropped.
	 */
	static final class DelayedCloseHandler extends Handler 
	{
		private final WeakReference<TextViewListX> mOwnerRef;

		final public void scheduleLazyClose (int iMilliSec)
		{
			// Clears any earlier pending close first, so only one close is ever queued. Each new
			// call restarts the countdown.
			this.removeMessages(9);
			this.sendMessageDelayed(this.obtainMessage(9), iMilliSec);
		}

		DelayedCloseHandler (TextViewListX objPtr)
		{
			super();
			mOwnerRef = new WeakReference<TextViewListX>(objPtr);
		}

		@Override
		final public void handleMessage(Message msg) 
		{
			TextViewListX that = mOwnerRef.get();
			if (that == null) 
				return; 

			if (msg.what == 9)
			{
				// Also clears any duplicate close message still queued.
				this.removeMessages(9);
				that.onTimerCallBack_LazyClose ();
			}
		}

	}

	/** Timer that auto closes popup menu when user does not respond */
	private final DelayedCloseHandler mTimerHandler;

	private final class DelegateClickWrapper implements View.OnClickListener 
	{
		OnClickListener mDelegateClickListener = null;
		@Override
		final public void onClick(View v) 
		{
			boolean bEnableBypassShowPopup = false;

			// The Method is the one this instance looked up on its own Context class at
			// construction.
			if (mOnEditTextNoFocusForceOwn != null)
			{
				try 
				{
					// Any exception from the reflective call is printed and leaves the bypass off,
					// so the popup still shows.
					bEnableBypassShowPopup = 
							(boolean)mOnEditTextNoFocusForceOwn.invoke(
									getContext(), 
									v);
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

			//invoke enable bypass popup stop ====================           

			if (bEnableBypassShowPopup)
			{
				// On bypass the view takes focus and stays focusable in touch mode, and no popup
				// is shown.
				v.setFocusableInTouchMode(true);
				v.requestFocus();
				return;
			}
			else
			{
				// With focusableInTouchMode on, a tap only moves focus and does not fire a click.
				// The view takes focus here and then turns the mode off again, so the next tap
				// still reaches this listener.
				v.setFocusableInTouchMode(true);
				v.requestFocus();
				v.setFocusableInTouchMode(false); 
			}

			//before show popup
			if (mBeforeShowPopupListener != null)
				if (mBeforeShowPopupListener.onRunBeforeShowPopup(v) == false)
					return;

			if (mDelegateClickListener != null)
				mDelegateClickListener.onClick(v);
		}
	}

	public void setOnTextViewListChangeListener (OnTextViewListChangeListener onTextViewListChangeListener)
	{
		mTextViewListChangeListener = onTextViewListChangeListener;
	}

	/** Mostly for TextView and it's subClasses <br>
	 * loads colors and text size of the named style, called from {@link #initPaintAndListeners()} 
	 */
	protected void loadStyle(String strLabelAsMajor)
	{    
		if (strLabelAsMajor == null)
			return;

		// 94200249 is passed as the fallback and compared against, meaning "not defined in the
		// style". A style value equal to it is never applied.
		int ires = 94200249;
		if ( (ires = Style9420.getBackgroundColor (strLabelAsMajor, 94200249)) != 94200249)
			setBackgroundColor(ires);

		if ( (ires = Style9420.getTextColor (strLabelAsMajor, 94200249)) != 94200249)
			this.setTextColor(ires);

		if ( (ires = Style9420.getTextColor_Hint (strLabelAsMajor, 94200249)) != 94200249)
			this.setHintTextColor(ires);

		if ( (ires = Style9420.getTextColor_ReadOnly (strLabelAsMajor, 94200249)) != 94200249)        	
			this.mTextColorReadOnly = ires;

		if ( (ires = Style9420.getTextColor_Liner (strLabelAsMajor, 94200249)) != 94200249)        	
			this.mLinerColor = ires;

		if
		(
		( 
			(ires = Style9420.getTextSizeSuggested (strLabelAsMajor, 94200249)) 
		 != 94200249 
		)      
		)
			Utilz.setTextView_TextSizeExact(this, ires);
	}//loadStyle (String strLabelAsMajor)


	//#########################
	// LISTENER Framework 	STOP              

}//TextViewListX
