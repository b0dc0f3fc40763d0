/*
 * Reads the device's Wi-Fi details and connectivity state through Android system services, and
 * tests internet access with a shell ping. Each address getter fetches WifiManager afresh and
 * reads either the connection info (MAC, access-point BSSID) or the DHCP lease (IP, gateway and
 * netmask as packed ints turned into dotted strings). If any step throws, the getter prints the
 * stack trace and returns null. The state checks query WifiManager or ConnectivityManager without
 * catching exceptions. No state is kept between calls, so the methods can be called in any order.
 */
package xm.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class NetWorkUtils {

	/**
	 * 获取MAC地址本机
	 * @param context 调用的Activity
	 * @return MAC地址字符串
	 */
	public static String getLocalMacAddress(Context context) {
		
		// Stays null when any step below throws, so callers must handle a null result.
		String macAddress = null;
		try {
			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			macAddress = info.getMacAddress();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return macAddress;
	}

	/**
	 * 获取IP地址本机
	 * @param context 调用的Activity
	 * @return IP地址字符串
	 */
	public static String getLocalIpAddress(Context context) {
		
		String ipAddress = null;
		try {
			WifiManager wifi_service = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
			// DhcpInfo packs the first octet into the lowest byte, which is the order
			// formatIpAddress reads; for example, 0x0101A8C0 becomes 192.168.1.1.
			DhcpInfo dhcpInfo = wifi_service.getDhcpInfo();
			// DhcpInfo中的ipAddress是一个int型的变量，通过Formatter将其转化为字符串IP地址
			ipAddress = Formatter.formatIpAddress(dhcpInfo.ipAddress); 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ipAddress;
	}

	/**
	 * 获取MAC地址网关AP
	 * @param context 调用的Activity
	 * @return MAC地址字符串
	 */
	public static String getGatewayMacAddress(Context context) {
		
		String bssid = null;
		try {
			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			// The BSSID is the hardware address of the access point the device is associated with,
			// and it is returned here as the gateway MAC.
			bssid = info.getBSSID();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bssid;
	}

	/**
	 * 获取IP地址网关AP
	 * @param context 调用的Activity
	 * @return IP地址字符串
	 */
	public static String getGatewayIpAddress(Context context) {

		String ipAddress = null;
		try {
			WifiManager wifi_service = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			// The gateway address comes from the same DHCP lease as the local IP.
			DhcpInfo dhcpInfo = wifi_service.getDhcpInfo();
			// DhcpInfo中的gateway是一个int型的变量，通过Formatter将其转化为字符串IP地址
			ipAddress = Formatter.formatIpAddress(dhcpInfo.gateway);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ipAddress;
	}

	/**
	 * 获取子网掩码
	 * @param context 调用的Activity
	 * @return 子网掩码字符串
	 */
	public static String getNetmask(Context context) {

		String mask = null;
		try {
			WifiManager wifi_service = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			// The mask uses the same byte order, so 0x00FFFFFF formats as 255.255.255.0.
			DhcpInfo dhcpInfo = wifi_service.getDhcpInfo();
			// DhcpInfo中的netmask是一个int型的变量，通过Formatter将其转化为字符串
			mask = Formatter.formatIpAddress(dhcpInfo.netmask);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mask;
	}
	
	/**
	 * 判断当前的WIFI是否是开启状态
	 * @param context	调用的Activity
	 * @return true:打开;false:关闭
	 */
	public static boolean isWiFiOpen(Context context) {

		// Unlike the address getters, this has no try/catch, so a failure in the service lookup
		// reaches the caller.
		WifiManager mWifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		return mWifiManager.isWifiEnabled();
	}
	
	/**
	 * 判断当前是否连接了WIFI
	 * @param context	调用的Activity
	 * @return true:连接;false:未连接
	 */
	public static boolean isWiFiConnected(Context context) {

		ConnectivityManager conMan;
		State wifi = null;
		
		conMan = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);;
		// Reads the state of the Wi-Fi network type; nothing here is caught, so any exception
		// reaches the caller.
		wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
		
		if (wifi != null && wifi == State.CONNECTED)
			return true;
		else
			return false;
	}
	
	/**
	 * 获取当前WIFI状态
	 * @param context	调用的Activity
	 * @return 当前状态
	 */
	public static State getCurWiFiState(Context context) {

		ConnectivityManager conMan = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);;
		// Returns the raw state, such as CONNECTED or DISCONNECTED, for callers that need more
		// than a yes or no.
		State wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
		return wifi;
	}
	
	/**
	 * 判断是否可以连上互联网
	 * @return true:已连接;false:未连接
	 */
	public static boolean isConnectToInternet() {
		// Reachability is judged by one ping to a fixed host name, so both name resolution and the
		// echo reply must succeed, and the call blocks until the ping process exits.
		return pingIpAddr("www.baidu.com");
	}
	
	/**
	 * ping指定的域名或IP地址,是否连接上地址
	 * @param host 指定的域名或IP地址
	 * @return true:已连接;false:未连接
	 */
	private static boolean pingHost(String host) {
		
		boolean status = false;
		int timeOut = 5000; // 5 secs
		InetAddress mInetAddress;
		try {
			mInetAddress = InetAddress.getByName(host);
			status = mInetAddress.isReachable(timeOut);
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return status;
	}

	/**
	 * ping 指定的IP，是否连接上IP
	 * @param ipAddress 指定的IP地址
	 * @return true:连接上IP;false:没有连接上IP
	 */
	private static final boolean pingIpAddr(String ipAddress) {
		try {
			// -c 1 sends a single echo request, and -w 5 gives the command a five-second deadline.
			Process p = Runtime.getRuntime().exec("ping -c 1 -w 5 "+ ipAddress);
			// waitFor blocks until ping exits; an exit status of 0 means a reply arrived, while
			// any other status or a caught exception yields false.
			int status = p.waitFor();

			if (status == 0) {
				return true;
			} 
		} catch (IOException e) {
			
		} catch (InterruptedException e) {

		}
		return false;
	}
	
	
}
