package com.ixlavik.txtread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.EVVILOR.AirMV.activity.Box;
import com.EVVILOR.AirMV.activity.R;
import com.EVVILOR.AirMV.activity.mainActivity;
import com.ixlavik.adapter.FileAdapter;
import com.ixlavik.objs.FileData;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 16: the text reader opened from the main screen: charset detection, encoding list, edit and save; box files read-only. */
@RunWith(RobolectricTestRunner.class)
public class TxtReadTest {
	static final String CHINESE = "中文文本测试 hello 世界你好。这是一个测试文件。";
	static final String TRADITIONAL = "繁體中文測試，這是一個測試檔案。";
	private Application app;
	private File phone;
	private mainActivity main;

	@Before
	public void setUp() throws Exception {
		Box.start();
		Box.put("Readme.txt", "Files on the box.\n");
		app = RuntimeEnvironment.getApplication();
		Box.join(app);
		phone = new File(app.getCacheDir(), "storage/emulated/0");
		phone.mkdirs();
		app.getSharedPreferences("com.EVVILOR.AirMV.activity_preferences", 0).edit()
				.putString("key_SettingParameter_RootDirectoryPath", phone.getPath()).commit();
	}

	/** A GBK file on the phone shows as text, is edited and saved back in its charset. */
	@Test
	public void phoneGbkFileDetectedEditedSaved() throws Exception {
		File file = write(new File(phone, "note gbk.txt"), CHINESE, "GBK");
		startMain();
		press(R.id.mainmenu_local);
		TxtReadActivity reader = open(local(), "note gbk.txt");
		EditText text = reader.findViewById(R.id.etContent);
		until(() -> CHINESE.equals(text.getText().toString()));
		text.setText(CHINESE + "再见");
		shadowOf(reader).clickMenuItem(1);
		assertEquals(CHINESE + "再见\n", new String(Files.readAllBytes(file.toPath()), "GBK"));
		assertTrue(reader.isFinishing());
	}

	/** A box file is shown from its URL in the web view, with neither save nor delete. */
	@Test
	public void boxFileOpensReadOnly() throws Exception {
		Box.put("docs/read me.txt", CHINESE);
		startMain();
		open(web(), "docs");
		TxtReadActivity reader = open(web(), "read me.txt");
		WebView page = reader.findViewById(R.id.txt_webview);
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
		startMain();
		press(R.id.mainmenu_local);
		EditText gbk = open(local(), "gbk.txt").findViewById(R.id.etContent);
		until(() -> CHINESE.equals(gbk.getText().toString()));
		EditText utf8 = open(local(), "utf8.txt").findViewById(R.id.etContent);
		until(() -> utf8.getText().length() > 0);
		assertEquals(CHINESE, utf8.getText().toString());
	}

	/** The encoding list reads a file again in the picked encoding, which a save then keeps. */
	@Test
	public void encodingListRereadsAndSavesInThePickedEncoding() throws Exception {
		File file = write(new File(phone, "big5.txt"), TRADITIONAL, "Big5");
		startMain();
		press(R.id.mainmenu_local);
		TxtReadActivity reader = open(local(), "big5.txt");
		EditText text = reader.findViewById(R.id.etContent);
		until(() -> text.getText().length() > 0);
		shadowOf(reader).clickMenuItem(3);
		AlertDialog list = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(6, list.getListView().getAdapter().getCount());
		shadowOf(list).clickOnItem(5);
		assertEquals(TRADITIONAL, text.getText().toString());
		text.append("！");
		shadowOf(reader).clickMenuItem(1);
		assertEquals(TRADITIONAL + "！\n", new String(Files.readAllBytes(file.toPath()), "Big5"));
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

	private void press(int id) throws Exception {
		((LinearLayout) main.findViewById(id)).getChildAt(0).performClick();
		settle(1000);
	}

	private static int row(ListView list, String name) {
		List<FileData> rows = ((FileAdapter) list.getAdapter()).getMlist();
		for (int i = 0; i < rows.size(); i++)
			if (rows.get(i).getFileName().equals(name))
				return i;
		return -1;
	}

	/** Taps the row: enters a folder, or starts the reader the main screen starts for a file. */
	private TxtReadActivity open(ListView list, String name) throws Exception {
		int i = row(list, name);
		assertTrue(name, i >= 0);
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		if (new File(name).getName().indexOf('.') < 0) {
			until(() -> row(list, name) < 0);
			return null;
		}
		settle(100);
		Intent next = shadowOf(app).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(TxtReadActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(TxtReadActivity.class, next).setup().get();
	}

	private static File write(File f, String text, String charset) throws Exception {
		Files.write(f.toPath(), text.getBytes(charset));
		return f;
	}

	/** Lets the app's threads and the main looper run until the condition holds (at most 30 s). */
	private static void until(BooleanSupplier condition) throws Exception {
		for (int i = 0; i < 7500 && !condition.getAsBoolean(); i++)
			settle(4);
		assertTrue("timed out", condition.getAsBoolean());
	}

	private static void settle(long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2));
			Thread.sleep(2);
		} while (System.currentTimeMillis() < end);
	}
}
