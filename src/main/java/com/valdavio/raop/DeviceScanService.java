/*
 * A background service that keeps one shared DeviceScan in GlobalFiled alive only while Wi-Fi is
 * connected with an address. onCreate registers a receiver for the pick-device and change-name
 * actions and starts a loop that checks Wi-Fi once a second. When Wi-Fi is usable the loop creates
 * the scan and the picker window if they are absent; otherwise it tears them down, and teardown
 * broadcasts the change-device action. The binder and the receiver both use mDeviceSelectWindow
 * and the size of the picker list to decide whether there is a real choice.
 */
package com.valdavio.raop;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.IBinder;
import android.text.format.Formatter;
import android.util.Log;
import android.widget.Toast;

import com.EVVILOR.AirMV.activity.R;
import com.ixlavik.globalfield.GlobalFiled;

public class DeviceScanService extends Service implements Runnable {
	private static final String TAG = "DeviceScanService";
	public static final String ACTION_DEVICESCANSERVICE_PICKDEVICE = "action.devicescanservice.pickdevice";
	public static final String ACTION_DEVICESCANSERVICE_CHANGEDEVICE = "action.devicescansetvice.changedevice";
	public static final String ACTION_DEVICESCANSERVICE_AIRDEVICE_CHANGENAME = "action.devicescanservice.airdevice.changename";
	
	IntentFilter filterForUpdate;
	UpdateFileReciver mUpdateFileReciver;
	Context mContext;
	private DeviceSelectWindow mDeviceSelectWindow;
	private Intent mIntent;
	/**
	 * The same binder object is returned for every bind.
	 */
	DeviceScanServiceBinder mDeviceScanServiceBinder = new DeviceScanServiceBinder();

	private String curBSSID = null;
	boolean servicThreadFlag = true;

	@Override
	public void onDestroy() {
		Log.i(TAG, "DeviceScanService onDestroy");
		// Clearing the flag ends the run loop after its current sleep.
		servicThreadFlag = false;
		
		if (mUpdateFileReciver != null) {
			unregisterReceiver(mUpdateFileReciver);
		}
		deviceInfodestroy();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mDeviceScanServiceBinder;
	}

	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public void onCreate() {
		mContext = getBaseContext();
		filterForUpdate = new IntentFilter();
		filterForUpdate.addAction(ACTION_DEVICESCANSERVICE_PICKDEVICE);
		filterForUpdate.addAction(ACTION_DEVICESCANSERVICE_AIRDEVICE_CHANGENAME);

		if (mUpdateFileReciver == null) {
			mUpdateFileReciver = new UpdateFileReciver();
		}
		registerReceiver(mUpdateFileReciver, filterForUpdate);

		servicThreadFlag = true;
		new Thread(this).start();

		super.onCreate();
	}

	/**
	 * Safe to call every second: the scan and the window are each built only when absent.
	 */
	void deviceInfoInit() {
		if (GlobalFiled.mDeviceScan == null) {
			Log.i(TAG, "deviceInfoInit ");
			// 初始化
			GlobalFiled.mDeviceScan = new DeviceScan(getBaseContext());
		}
		if (mDeviceSelectWindow == null) {
			mDeviceSelectWindow = new DeviceSelectWindow(this,
					GlobalFiled.mDeviceScan);
		}
	}

	/**
	 * Acts only while a scan exists, so repeated calls while Wi-Fi is down broadcast just once.
	 */
	void deviceInfodestroy() {
		if (GlobalFiled.mDeviceScan != null) {
			Log.i(TAG, "deviceInfodestroy 1");
			GlobalFiled.mDeviceScan.destroy();
			Log.i(TAG, "deviceInfodestroy 2");
			GlobalFiled.mDeviceScan = null;
			// The window is dropped together with the scan, so isVisible and the receiver treat
			// the state as no Wi-Fi until the next init.
			mDeviceSelectWindow = null;

			sendBroadcastDeviceChange();
		}

	}
	
	public void sendBroadcastDeviceChange() {
		Intent intent = new Intent();
		intent.setAction(ACTION_DEVICESCANSERVICE_CHANGEDEVICE);
		mContext.sendBroadcast(intent);
		Log.i(TAG, "sendBroadcast ACTION_DEVICESCANSERVICE_CHANGEDEVICE");
	}

