/*
 * Shows the keyboard app's registration screen and moves it through numbered pages, each rebuilt
 * in place by load_TuningPage. Each page sets pageState, the button labels, what the main button
 * does and which views are visible. onCreate shows page 1 when the global registered flag is set;
 * otherwise it shows page 2 and may start a background verification. On page 2 the main button
 * saves the note and moves to page 3, which starts a blinking timeout on the status line and a
 * background internet check. The RegistrationTask result string picks the next page: 5 submits, 7
 * reports success, and 4 and 6 report failure. Shared preferences hold a submit counter, a
 * confirmation flag and a note journal that each submission prepends to.
 */
package com.gartano.android.thaikeyboard9420pro;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.format.Time;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gartano.android.engine_r5.FontRenderProperty_WithPersistence;
import com.gartano.android.tkb_components.CodeVariant;
import com.gartano.android.tkb_components.TKBReg_ModulePro;
import com.gartano.android.tkb_components.UtilzTkb;

import java.lang.ref.SoftReference;

public class TKBReg_Registration extends Activity
{
	public static final String PREFS_SearchMsgID = "7066948508";
	
	private static final int TIMEOUT_MESSAGE_ID = ThaiKeyboard_9420.PREFS_IDTimeoutBS;
	
	/**
	 * Vibration length in milliseconds, used by both button listeners for haptic feedback.
	 */
	private static final Long VIBRATE_MILLIS = 30L;
	private Vibrator vibrator;
	/**
	 * Copied from the keyboard's global setting in onCreate; the buttons vibrate only when this is
	 * true and a vibrator service was obtained.
	 */
	private boolean vibrateEnabled = false;
	
	/**
	 * Picks Thai or English for every label; onCreate sets it true only when both global flags it
	 * reads are true.
	 */
	private boolean isThai = true;
	private Context context;
	private Resources resources;
	
	private Button closeButton;
	private Button discardButton;
	private EditText inputBox;
	/**
	 * Every page sets this true except page 7, which sets it false; onDestroy writes a preference
	 * only while it is false.
	 */
	private boolean submitted = true;
	/**
	 * Number of the page last loaded by load_TuningPage, from 1 to 7; the main button handler and
	 * onTimerTimeOut branch on it.
	 */
	private int pageState = 0;
	/**
	 * When true the main button finishes the activity; when false it advances the page flow (only
	 * page 2 has an action).
	 */
	private boolean closeOnButton = true;
	/**
	 * Note sent with submissions; it is replaced by the input box text only when that text is
	 * non-empty.
	 */
	String userNote = "Not Provided";
	
	private static final Long LONG_TIMEOUT_MILLIS = 120L;
	/**
	 * Built with the activity, so its messages run on the looper of the thread that constructs the
	 * activity.
	 */
	private TimeoutHandler timeoutHandler = new TimeoutHandler();
	/**
	 * Message code that makes the handler finish the activity; it differs from the tick code 13
	 * used by the timer.
	 */
	final int finishMessageId = 11;
	final long timeoutMillis  = 1000L;
	/**
	 * Set when the tick count runs out or cancelTimer runs; while it is true, queued ticks are
	 * ignored.
	 */
	private boolean timedOut = false;
	/**
	 * Status view that the timer blinks; page 3 points it at the status line.
	 */
	private TextView timerView;
	private String pendingStatus;
	/**
	 * Most recent background task, kept so onTimerTimeOut can cancel it.
	 */
	AsyncTask task;
	
	private boolean checkedFlag = false;
	private boolean verifiedFlag = false;
	private boolean sentFlag = false;
	
