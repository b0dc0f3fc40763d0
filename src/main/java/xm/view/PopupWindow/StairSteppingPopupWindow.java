/*
 * A full-width popup showing the given strings in a ListView through
 * StairSteppingPopupWindowAdapter and forwarding row taps to the caller's item-click listener. It
 * is focusable, sizes its height to the content and uses a scale animation style.
 */
package xm.view.PopupWindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.mysharelibrary.R;

import java.util.ArrayList;

import xm.view.PopupWindow.Adapter.StairSteppingPopupWindowAdapter;

//阶梯式弹框（列表选择）
public class StairSteppingPopupWindow extends PopupWindow {
	AdapterView.OnItemClickListener listener;
	public StairSteppingPopupWindow(Context mContext, AdapterView.OnItemClickListener listener, ArrayList<String> mList) {
		super(mContext);
		this.mContext = mContext;
		this.listener = listener;
		// The list field's own initializer runs before this constructor body, so this assignment
		// replaces that empty list with the caller's list, which the adapter below also receives.
		this.mList = mList;
		LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
		View topWindow = mLayoutInflater.inflate(R.layout.layout_list_pick_path, null);
		ListView mListView = (ListView) topWindow.findViewById(R.id.layout_list_pick_path_listview);
		StairSteppingPopupWindowAdapter mStairSteppingPopupWindowAdapter = new StairSteppingPopupWindowAdapter(mContext, mList);
		mListView.setAdapter(mStairSteppingPopupWindowAdapter);

		this.setContentView(topWindow);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		// An empty BitmapDrawable gives the window a non-null background without drawing any
		// image.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setAnimationStyle(R.style.AnimationScaleFormUp);
		mListView.setClickable(true);
		mListView.setOnItemClickListener(listener);
	}

	ArrayList<String> mList = new ArrayList<>();
	Context mContext;
}
