/*
 * Runs a settings screen where the user picks the key combination that toggles Thai input on one
 * of two hardware keyboards. onCreate loads the feedback options. It then loads the stored switch
 * key of the keyboard chosen by the static hwkbID into a working meta/key pair and wires four
 * buttons. Set Key starts a capture mode, flagged by KeySettingOn, in which onKeyDown tries the
 * pressed combination on the shared keyboard object and keeps it only if the keyboard reports it
 * back. BlinkHandler drives the blinking prompt, its timeout and the delayed close. Only Save
 * writes the working pair; onPause and onDestroy reapply the stored pair to the keyboard.
 */
package com.gartano.android.thaikeyboard9420pro;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.lang.ref.SoftReference;

public class TKB_ThaiSwitch extends Activity {

  /**
   * True while the screen waits for a new switch key. It is static so BlinkHandler can clear it,
   * and it is cleared by the cancel paths, a valid capture, the blink timeout and scheduleFinish.
   */
  public static boolean     KeySettingOn = false;

  /**
   * Selects the keyboard being configured: 2 means the second keyboard and every other value the
   * first. onCreate reads it, so it has to be set through setHWKBID before the activity is
   * created.
   */
  public static int         hwkbID = 1;

  /**
   * Raised in onCreate and onResume and lowered in onPause and onDestroy, so it is true while this
   * screen is in the foreground.
   */
  public static boolean     mHWKB_OnSetting_ThaiSwitch;

  private int               normalColor;
  private int               errorColor;
  /**
   * Created in onCreate on the main thread, so its blink and finish messages run on the UI thread,
   * where the views may be touched.
   */
  private BlinkHandler      handler;
  /**
   * Remaining normal prompt blinks. Set Key sets it to 17, each normal tick lowers it by one, and
   * capture ends on the tick that finds it at zero.
   */
  private int               blinkCount    = 0;
  /**
   * Remaining ticks that show the red invalid-key text. An invalid capture sets it to 4, and those
   * ticks do not consume blinkCount, so they lengthen the wait.
   */
  private int               invalidKeyCount;
  /**
   * Space padding that widens the button labels built from these strings.
   */
  final String paddingWide    = "          ";
  final String paddingNarrow  = "      ";
  final String setKeyTitle    = paddingWide + "Set Key" + paddingWide;
  final String setKeyTitleThai= paddingWide + "ตั้งค่า" + paddingWide;
  final String terminateLabel = paddingNarrow + "Terminate Setting" + paddingNarrow;
  final String terminateLabelThai= paddingNarrow + "ยกเลิกการตั้งค่า" + paddingNarrow;
  private final String pressKeyPrompt       = "Press the key(s)... ";
  private final String pressKeyPromptThai   = "กรุณากดปุ่มที่ต้องการ...";
  private final String invalidKeyMessage    = "Invalid key(s) - Try again...";
  private final String invalidKeyMessageThai= "ไม่สามารถใช้ปุ่มที่ต้องการได้ ...";

  /**
   * Chooses Thai or English texts; fixed once in onCreate.
   */
  private boolean           thaiLanguage = true;
  private Resources         resources;
  private TextView          textView;

  private Context           context;

  private boolean           settingChanged = false;

  /**
   * Working copy of the switch combination. Capture and Use Default change it; only Save persists
   * it.
   */
  private int               switchMetaState = 0;
  private int               switchKeyCode   = 0;

  private Button            setKeyButton;
  private Button            saveButton;
  private Button            defaultButton;
  private Button            discardButton;
  /**
   * Points to the keyboard object shared through ThaiKeyboard_9420.mHWKeyboard, assigned on the
   * read path of gReadWrite9420TKBPrefs.
   */
  private TKB_HWKeyboard    hwKeyboard = null;

  private boolean           vibrateOn = false;
  private Vibrator          vibrator;

  /**
   * Vibration length for normal key feedback, taken from the S/M/L preference in onCreate.
   */
  private long             vibrateTime;
  private final long        vibrateShortMs = ThaiKeyboard_9420.PREFS_VibrationS;
  private final long        vibrateMediumMs= ThaiKeyboard_9420.PREFS_VibrationM;
  private final long        vibrateLongMs  = ThaiKeyboard_9420.PREFS_VibrationL;
  private final long        vibrateExtraLongMs  = ThaiKeyboard_9420.PREFS_VibrationXL;

  private boolean           soundOn;
  private ToneGenerator     switchTone = null;
  private ToneGenerator     keyTone    = null;
  private AudioManager      audioManager = null;
  /**
   * Tone volumes indexed by the volume digit preference; onCreate uses index 4 for switchTone and
   * the preference digit for keyTone.
   */
  private final int[]       soundLevels  = ThaiKeyboard_9420.KBSound_LevelValue;

