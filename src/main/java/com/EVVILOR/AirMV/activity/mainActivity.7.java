package com.EVVILOR.AirMV.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.velraria.DeviceMatch;
import com.ixlavik.EsMusicPlayer.MP_CurListState;
import com.ixlavik.EsMusicPlayer.MP_MediaFile;
import com.ixlavik.EsMusicPlayer.MP_MediaPlayBackActivity;
import com.ixlavik.EsMusicPlayer.MP_ProviderManager;
import com.ixlavik.adapter.FileAdapter;
import com.ixlavik.adapter.GridFileAdapter;
import com.ixlavik.file.FileProcess;
import com.ixlavik.gallery.SearchImage;
import com.ixlavik.globalfield.GlobalFiled;
import com.ixlavik.logic.DialogLogic;
import com.ixlavik.logic.FileLogic;
import com.ixlavik.logic.ToWriteLogToast;
import com.ixlavik.ndk.Webdav;
import com.ixlavik.objs.FileData;
import com.pelrevex.SyncImageLoader.AsynImageLoader;
import com.pelrevex.WebSetting.DeviceMountCheck;
import com.pelrevex.filemanagement.FileSearch;
import com.pelrevex.layout.IandTButton;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * Main screen. Flipper children 0 to 4 are web, music, movie, photo and local, and the menu
 * arrays, adapters and file lists all follow that order.
 */
