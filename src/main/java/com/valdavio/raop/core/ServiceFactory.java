package com.valdavio.raop.core;

import java.util.Collection;
import java.util.Map;

/**
 * A factory is itself a service with the same start and stop lifecycle. createService takes string
 * flags and a class from getServiceClasses.
 */
public interface ServiceFactory extends Service {

	/**
	 * Get the Service interface for the specified Service class.
	 * 
	 * @return the service
	 */
	Service createService(Class<? extends Service> serviceClass, Map<String,
			String> flags);
	
	/**
	 * Reports a collection of service classes (interfaces) that may 
	 * be passed to {@link #createService(Class, Map)} to obtain an implementation 
	 * object of that Service.
	 * 
	 * @return the service classes
	 */
	Collection<Class<?>> getServiceClasses();
	
}
