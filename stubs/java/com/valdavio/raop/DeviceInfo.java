/*
 * Stand-in for the RAOP library's speaker record, not the original library; written from its callers
 * (DeviceScan, DeviceSelect*).
 */
package com.valdavio.raop;

public class DeviceInfo {
	public String name;
	public String ipAddr;
	public int port;

	public DeviceInfo(String name, String ipAddr, int port) {
		this.name = name;
		this.ipAddr = ipAddr;
		this.port = port;
	}
}
