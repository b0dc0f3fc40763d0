/*
 * Opens pictures from the main screen's phone and box lists and checks what the viewers show.
 * setUp() joins the phone to the box, mounts external storage and takes a phone root. Each test
 * writes solid-colour PNGs, opens their folder in the main screen, waits for the rows' thumbnails,
 * taps a picture and builds the activity the main screen started. Pictures are told apart by the
 * colour of their top-left pixel. picture() and shown() read the selected gallery page, and
 * Box.until waits for loads that run off the screen's thread.
 */
package com.ixlavik.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.EVVILOR.AirMV.activity.Box;
import com.EVVILOR.AirMV.activity.R;
import com.EVVILOR.AirMV.activity.mainActivity;
import com.pelrevex.process.ProcessLock;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/** A phone image and a box image opened from the main screen's lists. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
	private Application app;
	private File phone;
	private mainActivity main;

	@Before
	public void setUp() throws Exception {
		app = Box.startAndJoin();
		Box.put("Readme.txt", "Files on the box.\n");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		phone = Box.phoneRoot("storage/emulated/0");
	}

	/** The tapped phone picture shows among its folder's pictures; zoom, rotate, slideshow, delete. */
	@Test
	public void phoneImageZoomRotateSlideshowDelete() throws Exception {
		File dir = new File(phone, "pics");
		Box.png(new File(dir, "a.png"), Color.RED);
		Box.png(new File(dir, "b.png"), Color.GREEN);
		Box.png(new File(dir, "c.png"), Color.BLUE);
		main = Box.startMain();
		Box.press(main, R.id.mainmenu_local, 1000);
		Box.open(Box.local(main), "pics");
		thumbnailsShown(Box.local(main), "a.png", "b.png", "c.png");
		// The tap starts GL_GalleryActivity, which is built from that intent on b.png, the second
		// of three.
		GL_GalleryActivity gallery = Robolectric.buildActivity(GL_GalleryActivity.class, tap(Box.local(main), "b.png")).setup().get();
		TextView label = gallery.findViewById(R.id.curPositionTxt);
		MyGallery pictures = gallery.findViewById(R.id.gallery2);
		// The label reads name(position/count), counting from 1.
		Box.until(() -> "b.png(2/3)".equals(label.getText().toString()) && shown(pictures) != null, 30);
		assertEquals(Color.GREEN, shown(pictures).getPixel(0, 0));

		doubleTap(pictures);
		assertTrue(picture(pictures).getIsZoom());

		Bitmap before = shown(pictures);
		gallery.findViewById(R.id.rotateBut).performClick();
		Box.settle(200);
		// After rotating, the shown bitmap's width and height must be the old height and width.
		assertEquals(Arrays.asList(before.getHeight(), before.getWidth()), Arrays.asList(shown(pictures).getWidth(), shown(pictures).getHeight()));

		gallery.findViewById(R.id.autoPlayBut).performClick();
		AlertDialog slides = Box.dialog();
		// The slideshow dialog offers five choices. Item 0 followed by the positive button starts
		// it, and the test waits for it to move on from b to c, the third picture.
		assertEquals(5, slides.getListView().getAdapter().getCount());
		shadowOf(slides).clickOnItem(0);
		slides.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Box.until(() -> pictures.getSelectedItemPosition() == 2 && "c.png(3/3)".equals(label.getText().toString()), 30);

		gallery.findViewById(R.id.deleteBut).performClick();
		Box.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Box.settle(300);
		// Deleting removes c.png from the folder, and the label then shows b.png as 2 of 2.
		assertEquals("[a.png, b.png]", Arrays.toString(dir.list()));
		assertEquals("b.png(2/2)", label.getText().toString());
	}

	/**
	 * A tapped box picture opens in GL_NetActivity, which downloads it and its neighbours to
	 * its cache and shows it, and then its neighbours, whole from there, not the list's thumbnails.
	 */
	@Test
	public void boxImageShowsFromTheDownloadCache() throws Exception {
		File dir = new File(Box.SHARE, "photos");
		Box.png(new File(dir, "x 1.png"), Color.RED);
		Box.png(new File(dir, "y.png"), Color.GREEN);
		Box.png(new File(dir, "z.png"), Color.BLUE);
		main = Box.startMain();
		Box.open(Box.web(main), "photos");
		thumbnailsShown(Box.web(main), "x 1.png", "y.png", "z.png");
		Intent open = tap(Box.web(main), "y.png");
		GL_GalleryActivity forward = Robolectric.buildActivity(GL_GalleryActivity.class, open).setup().get();
		// For a box picture GL_GalleryActivity only hands over: it finishes and starts
		// GL_NetActivity, which the intent check below confirms.
		assertTrue(forward.isFinishing());
		Intent next = shadowOf(forward).getNextStartedActivity();
		assertEquals(GL_NetActivity.class.getName(), next.getComponent().getClassName());
		GL_NetActivity net = Robolectric.buildActivity(GL_NetActivity.class, next).setup().get();
		MyGallery pictures = net.findViewById(R.id.gallery);
		TextView label = net.findViewById(R.id.ImageNumTxt);
		wholeShown(pictures, label, 1, Color.GREEN);
		File cache = new File(net.getExternalCacheDir() + "FilesCache");
		// a download is written under its final name, so wait for whole files, not for names
		Box.until(() -> sizes(cache).containsAll(sizes(dir)), 30);
		// Once the downloads are whole, index.properties must sit in the cache too. Selecting
		// positions 2 and 0 must then show those pictures whole.
		assertTrue(new File(cache, "index.properties").isFile());
		pictures.setSelection(2);
		wholeShown(pictures, label, 2, Color.BLUE);
		pictures.setSelection(0);
		wholeShown(pictures, label, 0, Color.RED);
		// The box list's row for z.png still shows blue after the viewer has run.
		assertEquals(Color.BLUE, Box.colour(Box.web(main), "z.png"));
	}

	/** Waits for the picture at position, of that colour, shown whole: at least as wide as the screen. */
	private void wholeShown(MyGallery pictures, TextView label, int position, int colour) throws Exception {
		Box.until(() -> pictures.getSelectedItemPosition() == position && shown(pictures) != null && shown(pictures).getPixel(0, 0) == colour, 30);
		// Position counts from 0 and the label from 1, so position 2 shows (3/3) after the
		// gl_picture word.
		assertEquals(app.getString(R.string.gl_picture) + "(" + (position + 1) + "/3)", label.getText().toString());
		// screenWidth is the least width a whole picture may have, which tells a full picture from
		// a small thumbnail.
		assertTrue(shown(pictures).getWidth() >= GL_GalleryActivity.screenWidth);
	}

	/**
	 * A picture that loads while the screen's thread is busy stays shown: the clear the viewer posts
	 * before loading keeps it. Here the load waits for the picture lock (held as by the list's
	 * thumbnail loader), then runs while the test does not let the screen's thread run.
	 */
	@Test
	public void pictureLoadedWhileScreenBusyStaysShown() throws Exception {
		File dir = new File(phone, "busy");
		Box.png(new File(dir, "a.png"), Color.RED);
		Box.png(new File(dir, "b.png"), Color.GREEN);
		// The intent's data is a plain file path, not a file: URI, pointing at the second of the
		// folder's two pictures.
		Intent view = new Intent(app, GL_GalleryActivity.class).setData(Uri.parse(new File(dir, "b.png").getPath()));
		GL_GalleryActivity gallery = Robolectric.buildActivity(GL_GalleryActivity.class, view).setup().get();
		Thread.sleep(1500);
		// While the lock is held, idling the main looper runs what the viewer posted before
		// loading. After unlocking, the sleep lets the load finish while nothing runs the main
		// looper, so only the later check can see the result.
		ProcessLock.Lock_Pic();
		shadowOf(Looper.getMainLooper()).idle();
		ProcessLock.UnLock_Pic();
		Thread.sleep(1000);
		MyGallery pictures = gallery.findViewById(R.id.gallery2);
		Box.until(() -> shown(pictures) != null, 30);
		assertEquals(Color.GREEN, shown(pictures).getPixel(0, 0));
	}

	// ---- helpers ----

	/** Taps the file's row and returns the screen the main screen starts for it. */
	private static Intent tap(ListView list, String name) throws Exception {
		Box.tap(list, name);
		return Box.started(GL_GalleryActivity.class);
	}

	/**
	 * Waits for the rows' thumbnails of the red, green and blue pictures, as a user sees them before a
	 * tap: the viewer skips loading its picture while the list's loader waits for the picture lock.
	 */
	private static void thumbnailsShown(ListView list, String... names) throws Exception {
		// Names are matched to colours by position, so callers list the red, green and blue
		// pictures in that order.
		int[] colours = { Color.RED, Color.GREEN, Color.BLUE };
		for (int i = 0; i < names.length; i++) {
			String name = names[i];
			int colour = colours[i];
			Box.until(() -> Box.colour(list, name) == colour, 30);
		}
	}

	private static ScaleImageView picture(MyGallery pictures) {
		View page = pictures.getSelectedView();
		// null when no page is selected, as before the gallery has laid out its pages.
		return page == null ? null : (ScaleImageView) page.findViewById(R.id.free_scaleImageView);
	}

	/** The bitmap the selected page shows, or null while it loads. */
	private static Bitmap shown(MyGallery pictures) {
		ScaleImageView view = picture(pictures);
		// A view that is not visible counts as still loading, so its old bitmap is not taken for
		// the new picture.
		return view == null || view.getVisibility() != View.VISIBLE ? null : view.getBitmap();
	}

	private static void doubleTap(View view) throws Exception {
		// Two down-and-up pairs with a 50 ms settle between them make the double tap that must
		// turn zoom on.
		for (int i = 0; i < 2; i++) {
			long now = SystemClock.uptimeMillis();
			view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
			view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
			Box.settle(50);
		}
	}

	/** The sizes of the folder's pictures, sorted. */
	private static List<Long> sizes(File folder) {
		List<Long> sizes = new ArrayList<Long>();
		// Only .png files count, so index.properties is left out. Sorting lets the box folder and
		// the cache be compared whatever their file order.
		for (File f : folder.listFiles((d, name) -> name.endsWith(".png")))
			sizes.add(f.length());
		Collections.sort(sizes);
		return sizes;
	}
}
