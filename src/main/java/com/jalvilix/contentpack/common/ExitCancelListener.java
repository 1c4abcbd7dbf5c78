/*
 * Inherits FinishListener, whose onCancel and onClick both finish the activity.
 */
package com.jalvilix.contentpack.common;

/**
 * The finished dialog's cancel (back key): closes the app
 */
class ExitCancelListener extends FinishListener {

	ExitCancelListener(ContentPackActivity activity) {
		super(activity);
	}
}
