/*
 * Stand-in for the RAOP library's zeroconf factory, not the original library; written from its caller
 * DeviceScan. Started in its context, it runs one mDNS responder (JmDNS, org.jmdns:jmdns) on the
 * address of the context property "bind" under the host name "hostname"; "implementation" names
 * JmDNS, the only implementation here. Finder browses on that responder.
 */
package com.valdavio.raop.zeroconf;

import android.util.Log;

import com.valdavio.raop.core.Service;
import com.valdavio.raop.core.ServiceContext;
import com.valdavio.raop.core.ServiceFactory;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.jmdns.JmDNS;

public class ZeroConfFactory implements ServiceFactory {
	private static final String TAG = "ZeroConfFactory";
	private ServiceContext context;
	private JmDNS jmdns;

	public void startService(ServiceContext context) {
		this.context = context;
		try {
			jmdns = JmDNS.create(InetAddress.getByName(context.getProperty("bind")),
					context.getProperty("hostname"));
		} catch (IOException e) {
			Log.e(TAG, "JmDNS.create " + e);
		}
	}

	public ServiceContext getContext() {
		return context;
	}

	public Map<String, Object> reportState() {
		Map<String, Object> state = new HashMap<String, Object>();
		state.put("running", jmdns != null);
		return state;
	}

	public void stopService(ServiceContext context) {
		if (jmdns != null) {
			try {
				jmdns.close();
			} catch (IOException e) {
				Log.e(TAG, "JmDNS.close " + e);
			}
			jmdns = null;
		}
	}

	// This stand-in makes no services of its own: nothing in the app asks it for one.
	public Service createService(Class<? extends Service> serviceClass, Map<String, String> flags) {
		return null;
	}

	public Collection<Class<?>> getServiceClasses() {
		return Collections.emptyList();
	}

	public JmDNS getJmDNS() {
		return jmdns;
	}
}
