/*
 * Checks how the main screen's status header follows the box's SysInfo state, which the box keeps
 * in sysinfo.json under Box.STATE. Before each test the polling thread a previous main screen left
 * is stopped and the file is saved, and after the test the file is restored or deleted. A test
 * edits the state with boxState() and writeBox(), opens the main screen through WelcomeActivity
 * with startMain(), and waits with timePushed() until a poll has written a Time back. The header's
 * texts and drawables, the toast and the shown tab are then compared with the state that was
 * written.
 */
package com.EVVILOR.AirMV.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ixlavik.globalfield.GlobalFiled;
import com.pelrevex.WebSetting.datastructures.Time;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The main screen's status header and its polling of the box (Power, Storage, Time) over POST /cgi-bin/SysInfo. */
@RunWith(RobolectricTestRunner.class)
public class StatusHeaderTest {
	/**
	 * Other tests that use the box share this file, which is why keepBoxState() saves it and
	 * restoreBoxState() puts it back.
	 */
	static final File SYSINFO = new File(Box.STATE, "sysinfo.json");
	final Application app = RuntimeEnvironment.getApplication();
	byte[] saved;
	ActivityController<mainActivity> main;

	@Before
	public void keepBoxState() throws Exception {
		// a main screen an earlier test left running keeps the shared polling thread: end it as onStop does
		Thread left = GlobalFiled.mThread_power;
		// The key is cleared before the join, as onStop does, so the running loop can end. The
		// join waits at most two seconds, so a thread that does not end cannot hang the test.
		GlobalFiled.mThread_power_key = false;
		GlobalFiled.mThread_power = null;
		if (left != null)
			left.join(2000);
		Box.start();
		// null means there was no file, and restoreBoxState() then deletes whatever file the test
		// made.
		saved = SYSINFO.exists() ? Files.readAllBytes(SYSINFO.toPath()) : null;
	}

	@After
	public void restoreBoxState() throws Exception {
		if (main != null)
			Box.stop(main);
		if (saved != null)
			Files.write(SYSINFO.toPath(), saved);
		else
			SYSINFO.delete();
	}

	@Test
	public void headerShowsSsidSignalBatteryAndPushesTheClock() throws Exception {
		JSONObject state = boxState();
		// A battery percent of 30 is expected to show as the power_1 drawable below.
		state.getJSONObject("Power").put("percent", "30");
		writeBox(state);
		// The time is cut down to whole seconds because the pushed value has only seconds. For
		// example, 12:00:05.700 becomes 12:00:05.000, and a push parsed as 12:00:05 still meets
		// the lower bound.
		long before = System.currentTimeMillis() / 1000 * 1000;
		startMain();
		JSONObject time = timePushed();
		long sent = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time.getString("value")).getTime();
		assertTrue(time + " vs " + before, sent >= before && sent <= System.currentTimeMillis());
		assertEquals(Time.getZoneString(sent), time.getString("zone"));
		assertEquals(Box.SSID, ((TextView) main.get().findViewById(R.id.maininfotext1)).getText().toString());
		assertEquals(R.drawable.wifi_4, drawable((ImageView) main.get().findViewById(R.id.maininfowifi)));
		ImageView power = (ImageView) main.get().findViewById(R.id.maininfopower);
		assertEquals(View.VISIBLE, power.getVisibility());
		assertEquals(R.drawable.power_1, drawable(power));
	}

	@Test
	public void storageHandedToPcSwitchesToTheLocalTab() throws Exception {
		JSONObject state = boxState();
		writeBox(state);
		startMain();
		timePushed();
		ViewFlipper tabs = (ViewFlipper) main.get().findViewById(R.id.vf_show);
		// The first tab shows while the box reports storage. An empty Storage array must bring the
		// connected_to_PC toast and switch the flipper to child 4.
		assertEquals(0, tabs.getDisplayedChild());
		state.put("Storage", new JSONArray());
		writeBox(state);
		String toPc = app.getString(R.string.connected_to_PC);
		// The toast comes from a later poll, so the test waits for it instead of checking at once.
		Box.until(() -> toPc.equals(ShadowToast.getTextOfLatestToast()), 10);
		assertEquals(toPc, ShadowToast.getTextOfLatestToast());
		assertEquals(4, tabs.getDisplayedChild());
	}

	/** The main screen as the start opens it: the phone on the box's Wi-Fi, WelcomeActivity, then the activity it starts. */
	void startMain() throws Exception {
		Box.join(app);
		// The order matters. WelcomeActivity has to see the phone on the box's Wi-Fi and start the
		// main screen, and Box.startedMain() returns the intent that mainActivity is then built
		// with.
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		main = Robolectric.buildActivity(mainActivity.class, Box.startedMain()).setup();
	}

	/** The stand-in box's kept state (a harmless write first makes a fresh box write it to its file). */
	static JSONObject boxState() throws Exception {
		// Only when the file does not exist yet, a setSysInfo POST that turns Client on is sent
		// first and must return 200. The full state is then read from the file.
		if (!SYSINFO.exists()) {
			HttpURLConnection c = (HttpURLConnection) new URL("http://" + Box.HOST + "/cgi-bin/SysInfo").openConnection();
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(("data=" + URLEncoder.encode("<setSysInfo><Client><enable>ON</enable></Client></setSysInfo>", "UTF-8")).getBytes("UTF-8"));
			}
			assertEquals(200, c.getResponseCode());
		}
		return new JSONObject(new String(Files.readAllBytes(SYSINFO.toPath()), "UTF-8"));
	}

	/** Writes the box's state without a Time, so that timePushed() sees the next poll's push. */
	static void writeBox(JSONObject state) throws Exception {
		// Time is removed first, so any Time found later was written by the app's poll and not
		// left over from before.
		state.remove("Time");
		Files.write(SYSINFO.toPath(), state.toString().getBytes("UTF-8"));
	}

	/** Waits for the main screen's first poll of the box (Power, Storage, then Time) and returns the Time it pushed. */
	static JSONObject timePushed() throws Exception {
		// The file is read up to 100 times with Box.settle(100) between reads. If Time never
		// appears, getJSONObject throws a JSONException and the test fails.
		for (int i = 0; i < 100 && !boxState().has("Time"); i++)
			Box.settle(100);
		// One more settle gives the screen time to take in what that poll brought back before the
		// test looks at it.
		Box.settle(200);
		return boxState().getJSONObject("Time");
	}

	static int drawable(ImageView view) {
		// Resource ids are compared, since Robolectric records which resource each drawable was
		// made from.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}
}
