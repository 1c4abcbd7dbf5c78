/*
 * Receives messages from the transfer thread and acts on them on the main looper: a storage
 * failure shows a dialog, LOG appends its String obj to the main text view, and TRANSFER_DONE
 * closes the progress dialog before showing the quit dialog.
 */
package com.jalvilix.contentpack.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

/**
 * Shows the data transfer output on the UI thread
 */
class LogHandler extends Handler {

	/** The external storage is not available */
	static final int STORAGE_UNAVAILABLE = 0;
	/** A log text in obj */
	static final int LOG = 1;
	/** The transfer is over */
	static final int TRANSFER_DONE = 2;

	private final ContentPackActivity activity;

	LogHandler(ContentPackActivity activity) {
		// Binding to the main looper lets TransferTask send from its worker thread while views are
		// touched only on the UI thread.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
			case STORAGE_UNAVAILABLE: activity.createStorageUnavailableDialog().show(); break;
			case LOG: ((TextView) activity.findViewById(R.id.main_text)).append((String) message.obj); break;
			case TRANSFER_DONE:
				activity.progressController.release();
				activity.onReady();
				activity.showQuitDialog();
				break;
		}
	}
}
