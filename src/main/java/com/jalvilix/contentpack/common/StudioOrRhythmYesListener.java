/*
 * Passes two parallel arrays to StorePage, so list item 0 opens STUDIO and item 1 opens RHYTHM.
 */
package com.jalvilix.contentpack.common;

import android.content.res.Resources;

/**
 * The app-required dialog's OK: lets the user pick Studio or Rhythm in the store
 */
class StudioOrRhythmYesListener extends StorePage {

	StudioOrRhythmYesListener(ContentPackActivity activity, Resources resources) {
		super(activity, resources, new String[] { STUDIO_NAME, RHYTHM_NAME }, new String[] { STUDIO, RHYTHM });
	}
}
