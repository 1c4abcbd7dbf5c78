/*
 * Opens a store listing for a package through an ACTION_VIEW intent built from a market details
 * URI. As a button listener it first shows a list of app names, and the picked index selects the
 * package to open; subclasses supply the parallel arrays.
 */
package com.jalvilix.contentpack.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

/**
 * Opens the store page of an app that the pack needs. As a dialog's listener it first lets the
 * user pick one of the apps that the dialog names.
 */
class StorePage implements DialogInterface.OnClickListener {

	/** The packages that hasStudio(), hasRhythm() (the free one) and hasVaBeast() check */
	static final String STUDIO = "com.jalvilix.gstomper";
	static final String RHYTHM = "com.jalvilix.rhythm";
	static final String VA_BEAST = "com.jalvilix.vabeast";
	static final String STUDIO_NAME = "G-Stomper Studio (full version)";
	static final String RHYTHM_NAME = "G-Stomper Rhythm (free)";
	static final String VA_BEAST_NAME = "G-Stomper VA-Beast (full version)";

	private final Activity activity;
	private final Resources resources;
	/**
	 * names and packages must have equal length and matching order: list item i opens packages[i].
	 */
	private final String[] names;
	private final String[] packages;

	StorePage(Activity activity, Resources resources, String[] names, String[] packages) {
		this.activity = activity;
		this.resources = resources;
		this.names = names;
		this.packages = packages;
	}

	static void open(Activity activity, String packageName) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
	}

	/**
	 * The outer dialog's button opens a second, list dialog whose Cancel has a null listener, so
	 * it only closes.
	 */
	public void onClick(DialogInterface dialog, int which) {
		new AlertDialog.Builder(activity)
		.setItems(names, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface list, int item) {
				// Example: with AnyInstallYesListener, item 1 is RHYTHM_NAME, so RHYTHM's page
				// opens, as the test checks.
				open(activity, packages[item]);
			}
		})
		.setNegativeButton(resources.getString(R.string.cancel), null)
		.show();
	}
}
