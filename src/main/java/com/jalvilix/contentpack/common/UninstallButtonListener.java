/*
 * Forwards Uninstall button clicks to activity.onUninstallClicked(), mirroring
 * InstallButtonListener; the tests expect pack items removed and a user's own file kept.
 */
package com.jalvilix.contentpack.common;

import android.view.View;

/**
 * The Uninstall button
 */
class UninstallButtonListener implements View.OnClickListener {

	private final ContentPackActivity activity;

	UninstallButtonListener(ContentPackActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.onUninstallClicked();
	}
}
