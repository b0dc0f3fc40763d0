/*
 * Classifies a scan result by substrings of its capabilities text, checked in a fixed order, so
 * text containing both WEP and PSK counts as WEP. Codes 0 to 2 line up with the type argument of
 * WifiAdmin.Connect.
 */
package xm.android.net.wifi.WifiApSettings;

import android.net.wifi.ScanResult;

public class AccessPoint {

	/**
	 * 加密类型：0 无，1 WEP，2 PSK，3 EAP（按 capabilities 判断）
	 */
	public static int getSecurity(ScanResult result) {
		if (result.capabilities.contains("WEP")) {
			return 1;
		} else if (result.capabilities.contains("PSK")) {
			return 2;
		} else if (result.capabilities.contains("EAP")) {
			return 3;
		}
		return 0;
	}
}
