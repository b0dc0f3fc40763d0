/*
 * Contract for connecting to two kinds of access point, reading the resulting state, and tearing
 * down.
 */
package com.pelrevex.Network;

import com.pelrevex.Network.Model.NetworkStateType;

public interface INetworkFactory {

	boolean connectToMyAP();

	boolean connectToRemoteAP();

	NetworkStateType getNetworkStateType();

	boolean destory();
}