	private TextView statusView;
	
	
	//--------------------------------------------------------------------------
	private String getAppVersionName() 
	{
		// Reads this app's own package info; if the lookup fails it returns an empty string, so
		// the format call in load_TuningPage still gets an argument.
		try {
			PackageManager pm = getPackageManager();
			PackageInfo pInfo;
			pInfo = pm.getPackageInfo(getPackageName(), 0);
			return pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {e.printStackTrace();}
		return "";
	}
	//--------------------------------------------------------------------------
	private String getAppVersionCode() 
	{
		// Same lookup as getAppVersionName but returns the integer versionCode as text, for
		// example 42 becomes "42".
		try {
			PackageManager pm = getPackageManager();
			PackageInfo pInfo;
			pInfo = pm.getPackageInfo(getPackageName(), 0);
			return String.valueOf(pInfo.versionCode);
		} catch (PackageManager.NameNotFoundException e) {e.printStackTrace();}
		return "";
	}
	//---------------------------------------------------------------------------
	public static AsyncTask doSubmitRegistration_Async_R5(Context p_context, TKBReg_Registration p_rega,
			              String p_note)
	{
		// Starts a background SubmitRegistration_R5 task and returns it, unless a confirmation
		// preference is already positive; in that case it returns null and nothing is sent.
		AsyncTask task;
		boolean prevSubmitFlag = false;
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(p_context);
		// onPostExecute sets this key to 1 after SubmitSuccess_R5, so one successful submission
		// suppresses later ones; the default -5 counts as not yet submitted.
		if(prefs.getInt("Prefs9420TKB_CFM1c_R527x000", -5)>0) prevSubmitFlag = true;
		
		if(prevSubmitFlag == false)
		{
			String n_note;
			// A null or empty note is replaced by a placeholder before the task starts.
			if((p_note == null) || (p_note.length() == 0)) {
				n_note = "Not provided'";
			} else n_note = p_note;
			
			task = new RegistrationTask(p_context, p_rega, n_note).execute("SubmitRegistration_R5");
			return task;
		}
		
		return null;
	}
	//---------------------------------------------------------------------------
	public static void startActivity(Context context)
	{
		// Resolves the target component through UtilzTkb and not a class literal, then launches it
		// with an explicit component.
		ComponentName n_cn = UtilzTkb.getNewComponentName(context, 
				                              "TKBReg_Registration");
		
		Intent intent = new Intent(Intent.ACTION_MAIN);
    	intent.addCategory(Intent.CATEGORY_INFO);
    	intent.setComponent(n_cn);
    	// NEW_TASK is needed because the caller's context need not be an Activity; NO_HISTORY and
    	// EXCLUDE_FROM_RECENTS keep the page out of the back stack and the recents list.
    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK 
			        	   | Intent.FLAG_ACTIVITY_NO_HISTORY
			        	   | Intent.FLAG_ACTIVITY_CLEAR_TOP
			        	   | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
    	
		// A missing component is swallowed, so the call then does nothing.
		try {
		 	context.startActivity(intent);
		} catch (ActivityNotFoundException exc) {}
	}
	//---------------------------------------------------------------------------
	public void load_TuningPage(int p_page, String p_note)
	{
		// Rebuilds the shared layout for page p_page, reading the userNote field for any note;
		// page numbers outside 1 to 7 change nothing.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		// The message is appended and the other pieces are inserted at index 0, so the final order
		// is the reverse of insertion: device info, then the caption, then the serial line, then
		// the message.
		StringBuilder n_sb = new StringBuilder();
		
		String str_timerCaption;
		
		if(p_page == 1)
		{//first page : Registered
			// Page 1 is the already-registered view.
			pageState = 1;
			submitted = true;
			
			int n_strId;
			
			if(isThai) n_strId = R.string.pMsgReg_SoftwareYes_Th_TKB;
			else n_strId = R.string.pMsgReg_SoftwareYes_TKB;
			
			// The resource string is a format with two slots, filled with the version name and
			// version code.
			String n_msg = String.format(resources.getString(n_strId), 
	            					     getAppVersionName(), getAppVersionCode());
			
			n_sb.append(n_msg);
			
			String strRegistered = " (Registered) ";
			if(isThai) strRegistered = " (ลงทะเบียนแล้ว) ";
			
			String strPlsTurnOnWifi;
			if(isThai) strPlsTurnOnWifi = "กรุณาเปิด WiFi";
			else       strPlsTurnOnWifi = "Please turn on WiFi";
			
			// Falls back to the WiFi prompt when no serial is stored under this key.
			String strFromPrefs_Sn = prefs.getString("Prefs9420TKB_DXZ", strPlsTurnOnWifi);
			n_sb.insert(0, strFromPrefs_Sn+strRegistered+"\n");
			
			if(isThai) str_timerCaption = "เลข S/N: ";
			else       str_timerCaption = "S/N ID: ";
			n_sb.insert(0, str_timerCaption);
			
			//--------------------------------------------
			String brand  = Build.MODEL;
		    String manufacturer  = Build.MANUFACTURER;
		    String versionRelease  = Build.VERSION.RELEASE;
		    
		    StringBuilder deviceInfo = new StringBuilder(20);
		    
		    if((manufacturer != null) && (manufacturer.length()>0))
		    {
	    	    deviceInfo.append(manufacturer);
	    	    deviceInfo.append("\n");
		    }
		    
		    if((brand != null) && (brand.length()>0))
		    {
			    deviceInfo.append(brand);
			    deviceInfo.append("  ");
		    }
		    
		    if((versionRelease != null) && (versionRelease.length()>0))
		    {
			    deviceInfo.append("(R");
			    deviceInfo.append(versionRelease);
			    deviceInfo.append(")\n");
		    }
		    
		    n_sb.insert(0, deviceInfo.toString());
			//--------------------------------------------
	           
			if(isThai) 
			{
				n_sb.append(resources.getString(R.string.pMsgAbout_MsgRegistered_Th));
			} else {
				n_sb.append(resources.getString(R.string.pMsgAbout_MsgRegistered));
			}
			
			int countEmoji;
			
			countEmoji = FontRenderProperty_WithPersistence.zUtils_GetCountEmojiAvailable_AfterGenerated(context);
	           
			// The emoji count line is added only when the count is positive.
			if(countEmoji > 0)
			{
				   n_sb.append("\n");
				   if(isThai) {
					   n_sb.append(resources.getString(R.string.pMsgAbout_CountEmoji_Th));
				   } else {
					   n_sb.append(resources.getString(R.string.pMsgAbout_CountEmoji));
				   }
				   n_sb.append(" ");
	               n_sb.append(countEmoji);
			}
				
			//-----------------------------------------------
			   
			TextView tvChanges = new TextView(this);
			SpannableString s2 = new SpannableString(n_sb);
			
			Linkify.addLinks(s2, Linkify.WEB_URLS);
			tvChanges.setText(s2);
	        
			tvChanges.setLinkTextColor(tvChanges.getTextColors());
			tvChanges.setMovementMethod(LinkMovementMethod.getInstance());
			//-----------------------------------------------
			
			tvChanges.setTextSize(18);
	           
			// statusView is reused as a scratch reference for each view looked up in turn.
			statusView = (TextView) findViewById(R.id.text1);
			String str_regCapTitle;
			if(isThai) str_regCapTitle = resources.getString(R.string.pMsgReg_MsgTitle_Th_variant);
			else       str_regCapTitle = resources.getString(R.string.pMsgReg_MsgTitle_variant);
			statusView.setText(str_regCapTitle);
	           
			statusView = (TextView) findViewById(R.id.text2);
			statusView.setText(n_sb);
	           
			statusView = (TextView) findViewById(R.id.text3);
			statusView.setVisibility(View.INVISIBLE);
			
			EditText l_regActEbox = (EditText) findViewById(R.id.editbox1);
			// Page 1 has nothing to type, so the input box is hidden.
			l_regActEbox.setVisibility(View.INVISIBLE);
	           
			statusView = (TextView) findViewById(R.id.line_1);
			statusView.setVisibility(View.VISIBLE);
	           
			statusView = (TextView) findViewById(R.id.line_2);
			statusView.setVisibility(View.VISIBLE);
			
			statusView = (TextView) findViewById(R.id.line_3);
			statusView.setVisibility(View.INVISIBLE);
	           
			String strCloseButtonLabel;
			if(isThai)
			   strCloseButtonLabel = "ปิด";
			else strCloseButtonLabel = "Close";
			closeButton.setText(strCloseButtonLabel);
	           
			discardButton.setVisibility(View.INVISIBLE);
			
			l_regActEbox.bringToFront();
			
			// On this page the main button only closes the activity.
			closeOnButton = true;
			
			// Also starts a one-time background submission with a tagged note; task stays null
			// when a confirmation already exists.
			task = TKBReg_Registration.doSubmitRegistration_Async_R5(context, 
							          this, 
							          userNote+"\n (Sent from RegistrationPage)");
			
		} else if(p_page == 2) 
		{//2nd page : Register
			// Page 2 is the unregistered view; it collects a note before registering.
			pageState = 2;
			submitted = true;
			
			int n_strId;
			   
			if(isThai) n_strId = R.string.pMsgReg_SoftwareNo_Th_TKB_PRO;
			else       n_strId = R.string.pMsgReg_SoftwareNo_TKB_PRO;
			   
			String n_msg = String.format(resources.getString(n_strId), 
					                      getAppVersionName(), getAppVersionCode());
			   
			n_sb.append(n_msg);
			
			String strPlsTurnOnWifi;
			if(isThai) strPlsTurnOnWifi = " กรุณาเปิด WiFi ";
			else       strPlsTurnOnWifi = " Please turn on WiFi ";
			
			String strFromPrefs_Sn = prefs.getString("Prefs9420TKB_DXZ", strPlsTurnOnWifi);
			n_sb.insert(0, strFromPrefs_Sn + "\n");
			
			if(isThai) str_timerCaption = "เลข S/N: ";
			else       str_timerCaption = "S/N ID: ";
			n_sb.insert(0, str_timerCaption);
			
			//--------------------------------------------
			String brand  = Build.MODEL;
		    String manufacturer  = Build.MANUFACTURER;
		    String versionRelease  = Build.VERSION.RELEASE;
		    
		    StringBuilder deviceInfo = new StringBuilder(20);
		    
		    // Unlike page 1, this page lists the model before the manufacturer.
		    if((brand != null) && (brand.length()>0))
		    {
			    deviceInfo.append(brand);
			    deviceInfo.append("\n");
		    }
		    
		    if((manufacturer != null) && (manufacturer.length()>0))
		    {
			    deviceInfo.append(manufacturer);
			    deviceInfo.append("  ");
		    } 
		    
		    if((versionRelease != null) && (versionRelease.length()>0))
		    {
			    deviceInfo.append("(R");
			    deviceInfo.append(versionRelease);
			    deviceInfo.append(")\n");
		    }
		    
		    n_sb.insert(0, deviceInfo.toString());
			//--------------------------------------------
			   
			statusView = (TextView) findViewById(R.id.text1);
			String str_regCapTitle;
			if(isThai) str_regCapTitle = resources.getString(R.string.pMsgReg_MsgTitle_Th_variant);
			else       str_regCapTitle = resources.getString(R.string.pMsgReg_MsgTitle_variant);
			statusView.setText(str_regCapTitle);
			   
			statusView = (TextView) findViewById(R.id.text2);
			statusView.setText(n_sb);
			   
			statusView = (TextView) findViewById(R.id.text3);
			// The status line is white here and green on the later pages.
			statusView.setTextColor(0xFFFFFFFF);
			
			String inputBoxTitle;
			if(isThai) {
				inputBoxTitle = "ข้อความถึงนายทะเบียน";
			} else {
				inputBoxTitle = "Message to Example Soft";
			}
			
			statusView.setText(inputBoxTitle);
			
			EditText etS_ActCodeEbox = (EditText) findViewById(R.id.editbox1);
			String n_strTms_Hint;
			if(isThai) {
			   n_strTms_Hint = resources.getString(R.string.pMsgReg_EnterKey_R5_Th);
			} else {
			   n_strTms_Hint = resources.getString(R.string.pMsgReg_EnterKey_R5);
			}
			
			etS_ActCodeEbox.setHint(n_strTms_Hint);
			// The box is cleared each time page 2 loads, so an earlier entry does not carry over.
			etS_ActCodeEbox.setText("");
			etS_ActCodeEbox.setTextColor(Color.BLACK);
			etS_ActCodeEbox.setHintTextColor(Color.LTGRAY);
			
			// inputBox is assigned only here, which is why the button handler reads it only while
			// pageState is 2.
			inputBox = etS_ActCodeEbox;
			
			statusView = (TextView) findViewById(R.id.line_1);
			statusView.setVisibility(View.VISIBLE);
			   
			statusView = (TextView) findViewById(R.id.line_2);
			statusView.setVisibility(View.VISIBLE);
			
			String strCloseButtonLabel;
			if(isThai)
			   strCloseButtonLabel = "ลงทะเบียน";
			else strCloseButtonLabel = "Register";
			closeButton.setText(strCloseButtonLabel);
			   
			String strDiscardButtonLabel;
			if(isThai)
			   strDiscardButtonLabel = "ยกเลิก";
			else strDiscardButtonLabel = "Discard";
			discardButton.setText(strDiscardButtonLabel);
			discardButton.setVisibility(View.VISIBLE);
			
			inputBox.bringToFront();
			
			// Makes the main button advance to page 3 instead of finishing.
			closeOnButton = false;
		} else if(p_page == 3)
		{//checking internet
			// Page 3 checks connectivity while the status line blinks.
			pageState = 3;
			submitted = true;
	           
			Context lc_context = this;
			
			statusView = (TextView) findViewById(R.id.text3);
			statusView.setTextColor(0xFF00FF00);//green
			String n_tmpS = "Checking server...";
			if(isThai) n_tmpS = "ติดต่อระบบการลงทะเบียน...";
			statusView.setText(n_tmpS);
			statusView.setVisibility(View.VISIBLE);
			
			// Restarts the timer: it removes pending ticks, clears timedOut and posts the first
			// tick carrying 50 ticks at 700 ms. The timeout therefore fires after about 50 × 700 =
			// 35000 ms unless it is cancelled.
			TimeoutHandler lc_tempTH1 = timeoutHandler;
			TextView lc_tempTV2 = statusView;
			// Pending ticks are removed first so a second visit does not run two tick chains at
			// once.
			lc_tempTH1.removeMessages(13);
			timedOut = false;
			
			timerView = lc_tempTV2;
			Message msg = lc_tempTH1.obtainMessage(13);
			msg.arg1 = 50;//number of ticks before timeout
			pendingStatus = null;
			lc_tempTH1.sendMessageDelayed(msg, 700);
	           
			EditText etS_ActCodeEbox = (EditText) findViewById(R.id.editbox1);
			etS_ActCodeEbox.setVisibility(View.INVISIBLE);
			   
			statusView = (TextView) findViewById(R.id.line_1);
			statusView.setVisibility(View.VISIBLE);
	           
			statusView = (TextView) findViewById(R.id.line_2);
			statusView.setVisibility(View.VISIBLE);
			
			String strCloseButtonLabel;
			if(isThai)
			   strCloseButtonLabel = "ลงทะเบียน";
			else strCloseButtonLabel = "Register";
			closeButton.setText(strCloseButtonLabel);
	           
			closeOnButton = false;
			
			String strDiscardButtonLabel;
			if(isThai)
			   strDiscardButtonLabel = "ยกเลิก";
			else strDiscardButtonLabel = "Discard";
			discardButton.setText(strDiscardButtonLabel);
			discardButton.setVisibility(View.VISIBLE);
			
			// The check's result loads page 5 on success or page 4 on failure.
			task = new RegistrationTask(lc_context, this, null).execute("InternetCheck");
			
		} else if(p_page == 4)
		{//4th page : Timeout for check-internet
			pageState = 4;
			// cancelTimer hides the status line, which is why it is made visible again after the
			// new text is set.
			timeoutHandler.cancelTimer();
			submitted = true;
			   
			statusView = (TextView) findViewById(R.id.text3);
			statusView.setTextColor(0xFF00FF00);//green
			String n_tmpS = "Server not found\n"+
			                "Have you turned on Internet connection?";
			if(isThai) {
				n_tmpS = "ไม่สามารถติดต่อเซิร์ฟเวอร์ได้\n"+
			             "โปรดเปิดระบบการเชื่อมต่ออินเตอร์เน็ต";
			}
			statusView.setText(n_tmpS);
			statusView.setVisibility(View.VISIBLE);
			
			EditText etS_ActCodeEbox = (EditText) findViewById(R.id.editbox1);
			etS_ActCodeEbox.setVisibility(View.INVISIBLE);
				   
			statusView = (TextView) findViewById(R.id.line_1);
			statusView.setVisibility(View.VISIBLE);
	           
			statusView = (TextView) findViewById(R.id.line_2);
			statusView.setVisibility(View.VISIBLE);
			
			String strCloseButtonLabel;
			if(isThai)
			   strCloseButtonLabel = "ปิด";
			else strCloseButtonLabel = "Exit";
			closeButton.setText(strCloseButtonLabel);
	           
			closeOnButton = true;
		    discardButton.setVisibility(View.INVISIBLE);
		} else
		 if(p_page == 5)
		{//Submit the Note to remote-server
			// Page 5 changes no views: the status line keeps blinking from page 3's timer, and a
			// timeout here leads to page 6.
			pageState = 5;
			submitted = true;
			
			task = new RegistrationTask(this, this, userNote).execute("SubmitRegistration");
		} else
		 if(p_page == 6)
		{//6th page : Registration Failed
			pageState = 6;
			// Page 6 reports a failed submission or an unexpected task result.
			timeoutHandler.cancelTimer();
			submitted = true;
			
			statusView = (TextView) findViewById(R.id.text3);
			statusView.setTextColor(0xFF00FF00);//green
			String lc_tempS = "Fail to communicate with Server\n"+
			                  "Please try again later";
			if(isThai) {
				lc_tempS = "ไม่สามารถติดต่อเซิร์ฟเวอร์ได้\n"+
			               "กรุณาลองใหม่อีกครั้ง";
			}
			statusView.setText(lc_tempS);
			statusView.setVisibility(View.VISIBLE);
	           
			EditText etS_ActCodeEbox = (EditText) findViewById(R.id.editbox1);
			etS_ActCodeEbox.setVisibility(View.INVISIBLE);
	           
			statusView = (TextView) findViewById(R.id.line_1);
			statusView.setVisibility(View.VISIBLE);
	           
			statusView = (TextView) findViewById(R.id.line_2);
			statusView.setVisibility(View.VISIBLE);
	           
			String strCloseButtonLabel;
			if(isThai)
			   strCloseButtonLabel = "ปิด";
			else strCloseButtonLabel = "Exit";
			closeButton.setText(strCloseButtonLabel);
	           
			closeOnButton = true;
			discardButton.setVisibility(View.INVISIBLE);
		} else
		if(p_page == 7)
		{//7th page : submit-registration ok
			pageState = 7;
			timeoutHandler.cancelTimer();
			// Only this page leaves submitted false, which onDestroy reacts to.
			submitted = false;
			
			statusView = (TextView) findViewById(R.id.text3);
			statusView.setTextColor(0xFF00FF00);//green
			String n_tmpS = "Registration submitted\n"+"Effective within 24 hours";
			if(isThai) {
				n_tmpS = "การลงทะเบียนเสร็จสิ้น\n"+"สามารถเปิดใช้งานได้ภายใน 24 ช.ม.";
			}
			statusView.setText(n_tmpS);
			statusView.setVisibility(View.VISIBLE);
	           
			EditText etS_ActCodeEbox = (EditText) findViewById(R.id.editbox1);
			etS_ActCodeEbox.setVisibility(View.INVISIBLE);
			
			statusView = (TextView) findViewById(R.id.line_1);
			statusView.setVisibility(View.VISIBLE);
			   
			statusView = (TextView) findViewById(R.id.line_2);
			statusView.setVisibility(View.VISIBLE);
	           
			String strCloseButtonLabel;
			if(isThai)
			   strCloseButtonLabel = "ปิด";
			else strCloseButtonLabel = "Exit";
			closeButton.setText(strCloseButtonLabel);
	           
			closeOnButton = true;
			discardButton.setVisibility(View.INVISIBLE);
		}
	}
	//----------------------------------------------------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
        
		// Global keyboard settings are copied once here; later changes are not picked up while the
		// screen is open.
		vibrateEnabled = ThaiKeyboard_9420.vibrationEnabled;
		
		resources = this.getResources();
		
		UtilzTkb.setOrientationForce(this, true);
		// requestWindowFeature must be called before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        
		isThai = ThaiKeyboard_9420.mFlagT;
		isThai = isThai & ThaiKeyboard_9420.thaiSwitcherEnabled;
		
		Context context = this;
		this.context = context;
		
		// Runs before the page choice below, which reads ThaiKeyboard_9420.PREFS_IsRegistered.
		CodeVariant.getVariantRepo().loadAndUpdateRegistrationFlagAndKey(context);
		
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		
		// The layout must be set before the findViewById calls and before load_TuningPage, which
		// looks up its views.
		setContentView(R.layout.e_registration);
        
        closeButton = (Button) findViewById(R.id.bt_close);
        closeButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Vibrates only when a vibrator service exists and the global setting allows it.
				if((vibrator != null) && (vibrateEnabled))
				{
				   vibrator.vibrate(VIBRATE_MILLIS);
				}
	            
				if(closeOnButton == true) 
				{
					finish();
				} else {
					// Only page 2 advances; pages 3 and 4 ignore the press because their progress
					// is driven by the task and the timer.
					if(pageState == 2)
					{
						Editable lc_tempEd = inputBox.getText();
						// An empty box keeps the previous userNote.
						if((lc_tempEd != null) && (lc_tempEd.length() > 0)) {
							userNote = inputBox.getText().toString();
						}
						load_TuningPage(3, userNote);
					} else if(pageState == 3)
					{
						;
					} else if(pageState == 4)
					{
						;
					}
				}
			}
        });
         
        discardButton = (Button) findViewById(R.id.bt_discard);
        discardButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				if((vibrator != null) && (vibrateEnabled))
				{
				   vibrator.vibrate(VIBRATE_MILLIS);
				}
	            
	            if((vibrator != null) && (vibrateEnabled))
	            { 
	                vibrator.vibrate(VIBRATE_MILLIS);
	            }
	            
				// Marks the state as settled so onDestroy writes nothing.
				submitted = true;
				
				finish();
			}
		});
        
        // Both buttons are wired first because load_TuningPage sets their labels and visibility.
        if(ThaiKeyboard_9420.PREFS_IsRegistered == true)
        {
        	load_TuningPage(1, null);
        } else {
        	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        	
        	load_TuningPage(2, null);
        	
        	// A stored journal means an earlier submission; it is checked in the background, and
        	// VerifySuccess switches the screen to page 1.
        	String strPreviousJournal = prefs.getString("Prefs9420TKB_RFT1", null);
        	
        	if(strPreviousJournal != null)
        	{
        		task = new RegistrationTask(context, this, userNote).execute("VerifyRegistration");
        	}
        }
	}
	//----------------------------------------------------------------------------
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		Context context = this;
		SharedPreferences sprefs = PreferenceManager.getDefaultSharedPreferences(context);
		
		// Writes the value only when the activity is torn down after page 7 without a later page
		// or the discard button resetting submitted.
		if(submitted == false)
		{
			SharedPreferences.Editor preferenceEditor = sprefs.edit();
			preferenceEditor.putInt("Prefs9420TKB_VFM1_R527x000", -5);
			preferenceEditor.commit();
		}
	}
	//----------------------------------------------------------------------------
	@Override
	protected void onPause() 
	{
		super.onPause();
	}
	//-------------------------------------------------------------------------
	@Override
	protected void onResume() 
	{
		super.onResume();
	}
	//----------------------------------------------------------------------------
	final class TimeoutHandler extends Handler
	{
		/**
		 * Handles two message codes: finishMessageId closes the activity, and code 13 is a tick of
		 * the blinking countdown.
		 */
		@Override
		public final void handleMessage(Message msg)
		{
	        if (msg.what == finishMessageId)
			{
	            finish();
	        } else if (msg.what == 13)
			{//timer tick: blinks the status line until the count runs out
				// Stops a tick that was already queued when the timer was cancelled.
				if(timedOut) return;
				
	            // Counts down on the received message; the remaining count travels to the next
	            // tick in arg1.
	            final int number = --msg.arg1;
	            
	            final Message next;
	            if (number <= 0) 
	            {
	            	timedOut = true;
	            }
	            
	            //---------------------------------------
	            if(timerView != null)
	            {
	                // Toggles visibility on each tick to blink the status line, and forces it
	                // visible on the final tick.
	                if((timerView.getVisibility() == View.INVISIBLE)||
	                   (timedOut))
	                {
	                    timerView.setVisibility(View.VISIBLE);
	                } else {
	                	timerView.setVisibility(View.INVISIBLE);
	                }
	            }
	            //---------------------------------------
	            
	            if (timedOut) 
	            {
	            	// Cleared before onTimerTimeOut runs, since the page it loads may set it again
	            	// through cancelTimer.
	            	timedOut = false;
	                onTimerTimeOut();
	            } else {
	                // Schedules the next tick 700 ms later with the reduced count; arg2 passes
	                // through unchanged.
	                next = obtainMessage(13);
	                next.arg1 = number;
	                next.arg2 = msg.arg2;
	                sendMessageDelayed(next, 700);
	            }
	        }
	    }
		
		/**
		 * Sets timedOut so a tick already dispatched returns early, removes future ticks and hides
		 * the status line.
		 */
		public final void cancelTimer()
		{
			timedOut = true;
			removeMessages(13);
			if(timerView != null) {
				timerView.setVisibility(View.INVISIBLE);
			}
			pendingStatus = null;
		}
	}
	//-------------------------------------------------------------------------
    public void onTimerTimeOut()
    {
    	// Only pages 3 and 5 react to a timeout; in any other state it is ignored. Cancelling the
    	// task makes AsyncTask skip onPostExecute, so the late result cannot override the failure
    	// page.
    	if(pageState == 3) 
    	{
    		if(task != null) task.cancel(true);
    		load_TuningPage(4, null);
    	} else if(pageState == 5)
    	{
    		if(task != null) task.cancel(true);
    		load_TuningPage(6, null);
		}
    }
    
	/**
	 * Static nested task holding soft references, so a pending task does not keep the activity
	 * alive; either reference may be null when read.
	 */
	private static final class RegistrationTask extends AsyncTask<String, Integer, Object>
	{
		private TKB_Retriever retriever = null;
		/**
		 * Context used for preferences and network helpers in the background.
		 */
		private final SoftReference<Context> contextRef;
		private final SoftReference<TKBReg_Registration> registrationRef;
		private final String note; 
		private int attempts;
		/**
		 * Static, so it is shared by all task instances for the life of the process: the first
		 * non-null result is reused, and a null result is looked up again by the next task.
		 */
		private static String internetInfo;
		
		public RegistrationTask(Context context, TKBReg_Registration registration, String note) 
		{
			contextRef = new SoftReference<Context>(context);
			registrationRef = new SoftReference<TKBReg_Registration>(registration);
			this.note = note;
		}
		
		@Override
		protected final Object doInBackground(String... p_tasks) 
		{
			// Only the first argument is read; it names the command.
			String tasks = p_tasks[0];
			String n_Return = "";
			
			Context n_context = contextRef.get();
			
			if(retriever == null) {
				retriever = new TKB_Retriever(n_context);
			}
			
			if(internetInfo == null) {
				internetInfo = retriever.isInternetOn();
			}
			
			if(tasks.compareTo("InternetCheck") == 0)
			{
				if(internetInfo != null) n_Return = "InternetCheckSuccess";
				else n_Return = "InternetCheckFail";
				
				return n_Return;
			//--------------------------------------------------------------------
			} else if(tasks.compareTo("SubmitRegistration") == 0)
			{
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(n_context);
				// The counter starts from the default -5: the first submission sends -5 and stores
				// -4, the next sends -4, and so on.
				int lc_rftCount = prefs.getInt("Prefs9420TKB_CFM1_R527x000", -5);
				
				SharedPreferences.Editor preferenceEditor = prefs.edit();
				preferenceEditor.putInt("Prefs9420TKB_CFM1_R527x000", lc_rftCount+1);
				preferenceEditor.commit();
				
				Time lc_now = new Time();
				lc_now.setToNow();
				// Keeps the first 15 characters of Time.toString, the compact date-and-time part.
				String st_nowIns = lc_now.toString().substring(0, 15);
				
				String tmpS = prefs.getString("Prefs9420TKB_RFT1", "");
				
				// The new entry is put before the old journal, so the stored journal grows newest
				// first with each submission.
				String n_FullNote = "\n"+st_nowIns+
						                  "\n"+note +
						                  "\n"+tmpS;
				
				preferenceEditor.putString("Prefs9420TKB_RFT1", n_FullNote);
				preferenceEditor.commit();
				
				boolean returnedResult = false;
				
				// Without connectivity info nothing is sent and the result is SubmitFail.
				if(internetInfo != null)
				{
					returnedResult = retriever.handleOnlineRegistrationTransceiver(internetInfo, 
			                       n_FullNote, lc_rftCount, false, "xxRSxx");
				}
				
				if(returnedResult == true) n_Return = "SubmitSuccess";
				else n_Return = "SubmitFail";
				
				return n_Return;
			} else if(tasks.compareTo("SubmitRegistration_R5") == 0)
			{
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(n_context);
				int lc_rftCount = prefs.getInt("Prefs9420TKB_CFM1_R527x000", -5);
				
				SharedPreferences.Editor preferenceEditor = prefs.edit();
				preferenceEditor.putInt("Prefs9420TKB_CFM1_R527x000", lc_rftCount+1);
				preferenceEditor.commit();
				
				Time lc_now = new Time();
				lc_now.setToNow();
				String st_nowIns = lc_now.toString().substring(0, 15);
				
				String tmpS = prefs.getString("Prefs9420TKB_RFT1", "");
				
				String n_FullNote = "\n"+st_nowIns+
						                  "\n"+note +
						                  "\n"+tmpS;
				
				preferenceEditor.putString("Prefs9420TKB_RFT1", n_FullNote);
				preferenceEditor.commit();
				
				boolean returnedResult = false;
				
				if(internetInfo != null)
				{
					returnedResult = retriever.handleOnlineRegistrationTransceiver(internetInfo, 
			                       n_FullNote, lc_rftCount, false, "xxRSxx");
				}
				
				if(returnedResult == true) n_Return = "SubmitSuccess_R5";
				else n_Return = "SubmitFail";
				
				return n_Return;
			} else if(tasks.compareTo("VerifyRegistration") == 0)
			{
				// Verification needs connectivity; without it the result is VerifyFail and page 2
				// stays.
				if(internetInfo == null) return "VerifyFail";
				
				TKBReg_ModulePro lc_tmpRM = new TKBReg_ModulePro(n_context);
				lc_tmpRM.handleOnlineRegistrationVerifier(n_context, internetInfo, -31, "**RS/CHK-RegScr** ");
				
				boolean flag = false;
				flag = lc_tmpRM.handleVerifyAndUpdateRegistrationFlag(false);
				// The global registered flag is overwritten with the verification result.
				ThaiKeyboard_9420.PREFS_IsRegistered = flag;
				
				if(ThaiKeyboard_9420.PREFS_IsRegistered == true) n_Return = "VerifySuccess";
				else n_Return = "VerifyFail";
				
				return n_Return;
			}
			
			// An unknown command returns an empty string, which onPostExecute sends to page 6.
			return "";
		}
		
		@Override
		protected final void onProgressUpdate(Integer... values)
		{
		}
		
		@Override
		protected final void onPreExecute()
		{
			// Resets the attempt count on the UI thread before doInBackground starts.
			attempts = 0;
		}
		
		@Override
		protected final void onPostExecute(Object result) 
		{
			// Runs on the UI thread; the result string chooses the next page or preference update.
			String resultS = (String)result;
			
			TKBReg_Registration registration = registrationRef.get();
			
			if((resultS == null) && (registration != null)) registration.finish();
			if(resultS.compareTo("InternetCheckSuccess") == 0) {
				// If the activity has already been collected, the result is dropped.
				if(registration == null) return;
				registration.load_TuningPage(5, null);
			} else if(resultS.compareTo("InternetCheckFail") == 0) {
				if(registration == null) return;
				registration.load_TuningPage(4, null); 
		    } else if(resultS.compareTo("SubmitSuccess_R5") == 0) {
		    	// Stores the confirmation that doSubmitRegistration_Async_R5 checks, and leaves
		    	// the page unchanged.
		    	Context context = contextRef.get();
		    	if(context != null) {
					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
					SharedPreferences.Editor preferenceEditor = prefs.edit();
					preferenceEditor.putInt("Prefs9420TKB_CFM1c_R527x000", 1);
					preferenceEditor.commit();
				}
		    } else
		    if(resultS.compareTo("SubmitSuccess") == 0) {
		    	if(registration == null) return;
				registration.load_TuningPage(7, null); 
		    } else if(resultS.compareTo("VerifySuccess") == 0) {
		    	if(registration != null) 
		    	   registration.load_TuningPage(1, null);
		    } else if(resultS.compareTo("VerifyFail") == 0) {
		    	// A failed verification leaves the current page as it is.
		    	;
			} else {
				// Any other string, including SubmitFail and the empty result, shows the failure
				// page.
				if(registration != null) registration.load_TuningPage(6, null);
			}
		}
	}//--------end of class RegistrationTask-------------------------------------------------------------
	
}//######end of class TKBReg_Registration#############################################################
