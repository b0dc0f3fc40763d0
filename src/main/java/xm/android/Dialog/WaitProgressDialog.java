/*
 * Dialog drawn entirely by the prodia layout. The title feature is dropped before setContentView,
 * because window features must be requested first.
 */
package xm.android.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.example.mysharelibrary.R;

/**
 * 等待对话框：转圈和“请稍候”
 */
public class WaitProgressDialog extends Dialog {

	public WaitProgressDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.prodia);
	}
}
