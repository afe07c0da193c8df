package com.gartano.android.widgetX;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.gartano.android.utilities.Utilz;
import com.gartano.android.utilities.UtilzSharedPrefs;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Text list whose popup shows the predefined items followed by custom items the user adds or
 * deletes. Custom items are kept in default SharedPreferences under "<name>Lg" and "<name>Str",
 * unless onPrefs_ListLoad/onPrefs_ListSave handle them.
 */
public class TextViewListX_Customable extends TextViewListX
{
	public TextViewListX_Customable(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public TextViewListX_Customable(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public TextViewListX_Customable(Context context, String style, int layoutResId)
	{
		super(context, style, layoutResId);
		// Only this constructor sets mNameStyle. With the other two it stays null, and the popup
		// is built with a null style name.
		mNameStyle = style;
	}
	
	// SETTINGS
	
	protected static final String[] mArrayEmpty_String = new String[0];
	/**
	 * Zero-length arrays shared by all instances. Nothing can be written into them, so any field
	 * may point at them.
	 */
	protected static final long[] mArrayEmpty_Long = new long[0];
	
	
	// -----------------------------------------------------------------------------
	// ==========================================================================
	// PERFORM
	// -------------------------------------------------------------------------
	// --------------------------------------------------------
	
	private final class CustomPopupList extends PopupList_Adjustable
	{
		/**
		 * Popup that routes its encode, decode, id and change hooks back to the overridable
		 * methods of the enclosing view.
		 */
		public CustomPopupList(Context context, String nameStyle)
		{
			super(context, nameStyle);
		}
		
		// --------------------------------------------------------
		
		@Override
		public final long onPerformComputeItemId_ForItemAdded(final int activityRequestCode, final String itemName)
		{
			return performComputeItemId_ForItemAdded(activityRequestCode, itemName);
		}

		@Override
		public final String onPerformItemEncodeForText(final int listItemPosition,
						  								  final String listItemName,
						  								  final boolean isPredefined)
		{
			return performItemEncodeForText(listItemPosition, listItemName, isPredefined);
		}
		
		@Override
		public final String onPerformItemDecodeForText(final String listItemName)
		{
			// Decoding always cuts at the first "*", even if performItemEncodeForText is
			// overridden to mark items differently. "a*b*" decodes to "a".
			return stripSuffix(listItemName);			
		}
		
		@Override
		public final boolean onPerformItemDecode_IsCustomable(final String listItemName)
		{
			// Only the last character decides, so "a*b" is not custom even though its decoded text
			// is "a".
			return hasSuffix(listItemName);			
		}
		
		// --------------------------------------------------------
		
		@Override
	    public final boolean onMenuSelect(Dialog dialog, int position, long listItemId, String value)
		{
			// The popup handles the selection first, then the view resolves position and id from
			// its own table.
			super.onMenuSelect(dialog, position, listItemId, value);
			
			// forward the selection to the view as well
			onMenuSelectFromDialog(dialog, position, listItemId, value);
			
			return true;
		}
		
		// --------------------------------------------------------
		
		@Override
		public final boolean onListItemChange(final boolean addItemTrueOrDeleteItemFalse,
												 final Context parentContext,
												 final PopupList_SizableItemHeight dlgPopup,
												 final ListAdapterSizable_TextSize listAdapter,
												 final int itemPosition,
												 final String itemName,
												 final long itemId,
												 final long[] listTableIDs,
												 final String[] listTableNames)
		{
			// The view persists the change, dismisses dlgPopup and opens a new popup before super
			// runs, so super acts on an already dismissed dialog.
			onListItemChangeFromDialog(addItemTrueOrDeleteItemFalse,
									   parentContext,
									   dlgPopup,
									   listAdapter,
									   itemPosition,
									   itemName,
									   itemId,
									   listTableIDs,
									   listTableNames);
			return super.onListItemChange(addItemTrueOrDeleteItemFalse,
										  parentContext,
										  dlgPopup,
										  listAdapter,
										  itemPosition,
										  itemName,
										  itemId,
										  listTableIDs,
										  listTableNames);					
		}
	}

	// -----------------------------------------------------------------------------
	// ===============================================================
	// ---------------------------------------------------------------------------
	
	/**
	 * ==========================================================================
	 * Default implementation always returns 20002.
	 * <br /> 
	 * Override this method to return something else.
	 * e.g, Activity's Id or GridView's Id.
	 * 
	 * @param activityRequestCode
	 * @return
	 * __________________________________________________________________________
	 */
	@Override
	public int onPrefs_ResIdRequest(final int activityRequestCode)
	{
		// Same value for every request code.
		return 20002;
	}

	/**
	 * ==========================================================================
	 * Override this method to return custom preference name (the name of Internal/external db)
	 * 
	 * <p>
	 * Default implementation returns "dbTVListCustom_" followed by the resource id.
	 * 
	 * @param context
	 * @param resId
	 * @return
	 * __________________________________________________________________________
	 */
	public String onPrefs_GetPreferenceName(final Context context, final int resId)
	{
		// resId 7 gives "dbTVListCustom_7". The keys "...HLong", "...Lg" and "...Str" are all
		// built on this name.
		return "dbTVListCustom_" + resId;
	}
	
	/**
	 * ==========================================================================
	 * Override this method and implement your own database solution if not using sharedPreferences
	 * <p>
	 * Returns  true if list loaded by itself successfully, default is false 
	 * 
	 * @param resId Resource Id of the view
	 * @param listTableIDs
	 * @param listTableNames
	 * @return
	 * __________________________________________________________________________
	 */
	public boolean onPrefs_ListLoad(final int resId, final ArrayList<Long> listTableIDs, final ArrayList<String> listTableNames)
	{
		// Returning true means both lists are already filled and SharedPreferences is not read.
		// Shorter id lists are padded with -1 later.
		return false;
	}
	
	/**
	 * ==========================================================================
	 * Override this method and implement your own database solution if not using sharedPreferences
	 * <p>
	 * Returns  true if list saved its by itself successfully, default is false 
	 * 
	 * @param resId Resource Id of the view
	 * @param listIdsLong
	 * @param listStrings
	 * @return
	 * __________________________________________________________________________
	 */
	public boolean onPrefs_ListSave(final int resId, final long[] listIdsLong, final String[] listStrings)
	{
		// Returning false makes the caller write both arrays to default SharedPreferences.
		return false;
	}
	

	// --------------------------------------------------------
	// ==========================================================================
	// GET / SET / IS
	// __________________________________________________________________________
	
	/**
	 * performComputeItemId_ForItemAdded()
	 * <br />
	 * Return a unique value, persistent over its applications's lifetime, that represents item's ID.
	 * 
	 * <p>
	 * SharedPreference<=> Long_[HighestID]
	 *
	 * @param activityRequestCode the resource id of the activity calls the popup, this can be one of them or just a fixed unique value
	 * @param itemName the name of the added item
     *__________________________________________________________________________
     */
	public long performComputeItemId_ForItemAdded(final int activityRequestCode, final String itemName)
	{
		// retrieve last saved number
		Context context = getContext();
		// The counter key depends on the view id, not on activityRequestCode or itemName. Views
		// sharing an id share one counter.
		String key = onPrefs_GetPreferenceName(context, getId()) + "HLong";
		
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		// -1 marks that no counter has been stored yet.
		long id_Next = sp.getLong(key, -1);
		
		// take this int an inc it
		if (id_Next == -1)
		{
			// -1 = highest is not found in sharedPreferences => determine it
			id_Next = PopupList_Adjustable.zUtilz_PerfomExtract_HighestLong(predefinedIds);
			long id2 = PopupList_Adjustable.zUtilz_PerfomExtract_HighestLong(customIds);
			// Without a stored counter, ids start after the larger value taken from both tables.
			// Once stored, the tables are never consulted again.
			if (id2 > id_Next)
			{
				id_Next = id2;
			}
		}
		
		// over here, next_id has the proper number
		// increment by one
		id_Next++;
		
		// write the number back in shared_preference
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong(key, id_Next);
		// commit writes synchronously, so the counter is stored before the id is returned. A
		// stored 12 returns and stores 13.
		editor.commit();
		
		return id_Next;
	}
	
	/**
	 * performItemEncodeForText()
	 * 
	 * In case, when showing an item (text) in popup-list, user wants to mark the customed value change to red, etc...
	 * <p>
	 * Default implementation appends an asterisk to custom items.
	 *  
	 * @param listItemPosition
	 * @param listItemNameText
	 * @param isNameFromPredefinedList
	 * @return 
	 * __________________________________________________________________________
	 */
	public String performItemEncodeForText(final int listItemPosition, final String listItemNameText, final boolean isNameFromPredefinedList)
	{
		// The "*" added here is what stripSuffix and hasSuffix look for. Names that already
		// contain "*" are cut at it when decoded.
		if (isNameFromPredefinedList)
		{
			// nothing
			return listItemNameText;
		} else {
			// asterisk at the end of its text
			return listItemNameText + "*";
		}
	}
	
	// -------------------------------------------------------------------------
	// =================================================================================
	
	// ===========================================================
	// ---------------------------------------------------------------
	// listener
	// ---------------------------------------------------------------
	
	private final class CustomClickListener extends TextViewListClickListener
	{
		public CustomClickListener()
		{
			super();
		}
		
		@Override
		public final void onClick(View v)
		{
			// rebuild the popup list
			mAlert = new CustomPopupList(hostContext, mNameStyle);
			
		    // Requires the view's context to be an Activity, otherwise the cast throws. Before
		    // layout the content size can be 0.
		    View vPop = ((Activity) hostContext).findViewById(android.R.id.content);
		    final int popupWidth_minimum  = vPop.getWidth();
		    final int popupHeight_minimum = vPop.getHeight();
		    
		    // encode - names
		    String[] listNamesPredefinedEncoded;
		    if ((predefinedNames == null) || (predefinedNames.length == 0))
		    {
		    	listNamesPredefinedEncoded = mArrayEmpty_String;
		    } else {
				final int itemCount = predefinedNames.length;
				listNamesPredefinedEncoded = new String[itemCount];
				for (int i = 0; i < itemCount; ++i)
				{
					listNamesPredefinedEncoded[i] = performItemEncodeForText(i, predefinedNames[i], true);
				}
		    } // else (names_predefined have items)
			
		    // copy its ids
		    int countCopy = (listNamesPredefinedEncoded == null) ? 0 : listNamesPredefinedEncoded.length;
		    // Ids follow the names count: missing ids become -1, extra ids are dropped. 3 names
		    // and 2 ids give [id0, id1, -1].
		    long[] listIdsPredefined = new long[countCopy];
		    long[] listIdsLong = predefinedIds;
		    int listIdsLongLength = (listIdsLong == null) ? 0 : listIdsLong.length;
			for (int i = 0; i < countCopy; ++i)
			{
			    if (i < listIdsLongLength)
			    {
					listIdsPredefined[i] = listIdsLong[i];
			    } else {
					listIdsPredefined[i] = -1;
			    }
			}
		    
		    
		    // prepare the table customs
			initPaintAndListeners();
			
			
		    // initPaintAndListeners above loads the custom table on first use, so from here it is
		    // non-null.
		    String[] listNamesCustomEncoded;
		    if ((customNames == null) || (customNames.length == 0))
		    {
		    	listNamesCustomEncoded = mArrayEmpty_String;
		    } else {
				final int itemCount = customNames.length;
				listNamesCustomEncoded = new String[itemCount];
				for (int i = 0; i < itemCount; ++i)
				{
					// Positions here count from 0 within the custom list, not within the merged
					// list.
					listNamesCustomEncoded[i] = performItemEncodeForText(i, customNames[i], false);
				}
		    } // else (names_custom have items)
		    
		    
		    // copy its ids
		    countCopy = (listNamesCustomEncoded == null) ? 0 : listNamesCustomEncoded.length;
		    listIdsLongLength = (customIds == null) ? 0 : customIds.length;
		    long[] listIdsCustomCopy = new long[countCopy];
			for (int i = 0; i < countCopy; ++i)
			{
			    if (i < listIdsLongLength)
			    {
			    	listIdsCustomCopy[i] = customIds[i];
			    } else {
			    	listIdsCustomCopy[i] = -1;
			    }
			}
		    
			// merge
			String[] listNamesMerged = Utilz.ArrayMerge_String(listNamesPredefinedEncoded, listNamesCustomEncoded);
			// Merged order is predefined first, then custom. Popup positions refer to this order.
			long[]   listIdsMerged   = Utilz.arrayMerge_Long(listIdsPredefined, listIdsCustomCopy);
			Log.d("9426", "TextViewListX_Customable.onClick() - PredefinedNames ==>" + Utilz.toStringArray(listNamesPredefinedEncoded, ","));
			Log.d("9426", "TextViewListX_Customable.onClick() - PredefinedIds ==>" + Utilz.toStringArrayLong(listIdsPredefined, ","));
			Log.d("9426", "TextViewListX_Customable.onClick() - MergedNames ==>" + Utilz.toStringArray(listNamesCustomEncoded, ","));
			Log.d("9426", "TextViewListX_Customable.onClick() - MergedIds ==>" + Utilz.toStringArrayLong(listIdsCustomCopy, ","));
			Log.d("9426", "TextViewListX_Customable.onClick() - MergedNames ==>" + Utilz.toStringArray(listNamesMerged, ","));
			Log.d("9426", "TextViewListX_Customable.onClick() - MergedIds ==>" + Utilz.toStringArrayLong(listIdsMerged, ","));
		    
			mAlert.setContent(mTitle,
							  listNamesMerged,
							  listIdsMerged,
							  mListItemTextSizeInMM,
							  mListItemMarginLeftInMM,
							  popupWidth_minimum,
							  popupHeight_minimum);
			mAlert.setButtonPositive("", null);
		    mAlert.show();
		    
			// 2*60*1000 = 120000 ms.
			int timeToCloseInMS = 2*60*1000;   // 2 mins
		    postTimerLazyClose(timeToCloseInMS);
		}
	}
	
	
	
	@Override
	public void readAttrCustom(Context context, AttributeSet attrs)
	{
		
	}
	
	// -----------------------------------------------------------------------------
	// ==========================================================================
	
	private final Context hostContext = this.getContext();
	
	protected String mNameStyle;
	
	
	private String[] predefinedNames = mArrayEmpty_String;
	private long[] predefinedIds = mArrayEmpty_Long;
	
	/**
	 * null means the custom table is not loaded yet. Once loaded it is only replaced by
	 * onListItemChangeFromDialog.
	 */
	private String[] customNames = null;  // load from database, null as flag not yet loaded
	private long[] customIds = mArrayEmpty_Long;
	
	// loads the custom items once; ids missing for names are filled with -1
	private void initPaintAndListeners()
	{
		// Loads only once. Later changes in SharedPreferences are not read again.
		if (customNames == null)
		{
			ArrayList<Long> tableIDs_loaded = new ArrayList<Long>(30);
			ArrayList<String> tableNames_loaded = new ArrayList<String>(30);
			
			int resId = getId();
			loadFromPrefs(resId, tableIDs_loaded, tableNames_loaded);
			
			customNames = tableNames_loaded.toArray(new String[tableNames_loaded.size()]);
			customIds   = Utilz.arrayListToArrayLong(tableIDs_loaded);
			
			// Only differs when onPrefs_ListLoad fills unequal lists, because loadFromPrefs
			// already pads. 3 names with 1 id give [id0, -1, -1].
			if (customNames.length != customIds.length)
			{
				final int namesCount = customNames.length;
				long[] idsLostFilled = new long[namesCount];
				int countEntries = customIds.length;
				for (int i = 0; i < namesCount; ++i)
				{
					if (i < countEntries)
					{
						idsLostFilled[i] = customIds[i];
					} else {
						idsLostFilled[i] = -1;
					}
				}
				
				customIds = idsLostFilled;
			}
		}
	}
			
	/**
	 * <p>
	 * PREFERENCES / DATABASE
	 *
	 * @param resIdRq
	 * @param listTableIDs will fill with loaded values
	 * @param listTableNames will fill with loaded values
	 *__________________________________________________________________________
	 */
	private void loadFromPrefs(final int resIdRq, final ArrayList<Long> listTableIDs, final ArrayList<String> listTableNames)
	{
		// When the override returns true, its lists are used exactly as filled.
		boolean persistentListLoadedBySelf = onPrefs_ListLoad(resIdRq, listTableIDs, listTableNames);
		if (persistentListLoadedBySelf == true)
		{
			return;
		}
		
		Context context = this.getContext();
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		String resName = onPrefs_GetPreferenceName(context, resIdRq);   // default, it relies on resource id. 
		
		long[] tableIds    = UtilzSharedPrefs.loadSharedPrefs_ArrayLong(sp, resName + "Lg");
		String[] tableNames = UtilzSharedPrefs.loadSharedPrefs_ArrayString(sp, resName + "Str");
		
		String TAG = "9426";
		Log.d(TAG, "TVListCustom-LoadFromPrefs==> prefsName=[" + resName + "], resId=[" + resIdRq + "]");
		Log.d(TAG, "TVListCustom-LoadFromPrefs==>" + Utilz.toStringArray(tableNames, ","));
		Log.d(TAG, "TVListCustom-LoadFromPrefs==>" + Utilz.toStringArrayLong(tableIds, ","));
		
		// Cleared first so the lists hold only the loaded values.
		listTableNames.clear();
		final int countNames = tableNames.length;
		for (int i = 0; i < countNames; ++i)
		{
			listTableNames.add(tableNames[i]);
		}
		
		// ids - concat if names item count greater than
		listTableIDs.clear();
		final int countIds = tableIds.length;
		// Loops over the names count: missing ids become -1, extra ids are dropped.
		for (int i=0; i<countNames; ++i)
		{
			listTableIDs.add((i < countIds) ? (tableIds[i]) : (-1L));   // add or concat
		}
	}

	
	
	public long[] getTable_ListItemId_Predefined()
	{
		// Returns the field itself, so changes to the array change this view's predefined table.
		return predefinedIds;
	}
	
	public String[] getTable_ListItemName_Predefined()
	{
		return predefinedNames;
	}
	
	// -----------------------------------------------------------------------------
	// ==========================================================================
	// ---------------------------------------------------------------
	// TABLE LIST OVER RIDE
	// ---------------------------------------------------------------
	
	@Override
	public boolean setTable(String[] tableNames, long[] tableIDsIn)
	{
		// save the predefined names id
		predefinedNames = Arrays.copyOf(tableNames, tableNames.length);
		// Copies so later changes by the caller do not reach the view. A null argument throws
		// NullPointerException.
		predefinedIds = Arrays.copyOf(tableIDsIn, tableIDsIn.length);
		
		// The custom table must be loaded before merging, otherwise customNames would still be
		// null.
		initPaintAndListeners();
		
		String[] listNames = Utilz.ArrayMerge_String(predefinedNames, customNames);
		long[] listIds = Utilz.arrayMerge_Long(predefinedIds, customIds);
		
		Log.d("9426", "setTable() - MergedNames ==>" + Utilz.toStringArray(listNames, ","));
		Log.d("9426", "setTable() - MergedIds ==>" + Utilz.toStringArrayLong(listIds, ","));
		// super holds the merged list, while predefinedNames keeps only the predefined part.
		return super.setTable(listNames, listIds);
	}

	@Override
	public boolean setTable(String[] tableNames, long[] tableIDs, int[] iconsResId, int iconsResLength)
	{
		// save the predefined names id
		predefinedNames = Arrays.copyOf(tableNames, tableNames.length);
		predefinedIds = Arrays.copyOf(tableIDs, tableIDs.length);
		
		initPaintAndListeners();
		
		String[] listNames = Utilz.ArrayMerge_String(predefinedNames, customNames);
		long[] listIds = Utilz.arrayMerge_Long(predefinedIds, customIds);
		return super.setTable(listNames, listIds, iconsResId, iconsResLength);
	}
	
	@Override
	public void setTableListID_Long(int[] listIds)
	{
		// save the predefined names id
		if (listIds == null)
		{
			// null is treated as an empty id list.
			listIds = new int[0];
		}
		
		final int count_int = listIds.length;
		long[] ids_longCopy = new long[count_int];
		
		// Widens int ids to long; the loop direction does not matter.
		for (int i = (count_int - 1); i >= 0; --i)
		{
			ids_longCopy[i] = listIds[i];
		}
		
		predefinedIds  = ids_longCopy;
		initPaintAndListeners();

		long[] listIds_merged = Utilz.arrayMerge_Long(predefinedIds, customIds);
		// Only the ids in super are replaced; names stay as they were.
		super.setTableListID_Long(listIds_merged); 
	}
		
	@Override
	public void setTableListID_Long(long[] listIds)
	{
		// save the predefined names id
		predefinedIds = Arrays.copyOf(listIds, listIds.length);
		initPaintAndListeners();

		long[] listIds_merged = Utilz.arrayMerge_Long(predefinedIds, customIds);
		super.setTableListID_Long(listIds_merged); 
	}

	@Override
	public void setTableListName(String[] listNames) 
	{
		// save the predefined names id
		predefinedNames = Arrays.copyOf(listNames, listNames.length);
		initPaintAndListeners();

		String[] listNames_merged = Utilz.ArrayMerge_String(predefinedNames, customNames);
		super.setTableListName(listNames_merged);
	}
	
	
	@Override
	protected TextViewListClickListener onGetTextViewListClickListener()
	{
		// click listener that opens the popup with predefined and custom items
		return new CustomClickListener();
	}
	
	
	// ------------------------------------------------------
	// 
	// ------------------------------------------------------
	

	public static final boolean PREFS_LOGD = true;
	
	/**
	 * Must match the "*" appended in performItemEncodeForText.
	 */
	private static final char suffixChar = ("*").charAt(0);


	
	/**
	 * Returns "" for null or empty input and cuts at the first "*": "Tea*" gives "Tea", "a*b"
	 * gives "a".
	 */
	static String stripSuffix(String s)
	{
		if ((s == null) || (s.length() == 0))
		{
			return "";
		}
		
		final int i = s.indexOf("*");
		if (i >= 0)
		{
			return s.substring(0, i);
		} else {
			return s;
		}
	}
	
	/**
	 * True only when the last character is '*'; null or empty gives false.
	 */
	static boolean hasSuffix(String s)
	{
		if ((s == null) || (s.length() == 0))
		{
			return false;
		}
		
		if (s.charAt(s.length() - 1) == suffixChar)
		{
			return true;
		} else {
			return false;
		}
	}
	
	// ------------------------------------------------------
	// ===============================================================================
	// ---------------------------------------------------------------
	// 
	// ---------------------------------------------------------------
	
	/**
	 * Adds or removes a custom item, persists the custom list and reopens the popup.
	 * 
	 * @param isAdd
	 * @param hostContext
	 * @param dlgPopup
	 * @param listAdapInt
	 * @param position_mergedToPredefined
	 * @param itemText_encoded
	 * @param itemId
	 * @param listIDsLong_merged
	 * @param listNamesStr_merged
	 * @return
	 */
	protected boolean onListItemChangeFromDialog(boolean isAdd,
												 Context hostContext,
												 PopupList_SizableItemHeight dlgPopup,
												 ListAdapterSizable_TextSize listAdapInt,
												 int position_mergedToPredefined,    // predefined items followed by custom
												 String itemText_encoded,
												 long itemId,
												 long[] listIDsLong_merged,
												 String[] listNamesStr_merged)
	{
		
		// flag check 
		if (customNames == null)
		{
			// Covers a change arriving before the custom table was ever loaded.
			customNames = mArrayEmpty_String;
		}
		if (customIds == null)
		{
			customIds = mArrayEmpty_Long;
		}
		
		
		// find
		String[] listNamesResolved;
		long[] listIdsResolved; 
		
		if (isAdd == true)
		{
			// itemtext_encoded has proper value
			int csc = customNames.length;
			// The added item goes to the front of the custom list: custom [B, C] plus A gives [A,
			// B, C].
			final int intCount = csc + 1;
			listNamesResolved = new String[intCount];
			listIdsResolved   = new long[intCount];
			final int countIdIn = customIds.length;
			
			int j = 0;
			// Stored without the marker, so it is not doubled when encoded again.
			listNamesResolved[j] = stripSuffix(itemText_encoded);
			listIdsResolved[j] = itemId;
			++j;
			for (int i = 0; i < csc; ++i)
			{
				listNamesResolved[j] = customNames[i];
				if (i < countIdIn)
				{
					listIdsResolved[j] = customIds[i];
				} else {
					listIdsResolved[j] = -1;
				}
				++j;
			}
			
		} else {
			// delete the item
			String itemText = stripSuffix(itemText_encoded);
			int foundPosition = -1;
			
			// find the position /search
			int listItem_IDs_Length = customIds.length;
			for (int i = 0; i < listItem_IDs_Length; ++i)
			{
				// Compares decoded names exactly and stops at the first match, so only one of
				// several duplicates is removed.
				if (0 == itemText.compareTo(customNames[i]))
				{
					foundPosition = i;
					break;
				} // if (item found)
			}   // for (i) - custom items
			
			String TAG = "9426";
			Log.d(TAG, "Removing  [" + itemText + "], FoundAt=[" + foundPosition + "]==>" + Utilz.toStringArray(customNames, ","));
			if (foundPosition >= 0)
			{
				// remove the item at found position
				final int countI = (foundPosition >= 0) ? (listItem_IDs_Length - 1) : listItem_IDs_Length;
				listNamesResolved = new String[countI];
				listIdsResolved = new long[countI];
				
				final int countIdIn = customIds.length;
				
				int j=0;
				for (int i=0; i < listItem_IDs_Length; ++i)
				{
					if (i != foundPosition)
					{
						listNamesResolved[j] = customNames[i];
						if (i < countIdIn)
						{
							listIdsResolved[j] = customIds[i];
						} else {
							listIdsResolved[j] = -1;
						}
						++j;
					} // skip removed value
				} // for (i) counting
			
			} else {
				// When no name matches, the lists stay unchanged but are still saved and the popup
				// is still rebuilt.
				listNamesResolved = customNames;
				listIdsResolved   = customIds;
			} // if (incoming position < 0)
			
		} // if/else (add item)
		
		
		// persist it
		int resId_TVList = getId();
		// Saved before the fields change. If the override returns true, SharedPreferences is not
		// written.
		boolean prefs_savedSelf = onPrefs_ListSave(resId_TVList, listIdsResolved, listNamesResolved); 
		if (prefs_savedSelf == false)
		{
			Context ctx = getContext();
			String prefs_name = onPrefs_GetPreferenceName(ctx, resId_TVList);
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
			
			if (PREFS_LOGD)
			{
				String TAG = "9426";
				Log.d(TAG, "WritePrefs==> prefsName=[" + prefs_name + "], resId=[" + resId_TVList + "]");
				Log.d(TAG, "WritePrefs==>" + Utilz.toStringArray(listNamesResolved, ","));
				Log.d(TAG, "WritePrefs==>" + Utilz.toStringArrayLong(listIdsResolved, ","));
			}
			// Same keys that loadFromPrefs reads.
			UtilzSharedPrefs.saveSharedPrefs_ArrayLong(sp, prefs_name + "Lg", listIdsResolved);
			UtilzSharedPrefs.saveSharedPrefs_ArrayString(sp, prefs_name + "Str", listNamesResolved);
		} // if (onPrefs_ListSave() returnd false)
	
		
		// update the table shown
		customNames = listNamesResolved;
		customIds   = listIdsResolved;

		
		// replace dlgpopup with newly created based on newly set merged values
		setTable(predefinedNames, predefinedIds);
		// Closes the old popup; the new one below is built from the updated merged table.
		dlgPopup.dismiss();
		// make new and open the popup
		TextViewListClickListener clickListener = onGetTextViewListClickListener();
		// CustomClickListener.onClick does not use its view argument.
		clickListener.onClick(this);
		
		return true;
	}

	/**
	 * Resolves the selected text to its position and id in the shown list before passing it on.
	 */
	@Override
	protected boolean onMenuSelectFromDialog(Dialog dlgInst, int position_mergedToPredefined, long listItemId, String listItemText)
	{
		// Null or empty text returns false without calling super.
		if (listItemText == null)
		{
			return false;
		} else if (listItemText.length() == 0)
		{
			return false;
		}
		
		// search the name in the shown list; if found, take its position
		String[] namesPredefined = getTable_ListItemName();
		long[] idsLongPredefined = getTable_ListItemIdLong();
		
		// Searches the merged table in super. The first exact match replaces the position from the
		// dialog; with no match, that position is kept.
		for (int i = 0, countI = namesPredefined.length; i < countI; ++i)
		{
			String namePredefined = namesPredefined[i];
			if (0 == listItemText.compareTo(namePredefined))
			{
				position_mergedToPredefined = i;
				break;
			}
		}
		
		// id of the resolved position
		if (position_mergedToPredefined < idsLongPredefined.length)
		{
			// A position past the end of the id table gives id -1.
			listItemId = idsLongPredefined[position_mergedToPredefined];
		} else {
			listItemId = -1;
		}
		
		return super.onMenuSelectFromDialog(dlgInst, position_mergedToPredefined, listItemId, listItemText);
	}
	
	
	// ---------------------------------------------------------------------------------
	// -----------------------------------------------------------------------------
		
	
	
}
