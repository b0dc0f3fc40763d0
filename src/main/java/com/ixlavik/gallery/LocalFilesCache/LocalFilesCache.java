/*
 * Keeps a disk cache of downloaded files under the app's external cache directory, with an
 * ImageCacheManager mapping each URL key to a stored file name. Lookups go through isExists or
 * getFilePath, which check that the mapped file is still on disk and drop keys whose file is gone.
 * Misses are handed to a DownloadManager built with this object as its task, and downloadFile does
 * the HTTP fetch, writes a randomly named file and records it. The constructor sets up the
 * directory and the cache manager only when external storage is mounted.
 */
package com.ixlavik.gallery.LocalFilesCache;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.ixlavik.gallery.DownloadManager.DownloadManager;
import com.ixlavik.file.FileInfo;
import com.ixlavik.gallery.DownloadManager.DownloadTask;
import com.ixlavik.globalfield.GlobalFiled;
import com.superbearman6.imagecachetatics.ImageCacheManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * <p>
 * Title: LocalFilesCache.java
 * </p>
 * <p>
 * Description: 操作本地文件的工具类
 * </p>
 */

public class LocalFilesCache extends DownloadTask {
	private static final String TAG = "LocalFilesCache";
	private Context mContext;
	private String FILECACHEPATHNAME = "FilesCache";
	/**
	 * Byte cap checked twice in downloadFile: against the advertised Content-Length before
	 * reading, and against the running total while reading.
	 */
	private final long DOWNLOADFILESIZEMAX = 20971520;
	private DownloadManager mDownloadManager;
	/**
	 * Static, so every instance shares whichever cache manager a constructor assigned last; it is
	 * assigned only when storage is mounted.
	 */
	private static ImageCacheManager mImageCacheManager;
	private String cachePath;

	public LocalFilesCache(Context con)

	{
		mContext = con;
		mDownloadManager = new DownloadManager(DownloadManager.DownloadMode.Default, this);
		// Without mounted storage, cachePath stays null and no cache manager is fetched here.
		if (isSupport()) {
			init();
			mImageCacheManager = ImageCacheManager.getImageCacheService(GlobalFiled.GLOBAL_CONTEXT, 2, "test");
			// The manager gets the directory with a trailing slash, while the lookups below add
			// their own slash when joining cachePath with a stored name.
			mImageCacheManager.setLocalPath(cachePath + "/");
		}
	}

	public void init() {
		String mDir = mContext.getExternalCacheDir().toString();
		Log.i(TAG, "mDir = " + mDir);
		File f = new File(mDir + FILECACHEPATHNAME);
		Log.i(TAG, "f = " + f);
		if (!f.exists())
			f.mkdir();
		cachePath = f.toString();
	}

	/**
	 * Tears down the download manager, then empties the cache directory, then drops every key, so
	 * no key is left pointing at a removed file.
	 */
	public void deleteAll() {
		mDownloadManager.destroy();
		deleteFile(new File(cachePath));
		deleteDatabase();
	}

	private void deleteDatabase() {
		mImageCacheManager.deleteAll();

	}

	/**
	 * Deletes a plain file, or only the direct children of a directory; the directory itself is
	 * kept, each child gets a single delete, so a non-empty subdirectory stays, and delete results
	 * are ignored.
	 */
	public static void deleteFile(File file) {
		if (file.isFile()) {
			file.delete();
			return;
		}

		if (file.isDirectory()) {
			File[] childFiles = file.listFiles();
			if (childFiles == null || childFiles.length == 0) {
				return;
			}
			for (int i = 0; i < childFiles.length; i++) {
				childFiles[i].delete();
			}
		}
	}

	public boolean isSupport() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Returns false without touching the cache manager when storage is not mounted.
	 */
	public boolean containsKey(String key) {
		return isSupport() ? mImageCacheManager.containsKey(key) : false;
	}

	public boolean loading(String url, View mView) {
		return mDownloadManager.loading(url, mView, this);
	}

	public String getPathFromCache(String key) {
		return cachePath + "/" + mImageCacheManager.getLocalPath(key);
	}

