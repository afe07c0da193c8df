package com.gartano.android.thaikeyboard9420pro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.gartano.android.tkb_components.PermissionRequesterHelper;
import com.gartano.android.tkb_components.UtilzTkb;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The launcher screen, opened as the home screen opens it, with the permissions granted. */
@RunWith(RobolectricTestRunner.class)
public class Activity_MainTest
{
	private Application app;

	@Before
	public void setUp()
	{
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(PermissionRequesterHelper.getListNoPermission(app).toArray(new String[0]));
	}

	private Activity_Main launch()
	{
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_LAUNCHER);
		i.setComponent(UtilzTkb.getNewComponentName(app, "Activity_Main"));
		return Robolectric.buildActivity(Activity_Main.class, i).setup().get();
	}

	@Test
	public void keyboardNotEnabled_showsSetupPageThatOpensInputMethodSettings()
	{
		assertFalse(ThaiKeyboard_9420.isKBLoaded());
		Activity_Main main = launch();
		assertNull(main.findViewById(R.id.button_showtip));
		main.findViewById(R.id.button_gotosetting).performClick();
		assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
	}

	@Test
	public void keyboardEnabled_showsNormalPageThatOpensSettings()
	{
		ServiceController<ThaiKeyboard_9420> keyboard = Robolectric.buildService(ThaiKeyboard_9420.class).create();
		try {
			Activity_Main main = launch();
			assertNull(main.findViewById(R.id.button_gotosetting));
			main.findViewById(R.id.button1).performClick();
			Intent started = shadowOf(main).getNextStartedActivity();
			assertEquals(KBPreferenceNew.class.getName(), started.getComponent().getClassName());
			assertTrue(started.hasCategory(Intent.CATEGORY_PREFERENCE));
		} finally {
			keyboard.destroy();
		}
	}

	@Test
	public void keyboardEnabledWhileSetupPageIsOpen_showsNormalPageWithExit()
	{
		Activity_Main main = launch();
		ServiceController<ThaiKeyboard_9420> keyboard = Robolectric.buildService(ThaiKeyboard_9420.class).create();
		try {
			// a tick swaps in the normal page, the next one focuses its box and shows Exit
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
			assertNotNull(main.findViewById(R.id.button1));
			assertEquals(View.VISIBLE, main.findViewById(R.id.buttonExit).getVisibility());
		} finally {
			keyboard.destroy();
		}
	}
}
