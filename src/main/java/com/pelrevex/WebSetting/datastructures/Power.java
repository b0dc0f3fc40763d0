/*
 * Holds a power reading as percent and status strings, both null.
 */
package com.pelrevex.WebSetting.datastructures;

public class Power {
    public String percent;
    public String status;
    
    public Power() {
        percent = null;
        status = null;
    }
}
