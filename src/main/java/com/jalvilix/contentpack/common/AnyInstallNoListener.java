/*
 * A button listener that only dismisses its dialog; the activity argument is ignored.
 */
package com.jalvilix.contentpack.common;

/**
 * An app-required dialog's Cancel: nothing is transferred
 */
class AnyInstallNoListener extends DismissListener {

	AnyInstallNoListener(ContentPackActivity activity) {
	}
}
