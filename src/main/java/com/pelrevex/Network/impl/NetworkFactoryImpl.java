/*
 * Gives callers one entry point for network status and connection actions. The constructor builds
 * a NetworkStateImpl, whose polling thread starts at once, and a WiFiAutoConnect helper. The state
 * type is checked afresh on each call, not read from the polled value.
 */
package com.pelrevex.Network.impl;

import android.content.Context;

import com.EVVILOR.AirMV.activity.NewSettingDeviceNetWorkActivity;
import com.pelrevex.Network.INetworkFactory;
import com.pelrevex.Network.Model.NetworkStateType;

import xm.android.net.WiFiConnect.WiFiAutoConnect;
import xm.android.utils.ActivityUtils;

public class NetworkFactoryImpl implements INetworkFactory {
	private Context context;
	private NetworkStateImpl networkStateImpl;
	private WiFiAutoConnect mWiFiAutoConnect;

	public NetworkFactoryImpl(Context context) {
		this.context = context;
		networkStateImpl = new NetworkStateImpl(context);
		mWiFiAutoConnect = new WiFiAutoConnect(context);
	}

	@Override
	public NetworkStateType getNetworkStateType() {
		return networkStateImpl.getConnectStateType();
	}

	@Override
	public boolean connectToMyAP() {
		return mWiFiAutoConnect.startAutoConnect();
	}

	/**
	 * Opens the device network settings screen. Any exception is printed, and the result is false
	 * either way.
	 */
	@Override
	public boolean connectToRemoteAP() {
		try {
			ActivityUtils.gotoActivity(context, NewSettingDeviceNetWorkActivity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Stops the polling thread; always returns false.
	 */
	@Override
	public boolean destory() {
		networkStateImpl.destroy();
		return false;
	}

}
