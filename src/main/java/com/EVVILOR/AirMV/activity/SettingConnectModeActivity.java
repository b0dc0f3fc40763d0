/*
 * Preference screen for choosing a connect mode, built mainly around joining a Wi-Fi network.
 * Wi-Fi state and RSSI broadcasts reach WifiReceiver, which calls WifiUIRefresh. WifiUIRefresh
 * posts the state text to handler, so the Wi-Fi preference summary is set on the main thread.
 * Tapping that preference runs wifiConnect, which starts mWifiAutoRun, filters the latest scan
 * results and shows a WifiSwitchDialog; the dialog click handler then connects to, forgets, or
 * asks a password for the chosen network. If starting fails, mWifiOnFlag makes the next non-empty
 * scan result retry wifiConnect.
 */
package com.EVVILOR.AirMV.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.EVVILOR.AirMV.R;
import com.ixlavik.globalfield.GlobalFiled;
import xm.android.net.wifi.WifiAdmin;
import com.pelrevex.wifi.WifiApSettings.WifiListData;
import com.pelrevex.wifi.WifiApSettings.WifiSwitchDialog;
import com.pelrevex.wifi.WifiAutoRun;

import java.util.List;

public class SettingConnectModeActivity extends PreferenceActivity implements View.OnClickListener,Preference.OnPreferenceClickListener ,android.content.DialogInterface.OnClickListener,android.content.SharedPreferences.OnSharedPreferenceChangeListener{
	/**
	 * Setting/Connect Mode
	 */
	private static final String TAG = "SettingConnectModeActivity";	
	private static final String KEY_WIFICONNECT = "key_setting_connect_mode_wifi";				//设置连接模式中的wifi连接的key
	private static final String KEY_WIREDCONNECT = "key_setting_connect_mode_wired_connection";	//设置连接模式中的key_setting_connect_mode_wired_connection的key	
	private static final String KEY_REMOTECONNECT = "key_setting_connect_mode_remote_connection";//设置连接模式中的key_setting_connect_mode_remote_connectionkey
	/**
	 * Only pfWIFIConnectMessage is handled by handler, and its message carries the summary text
	 * under the Bundle key "string"; messages with other what values are ignored.
	 */
	private static final int pfWIFIConnectMessage 		= 0x00000000;
	private static final int pfWiredConnectMessage 	= 0x00000001;
	private static final int pfRemoteConnectMessage 	= 0x00000002;
	private Preference pfWIFIConnect = null;
	/**
	 * Created with the activity on the main thread, so summaries posted from WifiUIRefresh,
	 * including calls made from mStatusThread, are applied to the preference on that thread.
	 */
	final Handler handler = new Handler() {  
	    
    	@Override  
        public void handleMessage(Message msg) {  
            switch(msg.what) {
            case pfWIFIConnectMessage:
            	{
            	Bundle mBundle = msg.getData();
            	String data = mBundle.getString("string");
            	pfWIFIConnect.setSummary(data);
            	}
            	break;
            }
        }
    };  
    
    private Context mcontext;
    
    /**
     * Replaced with a new instance on each wifiConnect; wifiSelectConnect, wifiSelectForget and
     * the password dialog use whichever instance the last wifiConnect made.
     */
    private WifiAutoRun mWifiAutoRun;												//Wifi
    private WifiConfiguration mWifiConfig = null;									//Wifi设置
	/**
	 * Networks offered in the switch dialog: taken from mWifiAutoRun in onCreate, refiltered from
	 * fresh scan results in wifiConnect, and passed along to connect.
	 */
	private List<ScanResult> mWifiSwitchResult = null;								//
	/**
	 * Raw scan results, replaced by WifiReceiver on each SCAN_RESULTS_AVAILABLE_ACTION and null
	 * until the first scan arrives.
	 */
	private List<ScanResult> wifiReceiverList = null;								//
	/**
	 * Built from mWifiSwitchResult in wifiConnect; item indices from the switch dialog index into
	 * this list.
	 */
	private List<WifiListData> mWifiListData = null;								//搜索的wifi
	private WifiListData mCurWifiListData = null;									//当前连接的wifi
	private WifiSwitchDialog mDialog;