   private boolean[]         firstToggleStates = {false, false};
   private boolean[]         secondToggleStates = {false, false};
   private boolean[]         thirdToggleStates = {false, false};

//------------------------------------------------------------------------------
  public static final void setHWKBID(int value) {
    // Stores the target keyboard in the static that every instance of this screen reads.
    hwkbID    = value;
  }
//------------------------------------------------------------------------------
  final void playFeedback(int feedbackType) {
  // 0..Key press: tone and vibration
  // 1..Tone only
  // other..Invalid key: repeated tones and long vibration
    if (feedbackType == 0) {
      // Each branch checks its own flag, so sound and vibration work independently of each other.
      if (soundOn) {
        keyTone.startTone(ToneGenerator.TONE_PROP_BEEP);
      }

      if (vibrateOn) {
        vibrator.vibrate(vibrateTime);
      }
    }
    else if (feedbackType == 1) {
      if (soundOn) {
        keyTone.startTone(ToneGenerator.TONE_PROP_BEEP);
      }
    }
    else {
      // Invalid-key feedback, used by onKeyDown with type 2: the beep is started three times on
      // the same generator around an extra-long vibration, unlike the single short feedback of
      // type 0.
      if (soundOn) {
        keyTone.startTone(ToneGenerator.TONE_PROP_BEEP);
      }

      if (soundOn) {
        keyTone.startTone(ToneGenerator.TONE_PROP_BEEP);
      }

      if (vibrateOn) {
        vibrator.vibrate(vibrateExtraLongMs);
      }

      if (soundOn) {
        keyTone.startTone(ToneGenerator.TONE_PROP_BEEP);
      }
    }
  }
//------------------------------------------------------------------------------
  public void gReadWrite9420TKBPrefs(boolean read, int hwkbIDx) {
  // With read true, it loads the model indexes and the stored switch combination into the static
  // prefs mirror, the working pair and the shared keyboard. With read false, it persists the
  // working pair and mirrors it into the statics. hwkbIDx 2 selects the second keyboard's keys,
  // and any other value the first.
  SharedPreferences sPrefs = PreferenceManager.getDefaultSharedPreferences(this);

    if (read) {
      // Models are stored as a letter and turned into an index by subtracting 'a', so "a" gives 0
      // and "c" gives 2.
      ThaiKeyboard_9420.PREFS_HWKB1_HWKBModel = sPrefs.getString("Prefs9420TKB_HWKB1_HWKBModel", "a").charAt(0) - 'a';
      ThaiKeyboard_9420.PREFS_HWKB2_HWKBModel = sPrefs.getString("Prefs9420TKB_HWKB2_HWKBModel", "a").charAt(0) - 'a';

      // The keyboard object is created on first use and then shared. Creating it uses the context
      // field, which onCreate assigns before calling this method.
      if (ThaiKeyboard_9420.mHWKeyboard == null) {
        ThaiKeyboard_9420.mHWKeyboard = new TKB_HWKeyboard(context);
      }

      hwKeyboard = ThaiKeyboard_9420.mHWKeyboard;
      if (hwkbIDx != 2) {
        hwKeyboard.loadHWKeyboard(1, ThaiKeyboard_9420.PREFS_HWKB1_HWKBModel, ThaiKeyboard_9420.mHWKB_HWKB1_HWKBModel_Default);

        // Missing keys fall back to the keyboard's default marker for both meta state and key
        // code, which load_TuningPage shows as the Default setting.
        ThaiKeyboard_9420.PREFS_HWKB1_ThaiSwitcher_MetaState  = sPrefs.getInt("Prefs9420TKB_HWKB1_ThaiSwitcher_MetaState", TKB_HWKeyboard.mHWKB_ThaiSwitcher_Default);
        ThaiKeyboard_9420.PREFS_HWKB1_ThaiSwitcher_KeyCode    = sPrefs.getInt("Prefs9420TKB_HWKB1_ThaiSwitcher_KeyCode", TKB_HWKeyboard.mHWKB_ThaiSwitcher_Default);

        switchMetaState = ThaiKeyboard_9420.PREFS_HWKB1_ThaiSwitcher_MetaState;
        switchKeyCode   = ThaiKeyboard_9420.PREFS_HWKB1_ThaiSwitcher_KeyCode;

        // Applying the stored pair makes the descriptive names on page 1, which are read from the
        // keyboard, match the working pair.
        hwKeyboard.setThaiSwitcher(1, switchMetaState, switchKeyCode);
      }
      else {
        hwKeyboard.loadHWKeyboard(2, ThaiKeyboard_9420.PREFS_HWKB2_HWKBModel, ThaiKeyboard_9420.mHWKB_HWKB2_HWKBModel_Default);

        ThaiKeyboard_9420.PREFS_HWKB2_ThaiSwitcher_MetaState = sPrefs.getInt("Prefs9420TKB_HWKB2_ThaiSwitcher_MetaState", TKB_HWKeyboard.mHWKB_ThaiSwitcher_Default);
        ThaiKeyboard_9420.PREFS_HWKB2_ThaiSwitcher_KeyCode = sPrefs.getInt("Prefs9420TKB_HWKB2_ThaiSwitcher_KeyCode", TKB_HWKeyboard.mHWKB_ThaiSwitcher_Default);

        switchMetaState = ThaiKeyboard_9420.PREFS_HWKB2_ThaiSwitcher_MetaState;
        switchKeyCode   = ThaiKeyboard_9420.PREFS_HWKB2_ThaiSwitcher_KeyCode;

        hwKeyboard.setThaiSwitcher(2, switchMetaState, switchKeyCode);
      }
    }
    else {
      // Both values go into one editor, and the commit after the key code writes both. The statics
      // are updated afterwards so the Save comparison and the onPause/onDestroy restore see the
      // new pair.
      SharedPreferences.Editor sPrefsEditor = sPrefs.edit();
      if (hwkbIDx != 2)   {

        sPrefsEditor.putInt("Prefs9420TKB_HWKB1_ThaiSwitcher_MetaState",switchMetaState);
        sPrefsEditor.apply();

        sPrefsEditor.putInt("Prefs9420TKB_HWKB1_ThaiSwitcher_KeyCode",switchKeyCode);
        sPrefsEditor.commit();
        ThaiKeyboard_9420.PREFS_HWKB1_ThaiSwitcher_MetaState = switchMetaState;
        ThaiKeyboard_9420.PREFS_HWKB1_ThaiSwitcher_KeyCode   = switchKeyCode;
      }
      else {
        sPrefsEditor.putInt("Prefs9420TKB_HWKB2_ThaiSwitcher_MetaState",switchMetaState);
        sPrefsEditor.commit();

        sPrefsEditor.putInt("Prefs9420TKB_HWKB2_ThaiSwitcher_KeyCode",switchKeyCode);
        sPrefsEditor.commit();
        ThaiKeyboard_9420.PREFS_HWKB2_ThaiSwitcher_MetaState = switchMetaState;
        ThaiKeyboard_9420.PREFS_HWKB2_ThaiSwitcher_KeyCode   = switchKeyCode;
      }
    }
  }
//------------------------------------------------------------------------------
  public void load_TuningPage(int pageNumber) {

    //    pageNumber==1     ...Show Current Setting
    //    pageNumber==6     ...Changes Saved
    //    pageNumber==8     ...Changes Discarded

    if (pageNumber == 1) {
    // Show Current Setting

      ThaiKeyboard_9420.PREFS_HWKB_LanguageIndicatorType = ThaiKeyboard_9420.PREFS_HWKB_LanguageIndicatorType_Save;

      // Page 1 restores the language indicator type that Set Key zeroes, then refills every text
      // and button from the keyboard's current switch names.
      textView = (TextView)findViewById(R.id.text0);
      textView.setText(thaiLanguage ? resources.getString(R.string.pThSwitch_MsgTitle_Th) : resources.getString(R.string.pThSwitch_MsgTitle));

      textView = (TextView)findViewById(R.id.text1);
      textView.setText(thaiLanguage ? "แป้นพิมพ์" : "Keyboard");

      textView = (TextView)findViewById(R.id.text2);
      String HWKBName  = hwKeyboard.getDescriptiveHWKBName(hwkbID, thaiLanguage);
      String HWKBModel = hwKeyboard.getDescriptiveHWKBModel(hwkbID, thaiLanguage);
      // With a model number the name block gains a model line. Otherwise two line breaks are
      // added, giving the same number of line breaks as the model case.
      if (HWKBModel != null && HWKBModel.length() != 0) {
        HWKBName += "\n" + (thaiLanguage ? "เลขรหัสรรุ่น : " : "Model No: ") + HWKBModel + "\n";
        textView.setText(HWKBName);
      }
      else {
        textView.setText(HWKBName + "\n\n");
      }

      textView = (TextView)findViewById(R.id.text3);
      textView.setText(thaiLanguage ? "ค่าปัจจุบัน" : "Current Setting");

      textView = (TextView)findViewById(R.id.text3a);
      // The Default tag appears only when both parts equal the default marker.
      if (switchMetaState == TKB_HWKeyboard.mHWKB_ThaiSwitcher_Default && switchKeyCode == TKB_HWKeyboard.mHWKB_ThaiSwitcher_Default) {
        textView.setText(thaiLanguage ? " (ค่าแรกกำหนด)" : " (Default)");
      }
      else {
        textView.setText("");
      }

      textView = (TextView)findViewById(R.id.text4);

      // Names come from the keyboard, not the working pair, so they show whatever was last applied
      // with setThaiSwitcher.
      String keyMeta = hwKeyboard.getDescriptiveNameThSwitchMetaMask(hwkbID);
      String keyCode = hwKeyboard.getDescriptiveNameThSwitchKeyCode(hwkbID);

      textView.setText((thaiLanguage ? "ปุ่มเปลี่ยน = " : " Key = ") + keyMeta + keyCode);

      textView.setTextColor(normalColor);

      textView.setVisibility(View.VISIBLE);

      textView = (TextView)findViewById(R.id.line_1);
      textView.setVisibility(View.VISIBLE);
      textView = (TextView)findViewById(R.id.line_2);
      textView.setVisibility(View.VISIBLE);

      defaultButton.setText(thaiLanguage ? "ค่าแรกกำหนด" : "Use Default");
      defaultButton.setVisibility(View.VISIBLE);
      // Save and Discard get the Use Default button's current width so the three buttons line up.
      int wx = defaultButton.getWidth();

      saveButton.setText(thaiLanguage ? "บันทึก" : "Save");
      saveButton.setWidth(wx);

      discardButton.setText(thaiLanguage ? "ยกเลิก" : "Discard");
      discardButton.setVisibility(View.VISIBLE);
      discardButton.setWidth(wx);

      setKeyButton.setText(thaiLanguage ? setKeyTitleThai : setKeyTitle);
      setKeyButton.setVisibility(View.VISIBLE);
      // bringToFront raises Set Key above overlapping siblings in its parent.
      setKeyButton.bringToFront();
    }
    else if (pageNumber == 6) {
    // Changes Saved

      textView = (TextView) findViewById(R.id.text0);
      // Page 6 hides everything except the green confirmation line and the two separator lines; it
      // stays up until the delayed finish.
      textView.setVisibility(View.INVISIBLE);

      textView = (TextView) findViewById(R.id.text1);
      textView.setVisibility(View.INVISIBLE);

      textView = (TextView) findViewById(R.id.text2);
      textView.setVisibility(View.INVISIBLE);

      textView = (TextView) findViewById(R.id.text3);
      textView.setVisibility(View.INVISIBLE);

      textView = (TextView) findViewById(R.id.text3a);
      textView.setVisibility(View.INVISIBLE);

      textView = (TextView) findViewById(R.id.text4);
      textView.setText(thaiLanguage ? "ทำการบันทึกค่า" : "Changes saved");
      textView.setTextColor(normalColor);
      textView.setVisibility(View.VISIBLE);

      textView = (TextView) findViewById(R.id.line_1);
      textView.setVisibility(View.VISIBLE);
      textView = (TextView) findViewById(R.id.line_2);
      textView.setVisibility(View.VISIBLE);

      defaultButton.setText(thaiLanguage ? "ค่าแรกกำหนด" : "Use Default");
      defaultButton.setVisibility(View.INVISIBLE);

      saveButton.setVisibility(View.INVISIBLE);

      discardButton.setText(thaiLanguage ? "ยกเลิก" : "Discard");
      discardButton.setVisibility(View.INVISIBLE);

      setKeyButton.setText(thaiLanguage ? setKeyTitleThai : setKeyTitle);
      setKeyButton.setVisibility(View.INVISIBLE);
    }
    else if (pageNumber == 8) {
    // Changes Discarded

      textView = (TextView) findViewById(R.id.text0);
      // Page 8 matches page 6 but shows the discard text in the error color.
      textView.setVisibility(View.INVISIBLE);

      textView = (TextView) findViewById(R.id.text1);
      textView.setVisibility(View.INVISIBLE);

      textView = (TextView) findViewById(R.id.text2);
      textView.setVisibility(View.INVISIBLE);

      textView = (TextView) findViewById(R.id.text3);
      textView.setVisibility(View.INVISIBLE);

      textView = (TextView) findViewById(R.id.text3a);
      textView.setVisibility(View.INVISIBLE);

      textView = (TextView) findViewById(R.id.text4);
      textView.setText(thaiLanguage ? "ยกเลิกการการตั้งค่า" : "Changes discarded");
      textView.setTextColor(errorColor);
      textView.setVisibility(View.VISIBLE);

      textView = (TextView) findViewById(R.id.line_1);
      textView.setVisibility(View.VISIBLE);

      textView = (TextView) findViewById(R.id.line_2);
      textView.setVisibility(View.VISIBLE);

      defaultButton.setText(thaiLanguage ? "ค่าแรกกำหนด" : "Use Default");
      defaultButton.setVisibility(View.INVISIBLE);

      saveButton.setVisibility(View.INVISIBLE);

      discardButton.setText(thaiLanguage ? "ยกเลิก" : "Discard");
      discardButton.setVisibility(View.INVISIBLE);

      setKeyButton.setText(thaiLanguage ? setKeyTitleThai : setKeyTitle);
      setKeyButton.setVisibility(View.INVISIBLE);
    }
  }
//--------------------------------------------------------------------------------------
  @Override
  public void onCreate(Bundle icicle) {

    // Marks the screen active and forces the keyboard prefs off for setting first, then loads the
    // feedback options, the switch key and the layout.
    super.onCreate(icicle);

    mHWKB_OnSetting_ThaiSwitch   = true;
    ThaiKeyboard_9420.hwkbForceDisableHWKBPrefsforSetting(true, true);

    SharedPreferences sPrefs = PreferenceManager.getDefaultSharedPreferences(this);

    ThaiKeyboard_9420.vibrationEnabled     = sPrefs.getBoolean("Prefs9420TKBVibrate", true);
    // Vibration length code: 'S', 'M' or 'L' select short, medium or long, and anything else falls
    // back to medium.
    char tvibration                 = sPrefs.getString("Prefs9420TKBVibrate_Time", "M").charAt(0);

    ThaiKeyboard_9420.PREFS_Vibration =  tvibration == 'S' ? ThaiKeyboard_9420.PREFS_VibrationS :
                                 tvibration == 'M' ? ThaiKeyboard_9420.PREFS_VibrationM :
                                 tvibration == 'L' ? ThaiKeyboard_9420.PREFS_VibrationL  : ThaiKeyboard_9420.PREFS_VibrationM
    ;

    vibrator  = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    // A device without a vibrator also turns off the shared vibration flag, so later readers see
    // vibration off.
    if (vibrator  == null) {
      ThaiKeyboard_9420.vibrationEnabled = false;
    }

    vibrateOn = ThaiKeyboard_9420.vibrationEnabled;
    vibrateTime    = ThaiKeyboard_9420.PREFS_Vibration;

    ThaiKeyboard_9420.PREFS_KBSound         = sPrefs.getBoolean("Prefs9420TKBSound", false);
    // The volume is stored as a single digit character; subtracting '0' below turns "3" into index
    // 3 of soundLevels.
    ThaiKeyboard_9420.PREFS_KBSound_Value   = sPrefs.getString("Prefs9420TKBSound_Volume", "0").charAt(0);

    audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    // ToneGenerator throws RuntimeException when it cannot be set up. The catch marks sound
    // unavailable, so soundOn stays false and playFeedback never starts keyTone.
    try {
      if (switchTone == null) {
        switchTone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, soundLevels[4]);
      }
      else {
        switchTone.release();
        switchTone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, soundLevels[4]);
      }

