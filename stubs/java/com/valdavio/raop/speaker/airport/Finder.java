/*
 * Stand-in for the RAOP library's AirPlay speaker finder, not the original library; written from its
 * caller DeviceScan. Started in its context, it browses the mDNS service type _raop._tcp.local. on
 * the responder of the zeroconf context of the same manager. A speaker announces itself as
 * "<MAC>@<Name>"; each one found becomes a SpeakerImpl context named "speaker.airport.<Name>" with
 * the properties "host" (its IPv4 address) and "port", handed to the manager, and is taken back
 * from the manager when it leaves.
 */
package com.valdavio.raop.speaker.airport;

import android.util.Log;

import com.valdavio.raop.core.Service;
import com.valdavio.raop.core.ServiceContext;
import com.valdavio.raop.core.ServiceContextImpl;
import com.valdavio.raop.zeroconf.ZeroConfFactory;

import java.net.Inet4Address;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceListener;

public class Finder implements Service, ServiceListener {
	private static final String TAG = "Finder";
	private static final String RAOP_TYPE = "_raop._tcp.local.";
	private ServiceContext context;
	private JmDNS jmdns;
	// speaker contexts by their mDNS instance name
	private Map<String, ServiceContextImpl> speakers = new HashMap<String, ServiceContextImpl>();

	public void startService(ServiceContext context) {
		this.context = context;
		Iterator<ServiceContextImpl> it = context.getServicesManager().getServices();
		while (it.hasNext()) {
			Service service = it.next().getService();
			if (service instanceof ZeroConfFactory) {
				jmdns = ((ZeroConfFactory) service).getJmDNS();
			}
		}
		if (jmdns != null) {
			jmdns.addServiceListener(RAOP_TYPE, this);
		} else {
			Log.e(TAG, "no zeroconf responder");
		}
	}

	public ServiceContext getContext() {
		return context;
	}

	public Map<String, Object> reportState() {
		Map<String, Object> state = new HashMap<String, Object>();
		state.put("speakers", speakers.size());
		return state;
	}

	public void stopService(ServiceContext context) {
		destroy();
	}

	public void destroy() {
		if (jmdns != null) {
			jmdns.removeServiceListener(RAOP_TYPE, this);
			jmdns = null;
		}
	}

	// JmDNS resolves a new instance by itself and then calls serviceResolved.
	public void serviceAdded(ServiceEvent event) {
		Log.i(TAG, "serviceAdded " + event.getName());
	}

	public synchronized void serviceResolved(ServiceEvent event) {
		Inet4Address[] addresses = event.getInfo().getInet4Addresses();
		if (addresses.length == 0 || speakers.containsKey(event.getName())) {
			return;
		}
		String name = event.getName().substring(event.getName().indexOf('@') + 1);
		ServiceContextImpl speaker = new ServiceContextImpl(new SpeakerImpl(), "speaker.airport." + name,
				context.getPropertyManager(), context.getServicesManager());
		speaker.putProperty("host", addresses[0].getHostAddress());
		speaker.putProperty("port", String.valueOf(event.getInfo().getPort()));
		speaker.start();
		speakers.put(event.getName(), speaker);
		Log.i(TAG, "serviceResolved " + name + " " + addresses[0].getHostAddress() + ":" + event.getInfo().getPort());
		context.getServicesManager().addServiceContext(speaker);
	}

	public synchronized void serviceRemoved(ServiceEvent event) {
		Log.i(TAG, "serviceRemoved " + event.getName());
		ServiceContextImpl speaker = speakers.remove(event.getName());
		if (speaker != null) {
			context.getServicesManager().removeServiceContext(speaker);
			speaker.stop();
		}
	}
}
