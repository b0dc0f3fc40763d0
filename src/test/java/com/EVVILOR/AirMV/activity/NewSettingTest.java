/*
 * Drives the box settings screens from the root activity through each sub-screen and back, against
 * a box whose written state lives in sysinfo.json under Box.STATE. Each test builds the root,
 * clicks a row, builds the screen the root started from its recorded intent, then edits and saves
 * there. back() hands the result to the root, and the test waits for the root's write to show the
 * restart countdown. Building the root again then reads the saved values back. Deleting
 * sysinfo.json before and after each test resets the box to its first answers, and boxHas writes
 * single groups into that file for the rule tests.
 */
package com.EVVILOR.AirMV.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixlavik.globalfield.GlobalFiled;
import com.pelrevex.Preferences.SettingParameter;
import com.pelrevex.WebSetting.WebParameterManage;
import com.pelrevex.WebSetting.datastructures.AP;
import com.pelrevex.WebSetting.datastructures.Client;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWifiInfo;

import xm.view.View.Spinner;
import xm.view.View.SwitchBox;
import xm.view.View.TextAndEditText;
import xm.view.View.TextAndSpinner;
import xm.view.View.TextAndSwitchBox;

/**
 * The box's settings screens, from NewSettingActivity's rows to the stand-in box (stubs/box/cgi-bin/SysInfo)
 * and back, and the read/write rules under them (PullWebParameterParser, WebParameterManage).
 */
@RunWith(RobolectricTestRunner.class)
public class NewSettingTest {
	/**
	 * From Box.startAndJoin; used for string resources and for the Wi-Fi system service.
	 */
	private Application app;

	@Before
	public void onTheBoxWifi() throws Exception {
		app = Box.startAndJoin();
		// Also runs before each test, so a state file left by an aborted run cannot leak into the
		// first test.
		freshBox();
		// what mainActivity does before its settings button can open NewSettingActivity
		GlobalFiled.IP_ADDRESS = new SettingParameter(app).getIPAddress();
	}

	/** The stand-in answers a fresh box while it holds no written state. */
	@After
	public void freshBox() {
		// File.delete returns false when no file exists, so this has no effect when nothing was
		// written.
		new File(Box.STATE, "sysinfo.json").delete();
	}

	// ---- the jobs, from the settings root

	@Test
	public void rootShowsVersionsAndTheBoxUplink() throws Exception {
		NewSettingActivity root = root();
		String versions = text(root, R.id.tvDeviceVersion);
		// Each line joins the label string and the value the box reports, so only the label text
		// comes from the app.
		assertTrue(versions, versions.contains(app.getString(R.string.version_show) + "1.0"));
		assertTrue(versions, versions.contains(app.getString(R.string.fromware) + "1.0.6 & 2.1.3"));
		// The uplink summary fills in after a background read, so it is polled before its exact
		// form is checked, for example wireless label, "-", connected label, "-HomeNet".
		Box.until(() -> summary(root).contains("HomeNet"), 15);
		assertEquals(app.getString(R.string.setting_remote_wireless_wlan_wireless) + "-"
				+ app.getString(R.string.setting_remote_wireless_wlan_connected) + "-HomeNet", summary(root));
	}

