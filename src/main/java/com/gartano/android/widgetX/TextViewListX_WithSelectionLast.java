package com.gartano.android.widgetX;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;

/**
 * <li> Remembers last selection made by the user.
 *   <br /> Subsequent activities loads TextViewListx with last selection again.
 */
public abstract class TextViewListX_WithSelectionLast extends TextViewListX
{
	
	public TextViewListX_WithSelectionLast(Context context, AttributeSet attrs)
	{
		// performPrefs_ReLoadForce calls overridable methods, so a subclass's overrides run here
		// before that subclass's own fields are initialized.
		super(context, attrs);
		performPrefs_ReLoadForce();
	}

	public TextViewListX_WithSelectionLast(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		performPrefs_ReLoadForce();
	}
	
	public TextViewListX_WithSelectionLast(
		Context context,
		
		String nameStyle,
		int layoutResourceId,
		long[] listOptionIDs,
		String[] listOptionNames,
		long itemIdDefault,
		String itemNameDefault,
		OnTextViewListChangeListener textViewListListener
		)
	{
		super(context, nameStyle, layoutResourceId);
		// The table is set before the reload so the saved name can be resolved to a position and
		// id.
		setTable(listOptionNames, listOptionIDs);
		// -900 means no default id is given
		if (itemIdDefault != -900L)
		{
			super.setItemIdDefault(itemIdDefault);
		}
		if (itemNameDefault != null)
		{
			super.setItemTextDefault(itemNameDefault);
		}
		
		if (textViewListListener != null)
		{
			setOnTextViewListChangeListener(textViewListListener);
		}
		
		// Runs last so the default text and listener are already set. The listener is therefore
		// called during construction.
		performPrefs_ReLoadForce();
	}
	
	// -----------------------------------------------------------------------------
	
	// -----------------------------------------------------------------------
	
	@Override
	public int onPrefs_ResIdRequest(int resIdRaw)
	{
		// Same value for every request.
		return 30003;
	}

	
	/**
	 * override to customize groupName for sharedPreferences to save user choice for 2nd and subsequent times
	 * 
	 * @param contextRequest
	 * @param resIdRequested
	 * @return
	 */
	public String onPrefs_GetPreferenceName(Context contextRequest, int resIdRequested)
	{
		// resId 5 gives "TVLSL5". This key holds the selected name, not its position or id.
		return "TVLSL" + resIdRequested;
	}
	

	/**
	 * override to ... get user name input for 2nd and subsequent times 
	 * 
	 * @param resIdRequested
	 * @param itemId_DefaultIfEmpty
	 * @param listOptionIDs
	 * @param listOptionNames
	 * @return
	 */
	public String onPrefs_Load(int resIdRequested, String itemId_DefaultIfEmpty, long[] listOptionIDs, String[] listOptionNames)
	{
		Context cNexus = this.getContext();
		
		String prefsDefaultName = onPrefs_GetPreferenceName(cNexus, resIdRequested);
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(cNexus);
		
		// Returns the saved name, or the given default text if nothing was saved.
		String itemName = sharedPref.getString(prefsDefaultName, itemId_DefaultIfEmpty);
		return itemName;
	}
	
	/**
	 * override to ... save item selected for 2nd and subsequent times 
	 * 
	 * @param resIdRequested
	 * @param selectedOption
	 * @param listOptionIDs
	 * @param listOptionNames
	 */
	public void onPrefs_Save(int resIdRequested, int selectedOption, long[] listOptionIDs, String[] listOptionNames)
	{
		Context cActivity = this.getContext();
		
		String prefsDefaultName = onPrefs_GetPreferenceName(cActivity, resIdRequested);

		// An out-of-range position or an empty list stores "" instead of skipping the save.
		String itemText_Selected = "";
		if ((listOptionNames != null) && (listOptionNames.length >0) &&
			(selectedOption >= 0) && (selectedOption < listOptionNames.length))
		{
			itemText_Selected = listOptionNames[selectedOption];
		}
		
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(cActivity);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString(prefsDefaultName, itemText_Selected);
		
		editor.commit();
	}


	
	// ------------------------------------------------------
	// 
	// ------------------------------------------------------
	
	/**
	 * @return true to lock the view once a value is set, default is false
	 */
	public boolean onRequest_IsLockToValuePredefined()
	{
		return false;
	}
	

