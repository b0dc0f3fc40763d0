package com.EVVILOR.AirMV.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.ixlavik.globalfield.GlobalFiled;
import com.pelrevex.Dialog.ApDialog;
import com.pelrevex.Dialog.WaitRestartDialog;
import com.pelrevex.FileSelect.FileSelectActivity;
import com.pelrevex.Preferences.SettingParameter;
import com.pelrevex.WebSetting.WebParameterManage;
import com.pelrevex.wifi.WifiApSettings.WifiSwitchDialog;

/**
 * The box's web page (WebSet), the older settings screens under mainSettingActivity (which nothing in the app starts)
 * and the screens that nothing starts (sampleActivity with the Network views, FileSelectActivity,
 * NewSettingDeviceHelpActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class OldSettingsTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = Box.startAndJoin();
		// the old screens read the address that mainActivity sets from the device-address preference
		GlobalFiled.IP_ADDRESS = new SettingParameter(app).getIPAddress();
	}

	/** Leaves no address or main screen of these tests behind for other test classes. */
	@After
	public void tearDown() {
		GlobalFiled.IP_ADDRESS = "";
		GlobalFiled.GLOBAL_CONTEXT = null;
	}

	/** Connect mode edits the device address; back on the settings root then restarts the main screen. */
	@Test
	public void connectModeChangesDeviceAddress() throws Exception {
		mainActivity oldMain = Robolectric.buildActivity(mainActivity.class).get();
		GlobalFiled.GLOBAL_CONTEXT = oldMain;
		mainSettingActivity settings = Robolectric.buildActivity(mainSettingActivity.class).setup().get();
		click(settings, "key_setting_connect_mode");
		SettingConnectModeActivity mode = next(SettingConnectModeActivity.class);
		click(mode, "key_setting_connect_mode_remote_connection");
		EditTextPreference address = (EditTextPreference) mode.findPreference("key_setting_connect_mode_remote_connection");
		address.getEditText().setText("http://localhost");
		((AlertDialog) address.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("http://localhost", new SettingParameter(app).getIPAddress());
		mode.onBackPressed();
		settings.onBackPressed();
		assertTrue(oldMain.isFinishing());
		next(mainActivity.class);
	}

	/** The Wi-Fi entry of connect mode offers the box's access points only. */
	@Test
	public void connectModeWifiOffersOnlyTheBox() throws Exception {
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi).setScanResults(Arrays.asList(Box.ap(Box.SSID, Box.BSSID, "[WPA2-PSK-CCMP][ESS]"), Box.ap("Neighbour", "00:11:22:33:44:55", "[WPA2-PSK-CCMP][ESS]")));
		click(Robolectric.buildActivity(mainSettingActivity.class).setup().get(), "key_setting_connect_mode");
		click(next(SettingConnectModeActivity.class), "key_setting_connect_mode_wifi");
		WifiSwitchDialog picker = (WifiSwitchDialog) ShadowDialog.getLatestDialog();
		ListView list = (ListView) picker.findViewById(R.id.wifi_switch_list);
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(text(list.getAdapter().getView(0, null, list)).contains(Box.SSID));
	}

	/** The display screen stores the sort order that the file lists read. */
	@Test
	public void displayStoresSortOrder() throws Exception {
		SettingDisplayActivity display = openDisplay();
		click(display, "key_sortListPreference");
		ListPreference sort = (ListPreference) display.findPreference("key_sortListPreference");
		shadowOf(((AlertDialog) sort.getDialog()).getListView()).performItemClick(3);
		idle();
		assertEquals(3, new SettingParameter(app).getSortIndex());
		assertEquals("Type descending", sort.getSummary().toString());
	}

	/** The root directory takes only an existing folder; anything else is refused with a message. */
	@Test
	public void displayRootDirectoryMustBeAFolder() throws Exception {
		SettingDisplayActivity display = openDisplay();
		File folder = new File(app.getFilesDir(), "root");
		folder.mkdirs();
		File file = new File(folder, "note.txt");
		Files.write(file.toPath(), "x".getBytes("UTF-8"));
		String before = new SettingParameter(app).getRootDirectoryPath();
		setRootDirectory(display, file.getPath());
		assertEquals(app.getString(R.string.setting_display_rootDirectoryPath_error), ShadowToast.getTextOfLatestToast());
		assertEquals(before, new SettingParameter(app).getRootDirectoryPath());
		setRootDirectory(display, folder.getPath());
		assertEquals(folder.getPath(), new SettingParameter(app).getRootDirectoryPath());
		assertEquals(folder.getPath(), display.findPreference("key_rootDirectoryPathPreference").getSummary().toString());
	}

	/** Once the box answered, the device entry opens the device menu, whose About row shows the box's firmware. */
	@Test
	public void deviceSettingShowsBoxFirmware() throws Exception {
		DeviceSettingActivity device = openDeviceSetting();
		Preference about = device.findPreference("key_setting_about");
		Box.until(() -> about.getSummary() != null, 10);
		assertEquals("Firmware: 1.0.6 & 2.1.3", String.valueOf(about.getSummary()));
	}

	/** The access-point entry shows the box's Wi-Fi settings and sends them back; the box restarts. */
	@Test
	public void accessPointSettingReachesBox() throws Exception {
		DeviceSettingActivity device = openDeviceSetting();
		click(device, "key_setting_remote_ap");
		SettingAPActivity ap = next(SettingAPActivity.class);
		click(ap, "key_ap_setting");
		Box.until(() -> ShadowDialog.getLatestDialog() instanceof ApDialog, 10);
		ApDialog dialog = (ApDialog) ShadowDialog.getLatestDialog();
		assertEquals(Box.SSID, ((EditText) dialog.findViewById(R.id.ssid)).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Box.until(() -> ShadowDialog.getLatestDialog() instanceof WaitRestartDialog, 15);
		afterRestart();
		assertTrue(device.isFinishing());
	}

	/** Ticking FTP on the services screen switches FTP on at the box and SAMBA, unticked beside it, off. */
	@Test
	public void ftpOnTurnsSambaOffAtBox() throws Exception {
		DeviceSettingActivity device = openDeviceSetting();
		click(device, "key_setting_remote_service");
		SettingServiceActivity services = next(SettingServiceActivity.class);
		CheckBoxPreference samba = (CheckBoxPreference) services.findPreference("key_service_samba");
		Box.until(samba::isChecked, 10);
		click(services, "key_service_ftp");
		assertFalse(samba.isChecked());
		WebParameterManage box = new WebParameterManage();
		Box.until(() -> box.getParameterFromWeb("FTP") && "ON".equals(box.getFTP().status), 15);
		Box.until(() -> box.getParameterFromWeb("SAMBA") && "OFF".equals(box.getSAMBA().status), 15);
	}

	/** The capability screen lists the box's storage sections. */
	@Test
	public void capabilityListsBoxStorage() throws Exception {
		click(openDeviceSetting(), "key_setting_capability");
		SettingCapabilityActivity_two capability = next(SettingCapabilityActivity_two.class);
		ListView list = (ListView) capability.findViewById(R.id.lv_settingcapability);
		Box.until(() -> list.getAdapter().getCount() > 0, 10);
		TextView name = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_name);
		assertEquals("UsbDisk1", name.getText().toString());
	}

	/** The single-disk capability screen (started by nothing) shows the box's first disk. */
	@Test
	public void capabilityShowsFirstDisk() throws Exception {
		SettingCapabilityActivity capability = Robolectric.buildActivity(SettingCapabilityActivity.class).setup().get();
		Preference total = capability.findPreference("key_webtotal");
		Box.until(() -> total.getSummary() != null, 10);
		assertEquals("31902400512", String.valueOf(total.getSummary()));
		assertEquals("30828658688", String.valueOf(capability.findPreference("key_webavailable").getSummary()));
	}

	/** The uplink screen shows the wireless, wired and 3G sections the box offers. */
	@Test
	public void wirelessShowsBoxUplinks() throws Exception {
		click(openDeviceSetting(), "key_setting_remote_wireless");
		SettingWirelessActivity wireless = next(SettingWirelessActivity.class);
		Box.until(() -> wireless.getPreferenceScreen().getPreferenceCount() == 3, 15);
		assertEquals(3, wireless.getPreferenceScreen().getPreferenceCount());
	}

	/** The upgrade request reaches the box, the restart countdown runs, then the connect-mode screen opens. */
	@Test
	public void upgradeRequestReachesBox() throws Exception {
		click(openDeviceSetting(), "key_setting_remote_upgrade");
		SettingUpgrade upgrade = next(SettingUpgrade.class);
		upgrade.findViewById(R.id.bt_upgrade).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Box.until(() -> ShadowDialog.getLatestDialog() instanceof WaitRestartDialog, 15);
		afterRestart();
		assertTrue(upgrade.isFinishing());
	}

	/** When no box answers, the upgrade shows the error message and no countdown. */
	@Test
	public void upgradeWithoutBoxShowsError() throws Exception {
		GlobalFiled.IP_ADDRESS = "http://" + Box.HOST + ":1"; // an address where no box answers
		SettingUpgrade upgrade = Robolectric.buildActivity(SettingUpgrade.class).setup().get();
		upgrade.findViewById(R.id.bt_upgrade).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Box.until(() -> ShadowToast.getTextOfLatestToast() != null, 15);
		assertEquals(app.getString(R.string.setting_upgrade_error_message), ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog() instanceof WaitRestartDialog);
	}

	/** The help entry shows the English help page from the app's assets. */
	@Test
	public void helpCenterLoadsAssetPage() throws Exception {
		click(Robolectric.buildActivity(mainSettingActivity.class).setup().get(), "key_setting_help_senter");
		HelpCenter help = next(HelpCenter.class);
		assertEquals("file:///android_asset/helpcenter_en.htm", loadedUrl(help, R.id.wv_helpcenter));
		assertAsset("helpcenter_en.htm");
	}

	/** In a Chinese (China) locale the help page is the Chinese one. */
	@Test
	@Config(qualifiers = "zh-rCN")
	public void helpCenterChineseLocale() throws Exception {
		HelpCenter help = Robolectric.buildActivity(HelpCenter.class).setup().get();
		assertEquals("file:///android_asset/helpcenter_cn.htm", loadedUrl(help, R.id.wv_helpcenter));
		assertAsset("helpcenter_cn.htm");
	}

	/** Before the box's version is known, the device entry opens the box's web page. */
	@Test
	public void webSetLoadsBoxPage() throws Exception {
		// tapped before the version fetch that onResume starts can come back
		mainSettingActivity settings = Robolectric.buildActivity(mainSettingActivity.class).create().start()
				.postCreate(null).resume().get();
		click(settings, "key_setting_device");
		String url = loadedUrl(next(WebSet.class), R.id.wv_set);
		assertEquals("http://" + Box.HOST + "/a_config.shtml", url);
		HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(200, page.getResponseCode());
		page.disconnect();
	}

	/** The debug screen draws the network row; the phone node opens the settings root. */
	@Test
	public void sampleNetworkViewOpensSettings() throws Exception {
		ActivityController<sampleActivity> sample = Robolectric.buildActivity(sampleActivity.class).setup();
		ViewGroup row = (ViewGroup) ((ViewGroup) sample.get().findViewById(R.id.networkView)).getChildAt(0);
		assertEquals(5, row.getChildCount());
		idle();
		row.getChildAt(0).performClick();
		next(NewSettingActivity.class);
		sample.pause().stop().destroy();
	}

	/** The file picker walks the phone's storage and returns the picked file's path. */
	@Test
	public void fileSelectReturnsPickedFile() throws Exception {
		Box.main(); // the running main screen, whose settings the listing reads
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File picked = new File(Environment.getExternalStorageDirectory(), "Docs/a.txt");
		picked.getParentFile().mkdirs();
		Files.write(picked.toPath(), "x".getBytes("UTF-8"));
		FileSelectActivity select = Robolectric.buildActivity(FileSelectActivity.class, new Intent()).setup().get();
		ListView list = (ListView) select.findViewById(R.id.lv_filename);
		tapRow(list, "Docs");
		tapRow(list, "..");
		tapRow(list, "Docs");
		tapRow(list, "a.txt");
		assertTrue(select.isFinishing());
		assertEquals(picked.getPath(), shadowOf(select).getResultIntent().getStringExtra("filepath"));
	}

	/** The newer help screen shows the help page from the assets; its back button closes it. */
	@Test
	public void newHelpLoadsAssetPage() throws Exception {
		NewSettingDeviceHelpActivity help = Robolectric.buildActivity(NewSettingDeviceHelpActivity.class).setup().get();
		assertEquals("file:///android_asset/helpcenter_en.htm", loadedUrl(help, R.id.wv_helpcenter));
		help.findViewById(R.id.setting_title_button).performClick();
		assertTrue(help.isFinishing());
	}

	private DeviceSettingActivity openDeviceSetting() throws Exception {
		mainSettingActivity settings = Robolectric.buildActivity(mainSettingActivity.class).setup().get();
		Box.until(() -> settings.mVersion != null, 10);
		click(settings, "key_setting_device");
		return next(DeviceSettingActivity.class);
	}

	private SettingDisplayActivity openDisplay() throws Exception {
		click(Robolectric.buildActivity(mainSettingActivity.class).setup().get(), "key_setting_display");
		return next(SettingDisplayActivity.class);
	}

	private void setRootDirectory(SettingDisplayActivity display, String path) {
		click(display, "key_rootDirectoryPathPreference");
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) Box.find(dialog.getWindow().getDecorView(), v -> v instanceof EditText)).setText(path);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** The restart countdown is showing; when it ends the connect-mode screen opens for the phone to rejoin. */
	private void afterRestart() {
		Dialog countdown = ShadowDialog.getLatestDialog();
		assertTrue(countdown instanceof WaitRestartDialog && countdown.isShowing());
		ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
		next(SettingConnectModeActivity.class);
	}

	/** Taps the row of the preference with this key, as the list does. */
	private static void click(PreferenceActivity screen, String key) {
		idle();
		ListView list = screen.getListView();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
				screen.getPreferenceScreen().onItemClick(list, null, i, 0);
				idle();
				return;
			}
		}
		throw new AssertionError("no row " + key);
	}

	private static void tapRow(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (text(list.getAdapter().getView(i, null, list)).equals(name)) {
				shadowOf(list).performItemClick(i);
				return;
			}
		throw new AssertionError("no row " + name);
	}

	/** Starts the activity that the app asked for last, which must be of this class. */
	private <T extends Activity> T next(Class<T> type) {
		return Robolectric.buildActivity(type, Box.started(type)).setup().get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(View view) {
		if (view instanceof TextView)
			return ((TextView) view).getText().toString();
		StringBuilder all = new StringBuilder();
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				all.append(text(((ViewGroup) view).getChildAt(i)));
		return all.toString();
	}

	private static String loadedUrl(Activity screen, int webView) {
		return shadowOf((WebView) screen.findViewById(webView)).getLastLoadedUrl();
	}

	private void assertAsset(String name) throws Exception {
		try (InputStream in = app.getAssets().open(name)) {
			assertTrue(in.read() >= 0);
		}
	}
}