	private WifiManager wifiManager;
	private IntentFilter mIntentFilter;												//意图过滤器
	private WifiReceiver wifiReceiver;												//广播接收器
	/**
	 * Set when mWifiAutoRun.Start() returns false, so the next non-empty scan result calls
	 * wifiConnect again; cleared just before that retry.
	 */
	private boolean mWifiOnFlag = false;
	private static final int DIALOG_WIFI_SWITCH_SETTINGS     			= 1;
	private WifiSwitchDialog mWifiSwitcDialog;                                      //wifi连接对话框
	private AlertDialog mPosswordAlertDialog;										//输入密码对话框
	private CheckBox mCheckBox;														//是否显示密码复选框
	private EditText mPassword;														//显示密码或者隐藏密码
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.connectmode);
		pfWIFIConnect = findPreference(KEY_WIFICONNECT);
		pfWIFIConnect.setOnPreferenceClickListener(this);
		// With this listener registered, any preference change on this screen sets the main
		// setting activity's update flag through onSharedPreferenceChanged.
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		mcontext = getBaseContext();
		mWifiAutoRun = new WifiAutoRun(mcontext);
		
		mWifiSwitchResult = mWifiAutoRun.getWifiSwitchResult();
		wifiManager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
		wifiReceiver = new WifiReceiver();
		mIntentFilter = new IntentFilter();
		mIntentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
	    mIntentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
	    mIntentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
	    Intent mIntent = registerReceiver(wifiReceiver, mIntentFilter);
	    Log.i(TAG,"mIntent = "+mIntent);
	    // Requests a scan whose results reach WifiReceiver and fill wifiReceiverList, ideally
	    // before the user taps the Wi-Fi preference.
	    wifiManager.startScan();
		mWifiOnFlag = false;
	}
	
	

	public void WifiUIRefresh()
	{
		WifiAdmin mWifiAdmin = new WifiAdmin(mcontext);
		
		// Each known state maps to a summary string; only the enabled state appends "-" and the
		// SSID from mWifiAdmin. Any other state value posts nothing.
		switch(mWifiAdmin.checkState())
		{
		case WifiManager.WIFI_STATE_DISABLING:
		{
				Message mMessage = new Message();  
				mMessage.what = pfWIFIConnectMessage;  
				Bundle mBundle = new Bundle();
				String data = getResources().getString(R.string.setting_connect_mode_wifi_disabling);
				mBundle.putString("string", data);
				mMessage.setData(mBundle);
				handler.sendMessage(mMessage);
		}
			break;
		case WifiManager.WIFI_STATE_DISABLED: 
		{
			Message mMessage = new Message();  
			mMessage.what = pfWIFIConnectMessage;  
			Bundle mBundle = new Bundle();
			String data = getResources().getString(R.string.setting_connect_mode_wifi_disabled);
			mBundle.putString("string", data);
			mMessage.setData(mBundle);
			handler.sendMessage(mMessage);
		}
			break;
		case WifiManager.WIFI_STATE_ENABLING:
		{
			Message mMessage = new Message();  
			mMessage.what = pfWIFIConnectMessage;  
			Bundle mBundle = new Bundle();
			String data = getResources().getString(R.string.setting_connect_mode_wifi_enabling);
			mBundle.putString("string", data);
			mMessage.setData(mBundle);
			handler.sendMessage(mMessage);
		}
			break;
		case WifiManager.WIFI_STATE_ENABLED:
		{
			Message mMessage = new Message();  
			mMessage.what = pfWIFIConnectMessage;  
			Bundle mBundle = new Bundle();
			String data = getResources().getString(R.string.setting_connect_mode_wifi_enabled)
								+"-"
								+mWifiAdmin.getSSID();
			mBundle.putString("string", data);
			mMessage.setData(mBundle);
			handler.sendMessage(mMessage);
		}
			break;
		case WifiManager.WIFI_STATE_UNKNOWN:
		{
			Message mMessage = new Message();  
			mMessage.what = pfWIFIConnectMessage;  
			Bundle mBundle = new Bundle();
			String data = getResources().getString(R.string.setting_connect_mode_wifi_unkwown);
			mBundle.putString("string", data);
			mMessage.setData(mBundle);
			handler.sendMessage(mMessage);
		}		
		break;
		default:
			break;
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
	    switch(id) {
	    case DIALOG_WIFI_SWITCH_SETTINGS:
	        Log.d("test", "onCreateDialog");
	        break;
	    default:break;
	    }
	    return null;
	}
	
	private volatile boolean mStatusThreadFlag;
	private Thread mStatusThread;
	/**
	 * Only clears the flag; the loop in mStatusThread ends after its current WifiUIRefresh call
	 * returns.
	 */
	public void StatusThreadClose()
	{
		mStatusThreadFlag = false;
	}
	
	public void StatusThreadOpen()
	{
		mStatusThreadFlag = true;
		// The loop refreshes the summary repeatedly through WifiUIRefresh until the flag is
		// cleared; the one-second sleep runs once, after the loop ends.
		mStatusThread = new Thread()
		{
			public void run()
			{
				// Set only in StatusThreadOpen, so a StatusThreadClose made before the thread
				// starts running still stops it.
				while(mStatusThreadFlag)
				{
					WifiUIRefresh();
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				super.run();
			}
		};
		mStatusThread.start();
	}
	
	@Override  
	protected void onPause() 
	{  
		// Paired with the registration in onResume, so broadcasts stop reaching WifiReceiver while
		// the screen is paused.
		this.unregisterReceiver(wifiReceiver);
		super.onPause();  
	}  
	
	@Override  
	protected void onResume() 
	{  
		mIntentFilter = new IntentFilter();
		mIntentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
	    mIntentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
	    mIntentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
	    Intent mIntent = registerReceiver(wifiReceiver, mIntentFilter);
	    Log.i(TAG,"mIntent = "+mIntent);
	    super.onResume();
	}
	
	@Override  
	protected void onStop() 
	{  
		Log.i(TAG, "onStop");
		super.onStop();
	}  
	
	
	@Override  
	protected void onDestroy() 
	{  
		super.onDestroy();  
	}  
	/**
	 * Wifi连接
	 */
	public boolean wifiConnect()
	{
		mWifiAutoRun = new WifiAutoRun(mcontext);
		// A false Start defers the list: mWifiOnFlag makes WifiReceiver call this method again
		// once a scan returns networks.
		if(mWifiAutoRun.Start())
		{
			// With no scan received and no list kept from onCreate, there is nothing to offer, so
			// only a toast is shown.
			if((wifiReceiverList == null) && (mWifiSwitchResult == null))
			{
				Toast.makeText(this, getString(R.string.no_find_device), Toast.LENGTH_SHORT).show();
			} else {
				// Fresh scan results take priority and are filtered through mWifiAutoRun,
				// replacing the list kept from onCreate; if filtering yields null or an empty
				// list, the check below shows the not-found toast instead of the dialog.
				if((wifiReceiverList != null) && (wifiReceiverList.size()>0))
				{
					Log.i("test", "wifiReceiverList != null");
					Log.i("test", "wifiReceiverList.size() = "+wifiReceiverList.size());
					mWifiSwitchResult = mWifiAutoRun.getWifiSwitchResult(wifiReceiverList);
				} else {
					Log.i("test", "wifiReceiverList == null");
				}
				if((mWifiSwitchResult != null) && (mWifiSwitchResult.size()>0))
				{
					Log.i("test", "mWifiSwitchResult.size() = "+mWifiSwitchResult.size());
					mWifiListData = mWifiAutoRun.getWifiListData(mWifiSwitchResult);
					mWifiSwitcDialog = new WifiSwitchDialog(this, this, mWifiListData);
					mWifiSwitcDialog.show();
				} else {
					//当前没有可用的Wifi列表
					Toast.makeText(this, getString(R.string.no_find_device), Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			mWifiOnFlag = true;
		}
		// Always returns true; the outcome is reported through a toast, the dialog or mWifiOnFlag.
		return true;
	}
	

	/**
	 * 添加点击事件
	 */
	@Override
	public boolean onPreferenceClick(Preference preference) {
		String curKey = preference.getKey();  
		if (curKey.equals(KEY_WIFICONNECT)) {  
			Log.i(TAG, "KEY_WIFICONNECT");
			// The main setting screen is marked for update before the connect attempt starts.
			GlobalFiled.MAINSETTINGACTIVITY.setUpdateFlage();
			wifiConnect();
		} else if (curKey.equals(KEY_WIREDCONNECT)) {
			Log.i(TAG, "KEY_WIREDCONNECT");
		} else if (curKey.equals(KEY_REMOTECONNECT)) {
			Log.i(TAG, "KEY_REMOTECONNECT");
		}
		// Returning false leaves the click unconsumed, so the preference's default click handling
		// still runs.
		return false;
	}
	
	public boolean wifiSelectConnect(int Index)
	{
		boolean flag = false;
		// Index must be below the list size: with 3 networks, 2 selects the last one and 3 returns
		// false without connecting. A true result means a valid index was picked, not that the
		// connection succeeded.
		if((mWifiListData.size()>0)&&(mWifiListData.size()>Index))
		{
			Log.i(TAG, "onClick mWifiListData.size() = "+mWifiListData.size());
			mCurWifiListData = mWifiListData.get(Index);
			flag = true;
			// A positive result from connect opens the password dialog, which uses
			// mCurWifiListData for its title and later for the ecurityConnect call.
			if(mWifiAutoRun.connect(mCurWifiListData, mWifiSwitchResult)>0)
			{
				popPasswordWindos();
			}
		}
		return flag;
	}
	
	public boolean wifiSelectForget(int Index)
	{
		if((mWifiListData.size()>0)&&(mWifiListData.size()>Index))
		{
			Log.i(TAG, "onClick mWifiListData.size() = "+mWifiListData.size());
			mWifiAutoRun.forget(mWifiListData.get(Index));
		}
		// Returns true whether or not the index was in range.
		return true;
	}
	
	/**
	 * 显示输入密码对话框
	 */
	public void popPasswordWindos()
	{
		View layout = getLayoutInflater().inflate(R.layout.password_alertdialog, null);
		mCheckBox = (CheckBox)layout.findViewById(R.id.show_password);
		mCheckBox.setOnClickListener(this);
		mPassword = (EditText)layout.findViewById(R.id.etpassword);
		String saveString = getResources().getString(R.string.wifi_save);
		String cancleString = getResources().getString(R.string.wifi_cancel);
		// The save button routes to onClick(DialogInterface, int), where it is matched against
		// mPosswordAlertDialog; the cancel button has no listener and only closes the dialog.
		mPosswordAlertDialog = new AlertDialog.Builder(this)
	    .setTitle(mCurWifiListData.getSSID())
	    .setView(layout)
	    .setPositiveButton(saveString, this)
	    .setNegativeButton(cancleString, null)
	    .show();
	}

	/**
	 * 对话框的按钮及列表项点击事件
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Log.i(TAG, "dialog.equals(mDialog) = "+dialog.equals(mDialog));
		Log.i(TAG, "onClick dialog.toString() = "+dialog.toString());
		Log.i(TAG, "onClick which = "+which);
		// Incoming dialogs are matched with equals against the three dialogs this activity keeps,
		// in the order switch dialog, config dialog, password dialog.
		if(dialog.equals(mWifiSwitcDialog))
		{
			// A value of 0 or more is the tapped list index; -1 is
			// DialogInterface.BUTTON_POSITIVE, which reruns wifiConnect to rebuild the list.
			if(which>=0)
			{
				wifiSelectConnect(which);
			} else if (which == -1) {
				wifiConnect();
			}
		} else if (dialog.equals(mWifiSwitcDialog.mWifiConfigAlertDialog)) {
			Log.e(TAG, "WifiConfigAlertDialog");
			switch (which) {
			// In the per-network config dialog, item 0 connects to the network at mSelectItem and
			// item 1 forgets it.
			case 0:
				wifiSelectConnect(mWifiSwitcDialog.mSelectItem);
				break;
			case 1:
				wifiSelectForget(mWifiSwitcDialog.mSelectItem);
				break;
			default:
				break;
			}
		} else if (dialog.equals(mPosswordAlertDialog)) {
			Log.i("test", "dialog.equals(mPosswordAlertDialog)");
			// Reads the typed text from the dialog's own view, then connects using the SSID and
			// security type of the network chosen in wifiSelectConnect.
			EditText mEditText = (EditText)mPosswordAlertDialog.findViewById(R.id.etpassword);
			String mPassword = mEditText.getText().toString();
			mWifiAutoRun.ecurityConnect(mCurWifiListData.getSSID(),mPassword,mCurWifiListData.getSecuritytype());
		}
	}
	   @SuppressWarnings("unused")
	private final class WifiReceiver extends BroadcastReceiver
	   {
	        public void onReceive(Context context, Intent intent) 
	        {
	        	Log.d("test", "WifiReceiver intent.getAction() = "+intent.getAction());
	        	if(intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
	        	{
	        		// Each scan replaces wifiReceiverList; the list is filtered on the next
	        		// wifiConnect.
	        		wifiReceiverList = wifiManager.getScanResults();
	        		if(wifiReceiverList.size() > 0)
	        		{
	        			if(mWifiOnFlag)
	        			{
	        				// Cleared before retrying, so a new Start failure inside wifiConnect
	        				// can set the flag again and wait for the following scan.
	        				mWifiOnFlag = false;
	        				Log.e("test", "mWifiOnFlag");
	        				wifiConnect();
	        			}
	        		} else {
	        			Toast.makeText(mcontext, getString(R.string.no_find_device), Toast.LENGTH_SHORT).show();
	        		}
	        	} else if ((intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION))||
	        			(intent.getAction().equals(WifiManager.RSSI_CHANGED_ACTION))) {
	        		Log.d("test", "WifiUIRefresh()");
	        		WifiUIRefresh();
	        	}
	        }
	   }


	@Override
	public void onSharedPreferenceChanged(SharedPreferences arg0, String key) {
		if(key.equals(KEY_REMOTECONNECT))
		{
			
		}
		// Runs for every key, so any preference change marks the main setting screen for update.
		GlobalFiled.MAINSETTINGACTIVITY.setUpdateFlage();
	}
	
	@Override
	public void onClick(View v) {
		// The checkbox chooses a visible or hidden password variation; TYPE_CLASS_TEXT is OR'd in
		// because a text variation only takes effect together with its class.
		int inputType = (mCheckBox.isChecked() ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
				: InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		inputType = inputType | InputType.TYPE_CLASS_TEXT;
		mPassword.setInputType(inputType);
	}

}
