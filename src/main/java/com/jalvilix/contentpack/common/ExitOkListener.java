/*
 * Inherits FinishListener, so clicking finishes the activity passed in.
 */
package com.jalvilix.contentpack.common;

/**
 * The finished dialog's OK: closes the app
 */
class ExitOkListener extends FinishListener {

	ExitOkListener(ContentPackActivity activity) {
		super(activity);
	}
}
