/*
 * Runs a bound Android service that owns a single MP_MusicPlayer and exposes it to clients through
 * a MusicConnect.Stub binder, most of whose methods hand the call straight to that player. The
 * player is built in onCreate, so every binder call and every broadcast relies on onCreate having
 * run first. showNotifiction copies the current path and index into the static MP_CurMusicState
 * fields, builds a notification that opens MP_MediaPlayBackActivity, and moves the service to the
 * foreground; setServiceStopForeGround reverses that. A receiver registered in onCreate and
 * unregistered in onDestroy makes the player exit on a media eject or a custom exit broadcast.
 */
package com.ixlavik.EsMusicPlayer;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.EVVILOR.AirMV.activity.R;
import com.ixlavik.file.FileInfo;

import java.util.List;

public class MusicService extends Service {	
	private static final String TAG = "MusicService";
	private MP_MusicPlayer m_mMusicPlayer;
	private Notification mNotification = null;
	private NotificationManager mNotificationManager = null;
	private PendingIntent mPendingIntent = null;
	private SDStateBrocast mSDStateBrocast;
	/**
	 * Counter used both as the PendingIntent request code and as the foreground notification id;
	 * it grows by one on each showNotifiction call, so each notification gets a new id.
	 */
	int myID = 0;
	
	private MusicConnect.Stub mBinder = new MusicConnect.Stub()
	{
		public void refreshMusicList(List<String> mMusicList)
		{
			m_mMusicPlayer.refreshMusicList(mMusicList);
		}
		
		public boolean stop() throws RemoteException
		{
			return m_mMusicPlayer.stop();
		}

		public void setPlayMode(int curPlayMode) {
			m_mMusicPlayer.setPlayMode(curPlayMode);
		}

		public int getPlayMode() {
			return m_mMusicPlayer.getPlayMode();
		}

		public void initErrorVal()
		{
			m_mMusicPlayer.initErrorVal();
		}
		
		public boolean playUri(String uri) throws RemoteException
		{
			return m_mMusicPlayer.playUri(uri);
		}

		/**显示通知**/
		@Override
		public void showNotifiction() throws RemoteException {
			// Incrementing before use makes the first id 1 rather than 0; startForeground does not
			// accept a zero id.
			myID ++;
			String mString;
			mString = String.valueOf(m_mMusicPlayer.getCurPlayMusicIndex());
			Log.e("---------------------------------",mString);
			MP_CurMusicState.curPlayMusicPath = m_mMusicPlayer.getCurPlayPath();
			MP_CurMusicState.curPlayMusicIndex = m_mMusicPlayer.getCurPlayMusicIndex();
			
			String musName = FileInfo.fileName(m_mMusicPlayer.getCurPlayPath());
			try {
				musName = FileInfo.decodePercent(musName);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			Intent mIntent = new Intent(MusicService.this, MP_MediaPlayBackActivity.class);
			Bundle mBundle = new Bundle();
			// The extra holds the current path with the literal "startForeground" put in front of
			// it, so a path "/a.mp3" arrives as "startForeground/a.mp3".
			mBundle.putString("path", "startForeground" + m_mMusicPlayer.getCurPlayPath());
			mIntent.putExtras(mBundle);
			
			String strNotification = MusicService.this.getString(R.string.app_name);
			strNotification += " Media Player";
			mNotification = new Notification(R.drawable.mp_playing_ind, strNotification, System.currentTimeMillis());
			// FLAG_CANCEL_CURRENT, together with the new request code, makes the tap target carry
			// this call's extras rather than those of an earlier notification.
			mPendingIntent = PendingIntent.getActivity(MusicService.this, myID, mIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			//time
			int iduration = m_mMusicPlayer.getDuration()/1000;
			int sumMinute = iduration/60;
			int sumSecond = iduration%60;
			String strduration = String.format("%02d:%02d", sumMinute,sumSecond);
			// Only the status word changes between the two branches; both show the total track
			// length, not the elapsed time.
			if(m_mMusicPlayer.getIsPlaying() == false){
				mNotification.setLatestEventInfo(MusicService.this,
						musName, MusicService.this.getString(R.string.music_notification_music_paused)+
						MusicService.this.getString(R.string.music_notification_music_time)+" "+strduration ,mPendingIntent);
			}else{
				mNotification.setLatestEventInfo(MusicService.this,
						musName, MusicService.this.getString(R.string.music_notification_music_playing)+
						MusicService.this.getString(R.string.music_notification_music_time)+" "+strduration,mPendingIntent);
			}
			startForeground(myID, mNotification);		
		}

		
		public boolean pause() throws RemoteException  
		{
			return m_mMusicPlayer.pause();
		}

		public int getDuration() throws RemoteException  
		{
			return m_mMusicPlayer.getDuration();
		}

		public boolean seekTo(int msec) throws RemoteException 
		{
			return m_mMusicPlayer.seekTo(msec);
		}

		public String getCurPlayIndex() throws RemoteException  
		{
			return m_mMusicPlayer.getCurPlayIndex();
		}
		
		public int getCurPosition() throws RemoteException  
		{
			return m_mMusicPlayer.getCurPosition();
		}

		public void exit() throws RemoteException 
		{
			m_mMusicPlayer.exit();
		}

		public boolean playPre() throws RemoteException  
		{
			return m_mMusicPlayer.playPre();
		}

		public boolean play(String path) throws RemoteException  
		{
			Log.e("TAG TAG TAG TAG TAG TAG TAG TAG", "TAG TAG TAG TAG TAG TAG TAG TAG");
			return m_mMusicPlayer.play(path);
		}
		
		public boolean rePlay() throws RemoteException 
		{
			return m_mMusicPlayer.replay();
		}

		public boolean playNext() throws RemoteException  
		{
			return m_mMusicPlayer.playNext();
		}
		
		/** 判断是否播放 **/
		public boolean getIsPlaying() throws RemoteException  
		{
			return m_mMusicPlayer.getIsPlaying();
		}

		// Appends the player's files to the caller's list without clearing it first, so a list
		// that is not empty keeps its old entries ahead of the new ones.
		public void getFileList(List<String> mFileList) throws RemoteException  
		{
			List<String> list = m_mMusicPlayer.getFileList();
			int len = list.size();
			for(int i=0; i<len; i++)
			{
				mFileList.add(list.get(i));
			}
		}

		public int getPlayState() throws RemoteException  
		{
			return m_mMusicPlayer.getPlayState();
		}

		public void sendPlayStateBrocast() throws RemoteException  
		{
			m_mMusicPlayer.sendPlayStateBrocast();
		}

		public void setServiceStopForeGround() throws RemoteException 
		{
			Log.e("stopForeground","stopForeground");
		        // Passing true also removes the notification posted by showNotifiction.
		        stopForeground(true);  
		}

	    public int getCurIndex() throws RemoteException{	    	
	    	return m_mMusicPlayer.getCurPlayMusicIndex();
	    }
	};
	
	@Override
	public IBinder onBind(Intent arg0) {
		// Every client, whatever its intent, gets the same binder instance.
		return mBinder;
	}
	
	@Override
	public void onCreate() {
		Log.i("test123","Service onCreate!!!!");
		super.onCreate();
		// The player must exist before the receiver is registered, because the receiver calls exit
		// on it.
		m_mMusicPlayer = new MP_MusicPlayer(this);	
		mSDStateBrocast = new SDStateBrocast();
		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		intentfilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		intentfilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		intentfilter.addAction(Intent.ACTION_MEDIA_EJECT);
		intentfilter.addAction("com.adisk.musicservice.exit");
		// Because this filter names a data scheme, only intents that carry a file: URI match it.
		// The media actions carry one; the custom exit action without data is matched by the
		// second filter below.
		intentfilter.addDataScheme("file");
		registerReceiver(mSDStateBrocast,intentfilter);	
		IntentFilter exitfilter = new IntentFilter("com.adisk.musicservice.exit");
		// The same receiver object is registered a second time with a filter that has no data
		// scheme; the single unregisterReceiver in onDestroy removes both registrations.
		registerReceiver(mSDStateBrocast,exitfilter);
	}
	
	@Override
	public void onDestroy() {
		Log.i("test123", "service onDestroy");
		// Playback is paused before the receiver is removed and the service is torn down.
		m_mMusicPlayer.pause();
		unregisterReceiver(mSDStateBrocast);
		super.onDestroy();
	}
	
	class SDStateBrocast extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Mount, unmount and scanner-finished broadcasts arrive here but are ignored; only
			// eject and the exit action stop the player.
			if(action.equals(Intent.ACTION_MEDIA_MOUNTED) 
			||action.equals(Intent.ACTION_MEDIA_UNMOUNTED) 
			||Intent.ACTION_MEDIA_SCANNER_FINISHED.equals(action))
			{
				// mount state changes need no action here
			}
			else if(Intent.ACTION_MEDIA_EJECT.equals(action))
			{
				Log.e("test123","ACTION_MEDIA_EJECT");
				m_mMusicPlayer.exit();
				
			}
			else if("com.adisk.musicservice.exit".equals(action))
			{
				Log.e("test123","ACTION_MUSICSERVICE_EXIT");
				m_mMusicPlayer.exit();
			}
		}
	}
}
