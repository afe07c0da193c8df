/*
 * Runs a timed, illustrated keyboard tutorial in its own activity, in Thai or English, with phone
 * and tablet variants. PageState holds the current chapter (slot 0 to 11) and its sub-step
 * (ticker, normally 0 to 5). load_UIPage reads that state, fills the header, subject, description,
 * image and button-label fields, and commits them to the views through refreshPage. Each step then
 * queues a delayed message on QuickTipHandler: message 12 calls advanceTicker, which raises the
 * ticker and reloads the page, and message 13 drives a blink loop. The Next and Cancel buttons
 * rewrite PageState, and message 11 finishes the activity, so every change runs in message order
 * on the UI thread.
 */
package com.gartano.android.thaikeyboard9420pro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.util.Linkify;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartano.android.tkb_components.AppSettingVariant;
import com.gartano.android.tkb_components.UtilzTkb;
import com.gartano.android.utilities.DimenX;
import com.gartano.android.utilities.Utilz;
import com.gartano.android.utilities.UtilzFile_R5x;

/**
 * ---------------------------------------------------------------------------- 
 * แสดงคู่มือการใช้งาน ซึ่งได้แปลงเป็นภาพประกอบไว้แล้ว
 * ----------------------------------------------------------------------------
 */
public class TKB_QuickTips extends Activity {

	public static int hwkbID = 1;

	// tabletLayout ใช้เลือกข้อความและภาพตามชนิดของ Device (phone และ tablet)
	//   ตัวอย่าง qt_00_Subject_ThPhone --> qt_00_Subject_ThTablet
	private static final boolean tabletLayout = AppSettingVariant.isTablet();

	// ค่าสีที่จะใช้
	private int redColor, greenColor;

	/**
	 * Holds the permission alert built in onCreate so that onPause can dismiss it if it is still
	 * showing.
	 */
	private AlertDialog dialog;

	private Vibrator vibrator;
	/**
	 * Both this and vibrateEnabled are copied from ThaiKeyboard_9420 in onCreate, and playFeedback
	 * reads them on every button press and feedback step.
	 */
	private long vibrationDuration;
	private boolean vibrateEnabled;
	private Resources resources;
	final String blankPadding = "          ";
	final String smallPadding = "      ";
	final String labelSetKey = blankPadding + "Set Key" + blankPadding;
	final String labelSetKeyThai = blankPadding + "ตั้งค่า" + blankPadding;
	final String labelTerminateSetting = smallPadding + "Terminate Setting" + smallPadding;
	final String labelTerminateSettingThai = smallPadding + "ยกเลิกการตั้งค่า" + smallPadding;

	private String labelOK = "";

	// โหมดการกระพริบล่าสุด: 1 = คำอธิบาย, 2 = ข้อความปุ่ม
	private int displayMode;
	/**
	 * Holds the Next button's real label while the blink loop has replaced it with a blank; null
	 * means the real label is on screen. Together with displayMode, which is set only when a
	 * message 13 is handled and is 0 before the first blink, it lets resetDisplay put back
	 * whatever the blink loop last changed.
	 */
	private String savedButtonText;

	/**
	 * Four-int navigation state indexed by the QTS_State constants below. Every write in this
	 * class sets the Cycle and Step entries to 0, so every branch that checks them sees 0, and in
	 * practice the page is chosen by Slot and Ticker alone. Example: {4,0,0,2} is chapter slot 4
	 * at its third sub-step.
	 */
	private int[] PageState = { 0, 0, 0, 0 };

	private static final int QTS_StateSlot	= 0; // slot0, หมายเลขหมวด
	private static final int QTS_StateCycle	= 1; // slot1
	private static final int QTS_StateStep	= 2; // slot2
	private static final int QTS_StateTicker = 3; // slot3, ขั้นย่อยภายในหมวด (0-5)

	/**
	 * These page fields are staged by load_UIPage and copied to the views by refreshPage or
	 * showLinkifiedText. Each keeps the last page's value until a branch overwrites it.
	 */
	private String subjectHeader = "";
	private String chapterHeader = "";
	private String subject = "";
	private String description = "";
	/**
	 * Drawn only while visibleImage is true. When the image is hidden it can still hold the
	 * previous step's drawable id.
	 */
	private int resId = 0;
	private boolean visibleImage = false;
	private String labelNext = "";
	private String labelBack = "";
	/**
	 * Chooses between the Th and En resource in every load_UIPage lookup. onCreate loads it from
	 * the stored setting, the language button flips it, and onPause writes it back.
	 */
	private boolean flagShowLanguage_Thai = true;

	/**
	 * By the click listeners in onCreate, mBtClose acts as Next, mBtBack as Cancel and
	 * mBtShowLanguage as the language switch. Their labels come from labelNext, labelBack and
	 * labelOK.
	 */
	private Button mBtClose, mBtBack, mBtShowLanguage;

	private ImageView imageViewQC;

	private TextView TVsubjectHeader, TVchapterHeader, TVsubject, TVdescription;

	private int buttonSize = 0;
	private int selectedPageGroup = 1;
	/**
	 * Created along with the activity, so its messages are handled on the thread whose Looper was
	 * current at that time, the UI thread. That is why the timed steps can touch views directly.
	 */
	private QuickTipHandler quickTipHandler = new QuickTipHandler();
	private boolean discardConfirmed = false;

	// for sound and vibration (feedback)
	private ToneGenerator mClickTone = null;
	/**
	 * This generator is the one playFeedback uses. Its volume index comes from the stored sound
	 * level, while mClickTone uses the fixed level toneLevels[4].
	 */
	private ToneGenerator mKeyClickTone = null;
	private AudioManager mAudioManager = null;
	/**
	 * Refers to the same array as ThaiKeyboard_9420.KBSound_LevelValue, since assigning an array
	 * reference does not copy it. onCreate indexes this shared volume table.
	 */
	private final int[] toneLevels = ThaiKeyboard_9420.KBSound_LevelValue;
	private boolean soundEnabled;
	private final long vibrationShort = ThaiKeyboard_9420.PREFS_VibrationS;
	private final long vibrationMedium = ThaiKeyboard_9420.PREFS_VibrationM;
	private final long vibrationLong = ThaiKeyboard_9420.PREFS_VibrationL;
	private final long vibrationExtraLong = ThaiKeyboard_9420.PREFS_VibrationXL;

	/**
	 * Set by the blink loop on the tick where its countdown reaches zero, telling that last tick
	 * to restore the view and stop. resetDisplay and scheduleDisplayUpdate clear it.
	 */
	private boolean timeoutReached = false;

	/**
	 * Does the same view update as refreshPage, except that the text passed in becomes the
	 * description, wrapped in a SpannableString with its web addresses turned into link spans.
	 * Only the closing page (slot 11, ticker 5) calls it, and it passes the description field.
	 */
	private void showLinkifiedText(String pText) {
		final SpannableString s = new SpannableString(pText);
		// Linkify scans the text for web URLs and attaches URL spans, which travel with the
		// SpannableString into the TextView.
		Linkify.addLinks(s, Linkify.WEB_URLS);
		TVsubjectHeader.setText(subjectHeader);
		TVchapterHeader.setText(chapterHeader);
		TVsubject.setText(subject);
		TVdescription.setText(s);
		TVsubjectHeader.setVisibility(TextView.VISIBLE);
		TVchapterHeader.setVisibility(TextView.VISIBLE);
		TVsubject.setVisibility(TextView.VISIBLE);
		TVdescription.setVisibility(TextView.VISIBLE);
		// A hidden image uses INVISIBLE rather than GONE, so the ImageView keeps its space in the
		// layout between steps that show a picture and steps that do not.
		if (visibleImage) {
			imageViewQC.setImageResource(resId);
			imageViewQC.setVisibility(View.VISIBLE);
		} else {
			imageViewQC.setVisibility(View.INVISIBLE);
		}
		mBtClose.setText(labelNext);
		mBtClose.setVisibility(TextView.VISIBLE);
		mBtBack.setText(labelBack);
		mBtBack.setVisibility(TextView.VISIBLE);
		mBtShowLanguage.setText(labelOK);
		mBtShowLanguage.setVisibility(TextView.VISIBLE);
	}

	/**
	 * Copies the staged fields into the views and makes every view visible. It is where most steps
	 * commit their page, so it must run after all fields for that step are set. Setting the
	 * description VISIBLE here also undoes an INVISIBLE state left by an earlier blink tick.
	 */
	private void refreshPage() {
		TVsubjectHeader.setText(subjectHeader);
		TVchapterHeader.setText(chapterHeader);
		TVsubject.setText(subject);
		TVdescription.setText(description);
		TVsubjectHeader.setVisibility(TextView.VISIBLE);
		TVchapterHeader.setVisibility(TextView.VISIBLE);
		TVsubject.setVisibility(TextView.VISIBLE);
		TVdescription.setVisibility(TextView.VISIBLE);
		if (visibleImage) {
			imageViewQC.setImageResource(resId);
			imageViewQC.setVisibility(View.VISIBLE);
		} else {
			imageViewQC.setVisibility(View.INVISIBLE);
		}
		mBtClose.setText(labelNext);
		mBtClose.setVisibility(TextView.VISIBLE);
		mBtBack.setText(labelBack);
		mBtBack.setVisibility(TextView.VISIBLE);
		mBtShowLanguage.setText(labelOK);
		mBtShowLanguage.setVisibility(TextView.VISIBLE);
	}

