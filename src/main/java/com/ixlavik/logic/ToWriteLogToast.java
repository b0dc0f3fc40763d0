/*
 * Thin wrapper for messages: toLog writes at info level for type 2 and at error level for any
 * other type, and toToast hands the text and stored context to Messager.
 */
package com.ixlavik.logic;

import android.content.Context;
import android.util.Log;

import com.pelrevex.tools.Messager;

public class ToWriteLogToast {

	private Context mcontext;
	
	public ToWriteLogToast(Context context) {
		this.mcontext = context;
	}
	
	public void toLog(int type,String TAG,String msg){
		switch(type){
		case 1:
			Log.e(TAG, msg);
			break;
		case 2:
			Log.i(TAG, msg);
			break;
		default:
			Log.e(TAG, msg);
			break;
		}
	}
	public void toToast(String msg){
		Messager.sendMessage(mcontext,msg);
	}

}
