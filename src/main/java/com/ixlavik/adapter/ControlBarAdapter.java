/*
 * Feeds an adapter view with control-bar entries, each drawn as an icon and a white label taken
 * from the ControlObj's drawable and string resource ids. getItem and getItemId return the
 * position rather than the object, and rows reuse recycled views through a ViewHolder stored in
 * the view tag.
 */
package com.ixlavik.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.EVVILOR.AirMV.activity.R;
import com.ixlavik.objs.ControlObj;

import java.util.List;

public class ControlBarAdapter extends BaseAdapter {
	private Context mcontext;
	private List<ControlObj> objList;
	private LayoutInflater li_Control;
	public List<ControlObj> getObjList() {
		return objList;
	}
	public void setObjList(List<ControlObj> objList) {
		this.objList = objList;
	}
	public ControlBarAdapter(Context context, List<ControlObj> objList){
		mcontext = context;
		this.objList = objList;		
		li_Control = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so setObjList(null) shows no rows instead of failing here.
		return objList != null ? objList.size():0;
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
		ViewHolder mholder;
		if (convertView == null) {
			mholder = new ViewHolder();
			convertView = li_Control.inflate(R.layout.contorl, null);
			mholder.iv_controlImage = (ImageView)convertView.findViewById(R.id.iv_controlImage);
			mholder.tv_controlSay = (TextView)convertView.findViewById(R.id.tv_controlSay);
			// The text colour is set once, when the row is inflated, because a recycled row keeps
			// it.
			mholder.tv_controlSay.setTextColor(Color.WHITE);
			convertView.setTag(mholder);
		}else{
			mholder = (ViewHolder)convertView.getTag();
		}
		mholder.iv_controlImage.setImageResource(objList.get(position).getResid());
		// getNameid is a string resource id, resolved through the context's resources for each
		// bind.
		mholder.tv_controlSay.setText(mcontext.getResources().getString(objList.get(position).getNameid()));
		return convertView;
	}
	
	static class ViewHolder{
		ImageView iv_controlImage;
		TextView tv_controlSay;
	}

}
