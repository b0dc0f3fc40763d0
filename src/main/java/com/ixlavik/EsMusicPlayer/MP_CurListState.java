/*
 * Process-wide static state for the current playlist: its name, whether it exists, multi-selected
 * remote files and the shared service manager.
 */
package com.ixlavik.EsMusicPlayer;

import com.ixlavik.objs.FileData;

import java.util.List;

//定义了当前列表状态的一些参数
public class MP_CurListState {
	
	//当前列表名字
	public static String curAlbumName = null;
	//当前列表是否存在
	public static Boolean isHave = false;
	
	public static List<FileData> multiple = null;//远程文件多选
	
	//当前的MP_ServiceManager对象
	public static MP_ServiceManager mMP_ServiceManager = null;
	
	
}
