/*
 * Drives music playback through the playlist and the player screen without real audio.
 * ShadowMediaPlayer is told each song's length, the create listener keeps the MediaPlayer that
 * MusicService makes, and assertPlaying() checks that player's state and source. Songs are either
 * wav files in the box's share, known by their box URL, or files in the app's music folder that
 * ListActivity lists. A test picks songs, checks the default playlist through MP_ProviderManager,
 * binds the services, opens MP_MediaPlayBackActivity from the intent the list started, and presses
 * its buttons, running the main looper forward so that songs end. stopServices() destroys every
 * bound service after each test.
 */
package com.ixlavik.EsMusicPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.SeekBar;

import com.EVVILOR.AirMV.activity.Box;
import com.EVVILOR.AirMV.activity.R;
import com.EVVILOR.AirMV.activity.mainActivity;
import com.valdavio.raop.DeviceScanService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

/** The playlist and the player screen on MusicService, from the main screen's music tab and from ListActivity. */
@RunWith(RobolectricTestRunner.class)
public class MusicTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Holds every service that startServices() binds, so stopServices() can destroy them all after
	 * the test.
	 */
	private final List<ServiceController<?>> services = new ArrayList<ServiceController<?>>();
	/** MusicService's MediaPlayer. */
	private MediaPlayer player;

	@After
	public void stopServices() {
		for (ServiceController<?> s : services)
			s.destroy();
	}

	@Test
	public void playTwoFromMusicTab() throws Exception {
		Box.startAndJoin();
		// The space in "two song.wav" is percent-encoded in the URL, so the player's source only
		// matches if the app encodes the name the same way.
		String one = wav("MusicTest/one.wav", 3), two = wav("MusicTest/two song.wav", 5);
		ActivityController<mainActivity> start = Box.main();
		mainActivity main = start.get();
		Box.press(main, R.id.mainmenu_music, 0); // the music tab
		ListView list = main.findViewById(R.id.lv_resmusicfile);
		// The music tab fills from the box, so the test waits until both rows are there.
		Box.until(() -> Box.row(list, "two song.wav") >= 0 && Box.row(list, "one.wav") >= 0, 30);
		for (String name : new String[] { "one.wav", "two song.wav" })
			list.getAdapter().getView(Box.row(list, name), null, list).findViewById(R.id.list_selected).performClick();
		int at = Box.row(list, "one.wav");
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(at, null, list), at, at);
		shadowOf(Box.dialog()).clickOnItem(3); // fm_arr_choosedhaveFlo_music: Play
		Intent play = shadowOf(main).getNextStartedActivity();
		assertEquals(MP_MediaPlayBackActivity.class.getName(), play.getComponent().getClassName());
		// Both URLs must already be in the default playlist in list order, written by Play before
		// the main screen is paused and stopped.
		start.pause().stop();
		assertEquals(Arrays.asList(one, two), new MP_ProviderManager(app).getMusicPathList("default"));

		// The services are bound before the player screen is built, so the create listener is in
		// place when MusicService makes its player.
		startServices();
		ActivityController<MP_MediaPlayBackActivity> screen = Robolectric.buildActivity(MP_MediaPlayBackActivity.class, play).setup();
		Box.settle(500);
		assertEquals(2, ((ListView) screen.get().findViewById(R.id.curPLayList)).getAdapter().getCount());
		assertPlaying(one);
		screen.get().findViewById(R.id.nextBut).performClick();
		Box.settle(500);
		assertPlaying(two);
		screen.get().findViewById(R.id.pauseBut).performClick();
		assertEquals(State.PAUSED, shadowOf(player).getState());
		SeekBar seek = screen.get().findViewById(R.id.seekBar);
		// two song.wav was given a length of 5000 ms, and the seek bar's maximum is that length in
		// milliseconds.
		assertEquals(5000, seek.getMax());
		drag(seek, 0.6f);
		int to = seek.getProgress();
		Box.settle(600);
		// Dragging to 0.6 of a bar with a maximum of 5000 lands near 3000, and the 2000 to 4000
		// range allows for padding and rounding. The player must then sit exactly at the bar's
		// progress.
		assertTrue(to > 2000 && to < 4000);
		assertEquals(to, player.getCurrentPosition());
		screen.get().findViewById(R.id.pauseBut).performClick();
		// A second press on the same button resumes playing.
		assertEquals(State.STARTED, shadowOf(player).getState());

		screen.recreate(); // the screen made again, as when the phone is turned: the list and the song go on
		Box.settle(500);
		assertEquals(2, ((ListView) screen.get().findViewById(R.id.curPLayList)).getAdapter().getCount());
		assertPlaying(two);
		// A position past the seek point shows the song went on after the recreate instead of
		// starting over.
		assertTrue(player.getCurrentPosition() > to);
	}

	@Test
	public void listActivityAddsAndPlays() throws Exception {
		// a.mp3 and "b c.mp3" are the only files in the music folder, hence two rows.
		String a = mp3("a.mp3", 3), b = mp3("b c.mp3", 4);
		ListActivity list = Robolectric.buildActivity(ListActivity.class).setup().get();
		ListView rows = list.findViewById(R.id.list);
		assertEquals(2, rows.getAdapter().getCount());
		choose(rows, a, 1); // add to the play list
		choose(rows, b, 1);
		// Adding keeps the order of the taps in the default playlist.
		assertEquals(Arrays.asList(a, b), new MP_ProviderManager(app).getMusicPathList("default"));
		list.findViewById(R.id.uriBut).performClick();
		startServices();
		// uriBut starts the player screen on the whole playlist, and the first song plays first.
		MP_MediaPlayBackActivity screen = Robolectric.buildActivity(MP_MediaPlayBackActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		Box.settle(300);
		assertEquals(2, ((ListView) screen.findViewById(R.id.curPLayList)).getAdapter().getCount());
		assertPlaying(a);

		choose(rows, b, 0); // play this one file
		ActivityController<MP_MediaPlayBackActivity> single = Robolectric.buildActivity(MP_MediaPlayBackActivity.class, shadowOf(list).getNextStartedActivity()).setup();
		Box.settle(300);
		// Playing a single file gives a playlist of just that file.
		assertEquals(1, ((ListView) single.get().findViewById(R.id.curPLayList)).getAdapter().getCount());
		assertPlaying(b);
		single.get().findViewById(R.id.pauseBut).performClick();
		single.recreate(); // made again (turned), the screen leaves the paused song as it is
		Box.settle(300);
		assertEquals(State.PAUSED, shadowOf(player).getState());
	}

	@Test
	public void playModes() throws Exception {
		// a lasts 1 s and b lasts 2 s, so each idle below runs a little past the playing song's
		// length.
		String a = mp3("a.mp3", 1), b = mp3("b.mp3", 2);
		MP_MediaPlayBackActivity screen = playerOn(a, b);
		assertPlaying(a);
		// Playback starts in list loop. Each loopPlay press moves one mode on, through single loop
		// and in order, and the third press returns to list loop.
		screen.findViewById(R.id.nextBut).performClick();
		// Next moves to b (2 s), and 2100 ms later b has ended and the list loop returns to a.
		ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS); // list loop: after the last song, the first
		assertPlaying(a);
		screen.findViewById(R.id.loopPlay).performClick(); // single loop: the same song again
		ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
		assertPlaying(a);
		screen.findViewById(R.id.loopPlay).performClick(); // in order: to the end of the list, then stop
		ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
		assertPlaying(b);
		ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
		// After the last song in order mode the player is left IDLE, not paused.
		assertEquals(State.IDLE, shadowOf(player).getState());
		screen.findViewById(R.id.pauseBut).performClick(); // play again: the last song
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertPlaying(b);
		screen.findViewById(R.id.loopPlay).performClick(); // back to list loop
		// From b, the first press goes to a and the second wraps round to b.
		screen.findViewById(R.id.preBut).performClick();
		screen.findViewById(R.id.preBut).performClick(); // before the first: the last
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertPlaying(b);
	}

	@Test
	public void songThatCannotPlayIsSkipped() throws Exception {
		String bad = mp3("bad.mp3", 1), good = mp3("good.mp3", 2);
		// The exception is tied to bad.mp3's data source, so setting that source fails and the
		// service must move on to good.mp3.
		ShadowMediaPlayer.addException(DataSource.toDataSource(bad), new IOException("broken"));
		playerOn(bad, good);
		assertPlaying(good);
	}

	/** A file in the folder ListActivity lists, which the media player knows by its path. */
	String mp3(String name, int seconds) throws Exception {
		// The file goes in the music folder under the app's files directory. It holds wav bytes
		// despite its .mp3 name, because the player only needs the media info registered for its
		// path.
		File f = new File(new File(app.getFilesDir(), "music"), name);
		write(f, seconds);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getPath()), new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
		return f.getPath();
	}

	/** Taps ListActivity's row of the file and picks the item of its dialog (0 play, 1 add to the play list). */
	static void choose(ListView rows, String path, int item) {
		// Each row's item is a full path, so it is compared with the path directly. The dialog
		// picked from is the one the last click opened.
		for (int i = 0; i < rows.getAdapter().getCount(); i++)
			if (rows.getAdapter().getItem(i).equals(path))
				Box.click(rows, i);
		shadowOf(Box.dialog()).clickOnItem(item);
	}

	/** The player screen on a play list of these files, put together and opened with ListActivity. */
	MP_MediaPlayBackActivity playerOn(String... paths) throws Exception {
		ListActivity list = Robolectric.buildActivity(ListActivity.class).setup().get();
		for (String path : paths)
			choose((ListView) list.findViewById(R.id.list), path, 1);
		list.findViewById(R.id.uriBut).performClick();
		startServices();
		MP_MediaPlayBackActivity screen = Robolectric.buildActivity(MP_MediaPlayBackActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		// Runs the main looper 100 ms ahead so the screen's posted work can start the first song
		// before the caller checks it.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		return screen;
	}

	/** The box's URL of a share file, as the box serves it. */
	static String url(String path) {
		// Only the part after the last slash is encoded, and the folder part is kept as it is. For
		// example, "MusicTest/two song.wav" gives .../share/MusicTest/two%20song.wav.
		return "http://" + Box.HOST + "/share/" + path.substring(0, path.lastIndexOf('/') + 1) + Uri.encode(path.substring(path.lastIndexOf('/') + 1));
	}

	/** Puts a silent 8 kHz wav of the given length into the box's share; the media player knows it by its URL. */
	static String wav(String path, int seconds) throws Exception {
		write(new File(Box.SHARE, path), seconds);
		// Media info is registered under the box URL, not the file path, since the app plays these
		// songs from the box.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url(path)), new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
		return url(path);
	}

	static void write(File f, int seconds) throws Exception {
		f.getParentFile().mkdirs();
		// At 8000 one-byte mono samples a second, the data is 8000 × seconds bytes. For example, 3
		// s gives 24000 bytes after the 44-byte header, 24044 in all.
		int data = 8000 * seconds;
		ByteBuffer b = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN);
		// RIFF/WAVE header: chunk size 36 + data (the file minus its first 8 bytes), then a
		// 16-byte fmt chunk with format 1, one channel, 8000 samples and 8000 bytes a second,
		// block 1 and 8 bits, then the data chunk's size. The samples are the buffer's zero bytes.
		b.put("RIFF".getBytes()).putInt(36 + data).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
				.putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(data);
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(b.array());
		}
	}

	/** MusicService and DeviceScanService (which the player screen's AirPlay button binds), created and bound as Android would. */
	void startServices() {
		// The listener must be set before MusicService is created, or player is never assigned. If
		// several players are made, player holds the last one.
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> player = mp);
		services.add(Box.bind(MusicService.class));
		services.add(Box.bind(DeviceScanService.class));
	}

	void assertPlaying(String url) {
		assertEquals(State.STARTED, shadowOf(player).getState());
		assertEquals(DataSource.toDataSource(url), shadowOf(player).getDataSource());
	}

	/** Drags the seek bar's thumb to the given part of its width and lets go. */
	static void drag(SeekBar seek, float part) {
		// x is the point at that fraction of the track between the paddings. For example, a width
		// of 500 with 20 of padding on each side at 0.6 gives 20 + 0.6 × 460 = 296.
		float x = seek.getPaddingLeft() + part * (seek.getWidth() - seek.getPaddingLeft() - seek.getPaddingRight());
		float y = seek.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		seek.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Moving 20 px away and back makes the gesture a drag that ends on x when the finger is
		// lifted.
		seek.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x + 20, y, 0));
		seek.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, x, y, 0));
		seek.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y, 0));
	}
}
