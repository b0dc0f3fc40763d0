/*
 * Shows and edits a remote device's network setup: client on or off, 3G, the remote access point,
 * the work mode and the wired join settings. Every fetch or save runs on a new Thread that calls
 * the shared WebParameterManage and posts a Message with a MESSAGETYPE code to handler. The
 * handler runs on the UI thread, dismisses the shared progressDialog, and then opens the matching
 * dialog, rebuilds the view or shows a toast. Button presses in those dialogs come back to
 * onClick, which copies the dialog's fields into SSIDParameter, JoinWired or ThreeG and submits
 * them on another thread. Successful saves end in WaitRestartDialog, whose button opens
 * SettingConnectModeActivity and closes this screen.
 */
package com.EVVILOR.AirMV.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.util.Log;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.EVVILOR.AirMV.R;
import com.ixlavik.globalfield.GlobalFiled;
import com.pelrevex.Dialog.APListDialog;
import com.pelrevex.Dialog.ApDialog;
import com.pelrevex.Dialog.RouterSettingDialog;
import com.pelrevex.Dialog.ThreeGSettingDialog;
import com.pelrevex.Dialog.WaitRestartDialog;
import com.pelrevex.WebSetting.WebParameterManage;
import com.pelrevex.WebSetting.datastructures.JoinWired;
import com.pelrevex.WebSetting.datastructures.SSIDParameter;
import com.pelrevex.WebSetting.datastructures.ThreeG;
import com.pelrevex.datastructures.ServiceParameter;

/**
 * One instance listens to its own preferences, to the shared preferences and to every dialog it
 * creates. onClick tells the dialogs apart by comparing the incoming dialog with the dialog
 * fields.
 */
