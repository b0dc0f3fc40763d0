/*
 * Drives connecting the phone's WiFi to a device access point. startAutoConnect and connect run a
 * WiFiConnectMainAsyncTask that reports back through the onAutoConnectListener callbacks.
 * onResultDeviceAPList hands scan results to policy, which either connects straight to a lone
 * remembered or open AP or shows a WifiSwitchDialog. Button clicks from that dialog, its config
 * dialog and the password dialog all come back to onClick(DialogInterface,int), which tells them
 * apart by identity and may restart auto-connect. Outcomes and errors are reported as toasts.
 */
package xm.android.net.WiFiConnect;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.ScanResult;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.example.mysharelibrary.R;

import java.util.List;

import xm.android.net.WiFiConnect.AsyncTask.WiFiConnectMainAsyncTask;
import xm.android.net.wifi.WiFiUtils;
import xm.android.net.wifi.WifiApSettings.WifiAPData;
import xm.android.net.wifi.WifiApSettings.WifiSwitchDialog;
import xm.android.utils.MLog;
import xm.android.utils.NetWorkUtils;
import xm.android.utils.ToastUtils;
import xm.android.utils.ToastUtils.ToastType;

public class WiFiAutoConnect implements onAutoConnectListener,DialogInterface.OnClickListener,android.view.View.OnClickListener {
	
	/**
	 * Each value maps to its own toast in onError.
	 */
	public enum ConnectErrorType{
		ERROR_CONNECT_TO_AP_FAILED,ERROR_NOTFOUND,ERROR_NOTOPENWIFI,ERROR_UNKNOW
	}
	
	/**
	 * Listed in the order getConnectStateType checks each stage.
	 */
	public enum ConnectStateType{
		WiFiDisabled,// WiFi未打开
		WiFiEnabled,// WiFi打开
		WiFiConnected,// WiFi连接
		WiFiConectedToMyDevice,// 连接本地设备

		WiFiConectedSuccessed,// 连接本地路由成功
		
		ERROR_NOTFOUND
	}

	private WiFiConnectMainAsyncTask mWiFiConnectMainAsyncTask;

	/**
	 * The AP shown in the password dialog, read back when its positive button is pressed.
	 */
	private WifiAPData mCurWifiListData;
	private AlertDialog mPosswordAlertDialog;
	private WifiSwitchDialog mWifiSwitcDialog;
	
	/**
	 * Lets onClick(View) switch the password field between masked and visible input.
	 */
	EditText mPassword;
	
	private Context context;

	public WiFiAutoConnect(Context context) {
		this.context = context;
	}

	/**
	 * True only when WiFi is on and connected, the gateway matches the device prefix and a local
	 * IP exists.
	 */
	public boolean isConnectedToMyDevice(){
		ConnectStateType mConnectStateType = getConnectStateType();
		if(mConnectStateType == ConnectStateType.WiFiConectedSuccessed){
			return true;
		}
		return false;
	}
	
	/**
	 * Returns the first stage that fails. For example, WiFi on and connected but with a
	 * non-matching gateway gives WiFiConnected.
	 */
	public ConnectStateType getConnectStateType(){
		if(!NetWorkUtils.isWiFiOpen(context)){
			return ConnectStateType.WiFiDisabled;
		}else if(!NetWorkUtils.isWiFiConnected(context)){
			return ConnectStateType.WiFiEnabled;
		}else if(!MatchDeviceDefault.isDevice(context)){
			return ConnectStateType.WiFiConnected;
		}else if(NetWorkUtils.getLocalIpAddress(context) == null){
			return ConnectStateType.WiFiConectedToMyDevice;
		} else {
			return ConnectStateType.WiFiConectedSuccessed;
		}
	}

	@Override
	public void onChangeState(ConnectStateType mConnectStateType) {
		MLog.i(this, "onChangeState " + mConnectStateType);
	}


	/**
	 * Runs the task with no AP argument, while connect passes the chosen AP; the result is always
	 * true.
	 */
	public boolean startAutoConnect() {
		mWiFiConnectMainAsyncTask = new WiFiConnectMainAsyncTask(context, this);
		mWiFiConnectMainAsyncTask.execute();
		return true;
	}
	
	/**
	 * A fresh task is built each time because an AsyncTask instance can execute only once. Returns
	 * false without starting anything when the password check fails.
	 */
	public boolean connect(WifiAPData mWifiAPData) {
		if(checkWiFiAPDataPassword(mWifiAPData)){
			mWiFiConnectMainAsyncTask = new WiFiConnectMainAsyncTask(context, this);
			mWiFiConnectMainAsyncTask.execute(mWifiAPData);
			return true;
		}
		return false;
	}
	

