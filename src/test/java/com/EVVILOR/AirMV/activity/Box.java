/*
 * Test support for the AirMV screens. start launches the shell-scripted box server once per JVM
 * over an emptied target/box; join fakes the phone's Wi-Fi and connectivity through Robolectric
 * shadows and points the app's preferences at HOST; the other helpers drive and read the main
 * screen. settle and until advance the main looper in 2 ms steps and sleep in real time between
 * them, so posted work and the app's background threads move on together. The started flag, the
 * files under DIR and the app's shared preferences are shared by every test in the run.
 */
package com.EVVILOR.AirMV.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixlavik.adapter.FileAdapter;
import com.ixlavik.globalfield.GlobalFiled;
import com.ixlavik.objs.FileData;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

/** Test host: the local box server (stubs/box, lighttpd on 127.0.0.1:80) and the phone on the box's Wi-Fi; and the steps the tests share. */
public final class Box {
	/**
	 * join reports these as the connected access point.
	 */
	public static final String SSID = "StorageBox";
	public static final String BSSID = "84:5d:d7:00:00:01";
	/** The box's address: 127.0.0.1, or another loopback address given as -Dbox.host to run two test runs at once. */
	public static final String HOST = System.getProperty("box.host", "127.0.0.1");
	/**
	 * Relative to the working directory; start deletes it whole, so only the share and the server
	 * state belong under it.
	 */
	public static final File DIR = new File("target/box");
	public static final File SHARE = new File(DIR, "share");
	public static final File STATE = new File(DIR, "state");
	/**
	 * Set only after a full start, so an exception part way through lets the next call try again.
	 */
	private static boolean started;

	private Box() {
	}

