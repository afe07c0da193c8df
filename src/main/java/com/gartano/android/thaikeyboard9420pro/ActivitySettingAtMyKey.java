/*
 * Shows an editable list screen for the keyboard's "at my key" entries, sized as a percentage of
 * the screen and drawn in a day or night color scheme. The static show methods pack size and
 * night-mode options into a Bundle, and onCreate reads them back to build a vertical layout: a
 * header TextView, the weighted content view and a thin footer. The content view's group and mode
 * callbacks change the header's text and visibility, and onPause writes the view's current lists
 * back to file. Subclasses override getContent, getHeader, getOnGroupChangeListener,
 * onCreateSettingAtMyKeyContentCustomView and saveToFile to reuse this layout for other token
 * types.
 */
package com.gartano.android.thaikeyboard9420pro;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartano.android.tkb_components.RepositoryAnalyticFirebase;
import com.gartano.android.tkb_components.TokenAtMyKey;
import com.gartano.android.tkb_components.UtilzTkb;

import java.util.List;

public class ActivitySettingAtMyKey extends Activity
{
	/**
	 * Keys inside the Bundle that show stores and onCreate reads.
	 */
	protected static final String WIDTH_DIALOG_PERCENT = "WidthDialogPercent";
	protected static final String HEIGHT_DIALOG_PERCENT = "HeightDialogPercent";

	protected static final String USE_NIGHT_MODE = "UseNightMode";

	protected boolean isThai;
	private boolean useNightMode = false;

	/**
	 * Fixed id given to the header so that code handed a header view can find the TextView inside
	 * it with findViewById.
	 */
	protected final int RES_ID_HEADER = R.id.header_mykey;

	protected SettingAtMyKeyContentCustomView viewAtMyKey;
	protected TextView viewHeader;
	protected TextView viewFooter;

	public static void show(Context context, float widthPercent, float heightPercent, boolean useNightMode)
	{
		ComponentName compName = UtilzTkb.getNewComponentName(context, "ActivitySettingAtMyKey");

		Intent i = new Intent(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_INFO);
		i.setComponent(compName);
		// NEW_TASK lets a non-Activity context such as a service start this screen, and NO_HISTORY
		// finishes it once the user leaves it.
		i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK |
				Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

		boolean hasPutExtra = false;
		Bundle bndData = new Bundle();
		if (widthPercent > 0)
		{
			bndData.putFloat(WIDTH_DIALOG_PERCENT, widthPercent);
			hasPutExtra = true;
		}
		if (heightPercent > 0)
		{
			bndData.putFloat(HEIGHT_DIALOG_PERCENT, heightPercent);
			hasPutExtra = true;
		}
		if (hasPutExtra)
		{
			// The Bundle is stored under the package name, which is the same key onCreate passes
			// to getBundleExtra.
			i.putExtra(context.getPackageName(), bndData);
		}

		if (useNightMode)
			bndData.putBoolean(USE_NIGHT_MODE, useNightMode);

		context.startActivity(i);
	}

	public static void show(Context context, boolean useNightMode)
	{
		// With the default of 90, a device 1080 pixels wide gives a layout width of 972 pixels in
		// onCreate.
		float widthPercent = 90;
		float heightPercent = 90;

		show(context, widthPercent, heightPercent, useNightMode);
	}

	/**
	 * Returns an array of lists, one per group, loaded from file with defaults applied; subclasses
	 * override this to load another token type.
	 */
	protected List[] getContent(Context context)
	{
		return TokenAtMyKey.newEmpty().serializedFromFileWithDefault(context);
	}

	protected View getHeader(final Context context, final int fontColor, final boolean useNightMode)
	{
		TextView viewHeader = new TextView(context);
		viewHeader.setId(RES_ID_HEADER);

		// Header text is 1.2 times the default size, so a 20 px default becomes 24 px.
		float textSize = viewHeader.getTextSize() * 1.2f;

		LinearLayout.LayoutParams paramView = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		viewHeader.setLayoutParams(paramView);

		viewHeader.setTextColor(fontColor);

		//some padding
		viewHeader.setPadding(8, 8, 8, 8);

		//show default header label
		viewHeader.setText("A");

		UtilzTkb.setTextView_TextSizeExact(viewHeader, textSize);

		//center horizontally
		viewHeader.setGravity(Gravity.CENTER_HORIZONTAL);

		return viewHeader;
	}

