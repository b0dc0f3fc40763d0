/*
 * Builds one list row per WifiListData entry for a ListView. getCount sizes the list from the list
 * it holds, and getView inflates the row layout and fills in the SSID, a status line and a signal
 * icon. The list passed to the constructor or to setMlist is read on each getView call, so changes
 * to it show on the next redraw. The icon array is picked per row by the entry's security flag,
 * and the entry's level selects one of its four drawables.
 */
package com.pelrevex.wifi.WifiApSettings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.EVVILOR.AirMV.activity.R;

import java.util.List;

public class SwitchListAdapter extends BaseAdapter {

	private Context mcontext;
	private List<WifiListData> mlist;
	/**
	 * Set again in each getView call to one of the two icon arrays below, so it carries nothing
	 * from one row to the next.
	 */
	private int[] wifi_signal;
	LayoutInflater li_listfileShow = null;
	
	/*
	 * wifi信号（加密）
	 */
	private int[] ic_wifi_lock_signal = { R.drawable.ic_wifi_lock_signal_1,
		R.drawable.ic_wifi_lock_signal_2, R.drawable.ic_wifi_lock_signal_3,
		R.drawable.ic_wifi_lock_signal_4 };
	
	/*
	 * wifi信号（）
	 */	
	private int[] ic_wifi_signal = { R.drawable.ic_wifi_signal_1,
		R.drawable.ic_wifi_signal_2, R.drawable.ic_wifi_signal_3,
		R.drawable.ic_wifi_signal_4 };
	
	public SwitchListAdapter(Context context, List<WifiListData> filelist) {
		this.mcontext = context;
		this.mlist = filelist;
		li_listfileShow = LayoutInflater.from(this.mcontext);
	}
	
	public List<WifiListData> getMlist() {
		return mlist;
	}

	public void setMlist(List<WifiListData> mlist) {
		this.mlist = mlist;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows instead of failing.
		return  mlist != null ? mlist.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the WifiListData at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder mholder = new ViewHolder();
		View v = null;		
		v = li_listfileShow.inflate(R.layout.wifi_switch_listadapter, null);	
		mholder.wifi_switch_listadapter_name = (TextView) v.findViewById(R.id.wifi_switch_listadapter_name);
		mholder.wifi_switch_listadapter_summary = (TextView) v.findViewById(R.id.wifi_switch_listadapter_summary);
		mholder.wifi_switch_listadapter_info = (ImageView) v.findViewById(R.id.wifi_switch_listadapter_info);	
		
		WifiListData mWifiListData = mlist.get(position); 
		mholder.wifi_switch_listadapter_name.setText(mWifiListData.getSSID());
		// Connected takes precedence over remembered. A row that is neither hides the summary with
		// GONE, so the layout closes the gap.
		if(mWifiListData.getConnected()){
			mholder.wifi_switch_listadapter_summary.setText(R.string.wifi_connect);
			mholder.wifi_switch_listadapter_summary.setVisibility(View.VISIBLE);
		}else{
			if(mWifiListData.getRemember())
			{
				mholder.wifi_switch_listadapter_summary.setText(R.string.wifi_remembered);
				mholder.wifi_switch_listadapter_summary.setVisibility(View.VISIBLE);
			}else{
				mholder.wifi_switch_listadapter_summary.setVisibility(View.GONE);
			}
		}
		if(mWifiListData.getSecurity()){
			wifi_signal = ic_wifi_lock_signal ;
		}else{
			wifi_signal = ic_wifi_signal ;
		}
		// The level must lie in 0..3 to index the four-element arrays. getWifiListData produces it
		// with calculateSignalLevel(level, 4), which yields exactly that range, so level 3 picks
		// the _4 drawable.
		mholder.wifi_switch_listadapter_info.setImageResource(wifi_signal[mWifiListData.getLevel()]);
			
		return v; 				
	}
	

	static class ViewHolder {

		TextView wifi_switch_listadapter_name;
		TextView wifi_switch_listadapter_summary;
		ImageView wifi_switch_listadapter_info;
		

	}
}
