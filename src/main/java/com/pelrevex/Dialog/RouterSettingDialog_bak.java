/*
 * A router dialog driven by a ServiceParameter with two radio groups, one for the IP mode and one
 * for the DNS mode. Each is started from getRouterAutoIP and getRouterAutoDNS. One
 * onCheckedChanged serves both groups. It tells them apart by which button id is checked, and it
 * enables or disables the address and DNS fields. Save and Cancel both go to mListener.
 */
package com.pelrevex.Dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.EVVILOR.AirMV.activity.R;
import com.pelrevex.datastructures.ServiceParameter;

public class RouterSettingDialog_bak extends AlertDialog implements AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener{
	static final String TAG = "WifiSwitchDialog";
	
	static final int BUTTON_SUBMIT = DialogInterface.BUTTON_POSITIVE;
	private final OnClickListener mListener;
	private Context mcontext;
	private View mView;
	private ServiceParameter mServiceParameter;
	
	RadioGroup rgRouter,rgRouterDNS;
	RadioButton rbRouterAutoIp,rbRouterStaticIp,rbRouterAutoDNS,rbRouterStaticDNS;
	EditText etIPAddress,etSubnetMask,etGateway,etDNSPreferred,etDNSBackup;
	
	  public RouterSettingDialog_bak(Context context, OnClickListener listener, ServiceParameter mParameter) {
	        super(context);
	        mcontext = context;
	        mListener = listener;
	        // This must be non-null, because initView calls its getters without a check.
	        mServiceParameter = mParameter;
	       
	    }
	

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        mView = getLayoutInflater().inflate(R.layout.service_router, null);
        setView(mView);
        setInverseBackgroundForced(true);
        Context context = getContext();
        setTitle(R.string.setting_remote_service_router_setting);
        setButton(BUTTON_SUBMIT, context.getString(R.string.setting_remote_service_router_setting_save), mListener);
        setButton(BUTTON_NEGATIVE, context.getString(R.string.setting_remote_service_router_setting_cancle), mListener);

        initView();
        super.onCreate(savedInstanceState);
    }
    
    public void initView(){
    	rgRouter = (RadioGroup)mView.findViewById(R.id.rg_router);
    	rbRouterAutoIp = (RadioButton)mView.findViewById(R.id.rb_router_auto_ip);
    	rbRouterStaticIp = (RadioButton)mView.findViewById(R.id.rb_router_static_ip);
    	rgRouterDNS = (RadioGroup)mView.findViewById(R.id.rg_router_dns);
    	rbRouterAutoDNS = (RadioButton)mView.findViewById(R.id.rb_router_auto_dns);
    	rbRouterStaticDNS = (RadioButton)mView.findViewById(R.id.rb_router_static_dns);
    	etIPAddress = (EditText)mView.findViewById(R.id.et_ip_address);
    	etSubnetMask = (EditText)mView.findViewById(R.id.et_subnet_mask);
    	etGateway = (EditText)mView.findViewById(R.id.et_gateway);
    	etDNSPreferred = (EditText)mView.findViewById(R.id.et_dns_preferred);
    	etDNSBackup = (EditText)mView.findViewById(R.id.et_dns_backup);
    	// Both groups get the handler before the initial selections below, so those selections
    	// apply the matching field states.
    	rgRouterDNS.setOnCheckedChangeListener(this);
    	rgRouter.setOnCheckedChangeListener(this);
    	// The IP group is set before the DNS group, so the stored DNS choice is applied last and
    	// decides whether the DNS fields end up enabled.
    	if (mServiceParameter.getRouterAutoIP()) {
    		rbRouterAutoIp.setChecked(true);
		}else {
			rbRouterStaticIp.setChecked(true);
		}
    	if (mServiceParameter.getRouterAutoDNS()) {
    		rbRouterAutoDNS.setChecked(true);
		}else {
			rbRouterStaticDNS.setChecked(true);
		}
    }
	
	public void  onClick(View view){
    	
    }
    
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable s) {
    }
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        
    }
    public void onNothingSelected(AdapterView parent) {
       
    }

	/**
	 * The position is forwarded to mListener as the button index, and then the dialog closes.
	 */
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Log.i(TAG,"arg1 = "+arg1);
    	Log.i(TAG,"arg2 = "+arg2);
    	Log.i(TAG,"arg3 = "+arg3);
    	mListener.onClick(this, arg2);
    	dismiss();
	}

	/**
	 * Auto IP disables the address fields and re-enables the auto-DNS button, leaving the DNS
	 * choice alone. Static IP enables all five fields, disables auto DNS and checks static DNS.
	 * That check fires this handler again for the DNS group. The DNS branches only toggle the two
	 * DNS fields.
	 */
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if(checkedId == rbRouterAutoIp.getId()){
			rbRouterAutoDNS.setEnabled(true);
			etIPAddress.setEnabled(false);
			etSubnetMask.setEnabled(false);
			etGateway.setEnabled(false);
		}else if (checkedId == rbRouterStaticIp.getId()) {
			rbRouterAutoDNS.setEnabled(false);
			rbRouterStaticDNS.setChecked(true);
			etIPAddress.setEnabled(true);
			etSubnetMask.setEnabled(true);
			etGateway.setEnabled(true);
			etDNSPreferred.setEnabled(true);
			etDNSBackup.setEnabled(true);
		}else if (checkedId == rbRouterAutoDNS.getId()) {
			etDNSPreferred.setEnabled(false);
			etDNSBackup.setEnabled(false);
		}else if(checkedId == rbRouterStaticDNS.getId()){
			etDNSPreferred.setEnabled(true);
			etDNSBackup.setEnabled(true);
		}
		
	}
	
}
