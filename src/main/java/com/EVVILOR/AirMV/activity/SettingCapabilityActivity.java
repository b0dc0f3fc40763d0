/*
 * Shows the remote device's total and free storage on a preference screen. onCreate shows a
 * progress dialog and fetches "Storage" on a worker thread. The handler, on the UI thread, copies
 * the first storage section's total and free values into two preference summaries and dismisses
 * the dialog. A failed fetch or an exception only dismisses the dialog.
 */
package com.EVVILOR.AirMV.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.EVVILOR.AirMV.R;

import com.pelrevex.WebSetting.WebParameterManage;

public class SettingCapabilityActivity extends PreferenceActivity {

	private static final String TAG = "SettingCapabilityActivity";

	private static final String KEY_WEBTOTAL = "key_webtotal";
	private Preference webtotal=null;

	private static final String KEY_WEBAVAILABLE = "key_webavailable";
	private Preference webavailable=null;

    
    private WebParameterManage mWebParameterManage = new WebParameterManage();
    
	private static final int MESSAGETYPE_STORAGE_SUCCEED = 1;
	private static final int MESSAGETYPE_STORAGE_FAIL = 2;

	
	private ProgressDialog progressDialog = null;

	/**
	 * Only the first storage section is shown; a null or empty list, or a null first entry, leaves
	 * both summaries unchanged.
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage (Message msg) {   
            switch (msg.what) {   
            	
            	
            	case MESSAGETYPE_STORAGE_SUCCEED:

					if (mWebParameterManage.getStorageSectionList() != null && mWebParameterManage.getStorageSectionList().size() != 0){
						if (mWebParameterManage.getStorageSectionList().get(0) != null){
							
							webtotal.setSummary(mWebParameterManage.getStorageSectionList().get(0).total);
							webavailable.setSummary(mWebParameterManage.getStorageSectionList().get(0).free);
						}
					}

                    progressDialog.dismiss();
            		break;
            	
            	case MESSAGETYPE_STORAGE_FAIL:
                    progressDialog.dismiss();
            		break;
            		
            		
            	default:
            		break;
            }
		}
	};

	
	/**
	 * Both preferences are found before getWebStorage starts, because the handler writes their
	 * summaries when the result arrives.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.capability);


		webtotal = findPreference(KEY_WEBTOTAL);
		webavailable = findPreference(KEY_WEBAVAILABLE);
		

	    progressDialog = new ProgressDialog(this);  
	    progressDialog.setTitle(null);  
	    progressDialog.setMessage(getString(R.string.please_wait));  
		
		getWebStorage();
	}

	/**
	 * Dismisses a still-showing dialog before the activity is destroyed, so its window is not left
	 * attached to a finished activity.
	 */
	@Override
	protected void onDestroy() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}
	
	
	
	/**
	 * Resets a spinner that is already showing, then fetches on a worker thread; the return value
	 * is always true and does not report the result.
	 */
	public boolean getWebStorage()
	{
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
		progressDialog.show();
		new Thread(){
		
			public void run(){    

				try{
						boolean ret = mWebParameterManage.getParameterFromWeb("Storage");
								
					if (ret){
						Message msg_listData = new Message();   
						msg_listData.what = MESSAGETYPE_STORAGE_SUCCEED;   
						handler.sendMessage(msg_listData);

					}
					else{

						
						Message msg_listData = new Message();   
						msg_listData.what = MESSAGETYPE_STORAGE_FAIL;  
						
						handler.sendMessage(msg_listData);     
	
					
					}
				}
				catch (Exception e) {

					Message msg_listData = new Message();   
					msg_listData.what = MESSAGETYPE_STORAGE_FAIL;   
					handler.sendMessage(msg_listData);
				}
			
			}     
	
		}.start();        
			
		return true;
	}
	
}
