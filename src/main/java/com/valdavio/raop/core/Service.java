package com.valdavio.raop.core;

import java.util.Map;

/**
 * Lifecycle contract: startService runs first, getContext returns that context, and stopService
 * ends the service.
 */
public interface Service {

	/**
	 * Initializes the service with the specified context.
	 */
	void startService(ServiceContext context);
	
	/**
	 * The context in which this service was started.
	 * 
	 * @return the service context
	 */
	ServiceContext getContext();
	
	/**
	 * Reports the current state of the service.
	 * 
	 * @return a Map containing the state of the service
	 */
	Map<String, Object> reportState();
	
	/**
	 * Stops the service.
	 */
	void stopService(ServiceContext context);
	
}
