/*
 * Scans for Wi-Fi networks through WifiAdmin and keeps only those whose BSSID DeviceMatch accepts.
 * It then turns them into WifiListData rows for the switch dialog, and it connects to or forgets a
 * chosen network. Scan results flow from getWifiSwitchResult or Start into CompareScanResult and
 * then into getWifiListData. Later, connect and getWifiListDataFormScanResultList look up the
 * chosen row again by SSID in the same result list. All methods share the one WifiAdmin field.
 */
package com.pelrevex.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.velraria.DeviceMatch;
import com.pelrevex.wifi.WifiApSettings.WifiListData;

import java.util.ArrayList;
import java.util.List;

import xm.android.net.wifi.WifiAdmin;
import xm.android.net.wifi.WifiApSettings.AccessPoint;

public class WifiAutoRun {
	private final String TAG = "WifiAutoRun";
	private WifiAdmin mWifiAdmin;
	private Context context;
	
	/**
	 * Start fills this with the unfiltered scan list, and getmScanResultListTemp hands it out. It
	 * stays null until Start runs with Wi-Fi enabled.
	 */
	List<ScanResult> mScanResultListTemp;
	
	public WifiAutoRun(Context context){
		this.context = context;
		mWifiAdmin = new WifiAdmin(context);
	}
	
	/**
	 * Starts a scan and then reads the current configuration at once, without waiting for the scan
	 * to finish.
	 */
	public WifiConfiguration getCurWifiConfig(){
		mWifiAdmin.startScan();
		return mWifiAdmin.getCurConfiguration();
	}
	
	public void scan(){
		mWifiAdmin.startScan();	
	}
	
	public List<ScanResult> getWifiSwitchResult(){
		mWifiAdmin.startScan();	
		List<ScanResult> mScanResult = mWifiAdmin.getWifiList();
		List<ScanResult> mScanResultAccord = CompareScanResult(mScanResult);
		// Null and empty both become null, so callers receive either null or a non-empty list of
		// matching devices.
		if(mScanResultAccord == null){
			return null;
		}
		if(mScanResultAccord.size()<1){
			Log.i(TAG, "mScanResultAccord.size()< 1");
			return null;
		}
		return mScanResultAccord ;			
	}

	public List<ScanResult> getWifiSwitchResult(List<ScanResult> mScanResult){
		List<ScanResult> mScanResultAccord = CompareScanResult(mScanResult);
		if(mScanResultAccord == null || mScanResultAccord.size()<1){
			Log.i(TAG, "mScanResultAccord.size()< 1 || mScanResultAccord == null");
			return null;
		}
		return mScanResultAccord ;			
	}
	
