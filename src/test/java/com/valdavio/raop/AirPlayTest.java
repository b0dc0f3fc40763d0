package com.valdavio.raop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import com.EVVILOR.AirMV.activity.Box;
import com.EVVILOR.AirMV.activity.R;
import com.ixlavik.EsMusicPlayer.MP_MediaPlayBackActivity;
import com.ixlavik.EsMusicPlayer.MusicService;
import com.ixlavik.globalfield.GlobalFiled;
import com.seldeto.AirPlayImageButton;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

/** An AirPlay speaker announced over mDNS on this machine, found, shown in the picker of the player screen, chosen. */
@RunWith(RobolectricTestRunner.class)
public class AirPlayTest {
	private static final String SPEAKER = "Kitchen";

	/** mDNS runs over multicast on the loopback interface, which Linux gives no MULTICAST flag by default. */
	@BeforeClass
	public static void multicastOnLoopback() throws Exception {
		try {
			// If the command cannot run, the exception is only printed, and its exit status is
			// ignored. The flag check below decides whether the test may go on.
			new ProcessBuilder("ip", "link", "set", "lo", "multicast", "on").inheritIO().start().waitFor();
		} catch (IOException e) {
			System.out.println("ip: " + e);
		}
		// The sysfs file holds a hex string such as 0x49 for a default loopback, which
		// Integer.decode parses. Turning multicast on sets bit 0x1000, which gives 0x1049.
		int flags = Integer.decode(new String(Files.readAllBytes(Paths.get("/sys/class/net/lo/flags"))).trim());
		assertTrue("lo needs the MULTICAST flag (ip link set lo multicast on, as root)", (flags & 0x1000) != 0);
	}

	@Test
	public void speakerIsListedPickedAndLeaves() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Box.join(app);
		DhcpInfo dhcp = new DhcpInfo();
		// DhcpInfo keeps the address in little-endian order, so the low byte 0x7F becomes the
		// first octet.
		dhcp.ipAddress = 0x0100007F; // the phone's Wi-Fi address: 127.0.0.1, on this machine
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
		ServiceController<MusicService> music = Box.bind(MusicService.class);
		ServiceController<DeviceScanService> scan = Box.bind(DeviceScanService.class);
		Intent intent = new Intent(app, MP_MediaPlayBackActivity.class).putExtra("path", "LoadPlayList");
		ActivityController<MP_MediaPlayBackActivity> screen = Robolectric.buildActivity(MP_MediaPlayBackActivity.class, intent).setup();
		View button = screen.get().findViewById(R.id.airPlayBut);
		// The button is checked only once the global scan field is set, so GONE means "no speaker
		// yet" rather than "not wired up".
		Box.until(() -> GlobalFiled.mDeviceScan != null, 5);
		assertEquals(View.GONE, button.getVisibility());

		JmDNS speaker = JmDNS.create(InetAddress.getByName("127.0.0.1"), "speaker");
		// The name uses RAOP's id@name form; the picker caption shows only the part after @, and
		// the port must come through as 5000.
		ServiceInfo raop = ServiceInfo.create("_raop._tcp.local.", "0011223344AA@" + SPEAKER, 5000, "txtvers=1");
		speaker.registerService(raop);
		try {
			Box.until(() -> button.getVisibility() == View.VISIBLE, 20);
			List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
			// The picker opens as a new window appended at index before, which is where it is
			// looked up; the count returning to before means the pick closed it.
			int before = windows.size();
			button.performClick();
			ShadowLooper.idleMainLooper();
			windows = WindowManagerGlobal.getInstance().getWindowViews();
			assertEquals(before + 1, windows.size());
			ListView picker = windows.get(before).findViewById(R.id.pick_device_listview);
			assertEquals(2, picker.getAdapter().getCount());
			assertEquals(app.getString(R.string.AirPlay_DeviceSelect_LocalHost), caption(picker, 0));
			assertEquals(SPEAKER, caption(picker, 1));
			Box.click(picker, 1);
			ShadowLooper.idleMainLooper();
			DeviceSelect select = GlobalFiled.mDeviceScan.getDeviceSelect();
			assertEquals(SPEAKER, select.getCurDeviceInfo().name);
			assertEquals(5000, select.getCurDeviceInfo().port);
			assertEquals(before, WindowManagerGlobal.getInstance().getWindowViews().size());

			speaker.unregisterService(raop);
			// Once the only remote entry is gone, the current index falls back to 0, the local
			// entry.
			Box.until(() -> select.getDeviceList().size() == 1, 30);
			assertEquals(0, select.getCurDeviceIndex());
			Box.until(() -> button.getVisibility() == View.GONE, 3);
		} finally {
			speaker.close();
			screen.pause().stop().destroy();
			scan.destroy();
			music.destroy();
			// The pause gives the scan thread time to end before the thread check below.
			Thread.sleep(1500); // the scan service's thread ends
		}
		// the closed screen's button let go of the scan service, and its poll of it ended
		String buttonClass = AirPlayImageButton.class.getName();
		assertTrue(shadowOf(app).getUnboundServiceConnections().stream().anyMatch(c -> c.getClass().getName().startsWith(buttonClass)));
		assertTrue(Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getClass().getName().startsWith(buttonClass)));
	}

	/**
	 * Builds a fresh row view from the adapter and reads its caption text.
	 */
	static String caption(ListView list, int row) {
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.pick_device_item_caption)).getText().toString();
	}
}
