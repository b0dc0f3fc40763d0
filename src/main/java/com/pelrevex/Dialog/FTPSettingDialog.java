/*
 * A dialog for editing FTP settings. It fills user, password and port from the FTP passed in and
 * selects the anonymity radio button from its anonymous_en value. The password field is enabled
 * only while anonymity is off. SaveCurSetting rebuilds the public mFTPSetting from the original
 * values plus the current anonymity choice. It runs at creation, after each password edit, when
 * the anonymity button changes and before an item click is forwarded. Both Save and Cancel go to
 * mListener. UserInformationCheck holds the stricter rule, comparing the old, new and confirmation
 * password fields.
 */
package com.pelrevex.Dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;

import com.EVVILOR.AirMV.activity.R;
import com.pelrevex.WebSetting.datastructures.FTP;

public class FTPSettingDialog extends AlertDialog implements AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener, TextWatcher{
	static final String TAG = "FTPSettingDialog";
	
	static final int BUTTON_SUBMIT = DialogInterface.BUTTON_POSITIVE;
	private final OnClickListener mListener;
	private Context mcontext;
	private View mView;
	private FTP mServiceParameter;
	/**
	 * The result read by the caller. It stays untouched when no original FTP value was given.
	 */
	public FTP mFTPSetting;

	private EditText  et_user, et_password_old, et_password_new, et_password_new_confirmation, et_password, et_port;
	private RadioButton rb_anonymity_on, rb_anonymity_off;
	private boolean anonymous_en;
	
	
	  public FTPSettingDialog(Context context, OnClickListener listener, FTP mParameter) {
	        super(context);
	        mcontext = context;
	        mListener = listener;
	        mServiceParameter = mParameter;
	        mFTPSetting = new FTP();
	    }
	

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        mView = getLayoutInflater().inflate(R.layout.service_ftp, null);
        setView(mView);
        setInverseBackgroundForced(true);
        Context context = getContext();
        setTitle(R.string.setting_remote_service_ftp_setting);
        setButton(BUTTON_SUBMIT, context.getString(R.string.setting_remote_service_router_setting_save), mListener);
        setButton(BUTTON_NEGATIVE, context.getString(R.string.setting_remote_service_router_setting_cancle), mListener);

        et_user= (EditText)mView.findViewById(R.id.et_ftp_username);
        et_password_old= (EditText)mView.findViewById(R.id.et_ftp_password_old);
        et_password_new= (EditText)mView.findViewById(R.id.et_ftp_password_new);
        et_password_new_confirmation= (EditText)mView.findViewById(R.id.et_ftp_password_new_confirmation);
        et_password= (EditText)mView.findViewById(R.id.et_password);
        et_port= (EditText)mView.findViewById(R.id.et_ftp_port);
        
        rb_anonymity_on = (RadioButton) mView.findViewById(R.id.anonymity_on);
		rb_anonymity_off  = (RadioButton) mView.findViewById(R.id.anonymity_off);
        
    	// The listener is added before the fields are filled in, so setting et_password fires
    	// SaveCurSetting before the radio buttons are set. The later call fixes that.
    	et_password.addTextChangedListener(this);
    	
    	if (mServiceParameter != null) {
    		et_user.setText(mServiceParameter.user);
    		et_password.setText(mServiceParameter.password);
    		et_port.setText(mServiceParameter.port);
			// Only the exact string "ON" selects anonymous mode. Any other value selects the off
			// button and enables the password field.
			if (mServiceParameter.anonymous_en.equals("ON")) {
				rb_anonymity_on.setChecked(true);
				InfomationViewStatus(false);
			}else{
				rb_anonymity_off.setChecked(true);
				InfomationViewStatus(true);
				
			}
		}
    	
    	// This is registered after the initial check, so setup does not fire it. It fires whenever
    	// this button's checked state changes.
    	rb_anonymity_on.setOnCheckedChangeListener(this);
    	
    	// This recomputes mFTPSetting now that the radio buttons hold the stored choice.
    	SaveCurSetting();
    	
