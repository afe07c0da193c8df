/*
 * Shows a dialog-sized activity that asks the user to grant a list of runtime permissions. A
 * static setPermission call stores the list in a shared static field. It packs optional width and
 * height percentages into a bundle keyed by the package name and starts the activity in a new
 * task. onCreate builds the layout in code, reads that bundle back to size the root view, and
 * shows the list through ViewSetPermissions. The button hands the list to
 * ActivityCompat.requestPermissions, and the activity finishes on any result; header and button
 * text follow a Thai or English choice that onCreate, onResume and the inner view can each apply.
 */
package com.gartano.android.thaikeyboard9420pro;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartano.android.tkb_components.PermissionRequesterHelper;
import com.gartano.android.tkb_components.UtilzTkb;
import com.gartano.android.utilities.DimenX;

import java.util.List;

/**
 * Activity for show ask permissions.
 */
public class ActivitySetPermissions extends AppCompatActivity
									implements ActivityCompat.OnRequestPermissionsResultCallback
{
	/**
	 * Shared by every instance: setPermission writes it before starting the activity, and onCreate
	 * and the button read it, so the activity shows whichever list was passed last.
	 */
	private static List<String> permissionsList;
	
	private ViewSetPermissions permissionsView;
	private TextView headerView;
	private Button actionButton;
	
	/**
	 * Half the suggested text size, computed in onCreate and used for the side and top padding.
	 */
	private int paddingPx = 0;
	
	
	
	
	/**
	 * Launch activity at specified position and size.
	 * @param context
	 * @param dialogWidthPercent: pass negative value to use default.
	 * @param dialogHeightPercent: pass negative value to use default.
	 * @param permissionsList
	 */
	public static void setPermission(Context context, float dialogWidthPercent, float dialogHeightPercent, List<String> permissionsList) {
		// A null or empty list launches nothing, so the dialog never opens with no permission to
		// ask for.
		if ((permissionsList==null) || (permissionsList.size() == 0))
			return;
		
		ActivitySetPermissions.permissionsList = permissionsList;
		
		ComponentName componentName = UtilzTkb.getNewComponentName(context, "ActivitySetPermissions");
		
		Intent activityIntent = new Intent(Intent.ACTION_MAIN);
		activityIntent.addCategory(Intent.CATEGORY_INFO);
		activityIntent.setComponent(componentName);
		// NO_HISTORY and EXCLUDE_FROM_RECENTS keep the dialog out of the back stack and the
		// recents list; NEW_TASK lets a non-activity context start it.
		activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
				| Intent.FLAG_ACTIVITY_NO_HISTORY
		);
		Bundle bundle = new Bundle();
		boolean bundleSaved = false;
		
		// Only positive percentages are stored; zero or a negative value leaves the key absent, so
		// onCreate keeps the default size for that side.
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
		
		context.startActivity(activityIntent);
	}//setPermission()
	
	
	public static void setPermission(Context context) {
		// Asks for every permission that PermissionRequesterHelper reports as not yet granted, at
		// the default 90% size.
		setPermission(context, PermissionRequesterHelper.getListNoPermission(context));
	}
	
	/** overload, set width/height default 90% of screen */
	public static void setPermission(Context context, List<String> permissionsList) {
		setPermission(context, 90f, 90f, permissionsList);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		LinearLayout rootLayout = new LinearLayout(this);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setBackgroundColor(0xFF000000);
		
		// prepare constants
		float textSizeExact = DimenX.dimen_GetTextSizeSuggested(this);
		// Example: a suggested text size of 40px gives 20px padding.
		paddingPx = (int) (textSizeExact*0.5f);
		
		
		// header
		TextView tv = new TextView(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
																	LinearLayout.LayoutParams.WRAP_CONTENT);
		tv.setLayoutParams(params);
		// Header text is a quarter larger than the suggested size; its real text is set later by
		// applyLanguage.
		UtilzTkb.setTextView_TextSizeExact(
				tv,
				textSizeExact*1.25f
		);
		tv.setText(" ");
		tv.setTextColor(0xFFFFFFFF);
		tv.setGravity(Gravity.LEFT);
		tv.setPadding(paddingPx, paddingPx, paddingPx, 0);
		rootLayout.addView(tv);
		this.headerView = tv;
		
		// divider
		tv = new TextView(this);
		// A 2px-high gray TextView serves as a horizontal divider.
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
											2);
		tv.setLayoutParams(params);
		tv.setBackgroundColor(0xFF888888);
		rootLayout.addView(tv);
		
		
		// viewSetPermissions
		permissionsView = new ViewSetPermissions(this, null);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				0
		);
		// Zero height with weight 1 makes the permission list take all height left after the
		// header, dividers, button and spacer.
		params.weight = 1;
		permissionsView.setLayoutParams(params);
		permissionsView.setPadding(paddingPx, permissionsView.getPaddingTop(), 
				paddingPx, permissionsView.getPaddingBottom());
		// Reads the static list, so setPermission must have set it before this activity is
		// created.
		permissionsView.setListNoPermissions(permissionsList);
		// define and setup our var.listener to inner view.
		permissionsView.setSwitchLanguageListener(
				new View.OnClickListener() {
					@Override
					public final void onClick(View v) {
						Object object = v.getTag();
						// The inner view reports the chosen language as a Boolean tag on the
						// clicked view; any other tag is ignored.
						if ((object != null) && (object instanceof Boolean)) {
							boolean isThai = (Boolean) object;
							applyLanguage(isThai);
						}
					}
				}
		);
		rootLayout.addView(permissionsView);
		
		// divider
		tv = new TextView(this);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				2);
		tv.setLayoutParams(params);
		tv.setBackgroundColor(0xFF888888);
		rootLayout.addView(tv);
		
		
		// action-button
		actionButton = new Button(this);
		float actionButtonTextSize = textSizeExact*1.2f;
		// Button height is 2.5 times its text size, which is 1.2 times the suggested size: 40px
		// suggested gives 48px text and a 120px-tall button.
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (actionButtonTextSize*2.5f)
		);
		actionButton.setLayoutParams(buttonParams);
		actionButton.setBackgroundColor(0xFF000000);
		UtilzTkb.setTextView_TextSizeExact(actionButton, actionButtonTextSize);
		actionButton.setTextColor(0xFFFFFFFF);
		actionButton.setGravity(Gravity.CENTER);
		actionButton.setAllCaps(false);
		actionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ((permissionsList==null) || (permissionsList.size() == 0))
					return;
				
				// Request code 0 is not checked later, since onRequestPermissionsResult finishes
				// on any result.
				ActivityCompat.requestPermissions(
						ActivitySetPermissions.this,
						permissionsList.toArray(new String[permissionsList.size()]),
						0);
			}
		});
		rootLayout.addView(actionButton);
		
		// Bottom spacer, a quarter of the suggested text size high.
		tv = new TextView(this);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (textSizeExact / 4));
		tv.setLayoutParams(params);
		tv.setText(" ");
		tv.setGravity(Gravity.CENTER_HORIZONTAL);
		rootLayout.addView(tv);
		
		
		// finish
		UtilzTkb.setApplicationWindowTitleNoAppCompat(this);
		setContentView(rootLayout);
		
		
		// prepare format and manage status of our dialog
		Intent intent = getIntent();
		// Same package-name key that setPermission used; null when neither size was positive.
		Bundle bundle = intent.getBundleExtra(this.getPackageName());
		
		float DialogWidthPercent = 0;
		float DialogHeightPercent = 0;
		
		if (bundle != null) {
			DialogWidthPercent = bundle.getFloat("WidthDialogPercent", DialogWidthPercent);
			if (DialogWidthPercent > 0) {
				// Example: 90% on a 1080px-wide screen gives a root width of 972px.
				int width = (int) (DialogWidthPercent / 100
						* UtilzTkb.getDeviceWidthInPixel_Current(this));
				rootLayout.getLayoutParams().width = width;
			}
			
			DialogHeightPercent = bundle.getFloat("HeightDialogPercent", DialogHeightPercent);
			if (DialogHeightPercent > 0) {
				int height = (int) (DialogHeightPercent / 100
						* UtilzTkb.getDeviceHeightInPixel_Current(this));
				rootLayout.getLayoutParams().height = height;
			}
		}
		
		
		// Touches outside the dialog window do not close it.
		setFinishOnTouchOutside(false); 
		applyLanguage(UtilzTkb.getDialogLanguageIsThai(this)); // onResume() will update too
	}//onCreate()
	
	
	
	@Override
	public void onRequestPermissionsResult( // we got result from user
			int requestCode, 
			String[] permissions,
			int[] grantResults) {
		// Finishes whatever the user granted or denied; the grant results are not inspected.
		finish();
	}// onRequestPermissionsResult()
	
	
	
	@Override
	public void onResume() {
		super.onResume();

		boolean isThai = UtilzTkb.getDialogLanguageIsThai(this);
		// Texts are updated only when the saved language differs from what the permission view
		// shows, such as after the setting changed while the activity was in the background.
		if (isThai != permissionsView.isThai()) {
			applyLanguage(isThai);
			permissionsView.setLanguage(isThai);
		}
	}
	
	
	
	
	private void applyLanguage(boolean isThai) {
		int actionButtonTextResId, headerTextResId;
		String appNameString = getString(R.string.app_name_variant);

		if (isThai) {
			actionButtonTextResId = R.string.button_set_permisson_th;
			headerTextResId = R.string.header_set_permisson_th;
		} else {
			actionButtonTextResId = R.string.button_set_permisson_en;
			headerTextResId = R.string.header_set_permisson_en;
		}
		
		actionButton.setText(actionButtonTextResId);
		
		StringBuilder builder = new StringBuilder(128);
		// The header is the app name followed directly by the localized header text, with no
		// separator added.
		builder.append(appNameString)
			   .append(getString(headerTextResId));
		headerView.setText(builder.toString());
	}//applyLanguage()


} //file
