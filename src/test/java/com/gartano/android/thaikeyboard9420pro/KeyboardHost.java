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
import android.widget.PopupWindow;

import com.gartano.android.engine_r5.S9420_ViewKb_Simple;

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

	private static boolean isKey(Keyboard.Key key, String name) {
		return name.equals(key.label == null ? null : key.label.toString()) || name.equals(String.valueOf(key.codes[0]))
				|| (name.equals("space") && key.codes[0] == ' ');
	}

	/** The popup window shown (the advanced popup, the voice popup), laid out at its size, or null. */
	static View popupContent() {
		final PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (popup == null || !popup.isShowing()) return null;
		final View content = popup.getContentView();
		content.measure(View.MeasureSpec.makeMeasureSpec(popup.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(popup.getHeight(), View.MeasureSpec.EXACTLY));
		content.layout(0, 0, popup.getWidth(), popup.getHeight());
		return content;
	}

	/** The key panel in the view that has the key, or null. */
	static View panelWith(View view, String name, Keyboard.Key[] found) {
		if (view instanceof S9420_ViewKb_Simple && ((S9420_ViewKb_Simple) view).getKeyboard() != null) {
			for (Keyboard.Key key : ((S9420_ViewKb_Simple) view).getKeyboard().getKeys()) {
				if (isKey(key, name)) {
					found[0] = key;
					return view;
				}
			}
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			final View panel = panelWith(((ViewGroup) view).getChildAt(i), name, found);
			if (panel != null) return panel;
		}
		return null;
	}

	/** The view on screen that has the key (a label, a code, or "space"): a keyboard view of the input view, else a key
	 *  panel of the popup window shown. */
	private View viewWith(String name, Keyboard.Key[] found) {
		for (int i = 0; i < keyboard.getChildCount(); i++) {
			final View child = keyboard.getChildAt(i);
			if (!(child instanceof ThaiKeyboardViewNew) || child.getVisibility() != View.VISIBLE || child.getWidth() == 0) continue;
			for (Keyboard.Key key : ((ThaiKeyboardViewNew) child).getKeyboard().getKeys()) {
				if (isKey(key, name)) {
					found[0] = key;
					return child;
				}
			}
		}
		final View popup = popupContent();
		final View panel = popup == null ? null : panelWith(popup, name, found);
		if (panel != null) return panel;
		throw new AssertionError("no key " + name + " on layout " + keyboard.getKbLayoutNo_Current());
	}

	/** Touches the centre of the key where it is drawn (a keyboard scaled to its view's width), holds it holdMillis,
	 *  lets go and waits afterMillis. */
	void touch(String name, long holdMillis, long afterMillis) {
		final Keyboard.Key[] key = new Keyboard.Key[1];
		final View view = viewWith(name, key);
		final float x = key[0].x + key[0].width / 2f, y = key[0].y + key[0].height / 2f;
		if (view instanceof ThaiKeyboardViewNew) {
			final float scale = view.getWidth() / (float) ((ThaiKeyboardViewNew) view).getKeyboard().getMinWidth();
			touchAt(keyboard, view.getLeft() + x * scale, view.getTop() + y, holdMillis, afterMillis);
		} else {
			touchAt(view, x, y, holdMillis, afterMillis);
		}
	}

	/** Touches the view at x, y. */
	static void touchAt(View view, float x, float y, long holdMillis, long afterMillis) {
		final long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		idle(holdMillis);
		view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		idle(afterMillis);
	}

	/** Moves a finger from the centre of the key to x, in 60 ms. */
	void swipe(String from, float toX) {
		final Keyboard.Key[] key = new Keyboard.Key[1];
		final View view = viewWith(from, key);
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

	/** Taps each key, past the multi-tap window of the one before; a name ending in ":hold" is held for a long press. */
	void tap(String... names) {
		for (String name : names) {
			final boolean hold = name.endsWith(":hold");
			touch(hold ? name.substring(0, name.length() - 5) : name, hold ? ThaiKeyboardViewNew.PREFS_LongpressTimeout + 100 : 40,
					ThaiKeyboard_9420.MSG_UPDATE_COMPOSINGTXT_DELAY + 50);
		}
	}
}
