/*
 * Shows a DDNS settings form in an AlertDialog. Its save and cancel buttons both go to the one
 * caller-supplied listener, with the button code as which.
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

import com.EVVILOR.AirMV.activity.R;
import com.pelrevex.datastructures.ServiceParameter;

public class DDNSSettingDialog extends AlertDialog implements
		AdapterView.OnItemClickListener {

	static final String TAG = "FTPSettingDialog";
	private View mView;
	private Context mcontext;

	private ServiceParameter mServiceParameter;

	private final DialogInterface.OnClickListener mListener;
	static final int BUTTON_SUBMIT = DialogInterface.BUTTON1;

	public DDNSSettingDialog(Context context,
			DialogInterface.OnClickListener listen,
			ServiceParameter serviceParameter) {
		super(context);
		mcontext = context;
		mListener = listen;
		mServiceParameter = serviceParameter;
	}

	/**
	 * The view, title and buttons must be set before super.onCreate, where AlertDialog builds its
	 * content from them.
	 */
	protected void onCreate(Bundle savedInstanceState) {

		mView = getLayoutInflater()
				.inflate(R.layout.service_ddns, null);
		setView(mView);
		setInverseBackgroundForced(true);
		Context context = getContext();
		setTitle(R.string.setting_remote_service_ddns_setting);

		setButton(BUTTON_SUBMIT,
				context.getString(R.string.setting_remote_service_router_setting_save),
				mListener);
		setButton(DialogInterface.BUTTON_NEGATIVE,
				context.getString(R.string.setting_remote_service_router_setting_cancle),
				mListener);

		super.onCreate(savedInstanceState);

	}

	public void onClick(View view) {
	}

	public void afterTextChanged(Editable editable) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	public void onItemSelected(AdapterView parent, View view, int position,
			long id) {

	}

	public void onNothingSelected(AdapterView parent) {

	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * Passes the clicked position to the listener as which and only then dismisses, so the
	 * listener runs while the dialog is still showing.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

		Log.i(TAG, "arg1 = " + arg1);
		Log.i(TAG, "arg2 = " + arg2);
		Log.i(TAG, "arg3 = " + arg3);

		mListener.onClick(this, arg2);
		dismiss();
	}

}
