/*
 * Stand-in for the RAOP library's services manager interface, not the original library; written from
 * its caller DeviceScan, which implements it. Finder reports the speakers it finds through it.
 */
package com.valdavio.raop.core;

import java.util.Iterator;

public interface ServicesManager {

	void addServiceContext(ServiceContextImpl context);

	void removeServiceContext(ServiceContextImpl context);

	Iterator<ServiceContextImpl> getServices();
}
