/*
 * Holds the display and connection state of one scanned network. WifiAutoRun.getWifiListData
 * builds it, and SwitchListAdapter and WifiAutoRun.connect read it.
 */
package com.pelrevex.wifi.WifiApSettings;

public class WifiListData {
	
	private String ssid;	
	private boolean remember;
	/**
	 * True when securitytype is nonzero, since getWifiListData sets both from the same
	 * AccessPoint.getSecurity result.
	 */
	private boolean security;
	/**
	 * Signal bucket in 0..3, which SwitchListAdapter uses directly as an array index.
	 */
	private int level;
	private boolean connected;
	private int  securitytype;
	
	public WifiListData(String name,boolean remember,boolean security,int level,boolean connected,int securitytype) {
		this.ssid = name;
		this.remember = remember;
		this.security = security;
		this.level = level;
		this.connected = connected;
		this.securitytype = securitytype;
	}
	
	public void setSSID(String name){
		this.ssid = name;
	}	
	
	public String getSSID(){
		return this.ssid;
	}	
	
	public void setConnected(boolean connected){
		this.connected = connected;
	}
	
	public boolean getConnected(){
		return this.connected;
	}
	
	public void setRemember(boolean remember){
		this.remember = remember;
	}
	
	public boolean getRemember(){
		return this.remember;
	}
	
	public void setSecurity(boolean security) {
		this.security = security;
	}

	public boolean getSecurity() {
		return this.security;
	}
	
	public void setLevel(int level){
		this.level = level;
	}
	
	public int getLevel(){
		return this.level;
	}
	
	public void setSecuritytype(int securitytype){
		this.securitytype = securitytype;
	}
	
	public int getSecuritytype(){
		return this.securitytype;
	}
}
