package com.gartano.android.thaikeyboard9420pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The font refresh as Activity_RefreshFont.startActivity opens it: each glyph shown as it is
 * rendered, the emoji count stored at the end, and no second run within five minutes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RefreshFontTest
{
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void rendersGlyphsStoresEmojiCountAndRefusesSecondRun() throws InterruptedException
	{
		shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
				Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.VIBRATE,
				Manifest.permission.RECORD_AUDIO, Manifest.permission.GET_ACCOUNTS);
		Activity_RefreshFont.startActivity(app);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(Activity_RefreshFont.class.getName(), intent.getComponent().getClassName());
		Activity_RefreshFont.startActivity(app);
		assertNull(shadowOf(app).getNextStartedActivity());

		Activity_RefreshFont screen = Robolectric.buildActivity(Activity_RefreshFont.class, intent).setup().get();
		TextView glyph = screen.findViewById(R.id.textview_rendered_char);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		String shown = "";
		for (long end = System.currentTimeMillis() + 600000; !prefs.contains("mPrefs_CountEmoji") && System.currentTimeMillis() < end; ) {
			shadowOf(Looper.getMainLooper()).idle();
			if (glyph.length() > 0) {
				shown = glyph.getText().toString();
			}
			Thread.sleep(10);
		}
		assertFalse(shown.isEmpty());
		assertTrue(prefs.getInt("mPrefs_CountEmoji", -1) >= 0);
		assertEquals("เสร็จสิ้น", ((TextView) screen.findViewById(R.id.textview_loademoji)).getText().toString());

		// the finished run no longer holds the five minutes
		Activity_RefreshFont.startActivity(app);
		assertNotNull(shadowOf(app).getNextStartedActivity());
	}
}
