/*
 * Shows toast messages either from free text or from a fixed set of error kinds, each mapped to a
 * string resource. The enum-based showToast translates the error kind into a resource id and hands
 * it to the private show helper. Both paths catch any exception from creating or showing the toast
 * and print its stack trace instead. The duration constants mirror the platform's Toast lengths.
 */
package xm.android.utils;

import android.content.Context;
import android.widget.Toast;

import com.example.mysharelibrary.R;

/**
 * 土司提示工具类
 */

public class ToastUtils {

	public enum ToastType {
		ERROR_NOT_OPEN_WIFI, ERROR_NOTFOUND, ERROR_CONNECT_TO_AP_FAILED, ERROR_PASSWORD_TOO_SHORT, ERROR_PASSWORD_IS_NULL, ERROR_UNKNOW
	};

	/**
	 * Callers pass one of these two constants as the duration argument.
	 */
	public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;
	public static final int LENGTH_LONG = Toast.LENGTH_LONG;
	
	public static void showToast(Context context, ToastType toastType, int duration) {

		// A null toastType makes this switch throw NullPointerException, which happens outside the
		// try in show.
		switch (toastType) {
		case ERROR_NOT_OPEN_WIFI:
			show(context, R.string.toast_error_not_open_wifi, duration);
			break;

		case ERROR_NOTFOUND:
			show(context, R.string.toast_error_not_found, duration);
			break;

		case ERROR_CONNECT_TO_AP_FAILED:
			show(context, R.string.toast_error_connect_ap_failed, duration);
			break;

		case ERROR_PASSWORD_TOO_SHORT:
			show(context, R.string.toast_error_password_too_short, duration);
			break;
			
		case ERROR_PASSWORD_IS_NULL:
			show(context, R.string.toast_error_password_is_null, duration);
			break;

		case ERROR_UNKNOW:
			show(context, R.string.toast_error_unknow, duration);
			break;
		// Any constant without its own case falls back to the unknown-error text.
		default:
			show(context, R.string.toast_error_unknow, duration);	
			break;

		}
	}
	
	private static void show(Context context, int resId, int duration) {
		
		try {
			Toast.makeText(context, resId, duration).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showToast(Context context, String text, int duration) {
		
		try {
			Toast.makeText(context, text, duration).show();
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
}
