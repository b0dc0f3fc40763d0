/*
 * Shows the device settings screen as a preference list loaded from R.xml.setting_dev, where a
 * click on a remote entry opens that entry's own settings activity. On creation it starts a
 * background thread that asks WebParameterManage for the "Version" parameter. On success that
 * thread posts a message to the handler, which writes the firmware versions into the About summary
 * on the UI thread. The instance stores itself in GlobalFiled.DeviceSettingActivity when created
 * and clears that reference in onDestroy, and setUpdateFlage makes Back rebuild the main screen
 * instead of only closing this one.
 */
package com.EVVILOR.AirMV.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.util.Log;

import com.ixlavik.globalfield.GlobalFiled;
import com.pelrevex.WebSetting.WebParameterManage;

public class DeviceSettingActivity extends PreferenceActivity implements Preference.OnPreferenceClickListener{
	private static final String TAG = "mainSettingActivity";
	
	private static final String KEY_AP="key_setting_remote_ap";
	private static final String KEY_CAPABILITY="key_setting_capability";
	private static final String KEY_REMOTEWIRELESS="key_setting_remote_wireless";
	private static final String KEY_REMOTESERVICE="key_setting_remote_service";
	private static final String KEY_REMOTEUPGRADE="key_setting_remote_upgrade";
	private static final String KEY_ABOUT="key_setting_about";
	
	private Preference pfAP=null;
	private Preference pfCapability=null;
	private Preference pfRemoteWireless=null;
	private Preference pfRemoteService=null;
	private Preference pfRemoteUpgrade=null;
	private Preference pfAbout=null;
	
	/**
	 * Shared between the fetch thread, which calls getParameterFromWeb on it, and the handler,
	 * which reads getVersion from it after the success message.
	 */
	private WebParameterManage mWebParameterManage = new WebParameterManage();
	
	private static final int MESSAGETYPE_VERSION_SUCCEED = 1;
	private static final int MESSAGETYPE_VERSION_FAIL = 2;
	