	/**
	 * A hit returns cachePath/name while that file exists; a key whose file is gone is removed
	 * from the manager and the request falls through to mDownloadManager.downloadFile.
	 */
	public String getFilePath(String key) {
		Log.i(TAG, "getFilePath key = " + key);
		String tempPath = mImageCacheManager.getLocalPath(key);
		if (tempPath != null) {
			String filePath = cachePath + "/" + tempPath;
			Log.i(TAG, "filePath = " + filePath);
			File tempFile = new File(filePath);
			if (tempFile.exists()) {
				return filePath;
			}
			mImageCacheManager.deleteKey(key);
		}
		Log.i(TAG, "DownloadFile key = " + key);
		return mDownloadManager.downloadFile(key);
	}

	/**
	 * Same lookup as getFilePath, but a miss or stale key yields false instead of starting a
	 * download.
	 */
	public boolean isExists(String key) {
		String tempPath = mImageCacheManager.getLocalPath(key);
		if (tempPath != null) {
			String filePath = cachePath + "/" + tempPath;
			Log.i(TAG, "filePath = " + filePath);
			File tempFile = new File(filePath);
			if (tempFile.exists()) {
				return true;
			}
			mImageCacheManager.deleteKey(key);
		}
		return false;
	}

	/**
	 * Returns false for a key already on disk, otherwise whatever the download manager returns for
	 * queuing it.
	 */
	public boolean add(String key) {
		return isExists(key) ? false : mDownloadManager.add(key);
	}

	/** 开始下载文件 */
	@Override
	public String downloadFile(String path) {
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		BufferedInputStream bis = null;
		// A random UUID name keeps two downloads of the same URL from sharing a file; only the
		// suffix comes from the URL.
		File mLocalFile = new File(cachePath + "/" + UUID.randomUUID().toString()
				+ getSuffix(path));
		Log.i(TAG, "mLocalFile = " + mLocalFile + ";mLocalFile.length() = " + mLocalFile.length());
		try {

			URL url = new URL(path);

			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			int fileLength = conn.getContentLength();

			Log.i(TAG, "conn.getContentLength() = " + conn.getContentLength());

			// A Content-Length of -1 (unknown) passes this check; the loop bound then enforces the
			// cap.
			if (DOWNLOADFILESIZEMAX < conn.getContentLength()) {

				conn.disconnect();

				return null;
			}

			is = conn.getInputStream();
			fos = new FileOutputStream(mLocalFile);
			bis = new BufferedInputStream(is);
			byte[] buffer = new byte[1024];
			int len;
			int total = 0;

			// Stops at end of stream, when getIsRunning turns false, or once total has passed the
			// cap; len keeps the last read count so the check after closing can tell which.
			while ((len = bis.read(buffer)) != -1 && getIsRunning() && total <= DOWNLOADFILESIZEMAX) {
				fos.write(buffer, 0, len);
				total += len;
			}

			fos.close();
			bis.close();
			is.close();
			conn.disconnect();
			// Any early stop or short body discards the file: with Content-Length 3000 and a
			// stream ending after 2048 bytes, len is -1 but total 2048 differs from 3000, so the
			// file is deleted and null returned; an unknown length skips that comparison.
			if ((len != -1 || total > DOWNLOADFILESIZEMAX || (fileLength >= 0 && total != fileLength))
					&& mLocalFile.exists()) {
				mLocalFile.delete();
				return null;
			}

		} catch (Exception e) {
			// Any exception, from a malformed URL to an I/O error, removes the partial file,
			// closes whatever was opened and returns null.
			if (mLocalFile.exists()) {
				mLocalFile.delete();
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
			return null;
		}
		Log.i(TAG, "mLocalFile.length() = " + mLocalFile.length());
		// The absolute path is returned only if the cache manager records the file under the URL
		// key.
		return mImageCacheManager.saveLocalPath(mLocalFile, path) ? mLocalFile.toString() : null;
	}

	private static String getSuffix(String path) {
		String name = path;
		int end = name.indexOf('?');
		if (end >= 0) {
			name = name.substring(0, end);
		}
		end = name.indexOf('#');
		if (end >= 0) {
			name = name.substring(0, end);
		}
		name = FileInfo.fileName(name);
		int dot = name.lastIndexOf('.');
		return dot >= 0 ? name.substring(dot) : "";
	}

}
