package com.gartano.android.thaikeyboard9420pro;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.lang.reflect.Method;
import java.time.Duration;

/**
 * The host's part, for the tests and Start: the keyboard service that Robolectric creates, an
 * activity with a text field, and the service's candidate bar and input view under the field,
 * with the field's InputConnection bound as Android binds it (onStartInput, onStartInputView).
 */
class KeyboardHost {

	final ThaiKeyboard_9420 service;
	final Activity activity;
	final EditText field;
	final CandidateViewX candidates;
	final ThaiKeyboardR5X keyboard;
	final LinearLayout window;
	private static KeyboardHost last;

	KeyboardHost() {
		this(new EditText(Robolectric.buildActivity(Activity.class).setup().get()));
	}

	KeyboardHost(EditText field) {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
				Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.VIBRATE, Manifest.permission.RECORD_AUDIO, Manifest.permission.GET_ACCOUNTS);
		this.field = field;
		activity = (Activity) field.getContext();
		// Android runs one keyboard at a time
		destroyLast();
		last = this;
		service = Robolectric.setupService(ThaiKeyboard_9420.class);
		final EditorInfo editorInfo = new EditorInfo();
		final InputConnection ic = field.onCreateInputConnection(editorInfo);
		try {
			final Method doStartInput = InputMethodService.class.getDeclaredMethod("doStartInput",
					InputConnection.class, EditorInfo.class, boolean.class);
			doStartInput.setAccessible(true);
			doStartInput.invoke(service, ic, editorInfo, false);
			// Builds the candidate bar and the input view and starts the input view; only showing
			// the window fails, for it has no token here.
			service.showWindow(true);
		} catch (IllegalStateException noWindowToken) {
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		keyboard = ThaiKeyboard_9420.getInputView();
		candidates = find(service.getWindow().getWindow().getDecorView());
		// The views go under the field, in the activity's window
		((ViewGroup) keyboard.getParent()).removeView(keyboard);
		((ViewGroup) candidates.getParent()).removeView(candidates);
		window = new LinearLayout(activity);
		window.setOrientation(LinearLayout.VERTICAL);
		window.addView(field, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		window.addView(candidates, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		window.addView(keyboard, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		activity.setContentView(window);
		// the window has the focus, as the field's window has while one types; Android drops keys sent to another
		((ShadowViewRootImpl) Shadow.extract(activity.getWindow().getDecorView().getViewRootImpl())).callWindowFocusChanged(true);
		field.requestFocus();
		idle(0);
	}

	/** Ends the keyboard service of the last host, as Android does when another keyboard starts. */
	static void destroyLast() {
		if (last != null) last.service.onDestroy();
		last = null;
	}

	private static CandidateViewX find(View view) {
		if (view instanceof CandidateViewX) return (CandidateViewX) view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				final CandidateViewX found = find(((ViewGroup) view).getChildAt(i));
				if (found != null) return found;
			}
		}
		return null;
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	String text() {
		return field.getText().toString();
	}

	/** The keyboard view on screen that has the key: a label, a code, or "space". */
	private ThaiKeyboardViewNew viewWith(String name, Keyboard.Key[] found) {
		for (int i = 0; i < keyboard.getChildCount(); i++) {
			final View child = keyboard.getChildAt(i);
			if (!(child instanceof ThaiKeyboardViewNew) || child.getVisibility() != View.VISIBLE || child.getWidth() == 0) continue;
			final ThaiKeyboardViewNew view = (ThaiKeyboardViewNew) child;
			for (Keyboard.Key key : view.getKeyboard().getKeys()) {
				final String code = String.valueOf(key.codes[0]);
				if (name.equals(key.label == null ? null : key.label.toString()) || name.equals(code)
						|| (name.equals("space") && key.codes[0] == ' ')) {
					found[0] = key;
					return view;
				}
			}
		}
		throw new AssertionError("no key " + name + " on layout " + keyboard.getKbLayoutNo_Current());
	}

	/** Touches the centre of the key, holds it holdMillis, lets go and waits afterMillis. */
	void touch(String name, long holdMillis, long afterMillis) {
		final Keyboard.Key[] key = new Keyboard.Key[1];
		final ThaiKeyboardViewNew view = viewWith(name, key);
		final float x = view.getLeft() + key[0].x + key[0].width / 2f;
		final float y = view.getTop() + key[0].y + key[0].height / 2f;
		final long down = SystemClock.uptimeMillis();
		keyboard.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		idle(holdMillis);
		keyboard.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		idle(afterMillis);
	}

	/** Moves a finger from the centre of the key to x, in 60 ms. */
	void swipe(String from, float toX) {
		final Keyboard.Key[] key = new Keyboard.Key[1];
		final ThaiKeyboardViewNew view = viewWith(from, key);
		final float x = view.getLeft() + key[0].x + key[0].width / 2f;
		final float y = view.getTop() + key[0].y + key[0].height / 2f;
		final long down = SystemClock.uptimeMillis();
		keyboard.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 3; i++) {
			idle(20);
			keyboard.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + (toX - x) * i / 3, y, 0));
		}
		keyboard.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, toX, y, 0));
		idle(ThaiKeyboard_9420.MSG_UPDATE_COMPOSINGTXT_DELAY + 50);
	}

	/** Taps each key, past the multi-tap window of the one before. */
	void tap(String... names) {
		for (String name : names) touch(name, 40, ThaiKeyboard_9420.MSG_UPDATE_COMPOSINGTXT_DELAY + 50);
	}
}
