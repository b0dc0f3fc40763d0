/*
 * Edits the device's wireless network name, security type and password, then returns them to the
 * caller. onCreate builds the form with the SSID section hidden and requests the "SSID" parameter
 * from the web. getComplete takes the SSIDParameter from WebParameterManage and posts a success or
 * failure message to the handler. On success the handler fills the fields, shows the section and
 * wires the save button. A save click validates the input and, if it passes, packs a new
 * SSIDParameter into a Bundle for activityResultExit, while showSecurityFields keeps the password
 * block in step with the chosen security type.
 */
package com.EVVILOR.AirMV.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevex.WebSetting.GetWebSettingTask;
import com.pelrevex.WebSetting.WebParameterManage;
import com.pelrevex.WebSetting.datastructures.SSIDParameter;

import xm.android.utils.MLog;
import xm.view.View.TextAndEditText;
import xm.view.View.TextAndSpinner;

public class NewSettingDeviceBaseActivity extends SettingBaseActivity implements GetWebSettingTask.OnGetCompleteListener,View.OnClickListener{
	private static final int  MESSAGETYPE_SSID_SUCCEED=1;
	private static final int  MESSAGETYPE_SSID_FAIL=2;
	
	private static final String SECURITY_NONE="NONE";
	private static final String SECURITY_WEP="WEP";
	private static final String SECURITY_WPA="WPA";
	private static final String SECURITY_WPA2="WPA2";
	private static final String SECURITY_WPA2_MIXED="WPA/WPA2";
	
	private TextAndEditText taeSSID;
	private TextAndSpinner tasSecurity;
	private TextAndEditText taePassword1;
	private TextAndEditText taePassword2;
	/**
	 * NONE comes first, so index 0 is the spinner's initial value and is also the entry
	 * initUserInterface tests for an open network. WEP is not in this list, so checkParameter
	 * rejects it.
	 */
	private String[] SecurityList={SECURITY_NONE,SECURITY_WPA,SECURITY_WPA2,SECURITY_WPA2_MIXED};
	
	private SSIDParameter mSSIDParameter;
	
