/*
 * Each test rewrites the update description the box serves with serve(), tells Robolectric's
 * package manager what the downloaded package holds with archive(), and then either starts
 * WelcomeActivity through start() or calls UpdateAuto.UpdateTask directly. Results are read from
 * the downloaded file in the app's files folder, the version code stored in SettingParameter, the
 * install dialog found by its title, and the intents the application started. setUp gives the
 * installed package the signature OURS, so a package archived with OURS matches it and any other
 * does not. tearDown restores the served description for later tests.
 */
package com.tools.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.EVVILOR.AirMV.activity.Box;
import com.EVVILOR.AirMV.activity.R;
import com.EVVILOR.AirMV.activity.WelcomeActivity;
import com.EVVILOR.AirMV.activity.mainActivity;
import com.pelrevex.Preferences.SettingParameter;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The app update, from the start screen, against the update description the box server serves (string serverurl). */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	/**
	 * Under Box.STATE; serve() overwrites it and tearDown restores it from
	 * stubs/box/www/update/update.xml.
	 */
	static final File DESCRIPTION = new File(Box.STATE, "update/update.xml");
	/**
	 * Set as the installed app's signature in setUp; archive(OURS) makes the downloaded package
	 * match it.
	 */
	static final Signature OURS = new Signature(new byte[] { 1, 2, 3 });
	private Application app;
	private File apk;

	@Before
	public void setUp() throws Exception {
		app = Box.startAndJoin();
		// Where the downloaded package is expected; the tests check its existence and length.
		apk = new File(app.getFilesDir(), "updata.apk");
		// Replaces the installed package's signatures so that the comparison with the archived
		// package has a known value.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] { OURS };
	}

	/** Puts back the description the box serves by default (the installed version), rewriting the file the server holds open. */
	@After
	public void tearDown() throws Exception {
		Files.write(DESCRIPTION.toPath(), Files.readAllBytes(new File("stubs/box/www/update/update.xml").toPath()));
	}

	/** A newer version is downloaded; the next start offers to install it, and cancel goes on to the main screen. */
	@Test
	public void newerVersionDownloadedThenOfferedAtNextStart() throws Exception {
		// Version 2 is newer than the installed one, which the same-version test serves as 1.
		serve(2);
		archive(OURS);
		start();
		// The stored update version code turns 2 once the download is complete; the wait has 30 as
		// its limit.
		Box.until(() -> new SettingParameter(app).getUpdateVersionCode() == 2, 30);
		assertEquals(new File("stubs/box/www/update/update.apk").length(), apk.length());
		Box.settle(1500);
		// Drops the activities the first start launched, so that the null check after the second
		// start sees only what that start did.
		shadowOf(app).clearNextStartedActivities();

		start();
		AlertDialog dialog = installDialog();
		assertNotNull(dialog);
		// While the install dialog is showing, no activity has been started yet.
		assertNull(shadowOf(app).getNextStartedActivity());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Box.settle(2000);
		// After cancel, the main screen must have been started.
		Box.started(mainActivity.class);

		start();
		// The third start offers the dialog again; accepting it must start the package installer.
		installDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Box.settle(200);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// The intent points at the downloaded file itself, with the package archive MIME type
		// checked below.
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	/** With the installed version served, nothing is downloaded and no dialog is shown. */
	@Test
	public void sameVersionOffersNothing() throws Exception {
		serve(1);
		archive(OURS);
		start();
		Box.settle(3000);
		// With no newer version served, the package file is never created, even after 3000 of
		// settling.
		assertFalse(apk.exists());
		start();
		assertNull(installDialog());
	}

	/** A package signed by someone else is removed and never offered. */
	@Test
	public void packageWithOtherSignaturesIsNotOffered() throws Exception {
		serve(2);
		// Same package name and version code as ours, but different signature bytes.
		archive(new Signature(new byte[] { 9, 9, 9 }));
		UpdateAuto update = new UpdateAuto(app);
		// UpdateTask returns false, the downloaded file is deleted, the stored version code stays
		// 0 and the update flag stays false.
		assertFalse(update.UpdateTask());
		assertFalse(apk.exists());
		assertEquals(0, new SettingParameter(app).getUpdateVersionCode());
		assertFalse(update.getUpdateFlag());
	}

	/** Off the Wi-Fi, a newer version is not downloaded. */
	@Test
	public void notDownloadedOffWifi() throws Exception {
		serve(2);
		archive(OURS);
		// Wi-Fi is reported as available but DISCONNECTED, which on its own must stop the
		// download.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		UpdateAuto update = new UpdateAuto(app);
		assertFalse(update.UpdateTask());
		assertFalse(apk.exists());
		assertFalse(update.getUpdateFlag());
	}

	// ---- helpers ----

	/** The box serves a description of the given version, its package the one in stubs/box/www/update. */
	private static void serve(int versionCode) throws Exception {
		Files.write(DESCRIPTION.toPath(), ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<update><versionName>" + versionCode
				+ ".0</versionName><versionCode>" + versionCode + "</versionCode><url>http://127.0.0.1/update/update.apk</url>"
				+ "<description>Version " + versionCode + "</description></update>\n").getBytes("UTF-8"));
	}

	/** What the package manager reads from the downloaded package (Robolectric cannot read an APK's signatures). */
	private void archive(Signature signature) {
		PackageInfo info = new PackageInfo();
		info.packageName = app.getPackageName();
		// Always 2, whatever serve() wrote; the same-version test relies on the description alone
		// to offer nothing.
		info.versionCode = 2;
		info.signatures = new Signature[] { signature };
		// Registered under the download path, so that reading the archive info of that file
		// returns this.
		shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), info);
	}

	private static void start() throws Exception {
		// setup() runs create, start and resume; the settle gives the start screen's background
		// work time to run.
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		Box.settle(200);
	}

	/** The install dialog on show, or null. */
	private AlertDialog installDialog() {
		// Only a showing AlertDialog whose title equals the versionupdate string counts; other
		// dialogs are skipped, and null is returned when none matches.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof AlertDialog && d.isShowing()
					&& app.getString(R.string.versionupdate).equals(String.valueOf(shadowOf((AlertDialog) d).getTitle())))
				return (AlertDialog) d;
		return null;
	}
}
