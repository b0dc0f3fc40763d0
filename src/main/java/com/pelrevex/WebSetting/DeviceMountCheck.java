/*
 * Polls a matched device's Storage parameters to tell whether its storage is handed to a PC (ToPC,
 * no storage sections listed) or kept by the device (NotToPC, one or more sections). Each Checking
 * call stores its result in mCurState. On a successful read it compares the section count with the
 * count kept from the previous read to set the two refresh flags. Wi-Fi not connected, no BSSID,
 * an unmatched device, a failed read or any exception all give TimeOut and leave the flags and
 * stored count unchanged.
 */
package com.pelrevex.WebSetting;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.velraria.DeviceMatch;

public class DeviceMountCheck 
{
	Context mContext;
	/**
	 * Section count from the last successful Storage read. It starts at 0, so a first ToPC result
	 * raises no refresh flag.
	 */
	private int mCurStorageCount;
	public ConnectState mCurState;
	public ConnectState mOldState;
	
	/**
	 * Set when ToPC follows a read whose section count was nonzero. A NotToPC result clears it.
	 */
	public boolean toPCRefreshFlag;
	/**
	 * Set when NotToPC sees a section count that differs from the stored one. A ToPC result clears
	 * it.
	 */
	public boolean toNotPCRefreshFlag;
	
	public DeviceMountCheck(Context c) {
		this.mContext = c;
		this.mCurState = ConnectState.TimeOut;
		this.mOldState =  ConnectState.TimeOut;
		toPCRefreshFlag = false;
		toNotPCRefreshFlag = false;
		mCurStorageCount = 0;
	}

	public enum ConnectState 
	{ 
		ToPC, NotToPC, TimeOut,
	}

	public ConnectState Checking()
	{
		try
		{
			NetworkInfo.State wifiState = ((ConnectivityManager) mContext.getSystemService("connectivity")).
					getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
			if (wifiState == NetworkInfo.State.CONNECTED || wifiState==NetworkInfo.State.CONNECTING)
			{
				WifiManager wifiManager = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
				WifiInfo mWifiInfo = wifiManager.getConnectionInfo();
				if(null!=mWifiInfo.getBSSID())
				{
					String mSSID = mWifiInfo.getBSSID();
					boolean isDevice = DeviceMatch.isDevice(mSSID);
					
					if(true == isDevice)
					{
						WebParameterManage mWebParameterManage = new WebParameterManage();
						boolean ret = mWebParameterManage.getParameterFromWeb("Storage");
						if(ret)
						{
							// A null list, an empty list or a null first entry all count as no
							// storage. For example, a stored count of 2 followed by an empty list
							// sets toPCRefreshFlag and resets the count to 0.
							if((mWebParameterManage.getStorageSectionList()==null) ||
							   (mWebParameterManage.getStorageSectionList().size() == 0) ||   
							   (mWebParameterManage.getStorageSectionList().size() > 0 && null == mWebParameterManage.getStorageSectionList().get(0)))
							{
								if(mCurStorageCount != 0)
									 toPCRefreshFlag = true;
								else
									 toPCRefreshFlag = false;
								toNotPCRefreshFlag = false;
								mCurStorageCount = 0;
							    mCurState =  ConnectState.ToPC;
								return ConnectState.ToPC;
							}
							else
							{
								// Example: a stored count of 0 and a list of 1 set
								// toNotPCRefreshFlag, and a second read of 1 clears it again.
								if(mCurStorageCount != mWebParameterManage.getStorageSectionList().size())
								  toNotPCRefreshFlag = true;
								else
								  toNotPCRefreshFlag = false;
								toPCRefreshFlag = false;
								mCurStorageCount = mWebParameterManage.getStorageSectionList().size();
								mCurState =  ConnectState.NotToPC;
								return ConnectState.NotToPC;
					     	}
						 }
						 else
						 {
							mCurState =  ConnectState.TimeOut;
						    return ConnectState.TimeOut;
						 }
					  }
					  else
					  {
					     mCurState =  ConnectState.TimeOut;
						 return ConnectState.TimeOut;
					  }
				   }
				   else
				   {
				     mCurState =  ConnectState.TimeOut;
					 return ConnectState.TimeOut;
				   }
			}
			else
			{
				mCurState =  ConnectState.TimeOut;
				return ConnectState.TimeOut;
			}
		} catch (Exception e) {
			System.out.println((new StringBuilder("Exception1 : ")).append(e).toString());
			mCurState =  ConnectState.TimeOut;
			return ConnectState.TimeOut;
		}
	}
}
