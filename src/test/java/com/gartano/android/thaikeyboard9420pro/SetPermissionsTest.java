package com.gartano.android.thaikeyboard9420pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.HashSet;

/**
 * The keyboard service's NeedPermission view opens ActivitySetPermissions, which asks for the permissions
 * that PermissionRequesterHelper lists.
 */
@RunWith(RobolectricTestRunner.class)
public class SetPermissionsTest
{
	private static final String[] LISTED = { Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
			Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.VIBRATE,
			Manifest.permission.RECORD_AUDIO, Manifest.permission.GET_ACCOUNTS };

	private final Application app = RuntimeEnvironment.getApplication();

	private static Button findButton(View view)
	{
		if (view instanceof Button) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button button = findButton(((ViewGroup) view).getChildAt(i));
				if (button != null) {
					return button;
				}
			}
		}
		return null;
	}

	@Test
	public void needPermissionTapOpensScreenThatAsksForListedPermissions()
	{
		KeyboardHost.destroyLast();
		ThaiKeyboard_9420 service = Robolectric.setupService(ThaiKeyboard_9420.class);
		ThaiKeyboardViewNew_NeedPermission keyboardView = (ThaiKeyboardViewNew_NeedPermission) service.onCreateInputView();
		// the host measures the input view before it shows it
		keyboardView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		TextView message = (TextView) keyboardView.findViewWithTag("ChildViewTag");
		assertTrue(message.getText().toString().contains(app.getString(R.string.msg_9420_need_more_permissons_th)));
		message.performClick();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(ActivitySetPermissions.class.getName(), intent.getComponent().getClassName());

		ActivitySetPermissions screen = Robolectric.buildActivity(ActivitySetPermissions.class, intent).setup().get();
		findButton(screen.findViewById(android.R.id.content)).performClick();
		ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
		assertEquals(new HashSet<>(Arrays.asList(LISTED)), new HashSet<>(Arrays.asList(request.requestedPermissions)));

		// granted: the screen closes, and when input starts again the keyboard view offers to switch keyboards instead
		shadowOf(app).grantPermissions(LISTED);
		int[] granted = new int[LISTED.length];
		Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
		screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
		assertTrue(screen.isFinishing());
		service.onStartInputView(new EditorInfo(), false);
		assertTrue(message.getText().toString().contains(app.getString(R.string.msg_switch_to_other_kb_th)));
		shadowOf(app).clearNextStartedActivities();
		message.performClick();
		assertNull(shadowOf(app).getNextStartedActivity());
		service.onDestroy();
	}
}
