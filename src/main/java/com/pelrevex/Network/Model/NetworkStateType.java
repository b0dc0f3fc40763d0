package com.pelrevex.Network.Model;

/**
 * NetworkStateView maps every value to a view pattern; ERROR_UNKNOW falls back to the local
 * pattern.
 */
public enum NetworkStateType {
	/*********************** Wifi模块 ***********************/
	WiFiDisabled						,	// wifi开关关闭
	WiFiEnabled							,	// wifi开关打开
	
	/************************ Local ************************/
	WiFiToRouterConnecting				,	// 本地无线网络开始连接、连接中
	WiFiToRouterConnected				,	// 本地无线网络已连接
	
	/************************ Device ************************/
	WiFiToInternetConnecting			,	// 外网无线网络连接中
	WiFiToInternetConnected				,	// 外网无线网络已连接
	
	//-------------------------
	ERROR_UNKNOW;							// 错误状态

}
