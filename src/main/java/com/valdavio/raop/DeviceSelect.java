package com.valdavio.raop;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.EVVILOR.AirMV.activity.R;

import java.util.ArrayList;

public class DeviceSelect {
	private Context mContext;
	private ArrayList<DeviceInfo> deviceSelectList;

	private DeviceInfo mCurDeviceInfo;
	private int mCurDeviceSelectIndex;

	public DeviceSelect(Context context) {
		mContext = context;
		deviceSelectList = new ArrayList<DeviceInfo>();
		DeviceInfo mDeviceInfo = new DeviceInfo(mContext.getResources()
				.getString(R.string.AirPlay_DeviceSelect_LocalHost),
				"127.0.0.1", 0);
		mCurDeviceInfo = mDeviceInfo;
		deviceSelectList.add(mDeviceInfo);

		mCurDeviceSelectIndex = 0;

		sendBroadcastDeviceChange();
	}

	public DeviceInfo getCurDeviceInfo() {
		return mCurDeviceInfo;
	}

	/**
	 * Returns 0 after selecting and broadcasting, or -1 on null with nothing changed. The match by
	 * name stores the list's own object. For example, choosing "Kitchen" from [local, Kitchen]
	 * gives index 1; once Kitchen is gone, the same call gives index 0.
	 */
	public int setCurDeviceInfo(DeviceInfo curDeviceInfo) {
		if (curDeviceInfo != null) {
			mCurDeviceSelectIndex = -1;

			for (int j = 0; j < deviceSelectList.size(); j++) {
				if (deviceSelectList.get(j).name.equals(curDeviceInfo.name)) {
					mCurDeviceInfo = deviceSelectList.get(j);
					mCurDeviceSelectIndex = j;
					break;
				}
			}

			if (mCurDeviceSelectIndex == -1) {
				mCurDeviceInfo = deviceSelectList.get(0);
				mCurDeviceSelectIndex = 0;
			}
			sendBroadcastDeviceChange();
			return 0;
		}
		return -1;
	}

	public void sendBroadcastDeviceChange() {
		Intent intent = new Intent();
		intent.setAction(DeviceScanService.ACTION_DEVICESCANSERVICE_CHANGEDEVICE);
		mContext.sendBroadcast(intent);
		Log.i("DeviceSelect", "sendBroadcast ACTION_DEVICESCANSERVICE_CHANGEDEVICE");
	}

	public int getCurDeviceIndex() {
		return mCurDeviceSelectIndex;
	}

	/**
	 * Entries are copied, so later changes to DeviceScan's list do not alter this one. Reapplying
	 * the old choice keeps the selection by name and broadcasts the change.
	 */
	public void setDeviceList(ArrayList<DeviceInfo> mDeviceInfoList) {
		deviceSelectList = new ArrayList<DeviceInfo>();
		DeviceInfo mDeviceInfo = new DeviceInfo(mContext.getResources()
				.getString(R.string.AirPlay_DeviceSelect_LocalHost),
				"127.0.0.1", 0);
		deviceSelectList.add(mDeviceInfo);

		for (int i = 0; i < mDeviceInfoList.size(); i++) {
			DeviceInfo mDeviceInfo1 = new DeviceInfo(mDeviceInfoList.get(i).name,
					mDeviceInfoList.get(i).ipAddr, mDeviceInfoList.get(i).port);
			deviceSelectList.add(mDeviceInfo1);
		}

		mCurDeviceSelectIndex = -1;
		setCurDeviceInfo(mCurDeviceInfo);
	}

	public ArrayList<DeviceInfo> getDeviceList() {
		return deviceSelectList;
	}
}