      if (keyTone == null) {
        keyTone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, soundLevels[ThaiKeyboard_9420.PREFS_KBSound_Value - '0']);
      }
      else {
        keyTone.release();
        keyTone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, soundLevels[ThaiKeyboard_9420.PREFS_KBSound_Value - '0']);
      }

      ThaiKeyboard_9420.mGlobal_IsSoundAvailable = true;
    }
    catch (RuntimeException e) {
      ThaiKeyboard_9420.mGlobal_IsSoundAvailable = false;
    }

    // Sound plays only when the user enabled it and the tone generators were created.
    soundOn = ThaiKeyboard_9420.PREFS_KBSound & ThaiKeyboard_9420.mGlobal_IsSoundAvailable;

    handler = new BlinkHandler(this);

    vibrateOn = ThaiKeyboard_9420.vibrationEnabled;

    resources = getResources();

    normalColor = resources.getColor(R.color.ThSwitch_Green);
    errorColor  = resources.getColor(R.color.ThSwitch_Red);

    // requestWindowFeature must run before setContentView, otherwise Android rejects it with an
    // exception.
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    // Thai texts are used only when both the Thai flag and the Thai switcher are enabled.
    thaiLanguage = ThaiKeyboard_9420.mFlagT;
    thaiLanguage &= ThaiKeyboard_9420.thaiSwitcherEnabled;

    // context must be set before the read call, which may build the shared keyboard from it.
    context = this;
    gReadWrite9420TKBPrefs(true, hwkbID);

    vibrator  = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

    setContentView(R.layout.e_thaiswitch);

    // The bt_close button acts as Save.
    saveButton = (Button) super.findViewById(R.id.bt_close);
    saveButton.setOnClickListener(new View.OnClickListener() {
      // "Save" button
      @Override
      public final void onClick(View v) {

        playFeedback(0);

        // A tap during capture only cancels the capture and returns to page 1; nothing is saved.
        if (KeySettingOn == true) {
          KeySettingOn = false;
          handler.cancelSetting();
          load_TuningPage(1);
          return;
        }


        // Compares the working pair with the stored pair of the selected keyboard. If capture
        // changed only the key code, the pairs differ, so the pair is written and page 6 appears.
        // An unchanged pair writes nothing and shows the discard page 8.
        if (hwkbID != 2 ? ((switchMetaState != ThaiKeyboard_9420.PREFS_HWKB1_ThaiSwitcher_MetaState)
                          || (switchKeyCode   != ThaiKeyboard_9420.PREFS_HWKB1_ThaiSwitcher_KeyCode)) :
                          ((switchMetaState != ThaiKeyboard_9420.PREFS_HWKB2_ThaiSwitcher_MetaState)
                          || (switchKeyCode   != ThaiKeyboard_9420.PREFS_HWKB2_ThaiSwitcher_KeyCode))) {
          gReadWrite9420TKBPrefs(false, hwkbID);
          load_TuningPage(6);
        }
        else {
          settingChanged = true;
          load_TuningPage(8);
        }

        // Either way the screen closes one second later through FINISH_MESSAGE, and the result
        // line stays visible until then.
        handler.scheduleFinish();
      }
    });

    discardButton = (Button) super.findViewById(R.id.bt_discard);
    discardButton.setOnClickListener(new View.OnClickListener() {
      // "Discard" button

      @Override
      public final void onClick(View v) {

        playFeedback(0);

        if (KeySettingOn == true) {
          KeySettingOn = false;
          handler.cancelSetting();
          load_TuningPage(1);
          return;
        }

        // Discard leaves the stored pair untouched; onPause and onDestroy then reapply it to the
        // keyboard.
        settingChanged = true;
        load_TuningPage(8);

        handler.scheduleFinish();
      }
    });

    defaultButton = (Button) super.findViewById(R.id.bt_usedefault);
    defaultButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {

        playFeedback(0);

        if (KeySettingOn == true) {
          KeySettingOn = false;
          handler.cancelSetting();
        }

        settingChanged = false;

        // Use Default only changes the working pair and the keyboard; nothing is written until
        // Save.
        switchMetaState = TKB_HWKeyboard.mHWKB_ThaiSwitcher_Default;
        switchKeyCode   = TKB_HWKeyboard.mHWKB_ThaiSwitcher_Default;

        hwKeyboard.setThaiSwitcher(hwkbID, switchMetaState, switchKeyCode);

        // cancelSetting already reloads page 1, and the next call draws it again, now with the
        // Default tag.
        handler.cancelSetting();
        load_TuningPage(1);
      }
    });

    setKeyButton = (Button) super.findViewById(R.id.bt_setkey);
    setKeyButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public final void onClick(View v) {

        playFeedback(0);

        if (KeySettingOn == true) {
        // d'oh! cancel setting

          KeySettingOn = false;
          handler.cancelSetting();
          load_TuningPage(1);
          return;
        }

        // Starting capture relabels the button with its terminate text, clears the Default tag and
        // shows the prompt.
        setKeyButton.setText(thaiLanguage ? terminateLabelThai : terminateLabel);

        textView = (TextView)findViewById(R.id.text3a);
        textView.setText("");

        textView = (TextView)findViewById(R.id.text4);
        textView.setText(thaiLanguage ? pressKeyPromptThai : pressKeyPrompt);

        // Start blinking the prompt while waiting for the key
        handler.removeMessages(TKB_ThaiSwitch.BlinkHandler.BLINK_MESSAGE);
        // Removing pending BLINK_MESSAGEs first keeps only one blink chain running. With 17 blinks
        // at 700 ms, the timeout comes on the 18th tick, about 12.6 s after the tap, unless a key
        // is captured first. KeySettingOn is set only when the soft reference still resolves.
        TKB_ThaiSwitch activity = (TKB_ThaiSwitch) handler.activityRef.get();
        if (activity != null) {
          activity.blinkCount = 17;
          activity.invalidKeyCount = 0;
          handler.sendMessageDelayed(handler.obtainMessage(TKB_ThaiSwitch.BlinkHandler.BLINK_MESSAGE), 700 /*blinkInterval*/);  // 700 ms
          KeySettingOn = true;
        }

        // The language indicator type is zeroed during capture; page 1 restores it from the saved
        // value.
        ThaiKeyboard_9420.PREFS_HWKB_LanguageIndicatorType = 0;
      }
    });

    // Initial page showing the loaded setting.
    load_TuningPage(1);
  } // onCreate
