/*
 * Reads and writes the app's user settings in one SharedPreferences file, with a getter and
 * usually a setter per key. Several getters write a default back when their key is missing, so the
 * first read also stores it. Sort and date-format settings fall back to the first entry of a
 * resource array, the remote address to a resource string, and the root directory to a path
 * computed from external storage. Choice settings are stored as strings taken from resource
 * arrays, and the getters turn them back into positions. Most getters log the value they return.
 */
package com.pelrevex.Preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.EVVILOR.AirMV.activity.R;

import java.io.File;

public class SettingParameter {
	static final String TAG = "SettingParameter";

	private static final String RootDirectoryKey = "key_SettingParameter_RootDirectoryPath";

	/**
	 * Name of the preference file that every method here reads and writes.
	 */
	private String PREFS_NAME = "com.EVVILOR.AirMV.activity_preferences";

	private SharedPreferences settings;
	private Context mContext;

	public SettingParameter(Context context) {
		mContext = context;
		// Mode 0 is Context.MODE_PRIVATE, so the file is private to the app.
		settings = mContext.getSharedPreferences(PREFS_NAME, 0);
	}

	/**
	 * Returns the sort choice as a number. The stored string is parsed, and values outside 0..7
	 * become 0, so a stored "9" yields 0. When the key is missing, the literal "null" default
	 * comes back, so the method stores the first entry of the sort value array and parses that
	 * instead. A stored string that is not numeric makes Integer.valueOf throw.
	 */
	public int getSortIndex() {
		int settingSortIndex;
		String sortString = settings.getString("key_sortListPreference", "null");
		if (sortString != "null") {
			settingSortIndex = Integer.valueOf(sortString);
			if (settingSortIndex > 7 || settingSortIndex < 0) {
				settingSortIndex = 0;
			}
		} else {
			Editor testtemp = settings.edit();
			testtemp.putString("key_sortListPreference",
					mContext.getResources().getStringArray(R.array.setting_sort_list_entries_value)[0]);
			testtemp.commit();
			settingSortIndex = Integer.valueOf(
					mContext.getResources().getStringArray(R.array.setting_sort_list_entries_value)[0]);

		}

		Log.e(TAG, "settingSortIndex = " + settingSortIndex);
		return settingSortIndex;
	}

	/**
	 * Stores the string at position index of the sort value array, not the number itself; an index
	 * outside that array throws.
	 */
	public void setSortIndex(int index) {
		Editor testtemp = settings.edit();
		testtemp.putString("key_sortListPreference",
				mContext.getResources().getStringArray(R.array.setting_sort_list_entries_value)[index]);
		testtemp.commit();
	}

	/**
	 * Uses the parsed sort value as a position in the label array, so labels and values must line
	 * up entry by entry.
	 */
	public String getSortString() {
		String[] list = mContext.getResources().getStringArray(R.array.setting_sort_list_entries);
		return list[getSortIndex()];
	}

	public String[] getSortStringArray() {
		String[] list = mContext.getResources().getStringArray(R.array.setting_sort_list_entries);
		return list;
	}

	/**
	 * Turns the stored date-format text back into its position in the date-format array by linear
	 * search; for example, a stored string equal to the third entry returns 2. If the key is
	 * missing or the text matches no entry, it stores the first entry and returns 0. Only that
	 * fallback path logs.
	 */
	public int getDateFormatIndex() {
		int settingDateFormatIndex;
		String dateFormatString = settings.getString("key_dateFormatListPreference", "null");
		if (dateFormatString != "null") {
			String[] dateFormatArray = mContext.getResources().getStringArray(R.array.setting_dateformat_list_entries);
			settingDateFormatIndex = 0;
			for (String dateFormat : dateFormatArray) {
				if (dateFormat.equals(dateFormatString)) {
					return settingDateFormatIndex;
				}
				settingDateFormatIndex++;
			}
		}

		settingDateFormatIndex = 0;
		Editor testtemp = settings.edit();
		testtemp.putString("key_dateFormatListPreference",
				mContext.getResources().getStringArray(R.array.setting_dateformat_list_entries)[0]);
		testtemp.commit();

		Log.e(TAG, "settingDateFormatIndex = " + settingDateFormatIndex);
		return settingDateFormatIndex;
	}

