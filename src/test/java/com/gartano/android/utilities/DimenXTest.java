package com.gartano.android.utilities;

import static org.junit.Assert.*;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DimenXTest
{
	@Test
	@Config(qualifiers = "w400dp-h800dp-port-xhdpi")
	public void sizesFollowTheDisplayDensity()
	{
		Context context = RuntimeEnvironment.getApplication();
		assertEquals(800, DimenX.dimen_GetDeviceWidthInPixel_Current(context));
		assertEquals(1600, DimenX.dimen_GetDeviceHeightInPixel_Current(context));
		assertEquals(320f / 25.4f, DimenX.dimen_GetSize1mm(context), 0.01f);
		assertEquals(3f, DimenX.dimen_GetTextSizeSuggested_InMM(context), 0.01f);
		assertEquals(55, DimenX.dimen_GetScreenSizeInInchTimeTen(context));
	}
}
