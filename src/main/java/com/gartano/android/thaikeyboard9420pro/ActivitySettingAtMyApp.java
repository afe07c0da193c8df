/*
 * Shows the @MyApp setting dialog on top of the shared ActivitySettingAtMyKey screen, holding two
 * groups of app tokens. getContent loads the saved tokens and removes duplicate app names. It
 * returns them as group 0 next to an empty group 1 and creates a ProgressiveLoaderTask that
 * onCreate then starts. The task keeps its own name-sorted list, seeded with the saved tokens, and
 * merges in launcher apps 40 at a time on a background thread, sending snapshots through
 * setContentFromProgressiveLoading into group 1. A header refresh icon resets the current list;
 * the icon and drag reordering are active only while group 0 is shown, and saveToFile writes the
 * edited groups through the controller.
 */
package com.gartano.android.thaikeyboard9420pro;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartano.android.tkb_components.ControllerAtMyApp;
import com.gartano.android.tkb_components.ControllerAtMyAppVariant;
import com.gartano.android.tkb_components.TokenAtMyApp;
import com.gartano.android.tkb_components.TokenAtMyKey;
import com.gartano.android.tkb_components.UtilzTkb;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Setting dialog for {@link TokenAtMyApp} entries.
 *
 */
public class ActivitySettingAtMyApp extends ActivitySettingAtMyKey {

	/**
	 * Created lazily by getController and reused for loading and saving.
	 */
	private ControllerAtMyAppVariant controller;

	/**
	 * Created in getContent and started in onCreate.
	 */
	private ProgressiveLoaderTask loaderTask;

	protected SettingAtMyAppContentCustomView settingAtMyAppContentCustomView;

	/**
	 * Holds the activity only through a SoftReference, so a running scan does not keep a closed
	 * dialog in memory; each loop pass and each UI callback checks that reference first.
	 */
	private static final class ProgressiveLoaderTask extends AsyncTask {
		private final SoftReference<ActivitySettingAtMyApp> appRef;
		private final ControllerAtMyAppVariant controller;
		private List<TokenAtMyApp> tokens;

		public ProgressiveLoaderTask(ActivitySettingAtMyApp app, List<TokenAtMyApp> tokens) {
			appRef = new SoftReference<>(app);
			// Must be assigned before sortByNameApp runs, since the sort looks tokens up through
			// it.
			controller = new ControllerAtMyApp(app);

			// sorted copy of caller's list
			this.tokens = sortByNameApp(tokens);
		}

		/**
		 * Collects the names (null becomes an empty string), sorts them, then looks each name up
		 * in the given list and adds the token found to a new list; a name whose lookup returns a
		 * negative index adds nothing.
		 */
		private final List<TokenAtMyApp> sortByNameApp(List<TokenAtMyApp> list) {
			int n = list.size();
			String[] sortedNameApps = new String[n];
			for (int i=0; i<n; i++) {
				String nameApp = list.get(i).nameApp;
				sortedNameApps[i] = (nameApp != null) ? nameApp : "";
			}
			Arrays.sort(sortedNameApps);
			List<TokenAtMyApp> newList = new ArrayList<>();
			for (int i=0; i<n; i++) {
				String nameApp = sortedNameApps[i];
				int index = controller.findByNameApp(nameApp, list);
				if (index >= 0) {
					newList.add(list.get(index));
				}
			}
			return newList;
		}

		/**
		 * Keeps tokens sorted by a linear scan: inserts before the first larger name, skips a name
		 * already present, and appends when all names are smaller. Example: with names [B, D], C
		 * goes to index 1, D is skipped and E is appended at index 2.
		 */
		private void insertSorted(TokenAtMyApp tokenAtMyApp) {
			String nameApp = tokenAtMyApp.nameApp;
			int foundAt = tokens.size();
			for (int i=0; i<foundAt; i++) {
				int compared = nameApp.compareTo(tokens.get(i).nameApp);
				if (compared < 0) {
					foundAt = i;
					break;
				} else if (compared == 0) {
					// same name already in the list
					foundAt = -1;
					break;
				}
			}
			if (foundAt >= 0) {
				tokens.add(foundAt, tokenAtMyApp);
			}
		}

		@Override
		protected Object doInBackground(Object[] objects) {

			// Publishes the saved tokens first so the list appears before any installed app is
			// scanned; each publish sends a new ArrayList because the task keeps changing tokens.
			publishProgress(new List[] {
				new ArrayList<>(tokens)
			});

			// scan installed apps from the end of the list, publishing progress every 40 apps
			final List<TokenAtMyApp> installedList = controller.getListInstalledFromLauncher(false);
			final int pace = 40;
			// r walks the installed list from its last index down to 0. Example: 100 apps give
			// passes over indices 99–60, 59–20 and 19–0, with one publish before each pass.
			int r = installedList.size() - 1;
			while (r >= 0) {
				ActivitySettingAtMyApp app = appRef.get();
				// Stops scanning once the activity has been reclaimed; the partly merged list is
				// still returned.
				if (app == null) {
					break;
				}

				publishProgress(new List[] {
						new ArrayList<>(tokens)
				});
				for (int i=pace-1; i>=0; i--) {
					insertSorted(installedList.get(r--));
					// Ends the pass early once index 0 has been taken, which also ends the outer
					// loop.
					if (r < 0) {
						break;
					}
				}
			}
			// The apps inserted after the last publish reach the UI only through onPostExecute
			// with this final list.
			return tokens;
		}

