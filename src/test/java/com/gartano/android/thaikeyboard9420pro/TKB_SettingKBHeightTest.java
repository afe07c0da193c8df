package com.gartano.android.thaikeyboard9420pro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The keyboard-height screen, opened as KBPreferenceNew opens it. */
@RunWith(RobolectricTestRunner.class)
public class TKB_SettingKBHeightTest
{
	private static void touch(View v, int action, long downTime, long time, float y)
	{
		touch(v, action, downTime, time, 100, y);
	}

	private static void touch(View v, int action, long downTime, long time, float x, float y)
	{
		MotionEvent e = MotionEvent.obtain(downTime, time, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	@Test
	public void draggedHeight_isSavedAndReadBack()
	{
		Intent i = new Intent(RuntimeEnvironment.getApplication(), TKB_SettingKBHeight.class);
		ActivityController<TKB_SettingKBHeight> controller = Robolectric.buildActivity(TKB_SettingKBHeight.class, i).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
		View preview = controller.get().findViewById(R.id.imageX);
		assertEquals(View.VISIBLE, preview.getVisibility());
		int height = preview.getHeight();
		assertTrue(height > 0);

		// a fast sideways fling before any drag leaves the height as it is
		long t = SystemClock.uptimeMillis();
		touch(preview, MotionEvent.ACTION_DOWN, t, t, 100, 300);
		touch(preview, MotionEvent.ACTION_MOVE, t, t + 20, 200, 300);
		touch(preview, MotionEvent.ACTION_UP, t, t + 40, 300, 300);
		assertEquals(1, ThaiKeyboard_9420.PREFS_KBHeightScaling, 0f);

		// a slow drag upward by a fifth of the preview: a move, not a fling
		t += 1000;
		int drag = height / 5;
		touch(preview, MotionEvent.ACTION_DOWN, t, t, 300);
		touch(preview, MotionEvent.ACTION_MOVE, t, t + 1000, 300 - drag / 2);
		touch(preview, MotionEvent.ACTION_MOVE, t, t + 2000, 300 - drag);
		touch(preview, MotionEvent.ACTION_UP, t, t + 3000, 300 - drag);
		assertEquals((float) (height + drag) / height, ThaiKeyboard_9420.PREFS_KBHeightScaling, 0.05f);

		// a drag up past the maximum height: the release keeps the maximum
		int maxHeight = ReflectionHelpers.getField(controller.get(), "mMaxHeight");
		t += 4000;
		touch(preview, MotionEvent.ACTION_DOWN, t, t, 300);
		touch(preview, MotionEvent.ACTION_MOVE, t, t + 1000, 300 - maxHeight * 2 / 3);
		touch(preview, MotionEvent.ACTION_UP, t, t + 2000, 300 - maxHeight * 2 / 3);
		assertEquals((float) maxHeight / height, ThaiKeyboard_9420.PREFS_KBHeightScaling, 0.01f);

		// a drag down past the minimum height: the release keeps the minimum
		t += 4000;
		touch(preview, MotionEvent.ACTION_DOWN, t, t, 300);
		touch(preview, MotionEvent.ACTION_MOVE, t, t + 1000, 300 + height);
		touch(preview, MotionEvent.ACTION_UP, t, t + 2000, 300 + 2 * height);
		controller.pause().stop().destroy();

		float saved = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getFloat("Prefs9420TKBKBHeightScaling", 1);
		int minHeight = ReflectionHelpers.getField(controller.get(), "mMinHeight");
		assertEquals((float) minHeight / height, saved, 0.01f);
		ThaiKeyboard_9420.PREFS_KBHeightScaling = 1;
		Robolectric.buildActivity(TKB_SettingKBHeight.class, i).create().destroy();
		assertEquals(saved, ThaiKeyboard_9420.PREFS_KBHeightScaling, 0f);
		ThaiKeyboard_9420.PREFS_KBHeightScaling = 1;
		ThaiKeyboard_9420.setKBScaling(true, 1);
	}
}
