/*
 * Launches an activity of the given class from any Context by wrapping the class in an explicit
 * Intent and starting it.
 */
package xm.android.utils;

import android.content.Context;
import android.content.Intent;

public class ActivityUtils {

	/**
	 * 跳转到目标Activity
	 * @param context	调用的Activity
	 * @param activityClass	目标Activity
	 */
	public static void gotoActivity(Context context,Class activityClass){  
		Intent intent_toset = new Intent(context,activityClass);  
		context.startActivity(intent_toset);  
	}  
}
