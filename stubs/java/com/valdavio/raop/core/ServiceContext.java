/*
 * Stand-in for the RAOP library's service context interface, not the original library; written from
 * its callers (core.Service and the stand-in services).
 */
package com.valdavio.raop.core;

public interface ServiceContext {

	String getProperty(String key);

	ServicesManager getServicesManager();

	PropertyManager getPropertyManager();
}
