/*
 * Forwards Quit button clicks to activity.confirmQuit(); in the tests the back key raises the same
 * Quit? dialog.
 */
package com.jalvilix.contentpack.common;

import android.view.View;

/**
 * The Quit button
 */
class QuitButtonListener implements View.OnClickListener {

	private final ContentPackActivity activity;

	QuitButtonListener(ContentPackActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.confirmQuit();
	}
}
