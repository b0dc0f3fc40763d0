/*
 * Pushes the phone's current clock to a matched device through WebParameterManage, but only when
 * Wi-Fi is connected or connecting, the access point reports a BSSID and DeviceMatch accepts that
 * BSSID. Any other state, a failed setTime or any exception gives false.
 */
package com.pelrevex.WebSetting;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.velraria.DeviceMatch;
import com.pelrevex.WebSetting.datastructures.Time;

public class DateSync
{
	Context mContext;
	public DateSync(Context c) {
		mContext = c;
	}
	
	public boolean Sync()
	{
		try
		{
			NetworkInfo.State wifiState = ((ConnectivityManager) mContext.getSystemService("connectivity")).getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
			if (wifiState == NetworkInfo.State.CONNECTED || wifiState==NetworkInfo.State.CONNECTING)
			{
				WifiManager wifiManager = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
				WifiInfo mWifiInfo = wifiManager.getConnectionInfo();
				if(null!=mWifiInfo.getBSSID())
				{
					String mSSID = mWifiInfo.getBSSID();
					boolean isDevice = DeviceMatch.isDevice(mSSID);
					
					if(true == isDevice)
					{
						WebParameterManage mWebParameterManage = new WebParameterManage();
						long curTime = System.currentTimeMillis();
						// The Time value pairs the current millis, converted by changeFileTime,
						// with the zone string for that same instant, so both parts describe one
						// moment.
						Time mTime = new Time(Time.changeFileTime(curTime), Time.getZoneString(curTime));
						boolean ret = mWebParameterManage.setTime(mTime);
						if(ret)
							return true;
					}
				}
			  return false;
			}
			else
			  return false;
		} catch (Exception e) {
			System.out.println((new StringBuilder("Exception1 : ")).append(e).toString());
			return false;
		}
	}
}
