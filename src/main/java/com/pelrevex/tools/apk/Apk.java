/*
 * Stores the context it is given and nothing else; no method here reads it.
 */
package com.pelrevex.tools.apk;

import android.content.Context;

/**
 * APK helper of the file lists. It only keeps the context it is made with; the APK icons
 * themselves are loaded by AsynImageLoader.
 */
public class Apk {
	private Context mContext;

	public Apk(Context context) {
		mContext = context;
	}
}
