/*
 * Decides whether the current network gateway matches known hardware by its MAC address. The two
 * patterns are registered with the base class once, at class load. connectedDevice reads the
 * gateway MAC, and isDevice tests it. A null MAC or any exception counts as no match.
 */
package com.velraria;

import android.content.Context;

import xm.android.net.WiFiConnect.AbstractMatchDevice;
import xm.android.utils.NetWorkUtils;

public class DeviceMatch extends AbstractMatchDevice {
	// 需要进行匹配的区域
	static String[] area = {
			"84.5[dD]{1}.[dD]{1}7.[0-9A-Fa-f]{2}.[0-9A-Fa-f]{2}.[0-9A-Fa-f]{2}",
			"(3[cC].40.4[fF].00.[0-9A-Fa-f]{2}.[0-9A-Fa-f]{2})" };

	static {
		addMacthArea(area);
	}

	/**
	 * 
	 * @param mac
	 *            路由器的MAC地址
	 */
	public static boolean isDevice(String mac) {
		boolean ret = false;
		try {
			ret = isContains(mac);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;

	}
	
	public static boolean connectedDevice(Context context) {
		String mac = NetWorkUtils
		.getGatewayMacAddress(context);
		boolean ret = false;
		if (mac != null) 
			ret = isDevice(mac);
		return ret;
	}
}
