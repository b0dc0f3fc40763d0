/*
 * Factory that returns a new WaitProgressDialog for the given context on every call.
 */
package xm.android.Dialog;

import android.app.Dialog;
import android.content.Context;

public class ProgressDialogUtils {
	public static Dialog getProgressDialog(Context context) {
		return new WaitProgressDialog(context);
	}
}
