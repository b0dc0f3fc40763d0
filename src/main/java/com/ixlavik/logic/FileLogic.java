/*
 * Runs file-manager operations on the local disk against a current directory held by the
 * FileProcess base: cd sets it, ls rebuilds the shared mResult list from it, and delete,
 * deleteListFile and rename look entries up in that last listing. The cb_ paste and delete methods
 * sort each path as local or remote by looking for the http scheme prefix. Local-to-local work
 * goes to pasteFile and pasteDir here, and remote work goes to the Webdav object, so setWebdav
 * must be called before any remote path or openFile is used. Copy progress is added to counters in
 * GlobalFiled, and a copy stops early once GlobalFiled.IS_PRASTE turns false.
 */
package com.ixlavik.logic;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.EVVILOR.AirMV.activity.R;
import com.EVVILOR.AirMV.activity.mainActivity;
import com.ixlavik.file.FileInfo;
import com.ixlavik.file.FileProcess;
import com.ixlavik.globalfield.GlobalFiled;
import com.ixlavik.ndk.ForbiddenException;
import com.ixlavik.ndk.Webdav;
import com.ixlavik.objs.FileData;
import com.pelrevex.filemanagement.Attribute;
import com.pelrevex.tools.Messager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.List;

public class FileLogic extends FileProcess {

	private static final String TAG = "FileLogic";
	/**
	 * Suffix added to a pasted folder's name when that name already exists at the target, made of
	 * addTime repeats of a space plus the fm_fuben string.
	 */
	private String endname = "";
	/**
	 * How many fm_fuben repeats endname currently holds.
	 */
	private int addTime = 0;
	/**
	 * Bytes per transferFrom call in pasteFile, which is 30 KiB.
	 */
	private static final long FILE_COPY_BUFFER_SIZE = 30720;

	/**
	 * Stays null until setWebdav is called, and every remote branch and both openFile overloads
	 * dereference it.
	 */
	private Webdav mWebdav;

	public FileLogic(Context context, FileType filetype, String rootDir) {
		super(context, filetype, rootDir);
	}

	public FileLogic(mainActivity context, FileType filetype, String rootDir) {
		super(context, filetype, rootDir);
	}

	@Override
	public boolean cd(String path) {
		// Any non-null path at least as long as the root, less a trailing slash, is accepted,
		// because only lengths are compared. For example, root "/sdcard/" counts as 7, so
		// "/sdcard" passes and "/sd" is rejected.
		boolean bRet = true;

		// A trailing separator is trimmed from the length so that the root itself, written without
		// the slash, still passes.
		int rootlen = super.getmRootDir().length();
		if (rootlen > 0
				&& super.getmRootDir().charAt(rootlen - 1) == '/') {
			// mRootDir的末尾带有分隔符,这里要减去1
			rootlen--;
		}

		if (path == null || rootlen > path.length()) {
			if (null != path) {
				GlobalFiled.TOLOGANDTOAST.toLog(1, TAG, "get the unknow path is : "
						+ path);
			}
			bRet = false;
		} else {
			super.setmCurrentDir(path);
		}

		return bRet;
	}

	@Override
	public boolean crearDir(String name) {
		boolean ret = true;
		String filePath = super.getmCurrentDir();
		// Builds the new folder under the current directory, never under any other path.
		File newfile = new File(filePath + File.separator + name);
		try {
			// If an entry of that name already exists, whether file or folder, this goes to the
			// fm_exists branch.
			if (!newfile.exists() && !newfile.isDirectory()) {
				// A name that holds either separator is refused here, but only after the existence
				// check has passed.
				if (name.indexOf("/") != -1 || name.indexOf("\\") != -1) {
					GlobalFiled.TOLOGANDTOAST.toToast(mcontext.getResources().getString(
							R.string.fm_feifa));
					return false;
				}

				// mkdirs also creates any missing parents.
				if (newfile.mkdirs()) {
					GlobalFiled.TOLOGANDTOAST.toToast(mcontext.getResources().getString(
							R.string.fm_createfile_ok));
				} else {
					GlobalFiled.TOLOGANDTOAST.toToast(mcontext.getResources().getString(
							R.string.fm_createfile_fail));
					ret = false;
				}
			} else {
				GlobalFiled.TOLOGANDTOAST.toToast(mcontext.getResources().getString(
						R.string.fm_exists));
				ret = false;
			}
		} catch (Exception e) {
			GlobalFiled.TOLOGANDTOAST.toLog(1, TAG,
					"error : Create file is failed!!" + e);
			ret = false;
		}
		return ret;
	}

