/*
 * Drives the main screen's file operations end to end under Robolectric. Each test puts files on
 * the box share and under a phone root, then starts the main screen and taps its tabs, buttons,
 * long-click menus and dialogs. It then checks both the list rows and the real files on disk.
 * Copies, cuts, deletes and similar work run in the PasteFile service, which Robolectric only
 * records, so runPaste starts each recorded start by hand. The helper methods wrap the repeated
 * taps: tick a row, cut to a tab, long-click menu, new, rename. The main activity is kept in a
 * field so tearDown can close its share scan after every test.
 */
package com.EVVILOR.AirMV.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixlavik.globalfield.GlobalFiled;
import com.ixlavik.logic.DialogLogic;
import com.ixlavik.service.PasteFile;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/** Copy/cut/paste, delete, rename and new, properties, from the main screen pointed at the local box. */
@RunWith(RobolectricTestRunner.class)
public class FileOpsTest {
	/**
	 * From Box.startAndJoin; text() resolves string resources through it, so expected messages are
	 * the same strings the app shows.
	 */
	private Application app;
	private File phone;
	/**
	 * Set by each test once it starts the main screen; stays null if a test fails before that, and
	 * tearDown then skips the scan close.
	 */
	private mainActivity main;
	/**
	 * Built on the first recorded start and reused for later starts in the same test, so one
	 * PasteFile instance gets every command of that test; JUnit gives each test a fresh instance,
	 * so it starts null.
	 */
	private ServiceController<PasteFile> pasteService;

	@Before
	public void setUp() throws Exception {
		// Every test relies on this before it touches the share, the screen or the phone root.
		app = Box.startAndJoin();
		// the phone's storage; the app copies box files only to paths under /storage or /mnt
		phone = Box.phoneRoot("storage/emulated/0");
	}

	/** A phone file copied into a box folder, with the paste dialog's progress. */
	@Test
	public void copyPhoneFileToBox() throws Exception {
		// The empty marker file makes the copy folder exist on the share, so the screen has a
		// folder to open.
		Box.put("copy/.keep", "");
		String text = bytes(100000);
		// The space in the name checks that it reaches the share unchanged.
		Box.put(phone, "up load.txt", text);
		main = Box.startMain();
		Box.press(main, R.id.mainmenu_local, 1000);
		check(Box.local(main), "up load.txt");
		// Copy marks the ticked row; as in cutTo, the cut button pressed later on the box tab
		// pastes what is pending.
		Box.press(main, R.id.maincopybutton, 1000);
		Box.press(main, R.id.mainmenu_web, 1000);
		Box.open(Box.web(main), "copy");
		Box.press(main, R.id.maincutbutton, 1000);
		runPaste();
		// Waits on the row because a paste's end refreshes the list; only then is the copied file
		// compared in full.
		Box.until(() -> Box.row(Box.web(main), "up load.txt") >= 0, 30);
		assertEquals(text, read(new File(Box.SHARE, "copy/up load.txt")));
		// A copy leaves the source on the phone, unlike a finished cut.
		assertTrue(new File(phone, "up load.txt").exists());
		ProgressBar bar = DialogLogic.pasteDialog.findViewById(R.id.pb_paste);
		// Max and progress being equal means the bar reached its end; the dialog is only hidden,
		// so its views can still be read.
		assertEquals(97, bar.getMax());
		assertEquals(97, bar.getProgress());
		assertFalse(DialogLogic.pasteDialog.isShowing());
	}

