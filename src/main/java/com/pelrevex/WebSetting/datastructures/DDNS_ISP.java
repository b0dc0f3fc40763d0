package com.pelrevex.WebSetting.datastructures;

/**
 * One dynamic DNS provider entry. SysInfo keeps these as a list.
 */
public class DDNS_ISP {
    // 名称
    public String name;
    
    // 别名
    public String domain;
    
    // 用户
    public String user;
    
    // 密码
    public String password;
    
    // 状态
    public String status;
    
    // 是否启用DDNS
    public String enable;
    
    /**
     * All six fields start null, including the enable flag.
     */
    public DDNS_ISP() {
        // 名称
        name = null;
        
        // 别名
        domain = null;
        
        // 用户
        user = null;
        
        // 密码
        password = null;
        
        // 状态
        status = null;
        
        // 是否启用DDNS
        enable = null;
    }
}
