/*
 * Extends Gallery so that a page holding a ScaleImageView can be pinch-zoomed, double-tap zoomed
 * and panned, while unzoomed swipes still change pages. Raw touches go first to an
 * OnTouchListener. It returns false, so onTouchEvent then feeds the same event to two
 * GestureDetectors, one toggling the toolbar on single tap and one handling double-tap on a
 * MyImageView. onScroll pans a zoomed image instead of scrolling, and onFling turns pages through
 * Gallery's DPAD key handling. Every handler dereferences mToolbar, so setToolbar and
 * setScreenSize must be called before any touch arrives. The detectors and listener are created
 * only by the (Context, AttributeSet) constructor, the one layout inflation uses.
 */
package com.ixlavik.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.LinearLayout;

import com.EVVILOR.AirMV.activity.R;

public class MyGallery extends Gallery {
	private static final String TAG = "MyGallery";
	
	private float screenWidth;
	private float screenHeight;
	
	/**
	 * Time of the last single-finger down in milliseconds, paired with DOUBLE_TAP_SECOND.
	 */
	private long mLastTime = 0;//二击时间
	
	private boolean isDoubleTap;
	private int mDoubleTapX;
	private int mDoubleTapY;
	
	/**
	 * Position of the last single-finger down, despite the name; the manual double-tap test
	 * measures against it.
	 */
	private int mPrevMoveX;
	private int mPrevMoveY;
	
	/**
	 * Milliseconds, compared against System.currentTimeMillis.
	 */
	private int DOUBLE_TAP_SECOND = 400;
    private GestureDetector gestureScanner;
    private GestureDetector gestureScanner2;
    
    private MyImageView imageView ; 
    
	private LinearLayout layout;
	
	// 多点触摸
	private float mPrevDistance;
	private boolean isScaling;
	
	private GalleryToolbar mToolbar;
	

	public MyGallery(Context context) {
		super(context);
	}
	
	public void setScreenSize(float width, float height) {
		Log.i(TAG, "screenWidth = " + width + ";screenHeight = " + height);
		screenWidth = width;
		screenHeight = height;
	}
	
