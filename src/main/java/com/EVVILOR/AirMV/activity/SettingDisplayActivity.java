/*
 * Shows the display settings screen. It fills preference summaries from their stored values,
 * reports the total and free space of external storage, and lets the user edit a root directory
 * path in a text dialog. Clicks and pending changes arrive through the activity's listener
 * methods. The two list summaries are refreshed from the shared-preferences callback after each
 * write. The root path dialog checks its input in the button handler and reports the result as a
 * Handler message, which either updates the summary or shows an error toast.
 */
package com.EVVILOR.AirMV.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.EVVILOR.AirMV.R;
import com.ixlavik.globalfield.GlobalFiled;
import com.ixlavik.logic.SimpleLogic;
import com.pelrevex.Preferences.SettingParameter;

import java.io.File;

public class SettingDisplayActivity extends PreferenceActivity implements
		Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener,
		SharedPreferences.OnSharedPreferenceChangeListener {
	private static final String TAG = "SettingDisplayActivity";
	private ListPreference sortlp = null;
	private ListPreference dateformatlp = null;
	private Preference pRootDirectoryPath = null;
	private Preference localtotal = null;
	private Preference localavailable = null;
	private CheckBoxPreference cbFileThumb;
	private CheckBoxPreference cbFileThumbPhoto;
	private CheckBoxPreference cbFileThumbMovie;
	private static final String KEY_SORT = "key_sortListPreference";
	private static final String KEY_DATEFORMAT = "key_dateFormatListPreference";

	private static final String KEY_FILETHUMB = "key_fileThumbCheckBoxPreference";// 文件缩略图
	private static final String KEY_FILETHUMBPHOTO = "key_fileThumbPhotoCheckBoxPreference";// 文件缩略图-照片
	private static final String KEY_FILETHUMBMOVIE = "key_fileThumbMovieCheckBoxPreference";// 文件缩略图-视频
	private static final String KEY_ROOTDIRECTORYPATH = "key_rootDirectoryPathPreference";// 根目录路径
	private static final String KEY_LOCALTOTAL = "key_localtotal";
	private static final String KEY_LOCALAVAILABLE = "key_localavailable";
	/**
	 * Holds the root directory path; it is read and possibly written in onCreate and written again
	 * by the path dialog.
	 */
	private SettingParameter mSettingParameter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The preferences must be inflated from the XML before any findPreference call below, or
		// each lookup returns null.
		addPreferencesFromResource(R.xml.display);
		mSettingParameter = new SettingParameter(getBaseContext());
		sortlp = (ListPreference) findPreference(KEY_SORT);
		Log.i("sort", sortlp.getEntry() + "");
		// The summary shows the readable entry label for the stored value rather than the raw list
		// value.
		sortlp.setSummary(sortlp.getEntry());
		sortlp.setOnPreferenceClickListener(this);
		sortlp.setOnPreferenceChangeListener(this);
		dateformatlp = (ListPreference) findPreference(KEY_DATEFORMAT);
		Log.i("sort", dateformatlp.getEntry() + "");
		dateformatlp.setSummary(dateformatlp.getEntry());
		dateformatlp.setOnPreferenceClickListener(this);
		dateformatlp.setOnPreferenceChangeListener(this);

		// 获取和设置文件缩略图功能参数
		cbFileThumb = (CheckBoxPreference) findPreference(KEY_FILETHUMB);
		cbFileThumbPhoto = (CheckBoxPreference) findPreference(KEY_FILETHUMBPHOTO);
		cbFileThumbMovie = (CheckBoxPreference) findPreference(KEY_FILETHUMBMOVIE);
		pRootDirectoryPath = findPreference(KEY_ROOTDIRECTORYPATH);
		localtotal = findPreference(KEY_LOCALTOTAL);
		localavailable = findPreference(KEY_LOCALAVAILABLE);
		// Total and free space are StatFs block counts times the block size, multiplied as longs;
		// e.g. 1,000,000 blocks of 4096 bytes gives 4,096,000,000 bytes before SimpleLogic formats
		// it.
		File data = Environment.getExternalStorageDirectory();

		if (data != null) {
			StatFs sf = new StatFs(data.getPath());
			long blockSize = sf.getBlockSize();
			long blockCount = sf.getBlockCount();
			long availCount = sf.getAvailableBlocks();
			Log.d(TAG, "可用存储块数量:" + availCount);
			Log.d(TAG, "总存储块数量：" + blockCount);
			Log.d(TAG, "存储块大小:" + blockSize + "字节");
			Log.d(TAG, "总空间:" + blockCount * blockSize + "字节");
			Log.d(TAG, "可用空间:" + availCount * blockSize + "字节");
			localtotal.setSummary(SimpleLogic.changeFileSize(blockCount
					* blockSize));
			localavailable.setSummary(SimpleLogic.changeFileSize(availCount
					* blockSize));
		}

		// A stored root path wins; only when none is stored is a default derived and saved, so
		// later launches skip the else branch.
		if(mSettingParameter.getRootDirectoryPath()!=null){
			pRootDirectoryPath.setSummary(mSettingParameter.getRootDirectoryPath());
		}else{
			File mFile=Environment.getExternalStorageDirectory();
			String mPath;
			if(mFile.exists()){
				// On SDK level 16 or higher the parent of the external storage directory is used,
				// so a storage directory of /mnt/sdcard gives /mnt. Below 16 the directory itself
				// is used, and when it does not exist the fixed /sdcard is stored.
				if(Build.VERSION.SDK!=null&&Integer.parseInt(Build.VERSION.SDK) >= 16){
					mPath=mFile.getParent();
				}else{
					mPath=mFile.getPath();
				}
			}else{
				mPath="/sdcard";
			}
			mSettingParameter.setRootDirectoryPath(mPath);
			pRootDirectoryPath.setSummary(mSettingParameter.getRootDirectoryPath());
		}
		pRootDirectoryPath.setOnPreferenceClickListener(this);
		// The photo and movie thumbnail options are enabled only while the master thumbnail
		// checkbox is checked.
		if (cbFileThumb.isChecked() == false) {
			cbFileThumbPhoto.setEnabled(false);
			cbFileThumbMovie.setEnabled(false);
		} else {
			cbFileThumbPhoto.setEnabled(true);
			cbFileThumbMovie.setEnabled(true);
		}
		cbFileThumb.setOnPreferenceChangeListener(this);
		cbFileThumbPhoto.setOnPreferenceChangeListener(this);
		cbFileThumbMovie.setOnPreferenceChangeListener(this);
		// Registering on the screen's shared preferences sends every later write to
		// onSharedPreferenceChanged.
		getPreferenceScreen().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
	}

	/**
	 * Only the root directory preference opens a dialog here. Returning false lets the rest of the
	 * framework's click handling run.
	 */
	@Override
	public boolean onPreferenceClick(Preference preference) {
		Log.d("mark", "onPreferenceClick is invoked !");
		if(preference.getKey().equals(KEY_ROOTDIRECTORYPATH)){
			showRootDirectoryDialog();
		}
		return false;
	}

	/**
	 * This runs before the new value is stored, so isChecked still reports the old state. A
	 * checked master box is about to become unchecked, which is why its children are disabled
	 * here, the reverse of the test in onCreate. Returning true lets every change be saved.
	 */
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		Log.d("mark", "onPreferenceChange is invoked !");
		if (preference.getKey().equals(KEY_SORT)) {
			Log.d("mark", "onPreferenceChange is invoked !" + newValue);
		} else if (preference.getKey().equals(KEY_FILETHUMB)) {
			if (cbFileThumb.isChecked()) {
				cbFileThumbPhoto.setEnabled(false);
				cbFileThumbMovie.setEnabled(false);
			} else {
				cbFileThumbPhoto.setEnabled(true);
				cbFileThumbMovie.setEnabled(true);
			}
		}
		return true;
	}

	/**
	 * This runs after a value is written, when getEntry already reflects the new choice, so list
	 * summaries are refreshed here rather than in onPreferenceChange. The main settings update
	 * flag is set for every key, not only the two list keys.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		if (key.equals(KEY_SORT)) {
			sortlp.setSummary(sortlp.getEntry());
			Log.d("mark", "onSharedPreferenceChanged is invoked ! and the value = ");
		} else if (key.equals(KEY_DATEFORMAT)) {
			dateformatlp.setSummary(dateformatlp.getEntry());
			Log.d("mark", "onSharedPreferenceChanged is invoked ! and the value = ");
		}
		GlobalFiled.MAINSETTINGACTIVITY.setUpdateFlage();
	}
	
	/**
	 * Message codes for mhd. Success carries the new path in a Bundle under "path"; error carries
	 * no data.
	 */
	private final int Message_RootDirectory_Success=0;
	private final int Message_RootDirectory_Error=1;
	/**
	 * Created as a field, so it binds to the thread that constructs the activity and runs its
	 * messages there, where the summary updates and toasts happen.
	 */
	private Handler mhd=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Message_RootDirectory_Success:
				Log.i(TAG, "Message_RootDirectory_Success");
				Bundle mBundle =msg.getData();
				if(mBundle.getString("path")!=null){
					pRootDirectoryPath.setSummary(mBundle.getString("path"));
				}
				
				break;
			case Message_RootDirectory_Error:
				Log.i(TAG, "Message_RootDirectory_Error");
				Toast.makeText(SettingDisplayActivity.this,
						R.string.setting_display_rootDirectoryPath_error,
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	
	/**
	 * Offers the current summary for editing in an EditText; the positive button accepts the text
	 * only when it names an existing directory.
	 */
	protected void showRootDirectoryDialog(){
		AlertDialog.Builder builer = new AlertDialog.Builder(this);
		builer.setTitle(getResources().getString(R.string.setting_display_rootDirectoryPath));
		final EditText mEditText=new EditText(this);
		mEditText.setText(pRootDirectoryPath.getSummary());
		builer.setView(mEditText);
		
		builer.setPositiveButton(R.string.fm_sure, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String mPath = mEditText.getText().toString();
				if (mEditText != null) {
					try {
						// A path that does not exist, names a file, or throws while being checked
						// falls through to the error message. For example, entering the path of a
						// regular file saves nothing and shows the error toast.
						File mFile = new File(mPath);
						if (mFile != null&&mFile.isDirectory()) {
							// The path is saved before the success message is posted, so the
							// summary update follows a stored value.
							mSettingParameter.setRootDirectoryPath(mPath);
							Message msg=new Message();
							Bundle mBundle=new Bundle();
							mBundle.putString("path", mPath);
							msg.setData(mBundle);
							msg.what=Message_RootDirectory_Success;
							mhd.sendMessage(msg);
							// Returning here keeps the error message below from also being sent.
							return;
						}
					} catch (Exception e) {
						Log.e(TAG, ""+e);
					}
					
					Message msg=new Message();
					msg.what=Message_RootDirectory_Error;
					mhd.sendMessage(msg);
				}
			}
		});
		// Cancel only closes the dialog and leaves the stored path unchanged.
		builer.setNegativeButton(R.string.fm_cancle, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		AlertDialog dialog=builer.create();
		dialog.show();
	}
}
