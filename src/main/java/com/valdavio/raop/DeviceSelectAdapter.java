/*
 * A list adapter that shows the names of DeviceInfo entries in the picker and marks as selected
 * the entry at the index given at construction. getItem returns the position instead of the
 * DeviceInfo. getView inflates a new row on every call and ignores convertView, so no row view or
 * ViewHolder is reused.
 */
package com.valdavio.raop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.EVVILOR.AirMV.activity.R;

import java.util.List;

public class DeviceSelectAdapter extends BaseAdapter {
	private Context mcontext;
	private List<DeviceInfo> mlist;
	LayoutInflater li_listfileShow;

	/**
	 * Fixed at construction; setMlist does not change it, so a new adapter is needed to move the
	 * mark.
	 */
	private int mCurIndex;

	public List<DeviceInfo> getMlist() {
		return mlist;
	}

	public void setMlist(List<DeviceInfo> mlist) {
		this.mlist = mlist;
	}

	private int[] wifi_signal;

	public DeviceSelectAdapter(Context context, List<DeviceInfo> filelist, int curIndex) {
		mcontext = context;
		mlist = filelist;
		mCurIndex = curIndex;
		li_listfileShow = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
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
		convertView = li_listfileShow.inflate(R.layout.pick_device_item, null);

		mholder.device_name = (TextView) convertView.findViewById(R.id.pick_device_item_caption);
		mholder.device_select = (ImageView) convertView
				.findViewById(R.id.pick_device_item_image_selected);

		DeviceInfo mDeviceInfo = mlist.get(position);

		mholder.device_name.setText(mDeviceInfo.name);
		// Exactly one row, the one at mCurIndex, gets the selected image; an index outside the
		// list marks none.
		if (mCurIndex == position) {
			mholder.device_select.setImageResource(R.drawable.airplay_device_select);
		} else {
			mholder.device_select.setImageResource(R.drawable.airplay_device_unselect);
		}

		return convertView;
	}

	static class ViewHolder {
		TextView device_name;
		ImageView device_select;
	}

}
