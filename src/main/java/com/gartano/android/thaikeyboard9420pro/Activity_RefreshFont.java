/*
 * Shows a progress screen while a background Async_RefreshFont task re-renders the keyboard's
 * fonts, and keeps a second refresh from starting too soon. startActivity first sends the user to
 * a permission request if any permission is missing. Otherwise it uses a timestamp stored under
 * "IsRefreshFontRunning" in the default SharedPreferences as a five-minute lock, then launches
 * this activity. onResume rebuilds the layout and starts the task when none is active. The task
 * reports each rendered key code and the final emoji count back through a soft-referenced
 * listener. onPause asks a running task to cancel and writes -1 to the timestamp, which releases
 * the lock.
 */
package com.gartano.android.thaikeyboard9420pro;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartano.android.tkb_components.Activity_RefreshFontExtraVariant;
import com.gartano.android.tkb_components.Async_RefreshFont;
import com.gartano.android.tkb_components.CodeVariant;
import com.gartano.android.tkb_components.UtilzEmoji;
import com.gartano.android.tkb_components.UtilzTkb;
import com.gartano.android.utilities.DimenX;
import com.gartano.android.utilities.Utilz;
import com.gartano.android.utilities.UtilzFile_R5x;

import java.lang.ref.SoftReference;
import java.util.List;

public class Activity_RefreshFont extends Activity
{
	/**
	 * Writes the lock value: -1 means not running, and a real time means a refresh started at that
	 * moment. startActivity compares against it.
	 */
	private static void saveRunningTime(final Context context, final long timeMillisec)
	{
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		final SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("IsRefreshFontRunning", timeMillisec); editor.apply();
	}
	public static void setAsIsRunning(final Context context)
	{
		saveRunningTime(context, System.currentTimeMillis());
	}

	public static void startActivity(final Context iContext)
	{
		// Request the missing permissions first, if any
		final List<String> listNoPermission = UtilzTkb.getListNoPermissionPrecised(iContext, true);
		// When any permission is missing, no refresh starts at all, so startActivity has to be
		// called again after the permissions are granted.
		if( listNoPermission != null && listNoPermission.size() > 0 ) {
			ActivitySetPermissions.setPermission(iContext, listNoPermission);
			return;
		}

		// Check: already running in 5 mins
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(iContext);
		// Defaults to -1 when the key was never written. With -1 stored, the difference below is
		// huge, so the launch goes ahead.
		final long timePrevious = prefs.getLong("IsRefreshFontRunning", -1);
		final long timeCurrent = System.currentTimeMillis();
		final long checkMins = (long)(5 * 60 * 1000);   // 5 minutes
		// Example: the stored value is T and a call comes at T+120000 ms. 120000 < 300000, so the
		// call returns without launching. A timestamp left behind by a killed process expires
		// after five minutes.
		if( (timeCurrent - timePrevious) < checkMins ) {
			return;
		}
		// Stamped before the launch, so an immediate second call already sees the lock.
		setAsIsRunning(iContext);

		// start refresh activity=
		ComponentName componentName = UtilzTkb.getNewComponentName(iContext, "Activity_RefreshFont");
		//
		Intent startIntent = new Intent(Intent.ACTION_MAIN);
		startIntent.addCategory(Intent.CATEGORY_INFO);
		startIntent.setComponent(componentName);
		// NEW_TASK is needed because iContext is any Context, not necessarily an Activity.
		// NO_HISTORY and EXCLUDE_FROM_RECENTS keep this screen out of the back stack and the
		// recents list.
		startIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		iContext.startActivity(startIntent);	// START the activity
	}

	// -----------------------------------------------------------------
	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Stamping the lock here also covers launches that did not go through startActivity.
		setAsIsRunning(this);

		final boolean bChangeOrientation = true;
		UtilzTkb.setOrientationForce(this, bChangeOrientation);
		dialogIsThai = UtilzTkb.getDialogLanguageIsThai(this);

		UtilzFile_R5x.setContext(this.getApplicationContext());

