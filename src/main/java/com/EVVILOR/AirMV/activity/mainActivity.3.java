package com.EVVILOR.AirMV.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.velraria.DeviceMatch;
import com.ixlavik.adapter.ControlBarAdapter;
import com.ixlavik.adapter.FileAdapter;
import com.ixlavik.adapter.GridFileAdapter;
import com.ixlavik.file.FileProcess;
import com.ixlavik.globalfield.GlobalFiled;
import com.ixlavik.logic.DialogLogic;
import com.ixlavik.logic.FileLogic;
import com.ixlavik.logic.SimpleLogic;
import com.ixlavik.logic.ToWriteLogToast;
import com.ixlavik.logic.UILogic;
import com.ixlavik.ndk.Webdav;
import com.ixlavik.objs.ControlObj;
import com.ixlavik.objs.FileData;
import com.pelrevex.MyMusicPlayer.MyMusicPlayer;
import com.pelrevex.Preferences.SettingParameter;
import com.pelrevex.WebSetting.WebParameterManage;
import com.pelrevex.filemanagement.FileAttribute;
import com.pelrevex.filemanagement.FileSearch;
import com.pelrevex.layout.IandTButton;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Main interface
 */
public class mainActivity extends Activity implements AdapterView.OnItemClickListener, TabHost.OnTabChangeListener,
		View.OnClickListener, GestureDetector.OnGestureListener, View.OnTouchListener, AdapterView.OnItemLongClickListener, View.OnLongClickListener
{
	private static String TAG = "mainActivity";
    private boolean DebugFlag=false;
	private List<ControlObj> controlobjList;

	private static String currentFilePath;
	
	public  static ArrayList<String> webimagelist;
	
	private ImageView mainlogo;
	private Button maininfoButton;
	private LinearLayout mainfunctionview;
	private ImageView maininfowifi;
	private int[] wifiInfoImage = { R.drawable.wifi_0, R.drawable.wifi_1, R.drawable.wifi_2, R.drawable.wifi_3,
			R.drawable.wifi_4 };
    private	IandTButton menulocalbutton=null;
    MenuControl menuCotrol;
    
	private List<String> controlPathList;
	private List<String> controlEndPath;

	private ControlBarAdapter mControlBarAdapter;

	private FileProcess mfileLogic, mWebdav;

	private Stack<Integer> statck_forback;
	private Stack<Integer> statck_forbackWeb;

	private FileProcess mFileSys;

	private List<FileData> fileList;
	
	private List<FileData> list_Clip = null;
	
	public FileAttribute mFileAttribute;
	private ToWriteLogToast mLogAndToast;
	 
	private DialogLogic mDialogLogic;
	private String localPath;
	private String webPath;
	
	private List<FileData> webFileList;
	private List<FileData> webMusicFileList;
	private ListView lv_webmusicfile;
	private FileAdapter webMusicFileAdapter;
	private GridView gv_webmusicfile;
	private GridFileAdapter webMusicGridFileAdapter;
	private List<FileData> webMovieFileList;
	private ListView lv_webmoviefile;
	private FileAdapter webMovieFileAdapter;
	private GridView gv_webmoviefile;
	private GridFileAdapter webMovieGridFileAdapter;
	private List<FileData> webPhotoFileList;
	private ListView lv_webphotofile;
	private FileAdapter webPhotoFileAdapter;
	private GridView gv_webphotofile;
	private GridFileAdapter webPhotoGridFileAdapter;
	private Webdav t_webdav;
	private UpdateFileReciver mupdateReciver;
	private ArrayList<FileData> result_search;
	private TextView tv_filePathShow;
	private ViewFlipper vf_showfile;
	private ImageView iv_showType;
	private RelativeLayout rmain_total_path_rl;
	
	private SettingParameter mSettingParameter;
	private String mCurSSID;
	public Boolean settingFuncationViewStatus;
	
	/**
	 * False until the first onResume has run.
	 */
	private boolean CheckFlag;
	private int[] power_icon_array;
	/*fundation about search*/
	public FileSearch fileSearch;
	public MyMusicPlayer myMusicPlayer;
	
	
    /**
     * 
     *init mainActivity's information
     **/
	public void init_filssystem()
    {
    	webimagelist = new ArrayList<String>();
    	controlPathList = new ArrayList<String>();

    	controlEndPath = new ArrayList<String>();
    	statck_forback = new Stack<Integer>();

    	statck_forbackWeb = new Stack<Integer>();
    	
    	list_Clip = new ArrayList<FileData>();
    	
    	result_search = new ArrayList<FileData>();
    	
    	mLogAndToast = new ToWriteLogToast(this);
    	GlobalFiled.TOLOGANDTOAST = mLogAndToast;
    	// mSettingParameter must already be set before this runs, because the local root directory
    	// is read from it.
    	mfileLogic = new FileLogic(this, FileProcess.FileType.Local, mSettingParameter.getRootDirectoryPath());
    	
    	GlobalFiled.TCB.registerOnActionListener(mfileLogic);
    	
    	mWebdav = new Webdav(this, FileProcess.FileType.Webdav, "/");

    	// The local file system is the default until the start intent asks for webdav.
    	mFileSys = mfileLogic;

    	fileList = mfileLogic.ls();
    	
    	((FileLogic)mfileLogic).setWebdav((Webdav)mWebdav);
    	
    	((Webdav)mWebdav).setFileLogic((FileLogic)mfileLogic);
    	
    	// Builds the control bar items that ControlBarAdapter shows below.
    	controlobjList = UILogic.assemblyControlBar(1);

    	mDialogLogic = new DialogLogic(this);
    	
    	webFileList = new ArrayList<FileData>();
    	
		
		tv_filePathShow = (TextView) findViewById(R.id.tv_filePathShow);
		vf_showfile = (ViewFlipper) findViewById(R.id.vf_show);
		iv_showType = (ImageView)findViewById(R.id.iv_showType);
		rmain_total_path_rl = (RelativeLayout)findViewById(R.id.main_total_path_rl);
		
		initView();
		
		// These are set to the text "null", not to a null reference.
		GlobalFiled.USERNAME="null";
		GlobalFiled.PASSWORD="null";
		
		Log.i(TAG, "GlobalFiled.IP_ADDRESS = " + GlobalFiled.IP_ADDRESS);
		// With no host address set, no connection is tried and the user is asked to set one.
		if( GlobalFiled.IP_ADDRESS==null || GlobalFiled.IP_ADDRESS.equals("")){
			Toast.makeText(this, "set ip address.",Toast.LENGTH_SHORT).show();
		}else{
			if ( SimpleLogic.isWifiOpen(this) ) {
				mDialogLogic.createConectDialog();
				try{

					String exeAdd = GlobalFiled.IP_ADDRESS.substring("http://".length());
					// Keeps only the text in front of the last slash, less one more character; an
					// address with no slash is pinged as it stands.
					if (exeAdd.lastIndexOf("/") != -1) {
						exeAdd = exeAdd.substring(0, exeAdd.lastIndexOf("/") - 1);
					}
					Log.e(TAG, "the execute address is : ["+exeAdd+"}");
					
					PingTask mFirstTimeCheck = new PingTask();
					mFirstTimeCheck.execute(exeAdd);
				} catch(Exception e) {
					Toast.makeText(this, "set the unknown ip.", Toast.LENGTH_SHORT).show();
					mDialogLogic.connectDia.dismiss();
				}
			} else {
				// With wifi off, the local file view (child 4) is shown at the root directory.
				tv_filePathShow.setText(mSettingParameter.getRootDirectoryPath());
				menuCotrol.setButton(menulocalbutton);
				vf_showfile.setDisplayedChild(4);
				iv_showType.setImageResource(R.drawable.main_menu_switch_phone);
				rmain_total_path_rl.setBackgroundResource(R.drawable.main_total_path_local_bg);
				AsynImageLoaderUpdate();
				Toast.makeText(this, R.string.fm_openWifi,Toast.LENGTH_SHORT).show();
			}
		}
		
		// read the start target from the intent
		Intent intent_get = getIntent();
		if (intent_get!=null) {
			// Any value for start_to_web switches to webdav, but only "toWeb" sets LOCAL_OR_WEB to
			// 0. Without the extra, the local view is chosen and LOCAL_OR_WEB is 1.
			String isToWeb = intent_get.getStringExtra("start_to_web");
			if (isToWeb!=null) {
				currentFilePath = webPath;
				mFileSys = mWebdav;
				if (isToWeb.equals("toWeb")) {
					GlobalFiled.LOCAL_OR_WEB = 0;
				}
			} else {
				currentFilePath = localPath;
				GlobalFiled.LOCAL_OR_WEB = 1;
			}
		} else {
			// A missing intent leaves mFileSys and LOCAL_OR_WEB unchanged.
			mLogAndToast.toLog(2,  TAG, "Can not get inent");
		}
    	mControlBarAdapter = new ControlBarAdapter(this, controlobjList);
    	
    	mFileAttribute = new FileAttribute();
    	
    	// attribute used when pasting copied files
    	GlobalFiled.PASTE_FILE_ATTRIBUTE = mFileAttribute;
    	
    	webMusicFileList = new ArrayList<FileData>();
    	webMovieFileList = new ArrayList<FileData>();
    	webPhotoFileList = new ArrayList<FileData>();
    	// FileSearch and the list and grid adapters below are given the same three list objects.
    	fileSearch=new FileSearch(webMusicFileList,webMovieFileList,webPhotoFileList);
    	
    	lv_webmusicfile = (ListView) findViewById(R.id.lv_resmusicfile);
    	webMusicFileAdapter = new FileAdapter(mainActivity.this, webMusicFileList, lv_webmusicfile);
    	lv_webmusicfile.setOnItemClickListener(this);
    	lv_webmusicfile.setOnItemLongClickListener(this);
    	lv_webmusicfile.setAdapter(webMusicFileAdapter);

        gv_webmusicfile = (GridView) findViewById(R.id.gv_resmusicfile);
        webMusicGridFileAdapter = new GridFileAdapter(mainActivity.this, webMusicFileList, gv_webmusicfile);
        gv_webmusicfile.setOnItemClickListener(this);
        gv_webmusicfile.setOnItemLongClickListener(this);
        gv_webmusicfile.setAdapter(webMusicGridFileAdapter);
        
        lv_webmoviefile = (ListView) findViewById(R.id.lv_resmoviefile);
        webMovieFileAdapter = new FileAdapter(mainActivity.this, webMovieFileList, lv_webmoviefile);
        lv_webmoviefile.setOnItemClickListener(this);
        lv_webmoviefile.setOnItemLongClickListener(this);
        lv_webmoviefile.setAdapter(webMovieFileAdapter);

        gv_webmoviefile = (GridView) findViewById(R.id.gv_resmoviefile);
        webMovieGridFileAdapter = new GridFileAdapter(mainActivity.this, webMovieFileList, gv_webmoviefile);
        gv_webmoviefile.setOnItemClickListener(this);
        gv_webmoviefile.setOnItemLongClickListener(this);
        gv_webmoviefile.setAdapter(webMovieGridFileAdapter);
        
        lv_webphotofile = (ListView) findViewById(R.id.lv_resphotofile);
        webPhotoFileAdapter = new FileAdapter(mainActivity.this, webPhotoFileList, lv_webphotofile);	
        lv_webphotofile.setOnItemClickListener(this);
        lv_webphotofile.setOnItemLongClickListener(this);
        lv_webphotofile.setAdapter(webPhotoFileAdapter);

        gv_webphotofile = (GridView) findViewById(R.id.gv_resphotofile);
        webPhotoGridFileAdapter = new GridFileAdapter(mainActivity.this, webPhotoFileList, gv_webphotofile);
        gv_webphotofile.setOnItemClickListener(this);
        gv_webphotofile.setOnItemLongClickListener(this);
        gv_webphotofile.setAdapter(webPhotoGridFileAdapter);
    }
    
    /* --------------------------------------
     * init the button that shows/hides the
     * function view
     * --------------------------------------*/
    private void init_maininfoButton()
    {
    	// Shows or hides the function view and sets the tray icon from the saved state.
    	maininfoButton = (Button) this.findViewById(R.id.maininfoother);

		// settingFuncationViewStatus is a Boolean and must be set before this runs; null would
		// throw when it is unboxed.
		if (settingFuncationViewStatus) {
			mainfunctionview = (LinearLayout) findViewById(R.id.mainfunctionview);
			Log.i(TAG, "mainfunctionview = " + mainfunctionview);
			
			maininfoButton.setBackgroundResource(R.drawable.ic_tray_collapse);
			mainfunctionview = (LinearLayout) findViewById(R.id.mainfunctionview);
			mainfunctionview.setVisibility(android.view.View.VISIBLE);
		} else {
			mainfunctionview = (LinearLayout) findViewById(R.id.mainfunctionview);
			Log.i(TAG, "mainfunctionview = " + mainfunctionview);
			maininfoButton.setBackgroundResource(R.drawable.ic_tray_expand);
			mainfunctionview = (LinearLayout) findViewById(R.id.mainfunctionview);
			mainfunctionview.setVisibility(android.view.View.GONE);
		}

		maininfoButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				mainfunctionview = (LinearLayout) findViewById(R.id.mainfunctionview);
				Log.i(TAG, "mainfunctionview = " + mainfunctionview);

				if (mainfunctionview.getVisibility() == android.view.View.GONE) {
					maininfoButton.setBackgroundResource(R.drawable.ic_tray_collapse);
					mainfunctionview = (LinearLayout) findViewById(R.id.mainfunctionview);
					mainfunctionview.setVisibility(android.view.View.VISIBLE);
					// The new state is saved so the next start opens the tray the same way.
					mSettingParameter.setFuncationViewStatus(true);
				} else {
					maininfoButton.setBackgroundResource(R.drawable.ic_tray_expand);
					mainfunctionview = (LinearLayout) findViewById(R.id.mainfunctionview);
					mainfunctionview.setVisibility(android.view.View.GONE);
					mSettingParameter.setFuncationViewStatus(false);
				}

			}
		});
    };


	 /*--------------
     * show WIFI info 
     * --------------*/
	private boolean init_maininfowifi()
	{
		
		mainlogo = (ImageView) findViewById(R.id.mainlogo);
		mainlogo.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
                // In normal use the logo opens settings; with DebugFlag set it opens the sample
                // screen and closes this one.
                if( !DebugFlag ){
                	Intent intent_toset = new Intent(mainActivity.this, NewSettingActivity.class);
                	startActivity(intent_toset);
                	overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                }else{
                	Intent intent_toset = new Intent(mainActivity.this, sampleActivity.class);
                	startActivity(intent_toset);
                	finish();
                }
			}
		});
		maininfowifi = (ImageView) findViewById(R.id.maininfowifi);
		
		maininfowifi.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Opens the system wifi settings screen.
				startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
			}
		});

		return update_maininfowifi();
	}

	/**
	 * True only when wifi is up and the BSSID belongs to a matching device; it also updates the
	 * signal icon and the SSID text.
	 */
	private boolean update_maininfowifi() {
		try {
			ConnectivityManager conMan = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			System.out.println("ConnectivityManager");
			// A device with no wifi network info makes this call fail; the catch below turns that
			// into "not connected".
			NetworkInfo.State wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
			System.out.println("TYPE_WIFI");
			// CONNECTING counts as connected, so the host can be matched before the link is fully
			// up.
			if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {

				// wifi connection
				WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
				WifiInfo info = wifiManager.getConnectionInfo();
				Log.i(TAG, info.toString());
				if (info.getBSSID() != null) {
					String BSSID = info.getBSSID();
					// A BSSID shorter than eight characters makes substring throw; the outer catch
					// then treats the device as unknown.
					Log.i(TAG, BSSID.substring(0, 8));
					if (DeviceMatch.isDevice(BSSID)) {
						
						// With five images the level is 0 to 4, so it can index wifiInfoImage
						// directly.
						int strength = WifiManager.calculateSignalLevel(info.getRssi(), this.wifiInfoImage.length);
						Log.i(TAG,"strength = "+String.valueOf(strength));
						if(wifiInfoImage.length>=strength){
							maininfowifi.setImageResource(wifiInfoImage[strength]);
						}
						int speed = info.getLinkSpeed();
						String units = "Mbps";
						
						// Android reports the SSID with quotes around it; they are removed before
						// it is shown.
						String ssid = info.getSSID().replace("\"", "");
						// show the connected host's name on the main screen
						TextView maininfotext1=(TextView)findViewById(R.id.maininfotext1);
						if (ssid!=null||ssid!="") {
							maininfotext1.setText(ssid);
						}
					
						
						Log.e(TAG,"strength= "+strength+";speed="+speed+";units="+units+";ssid="+ssid);
						return true;
					} else {

						return false;
					}

				}else{
					return false;
				}

			}
		} catch (Exception e) {
			System.out.println("Exception1 : " + e);
		}

		return false;
	}

	/**
	 * Asks the device for its battery percent and turns it into an icon index in
	 * GlobalFiled.mThread_power_curpower. Returns true only when a matching device answered
	 * without a "false" status.
	 */
	private boolean update_maininfopower() {
		try {
			ConnectivityManager conMan = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			NetworkInfo.State wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();

			if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {

				// wifi connection
				WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
				WifiInfo info = wifiManager.getConnectionInfo();
				
				if (info.getBSSID() != null) {
					String BSSID = info.getBSSID();
					
					if (DeviceMatch.isDevice(BSSID)) {
						WebParameterManage mWebParameterManage = new WebParameterManage();
						mWebParameterManage.getParameterFromWeb("Power");
						// Read as "status is null, or status is not \"false\"": only an explicit
						// "false" from the device stops the power update.
						if ((mWebParameterManage.getReturn().status==null)||(mWebParameterManage.getReturn().status.equals("false"))==false){
							
							if (mWebParameterManage.getPower() != null) {
								// A percent that is not a number throws NumberFormatException; the
								// outer catch then makes this method return false.
								int mPercent = Integer.parseInt(mWebParameterManage.getPower().percent);
								if (mPercent == 0) {
									GlobalFiled.mThread_power_curpower = 0;
								} else {
									// Each icon covers an equal share of 100. With five icons each
									// step is 20, so 73% gives 3 and 100% gives 5, which the next
									// check clamps to 4.
									GlobalFiled.mThread_power_curpower = mPercent / (100 / this.power_icon_array.length);
								}
								
								if (GlobalFiled.mThread_power_curpower > this.power_icon_array.length-1)
									GlobalFiled.mThread_power_curpower = this.power_icon_array.length-1;
							}else{
								GlobalFiled.mThread_power_curpower =0;
							}
							return true;
						}else{
							return false;
							
						}
					}else{
						return false;
					}
				}else{
					return false;
				}
			}else{
				return false;
			}
		} catch (Exception e) {
			System.out.println("Exception1 : " + e);
		}

		return false;
	}

	/* returns the current SSID and shows it, or null when wifi is not connected */
	private String getCurSSID() {
		try {
			ConnectivityManager conMan = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			System.out.println("ConnectivityManager");
			NetworkInfo.State wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
			System.out.println("TYPE_WIFI");
			if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
				WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
				WifiInfo info = wifiManager.getConnectionInfo();
				Log.i(TAG, info.toString());
				if (info.getBSSID() != null) {
					TextView maininfotext1=(TextView)findViewById(R.id.maininfotext1);
					String s = info.getSSID().replace("\"", "");
					maininfotext1.setText(s);
					return s;
				}else{
					return null;
				}
			}
		} catch (Exception e) {
			System.out.println("Exception1 : " + e);
		}

		return null;
	}

	/* true when connected by wifi to a known device */
	private boolean isConnection() {
		try {
			ConnectivityManager conMan = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			System.out.println("ConnectivityManager");
			NetworkInfo.State wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
			System.out.println("TYPE_WIFI");
			if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
				WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
				WifiInfo info = wifiManager.getConnectionInfo();
				Log.i(TAG, info.toString());
				if (info.getBSSID() != null) {
					String BSSID = info.getBSSID();
					Log.i(TAG, BSSID.substring(0, 8));
					if (DeviceMatch.isDevice(BSSID)) {
						return true;
					} else {
						return false;
					}
				}else{
					return false;
				}
			}
		} catch (Exception e) {
			System.out.println("Exception1 : " + e);
		}

		return false;
	}

	/* shows the connect dialog and pings the host address */
	private void ConnectToHost() {
		mDialogLogic.createConectDialog();
		try{
			String exeAdd = GlobalFiled.IP_ADDRESS.substring("http://".length());
			if (exeAdd.lastIndexOf("/") != -1) {
				exeAdd = exeAdd.substring(0, exeAdd.lastIndexOf("/") - 1);
			}
			Log.e(TAG, "the execute address is : ["+exeAdd+"}");
			new PingTask().execute(exeAdd);
		} catch(Exception e) {
			Toast.makeText(this, "set the unknown ip.", Toast.LENGTH_SHORT).show();
			mDialogLogic.connectDia.dismiss();
		}
	}

	/* reconnects to the host when the SSID changed; falls back to the local view when wifi is gone */
	public void WifiConnectTry() {
		Log.i(TAG,"GlobalFiled.IP_ADDRESS = "+GlobalFiled.IP_ADDRESS);
		// getCurSSID is called up to three times here, and each call also writes the SSID into
		// maininfotext1. Any SSID other than the remembered one, including the first after none,
		// starts a new host connection.
		if ((getCurSSID()!=null)&&(getCurSSID().equals(mCurSSID)==false)) {
			ConnectToHost();
		} else if (getCurSSID()==null) {					// wifi not connected
			GlobalFiled.RootPathFlag=false;
			
			TextView maininfotext1=(TextView)findViewById(R.id.maininfotext1);
			maininfotext1.setText(R.string.wifi_not_connected);
			if (maininfowifi != null) {
				maininfowifi.setImageResource(wifiInfoImage[0]);
			}
			
			// The local view is restored only on the change from connected to disconnected, so
			// repeated resumes without wifi do not reset it again.
			if (mCurSSID!=null){
				mCurSSID=null;
			    list_Clip.clear();
			    refreshStartAllShow();
				tv_filePathShow.setText(mfileLogic.getmCurrentDir());
				iv_showType.setImageResource(R.drawable.main_menu_switch_phone);
				rmain_total_path_rl.setBackgroundResource(R.drawable.main_total_path_local_bg);
				vf_showfile.setDisplayedChild(4);
			    AsynImageLoaderUpdate();
				menuCotrol.setButton(menulocalbutton);
				Toast.makeText(this, R.string.can_not_connect_the_host, Toast.LENGTH_SHORT).show();
			}
			
		} 
	}

	@Override
	public void onResume() {
		Log.i("test","mainactivity onResume start!");
		
		// Every resume puts this activity's helper back as the global log and toast target.
		GlobalFiled.TOLOGANDTOAST = mLogAndToast;
		
		super.onResume();
		Intent intent_searchOK = new Intent();
		intent_searchOK.setAction("com.pelrevex.musicupdateforinfo");
		GlobalFiled.GLOBAL_CONTEXT.sendBroadcast(intent_searchOK);
		// The first resume after creation skips the wifi check because init_filssystem has already
		// started a connection; every later resume checks it again.
		if (CheckFlag==true) {			
		  	WifiConnectTry();
		}		
		CheckFlag=true;
	 	
		Log.i("test","mainactivity onResume end!");
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public FileProcess getWebdav() {

		return mWebdav;
	}

	public FileProcess getmFileSys() {
		return mFileSys;
	}

	/**
	 * Static, so it holds the last path set by any instance of this activity.
	 */
	public static String getCurrentFilePath() {
		return currentFilePath;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The copy weights are set before the superclass handles the configuration change.
		setCopyWeight();
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Closes the webdav connection when this main Activity is destroyed.
	 */
	protected void onDestroy() {
		// Tells the webdav side to exit before the process goes away.
		t_webdav = (Webdav) mWebdav;
		t_webdav.execCmd("exit", "", "");
		//close music player
		if(myMusicPlayer.playStatus()){
			  myMusicPlayer.onDestroy();
		  }
		
		list_Clip.clear();
        //cancel receiver
		unregisterReceiver(mupdateReciver); 
		
		Log.e(TAG, "mainActivity onDestroy");
		Intent intent =new Intent("com.genius.service.musicservices.EVVILOR.AirMV");
		if( intent != null ){
			stopService(intent);
		}
        // killProcess ends the process at once, so super.onDestroy is only reached when DebugFlag
        // is true.
        if( !DebugFlag ){
        	android.os.Process.killProcess(android.os.Process.myPid());
        }
		super.onDestroy();
		
	}

	@Override
	protected void onStop() {
		super.onStop();
		if(myMusicPlayer.playStatus()){
			myMusicPlayer.stop();
		}
		//set the flag to disable the update battery.
		GlobalFiled.mThread_power_key=false;
		GlobalFiled.mThread_power = null;
		// close all the thumbnail threads
		stopImageThumb();
		
		fileSearch.FileScanClose();
	}
}
