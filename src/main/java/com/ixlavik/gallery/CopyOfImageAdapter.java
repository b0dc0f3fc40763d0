/*
 * Builds one gallery page per ImageMessage entry for an adapter-backed view. The constructor
 * decodes a broken-image bitmap and a loading bitmap scaled to the screen width, and inflates a
 * scale-image layout once. getView picks one of three results for each position. It shows a
 * centered progress bar when the entry's null flag equals ISTRUE. It shows the inflated
 * scale-image layout with the entry's bitmap when that bitmap is present and not recycled.
 * Otherwise it shows a broken-image icon with a not-downloaded caption.
 */
package com.ixlavik.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.EVVILOR.AirMV.activity.R;
import com.pelrevex.process.ProcessLock;

import java.util.List;

public class CopyOfImageAdapter extends BaseAdapter {
	/**
	 * Flag values matched against ImageMessage.getIsNull() in getView; only ISTRUE is tested, so
	 * any other value goes on to the bitmap check.
	 */
	public static String ISTRUE = "ISTRUE";
	public static String ISFALSE = "ISFALSE";
	private Context mContext;
	public List<ImageMessage> mImageList;// 图片列表数据，根据列表数据中的mBitmapUrl进行函数调用获取
	private LayoutInflater xiaopangLI;
	private Bitmap defaultBitmap = null;// 定义缺省图片(显示图片失败)
	private Bitmap loadingBitmap = null;// 显示图片加载过程的图片 ：正在加载中
	private Matrix mMatrix;

	private int screenWidth;// 获取屏幕的宽度
	private int screenHeight;// 获取屏幕的高度

	private final View addView;
	private ScaleImageView mScaleImageView;// 旋转图片View

	public CopyOfImageAdapter(Context context, List<ImageMessage> imageList,
			int screenW, int screenH) {
		mContext = context;
		xiaopangLI = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mImageList = imageList;
		screenWidth = screenW;
		screenHeight = screenH;

		// 初始化使用的图片
		defaultBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.gl_format_img_broken);
		loadingBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.scene_ic_loading_invert);
		int loadingWidth = loadingBitmap.getWidth();
		int loadingHeight = loadingBitmap.getHeight();
		// One factor is used for both axes, so the aspect ratio is kept: a 720-pixel-wide screen
		// and a 48x48 loading image give 720/48 = 15, producing a 720x720 bitmap.
		float toShowWidth = (float) screenW / loadingWidth;
		mMatrix = new Matrix();
		mMatrix.postScale(toShowWidth, toShowWidth);
		// 按屏幕宽度缩放加载图片
		loadingBitmap = Bitmap.createBitmap(loadingBitmap, 0, 0, loadingWidth,
				loadingHeight, mMatrix, true);
		// 初始化视图
		addView = LayoutInflater.from(context).inflate(
				R.layout.gl_scaleimageview, null);
		mScaleImageView = (ScaleImageView) addView
				.findViewById(R.id.free_scaleImageView);
	}

	public void setImageList(List<ImageMessage> imageLits) {
		mImageList = imageLits;
	}

	@Override
	public int getCount() {
		// A null list reports zero items, so the adapter shows nothing rather than calling into
		// the list.
		return (mImageList != null) ? mImageList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// With no list the boxed position stands in as the item; with a list, an out-of-range
		// position throws from List.get.
		return (mImageList != null) ? mImageList.get(position) : (Integer) (position);
	}

	@Override
	public long getItemId(int position) {
		return (long) position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// A fresh layout is inflated only when no recycled view is supplied; a supplied one is
		// reused as is.
		if (convertView == null) {
			convertView = xiaopangLI.inflate(R.layout.gl_freescaleimage, null);
		}
		// 第一步:检查当前的位置是否为空，若不为空，则直接显示,否则进行下一步操作
		Log.e("IMageADapter.getView", "position = " + position);
		// An entry flagged ISTRUE has no image yet, so a progress bar is centered inside a row as
		// wide as the screen. A new LinearLayout is returned here, not convertView.
		if (mImageList.get(position).getIsNull().equals(CopyOfImageAdapter.ISTRUE)) {
			LinearLayout linearLayout1 = new LinearLayout(mContext);
			view = linearLayout1;
			LinearLayout linearLayout2 = new LinearLayout(mContext);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			linearLayout2.setLayoutParams(layoutParams);
			linearLayout2.setGravity(Gravity.CENTER);

			ProgressBar mProgressBar = new ProgressBar(mContext);
			linearLayout2.addView(mProgressBar);

			linearLayout1.addView(linearLayout2);

			convertView.destroyDrawingCache();
		} else {
			Bitmap mBitmap = mImageList.get(position).getImage();
			// A recycled bitmap can no longer be drawn, so it takes the same fallback as a missing
			// one.
			if (mBitmap != null && !mBitmap.isRecycled()) {
				if (mBitmap.isRecycled()) {
					Log.e("the path of the bitmap the path of the bitmap",
							mImageList.get(position).getPath());
				}
				ScaleImageView iv_test = (ScaleImageView) convertView
						.findViewById(R.id.free_scaleImageView);
				Log.i("test123", "ImageAdapter setImageBitmap start");
				iv_test.setImageBitmap(mBitmap);
				// Stores the current time through ProcessLock each time a picture is put on
				// screen.
				ProcessLock.setCurSystemPic(System.currentTimeMillis());
				Log.i("test123", "ImageAdapter setImageBitmap end");
				view = convertView;
			} else {
				// Fallback page: a vertical column with the broken-image icon above a screen-wide
				// row that centers the white caption.
				LinearLayout linearLayout1 = new LinearLayout(mContext);
				view = linearLayout1;
				LinearLayout linearLayout2 = new LinearLayout(mContext);
				LinearLayout linearLayout3 = new LinearLayout(mContext);

				ImageView imageView = new ImageView(mContext);
				imageView
						.setImageResource(R.drawable.gl_format_img_broken);
				TextView textView = new TextView(mContext);
				textView.setText(R.string.gl_is_not_download);
				textView.setTextColor(Color.WHITE);

				linearLayout2.setOrientation(LinearLayout.VERTICAL);

				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
				linearLayout3.setLayoutParams(layoutParams);
				linearLayout3.setGravity(Gravity.CENTER);

				linearLayout3.addView(textView);
				linearLayout2.addView(imageView);
				linearLayout2.addView(linearLayout3);

				// The column spans the screen width and fills the parent's height.
				layoutParams = new LinearLayout.LayoutParams(
						screenWidth, LinearLayout.LayoutParams.MATCH_PARENT);
				linearLayout2.setLayoutParams(layoutParams);

				linearLayout1.addView(linearLayout2);
				convertView.destroyDrawingCache();
			}
		}
		// convertView is returned only in the bitmap branch; the other two branches return a newly
		// built layout each call.
		return view;
	}
}