	private TextView hint;
	private LinearLayout ll_base_body;
	private LinearLayout ll_password;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Context and layout are set before super.onCreate, so the base class's onCreate runs with
		// this layout already in place.
		mContext=getBaseContext();
		setContentView(R.layout.layout_setting_base);
		super.onCreate(savedInstanceState);
		inteView();
		getParamsFromWeb(this,"SSID");
	}

	private void inteView(){
		setTitleText(getString(R.string.setting_device_base_title));
		ll_base_body=(LinearLayout) findViewById(R.id.ll_base_body);
		ll_password=(LinearLayout) findViewById(R.id.ll_password);

		taeSSID=(TextAndEditText) findViewById(R.id.TAE_ssid);
		taeSSID.setName(getString(R.string.wifi_ssid));
		
		tasSecurity=(TextAndSpinner) findViewById(R.id.TextAndSpinner);
		tasSecurity.setName(getString(R.string.wifi_security));
		tasSecurity.setValueList(SecurityList, 0);
		TextWatcher tc=new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				showSecurityFields();
			}
		};
		// Re-evaluates the password block whenever the displayed security value changes.
		tasSecurity.addTextChangedListener(tc);
		
		taePassword1=(TextAndEditText) findViewById(R.id.password_1);
		taePassword2=(TextAndEditText) findViewById(R.id.password_2);
		hint=(TextView) findViewById(R.id.hint);
		
		taePassword1.setName(getString(R.string.setting_remote_service_ftp_setting_password));
		taePassword2.setName(getString(R.string.setting_remote_service_ftp_setting_password_new_confirmation));
		
		taePassword1.setPassword(true);
		taePassword2.setPassword(true);
		
		// The SSID section stays hidden until the web reply fills it in initUserInterface.
		hideSSIDSetting();
		showSecurityFields();
	}
	private void showPassword(){
		ll_password.setVisibility(View.VISIBLE);
	}
	private void hidePassword(){
		ll_password.setVisibility(View.GONE);;
	}
	private void showSSIDSetting(){
		ll_base_body.setVisibility(View.VISIBLE);
	}
	private void hideSSIDSetting(){
		ll_base_body.setVisibility(View.GONE);
	}
	private void initUserInterface(){
		if(mSSIDParameter!=null){
			taeSSID.setValue(mSSIDParameter.name);
			tasSecurity.setDispalyValue(mSSIDParameter.encrypt);
			// For an open network both password fields are cleared. Otherwise both get the stored
			// password, so a save without edits passes the match check.
			if(mSSIDParameter.encrypt.equalsIgnoreCase(SecurityList[0])){
				taePassword1.setValue(null);
				taePassword2.setValue(null);
			}else{
				taePassword1.setValue(mSSIDParameter.password);
				taePassword2.setValue(mSSIDParameter.password);
			}
			showSecurityFields();
			showSSIDSetting();
			// The save button is wired only here, after the fields hold loaded data.
			bundleSaveButton(this);
		}else{
			showErrorToast(0);
		}
	}
	
	/**
	 * Created on the UI thread, so the message posted by getComplete lets the view updates run
	 * there.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) { 		
			case MESSAGETYPE_SSID_SUCCEED://数据获取成功
				initUserInterface();
				break;
			case MESSAGETYPE_SSID_FAIL:
				showErrorToast(0);
				break;
			}
		}	
	};

	@Override
	public void getComplete(GetWebSettingTask mGetWebSettingTadk,
			boolean ret, WebParameterManage mWebParameterManage) {
		Message msg = new Message();
		if (true) {
			mSSIDParameter=mWebParameterManage.getSSIDParameter();
			if(mSSIDParameter!=null){
				msg.what =MESSAGETYPE_SSID_SUCCEED;
			}else{
				msg.what =MESSAGETYPE_SSID_FAIL;
			}
		}else {
			msg.what =MESSAGETYPE_SSID_FAIL;
		}
		handler.sendMessage(msg); 	

	}
	private void showSecurityFields(){
		if(tasSecurity.getDispalyValue().equalsIgnoreCase(SECURITY_NONE)){
			hidePassword();
		}else{
			showPassword();
			if(tasSecurity.getDispalyValue().equalsIgnoreCase(SECURITY_WEP)){

				// WEP gets its own hint text; every other type except NONE shows the too-short
				// hint.
				hint.setText(R.string.credentials_password_wep);
			}else{
				hint.setText(R.string.credentials_password_too_short);
			}
		}
	}
	private boolean checkParameter(){
		boolean ret=true;
		//检查SSID
		String ssid=taeSSID.getValue();
		// An SSID must be 1 to 32 characters long; a null, empty or longer value gives toast code
		// 3.
		if(ssid==null||ssid.length()<=0){
			ret=false;
			showErrorToast(3);
			return ret;
		}else if(ssid.length()>32){
			ret=false;
			showErrorToast(3);
			return ret;
		}
		//检查加密方式
		String secutity=tasSecurity.getDispalyValue();
		int i=0;
		for( i=0;i<SecurityList.length;i++){
			if(secutity.equalsIgnoreCase(SecurityList[i]))
				break;
		}
		// Reaching the end of the loop means the displayed type matched no entry; this case
		// returns false without a toast.
		if(i>=SecurityList.length){
			ret=false;
			return ret;
		}
		//检查密码
		String password1=taePassword1.getValue();
		String password2=taePassword2.getValue();
		
		if(!tasSecurity.getDispalyValue().equalsIgnoreCase(SECURITY_NONE)){
			// Any type but NONE needs two equal passwords of 8 to 32 characters. Toast 1 appears
			// when both are at least 8 long but differ or exceed 32, e.g. "abcdefgh" vs
			// "abcdefgi". Toast 2 appears when either is null or shorter than 8, e.g. "abc".
			if(password1==null||password2==null||password1.length()<8||password2.length()<8||password1.length()>32||!password1.equals(password2)){
				if(password1!=null&&password2!=null&&password1.length()>=8&&password2.length()>=8){
					showErrorToast(1);
				}else{
					showErrorToast(2);
				}
				ret=false;
				return ret;
			}
		}
		return ret;
	}

	@Override
	public void onClick(View v) {
		if(v.equals(setting_title_save_button)){
			MLog.d("test", "save");
			boolean ret=checkParameter();
			if(ret){
				returnResult();
			}
		}
	}
	private void returnResult(){
		String ssid=taeSSID.getValue();
		String secutity=tasSecurity.getDispalyValue();
		// Only the first password is sent, since checkParameter has already required both to match
		// for secured types.
		String password1=taePassword1.getValue();
		
		Bundle mBundle=new Bundle();
		SSIDParameter mSSIDParameter=new SSIDParameter();
		mSSIDParameter.name=ssid;
		mSSIDParameter.encrypt=secutity;
		mSSIDParameter.password=password1;
		// The new parameter goes into the result bundle under the key "SSID".
		mBundle.putSerializable("SSID", mSSIDParameter);
		activityResultExit(mBundle);
	}
}
