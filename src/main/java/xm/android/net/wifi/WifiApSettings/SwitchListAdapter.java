/*
 * Turns a list of WifiAPData into list rows. Each row shows the network name, an optional status
 * line and a signal icon taken from one of two four-step drawable sets. The list comes in through
 * the constructor or setMlist, and getCount and getView both read it, so the rows follow whichever
 * list is current when the ListView next asks.
 */
package xm.android.net.wifi.WifiApSettings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mysharelibrary.R;

import java.util.List;

public class SwitchListAdapter extends BaseAdapter {

	private List<WifiAPData> mlist;
	private Context mcontext;

	/**
	 * Both icon arrays are indexed by a WifiAPData level, so they need one drawable for each level
	 * from 0 to 3. The ScanResult constructor of WifiAPData produces exactly that range.
	 */
	private int ic_wifi_lock_signal[] = { R.drawable.ic_wifi_lock_signal_1,
			R.drawable.ic_wifi_lock_signal_2,
			R.drawable.ic_wifi_lock_signal_3,
			R.drawable.ic_wifi_lock_signal_4 };

	private int ic_wifi_signal[] = { R.drawable.ic_wifi_signal_1,
			R.drawable.ic_wifi_signal_2, R.drawable.ic_wifi_signal_3,
			R.drawable.ic_wifi_signal_4 };

	LayoutInflater li_listfileShow;

	/**
	 * Points at one of the two arrays above; getView reassigns it for every row before reading it.
	 */
	private int wifi_signal[];

	public SwitchListAdapter(Context context, List<WifiAPData> filelist) {
		mcontext = context;
		mlist = filelist;
		li_listfileShow = LayoutInflater.from(context);
	}

	public List<WifiAPData> getMlist() {
		return mlist;
	}

	public void setMlist(List<WifiAPData> mlist) {
		this.mlist = mlist;
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list instead of failing.
		return mlist != null ? mlist.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mholder = new ViewHolder();
		convertView = li_listfileShow.inflate(R.layout.wifi_switch_listadapter, null);
		mholder.wifi_switch_listadapter_name = (TextView) convertView
				.findViewById(R.id.wifi_switch_listadapter_name);
		mholder.wifi_switch_listadapter_summary = (TextView) convertView
				.findViewById(R.id.wifi_switch_listadapter_summary);
		mholder.wifi_switch_listadapter_info = (ImageView) convertView
				.findViewById(R.id.wifi_switch_listadapter_info);
		WifiAPData mWifiListData = mlist.get(position);
		mholder.wifi_switch_listadapter_name.setText(mWifiListData.getSSID());
		// Connected takes precedence over remembered, so a network that is both shows only the
		// connected text. When neither applies, the summary is hidden and the name fills the row
		// alone.
		if (mWifiListData.getConnected()) {
			mholder.wifi_switch_listadapter_summary
					.setText(R.string.wifi_connected);
			mholder.wifi_switch_listadapter_summary.setVisibility(View.VISIBLE);
		} else {
			if(mWifiListData.getRemember()){
				mholder.wifi_switch_listadapter_summary
				.setText(R.string.wifi_remembered);
				mholder.wifi_switch_listadapter_summary.setVisibility(View.VISIBLE);
			}else{
				mholder.wifi_switch_listadapter_summary.setVisibility(View.GONE);
			}
		}
		
		if (mWifiListData.getSecurity()) {
			wifi_signal = ic_wifi_lock_signal;
		} else {
			wifi_signal = ic_wifi_signal;
		}
		mholder.wifi_switch_listadapter_info
				.setImageResource(wifi_signal[mWifiListData.getLevel()]);

		return convertView;
	}

	static class ViewHolder {
		public TextView wifi_switch_listadapter_name;
		public TextView wifi_switch_listadapter_summary;
		public ImageView wifi_switch_listadapter_info;
	}
}
