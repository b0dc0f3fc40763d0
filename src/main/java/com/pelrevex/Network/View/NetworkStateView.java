/*
 * Shows the connection path as a horizontal row of five segments (local, line, device, line,
 * internet) and keeps it in step with the Wi-Fi state reported by NetworkFactoryImpl. Init builds
 * the row, applies the current state once and starts ListenerThread, which polls every two seconds
 * and calls updateView only when the state differs from the last one applied. updateView folds
 * each NetworkStateType into one of three patterns, and each pattern sets a display mode and a
 * click action on all five segments. destory stops the poll, then releases the factory.
 */
package com.pelrevex.Network.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.EVVILOR.AirMV.activity.NewSettingActivity;
import com.pelrevex.Network.INetworkFactory;
import com.pelrevex.Network.Model.NetworkStateType;
import com.pelrevex.Network.impl.NetworkFactoryImpl;

import xm.android.utils.ActivityUtils;

public class NetworkStateView extends FrameLayout {
	
	private Context context;

	/**
	 * Last state handed to updateView; ListenerThread compares each polled state against it to
	 * skip redraws.
	 */
	private NetworkStateType curNetworkStateType	= null;
	
	private LinearLayout llGroup;
	private AbstractNetworkView vLocal;
	private AbstractNetworkView vLine1;
	private AbstractNetworkView vDevice;
	private AbstractNetworkView vLine2;
	private AbstractNetworkView vInternet;
	
	private INetworkFactory networkFactoryImpl;
	
	public NetworkStateView(Context context) {
		super(context);
		Init(context);
	}
	
