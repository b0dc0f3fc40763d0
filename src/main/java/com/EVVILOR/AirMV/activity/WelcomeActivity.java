/*
 * Runs the launch screen, which decides whether to move on to the main screen at once or first
 * connect the phone to a matching device over Wi-Fi. An update check runs in the background, and
 * if a newer package is already flagged, installation is offered before anything else. bootThread
 * then checks the current Wi-Fi link; if it does not reach a matching device, the user is asked
 * whether to auto-connect. The scan receiver, chooser and password dialogs, and a per-second
 * countdown all drive the same Handler. Every path ends in message 100, and the static
 * startloginFlag lets only the first one open the main screen.
 */
package com.EVVILOR.AirMV.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.State;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velraria.DeviceMatch;
import com.tools.update.DownLoadManager;
import com.tools.update.UpdateAuto;
import com.tools.update.UpdateInfo;
import xm.android.net.wifi.WifiAdmin;
import com.pelrevex.wifi.WifiApSettings.WifiListData;
import com.pelrevex.wifi.WifiApSettings.WifiSwitchDialog;
import com.pelrevex.wifi.WifiAutoRun;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.List;

public class WelcomeActivity extends Activity implements View.OnClickListener,DialogInterface.OnClickListener{
	private LinearLayout ll_welcome;
	private TextView tv_nw,tv_nwwel;
	private Intent intent_toLogin;
	/**
	 * Static, so it is shared by all instances; onCreate resets it, and LoginMain sets it so that
	 * later 100 messages and the CONNECTING countdown stop.
	 */
	static boolean startloginFlag  = false;
	private final String TAG = "WelcomeActivity";
	private Context mcontext;
	private WifiManager wifiManager;
	private WifiReceiver wifiReceiver;
	private IntentFilter mIntentFilter; 
	private HttpURLConnection conn;
	private int versioncode;
	private String versionname;
	private UpdateInfo info = new UpdateInfo();
	private UpdateAuto mUpdateAuto;
	/**
	 * Message codes handled by mhd; 100, which closes the progress dialog and leaves for the main
	 * screen, is used as a bare literal rather than a named constant.
	 */
	private final int UPDATA_CLIENT = 1;// 有版本更新时UPDATA_CLIENT的值为1
	private final int GET_UNDATAINFO_ERROR = 2;// 获取服务器版本信息出错时GET_UNDATAINFO_ERROR的值为2
	private final int DOWN_ERROR = 3;// 下载新版本出错
	private final int WIFIaskWindows = 4;
	private final int ProgressDialog_OPEN = 5;
	private final int ProgressDialog_CLOSE = 6;
	private final int CONNECTING = 7;
	private final int CONNECT = 8;
	private Thread mthread;
	private WifiAutoRun mWifiAutoRun;
	private Thread mthread_timer = null;
	private boolean iscancle = false;
	private boolean iscancle_timer = false;
	private WifiSwitchDialog mDialog;
	//WifiSwitchDialog
	private WifiSwitchDialog mWifiSwitcDialog = null;
	private WifiConfiguration mWifiConfig = null;
	private List<ScanResult> mWifiSwitchResult = null;
	private List<ScanResult> wifiReceiverList = null;
	private List<WifiListData> mWifiListData = null;
	private WifiListData mCurWifiListData = null;
	/**
	 * Set when WifiAutoRun.Start() returns false, meaning the connection attempt must wait for a
	 * scan broadcast; the receiver and WifiUIRefresh clear it when they act on it.
	 */
	private boolean mWifiOnFlag = false;
	private boolean mWifiStatus = false;
	/**
	 * mCurSSID is the network the phone is on now, while mConnectSSID is the one chosen in
	 * wifiSelectConnect; WifiUIRefresh compares the two to detect a finished connection.
	 */
	private String mCurSSID = null;
	private String mConnectSSID = null;
	private AlertDialog mPosswordAlertDialog;
	private CheckBox mCheckBox;
	private EditText mPassword;
	/**
	 * Seconds left in the CONNECTING countdown; it is reloaded from mTimeDefault (15) each time a
	 * connection attempt starts.
	 */
	private int mtime = 0;
	private int mTimeDefault = 15;
	private AlertDialog progressDialog = null;
	/**
	 * Lets the single-network auto-connect in wifiConnect happen only once; after that a lone
	 * network is always shown in the chooser.
	 */
	private int wifiSelectConnect_Count = 1;
	private Handler mhd;
	