public class SettingWirelessActivity extends PreferenceActivity 
	    implements Preference.OnPreferenceClickListener,Preference.OnPreferenceChangeListener,
	    SharedPreferences.OnSharedPreferenceChangeListener,DialogInterface.OnClickListener {
		
	private static final String TAG = "SettingWirelessActivity";
	
	/**
	 * Every key must match a key in R.xml.wireless, because findPreference and the key comparisons
	 * in the listeners rely on these strings. This key is only ever compared in onPreferenceClick,
	 * where it starts the SSID fetch.
	 */
	private static final String KEY_AP_SETTING = "key_ap_setting"; 
	private static final String KEY_WIRELESS_SWITCH_WIRELESS = "key_wireless_switch_wireless";
	private static final String KEY_WIRELESS_SWITCH_WIRED = "key_wireless_switch_wired";
	private static final String KEY_WIRELESS_SCAN = "key_wireless_scan";
	private static final String KEY_WIRELESS_WIRED_SETTING = "key_wireless_wired_setting";
	private static final String KEY_WIRELESS_3G_SETTING = "key_wireless_3g_setting";
	
	/**
	 * These are category keys, not item keys: onCreate removes the three categories and InitView
	 * adds them back after the first fetch.
	 */
	private static final String KEY_WIRELESS_WIRED = "key_wireless_wired";
	private static final String KEY_WIRELESS_WIRELESS = "key_wireless_wireless";
	private static final String KEY_WIRELESS_3G = "key_wireless_3G";
	
	private ServiceParameter mServiceParameter = null;
	private RouterSettingDialog mRouterSettingDialog = null;
	private ThreeGSettingDialog m3GSettingDialog = null;
	private Preference pAPSetting = null;
	private CheckBoxPreference switchwirelesscbp = null;
	private Preference wiredp = null;
	private CheckBoxPreference switchwiredcbp = null;
	private Preference scanp = null;
	private Preference p3G = null;
	
	private PreferenceCategory pcWired;  //都从网络获取到参数后才显示
	private PreferenceCategory pcWireless;
	private PreferenceCategory pc3G;
	
	/**
	 * Only this manager instance is read and written, by the UI thread and by every worker thread.
	 * The getters used in handler callbacks return what the last getParameterFromWeb call for that
	 * block left behind.
	 */
	private WebParameterManage mWebParameterManage = new WebParameterManage();
	private String[] apencryptionList = {"none","WEP","WPA-PSK","WPA2-PSK"};
	
	/**
	 * This stays false until InitView finishes. While it is false, onPreferenceChange and
	 * onSharedPreferenceChanged return at once. As a result, the setChecked calls inside InitView,
	 * which can reach the shared-preference listener registered just before them, start no
	 * fetches.
	 */
	private boolean mInitViewFlag = false;
	
	/**
	 * Reset to true in onCreate and cleared in InitView when the fetch returned a Client block. It
	 * picks the layout branch in InitView and whether the wired switch starts a fetch in
	 * onPreferenceChange.
	 */
	private boolean mOldVersionFlag = true;
	
	/**
	 * One dialog is shared by every request method. Each method shows it before starting its
	 * thread, and the handler case for the result dismisses it.
	 */
	private ProgressDialog progressDialog = null;
		
	/**
	 * Fetches come in succeed/fail pairs. JOINWIRED_SETTING and 3G_SET carry the save result in
	 * arg1, with 1 for success and 0 for failure. JOINWIRED_SETTING is posted after joining a
	 * wireless network, after saving the SSID and after saving the wired setup. Both OpenWireless
	 * and CloseWireless post the CLOSEWIRELESS pair.
	 */
	private static final int MESSAGETYPE_AP_LIST_SUCCEED = 1;
	private static final int MESSAGETYPE_AP_LIST_FAIL = 2;
	private static final int MESSAGETYPE_SSID_SUCCEED = 3;
	private static final int MESSAGETYPE_SSID_FAIL = 4;
	private static final int MESSAGETYPE_OPMODE_SUCCEED = 5;
	private static final int MESSAGETYPE_OPMODE_FAIL = 6;
	private static final int MESSAGETYPE_JOINWIRED_SUCCEED= 7;
	private static final int MESSAGETYPE_JOINWIRED_FAIL= 8;
	private static final int MESSAGETYPE_CLOSEWIRELESS_SUCCEED= 9;
	private static final int MESSAGETYPE_CLOSEWIRELESS_FAIL= 10;
	private static final int MESSAGETYPE_JOINWIRED_SETTING = 11;
	private static final int MESSAGETYPE_3G_SUCCEED = 12;
	private static final int MESSAGETYPE_3G_FAIL = 13;
	private static final int MESSAGETYPE_3G_SET = 14;
	
	/**
	 * Holds the most recently created dialog of each kind, so that onClick can match the dialog
	 * that raised the callback.
	 */
	APListDialog mAPListDialog;
	private ApDialog mApDialog;
	
	/**
	 * Built on the UI thread in onClick and then read by the worker thread started right after,
	 * which passes it to the matching WebParameterManage setter.
	 */
	SSIDParameter mSSIDParameter;
	JoinWired mJoinWired;
	ThreeG m3G;
	
	DialogInterface.OnClickListener mlisterner;
	private WaitRestartDialog mWaitRestartDialog;
	
	/**
	 * Created with the no-argument constructor while the activity is being built, so it is bound
	 * to the main looper. Every dialog and view change below runs on the UI thread.
	 */
	private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
            	case MESSAGETYPE_AP_LIST_SUCCEED:
            		progressDialog.dismiss();
            		popAPListDialog();
            		break;
            	case MESSAGETYPE_AP_LIST_FAIL:
            		progressDialog.dismiss();
            		break;
            	case MESSAGETYPE_SSID_SUCCEED:
            		progressDialog.dismiss();
            		popSSIDDialog();
            		break;
            	case MESSAGETYPE_SSID_FAIL:
            		progressDialog.dismiss();
            		break;
            	// Both the succeed and the fail result call InitView, so the categories appear
            	// even when the fetch failed. In that case InitView works from whatever the
            	// manager holds, and null blocks fall into its default branches.
            	case MESSAGETYPE_OPMODE_SUCCEED:
            		progressDialog.dismiss();
            		//初始化工作模式视图
            		InitView();
            		break;
            	case MESSAGETYPE_OPMODE_FAIL:
            		progressDialog.dismiss();
            		InitView();
            		break;
            	case MESSAGETYPE_JOINWIRED_SUCCEED:
            		progressDialog.dismiss();
            		popWiredDialog();
            		break;
            	case MESSAGETYPE_JOINWIRED_FAIL:
            		progressDialog.dismiss();
            		break;
            	case MESSAGETYPE_CLOSEWIRELESS_SUCCEED:
            		progressDialog.dismiss();
            		showWaitRestartDialog();
            		break;
            	case MESSAGETYPE_CLOSEWIRELESS_FAIL:
            		progressDialog.dismiss();
            		break;
            	// No dismiss happens here, because the onClick submissions that post this code
            	// never show the progress dialog.
            	case MESSAGETYPE_JOINWIRED_SETTING:
            		 joinwiredSettingHandler(msg.arg1);
            		 break;
            	case MESSAGETYPE_3G_SUCCEED:
            		progressDialog.dismiss();
            		pop3GDialog();
            		break;
            	case MESSAGETYPE_3G_FAIL:
            		progressDialog.dismiss();
            		break;
            	case MESSAGETYPE_3G_SET:
            		progressDialog.dismiss();
            		ThreeGSettingHandler(msg.arg1);
            		break;
            }
        }
    };
	
	/**
	 * An arg1 of 1 opens WaitRestartDialog. Its wait value is parsed from getReturn().delay when
	 * the manager has one, and is 50 otherwise. Any other value shows a single failure toast,
	 * whichever of the three saves posted it.
	 */
	void joinwiredSettingHandler(int ret){
		Log.i(TAG, "ret = " + ret);
		if(ret == 1){   //操作成功  
			//显示重启提示框  delay 为等待时间
            if((mWebParameterManage.getReturn() != null) && (mWebParameterManage.getReturn().delay != null)){
            	mWaitRestartDialog = new WaitRestartDialog(SettingWirelessActivity.this,SettingWirelessActivity.this,
    		    	Integer.parseInt(mWebParameterManage.getReturn().delay));
            	mWaitRestartDialog.show();
            }else{
            	mWaitRestartDialog = new WaitRestartDialog(SettingWirelessActivity.this,SettingWirelessActivity.this,50);
            	mWaitRestartDialog.show();
            }			
		}else{
		    Toast.makeText(SettingWirelessActivity.this, R.string.setting_remote_wireless_setting_ssid_failed,Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Reports the set3G result as a toast only; unlike the other saves, it opens no restart
	 * dialog.
	 */
	void ThreeGSettingHandler(int ret){
		Log.i(TAG, "ret = " + ret);
		if(ret == 1){   //操作成功  
			Toast.makeText(SettingWirelessActivity.this, R.string.setting_remote_service_setting_succeed,Toast.LENGTH_LONG).show();
		}else{
		    Toast.makeText(SettingWirelessActivity.this, R.string.setting_remote_service_setting_failed,Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Posted after a successful setClientOpen or setClientClose. It chooses the wait value the
	 * same way as the success branch of joinwiredSettingHandler: a delay from getReturn() if
	 * present, or 50.
	 */
	private void showWaitRestartDialog(){
		if((mWebParameterManage.getReturn() != null) && (mWebParameterManage.getReturn().delay != null)){
        	mWaitRestartDialog = new WaitRestartDialog(SettingWirelessActivity.this,SettingWirelessActivity.this,
		    	Integer.parseInt(mWebParameterManage.getReturn().delay));
        	mWaitRestartDialog.show();
        }else{
        	mWaitRestartDialog = new WaitRestartDialog(SettingWirelessActivity.this,SettingWirelessActivity.this,50);
        	mWaitRestartDialog.show();
        }
	
	}
	
    /**
     * Builds the screen with the wired, wireless and 3G categories hidden, then starts the first
     * fetch. handler rebuilds the view once that fetch reports back.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.wireless);
        mInitViewFlag = false;
        switchwirelesscbp = (CheckBoxPreference)findPreference(KEY_WIRELESS_SWITCH_WIRELESS);
        wiredp = findPreference(KEY_WIRELESS_WIRED_SETTING);
        switchwiredcbp = (CheckBoxPreference)findPreference(KEY_WIRELESS_SWITCH_WIRED);
        scanp = findPreference(KEY_WIRELESS_SCAN);
        p3G = findPreference(KEY_WIRELESS_3G_SETTING);
        
        pcWired = (PreferenceCategory)findPreference(KEY_WIRELESS_WIRED);
        pcWireless = (PreferenceCategory)findPreference(KEY_WIRELESS_WIRELESS);
        pc3G = (PreferenceCategory)findPreference(KEY_WIRELESS_3G);
              
        	// The Preference objects are already held in fields. Removing the categories only
        	// detaches them, so InitView can add the same objects back.
        	getPreferenceScreen().removePreference(pcWireless); //隐藏有线无线以及3G模块
    	    getPreferenceScreen().removePreference(pcWired);
    	    getPreferenceScreen().removePreference(pc3G);
        
        // The progress dialog must exist before getWebOPMode, because that method calls isShowing
        // on it first.
        progressDialog = new ProgressDialog(this);  
        progressDialog.setTitle(null); 
        progressDialog.setMessage(getString(R.string.please_wait));
        
        mOldVersionFlag = true;
        getWebOPMode();
        
    }
   
	/**
	 * Only the exact string "OFF" hides the wired category. Any other value, a missing JoinWired
	 * block or a missing enable field all show it. For example, "off" in lower case still shows
	 * the category, because equals compares case-sensitively.
	 */
	private void InitView_Wired(){
        if(mWebParameterManage.getJoinWired() != null && mWebParameterManage.getJoinWired().JoinWired_enable != null){
        	if(mWebParameterManage.getJoinWired().JoinWired_enable.equals("OFF")){  //不支持有线网络模块
        		Log.i(TAG, "JoinWired_enable = " + mWebParameterManage.getJoinWired().JoinWired_enable);    
        		boolean ret1 = getPreferenceScreen().removePreference(pcWired); //隐藏有线部分
        		Log.i(TAG, "ret1 = " + ret1);  
        	}else{  //支持有线
        		getPreferenceScreen().addPreference(pcWired);
        	 }
        }else{  //没有有线开关选项 显示有线窗口
        	getPreferenceScreen().addPreference(pcWired);
        }
	}
		
	/**
	 * Only the exact string "ON" adds the 3G category. Otherwise it stays removed, as onCreate
	 * left it. The status field is only logged.
	 */
	private void InitView_3G(){
        if(mWebParameterManage.get3G() != null && mWebParameterManage.get3G().enable != null){
            if(mWebParameterManage.get3G().enable.equals("ON")){  //支持3G模块
            	Log.i(TAG, "3G_enable = " + mWebParameterManage.get3G().enable);
            	
            	if(mWebParameterManage.get3G().status != null){
            		Log.i(TAG, "3G_status = " + mWebParameterManage.get3G().status);
            	}
            	
            	boolean ret1 = getPreferenceScreen().addPreference(pc3G); //显示3G部分
        		Log.i(TAG, "ret1 = " + ret1);  
            }
        }
	}
	
	/**
	 * Rebuilds the visible state from the blocks fetched by getWebOPMode. With no Client block,
	 * the old-service branch drives both checkboxes from workMode. With a Client block, the
	 * wireless checkbox follows Client.enable and the wired switch is always on. Both branches
	 * attach the click and change listeners only at the end. Until this method has run once,
	 * tapping these items does nothing.
	 */
	private void InitView(){
        getPreferenceScreen().addPreference(pcWireless);
        
        //是否为新版本服务
        if(mWebParameterManage.getClient() != null){
        	mOldVersionFlag = false;
        }
        
        if(mOldVersionFlag){
        	// The shared-preference listener is registered only in this old-service branch, so
        	// onSharedPreferenceChanged never runs for a newer service.
        	getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        	
        	//显示有线网络模块
        	InitView_Wired();
        	
        	//显示3G模块
        	InitView_3G();
        	
            // -1 is the default, so a missing WorkMode block lands in the last branch, where both
            // switches are unchecked and both items are disabled.
            int NetConnect = -1;
            if(mWebParameterManage.getWorkMode() != null){
            	// workMode is read as a decimal string. The values -1, 0 and 1 are listed below, and
            	// any other value, or one that cannot be read, falls into the "neither" branch.
            	try {
            		NetConnect = Integer.parseInt(mWebParameterManage.getWorkMode().workMode);
            	} catch (NumberFormatException e) {
            		NetConnect = -1;
            	}
            }
    //Net_Connect           -1：not connect   0：wired   1：wireless
            if( NetConnect == 1){  //连接的是无线
            	//连接或未连接无线与SSID有关
            	switchwirelesscbp.setChecked(true);
            	// RemoteAP status "1" means not connected. Any other non-null status counts as
            	// connected, and the summary becomes the connected text, a dash and the ssid. For
            	// example, with ssid "Home" it reads "<connected>-Home". A missing status shows
            	// the not-connected text.
            	if(mWebParameterManage.getRemoteAP() != null && mWebParameterManage.getRemoteAP().status != null){
        			if(mWebParameterManage.getRemoteAP().status.equals("1")){  //1未连接 0为连接
        				switchwirelesscbp.setSummaryOn(R.string.setting_remote_wireless_wlan_not_connected);
        			}else{
        				if(mWebParameterManage.getRemoteAP().ssid != null){
        					String temp = getString(R.string.setting_remote_wireless_wlan_connected)+"-"+mWebParameterManage.getRemoteAP().ssid;
        					switchwirelesscbp.setSummaryOn(temp);
        				}else{
        				    switchwirelesscbp.setSummaryOn(R.string.setting_remote_wireless_wlan_connected);
        				}
        			}
        		}else{
        			switchwirelesscbp.setSummaryOn(R.string.setting_remote_wireless_wlan_not_connected);
        		}
            	// Wireless and wired are kept mutually exclusive: the wireless branch unchecks the
            	// wired switch and enables only the scan item.
            	switchwiredcbp.setChecked(false);
            	scanp.setEnabled(true);
            	wiredp.setEnabled(false);
            	
            }else if(NetConnect == 0){ //连接的是有线
            	if(mWebParameterManage.getJoinWired() != null){
            		String WiredMode = mWebParameterManage.getJoinWired().WiredMode;
            	}
            	
            	switchwiredcbp.setChecked(true);
            	switchwirelesscbp.setChecked(false);
            	wiredp.setEnabled(true);
            	scanp.setEnabled(false);
            }else{
            	switchwirelesscbp.setChecked(false);
            	switchwiredcbp.setChecked(false);
            	wiredp.setEnabled(false);
            	scanp.setEnabled(false);
            }
            
            //通过Client打开关闭无线
            if(mWebParameterManage.getClient() != null && mWebParameterManage.getClient().enable != null){
            	if(mWebParameterManage.getClient().enable.equals("OFF")){  //Client服务为关闭状态
            		switchwirelesscbp.setChecked(false);
            	    scanp.setEnabled(false);
            	}            	
            }
            
        	wiredp.setOnPreferenceClickListener(this);
        	switchwirelesscbp.setOnPreferenceChangeListener(this);
        	switchwiredcbp.setOnPreferenceChangeListener(this);
        	scanp.setOnPreferenceClickListener(this);
        	p3G.setOnPreferenceClickListener(this);
        	
        	mInitViewFlag = true;
        }else{
        	//显示有线网络模块
        	InitView_Wired();
        	
        	//显示3G模块
        	InitView_3G();
        	
        	//通过client服务判断 如果为off
        	if(mWebParameterManage.getClient() != null && mWebParameterManage.getClient().enable != null
        			&& mWebParameterManage.getClient().enable.equals("OFF")){  //Client服务为关闭状态
        		switchwirelesscbp.setChecked(false);
        	    scanp.setEnabled(false);
        	}else{
        		switchwirelesscbp.setChecked(true);
        	    scanp.setEnabled(true);
        	}
        	
       	    // Both switches can be checked at once here, because newer services do not tie the
       	    // wired item to the work mode.
       	    switchwiredcbp.setChecked(true);
       	    wiredp.setEnabled(true);
       	    
       	    //显示当前连接ssid
       	    if(mWebParameterManage.getRemoteAP() != null && mWebParameterManage.getRemoteAP().status != null){
    			if(mWebParameterManage.getRemoteAP().status.equals("1")){  //1未连接 0为连接
    				switchwirelesscbp.setSummaryOn(R.string.setting_remote_wireless_wlan_not_connected);
    			}else{
    				if(mWebParameterManage.getRemoteAP().ssid != null){
    					String temp = getString(R.string.setting_remote_wireless_wlan_connected)+"-"+mWebParameterManage.getRemoteAP().ssid;
    					switchwirelesscbp.setSummaryOn(temp);
    				}else{
    				    switchwirelesscbp.setSummaryOn(R.string.setting_remote_wireless_wlan_connected);
    				}
    			}
    		}else{
    			switchwirelesscbp.setSummaryOn(R.string.setting_remote_wireless_wlan_not_connected);
    		}
       	    
        	wiredp.setOnPreferenceClickListener(this);
        	switchwirelesscbp.setOnPreferenceChangeListener(this);
        	switchwiredcbp.setOnPreferenceChangeListener(this);            
        	scanp.setOnPreferenceClickListener(this);
        	p3G.setOnPreferenceClickListener(this);
       
        	mInitViewFlag = true;
        }
        
	}

    /**
     * Each key only starts a background fetch; the dialog opens later from handler when the result
     * arrives. Returning false leaves the rest of the click handling to the framework.
     */
    public boolean onPreferenceClick(Preference preference) {
    	Log.d("mark","onPreferenceClick is invoked !");
    	
    	if (preference.getKey().equals(KEY_AP_SETTING)) {
    		getWebSSID();	
    	}
    	else if (preference.getKey().equals(KEY_WIRELESS_WIRED_SETTING)) {
    		getWebJoinWired();
    	}
    	else if (preference.getKey().equals(KEY_WIRELESS_SCAN)) {
    		getWebAPList();
     	}
    	else if (preference.getKey().equals(KEY_WIRELESS_3G_SETTING)) {
    		Log.i(TAG, "KEY_WIRELESS_3G_SETTING");	
    		get3GSetting();
     	}
    	
    	return false;
    }
   
    /**
     * The return value decides whether the checkbox keeps its new state. Before InitView has run,
     * every change is refused. Turning wireless on never keeps the change here: with Client data
     * it calls OpenWireless, otherwise it opens the AP list. Turning it off keeps the change only
     * when no Client block exists; otherwise CloseWireless runs and the box stays as it was. For
     * the wired switch, only the old-service path acts: turning it on fetches the wired setup and
     * refuses the change, and turning it off keeps it. With a newer service the wired switch
     * refuses both directions.
     */
    public boolean onPreferenceChange(Preference preference, Object newValue) {
    	boolean returnStatus = false;
    	
    	Log.d("mark","onPreferenceChange is invoked !");
    	
    	if(!mInitViewFlag){
    		return returnStatus;
    	}
    	
    	if (preference.getKey().equals(KEY_WIRELESS_SWITCH_WIRELESS)) {
    		Log.d("mark","onPreferenceChange is invoked KEY_WIRELESS_SWITCH_WIRELESS!" + newValue);
    		//返回false不保存选择状态
         	if(newValue.toString().equals("true")){
         		if(mWebParameterManage.getClient() != null && mWebParameterManage.getClient().enable != null){ 
         			OpenWireless();
         		}else{
        		    getWebAPList();
         		}
         	}else{
         		if(mWebParameterManage.getClient() != null && mWebParameterManage.getClient().enable != null){ 
         			CloseWireless();  
         		}else{
         			returnStatus = true;
         		}
        	 }
        
    	}else if (preference.getKey().equals(KEY_WIRELESS_SWITCH_WIRED)) {
    		Log.d("mark","onPreferenceChange is invoked !" + newValue);
    		if(mOldVersionFlag){
    			if(newValue.toString().equals("true")){
         		    //开启有线界面
         		    getWebJoinWired();
        	    }else{
        	    	returnStatus = true;
        	    }
    		} 
    	}else{
    		returnStatus = true;
    	}
    	return returnStatus;
    }

	/**
	 * Runs only after InitView, and only for an old service, because the listener is registered
	 * only there. The setChecked(false) calls below persist a changed value, which can call this
	 * method again for the other key. Those nested calls take the unchecked branches, which only
	 * disable items.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		if(!mInitViewFlag){
    		return;
    	}
		
		// Turning wired on disables wireless and scanning, then opens the wired setup. Turning it
		// off only disables the wired item.
		if(key.equals(KEY_WIRELESS_SWITCH_WIRED)){
			if(switchwiredcbp.isChecked()){
				if(mWebParameterManage.getJoinWired() != null){
            		String WiredMode = mWebParameterManage.getJoinWired().WiredMode;
            	}
	    		wiredp.setEnabled(true);
	    		
	    		switchwirelesscbp.setChecked(false);
	    		scanp.setEnabled(false);
	    		
	    		getWebJoinWired();
		   }else{
			   wiredp.setEnabled(false);
		   }
	    }else if(key.equals(KEY_WIRELESS_SWITCH_WIRELESS)){
	       	// Turning wireless on refreshes the connection summary with the same status rule as
	       	// InitView, unchecks the wired switch and starts an AP scan.
	       	if(switchwirelesscbp.isChecked()){
	       		//显示当前连接ssid
	       		if(mWebParameterManage.getRemoteAP() != null && mWebParameterManage.getRemoteAP().status != null){
        			if(mWebParameterManage.getRemoteAP().status.equals("1")){  //1未连接 0为连接
        				switchwirelesscbp.setSummaryOn(R.string.setting_remote_wireless_wlan_not_connected);
        			}else{
        				if(mWebParameterManage.getRemoteAP().ssid != null){
        					String temp = getString(R.string.setting_remote_wireless_wlan_connected)+"-"+mWebParameterManage.getRemoteAP().ssid;
        					switchwirelesscbp.setSummaryOn(temp);
        				}else{
        				    switchwirelesscbp.setSummaryOn(R.string.setting_remote_wireless_wlan_connected);
        				}
        			}
        		}else{
        			switchwirelesscbp.setSummaryOn(R.string.setting_remote_wireless_wlan_not_connected);
        		}
	       		
	       		switchwiredcbp.setChecked(false);
	       		wiredp.setEnabled(false);
	       		
	       		scanp.setEnabled(true);
	       		
	       		getWebAPList();
	    	}else{
	    		Log.i(TAG, "KEY_WIRELESS_SWITCH_WIRELESS false");	    		
	       		scanp.setEnabled(false);
	    	 }
        }
	}
	
	private String getSSID(){
		return mWebParameterManage.getSSID();
	}

	/**
	 * Dispatches on which dialog was clicked by comparing it with the stored fields. The AP list,
	 * SSID, router and 3G dialogs submit on a worker thread. The first three report through
	 * MESSAGETYPE_JOINWIRED_SETTING, so a successful save leads to the restart dialog; the 3G
	 * dialog reports through MESSAGETYPE_3G_SET.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (dialog.equals(mAPListDialog)){
		    Log.d("SettingWirelessActivity","connect Remote!!!!!!!!!!!");
		    // Nothing is submitted when no access point was selected in the list.
		    if(mAPListDialog.mSelectRemoteAP != null){
					  new Thread(){
			                public void run(){
			                	
			                 	boolean ret = mWebParameterManage.setJoinWireless(mAPListDialog.mSelectRemoteAP);
			                 	Message mMessage = new Message();
			                    if(ret){
			                    	mMessage.arg1 = 1;
			                    }else{
			                    	mMessage.arg1 = 0;
			                    }
		                        mMessage.what = MESSAGETYPE_JOINWIRED_SETTING;
		                	    handler.sendMessage(mMessage);
			                }
					  }.start();
		    }
	    }else if (dialog.equals(mApDialog)) { 
	        switch(which){
	        case DialogInterface.BUTTON_POSITIVE:
	        	//提交
	        	Log.d("SettingWirelessActivity","setting SSID!!!!!!!!!!!");
	        	// The security value sent is the spinner's selected item text, taken as displayed.
	        	// The password is sent even when the chosen security needs none.
	        	mSSIDParameter = new SSIDParameter();
	        	EditText mETssid = (EditText) mApDialog.findViewById(R.id.ssid);
		    	Spinner mSsecurity = (Spinner) mApDialog.findViewById(R.id.security);
		    	EditText mETpassword = (EditText) mApDialog.findViewById(R.id.password);
	            
		    	
		    	mSSIDParameter.name = mETssid.getText().toString();
		    	mSSIDParameter.encrypt = mSsecurity.getSelectedItem().toString();
		    	mSSIDParameter.password = mETpassword.getText().toString();

		    	new Thread(){
	                  public void run(){
	                	boolean ret = mWebParameterManage.setSSIDParameter(mSSIDParameter);
	                	Message mMessage = new Message();
	                    if(ret){
	                    	mMessage.arg1 = 1;
	                    }else{
	                    	mMessage.arg1 = 0;
	                    }
	                    mMessage.what = MESSAGETYPE_JOINWIRED_SETTING;
	                	handler.sendMessage(mMessage);
	                  }
	            }.start();
	            
	        break;
	        case DialogInterface.BUTTON_NEGATIVE:
		    	//取消
		    break;
	        }
		}else if (dialog.equals(mWaitRestartDialog)){   //当前重启窗口
			Toast.makeText(SettingWirelessActivity.this, R.string.setting_remote_wireless_setting_ssid_succeed,Toast.LENGTH_LONG).show();
			
			Intent intent_toset=new Intent(this,SettingConnectModeActivity.class);
	  	    startActivity(intent_toset);
	  	    if(GlobalFiled.DeviceSettingActivity != null){
	  	    	GlobalFiled.DeviceSettingActivity.finish();
	  	    }
	  	    finish();
	  	    
		}else if(dialog.equals(mRouterSettingDialog)){
			// Only the positive button saves. The mode comes from the three radio buttons and
			// falls back to "DHCP" when none is checked.
			if(which == DialogInterface.BUTTON_POSITIVE){
        		Log.d("SettingWirelessActivity","setting JoinWired!!!!!!!!!!!");
        		mJoinWired = new JoinWired();
        		RadioButton mRadioGroupAutoIp = (RadioButton)mRouterSettingDialog.findViewById(R.id.rb_router_auto_ip);
		        RadioButton mRadioGroupStaticIp = (RadioButton)mRouterSettingDialog.findViewById(R.id.rb_router_static_ip);
		        RadioButton mRadioGroupPPPOE = (RadioButton)mRouterSettingDialog.findViewById(R.id.rb_router_pppoe);

				EditText et_ip_address = (EditText)mRouterSettingDialog.findViewById(R.id.et_ip_address);
				EditText et_subnet_mask = (EditText)mRouterSettingDialog.findViewById(R.id.et_subnet_mask);
				EditText et_gateway = (EditText)mRouterSettingDialog.findViewById(R.id.et_gateway);
				EditText et_dns_preferred = (EditText)mRouterSettingDialog.findViewById(R.id.et_dns_preferred);
				EditText et_dns_backup = (EditText)mRouterSettingDialog.findViewById(R.id.et_dns_backup);
				
				EditText et_pppoe_name = (EditText)mRouterSettingDialog.findViewById(R.id.et_pppoe_name);
				EditText et_pppoe_password = (EditText)mRouterSettingDialog.findViewById(R.id.et_pppoe_password);

	    	    
		        if(mRadioGroupAutoIp.isChecked()){
	        		mJoinWired.WiredMode = "DHCP";
	        	}else if(mRadioGroupStaticIp.isChecked()){
	        		mJoinWired.WiredMode = "StaticIP";
	        	}else if(mRadioGroupPPPOE.isChecked()){
	        		mJoinWired.WiredMode = "PPPOE";
	        	}
	        	else{
	        		mJoinWired.WiredMode = "DHCP";
	        	}
		        
		    	// Every text field is copied whatever mode was chosen. With DHCP selected, for
		    	// example, the static IP and PPPoE fields are still sent as typed, which may be
		    	// empty strings.
		    	mJoinWired.ip = et_ip_address.getText().toString();
	    	    mJoinWired.mask = et_subnet_mask.getText().toString();
	    	    mJoinWired.gateway = et_gateway.getText().toString();
	    	    mJoinWired.dns1 = et_dns_preferred.getText().toString();
	    	    mJoinWired.dns2 = et_dns_backup.getText().toString();
	    	    mJoinWired.user = et_pppoe_name.getText().toString();
	    	    mJoinWired.password = et_pppoe_password.getText().toString();
	    	    
	    	    
		    	new Thread(){
	                  public void run(){
	                	  
	                	  boolean ret = mWebParameterManage.setJoinWired(mJoinWired);
	                	  
	                  	  Message mMessage = new Message();
	                      if(ret){
	                    	  mMessage.arg1 = 1;
	                      }else{
	                    	  mMessage.arg1 = 0;
	                      }
	                      mMessage.what = MESSAGETYPE_JOINWIRED_SETTING;
	                	  handler.sendMessage(mMessage);
	                  }
		    	}.start();
	            
			}
		}else if(dialog.equals(m3GSettingDialog)){
			// Only the positive button saves. The manual radio button selects "manual"; anything
			// else sends "auto". The dial number is the spinner's selected text, and the apn field
			// is read from the et_3g_vpn view.
			if(which == DialogInterface.BUTTON_POSITIVE){
				Log.i(TAG, "m3GSettingDialog ");
				m3G = new ThreeG();
        		RadioButton mrb_3g_manual = (RadioButton)m3GSettingDialog.findViewById(R.id.rb_3g_manual);
        		Spinner msp_3g_dialnumber = (Spinner)m3GSettingDialog.findViewById(R.id.sp_3g_dialnumber);
        		EditText met_3g_username = (EditText)m3GSettingDialog.findViewById(R.id.et_3g_username);
				EditText met_3g_password = (EditText)m3GSettingDialog.findViewById(R.id.et_3g_password);
				EditText met_3g_vpn = (EditText)m3GSettingDialog.findViewById(R.id.et_3g_vpn);
				
				if(mrb_3g_manual.isChecked()){
					m3G.apnmode = "manual";
	        	}else{
	        		m3G.apnmode = "auto";
	        	}
				
				m3G.dialnumber = msp_3g_dialnumber.getSelectedItem().toString();
				m3G.username = met_3g_username.getText().toString();
				m3G.password = met_3g_password.getText().toString();
				m3G.apn = met_3g_vpn.getText().toString();
				
				new Thread(){
	                  public void run(){
	                	  
	                	  boolean ret = mWebParameterManage.set3G(m3G);
	                	  
	                  	  Message mMessage = new Message();
	                      if(ret){
	                    	  mMessage.arg1 = 1;
	                      }else{
	                    	  mMessage.arg1 = 0;
	                      }
	                      mMessage.what = MESSAGETYPE_3G_SET;
	                	  handler.sendMessage(mMessage);
	                  }
		    	}.start();
			}
		}
		
	}
	
    /**
     * Shows the AP list together with the current remote AP, so the dialog can mark the active
     * connection. When no list was fetched, nothing is shown and false is returned.
     */
    public boolean popAPListDialog(){
    	boolean ret = true;
    	
    	if(mWebParameterManage.getAPList() != null){
	        mAPListDialog = new APListDialog(SettingWirelessActivity.this,SettingWirelessActivity.this,
     	    		   mWebParameterManage.getAPList(),mWebParameterManage.getRemoteAP());
            mAPListDialog.show();
    	}else{
    		ret = false;
    	}
    	return ret;
    }
    
    /**
     * Returns false and shows nothing when no SSID block is held; otherwise opens ApDialog
     * prefilled with it.
     */
    public boolean popSSIDDialog(){
    	boolean ret = true;
    	if(mWebParameterManage.getSSIDParameter() != null){
		    mApDialog = new ApDialog(SettingWirelessActivity.this,SettingWirelessActivity.this,mWebParameterManage.getSSIDParameter());
			mApDialog.show();
    	}else{
    		ret = false;
    	}
    	return ret;
	}
    
    /**
     * Always opens the router dialog and returns true. The JoinWired block it is given may be
     * null.
     */
    public boolean popWiredDialog(){
    	mRouterSettingDialog = new RouterSettingDialog(SettingWirelessActivity.this,SettingWirelessActivity.this,
    	    		   mWebParameterManage.getJoinWired());
	    mRouterSettingDialog.show();
	    return true;
    }
    
    public boolean pop3GDialog(){
    	m3GSettingDialog = new ThreeGSettingDialog(SettingWirelessActivity.this,SettingWirelessActivity.this,
    	    		   mWebParameterManage.get3G());
    	// A tap outside does not close the 3G dialog, so the only ways to close it are its buttons
    	// and the platform's own dismissal keys, such as back.
    	m3GSettingDialog.setCanceledOnTouchOutside(false);
    	m3GSettingDialog.show();
	    return true;
    }
    
    
    /**
     * The first load. Client is fetched first because InitView uses it to tell old from new
     * services. Each later call overwrites ret, so success is decided by the JoinWired fetch
     * alone. An exception from any fetch skips the rest and posts the fail code. Either code makes
     * handler call InitView.
     */
    public boolean getWebOPMode(){
    	if(progressDialog.isShowing()){
    		progressDialog.dismiss();
    	}
    	if (progressDialog == null){  
    	    progressDialog = ProgressDialog.show(this, null, getString(R.string.please_wait),true);  
    	}else{
    		progressDialog.show();
    	}
    	new Thread(){
            public void run(){
            	boolean ret;
            	Message msg_listData;
            	try {
            		ret = mWebParameterManage.getParameterFromWeb("Client");  //Client 用于区分新旧版本服务
            		ret = mWebParameterManage.getParameterFromWeb("G3");
            		ret = mWebParameterManage.getParameterFromWeb("RemoteAP");
                    ret = mWebParameterManage.getParameterFromWeb("WorkMode");
                    ret = mWebParameterManage.getParameterFromWeb("JoinWired");
        		} catch (Exception e1){
        			msg_listData = new Message();
             		msg_listData.what=MESSAGETYPE_OPMODE_FAIL;
             	    handler.sendMessage(msg_listData);
        		    return;
        		}
        		msg_listData = new Message();
        		if(ret){
         		    msg_listData.what=MESSAGETYPE_OPMODE_SUCCEED;
        		}else{
        		    msg_listData.what=MESSAGETYPE_OPMODE_FAIL;
             	}
        	    handler.sendMessage(msg_listData);
            }
        }.start();
        return true;
    }
    
    /**
     * RemoteAP is fetched before APList, so the list dialog can show the current connection. Only
     * the APList result picks the success or fail code.
     */
    public boolean getWebAPList(){
    	if(progressDialog.isShowing()){
    		progressDialog.dismiss();
    	}
    	if (progressDialog == null){  
    	    progressDialog = ProgressDialog.show(this, null, getString(R.string.please_wait),true);  
    	}else{
    		progressDialog.show();
    	}
    	new Thread(){
            public void run(){
            	boolean ret;
            	Message msg_listData;
            	try {
            		ret = mWebParameterManage.getParameterFromWeb("RemoteAP");
            		ret = mWebParameterManage.getParameterFromWeb("APList",10);
            	} catch (Exception e){
        			msg_listData = new Message();
             		msg_listData.what=MESSAGETYPE_AP_LIST_FAIL;
             	    handler.sendMessage(msg_listData);
        		    return;
        		}
        		msg_listData = new Message();
        		if(ret){
         		    msg_listData.what=MESSAGETYPE_AP_LIST_SUCCEED;
        		}else{
        		    msg_listData.what=MESSAGETYPE_AP_LIST_FAIL;
             	}
        	    handler.sendMessage(msg_listData);
            }
        }.start();
        return true;
    }
    
    /**
     * Fetches the JoinWired block. On success, handler opens the router dialog prefilled with it;
     * on failure, it only dismisses the progress dialog.
     */
    public boolean getWebJoinWired(){
    	if(progressDialog.isShowing()){
    		progressDialog.dismiss();
    	}
    	if (progressDialog == null){  
    	    progressDialog = ProgressDialog.show(this, null, getString(R.string.please_wait),true);  
    	}else{
    		progressDialog.show();
    	}
    	new Thread(){
            public void run(){
            	boolean ret;
            	Message msg_listData;
            	try {
            		ret = mWebParameterManage.getParameterFromWeb("JoinWired");
            	} catch (Exception e){
            		msg_listData = new Message();
            		msg_listData.what=MESSAGETYPE_JOINWIRED_FAIL;
           	        handler.sendMessage(msg_listData);
            	    return;
            	}
            	msg_listData = new Message();
        		if(ret){
         		    msg_listData.what=MESSAGETYPE_JOINWIRED_SUCCEED;
        		}else{
        		    msg_listData.what=MESSAGETYPE_JOINWIRED_FAIL;
             	}
        	    handler.sendMessage(msg_listData);
            }
        }.start();
        return true;
    }
    
    /**
     * Fetches the block under the key "G3", the same block read by get3G. On success, handler
     * opens the 3G dialog.
     */
    public boolean get3GSetting(){
    	if(progressDialog.isShowing()){
    		progressDialog.dismiss();
    	}
    	if (progressDialog == null){  
    	    progressDialog = ProgressDialog.show(this, null, getString(R.string.please_wait),true);  
    	}else{
    		progressDialog.show();
    	}
    	new Thread(){
            public void run(){
            	boolean ret;
            	Message msg_listData;
            	try {
            		ret = mWebParameterManage.getParameterFromWeb("G3");
            	} catch (Exception e){
            		msg_listData = new Message();
            		msg_listData.what=MESSAGETYPE_3G_FAIL;
           	        handler.sendMessage(msg_listData);
            	    return;
            	}
            	msg_listData = new Message();
        		if(ret){
         		    msg_listData.what=MESSAGETYPE_3G_SUCCEED;
        		}else{
        		    msg_listData.what=MESSAGETYPE_3G_FAIL;
             	}
        	    handler.sendMessage(msg_listData);
            }
        }.start();
        return true;
    }
    
    /**
     * Fetches the SSID block. On success, handler opens ApDialog with it.
     */
    public boolean getWebSSID(){
    	if(progressDialog.isShowing()){
    		progressDialog.dismiss();
    	}
    	if (progressDialog == null){  
    	    progressDialog = ProgressDialog.show(this, null, getString(R.string.please_wait),true);  
    	}else{
    		progressDialog.show();
    	}
    	new Thread(){
            public void run(){
            	boolean ret;
            	Message msg_listData;
            	try {
            		ret = mWebParameterManage.getParameterFromWeb("SSID");
            	} catch (Exception e){
            		msg_listData = new Message();
            		msg_listData.what=MESSAGETYPE_SSID_FAIL;
           	        handler.sendMessage(msg_listData);
            	    return;
            	}
            	msg_listData = new Message();
        		if(ret){
         		    msg_listData.what=MESSAGETYPE_SSID_SUCCEED;
        		}else{
        		    msg_listData.what=MESSAGETYPE_SSID_FAIL;
             	}
        	    handler.sendMessage(msg_listData);
            }
        }.start();
        return true;
    }
    
    /**
     * Asks the service to turn the client off. On success, handler opens the restart dialog with
     * the delay from getReturn().
     */
    public boolean CloseWireless(){
    	if(progressDialog.isShowing()){
    		progressDialog.dismiss();
    	}
    	if (progressDialog == null){  
    	    progressDialog = ProgressDialog.show(this, null, getString(R.string.please_wait),true);  
    	}else{
    		progressDialog.show();
    	}
    	new Thread(){
            public void run(){
            	boolean ret;
            	Message msg_listData;
            	try {
            		ret = mWebParameterManage.setClientClose();
            	} catch (Exception e){
            		msg_listData = new Message();
             		msg_listData.what=MESSAGETYPE_CLOSEWIRELESS_FAIL;
             	    handler.sendMessage(msg_listData);
        		    return;
            	}
        		msg_listData = new Message();
        		if(ret){
         		    msg_listData.what=MESSAGETYPE_CLOSEWIRELESS_SUCCEED;
        		}else{
        		    msg_listData.what=MESSAGETYPE_CLOSEWIRELESS_FAIL;
             	}
        	    handler.sendMessage(msg_listData);
            }
        }.start();
        return true;
    }
    
    /**
     * Posts the CLOSEWIRELESS codes too, so a successful open also ends in the restart dialog, and
     * a failure only dismisses the progress dialog.
     */
    public boolean OpenWireless(){
    	if(progressDialog.isShowing()){
    		progressDialog.dismiss();
    	}
    	if (progressDialog == null){  
    	    progressDialog = ProgressDialog.show(this, null, getString(R.string.please_wait),true);  
    	}else{
    		progressDialog.show();
    	}
    	new Thread(){
            public void run(){
            	boolean ret;
            	Message msg_listData;
            	try {
            		ret = mWebParameterManage.setClientOpen();
            	} catch (Exception e){
            		msg_listData = new Message();
             		msg_listData.what=MESSAGETYPE_CLOSEWIRELESS_FAIL;
             	    handler.sendMessage(msg_listData);
        		    return;
            	}
        		msg_listData = new Message();
        		if(ret){
         		    msg_listData.what=MESSAGETYPE_CLOSEWIRELESS_SUCCEED;
        		}else{
        		    msg_listData.what=MESSAGETYPE_CLOSEWIRELESS_FAIL;
             	}
        	    handler.sendMessage(msg_listData);
            }
        }.start();
        return true;
    }
}
