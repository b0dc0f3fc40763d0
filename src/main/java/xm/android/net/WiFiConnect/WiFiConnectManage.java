/*
 * Wraps blocking Wi-Fi operations so a background caller can run them in sequence: switching Wi-Fi
 * on, scanning, connecting and forgetting a network. Each waiting operation is packaged as a
 * WatchDog.Runnable that polls system state in a sleep loop. Its success is whatever
 * WatchDog.start() returns. Scanning registers a receiver for scan-result broadcasts, triggers a
 * scan and waits for the receiver to set a flag. The device variant then keeps only entries whose
 * BSSID MatchDeviceDefault accepts.
 */
package xm.android.net.WiFiConnect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

import xm.android.net.wifi.WiFiUtils;
import xm.android.net.wifi.WifiAdmin;
import xm.android.net.wifi.WifiApSettings.WifiAPData;
import xm.android.utils.MLog;
import xm.android.utils.NetWorkUtils;
import xm.java.utils.WatchDog;

public class WiFiConnectManage {
	
	private Context context;
	private WifiAdmin mWifiAdmin;
	
	public WiFiConnectManage(Context cx){
		context = cx;
		mWifiAdmin = new WifiAdmin(context);
	}

	/**
	 * Returns true at once if Wi-Fi is already on; otherwise it asks WifiAdmin to enable it and
	 * polls every 100 ms until it reports open.
	 */
	public  boolean openWiFi(){
		if(NetWorkUtils.isWiFiOpen(context)){
			return true;
		}else{
			WatchDog.Runnable mRunnable = new WatchDog.Runnable() {
				public boolean run() {
					mWifiAdmin.openWifi();
					while (!NetWorkUtils.isWiFiOpen(context)) {
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
							return false;
						}
					}
					return true;
				}
			};

			WatchDog mWatchDog = new WatchDog(mRunnable);
			return mWatchDog.start();
		}
	}

	public  List<ScanResult> getWiFiScanList(){
		WiFiListRunnable mRunnable = new WiFiListRunnable();

		WatchDog mWatchDog = new WatchDog(mRunnable);
		
		// The collected list is read only when start reports success; otherwise this returns null.
		// A success can still yield an empty list.
		if(mWatchDog.start()){
			return mRunnable.wifiReceiverList;
		}
		return null;
	}
	
	/**
	 * Returns null when start fails, when no list was collected, or when no entry passes the
	 * device filter. Callers therefore never see an empty list from this method.
	 */
	public  List<ScanResult> getWiFiScanListDevice(){
		
		WiFiListRunnable mRunnable = new WiFiListRunnable();

		WatchDog mWatchDog = new WatchDog(mRunnable);
		
		if(mWatchDog.start()){
			if(mRunnable.wifiReceiverList != null)
				return getWifiSwitchResult(mRunnable.wifiReceiverList); 
			else
				return mRunnable.wifiReceiverList;
		}
		return null;
	}
	
	private List<ScanResult> getWifiSwitchResult(List<ScanResult> mScanResultList){
		List<ScanResult> mScanResultAccord = CompareScanResult(mScanResultList);
		// Turns an empty filtered list into null. For example, 5 scan results with none matching
		// give null, not an empty list.
		if(mScanResultAccord == null ||  mScanResultAccord.size() < 1){
			MLog.i(this, "mScanResultAccord.size()< 1 || mScanResultAccord == null");
			mScanResultAccord = null;
		}
		return mScanResultAccord;
	}

	/**
	 * 比较
	 */
	private List<ScanResult> CompareScanResult(List<ScanResult> mScanResultList){
		List<ScanResult> mScanResultAccord = new ArrayList<ScanResult>();
		// Null or empty input yields null rather than an empty list.
		if(mScanResultList == null || mScanResultList.size() < 1)
		{
			mScanResultAccord = null;
		}else{
			for (int i = 0; i < mScanResultList.size(); i++) {
				ScanResult mScanResult = mScanResultList.get(i);
				if(CompareFlag(mScanResult.BSSID)){
					mScanResultAccord.add(mScanResult);
				}
			}
		}
		
		return mScanResultAccord;
	}
	/**
	 * 比较ssid来源
	 */
	private boolean CompareFlag(String BSSID) {
		// An entry without a BSSID is treated as not a device.
		if (BSSID != null) {
			
			return (MatchDeviceDefault.isDevice(BSSID));

		}
		return false;

	}
	
	/**
	 * Picks one of three paths. A remembered network reconnects by SSID through its saved
	 * configuration. A secured network with a password connects with that password and security
	 * type. An open network connects with a null password and type 0. A secured network with a
	 * null password returns false without any attempt.
	 */
	public boolean connectToAP1(WifiAPData mWifiAPData){
		if(mWifiAPData.getRemember()){
			boolean ret = mWifiAdmin.connectConfiguration(mWifiAPData.getSSID());
			if(ret){
				return true;
			}
			MLog.e(this,"connectConfiguration ret = "+ret);
		}else{
			if(mWifiAPData.getSecurity() && mWifiAPData.getPassword() != null ){
				boolean ret = mWifiAdmin.Connect(mWifiAPData.getSSID(), mWifiAPData.getPassword(), mWifiAPData.getSecuritytype());
				if(ret){
					return true;
				}
				MLog.e(this,"ecurityConnect ret = "+ret);
			}else if(! mWifiAPData.getSecurity()){
				boolean ret = mWifiAdmin.Connect(mWifiAPData.getSSID(), null, 0);
				if(ret){
					return true;
				}
				MLog.e(this,"mWifiAdmin.Connect ret = "+ret);
			}
		}
		return false;
	}
	
	public  boolean connectToAP(final  WifiAPData mWifiAPData){
		WatchDog.Runnable mRunnable = new WatchDog.Runnable() {
			public boolean run() {
				boolean ret =connectToAP1(mWifiAPData);
				if(ret){
					// Polls every 200 ms until the current SSID equals the requested one, ignoring
					// case, and the Wi-Fi link reports connected.
					while(!mWifiAPData.getSSID().equalsIgnoreCase(WiFiUtils.getSSID(context)) || !NetWorkUtils.isWiFiConnected(context)){
						try {
							Thread.sleep(200);
						} catch (InterruptedException e) {
							// As in openWiFi, an interrupt ends the wait with false.
							e.printStackTrace();
							return false;
						}
					}

					return true;
				}
				return false;
			}
		};

		WatchDog mWatchDog = new WatchDog(mRunnable);
		return mWatchDog.start();
	}
	public  boolean forgetAp(WifiAPData mWifiAPData) {
		return WiFiUtils.forget(context, mWifiAPData);
	}
	
	// 扫描列表线程
	class WiFiListRunnable implements WatchDog.Runnable {
		/**
		 * Written by the receiver when the broadcast arrives and read by the polling loop in run.
		 */
		List<ScanResult> wifiReceiverList = null;
		boolean isReceivedResult = false;
		public boolean run() {
			// Resets the flag so a reused runnable waits for a fresh broadcast instead of an
			// earlier one.
			isReceivedResult = false;
			final WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
			
			class WifiReceiver extends BroadcastReceiver {
				public void onReceive(Context c, Intent intent) {
					MLog.d(this,"WifiReceiver intent.getAction() = "+ intent.getAction());
					if(intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)){
						MLog.e(this,"WifiReceiver SCAN_RESULTS_AVAILABLE_ACTION");
						wifiReceiverList = wifiManager.getScanResults();

						// An empty list still counts as a result, so the wait ends with a non-null
						// empty list.
						if(wifiReceiverList.size() <= 0){
							MLog.e(this,"WifiReceiver wifiReceiverList.size () = "+ wifiReceiverList.size() );
						}
						isReceivedResult = true;
					}
				}
			}
			
			WifiReceiver wifiReceiver = new WifiReceiver();
			IntentFilter mIntentFilter = new IntentFilter();
			mIntentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
			context.registerReceiver(wifiReceiver, mIntentFilter);
			
			wifiManager.startScan();
			// 开始扫描网络
			MLog.d(this,"WiFiStartScan()");
			// Exits only once the broadcast has been handled and a list has been stored.
			while(!isReceivedResult || wifiReceiverList == null){

				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
					// The receiver is unregistered on both exits, the interrupt path and normal
					// completion.
					context.unregisterReceiver(wifiReceiver);
					return false;
				}
			}
            
			context.unregisterReceiver(wifiReceiver);
			
			return true;
		}
	}
}
