package com.EVVILOR.AirMV.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;
import com.ixlavik.adapter.FileAdapter;
import com.ixlavik.adapter.GridFileAdapter;
import com.ixlavik.file.Clipboard;
import com.ixlavik.file.FileInfo;
import com.ixlavik.file.FileProcess;
import com.ixlavik.globalfield.GlobalFiled;
import com.ixlavik.logic.DialogLogic;
import com.ixlavik.logic.ToWriteLogToast;
import com.ixlavik.ndk.ForbiddenException;
import com.ixlavik.objs.FileData;
import com.pelrevex.filemanagement.FileSearch;
import com.pelrevex.layout.IandTButtonBg_fun;
import com.pelrevex.tools.Messager;

import java.io.File;
import java.util.List;
import java.util.Stack;

public class mainActivity extends Activity implements AdapterView.OnItemClickListener,
		TabHost.OnTabChangeListener, View.OnClickListener, GestureDetector.OnGestureListener,
		View.OnTouchListener, AdapterView.OnItemLongClickListener,

		View.OnLongClickListener {
	/*
	 * main Action Class : FileProcess 文件處理類
	 */
	private static String TAG = "mainActivity";
	private FileProcess mfileLogic;
	private FileProcess mWebdav;
	private FileProcess mFileSys;

	/** Tool Class */
	private ToWriteLogToast mLogAndToast;
	/** the file path. */
	private static String currentFilePath;

	private Thread mthread;
	/** GESTURE LIST */
	private GestureDetector mGsetureDetector; // 手势捕捉器
	private ViewFlipper vf_showfile; // 列表显示的容器

	private GridView gv_localfile;
	private ListView lv_localfile; // local file list
	private GridView gv_webphotofile;
	private ListView lv_webphotofile; // web Photo list
	private GridView gv_webmusicfile;
	private ListView lv_webmusicfile; // web Music list
	private GridView gv_webmoviefile;
	private ListView lv_webmoviefile; // web Movie list
	private GridView gv_webfile;
	private ListView lv_webfile; // web file list

	/** the file list . */
	private List<FileData> fileList;
	private List<FileData> webFileListTemp;


	private TextView tv_filePathShow;

	private IandTButtonBg_fun maincopybutton = null;

	/**
	 * the file Grid Adapter
	 */
	private GridFileAdapter mGridFileAdapter;
	private GridFileAdapter webPhotoGridFileAdapter;
	private GridFileAdapter webMusicGridFileAdapter;
	private GridFileAdapter webMovieGridFileAdapter;
	private GridFileAdapter webGridFileAdapter;

	/**
	 * the file list Adapter.
	 */
	private FileAdapter mFileAdapter;
	private FileAdapter webPhotoFileAdapter;
	private FileAdapter webMusicFileAdapter;
	private FileAdapter webMovieFileAdapter;
	private FileAdapter webFileAdapter;

	public FileSearch fileSearch;
	/** List positions restored when going back. */
	private Stack<Integer> statck_forback;
	/** 剪切板 */
	// 剪貼簿暫存列表
	private List<FileData> list_Clip;

	private DialogLogic mDialogLogic;

	boolean monLongClick;
	private SearchBackFlag issearchBack;

	public Handler mhd;

	@Override
	public void onTabChanged(String tabId) {
		// Only unknown tab ids are logged. Switching tabs needs no other work here.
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
		// The paste dialog opens only when the clipboard holds items and no item long click has
		// claimed this press. The flag is reset afterwards, so it suppresses the dialog only once.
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
		// All touches on the lists go to the gesture detector, so long presses on empty space
		// reach onLongPress.
		return mGsetureDetector.onTouchEvent(event);
	}

	/**
	 * Back
	 */
	private void backMethod() {
		if (list_Clip == null || list_Clip.size() == 0) {
			switch (vf_showfile.getDisplayedChild()) {
			case 0:
				if(issearchBack.WebSearchBackFlag){
					
					// A new listing thread starts only when none exists or the last one has
					// terminated. Otherwise this press is ignored, which stops overlapping WebDAV
					// listings from writing webFileListTemp at the same time.
					if (mthread == null
							|| mthread.getState() == Thread.State.TERMINATED) {
						mDialogLogic.createConectDialog();
						mthread = new Thread() {
							@Override
							public void run() {
								// The active backend is switched to WebDAV before listing, so
								// later operations on mFileSys go to the web store.
								mFileSys = mWebdav;
								// The file scan is paused around the WebDAV listing and resumed
								// afterwards, so the two do not run against the store at once.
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
								// The result is handed to the UI thread through mhd: 101 after
								// leaving a web search, 102 after moving up a web directory, and
								// 103 when there is no parent path.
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
				File backFile = new File(mfileLogic.getmCurrentDir());
				// cd fails when there is no parent directory to enter, so back at the top of the
				// local tree opens the exit dialog.
				if (mfileLogic.cd(backFile.getParent())) {
					currentFilePath = backFile.getParent();
					tv_filePathShow.setText(FileProcess
							.getWebDavPath(mFileSys.getmCurrentDir()));
				} else {
					exitApp();
					return;
				}
				fileList = mFileSys.ls();
				// New adapters are built for the new directory. Then the position saved when
				// entering it is popped, so the list returns to the item the user came from.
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
				String t_Path = FileProcess.getWebDavPath(FileInfo
						.pathPart(mFileSys.getmCurrentDir()));
				// When RootPathFlag is set, "/" counts as the top, so back offers to exit instead
				// of listing.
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
								// The parent path is read again on the worker thread because
								// mFileSys may have changed since the check above. An empty result
								// sends 103 instead of a listing.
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
	 * Empties the selection and unchecks every item in both the list and grid adapters of the
	 * current view. Exceptions are printed and swallowed, so back handling continues even if an
	 * adapter is not set up.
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
	 * finish() runs only on the confirm button. Cancel just closes the dialog.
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
	 * Back never closes the activity directly. Every press goes through backMethod, which asks
	 * before exiting.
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
		// The button's label holds the display state. "Icon" switches every tab to grids, "list"
		// switches them to lists, and the label then shows the other mode. Any other text is only
		// logged.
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
		String tvcontent = view.getText().toString();
		if (tvcontent.equals(getResources().getString(R.string.tools_cut))) {
			// With nothing selected, only a log entry and a toast are produced, and the buttons
			// keep their labels.
			if (list_Clip.size() != 0) {
				view.setImage(R.drawable.toolbar_paste,
						R.drawable.toolbar_paste_un);
				view.setText(R.string.tools_paste);
				// 將複製改為取消
				maincopybutton.setImage(R.drawable.toolbar_cancel,
						R.drawable.toolbar_cancel_un);
				maincopybutton.setText(R.string.tools_cancel);
				// The clipboard is rebuilt from the current selection as a Cut action. The copy
				// button turns into cancel until the paste is done.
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
				// CC_FROM_LOCAL is set only for the web file view and the local view. Other views
				// keep its previous value.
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

			// Pasting into the WebDAV root from the web file view is refused.
			if (vf_showfile.getDisplayedChild() == 0
					&& FileProcess
							.getWebDavPath(mFileSys.getmCurrentDir()).equals(
									"/")) {
				// 云端不能粘贴到根目录
				Toast.makeText(this, R.string.fm_can_not_paste,
						Toast.LENGTH_LONG).show();
			} else {
				// The music, movie and photo views paste into the dated airDocument folder on the
				// server. All other views paste into the current directory of mFileSys.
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
						// The target is the remote connection address from resources followed by
						// the server path.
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
	 * Builds the WebDAV paste target "/<first root entry>/airDocument/<current date>" and creates
	 * either folder if it is missing. For example, if the first root entry is "share", the result
	 * is "/share/airDocument/<date>". Returns null when mWebdav is null, the root listing is null
	 * or empty, or getCurDate gives null.
	 */
	String getWebPastePath() {
		String mWebPastePath = null;
		String mCurPath = null;
		if (mWebdav != null) {
			// The WebDAV current directory captured here is put back before every return after it,
			// so browsing resumes where it was.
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
					for (i1 = 0; i1 < lFileData2.size(); i1++) {
						if (lFileData2.get(i1).getIsdir()
								&& lFileData2.get(i1).getFileName()
										.equals("airDocument"))
							break;
					}
					// The loop runs to the end only when no directory named airDocument was found.
					if (i1 >= lFileData2.size()) {
						try {
							mWebdav.crearDir("airDocument");
						} catch (ForbiddenException e) {
							e.printStackTrace();
							// If creating the folder fails, an error is reported but the path is
							// still built and returned.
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
}
