package com.ixlavik.file;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.EVVILOR.AirMV.activity.R;
import com.EVVILOR.AirMV.activity.mainActivity;
import com.ixlavik.ndk.ForbiddenException;
import com.ixlavik.objs.FileData;
import com.pelrevex.tools.Messager;

import java.io.File;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

/**
 * Base for browsing one file source, local or WebDAV. It keeps the current and root directory and
 * the last listing in mResult, which exists() and getNewName() check names against.
 */
public abstract class FileProcess implements
		Clipboard.OnClipboardActionListener {
	/**
	 * Static, so all instances share it and the last constructor call wins. updateUI() throws
	 * NullPointerException if no instance has been built yet.
	 */
	public static Context mcontext;

	public static enum FileType {
		Local, Webdav
	};

	public List<FileData> mResult = new ArrayList<FileData>();
	private String mCurrentDir;
	private String mRootDir;
	private FileType mFileType;

	public FileProcess(Context context, FileType filetype, String rootDir) {
		mcontext = context;
		mFileType = filetype;
		mRootDir = rootDir;
		mCurrentDir = mRootDir;
	}

	/**
	 * @param context
	 *            mainActivity context
	 * @param filetype
	 *            File type enum
	 * @param rootDir
	 *            Virtual root directory, should in format like:
	 *            "http://192.168.0.101" or "/sdcard/mydir"
	 */
	public FileProcess(mainActivity context, FileType filetype, String rootDir) {
		mcontext = context;
		mFileType = filetype;
		mRootDir = rootDir;
		mCurrentDir = mRootDir;
	}

	public List<FileData> getmResult() {
		return mResult;
	}

	public void setmCurrentDir(String mCurrentDir) {
		try {
			// The directory is stored percent-decoded. If decoding is interrupted, the previous
			// directory is kept.
			this.mCurrentDir = FileInfo.decodePercent(mCurrentDir);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Log.i("FileProcess", "mFileType:"
				+ (mFileType == FileType.Local ? "Local" : "Webdav")
				+ " \t Current dir:" + this.mCurrentDir);
	}

	public String getmCurrentDir() {
		return mCurrentDir;
	}

	public String getmRootDir() {
		return mRootDir;
	}

	public void setmRootDir(String mRootDir) {
		this.mRootDir = mRootDir;
	}

	public FileType getmFileType() {
		return mFileType;
	}

	/**
	 * Open the selected file according it's mime type
	 * 
	 * @param filetype
	 *            FileType file_type
	 * @param path
	 *            String file_path
	 */
	public abstract void openFile(FileType filetype, String path);

	/**
	 * Open the selected file according it's mime type
	 * 
	 * @param filetype
	 *            FileType file_type
	 * @param path
	 *            String file_path
	 * @param fileSize
	 *            long file_size
	 */
	public abstract void openFile(FileType filetype, String path, long fileSize);

	/**
	 * return the children entries in the given dir path. The default sort type
	 * is: filename will sort in ascending order.
	 * 
	 * @param dir
	 *            the given target directory
	 * @return a list contain FileData
	 */
	public abstract List<FileData> ls(String dir);

	/**
	 * list children files of given directory.
	 * 
	 * @param dir
	 *            the given directory. (E.g "/sdcard/mydir")
	 * @param sort_type
	 *            type of sort. (NAMEASC:mFilename上升; NAMEDES: mFilename下降;
	 *            SIZEASC:mFile大小上升; SIZEDES: mFile大小下降; DATEASC:mFile时间上升;
	 *            DATEDES: mFile时间下降)
	 * @return a list contains the file info
	 */
	public abstract List<FileData> ls(String dir, int sort_type);

	/**
	 * return the children files in the current dir path. the default sort type
	 * is: filename will sort in ascending order.
	 * 
	 * @return a list contain FileData
	 */
	public abstract List<FileData> ls();

	/**
	 * 跳转到指定目录，从而来显示该指定目录中的文件项目
	 * 
	 * @param target
	 *            目标目录
	 * @return make sure the result of cd is true
	 */
	public abstract boolean cd(String target);

	/**
	 * 
	 * @param position
	 * @return make sure the position is right
	 */
	public abstract boolean delete(int position);

	/**
	 * @param oldname
	 * @param newname
	 * @return whether the newname or oldname exists
	 */
	public abstract boolean rename(String oldname, String newname);

	/**
	 * 创建新目录
	 * 
	 * @param parent
	 *            : String新目录的父目录（dir形式的父目录绝对路径）
	 * @param dirname
	 *            : String新目录名称
	 * @return 是否创建成功
	 */
	public abstract boolean crearDir(String parent, String dirname)
			throws ForbiddenException;

	/**
	 * 创建新目录
	 * 
	 * @param dirpath
	 *            : String 新目录绝对路径,形式为(File)：/dir/名称；(Webdav):
	 *            http://ip/名称 parent目录不存在时不创建
	 * @return 是否创建成功
	 */
	public abstract boolean crearDir(String dirpath) throws ForbiddenException;

	public abstract boolean createFile(String filename, String instream);

	public abstract boolean createFile(String filename);

	public void chooseMoreMode() {
		return;
	};

	/**
	 * Empties the shared listing when the object is collected, in case other holders still
	 * reference the list.
	 */
	@Override
	protected void finalize() throws Throwable {
		mResult.clear();
		super.finalize();
	};

	/**
	 * 根据文件名获取MIME类型
	 * 
	 * @param file
	 *            文件名
	 * @return MIME类型
	 */
	public static String getMIMEType(String file) {
		// The name is lower-cased first, so the lookup ignores case. A null name throws
		// NullPointerException.
		String type = FileInfo.mimeType(file.toLowerCase());
		return type;
	}

	// 获取文件日期
	public Date getFileDate(File fp) {
		// lastModified() returns 0 for a missing file, which gives the epoch date.
		long lastChange = fp.lastModified();
		Date fileDate = new Date(lastChange);
		return fileDate;
	}

	/**
	 * mix the file path if the file may be put in the sub directory
	 * 
	 * @param ori
	 * @param tar
	 * @param ori_filePath
	 * @return
	 */
	public String mixPath(String ori, String tar, String ori_filePath) {//现在的目录，要目录，目录which
		// Builds the target path for ori_filePath when folder ori is copied into tar. For ori
		// "/sdcard/a", tar "/sdcard/b" and file "/sdcard/a/x/y.txt", the result is
		// "/sdcard/b/a/x/y.txt". When the file is ori itself, the result is "/sdcard/b/a".
		// ori_filePath must start with ori + "/".
		String t_mix;
		try {
			ori = FileInfo.decodePercent(ori);
			tar = FileInfo.decodePercent(tar);
			// Only the part before the last "/" is decoded. The final segment is kept as given.
			int clean_bug_index = ori_filePath.lastIndexOf("/");
			if (clean_bug_index != -1) {
				String clean_bug_str = ori_filePath.substring(0,
						clean_bug_index);
				clean_bug_str = FileInfo.decodePercent(clean_bug_str);
				ori_filePath = clean_bug_str + "/"
						+ ori_filePath.substring(clean_bug_index + 1);
			} else {
				ori_filePath = FileInfo.decodePercent(ori_filePath);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Log.e("FileProcess", "ori: " + ori);
		Log.e("FileProcess", "tar: " + tar);
		Log.e("FileProcess", "ori_filePath: " + ori_filePath);
		String t_ori_FolderName = FileInfo.fileName(ori);
		if (ori.equals(ori_filePath)) {
			t_mix = tar + "/" + t_ori_FolderName;
		} else {
			t_mix = tar + "/" + t_ori_FolderName + "/"
					+ ori_filePath.substring(ori.length() + 1);
		}
		Log.e("FileProcess", "mixPath: " + t_mix);
		return t_mix;
	}

	public static String getWebDavPath(String webDavPath) {
		String t_path = "";
		if (webDavPath.contains("http://")) {
			String t_Sub = webDavPath.substring("http://".length() + 1);
			int t_index = t_Sub.indexOf("/");
			t_path = t_index != -1 ? t_Sub.substring(t_index) : "/";
		} else if (webDavPath.contains("http:")) {

		} else {
			t_path = webDavPath;
		}
		return t_path;
	}

	/**
	 * connect hostname and path just like hostname+path string combine file
	 * path, file name
	 * 
	 * @param hostname
	 * @param path
	 * @return mergePath
	 */
	public static String getMergeWebDavPath(String hostname, String path) {
		String t_Path = path;
		if (!path.contains("http://")) {
			t_Path = hostname.substring(0, hostname.lastIndexOf("/")) + path;
			Log.e("FileProcess ", "getMergeWebDavPath,t_Path:" + t_Path);
		}
		return t_Path;
	}

	/**
	 * @param mkdirName
	 *            for webdav the mkdirName should be finalPath for sdcard the
	 *            mkdirName should be fileParentPath
	 * @return new directory name
	 */
	public String mkdir(String mkdirName) {
		Log.i("Webdav", "mkdir " + mkdirName);
		String t_NewName = mkdirName;
		// WebDAV paths go through crearDir(). Local paths use File.mkdir(), which does not create
		// missing parents. The name is returned whether or not creation succeeded.
		if (mkdirName.contains("http://")) {
			try {
				crearDir(t_NewName);
			} catch (ForbiddenException e) {
				e.printStackTrace();
				Messager.sendMessageOpertionError(mcontext);
			}
		} else {
			File dirFile = new File(t_NewName);
			boolean creadok = dirFile.mkdir();
			if (creadok) {
				System.out.println("Create successfully!");
			} else {
				System.out
						.println("Disable to make the folder,please check the disk is full or not.");
			}
		}
		return t_NewName;
	}

	/**
	 * 判断当前列表中是否已有同名文件
	 * 
	 * @param name
	 *            : String输入的路径或名称
	 * @return 存在同名文件时为true
	 */
	public boolean exists(String name) {
		boolean t_return = false;
		String t_Path = name;
		// Compares only against the current listing, not the disk. An empty listing always gives
		// false. Only the part after the last "/" is compared.
		for (FileData f : mResult) {
			int t_no = t_Path.lastIndexOf("/");
			if (t_no != -1) {
				t_Path = t_Path.substring(t_no + 1);
			}
			if (t_Path.equals(f.name())) {
				t_return = true;
				break;
			}
		}
		return t_return;
	}

	/**
	 * 获取新名称
	 * 
	 * @param name
	 *            :String 指定路径名称
	 * @return String：补全后的名称
	 */
	public String getNewName(String name) {
		// Appends " " plus the fm_fuben string before the extension until the name is free, e.g.
		// "a.txt" becomes "a <fm_fuben>.txt". Returns null if the result exceeds 256 characters.
		String t_NewName = name;
		if (name.contains("http://")) {
			int t_Index = 0;
			String t_Str = name.substring(name.lastIndexOf("/") + 1);
			while (exists(t_NewName)) {
				if (t_Str.indexOf(".") != -1) {
					t_NewName = t_NewName.substring(0,
							t_NewName.lastIndexOf("."))
							+ " "
							+ mcontext.getResources().getString(
									R.string.fm_fuben)
							+ t_NewName.substring(t_NewName.lastIndexOf("."),
									t_NewName.length());
				} else {
					t_NewName = t_NewName
							+ " "
							+ mcontext.getResources().getString(
									R.string.fm_fuben);
				}
				// The WebDAV branch gives up with null after 257 renames. The local branch has no
				// such cap.
				if (t_Index > 255) {
					return null;
				}
				t_Index++;
			}
		} else {
			File ft_File = new File(t_NewName);
			// Local names are checked on disk rather than against mResult.
			while (ft_File.exists()) {
				if (t_NewName.lastIndexOf(".") > t_NewName.lastIndexOf("/")) {
					t_NewName = t_NewName.substring(0,
							t_NewName.lastIndexOf("."))
							+ " "
							+ mcontext.getResources().getString(
									R.string.fm_fuben)
							+ t_NewName.substring(t_NewName.lastIndexOf("."),
									t_NewName.length());
				} else {
					t_NewName = t_NewName
							+ " "
							+ mcontext.getResources().getString(
									R.string.fm_fuben);
				}
				ft_File = new File(t_NewName);
			}
		}
		if (t_NewName.length() > 256) {
			t_NewName = null;
		}
		return t_NewName;
	}

	public static void updateUI() {
		// Observers of the "com.ixlavik.updateforinfo" action refresh on this broadcast. The
		// overload adds a "function" extra.
		Intent intent_updateUI = new Intent("com.ixlavik.updateforinfo");
		mcontext.sendBroadcast(intent_updateUI);
	}

	public static void updateUI(String function) {
		Intent intent_updateUI = new Intent("com.ixlavik.updateforinfo");
		intent_updateUI.putExtra("function", function);
		mcontext.sendBroadcast(intent_updateUI);
	}
}