//------------------------------------------------------------------------------
  @Override
  protected void onDestroy() {
    // Leaving the screen reapplies the stored pair for the selected keyboard, so a captured or
    // default pair that was not saved stops acting as the switch key.
    super.onDestroy();

    mHWKB_OnSetting_ThaiSwitch = false;

    if (hwkbID != 2) {
      ThaiKeyboard_9420.mHWKeyboard.setThaiSwitcher(hwkbID, ThaiKeyboard_9420.PREFS_HWKB1_ThaiSwitcher_MetaState, ThaiKeyboard_9420.PREFS_HWKB1_ThaiSwitcher_KeyCode);
    }
    else {
      ThaiKeyboard_9420.mHWKeyboard.setThaiSwitcher(hwkbID, ThaiKeyboard_9420.PREFS_HWKB2_ThaiSwitcher_MetaState, ThaiKeyboard_9420.PREFS_HWKB2_ThaiSwitcher_KeyCode);
    }

    ThaiKeyboard_9420.mHWKB_ReloadCount  = -10;
  }
//------------------------------------------------------------------------------
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {

    // Auto-repeat events are passed on, so holding a key cannot capture it more than once.
    if (event.getRepeatCount() > 0) {
      return super.onKeyDown(keyCode, event);
    }

    // System hard keys stop the setting; Back leaves setting mode or closes the page
    if(TKB_HWKeyboard.zUtils_IsSystemHardKey(keyCode) > 0) {
      handler.cancelSetting();
      switch (keyCode) {
        case  KeyEvent.KEYCODE_BACK : {
          // Back during capture only leaves capture mode and is consumed. Otherwise the close is
          // scheduled and, after the break, the event continues below, where the capture branch no
          // longer applies because scheduleFinish cleared KeySettingOn.
          if (KeySettingOn) {
            KeySettingOn = false;
            load_TuningPage(1);
            return true;
          }
          handler.scheduleFinish();
          break;
        }
        default: {
            return super.onKeyDown(keyCode, event);
        }
      }
    }

    int  scanCode        = event.getScanCode();

    // A result of zero or more sends the event to the superclass without capturing it, so capture
    // waits for a key that yields a negative result.
    int  hwkb_KeyCodeRawWithPhysicalModifier = hwKeyboard.isModifierIncludeCapsNumScrollLock(hwkbID, keyCode, scanCode);
    if(hwkb_KeyCodeRawWithPhysicalModifier >= 0) {
      return super.onKeyDown(keyCode, event);
    }

    // Capture happens only when the event comes from the keyboard being configured, as given by
    // the shared mHWKB_KBID.
    if (KeySettingOn == true && ThaiKeyboard_9420.mHWKB_KBID == hwkbID) {
      int hwkb_MetaState    = event.getMetaState();
          hwkb_MetaState    = hwKeyboard.getHWKB_METAState(hwkbID, hwkb_MetaState);
          // The keyboard maps the meta state, and the key code is replaced by the raw code
          // ThaiKeyboard_9420 recorded for the last key-down.
          keyCode           = ThaiKeyboard_9420.mHWKB_KeyCodeRaw_onKeyDownLast;

      // The candidate is applied to the keyboard first and then read back, so the keyboard decides
      // what it accepts.
      hwKeyboard.setThaiSwitcher(hwkbID, hwkb_MetaState, keyCode);

      boolean isValid = false;

      // Accepted when it is the default switch key or when the keyboard took it as the switch key
      int[]    hwkb_ThaiSwitcherKey = hwKeyboard.getHWKB_ThaiSwitcherKey(hwkbID);
      // A capture is valid in one of two cases. Either the read-back pair holds the default marker
      // and the keyboard says the pressed combination is its default, or the read-back pair equals
      // exactly what was pressed.
      if ((hwkb_ThaiSwitcherKey[0] == TKB_HWKeyboard.mHWKB_ThaiSwitcher_Default  || hwkb_ThaiSwitcherKey[1] == TKB_HWKeyboard.mHWKB_ThaiSwitcher_Default) && hwKeyboard.getHWKB_ThaiSwitcherKeyIsDefault(hwkbID, hwkb_MetaState, keyCode)) {
        isValid = true;
      }
      else if ((hwkb_MetaState == hwkb_ThaiSwitcherKey[0])  && (keyCode == hwkb_ThaiSwitcherKey[1])) {
        isValid = true;
      }

      if (isValid) {
        // The read-back values, not the raw ones, become the working pair; cancelSetting then
        // redraws page 1 with their names.
        switchMetaState = hwkb_ThaiSwitcherKey[0];
        switchKeyCode   = hwkb_ThaiSwitcherKey[1];

        KeySettingOn  = false;
        handler.cancelSetting();
        return true;
      }
      else {
        // Four red ticks of the invalid message follow, then the prompt resumes. Capture stays on,
        // and the working pair keeps its previous value.
        invalidKeyCount = 4;
        playFeedback(2);
        return true;
      }
    }

    return super.onKeyDown(keyCode, event);

  }                                                                                                                       //-- onKeyDown
