/*
 * A dialog for choosing how the wired connection gets its address: DHCP, static IP or PPPoE. It is
 * filled from a JoinWired value. onCreate derives PPPOEEnableFlag before initView runs. initView
 * then finds the views, selects the radio button matching WiredMode and copies the stored
 * addresses into the edit fields. onCheckedChanged greys out and disables the five static fields
 * unless static IP is chosen. When PPPOEEnableFlag is set, it also swaps the static and PPPoE
 * panels. Edited values stay in the package-visible fields, and Save and Cancel both go to
 * mListener.
 */
package com.pelrevex.Dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.EVVILOR.AirMV.activity.R;
import com.pelrevex.WebSetting.datastructures.JoinWired;
import com.pelrevex.datastructures.ServiceParameter;

public class RouterSettingDialog extends AlertDialog implements AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener{
	static final String TAG = "WifiSwitchDialog";
	
	static final int BUTTON_SUBMIT = DialogInterface.BUTTON_POSITIVE;
	private final OnClickListener mListener;
	private Context mcontext;
	private View mView;
	private ServiceParameter mServiceParameter;
	private JoinWired mJoinWired;
	
	RadioGroup rgRouter;
	RadioButton rbRouterAutoIp,rbRouterStaticIp,rbRouterPPPOE;
	LinearLayout llStaticIp,llRouterPPPOE;
	TextView tvIPAddress,tvSubnetMask,tvGateway,tvDNSPreferred,tvDNSBackup;
	EditText etIPAddress,etSubnetMask,etGateway,etDNSPreferred,etDNSBackup;
	/**
	 * This is true when JoinWired_flag is non-null. It decides whether the PPPoE option and panel
	 * can appear.
	 */
	boolean PPPOEEnableFlag = false;
	  public RouterSettingDialog(Context context, OnClickListener listener, JoinWired mParameter) {
	        super(context);
	        mcontext = context;
	        mListener = listener;
	        // A null parameter becomes a fresh JoinWired, so mJoinWired is never null after
	        // construction.
	        if (mParameter ==null) {
	        	mJoinWired = new   JoinWired(); 
			}else{
				mJoinWired = mParameter;
			}
	       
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
        
		// This must come before initView, which reads the flag to hide the PPPoE option.
		if (mJoinWired.JoinWired_flag != null ) {
			PPPOEEnableFlag = true;
		}else{
			PPPOEEnableFlag = false;
		}
        initView();
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate has installed the dialog content, so later window setup
        // cannot undo it.
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM); // 虚拟键盘，键盘可输入
    }
    
    public void initView(){
    	rgRouter = (RadioGroup)mView.findViewById(R.id.rg_router);
    	rbRouterAutoIp = (RadioButton)mView.findViewById(R.id.rb_router_auto_ip);
    	rbRouterStaticIp = (RadioButton)mView.findViewById(R.id.rb_router_static_ip);
    	rbRouterPPPOE = (RadioButton)mView.findViewById(R.id.rb_router_pppoe);
    	llStaticIp = (LinearLayout)mView.findViewById(R.id.ll_router_static_ip);
    	llRouterPPPOE = (LinearLayout)mView.findViewById(R.id.ll_router_pppoe);
    	
    	// Without PPPoE support, the static panel is forced visible and the PPPoE panel and radio
    	// button are removed. With support, the panels are left to onCheckedChanged.
    	if (!PPPOEEnableFlag) {
    		llStaticIp.setVisibility(View.VISIBLE);
			llRouterPPPOE.setVisibility(View.GONE);
			rbRouterPPPOE.setVisibility(View.GONE);
		}
		tvIPAddress = (TextView)mView.findViewById(R.id.tv_ip_address);
		tvSubnetMask = (TextView)mView.findViewById(R.id.tv_subnet_mask);
		tvGateway = (TextView)mView.findViewById(R.id.tv_gateway);
		tvDNSPreferred = (TextView)mView.findViewById(R.id.tv_dns_preferred);
		tvDNSBackup = (TextView)mView.findViewById(R.id.tv_dns_backup);
    	etIPAddress = (EditText)mView.findViewById(R.id.et_ip_address);
    	etSubnetMask = (EditText)mView.findViewById(R.id.et_subnet_mask);
    	etGateway = (EditText)mView.findViewById(R.id.et_gateway);
    	etDNSPreferred = (EditText)mView.findViewById(R.id.et_dns_preferred);
    	etDNSBackup = (EditText)mView.findViewById(R.id.et_dns_backup);
    	// The listener is registered before the initial setChecked below. The selection then fires
    	// onCheckedChanged and applies the colours and enabled state for the starting mode. The
    	// text and edit views must already be found, because the handler uses them.
    	rgRouter.setOnCheckedChangeListener(this);
    	
    	if (mJoinWired!=null) {
    		Log.i(TAG, "mJoinWired.WiredMode = "+mJoinWired.WiredMode);
		}
    	
    	
    	// Any WiredMode other than "DHCP", "StaticIP" or "PPPOE" falls back to DHCP.
    	if (mJoinWired!=null&&mJoinWired.WiredMode.equals("DHCP")) {
    		rbRouterAutoIp.setChecked(true);
		}else if (mJoinWired!=null&&mJoinWired.WiredMode.equals("StaticIP")) {
			rbRouterStaticIp.setChecked(true);
		}else if(mJoinWired!=null&&mJoinWired.WiredMode.equals("PPPOE")) {
			rbRouterPPPOE.setChecked(true);
		} else {
			rbRouterAutoIp.setChecked(true);
		}
    	
    	
    	// Only non-null stored values replace the layout's default text.
    	if (mJoinWired!=null&&mJoinWired.ip!=null){
    		etIPAddress.setText(mJoinWired.ip);
    	}
    	
    	if (mJoinWired!=null&&mJoinWired.mask!=null) {
    		etSubnetMask.setText(mJoinWired.mask);
		}
    	
    	if (mJoinWired!=null&&mJoinWired.gateway!=null) {
    		etGateway.setText(mJoinWired.gateway);
		}
    	
    	
    	if (mJoinWired!=null&&mJoinWired.dns1!=null) {
    		etDNSPreferred.setText(mJoinWired.dns1);
		}
    	if (mJoinWired!=null&&mJoinWired.dns2!=null) {
    		etDNSBackup.setText(mJoinWired.dns2);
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
	 * Only static IP turns the labels black and enables the five fields. DHCP and PPPoE grey them
	 * out. Panels change only when PPPOEEnableFlag is set: DHCP hides both, static shows the
	 * static panel, and PPPoE shows the PPPoE panel. Without the flag, the static panel stays
	 * visible in every mode.
	 */
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if(checkedId == rbRouterAutoIp.getId()){
			
			tvIPAddress.setTextColor(getContext().getResources().getColor(R.color.gray));
			tvSubnetMask.setTextColor(getContext().getResources().getColor(R.color.gray));
			tvGateway.setTextColor(getContext().getResources().getColor(R.color.gray));
			tvDNSPreferred.setTextColor(getContext().getResources().getColor(R.color.gray));
			tvDNSBackup.setTextColor(getContext().getResources().getColor(R.color.gray));
			
			etIPAddress.setEnabled(false);
			etSubnetMask.setEnabled(false);
			etGateway.setEnabled(false);
			etDNSPreferred.setEnabled(false);
			etDNSBackup.setEnabled(false);
			if (PPPOEEnableFlag) {
				llStaticIp.setVisibility(View.GONE);
				llRouterPPPOE.setVisibility(View.GONE);
				
			}
		}else if (checkedId == rbRouterStaticIp.getId() ) {
			
			tvIPAddress.setTextColor(getContext().getResources().getColor(R.color.black));
			tvSubnetMask.setTextColor(getContext().getResources().getColor(R.color.black));
			tvGateway.setTextColor(getContext().getResources().getColor(R.color.black));
			tvDNSPreferred.setTextColor(getContext().getResources().getColor(R.color.black));
			tvDNSBackup.setTextColor(getContext().getResources().getColor(R.color.black));
			
			etIPAddress.setEnabled(true);
			etSubnetMask.setEnabled(true);
			etGateway.setEnabled(true);
			etDNSPreferred.setEnabled(true);
			etDNSBackup.setEnabled(true);
			if (PPPOEEnableFlag) {
				llStaticIp.setVisibility(View.VISIBLE);
				llRouterPPPOE.setVisibility(View.GONE);
			}
		}else if (checkedId == rbRouterPPPOE.getId() ) {
			
			tvIPAddress.setTextColor(getContext().getResources().getColor(R.color.gray));
			tvSubnetMask.setTextColor(getContext().getResources().getColor(R.color.gray));
			tvGateway.setTextColor(getContext().getResources().getColor(R.color.gray));
			tvDNSPreferred.setTextColor(getContext().getResources().getColor(R.color.gray));
			tvDNSBackup.setTextColor(getContext().getResources().getColor(R.color.gray));
			
			etIPAddress.setEnabled(false);
			etSubnetMask.setEnabled(false);
			etGateway.setEnabled(false);
			etDNSPreferred.setEnabled(false);
			etDNSBackup.setEnabled(false);
			
			if (PPPOEEnableFlag) {
				llStaticIp.setVisibility(View.GONE);
				llRouterPPPOE.setVisibility(View.VISIBLE);
			}
		}
		
	}
	
}