		@Override
		protected void onProgressUpdate(Object[] values) {
			final List[] list = (List[]) values;
			ActivitySettingAtMyApp app = appRef.get();
			if (app != null) {
				// Each publish carries a single list, so only the first element is used.
				app.setContentFromProgressiveLoading(list[0]);
			}
		}

		@Override
		protected void onPostExecute(Object o) {
			final List<TokenAtMyApp> list = (List<TokenAtMyApp>) o;
			ActivitySettingAtMyApp app = appRef.get();
			if (app != null) {
				app.setContentFromProgressiveLoading(list);
			}
		}
	}



	private ImageView refreshButton;



	/**
	 * Component name passed to UtilzTkb.getNewComponentName by show.
	 */
	public static String getName() {
		return "ActivitySettingAtMyApp";
	}



	/**
	 * Launch dialog.
	 * @param context
	 * @param dialogWidthPercent: pass negative value to use default.
	 * @param dialogHeightPercent: pass negative value to use default.
	 */
	public static void show(Context context, float dialogWidthPercent, float dialogHeightPercent, boolean isInNightMode) {
		ComponentName componentName = UtilzTkb.getNewComponentName(context, getName());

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

		// Only positive percentages are stored, and the bundle is attached under the package-name
		// key only if one was.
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
		bundle.putBoolean("UseNightMode", false);

		context.startActivity(activityIntent);
	}


	/** overload, set width/height 90% of screen */
	public static void show(Context context, boolean isInNightMode) {
		show(context, 90, 90, isInNightMode);
	}



	private ControllerAtMyAppVariant getController(Context context) {
		if (controller == null) {
			// Built from the application context rather than from the activity.
			controller = new ControllerAtMyApp(context.getApplicationContext());
		}
		return controller;
	}

	@Override
	protected List[] getContent(Context context) {

		final List[] content = getController(context).loadAtMyApp();
		// Duplicate app names are removed from the saved group before the loader copies and sorts
		// it.
		content[0] = getController(context).deDupByNameApp(
				content[0]);
		// Group 0 holds the saved tokens; group 1 starts empty and is filled by the loader's
		// progress updates.
		final List[] copy = {content[0], new ArrayList()};
		loaderTask = new ProgressiveLoaderTask(this, copy[0]);

		return copy;
	}

	@Override
	protected View getHeader(final Context context, int language, boolean nightModeOn) {
		TextView textView = (TextView) super.getHeader(context, language, nightModeOn);
		textView.setText((isThai) ? "ตั้งค่า @MyApp" : "@MyApp Setting");

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT)
		);

		View empty = new View(this);
		// Spacer, title and refresh icon share the row by weights 1:5:1, so the title gets five
		// sevenths of the width.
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
		refreshButton = new ImageView(this);
		LinearLayout.LayoutParams refreshLp = new LinearLayout.LayoutParams(
				0,
				LinearLayout.LayoutParams.WRAP_CONTENT
		);
		refreshLp.weight = 1f;
		refreshLp.gravity = Gravity.CENTER_VERTICAL;
		refreshButton.setLayoutParams(refreshLp);
		refreshButton.setImageResource(iconId);
		refreshButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
		refreshButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing happens before the content view exists; otherwise the tap vibrates and
				// the presenter resets the current list to its default.
				if (settingAtMyAppContentCustomView != null) {
					Context activityContext = ActivitySettingAtMyApp.this;
					UtilzTkb.vibrate(activityContext);
					((SettingAtMyAppContentCustomViewPresenter) settingAtMyAppContentCustomView.presenter)
							.resetCurrentListToDefault(activityContext);
				}
			}
		});

		layout.addView(refreshButton);
		return layout;
	}



	@Override
	protected SettingAtMyKeyContentCustomView.GroupChangeListener getOnGroupChangeListener(Context context) {
		return new SettingAtMyKeyContentCustomView.GroupChangeListener() {
			@Override
			public void onGroupChanged(int groupPosition) {
				if (refreshButton != null) {
					// INVISIBLE keeps the icon's space, so the title does not shift when groups
					// change; only group 0 gets the icon and long-press drag.
					refreshButton.setVisibility(
							(groupPosition == 0) ? View.VISIBLE : View.INVISIBLE
					);
				}
				settingAtMyAppContentCustomView.setLongPressDragEnabled(
						groupPosition == 0
				);
			}

			@Override
			public void onModeChanged(int modeActive) {

			}
		};
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// start progressive loading of installed apps
		if (loaderTask != null) {
			// Runs only if getContent has already created the task; the String array argument is
			// not read by doInBackground.
			loaderTask.execute(new String[0]);
		}
	}

	@Override
	protected SettingAtMyKeyContentCustomView onCreateSettingAtMyKeyContentCustomView(Context context) {
		settingAtMyAppContentCustomView = new SettingAtMyAppContentCustomView(context);
		return settingAtMyAppContentCustomView;
	}

	@Override
	protected void onPause() {
		viewAtMyKey.setMode(0);
		super.onPause();
	}

	@Override
	protected void saveToFile() {
		List<TokenAtMyKey>[] lists = viewAtMyKey.getEditedContent();
		getController(this).saveToFile(lists);
	}

	public void setContentFromProgressiveLoading(List<TokenAtMyApp> list) {
		SettingAtMyKeyContentCustomView customView = this.settingAtMyAppContentCustomView;
		// Sends the snapshot to group index 1, the group getContent left empty.
		customView.presenter.setContentFromProgressiveLoading(customView.getContext(),
				1, list, false);
	}


}//file