	/**
	 * @return the preselected option text, null for not predefined
	 */
	public String onRequest_ValuePredefined()
	{
		return null;
	}
	
	
	// -----------------------------------------------------------------------
	// ---------------------------------------------------------------
	// POST SHOW
	// ---------------------------------------------------------------
	
	@Override
	protected boolean onMenuSelectFromDialog(Dialog dlgInst, int selectedOptionPosition, long listItemId, String listItemText)
	{
		// save the option
		onPrefs_Save(getId(), selectedOptionPosition, getTable_ListItemIdLong(), getTable_ListItemName());
		
		// call super
		return super.onMenuSelectFromDialog(dlgInst, selectedOptionPosition, listItemId, listItemText);
	}
	

	// ------------------------------------------------------
	// 
	// ------------------------------------------------------
	
	/**
	 * Saves the current selection.
	 */
	public void performPrefs_SaveForce()
	{
		final int selectedOptionPosition = getItemPosition();
		onPrefs_Save(getId(), selectedOptionPosition, getTable_ListItemIdLong(), getTable_ListItemName());
	}
	
	/**
	 * Reloads the text from the predefined value or the saved selection and notifies the listener.
	 */
	public void performPrefs_ReLoadForce()
	{
		String[] listOptionNames = getTable_ListItemName();
		long[] listOptionIDs = getTable_ListItemIdLong();
		
		// -------------------------------------------------------------
		// load the value from the predefined value or from the persistence
		// (default sharedPreferences or subclass-specific)
		// -------------------------------------------------------------
		
		boolean lockToAnyConstantValue = onRequest_IsLockToValuePredefined();   // a flag variable, must be loaded early
		
		// when predefined has specific value, it is used; otherwise the saved one
		String textLocked = onRequest_ValuePredefined();
		// A predefined value takes precedence over the saved one.
		if (textLocked == null)
		{
			String itemId_DefaultIfEmpty = getItemTextDefault();
			textLocked = onPrefs_Load(getId(), itemId_DefaultIfEmpty, listOptionIDs, listOptionNames);
		}
		
		// Captured before setText so the listener can be told whether the text changed.
		String textCurrent = getText().toString();
		setText(textLocked);
		
		// raise on change
		if (mTextViewListChangeListener != null)
		{
			// Counts as changed unless the old and new texts are equal ignoring case.
			boolean changedFromInitial = true;
			if ((textCurrent != null) &&
				(textLocked != null) &&
				(textCurrent.compareToIgnoreCase(textLocked) == 0))
			{
				changedFromInitial = false;
			}

			
			// find the id of the found position
			int position = -1;
			long listItem_ID_Found = -1;
			// Case-insensitive, first match wins. Position and id stay -1 if no name matches; id
			// stays -1 if the match has no id.
			find:
			{
				if ((listOptionNames == null) || (listOptionNames.length <= 0))
				{
					// flag name is not found if no items in the list shown
					break find;
				}
				
				final int countItemNames = listOptionNames.length;
				for (int i = 0; i < countItemNames; ++i)
				{
					String nameCompared = listOptionNames[i];
					if (nameCompared == null)
					{
						// skip if null encountered
					} else if ((textLocked == null) || (nameCompared.compareToIgnoreCase(textLocked) != 0))
					{
						// loop till found
					} else {
						// now its position is here
						position = i;
						if (listOptionIDs == null)
						{
							// flag nothing "found id"
							break find;
						} else if (position >= listOptionIDs.length)
						{
							// flag nothing is "found id"
							break find;
						} else {
							listItem_ID_Found = listOptionIDs[position];
							break find;
						} // if else (listOptionIDs are set)
					} // if (nameCompared does not match the text)
				} // for (found in nameCompared array
			} // find:
			
			
			// Called on every reload, with changedFromInitial false when nothing changed.
			mTextViewListChangeListener.onTextViewListChange(
					this,
					changedFromInitial,
					position,
					listItem_ID_Found, 
					textLocked);
		} // if (mTextViewListChangeListener != null)
		
		
		// Locks only when a text was found. Nothing here unlocks the view again.
		if (lockToAnyConstantValue == true)
		{
			if (textLocked != null)
			{
			    setFocusable(false);
			    setEnabled(false);
			} // if (has text)
		} // if (textView is flagged to be locked)
		
	}
	
}
