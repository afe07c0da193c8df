package com.gartano.android.thaikeyboard9420pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The quick tips as TKB_QuickTips.show opens them: pages forward, back to the start, and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickTipsTest
{
	private final Application app = RuntimeEnvironment.getApplication();

	private String text(View view)
	{
		return ((TextView) view).getText().toString();
	}

	@Test
	public void pagesForwardAndBackThenCloses()
	{
		TKB_QuickTips.show(app);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(TKB_QuickTips.class.getName(), intent.getComponent().getClassName());
		TKB_QuickTips tips = Robolectric.buildActivity(TKB_QuickTips.class, intent).setup().get();
		TextView chapter = tips.findViewById(R.id.text1);
		Button next = tips.findViewById(R.id.bt_close);
		Button back = tips.findViewById(R.id.bt_discard);

		// Thai first (the saved dialog language's default), the language button switches to English
		assertEquals(app.getString(R.string.qt_00_Chapter_Th), text(chapter));
		tips.findViewById(R.id.bt_usedefault).performClick();
		assertEquals(app.getString(R.string.qt_00_Chapter_En), text(chapter));

		next.performClick();
		assertEquals(app.getString(R.string.qt_01_Chapter_En), text(chapter));
		// the page plays its steps by itself: the first picture after three seconds
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		ImageView picture = tips.findViewById(R.id.imageX);
		assertEquals(View.VISIBLE, picture.getVisibility());
		assertEquals(R.drawable.qtips_100a_eng_layout, shadowOf(picture.getDrawable()).getCreatedFromResId());

		String last = app.getString(R.string.qt_0a_Chapter_En);
		for (int i = 0; i < 12 && !last.equals(text(chapter)); i++) {
			next.performClick();
		}
		assertEquals(last, text(chapter));
		next.performClick();
		assertEquals(app.getString(R.string.qt_03_BTOK_En), text(next));
		assertEquals(app.getString(R.string.qt_03_BTCancel_En), text(back));

		// back on the closing page starts over; on any other page it closes, a second later
		back.performClick();
		assertEquals(app.getString(R.string.qt_00_Chapter_En), text(chapter));
		assertFalse(tips.isFinishing());
		back.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(tips.isFinishing());
	}
}
