package com.gartano.android.thaikeyboard9420pro;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the keyboard as Android does and types on it:
 * mvn -B test -Dtest=Start -Dkeys="t h e space -90 ไ ท ย"
 * Keys are labels, codes or "space", on the layout shown at the time or in the popup shown; "Hide:hold" holds a key
 * for a long press. Prints the field's text and the candidates, and saves the keyboard with its candidate bar to
 * target/keyboard.png, and a popup still shown to target/popup.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-port-xxhdpi")
public class Start {

	@Test
	public void start() throws Exception {
		final KeyboardHost host = new KeyboardHost();
		final String keys = System.getProperty("keys", "t h e space -90 ไ ท ย");
		for (String key : keys.trim().split("\\s+")) {
			if (key.length() > 0) host.tap(key);
		}
		System.out.println("text: " + host.text());
		System.out.println("candidates: " + host.candidates.mSuggestions);
		final int height = host.candidates.getHeight() + host.keyboard.getHeight();
		final Bitmap bitmap = Bitmap.createBitmap(host.window.getWidth(), height, Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(bitmap);
		canvas.translate(0, -host.candidates.getTop());
		host.window.draw(canvas);
		try (FileOutputStream out = new FileOutputStream("target/keyboard.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("keyboard: target/keyboard.png");
		final View popup = KeyboardHost.popupContent();
		if (popup != null) {
			final Bitmap image = Bitmap.createBitmap(popup.getWidth(), popup.getHeight(), Bitmap.Config.ARGB_8888);
			popup.draw(new Canvas(image));
			try (FileOutputStream out = new FileOutputStream("target/popup.png")) {
				image.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("popup: target/popup.png");
		}
	}
}
