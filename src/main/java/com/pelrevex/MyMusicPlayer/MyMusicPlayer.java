/*
 * Plays one audio file at a time through a single MediaPlayer. setMusicPath resets the player and
 * prepares the new file synchronously. play then starts it in a loop. Calls must run in that
 * order, because stop resets the player and a later play needs a fresh setMusicPath. The
 * background loop reads processFlag, so onDestroy takes effect at its next check.
 */
package com.pelrevex.MyMusicPlayer;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

/**
 * Wraps a single MediaPlayer. The constructor starts a thread that broadcasts
 * "com.pelrevex.musicupdateforinfo" once a second while audio is playing; onDestroy stops it.
 */
public class MyMusicPlayer implements MediaPlayer.OnCompletionListener  {

	public MediaPlayer mp;
	Context context;
	private String musicPath;
	private int indexInFileList;
	private Boolean processFlag;

	public MyMusicPlayer(Context context) {
		this.context = context;
		mp = new MediaPlayer();
		processFlag=true;
		process();
	}

	public void setMusicPath(String filePath) {
		this.musicPath = filePath;
		loadClip();
	}

	public Boolean playStatus() {
		return mp.isPlaying();
	}

	public int getIndexInFileList() {
		return indexInFileList;
	}

	public int getCurrentPosition() {
		return mp.getCurrentPosition();
	}

	public int getDuration() {
		return mp.getDuration();
	}

	public String getFilePath() {
		return musicPath;
	}

	public void onDestroy() {
		stop();
		processFlag=false;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		stop();
	}

	public void play() {
		// With looping on, the clip restarts at its end instead of completing.
		mp.setLooping(true);
		mp.start();
	}

	public void stop() {
		// reset returns the player to its idle state and drops the data source.
		mp.reset();
	}

	public void pause() {
		mp.pause();
	}

	private void loadClip() {
		try {
			// setDataSource is only valid on an idle player, hence the reset first.
			stop();
			String path;
			path = musicPath;
			mp.setDataSource(path);
			// prepare blocks the caller until the file is ready to play.
			mp.prepare();
			mp.setOnCompletionListener(this);
		} catch (Throwable t) {
			error(t);
		}
	}

	private void setup() {
		loadClip();
	}


	private void error(Throwable t) {
	}

	public void process() {
		// Each call starts one more thread, so a second call would double the broadcasts.
		processFlag=true;
		new Thread(new Runnable() {
			/*Broadcasts an update every second while playing*/
			@Override
			public void run() {
				while (processFlag) {
					if(mp.isPlaying())
					{
						Intent intent_searchOK = new Intent("com.pelrevex.musicupdateforinfo");
						context.sendBroadcast(intent_searchOK); 
					}
					try {
						// The sleep sets both the broadcast rate and how long onDestroy may take
						// to stop the loop.
						Thread.sleep(1000);// Slow down update rate
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

}
