/*
 * Runs one Wi-Fi job off the UI thread. It first switches Wi-Fi on if needed. With no argument it
 * scans for device access points; with an argument it connects to that access point. The
 * background result takes one of three shapes: an error enum, a list of scan results, or a
 * Boolean. onPostExecute dispatches on the runtime type to the matching listener callback. A
 * helper thread started in the constructor asks for the progress dialog only after delayTime ms,
 * so jobs that finish quickly never show it.
 */
package xm.android.net.WiFiConnect.AsyncTask;

import android.app.Dialog;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.os.AsyncTask;

import java.util.List;

import xm.android.Dialog.ProgressDialogUtils;
import xm.android.net.WiFiConnect.WiFiAutoConnect;
import xm.android.net.WiFiConnect.WiFiConnectManage;
import xm.android.net.WiFiConnect.onAutoConnectListener;
import xm.android.net.wifi.WifiApSettings.WifiAPData;
import xm.android.utils.NetWorkUtils;

public class WiFiConnectMainAsyncTask extends AsyncTask<WifiAPData, Integer, Object> {

	WiFiConnectManage mWiFiConnectManage;
	Context context;
	onAutoConnectListener mOnAutoConnectListener;

	private Dialog mProgressDialog; // 进度条
	private int delayTime = 500;
	private Thread delayShowThread;
	/**
	 * Set when closing starts, so a show request that reaches onProgressUpdate late from the delay
	 * thread is ignored.
	 */
	private volatile boolean dialogClosed;
	
	public WiFiConnectMainAsyncTask(Context cx,onAutoConnectListener lis){
		context = cx;
		mWiFiConnectManage = new WiFiConnectManage(context);
		mOnAutoConnectListener = lis;
		// The delay timer starts at construction, not at execute, so delayTime counts from when
		// the task is created.
		openDelayWaitDialogFun(context);
	}
	@Override
	protected Object doInBackground(WifiAPData... params) {
		WifiAPData mWifiAPData = null;
		// Only the first argument is used; a null or empty argument list selects scan mode.
		if(params != null && params.length > 0)
		{
			mWifiAPData = params[0];
		}
		if(!NetWorkUtils.isWiFiOpen(context)){
			if(! mWiFiConnectManage.openWiFi())
			{
				return WiFiAutoConnect.ConnectErrorType.ERROR_NOTOPENWIFI;
			}
			// Gives Wi-Fi a short pause after switching on before scanning or connecting.
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		if(mWifiAPData == null){
			List<ScanResult> wiFiScanListDevice = mWiFiConnectManage.getWiFiScanListDevice();
			if(wiFiScanListDevice == null || wiFiScanListDevice.size() <= 0){
				
				return WiFiAutoConnect.ConnectErrorType.ERROR_NOTFOUND;
			}
			return wiFiScanListDevice;
		}else{
			// A failed connect returns an error instead, so onRequestConnected only ever receives
			// true from this task.
			Boolean ret = mWiFiConnectManage.connectToAP(mWifiAPData);
			if(ret){
				return ret;
			}
			// Removes the network after a failed attempt, so a saved configuration is not reused
			// on the next try.
			mWiFiConnectManage.forgetAp(mWifiAPData);
			return WiFiAutoConnect.ConnectErrorType.ERROR_CONNECT_TO_AP_FAILED;
		}
		
	}

	@Override
	protected void onPostExecute(Object result) {
		closeDelayWaitDialogFun();
		// Exceptions thrown by the listener are caught and printed, so they do not propagate out
		// of onPostExecute.
		try {
			if (result != null) {
				if (result instanceof WiFiAutoConnect.ConnectErrorType) {
					WiFiAutoConnect.ConnectErrorType res = (WiFiAutoConnect.ConnectErrorType) result;
					mOnAutoConnectListener.onError(res);
				} else if (result instanceof List) {
					@SuppressWarnings("unchecked")
					List<ScanResult> res = (List<ScanResult>) result;
					mOnAutoConnectListener.onResultDeviceAPList(res);
				} else if (result instanceof Boolean) {
					mOnAutoConnectListener.onRequestConnected((Boolean) result);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPostExecute(result);
	}
	
	public void openDelayWaitDialogFun(Context context) {
		 mProgressDialog = ProgressDialogUtils.getProgressDialog(context);
		 dialogClosed = false;
		 delayShowThread = new Thread() {

			@Override
			public void run() {
				
				try {
					// With the default 500 ms, a job that finishes sooner interrupts this sleep,
					// and the dialog never appears.
					sleep(delayTime);
					if (!mProgressDialog.isShowing()) {
						// A progress value of 1 means show; onProgressUpdate carries it out on the
						// UI thread.
						publishProgress(1);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				super.run();
			}
		};
		delayShowThread.start();
	}

	public void closeDelayWaitDialogFun() {
		try {
			// Interrupting the sleeping thread, or marking the dialog closed, stops a pending show.
			dialogClosed = true;
			delayShowThread.interrupt();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {

			if (mProgressDialog.isShowing()) {
				// A progress value of 0 means dismiss.
				publishProgress(0);
			}
		} catch (Exception e) {
			e.printStackTrace();

		}

	}
	protected void onProgressUpdate(Integer... values) {
		try {
			// Any positive first value shows the dialog; zero or an empty array dismisses it.
			if (values.length > 0 && values[0] > 0) {
				if (!dialogClosed && !mProgressDialog.isShowing()) {
					mProgressDialog.show();
				}
			} else {
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onProgressUpdate(values);

	}

}
