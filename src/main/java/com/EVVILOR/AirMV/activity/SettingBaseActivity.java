/*
 * Base for setting screens: finds and wires the title bar's back and save buttons, plays slide
 * animations on each entry and exit, starts web parameter fetches through GetWebSettingTask, turns
 * error codes into toasts and sizes a ListViewCorner to fit all its rows. Subclasses use the
 * REQUESTCODE constants with startActivityForResult and return data through activityResultExit,
 * which stores it under the key "Bundle".
 */
package com.EVVILOR.AirMV.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrevex.WebSetting.GetWebSettingTask;

import xm.view.ListView.ListViewCorner;

public class SettingBaseActivity extends Activity{
	protected static final int REQUESTCODE_SSID = 1;
	protected static final int REQUESTCODE_SERVICE = 2;
	protected static final int REQUESTCODE_FIRMWARE = 3;
	protected static final int REQUESTCODE_NETWORK = 4;
	
	protected static final int REQUESTCODE_DISPLAY = 11;

	protected static final int REQUESTCODE_STATUS = 16;
	protected static final int REQUESTCODE_HELP = 17;
	
	protected static final int REQUESTCODE_DEFAULTSORT = 31;
	protected static final int REQUESTCODE_DATEFORMAT = 32;
	protected static final int REQUESTCODE_ROOTPATH = 33;
	protected static final int REQUESTCODE_SHOWHINTFILE = 34;
	protected static final int REQUESTCODE_THUMB = 35;
	protected static final int REQUESTCODE_THUMBPHOTO = 36;
	protected static final int REQUESTCODE_THUMBMOVIE = 37;
	

	protected static final int ERROR_GETPARAMETER = 0;
	protected static final int ERROR_PASSWORD_UNMATCHED = 1;
	protected static final int ERROR_PASSWORD_TOOSHORT = 2;
	protected static final int ERROR_SSID = 3;
	protected static final int ERROR_PATAMATER = 4;

	protected static final int INFO_CONNECT_WIFI = 100;

	
	protected static final String STATUS_ON = "ON";
	protected static final String STATUS_OFF = "OFF";
	

	
	protected Context mContext;
	
	protected GetWebSettingTask mGetWebSettingTadk;

	/**
	 * init runs before super.onCreate; any exception while finding the title views is caught and
	 * printed, so backButton, mTextTitle and the save button can stay null.
	 */
	protected @Override
	void onCreate(Bundle savedInstanceState) {
		this.init();
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * The default back action returns RESULT_CANCELED and exits with the slide-out animation;
	 * setBackButtonOnClickListener replaces this listener.
	 */
	public void init() {
		try {
			backButton = (Button) findViewById(R.id.setting_title_button);
			backButton.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
					SettingBaseActivity.this.setResult(Activity.RESULT_CANCELED);
					SettingBaseActivity.this.activityExit();
				}
			});
			mTextTitle = (TextView)findViewById(R.id.setting_title_text);
			setting_title_save_button = (Button)findViewById(R.id.setting_title_save_button);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	protected void setTitleText(String title){
		mTextTitle.setText(title);
	}
	
	protected void setTitleText(String title, int style){
		mTextTitle.setText(title);
		mTextTitle.setTextAppearance(getBaseContext(), style);
	}
	protected void setBackButtonOnClickListener(View.OnClickListener l){
		 backButton.setOnClickListener(l);
	}
	
	/**
	 * Shows the save button with the given listener; unBundleSaveButton uses INVISIBLE, so the
	 * button keeps its space in the title bar.
	 */
	protected void bundleSaveButton(View.OnClickListener l){
		 setting_title_save_button.setOnClickListener(l);
		 setting_title_save_button.setVisibility(View.VISIBLE);
	}
	
	protected void unBundleSaveButton(){
		 setting_title_save_button.setVisibility(View.INVISIBLE);
	}

	protected void setSaveButtonText(String title){
		 setting_title_save_button.setText(title);
	}

	/**
	 * Reuses the launching Intent, adds the bundle under "Bundle", sets RESULT_OK and exits with
	 * the slide-out animation.
	 */
	protected void activityResultExit(Bundle mBundle)
	{
		Intent mIntent = getIntent();
		
		mIntent.putExtra("Bundle", mBundle);
		setResult(Activity.RESULT_OK, mIntent);
		
		activityExit();
		
	}
	