	/** A box folder with its contents and a phone file deleted from their long-click menus. */
	@Test
	public void deleteOnBoxAndPhone() throws Exception {
		Box.put("del/old dir/a.txt", "a");
		Box.put("del/old dir/sub/b.txt", "b");
		Box.put("del/keep.txt", "k");
		Box.put(phone, "old.txt", "old");
		main = Box.startMain();
		Box.open(Box.web(main), "del");
		// Menu rows differ by list and by kind: row 3 on a box folder here, row 4 on a phone file
		// below, while rename uses row 3 on files.
		menu(Box.web(main), "old dir", 3);
		// Confirming only queues the delete for the paste service, so runPaste must follow before
		// the wait can succeed.
		Box.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		runPaste();
		Box.until(() -> Box.row(Box.web(main), "old dir") < 0, 30);
		assertFalse(new File(Box.SHARE, "del/old dir").exists());
		// The sibling file shows the delete took only the chosen folder, with its nested sub
		// folder.
		assertTrue(new File(Box.SHARE, "del/keep.txt").exists());

		Box.press(main, R.id.mainmenu_local, 1000);
		menu(Box.local(main), "old.txt", 4);
		Box.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		runPaste();
		Box.until(() -> Box.row(Box.local(main), "old.txt") < 0, 30);
		assertFalse(new File(phone, "old.txt").exists());
	}

	/** New file, new folder and rename, on the box and on the phone. */
	@Test
	public void newAndRenameOnBoxAndPhone() throws Exception {
		Box.put("names/old.txt", "old");
		Box.put(phone, "old.txt", "old");
		main = Box.startMain();
		Box.open(Box.web(main), "names");
		// Each step waits for its row before the next dialog opens, so one change has reached the
		// list first.
		create(false, "new file.txt");
		Box.until(() -> Box.row(Box.web(main), "new file.txt") >= 0, 30);
		create(true, "new dir");
		Box.until(() -> Box.row(Box.web(main), "new dir") >= 0, 30);
		rename(Box.web(main), "old.txt", "renamed.txt");
		Box.until(() -> Box.row(Box.web(main), "renamed.txt") >= 0, 30);
		assertTrue(new File(Box.SHARE, "names/new file.txt").isFile());
		assertTrue(new File(Box.SHARE, "names/new dir").isDirectory());
		assertEquals("old", read(new File(Box.SHARE, "names/renamed.txt")));
		// The renamed file holds the old text and the old name is gone, so rename moved the file
		// rather than copying it.
		assertFalse(new File(Box.SHARE, "names/old.txt").exists());

		// The same three operations, now in the phone root shown on the local tab.
		Box.press(main, R.id.mainmenu_local, 1000);
		create(false, "new file.txt");
		Box.until(() -> Box.row(Box.local(main), "new file.txt") >= 0, 30);
		create(true, "new dir");
		Box.until(() -> Box.row(Box.local(main), "new dir") >= 0, 30);
		rename(Box.local(main), "old.txt", "renamed.txt");
		Box.until(() -> Box.row(Box.local(main), "renamed.txt") >= 0, 30);
		assertTrue(new File(phone, "new file.txt").isFile());
		assertTrue(new File(phone, "new dir").isDirectory());
		assertEquals("old", read(new File(phone, "renamed.txt")));
		assertFalse(new File(phone, "old.txt").exists());
	}

	/** Properties of a box folder (counted over the share) and of a phone file. */
	@Test
	public void propertiesOfBoxFolderAndPhoneFile() throws Exception {
		Box.put("props/album/a.mp3", "ID3");
		Box.put("props/album/b.mp3", "ID3");
		Box.put("props/album/sub/c.txt", "c");
		Box.put(phone, "notes.txt", bytes(1234));
		main = Box.startMain();
		Box.open(Box.web(main), "props");
		menu(Box.web(main), "album", 5);
		// Expects 3 files (a.mp3, b.mp3, sub/c.txt) and 2 folders; with only sub inside album, the
		// second folder counted is album itself.
		String counts = text(R.string.fm_contain) + " 3 " + text(R.string.fm_file) + ",2 " + text(R.string.fm_floder);
		// The counts can fill in after the dialog shows, so the text is polled instead of being
		// read once.
		Box.until(() -> properties().contains(counts), 30);
		assertTrue(properties(), properties().contains(text(R.string.fm_AllName) + " album"));
		// Luminance runs from 0 for black to 1 for white, so below 0.5 means dark text.
		assertTrue("lines drawn dark on the light dialog", Color.luminance(propertiesLines().getCurrentTextColor()) < 0.5f);

		Box.press(main, R.id.mainmenu_local, 1000);
		menu(Box.local(main), "notes.txt", 6);
		// 1234 bytes: the exact count is shown with a thousands separator, and the size is 1234 /
		// 1024 = 1.205..., shown as 1.21K.
		Box.until(() -> properties().contains("1,234 " + text(R.string.fm_bit)), 30);
		assertTrue(properties(), properties().contains(text(R.string.fm_size) + " 1.21K"));
	}