	protected SettingAtMyKeyContentCustomView.GroupChangeListener getOnGroupChangeListener(final Context context)
	{
		return new SettingAtMyKeyContentCustomView.GroupChangeListener()
		{
			@Override
			public void onGroupChanged(int nextGroupIdx)
			{
				String newHeaderLabel = null;

				// Group 0 maps to "A", 1 to "B", and any other index, including negatives, to "C".
				if (nextGroupIdx == 0)
				{
					newHeaderLabel = "A";
				}
				else if (nextGroupIdx == 1)
				{
					newHeaderLabel = "B";
				}
				else
				{
					newHeaderLabel = "C";
				}

				viewHeader.setText(newHeaderLabel);
			}

			@Override
			public void onModeChanged(int newModeVisible)
			{
				//newModeVisible is a View visibility value applied to the header
				viewHeader.setVisibility(newModeVisible);
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);


		new RepositoryAnalyticFirebase(this).postEventSettingAtMyX(this.getClass().getSimpleName());


		UtilzTkb.setApplicationWindowTitleNo(this);

		isThai = UtilzTkb.getDialogLanguageIsThai(this);

		Bundle bndData = getIntent().getBundleExtra(getPackageName());
		int _width = 0;
		int _height = 0;
		if (bndData != null)
		{
			float widthPercent = bndData.getFloat(WIDTH_DIALOG_PERCENT, 0);
			if (widthPercent > 0)
			{
				// Percent is converted to pixels of the current screen width, for example 50
				// percent of 720 px gives 360 px; the cast truncates any fraction.
				_width = (int) (widthPercent / 100f * UtilzTkb.getDeviceWidthInPixel_Current(this));
			}

			float heightPercent = bndData.getFloat(HEIGHT_DIALOG_PERCENT, 0);
			if (heightPercent > 0)
			{
				_height = (int) (heightPercent / 100f * UtilzTkb.getDeviceHeightInPixel_Current(this));
			}

			useNightMode = bndData.getBoolean(USE_NIGHT_MODE, false);
		}

		final int fontColor = useNightMode ? Color.WHITE : Color.BLACK;

		LinearLayout layoutMain = new LinearLayout(this);
		layoutMain.setBackgroundColor(useNightMode ? Color.BLACK : Color.WHITE);
		layoutMain.setOrientation(LinearLayout.VERTICAL);

		View header = getHeader(this, fontColor, useNightMode);
		layoutMain.addView(header);
		// A subclass header may be a wrapper around the TextView, so it is located by
		// RES_ID_HEADER when the view returned is not itself a TextView.
		viewHeader = header instanceof TextView ? (TextView) header : (TextView) header.findViewById(RES_ID_HEADER);

		viewAtMyKey = onCreateSettingAtMyKeyContentCustomView(this);
		// Assigns useNightMode to the view's editModeActive field and passes the same value to
		// setNightMode.
		viewAtMyKey.setNightMode(viewAtMyKey.editModeActive = useNightMode);

		LinearLayout.LayoutParams paramView = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 0);
		// Height 0 with weight 1 lets the content take all space left between header and footer.
		paramView.weight = 1;
		viewAtMyKey.setLayoutParams(paramView);
		viewAtMyKey.setContent(getContent(this));
		layoutMain.addView(viewAtMyKey);

		TextView tvFooter = new TextView(this);
		tvFooter.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 2));
		tvFooter.setGravity(Gravity.CENTER_HORIZONTAL);
		layoutMain.addView(tvFooter);
		viewFooter = tvFooter;

		setContentView(layoutMain);

		// These sizes must be set after setContentView, which is what gives layoutMain its layout
		// params; a zero size keeps the params that setContentView gave it.
		if (_width > 0)
		{
			layoutMain.getLayoutParams().width = _width;
		}
		if (_height > 0)
		{
			layoutMain.getLayoutParams().height = _height;
		}

		// Keeps the screen open when the user touches outside it.
		setFinishOnTouchOutside(false);

		//set on group change listener to adjust current header label
		//the listener is interface SettingAtMyKeyContentCustomView.GroupChangeListener
		//main method to implement: void onGroupChanged(int nextGroupIdx);
		viewAtMyKey.setGroupChangeListener(getOnGroupChangeListener(this));
	}

	protected SettingAtMyKeyContentCustomView onCreateSettingAtMyKeyContentCustomView(Context context)
	{
		return new SettingAtMyKeyContentCustomView(context);
	}

	/**
	 * Saving on every pause writes edits to file before NO_HISTORY can finish the screen once the
	 * user leaves it.
	 */
	@Override
	protected void onPause()
	{
		//save all content to file
		saveToFile();
		super.onPause();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	protected void saveToFile()
	{
		// Reads the lists as currently edited in the view, one per group, and serializes them as
		// TokenAtMyKey data.
		List<TokenAtMyKey>[] content = viewAtMyKey.getContent();

		TokenAtMyKey.newEmpty().serializedToFile(content);
	}
}