	@Override
	public boolean crearDir(String name, String path) {
		// The path argument is ignored, so the folder is always made in the current directory.
		return this.crearDir(name);
	}

	@Override
	public boolean createFile(String name) {
		boolean bRet = true;
		Log.e(TAG, "Create file start");
		String filePath = super.getmCurrentDir();
		File newfile = new File(filePath + File.separator + name);
		try {
			// An existing entry of the same name is reported as fm_same_filename and is left
			// untouched.
			if (!newfile.exists()) {
				if (name.indexOf("/") != -1 || name.indexOf("\\") != -1) {
					GlobalFiled.TOLOGANDTOAST.toToast(mcontext.getResources().getString(
							R.string.fm_feifa));
					return false;
				}

				if (newfile.createNewFile()) {
					GlobalFiled.TOLOGANDTOAST.toToast(mcontext.getResources().getString(
							R.string.fm_createfile_ok));
				} else {
					GlobalFiled.TOLOGANDTOAST.toToast(mcontext.getResources().getString(
							R.string.fm_createfile_fail));
					bRet = false;
				}
			} else {
				GlobalFiled.TOLOGANDTOAST.toToast(mcontext.getResources().getString(
						R.string.fm_same_filename));
				bRet = false;
			}
		} catch (Exception e) {
			GlobalFiled.TOLOGANDTOAST.toLog(1, TAG,
					"error : Create file is failed!!" + e);
			// The exception message is appended to the fm_feifa text in the toast.
			GlobalFiled.TOLOGANDTOAST
					.toToast(mcontext.getResources().getString(
							R.string.fm_feifa)
							+ e.getMessage());
			bRet = false;
		}

		return bRet;
	}

	@Override
	public boolean createFile(String name, String path) {
		// The path argument is ignored, as in crearDir.
		return this.createFile(name);
	}

	/**
	 * Deletes a folder depth-first: it deletes its files, recurses into anything else, then
	 * deletes the folder itself. The first file that cannot be deleted ends the call with false.
	 * The results of recursive calls are not checked, so a failure deeper down shows only when the
	 * final delete of this folder fails.
	 */
	private boolean deleteDir(String filePath) {
		boolean isSuccess = false;
		Log.i(TAG, "Delete file path is : " + filePath);
		File mfile = new File(filePath);
		if (!mfile.canRead()) {
			GlobalFiled.TOLOGANDTOAST.toLog(1, TAG, mcontext.getResources()
					.getString(R.string.fm_pression_fail));
			return false;
		}

		File[] arrayfiledel = mfile.listFiles();
		// Entries that are not plain files, subfolders among them, go through recursion.
		for (File delfile : arrayfiledel) {
			if (delfile.exists() && delfile.isFile()) {
				if (!delfile.delete()) {
					GlobalFiled.TOLOGANDTOAST.toLog(
							1,
							TAG,
							mcontext.getResources().getString(
									R.string.fm_del_fail)
									+ " : " + delfile.getName());

					GlobalFiled.TOLOGANDTOAST
							.toToast(mcontext.getResources().getString(
									R.string.fm_del_fail)
									+ " : " + delfile.getName());
					return isSuccess;
				} else {
					GlobalFiled.TOLOGANDTOAST.toLog(
							2,
							TAG,
							mcontext.getResources()
									.getString(R.string.fm_delOK)
									+ " : " + delfile.getName());
				}
			} else {
				// Any leftovers in the subfolder make the delete at the end of this method fail.
				deleteDir(delfile.getPath());
			}
		}

		if (mfile.delete()) {
			GlobalFiled.TOLOGANDTOAST.toLog(
					2,
					TAG,
					mcontext.getResources().getString(R.string.fm_delOK) + " : "
							+ mfile.getName());
			isSuccess = true;
		} else {
			GlobalFiled.TOLOGANDTOAST.toLog(
					1,
					TAG,
					mcontext.getResources().getString(R.string.fm_del_fail)
							+ " : " + mfile.getName());
			GlobalFiled.TOLOGANDTOAST.toToast(mcontext.getResources().getString(
					R.string.fm_del_fail)
					+ " : " + mfile.getName());
		}

		return isSuccess;
	}

