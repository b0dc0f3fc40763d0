package com.ixlavik.txtread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.EVVILOR.AirMV.activity.Box;
import com.EVVILOR.AirMV.activity.R;
import com.EVVILOR.AirMV.activity.mainActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLooper;

/** The text reader opened from the main screen: charset detection, encoding list, edit and save; box files read-only. */
@RunWith(RobolectricTestRunner.class)
public class TxtReadTest {
	static final String CHINESE = "中文文本测试 hello 世界你好。这是一个测试文件。";
	static final String TRADITIONAL = "繁體中文測試，這是一個測試檔案。";
	private Application app;
	private File phone;
	private mainActivity main;

	@Before
	public void setUp() throws Exception {
		app = Box.startAndJoin();
		Box.put("Readme.txt", "Files on the box.\n");
		phone = Box.phoneRoot("storage/emulated/0");
	}

	/** A GBK file on the phone shows as text, is edited and saved back in its charset. */
	@Test
	public void phoneGbkFileDetectedEditedSaved() throws Exception {
		File file = write(new File(phone, "note gbk.txt"), CHINESE, "GBK");
		main = Box.startMain();
		Box.press(main, R.id.mainmenu_local, 1000);
		TxtReadActivity reader = reader(Box.local(main), "note gbk.txt");
		EditText text = reader.findViewById(R.id.etContent);
		Box.until(() -> CHINESE.equals(text.getText().toString()), 30);
		text.setText(CHINESE + "再见");
		shadowOf(reader).clickMenuItem(1);
		assertEquals(CHINESE + "再见\n", new String(Files.readAllBytes(file.toPath()), "GBK"));
		assertTrue(reader.isFinishing());
	}

	/** A box file is shown from its URL in the web view, with neither save nor delete. */
	@Test
	public void boxFileOpensReadOnly() throws Exception {
		Box.put("docs/read me.txt", CHINESE);
		main = Box.startMain();
		Box.open(Box.web(main), "docs");
		TxtReadActivity reader = reader(Box.web(main), "read me.txt");
		WebView page = reader.findViewById(R.id.txt_webview);
		Box.until(() -> shadowOf(page).getLastLoadedUrl() != null, 30);
		assertEquals(View.VISIBLE, page.getVisibility());
		assertEquals(View.GONE, reader.findViewById(R.id.etContent).getVisibility());
		assertEquals("http://" + Box.HOST + "/share/docs/read me.txt", shadowOf(page).getLastLoadedUrl());
		assertEquals("utf-8", page.getSettings().getDefaultTextEncodingName());
		assertEquals(CHINESE, new String(Files.readAllBytes(new File(app.getFilesDir(), "$temp_text.txt").toPath()), "UTF-8"));
		RoboMenu menu = new RoboMenu(reader);
		reader.onCreateOptionsMenu(menu);
		assertEquals(1, menu.size());
		assertEquals(3, menu.getItem(0).getItemId());
	}

	/** A charset found for one file is not kept for the next one. */
	@Test
	public void detectionStartsAfreshForEachFile() throws Exception {
		write(new File(phone, "gbk.txt"), CHINESE, "GBK");
		write(new File(phone, "utf8.txt"), CHINESE, "UTF-8");
		main = Box.startMain();
		Box.press(main, R.id.mainmenu_local, 1000);
		EditText gbk = reader(Box.local(main), "gbk.txt").findViewById(R.id.etContent);
		Box.until(() -> CHINESE.equals(gbk.getText().toString()), 30);
		EditText utf8 = reader(Box.local(main), "utf8.txt").findViewById(R.id.etContent);
		Box.until(() -> utf8.getText().length() > 0, 30);
		assertEquals(CHINESE, utf8.getText().toString());
	}

	/** The encoding list reads a file again in the picked encoding, which a save then keeps. */
	@Test
	public void encodingListRereadsAndSavesInThePickedEncoding() throws Exception {
		File file = write(new File(phone, "big5.txt"), TRADITIONAL, "Big5");
		main = Box.startMain();
		Box.press(main, R.id.mainmenu_local, 1000);
		TxtReadActivity reader = reader(Box.local(main), "big5.txt");
		EditText text = reader.findViewById(R.id.etContent);
		Box.until(() -> text.getText().length() > 0, 30);
		shadowOf(reader).clickMenuItem(3);
		AlertDialog list = Box.dialog();
		assertEquals(6, list.getListView().getAdapter().getCount());
		shadowOf(list).clickOnItem(5);
		assertEquals(TRADITIONAL, text.getText().toString());
		text.append("！");
		shadowOf(reader).clickMenuItem(1);
		assertEquals(TRADITIONAL + "！\n", new String(Files.readAllBytes(file.toPath()), "Big5"));
	}

	/** Back after an edit asks first and stays open; saving from the prompt writes the edit. */
	@Test
	public void backAfterEditAsksToSave() throws Exception {
		File file = write(new File(phone, "todo.txt"), "milk", "UTF-8");
		main = Box.startMain();
		Box.press(main, R.id.mainmenu_local, 1000);
		TxtReadActivity reader = reader(Box.local(main), "todo.txt");
		EditText text = reader.findViewById(R.id.etContent);
		Box.until(() -> "milk".equals(text.getText().toString()), 30);
		text.append(" eggs");
		reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(reader.isFinishing());
		Box.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("milk eggs\n", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
		assertTrue(reader.isFinishing());
	}

	/** A file over the size limit shows a notice in its place, which a save never writes over the file. */
	@Test
	public void unreadFileIsNotSavedOver() throws Exception {
		byte[] big = new byte[1536001];
		Arrays.fill(big, (byte) 'a');
		File file = new File(phone, "big.txt");
		Files.write(file.toPath(), big);
		main = Box.startMain();
		Box.press(main, R.id.mainmenu_local, 1000);
		TxtReadActivity reader = reader(Box.local(main), "big.txt");
		EditText text = reader.findViewById(R.id.etContent);
		Box.until(() -> app.getString(R.string.big_unable_read).equals(text.getText().toString()), 30);
		shadowOf(reader).clickMenuItem(1);
		assertTrue(Arrays.equals(big, Files.readAllBytes(file.toPath())));
		assertFalse(reader.isFinishing());
	}

	/** Taps the file's row and starts the reader the main screen starts for it. */
	private static TxtReadActivity reader(ListView list, String name) throws Exception {
		Box.tap(list, name);
		return Robolectric.buildActivity(TxtReadActivity.class, Box.started(TxtReadActivity.class)).setup().get();
	}

	private static File write(File f, String text, String charset) throws Exception {
		Files.write(f.toPath(), text.getBytes(charset));
		return f;
	}
}
