package com.gartano.android.thaikeyboard9420pro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The Thai switcher screen for hardware keyboard 1, opened as KBPreferenceNew opens it, with the keyboard service running. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xxhdpi")
public class TKB_ThaiSwitchTest
{
	@After
	public void tearDown()
	{
		KeyboardHost.destroyLast();
	}

	/** A key goes to the keyboard service first, then, where the service leaves it, to the screen. */
	private static boolean press(ThaiKeyboard_9420 service, TKB_ThaiSwitch screen, int action, int keyCode, int meta)
	{
		KeyEvent event = new KeyEvent(0, 0, action, keyCode, 0, meta);
		if (action == KeyEvent.ACTION_DOWN) return service.onKeyDown(keyCode, event) || (screen != null && screen.onKeyDown(keyCode, event));
		return service.onKeyUp(keyCode, event) || (screen != null && screen.onKeyUp(keyCode, event));
	}

	@Test
	public void modifierAndKeyPressedWhileSetting_isSavedAsThaiSwitcher()
	{
		KeyboardHost host = new KeyboardHost();
		TKB_ThaiSwitch.setHWKBID(1);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), TKB_ThaiSwitch.class);
		ActivityController<TKB_ThaiSwitch> controller = Robolectric.buildActivity(TKB_ThaiSwitch.class, i).setup();
		TKB_ThaiSwitch screen = controller.get();

		screen.findViewById(R.id.bt_setkey).performClick();
		int alt = KeyEvent.META_ALT_ON | KeyEvent.META_ALT_LEFT_ON;
		press(host.service, screen, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ALT_LEFT, alt);
		assertTrue(press(host.service, screen, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_Z, alt));
		assertFalse(TKB_ThaiSwitch.KeySettingOn);
		press(host.service, screen, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_Z, alt);
		press(host.service, screen, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ALT_LEFT, 0);
		screen.findViewById(R.id.bt_close).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(screen.isFinishing());
		controller.pause().stop().destroy();

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		assertEquals(KeyEvent.KEYCODE_Z, sp.getInt("Prefs9420TKB_HWKB1_ThaiSwitcher_KeyCode", -999));
		assertNotEquals(0, sp.getInt("Prefs9420TKB_HWKB1_ThaiSwitcher_MetaState", -999) & KeyEvent.META_ALT_ON);

		// Z alone goes on to the field; Alt+Z turns Thai on, and D then types Thai
		assertFalse(press(host.service, null, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_Z, 0));
		press(host.service, null, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_Z, 0);
		assertFalse(TKB_HWKeyboard.getThaiEnableFlag(1));
		press(host.service, null, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ALT_LEFT, alt);
		assertTrue(press(host.service, null, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_Z, alt));
		press(host.service, null, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_Z, alt);
		press(host.service, null, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ALT_LEFT, 0);
		assertTrue(press(host.service, null, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_D, 0));
		assertEquals("ก", host.text());
	}
}
