package com.superbearman6.imagecachetatics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

/**
 * Stand-in for the "imagecachetatics" image cache library, not the original library; written from
 * its callers (AsynImageLoader, LocalFilesCache). One service per name. Keys (paths or URLs) map to
 * files in one folder, the local path, and the index is kept beside them in index.properties as
 * "date fileName". Thumbnails are saved as PNG with the date they were made for; a lookup with
 * another date misses. Downloaded files are registered under their URL; a key's thumbnail is kept
 * apart from its file, under BITMAP + key.
 */
public class ImageCacheManager {
	private static final String TAG = "ImageCacheManager";
	private static final String INDEX = "index.properties";
	private static final String BITMAP = "bitmap:";
	private static Map<String, ImageCacheManager> services = new HashMap<String, ImageCacheManager>();
	private String mLocalPath;
	private Map<String, CacheInfo> mIndex = new HashMap<String, CacheInfo>();

	/**
	 * @param mode kept for the callers; this stand-in always caches on disk
	 * @param name the service name; its default folder is the app cache folder's subfolder of that name
	 */
	public static synchronized ImageCacheManager getImageCacheService(Context context, int mode, String name) {
		if (!services.containsKey(name)) {
			ImageCacheManager manager = new ImageCacheManager();
			manager.setLocalPath(context.getCacheDir() + "/" + name + "/");
			services.put(name, manager);
		}
		return services.get(name);
	}

	/** Moves the cache to the folder path (ending with "/") and reads the index kept there. */
	public synchronized void setLocalPath(String path) {
		mLocalPath = path;
		new File(path).mkdirs();
		mIndex.clear();
		Properties index = new Properties();
		try {
			FileInputStream in = new FileInputStream(path + INDEX);
			index.load(in);
			in.close();
		} catch (Exception e) {
			Log.i(TAG, "no index in " + path);
		}
		for (String key : index.stringPropertyNames()) {
			String[] entry = index.getProperty(key).split(" ", 2);
			mIndex.put(key, new CacheInfo(entry[1], Long.parseLong(entry[0])));
		}
	}

	public synchronized boolean containsKey(String key) {
		return mIndex.containsKey(key);
	}

	/** The file name, relative to the local path, stored for key, or null. */
	public synchronized String getLocalPath(String key) {
		CacheInfo info = mIndex.get(key);
		return info == null ? null : info.localPath;
	}

	/** Registers a file already in the local path under key. */
	public synchronized boolean saveLocalPath(File file, String key) {
		if (!file.exists()) {
			return false;
		}
		mIndex.put(key, new CacheInfo(file.getName(), 0));
		return saveIndex();
	}

	public synchronized Bitmap getBitmap(String key, long date) {
		CacheInfo info = mIndex.get(BITMAP + key);
		if (info == null || info.date != date) {
			return null;
		}
		try {
			FileInputStream in = new FileInputStream(mLocalPath + info.localPath);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}

	public synchronized boolean saveBitmap(Bitmap bitmap, String key, long date) {
		deleteKey(BITMAP + key);
		String name = UUID.randomUUID().toString() + ".png";
		try {
			FileOutputStream out = new FileOutputStream(mLocalPath + name);
			boolean ret = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			if (!ret) {
				return false;
			}
		} catch (Exception e) {
			Log.e(TAG, "saveBitmap " + key + ": " + e);
			return false;
		}
		mIndex.put(BITMAP + key, new CacheInfo(name, date));
		return saveIndex();
	}

	/** Forgets key and deletes its file. */
	public synchronized void deleteKey(String key) {
		CacheInfo info = mIndex.remove(key);
		if (info != null) {
			new File(mLocalPath + info.localPath).delete();
			saveIndex();
		}
	}

	/** Deletes every cached file and the index. */
	public synchronized void deleteAll() {
		for (CacheInfo info : mIndex.values()) {
			new File(mLocalPath + info.localPath).delete();
		}
		mIndex.clear();
		new File(mLocalPath + INDEX).delete();
	}

	private boolean saveIndex() {
		Properties index = new Properties();
		for (Map.Entry<String, CacheInfo> entry : mIndex.entrySet()) {
			index.setProperty(entry.getKey(), entry.getValue().date + " " + entry.getValue().localPath);
		}
		try {
			FileOutputStream out = new FileOutputStream(mLocalPath + INDEX);
			index.store(out, null);
			out.close();
			return true;
		} catch (Exception e) {
			Log.e(TAG, "saveIndex: " + e);
			return false;
		}
	}
}
