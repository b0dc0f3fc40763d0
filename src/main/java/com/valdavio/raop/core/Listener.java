/*
 * Declares one callback taking an event name and parameter map.
 */
package com.valdavio.raop.core;

import java.util.Map;

public interface Listener {

	void handleEvent(String event, Map<?, ?> params);
	
}
