/*
 * Wraps one WifiAdmin to scan for Wi‑Fi, keep only access points whose BSSID MatchDeviceDefault
 * recognises as a device, turn them into WifiAPData for display, and connect to a chosen one.
 * Start opens Wi‑Fi if it is not enabled, or scans and caches the list for getmScanResultListTemp.
 * getWifiSwitchResult filters a list through CompareScanResult and CompareFlag. connect uses the
 * entry's remembered and security flags to pick a path: reuse a saved configuration, connect to an
 * open network, or return the security type so the caller can ask for a password and call
 * ecurityConnect or getWifiConfiguration.
 */
package xm.android.net.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import xm.android.net.WiFiConnect.MatchDeviceDefault;
import xm.android.net.wifi.WifiApSettings.AccessPoint;
import xm.android.net.wifi.WifiApSettings.WifiAPData;

public class WifiAutoRun {
	private final String TAG = "WifiAutoRun";

	private WifiAdmin mWifiAdmin;
	private Context context;
	/**
	 * Holds the list cached by Start; it stays null until Start has run with Wi‑Fi enabled.
	 */
	List<ScanResult> mScanResultListTemp;


	public WifiAutoRun(Context context) {
		this.context = context;
		mWifiAdmin = new WifiAdmin(context);
	}

	/**
	 * Triggers a scan first, then returns whatever configuration WifiAdmin reports as current.
	 */
	public WifiConfiguration getCurWifiConfig() {
		mWifiAdmin.startScan();
		return mWifiAdmin.getCurConfiguration();
	}

	public void scan() {
		mWifiAdmin.startScan();
	}

	/**
	 * Returns null both when the scan list is null or empty and when nothing matches a device, so
	 * callers need only one null check instead of an empty-list check.
	 */
	public List<ScanResult> getWifiSwitchResult() {
		List<ScanResult> mScanResultAccord;
		mWifiAdmin.startScan();
		List<ScanResult> mScanResultList = mWifiAdmin.getWifiList();
		mScanResultAccord = CompareScanResult(mScanResultList);
		if (mScanResultAccord == null) {
			mScanResultAccord = null;
		} else {
			if (mScanResultAccord.size() < 1) {
				Log.i(TAG, "mScanResultAccord.size()< 1");
				mScanResultAccord = null;
			}
		}
		return mScanResultAccord;
	}

	/**
	 * Applies the same filtering to a list the caller already has, without starting a scan.
	 */
	public List<ScanResult> getWifiSwitchResult(List<ScanResult> mScanResultList) {
		List<ScanResult> mScanResultAccord;
		mScanResultAccord = CompareScanResult(mScanResultList);
		if (mScanResultAccord == null || mScanResultAccord.size() < 1) {
			Log.i(TAG, "mScanResultAccord.size()< 1 || mScanResultAccord == null");
			mScanResultAccord = null;
		}
		return mScanResultAccord;
	}

