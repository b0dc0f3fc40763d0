package com.pelrevex.Network;

import com.pelrevex.Network.Model.NetworkTopologyMode;

/**
 * Contract for reading and writing a NetworkTopologyMode value.
 */
public interface INetworkTopology {
	void setNetworkTopologyMode(NetworkTopologyMode type);
	NetworkTopologyMode getNetworkTopologyMode();
}
