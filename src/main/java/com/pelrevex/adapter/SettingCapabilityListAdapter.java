/*
 * Lists storage sections, one freshly inflated row each, showing the section's volume name, total
 * size and free space. The backing list comes from the constructor and can be replaced through
 * setStorageSectionList. getItem and getItemId carry no data, so rows are identified only by their
 * position.
 */
package com.pelrevex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.EVVILOR.AirMV.activity.R;
import com.pelrevex.WebSetting.datastructures.StorageSection;

import java.util.List;

public class SettingCapabilityListAdapter extends BaseAdapter
{

	private List<StorageSection> mStorageSectionList;

	private Context context;

	public SettingCapabilityListAdapter(Context context,
			List<StorageSection> storageSectionList)
	{
		this.mStorageSectionList = storageSectionList;
		this.context = context;
	}

	public void setStorageSectionList(List<StorageSection> mList)
	{
		// Only the reference is replaced. The rows already on screen keep their old text until the
		// list view asks for them again.
		this.mStorageSectionList = mList;
	}

	@Override
	public int getCount()
	{
		// The list must be non-null: unlike the access point adapter, there is no null guard here.
		return mStorageSectionList.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Always null, so callers cannot fetch a section through the adapter and must index the
		// list themselves.
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		// Inflates a new row for each position and ignores convertView.
		LinearLayout linearLayout = (LinearLayout) View.inflate(context,
				R.layout.setting_capability_adapter, null);
		TextView tv_name = (TextView) linearLayout.findViewById(R.id.tv_name);
		TextView tv_total = (TextView) linearLayout.findViewById(R.id.tv_total);
		TextView tv_available = (TextView) linearLayout.findViewById(R.id.tv_available);
		// The three text fields are filled from the same list element, so they always describe one
		// section.
		tv_name.setText(mStorageSectionList.get(position).volume);
		tv_total.setText(mStorageSectionList.get(position).total);
		tv_available.setText(mStorageSectionList.get(position).free);
		return linearLayout;
	}

}
