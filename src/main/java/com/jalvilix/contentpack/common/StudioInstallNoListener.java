/*
 * A button listener that only dismisses; the activity argument is ignored.
 */
package com.jalvilix.contentpack.common;

/**
 * An app-required dialog's Cancel: nothing is transferred
 */
class StudioInstallNoListener extends DismissListener {

	StudioInstallNoListener(ContentPackActivity activity) {
	}
}
