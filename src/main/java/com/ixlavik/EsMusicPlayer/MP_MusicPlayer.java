/*
 * Plays a list of paths with one MediaPlayer, moving through it by play mode and broadcasting each
 * change of state. Every start goes through playIndex, which resets the player, sets the source
 * and prepares asynchronously; onPrepared then starts playback, onCompletion picks the following
 * entry, and onError or a failed setDataSource goes to playError, which skips on. mCurPlayIndex
 * and mCurPlayPath name the entry last handed to playIndex, and mPlayState decides which
 * MediaPlayer reads are made: position and duration only while playing or paused.
 */
package com.ixlavik.EsMusicPlayer;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The player MusicService drives: one MediaPlayer over a list of paths (local paths or http URLs).
 * Every change of state is broadcast as ACTION_PLAYSTATE with the extras "state", "index" and "path".
 */
public class MP_MusicPlayer implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
	private static final String TAG = "MP_MusicPlayer";

	//播放状态广播
	public static final String ACTION_PLAYSTATE = "com.EVVILOR.AirMV.musicplaystate";

	//播放状态
	public static final int MPS_NOFILE = 0;
	public static final int MPS_PREPARING = 1;
	public static final int MPS_PLAYING = 2;
	public static final int MPS_PAUSE = 3;
	public static final int MPS_STOP = 4;
	public static final int MPS_ERROR = 5;

	private Context mContext;
	private MediaPlayer mMediaPlayer;
	private List<String> mMusicFileList = new ArrayList<String>();
	/**
	 * -1 when no entry is chosen or the current path is not in the list.
	 */
	private int mCurPlayIndex = -1;
	private String mCurPlayPath = null;
	private int mPlayMode = MP_MusicPlayMode.MPM_LIST_LOOP_PLAY;
	private int mPlayState = MPS_NOFILE;
	//连续播放失败的次数
	private int mErrorCount = 0;
	private Random mRandom = new Random();

	public MP_MusicPlayer(Context context) {
		mContext = context;
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setOnPreparedListener(this);
		mMediaPlayer.setOnCompletionListener(this);
		mMediaPlayer.setOnErrorListener(this);
	}

	/**
	 * Replaces the list. The song being played keeps playing and keeps its place if the new list
	 * holds it.
	 */
	public void refreshMusicList(List<String> musicList) {
		// A copy, so later changes to the caller's list do not change the play order.
		mMusicFileList = new ArrayList<String>(musicList);
		// Example: "/a.mp3" at index 3 becomes index 0 if the new list starts with it, and -1 if
		// the new list lacks it.
		mCurPlayIndex = mMusicFileList.indexOf(mCurPlayPath);
		sendPlayStateBrocast();
	}

	public boolean stop() {
		// reset returns the MediaPlayer to idle; with MPS_STOP set, duration and position read as
		// 0 afterwards.
		mMediaPlayer.reset();
		mPlayState = MPS_STOP;
		sendPlayStateBrocast();
		return true;
	}

	public void setPlayMode(int playMode) {
		mPlayMode = playMode;
	}

	public int getPlayMode() {
		return mPlayMode;
	}

	public void initErrorVal() {
		mErrorCount = 0;
	}

	/**
	 * Plays one file on its own: the list becomes just this file.
	 */
	public boolean playUri(String uri) {
		mMusicFileList = new ArrayList<String>();
		mMusicFileList.add(uri);
		return playIndex(0);
	}

	public int getCurPlayMusicIndex() {
		return mCurPlayIndex;
	}

	public String getCurPlayPath() {
		return mCurPlayPath;
	}

	public int getDuration() {
		// The MediaPlayer has a duration only once prepared; in the other states 0 is returned.
		if (mPlayState == MPS_PLAYING || mPlayState == MPS_PAUSE) {
			return mMediaPlayer.getDuration();
		}
		return 0;
	}

	public boolean getIsPlaying() {
		return mPlayState == MPS_PLAYING;
	}

	public boolean pause() {
		if (mPlayState != MPS_PLAYING) {
			return false;
		}
		mMediaPlayer.pause();
		mPlayState = MPS_PAUSE;
		sendPlayStateBrocast();
		return true;
	}

	public boolean seekTo(int msec) {
		if (mPlayState != MPS_PLAYING && mPlayState != MPS_PAUSE) {
			return false;
		}
		mMediaPlayer.seekTo(msec);
		return true;
	}

	/**
	 * The place of the current song for display, e.g. "2/5".
	 */
	public String getCurPlayIndex() {
		// With no current song this gives "0/n".
		return (mCurPlayIndex + 1) + "/" + mMusicFileList.size();
	}

	public int getCurPosition() {
		if (mPlayState == MPS_PLAYING || mPlayState == MPS_PAUSE) {
			return mMediaPlayer.getCurrentPosition();
		}
		return 0;
	}

	//停止播放并清空列表
	public void exit() {
		mMediaPlayer.reset();
		mMusicFileList = new ArrayList<String>();
		mCurPlayIndex = -1;
		mCurPlayPath = null;
		mPlayState = MPS_NOFILE;
		sendPlayStateBrocast();
	}

	/**
	 * Random picks any entry, possibly the same one; otherwise the entry before, where the first
	 * entry wraps to the last except in order play, which stops. An empty list gives
	 * playIndex(-1), which stops.
	 */
	public boolean playPre() {
		int index;
		if (mMusicFileList.size() == 0) {
			index = -1;
		} else if (mPlayMode == MP_MusicPlayMode.MPM_RANDOM_PLAY) {
			index = mRandom.nextInt(mMusicFileList.size());
		} else if (mCurPlayIndex > 0) {
			index = mCurPlayIndex - 1;
		} else if (mPlayMode == MP_MusicPlayMode.MPM_ORDER_PLAY) {
			index = -1;
		} else {
			index = mMusicFileList.size() - 1;
		}
		return playIndex(index);
	}

	/**
	 * Plays the entry of the list that equals path.
	 */
	public boolean play(String path) {
		return playIndex(mMusicFileList.indexOf(path));
	}

	/**
	 * Resumes a paused song; after a stop or an error it plays the current song again.
	 */
	public boolean replay() {
		if (mPlayState == MPS_PAUSE) {
			mMediaPlayer.start();
			mPlayState = MPS_PLAYING;
			sendPlayStateBrocast();
			return true;
		}
		return playIndex(mCurPlayIndex);
	}

	/**
	 * Example with 5 entries at index 4: list loop and single loop go to 0, order play gives -1
	 * and stops. From index -1 the next entry is 0.
	 */
	public boolean playNext() {
		int index;
		if (mMusicFileList.size() == 0) {
			index = -1;
		} else if (mPlayMode == MP_MusicPlayMode.MPM_RANDOM_PLAY) {
			index = mRandom.nextInt(mMusicFileList.size());
		} else if (mCurPlayIndex + 1 < mMusicFileList.size()) {
			index = mCurPlayIndex + 1;
		} else if (mPlayMode == MP_MusicPlayMode.MPM_ORDER_PLAY) {
			index = -1;
		} else {
			index = 0;
		}
		return playIndex(index);
	}

	public List<String> getFileList() {
		return mMusicFileList;
	}

	public int getPlayState() {
		return mPlayState;
	}

	public void sendPlayStateBrocast() {
		Intent intent = new Intent(ACTION_PLAYSTATE);
		intent.putExtra("state", mPlayState);
		intent.putExtra("index", mCurPlayIndex);
		intent.putExtra("path", mCurPlayPath);
		mContext.sendBroadcast(intent);
	}

	private boolean playIndex(int index) {
		// An out-of-range index stops the player unless nothing was loaded yet; this is how order
		// play ends after the last entry.
		if (index < 0 || index >= mMusicFileList.size()) {
			if (mPlayState != MPS_NOFILE) {
				stop();
			}
			return false;
		}
		mCurPlayIndex = index;
		mCurPlayPath = mMusicFileList.get(index);
		Log.i(TAG, "playIndex " + index + " " + mCurPlayPath);
		try {
			// reset is needed before setDataSource because the player may be playing, paused or in
			// error.
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(mCurPlayPath);
			// prepared asynchronously, so a file on the box does not block the caller
			mMediaPlayer.prepareAsync();
		} catch (Exception e) {
			Log.e(TAG, "playIndex " + mCurPlayPath + " : " + e);
			// A source that cannot be set counts as a play error and may move on to another entry.
			return playError();
		}
		// PREPARING is set only after prepareAsync was accepted; onPrepared moves it to PLAYING.
		mPlayState = MPS_PREPARING;
		sendPlayStateBrocast();
		return true;
	}

	/**
	 * A song that cannot be played is skipped, until as many songs have failed since the last
	 * initErrorVal as the list holds.
	 */
	private boolean playError() {
		mPlayState = MPS_ERROR;
		sendPlayStateBrocast();
		mErrorCount++;
		// Example with 3 entries: the third failure since initErrorVal gives up and leaves the
		// state at MPS_ERROR.
		if (mErrorCount >= mMusicFileList.size()) {
			return false;
		}
		// Single loop moves on to the following entry, wrapping to 0 after the last, instead of
		// trying the failed one again.
		if (mPlayMode == MP_MusicPlayMode.MPM_SINGLE_LOOP_PLAY) {
			return playIndex((mCurPlayIndex + 1) % mMusicFileList.size());
		}
		return playNext();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
		mPlayState = MPS_PLAYING;
		sendPlayStateBrocast();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Single loop plays the same entry again from the start through a fresh prepare.
		if (mPlayMode == MP_MusicPlayMode.MPM_SINGLE_LOOP_PLAY) {
			playIndex(mCurPlayIndex);
		} else {
			playNext();
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.e(TAG, "onError what = " + what + " extra = " + extra);
		playError();
		// Returning true tells MediaPlayer the error is handled, so onCompletion is not called for
		// it.
		return true;
	}
}