	/** Writes the share refuses (403 under "readonly") end in the app's forbidden message and change nothing there. */
	@Test
	public void forbiddenWritesEndInForbiddenMessage() throws Exception {
		Box.put("readonly/inside.txt", "in");
		main = Box.startMain();
		Box.open(Box.web(main), "readonly");
		// toasted clears the toast record after each match, so every later check needs a toast of
		// its own.
		create(true, "new dir");
		toasted(R.string.failed_operation);
		rename(Box.web(main), "inside.txt", "renamed.txt");
		toasted(R.string.failed_operation);
		// cut to the phone: copied, but the box keeps its file
		cutTo(Box.web(main), "inside.txt", R.id.mainmenu_local);
		// The copy to the phone succeeds and only the share's delete is refused, so the file is
		// already on the phone when the toast shows.
		runPaste();
		toasted(R.string.failed_operation);
		assertEquals("in", read(new File(phone, "inside.txt")));
		// cut back into the box's folder: refused before anything is copied or deleted
		cutTo(Box.local(main), "inside.txt", R.id.mainmenu_web);
		runPaste();
		toasted(R.string.failed_operation);
		assertTrue(new File(phone, "inside.txt").exists());
		// Listing the folder shows that none of the refused new folder, rename or paste-back added
		// anything.
		assertEquals("[inside.txt]", Arrays.toString(new File(Box.SHARE, "readonly").list()));
		assertEquals("in", read(new File(Box.SHARE, "readonly/inside.txt")));
	}

