/*
 * Holds one access point as the list shows it: its name, saved flag, secured flag and type, a
 * signal level from 0 to 3, and a connected flag. It is built either from explicit values or
 * directly from a ScanResult; the ScanResult path asks helpers for the security type, the saved
 * state and the current network.
 */
package xm.android.net.wifi.WifiApSettings;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import xm.android.net.wifi.WiFiUtils;

public class WifiAPData {

	private String ssid;

	private boolean remember;

	private boolean security;

	private int level;

	private boolean connected;

	/**
	 * Neither constructor sets this field, so it stays null until setPassword is called.
	 */
	private String password;

	private int securitytype;

	public WifiAPData(String ssid, boolean remember, boolean security,
			int level, boolean connected, int securitytype) {
		this.ssid = ssid;
		this.remember = remember;
		this.security = security;
		this.level = level;
		this.connected = connected;
		this.securitytype = securitytype;
	}
	
	/**
	 * The setter calls below overwrite the field defaults. Security ends up true exactly when the
	 * type is anything other than KeyMgmt.NONE.
	 */
	public WifiAPData(Context context,ScanResult mScanResult){
		ssid = mScanResult.SSID;
		remember = false;
		security = false;
		level = 0;
		connected = false;
		securitytype = WifiConfiguration.KeyMgmt.NONE;
		setSSID(mScanResult.SSID);
		int mSecurity = AccessPoint.getSecurity(mScanResult);
		setSecuritytype(mSecurity);
		if(mSecurity != WifiConfiguration.KeyMgmt.NONE){
			setSecurity(true);
		}else{
			setSecurity(false);
		}
		// Maps the raw RSSI onto 0 to 3, which matches the four-entry icon arrays in
		// SwitchListAdapter. The strongest readings give 3 and the weakest give 0.
		int mLevel = WifiManager.calculateSignalLevel(mScanResult.level, 4);
		setLevel(mLevel);
		boolean mRemember = WiFiUtils.getCompareResultAndConfig(context, mScanResult);
		setRemember(mRemember);
		// Connected is decided by plain string equality with the value WiFiUtils.getSSID returns,
		// so the two must match exactly.
		boolean connected = mScanResult.SSID.equals(WiFiUtils.getSSID(context));
		setConnected(connected);
	}

	public void setSSID(String ssid) {
		this.ssid = ssid;
	}

	public String getSSID() {
		return ssid;
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
	}

	public boolean getConnected() {
		return connected;
	}

	public void setRemember(boolean remember) {
		this.remember = remember;
	}

	public boolean getRemember() {
		return remember;
	}

	public void setSecurity(boolean security) {
		this.security = security;
	}

	public boolean getSecurity() {
		return security;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getLevel() {
		return level;
	}

	public void setSecuritytype(int securitytype) {
		this.securitytype = securitytype;
	}

	public int getSecuritytype() {
		return securitytype;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
