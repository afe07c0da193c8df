package com.gartano.android.engine_r5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Key glyphs as FontRenderProperty_WithPersistence draws them into a key's bitmap.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FontRenderProperty_WithPersistenceTest
{
	private static final int KEY = 120;
	private final Context context = RuntimeEnvironment.getApplication();

	private Bitmap drawKey(FontRenderProperty render, int code, int color)
	{
		Bitmap bitmap = Bitmap.createBitmap(KEY, KEY, Bitmap.Config.ARGB_8888);
		render.drawKey(new Canvas(bitmap), null, 0, 0, 0, 0, KEY, KEY, -1, new int[] { code }, new int[] { color, Color.GRAY }, 1f, false);
		return bitmap;
	}

	/** {count of inked pixels, lowest inked row, highest inked row}; opaque ink must be the given color. */
	private static int[] ink(Bitmap bitmap, int color)
	{
		int count = 0, top = KEY, bottom = -1;
		for (int y = 0; y < KEY; y++)
			for (int x = 0; x < KEY; x++)
			{
				int p = bitmap.getPixel(x, y);
				if (Color.alpha(p) == 0)
					continue;
				if (Color.alpha(p) == 255)
					assertEquals("opaque pixel at " + x + "," + y, color, p);
				count++;
				top = Math.min(top, y);
				bottom = Math.max(bottom, y);
			}
		return new int[] { count, top, bottom };
	}

	@Test
	public void drawsTheGlyphInTheAskedColorAndKeepsItAsAFile()
	{
		FontRenderProperty_WithPersistence render = new FontRenderProperty_WithPersistence(context);
		int[] ink = ink(drawKey(render, 'A', 0xFFD00000), 0xFFD00000);
		assertTrue("not blank: " + ink[0], ink[0] > 100);

		File dir = new File(render.getDirectoryForPersistence());
		assertTrue(new File(dir, "kc_g280_41.png").isFile());

		// A new renderer reads the glyph from its file, and draws it in another color.
		int[] again = ink(drawKey(new FontRenderProperty_WithPersistence(context), 'A', 0xFF0000C0), 0xFF0000C0);
		assertEquals(ink[0], again[0], ink[0] / 10);
	}

	@Test
	public void theRulesPlaceMarksLowOrHighInTheKey()
	{
		FontRenderProperty_WithPersistence render = new FontRenderProperty_WithPersistence(context);
		int[] period = ink(drawKey(render, '.', Color.WHITE), Color.WHITE);
		int[] quote = ink(drawKey(render, '\'', Color.WHITE), Color.WHITE);
		int[] letter = ink(drawKey(render, 'x', Color.WHITE), Color.WHITE);
		assertTrue(period[0] > 0 && quote[0] > 0);
		assertTrue("period sits low: " + period[1], period[1] > KEY / 2);
		assertTrue("quote sits high: " + quote[2], quote[2] < KEY / 2);
		// The mark of a Thai vowel below the consonant sits lower than the middle as well.
		int[] saraU = ink(drawKey(render, 0x0E38, Color.WHITE), Color.WHITE);
		assertTrue("sara u sits low: " + saraU[1], saraU[1] > KEY / 2);
		assertTrue(letter[1] < KEY / 2 && letter[2] > KEY / 2);
	}
}
