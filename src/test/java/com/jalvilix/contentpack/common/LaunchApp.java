/*
 * Test helpers start the app the way a launcher would: the launch intent from the package manager
 * names the activity class, which Robolectric builds and takes through setup. The start test
 * prints the launched screen's texts as a quick manual check.
 */
package com.jalvilix.contentpack.common;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The start: does the launcher's part in Robolectric, with external storage mounted, and prints
 * the screen. Run it alone with: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

	/** Starts the app's launcher activity as the launcher does */
	static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The class comes from the launch intent's component, so the helper follows whichever
		// activity the manifest marks as launcher instead of naming one.
		Class<? extends Activity> activityClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass, intent).setup();
		// Idling the main looper runs work posted during setup, such as dialogs shown at start.
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	static String text(Activity activity, int id) {
		// Precondition: the view with this id is a TextView, or the cast throws
		// ClassCastException.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void start() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity activity = launch().get();
		System.out.println(text(activity, R.id.title_text));
		System.out.println();
		System.out.println(text(activity, R.id.main_text));
		System.out.println();
		System.out.println("[" + text(activity, R.id.install_button) + "] [" + text(activity, R.id.uninstall_button)
				+ "] [" + text(activity, R.id.quit_button) + "]");
	}
}
