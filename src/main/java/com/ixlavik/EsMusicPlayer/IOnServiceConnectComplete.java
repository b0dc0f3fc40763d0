/*
 * Implementers get a no-argument notification through the single callback method.
 */
package com.ixlavik.EsMusicPlayer;

//定义一个回调函数，在service连接成功后调用
public interface IOnServiceConnectComplete {
	public void OnServiceConnectComplete();
	
}