	/**
	 * Returns true only when Wi‑Fi is already enabled and a scan list has been cached. Otherwise
	 * it asks WifiAdmin to open Wi‑Fi and returns false, so callers must call again once the state
	 * changes.
	 */
	public boolean Start() {
		boolean flag = false;
		Log.i(TAG, "mWifiAdmin.checkState() = " + mWifiAdmin.checkState());
		Log.i(TAG, "WifiManager.WIFI_STATE_DISABLING = " + 0);
		Log.i(TAG, "WifiManager.WIFI_STATE_DISABLED = " + 1);
		Log.i(TAG, "WifiManager.WIFI_STATE_ENABLING = " + 2);
		Log.i(TAG, "WifiManager.WIFI_STATE_ENABLED = " + 3);
		Log.i(TAG, "WifiManager.WIFI_STATE_UNKNOWN = " + 4);
		if (mWifiAdmin.checkState() == WifiManager.WIFI_STATE_ENABLED) {
			int error_count = 0; // 不确保wifi搜索结果
			mWifiAdmin.startScan();
			List<ScanResult> mScanResultList = mWifiAdmin.getWifiList();
			Log.i(TAG, "mScanResult = " + mScanResultList);
			// Each retry waits 100 ms, replaces mWifiAdmin with a new instance and rescans. It
			// repeats only while the list is empty and error_count is above zero.
			while (mScanResultList.isEmpty() && error_count > 0) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {

					e.printStackTrace();
				}
				error_count--;
				mWifiAdmin = new WifiAdmin(context);
				mWifiAdmin.startScan();
				mScanResultList = mWifiAdmin.getWifiList();
			}

			// The list is stored even when empty, so getmScanResultListTemp reflects the latest
			// attempt.
			mScanResultListTemp = mScanResultList;
			if (error_count <= 0) {
				Log.i(TAG, "test123 error_count = " + error_count);
			}
			flag = true;
		} else {
			mWifiAdmin.openWifi();
		}
		return flag;
	}

	public List<ScanResult> getmScanResultListTemp() {
		return mScanResultListTemp;
	}

	/**
	 * 从列表中筛选出匹配设备的wifi
	 */
	public List<ScanResult> CompareScanResult(List<ScanResult> mScanResultList) {

		// Null or empty input yields null, while a non-empty input with no matching BSSID yields
		// an empty list. Both getWifiSwitchResult overloads fold these two cases into null.
		List<ScanResult> mScanResultAccord = new ArrayList<ScanResult>();

		if (mScanResultList != null && mScanResultList.size() >= 1) {
			for (int i = 0; i < mScanResultList.size(); i++) {
				ScanResult mScanResult = mScanResultList.get(i);
				if (CompareFlag(mScanResult.BSSID)) {
					mScanResultAccord.add(mScanResult);
				}
			}
		} else {
			mScanResultAccord = null;
		}

		return mScanResultAccord;
	}

	/**
	 * 检查当前连接是否为设备
	 */
	public boolean checkDev(WifiAdmin mWifiAdmin) {
		return CompareFlag(mWifiAdmin.getBSSID());
	}

	public boolean checkDev(WifiInfo mWifiInfo) {
		return CompareFlag(mWifiInfo.getBSSID());
	}

	/**
	 * A null BSSID counts as not a device and is never passed to MatchDeviceDefault.
	 */
	public boolean CompareFlag(String BSSID) {
		boolean flag = false;
		if (BSSID != null) {
			flag = MatchDeviceDefault.isDevice(BSSID);
		}
		return flag;
	}

	/************************************************************** WifiEntry *************************************************/
	public List<WifiAPData> getWifiListData(List<ScanResult> mWifiSwitchResult) {
		// Unlike WiFiUtils.getWifiListData, this version sets the remembered flag by calling
		// WifiAdmin.isConfiguration for each result instead of comparing quoted SSIDs locally.
		List<WifiAPData> mList = new ArrayList<WifiAPData>();
		for (int i = 0; i < mWifiSwitchResult.size(); i++) {
			ScanResult mScanResult = mWifiSwitchResult.get(i);
			WifiAPData mWifiData = new WifiAPData(null, false, false, 0, false, 0);
			mWifiData.setSSID(mScanResult.SSID);
			int mSecurity = AccessPoint.getSecurity(mScanResult);
			mWifiData.setSecuritytype(mSecurity);
			if (mSecurity == 0) {
				mWifiData.setSecurity(false);
			} else {
				mWifiData.setSecurity(true);
			}
			Log.e("test", "mScanResult.level = " + mScanResult.level);
			int mLevel = WifiManager.calculateSignalLevel(mScanResult.level, 4);
			Log.e("test", "mLevel = " + mLevel);
			mWifiData.setLevel(mLevel);

			boolean mRemember = getCompareResultAndConfig(mScanResult);
			mWifiData.setRemember(mRemember);
			mWifiData.setConnected(mScanResult.SSID.equals(mWifiAdmin.getSSID()));
			mList.add(mWifiData);
		}
		return mList;
	}

	/**
	 * 检查是否记住
	 * 
	 * @param mScanResult
	 * @return
	 */
	public boolean getCompareResultAndConfig(ScanResult mScanResult) {
		return mWifiAdmin.isConfiguration(mScanResult);
	}

	public boolean forget(WifiAPData mWifiListData) {
		return mWifiAdmin.Forget(mWifiListData.getSSID());
	}

	/**
	 * 从扫描列表中获取wifi结构体
	 * 
	 * @param mWifiListData
	 *            带过来的
	 * @param mWifiSwitchResult
	 *            扫描列表
	 * @return
	 */
	public ScanResult getWifiListDataFormScanResultList(WifiAPData mWifiListData, List<ScanResult> mWifiSwitchResult) {

		ScanResult mScanResult = null;
		// Matches on SSID only and returns the first hit, or null if there is none. Two access
		// points that share an SSID resolve to whichever comes first in the list.
		for (int i = 0; i < mWifiSwitchResult.size(); i++) {
			if (mWifiListData.getSSID().equals(mWifiSwitchResult.get(i).SSID)) {
				mScanResult = mWifiSwitchResult.get(i);
				break;
			}
		}
		return mScanResult;
	}

	public boolean ecurityConnect(String SSID, String password, int type) { // 如果是开放网络的话，只要密码输入的是null就可以了
		Log.e("test", "ecurityConnect SSID = " + SSID + ";type = " + type);
		// Returns WifiAdmin's result directly. connect uses type 0 with a null password for open
		// networks.
		boolean ret = mWifiAdmin.Connect(SSID, password, type);
		Log.e("test", "ecurityConnect ret = " + ret);
		return ret;
	}

	/**
	 * 返回值: -1 未找到; 加密网络返回加密类型; -2 已发起连接
	 * 
	 * @param mWifiListData
	 * @param mWifiSwitchResult
	 * @return
	 */
	public int connect(WifiAPData mWifiListData, List<ScanResult> mWifiSwitchResult) {
		// Remembered entries reconnect through the saved configuration by SSID, then fall through
		// to -2 whatever connectConfiguration returns.
		if (mWifiListData.getRemember()) {
			Log.e("test", "getRemember mWifiListData.getSSID() = " + mWifiListData.getSSID());
			final boolean ret = mWifiAdmin.connectConfiguration(mWifiListData.getSSID());
			Log.e(TAG, "connectConfiguration ret = " + ret);
		} else {
			// Secured networks that are not saved are not connected here. The caller gets the
			// security type, for example 2 for PSK in getWifiConfiguration's numbering, so it can
			// prompt for a password. It gets -1 if the SSID is no longer in the scan list.
			if (mWifiListData.getSecurity()) {
				Log.e("test", "mWifiAdmin.Connect mWifiListData.getSecurity() = " + mWifiListData.getSecurity());
				ScanResult mScanResult = getWifiListDataFormScanResultList(mWifiListData, mWifiSwitchResult);
				return mScanResult != null ? AccessPoint.getSecurity(mScanResult) : -1;
			} else {
				if (mWifiSwitchResult != null && mWifiListData != null) {
					Log.i(TAG, "connect mWifiListData.getSSID() = " + mWifiListData.getSSID());
					Log.i(TAG, "connect mWifiSwitchResult = " + mWifiSwitchResult);
					Log.i(TAG, "connect mWifiSwitchResult = " + mWifiSwitchResult);
				}

				ScanResult mScanResult = getWifiListDataFormScanResultList(mWifiListData, mWifiSwitchResult);
				if (mScanResult == null) {
					Log.i(TAG, "mScanResult == null");
					return -1;
				}
				// Connects to the open network with no password and type 0. The outcome is only
				// logged, so -2 means a connection was requested, not that it succeeded.
				boolean ret = mWifiAdmin.Connect(mScanResult.SSID, null, 0);
				Log.e("test", "mWifiAdmin.Connect ret = " + ret);

			}
		}
		return -2;
	}

	public WifiConfiguration getWifiConfiguration(ScanResult mScanResult, int type, String mPassword) {
		WifiConfiguration config = new WifiConfiguration();
		// The SSID is wrapped in double quotes, the form WifiConfiguration expects for a text
		// SSID.
		config.SSID = "\"" + mScanResult.SSID + "\"";
		// Types are 0 none, 1 WEP and 2 PSK, and any other value returns null. For types 1 and 2,
		// mPassword must be non-null because its length is read; an empty password leaves the key
		// unset.
		switch (type) {
		case 2: // PSK
		{
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			if (mPassword.length() != 0) {
				String password = mPassword;
				// Exactly 64 hex digits is taken as a raw pre-shared key and stored unquoted.
				// Anything else, such as an 8-character passphrase, is quoted as an ASCII
				// passphrase.
				if (password.matches("[0-9A-Fa-f]{64}")) {
					config.preSharedKey = password;
				} else {
					config.preSharedKey = '"' + password + '"';
				}
			}
		}
			break;
		case 1: // WEP
		{
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
			if (mPassword.length() != 0) {
				int length = mPassword.length();
				String password = mPassword;
				// WEP-40, WEP-104, and 256-bit WEP (WEP-232?)
				if ((length == 10 || length == 26 || length == 58) && password.matches("[0-9A-Fa-f]*")) {
					config.wepKeys[0] = password;
				} else {
					config.wepKeys[0] = '"' + password + '"';
				}
			}
		}
			break;
		case 0: // NONE
		{
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		}
			break;
		default:
			config = null;
			break;
		}
		return config;
	}

}
