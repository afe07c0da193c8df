package com.gartano.android.tkb_components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import com.gartano.android.engine_r5.A_ConfigurationParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The font refresh as Activity_RefreshFont starts it: every predefined glyph rendered, then the
 * emoji counted.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Async_RefreshFontTest
{
	private final Context context = RuntimeEnvironment.getApplication();

	private static final class Listener implements Async_RefreshFont.RefreshListener
	{
		final List<Integer> rendered = new ArrayList<Integer>();
		final int cancelAt;
		int countEmoji = Integer.MIN_VALUE;
		boolean cancel;

		Listener(int cancelAt) { this.cancelAt = cancelAt; }

		@Override public void onFinishLoadingEmoji(int cntEmoji) { countEmoji = cntEmoji; }
		@Override public boolean isCancalled() { return cancel; }
		@Override public void cancelTask() { }
		@Override public void onFinishRenderingKey(int keyCode)
		{
			rendered.add(keyCode);
			cancel = cancel || keyCode == cancelAt;
		}
	}

	private File dir()
	{
		File dir = new File(A_ConfigurationParams.getDrive(context) + "/" + A_ConfigurationParams.getDirSub0() + "/img_keycode");
		dir.mkdirs();
		return dir;
	}

	private Listener run(Listener listener) throws InterruptedException
	{
		Async_RefreshFont task = new Async_RefreshFont(-1, context);
		task.setRefreshListener(listener);
		task.execute((String) null);
		for (int i = 0; i < 1200 && !task.isFinished(); i++)
		{
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("finished", task.isFinished());
		return listener;
	}

	@Test
	public void rendersThePredefinedGlyphsAndCountsTheEmoji() throws Exception
	{
		File stale = new File(dir(), "kc_g280_fffff.png");
		new FileOutputStream(stale).close();
		Listener listener = run(new Listener(0));
		assertFalse("images of the earlier refresh are removed", stale.exists());

		for (int code : new int[] { '!', 'a', 'z', 'A', 'Z', 0x0E01, 0x0E2E, 0x0E31, 0x0E48, 0x1F600 })
			assertTrue("rendered " + Integer.toHexString(code), listener.rendered.contains(code));

		File dir = dir();
		assertTrue(new File(dir, "kc_g280_61.png").isFile());
		assertTrue(new File(dir, "kc_g220_e01.png").isFile() || new File(dir, "kc_g280_e01.png").isFile());
		String[] emojiFiles = dir.list((d, name) -> name.startsWith("kc_g75_"));
		assertTrue("emoji drawn: " + listener.countEmoji, listener.countEmoji > 0);
		assertEquals(emojiFiles.length, listener.countEmoji);
	}

	@Test
	public void stopsWhenCancelled() throws Exception
	{
		Listener listener = new Listener(0);
		listener.cancel = true;
		run(listener);
		// Each family still starts, but stops after its first key.
		assertTrue(listener.rendered.size() < 100);
		assertTrue(listener.countEmoji <= 1);
	}
}
