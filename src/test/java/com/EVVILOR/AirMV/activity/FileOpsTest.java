package com.EVVILOR.AirMV.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixlavik.adapter.FileAdapter;
import com.ixlavik.globalfield.GlobalFiled;
import com.ixlavik.logic.DialogLogic;
import com.ixlavik.objs.FileData;
import com.ixlavik.service.PasteFile;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Jobs 5-8 from the main screen pointed at the local box: copy/cut/paste, delete, rename and new, properties. */
@RunWith(RobolectricTestRunner.class)
public class FileOpsTest {
	private Application app;
	private File phone;
	private mainActivity main;
	private ServiceController<PasteFile> pasteService;

	@Before
	public void setUp() throws Exception {
		Box.start();
		app = RuntimeEnvironment.getApplication();
		Box.join(app);
		// the phone's storage; the app copies box files only to paths under /storage or /mnt
		phone = new File(app.getCacheDir(), "storage/emulated/0");
		phone.mkdirs();
		app.getSharedPreferences("com.EVVILOR.AirMV.activity_preferences", 0).edit()
				.putString("key_SettingParameter_RootDirectoryPath", phone.getPath()).commit();
	}

	/** Job 5: a phone file copied into a box folder, with the paste dialog's progress. */
	@Test
	public void copyPhoneFileToBox() throws Exception {
		Box.put("copy/.keep", "");
		String text = bytes(100000);
		write(new File(phone, "up load.txt"), text);
		startMain();
		press(R.id.mainmenu_local);
		check(local(), "up load.txt");
		press(R.id.maincopybutton);
		press(R.id.mainmenu_web);
		open(web(), "copy");
		press(R.id.maincutbutton);
		runPaste();
		until(() -> row(web(), "up load.txt") >= 0);
		assertEquals(text, read(new File(Box.SHARE, "copy/up load.txt")));
		assertTrue(new File(phone, "up load.txt").exists());
		ProgressBar bar = DialogLogic.pasteDialog.findViewById(R.id.pb_paste);
		assertEquals(97, bar.getMax());
		assertEquals(97, bar.getProgress());
		assertFalse(DialogLogic.pasteDialog.isShowing());
	}

	/** Job 6: a box folder with its contents and a phone file deleted from their long-click menus. */
	@Test
	public void deleteOnBoxAndPhone() throws Exception {
		Box.put("del/old dir/a.txt", "a");
		Box.put("del/old dir/sub/b.txt", "b");
		Box.put("del/keep.txt", "k");
		write(new File(phone, "old.txt"), "old");
		startMain();
		open(web(), "del");
		menu(web(), "old dir", 3);
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		runPaste();
		until(() -> row(web(), "old dir") < 0);
		assertFalse(new File(Box.SHARE, "del/old dir").exists());
		assertTrue(new File(Box.SHARE, "del/keep.txt").exists());

		press(R.id.mainmenu_local);
		menu(local(), "old.txt", 4);
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		runPaste();
		until(() -> row(local(), "old.txt") < 0);
		assertFalse(new File(phone, "old.txt").exists());
	}

	/** Job 7: new file, new folder and rename, on the box and on the phone. */
	@Test
	public void newAndRenameOnBoxAndPhone() throws Exception {
		Box.put("names/old.txt", "old");
		write(new File(phone, "old.txt"), "old");
		startMain();
		open(web(), "names");
		create(false, "new file.txt");
		until(() -> row(web(), "new file.txt") >= 0);
		create(true, "new dir");
		until(() -> row(web(), "new dir") >= 0);
		rename(web(), "old.txt", "renamed.txt");
		until(() -> row(web(), "renamed.txt") >= 0);
		assertTrue(new File(Box.SHARE, "names/new file.txt").isFile());
		assertTrue(new File(Box.SHARE, "names/new dir").isDirectory());
		assertEquals("old", read(new File(Box.SHARE, "names/renamed.txt")));
		assertFalse(new File(Box.SHARE, "names/old.txt").exists());

		press(R.id.mainmenu_local);
		create(false, "new file.txt");
		until(() -> row(local(), "new file.txt") >= 0);
		create(true, "new dir");
		until(() -> row(local(), "new dir") >= 0);
		rename(local(), "old.txt", "renamed.txt");
		until(() -> row(local(), "renamed.txt") >= 0);
		assertTrue(new File(phone, "new file.txt").isFile());
		assertTrue(new File(phone, "new dir").isDirectory());
		assertEquals("old", read(new File(phone, "renamed.txt")));
		assertFalse(new File(phone, "old.txt").exists());
	}

