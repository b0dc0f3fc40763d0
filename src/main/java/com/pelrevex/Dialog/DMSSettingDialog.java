/*
 * A dialog for renaming one DMS entry, showing a single text field filled with the name from the
 * DMS passed in. Each edit goes through afterTextChanged to SaveCurSetting. That method enables
 * Save only when the text is non-empty and differs from the original name, and then copies the new
 * name, the original path and enable "ON" into the public mDMSSetting. The caller's listener
 * receives both Save and Cancel and can read mDMSSetting. Save starts disabled, so an untouched
 * dialog cannot submit.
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

import com.EVVILOR.AirMV.activity.R;
import com.pelrevex.WebSetting.datastructures.DMS;

public class DMSSettingDialog extends AlertDialog implements AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener, TextWatcher{
	static final String TAG = "DMSSettingDialog";
	
	static final int BUTTON_SUBMIT = DialogInterface.BUTTON_POSITIVE;
	/**
	 * Receives Save, Cancel and item-click events. Item clicks pass the clicked position as the
	 * "which" argument.
	 */
	private final OnClickListener mListener;
	private Context mcontext;
	private View mView;
	private DMS mServiceParameter;
	/**
	 * The result object. It is written only in the branch that enables Save, so it reflects the
	 * last valid edit.
	 */
	public DMS mDMSSetting;

	private EditText et_name;
	
	
	  public DMSSettingDialog(Context context, OnClickListener listener, DMS mParameter) {
	        super(context);
	        mcontext = context;
	        mListener = listener;
	        mServiceParameter = mParameter;
	        mDMSSetting = new DMS();
	    }
	

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        mView = getLayoutInflater().inflate(R.layout.service_dms, null);
        setView(mView);
        setInverseBackgroundForced(true);
        Context context = getContext();
        setTitle(R.string.setting_remote_service_dms_setting);
        setButton(BUTTON_SUBMIT, context.getString(R.string.setting_remote_service_router_setting_save), mListener);
        setButton(BUTTON_NEGATIVE, context.getString(R.string.setting_remote_service_router_setting_cancle), mListener);

        et_name= (EditText)mView.findViewById(R.id.et_directory);
        
        // With a null parameter the field stays empty, and SaveCurSetting keeps Save disabled.
        if (mServiceParameter != null) {
        	et_name.setText(mServiceParameter.name);
        }
       
    	// The listener is added after setText, so filling in the stored name does not run
    	// SaveCurSetting.
    	et_name.addTextChangedListener(this);
    	
        
        super.onCreate(savedInstanceState);
        // AlertDialog creates its buttons inside super.onCreate, so getButton can only be used
        // after that call.
        getButton(BUTTON_SUBMIT).setEnabled(false);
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
	 * The position is handed to mListener, and then the dialog closes.
	 */
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Log.i(TAG,"arg1 = "+arg1);
    	Log.i(TAG,"arg2 = "+arg2);
    	Log.i(TAG,"arg3 = "+arg3);
    	mListener.onClick(this, arg2);
    	dismiss();
	}

	 public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
	    }
	 
	 /**
	  * The stored name "Media" typed back unchanged keeps Save disabled. "Media2" enables it and
	  * records "Media2", the stored path and "ON".
	  */
	 public void SaveCurSetting(){
		 
		 // Without an original entry, Save can never be enabled.
		 if(mServiceParameter == null){
			 getButton(BUTTON_SUBMIT).setEnabled(false);
		 }else{
		     if (!et_name.getText().toString().equals("") && !et_name.getText().toString().equals(mServiceParameter.name) ) {
		    	 	mDMSSetting.name = et_name.getText().toString();
		    	 	mDMSSetting.path = mServiceParameter.path;
		    	    mDMSSetting.enable = "ON";
		    	    getButton(BUTTON_SUBMIT).setEnabled(true);
		    	    
		       } else {
		    	    getButton(BUTTON_SUBMIT).setEnabled(false);
		       }
		     }
	 }
	
}