		// Variant
		extraVariant = CodeVariant.getVariantRepo().getRefreshFontExtra(this);
	}

	// ----------------------------------------------------
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Resetting to -1 releases the lock right away, so the next startActivity call is not held
		// off for five minutes.
		Activity_RefreshFont.saveRunningTime(this, -1);

		// Variant
		extraVariant.onDestroy();
	}

	// --------------------------------------------------------------------------------------------------------------
	// Variant
	private Activity_RefreshFontExtraVariant extraVariant;

	/**
	 * Overwritten from the saved preference in onCreate and onResume, and flipped by the language
	 * button.
	 */
	boolean dialogIsThai = true;
	protected Context getContext() { return this; }
	/**
	 * Runs when the task ends, whether normally or after a cancel. It saves the results first, so
	 * preferences are updated even when the screen is gone. Only after that does it swap the
	 * progress text for a finished message and a Close button.
	 */
	protected void onFinishLoadingEmoji(int cntEmoji)
	{
		//============================================
		ThaiKeyboard_9420.set9420TKBSkinNeedReloaded(this);
		// A cancel requested in onPause clears the partial font data and stores the count as -1.
		if( cancelRequested ) {
			boolean bRedrawFont = true;
			ThaiKeyboard_9420.clearFontPersistenceIfRequired(this, bRedrawFont);
			cntEmoji = -1;
		}
		//============================================
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		final SharedPreferences.Editor editor = prefs.edit();
		// commit() writes synchronously, unlike the apply() used in saveRunningTime.
		editor.putInt("mPrefs_CountEmoji", cntEmoji); editor.commit();
		Activity_RefreshFont.saveRunningTime(this, -1);

		// Extra Variant
		extraVariant.onFinishRefreshing();

		// From here on, onKeyDown and onKeyUp stop consuming keys.
		isRefreshing = false;

		//==========================================================
		if( emojiLoadText == null || emojiLoadText.isShown() == false ) {
			return;
		}

		TextView button_swich_language = (TextView)findViewById(R.id.button_swich_language);
		if( button_swich_language != null ) {
			button_swich_language.setVisibility(View.GONE);
		}

		final float textHeight = DimenX.dimen_GetTextHeigthSuggested(this);
		// The message is 60% of the suggested text height and the preview is 2.5 times that.
		// Example: a height of 40px gives a 24px message, a 60px preview and a 28.8px Close
		// caption.
		float nTextSize = 0.6f * textHeight;
		//----------------------
		float nTextSizeR = 2.5f * nTextSize;
		TextView txtvRenderedChar = (TextView)findViewById(R.id.textview_rendered_char);
		Utilz.setTextView_TextSizeExact(txtvRenderedChar, nTextSizeR);
		renderedCharView = txtvRenderedChar;
		//----------------------
		TextView txtvEmoji = (TextView)findViewById(R.id.textview_loademoji);
		Utilz.setTextView_TextSizeExact(txtvEmoji, nTextSize);
		emojiLoadText = txtvEmoji;
		String finishMessage = ( dialogIsThai )? "เสร็จสิ้น":"Finished";
		emojiLoadText.setText(finishMessage);
		renderedCharView.setText("");

		// ========================================================
		// Add a "Close" button below the message
		LinearLayout parentView = (LinearLayout)emojiLoadText.getParent();
		if( parentView != null ) {
			TextView btnCloseText = new TextView(this);
			Utilz.setTextView_TextSizeExact(btnCloseText, nTextSize * 1.2f);
			String closeCaption = ( dialogIsThai )? "ปิด":"Close";
			btnCloseText.setGravity(Gravity.CENTER);
			btnCloseText.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_50_percent));
			btnCloseText.setTextColor(Color.BLACK);
			btnCloseText.setText(closeCaption);
			btnCloseText.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					finish();
				}
			});

			//
			LinearLayout.LayoutParams newParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			newParams.gravity = Gravity.CENTER;
			btnCloseText.setLayoutParams(newParams);

			final int l = btnCloseText.getPaddingLeft();
			final int t = btnCloseText.getPaddingTop();
			final int r = btnCloseText.getPaddingRight();
			// The bottom padding is half the message size, for example 12px for a 24px message.
			final int b = (int)(nTextSize / 2f);
			btnCloseText.setPadding(l, t, r, b);
			//
			btnCloseText.setGravity(Gravity.CENTER);

			parentView.addView(btnCloseText);
			// The view is added at runtime, so the parent is asked to lay out and redraw.
			parentView.requestLayout(); parentView.invalidate();
		}
	}

	// --------------------------------------------------------------------------------------------------------------
	private boolean isRefreshing = false;
	/**
	 * Set only in onPause while a task runs, and cleared when a new task starts in onResume.
	 * onFinishLoadingEmoji reads it.
	 */
	private boolean cancelRequested = false;
	private TextView emojiLoadText; private TextView renderedCharView;
	private final UtilzEmoji emojiUtil = new UtilzEmoji();
	/**
	 * Reused on every rendered key and emptied with setLength(0) before each message.
	 */
	private final StringBuilder messageBuilder = new StringBuilder();
	/**
	 * Called for each key code the task renders. It refreshes the progress text in the current
	 * language and draws that character in the preview.
	 */
	public void onKeyCodeRendered(final int keyCode)
	{
		if( emojiLoadText == null || emojiLoadText.isShown() == false ) {
			return;
		}

		final boolean isThai = dialogIsThai;
		messageBuilder.setLength(0);
		messageBuilder.append(getString(R.string.app_name_variant))
			.append(( isThai )? "\n กำลังปรับปรุงฟอนต์\n":" is refreshing fonts\n")
			.append(( isThai )? "ประมาณ 3 - 5 นาที... (ห้ามปิด)\n\n":"Please wait (3 - 5 mins)...\n(Do not close this windows)\n\n");
		emojiLoadText.setText(messageBuilder.toString());

		Typeface nTF;
		// Emoji code points use getCustomTypeface, and all other code points use the typeface
		// chosen through the shared preferences.
		if( emojiUtil.isKeyCodeEmoji(keyCode) == true ) {
			nTF = UtilzTkb.getCustomTypeface(this, false, false);
		} else {
			nTF = UtilzTkb.getCustomTypefaceViaSharedPrefs(this, false);
		}
		Typeface orgTF = renderedCharView.getTypeface();
		// Compared by reference, so setTypeface is skipped when the same instance is already set.
		if( orgTF != nTF ) {
            renderedCharView.setTypeface(nTF);
        }
		// Character.toChars yields two chars for code points above U+FFFF and throws
		// IllegalArgumentException for an invalid code point.
		renderedCharView.setText(new String(Character.toChars(keyCode)));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Consuming every key, Back included, means the keyboard cannot close the screen while
		// refreshing.
		if( isRefreshing ) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if( isRefreshing ) {
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	// --------------------------------------------------------------------------------------------------------------
	@Override public void onPause()
	{
		super.onPause();
		// Saves the language, which the button may have flipped, so onCreate and onResume read it
		// back next time.
		UtilzTkb.saveDialogLanguageIsThai(this.getApplicationContext(), dialogIsThai);
		Activity_RefreshFont.saveRunningTime(this, -1);

		if( isRefreshing ) {
			if( refreshTask != null ) {
				// onFinishLoadingEmoji reads this flag to discard the partial result.
				cancelRequested = true;
				refreshTask.postCancelled();
			}
		}

		extraVariant.onPause();
	}

	private Async_RefreshFont refreshTask;

	@Override public void onResume()
	{
		super.onResume();

		dialogIsThai = UtilzTkb.getDialogLanguageIsThai(this);

		final float textHeight = DimenX.dimen_GetTextHeigthSuggested(this.getContext());
		float nTextSize = 0.6f * textHeight;

		// The layout is inflated again on each resume, so the view fields are fetched again below.
		setContentView(R.layout.e_main_refreshfont);
		//-----------------------------
		TextView button_swich_language = (TextView)findViewById(R.id.button_swich_language);
		if( button_swich_language != null ) {
			Utilz.setTextView_TextSizeExact(button_swich_language, nTextSize);
			button_swich_language.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					// Only the flag changes. The message text follows on the next
					// onKeyCodeRendered call, which reads it.
					Activity_RefreshFont.this.dialogIsThai = ! Activity_RefreshFont.this.dialogIsThai;
				}
			});
		}

		ThaiKeyboard_9420.zUtils_RemoveFontImages(this);
		ThaiKeyboardR5X mainInputView = ThaiKeyboard_9420.getInputView();
		if( mainInputView != null ) {
			mainInputView.removePersistence_All();
		}

		//----------------------
		float nTextSizeR = 2.5f * nTextSize;
		TextView txtvRenderedChar = (TextView)findViewById(R.id.textview_rendered_char);
		Utilz.setTextView_TextSizeExact(txtvRenderedChar, nTextSizeR);
		renderedCharView = txtvRenderedChar;
		//----------------------
		TextView txtvEmoji = (TextView)findViewById(R.id.textview_loademoji);
		Utilz.setTextView_TextSizeExact(txtvEmoji, nTextSize);
		txtvEmoji.setText("");
		emojiLoadText = txtvEmoji;

		// A new task starts only when none exists or the last one finished. Otherwise, resuming
		// just rebinds the fresh views to the running task.
		if( refreshTask == null || refreshTask.isFinished()) {
			ThaiKeyboard_9420.clearFontPersistenceIfRequired(this, true);

			UtilzTkb.clearCachedTypeface();

			cancelRequested = false;
			refreshTask = new Async_RefreshFont(-1, this);
			// The listener reaches the activity through a SoftReference. Callbacks are silently
			// dropped once that reference is cleared.
			refreshTask.setRefreshListener(new WeakRefreshListener(this));
			refreshTask.execute((String)null);
		}

		// Set even when an existing task is reused, so keys stay blocked until it finishes.
		isRefreshing = true;

		this.extraVariant.loadAd( (ViewGroup)this.findViewById(R.id.place_holder_ads) );
		this.extraVariant.onResume();
	}


	/**
	 * Forwards progress and completion callbacks from the task to the activity while the activity
	 * can still be reached. isCancalled always returns false and cancelTask does nothing.
	 */
	private static final class WeakRefreshListener implements Async_RefreshFont.RefreshListener
	{
		private final SoftReference<Activity_RefreshFont> fontRef;
		public WeakRefreshListener( Activity_RefreshFont fontLoader ) {
			fontRef = new SoftReference<Activity_RefreshFont>(fontLoader);
		}

		@Override final public void onFinishLoadingEmoji( int cntEmoji )
		{
			Activity_RefreshFont gfont = fontRef.get();
			if( gfont == null ) {
				return;
			}
			gfont.onFinishLoadingEmoji(cntEmoji);
		}

		@Override final public boolean isCancalled()
		{
			return false;
		}

		@Override final public void cancelTask()
		{
		}

		@Override final public void onFinishRenderingKey( int keyCode )
		{
			Activity_RefreshFont gfont = fontRef.get();
			if( gfont == null ) {
				return;
			}
			gfont.onKeyCodeRendered(keyCode);
		}
	}
}