	/**
	 * Returns true only when Wi-Fi is already enabled, after storing the current scan list.
	 * Otherwise it asks WifiAdmin to turn Wi-Fi on and returns false, and Start must be called
	 * again later to get results.
	 */
	public boolean Start(){		
		boolean ret = false;
		Log.i(TAG, "mWifiAdmin.checkState() = "+mWifiAdmin.checkState());
		Log.i(TAG, "WifiManager.WIFI_STATE_DISABLING = "+WifiManager.WIFI_STATE_DISABLING);
		Log.i(TAG, "WifiManager.WIFI_STATE_DISABLED = "+WifiManager.WIFI_STATE_DISABLED);
		Log.i(TAG, "WifiManager.WIFI_STATE_ENABLING = "+WifiManager.WIFI_STATE_ENABLING);
		Log.i(TAG, "WifiManager.WIFI_STATE_ENABLED = "+WifiManager.WIFI_STATE_ENABLED);
		Log.i(TAG, "WifiManager.WIFI_STATE_UNKNOWN = "+WifiManager.WIFI_STATE_UNKNOWN);
		if(mWifiAdmin.checkState() == WifiManager.WIFI_STATE_ENABLED){
			int error_count = 0;
			mWifiAdmin.startScan();
			List<ScanResult> mScanResult = mWifiAdmin.getWifiList();
			Log.i(TAG, "mScanResult = "+mScanResult);
			while(mScanResult.isEmpty() && error_count >0)
			{
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
					
				}
				error_count --;
				mWifiAdmin = new WifiAdmin(context);
				mWifiAdmin.startScan();
				mScanResult = mWifiAdmin.getWifiList();
			}
			mScanResultListTemp = mScanResult;
			if(error_count <= 0)
			{
				Log.i(TAG, "test123 error_count = "+error_count);
			}
			ret = true;
		}else{
			mWifiAdmin.openWifi();		
		}		
		return ret;
	}
	
	public List<ScanResult> getmScanResultListTemp() {
		return mScanResultListTemp;
	}

	/**
	 * Returns null for a null or empty input. A non-empty input in which no BSSID matches gives an
	 * empty list instead. Scan order is kept.
	 */
	public List<ScanResult> CompareScanResult(List<ScanResult> mScanResult){		
		ScanResult mScanResultTemp;
		List<ScanResult> mScanResultAccord  = new ArrayList<ScanResult>();		
		if(mScanResult == null ||  mScanResult.size() < 1){		
			return null;
		}
		for(int i = 0;i<mScanResult.size();i++){
			mScanResultTemp = mScanResult.get(i);
			if(CompareFlag(mScanResultTemp.BSSID)){
				mScanResultAccord.add(mScanResultTemp);
			}
		}
		return mScanResultAccord;		
	}
	
	public boolean checkDev(WifiAdmin mWifiAdmin) {
		String BSSID = mWifiAdmin.getBSSID();
		return CompareFlag(BSSID);
	}
	
	public boolean checkDev(WifiInfo mWifiInfo) {
		String BSSID = mWifiInfo.getBSSID();
		return CompareFlag(BSSID);
	}
	
	/**
	 * A null BSSID counts as no match and never reaches DeviceMatch.
	 */
	public boolean CompareFlag(String BSSID){	
		boolean flag = false;
		if(BSSID != null)
		{
			if(DeviceMatch.isDevice(BSSID)){
				flag= true ;				
			}
		}
		return flag;
	}
	public List<WifiListData> getWifiListData(List<ScanResult> mWifiSwitchResult){
		ScanResult mScanResult;	
		WifiListData mWifiData ;
		List<WifiListData> mList = new ArrayList<WifiListData>();
		for(int i = 0;i < mWifiSwitchResult.size();i++){
			mScanResult = mWifiSwitchResult.get(i);
			// Every constructor value is replaced by the setters below, so each field comes from
			// the scan result or from WifiAdmin.
			mWifiData = new WifiListData(null,false,false,0,false,0);
			mWifiData.setSSID(mScanResult.SSID);			
			int mSecurity = AccessPoint.getSecurity(mScanResult);
            mWifiData.setSecuritytype(mSecurity);			
			// Any nonzero security type marks the row as locked, which selects the lock icons in
			// SwitchListAdapter.
			if(mSecurity == 0){
				mWifiData.setSecurity(false);
			}else{
				mWifiData.setSecurity(true);	
			}
			Log.e("test", "mScanResult.level = "+mScanResult.level);
			// Maps the dBm reading into four buckets, 0..3. For example, a strong signal near -50
			// gives 3 and a very weak one near -100 gives 0.
			int mLevel = WifiManager.calculateSignalLevel(mScanResult.level, 4);
			Log.e("test", "mLevel = "+mLevel);
			mWifiData.setLevel(mLevel);
			boolean mRemember = getCompareResultAndConfig(mScanResult);
			mWifiData.setRemember(mRemember);
			// A row is marked connected when its SSID equals the SSID that WifiAdmin reports.
			mWifiData.setConnected(mScanResult.SSID.equals(mWifiAdmin.getSSID()));  
			mList.add(mWifiData);
		}				
		return mList;			
	}
	
	public boolean getCompareResultAndConfig(ScanResult mScanResult){
		return mWifiAdmin.isConfiguration(mScanResult);
	}
	
	public boolean forget(WifiListData mWifiListData){
		boolean ret = mWifiAdmin.Forget(mWifiListData.getSSID());
		return ret;
		
	}
	
	/**
	 * Returns the first result whose SSID equals the row's SSID, or null if none does. Networks
	 * that share an SSID resolve to the first one in list order.
	 */
	public ScanResult getWifiListDataFormScanResultList(WifiListData mWifiListData,List<ScanResult> mWifiSwitchResult){
		ScanResult mScanResult = null;		
		for(int i = 0;i<mWifiSwitchResult.size();i++){			
			if(mWifiListData.getSSID().equals(mWifiSwitchResult.get(i).SSID))
			{				
				mScanResult = mWifiSwitchResult.get(i);
				break ;
			}
		}
		return mScanResult;		
	}
	
	public boolean ecurityConnect(String SSID,String password,int type){
		Log.e("test", "ecurityConnect SSID = "+SSID+";type = "+type);
		boolean ret = mWifiAdmin.Connect(SSID, password, type);
		Log.e("test", "ecurityConnect ret = "+ret);
		return ret;
	}
	
	/**
	 * For a remembered network it reconnects through the saved configuration and returns -2. For
	 * an unsaved secured network it connects nothing and returns the scan result's security type.
	 * For an unsaved open network it connects with no password and returns -2. A return of -1
	 * means the row's SSID was not found in mWifiSwitchResult.
	 */
	public int connect(WifiListData mWifiListData,List<ScanResult> mWifiSwitchResult){
		
		if(mWifiListData.getRemember()){//管理过的WIFI
			Log.e("test", "getRemember mWifiListData.getSSID() = "+mWifiListData.getSSID());
			boolean ret = mWifiAdmin.connectConfiguration(mWifiListData.getSSID());
			Log.e(TAG, "connectConfiguration ret = "+ret);
		}else{
			if(mWifiListData.getSecurity()){//加密
				Log.e("test", "mWifiAdmin.Connect mWifiListData.getSecurity() = "+mWifiListData.getSecurity());
				ScanResult mScanResult = getWifiListDataFormScanResultList(mWifiListData,mWifiSwitchResult);
				if(mScanResult != null)
				{										
					int mSecurity = AccessPoint.getSecurity(mScanResult);
		            return mSecurity;
				}
				return -1;
								
			}else{//不加密
				if(mWifiSwitchResult!=null && mWifiListData !=null){
					Log.i(TAG, "connect mWifiListData.getSSID() = "+mWifiListData.getSSID());
					Log.i(TAG, "connect mWifiSwitchResult = "+mWifiSwitchResult);
					Log.i(TAG, "connect mWifiSwitchResult = "+mWifiSwitchResult);
				}

				ScanResult mScanResult = getWifiListDataFormScanResultList(mWifiListData,mWifiSwitchResult);
				if(mScanResult != null)
				{										
					boolean ret = mWifiAdmin.Connect(mScanResult.SSID,null,0);
					Log.e("test", "mWifiAdmin.Connect ret = "+ret);					
				}else{
					Log.i(TAG, "mScanResult == null");
					return -1;
				}	
			}						
		}		
		return -2;
	}	

	/**
	 * Builds a configuration for type 0 (open), 1 (WEP) or 2 (WPA-PSK) and returns null for any
	 * other type. The SSID is wrapped in double quotes, the form WifiConfiguration uses for text
	 * SSIDs.
	 */
	public WifiConfiguration getWifiConfiguration(ScanResult mScanResult,int type,String mPassword){
		WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + mScanResult.SSID + "\"";
        switch (type) {
        case 0:
            // For open networks
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            break;
        case 1:
            // For WEP network
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
           
            // An empty password leaves no key set. A hex string of 10, 26 or 58 characters, such
            // as 0123456789, is stored raw as a hex key. Anything else, such as abcde, is stored
            // quoted as "abcde" and used as ASCII.
            if(mPassword.length() != 0) {
                int length = mPassword.length();
                String password = mPassword;
                // WEP-40, WEP-104, and 256-bit WEP (WEP-232?)
                if ((length == 10 || length == 26 || length == 58)
                        && password.matches("[0-9A-Fa-f]*")) {
                    config.wepKeys[0] = password;
                } else {
                    config.wepKeys[0] = '"' + password + '"';
                }
            }
            break;
        case 2:
            // For WPA network
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            // Exactly 64 hex digits are taken as a raw pre-shared key. Any other non-empty
            // password is quoted as a passphrase, so secret12 becomes "secret12".
            if(mPassword.length() != 0) {
                String password = mPassword;
                if (password.matches("[0-9A-Fa-f]{64}")) {
                    config.preSharedKey = password;
                } else {
                    config.preSharedKey = '"' + password + '"';
                }
            }
            break;
        default:
            return null;
        }
        return config;	
	}
}
