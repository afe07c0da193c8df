/*
 * Lets the user pick one of five preset levels for a keyboard timing setting: swipe speed on two
 * axes, long-press timeout, multi-tap timeout, or the two long-tap timeouts. A caller sets the
 * static tuningType through startActivity before launch. onCreate then reads that panel's
 * preferences, builds the layout and maps tuningType to a page number. load_TuningPage labels that
 * page and calls selectRadio to check the radio matching the stored value. Radio clicks update the
 * fields and push them straight to ThaiKeyboardViewNew's static setters. Save commits them to
 * SharedPreferences, Discard skips that step, and both show a message and then finish through
 * FinishHandler one second later.
 */
package com.gartano.android.thaikeyboard9420pro;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gartano.android.tkb_components.UtilzTkb;

import java.lang.ref.SoftReference;

/**
 * One instance serves all four panels; which fields, preference keys and radio rows matter depends
 * on the static tuningType read when the activity is created.
 */
public class SwipeTuning extends Activity  {		
	// <TUNING custom parameters>
	// -------------------------------------------------------------------------------------
	static int tuningType; 	// initial default tuning panel to load
									  // 	0 = SWIPE-SPEED
									  //    1 = LONG-PRESS-TIMEOUT
									  //  	2 = MULTI-TAPS-TIMEOUT
									  //    3 = LONG-TAPS-TIMEOUT
	// -------------------------------------------------------------------------------------
	// </TUNING custom parameters>
	
	static final int longTapT1Options[]={ 500,350,300,250,200 };
	/**
	 * Each option array is indexed by radio position 0 to 4, so the first radio picks the first
	 * entry; for example, the fifth secondary radio sets long-tap timeout 2 to 300.
	 */
	static final int longTapT2Options[]={ 700,600,450,350,300 };
	static final int levelValues[]={ 1,2,3,4,5 };
	/**
	 * The values fall from first to last, so higher radio positions give shorter long-press and
	 * multi-tap timeouts (radio 1 gives 600, radio 5 gives 150).
	 */
	static final int longPressTimeoutOptions[]={ 600,400,300,200,150 };
	static final int multiTapTimeoutOptions[]={ 220,180,130,100,80 };
	static final int extraTimeoutOptions[]={ 250,220,180,130,100 };
	// ------------------------------------------------------------
	static final int swipeSpeedYOptions[]={ 20,18,10,8,5 }; // see downSwipeVelocity in ThaiKeyboardViewNew
	static final int swipeSpeedXOptions[]={ 20,18,10,8,5 }; // see rightSwipeVelocity in ThaiKeyboardViewNew
	// ================================
	// function for counterpart methods
	public static final int getTuningType() { return tuningType; }
	/**
	 * The value is static, so it outlives the caller and is read by the next onCreate; values 0 to
	 * 3 select the four panels.
	 */
	public static final void setTuningType(int extraSpec) { tuningType = extraSpec; }
	/**
	 * Stores the panel number first, so that the new instance's onCreate sees it when the activity
	 * starts.
	 */
	public static void startActivity(Context context, int tuningPanelNo) {		
    	setTuningType(tuningPanelNo);
    	// The explicit component comes from UtilzTkb using the simple name of this class, so the
    	// intent does not rely on intent filters to resolve.
    	ComponentName cn = UtilzTkb.getNewComponentName(context, "SwipeTuning");
	    	Intent intent = new Intent (Intent.ACTION_MAIN);
	    	intent.addCategory(Intent.CATEGORY_INFO);
	    	intent.setComponent(cn);
	    	// NEW_TASK lets a non-Activity context, such as the keyboard service, start an
	    	// activity. NO_HISTORY and EXCLUDE_FROM_RECENTS keep the panel out of the back stack
	    	// and the recents list, and CLEAR_TOP removes activities stacked above an existing
	    	// instance.
	    	intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
	                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
	                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
	                        | Intent.FLAG_ACTIVITY_NEW_TASK);
        	
