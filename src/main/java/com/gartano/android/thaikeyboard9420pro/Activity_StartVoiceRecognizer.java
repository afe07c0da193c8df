/*
 * Opens a sized window that records speech with the platform SpeechRecognizer and inserts the
 * recognized text into a custom edit view. onCreate sizes the window from intent extras, or from a
 * fraction of the screen, and replaces the placeholder EditText with an
 * S9420_View_VoiceRecognizer. It also wires up the voice and exit buttons. The voice button
 * toggles listening using a Boolean stored in its view tag; the recognition listener updates that
 * tag on ready, on end of speech and on error. Final results replace the current selection, or
 * fill an empty field. onPause cancels and destroys the recognizer, so the next click creates a
 * new one.
 */
package com.gartano.android.thaikeyboard9420pro;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.text.Editable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.gartano.android.engine_r5.S9420_View_VoiceRecognizer;
import com.gartano.android.engine_r5.S9420_View_VoiceRecognizer_Main;
import com.gartano.android.engine_r5.SpeechRecognitionUtil;
import com.gartano.android.tkb_components.UtilzTkb;
import com.gartano.android.utilities.Utilz;

import java.util.List;

public class Activity_StartVoiceRecognizer extends Activity
{
	/**
	 * These extras are read in onCreate. A width or height of 0, or a missing one, selects the
	 * default size. The ShowAtX and ShowAtY positions apply only when both are present.
	 */
	public static final String KEYBUNDLE_Width = "Key_Width";
	public static final String KEYBUNDLE_Height = "Key_Height";
	public static final String KEYBUNDLE_ShowAtX = "Key_ShowAtX";
	public static final String KEYBUNDLE_ShowAtY = "Key_ShowAtY";

	private EditText inputEditText;
	private Button voiceButton;
	private SpeechRecognizer speechRecognizer;

	/** Receives a recognized voice result string. */
	public interface OnFinishRecognized {
		/** Delivers the recognized text. */
		void sendResult(String result);
	}

	/**
	 * Created on first use and cached. onPause destroys it and sets the field to null.
	 */
	private SpeechRecognizer getSpeechRecognizer(final Context context)
	{
		if (speechRecognizer == null) {
			speechRecognizer = SpeechRecognizer.createSpeechRecognizer(context);
		}
		return speechRecognizer;
	}

	private final class VoiceButtonClickListener implements View.OnClickListener
	{
		@Override public void onClick(final View v)
		{
			// The tag is null before the first click, which counts as not listening.
			Boolean listenTag = (Boolean)v.getTag();
			boolean isListening = listenTag == null ? false : listenTag.booleanValue();
			if( isListening == true ) {
				SpeechRecognizer recognizer = getSpeechRecognizer(v.getContext());
				if( recognizer != null ) {
					recognizer.stopListening();
				}
			}
			else {
				SpeechRecognizer recognizer = getSpeechRecognizer(v.getContext());
				recognizer.setRecognitionListener(new VoiceRecognitionListener());

				Intent intent = null;
				try {
					intent = SpeechRecognitionUtil.getIntentRecognition(v.getContext());
				} catch( Exception e ) {
					Log.d("9420", "Exceptin - No RecognizerIntent is created ["+e.getMessage()+"].....(00a)");
				}
				if( intent != null ) {
					recognizer.startListening(intent);
				} else {
					Log.d("9420","Exceptin - No RecognizerIntent is created ....(11a)");
				}
				// Marks the button as listening right after the start is requested.
				// onReadyForSpeech sets the same value again.
				v.setTag(Boolean.valueOf(true));
			}
		}
	}

	private final class VoiceRecognitionListener implements RecognitionListener
	{
		@Override public void onBeginningOfSpeech()	{
			Utilz.LogD("9439", "onBeginningOfSpeech()  .................... ");
		}

		@Override public void onBufferReceived(byte[] buffer) {
			final String extra = (buffer == null)?"null":""+buffer.length;
			Utilz.LogD("9439", "onBufferReceived()    buffer.Len=["+extra+"]....");
		}

		@Override public void onEndOfSpeech() {
			Utilz.LogD("9439", "onEndOfSpeech()  .................... ");
			setListeningTag(false);
		}

