/*
 * Robolectric tests drive the launched activity through its buttons and dialogs, then check the
 * files under FileOps.contentRoot and the dialogs shown. The helpers mount external storage, fake
 * installed packages on the shadow package manager, and idle the main looper so posted work and
 * dialogs appear. Transfers run on another thread, so awaitTransfer polls until the finished
 * dialog shows.
 */
package com.jalvilix.contentpack.common;

import static com.jalvilix.contentpack.common.LaunchApp.launch;
import static com.jalvilix.contentpack.common.LaunchApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;

import com.jalvilix.common.util.FileOps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ContentPackActivityTest {

	private static ContentPackActivity start() throws Exception {
		// Set before launch so the started activity sees mounted storage; the storage-notice test
		// skips this.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		return (ContentPackActivity) launch().get();
	}

	private static void installApp(ContentPackActivity activity, String packageName, int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionCode = versionCode;
		// Registers a fake installed package on the shadow package manager; the tests vary only
		// its name and versionCode.
		shadowOf(activity.getPackageManager()).installPackage(info);
	}

	private static AlertDialog latestAlert() {
		// Idles the main looper first so dialogs posted through handlers, such as LogHandler's,
		// are shown before the latest one is read.
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static String title(AlertDialog dialog) {
		return String.valueOf(shadowOf(dialog).getTitle());
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling after the click runs any dialog or message the click posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the transfer thread is over and the finished dialog shows */
	private static AlertDialog awaitTransfer(ContentPackActivity activity) throws InterruptedException {
		// Polls up to 1000 times with 10 ms sleeps, about 10 seconds, matching each latest title
		// against exit_title.
		for (int i = 0; i < 1000; i++) {
			Dialog dialog = latestAlert();
			if (title((AlertDialog) dialog).equals(activity.getString(R.string.exit_title))) {
				return (AlertDialog) dialog;
			}
			Thread.sleep(10);
		}
		fail("the transfer did not finish");
		return null;
	}

	/** The progress dialog, if a transfer has shown one */
	private static ProgressDialog progress() {
		// Scans all shown dialogs, not just the latest, because later alerts cover the progress
		// dialog; null means no transfer showed progress.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof ProgressDialog) return (ProgressDialog) dialog;
		}
		return null;
	}

	private static File content(String path) {
		return new File(FileOps.contentRoot, path);
	}

	@Test
	public void startShowsTitleAndDescriptionOfShippedAssets() throws Exception {
		ContentPackActivity activity = start();
		assertEquals("Demo Content Pack", text(activity, R.id.title_text));
		assertEquals("This is a Content-Pack Add-On for G-Stomper Studio (full version), G-Stomper Rhythm (free) and "
				+ "G-Stomper VA-Beast Synthesizer (full version). This pack contains: Audio Samples, G-Stomper Sound Sets, "
				+ "G-Stomper Studio Patterns and VA-Beast Presets. For using this Add-On Pack, G-Stomper Studio (full version) "
				+ "1.0.0, G-Stomper Rhythm (free) 1.0.0 or G-Stomper VA-Beast Synthesizer (full version) 1.0.0 or higher must "
				+ "be installed on your device. To load a Sample, long click on one of the T[..] buttons on the G-Stomper main "
				+ "screen (in Play/Menu mode) and choose 'Load'/'Factory Sample'. To load a Sound Set, open the 'Main Menu' "
				+ "and choose 'Load'/'Factory Sound Set'. To load a Pattern, open the 'Main Menu' and choose 'Load'/'Pattern'. "
				+ "To load a VA-Beast Preset, long click on one of the VT[..] buttons on any VA-Beast related screen and "
				+ "choose 'Load'/'VA Factory Preset'.", text(activity, R.id.main_text));
	}

	@Test
	public void installCopiesEachItemLogsItAndFinishes() throws Exception {
		ContentPackActivity activity = start();
		// Installs the VA_BEAST package at version code 100; the missing-app test shows Install is
		// refused when no such app exists.
		installApp(activity, "com.jalvilix.vabeast", 100);
		activity.findViewById(R.id.install_button).performClick();
		// The assets are copied on another thread, so the test waits before checking files.
		AlertDialog finished = awaitTransfer(activity);

		String pack = activity.getPackageName();
		assertEquals("placeholder pattern\n", new String(Files.readAllBytes(content("patterns/Demo.gsp").toPath()), "UTF-8"));
		assertTrue(content("soundsets/Demo.gsn").isFile());
		// Samples and synth presets land under a folder named after this pack's package, while
		// patterns and sound sets sit directly in their type folder.
		assertTrue(content("samples/" + pack + "/Drums/Kick.wav").isFile());
		assertTrue(content("synthpresets/" + pack + "/Leads/Lead.gsy").isFile());
		String log = text(activity, R.id.main_text);
		for (String item : new String[] { "Demo.gsp\n", "Demo.gsn\n", "Drums (multiple files)\n", "Leads (multiple files)\n" }) {
			assertTrue(item, log.contains(item));
		}
		// TRANSFER_DONE must have released the progress dialog before the finished dialog appears.
		assertFalse(progress().isShowing());

		click(finished, DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void uninstallRemovesPackItemsAndKeepsTheUsersOwn() throws Exception {
		ContentPackActivity activity = start();
		installApp(activity, "com.jalvilix.gstomper", 100);
		activity.findViewById(R.id.install_button).performClick();
		awaitTransfer(activity);
		File own = content("patterns/Mine.gsp");
		// A file the pack never shipped, placed among the installed patterns, must survive
		// uninstall.
		new FileWriter(own).close();

		activity.findViewById(R.id.uninstall_button).performClick();
		awaitTransfer(activity);
		String pack = activity.getPackageName();
		for (String item : new String[] { "patterns/Demo.gsp", "soundsets/Demo.gsn", "samples/" + pack + "/Drums",
				"synthpresets/" + pack + "/Leads" }) {
			assertFalse(item, content(item).exists());
		}
		assertTrue(own.exists());
	}

	@Test
	public void missingAppOffersTheStoreAndTransfersNothing() throws Exception {
		ContentPackActivity activity = start();
		activity.findViewById(R.id.install_button).performClick();
		AlertDialog required = latestAlert();
		assertEquals(activity.getString(R.string.app_required_title), title(required));

		// OK on the app-required dialog opens the list of apps; item 1 is the second entry of the
		// names array.
		click(required, DialogInterface.BUTTON_POSITIVE);
		ShadowAlertDialog apps = shadowOf(latestAlert());
		assertEquals("G-Stomper Rhythm (free)", apps.getItems()[1].toString());
		apps.clickOnItem(1);
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.jalvilix.rhythm", store.getDataString());

		// A second Install click is answered with the negative button, which only dismisses, so no
		// progress dialog appears and the content root is never created.
		activity.findViewById(R.id.install_button).performClick();
		click(latestAlert(), DialogInterface.BUTTON_NEGATIVE);
		assertNull(progress());
		assertFalse(FileOps.contentRoot.exists());
	}

	@Test
	public void requiredAppMustHaveTheVersionOrAnAddOnWithIt() throws Exception {
		ContentPackActivity activity = start();
		// checkRequirements is called directly after each package change; adding the gstomper .ai
		// package at version 100 must turn its result false.
		installApp(activity, "com.jalvilix.gstomper", 99);
		installApp(activity, "com.jalvilix.rhythm.ai", 100);
		assertTrue(activity.checkRequirements());
		installApp(activity, "com.jalvilix.gstomper.ai", 100);
		assertFalse(activity.checkRequirements());
	}

	@Test
	public void quitAsksAndOkEndsTheProcess() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ActivityController<? extends Activity> controller = launch();
		ContentPackActivity activity = (ContentPackActivity) controller.get();
		activity.findViewById(R.id.quit_button).performClick();
		AlertDialog quit = latestAlert();
		assertEquals("Quit?", title(quit));
		// Negative on the quit dialog only dismisses, so the activity keeps running.
		click(quit, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());

		// The back key is sent straight to onKeyDown and must raise the same Quit? dialog.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		quit = latestAlert();
		assertEquals("Quit?", title(quit));
		click(quit, DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
		// After destroy the test expects the transfer callback cleared and the process killed, as
		// ShadowProcess records.
		controller.destroy();
		assertNull(FileOps.transferCallback);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void withoutStorageTheNoticeShowsAndButtonsDoNothing() throws Exception {
		// External storage is left unmounted here, so launch shows the storage notice.
		ContentPackActivity activity = (ContentPackActivity) launch().get();
		AlertDialog notice = latestAlert();
		assertEquals("The external storage is not available!", title(notice));
		activity.findViewById(R.id.install_button).performClick();
		activity.findViewById(R.id.quit_button).performClick();
		// Install and Quit clicks must not open any new dialog while the notice is up.
		assertEquals(notice, latestAlert());
		click(notice, DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void installPromptYesInstallsAndNoOnlyShowsTheMessage() throws Exception {
		ContentPackActivity activity = start();
		// showInstallDialog is called directly with a follow-up message; No must show only that
		// message and start no transfer.
		activity.showInstallDialog("See you");
		click(latestAlert(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals("See you", String.valueOf(shadowOf(latestAlert()).getMessage()));
		assertNull(progress());

		installApp(activity, "com.jalvilix.gstomper", 100);
		// With a required package present, Yes must run a full install that awaitTransfer can wait
		// for.
		activity.showInstallDialog(null);
		click(latestAlert(), DialogInterface.BUTTON_POSITIVE);
		awaitTransfer(activity);
		assertTrue(content("patterns/Demo.gsp").isFile());
	}
}
