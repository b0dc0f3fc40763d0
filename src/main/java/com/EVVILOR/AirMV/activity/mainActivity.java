/*
 * Runs the main screen of a file browser that shows local storage and a WebDAV share in one
 * ViewFlipper. Its children are 0 web folder, 1 music, 2 movie, 3 photo and 4 local, and each
 * child has a list adapter and a grid adapter over the same FileData list. onCreate builds the
 * widgets, reads the saved settings and pings the configured host with PingTask; a worker thread
 * then opens the share and posts results to the mhd Handler, whose codes 101 to 105 apply them on
 * the UI thread. Checked items collect in list_Clip, and the cut, copy, paste and delete buttons
 * pass them to GlobalFiled.TCB, whose action listener updateParameter points at the local or
 * WebDAV FileProcess of the shown tab. UpdateFileReciver reacts to broadcasts from dialogs,
 * searches, paste tasks and the power thread started in onStart, and onStop and onDestroy take
 * these pieces down.
 */
package com.EVVILOR.AirMV.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;
import com.ixlavik.EsMusicPlayer.MP_CurListState;
import com.ixlavik.EsMusicPlayer.MP_MediaFile;
import com.ixlavik.EsMusicPlayer.MP_MediaPlayBackActivity;
import com.ixlavik.EsMusicPlayer.MP_ProviderManager;
import com.ixlavik.adapter.ControlBarAdapter;
import com.ixlavik.adapter.FileAdapter;
import com.ixlavik.adapter.GridFileAdapter;
import com.ixlavik.file.Clipboard;
import com.ixlavik.file.FileInfo;
import com.ixlavik.file.FileProcess;
import com.ixlavik.gallery.ConstMessageInfo;
import com.ixlavik.gallery.GL_GalleryActivity;
import com.ixlavik.gallery.SearchImage;
import com.ixlavik.globalfield.GlobalFiled;
import com.ixlavik.logic.DialogLogic;
import com.ixlavik.logic.FileLogic;
import com.ixlavik.logic.SimpleLogic;
import com.ixlavik.logic.ToWriteLogToast;
import com.ixlavik.logic.UILogic;
import com.ixlavik.ndk.ForbiddenException;
import com.ixlavik.ndk.Webdav;
import com.ixlavik.objs.ControlObj;
import com.ixlavik.objs.FileData;
import com.ixlavik.service.SearchFileService;
import com.ixlavik.txtread.TxtReadActivity;
import com.pelrevex.MyMusicPlayer.MyMusicPlayer;
import com.pelrevex.Preferences.SettingParameter;
import com.pelrevex.SyncImageLoader.AsynImageLoader;
import com.pelrevex.Task.DocumentDownloadTask;
import com.pelrevex.WebSetting.DateSync;
import com.pelrevex.WebSetting.DeviceMountCheck;
import com.pelrevex.WebSetting.WebParameterManage;
import com.pelrevex.adapter.TextListAdapter;
import com.pelrevex.filemanagement.FileAttribute;
import com.pelrevex.filemanagement.FileSearch;
import com.pelrevex.layout.IandTButton;
import com.pelrevex.layout.IandTButtonBg;
import com.pelrevex.layout.IandTButtonBg_fun;
import com.pelrevex.tools.Messager;
import com.pelrevex.tools.apk.Apk;
import com.pelrevex.variable.SortManageInfo;
import com.velraria.DeviceMatch;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Stack;

public class mainActivity extends Activity implements AdapterView.OnItemClickListener, TabHost.OnTabChangeListener, View.OnClickListener, GestureDetector.OnGestureListener, View.OnTouchListener, AdapterView.OnItemLongClickListener ,View.OnLongClickListener{
	/**
	 * Path of the folder last browsed, web or local. It is static so getCurrentFilePath can return
	 * it without an instance, and it is set by init_filssystem from the start intent, by local
	 * folder taps, by the web worker threads and by backMethod.
	 */
	private static String currentFilePath;
	/**
	 * File paths appended on every long click in a web or media list; it is public and static,
	 * created anew in init_filssystem and only added to in this class.
	 */
	public static ArrayList<String> webimagelist;
	private static String TAG = "mainActivity";
	AsynImageLoader asynImageLoader;
	private Button btn_pasteCancle;
	private Button btn_pasteHere;
	/**
	 * Entries of the local folder shown in child 4; each ls replaces it, and while a local search
	 * result is shown it holds that result instead.
	 */
	private List<FileData> fileList;
	public FileSearch fileSearch;
	private IntentFilter filterForUpdate;
	private GridView gv_localfile;
	private GridView gv_toolbar;
	private GridView gv_webfile;
	private GridView gv_webmoviefile;
	private GridView gv_webmusicfile;
	private GridView gv_webphotofile;
	private ImageView iv_showType;
	/**
	 * Items the user has checked in the shown tab. A non-empty list turns taps from opening into
	 * toggling (FileListSelectd), the cut, copy, delete, attribute and long-click actions read it,
	 * and CleanFileChoose, CleanFileSelect and every tab switch empty it.
	 */
	private List<FileData> list_Clip;
	private LinearLayout ll_contorl;
	private LinearLayout ll_copy;
	private LinearLayout ll_history;
	private LinearLayout ll_main;
	private LinearLayout ll_showPosition;
	private LinearLayout ll_toolbaraddress;
	private String localPath;
	private ListView lv_localfile;
	private ListView lv_webfile;
	private ListView lv_webmoviefile;
	private ListView lv_webmusicfile;
	private ListView lv_webphotofile;
	private DateSync mDateSync;
	private DeviceMountCheck mDeviceMountCheck;
	private DialogLogic mDialogLogic;
	private FileAdapter mFileAdapter;
	public FileAttribute mFileAttribute;
	/**
	 * FileProcess the last action targeted, mfileLogic for local or mWebdav for web and media
	 * tabs; many handlers set it before use, and clickFile, pasting and the parseend broadcast act
	 * on whatever it holds at that moment.
	 */
	private FileProcess mFileSys;
	private GridFileAdapter mGridFileAdapter;
	private GestureDetector mGsetureDetector;
	private ToWriteLogToast mLogAndToast;
	private PopupWindow mPop_other;
	private MP_ProviderManager mProviderManager;
	private SettingParameter mSettingParameter;
	/**
	 * WebDAV side of the browser. PingTask may replace it with a new Webdav rooted at the single
	 * top folder of the share, so code reads the field each time rather than keeping its own
	 * reference.
	 */
	private FileProcess mWebdav;
	private LinearLayout mainfunctionview;
	private Button maininfoButton;
	private LinearLayout maininfoview;
	private ImageView maininfowifi;
	private ImageView mainlogo;
	MenuControl menuCotrol;
	/**
	 * Local file system side, rooted at the saved root directory path and listening for clipboard
	 * actions while the local tab is shown.
	 */
	private FileProcess mfileLogic;
	/**
	 * Created on the UI thread in init_webrefurh, so worker threads post messages 101 to 105 to it
	 * and views are only touched inside its handleMessage.
	 */
	public Handler mhd;
	/**
	 * The one worker for web listings: webGoToDirectory, backMethod and PingTask start a new
	 * thread only when this is null or TERMINATED, so a second request while one is running is
	 * dropped.
	 */
	private Thread mthread;
	private UpdateFileReciver mupdateReciver;
	private GridView other_gv;
	private View other_layout;
	private ListView other_lv;
	private RelativeLayout rmain_total_path_rl;
	public SortManageInfo sortManageInfo;
	/**
	 * Row positions of local folders opened by tapping, pushed on entry and popped by backMethod
	 * so the parent list scrolls back to the tapped row.
	 */
	private Stack<Integer> statck_forback;
	/**
	 * Same as statck_forback for the web tab; pushed by the webGoToDirectory worker and popped by
	 * handler message 102.
	 */
	private Stack<Integer> statck_forbackWeb;
	private Webdav t_webdav;
	private ViewFlipper vf_showfile;
	/**
	 * Result of a web listing made on a worker thread; handler cases 101, 102 and 104 copy the
	 * reference into webFileList on the UI thread.
	 */
	private List<FileData> webFileListTemp;
	/**
	 * When true the logo opens sampleActivity instead of the settings screen, and onDestroy does
	 * not kill the process.
	 */
	private boolean DebugFlag = false;

	private List<FileData> webFileList;
	
	private List<FileData> webPhotoFileList;
	
	private List<FileData> webMusicFileList;
	
	private List<FileData> webMovieFileList;
	

	private int mCurPercent;

	/**
	 * Five signal icons; update_maininfowifi asks WifiManager for a level over this array's
	 * length, so the level 0 to 4 indexes it directly.
	 */
	private int[] wifiInfoImage={
			R.drawable.wifi_0,
			R.drawable.wifi_1,
			R.drawable.wifi_2,
			R.drawable.wifi_3,
			R.drawable.wifi_4
	};

	
	/**
	 * Six battery icons picked by update_maininfopower: the percent is divided by 100 / 6, which
	 * integer division makes 16, and the result is capped at 5.
	 */
	private int[] power_icon_array={
			R.drawable.power_0,
			R.drawable.power_1,
			R.drawable.power_2,
			R.drawable.power_3,
			R.drawable.power_4,
			R.drawable.power_5
	};

	/**
	 * SSID seen after the last ping attempt. WifiConnectTry reconnects only when the current SSID
	 * differs, and null marks that the local fallback for lost Wi-Fi has been shown.
	 */
	private String mCurSSID = "";
	/**
	 * False until the first onResume has run, so that resume does not repeat the connection
	 * attempt init_filssystem has already started.
	 */
	private boolean CheckFlag = false;
	boolean MountDoNotToPCFlag = false;

