/*
 * Single-screen player. The layout supplies the VideoView, a MediaController adds play and seek
 * controls, and the completion listener finishes the activity, so the user is back on the previous
 * screen when playback ends.
 */
package com.pelrevex.media;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.EVVILOR.AirMV.activity.R;

/**
 * Plays the video of the intent's data URI (a box URL or a local path) with the standard controls,
 * and closes when it ends.
 */
public class MovieView extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.media_movie_view);
		VideoView videoView = (VideoView) findViewById(R.id.surface_view);
		videoView.setMediaController(new MediaController(this));
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				finish();
			}
		});
		// The URI is set before start. VideoView keeps the start request until the player is
		// prepared, so playback begins once loading finishes.
		videoView.setVideoURI(getIntent().getData());
		videoView.start();
	}
}
