package com.EVVILOR.AirMV.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ViewFlipper;
import com.ixlavik.EsMusicPlayer.MP_ProviderManager;
import com.ixlavik.adapter.ControlBarAdapter;
import com.ixlavik.adapter.FileAdapter;
import com.ixlavik.adapter.GridFileAdapter;
import com.ixlavik.file.FileInfo;
import com.ixlavik.file.FileProcess;
import com.ixlavik.globalfield.GlobalFiled;
import com.ixlavik.logic.DialogLogic;
import com.ixlavik.logic.ToWriteLogToast;
import com.ixlavik.ndk.Webdav;
import com.ixlavik.objs.ControlObj;
import com.ixlavik.objs.FileData;
import com.pelrevex.MyMusicPlayer.MyMusicPlayer;
import com.pelrevex.Preferences.SettingParameter;
import com.pelrevex.SyncImageLoader.AsynImageLoader;
import com.pelrevex.WebSetting.DateSync;
import com.pelrevex.WebSetting.DeviceMountCheck;
import com.pelrevex.filemanagement.FileAttribute;
import com.pelrevex.filemanagement.FileSearch;
import com.pelrevex.layout.IandTButton;
import com.pelrevex.layout.IandTButtonBg_fun;
import com.pelrevex.tools.apk.Apk;
import com.pelrevex.variable.SortManageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class mainActivity extends Activity implements AdapterView.OnItemClickListener, TabHost.OnTabChangeListener, View.OnClickListener, GestureDetector.OnGestureListener, View.OnTouchListener, AdapterView.OnItemLongClickListener ,View.OnLongClickListener{
	/**
	 * Static, so the current path is shared by every instance of this activity.
	 */
	private static String currentFilePath;
	public static ArrayList<String> webimagelist;
	private static String TAG = "mainActivity";
	AsynImageLoader asynImageLoader;
	private Button btn_pasteCancle;
	private Button btn_pasteHere;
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
	private FileProcess mFileSys;
	private GridFileAdapter mGridFileAdapter;
	private GestureDetector mGsetureDetector;
	private ToWriteLogToast mLogAndToast;
	private PopupWindow mPop_other;
	private MP_ProviderManager mProviderManager;
	private SettingParameter mSettingParameter;
	private FileProcess mWebdav;
	private LinearLayout mainfunctionview;
	private Button maininfoButton;
	private LinearLayout maininfoview;
	private ImageView maininfowifi;
	private ImageView mainlogo;
	MenuControl menuCotrol;
	private FileProcess mfileLogic;
	public Handler mhd;
	private Thread mthread;
	private UpdateFileReciver mupdateReciver;
	private GridView other_gv;
	private View other_layout;
	private ListView other_lv;
	private RelativeLayout rmain_total_path_rl;
	public SortManageInfo sortManageInfo;
	/**
	 * Saved scroll positions, pushed when entering a folder and popped when going back.
	 */
	private Stack<Integer> statck_forback;
	private Stack<Integer> statck_forbackWeb;
	private Webdav t_webdav;
	private ViewFlipper vf_showfile;
	private List<FileData> webFileListTemp;
	private boolean DebugFlag = false;

	private List<FileData> webFileList;
	
	private List<FileData> webPhotoFileList;
	
	private List<FileData> webMusicFileList;
	
	private List<FileData> webMovieFileList;
	

	private int mCurPercent;

	/**
	 * Indexed by signal level, valid indices 0..4.
	 */
	private int[] wifiInfoImage={
			R.drawable.wifi_0,
			R.drawable.wifi_1,
			R.drawable.wifi_2,
			R.drawable.wifi_3,
			R.drawable.wifi_4
	};

	
	/**
	 * Indexed by battery level, valid indices 0..5.
	 */
	private int[] power_icon_array={
			R.drawable.power_0,
			R.drawable.power_1,
			R.drawable.power_2,
			R.drawable.power_3,
			R.drawable.power_4,
			R.drawable.power_5
	};

	private String mCurSSID = "";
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
	
	/**
	 * Parallel to other_items: entry i of both arrays describes the same popup action, so both
	 * must keep the same order and length.
	 */
	private int[] other_icons={
			R.drawable.other_selectall,
			R.drawable.other_reverse,
			R.drawable.other_rename,
			R.drawable.other_new,
			R.drawable.other_attribute,
			R.drawable.other_search,
			R.drawable.other_share,			
	};
	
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
	 * Parallel to menu_icon_un_focus, in the same menu order, so the focused and unfocused icons
	 * of a button share an index.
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

	public int popWinWidth;
	public int popWinHeight;
	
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
	 * Message codes for mhd; each must be distinct.
	 */
	private final int WEB_FILELIST_REFRESH=101;
	private final int WEB_FILELIST_BACK_REFRESH=102;
	private final int WEB_FILELIST_BACK_EXIT=103;
	private final int WEB_FILELIST_START_REFRESH=104;
	private final int WEB_MOUNT_REFRESH=105;
	
	private boolean is_showPosition=true;

	private String webPath="";

	private int destroy_key=0;

	private boolean ischoose=false;

	/**
	 * One flag per browsing view, so each view tracks its own return from a search.
	 */
	private class SearchBackFlag{
			boolean WebSearchBackFlag=false;	
			boolean WebMusicSearchBackFlag=false;
			boolean WebMovieSearchBackFlag=false;
			boolean WebPhotoSearchBackFlag=false;	
			boolean LocalSearchBackFlag=false;	
		}
		
	private SearchBackFlag issearchBack=new SearchBackFlag();

	boolean monLongClick=false;

	// Native WebDAV client libraries
	static {
		System.loadLibrary("expats");
		System.loadLibrary("neons");
		System.loadLibrary("cadaver");
		System.loadLibrary("webdav");
	}

	/**
	 * The popup is built only once, so width and height take effect only on the first call; later
	 * calls just close it if it is open.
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
			// The popup needs a non-null background so that outside touches and the back key can
			// dismiss it on older platform versions.
			mPop_other.setBackgroundDrawable(new BitmapDrawable());
		}
		if (mPop_other.isShowing()) {
			mPop_other.dismiss();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before init so code reached from init can read the global context.
		GlobalFiled.GLOBAL_CONTEXT = this;
		asynImageLoader = new AsynImageLoader(getBaseContext());
		Log.e(TAG, "mainActivity onCreate!!!!!!!!!!!!!!!!!!!!!");
		setContentView(R.layout.main);
		// init runs after setContentView, so the layout's views already exist when it runs.
		init(getBaseContext());
		CheckFlag = false;
		mDeviceMountCheck = new DeviceMountCheck(getBaseContext());
		mDateSync = new DateSync(getBaseContext());
		GlobalFiled.mApk = new Apk(getBaseContext());
	}

	private void ThreadException() {
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				System.out.println(ex.getLocalizedMessage());
				finish();
			}
		});
	}
	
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
        // The default root is worked out only when none is stored, then saved, so later launches
        // reuse the stored path even if storage changes.
        if (mSettingParameter.getRootDirectoryPath()==null) {
    		File mFile=Environment.getExternalStorageDirectory();
    		String mPath;
    		if (mFile.exists()) {
    			// Build.VERSION.SDK is a string and is parsed here. From API 16 on, the parent of
    			// the external storage directory is used, e.g. "/storage/emulated/0" gives
    			// "/storage/emulated".
    			if ((Build.VERSION.SDK!=null)&&(Integer.parseInt(Build.VERSION.SDK) >= 16)) {
   					mPath=mFile.getParent();
    			}else {
    				mPath=mFile.getPath();
				}

			}else {
				// Used when the external storage directory does not exist.
				mPath="/sdcard";
			}
        	mSettingParameter.setRootDirectoryPath(mPath);
		}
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
        // Popups take half the screen in each direction, with integer division, e.g. 1280x800
        // gives 640x400.
        popWinWidth = screenWidth / 2;
        popWinHeight = screenHeight / 2;
    }
	
	/**
	 * Order matters here: mhd is created first and exists before the later steps run, and
	 * init_Preferences sets currentFilePath and localPath before init_filssystem runs.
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
		// A no-argument Handler binds to the looper of the creating thread; init runs from
		// onCreate, so these messages are handled on the main thread, where the views may be
		// touched.
		mhd=new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case WEB_FILELIST_REFRESH:
						// webFileListTemp is only swapped into webFileList here, on the main
						// thread.
						webFileList=webFileListTemp;
						updateParameter();
						// The connect dialog is closed only if it is showing, so a refresh without
						// the dialog does nothing extra.
						if (mDialogLogic.connectDia.isShowing()) {
							mDialogLogic.connectDia.dismiss();
						}
					// A fresh listing starts scrolled to the top in both the grid and the list
					// view.
					gv_webfile.setSelection(0);
					lv_webfile.setSelection(0);
					break;
				case WEB_FILELIST_BACK_REFRESH:
					webFileList=webFileListTemp;
					// Going back rebuilds both adapters around the new list instead of reusing the
					// old ones.
					FileAdapter tadapter=new FileAdapter(mainActivity.this, webFileList, lv_webfile);
					GridFileAdapter tgadapter=new GridFileAdapter(mainActivity.this, webFileList, gv_webfile);
					webGridFileAdapter=tgadapter;
					webFileAdapter=tadapter;
					gv_webfile.setAdapter(webGridFileAdapter);
					lv_webfile.setAdapter(webFileAdapter);
					// Restores the scroll position saved for the parent folder; on an empty stack
					// the lists stay where the new adapters put them.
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
				case WEB_FILELIST_BACK_EXIT:
					exitApp();
					break;
				// Each directory's name and path are appended at the same index, so
				// controlPathList and controlEndPath stay aligned. They are appended, not
				// replaced, so a repeated message adds them again.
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
				case WEB_MOUNT_REFRESH:
					// arg1 carries the value passed on to MountPCAction.
					MountPCAction(msg.arg1);
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
	}
	
	private void setFilePathShow(){
		String urlPath=mFileSys.getmCurrentDir();
		String realPath=urlPath;
		try {
			// If decoding fails, the raw path from mFileSys is shown instead.
			realPath=FileInfo.decode(urlPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		tv_filePathShow.setText(FileProcess.getWebDavPath(realPath));
	}

}
