/*
 * Inherits DismissListener, so Cancel just closes; the activity argument goes unused.
 */
package com.jalvilix.contentpack.common;

/**
 * The quit dialog's Cancel: the app stays
 */
class QuitCancelListener extends DismissListener {

	QuitCancelListener(ContentPackActivity activity) {
	}
}