        context.startActivity(intent);
	}	
	// ===========================================
	// functions for connection with soft-keyboard
	// ===========================================
	public void gReadWrite9420TKBPrefs(boolean write) {
		// Read mode loads only the fields of the current panel from the default SharedPreferences.
		// Write mode stores the same keys, so the key strings here must match the ones written by
		// selectRadio's fallback branches.
		final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		if (write == false) {
			if (tuningType == 0) {				
	    	/* [prefs] swipe gradiant speed  */
		        	swipeSpeedX=sp.getInt("Prefs9420TKBgSwipeSpeedValueX",ThaiKeyboardViewNew.rightSwipeVelocity);
		        	swipeSpeedY=sp.getInt("Prefs9420TKBgSwipeSpeedValueY",ThaiKeyboardViewNew.downSwipeVelocity);
		    // -------------------------------------------------------------------------------------
			} else if (tuningType == 1) {			
	    	/* [prefs] long press timeout  */
		        	longPressTimeout=sp.getInt("Prefs9420TKBLongPressTimeout",ThaiKeyboardViewNew.PREFS_LongpressTimeout);
		    // -------------------------------------------------------------------------------------
			} else if (tuningType == 2) {
	    	/* [prefs] multi-tap sets timeout  */
		        	multiTapTimeout=sp.getInt("Prefs9420TKBonMTapTimeout",ThaiKeyboardViewNew.PREFS_MTapTimeout_Default);			
		    // -------------------------------------------------------------------------------------
			} else {
	    	/* [prefs] long tap timeout  */
				longTapT1=sp.getInt("Prefs9420TKBLongTapT1",300);
				// The long-tap keys fall back to the literals 300 and 500, not to the
				// ThaiKeyboard_9420 constants the fields start with.
				longTapT2=sp.getInt("Prefs9420TKBLongTapT2",500);
			}
    	} else {
    		// Write mode saves only the current panel's keys; values from other panels are left
    		// untouched in the preferences.
    		final SharedPreferences.Editor editor = sp.edit();
			if (tuningType == 0) {				
			/* [prefs] swipe gradiant speed  */
				editor.putInt("Prefs9420TKBgSwipeSpeedValueX", swipeSpeedX);
		        editor.putInt("Prefs9420TKBgSwipeSpeedValueY", swipeSpeedY);
				// commit writes synchronously, so the values are stored before load_TuningPage(6)
				// starts the delayed finish.
				editor.commit();
	    	    // -------------------------------------------------------------------------------------
			} else if (tuningType == 1) {			
		    	/* [prefs] long press timeout  */
				editor.putInt("Prefs9420TKBLongPressTimeout", longPressTimeout);
				editor.commit();
		    	// -------------------------------------------------------------------------------------
			} else if (tuningType == 2) {
		    	/* [prefs] multi-tap sets timeout  */
				editor.putInt("Prefs9420TKBonMTapTimeout", multiTapTimeout);
				editor.commit();
		    	// -------------------------------------------------------------------------------------
			} else {
		    	/* [prefs] long tap timeout  */
				editor.putInt("Prefs9420TKBLongTapT1", longTapT1);
		        editor.putInt("Prefs9420TKBLongTapT2", longTapT2);
				editor.commit();
			}
    	}
	}
	/**
	 * The field initialisers are overwritten in onCreate and then, for the active panel, by the
	 * preference read.
	 */
	private int longTapT1 = ThaiKeyboard_9420.PREFS_LTapTimeout1; /* default timeout-1 */ 
	private int longTapT2 = ThaiKeyboard_9420.PREFS_LTapTimeout2; /* default timeout-2 */
	private int mTapCirculateMax = ThaiKeyboard_9420.PREFS_MTapCirculateMax; /* default limit multi-tap letter */
	private int longPressTimeout = ThaiKeyboardViewNew.PREFS_LongpressTimeout; 
	private int multiTapTimeout = ThaiKeyboardViewNew.PREFS_MTapTimeout_Default;
	// ----------------------------------------------------------------------------
	private int swipeSpeedX = ThaiKeyboardViewNew.rightSwipeVelocity; // default rightSwipeVelocity ;
	private int swipeSpeedY = ThaiKeyboardViewNew.downSwipeVelocity; // default downSwipeVelocity;
	// ----------------------------------------------------------------------------
	private RadioButton primaryRadio1;
	private RadioButton primaryRadio2;
	private RadioButton primaryRadio3;
	private RadioButton primaryRadio4;
	private RadioButton primaryRadio5;
	/**
	 * The secondary row is used only by the swipe and long-tap panels; its hints end in 'a' to
	 * 'e'.
	 */
	private RadioButton secondaryRadio1;
	private RadioButton secondaryRadio2;
	private RadioButton secondaryRadio3;
	private RadioButton secondaryRadio4;
	private RadioButton secondaryRadio5;
	private Resources resources ;
	private Button closeButton;
	private Button discardButton;
	// -------------------------------------------------------------
	private TextView messageView;
	/**
	 * Picks the Thai or English texts for every label; it is copied from ThaiKeyboard_9420.mFlagT
	 * in onCreate.
	 */
	private boolean useThai=true;
	/**
	 * A short pulse confirms a click, and a longer pulse marks that selectRadio reset an unmatched
	 * value to a preset.
	 */
	private static final Long clickVibrateMillis = 30L;
	private static final Long resetVibrateMillis = 120L;
	/**
	 * Holds 1 to 4, derived from tuningType in onCreate as tuningType + 1.
	 */
	private int currentPage ;
	private Vibrator vibrator;
	/**
	 * hapticAllowed depends on the device model, and hapticEnabled also needs the keyboard's
	 * vibration setting; every vibrate call checks hapticEnabled and a non-null vibrator.
	 */
	private boolean hapticAllowed;
	private boolean hapticEnabled;

   	// ---------------------------------------
   	// handle "Saving" progress
   	// -------------------------------------------	
   	private FinishHandler finishHandler;
   	/**
   	 * Delays finish() so the Saved or Discarded message stays visible. The handler holds the
   	 * activity only through a SoftReference, so a pending message does not keep it strongly
   	 * reachable, and a message that arrives after it was collected is dropped.
   	 */
   	static final class FinishHandler extends Handler {
	    final int finishMessageWhat = 11;
	    final long finishDelayMillis = 1000;
	    private final SoftReference<Activity> activityRef;
	
	    FinishHandler(final SwipeTuning activity) {
	        activityRef = new SoftReference<Activity>(activity);
	    }
	
	    public final void scheduleFinish() {
	        // Removing any pending message first means repeated calls leave exactly one finish,
	        // due 1000 after the last call.
	        removeMessages(finishMessageWhat);
	        sendMessageDelayed(obtainMessage(finishMessageWhat), finishDelayMillis);
	    }
	
	    @Override
	    public final void handleMessage(final Message msg) {
	        final Activity activity = activityRef.get();
	        if (activity == null) {
	            return;
	        }
	
	        if (msg.what == finishMessageWhat) {
	            activity.finish();
	        }
	    }
   	}
	/**
	 * A single listener serves all ten radios; it decides the row and position from the last
	 * character of the radio's hint, so each layout hint must end in '1'-'5' or 'a'-'e'.
	 */
	View.OnClickListener radioClickListener;
	{	radioClickListener= new View.OnClickListener() {
        	public final void onClick(final View thisView) {
            	//Vibrate only if a radio button in the Setting option is clicked.
        		if (vibrator != null && hapticEnabled) vibrator.vibrate(clickVibrateMillis);
        		RadioButton thisVibratingRadio=(RadioButton)thisView;
        		CharSequence tmpStr = thisVibratingRadio.getHint();
        		// The hint must be present and non-empty, because reading its last character would
        		// otherwise fail.
        		char subLast=tmpStr.charAt((tmpStr.length())-1);
        		if (subLast >= '1' && subLast <= '5') { // for using Primary-Radiobutton 
		        	// Example: a hint ending in '4' gives index 3; on panel 1 that sets
		        	// longPressTimeout to 200 and applies it to the keyboard view at once.
		        	int optionSelectedNo = subLast - '1'; 
        			if (tuningType == 0) {        				
						swipeSpeedX = swipeSpeedXOptions[optionSelectedNo];
						// The change goes live before any Save; only the Save button writes it to
						// preferences.
						ThaiKeyboardViewNew.setSwipeVilocity(swipeSpeedX, swipeSpeedY);
        			} else if (tuningType == 1) {        				
						longPressTimeout = longPressTimeoutOptions[optionSelectedNo];
						ThaiKeyboardViewNew.setTimeoutLongPress(longPressTimeout);
        			} else if (tuningType == 2) {        				
						multiTapTimeout = multiTapTimeoutOptions[optionSelectedNo];
						ThaiKeyboardViewNew.setTimeoutMultiTap(multiTapTimeout);
        			} else {
		        		longTapT1 = longTapT1Options[optionSelectedNo];
						// On the long-tap panel the primary row sets timeout 1, and both timeouts
						// are resent together.
						ThaiKeyboardViewNew.setLongTapTimeOuts(longTapT1,longTapT2);
        			}
        		} else if (subLast >= 'a' && subLast <= 'e') { // for using Secondary-Radiobutton
		        	// Example: a hint ending in 'c' gives index 2, so on panel 0 swipeSpeedY
		        	// becomes 10.
		        	int optionSelectedNo = subLast - 'a'; 
        			if (tuningType == 0) {        				
						swipeSpeedY = swipeSpeedYOptions[optionSelectedNo];
						ThaiKeyboardViewNew.setSwipeVilocity(swipeSpeedX, swipeSpeedY);
        			} else if (tuningType == 3) {
		        		longTapT2 = longTapT2Options[optionSelectedNo];
						ThaiKeyboardViewNew.setLongTapTimeOuts(longTapT1,longTapT2);
        			}
        		}
        		// Clears the test box after every change and shows the Discard button again.
        		EditText finalText=(EditText)findViewById(R.id.editbox1);
        		finalText.setText("");
        		discardButton.setVisibility(View.VISIBLE);
        	} // onClick(View)
        }; // new onClick 
	} // new radioClickListener
	/**
	 * pageNo is the tuningType, from 0 to 3. Each stored value is matched against its option array
	 * and the radio at that index is checked. A value not in the array is replaced by a preset,
	 * committed to preferences at once, pushed to the keyboard view and marked by the long
	 * vibration; for example, swipeSpeedX 15 matches nothing and becomes 10 on radio 3.
	 */
	private void selectRadio(int pageNo) {
		RadioButton targetRadio;
		switch (pageNo) {
		    case 0:
				if (swipeSpeedX == swipeSpeedXOptions[0]) {        			
        			targetRadio = primaryRadio1;
        			targetRadio.setChecked(true);
        		} else if (swipeSpeedX == swipeSpeedXOptions[1]) {
        			targetRadio = primaryRadio2;
        			targetRadio.setChecked(true);
        		} else if (swipeSpeedX == swipeSpeedXOptions[2]) {
        			targetRadio =primaryRadio3;
        			targetRadio.setChecked(true);
        		} else if (swipeSpeedX == swipeSpeedXOptions[3]) {
        			targetRadio = primaryRadio4;
        			targetRadio.setChecked(true);
        		} else if (swipeSpeedX == swipeSpeedXOptions[4]) {
        			targetRadio = primaryRadio5;
        			targetRadio.setChecked(true);
				} else {        			
        			// This fallback writes to preferences directly, so the reset value stays
        			// stored even if the user later taps Discard.
        			primaryRadio3.setChecked(true);
        			swipeSpeedX = swipeSpeedXOptions[2];
					final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
			        editor.putInt("Prefs9420TKBgSwipeSpeedValueX", swipeSpeedX);
					editor.commit();
					ThaiKeyboardViewNew.setSwipeVilocity(swipeSpeedX, swipeSpeedY);
    				// feed-back vibrate 
					if (vibrator != null && hapticEnabled) {
						vibrator.vibrate(resetVibrateMillis);
					}
				}
				// The Y axis is checked on its own, so each axis can fall back separately and
				// vibrate separately.
				if (swipeSpeedY == swipeSpeedYOptions[0]) {        			
        			sReturnRadio(secondaryRadio1);
        		} else if (swipeSpeedY == swipeSpeedYOptions[1]) {
        			sReturnRadio(secondaryRadio2);
        		} else if (swipeSpeedY == swipeSpeedYOptions[2]) {
        			sReturnRadio(secondaryRadio3);
        		} else if (swipeSpeedY == swipeSpeedYOptions[3]) {
        			sReturnRadio(secondaryRadio4);
        		} else if (swipeSpeedY == swipeSpeedYOptions[4]) {
        			sReturnRadio(secondaryRadio5);
				} else {
        			secondaryRadio3.setChecked(true);
		        	swipeSpeedY = swipeSpeedYOptions[2];
					final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        			editor.putInt("Prefs9420TKBgSwipeSpeedValueY", swipeSpeedY);
					editor.commit();
					ThaiKeyboardViewNew.setSwipeVilocity(swipeSpeedX, swipeSpeedY);
    				// feed-back vibrate 
					if (vibrator != null && hapticEnabled) {
						vibrator.vibrate(resetVibrateMillis);
					}
				}
        	break;
		    case 1:
				// Panel 1 uses only the primary row; an unmatched long-press timeout falls back to
				// 300 on radio 3.
				if (longPressTimeout == longPressTimeoutOptions[0]) {        			
					sReturnRadio(primaryRadio1);
        		} else if (longPressTimeout == longPressTimeoutOptions[1]) {
        			sReturnRadio(primaryRadio2);
        		} else if (longPressTimeout == longPressTimeoutOptions[2]) {
        			sReturnRadio(primaryRadio3);
        		} else if (longPressTimeout == longPressTimeoutOptions[3]) {
        			sReturnRadio(primaryRadio4);
        		} else if (longPressTimeout == longPressTimeoutOptions[4]) {
        			sReturnRadio(primaryRadio5);
				} else {
        			primaryRadio3.setChecked(true);
        			longPressTimeout = longPressTimeoutOptions[2];
					final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
			        editor.putInt("Prefs9420TKBLongPressTimeout", longPressTimeout);
					editor.commit();
					ThaiKeyboardViewNew.setTimeoutLongPress(longPressTimeout);
    				// feed-back vibrate 
					if (vibrator != null && hapticEnabled) {
						vibrator.vibrate(resetVibrateMillis);
					}
				}
				break;
		    case 2:
				// Panel 2 works the same way; an unmatched multi-tap timeout becomes 130 on radio
				// 3.
				if (multiTapTimeout == multiTapTimeoutOptions[0]) {        			
					sReturnRadio(primaryRadio1);
        		} else if (multiTapTimeout == multiTapTimeoutOptions[1]) {
        			sReturnRadio(primaryRadio2);
        		} else if (multiTapTimeout == multiTapTimeoutOptions[2]) {
        			sReturnRadio(primaryRadio3);
        		} else if (multiTapTimeout == multiTapTimeoutOptions[3]) {
        			sReturnRadio(primaryRadio4);
        		} else if (multiTapTimeout == multiTapTimeoutOptions[4]) {
        			sReturnRadio(primaryRadio5);
				} else {
        			primaryRadio3.setChecked(true);
        			multiTapTimeout = multiTapTimeoutOptions[2];
					final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
			        editor.putInt("Prefs9420TKBonMTapTimeout", multiTapTimeout);
					editor.commit();
					ThaiKeyboardViewNew.setTimeoutMultiTap(multiTapTimeout);
    				// feed-back vibrate 
					if (vibrator != null && hapticEnabled) {
						vibrator.vibrate(resetVibrateMillis);
					}
				}
				break;
		    default:
				// The default branch serves panel 3 and any other number, checking timeout 1 on
				// the primary row and timeout 2 on the secondary row.
				if (longTapT1 == longTapT1Options[0]) {
        			targetRadio = primaryRadio1; // 1st radio button 
        			targetRadio.setChecked(true);
        		} else if (longTapT1 == longTapT1Options[1]) {
        			targetRadio = primaryRadio2; // 2nd radio button
        			targetRadio.setChecked(true);
        		} else if (longTapT1 == longTapT1Options[2]) {
        			targetRadio = primaryRadio3; // 3rd radio button 
        			targetRadio.setChecked(true);
        		} else if (longTapT1 == longTapT1Options[3]) {
        			targetRadio = primaryRadio4; // 4th radio button
        			targetRadio.setChecked(true);
        		} else if (longTapT1 == longTapT1Options[4]) {
        			targetRadio = primaryRadio5; // 5th radio button
        			targetRadio.setChecked(true);
				} else {
        			primaryRadio3.setChecked(true); // 3rd radio button
        			longTapT1 = longTapT1Options[4]; // [4]=Max
					final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
			        editor.putInt("Prefs9420TKBLongTapT1", longTapT1);
					editor.commit();
					ThaiKeyboardViewNew.setLongTapTimeOuts(longTapT1,longTapT2);
    				// feed-back vibrate 
					if (vibrator != null && hapticEnabled) {
						vibrator.vibrate(resetVibrateMillis);
					}
				}
				// Timeout 2 is matched independently of timeout 1; the setter always receives both
				// current values.
				if (longTapT2 == longTapT2Options[0]) {
        			targetRadio = secondaryRadio1; // 1st radio button 
        			targetRadio.setChecked(true);
        		} else if (longTapT2 == longTapT2Options[1]) {
        			targetRadio = secondaryRadio2; // 2nd radio button
        			targetRadio.setChecked(true);
        		} else if (longTapT2 == longTapT2Options[2]) {
        			targetRadio = secondaryRadio3; // 3rd radio button 
        			targetRadio.setChecked(true);
        		} else if (longTapT2 == longTapT2Options[3]) {
        			targetRadio = secondaryRadio4; // 4th radio button
        			targetRadio.setChecked(true);
        		} else if (longTapT2 == longTapT2Options[4]) {
        			targetRadio = secondaryRadio5; // 5th radio button
        			targetRadio.setChecked(true);
				} else {
        			// An unmatched timeout 2 is reset to the middle entry, 450, and committed.
        			secondaryRadio3.setChecked(true); // 3rd radio button
        			longTapT2 = longTapT2Options[2]; //[2]=Middle
					final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
			        editor.putInt("Prefs9420TKBLongTapT2", longTapT2);
					editor.commit();
					ThaiKeyboardViewNew.setLongTapTimeOuts(longTapT1,longTapT2);
    				// feed-back vibrate 
					if (vibrator != null && hapticEnabled) {
						vibrator.vibrate(resetVibrateMillis);
					}
				}
				break;
		}
	} // selectRadio()
	/**
	 * Checks the given radio; it has no other effect.
	 */
	private void sReturnRadio(RadioButton whichRadio) {
		whichRadio.setChecked(true);
	}
	/**
	 * Pages 1 to 4 show the panels for tuningType 0 to 3 and call selectRadio(page - 1). Page 6 is
	 * the Saved screen and page 7 the Discarded screen, both ending in a delayed finish; any other
	 * number changes nothing. It needs the radio and button fields that onCreate assigns before
	 * its first call.
	 */
	public void load_TuningPage(int pageNo) {
		if (pageNo == 1) {
			messageView = (TextView) findViewById(R.id.title_main1);
            messageView.setText(useThai ? resources.getString(R.string.tSwipeLabel1_Title_Th):
            	resources.getString(R.string.tSwipeLabel1_Title_En)
			);
			messageView = (TextView) findViewById(R.id.msg_8);
			messageView.setText(useThai ? resources.getString(R.string.tSwipeLabel2_Txt_Th):
				resources.getString(R.string.tSwipeLabel2_Txt_En)
  			);
			messageView = (TextView) findViewById(R.id.msg_9);
			messageView.setText(useThai ? resources.getString(R.string.tSwipeLabel3_Txt_Th):
				resources.getString(R.string.tSwipeLabel3_Txt_En)
  			); 
  			//--------
  			primaryRadio5.setText(		useThai ? "สูงสุด":	"Max");
  			// Panels with two rows label both fifth radios; panels with one row label only the
  			// primary one.
  			secondaryRadio5.setText(		useThai ? "สูงสุด":	"Max");		
			EditText finalText=(EditText)findViewById(R.id.editbox1);
        		finalText.setText("");
        		finalText.setHint(useThai ? (resources.getString(R.string.tSwipeLabel4_EditTxt_Th)) :	(resources.getString(R.string.tSwipeLabel4_EditTxt_En))
  			);
			messageView = (TextView) findViewById(R.id.line_11);
			messageView.setVisibility(View.VISIBLE);
			closeButton.setText(useThai ? "บันทึก" : "Save");
			// selectRadio runs after the labels are set, so a fallback reset happens while the
			// panel is already shown.
			selectRadio(0);
			discardButton.setText(useThai ? "ยกเลิก" : "Discard");
			discardButton.setVisibility(View.VISIBLE);
			// Brings the test box above any overlapping views in its parent.
			finalText.bringToFront();
		} else if (pageNo == 2) {
			messageView = (TextView) findViewById(R.id.title_main1);
            messageView.setText(useThai ? resources.getString(R.string.tMTapLabel1_Popup_Th):
            	resources.getString(R.string.tMTapLabel1_Popup_En)
			);
			messageView = (TextView) findViewById(R.id.msg_8);
			messageView.setText(useThai ? resources.getString(R.string.tMTapLabel2_Popup_Th):
				resources.getString(R.string.tMTapLabel2_Popup_En)
  			);
			messageView = (TextView) findViewById(R.id.msg_9);
			messageView.setText(""); 
  			//--------
  			primaryRadio5.setText(	useThai ? "สูงสุด":	"Max");		
			// INVISIBLE, not GONE, hides the unused secondary row while keeping its layout space,
			// so the other views keep their positions.
			secondaryRadio1.setVisibility(View.INVISIBLE);
			secondaryRadio2.setVisibility(View.INVISIBLE);
			secondaryRadio3.setVisibility(View.INVISIBLE);
			secondaryRadio4.setVisibility(View.INVISIBLE);
			secondaryRadio5.setVisibility(View.INVISIBLE);
  			secondaryRadio5.setText("");		
			EditText finalText=(EditText)findViewById(R.id.editbox1);
        		finalText.setText("");
        		finalText.setHint(useThai ? (resources.getString(R.string.tSwipeLabel4_EditTxt_Th)) :	(resources.getString(R.string.tSwipeLabel4_EditTxt_En))
  			);
			messageView = (TextView) findViewById(R.id.line_11);
			messageView.setVisibility(View.VISIBLE);
			closeButton.setText(useThai ? "บันทึก" : "Save");
			selectRadio(1);
			discardButton.setVisibility(View.VISIBLE);
			discardButton.setText(useThai ? "ยกเลิก" : "Discard");
			finalText.bringToFront();
		} else if (pageNo == 3) {
			messageView = (TextView) findViewById(R.id.title_main1);
            messageView.setText(useThai ? resources.getString(R.string.tMTapLabel1_mTap_Th):
            		resources.getString(R.string.tMTapLabel1_mTap_En)
			);
			messageView = (TextView) findViewById(R.id.msg_8);
			messageView.setText(useThai ? resources.getString(R.string.tMTapLabel2_mTap_Th):
				resources.getString(R.string.tMTapLabel2_mTap_En)
  			); 
			messageView = (TextView) findViewById(R.id.msg_9);
			// Page 3 leaves the third message line blank.
			messageView.setText(" "); 
  			//-----------------------------------------------------------------------------------
			secondaryRadio1.setVisibility(View.INVISIBLE);
			secondaryRadio2.setVisibility(View.INVISIBLE);
			secondaryRadio3.setVisibility(View.INVISIBLE);
			secondaryRadio4.setVisibility(View.INVISIBLE);
			secondaryRadio5.setVisibility(View.INVISIBLE);
			primaryRadio5.setText(useThai ?	"สูงสุด" : "Max");
			//-----------------------------------------------------------------------------------
			EditText finalText=(EditText)findViewById(R.id.editbox1);
        	finalText.setText("");
        	finalText.setHint(useThai ? (resources.getString(R.string.tSwipeLabel4_EditTxt_Th)) :	(resources.getString(R.string.tSwipeLabel4_EditTxt_En))
  			);
			messageView = (TextView) findViewById(R.id.line_11);
			messageView.setVisibility(View.VISIBLE);
			closeButton.setText(useThai ? "บันทึก" : "Save");
			selectRadio(2);
			discardButton.setVisibility(View.VISIBLE);
			discardButton.setText(useThai ? "ยกเลิก" : "Discard");
			finalText.bringToFront();
		} else if (pageNo == 4) {
			messageView = (TextView) findViewById(R.id.title_main1);
            messageView.setText(useThai ? resources.getString(R.string.tLTapLabel1_Th):
            		resources.getString(R.string.tLTapLabel1_En)
			);
			messageView = (TextView) findViewById(R.id.msg_8);
			messageView.setText(useThai ? resources.getString(R.string.tLTapLabel2_Th):
				resources.getString(R.string.tLTapLabel2_En)
  			);
			messageView = (TextView) findViewById(R.id.msg_9);
			messageView.setText(useThai ? resources.getString(R.string.tLTapLabel3_Th):
				resources.getString(R.string.tLTapLabel3_En)
  			); 
  			//-----------------------------------------------------------------------------------
			primaryRadio5.setText(	useThai ? "สูงสุด":	"Max");		
			secondaryRadio5.setText(	useThai ? "สูงสุด":	"Max");		
			EditText finalText=(EditText)findViewById(R.id.editbox1);
        	finalText.setText("");
        	finalText.setHint(useThai ? (resources.getString(R.string.tSwipeLabel4_EditTxt_Th)) :	(resources.getString(R.string.tSwipeLabel4_EditTxt_En))
  			);
			messageView = (TextView) findViewById(R.id.line_11);
			messageView.setVisibility(View.VISIBLE);
			closeButton.setText(useThai ? "บันทึก" : "Save");
			selectRadio(3);
			discardButton.setVisibility(View.VISIBLE);
			discardButton.setText(useThai ? "ยกเลิก" : "Discard");
			finalText.bringToFront();
		} else if (pageNo == 6) { // Exiting activity	
			// Page 6 runs after the Save handler has already committed the values.
			messageView = (TextView) findViewById(R.id.msg_8);
			messageView.setText("             ");
			// Hiding every control stops further changes during the second before finish.
			closeButton.setVisibility(View.INVISIBLE);
			discardButton.setVisibility(View.INVISIBLE);
			primaryRadio1.setVisibility(View.INVISIBLE);
			primaryRadio2.setVisibility(View.INVISIBLE);
			primaryRadio3.setVisibility(View.INVISIBLE);
			primaryRadio4.setVisibility(View.INVISIBLE);
			primaryRadio5.setVisibility(View.INVISIBLE);
			secondaryRadio1.setVisibility(View.INVISIBLE);
			secondaryRadio2.setVisibility(View.INVISIBLE);
			secondaryRadio3.setVisibility(View.INVISIBLE);
			secondaryRadio4.setVisibility(View.INVISIBLE);
			secondaryRadio5.setVisibility(View.INVISIBLE);
			EditText finalText=(EditText)findViewById(R.id.editbox1);
        	finalText.setText("");
        	finalText.setVisibility(View.INVISIBLE);
			messageView = (TextView) findViewById(R.id.msg_8);
			messageView.setText("             ");
			messageView = (TextView) findViewById(R.id.msg_9);
			messageView.setText(useThai ? "ทำการบันทึกข้อมูล" : "Changes Saved"); 
			// finish after a short delay
			finishHandler.scheduleFinish();
		} else if (pageNo == 7) { // discarding changes
			// Page 7 writes no preferences; only the values that selectRadio's fallbacks committed
			// remain stored.
			messageView = (TextView) findViewById(R.id.msg_8);
			messageView.setText("             ");
			closeButton.setVisibility(View.INVISIBLE);
			discardButton.setVisibility(View.INVISIBLE);
			primaryRadio1.setVisibility(View.INVISIBLE);
			primaryRadio2.setVisibility(View.INVISIBLE);
			primaryRadio3.setVisibility(View.INVISIBLE);
			primaryRadio4.setVisibility(View.INVISIBLE);
			primaryRadio5.setVisibility(View.INVISIBLE);
			secondaryRadio1.setVisibility(View.INVISIBLE);
			secondaryRadio2.setVisibility(View.INVISIBLE);
			secondaryRadio3.setVisibility(View.INVISIBLE);
			secondaryRadio4.setVisibility(View.INVISIBLE);
			secondaryRadio5.setVisibility(View.INVISIBLE);
			EditText finalText=(EditText)findViewById(R.id.editbox1);
        	finalText.setText("");
        	finalText.setVisibility(View.INVISIBLE);
			messageView = (TextView) findViewById(R.id.msg_8);
			messageView.setText("             ");			
			messageView = (TextView) findViewById(R.id.msg_9);
			messageView.setText(useThai ? "ยกเลิกการตั้งค่า" : "Changes Discarded"); 
			// finish after a short delay
			finishHandler.scheduleFinish();
		}
	}
	/**
	 * The steps must run in order: flags and preference values first, then the layout, then the
	 * views and listeners, and finally the first page, which uses all of them.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		final Resources res = getResources();
		resources = res;
		// The no-title window feature requested just below must come before setContentView, or the
		// framework rejects it.
		UtilzTkb.setOrientationForce(this, true);
		// -------------------------------------------------------------       
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
		// Handle "Saving" progress
        finishHandler = new FinishHandler(this);
		// ------------------------------------------------------------
		TKB_ThaiSwitch.mHWKB_OnSetting_ThaiSwitch = true;
		// These flags stay set while the activity is in the foreground; onPause and onDestroy
		// clear them, and onResume sets them again.
		ThaiKeyboard_9420.hwkbForceDisableHWKBPrefsforSetting(true, false);
		// The fields are reset to the shared defaults because the preference read that follows
		// overwrites only the active panel's fields.
		longTapT1 = ThaiKeyboard_9420.PREFS_LTapTimeout1; // default timeout-1 
		longTapT2 = ThaiKeyboard_9420.PREFS_LTapTimeout2; // default timeout-2 
		multiTapTimeout = ThaiKeyboardViewNew.PREFS_MTapTimeout_Default;
		longPressTimeout = ThaiKeyboardViewNew.PREFS_LongpressTimeout;
    	/* [prefs]  get values from shared prefs */ 
	    useThai = ThaiKeyboard_9420.mFlagT;
	    ThaiKeyboard_9420.swipeTuning_On = true;
		// The preference values must be loaded before load_TuningPage, because selectRadio
		// compares them with the option arrays.
		gReadWrite9420TKBPrefs(false);    	
        // vibrator create
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Haptics are turned off when the device model name contains the given substring; a null
        // model leaves them allowed.
        String model = Build.MODEL;
		if (model != null && model.indexOf("MZ60") != -1) {
			hapticAllowed = false;
		} else {
			hapticAllowed = true;
		}
		// The non-short-circuit & works the same as && on these two booleans: both must be true.
		hapticEnabled = ThaiKeyboard_9420.vibrationEnabled & hapticAllowed;
		// The layout must be set before any findViewById call below, or those calls find nothing.
		setContentView(R.layout.e_swipetuning);
		// ==================================================================
		// defineded event listener
		// -------------------------------------------------------------------
       		primaryRadio1 = (RadioButton) findViewById(R.id.radio_1);
       		primaryRadio2 = (RadioButton) findViewById(R.id.radio_2);
       		primaryRadio3 = (RadioButton) findViewById(R.id.radio_3);
       		primaryRadio4 = (RadioButton) findViewById(R.id.radio_4);
			primaryRadio5 = (RadioButton) findViewById(R.id.radio_5);
       		primaryRadio1.setOnClickListener(radioClickListener);
       		primaryRadio2.setOnClickListener(radioClickListener);
       		primaryRadio3.setOnClickListener(radioClickListener);
       		primaryRadio4.setOnClickListener(radioClickListener);
			primaryRadio5.setOnClickListener(radioClickListener);			
       		secondaryRadio1 = (RadioButton) findViewById(R.id.radio_1b);
       		secondaryRadio2 = (RadioButton) findViewById(R.id.radio_2b);
       		secondaryRadio3 = (RadioButton) findViewById(R.id.radio_3b);
       		secondaryRadio4 = (RadioButton) findViewById(R.id.radio_4b);
			secondaryRadio5 = (RadioButton) findViewById(R.id.radio_5b);
       		secondaryRadio1.setOnClickListener(radioClickListener);
       		secondaryRadio2.setOnClickListener(radioClickListener);
       		secondaryRadio3.setOnClickListener(radioClickListener);
       		secondaryRadio4.setOnClickListener(radioClickListener);
			secondaryRadio5.setOnClickListener(radioClickListener);			
       		//----
       		closeButton = (Button) findViewById(R.id.bt_close);
       		// Save commits the current panel's values and then shows the Saved page, whose handler
       		// finishes the activity.
       		closeButton.setOnClickListener(new View.OnClickListener() {
            	public final void onClick(final View thisView) {
               		if (vibrator != null && hapticEnabled) vibrator.vibrate(clickVibrateMillis);
               		// for save changed
					gReadWrite9420TKBPrefs(true);
               		load_TuningPage(6);
                }
            });
       		//----
       		discardButton = (Button) findViewById(R.id.bt_discard);
       		// Discard goes straight to page 7 without writing the current field values to
       		// preferences.
       		discardButton.setOnClickListener(new View.OnClickListener() {
            	public final void onClick(final View thisView) {
                    if (vibrator != null && hapticEnabled) {vibrator.vibrate(clickVibrateMillis);}
				    if (vibrator != null && hapticEnabled) {vibrator.vibrate(clickVibrateMillis);}
					load_TuningPage(7); 
           		}
            });
    		// Maps panels 0 to 3 to pages 1 to 4; any other tuningType opens page 1.
    		if (tuningType == 0)
    			currentPage = 1;
    		else if (tuningType == 1)
    			currentPage = 2;
    		else if (tuningType == 2)
    			currentPage = 3;
    		else if (tuningType == 3)
    			currentPage = 4;
    		else
    			currentPage = 1;
    		load_TuningPage(currentPage);
	} // onCreate
  	@Override
  	protected void onDestroy() {
		// Applies the same resets as onPause, so the flags are cleared and a preference reload is
		// requested however the activity ends.
		super.onDestroy(); 
		TKB_ThaiSwitch.mHWKB_OnSetting_ThaiSwitch = false;
		// Sets the reload counter to -10, the same value onPause uses.
		ThaiKeyboard_9420.mHWKB_ReloadCount=-10;
		ThaiKeyboard_9420.swipeTuning_On = false;
		ThaiKeyboard_9420.set9420TKBPrefsNeedReloaded(true);
	}
	@Override
	protected void onPause() {
		super.onPause();
		TKB_ThaiSwitch.mHWKB_OnSetting_ThaiSwitch = false;
		ThaiKeyboard_9420.mHWKB_ReloadCount=-10;
		ThaiKeyboard_9420.swipeTuning_On = false;
		ThaiKeyboard_9420.set9420TKBPrefsNeedReloaded(true);
    }
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onResume() {
    	// Restores the flags that onPause cleared, so the keyboard sees the tuning mode again
    	// whenever this screen returns to the foreground.
    	super.onResume();
		TKB_ThaiSwitch.mHWKB_OnSetting_ThaiSwitch = true;
		ThaiKeyboard_9420.hwkbForceDisableHWKBPrefsforSetting(true, false);
		ThaiKeyboard_9420.swipeTuning_On = true;
	}

} // class Swipe Tuning
