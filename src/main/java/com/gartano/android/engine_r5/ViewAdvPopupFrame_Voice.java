/*
 * Builds a horizontal keyboard strip for a voice-recognizer text view. From left to right it holds
 * a letter keyboard, a 2-pixel divider, the text view stretched over the remaining width, another
 * divider and an action keyboard. The static factory styles both keyboards and the text view, and
 * the private constructor wraps each keyboard's key callback in a KeyInterceptor. Each key goes
 * through getPageNoFromKeycodeCommand, which edits the text view directly. Only the popup-close
 * and submit codes fall back to the callback given to the factory, and submit hands over the
 * current text after clearing the view and its undo history.
 */
package com.gartano.android.engine_r5;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;

public class ViewAdvPopupFrame_Voice extends LinearLayout
{
	/**
	 * Negative soft keycodes tested by getPageNoFromKeycodeCommand and KeyInterceptor;
	 * non-negative codes are treated as characters to insert.
	 */
	public final static int SOFT_KEYCODE_KB_POPUP_CLOSE = -97;
	public final static int SOFT_KEYCODE_KB_CANCEL1 = -4;
	public final static int SOFT_KEYCODE_KB_ENTER_HARD = -93;
	public final static int SOFT_KEYCODE_DELETE = -5;
	public final static int SOFT_KEYCODE_FDEL4 = -103;
	public final static int SOFT_KEYCODE_KB_SUBMIT = -99900;
	public final static int SOFT_KEYCODE_DPAD_LEFT = -21;
	public final static int SOFT_KEYCODE_DPAD_RIGHT = -22;
	
	/**
	 * The text view that the command methods edit; when it is null, the helpers that test it
	 * return -1 or null or do nothing.
	 */
	protected S9420_View_VoiceRecognizer_Scrollable mRecyclerView;
	
	
	public static final ViewAdvPopupFrame_Voice newInstance(
		Context context,
		float in_keyWidthRatio, int in_idKbAlphabet,
		S9420_View_VoiceRecognizer_Scrollable in_view_main,
		int in_idKbAction,
		Interface_OnSendKey in_onSendKey,
		float in_TextSizeRatio, int in_colorBackground, 
		int[] in_colorText, Drawable in_keyBackground, 
		int in_colorBorderKey,
		int in_styleCornor
		)
	{
		
		// Both keyboards get the same copy of the color array, so later changes the caller makes
		// to its own array do not reach them.
		int[] anColorText = 
			(in_colorText!=null)
			? Arrays.copyOf(in_colorText,in_colorText.length)
			: in_colorText;
		
		S9420_ViewKb_Simple_LockKeyWidthRatio v_kb_main =
			    new S9420_ViewKb_Simple_LockKeyWidthRatio(context,
						/* in_idKbAlphabet, */in_idKbAlphabet, in_keyWidthRatio,
						/* Interface_OnSendKey in_onSendKey */in_onSendKey,
						/* float in_TextSizeRatio */in_TextSizeRatio,
						/* boolean in_useDarkBackground */true,
						/* float in_TextAlphaRatio */0.0f);
		// Zero padding and a transparent keyboard background let the frame color set on the result
		// show behind the keys.
		v_kb_main.mPadding_H = 0.0f;
		v_kb_main.mPadding_V = 0.0f;
		v_kb_main.setColorBackgroundKb(0);
		v_kb_main.setKeyBackground(in_keyBackground);
		v_kb_main.setColorBorderKey(in_colorBorderKey);
		v_kb_main.setStyleKeyCornor(in_styleCornor);
		v_kb_main.setTextColor(anColorText);
		
		
		
		
		S9420_ViewKb_Simple_LockKeyWidthRatio v_kb_action =
				new S9420_ViewKb_Simple_LockKeyWidthRatio(context,
						/* in_idKbAlphabet, */in_idKbAction, in_keyWidthRatio,
						/* Interface_OnSendKey in_onSendKey */in_onSendKey,
						/* float in_TextSizeRatio */in_TextSizeRatio,
						/* boolean in_useDarkBackground */true,
						/* float in_TextAlphaRatio */0.0f);
		v_kb_action.mPadding_H = 0.0f;
		v_kb_action.mPadding_V = 0.0f;
		v_kb_action.setColorBackgroundKb(0);
		v_kb_action.setKeyBackground(in_keyBackground);
		v_kb_action.setColorBorderKey(in_colorBorderKey);
		v_kb_action.setStyleKeyCornor(in_styleCornor);
		v_kb_action.setTextColor(anColorText);
		
		
		
		
		// The text view is also made transparent and takes the first entry of the color array as
		// its text color.
		in_view_main.setBackgroundColor(0);
		in_view_main.setTextColor(anColorText[0]);
		
		
		
		
		
		ViewAdvPopupFrame_Voice result =
			new ViewAdvPopupFrame_Voice(context,
				/* S9420_ViewKb_Simple in_v_kb_Main */v_kb_main,
				/* S9420_View_VoiceRecognizer_Scrollable in_ViewInterface */in_view_main,
				/* S9420_ViewKb_Simple in_v_kb_Action */v_kb_action);
		result.setBackgroundColor(in_colorBackground);
		return result;
	}
	// !newInstance
	
	
	
	
	
	
	