	// Refreshes the Wi-Fi indicator whenever the signal strength changes
	public BroadcastReceiver rssiReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d("Rssi", "RSSI changed");
			update_maininfowifi();
		}
	};
	
	private LinearLayout maincutlayout = null;						
	private LinearLayout maincopylayout = null;						
	private LinearLayout maindeletelayout = null;					
	private LinearLayout mainrefreshlayout = null;					
	private LinearLayout mainsortlayout = null;	
	private LinearLayout mainswitchlayout = null;	
	
	private IandTButtonBg_fun maincutbutton = null;						
	private IandTButtonBg_fun maincopybutton = null;						
	private IandTButtonBg_fun maindeletebutton = null;					
	private IandTButtonBg_fun mainrefreshbutton = null;					
	private IandTButtonBg_fun mainsortbutton = null;	
	private IandTButtonBg_fun mainswitchbutton = null;		
	
	private LinearLayout menuotherlayout = null;						
	private LinearLayout menuweblayout = null;						
	private LinearLayout menumusiclayout = null;					
	private LinearLayout menumovielayout = null;					
	private LinearLayout menuphotolayout = null;	
	private LinearLayout menulocallayout = null;
	private LinearLayout menusettinglayout = null;	
	
	private IandTButton menuotherbutton = null;						
	private IandTButton menuwebbutton = null;						
	private IandTButton menumusicbutton = null;					
	private IandTButton menumoviebutton = null;					
	private IandTButton menuphotobutton = null;	
	private IandTButton menulocalbutton = null;
	private IandTButton menusettingbutton = null;		
	
	private int[] other_icons={
			R.drawable.other_selectall,
			R.drawable.other_reverse,
			R.drawable.other_rename,
			R.drawable.other_new,
			R.drawable.other_attribute,
			R.drawable.other_search,
			R.drawable.other_share,			
	};
	
	/**
	 * Labels of the popup rows; the row click handler switches on other_items[position], so the
	 * order here decides which action each row runs.
	 */
	private int[] other_items={
			R.string.other_selectall,
			R.string.other_reverse,
			R.string.other_rename,
			R.string.other_new,
			R.string.other_attribute,
			R.string.other_search,
			R.string.other_share,			
	};
	
	/**
	 * Indexed by a button's position in MenuControl's list, which init_menucontrol fills as web,
	 * music, movie, photo, local; both icon arrays must keep that order and have one entry per
	 * button.
	 */
	private int[] menu_icon_focus={
			R.drawable.main_menu_web,
			R.drawable.main_menu_music,
			R.drawable.main_menu_movie,
			R.drawable.main_menu_photo,
			R.drawable.main_menu_local,
	};
	
	private int[] menu_icon_un_focus={
			R.drawable.main_menu_web_un,
			R.drawable.main_menu_music_un,
			R.drawable.main_menu_movie_un,
			R.drawable.main_menu_photo_un,
			R.drawable.main_menu_local_un,
	};

	private boolean pasteFileDisplayFlag=false;

	private int screenWidth;
	private int screenHeight;

	/**
	 * Half the screen width and height, set by getScreenInfo.
	 */
	public int popWinWidth;
	public int popWinHeight;
	
	/**
	 * Tab a search belongs to, taken from the searchOK broadcast; 4, the local tab, when the extra
	 * is missing.
	 */
	private int result_search_type=4;
	
	private ArrayList<FileData> result_search;
	
	/*------------setting info--------*/
	public int settingSortIndex;			//排序索引值
	public String settingDateFormat;			//日期格式
	public Boolean settingFileThumb;			//文件缩略图
	public Boolean settingFileThumbPhoto;	//文件缩略图-照片
	public Boolean settingFileThumbMovie;	//文件缩略图-视频
	public Boolean settingHiddenFiles;		//显示隐藏文件
	public Boolean settingFuncationViewStatus;		//suspended windows is showing or hiding
	
	/**
	 * Handler message codes. The worker threads send the literal numbers 101 to 105, so these
	 * values must stay equal to them.
	 */
	private final int WEB_FILELIST_REFRESH=101;
	private final int WEB_FILELIST_BACK_REFRESH=102;
	private final int WEB_FILELIST_BACK_EXIT=103;
	private final int WEB_FILELIST_START_REFRESH=104;
	private final int WEB_MOUNT_REFRESH=105;
	
	private boolean is_showPosition=true;

	/**
	 * Web folder path last opened by webGoToDirectory; init_filssystem copies it into
	 * currentFilePath when the start intent asks for the web side.
	 */
	private String webPath="";

	private int destroy_key=0;

	private boolean ischoose=false;

	/**
	 * One flag per tab, set when that tab shows a search result; backMethod checks it first, so
	 * Back restores the normal listing and clears the flag instead of leaving the folder.
	 */
	private class SearchBackFlag{
			boolean WebSearchBackFlag=false;	
			boolean WebMusicSearchBackFlag=false;
			boolean WebMovieSearchBackFlag=false;
			boolean WebPhotoSearchBackFlag=false;	
			boolean LocalSearchBackFlag=false;	
		}
		
	private SearchBackFlag issearchBack=new SearchBackFlag();

	/**
	 * Set by onLongClick on the flipper and cleared by onLongPress, so a press already answered by
	 * onLongClick does not open the paste dialog a second time from the gesture detector.
	 */
	boolean monLongClick=false;

	// Native WebDAV client libraries
	static {
		// Loaded when the class is initialised, before any Webdav object is made; a missing
		// library throws UnsatisfiedLinkError at that point.
		System.loadLibrary("expats");
		System.loadLibrary("neons");
		System.loadLibrary("cadaver");
		System.loadLibrary("webdav");
	}

	/**
	 * Builds the popup over other_layout on the first call and reuses it afterwards; a call while
	 * it is showing dismisses it. The menu key also closes it, and the BitmapDrawable background
	 * is what lets a PopupWindow close on outside touches and on Back.
	 */
	private void initPopWindow(int width, int height) {
		if (mPop_other == null) {
			mPop_other = new PopupWindow(other_layout, width, height, true);
			other_layout.setFocusableInTouchMode(true);
			other_layout.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// the menu key closes the popup
					if (keyCode == KeyEvent.KEYCODE_MENU && mPop_other.isShowing()) {
						mPop_other.dismiss();
						return true;
					}
					return false;
				}
			});
			mPop_other.setFocusable(true);
			mPop_other.setBackgroundDrawable(new BitmapDrawable());
		}
		if (mPop_other.isShowing()) {
			mPop_other.dismiss();
		}
	}

	/**
	 * GLOBAL_CONTEXT is set before init because code in this class casts it back to mainActivity
	 * to reach fileSearch. mDeviceMountCheck and mDateSync are made after init, which is enough
	 * since only the power thread from onStart uses them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GlobalFiled.GLOBAL_CONTEXT = this;
		asynImageLoader = new AsynImageLoader(getBaseContext());
		Log.e(TAG, "mainActivity onCreate!!!!!!!!!!!!!!!!!!!!!");
		setContentView(R.layout.main);
		init(getBaseContext());
		CheckFlag = false;
		mDeviceMountCheck = new DeviceMountCheck(getBaseContext());
		mDateSync = new DateSync(getBaseContext());
		GlobalFiled.mApk = new Apk(getBaseContext());
	}

	/**
	 * Installs a default handler for uncaught exceptions in any thread that prints the message and
	 * finishes this activity.
	 */
	private void ThreadException() {
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				System.out.println(ex.getLocalizedMessage());
				finish();
			}
		});
	}
	
	/**
	 * Copies the saved settings into the setting fields and the host address into
	 * GlobalFiled.IP_ADDRESS, and fixes the local root on first run.
	 */
	private void init_Preferences() {
		mSettingParameter=new SettingParameter(getBaseContext());
		settingSortIndex=mSettingParameter.getSortIndex();
		settingDateFormat=mSettingParameter.getDateFormat();
		settingFileThumb=mSettingParameter.getFileThumb();
		settingFileThumbPhoto=mSettingParameter.getFileThumbPhoto();
		settingFileThumbMovie=mSettingParameter.getFileThumbMovie();
		settingHiddenFiles=mSettingParameter.getHiddenFiles();
		GlobalFiled.IP_ADDRESS=mSettingParameter.getIPAddress();
		settingFuncationViewStatus=mSettingParameter.getFuncationViewStatus();
		Log.i(TAG, "Build.VERSION.SDK = "+Build.VERSION.SDK);
        // With no saved root one is chosen and saved: on SDK 16 or later the parent of the
        // external storage folder, so /storage/emulated/0 gives /storage/emulated; on older
        // versions the folder itself; and /sdcard when that folder does not exist.
        // Build.VERSION.SDK is a string, hence parseInt.
        if (mSettingParameter.getRootDirectoryPath()==null) {
    		File mFile=Environment.getExternalStorageDirectory();
    		String mPath;
    		if (mFile.exists()) {
    			if ((Build.VERSION.SDK!=null)&&(Integer.parseInt(Build.VERSION.SDK) >= 16)) {
   					mPath=mFile.getParent();
    			}else {
    				mPath=mFile.getPath();
				}

			}else {
				mPath="/sdcard";
			}
        	mSettingParameter.setRootDirectoryPath(mPath);
		}
        // The static current path and localPath both start at the root; init_filssystem may switch
        // currentFilePath to the web path afterwards.
        currentFilePath=mSettingParameter.getRootDirectoryPath();
        localPath=currentFilePath;
	}
	

	private FileAdapter webFileAdapter;
	
	private GridFileAdapter webGridFileAdapter;
	
	private FileAdapter webPhotoFileAdapter;
	
	private GridFileAdapter webPhotoGridFileAdapter;
	
	private FileAdapter webMusicFileAdapter;
	
	private GridFileAdapter webMusicGridFileAdapter;
	
	private FileAdapter webMovieFileAdapter;
	
	private GridFileAdapter webMovieGridFileAdapter;
	
	private TextView tv_filePathShow;
	
	private List<ControlObj> controlobjList;
	
	private ControlBarAdapter mControlBarAdapter;
	
	private List<String> controlPathList;
	
	private List<String> controlEndPath;
	
	
	public MyMusicPlayer myMusicPlayer;
	
	private void init_musicplayer() {
		myMusicPlayer=new MyMusicPlayer(getBaseContext());
	}

    private void getScreenInfo() {
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth(); // deprecated

        screenHeight = display.getHeight(); // deprecated
        // Example: a 1280 by 720 display gives a popup size of 640 by 360.
        popWinWidth = screenWidth / 2;
        popWinHeight = screenHeight / 2;
    }
	
	/**
	 * Order matters: the Handler exists before any worker can post; preferences are read before
	 * sortManageInfo and the sort button use the sort index; the menu buttons and menuCotrol exist
	 * before init_filssystem calls menuCotrol.setButton; and init_filssystem comes last since it
	 * may start the first ping.
	 */
	private void init(Context context) {
		getScreenInfo();
		init_webrefurh();
		init_otherView();
		init_Preferences();
		init_musicplayer();
		Log.i(TAG, "init_magageinfo");
		init_magageinfo();
		Log.i(TAG, "init_maininfo");
		init_maininfo();

		Log.i(TAG, "init_mainPathLine");
		init_mainPathLine();
		Log.i(TAG, "init_functionButton");
		init_functionButton();
		Log.i(TAG, "init_menuButton");
		init_menuButton();
		Log.i(TAG, "init_filssystem");
		init_filssystem();
	}

	public void init_webrefurh() {
		mhd=new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// 101, a folder listing finished (folder open, web search Back, launch). Only the
				// list reference is swapped here; updateParameter ends in CleanFileChoose, whose
				// refreshShowWeb hands webFileList to both web adapters and redraws them.
				case WEB_FILELIST_REFRESH:
						webFileList=webFileListTemp;
						updateParameter();
						if (mDialogLogic.connectDia.isShowing()) {
							mDialogLogic.connectDia.dismiss();
						}
					gv_webfile.setSelection(0);
					lv_webfile.setSelection(0);
					break;
				// 102, Back went up a web folder. New adapters are built over the list, then the
				// row remembered when the folder was entered is popped so both views scroll back
				// to it.
				case WEB_FILELIST_BACK_REFRESH:
					webFileList=webFileListTemp;
					FileAdapter tadapter=new FileAdapter(mainActivity.this, webFileList, lv_webfile);
					GridFileAdapter tgadapter=new GridFileAdapter(mainActivity.this, webFileList, gv_webfile);
					webGridFileAdapter=tgadapter;
					webFileAdapter=tadapter;
					gv_webfile.setAdapter(webGridFileAdapter);
					lv_webfile.setAdapter(webFileAdapter);
					if (!statck_forbackWeb.empty()) {
						int position=statck_forbackWeb.pop();
						gv_webfile.setSelection(position);
						lv_webfile.setSelection(position);
					}
					updateParameter();
					setFilePathShow();
					if (mDialogLogic.connectDia.isShowing()) {
						mDialogLogic.connectDia.dismiss();
					}
					AsynImageLoaderUpdate();
					break;
				// 103, Back reached the top of the share, so the user is asked whether to leave.
				case WEB_FILELIST_BACK_EXIT:
					exitApp();
					break;
				// 104, PingTask opened the share. Each top-level folder adds its name and path to
				// controlPathList and controlEndPath; the clickpath broadcast later indexes
				// controlEndPath with its position minus one.
				case WEB_FILELIST_START_REFRESH:
					webFileList=webFileListTemp;
					for (FileData tfd: webFileList) {
						if (tfd.getIsdir()) {
							String ts=tfd.getFileName();
							{
								{
									controlPathList.add(ts);
									controlEndPath.add(tfd.getFilePath());
								}
							}
						}
					}
					refreshShowWeb();
					refreshShowWebResWindows();
					setFilePathShow();
					if (mDialogLogic.connectDia.isShowing()) {
						mDialogLogic.connectDia.dismiss();
					}
					break;
				// 105, posted by the power thread when the mount state changes; arg1 0 shows the
				// local view, 1 reconnects.
				case WEB_MOUNT_REFRESH:
					MountPCAction(msg.arg1);
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
	}
	
	/**
	 * Shows the WebDAV current folder with FileInfo.decode applied; if decoding throws, the raw
	 * path is shown instead.
	 */
	private void setFilePathShow(){
		String urlPath=mFileSys.getmCurrentDir();
		String realPath=urlPath;
		try {
			realPath=FileInfo.decode(urlPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		tv_filePathShow.setText(FileProcess.getWebDavPath(realPath));
	}
    
    
    
/**other*******************************************************************************/

    private void init_otherView() {
        // Inflates the popup layout and wires its rows to selection broadcasts and dialogs.
        other_layout = View.inflate(this, R.layout.otherlayout, null);


        other_lv = (ListView) other_layout.findViewById(R.id.other_lv);

        TextListAdapter listAdapter;
        listAdapter = new TextListAdapter(this,
                other_items);
        other_lv.setAdapter(listAdapter);
        other_lv.setClickable(true);
        other_lv.setOnItemClickListener(this);
        // This listener replaces the one set on the line above, so the activity's own onItemClick
        // never receives popup rows.
        other_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                    long id) {
                Log.i(TAG, "other_gv position =" + position);

                // other_items holds string ids, so the switch matches a row by its label id, which
                // stays correct if rows are reordered.
                switch (other_items[position]) {
                    case R.string.other_selectall:
                        Log.i(TAG, "selectall");

                        // Select all and invert are done by broadcast; UpdateFileReciver applies
                        // them to the shown tab.
                        Intent intent_chooseAll = new Intent(
                                "com.ixlavik.chooseall");

                        mainActivity.this.sendBroadcast(intent_chooseAll);
                        mPop_other.dismiss();
                        break;

                    case R.string.other_reverse:
                        Log.i(TAG, "reverse");

                        Intent intent_chooseAll2 = new Intent(
                                "com.ixlavik.chooseagainest");

                        mainActivity.this.sendBroadcast(intent_chooseAll2);
                        mPop_other.dismiss();
                        break;
                        
                    case R.string.other_rename:
                        Log.i(TAG, "rename");

                        // Renames the first checked item: on the local tab through mfileLogic, on
                        // the web tab through mWebdav, on media tabs through the WebDAV object
                        // held by fileSearch; with nothing checked only a toast appears.
                        FileData fileDate = getFirstFileFromFileList();
                        if (fileDate != null) {

                            if (vf_showfile.getDisplayedChild() == 4) {

                                mDialogLogic.renameDialog(fileDate, mfileLogic);

                            } else if (vf_showfile.getDisplayedChild() == 0) {
                                mDialogLogic.renameDialog(fileDate, mWebdav);
                            } else
                                mDialogLogic.renameDialog_res(fileDate,
                                        fileSearch.getWebDev());

                        } else {
                            mLogAndToast.toToast(getResources().getString(
                                    R.string.nofile_info));
                        }
                        mPop_other.dismiss();
                        
                        break;

                    case R.string.other_new:
                        Log.i(TAG, "new");
                        // Media tabs 1 to 3 list scanned files rather than one folder, so no new
                        // folder is offered there and the popup just closes.
                        switch (vf_showfile.getDisplayedChild()) {
                            case 1:
                            case 2:
                            case 3:
                                mPop_other.dismiss();
                                return;

                            default:
                                mDialogLogic.createNewFloderDialog();
                                mPop_other.dismiss();
                                break;
                        }
                        
                        
                        break;
                    case R.string.other_attribute:
                        Log.i(TAG, "selectall");
                        Log.i(TAG, "list_Clip.size() = " + list_Clip.size());
                        // One entry in list_Clip shows that item's attributes, several show the
                        // combined dialog for the list and the tab, none gives a toast.
                        if (list_Clip.size() == 1) {
                            FileData fileDate_Att = getFirstFileFromFileList();
                            if (fileDate_Att != null) {

                                mDialogLogic.showAttributeDialog(fileDate_Att);

                            } else {
                                mLogAndToast
                                        .toToast(getResources().getString(
                                                R.string.nofile_info));
                            }
                        } else if (list_Clip.size() > 1) {
                            mDialogLogic.showAttributeDialog(list_Clip, vf_showfile.getDisplayedChild());
                        } else {
                            mLogAndToast.toToast(getResources().getString(
                                    R.string.nofile_info));
                        }
                        mPop_other.dismiss();
                        break;
                        
                    case R.string.other_search:
                        Log.i(TAG, "search");
                        // Local and media tabs search from the local current folder, the web tab
                        // from the WebDAV folder; any other child index gives a toast.
                        if (vf_showfile.getDisplayedChild() == 4
                                || vf_showfile.getDisplayedChild() == 1
                                || vf_showfile.getDisplayedChild() == 2
                                || vf_showfile.getDisplayedChild() == 3) {
                            mDialogLogic.searchFileDialog(mfileLogic.getmCurrentDir(), vf_showfile.getDisplayedChild());

                        } else if (vf_showfile.getDisplayedChild() == 0) {
                            mDialogLogic.searchFileDialog(
                                    mWebdav.getmCurrentDir(),
                                    vf_showfile.getDisplayedChild());
                        } else {
                            Toast.makeText(mainActivity.this,
                                    getString(R.string.can_not_search),
                                    Toast.LENGTH_LONG).show();
                        }
                        mPop_other.dismiss();
                        break;

                    case R.string.other_share:
                        Log.i(TAG, "share");
                        onClickShare();
                        mPop_other.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    // Displayed child: 0 web, 1 music, 2 movie, 3 photo, 4 local
    public FileData getFirstFileFromFileList() {

        // Returns the first checked entry of the shown tab's list in list order, or null when none
        // is checked or the child index is outside 0 to 4.
        if (vf_showfile.getDisplayedChild() == 4) {
            for (int i = 0; i < fileList.size(); i++) {

                if (fileList.get(i).getisChecked()) {
                    return fileList.get(i);
                }
            }
        } else if (vf_showfile.getDisplayedChild() == 0) {
            for (int i = 0; i < webFileList.size(); i++) {

                if (webFileList.get(i).getisChecked()) {
                    return webFileList.get(i);
                }
            }
        } else if (vf_showfile.getDisplayedChild() == 1) {
            for (int i = 0; i < webMusicFileList.size(); i++) {

                if (webMusicFileList.get(i).getisChecked()) {
                    return webMusicFileList.get(i);
                }
            }
        } else if (vf_showfile.getDisplayedChild() == 2) {
            for (int i = 0; i < webMovieFileList.size(); i++) {

                if (webMovieFileList.get(i).getisChecked()) {
                    return webMovieFileList.get(i);
                }
            }
        } else if (vf_showfile.getDisplayedChild() == 3) {
            for (int i = 0; i < webPhotoFileList.size(); i++) {

                if (webPhotoFileList.get(i).getisChecked()) {
                    return webPhotoFileList.get(i);
                }
            }
        }

        return null;
    }
    
    
    

/**mainwidget init*********************************************************************/

	private void init_magageinfo(){
		// Starts the sort cycle at the saved index; the sort button built in init_functionButton
		// reads this object, so it must exist first.
		sortManageInfo = new SortManageInfo(settingSortIndex);
	}
	
	private void init_mainPathLine(){
		
	}

    /**
     * Lets other classes press cut or copy; changeLayout_cut and changeLayout_copy decide by the
     * button's current label what the press does.
     */
    public void ClickCutButton() {
    	changeLayout_cut(maincutbutton);
    }
    public void ClickCopyButton() {
    	changeLayout_copy(maincopybutton);
    }
    /**
     * The given item is added to list_Clip without checking whether it is already there, so a
     * checked item given again is added to the clipboard twice by changeLayout_cut or
     * changeLayout_copy.
     */
    public void ClickCutButton(FileData tmpdata) {
    	mainActivity.this.list_Clip.add(tmpdata);
    	changeLayout_cut(maincutbutton);
    }
    public void ClickCopyButton(FileData tmpdata) {
    	mainActivity.this.list_Clip.add(tmpdata);
    	changeLayout_copy(maincopybutton);
    }
	
	/**
	 * Each toolbar button is created in code and added to its placeholder LinearLayout from the
	 * layout file.
	 */
	private void init_functionButton(){


		maincutbutton = new IandTButtonBg_fun(this, R.drawable.toolbar_cut, R.drawable.toolbar_cut_un, R.string.tools_cut);
        Log.i("init_functionButton","text size =  " + maincutbutton.getTextSize());
		maincutlayout = (LinearLayout) findViewById(R.id.maincutbutton);
		maincutlayout.addView(maincutbutton);
		maincutbutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.i(TAG, "maincutbutton");
                // changeLayout_cut reads the button's label to tell cut from paste, so the label
                // is the only state of this toggle.
                changeLayout_cut((IandTButtonBg_fun) v);
			}
		});
		
		
		maincopybutton = new IandTButtonBg_fun(this, R.drawable.toolbar_copy, R.drawable.toolbar_copy_un, R.string.tools_copy);
        maincopylayout = (LinearLayout) findViewById(R.id.maincopybutton);
        maincopylayout.addView(maincopybutton);
        maincopybutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.i(TAG, "maincopybutton");
                changeLayout_copy((IandTButtonBg_fun) v);
            }
        });
        
        
        maindeletebutton = new IandTButtonBg_fun(this, R.drawable.toolbar_uninstall, R.drawable.toolbar_uninstall_un, R.string.tools_delete);
        maindeletelayout = (LinearLayout) findViewById(R.id.maindeletebutton);
        maindeletelayout.addView(maindeletebutton);
        maindeletebutton .setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.i(TAG, "maindeletebutton");
                // With nothing checked only a message appears; otherwise the clipboard action is
                // set to Delete before the confirm dialog works on list_Clip.
                if (list_Clip.size() == 0) {
                    mLogAndToast.toLog(2, TAG, getResources().getString(R.string.fm_not_choose));
                    mLogAndToast.toToast(getResources().getString(R.string.fm_not_choose));
                } else {
                    Log.e(TAG, "maindeletebutton fileList.size() = " + fileList.size());
                    GlobalFiled.TCB.setmAction(Clipboard.Cb_Action.Delete);
                    Log.e(TAG, "maindeletebutton fileList.size() = " + fileList.size());
                    mDialogLogic.deleteListFileDialog(list_Clip);
                }
            }
        });
        
        
        mainrefreshbutton = new IandTButtonBg_fun(this, R.drawable.toolbar_refresh, R.drawable.toolbar_refresh_un, R.string.tools_refresh);
        mainrefreshlayout = (LinearLayout) findViewById(R.id.mainrefreshbutton);
        mainrefreshlayout.addView(mainrefreshbutton);
        mainrefreshbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                refreshFunction();
            }
        });
        
        
        // Each press moves to the next sort mode, shows its icon and label, and reloads every list
        // with sorting on.
        mainsortbutton = new IandTButtonBg_fun(this, sortManageInfo.getCurrentSortInfo().iconRes, sortManageInfo.getCurrentSortInfo().iconRes_un, sortManageInfo.getCurrentSortInfo().stringRes);
        mainsortlayout = (LinearLayout) findViewById(R.id.mainsortbutton);
        mainsortlayout.addView(mainsortbutton);
		mainsortbutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.i(TAG, "mainsearchbutton");
				sortManageInfo.toNextSortInfo();
				
				((IandTButtonBg_fun)v).setImage(sortManageInfo.getCurrentSortInfo().iconRes, sortManageInfo.getCurrentSortInfo().iconRes_un);
				((IandTButton)v).setText(sortManageInfo.getCurrentSortInfo().stringRes);
				refreshAllShow(true);
			}
		});
        
		
		mainswitchbutton = new IandTButtonBg_fun(this, R.drawable.toolbar_mode_icon, R.drawable.toolbar_mode_icon_un, R.string.tools_icon);
		mainswitchlayout = (LinearLayout) findViewById(R.id.mainswitchbutton);
		mainswitchlayout.addView(mainswitchbutton);
		mainswitchbutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Flips the global list or grid flag; changeLayout_list then swaps which views are
				// visible, and thumbnails are attached again to the adapters now shown.
				if (GlobalFiled.ISLIST) {
					GlobalFiled.ISLIST = false;
				} else {
					GlobalFiled.ISLIST = true;
				}

				changeLayout_list((IandTButtonBg_fun) v);
                AsynImageLoaderUpdate();
				
			}
		});
		
	}



    private void refreshFunction() {
        list_Clip.clear();
        mFileSys = mWebdav;
        Log.i("test123", "mFileSys.getmCurrentDir() = " + mFileSys.getmCurrentDir());
        if (!mFileSys.getmCurrentDir().startsWith("http://") && vf_showfile.getDisplayedChild() != 4) {
            ConnectToHost();
        } else {
            refreshAllShow(false);
            if (vf_showfile.getDisplayedChild()==1||vf_showfile.getDisplayedChild()==2||vf_showfile.getDisplayedChild()==3) {
    			if (((mainActivity)GlobalFiled.GLOBAL_CONTEXT).fileSearch != null) {
    				((mainActivity)GlobalFiled.GLOBAL_CONTEXT).fileSearch.update();
    			}
    		}
        }
    }
    
    
    
/**left menu init*************************************************************************/
	
	private void init_menuButton() {
		// Menu buttons map to flipper children as web 0, music 1, movie 2, photo 3, local 4; each
		// click repaints the menu, shows that child, restarts thumbnails and calls
		// updateParameter, which also clears the selection.
		menuwebbutton = new IandTButton(this, R.drawable.main_menu_web, R.string.menu_web);
		menuwebbutton.mButtonText.setSingleLine(false);
		menuwebbutton.mButtonText.setMaxLines(2);
		menuweblayout = (LinearLayout) findViewById(R.id.mainmenu_web);
		menuweblayout.addView(menuwebbutton);
		menuwebbutton.setBackgroundRes(R.color.Transparent);
		menuwebbutton.setTextColor(getResources().getColor(R.color.menu_f_un));
		menuwebbutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.i(TAG, "webbutton");
				
				menuCotrol.setButton(menuwebbutton);
                vf_showfile.setDisplayedChild(0);
                AsynImageLoaderUpdate();
                updateParameter();
			}
		});
		
		
		menumusicbutton = new IandTButton(this, R.drawable.main_menu_music, R.string.menu_music);
		menumusiclayout = (LinearLayout) findViewById(R.id.mainmenu_music);
		menumusiclayout.addView(menumusicbutton);
		menumusicbutton.setBackgroundRes(R.color.Transparent);
		menumusicbutton.setTextColor(getResources().getColor(R.color.menu_f_un));
		menumusicbutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.i(TAG, "musicbutton");
				menuCotrol.setButton(menumusicbutton);
				vf_showfile.setDisplayedChild(1);
				AsynImageLoaderUpdate();
				updateParameter();
			}
		});
		
		menumoviebutton = new IandTButton(this, R.drawable.main_menu_movie, R.string.menu_movie);
		menumovielayout = (LinearLayout) findViewById(R.id.mainmenu_movie);
		menumovielayout.addView(menumoviebutton);
		menumoviebutton.setBackgroundRes(R.color.Transparent);
		menumoviebutton.setTextColor(getResources().getColor(R.color.menu_f_un));
		menumoviebutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.i(TAG, "moviebutton");
				
				menuCotrol.setButton(menumoviebutton);
                vf_showfile.setDisplayedChild(2);
				AsynImageLoaderUpdate();
				updateParameter();
			}
		});
		
		menuphotobutton = new IandTButton(this, R.drawable.main_menu_photo, R.string.menu_photo);
		menuphotolayout = (LinearLayout) findViewById(R.id.mainmenu_photo);
		menuphotolayout.addView(menuphotobutton);
		menuphotobutton.setBackgroundRes(R.color.Transparent);
		menuphotobutton.setTextColor(getResources().getColor(R.color.menu_f_un));
		menuphotobutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.i(TAG, "photobutton");
				menuCotrol.setButton(menuphotobutton);
                vf_showfile.setDisplayedChild(3);
                AsynImageLoaderUpdate();
                updateParameter();
			}
		});
		
		menulocalbutton = new IandTButton(this, R.drawable.main_menu_local, R.string.menu_local);
		menulocallayout = (LinearLayout) findViewById(R.id.mainmenu_local);
		menulocallayout.addView(menulocalbutton);
		menulocalbutton.setBackgroundRes(R.color.Transparent);
		menulocalbutton.setTextColor(getResources().getColor(R.color.menu_f_un));
		menulocalbutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.i(TAG, "localbutton");
                Log.e(TAG, "menulocalbutton fileList.size() = " + fileList.size());
                menuCotrol.setButton(menulocalbutton);
                // The local tab lists its folder again on entry, so changes made while another tab
                // was shown appear.
                fileList = mfileLogic.ls();
                vf_showfile.setDisplayedChild(4);
                AsynImageLoaderUpdate();
                updateParameter();
                Log.e(TAG, "menulocalbutton fileList.size()2 = " + fileList.size());
			}
		});
		
		// The settings button is not put into MenuControl, so it keeps its own look and is not
		// repainted when tabs change.
		menusettingbutton = new IandTButtonBg(this, R.drawable.main_menu_setting, R.drawable.main_menu_setting_un, R.string.menu_setting);
		menusettinglayout = (LinearLayout) findViewById(R.id.mainmenu_setting);
		menusettinglayout.addView(menusettingbutton);
		menusettingbutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.i(TAG, "settingbutton");

                Intent intent_toset = new Intent(mainActivity.this, NewSettingActivity.class);
                startActivity(intent_toset);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				
			}
		});
		
		
		init_menucontrol();
		
	}
	
	
	/**
	 * The list order fixes the index MenuControl.setStatus uses into both icon arrays, so a button
	 * added here needs icons at the same index there.
	 */
	private void init_menucontrol(){
		ArrayList<IandTButton> menucontrollist = new ArrayList<IandTButton>();
		menucontrollist.add(menuwebbutton);
		menucontrollist.add(menumusicbutton);
		menucontrollist.add(menumoviebutton);
		menucontrollist.add(menuphotobutton);
		menucontrollist.add(menulocalbutton);

		
		menuCotrol = new MenuControl(menucontrollist);
		
	}


