/*
 * Wraps one horizontal ProgressDialog created for a single activity. setMax both configures and
 * shows it, setProgress updates it, and release dismisses it, so setMax must come first for the
 * dialog to appear.
 */
package com.jalvilix.common.util;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * A horizontal progress dialog. setProgress may be called from any thread.
 */
public class ProgressController {

	private final ProgressDialog dialog;

	public ProgressController(Activity activity) {
		dialog = new ProgressDialog(activity);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	}

	/** Shows the dialog with the given maximum and the progress at 0 */
	public void setMax(int max) {
		dialog.setMax(max);
		dialog.setProgress(0);
		dialog.show();
	}

	public void setProgress(int progress) {
		dialog.setProgress(progress);
	}

	/** Closes the dialog, if it is showing */
	public void release() {
		dialog.dismiss();
	}
}