	/** Job 8: properties of a box folder (counted over the share) and of a phone file. */
	@Test
	public void propertiesOfBoxFolderAndPhoneFile() throws Exception {
		Box.put("props/album/a.mp3", "ID3");
		Box.put("props/album/b.mp3", "ID3");
		Box.put("props/album/sub/c.txt", "c");
		write(new File(phone, "notes.txt"), bytes(1234));
		startMain();
		open(web(), "props");
		menu(web(), "album", 5);
		String counts = text(R.string.fm_contain) + " 3 " + text(R.string.fm_file) + ",2 " + text(R.string.fm_floder);
		until(() -> properties().contains(counts));
		assertTrue(properties(), properties().contains(text(R.string.fm_AllName) + " album"));

		press(R.id.mainmenu_local);
		menu(local(), "notes.txt", 6);
		until(() -> properties().contains("1,234 " + text(R.string.fm_bit)));
		assertTrue(properties(), properties().contains(text(R.string.fm_size) + " 1.21K"));
	}

	/** Writes the share refuses (403 under "readonly") end in the app's forbidden message and change nothing there. */
	@Test
	public void forbiddenWritesEndInForbiddenMessage() throws Exception {
		Box.put("readonly/inside.txt", "in");
		startMain();
		open(web(), "readonly");
		create(true, "new dir");
		toasted(R.string.failed_operation);
		rename(web(), "inside.txt", "renamed.txt");
		toasted(R.string.failed_operation);
		// cut to the phone: copied, but the box keeps its file
		check(web(), "inside.txt");
		press(R.id.maincutbutton);
		press(R.id.mainmenu_local);
		press(R.id.maincutbutton);
		runPaste();
		toasted(R.string.failed_operation);
		assertEquals("in", read(new File(phone, "inside.txt")));
		// cut back into the box's folder: refused before anything is copied or deleted
		check(local(), "inside.txt");
		press(R.id.maincutbutton);
		press(R.id.mainmenu_web);
		press(R.id.maincutbutton);
		runPaste();
		toasted(R.string.failed_operation);
		assertTrue(new File(phone, "inside.txt").exists());
		assertEquals("[inside.txt]", Arrays.toString(new File(Box.SHARE, "readonly").list()));
		assertEquals("in", read(new File(Box.SHARE, "readonly/inside.txt")));
	}

