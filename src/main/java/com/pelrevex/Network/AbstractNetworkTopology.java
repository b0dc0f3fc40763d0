/*
 * Keeps the topology mode for INetworkTopology implementations. The no-argument constructor starts
 * at NATPattern, the other constructor accepts any mode, and the setter may change it later.
 */
package com.pelrevex.Network;

import com.pelrevex.Network.Model.NetworkTopologyMode;

public abstract class AbstractNetworkTopology implements INetworkTopology {

	public AbstractNetworkTopology() {
		this.networkTopologyMode = NetworkTopologyMode.NATPattern;
	}

	public AbstractNetworkTopology(NetworkTopologyMode networkTopologyMode) {
		this.networkTopologyMode = networkTopologyMode;
	}

	private NetworkTopologyMode networkTopologyMode;

	public NetworkTopologyMode getNetworkTopologyMode() {
		return networkTopologyMode;
	}

	public void setNetworkTopologyMode(NetworkTopologyMode networkTopologyMode) {
		this.networkTopologyMode = networkTopologyMode;
	}

}