	@Override
	protected void onDestroy() 
	{
		// The receiver exists only after Init ran, that is, after the user accepted auto-connect.
		if(wifiReceiver != null)
			unregisterReceiver(wifiReceiver);
		// Interrupting the thread while it is in its 2-second sleep makes it return without
		// posting CONNECT to a destroyed activity.
		if(mthread_WiFiTask != null)
			mthread_WiFiTask.interrupt();
		super.onDestroy();
	}
	/**
	 * Builds the progress dialog from the prodia layout but does not show it; the
	 * ProgressDialog_OPEN and ProgressDialog_CLOSE messages show and hide it, so background
	 * threads can ask for it too.
	 */
	public void createConectDialog()
	{
		LayoutInflater mLI = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		LinearLayout mLL = (LinearLayout)mLI.inflate(R.layout.prodia, null);
		
		progressDialog =new AlertDialog.Builder(this).setView(mLL).create();
 	     
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置没有标题，放前面
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.welcome);
		// The base context is kept for toasts and the Wi-Fi helpers that run outside dialogs.
		mcontext = getBaseContext();
		/**获取版本信息**/
		try {
			versionname = getVersionName();
			versioncode = getVersionCode();
		} catch (Exception e) {
			e.printStackTrace();
		}
		tv_nw = (TextView)findViewById(R.id.tv_nw);
		ll_welcome = (LinearLayout)findViewById(R.id.ll_wel);
		setBackImage();
		
		createConectDialog();
		// A previous launch may have left the static flag true; without this reset, LoginMain
		// would ignore every request in this instance.
		startloginFlag  = false;
		tv_nwwel = (TextView)findViewById(R.id.tv_nwwel);
		
		intent_toLogin = new Intent(WelcomeActivity.this,mainActivity.class);
		
		// Created on the main thread, so every case below runs there even when background threads
		// or the receiver post the message.
		mhd = new Handler()
		{

			@Override
			public void handleMessage(Message msg) 
			{
				switch(msg.what)
				{
				case  UPDATA_CLIENT:
					// 对话框通知用户升级程序
					 iscancle = false;
					 showUpdataDialog();
					break;
				case  GET_UNDATAINFO_ERROR:
					// 服务器超时
					Toast.makeText(getApplicationContext(), "获取服务器更新信息失败", Toast.LENGTH_LONG).show();
					// 当不更新时，跳转到登陆界面
					Log.i(TAG, "mhd.sendEmptyMessage(100) 4");
					mhd.sendEmptyMessage(100);
					break;
				case DOWN_ERROR:
					// 下载apk失败
					Toast.makeText(getApplicationContext(), "下载新版本失败", Toast.LENGTH_LONG).show();
					// 当下载不成功时，跳转到登陆界面
					Log.i(TAG, "mhd.sendEmptyMessage(100) 5");
					mhd.sendEmptyMessage(100);
					break;
				case WIFIaskWindows:
					WiFiConnectionASKWindow();
					break;
				case ProgressDialog_OPEN:
					if(progressDialog != null && !progressDialog.isShowing()) 
					{
						progressDialog.show();
					}
					break;
				case ProgressDialog_CLOSE:
					if(progressDialog != null) 
					{
						progressDialog.dismiss();
					}
					break;
				case CONNECTING:
					// The countdown only keeps going while the main screen has not been opened;
					// once LoginMain has run, the chain of delayed messages stops.
					if(!startloginFlag)
					{
						mtime --;
						Message mMsg = new Message();
						Log.i(TAG, "mtime = " + mtime);
						// Starting from 15, the first tick leaves 14 and posts the next one a
						// second later; the sixteenth tick drops to -1, roughly 16 seconds in, and
						// then the chosen network is forgotten and the network list is rebuilt.
						if(mtime >= 0)
						{
							mMsg.what = CONNECTING;
						}
						else
						{
							Toast.makeText(mcontext, R.string.wifi_auto_connection_error_failed, Toast.LENGTH_SHORT).show();
							wifiForget(mCurWifiListData);
							wifiConnect();
						}
						sendMessageDelayed(mMsg, 1000);
					}
					else
					{
						return;
					}
					break;
				case CONNECT:
					wifiConnect();
					break;
				// The single exit point: any screen or thread that gives up or succeeds posts 100,
				// and LoginMain makes sure only the first one counts.
				case 100:
					 Log.i(TAG, "Handler msg.what = 100");
					 mhd.sendEmptyMessage(ProgressDialog_CLOSE);
					 LoginMain();
					break;
				}
				// Passes every message on to the base Handler's own handleMessage.
				super.handleMessage(msg);
			}
			
		};
		
		/**判断是否有新版本，并更新app**/
		mUpdateAuto = new UpdateAuto(getBaseContext());
		// Fetches the update description and any newer package off the UI thread. The flag it sets
		// is read by the check below at the next start.
		new Thread() { public void run() { mUpdateAuto.UpdateTask(); } }.start();
		
