/*
 * Shows the app's settings menu from the setting preference XML and sends each item's click to the
 * matching screen. On every resume it checks whether Wi-Fi is attached to a recognized device,
 * enables the device item to match, and starts a background fetch of the device version. A Handler
 * carries a successful result back into mVersion. A device click then opens the full device
 * settings only when that version has arrived and CGI is enabled, otherwise the web setup screen.
 * After setUpdateFlage has been called, back restarts the main activity.
 */
package com.EVVILOR.AirMV.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.util.Log;

import com.velraria.DeviceMatch;
import com.ixlavik.globalfield.GlobalFiled;
import com.pelrevex.WebSetting.WebParameterManage;
import com.pelrevex.WebSetting.datastructures.Version;

public class mainSettingActivity extends PreferenceActivity implements
		Preference.OnPreferenceClickListener {
	private static final String TAG = "mainSettingActivity";
	private static final String KEY_CONNECTMODE = "key_setting_connect_mode";
	private static final String KEY_DISPLAY = "key_setting_display";
	private static final String KEY_DEVICE = "key_setting_device";
	private static final String KEY_HELPSENTER = "key_setting_help_senter";
	private static final String KEY_ABOUT = "key_setting_about";
	
	/**
	 * Set by setUpdateFlage and cleared in onCreate and onBackPressed; decides whether back
	 * restarts the main activity.
	 */
	private boolean mUpdateFlag = false;
	
	Preference pfConnectMode = null;
	Preference pfDisplay = null;
	Preference pfDevice = null;
	Preference pfHelpSenter = null;
	Preference pfAbout = null;
	/**
	 * Device version from the last successful fetch; null until the Handler stores one, and reset
	 * on each onResume so a value from an earlier connection is not reused.
	 */
	Version mVersion = null;
	
	public void setUpdateFlage() {
		mUpdateFlag = true;
	}
	
	@Override
	public void onBackPressed() {
		if( mUpdateFlag ) {
			// Settings changed: restart the main activity so it picks them up
			mUpdateFlag = false;
			((mainActivity)GlobalFiled.GLOBAL_CONTEXT).finish();
			this.finish();
			startActivity(new Intent(this, mainActivity.class));
		} else {
			this.finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private String getVersionName() throws Exception {
		PackageManager packageManager = getPackageManager(); 
		PackageInfo packInfo;
		// Throws NameNotFoundException if the package is unknown; onCreate catches it and leaves
		// the About summary unchanged.
		packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		return packInfo.versionName;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override  
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GlobalFiled.MAINSETTINGACTIVITY=mainSettingActivity.this;
		addPreferencesFromResource(R.xml.setting); 
		
		// Each key must exist in R.xml.setting; a missing one leaves its field null and the
		// listener calls below throw NullPointerException.
		pfConnectMode = findPreference(KEY_CONNECTMODE);
		pfDisplay = findPreference(KEY_DISPLAY);
		pfDevice = findPreference(KEY_DEVICE);
		pfHelpSenter = findPreference(KEY_HELPSENTER);
		pfAbout = findPreference(KEY_ABOUT);
		
		try {
			// The installed versionName is appended directly after the version_show label, so a
			// versionName of 1.2 shows as the label followed by 1.2.
			pfAbout.setSummary(getResources().getString(R.string.version_show)+getVersionName());
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		pfConnectMode.setOnPreferenceClickListener(this);
		pfDisplay.setOnPreferenceClickListener(this);
		pfDevice.setOnPreferenceClickListener(this);
		pfHelpSenter.setOnPreferenceClickListener(this);
		pfAbout.setOnPreferenceClickListener(this);
		
		mUpdateFlag = false;
		
	}
	
	/**
	 * Filled by the fetch thread and read afterwards by the Handler, which copies its version into
	 * mVersion.
	 */
	private WebParameterManage mWebParameterManage = new WebParameterManage();
	
	private static final int MESSAGETYPE_VERSION_SUCCEED=1;
	private static final int MESSAGETYPE_VERSION_FAIL=2;
	
	private void getDeviceVersion(){
		new Thread(){
			public void run(){
				boolean ret;
				
				// Any exception ends the worker silently and a false result sends nothing, so
				// mVersion stays null and a device click falls back to WebSet.
				try{
					ret=mWebParameterManage.getParameterFromWeb("Version");
				}catch(Exception e){
					return;
				}
				
				
				Log.i(TAG, "ret = " + ret);
				
				if(ret){
					Message msg_listData = new Message();
					msg_listData.what = MESSAGETYPE_VERSION_SUCCEED;
					// The Handler is bound to the UI thread, so mVersion is only ever written
					// there.
					handler.sendMessage(msg_listData);
				}
			}
		}.start();
	}
	
	@Override
    protected void onResume() {
	    super.onResume();
	    
	    mVersion = null;
	    
	    // The device item is clickable only while connected to a recognized device, and the
	    // version fetch starts only then.
	    if (isConnection()) {
	    	getDeviceVersion();
	    	pfDevice.setEnabled(true);
	    } else {
	    	pfDevice.setEnabled(false);
	    }
    }
	
	
	/**
	 * Created during construction on the UI thread, so handleMessage runs there; only the success
	 * message is handled, and a null version leaves mVersion null.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MESSAGETYPE_VERSION_SUCCEED: {
					if(mWebParameterManage.getVersion() != null)
					mVersion = mWebParameterManage.getVersion();
					break;
				}
	
			}
		}
	};
	
	public boolean onPreferenceClick(Preference preference) {
		String curKey = preference.getKey();
		Intent intent_toset;
		if (curKey.equals(KEY_CONNECTMODE)) {
			Log.i(TAG, "KEY_CONNECTMODE");
			intent_toset = new Intent(this, SettingConnectModeActivity.class);
			startActivity(intent_toset);
		} else if (curKey.equals(KEY_DISPLAY)) {
			Log.i(TAG, "KEY_DISPLAY");
			intent_toset = new Intent(this, SettingDisplayActivity.class);
			startActivity(intent_toset);
		} else if (curKey.equals(KEY_DEVICE)) {
			Log.i(TAG, "KEY_DEVICE");
			// This new local instance, not the field, answers isEnableCGI, while mVersion comes
			// from the field's fetch.
			WebParameterManage mWebParameterManage = new WebParameterManage();
			if (mWebParameterManage.isEnableCGI() && mVersion != null) {
				intent_toset = new Intent(this, DeviceSettingActivity.class);
				startActivity(intent_toset);
			} else {
				intent_toset = new Intent(this, WebSet.class);
				startActivity(intent_toset);
			}
		} else if (curKey.equals(KEY_HELPSENTER)) {
			Log.i(TAG, "KEY_HELPSENTER");
			intent_toset = new Intent(this, HelpCenter.class);
			startActivity(intent_toset);
		} else if (curKey.equals(KEY_ABOUT)) {
			Log.i(TAG, "KEY_ABOUT");
		}
		
		// Returning false marks the click as not consumed, so the preference still performs its
		// default handling, including any Intent attached to it.
		return false;
	}
	
	protected void upgradeASKWindow() {
		AlertDialog.Builder builer = new AlertDialog.Builder(this);
		builer.setTitle(getResources().getString(R.string.setting_remote_upgrade_ask));
		builer.setMessage(getResources().getString(R.string.setting_remote_upgrade_message));
		// Both buttons only log the choice, and the dialog closes on either.
		builer.setPositiveButton(getResources().getString(R.string.setting_remote_upgrade_sure),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Log.i(TAG, "UPGRADE SURE");
					}
				});
		builer.setNegativeButton(getResources().getString(R.string.setting_remote_upgrade_cancle),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Log.i(TAG, "UPGRADE CANCLE");
					}
				});
		
		AlertDialog dialog = builer.create();
		dialog.show();
	}
	
	// True only when Wi-Fi is up and its access point is a supported device
	private boolean isConnection(){
		boolean IsConnection = true;
		
		try {
			ConnectivityManager conMan = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			System.out.println("ConnectivityManager");
			// getNetworkInfo returns null where Wi-Fi is unsupported; the resulting exception is
			// caught and reported as no connection.
			NetworkInfo.State wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
			System.out.println("TYPE_WIFI");
			// CONNECTING also counts, so the check can pass before Wi-Fi is fully up.
			if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
				
				WifiManager wifi_service = (WifiManager) getSystemService(WIFI_SERVICE);
				WifiInfo wifiinfo = wifi_service.getConnectionInfo();
				
				Log.i(TAG, wifiinfo.toString());
				
				if (null != (wifiinfo.getBSSID())) {
					String str = wifiinfo.getBSSID();
					// A BSSID shorter than 8 characters makes substring throw, and the catch turns
					// that into false.
					Log.i(TAG, str.substring(0, 8));
					if( DeviceMatch.isDevice(str) ){
						return IsConnection;
					}
					else
						return false;

				} else
					return false;
			}
		} catch (Exception e) {
			System.out.println("Exception1 : " + e);
			return false;
		}
		// Reached when Wi-Fi is neither connected nor connecting.
		return false;
	}
	
}
