/*
 * Lets the user view and change a remote device's access-point settings from a preference screen.
 * Clicking the preference under KEY_AP_SETTING fetches the current SSID settings on a worker
 * thread; the handler then runs on the UI thread, hides the shared progress dialog and opens an
 * ApDialog filled from mWebParameterManage. Confirming that dialog sends the new settings on
 * another thread and posts the outcome back as MESSAGETYPE_AP_SET, which leads to a restart
 * countdown or a failure toast. Every dialog reports to the same onClick, and the countdown's
 * report moves the app on to SettingConnectModeActivity. The AP-list and wired-join flows use the
 * same steps: fetch, message, dialog, then submit.
 */
package com.EVVILOR.AirMV.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.util.Log;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.ixlavik.globalfield.GlobalFiled;
import com.pelrevex.Dialog.APListDialog;
import com.pelrevex.Dialog.ApDialog;
import com.pelrevex.Dialog.RouterSettingDialog;
import com.pelrevex.Dialog.WaitRestartDialog;
import com.pelrevex.WebSetting.WebParameterManage;
import com.pelrevex.WebSetting.datastructures.JoinWired;
import com.pelrevex.WebSetting.datastructures.SSIDParameter;
import com.pelrevex.datastructures.ServiceParameter;
import xm.android.net.wifi.WifiAdmin;

/**
 * Passed as the click listener to every dialog it creates, so onClick must tell the dialogs apart
 * by comparing its argument with each dialog field.
 */