//------------------------------------------------------------------------------
  @Override
  protected void onPause() {

    // Same restore as onDestroy, so moving away while the screen is open also drops an unsaved
    // pair.
    super.onPause();

    mHWKB_OnSetting_ThaiSwitch = false;

    if (hwkbID != 2) {
      ThaiKeyboard_9420.mHWKeyboard.setThaiSwitcher(hwkbID, ThaiKeyboard_9420.PREFS_HWKB1_ThaiSwitcher_MetaState, ThaiKeyboard_9420.PREFS_HWKB1_ThaiSwitcher_KeyCode);
    }
    else {
      ThaiKeyboard_9420.mHWKeyboard.setThaiSwitcher(hwkbID, ThaiKeyboard_9420.PREFS_HWKB2_ThaiSwitcher_MetaState, ThaiKeyboard_9420.PREFS_HWKB2_ThaiSwitcher_KeyCode);
    }

    ThaiKeyboard_9420.mHWKB_ReloadCount  = -10;
  }
//------------------------------------------------------------------------------
  @Override
  protected void onResume() {

    super.onResume();

    // Each return to the foreground reasserts the on-setting flag. It also switches off word
    // suggestion, the tap modes and auto-capitalisation for both slots, indexes 0 and 1.
    mHWKB_OnSetting_ThaiSwitch   = true;
    ThaiKeyboard_9420.hwkbForceDisableHWKBPrefsforSetting(true, true);

    ThaiKeyboard_9420.PREFS_HWKB_UseWordSuggestion = false;

    ThaiKeyboard_9420.PREFS_HWKB_AnyTap_On[0]      = false;
    ThaiKeyboard_9420.PREFS_HWKB_AnyTap_On[1]      = false;

    ThaiKeyboard_9420.PREFS_HWKB_MTap_On[0]        = false;
    ThaiKeyboard_9420.PREFS_HWKB_MTap_On[1]        = false;

    ThaiKeyboard_9420.PREFS_HWKB_LTap_On[0]        = false;
    ThaiKeyboard_9420.PREFS_HWKB_LTap_On[1]        = false;

    ThaiKeyboard_9420.PREFS_HWKB_AutoCap_On[0]     = false;
    ThaiKeyboard_9420.PREFS_HWKB_AutoCap_On[1]     = false;
  }