	// ปุ่มถัดไป: ไปหมวดถัดไป, คืนค่า true เมื่ออยู่ขั้นสุดท้ายของหมวดสุดท้ายแล้ว (ให้ปิดหน้าต่าง)
	private boolean handleNextButton(int[] pageState) {
		// Stop any blink first and restore what it hid, so the next page starts with the real
		// description and button label.
		quickTipHandler.resetDisplay();
		// Each branch matches the current chapter, moves to the next one and resets the ticker to
		// 0, so the new chapter starts from its blank opening step; e.g. {3,0,0,4} becomes
		// {4,0,0,0}. Pressing Next mid-chapter therefore skips the rest of that chapter's auto
		// steps.
		if (pageState[QTS_StateSlot] == 0 && pageState[QTS_StateCycle] == 0 && pageState[QTS_StateStep] == 0) {
			pageState[QTS_StateSlot] = 1;
			pageState[QTS_StateCycle] = 0;
			pageState[QTS_StateStep] = 0;
			pageState[QTS_StateTicker] = 0;
		} else if (pageState[QTS_StateSlot] == 1 && pageState[QTS_StateCycle] == 0 && pageState[QTS_StateStep] == 0) {
			pageState[QTS_StateSlot] = 2;
			pageState[QTS_StateCycle] = 0;
			pageState[QTS_StateStep] = 0;
			pageState[QTS_StateTicker] = 0;
		} else if (pageState[QTS_StateSlot] == 2 && pageState[QTS_StateCycle] == 0 && pageState[QTS_StateStep] == 0) {
			pageState[QTS_StateSlot] = 3;
			pageState[QTS_StateCycle] = 0;
			pageState[QTS_StateStep] = 0;
			pageState[QTS_StateTicker] = 0;
		} else if (pageState[QTS_StateSlot] == 3 && pageState[QTS_StateCycle] == 0 && pageState[QTS_StateStep] == 0) {
			pageState[QTS_StateSlot] = 4;
			pageState[QTS_StateCycle] = 0;
			pageState[QTS_StateStep] = 0;
			pageState[QTS_StateTicker] = 0;
		} else if (pageState[QTS_StateSlot] == 4 && pageState[QTS_StateCycle] == 0 && pageState[QTS_StateStep] == 0) {
			pageState[QTS_StateSlot] = 5;
			pageState[QTS_StateCycle] = 0;
			pageState[QTS_StateStep] = 0;
			pageState[QTS_StateTicker] = 0;
		} else if (pageState[QTS_StateSlot] == 5 && pageState[QTS_StateCycle] == 0 && pageState[QTS_StateStep] == 0) {
			pageState[QTS_StateSlot] = 6;
			pageState[QTS_StateCycle] = 0;
			pageState[QTS_StateStep] = 0;
			pageState[QTS_StateTicker] = 0;
		} else if (pageState[QTS_StateSlot] == 6 && pageState[QTS_StateCycle] == 0 && pageState[QTS_StateStep] == 0) {
			pageState[QTS_StateSlot] = 7;
			pageState[QTS_StateCycle] = 0;
			pageState[QTS_StateStep] = 0;
			pageState[QTS_StateTicker] = 0;
		} else if (pageState[QTS_StateSlot] == 7 && pageState[QTS_StateCycle] == 0 && pageState[QTS_StateStep] == 0) {
			// tabletLayout is computed once when the class loads. On tablets, Next goes from slot
			// 7 straight to 9, so the slot 8 chapter is only shown on phones.
			if (tabletLayout) {
				// แท็บเล็ตข้ามหมวด 8
				pageState[QTS_StateSlot] = 9;
			} else {
				pageState[QTS_StateSlot] = 8;
			}
			pageState[QTS_StateCycle] = 0;
			pageState[QTS_StateStep] = 0;
			pageState[QTS_StateTicker] = 0;
		} else if (pageState[QTS_StateSlot] == 8 && pageState[QTS_StateCycle] == 0 && pageState[QTS_StateStep] == 0) {
			pageState[QTS_StateSlot] = 9;
			pageState[QTS_StateCycle] = 0;
			pageState[QTS_StateStep] = 0;
			pageState[QTS_StateTicker] = 0;
		} else if (pageState[QTS_StateSlot] == 9 && pageState[QTS_StateCycle] == 0 && pageState[QTS_StateStep] == 0) {
			pageState[QTS_StateSlot] = 10;
			pageState[QTS_StateCycle] = 0;
			pageState[QTS_StateStep] = 0;
			pageState[QTS_StateTicker] = 0;
		} else if (pageState[QTS_StateSlot] == 10 && pageState[QTS_StateCycle] == 0 && pageState[QTS_StateStep] == 0) {
			pageState[QTS_StateSlot] = 11;
			pageState[QTS_StateCycle] = 0;
			pageState[QTS_StateStep] = 0;
			pageState[QTS_StateTicker] = 0;
		} else if (pageState[QTS_StateSlot] == 11 && pageState[QTS_StateCycle] == 0 && pageState[QTS_StateStep] == 0 && pageState[QTS_StateTicker] < 5) {
			// กระโดดไปขั้นสุดท้ายของหมวดสุดท้าย
			pageState[QTS_StateSlot] = 11;
			// On the last chapter, Next jumps to the closing page at ticker 5 instead of leaving.
			// The closing page queues no auto step of its own, so an auto-step message queued
			// earlier can still fire; advanceTicker's clamp keeps the ticker at 5 when it does.
			pageState[QTS_StateCycle] = 0;
			pageState[QTS_StateStep] = 0;
			pageState[QTS_StateTicker] = 5;
		} else if (pageState[QTS_StateSlot] == 11 && pageState[QTS_StateCycle] == 0 && pageState[QTS_StateStep] == 0 && pageState[QTS_StateTicker] == 5) {
			// A second Next on the closing page leaves the state as it is and returns true, and
			// the click listener then schedules the finish.
			pageState[QTS_StateSlot] = 11;
			pageState[QTS_StateCycle] = 0;
			pageState[QTS_StateStep] = 0;
			pageState[QTS_StateTicker] = 5;
			return true;
		} else {
			// Any state not matched above is left unchanged and the page is not reloaded.
			return false;
		}
		// The reload happens only after a state change, so the new page also queues its own first
		// auto step, and scheduleAdvance replaces any message 12 still pending.
		load_UIPage(1);
		return false;
	}

	// ปุ่มยกเลิก: ที่หน้าสุดท้ายจะกลับไปหน้าแรก, คืนค่า true เมื่อให้ปิดหน้าต่าง
	private boolean handleBackButton(int[] pageState) {
		// Stops the blink loop, as handleNextButton does. Only on the closing page (slot 11,
		// ticker 5) does Cancel restart the tutorial from the introduction at {0,0,0,0} and keep
		// the activity open. On any other page it returns true, and the listener closes the
		// activity.
		quickTipHandler.resetDisplay();
		if (pageState[QTS_StateSlot] == 11 && pageState[QTS_StateCycle] == 0 && pageState[QTS_StateStep] == 0 && pageState[QTS_StateTicker] == 5) {
			pageState[QTS_StateSlot] = 0;
			pageState[QTS_StateCycle] = 0;
			pageState[QTS_StateStep] = 0;
			pageState[QTS_StateTicker] = 0;
			// The reload shows the introduction at ticker 0, which queues its 3000 ms auto step
			// again.
			load_UIPage(1);
			return false;
		}
		return true;
	}

	// เลื่อนขั้นย่อยอัตโนมัติภายในหมวดปัจจุบัน
	private void advanceTicker() {
		// Runs only from message 12. It reads the PageState field directly, the same array the
		// button listeners pass to their handlers. On the introduction it moves ticker 0 to 1 and
		// plays feedback. Slot 0 at ticker 1 matches no branch, so a message there does nothing.
		// For slots 1 to 11 it adds one to the ticker and reloads; e.g. {2,0,0,3} becomes
		// {2,0,0,4}.
		if (PageState[QTS_StateSlot] == 0 && PageState[QTS_StateCycle] == 0 && PageState[QTS_StateStep] == 0 && PageState[QTS_StateTicker] == 0) {
			PageState[QTS_StateSlot] = 0;
			PageState[QTS_StateCycle] = 0;
			PageState[QTS_StateStep] = 0;
			PageState[QTS_StateTicker] = 1;
			playFeedback();

		} else if (PageState[QTS_StateSlot] == 1 && PageState[QTS_StateCycle] == 0 && PageState[QTS_StateStep] == 0) {
			PageState[QTS_StateSlot] = 1;
			PageState[QTS_StateCycle] = 0;
			PageState[QTS_StateStep] = 0;
			PageState[QTS_StateTicker]++;

		} else if (PageState[QTS_StateSlot] == 2 && PageState[QTS_StateCycle] == 0 && PageState[QTS_StateStep] == 0) {
			PageState[QTS_StateSlot] = 2;
			PageState[QTS_StateCycle] = 0;
			PageState[QTS_StateStep] = 0;
			PageState[QTS_StateTicker]++;

		} else if (PageState[QTS_StateSlot] == 3 && PageState[QTS_StateCycle] == 0 && PageState[QTS_StateStep] == 0) {
			PageState[QTS_StateSlot] = 3;
			PageState[QTS_StateCycle] = 0;
			PageState[QTS_StateStep] = 0;
			PageState[QTS_StateTicker]++;

		} else if (PageState[QTS_StateSlot] == 4 && PageState[QTS_StateCycle] == 0 && PageState[QTS_StateStep] == 0) {
			PageState[QTS_StateSlot] = 4;
			PageState[QTS_StateCycle] = 0;
			PageState[QTS_StateStep] = 0;
			PageState[QTS_StateTicker]++;

		} else if (PageState[QTS_StateSlot] == 5 && PageState[QTS_StateCycle] == 0 && PageState[QTS_StateStep] == 0) {
			PageState[QTS_StateSlot] = 5;
			PageState[QTS_StateCycle] = 0;
			PageState[QTS_StateStep] = 0;
			PageState[QTS_StateTicker]++;

		} else if (PageState[QTS_StateSlot] == 6 && PageState[QTS_StateCycle] == 0 && PageState[QTS_StateStep] == 0) {
			PageState[QTS_StateSlot] = 6;
			PageState[QTS_StateCycle] = 0;
			PageState[QTS_StateStep] = 0;
			PageState[QTS_StateTicker]++;

		} else if (PageState[QTS_StateSlot] == 7 && PageState[QTS_StateCycle] == 0 && PageState[QTS_StateStep] == 0) {
			PageState[QTS_StateSlot] = 7;
			PageState[QTS_StateCycle] = 0;
			PageState[QTS_StateStep] = 0;
			PageState[QTS_StateTicker]++;

		} else if (PageState[QTS_StateSlot] == 8 && PageState[QTS_StateCycle] == 0 && PageState[QTS_StateStep] == 0) {
			PageState[QTS_StateSlot] = 8;
			PageState[QTS_StateCycle] = 0;
			PageState[QTS_StateStep] = 0;
			PageState[QTS_StateTicker]++;

		} else if (PageState[QTS_StateSlot] == 9 && PageState[QTS_StateCycle] == 0 && PageState[QTS_StateStep] == 0) {
			PageState[QTS_StateSlot] = 9;
			PageState[QTS_StateCycle] = 0;
			PageState[QTS_StateStep] = 0;
			PageState[QTS_StateTicker]++;

		} else if (PageState[QTS_StateSlot] == 10 && PageState[QTS_StateCycle] == 0 && PageState[QTS_StateStep] == 0) {
			PageState[QTS_StateSlot] = 10;
			PageState[QTS_StateCycle] = 0;
			PageState[QTS_StateStep] = 0;
			PageState[QTS_StateTicker]++;

		} else if (PageState[QTS_StateSlot] == 11 && PageState[QTS_StateCycle] == 0 && PageState[QTS_StateStep] == 0) {
			PageState[QTS_StateSlot] = 11;
			PageState[QTS_StateCycle] = 0;
			PageState[QTS_StateStep] = 0;
			PageState[QTS_StateTicker]++;
			// Clamp so that slot 11 never goes past its closing step. A late auto step there
			// reloads ticker 5 rather than a ticker with no page.
			if (PageState[QTS_StateTicker] > 5) {
				PageState[QTS_StateTicker] = 5;
			}
		} else {
			// Unmatched states leave the page as it is and queue nothing, which ends the auto
			// chain.
			return;
		}
		// The reload renders the new ticker and usually queues the next message 12. This keeps the
		// chain going until a step that queues none, which is ticker 5, or ticker 1 on the
		// introduction.
		load_UIPage(1);
	}

