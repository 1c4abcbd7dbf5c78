/*
 * Finishes the stored activity from either a button click or a dialog cancel, such as the back
 * key; its subclasses add nothing but a constructor.
 */
package com.jalvilix.contentpack.common;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Closes the app when its dialog is answered or cancelled
 */
class FinishListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

	private final Activity activity;

	FinishListener(Activity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