//------------------------------------------------------------------------------
  // Convert string number to int value
  public int zUtils_ConvertStringDigitToInt(String numerics) {
  // Returns -1 for null, empty or non-numeric input. Outer non-digits are trimmed first, then
  // every remaining character must be a digit, so "x42;" gives 42 and "4a2" gives -1.
  final String  digits = "0123456789";
  int    value;

    if (numerics == null) {
      return -1;
    }

    if (numerics.length() == 0) {
      return -1;
    }

    numerics = zUtils_StringTrimNumber(numerics);

    if (numerics == null) {
      return -1;
    }

    int numericsLength = numerics.length();

    value = 0;
    for (int ix = 0; ix < numericsLength; ix++) {
      int v = digits.indexOf(String.valueOf(numerics.charAt(ix)));
      if (v < 0) {
        return -1;
      }

      // Each digit shifts the value one decimal place: "42" gives 0*10+4 = 4, then 4*10+2 = 42. No
      // range check is made, so values past Integer.MAX_VALUE wrap as Java int arithmetic does.
      value = value * 10 + v;
    }
    return value;
  }
//------------------------------------------------------------------------------
  // Invert string number by reverse 0..9 -> 9..0
  // This function support only numeric string
  public String zUtils_StringDigitInvertor(String numerics) {

    // Null or empty input gives null.
    if (numerics == null) {
      return null;
    }

    if (numerics.length() == 0) {
      return null;
    }

    int numericsLength = numerics.length();

    StringBuilder result = new StringBuilder("");
    for (int ix = 0; ix < numericsLength; ix++) {
      // Each character c maps to 'i' - c, which mirrors the digits: '9' (57) gives 48, '0', and
      // '0' (48) gives 57, '9'. Other characters pass only if their mirror stays within printable
      // ' '..'~': 'A' (65) gives '(' (40). A result outside that range returns null.
      int v = (char) ('i' - numerics.charAt(ix)); // 9 -> 0
      if (v < ' ')
        return null;

      if (v > '~')
        return null;

      result.append((char) v);
    }
    return result.toString();
  }
