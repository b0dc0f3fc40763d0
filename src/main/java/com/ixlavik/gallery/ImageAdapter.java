package com.ixlavik.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.EVVILOR.AirMV.activity.R;
import com.ixlavik.globalfield.GlobalFiled;
import com.pelrevex.process.ProcessLock;

import java.util.List;

public class ImageAdapter extends BaseAdapter {
	private Context mContext;
	public static String ISFALSE = "ISFALSE";
	public static String ISTRUE = "ISTRUE";
	public List<ImageMessage> mImageList;
	private LayoutInflater xiaopangLI;
	private Bitmap defaultBitmap = null;
	private Bitmap loadingBitmap = null;
	/**
	 * Fixed at construction, so a new size needs a new adapter, as GL_NetActivity builds on
	 * configuration change.
	 */
	private int screenWidth, screenHeight;
	private Matrix mMatrix;
	private ScaleImageView mScaleImageView;

	private final View addView;

	public ImageAdapter(Context c, List<ImageMessage> list, int screenWidth,
			int screenHeight) {
		mContext = c;
		xiaopangLI = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mImageList = list;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		addView = LayoutInflater.from(mContext).inflate(
				R.layout.gl_scaleimageview, null);
		mScaleImageView = (ScaleImageView) addView
				.findViewById(R.id.free_scaleImageView);
	}

	public void setImageList(List<ImageMessage> list) {
		mImageList = list;
	}

	public int getCount() {
		if (mImageList != null)
			return mImageList.size();
		else
			return 0;
	}