	public NetworkStateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Init(context);
	}
	
	public NetworkStateView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Init(context);
	}
	
	public NetworkStateType getCurNetworkStateType() {
		return curNetworkStateType;
	}

	public void setCurNetworkStateType(NetworkStateType curNetworkStateType) {
		this.curNetworkStateType = curNetworkStateType;
	}

	private void Init(Context context) {
		this.context = context;
		InitView(context);
		networkFactoryImpl = new NetworkFactoryImpl(context);
		// The views must exist before this call because updateView changes all five; the listener
		// starts afterwards, so its first poll redraws only if the state has moved on.
		updateView(networkFactoryImpl.getNetworkStateType());
		registerListener();
	}

	private void InitView(Context context) {
		
		NetworkViewFactory mNetworkViewFactory = 
				new NetworkViewFactory(context);
		
		llGroup = new LinearLayout(context);
		LayoutParams params = new LayoutParams(
			LayoutParams.MATCH_PARENT,
			LayoutParams.MATCH_PARENT);
		llGroup.setOrientation(LinearLayout.HORIZONTAL);
		llGroup.setLayoutParams(params);
		
		// getView builds a new instance on every call, so vLine1 and vLine2 are separate views
		// that can show different modes.
		vLocal = mNetworkViewFactory.getView(NetworkViewFactory.NetworkViewType.Local);
		llGroup.addView(vLocal);

		vLine1 = mNetworkViewFactory.getView(NetworkViewFactory.NetworkViewType.Line);
		llGroup.addView(vLine1);
		
		vDevice = mNetworkViewFactory.getView(NetworkViewFactory.NetworkViewType.Device);
		llGroup.addView(vDevice);

		vLine2 = mNetworkViewFactory.getView(NetworkViewFactory.NetworkViewType.Line);
		llGroup.addView(vLine2);
		
		vInternet = mNetworkViewFactory.getView(NetworkViewFactory.NetworkViewType.Internet);
		llGroup.addView(vInternet);
		
		this.addView(llGroup);
		
	}
	
	private boolean updateView(NetworkStateType mNetworkStateType) {
		boolean ret = false;
		ViewPattern mViewPattern = ConvertToViewPattern(mNetworkStateType);
		switch (mViewPattern) {
		case Network_Loacl:
			ret = changeViewToLocalPattern();
			break;
			
		case Network_Device:
			ret = changeViewToDevicePattern();
			break;
			
		case Network_Internet:
			ret = changeViewToInternetPattern();
			break;

		default:
			break;
		}
		// Recorded after the views change, so ListenerThread treats this state as already shown.
		setCurNetworkStateType(mNetworkStateType);
		return ret;
	}
	
	/**
	 * Example: WiFiToInternetConnecting maps to Network_Device, so the local side and first line
	 * look connected while the second line flashes the alert. ERROR_UNKNOW falls to default and
	 * shows the local pattern.
	 */
	private ViewPattern ConvertToViewPattern(NetworkStateType mNetworkStateType) {
		ViewPattern mViewPattern = null;
		switch (mNetworkStateType) {
		// 本地NetworkState
		case WiFiDisabled:
		case WiFiEnabled:
		case WiFiToRouterConnecting:
			mViewPattern = ViewPattern.Network_Loacl;
			break;

		// 本地设备NetworkState
		case WiFiToRouterConnected:
		case WiFiToInternetConnecting:
			mViewPattern = ViewPattern.Network_Device;
			break;
			
		// 外网设备NetworkState
		case WiFiToInternetConnected:
			mViewPattern = ViewPattern.Network_Internet;
			break;

		default:
			mViewPattern = ViewPattern.Network_Loacl;
			break;
		}
		return mViewPattern;
	}
	
	private enum ViewPattern {
		Network_Loacl				,	// Local
		Network_Device				,	// Device
		Network_Internet			,	// Internet
	}
	
	/**
	 * Nothing past the local side is reached: both lines flash the alert, and tapping the line,
	 * device or internet segment tries connectToMyAP.
	 */
	private boolean changeViewToLocalPattern() {
		vLocal.changeState(NetworkViewState.static_click_enable);
		vLocal.setOnClickListener(keyListenerGotoLocalSetting);
		
		vLine1.changeState(NetworkViewState.animation_alert);
		vLine1.setOnClickListener(keyListenerGotoConnectDevice);
		
		vDevice.changeState(NetworkViewState.static_click_disable);
		vDevice.setOnClickListener(keyListenerGotoConnectDevice);

		vLine2.changeState(NetworkViewState.animation_alert);
		vLine2.setOnClickListener(keyListenerGotoConnectDevice);
		
		vInternet.changeState(NetworkViewState.static_click_disable);
		vInternet.setOnClickListener(keyListenerGotoConnectDevice);
		return false;
	}
	
	/**
	 * These four listeners catch and print any exception, so a failed navigation or connection
	 * attempt stops inside the click callback.
	 */
	private OnClickListener keyListenerGotoLocalSetting = new OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				ActivityUtils.gotoActivity(context, NewSettingActivity.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	private OnClickListener keyListenerGotoConnectDevice = new OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				networkFactoryImpl.connectToMyAP();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	private OnClickListener keyListenerGotoConnectInternet = new OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				networkFactoryImpl.connectToRemoteAP();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	private OnClickListener keyListenerGotoDeviceSetting = new OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				ActivityUtils.gotoActivity(context, NewSettingActivity.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * The router link is up: the device segment opens settings, and the second line and the
	 * internet segment try connectToRemoteAP.
	 */
	private boolean changeViewToDevicePattern() {
		vLocal.changeState(NetworkViewState.static_click_enable);
		vLocal.setOnClickListener(keyListenerGotoLocalSetting);
		
		vLine1.changeState(NetworkViewState.animation_common);
		vLine1.setOnClickListener(keyListenerGotoConnectDevice);
		
		vDevice.changeState(NetworkViewState.static_click_enable);
		vDevice.setOnClickListener(keyListenerGotoDeviceSetting);

		vLine2.changeState(NetworkViewState.animation_alert);
		vLine2.setOnClickListener(keyListenerGotoConnectInternet);
		
		vInternet.changeState(NetworkViewState.static_click_disable);
		vInternet.setOnClickListener(keyListenerGotoConnectInternet);
		return false;
	}
	
	private boolean changeViewToInternetPattern() {
		vLocal.changeState(NetworkViewState.static_click_enable);
		vLocal.setOnClickListener(keyListenerGotoLocalSetting);
		
		vLine1.changeState(NetworkViewState.animation_common);
		vLine1.setOnClickListener(keyListenerGotoConnectDevice);
		
		vDevice.changeState(NetworkViewState.static_click_enable);
		vDevice.setOnClickListener(keyListenerGotoDeviceSetting);

		vLine2.changeState(NetworkViewState.animation_common);
		// With nothing left to connect, the null listeners remove the connect action from the last
		// two segments.
		vLine2.setOnClickListener(null);
		
		vInternet.changeState(NetworkViewState.static_click_enable);
		vInternet.setOnClickListener(null);
		return false;
	}
	
	ListenerThread mThread;
	private void registerListener() {
		// Starts the poll at most once; unregisterListener does not clear mThread, so later calls
		// start no second thread.
		if(mThread == null) {
			mThread  = new ListenerThread();
			mThread.start();
		}
	}
	
	public void unregisterListener() {
		if(null != mThread) {
			try {
				mThread.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void destory() {
		unregisterListener();
		networkFactoryImpl.destory();
	}
	
	public class ListenerThread extends Thread {
		
		private boolean isRun = true;
		@Override
		public void run() {
			isRun = true;
			while (isRun) {
				NetworkStateType mNetworkStateType = networkFactoryImpl.getNetworkStateType();
				// Enum constants are singletons, so != is enough to spot a change; unchanged
				// states cause no redraw.
				if(mNetworkStateType != getCurNetworkStateType()) {
					updateView(mNetworkStateType);
				}
				try {
					// Two seconds is the poll interval; close interrupts this sleep, so the loop
					// rechecks isRun at once instead of waiting out the rest.
					sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			super.run();
		}
		
		public void close() {
			isRun = false;
			interrupt();
		}
		
	}
	
}