		// Asked right after the update thread starts, so this branch depends on a flag that may
		// already be set when the activity is created.
		if(mUpdateAuto.getUpdateFlag())
		{
			AlertDialog.Builder builer = new AlertDialog.Builder(this) ;
			builer.setTitle(getResources().getString(R.string.versionupdate));
			builer.setMessage(R.string.version_update_message);
	        //当点确定按钮时安装新的apk
	        builer.setPositiveButton(R.string.fm_sure, new DialogInterface.OnClickListener() 
	        {   
	            public void onClick(DialogInterface dialog, int which) 
	            {   
	            	// Accepting installs the package that UpdateAuto already holds; the Wi-Fi
	            	// check is skipped on this path.
	            	mUpdateAuto.installApk();
	            }   
	        });   
	          
	          builer.setNegativeButton(R.string.fm_cancle, new DialogInterface.OnClickListener() 
	          {     
	                public void onClick(DialogInterface dialog, int which) 
	                {   
                        bootThread();
	                }
	            });   
	          // Not cancelable, so one of the two buttons must be pressed before the boot check
	          // can start.
	          builer.setCancelable(false);
	          AlertDialog dialog = builer.create();   
	          dialog.show();
				
		}
		else
		{
    		bootThread();
		}
	}
	/**
	 * 线程处理
	 */
	private void bootThread()
	{
		// The null check means the check thread is started at most once per activity instance.
		if(mthread_timer == null)
		{
			mthread_timer = new Thread(){
				public void run()
				{
					int ret = 0;
					iscancle_timer = true;
					int timer = 0;
					// A non-zero result means WiFICheck has already posted WIFIaskWindows, so this
					// thread just ends and the dialog takes over.
					ret = WiFICheck();
					if(ret == 0)
					{
						Log.i(TAG, "WiFICheck() == 0");
						while(iscancle_timer)
						{
							try 
							{    
								Thread.currentThread().sleep(1000);//延迟1秒    
								timer++;
								// Because timer reaches 1 on the first pass, the loop waits one
								// second and then posts 100; clearing iscancle_timer in LoginMain
								// ends it early.
								if(timer >= 1)
								{
									Log.i(TAG, "mhd.sendEmptyMessage(100) 6");
									mhd.sendEmptyMessage(100);
									break;
								}
								Log.d(TAG, "lost  time " + timer);
							} 
							catch (Exception e) 
							{  
								e.printStackTrace();    
							}
						}
					}
				}
			};
			mthread_timer.start();
		}
	}
	
	
	
	/**
	 * Holds the delayed-retry thread started from the scan receiver; it resets itself to null when
	 * done, so a later scan can start another one.
	 */
	private Thread mthread_WiFiTask = null;
	/**
	 * 线程处理
	 */
	private void WiFiTaskThread()
	{
		if(mthread_WiFiTask == null)
		{
			mthread_WiFiTask = new Thread(){
				public void run()
				{
					Log.i(TAG, "WiFiTaskThread start");
					try 
					{
						// Gives the scan a 2-second head start before wifiConnect runs again on
						// the main thread through the CONNECT message.
						sleep(2000);
					} 
					catch (InterruptedException e) 
					{
						e.printStackTrace();
						return;
					}
					Log.i(TAG, "WiFiTaskThread middle");
					mhd.sendEmptyMessage(CONNECT);
					Log.i(TAG, "WiFiTaskThread end");
					mthread_WiFiTask = null;
				}
			};
			mthread_WiFiTask.start();
		}
	}
	/**
	 * Called only when the user accepts auto-connect. It creates the Wi-Fi helper and listens for
	 * scan results, Wi-Fi on/off and signal changes, then starts a scan whose result reaches
	 * WifiReceiver.
	 */
	private void Init()
	{
		mWifiAutoRun = new WifiAutoRun(mcontext);
		mWifiSwitchResult = mWifiAutoRun.getWifiSwitchResult();
		mWifiOnFlag = false;
		
		wifiManager = (WifiManager)getSystemService(this.WIFI_SERVICE);
		wifiReceiver = new WifiReceiver();
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        mIntentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        mIntentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        Intent mIntent = registerReceiver(wifiReceiver, mIntentFilter);
        Log.i(TAG, "mIntent = " + mIntent);
        wifiManager.startScan(); 
        mWifiOnFlag = false;
	}
	/**
	 * Both version getters read this app's own PackageInfo; a missing package surfaces as the
	 * exception that onCreate catches.
	 */
	private String getVersionName() throws Exception{
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),0);
		return packInfo.versionName;
	}
	
	private int getVersionCode() throws Exception{
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),0);
		return packInfo.versionCode;
	}
	
	
	/**
	 * Portrait uses fm_start_1 and landscape uses fm_start_2 as the welcome background.
	 */
	private void setBackImage()
	{
		if(this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT)
		{
			//设置竖屏
			ll_welcome.setBackgroundResource(R.drawable.fm_start_1);
		}
		else
		{
			//设置横屏
			ll_welcome.setBackgroundResource(R.drawable.fm_start_2);
		}	
	}
	
	/**
	 * Reapplies the background when the activity is given the configuration change itself instead
	 * of being recreated.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{	
		setBackImage();
		super.onConfigurationChanged(newConfig);
	}
   
	@Override
	public boolean onTouchEvent(MotionEvent me) 
	{
		// Lifting a finger anywhere on the welcome screen skips the rest of the waiting and opens
		// the main screen.
		switch(me.getAction()){
		case MotionEvent.ACTION_UP:
			Log.i(TAG, "mhd.sendEmptyMessage(100) 7");
			mhd.sendEmptyMessage(100);
			
			break;
		}
		return super.onTouchEvent(me);
	}
	
	@Override
	public void onBackPressed()
	{
		iscancle = false;
		super.onBackPressed();
	}
	
	/**
	 * Shows the description from info and lets the user download, or skip straight to the main
	 * screen; it is not cancelable, so one button must be chosen.
	 */
	protected void showUpdataDialog() {  
        AlertDialog.Builder builer = new AlertDialog.Builder(this) ;   
        builer.setTitle(getResources().getString(R.string.versionupdate));  
        builer.setMessage(info.getDescription());   
        //当点确定按钮时从服务器上下载 新的apk 然后安装        
        builer.setPositiveButton("确定", new DialogInterface.OnClickListener() {   
            public void onClick(DialogInterface dialog, int which) {   
                Log.i(TAG, "下载apk,更新");   
                downLoadApk();   
            }   
        });   
        //当点取消按钮时进行登录
        builer.setNegativeButton("取消", new DialogInterface.OnClickListener() {   
            public void onClick(DialogInterface dialog, int which) {   
            	Log.i(TAG, "mhd.sendEmptyMessage(100) 8");
            	mhd.sendEmptyMessage(100);
            }   
        });  
        builer.setCancelable(false);
        AlertDialog dialog = builer.create();   
        dialog.show();
    }   
	
	  /* 
     * 从服务器中下载APK 
     */  
    protected void downLoadApk() { 
    	// The progress dialog is passed to DownLoadManager so it can report progress while the
    	// file is fetched on a background thread.
    	final ProgressDialog pd;    //进度条对话框   
        pd = new  ProgressDialog(this);   
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);   
        pd.setMessage(getString(R.string.downloading));   
        pd.show();   
        new Thread(){   
            public void run(){   
                try {   
                	File file = DownLoadManager.getFileFromServer(info.getUrl(), pd);   
                    sleep(3000);   
                    // A file whose package name or signatures differ from this app's is deleted,
                    // and the thrown exception takes the DOWN_ERROR path, which toasts and opens
                    // the main screen.
                    if (!matchesInstalledSignature(file)) {
                        file.delete();
                        throw new SecurityException("APK package or signature does not match installed application");
                    }
                    installApk(file);   
                    pd.dismiss(); //结束掉进度条对话框   
                } catch (Exception e) {  
                	Message msg = new Message();
                	msg.what = DOWN_ERROR;
                	mhd.sendMessage(msg);
                    e.printStackTrace();   
                }               
            }}.start();   
    }  
	 /**
	  * Returns true only when the archive can be parsed, has signatures, carries this app's
	  * package name, and its signature array equals the installed one element by element; an
	  * installed [A] against an archive [A] passes, while [A, B] fails.
	  */
	 private boolean matchesInstalledSignature(File file) {
	        PackageManager pm = getPackageManager();
	        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
	        if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
	            return false;
	        }
	        try {
	            PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
	            return own.signatures != null && own.signatures.length > 0 && Arrays.equals(own.signatures, archive.signatures);
	        } catch (PackageManager.NameNotFoundException e) {
	            return false;
	        }
	 }
	 /**
	  * Hands the file to whatever activity handles the package-archive MIME type through a plain
	  * file Uri.
	  */
	 protected void installApk(File file) {   
	        Intent intent = new Intent();   
	        //执行动作   
	        intent.setAction(Intent.ACTION_VIEW);   
	        //执行的数据类型   
	        // The package lies in the app's private files folder; the installer reads it only once
	        // it is readable by all.
	        file.setReadable(true, false);
	        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");   
	        startActivity(intent);   
    }   
		
	/**
	 * 登陆主界面
	 */
	private void LoginMain()
	{
		Log.i(TAG, "LoginMain");
		// Guarded by the static flag, so several 100 messages produce only one finish and one
		// launch of mainActivity.
		if(!startloginFlag)
		{    
			startloginFlag = true;
			iscancle = false;
			iscancle_timer = false;
			finish();
		    startActivity(intent_toLogin);
		}
	}
	
	/**
	 * Folds the connection states into two results: 0 when already on a matching device, and -1
	 * otherwise, in which case the auto-connect question has already been posted.
	 */
	public int WiFICheck()
	{
		int ret = 0;
		ret = isWiFiConnection();
        if(ret == 0)   
        {
        	ret = 0;
        }
        else if(ret == 2)
        {
        	mhd.sendEmptyMessage(WIFIaskWindows);
        	ret = -1;
        }
        else if(ret == 3) 
        {
        	//wifi 匹配失败
        	mhd.sendEmptyMessage(WIFIaskWindows);
        	ret = -1;
        }
        else
        {
        	//wifi 连接失败
        	mhd.sendEmptyMessage(WIFIaskWindows);
        	ret = -1;
        }
        return ret;
	}
	
	
	  // WIFI连接状态：0 已连接到设备，3 设备不匹配，2 未连接
    private int isWiFiConnection() 
    {
    	// 1 is returned only when the Wi-Fi NetworkInfo state is null; every other non-matching
    	// case becomes 2.
    	int Connected = 1;
        try  
        {  
            ConnectivityManager conMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);  
            System.out.println("ConnectivityManager isWiFiConnection");  
             
            // CONNECTED and CONNECTING both count as on Wi-Fi here, unlike getCurSSID, which
            // accepts only CONNECTED.
            State wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();  
            System.out.println("TYPE_WIFI isWiFiConnection"); 
            if(wifi == null)
            {
            	return Connected;
            }
            //getNetworkInfo 返回NetworkInfo对象，该对象包括网络接口的所有信息，比如该接口所代表的网络的状态等。  
            if(wifi == State.CONNECTED || wifi == State.CONNECTING)  
            {
            	
                WifiManager wifiManager = (WifiManager) getSystemService(this.WIFI_SERVICE);  
                //请求连接信息连接
                WifiInfo info= wifiManager.getConnectionInfo();
                Log.i(TAG, info.toString());
                if (info.getBSSID() != null)  
                {  
                	String BSSID = info.getBSSID(); 
                	Log.i(TAG, BSSID.substring(0, 8));
                    // The BSSID of the current access point decides the result: 0 when
                    // DeviceMatch.isDevice accepts it, 3 when it does not.
                    if(DeviceMatch.isDevice(BSSID))
                    {
                        return 0;  
                    }
                    else
                    {
                    	return 3;
                    }
                } 
                // Reached when the link is up but has no BSSID yet, which is treated the same as
                // not connected.
                Connected =  2;
            }  
            else
            {   
                Connected = 2;
            }          
             
        } catch (Exception e) 
        {  
            System.out.println("Exception1 : "+e);  
            // Any exception, such as a missing NetworkInfo, counts as not connected.
            Connected = 2;
        }  
          
        return Connected;  
    }
	
	   /**
	    * Asks whether to auto-connect to the device; yes registers the Wi-Fi listeners and starts
	    * a connection attempt, no goes straight to the main screen.
	    */
	   protected void WiFiConnectionASKWindow() {
		   AlertDialog.Builder builer = new AlertDialog.Builder(this) ;   
	        
		   builer.setTitle(getResources().getString(R.string.welcome_dialog_title_auto_connect));  
		   
	        builer.setMessage(getResources().getString(R.string.wifi_auto_connection));   
	        
	        builer.setPositiveButton(getResources().getString(R.string.setting_remote_upgrade_sure), new DialogInterface.OnClickListener() {   
	            public void onClick(DialogInterface dialog, int which) {   
	                Log.i(TAG, "UPGRADE SURE");
	                Init();
	                wifiConnect();
	            }   
	        });   
	          
	          builer.setNegativeButton(getResources().getString(R.string.setting_remote_upgrade_cancle), new DialogInterface.OnClickListener() {   
	                public void onClick(DialogInterface dialog, int which) {   
	                    Log.i(TAG, "UPGRADE CANCLE");
	                    Log.i(TAG, "mhd.sendEmptyMessage(100) 9");
	                    mhd.sendEmptyMessage(100);
	                }   
	            });  
	          builer.setCancelable(false);
	         
	          AlertDialog dialog = builer.create();   
	          dialog.show();
		} 
	 
    /**
     * Only registered in Init. A scan with results resumes a deferred connection attempt, an empty
     * scan gives up and opens the main screen, and state or signal changes check whether the
     * chosen network is now connected.
     */
    private final class WifiReceiver extends BroadcastReceiver{  
        public void onReceive(Context context, Intent intent) {  
        	Log.d("test", "WifiReceiver intent.getAction() = "+intent.getAction());
        	if(intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
            {
        		Log.e("WelcomeActivity", "WifiReceiver SCAN_RESULTS_AVAILABLE_ACTION");
        		//扫描wifi接入点
        		wifiReceiverList = wifiManager.getScanResults();
	    		
	    		if(wifiReceiverList.size() > 0)
	    		{
	                // Retries only when wifiConnect had deferred itself; otherwise a fresh scan
	                // just refreshes the stored list.
	                if(mWifiOnFlag)
	                {
	                	
	                	mWifiOnFlag = false;
	                	Log.e("test", "mWifiOnFlag");
			    		WiFiTaskThread();
	                }
	            }
	    		else
	    		{
	    			Log.e("WelcomeActivity", "WifiReceiver wifiReceiverList.size () = "+wifiReceiverList.size());
	    			Toast.makeText(mcontext, R.string.no_find_device, Toast.LENGTH_SHORT).show();
		    		Log.i(TAG, "mhd.sendEmptyMessage(100) 10");
		    		mhd.sendEmptyMessage(100);
	    		}
            }
        	else if(intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION) || intent.getAction().equals(WifiManager.RSSI_CHANGED_ACTION))
        	{	//WIFI开关的状态发生变化
            	Log.d("test", "WifiUIRefresh()");
            	WifiUIRefresh(); 
        	}
        }   
    }
    
    /**
     * Acts only when Wi-Fi is enabled and linked to a matching device; every other state is
     * ignored.
     */
    public void WifiUIRefresh()
    {
       	WifiAdmin mWifiAdmin = new WifiAdmin(mcontext);
       	switch(mWifiAdmin.checkState())
       	{
       	case WifiManager.WIFI_STATE_DISABLING:
       		break;
       	case WifiManager.WIFI_STATE_DISABLED:
       		break;
       	case WifiManager.WIFI_STATE_ENABLING:
       		break;
       	case WifiManager.WIFI_STATE_ENABLED:
				if(isWiFiConnection() == 0)
	    		{
					mCurSSID = getCurSSID();
					Log.i(TAG, "mCurSSID = " + mCurSSID);
					Log.i(TAG, "mConnectSSID = " + mConnectSSID);
					// Both SSIDs must be known, so a connection made before any network was chosen
					// does not take this branch.
					if(mCurSSID != null && mConnectSSID != null)
					{
						if(mCurSSID.equals(mConnectSSID))
						{
							try 
				    		{	//停留处理
								Thread.sleep(500);
							}
				    		catch (InterruptedException e) 
				    		{
				    			e.printStackTrace();
				    		}
				    		Log.i(TAG, "mhd.sendEmptyMessage(100) 1");
							 mhd.sendEmptyMessage(100); 
						}
					}
					// Also leaves for the main screen when a deferred connection attempt was
					// pending and a matching link is already up.
					if(mWifiOnFlag)
			    	{
						mWifiOnFlag = false;
						try 
			    		{	//停留处理
			    			 Thread.sleep(500);
			    		} 
			    		catch (InterruptedException e) 
			    		{
			    			e.printStackTrace();
			    		}
						Log.i(TAG, "mhd.sendEmptyMessage(100) 2");
						//登陆界面
		    			 mhd.sendEmptyMessage(100);   
			    	}
	    		}
				 
       		break;
       		
       	default:
       		break;
       	}
    }
    
    /**
     * Each call builds a new WifiAutoRun. When Start() succeeds, it filters the latest scan into
     * candidate device networks and either connects, asks for a choice, or gives up to the main
     * screen; when it fails, it marks a pending attempt and shows progress until the scan receiver
     * retries. It always returns true.
     */
    public boolean wifiConnect()
    {
    	mWifiAutoRun = new WifiAutoRun(mcontext);
		if(mWifiAutoRun.Start())
		{
			// Falls back to WifiAutoRun's own scan list when no broadcast has delivered one yet.
			if(wifiReceiverList == null)
			{
				wifiReceiverList = mWifiAutoRun.getmScanResultListTemp();
			}
			if(wifiReceiverList != null || mWifiSwitchResult!= null)
			{
				if(wifiReceiverList != null)
				{
					Log.i("test", "wifiReceiverList != null");
					Log.i("test", "wifiReceiverList.size() = " + wifiReceiverList.size());
					mWifiSwitchResult = mWifiAutoRun.getWifiSwitchResult(wifiReceiverList);
				}
				else
				{
					Log.i("test", "wifiReceiverList == null");
				}
				if(mWifiSwitchResult != null && mWifiSwitchResult.size() > 0)
				{
					Log.i("test", "mWifiSwitchResult.size() = " + mWifiSwitchResult.size());
					mhd.sendEmptyMessage(ProgressDialog_CLOSE);
					mWifiListData = mWifiAutoRun.getWifiListData(mWifiSwitchResult);
					// With two or more candidates, the user always picks from the chooser, whose
					// clicks come back to onClick(DialogInterface, int).
					if(mWifiListData.size() > 1)
					{
						mWifiSwitcDialog = new WifiSwitchDialog(this, this, mWifiListData);
		        		mWifiSwitcDialog.show();
					}
					else
					{
						//开始时只执行一次
						if(wifiSelectConnect_Count > 0)
						{
							// A single network is joined directly only the first time, and only if
							// it is remembered or open; a secured, unknown network goes to the
							// chooser so a password can be entered.
							if(mWifiListData.get(0).getRemember() || !mWifiListData.get(0).getSecurity())
							{
								Log.i(TAG, "wifiSelectConnect(0) ");
								Log.i(TAG, "mWifiListData.get(0).getRemember() = " + mWifiListData.get(0).getRemember());
								Log.i(TAG, "mWifiListData.get(0).getSecurity() = " + mWifiListData.get(0).getSecurity());
								wifiSelectConnect_Count --;
								wifiSelectConnect(0);
							}
							else
							{
								mWifiSwitcDialog = new WifiSwitchDialog(this, this, mWifiListData);
				        		mWifiSwitcDialog.show();
							}
						}
						else
						{
							mWifiSwitcDialog = new WifiSwitchDialog(this, this, mWifiListData);
			        		mWifiSwitcDialog.show();
						}
					}
				}
				else
				{
					Toast.makeText(this, R.string.wifi_auto_connection_error_no_device, Toast.LENGTH_SHORT).show();
					Log.i(TAG, "mhd.sendEmptyMessage(100) 11");
					mhd.sendEmptyMessage(100);
				}
			}
			else
			{
				Toast.makeText(this, getString(R.string.no_find_device)+"!", Toast.LENGTH_SHORT).show();
				Log.i(TAG, "mhd.sendEmptyMessage(100) 12");
				mhd.sendEmptyMessage(100);
			}
		}
		else
		{
			// The receiver sees this flag on the next non-empty scan and schedules WiFiTaskThread,
			// which calls this method again.
			mWifiOnFlag = true;
			mhd.sendEmptyMessage(ProgressDialog_OPEN);
		}
    	return true;
    }
    
    
    /**
     * Returns false without doing anything when Index is outside mWifiListData. Otherwise it
     * records the chosen network for WifiUIRefresh and the countdown, then either finishes at
     * once, asks for a password, or starts the 15-second wait.
     */
    public boolean wifiSelectConnect(int Index)
    {
    	boolean ret = false;
    	if(mWifiListData.size() > 0 && mWifiListData.size() > Index)
		{
			Log.i(TAG, "wifiSelectConnect mWifiListData.size() = " + mWifiListData.size());
			mCurWifiListData = mWifiListData.get(Index);
			mConnectSSID = mCurWifiListData.getSSID();
			Log.i(TAG, "wifiSelectConnect mConnectSSID = " + mConnectSSID);
			// Already on the chosen network with Wi-Fi enabled: there is nothing to connect to, so
			// this opens the main screen.
			if(mConnectSSID.equals(getCurSSID()))
			{
				Log.i(TAG, "wifiSelectConnect mConnectSSID.equals(getCurSSID()) = " + mConnectSSID.equals(getCurSSID()));
				WifiAdmin mWifiAdmin = new WifiAdmin(mcontext);
	    		if(mWifiAdmin.checkState() == WifiManager.WIFI_STATE_ENABLED)
	    		{
	    			Log.i(TAG, "wifiSelectConnect status == WifiManager.WIFI_STATE_ENABLED ");
	    			Log.i(TAG, "mhd.sendEmptyMessage(100) 3");
	    			mhd.sendEmptyMessage(100);
	    			return true;
	    		}
			}
			if(wifiReceiverList != null )
			{
				Log.i(TAG, "wifiSelectConnect wifiReceiverList = " + wifiReceiverList);
			}
			
			// A positive result from connect leads to the password dialog; otherwise the attempt
			// is under way and the CONNECTING countdown watches it.
			if(mWifiAutoRun.connect(mCurWifiListData, mWifiSwitchResult) > 0)
			{
				popPasswordWindos();
			}
			else
			{
				mhd.sendEmptyMessage(ProgressDialog_OPEN);
				Message mMsg = new Message();
				mtime = mTimeDefault;
	    		mMsg.what = CONNECTING;
	    		mhd.sendMessageDelayed(mMsg, 1000);
			}
			ret = true;
		}
    	return ret;
    }
    

    /**
     * Ignores an out-of-range Index and always returns true.
     */
    public boolean wifiSelectForget(int Index)
    {
    	if(mWifiListData.size() > 0 && mWifiListData.size() > Index)
		{
			Log.i(TAG, "onClick mWifiListData.size() = " + mWifiListData.size());
			mWifiAutoRun.forget(mWifiListData.get(Index));
		}
    	return true;
    }
    
    //disconnect
    private boolean wifiForget(WifiListData mWifiListData)
    {
    	// With no current network chosen, there is nothing to forget, so this reports success.
    	if(mWifiListData != null)
    	{
    		return mWifiAutoRun.forget(mWifiListData);
    	}
    	return true;
    }
    /**
     * Both buttons call back into onClick(DialogInterface, int), which tells this dialog apart by
     * comparing it with mPosswordAlertDialog; the checkbox calls onClick(View) to toggle password
     * visibility.
     */
    public void popPasswordWindos()
    {
   	 	LayoutInflater inflater = getLayoutInflater();
   	 	View layout = inflater.inflate(R.layout.password_alertdialog, null);
   	 	mCheckBox = (CheckBox)layout.findViewById(R.id.show_password);
   	 	mCheckBox.setOnClickListener(this);
   	 	mPassword = (EditText)layout.findViewById(R.id.etpassword);
   	 	String saveString = getResources().getString(R.string.wifi_save);
   	 	String cancelString = getResources().getString(R.string.wifi_cancel);
   	 	mPosswordAlertDialog =new AlertDialog.Builder(this)  
   	 	.setTitle(mCurWifiListData.getSSID())  
   	 	.setView(layout)  
   	 	.setPositiveButton(saveString, this)  
   	 	.setNegativeButton(cancelString, this).show(); 
    }
    
    /**
     * Returns the current SSID without its surrounding quotes, or null when Wi-Fi is not fully
     * connected, has no BSSID, or the lookup throws.
     */
    private String getCurSSID()
    {
    	String SSID = null;
    	try  
        {  
            ConnectivityManager conMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);  
            System.out.println("ConnectivityManager");  
             
            State wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();  
            System.out.println("TYPE_WIFI"); 
            
            if(wifi == State.CONNECTED )  
            {
            	
                WifiManager wifiManager = (WifiManager) getSystemService(this.WIFI_SERVICE);  
                //请求连接信息连接
                WifiInfo info= wifiManager.getConnectionInfo();
                Log.i(TAG, info.toString());
                if (info.getBSSID() != null)  
                {  
                    //将含有""的字符串去掉
                    SSID = info.getSSID().replace("\"", "");
                }
            }  
        } catch (Exception e) 
        {  
            System.out.println("Exception1 : "+e);  
        }
        
        return SSID;
    }
    
	/**
	 * Shared callback for the chooser, its per-network menu and the password dialog; the branch is
	 * chosen by which dialog object fired, and which is either an item index or a button code.
	 */
	public void onClick(DialogInterface dialog, int which)
	{
		Log.i(TAG,"dialog.equals(mDialog) = "+dialog.equals(dialog));
		Log.i(TAG,"onClick dialog.toString() = "+dialog.toString());
		Log.i(TAG,"onClick which = "+which);
		if(dialog.equals(mWifiSwitcDialog))
		{
			// Non-negative values are list positions in mWifiListData, while button codes are
			// negative; cancel opens the main screen and refresh rebuilds the list.
			if (which >= 0)
			{
				wifiSelectConnect(which);
			}
			else if(which == AlertDialog.BUTTON_NEGATIVE)
			{
				//取消按钮
				mhd.sendEmptyMessage(100);
			}
			else if(which == AlertDialog.BUTTON_POSITIVE)
			{
				//刷新按钮
				wifiConnect();
			}
		}
		else if(mWifiSwitcDialog != null && dialog.equals(mWifiSwitcDialog.mWifiConfigAlertDialog))
		{
			Log.e(TAG, "WifiConfigAlertDialog");
			// In the per-network menu, item 0 connects to the selected entry and item 1 forgets
			// it, then rebuilds the chooser from a new attempt.
			switch (which)
			{
				case 0:
					//连接
					wifiSelectConnect(mWifiSwitcDialog.mSelectItem);
					break;
				case 1:
					//忘记
					wifiSelectForget(mWifiSwitcDialog.mSelectItem);
					wifiConnect();
					break;
				default:break;
			}
		}
		else if(dialog.equals(mPosswordAlertDialog))
		{
			if(which == AlertDialog.BUTTON_POSITIVE)
	   		{
				Log.i("test", "dialog.equals(mPosswordAlertDialog)");
				// Reads the text from the dialog's own view; the local String declared next
				// shadows the mPassword EditText field.
				EditText mEditText = (EditText)mPosswordAlertDialog.findViewById(R.id.etpassword);
				String mPassword = mEditText.getText().toString();
				//点击确定按钮
				mWifiAutoRun.ecurityConnect(mCurWifiListData.getSSID(), mPassword, mCurWifiListData.getSecuritytype());
				
				mhd.sendEmptyMessage(ProgressDialog_OPEN);
				
				
				Message mMsg = new Message();
				// The same 15-second countdown as a password-free connect, so a wrong password
				// ends in forgetting the network and rebuilding the list.
				mtime = mTimeDefault;
	    		mMsg.what = CONNECTING;
	    		mhd.sendMessageDelayed(mMsg, 1000);
	    		
			}
			else
			{
				//点击取消按钮
				EditText mEditText = (EditText)mPosswordAlertDialog.findViewById(R.id.etpassword);
				// Closes the soft keyboard before the chooser reappears.
				hideVirtualKeyBroad(mEditText);
				wifiConnect();
			}
		
		}
		
	}
	
	private void hideVirtualKeyBroad(View v)
	{
		InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		   if(imm.isActive())
			   imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
	}   
		   
	/**
	 * Only the password checkbox registers this listener, so v is always that CheckBox; it
	 * switches the field between visible and hidden password text.
	 */
	@Override
	public void onClick(View v) 
	{
		//密码显示功能
		mPassword.setInputType(InputType.TYPE_CLASS_TEXT|(((CheckBox) v).isChecked() ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD: InputType.TYPE_TEXT_VARIATION_PASSWORD));
	}

}
