/*
 * Static helpers that decide whether a MAC address belongs to a device family by its leading
 * characters. matchGatewayMacAddress compares the start of the gateway MAC from NetWorkUtils with
 * a prefix, ignoring case. isContains tests a MAC against patterns collected in macthArea. All
 * state is static, so patterns added through any subclass are shared.
 */
package xm.android.net.WiFiConnect;

import android.content.Context;

import java.util.ArrayList;

import xm.android.utils.NetWorkUtils;
import xm.java.utils.StringPatternMatch;

public class AbstractMatchDevice {
	
	/**
	 * AirDisk WiFi MAC 开头
	 */
	protected static final String MAC_DEVICE_AIRDISK = "84:5d:d7";

	/**
	 * This is MAC_DEVICE_AIRDISK plus ":a", so any gateway that matches it also matches the
	 * AirDisk prefix.
	 */
	protected static final String MAC_DEVICE_AIRMUSIC = MAC_DEVICE_AIRDISK
			+ ":a";

	/**
	 * 当前匹配设备
	 */
	protected static String CurMacthDevice  = MAC_DEVICE_AIRDISK;
	
	/**
	 * 匹配范围
	 */
	protected static ArrayList<String> macthArea = new ArrayList<String>();

	/**
	 * Duplicates are kept, and the result is always true.
	 */
	protected static boolean addMacthArea(String area) {
		macthArea.add(area);
		return true;
	}

	/**
	 * Appends every element in array order; a null array throws in the loop.
	 */
	protected static boolean addMacthArea(String[] area) {
		for (String str : area)
			macthArea.add(str);
		return true;
	}

	/**
	 * Returns false when no patterns are registered or when mac fails isMacAddr; otherwise it
	 * returns true at the first pattern that isMatch accepts.
	 */
	protected static boolean isContains(String mac) {
		if(macthArea.size() > 0 && // addr设置
			StringPatternMatch.isMacAddr(mac)	// addr检查
		){
			for (String macArea : macthArea) {
				if(StringPatternMatch.isMatch(mac, macArea)){
					return true;
				}
			}
		}
		return false;
	}
	protected static boolean isAirDiskDevice(Context context) {
		return matchGatewayMacAddress(context, MAC_DEVICE_AIRDISK);
	}

	protected static boolean isAirMusicDevice(Context context) {
		return matchGatewayMacAddress(context, MAC_DEVICE_AIRMUSIC);
	}

	/**
	 * A null gateway MAC gives false. A non-null one must be at least as long as the prefix,
	 * because substring throws otherwise.
	 */
	protected static boolean matchGatewayMacAddress(Context context,
			String devicMacAddress) {
		String gMacAddress = NetWorkUtils.getGatewayMacAddress(context);
		if (gMacAddress != null
				&& gMacAddress.substring(0, devicMacAddress.length())
						.equalsIgnoreCase(devicMacAddress)) {
			return true;
		}
		return false;
	}
}
