/*
 * Shows a dialog for the 3G connection settings: APN mode (automatic or manual), APN, user name,
 * password and dial number, all prefilled from a ThreeG object. The Save and Cancel buttons both
 * go to the caller's listener. The shown code never writes the form back into the ThreeG object.
 * The auto/manual radio group shows or hides the manual-entry section, and onCreate clears the
 * alternate-focus IME flag so the edit fields can open the keyboard.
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
import android.widget.Spinner;
import android.widget.TextView;

import com.EVVILOR.AirMV.activity.R;
import com.pelrevex.WebSetting.datastructures.ThreeG;
import com.pelrevex.datastructures.ServiceParameter;

public class ThreeGSettingDialog extends AlertDialog implements
		AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {
	static final String TAG = "WifiSwitchDialog";

	static final int BUTTON_SUBMIT = DialogInterface.BUTTON1;

	private View mView;

	TextView tvVPN, tvUserName, tvPassword;
	EditText etVPN, etUserName, etPassword;
	Spinner sp_3g_dialnumber;

	RadioGroup rgRouter;
	RadioButton rbRouter3GAuto, rbRouter3GManual;

	private ServiceParameter mServiceParameter;
	private final DialogInterface.OnClickListener mListener;
	boolean PPPOEEnableFlag = false;
	private Context mcontext;
	private ThreeG m3G;
	
	private LinearLayout ll_3g_manual;

	public ThreeGSettingDialog(Context context,
			DialogInterface.OnClickListener listener, ThreeG mThreeG) {
		super(context);
		mcontext = context;
		mListener = listener;
		// A null argument is replaced by an empty ThreeG, so initView can read its fields without
		// checking the object itself for null.
		if(mThreeG==null){
			m3G = new ThreeG();
		}else{
			m3G = mThreeG;			
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		mView = getLayoutInflater().inflate(R.layout.wlan_3g_setting, null);
		setView(mView);

		setInverseBackgroundForced(true);

		final Context context = getContext();

		this.setTitle(R.string.setting_remote_wireless_wlan_3g_setting);
		this.setButton(BUTTON_SUBMIT, context
				.getString(R.string.setting_remote_service_router_setting_save),
				mListener);

		this.setButton(BUTTON_NEGATIVE, context
				.getString(R.string.setting_remote_service_router_setting_cancle),
				mListener);

		initView();
		// The IME flag is cleared after super.onCreate; AlertDialog's own setup can set that flag,
		// and clearing it earlier would not stick.
		super.onCreate(savedInstanceState);
		// Let the EditTexts inside the dialog bring up the soft keyboard
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

	}

	public void initView() {

		ll_3g_manual = (LinearLayout) mView.findViewById(R.id.ll_3g_manual);		
		rgRouter = (RadioGroup) mView.findViewById(R.id.rg_router);
		rbRouter3GAuto = (RadioButton) mView.findViewById(R.id.rb_3g_auto);
		rbRouter3GManual = (RadioButton) mView.findViewById(R.id.rb_3g_manual);

		tvVPN = (TextView) mView.findViewById(R.id.tv_3g_vpn);
		etVPN = (EditText) mView.findViewById(R.id.et_3g_vpn);
		tvUserName = (TextView) mView.findViewById(R.id.tv_3g_username);
		etUserName = (EditText) mView.findViewById(R.id.et_3g_username);
		tvPassword = (TextView) mView.findViewById(R.id.tv_3g_password);
		etPassword = (EditText) mView.findViewById(R.id.et_3g_password);
		sp_3g_dialnumber = (Spinner) mView.findViewById(R.id.sp_3g_dialnumber);

		// The listener is attached before the initial setChecked, so the prefill itself runs
		// onCheckedChanged and sets the correct visibility for the manual section.
		rgRouter.setOnCheckedChangeListener(this);

		// Only the exact value "manual" selects manual mode; null or any other value falls back to
		// automatic.
		if(m3G.apnmode!=null &&m3G.apnmode.equals("manual")){
			rbRouter3GManual.setChecked(true);
		}else{
			rbRouter3GAuto.setChecked(true);
		}
		if(m3G.username!=null){
			etUserName.setText(m3G.username);
		}
		if(m3G.password!=null){
			etPassword.setText(m3G.password);
		}
		if(m3G.apn!=null){
			etVPN.setText(m3G.apn);
		}
		// Maps the stored dial number to a spinner position: "#777" to 1, "*99***1#" to 2,
		// anything else to 0. A null number leaves the spinner at its default.
		if(m3G.dialnumber!=null){
			if(m3G.dialnumber.equals("#777")){
				sp_3g_dialnumber.setSelection(1);
			}else if(m3G.dialnumber.equals("*99***1#")){
				sp_3g_dialnumber.setSelection(2);
			}else{
				sp_3g_dialnumber.setSelection(0);
			}
		}
	}

	public void onClick(View v) {

	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	public void afterTextChanged(Editable s) {


	}

	public void onItemSelected(AdapterView parent, View view, int position,
			long id) {

	}

	public void onNothingSelected(AdapterView parent) {

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Log.i(TAG, "arg1 = " + arg1);
		Log.i(TAG, "arg2 = " + arg2);
		Log.i(TAG, "arg3 = " + arg3);
		
		// The clicked position is passed as the listener's "which" argument, and then the dialog
		// closes.
		mListener.onClick(this, arg2);
		dismiss();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Automatic mode hides the APN, user name and password section (GONE also frees its
		// space); manual mode shows it.
		if(checkedId == rbRouter3GAuto.getId()){
			ll_3g_manual.setVisibility(View.GONE);
		}else if(checkedId == rbRouter3GManual.getId()){
			ll_3g_manual.setVisibility(View.VISIBLE);
		}
	}

}
