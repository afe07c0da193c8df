package com.gartano.android.thaikeyboard9420pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.speech.RecognitionService;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.ViewGroup;

import com.gartano.android.engine_r5.S9420_View_VoiceRecognizer;
import com.gartano.android.engine_r5.S9420_View_VoiceRecognizer_Main;
import com.gartano.android.tkb_components.UtilzTkb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Activity_StartVoiceRecognizer with the device's speech recognizer (Robolectric's shadow):
 * recognized text reaches the screen's text field.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceRecognizerTest
{
	private final Application app = RuntimeEnvironment.getApplication();

	private static Bundle results(String... texts)
	{
		Bundle bundle = new Bundle();
		bundle.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(texts)));
		return bundle;
	}

	@Test
	public void recognizedTextReachesTextField()
	{
		// the device has a speech recognizer: its service and its activity
		ShadowPackageManager packages = shadowOf(app.getPackageManager());
		ComponentName service = new ComponentName("com.example.speech", "com.example.speech.Recognizer");
		packages.addServiceIfNotPresent(service);
		packages.addIntentFilterForService(service, new IntentFilter(RecognitionService.SERVICE_INTERFACE));
		ComponentName activity = new ComponentName("com.example.speech", "com.example.speech.RecognizeActivity");
		packages.addActivityIfNotPresent(activity);
		packages.addIntentFilterForActivity(activity, new IntentFilter(RecognizerIntent.ACTION_RECOGNIZE_SPEECH));

		// a text size saved earlier, in either orientation
		String prefs = S9420_View_VoiceRecognizer.class.getName();
		for (String orientation : new String[] { "_Por_", "_Land_" })
			app.getSharedPreferences(prefs + orientation, 0).edit().putFloat("TextSize", 33f).commit();

		Intent intent = new Intent(Intent.ACTION_MAIN)
				.setComponent(UtilzTkb.getNewComponentName(app, "Activity_StartVoiceRecognizer"))
				.putExtra(Activity_StartVoiceRecognizer.KEYBUNDLE_Width, 400)
				.putExtra(Activity_StartVoiceRecognizer.KEYBUNDLE_Height, 300);
		ActivityController<Activity_StartVoiceRecognizer> controller = Robolectric.buildActivity(Activity_StartVoiceRecognizer.class, intent).setup();
		Activity_StartVoiceRecognizer screen = controller.get();
		screen.findViewById(R.id.bt_voice).performClick();
		ShadowSpeechRecognizer recognizer = Shadow.extract(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
		S9420_View_VoiceRecognizer_Main field = (S9420_View_VoiceRecognizer_Main) ((ViewGroup) screen.findViewById(R.id.voice_main)).getChildAt(0);
		assertEquals(33f, field.getTextSize(), 0.01f);

		// the first non-empty candidate fills the empty field
		recognizer.triggerOnResults(results("", "สวัสดี"));
		assertEquals("สวัสดี", field.getText().toString());
		// a later result goes in at the caret
		field.setSelection(0);
		recognizer.triggerOnResults(results("hello "));
		assertEquals("hello สวัสดี", field.getText().toString());
		// after a pause and resume the button listens again on a live recognizer
		controller.pause().resume();
		screen.findViewById(R.id.bt_voice).performClick();
		recognizer = Shadow.extract(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
		assertFalse(recognizer.isDestroyed());
		recognizer.triggerOnResults(results("!"));
		assertEquals("hello !สวัสดี", field.getText().toString());
		// moving back from the start keeps the caret there
		field.setSelection(0);
		field.perform_DPadMovement(-1);
		assertEquals(0, field.getSelectionStart());
	}
}
