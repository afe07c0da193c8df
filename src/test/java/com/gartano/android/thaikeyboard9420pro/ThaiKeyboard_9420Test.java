package com.gartano.android.thaikeyboard9420pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.gartano.android.engine_r5.FontRenderProperty_WithPersistence;
import com.gartano.android.engine_r5.ViewAdvPopupFrame_Voice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The keyboard's jobs through the service as Android starts it, keys touched on its input view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xxhdpi")
public class ThaiKeyboard_9420Test {

	@After
	public void tearDown() {
		KeyboardHost.destroyLast();
	}

	@Test
	public void typesEnglishAndThaiWords() {
		final KeyboardHost host = new KeyboardHost();
		host.tap("t", "h", "e", "space", "-90", "ไ", "ท", "ย");
		assertEquals("the ไทย", host.text());
	}

	@Test
	public void swipeAndLanguageKeySwitchLanguage() {
		final KeyboardHost host = new KeyboardHost();
		host.swipe("q", host.keyboard.getWidth() - 1);
		assertEquals(2, host.keyboard.getKbLayoutNo_Current());
		host.tap("ก", "ENG", "q");
		assertEquals("กq", host.text());
		// a long press on the language key switches too
		host.tap("Right:hold", "ก");
		assertEquals("กqก", host.text());
	}

	@Test
	public void shiftOnceThenLockedThenOff() {
		final KeyboardHost host = new KeyboardHost();
		host.tap("Shift", "A", "b", "Shift", "Shift", "C", "D", "Shift", "e");
		assertEquals("AbCDe", host.text());
	}

	@Test
	public void symbolPageAndPhonePad() {
		final KeyboardHost host = new KeyboardHost();
		host.tap("?123", "#", "-88", "a");
		assertEquals("#a", host.text());

		final EditText phone = new EditText(Robolectric.buildActivity(Activity.class).setup().get());
		phone.setInputType(InputType.TYPE_CLASS_PHONE);
		final KeyboardHost phoneHost = new KeyboardHost(phone);
		assertEquals(6, phoneHost.keyboard.getKbLayoutNo_Current());
		phoneHost.tap("5", "ABC");
		assertEquals("5", phoneHost.text());
		assertEquals(0, phoneHost.keyboard.getKbLayoutNo_Current());
	}

	@Test
	public void multiTapAndLongTap() {
		final KeyboardHost host = new KeyboardHost();
		host.tap("-90");
		// a second tap within the window turns the first character into the key's second one
		host.touch("ก", 40, 60);
		host.touch("ก", 40, ThaiKeyboard_9420.MSG_UPDATE_COMPOSINGTXT_DELAY + 50);
		assertEquals("ฏ", host.text());
		// a long tap types the second character at once
		host.touch("ด", ThaiKeyboard_9420.PREFS_LTapTimeout2 + 100, ThaiKeyboard_9420.MSG_UPDATE_COMPOSINGTXT_DELAY + 50);
		assertEquals("ฏโ", host.text());
	}

