/*
 * Offers a firmware upgrade screen with an info message and a save button relabeled as the upgrade
 * action. A click opens a confirmation dialog. Confirming exits through activityResultExit with a
 * Bundle holding a new Upgrade under the key "Upgrade", and cancelling only closes the dialog.
 */
package com.EVVILOR.AirMV.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.EVVILOR.AirMV.R;
import com.pelrevex.WebSetting.datastructures.Upgrade;

import xm.view.View.MessageText;

public class NewSettingDeviceUpdateActivity extends SettingBaseActivity implements View.OnClickListener {

	private MessageText mMessageText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The context is assigned and the layout set before super.onCreate, so base setup sees
		// this layout.
		mContext = this.getBaseContext();
		setContentView(R.layout.layout_setting_update);
		super.onCreate(savedInstanceState);
		initView();

	}
	private void initView() {
		setTitleText(this.getString(R.string.setting_device_fromware_title),R.style.SettingListTitleUpgrade);
		// Registers this activity with the save button; its onClick below starts the confirmation.
		bundleSaveButton(this);
		setSaveButtonText(this.getString(R.string.setting_remote_upgrade_button));
		mMessageText = (MessageText) this.findViewById(R.id.MessageText);

		mMessageText.setTextTitle(this.getString(R.string.setting_device_fromware_title));
		mMessageText.setTextMessage(this.getString(R.string.setting_upgrade_info));
	}
	@Override
	public void onClick(View v) {

		// The clicked view is not checked, so any view this listener is attached to opens the
		// dialog.
		upgradeASKWindow();
	}

	protected void upgradeASKWindow() {
		AlertDialog.Builder builer = new AlertDialog.Builder(NewSettingDeviceUpdateActivity.this);
		builer.setTitle(getResources().getString(
				R.string.setting_remote_upgrade_ask));
		builer.setMessage(getResources().getString(
				R.string.setting_remote_upgrade_message));
		builer.setPositiveButton(getResources().getString(
				R.string.setting_remote_upgrade_sure),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						returnResult();
					}
				});
		builer.setNegativeButton(getResources().getString(
				R.string.setting_remote_upgrade_cancle),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		AlertDialog dialog = builer.create();
		dialog.show();
	}

	private void returnResult() {
		Bundle mBundle = new Bundle();
		Upgrade mUpgrade = new Upgrade();
		// The caller reads the result under the key "Upgrade"; the object is a freshly constructed
		// Upgrade with no fields set here.
		mBundle.putSerializable("Upgrade", mUpgrade);
		activityResultExit(mBundle);
	}

}