		@Override public void onError(int errorCode) {
			final String errorCodeExtra = "[" + errorCode + "]";
			Utilz.LogD("9439", "onError() errorCode="+errorCodeExtra+"\n...");
			//
			if( errorCode == SpeechRecognizer.ERROR_NO_MATCH || errorCode == SpeechRecognizer.ERROR_SPEECH_TIMEOUT ) {
				Log.d("9439","didn't recognize anything");
			} else {
				Log.d("9439","FAILED " + SpeechRecognitionUtil.diagnoseErrorCode(errorCode));
			}
			setListeningTag(false);
		}

		@Override public void onEvent(int eventType, Bundle params)	{
			String extra = "["+eventType+"]\n..."+params;
			Utilz.LogD("9439", "onEvent() "+extra);
		}

		@Override public void onPartialResults(Bundle partialResults) {
			Log.d("9439","partial results");
			// Partial results are only logged; text is inserted only in onResults.
			displayWhatWasHeard(partialResults);
		}

		@Override public void onReadyForSpeech(Bundle params) {
			Utilz.LogD("9439","onReadyForSpeech()  ready for speech "+params);
			setListeningTag(true);
		}

		@Override public void onResults(Bundle results) {
			Log.d("9439","full results");

			String voiceText = displayWhatWasHeard(results);
			if( voiceText != null && inputEditText != null ) {
				//-----------------------
				Editable edt = inputEditText.getText();
				if( edt == null  ) { return; }

				// In an empty field the text is set with the cursor after it. For example, "hello"
				// puts the cursor at 5.
				if( edt.length() == 0 ) {
					inputEditText.setText(voiceText);
					//
					int selPos = voiceText.length();
					inputEditText.setSelection(selPos, selPos);
					return;
				}

				int selStart = inputEditText.getSelectionStart();
				int selEnd = inputEditText.getSelectionEnd();
				// A negative selection means there is no cursor, so the text is appended at the
				// end.
				if( selStart < 0 || selEnd < 0 ) { selStart = selEnd = edt.length(); }
				// The selection may run backwards. Example: with "abcdef", a selection of 4..2 and
				// the result "xy", the text becomes "abxyef" and the cursor lands at 4.
				int startPos = Math.min(selStart, selEnd);
				int endPos = Math.max(selStart, selEnd);
				StringBuilder builder = new StringBuilder(edt.toString());
				builder.replace(startPos, endPos, voiceText);
				// The batch groups setText and setSelection into one edit.
				inputEditText.beginBatchEdit();
				inputEditText.setSelected(false);
				inputEditText.setText(builder.toString());
				//-----------------
				int selPos = startPos + voiceText.length();
				inputEditText.setSelection(selPos, selPos);
				inputEditText.endBatchEdit();
			}
		}

		@Override public void onRmsChanged(float rmsdB)	{
			Utilz.LogD("9439", "onRmsChanged()    rmsdB=["+rmsdB+"]....");
		}

		// Returns the first non-empty recognized text, or null
		private @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH) String displayWhatWasHeard(Bundle bundle) {
			String result = null;
			String logMessage;
			if(bundle == null || !bundle.containsKey(SpeechRecognizer.RESULTS_RECOGNITION)) {
				logMessage = "no results";
			} else {
				List<String> sList = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
				float[] scores = null;
				if(Utilz.getDeviceAndroidAPILevel() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					//api 14
					scores = bundle.getFloatArray(SpeechRecognizer.CONFIDENCE_SCORES);
				}
				Log.d("9439", "displayWhatWasHeard()............  Count=[" + sList.size() + "]xxxxxxxxxxxxxxxxxxxxxxxxxxxx.  (ENTER)");
				int cnt = 0;
				for( String s : sList ) {
					String score = (scores == null || cnt >= scores.length)?"null (Low API)":scores[cnt]+"";
					Utilz.LogD("9439", "Score=["+score+"]==>["+s+"]");
					if( result == null ) {
						if (s != null && s.length() > 0) {
							result = s;
						}
					}
					cnt++;
				}
				logMessage = "displayWhatWasHeard()   Output=[" + result + "]                    xxxxxxxxxxxxxxxxxxxxxxxxxxxx.  (EXIT)";
			}
			Log.d("9439", logMessage);
			return result;
		}