	public void setToolbar(GalleryToolbar toolbar){
		mToolbar = toolbar;
	}
	
	
	public MyGallery(Context context,AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);
    }
	
    public MyGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureScanner = new GestureDetector(new MySimpleGesture());
        gestureScanner2 = new GestureDetector(new MySimpleGesture2());
        
        
        setOnTouchListener(new OnTouchListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mToolbar.setTimeCount(0);
				View view = getSelectedView();
				
				if (view instanceof View) {
					ScaleImageView iv_test = (ScaleImageView) view.findViewById(R.id.free_scaleImageView);
					Log.i(TAG, "onTouch");
					if (iv_test != null) {
						// Gesture handling runs only when there is no drawable or the drawable
						// exceeds the screen in either dimension.
						if (iv_test.getDrawable() == null || 
						    iv_test.getDrawable().getIntrinsicWidth() > screenWidth ||
						    iv_test.getDrawable().getIntrinsicHeight() > screenHeight) {
							Log.i(TAG, "onTouch event.getAction() = " + event.getAction());

							int touchCount = event.getPointerCount(); // マルチタッチかどうか
							switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN:
							case MotionEvent.ACTION_POINTER_1_DOWN:// 2個目の指
							// getAction() is not masked, so events for a third finger match no
							// case.
							case MotionEvent.ACTION_POINTER_2_DOWN:
					        // マルチタッチされていたら2点間の距離を記憶
							if(touchCount >= 2){
							    float distance = iv_test.distance(event.getX(0), event.getX(1), event.getY(0), event.getY(1));
							    mPrevDistance = distance;
							    // ズーム中の状態にする
							    isScaling = true;
							}else{
					            // The second down counts as a double tap if it is within 400 ms
					            // and 30 px Manhattan distance of the first: downs at (100,100)
					            // and then (110,115) after 300 ms give 10+15 = 25, a double tap.
					            if ((System.currentTimeMillis() <= mLastTime + DOUBLE_TAP_SECOND)	        //タッチ間隔
					                    && (Math.abs(mPrevMoveX - event.getX()) + Math.abs(mPrevMoveY - event.getY())) < 30) {  //移動距離
					                isDoubleTap = true;
					                mDoubleTapX = (int)event.getX();
					                mDoubleTapY = (int)event.getY();
					            }
					            mLastTime = System.currentTimeMillis();
					            mPrevMoveX = (int) event.getX();
					            mPrevMoveY = (int) event.getY();
							}
							
							break;
							case MotionEvent.ACTION_UP:
							case MotionEvent.ACTION_POINTER_1_UP:
							case MotionEvent.ACTION_POINTER_2_UP: 	
					            // An UP still counts its own finger, so 1 means no other finger
					            // remains and the pinch is over.
					            if (event.getPointerCount() <= 1) {
					                // ズーム終了
					                isScaling = false;
					                if (isDoubleTap && (Math.abs(mDoubleTapX - event.getX()) + Math.abs(mDoubleTapY - event.getY())) < 30) {
					                    iv_test.maxZoomTo(mDoubleTapX, mDoubleTapY);
					                    iv_test.cutting();
					                }
					            }
					            // Cleared on every UP, so a double tap zooms only if it is
					            // released within 30 px of its down point.
					            isDoubleTap = false;
					            break;
							case MotionEvent.ACTION_MOVE:
							//タッチした指が2個以上あったらズームモード
							    if (touchCount >= 2) {
							        if (isScaling) {
							            //2点間の近づいたか離れたかを距離の変化で判定
							            float dist = iv_test.distance(event.getX(0), event.getX(1), event.getY(0), event.getY(1));
							            // Change in spacing over dispDistance, plus one, squared.
							            // If dispDistance returned 1000 and the fingers moved from
							            // 200 to 300 apart, 100/1000 = 0.1 gives 1.1 and then
							            // 1.21. Closing fingers give a value below 1.
							            float scale = (dist - mPrevDistance) / iv_test.dispDistance();
							            mPrevDistance = dist;
							            
							            scale += 1.0f;
							            scale *= scale;
							            Log.e("scale scale scale scale", String.valueOf(scale));
							            iv_test.curScale = scale;
							            ConstMessageInfo.curScale = scale;
							            
							            
						                iv_test.zoomTo(scale, iv_test.getWidth()/2, iv_test.getHeight()/2);
						                iv_test.cutting();
							  
							        }
								}
								break;
							}
						}
						
					}
				}
				
				// Returning false lets the Gallery's onTouchEvent and its gesture detectors still
				// receive the event.
				return false;
			}
		});
        
    }
    
    /**
     * True only when the finger moved right by more than a quarter screen width: on a 1080 screen
     * the offset is 270, so 100→400 is true. Every other fling, short rightward ones included,
     * counts as not left.
     */
    private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2)
    {
      int offset = GL_GalleryActivity.screenWidth / 4;
      return e2.getX() > (e1.getX() + offset);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    	boolean retValue = true;
    	mToolbar.setTimeCount(0);
    	
    	View view = getSelectedView();
    	if (view instanceof View) {
    		ScaleImageView iv_test = (ScaleImageView) view.findViewById(R.id.free_scaleImageView);
    		if (iv_test != null) {
    			int curWidth = iv_test.getWidth();
    			float scale = iv_test.getCurScale();

    			Log.e("MyGallery.onScroll", "curWidth:"+curWidth+
    					",iv_test.getCurScale() = "+iv_test.getCurScale()+
    					"  ;screenWidth:"+GL_GalleryActivity.screenWidth);
    			
    			boolean status = ((curWidth*scale) > screenWidth) ? true:false;
    			Log.e("MyGallery.onScroll", "status: "+status);
    			
    			if (iv_test.getIsZoom()) {
    				Log.e("test123", "isScaling move!");
    				// GestureDetector reports distance as previous minus current, so negating it
    				// moves the image with the finger. Returning true keeps the Gallery from
    				// scrolling.
    				iv_test.mMatrix.postTranslate(-distanceX, -distanceY);
    				iv_test.cutting();
    				
    				return true;
    			}
    		}
    	}
    	retValue = super.onScroll(e1, e2, distanceX, distanceY);
    	return retValue;
    }
    
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		Log.i(TAG,"onTouch onFling ");
		View view = getSelectedView();
		if (view != null) {
			ScaleImageView iv_test = (ScaleImageView) view.findViewById(R.id.free_scaleImageView);
			// While zoomed, the fling ends a pan and does not change page.
			if (iv_test != null && iv_test.getIsZoom()) {
				return true;
			}
		}
		// Page changes go through Gallery's own DPAD handling: left selects the previous item and
		// right the next.
		if(isScrollingLeft(e1,e2))
			onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
		else
			onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		return true;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.i(TAG,"onTouch onTouchEvent ");
		// Both detectors see every event and their results are ignored; the return value comes
		// from Gallery alone.
		gestureScanner.onTouchEvent(event);
		gestureScanner2.onTouchEvent(event);
		
		int action = event.getAction();
		return super.onTouchEvent(event);
	}
	
	
    private class MySimpleGesture2 extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
        	mToolbar.setTimeCount(0);
        	
			if (mToolbar.isShow()) {
				mToolbar.setGone();
			} else {
				mToolbar.setVisibality();
			}
            return super.onSingleTapUp(e);
        }

    }
    
    private class MySimpleGesture extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
        	mToolbar.setTimeCount(0);

        	View view = getSelectedView();
			
			// Acts only when the selected page view itself is a MyImageView; otherwise the double
			// tap is consumed with no effect.
			if (view instanceof MyImageView) {
				Log.i(TAG,"onTouch MySimpleGesture ");
				imageView = (MyImageView) view;
				
				// Zoomed past the fit rate, it returns to that rate and recentres; otherwise it
				// zooms to 1.0 about the screen centre.
				if (imageView.getScale() > imageView.getScaleRate()) {
					imageView.zoomTo(imageView.getScaleRate(), screenWidth/ 2, screenHeight / 2, 200f);
					imageView.layoutToCenter();
				} else {
					imageView.zoomTo(1.0f, screenWidth / 2, screenHeight/ 2, 200f);
					Log.e("onDoubleTap2", "onDoubleTap2");
				}
			}
            return true;
        }
    }
    
	/**
	 * Implemented by the host. Each touch, scroll and tap handler here resets its time count to 0,
	 * and a single tap toggles visibility through isShow.
	 */
	public interface GalleryToolbar {
		void setVisibality();
		void setGone();
		boolean isShow();
		
		int getTimeCount();
		void setTimeCount(int count);
	}
}
