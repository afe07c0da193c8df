/*
 * Adapts the single-choice dialog to plain string labels with optional long ids. The constructor
 * wraps each string and id in a private StringLongItem, sizes the dialog from the app's content
 * view and passes everything to setContent. The base callback's item is then unpacked into
 * position, text and id for the three-argument onDialog_Selected that subclasses override.
 */
package com.gartano.android.widgetX;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.gartano.android.utilities.DimenX;
import com.gartano.android.utilities.Utilz;

import java.util.Arrays;

public class DialogListX_SelectSingle_SimpleArrayStringLong extends DialogListX_SelectSingle
{

	public DialogListX_SelectSingle_SimpleArrayStringLong(Context context, String stylefName, String title
			, String choiceButtonText, String[]textItems, long[] itemID)
	{
		super(context, stylefName);
		
		View appContentView = Utilz.getViewAppContentView(context);
		// If the content view has not been laid out yet its size is 0, and setContent then falls
		// back to the full device size.
		int dialogWidth = appContentView.getWidth();
		int dialogHeight = appContentView.getHeight();
			float textSizeMM = DimenX.dimen_GetTextSizeSuggested_InMM(context);
			
			int len = textItems.length;
			// Without ids every position gets -1; a shorter itemID array gives -1 for the
			// remaining positions.
			if (itemID == null)
			{
				itemID = new long[len];
				Arrays.fill(itemID, -1);
			}
			final int lenID = itemID.length;

		final int SIZE_LIST_MIN = 2;
		final boolean CENTER_TITLE = true;
		
		ItemListDialogX[] items = new ItemListDialogX[len];
		for (int i = 0; i < len; i++)
		{
			String text = textItems[i];
			// A null label leaves a null slot in items.
			if (text != null)
			{
				long itemId = (i<lenID)?itemID[i]:-1;
				items[i] = new StringLongItem(text, itemId);
			}
		}
		
		setContent(SIZE_LIST_MIN, title, CENTER_TITLE, items, choiceButtonText, textSizeMM
				, dialogWidth, dialogHeight );
		
	}


	/**
	 * Empty by default; subclasses override it to receive the chosen text and id.
	 */
	@SuppressWarnings("UnusedParameters")
    public void onDialog_Selected(int positionSelected, String selectedText, long selectedItemID)
	{

	}

	@Override
	public void onDialog_Selected(int positionSelected,
			ItemListDialogX selectedItem) 
	{
		// The cast relies on the constructor filling items only with StringLongItem.
		StringLongItem itemSelected 
				= (StringLongItem) selectedItem;

		onDialog_Selected(positionSelected, itemSelected.text, itemSelected.itemId);
	}

    private final class StringLongItem extends ItemListDialogX
    {
        private final String text;
        private final long itemId;

        StringLongItem(String text, long itemId)
        {
            if (text == null) text = "";
            this.text = text;
            this.itemId = itemId;
        }

        @Override
        public final View getViewItem(View oldView, float textSizeForReUseThis, int foreColorForNew
                , int backColorForNew, boolean newInstance)
        {
            TextView tv = (TextView) oldView;
            // Colour and size are set only when a new TextView is created; a reused view keeps
            // them and only its text changes.
            if (oldView == null)
            {
                tv = new TextView(CONTEXT);
                tv.setTextColor(foreColorForNew);
                tv.setBackgroundColor(backColorForNew);
                Utilz.setTextView_TextSizeExact(tv, textSizeForReUseThis);
            }
            tv.setText(text);
            return tv;
        }

        @Override
        public final View getViewItem(View oldView, float textSizeForReUseThis
                , boolean newInstance)
        {
            TextView tv = (TextView) oldView;
            if (oldView == null)
            {
                tv = new TextView(CONTEXT);
                Utilz.setTextView_TextSizeExact(tv, textSizeForReUseThis);
            }
            tv.setText(text);
            return tv;
        }
    }
}