	@Override
	public boolean delete(int index) {
		boolean isSuccess = false;
		// An index outside the last listing, or an unreadable entry, gives false with no message.
		if ((index >= 0) && (index < mResult.size())) {
			String filePath = mResult.get(index).getFilePath();
			File mfile = new File(filePath);
			if (mfile.canRead()) {
				if (mfile.isFile()) {
					isSuccess = mfile.delete();
					if (isSuccess) {
						GlobalFiled.TOLOGANDTOAST.toLog(2, TAG,
								mcontext.getResources().getString(
										R.string.fm_delOK)
										+ " : " + mfile.getName());
					} else {
						GlobalFiled.TOLOGANDTOAST.toLog(1, TAG,
								mcontext.getResources().getString(
										R.string.fm_del_fail)
										+ " : " + mfile.getName());

						GlobalFiled.TOLOGANDTOAST.toToast(mcontext.getResources()
								.getString(R.string.fm_del_fail)
								+ " : "
								+ mfile.getName());
					}
				} else {
					// Folders are removed through the recursive deleteDir.
					isSuccess = deleteDir(filePath);
				}
			}
		}
		return isSuccess;
	}

	@Override
	public List<FileData> ls(String path, int what) {
		// The what argument is not used, and a path cd rejects leaves the current directory
		// unchanged before listing.
		cd(path);
		return ls();
	}

	@Override
	public List<FileData> ls(String path) {
		cd(path);
		return ls();
	}

	@Override
	public List<FileData> ls() {
		String filePath = super.getmCurrentDir();
		// mResult is cleared first, so an unreadable directory gives an empty, still-sorted list.
		mResult.clear();
		File mFile = new File(filePath);

		if (mFile.canRead()) {
			File[] mFiles = mFile.listFiles();
			// listFiles returns null on an I/O error, and that case is treated as an empty folder.
			if (mFiles == null) mFiles = new File[0];

			for (File tmpfile : mFiles) {
				FileData mfileData = new FileData();
				String fileName = tmpfile.getName();

				// GLOBAL_CONTEXT must be a mainActivity here, since its hidden-file setting
				// decides whether hidden entries are skipped.
				if (!((mainActivity) GlobalFiled.GLOBAL_CONTEXT).settingHiddenFiles
						&& tmpfile.isHidden())
					continue;

				mfileData.setFileName(fileName);
				long fileSize = tmpfile.length();
				mfileData.setFileSize(fileSize);
				String path = tmpfile.getPath();
				mfileData.setFilePath(path);
				boolean isdir = tmpfile.isDirectory();
				mfileData.setIsdir(isdir);
				String fileType = getMIMEType(tmpfile.getName());
				mfileData.setFileType(fileType);
				mfileData.setFileDate(tmpfile.lastModified());
				mResult.add(mfileData);
			}
		}
		// mResult is replaced by the sorted result, so the indices used by delete and
		// deleteListFile follow the sorted order, not the order on disk.
		mResult = FileData.sorterFile(mResult,
				((mainActivity) GlobalFiled.GLOBAL_CONTEXT).sortManageInfo.getCurrentSortInfo().means,
				((mainActivity) GlobalFiled.GLOBAL_CONTEXT).sortManageInfo.getCurrentSortInfo().isdescending);

		return mResult;
	}

