/*
 * Serializable holder for the device's own SSID settings as strings: name, encryption, channel,
 * password and MAC, plus reserved, encrypt_len and format.
 */
package com.pelrevex.WebSetting.datastructures;

import java.io.Serializable;

public class SSIDParameter implements Serializable {
    // 名称
    public String name;
    
    // 加密
    public String encrypt;
    
    // 信道
    public String channel;
    
    // 密码
    public String password;
    
    // mac
    public String mac;
    
    // 暂时不用
    public String reserved;
    
    /**
     * Encryption length kept as a string like every other field; the constructor leaves it null.
     */
    public String encrypt_len;
    
    public String format;
    
    public SSIDParameter() {
        // 名称
        name = null;
        
        // 加密
        encrypt = null;
        
        // 信道
        channel = null;
        
        // 密码
        password = null;
        
        // mac
        mac = null;
        
        // 暂时不用
        reserved = null;
        
        // 不知道干啥的
        encrypt_len = null;
        
        format = null;
    }
}
