/*
 * Tracks how far the Wi-Fi connection has got by running itself on a background thread, started by
 * the constructor. Every three seconds the thread passes a freshly checked NetworkStateType to the
 * superclass's setNetworkStateType. destroy interrupts that thread, which ends the loop.
 */
package com.pelrevex.Network.impl;

import android.content.Context;

import com.pelrevex.Network.AbstractNetworkState;
import com.pelrevex.Network.Model.NetworkStateType;

import xm.android.utils.NetWorkUtils;

public class NetworkStateImpl extends AbstractNetworkState implements Runnable {
	private Thread thread;
	private Context context;

	public NetworkStateImpl(Context context) {
		this.context = context;
		init();
	}

	private void init() {
		thread = new Thread(this);
		thread.start();
	}

	public void destroy() {
		if (thread != null) {
			try {
				// If the interrupt lands while the loop is checking rather than sleeping, the flag
				// stays set and the next sleep throws at once, so the loop still exits.
				thread.interrupt();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// Polls the connection state every 3 seconds until interrupted
	@Override
	public void run() {
		while (true) {
			NetworkStateType mNetworkStateType;

			mNetworkStateType = getConnectStateType();
			setNetworkStateType(mNetworkStateType);
			try {
				Thread.sleep(3000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
				return;
			}
		}
	}

	/**
	 * Checks the stages in order and returns the first one not reached: Wi-Fi off, on but not
	 * connected, connected without a local IP, an IP but no internet, or full internet access.
	 */
	public NetworkStateType getConnectStateType() {
		if (!NetWorkUtils.isWiFiOpen(context))
			return NetworkStateType.WiFiDisabled;

		if (!NetWorkUtils.isWiFiConnected(context))
			return NetworkStateType.WiFiEnabled;

		if (NetWorkUtils.getLocalIpAddress(context) == null)
			return NetworkStateType.WiFiToRouterConnecting;

		if (!NetWorkUtils.isConnectToInternet())
			return NetworkStateType.WiFiToRouterConnected;

		return NetworkStateType.WiFiToInternetConnected;
	}

}
