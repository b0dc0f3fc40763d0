/*
 * Holds a numeric work-mode string and turns it into a localized label from Android string
 * resources.
 */
package com.pelrevex.WebSetting.datastructures;

import android.content.Context;

import com.EVVILOR.AirMV.activity.R;

public class WorkMode {
	// 有线联网方式:0
	// 无线联网方式:1
	// 3G功能:2
	public String workMode;
	public String reserved;

	public WorkMode() {
		workMode = null;
		reserved = null;
	}

	public String getFriendlyWorkMode(Context context) {
		if (workMode == null) {
			return null;
		}
		String workModeStr = null;

		// Integer.parseInt throws NumberFormatException for non-numeric text such as "", and any
		// number outside 0 to 2 falls back to the wireless label, the same as 1.
		switch (Integer.parseInt(workMode)) {

		case 0:
			workModeStr = context.getString(R.string.setting_remote_wireless_wlan_wired);
			break;
		case 1:
			workModeStr = context.getString(R.string.setting_remote_wireless_wlan_wireless);
			break;

		case 2:
			workModeStr = context.getString(R.string.setting_remote_wireless_wlan_3g);
			break;
		default:
			workModeStr = context.getString(R.string.setting_remote_wireless_wlan_wireless);
			break;

		}
		return workModeStr;
	}
}