	/**
	 * addTime and endname are instance fields that carry over between calls. Only the over-length
	 * branch here, the creation of a new folder here and a completed __pasteFile reset them.
	 */
	public boolean pasteDir(String originPaht, String targetPath) {
		Log.e(TAG, "originPaht is : [ " + originPaht + " ] and "
				+ "the targetPath is : [ " + targetPath + " ]");
		if (null == originPaht || null == targetPath) {
			return false;
		}
		Log.e("WebDav", "pasteDir,originPath:[" + originPaht + "] targetPath:["
				+ targetPath + "]");
		String tname = new File(originPaht).getName();
		// Can't paste a directory into itself
		if (targetPath.startsWith(originPaht)) {
			GlobalFiled.TOLOGANDTOAST.toToast(tname
					+ " : "
					+ mcontext.getResources().getString(
							R.string.fm_cannot_paste));
		} else {
			// Make sure the file name length less than 256
			if ((tname + endname).length() < 256) {
				File oldFile = new File(originPaht);
				File newFile = new File(targetPath + "/" + tname + endname);
				Log.e(TAG, "newFile name is : " + targetPath + "/" + tname
						+ endname);
				// On a collision the suffix grows and the call retries. The first clash gives one
				// fm_fuben repeat, and if that name also exists the next try uses two, and so on
				// until a free name is found or the 256-character limit is reached.
				if (newFile.exists()) {
					addTime++;
					endname = "";
					for (int k = 1; k <= addTime; k++) {
						endname = endname
								+ " "
								+ mcontext.getResources().getString(
										R.string.fm_fuben);
					}
					pasteDir(originPaht, targetPath);
				} else {
					// The counters are reset before copying the children, so files and subfolders
					// inside keep their own names.
					addTime = 0;
					endname = "";
					if (newFile.mkdirs()) {
						File[] tmpArrFile = oldFile.listFiles();
						for (File f : tmpArrFile) {
							if (f.isFile()) {
								// Files are routed through cb_pasteFile, which sends
								// local-to-local pairs to pasteFile.
								cb_pasteFile(f.getPath(), newFile.getPath());
							} else {
								pasteDir(f.getPath(), newFile.getPath());
							}
						}
					}
				}
				// true means only that a name under the limit was reached; the results of mkdirs
				// and of the child copies are not checked.
				return true;
			} else {
				addTime = 0;
				endname = "";
			}
		}
		return false;
	}

	// oldName : old name(filename or filedir name......)
	// newName : newName is only filename not full path
	@Override
	public boolean rename(String oldName, String newName) {
		Log.i(TAG, "fileLogic rename logic start!!!!!!!!!!!!!!!!");
		String curPath = super.getmCurrentDir();
		if (null == oldName || null == newName) {
			return false;
		}

		// A newName that matches any entry in the last listing is refused silently, without a
		// toast.
		int t_DirSize = mResult.size();
		String t_str;
		for (int t_idx = 0; t_idx < t_DirSize; t_idx++) {
			t_str = mResult.get(t_idx).getFileName();
			if (t_str.equals(newName)) {
				return false;
			}
		}

		final String lastFilePath = curPath + File.separator + newName;

		File lastFile = new File(lastFilePath);

		// A second check on disk catches entries added since the last ls, and this one does show a
		// toast.
		if (lastFile.exists()) {
			GlobalFiled.TOLOGANDTOAST.toToast(mcontext.getResources().getString(
					R.string.fm_same_filename));
			return false;
		}

		String orgFilePath = curPath + File.separator + oldName;

		File mFile = new File(orgFilePath);

		if (mFile.renameTo(lastFile)) {
			// A successful rename broadcasts this action so that listeners can refresh.
			final Intent updateInfoIntent = new Intent("com.ixlavik.updateforinfo");
			mcontext.sendBroadcast(updateInfoIntent);
			return true;
		} else {
			GlobalFiled.TOLOGANDTOAST.toToast(mcontext.getResources().getString(
					R.string.fm_rename_fail));
			return false;
		}
	}

	public void setWebdav(Webdav mWebdav) {
		this.mWebdav = mWebdav;
	}

	@Override
	public void chooseMoreMode() {
		super.chooseMoreMode();
	}

