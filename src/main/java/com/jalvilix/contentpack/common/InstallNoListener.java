/*
 * Handles the install prompt's No button and is also the base of InstallYesListener, which reuses
 * its follow-up message dialog.
 */
package com.jalvilix.contentpack.common;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;

/**
 * The install prompt's No: transfers nothing, then shows the message, if there is one
 */
class InstallNoListener implements DialogInterface.OnClickListener {

	/**
	 * Package-private rather than private so the subclass can reach the activity.
	 */
	final ContentPackActivity activity;
	private final Resources resources;
	private final String postDialogMessage;

	InstallNoListener(ContentPackActivity activity, Resources resources, String postDialogMessage) {
		this.activity = activity;
		this.resources = resources;
		this.postDialogMessage = postDialogMessage;
	}

	public void onClick(DialogInterface dialog, int which) {
		// A null message means the prompt closes with no follow-up; the follow-up's OK has a null
		// listener, so it only closes.
		if (postDialogMessage != null) {
			new AlertDialog.Builder(activity)
			.setMessage(postDialogMessage)
			.setPositiveButton(resources.getString(R.string.ok), null)
			.show();
		}
	}
}
