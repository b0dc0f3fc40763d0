/*
 * Sends every message to the Android debug log under one fixed tag.
 */
package com.pelrevex.SyncImageLoader;

import android.util.Log;

/**
 * Debug log of the thumbnail lists.
 */
public class DebugUtil {
	private static final String TAG = "DebugUtil";

	public static void debug(String msg) {
		Log.d(TAG, msg);
	}
}