public class mainActivity extends Activity implements AdapterView.OnItemClickListener,
		TabHost.OnTabChangeListener, View.OnClickListener, GestureDetector.OnGestureListener,
		View.OnTouchListener,AdapterView.OnItemLongClickListener,View.OnLongClickListener {

	private static String TAG = "mainActivity";
	boolean monLongClick;
	
	private class SearchBackFlag
	{
		boolean WebSearchBackFlag = false;
		boolean WebMusicSearchBackFlag = false;
		boolean WebMovieSearchBackFlag = false;
		boolean WebPhotoSearchBackFlag = false;
		boolean LocalSearchBackFlag = false;
	}
	
	private DialogLogic mDialogLogic;
	private ToWriteLogToast mLogAndToast;
	private DeviceMountCheck mDeviceMountCheck;

	public FileSearch fileSearch;
	
	private FileAdapter mFileAdapter;
	private GridFileAdapter mGridFileAdapter;
	
	private FileAdapter webFileAdapter;
	private FileAdapter webMusicFileAdapter;
	private FileAdapter webMovieFileAdapter;
	private FileAdapter webPhotoFileAdapter;
	private GridFileAdapter webGridFileAdapter;
	private GridFileAdapter webMusicGridFileAdapter;
	private GridFileAdapter webMovieGridFileAdapter;
	private GridFileAdapter webPhotoGridFileAdapter;
	/**
	 * Each list holds the same items, in the same order, as its tab's adapter, because selection
	 * looks up by the adapter position.
	 */
	private List<FileData> fileList, webFileList, webMusicFileList, webMovieFileList, webPhotoFileList;
	private List<FileData> webFileListTemp;
	/**
	 * Holds the checked items across tabs. An item is added when it is checked and removed when it
	 * is unchecked, so it appears at most once.
	 */
	private List<FileData> list_Clip;

	private TextView tv_filePathShow;

	AsynImageLoader asynImageLoader;
	private MP_ProviderManager mProviderManager;
	
	private static String currentFilePath;
	private Webdav t_webdav;
	private ViewFlipper vf_showfile;
	private RelativeLayout rmain_total_path_rl;
		
	/**
	 * Indexed by menu button position, so both arrays must keep the order web, music, movie,
	 * photo, local and have at least as many entries as the button list.
	 */
	private int[] menu_icon_focus = {R.drawable.main_menu_web,R.drawable.main_menu_music,R.drawable.main_menu_movie,R.drawable.main_menu_photo,R.drawable.main_menu_local}; 
	private int[] menu_icon_un_focus = {R.drawable.main_menu_web_un,R.drawable.main_menu_music_un,R.drawable.main_menu_movie_un,R.drawable.main_menu_photo_un,R.drawable.main_menu_local_un}; 
	
	
	/**
	 * Keeps exactly one menu button drawn focused.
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
		public void setButton(IandTButton button)
		{
			// A button not in the list gives -1, so every button is drawn unfocused. curselect is
			// not changed here.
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
			// Repaints only when the selection actually changes.
			if(select != curselect)
			{
				curselect = select;
				setStatus(curselect);
			}
		}
		
	}
	
	private IandTButton menuwebbutton = null, menulocalbutton = null;
	
	MenuControl menuCotrol;
	private ImageView iv_showType;
	private Thread mthread;
	public Handler mhd;
	public Boolean settingFileThumb;

	private FileProcess mFileSys;

	private FileProcess mfileLogic;
	private FileProcess mWebdav;

	private ListView lv_localfile;


	/**
	 * Children 0 and 4 switch LOCAL_OR_WEB and mFileSys. Children 1 to 3 keep the current mFileSys
	 * and only retitle and repoint clipboard actions to WebDAV.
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
		// Runs for every tab so no selection survives a tab switch.
		CleanFileChoose();
	}	

	/**
	 * Replaces the playlist stored under the "default" album with the audio files of mlist, then
	 * opens the player on it.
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
			// indexOf == 0 means the MIME type starts with "audio/".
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
			// A second filter by extension keeps only mp3 and wav, so audio in other formats ends
			// in the cannot-open toast.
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
	 * The extension comparison is case sensitive.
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
	 * The position is taken from the displayed tab's adapter, but the check flag is set on the
	 * matching field list, so both must stay aligned.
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
	 * Every file is offered as image/png, whatever its real type.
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
	 * Shares only the first chosen file.
	 */
	public void onClickShare(){
		FileData fileDate = getFirstFileFromFileList();
		if(fileDate !=null){
			Log.i(TAG, "filename = "+fileDate.getFilePath());
            String filepath = fileDate.getFilePath();
            Log.i(TAG, "filename = "+filepath.substring(0, 7));
            // only files on the local sd card can be shared
            if(filepath.substring(0, 7).equals("/sdcard")){
	            // A path without a dot is not shared and gets no toast.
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
	 * Detaches the thumbnail loader everywhere first, then attaches it only to the adapter now on
	 * screen. The list or grid variant is picked by whether lv_localfile is visible.
	 */
	public void AsynImageLoaderUpdate(){
	    	try{
	    		stopImageThumb();
	        	// A null settingFileThumb throws here. The exception is caught below, leaving
	        	// every adapter detached.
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

	void stopImageThumb(){
		// Resets the loader before the ten adapters lose it.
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
	 * Checks that the host answers, then either connects to WebDAV or falls back to the local
	 * view.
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
			if (result){
				
				// Only one listing thread runs at a time. If one is still alive, the connect
				// dialog is dismissed and that thread is left to finish.
				if(mthread == null||mthread.getState() == Thread.State.TERMINATED)
				{
					mthread = new Thread(){

						@Override
						public void run() {

								// Runs off the UI thread because launcher and ls block on the
								// network. The result reaches the UI only through message 104 on
								// mhd.
								mFileSys = mWebdav;
								t_webdav = (Webdav)getmFileSys();
								t_webdav.execCmd("launcher", GlobalFiled.IP_ADDRESS, GlobalFiled.USERNAME+":"+GlobalFiled.PASSWORD);
								webFileListTemp = mFileSys.ls(GlobalFiled.IP_ADDRESS, 0);

								// a single folder at the share root becomes the WebDAV root
								if(webFileListTemp.size() == 1&&webFileListTemp.get(0).getIsdir())
								{
									Log.i(TAG, "webFileListTemp.get(0) = "+webFileListTemp.get(0).getFileName());
									// Rebuilds mWebdav rooted at that folder, reattaches the local
									// file logic, relaunches and lists inside it. A share whose
									// only entry is folder A is then listed at IP_ADDRESS/A.
									mWebdav = new Webdav(mainActivity.this,FileProcess.FileType.Webdav,"/"+webFileListTemp.get(0).getFileName());
									mFileSys = mWebdav;
									((Webdav)mWebdav).setFileLogic((FileLogic)mfileLogic);
									t_webdav = (Webdav)getmFileSys();
									t_webdav.execCmd("launcher", GlobalFiled.IP_ADDRESS, GlobalFiled.USERNAME+":"+GlobalFiled.PASSWORD);
									webFileListTemp = mFileSys.ls(GlobalFiled.IP_ADDRESS+"/"+webFileListTemp.get(0).getFileName(), 0);
									GlobalFiled.RootPathFlag = true;
								}else
								{
									// RootPathFlag stays true only after that re-rooting. A
									// multi-entry root or a failed ping clears it.
									GlobalFiled.RootPathFlag = false;
								}
								// Registered after any re-rooting, so clipboard actions reach the
								// final mWebdav.
								GlobalFiled.TCB.registerOnActionListener(mWebdav);
								fileSearch.FileScanStart();
								// Both mount states start at NotToPC with refresh flags cleared,
								// so the mount check begins fresh after connecting.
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
				
 			// These run at once on the UI thread, before the listing thread has finished.
 			vf_showfile.setDisplayedChild(0);
			iv_showType.setImageResource(R.drawable.main_menu_switch_airdisk);
			rmain_total_path_rl.setBackgroundResource(R.drawable.main_total_path_cloud_bg);
			AsynImageLoaderUpdate();
			menuCotrol.setButton(menuwebbutton);
			}else{
				// On failure, selections are dropped and the view falls back to the local child 4,
				// whose file logic receives clipboard actions.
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
			// Recorded after either outcome.
			mCurSSID = getCurSSID();
				
		}

		private boolean pingHost(String host){
			boolean status = false;
			int timeOut = 5000;
			
			Log.i(TAG, "PingTask pingHost");
			// Without a connected device, false is returned without pinging.
			if(!DeviceMatch.connectedDevice(mainActivity.this))
			{
				return false;
			}
			
			try{
	        	// Waits up to 5000 ms. An unknown host or an I/O failure leaves status false.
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
	private String mCurSSID;

}
