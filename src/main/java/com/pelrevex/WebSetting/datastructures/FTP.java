/*
 * Serializable holder for FTP settings: credentials, port, path, status and two flags, all kept as
 * strings that start null.
 */
package com.pelrevex.WebSetting.datastructures;

import java.io.Serializable;

public class FTP implements Serializable {
	
	public String user;
	public String password;
	public String port;
	public String path;
	public String status;
	public String anonymous_en;
	public String enable;
	
	public FTP() {
		user = null;
		password = null;
		port = null;
		path = null;
		status = null;
		anonymous_en = null;
		enable = null;
	}
}