	@Override
	public void openFile(FileType type, String filePath) {
		mWebdav.openFile(type, filePath);
	}

	@Override
	public void openFile(FileType type, String fileName, long fileSize) {
		mWebdav.openFile(type, fileName, fileSize);
	}

	@Override
	public boolean cb_download(String originPath, String targetPath) {
		return mWebdav.cb_download(originPath, targetPath);
	}

	@Override
	public boolean cb_upload(String originPath, String targetPath) {
		return mWebdav.cb_upload(originPath, targetPath);
	}

	@Override
	public boolean cb_deleteFile(String path) {
		boolean deleteOK;
		// Paths with the http scheme prefix are deleted remotely. Others use File.delete, which
		// removes only a file or an empty folder.
		if (path.contains("http://")) {
			deleteOK = mWebdav.cb_deleteFile(path);
		} else {
			File delFile = new File(path);
			Log.e("FileLogic", "FileLogic here to delete file????");
			deleteOK = delFile.delete();
		}
		return deleteOK;
	}

	@Override
	public boolean cb_deleteDir(String path) {
		boolean deleteOK;
		if (path.contains("http://")) {
			try {
				deleteOK = mWebdav.cb_deleteDir(path);
			} catch (ForbiddenException e) {
				e.printStackTrace();
				Messager.sendMessageOpertionError(mcontext);
				deleteOK = false;
			}
		} else {
			Log.e("FileLogic", "FileLogic here to delete dir!!!");
			deleteOK = this.deleteDir(path);
		}

		return deleteOK;
	}

	@Override
	public void deleteListFile(List<String> list_toDel) {
		// Each string is parsed as an index into mResult, and a non-numeric entry throws
		// NumberFormatException. Because delete never removes items from mResult, later indices
		// still point at the same entries during the loop.
		for (String tmps : list_toDel) {
			int index = Integer.valueOf(tmps);
			delete(index);
		}
	}

	@Override
	public boolean cb_pasteDir(String originPath, String targetPath) {
		if (null == originPath || null == targetPath) {
			return false;
		}

		FileInfo.pathPart(originPath);
		FileInfo.pathPart(targetPath);

		FileInfo.fileName(originPath);
		FileInfo.fileName(targetPath);

		Log.e("WebDav", "cb_pasteDir,originPath:[" + originPath
				+ "] targetPath:[" + targetPath + "]");

		// Bit 1 marks a remote origin and bit 2 a remote target; for example, remote to local
		// gives 1 and local to remote gives 2.
		int t_tag = 0;// 0:local to local,1:web to local,2:local to web,3:web to
						// web
		if (originPath.contains("http://")) {
			t_tag |= 1;
		}

		if (targetPath.contains("http://")) {
			t_tag |= 2;
		}

		Log.e("FileLogic", "FileLogic tag ,t_tag:[" + t_tag + "]");

		switch (t_tag) {
		case 0:
			pasteDir(originPath, targetPath);
			break;
		case 1:
			mWebdav.web2localPaste(originPath, targetPath);
			break;
		case 2:
			mWebdav.local2webPaste(originPath, targetPath);
			break;
		// Remote-to-remote pairs do nothing, and the method returns true for every tag.
		case 3:
			break;

		default:
			Log.e("FileLogic", "Parameter error,t_tag:[" + t_tag + "]");
			break;
		}

		return true;
	}