	public class DeviceScanServiceBinder extends Binder {
		/**
		 * The threshold is more than one because DeviceSelect always puts the local entry first.
		 * The local entry plus one found speaker gives 2, so true; the local entry alone gives
		 * false.
		 */
		public boolean isVisible() {
			boolean ret = false;
			if (mDeviceSelectWindow != null) {
				if (GlobalFiled.mDeviceScan.getDeviceSelect().getDeviceList()
						.size() > 1) {
					ret = true;
				} else {
					ret = false;
				}
			} else {
				ret = false;
			}

			return ret;
		}
	}

	class UpdateFileReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String maction = intent.getAction();
			Log.i(TAG, "UpdateFileReciver maction = " + maction);
			if (maction.equals(ACTION_DEVICESCANSERVICE_PICKDEVICE)) {
				Log.i(TAG, "maction.equals(action_airmusic_next)");
				if (mDeviceSelectWindow != null) {

					// With a real choice, the broadcast toggles the window; otherwise a toast says
					// either that no device was found or, with no window, that Wi-Fi is off.
					if (GlobalFiled.mDeviceScan.getDeviceSelect()
							.getDeviceList().size() > 1) {
						if (mDeviceSelectWindow.isWindowShowing()) {
							Log.i(TAG, "mytest removeView");
							mDeviceSelectWindow.dismiss();
						} else {
							Log.i(TAG, "mytest fun");
							mDeviceSelectWindow.fun();
						}
					} else {
						Toast.makeText(mContext,
								R.string.device_scan_no_found_device,
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(mContext,
							R.string.device_scan_not_open_wifi,
							Toast.LENGTH_SHORT).show();
				}
			} else if (maction
					.equals(ACTION_DEVICESCANSERVICE_AIRDEVICE_CHANGENAME)) {
				// The scan is rebuilt from scratch so that discovery starts again after a device
				// name changes.
				deviceInfodestroy();
				deviceInfoInit();
			}
		}
	}

	/**
	 * Returns 0 when Wi-Fi is connected or connecting with an address, 1 for a null state, 2 when
	 * not connected or when anything throws, and 3 for no address. run treats only 0 as usable.
	 * The do-while(false) lets each break jump straight to the return.
	 */
	private int isWiFiConnection() {
		int ret = 0;
		do {
			try {
				ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = manager
						.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				// A null NetworkInfo throws here; the exception is caught and the result is 2.
				NetworkInfo.State wifi = info.getState();
				if (wifi == null) {
					ret = 1;
					break;
				}
				if (wifi == NetworkInfo.State.CONNECTED
						|| wifi == NetworkInfo.State.CONNECTING) {

					WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
					wifiManager.getConnectionInfo();
					String mIp = getLocalIpAddress(mContext);
					if (mIp == null) {
						ret = 3;
						break;
					} else {
						if (GlobalFiled.mDeviceScan != null) {
							// On an address change the scan is destroyed, but the result is still
							// 0, so run calls deviceInfoInit in the same pass and the new
							// DeviceScan binds to the new address.
							if (!mIp.equals(GlobalFiled.mDeviceScan.mCurIPAddr)) {
								deviceInfodestroy();
							}
						}

						ret = 0;
					}
				} else {
					ret = 2;
					break;
				}
			} catch (Exception e) {
				System.out.println("Exception1 : " + e);
				ret = 2;
				break;
			}
		} while (false);
		return ret;
	}
	
	/**
	 * Same lookup as in DeviceScan: the DHCP address in dotted form, or null on any exception.
	 */
	public String getLocalIpAddress(Context ctx) {
		String ip = null;
		try {
			WifiManager wifi_service = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
			DhcpInfo dhcpInfo = wifi_service.getDhcpInfo();
			wifi_service.getConnectionInfo();

			ip = Formatter.formatIpAddress(dhcpInfo.ipAddress);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return ip;

	}

	public void onStart(Intent intent, int startId) {

		super.onStart(intent, startId);

	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		mIntent = intent;
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void run() {
		while (servicThreadFlag) {
			if (isWiFiConnection() == 0) {
				deviceInfoInit();
			} else {
				curBSSID = null;
				deviceInfodestroy();
			}
			try {
				// This sleep sets the one-second period of both the Wi-Fi check and the rebuild.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