        super.onCreate(savedInstanceState);
    }
	
	/**
	 * True enables the password field and false disables it. No other view is affected.
	 */
	public void   InfomationViewStatus(boolean mStatus){
		if (mStatus) {
			et_password.setEnabled(true);
		}else{
			et_password.setEnabled(false);
		}
	}
	
	public void  onClick(View view){
    	
    }
    
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable s) {
    	Log.i(TAG, "afterTextChanged UserInformationCheck");
    	
    	SaveCurSetting();
    }
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        
    }
    public void onNothingSelected(AdapterView parent) {
       
    }

	/**
	 * SaveCurSetting runs first, so the listener sees values that match the current UI before the
	 * dialog closes.
	 */
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Log.i(TAG,"arg1 = "+arg1);
    	Log.i(TAG,"arg2 = "+arg2);
    	Log.i(TAG,"arg3 = "+arg3);
    	SaveCurSetting();
    	mListener.onClick(this, arg2);
    	dismiss();
	}

	 /**
	  * This reads both buttons rather than isChecked. If neither is checked, nothing changes.
	  */
	 public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		 
		 if (rb_anonymity_on.isChecked()) {
			 InfomationViewStatus(false);
			 SaveCurSetting();
			}
			else if (rb_anonymity_off.isChecked()) {
				InfomationViewStatus(true);
				SaveCurSetting();
			}
			
	    }
	 
	 /**
	  * Does nothing when mServiceParameter is null. When anonymous, the original
	  * password is kept; otherwise the field's text is used.
	  */
	 public void SaveCurSetting(){
		    if (mServiceParameter == null) {
		    	return;
		    }
		    // User, port and path always come from the original value, so text typed into et_user
		    // or et_port is not copied.
		    mFTPSetting.user = mServiceParameter.user;
		    mFTPSetting.port =mServiceParameter.port;
		    mFTPSetting.path = mServiceParameter.path;
		    
			if (rb_anonymity_on.isChecked()) {
				mFTPSetting.anonymous_en = "ON";
				 mFTPSetting.password = mServiceParameter.password;
			    }
			    else {
			    	mFTPSetting.anonymous_en = "OFF";
			    	 mFTPSetting.password = et_password.getText().toString();
			    }
	 		// Both branches mark the service as enabled.
	 		mFTPSetting.enable = "ON";
	 }
	 
	 /**
	  * Sets the Save button's state. When anonymous, Save is enabled. Otherwise the old-password
	  * field must equal the stored password, the new field must be non-empty and must match the
	  * confirmation. For example, stored "abc" with fields "abc", "xyz", "xyz" enables Save, while
	  * "abc", "xyz", "xy" disables it. Each enabling branch also refreshes mFTPSetting.
	  */
	 public void UserInformationCheck(){
		 if(mServiceParameter == null){
			 getButton(BUTTON_SUBMIT).setEnabled(false);
		 }else{
			 if (rb_anonymity_on.isChecked()) {
				        	getButton(BUTTON_SUBMIT).setEnabled(true);
			        	    SaveCurSetting();
			 }
			 else{
			        if (et_password_old.getText().toString().equals(mServiceParameter.password)) {
		        	 	// An empty new password keeps Save disabled even when the old password
		        	 	// matches.
		        	 	if (et_password_new.getText().toString().equals("")|| (!(et_password_new.getText().toString() != null))) {
		        		 getButton(BUTTON_SUBMIT).setEnabled(false);
		        	 	} else if (et_password_new.getText().toString().equals(et_password_new_confirmation.getText().toString())){
		        		 	getButton(BUTTON_SUBMIT).setEnabled(true);
		        		 	SaveCurSetting();
		        		 } 
		        	 	 else {
		        	 		getButton(BUTTON_SUBMIT).setEnabled(false);
		        	 	}
		           } else {
		        	    getButton(BUTTON_SUBMIT).setEnabled(false);
		           }
			 }
		 }
	 }
	 
}