	private int layoutCountdown = 10;
	
	/**
	 * Stays null until setPage_Starting is called; while it is null, each onLayout pass decrements
	 * layoutCountdown.
	 */
	private Integer pageStarting = null;
	public void setPage_Starting(int page) { pageStarting = page; }
	
	
	
	private ViewAdvPopupFrame_Voice(
			Context context,
			S9420_ViewKb_Simple in_v_kb_Main,
			S9420_View_VoiceRecognizer_Scrollable in_ViewInterface,
			S9420_ViewKb_Simple in_v_kb_Action
	) {
		super(context);
		
		
		in_v_kb_Main.isUseDarkBackground(); 
		
		
		
		
		// The keyboard's existing callback is captured before being replaced, so the interceptor
		// can still forward close and submit codes to it.
		final Interface_OnSendKey objForwardKey_Main = in_v_kb_Main.getInterface_OnSendKey();
		in_v_kb_Main.setInterface_OnSendKey(
			new KeyInterceptor(objForwardKey_Main, in_ViewInterface)
		);
		
		
		
		
		
		// Children are added left to right: keyboard, divider, text view, divider, action
		// keyboard; each keyboard takes its own wrapped width and the full height.
		in_v_kb_Main.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT
		));
		
		
		
		
		addView(in_v_kb_Main);
		
		
		
		
		
		TextView txtNilBorder = new TextView(context);
		txtNilBorder.setBackgroundColor(0x33888888);
		txtNilBorder.setLayoutParams(new LinearLayout.LayoutParams(
				2, LayoutParams.MATCH_PARENT));
		addView(txtNilBorder);
		
		
		
		
		if(in_ViewInterface != null) 
		{
			// Width 0 with weight 1 makes the text view take all the width left after the two
			// keyboards and the two 2-pixel dividers.
			LinearLayout.LayoutParams loparams =
				new LinearLayout.LayoutParams(
				0, LayoutParams.MATCH_PARENT);
			loparams.weight = 1.0f;
			in_ViewInterface.setLayoutParams(loparams);
			
			addView(in_ViewInterface);
		}
		mRecyclerView = in_ViewInterface;
		
		
		
		
		
		final Interface_OnSendKey objForwardKey_Action = in_v_kb_Action.getInterface_OnSendKey();
		in_v_kb_Action.setInterface_OnSendKey(
			new KeyInterceptor(objForwardKey_Action, in_ViewInterface)
		);
		
		
		
		
		txtNilBorder = new TextView(context);
		txtNilBorder.setBackgroundColor(0x33888888);
		txtNilBorder.setLayoutParams(new LinearLayout.LayoutParams(
			2, LayoutParams.MATCH_PARENT));
		addView(txtNilBorder);
		
		
		
		
		in_v_kb_Action.setLayoutParams(new LinearLayout.LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT
		));
		
		
		addView(in_v_kb_Action);
		
		setOrientation(LinearLayout.HORIZONTAL);
	}  
	
	
	/**
	 * Runs the two-digit command taken from a command-range keycode: 20 changes the displayed text
	 * size and 21 undoes the last edit; any other value does nothing.
	 */
	public void performCommandKeycode(int action) {
		if(mRecyclerView == null) return;
		
		if(action == 20) {
			
			mRecyclerView.perform_ChangeSizeTextDisplay(true);
			
		}else if(action == 21) {                       // Undo
	  				
			mRecyclerView.perform_Edit_Undo();
	  		}
	}  
	// !performCommandKeycode
  
  
	
	
  
  
  public int getPageNoFromKeycodeCommand(int action) {
  	
  	// Returns -1 only for popup close and submit, meaning the key was not handled here. Every
  	// other code returns 0, so KeyInterceptor consumes it. These two checks come before the
  	// command-range test, so their codes are never run as commands.
  	if(action == SOFT_KEYCODE_KB_POPUP_CLOSE) {
  		
      return -1;
  	}
  	
  	
  	
  	
  	if(action == SOFT_KEYCODE_KB_SUBMIT) {
  		
      return -1;
  	}
  	
  	
  	
  	// Integer division keeps everything above the last two digits, and -action % 100 gives those
  	// digits as a positive number. For a code of -1220, the test compares -12 with the range
  	// constant and, on a match, passes 20.
  	if(action / 100 == ViewAdvPopupFrame.PREFS_RangeKeycodeForCommand) {
  		
    	performCommandKeycode(-action % 100);
    	
      return 0;
  	}
  	
  	
  	
  	
  	if(action >= 0) {
  		
  		// The cast keeps the low 16 bits of the code, so each non-negative code inserts exactly
  		// one UTF-16 character.
  		String  ch = String.valueOf((char) action);
  		mRecyclerView.perform_Edit_InsertText(ch, false);
  		
  		return 0;
  	}
  	
  	
  	
  	if(action == SOFT_KEYCODE_DPAD_LEFT) 
  	{
  	  mRecyclerView.perform_DPadMovement(-1);
  	  
  		return 0;
  	}else if(action == SOFT_KEYCODE_DPAD_RIGHT) 
  	{
    	mRecyclerView.perform_DPadMovement(1);
      
      return 0;
  	  
  	}else if(action == SOFT_KEYCODE_DELETE) 
  	{
    	// Delete and FDEL4 differ only in the count handed to perform_Edit_Delete: 1 versus -3.
    	mRecyclerView.perform_Edit_Delete(1, false);
  	  
  		return 0;
  	}else if(action == SOFT_KEYCODE_FDEL4) {
    	mRecyclerView.perform_Edit_Delete(-3, false);
      
      return 0;
  	  
  	}else if(action == SOFT_KEYCODE_KB_ENTER_HARD) {
    	// Hard enter inserts a newline and then falls through to the final return.
    	mRecyclerView.perform_Edit_InsertText("\n", false);
  	}
  	
  	
  	
  	
  	// Unrecognized negative codes also land here and are reported as handled without any edit.
  	return 0;
  }
  // !getPageNoFromKeycodeCommand
  
  
  
  
  public void clearUndo() {
  	if(mRecyclerView != null) mRecyclerView.perform_ClearUndo();
  }
  
  
  public int setPosition(int position, boolean isPerformAction) {
  	if(mRecyclerView != null) {
  		return mRecyclerView.perform_SetPosition(position, isPerformAction);
  	}else {
  		return -1;
  	}
  }
  
  public String getText() {
  	if(mRecyclerView != null) {
  		return mRecyclerView.getText().toString();
  	}else {
  		return null;
  	}
  }
  
  public void setText(String ins, boolean isPerformAction) {
  	if(mRecyclerView != null) {
  		mRecyclerView.perform_Edit_SetText(ins, isPerformAction);
  	}
  }
  
  
  
  
  
  
  
  
	
	@Override 
	public void onDraw(Canvas canvas) 
	{
	    super.onDraw(canvas);
	}
	
	@Override 
	public void onMeasure (int widthMeasureSpec, 
	                       int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}  
	
	
  @Override 
  public void onLayout(boolean changed, 
                       int left, int top, int right, int bottom) 
  {
      super.onLayout(changed, left, top, right, bottom);
      
      // Counts layout passes only while no starting page has been set.
      if(pageStarting == null) layoutCountdown --;
  }
  
  
  
  
  
  
  
  
  /**
   * Wraps a keyboard's original callback so that edits go to the text view through
   * getPageNoFromKeycodeCommand, and only close and submit reach the wrapped callback. The ivv
   * field holds the same view the frame uses as mRecyclerView.
   */
  private final class KeyInterceptor implements Interface_OnSendKey
  {
  	private final Interface_OnSendKey onSendKey;
  	private final S9420_View_VoiceRecognizer_Main.Interface_ViiewVoice ivv;
  	
  	KeyInterceptor(
  		Interface_OnSendKey _onSendKey,				
  		S9420_View_VoiceRecognizer_Main.Interface_ViiewVoice _ivv
  		) 
  	{  	
  		this.onSendKey = _onSendKey;
  		this.ivv = _ivv;
		}  
		
		
		
		@Override
		public final void onPress(int primaryCode) 
		{
  		// Press and preview events pass straight to the wrapped callback when there is one.
  		if(onSendKey != null) onSendKey.onPress(primaryCode);
		}

		@Override
		public final void showPreviewMessage(String message, long anchorID) 
		{
			if(onSendKey != null) 
				onSendKey.showPreviewMessage(
					message, anchorID);
		}
		
		
    
    
    
		@Override
		public final boolean onSendKeyRepeat(int keyCode, boolean isOnPress) 
		{
			// Repeats are never acted on here and always report false.
			return false;
		}  
		
		
		@Override
		public final boolean onSendKey(int keyCode) 
		{
  		// A result of 0 means the key was handled by editing the text view, so it is consumed and
  		// the wrapped callback never sees it.
  		if(getPageNoFromKeycodeCommand(keyCode) >= 0) {
  			
  			return true;
  		}
  		
  		
  		
  		if(onSendKey != null) {
  			if(keyCode == ViewAdvPopupFrame_Voice.SOFT_KEYCODE_KB_POPUP_CLOSE) {
  				return onSendKey.onSendKey(keyCode);
  				
  				
  			}else if(keyCode == ViewAdvPopupFrame_Voice.SOFT_KEYCODE_KB_SUBMIT) 
  			{
  				
  				// The text is read before the view and its undo history are cleared, then handed
  				// to the wrapped callback's string method; the submit keycode itself is not
  				// forwarded.
  				String vas = this.ivv.perform_GetText();
  				
  				this.ivv.perform_SetText("", false);
  				this.ivv.perform_ClearUndo();
  				
  				
  				return onSendKey.onSendKey(vas);
  				
  			}
  		}
  		
  		
  		
  		// Also reached when there is no wrapped callback, so close and submit then do nothing.
  		return false;
		}  
		
		
		
		@Override
		public final boolean onSendKey(String text)
		{
			// Text sent directly to the interceptor is ignored.
			return false;
		}
  }
}
// !ViewAdvPopupFrame_Voice
