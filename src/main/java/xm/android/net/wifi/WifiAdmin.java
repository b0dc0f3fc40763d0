/*
 * Thin wrapper over the system WifiManager: every call goes straight to it, and no other state is
 * kept. The quoting rule is applied in two places: lookup in getConfigurationId and building a new
 * config in Connect. That lets Forget, connectConfiguration and isConfiguration all find saved
 * networks by plain SSID.
 */
package xm.android.net.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * WiFi管理：扫描、列表、已保存网络、状态、打开、连接、忘记
 * Saved networks keep their SSID wrapped in double quotes; every SSID taken or returned here is
 * plain, as in ScanResult.SSID.
 */
public class WifiAdmin {

	private WifiManager mWifiManager;

	public WifiAdmin(Context context) {
		mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	}

	public void startScan() {
		// Returns at once. getWifiList returns whatever results the system holds when it is
		// called, and these are refreshed once this scan finishes.
		mWifiManager.startScan();
	}

	public List<ScanResult> getWifiList() {
		return mWifiManager.getScanResults();
	}

	public List<WifiConfiguration> getConfiguration() {
		return mWifiManager.getConfiguredNetworks();
	}

	/** The saved network the phone is on, or null when it is on none of them. */
	public WifiConfiguration getCurConfiguration() {
		// The match is by networkId, so the SSID quoting makes no difference here.
		WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();
		List<WifiConfiguration> mConfigs = getConfiguration();
		if (mWifiInfo == null || mConfigs == null) {
			return null;
		}
		for (WifiConfiguration mConfig : mConfigs) {
			if (mConfig.networkId == mWifiInfo.getNetworkId()) {
				return mConfig;
			}
		}
		return null;
	}

	/**
	 * 返回 WifiManager.WIFI_STATE_* 之一
	 */
	public int checkState() {
		return mWifiManager.getWifiState();
	}

	public void openWifi() {
		if (!mWifiManager.isWifiEnabled()) {
			// Only asks the system to turn WiFi on; the state changes later, and checkState shows
			// it.
			mWifiManager.setWifiEnabled(true);
		}
	}

	public String getBSSID() {
		return mWifiManager.getConnectionInfo().getBSSID();
	}

	/**
	 * 当前连接的SSID，去掉引号
	 */
	public String getSSID() {
		// getSSID can return the name wrapped in quotes. replace removes every quote, including
		// any inside the name itself.
		return mWifiManager.getConnectionInfo().getSSID().replace("\"", "");
	}

	public boolean isConfiguration(ScanResult mScanResult) {
		return getConfigurationId(mScanResult.SSID) != -1;
	}

	/**
	 * 忘记：删除已保存的网络
	 */
	public boolean Forget(String ssid) {
		int netId = getConfigurationId(ssid);
		if (netId == -1) {
			return false;
		}
		// saveConfiguration stores the removal in the saved network list.
		boolean ret = mWifiManager.removeNetwork(netId);
		mWifiManager.saveConfiguration();
		return ret;
	}

	/**
	 * 连接已保存的网络
	 */
	public boolean connectConfiguration(String ssid) {
		int netId = getConfigurationId(ssid);
		// enableNetwork with true also disables the other saved networks, so the phone moves to
		// this one.
		return netId != -1 && mWifiManager.enableNetwork(netId, true);
	}

	/**
	 * 连接新网络。type: 0 无密码（password 为 null），1 WEP，2 WPA/WPA2-PSK；其它类型返回 false
	 */
	public boolean Connect(String ssid, String password, int type) {
		WifiConfiguration config = new WifiConfiguration();
		// Saved configs hold the SSID in double quotes, e.g. Home becomes "Home".
		config.SSID = "\"" + ssid + "\"";
		switch (type) {
		case 0:
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			break;
		case 1:
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
			// 10, 26 or 58 hex digits are a raw key, anything else a text key in quotes.
			int length = password.length();
			// e.g. 1234567890 is 10 hex digits and is stored as the raw key, while abc12 is 5
			// characters and is stored as "abc12".
			config.wepKeys[0] = (length == 10 || length == 26 || length == 58) && password.matches("[0-9A-Fa-f]*")
					? password : "\"" + password + "\"";
			config.wepTxKeyIndex = 0;
			break;
		case 2:
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			// 64 hex digits are a raw key, anything else a passphrase in quotes.
			config.preSharedKey = password.matches("[0-9A-Fa-f]{64}") ? password : "\"" + password + "\"";
			break;
		default:
			return false;
		}
		// addNetwork returns -1 on failure, and enableNetwork is then skipped through the && short
		// circuit.
		int netId = mWifiManager.addNetwork(config);
		return netId != -1 && mWifiManager.enableNetwork(netId, true);
	}

	/**
	 * 已保存网络的 networkId，没有则 -1
	 */
	private int getConfigurationId(String ssid) {
		// Compares against the quoted form that saved configs hold. With duplicate saved SSIDs,
		// the first match in the system's list wins.
		for (WifiConfiguration config : mWifiManager.getConfiguredNetworks()) {
			if (("\"" + ssid + "\"").equals(config.SSID)) {
				return config.networkId;
			}
		}
		return -1;
	}
}
