package com.pelrevex.WebSetting.datastructures;

/**
 * One storage volume. The sizes are byte counts kept as strings, so large values need parsing into
 * long.
 */
public class StorageSection {
    // 总大小字节
    public String total;
    
    // 已用字节
    public String used;
    
    // 空闲字节
    public String free;
    
    // 磁盘编号
    public String volume;
    
    // 文件系统
    public String fstype;
    
    public StorageSection() {
        // 总大小字节
        total = null;
        
        // 已用字节
        used = null;
        
        // 空闲字节
        free = null;
        
        // 磁盘编号
        volume = null;
        
        // 文件系统
        fstype = null;
    }
}