		private void setListeningTag(final boolean enabled)
		{
			// The value is autoboxed to a Boolean, which the click listener reads back.
			voiceButton.setTag(enabled);
		}
	}

	// ----------------------------------------------------------------------------------------
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.e_voicerecognizer);

		//
		Window myWindow = this.getWindow();
		Bundle bundleOpenExtra = getIntent().getExtras();
		int wndWidth = bundleOpenExtra.getInt(KEYBUNDLE_Width);
		int wndHeight = bundleOpenExtra.getInt(KEYBUNDLE_Height);
		// Landscape uses 75% of the width and 90% of the height; portrait is the reverse. Example:
		// a portrait 1080x1920 screen gives 972x1440.
		if (wndWidth == 0 || wndHeight == 0) {
			boolean isLandscape = Utilz.isInLandscapeMode(this);
			float scaleByWidth = (isLandscape)?0.75f:0.9f;
			float scaleByHeight = (isLandscape)?0.9f:0.75f;
			wndWidth = (int) (UtilzTkb.getDeviceWidthInPixel_Current(this) * scaleByWidth);
			wndHeight = (int) (UtilzTkb.getDeviceHeightInPixel_Current(this) * scaleByHeight);
		}
		Utilz.LogD("9439", "Activity_StartVoiceRecognizer.onCreate()   W=["+wndWidth+"], H=["+wndHeight+"]....");
		myWindow.setLayout(wndWidth, wndHeight);
		int showPositionX = -1, showPositionY = -1;
		if( bundleOpenExtra.containsKey(KEYBUNDLE_ShowAtX) && bundleOpenExtra.containsKey(KEYBUNDLE_ShowAtY) ) {
			showPositionX = bundleOpenExtra.getInt(KEYBUNDLE_ShowAtX);
			showPositionY = bundleOpenExtra.getInt(KEYBUNDLE_ShowAtY);
		}
		// Both extras present with a non-negative X anchors the window to the bottom.
		if( showPositionX >= 0 ) {
			myWindow.setGravity(Gravity.BOTTOM);
		}

		boolean isRecognizerPresent = SpeechRecognitionUtil.checkVoiceRecognition(this);

		// Run button =
		Button button = (Button) findViewById(R.id.bt_voice);
		// Without a recognizer the button gets no listener, so clicks do nothing.
		if (isRecognizerPresent == true) {
			button.setOnClickListener(new VoiceButtonClickListener());
		} else {
			button.setText("Voice recognizer not present");
		}
		voiceButton = button;

		// EXIT button =
		Button buttonExit = (Button) findViewById(R.id.bt_discard);
		buttonExit.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				Activity_StartVoiceRecognizer.this.finish();
			}
		});

		// Replace the placeholder EditText with the voice recognizer view
		EditText myOldEdit = (EditText) findViewById(R.id.editbox1);
		ViewGroup myOldEditGroupView = (ViewGroup)findViewById(R.id.voice_main);
		// The new view takes the placeholder's index and layout params, so it fills the same slot.
		int oldEditIdx = myOldEditGroupView.indexOfChild(myOldEdit);
		myOldEditGroupView.removeViewAt(oldEditIdx);
		//
		S9420_View_VoiceRecognizer_Main myNewEdit = new S9420_View_VoiceRecognizer(this);
		myNewEdit.setLayoutParams((LinearLayout.LayoutParams)myOldEdit.getLayoutParams());
		myOldEditGroupView.addView(myNewEdit, oldEditIdx);
		inputEditText = myNewEdit;
	}

	@Override public void onPause() {
		super.onPause();
		// getSpeechRecognizer creates a recognizer when none is cached, so one always exists to
		// cancel and destroy here. Resetting the tag makes the next click start listening.
		SpeechRecognizer recognizer = getSpeechRecognizer(this);
		if( recognizer != null ) {
			recognizer.cancel();
			recognizer.destroy();
			speechRecognizer = null;
			voiceButton.setTag(Boolean.valueOf(false));
		}
	}
}
