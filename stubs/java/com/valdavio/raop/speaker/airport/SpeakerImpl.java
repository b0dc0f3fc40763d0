/*
 * Stand-in for the RAOP library's AirPlay speaker service, not the original library; written from its
 * callers (DeviceScan tells speakers by this type, Finder makes one per speaker found). It holds the
 * speaker's context (properties "name", "host", "port"); nothing in the app streams to it.
 */
package com.valdavio.raop.speaker.airport;

import com.valdavio.raop.core.Service;
import com.valdavio.raop.core.ServiceContext;

import java.util.HashMap;
import java.util.Map;

public class SpeakerImpl implements Service {
	private ServiceContext context;

	public void startService(ServiceContext context) {
		this.context = context;
	}

	public ServiceContext getContext() {
		return context;
	}

	public Map<String, Object> reportState() {
		Map<String, Object> state = new HashMap<String, Object>();
		state.put("host", context.getProperty("host"));
		state.put("port", context.getProperty("port"));
		return state;
	}

	public void stopService(ServiceContext context) {
		this.context = null;
	}
}
