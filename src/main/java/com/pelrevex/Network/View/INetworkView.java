/*
 * Lets a segment view be told which display mode to show.
 */
package com.pelrevex.Network.View;

public interface INetworkView {
	
	public void changeState(NetworkViewState networkViewState);

}
