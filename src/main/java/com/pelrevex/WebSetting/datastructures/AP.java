package com.pelrevex.WebSetting.datastructures;

/**
 * One wireless access point entry. Every field is a string, even the numeric channel and signal
 * strength, and stays null until filled.
 */
public class AP {
    // 名称
    public String name;
    
    // 信道
    public String channel;
    
    // 加密
    public String encrypt;
    
    // 暂时没用
    public String tkip_aes;
    
    // WPA_TKIP / WPA_AES
    public String wpa_tkip_aes;
    
    // WPA2_TKIP / WPA2_AES
    public String wpa2_tkip_aes;
    
    // 信号强度
    public String rssi;
    
    // 密码
    public String password;
    
    // 暂时没用
    public String mac;
    
    /**
     * Starts with every field null, so readers must check for null before parsing.
     */
    public AP() {
        // 名称
        name = null;
        
        // 信道
        channel = null;
        
        // 加密
        encrypt = null;
        
        // 暂时没用
        tkip_aes = null;
        
        // WPA_TKIP / WPA_AES
        wpa_tkip_aes = null;
        
        // WPA2_TKIP / WPA2_AES
        wpa2_tkip_aes = null;
        
        // 信号强度
        rssi = null;
        
        // 密码
        password = null;
        
        mac = null;
    }
}
