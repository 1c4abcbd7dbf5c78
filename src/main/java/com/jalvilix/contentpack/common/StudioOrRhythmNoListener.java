/*
 * A button listener that only dismisses; the activity argument is ignored.
 */
package com.jalvilix.contentpack.common;

/**
 * An app-required dialog's Cancel: nothing is transferred
 */
class StudioOrRhythmNoListener extends DismissListener {

	StudioOrRhythmNoListener(ContentPackActivity activity) {
	}
}