	@Override
	public boolean cb_pasteFile(String originPath, String targetPath) {
		String t_ori_fileName;

		String t_cmd = null;

		if (null == originPath || null == targetPath) {
			return false;
		}

		FileInfo.pathPart(originPath);
		FileInfo.pathPart(targetPath);

		t_ori_fileName = FileInfo.fileName(originPath);
		FileInfo.fileName(targetPath);

		Log.e("WebDav", "cb_pasteFile,originPath:[" + originPath
				+ "] targetPath:[" + targetPath + "]");

		int t_tag = 0;// 0:local to local,1:web to local,2:local to web,3:web to
						// web
		if (originPath.contains("http://")) {
			t_tag |= 1;
		}

		if (targetPath.contains("http://")) {
			t_tag |= 2;
		}

		Log.e("FileLogic", "FileLogic tag ,t_tag:[" + t_tag + "]");

		switch (t_tag) {
		case 0:
			// Only this branch and the remote-to-local branch return a real copy result; the other
			// tags fall through to true.
			return pasteFile(originPath, targetPath);
		case 1:
			return mWebdav.cb_pasteFile(originPath, targetPath);
		case 2:
			if (targetPath.contains("http://")) {
				String temp = GlobalFiled.IP_ADDRESS;

				// The first IP_ADDRESS.length() characters are cut off, so the target must begin
				// with that prefix for the rest to be the remote folder.
				targetPath = targetPath.substring(temp.length());
			}
			// Both paths are quoted so that names with spaces stay single arguments to the put
			// command.
			t_cmd = "put \"" + originPath + "\"" + " \"" + targetPath + "/"
					+ t_ori_fileName + "\"";

			break;
		case 3:
			break;

		default:
			Log.e("FileLogic", "Parameter error,t_tag:[" + t_tag + "]");
			break;
		}

		if (null != t_cmd) {
			Log.e("Webdav", "Cmd:" + t_cmd);

			mWebdav.execCmd(t_cmd, null, null);
		}

		return true;
	}

	/**
	 * Adds the copied bytes to a global running total and sets the bar in KiB. For example, a
	 * 3,145,728-byte total gives a maximum of 3072. The bar is updated only when one is
	 * registered.
	 */
	public void updatePasteProgress(int readsecond) {
		GlobalFiled.pasteProgressBarProgress += readsecond;
		if (null != GlobalFiled.pbPasteProgressBar) {
			GlobalFiled.pbPasteProgressBar
					.setMax((int) (GlobalFiled.pasteProgressBarTotal / 1024));
			GlobalFiled.pbPasteProgressBar
					.setProgress((int) (GlobalFiled.pasteProgressBarProgress / 1024));
		}
	}

