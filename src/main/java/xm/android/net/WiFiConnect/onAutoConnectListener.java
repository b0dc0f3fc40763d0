/*
 * Callbacks through which a connect run reports errors, state changes, found device access points
 * and connection results.
 */
package xm.android.net.WiFiConnect;

import android.net.wifi.ScanResult;

import java.util.List;

public interface onAutoConnectListener {
	
	public void onError(WiFiAutoConnect.ConnectErrorType error);
	public void onChangeState(WiFiAutoConnect.ConnectStateType state);
	public void onResultDeviceAPList(List<ScanResult> DeviceAPList);
	public void onRequestConnected(Boolean bool);
	
}