	/** Starts the box server once per test run, over a fresh share. */
	public static synchronized void start() throws Exception {
		if (started)
			return;
		// Stops a server left running by an earlier run that used the same state folder, before
		// its files are removed.
		run("sh", "stubs/box/stop.sh", STATE.getPath());
		run("rm", "-rf", DIR.getPath());
		SHARE.mkdirs();
		STATE.mkdirs();
		// BOX_HOST passes HOST to the script, and inheritIO puts the scripts' output in the test
		// log.
		ProcessBuilder box = new ProcessBuilder("sh", "stubs/box/start.sh", SHARE.getPath(), STATE.getPath()).inheritIO();
		box.environment().put("BOX_HOST", HOST);
		box.start().waitFor();
		// Polls up to 50 times at 100 ms, about 5 s, for lighttpd.pid in STATE; if it never
		// appears, start carries on regardless.
		for (int i = 0; i < 50 && !new File(STATE, "lighttpd.pid").exists(); i++)
			Thread.sleep(100);
		// The hook stops the server when the JVM exits; nothing else in the run stops it.
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			try {
				run("sh", "stubs/box/stop.sh", STATE.getPath());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}));
		started = true;
	}

	/** Starts the box and puts the phone on its Wi-Fi; returns the app. */
	public static Application startAndJoin() throws Exception {
		start();
		Application app = RuntimeEnvironment.getApplication();
		join(app);
		return app;
	}

	public static File put(String path, String text) throws Exception {
		return put(SHARE, path, text);
	}

	public static File put(File dir, String path, String text) throws Exception {
		// path may contain subfolders, which are created as needed; an existing file is
		// overwritten.
		File f = new File(dir, path);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes("UTF-8"));
		return f;
	}

	/** The phone joined to the box's access point, and the device address pointed at the local box. */
	public static void join(Context context) {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(SSID);
		shadowOf(info).setBSSID(BSSID);
		shadowOf(info).setRssi(-50);
		shadowOf(wifi).setConnectionInfo(info);
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Registered both as the active network and as the Wi-Fi network, so either lookup the app
		// makes finds Wi-Fi connected.
		NetworkInfo net = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setActiveNetworkInfo(net);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, net);
		// Done on every join, so each joined test talks to HOST whatever address the settings held
		// before.
		pointAtLocalBox(context);
	}

	public static void pointAtLocalBox(Context context) {
		// commit writes synchronously, so the address is stored before a screen built afterwards
		// reads it.
		context.getSharedPreferences("com.EVVILOR.AirMV.activity_preferences", Context.MODE_PRIVATE).edit()
				.putString("key_setting_connect_mode_remote_connection", "http://" + HOST).commit();
	}

	static void run(String... cmd) throws Exception {
		// Blocks until the command exits; its exit status is not looked at, so a failing script
		// does not throw.
		new ProcessBuilder(cmd).inheritIO().start().waitFor();
	}

	/** The phone's storage: a folder under the app's cache, set as the file lists' root directory. */
	public static File phoneRoot(String path) {
		Application app = RuntimeEnvironment.getApplication();
		File phone = new File(app.getCacheDir(), path);
		phone.mkdirs();
		// commit stores the folder at once, before the test builds a screen that lists from it.
		app.getSharedPreferences("com.EVVILOR.AirMV.activity_preferences", 0).edit()
				.putString("key_SettingParameter_RootDirectoryPath", phone.getPath()).commit();
		return phone;
	}

	// ---- letting the app run

	/** Lets the app's threads and the main looper run for about ms, in 2 ms steps: screens post work that must not run late. */
	public static void settle(long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		// do-while, so even ms = 0 runs one step; each step moves the main looper's clock 2 ms and
		// runs what falls due, then sleeps 2 ms of real time for other threads. settle(200) thus
		// takes at most about 100 steps, ending on the real clock.
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2));
			Thread.sleep(2);
		} while (System.currentTimeMillis() < end);
	}

	/** Settles until the condition holds; fails once the seconds are over. */
	public static void until(BooleanSupplier done, int seconds) throws InterruptedException {
		// seconds * 1000L is long arithmetic, so a large timeout cannot overflow int.
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end)
			settle(2);
		// The condition is read once more, so one that became true during the last step still
		// passes.
		assertTrue("timed out", done.getAsBoolean());
	}

	// ---- the main screen, as WelcomeActivity starts it

	public static ActivityController<mainActivity> main() {
		Application app = RuntimeEnvironment.getApplication();
		// setup takes the activity through create, start and resume and makes it visible, as a
		// normal launch would.
		return Robolectric.buildActivity(mainActivity.class, new Intent(app, mainActivity.class)).setup();
	}

	/** The main screen, once its box list has rows. */
	public static mainActivity startMain() throws InterruptedException {
		mainActivity main = main().get();
		// Rows in the box list mean the box was reached and listed.
		until(() -> web(main).getAdapter().getCount() > 0, 30);
		return main;
	}

	/** Waits for the start to ask for the main screen; returns its intent. */
	public static Intent startedMain() throws InterruptedException {
		// peek leaves the intent queued; started then takes it off and checks its class.
		until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5);
		return started(mainActivity.class);
	}

	/** Stops the main screen: its box polling thread is a static (GlobalFiled) that a later main screen would reuse. */
	public static void stop(ActivityController<? extends Activity> main) throws InterruptedException {
		// Read before pause and stop, so the join waits on the thread that was running then; it
		// waits up to 2 s and does not fail if the thread outlives that.
		Thread power = GlobalFiled.mThread_power;
		main.pause().stop();
		if (power != null)
			power.join(2000);
	}

	public static ListView web(Activity main) {
		return main.findViewById(R.id.lv_webfile);
	}

	public static ListView local(Activity main) {
		return main.findViewById(R.id.lv_localfile);
	}

	/** Clicks the button of a main-screen tab or toolbar cell, then settles for ms (0: one step). */
	public static void press(Activity main, int id, long ms) throws InterruptedException {
		((ViewGroup) main.findViewById(id)).getChildAt(0).performClick();
		settle(ms);
	}

	/** The position of the file in the list's rows, or -1. */
	public static int row(ListView list, String name) {
		// Reads FileAdapter's backing list, not drawn rows; the first exact, case-sensitive name
		// match wins.
		List<FileData> rows = ((FileAdapter) list.getAdapter()).getMlist();
		for (int i = 0; i < rows.size(); i++)
			if (rows.get(i).getFileName().equals(name))
				return i;
		return -1;
	}

	public static void click(ListView list, int i) {
		// The row view is built through the adapter so item-click listeners get a real view; the
		// position also serves as the id.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
	}

	public static void click(ListView list, String name) {
		int i = row(list, name);
		// Fails with the file name as the message when the file is not listed.
		assertTrue(name, i >= 0);
		click(list, i);
	}

	/** Clicks the file's row and settles a little: what the app starts for it is then asked for. */
	public static void tap(ListView list, String name) throws InterruptedException {
		click(list, name);
		settle(200);
	}

	/** Opens the folder's row and waits for the folder's list. */
	public static void open(ListView list, String name) throws InterruptedException {
		click(list, name);
		// The folder's own name leaving the list marks the new listing, so this only fits folders
		// that hold no entry of their own name.
		until(() -> row(list, name) < 0, 30);
	}

	/** The colour of the row's thumbnail (its top-left pixel), or 0 while it shows none. */
	public static int colour(ListView list, String name) {
		// The name must be in the list.
		Drawable d = ((ImageView) list.getAdapter().getView(row(list, name), null, list).findViewById(R.id.iv_fileImg)).getDrawable();
		// A fully transparent top-left pixel also reads as 0.
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getPixel(0, 0) : 0;
	}

	// ---- what the app shows and starts

	/** The activity the app asked to start last, which must be of this class (null: any). */
	public static Intent started(Class<?> type) {
		// getNextStartedActivity removes the intent it returns, so each start is checked once and
		// the next call sees the one after it.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no activity started", next);
		if (type != null)
			assertEquals(type.getName(), next.getComponent().getClassName());
		return next;
	}

	public static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The first view under this one that matches, or null. */
	public static View find(View view, Predicate<View> match) {
		// Depth-first: the view itself before its children, and children in index order.
		if (match.test(view))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), match);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The service, created and bound as Android would bind it. */
	public static <T extends Service> ServiceController<T> bind(Class<T> type) {
		Application app = RuntimeEnvironment.getApplication();
		ServiceController<T> service = Robolectric.buildService(type).create();
		// Registers onBind's binder for an intent naming this class, so the app's bindService with
		// such an intent connects to this instance; the service is created but never started.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, type), new ComponentName(app, type),
				service.get().onBind(null));
		return service;
	}

	// ---- test data

	/** A picture larger than the screen, in one colour. */
	public static void png(File f, int color) throws Exception {
		f.getParentFile().mkdirs();
		// 1000 by 800 pixels in ARGB_8888, every pixel set to color.
		Bitmap b = Bitmap.createBitmap(1000, 800, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	public static ScanResult ap(String ssid, String bssid, String caps) {
		return ShadowScanResult.newInstance(ssid, bssid, caps, -50, 2412);
	}
}
