/*
 * Runs the install path, then delegates to the No listener to show the follow-up message.
 */
package com.jalvilix.contentpack.common;

import android.content.DialogInterface;
import android.content.res.Resources;

/**
 * The install prompt's Yes: installs as the Install button does, then shows the message, if
 * there is one
 */
class InstallYesListener extends InstallNoListener {

	InstallYesListener(ContentPackActivity activity, Resources resources, String postDialogMessage) {
		super(activity, resources, postDialogMessage);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Order matters: onInstallClicked runs before super shows the follow-up message.
		activity.onInstallClicked();
		super.onClick(dialog, which);
	}
}