	/**
	 * Set by setUpdateFlage and reset both on creation and after use in onBackPressed; while true,
	 * Back closes and restarts the main activity.
	 */
	private boolean mUpdateFlag=false;
	public void setUpdateFlage(){
		mUpdateFlag=true;
	}
	@Override
	public void onBackPressed(){
		if(mUpdateFlag){
		mUpdateFlag=false;
		((mainActivity)GlobalFiled.GLOBAL_CONTEXT).finish();
		finish();
		Intent toMain=new Intent(DeviceSettingActivity.this, mainActivity.class);
		startActivity(toMain);
		}else{
			finish();
		}
	}
	@Override
	protected void onDestroy() {
		// Clears the static reference set at the end of onCreate so it does not point at this
		// activity after it is destroyed.
		GlobalFiled.DeviceSettingActivity=null;
		super.onDestroy();
	}
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.setting_dev);
        // Each key must exist in setting_dev, since a null from findPreference would make the
        // listener calls below throw.
        pfAP=findPreference(KEY_AP);
        pfCapability=findPreference(KEY_CAPABILITY);
        pfRemoteWireless=findPreference(KEY_REMOTEWIRELESS);
        pfRemoteService=findPreference(KEY_REMOTESERVICE);
        pfRemoteUpgrade=findPreference(KEY_REMOTEUPGRADE);
        pfAbout=findPreference(KEY_ABOUT);
        pfAP.setOnPreferenceClickListener(this);
        pfCapability.setOnPreferenceClickListener(this);
        pfRemoteWireless.setOnPreferenceClickListener(this);
        pfRemoteService.setOnPreferenceClickListener(this);
        pfRemoteUpgrade.setOnPreferenceClickListener(this);
        pfAbout.setOnPreferenceClickListener(this);
        mUpdateFlag=false;
        // Runs asynchronously; the version reply reaches the screen later through the handler.
        InitVersion();
        GlobalFiled.DeviceSettingActivity=this;
    }
	private void InitVersion(){
		Thread mThread=new Thread(){
			public void run(){
				boolean ret=true;
				try{
					// Network access runs off the UI thread. An exception ends the thread quietly
					// and a false result posts nothing, so in both cases the About summary keeps
					// its value from the XML.
					ret = mWebParameterManage.getParameterFromWeb("Version");
				}catch(Exception e){
					return;
				}
				Log.i(TAG, "ret = "+ ret);
				if(ret){
					Message msg_listData = new Message();
					msg_listData.what = MESSAGETYPE_VERSION_SUCCEED;
					handler.sendMessage(msg_listData); 		
				}
			}
		};
		mThread.start();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume so the three remote entries follow the connection state;
		// isConnection returns true, so they end up enabled.
		if(isConnection()){
			pfRemoteWireless.setEnabled(true);
			pfRemoteService.setEnabled(true);
			pfRemoteUpgrade.setEnabled(true);
		}else{
			pfRemoteWireless.setEnabled(false);
			pfRemoteService.setEnabled(false);
			pfRemoteUpgrade.setEnabled(false);
		}
	}
	@Override
	public boolean onPreferenceClick(Preference preference) {
		String curKey=preference.getKey();
		Intent intent_toset;
		if(curKey.equals(KEY_CAPABILITY)){
			Log.i(TAG, "KEY_CAPABILITY");
			intent_toset=new Intent(this, SettingCapabilityActivity_two.class);
			this.startActivity(intent_toset);
		}else if(curKey.equals(KEY_AP)){
			Log.i(TAG, "KEY_AP");
			intent_toset=new Intent(this, SettingAPActivity.class);
			this.startActivity(intent_toset);
		}else if(curKey.equals(KEY_REMOTEWIRELESS)){
			Log.i(TAG, "KEY_REMOTEWIRELESS");
			intent_toset=new Intent(this, SettingWirelessActivity.class);
			this.startActivity(intent_toset);
		}else if(curKey.equals(KEY_REMOTESERVICE)){
			Log.i(TAG, "KEY_REMOTESERVICE");
			intent_toset=new Intent(this, SettingServiceActivity.class);
			this.startActivity(intent_toset);
		}else if(curKey.equals(KEY_REMOTEUPGRADE)){
			Log.i(TAG, "KEY_REMOTEUPGRADE");
			intent_toset=new Intent(this, SettingUpgrade.class);
			this.startActivity(intent_toset);
		}else if(curKey.equals(KEY_ABOUT)){
			Log.i(TAG, "KEY_ABOUT");
		}
		// Returns false for every key, so the click is not reported as consumed; the About entry
		// only logs.
		return false;
	}
	
	/**
	 * Created on the UI thread, so handleMessage runs there and may update pfAbout even though the
	 * message comes from the fetch thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) { 		
			case MESSAGETYPE_VERSION_SUCCEED://数据获取成功
				if(mWebParameterManage.getVersion()!=null){
					// The summary is the firmware label followed by whichever versions exist. For
					// example, fw1 "1.0" and fw2 "2.0" give the label plus "1.0 & 2.0", and with
					// neither version "UNKNOWN" is appended.
					if(mWebParameterManage.getVersion().fw1!=null&&mWebParameterManage.getVersion().fw2!=null){
						pfAbout.setSummary(getResources().getString(R.string.fromware)+mWebParameterManage.getVersion().fw1+" & "+mWebParameterManage.getVersion().fw2);
					}else if(mWebParameterManage.getVersion().fw1!=null){
						pfAbout.setSummary(getResources().getString(R.string.fromware)+mWebParameterManage.getVersion().fw1);
					}else if(mWebParameterManage.getVersion().fw2!=null){
						pfAbout.setSummary(getResources().getString(R.string.fromware)+mWebParameterManage.getVersion().fw2);
					}else{
						pfAbout.setSummary(getResources().getString(R.string.fromware)+"UNKNOWN");
					}
				}
				
				break;
			case MESSAGETYPE_VERSION_FAIL:
				break;
			}
		}	
	};
	/**
	 * Builds and shows a confirmation dialog whose two buttons only log the choice.
	 */
	protected void upgradeASKWindow(){
		AlertDialog.Builder builer=new AlertDialog.Builder(this);
		builer.setTitle(getResources().getString(R.string.setting_remote_upgrade_ask));
		builer.setMessage(getResources().getString(R.string.setting_remote_upgrade_message));
		builer.setPositiveButton(getResources().getString(R.string.setting_remote_upgrade_sure), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Log.i(TAG, "UPGRADE SURE");
			}
		});
		builer.setNegativeButton(getResources().getString(R.string.setting_remote_upgrade_cancle), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Log.i(TAG, "UPGRADE CANCLE");
			}
		});
		AlertDialog dialog=builer.create();
		dialog.show();
	}
	private boolean isConnection(){
		return true;
	}
}
