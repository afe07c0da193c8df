package com.gartano.android.thaikeyboard9420pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.gartano.android.tkb_components.ControllerAtMyApp;
import com.gartano.android.tkb_components.TokenAtMyApp;
import com.gartano.android.tkb_components.TokenAtMyDate;
import com.gartano.android.tkb_components.TokenAtMyKey;
import com.gartano.android.tkb_components.TokenAtMyTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The @MyKey, @MyDate, @MyTime and @MyApp settings screens as the keyboard opens them: edits in
 * the lists reach the files that the keyboard reads.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivitySettingAtMyTest
{
	private final Application app = RuntimeEnvironment.getApplication();

	/** The screen that the last show(...) started. */
	private <T extends Activity> ActivityController<T> open(Class<T> type)
	{
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	/** The row view at a position of the shown list, after the list has laid out. */
	private static View row(Activity screen, int position)
	{
		shadowOf(Looper.getMainLooper()).idle();
		RecyclerView list = screen.findViewById(R.id.my_recycler_view);
		list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1000, 4000);
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	private static String text(View row, int id)
	{
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void edit(Activity screen, int position, String title, String content)
	{
		row(screen, position).findViewById(R.id.item_subject).performClick();
		((EditText) screen.findViewById(R.id.edit_title)).setText(title);
		if (content != null)
			((EditText) screen.findViewById(R.id.edit_content)).setText(content);
		screen.findViewById(R.id.button_ok).performClick();
	}

	private static void tab(Activity screen, int group)
	{
		((ViewGroup) screen.findViewById(R.id.atmyx_group_panel)).getChildAt(group).performClick();
	}

	@Test
	public void myKeyEntryEditedAddedMovedUpAndDeletedIsSaved()
	{
		ActivitySettingAtMyKey.show(app, false);
		ActivityController<ActivitySettingAtMyKey> controller = open(ActivitySettingAtMyKey.class);
		Activity screen = controller.get();
		// group A by default: Hello, Thanks, สวัสดี, ขอบคุณ
		edit(screen, 0, "Hi", "Hi there");
		row(screen, 1).findViewById(R.id.item_add).performClick();
		edit(screen, 1, "Bye", "See you");
		row(screen, 1).findViewById(R.id.item_up).performClick();
		row(screen, 2).findViewById(R.id.item_delete).performClick();
		assertEquals("Hi", text(row(screen, 1), R.id.item_subject));
		controller.pause();

		List[] saved = TokenAtMyKey.newEmpty().serializedFromFileWithDefault(app);
		List<String> subjects = new ArrayList<>();
		for (Object token : saved[0])
			subjects.add(((TokenAtMyKey) token).subject);
		assertEquals(Arrays.asList("Bye", "Hi", "สวัสดี", "ขอบคุณ"), subjects);
		assertEquals("See you", ((TokenAtMyKey) saved[0].get(0)).content);
		assertEquals(Arrays.asList(4, 3), Arrays.asList(saved[1].size(), saved[2].size()));
	}

	@Test
	public void myKeyEntryWithoutSubjectIsListedUnderItsFirstLine()
	{
		List<TokenAtMyKey> group = new ArrayList<>();
		group.add(TokenAtMyKey.getToken(" ", "\n\n  First line\nSecond line"));
		TokenAtMyKey.newEmpty().serializedToFile(group, null, null);

		ActivitySettingAtMyKey.show(app, true);
		Activity screen = open(ActivitySettingAtMyKey.class).get();
		View row = row(screen, 0);
		assertEquals("First line", text(row, R.id.item_subject));
		assertEquals("\n\n  First line\nSecond line", text(row, R.id.item_content));
	}

	@Test
	public void dateAndTimeFormatsAddedAreShownFormattedAndSaved()
	{
		ActivitySettingAtMyDate.show(app, false);
		ActivityController<ActivitySettingAtMyDate> dateController = open(ActivitySettingAtMyDate.class);
		Activity dateScreen = dateController.get();
		row(dateScreen, 0).findViewById(R.id.item_add).performClick();
		String before = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
		edit(dateScreen, 0, "%eyyyy-%e2m-%e2d", null);
		String shown = text(row(dateScreen, 0), R.id.item_subject);
		String after = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
		assertTrue(shown, shown.equals(before) || shown.equals(after));
		dateController.pause();
		assertEquals("%eyyyy-%e2m-%e2d", ((TokenAtMyDate) TokenAtMyDate.newEmpty().serializedFromFileWithDefault(app)[0].get(0)).getFormatting());
		// lists the user emptied stay empty
		TokenAtMyDate.newEmpty().serializedToFile(app, new ArrayList(), new ArrayList());
		assertEquals(0, TokenAtMyDate.newEmpty().serializedFromFileWithDefault(app)[0].size());
		// the header's refresh button puts the group back to its defaults
		((ViewGroup) dateScreen.findViewById(R.id.header_mykey).getParent()).getChildAt(2).performClick();
		assertEquals("%e2d/%e2m/%eyyyy", text(row(dateScreen, 0), R.id.item_content));

		// in @MyTime, on the second tab (12h)
		ActivitySettingAtMyTime.show(app, false);
		ActivityController<ActivitySettingAtMyTime> timeController = open(ActivitySettingAtMyTime.class);
		Activity timeScreen = timeController.get();
		tab(timeScreen, 1);
		assertEquals(app.getString(R.string.atmytime_label_1), ((TextView) timeScreen.findViewById(R.id.header_mykey)).getText().toString());
		row(timeScreen, 0).findViewById(R.id.item_add).performClick();
		before = new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(new Date());
		edit(timeScreen, 0, "%e2H:%e2m", null);
		shown = text(row(timeScreen, 0), R.id.item_subject);
		after = new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(new Date());
		assertTrue(shown, shown.equals(before) || shown.equals(after));
		timeController.pause();
		assertEquals("%e2H:%e2m", ((TokenAtMyDate) TokenAtMyTime.newEmpty().serializedFromFileWithDefault(app)[1].get(0)).getFormatting());
	}

	private void installLauncherApp(String packageName, String label)
	{
		ApplicationInfo info = new ApplicationInfo();
		info.packageName = packageName;
		ActivityInfo activity = new ActivityInfo();
		activity.packageName = packageName;
		activity.name = packageName + ".Main";
		activity.nonLocalizedLabel = label;
		activity.applicationInfo = info;
		ResolveInfo resolve = new ResolveInfo();
		resolve.activityInfo = activity;
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, resolve);
	}

	@Test
	public void myAppListsInstalledAppsAndTheChosenOneGetsAKey()
	{
		installLauncherApp("com.example.weather", "Weather");
		installLauncherApp("com.example.maps", "Maps");
		installLauncherApp("com.example.notes", "Notes");
		// the installed apps load in the background; here at once
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

		ActivitySettingAtMyApp.show(app, false);
		ActivityController<ActivitySettingAtMyApp> controller = open(ActivitySettingAtMyApp.class);
		Activity screen = controller.get();
		tab(screen, 1);
		RecyclerView list = screen.findViewById(R.id.my_recycler_view);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getItemCount(); i++)
			names.add(text(row(screen, i), R.id.item_content));
		assertTrue(names.toString(), names.containsAll(Arrays.asList("Maps", "Notes", "Weather")));

		int notes = names.indexOf("Notes");
		row(screen, notes).findViewById(R.id.item_add).performClick();
		assertTrue(((CompoundButton) row(screen, notes).findViewById(R.id.item_add)).isChecked());
		tab(screen, 0);
		assertEquals("Notes", text(row(screen, 0), R.id.item_content));
		controller.pause();

		List<TokenAtMyApp> keys = new ControllerAtMyApp(app).getListForKeyboard();
		assertEquals(1, keys.size());
		assertEquals("com.example.notes", keys.get(0).getNamePackage());
		assertEquals(-7801, keys.get(0).getKeyCode());
	}
}
