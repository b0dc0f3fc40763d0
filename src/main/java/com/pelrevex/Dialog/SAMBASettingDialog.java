/*
 * Shows an editing dialog for a SAMBA service's user name, port, password and anonymous-access
 * switch, prefilled from the SAMBA object passed in. It keeps a second SAMBA object,
 * mSAMBASetting, in step with the form so the caller's click listener can read it when Save is
 * pressed. onCreate inflates the layout, routes both buttons to the caller's listener, fills the
 * fields and selects a radio button. When a source object exists it also takes a first snapshot
 * through SaveCurSetting. Edits to the password field and toggles of the anonymous radio buttons
 * re-run SaveCurSetting.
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
import com.pelrevex.WebSetting.datastructures.SAMBA;

public class SAMBASettingDialog extends AlertDialog implements
		AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener, TextWatcher {
	static final String TAG = "FTPSettingDialog";

	/**
	 * BUTTON1 is the dialog's positive-button slot; the Save button goes there, and
	 * UserInformationCheck looks it up with the same constant.
	 */
	static final int BUTTON_SUBMIT = DialogInterface.BUTTON1;

	private View mView;

	private RadioButton rb_anonymity_on;
	private RadioButton rb_anonymity_off;

	private EditText et_user;

	private EditText et_password;
	private EditText et_port;
	private EditText et_password_old;
	private EditText et_password_new;
	private EditText et_password_new_confirmation;

	private boolean anonymous_en;

	/**
	 * Source of the prefilled values; SaveCurSetting copies user, port and path from here, not
	 * from the edit fields.
	 */
	private SAMBA mServiceParameter;

	private final DialogInterface.OnClickListener mListener;

	/**
	 * Public so the click listener can read the result after Save; it is rebuilt in place on every
	 * SaveCurSetting call.
	 */
	public SAMBA mSAMBASetting;

	private Context mcontext;

	public SAMBASettingDialog(Context context,
			DialogInterface.OnClickListener listener, SAMBA mServiceParameter) {
		super(context);
		mcontext = context;
		mListener = listener;
		this.mServiceParameter = mServiceParameter;
		this.mSAMBASetting = new SAMBA();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		mView = getLayoutInflater().inflate(R.layout.service_samba, null);
		setView(mView);

		setInverseBackgroundForced(true);

		final Context context = getContext();

		this.setTitle(R.string.setting_remote_service_samba_setting);
		this.setButton(BUTTON_SUBMIT, context
				.getString(R.string.setting_remote_service_router_setting_save),
				mListener);

		this.setButton(BUTTON_NEGATIVE, context
				.getString(R.string.setting_remote_service_router_setting_cancle),
				mListener);

		et_user = (EditText) mView.findViewById(R.id.et_username);

		et_password_old = (EditText) mView.findViewById(R.id.et_password_old);

		et_password_new = (EditText) mView.findViewById(R.id.et_password_new);

		et_password_new_confirmation = (EditText) mView
				.findViewById(R.id.et_password_new_confirmation);

		et_password = (EditText) mView.findViewById(R.id.et_password);
		et_port = (EditText) mView.findViewById(R.id.et_port);

		rb_anonymity_on = (RadioButton) mView.findViewById(R.id.anonymity_on);
		rb_anonymity_off = (RadioButton) mView.findViewById(R.id.anonymity_off);

		// The text watcher is attached before the prefill, so the setText below already triggers a
		// snapshot while neither radio button is checked (anonymous_en "OFF"); the later
		// SaveCurSetting call overwrites it.
		et_password.addTextChangedListener(this);

		if (mServiceParameter != null) {
			et_user.setText(mServiceParameter.user);
			et_password.setText(mServiceParameter.password);

			et_port.setText(mServiceParameter.port);

			// Any value other than exactly "ON", including null, counts as anonymous off and
			// leaves the password field editable.
			if (mServiceParameter.anonymous_en!=null &&mServiceParameter.anonymous_en.equals("ON")) {

				rb_anonymity_on.setChecked(true);
				InfomationViewStatus(false);

			} else {
				rb_anonymity_off.setChecked(true);
				InfomationViewStatus(true);
			}
		}
		// The listener is registered only after the initial setChecked, so the prefill does not
		// trigger it.
		rb_anonymity_on.setOnCheckedChangeListener(this);
		if (mServiceParameter != null) {
			SaveCurSetting();
		}

		super.onCreate(savedInstanceState);
	}

	/**
	 * The password field is editable only when anonymous access is off; in anonymous mode
	 * SaveCurSetting takes the password from the source object instead.
	 */
	public void InfomationViewStatus(boolean mStatus) {

		if (mStatus) {
			et_password.setEnabled(true);

		} else {
			et_password.setEnabled(false);
		}

	}

	public void onClick(View v) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		Log.i(TAG, "afterTextChanged UserInformationCheck");
		SaveCurSetting();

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
		SaveCurSetting();
		// The clicked position is forwarded as the listener's "which" argument, followed by a
		// snapshot and a dismiss.
		mListener.onClick(this, arg2);
		dismiss();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Reads both buttons' checked state rather than the isChecked argument; if neither is
		// checked, nothing changes.
		if (rb_anonymity_on.isChecked()) {
			InfomationViewStatus(false);
			SaveCurSetting();
		} else {
			if (rb_anonymity_off.isChecked()) {

				InfomationViewStatus(true);
				SaveCurSetting();
			}
		}

	}

	/**
	 * Anonymous on gives "ON" plus the original password; anonymous off gives "OFF" plus whatever
	 * is in the password field.
	 */
	public void SaveCurSetting() {
		mSAMBASetting.user = mServiceParameter.user;
		mSAMBASetting.port = mServiceParameter.port;

		mSAMBASetting.path = mServiceParameter.path;

		if (rb_anonymity_on.isChecked()) {
			mSAMBASetting.anonymous_en = "ON";
			mSAMBASetting.password = mServiceParameter.password;

		} else {
			mSAMBASetting.anonymous_en = "OFF";
			mSAMBASetting.password = et_password.getText().toString();
		}

		// The service is always marked enabled, whatever the form shows.
		mSAMBASetting.enable = "ON";

	}

	/**
	 * Save is enabled only in these cases: anonymous access is on, or the old-password field
	 * equals the stored password and the new password is non-empty and equals its confirmation.
	 * For example, stored "abc", old "abc", new "x1", confirmation "x1" enables Save. Needs the
	 * dialog's buttons to exist, so it must be called after onCreate.
	 */
	public void UserInformationCheck() {
		if (mServiceParameter == null) {
			this.getButton(BUTTON_SUBMIT).setEnabled(false);
			return;
		}
		if (rb_anonymity_on.isChecked()) {
			this.getButton(BUTTON_SUBMIT).setEnabled(true);
			SaveCurSetting();
		} else {
			if (et_password_old.getText().toString()
					.equals(mServiceParameter.password)) {
				if (!et_password_new.getText().toString().equals("")
						&& et_password_new.getText().toString() != null) {
					if (et_password_new.getText().toString()
							.equals(et_password_new_confirmation.getText()
									.toString())) {
						this.getButton(BUTTON_SUBMIT).setEnabled(true);
						SaveCurSetting();
					} else {
						this.getButton(BUTTON_SUBMIT).setEnabled(false);
					}

				} else {
					this.getButton(BUTTON_SUBMIT).setEnabled(false);
				}

			} else {
				this.getButton(BUTTON_SUBMIT).setEnabled(false);
			}
		}
	}

}
