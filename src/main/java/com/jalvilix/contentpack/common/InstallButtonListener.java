/*
 * Forwards Install button clicks to activity.onInstallClicked(); InstallYesListener calls the same
 * method, so both paths behave alike.
 */
package com.jalvilix.contentpack.common;

import android.view.View;

/**
 * The Install button
 */
class InstallButtonListener implements View.OnClickListener {

	private final ContentPackActivity activity;

	InstallButtonListener(ContentPackActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.onInstallClicked();
	}
}
