/*
 * Lets the user browse external storage in a window sized to part of the screen and pick one file,
 * whose path goes back to the caller as the "filepath" extra. onCreate lists the storage root
 * through FileLogic. onItemClick either enters a directory or returns the chosen file.
 * backFuncation climbs to the parent directory or ends the activity. The current directory lives
 * inside mfileLogic, so cd must run before each ls for the listing to match the folder shown.
 */
package com.pelrevex.FileSelect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.EVVILOR.AirMV.activity.R;
import com.ixlavik.file.FileProcess;
import com.ixlavik.globalfield.GlobalFiled;
import com.ixlavik.logic.FileLogic;
import com.ixlavik.objs.FileData;

import java.io.File;
import java.util.List;

public class FileSelectActivity extends Activity implements
		AdapterView.OnItemClickListener {

	private FileSelectAdapter mFileSelectAdapter;

	private List<FileData> mfilelist;
	private ListView mListView = null;
	private FileProcess mfileLogic;
	private String SDRootPath = null;
	private Intent mIntent;
	private static final String TAG = "FileSelectActivity";
	private FileData mFileDataReturn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setTitle(R.string.setting_button_select_text);
		this.setTitleColor(getResources().getColor(R.color.file_list_text));
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fileselectactivity);

		// 获取窗口管理器
		WindowManager wm = this.getWindowManager();
		// 获取当前屏幕的宽&高
		@SuppressWarnings("deprecation")
		Display display = wm.getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		// 窗口大小设为屏幕宽的4/5、高的9/10
		this.getWindow().setLayout(width * 4 / 5, height * 9 / 10);

		mListView = (ListView) findViewById(R.id.lv_filename);
		mIntent = getIntent();
		SDRootPath = getSDPath();
		// getSDPath returns null when storage is not mounted; returning here keeps later code from
		// using the unset mfileLogic and adapter.
		if (SDRootPath == null)// 如果SD卡不存在
		{
			finish();
			return;
		}
		Log.i(TAG, "SDRootPath = " + SDRootPath);
		mfileLogic = new FileLogic(this, FileProcess.FileType.Local, SDRootPath);
		mfilelist = mfileLogic.ls();

		// 添加返回
		mFileDataReturn = new FileData();
		// One shared ".." entry is put at the head of each listing below the root, and onItemClick
		// recognises it only by this name.
		mFileDataReturn.setFileName("..");
		mFileDataReturn.setIsdir(true);

		// 对mFileSelectAdapter进行绑定
		mFileSelectAdapter = new FileSelectAdapter(this, mfilelist);
		mListView.setAdapter(mFileSelectAdapter);

		// 对ListView进行设置
		mListView.setOnItemClickListener(this);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		FileData fd;

		// Position indexes the adapter's current list, so below the root index 0 is the ".."
		// entry.
		if (mFileSelectAdapter.getMlist().get(position).getIsdir()) {
			if (mFileSelectAdapter.getMlist().get(position).getFileName()
					.equals("..")) // 返回
			{
				backFuncation();
			} else {
				String path = mFileSelectAdapter.getMlist().get(position)
						.getFilePath();
				mfileLogic.cd(path);
				mfilelist = mfileLogic.ls();
				// add needs ls to return a modifiable list.
				mfilelist.add(0, mFileDataReturn);
				mFileSelectAdapter.setMlist(mfilelist);
				mFileSelectAdapter.notifyDataSetChanged();
				mListView.setSelection(0);
			}

		} else {
			fd = mFileSelectAdapter.getMlist().get(position);
			// The extra goes on the launching intent itself, which exitApp hands back as the
			// result.
			mIntent.putExtra("filepath", fd.getFilePath());
			this.exitApp();
		}
	}

	@Override
	public void onBackPressed() {
		Log.i(TAG,
				"onBackPressed GlobalFiled.IS_MORE_MODE = "
						+ GlobalFiled.IS_MORE_MODE);
		backFuncation();

	}

	private void backFuncation() {
		File backFile = new File(mfileLogic.getmCurrentDir());
		if (mfileLogic.cd(backFile.getParent())) {
			mfilelist = mfileLogic.ls();
			// At the root no ".." row is added, so the back key is the only way to try climbing
			// higher.
			if (!mfileLogic.getmCurrentDir().equals(SDRootPath))
				mfilelist.add(0, mFileDataReturn);
			mFileSelectAdapter.setMlist(mfilelist);
			mFileSelectAdapter.notifyDataSetChanged();
			mListView.setSelection(0);

		}

		else {
			// When cd to the parent fails, the activity finishes with whatever the intent holds so
			// far.
			exitApp();
		}
	}

	protected void exitApp() {
		// The result is RESULT_OK even when no file was picked, so the caller must check for the
		// "filepath" extra.
		this.setResult(RESULT_OK, mIntent);
		finish();
	}

	public String getSDPath() {
		File sdDir = null;
		// 判断sd卡是否存在
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
		}

		return sdDir == null ? null : sdDir.toString();

	}
}
