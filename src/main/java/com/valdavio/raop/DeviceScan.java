/*
 * Discovers network speakers on the current Wi-Fi network and keeps a list of them for the device
 * picker. Construction reads the DHCP address and starts two service contexts. The first is a
 * zeroconf factory bound to that address with jmdns as its implementation; the second is a Finder.
 * This object is passed to both as their ServicesManager. addServiceContext and
 * removeServiceContext turn SpeakerImpl contexts into DeviceInfo entries, push the list into
 * DeviceSelect and tell the optional listener about it.
 */
package com.valdavio.raop;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;
import android.util.Log;

import com.valdavio.raop.core.PropertyManager;
import com.valdavio.raop.core.ServiceContextImpl;
import com.valdavio.raop.core.ServicesManager;
import com.valdavio.raop.speaker.airport.Finder;
import com.valdavio.raop.speaker.airport.SpeakerImpl;
import com.valdavio.raop.zeroconf.ZeroConfFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceScan implements ServicesManager {
	private final static String TAG = "DeviceScan";
	private static final String HOST_NAME = "tsthostname";

	/**
	 * DeviceScanService compares this address with the current one and rebuilds the scan when they
	 * differ.
	 */
	public String mCurIPAddr;
	Context mContext;
	private List<ServiceContextImpl> contexts;
	private PropertyManager pm;
	private ArrayList<DeviceInfo> deviceList;
	private Finder mFinder;
	private DeviceSelect mDeviceSelect;

	public DeviceScan(Context mContext) {
		this.mContext = mContext;
		mDeviceSelect = new DeviceSelect(mContext);
		deviceList = new ArrayList<DeviceInfo>();
		startDeviceDiscovery();
	}

	private void startDeviceDiscovery() {
		// A copy-on-write list, so iterators from getServices keep a snapshot and are not broken
		// by adds or removes made meanwhile.
		contexts = new CopyOnWriteArrayList<ServiceContextImpl>();

		pm = new PropertyManager();
		pm.init();

		mCurIPAddr = getLocalIpAddress(mContext);
		Log.i(TAG, "mCurIPAddr = " + mCurIPAddr);
		ServiceContextImpl sczcf = new ServiceContextImpl(new ZeroConfFactory(),
				"zeroconffactory", pm, this);
		sczcf.putProperty("implementation", "jmdns");
		sczcf.putProperty("bind", mCurIPAddr);
		sczcf.putProperty("hostname", HOST_NAME);
		// The context is registered before start is called on it.
		addServiceContext(sczcf);
		sczcf.start();

		mFinder = new Finder();
		ServiceContextImpl scaf = new ServiceContextImpl(mFinder,
				"airportfactory", pm, this);
		addServiceContext(scaf);
		scaf.start();
	}

	public void addServiceContext(ServiceContextImpl context) {
		contexts.add(context);
		// Only speaker contexts become devices; the zeroconf and finder contexts are only stored
		// in contexts.
		if (context.getService() instanceof SpeakerImpl) {

			// The name property loses its "speaker.airport." prefix, e.g.
			// "speaker.airport.Kitchen" becomes "Kitchen". This bare name is the key that removal
			// and selection match on.
			String airportName = context.getProperty("name").replace(
					"speaker.airport.", "");
			String airportAddress = context.getProperty("host");
			String airportPort = context.getProperty("port");
			Log.i(TAG, "addServiceContext airportName = " + airportName);
			Log.i(TAG, "addServiceContext airportAddress = " + airportAddress);
			Log.i(TAG, "addServiceContext airportPort = " + airportPort);

			// parseInt throws NumberFormatException if the port property is missing or not
			// numeric.
			DeviceInfo mDeviceInfo = new DeviceInfo(airportName,
					airportAddress, Integer.parseInt(airportPort));
			// Names are not checked for duplicates, so the same speaker reported twice gives two
			// entries.
			deviceList.add(mDeviceInfo);

			// DeviceSelect builds its own copy, with the local entry first, and keeps its
			// selection by name.
			mDeviceSelect.setDeviceList(deviceList);
			if (mOnDeviceUpdateListener != null) {
				mOnDeviceUpdateListener.onDeviceUpdate(deviceList);
			}
		}
	}

	public void removeServiceContext(ServiceContextImpl context) {
		Log.i(TAG, "removeServiceContext airportName = "
				+ context.getProperty("name").replace("speaker.airport.", ""));
		if (context.getService() instanceof SpeakerImpl) {

			String airportName = context.getProperty("name").replace(
					"speaker.airport.", "");
			// Only the first entry with a matching name is removed.
			for (int i = 0; i < deviceList.size(); i++) {
				if (deviceList.get(i).name.equals(airportName)) {
					deviceList.remove(i);

					mDeviceSelect.setDeviceList(deviceList);

					if (mOnDeviceUpdateListener != null) {
						mOnDeviceUpdateListener.onDeviceUpdate(deviceList);
					}
					break;
				}
			}
		}
		// The context and its property entry are removed whether or not it was a speaker.
		contexts.remove(context);
		pm.remove(context.getProperty("name"));
	}

	/**
	 * Stops the Finder and clears the address; DeviceScanService drops its reference right after.
	 */
	public void destroy() {
		mFinder.destroy();
		mCurIPAddr = null;
	}

	public Iterator<ServiceContextImpl> getServices() {
		return contexts.iterator();
	}

	public String getLocalIpAddress(Context ctx) {
		String ip = null;
		try {
			WifiManager wifi_service = (WifiManager) ctx
					.getSystemService(Context.WIFI_SERVICE);
			DhcpInfo dhcpInfo = wifi_service.getDhcpInfo();
			WifiInfo wifiinfo = wifi_service.getConnectionInfo();
			System.out.println("Wifi info----->" + wifiinfo.getIpAddress());
			System.out.println("DHCP info gateway----->"
					+ Formatter.formatIpAddress(dhcpInfo.gateway));
			System.out.println("DHCP info netmask----->"
					+ Formatter.formatIpAddress(dhcpInfo.netmask));
			System.out.println("DHCP info ipAddress----->"
					+ Formatter.formatIpAddress(dhcpInfo.ipAddress));

			ip = Formatter.formatIpAddress(dhcpInfo.ipAddress);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return ip;

	}

	public DeviceSelect getDeviceSelect() {
		return mDeviceSelect;
	}

	/**
	 * The boolean returned by the listener is ignored here.
	 */
	public interface OnDeviceUpdateListener {
		boolean onDeviceUpdate(ArrayList<DeviceInfo> deviceList);
	}

	// 定义接口变量
	private OnDeviceUpdateListener mOnDeviceUpdateListener;

	// 设置监听器
	public void setOnDeviceUpdateListener(OnDeviceUpdateListener listener) {
		mOnDeviceUpdateListener = listener;
	}
}
