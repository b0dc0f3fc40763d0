package com.EVVILOR.AirMV.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.io.File;
import java.nio.file.Files;

import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/** Test host: the local box server (stubs/box, lighttpd on 127.0.0.1:80) and the phone on the box's Wi-Fi. */
public final class Box {
	public static final String SSID = "StorageBox";
	public static final String BSSID = "84:5d:d7:00:00:01";
	/** The box's address: 127.0.0.1, or another loopback address given as -Dbox.host to run two test runs at once. */
	public static final String HOST = System.getProperty("box.host", "127.0.0.1");
	public static final File DIR = new File("target/box");
	public static final File SHARE = new File(DIR, "share");
	public static final File STATE = new File(DIR, "state");
	private static boolean started;

	private Box() {
	}

	/** Starts the box server once per test run, over a fresh share. */
	public static synchronized void start() throws Exception {
		if (started)
			return;
		run("sh", "stubs/box/stop.sh", STATE.getPath());
		run("rm", "-rf", DIR.getPath());
		SHARE.mkdirs();
		STATE.mkdirs();
		ProcessBuilder box = new ProcessBuilder("sh", "stubs/box/start.sh", SHARE.getPath(), STATE.getPath()).inheritIO();
		box.environment().put("BOX_HOST", HOST);
		box.start().waitFor();
		for (int i = 0; i < 50 && !new File(STATE, "lighttpd.pid").exists(); i++)
			Thread.sleep(100);
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			try {
				run("sh", "stubs/box/stop.sh", STATE.getPath());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}));
		started = true;
	}

	public static File put(String path, String text) throws Exception {
		File f = new File(SHARE, path);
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
		NetworkInfo net = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setActiveNetworkInfo(net);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, net);
		pointAtLocalBox(context);
	}

	public static void pointAtLocalBox(Context context) {
		context.getSharedPreferences("com.EVVILOR.AirMV.activity_preferences", Context.MODE_PRIVATE).edit()
				.putString("key_setting_connect_mode_remote_connection", "http://" + HOST).commit();
	}

	static void run(String... cmd) throws Exception {
		new ProcessBuilder(cmd).inheritIO().start().waitFor();
	}
}