/**main info*******************************************************************************/
    
    
	private void init_maininfo(){
		
		init_maininfowifi();
		init_maininfoButton();
	}
	
	
    /**
     * 
     *init mainActivity's information
     **/
	public void init_filssystem()
    {
    	// Creates the shared lists and stacks, the local and WebDAV FileProcess objects and the
    	// adapters, then decides the first view from Wi-Fi state and the host address.
    	webimagelist = new ArrayList<String>();
    	controlPathList = new ArrayList<String>();

    	controlEndPath = new ArrayList<String>();
    	statck_forback = new Stack<Integer>();

    	statck_forbackWeb = new Stack<Integer>();
    	
    	list_Clip = new ArrayList<FileData>();
    	
    	result_search = new ArrayList<FileData>();
    	
    	mLogAndToast = new ToWriteLogToast(this);
    	GlobalFiled.TOLOGANDTOAST = mLogAndToast;
    	// The local side is rooted at the saved root and starts as the clipboard's action listener
    	// until a web tab is shown.
    	mfileLogic = new FileLogic(this, FileProcess.FileType.Local, mSettingParameter.getRootDirectoryPath());
    	
    	GlobalFiled.TCB.registerOnActionListener(mfileLogic);
    	
    	// mWebdav starts at / and is cross-linked with mfileLogic just below; a Webdav made later
    	// in PingTask is linked to mfileLogic again.
    	mWebdav = new Webdav(this, FileProcess.FileType.Webdav, "/");

    	mFileSys = mfileLogic;

    	fileList = mfileLogic.ls();
    	
    	((FileLogic)mfileLogic).setWebdav((Webdav)mWebdav);
    	
    	((Webdav)mWebdav).setFileLogic((FileLogic)mfileLogic);
    	
    	controlobjList = UILogic.assemblyControlBar(1);

    	mDialogLogic = new DialogLogic(this);
    	
    	webFileList = new ArrayList<FileData>();
    	
		
		tv_filePathShow = (TextView) findViewById(R.id.tv_filePathShow);
		vf_showfile = (ViewFlipper) findViewById(R.id.vf_show);
		iv_showType = (ImageView)findViewById(R.id.iv_showType);
		rmain_total_path_rl = (RelativeLayout)findViewById(R.id.main_total_path_rl);
		
		initView();
		
		// The literal text null is used as user and password; PingTask joins them as user:password
		// for the launcher command.
		GlobalFiled.USERNAME="null";
		GlobalFiled.PASSWORD="null";
		
		Log.i(TAG, "GlobalFiled.IP_ADDRESS = " + GlobalFiled.IP_ADDRESS);
		// With no host address only a toast appears; with Wi-Fi off the local tab is shown; with
		// Wi-Fi on the connect dialog stays until PingTask finishes.
		if( GlobalFiled.IP_ADDRESS==null || GlobalFiled.IP_ADDRESS.equals("")){
			Toast.makeText(this, "set ip address.",Toast.LENGTH_SHORT).show();
		}else{
			if ( SimpleLogic.isWifiOpen(this) ) {
				mDialogLogic.createConectDialog();
				try{

					String exeAdd = GlobalFiled.IP_ADDRESS.substring("http://".length());
					// Keeps only the text in front of the last slash; an address with no slash is
					// pinged as it stands.
					if (exeAdd.lastIndexOf("/") != -1) {
						exeAdd = exeAdd.substring(0, exeAdd.lastIndexOf("/"));
					}
					// Example: after the prefix, host/share becomes host, and host/a/b becomes
					// host/a, since only the last slash counts.
					Log.e(TAG, "the execute address is : ["+exeAdd+"}");
					
					// The ping runs in the background; its onPostExecute picks the web or local
					// view.
					PingTask mFirstTimeCheck = new PingTask();
					mFirstTimeCheck.execute(exeAdd);
				} catch(Exception e) {
					Toast.makeText(this, "set the unknown ip.", Toast.LENGTH_SHORT).show();
					mDialogLogic.connectDia.dismiss();
				}
			} else {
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
		// Any start_to_web extra makes WebDAV the target, but only the value toWeb sets
		// LOCAL_OR_WEB to 0; without the extra LOCAL_OR_WEB is set to 1. The tab actually shown is
		// still decided by the ping started above.
		if (intent_get!=null) {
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
			mLogAndToast.toLog(2,  TAG, "Can not get inent");
		}
    	mControlBarAdapter = new ControlBarAdapter(this, controlobjList);
    	
    	mFileAttribute = new FileAttribute();
    	
    	// attribute used when pasting copied files
    	GlobalFiled.PASTE_FILE_ATTRIBUTE = mFileAttribute;
    	
    	webMusicFileList = new ArrayList<FileData>();
    	webMovieFileList = new ArrayList<FileData>();
    	webPhotoFileList = new ArrayList<FileData>();
    	// fileSearch gets the three empty media lists; refreshResAllUpdate later points the fields
    	// and adapters at the lists fileSearch returns.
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
    	// The saved flag decides whether the function toolbar starts shown; each press flips its
    	// visibility, swaps the tray icon and saves the new state so the next start matches.
    	maininfoButton = (Button) this.findViewById(R.id.maininfoother);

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
		
		// The logo opens the settings screen (or sampleActivity with DebugFlag), the Wi-Fi icon
		// opens the system Wi-Fi settings, and the icon is filled once from the current state.
		mainlogo = (ImageView) findViewById(R.id.mainlogo);
		mainlogo.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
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
				startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
			}
		});

		return update_maininfowifi();
	}

	/**
	 * Returns true only when Wi-Fi is connected or connecting to a BSSID that DeviceMatch.isDevice
	 * accepts, after setting the signal icon and SSID label. Any exception, such as a BSSID
	 * shorter than the eight characters logged, or a missing Wi-Fi NetworkInfo, ends in false.
	 */
	private boolean update_maininfowifi() {
		try {
			ConnectivityManager conMan = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			System.out.println("ConnectivityManager");
			NetworkInfo.State wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
			System.out.println("TYPE_WIFI");
			if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {

				// wifi connection
				WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
				WifiInfo info = wifiManager.getConnectionInfo();
				Log.i(TAG, info.toString());
				if (info.getBSSID() != null) {
					String BSSID = info.getBSSID();
					Log.i(TAG, BSSID.substring(0, 8));
					if (DeviceMatch.isDevice(BSSID)) {
						
						// calculateSignalLevel with five levels returns 0 for the weakest signal
						// up to 4 for the strongest, each an index into wifiInfoImage.
						int strength = WifiManager.calculateSignalLevel(info.getRssi(), this.wifiInfoImage.length);
						Log.i(TAG,"strength = "+String.valueOf(strength));
						if(wifiInfoImage.length>=strength){
							maininfowifi.setImageResource(wifiInfoImage[strength]);
						}
						int speed = info.getLinkSpeed();
						String units = "Mbps";
						
						// The platform may wrap the SSID in double quotes; they are removed before
						// display.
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
	 * Runs on the power thread. Reads the device's Power parameter, stores an icon index in
	 * GlobalFiled.mThread_power_curpower, and returns true to show the icon or false to hide it.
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
						// Passes when the returned status is null or anything other than the text
						// false.
						if ((mWebParameterManage.getReturn().status==null)||(mWebParameterManage.getReturn().status.equals("false"))==false){
							
							if (mWebParameterManage.getPower() != null) {
								// Example: 50 percent gives 50 / 16 = 3; 100 gives 6, capped to
								// index 5; 0 stays 0. A percent that is not a number makes
								// parseInt throw, and the method returns false.
								int mPercent = Integer.parseInt(mWebParameterManage.getPower().percent);
								if (mPercent == 0) {
									GlobalFiled.mThread_power_curpower = 0;
								} else {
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
					// The quotes are stripped so mCurSSID comparisons in WifiConnectTry use the
					// bare name.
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
				exeAdd = exeAdd.substring(0, exeAdd.lastIndexOf("/"));
			}
			Log.e(TAG, "the execute address is : ["+exeAdd+"}");
			new PingTask().execute(exeAdd);
		} catch(Exception e) {
			// A null or too short IP_ADDRESS ends here, closing the dialog opened above.
			Toast.makeText(this, "set the unknown ip.", Toast.LENGTH_SHORT).show();
			mDialogLogic.connectDia.dismiss();
		}
	}

	/* reconnects to the host when the SSID changed; falls back to the local view when wifi is gone */
	public void WifiConnectTry() {
		Log.i(TAG,"GlobalFiled.IP_ADDRESS = "+GlobalFiled.IP_ADDRESS);
		// The same SSID as at the last ping means nothing changed and nothing is done; a different
		// SSID starts a new connection.
		if ((getCurSSID()!=null)&&(getCurSSID().equals(mCurSSID)==false)) {
			ConnectToHost();
		} else if (getCurSSID()==null) {					// wifi not connected
			GlobalFiled.RootPathFlag=false;
			
			TextView maininfotext1=(TextView)findViewById(R.id.maininfotext1);
			maininfotext1.setText(R.string.wifi_not_connected);
			if (maininfowifi != null) {
				maininfowifi.setImageResource(wifiInfoImage[0]);
			}
			
			// Runs once per loss: mCurSSID becomes null here, so later calls with Wi-Fi still off
			// skip the reset.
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
		
		GlobalFiled.TOLOGANDTOAST = mLogAndToast;
		
		super.onResume();
		// Asks UpdateFileReciver, registered in onStart, to redraw the local and web adapters
		// after returning from another screen.
		Intent intent_searchOK = new Intent();
		intent_searchOK.setAction("com.pelrevex.musicupdateforinfo");
		GlobalFiled.GLOBAL_CONTEXT.sendBroadcast(intent_searchOK);
		// Skipped on the first resume after onCreate, since init_filssystem has already started a
		// ping.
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

	public static String getCurrentFilePath() {
		return currentFilePath;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		setCopyWeight();
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Closes the webdav connection when this main Activity is destroyed.
	 */
	protected void onDestroy() {
		// Sends exit to the WebDAV session first, then stops music, empties the selection,
		// unregisters the receiver from onStart and stops the music service. Unless DebugFlag is
		// set, killProcess then ends the process at once, so the statements after it do not run.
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
		// A service intent needs a package or class from Android 5 on (and under Robolectric).
		intent.setPackage(getPackageName());
		if( intent != null ){
			stopService(intent);
		}
        if( !DebugFlag ){
        	android.os.Process.killProcess(android.os.Process.myPid());
        }
		super.onDestroy();
		
	}

	@Override
	protected void onStop() {
		// Stops music, lets the power thread's loop end by clearing its key, and forgets the
		// thread so the next onStart makes a new one; then stops thumbnail loading and the media
		// scan.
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

	@Override
	protected void onStart() {
		Log.i("test", "mainactivity onStart start!");
		super.onStart();

		// Every action the receiver's if-chain handles, plus the platform's RSSI change broadcast.
		filterForUpdate = new IntentFilter();
		filterForUpdate.addAction("com.pelrevex.musicupdateforinfo");
		filterForUpdate.addAction("com.ixlavik.updateforinfo");
		filterForUpdate.addAction("com.EVVILOR.AirMV.reciver.searchOK");
		filterForUpdate.addAction("com.EVVILOR.AirMV.disshowSearchResult");
		filterForUpdate.addAction("com.EVVILOR.AirMV.showSearchResult");
		filterForUpdate.addAction("com.hopenrun.getcb");
		filterForUpdate.addAction("com.ixlavik.chooseall");
		filterForUpdate.addAction("com.ixlavik.chooseagainest");
		filterForUpdate.addAction("com.ixlavik.chooseonly");
		filterForUpdate.addAction("com.EVVILOR.AirMV.searchfilestop");
		filterForUpdate.addAction("com.ixlavik.openunknown");
		filterForUpdate.addAction("com.EVVILOR.AirMV.startparse");
		filterForUpdate.addAction("com.EVVILOR.AirMV.parseend");
		filterForUpdate.addAction("com.ixlavik.harsehow");
		filterForUpdate.addAction("com.ixlavik.pastefail");
		filterForUpdate.addAction("com.ixlavik.setserver");
		filterForUpdate.addAction("com.ixlavik.ispastefile");
		filterForUpdate.addAction("com.ixlavik.clickpath");
		filterForUpdate.addAction("com.pelrevex.filemanagement.complete"); // 文件管理完成
		filterForUpdate.addAction("android.net.wifi.RSSI_CHANGED"); // 信号发生改变
		filterForUpdate.addAction("com.pelrevex.updatepower");
		filterForUpdate.addAction("com.pelrevex.hidepower");
		filterForUpdate.addAction("com.pelrevex.downloadfileandopen");
		filterForUpdate.addAction("com.adisk.prastefile.break");
		filterForUpdate.addAction("com.webdav.errorcode.forbidden");
		filterForUpdate.addAction("com.print.message");

		// Registered only on the first start of this instance (onDestroy unregisters it): a
		// second registration would deliver every broadcast twice.
		if (mupdateReciver == null) {
			mupdateReciver = new UpdateFileReciver();

			// From Android 13 a receiver registered at runtime must state whether other apps may
			// send to it; this one is registered as not exported.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				this.registerReceiver(mupdateReciver, filterForUpdate,
						Context.RECEIVER_NOT_EXPORTED);
			} else {
				this.registerReceiver(mupdateReciver, filterForUpdate);
			}
		}

		// the thread for check the power update.
		if (GlobalFiled.mThread_power == null) {
			// Background thread: every 45 sleeps of 100 ms, about 4.5 seconds, it refreshes the
			// power icon through a broadcast, checks the mount state and syncs the date. It loops
			// while mThread_power_key is true, and its first check comes after the first 4.5
			// seconds.
			GlobalFiled.mThread_power = new Thread() {

				private boolean isFristRun = true;

				@Override
				public void run() {
					GlobalFiled.mThread_power_key = true;
					int count = 0;
					while (GlobalFiled.mThread_power_key) {
						if (count >= 45) {

							count = 0;
							boolean update = update_maininfopower();

							if (update == true) {
								Intent intent_stopSearch = new Intent(
										"com.pelrevex.updatepower");
								sendBroadcast(intent_stopSearch);
							} else {
								Intent intent_stopSearch = new Intent(
										"com.pelrevex.hidepower");
								sendBroadcast(intent_stopSearch);
							}
							// - 检测设备挂载状态
							DeviceMountCheck.ConnectState mCurState = mDeviceMountCheck
									.Checking();
							// A timed-out check leaves the stored states as they are and posts
							// nothing.
							if (mCurState != DeviceMountCheck.ConnectState.TimeOut) {

								// NotToPC to ToPC, or a pending toPCRefreshFlag, posts 105 with
								// arg1 0, which MountPCAction turns into the local view; && binds
								// tighter than || here.
								if (mDeviceMountCheck.mOldState == DeviceMountCheck.ConnectState.NotToPC
										&& mDeviceMountCheck.mCurState == DeviceMountCheck.ConnectState.ToPC
										|| mDeviceMountCheck.toPCRefreshFlag) { // 本地盘变为局域网盘则刷新
									Message mMessage = new android.os.Message();
									mMessage.what = 105;
									mMessage.arg1 = 0;
									mhd.sendMessage(mMessage);

								}

								// ToPC to NotToPC, or toNotPCRefreshFlag, posts 105 with arg1 1, a
								// reconnect; on the first pass nothing is posted while
								// toNotPCRefreshFlag is set.
								if (mDeviceMountCheck.mOldState == DeviceMountCheck.ConnectState.ToPC
										&& mDeviceMountCheck.mCurState == DeviceMountCheck.ConnectState.NotToPC
										|| mDeviceMountCheck.toNotPCRefreshFlag) { // 局域网盘变成本地盘则刷新
									if (isFristRun
											&& mDeviceMountCheck.toNotPCRefreshFlag) { // 第一次，默认状态为已挂载，拔线后不用刷新，

									} else {

										Message mMessage = new android.os.Message();
										mMessage.what = 105;
										mMessage.arg1 = 1;
										mhd.sendMessage(mMessage);

									}
								}

								Log.e(TAG,
										"mOldState = "
												+ mDeviceMountCheck.mOldState
												+ ";mCurState = "
												+ mDeviceMountCheck.mCurState);

								// The current state becomes the old one only after both
								// comparisons, so each transition is acted on once.
								mDeviceMountCheck.mOldState = mDeviceMountCheck.mCurState;
							}
							// -检测系统时间和APP时间不同时更新时间
							if (mDateSync.Sync()) {
								Log.i(TAG, "mDateSync.Sync() == true ");
							}

							isFristRun = false;
						}

						try {

							this.sleep(100);
							count = count + 1;
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

					super.run();
				}
			};
			GlobalFiled.mThread_power.start();
		}
		AsynImageLoaderUpdate();

		// A media scan left incomplete, for example by onStop, is started again.
		if (fileSearch.getIsNotCompleted())
			fileSearch.FileScanStart();

		Log.i("test", "mainactivity onStart end!");
	}

	/**
	 * do when the mount state change.
	 * 
	 * @param state
	 *            non-zero to connect to the server, 0 to show the local files.
	 * */
	public void MountPCAction(int state) {

		Log.i(TAG,"GlobalFiled.IP_ADDRESS = " + GlobalFiled.IP_ADDRESS);
        if (state != 0) {
        	
        	mDialogLogic.createConectDialog();
            
            try {
				String exeAdd = GlobalFiled.IP_ADDRESS.substring("http://"
						.length());
				if (exeAdd.lastIndexOf("/") != -1) {
					exeAdd = exeAdd.substring(0, exeAdd.lastIndexOf("/"));
				}
				Log.e(TAG, "the execute address is : [" + exeAdd + "}");
				new PingTask().execute(exeAdd);
			} catch (Exception e) {
				Toast.makeText(this, "set the unknown ip.", Toast.LENGTH_SHORT).show();
				mDialogLogic.connectDia.dismiss();
			}
            
        } else {

			// Local fallback: the web side is reset to an empty root, clipboard actions go back to
			// local files and the local tab is shown with the connected_to_PC message.
			GlobalFiled.RootPathFlag = false;

			TextView view = (TextView) mainActivity
					.this.findViewById(R.id.maininfotext1);
			list_Clip.clear();
			mainActivity.this.refreshStartAllShow();
			tv_filePathShow.setText(mfileLogic.getmCurrentDir());

			GlobalFiled.TCB.registerOnActionListener(mfileLogic);

			iv_showType
					.setImageResource(R.drawable.main_menu_switch_phone);
			rmain_total_path_rl
					.setBackgroundResource(R.drawable.main_total_path_local_bg);
			vf_showfile.setDisplayedChild(4);
			AsynImageLoaderUpdate();
			menuCotrol.setButton(menulocalbutton);

			Toast.makeText(this, R.string.connected_to_PC,
					Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * The local and web list and grid views each get an adapter over fileList or webFileList and
	 * send clicks and long clicks to this activity; the flipper passes touches to the gesture
	 * detector and takes long clicks for pasting.
	 */
	private void initView() {
		Log.e(TAG, currentFilePath);

		// 初始化组件和实例化对象
		lv_localfile = (ListView) this.findViewById(R.id.lv_localfile);
		gv_localfile = (GridView) this.findViewById(R.id.gv_localfile);
		lv_webfile = (ListView) this.findViewById(R.id.lv_webfile);
		mFileAdapter = new FileAdapter(this, fileList,lv_localfile);
		webFileAdapter = new FileAdapter(this, webFileList,lv_webfile);
		mGridFileAdapter = new GridFileAdapter(this, fileList,gv_localfile);
		Log.e(TAG, "lv_webfile = " + lv_webfile);
		lv_webfile.setOnItemClickListener(this);
		lv_webfile.setOnItemLongClickListener(this);
		lv_webfile.setAdapter(webFileAdapter);
		
		gv_webfile = (GridView)this.findViewById(R.id.gv_webfile);
		webGridFileAdapter = new GridFileAdapter(this, webFileList, gv_webfile);
		gv_webfile.setOnItemClickListener(this);
		gv_webfile.setOnItemLongClickListener(this);
		gv_webfile.setAdapter(webGridFileAdapter);
		// set the local.
		lv_localfile.setAdapter(mFileAdapter);
		gv_localfile.setAdapter(mGridFileAdapter);
		lv_localfile.setOnItemClickListener(this);
		lv_localfile.setOnItemLongClickListener(this);
		gv_localfile.setOnItemClickListener(this);
		gv_localfile.setOnItemLongClickListener(this);

		Log.i(TAG, "GlobalFiled.LOCAL_OR_WEB = " + GlobalFiled.LOCAL_OR_WEB);
		
		mGsetureDetector = new GestureDetector(this);
		vf_showfile.setLongClickable(true);
		vf_showfile.setOnTouchListener(this);
		vf_showfile.setOnLongClickListener(this);
	}

	// 监听 ListView 的选择事件。
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		Log.i(TAG, "onItemClick position = " + position);

		// Dispatch by view id; the list and the grid of one tab run the same steps, and both
		// adapters of a tab hold the same list, so a position means the same entry in either.
		switch (parent.getId()) {
		case R.id.lv_localfile: {
			mFileSys = this.mfileLogic;
			if (true) {

				if (false) {
					FileData tmpdata = mFileAdapter.getMlist()
							.get(position);
					if (tmpdata.getisChecked()) {
						fileList.get(position)
								.setisChecked(false);

						GlobalFiled.TCB.remove(tmpdata.getIsdir(),
								tmpdata.getFileName());
						list_Clip.remove(tmpdata);
					} else {
						fileList.get(position)
								.setisChecked(true);

						GlobalFiled.TCB.add(tmpdata.getIsdir(),
								tmpdata.getFileName(), tmpdata.getFilePath());
						list_Clip.add(tmpdata);
					}
					refreshShow();
				} else {

					// 判断GridView 是否属于多选的状态。
					if (list_Clip.size() != 0) {
						// While anything is checked, a tap toggles this row instead of opening it.
						FileListSelectd(position);
						mFileAdapter.notifyDataSetChanged();
						mGridFileAdapter.notifyDataSetChanged();
						return;
					}

					if (mFileAdapter.getMlist()
							.get(position).getIsdir()) {
						String path = mFileAdapter.getMlist()
								.get(position).getFilePath();

						// Opening a local folder: cd, list again, remember the path, update the
						// header, scroll to the top, and push the tapped row for Back.
						mFileSys.cd(path);
						fileList = mFileSys.ls();
						localPath = path;
						currentFilePath = localPath;

						updateParameter();
						tv_filePathShow.setText(FileProcess.getWebDavPath(mFileSys.getmCurrentDir()));
						gv_localfile.setSelection(0);
						lv_localfile.setSelection(0);
						// 记录用户当前停留的部位。
						statck_forback.push(position);

					} else {

						FileData tfd = mFileAdapter.getMlist().get(
								position);
						clickFile(tfd);
					}

				}
			}
			break;
		}

		case R.id.gv_localfile:{
			mFileSys = this.mfileLogic;
			if (true) {

				if (false) {
					FileData tmpdata = mGridFileAdapter.getMfileList()
							.get(position);
					if (tmpdata.getisChecked()) {
						fileList.get(position)
								.setisChecked(false);

						GlobalFiled.TCB.remove(tmpdata.getIsdir(),
								tmpdata.getFileName());
						list_Clip.remove(tmpdata);
					} else {
						fileList.get(position)
								.setisChecked(true);

						GlobalFiled.TCB.add(tmpdata.getIsdir(),
								tmpdata.getFileName(), tmpdata.getFilePath());


						list_Clip.add(tmpdata);
					}
					refreshShow();
				} else {

					// 判断GridView 是否属于多选的状态。
					if (list_Clip.size() != 0) {
						FileListSelectd(position);
						mFileAdapter.notifyDataSetChanged();
						mGridFileAdapter.notifyDataSetChanged();
						return;
					}

					if (mGridFileAdapter.getMfileList()
							.get(position).getIsdir()) {
						String path = mGridFileAdapter.getMfileList()
								.get(position).getFilePath();
						mFileSys.cd(path);
						fileList = mFileSys.ls();
						localPath = path;
						currentFilePath = localPath;

						updateParameter();
						tv_filePathShow.setText(FileProcess.getWebDavPath(mFileSys.getmCurrentDir()));
						gv_localfile.setSelection(0);
						lv_localfile.setSelection(0);
						statck_forback.push(position);

					} else {
						FileData tfd = mGridFileAdapter.getMfileList()
								.get(position);
						clickFile(tfd);
					}
				}
			}
			break;
		}

		case R.id.lv_resmoviefile:
		case R.id.gv_resmoviefile: {
			if (list_Clip.size() != 0) {

				FileListSelectd(position);

				webMovieFileAdapter.notifyDataSetChanged();

				webMovieGridFileAdapter.notifyDataSetChanged();
				return;
			}

			// Media lists hold files only, so a tap without a selection opens the file.
			FileData tfd = webMovieFileList.get(position);
			clickFile(tfd);

			break;
		}
		case R.id.lv_resmusicfile:
		case R.id.gv_resmusicfile: {
			if (list_Clip.size() != 0) {

				FileListSelectd(position);

				webMusicFileAdapter.notifyDataSetChanged();

				webMusicGridFileAdapter.notifyDataSetChanged();
				return;
			}

			FileData tfd = webMusicFileList.get(position);
			clickFile(tfd);

			break;
		}
		case R.id.lv_resphotofile:
		case R.id.gv_resphotofile: {
			if (list_Clip.size() != 0) {

				FileListSelectd(position);

				webPhotoFileAdapter.notifyDataSetChanged();

				webPhotoGridFileAdapter.notifyDataSetChanged();
				return;
			}

			FileData tfd = webPhotoFileList.get(position);
			clickFile(tfd);

			break;
		}
		case R.id.lv_webfile:
			if (true) {


				if (false) {
					FileData tmpdata = webFileAdapter.getMlist()
							.get(position);
					if (tmpdata.getisChecked()) {
						webFileList.get(position).setisChecked(
								false);

						GlobalFiled.TCB.remove(tmpdata.getIsdir(),
								tmpdata.getFileName());
						list_Clip.remove(tmpdata);
					} else {
						webFileList.get(position).setisChecked(
								true);

						GlobalFiled.TCB.add(tmpdata.getIsdir(),
								tmpdata.getFileName(), tmpdata.getFilePath());
						list_Clip.add(tmpdata);
					}
					refreshShowWeb();
				} else {
					// 判断GridView 是否属于多选的状态。
					if (list_Clip.size() != 0) {
						FileListSelectd(position);

						webFileAdapter.notifyDataSetChanged();

						webGridFileAdapter.notifyDataSetChanged();
						return;
					}

					// The listing runs on the worker in webGoToDirectory; the view changes when
					// message 101 arrives.
					mFileSys = this.mWebdav;
					if (webFileAdapter.getMlist()
							.get(position).getIsdir()) {
						// 切换路径
						webGoToDirectory(position);
					} else {
						FileData tfd = webFileAdapter.getMlist().get(
								position);
						clickFile(tfd);
					}
				}
			}
			break;

		case R.id.gv_webfile:
			mFileSys = this.mWebdav;
			if (true) {


				if (false) {
					FileData tmpdata = webGridFileAdapter.getMfileList()
							.get(position);
					if (tmpdata.getisChecked()) {
						webFileList.get(position).setisChecked(
								false);

						GlobalFiled.TCB.remove(tmpdata.getIsdir(),
								tmpdata.getFileName());
						list_Clip.remove(tmpdata);
					} else {
						webFileList.get(position).setisChecked(
								true);

						GlobalFiled.TCB.add(tmpdata.getIsdir(),
								tmpdata.getFileName(), tmpdata.getFilePath());
						list_Clip.add(tmpdata);
					}
					refreshShowWeb();
				} else {
					// 判断GridView 是否属于多选的状态。
					if (list_Clip.size() != 0) {
						FileListSelectd(position);

						webFileAdapter.notifyDataSetChanged();

						webGridFileAdapter.notifyDataSetChanged();
						return;
					}


					if (webGridFileAdapter.getMfileList()
							.get(position).getIsdir()) {
						// 切换路径
						final int gopath = position;

						webGoToDirectory(gopath);
					} else {
						FileData tfd = webGridFileAdapter.getMfileList().get(
								position);
						clickFile(tfd);
					}
				}
			}
			break;
		}
	}

	/**
	 * Opens the web folder at position on the worker thread. The path comes from
	 * webGridFileAdapter's list even for list taps; refreshShowWeb gives both web adapters the
	 * same webFileList, so positions match. fileSearch is paused during the listing, and the row
	 * is pushed for Back right after message 101 is sent.
	 */
	private void webGoToDirectory(final int position) {
		if (mthread != null) {
			Log.i("test", "mthread.getState() = " + mthread.getState());
		}
		if (mthread == null|| mthread.getState().equals(Thread.State.TERMINATED)
				) {

			mDialogLogic.createConectDialog();

			mthread = new Thread() {
				public void run() {
					String path = webGridFileAdapter.getMfileList().get(
							position).getFilePath();

					Log.e(TAG, "web path is : " + path);

					if (((mainActivity) GlobalFiled.GLOBAL_CONTEXT).fileSearch != null) {
						((mainActivity) GlobalFiled.GLOBAL_CONTEXT).fileSearch
								.pause();
					}

					webFileListTemp = mFileSys.ls(path,0);

					if (((mainActivity) GlobalFiled.GLOBAL_CONTEXT).fileSearch != null) {
						((mainActivity) GlobalFiled.GLOBAL_CONTEXT).fileSearch
								.resume();
					}

					webPath = path;
					currentFilePath = webPath;
					Message msg = new Message();
					msg.what = 101;
					mhd.sendMessage(msg);

					statck_forbackWeb.push(position);
				};
			};
			mthread.start();
		}
	}

	/**
	 * Every touch on the activity reaches the gesture detector before normal dispatch, so
	 * onLongPress can fire for presses anywhere, including over the lists.
	 */
	public boolean dispatchTouchEvent(MotionEvent ev) {
		mGsetureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	// 创建Menu
	public boolean onCreateOptionsMenu(Menu menu) {
		createMenu(menu);
		return true;
	}

	/**
	 * Item ids 2, 3 and 4 are the values clickMenu switches on.
	 */
	public void createMenu(Menu menu) {
		menu.add(0, 2, 1, R.string.other_new).setIcon(R.drawable.other_new);
		menu.add(0, 3, 2, R.string.other_search).setIcon(R.drawable.other_search);
		menu.add(0, 4, 3, R.string.fm_menu_exit).setIcon(R.drawable.other_exit);
	}

	/**
	 * Returns false after handling, leaving the item for any other handlers.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		clickMenu(item);
		return false;
	}

	public void clickMenu(MenuItem item) {
		// 新建文件夹 搜索 关闭
		switch (item.getItemId()) {
		case 2:
			// A new folder is offered only on the web and local tabs.
			if (vf_showfile.getDisplayedChild() == 0 || vf_showfile.getDisplayedChild() == 4) {
				mDialogLogic.createNewFloderDialog();
			} else {
				GlobalFiled.TOLOGANDTOAST.toToast(getResources().getString(R.string.fm_folder_feifa));
			}
			break;
		case 3:
			// Web and media tabs search from the WebDAV folder, the local tab from the local
			// folder.
			if (vf_showfile.getDisplayedChild() == 0 || vf_showfile.getDisplayedChild() == 1
					|| vf_showfile.getDisplayedChild() == 2
					|| vf_showfile.getDisplayedChild() == 3) {
				mDialogLogic.searchFileDialog(mWebdav.getmCurrentDir(), vf_showfile.getDisplayedChild());
			} else if(vf_showfile.getDisplayedChild() == 4){
				mDialogLogic.searchFileDialog(mfileLogic.getmCurrentDir(), vf_showfile.getDisplayedChild());
			}else {
				Toast.makeText(mainActivity.this,
						getString(R.string.can_not_search), Toast.LENGTH_LONG).show();
			}
			break;
		case 4:
			// Exit finishes this activity and broadcasts exitairdisk.
			Intent intent_toexit = new Intent("com.ixlavik.exitairdisk");
			this.finish();
			sendBroadcast(intent_toexit);
			break;
		}

	}

	public void onOptionsMenuClosed(Menu menu) {
		super.onOptionsMenuClosed(menu);
	}

	public boolean onPrepareOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onTabChanged(String tabId) {
		// Only the tab ids localFile and webFile are expected; any other is logged.
		if (!tabId.equals("localFile") && !tabId.equals("webFile")) {
			mLogAndToast.toLog(1, TAG,
					"Can't get the tabId is : " + tabId);
		}
	}

	
	@Override
	public void onClick(View v) {
		Log.i(TAG, "onClick v.getId() = " + v.getId());
		v.getId();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		Log.i(TAG, "onLongPress");
		// Offers the paste dialog when the clipboard has entries, unless onLongClick already
		// handled this press; the flag is reset either way.
		if (GlobalFiled.TCB.getCBSize() != 0 && !monLongClick) {
			// 剪贴板不为空
			mDialogLogic.pasteDialog();
		}
		monLongClick = false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return mGsetureDetector.onTouchEvent(event);
	}

	/**
	 * Back
	 */
	private void backMethod() {
		// Back works in three layers: a selection is cleared first; then a tab showing a search
		// result restores its normal list; only then does Back move up a folder or offer to exit.
		// Media tabs have no folders, so Back there goes straight to the exit dialog.
		if (list_Clip == null || list_Clip.size() == 0) {
			switch (vf_showfile.getDisplayedChild()) {
			case 0:
				if(issearchBack.WebSearchBackFlag){
					
					// Search Back on the web tab lists the current WebDAV folder on the worker and
					// shows it through message 101; if a worker is still running nothing is listed
					// and the flag stays set.
					if (mthread == null
							|| mthread.getState() == Thread.State.TERMINATED) {
						mDialogLogic.createConectDialog();
						mthread = new Thread() {
							@Override
							public void run() {
								mFileSys = mWebdav;
								if (((mainActivity) GlobalFiled.GLOBAL_CONTEXT).fileSearch != null) {
									((mainActivity) GlobalFiled.GLOBAL_CONTEXT).fileSearch.pause();
								}
								webFileListTemp = mFileSys.ls(
										mWebdav.getmCurrentDir(), 0);
								if (((mainActivity) GlobalFiled.GLOBAL_CONTEXT).fileSearch != null) {
									((mainActivity) GlobalFiled.GLOBAL_CONTEXT).fileSearch.resume();
								}
								issearchBack.WebSearchBackFlag = false;
								Message msg = new Message();
								msg.what = 101;
								mhd.sendMessage(msg);
							}
						};
						mthread.start();
					}
					return;
				}else{
					break;
				}
			case 1:
				if (issearchBack.WebMusicSearchBackFlag) {
					// refreshResAllUpdate puts the full scanned lists back on all three media
					// tabs.
					refreshResAllUpdate(false);
					issearchBack.WebMusicSearchBackFlag = false;
					return;
				}
				break;
			case 2:
				if (issearchBack.WebMovieSearchBackFlag) {
					refreshResAllUpdate(false);
					issearchBack.WebMovieSearchBackFlag = false;
					return;
				}
				break;
			case 3:
				if (issearchBack.WebPhotoSearchBackFlag) {
					refreshResAllUpdate(false);
					issearchBack.WebPhotoSearchBackFlag = false;
					return;
				}
				break;
			case 4:
				if (issearchBack.LocalSearchBackFlag) {
					// Lists the current local folder again in place of the result.
					mFileSys = mfileLogic;
					mFileSys.cd(mfileLogic.getmCurrentDir());
					fileList = mFileSys.ls();
					issearchBack.LocalSearchBackFlag = false;
					updateParameter();
					return;
				}
				break;
			}

			if (vf_showfile.getDisplayedChild() == 4) {
				// Local up: cd to the parent of the current folder; if that cd fails, the exit
				// dialog is shown instead.
				File backFile = new File(mfileLogic.getmCurrentDir());
				if (mfileLogic.cd(backFile.getParent())) {
					currentFilePath = backFile.getParent();
					tv_filePathShow.setText(FileProcess
							.getWebDavPath(mFileSys.getmCurrentDir()));
				} else {
					exitApp();
					return;
				}
				fileList = mFileSys.ls();
				// New adapters replace the old ones, then the row saved when the folder was
				// entered is restored in both views.
				FileAdapter tadapter = new FileAdapter(this, fileList,
						lv_localfile);
				GridFileAdapter tgadapter = new GridFileAdapter(this, fileList,
						gv_localfile);
				mGridFileAdapter = tgadapter;
				mFileAdapter = tadapter;
				gv_localfile.setAdapter(mGridFileAdapter);
				lv_localfile.setAdapter(mFileAdapter);
				AsynImageLoaderUpdate();
				if (!statck_forback.empty()) {
					int position = statck_forback.pop();
					gv_localfile.setSelection(position);
					lv_localfile.setSelection(position);
				}
				updateParameter();
			} else if (vf_showfile.getDisplayedChild() == 0) {
				// t_Path is the parent of the WebDAV folder as a WebDAV path. Back exits when it
				// is empty, or when it is / while RootPathFlag is set.
				String t_Path = FileProcess.getWebDavPath(FileInfo
						.pathPart(mFileSys.getmCurrentDir()));
				boolean mExitFlag = false;
				if (GlobalFiled.RootPathFlag && t_Path.equals("/"))
					mExitFlag = true;
				if (t_Path.length() > 0 && !mExitFlag) {
					if (mthread == null
							|| mthread.getState() == Thread.State.TERMINATED) {
						mDialogLogic.createConectDialog();
						mthread = new Thread() {
							@Override
							public void run() {
								// The parent is worked out again on the worker; listing it posts
								// 102, and an empty path posts 103.
								String t_Path = FileProcess
										.getWebDavPath(FileInfo
												.pathPart(mFileSys
														.getmCurrentDir()));
								if (t_Path.length() > 0) {
									if (((mainActivity) GlobalFiled.GLOBAL_CONTEXT).fileSearch != null) {
										((mainActivity) GlobalFiled.GLOBAL_CONTEXT).fileSearch.pause();
									}
									
									webFileListTemp = mFileSys
											.ls(FileInfo
													.pathPart(mFileSys
															.getmCurrentDir()),
													0);
									if (((mainActivity) GlobalFiled.GLOBAL_CONTEXT).fileSearch != null) {
										((mainActivity) GlobalFiled.GLOBAL_CONTEXT).fileSearch.resume();
									}
									currentFilePath = mFileSys.getmCurrentDir();
									Message msg = new Message();
									msg.what = 102;
									mhd.sendMessage(msg);
								} else {
									Message msg = new Message();
									msg.what = 103;
									mhd.sendMessage(msg);
								}
							}
						};
						mthread.start();
					}
				} else {
					exitApp();
					return;
				}
			} else {
				exitApp();
				return;
			}
		} else {
			// 清空选择的文件列表
			CleanFileSelect();
			switch (vf_showfile.getDisplayedChild()) { // 得到當前是哪個試圖
			case 0:
				webFileAdapter.notifyDataSetChanged();
				webGridFileAdapter.notifyDataSetChanged();
				break;
			case 1:
				webMusicFileAdapter.notifyDataSetChanged();
				webMusicGridFileAdapter.notifyDataSetChanged();
				break;
			case 2:
				webMovieFileAdapter.notifyDataSetChanged();
				webMovieGridFileAdapter.notifyDataSetChanged();
				break;
			case 3:
				webPhotoFileAdapter.notifyDataSetChanged();
				webPhotoGridFileAdapter.notifyDataSetChanged();
				break;
			case 4:
				mFileAdapter.notifyDataSetChanged();
				mGridFileAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Unchecks the entries of the shown tab only, through both of its adapters, and empties
	 * list_Clip; unlike CleanFileChoose it neither touches other tabs nor reloads. Exceptions are
	 * printed and dropped.
	 */
	private void CleanFileSelect() {
		try {
			list_Clip.clear();
			switch (vf_showfile.getDisplayedChild()) { // 得到當前是哪個試圖
			case 0:
				if (webFileAdapter.getMlist().size() > 0) {
					for (int i = 0; i < webFileAdapter.getMlist().size(); i++) {
						webFileAdapter.getMlist().get(i).setisChecked(false);
					}
				}
				if (webGridFileAdapter.getMfileList().size() > 0) {
					for (int i = 0; i < webGridFileAdapter.getMfileList()
							.size(); i++) {
						webGridFileAdapter.getMfileList().get(i)
								.setisChecked(false);
					}
				}
				break;
			case 1:
				if (webMusicFileAdapter.getMlist().size() > 0) {
					for (int i = 0; i < webMusicFileAdapter.getMlist().size(); i++) {
						webMusicFileAdapter.getMlist().get(i)
								.setisChecked(false);
					}
				}
				if (webMusicGridFileAdapter.getMfileList().size() > 0) {
					for (int i = 0; i < webMusicGridFileAdapter.getMfileList()
							.size(); i++) {
						webMusicGridFileAdapter.getMfileList().get(i)
								.setisChecked(false);
					}
				}
				break;
			case 2:
				if (webMovieFileAdapter.getMlist().size() > 0) {
					for (int i = 0; i < webMovieFileAdapter.getMlist().size(); i++) {
						webMovieFileAdapter.getMlist().get(i)
								.setisChecked(false);
					}
				}
				if (webMovieGridFileAdapter.getMfileList().size() > 0) {
					for (int i = 0; i < webMovieGridFileAdapter.getMfileList()
							.size(); i++) {
						webMovieGridFileAdapter.getMfileList().get(i)
								.setisChecked(false);
					}
				}
				break;
			case 3:
				if (webPhotoFileAdapter.getMlist().size() > 0) {
					for (int i = 0; i < webPhotoFileAdapter.getMlist().size(); i++) {
						webPhotoFileAdapter.getMlist().get(i)
								.setisChecked(false);
					}
				}
				if (webPhotoGridFileAdapter.getMfileList().size() > 0) {
					for (int i = 0; i < webPhotoGridFileAdapter.getMfileList()
							.size(); i++) {
						webPhotoGridFileAdapter.getMfileList().get(i)
								.setisChecked(false);
					}
				}
				break;
			case 4:
				if (mFileAdapter.getMlist().size() > 0) {
					for (int i = 0; i < mFileAdapter.getMlist().size(); i++) {
						mFileAdapter.getMlist().get(i).setisChecked(false);
					}
				}
				if (mGridFileAdapter.getMfileList().size() > 0) {
					for (int i = 0; i < mGridFileAdapter.getMfileList().size(); i++) {
						mGridFileAdapter.getMfileList().get(i)
								.setisChecked(false);
					}
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks before leaving: OK finishes the activity, Cancel only closes the dialog.
	 */
	protected void exitApp() {
		AlertDialog.Builder builer = new AlertDialog.Builder(this);
		builer.setTitle(getResources().getString(R.string.exit_title));
		builer.setMessage(getResources().getString(R.string.exit_message));
		builer.setPositiveButton(getResources().getString(R.string.fm_sure),
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
		builer.setNegativeButton(getResources().getString(R.string.fm_cancle),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		AlertDialog dialog = builer.create();
		dialog.show();

	}

	/**
	 * super is not called, so Back itself leaves only through the exitApp dialog reached in
	 * backMethod.
	 */
	public void onBackPressed() {
		Log.i(TAG, "onBackPressed GlobalFiled.IS_MORE_MODE = "+GlobalFiled.IS_MORE_MODE);
		backMethod();
	}

	/**
	 * trigger layout change touch
	 * 
	 * @param view
	 */
	private void changeLayout_list(IandTButtonBg_fun view) {
		// The label tells the mode: the tools_icon label switches all five tabs to grids and
		// relabels the button tools_list, and tools_list switches back to lists. Any other label
		// is only logged.
		String tvcontent = view.getText().toString();
		if (tvcontent.equals(getResources().getString(R.string.tools_icon))) {
			view.setImage(R.drawable.toolbar_mode_list,
					R.drawable.toolbar_mode_list_un);
			view.setText(R.string.tools_list);
			listAndIconrefreshShow();
			refreshShowWeb();
			lv_localfile.setVisibility(View.GONE);
			lv_webfile.setVisibility(View.GONE);
			lv_webmusicfile.setVisibility(View.GONE);
			lv_webmoviefile.setVisibility(View.GONE);
			lv_webphotofile.setVisibility(View.GONE);
			gv_webfile.setVisibility(View.VISIBLE);
			gv_localfile.setVisibility(View.VISIBLE);
			gv_webmusicfile.setVisibility(View.VISIBLE);
			gv_webmoviefile.setVisibility(View.VISIBLE);
			gv_webphotofile.setVisibility(View.VISIBLE);
		} else if (tvcontent.equals(getResources().getString(
				R.string.tools_list))) {
			view.setImage(R.drawable.toolbar_mode_icon,
					R.drawable.toolbar_mode_icon_un);
			view.setText(R.string.tools_icon);
			listAndIconrefreshShow();
			refreshShowWeb();

			gv_localfile.setVisibility(View.GONE);
			gv_webfile.setVisibility(View.GONE);
			gv_webmusicfile.setVisibility(View.GONE);
			gv_webmoviefile.setVisibility(View.GONE);
			gv_webphotofile.setVisibility(View.GONE);
			lv_webfile.setVisibility(View.VISIBLE);
			lv_localfile.setVisibility(View.VISIBLE);
			lv_webmusicfile.setVisibility(View.VISIBLE);
			lv_webmoviefile.setVisibility(View.VISIBLE);
			lv_webphotofile.setVisibility(View.VISIBLE);

		} else {
			mLogAndToast.toLog(1, TAG,
					"error : Can not know the wrong tv_control is : "
							+ tvcontent);
		}
	}

	/**
	 * Cut and paste
	 * 
	 * @param view
	 */
	private void changeLayout_cut(IandTButtonBg_fun view) {
		// As cut, the button puts list_Clip on the emptied clipboard with action Cut, turns into
		// paste, turns copy into cancel and records CC_FROM_LOCAL for web or local origins; media
		// tabs leave that flag as it was. As paste, it runs the clipboard action into a target
		// folder.
		String tvcontent = view.getText().toString();
		if (tvcontent.equals(getResources().getString(R.string.tools_cut))) {
			if (list_Clip.size() != 0) {
				view.setImage(R.drawable.toolbar_paste,
						R.drawable.toolbar_paste_un);
				view.setText(R.string.tools_paste);
				// 將複製改為取消
				maincopybutton.setImage(R.drawable.toolbar_cancel,
						R.drawable.toolbar_cancel_un);
				maincopybutton.setText(R.string.tools_cancel);
				GlobalFiled.IS_CUT = true;
				GlobalFiled.IS_MORE_MODE = 1;
				GlobalFiled.TCB.removeAll();
				GlobalFiled.TCB.setmAction(Clipboard.Cb_Action.Cut);

				for (FileData tfd : list_Clip) {
					GlobalFiled.TCB.add(tfd.getIsdir(), tfd.getFileName(),
							tfd.getFilePath());
				}
				CleanFileChoose();
				setVisibleShow();
				switch (vf_showfile.getDisplayedChild()) { // 得到當前是哪個試圖
				case 0:
					GlobalFiled.CC_FROM_LOCAL = false;
					break;
				case 4:
					GlobalFiled.CC_FROM_LOCAL = true;
					break;
				}
			} else {
				// 如果list_Clip的内容为空；
				mLogAndToast.toLog(
						2,
						TAG,
						getResources().getString(R.string.fm_not_choose));
				mLogAndToast.toToast(getResources().getString(
						R.string.fm_not_choose));

			}

		} else if (tvcontent
				.equals(getResources().getString(R.string.tools_paste))) {

			// Pasting into / on the web tab is refused with a toast, and the buttons keep their
			// paste and cancel labels.
			if (vf_showfile.getDisplayedChild() == 0
					&& FileProcess
							.getWebDavPath(mFileSys.getmCurrentDir()).equals(
									"/")) {
				// 云端不能粘贴到根目录
				Toast.makeText(this, R.string.fm_can_not_paste,
						Toast.LENGTH_LONG).show();
			} else {
				// Media tabs have no current folder, so files go to the folder built by
				// getWebPastePath, prefixed by the remote address string resource; image loading
				// and the media scan stop first. Other tabs paste into the current folder of
				// mFileSys.
				switch (vf_showfile.getDisplayedChild()) { // 得到當前是哪個試圖
				case 1:
				case 2:
				case 3:
					// 中断当前浏览的image线程
					stopImageThumb();
					fileSearch.FileScanClose();
					String mPath = getWebPastePath();
					Log.i(TAG, "mPath == " + mPath);
					if (mPath == null) {
						Toast.makeText(this, R.string.fm_can_not_paste,
								Toast.LENGTH_LONG).show();
					} else {
						view.setImage(R.drawable.toolbar_cut,
								R.drawable.toolbar_cut_un);
						view.setText(R.string.tools_cut);
						maincopybutton.setImage(R.drawable.toolbar_copy,
								R.drawable.toolbar_copy_un);
						maincopybutton.setText(R.string.tools_copy);
						mDialogLogic.createPasteDialog("");

						GlobalFiled.IS_PRASTE = true;
						GlobalFiled.TCB.executionAction(getString(R.string.setting_connect_mode_remote_connection_addr)+mPath);
					}
					break;
				default:
					view.setImage(R.drawable.toolbar_cut,
							R.drawable.toolbar_cut_un);
					view.setText(R.string.tools_cut);
					maincopybutton.setImage(R.drawable.toolbar_copy,
							R.drawable.toolbar_copy_un);
					maincopybutton.setText(R.string.tools_copy);
					mDialogLogic.createPasteDialog("");

					GlobalFiled.IS_PRASTE = true;
					Log.e(TAG, "the exe tcb size is : "
							+ GlobalFiled.TCB.getCBSize());
					Log.e(TAG, "mFileSys.getmCurrentDir() : "
							+ mFileSys.getmCurrentDir());
					GlobalFiled.TCB.executionAction(mFileSys.getmCurrentDir());

					break;
				}
			}
		} else {
			mLogAndToast.toLog(1, TAG,
					"error : Can not know the wrong tv_control is : "
							+ tvcontent);
		}
	}
	
	/**
	 * Builds /first/airDocument/date on the share, creating either folder when missing; first is
	 * the first entry of the root listing. Example: a root listing starting with Disk gives
	 * /Disk/airDocument followed by a slash and the eight-digit date. A null or empty root listing
	 * gives null. The current WebDAV folder is saved first and set back before each return.
	 */
	String getWebPastePath() {
		String mWebPastePath = null;
		String mCurPath = null;
		if (mWebdav != null) {
			mCurPath = mWebdav.getmCurrentDir();
			List<FileData> lFileData1 = mWebdav.ls("/", 0);
			if (lFileData1 != null) {
				if (lFileData1.size() > 0) {
					mWebPastePath = "/" + lFileData1.get(0).getFileName();
					Log.i(TAG, "getWebPastePath :" + "/"
							+ lFileData1.get(0).getFileName());
					List<FileData> lFileData2 = mWebdav.ls("/"
							+ lFileData1.get(0).getFileName(), 0);
					int i1 = 0;
					// i1 stops at an airDocument folder, or reaches the size when there is none,
					// which triggers the create below.
					for (i1 = 0; i1 < lFileData2.size(); i1++) {
						if (lFileData2.get(i1).getIsdir()
								&& lFileData2.get(i1).getFileName()
										.equals("airDocument"))
							break;
					}
					if (i1 >= lFileData2.size()) {
						try {
							// A ForbiddenException only reports an operation error; the path is
							// still built and returned.
							mWebdav.crearDir("airDocument");
						} catch (ForbiddenException e) {
							e.printStackTrace();
							Messager.sendMessageOpertionError(getBaseContext());
						}
					}
					mWebPastePath = mWebPastePath + "/" + "airDocument";
				} else {
					Log.e(TAG, "getWebPastePath lFileData1.size() !> 0");
					mWebPastePath = null;
				}
			}
		}

		if (mWebPastePath != null) {

			List<FileData> lFileData3 = mWebdav.ls(mWebPastePath, 0);
			String Date = getCurDate(System.currentTimeMillis());
			if (Date != null) {
				int i = 0;
				for (i = 0; i < lFileData3.size(); i++) {
					if (lFileData3.get(i).getIsdir()
							&& lFileData3.get(i).getFileName().equals(Date))
						break;
				}
				if (i >= lFileData3.size()) {
					try {
						mWebdav.crearDir(Date);
					} catch (ForbiddenException e) {
						e.printStackTrace();
						Messager.sendMessageOpertionError(getBaseContext());
					}
				}
				mWebPastePath = mWebPastePath + "/" + Date;
				Log.i(TAG, "getWebPastePath mWebPastePath = " + mWebPastePath);
				if (mCurPath != null)
					mWebdav.setmCurrentDir(mCurPath);
				return mWebPastePath;
			}else{
				Log.e(TAG, "getWebPastePath mWebdav == 0");
			}
		}
		if (mCurPath != null)
			mWebdav.setmCurrentDir(mCurPath);
		return null;
	}
	/**
	 * Formats the given time in milliseconds as yyyyMMdd.
	 * @param milliseconds
	 * @return
	 */
	public static String getCurDate(long milliseconds){
		// SimpleDateFormat uses the device's default time zone and locale, so the folder name
		// follows the local date.
		DateFormat df = new SimpleDateFormat("yyyyMMdd");
		Date date = new Date(milliseconds);
		String result = df.format(date);
		Log.i(TAG, "result = "+result);
		return result;
	}

	/*
	 * Toggles the copy button between copy and cancel; on copy the checked
	 * files are put on the clipboard for pasting.
	 * */
	private void changeLayout_copy(IandTButtonBg_fun view){
		String tvcontent = view.getText().toString();
		if(tvcontent.equals(getResources().getString(R.string.tools_copy))){
			// With a selection, copy becomes cancel and cut becomes paste; the action is set to
			// Paste, the clipboard is emptied and refilled from list_Clip,
			// SimpleLogic.setCCPosition is called, and the checks are cleared.
			if(list_Clip.size()!=0){
				view.setImage(R.drawable.toolbar_cancel, R.drawable.toolbar_cancel_un);
				view.setText(R.string.tools_cancel);
				maincutbutton.setImage(R.drawable.toolbar_paste, R.drawable.toolbar_paste_un);
				maincutbutton.setText(R.string.tools_paste);
				GlobalFiled.IS_CUT = false;
				GlobalFiled.IS_MORE_MODE = 1;
				GlobalFiled.TCB.setmAction(Clipboard.Cb_Action.Paste);
				GlobalFiled.TCB.removeAll();
				for(FileData tfd : list_Clip){
					GlobalFiled.TCB.add(tfd.getIsdir(), tfd.getFileName(), tfd.getFilePath());
				}
				SimpleLogic.setCCPosition();
				CleanFileChoose();
				setVisibleShow();
				return;
			}
			mLogAndToast.toLog(2, TAG, getResources().getString(R.string.fm_not_choose));
			mLogAndToast.toToast(getResources().getString(R.string.fm_not_choose));
		}else if(tvcontent.equals(getResources().getString(R.string.tools_cancel))){
			// Cancel restores both labels and empties the clipboard; IS_CUT and IS_MORE_MODE keep
			// the values set by the copy.
			view.setImage(R.drawable.toolbar_copy, R.drawable.toolbar_copy_un);
			view.setText(R.string.tools_copy);
			maincutbutton.setImage(R.drawable.toolbar_cut, R.drawable.toolbar_cut_un);
			maincutbutton.setText(R.string.tools_cut);
			GlobalFiled.TCB.removeAll();
		}else{
			mLogAndToast.toLog(1, TAG, "error : Can not know the wrong tv_control is : " + tvcontent);
		}
	}

	/**
	 * Clears the checks in every tab and list_Clip, then redraws all adapters; refreshShow inside
	 * may list the local folder again, see its condition.
	 */
	public void CleanFileChoose(){
		list_Clip.clear();
		for(int i=0;i<fileList.size();i++){
			fileList.get(i).setisChecked(false);
		}
		for(int i=0;i<webFileList.size();i++){
			webFileList.get(i).setisChecked(false);
		}
		for(int i=0;i<webMusicFileList.size();i++){
			webMusicFileList.get(i).setisChecked(false);
		}
		for(int i=0;i<webMovieFileList.size();i++){
			webMovieFileList.get(i).setisChecked(false);
		}
		for(int i=0;i<webPhotoFileList.size();i++){
			webPhotoFileList.get(i).setisChecked(false);
		}
		refreshShow();
		refreshShowWeb();
		refreshShowWebResWindows();
	}
	
	/**
	 * Hands the current webFileList to both web adapters, which is needed after the field points
	 * at a new list, and redraws.
	 */
	private void refreshShowWeb(){
		webFileAdapter.setMlist(webFileList);
		webGridFileAdapter.setMfileList(webFileList);
		webFileAdapter.notifyDataSetChanged();
		webGridFileAdapter.notifyDataSetChanged();
		mControlBarAdapter.notifyDataSetChanged();
	}
	
	private void refreshShowWebMusic(){
		webMusicFileAdapter.notifyDataSetChanged();
		webMusicGridFileAdapter.notifyDataSetChanged();
	}
	
	private void refreshShowWebMovie(){
		webMovieFileAdapter.notifyDataSetChanged();
		webMovieGridFileAdapter.notifyDataSetChanged();
	}
	
	private void refreshShowWebPhoto(){
		webPhotoFileAdapter.notifyDataSetChanged();
		webPhotoGridFileAdapter.notifyDataSetChanged();
	}
	
	private void refreshShowWebResWindows(){
		refreshShowWebMusic();
		refreshShowWebMovie();
		refreshShowWebPhoto();
	}
	
	/**
	 * Lists the local folder again only when IS_MORE_MODE is not 0 and no local search result is
	 * shown: chooseall and chooseagainest set the mode to 0 so their checked entries are drawn as
	 * they are, and a result in fileList is not overwritten.
	 */
	private void refreshShow(){
		if( (GlobalFiled.IS_MORE_MODE != 0) 
				&& (issearchBack.LocalSearchBackFlag == false)){
			mfileLogic.cd(mfileLogic.getmCurrentDir());
			fileList = mfileLogic.ls();
		}
		
		mFileAdapter.setMlist(fileList);
		mGridFileAdapter.setMfileList(fileList);
		mFileAdapter.notifyDataSetChanged();
		mGridFileAdapter.notifyDataSetChanged();
		mControlBarAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Takes the scanned lists from fileSearch, sorted when sortFlag is set, and points the fields,
	 * the global search lists and all six media adapters at them.
	 */
	private void refreshResAllUpdate(boolean sortFlag) {
		webMusicFileList = fileSearch.getWebMusicFileList(sortFlag);
		webMovieFileList = fileSearch.getWebMovieFileList(sortFlag);
		webPhotoFileList = fileSearch.getWebPhotoFileList(sortFlag);
		Log.e(TAG, "webMusicFileList.size() = " + webMusicFileList.size());
		Log.e(TAG, "webMovieFileList.size() = " + webMovieFileList.size());
		Log.e(TAG, "webPhotoFileList.size() = " + webPhotoFileList.size());
		
		// The media searches read these global lists. A search result is shown from a list of its
		// own (showSearchResult), so these keep the whole scan that Back brings back.
		GlobalFiled.SEARCHWEBMUSICFILELIST = webMusicFileList;
		GlobalFiled.SEARCHWEBMOVIEFILELIST = webMovieFileList;
		GlobalFiled.SEARCHWEBPHOTOFILELIST = webPhotoFileList;
		
		webMusicFileAdapter.setMlist(webMusicFileList);
		webMusicGridFileAdapter.setMfileList(webMusicFileList);
		webMovieFileAdapter.setMlist(webMovieFileList);
		webMovieGridFileAdapter.setMfileList(webMovieFileList);
		webPhotoFileAdapter.setMlist(webPhotoFileList);
		webPhotoGridFileAdapter.setMfileList(webPhotoFileList);
		
		webMusicFileAdapter.notifyDataSetChanged();
		webMusicGridFileAdapter.notifyDataSetChanged();
		webMovieFileAdapter.notifyDataSetChanged();
		webMovieGridFileAdapter.notifyDataSetChanged();
		webPhotoFileAdapter.notifyDataSetChanged();
		webPhotoGridFileAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Reloads the local, web and media lists at once and leaves mFileSys on the WebDAV side; the
	 * web listing runs on the calling thread.
	 */
	private void refreshAllShow(boolean sortFlag){
		mfileLogic.cd(mfileLogic.getmCurrentDir());
		fileList = mfileLogic.ls();
		mFileAdapter.setMlist(fileList);
		mGridFileAdapter.setMfileList(fileList);
		mFileAdapter.notifyDataSetChanged();
		mGridFileAdapter.notifyDataSetChanged();
		mControlBarAdapter.notifyDataSetChanged();

		mFileSys = mWebdav;
		webFileList = mFileSys.ls(mFileSys.getmCurrentDir(),0);
		webFileAdapter.setMlist(webFileList);
		webGridFileAdapter.setMfileList(webFileList);
		webFileAdapter.notifyDataSetChanged();
		webGridFileAdapter.notifyDataSetChanged();
		mControlBarAdapter.notifyDataSetChanged();
		
		refreshResAllUpdate(sortFlag);
		
	}
	
	/**
	 * Resets the web side to an empty listing at / and the media tabs and global search lists to
	 * new empty lists; used when the connection is lost or fails.
	 */
	private void refreshStartAllShow(){
		mWebdav.setmCurrentDir("/");
		webFileList = new ArrayList<FileData>();
		webFileAdapter.setMlist(webFileList);
		webGridFileAdapter.setMfileList(webFileList);
		webFileAdapter.notifyDataSetChanged();
		webGridFileAdapter.notifyDataSetChanged();

		webMusicFileList = new ArrayList<FileData>();
		webMovieFileList = new ArrayList<FileData>();
		webPhotoFileList = new ArrayList<FileData>();
		
		Log.e(TAG, "webMusicFileList.size() = " + webMusicFileList.size());
		Log.e(TAG, "webMovieFileList.size() = " + webMovieFileList.size());
		Log.e(TAG, "webPhotoFileList.size() = " + webPhotoFileList.size());
		
		GlobalFiled.SEARCHWEBMUSICFILELIST = webMusicFileList;
		GlobalFiled.SEARCHWEBMOVIEFILELIST = webMovieFileList;
		GlobalFiled.SEARCHWEBPHOTOFILELIST = webPhotoFileList;
		
		webMusicFileAdapter.setMlist(webMusicFileList);
		webMusicGridFileAdapter.setMfileList(webMusicFileList);
		webMovieFileAdapter.setMlist(webMovieFileList);
		webMovieGridFileAdapter.setMfileList(webMovieFileList);
		webPhotoFileAdapter.setMlist(webPhotoFileList);
		webPhotoGridFileAdapter.setMfileList(webPhotoFileList);
		
		webMusicFileAdapter.notifyDataSetChanged();
		webMusicGridFileAdapter.notifyDataSetChanged();
		webMovieFileAdapter.notifyDataSetChanged();
		webMovieGridFileAdapter.notifyDataSetChanged();
		webPhotoFileAdapter.notifyDataSetChanged();
		webPhotoGridFileAdapter.notifyDataSetChanged();
	}
	
	private void listAndIconrefreshShow(){
		mFileAdapter.notifyDataSetChanged();
		mGridFileAdapter.notifyDataSetChanged();
		mControlBarAdapter.notifyDataSetChanged();
	}

	/**
	 * Redraws local and web adapters when the music broadcast arrives, so play marks follow the
	 * player.
	 */
	public void MusicPlayingfreshShow() {
		mFileAdapter.notifyDataSetChanged();
		mGridFileAdapter.notifyDataSetChanged();
		webFileAdapter.notifyDataSetChanged();
		webGridFileAdapter.notifyDataSetChanged();
	}

	private void setCopyWeight() {
	}

	private void setVisibleShow() {
	}

	private void setVisibleGone() {
	}

	/*
	 * Opens the clicked file according to its type.
	 * */
	private void clickFile(FileData mfd){
        // Builds a URI from the folder part of the path plus the encoded name, then picks a viewer
        // by the entry's MIME type: *.* asks which app to use, image opens the gallery, audio a
        // playlist, video any ACTION_VIEW app, text the text reader, and anything else goes to
        // mFileSys.openFile.
        String filePath = mfd.getFilePath();
        Log.e(TAG, "the file path is : " + filePath);
        
        // the file name is encoded before it is put into the uri
        String s = filePath.substring(0, filePath.lastIndexOf("/")+1);
        // Example: for /a/b/song.mp3 the prefix is /a/b/ and only song.mp3 goes through encodeUri,
        // so the slashes stay as they are.
        String uriPath = String.valueOf(s) + FileInfo.encodeUri(mfd.name());
        Uri turi = Uri.parse(uriPath);
        Log.e(TAG, "the file uri is : " + turi);
    	Log.e(TAG,"mfd.getFileType() = " + mfd.getFileType());
        if(mfd.getFileType().equals("*.*")){
        	mDialogLogic.openToDialog(mfd,mFileSys);
        }else if (mfd.getFileType().indexOf("image/") != -1){
        	// Local images open alone; on the web tab the gallery gets every image of the folder
        	// and on media tabs every scanned photo, passed both in URL_LIST and in
        	// ConstMessageInfo, with the tapped one set as data.
        	if(vf_showfile.getDisplayedChild() == 4){
                Intent intent = new Intent(mainActivity.this, GL_GalleryActivity.class);
                intent.setData(turi);
                startActivity(intent);
                return;
        	}
        	if(vf_showfile.getDisplayedChild() == 0){
                Intent intent_web = new Intent(mainActivity.this, GL_GalleryActivity.class);
        		
				ArrayList<FileData> pathlist_temp = new ArrayList<FileData>();
				for(FileData tfd : webFileList){
					// indexOf equal to 0 keeps only types that start with image/.
					if( tfd.getFileType().indexOf("image/") == 0 ){
						
						pathlist_temp.add(tfd);
					}
				}
				
				ArrayList<String> pathlist = new ArrayList<String>();
				for(FileData tfd : pathlist_temp){
					String tfp = tfd.getFilePath();
			        String s1 = tfp.substring(0, tfp.lastIndexOf("/")+1);
			        String tur1 = String.valueOf(s1) + FileInfo.encodeUri(tfd.name());
					pathlist.add(tur1);
				}
				Bundle bundle =new Bundle();
				bundle.putStringArrayList("URL_LIST", pathlist);
                
				//discription:
				//the first, must set data uri (use turi).
				//But the uri's addres or relevant addres is one element in list.
				ConstMessageInfo.curURL = turi.toString();
				ConstMessageInfo.urlList = pathlist;
                intent_web.putExtras(bundle);
                intent_web.setData(turi);
                startActivity(intent_web);
                return;
        	}else{
                Intent intent_web = new Intent(mainActivity.this, GL_GalleryActivity.class);
        		
				ArrayList<String> pathlist = new ArrayList<String>();
				for(FileData tfd : webPhotoFileList){
					String tfp = tfd.getFilePath();
			        String s1 = tfp.substring(0, tfp.lastIndexOf("/")+1);
			        String tur1 = String.valueOf(s1) + FileInfo.encodeUri(tfd.name());
					pathlist.add(tur1);
				}
				Bundle bundle =new Bundle();
				bundle.putStringArrayList("URL_LIST", pathlist);
                
				//discription:
				//the first, must set data uri (use turi).
				//But the uri's addres or relevant addres is one element in list.
				ConstMessageInfo.curURL = turi.toString();
				ConstMessageInfo.urlList = pathlist;
                intent_web.putExtras(bundle);
                intent_web.setData(turi);
                startActivity(intent_web);
                return;
        	}

        } else if(mfd.getFileType().indexOf("audio/") != -1){
        	// Only mp3 and wav play; local files pass the URI path and web files the full URI
        	// string, which the playback screen gets as CurPath.
        	if(isSupportMusicFile(turi.toString())){
                Uri mUri = turi;
                if(vf_showfile.getDisplayedChild() == 4){
                	playMusicDialog(fileList, mUri.getPath());
                }else if(vf_showfile.getDisplayedChild() == 0){
                	playMusicDialog(webFileList, mUri.toString());
                }else{
                	playMusicDialog(webMusicFileList, mUri.toString());
                }
        	}else{
        		Toast.makeText(getBaseContext(), 
        				R.string.gl_can_not_open_type, 0).show();
        	}

        }else if(mfd.getFileType().indexOf("video/") != -1){
            String s1 = filePath.substring(0, filePath.lastIndexOf("/")+1);
            Uri muri = Uri.parse(String.valueOf(s1) + FileInfo.encodeUri(mfd.name()));
            Log.e(TAG, "the file uri is : " + muri);
            Intent intent_open = new Intent();
            intent_open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent_open.setAction(android.content.Intent.ACTION_VIEW);
            intent_open.setDataAndType(muri, "video/*");
            startActivity(intent_open);
        } else if(mfd.getFileType().indexOf("text/") != -1){
        	Intent myIntent = new Intent( this, TxtReadActivity.class );
        	myIntent.setData(turi);
        	this.startActivity(myIntent);
        }else{
        	Log.e(TAG, "mFileSys.getmFileType() = "+mFileSys.getmFileType());
        	String tFilePath = mfd.getFilePath();
        	mFileSys.openFile(mFileSys.getmFileType(),tFilePath,mfd.getFileSize());
        }

	}
	
	
	/*
	 * Long click on a file item: shows the item dialog, or the operation
	 * dialog when files are checked. Only handled while the clipboard is empty.
	 * */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {

		// Nothing happens while the clipboard holds entries, and false leaves the event
		// unconsumed. With nothing checked the dialog for that row opens; with a selection the
		// clipboard is emptied and the operation dialog works on list_Clip with mFileSys set to
		// the tab's side.
		if(GlobalFiled.TCB.getCBSize()==0)
		{
			switch(parent.getId()){
			case R.id.lv_localfile:
				mFileSys = mfileLogic;
				if(list_Clip.size()==0){
					FileData tmpFD = mFileAdapter.getMlist().get(position);
					mDialogLogic.createItemLongClickDialog(tmpFD, mFileSys, position);
					break;
				}
				
				if(GlobalFiled.TCB.getCBSize()==0)
				{
					ischoose = false;
				}
				else
				{
					ischoose = true;
				}
				GlobalFiled.TCB.removeAll();		
				mDialogLogic.createOpreDialog(ischoose,list_Clip,mFileSys);
				break;
			case R.id.gv_localfile:
				mFileSys = mfileLogic;
				if(list_Clip.size()==0){
					FileData tmpfd = mGridFileAdapter.getMfileList().get(position);
					mDialogLogic.createItemLongClickDialog(tmpfd, mFileSys, position);
					break;
				}
				
				if(GlobalFiled.TCB.getCBSize()==0)
				{
					ischoose = false;
				}
				else
				{
					ischoose = true;
				}
				GlobalFiled.TCB.removeAll();		
				mDialogLogic.createOpreDialog(ischoose,list_Clip,mFileSys);
				break;
			case R.id.lv_webfile:
				mFileSys = mWebdav;
				// Web and media branches first append every path of their list to the static
				// webimagelist.
				for(FileData tfd2 : webFileList){
					webimagelist.add(tfd2.getFilePath());
				}
				
				if(list_Clip.size()==0){
					FileData tfd2 = webFileAdapter.getMlist().get(position);
					mDialogLogic.createItemLongClickDialog(tfd2, mFileSys, position);
					break;
				}
				
				if(GlobalFiled.TCB.getCBSize()==0)
				{
					ischoose = false;
				}
				else
				{
					ischoose = true;
				}
				GlobalFiled.TCB.removeAll();		
				mDialogLogic.createOpreDialog(ischoose,list_Clip,mFileSys);
				break;
			case R.id.gv_webfile:
				mFileSys = mWebdav;
				for(FileData tfd3 : webFileList){
					webimagelist.add(tfd3.getFilePath());
				}
				
				if(list_Clip.size()==0){
					FileData gvtfd = webGridFileAdapter.getMfileList().get(position);
					mDialogLogic.createItemLongClickDialog(gvtfd, mFileSys, position);
					break;
				}
				
				if(GlobalFiled.TCB.getCBSize()==0)
				{
					ischoose = false;
				}
				else
				{
					ischoose = true;
				}
				GlobalFiled.TCB.removeAll();		
				mDialogLogic.createOpreDialog(ischoose,list_Clip,mFileSys);
				break;
			case R.id.lv_resmoviefile:
			case R.id.gv_resmoviefile:
				mFileSys = mWebdav;
				for(FileData tfd4 : webMovieFileList){
					webimagelist.add(tfd4.getFilePath());
				}
				
				if(list_Clip.size()==0){
					// Media branches read the grid adapter's list, the same list object the list
					// adapter holds.
					FileData gvtfd = webMovieGridFileAdapter.getMfileList().get(position);
					mDialogLogic.createItemLongClickDialog(gvtfd, mFileSys, position);
					break;
				}
				
				if(GlobalFiled.TCB.getCBSize()==0)
				{
					ischoose = false;
				}
				else
				{
					ischoose = true;
				}
				GlobalFiled.TCB.removeAll();		
				mDialogLogic.createOpreDialog(ischoose,list_Clip,mFileSys);
				break;
				
			case R.id.lv_resmusicfile:
			case R.id.gv_resmusicfile:
				mFileSys = mWebdav;
				for(FileData tfd4 : webMusicFileList){
					webimagelist.add(tfd4.getFilePath());
				}
				
				if(list_Clip.size()==0){
					FileData gvtfd = webMusicGridFileAdapter.getMfileList().get(position);
					mDialogLogic.createItemLongClickDialog(gvtfd, mFileSys, position);
					break;
				}
				
				if(GlobalFiled.TCB.getCBSize()==0)
				{
					ischoose = false;
				}
				else
				{
					ischoose = true;
				}
				GlobalFiled.TCB.removeAll();		
				mDialogLogic.createOpreDialog(ischoose,list_Clip,mFileSys);
				break;
				
			case R.id.lv_resphotofile:
			case R.id.gv_resphotofile:
				mFileSys = mWebdav;
				for(FileData tfd4 : webPhotoFileList){
					webimagelist.add(tfd4.getFilePath());
				}
				
				if(list_Clip.size()==0){
					FileData gvtfd = webPhotoGridFileAdapter.getMfileList().get(position);
					mDialogLogic.createItemLongClickDialog(gvtfd, mFileSys, position);
					break;
				}
				
				if(GlobalFiled.TCB.getCBSize()==0)
				{
					ischoose = false;
				}
				else
				{
					ischoose = true;
				}
				GlobalFiled.TCB.removeAll();		
				mDialogLogic.createOpreDialog(ischoose,list_Clip,mFileSys);
				break;
				
			}
		}
		return false;
	}
	
	
	/**
	 * Repaints the five menu buttons so one shows its focus icon and colour; indexes follow the
	 * list from init_menucontrol, and the constructor paints index 0, the web button, as selected.
	 */
	public class MenuControl{
		private int curselect;
		private ArrayList<IandTButton> buttonlist;	
		
		public MenuControl(ArrayList<IandTButton> list)
		{
			buttonlist = list;
			curselect =0;
			setStatus(curselect);
		}
		/**
		 * A button that is not in the list gives index -1, which paints every button unfocused.
		 * Only the paint changes; curselect keeps its value.
		 */
		public void setButton(IandTButton button)
		{
			int id = buttonlist.indexOf(button);
			setStatus(id);
			
		}
		private void setStatus(int id)
		{
			for(int i=0 ;i< buttonlist.size() ;i++)
			{
				IandTButton button = buttonlist.get(i);
				Log.i(TAG, "button = "+button+";i = "+i);				
				if(id == i)
				{
					button.setImageResource(menu_icon_focus[i]);
					button.setTextColor(getResources().getColor(R.color.menu_f));
				}
				else
				{
					button.setImageResource(menu_icon_un_focus[i]);
					button.setTextColor(getResources().getColor(R.color.menu_f_un));		
				}
			}
			
		}
		public int getCurSelect()
		{
			return curselect;			
		}
		public void setCurSelect(int select)
		{
			if(select != curselect)
			{
				curselect = select;
				setStatus(curselect);
			}
		}
		
	}


	/**
	 * Aligns the shared state with the shown tab: which FileProcess receives clipboard actions,
	 * mFileSys, LOCAL_OR_WEB, the header path or tab name and the cloud or phone images. Media
	 * tabs register mWebdav but leave mFileSys as it was. It always ends with CleanFileChoose, so
	 * switching tabs clears the selection.
	 */
	private void updateParameter(){
		Log.i(TAG, "update currentFilePath is : "+currentFilePath);
		if(vf_showfile.getDisplayedChild() == 0)
		{
			GlobalFiled.LOCAL_OR_WEB = 0;
			GlobalFiled.TCB.registerOnActionListener(this.mWebdav);  
			mFileSys = mWebdav;
			setFilePathShow();
			iv_showType.setImageResource(R.drawable.main_menu_switch_airdisk);
			rmain_total_path_rl.setBackgroundResource(R.drawable.main_total_path_cloud_bg);
		}else if(vf_showfile.getDisplayedChild() == 4){
			GlobalFiled.LOCAL_OR_WEB = 1;
			GlobalFiled.TCB.registerOnActionListener(this.mfileLogic); 
			mFileSys = mfileLogic;
			tv_filePathShow.setText(FileProcess.getWebDavPath(mFileSys.getmCurrentDir()));
			iv_showType.setImageResource(R.drawable.main_menu_switch_phone);
			
			
			rmain_total_path_rl.setBackgroundResource(R.drawable.main_total_path_local_bg);
			
		}else if(vf_showfile.getDisplayedChild() == 1)
		{
			tv_filePathShow.setText(R.string.menu_music);
			GlobalFiled.TCB.registerOnActionListener(this.mWebdav);  
			iv_showType.setImageResource(R.drawable.main_menu_switch_airdisk);
			rmain_total_path_rl.setBackgroundResource(R.drawable.main_total_path_cloud_bg);
		}else if(vf_showfile.getDisplayedChild() == 2)
		{
			tv_filePathShow.setText(R.string.menu_movie);
			GlobalFiled.TCB.registerOnActionListener(this.mWebdav);  
			iv_showType.setImageResource(R.drawable.main_menu_switch_airdisk);
			rmain_total_path_rl.setBackgroundResource(R.drawable.main_total_path_cloud_bg);
		}else if(vf_showfile.getDisplayedChild() == 3)
		{
			tv_filePathShow.setText(R.string.menu_photo);
			GlobalFiled.TCB.registerOnActionListener(this.mWebdav);  
			iv_showType.setImageResource(R.drawable.main_menu_switch_airdisk);
			rmain_total_path_rl.setBackgroundResource(R.drawable.main_total_path_cloud_bg);
		}
		CleanFileChoose();
	}	

	/**
	 * Builds a playlist from the audio entries of mlist whose extension is mp3 or wav, stores it
	 * through the provider after deleting the previous default list, and opens the playback
	 * screen. Example: a.mp3, b.flac and c.wav give two tracks. No audio at all and audio in other
	 * formats give different toasts.
	 */
	public void playMusicDialog(List<FileData> mlist, String fileUri)
	{

		if(mProviderManager == null)
		{
			mProviderManager = new MP_ProviderManager(getBaseContext());
		}
		List<FileData> tlist = new ArrayList<FileData>();
		for(FileData tfd : mlist)
		{
			if(tfd.getFileType().indexOf("audio/") == 0)
			{
				tlist.add(tfd);
			}
		}
		if(tlist.size() == 0)
		{
			GlobalFiled.TOLOGANDTOAST.toToast("No Songs found");
		}
		else
		{
			Log.e(TAG, "here is open music !!!!!!!!!!!!!!!!!!!!!!");
			tlist = filterMusicList(tlist);			
			if(tlist.size()>0)
			{
				MP_CurListState.isHave = false;
				mProviderManager.delteAllDefault();
				for(int i = 0;i<tlist.size();i++)
				{
					MP_MediaFile mf = new MP_MediaFile();
					mf.setMusicAlbum("default");
					mf.setMusicPath(tlist.get(i).getFilePath());
					mf.setMusicName(tlist.get(i).getFileName());
					mProviderManager.insert(mf);
				}

				Intent intent = new Intent();
				intent.setClass(this, MP_MediaPlayBackActivity.class);
				Bundle bundle= new Bundle(); 
				bundle.putString("path", "LoadPlayList");
				bundle.putString("CurPath", fileUri.toString());
				intent.putExtras(bundle); 
				startActivity(intent);
				return;
			}else
			{
				Toast.makeText(this,
						R.string.gl_can_not_open_type,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	private List<FileData> filterMusicList(List<FileData> curPlayMusicList2) {
		ArrayList<FileData> tempList = new ArrayList<FileData>();
		for(FileData mMP_MediaFile : curPlayMusicList2)
		{
			if(isSupportMusicFile(mMP_MediaFile.getFilePath()))
			{		
				tempList.add(mMP_MediaFile);
			}
		}
		return tempList;
	}

	/**
	 * The extension from SearchImage.getFileType must equal mp3 or wav exactly, so its letter case
	 * matters.
	 */
	private boolean isSupportMusicFile(String mMP_MediaFile) {
		String fileTyle = SearchImage.getFileType(mMP_MediaFile);
		if(fileTyle.equals("mp3")||fileTyle.equals("wav"))
		{
			return true;
		}
		return false;
	}
	/**
	 * Toggles the row's check in the shown tab and adds it to or removes it from list_Clip; the
	 * row is read through the list adapter, whose list the grid adapter shares.
	 */
	public void FileListSelectd(int position)
	{
		Log.i(TAG, "FileListSave position = "+position);
		switch(vf_showfile.getDisplayedChild())
		{
		case 0:
			FileData tmpdata = webFileAdapter.getMlist().get(position);
			if(tmpdata.getisChecked())
			{
				webFileList.get(position).setisChecked(false);
				list_Clip.remove(tmpdata);
			}
			else
			{
				webFileList.get(position).setisChecked(true);
				list_Clip.add(tmpdata);
			}
			break;
		case 1:
			FileData tmpdata1 = webMusicFileAdapter.getMlist().get(position);
			if(tmpdata1.getisChecked())
			{
				webMusicFileList.get(position).setisChecked(false);
				list_Clip.remove(tmpdata1);
			}
			else
			{
				webMusicFileList.get(position).setisChecked(true);
				list_Clip.add(tmpdata1);
			}
			break;
		case 2:
			FileData tmpdata2 = webMovieFileAdapter.getMlist().get(position);
			if(tmpdata2.getisChecked())
			{
				webMovieFileList.get(position).setisChecked(false);
				list_Clip.remove(tmpdata2);
			}
			else
			{
				webMovieFileList.get(position).setisChecked(true);
				list_Clip.add(tmpdata2);
			}
			break;
			
		case 3:
			FileData tmpdata3 = webPhotoFileAdapter.getMlist().get(position);
			if(tmpdata3.getisChecked())
			{
				webPhotoFileList.get(position).setisChecked(false);
				list_Clip.remove(tmpdata3);
			}
			else
			{
				webPhotoFileList.get(position).setisChecked(true);
				list_Clip.add(tmpdata3);
			}
			break;
			
		case 4:
			FileData localdata = mFileAdapter.getMlist().get(position);
			if(localdata.getisChecked())
			{
				Log.i(TAG, "getisChecked = false");
				fileList.get(position).setisChecked(false);
				list_Clip.remove(localdata);
			}
			else
			{
				Log.i(TAG, "getisChecked = true");
				fileList.get(position).setisChecked(true);
				list_Clip.add(localdata);
			}
			break;
		}
	}
	
	/**
	 * Shares through the system chooser as image/png with a file URI, whatever the file's real
	 * type.
	 */
	public void sendToShareApp(String filepath){
		 Intent intent=new Intent(Intent.ACTION_SEND);
		 intent.setType("image/png");
		 File f = new File(filepath);
		 Uri u = Uri.fromFile(f);
		 intent.putExtra(Intent.EXTRA_STREAM,u);
		 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		 startActivity(Intent.createChooser(intent, "分享"));
	}
	
	/**
	 * Shares the first checked item only when its path starts with the saved local root and has a
	 * dot; a path outside the root gives a toast and a path without a dot does nothing.
	 */
	public void onClickShare(){
		FileData fileDate = getFirstFileFromFileList();
		if(fileDate !=null){
			Log.i(TAG, "filename = "+fileDate.getFilePath());
            String filepath = fileDate.getFilePath();
            Log.i(TAG, "filename = "+filepath.substring(0, 7));
            // only files under the phone's root folder can be shared
            if(filepath.startsWith(mSettingParameter.getRootDirectoryPath())){
	            int dotIndex =filepath.lastIndexOf(".");
	            if (dotIndex>=0) {
	                String end =filepath.substring(dotIndex, filepath.length()).toLowerCase();
	                if (end != ""){
	                	Log.i(TAG, "filename = "+end);
	                	sendToShareApp(filepath);
	                }
	            }
            }else{ 
            	mLogAndToast.toToast(getResources().getString(R.string.nolocalfile_info));
            }
		}else{
			mLogAndToast.toToast(getResources().getString(R.string.nofile_info));
		}
	}

	/**
	 * Detaches the loader from every adapter, then, if thumbnails are on, attaches it only to the
	 * shown tab's adapter for the current mode. lv_localfile's visibility stands for the mode
	 * because changeLayout_list switches all lists together. Exceptions are printed and dropped.
	 */
	public void AsynImageLoaderUpdate(){
	    	try{
	    		stopImageThumb();
	        	if(settingFileThumb){
	        		if(lv_localfile.getVisibility() == View.VISIBLE){
	            		switch(vf_showfile.getDisplayedChild()){
	    	    		case 0:
	    	    			webFileAdapter.setAsynImageLoder(asynImageLoader);
	    	    			break;
	    	    		case 1:
	    	    			webMusicFileAdapter.setAsynImageLoder(asynImageLoader);
	    	    			break;    
	    	    		case 2:
	    	    			webMovieFileAdapter.setAsynImageLoder(asynImageLoader);
	    	    			break;		
	    	    		case 3:
	    	    			webPhotoFileAdapter.setAsynImageLoder(asynImageLoader);
	    	    			break;	
	    	    		case 4:
	    	    			mFileAdapter.setAsynImageLoder(asynImageLoader);
	    	    			break;
	    	    		}
	            	}else{
	            		switch(vf_showfile.getDisplayedChild()){
	    	    		case 0:
	    	    			webGridFileAdapter.setAsynImageLoder(asynImageLoader);
	    	    			break;
	    	    		case 1:
	    	    			webMusicGridFileAdapter.setAsynImageLoder(asynImageLoader);
	    	    			break;    
	    	    		case 2:
	    	    			webMovieGridFileAdapter.setAsynImageLoder(asynImageLoader);
	    	    			break;		
	    	    		case 3:
	    	    			webPhotoGridFileAdapter.setAsynImageLoder(asynImageLoader);
	    	    			break;	
	    	    		case 4:
	    	    			mGridFileAdapter.setAsynImageLoder(asynImageLoader);
	    	    			break;
	    	    		}
	            	}
	        	}
	    	}catch (Exception e){
	    		e.printStackTrace();
	    	}
	}

	/**
	 * restore is called on the loader before all ten adapters drop it.
	 */
	void stopImageThumb(){
		asynImageLoader.restore();
		webFileAdapter.setAsynImageLoder(null);
		webMusicFileAdapter.setAsynImageLoder(null);
		webMovieFileAdapter.setAsynImageLoder(null);
		webPhotoFileAdapter.setAsynImageLoder(null);
		mFileAdapter.setAsynImageLoder(null);
		webGridFileAdapter.setAsynImageLoder(null);
		webMusicGridFileAdapter.setAsynImageLoder(null);
		webMovieGridFileAdapter.setAsynImageLoder(null);
		webPhotoGridFileAdapter.setAsynImageLoder(null);
		mGridFileAdapter.setAsynImageLoder(null);
	}

	/**
	 * A long press on the flipper offers paste when the clipboard holds entries; true consumes the
	 * press, and monLongClick tells onLongPress it was handled.
	 */
	@Override
	public boolean onLongClick(View v) {
		Log.i(TAG, "onLongClick");
		if(GlobalFiled.TCB.getCBSize()!= 0 )
		{
			mDialogLogic.pasteDialog();
		}
		monLongClick=true;
		return true;
	}
		
	/**
	 * Checks host reachability in doInBackground; onPostExecute, on the UI thread, then opens the
	 * share or falls back to local files.
	 */
	public class PingTask extends AsyncTask<String, String, Boolean>{
		@Override
		protected Boolean doInBackground(String...params){
			Log.i(TAG, "PingTask doInBackground");
			return pingHost(params[0]);
		}

		@Override
		protected void onPostExecute(Boolean result){
			Log.i(TAG, "the ping host result is : "+result);
			// The worker starts the WebDAV session with the launcher command, lists the share and
			// posts 104, while the web tab is shown at once with its list still loading. If a
			// worker is already running the dialog closes and no listing starts.
			if (result){
				
				if(mthread == null||mthread.getState() == Thread.State.TERMINATED)
				{
					mthread = new Thread(){

						@Override
						public void run() {

								mFileSys = mWebdav;
								t_webdav = (Webdav)getmFileSys();
								t_webdav.execCmd("launcher", GlobalFiled.IP_ADDRESS, GlobalFiled.USERNAME+":"+GlobalFiled.PASSWORD);
								webFileListTemp = mFileSys.ls(GlobalFiled.IP_ADDRESS, 0);

								// a single folder at the share root becomes the WebDAV root
								if(webFileListTemp.size() == 1&&webFileListTemp.get(0).getIsdir())
								{
									Log.i(TAG, "webFileListTemp.get(0) = "+webFileListTemp.get(0).getFileName());
									// A new Webdav replaces mWebdav, is linked to mfileLogic and
									// runs launcher again before listing that folder; RootPathFlag
									// then makes Back exit at /.
									mWebdav = new Webdav(mainActivity.this,FileProcess.FileType.Webdav,"/"+webFileListTemp.get(0).getFileName());
									mFileSys = mWebdav;
									((Webdav)mWebdav).setFileLogic((FileLogic)mfileLogic);
									t_webdav = (Webdav)getmFileSys();
									t_webdav.execCmd("launcher", GlobalFiled.IP_ADDRESS, GlobalFiled.USERNAME+":"+GlobalFiled.PASSWORD);
									webFileListTemp = mFileSys.ls(GlobalFiled.IP_ADDRESS+"/"+webFileListTemp.get(0).getFileName(), 0);
									GlobalFiled.RootPathFlag = true;
								}else
								{
									GlobalFiled.RootPathFlag = false;
								}
								// Clipboard actions go to the current mWebdav, the media scan
								// starts, and both mount states are reset to NotToPC with no
								// refresh pending, so the power thread does not react to this
								// connect.
								GlobalFiled.TCB.registerOnActionListener(mWebdav);
								fileSearch.FileScanStart();
								mDeviceMountCheck.mOldState = DeviceMountCheck.ConnectState.NotToPC;
								mDeviceMountCheck.mCurState = DeviceMountCheck.ConnectState.NotToPC;
								mDeviceMountCheck.toNotPCRefreshFlag = false;
								mDeviceMountCheck.toPCRefreshFlag = false;
								Message msg = new Message();
								msg.what =104;
								mhd.sendMessage(msg);
						}						
					};
					mthread.start();
				}
				else
				{
					mDialogLogic.connectDia.dismiss();					
				}
				
 			vf_showfile.setDisplayedChild(0);
			iv_showType.setImageResource(R.drawable.main_menu_switch_airdisk);
			rmain_total_path_rl.setBackgroundResource(R.drawable.main_total_path_cloud_bg);
			AsynImageLoaderUpdate();
			menuCotrol.setButton(menuwebbutton);
			}else{
				// Failure: the web side is emptied and the local tab is shown with a message.
				list_Clip.clear();
				refreshStartAllShow();
				GlobalFiled.RootPathFlag = false;
				tv_filePathShow.setText(mfileLogic.getmCurrentDir());
				iv_showType.setImageResource(R.drawable.main_menu_switch_phone);
				rmain_total_path_rl.setBackgroundResource(R.drawable.main_total_path_local_bg);
				vf_showfile.setDisplayedChild(4);
				GlobalFiled.TCB.registerOnActionListener(mfileLogic);  
				AsynImageLoaderUpdate();
				menuCotrol.setButton(menulocalbutton);
				mDialogLogic.connectDia.dismiss();
				Toast.makeText(mainActivity.this, R.string.can_not_connect_the_host, Toast.LENGTH_SHORT).show();
			}
			// Stored on both outcomes for WifiConnectTry's comparison.
			mCurSSID = getCurSSID();
				
		}

		/**
		 * Fails at once when DeviceMatch.connectedDevice says no; otherwise
		 * InetAddress.isReachable with a 5000 ms timeout decides, and an unknown host or an IO
		 * error counts as unreachable.
		 */
		private boolean pingHost(String host){
			boolean status = false;
			int timeOut = 5000;
			
			Log.i(TAG, "PingTask pingHost");
			if(!DeviceMatch.connectedDevice(mainActivity.this))
			{
				return false;
			}
			
			try{
	        	status = InetAddress.getByName(host).isReachable(timeOut);
	        } catch(UnknownHostException e){
	        	e.printStackTrace();
	        } catch(IOException e){
	        	e.printStackTrace();
	        }
			
			Log.i(TAG, "PingTask pingHost status = "+status);
			return status;
		}

	}
	

	/**
	 * Handles each action of filterForUpdate in its own branch of the if-chain, on the UI thread.
	 */
	class UpdateFileReciver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			Log.i("test", "UpdateFileReciver");
			String maction = intent.getAction();
			Log.i("test", "maction = " + maction);
			// Sent after file operations. needUpdate starts true, so the local block always runs
			// and then clears it; the web block runs only on tab 0, and the scan refresh only on
			// tabs 1 to 3. Example: on tab 0 both the local and web lists are reloaded.
			if (maction.equals("com.ixlavik.updateforinfo"))
			{
				intent.getBooleanExtra("test_local_web", true);
				
				AsynImageLoaderUpdate();
				
				
				Log.e(TAG, "delete end update before the vf show id is : " + vf_showfile.getDisplayedChild());
				list_Clip.clear();
				Log.e(TAG, "ACTION_UPDATEFORINFO fileList.size() = " + fileList.size());
				
				
				String function = intent.getStringExtra("function");
				if (function != null && function.equalsIgnoreCase("cut") )
				{
				}
				
				boolean needUpdate = true;
				
				int index = vf_showfile.getDisplayedChild();
				
				if (index ==4 || needUpdate)
				{
					
					mFileSys = mfileLogic;
				
					Log.e(TAG, "update path is : " + mFileSys.getmCurrentDir());
					mFileSys.cd((mFileSys.getmCurrentDir()));
					fileList = mFileSys.ls();
					
					
					
					for (int i = 0; i < fileList.size(); i++)
					{
						fileList.get(i).setisChecked(false);
					}
					refreshShow();
					
					
					needUpdate = false;
				}
				
				if (index ==0 || needUpdate)
				{
					
					mFileSys = mWebdav;
					
					Log.e(TAG, "update path is : " + mFileSys.getmCurrentDir());
					webFileList = mFileSys.ls(mFileSys.getmCurrentDir(), 0);
					
					for (int i = 0; i < webFileList.size(); i++)
					{
						webFileList.get(i).setisChecked(false);
					}
					refreshShowWeb();
				}
				
				
				
				if (index == 1 || index == 2 || index == 3)
				{
					Log.i("test", "ACTION_UPDATEFORINFO 1");
					// FileSearch.mThreadSyncFlag is set for the span of this check and cleared
					// after; update runs only when the scan thread is not running.
					FileSearch.mThreadSyncFlag = true;

					if (!fileSearch.getscanThreadStatus())
					{
						fileSearch.update();
						
						Log.i("test", "ACTION_UPDATEFORINFO 2");
						refreshShowWebResWindows();
					}
					FileSearch.mThreadSyncFlag = false;
					Log.i("test", "ACTION_UPDATEFORINFO 3");
				}
				
				
				Log.e(TAG, "ACTION_UPDATEFORINFO fileList.size()1 = " + fileList.size());
				
				
			}
			else if (maction.equals("com.pelrevex.musicupdateforinfo"))
			{
				Log.i(TAG, "MusicPlayingfreshShow");
				MusicPlayingfreshShow();
			}
			else if (maction.equals("com.EVVILOR.AirMV.searchfilestop"))
			{
				mDialogLogic.showResultDialog(getResources().getString(R.string.fm_search_result), 
				getResources().getString(R.string.fm_search_stop_show));
			}
			else if(maction.equals("com.EVVILOR.AirMV.reciver.searchOK"))
			{
				// result_search becomes the same list object as SearchFileService.arrResFilePath,
				// not a copy, so clearing arrResFilePath later empties it too.
				result_search = SearchFileService.arrResFilePath;
				result_search_type = intent.getIntExtra("searchType", 4);
				/*
				 * Local type ： 4
				 * Web type ： 0
				 * Music ： 1
				 * Movie ： 2
				 * Photo ： 3
				 */
				DialogLogic.searchProgressDia.dismiss();
				mDialogLogic.showResultDialog(getResources().getString(R.string.fm_search_result), 
				getResources().getString(R.string.fm_search_stop_show));		
			}
			else if (maction.equals("com.EVVILOR.AirMV.disshowSearchResult"))
			{
				GlobalFiled.TOLOGANDTOAST.toLog(2, TAG, "Do not show the search result");
				SearchFileService.arrResFilePath.clear();

				result_search.clear();
			}
			else if (maction.equals("com.EVVILOR.AirMV.showSearchResult"))
			{
				Log.e(TAG, "ACTION_SHOW_SEARCH_RESULT TYPE: " + result_search_type);
				Log.e(TAG, "result_search.size to show is : " + result_search.size());
				Log.i("test", "result_search_type : " + result_search_type);
				
				// Shows the result in the search's tab and sets that tab's search-back flag; the
				// web and local cases empty webFileList or fileList in place before filling them.
				switch (result_search_type)
				{
					case 0:
						issearchBack.WebSearchBackFlag = true;

						webFileList.clear();
						Log.e(TAG, "result_search.size to show is : " + result_search.size());
						
						if (result_search.size() != 0)
						{
							for (FileData tmpPath: result_search)
							{
								webFileList.add(tmpPath);
							}
						}else
						{
							mLogAndToast.toLog(2, TAG, "Do not search anything,the result for search is NULL.");
							mLogAndToast.toToast(getResources().getString(R.string.fm_search_null));
						}
						Log.i(TAG, "fileList size is : " + webFileList.size());
						refreshShowWeb();
						break;
							
					case 1:
						issearchBack.WebMusicSearchBackFlag = true;

						webMusicFileList = new ArrayList<FileData>();
						
						if (result_search.size() != 0)
						{
							for (FileData tmpPath: result_search)
							{
								webMusicFileList.add(tmpPath);
							}
						}else
						{
							mLogAndToast.toLog(2, TAG, "Do not search anything,the result for search is NULL.");
							mLogAndToast.toToast(getResources().getString(R.string.fm_search_null));
						}
						webMusicFileAdapter.setMlist(webMusicFileList);
						webMusicGridFileAdapter.setMfileList(webMusicFileList);
						webMusicFileAdapter.notifyDataSetChanged();
						webMusicGridFileAdapter.notifyDataSetChanged();
						break;
								
					case 2:
						issearchBack.WebMovieSearchBackFlag = true;

						webMovieFileList = new ArrayList<FileData>();
						
						
						if (result_search.size() != 0)
						{
							for (FileData tmpPath: result_search)
							{
								webMovieFileList.add(tmpPath);
							}
						}else
						{
							mLogAndToast.toLog(2, TAG, "Do not search anything,the result for search is NULL.");
							mLogAndToast.toToast(getResources().getString(R.string.fm_search_null));
						}
						
						webMovieFileAdapter.setMlist(webMovieFileList);
						webMovieGridFileAdapter.setMfileList(webMovieFileList);
						
						webMovieFileAdapter.notifyDataSetChanged();
						webMovieGridFileAdapter.notifyDataSetChanged();
						break;
									
					case 3:
						issearchBack.WebPhotoSearchBackFlag = true;

						webPhotoFileList = new ArrayList<FileData>();
						
						
						if (result_search.size() != 0)
						{
							for (FileData tmpPath: result_search)
							{
								webPhotoFileList.add(tmpPath);
							}
						}else
						{
							mLogAndToast.toLog(2, TAG, "Do not search anything,the result for search is NULL.");
							mLogAndToast.toToast(getResources().getString(R.string.fm_search_null));
						}
						webPhotoFileAdapter.setMlist(webPhotoFileList);
						webPhotoGridFileAdapter.setMfileList(webPhotoFileList);
						
						webPhotoFileAdapter.notifyDataSetChanged();
						webPhotoGridFileAdapter.notifyDataSetChanged();
						break;
						
					case 4:
						issearchBack.LocalSearchBackFlag = true;

						
						fileList.clear();
						
						Log.e(TAG, "result_search.size to show is : " + result_search.size());
												
						if (result_search.size() != 0)
						{
							for (FileData tmpPath: result_search)
							{
								fileList.add(tmpPath);
							}
						}else
						{
							mLogAndToast.toLog(2, TAG, "Do not search anything,the result for search is NULL.");
							mLogAndToast.toToast(getResources().getString(R.string.fm_search_null));
						}
						Log.i(TAG, "fileList size is : " + fileList.size());
						
						// LocalSearchBackFlag was set above, so refreshShow draws the result
						// instead of listing the folder again.
						refreshShow();
						break;

				}
				SearchFileService.arrResFilePath.clear();
			}
			else if (maction.equals("com.hopenrun.getcb"))
			{
				ischoose = true;
				setVisibleShow();
			}
			else if (maction.equals("com.ixlavik.chooseall"))
			{
				// Checks every entry of the shown tab into list_Clip; IS_MORE_MODE 0 keeps
				// refreshShow from listing the local folder again and losing the checks.
				list_Clip.clear();
				if (vf_showfile.getDisplayedChild() ==4)
				{
					for (int i = 0; i < fileList.size(); i++)
					{
						fileList.get(i).setisChecked(true);
						list_Clip.add(fileList.get(i));
					}
					GlobalFiled.IS_MORE_MODE = 0;
					Log.i(TAG,"GlobalFiled.ACTION_CHOOSE_ALL");
					refreshShow();
				}else if (vf_showfile.getDisplayedChild() == 0)
				{
					Log.i(TAG,"webFileList.size = " + webFileList.size());
					for (int i = 0; i < webFileList.size(); i++)
					{
						webFileList.get(i).setisChecked(true);
						list_Clip.add(webFileList.get(i));
					}
					GlobalFiled.IS_MORE_MODE = 0;
					refreshShowWeb();
				}else if (vf_showfile.getDisplayedChild() == 1)
				{
					
					for (int i = 0; i < webMusicFileList.size(); i++)
					{
						webMusicFileList.get(i).setisChecked(true);
						list_Clip.add(webMusicFileList.get(i));
					}
					GlobalFiled.IS_MORE_MODE = 0;
					refreshShowWebResWindows();
				}else if (vf_showfile.getDisplayedChild() == 2)
				{
					
					for (int i = 0; i < webMovieFileList.size(); i++)
					{
						webMovieFileList.get(i).setisChecked(true);
						list_Clip.add(webMovieFileList.get(i));
					}
					GlobalFiled.IS_MORE_MODE = 0;
					refreshShowWebResWindows();
				}else if (vf_showfile.getDisplayedChild() == 3)
				{
					for (int i = 0; i < webPhotoFileList.size(); i++)
					{
						webPhotoFileList.get(i).setisChecked(true);
						list_Clip.add(webPhotoFileList.get(i));
					}
					GlobalFiled.IS_MORE_MODE = 0;
					refreshShowWebResWindows();
				}
				
				
				ischoose = true;
				
			
			}
			else if (maction.equals("com.ixlavik.chooseagainest"))
			{
				// Inverts each check, and only entries checked afterwards go into the emptied
				// list_Clip. Example: with a and c of a, b, c checked, only b ends up checked and
				// in list_Clip.
				list_Clip.clear();
				if (vf_showfile.getDisplayedChild() ==4)
				{
					for (int i = 0; i < fileList.size(); i++)
					{
						FileData tfd = fileList.get(i);
						if (tfd.getisChecked())
						{
							fileList.get(i).setisChecked(false);
							tfd.setisChecked(false);
						}else
						{
							tfd.setisChecked(true);
							fileList.get(i).setisChecked(true);
							list_Clip.add(tfd);
						}
					}
					GlobalFiled.IS_MORE_MODE = 0;

					refreshShow();
				}else if (vf_showfile.getDisplayedChild() == 0)
				{
					for (int i = 0; i < webFileList.size(); i++)
					{
						FileData tfd = webFileList.get(i);
						if (tfd.getisChecked())
						{
							webFileList.get(i).setisChecked(false);
							tfd.setisChecked(false);
						}else
						{
							tfd.setisChecked(true);
							webFileList.get(i).setisChecked(true);
							list_Clip.add(tfd);
						}
					}
					GlobalFiled.IS_MORE_MODE = 0;

					refreshShowWeb();
				}else if (vf_showfile.getDisplayedChild() == 1)
				{
					for (int i = 0; i < webMusicFileList.size(); i++)
					{
						FileData tfd = webMusicFileList.get(i);
						if (tfd.getisChecked())
						{
							webMusicFileList.get(i).setisChecked(false);
							tfd.setisChecked(false);
						}else
						{
							tfd.setisChecked(true);
							webMusicFileList.get(i).setisChecked(true);
							list_Clip.add(tfd);
						}
					}
					GlobalFiled.IS_MORE_MODE = 0;
					refreshShowWebResWindows();
				}else if (vf_showfile.getDisplayedChild() == 2)
				{
					for (int i = 0; i < webMovieFileList.size(); i++)
					{
						FileData tfd = webMovieFileList.get(i);
						if (tfd.getisChecked())
						{
							webMovieFileList.get(i).setisChecked(false);
							tfd.setisChecked(false);
						}else
						{
							tfd.setisChecked(true);
							webMovieFileList.get(i).setisChecked(true);
							list_Clip.add(tfd);
						}
					}
					GlobalFiled.IS_MORE_MODE = 0;
					refreshShowWebResWindows();
				}else if (vf_showfile.getDisplayedChild() == 3)
				{
					for (int i = 0; i < webPhotoFileList.size(); i++)
					{
						FileData tfd = webPhotoFileList.get(i);
						if (tfd.getisChecked())
						{
							webPhotoFileList.get(i).setisChecked(false);
							tfd.setisChecked(false);
						}else
						{
							tfd.setisChecked(true);
							webPhotoFileList.get(i).setisChecked(true);
							list_Clip.add(tfd);
						}
					}
					GlobalFiled.IS_MORE_MODE = 0;
					refreshShowWebResWindows();
				}
				ischoose = true;
				
			}
			else if (maction.equals("com.ixlavik.chooseonly"))
			{
				CleanFileChoose();
			}
			else if (maction.equals("com.EVVILOR.AirMV.startparse"))
			{
				intent.getStringExtra("paste_filesize");
			}
			else if (maction.equals("com.EVVILOR.AirMV.parseend"))
			{
				
					// Paste finished: the dialogs close, the clipboard is emptied, and the current
					// folder of mFileSys is listed into fileList and redrawn.
					if (mDialogLogic != null && mDialogLogic.connectDia!=null )
					{
						if (mDialogLogic.connectDia.isShowing())
						{
							mDialogLogic.connectDia.dismiss();
						}
					}
					
					Log.e(TAG, "here to execmd end !!+ GlobalFiled.TCB.getCBSize() is " + GlobalFiled.TCB.getCBSize());
					
					if (GlobalFiled.TCB.getCBSize() == 0)
					{
						if (DialogLogic.pasteDialog != null)
						{
							DialogLogic.pasteDialog.dismiss();
						}
						GlobalFiled.IS_PRASTE = true;
					}
					GlobalFiled.TCB.removeAll();
					
					fileList = mFileSys.ls(mFileSys.getmCurrentDir(), 0);
					
					refreshShow();
						
			}
			else if (maction.equals("com.ixlavik.harsehow") || maction.equals("com.ixlavik.pastefail") )
			{
				// nothing to do for these actions
			}
			else if (maction.equals("com.ixlavik.setserver"))
			{
				// Sent when the host address changes; with Wi-Fi on it repeats the connection
				// steps of init_filssystem.
				if (SimpleLogic.isWifiOpen(mainActivity.this))
				{
					mDialogLogic.createConectDialog();
					
					Log.i(TAG, "the ip is :" + GlobalFiled.IP_ADDRESS);
					try
					{
						String exeAdd = GlobalFiled.IP_ADDRESS.substring("http://".length());
						if (exeAdd.lastIndexOf("/") != -1)
						{
							exeAdd = exeAdd.substring(0, exeAdd.lastIndexOf("/"));
						}
						Log.e(TAG, "the execute address is : [" + exeAdd + "}");
						
						new PingTask().execute(exeAdd);
						
					}catch (Exception e)
					{
						Toast.makeText(mainActivity.this, "set the unknown ip.", Toast.LENGTH_SHORT).show();
						mDialogLogic.connectDia.dismiss();
					}
				}else
				{
					Toast.makeText(mainActivity.this, R.string.fm_openWifi, Toast.LENGTH_SHORT).show();
				}
			
			}
			else if (maction.equals("com.ixlavik.ispastefile"))
			{
				String copyingFile = intent.getStringExtra("pastefilename");
				
				String pasteSize = intent.getStringExtra("pastefilesize");
				
				String pasteTotal = intent.getStringExtra("pastefiletotalsize");
				
				// Puts the file name on the paste dialog and, when pastefiletotalsize is the text
				// true, sets its bar from the global byte counters in KiB. Example: 10485760 bytes
				// total gives a maximum of 10240.
				if (copyingFile != null)
				{
					TextView tv_tmp = (TextView)DialogLogic.pasteDialog.findViewById(R.id.tv_pasteShow);

					tv_tmp.setText(getResources().getString(R.string.fm_is_pasteing) + copyingFile);
				
					if(pasteTotal.equals("true"))
					{ 
						ProgressBar pb_tmp = (ProgressBar)DialogLogic.pasteDialog.findViewById(R.id.pb_paste);
						Log.e(TAG, "pasteTotal = " + pasteTotal + ";" + "pasteSize = " + pasteSize);
						Log.e("test1", "pasteTotal = " + pasteTotal + ";" + "pasteSize = " + pasteSize);
						
						GlobalFiled.pbPasteProgressBar = pb_tmp;
						
						GlobalFiled.pbPasteProgressBar.setMax((int) (GlobalFiled.pasteProgressBarTotal / 1024));
						GlobalFiled.pbPasteProgressBar.setProgress((int) (GlobalFiled.pasteProgressBarProgress / 1024));
						
					}
				}else
				{
					Log.e(TAG, "Can not get the copying-file's name !");
				}
				
				
			}
			else if (maction.equals("com.ixlavik.clickpath"))
			{
				// Position 0 is the local root; higher positions open controlEndPath at position
				// minus one, filled by message 104. A missing extra gives -1 and nothing happens;
				// a bad index is caught and logged.
				int position = intent.getIntExtra("clickpath", -1);
				
				
				
				if (position != -1)
				{
					if (position == 0)
					{
						mfileLogic.setmCurrentDir(mSettingParameter.getRootDirectoryPath());
						
						if (mfileLogic.cd(mSettingParameter.getRootDirectoryPath()))
						{
							tv_filePathShow.setText(FileProcess.getWebDavPath(mfileLogic.getmCurrentDir()));
							
							fileList = mfileLogic.ls();
							refreshShow();
							
							vf_showfile.setDisplayedChild(4);
							iv_showType.setImageResource(R.drawable.main_menu_switch_phone);
							rmain_total_path_rl.setBackgroundResource(R.drawable.main_total_path_local_bg);
							
						
							
							AsynImageLoaderUpdate();
						}
						
					}else
					{
						position--;
						try
						{
							Log.i(TAG, "click path to : [ " + controlEndPath.get(position) + " ]");
							mWebdav.cd(controlEndPath.get(position));
							tv_filePathShow.setText(FileProcess.getWebDavPath(mWebdav.getmCurrentDir()));
							webFileList = mWebdav.ls();
							refreshShowWeb();
							
							vf_showfile.setDisplayedChild(0);
							iv_showType.setImageResource(R.drawable.main_menu_switch_airdisk);
							rmain_total_path_rl.setBackgroundResource(R.drawable.main_total_path_cloud_bg);
	
							AsynImageLoaderUpdate();
						}catch (Exception e)
						{
							Log.e(TAG, "click path error is : " + e);
						}
						
					}
					
				}
				
				
			}
			else if (maction.equals("com.pelrevex.filemanagement.complete"))
			{
				
				Log.e(TAG, "ACTION_SCAN_WEBDEV_COMPLETE");
				// The media scan is done, so all media tabs get the new lists.
				refreshResAllUpdate(false);
			}
			
			else if (maction.equals(WifiManager.RSSI_CHANGED_ACTION))
			{
				Log.d("Rssi", "RSSI changed");
				update_maininfowifi();
			}
			else if (maction.equals("com.pelrevex.updatepower"))
			{
				Log.d("TAG", "ACTION_UPDATE_POWER GlobalFiled.mThread_power_curpower = "
						+ GlobalFiled.mThread_power_curpower);
				ImageView maininfopower = (ImageView)findViewById(R.id.maininfopower);					
				maininfopower.setVisibility(View.VISIBLE);
				// The index was capped to 0 to 5 by update_maininfopower.
				maininfopower.setImageResource(power_icon_array[GlobalFiled.mThread_power_curpower]);
			}
			else if (maction.equals("com.pelrevex.hidepower"))
			{
				Log.d("TAG", "ACTION_HIDE_POWER");
				ImageView maininfopower = (ImageView)findViewById(R.id.maininfopower);					
				maininfopower.setVisibility(View.GONE);
			}
			else if (maction.equals("com.pelrevex.downloadfileandopen")) 
			{
				Log.d("TAG", "ACTION_DownloadFileAndOpen");
				String state = android.os.Environment.getExternalStorageState().toString();
				
				// Only with mounted external storage is the file handed to DocumentDownloadTask; a
				// missing filesize extra counts as 0.
				if (state.equals(android.os.Environment.MEDIA_MOUNTED))
				{
					String filepath = intent.getStringExtra("filepath");
					
					long filesize = intent.getLongExtra("filesize", 0);
					DocumentDownloadTask mDocumentDownloadTask = new DocumentDownloadTask(
							GlobalFiled.GLOBAL_CONTEXT, filepath, filesize);

					mDocumentDownloadTask.execute();
				}else
				{
					GlobalFiled.TOLOGANDTOAST.toToast(getString(R.string.downloadfile_error_message));				
				}
			}
			else if (maction.equals("com.adisk.prastefile.break"))
			{
			
				// Clears the global paste flag when a paste is broken off.
				GlobalFiled.IS_PRASTE = false;
			}
            else if (maction.equals("com.webdav.errorcode.forbidden")) 
            {
            	Log.d("isWrite", "ACTION_WEBDAV_ERROR_OPERTION_FORBIDDEN");
            	
            	Toast.makeText(GlobalFiled.GLOBAL_CONTEXT, R.string.failed_operation, Toast.LENGTH_LONG).show();
            } 
            else if (maction.equals("com.print.message"))
            {
          
                // Shows the sent ResString as a long toast.
                String res = intent.getStringExtra("ResString");
            	
            	Log.d("isWrite", "ACTION_WEBDAV_ERROR_OPERTION_FORBIDDEN");
            	Toast.makeText(GlobalFiled.GLOBAL_CONTEXT, res, Toast.LENGTH_LONG).show();
            }
			else
			{
					// Any other action is only logged.
					Log.i("MainActivity","the unknow action is " + maction);
				
			}
			
		}
	
	}

}
