/*
 * Exposes the voice view's editing operations through Interface_ViiewVoice by forwarding each call
 * to the inherited perform_ method of matching meaning, adding no state of its own.
 */
package com.gartano.android.engine_r5;

import android.content.Context;

/**
 * VoiceRecognizer View for Scroll content.
 */
public class S9420_View_VoiceRecognizer_Scrollable  extends S9420_View_VoiceRecognizer 	implements S9420_View_VoiceRecognizer_Main.Interface_ViiewVoice
{
	public S9420_View_VoiceRecognizer_Scrollable(Context context)
	{
		super(context);
	}

	@Override
	public int  changeSizeTextDisplay(boolean bIncrease)
	{
		return super.perform_ChangeSizeTextDisplay(bIncrease);
	}

	@Override
	public int getPositionText()
	{
		return super.perform_GetPosition();
	}

	@Override
	public void performEditing_Delete(int mode , boolean  validateContent)
	{
		super.perform_Edit_Delete( mode ,  validateContent);
	}


	@Override
	public void performEditing_InsertText(String sss , boolean validateContent)
	{
		super.perform_Edit_InsertText(sss , validateContent );
	}

	@Override
	public void performEditing_Undo()
	{
		super.perform_Edit_Undo() ;
	}

	@Override
	public void perform_ClearUndo()
	{
		super.perform_ClearUndo() ;
	}

	@Override
	public String perform_GetText()
	{
		// Returns the current text as a plain string, dropping any spans set by perform_Linkify.
		return super.getText().toString() ;
	}

	@Override
	public void perform_SetText( String sss , boolean validateContent)
	{
		super.perform_Edit_SetText(sss , validateContent) ;
	}

	@Override
	public int setPositionText(int offset , boolean historyMode )
	{
		return  super.perform_SetPosition( offset , historyMode ) ;
	}
}
