/*
 * Two version strings, fw1 and fw2, both null until assigned.
 */
package com.pelrevex.WebSetting.datastructures;

public class Version {
    public String fw1;
    public String fw2;
    
    public Version() {
        // 版本
        fw1 = null;
        fw2 = null;
    }
}
