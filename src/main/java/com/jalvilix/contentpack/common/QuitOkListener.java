/*
 * Inherits FinishListener, so OK finishes the activity passed in.
 */
package com.jalvilix.contentpack.common;

/**
 * The quit dialog's OK: closes the app
 */
class QuitOkListener extends FinishListener {

	QuitOkListener(ContentPackActivity activity) {
		super(activity);
	}
}
