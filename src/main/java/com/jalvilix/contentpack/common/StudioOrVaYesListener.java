/*
 * Passes two parallel arrays to StorePage, so list item 0 opens STUDIO and item 1 opens VA_BEAST.
 */
package com.jalvilix.contentpack.common;

import android.content.res.Resources;

/**
 * The app-required dialog's OK: lets the user pick Studio or VA-Beast in the store
 */
class StudioOrVaYesListener extends StorePage {

	StudioOrVaYesListener(ContentPackActivity activity, Resources resources) {
		super(activity, resources, new String[] { STUDIO_NAME, VA_BEAST_NAME }, new String[] { STUDIO, VA_BEAST });
	}
}
