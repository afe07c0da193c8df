package com.gartano.android.utilities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A message popup that closes itself after a number of seconds; UtilzDialogPopup builds and shows it.
 */
public class DialogPopupWithTimer extends Dialog
{
	private Dialog shown;

	public DialogPopupWithTimer(Context context)
	{
		super(context);
	}

	public void show(float textSize, String title, boolean isTitle_Center, String msg, boolean isMsg_Center
			, String btnText, DialogInterface.OnClickListener oCallBackSuccess
			, String closeBtnText, DialogInterface.OnClickListener oCallBackPerrmit, int theDurationInSecond)
	{
		shown = UtilzDialogPopup.showDialog(getContext(), textSize, title, isTitle_Center, msg, isMsg_Center
				, btnText, oCallBackSuccess, closeBtnText, oCallBackPerrmit, theDurationInSecond*1000);
	}

	@Override
	public void dismiss()
	{
		if (shown != null)
			shown.dismiss();
		super.dismiss();
	}
}