	/**
	 * 检查连接连接密码
	 * */
	private boolean checkWiFiAPDataPassword(WifiAPData mWifiAPData){
		// The length of 8 is the WPA passphrase minimum; any one of the four conditions is enough.
		if( mWifiAPData != null
				&&(
						mWifiAPData.getRemember() || // 如果记住我了， 则直接可以连接
						mWifiAPData.getConnected() || // 如果已经连接， 不需要密码
						!mWifiAPData.getSecurity() || // 如果没有密码， 直接可以连接
						(
							mWifiAPData.getPassword() != null
							&&mWifiAPData.getPassword().length() >= 8 // 如果有指定密码（可以不保存的密码）
						)
				)
				){
			return true;
		}		
		return false;
	}

	
	@Override
	public void onResultDeviceAPList(List<ScanResult> result) {
		MLog.i(this, "onResultDeviceAPList result.size() = " + result.size());
		policy(result);
	}
	
	/**
	 * Returns true whenever the scan list is non-empty, even if getWifiListData yields nothing to
	 * act on. A single secured, unremembered AP still goes to the dialog.
	 */
	public boolean policy(List<ScanResult> result) {
		if (result != null && result.size() > 0) {
			List<WifiAPData> mWifiAPDataList = WiFiUtils.getWifiListData(
					context, result);
			if (mWifiAPDataList != null && mWifiAPDataList.size() > 0) {
				// 单个的不需要弹出窗口让用户选择
				if (mWifiAPDataList.size() == 1
						&& (mWifiAPDataList.get(0).getRemember() || !mWifiAPDataList
								.get(0).getSecurity())) {
					connect(mWifiAPDataList.get(0));
				} else {// 多个设备， 需要弹窗让用户选择
					mWifiSwitcDialog = new WifiSwitchDialog(
							context, this, mWifiAPDataList);
					mWifiSwitcDialog.show();
				}
			}
			return true;
		}
		return false;
	}

	
	/**
	 * Both buttons are wired to this object, so the choice arrives in onClick(DialogInterface,int)
	 * under the mPosswordAlertDialog branch.
	 */
	public void popPasswordWindos(WifiAPData mWifiAPData) {
		if (mWifiAPData != null) {
			mCurWifiListData = mWifiAPData;
			LayoutInflater inflater = LayoutInflater.from(context);
			View layout = inflater.inflate(
					R.layout.password_alertdialog, null);
			CheckBox mCheckBox = ((CheckBox) layout
					.findViewById(R.id.show_password));
			mCheckBox.setOnClickListener(this);
			mPassword = (EditText) layout
					.findViewById(R.id.etpassword);
			String saveString = context.getResources().getString(R.string.wifi_save);
			String cancelString = context.getResources().getString(R.string.wifi_cancel);
			mPosswordAlertDialog = new AlertDialog.Builder(context).setTitle(mCurWifiListData.getSSID()).setView(layout)
			.setPositiveButton(saveString, this).setNegativeButton(cancelString, this).show();
		}
	}

	/**
	 * Does nothing when the selected SSID is already the current one; if connect rejects the AP,
	 * it asks for a password instead.
	 */
	public boolean wifiSelectConnect(WifiAPData mWifiAPData) {
		if (mWifiAPData != null) {
			MLog.i(this, "wifiSelectConnect mWifiAPData.getSSID() = "
					+ mWifiAPData.getSSID());
			String mConnectSSID = WiFiUtils.getSSID(context);
			MLog.i(this, "wifiSelectConnect mConnectSSID = " + mConnectSSID);
			if (mConnectSSID.equals(mWifiAPData.getSSID())) {
				MLog.i(this, "wifiSelectConnect mConnectSSID.equals(getCurSSID()) == true");
			} else if (!connect(mWifiAPData)) {// 连接失败再弹出密码框
				popPasswordWindos(mWifiAPData);
			}
			return true;
		}
		return false;
	}

	/**
	 * Returns true in both branches.
	 */
	public boolean wifiSelectForget(WifiAPData mWifiAPData) {
		if (mWifiAPData != null) {
			WiFiUtils.forget(context, mWifiAPData);
			return true;
		}
		return true;
	}

