/*
 * Reads named parameter groups from the device on a background thread and hands the filled
 * WebParameterManage to a listener. The constructor starts a timer thread, so the progress dialog
 * appears only if the work lasts longer than delayTime. onPostExecute interrupts that thread,
 * requests a dismiss if the dialog is up, then calls the listener with the result.
 */
package com.pelrevex.WebSetting;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.velraria.DeviceMatch;
import com.pelrevex.Dialog.ProgressDialogUtils;

public class GetWebSettingTask extends AsyncTask<String, Integer, Boolean>{
	private WebParameterManage mWebParameterManage = new WebParameterManage();
	private OnGetCompleteListener mOnGetCompleteListener;
	private Dialog mProgressDialog;
	private Thread delayShowThread;
	/**
	 * Milliseconds the timer thread sleeps before it asks for the dialog to be shown.
	 */
	private int delayTime = 1000;

	public interface OnGetCompleteListener{
		public void getComplete(GetWebSettingTask currentTask, 
										boolean b, 
										WebParameterManage mWebParameterManage);
	}
	
	private Context mContext;
	public GetWebSettingTask(Context c, OnGetCompleteListener onGetCompleteListener){
		mContext = c;
		mOnGetCompleteListener = onGetCompleteListener;
		this.mProgressDialog = ProgressDialogUtils.getProgressDialog(mContext);
		// Shows the progress dialog only if the task is still running after delayTime
		delayShowThread = new Thread(){
			public void run() {
				try {
					sleep(delayTime);
					if(!mProgressDialog.isShowing())
						publishProgress(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				super.run();
			}
		};
		delayShowThread.start();
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		try {
			delayShowThread.interrupt();
		} catch (Exception e) {
		}
		
		// The dismiss goes through publishProgress, so it runs later in onProgressUpdate rather
		// than immediately here.
		if(mProgressDialog.isShowing())
			publishProgress(0);
		
		if(mOnGetCompleteListener != null){ 
			mOnGetCompleteListener.getComplete(this, result, mWebParameterManage);
		}
		super.onPostExecute(result);	 
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		try {
			// A positive first value shows the dialog, unless the task has finished (a show request
			// queued just before the result arrived). Any other value, or none, dismisses it.
			if (progress.length > 0 && progress[0] > 0) {
				if (getStatus() != Status.FINISHED && !mProgressDialog.isShowing()) {
					mProgressDialog.show();
				}
			} else if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onProgressUpdate(progress);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
	protected Boolean doInBackground(String... params) {
		boolean ret = false;
		// Nothing is read unless DeviceMatch.connectedDevice reports a device. ret keeps only the
		// outcome of the last name, so a later success hides an earlier failure. APList is the one
		// name read with the extra argument 20.
		if(params != null && DeviceMatch.connectedDevice(mContext)){	
			for(int i = 0; i < params.length; i++) {	
				if("APList".equals(params[i]))
                    ret = mWebParameterManage.getParameterFromWeb(params[i], 20);
				else
				    ret = mWebParameterManage.getParameterFromWeb(params[i]);
			}
		}
		return ret;
	}

}
