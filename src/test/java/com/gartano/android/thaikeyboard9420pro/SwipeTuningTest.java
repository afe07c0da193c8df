package com.gartano.android.thaikeyboard9420pro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.RadioButton;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The tuning screen, opened on its multi-tap panel as KBPreferenceNew opens it. */
@RunWith(RobolectricTestRunner.class)
public class SwipeTuningTest
{
	@Test
	public void chosenMultiTapTiming_isSaved()
	{
		Application app = RuntimeEnvironment.getApplication();
		SwipeTuning.startActivity(app, 2);
		ActivityController<SwipeTuning> controller = Robolectric.buildActivity(SwipeTuning.class, shadowOf(app).getNextStartedActivity()).setup();
		SwipeTuning tuning = controller.get();

		RadioButton fourth = (RadioButton) tuning.findViewById(R.id.radio_4);
		fourth.performClick();
		assertTrue(fourth.isChecked());
		assertFalse(((RadioButton) tuning.findViewById(R.id.radio_3)).isChecked());
		tuning.findViewById(R.id.bt_close).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(tuning.isFinishing());
		controller.pause().stop().destroy();

		assertEquals(SwipeTuning.multiTapTimeoutOptions[3],
				PreferenceManager.getDefaultSharedPreferences(app).getInt("Prefs9420TKBonMTapTimeout", -1));
	}
}
