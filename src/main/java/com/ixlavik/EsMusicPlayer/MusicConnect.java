/*
 * Lists the calls the player screens make on the music service. Every method declares
 * RemoteException, so callers wrap each call in try/catch even though the calls are direct.
 */
package com.ixlavik.EsMusicPlayer;

import android.os.Binder;
import android.os.RemoteException;

import java.util.List;

/**
 * The interface MusicService hands out in onBind, written as plain Java in the form of an AIDL
 * interface. The service runs in the app's process, so a bound client casts the IBinder it gets
 * to MusicConnect and calls it directly.
 */
public interface MusicConnect {

	/**
	 * Replaces the list the service plays from.
	 */
	void refreshMusicList(List<String> mMusicList) throws RemoteException;

	boolean stop() throws RemoteException;

	void setPlayMode(int curPlayMode) throws RemoteException;

	int getPlayMode() throws RemoteException;

	void initErrorVal() throws RemoteException;

	boolean playUri(String uri) throws RemoteException;

	void showNotifiction() throws RemoteException;

	boolean pause() throws RemoteException;

	int getDuration() throws RemoteException;

	boolean seekTo(int msec) throws RemoteException;

	/**
	 * Returns position text such as "2/5", not a number.
	 */
	String getCurPlayIndex() throws RemoteException;

	int getCurPosition() throws RemoteException;

	void exit() throws RemoteException;

	boolean playPre() throws RemoteException;

	boolean play(String path) throws RemoteException;

	boolean rePlay() throws RemoteException;

	boolean playNext() throws RemoteException;

	boolean getIsPlaying() throws RemoteException;

	/**
	 * Fills the caller's list with the service's paths instead of returning one.
	 */
	void getFileList(List<String> mFileList) throws RemoteException;

	int getPlayState() throws RemoteException;

	void sendPlayStateBrocast() throws RemoteException;

	void setServiceStopForeGround() throws RemoteException;

	int getCurIndex() throws RemoteException;

	/**
	 * A Binder that implements this interface, so the service can return a subclass from onBind
	 * and a client in the same process can cast the IBinder back.
	 */
	public static abstract class Stub extends Binder implements MusicConnect {
	}
}
