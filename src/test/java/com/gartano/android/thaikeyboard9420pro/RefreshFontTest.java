package com.gartano.android.thaikeyboard9420pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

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
	public void rendersGlyphsStoresEmojiCountAndRefusesSecondRun()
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

		// the task's background work waits here, so that the test sees each glyph the screen shows
		final List<Runnable> background = new ArrayList<>();
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		Activity_RefreshFont screen = Robolectric.buildActivity(Activity_RefreshFont.class, intent).setup().get();
		TextView glyph = screen.findViewById(R.id.textview_rendered_char);
		final Set<String> shown = new HashSet<>();
		glyph.addTextChangedListener(new TextWatcher() {
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override public void afterTextChanged(Editable s) { shown.add(s.toString()); }
		});
		assertEquals(1, background.size());
		background.get(0).run();
		shadowOf(Looper.getMainLooper()).idle();
		// each rendered glyph was shown: Thai ko kai and Latin a among them
		assertTrue(shown.contains("\u0E01") && shown.contains("a"));
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getInt("mPrefs_CountEmoji", -1) > 0);
		assertEquals("เสร็จสิ้น", ((TextView) screen.findViewById(R.id.textview_loademoji)).getText().toString());

		// the finished run no longer holds the five minutes
		Activity_RefreshFont.startActivity(app);
		assertNotNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void runPausedMidwayIsRedoneOnResumeAndStoresTheCount()
	{
		final List<Runnable> background = new ArrayList<>();
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		ActivityController<Activity_RefreshFont> screen = Robolectric.buildActivity(Activity_RefreshFont.class).setup();
		screen.pause();
		background.get(0).run();
		shadowOf(Looper.getMainLooper()).idle();
		screen.resume();
		background.get(1).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getInt("mPrefs_CountEmoji", -1) > 0);
	}
}
