/*
 * Runs the player screen as a client of the music service. onCreate reads what to play from the
 * intent, registers for the player's state broadcasts and binds the service. The bind callback
 * OnServiceConnectComplete then loads the stored list or a single path and starts it. After that
 * the screen only drives the service through MusicConnect and redraws itself from two sources: the
 * ACTION_PLAYSTATE broadcast, which rebuilds the list, title and buttons, and a runnable on
 * mHandler that polls duration and position every 500 ms. Every call is guarded by a null check on
 * mMusicConnect, which stays null until the bind completes. onStop hands playing music to a
 * notification and onStart takes it back.
 */
package com.ixlavik.EsMusicPlayer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.EVVILOR.AirMV.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The player screen. Started with extra "path" = "LoadPlayList" (plays the stored play list,
 * from extra "CurPath" if given), "startForeground"+path (from the notification: shows what
 * plays), a file path, or with a data Uri (plays that one file).
 */
public class MP_MediaPlayBackActivity extends Activity implements IOnServiceConnectComplete,
		View.OnClickListener, AdapterView.OnItemClickListener, SeekBar.OnSeekBarChangeListener {
	private static final String TAG = "MP_MediaPlayBackActivity";

	//播放列表已打开，DialogLogic只在此时加入播放列表
	public static boolean mPlayListFlag = false;

	private MP_ServiceManager mServiceManager;
	private MP_ProviderManager mProviderManager;
	private MP_CurMusicAdapter mCurMusicAdapter;
	private TextView mCurPlayTitle;
	private TextView mProgressTime;
	private TextView mDuration;
	private SeekBar mSeekBar;
	private ImageButton mPauseBut;
	private ImageButton mLoopPlay;
	private ImageButton mRandomPlay;
	private PlayStateReciver mPlayStateReciver;
	private Handler mHandler = new Handler();
	/**
	 * What to play, from extra "path" or from the data Uri; the Uri wins when both are given
	 * because it is read second.
	 */
	private String mPath = null;
	private String mCurPath = null;
	/**
	 * True while the user drags the seek bar, so the progress poll does not move the thumb under
	 * the finger.
	 */
	private boolean isTracking = false;
	/**
	 * True when the activity is recreated from saved state; the bind callback then keeps the song
	 * already playing instead of starting the requested one again.
	 */
	private boolean mRestarted = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mp_playactivity);

		mCurPlayTitle = (TextView) findViewById(R.id.curPlayTitle);
		mProgressTime = (TextView) findViewById(R.id.progressTime);
		mDuration = (TextView) findViewById(R.id.duration);
		mSeekBar = (SeekBar) findViewById(R.id.seekBar);
		mPauseBut = (ImageButton) findViewById(R.id.pauseBut);
		mLoopPlay = (ImageButton) findViewById(R.id.loopPlay);
		mRandomPlay = (ImageButton) findViewById(R.id.randomPlay);
		ListView curPlayList = (ListView) findViewById(R.id.curPLayList);
		findViewById(R.id.preBut).setOnClickListener(this);
		findViewById(R.id.nextBut).setOnClickListener(this);
		mPauseBut.setOnClickListener(this);
		mLoopPlay.setOnClickListener(this);
		mRandomPlay.setOnClickListener(this);
		mSeekBar.setOnSeekBarChangeListener(this);

		mCurMusicAdapter = new MP_CurMusicAdapter(this);
		// Starts with an empty list so the adapter has a list before the first state broadcast
		// arrives.
		mCurMusicAdapter.setCurMusicList(new ArrayList<MP_MediaFile>());
		curPlayList.setAdapter(mCurMusicAdapter);
		curPlayList.setOnItemClickListener(this);

		mProviderManager = new MP_ProviderManager(this);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mPath = bundle.getString("path");
			mCurPath = bundle.getString("CurPath");
		}
		Uri uri = getIntent().getData();
		if (uri != null) {
			// the same form MP_MediaFile.getMusicPath gives: a URL as it is, a local path decoded
			mPath = uri.toString().startsWith("http") ? uri.toString() : uri.getPath();
		}
		Log.i(TAG, "onCreate path = " + mPath + " CurPath = " + mCurPath);
		mRestarted = savedInstanceState != null;

		mPlayStateReciver = new PlayStateReciver();
		// Registered before the bind, so the broadcast asked for at the end of
		// OnServiceConnectComplete finds a receiver.
		registerReceiver(mPlayStateReciver, new IntentFilter(MP_MusicPlayer.ACTION_PLAYSTATE));

		mServiceManager = new MP_ServiceManager(this, this);
		// Published in a static field so other code reaches the same connection; onDestroy clears
		// it only while it still points to this manager.
		MP_CurListState.mMP_ServiceManager = mServiceManager;
		// Start-up continues in OnServiceConnectComplete once the binding is made.
		mServiceManager.connectService();
	}

	/**
	 * Called by MP_ServiceManager when the binding is made. Example: opened fresh with path
	 * "LoadPlayList" and CurPath "/a/b.mp3", it loads the current album's list (or "default"),
	 * plays "/a/b.mp3" if the list holds it and otherwise the first entry; an empty list starts
	 * nothing.
	 */
	@Override
	public void OnServiceConnectComplete() {
		MusicConnect mc = mServiceManager.mMusicConnect;
		try {
			// The screen now shows the state itself, so the service leaves the foreground and the
			// shared flag is cleared.
			if (MP_CurMusicState.isServiceForeGround) {
				mc.setServiceStopForeGround();
				MP_CurMusicState.isServiceForeGround = false;
			}
			// a screen made again (e.g. turned) goes on with the song that plays
			boolean goOn = mRestarted && mc.getCurIndex() >= 0;
			if ("LoadPlayList".equals(mPath)) {
				mPlayListFlag = true;
				String album = MP_CurListState.isHave ? MP_CurListState.curAlbumName : "default";
				List<String> list = mProviderManager.getMusicPathList(album);
				mc.refreshMusicList(list);
				mc.initErrorVal();
				if (!goOn && mCurPath != null && list.contains(mCurPath)) {
					mc.play(mCurPath);
				} else if (!goOn && list.size() > 0) {
					mc.play(list.get(0));
				}
			} else if (mPath != null && !mPath.startsWith("startForeground") && !goOn) {
				// Reached only for a file path or URL: a path starting with "startForeground"
				// comes from the notification and only shows what already plays.
				mc.initErrorVal();
				mc.playUri(mPath);
			}
			// Asks for a state broadcast so the list, title and buttons are drawn even when
			// nothing new was started.
			mc.sendPlayStateBrocast();
		} catch (RemoteException e) {
			Log.e(TAG, "OnServiceConnectComplete " + e);
		}
		// Starts the progress poll; the runnable reposts itself every 500 ms.
		mHandler.post(mProgressRunnable);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// mc is still null on the first start, before the bind completes; the bind callback does
		// this work in that case.
		MusicConnect mc = mServiceManager.mMusicConnect;
		if (mc != null) {
			try {
				mc.setServiceStopForeGround();
				MP_CurMusicState.isServiceForeGround = false;
			} catch (RemoteException e) {
				Log.e(TAG, "onStart " + e);
			}
			mHandler.post(mProgressRunnable);
		}
	}

	@Override
	protected void onStop() {
		// The poll is stopped first so it does not run while the screen is hidden.
		mHandler.removeCallbacks(mProgressRunnable);
		MusicConnect mc = mServiceManager.mMusicConnect;
		try {
			// music that goes on without the screen shows a notification
			if (mc != null && mc.getIsPlaying()) {
				mc.showNotifiction();
				MP_CurMusicState.isServiceForeGround = true;
			}
		} catch (RemoteException e) {
			Log.e(TAG, "onStop " + e);
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		mHandler.removeCallbacks(mProgressRunnable);
		unregisterReceiver(mPlayStateReciver);
		mServiceManager.disconnectService();
		// Another instance of this screen may have replaced the static manager; only this screen's
		// own manager is cleared.
		if (MP_CurListState.mMP_ServiceManager == mServiceManager) {
			MP_CurListState.mMP_ServiceManager = null;
		}
		mPlayListFlag = false;
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		MusicConnect mc = mServiceManager.mMusicConnect;
		// Clicks are ignored until the service is bound.
		if (mc == null) {
			return;
		}
		try {
			switch (v.getId()) {
			case R.id.preBut:
				// The count of failed songs is cleared before each manual play, so skipping over
				// unplayable files starts afresh.
				mc.initErrorVal();
				mc.playPre();
				break;
			case R.id.nextBut:
				mc.initErrorVal();
				mc.playNext();
				break;
			case R.id.pauseBut:
				if (mc.getIsPlaying()) {
					mc.pause();
				} else {
					mc.initErrorVal();
					mc.rePlay();
				}
				break;
			case R.id.loopPlay:
				// list loop -> single loop -> in order -> list loop
				if (mc.getPlayMode() == MP_MusicPlayMode.MPM_LIST_LOOP_PLAY) {
					mc.setPlayMode(MP_MusicPlayMode.MPM_SINGLE_LOOP_PLAY);
				} else if (mc.getPlayMode() == MP_MusicPlayMode.MPM_SINGLE_LOOP_PLAY) {
					mc.setPlayMode(MP_MusicPlayMode.MPM_ORDER_PLAY);
				} else {
					mc.setPlayMode(MP_MusicPlayMode.MPM_LIST_LOOP_PLAY);
				}
				showPlayMode(mc.getPlayMode());
				break;
			case R.id.randomPlay:
				// Random toggles against list loop, so leaving random always returns to list loop
				// whatever mode was set before.
				if (mc.getPlayMode() == MP_MusicPlayMode.MPM_RANDOM_PLAY) {
					mc.setPlayMode(MP_MusicPlayMode.MPM_LIST_LOOP_PLAY);
				} else {
					mc.setPlayMode(MP_MusicPlayMode.MPM_RANDOM_PLAY);
				}
				showPlayMode(mc.getPlayMode());
				break;
			}
		} catch (RemoteException e) {
			Log.e(TAG, "onClick " + e);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MusicConnect mc = mServiceManager.mMusicConnect;
		if (mc == null) {
			return;
		}
		try {
			mc.initErrorVal();
			// The position indexes the adapter's list, which the last state broadcast filled from
			// the service's list in the same order.
			mc.play(mCurMusicAdapter.getCurMusicList().get(position).getMusicPath());
		} catch (RemoteException e) {
			Log.e(TAG, "onItemClick " + e);
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only the time text follows the drag; the seek is sent once, when the touch ends.
		if (fromUser) {
			mProgressTime.setText(timeString(progress));
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		isTracking = true;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		isTracking = false;
		MusicConnect mc = mServiceManager.mMusicConnect;
		if (mc == null) {
			return;
		}
		try {
			// Progress is in milliseconds because the poll sets the bar's maximum to the duration.
			mc.seekTo(seekBar.getProgress());
		} catch (RemoteException e) {
			Log.e(TAG, "onStopTrackingTouch " + e);
		}
	}

	/**
	 * The loop button has three looks (list loop, single loop, off) and the random button two; in
	 * random mode the loop button shows off.
	 */
	private void showPlayMode(int playMode) {
		if (playMode == MP_MusicPlayMode.MPM_LIST_LOOP_PLAY) {
			mLoopPlay.setImageResource(R.drawable.mp_audio_repeat_sel);
		} else if (playMode == MP_MusicPlayMode.MPM_SINGLE_LOOP_PLAY) {
			mLoopPlay.setImageResource(R.drawable.mp_audio_repeat_sel_1);
		} else {
			mLoopPlay.setImageResource(R.drawable.mp_audio_repeat);
		}
		if (playMode == MP_MusicPlayMode.MPM_RANDOM_PLAY) {
			mRandomPlay.setImageResource(R.drawable.mp_audio_shuffle_sel);
		} else {
			mRandomPlay.setImageResource(R.drawable.mp_audio_shuffle);
		}
	}

	/**
	 * Formats milliseconds as minutes and seconds, e.g. 125500 gives 125 s, "02:05"; minutes are
	 * not folded into hours, so 3725000 gives "62:05".
	 */
	private String timeString(int msec) {
		int sec = msec / 1000;
		return String.format("%02d:%02d", sec / 60, sec % 60);
	}

	//每500毫秒刷新进度
	private Runnable mProgressRunnable = new Runnable() {
		@Override
		public void run() {
			// Removing pending posts first keeps a single loop running when the runnable is posted
			// again from onStart or the bind callback.
			mHandler.removeCallbacks(this);
			MusicConnect mc = mServiceManager.mMusicConnect;
			if (mc == null) {
				// Returning without a repost ends the loop until it is posted again.
				return;
			}
			try {
				int duration = mc.getDuration();
				// The maximum is set on every tick because the duration is 0 while a song prepares
				// and changes with each song.
				mSeekBar.setMax(duration);
				mDuration.setText(timeString(duration));
				if (!isTracking) {
					mSeekBar.setProgress(mc.getCurPosition());
					mProgressTime.setText(timeString(mc.getCurPosition()));
				}
			} catch (RemoteException e) {
				Log.e(TAG, "mProgressRunnable " + e);
			}
			mHandler.postDelayed(this, 500);
		}
	};

	//播放状态改变时刷新列表、标题和按钮
	class PlayStateReciver extends BroadcastReceiver {
		/**
		 * Each broadcast rebuilds the whole adapter list from the service's paths, then passes
		 * extra "index" (-1 when absent) and whether extra "state" is MPS_PLAYING.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			MusicConnect mc = mServiceManager.mMusicConnect;
			if (mc == null) {
				return;
			}
			try {
				List<String> paths = new ArrayList<String>();
				// The service fills the given list; its paths are wrapped in fresh MP_MediaFile
				// objects for the adapter.
				mc.getFileList(paths);
				List<MP_MediaFile> list = new ArrayList<MP_MediaFile>();
				for (String path : paths) {
					MP_MediaFile mf = new MP_MediaFile();
					// a URL already has its name encoded, a local path is encoded by setMusicPath
					if (path.startsWith("http")) {
						mf.setMusicPathUri(path);
					} else {
						mf.setMusicPath(path);
					}
					list.add(mf);
				}
				boolean isPlaying = intent.getIntExtra("state", 0) == MP_MusicPlayer.MPS_PLAYING;
				mCurMusicAdapter.setCurMusicList(list);
				mCurMusicAdapter.setSelectitem(intent.getIntExtra("index", -1));
				mCurMusicAdapter.setIsPlaying(isPlaying);
				mCurMusicAdapter.notifyDataSetChanged();
				// The title shows the position text from getCurPlayIndex, e.g. "2/5".
				mCurPlayTitle.setText(mc.getCurPlayIndex());
				mPauseBut.setImageResource(isPlaying ? R.drawable.mp_audio_pause : R.drawable.mp_audio_play);
				showPlayMode(mc.getPlayMode());
			} catch (RemoteException e) {
				Log.e(TAG, "PlayStateReciver " + e);
			}
		}
	}
}
