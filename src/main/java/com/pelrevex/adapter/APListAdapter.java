/*
 * Feeds a list view with access points, one inflated row per entry in mlist. Each row shows the
 * access point's name and a signal icon. The icon is taken from one of two four-image sets, chosen
 * by whether the entry's encrypt value is "NONE". A "connected" summary line appears only on the
 * row whose name equals the remote AP's ssid while its status is "0"; every other row hides that
 * line. The list can be swapped through setMlist, and getCount treats a null list as empty.
 */
package com.pelrevex.adapter;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.EVVILOR.AirMV.activity.R;
import com.pelrevex.WebSetting.datastructures.AP;
import com.pelrevex.WebSetting.datastructures.RemoteAP;

import java.util.List;

public class APListAdapter extends BaseAdapter
{
	private Context mcontext;

	/**
	 * Built once in the constructor from the given context and used by getView for every row.
	 */
	LayoutInflater li_listfileShow;
	private List<AP> mlist;
	private RemoteAP mRemoteAP;

	/**
	 * Points at one of the two icon arrays below. It is reassigned for each row before use, so it
	 * only holds the choice made for the row most recently built.
	 */
	private int[] wifi_signal;
	/**
	 * Four entries, indexed 0..3 to match the level range that calculateSignalLevel returns when
	 * asked for 4 levels.
	 */
	private int[] ic_wifi_lock_signal = new int[] {
			R.drawable.ic_wifi_lock_signal_1,
			R.drawable.ic_wifi_lock_signal_2, R.drawable.ic_wifi_lock_signal_3,
			R.drawable.ic_wifi_lock_signal_4 };
	private int[] ic_wifi_signal = new int[] { R.drawable.ic_wifi_signal_1,
			R.drawable.ic_wifi_signal_2, R.drawable.ic_wifi_signal_3,
			R.drawable.ic_wifi_signal_4 };

	public List<AP> getMlist()
	{
		return mlist;
	}

	public void setMlist(List<AP> mlist)
	{
		this.mlist = mlist;
	}

	public APListAdapter(Context context, List<AP> filelist,
			RemoteAP mRemoteAP)
	{
		this.mcontext = context;
		this.mlist = filelist;
		this.mRemoteAP = mRemoteAP;
		li_listfileShow = LayoutInflater.from(context);
	}

	static class ViewHolder
	{ // 自定义控件集合
		TextView wifi_switch_listadapter_name;
		TextView wifi_switch_listadapter_summary;
		ImageView wifi_switch_listadapter_info;
	}

	@Override
	public int getCount()
	{
		// A null list yields zero rows, so getView and getItem are not reached by the list view in
		// that case.
		return this.mlist != null ? this.mlist.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		return this.mlist.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// 显示热点列表
		ViewHolder mholder = new ViewHolder();
		// A new row is inflated on every call, so the passed-in convertView is replaced rather
		// than filled in again.
		convertView = li_listfileShow.inflate(R.layout.wifi_switch_listadapter,
				null);

		// 初始化相对应的参数
		mholder.wifi_switch_listadapter_name = (TextView) convertView
				.findViewById(R.id.wifi_switch_listadapter_name);
		mholder.wifi_switch_listadapter_summary = (TextView) convertView
				.findViewById(R.id.wifi_switch_listadapter_summary);
		mholder.wifi_switch_listadapter_info = (ImageView) convertView
				.findViewById(R.id.wifi_switch_listadapter_info);

		AP mAPListData = mlist.get(position);
		mholder.wifi_switch_listadapter_name.setText(mAPListData.name);

		if (null != mRemoteAP) {
			if (null != mRemoteAP.ssid) {
				// Both conditions must hold for the summary to show. For example, with ssid "Home"
				// and status "0", only the row named "Home" shows it. Any other status hides it on
				// every row.
				if (mRemoteAP.ssid.equals(mAPListData.name)
						&& mRemoteAP.status.equals("0")) {
					mholder.wifi_switch_listadapter_summary
							.setText(R.string.setting_remote_wireless_wlan_connected);
					mholder.wifi_switch_listadapter_summary.setVisibility(View.VISIBLE);
				} else {
					mholder.wifi_switch_listadapter_summary.setVisibility(View.GONE);
				}
			}else{
				mholder.wifi_switch_listadapter_summary.setVisibility(View.GONE);
			}
		}else{
			mholder.wifi_switch_listadapter_summary.setVisibility(View.GONE);
		}

		if (mAPListData.encrypt.equals("NONE"))
		{
			wifi_signal = ic_wifi_signal;
		}
		else
		{
			wifi_signal = ic_wifi_lock_signal;
		}
		// rssi arrives as a string. "-60" parses to -60 and is mapped to a level from 0 to 3,
		// which indexes the chosen icon set directly. A non-numeric rssi throws
		// NumberFormatException here.
		int lever = WifiManager.calculateSignalLevel(
				Integer.parseInt(mAPListData.rssi), 4);
		mholder.wifi_switch_listadapter_info.setImageResource(wifi_signal[lever]);

		return convertView;
	}

}
