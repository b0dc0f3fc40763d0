/*
 * Connects a screen to MusicService: connectService starts and binds it, and once the binding is
 * made the binder is kept in mMusicConnect and the callback given to the constructor runs. Callers
 * must treat mMusicConnect as null before that callback, after disconnectService and after a lost
 * connection.
 */
package com.ixlavik.EsMusicPlayer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

//绑定MusicService，连接成功后回调IOnServiceConnectComplete
public class MP_ServiceManager {
	private static final String TAG = "MP_ServiceManager";

	private Context mContext;
	private IOnServiceConnectComplete mIOnServiceConnectComplete;
	//连接成功后才不为null
	public MusicConnect mMusicConnect = null;

	public MP_ServiceManager(Context context, IOnServiceConnectComplete complete) {
		mContext = context;
		mIOnServiceConnectComplete = complete;
	}

	private ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.i(TAG, "onServiceConnected");
			// The service runs in this process, so its binder is the MusicConnect itself.
			mMusicConnect = (MusicConnect) service;
			// The field is set before the callback so the callback can use it.
			mIOnServiceConnectComplete.OnServiceConnectComplete();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.i(TAG, "onServiceDisconnected");
			// Called when the service's process goes away, not on unbind; disconnectService clears
			// the field itself.
			mMusicConnect = null;
		}
	};

	public boolean connectService() {
		Intent intent = new Intent(mContext, MusicService.class);
		// Started as well as bound, so the music goes on when the player screen closes;
		// mainActivity stops the service when it exits.
		mContext.startService(intent);
		// BIND_AUTO_CREATE creates the service if needed; false means the bind could not be
		// started.
		return mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
	}

	public void disconnectService() {
		mContext.unbindService(mServiceConnection);
		mMusicConnect = null;
	}
}
