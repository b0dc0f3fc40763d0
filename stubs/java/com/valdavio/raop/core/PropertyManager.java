/*
 * Stand-in for the RAOP library's property store, not the original library; written from its callers
 * (DeviceScan, ServiceContextImpl). It keeps one property set per service name.
 */
package com.valdavio.raop.core;

import java.util.HashMap;
import java.util.Map;

public class PropertyManager {
	private Map<String, Map<String, String>> properties;

	public void init() {
		properties = new HashMap<String, Map<String, String>>();
	}

	synchronized Map<String, String> get(String serviceName) {
		Map<String, String> set = properties.get(serviceName);
		if (set == null) {
			set = new HashMap<String, String>();
			properties.put(serviceName, set);
		}
		return set;
	}

	public synchronized void remove(String serviceName) {
		properties.remove(serviceName);
	}
}
