/*
 * Serializable record of wired network settings: credentials, addressing fields, a mode string and
 * string enable flags for the three connection kinds. The int constants are the powers of two 1, 2
 * and 4, so each sets a distinct bit, while JoinWired_flag itself is a string starting at "0". The
 * copy constructor copies each field by reference.
 */
package com.pelrevex.WebSetting.datastructures;

import java.io.Serializable;

public class JoinWired implements Serializable {

	public final static int JoinWired_flag_PPPoE = 1;
	public final static int JoinWired_flag_StaticIP = 2;
	public final static int JoinWired_flag_DHCP = 4;

	public String user;
	public String password;
	public String WiredMode;
	public String ip;
	public String mask;
	public String gateway;
	public String dns1;
	public String dns2;
	public String JoinWired_flag;
	public String JoinWired_enable;
	public String PPPOE_enable;
	public String DHCP_enable;
	public String StaticIP_enable;


	public JoinWired() {
		user = null;
		password = null;
		// Unlike the address fields, these defaults are non-null: mode "NONE", flag "0" and each
		// enable "ON".
		WiredMode = "NONE";
		ip = null;
		mask = null;
		gateway = null;
		dns1 = null;
		dns2 = null;
		JoinWired_flag = "0";
		JoinWired_enable = "ON";
		PPPOE_enable = "ON";
		DHCP_enable = "ON";
		StaticIP_enable = "ON";
	}
//copy
	public JoinWired(JoinWired joinWired) {
		// Throws NullPointerException if joinWired is null.
		user = joinWired.user;
		password = joinWired.password;
		WiredMode = joinWired.WiredMode;
		ip = joinWired.ip;
		mask = joinWired.mask;
		gateway = joinWired.gateway;
		dns1 = joinWired.dns1;
		dns2 = joinWired.dns2;
		JoinWired_flag = joinWired.JoinWired_flag;
		JoinWired_enable = joinWired.JoinWired_enable;
		PPPOE_enable = joinWired.PPPOE_enable;
		DHCP_enable = joinWired.DHCP_enable;
		StaticIP_enable = joinWired.StaticIP_enable;

	}
}
