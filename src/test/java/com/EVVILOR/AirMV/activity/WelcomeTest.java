/*
 * Exercises WelcomeActivity's start against a faked Wi-Fi state on the phone. The cases are:
 * already on the box's access point, on another network, Wi-Fi off, a secured box AP, a join that
 * times out, the pick list's forget, refresh and cancel, and a tap to skip. joined() sets what
 * WifiManager and ConnectivityManager report, scan results are made with Box.ap, and offer() and
 * pickList() fetch the dialogs the screen shows. Every path that leaves the start ends in
 * Box.startedMain(), and paths that must stay assert that nothing was started. The last two tests
 * call DeviceMatch and WifiAutoRun directly to pin down which access points count as the box's.
 */
package com.EVVILOR.AirMV.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.ixlavik.adapter.FileAdapter;
import com.ixlavik.objs.FileData;
import com.pelrevex.wifi.WifiApSettings.WifiListData;
import com.pelrevex.wifi.WifiApSettings.WifiSwitchDialog;
import com.pelrevex.wifi.WifiAutoRun;
import com.velraria.DeviceMatch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/** The start (WelcomeActivity): Wi-Fi check, auto-join of the box's access point, tap to skip, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {
	/**
	 * The BSSID of the home network, which the device checks below must refuse.
	 */
	static final String HOME_BSSID = "00:11:22:33:44:55";
	final Application app = RuntimeEnvironment.getApplication();
	final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);

	@Test
	public void onBoxWifiGoesToMainScreenListingTheShare() throws Exception {
		Box.startAndJoin();
		Box.put("Readme.txt", "Files on the box.\n");
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Intent next = Box.startedMain();
		// On the box's Wi-Fi no offer dialog appears, and the welcome screen finishes once it has
		// started the main screen.
		assertNull(ShadowDialog.getLatestDialog());
		assertTrue(welcome.isFinishing());
		ActivityController<mainActivity> main = Robolectric.buildActivity(mainActivity.class, next).setup();
		try {
			ListView list = (ListView) main.get().findViewById(R.id.lv_webfile);
			// The list fills from the box over the network, so the test waits until it has names
			// and then looks for the Readme.txt put there above.
			Box.until(() -> !names(list).isEmpty(), 15);
			assertTrue(names(list).toString(), names(list).contains("Readme.txt"));
		} finally {
			// Stopping in finally ensures the main screen does not stay running after a failed
			// assertion.
			Box.stop(main);
		}
	}

	@Test
	public void elsewhereOffersAutoJoinAndCancelGoesToMain() throws Exception {
		joined("Home", HOME_BSSID);
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		AlertDialog offer = offer();
		// While the offer is open nothing has started. Only its negative button lets the start go
		// on to the main screen.
		assertNull(shadowOf(app).getNextStartedActivity());
		offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Box.startedMain();
	}

	@Test
	public void wifiOffOfferTurnsWifiOnAndJoinsTheOpenBoxAp() throws Exception {
		wifi.setWifiEnabled(false);
		joined(null, null);
		// Two APs are seen, but only the open one with the box's SSID and BSSID counts as a box,
		// so it becomes the only configured network.
		shadowOf(wifi).setScanResults(Arrays.asList(Box.ap("Home", HOME_BSSID, "[WPA2-PSK-CCMP][ESS]"), Box.ap(Box.SSID, Box.BSSID, "[ESS]")));
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		offer().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Box.until(() -> !wifi.getConfiguredNetworks().isEmpty(), 5);
		assertTrue(wifi.isWifiEnabled());
		// WifiConfiguration keeps an SSID in double quotes, so the expected entry wraps Box.SSID
		// in quotes.
		assertEquals(Arrays.asList("\"" + Box.SSID + "\""), ssids(wifi.getConfiguredNetworks()));
		// The join only completes after the phone is reported on the box's AP and the state
		// broadcast is sent. joinBox() first checks that nothing started before that.
		joinBox();
		Box.startedMain();
	}

	@Test
	public void securedBoxApPickListPasswordJoin() throws Exception {
		joined(null, null);
		// With a secured box AP, the positive button leads to the pick list and then to a password
		// dialog, not to a join at once.
		shadowOf(wifi).setScanResults(Arrays.asList(Box.ap(Box.SSID, Box.BSSID, "[WPA2-PSK-CCMP][ESS]")));
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		offer().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Box.settle(300);
		ListView list = pickList();
		assertEquals(1, list.getAdapter().getCount());
		Box.click(list, 0);
		Box.settle(300);
		AlertDialog password = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) password.findViewById(R.id.etpassword)).setText("secret123");
		password.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Box.settle(300);
		List<WifiConfiguration> configs = wifi.getConfiguredNetworks();
		assertEquals(1, configs.size());
		// The pre-shared key is stored in quotes, the form WifiConfiguration uses for a
		// passphrase. The network that was last enabled must be the one just added.
		assertEquals("\"secret123\"", configs.get(0).preSharedKey);
		assertEquals(configs.get(0).networkId, (int) shadowOf(wifi).getLastEnabledNetwork().first);
		joinBox();
		Box.startedMain();
	}

	@Test
	public void joinTimeoutForgetsTheNetworkAndListsAgain() throws Exception {
		joined(null, null);
		shadowOf(wifi).setScanResults(Arrays.asList(Box.ap(Box.SSID, Box.BSSID, "[ESS]")));
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		offer().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Box.settle(300);
		assertEquals(1, wifi.getConfiguredNetworks().size());
		// Running the main looper 17 seconds ahead goes beyond the join's time limit while the
		// phone never joins. The network must then be removed, the failure toast shown, and the
		// pick list offered again with the AP still in it.
		ShadowLooper.idleMainLooper(17, TimeUnit.SECONDS);
		assertEquals(app.getString(R.string.wifi_auto_connection_error_failed), ShadowToast.getTextOfLatestToast());
		assertEquals(0, wifi.getConfiguredNetworks().size());
		assertEquals(1, pickList().getAdapter().getCount());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void pickListForgetRefreshAndCancel() throws Exception {
		joined(null, null);
		WifiConfiguration remembered = new WifiConfiguration();
		remembered.SSID = "\"Box-2\"";
		// Box-2 is configured before the start, so the pick list holds a remembered network that
		// can be forgotten.
		wifi.addNetwork(remembered);
		shadowOf(wifi).setScanResults(Arrays.asList(Box.ap(Box.SSID, Box.BSSID, "[ESS]"), Box.ap("Box-2", "3c:40:4f:00:00:02", "[WPA2-PSK-CCMP][ESS]")));
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		offer().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Box.settle(300);
		ListView list = pickList();
		assertEquals(2, list.getAdapter().getCount());
		// A long click on row 1 (Box-2) opens a menu, and its item 1 must remove every configured
		// network. The pick list is then built again, which the identity check on again confirms.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(1, null, list), 1, 1);
		Box.settle(300);
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		Box.settle(300);
		assertEquals(0, wifi.getConfiguredNetworks().size());
		ListView again = pickList();
		assertTrue(again != list);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Box.settle(300);
		assertTrue(pickList() != again);
		assertNull(shadowOf(app).getNextStartedActivity());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Box.startedMain();
	}

	@Test
	public void tapSkipsToMain() throws Exception {
		joined(null, null);
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same point and time make a tap, which must send the start on to
		// the main screen and finish the welcome screen.
		welcome.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		welcome.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
		Box.startedMain();
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void deviceMatchKnowsTheBoxByBssid() {
		// By these cases, a BSSID counts as the box's in either letter case with the 84:5d:d7
		// start, or with 3c:40:4f:00. The addresses 3c:40:4f:01..., 84:5d:d8..., the home BSSID
		// and a five-group address are refused.
		assertTrue(DeviceMatch.isDevice("84:5d:d7:12:34:56"));
		assertTrue(DeviceMatch.isDevice("84:5D:D7:AB:CD:EF"));
		assertTrue(DeviceMatch.isDevice("3c:40:4f:00:12:34"));
		assertFalse(DeviceMatch.isDevice("3c:40:4f:01:12:34"));
		assertFalse(DeviceMatch.isDevice("84:5d:d8:12:34:56"));
		assertFalse(DeviceMatch.isDevice(HOME_BSSID));
		assertFalse(DeviceMatch.isDevice("84:5d:d7:12:34"));
	}

	@Test
	public void wifiAutoRunKeepsOnlyBoxApsAndMarksSecuredAndRemembered() {
		ScanResult home = Box.ap("Home", HOME_BSSID, "[WPA2-PSK-CCMP][ESS]");
		ScanResult open = Box.ap(Box.SSID, Box.BSSID, "[ESS]");
		ScanResult secured = Box.ap("Box-2", "3C:40:4F:00:00:02", "[WPA2-PSK-CCMP][ESS]");
		WifiConfiguration remembered = new WifiConfiguration();
		remembered.SSID = "\"Box-2\"";
		wifi.addNetwork(remembered);
		WifiAutoRun run = new WifiAutoRun(app);
		// Only box APs are kept, in scan order. Home's BSSID is refused and the AP with a null
		// BSSID is dropped. When no box AP is left, even from an empty list, the result is null
		// and not an empty list.
		List<ScanResult> boxes = run.getWifiSwitchResult(Arrays.asList(home, open, Box.ap("Hidden", null, "[ESS]"), secured));
		assertEquals(Arrays.asList(open, secured), boxes);
		List<WifiListData> rows = run.getWifiListData(boxes);
		assertFalse(rows.get(0).getSecurity());
		assertFalse(rows.get(0).getRemember());
		assertTrue(rows.get(1).getSecurity());
		// The secured row carries the security flag and a security type of 2 for this capabilities
		// string. It is also marked remembered because of the Box-2 configuration added above.
		assertEquals(2, rows.get(1).getSecuritytype());
		assertTrue(rows.get(1).getRemember());
		assertNull(run.getWifiSwitchResult(Arrays.asList(home)));
		assertNull(run.getWifiSwitchResult(new ArrayList<ScanResult>()));
	}

	/** The phone's Wi-Fi connection: on the given access point, or (ssid null) on none. */
	void joined(String ssid, String bssid) {
		WifiInfo info = ShadowWifiInfo.newInstance();
		// With ssid null no SSID or BSSID is set, and ConnectivityManager reports the Wi-Fi
		// network as DISCONNECTED instead of CONNECTED.
		if (ssid != null) {
			shadowOf(info).setSSID(ssid);
			shadowOf(info).setBSSID(bssid);
		}
		shadowOf(wifi).setConnectionInfo(info);
		NetworkInfo.State state = ssid != null ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
		// DetailedState has constants named CONNECTED and DISCONNECTED, so valueOf(state.name())
		// picks the one that matches state.
		NetworkInfo net = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.valueOf(state.name()),
				ConnectivityManager.TYPE_WIFI, 0, true, state);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI, net);
	}

	/** What the phone does once the join it was asked for succeeds: on the box's AP, then the state broadcast. */
	void joinBox() throws Exception {
		// Checked first, so a main screen started before the phone was on the box's AP fails the
		// test.
		assertNull(shadowOf(app).getNextStartedActivity());
		joined(Box.SSID, Box.BSSID);
		app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
	}

	/** Waits for the boot thread's auto-join offer. */
	AlertDialog offer() throws Exception {
		// The offer comes from another thread, so the test waits for a dialog. The title check
		// then makes sure it is the offer and not some other dialog.
		Box.until(() -> ShadowDialog.getLatestDialog() != null, 5);
		AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.welcome_dialog_title_auto_connect), shadowOf(offer).getTitle().toString());
		return offer;
	}

	ListView pickList() {
		Dialog pick = ShadowDialog.getLatestDialog();
		// Fails unless the latest dialog is a WifiSwitchDialog that is showing, so a closed or
		// replaced list is never read.
		assertTrue(pick instanceof WifiSwitchDialog && pick.isShowing());
		return (ListView) pick.findViewById(R.id.wifi_switch_list);
	}

	static List<String> ssids(List<WifiConfiguration> configs) {
		List<String> ssids = new ArrayList<String>();
		for (WifiConfiguration c : configs)
			ssids.add(c.SSID);
		return ssids;
	}

	static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		// Names come from the adapter's list of FileData, not from row views, so they are known
		// whether or not rows were laid out.
		for (FileData f : ((FileAdapter) list.getAdapter()).getMlist())
			names.add(f.getFileName());
		return names;
	}
}