//------------------------------------------------------------------------------
  // Utility
  public String zUtils_StringTrim(String SrcStr) {

    // Only space characters are trimmed, not tabs or other whitespace. Null, empty or all-space
    // input gives null instead of an empty string, and "  ab c " gives "ab c".
    if (SrcStr == null) {
      return null;
    }

    if (SrcStr.length() == 0) {
      return null;
    }

    int SrcStrLen = SrcStr.length();

    int headC = -1; // Head cutter position
    int tailC = -1; // Tail cutter position

    for (int ix = 0; ix < SrcStrLen; ++ix) {
      char v = SrcStr.charAt(ix);

      if (v != ' ') {
        headC = (ix);
        break;
      }
    }

    if (headC < 0) {
      return null;
    }

    // The forward scan found a non-space at headC, so this backward scan stops at or above headC
    // and its index never drops below zero.
    for (int ix = (SrcStrLen - 1); ix < SrcStrLen; ix--) {
      char v = SrcStr.charAt(ix);

      if (v != ' ') {
        tailC = ix;
        break;
      }
    }

    if (tailC < 0) {
      return null;
    }

    tailC += 1; //Point to the next after tail cutter position

    String resultStr = SrcStr.substring(headC, tailC);

    return resultStr;
  }
//------------------------------------------------------------------------------
  // Trim non-numeric digit charactor
  public String zUtils_StringTrimNumber(String SrcStr) {

    // Everything before the first digit and after the last digit is cut, and any non-digits in
    // between are kept: "ab12c3d" gives "12c3". Input without a digit gives null.
    if (SrcStr == null) {
      return null;
    }

    if (SrcStr.length() == 0) {
      return null;
    }

    int SrcStrLen = SrcStr.length();

    int headC = -1; // Head cutter position
    int tailC = -1; // Tail cutter position

    for (int ix = 0; ix < SrcStrLen; ++ix) {
      char v = SrcStr.charAt(ix);
      if (v >= '0' && v <= '9') {
        headC = (ix);
        break;
      }
    }

    if (headC < 0) {
      return null;
    }

    // A digit exists at headC, so this backward scan stops there at the latest, as in
    // zUtils_StringTrim.
    for (int ix = (SrcStrLen - 1); ix < SrcStrLen; ix--) {
      char v = SrcStr.charAt(ix);

      if (v >= '0' && v <= '9') {
        tailC = ix;
        break;
      }
    }

    if (tailC < 0) {
      return null;
    }

    tailC += 1; //Point to the next after tail cutter position

    String resultStr = SrcStr.substring(headC, tailC);

    return resultStr;
  }
