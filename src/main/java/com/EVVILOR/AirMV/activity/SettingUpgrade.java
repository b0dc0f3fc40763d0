/*
 * Runs a confirmed remote upgrade on a background thread and passes its progress and result to the
 * UI thread as Handler messages. A show message opens a progress dialog, and a dismiss message
 * closes it and carries success or failure in arg1. On success a restart countdown dialog gets its
 * timeout from the response's delay; on failure the response text or a default error is toasted.
 * The activity itself is the click listener handed to the countdown dialog.
 */
package com.EVVILOR.AirMV.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.EVVILOR.AirMV.R;
import com.pelrevex.Dialog.WaitRestartDialog;
import com.pelrevex.WebSetting.WebParameterManage;

/**
 * 远程升级实现
 * 
 * 流程： 1，在远程升级页面，提示是否升级，如果是，进行升级；
 * 如果升级失败，显示失败原因；
 * 
 * 2，如果升级成功，显示重启倒计时对话框，倒计时时间取自返回内容，没有则为默认值；
 * 
 */
public class SettingUpgrade extends Activity implements
		DialogInterface.OnClickListener {
	// 远程升级窗口的关闭开启
	private final int SETTING_SUCCESS = 0;
	/**
	 * Values placed in arg1 of the dismiss message.
	 */
	private final int SETTING_FAILED = 1;
	/**
	 * Message codes for handler: the first two bracket the upgrade call, and the third shows the
	 * countdown.
	 */
	private final int MESSAGETYPE_PROGRESS_SHOW = 101;
	private final int MESSAGETYPE_PROGRESS_DISMISS = 102;
	private final int MESSAGETYPE_WAITRESTARTDIALOG = 103;

	private Button bt_upgrade;
	private Context mContext;
	SettingUpgrade mSettingUpgrade;
	/**
	 * Built once in createConectDialog from the prodia layout and reused for each upgrade.
	 */
	private AlertDialog progressDialog = null;
	/**
	 * Kept so that a second confirmation cannot start another upgrade while one is still running.
	 */
	private Thread mthread = null;
	private WebParameterManage mWebParameterManage;
	private WaitRestartDialog mWaitRestartDialog;
	private static final String TAG = "SettingUpgrade";

	/**
	 * create Dialog
	 */
	public void createConectDialog() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		LinearLayout mLL = (LinearLayout) inflater.inflate(R.layout.prodia,
				null);
		progressDialog = new AlertDialog.Builder(SettingUpgrade.this).setView(
				mLL).create();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_upgrade);
		bt_upgrade = (Button) findViewById(R.id.bt_upgrade);
		mContext = getBaseContext();
		mSettingUpgrade = this;
		createConectDialog();
		// The activity is passed as the dialog's click listener, and 50 is the same default
		// timeout the handler falls back to.
		mWaitRestartDialog = new WaitRestartDialog(this, this, 50);
		bt_upgrade.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				upgradeASKWindow();
			}
		});
	}

	/**
	 * Asks for confirmation; only the positive button starts the upgrade, and the negative one
	 * just logs.
	 */
	protected void upgradeASKWindow() {
		AlertDialog.Builder builer = new AlertDialog.Builder(this);
		builer.setTitle(getResources().getString(
				R.string.setting_remote_upgrade_ask));
		builer.setMessage(getResources().getString(
				R.string.setting_remote_upgrade_message));
		builer.setPositiveButton(
				getResources().getString(R.string.setting_remote_upgrade_sure),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Log.i(TAG, "UPGRADE SURE");
						mWebParameterManage = new WebParameterManage();
						// A new thread starts only when none exists or the previous one has
						// terminated, so a second confirmation during a running upgrade does
						// nothing.
						if (mthread == null
								|| mthread.getState() == Thread.State.TERMINATED) {
							mthread = new Thread() {
								public void run() {
									// The progress dialog is shown through the handler because a
									// background thread must not touch views; setUpgrade then
									// blocks this thread until it returns its result.
									Message msg = new Message();
									msg.what = MESSAGETYPE_PROGRESS_SHOW;
									handler.sendMessage(msg);
									boolean ret = mWebParameterManage
											.setUpgrade();
									Message msg2 = new Message();
									msg2.what = MESSAGETYPE_PROGRESS_DISMISS;
									msg2.arg1 = ret ? SETTING_SUCCESS
											: SETTING_FAILED;
									handler.sendMessage(msg2);
								};
							};
							mthread.start();
						}
					}
				});
		builer.setNegativeButton(
				getResources().getString(R.string.setting_remote_upgrade_cancle),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Log.i(TAG, "UPGRADE CANCLE");
					}
				});
		AlertDialog dialog = builer.create();
		dialog.show();
	}

	/**
	 * Created during construction, so its messages run on the activity's thread and may show
	 * dialogs and toasts.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case MESSAGETYPE_PROGRESS_SHOW: // progressbar开启
				if (!progressDialog.isShowing()) {
					progressDialog.show();
				}
				break;
			case MESSAGETYPE_PROGRESS_DISMISS: // progressbar关闭
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// The timeout comes from the response's delay when present. For example, a delay
				// of "30" gives 30, while a missing response or delay gives 50.
				if (message.arg1 == SETTING_SUCCESS) {
					// 升级成功，显示重启倒计时
					if (mWebParameterManage.getReturn() != null
							&& mWebParameterManage.getReturn().delay != null) {
						// The delay arrives as a string. A value that is not a number falls
						// back to the default countdown.
						try {
							mWaitRestartDialog.setTimeOut(Integer
									.parseInt(mWebParameterManage.getReturn().delay));
						} catch (NumberFormatException e) {
							mWaitRestartDialog.setTimeOut(50);
						}
					} else {
						mWaitRestartDialog.setTimeOut(50);
					}
					Message mMessage = new Message();
					mMessage.what = MESSAGETYPE_WAITRESTARTDIALOG;
					// The countdown is posted as a separate message, so it is shown in a later
					// turn of the message loop after the progress dialog was dismissed.
					sendMessage(mMessage);
				} else {
					// A failure shows the server's text when the response carries one, otherwise
					// the generic upgrade error string.
					if (mWebParameterManage.getReturn() != null
							&& mWebParameterManage.getReturn().text != null) {
						Toast.makeText(mContext,
								mWebParameterManage.getReturn().text,
								Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(mContext,
								R.string.setting_upgrade_error_message,
								Toast.LENGTH_LONG).show();
					}
				}
				break;
			case MESSAGETYPE_WAITRESTARTDIALOG: // 倒计时对话框
				mWaitRestartDialog.show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Serves as the listener handed to WaitRestartDialog. It opens SettingConnectModeActivity and
	 * finishes this screen, so going back does not return to the upgrade page.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Toast.makeText(this,
				R.string.setting_remote_wireless_setting_ssid_succeed,
				Toast.LENGTH_LONG).show();
		Intent intent_toset = new Intent(this, SettingConnectModeActivity.class);
		startActivity(intent_toset);
		finish();
	}
}
