package com.gartano.android.thaikeyboard9420pro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The Thai switcher screen for hardware keyboard 1, opened as KBPreferenceNew opens it. */
@RunWith(RobolectricTestRunner.class)
public class TKB_ThaiSwitchTest
{
	@Test
	public void keyPressedWhileSetting_isSavedAsThaiSwitcher()
	{
		TKB_ThaiSwitch.setHWKBID(1);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), TKB_ThaiSwitch.class);
		ActivityController<TKB_ThaiSwitch> controller = Robolectric.buildActivity(TKB_ThaiSwitch.class, i).setup();
		TKB_ThaiSwitch screen = controller.get();

		screen.findViewById(R.id.bt_setkey).performClick();
		// the keyboard service records the raw code of each key from hardware keyboard 1
		ThaiKeyboard_9420.mHWKB_KBID = 1;
		ThaiKeyboard_9420.mHWKB_KeyCodeRaw_onKeyDownLast = KeyEvent.KEYCODE_SPACE;
		KeyEvent shiftSpace = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE, 0, KeyEvent.META_SHIFT_ON | KeyEvent.META_SHIFT_LEFT_ON);
		assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_SPACE, shiftSpace));
		assertFalse(TKB_ThaiSwitch.KeySettingOn);
		screen.findViewById(R.id.bt_close).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(screen.isFinishing());
		controller.pause().stop().destroy();

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		assertEquals(KeyEvent.KEYCODE_SPACE, sp.getInt("Prefs9420TKB_HWKB1_ThaiSwitcher_KeyCode", -999));
		assertNotEquals(-999, sp.getInt("Prefs9420TKB_HWKB1_ThaiSwitcher_MetaState", -999));
	}
}
