package com.pelrevex.Network.Model;

/**
 * Exactly two topology choices: NAT or bridge.
 */
public enum NetworkTopologyMode {
	/**
	 * NAT模式、BRIDGE桥接模式
	 */
	NATPattern		,	// NAT
	BridgePattern		// BRIDGE
}
