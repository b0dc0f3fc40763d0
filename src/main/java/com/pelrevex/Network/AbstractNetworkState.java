/*
 * Holds a NetworkStateType for INetworkState implementations, starting at ERROR_UNKNOW until a
 * caller sets it.
 */
package com.pelrevex.Network;

import com.pelrevex.Network.Model.NetworkStateType;

public abstract class AbstractNetworkState implements INetworkState {

	private NetworkStateType networkStateType = NetworkStateType.ERROR_UNKNOW;

	public NetworkStateType getNetworkStateType() {
		return networkStateType;
	}

	public void setNetworkStateType(NetworkStateType networkStateType) {
		this.networkStateType = networkStateType;
	}

}