	@Test
	public void longPressOpensThaiDigitsWhenLongTapIsOff() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("Prefs9420TKBLongTap", false).commit();
		final KeyboardHost host = new KeyboardHost();
		// the Thai layout has ๅ (else tap fails: no key); its long press opens the Thai digits
		host.tap("-90", "ๅ:hold");
		final ThaiKeyboardViewNew digits = (ThaiKeyboardViewNew) KeyboardHost.popupContent();
		final Keyboard.Key three = digits.getKeyboard().getKeys().get(2);
		KeyboardHost.touchAt(digits, three.x + three.width / 2f, three.y + three.height / 2f, 40, ThaiKeyboard_9420.MSG_UPDATE_COMPOSINGTXT_DELAY + 50);
		assertEquals("๓", host.text());
	}

	/** A host whose advanced popup is open, by a long press on Hide under the default settings. */
	private static KeyboardHost withAdvancedPopup() {
		// the font refresh found no emoji on this machine
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt(FontRenderProperty_WithPersistence.PREFS_NamePrefs_CountEmoji, 0).commit();
		final KeyboardHost host = new KeyboardHost();
		host.tap("Hide:hold");
		assertTrue(host.keyboard.isPopupKBShowing());
		return host;
	}

	@Test
	public void advancedPopupNightKeyTurnsNightModeOnAndItLasts() {
		final KeyboardHost host = withAdvancedPopup();
		host.tap("Night");
		assertEquals(ThaiKeyboardViewNew.xModeKbSkin_Night, host.keyboard.getKBSkin_Mode());
		// the keyboard restarts in night mode
		assertEquals(ThaiKeyboardViewNew.xModeKbSkin_Night, new KeyboardHost().keyboard.getKBSkin_Mode());
	}

	@Test
	public void voiceKeyOpensVoicePopupWhoseTextReachesTheField() {
		final KeyboardHost host = withAdvancedPopup();
		host.tap("Voice");
		((ViewAdvPopupFrame_Voice) KeyboardHost.popupContent()).setText("สวัสดี", false);
		host.tap(String.valueOf(ViewAdvPopupFrame_Voice.SOFT_KEYCODE_KB_SUBMIT));
		assertEquals("สวัสดี", host.text());
	}

	@Test
	public void advancedPopupDelStopsRepeatingWhenTheTouchIsCancelled() {
		final KeyboardHost host = withAdvancedPopup();
		host.field.setText("abcdefghijklmnopqrstuvwxyz");
		host.field.setSelection(26);
		// Del on the navigation page is pressed, then a swipe of the pages takes the touch over
		final Keyboard.Key[] del = new Keyboard.Key[1];
		final View page = KeyboardHost.panelWith(KeyboardHost.popupContent(), "Del", del);
		final float x = del[0].x + del[0].width / 2f, y = del[0].y + del[0].height / 2f;
		final long down = SystemClock.uptimeMillis();
		page.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		KeyboardHost.idle(40);
		page.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, x, y, 0));
		final String cancelled = host.text();
		KeyboardHost.idle(1000);
		assertEquals(cancelled, host.text());
	}

	@Test
	@Config(qualifiers = "w800dp-h1280dp-port-mdpi")
	public void splitKeyboardOnAndOff() throws InterruptedException {
		final KeyboardHost host = new KeyboardHost();
		// the last split the user set: both halves 150 px wide, split in the middle
		RuntimeEnvironment.getApplication().getSharedPreferences("9420Splitter", Context.MODE_PRIVATE).edit()
				.putInt("Sp1_Por", -150).putInt("Sp0_Por_mode", 1).commit();
		// a long press on the splitter key opens the splitter setting; its second button from the top is the last split
		host.tap("Left:hold");
		assertTrue(host.keyboard.isModeKbSplitterSetting_Showing());
		final int row = host.keyboard.getHeight() / 4;
		// the setting takes touches 350 ms (by the wall clock) after the finger that opened it lifts
		Thread.sleep(400);
		KeyboardHost.touchAt(host.keyboard, host.keyboard.getWidth() - row / 2f, row * 1.5f, 40, 100);
		assertEquals(2, ((ThaiKeyboardViewNew_R510) host.keyboard).getModeKbSplitter_current());
		host.tap("p", "o", "n", "y");
		assertEquals("pony", host.text());
		host.keyboard.setModeKbSplitter(0);
		KeyboardHost.idle(0);
		assertEquals(0, ((ThaiKeyboardViewNew_R510) host.keyboard).getModeKbSplitter_current());
	}

	@Test
	public void pickedSuggestionReplacesTheWordAndIsLearned() throws Exception {
		final KeyboardHost host = new KeyboardHost();
		host.tap("w", "h");
		assertEquals("who", host.candidates.mSuggestions.get(0));
		pickFirst(host);
		assertEquals("who ", host.text());
		final java.util.Scanner learned = new java.util.Scanner(host.service.openFileInput("9420TKB_zLUE.png"), "UTF-8");
		assertTrue(learned.nextLine().endsWith("who"));
		// a Thai word takes no space after it: the next word starts after the picked one
		host.tap("-90", "ข", "้");
		pickFirst(host);
		assertEquals("who ข้าว", host.text());
		host.tap("ม", "ี");
		assertTrue(host.candidates.mSuggestions.contains("มี"));
	}

	private static void pickFirst(KeyboardHost host) {
		KeyboardHost.touchAt(host.candidates, 5, host.candidates.getHeight() / 2f, 40, 0);
	}

	@Test
	public void hardwareKeyMappedToThaiAfterTheSwitcher() {
		// no setting screen is open: as they leave it when they pause
		TKB_ThaiSwitch.mHWKB_OnSetting_ThaiSwitch = false;
		ThaiKeyboard_9420.mHWKB_ReloadCount = -10;
		final KeyboardHost host = new KeyboardHost();
		assertTrue(host.service.onKeyDown(KeyEvent.KEYCODE_GRAVE, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_GRAVE)));
		assertTrue(host.service.onKeyUp(KeyEvent.KEYCODE_GRAVE, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_GRAVE)));
		assertTrue(host.service.onKeyDown(KeyEvent.KEYCODE_D, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_D)));
		assertEquals("ก", host.text());
		host.service.onKeyDown(KeyEvent.KEYCODE_GRAVE, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_GRAVE));
		assertFalse(host.service.onKeyDown(KeyEvent.KEYCODE_D, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_D)));
	}

	@Test
	public void deleteOnEmptyFieldLeavesItEmpty() {
		final KeyboardHost host = new KeyboardHost();
		host.tap("Del");
		assertEquals("", host.text());
		host.tap("a", "b", "Del");
		assertEquals("a", host.text());
	}

	/** Shift as the keyboard files make it: twice lock; Alt sticky once; Sym sticky lock. */
	@Test
	public void metaStateTransitions() {
		final TKB_METAState meta = new TKB_METAState(RuntimeEnvironment.getApplication());
		final int shift = KeyEvent.META_SHIFT_ON, alt = KeyEvent.META_ALT_ON, sym = KeyEvent.META_SYM_ON;
		meta.setMask_SetStickyTwiceLockForceOnOff(true, 2, shift, false);
		meta.setMask_SetStickyOnceForceOnOff(true, 2, alt, false);
		meta.setMask_SetStickyLockForceOnOff(true, 2, sym, true);
		final int[] receiver = new int[5];

		// twice lock: once, locked, off; a typed key ends only the once state
		tap(meta, shift, receiver);
		assertTrue(meta.isMeta_ShiftOn());
		assertFalse(meta.hasLockedMeta(shift));
		assertEquals(shift, meta.updatedInternalMETAStateStickyOnceClear());
		assertFalse(meta.isMeta_ShiftOn());
		tap(meta, shift, receiver);
		tap(meta, shift, receiver);
		assertTrue(meta.hasLockedMeta(shift));
		meta.updatedInternalMETAStateStickyOnceClear();
		assertTrue(meta.isMeta_ShiftOn());
		tap(meta, shift, receiver);
		assertFalse(meta.isMeta_ShiftOn());

		// sticky once toggles; sticky lock toggles and stays through typed keys; held while down
		tap(meta, alt, receiver);
		tap(meta, alt, receiver);
		assertEquals(0, meta.getMeta_StateCurrent() & alt);
		tap(meta, sym, receiver);
		meta.updatedInternalMETAStateStickyOnceClear();
		assertTrue(meta.isMeta_SymOn());
		assertEquals(sym, receiver[2]);
		meta.updatedModifierMETAStateOnKeyDown_ByMask(alt, 0, receiver);
		assertEquals(alt | sym, receiver[0]);
		meta.updatedModifierMETAStateOnKeyUp_ByMask(alt, 0, receiver);

		// a long tap locks until the next tap
		meta.updatedModifierMETAStateOnKeyDown_ByMask(alt, 0, receiver);
		meta.setMeta_SetForceLockOn(alt);
		meta.updatedModifierMETAStateOnKeyUp_ByMask(alt, 0, receiver);
		meta.updatedInternalMETAStateStickyOnceClear();
		assertTrue(meta.isLockedOn(alt));
		tap(meta, alt, receiver);
		assertFalse(meta.isLockedOn(alt));

		// AutoCaps only where no Thai, Sym or other lock is on; clearing keeps Thai
		meta.setMeta_AutoCapsOn(true);
		assertFalse(meta.isMeta_AutoCapsOn());
		tap(meta, sym, receiver);
		meta.setMeta_AutoCapsOn(true);
		assertTrue(meta.isMeta_ShiftOn());
		meta.setMeta_ThaiOn(true, true);
		meta.clearAll();
		assertTrue(meta.isMeta_ThaiOn());
		assertFalse(meta.isMeta_ShiftOn());
		assertEquals(TKB_METAState.META_THAI_ON, meta.getMeta_StateCurrent());
	}

	private static void tap(TKB_METAState meta, int mask, int[] receiver) {
		meta.updatedModifierMETAStateOnKeyDown_ByMask(mask, 0, receiver);
		meta.updatedModifierMETAStateOnKeyUp_ByMask(mask, 0, receiver);
	}
}
