/*
 * Gives StorePage three parallel name and package arrays, so the list index the user picks selects
 * the matching package.
 */
package com.jalvilix.contentpack.common;

import android.content.res.Resources;

/**
 * The app-required dialog's OK: lets the user pick Studio, Rhythm or VA-Beast in the store
 */
class AnyInstallYesListener extends StorePage {

	AnyInstallYesListener(ContentPackActivity activity, Resources resources) {
		super(activity, resources, new String[] { STUDIO_NAME, RHYTHM_NAME, VA_BEAST_NAME },
				new String[] { STUDIO, RHYTHM, VA_BEAST });
	}
}