	/**
	 * With no list, the position itself is returned as the item.
	 */
	public Object getItem(int position) {
		if (mImageList != null) {
			return mImageList.get(position);
		}
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * convertView is inflated from gl_freescaleimage when the gallery passes none. It is returned
	 * only where a bitmap or the debug download layout is shown; the placeholder and broken states
	 * return a new LinearLayout built here.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		if (GlobalFiled.Net_Gallery_Debug) {
			if (mImageList.get(position).path.startsWith("http://")) {
				//从网络上下载
				Log.e("IMageADapter.getView", "position = " + position);
				if (convertView == null) {
					convertView = xiaopangLI.inflate(R.layout.gl_freescaleimage,
							null);
				}

				LinearLayout llProgress = (LinearLayout) convertView
						.findViewById(R.id.gl_pic_progress_layout);
				LinearLayout llUnknow = (LinearLayout) convertView
						.findViewById(R.id.gl_unknowable_format_layout);
				LinearLayout llScaleImage = (LinearLayout) convertView
						.findViewById(R.id.gl_scaleimage_layout);
				FrameLayout layout = (FrameLayout) convertView
						.findViewById(R.id.gl_adapter_layout);
				// All three overlays get the screen width so each fills one gallery page. The
				// progress layout is visible and the other two hidden when the view is handed to
				// loading.
				llProgress.setLayoutParams(new FrameLayout.LayoutParams(
						screenWidth, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
				llUnknow.setLayoutParams(new FrameLayout.LayoutParams(
						screenWidth, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
				llScaleImage.setLayoutParams(new FrameLayout.LayoutParams(
						screenWidth, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));

				llProgress.setVisibility(View.VISIBLE);
				llUnknow.setVisibility(View.GONE);
				llScaleImage.setVisibility(View.GONE);
				mImageList.get(position)
						.getLocalFilesCache()
						.loading(mImageList.get(position).getPath(),
								convertView);
				view = convertView;
			} else {
				//从本地加载
				if (convertView == null) {
					convertView = xiaopangLI.inflate(R.layout.gl_freescaleimage,
							null);
				}

				Log.e("IMageADapter.getView", "position = " + position);
				// ISTRUE marks an entry whose bitmap has not been fetched yet.
				if (mImageList.get(position).getIsNull().equals(ISTRUE)) {
					LinearLayout layout = new LinearLayout(mContext);
					view = layout;
					LinearLayout imageLayout = new LinearLayout(mContext);
					imageLayout.setLayoutParams(new LinearLayout.LayoutParams(
							screenWidth, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
					imageLayout.setGravity(Gravity.CENTER);

					ProgressBar mProgressBar = new ProgressBar(mContext);

					imageLayout.addView(mProgressBar);
					layout.addView(imageLayout);

					// destroyDrawingCache frees any drawing cache of convertView, which is not
					// returned in this case.
					convertView.destroyDrawingCache();
				} else {
					Bitmap bitmap;
					bitmap = mImageList.get(position).getImage();

					// A recycled bitmap cannot be drawn, so it falls to the broken-image view just
					// like a null one.
					if (null != bitmap && !bitmap.isRecycled()) {
						if (bitmap.isRecycled()) {
							Log.e("the path of the bitmap the path of the bitmap",
									mImageList.get(position).getPath());
						}
						ScaleImageView iv_test = (ScaleImageView) convertView
								.findViewById(R.id.free_scaleImageView);
						Log.i("test123", "ImageAdapter setImageBitmap start");
						iv_test.setImageBitmap(bitmap);
						// Setting the minimum size to the full screen keeps the image view from
						// shrinking below one page.
						iv_test.setMinimumWidth(screenWidth);
						iv_test.setMinimumHeight(screenHeight);
						// Passes the current time in milliseconds to ProcessLock each time a
						// bitmap is bound.
						ProcessLock.setCurSystemPic(System.currentTimeMillis());
						Log.i("test123", "ImageAdapter setImageBitmap end");
						view = convertView;
					} else {
						// Built in code rather than inflated: an icon stacked over a centred white
						// not-downloaded text row as wide as the screen.
						LinearLayout layout = new LinearLayout(mContext);
						view = layout;

						LinearLayout childlayout = new LinearLayout(mContext);
						LinearLayout childTextlayout = new LinearLayout(mContext);

						ImageView imageView = new ImageView(mContext);
						imageView.setImageResource(R.drawable.gl_format_img_broken);

						TextView textView = new TextView(mContext);
						textView.setText(R.string.gl_is_not_download);

						textView.setTextColor(Color.WHITE);
						childlayout.setOrientation(LinearLayout.VERTICAL);
						childTextlayout.setLayoutParams(new LinearLayout.LayoutParams(
								screenWidth, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
						childTextlayout.setGravity(Gravity.CENTER);
						childTextlayout.addView(textView);
						childlayout.addView(imageView);
						childlayout.addView(childTextlayout);

						childlayout.setLayoutParams(new LinearLayout.LayoutParams(
								screenWidth,
								android.view.ViewGroup.LayoutParams.MATCH_PARENT));
						layout.addView(childlayout);

						convertView.destroyDrawingCache();
					}
				}
			}
		} else {
			//普通的播放状态
			if (convertView == null) {
				convertView = xiaopangLI.inflate(R.layout.gl_freescaleimage,
						null);
			}

			Log.e("IMageADapter.getView", "position = " + position);
			// Same three-state choice as the local debug branch, applied to every path whatever
			// its prefix.
			if (mImageList.get(position).getIsNull().equals(ISTRUE)) {
				LinearLayout layout = new LinearLayout(mContext);
				view = layout;
				LinearLayout imageLayout = new LinearLayout(mContext);
				imageLayout.setLayoutParams(new LinearLayout.LayoutParams(
						screenWidth, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
				imageLayout.setGravity(Gravity.CENTER);

				ProgressBar mProgressBar = new ProgressBar(mContext);

				imageLayout.addView(mProgressBar);
				layout.addView(imageLayout);

				convertView.destroyDrawingCache();
			} else {
				Bitmap bitmap;
				bitmap = mImageList.get(position).getImage();

				if (null != bitmap && !bitmap.isRecycled()) {
					if (bitmap.isRecycled()) {
						Log.e("the path of the bitmap the path of the bitmap",
								mImageList.get(position).getPath());
					}
					ScaleImageView iv_test = (ScaleImageView) convertView
							.findViewById(R.id.free_scaleImageView);
					Log.i("test123", "ImageAdapter setImageBitmap start");
					iv_test.setImageBitmap(bitmap);
					iv_test.setMinimumWidth(screenWidth);
					iv_test.setMinimumHeight(screenHeight);
					ProcessLock.setCurSystemPic(System.currentTimeMillis());
					Log.i("test123", "ImageAdapter setImageBitmap end");
					view = convertView;
				} else {
					LinearLayout layout = new LinearLayout(mContext);
					view = layout;

					LinearLayout childlayout = new LinearLayout(mContext);
					LinearLayout childTextlayout = new LinearLayout(mContext);

					ImageView imageView = new ImageView(mContext);
					imageView.setImageResource(R.drawable.gl_format_img_broken);

					TextView textView = new TextView(mContext);
					textView.setText(R.string.gl_is_not_download);

					textView.setTextColor(Color.WHITE);
					childlayout.setOrientation(LinearLayout.VERTICAL);
					childTextlayout.setLayoutParams(new LinearLayout.LayoutParams(
							screenWidth, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
					childTextlayout.setGravity(Gravity.CENTER);
					childTextlayout.addView(textView);
					childlayout.addView(imageView);
					childlayout.addView(childTextlayout);

					childlayout.setLayoutParams(new LinearLayout.LayoutParams(
							screenWidth,
							android.view.ViewGroup.LayoutParams.MATCH_PARENT));
					layout.addView(childlayout);

					convertView.destroyDrawingCache();
				}
			}
		}

		return view;
	}
}
