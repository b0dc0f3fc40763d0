/*
 * Static helpers that turn Wi‑Fi scan results into WifiAPData entries and answer saved-network
 * questions. Each method builds a fresh WifiAdmin from the given Context, so nothing is kept
 * between calls. getWifiListData reads the saved configurations once and checks each scan result
 * against that one list.
 */
package xm.android.net.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

import xm.android.net.wifi.WifiApSettings.AccessPoint;
import xm.android.net.wifi.WifiApSettings.WifiAPData;
import xm.android.utils.MLog;

public class WiFiUtils {

	public static boolean getCompareResultAndConfig(Context context, ScanResult mScanResult) {
		WifiAdmin mWifiAdmin = new WifiAdmin(context);
		return mWifiAdmin.isConfiguration(mScanResult);
	}

	public static String getSSID(Context context) {
		WifiAdmin mWifiAdmin = new WifiAdmin(context);
		return mWifiAdmin.getSSID();
	}

	public static List<WifiAPData> getWifiListData(Context context, List<ScanResult> mWifiSwitchResult) {
		WifiAdmin mWifiAdmin = new WifiAdmin(context);
		List<WifiAPData> mList = new ArrayList<WifiAPData>();
		List<WifiConfiguration> mWifiConfiguration = mWifiAdmin.getConfiguration();
		for (int i = 0; i < mWifiSwitchResult.size(); i++) {
			ScanResult mScanResult = mWifiSwitchResult.get(i);
			// These placeholder values are overwritten below. A security type of 0 is read as an
			// open network, and any other value as secured.
			WifiAPData mWifiData = new WifiAPData(null, false, false, 0, false, 0);
			mWifiData.setSSID(mScanResult.SSID);
			int mSecurity = AccessPoint.getSecurity(mScanResult);
			mWifiData.setSecuritytype(mSecurity);
			if (mSecurity == 0) {
				mWifiData.setSecurity(false);
			} else {
				mWifiData.setSecurity(true);
			}
			MLog.i("WiFiUtils", "mScanResult.level = " + mScanResult.level);
			// Maps the RSSI in dBm onto four levels, 0 to 3. A strong signal such as -50 gives 3,
			// and -100 gives 0.
			int mLevel = WifiManager.calculateSignalLevel(mScanResult.level, 4);
			MLog.i("WiFiUtils", "mLevel = " + mLevel);
			mWifiData.setLevel(mLevel);

			boolean mRemember = isRemember(mWifiConfiguration, mScanResult);
			mWifiData.setRemember(mRemember);
			MLog.i("WiFiUtils", "mRemember = " + mRemember);
			// An entry is marked connected only when its SSID equals the SSID that WifiAdmin
			// reports for the current connection.
			mWifiData.setConnected(mScanResult.SSID.equals(mWifiAdmin.getSSID()));
			mList.add(mWifiData);
		}
		return mList;
	}

	private static boolean isRemember(List<WifiConfiguration> mWifiConfiguration, ScanResult mScanResult) {
		boolean flag = false;
		// Saved configurations hold the SSID wrapped in double quotes, so it has to be quoted
		// before comparing. The first match ends the search.
		String SSID = "\"" + mScanResult.SSID + "\"";
		for (int i = 0; i < mWifiConfiguration.size(); i++) {
			if (SSID.equals(mWifiConfiguration.get(i).SSID)) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	/**
	 * 忘记
	 */
	public static boolean forget(Context context, WifiAPData mWifiListData) {
		WifiAdmin mWifiAdmin = new WifiAdmin(context);
		return mWifiAdmin.Forget(mWifiListData.getSSID());
	}
}
