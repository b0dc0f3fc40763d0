/*
 * Checks a server for a newer build of this app, downloads it over Wi-Fi and launches the system
 * installer. UpdateTask reads an XML description from the serverurl resource and parses it with
 * UpdateInfoParser. It compares the server's versionCode with the installed one and with the code
 * saved in SettingParameter, and saves the new code once a download with matching signatures
 * succeeds. getUpdateFlag later reports whether the saved code is newer than the installed app,
 * and installApk hands the file to the installer. The download and the install use one path in the
 * app's files folder.
 */
package com.tools.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

import com.EVVILOR.AirMV.activity.R;
import com.pelrevex.Preferences.SettingParameter;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class UpdateAuto {

	private static final String TAG = "UpdateAuto";
	Context mContext;
	SettingParameter mSettingParameter;
	String mUpdateFileName = "updata.apk";
	String mUpdateFileDir;

	/**
	 * <p>
	 * 
	 * @param context
	 *            Application context。
	 */
	public UpdateAuto(Context context) {
		mContext = context;
		mSettingParameter = new SettingParameter(mContext);
		mUpdateFileDir = context.getFilesDir().getPath();
	}

	/**
	 * 
	 * get the flag,is or not update the apk
	 * 
	 * @return true: update the apk .
	 */
	public boolean getUpdateFlag() {

		try {
			// Example: installed 5 with saved 7 gives true, while a saved 0 gives false. Any error
			// counts as no update.
			if (getVersionCode() < mSettingParameter.getUpdateVersionCode()) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	private String getVersionName() throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = mContext.getPackageManager();
		// getPackageName()是你当前类的包名，0代表是获取版本信息
		PackageInfo packInfo = packageManager.getPackageInfo(
				mContext.getPackageName(), 0);
		String version = packInfo.versionName;
		return version;
	}

	private int getVersionCode() throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = mContext.getPackageManager();
		// getPackageName()是你当前类的包名，0代表是获取版本信息
		PackageInfo packInfo = packageManager.getPackageInfo(
				mContext.getPackageName(), 0);
		int version = packInfo.versionCode;
		return version;
	}

	/**
	 * 
	 * update file task
	 * <p>check network is ok
	 * <p>check update information
	 * <p>download update file
	 * 
	 * @return true : update is ok.
	 */
	public boolean UpdateTask() {

		// Network I/O runs on the calling thread, so this must not be called on Android's main
		// thread.
		try {
			String path = mContext.getResources().getString(R.string.serverurl);

			Log.i(TAG, "path = " + path);

			URL url = new URL(path);
			
			Log.i(TAG, "path 0 = " + path);

			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			InputStream is = conn.getInputStream();
			
			Log.i(TAG, "path 2= " + path);

			// 获取到服务器端的信息
			UpdateInfo info = UpdateInfoParser.getUpdataInfo(is);

			Log.i(TAG, "info.getVersionName() = " + info.getVersionName());

			Log.i(TAG, "info.getVersionCode() = " + info.getVersionCode());

			// 对比版本号，看是不是要升级
			if (getVersionCode() >= info.getVersionCode()) {
				// 进入程主界面
				Log.i(TAG, "goto main window");
			} else if ((mSettingParameter.getUpdateVersionCode() < info
					.getVersionCode()) && (isWiFiConnection() == true)) {
				Log.i(TAG, "goto update");

				// Cleared before downloading, so a failure leaves 0. getUpdateFlag reads 0 as no
				// update, and the next run retries. Example: installed 5, server 7, saved 5 →
				// saved becomes 0, then 7 only if the download succeeds.
				mSettingParameter.setUpdateVersionCode(0);

				if (true == DownloadUpdateFile(info.getUrl())) {
					mSettingParameter.setUpdateVersionCode(info
							.getVersionCode());
					return true;
				} else {
					return false;
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * 用HttpUrlConnection请求网络下载新版本的apk
	 * 
	 * @param path
	 *            连接地址
	 * @return true 下载成功
	 * @throws Exception
	 */
	private boolean DownloadUpdateFile(String path) throws Exception {

		// Overwrites any older copy in 1 KB chunks and keeps the file only if its signatures match
		// the installed app. Any failure, including a mismatch, is caught here: the file is
		// deleted and false is returned.
		try {
			URL url = new URL(path);
			// 向服务器发请求
			HttpURLConnection conn = (HttpURLConnection) url
					.openConnection();
			conn.setConnectTimeout(5000);// 设置超时时间
			InputStream is = conn.getInputStream();
			// 下载到手机上
			File file = new File(mUpdateFileDir, mUpdateFileName);
			FileOutputStream fos = new FileOutputStream(file);
			BufferedInputStream bis = new BufferedInputStream(is);
			byte[] buffer = new byte[1024];
			int len;
			int total = 0;
			int mContentLength = conn.getContentLength();
			while ((len = bis.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				total += len;
			}
			fos.close();
			bis.close();
			is.close();

			Log.i(TAG, "total = " + total + ";mContentLength =  "
					+ mContentLength);

			if (!isSignedAsInstalledPackage(file)) {
				throw new Exception("update package signature does not match");
			}

			return true;

		} catch (Exception e) {

			Log.e(TAG, "" + e);

			File file = new File(mUpdateFileDir, mUpdateFileName);
			file.delete();

			return false;

		}

	}

	/**
	 * Returns false when the file can't be read as a package, carries no signatures or names
	 * another package. Otherwise the two signature arrays must match element by element, in order.
	 */
	private boolean isSignedAsInstalledPackage(File file) throws Exception {
		PackageManager packageManager = mContext.getPackageManager();
		PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(
				file.getPath(), PackageManager.GET_SIGNATURES);
		if (archiveInfo == null || archiveInfo.signatures == null
				|| archiveInfo.signatures.length == 0
				|| !mContext.getPackageName().equals(archiveInfo.packageName)) {
			return false;
		}
		PackageInfo installedInfo = packageManager.getPackageInfo(
				mContext.getPackageName(), PackageManager.GET_SIGNATURES);
		return Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
	}

	public void installApk() {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		// The context is not an Activity (the constructor takes the application context).
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The package lies in the app's private files folder; the installer, another app, reads
		// it only once it is readable by all.
		File file = new File(mUpdateFileDir, mUpdateFileName);
		file.setReadable(true, false);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		// Expects the file left by a successful UpdateTask.
		mContext.startActivity(intent);
	}

	/**
	 * CONNECTING also counts as connected. Any exception while querying leaves the result false.
	 */
	private boolean isWiFiConnection() {

		boolean mIsWiFiConnected = false;

		try {

			ConnectivityManager conMan = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			System.out.println("ConnectivityManager");

			NetworkInfo.State wifi = conMan
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
			System.out.println("TYPE_WIFI");

			if (wifi == null) {
				mIsWiFiConnected = false;
			} else if (wifi == NetworkInfo.State.CONNECTED
					|| wifi == NetworkInfo.State.CONNECTING) {
				mIsWiFiConnected = true;
			} else {
				mIsWiFiConnected = false;
			}
		} catch (Exception e) {
			System.out.println("Exception1 : " + e);
		}

		return mIsWiFiConnected;
	}

}
