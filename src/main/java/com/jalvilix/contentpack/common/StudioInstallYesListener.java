/*
 * Skips the app list and opens the store page for STUDIO directly through StorePage.open, so the
 * dialog's OK goes straight to the store.
 */
package com.jalvilix.contentpack.common;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The Studio-required dialog's OK: opens the store page of that app
 */
class StudioInstallYesListener implements DialogInterface.OnClickListener {

	private final Activity activity;

	StudioInstallYesListener(ContentPackActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		StorePage.open(activity, StorePage.STUDIO);
	}
}
