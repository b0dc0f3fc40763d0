/*
 * Changes SimpleAdapter only in getView. super inflates or recycles the row and binds every
 * from/to pair, then each target view that is a SwitchBox is made non-clickable and non-focusable.
 * The to array is scanned again for each row.
 */
package xm.view.View.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

import xm.view.View.SwitchBox;

/**
 * SimpleAdapter that also binds a Boolean to a SwitchBox (it is Checkable). The SwitchBox in a row
 * does not take taps, so a tap anywhere on the row reaches the list's OnItemClickListener while
 * the switch still shows the bound state.
 */
public class MySimpleAdapter extends SimpleAdapter {

	private int[] mTo;

	public MySimpleAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		// SimpleAdapter keeps its copy of the target ids private, so getView needs its own
		// reference.
		mTo = to;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// Runs after super has bound the data, on recycled rows too, so the switch settings are
		// applied again every time a row is shown.
		for (int id : mTo) {
			View v = view.findViewById(id);
			if (v instanceof SwitchBox) {
				v.setClickable(false);
				// A focusable child in a row stops the ListView from delivering item clicks, so
				// turning off clicks alone would not be enough.
				v.setFocusable(false);
			}
		}
		return view;
	}
}
