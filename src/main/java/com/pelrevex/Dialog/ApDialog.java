/*
 * Edits one Wi-Fi hotspot's name, password and security type, and sends the save and cancel clicks
 * to the caller's listener. The constructor turns the given SSIDParameter's encrypt text into a
 * security code. onCreate fills the views from the parameter and selects the matching spinner row.
 * After that, every text edit and spinner choice updates the state, shows or hides the password
 * area and re-runs validate, so save stays enabled only while the input is acceptable.
 */
package com.pelrevex.Dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.EVVILOR.AirMV.activity.R;
import com.pelrevex.WebSetting.datastructures.SSIDParameter;

/**
 * 维护一个wifi热点的配置，比如名字，密码，以及密码类型
 * 
 */
public class ApDialog extends AlertDialog implements View.OnClickListener,
		TextWatcher, AdapterView.OnItemSelectedListener {

	/* package */static final int BUTTON_SUBMIT = DialogInterface.BUTTON1;
	/**
	 * Spinner positions, which are also indices into encryptString; getSecurity and onItemSelected
	 * map them to the SECURITY_ codes.
	 */
	private static final int NONE_INDEX = 0;
	private static final int WPA_INDEX = 1;
	private static final int WPA2_INDEX = 2;
	private static final int WPA2_MIXED_INDEX = 3;

	/**
	 * Codes held in mSecurityType; validate and showSecurityFields branch on these, not on spinner
	 * positions.
	 */
	private static final int SECURITY_NONE = 0;
	private static final int SECURITY_WEP = 1;
	private static final int SECURITY_WPA = 2;
	private static final int SECURITY_WPA2 = 4;
	private static final int SECURITY_WPA2_MIXED = 6;

	private int mSecurityType = SECURITY_NONE;

	String[] encryptString = { "NONE", "WPA", "WPA2", "WPA/WPA2" };

	private View mView;
	private TextView mSsid;
	private EditText mPassword;
	SSIDParameter mSSIDParameter;

	private final DialogInterface.OnClickListener mListener;

	public ApDialog(Context context, DialogInterface.OnClickListener listener,
			SSIDParameter mSSIDParameter) {
		super(context);

		mListener = listener;

		this.mSSIDParameter = mSSIDParameter;

		if (mSSIDParameter != null) {
			mSecurityType = getSecurity(mSSIDParameter);
		}
	}

	/**
	 * Finds the index of encrypt in encryptString by an exact, case-sensitive match and maps it to
	 * a code. For example, "WPA/WPA2" is index 3 and gives SECURITY_WPA2_MIXED (6). A null or
	 * unmatched value returns 0, which equals SECURITY_NONE.
	 */
	public int getSecurity(SSIDParameter mSSIDParameter) {

		int mSecurity = 0;

		Log.d("getSecurity", "mSSIDParameter.encrypt = "
				+ mSSIDParameter.encrypt);

		if (mSSIDParameter.encrypt != null) {

			for (int i = 0; i < encryptString.length; i++) {

				if (mSSIDParameter.encrypt.equals(encryptString[i])) {

					switch (i) {
					case NONE_INDEX:
						mSecurity = SECURITY_NONE;
						break;
					case WPA_INDEX:
						mSecurity = SECURITY_WPA;
						break;
					case WPA2_INDEX:
						mSecurity = SECURITY_WPA2;
						break;
					case WPA2_MIXED_INDEX:
						mSecurity = SECURITY_WPA2_MIXED;
						break;
					}
				}

			}

		}

		return mSecurity;
	}

	/**
	 * The view and buttons are set before super.onCreate, where AlertDialog builds them. validate
	 * runs after that call because getButton returns the save button only once it has been built.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		mView = getLayoutInflater().inflate(R.layout.ap_dialog, null);
		Spinner mSecurity = ((Spinner) mView.findViewById(R.id.security));
		setView(mView);
		setInverseBackgroundForced(true);
		Context context = getContext();

		setTitle(R.string.wifi_tether_configure_ap_text);

		mView.findViewById(R.id.type).setVisibility(View.VISIBLE);
		mSsid = (TextView) mView.findViewById(R.id.ssid);

		mPassword = (EditText) mView.findViewById(R.id.password);

		setButton(BUTTON_SUBMIT, context.getString(R.string.wifi_save),
				mListener);
		setButton(DialogInterface.BUTTON_NEGATIVE,
				context.getString(R.string.wifi_cancel), mListener);

		// Only the secured types prefill the password. With no parameter the name stays empty, so
		// validate starts with save disabled.
		if (mSSIDParameter != null) {
			mSsid.setText(mSSIDParameter.name);

			Log.d("getSecurity", "mSecurityType = " + mSecurityType);

			switch (mSecurityType) {
			case SECURITY_NONE:
				mSecurity.setSelection(0);
				break;

			case SECURITY_WPA: {

				String str = mSSIDParameter.password;
				mPassword.setText(str);
				mSecurity.setSelection(1);
			}
				break;
			case SECURITY_WPA2: {

				String str = mSSIDParameter.password;
				mPassword.setText(str);
				mSecurity.setSelection(2);
			}

				break;

			case SECURITY_WPA2_MIXED: {

				String str = mSSIDParameter.password;
				mPassword.setText(str);
				mSecurity.setSelection(3);
			}
				break;

			default:
				break;
			}

		}

		mSsid.addTextChangedListener(this);
		mPassword.addTextChangedListener(this);

		((CheckBox) mView.findViewById(R.id.show_password))
				.setOnClickListener(this);

		mSecurity.setOnItemSelectedListener(this);
		super.onCreate(savedInstanceState);

		showSecurityFields();
		validate();
	}

	/**
	 * 检验password是否输入准确
	 */

	private void validate() {
		if ((mSsid != null && mSsid.length() == 0)
				|| ((mSecurityType == SECURITY_WPA) && mPassword.length() < 8)) {
			getButton(BUTTON_SUBMIT).setEnabled(false);
			return;
		}

		if ((mSsid != null && mSsid.length() == 0)
				|| ((mSecurityType == SECURITY_WPA2) && mPassword.length() < 8)) {
			getButton(BUTTON_SUBMIT).setEnabled(false);
			return;
		}

		if ((mSsid != null && mSsid.length() == 0)
				|| ((mSecurityType == SECURITY_WPA2_MIXED) && mPassword
						.length() < 8)) {
			getButton(BUTTON_SUBMIT).setEnabled(false);
			return;
		}

		if ((mSsid != null && mSsid.length() == 0)
				|| ((mSecurityType == SECURITY_WEP) && (mPassword.length() != 13))) {
			getButton(BUTTON_SUBMIT).setEnabled(false);
			return;
		}

		getButton(BUTTON_SUBMIT).setEnabled(true);
	}

	/**
	 * Only the show-password checkbox is registered with this listener, which is why view is cast
	 * to CheckBox.
	 */
	public void onClick(View view) {
		mPassword.setInputType(((((CheckBox) view).isChecked()) ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
				: InputType.TYPE_TEXT_VARIATION_PASSWORD)
				| InputType.TYPE_CLASS_TEXT);
	}

	/**
	 * Both the name and the password field feed this, so every edit re-checks the save button.
	 */
	public void afterTextChanged(Editable editable) {
		validate();
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	/**
	 * A position outside 0 to 3 leaves mSecurityType unchanged. Either way, the password area and
	 * the save button are then refreshed.
	 */
	public void onItemSelected(AdapterView parent, View view, int position,
			long id) {

		switch (position) {
		case NONE_INDEX:
			mSecurityType = SECURITY_NONE;
			break;
		case WPA_INDEX:
			mSecurityType = SECURITY_WPA;
			break;
		case WPA2_INDEX:
			mSecurityType = SECURITY_WPA2;
			break;
		case WPA2_MIXED_INDEX:
			mSecurityType = SECURITY_WPA2_MIXED;
			break;
		}

		showSecurityFields();
		validate();
	}

	public void onNothingSelected(AdapterView parent) {

	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * 根据加密类型显示或隐藏密码输入区域
	 */

	private void showSecurityFields() {
		// With no security the whole fields group is hidden and the hint is left as it is.
		if (mSecurityType == SECURITY_NONE) {
			mView.findViewById(R.id.fields).setVisibility(View.GONE);
			return;
		}

		mView.findViewById(R.id.fields).setVisibility(View.VISIBLE);

		if (mSecurityType == SECURITY_WEP) {
			((TextView) mView.findViewById(R.id.hint))
					.setText(R.string.credentials_password_wep);
		} else {
			((TextView) mView.findViewById(R.id.hint))
					.setText(R.string.credentials_password_too_short);
		}

	}

}