public class SettingAPActivity extends PreferenceActivity implements  Preference.OnPreferenceClickListener,
																		  Preference.OnPreferenceChangeListener,
																		  SharedPreferences.OnSharedPreferenceChangeListener,
																		  android.content.DialogInterface.OnClickListener{


	private static final String TAG = "SettingWirelessActivity";
	private ServiceParameter mServiceParameter = null;

    /**
     * Assigned only in popWiredDialog, so it stays null, and matches no dialog in onClick, until a
     * JoinWired fetch succeeds.
     */
    private RouterSettingDialog mRouterSettingDialog = null;

	private static final String KEY_AP_SETTING = "key_ap_setting";
	private Preference pAPSetting=null;
	
	/**
	 * Shared by the worker threads and the UI thread: the fetch and set calls run on workers, and
	 * the pop methods read the fetched values back through its getters on the UI thread.
	 */
	private WebParameterManage mWebParameterManage = new WebParameterManage();
	
	private String[] apencryptionList = {"none","WEP","WPA-PSK","WPA2-PSK"};
	
	/**
	 * Built once in onCreate and reused by every fetch; the handler dismisses it for each SUCCEED
	 * or FAIL code.
	 */
	private ProgressDialog progressDialog = null;

	/**
	 * Codes carried in Message.what from the worker threads to handler; each fetch posts exactly
	 * one SUCCEED or FAIL code.
	 */
	private static final int MESSAGETYPE_AP_LIST_SUCCEED = 1;
	private static final int MESSAGETYPE_AP_LIST_FAIL = 2;
	private static final int MESSAGETYPE_SSID_SUCCEED = 3;
	private static final int MESSAGETYPE_SSID_FAIL = 4;
	private static final int MESSAGETYPE_OPMODE_SUCCEED = 5;
	private static final int MESSAGETYPE_OPMODE_FAIL = 6;
	
	private static final int MESSAGETYPE_JOINWIRED_SUCCEED = 7;
	private static final int MESSAGETYPE_JOINWIRED_FAIL = 8;
	private static final int MESSAGETYPE_AP_SET = 9;
	
	/**
	 * The dialog fields double as identities for onClick, and each is replaced with a new dialog
	 * every time its pop method runs.
	 */
	APListDialog mAPListDialog;
	private ApDialog mApDialog;
	/**
	 * Filled from the ApDialog inputs just before sending, then read again by apReturnHandle once
	 * the send completes.
	 */
	SSIDParameter mSSIDParameter;
	private WaitRestartDialog mWaitRestartDialog;
	DialogInterface.OnClickListener mlisterner;
	
	
	/**
	 * Created as a field initializer while the activity is constructed on the main thread, so
	 * handleMessage runs there and may touch the dialogs the workers must not.
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage (Message msg) {   
            switch (msg.what) {   
            	
            	
            	// On success the spinner is hidden before the dialog opens; if the fetched data
            	// getter returns null, the pop method shows nothing at all.
            	case MESSAGETYPE_AP_LIST_SUCCEED:

                    progressDialog.dismiss();
                    popAPListDialog();

            		break;
            	
            	// A failed fetch only hides the spinner, with no message to the user.
            	case MESSAGETYPE_AP_LIST_FAIL:
                    progressDialog.dismiss();
            		break;
            		
            	case MESSAGETYPE_JOINWIRED_SUCCEED:

                    progressDialog.dismiss();
                    popWiredDialog();

            		break;
            	
            	case MESSAGETYPE_JOINWIRED_FAIL:
                    progressDialog.dismiss();
            		break;
            		
            		

            	
            	case MESSAGETYPE_SSID_SUCCEED:

                    progressDialog.dismiss();
                    popSSIDDialog();

            		break;
            	
            	case MESSAGETYPE_SSID_FAIL:
                    progressDialog.dismiss();
            		break;
            		
            	// The work-mode fetch has no follow-up screen; success and failure both just hide
            	// the spinner.
            	case MESSAGETYPE_OPMODE_SUCCEED:

                    progressDialog.dismiss();


            		break;
            	
            	case MESSAGETYPE_OPMODE_FAIL:
                    progressDialog.dismiss();
            		break;
            		
            	// arg1 holds the setSSIDParameter result, 1 or 0; no spinner is involved because
            	// it was dismissed before the ApDialog opened.
            	case MESSAGETYPE_AP_SET:
            		apReturnHandle(msg.arg1);
            		break;
            		
            	default:
            		break;
            }
		}
	};
	
	/**
	 * ret 1 means the device accepted the new SSID settings, any other value shows the failure
	 * toast.
	 */
	void apReturnHandle(int ret)
	{
		Log.i(TAG,"ret = " + ret);
		if (ret == 1){
			
			// Quote characters are stripped from the SSID before asking WifiAdmin to forget it;
			// the network forgotten is the one the phone reports now, not the newly entered name.
			if (mSSIDParameter.name != null){
    			WifiAdmin mWifiAdmin = new WifiAdmin(SettingAPActivity.this);
    			Log.i(TAG,"mWifiAdmin.getSSID() = " + mWifiAdmin.getSSID().replace("\"", ""));
    			mWifiAdmin.Forget(mWifiAdmin.getSSID().replace("\"", ""));
			}
			  
			// The reply's delay string sets the countdown, e.g. "25" gives WaitRestartDialog 25;
			// with no reply or no delay, 40 is used.
			if (mWebParameterManage.getReturn() != null && mWebParameterManage.getReturn().delay != null){
				mWaitRestartDialog = new WaitRestartDialog(SettingAPActivity.this, this, Integer.parseInt(mWebParameterManage.getReturn().delay));
				mWaitRestartDialog.show();
			}
			else{
				mWaitRestartDialog = new WaitRestartDialog(SettingAPActivity.this, this, 40);
				mWaitRestartDialog.show();					
			}

		}
		else{
			Toast.makeText(SettingAPActivity.this, R.string.setting_remote_wireless_setting_ssid_failed, Toast.LENGTH_LONG).show();			
		}		
	}
	
	
	/**
	 * The progress dialog is prepared before the click listener is attached, because a click shows
	 * it at once through getWebSSID.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.ap);
		
		pAPSetting = findPreference(KEY_AP_SETTING);
		
	    progressDialog = new ProgressDialog(this);  
	    progressDialog.setTitle(null);  
	    progressDialog.setMessage(getString(R.string.please_wait));  
		
		
		pAPSetting.setOnPreferenceClickListener(this);
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		
	}
	
	 /**
	  * Starts the SSID fetch and returns false so default preference click handling still runs;
	  * the result comes back later through handler.
	  */
	 public boolean onPreferenceClick(Preference preference)
	 {
		 Log.d("mark","onPreferenceClick is invoked !");

		 if (preference.getKey().equals(KEY_AP_SETTING))
		 {
			getWebSSID();
		 }

 
		return false;
	 
	 }
	 
	 public boolean onPreferenceChange(Preference preference, Object newValue)
	 {
		 
		 Log.d("mark","onPreferenceChange is invoked !");
		 
		 return true;
	 
	 }
	 
	 public void onSharedPreferenceChanged (SharedPreferences sharedPreferences, String key)
	 {
		 

	 }


	 /**
	  * Removes every double quote from the stored SSID, e.g. "\"Cam\"" becomes "Cam".
	  */
	 private String  getSSID()
	 {
	    	 String ssid = mWebParameterManage.getSSID().replace("\"", "");
	    	 return ssid;
	 }

	 
	 /**
	  * Compares the dialog with each dialog field in turn and ignores a match on none. The
	  * ApDialog and router branches act only on BUTTON_POSITIVE; the AP-list and countdown
	  * branches act on any button.
	  */
	 public void onClick(DialogInterface dialog, int which) {
        
        if (dialog.equals(mAPListDialog)){
			
			Log.d("SettingWirelessActivity","connect Remote!!!!!!!!!!!");


			// Does nothing if no remote AP was selected in the list.
			if (mAPListDialog.mSelectRemoteAP != null){
			
				// The request runs off the UI thread, and its result is shown back on it.
				new Thread(){
					public void run(){
						// The selection is read on the worker thread, after onClick has returned.
						final boolean ret = mWebParameterManage.setJoinWireless(mAPListDialog.mSelectRemoteAP);
						runOnUiThread(new Runnable(){
							public void run(){
		  
								Log.i(TAG,"ret = " + ret);
						
								if (ret){
									// Same delay rule as apReturnHandle, but the fallback here is
									// 50.
									if (mWebParameterManage.getReturn() != null && mWebParameterManage.getReturn().delay != null){
										mWaitRestartDialog = new WaitRestartDialog(SettingAPActivity.this, SettingAPActivity.this, Integer.parseInt(mWebParameterManage.getReturn().delay));
										mWaitRestartDialog.show();
									}
									else{
										mWaitRestartDialog = new WaitRestartDialog(SettingAPActivity.this, SettingAPActivity.this, 50);
										mWaitRestartDialog.show();					
									}
								}
								else{
					
									Toast.makeText(SettingAPActivity.this, R.string.setting_remote_wireless_setting_ssid_failed, Toast.LENGTH_LONG).show();
					
								}
							}
						});
					}
				}.start();
			}
			 
		}
		else if (dialog.equals(mApDialog)){
			if (which == DialogInterface.BUTTON_POSITIVE){
				Log.d("SettingWirelessActivity","setting SSID!!!!!!!!!!!");


				 // A fresh object each time, so apReturnHandle sees exactly the values that were
				 // sent.
				 mSSIDParameter = new SSIDParameter();
				 

				EditText mETssid = (EditText)mApDialog.findViewById(R.id.ssid);
				Spinner mSsecurity = (Spinner)mApDialog.findViewById(R.id.security);
				EditText mETpassword = (EditText)mApDialog.findViewById(R.id.password);
				
				mSSIDParameter.name = mETssid.getText().toString();
				// The encryption type sent is the text of the Spinner's selected item.
				mSSIDParameter.encrypt = mSsecurity.getSelectedItem().toString();
				mSSIDParameter.password = mETpassword.getText().toString();

				// Unlike the other sends, this one reports through handler with MESSAGETYPE_AP_SET
				// instead of runOnUiThread.
				new Thread(){
			
					public void run(){    

						 boolean ret = mWebParameterManage.setSSIDParameter(mSSIDParameter);
						 
						 Message mMessage = new Message();
						 if (ret){
							 mMessage.arg1 = 1;
						 }
						 else{
							 mMessage.arg1 = 0;						 
						 }
						 mMessage.what = MESSAGETYPE_AP_SET;
						handler.sendMessage(mMessage);     
					}     
			
				}.start();			
				
			} 
		}
		else if (dialog.equals(mWaitRestartDialog)){
			
			// The restart countdown has reported back: the app goes on to
			// SettingConnectModeActivity and closes the device settings activity held in
			// GlobalFiled, if set, and then this one.
			Toast.makeText(SettingAPActivity.this, R.string.setting_remote_wireless_setting_ssid_succeed, Toast.LENGTH_LONG).show();
			
			Intent intent_toset=new Intent(SettingAPActivity.this,SettingConnectModeActivity.class);
	        startActivity(intent_toset);
	
			if (GlobalFiled.DeviceSettingActivity != null){
				GlobalFiled.DeviceSettingActivity.finish();
			}
			this.finish();
		}
		else if (dialog.equals(mRouterSettingDialog)){
			
			if (which == DialogInterface.BUTTON_POSITIVE){
				
				Log.d	("SettingWirelessActivity","setting JoinWired!!!!!!!!!!!");
	
				JoinWired mJoinWired = new JoinWired();
				RadioButton mRadioAutoIp = (RadioButton)mRouterSettingDialog.findViewById(R.id.rb_router_auto_ip);
				
				EditText et_ip_address = (EditText)mRouterSettingDialog.findViewById(R.id.et_ip_address);
				EditText et_subnet_mask = (EditText)mRouterSettingDialog.findViewById(R.id.et_subnet_mask);
				EditText et_gateway = (EditText)mRouterSettingDialog.findViewById(R.id.et_gateway);
				EditText et_dns_preferred = (EditText)mRouterSettingDialog.findViewById(R.id.et_dns_preferred);
				EditText et_dns_backup = (EditText)mRouterSettingDialog.findViewById(R.id.et_dns_backup);
	
				// The auto-IP radio selects "DHCP", anything else "StaticIP"; the address fields
				// are copied in both modes.
				if (mRadioAutoIp.isChecked()){
					mJoinWired.WiredMode = "DHCP";
				}
				else{
					mJoinWired.WiredMode = "StaticIP";
				}
	
				mJoinWired.ip = et_ip_address.getText().toString();
				mJoinWired.mask = et_subnet_mask.getText().toString();
				mJoinWired.gateway = et_gateway.getText().toString();
				mJoinWired.dns1 = et_dns_preferred.getText().toString();
				mJoinWired.dns2 = et_dns_backup.getText().toString();
	
				// The request runs off the UI thread, and its result is shown back on it.
				new Thread(){
					public void run(){
						final boolean ret = mWebParameterManage.setJoinWired(mJoinWired);
						runOnUiThread(new Runnable(){
							public void run(){
				
								Log.i(TAG,"ret = " + ret);
					
								// Only failure is reported; a successful wired join shows nothing
								// further.
								if (!ret){
					
									Toast.makeText(SettingAPActivity.this, R.string.setting_remote_wireless_setting_ssid_failed, Toast.LENGTH_LONG).show();
					
								}
							}
						});
					}
				}.start();
			}
		}
	
	}


	
	/**
	 * Returns false and shows nothing when no AP list is held; handler ignores the return value.
	 */
	public boolean popAPListDialog()
	{
		boolean rst = false;
		if (mWebParameterManage.getAPList() != null){


			// The dialog gets both the scanned AP list and the remote AP fetched just before it.
			mAPListDialog = new APListDialog(SettingAPActivity.this, this,mWebParameterManage.getAPList(),mWebParameterManage.getRemoteAP());
			mAPListDialog.show();

			rst = true;
			
		}

		return rst;

	}
	
	
	public boolean popSSIDDialog()
	{
		boolean rst = false;
		if (mWebParameterManage.getSSIDParameter() != null){
			
			mApDialog= new ApDialog(SettingAPActivity.this, this, mWebParameterManage.getSSIDParameter());
			mApDialog.show();

			rst = true;
			
		}

		return rst;

	}
	public boolean popWiredDialog()
	{
		boolean rst = false;
		if (mWebParameterManage.getJoinWired() != null){
			
			mRouterSettingDialog = new RouterSettingDialog(SettingAPActivity.this, this, mWebParameterManage.getJoinWired());
			mRouterSettingDialog.show();

			rst = true;
			
		}

		return rst;

	}

	/**
	 * Fetches RemoteAP and then WorkMode; ret is overwritten, so only the WorkMode result picks
	 * the message.
	 */
	public boolean getWebOPMode()
	{
		progressDialog.show();
		new Thread(){
		
			public void run(){    

				Message msg_listData = new Message();
				try{
						boolean ret = mWebParameterManage.getParameterFromWeb("RemoteAP");
						ret = mWebParameterManage.getParameterFromWeb("WorkMode");	
								
					if (ret){
							
						msg_listData.what = MESSAGETYPE_OPMODE_SUCCEED;
					}
					else{
						msg_listData.what = MESSAGETYPE_OPMODE_FAIL;
					}
					handler.sendMessage(msg_listData);
				}
				catch (Exception e) {
					msg_listData.what = MESSAGETYPE_OPMODE_FAIL;
					handler.sendMessage(msg_listData);
				}
			
			}     
	
		}.start();        
			
		return true;
	}
	
	/**
	 * Same order as getWebOPMode: RemoteAP first, then APList, whose result alone decides between
	 * the list dialog and failure.
	 */
	public boolean getWebAPList()
	{
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
		progressDialog.show();
		new Thread(){
		
			public void run(){    

				Message msg_listData = new Message();
				try{
					
						boolean ret = mWebParameterManage.getParameterFromWeb("RemoteAP");
						ret = mWebParameterManage.getParameterFromWeb("APList",10);	
								
					if (ret){
							
						msg_listData.what = MESSAGETYPE_AP_LIST_SUCCEED;
					}
					else{
						msg_listData.what = MESSAGETYPE_AP_LIST_FAIL;
					}
					handler.sendMessage(msg_listData);
				}
				catch (Exception e) {
					msg_listData.what = MESSAGETYPE_AP_LIST_FAIL;
					
					handler.sendMessage(msg_listData);
				}
			
			}     
	
		}.start();        
			
		return true;
	}
	
	
	
	
	/**
	 * A single JoinWired fetch; success opens RouterSettingDialog through popWiredDialog.
	 */
	public boolean getWebJoinWired()
	{
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog.show();
		new Thread(){
		
			public void run(){    

				Message msg_listData = new Message();
				try{
						boolean ret = mWebParameterManage.getParameterFromWeb("JoinWired");
								
					if (ret){
							
						msg_listData.what = MESSAGETYPE_JOINWIRED_SUCCEED;
					}
					else{
						msg_listData.what = MESSAGETYPE_JOINWIRED_FAIL;
					}
					handler.sendMessage(msg_listData);
				}
				catch (Exception e) {
					msg_listData.what = MESSAGETYPE_JOINWIRED_FAIL;
					
					handler.sendMessage(msg_listData);
				}
			
			}     
	
		}.start();        
			
		return true;
	}	
	
	
	/**
	 * Called from onPreferenceClick; success opens the ApDialog through popSSIDDialog.
	 */
	public boolean getWebSSID()
	{
		progressDialog.show();
		new Thread(){
		
			public void run(){    

				Message msg_listData = new Message();
				try{
						boolean ret = mWebParameterManage.getParameterFromWeb("SSID");
								
					if (ret){
							
						msg_listData.what = MESSAGETYPE_SSID_SUCCEED;
					}
					else{
						msg_listData.what = MESSAGETYPE_SSID_FAIL;
					}
					handler.sendMessage(msg_listData);
				}
				catch (Exception e) {
					msg_listData.what = MESSAGETYPE_SSID_FAIL;
					handler.sendMessage(msg_listData);
				}
			
			}     
	
		}.start();        
			
		return true;
	}

}
