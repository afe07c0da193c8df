/*
 * Closes the clicked dialog whichever button was pressed, and keeps the quick-tips object it was
 * built with.
 */
package com.gartano.android.thaikeyboard9420pro;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
			final TKB_QuickTips quickTips;
			
			DismissDialogListener(TKB_QuickTips quickTips) {
				this.quickTips = quickTips;
			}

			@Override
			public final void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
			
			
		}
