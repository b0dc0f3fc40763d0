/*
 * Keeps a player helper built from the given context, plus a MediaPlayer created when the field is
 * initialized.
 */
package com.ixlavik.EsMusicPlayer;

import android.content.Context;
import android.media.MediaPlayer;

import com.seldeto.AirPlay;

public class MP_MediaPlayerStub {

	private AirPlay mAirPlay;
	private MediaPlayer mMediaPlayer = new MediaPlayer();

	public MP_MediaPlayerStub(Context context) {
		mAirPlay = new AirPlay(context);
	}
}
