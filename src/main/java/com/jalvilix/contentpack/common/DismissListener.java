/*
 * Base button listener that only dismisses the dialog; the No and Cancel listeners reuse it.
 */
package com.jalvilix.contentpack.common;

import android.content.DialogInterface;

/**
 * Closes its dialog and does nothing else
 */
class DismissListener implements DialogInterface.OnClickListener {

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
