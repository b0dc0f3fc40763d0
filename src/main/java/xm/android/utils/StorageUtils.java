/*
 * Reports on the primary external storage. Each size is the block count times the block size, in
 * bytes.
 */
package xm.android.utils;

import android.os.Environment;
import android.os.StatFs;

/**
 * 外部存储工具类
 */
public class StorageUtils {

	public static boolean externalMemoryAvailable() {
		// Only the fully mounted state counts; a read-only mount gives false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 外部存储总大小（字节）
	 */
	public static long getTotalExternalMemorySize() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// The Long getters keep large volumes from overflowing, which the int forms could.
		return stat.getBlockCountLong() * stat.getBlockSizeLong();
	}

	/**
	 * 外部存储可用大小（字节）
	 */
	public static long getAvailableExternalMemorySize() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
	}
}
