/*
 * Holds a single enable flag as a string; serializable, starts null.
 */
package com.pelrevex.WebSetting.datastructures;

import java.io.Serializable;

public class Client implements Serializable {
    public String enable;
    
    public Client() {
        enable = null;
    }
}