	/**
	 * Builds the page for the current PageState when pState is 1; any other value does nothing.
	 * Each chapter branch first sets the header, subject, a blank description, a hidden image and
	 * the button labels. A ticker branch then sets the image and description, commits them, and
	 * queues what comes next. A typical chapter runs: ticker 0 blank for 3000 ms, ticker 1 image
	 * alone for 1000 ms, ticker 2 blinking description for 3000 ms, ticker 3 next image, ticker 4
	 * result image with feedback, ticker 5 final text with the Next label blinking.
	 */
	public void load_UIPage(int pState) {

		if (pState == 1) {

			// --------------------------------------------------------------
			//  หน้าแรก : introduction page
			// --------------------------------------------------------------

			if (PageState[QTS_StateSlot] == 0 && PageState[QTS_StateCycle] == 0 && PageState[QTS_StateStep] == 0) {

				// The introduction picks its subject string by both language and device type. Its
				// other strings depend only on language.
				subjectHeader = resources.getString(flagShowLanguage_Thai ? R.string.qt_00_Header_Th : R.string.qt_00_Header_En);
				chapterHeader = resources.getString(flagShowLanguage_Thai ? R.string.qt_00_Chapter_Th : R.string.qt_00_Chapter_En);
				subject = resources.getString(flagShowLanguage_Thai ?
						(tabletLayout ? R.string.qt_00_Subject_ThTablet : R.string.qt_00_Subject_ThPhone) :
						(tabletLayout ? R.string.qt_00_Subject_EnTablet : R.string.qt_00_Subject_EnPhone));

				description = resources.getString(flagShowLanguage_Thai ? R.string.qt_00_Description_Th : R.string.qt_00_Description_En);

				visibleImage = false; // ไม่แสดงภาพประกอบ

				labelNext = resources.getString(flagShowLanguage_Thai ? R.string.qt_01_BTOK_Th: R.string.qt_01_BTOK_En);
				labelBack = resources.getString(flagShowLanguage_Thai ? R.string.qt_01_BTCancel_Th: R.string.qt_01_BTCancel_En);
				// The language button shows the same switch label whichever language is on screen.
				labelOK = resources.getString(R.string.qt_01_BTSwitch_En);
				// Ticker 0 waits 3000 ms, after which advanceTicker moves it to 1 with feedback.
				// Ticker 1 blinks the Next label (mode 2) and queues no auto step, so the user
				// must press Next.
				if (PageState[QTS_StateTicker] == 0) {
					quickTipHandler.scheduleAdvance(3000);
				} else if (PageState[QTS_StateTicker] == 1) {
					quickTipHandler.scheduleDisplayUpdate(2);
				}
				// Both introduction tickers share this refresh. For any other ticker value the
				// page is still refreshed, but nothing is queued.
				refreshPage ();

			} else if (PageState[QTS_StateSlot] == 1 && PageState[QTS_StateCycle] == 0 && PageState[QTS_StateStep] == 0) {

				// Chapters in slots 1 to 11 share this shape. Their string resources are offset
				// from the slot numbers: slot 1 uses the 01 set, slot 3 uses 02b, slot 4 uses 03
				// and slot 11 uses 0a. Keep that mapping in mind when adding or moving a chapter.
				subjectHeader = resources.getString(flagShowLanguage_Thai ? R.string.qt_00_Header_Th : R.string.qt_00_Header_En);
				chapterHeader = resources.getString(flagShowLanguage_Thai ? R.string.qt_01_Chapter_Th : R.string.qt_01_Chapter_En);
				subject = resources.getString(flagShowLanguage_Thai ? R.string.qt_01_Subject_Th : R.string.qt_01_Subject_En);

				description = " ";

				visibleImage = false; // ไม่แสดงภาพประกอบ

				// From slot 1 on, Next uses the qt_02 label. Only the introduction uses qt_01, and
				// only the closing page uses qt_03.
				labelNext = resources.getString(flagShowLanguage_Thai ? R.string.qt_02_BTOK_Th : R.string.qt_02_BTOK_En);
				labelBack = resources.getString(flagShowLanguage_Thai ? R.string.qt_01_BTCancel_Th: R.string.qt_01_BTCancel_En);
				labelOK = resources.getString(R.string.qt_01_BTSwitch_En);

				// Ticker 0 shows only the headings with a single-space description, then
				// auto-advances after 3000 ms.
				if (PageState[QTS_StateTicker] == 0) {
					description = " ";
					refreshPage ();
					quickTipHandler.scheduleAdvance(3000);
					return;

				} else if (PageState[QTS_StateTicker] == 1) {

					// Ticker 1 adds the image without any description text and moves on after 1000
					// ms.
					visibleImage = true;
					resId = R.drawable.qtips_100a_eng_layout;

					description = " ";
					refreshPage ();
					quickTipHandler.scheduleAdvance(1000);
					return;

				} else if (PageState[QTS_StateTicker] == 2) {

					visibleImage = true;
					resId = R.drawable.qtips_100a_eng_layout;

					description = resources.getString(flagShowLanguage_Thai ? R.string.qt_0101_Description_Th : R.string.qt_0101_Description_En);
					refreshPage ();
					// The description blinks (mode 1) while the 3000 ms auto step is pending. A
					// full blink loop would last 35 s, but the next step stops it sooner.
					quickTipHandler.scheduleDisplayUpdate(1);
					quickTipHandler.scheduleAdvance(3000);
					return;

				} else if (PageState[QTS_StateTicker] == 3) {

					// resetDisplay ends the ticker 2 blink and leaves the description visible
					// before the new image is committed.
					quickTipHandler.resetDisplay();
					visibleImage = true;
					resId = R.drawable.qtips_100b_eng_swiperight;

					description = resources.getString(flagShowLanguage_Thai ? R.string.qt_0101_Description_Th : R.string.qt_0101_Description_En);
					refreshPage ();
					quickTipHandler.scheduleAdvance(1000);
					return;
				} else if (PageState[QTS_StateTicker] == 4) {

					visibleImage = true;
					resId = R.drawable.qtips_100c_tha;

					description = resources.getString(flagShowLanguage_Thai ? R.string.qt_0102_Description_Th : R.string.qt_0102_Description_En);
					refreshPage ();
					quickTipHandler.scheduleAdvance(3000);
					// Ticker 4 plays the beep or vibration as the result image appears, then waits
					// 3000 ms.
					playFeedback();
					return;
				} else if (PageState[QTS_StateTicker] == 5) {

					visibleImage = true;
					resId = R.drawable.qtips_100c_tha;

					description = resources.getString(flagShowLanguage_Thai ? R.string.qt_0103_Description_Th : R.string.qt_0103_Description_En);
					refreshPage ();
					// Ticker 5 ends the chapter: feedback plays again, the Next label blinks (mode
					// 2), and no auto step is queued, so the page stays until a button is pressed.
					quickTipHandler.scheduleDisplayUpdate(2);
					playFeedback();
					return;
				}

			} else if (PageState[QTS_StateSlot] == 2 && PageState[QTS_StateCycle] == 0 && PageState[QTS_StateStep] == 0) {

				// Same sequence and timing as slot 1; only the chapter strings and the images at
				// tickers 3 and 4 differ.
				subjectHeader = resources.getString(flagShowLanguage_Thai ? R.string.qt_00_Header_Th : R.string.qt_00_Header_En);
				chapterHeader = resources.getString(flagShowLanguage_Thai ? R.string.qt_02_Chapter_Th : R.string.qt_02_Chapter_En);
				subject = resources.getString(flagShowLanguage_Thai ? R.string.qt_02_Subject_Th : R.string.qt_02_Subject_En);

				description = " ";

				visibleImage = false; // ไม่แสดงภาพประกอบ

				labelNext = resources.getString(flagShowLanguage_Thai ? R.string.qt_02_BTOK_Th : R.string.qt_02_BTOK_En);
				labelBack = resources.getString(flagShowLanguage_Thai ? R.string.qt_01_BTCancel_Th: R.string.qt_01_BTCancel_En);
				labelOK = resources.getString(R.string.qt_01_BTSwitch_En);

				if (PageState[QTS_StateTicker] == 0) {

					description = " ";
					refreshPage ();
					quickTipHandler.scheduleAdvance(3000);
					return;

				} else if (PageState[QTS_StateTicker] == 1) {

					visibleImage = true;
					resId = R.drawable.qtips_100a_eng_layout;

					description = " ";
					refreshPage ();
					quickTipHandler.scheduleAdvance(1000);
					return;

				} else if (PageState[QTS_StateTicker] == 2) {

					visibleImage = true;
					resId = R.drawable.qtips_100a_eng_layout;

					description = resources.getString(flagShowLanguage_Thai ? R.string.qt_0201_Description_Th : R.string.qt_0201_Description_En);
					refreshPage ();
					quickTipHandler.scheduleDisplayUpdate(1);
					quickTipHandler.scheduleAdvance(3000);
					return;

				} else if (PageState[QTS_StateTicker] == 3) {

					quickTipHandler.resetDisplay();
					visibleImage = true;
					resId = R.drawable.qtips_200b_eng_swipeup;

					description = resources.getString(flagShowLanguage_Thai ? R.string.qt_0201_Description_Th : R.string.qt_0201_Description_En);
					refreshPage ();
					quickTipHandler.scheduleAdvance(1000);
					return;
				} else if (PageState[QTS_StateTicker] == 4) {

					visibleImage = true;
					resId = R.drawable.qtips_200c_eng_layout_shifted;

					description = resources.getString(flagShowLanguage_Thai ? R.string.qt_0202_Description_Th : R.string.qt_0202_Description_En);
					refreshPage ();
					quickTipHandler.scheduleAdvance(3000);
					playFeedback();
					return;
				} else if (PageState[QTS_StateTicker] == 5) {

					visibleImage = true;
					resId = R.drawable.qtips_200c_eng_layout_shifted;

					description = resources.getString(flagShowLanguage_Thai ? R.string.qt_0203_Description_Th : R.string.qt_0203_Description_En);
					refreshPage ();
					quickTipHandler.scheduleDisplayUpdate(2);
					playFeedback();
					return;
				}
				
			} else if (PageState[QTS_StateSlot] == 3 && PageState[QTS_StateCycle] == 0 && PageState[QTS_StateStep] == 0) {

				// Same sequence and timing as slots 1 and 2, with this chapter's own images at
				// every ticker and the 02b string set.
				subjectHeader = resources.getString(flagShowLanguage_Thai ? R.string.qt_00_Header_Th : R.string.qt_00_Header_En);
				chapterHeader = resources.getString(flagShowLanguage_Thai ? R.string.qt_02b_Chapter_Th : R.string.qt_02b_Chapter_En);
				subject = resources.getString(flagShowLanguage_Thai ? R.string.qt_02b_Subject_Th : R.string.qt_02b_Subject_En);

				description = " ";

				visibleImage = false; // ไม่แสดงภาพประกอบ

				labelNext = resources.getString(flagShowLanguage_Thai ? R.string.qt_02_BTOK_Th : R.string.qt_02_BTOK_En);
				labelBack = resources.getString(flagShowLanguage_Thai ? R.string.qt_01_BTCancel_Th: R.string.qt_01_BTCancel_En);
				labelOK = resources.getString(R.string.qt_01_BTSwitch_En);

				if (PageState[QTS_StateTicker] == 0) {

					description = " ";
					refreshPage ();
					quickTipHandler.scheduleAdvance(3000);
					return;

				} else if (PageState[QTS_StateTicker] == 1) {

					visibleImage = true;
					resId = R.drawable.qtips_250a_eng_layout;

					description = " ";
					refreshPage ();
					quickTipHandler.scheduleAdvance(1000);
					return;

				} else if (PageState[QTS_StateTicker] == 2) {

					visibleImage = true;
					resId = R.drawable.qtips_250a_eng_layout;

					description = resources.getString(flagShowLanguage_Thai ? R.string.qt_0201b_Description_Th : R.string.qt_0201b_Description_En);
					refreshPage ();
					quickTipHandler.scheduleDisplayUpdate(1);
					quickTipHandler.scheduleAdvance(3000);
					return;

				} else if (PageState[QTS_StateTicker] == 3) {

					quickTipHandler.resetDisplay();
					visibleImage = true;
					resId = R.drawable.qtips_250b_swipe_left;

					description = resources.getString(flagShowLanguage_Thai ? R.string.qt_0201b_Description_Th : R.string.qt_0201b_Description_En);
					refreshPage ();
					quickTipHandler.scheduleAdvance(1000);
					return;
				} else if (PageState[QTS_StateTicker] == 4) {

					visibleImage = true;
					resId = R.drawable.qtips_250c_emoticon;

					description = resources.getString(flagShowLanguage_Thai ? R.string.qt_0202b_Description_Th : R.string.qt_0202b_Description_En);
					refreshPage ();
					quickTipHandler.scheduleAdvance(3000);
					playFeedback();
					return;
				} else if (PageState[QTS_StateTicker] == 5) {

					visibleImage = true;
					resId = R.drawable.qtips_250c_emoticon;

					description = resources.getString(flagShowLanguage_Thai ? R.string.qt_0203b_Description_Th : R.string.qt_0203b_Description_En);
					refreshPage ();
					quickTipHandler.scheduleDisplayUpdate(2);
					playFeedback();
					return;
				}
				
			} else if (PageState[QTS_StateSlot] == 4 && PageState[QTS_StateCycle] == 0 && PageState[QTS_StateStep] == 0) {

				// From this chapter on, ticker 4 holds the result image for 6000 ms instead of
				// 3000 ms.
				subjectHeader = resources.getString(flagShowLanguage_Thai ? R.string.qt_00_Header_Th : R.string.qt_00_Header_En);
				chapterHeader = resources.getString(flagShowLanguage_Thai ? R.string.qt_03_Chapter_Th : R.string.qt_03_Chapter_En);
				subject = resources.getString(flagShowLanguage_Thai ? R.string.qt_03_Subject_Th : R.string.qt_03_Subject_En);

				description = " ";

				visibleImage = false; // ไม่แสดงภาพประกอบ

				labelNext = resources.getString(flagShowLanguage_Thai ? R.string.qt_02_BTOK_Th : R.string.qt_02_BTOK_En);
				labelBack = resources.getString(flagShowLanguage_Thai ? R.string.qt_01_BTCancel_Th: R.string.qt_01_BTCancel_En);
				labelOK = resources.getString(R.string.qt_01_BTSwitch_En);

				if (PageState[QTS_StateTicker] == 0) {

					description = " ";
					refreshPage ();
					quickTipHandler.scheduleAdvance(3000);
					return;

				} else if (PageState[QTS_StateTicker] == 1) {

					visibleImage = true;
					resId = R.drawable.qtips_300a_mtap;

					description = " ";
					refreshPage ();
					quickTipHandler.scheduleAdvance(1000);
					return;

				} else if (PageState[QTS_StateTicker] == 2) {

					visibleImage = true;
					resId = R.drawable.qtips_300a_mtap;

					description = resources.getString(flagShowLanguage_Thai ? R.string.qt_0301_Description_Th : R.string.qt_0301_Description_En);
					refreshPage ();
					quickTipHandler.scheduleDisplayUpdate(1);
					quickTipHandler.scheduleAdvance(3000);
					return;

				} else if (PageState[QTS_StateTicker] == 3) {

					// As in slots 1 to 3, ticker 3 stops the blink and shows the next image for
					// 1000 ms.
					quickTipHandler.resetDisplay();
					visibleImage = true;
					resId = R.drawable.qtips_300b_mtap;

					description = resources.getString(flagShowLanguage_Thai ? R.string.qt_0301_Description_Th : R.string.qt_0301_Description_En);
					refreshPage ();
					quickTipHandler.scheduleAdvance(1000);
					return;
				} else if (PageState[QTS_StateTicker] == 4) {

					visibleImage = true;
					resId = R.drawable.qtips_300c_mtap;

					description = resources.getString(flagShowLanguage_Thai ? R.string.qt_0302_Description_Th : R.string.qt_0302_Description_En);
					refreshPage ();
					// The longer 6000 ms wait applies before the closing step of this chapter.
					quickTipHandler.scheduleAdvance(6000);
					playFeedback();
					return;
				} else if (PageState[QTS_StateTicker] == 5) {

					visibleImage = true;
					resId = R.drawable.qtips_300c_mtap;

					description = resources.getString(flagShowLanguage_Thai ? R.string.qt_0303_Description_Th : R.string.qt_0303_Description_En);
					refreshPage ();
					quickTipHandler.scheduleDisplayUpdate(2);
					playFeedback();
					return;
				}
				
			} else if (PageState[QTS_StateSlot] == 5 && PageState[QTS_StateCycle] == 0 && PageState[QTS_StateStep] == 0) {

				subjectHeader = resources.getString(flagShowLanguage_Thai ? R.string.qt_00_Header_Th : R.string.qt_00_Header_En);
				chapterHeader = resources.getString(flagShowLanguage_Thai ? R.string.qt_04_Chapter_Th : R.string.qt_04_Chapter_En);
				subject = resources.getString(flagShowLanguage_Thai ? R.string.qt_04_Subject_Th : R.string.qt_04_Subject_En);

				description = " ";

				visibleImage = false; // ไม่แสดงภาพประกอบ

				labelNext = resources.getString(flagShowLanguage_Thai ? R.string.qt_02_BTOK_Th : R.string.qt_02_BTOK_En);
				labelBack = resources.getString(flagShowLanguage_Thai ? R.string.qt_01_BTCancel_Th: R.string.qt_01_BTCancel_En);
				labelOK = resources.getString(R.string.qt_01_BTSwitch_En);

				if (PageState[QTS_StateTicker] == 0) {

					description = " ";
					refreshPage ();
					quickTipHandler.scheduleAdvance(3000);
					return;

				} else if (PageState[QTS_StateTicker] == 1) {

					visibleImage = true;
					resId = R.drawable.qtips_400a_ltap;

					description = " ";
					refreshPage ();
					quickTipHandler.scheduleAdvance(1000);
					return;

				} else if (PageState[QTS_StateTicker] == 2) {

					visibleImage = true;
					// Slots 5 to 11 spread the demonstration over two images at tickers 2 and 3,
					// both under the same blinking description. At ticker 3, scheduleDisplayUpdate
					// cancels the pending blink message and restarts the countdown rather than
					// stacking a second loop.
					resId = R.drawable.qtips_400b1_ltap;

					description = resources.getString(flagShowLanguage_Thai ? R.string.qt_0401_Description_Th : R.string.qt_0401_Description_En);
					refreshPage ();
					quickTipHandler.scheduleDisplayUpdate(1);
					quickTipHandler.scheduleAdvance(3000);
					return;

				} else if (PageState[QTS_StateTicker] == 3) {

					visibleImage = true;
					resId = R.drawable.qtips_400b2_ltap;

					description = resources.getString(flagShowLanguage_Thai ? R.string.qt_0401_Description_Th : R.string.qt_0401_Description_En);
					refreshPage ();
					quickTipHandler.scheduleDisplayUpdate(1);
					quickTipHandler.scheduleAdvance(3000);
					return;
				} else if (PageState[QTS_StateTicker] == 4) {

					// In these chapters the blink is stopped at ticker 4 instead of ticker 3,
					// because ticker 3 keeps blinking.
					quickTipHandler.resetDisplay();
					visibleImage = true;
					resId = R.drawable.qtips_400c_ltap;

					description = resources.getString(flagShowLanguage_Thai ? R.string.qt_0402_Description_Th : R.string.qt_0402_Description_En);
					refreshPage ();
					quickTipHandler.scheduleAdvance(6000);
					playFeedback();
					return;
				} else if (PageState[QTS_StateTicker] == 5) {

					visibleImage = true;
					resId = R.drawable.qtips_400c_ltap;

					description = resources.getString(flagShowLanguage_Thai ? R.string.qt_0403_Description_Th : R.string.qt_0403_Description_En);
					refreshPage ();
					quickTipHandler.scheduleDisplayUpdate(2);
					playFeedback();
					return;
				}
				
			} else if (PageState[QTS_StateSlot] == 6 && PageState[QTS_StateCycle] == 0 && PageState[QTS_StateStep] == 0) {

				subjectHeader = resources.getString(flagShowLanguage_Thai ? R.string.qt_00_Header_Th : R.string.qt_00_Header_En);
				chapterHeader = resources.getString(flagShowLanguage_Thai ? R.string.qt_05_Chapter_Th : R.string.qt_05_Chapter_En);
				subject = resources.getString(flagShowLanguage_Thai ? R.string.qt_05_Subject_Th : R.string.qt_05_Subject_En);

				description = " ";

				visibleImage = false; // ไม่แสดงภาพประกอบ

				labelNext = resources.getString(flagShowLanguage_Thai ? R.string.qt_02_BTOK_Th : R.string.qt_02_BTOK_En);
				labelBack = resources.getString(flagShowLanguage_Thai ? R.string.qt_01_BTCancel_Th: R.string.qt_01_BTCancel_En);
				labelOK = resources.getString(R.string.qt_01_BTSwitch_En);

				if (PageState[QTS_StateTicker] == 0) {

					description = " ";
					refreshPage ();
					quickTipHandler.scheduleAdvance(3000);
					return;

				} else if (PageState[QTS_StateTicker] == 1) {

					visibleImage = true;
					resId = R.drawable.qtips_500a_flingup;

					description = " ";
					refreshPage ();
					quickTipHandler.scheduleAdvance(1000);
					return;

				} else if (PageState[QTS_StateTicker] == 2) {

					visibleImage = true;
					resId = R.drawable.qtips_500b1_flingup;

					description = resources.getString(flagShowLanguage_Thai ? R.string.qt_0501_Description_Th : R.string.qt_0501_Description_En);
					refreshPage ();
					quickTipHandler.scheduleDisplayUpdate(1);
					quickTipHandler.scheduleAdvance(3000);
					return;

				} else if (PageState[QTS_StateTicker] == 3) {

					visibleImage = true;
					resId = R.drawable.qtips_500b2_flingup;

					description = resources.getString(flagShowLanguage_Thai ? R.string.qt_0501_Description_Th : R.string.qt_0501_Description_En);
					refreshPage ();
					quickTipHandler.scheduleDisplayUpdate(1);
					quickTipHandler.scheduleAdvance(3000);
					return;
					
				} else if (PageState[QTS_StateTicker] == 4) {
					quickTipHandler.resetDisplay();
	
					visibleImage = true;
					resId = R.drawable.qtips_500c_flingup;
					description = resources.getString(flagShowLanguage_Thai ? R.string.qt_0502_Description_Th : R.string.qt_0502_Description_En);
					refreshPage ();
					quickTipHandler.scheduleAdvance(6000);
					playFeedback();
					return;
				} else if (PageState[QTS_StateTicker] == 5) {

					visibleImage = true;
					resId = R.drawable.qtips_500c_flingup;
					// The closing description of this chapter has a separate tablet string in both
					// languages.
					description = resources.getString(flagShowLanguage_Thai ? (tabletLayout ? R.string.qt_0503_Description_Tablet_Th : R.string.qt_0503_Description_Th ) : (tabletLayout ? R.string.qt_0503_Description_Tablet_En : R.string.qt_0503_Description_En ));

					refreshPage ();
					quickTipHandler.scheduleDisplayUpdate(2);
					playFeedback();
					return;
				}

			} else if (PageState[QTS_StateSlot] == 7 && PageState[QTS_StateCycle] == 0 && PageState[QTS_StateStep] == 0) {

				subjectHeader = resources.getString(flagShowLanguage_Thai ? R.string.qt_00_Header_Th : R.string.qt_00_Header_En);
				// On tablets this chapter uses its own Tablet heading and subject strings, and
				// Next from here goes to slot 9.
				chapterHeader =  resources.getString(flagShowLanguage_Thai ? (tabletLayout ? R.string.qt_06_Chapter_Tablet_Th : R.string.qt_06_Chapter_Th) : (tabletLayout ? R.string.qt_06_Chapter_Tablet_En : R.string.qt_06_Chapter_En));
				subject = resources.getString(flagShowLanguage_Thai ? (tabletLayout ? R.string.qt_06_Subject_Tablet_Th : R.string.qt_06_Subject_Th) : (tabletLayout ? R.string.qt_06_Subject_Tablet_En : R.string.qt_06_Subject_En));

				description = " ";

				visibleImage = false; // ไม่แสดงภาพประกอบ

				labelNext = resources.getString(flagShowLanguage_Thai ? R.string.qt_02_BTOK_Th : R.string.qt_02_BTOK_En);
				labelBack = resources.getString(flagShowLanguage_Thai ? R.string.qt_01_BTCancel_Th: R.string.qt_01_BTCancel_En);
				labelOK = resources.getString(R.string.qt_01_BTSwitch_En);

				if (PageState[QTS_StateTicker] == 0) {

					description = " ";
					refreshPage ();
					quickTipHandler.scheduleAdvance(3000);
					return;

				} else if (PageState[QTS_StateTicker] == 1) {

					visibleImage = true;
					// The ticker 1 and 2 images are shared with slots 8 and 9, which open with the
					// same two pictures.
					resId = R.drawable.qtips_67800a_numberkb;

					description = " ";
					refreshPage ();
					quickTipHandler.scheduleAdvance(1000);
					return;

				} else if (PageState[QTS_StateTicker] == 2) {

					visibleImage = true;
					resId = R.drawable.qtips_67800b1_numberkb;

					description = resources.getString(flagShowLanguage_Thai ? (tabletLayout ? R.string.qt_0601_Description_Tablet_Th : R.string.qt_0601_Description_Th) : (tabletLayout ? R.string.qt_0601_Description_Tablet_En : R.string.qt_0601_Description_En));
					refreshPage ();
					quickTipHandler.scheduleDisplayUpdate(1);
					quickTipHandler.scheduleAdvance(3000);
					return;

				} else if (PageState[QTS_StateTicker] == 3) {

					visibleImage = true;
					// From ticker 3 on, the images in this chapter depend on device type.
					resId = (tabletLayout ? R.drawable.qtips_600b2_numberkb_tablet : R.drawable.qtips_600b2_numberkb_phone);

					description = resources.getString(flagShowLanguage_Thai ? (tabletLayout ? R.string.qt_0601_Description_Tablet_Th : R.string.qt_0601_Description_Th) : (tabletLayout ? R.string.qt_0601_Description_Tablet_En : R.string.qt_0601_Description_En ));
					refreshPage ();
					quickTipHandler.scheduleDisplayUpdate(1);
					quickTipHandler.scheduleAdvance(3000);
					return;
				} else if (PageState[QTS_StateTicker] == 4) {

					quickTipHandler.resetDisplay();
					visibleImage = true;
					resId = (tabletLayout ? R.drawable.qtips_600c_numberkb_tablet : R.drawable.qtips_600c_numberkb_phone);

					description = resources.getString(flagShowLanguage_Thai ? (tabletLayout ? R.string.qt_0602_Description_Tablet_Th : R.string.qt_0602_Description_Th) : (tabletLayout ? R.string.qt_0602_Description_Tablet_En : R.string.qt_0602_Description_En));
					refreshPage ();
					quickTipHandler.scheduleAdvance(6000);
					playFeedback();
					return;
				} else if (PageState[QTS_StateTicker] == 5) {

					visibleImage = true;
					resId = (tabletLayout ? R.drawable.qtips_600c_numberkb_tablet : R.drawable.qtips_600c_numberkb_phone);

					description = resources.getString(flagShowLanguage_Thai ? (tabletLayout ? R.string.qt_0603_Description_Tablet_Th : R.string.qt_0603_Description_Th) : (tabletLayout ? R.string.qt_0603_Description_Tablet_En : R.string.qt_0603_Description_En ));
					refreshPage ();
					quickTipHandler.scheduleDisplayUpdate(2);
					playFeedback();
					return;
				}
	
			} else if (PageState[QTS_StateSlot] == 8 && PageState[QTS_StateCycle] == 0 && PageState[QTS_StateStep] == 0) {

				// This chapter is reached only on phones, because handleNextButton skips from 7 to
				// 9 on tablets.
				subjectHeader = resources.getString(flagShowLanguage_Thai ? R.string.qt_00_Header_Th : R.string.qt_00_Header_En);
				chapterHeader = resources.getString(flagShowLanguage_Thai ? R.string.qt_07_Chapter_Th : R.string.qt_07_Chapter_En);
				subject = resources.getString(flagShowLanguage_Thai ? R.string.qt_07_Subject_Th : R.string.qt_07_Subject_En);

				description = " ";

				visibleImage = false; // ไม่แสดงภาพประกอบ

				labelNext = resources.getString(flagShowLanguage_Thai ? R.string.qt_02_BTOK_Th : R.string.qt_02_BTOK_En);
				labelBack = resources.getString(flagShowLanguage_Thai ? R.string.qt_01_BTCancel_Th: R.string.qt_01_BTCancel_En);
				labelOK = resources.getString(R.string.qt_01_BTSwitch_En);

				if (PageState[QTS_StateTicker] == 0) {

					description = " ";
					refreshPage ();
					quickTipHandler.scheduleAdvance(3000);
					return;

				} else if (PageState[QTS_StateTicker] == 1) {

					visibleImage = true;
					resId = R.drawable.qtips_67800a_numberkb;

					description = " ";
					refreshPage ();
					quickTipHandler.scheduleAdvance(1000);
					return;

				} else if (PageState[QTS_StateTicker] == 2) {

					visibleImage = true;
					resId = R.drawable.qtips_67800b1_numberkb;

					description = resources.getString(flagShowLanguage_Thai ? R.string.qt_0701_Description_Th : R.string.qt_0701_Description_En);
					refreshPage ();
					quickTipHandler.scheduleDisplayUpdate(1);
					quickTipHandler.scheduleAdvance(3000);
					return;

				} else if (PageState[QTS_StateTicker] == 3) {

					visibleImage = true;
					resId = R.drawable.qtips_700b2_symbolkb;

					description = resources.getString(flagShowLanguage_Thai ? R.string.qt_0701_Description_Th : R.string.qt_0701_Description_En);
					refreshPage ();
					quickTipHandler.scheduleDisplayUpdate(1);
					quickTipHandler.scheduleAdvance(3000);
					return;
				} else if (PageState[QTS_StateTicker] == 4) {

					quickTipHandler.resetDisplay();
					visibleImage = true;
					resId = R.drawable.qtips_700c_symbolkb;

					description = resources.getString(flagShowLanguage_Thai ? R.string.qt_0702_Description_Th : R.string.qt_0702_Description_En);
					refreshPage ();
					quickTipHandler.scheduleAdvance(6000);
					playFeedback();
					return;
				} else if (PageState[QTS_StateTicker] == 5) {

					visibleImage = true;
					resId = R.drawable.qtips_700c_symbolkb;

					description = resources.getString(flagShowLanguage_Thai ? R.string.qt_0703_Description_Th : R.string.qt_0703_Description_En);
					refreshPage ();
					quickTipHandler.scheduleDisplayUpdate(2);
					playFeedback();
					return;
				}

			} else if (PageState[QTS_StateSlot] == 9 && PageState[QTS_StateCycle] == 0 && PageState[QTS_StateStep] == 0) {

				subjectHeader = resources.getString(flagShowLanguage_Thai ? R.string.qt_00_Header_Th : R.string.qt_00_Header_En);
				chapterHeader = resources.getString(flagShowLanguage_Thai ? R.string.qt_08_Chapter_Th : R.string.qt_08_Chapter_En);
				subject = resources.getString(flagShowLanguage_Thai ? R.string.qt_08_Subject_Th : R.string.qt_08_Subject_En);

				description = " ";

				visibleImage = false; // ไม่แสดงภาพประกอบ

				labelNext = resources.getString(flagShowLanguage_Thai ? R.string.qt_02_BTOK_Th : R.string.qt_02_BTOK_En);
				labelBack = resources.getString(flagShowLanguage_Thai ? R.string.qt_01_BTCancel_Th: R.string.qt_01_BTCancel_En);
				labelOK = resources.getString(R.string.qt_01_BTSwitch_En);

				if (PageState[QTS_StateTicker] == 0) {

					description = " ";
					refreshPage ();
					quickTipHandler.scheduleAdvance(3000);
					return;

				} else if (PageState[QTS_StateTicker] == 1) {

					visibleImage = true;
					resId = R.drawable.qtips_67800a_numberkb;

					description = " ";
					refreshPage ();
					quickTipHandler.scheduleAdvance(1000);
					return;

				} else if (PageState[QTS_StateTicker] == 2) {

					visibleImage = true;
					resId = R.drawable.qtips_67800b1_numberkb;

					description = resources.getString(flagShowLanguage_Thai ? R.string.qt_0801_Description_Th : R.string.qt_0801_Description_En);
					refreshPage ();
					quickTipHandler.scheduleDisplayUpdate(1);
					quickTipHandler.scheduleAdvance(3000);
					return;

				} else if (PageState[QTS_StateTicker] == 3) {

					visibleImage = true;
					resId = R.drawable.qtips_800b2_navigationkb;

					description = resources.getString(flagShowLanguage_Thai ? R.string.qt_0801_Description_Th : R.string.qt_0801_Description_En);
					refreshPage ();
					quickTipHandler.scheduleDisplayUpdate(1);
					quickTipHandler.scheduleAdvance(3000);
					return;
				} else if (PageState[QTS_StateTicker] == 4) {

					quickTipHandler.resetDisplay();
					visibleImage = true;
					resId = R.drawable.qtips_800c_navigationkb;

					description = resources.getString(flagShowLanguage_Thai ? R.string.qt_0802_Description_Th : R.string.qt_0802_Description_En);
					refreshPage ();
					quickTipHandler.scheduleAdvance(6000);
					playFeedback();
					return;
				} else if (PageState[QTS_StateTicker] == 5) {

					visibleImage = true;
					resId = R.drawable.qtips_800c_navigationkb;

					// Only the closing description of this chapter has a tablet variant; its
					// images are the same on every device.
					description = resources.getString(flagShowLanguage_Thai ? (tabletLayout ? R.string.qt_0803_Description_Tablet_Th : R.string.qt_0803_Description_Th) : (tabletLayout ? R.string.qt_0803_Description_Tablet_En : R.string.qt_0803_Description_En ));
					refreshPage ();
					quickTipHandler.scheduleDisplayUpdate(2);
					playFeedback();
					return;
				}

			} else if (PageState[QTS_StateSlot] == 10 && PageState[QTS_StateCycle] == 0 && PageState[QTS_StateStep] == 0) {

				subjectHeader = resources.getString(flagShowLanguage_Thai ? R.string.qt_00_Header_Th : R.string.qt_00_Header_En);
				chapterHeader = resources.getString(flagShowLanguage_Thai ? (tabletLayout ? R.string.qt_09_Chapter_Tablet_Th : R.string.qt_09_Chapter_Th) : (tabletLayout ? R.string.qt_09_Chapter_Tablet_En : R.string.qt_09_Chapter_En));
				subject = resources.getString(flagShowLanguage_Thai ? (tabletLayout ? R.string.qt_09_Subject_Tablet_Th : R.string.qt_09_Subject_Th) : (tabletLayout ? R.string.qt_09_Subject_Tablet_En : R.string.qt_09_Subject_En));

				description = " ";

				visibleImage = false; // ไม่แสดงภาพประกอบ

				labelNext = resources.getString(flagShowLanguage_Thai ? R.string.qt_02_BTOK_Th : R.string.qt_02_BTOK_En);
				labelBack = resources.getString(flagShowLanguage_Thai ? R.string.qt_01_BTCancel_Th: R.string.qt_01_BTCancel_En);
				labelOK = resources.getString(R.string.qt_01_BTSwitch_En);

				if (PageState[QTS_StateTicker] == 0) {

					description = " ";
					refreshPage ();
					quickTipHandler.scheduleAdvance(3000);
					return;

				} else if (PageState[QTS_StateTicker] == 1) {

					visibleImage = true;
					// Every image in this chapter has a phone and a tablet variant, chosen by
					// tabletLayout.
					resId = (tabletLayout ? R.drawable.qtips_900a_advpopup_tablet : R.drawable.qtips_900a_advpopup_phone);

					description = " ";
					refreshPage ();
					quickTipHandler.scheduleAdvance(1000);
					return;

				} else if (PageState[QTS_StateTicker] == 2) {

					visibleImage = true;
					resId = (tabletLayout ? R.drawable.qtips_900a_advpopup_tablet : R.drawable.qtips_900a_advpopup_phone);

					description = resources.getString(flagShowLanguage_Thai ? (tabletLayout ? R.string.qt_0901_Description_Tablet_Th : R.string.qt_0901_Description_Th) : (tabletLayout ? R.string.qt_0901_Description_Tablet_En : R.string.qt_0901_Description_En));
					refreshPage ();
					quickTipHandler.scheduleDisplayUpdate(1);
					quickTipHandler.scheduleAdvance(3000);
					return;

				} else if (PageState[QTS_StateTicker] == 3) {

					visibleImage = true;
					resId = (tabletLayout ? R.drawable.qtips_900b_advpopup_tablet : R.drawable.qtips_900b_advpopup_phone);

					description = resources.getString(flagShowLanguage_Thai ? (tabletLayout ? R.string.qt_0902_Description_Tablet_Th : R.string.qt_0902_Description_Th) : (tabletLayout ? R.string.qt_0902_Description_Tablet_En : R.string.qt_0901_Description_En ));
					refreshPage ();
					quickTipHandler.scheduleDisplayUpdate(1);
					quickTipHandler.scheduleAdvance(3000);
					return;
				} else if (PageState[QTS_StateTicker] == 4) {

					quickTipHandler.resetDisplay();
					visibleImage = true;
					resId = (tabletLayout ? R.drawable.qtips_900c_advpopup_tablet : R.drawable.qtips_900c_advpopup_phone);

					description = resources.getString(flagShowLanguage_Thai ? (tabletLayout ? R.string.qt_0902_Description_Tablet_Th : R.string.qt_0902_Description_Th) : (tabletLayout ? R.string.qt_0902_Description_Tablet_En : R.string.qt_0902_Description_En));
					refreshPage ();
					quickTipHandler.scheduleAdvance(6000);
					playFeedback();
					return;
				} else if (PageState[QTS_StateTicker] == 5) {

					visibleImage = true;
					resId = (tabletLayout ? R.drawable.qtips_900c_advpopup_tablet : R.drawable.qtips_900c_advpopup_phone);

					description = resources.getString(flagShowLanguage_Thai ? (tabletLayout ? R.string.qt_0903_Description_Tablet_Th : R.string.qt_0903_Description_Th) : (tabletLayout ? R.string.qt_0903_Description_Tablet_En : R.string.qt_0903_Description_En ));
					refreshPage ();
					quickTipHandler.scheduleDisplayUpdate(2);
					playFeedback();
					return;
				}

			} else if (PageState[QTS_StateSlot] == 11 && PageState[QTS_StateCycle] == 0 && PageState[QTS_StateStep] == 0) {

				// Last chapter. After its ticker 5 page, Next closes the activity and Cancel
				// restarts from the introduction.
				subjectHeader = resources.getString(flagShowLanguage_Thai ? R.string.qt_00_Header_Th : R.string.qt_00_Header_En);
				chapterHeader = resources.getString(flagShowLanguage_Thai ? R.string.qt_0a_Chapter_Th : R.string.qt_0a_Chapter_En);
				subject = resources.getString(flagShowLanguage_Thai ? R.string.qt_0a_Subject_Th : R.string.qt_0a_Subject_En);

				description = " ";

				visibleImage = false; // ไม่แสดงภาพประกอบ

				labelNext = resources.getString(flagShowLanguage_Thai ? R.string.qt_02_BTOK_Th : R.string.qt_02_BTOK_En);
				labelBack = resources.getString(flagShowLanguage_Thai ? R.string.qt_01_BTCancel_Th: R.string.qt_01_BTCancel_En);
				labelOK = resources.getString(R.string.qt_01_BTSwitch_En);

				if (PageState[QTS_StateTicker] == 0) {

					description = " ";
					refreshPage ();
					quickTipHandler.scheduleAdvance(3000);
					return;

				} else if (PageState[QTS_StateTicker] == 1) {

					visibleImage = true;
					resId = R.drawable.qtips_a00a_9420tkbsetting;

					description = " ";
					refreshPage ();
					quickTipHandler.scheduleAdvance(1000);
					return;

				} else if (PageState[QTS_StateTicker] == 2) {

					visibleImage = true;
					resId = R.drawable.qtips_a00a_9420tkbsetting;

					description = resources.getString(flagShowLanguage_Thai ? R.string.qt_0a01_Description_Th : R.string.qt_0a01_Description_En);
					refreshPage ();
					quickTipHandler.scheduleDisplayUpdate(1);
					quickTipHandler.scheduleAdvance(3000);
					return;

				} else if (PageState[QTS_StateTicker] == 3) {

					visibleImage = true;
					resId = R.drawable.qtips_a00b_9420tkbsetting;

					description = resources.getString(flagShowLanguage_Thai ? R.string.qt_0a02_Description_Th : (tabletLayout ? R.string.qt_0a02_Description_En : R.string.qt_0a01_Description_En));
					refreshPage ();
					quickTipHandler.scheduleDisplayUpdate(1);
					quickTipHandler.scheduleAdvance(3000);
					return;
				} else if (PageState[QTS_StateTicker] == 4) {

					quickTipHandler.resetDisplay();
					visibleImage = true;
					resId = R.drawable.qtips_a00c_9420tkbsetting;

					description = resources.getString(flagShowLanguage_Thai ? R.string.qt_0a02_Description_Th : R.string.qt_0a02_Description_En);
					refreshPage ();
					quickTipHandler.scheduleAdvance(6000);
					playFeedback();
					return;
				} else if (PageState[QTS_StateTicker] == 5) {

					// The closing page hides the image and blanks the chapter heading and subject,
					// leaving the header and a description whose web addresses become links.
					visibleImage = false; // ไม่แสดงภาพประกอบ
					resId = R.drawable.qtips_a00c_9420tkbsetting;

					description = resources.getString(flagShowLanguage_Thai ? R.string.qt_0a03_Description_Th : R.string.qt_0a03_Description_En);

					chapterHeader = " ";
					subject = " ";
					// The buttons switch to the qt_03 labels, which belong to the close and
					// restart actions this page gives them.
					labelNext = resources.getString(flagShowLanguage_Thai ? R.string.qt_03_BTOK_Th : R.string.qt_03_BTOK_En);
					labelBack = resources.getString(flagShowLanguage_Thai ? R.string.qt_03_BTCancel_Th: R.string.qt_03_BTCancel_En);
					// showLinkifiedText takes the place of refreshPage here. Unlike the other
					// ticker 5 steps, no blink is queued.
					showLinkifiedText(description);
					playFeedback();
					return;
				}
			}
		}
	}


