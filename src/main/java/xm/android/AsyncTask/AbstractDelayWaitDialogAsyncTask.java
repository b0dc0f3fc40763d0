/*
 * Shows a progress dialog only when background work outlasts a delay. openDelayWaitDialogFun
 * creates the dialog and starts a helper thread that sleeps delayTime, then publishes progress 1.
 * closeDelayWaitDialogFun interrupts that thread and publishes 0 if the dialog is up. Both values
 * land in onProgressUpdate on the UI thread, which shows or dismisses the dialog. Call open before
 * close: close reads both fields, and if they are unset its catch blocks only print the failure.
 */
package xm.android.AsyncTask;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import xm.android.Dialog.ProgressDialogUtils;

public abstract class AbstractDelayWaitDialogAsyncTask extends AsyncTask {

	/**
	 * 显示等待对话框延时值
	 */
	private int delayTime = 1000;

	private Thread delayShowThread;

	private Dialog mProgressDialog;

	public void openDelayWaitDialogFun(Context context) {

		mProgressDialog = ProgressDialogUtils.getProgressDialog(context);

		delayShowThread = new Thread() {
			public void run() {
				try {
					// An interrupt during this sleep jumps to the catch and skips publishing, so
					// work closed within delayTime never shows the dialog.
					sleep(delayTime);
					if (!mProgressDialog.isShowing())
						publishProgress(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				super.run();
			};
		};
		delayShowThread.start();
	}

	public void closeDelayWaitDialogFun() {
		try {
			// Interrupting cancels a show that is still pending.
			delayShowThread.interrupt();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (mProgressDialog.isShowing()) {
				publishProgress(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A first value above zero shows the dialog; zero, a negative value or an empty array
	 * dismisses it. For example, publishProgress(1) shows it and publishProgress(0) hides it.
	 */
	protected void onProgressUpdate(Integer... values) {
		try {
			if (values.length > 0
					&& values[0] > 0) {
				if (!mProgressDialog.isShowing())
					mProgressDialog.show();
			} else {
				if (mProgressDialog.isShowing())
					mProgressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onProgressUpdate(values);
	}

	/**
	 * The raw AsyncTask type makes the framework call this Object variant. Each value is cast to
	 * Integer before delegating, and a non-Integer throws ClassCastException outside the try.
	 */
	@Override
	protected void onProgressUpdate(Object... values) {
		Integer[] intValues = new Integer[values.length];
		for (int i = 0; i < values.length; i++) {
			intValues[i] = (Integer) values[i];
		}
		onProgressUpdate(intValues);
	}
}
