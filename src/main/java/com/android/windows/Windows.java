/*
 * Opens the system Wi-Fi settings screen from any given activity.
 */
package com.android.windows;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

public class Windows {
	public static void gotoWiFiSettingWindow(Activity activity){
		activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
	}
}
