/*
 * Shows the @MyDate setting dialog on top of the shared ActivitySettingAtMyKey screen. show builds
 * a launch intent with optional size percentages and a night-mode flag. getContent loads the token
 * groups from file through TokenAtMyDate, and saveToFile writes the edited groups back the same
 * way. The header row places the title between a spacer and a refresh icon that re-initializes the
 * content view. The group listener swaps the title for the label of the group being shown.
 */
package com.gartano.android.thaikeyboard9420pro;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartano.android.tkb_components.TokenAtMyDate;
import com.gartano.android.tkb_components.TokenAtMyKey;
import com.gartano.android.tkb_components.UtilzTkb;

import java.util.List;

/**
 * Setting dialog for {@link TokenAtMyDate} entries.
 */
public class ActivitySettingAtMyDate extends ActivitySettingAtMyKey {


	/**
	 * Kept so the header's refresh icon can re-initialize the content view created by
	 * onCreateSettingAtMyKeyContentCustomView.
	 */
	protected SettingAtMyDateContentCustomView settingAtMyDateContentCustomView;


    /**
	 * Launch dialog.
	 * @param context
	 * @param dialogWidthPercent: pass negative value to use default.
	 * @param dialogHeightPercent: pass negative value to use default.
	 */
	public static void show(Context context, float dialogWidthPercent, float dialogHeightPercent, boolean isInNightMode) {
		ComponentName componentName = UtilzTkb.getNewComponentName(context, "ActivitySettingAtMyDate");

		Intent activityIntent = new Intent(Intent.ACTION_MAIN);
		activityIntent.addCategory(Intent.CATEGORY_INFO);
		activityIntent.setComponent(componentName);
		activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
				| Intent.FLAG_ACTIVITY_NO_HISTORY
		);
		Bundle bundle = new Bundle();
		boolean bundleSaved = false;

		// Only positive percentages are stored; zero or a negative value leaves that key absent.
		if (dialogWidthPercent > 0) {
			bundle.putFloat("WidthDialogPercent", dialogWidthPercent);  // percent
			bundleSaved = true;
		}
		if (dialogHeightPercent > 0) {
			bundle.putFloat("HeightDialogPercent", dialogHeightPercent); // percent
			bundleSaved = true;
		}
		if (bundleSaved) {
			// note: if putExtra(..) to BUNDLE ,
			// we must do get method from same BUNDLE !!!
			activityIntent.putExtra(context.getPackageName(), bundle);
		}
		// The night-mode flag is added only when true; false adds no key.
		if (isInNightMode) {
			bundle.putBoolean("UseNightMode", isInNightMode);
		}

		context.startActivity(activityIntent);
	}


	/** overload, set width/height 90% of screen */
	public static void show(Context context, boolean isInNightMode) {
		show(context, 90, 90, isInNightMode);
	}



	@Override
	protected List[] getContent(Context context) {
		// An empty token serves only as the entry point for reading the saved groups.
		return TokenAtMyDate.newEmpty().serializedFromFileWithDefault(context);
	}

	@Override
	protected View getHeader(Context context, int language, boolean nightModeOn) {
		TextView textView = (TextView) super.getHeader(context, language, nightModeOn);
		textView.setText(context.getString(R.string.atmydate_label_0));

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT)
		);

		View empty = new View(this);
		// Weights 1:5:1 for spacer, title and refresh icon give the title five sevenths of the
		// row.
		LinearLayout.LayoutParams emptyLp = new LinearLayout.LayoutParams(0, 1);
		emptyLp.weight = 1f;
		empty.setLayoutParams(emptyLp);
		layout.addView(empty);

		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) textView.getLayoutParams();
		lp.width = 0;
		lp.weight = 5f;
		textView.setLayoutParams(lp);
		layout.addView(textView);

		int iconId = (nightModeOn) ? R.drawable.sym_refresh_preview : R.drawable.sym_refresh;
		ImageView refreshButton = new ImageView(this);
		LinearLayout.LayoutParams refreshLp = new LinearLayout.LayoutParams(
				0,
				LinearLayout.LayoutParams.WRAP_CONTENT
		);
		refreshLp.weight = 1f;
		refreshButton.setLayoutParams(refreshLp);
		refreshButton.setImageResource(iconId);
		refreshButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
		refreshButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (settingAtMyDateContentCustomView != null) {
					// Re-initializes the content view; nothing happens before
					// onCreateSettingAtMyKeyContentCustomView has created it.
					settingAtMyDateContentCustomView.initView(ActivitySettingAtMyDate.this);
				}
			}
		});

		layout.addView(refreshButton);
		return layout;
	}



	@Override
	protected SettingAtMyKeyContentCustomView.GroupChangeListener getOnGroupChangeListener(final Context context) {
		return new SettingAtMyKeyContentCustomView.GroupChangeListener() {
			@Override
			public void onGroupChanged(int groupPosition) {
				String text;
				// Positions 0 to 3 each have their own label; any other position, including a
				// negative one, shows label 4.
				if (groupPosition == 0) {
					text = context.getString(R.string.atmydate_label_0);
				} else if (groupPosition == 1) {
					text = context.getString(R.string.atmydate_label_1);
				} else if (groupPosition == 2) {
					text = context.getString(R.string.atmydate_label_2);
				} else if (groupPosition == 3) {
					text = context.getString(R.string.atmydate_label_3);
				} else {
					text = context.getString(R.string.atmydate_label_4);
				}
				viewHeader.setText(text);
			}

			@Override
			public void onModeChanged(int modeActive) {
				// modeActive is passed straight to setVisibility, so mode values must be View
				// visibility constants such as VISIBLE or GONE.
				viewHeader.setVisibility(modeActive);
			}
		};
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected SettingAtMyKeyContentCustomView onCreateSettingAtMyKeyContentCustomView(Context context) {
		settingAtMyDateContentCustomView = new SettingAtMyDateContentCustomView(context);
		return settingAtMyDateContentCustomView;
	}

	@Override
	protected void saveToFile() {
		List<TokenAtMyKey>[] lists = viewAtMyKey.getEditedContent();
		// Writes the edited groups through an empty token, the same way getContent reads them.
		TokenAtMyDate.newEmpty().serializedToFile(this, lists);
	}


}//file