	// ใส่เสียง / เขย่า (feedback)
	final void playFeedback() {
		// soundEnabled can only be true if onCreate's tone setup succeeded, so mKeyClickTone is
		// not null when it is used here.
		if (soundEnabled) {
			mKeyClickTone.startTone(ToneGenerator.TONE_PROP_BEEP);
		}
		if (vibrateEnabled) {
			// vibrateEnabled is forced false in onCreate when no Vibrator service is returned, so
			// this call has a vibrator. The duration is in milliseconds, as Vibrator.vibrate(long)
			// takes it.
			vibrator.vibrate ( vibrationDuration );
		}
	}

    /**
     * Starts this activity from any Context, using a component name resolved by UtilzTkb. NEW_TASK
     * allows a non-Activity caller. NO_HISTORY drops the activity from the stack once the user
     * leaves it, EXCLUDE_FROM_RECENTS keeps it off the recent list, and CLEAR_TOP closes
     * activities above an existing instance.
     */
    public static final void show (Context activity) {
    	Intent activityIntent = new Intent();
		ComponentName activityComponentName = UtilzTkb.getNewComponentName(activity,"TKB_QuickTips");
		activityIntent.setAction(Intent.ACTION_MAIN);
    	activityIntent.addCategory(Intent.CATEGORY_INFO);

    	activityIntent.setComponent(activityComponentName);
    	activityIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
    			| Intent.FLAG_ACTIVITY_NEW_TASK
    			| Intent.FLAG_ACTIVITY_CLEAR_TOP
    			| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
    	activity.startActivity(activityIntent);
    }

