package com.pelrevex.Network;

import com.pelrevex.Network.Model.NetworkStateType;

/**
 * Contract for reading and writing a NetworkStateType value.
 */
public interface INetworkState {
	void setNetworkStateType(NetworkStateType type);
	NetworkStateType getNetworkStateType();
}