	/**
	 * Announces the copy by broadcast with the name and size taken from PASTE_FILE_ATTRIBUTE,
	 * picks the destination name with getNewName, and then copies in chunks through a FileChannel.
	 * A null name from getNewName aborts with false.
	 */
	public boolean pasteFile(String oldPath, String newPath) {

		String t_ori_fileName;
		String t_newPath;

		t_ori_fileName = FileInfo.fileName(oldPath);

		t_newPath = newPath + "/" + t_ori_fileName;

		Intent intent_cpfile = new Intent("com.ixlavik.ispastefile");
		intent_cpfile.putExtra("pastefilename", t_ori_fileName);
		Attribute mAttribute = GlobalFiled.PASTE_FILE_ATTRIBUTE
				.getFileAttribute(oldPath);
		// This extra is always the string "false" from this method.
		intent_cpfile.putExtra("pastefiletotalsize", "false");
		intent_cpfile.putExtra("pastefilesize",
				String.valueOf(mAttribute.fileSize));
		mcontext.sendBroadcast(intent_cpfile);

		// Create an File instance.
		File srcFile = new File(oldPath), destFile;

		t_newPath = getNewName(t_newPath);
		Log.i("FileLo", "t_newPath:" + t_newPath);
		if (null == t_newPath) {
			return false;
		} else {
			destFile = new File(t_newPath);
			boolean preserveFileDate = true;
			// A folder at the destination is only logged. The FileOutputStream then fails with
			// FileNotFoundException, which is caught below and returns false.
			if (destFile.exists()) {
				if (destFile.isDirectory()) {
					Log.e(TAG, "Destination '" + destFile
							+ "' exists but is a directory");
				}
			}
			FileInputStream fis = null;
			FileOutputStream fos = null;
			FileChannel input = null;
			FileChannel output = null;

			try {
				fis = new FileInputStream(srcFile);
				fos = new FileOutputStream(destFile);
				input = fis.getChannel();
				output = fos.getChannel();
				long size = input.size();
				long pos = 0;
				long count = 0;
				// For example, a 100,000-byte file moves as 30720, 30720, 30720 and 7840 bytes.
				// pos advances by what transferFrom actually returned, and the loop stops early
				// when IS_PRASTE is cleared.
				while (pos < size && GlobalFiled.IS_PRASTE) {
					count = size - pos > FILE_COPY_BUFFER_SIZE ? FILE_COPY_BUFFER_SIZE
							: size - pos;
					long len = output.transferFrom(input, pos, count);
					pos += len;
					updatePasteProgress((int) len);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				GlobalFiled.TOLOGANDTOAST.toToast(mcontext.getResources().getString(
						R.string.fm_feifa)
						+ e.getMessage());
				return false;
			} catch (IOException e) {
				e.printStackTrace();
				GlobalFiled.TOLOGANDTOAST.toToast(mcontext.getResources().getString(
						R.string.fm_feifa)
						+ e.getMessage());
				return false;
			} finally {
				// A failure while closing returns false, even after the loop has finished.
				try {
					if (output != null) {
						output.close();
					}
					if (fos != null) {
						fos.close();
					}
					if (input != null) {
						input.close();
					}
					if (fis != null) {
						fis.close();
					}

				} catch (IOException e) {
					e.printStackTrace();
					return false;
				}
			}

			// A size mismatch, including after a cancelled copy, is only logged, and the method
			// still returns true.
			if (srcFile.length() != destFile.length()) {
				Log.e(TAG, "Failed to copy full contents from '" + srcFile
						+ "' to '" + destFile + "'");
			}
			if (preserveFileDate) {
				destFile.setLastModified(srcFile.lastModified());
			}
		}
		return true;
	}

	public boolean __pasteFile(String oldPath, String newPath) {

		// Takes the part after the last slash, or the whole string if there is no slash.
		String tfileName = oldPath
				.substring(oldPath.lastIndexOf("/") + 1, oldPath.length());
		String tlastName = null;
		// endname goes in before the last extension: "a.txt" with suffix " X" becomes "a X.txt",
		// and a name with no dot just gets the suffix appended.
		if (tfileName.indexOf(".") != -1) {
			tlastName = tfileName
					.substring(0, tfileName.lastIndexOf(".")) + endname
					+ tfileName.substring(tfileName.lastIndexOf("."),
							tfileName.length());
		} else {
			tlastName = tfileName + endname;
		}
		String newFile = newPath + "/" + tlastName;

		FileInputStream fis = null;
		FileOutputStream fos;
		try {
			fis = new FileInputStream(oldPath);
			fos = new FileOutputStream(newFile);
			// Reads up to 1 MiB at a time until end of file or until IS_PRASTE is cleared.
			while (GlobalFiled.IS_PRASTE) {
				int i;
				byte[] buffer = new byte[1024 * 1024];
				i = fis.read(buffer);
				if (i != -1) {
					fos.write(buffer, 0, i);
				}
				if (i == -1) {
					break;
				}
			}

			if (fis != null) {
				fis.close();
			}
			if (fos != null)
				fos.close();
			// The collision counters shared with pasteDir are reset only when the copy finishes
			// without an exception.
			addTime = 0;
			endname = "";

		} catch (FileNotFoundException e) {
			GlobalFiled.TOLOGANDTOAST.toLog(1, TAG, mcontext.getResources()
					.getString(R.string.fm_file_notfound) + e);

			GlobalFiled.TOLOGANDTOAST.toToast(mcontext.getResources().getString(
					R.string.fm_file_notfound)
					+ " : " + e);
			return false;
		} catch (IOException e) {
			GlobalFiled.TOLOGANDTOAST.toLog(1, TAG, mcontext.getResources()
					.getString(R.string.fm_file_IO_faile) + e);

			GlobalFiled.TOLOGANDTOAST.toToast(mcontext.getResources().getString(
					R.string.fm_file_IO_faile)
					+ " : " + e);
			return false;
		}

		return true;
	}

	@Override
	public boolean isWrite(String targetPath) {
		// Reports every target as writable without checking it.
		return true;
	}
}