	/**
	 * overridePendingTransition applies to the transition just requested, so it must follow finish
	 * here and startActivity in the entry helpers.
	 */
	public void activityExit()
	{
		finish();
		setExitAnimation();
	}


	public void setExitAnimation()
	{
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out); //切换动画
	}


	public void setEntryAnimation()
	{
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out); //切换动画
	}

	/**
	 * Starts the given activity class with the slide-in entry animation.
	 */
	public void startActivity(Class mClass)
	{
		Intent mIntent = new Intent(this, mClass);
		this.startActivity(mIntent);
		setEntryAnimation();
	}
	
	/**
	 * Every launch for a result gets the same entry animation as startActivity(Class).
	 */
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		setEntryAnimation();
	}
	
	/**
	 * Pairs the default back action with RESULT_CANCELED and the slide-out exit animation.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		setResult(RESULT_CANCELED);
		setExitAnimation();
	}
	
	/**
	 * Each call makes a new GetWebSettingTask, replacing the one kept in mGetWebSettingTadk, and
	 * passes the parameter names to execute; the listener is told when it completes.
	 */
	protected void getParamsFromWeb(GetWebSettingTask.OnGetCompleteListener mOnGetCompleteListener , String... params)
	{
		mGetWebSettingTadk = new GetWebSettingTask(this, mOnGetCompleteListener);
		mGetWebSettingTadk.execute(params);

	}
	
	
	/**
	 * Codes 0 to 4 each map to a short toast; any other code shows nothing.
	 */
	protected void showErrorToast(int error)
	{
		switch (error){
		
			case ERROR_GETPARAMETER:
				Toast.makeText(SettingBaseActivity.this, R.string.failed_operation, Toast.LENGTH_SHORT).show();
				break;
				
			case ERROR_PASSWORD_UNMATCHED:
				Toast.makeText(SettingBaseActivity.this, R.string.password_unmatched, Toast.LENGTH_SHORT).show();
				break;
			
			case ERROR_PASSWORD_TOOSHORT:
				Toast.makeText(SettingBaseActivity.this, R.string.credentials_password_too_short, Toast.LENGTH_SHORT).show();
				break;
			
			case ERROR_SSID:
				Toast.makeText(SettingBaseActivity.this, R.string.ssid_length_error, Toast.LENGTH_SHORT).show();
				break;
				
			case ERROR_PATAMATER:
				Toast.makeText(SettingBaseActivity.this, R.string.error_paramater, Toast.LENGTH_SHORT).show();
				break;
			
			default:
				break;
		}
	}
	
	
	/**
	 * Only INFO_CONNECT_WIFI (100) is mapped; any other value shows nothing.
	 */
	protected void showToast(int TipResId)
	{
		switch (TipResId){
		
			case INFO_CONNECT_WIFI:
				Toast.makeText(SettingBaseActivity.this, R.string.setting_remote_wireless_setting_ssid_succeed, Toast.LENGTH_SHORT).show();
				break;
				
			default:
				break;
		}
	}
	
    /**
     * Sets the list height to the sum of all rows, plus one divider between each pair and the
     * frame width on both sides. E.g. 3 rows of 50, divider 2, frame 4: 150 + 2*2 + 4*2 = 162.
     * With no rows the divider term is -divider, e.g. -2 + 8 = 6.
     */
    public void setListViewHeightBasedOnChildren(ListViewCorner listView) {       
        ListAdapter listAdapter = listView.getAdapter();   
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++){
        	
            View listItem = listAdapter.getView(i, null, listView);

            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() -1));
        params.height += listView.getFrameWidth() * 2;
        listView.setLayoutParams(params);
    }
    
    
    /**
     * Reads versionName from this package's own PackageInfo; a lookup failure propagates to the
     * caller.
     */
    protected String getVersionName() throws Exception{         //获取软件版本号 

        PackageManager packageManager = getPackageManager();
	 	PackageInfo packInfo = packageManager.getPackageInfo(this.getPackageName(),0);          
	 	String version = packInfo.versionName;         
		return version;
	}  
	
	/**
	 * Assigned in init and used by the title and save-button helpers above.
	 */
	protected Button backButton;
	protected Button setting_title_save_button;
	private TextView mTextTitle;
}
