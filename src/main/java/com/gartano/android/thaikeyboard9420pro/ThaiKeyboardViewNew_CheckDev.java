/*
 * Stands in for a keyboard view as a vertical panel. A tappable language toggle sits on top, and a
 * scrolling text view below shows a contact message in Thai or English with an optional clickable
 * link. The language starts from the value UtilzTkb stores, is flipped by the toggle, is reapplied
 * on every measure pass and is saved again on detach. Overridable hooks (text size, child view,
 * message text, link, suffix) shape the content. Most interface methods return fixed values or do
 * nothing; setKeyboard builds a fresh keyboard from one fixed layout, and setKBSkin_NightMode
 * resyncs the language.
 */
package com.gartano.android.thaikeyboard9420pro;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartano.android.engine_r5.DrawableBuildable;
import com.gartano.android.engine_r5.DrawableBuildable_Gradient;
import com.gartano.android.tkb_components.UtilzTkb;
import com.gartano.android.utilities.DimenX;
import com.gartano.android.utilities.Utilz;

public class ThaiKeyboardViewNew_CheckDev extends ThaiKeyboardR5X {
	
	/**
	 * The language now shown. It is loaded from storage in the constructor, inverted by the toggle
	 * and written back on detach.
	 */
	private boolean thaiLanguage = true;
	/**
	 * Optional; when set, it is told about each toggle tap after the new language has been saved
	 * and applied.
	 */
	private OnClickListener switchLanguageListener;
	
