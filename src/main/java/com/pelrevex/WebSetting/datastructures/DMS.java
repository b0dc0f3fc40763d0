package com.pelrevex.WebSetting.datastructures;

import java.io.Serializable;

/**
 * Status and enable are kept as "1"/"0" strings, not booleans.
 */
public class DMS implements Serializable{
	public String name;
	public String path;
	public String status;
	public String enable;
	public DMS() {
		// 名称
		name = null;
		// Path alone starts as an empty string, so it can be appended to without a null check.
		path = "";
		// 	状态:1 正常 0 失败
		status = null;
		// 是否启用:0 未启用 1 启用
		enable = null;
	}

}
