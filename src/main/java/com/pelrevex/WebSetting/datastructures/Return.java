/*
 * Three string fields, status, delay and text, each starting null in the constructor.
 */
package com.pelrevex.WebSetting.datastructures;

public class Return {
    // 远程上传进度的返回值
    public String status;
    public String delay;
    public String text;
    
    public Return() {
        status = null;
        delay = null;
        text = null;
    }
}
