/*
 * Sends caller-supplied parameters to the device on a background thread. It then reports the
 * outcome, the WebParameterManage used and the caller's request code to a listener on the UI
 * thread.
 */
package com.pelrevex.WebSetting;

import android.content.Context;
import android.os.AsyncTask;

public class SetWebSettingTask extends AsyncTask<Object, Integer, Boolean>{
    private WebParameterManage mWebParameterManage = new WebParameterManage();
    private OnSetCompleteListener mOnSetCompleteListener;
    /**
     * Passed back unchanged in setComplete, so a listener shared by several tasks can tell which
     * one finished.
     */
    private int mRequestCode = 0;
    
    public interface OnSetCompleteListener{
        public void setComplete(SetWebSettingTask currentTask, boolean succ,
                                WebParameterManage mWebParameterManage,
                                int reauestCode);
    }
    
    private Context mContext;
    public SetWebSettingTask(Context c, OnSetCompleteListener onCompleteListener, int requestCode){
        mContext = c;
        mOnSetCompleteListener = onCompleteListener;
        mRequestCode = requestCode;
    }
    
    @Override
    protected void onPostExecute(Boolean result) {
        if(mOnSetCompleteListener != null){             
            mOnSetCompleteListener.setComplete(this, result, mWebParameterManage, mRequestCode);
        }
        super.onPostExecute(result);     
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
    }
    
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
    
    @Override
    protected Boolean doInBackground(Object... params) {
        boolean ret = false; 
        if(params != null){     
            // The whole params array goes to setParameterToWeb in one call. Null params skip the
            // call and report false.
            ret = mWebParameterManage.setParameterToWeb(params);
        }
        return ret;
    }

}
