/*
 * Lets the user switch three services of a remote device, FTP, SAMBA and DMS, on and off and edit
 * their settings from a preference screen. Network reads and writes go through the shared
 * WebParameterManage on background threads. These threads post message codes to the handler, so
 * the wait dialog, toasts, setting dialogs and the screen's initial state change only on the main
 * thread. onCreate starts a read of all three services, and the resulting INIT message builds the
 * screen and only then attaches the preference listeners. Each tick-box change or setting-dialog
 * confirmation starts a worker held in mthread; while one is alive, further such requests are
 * dropped.
 */
package com.EVVILOR.AirMV.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.lang.Thread.State;

import com.pelrevex.Dialog.DDNSSettingDialog;
import com.pelrevex.Dialog.DMSSettingDialog;
import com.pelrevex.Dialog.FTPSettingDialog;
import com.pelrevex.Dialog.RouterSettingDialog;
import com.pelrevex.Dialog.SAMBASettingDialog;
import com.pelrevex.WebSetting.WebParameterManage;
import com.pelrevex.WebSetting.datastructures.DMS;
import com.pelrevex.WebSetting.datastructures.FTP;
import com.pelrevex.WebSetting.datastructures.SAMBA;
import com.pelrevex.datastructures.ServiceParameter;

/**
 * Serves as its own listener for preference clicks and changes, shared-preference changes and
 * dialog buttons. Each setting dialog is built with this activity passed in, and onClick tells the
 * dialogs apart by comparing against the stored dialog fields.
 */
