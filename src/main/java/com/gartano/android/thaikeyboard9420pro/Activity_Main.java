/*
 * Launcher screen for the input method that helps the user enable and select the keyboard, then
 * offers its settings and tips. On each resume it first sends the user to a permission screen
 * while required permissions are missing (at most three times), then shows either a setup layout
 * (keyboard not loaded) or a normal layout (loaded). Both layout methods inflate their layout only
 * when createNew is true; otherwise they just refresh labels and listeners, which is how the Th/En
 * toggle re-labels in place. A MainHandler polls every two seconds: it refocuses the instruction
 * box to raise the soft keyboard, swaps layouts when the keyboard-loaded state changes, and
 * reschedules itself until onPause or Exit cancels it. The thaiLanguage flag, read by every
 * listener, picks Thai or English text and is saved on each toggle and on pause.
 */
package com.gartano.android.thaikeyboard9420pro;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.gartano.android.tkb_components.UtilzTkb;
import com.gartano.android.utilities.DimenX;
import com.gartano.android.utilities.Utilz;
import com.gartano.android.utilities.UtilzFile_R5x;

import java.lang.ref.SoftReference;
import java.util.List;

public class Activity_Main extends Activity {
	
	public static final String KEYBUNDLE_Width = "Key_Width";
	public static final String KEYBUNDLE_Height = "Key_Height";
	public static final String KEYBUNDLE_ShowAtY = "Key_ShowAtY";
	public static final String KEYBUNDLE_ShowAtX = "Key_ShowAtX";
	
