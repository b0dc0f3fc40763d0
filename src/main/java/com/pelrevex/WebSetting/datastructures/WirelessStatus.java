/*
 * One Status string, set to null by its initializer and again by the constructor.
 */
package com.pelrevex.WebSetting.datastructures;

public class WirelessStatus {
	public String Status = null;

	public WirelessStatus() {
		Status = null;
	}
}
