/*
 * Creates a network topology preset to NAT pattern mode by passing a static default mode to the
 * superclass constructor.
 */
package com.pelrevex.Network.impl;

import com.pelrevex.Network.AbstractNetworkTopology;
import com.pelrevex.Network.Model.NetworkTopologyMode;

public class NetworkTopologyImpl extends AbstractNetworkTopology {

	private static NetworkTopologyMode defaultTopologyMode = NetworkTopologyMode.NATPattern;

	public NetworkTopologyImpl() {
		super(defaultTopologyMode);
	}
}