	/** The paste dialog's exit button stops the paste: nothing is copied and the dialog closes. */
	@Test
	public void cancelledPasteCopiesNothing() throws Exception {
		Box.put("cancel/.keep", "");
		Box.put(phone, "one.txt", "1");
		Box.put(phone, "two.txt", "2");
		main = Box.startMain();
		Box.press(main, R.id.mainmenu_local, 1000);
		check(Box.local(main), "one.txt");
		check(Box.local(main), "two.txt");
		Box.press(main, R.id.maincopybutton, 1000);
		Box.press(main, R.id.mainmenu_web, 1000);
		Box.open(Box.web(main), "cancel");
		Box.press(main, R.id.maincutbutton, 1000);
		((AlertDialog) DialogLogic.pasteDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		runPaste();
		// GlobalFiled.TCB emptying is the sign the paste's work is over; settle then lets its last
		// steps run before the folder is listed.
		Box.until(GlobalFiled.TCB::isEmpty, 30);
		Box.settle(1000);
		// Only the marker is there: neither one.txt nor two.txt arrived.
		assertEquals("[.keep]", Arrays.toString(new File(Box.SHARE, "cancel").list()));
		assertFalse(DialogLogic.pasteDialog.isShowing());
	}

	/** A cut deletes its source only once the copy is done: a cancelled cut keeps it, a finished one moves it. */
	@Test
	public void cutRemovesTheSourceOnlyAfterTheCopy() throws Exception {
		String text = bytes(300000);
		Box.put("cut/big.txt", text);
		main = Box.startMain();
		Box.open(Box.web(main), "cut");
		cutTo(Box.web(main), "big.txt", R.id.mainmenu_local);
		((AlertDialog) DialogLogic.pasteDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		runPaste();
		Box.until(GlobalFiled.TCB::isEmpty, 30);
		Box.settle(1000);
		// Read back in full to show the cancelled cut left the source whole.
		assertEquals(text, read(new File(Box.SHARE, "cut/big.txt")));

		// cutTo left the phone tab showing, so the test returns to the box tab before the second
		// cut.
		Box.press(main, R.id.mainmenu_web, 1000);
		cutTo(Box.web(main), "big.txt", R.id.mainmenu_local);
		runPaste();
		// A cut deletes its source only after the copy, so the source being gone means the copy
		// has finished.
		Box.until(() -> !new File(Box.SHARE, "cut/big.txt").exists(), 30);
		assertEquals(text, read(new File(phone, "big.txt")));
	}

	/** A paste on the phone onto a name already there: the folder gets the copy label and keeps its inside as it was; a file without extension gets the label after its name, also in a folder whose name has a dot. */
	@Test
	public void phonePasteOntoExistingNames() throws Exception {
		Box.put("phone/.keep", ""); // a row on the box, which startMain waits for
		Box.put(phone, "trip/day1/a.txt", "a");
		Box.put(phone, "v1.2/trip/.keep", "");
		Box.put(phone, "v1.2/README", "r");
		main = Box.startMain();
		Box.press(main, R.id.mainmenu_local, 1000);
		check(Box.local(main), "trip");
		Box.press(main, R.id.maincopybutton, 1000);
		// v1.2 already holds a trip folder, so pasting trip there must take the copy-label name.
		Box.open(Box.local(main), "v1.2");
		Box.press(main, R.id.maincutbutton, 1000);
		runPaste();
		// The label is a space plus fm_fuben, so trip becomes "trip" + copy and README becomes
		// "README" + copy.
		String copy = " " + text(R.string.fm_fuben);
		Box.until(() -> Box.row(Box.local(main), "trip" + copy) >= 0, 30);
		// The copy's day1 holds only a.txt, and the existing v1.2/trip with its marker stays
		// apart.
		assertEquals("[a.txt]", Arrays.toString(new File(phone, "v1.2/trip" + copy + "/day1").list()));

		// README is ticked inside v1.2 itself, so pasting into the same folder collides with its
		// own name.
		check(Box.local(main), "README");
		Box.press(main, R.id.maincopybutton, 1000);
		// No tab change: the paste goes into the folder already shown.
		Box.press(main, R.id.maincutbutton, 1000);
		runPaste();
		Box.until(() -> new File(phone, "v1.2/README" + copy).exists(), 30);
		assertEquals("r", read(new File(phone, "v1.2/README" + copy)));
	}

	/** Names with characters the app forbids, or empty names, are refused with the app's messages. */
	@Test
	public void invalidNamesAreRefused() throws Exception {
		Box.put("invalid/a.txt", "a");
		main = Box.startMain();
		Box.open(Box.web(main), "invalid");
		rename(Box.web(main), "a.txt", "a?b.txt");
		toasted(R.string.fm_feifa);
		create(true, "x|y");
		toasted(R.string.fm_feifa);
		// Neither refused name wrote anything into the share folder.
		assertEquals("[a.txt]", Arrays.toString(new File(Box.SHARE, "invalid").list()));

		Box.press(main, R.id.mainmenu_local, 1000);
		create(false, "");
		toasted(R.string.fm_not_null);
		create(true, "c<d");
		toasted(R.string.fm_feifa);
		// The phone root stays empty: both the empty name and the name with < were refused before
		// anything was created.
		assertEquals("[]", Arrays.toString(phone.list()));
	}

	/** Ends the screen's scan of the share, which would otherwise run on into the next test. */
	@After
	public void tearDown() throws Exception {
		if (main != null) {
			// Settles first, so work still queued from the test's last step runs before the scan
			// is closed.
			Box.settle(1000);
			main.fileSearch.FileScanClose();
		}
	}

	/** Ticks the row's box once the list shows it: a paste's end refreshes the list after its messages. */
	private static void check(ListView list, String name) throws InterruptedException {
		// Polled first because the row can be missing while a paste finishes; the assert then
		// names the row if it is still absent.
		Box.until(() -> Box.row(list, name) >= 0, 30);
		int i = Box.row(list, name);
		assertTrue(name, i >= 0);
		((CheckBox) list.getAdapter().getView(i, null, list).findViewById(R.id.list_selected)).performClick();
	}

	/** Cuts the row's file and, on the given tab, presses the same button, which pastes once something is cut. */
	private void cutTo(ListView list, String name, int tab) throws InterruptedException {
		check(list, name);
		Box.press(main, R.id.maincutbutton, 1000);
		Box.press(main, tab, 1000);
		Box.press(main, R.id.maincutbutton, 1000);
	}

	/** Long-clicks the row and picks the menu row. */
	private static void menu(ListView list, String name, int item) throws Exception {
		int i = Box.row(list, name);
		assertTrue(name, i >= 0);
		// Calls the list's long-click listener directly with a row view built from the adapter;
		// the row index serves as both position and id.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(i, null, list), i, i);
		// Picks from the dialog the long click opened; the settle lets the chosen action run.
		shadowOf(Box.dialog()).clickOnItem(item);
		Box.settle(1000);
	}

	/** The options menu's "new": a file or a folder of that name in the shown list's folder. */
	private void create(boolean folder, String name) throws Exception {
		// clickMenuItem takes the item id; item 2 is the options menu's new.
		shadowOf(main).clickMenuItem(2);
		AlertDialog d = Box.dialog();
		// Without the radio click the dialog creates a file, which create(false, ...) relies on.
		if (folder)
			((RadioButton) d.findViewById(R.id.rb_newfloder)).performClick();
		((EditText) d.findViewById(R.id.et_newFileName)).setText(name);
		// Confirming only submits; callers then wait on a row or a toast, since the result comes
		// later.
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** The long-click menu's rename (row 3 for a file). */
	private void rename(ListView list, String name, String newName) throws Exception {
		menu(list, name, 3);
		// The dialog now on top is the rename dialog that the menu pick opened.
		AlertDialog d = Box.dialog();
		((EditText) d.findViewById(R.id.et_rename)).setText(newName);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** The text of the properties dialog shown last. */
	private static String properties() {
		TextView t = propertiesLines();
		// Gives an empty string, not null, when no dialog is up, so a polled contains check stays
		// false until the dialog appears.
		return t == null ? "" : t.getText().toString();
	}

	private static TextView propertiesLines() {
		AlertDialog d = Box.dialog();
		// Looks for a TextView whose text holds a line break, which picks the properties body and
		// skips the title and buttons.
		return d == null ? null : (TextView) Box.find(d.getWindow().getDecorView(), v -> v instanceof TextView && ((TextView) v).getText().toString().contains("\n"));
	}

	private void toasted(int id) throws Exception {
		// Matches only the latest toast; the reset after each match means the next call is
		// satisfied only by a new toast.
		Box.until(() -> text(id).equals(ShadowToast.getTextOfLatestToast()), 30);
		ShadowToast.reset();
	}

	private String text(int id) {
		return app.getString(id);
	}

	/** Robolectric only records service starts: runs the paste service for each start, as Android would. */
	private void runPaste() throws Exception {
		// Settles first, so the tapped action has queued its service start.
		Box.settle(1000);
		Intent start;
		int n = 0;
		// Drains every recorded start, each of which must carry the paste action; the start id
		// counts from 1 again on each call, while the service object lasts through the test.
		while ((start = shadowOf(app).getNextStartedService()) != null) {
			assertEquals("com.EVVILOR.AirMV.startparse", start.getAction());
			if (pasteService == null)
				pasteService = Robolectric.buildService(PasteFile.class, start).create();
			pasteService.withIntent(start).startCommand(0, ++n);
		}
		// A call that finds no start fails here, rather than later as a timeout in a wait.
		assertTrue("no paste started", n > 0);
	}

	/** Text of the given length, in lines. */
	private static String bytes(int length) {
		StringBuilder b = new StringBuilder();
		while (b.length() < length)
			b.append("line ").append(b.length()).append('\n');
		return b.substring(0, length);
	}

	private static String read(File f) throws Exception {
		// Decodes as UTF-8, the same charset the expected Java strings are compared in.
		return new String(Files.readAllBytes(f.toPath()), "UTF-8");
	}
}