	/**
	 * Stores the format text itself, looked up by index, which is what getDateFormatIndex and
	 * getDateFormat read back.
	 */
	public void setDateFormatIndex(int index) {
		Editor testtemp = settings.edit();
		testtemp.putString("key_dateFormatListPreference",
				mContext.getResources().getStringArray(R.array.setting_dateformat_list_entries)[index]);
		testtemp.commit();
	}

	public String[] getDateFormatArray() {
		String[] list = mContext.getResources().getStringArray(R.array.setting_dateformat_list_entries);
		return list;
	}

	/**
	 * Returns the stored format text, or stores and returns the first array entry when the key is
	 * missing.
	 */
	public String getDateFormat() {
		String settingDateFormat = settings.getString("key_dateFormatListPreference", "null");
		if (settingDateFormat == "null") {
			Editor testtemp = settings.edit();
			testtemp.putString("key_dateFormatListPreference",
					mContext.getResources().getStringArray(R.array.setting_dateformat_list_entries)[0]);
			testtemp.commit();
			settingDateFormat = String
					.valueOf(mContext.getResources().getStringArray(R.array.setting_dateformat_list_entries)[0]);
		}

		Log.e(TAG, "settingDateFormat = " + settingDateFormat);
		return settingDateFormat;
	}

	public String getFileThumbString() {
		return getFileThumb() ? mContext.getString(R.string.setting_display_filethumbon)
				: mContext.getString(R.string.setting_display_filethumboff);
	}

	/**
	 * Defaults to true when the key has never been written.
	 */
	public boolean getFileThumb() {
		boolean settingFileThumb = settings.getBoolean("key_fileThumbCheckBoxPreference", true);
		Log.e(TAG, "settingFileThumb = " + settingFileThumb);
		return settingFileThumb;
	}

	public void setFileThumb(boolean status) {
		Editor testtemp = settings.edit();
		testtemp.putBoolean("key_fileThumbCheckBoxPreference", status);
		testtemp.commit();
	}

	public String getFileThumbPhotoString() {
		return getFileThumbPhoto() ? mContext.getString(R.string.setting_display_filethumbon)
				: mContext.getString(R.string.setting_display_filethumboff);
	}

	public boolean getFileThumbPhoto() {
		boolean settingFileThumbPhoto = settings.getBoolean("key_fileThumbPhotoCheckBoxPreference", true);
		Log.e(TAG, "settingFileThumbPhoto = " + settingFileThumbPhoto);
		return settingFileThumbPhoto;
	}

	public void setFileThumbPhoto(boolean status) {
		Editor testtemp = settings.edit();
		testtemp.putBoolean("key_fileThumbPhotoCheckBoxPreference", status);
		testtemp.commit();
	}

	public String getFileThumbMovieString() {
		return getFileThumbMovie() ? mContext.getString(R.string.setting_display_filethumbon)
				: mContext.getString(R.string.setting_display_filethumboff);
	}

	public boolean getFileThumbMovie() {
		boolean settingFileThumbMovie = settings.getBoolean("key_fileThumbMovieCheckBoxPreference", true);
		Log.e(TAG, "settingFileThumbMovie = " + settingFileThumbMovie);
		return settingFileThumbMovie;
	}

	public void setFileThumbMovie(boolean status) {
		Editor testtemp = settings.edit();
		testtemp.putBoolean("key_fileThumbMovieCheckBoxPreference", status);
		testtemp.commit();
	}

	public String getHiddenFilesString() {
		return getHiddenFiles() ? mContext.getString(R.string.setting_display_hiddenfileson)
				: mContext.getString(R.string.setting_display_hiddenfilesoff);
	}

	public boolean getHiddenFiles() {
		boolean settingHiddenFiles = settings.getBoolean("key_hiddenFilesCheckBoxPreference", true);
		Log.e(TAG, "settingHiddenFiles = " + settingHiddenFiles);
		return settingHiddenFiles;
	}