	/** The paste dialog's exit button stops the paste: nothing is copied and the dialog closes. */
	@Test
	public void cancelledPasteCopiesNothing() throws Exception {
		Box.put("cancel/.keep", "");
		write(new File(phone, "one.txt"), "1");
		write(new File(phone, "two.txt"), "2");
		startMain();
		press(R.id.mainmenu_local);
		check(local(), "one.txt");
		check(local(), "two.txt");
		press(R.id.maincopybutton);
		press(R.id.mainmenu_web);
		open(web(), "cancel");
		press(R.id.maincutbutton);
		((AlertDialog) DialogLogic.pasteDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		runPaste();
		until(GlobalFiled.TCB::isEmpty);
		settle(1);
		assertEquals("[.keep]", Arrays.toString(new File(Box.SHARE, "cancel").list()));
		assertFalse(DialogLogic.pasteDialog.isShowing());
	}

	/** A cut deletes its source only once the copy is done: a cancelled cut keeps it, a finished one moves it. */
	@Test
	public void cutRemovesTheSourceOnlyAfterTheCopy() throws Exception {
		String text = bytes(300000);
		Box.put("cut/big.txt", text);
		startMain();
		open(web(), "cut");
		check(web(), "big.txt");
		press(R.id.maincutbutton);
		press(R.id.mainmenu_local);
		press(R.id.maincutbutton);
		((AlertDialog) DialogLogic.pasteDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		runPaste();
		until(GlobalFiled.TCB::isEmpty);
		settle(1);
		assertEquals(text, read(new File(Box.SHARE, "cut/big.txt")));

		press(R.id.mainmenu_web);
		check(web(), "big.txt");
		press(R.id.maincutbutton);
		press(R.id.mainmenu_local);
		press(R.id.maincutbutton);
		runPaste();
		until(() -> !new File(Box.SHARE, "cut/big.txt").exists());
		assertEquals(text, read(new File(phone, "big.txt")));
	}

	/** Names with characters the app forbids, or empty names, are refused with the app's messages. */
	@Test
	public void invalidNamesAreRefused() throws Exception {
		Box.put("invalid/a.txt", "a");
		startMain();
		open(web(), "invalid");
		rename(web(), "a.txt", "a?b.txt");
		toasted(R.string.fm_feifa);
		create(true, "x|y");
		toasted(R.string.fm_feifa);
		assertEquals("[a.txt]", Arrays.toString(new File(Box.SHARE, "invalid").list()));

		press(R.id.mainmenu_local);
		create(false, "");
		toasted(R.string.fm_not_null);
		create(true, "c<d");
		toasted(R.string.fm_feifa);
		assertEquals("[]", Arrays.toString(phone.list()));
	}

	/** Ends the screen's scan of the share, which would otherwise run on into the next test. */
	@After
	public void tearDown() throws Exception {
		if (main != null) {
			settle(1);
			main.fileSearch.FileScanClose();
		}
	}

	// ---- the main screen, as WelcomeActivity starts it ----

	private void startMain() throws Exception {
		main = Robolectric.buildActivity(mainActivity.class, new Intent(app, mainActivity.class)).setup().get();
		until(() -> web().getAdapter().getCount() > 0);
	}

	private ListView web() {
		return main.findViewById(R.id.lv_webfile);
	}

	private ListView local() {
		return main.findViewById(R.id.lv_localfile);
	}

	private static List<FileData> rows(ListView list) {
		return ((FileAdapter) list.getAdapter()).getMlist();
	}

	private static int row(ListView list, String name) {
		List<FileData> rows = rows(list);
		for (int i = 0; i < rows.size(); i++)
			if (rows.get(i).getFileName().equals(name))
				return i;
		return -1;
	}

	/** Clicks the button of a main-screen tab or toolbar cell. */
	private void press(int id) throws Exception {
		((LinearLayout) main.findViewById(id)).getChildAt(0).performClick();
		settle(1);
	}

	private void open(ListView list, String name) throws Exception {
		int i = row(list, name);
		assertTrue(name, i >= 0);
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		until(() -> row(list, name) < 0);
	}

	private void check(ListView list, String name) {
		int i = row(list, name);
		assertTrue(name, i >= 0);
		((CheckBox) list.getAdapter().getView(i, null, list).findViewById(R.id.list_selected)).performClick();
	}

	/** Long-clicks the row and picks the menu row. */
	private void menu(ListView list, String name, int item) throws Exception {
		int i = row(list, name);
		assertTrue(name, i >= 0);
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(i, null, list), i, i);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		settle(1);
	}

	/** The options menu's "new": a file or a folder of that name in the shown list's folder. */
	private void create(boolean folder, String name) throws Exception {
		shadowOf(main).clickMenuItem(2);
		AlertDialog d = dialog();
		if (folder)
			((RadioButton) d.findViewById(R.id.rb_newfloder)).performClick();
		((EditText) d.findViewById(R.id.et_newFileName)).setText(name);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** The long-click menu's rename (row 3 for a file). */
	private void rename(ListView list, String name, String newName) throws Exception {
		menu(list, name, 3);
		AlertDialog d = dialog();
		((EditText) d.findViewById(R.id.et_rename)).setText(newName);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** The text of the properties dialog shown last. */
	private static String properties() {
		AlertDialog d = dialog();
		return d == null ? "" : String.valueOf(findText(d.getWindow().getDecorView()));
	}

	private static CharSequence findText(View view) {
		if (view instanceof TextView && ((TextView) view).getText().toString().contains("\n"))
			return ((TextView) view).getText();
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				CharSequence t = findText(((ViewGroup) view).getChildAt(i));
				if (t != null)
					return t;
			}
		return null;
	}

	private void toasted(int id) throws Exception {
		until(() -> text(id).equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
	}

	private String text(int id) {
		return app.getString(id);
	}

	/** Robolectric only records service starts: runs the paste service for each start, as Android would. */
	private void runPaste() throws Exception {
		settle(1);
		Intent start;
		int n = 0;
		while ((start = shadowOf(app).getNextStartedService()) != null) {
			assertEquals("com.EVVILOR.AirMV.startparse", start.getAction());
			if (pasteService == null)
				pasteService = Robolectric.buildService(PasteFile.class, start).create();
			pasteService.withIntent(start).startCommand(0, ++n);
		}
		assertTrue("no paste started", n > 0);
	}

	private static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Lets the app's threads and the main looper run until the condition holds (at most 30 s). */
	private static void until(BooleanSupplier condition) throws Exception {
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++)
			settle100();
		assertTrue("timed out", condition.getAsBoolean());
	}

	private static void settle(int seconds) throws Exception {
		for (int i = 0; i < seconds * 10; i++)
			settle100();
	}

	private static void settle100() throws Exception {
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		Thread.sleep(100);
	}

	private static void write(File f, String text) throws Exception {
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes("UTF-8"));
	}

	/** Text of the given length, in lines. */
	private static String bytes(int length) {
		StringBuilder b = new StringBuilder();
		while (b.length() < length)
			b.append("line ").append(b.length()).append('\n');
		return b.substring(0, length);
	}

	private static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), "UTF-8");
	}
}
