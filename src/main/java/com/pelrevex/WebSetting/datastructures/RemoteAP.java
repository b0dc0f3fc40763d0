/*
 * Serializable holder for a remote access point's SSID, encryption, channel, password and status,
 * with two extra string fields; the constructor sets all seven to null.
 */
package com.pelrevex.WebSetting.datastructures;

import java.io.Serializable;

public class RemoteAP implements Serializable{

	public String ssid;
    public String encrypt;
    public String channel;
    public String password;
    public String status;
    //不知道干啥的 就是一个字符串空
    public String reserved;
    public String tkip_aes;//这个也是空
    
    public RemoteAP() {
        ssid = null;
        encrypt = null;
        channel = null;
        password = null;
        
        // 状态
        status = null;
        
        // 暂时没用
        reserved = null;

        tkip_aes = null;
    }
}
