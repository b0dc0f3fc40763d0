/*
 * Each screen test builds mainActivity through Box.main after setUp has started the box, faked the
 * Wi-Fi join, emptied the static clipboard and made a phone root folder; tearDown stops the screen
 * so its polling thread does not carry into the next test. The tests read what the screen shows by
 * having each adapter draw its rows and reading their name views, and wait for work on the box
 * with Box.until. The last three tests call the app's helpers directly and build no screen.
 */
package com.EVVILOR.AirMV.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ixlavik.adapter.FileAdapter;
import com.ixlavik.file.FileInfo;
import com.ixlavik.file.FileProcess;
import com.ixlavik.globalfield.GlobalFiled;
import com.ixlavik.objs.FileData;
import com.ixlavik.service.SearchFileService;
import com.pelrevex.variable.SortManageInfo;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The main screen as WelcomeActivity starts it, with the phone on the local box's
 * Wi-Fi: browsing the box's share and the phone's storage, the media tabs, search by name, sort, list/grid view
 * and select all / invert; then the rules they rest on (the listing the native client writes, sorting, path
 * helpers).
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
	private Application app;
	private File phone;
	/**
	 * Null until start runs; the tests that build no screen leave it null, and tearDown then skips
	 * the stop.
	 */
	private ActivityController<mainActivity> controller;
	private mainActivity main;

	@Before
	public void setUp() throws Exception {
		app = Box.startAndJoin();
		// as in a fresh process: no clipboard left by an earlier test (long clicks are ignored while it holds files)
		GlobalFiled.TCB.removeAll();
		phone = Box.phoneRoot("storage/phone");
	}

	@After
	public void tearDown() throws Exception {
		if (controller != null)
			Box.stop(controller);
	}

	/** The share is listed (re-rooted into its one folder), a folder opens, Back goes up, then offers to exit. */
	@Test
	public void browsesTheBoxShare() throws Exception {
		Box.put("My Docs/inner.txt", "inner");
		Box.put("Readme.txt", "readme");
		start();
		AdapterView<?> web = main.findViewById(R.id.lv_webfile);
		Box.until(() -> rows(web).contains("Readme.txt"), 30);
		// Child 0 of vf_show is the box list; the Local tab shows child 4.
		assertEquals(0, ((ViewFlipper) main.findViewById(R.id.vf_show)).getDisplayedChild());
		assertEquals("/share", path());
		assertFalse(rows(web).contains("share"));
		// Folders come before files.
		assertTrue(rows(web).indexOf("My Docs") < rows(web).indexOf("Readme.txt"));

		// Clicks by position, with no row view.
		web.performItemClick(null, rows(web).indexOf("My Docs"), 0);
		Box.until(() -> rows(web).equals(Arrays.asList("inner.txt")), 30);
		assertEquals("/share/My Docs", path());

		// Back in a subfolder goes to the parent; a second Back at the top opens the exit
		// confirmation instead of leaving.
		main.onBackPressed();
		Box.until(() -> rows(web).contains("Readme.txt"), 30);
		assertEquals("/share", path());
		main.onBackPressed();
		assertEquals(app.getString(R.string.exit_title), shadowOf(Box.dialog()).getTitle());
	}

	/** Error path: on another access point the box is not tried and the phone's storage is shown. */
	@Test
	public void otherWifiShowsThePhone() throws Exception {
		Box.put(phone, "notes.txt", "notes");
		WifiInfo other = ShadowWifiInfo.newInstance();
		shadowOf(other).setSSID("Cafe");
		shadowOf(other).setBSSID("00:11:22:33:44:55");
		// Only the connection info changes; connectivity still reports Wi-Fi connected, so the
		// access point alone sends the app to the phone.
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(other);
		start();
		// Waits for the first toast, which must be the cannot-connect message.
		Box.until(() -> ShadowToast.getTextOfLatestToast() != null, 30);
		assertEquals(app.getString(R.string.can_not_connect_the_host), ShadowToast.getTextOfLatestToast());
		assertEquals(4, ((ViewFlipper) main.findViewById(R.id.vf_show)).getDisplayedChild());
		assertEquals(Arrays.asList("notes.txt"), rows(main.findViewById(R.id.lv_localfile)));
	}

	/** The Local tab lists the phone folder, a folder opens, Back goes up, then offers to exit. */
	@Test
	public void browsesThePhone() throws Exception {
		Box.put(phone, "Pictures/a.jpg", "jpg");
		Box.put(phone, "notes.txt", "notes");
		start();
		// Lets the box listing finish before the tab changes.
		Box.until(() -> path().equals("/share"), 30);
		Box.press(main, R.id.mainmenu_local, 0);
		AdapterView<?> local = main.findViewById(R.id.lv_localfile);
		assertEquals(4, ((ViewFlipper) main.findViewById(R.id.vf_show)).getDisplayedChild());
		assertEquals(phone.getPath(), path());
		// Checked straight after the press with no waiting, so the phone list is ready by then,
		// folders first and then files by name.
		assertEquals(Arrays.asList("Pictures", "notes.txt"), rows(local));

		// Position 0 is the Pictures folder.
		local.performItemClick(null, 0, 0);
		assertEquals(Arrays.asList("a.jpg"), rows(local));
		assertEquals(phone.getPath() + "/Pictures", path());

		main.onBackPressed();
		assertEquals(Arrays.asList("Pictures", "notes.txt"), rows(local));
		assertEquals(phone.getPath(), path());
		main.onBackPressed();
		assertEquals(app.getString(R.string.exit_title), shadowOf(Box.dialog()).getTitle());
	}

	/** The scan of the share fills the Music, Movie and Photo tabs; hidden folders and other types stay out. */
	@Test
	public void mediaTabsListTheShareByType() throws Exception {
		Box.put("media/Music/song.mp3", "ID3");
		Box.put("media/clip one.mp4", "mp4");
		Box.put("media/Photos/deep/pic.JPG", "jpg");
		Box.put("media/.hidden/secret.mp3", "ID3");
		Box.put("media/doc.txt", "txt");
		start();
		// Waits for the song to appear and for the scan thread to finish, so all three tabs are
		// complete when they are read.
		Box.until(() -> rows(main.findViewById(R.id.lv_resmusicfile)).contains("song.mp3") && !main.fileSearch.getscanThreadStatus(), 30);
		Box.press(main, R.id.mainmenu_music, 0);
		List<String> music = rows(main.findViewById(R.id.lv_resmusicfile));
		Box.press(main, R.id.mainmenu_movie, 0);
		List<String> movies = rows(main.findViewById(R.id.lv_resmoviefile));
		Box.press(main, R.id.mainmenu_photo, 0);
		List<String> photos = rows(main.findViewById(R.id.lv_resphotofile));
		// secret.mp3 sits in a folder whose name starts with a dot, which the scan skips.
		assertTrue(music.toString(), music.contains("song.mp3") && !music.contains("secret.mp3"));
		assertTrue(movies.toString(), movies.contains("clip one.mp4"));
		// pic.JPG, three folders deep and with an upper-case extension, is still found.
		assertTrue(photos.toString(), photos.contains("pic.JPG"));
		List<String> all = new ArrayList<>(music);
		all.addAll(movies);
		all.addAll(photos);
		assertFalse(all.contains("doc.txt"));
		// Media rows carry the full http URL of the file on the box, built from HOST.
		assertEquals("http://" + Box.HOST + "/share/media/Music/song.mp3", file(main.findViewById(R.id.lv_resmusicfile), "song.mp3").getFilePath());
	}

	/** A scan started again while the last one is starting or ending waits for it, and each file is listed once. */
	@Test
	public void scanStartedAgainRightAwayListsEachFileOnce() throws Exception {
		Box.put("again/once.mp3", "ID3");
		start();
		Box.until(() -> rows(main.findViewById(R.id.lv_resmusicfile)).contains("once.mp3") && !main.fileSearch.getscanThreadStatus(), 30);
		// Forty starts, two at a time, land while a scan is starting or ending.
		for (int i = 0; i < 20; i++) {
			main.fileSearch.FileScanStart();
			main.fileSearch.FileScanStart();
		}
		// Counts entries named once.mp3 in the music list, read fresh on each call.
		Supplier<Long> listed = () -> main.fileSearch.getWebMusicFileList(false).stream().filter(f -> f.getFileName().equals("once.mp3")).count();
		Box.until(() -> listed.get() > 0 && !main.fileSearch.getscanThreadStatus(), 30);
		// Exactly one copy: the overlapping starts did not add the file twice.
		assertEquals(1, (long) listed.get());
	}

	/** Search by name on the box (through its folders), in a media list and on the phone; Back leaves the results. */
	@Test
	public void searchesByName() throws Exception {
		Box.put("find/needle one.txt", "1");
		Box.put("find/deep/needle-two.mp3", "2");
		Box.put("find/hay.mp3", "3");
		Box.put(phone, "sub/needle3.txt", "3");
		Box.put(phone, "hay.txt", "4");
		start();
		AdapterView<?> web = main.findViewById(R.id.lv_webfile);
		Box.until(() -> rows(main.findViewById(R.id.lv_resmusicfile)).contains("needle-two.mp3") && !main.fileSearch.getscanThreadStatus(), 30);

		search("needle");
		// Compared sorted, so only which files are found is checked, not their order; neither
		// hay.mp3 nor the phone's needle3.txt is among them.
		assertEquals(Arrays.asList("needle one.txt", "needle-two.mp3"), sorted(rows(web)));
		main.onBackPressed();
		Box.until(() -> rows(web).contains("find"), 30);

		Box.press(main, R.id.mainmenu_music, 0);
		search("needle");
		// Within the music tab only music is searched, so needle one.txt is left out.
		assertEquals(Arrays.asList("needle-two.mp3"), rows(main.findViewById(R.id.lv_resmusicfile)));
		main.onBackPressed();
		// Back restores the full music list, hay.mp3 included.
		assertTrue(rows(main.findViewById(R.id.lv_resmusicfile)).contains("hay.mp3"));

		Box.press(main, R.id.mainmenu_local, 0);
		AdapterView<?> local = main.findViewById(R.id.lv_localfile);
		search("needle");
		assertEquals(Arrays.asList("needle3.txt"), rows(local));
		main.onBackPressed();
		// The phone search reached into sub; Back restores the folder-first listing.
		assertEquals(Arrays.asList("sub", "hay.txt"), rows(local));
	}

	/** The sort button re-sorts the box and phone lists, list/grid switches the views, select all and invert check rows. */
	@Test
	public void sortsSwitchesViewAndSelects() throws Exception {
		// The same four entries go into a share folder and into the phone root, so both lists can
		// be held to one order.
		for (File dir : new File[] { new File(Box.SHARE, "sorting"), phone }) {
			Box.put(dir, "dir/x", "");
			Box.put(dir, "a.txt", "aaa");
			Box.put(dir, "b.log", "b");
			Box.put(dir, "c.txt", "cc");
		}
		start();
		AdapterView<?> web = main.findViewById(R.id.lv_webfile);
		Box.until(() -> rows(web).contains("sorting"), 30);
		web.performItemClick(null, rows(web).indexOf("sorting"), 0);
		Box.until(() -> rows(web).contains("a.txt"), 30);
		// The starting order is by name with the folder first; the files hold 3, 1 and 2 bytes, so
		// a size order would differ.
		assertEquals(Arrays.asList("dir", "a.txt", "b.log", "c.txt"), rows(web));

		Box.press(main, R.id.mainsortbutton, 0);
		// One press moves to the next sort choice, names descending with the folder still first,
		// the second expected order in sortOrdersMatchTheSettingsChoices.
		assertEquals(Arrays.asList("dir", "c.txt", "b.log", "a.txt"), rows(web));
		Box.press(main, R.id.mainmenu_local, 0);
		AdapterView<?> local = main.findViewById(R.id.lv_localfile);
		// The phone list follows the same choice without another press.
		assertEquals(Arrays.asList("dir", "c.txt", "b.log", "a.txt"), rows(local));

		// The switch button swaps the local list for its grid and back; the grid shows the same
		// order.
		Box.press(main, R.id.mainswitchbutton, 0);
		AdapterView<?> grid = main.findViewById(R.id.gv_localfile);
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(View.GONE, local.getVisibility());
		assertEquals(Arrays.asList("dir", "c.txt", "b.log", "a.txt"), rows(grid));
		Box.press(main, R.id.mainswitchbutton, 0);
		assertEquals(View.VISIBLE, local.getVisibility());

		// The long click opens the item dialog; item 5 checks every row.
		longClick(local, 1);
		shadowOf(Box.dialog()).clickOnItem(5);
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList(true, true, true, true), checked(local));
		// Unchecking row 2 and then inverting with item 4 turns [true, true, false, true] into
		// [false, false, true, false].
		checkBox(local, 2).performClick();
		longClick(local, 1);
		shadowOf(Box.dialog()).clickOnItem(4);
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList(false, false, true, false), checked(local));
		// Back with rows checked clears the selection and stays in the same folder.
		main.onBackPressed();
		assertEquals(Arrays.asList(false, false, false, false), checked(local));
		assertEquals(phone.getPath(), path());
	}

	/**
	 * The listing as the native client writes it and Webdav.parseLSLine reads it: names with spaces, CJK, '=' and
	 * '#', folders, sizes past 2 GiB, dates (to the day for old files, to the minute for recent ones) and paths.
	 */
	@Test
	public void listingKeepsNamesSizesDatesAndPaths() throws Exception {
		File dir = new File(Box.SHARE, "listing");
		Box.put(dir, "Sub Dir/x", "");
		Box.put(dir, "音乐 a=b#1.mp3", "12345");
		// Empty files: only their modification times matter.
		File old = Box.put(dir, "old.txt", "");
		SimpleDateFormat minutes = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// Over a day old on any run, so 2020-01-02 10:20 comes back as 2020-01-02 00:00.
		old.setLastModified(minutes.parse("2020-01-02 10:20").getTime());
		File recent = Box.put(dir, "recent.txt", "");
		// Two hours back, recent enough to keep its minutes.
		recent.setLastModified(System.currentTimeMillis() - 2 * 3600 * 1000);
		File big = new File(dir, "big.bin");
		try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
			// 1L << 31 is 2147483648 bytes, one more than Integer.MAX_VALUE, so the size only fits
			// in a long.
			f.setLength(1L << 31);
		}
		try {
			start();
			AdapterView<?> web = main.findViewById(R.id.lv_webfile);
			Box.until(() -> rows(web).contains("listing"), 30);
			web.performItemClick(null, rows(web).indexOf("listing"), 0);
			Box.until(() -> rows(web).contains("old.txt"), 30);
			String url = "http://" + Box.HOST + "/share/listing/";
			FileData sub = file(web, "Sub Dir"), odd = file(web, "音乐 a=b#1.mp3");
			assertTrue(sub.getIsdir());
			assertEquals(url + "Sub Dir", sub.getFilePath());
			assertFalse(odd.getIsdir());
			// "12345" is five bytes.
			assertEquals(5, odd.getFileSize());
			assertEquals(url + "音乐 a=b#1.mp3", odd.getFilePath());
			assertEquals(1L << 31, file(web, "big.bin").getFileSize());
			assertEquals("2020-01-02 00:00", minutes.format(file(web, "old.txt").getFileDate()));
			// Compared with the file's own time to the minute, so the check holds whenever the
			// test runs.
			assertEquals(minutes.format(recent.lastModified()), minutes.format(file(web, "recent.txt").getFileDate()));
		} finally {
			// The 2 GiB file is removed even when an assertion fails, since start wipes target/box
			// only once per run.
			big.delete();
		}
	}

	/** Sorting through SortManageInfo and FileData.sorterFile: each settings choice 0..7, folders first, ties by name. */
	@Test
	public void sortOrdersMatchTheSettingsChoices() {
		// Labels of the eight settings choices, used as assertion messages and checked against
		// each SortInfo's label and direction.
		String[] choices = app.getResources().getStringArray(R.array.setting_sort_list_entries);
		// Folders always lead. In the last two rows the files go by size: B.txt at 5, then c.jpg
		// and 音乐.jpg at 20 each, tie broken by name, then a.mp3 at 300, and the reverse for
		// descending; the two folders are both 4096, so they order by name too.
		String[][] expected = {
				{ "Adir", "zdir", "a.mp3", "B.txt", "c.jpg", "音乐.jpg" },
				{ "zdir", "Adir", "音乐.jpg", "c.jpg", "B.txt", "a.mp3" },
				{ "Adir", "zdir", "a.mp3", "c.jpg", "音乐.jpg", "B.txt" },
				{ "zdir", "Adir", "B.txt", "音乐.jpg", "c.jpg", "a.mp3" },
				{ "zdir", "Adir", "a.mp3", "c.jpg", "音乐.jpg", "B.txt" },
				{ "Adir", "zdir", "B.txt", "音乐.jpg", "c.jpg", "a.mp3" },
				{ "Adir", "zdir", "B.txt", "c.jpg", "音乐.jpg", "a.mp3" },
				{ "zdir", "Adir", "a.mp3", "音乐.jpg", "c.jpg", "B.txt" } };
		// Starts at choice 0; each toNextSortInfo moves one on, and after the eighth it is back at
		// 0, ascending.
		SortManageInfo sort = new SortManageInfo(0);
		for (int i = 0; i < 8; i++) {
			// A fresh list each round, so no order carries into the next choice.
			List<FileData> list = new ArrayList<>(Arrays.asList(
					new FileData(false, "/p/音乐.jpg", "音乐.jpg", 20, 2000),
					new FileData(true, "/p/zdir", "zdir", 4096, 1000),
					new FileData(false, "/p/B.txt", "B.txt", 5, 3000),
					new FileData(false, "/p/c.jpg", "c.jpg", 20, 2000),
					new FileData(true, "/p/Adir", "Adir", 4096, 5000),
					new FileData(false, "/p/a.mp3", "a.mp3", 300, 1000)));
			SortManageInfo.SortInfo info = sort.getCurrentSortInfo();
			List<String> names = new ArrayList<>();
			for (FileData f : FileData.sorterFile(list, info.means, info.isdescending))
				names.add(f.getFileName());
			assertEquals(choices[i], Arrays.asList(expected[i]), names);
			assertTrue(choices[i], choices[i].startsWith(app.getString(info.stringRes)));
			assertEquals(choices[i], choices[i].endsWith("descending"), info.isdescending);
			sort.toNextSortInfo();
		}
		assertEquals(0, sort.getCurrentSortInfo().means);
		assertFalse(sort.getCurrentSortInfo().isdescending);
	}

	/** Path helpers the browser rests on: decoding the box's escaped paths, the parent and the top, types by extension. */
	@Test
	public void pathHelpers() throws Exception {
		assertEquals("/share/C++ notes/音乐", FileInfo.decodePercent("/share/C++%20notes/%e9%9f%b3%e4%b9%90"));
		// decodePercent leaves a % that starts no escape, inside a name or at the end, while
		// decode throws on it.
		assertEquals("/share/100% sure", FileInfo.decodePercent("/share/100% sure"));
		assertEquals("/share/50%", FileInfo.decodePercent("/share/50%"));
		try {
			FileInfo.decode("/share/100% sure");
			fail();
		} catch (IllegalArgumentException expected) {
		}
		// pathPart drops the last path segment.
		assertEquals("http://h/share", FileInfo.pathPart("http://h/share/My%20Docs"));
		// getWebDavPath keeps only the path of a URL, dropping host and port; a bare host gives
		// "/".
		assertEquals("/", FileProcess.getWebDavPath(FileInfo.pathPart("http://h/share")));
		assertEquals("/share/a", FileProcess.getWebDavPath("http://h:8080/share/a"));
		// encodeUri escapes space, # and ?, so the name stays one path segment.
		assertEquals("a%20b%23%3F.mp3", FileInfo.encodeUri("a b#?.mp3"));
		// reName keeps the first path's folder and takes only the last segment of the second.
		assertEquals("http://h/share/b.txt", FileInfo.reName("http://h/share/a.txt", "/x/b.txt"));
		// mimeType goes by the extension of the last segment, ignoring case; with no extension
		// there it gives "*.*".
		assertEquals("audio/mpeg", FileInfo.mimeType("/share/Song.MP3"));
		assertEquals("video/mp4", FileInfo.mimeType("clip.final.mp4"));
		assertEquals("*.*", FileInfo.mimeType("/share/a.mp3/readme"));
		assertEquals("*.*", FileInfo.mimeType("mp3"));
		assertTrue(FileInfo.isValidFileName("a b.txt"));
		// Any one of these eight characters makes a name invalid.
		for (String bad : new String[] { "a*b", "a\\b", "a/b", "a?b", "a|b", "a<b", "a>b", "a\"b" })
			assertFalse(bad, FileInfo.isValidFileName(bad));
	}

	/**
	 * Builds the screen through resume; each test calls this after putting its files in place.
	 */
	private void start() {
		controller = Box.main();
		main = controller.get();
	}

	/** Searches the current tab for the key, runs the service the app starts and shows the result. */
	private void search(String key) throws Exception {
		// Menu item 3 opens the search dialog with the name field.
		shadowOf(main).clickMenuItem(3);
		AlertDialog dialog = Box.dialog();
		((EditText) dialog.findViewById(R.id.et_searchFileName)).setText(key);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The app only asks for the service, and Robolectric does not run it, so the test builds
		// it from that intent and runs one start command.
		Intent service = shadowOf(app).getNextStartedService();
		Robolectric.buildService(SearchFileService.class, service).create().startCommand(0, 1);
		// The first dialog after the search dialog that is not a ProgressDialog holds the result;
		// its positive button shows the files found.
		Box.until(() -> Box.dialog() != dialog && !(Box.dialog() instanceof ProgressDialog), 30);
		Box.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static void longClick(AdapterView<?> list, int position) {
		// Calls the long-click listener directly, with no row view, then runs the posted work so
		// the dialog is up.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
		ShadowLooper.idleMainLooper();
	}

	private String path() {
		return ((TextView) main.findViewById(R.id.tv_filePathShow)).getText().toString();
	}

	private static View row(AdapterView<?> list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	private static CheckBox checkBox(AdapterView<?> list, int i) {
		View row = row(list, i);
		// The list and the grid draw their check boxes, like their names, under different ids.
		return row.findViewById(list instanceof ListView ? R.id.list_selected : R.id.grid_selected);
	}

	/** The names the list's (or grid's) rows show, as its adapter draws them. */
	private static List<String> rows(AdapterView<?> list) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = row(list, i);
			names.add(((TextView) row.findViewById(list instanceof ListView ? R.id.tv_fileName : R.id.tv_gvfileName)).getText().toString());
		}
		return names;
	}

	private static List<Boolean> checked(AdapterView<?> list) {
		List<Boolean> checked = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			checked.add(checkBox(list, i).isChecked());
		return checked;
	}

	private static FileData file(AdapterView<?> list, String name) {
		return find(((FileAdapter) list.getAdapter()).getMlist(), name);
	}

	private static FileData find(List<FileData> list, String name) {
		for (FileData f : list)
			if (f.getFileName().equals(name))
				return f;
		// An AssertionError fails the test with the missing name.
		throw new AssertionError(name + " not in the list");
	}

	private static List<String> sorted(List<String> names) {
		List<String> copy = new ArrayList<>(names);
		// A null comparator sorts by natural String order, which is case-sensitive.
		copy.sort(null);
		return copy;
	}
}
