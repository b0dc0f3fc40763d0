/*
 * Holds WebDAV settings as strings: credentials, port, path, status and an enable flag documented
 * as 1 for on and 0 for off; all start null.
 */
package com.pelrevex.WebSetting.datastructures;

public class WebDAV {
    public String user;
    
    public String password;
    
    public String port;
    
    public String path;
    
    public String status;
    // 是否启用WEBdav 1是启用，0是未启用
    public String enable;
    
    public WebDAV() {
        user = null;
        
        password = null;
        
        port = null;
        
        path =null;
        
        status =null;
        // 是否启用WEBdav 1是启用，0是未启用
        enable = null;
    }
}
