/*
 * Puts files on the box with Box.put, opens them from the main screen's box list and follows the
 * intent the app starts. That intent is resolved through the package manager to the activity that
 * would handle it. Each test creates its files before starting the main screen, opens a folder,
 * taps a row, then checks the intent's action, type and data. Native graphics mode makes bitmaps
 * hold real pixels, so the thumbnail test can compare colours.
 */
package com.EVVILOR.AirMV.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.widget.VideoView;

import com.ixlavik.txtread.TxtReadActivity;
import com.pelrevex.media.MovieView;

import java.io.File;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowVideoView;

/** Files opened by their type from the main screen's lists, and the lists' thumbnails. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OpenFileTest {
	private Application app;
	private File phone;
	private mainActivity main;

	@Before
	public void setUp() throws Exception {
		// Every test starts with a Readme on the box and mounted phone storage; phone is the local
		// root that the local list shows.
		app = Box.startAndJoin();
		Box.put("Readme.txt", "Files on the box.\n");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		phone = Box.phoneRoot("storage/emulated/0");
	}

	/** A box video tapped in the list plays in MovieView from its URL. */
	@Test
	public void videoPlaysInMovieView() throws Exception {
		Box.put("movies/my clip.mp4", "not really a video");
		main = Box.startMain();
		Box.open(Box.web(main), "movies");
		Box.tap(Box.web(main), "my clip.mp4");
		// Box.started(null) takes the last started intent without requiring a target class,
		// because the app sends an implicit view intent.
		Intent view = Box.started(null);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("video/*", view.getType());
		MovieView movie = Robolectric.buildActivity(MovieView.class, handledBy(view, MovieView.class)).setup().get();
		VideoView video = movie.findViewById(R.id.surface_view);
		// The space in the file name is percent-encoded in the URL handed to the video view.
		assertEquals("http://" + Box.HOST + "/share/movies/my%20clip.mp4", shadowOf(video).getVideoURIString());
		assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
	}

	/** A file of no known type offers the open-with list; its text row opens the text reader on the file. */
	@Test
	public void unknownTypeOffersOpenWithList() throws Exception {
		Box.put("misc/notes.xyz", "plain words");
		main = Box.startMain();
		Box.open(Box.web(main), "misc");
		Box.tap(Box.web(main), "notes.xyz");
		AlertDialog list = Box.dialog();
		assertEquals(4, list.getListView().getAdapter().getCount());
		shadowOf(list).clickOnItem(0);
		Intent view = Box.started(null);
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
		// The viewer's filter takes only file URIs, so nothing resolves the box's http URL and the
		// app must fall back to downloading.
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, local);
		// With activity checking on, starting an intent that nothing handles fails as it does on a
		// phone.
		shadowOf(app).checkActivities(true);
		main = Box.startMain();
		Box.open(Box.web(main), "docs");
		Box.tap(Box.web(main), "year report.pdf");
		File copy = new File(Environment.getExternalStorageDirectory(), "AirMVDocument/year report.pdf");
		// The PDF's content put on the box is 15 bytes long, so the wait ends when the download is
		// complete.
		Box.until(() -> copy.length() == 15, 30);
		Intent view = Box.started(null);
		assertEquals(Uri.fromFile(copy), view.getData());
		assertEquals("application/pdf", view.getType());
		assertEquals(viewer, handledBy(view, null).getComponent());
	}

	/** Picture and video rows show a thumbnail of the file, not the type's icon. */
	@Test
	public void rowsShowThumbnails() throws Exception {
		Box.png(new File(Box.SHARE, "media/y.png"), Color.GREEN);
		Box.put("media/clip.mp4", "video");
		Bitmap frame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
		frame.eraseColor(Color.BLUE);
		String clip = "http://" + Box.HOST + "/share/media/clip.mp4";
		// Registers the blue frame as the clip URL's frame at time 1, so the thumbnail comes out
		// blue without a real video.
		ShadowMediaMetadataRetriever.addFrame(clip, new HashMap<String, String>(), 1, frame);
		Box.png(new File(phone, "p.png"), Color.RED);
		main = Box.startMain();
		Box.open(Box.web(main), "media");
		Box.until(() -> Box.colour(Box.web(main), "y.png") == Color.GREEN, 30);
		Box.until(() -> Box.colour(Box.web(main), "clip.mp4") == Color.BLUE, 30);
		// Switches to the phone's local list, where p.png lies in the phone root.
		Box.press(main, R.id.mainmenu_local, 1000);
		Box.until(() -> Box.colour(Box.local(main), "p.png") == Color.RED, 30);
	}

	/** The intent as the phone resolves it: to the given activity (null: any), which must handle it. */
	private Intent handledBy(Intent view, Class<?> activity) {
		// Fails if nothing handles the intent, or if it resolves to a different class than the one
		// asked for.
		ResolveInfo info = app.getPackageManager().resolveActivity(view, 0);
		assertNotNull("no activity handles " + view, info);
		if (activity != null)
			assertEquals(activity.getName(), info.activityInfo.name);
		// Returns a copy with the resolved component set, so a test can build that activity from
		// it.
		return new Intent(view).setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
	}
}
