/*
 * Divides by 1024 until the value is below 1024 or the unit is TB, then prints up to two decimals.
 * 1536 gives 1.5KB, 500 stays 500B.
 */
package xm.android.utils;

import java.text.DecimalFormat;

/**
 * 文件信息工具类
 */
public class FileInfoUtils {

	private static final String[] UNITS = { "B", "KB", "MB", "GB", "TB" };

	/**
	 * 功能：字节数转为易读的大小，例如 1536 -> 1.5KB
	 */
	public static String getLegibilityFileSize(long size) {
		double value = size;
		int unit = 0;
		while (value >= 1024 && unit < UNITS.length - 1) {
			value /= 1024;
			unit++;
		}
		return new DecimalFormat("#.##").format(value) + UNITS[unit];
	}
}
