/*
 * Backs a popup list whose rows each show a string looked up from an array of string resource ids.
 * The constructor also derives a text size from the host activity's popup height and the number of
 * rows, and logs it.
 */
package com.pelrevex.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.EVVILOR.AirMV.activity.R;
import com.EVVILOR.AirMV.activity.mainActivity;

public class TextListAdapter extends BaseAdapter
{

	private Context context;

	private int mTextSize;

	private int[] name;

	public TextListAdapter(Context context, int[] name)
	{
		this.name = name;
		this.context = context;
		// Requires the context to be a mainActivity, otherwise the cast throws ClassCastException.
		// The math uses integer division, left to right. Example: popWinHeight 600 with 4 names
		// gives 600*5/6 = 500, then /4 = 125, then *9 = 1125, then /24 = 46. An empty name array
		// divides by zero.
		mTextSize = ((mainActivity) context).popWinHeight * 5 / 6
				/ this.getCount() * 9 / 24;
		Log.i("TextListAdapter", "mTextSize =" + mTextSize);
	}

	@Override
	public int getCount()
	{
		return name.length;
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		RelativeLayout linearLayout = (RelativeLayout) View.inflate(context,
				R.layout.poplistviewstyle, null);
		TextView text = (TextView) linearLayout.findViewById(R.id.list_tv);
		// Each entry of name is a string resource id that is resolved here.
		text.setText(context.getResources().getString(name[position]));
		return linearLayout;
	}

}
