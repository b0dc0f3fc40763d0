/*
 * Serializable holder for 3G dial-up settings and connection state, all as strings. The three
 * constants are the status codes that the status field is documented to hold. The copy constructor
 * copies each of the nine fields by reference, so copy and source start with the same strings but
 * can be reassigned independently.
 */
package com.pelrevex.WebSetting.datastructures;

import java.io.Serializable;

public class ThreeG implements Serializable {
    /**
     * Compare with equals, since status is a String; "2" means connected.
     */
    public static final String STATUS_DISCONNECTED = "0";
    public static final String STATUS_CONNECTING = "1";
    public static final String STATUS_CONNECTED = "2";
    
    // 1代表启用
    public String enable;
    // 0-disconnect 1-connecting 2-connected
    public String status;
    // 拨号号码
    public String dialnumber;
    public String apnmode;
    // apn设置
    public String apn;
    // 用户名
    public String username;
    // 密码
    public String password;
    public String operator;
    public String type;
    
    public ThreeG() {
        // 1代表启用
        enable = null;
        // 0-disconnect 1-connecting 2-connected
        status = null;
        // 拨号号码
        dialnumber = null;
        apnmode = null;
        // apn设置
        apn = null;
        // 用户名
        username = null;
        // 密码
        password = null;
        operator = null;
        type = null;
    }
    
    // copy
    public ThreeG(ThreeG threeG) {
        enable = threeG.enable;
        status = threeG.status;
        dialnumber = threeG.dialnumber;
        apnmode = threeG.apnmode;
        apn = threeG.apn;
        username = threeG.username;
        password = threeG.password;
        operator = threeG.operator;
        type = threeG.type;
    }
}