public class SettingServiceActivity extends PreferenceActivity implements
		OnPreferenceClickListener, OnPreferenceChangeListener,
		SharedPreferences.OnSharedPreferenceChangeListener,
		DialogInterface.OnClickListener {
	/**
	 * Keys of entries in the service preference XML. The key_pc_ ones are the categories that
	 * initView drops when a service is unavailable; the others are the tick boxes and the setting
	 * rows under them.
	 */
	private static final String KEY_PC_FTP = "key_pc_ftp";
	private static final String KEY_SERVICE_FTP = "key_service_ftp";
	private static final String KEY_SERVICE_FTP_SETTING = "key_service_ftp_setting";
	private static final String KEY_PC_SAMBA = "key_pc_samba";
	private static final String KEY_SERVICE_SAMBA = "key_service_samba";
	private static final String KEY_SERVICE_SAMBA_SETTING = "key_service_samba_setting";
	private static final String KEY_PC_DMS = "key_pc_dms";
	private static final String KEY_SERVICE_DMS = "key_service_dms";
	private static final String KEY_SERVICE_DMS_SETTING = "key_service_dms_setting";
	private static final String KEY_SERVICE_ROUTER = "key_service_router";
	private static final String KEY_SERVICE_ROUTER_SETTING = "key_service_router_setting";
	/**
	 * Each service has a tick box that switches it on the device and a plain row that opens its
	 * setting dialog; the code keeps the row enabled only while the box is ticked.
	 */
	private CheckBoxPreference mCBFTP = null;
	private Preference mPFTP = null;
	private CheckBoxPreference mCBSAMBA = null;
	private Preference mPSAMBA = null;
	private CheckBoxPreference mCBDMS = null;
	private Preference mPDMS = null;
	/**
	 * Categories holding each service's box and row; initView removes one from the screen when
	 * that service's parameters are missing or not marked enabled.
	 */
	private PreferenceCategory mPCFTP = null;
	private PreferenceCategory mPCSAMBA = null;
	private PreferenceCategory mPCDMS = null;
	private Context mContext;
	private ServiceParameter mServiceParameter = null;
	private RouterSettingDialog mRouterSettingDialog;
	private FTPSettingDialog mFTPSettingDialog;
	private SAMBASettingDialog mSAMBASettingDialog;
	private DMSSettingDialog mDMSSettingDialog;
	private DDNSSettingDialog mDDNSSettingDialog;
	/**
	 * Flag behind threadLock and threadUnLock, shared by the tick-box workers; it stays set from
	 * the progress message to the result message.
	 */
	private boolean PROCESSLOCKFLAG = false;
	/**
	 * Shared by the main thread and every worker. getParameterFromWeb is called with a service
	 * name before the matching getFTP, getSAMBA or getDMS is read, and the set calls write an
	 * object back.
	 */
	private WebParameterManage mWebParameterManage = new WebParameterManage();
	/**
	 * Carried in arg1 of MESSAGETYPE_PROGRESS_DISMISS to choose the success or failure toast.
	 */
	private final int SETTING_SUCCESS = 0;
	private final int SETTING_FAILED = 1;
	/**
	 * Codes placed in msg.what; background threads send them so that dialogs, toasts and
	 * preference views are touched only on the main thread.
	 */
	private final int MESSAGETYPE_PROGRESS_SHOW = 101;
	private final int MESSAGETYPE_PROGRESS_DISMISS = 102;
	private final int MESSAGETYPE_SET_Listener = 103;
	private final int MESSAGETYPE_INIT = 104;
	private final int MESSAGETYPE_SHOW_FTP = 105;
	private final int MESSAGETYPE_SHOW_SAMBA = 106;
	private final int MESSAGETYPE_SHOW_DMS = 107;
	/**
	 * Set in onCreate and cleared by the first preference click or change; while set,
	 * onSharedPreferenceChanged ignores every key. It is static, so all instances of this activity
	 * share one value.
	 */
	private static boolean buttonLockFlag = false;
	/**
	 * One dialog is reused as the wait indicator for reads and writes. onDestroy sets it to null
	 * and the show methods return on null, so a read that finishes after the activity is gone
	 * opens no setting dialog.
	 */
	private AlertDialog progressDialog = null;
	/**
	 * The single tick-box or dialog-save worker. A new one starts only when this is null or
	 * TERMINATED; otherwise the request is dropped and the _ON/_OFF methods return false.
	 */
	private Thread mthread = null;
	/**
	 * Created with no Looper argument while the activity is constructed on the main thread, so
	 * handleMessage runs there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGETYPE_INIT:
					// The read of all three services is done, so the wait dialog is hidden and the
					// boxes are set from the result.
					if(progressDialog != null){
						if(progressDialog.isShowing()){
							progressDialog.dismiss();
						}
					}
					initView();
				break;
			case MESSAGETYPE_PROGRESS_SHOW:
				if(progressDialog != null){
					if(progressDialog.isShowing() == false){
						progressDialog.show();
					}
				}
				break;
			case MESSAGETYPE_PROGRESS_DISMISS:
				if(progressDialog != null){
					if(progressDialog.isShowing() == true){
						progressDialog.dismiss();
					}
				}
				// Example: setFTP returns false, the worker sends arg1 = SETTING_FAILED (1), and
				// the failure toast is shown.
				if (msg.arg1 == SETTING_SUCCESS) {
					Toast.makeText(mContext,R.string.setting_remote_service_setting_succeed, Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(mContext,R.string.setting_remote_service_setting_failed, Toast.LENGTH_LONG).show();
				}
				break;
			case MESSAGETYPE_SHOW_FTP:
				showFTPSettingDialog();
				break;
			case MESSAGETYPE_SHOW_SAMBA:
				showSAMBASettingDialog();
				break;
			case MESSAGETYPE_SHOW_DMS:
				showDMSSettingDialog();
				break;
			}
		}
	};
	@Override
	protected void onDestroy() {
		// Hides the wait dialog before the window goes. Nulling the field afterwards makes the
		// show methods return early for reads still in flight.
		if(progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		progressDialog = null;
		super.onDestroy();
	}

	/**
	 * Builds the wait dialog from the prodia layout without showing it. onCreate calls this before
	 * getSettingInfo, whose first step calls isShowing on the dialog and so needs it to exist.
	 */
	public void createConectDialog() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		LinearLayout mLL = (LinearLayout) inflater.inflate(R.layout.prodia,
				null);
		progressDialog = new AlertDialog.Builder(SettingServiceActivity.this)
				.setView(mLL).create();

	}

	/**
	 * Hooks the three boxes for changes and the three setting rows for clicks. It is called only
	 * at the end of initView, so taps made before the first read ends reach none of these
	 * handlers.
	 */
	private void mSetOnPreferenceClickListener() {
		mCBFTP.setOnPreferenceChangeListener(this);
		mPFTP.setOnPreferenceClickListener(this);
		mCBSAMBA.setOnPreferenceChangeListener(this);
		mPSAMBA.setOnPreferenceClickListener(this);
		mCBDMS.setOnPreferenceChangeListener(this);
		mPDMS.setOnPreferenceClickListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screen must be inflated before findPreference can return the entries below.
		addPreferencesFromResource(R.xml.service);

		Log.e("test", "SettingServiceActivity onCreate");

		mCBFTP = (CheckBoxPreference) findPreference(KEY_SERVICE_FTP);
		mPFTP = findPreference(KEY_SERVICE_FTP_SETTING);

		mCBSAMBA = (CheckBoxPreference) findPreference(KEY_SERVICE_SAMBA);
		mPSAMBA = findPreference(KEY_SERVICE_SAMBA_SETTING);

		mCBDMS = (CheckBoxPreference) findPreference(KEY_SERVICE_DMS);
		mPDMS = findPreference(KEY_SERVICE_DMS_SETTING);

		mPCFTP = (PreferenceCategory) findPreference(KEY_PC_FTP);
		mPCSAMBA = (PreferenceCategory) findPreference(KEY_PC_SAMBA);
		mPCDMS = (PreferenceCategory) findPreference(KEY_PC_DMS);

		// Base context the handler uses for its toasts.
		mContext = this.getBaseContext();
		// Keeps onSharedPreferenceChanged idle until the user first clicks or changes an entry.
		buttonLockFlag = true;
		createConectDialog();
		// Starts the read of FTP, SAMBA and DMS; the screen is filled in when the INIT message
		// arrives.
		getSettingInfo();
		Message msg = new Message();
		msg.what = MESSAGETYPE_SET_Listener;
		handler.sendMessage(msg);

	}

	/**
	 * Opens the setting dialog of the clicked row after reading that service's parameters; a click
	 * on any other key does nothing.
	 */
	public boolean onPreferenceClick(Preference preference) {
		Log.d("mark", "onPreferenceClick is invoked !");
		// From the first user action on, shared-preference changes are acted on.
		buttonLockFlag = false;
		if (preference.getKey().equals(KEY_SERVICE_ROUTER_SETTING)) {
			// router settings are not handled here
		} else if (preference.getKey().equals(KEY_SERVICE_FTP_SETTING)) {
			FTPSettingDialog();
		} else if (preference.getKey().equals(KEY_SERVICE_SAMBA_SETTING)) {
			SAMBASettingDialog();
		} else if (preference.getKey().equals(KEY_SERVICE_DMS_SETTING)) {
			DMSSettingDialog();
		}
		// Returning false leaves the click unconsumed, so the preference framework goes on with
		// its own handling.
		return false;
	}

	/**
	 * Runs before the box stores its new value and starts the worker that writes the switch to the
	 * device.
	 */
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		Log.d("mark", "onPreferenceChange is invoked !");
		buttonLockFlag = false;
		if (preference.getKey().equals("")) {
			Log.d("mark", "onPreferenceChange is invoked !" + newValue);
		}
		Log.e("test", "Chang preference.getKey() = " + preference.getKey());
		Log.e("test", "Chang FTP.isChecked() = " + mCBFTP.isChecked());
		Log.e("test", "Chang SAMBA.isChecked() = " + mCBSAMBA.isChecked());
		// isChecked() still holds the value before the change
		if (preference.getKey().equals(KEY_SERVICE_FTP)) {
			// Example: FTP is ticked and the user unticks it, so isChecked() is true here; the row
			// is greyed and FTP_OFF runs. In the other case FTP goes on, and the SAMBA box and row
			// are cleared on screen.
			if (mCBFTP.isChecked()) {
				mPFTP.setEnabled(false);
				FTP_OFF();
			} else {
				mPFTP.setEnabled(true);
				FTP_ON();
				mCBSAMBA.setChecked(false);
				mPSAMBA.setEnabled(false);
			}
		} else if (preference.getKey().equals(KEY_SERVICE_SAMBA)) {
			if (mCBSAMBA.isChecked()) {
				mPSAMBA.setEnabled(false);
				SAMBA_OFF();

			} else {
				mPSAMBA.setEnabled(true);
				SAMBA_ON();
				mCBFTP.setChecked(false);
				mPFTP.setEnabled(false);
			}

		} else if (preference.getKey().equals(KEY_SERVICE_DMS)) {
			// DMS has no partner service, so turning it on touches no other box.
			if (mCBDMS.isChecked()) {
				mPDMS.setEnabled(false);
				DMS_OFF();
			} else {
				mPDMS.setEnabled(true);
				DMS_ON();
			}

		}
		// Returning true lets the box take and store the new value.
		return true;
	}

	/**
	 * Also switches a service, but reads the box after the change, so ticked means on. Unlike
	 * onPreferenceChange, it leaves the other FTP or SAMBA box as it is on screen. Nothing is done
	 * while buttonLockFlag is set.
	 */
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		Log.e("test", "onSharedPreferenceChanged key = " + key);
		Log.e("test", "mCBFTP.isChecked() = " + mCBFTP.isChecked());
		Log.e("test", "mCBSAMBA.isChecked() = " + mCBSAMBA.isChecked());
		Log.e("test", "buttonLockFlag == " + buttonLockFlag);
		if (buttonLockFlag) {
			Log.e("test", "!buttonLockFlag ==true ");
		} else {
			// Keys other than the three tick boxes, such as the setting rows, are ignored.
			if (key.equals(KEY_SERVICE_FTP)) {
				if (mCBFTP.isChecked()) {
					mPFTP.setEnabled(true);
					FTP_ON();
				} else {
					mPFTP.setEnabled(false);
					FTP_OFF();
				}
			} else if (key.equals(KEY_SERVICE_SAMBA)) {
				if (mCBSAMBA.isChecked()) {
					mPSAMBA.setEnabled(true);
					SAMBA_ON();
				} else {
					mPSAMBA.setEnabled(false);
					SAMBA_OFF();
				}
			} else if (key.equals(KEY_SERVICE_DMS)) {
				if (mCBDMS.isChecked()) {
					mPDMS.setEnabled(true);
					DMS_ON();
				} else {
					mPDMS.setEnabled(false);
					DMS_OFF();
				}
			}
		}
	}

	/**
	 * Shows the wait dialog and reads the FTP parameters on a new thread, then asks the handler to
	 * open the FTP setting dialog. The thread is not mthread, so it runs even while a tick-box
	 * worker is busy.
	 */
	void FTPSettingDialog() {
		if(progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(SettingServiceActivity.this,
					null, getString(R.string.please_wait), true);

		} else {
			progressDialog.show();
		}
		new Thread() {
			public void run() {
				// The read's result is not checked; the dialog opens with whatever getFTP returns
				// afterwards.
				mWebParameterManage.getParameterFromWeb("FTP");
				Message mMessage = new Message();
				mMessage.what = MESSAGETYPE_SHOW_FTP;
				handler.sendMessage(mMessage);
			}
		}.start();
	}

	void showFTPSettingDialog() {
		// Null only after onDestroy, so a late message opens no dialog on a finished activity.
		if(progressDialog == null){
			return;
		}
		if(progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		// The dialog gets the FTP object last read; onClick takes the edited values back from
		// mFTPSetting when the positive button is pressed.
		mFTPSettingDialog = new FTPSettingDialog(this, this,
				mWebParameterManage.getFTP());
		mFTPSettingDialog.show();
	}

	/**
	 * Same flow as FTPSettingDialog for the SAMBA service, ending in showSAMBASettingDialog.
	 */
	void SAMBASettingDialog() {
		if(progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(SettingServiceActivity.this,
					null, getString(R.string.please_wait), true);

		} else {
			progressDialog.show();
		}
		new Thread() {
			public void run() {
				mWebParameterManage.getParameterFromWeb("SAMBA");
				Message mMessage = new Message();
				mMessage.what = MESSAGETYPE_SHOW_SAMBA;
				handler.sendMessage(mMessage);
			}
		}.start();
	}

	/**
	 * Same handling as showFTPSettingDialog with the SAMBA object; onClick later writes
	 * mSAMBASetting.
	 */
	void showSAMBASettingDialog() {
		if(progressDialog == null){
			return;
		}
		if(progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		mSAMBASettingDialog = new SAMBASettingDialog(this, this,
				mWebParameterManage.getSAMBA());
		mSAMBASettingDialog.show();
	}

	/**
	 * Same flow as FTPSettingDialog for DMS, ending in showDMSSettingDialog.
	 */
	void DMSSettingDialog() {
		if(progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(SettingServiceActivity.this,
					null, getString(R.string.please_wait), true);

		} else {
			progressDialog.show();
		}
		new Thread() {
			public void run() {
				mWebParameterManage.getParameterFromWeb("DMS");
				Message mMessage = new Message();
				mMessage.what = MESSAGETYPE_SHOW_DMS;
				handler.sendMessage(mMessage);
			}
		}.start();
	}

	/**
	 * Same handling as showFTPSettingDialog with the DMS object; onClick later writes mDMSSetting.
	 */
	void showDMSSettingDialog() {
		if(progressDialog == null){
			return;
		}
		if(progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		mDMSSettingDialog = new DMSSettingDialog(this, this,
				mWebParameterManage.getDMS());
		mDMSSettingDialog.show();
	}

	/**
	 * Shows the wait dialog and reads all three services on one background thread, in the order
	 * FTP, SAMBA, DMS. The INIT message then hands control to initView on the main thread.
	 */
	public void getSettingInfo() {
		if(progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(SettingServiceActivity.this,
					null, getString(R.string.please_wait), true);

		} else {
			progressDialog.show();
		}
		new Thread() {
			public void run() {
				// Results are not checked here; initView treats a null object as an unavailable
				// service.
				mWebParameterManage.getParameterFromWeb("FTP");
				mWebParameterManage.getParameterFromWeb("SAMBA");
				mWebParameterManage.getParameterFromWeb("DMS");
				Message mMessage = new Message();
				mMessage.what = MESSAGETYPE_INIT;
				handler.sendMessage(mMessage);
			}
		}.start();
	}

	/**
	 * Sets each service's category, box and setting row from the parameters just read, then
	 * attaches the listeners.
	 */
	public void initView() {
		// Each service has three cases. With no object, the box is unticked and the category
		// removed. If enable is not ON, the category is removed and the box left as it was. If
		// enable is ON, the box mirrors status.
		if (mWebParameterManage.getFTP() != null) {
			if (mWebParameterManage.getFTP().enable != null
					&& mWebParameterManage.getFTP().enable.equals("ON")) {
				// Example: enable = ON and status = OFF leave the box unticked, and the check
				// below then greys the setting row.
				mCBFTP.setChecked(mWebParameterManage.getFTP().status
						.equals("ON") ? true : false);
			} else {
				getPreferenceScreen().removePreference(mPCFTP);
			}
		} else {
			mCBFTP.setChecked(false);
			getPreferenceScreen().removePreference(mPCFTP);
		}
		// The setting row follows the box, so it is usable only while the service is on.
		if (mCBFTP.isChecked()) {
			mPFTP.setEnabled(true);
		} else {
			mPFTP.setEnabled(false);
		}
		
		if (mWebParameterManage.getSAMBA() != null) {
			if (mWebParameterManage.getSAMBA().enable != null
					&& mWebParameterManage.getSAMBA().enable.equals("ON")) {
				mCBSAMBA.setChecked(mWebParameterManage.getSAMBA().status
						.equals("ON") ? true : false);
			} else {
				getPreferenceScreen().removePreference(mPCSAMBA);
			}
		} else {
			mCBSAMBA.setChecked(false);
			getPreferenceScreen().removePreference(mPCSAMBA);
		}
		if (mCBSAMBA.isChecked()) {
			mPSAMBA.setEnabled(true);
		} else {
			mPSAMBA.setEnabled(false);
		}
		
		if (mWebParameterManage.getDMS() != null) {
			if (mWebParameterManage.getDMS().enable != null
					&& mWebParameterManage.getDMS().enable.equals("ON")) {
				mCBDMS.setChecked(mWebParameterManage.getDMS().status
						.equals("ON") ? true : false);
			} else {
				getPreferenceScreen().removePreference(mPCDMS);
			}
		} else {
			mCBDMS.setChecked(false);
			getPreferenceScreen().removePreference(mPCDMS);
		}
		if (mCBDMS.isChecked()) {
			mPDMS.setEnabled(true);
		} else {
			mPDMS.setEnabled(false);
		}
		// Hooked only now, after the boxes hold the device's state.
		mSetOnPreferenceClickListener();
	}

	/**
	 * Handles the positive button of the three setting dialogs by writing the dialog's edited
	 * setting on the worker; other buttons and dialogs are ignored.
	 */
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			if (dialog.equals(mFTPSettingDialog)) {
				// Only one worker runs at a time; if a switch or save is still running, this press
				// is dropped with no message.
				if (mthread == null || mthread.getState() == State.TERMINATED) {
					mthread = new Thread() {
						@Override
						public void run() {
							Message msg = new Message();
							msg.what = MESSAGETYPE_PROGRESS_SHOW;
							handler.sendMessage(msg);
							// Read on the worker after the button was pressed; the show and
							// dismiss messages bracket the write.
							boolean ret = mWebParameterManage
									.setFTP(mFTPSettingDialog.mFTPSetting);
							msg = new Message();
							msg.what = MESSAGETYPE_PROGRESS_DISMISS;
							msg.arg1 = (ret ? SETTING_SUCCESS : SETTING_FAILED);
							handler.sendMessage(msg);
						}
					};
					mthread.start();
				}
			} else if (dialog.equals(mSAMBASettingDialog)) {
				if (mthread == null || mthread.getState() == State.TERMINATED) {
					mthread = new Thread() {
						@Override
						public void run() {
							Message msg = new Message();
							msg.what = MESSAGETYPE_PROGRESS_SHOW;
							handler.sendMessage(msg);
							boolean ret = mWebParameterManage
									.setSAMBA(mSAMBASettingDialog.mSAMBASetting);
							msg = new Message();
							msg.what = MESSAGETYPE_PROGRESS_DISMISS;
							msg.arg1 = (ret ? SETTING_SUCCESS : SETTING_FAILED);
							handler.sendMessage(msg);
						}
					};
					mthread.start();
				}
			} else if (dialog.equals(mDMSSettingDialog)) {
				if (mthread == null || mthread.getState() == State.TERMINATED) {
					mthread = new Thread() {
						@Override
						public void run() {
							Message msg = new Message();
							msg.what = MESSAGETYPE_PROGRESS_SHOW;
							handler.sendMessage(msg);
							boolean ret = mWebParameterManage.setDMS(mDMSSettingDialog.mDMSSetting);
							msg = new Message();
							msg.what = MESSAGETYPE_PROGRESS_DISMISS;
							msg.arg1 = (ret ? SETTING_SUCCESS : SETTING_FAILED);
							handler.sendMessage(msg);
						}
					};
					mthread.start();
				}
			}
		}
	}
	/**
	 * Reads FTP from the device, sets enable to ON and writes it, then switches SAMBA off on the
	 * device and reports the combined result as a toast.
	 */
	private boolean FTP_ON() {
		boolean bRet = false;
		// The return value is true when the thread that reads and writes was started. It says
		// nothing of the read or the write, whose result is shown only in the toast.
		if (mthread == null || mthread.getState() == State.TERMINATED) {
			bRet = true;
			mthread = new Thread() {
				@Override
				public void run() {
					// If the read fails or yields no object, the worker ends here with no wait
					// dialog, no toast and no lock taken, and the box keeps the value the user
					// gave it.
					if (!mWebParameterManage.getParameterFromWeb("FTP")) {
						return;
					}
					final FTP mFTP = mWebParameterManage.getFTP();
					if (mFTP == null) {
						return;
					}
					mFTP.enable = "ON";
					// Taken only once there is something to write, and released after the result
					// message is sent.
					threadLock();
					Message msg = new Message();
					msg.what = MESSAGETYPE_PROGRESS_SHOW;
					handler.sendMessage(msg);
					boolean ret = mWebParameterManage.setFTP(mFTP);
					// FTP and SAMBA are not on together: onPreferenceChange unticks SAMBA, and the
					// box is told here, as a second thread for SAMBA_OFF would not start.
					if (ret && mWebParameterManage.getParameterFromWeb("SAMBA")
							&& mWebParameterManage.getSAMBA() != null) {
						final SAMBA mSAMBA = mWebParameterManage.getSAMBA();
						mSAMBA.enable = "OFF";
						ret = mWebParameterManage.setSAMBA(mSAMBA);
					}
					// Example: setFTP succeeds but setSAMBA fails, so ret becomes false and the
					// failure toast is shown even though FTP was written ON.
					msg = new Message();
					msg.what = MESSAGETYPE_PROGRESS_DISMISS;
					msg.arg1 = (ret ? SETTING_SUCCESS : SETTING_FAILED);
					msg.arg2 = 1;
					handler.sendMessage(msg);
					threadUnLock();
				}
			};
			mthread.start();
		}
		return bRet;
	}
	/**
	 * Same steps as FTP_ON with enable set to OFF and no partner service.
	 */
	private boolean FTP_OFF() {
		boolean bRet = false;
		if (mthread == null || mthread.getState() == State.TERMINATED) {
			bRet = true;
			mthread = new Thread() {
				@Override
				public void run() {
					if (!mWebParameterManage.getParameterFromWeb("FTP")) {
						return;
					}
					final FTP mFTP = mWebParameterManage.getFTP();
					if (mFTP == null) {
						return;
					}
					mFTP.enable = "OFF";
					threadLock();
					Message msg = new Message();
					msg.what = MESSAGETYPE_PROGRESS_SHOW;
					handler.sendMessage(msg);
					boolean ret = mWebParameterManage.setFTP(mFTP);
					msg = new Message();
					msg.what = MESSAGETYPE_PROGRESS_DISMISS;
					msg.arg1 = (ret ? SETTING_SUCCESS : SETTING_FAILED);
					handler.sendMessage(msg);
					threadUnLock();
				}
			};
			mthread.start();
		}
		return bRet;
	}
	/**
	 * Mirror of FTP_ON: SAMBA is written ON, then FTP is written OFF if its read succeeds.
	 */
	private boolean SAMBA_ON() {
		boolean bRet = false;
		if (mthread == null || mthread.getState() == State.TERMINATED) {
			bRet = true;
			mthread = new Thread() {
				@Override
				public void run() {
					if (!mWebParameterManage.getParameterFromWeb("SAMBA")) {
						return;
					}
					final SAMBA mSAMBA = mWebParameterManage.getSAMBA();
					if (mSAMBA == null) {
						return;
					}
					mSAMBA.enable = "ON";
					threadLock();
					Message msg = new Message();
					msg.what = MESSAGETYPE_PROGRESS_SHOW;
					handler.sendMessage(msg);
					boolean ret = mWebParameterManage.setSAMBA(mSAMBA);
					// Likewise FTP is switched off on the box when SAMBA goes on.
					if (ret && mWebParameterManage.getParameterFromWeb("FTP")
							&& mWebParameterManage.getFTP() != null) {
						final FTP mFTP = mWebParameterManage.getFTP();
						mFTP.enable = "OFF";
						ret = mWebParameterManage.setFTP(mFTP);
					}
					msg = new Message();
					msg.what = MESSAGETYPE_PROGRESS_DISMISS;
					msg.arg1 = (ret ? SETTING_SUCCESS : SETTING_FAILED);
					msg.arg2 = 2;
					handler.sendMessage(msg);
					threadUnLock();
				}
			};
			mthread.start();
		}
		return bRet;
	}
	/**
	 * Same steps as FTP_OFF for SAMBA.
	 */
	private boolean SAMBA_OFF() {
		boolean bRet = false;
		if (mthread == null || mthread.getState() == State.TERMINATED) {
			bRet = true;
			mthread = new Thread() {
				@Override
				public void run() {
					if (!mWebParameterManage.getParameterFromWeb("SAMBA")) {
						return;
					}
					final SAMBA mSAMBA = mWebParameterManage.getSAMBA();
					if (mSAMBA == null) {
						return;
					}
					mSAMBA.enable = "OFF";
					threadLock();
					Message msg = new Message();
					msg.what = MESSAGETYPE_PROGRESS_SHOW;
					handler.sendMessage(msg);
					boolean ret = mWebParameterManage.setSAMBA(mSAMBA);
					msg = new Message();
					msg.what = MESSAGETYPE_PROGRESS_DISMISS;
					msg.arg1 = (ret ? SETTING_SUCCESS : SETTING_FAILED);
					handler.sendMessage(msg);
					threadUnLock();
				}
			};
			mthread.start();
		}
		return bRet;
	}
	/**
	 * Same steps as FTP_ON for DMS, with no partner service to switch off.
	 */
	private boolean DMS_ON() {
		boolean bRet = false;
		if (mthread == null || mthread.getState() == State.TERMINATED) {
			bRet = true;
			mthread = new Thread() {
				@Override
				public void run() {
					if (!mWebParameterManage.getParameterFromWeb("DMS")) {
						return;
					}
					final DMS mDMS = mWebParameterManage.getDMS();
					if (mDMS == null) {
						return;
					}
					mDMS.enable = "ON";
					threadLock();
					Message msg = new Message();
					msg.what = MESSAGETYPE_PROGRESS_SHOW;
					handler.sendMessage(msg);
					boolean ret = mWebParameterManage.setDMS(mDMS);
					msg = new Message();
					msg.what = MESSAGETYPE_PROGRESS_DISMISS;
					msg.arg1 = (ret ? SETTING_SUCCESS : SETTING_FAILED);
					handler.sendMessage(msg);
					threadUnLock();
				}
			};
			mthread.start();
		}
		return bRet;
	}
	/**
	 * Same steps as FTP_OFF for DMS.
	 */
	private boolean DMS_OFF() {
		boolean bRet = false;
		if (mthread == null || mthread.getState() == State.TERMINATED) {
			bRet = true;
			mthread = new Thread() {
				@Override
				public void run() {
					if (!mWebParameterManage.getParameterFromWeb("DMS")) {
						return;
					}
					final DMS mDMS = mWebParameterManage.getDMS();
					if (mDMS == null) {
						return;
					}
					mDMS.enable = "OFF";
					threadLock();
					Message msg = new Message();
					msg.what = MESSAGETYPE_PROGRESS_SHOW;
					handler.sendMessage(msg);
					boolean ret = mWebParameterManage.setDMS(mDMS);
					msg = new Message();
					msg.what = MESSAGETYPE_PROGRESS_DISMISS;
					msg.arg1 = (ret ? SETTING_SUCCESS : SETTING_FAILED);
					handler.sendMessage(msg);
					threadUnLock();
				}
			};
			mthread.start();
		}
		return bRet;
	}
	/**
	 * Called only from the worker threads in this class, so the spin never holds the main thread.
	 */
	public void threadLock(){
		// busy-waits until the flag is released
		while(PROCESSLOCKFLAG){
		}
		PROCESSLOCKFLAG = true;
	}
	/**
	 * Clears the flag so a thread spinning in threadLock can go on.
	 */
	public void threadUnLock(){
		PROCESSLOCKFLAG = false;
	}
}
