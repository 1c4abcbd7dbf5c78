/*
 * Inherits FinishListener, so OK or cancel finishes the activity.
 */
package com.jalvilix.contentpack.common;

/**
 * The storage notice's OK: closes the app
 */
class StorageUnavailableListener extends FinishListener {

	StorageUnavailableListener(ContentPackActivity activity) {
		super(activity);
	}
}
