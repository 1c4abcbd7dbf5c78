/*
 * Runs on a worker thread, calling install or uninstall for each content type in TYPES order, then
 * posts TRANSFER_DONE to the activity's LogHandler.
 */
package com.jalvilix.contentpack.common;

/**
 * Installs or uninstalls every content type on its own thread, then tells the UI thread that
 * the transfer is over
 */
class TransferTask implements Runnable {

	private static final int[] TYPES = {
		ContentPackActivity.TYPE_PATTERN, ContentPackActivity.TYPE_PATTERN_SET,
		ContentPackActivity.TYPE_SOUND_SET, ContentPackActivity.TYPE_SYNTH_PRESET,
		ContentPackActivity.TYPE_SAMPLE, ContentPackActivity.TYPE_SYNTH_PATTERN,
		ContentPackActivity.TYPE_RHYTHM_PATTERN };

	private final ContentPackActivity activity;
	private final boolean install;

	TransferTask(ContentPackActivity activity, boolean install) {
		this.activity = activity;
		this.install = install;
	}

	public void run() {
		for (int type : TYPES) {
			if (install) {
				activity.install(type);
			} else {
				activity.uninstall(type);
			}
		}
		// Sent only after every type has run; an exception thrown for any type leaves run before
		// this message.
		activity.logHandler.sendEmptyMessage(LogHandler.TRANSFER_DONE);
	}
}
