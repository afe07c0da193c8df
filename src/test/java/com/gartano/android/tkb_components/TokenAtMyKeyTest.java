package com.gartano.android.tkb_components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;

import com.gartano.android.utilities.UtilzFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The @MyKey and @MyApp lists saved to their files and read back.
 */
@RunWith(RobolectricTestRunner.class)
public class TokenAtMyKeyTest
{
	private final Context context = RuntimeEnvironment.getApplication();

	private static List<TokenAtMyKey> list(String... subjectContent)
	{
		List<TokenAtMyKey> list = new ArrayList<TokenAtMyKey>();
		for (int i = 0; i < subjectContent.length; i += 2)
			list.add(TokenAtMyKey.getToken(subjectContent[i], subjectContent[i + 1]));
		return list;
	}

	private void installLauncherApp(String packageName, String label)
	{
		ApplicationInfo app = new ApplicationInfo();
		app.packageName = packageName;
		ActivityInfo activity = new ActivityInfo();
		activity.packageName = packageName;
		activity.name = packageName + ".Main";
		activity.nonLocalizedLabel = label;
		activity.applicationInfo = app;
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = activity;
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(context.getPackageManager()).addResolveInfoForIntent(launcher, info);
	}

	@Test
	public void myKeyGroupsAreSavedEncryptedAndReadBack()
	{
		TokenAtMyKey io = TokenAtMyKey.newEmpty();
		// a text of 36000 UTF-8 bytes, past a signed two-byte length
		List[] saved = { list("Hi", "Hello there", "ที่อยู่", "๑๒๓ ถนนสุขุมวิท", "Long", "ก".repeat(12000)), new ArrayList(), list(null, "no subject") };
		assertTrue(io.serializedToFile(saved) >= 0);

		String dir = UtilzFile.getPATH_SDCardInt();
		assertTrue(UtilzFile.isFileExisted(dir, "9420AtMyKey.dataxn"));
		assertFalse("no plain copy left", UtilzFile.isFileExisted(dir, "9420AtMyKey.dat"));

		List[] read = io.serializedFromFileWithDefault(context);
		assertEquals(3, read.length);
		for (int i = 0; i < 3; i++)
			assertTrue("group " + i, io.compareEqualDeep(saved[i], read[i]));
	}

	@Test
	public void myKeyGroupsAllEmptiedStayEmpty()
	{
		TokenAtMyKey io = TokenAtMyKey.newEmpty();
		assertTrue(io.serializedToFile(new ArrayList(), new ArrayList(), new ArrayList()) >= 0);
		List[] read = io.serializedFromFileWithDefault(context);
		assertEquals(Arrays.asList(0, 0, 0), Arrays.asList(read[0].size(), read[1].size(), read[2].size()));
	}

	@Test
	public void myKeyWithoutFileGivesTheDefaultGroups()
	{
		List[] read = TokenAtMyKey.newEmpty().serializedFromFileWithDefault(context);
		assertEquals(Arrays.asList(4, 4, 3), Arrays.asList(read[0].size(), read[1].size(), read[2].size()));
		assertEquals("Hello", ((TokenAtMyKey) read[0].get(0)).subject);
	}

	@Test
	public void myAppListIsSavedAndReadBackWithItsKeyCodes()
	{
		installLauncherApp("com.example.notes", "Notes");
		installLauncherApp("com.example.maps", "Maps");
		ControllerAtMyApp controller = new ControllerAtMyApp(context);
		List<TokenAtMyApp> apps = new ArrayList<TokenAtMyApp>();
		apps.add(TokenAtMyApp.getToken(context, "com.example.maps"));
		apps.add(TokenAtMyApp.getToken(context, "com.example.gone"));
		apps.add(TokenAtMyApp.getToken(context, "com.example.notes"));
		controller.saveToFile(new List[] { apps });

		List<TokenAtMyApp> read = new ControllerAtMyApp(context).getListForKeyboard();
		assertEquals(2, read.size());
		assertEquals("com.example.maps", read.get(0).getNamePackage());
		assertEquals("Maps", read.get(0).nameApp);
		assertEquals("com.example.notes", read.get(1).getNamePackage());
		assertEquals(-7801, read.get(0).getKeyCode());
		assertEquals(-7802, read.get(1).getKeyCode());
		assertEquals("com.example.notes", new ControllerAtMyApp(context).getNamePackageForAtMyApp(-7802, null));
	}

	@Test
	public void myAppWithoutFileTakesInstalledAppsByTheDefaultRules()
	{
		installLauncherApp("com.example.game", "Game");
		installLauncherApp("jp.naver.line.android", "LINE");
		installLauncherApp("com.google.android.calculator", "Calculator");
		installLauncherApp("com.android.chrome", "Chrome");

		List<TokenAtMyApp> read = new ControllerAtMyApp(context).getListForKeyboard();
		List<String> packages = new ArrayList<String>();
		for (TokenAtMyApp app : read)
			packages.add(app.getNamePackage());
		assertEquals(Arrays.asList("jp.naver.line.android", "com.google.android.calculator", "com.android.chrome"), packages);
	}
}
