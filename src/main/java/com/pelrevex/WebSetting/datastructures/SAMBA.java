/*
 * Serializable holder for SAMBA settings with the same fields as FTP; all start null except
 * anonymous_en, which starts as an empty string.
 */
package com.pelrevex.WebSetting.datastructures;

import java.io.Serializable;

public class SAMBA implements Serializable{
	public String user;
	public String password;
	public String port;
	public String path;
	public String anonymous_en;
	public String status;
	public String enable;
	public SAMBA() {
		user = null;
		password = null;
		port = null;
		path = null;
		anonymous_en = "";
		status = null;
		enable = null;
	}

}
