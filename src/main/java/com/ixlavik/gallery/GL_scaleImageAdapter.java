/*
 * Adapter that builds a fresh ImageView for every position of a list of ImageMessage entries,
 * without reusing convertView. Each view shows a placeholder drawable while the entry is marked
 * ISTRUE, the bitmap once it is loaded, or a broken-image drawable when no bitmap is set. All of
 * them sit over a background read once from the Gallery styleable.
 */
package com.ixlavik.gallery;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.EVVILOR.AirMV.activity.R;

import java.util.List;

public class GL_scaleImageAdapter extends BaseAdapter {

	public GL_scaleImageAdapter(Context mContext, List<ImageMessage> list) {
		super();
		Log.e("the size of the scaleImgList", list.size() + "");
		this.mContext = mContext;
		scaleImgList = list;
		// styleable的内容见attrs.xml
		TypedArray a = mContext.obtainStyledAttributes(R.styleable.Gallery);
		// Reads index 0 of R.styleable.Gallery, with 0 as the fallback when the theme defines
		// none.
		mGalleryItemBackground = a.getResourceId(0, 0);
		a.recycle();
	}

	public Context mContext = null;
	public List<ImageMessage> scaleImgList = null;
	public static String ISFALSE = "ISFALSE";
	public static String ISTRUE = "ISTRUE";

	@Override
	public int getCount() {
		if (scaleImgList != null)
			return scaleImgList.size();
		else
			return 0;
	}

	public void setImageList(List<ImageMessage> list) {
		scaleImgList = list;
	}

	@Override
	public Object getItem(int position) {
		if (scaleImgList != null) {
			return scaleImgList.get(position);
		}
		// With no list, the position itself is returned as the item.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private int mGalleryItemBackground;

	@Override
	public View getView(int position, View arg1, ViewGroup arg2) {
		ImageView iv = new ImageView(mContext);

		if (scaleImgList.get(position).getIsNull().equals(ISTRUE)) {
			iv.setImageResource(R.drawable.gl_format);
		} else if (scaleImgList.get(position).getImage() != null) {
			// A recycled bitmap is only logged, leaving the view with just its background.
			if (!scaleImgList.get(position).getImage().isRecycled())
				iv.setImageBitmap(scaleImgList.get(position).getImage());
			else
				Log.e("GL_scaleImageAdapter.getView:bitmap isRecycled",
						scaleImgList.get(position).getPath());
		} else {
			iv.setImageResource(R.drawable.gl_format_img_broken);
		}
		// 存上mGalleryItemBackground
		iv.setBackgroundResource(mGalleryItemBackground);

		// 返回iv，这样getView就能得到iv，可以显示了
		return iv;
	}
}