//------------------------------------------------------------------------------
  static final class BlinkHandler extends Handler {

    /**
     * Message codes for one blink tick and for the delayed close.
     */
    static final int BLINK_MESSAGE      = 12;
    static final int FINISH_MESSAGE     = 11;

     /**
      * A SoftReference lets the activity be collected while messages are still queued;
      * cancelSetting and handleMessage then find null and do nothing.
      */
     SoftReference<Activity>  activityRef;

    BlinkHandler(TKB_ThaiSwitch activity) {    //Default Scope
      activityRef = new SoftReference<>(activity);
    }

    public final void cancelSetting() {

      // Stop blinking and reload the current setting page

      removeMessages(BLINK_MESSAGE);
      // Pending blinks are removed before the activity check, so the blink chain stops even when
      // the activity is gone.
      TKB_ThaiSwitch activity = (TKB_ThaiSwitch) activityRef.get();
      if (activity == null) {
        return;
      }
      activity.blinkCount = 0;
      activity.invalidKeyCount = 0;
      activity.load_TuningPage(1);
    }//-- cancel

    public final void scheduleFinish() {

      // Older finish and blink messages are removed, so repeated calls give a single close one
      // second after the last call. No blink tick can overwrite the result page in the meantime.
      removeMessages(FINISH_MESSAGE);
      removeMessages(BLINK_MESSAGE);
      KeySettingOn = false;
      sendMessageDelayed(obtainMessage(FINISH_MESSAGE), 1000 /* finish delay shown message, ms */);
    }

    @Override
    public final void handleMessage(Message message) {

      TKB_ThaiSwitch activity = (TKB_ThaiSwitch) activityRef.get();
      if (activity == null) {
        return;
      }

      switch (message.what) {
        case BLINK_MESSAGE:
          // Timeout path: once the blinks are used up, capture ends, page 1 is redrawn and no
          // further tick is queued.
          if (activity.blinkCount <= 0) {
            KeySettingOn = false;
            activity.load_TuningPage(1);
            return;
          }

          TextView textView;

          // Invalid ticks count down only invalidKeyCount, and normal ticks only blinkCount.
          if (activity.invalidKeyCount > 0) {
          // display error status

            textView = (TextView) activity.findViewById(R.id.text4);
            textView.setText(activity.thaiLanguage ? activity.invalidKeyMessageThai : activity.invalidKeyMessage);
            textView.setTextColor(activity.errorColor);

            activity.invalidKeyCount -= 1;
          }
          else {
          // display normal status
            textView = (TextView) activity.findViewById(R.id.text4);
            textView.setText(activity.thaiLanguage ? activity.pressKeyPromptThai : activity.pressKeyPrompt);
            textView.setTextColor(activity.normalColor);

            activity.blinkCount -= 1;
          }

          textView = (TextView) activity.findViewById(R.id.text4);
          // Visibility alternates each tick to make the line blink. A line that is neither visible
          // nor invisible is reset by reloading page 1, which makes it visible.
          if (textView.getVisibility() == View.VISIBLE) {
            textView.setVisibility(View.INVISIBLE);
          }
          else if (textView.getVisibility() == View.INVISIBLE) {
            textView.setVisibility(View.VISIBLE);
          }
          else {
            activity.load_TuningPage(1);
          }

          // Re-posting repeats the tick every 700 ms until the timeout, a capture or a cancel
          // removes it.
          sendMessageDelayed(obtainMessage(BLINK_MESSAGE), 700 /*interval*/);
          break;

        // Closes the activity; scheduleFinish sends this one second after Save, Discard or Back.
        case FINISH_MESSAGE:
          activity.finish();
          break;
      }
    }//-- handleMessage
  }
//------------------------------------------------------------------------------
}
