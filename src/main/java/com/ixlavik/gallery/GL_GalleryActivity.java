/*
 * Shows the image files of one local folder in a full-size swipe gallery with a synchronized
 * thumbnail strip; http sources go to GL_NetActivity, and other types get a broken-format screen.
 * onCreate picks the case from the intent. For a local image, initWidget builds the views and
 * handlers, then getImage and getScaleImage fill two lists from the same sorted folder listing, so
 * index i names the same file in both. The selection listeners wait one second without change,
 * then load bitmaps near the current index on worker threads. A static Handler applies label,
 * selection and toolbar changes on the UI thread, while Timer tasks drive slideshow steps and hide
 * the toolbar after a few idle seconds.
 */
package com.ixlavik.gallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.EVVILOR.AirMV.activity.R;
import com.ixlavik.file.Sorter;
import com.ixlavik.logic.SimpleLogic;
import com.pelrevex.process.ProcessLock;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地图片显示
 */
public class GL_GalleryActivity extends Activity implements
		MyGallery.GalleryToolbar {
	
	    /**
	     * Screen size is shared statically. It is read in onCreate, re-read in
	     * onConfigurationChanged, and passed to MyGallery and to every new ImageAdapter.
	     */
	    public static int screenHeight;
		public static int screenWidth;
	    private ImageAdapter adpter;
		/**
		 * Holds one ImageMessage per image file of the folder, in sorted order. It is static so
		 * the handler and the worker threads all reach the current list. getImage, cleanAdapter
		 * and the delete handlers replace or shrink it, and the bitmaps inside stay unset until a
		 * loader fills them.
		 */
		static List<ImageMessage> imageList = new ArrayList<ImageMessage>();
		GL_scaleImageAdapter scaleAdapter;
		/**
		 * Thumbnail entries built from the same listing as imageList, which is why the delete
		 * handlers remove the same index from both lists.
		 */
		List<ImageMessage> scaleImgList = new ArrayList<ImageMessage>();
		private static MyGallery gallery;
		MyGallery galleryRef= null;
	    static TextView imageNumTxt;
	    private String path;                                   //得到的传递过来的路径参数
	    /**
	     * Starts at -1 so that the first debounced selection, even of position 0, differs and
	     * triggers a load. The ToShow fields hold the latest requested position; the Showing
	     * fields hold the one last loaded.
	     */
	    int showingIndex = -1;
	    private int toShowIndex = 0;
	    int scaleShowingIndex = -1;	
	    int scaleToShowIndex = 0;
		/**
		 * Index of the current picture. Both selection listeners and getAllImageMessage write it;
		 * the handler, delete, rotate, slideshow and property code read it.
		 */
		private static int curPosition;              			   //记录当前的位置
		int curShowingPosition=0;
		/**
		 * Set to the list size after each listing or delete; MyTimerTask compares against it to
		 * stop at the last picture.
		 */
		int pictureNum = 0;                                    //图片总数
		/**
		 * Slideshow step in seconds, chosen in the auto-play dialog; the timer period becomes
		 * intervalValue*1000+1000 ms.
		 */
		private long intervalValue = 1;//图片自动播放的时间间隔
		public String curPath=null;
		public String albumStr=null;
		public String sourceDir=null;
		List<String[]> pathList = null;
		List<String> pathStrList = null;
		public Handler mHandler = null;                        //大图片刷新用的handler
		public Handler mHandler2 = null;                       //小图片刷新用的handler
		private Timer timer = null; 		
		public String dirStr=null;
		/**
		 * These are passed as the order argument of menu.add, not as item ids; with both used
		 * values at 0 the menu keeps insertion order.
		 */
		private int  MENU_PITURE_DELETE   =  0;                //删除图片
		private int MENU_PITURE_SETWALL = 0;                   //设为壁纸
		private int MENU_PITURE_PROPERTY =0;                   //图片属性
		private Boolean isHorizontalScreen=true;
		private MyTimerTask	myTimerTask = null;
		private static ImageButton deleteBut = null,rotateBut = null,autoPlayBut = null;                   //三个主要的按键
		static Gallery scaleGallery = null;                          //缩小所用的gallery
		/**
		 * String flags stored in ImageMessage and compared with equals; ISTRUE from getIsNull
		 * means the bitmap has not been loaded yet.
		 */
		public static String ISFALSE = "ISFALSE";
		public static String ISTRUE = "ISTRUE";
		public static String ISROTATE="ISROTATE";
		public static String ISNOTROTATE="ISNOTROTATE";
		/**
		 * The current auto-hide task. Every place that shows the toolbar cancels it and schedules
		 * a fresh one, so the idle count starts again.
		 */
		private static DisplayControlTask mDisplayControlTask = null;
		/**
		 * Extensions handled locally; onCreate tests getFileType(path) with contains against this
		 * pipe-joined string.
		 */
		private static String mType="png|jpg|bmp|gif|svg";
		private boolean isLocalSource = false;
		public Boolean IS_SHOW = false;                       //记录按键是否显示
		/**
		 * Loading range for the big gallery. addImage sets both values to the selected index, and
		 * cleanAdapter passes them to ImageManager.clearImage.
		 */
		int start = 0;
		int end = 0;
		/**
		 * Thumbnail loading window, with the end exclusive, computed in addScaleImage.
		 */
		int scaStart = 0;
		int scaEnd = 0;
		public Boolean isShow = false;                        //作为是否显示按键的一个表示
		private static Context  mContext = null;
		/**
		 * Seconds counted by DisplayControlTask since the toolbar was shown. MyGallery can read
		 * and overwrite it through getTimeCount and setTimeCount.
		 */
		public int time = 0;
		/**
		 * Static so that getHandler callers and the worker threads can send to it. Message codes:
		 * 4 is a slideshow step, 6 selects a position, 7 updates the name label, 9 shows the
		 * toolbar and 10 hides it.
		 */
		public static Handler handler=null;
		/**
		 * Number of RefreshThreads in progress; only a thread that brings it back to 0 notifies
		 * the adapter.
		 */
		static int RefreshThread_count=0;
		// 为 true 时不更新图片名称和序号
		public static boolean is = false;

		public static Handler getHandler(){
			return handler;
		}
		
		public static Context getContext() {
			return mContext;
		}
		
		/**
		 * layout holds the unsupported-type screen and layout2 the gallery screen; initWidget
		 * looks up every control inside layout2.
		 */
		public RelativeLayout layout=null;
		public FrameLayout layout2 = null;
		private static final int CWJ_HEAP_SIZE = 100*1024*1024;
		private static final float TARGET_HEAP_UTILIZATION=0.75f;
		private static final int TIME_OUT_DISPLAY=1000;
		
		/* 禁用手机锁 */
		public KeyguardManager mKeyguardManager = null;
		/**
		 * Obtained in onCreate, disabled when a slideshow starts and re-enabled in onDestroy.
		 */
		public KeyguardManager.KeyguardLock   mKeyguardLock = null;
		
		/**
		 * Builds a new adapter instead of notifying the old one, because getImage assigns a new
		 * list object to imageList.
		 */
		private Runnable refreshAdapter=new Runnable(){
		public void run(){
			adpter = new ImageAdapter(GL_GalleryActivity.this,imageList,screenWidth,screenHeight);
			gallery.setAdapter(adpter);
			
		}
		};
		/**
		 * Does the same for the thumbnail strip after getScaleImage replaces scaleImgList; it is
		 * posted through mHandler2 so the adapter is set on the UI thread.
		 */
		public Runnable refreshscaleAdapter=new Runnable(){
			public void run(){
				scaleAdapter = new GL_scaleImageAdapter(GL_GalleryActivity.this,scaleImgList);
				scaleGallery.setAdapter(scaleAdapter);
			}
		};

		//获取文件类型若文件类型为 "png|jpg|bmp|gif|svg"，则调用本地
		public String getFileType(String fileName) {
			// Takes the text after the last dot, lowercased: "Photo.JPG" gives "jpg". A name with
			// no dot has lastIndexOf -1, so the whole name comes back lowercased.
			String FileType = fileName.substring(fileName.lastIndexOf(".")+1, fileName.length()).toLowerCase();
			return FileType;
		}
				
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			
			/* FLAG_KEEP_SCREEN_ON 属性 屏幕常亮 */
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			Log.e("onCreate activity onCreate activity onCreate activity",
					"onCreate activity onCreate activity onCreate activity");
				
			screenWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
			screenHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight();
			
			/* 禁用手机锁 */
			 mKeyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);    
	         mKeyguardLock = mKeyguardManager.newKeyguardLock("MainActivity");   
			
			// A data URI takes priority over extras. An http URI keeps its full string; any other
			// URI keeps only its path part. Without a data URI the "path" extra is read, so extras
			// must then be present.
			Intent get_Intent=getIntent();
			if(get_Intent!=null){  
	            Uri mUri=get_Intent.getData();
	            Log.e("GL_GallertACtivity.URI",""+mUri);
	            if(mUri!=null){
	                if(mUri.toString().startsWith("http")){
		                    path = mUri.toString();
		                }else{
		                	path=mUri.getPath();
		                }
	                
	                Log.e("the path of the uri",path);
		           
	            }else{  
	                path=this.getIntent().getExtras().getString("path");
	            }
	        }
			
			mContext = this.getApplicationContext();			

			// Created on the UI thread in onCreate, so its messages run there whichever thread
			// sends them.
			handler=new Handler()
			{
				public void handleMessage(Message msg)
				{
					switch (msg.what)
					{

					// Selects the position that getAllImageMessage found for the opened file.
					case 6:{
						Log.e("curPosition curPosition curPosition curPosition",""+msg.getData().getInt("curPosition"));
						gallery.setSelection(msg.getData().getInt("curPosition"));
						break;
					}
					case 7: {
				        Log.e("the value of the list!!!!!!!!!",""+curPosition);
				        // While the static flag is true the label keeps its current text.
				        if(!is){
				        	imageNumTxt.setText(getShortName(imageList.get(curPosition).getName()) + "(" + (curPosition+1) + "/" + imageList.size() + ")");
				        }
				        
				        break;
				}
					// Slideshow step: selects the requested position, then rewrites the label.
					// When curPosition equals the list size, the last item's name is used.
					case 4: {
					gallery.setSelection(msg.getData().getInt("curPosition"));							
					if(curPosition == imageList.size()){
						imageNumTxt.setText(getShortName(imageList.get(curPosition-1).getName()) + "(" + (curPosition+1) + "/" + imageList.size() + ")");
					}else{
						imageNumTxt.setText(getShortName(imageList.get(curPosition).getName()) + "(" + (curPosition+1) + "/" + imageList.size() + ")");
					}
					
					break;
				} 
					// Shows the toolbar and restarts the auto-hide countdown on a new Timer that
					// ticks every second, starting immediately.
					case 9: {	
									
					scaleGallery.setVisibility(View.VISIBLE);
					deleteBut.setVisibility(View.VISIBLE);
					rotateBut.setVisibility(View.VISIBLE);
					autoPlayBut.setVisibility(View.VISIBLE);
					imageNumTxt.setVisibility(View.VISIBLE);
					isShow = true;
					
					Timer timer=new Timer(); 
					if(mDisplayControlTask!=null){
						mDisplayControlTask.cancel();
						mDisplayControlTask=null;
						mDisplayControlTask=new DisplayControlTask();
					}else{
						mDisplayControlTask=new DisplayControlTask();
					}
					timer.schedule(mDisplayControlTask,0,1000);
					break;
				} 
					// Sent by DisplayControlTask once its idle count passes 5.
					case 10: {	
									
					scaleGallery.setVisibility(View.GONE);
					deleteBut.setVisibility(View.GONE);
					rotateBut.setVisibility(View.GONE);
					autoPlayBut.setVisibility(View.GONE);
					imageNumTxt.setVisibility(View.GONE);
					isShow = false;
					break;
				} 
					}
		        //call parent class function
		        super.handleMessage(msg);	        
			}
			};
			// Accepts both a raw http URL and a path beginning with /http. The URL list is
			// forwarded, and this activity finishes so it does not remain behind the network
			// viewer.
			if(path!=null&&(path.startsWith("/http")||path.startsWith("http")))
			{
				Log.e("the path is from http","the path is from http");
				ArrayList<String> pathList = get_Intent.getStringArrayListExtra("URL_LIST");
	            ConstMessageInfo.isLocalSource = false;
				Intent intent = new Intent(GL_GalleryActivity.this, GL_NetActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("urlString", path);
				bundle.putStringArrayList("URL_LIST", pathList);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
	            ConstMessageInfo.isLocalSource = false;
			}else if(path!=null&&mType.contains(getFileType(path))){
				
					// Order matters here. dirStr must be set before getImage lists the folder.
					// initWidget must run before getImage, because getImage posts to mHandler and
					// the listeners use gallery and scaleGallery. getImage sets curPosition
					// synchronously, so both galleries start on the opened file.
					ConstMessageInfo.isLocalSource = true;
					layout2 = (FrameLayout)LayoutInflater.from(this).inflate(R.layout.gl_galleryview,null);
					setContentView(layout2);
					dirStr = getSourceDir(path);
					initWidget();
					getImage();
					gallery.setOnItemSelectedListener(itemSelected_listener);
				 	gallery.setSelection(curPosition);
					gallery.setSpacing(10);
					getScaleImage();
					scaleGallery.setOnItemSelectedListener(scaleItemSelected_listener);
					scaleGallery.setSelection(curPosition);
					
					// Starts the auto-hide countdown, so the toolbar disappears after a few idle
					// seconds.
					Timer timer=new Timer(); 
					if(mDisplayControlTask!=null){
						mDisplayControlTask.cancel();
						mDisplayControlTask=null;
						mDisplayControlTask=new DisplayControlTask();
					}else{
						mDisplayControlTask=new DisplayControlTask();
					}
					timer.schedule(mDisplayControlTask,0,1000);
			}else{
				
				// Any other extension, or a null path, gets the broken-format screen and none of
				// the gallery controls.
				layout = (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.gl_formatimg,null);
				
				ImageView  imageView = (ImageView)layout.findViewById(R.id.formtBrokenImg);
				TextView  textView = (TextView)layout.findViewById(R.id.formtBrokenTxt);
				imageView.setImageResource(R.drawable.gl_format_img_broken);
				textView.setText(R.string.gl_can_not_open_type);
				setContentView(layout);
				
			}
		}
		
		/**
		 * Keeps scaleGallery and the label in step with the big gallery, then debounces loading.
		 * Each selection records toShowIndex and starts a thread that sleeps TIME_OUT_DISPLAY ms.
		 * That thread signals only if toShowIndex still equals the index it read, so flinging from
		 * 3 to 7 within a second loads only picture 7.
		 */
		private AdapterView.OnItemSelectedListener itemSelected_listener = new AdapterView.OnItemSelectedListener() {
			
			//显示动画的时间间隔（是否引起自动滚动）s
			private static final int TIME_OUT_DISPLAY = 1000;

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					final int position, long arg3) {								
				
				// 拖动过程中
				// 停止
				// 加载指定的图片
				curPosition = position;					
				if(isLocalSource){
					scaleGallery.setSelection(position);
					imageNumTxt.setText(getShortName(imageList.get(curPosition).getName()) + "(" + (curPosition+1) + "/" + imageList.size() + ")");
				}else{
					scaleGallery.setSelection(position);
				}
				// 当前动画效果已经结束.. 显示指定位置的图片
				toShowIndex = position;
				// Created inside onItemSelected, which runs on the UI thread, so addImage is
				// called there. The showingIndex check skips reloading the picture already shown,
				// and the size check ignores indexes past a list that has shrunk.
				Handler handler = new Handler() {
					public void handleMessage(Message msg) {
						if (showingIndex != toShowIndex) {
							showingIndex = toShowIndex;
							if (toShowIndex < imageList.size())
								addImage(toShowIndex);

						}
					}
				};

				Thread checkChange = new Thread() {
					public void run() {
						Looper.prepare();
						final int myIndex = toShowIndex;

						try {
							sleep(TIME_OUT_DISPLAY);
							if (myIndex == toShowIndex)
								handler.sendEmptyMessage(0);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				};

				checkChange.start();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		};
		
		/**
		 * Mirrors the big-gallery listener for the thumbnail strip. It updates curPosition and the
		 * label, then, after the same one-second debounce, loads thumbnails around the chosen
		 * index.
		 */
		private AdapterView.OnItemSelectedListener scaleItemSelected_listener = new AdapterView.OnItemSelectedListener() {
			
			//显示动画的时间间隔（是否引起自动滚动）
			private static final int TIME_OUT_DISPLAY = 1000;

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					final int position, long arg3) {								
				
				// 拖动过程中
				// 停止
				// 加载指定的图片
				curPosition = position;					
				// Only when the large gallery is elsewhere, so that the two galleries do not select
				// each other in a loop when a selection is reported at once.
				if (gallery.getSelectedItemPosition() != position)
					gallery.setSelection(position);
				imageNumTxt.setText(getShortName(imageList.get(curPosition).getName()) + "(" + (curPosition+1) + "/" + imageList.size() + ")");
				
				// 当前动画效果已经结束..显示指定位置的图片
				scaleToShowIndex = position;
				// Runs on the UI thread and calls addScaleImage only when the debounced index
				// changed and still lies inside scaleImgList.
				Handler handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						if (scaleShowingIndex != scaleToShowIndex) {
							scaleShowingIndex = scaleToShowIndex;
							if (scaleToShowIndex < scaleImgList.size())
								addScaleImage(scaleToShowIndex);

						}
					}
				};

				Thread checkChange2 = new Thread() {
					public void run() {
						final int myIndex = scaleToShowIndex;
						try {
							sleep(TIME_OUT_DISPLAY);
							if (myIndex == scaleToShowIndex)
								handler.sendEmptyMessage(0);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						super.run();
					}
				};
				
				checkChange2.start();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		};
		
		/**
		 * 加载该文件夹下所有图片，并刷新adapter
		 */
		public void getImage() {						
			// Lists the folder on the calling thread; the adapter swap and the label update are
			// queued to the UI thread through mHandler and handler.
			imageList = getAllImageMessage();						
			
			mHandler.post(refreshAdapter);
			Message msg =Message.obtain();
			msg.what=7;
			Bundle bundle=new Bundle();
			bundle.putInt("totalPicNum", imageList.size());
			msg.setData(bundle);
			handler.sendMessage(msg);
			
		}
		/**
		 * 加载大图片的真实图片
		 * @param index 大图的当前位置
		 */
		public void addImage(int index) {			
			// The load range is the single selected index, so cleanAdapter keeps only that entry
			// in range before the new image loads.
			end = index;
			start = index;
			// While ProcessLock reports its wait flag, no loader thread starts for this request.
			if (!ProcessLock.getLockPicWaitFlag()) {
				RefreshThread mRefreshThread = new RefreshThread();
				mRefreshThread.start();
			}			
		}
		/**
		 * 刷新大图的adapter
		 */
		private void refreshAdapter() {
			// notifyDataSetChanged has to run on the UI thread, and the callers are worker
			// threads.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					adpter.notifyDataSetChanged();
				}
			});
		}
		
		/**
		 * 清除大图中不在加载范围内的图片
		 */
		private void cleanAdapter() {
			// Runs later on the UI thread, so the worker that calls it continues before imageList
			// is replaced.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					imageList = ImageManager.clearImage(imageList, start, end);
					
					adpter.notifyDataSetChanged();
				}
			});
		}
		
		/**
		 *  获取小图所有图片，并刷新adapter。
		 */
		public void getScaleImage()
		{
			
			// The folder is listed a second time on a background thread; mHandler2 then sets the
			// thumbnail adapter on the UI thread.
			new Thread()
			{
				@Override
				public void run() {
					scaleImgList = getAllImageMessage();										
					mHandler2.post(refreshscaleAdapter);
				};
			}.start();
		}
		public void addScaleImage(int index)
		{
			// The window comes from scaleToShowIndex: 4 before and up to 3 after, since scaEnd is
			// exclusive. With index 10 of 30 it loads 6 to 13. With index 2 of 6, the start clamps
			// to 0 and the end to 6, so all six load.
			scaStart = scaleToShowIndex - 4;
			scaEnd = scaleToShowIndex +4;
			if(scaStart < 0){
				scaStart = 0;
			}
			if (scaEnd >= scaleImgList.size())
				scaEnd = scaleImgList.size();
			
			scaleImgList = ImageManager
				.clearScaleImage(scaleImgList, scaStart, scaEnd);
			
			 // Each call makes a fresh pool of 3 threads; shutdown lets the queued loads finish
			 // and then ends the threads.
			 ExecutorService pool = Executors.newFixedThreadPool(3);
			 
			// 启动线程
			for (int i = scaStart; i < scaEnd; i++) {
				Thread t1 = new MyThread2(i);
				pool.execute(t1);
			}
			
			pool.shutdown();
		}
		
		
		private void refreshScaleAdapter()
		{
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					scaleAdapter.notifyDataSetChanged();
				}
			});
		}
		
		/**
		 * Loads one big image if it is not loaded yet, then refreshes the adapter. These are the
		 * same steps as RefreshThread, without ProcessLock or the counter.
		 */
		class MyThread extends Thread {
			int index;

			public MyThread(int index) {
				this.index = index;
			}

			@Override
			public void run() {
			
				if (imageList.get(index).getIsNull().equals(ISTRUE)) {
					imageList.get(index).setImage(
							ImageManager.getRefImage(imageList.get(index).getPath()));
					imageList.get(index).setIsNull(ISFALSE);
				}	
					refreshAdapter();
			}
		}
		/**
		 * Loads one thumbnail through ImageManager.getScaleImage while its flag is still ISTRUE,
		 * marks it loaded, and refreshes the strip on the UI thread.
		 */
		class MyThread2 extends Thread {
			int index;

			public MyThread2(int index) {
				this.index = index;
			}

			@Override
			public void run() {
				if (scaleImgList.get(index).getIsNull().equals(ISTRUE)) {
					scaleImgList.get(index).setImage(
							ImageManager.getScaleImage(scaleImgList.get(index).getPath()));
					scaleImgList.get(index).setIsNull(ISFALSE);
				}
				refreshScaleAdapter();
			}
		}
			
		
		/**
		 * 从指定文件下得到全部照片信息
		 * 
		 * @return List<ImageMessage> 包含全部图片信息，
		 * 例如：图片地址D://Img/panda.jpg；
		 */
		public List<ImageMessage> getAllImageMessage() {

			// This local list shadows the field; the caller assigns the result. Each entry starts
			// with no bitmap (ISTRUE) and as not rotated.
			List<ImageMessage> imageList = new ArrayList<ImageMessage>();
            pathList = getSD(dirStr);
            pathStrList=new ArrayList<String>();
			for(int i=0;i<pathList.size();i++){
				pathStrList.add(pathList.get(i)[0]);
				ImageMessage im = new ImageMessage();
				im.setPath(pathList.get(i)[0]);
				im.setName(pathList.get(i)[1]);
				im.setIsNull(ISTRUE);
				im.setIsRotate(ISNOTROTATE);
				imageList.add(im);
			}
			pictureNum = pathStrList.size();		
				
				
				// Index of the opened file within the listing; a path not found gives -1, which
				// falls back to 0.
				curPosition=pathStrList.indexOf(path);
				if(curPosition < 0){
					curPosition = 0;
				}
																	
				// Message 6 makes the handler select this position on the UI thread.
				Message message = Message.obtain();
				message.what = 6;
				Bundle bundle = new Bundle();
				bundle.putInt("curPosition", curPosition);
				message.setData(bundle);
				handler.sendMessage(message);	
				
			return imageList;
		}
		
		
		@Override
		public void onConfigurationChanged(Configuration newConfig) {
			Log.e("GL_GalleryActivity.onConfigurationChanged",""+curPosition+" ");

			screenWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
			screenHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight();
			
			// Thumbnail decode size follows 80% of the new width; for example, 1280 gives 1024.
			SearchImage.scaleSize = (int)(screenWidth*0.8);
			gallery.setScreenSize(screenWidth,screenHeight);
		
			// Adapters are rebuilt for the new screen size but keep the same lists, so loaded
			// bitmaps stay and the current position is restored.
			adpter = new ImageAdapter(GL_GalleryActivity.this,imageList,screenWidth,screenHeight);

			gallery.setAdapter(adpter);
					
			gallery.setSelection(curPosition);
			
			scaleAdapter = new GL_scaleImageAdapter(GL_GalleryActivity.this,scaleImgList);
			scaleGallery.setAdapter(scaleAdapter);			
			
			gallery.setSpacing(150);
			
			super.onConfigurationChanged(newConfig);
		}

		public void initWidget(){
			// Both handlers are created here on the UI thread. getImage and getScaleImage post to
			// them, so this method must run before either.
			mHandler = new Handler();
			mHandler2 = new Handler();
			gallery = (MyGallery) layout2.findViewById(R.id.gallery2);
			
			gallery.setScreenSize(screenWidth,screenHeight);			
			// MyGallery calls back through this activity's GalleryToolbar methods to show, hide
			// and time the toolbar.
			gallery.setToolbar(this);
					
			scaleGallery=(Gallery)layout2.findViewById(R.id.gallery);
			
			deleteBut = (ImageButton) layout2.findViewById(R.id.deleteBut);
			deleteBut.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					new AlertDialog.Builder(GL_GalleryActivity.this)
					    .setTitle(R.string.gl_delete)
    					.setMessage(R.string.gl_sure_to_delete)
    					.setPositiveButton(R.string.gl_ok,
    							new DialogInterface.OnClickListener() {
    								public void onClick(DialogInterface dialog,
    										int which) {
    									
    									// After the file is deleted, the bitmaps at curPosition
    									// are recycled and the entry is removed from both lists.
    									// With 5 pictures, deleting the last (4) leaves size 4 <=
    									// 4, so 3 is selected; pictureNum becomes 4, equal to
    									// curPosition, so the label is left to the selection
    									// listener. With 2 pictures, deleting index 1 drops
    									// curPosition to 0 and names the remaining file. When none
    									// are left, the activity finishes.
    									if(imageList.size() != 0){
    										if (deleteFile(imageList.get(curPosition).getPath())) {
    											ImageMessage t_imageMsg = imageList.get(curPosition);
    											if( t_imageMsg.getImage() != null){
    												t_imageMsg.getImage().recycle();    								    				
    											}    		
    											imageList.remove(curPosition);
    											
    											// Same index as in imageList, because both lists
    											// come from the same sorted listing.
    											ImageMessage s_imageMsg = scaleImgList.get(curPosition);
    											if( s_imageMsg.getImage() != null){
    												s_imageMsg.getImage().recycle();    								    				
    											}    		
    											scaleImgList.remove(curPosition);
    											
    											adpter.setImageList(imageList);
    											scaleAdapter.setImageList(scaleImgList);
    											if(imageList.size() <= curPosition)
    												gallery.setSelection(imageList.size()-1);
    											else
    												gallery.setSelection(curPosition);
    											if(curPosition + 1 < imageList.size())
    												gallery.setSelection(curPosition+1);
    											adpter.notifyDataSetChanged();
    											scaleAdapter.notifyDataSetChanged();
    											
    											pictureNum=imageList.size();
    											if(pictureNum == 1){
    												if(curPosition != 0){
    													curPosition = curPosition - 1;
    												}
    												imageNumTxt.setText(getShortName(imageList.get(curPosition).getName()) + "(" + (curPosition+1) + "/" + imageList.size() + ")");
    											}else if(pictureNum == 0){
    												finish();
    											}else if(curPosition == pictureNum){}
    											else
    											{
    												imageNumTxt.setText(getShortName(imageList.get(curPosition).getName()) + "(" + (curPosition+1) + "/" + imageList.size() + ")");
    											}    			
    										}
    									}else{
    										finish();
    									}
    								}
    							})
    					.setNegativeButton(R.string.gl_cancel,
    							new DialogInterface.OnClickListener() {
    								public void onClick(DialogInterface dialog,
    										int which) {

    								}
    							}).show();
				}
			});
			
			rotateBut = (ImageButton) layout2.findViewById(R.id.rotateBut);
			rotateBut.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

					// Rotates only a loaded bitmap. A copy turned 90 degrees is created first;
					// then the old bitmap is recycled and the entry holds the rotated copy before
					// the adapter is notified.
					if(imageList.get(curPosition).getImage() != null){
						Matrix mMatrix = new Matrix();
						mMatrix.postRotate(90);
						int width = imageList.get(curPosition).getImage().getWidth();
						int height =imageList.get(curPosition).getImage().getHeight();

						Bitmap mBitmap = Bitmap.createBitmap(                    
								imageList.get(curPosition).getImage(),
								0,
								0,
								width,
								height,
								mMatrix,true);

						imageList.get(curPosition).getImage().recycle();

						imageList.get(curPosition).setImage(mBitmap);

						adpter.notifyDataSetChanged();
					}
				}	
			});
			
			autoPlayBut = (ImageButton) layout2.findViewById(R.id.autoPlayBut);
			autoPlayBut.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					new AlertDialog.Builder(GL_GalleryActivity.this)
                    .setTitle(R.string.gl_auto_play)
                    .setSingleChoiceItems(R.array.strArray, 0,                  	      
                          	      new DialogInterface.OnClickListener() {
                          	          public void onClick(DialogInterface dialog, int which) {
                          	        	  
                          	        	  // Dialog indexes 0 to 4 map to 1, 3, 5, 10 and 15
                          	        	  // seconds. Index 0 is preselected, matching the default
                          	        	  // of 1.
                          	        	  switch(which) 
                          	        	  {
                          	        	  	case 0:                      	        		
                          	        		intervalValue = 1;                       	        	  		
                          	        		break; 
                          	        	  	case 1:
                          	        	  	intervalValue = 3;
                          	        	  		break;
                          	        	  	case 2:
                          	        	  	intervalValue = 5;
                          	        	  		break;
                          	        		case 3:
                              	        	  	intervalValue = 10;
                              	        	  	break;
                              	        	case 4:
                              	        	  	intervalValue = 15;                              	        	  	
                              	        	  	break;                              	        	  	
                              	        	default:                              	        	  	
                              	        	  	break;                              	        	  										
                          	        	  }    	        	  
                          	          }
                              })
			             .setPositiveButton(R.string.gl_start_play, new DialogInterface.OnClickListener(){
			            	 public void onClick(DialogInterface dialog,   
	                                 int whichButton) {  			            		 
			            		 // Delay and period are both intervalValue*1000+1000 ms, so
			            		 // choosing 5 seconds gives one step every 6000 ms. A running task
			            		 // is cancelled first, so only the new task advances the pictures.
			            		 timer = new Timer();             
			            		 if(myTimerTask != null){
			            			 myTimerTask.cancel();
			            		 }    			            		 
			            		 myTimerTask = new MyTimerTask();    			            		
			            		 Log.e("the value of the period",""+(intervalValue * 1000));
			            		 timer.schedule(myTimerTask, intervalValue * 1000 + 1000 ,intervalValue * 1000 + 1000);
			            		 
			            		 /* 禁用手机锁 */
			            		 mKeyguardLock.disableKeyguard();
			            		 
			            		 // The toolbar is hidden during the slideshow; message 9 brings it
			            		 // back when the show ends.
			            		 scaleGallery.setVisibility(View.GONE);
			    				 deleteBut.setVisibility(View.GONE);
			    				 rotateBut.setVisibility(View.GONE);
			    				 autoPlayBut.setVisibility(View.GONE);
			    				 imageNumTxt.setVisibility(View.GONE);
			            	 }			            	 
			             })
			             .setNegativeButton(R.string.gl_cancel, new DialogInterface.OnClickListener(){
			            	 public void onClick(DialogInterface dialog,   
	                                 int whichButton) {   
			            		 
			            		 // Cancel stops any slideshow and sends message 9 to show the
			            		 // toolbar again.
			            		 if(myTimerTask != null){
			            			 myTimerTask.cancel();
			            		 }
			            		 Message msg = Message.obtain();
			            		 msg.what= 9;
			            		 handler.sendMessage(msg);
					            		 
			            	 }
			             })			            				                 			             
			             .show(); 
				}
			});
			
			// 更新定位
						imageNumTxt = (TextView) layout2.findViewById(R.id.curPositionTxt);
		}
		
		/**
		 * 得到指定文件夹里图片所在全路径.
		 * 
		 * @param dir  文件夹路径,例如"/mnt/sdcard/Camera"
		 * @return List<String[]> 每个元素为一个String数组。String数组第0位为图片全路径,例如"/mnt/sdcard/Camera/IMG1.jpg"; 第1位为图片的短名字
		 */
		
		public List<String[]> getSD(String dir)
	     {
	    	 // Walks the directory entries from last to first and keeps regular files that
	    	 // ImageManager.getImageFile accepts, each as {full path, name}. The final order comes
	    	 // from sorterFile. When listFiles returns null, the result is an empty list.
	    	 ArrayList<String[]> pathList=new ArrayList<String[]>();
	    	 int num=0;
	    	 
			 File f=new File(dir);
			 File[] files=f.listFiles();
			 if(files!=null)
			 {
			     for(int i=files.length-1;i>-1;i--)
				{
					String[] s=new String[2];
					File file=files[i];
					if(file.isFile()&&ImageManager.getImageFile(file.getPath()))
					{
						System.out.println("file   " +file);
						s[0]=file.getPath();
						s[1]=file.getName();
						num++;
						pathList.add(s);
					}
				}
			 }
			 
			 return sorterFile(pathList, false);
	     }
		
		/**
		 * 将所有文件进行排序
		 * @param imageList 所有文件的路径和名称
		 * @param reverse 是否逆序 true 逆序 false 非逆序
		 * @return 已排好序的所有照片的地址+名称
		 */
		public static List<String[]> sorterFile(List<String[]> imageList, boolean reverse) {
			// Sorts the given list in place through Sorter and returns the same list object.
			Sorter.sorterFile(imageList, reverse);
			return imageList;
		}


		/**
		 * 根据文件路径得到其所在文件夹的名称
		 * @param filePath 文件路径
		 * @return 文件夹名称
		 */
		public String getAlbum(String filePath){
			
			// Returns the second-to-last segment: "/mnt/sdcard/Camera/IMG1.jpg" gives "Camera". A
			// path without "/" has no such segment, and the index lookup throws.
			String[] str = filePath.split("/");
				
			return str[str.length-2];
		}
		
		/**
		 * 通过文件路径得到其所在文件夹路径
		 * @param filePath 文件路径
		 * @return 以"/"结尾的文件夹路径
		 */
		public String getSourceDir(String filePath){
			
			// Rejoins every segment except the last, each followed by "/".
			// "/mnt/sdcard/Camera/IMG1.jpg" splits into "", "mnt", "sdcard", "Camera" and
			// "IMG1.jpg", which gives "/mnt/sdcard/Camera/".
			String[] str = filePath.split("/");
			StringBuffer sb= new StringBuffer();
			for(int i=0;i<=str.length-2;i++)
				sb.append(str[i] + "/");
				
			return sb.toString();
		}
		/**
		 * 根据路径删除指定文件
		 * 
		 * @param filePath 要删除文件的文件路径
		 * @return 如果删除成功则返回 true, 否则为 false
		 */
		
		@Override
		public boolean deleteFile(String filePath) {
			
			// Overrides Context.deleteFile but takes a full path. A missing file returns false
			// with no broadcast. An existing file sends the "com.ixlavik.updateforinfo" broadcast
			// after the delete attempt, whether or not it succeeded.
			boolean flag = false;

			File file = new File(filePath);
			// 文件存在则进行删除
			if (file.exists()) {

				flag = file.delete();				
				Intent intent_updateUI = new Intent("com.ixlavik.updateforinfo");	
				sendBroadcast(intent_updateUI);
			}
			return flag;
		}
		
		public static String getShortName(String fileName) {
			
			// Names of 15 or more characters keep the first 7 and last 8 around "...":
			// "holiday_picture_01.jpg" becomes "holiday...e_01.jpg". Shorter names are returned as
			// they are.
			if(fileName.length() >= 15){
				return fileName.substring(0, 7)+"..."+fileName.substring(fileName.length()-8,fileName.length());
			}else
				return fileName;
		}
		
		/**
		 * 菜单相应事件 删除 属性
		 */
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {    		
	        // Handle item selection    	
	        switch (item.getItemId())     
	        {     
		        // Same delete flow as the toolbar delete button; ids 2 and 4 are the items
		        // onCreateOptionsMenu adds.
		        case 2:  
		        	new AlertDialog.Builder(this)
		    	    .setTitle(R.string.gl_delete)
	    			.setMessage(R.string.gl_sure_to_delete)
	    			.setPositiveButton(R.string.gl_ok,
	    					new DialogInterface.OnClickListener() {
	    						public void onClick(DialogInterface dialog,
	    								int which) {
	    							
	    							if(imageList.size() != 0){
	    								if (deleteFile(imageList.get(curPosition).getPath())) {
	    									ImageMessage t_imageMsg = imageList.get(curPosition);
	    									if( t_imageMsg.getImage() != null){
	    										t_imageMsg.getImage().recycle();    								    				
	    									}    		
	    									imageList.remove(curPosition);    						 
	    									
	    									ImageMessage s_imageMsg = scaleImgList.get(curPosition);
	    									if( s_imageMsg.getImage() != null){
	    										s_imageMsg.getImage().recycle();    								    				
	    									}    		
	    									scaleImgList.remove(curPosition);
	    									

	    									adpter.setImageList(imageList);
	    									scaleAdapter.setImageList(scaleImgList);
	    									if(imageList.size() <= curPosition)
	    										gallery.setSelection(imageList.size()-1);
	    									else
	    										gallery.setSelection(curPosition);
	    									if(curPosition + 1 < imageList.size())
	    										gallery.setSelection(curPosition+1);
	    									adpter.notifyDataSetChanged();
	    									scaleAdapter.notifyDataSetChanged();
	    									
	    									pictureNum=imageList.size();
	    									if(pictureNum == 1){
	    										if(curPosition != 0){
	    											curPosition = curPosition - 1;
	    										}
	    										imageNumTxt.setText(getShortName(imageList.get(curPosition).getName()) + "(" + (curPosition+1) + "/" + imageList.size() + ")");
	    									}else if(pictureNum == 0){
	    										finish();
	    									}else if(curPosition == pictureNum){}
	    									else
	    									{
	    										imageNumTxt.setText(getShortName(imageList.get(curPosition).getName()) + "(" + (curPosition+1) + "/" + imageList.size() + ")");
	    									}    			
	    								}
	    							}else{
	    								finish();
	    							}
	    						}
	    					})
	    			.setNegativeButton(R.string.gl_cancel,
	    					new DialogInterface.OnClickListener() {
	    						public void onClick(DialogInterface dialog,
	    								int which) {

	    						}
	    					}).show();
		            break;  
		        case 4:
		        	// Properties use the current picture, or the intent path when the list is
		        	// empty; showDialog itself shows nothing while imageList is empty.
		        	if(imageList.size() != 0){
			        	curPath=imageList.get(curPosition).getPath();
			        	File file = new File(curPath);		        	
			        	String name = file.getName();  		        	
			        	long fileDate = file.lastModified();
			        	String sfileDate = SimpleLogic.changeFileTime(fileDate);
			        	       	
			        	long size = SimpleLogic.getFileSize(file.getPath());   	
			        	String sSize = SimpleLogic.changeFileSize(size);
			        	showDialog(curPath,name,sfileDate,sSize);
		        	}else{
		        		
		        		curPath=path;
			        	File file = new File(curPath);		        	
			        	String name = file.getName();  		        	
			        	long fileDate = file.lastModified();
			        	String sfileDate = SimpleLogic.changeFileTime(fileDate);
			        	       	
			        	long size = SimpleLogic.getFileSize(file.getPath());   	
			        	String sSize = SimpleLogic.changeFileSize(size);
			        	showDialog(curPath,name,sfileDate,sSize);		        		
		        	}		        	       	
		            break;

	        }   
	        return super.onOptionsItemSelected(item);          		
		}
		
		/**
		 * Runs on the Timer thread and only sends messages; the handler's setSelection makes the
		 * big-gallery listener advance curPosition. With 3 pictures and curPosition 1, it requests
		 * position 2. On the next tick 2+1 >= 3, so it cancels itself and sends 9 to show the
		 * toolbar.
		 */
		public class MyTimerTask extends TimerTask{
            @Override
            public void run() {
            	
            	if(curPosition + 1 >= pictureNum){
            		Log.e("curPosition>=pictureNum",""+curPosition+"  "+pictureNum);
            		cancel();
                	Message msg =Message.obtain();
                	msg.what=9;
                	handler.sendMessage(msg);
                	
            	}else{
            		Log.e("curPosition<=pictureNum","curPosition<=pictureNum");
            		Message msg = Message.obtain();
                	msg.what = 4;
                	Bundle bundle = new Bundle();
                	bundle.putInt("curPosition",curPosition + 1 );
                	msg.setData(bundle);
                	handler.sendMessage(msg);            		
            	}
              }
		}
		/**
		 * 当个文件显示属性
		 * @param file_path
		 * @param file_name
		 * @param modify_date
		 * @param file_size
		 */
	public void showDialog(String file_path, String file_name,
			String modify_date, String file_size) {

				AlertDialog.Builder builder = new AlertDialog.Builder(
						GL_GalleryActivity.this);
						
					
				LayoutInflater factory = LayoutInflater.from(GL_GalleryActivity.this);
				View mView=(LinearLayout)factory.inflate(R.layout.gl_attribute_dialog, null);
				
				ImageView   attr_img  = (ImageView)mView.findViewById(R.id.atrr_img);   
				TextView    attr_path = (TextView)mView.findViewById(R.id.attr_path);
				TextView    attr_size = (TextView)mView.findViewById(R.id.attr_size);
				TextView    attr_img_size = (TextView)mView.findViewById(R.id.attr_img_size);
				TextView    attr_date = (TextView)mView.findViewById(R.id.attr_date);
				TextView    attr_img_date = (TextView)mView.findViewById(R.id.attr_img_date);	
				TextView    attr_wh = (TextView)mView.findViewById(R.id.attr_wh);
				TextView    attr_img_wh = (TextView)mView.findViewById(R.id.attr_img_wh);
				// Without a decoded preview, or with no selected view (instanceof is false for
				// null), only path, size and date are shown. A selected view without a
				// ScaleImageView adds the pixel size. A ScaleImageView without a bitmap leaves the
				// size out. Otherwise the preview and the size are shown.
				String t = null;
				
				if(imageList.size() != 0){
					View view = gallery.getSelectedView();
					Bitmap  mBitmap  =  SearchImage.decodeFile(new File(file_path),50);				
					Log.d("@2mBitmap", ""+mBitmap);
					if(mBitmap != null){
						if(view instanceof View)
						{
							 ScaleImageView  iv_test = (ScaleImageView)view.findViewById(R.id.free_scaleImageView);
							 
							 if(iv_test == null){
								    attr_path.setText(file_path);
									attr_size.setText(R.string.fm_size);
									attr_img_size.setText(file_size);
									attr_date.setText(R.string.gl_data);
									attr_img_date.setText(modify_date);
									attr_wh.setText(R.string.gl_picture_size);
									t = getBitmapSize(file_path);
									attr_img_wh.setText(t);
							 	}else{
								if(iv_test.getBitmap()== null)
								{
									//显示数据
									attr_path.setText(file_path);
									attr_size.setText(R.string.fm_size);
									attr_img_size.setText(file_size);
									attr_date.setText(R.string.gl_data);
									attr_img_date.setText(modify_date);
									
								}else {
									attr_img.setImageBitmap(mBitmap);
									attr_path.setText(file_path);
									attr_size.setText(R.string.fm_size);
									attr_img_size.setText(file_size);
									attr_date.setText(R.string.gl_data);
									attr_img_date.setText(modify_date);
									attr_wh.setText(R.string.gl_picture_size);
									t = getBitmapSize(file_path);
									attr_img_wh.setText(t);				
								}
							 }
						}else
						{
							attr_path.setText(file_path);
							attr_size.setText(R.string.fm_size);
							attr_img_size.setText(file_size);
							attr_date.setText(R.string.gl_data);
							attr_img_date.setText(modify_date);
						}
					}else
					{
						attr_path.setText(file_path);
						attr_size.setText(R.string.fm_size);
						attr_img_size.setText(file_size);
						attr_date.setText(R.string.gl_data);
						attr_img_date.setText(modify_date);
						
					}
					
					builder.setView(mView);
					
					 builder.setTitle(R.string.gl_details)
						        .setPositiveButton(R.string.fm_sure,null);  						        
			        builder.show();
				}		
		}
		public String getBitmapSize(String path){

			int width_tmp,height_tmp;
			// inJustDecodeBounds reads only the image header, so no pixels are allocated; outWidth
			// and outHeight yield text such as "1920*1080".
			BitmapFactory.Options o = new BitmapFactory.Options();  
			o.inJustDecodeBounds = true;

			try {
				BitmapFactory.decodeStream(new FileInputStream(new File(path)), null, o);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

			width_tmp = o.outWidth;
			height_tmp = o.outHeight;

			return width_tmp+"*"+height_tmp;
		}
		/**
		 * 释放资源
		 */
		@Override
		protected void onDestroy() {
				// Stops both timer tasks and re-enables the keyguard that a slideshow may have
				// disabled.
				if(myTimerTask != null){
	    			 myTimerTask.cancel();
	    		 }
				
				if(mDisplayControlTask != null){
					mDisplayControlTask.cancel();
				}
				
				if(mKeyguardLock != null){
					mKeyguardLock.reenableKeyguard();
				}
				
			super.onDestroy();
			
		}
		
/**
 * Ticks once a second. With time starting at 0, the sixth tick makes it 6 > 5, so it sends message
 * 10 to hide the toolbar, resets the count and cancels itself. MyGallery can change time through
 * setTimeCount, which moves that moment.
 */
public class DisplayControlTask extends TimerTask{
	    @Override
	    public void run(){ 
	    	time++;
	    	Log.e("GL_GalleryActivity.Timer!!!!!!!!!!!!",""+time);
	    	if(time > 5)
	    	{
	    		Log.e("send the message send the message","send the message send the message");
	    		Message msg =Message.obtain();
            	msg.what=10;
            	handler.sendMessage(msg);
            	
            	time = 0;
            	cancel();
	    	}
	    }
	}
		@Override
		public boolean onCreateOptionsMenu(Menu menu) { 
			// Item ids 2 and 4 are the values onOptionsItemSelected switches on.
			menu.add(0, 2, MENU_PITURE_DELETE, R.string.gl_picture_delete).setIcon(R.drawable.gl_menu_delete);
	        menu.add(0, 4, MENU_PITURE_PROPERTY, R.string.gl_picture_property).setIcon(R.drawable.gl_menu_property);
	        
	        
			return super.onCreateOptionsMenu(menu);
		}
		
		/**
		 * GalleryToolbar callback; time is the idle count that DisplayControlTask compares with 5.
		 */
		@Override
		public void setTimeCount(int count) {
			time = count;
		}
		
		@Override
		public int getTimeCount() {
			return time;
		}
		
		/**
		 * Same steps as message 9, but called directly by MyGallery; it also sets IS_SHOW, which
		 * isShow reports.
		 */
		@Override
		public void setVisibality() {
			IS_SHOW = true;
			scaleGallery.setVisibility(View.VISIBLE);
			deleteBut.setVisibility(View.VISIBLE);
			rotateBut.setVisibility(View.VISIBLE);
			autoPlayBut.setVisibility(View.VISIBLE);
			imageNumTxt.setVisibility(View.VISIBLE);
			
			Timer timer=new Timer(); 
			if(mDisplayControlTask!=null){
				mDisplayControlTask.cancel();
				mDisplayControlTask=null;
				mDisplayControlTask=new DisplayControlTask();
			}else{
				mDisplayControlTask=new DisplayControlTask();
			}
			timer.schedule(mDisplayControlTask,0,1000);
		}
		
		/**
		 * Hides the toolbar without touching the countdown task.
		 */
		@Override
		public void setGone() {
			IS_SHOW = false;
			scaleGallery.setVisibility(View.GONE);
			deleteBut.setVisibility(View.GONE);
			rotateBut.setVisibility(View.GONE);
			autoPlayBut.setVisibility(View.GONE);
			imageNumTxt.setVisibility(View.GONE);
		}
		
		@Override
		public boolean isShow() {
			return IS_SHOW;
		}
		
		/**
		 * Loads the big image at start between ProcessLock.Lock_Pic and UnLock_Pic. Before
		 * loading, cleanAdapter is queued to clear images outside the range. The counter lets only
		 * the thread that brings it to 0 refresh the adapter.
		 */
		class RefreshThread extends Thread{

			@Override
			public void run() {
				super.run();
				RefreshThread_count++;
				ProcessLock.Lock_Pic();
				int index = start;
				// 清除不在加载范围内的图片
				cleanAdapter();

				if (imageList.get(index).getIsNull().equals(ISTRUE)) {
					imageList.get(index).setImage(
							ImageManager.getRefImage(imageList.get(index).getPath()));
					imageList.get(index).setIsNull(ISFALSE);
				}
				ProcessLock.UnLock_Pic();
				RefreshThread_count--;
				if(RefreshThread_count == 0){
					refreshAdapter();
				}
			}			
		}
		@Override
		public void onBackPressed() {
			// Recycles every loaded bitmap in both lists before leaving; the isRecycled check
			// skips bitmaps already recycled by delete or rotate.
			for(int i =0;i<imageList.size();i++){
				if( (imageList.get(i).getImage() != null) && (!imageList.get(i).getImage().isRecycled()) ){
					imageList.get(i).getImage().recycle();
				}
			}
			
			for(int i =0;i<scaleImgList.size();i++){
				if( (scaleImgList.get(i).getImage() != null) && (!scaleImgList.get(i).getImage().isRecycled()) ){
					scaleImgList.get(i).getImage().recycle();
				}
			}
			
			super.onBackPressed();
		}	
	}
