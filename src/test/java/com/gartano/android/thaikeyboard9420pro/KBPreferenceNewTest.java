package com.gartano.android.thaikeyboard9420pro;

import static org.junit.Assert.*;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.view.inputmethod.EditorInfo;

import com.gartano.android.tkb_components.UtilzTkb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The settings screen, opened as Activity_Main opens it, while the keyboard runs. */
@RunWith(RobolectricTestRunner.class)
public class KBPreferenceNewTest
{
	@Test
	public void changedPreferences_areReadByTheKeyboard()
	{
		ServiceController<ThaiKeyboard_9420> controller = Robolectric.buildService(ThaiKeyboard_9420.class).create();
		ThaiKeyboard_9420 keyboard = controller.get();
		try {
			keyboard.setInputView(keyboard.onCreateInputView());
			keyboard.onStartInputView(new EditorInfo(), false);
			assertTrue(ThaiKeyboard_9420.vibrationEnabled);
			assertEquals('a', ThaiKeyboard_9420.PREFS_Skin);

			Intent i = new Intent(Intent.ACTION_MAIN);
			i.addCategory(Intent.CATEGORY_PREFERENCE);
			i.setComponent(UtilzTkb.getNewComponentName(RuntimeEnvironment.getApplication(), "KBPreferenceNew"));
			KBPreferenceNew settings = Robolectric.buildActivity(KBPreferenceNew.class, i).setup().get();
			((CheckBoxPreference) settings.findPreference("Prefs9420TKBVibrate")).setChecked(false);
			((ListPreference) settings.findPreference("Prefs9420TKBSkins")).setValue("d");
			keyboard.onStartInputView(new EditorInfo(), false);

			assertFalse(ThaiKeyboard_9420.vibrationEnabled);
			assertEquals('d', ThaiKeyboard_9420.PREFS_Skin);
		} finally {
			controller.destroy();
		}
	}
}