	/**
	 * Cached result of ThaiKeyboard_9420.isKBLoaded(); the handler compares the live value against
	 * it to detect a change and switch layouts.
	 */
	private boolean keyboardLoaded;
	/**
	 * Focus target set by the setup layout and cleared by the normal layout; setup buttons refocus
	 * it so the soft keyboard stays up.
	 */
	private EditText instructionBox;
	/**
	 * The Exit button becomes visible only when both this and instructionShown are true;
	 * instructionShown is set by the handler once the box is actually shown and focused, and reset
	 * whenever the normal layout is inflated.
	 */
	private boolean normalLayoutShown = false;
	private boolean instructionShown = false;
	private AlertDialog dialog;
	private boolean thaiLanguage = true;
	/**
	 * When true, onKeyDown and onKeyUp consume every key.
	 */
	private boolean keyEventsBlocked = false;
	/**
	 * Recreated on each onResume, so it is null before the first resume; the layout methods
	 * dereference it and must run after that.
	 */
	private MainHandler handler;
	/**
	 * Decremented only when permissions are missing; starting at 3 it passes 2, 1, 0, so the
	 * permission screen is launched at most three times before the layouts are shown regardless.
	 */
	private int permissionRetries = 3;
	
	
	/**
	 * Launches this activity by a component name built from the short class name; NEW_TASK is
	 * needed because the context need not be an Activity, and NO_HISTORY plus EXCLUDE_FROM_RECENTS
	 * keep it out of the back stack and recents.
	 */
	public static void show(Context context)
	{
		final String shortClassName = "Activity_Main";
		
		ComponentName cn = UtilzTkb.getNewComponentName(context,shortClassName);
		
		Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_INFO);
		i.setComponent(cn);
		i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS ); 
		
		Bundle bundle = new Bundle();
		context.startActivity(i);
	}
	
	
	
	
	protected Context getContext()
	{
		return this;
	}
	
	/**
	 * When this returns true, the Quick Tips button runs the image encoder test instead of opening
	 * the tips.
	 */
	protected boolean isTestingImageEncoder()
	{
		return false;
	}
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		UtilzTkb.setOrientationForce(this, true);
		UtilzFile_R5x.setContext(this.getApplicationContext());
		
		// Load language
		this.thaiLanguage = UtilzTkb.getDialogLanguageIsThai(this);
		
	}
	
	/**
	 * Called with createNew true to inflate the setup layout, grey its background and start the
	 * focus poll; with false it only reapplies sizes, texts and listeners to the existing views.
	 */
	private void showSetupLayout(final Context context, boolean createNew)
	{
		if (createNew == true) {
			setContentView(R.layout.e_main_setkb9420);
			{
				final int grayColor = 0xffcccccc; 
				View vBackground = Utilz.getViewAppContentView(context);
				vBackground.setBackgroundColor(grayColor);
			} // Set Background Gray
			handler.scheduleFocus((EditText)findViewById(R.id.editbox_instruction));
		}
		
		// Buttons and box share one text size, 0.6 of the suggested text height.
		float defaultTxtSize = (float) DimenX.dimen_GetTextHeigthSuggested(context)*0.6f;
		{
			Button button0 = (Button) findViewById(R.id.button0);
			Utilz.setTextView_TextSizeExact(button0, defaultTxtSize);
			button0.setText("Th/En");
			button0.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					// Re-runs this method without inflating, so only labels change; then persists
					// the new language.
					Activity_Main.this.thaiLanguage = !Activity_Main.this.thaiLanguage;
					showSetupLayout(getContext(), false);
					UtilzTkb.saveDialogLanguageIsThai(getApplicationContext(), thaiLanguage);
				}
				
			});
		}
		
		{
			// No Exit button on the setup screen.
			Button buttonB = (Button) findViewById(R.id.buttonExit);
			if (buttonB != null) {
				buttonB.setVisibility(View.INVISIBLE);
			}
		}
		{
			Button buttonB = (Button) findViewById(R.id.button1);
			if (buttonB != null) {
				Utilz.setTextView_TextSizeExact(buttonB, defaultTxtSize);
				buttonB.setText(thaiLanguage?"วิธีการ":"Instructions");
				buttonB.setOnClickListener( new View.OnClickListener() {
					@Override
					public void onClick(View v)
					{
						if (Activity_Main.this.instructionBox != null) {
							Activity_Main.this.instructionBox.requestFocus();
						}
						
						// The dialog is stored in the field so onPause can dismiss it if it is
						// still showing.
						if (!Utilz.hasPermission(Activity_Main.this, Manifest.permission.INTERNET)) {
							String title = Activity_Main.this.thaiLanguage?"ปิด":"Close";
							String message = Activity_Main.this.thaiLanguage?
									"ไม่สามารถทำงานได้\n"+
									"กรุณาเปิดสิทธิ์ให้โปรแกรม\n"+
									"สามารถออกเน็ตได้":
									"Unable to perform the action.\n"+
									"Please turn on \n"+
									"INTERNET_ACCESS permission";
							AlertDialog tmpDialog = new AlertDialog.Builder(Activity_Main.this).create();
							tmpDialog.setTitle("9420 ThaiKeyboard Pro");
							tmpDialog.setMessage(message);
							tmpDialog.setButton(AlertDialog.BUTTON_NEUTRAL, title, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									dialog.dismiss();
								}
							});
							Activity_Main.this.dialog = tmpDialog;
							tmpDialog.show();
						}
						else {
							// With the permission granted, opens the language-specific instruction
							// page in a viewer chosen by ACTION_VIEW.
							String html = Activity_Main.this.thaiLanguage?
								"http://goo.gl/p6iFNW":
								"http://goo.gl/1UnlR7"
								;
							Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(html));
							Activity_Main.this.startActivity(myIntent);
						}
					}
				});
			}
		}
		
		{
			// Opens the system input method settings, where the user enables the keyboard; the
			// poll then notices the change.
			Button button_gotoSetting = (Button) findViewById(R.id.button_gotosetting);
			Utilz.setTextView_TextSizeExact(button_gotoSetting, defaultTxtSize);
			button_gotoSetting.setText(thaiLanguage?"ตั้งค่า":"Enable KB");
			button_gotoSetting.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v)
	            {
	            	if (Activity_Main.this.instructionBox != null) {
	            		Activity_Main.this.instructionBox.requestFocus();
	            	}
	            	
		        	/* Start the Settings activity and wait for a result. */
		        	startActivityForResult(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS), 0);
	            }
	        });
		}
		{
			Button button_chooseKeyboard = (Button) findViewById(R.id.button_chooseKeyboard);
			if (button_chooseKeyboard != null) {
				Utilz.setTextView_TextSizeExact(button_chooseKeyboard, defaultTxtSize);
				button_chooseKeyboard.setText(thaiLanguage?"เลือกแป้น":"Select KB");
				button_chooseKeyboard.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v)
		            {
		            	if (Activity_Main.this.instructionBox != null) {
		            		Activity_Main.this.instructionBox.requestFocus();
		            	}
		            	
		        		/* Show the input method selector dialog. */
		        		Context context = Activity_Main.this.getContext();
		        		// Opens the system picker so the user can make this keyboard the active
		        		// one.
		        		UtilzTkb.showInputMethodSelector(context);
		            }
		        });
			}
		}
		
		{// Set textSize for instruction box
			EditText editBox0 = (EditText)findViewById(R.id.editbox_instruction);
			Utilz.setTextView_TextSizeExact(editBox0, defaultTxtSize);
			
			// set hint
			String appName = getString(R.string.app_name_variant);
			String S0;
			if (Activity_Main.this.thaiLanguage) {
				S0="หากแป้นพิมพ์ที่ปรากฏมิใช่\n"+ appName +" (สีขาวนวล) \nให้กดปุ่ม [ตั้งค่า] แล้ว [เลือกแป้น] ";
			}
			else {
				S0="If the shown keyboard is not "+ appName + " (white color),\n"+"select [Enable] then [Select]";
			}
			// The instructions live in the hint, which stays visible because the text is always
			// cleared; text and background are transparent.
			editBox0.setHint(S0);
			editBox0.setHintTextColor(Color.BLACK);
			editBox0.setBackgroundColor(Color.TRANSPARENT);
			editBox0.setText("");
			editBox0.setTextColor(Color.TRANSPARENT);
			
			editBox0.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after)
				{
				}
				
				@Override
				public void afterTextChanged(Editable s)
				{
					// Any typed input is erased, so the box only serves to hold focus and show the
					// keyboard; clearing re-fires this callback with length 0, which the check
					// stops from looping.
					int len = s.length();
					if (len > 0) {
						s.clear();
					}
				}
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count)
				{
				}
			});
			
			this.instructionBox = editBox0;
			// Raises the soft keyboard now; the poll repeats this every two seconds.
			editBox0.requestFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    		imm.showSoftInput(editBox0, InputMethodManager.SHOW_IMPLICIT);
		}
		{
			LinearLayout buttonBar = (LinearLayout)findViewById(R.id.buttonBar);
			if (buttonBar != null) {
				buttonBar.setBackgroundColor(Color.TRANSPARENT);
			}
		}
		this.instructionBox.requestLayout();
		UtilzTkb.isModeDebug();
	}
	
	/**
	 * Mirrors showSetupLayout for the enabled state; showExitButton forces the Exit button
	 * visible, otherwise it depends on normalLayoutShown and instructionShown.
	 */
	private void showNormalLayout(final Context context, boolean createNew, boolean showExitButton)
	{
		if (createNew == true) {
			setContentView(R.layout.e_main_shownormal);
			{
				final int grayColor = 0xffcccccc; 
				View vBackground = Utilz.getViewAppContentView(context);
				if (vBackground != null) {
					vBackground.setBackgroundColor(grayColor);
				}
			} // Set Background Gray
			normalLayoutShown = true;
			instructionShown = false;
		}
		
		// From onResume the call passes false and instructionShown was just reset, so Exit is
		// hidden; from the handler after a state change it passes true, so Exit shows at once.
		boolean theShowExit = showExitButton || (normalLayoutShown == true && instructionShown == true);
		
		float defaultTxtSize = (float) DimenX.dimen_GetTextHeigthSuggested(context)*0.6f;
		{
			Button button0 = (Button) findViewById(R.id.button0);
			Utilz.setTextView_TextSizeExact(button0, defaultTxtSize);
			button0.setText("Th/En");
			button0.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					Activity_Main.this.thaiLanguage = !Activity_Main.this.thaiLanguage;
					// Passes false for showExitButton, yet Exit stays visible if the poll has
					// already set both flags.
					showNormalLayout(getContext(), false, false);
					UtilzTkb.saveDialogLanguageIsThai(getApplicationContext(),thaiLanguage);
				}
				
			});
		}
		{
			Button buttonB = (Button) findViewById(R.id.buttonExit);
			if (buttonB != null) {
				if (theShowExit) {
					buttonB.setVisibility(View.VISIBLE);
				}
				else {
					buttonB.setVisibility(View.INVISIBLE);
				}
				Utilz.setTextView_TextSizeExact(buttonB,defaultTxtSize);
				buttonB.setText(thaiLanguage?"ออก":"Exit");
				buttonB.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v)
		            {
		            	// Cancels the pending focus poll so it does not run against a finishing
		            	// activity.
		            	if (Activity_Main.this.handler != null) {
		            		Activity_Main.this.handler.removeMessages(0);
		            	}
		            	Activity_Main.this.finish();
		            }
		        });
			}
		}
		
		{
			Button buttonB = (Button) findViewById(R.id.button1);
			Utilz.setTextView_TextSizeExact(buttonB,defaultTxtSize);
			String tmpStr = getString(R.string.app_name_variant);
			buttonB.setText(thaiLanguage?"ตั้งค่า "+tmpStr:("Setting ["+tmpStr+"]"));
			buttonB.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					Context ctx = v.getContext();
					String shortClassName = "KBPreferenceNew";
					
					// Opens the preference activity by component name, as show() does for this
					// one.
					ComponentName cn = UtilzTkb.getNewComponentName(ctx,shortClassName);
				    
					Intent i = new Intent(Intent.ACTION_MAIN);
			        i.addCategory(Intent.CATEGORY_PREFERENCE);
			        i.setComponent(cn);
			        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_NEW_TASK);
				    Activity_Main.this.startActivity(i);
				}
			});
		}
		
		{
			Button buttonB = (Button) findViewById(R.id.button_showtip);
			Utilz.setTextView_TextSizeExact(buttonB,defaultTxtSize);
			buttonB.setText(thaiLanguage?"วิธีใช้งานเบื้องต้น":"Quick Tips");

			if (isTestingImageEncoder()) {
				buttonB.setOnClickListener(new ImageEncoderClickListener());
			}
			else {
				buttonB.setOnClickListener( new View.OnClickListener() {
					@Override
					public void onClick(View v)
					{
						Context ctx = v.getContext();
						TKB_QuickTips.show(ctx);
					}
				});
			}
			
		}
		
		{
			EditText edb0 = (EditText)findViewById(R.id.editbox_instruction);
			if (edb0 != null) {
				edb0.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.showSoftInput(edb0, InputMethodManager.SHOW_IMPLICIT);
				}
				// A failure to recolor the cursor is ignored so the rest of the layout still
				// appears.
				try {
					Utilz.editText_SetCursorDrawableColor(edb0,android.graphics.Color.TRANSPARENT);
				} catch (Exception e) { }
			}
			
			// The stored box belonged to the setup layout; no normal-layout listener uses it.
			this.instructionBox= null;
			handler.scheduleFocus((EditText)findViewById(R.id.editbox_instruction));
		}
	}
	
	
	
	



	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Returning true marks the key handled so the default handling is skipped.
    	if (this.keyEventsBlocked) {
    		return true;
    	}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (this.keyEventsBlocked) {
    		return true;
    	}
		return super.onKeyUp(keyCode, event);
	}
	
	/**
	 * Closes any open dialog, persists the language and stops the poll; onResume restarts it with
	 * a new handler.
	 */
	@Override
	public void onPause() {
		super.onPause();
		{
			if (this.dialog != null && dialog.isShowing()) {
			this.dialog.dismiss();
			}
		}
		UtilzTkb.saveDialogLanguageIsThai(this.getApplicationContext(), thaiLanguage);
		if (this.handler != null) {
			this.handler.removeMessages(0);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Created before the permission check so the field is never stale, even when returning
		// early.
		this.handler = new MainHandler(this);
		List<String> listNoPermission;
		{
			boolean onlyPrecisedPermission = true;
			listNoPermission = UtilzTkb.getListNoPermissionPrecised(this,onlyPrecisedPermission);
		}
		// Returns early to the permission screen; coming back triggers onResume again and
		// rechecks.
		if (listNoPermission != null && listNoPermission.size() > 0 && --this.permissionRetries >= 0) {
			ActivitySetPermissions.setPermission(this, listNoPermission);
			return;
		}
		this.thaiLanguage = UtilzTkb.getDialogLanguageIsThai(this);
		this.keyboardLoaded = ThaiKeyboard_9420.isKBLoaded();
		if (this.keyboardLoaded == false) {
			showSetupLayout(this,true);
		}
		else { // InputMethod has been enabled
			showNormalLayout(this, true, false);
		}
	}

	
	/**
	 * Holds the activity through a SoftReference so queued messages do not keep it strongly
	 * reachable; what 0 is the only message handled.
	 */
	private static final class MainHandler extends Handler {
		private final SoftReference<Activity_Main> activityRef;
		public MainHandler(Activity_Main activity) {
			this.activityRef = new SoftReference<>(activity);
		}
		
		/**
		 * Removing pending what-0 messages first keeps exactly one poll queued; a null editText is
		 * allowed because handleMessage falls back to a lookup by id.
		 */
		public final void scheduleFocus(EditText editText) {
			removeMessages(0);
			Message msg;
			{
				final int what=0;
				msg = this.obtainMessage(what);
				msg.obj=new SoftReference<EditText>(editText);
			}
			final long delayMillis = 2*1000L;
			sendMessageDelayed(msg, delayMillis);
		}
		
		@Override
		public final void handleMessage(Message msg) {
			// If the activity has been reclaimed the poll stops, since nothing reschedules it.
			Activity_Main activity = this.activityRef.get();
			if (activity == null) {
				return;
			}
			switch (msg.what) {
			case 0:
				{
					EditText editText = null;
					{
						if (msg.obj != null && msg.obj instanceof SoftReference<?>) {
							SoftReference<?> ref0 = (SoftReference<?>) msg.obj;
							Object o = ref0.get();
							if (o instanceof EditText) {
								editText = (EditText) o;
							}
						}
					}
					// Falls back to the box in the current layout when the referenced view is
					// gone.
					if (editText == null) {
						editText = (EditText)activity.findViewById(R.id.editbox_instruction);
					}
					// Only a visible box gets focus; that success is what marks the instructions
					// as shown.
					if (editText != null && editText.isShown()) {
						editText.requestFocus();
						InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
						if (imm != null) {
							imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
						}
						
						activity.instructionShown = true;
					}
					// When the live state differs from the cache, the matching layout is inflated;
					// passing true shows Exit immediately on the normal layout.
					final boolean isKeyboardLoaded = ThaiKeyboard_9420.isKBLoaded();
					if (isKeyboardLoaded != activity.keyboardLoaded) {
						activity.keyboardLoaded = isKeyboardLoaded;
						if (isKeyboardLoaded) {
							activity.showNormalLayout(activity, true,true);
						}
						else {
							activity.showSetupLayout(activity, true);
						}
						// The inflated layout has a new box, so the old reference would point at a
						// detached view.
						editText = (EditText)activity.findViewById(R.id.editbox_instruction);
					}
					{
						// Inflating above already scheduled a poll; this call replaces it, keeping
						// the loop self-sustaining until onPause or Exit removes it.
						this.scheduleFocus(editText);
					}
					{
						// Re-evaluated every poll, so Exit appears on the normal layout two
						// seconds after the box first gets focus.
						boolean showExit = activity.normalLayoutShown == true && activity.instructionShown == true;
						Button button = (Button)activity.findViewById(R.id.buttonExit);
						if (button != null) {
							button.setVisibility(showExit!=true?View.INVISIBLE:View.VISIBLE);
						}
					}
				}
				break;
			default:
				break;
			}
		}
		
	}


	/**
	 * Test hook used only when isTestingImageEncoder returns true.
	 */
	private static final class ImageEncoderClickListener implements View.OnClickListener {
		private ImageEncoderClickListener(){}

		@Override
		public final void onClick(View v) {
			UtilzTkb.testImageEncoder(v.getContext());
		}
	}

}
