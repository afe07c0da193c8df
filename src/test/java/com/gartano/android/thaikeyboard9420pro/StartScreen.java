package com.gartano.android.thaikeyboard9420pro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Opens the activity named by -Dscreen (a class of this package, or a full class name), with the
 * manifest's permissions granted, lets its handlers run for a few seconds, and saves a picture of it
 * as target/<screen>.png. For example: mvn -B test -Dtest=StartScreen -Dscreen=Activity_Main
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen
{
	@Test
	public void start() throws Exception
	{
		String screen = System.getProperty("screen", "Activity_Main");
		Class<? extends Activity> type = Class.forName(screen.contains(".") ? screen : getClass().getPackage().getName() + "." + screen).asSubclass(Activity.class);
		Application app = RuntimeEnvironment.getApplication();
		String[] permissions = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
		if (permissions != null) shadowOf(app).grantPermissions(permissions);

		Intent intent = new Intent(app, type);
		// a screen that the keyboard opens through show(Context, boolean night) starts as show starts it (-Dnight=true)
		try {
			type.getMethod("show", Context.class, boolean.class).invoke(null, app, Boolean.getBoolean("night"));
			intent = shadowOf(app).getNextStartedActivity();
		} catch (NoSuchMethodException e) {
		}
		// the voice screen takes its size from its opener's extras: the display's width, half its height
		if (type == Activity_StartVoiceRecognizer.class) {
			DisplayMetrics display = app.getResources().getDisplayMetrics();
			intent.putExtra(Activity_StartVoiceRecognizer.KEYBUNDLE_Width, display.widthPixels)
					.putExtra(Activity_StartVoiceRecognizer.KEYBUNDLE_Height, display.heightPixels / 2);
		}
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
		View v = activity.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		try (FileOutputStream o = new FileOutputStream("target/" + type.getSimpleName() + ".png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		System.out.println("Saved target/" + type.getSimpleName() + ".png");
	}
}