	public void setHiddenFiles(boolean status) {
		Editor testtemp = settings.edit();
		testtemp.putBoolean("key_hiddenFilesCheckBoxPreference", status);
		testtemp.commit();
	}

	/**
	 * Returns the remote connection address, falling back to the address resource string and
	 * storing it when the key is missing.
	 */
	public String getIPAddress() {
		String settingIPAddress = settings.getString("key_setting_connect_mode_remote_connection", "null");
		if (settingIPAddress == "null") {
			Editor testtemp = settings.edit();
			testtemp.putString("key_setting_connect_mode_remote_connection",
					mContext.getResources().getString(R.string.setting_connect_mode_remote_connection_addr));
			testtemp.commit();
			settingIPAddress = mContext.getResources().getString(R.string.setting_connect_mode_remote_connection_addr);
		}

		Log.e(TAG, "settingIPAddress = " + settingIPAddress);
		return settingIPAddress;
	}

	public boolean getFuncationViewStatus() {
		boolean settingFuncationViewStatus = settings.getBoolean("key_FuncationViewStatus", false);
		Log.e(TAG, "settingFuncationViewStatus = " + settingFuncationViewStatus);
		return settingFuncationViewStatus;
	}

	public void setFuncationViewStatus(boolean status) {
		Editor testtemp = settings.edit();
		testtemp.putBoolean("key_FuncationViewStatus", status);
		testtemp.commit();
	}

	public String getUpdateVersion() {
		// Returns null when the key is absent; no default is stored.
		String UpdateVersion = settings.getString("key_UpdateVersion", null);
		if (UpdateVersion != null) {
			Log.e(TAG, "UpdateVersion = " + UpdateVersion);
		}
		return UpdateVersion;
	}

	public int getUpdateVersionCode() {
		// Defaults to 0 when unset.
		int UpdateVersionCode = settings.getInt("key_UpdateVersionCode", 0);
		Log.e(TAG, "UpdateVersionCode = " + UpdateVersionCode);
		return UpdateVersionCode;
	}

	public void setUpdateVersionCode(int status) {
		Editor testtemp = settings.edit();
		testtemp.putInt("key_UpdateVersionCode", status);
		testtemp.commit();
	}

	public void setRootDirectoryPath(String path) {
		Editor testtemp = settings.edit();
		testtemp.putString(RootDirectoryKey, path);
		testtemp.commit();
	}

	/**
	 * Returns the stored root directory, or on first use computes and stores one. From API level
	 * 16 up it takes the parent of the external storage directory, and below that the directory
	 * itself. If that directory does not exist, it uses "/sdcard". Build.VERSION.SDK is a string,
	 * so it is parsed to compare levels.
	 */
	public String getRootDirectoryPath() {
		String mPath;
		String mRootDirectoryPath = settings.getString(RootDirectoryKey, null);
		if (mRootDirectoryPath != null) {
			Log.e(TAG, "mRootDirectoryPath = " + mRootDirectoryPath);
		}
		else {
			File mFile = Environment.getExternalStorageDirectory();
			if (mFile.exists()) {
				if (Build.VERSION.SDK != null && Integer.parseInt(Build.VERSION.SDK) >= 16){
					mPath = mFile.getParent();
				}
				else{
					mPath = mFile.getPath();	
				}
			} else {
				mPath = "/sdcard";
			}
			
			setRootDirectoryPath(mPath);
			mRootDirectoryPath = mPath;
		}
		return mRootDirectoryPath;
	}

	public int getAirPlayVolume() {
		// Defaults to 50 when unset.
		int mVolume = settings.getInt("key_AirPlay_Volume", 50);
		Log.e(TAG, "mVolume = " + mVolume);
		return mVolume;
	}

	public void setAirPlayVolume(int volume) {
		int mVolume = volume;
		Log.i(TAG, "mVolume = " + mVolume);
		Editor testtemp = settings.edit();
		// Negative volumes are stored as 0, with no upper bound, so 150 is stored as 150. The log
		// above shows the value before clamping.
		mVolume = mVolume < 0 ? 0 : volume;
		testtemp.putInt("key_AirPlay_Volume", mVolume);
		testtemp.commit();
	}
}
