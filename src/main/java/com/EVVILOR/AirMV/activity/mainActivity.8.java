package com.EVVILOR.AirMV.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;
import com.ixlavik.adapter.FileAdapter;
import com.ixlavik.adapter.GridFileAdapter;
import com.ixlavik.file.FileProcess;
import com.ixlavik.globalfield.GlobalFiled;
import com.ixlavik.logic.DialogLogic;
import com.ixlavik.logic.SimpleLogic;
import com.ixlavik.logic.ToWriteLogToast;
import com.ixlavik.objs.FileData;
import com.ixlavik.service.SearchFileService;
import com.pelrevex.Preferences.SettingParameter;
import com.pelrevex.Task.DocumentDownloadTask;
import com.pelrevex.filemanagement.FileSearch;
import java.util.ArrayList;
import java.util.List;

// The main activity. The broadcast receiver below reacts to app-wide actions: refreshing
// file lists, search results, selection, paste progress, power and wifi state, and downloads.
public class mainActivity extends Activity implements
								AdapterView.OnItemClickListener, TabHost.OnTabChangeListener, View.OnClickListener,
								GestureDetector.OnGestureListener, View.OnTouchListener, AdapterView.OnItemLongClickListener,
								View.OnLongClickListener
{

	private static String TAG = "mainActivity";
	
	private FileProcess mWebdav;
	private FileProcess mfileLogic;
	private FileProcess mFileSys;//point to the to used filelogic
	
	//list for all file list
	private List<FileData> fileList;
	private List<FileData> webFileList;
	private List<FileData> webMusicFileList;
	private List<FileData> webPhotoFileList;
	private List<FileData> webMovieFileList;
	private List<FileData> list_Clip;//to cut/copy paste
	private List<String> controlEndPath;
	
	private RelativeLayout  rmain_total_path_rl;
	private ViewFlipper vf_showfile;
	
	private FileAdapter webMusicFileAdapter;
	private FileAdapter webPhotoFileAdapter;
	private FileAdapter webMovieFileAdapter;
	
	private GridFileAdapter webMusicGridFileAdapter;
	private GridFileAdapter webPhotoGridFileAdapter;
	private GridFileAdapter webMovieGridFileAdapter;
	
	private ImageView iv_showType;
	private TextView tv_filePathShow;
	
	public FileSearch fileSearch;//searchfile utility

	
	private ToWriteLogToast mLogAndToast;
	
	private DialogLogic mDialogLogic;
	
	private SettingParameter mSettingParameter;
	
	private boolean ischoose;
   
	
	private SearchBackFlag issearchBack;
	
	private ArrayList<FileData> result_search;
	private int result_search_type;
	

	private int power_icon_array[];
	

	/**
	 * Receiver for all app-wide actions; it compares the action string and runs one branch. In the
	 * selection handlers, flipper child 4 holds fileList, 0 webFileList, 1 music, 2 movie and 3
	 * photo, matching the search type numbers below.
	 */
	class UpdateFileReciver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			Log.i("test", "UpdateFileReciver");
			String maction = intent.getAction();
			Log.i("test", "maction = " + maction);
			if (maction.equals("com.ixlavik.updateforinfo"))
			{
				intent.getBooleanExtra("test_local_web", true);
				
				AsynImageLoaderUpdate();
				
				
				Log.e(TAG, "delete end update before the vf show id is : " + vf_showfile.getDisplayedChild());
				// The pending cut/copy selection is dropped so none of it survives the reload
				// below.
				list_Clip.clear();
				Log.e(TAG, "ACTION_UPDATEFORINFO fileList.size() = " + fileList.size());
				
				
				String function = intent.getStringExtra("function");
				if (function != null && function.equalsIgnoreCase("cut") )
				{
				}
				
				// needUpdate starts true, so the local block always runs. It resets mFileSys to
				// mfileLogic and reloads fileList, then clears needUpdate. The web block therefore
				// runs only when child 0 is shown, leaving mFileSys on mWebdav in that case and on
				// mfileLogic otherwise.
				boolean needUpdate = true;
				
				int index = vf_showfile.getDisplayedChild();
				
				if (index ==4 || needUpdate)
				{
					
					mFileSys = mfileLogic;
				
					Log.e(TAG, "update path is : " + mFileSys.getmCurrentDir());
					mFileSys.cd((mFileSys.getmCurrentDir()));
					fileList = mFileSys.ls();
					
					
					
					// Every reloaded entry is unchecked, so the view matches the emptied
					// list_Clip.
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
					// The static flag is true only for this block and is reset afterwards, whether
					// or not update ran.
					FileSearch.mThreadSyncFlag = true;

					// While getscanThreadStatus() is true, the media tabs keep their current
					// contents and are not refreshed.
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
				// This assigns the same list object, not a copy. Clearing
				// SearchFileService.arrResFilePath also empties result_search; the tab lists keep
				// the elements because they were copied in one by one.
				result_search = SearchFileService.arrResFilePath;
				// A missing "searchType" extra is treated as the local type 4.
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
				
				// There is no default case. A type outside 0 to 4 changes no list, but the shared
				// results are still cleared below.
				switch (result_search_type)
				{
					case 0:
						issearchBack.WebSearchBackFlag = true;

						webFileList.clear();
						Log.e(TAG, "result_search.size to show is : " + result_search.size());
						
						// With an empty result, the tab's list stays cleared and a toast reports
						// that nothing was found.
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

						webMusicFileList.clear();
						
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
						// Each media tab has both a list and a grid adapter. Both get the list
						// again and both are notified, so either display mode shows the results.
						webMusicFileAdapter.setMlist(webMusicFileList);
						webMusicGridFileAdapter.setMfileList(webMusicFileList);
						webMusicFileAdapter.notifyDataSetChanged();
						webMusicGridFileAdapter.notifyDataSetChanged();
						break;
								
					case 2:
						issearchBack.WebMovieSearchBackFlag = true;

						webMovieFileList.clear();
						
						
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

						webPhotoFileList.clear();
						
						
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
						
						refreshShow();
						break;

				}
				// Clearing here also empties result_search, since both names refer to one list.
				SearchFileService.arrResFilePath.clear();
			}
			else if (maction.equals("com.hopenrun.getcb"))
			{
				ischoose = true;
				setVisibleShow();
			}
			else if (maction.equals("com.ixlavik.chooseall"))
			{
				// Select-all rebuilds list_Clip from the visible tab only. If the shown child is
				// not 0 to 4, list_Clip stays empty but ischoose is still set.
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
				// After inversion, list_Clip holds exactly the entries that became checked.
				// Entries that were checked are unchecked and left out.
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
				
					// The connect dialog is dismissed only if it exists and is showing.
					if (mDialogLogic != null && mDialogLogic.connectDia!=null )
					{
						if (mDialogLogic.connectDia.isShowing())
						{
							mDialogLogic.connectDia.dismiss();
						}
					}
					
					Log.e(TAG, "here to execmd end !!+ GlobalFiled.TCB.getCBSize() is " + GlobalFiled.TCB.getCBSize());
					
					// The paste dialog is closed and IS_PRASTE set true only when TCB is already
					// empty here. TCB is emptied afterwards in every case.
					if (GlobalFiled.TCB.getCBSize() == 0)
					{
						if (DialogLogic.pasteDialog != null)
						{
							DialogLogic.pasteDialog.dismiss();
						}
						GlobalFiled.IS_PRASTE = true;
					}
					GlobalFiled.TCB.removeAll();
					
					// The reload uses whichever source mFileSys currently points to.
					fileList = mFileSys.ls(mFileSys.getmCurrentDir(), 0);
					
					refreshShow();
						
			}
			else if (maction.equals("com.ixlavik.harsehow") || maction.equals("com.ixlavik.pastefail") )
			{
				// nothing to do for these actions
			}
			else if (maction.equals("com.ixlavik.setserver"))
			{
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
				
				if (copyingFile != null)
				{
					// The paste dialog's label shows the name of the file being copied.
					TextView tv_tmp = (TextView)DialogLogic.pasteDialog.findViewById(R.id.tv_pasteShow);

					tv_tmp.setText(getResources().getString(R.string.fm_is_pasteing) + copyingFile);
				
					// The progress bar changes only when the "pastefiletotalsize" extra is the
					// string "true". The byte counts come from GlobalFiled, not from the intent.
					if(pasteTotal.equals("true"))
					{ 
						ProgressBar pb_tmp = (ProgressBar)DialogLogic.pasteDialog.findViewById(R.id.pb_paste);
						Log.e(TAG, "pasteTotal = " + pasteTotal + ";" + "pasteSize = " + pasteSize);
						Log.e("test1", "pasteTotal = " + pasteTotal + ";" + "pasteSize = " + pasteSize);
						
						GlobalFiled.pbPasteProgressBar = pb_tmp;
						
						// Both values are divided by the same 1024 before the int cast, so the
						// ratio is kept while large byte counts fit an int. For example, 3,145,728
						// of 10,485,760 bytes shows as 3072 of 10240.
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
				// -1 is the default for a missing extra, and the click is then ignored.
				int position = intent.getIntExtra("clickpath", -1);
				
				
				
				if (position != -1)
				{
					// Position 0 returns the local source to the root directory from settings. The
					// view updates only if cd succeeds.
					if (position == 0)
					{
						mfileLogic.setmCurrentDir(mSettingParameter.getRootDirectoryPath());
						
						if (mfileLogic.cd(mSettingParameter.getRootDirectoryPath()))
						{
							tv_filePathShow.setText(FileProcess.getWebDavPath(mfileLogic.getmCurrentDir()));
							
							fileList = mfileLogic.ls();
							refreshShow();
							
							vf_showfile.setDisplayedChild(0);
							iv_showType.setImageResource(R.drawable.main_menu_switch_airdisk);
							rmain_total_path_rl.setBackgroundResource(R.drawable.main_total_path_cloud_bg);
							
						
							
							AsynImageLoaderUpdate();
						}
						
					}else
					{
						// Other positions are shifted down by one, so position n opens
						// controlEndPath[n - 1]. An index out of range throws and is only logged.
						position--;
						try
						{
							Log.i(TAG, "click path to : [ " + controlEndPath.get(position) + " ]");
							mWebdav.cd(controlEndPath.get(position));
							tv_filePathShow.setText(FileProcess.getWebDavPath(mFileSys.getmCurrentDir()));
							webFileList = mWebdav.ls();
							refreshShowWeb();
							
							vf_showfile.setDisplayedChild(4);
							iv_showType.setImageResource(R.drawable.main_menu_switch_phone);
							rmain_total_path_rl.setBackgroundResource(R.drawable.main_total_path_local_bg);
	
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
				// GlobalFiled.mThread_power_curpower is used directly as the array index, so it
				// must lie within power_icon_array.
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
				
				// The download starts only when external storage is mounted. A missing "filesize"
				// extra is passed as 0.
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
			
				// This is the counterpart of the paste-end branch, which sets the same flag to
				// true.
				GlobalFiled.IS_PRASTE = false;
			}
            else if (maction.equals("com.webdav.errorcode.forbidden")) 
            {
            	Log.d("isWrite", "ACTION_WEBDAV_ERROR_OPERTION_FORBIDDEN");
            	
            	Toast.makeText(GlobalFiled.GLOBAL_CONTEXT, R.string.failed_operation, Toast.LENGTH_LONG).show();
            } 
            else if (maction.equals("com.print.message"))
            {
          
                String res = intent.getStringExtra("ResString");
            	
            	Log.d("isWrite", "ACTION_WEBDAV_ERROR_OPERTION_FORBIDDEN");
            	Toast.makeText(GlobalFiled.GLOBAL_CONTEXT, res, Toast.LENGTH_LONG).show();
            }
			else
			{
					Log.i("MainActivity","the unknow action is " + maction);
				
			}
			
		}
	
	}

}
