/*
 * Feeds a list of image addresses to an AdapterView. Each call to getView downloads and decodes an
 * http entry through SearchImage.decodeUri, scales it to the screen width and shows it in a
 * MyImageView. Entries that are not http, and decodes that fail, get a fallback layout with a
 * default bitmap and a text message. A new view is built on every call, because convertView is
 * never reused.
 */
package com.ixlavik.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.EVVILOR.AirMV.activity.R;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class gl_NetImageAdapter extends BaseAdapter {

	private Context mContext;
	private int screenWidth,screenHeight;
	public List<String> imageList;
	
	/**
	 * Decoded once in the constructor and shared by every fallback view.
	 */
	private Bitmap defaultBitmap;
	
	public static String ISTRUE = "ISTRUE";
	public static String ISFALSE = "ISFALSE";
	
	public gl_NetImageAdapter(Context context,
            List<String> list,int screenWidth,int screenHeight) {
		mContext = context;
		imageList = list;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		//缩略图默认的缺省图片
		defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.gl_format_img_broken);
	}

	
	public void setImageList(List<String> list) {
		imageList = list;
	}
	/**
	 * @return the number of the images
	 */
	 @Override
	public int getCount() {
		// A null list reports zero items.
		return imageList!=null?imageList.size():0;
	}
	
	/**
	 * @return every item
	 */
	@Override
	public Object getItem(int position) {
		// With a null list, the position itself is returned as a boxed Integer.
		return imageList!=null?imageList.get(position):position;
	}
	
	/**
	 * @return the index of the position
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View returnView = null;
		Bitmap mBitmap = null;
		Log.e("gl_NetIMageAdapter.getView", "");

		URL url = null;
		
		Log.e("the value of the URL111111111111111111111111", imageList.get(position));
		
		// Only entries starting with "http" are decoded; other entries fall through to the
		// fallback view.
		if(imageList.get(position).startsWith("http")){
			try {
				url = new URL(imageList.get(position));
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			Log.e("the value of the URL", imageList.get(position));
			// The download and decode run synchronously inside getView.
			mBitmap = SearchImage.decodeUri(url);

			Matrix matrix;
			
			if(mBitmap != null){
				// The bitmap is scaled so that its width matches the screen width.
				matrix = new Matrix();
				// 按屏幕宽度计算缩放倍数
				float scale = (float) screenWidth / mBitmap.getWidth();
				// On a 1080-wide screen, a 540-wide bitmap gets a factor of 2.0 and both of its
				// sides are doubled.
				matrix.postScale(scale, scale);
				mBitmap = Bitmap.createBitmap(mBitmap,  0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
			}
		}
		
		// Covers a failed decode and any entry that is not http, since both leave mBitmap null.
		if((mBitmap == null || mBitmap.isRecycled()) ){
			LinearLayout mErrorView = new LinearLayout(mContext);
			mErrorView.setOrientation(LinearLayout.VERTICAL);
			TextView mTextView = new TextView(mContext);
			mTextView.setText("Could not load image");
			ImageView mImageView = new ImageView(mContext);
			
			mImageView.setImageBitmap(defaultBitmap);
			mErrorView.addView(mImageView);
			mErrorView.addView(mTextView);
			returnView = mErrorView;
			
		}
		else{
			MyImageView imageView = null;		
				// The view is created with the scaled bitmap's dimensions.
				imageView = new MyImageView(mContext,mBitmap.getWidth(),mBitmap.getHeight());
			imageView.setScreenSize(screenWidth, screenHeight);
			
			imageView.setImageBitmap(mBitmap);
			returnView = imageView;
		}
	return returnView;
	}
}
