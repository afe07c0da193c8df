/*
 * Dialog that dismisses itself when its window detaches or its instance state is saved, and also
 * hands a dismiss task to a RunableMeOnOrientationChange guard. Each constructor builds and
 * enables that guard through enableDismissOnRotation. onStop disables and clears it, and onStart
 * builds a fresh one only if it was cleared, so there is at most one guard per dialog.
 */
package com.gartano.android.widgetX;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.gartano.android.utilities.RunableMeOnOrientationChange;

public class DialogNoRotationX extends Dialog
{
	// ===================================================================================================
	// <editor-fold defaultstate="collapsed"  desc="Properties">

	/** Dismisses this dialog when the orientation changes */
	private RunableMeOnOrientationChange orientationGuard;
	
	/**
	 * Null unless the String constructor was used; it is not passed to the superclass and is only
	 * read back through getNameStyle.
	 */
	private String nameStyle = null;

	// </editor-fold>
	// ===================================================================================================
	
	
	// ===================================================================================================
	// <editor-fold defaultstate="collapsed"  desc="Constructors">
	
	public DialogNoRotationX(Context context)
	{
		super(context);
		enableDismissOnRotation(context);
	}

	public DialogNoRotationX(Context context, int theme)
	{
		super(context, theme);
		enableDismissOnRotation(context);
	}

	/**
	 * @param context
	 * @param nameStyle - Indicate style name
	 */
	public DialogNoRotationX(Context context, String nameStyle)
	{
		super(context);
		this.nameStyle = nameStyle;
		enableDismissOnRotation(context);
	}

	protected DialogNoRotationX(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener)
	{
		super(context, cancelable, cancelListener);
		enableDismissOnRotation(context);
	}

	private void enableDismissOnRotation(Context context)
	{
		// The task checks isShowing first, so a guard firing while the dialog is hidden does not
		// call dismiss on it.
		Runnable task = new Runnable()
		{
			@Override
			public final void run()
			{
				if (DialogNoRotationX.this != null  &&  DialogNoRotationX.this.isShowing() == true)
					DialogNoRotationX.this.dismiss();
			}
		};
		// Any earlier guard reference is overwritten here, which is why onStart only calls this
		// after onStop has disabled and cleared the previous one.
		this.orientationGuard = new RunableMeOnOrientationChange(context, task, 0L);
		this.orientationGuard.enable();
	}
	
	public String getNameStyle()
	{
		return this.nameStyle;
	}
	// </editor-fold>
	// ===================================================================================================
	
	
	// ===================================================================================================
	// <editor-fold defaultstate="collapsed" desc="Overrides">

	
	@Override
	public void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		if (this.isShowing() == true)
			this.dismiss();
	}

	@Override
	public Bundle onSaveInstanceState()
	{
		// The superclass state is captured before dismissing, so saving state also closes a
		// showing dialog.
		Bundle bundle = super.onSaveInstanceState();
		if (this.isShowing() == true)
			this.dismiss();
		return bundle;
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// Null only after onStop; on the first start the guard from the constructor is still in
		// place.
		if (this.orientationGuard == null)
			enableDismissOnRotation(getContext());
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// The guard is disabled once and then cleared, so a second onStop does nothing. onStart
		// creates it again, so a dialog shown again after stopping still closes on rotation.
		if (this.orientationGuard != null)
		{
			this.orientationGuard.disable();
			this.orientationGuard = null;
		}
	}
	
	// </editor-fold>
    // ===================================================================================================

}