	/**
	 * On success the toast shows the SSID now connected.
	 */
	@Override
	public void onRequestConnected(Boolean result) {
		if(result){
			MLog.i(this, "onRequestConnected result = " + result);
			MLog.i(this, "onRequestConnected curSSID = " + WiFiUtils.getSSID(context));
			ToastUtils.showToast(context, WiFiUtils.getSSID(context),Toast.LENGTH_SHORT);
		} else {
			MLog.e(this, "onRequestConnected result = " + result);
			ToastUtils.showToast(context, ToastType.ERROR_CONNECT_TO_AP_FAILED,Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void onError(ConnectErrorType mConnectErrorType) {
		MLog.i(this, "onError mConnectErrorType = " + mConnectErrorType);
		
		switch (mConnectErrorType) {
		case ERROR_CONNECT_TO_AP_FAILED:
			ToastUtils.showToast(context, ToastType.ERROR_CONNECT_TO_AP_FAILED,Toast.LENGTH_SHORT);
			break;
		case ERROR_NOTFOUND:
			ToastUtils.showToast(context, ToastType.ERROR_NOTFOUND,Toast.LENGTH_SHORT);
			break;
		case ERROR_NOTOPENWIFI:
			ToastUtils.showToast(context, ToastType.ERROR_NOT_OPEN_WIFI,Toast.LENGTH_SHORT);
			break;
		case ERROR_UNKNOW:
			ToastUtils.showToast(context, ToastType.ERROR_UNKNOW,Toast.LENGTH_SHORT);
			break;

		// Treated the same as ERROR_UNKNOW.
		default:
			ToastUtils.showToast(context, ToastType.ERROR_UNKNOW,Toast.LENGTH_SHORT);
			break;
		}
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		MLog.i(this, "dialog.equals(mDialog) = "+ dialog.equals(dialog));
		MLog.i(this, "onClick dialog.toString() = " + dialog.toString());
		MLog.i(this, "onClick which = " + which);
		if(dialog.equals(mWifiSwitcDialog)){
			// Zero or more is the index of a list item; negative values are dialog buttons.
			if(which >= 0){
				wifiSelectConnect(mWifiSwitcDialog.mSelectWifiAPData );
			}else if(which == DialogInterface.BUTTON_NEGATIVE){
				// 取消
			}else if(which == DialogInterface.BUTTON_POSITIVE){
				startAutoConnect();
			}
		} else 			if(dialog.equals(mWifiSwitcDialog.mWifiConfigAlertDialog)){
			MLog.e(this, "WifiConfigAlertDialog");
			// 0 and 1 are item positions in the config dialog.
			switch (which) {
			case 0:// 连接
				wifiSelectConnect(mWifiSwitcDialog.mSelectWifiAPData);
				break;
			case 1:// 忽略
				wifiSelectForget(mWifiSwitcDialog.mSelectWifiAPData);
				startAutoConnect();
				break;
			default:
				break;
			}
		} else if(dialog.equals(mPosswordAlertDialog)){
			MLog.i(this, "dialog.equals(mPosswordAlertDialog)");
			// 密码匹配弹框按钮
			if(which == DialogInterface.BUTTON_NEGATIVE){
				// 取消
				startAutoConnect();
			}else if(which == DialogInterface.BUTTON_POSITIVE){
				EditText mEditText = ((EditText) mPosswordAlertDialog
						.findViewById(R.id.etpassword));
				// This local hides the mPassword field.
				String mPassword = mEditText.getText().toString();
				// Input shorter than 8 is not stored, so connect falls back to the remember,
				// connected and open checks; if all fail, a toast appears and auto-connect
				// restarts.
				if (mPassword != null && mPassword.length() >= 8 && mCurWifiListData != null) {
					mCurWifiListData.setPassword(mPassword);
				}
				if (!connect(mCurWifiListData)) {
					ToastUtils.showToast(context, ToastType.ERROR_PASSWORD_TOO_SHORT,Toast.LENGTH_SHORT);
					startAutoConnect();
				}
			}
		}

	}

	@Override
	public void onClick(View v) {
		// When the box is checked the text is shown in plain text, otherwise it is masked. The
		// cast works because the checkbox is the only view that registers this listener.
		int inputType = InputType.TYPE_CLASS_TEXT;
		if (mPassword != null) {
			if (((CheckBox) v).isChecked()) {
				inputType |= InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
			} else {
				inputType |= InputType.TYPE_TEXT_VARIATION_PASSWORD;
			}
			mPassword.setInputType(inputType);
		}
	}

}
