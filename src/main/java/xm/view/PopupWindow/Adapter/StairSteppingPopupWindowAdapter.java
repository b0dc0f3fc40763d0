/*
 * Adapter over the list it is given, without copying it, one text row per string. getCount reads
 * the list size on every call, so after changing the list the owner must call
 * notifyDataSetChanged.
 */
package xm.view.PopupWindow.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.mysharelibrary.R;

import java.util.ArrayList;

/**
 * One row per string of the list.
 */
public class StairSteppingPopupWindowAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<String> mList;

	public StairSteppingPopupWindowAdapter(Context context, ArrayList<String> list) {
		mInflater = LayoutInflater.from(context);
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids change when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is offered; a recycled row keeps its layout
		// and only gets new text.
		if (convertView == null) {
			// Passing parent with false applies the layout's params without attaching the row; the
			// list adds it itself.
			convertView = mInflater.inflate(R.layout.listitem_pick_path_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.listitem_pick_item_text)).setText(mList.get(position));
		return convertView;
	}
}
