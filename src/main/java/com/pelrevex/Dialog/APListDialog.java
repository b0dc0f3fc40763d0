/*
 * Lets the user pick a Wi-Fi access point from a scanned list and hands the choice back to the
 * caller's listener. The constructor prunes the list so each name appears once, and onCreate shows
 * that same list through APListAdapter. A tap copies the chosen AP's name, channel and encryption
 * into mSelectRemoteAP. An open network is reported at once. Any other network first opens a
 * password prompt, and that prompt's save button comes back to onClick(DialogInterface, int),
 * which adds the password before reporting. In both paths the listener runs before this dialog is
 * dismissed.
 */
package com.pelrevex.Dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

import com.EVVILOR.AirMV.activity.R;
import com.pelrevex.WebSetting.datastructures.AP;
import com.pelrevex.WebSetting.datastructures.RemoteAP;
import com.pelrevex.adapter.APListAdapter;

import java.util.List;

public class APListDialog extends AlertDialog implements AdapterView.OnItemClickListener,
		DialogInterface.OnClickListener {

	static final String TAG = "APListDialog";
	private View mView;
	private Context mcontext;
	private APListAdapter mAPListAdapter;

	private List<AP> mAPListData;
	RemoteAP mREMOTEAP;
	public RemoteAP mRemoteAP;
	/**
	 * Reused across taps. Each tap overwrites ssid, channel, encrypt and tkip_aes, and only the
	 * password prompt's save writes password.
	 */
	public RemoteAP mSelectRemoteAP;
	public int mSelectItem;
	public AlertDialog mWifiConfigAlertDialog;
	AlertDialog mPosswordAlertDialog;

	private final DialogInterface.OnClickListener mListener;
	static final int BUTTON_SUBMIT = DialogInterface.BUTTON1;

	public APListDialog(Context context, DialogInterface.OnClickListener listen,
			List<AP> mAPListData, RemoteAP remoteAP) {
		super(context);
		mcontext = context;
		mListener = listen;
		this.mAPListData = checkAPListData(mAPListData);
		this.mRemoteAP = remoteAP;
		mSelectItem = 0;
		mSelectRemoteAP = new RemoteAP();
	}

	/**
	 * Removes same-name duplicates from the given list in place and returns that same list, or
	 * null when given null. For each index i it scans every later entry. On a name match, the
	 * entry with the higher parsed rssi stays at i and the other is removed, and a tie goes to the
	 * later one. j advances only when nothing was removed, since a removal shifts the next entry
	 * into slot j. Example: [A -60, B -50, A -40] becomes [A -40, B -50]. An rssi that is not an
	 * integer makes parseInt throw.
	 */
	private List<AP> checkAPListData(List<AP> mAPListData) {

		List<AP> mTemp = mAPListData;

		AP mAPTemp;

		if (mAPListData != null) {

			for (int i = 0; i < mAPListData.size(); i++) {

				mAPTemp = mAPListData.get(i);

				// 同名热点只保留信号最强的一个
				for (int j = i + 1; j < mAPListData.size();) {

					if (mAPTemp.name.equals(mAPListData.get(j).name)) {

						if (Integer.parseInt(mAPTemp.rssi) > Integer
								.parseInt(mAPListData.get(j).rssi)) {
							mAPListData.remove(j);

						} else {

							mAPTemp = mAPListData.remove(j);
							mAPListData.set(i, mAPTemp);
						}
					} else {
						j++;
					}
				}

			}
		}

		return mTemp;

	}

	/**
	 * The view, title and background are set before super.onCreate because AlertDialog builds its
	 * content from them there. The adapter is attached afterwards.
	 */
	protected void onCreate(Bundle savedInstanceState) {

		mView = getLayoutInflater().inflate(R.layout.wifi_switch_dialog, null);
		ListView mListView = ((ListView) mView.findViewById(R.id.wifi_switch_list));
		setView(mView);
		setInverseBackgroundForced(true);
		Context context = getContext();
		setTitle(R.string.wifi_tether_configure_ap_text);

		super.onCreate(savedInstanceState);

		Log.i("test", " mAPListData.size() = " + mAPListData.size());
		mAPListAdapter = new APListAdapter(context, mAPListData, mRemoteAP);

		mListView.setAdapter(mAPListAdapter);
		mListView.setOnItemClickListener(this);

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

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

		Log.i(TAG, "arg1 = " + arg1);
		Log.i(TAG, "arg2 = " + arg2);
		Log.i(TAG, "arg3 = " + arg3);

		AP mAP = mAPListData.get(arg2);

		mSelectRemoteAP.ssid = mAP.name;
		mSelectRemoteAP.channel = mAP.channel;
		mSelectRemoteAP.encrypt = mAP.encrypt;
		mSelectRemoteAP.tkip_aes = mAP.tkip_aes;

		// An AP counts as open when encrypt is null or exactly "NONE". In that case the listener
		// gets the row position as its which argument.
		if ((mAPListData.get(arg2).encrypt == null)
				|| (mAPListData.get(arg2).encrypt.equals("NONE"))) {

			mListener.onClick(this, arg2);
			dismiss();

		} else {
			popPasswordWindos(mSelectRemoteAP);
		}

	}

	/**
	 * Shows a password prompt titled with the AP's ssid. The parameter shadows the field of the
	 * same name and is read only for the title. Cancel has no listener, so it only closes the
	 * prompt and leaves the list open.
	 */
	public void popPasswordWindos(RemoteAP mSelectRemoteAP) {

		// PasswordAlertDialog
		final View layout = getLayoutInflater().inflate(R.layout.password_alertdialog,
				null);

		final String saveString = mcontext.getResources().getString(
				R.string.wifi_save);
		final String cancelString = mcontext.getResources().getString(
				R.string.wifi_cancel);

		final CheckBox mCheckBox = (CheckBox) layout
				.findViewById(R.id.show_password);

		final EditText mEditText = (EditText) layout
				.findViewById(R.id.etpassword);

		mEditText.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);

		mCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							mEditText
									.setInputType(InputType.TYPE_CLASS_TEXT
											| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
						} else {
							mEditText
									.setInputType(InputType.TYPE_CLASS_TEXT
											| InputType.TYPE_TEXT_VARIATION_PASSWORD);
						}
					}
				});

		mPosswordAlertDialog = new AlertDialog.Builder(mcontext)
				.setTitle(mSelectRemoteAP.ssid).setView(layout)
				.setPositiveButton(saveString, APListDialog.this)
				.setNegativeButton(cancelString, null).show();

	}

	/**
	 * Handles the prompt's save button. The password is read from the prompt's own field and
	 * stored on mSelectRemoteAP. The listener then gets the button code as which, unlike the
	 * open-network path, which passes a row position.
	 */
	public void onClick(DialogInterface dialog, int which) {

		if (dialog.equals(mPosswordAlertDialog)) {

			Log.i(TAG, "which = " + which);

			EditText mEditText = (EditText) mPosswordAlertDialog
					.findViewById(R.id.etpassword);

			mSelectRemoteAP.password = mEditText.getText().toString();

			if (mSelectRemoteAP.password != null) {

				mListener.onClick(this, which);
				dismiss();
			}

		}

	}

}
