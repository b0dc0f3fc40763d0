package com.EVVILOR.AirMV.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.VideoView;

import com.ixlavik.adapter.FileAdapter;
import com.ixlavik.objs.FileData;
import com.ixlavik.txtread.TxtReadActivity;
import com.pelrevex.media.MovieView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowVideoView;

/** Jobs 12 and 13: files opened by their type from the main screen's lists, and the lists' thumbnails. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OpenFileTest {
	private Application app;
	private File phone;
	private mainActivity main;

	@Before
	public void setUp() throws Exception {
		Box.start();
		Box.put("Readme.txt", "Files on the box.\n");
		app = RuntimeEnvironment.getApplication();
		Box.join(app);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		phone = new File(app.getCacheDir(), "storage/emulated/0");
		phone.mkdirs();
		app.getSharedPreferences("com.EVVILOR.AirMV.activity_preferences", 0).edit()
				.putString("key_SettingParameter_RootDirectoryPath", phone.getPath()).commit();
	}

	/** A box video tapped in the list plays in MovieView from its URL. */
	@Test
	public void videoPlaysInMovieView() throws Exception {
		Box.put("movies/my clip.mp4", "not really a video");
		startMain();
		open(web(), "movies");
		tap(web(), "my clip.mp4");
		Intent view = started();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("video/*", view.getType());
		MovieView movie = Robolectric.buildActivity(MovieView.class, handledBy(view, MovieView.class)).setup().get();
		VideoView video = movie.findViewById(R.id.surface_view);
		assertEquals("http://" + Box.HOST + "/share/movies/my%20clip.mp4", shadowOf(video).getVideoURIString());
		assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
	}

	/** A file of no known type offers the open-with list; its text row opens the text reader on the file. */
	@Test
	public void unknownTypeOffersOpenWithList() throws Exception {
		Box.put("misc/notes.xyz", "plain words");
		startMain();
		open(web(), "misc");
		tap(web(), "notes.xyz");
		AlertDialog list = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(4, list.getListView().getAdapter().getCount());
		shadowOf(list).clickOnItem(0);
		Intent view = started();
		assertEquals("text/*", view.getType());
		assertEquals("http://" + Box.HOST + "/share/misc/notes.xyz", view.getDataString());
		handledBy(view, TxtReadActivity.class);
	}

	/** A box file that no app opens from its URL is downloaded to the phone and opened from there. */
	@Test
	public void fileNoAppOpensIsDownloadedAndOpened() throws Exception {
		Box.put("docs/year report.pdf", "%PDF-1.4 report");
		// the phone's only PDF viewer opens local files only
		ComponentName viewer = new ComponentName("org.example.viewer", "org.example.viewer.PdfActivity");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
		IntentFilter local = new IntentFilter(Intent.ACTION_VIEW);
		local.addCategory(Intent.CATEGORY_DEFAULT);
		local.addDataScheme("file");
		local.addDataType("application/pdf");
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, local);
		shadowOf(app).checkActivities(true);
		startMain();
		open(web(), "docs");
		tap(web(), "year report.pdf");
		File copy = new File(Environment.getExternalStorageDirectory(), "AirMVDocument/year report.pdf");
		until(() -> copy.length() == 15);
		Intent view = started();
		assertEquals(Uri.fromFile(copy), view.getData());
		assertEquals("application/pdf", view.getType());
		assertEquals(viewer, handledBy(view, null).getComponent());
	}

	/** Picture and video rows show a thumbnail of the file, not the type's icon. */
	@Test
	public void rowsShowThumbnails() throws Exception {
		png(new File(Box.SHARE, "media/y.png"), Color.GREEN);
		Box.put("media/clip.mp4", "video");
		Bitmap frame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
		frame.eraseColor(Color.BLUE);
		String clip = "http://" + Box.HOST + "/share/media/clip.mp4";
		ShadowMediaMetadataRetriever.addFrame(clip, new HashMap<String, String>(), 1, frame);
		png(new File(phone, "p.png"), Color.RED);
		startMain();
		open(web(), "media");
		until(() -> colour(thumbnail(web(), "y.png")) == Color.GREEN);
		until(() -> colour(thumbnail(web(), "clip.mp4")) == Color.BLUE);
		press(R.id.mainmenu_local);
		until(() -> colour(thumbnail(local(), "p.png")) == Color.RED);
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

	private static void tap(ListView list, String name) throws Exception {
		int i = row(list, name);
		assertTrue(name, i >= 0);
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		settle(200);
	}

	private static void open(ListView list, String name) throws Exception {
		tap(list, name);
		until(() -> row(list, name) < 0);
	}

	private Intent started() {
		Intent next = shadowOf(app).getNextStartedActivity();
		assertNotNull(next);
		return next;
	}

	/** The intent as the phone resolves it: to the given activity (null: any), which must handle it. */
	private Intent handledBy(Intent view, Class<?> activity) {
		ResolveInfo info = app.getPackageManager().resolveActivity(view, 0);
		assertNotNull("no activity handles " + view, info);
		if (activity != null)
			assertEquals(activity.getName(), info.activityInfo.name);
		return new Intent(view).setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
	}

	/** The row's icon as the list shows it. */
	private static Drawable thumbnail(ListView list, String name) {
		int i = row(list, name);
		return ((ImageView) list.getAdapter().getView(i, null, list).findViewById(R.id.iv_fileImg)).getDrawable();
	}

	private static int colour(Drawable d) {
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getPixel(0, 0) : 0;
	}

	private static void png(File f, int color) throws Exception {
		f.getParentFile().mkdirs();
		Bitmap b = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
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
