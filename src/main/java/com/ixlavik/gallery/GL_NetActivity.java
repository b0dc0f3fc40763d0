/*
 * Shows a list of image paths or URLs from the launching intent in a full-screen MyGallery, and
 * loads each picture only after the selection has stayed on it for a second. onCreate builds one
 * placeholder ImageMessage per path. Each selection change then feeds a delay thread, then
 * addImage, then a RefreshThread that fetches the bitmap from the local file cache or the network
 * under ProcessLock and finally notifies the shared ImageAdapter. A one-second TimerTask hides the
 * rotate button and counter after about five ticks, and setVisibality restarts it. The gallery,
 * counter and buttons are static fields, so every instance of this activity shares them.
 */
package com.ixlavik.gallery;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.TextView;

import com.EVVILOR.AirMV.activity.R;
import com.ixlavik.gallery.LocalFilesCache.LocalFilesCache;
import com.ixlavik.globalfield.GlobalFiled;
import com.pelrevex.process.ProcessLock;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GL_NetActivity extends Activity implements MyGallery.GalleryToolbar{

	private final static String TAG = "GL_NetActivity";
	public static String ISFALSE = "ISFALSE";
	public static String ISTRUE = "ISTRUE";
	public static MyGallery mGallery;
	public static int screenWidth, screenHeight;
	private List<ImageMessage> imageList = new ArrayList<ImageMessage>();
	private static TextView mImageNumTxt = null;
	private static ImageButton rotateBut = null;
	private static ImageButton autoPlayBut = null;
	/**
	 * Read by the rotate button and by each adapter rebuild to restore the selection.
	 */
	public static int curPosition = 0; // 当前播放位置
	Gallery gallery;
	TextView gallery_imageName;
	private List<String> urlList;
	private String urlString;
	LocalFilesCache mLocalFilesCache;
	/**
	 * showingIndex holds the last index handed to addImage and toShowIndex the latest selection.
	 * Starting at -1 makes the first settled selection always load.
	 */
	int showingIndex = -1;
	private int toShowIndex = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON,
				LayoutParams.FLAG_KEEP_SCREEN_ON);

		Log.e(TAG, "GL_NetActivity 1");
		setContentView(R.layout.gl_net_main);
		Log.e(TAG, "GL_NetActivity 2");
		mLocalFilesCache = new LocalFilesCache(getBaseContext());
		// Message 10 hides the rotate button and counter and 9 shows them. The handler is created
		// in onCreate, so it runs on the UI thread, which the timer task relies on because it
		// sends from a Timer thread.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what == 10)
				{
					rotateBut.setVisibility(View.GONE);
					mImageNumTxt.setVisibility(View.GONE);
				}
				else if(msg.what == 9)
				{
					rotateBut.setVisibility(View.VISIBLE);
					mImageNumTxt.setVisibility(View.VISIBLE);
				}
			}
			
		};
		Intent intent = getIntent();
		urlString = intent.getExtras().getString("urlString");
		// Without URL_LIST the gallery holds just the single urlString entry.
		pathList = intent.getStringArrayListExtra("URL_LIST");
		if (pathList == null) {
			Log.e("the size of the list!!!!!!!!!!!", "pathList == null");
			pathList = new ArrayList<String>();
			pathList.add(urlString);
		}
		// A leading "/http" marks a URL stored in path form, which getURL rebuilds.
		if(urlString.startsWith("/http"))
		{
			urlString = getURL(urlString);
			Log.e("urlString urlString urlString", urlString);
		}
		for (int i = 0; i < pathList.size(); i++) {
			Log.e("test", "pathList[" + i + "] = " + pathList.get(i));
		}
		Log.e("test", urlString);

		// indexOf compares with equals, so the URL must match a list entry exactly; otherwise
		// curPosition is -1 and the counter below shows 0.
		curPosition = pathList.indexOf(urlString);

		screenWidth = getWindow().getWindowManager().getDefaultDisplay()
				.getWidth();
		screenHeight = getWindow().getWindowManager().getDefaultDisplay()
				.getHeight();

		mGallery = (MyGallery) findViewById(R.id.gallery);
		mGallery.setScreenSize(screenWidth, screenHeight);
		mGallery.setToolbar(this);
		
		// Every entry starts as a placeholder; only RefreshThread fills in bitmaps.
		imageList = getImageList();

		pictureNum = imageList.size();

		// Posting defers building the adapter until onCreate has returned, after the listener and
		// counter below are set up.
		mHandler.post(refreshAdapter);

		mGallery.setOnItemSelectedListener(itemSelected_listener);

		Log.e("the curPosition", curPosition + " ");
		mImageNumTxt = (TextView) findViewById(R.id.ImageNumTxt);
		mImageNumTxt.setText(getString(R.string.gl_picture) + "("
				+ (curPosition + 1) + "/" + imageList.size() + ")");

		rotateBut = (ImageButton) findViewById(R.id.netRotateBut);
		rotateBut.setOnClickListener(new View.OnClickListener() {
			// Rotates the current bitmap 90 degrees clockwise into a new one, so 800x600 becomes
			// 600x800. It then recycles the old bitmap and stores the new one, so the entry keeps
			// only the rotated copy. Does nothing while the entry has no image.
			public void onClick(View v) {
				if (imageList.get(curPosition).getImage() != null) {
					Matrix mMatrix = new Matrix();
					mMatrix.postRotate(90);

					int width = imageList.get(curPosition).getImage().getWidth();
					int height = imageList.get(curPosition).getImage().getHeight();
					Bitmap mBitmap = Bitmap.createBitmap(imageList.get(
							curPosition).getImage(), 0, 0, width, height, mMatrix, true);
					imageList.get(curPosition).getImage().recycle();
					imageList.get(curPosition).setImage(mBitmap);
					adapter.notifyDataSetChanged();
				}
			}
		});
		Timer timer = new Timer();
        // In onCreate the task field is still null, so the else branch runs. The same block in
        // setVisibality cancels the running countdown before starting a new one on a new Timer.
        if(mDisplayControlTask!=null){
        	mDisplayControlTask.cancel();
        	mDisplayControlTask = null;
        	mDisplayControlTask = new DisplayControlTask();
        }else{
        	mDisplayControlTask = new DisplayControlTask();
        }
        timer.schedule(mDisplayControlTask, 0,1* 1000);
	}
	
	/**
	 * Requests a single index, with start equal to end. When ProcessLock's wait flag is set, no
	 * thread is started and the request is dropped.
	 */
	public void addImage(int index) {
		end = index;
		start = index;
		if (!ProcessLock.getLockPicWaitFlag()) {
			RefreshThread mRefreshThread = new RefreshThread();
			mRefreshThread.start();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		screenWidth = getWindow().getWindowManager().getDefaultDisplay()
		.getWidth();
		screenHeight = getWindow().getWindowManager().getDefaultDisplay()
		.getHeight();
		mGallery.setScreenSize(screenWidth, screenHeight);
		adapter = new ImageAdapter(this, imageList, screenWidth, screenHeight);
		mGallery.setAdapter(adapter);
		mGallery.setSelection(curPosition);
		mGallery.setSpacing(50);
		super.onConfigurationChanged(newConfig);
	}
	
	public int pictureNum = 0;
	public Handler mHandler = new Handler();
 
	private Runnable refreshAdapter = new Runnable() {
		public void run() {
			Log.i(TAG, "refreshAdapter");
			adapter = new ImageAdapter(getApplicationContext(), imageList,
					screenWidth, screenHeight);
			mGallery.setAdapter(adapter);
			mGallery.setSelection(curPosition);
		}
	};
	
	/**
	 * Runs notifyDataSetChanged on the UI thread because RefreshThread calls this from a worker
	 * thread.
	 */
	private void refreshAdapter() {
		runOnUiThread(new Runnable() {
			public void run() {
				Log.i(TAG, "refreshAdapter1");
				adapter.notifyDataSetChanged();
			}
		});
	}
	
	/**
	 * Replaces imageList with the result of ImageManager.clearImage for the start..end range and
	 * redraws. Both steps run later on the UI thread, not inside the calling RefreshThread.
	 */
	private void cleanAdapter()
	{
		runOnUiThread(new Runnable() {
            public void run() {
            	Log.i(TAG, "refreshAdapter2");
				imageList = ImageManager.clearImage(imageList, start, end);
            	adapter.notifyDataSetChanged();
            }
        });
	}
	
	private AdapterView.OnItemSelectedListener itemSelected_listener = new AdapterView.OnItemSelectedListener() {
		// Updates the counter at once but defers loading. The check thread remembers toShowIndex,
		// sleeps one second and sends a message only if no newer selection arrived, so flinging
		// from 2 to 5 within a second loads only 5. The local handler is created here on the UI
		// thread, so addImage runs there.
		public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			Log.i(TAG, "itemSelected_listener position = " + position);
			mImageNumTxt.setText(getString(R.string.gl_picture) + "("
					+ (position + 1) + "/" + imageList.size() + ")");
			curPosition = position;
			toShowIndex = position;
			// In Net_Gallery_Debug mode no load is scheduled here; ImageAdapter hands http paths
			// to LocalFilesCache.loading instead.
			if (!GlobalFiled.Net_Gallery_Debug) {
				Handler handler = new Handler() {
					public void handleMessage(Message msg) {
						// Skips the load when this index was already the last one requested.
						if (showingIndex != toShowIndex) {
							showingIndex = toShowIndex;
							if (toShowIndex < imageList.size()) {
								addImage(toShowIndex);
							}
						}
					}                                            
				};
				Thread checkChange = new Thread() {
					public void run() {
						int myIndex = toShowIndex;
						try {
							sleep(1000);
							if (myIndex == toShowIndex) {
								handler.sendEmptyMessage(0);
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				};
				checkChange.start();
			}
		}

		public void onNothingSelected(AdapterView<?> arg0) {
		}
	};
	
	public ImageAdapter adapter = null;
	
	private long intervalValue = 1;
	private Timer timer = null;
	public int time = 0 ;
	public Handler handler = null ;
	/**
	 * Runs once a second on the Timer thread, and the first run is immediate. time reaches 6 on
	 * the sixth run, about five seconds after scheduling. It then sends message 10 to hide the
	 * controls, resets time and cancels itself. setTimeCount can push the countdown back.
	 */
	public class DisplayControlTask extends TimerTask{
		@Override
		public void run() {
				time++;
			Log.e("GL_GalleryActivity.Timer!!!!!!!!!!!!", time+"");
			if(time > 5)
			{
				Log.e("send the message send the message", "send the message send the message");
				Message msg = Message.obtain();
				msg.what = 10;
				handler.sendMessage(msg);
				time = 0 ;
				cancel();
			}
		}
	}
	public DisplayControlTask mDisplayControlTask = null ;
   
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
    public int getTimeCount()
    {
		return time;
    }
    public void setTimeCount(int time)
    {
    	this.time = time;
    }
    public Boolean IS_SHOW = false;
    /**
     * Shows the controls and restarts the five-second hide countdown.
     */
    public void setVisibality()
    {
    	IS_SHOW = true;
    	rotateBut.setVisibility(View.VISIBLE);
		mImageNumTxt.setVisibility(View.VISIBLE);
    	Timer timer = new Timer();
        if(mDisplayControlTask!=null){
        	mDisplayControlTask.cancel();
        	mDisplayControlTask = null;
        	mDisplayControlTask = new DisplayControlTask();
        }else{
        	mDisplayControlTask = new DisplayControlTask();
        }
        timer.schedule(mDisplayControlTask, 0,1* 1000);
    }
    
    /**
     * Hides the controls at once without touching the timer.
     */
    public void setGone()
    {
    	IS_SHOW = false;
    	rotateBut.setVisibility(View.GONE);
		mImageNumTxt.setVisibility(View.GONE);
    }
    
    public boolean isShow()
    {
    	return IS_SHOW;
    }
    
    @Override
    protected void onDestroy() {
    	Log.i(TAG, "onDestroy start");
		for(int i =0;i<imageList.size();i++)
		{
			if(null != imageList.get(i).getImage() && !imageList.get(i).getImage().isRecycled())
			{
				imageList.get(i).getImage().recycle();
			}
		}
    	Log.i(TAG, "onDestroy end");

    	super.onDestroy();
    }
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    Log.i(TAG, "onCreateOptionsMenu");
	    return true; //You have to return true for your menu to be displayed 
	}
	public String getURL(String path)
	{
		String[] pathS = path.split("/");
		StringBuffer url = new StringBuffer();
		for(int i = 1;i<pathS.length;i++)
		{
			if(i ==pathS.length-1)
			{
				url.append(pathS[i]);
			}
			else if(i == 1)
			{
				url.append(pathS[i]+"//");
			}
			else
			{
				url.append(pathS[i]+"/");
			}
		}
		return url.toString();
	}
	/**
	 * Builds one placeholder per path, named by its last path segment via File.getName, all
	 * sharing mLocalFilesCache.
	 */
	public List<ImageMessage> getImageList() {
		List<ImageMessage> imageList = new ArrayList<ImageMessage>();
		for (int i = 0; i < pathList.size(); i++) {
			ImageMessage imageMessage = new ImageMessage();
			imageMessage.setIsNull(ISTRUE);
			imageMessage.setName(new File(pathList.get(i)).getName());
			imageMessage.setPath(pathList.get(i));
			imageMessage.setLocalFilesCache(mLocalFilesCache);
			imageList.add(imageMessage);
		}
		return imageList;
	}
	/**
	 * Written by addImage and read by RefreshThread and cleanAdapter. RefreshThread_count counts
	 * load threads in flight and is static, so it spans instances.
	 */
	int start = 0, end = 0;
	static int RefreshThread_count = 0;
	ArrayList<String> pathList = new ArrayList<String>();
	/**
	 * Holds ProcessLock's picture lock while loading the bitmap at start. A placeholder entry is
	 * read from the cached file when the cache is supported and returns a path; otherwise it is
	 * downloaded from its own path. The entry is then marked ISFALSE, and if the image is null the
	 * adapter shows it as broken. Only the thread that brings the count back to zero triggers the
	 * redraw.
	 */
	class RefreshThread extends Thread {
		public void run() {
			super.run();
			RefreshThread_count++;
			ProcessLock.Lock_Pic();
			int i = start;
			Log.i(TAG, "pictest i = " + i);
				cleanAdapter();
				if(imageList.get(i).getIsNull().equals(ISTRUE))
				{
					if(mLocalFilesCache.isSupport())
					{
						Log.i(TAG, " start");
						String temp = mLocalFilesCache.getFilePath(imageList.get(i).getPath());	
						Log.i(TAG, " middle");
						// Queues the previous and next paths in the cache, skipping indices past
						// either end.
						if(i-1>=0)
							mLocalFilesCache.add(imageList.get(i-1).getPath());
						if(i+1<imageList.size())
							mLocalFilesCache.add(imageList.get(i+1).getPath());
						if(null != temp)
						{
							Log.i(TAG, "temp = " + temp);
							imageList.get(i).setImage(ImageManager.getRefImage(temp));
						}
						else
						{
							Log.i(TAG, "temp = null");
							imageList.get(i).setImage(ImageManager.getURLImage(imageList.get(i).getPath()));
						}
					}
					else
					{
						Log.i(TAG, "is not Support" );
						imageList.get(i).setImage(ImageManager.getURLImage(imageList.get(i).getPath()));
					}
					Log.i(TAG, " end");
					imageList.get(i).setIsNull(ISFALSE);
				}
			ProcessLock.UnLock_Pic();
			RefreshThread_count--;
			if (RefreshThread_count == 0)
				refreshAdapter();
		}
	}
}
