/*
 * Matches the gateway MAC, or a given MAC string, against the CurMacthDevice prefix, ignoring
 * case; the string form needs a MAC at least as long as the prefix.
 */
package xm.android.net.WiFiConnect;

import android.content.Context;

public class MatchDeviceDefault extends AbstractMatchDevice {
	public static boolean isDevice(Context context){
		return matchGatewayMacAddress(context,CurMacthDevice);
	} 
	public static boolean isDevice(String mac){
		return CurMacthDevice.equalsIgnoreCase(mac.substring(0,CurMacthDevice.length()));
	} 
}
