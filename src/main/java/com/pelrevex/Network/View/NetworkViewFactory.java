/*
 * Builds the segment views for the network status row: getView maps each NetworkViewType to its
 * AbstractNetworkView subclass and makes a fresh instance on every call, all with the factory's
 * Context.
 */
package com.pelrevex.Network.View;

import android.content.Context;

import com.pelrevex.Network.View.Impl.DeviceNetworkViewImpl;
import com.pelrevex.Network.View.Impl.InternetNetworkViewImpl;
import com.pelrevex.Network.View.Impl.LineNetworkViewImpl;
import com.pelrevex.Network.View.Impl.LocalNetworkViewImpl;

public class NetworkViewFactory {

	private Context context;
	
	public NetworkViewFactory(Context context) {
		super();
		this.context = context;
	}

	public enum NetworkViewType {
		Local		,	// 本地网络
		Line		,	// 连接线
		Device		,	// 机顶盒
		Internet		// 网络
	}
	
	public AbstractNetworkView getView(NetworkViewType mNetworkViewType) {
		AbstractNetworkView mView = null;
		switch (mNetworkViewType) {
		case Local:
			mView = new LocalNetworkViewImpl(context);
			break;
			
		case Line:
			mView = new LineNetworkViewImpl(context);
			break;
			
		case Device:
			mView = new DeviceNetworkViewImpl(context);
			break;
			
		case Internet:
			mView = new InternetNetworkViewImpl(context);
			break;

		// The switch covers all four types, so no current value reaches this null return.
		default:
			break;
		}
		return mView;
	}
	
}
