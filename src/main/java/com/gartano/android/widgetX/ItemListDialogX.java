package com.gartano.android.widgetX;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * The checkable flag is fixed at construction and passed to the abstract getViewItem forms that
 * subclasses implement.
 */
public abstract class ItemListDialogX
{

	// =========================================================================
	// <region name="Definition"/>
	// =========================================================================

	private final boolean itemCheckable;
	
	/** 
	 * Default constructor for non-check-listX
	 */
	public ItemListDialogX()
	{
		itemCheckable = false;
	}

	/**
	 * Constructor for checkableX-listsX.
	 * @param isCheckable - The item can be selected with checkbox
	 */
	public ItemListDialogX(boolean isCheckable)
	{
		this.itemCheckable = isCheckable;
	}

	// =========================================================================
	// <region name="Methods"/>
	// =========================================================================

	public long getIdItem()
	{
		// -1 means no item id unless a subclass overrides.
		return -1;
	}
	
	/**
	 * Define the View that can be pressed by Check or Bullet CheckX 
	 * and be displayed in front of item content 
	 * @param context
	 * @return
	 */
	public TextView getViewCheckable_Bullet(Context context)
	{
		// The default bullet is a new RadioButton on every call, which is a TextView subclass.
		RadioButton r = new RadioButton(context);
		return r;
	}

	/**
	 * The final overloads only add itemCheckable. Subclasses implement the longer forms.
	 */
	public final View getViewItem(View convertView, float textSize)
	{
		return this.getViewItem(convertView, textSize, this.itemCheckable);
	}

	public final View getViewItem(View convertViewCurrent, float textSize, int positionToReachingExpand, int depth)
	{
		return this.getViewItem(convertViewCurrent, textSize, positionToReachingExpand, depth, this.itemCheckable);
	}
	
	public abstract View getViewItem(View convertViewCurrent, float textSize, int positionToReachingExpand, int depth, boolean itemCheckable);

	public abstract View getViewItem(View convertView, float textSize, boolean itemCheckable);

	// =========================================================================
	// <region name="Condition"/>
	// =========================================================================

	public boolean isEnabled()
	{
		// Every item is enabled unless a subclass overrides.
		return true;
	}

}