    /**
     * เริ่มการทำงานของ QuickTips
     */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// These shared switches are set before any content is built. onPause and onDestroy clear
		// mHWKB_OnSetting_ThaiSwitch, and onResume sets it again with the same
		// hwkbForceDisableHWKBPrefsforSetting call, so the flag follows whether this activity is
		// in front.
		UtilzTkb.setOrientationForce (this, true);
		TKB_ThaiSwitch.mHWKB_OnSetting_ThaiSwitch = true;
		ThaiKeyboard_9420.hwkbForceDisableHWKBPrefsforSetting (true, true);

		// call for settings value
		SharedPreferences defaultSharedPreferences  = PreferenceManager.getDefaultSharedPreferences(this);

		// A missing Vibrator service clears the global vibrationEnabled flag, so vibrateEnabled
		// comes out false and playFeedback never vibrates.
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		if ( vibrator == null ) {  ThaiKeyboard_9420.vibrationEnabled = false; }
		vibrateEnabled = ThaiKeyboard_9420.vibrationEnabled;
		vibrationDuration = ThaiKeyboard_9420.PREFS_Vibration;

		ThaiKeyboard_9420.PREFS_KBSound = defaultSharedPreferences.
				getBoolean("Prefs9420TKBSound", false)	;
		// The volume setting is stored as a digit string and only its first character is kept.
		// Subtracting 48, the code of '0', below turns it into a toneLevels index; e.g. "3" gives
		// 51 - 48 = 3, and the default "0" gives index 0.
		ThaiKeyboard_9420.PREFS_KBSound_Value =  defaultSharedPreferences.
				getString("Prefs9420TKBSound_Volume", "0").charAt(0) ;

		mAudioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
		// ToneGenerator throws a RuntimeException when it cannot be created. An out-of-range
		// volume index also lands here, since ArrayIndexOutOfBoundsException is a
		// RuntimeException. Either way, sound is marked unavailable through
		// mGlobal_IsSoundAvailable instead of crashing.
		try {
			ToneGenerator clickTone;
			if (mClickTone == null) {
				clickTone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, toneLevels[4]);
			} else {
				// An existing generator is released before it is replaced, which frees its native
				// audio resources.
				mClickTone.release();
				clickTone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, toneLevels[4]);
			}
			mClickTone = clickTone;

			ToneGenerator keyClickTone;
			if (mKeyClickTone == null) {
				keyClickTone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, toneLevels[ThaiKeyboard_9420.PREFS_KBSound_Value-48]);
			} else {
				mKeyClickTone.release();
				keyClickTone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, toneLevels[ThaiKeyboard_9420.PREFS_KBSound_Value-48]);
			}
			mKeyClickTone = keyClickTone;

			ThaiKeyboard_9420.mGlobal_IsSoundAvailable = true;
		} catch (RuntimeException e) {
			ThaiKeyboard_9420.mGlobal_IsSoundAvailable = false;
		}
		// Non-short-circuit & on two booleans: sound plays only if the user enabled it and both
		// generators were created.
		soundEnabled = ThaiKeyboard_9420.PREFS_KBSound & ThaiKeyboard_9420.mGlobal_IsSoundAvailable ;

		UtilzFile_R5x.setContext(getApplicationContext());
		resources = getResources();
		greenColor = resources.getColor( R.color.ThSwitch_Green );
		redColor = resources.getColor( R.color.ThSwitch_Red );


		// requestWindowFeature must come before setContentView, and both paths below call
		// setContentView after this point.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Restores the language last saved by onPause.
		flagShowLanguage_Thai = UtilzTkb.getDialogLanguageIsThai(this);

		// Without the INTERNET permission the tutorial is not built. A plain text view and an
		// alert ask, in Thai and English, for that permission to be turned on. onCreate returns
		// before the layout views and listeners are bound, so load_UIPage never runs.
		if (Utilz.hasPermission(this, "android.permission.INTERNET") == false ) {

			TextView displayText0 = new TextView ( this );
			Utilz.setTextView_TextSizeExact (  displayText0, 1.2f * DimenX.dimen_GetTextSizeSuggested(this) ) ;
			displayText0.setText("\n\n[9420 ThaiKeyboard Pro]\n\n"
			+"ไม่สามารถโหลดข้อความ \n[คุณสมบัติในรุ่นนี้]\nโปรดเปิดสิทธิ์การออกเน็ต"
			+"\n\nUnable to load \n[What's in this version]\nPlease turn on INTERNET_ACCESS permission");

			String explaination = 
					"ไม่สามารถทำงานได้\nกรุณาเปิดสิทธิ์ให้โปรแกรม\nสามารถออกเน็ตได้"
	         		+("\n\nUnable to perform the action.\nPlease turn on \nINTERNET_ACCESS permission");
					AlertDialog dLabel = new AlertDialog.Builder ( this ).create();
            		dLabel.setTitle("9420 ThaiKeyboard Pro");
            		dLabel.setMessage(explaination);
    				// The Ok listener is empty, and the AlertDialog dismisses itself when a button
    				// is clicked.
    				dLabel.setButton( AlertDialog.BUTTON_NEUTRAL, "Ok", new DialogInterface.OnClickListener() {
     		            public void onClick(DialogInterface dialog, int which) {
     		            }
    				});      		
            		dialog = dLabel;
            		dialog.show();
            		
            		setContentView(displayText0);
            		return;
        }
		
		// From here on, the layout's views exist, so the view fields that refreshPage and the
		// handler use are set.
		setContentView(R.layout.e_quicktips);

		TVsubjectHeader = (TextView) findViewById(R.id.text0);
		TVchapterHeader = (TextView) findViewById(R.id.text1);
		TVsubject = (TextView) findViewById(R.id.text2);
		TVdescription = (TextView) findViewById(R.id.text4);
		imageViewQC = (ImageView) findViewById(R.id.imageX);

		mBtClose = (Button) findViewById(R.id.bt_close);
		// Next plays feedback first, then lets handleNextButton move PageState. A true result,
		// which comes only on a second press on the closing page, finishes the activity after the
		// 1000 ms delay.
		mBtClose.setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						playFeedback();

						if (handleNextButton(PageState)) {
							quickTipHandler.scheduleFinish();
						}
					}
		} );
		// Initial label only; the load_UIPage call at the end of onCreate replaces it with
		// labelNext.
		mBtClose.setText("Start");
		buttonSize = mBtClose.getWidth();


		mBtBack = (Button) findViewById(R.id.bt_discard);

		// Cancel lets handleBackButton restart from the introduction when on the closing page.
		// Otherwise it returns true, and the activity finishes after the same 1000 ms delay.
		mBtBack.setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						playFeedback();

						if (handleBackButton(PageState)) {
							discardConfirmed = true;
							quickTipHandler.scheduleFinish();
						}
					}
				});

		// ใช้กำหนดขนาดปุ่ม (หน้าแรก)
		mBtBack.setWidth(buttonSize);

		mBtShowLanguage = (Button) findViewById(R.id.bt_usedefault);
		// The language switch flips the language, stops any blink and replays the current chapter
		// from its first step in the other language; the chapter itself does not change.
		mBtShowLanguage.setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						flagShowLanguage_Thai = !flagShowLanguage_Thai;

						quickTipHandler.resetDisplay();
						
						// Only the ticker is reset; e.g. {5,0,0,4} becomes {5,0,0,0}. Every
						// chapter's ticker 0 step calls scheduleAdvance, so the reload also
						// replaces any pending auto step with a fresh 3000 ms one.
						PageState[QTS_StateTicker] = 0;
						load_UIPage(1);
					} // end onClick
					});
		mBtShowLanguage.setWidth(buttonSize);

		// ----------------- start sequence ---------------------------

		PageState[QTS_StateSlot] = 0 ;
		// Every create starts at the introduction, since nothing in this class saves the position.
		PageState[QTS_StateCycle] = 0;
		PageState[QTS_StateStep] = 0;
		PageState[QTS_StateTicker] = 0;


		// The first render shows the introduction and queues its first auto step.
		load_UIPage ( 1 ); // for QuickTips
		return;
	}
	
	@Override
	protected void onDestroy() {
		// Clears the setting flag and sets ThaiKeyboard_9420.mHWKB_ReloadCount to -10, the same
		// writes onPause makes.
		super.onDestroy();
		
		TKB_ThaiSwitch.mHWKB_OnSetting_ThaiSwitch = false;
		ThaiKeyboard_9420.mHWKB_ReloadCount = -10;
		ThaiKeyboard_9420.mHWKB_ReloadCount = -10;

		return;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Both branches defer to the default handling, so first and repeated key presses, Back
		// included, behave alike.
		if (event.getRepeatCount() > 0) {
			return super.onKeyDown(keyCode, event);
		}

		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// The permission alert is dismissed if it is showing, so it is not left attached to a
		// window that is going away.
		if ( dialog!= null  ) {
			if (dialog.isShowing()) dialog.dismiss();
		}
		
		// The flag set in onCreate and onResume is lowered while the activity is not in front, and
		// the chosen language is saved right after.
		TKB_ThaiSwitch.mHWKB_OnSetting_ThaiSwitch = false;
		ThaiKeyboard_9420.mHWKB_ReloadCount = -10;
		ThaiKeyboard_9420.mHWKB_ReloadCount = -10;

		// save language
		UtilzTkb.saveDialogLanguageIsThai(this, flagShowLanguage_Thai);
		
		return;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Each return to the front raises the flag and repeats the
		// hwkbForceDisableHWKBPrefsforSetting call, undoing what onPause cleared.
		TKB_ThaiSwitch.mHWKB_OnSetting_ThaiSwitch = true;
		ThaiKeyboard_9420.hwkbForceDisableHWKBPrefsforSetting(true, true);
		return;
	}

	// message 11 = ปิดหน้าต่าง, 12 = เลื่อนขั้นอัตโนมัติ, 13 = กระพริบคำอธิบาย/ข้อความปุ่ม
	final class QuickTipHandler extends Handler {


		/**
		 * Cancels any queued blink message and puts back what the loop had hidden, based on the
		 * last blink mode: the description is made visible for mode 1, and the Next label is
		 * restored for mode 2. Page changes call it first so the new page starts from real text.
		 */
		public final void resetDisplay () {
			this.removeMessages(13);
			timeoutReached = false;			
			if (displayMode == 1) {						
				TVdescription.setVisibility(TextView.VISIBLE);						
			
			} else if (displayMode == 2) {
				
				if (savedButtonText != null) {
					mBtClose.setText(savedButtonText);
					savedButtonText = null;
				}
			} 
			// Cleared in every case so that the next mode 2 loop starts by saving whatever label
			// is on screen then.
			savedButtonText=null;
		}
		
		/**
		 * Starts a fresh blink loop and cancels any earlier one. arg1 = 50 is the tick countdown
		 * and arg2 is the mode (1 description, 2 Next label). The first tick comes after 700 ms,
		 * so a full loop lasts 50 × 700 = 35000 ms. Each caller in load_UIPage runs refreshPage
		 * just before this, so the real label is on screen when savedButtonText is cleared.
		 */
		public final void scheduleDisplayUpdate (int mode) {
			this.removeMessages(13);
			timeoutReached = false;
			Message displayUpdateMessage = obtainMessage(13);
			displayUpdateMessage.arg1=50;
			displayUpdateMessage.arg2=mode;
			
			savedButtonText = null;
			
			sendMessageDelayed(displayUpdateMessage, 700);
		}
		
		/**
		 * Keeps at most one auto step pending: the old message 12 is removed before the new one is
		 * queued, so a later step's delay replaces an earlier one.
		 */
		public final void scheduleAdvance(long delay) {
			this.removeMessages(12);
			Message refreshMessage = obtainMessage(12);
			sendMessageDelayed(refreshMessage, delay);
		}
		
		/**
		 * Cancels auto steps and blinks so that nothing redraws the page during the 1000 ms before
		 * finish(). Removing any earlier finish request means repeated presses still leave only
		 * one pending.
		 */
		public final void scheduleFinish() {
			this.removeMessages(11);
			this.removeMessages(12);
			this.removeMessages(13);
			Message terminateMessage = obtainMessage(11);
			sendMessageDelayed(terminateMessage, 1000);
		}

		@Override
        public void handleMessage(Message msg) {
			
			// Terminate
            if (msg.what == 11 ) {
            	// finish() runs on the UI thread here, after which onPause and onDestroy lower the
            	// shared flags.
            	finish();

            // Auto step
			} else if (msg.what == 12 ) {

				// advanceTicker moves to the next sub-step and reloads the page, which may queue
				// the next message 12.
				advanceTicker();
            	return;

			} else if (msg.what == 13 ) {	// blink

				// The countdown is decremented on the handled message and copied into the next one
				// below. Starting from 50, the 50th tick reaches 0 and sets timeoutReached.
				msg.arg1--;
				if (msg.arg1<=0) timeoutReached = true;
				displayMode = msg.arg2;
					if (displayMode == 1) {
						// Mode 1 toggles the description on each tick. On the timeout tick the
						// else branch makes it visible, so the loop never ends with the text
						// hidden.
						if (TVdescription.getVisibility() != TextView.INVISIBLE && timeoutReached == false) {
							TVdescription.setVisibility(TextView.INVISIBLE);
							
						} else {
							TVdescription.setVisibility(TextView.VISIBLE);
						}
					
						
					} else if (displayMode == 2) {
	
						// Mode 2 alternates between saving and blanking the label, and restoring
						// it. Ticks 1, 3, ..., 49 blank it and ticks 2, 4, ..., 50 restore it, so
						// the timeout tick lands on a restore.
						if (savedButtonText == null && timeoutReached==false ) {
																			// Display Change of Close Button Text
							savedButtonText = (String) mBtClose.getText();
							mBtClose.setText(" ");
							
						} else {
																			// Display Change of Close Button Text
							mBtClose.setText(savedButtonText);
							savedButtonText = null;
						}
					}

					// if time out reached , give up this show.
					if (timeoutReached == true) {
						// On timeout the flag is cleared and no further message is queued, which
						// ends the loop.
						timeoutReached = false;
						return;
					}

					// if not reached, wait another loop
					Message refreshMessage = obtainMessage(msg.what);
					refreshMessage.arg1 = msg.arg1;
					refreshMessage.arg2 = msg.arg2;
					sendMessageDelayed(refreshMessage, 700);
					return;
			}
		}
	}


}