	public ThaiKeyboardViewNew_CheckDev(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Order matters here: the child view must be tagged and added before setLanguage. setLanguage
	 * finds the child through findViewWithTag, and getChildView returns no view if the tag is
	 * absent. getTextSize and createChildView run during construction, before any subclass fields
	 * are initialised, so overrides must not depend on them.
	 */
	public ThaiKeyboardViewNew_CheckDev(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		setOrientation( VERTICAL );
			
		thaiLanguage = UtilzTkb.getDialogLanguageIsThai( context ) ;

		setPadding(6, 6, 6, 6);
		final float textSize = getTextSize() * 1.0f ;

		final TextView tvSwitchLanguage_remove = new TextView( context );
		tvSwitchLanguage_remove.setBackgroundColor( Color.BLACK );
		tvSwitchLanguage_remove.setTextColor( Color.BLUE );
		tvSwitchLanguage_remove.setTypeface(null, Typeface.BOLD);
		Utilz.setTextView_TextSizeExact( tvSwitchLanguage_remove , textSize );
		tvSwitchLanguage_remove.setGravity( Gravity.RIGHT );
		tvSwitchLanguage_remove.setText( "ไทย-En" );
		tvSwitchLanguage_remove.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tap always inverts the current language, then saves it, then rebuilds the
				// message, and only then notifies the listener.
				boolean isThaiPressed = ! thaiLanguage ;
				UtilzTkb.saveDialogLanguageIsThai( getContext(), isThaiPressed );
				setLanguage( isThaiPressed );
				
				if ( switchLanguageListener != null ) {
					// The new language is put on the view's tag before onClick, so the listener
					// can read it as a Boolean from the view it receives.
					tvSwitchLanguage_remove.setTag( isThaiPressed );
					switchLanguageListener.onClick( tvSwitchLanguage_remove );
				}
			}
		});
		// Inside a LinearLayout subclass, this LayoutParams is LinearLayout's, so the toggle spans
		// the full width and takes only the height of its text.
		LayoutParams lp = new LayoutParams( LayoutParams.MATCH_PARENT , LayoutParams.WRAP_CONTENT );
		tvSwitchLanguage_remove.setLayoutParams( lp );
		
		addView( tvSwitchLanguage_remove );
		
		View childView = createChildView( context );
		// This string must match the lookup in getChildView exactly.
		childView.setTag( "ChildViewTag" ); // findViewWithTag
		// Keeps the child's existing top padding and sets 4 pixels on the other sides.
		childView.setPadding( 4 , childView.getPaddingTop() , 4 , 4 );
		addView( childView );
				
		setLanguage( thaiLanguage );
		
	}
	
	protected float getTextSize() {
		// Scales the suggested size by 1.25; for example, a suggested 16 becomes 20. The toggle
		// and the message share this size.
		return DimenX.dimen_GetTextSizeSuggested( getContext() ) * 1.25f ;
	}

	protected String getMessageUrl() {
		return "https://link.example/contact" ;
	}
	
	protected View createChildView( Context context ) {
		float textSize = getTextSize() ;
		
		final TextView tvChildView = new TextView( context );
		tvChildView.setBackgroundColor( Color.BLACK );
		tvChildView.setTextColor( Color.WHITE );
		Utilz.setTextView_TextSizeExact( tvChildView , textSize );
		tvChildView.setVerticalScrollBarEnabled( true );
		tvChildView.setMovementMethod(new ScrollingMovementMethod());
		
		// Zero height with weight 1 makes the message fill whatever vertical space the toggle
		// leaves, and it scrolls when the text is longer than that space.
		LayoutParams lp = new LayoutParams( LayoutParams.MATCH_PARENT , 0  );
		lp.weight = 1f ;
		
		tvChildView.setLayoutParams( lp );
	
		return tvChildView ;
	}

	protected View getChildView() {
		return findViewWithTag( "ChildViewTag" );
	}
	
	protected String getMessageText( final boolean isThai ) {
		if ( isThai ) {
		return "\n" +
				"กรุณาติดต่อผู้พัฒนาที่...\n"+
				"\n"+
				"contact@developer.example\n" +
				""
				;
		} // thai 
		else
		{
		return "\n" +
				"Please contact developer at...\n"+
				"\n"+
				"contact@developer.example\n" 
				;
		} // english
	}

	/**
	 * Placed after the link, so changing the suffix never moves the span.
	 */
	protected String getMessageTextSuffix( boolean isThai ) {
		return "" ;
	}
	
	/**
	 * Casts without checking, so any override of createChildView that returns something other than
	 * a TextView must also override this method. The text is messageText + url + suffix + newline.
	 * For a message of length L and a url of length U, the link covers characters L up to L+U,
	 * exclusive.
	 */
	protected void setContentToChildView(View childView, final boolean isThai ) {
		final TextView childTextView = ( TextView ) childView ;

		final String linkUrl = getMessageUrl();
		String messageUrl = linkUrl ;
		
		// A null url is treated as empty, which leaves the text plain with no span.
		if ( messageUrl==null ) messageUrl = "" ;
		
		final String messageText = getMessageText( isThai );
		String message = messageText + messageUrl + getMessageTextSuffix( isThai ) + "\n" ;
		childTextView.setText( message );
		
		if ( messageUrl.length() > 0 ) {
			final int linkUrlStart = messageText.length() ;
			final int linkUrlEnd = linkUrlStart+messageUrl.length() ;
			
			String aStr = childTextView.getText().toString();
			SpannableString ss = new SpannableString(aStr);
			ClickableSpan clickableSpan = new ClickableSpan() {
				public void onClick( View view ) {
					ActivityLaunchUrlNew.launchUrl( view.getContext() , linkUrl );
				}
				@Override
				public void updateDrawState( TextPaint textPaint ) {
					super.updateDrawState( textPaint );
					textPaint.setUnderlineText(false);
				}
			};

			// The exclusive-exclusive flags keep the span from growing if text is inserted at
			// either edge.
			ss.setSpan( clickableSpan, linkUrlStart, linkUrlEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			childTextView.setText(ss);
			// Applied only when a link exists, and it replaces the scrolling method set in
			// createChildView. LinkMovementMethod extends ScrollingMovementMethod, so the text
			// still scrolls.
			childTextView.setMovementMethod(LinkMovementMethod.getInstance());
			
		}

		
	} // setContent

	/**
	 * Rebuilds the whole message on every call, even when the language is unchanged.
	 */
	public void setLanguage(boolean thaiLanguage) {
		this.thaiLanguage = thaiLanguage;
		setContentToChildView( getChildView() , thaiLanguage );
		
	}

	public boolean isThai() {
		return thaiLanguage;
	}

	@Override
	public void onDetachedFromWindow() {
		// Saves before the superclass detach, so the last language shown is the one restored next
		// time.
		UtilzTkb.saveDialogLanguageIsThai( getContext() , thaiLanguage );
		super.onDetachedFromWindow();
	}

	@Override
	public void onMeasure( int widthMeasureSpec, int heightMeasureSpec ) {
		// Runs before each measure pass, so the message always matches thaiLanguage when layout
		// happens.
		setLanguage( thaiLanguage );
		super.onMeasure( widthMeasureSpec, heightMeasureSpec );
	}
	
	public void setSwitchLanguageListener(OnClickListener listener)
	{
		switchLanguageListener = listener ;
	}

	@Override
	public void checkDimenKeyboard() {}

	/**
	 * Builds a new ThaiKeyboard from one fixed layout on every call. Both setKeyboard overloads
	 * return it and ignore their arguments.
	 */
	private ThaiKeyboard getKeyboard_Dummy() {
		return ThaiKeyboard.newInstance( getContext() , R.xml.sp0_splitmiddle_land_1en_left , 0 , false ,false) ;
	}
	
	@Override
	public ThaiKeyboard setKeyboard( ThaiKeyboard keyboard, int modeLayoutNow) {
		return getKeyboard_Dummy() ;
	}
	
	@Override
	public ThaiKeyboard setKeyboard( boolean isThai , int modeLayoutNow) {
		return getKeyboard_Dummy() ;
	}

	@Override
	public void setKeyboardForceFullReload(boolean reFresh_andDrawNow) {}

	@Override
	public void setOnSkinKbReload_ForCandidateView( ThaiKeyboardViewNew.OnSkinKbReload skinKbReload ) {}
	
	@Override
	public void setModeWidth(boolean portrait_true_landscape_false) {}

	@Override
	public int getKBSkin_Mode() {
		return 0;
	}

	@Override
	public boolean setKBSkin_NightMode( boolean on ) {
		// The on argument is ignored. The stored language is read again, and the message is
		// rebuilt only if it differs from what is shown; the result is always false.
		boolean isThaiPressed = UtilzTkb.getDialogLanguageIsThai( getContext() );
		if ( thaiLanguage != isThaiPressed ) {
			setLanguage( isThaiPressed );
		}
		return false ;
	}
	
	@Override
	public void clearCached() {}
	@Override
	public void setKeyTextColor_Upper1(int textColorBlackOrTrueActive) {}
	@Override
	public int getKeyTextColor_Upper1() {
		return 0;
	}
	@Override
	public void setKeyTextColor_Upper2( int textColorBlackOrTrueActive) {}
	@Override
	public boolean isPopupKBShowing() {
		return false ;
	}
	@Override
	public void popupKBClosing() {}
	@Override
	public void loadKBPreferences() {}
	/**
	 * Stored in the package-visible field onKeyboardActionListener.
	 */
	@Override
	public void setOnKeyboardActionListener( ThaiKeyboardViewNew.OnKeyboardActionListener listener) {
		onKeyboardActionListener = listener;
   }
	public void setPreviewEnabled(boolean previewEnabled) {
	}
	public void showPreviewMessage( String string) {
	}
	public void showPreviewMessage( String string , long timeoutDutation ) {
	}
	
	@Override
	public void clearAdvPopupPersistence(int... keys) {}
	@Override
	public void clearAdvPopupWholeViewCache() {}
	@Override
	public boolean showPopupAdv( int keyPrimaryCode ) {
		return false;
	}
	@Override
	public int getKeyTextColor_Main() {
		return Color.WHITE ;
	}
	@Override
	public int[] getListColors( boolean getPairThaiEnglish ) {
		// A new three-colour array on every call, regardless of the argument.
		int []  thisColors = new int [] { Color.WHITE , Color.LTGRAY , Color.GRAY } ;
		return thisColors ;
	}
	@Override
	public void setServiceSwipeTuningOn( boolean true_on_or_false_off ) {}
	
	@Override
	public int getColorBorderKey() { return 0; }
	@Override
	public int getColorDivider() { return 0; }
	ThaiKeyboardViewNew.OnKeyboardActionListener onKeyboardActionListener ;
	@Override
	public int getColorWallPaper(int keyMode_kbTypeId) {
		return 0;
	}
	
	@Override
	public void setModeKbSplitter(int modeKbSplitter) {}
	@Override
	public void setModeKbSplitterSetting_Cancel() {}
	@Override
	public boolean isModeKbSplitterSetting_Showing() {
		return false ;
	}
	@Override
	public void setLongPressFromShortCut(boolean longPressSet) {}
	@Override
	public void removePersistence_All() {}
	/**
	 * Each meta_ method in this class returns 0 or false, or does nothing, and no meta state is
	 * kept here.
	 */
	@Override
	public int meta_setMeta_ToOnStateWithStickyOnceForce_Shift(boolean force_onOnly, boolean force_noMeta_WithStickyBeforeForce) {
		return 0;
	}
	@Override
	public int meta_updatedInternalMETAStateStickyOnceClear() {
		return 0;
	}
	@Override
	public int meta_getCurrentMetaStateLocked_CountingForceLock() {
		return 0;
	}
	
	@Override
	public boolean meta_IsCapsLockOn() {
		return false;
	}
	@Override
	public int meta_SetCapsLockOff() {
		return 0;
	}
	@Override
	public boolean meta_HasStickyLockStateOn() {
		return false;
	}
	@Override
	public boolean meta_IsPhoneOn() {
		return false;
	}
	@Override
	public int meta_SetPhoneOn(boolean boolVal) {
		return 0;
	}
	@Override
	public boolean meta_IsSymOn() {
		return false;
	}
	@Override
	public boolean meta_isPhoneSymThaiOn() {
		return false;
	}
	@Override
	public int meta_SetSymOn(boolean boolVal, boolean stickyFireOnceForce) {
		return 0;
	}
	@Override
	public boolean meta_IsAutoCapsOn() {
		return false;
	}
	@Override
	public boolean meta_IsAutoCapsAllowed() {
		return false;
	}
	@Override
	public int meta_SetAutoCapsOn(boolean boolVal) {
		return 0;
	}
	@Override
	public boolean meta_IsShiftOn() {
		return false;
	}
	@Override
	public int meta_SetShiftOn(boolean force_onOnly, boolean force_noMeta_WithStickyBeforeForce,boolean IsBefore_ThaiKeyboardView_keyDownUp_Called) {
		return 0;
	}
	@Override
	public boolean meta_isShiftLocked() {
		return false;
	}
	@Override
	public int meta_PressShiftOnce(boolean nativePressFlow, boolean asAutoCaps_ifNotKeyEventSend) {
		return 0;
	}
	@Override
	public boolean meta_IsCapsLockLocked() {
		return false;
	}
	@Override
	public int meta_SetToLock_CapsLock(boolean boolOnOnlyForce) {
		return 0;
	}
	@Override
	public boolean meta_IsThaiOn() {
		return false;
	}
	@Override
	public int meta_SetThaiOn(boolean boolVal, boolean switchLifeCycle_isBefore_ThaiKeyboardView_keyDownUp_Called) {
		return 0;
	}
	@Override
	public void meta_updateMetaStateClearAll_NoOnKeyUp(boolean clearMETASticky_orClearMETAStartWith_SHIFT_ON) {}
	@Override
	public void meta_updateMetaStateTrigger(int actionIsCalledFrom) {}
	@Override
	public int meta_SetToLock_Shift_Depred(boolean gestureOnKeyUP_orFalseOnKeyDown) {
		return 0;
	}
	@Override
	public int meta_setToLockState_Shift_ViaForceLock(boolean runOnMain) {
		return 0;
	}
	
	@Override
	public int getIndexToKeyPopupAdv(int primaryCode) {
		return 0;
	}
	@Override
	public boolean IsDrawKeyIconInBlack() {
		return false;
	}
	@Override
	public void closing() {
		
	}
	@Override
	public int getCornerRadiusKey() {
		return 0;
	}
	@Override
	public int getKbLayoutNo_Current() {
		return 0;
	}
	@Override
	public int meta_getMetaMaskStickyOnce() {
		return 0;
	}
	@Override
	public int meta_getMetaMaskStickyTwiceLock() {
		return 0;
	}
	
	@Override
	public DrawableBuildable getKeyBackground() {
		// A new all-black gradient drawable on every call.
		return new DrawableBuildable_Gradient(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { Color.BLACK,Color.BLACK,Color.BLACK }) ;
	}
	@Override
	public int meta_setPhoneSymThaiOff(boolean removeMETAStickyOnce_andProc_OnOrOff_Twice) {
		return 0;
	}
	
	@Override
	public int meta_GetCurrentMetaState() { 
		return 0 ; 
	} 
	

} // class
