package com.EVVILOR.AirMV.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.ixlavik.objs.FileData;
import com.pelrevex.WebSetting.DateSync;
import com.pelrevex.WebSetting.DeviceMountCheck;
import com.pelrevex.filemanagement.FileSearch;
import com.pelrevex.layout.IandTButton;
import java.util.List;
import java.util.Stack;

public class mainActivity extends Activity implements
		AdapterView.OnItemClickListener, TabHost.OnTabChangeListener,
		View.OnClickListener, GestureDetector.OnGestureListener, View.OnTouchListener,
		AdapterView.OnItemLongClickListener, View.OnLongClickListener {

	private GestureDetector mGsetureDetector;

	private DeviceMountCheck mDeviceMountCheck;
	private DateSync mDateSync;

	// the list of file and the adapter.
	private List<FileData> fileList; // 本地文件列表
	private FileAdapter mFileAdapter;// 本地文件列表adapter.
	private List<FileData> webFileListTemp; // web temp list.

	private List<FileData> webFileList; // web list,back end will update this.
	private List<FileData> webMusicFileList; // web list,back end will update
	private List<FileData> webPhotoFileList; // web list,back end will update
	private List<FileData> webMovieFileList; // web list,back end will update
	private FileAdapter webFileAdapter; // 网络文件列表；
	private FileAdapter webPhotoFileAdapter;
	private FileAdapter webMusicFileAdapter;
	private FileAdapter webMovieFileAdapter;
	private GridFileAdapter webGridFileAdapter;
	private GridFileAdapter webPhotoGridFileAdapter;
	private GridFileAdapter webMusicGridFileAdapter;
	private GridFileAdapter webMovieGridFileAdapter;

	private GridFileAdapter mGridFileAdapter; // 本地文件的GridAdapter

	// the sets of list file for operating at the same time.
	private List<FileData> list_Clip;

	// the path bar and the lists for local and web.
	private RelativeLayout rmain_total_path_rl;
	private ListView lv_localfile;
	private ListView lv_webfile;
	// the main ImageView for switch the index.
	private ImageView iv_showType;
	private TextView tv_filePathShow;
	private DialogLogic mDialogLogic;

	private String localPath; // 记录本地文件当前的路径
	private String webPath;

	// for the update use.
	private Thread mthread;
	private UpdateFileReciver mupdateReciver;
	
	private ViewFlipper vf_showfile;
	private GridView gv_localfile,gv_webfile;
	private Stack<Integer> statck_forback;

	MenuControl menuCotrol;

	private static String TAG = "mainActivity";

	@Override
	protected void onStart() {
		Log.i("test", "mainactivity onStart start!");
		super.onStart();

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

		if (mupdateReciver == null) {
			mupdateReciver = new UpdateFileReciver();
		}

		// From Android 13 a receiver registered at runtime must say whether it is exported. Not
		// exported means only this app's own broadcasts get in, plus system ones such as
		// RSSI_CHANGED.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			this.registerReceiver(mupdateReciver, filterForUpdate,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(mupdateReciver, filterForUpdate);
		}

		// the thread for check the power update.
		if (GlobalFiled.mThread_power == null) {
			GlobalFiled.mThread_power = new Thread() {

				private boolean isFristRun = true;

				@Override
				public void run() {
					// The loop runs until some other code clears this key. An interrupt is caught
					// and logged, and the loop keeps going.
					GlobalFiled.mThread_power_key = true;
					int count = 0;
					while (GlobalFiled.mThread_power_key) {
						// The body runs once every 45 sleeps of 100 ms, so about every 4.5 s. The
						// first check also comes only after about 4.5 s.
						if (count >= 45) {

							count = 0;
							// Both outcomes send an action that is in filterForUpdate, so
							// mupdateReciver handles the result on the main thread.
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
							// On timeout the transition checks are skipped and mOldState is left
							// alone, so the next check still compares against the last real state.
							if (mCurState != DeviceMountCheck.ConnectState.TimeOut) {

								// && binds tighter than ||, so toPCRefreshFlag alone also triggers
								// the what=105, arg1=0 message.
								if (mDeviceMountCheck.mOldState == DeviceMountCheck.ConnectState.NotToPC
										&& mDeviceMountCheck.mCurState == DeviceMountCheck.ConnectState.ToPC
										|| mDeviceMountCheck.toPCRefreshFlag) { // 本地盘变为局域网盘则刷新
									Message mMessage = new android.os.Message();
									mMessage.what = 105;
									mMessage.arg1 = 0;
									mhd.sendMessage(mMessage);

								}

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

								// mOldState is updated only after both direction checks, so a
								// change is acted on in one pass and not again.
								mDeviceMountCheck.mOldState = mDeviceMountCheck.mCurState;
							}
							// -检测系统时间和APP时间不同时更新时间
							if (mDateSync.Sync()) {
								Log.i(TAG, "mDateSync.Sync() == true ");
							}

							// Cleared after the first full check, not after each sleep, so the
							// skip above can apply only on that first pass.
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

		// Resumes a file scan that was left unfinished.
		if (fileSearch.getIsNotCompleted())
			fileSearch.FileScanStart();

		Log.i("test", "mainactivity onStart end!");
	}

	private IntentFilter filterForUpdate;
	private IandTButton menulocalbutton = null;

	public FileSearch fileSearch;

	/**
	 * do when the mount state change.
	 * 
	 * @param state
	 *            non-zero to connect to the server, 0 to show the local files.
	 * */
	public void MountPCAction(int state) {

		Log.i(TAG,"GlobalFiled.IP_ADDRESS = " + GlobalFiled.IP_ADDRESS);
        if (state != 0) {
        	
        	// The connect dialog opened here must be dismissed by whoever handles the ping result,
        	// or by the catch below.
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

			GlobalFiled.RootPathFlag = false;

			TextView view = (TextView) mainActivity
					.this.findViewById(R.id.maininfotext1);
			// The selection is emptied before the refresh so items picked in the web view are not
			// carried into the local view.
			list_Clip.clear();
			mainActivity.this.refreshStartAllShow();
			tv_filePathShow.setText(mfileLogic.getmCurrentDir());

			// From here on TCB actions go to the local file logic.
			GlobalFiled.TCB.registerOnActionListener(mfileLogic);

			iv_showType
					.setImageResource(R.drawable.main_menu_switch_phone);
			rmain_total_path_rl
					.setBackgroundResource(R.drawable.main_total_path_local_bg);
			// Child 4 is the local view. clickMenu uses the same index for local folder creation
			// and search.
			vf_showfile.setDisplayedChild(4);
			AsynImageLoaderUpdate();
			menuCotrol.setButton(menulocalbutton);

			Toast.makeText(this, R.string.connected_to_PC,
					Toast.LENGTH_LONG).show();
		}

	}

	public Handler mhd;

	private static String currentFilePath;

	private void initView() {
		Log.e(TAG, currentFilePath);

		// 初始化组件和实例化对象
		lv_localfile = (ListView) this.findViewById(R.id.lv_localfile);
		gv_localfile = (GridView) this.findViewById(R.id.gv_localfile);
		lv_webfile = (ListView) this.findViewById(R.id.lv_webfile);
		// Each list adapter and its grid adapter are built on the same list: fileList for local,
		// webFileList for web.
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
		
		// This detector is fed by dispatchTouchEvent, not only by vf_showfile's touch listener.
		mGsetureDetector = new GestureDetector(this);
		vf_showfile.setLongClickable(true);
		vf_showfile.setOnTouchListener(this);
		vf_showfile.setOnLongClickListener(this);
	}

	private Stack<Integer> statck_forbackWeb;

	private FileProcess mfileLogic;
	private FileProcess mFileSys;
	private FileProcess mWebdav;

	// 监听 ListView 的选择事件。
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		Log.i(TAG, "onItemClick position = " + position);

		// List and grid views of the same content share one case, and position indexes the same
		// list in both.
		switch (parent.getId()) {
		case R.id.lv_localfile: {
			mFileSys = this.mfileLogic;
			if (true) {

				if (false) {
					FileData tmpdata = (FileData) mFileAdapter.getMlist()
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

					if (((FileData) mFileAdapter.getMlist()
							.get(position)).getIsdir()) {
						String path = ((FileData) mFileAdapter.getMlist()
								.get(position)).getFilePath();

						// The directory is entered first, then listed, and the two path fields are
						// updated from the tapped path.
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

						FileData tfd = (FileData) mFileAdapter.getMlist().get(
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
					FileData tmpdata = (FileData) mGridFileAdapter.getMfileList()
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

					if (((FileData) mGridFileAdapter.getMfileList()
							.get(position)).getIsdir()) {
						String path = ((FileData) mGridFileAdapter.getMfileList()
								.get(position)).getFilePath();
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
						FileData tfd = (FileData) mGridFileAdapter.getMfileList()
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

			// The list and grid views of each category are both indexed into the same category
			// list.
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
					FileData tmpdata = (FileData) webFileAdapter.getMlist()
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

					// mFileSys must point at WebDAV before webGoToDirectory, because its thread
					// lists through mFileSys.
					mFileSys = this.mWebdav;
					if (((FileData) webFileAdapter.getMlist()
							.get(position)).getIsdir()) {
						// 切换路径
						webGoToDirectory(position);
					} else {
						FileData tfd = (FileData) webFileAdapter.getMlist().get(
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
					FileData tmpdata = (FileData) webGridFileAdapter.getMfileList()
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


					if (((FileData) webGridFileAdapter.getMfileList()
							.get(position)).getIsdir()) {
						// 切换路径
						final int gopath = position;

						webGoToDirectory(gopath);
					} else {
						FileData tfd = (FileData) webGridFileAdapter.getMfileList().get(
								position);
						clickFile(tfd);
					}
				}
			}
			break;
		}
	}

	/**
	 * Only one listing runs at a time. A tap while mthread is still running is ignored, and no
	 * dialog is opened for it.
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
					// The path is read from the grid adapter even for list taps. This holds
					// because both web adapters are built on webFileList.
					String path = ((FileData) webGridFileAdapter.getMfileList().get(
							position)).getFilePath();

					Log.e(TAG, "web path is : " + path);

					// GLOBAL_CONTEXT is cast to mainActivity, so it must hold an instance of this
					// class whenever this thread runs.
					if (((mainActivity) GlobalFiled.GLOBAL_CONTEXT).fileSearch != null) {
						((mainActivity) GlobalFiled.GLOBAL_CONTEXT).fileSearch
								.pause();
					}

					// This runs off the UI thread. The result is only stored here and handed to
					// mhd with what=101, so views are not touched from this thread.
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
	 * Every touch reaches the gesture detector before normal dispatch. Its return value is
	 * ignored, so child views still get every event.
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

	public void createMenu(Menu menu) {
		// Item ids 2, 3 and 4 must match the cases in clickMenu.
		menu.add(0, 2, 1, R.string.other_new).setIcon(R.drawable.other_new);
		menu.add(0, 3, 2, R.string.other_search).setIcon(R.drawable.other_search);
		menu.add(0, 4, 3, R.string.fm_menu_exit).setIcon(R.drawable.other_exit);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		clickMenu(item);
		return false;
	}

	public void clickMenu(MenuItem item) {
		// 新建文件夹 搜索 关闭
		switch (item.getItemId()) {
		case 2:
			// A new folder is allowed only on child 0 or the local child 4.
			if (vf_showfile.getDisplayedChild() == 0 || vf_showfile.getDisplayedChild() == 4) {
				mDialogLogic.createNewFloderDialog();
			} else {
				GlobalFiled.TOLOGANDTOAST.toToast(getResources().getString(R.string.fm_folder_feifa));
			}
			break;
		case 3:
			// Children 0 to 3 search from the WebDAV current directory, child 4 from the local
			// one, and any other child shows a toast.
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
			Intent intent_toexit = new Intent("com.ixlavik.exitairdisk");
			// finish() only schedules the activity's end, so the broadcast below is still sent.
			this.finish();
			sendBroadcast(intent_toexit);
			break;
		}

	}

	public void onOptionsMenuClosed(Menu menu) {
		super.onOptionsMenuClosed(menu);
	}

	/**
	 * Returning true lets the menu show every time it is opened.
	 */
	public boolean onPrepareOptionsMenu(Menu menu) {
		return true;
	}
}