	@Test
	public void rootOffTheBoxWifiShowsLocalSettings() throws Exception {
		// Connection info with this BSSID, set before the root is built, shows the local settings
		// block instead of the box block.
		WifiInfo home = ShadowWifiInfo.newInstance();
		shadowOf(home).setBSSID("00:11:22:33:44:55");
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(home);
		NewSettingActivity root = Robolectric.buildActivity(NewSettingActivity.class).setup().get();
		Box.until(() -> root.findViewById(R.id.llLocalSetting).getVisibility() == View.VISIBLE, 15);
		assertEquals(View.GONE, root.findViewById(R.id.llDeviceSetting).getVisibility());
		// The local list's first row opens the system Wi-Fi settings and finishes the root.
		click(root, R.id.ListViewCornerLocal, 0);
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(root).getNextStartedActivity().getAction());
		assertTrue(root.isFinishing());
	}

	@Test
	public void boxWifiRenamedIsReadBackAfterTheRestartCountdown() throws Exception {
		NewSettingActivity root = root();
		Activity base = open(root, R.id.ListViewCornerDevice, 0, NewSettingDeviceBaseActivity.class);
		Box.until(() -> base.findViewById(R.id.ll_base_body).getVisibility() == View.VISIBLE, 15);
		TextAndEditText ssid = (TextAndEditText) base.findViewById(R.id.TAE_ssid);
		// The fresh box's name, security type and password.
		assertEquals("StorageBox", ssid.getValue());
		assertEquals("WPA/WPA2", ((TextAndSpinner) base.findViewById(R.id.TextAndSpinner)).getDispalyValue());
		assertEquals("12345678", ((TextAndEditText) base.findViewById(R.id.password_1)).getValue());
		// a name and a password that the XML and the URL encoding of both paths must carry unchanged
		ssid.setValue("Café & <Box> 1+1");
		((TextAndEditText) base.findViewById(R.id.password_1)).setValue("pass word%€");
		// password_2 does not yet match, so this save keeps the screen open; the second save, once
		// the confirm field matches, finishes it.
		save(base);
		assertFalse(base.isFinishing());
		((TextAndEditText) base.findViewById(R.id.password_2)).setValue("pass word%€");
		save(base);
		back(root, base);
		// 40 is the delay shown for this write; the firmware upgrade below shows 50.
		restartCountdown(root, 40);
		// Idles the main looper 42 seconds, past the 40-second countdown, after which the root
		// opens the system Wi-Fi settings and finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(42));
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(root).getNextStartedActivity().getAction());
		assertTrue(root.isFinishing());

		// A new root and a new screen read the values back, so the special characters made the
		// full round trip.
		Activity again = open(root(), R.id.ListViewCornerDevice, 0, NewSettingDeviceBaseActivity.class);
		Box.until(() -> again.findViewById(R.id.ll_base_body).getVisibility() == View.VISIBLE, 15);
		assertEquals("Café & <Box> 1+1", ((TextAndEditText) again.findViewById(R.id.TAE_ssid)).getValue());
		assertEquals("pass word%€", ((TextAndEditText) again.findViewById(R.id.password_1)).getValue());
	}

	@Test
	public void boxJoinsAScannedAccessPoint() throws Exception {
		NewSettingActivity root = root();
		Activity net = network(root);
		ListView aps = (ListView) net.findViewById(R.id.lvcWirelessScanResult);
		Box.until(() -> aps.getAdapter() != null, 15);
		// The fresh box lists two access points in no fixed order, so the open one is found by
		// name.
		assertEquals(2, aps.getAdapter().getCount());
		int open = "OpenCafe".equals(((AP) aps.getAdapter().getItem(0)).name) ? 0 : 1;
		Box.click(aps, open);
		// Confirms joining the chosen access point.
		yes();
		back(root, net);
		restartCountdown(root, 40);
		NewSettingActivity again = root();
		Box.until(() -> summary(again).contains("OpenCafe"), 15);
	}

	@Test
	public void boxWifiClientSwitchedOff() throws Exception {
		NewSettingActivity root = root();
		Activity net = network(root);
		SwitchBox client = (SwitchBox) net.findViewById(R.id.sbWireless);
		// The scan block shows only while the Wi-Fi client is on; after the switch-off and restart
		// it is GONE.
		Box.until(() -> net.findViewById(R.id.llWirelessScan).getVisibility() == View.VISIBLE, 15);
		assertTrue(client.isChecked());
		client.performClick();
		back(root, net);
		restartCountdown(root, 40);
		Activity again = network(root());
		// Lets the reopened screen's background read finish, so the switch shows the saved state.
		settle();
		assertFalse(((SwitchBox) again.findViewById(R.id.sbWireless)).isChecked());
		assertEquals(View.GONE, again.findViewById(R.id.llWirelessScan).getVisibility());
	}

	@Test
	public void boxWiredUplinkSetToPppoe() throws Exception {
		NewSettingActivity root = root();
		Activity net = network(root);
		// Mode radio 1 with work-mode item 2 gives the PPPoE uplink that the summary checks after
		// the restart.
		mode(net, 1).performClick();
		pick((Spinner) net.findViewById(R.id.sWiredWorkMode), 2);
		((TextAndEditText) net.findViewById(R.id.TAE_UserName)).setValue("dsl-user");
		((TextAndEditText) net.findViewById(R.id.TAE_Password)).setValue("dsl-pass");
		save(net);
		back(root, net);
		restartCountdown(root, 40);
		NewSettingActivity again = root();
		Box.until(() -> summary(again).contains(app.getString(R.string.setting_remote_service_router_setting_pppoe)), 15);
		assertEquals(app.getString(R.string.setting_remote_wireless_wlan_wired) + "-"
				+ app.getString(R.string.setting_remote_service_router_setting_pppoe), summary(again));
	}

	@Test
	public void boxWiredStaticAddressIsChecked() throws Exception {
		NewSettingActivity root = root();
		Activity net = network(root);
		mode(net, 1).performClick();
		pick((Spinner) net.findViewById(R.id.sWiredWorkMode), 1);
		((TextAndEditText) net.findViewById(R.id.TAE_IPAddress)).setValue("192.168.1.300");
		save(net);
		assertFalse(net.isFinishing());
		((TextAndEditText) net.findViewById(R.id.TAE_IPAddress)).setValue("192.168.1.30");
		save(net);
		back(root, net);
		restartCountdown(root, 40);
		Activity again = network(root());
		// The same mode radio is picked again before the saved address is read.
		mode(again, 1).performClick();
		assertEquals("192.168.1.30", ((TextAndEditText) again.findViewById(R.id.TAE_IPAddress)).getValue());
	}

	@Test
	public void boxThreeGUplinkSetToManualApn() throws Exception {
		NewSettingActivity root = root();
		Activity net = network(root);
		mode(net, 2).performClick();
		pick((Spinner) net.findViewById(R.id.sThreeGWorkMode), 1);
		((TextAndEditText) net.findViewById(R.id.TAE_UserName)).setValue("mobile");
		((TextAndEditText) net.findViewById(R.id.TAE_Password)).setValue("secret");
		((TextAndEditText) net.findViewById(R.id.TAE_APN)).setValue("internet.example");
		save(net);
		back(root, net);
		restartCountdown(root, 40);
		NewSettingActivity again = root();
		// After the restart the summary starts with the 3G label and holds the static-ip label for
		// work-mode item 1.
		Box.until(() -> summary(again).startsWith(app.getString(R.string.setting_remote_wireless_wlan_3g)), 15);
		assertTrue(summary(again), summary(again).contains(app.getString(R.string.setting_remote_service_router_setting_static_ip)));
		Activity net2 = network(again);
		mode(net2, 2).performClick();
		assertEquals("internet.example", ((TextAndEditText) net2.findViewById(R.id.TAE_APN)).getValue());
	}

	@Test
	public void boxServicesFtpOnTurnsSambaOff() throws Exception {
		NewSettingActivity root = root();
		Activity services = open(root, R.id.ListViewCornerDevice, 1, NewSettingDeviceServiceActivity.class);
		RadioGroup tabs = (RadioGroup) services.findViewById(R.id.rg_server);
		// Three tabs appear once the box's services have been read.
		Box.until(() -> tabs.getChildCount() == 3, 15);
		// the first tab is checked and its background shows it
		assertNotSame(tabs.getChildAt(0).getBackground().getCurrent().getConstantState(),
				tabs.getChildAt(1).getBackground().getCurrent().getConstantState());
		ViewGroup pages = (ViewGroup) services.findViewById(R.id.vf_property);
		TextAndSwitchBox ftp = (TextAndSwitchBox) pages.getChildAt(0).findViewById(R.id.TAS_Swtich);
		TextAndSwitchBox samba = (TextAndSwitchBox) pages.getChildAt(1).findViewById(R.id.TAS_Swtich);
		assertFalse(ftp.getValue());
		assertTrue(samba.getValue());
		// Clicking child 1, the switch part of the FTP row, turns FTP on and at once turns Samba
		// off on the screen.
		ftp.getChildAt(1).performClick();
		assertFalse(samba.getValue());
		((TextAndEditText) pages.getChildAt(2).findViewById(R.id.TAE_UserName)).setValue("Travel Media");
		save(services);
		back(root, services);
		// No restart countdown follows this write, so the test waits for the root's write task to
		// finish before it reopens the screen.
		Box.until(() -> root.mSetWebSettingTask.getStatus() == AsyncTask.Status.FINISHED, 15);
		Activity again = open(root, R.id.ListViewCornerDevice, 1, NewSettingDeviceServiceActivity.class);
		RadioGroup tabs2 = (RadioGroup) again.findViewById(R.id.rg_server);
		Box.until(() -> tabs2.getChildCount() == 3, 15);
		ViewGroup pages2 = (ViewGroup) again.findViewById(R.id.vf_property);
		assertTrue(((TextAndSwitchBox) pages2.getChildAt(0).findViewById(R.id.TAS_Swtich)).getValue());
		assertFalse(((TextAndSwitchBox) pages2.getChildAt(1).findViewById(R.id.TAS_Swtich)).getValue());
		assertEquals("Travel Media", ((TextAndEditText) pages2.getChildAt(2).findViewById(R.id.TAE_UserName)).getValue());
	}

	@Test
	public void boxFirmwareUpgradeRequested() throws Exception {
		NewSettingActivity root = root();
		Activity update = open(root, R.id.ListViewCornerDevice, 2, NewSettingDeviceUpdateActivity.class);
		// Save asks for the upgrade and yes confirms it; the box answers with a 50-second
		// countdown.
		save(update);
		yes();
		back(root, update);
		restartCountdown(root, 50);
	}

	@Test
	public void boxStatusShowsStoragePowerWifiAndMode() throws Exception {
		NewSettingActivity root = root();
		Activity status = open(root, R.id.ListViewCornerOther, 0, NewSettingDeviceStatusActivity.class);
		// One child in llWorkMode shows the status read has been drawn.
		Box.until(() -> ((ViewGroup) status.findViewById(R.id.llWorkMode)).getChildCount() == 1, 15);
		String shown = texts(status.findViewById(R.id.llCapability)) + texts(status.findViewById(R.id.llPower))
				+ texts(status.findViewById(R.id.llWireless)) + texts(status.findViewById(R.id.llWorkMode));
		// Values from the fresh box state, each matched as a substring anywhere in the joined
		// texts.
		for (String s : new String[] { "UsbDisk1", "31902400512", "30828658688", "80%", "StorageBox", "WPA/WPA2",
				"84:5d:d7:00:00:01", app.getString(R.string.setting_remote_wireless_wlan_wireless) })
			assertTrue(s + " in " + shown, shown.contains(s));
	}

	@Test
	public void displayOptionsAndPhoneStorage() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2 * 1024 * 1024, 512 * 1024, 512 * 1024);
		NewSettingActivity root = root();
		Activity display = open(root, R.id.ListViewCornerSoftware, 0, NewSettingDeviceDisplayActivity.class);
		// Robolectric's StatFs uses 4096-byte blocks: 2 * 1024 * 1024 blocks give 8GB in total and
		// 512 * 1024 give 2GB available.
		assertEquals(app.getString(R.string.setting_capability_total) + "|8GB|" + app.getString(R.string.setting_capability_available)
				+ "|2GB|", texts(display.findViewById(R.id.ListViewCornerCapability)));
		click(display, R.id.ListViewCornerRevise, 0);
		// Item 5 of the sort list is saved as sort index 5 and shown in the row.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
		assertTrue(texts(display.findViewById(R.id.ListViewCornerRevise)).contains(app.getResources().getStringArray(R.array.setting_sort_list_entries)[5]));
		assertEquals(5, new SettingParameter(app).getSortIndex());
		// Leaving by back returns settingchanged as true in the "Bundle" extra.
		display.onBackPressed();
		assertTrue(shadowOf(display).getResultIntent().getBundleExtra("Bundle").getBoolean("settingchanged"));
	}

	// ---- the rules the jobs rest on

	@Test
	public void scanKeepsTheStrongestEntryOfEachName() throws Exception {
		// Names are duplicated with different signals; one entry is kept per name, the one with
		// the higher rssi: -50 over -70 and -40 over -60.
		boxHas("APList", "[{'name':'HomeNet','encrypt':'WPA2','rssi':'-70'},{'name':'OpenCafe','encrypt':'NONE','rssi':'-60'},"
				+ "{'name':'HomeNet','encrypt':'WPA2','rssi':'-50'},{'name':'OpenCafe','encrypt':'NONE','rssi':'-40'}]");
		Activity net = network(root());
		ListView aps = (ListView) net.findViewById(R.id.lvcWirelessScanResult);
		Box.until(() -> aps.getAdapter() != null, 15);
		assertEquals(2, aps.getAdapter().getCount());
		assertEquals("-50", ((AP) aps.getAdapter().getItem(0)).rssi);
		assertEquals("-40", ((AP) aps.getAdapter().getItem(1)).rssi);
	}

	@Test
	public void storageHandedToAPcHidesOnlyTheStorageCard() throws Exception {
		// An empty Storage group hides the storage card but not the power card.
		boxHas("Storage", "[]");
		Activity status = open(root(), R.id.ListViewCornerOther, 0, NewSettingDeviceStatusActivity.class);
		Box.until(() -> ((ViewGroup) status.findViewById(R.id.llWorkMode)).getChildCount() == 1, 15);
		assertEquals(View.GONE, status.findViewById(R.id.llCapability).getVisibility());
		assertEquals(View.VISIBLE, status.findViewById(R.id.llPower).getVisibility());
	}

	// ---- helpers

	/** The settings root as the main screen's settings button starts it, once it shows the box's block. */
	private NewSettingActivity root() throws Exception {
		// Started with an explicit intent; the wait for the box block matters because that block
		// can stay GONE, as off the box Wi-Fi.
		NewSettingActivity root = Robolectric.buildActivity(NewSettingActivity.class, new Intent(app, NewSettingActivity.class))
				.setup().get();
		Box.until(() -> root.findViewById(R.id.llDeviceSetting).getVisibility() == View.VISIBLE, 15);
		return root;
	}

	private Activity network(NewSettingActivity root) throws Exception {
		Activity net = open(root, R.id.ListViewCornerInternet, 0, NewSettingDeviceNetWorkActivity.class);
		// ll_body turning visible is the sign the network screen has drawn the box's values.
		Box.until(() -> net.findViewById(R.id.ll_body).getVisibility() == View.VISIBLE, 15);
		return net;
	}

	private static View mode(Activity net, int i) {
		// Child i of the network mode radio group; the tests use 1 and 2.
		return ((RadioGroup) net.findViewById(R.id.rgNetworkMode)).getChildAt(i);
	}

	/** Clicks a row of one of the root's lists and starts the screen it asks for, with its intent. */
	private <T extends Activity> T open(Activity root, int list, int row, Class<T> screen) {
		click(root, list, row);
		// The root starts its screens for a result; reusing the recorded intent gives the built
		// screen the extras the root put in.
		IntentForResult next = shadowOf(root).getNextStartedActivityForResult();
		assertEquals(screen.getName(), next.intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next.intent).setup().get();
	}

	private static void click(Activity activity, int list, int row) {
		Box.click((ListView) activity.findViewById(list), row);
	}

	/** Hands the finished screen's result to the root, as Android does. */
	private static void back(Activity root, Activity screen) {
		// Only a finished screen has a result; receiveResult matches its start intent to the
		// recorded start to recover the request code.
		assertTrue(screen.isFinishing());
		shadowOf(root).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	private static void save(Activity screen) {
		screen.findViewById(R.id.setting_title_save_button).performClick();
	}

	/** The root's write reached the box: the restart countdown shows the box's delay. */
	private void restartCountdown(NewSettingActivity root, int seconds) throws Exception {
		// mWaitRestartDialog stays null until the root's write ends; the text check builds
		// wait_frontal + seconds + wait_after, for example with 40.
		Box.until(() -> root.mWaitRestartDialog != null && root.mWaitRestartDialog.isShowing(), 15);
		String text = texts(root.mWaitRestartDialog.getWindow().getDecorView());
		assertTrue(text, text.contains(app.getString(R.string.wait_frontal) + seconds + app.getString(R.string.wait_after)));
	}

	/** Taps the positive button of the dialog on top. */
	private static void yes() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs what the click posted to the main thread.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void pick(Spinner spinner, int item) {
		spinner.performClick();
		// performClick opens the spinner's list, then the item is chosen directly, with position
		// and id both set to item.
		spinner.onItemClick(null, null, item, item);
	}

	private static String summary(Activity root) {
		ListView internet = (ListView) root.findViewById(R.id.ListViewCornerInternet);
		// Row 0 of the internet list is a map whose "summary" entry holds the uplink text.
		return String.valueOf(((java.util.Map<?, ?>) internet.getAdapter().getItem(0)).get("summary"));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** All texts under a view, list rows included. */
	private static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		// A ListView's rows come from its adapter, so every adapter row is built, not just the
		// attached children.
		if (v instanceof ListView && ((ListView) v).getAdapter() != null) {
			ListView lv = (ListView) v;
			for (int i = 0; i < lv.getAdapter().getCount(); i++)
				sb.append(texts(lv.getAdapter().getView(i, null, lv)));
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
		} else if (v instanceof TextView) {
			// Each text ends with '|', so a label L followed by a value 8GB gives "L|8GB|".
			sb.append(((TextView) v).getText()).append('|');
		}
		return sb.toString();
	}

	/** Waits for the background reads started so far: AsyncTask.execute runs the app's tasks one after another. */
	private static void settle() throws InterruptedException {
		AtomicBoolean done = new AtomicBoolean();
		// A marker task on the serial executor runs only after every task queued before it.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
		Box.until(done::get, 15);
		// Then runs what those tasks posted back to the main thread.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Sets one group of the stand-in box's state (stubs/box/cgi-bin/SysInfo keeps it in sysinfo.json once written). */
	private static void boxHas(String group, String json) throws Exception {
		File file = new File(Box.STATE, "sysinfo.json");
		// The file exists only once something has been written, so a write that sends the client
		// as ON, as the fresh box reports it, makes the box create the file.
		if (!file.exists()) {
			Client unchanged = new Client();
			unchanged.enable = "ON";
			assertTrue(new WebParameterManage().setParameterToWeb(new Object[] { unchanged }));
		}
		JSONObject state = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		// put replaces the whole group with the given array; org.json's parser accepts the
		// single-quoted strings the tests pass in.
		state.put(group, new JSONArray(json));
		Files.write(file.toPath(), state.toString().getBytes(StandardCharsets.UTF_8));
	}
}
