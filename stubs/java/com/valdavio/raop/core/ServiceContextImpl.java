/*
 * Stand-in for the RAOP library's service context, not the original library; written from its callers
 * (DeviceScan, Finder). A context ties a service to its name, its properties and the manager.
 */
package com.valdavio.raop.core;

import java.util.Map;

public class ServiceContextImpl implements ServiceContext {
	private Service service;
	private PropertyManager pm;
	private ServicesManager manager;
	// kept here, so the properties can still be read after the manager has dropped them
	private Map<String, String> properties;

	public ServiceContextImpl(Service service, String serviceName, PropertyManager pm,
			ServicesManager manager) {
		this.service = service;
		this.pm = pm;
		this.manager = manager;
		properties = pm.get(serviceName);
		properties.put("name", serviceName);
	}

	public String getProperty(String key) {
		return properties.get(key);
	}

	public void putProperty(String key, String value) {
		properties.put(key, value);
	}

	public Service getService() {
		return service;
	}

	public void start() {
		service.startService(this);
	}

	public void stop() {
		service.stopService(this);
	}

	public ServicesManager getServicesManager() {
		return manager;
	}

	public PropertyManager getPropertyManager() {
		return pm;
	}
}
