/*
 * Each method forwards to android.util.Log at its own level after getTag turns the tag argument
 * into a string. A null tag is not a String, so getTag throws on it.
 */
package xm.android.utils;

import android.util.Log;

/**
 * 日志工具类
 * The tag is either a String or the calling object, whose class name is then used.
 */
public class MLog {

	public static void i(Object tag, String msg) {
		Log.i(getTag(tag), msg);
	}

	public static void d(Object tag, String msg) {
		Log.d(getTag(tag), msg);
	}

	public static void e(Object tag, String msg) {
		Log.e(getTag(tag), msg);
	}

	private static String getTag(Object tag) {
		return tag instanceof String ? (String) tag : tag.getClass().getSimpleName();
	}
}
