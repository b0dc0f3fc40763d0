/*
 * Empty type with no fields; its only constructor does nothing.
 */
package com.pelrevex.WebSetting.datastructures;

public class Halt {
    
    public Halt() {
    }
}
