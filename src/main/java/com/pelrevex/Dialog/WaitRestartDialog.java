/*
 * Shows a dialog that cannot be cancelled and counts down a restart wait, then notifies the
 * listener and closes itself. onCreate shows the starting count and posts the first tick. The
 * Handler updates the text once a second and decrements mtime, posting "what" 1 while mtime is
 * still at least zero. After that it posts "what" 2, which calls the listener with
 * WAITRESTARTDIALOGMESSAGE and dismisses the dialog.
 */
package com.pelrevex.Dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.EVVILOR.AirMV.activity.R;

public class WaitRestartDialog extends AlertDialog{

	private View mView;
	
	private TextView mTextView;

	private final DialogInterface.OnClickListener mListener;
	
	/**
	 * Passed as the listener's "which" value so the end of the countdown can be told apart from an
	 * ordinary button press.
	 */
	private static final int WAITRESTARTDIALOGMESSAGE = 5643;
	
	private Message mMsg = new Message();
	
	private int mtime;
	
	private String mString;
	
	public WaitRestartDialog(Context context,DialogInterface.OnClickListener listener,int time){
		
		super(context);
		mListener = listener;
		mtime = time;
	}
	
	public void setTimeOut(int time){
		// Writes straight into the live counter, so calling this mid-countdown changes the seconds
		// remaining.
		mtime = time;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		mView = getLayoutInflater().inflate(R.layout.wait_restart_dialog, null);
		setView(mView);
		
		mTextView = (TextView) mView.findViewById(R.id.TextView1);
		
		mString = getContext().getString(R.string.wait_frontal) + mtime + getContext().getString(R.string.wait_after);
		
		mTextView.setText(mString);
		
		super.onCreate(savedInstanceState);

		// Back and outside touches cannot close the dialog, so the only way out is the countdown
		// ending.
		setCancelable(false);
				
		mMsg.what = 1;
		
		// The field message is used only for this first tick; every later tick gets a new Message,
		// because a message already sent cannot be sent again.
		mHandler.sendMessageDelayed(mMsg, 1000);
	
	}

	
	 // Counts down once per second, then notifies the listener and closes
	 private Handler mHandler = new Handler()
	    {
	        @Override
	        public void handleMessage(Message msg)
	        {
	            
	            switch (msg.what)
	            {
	                case 1:
	                	
	                	mString = getContext().getString(R.string.wait_frontal) + mtime + getContext().getString(R.string.wait_after);
	                	mTextView.setText(mString);
	                	// Trace with time 3: the dialog shows 3, then the ticks show 3, 2, 1 and
	                	// 0, and mtime reaches -1. One more second later the "what" 2 message
	                	// fires, so the listener is called about 5 seconds after the dialog opens.
	                	mtime--;
	                	Message mMsg = new Message();
	                	
	                	if(mtime>=0){
	                		mMsg.what = 1;
	                	}else{
	                		mMsg.what = 2;
	                	}
	                	
	                    sendMessageDelayed(mMsg,1000);
	                    break;
	                case 2:
	                	// Inside the anonymous Handler "this" means the Handler, so the dialog is
	                	// passed through mWaitRestartDialog.
	                	mListener.onClick(mWaitRestartDialog, WAITRESTARTDIALOGMESSAGE);
	                	dismiss();
	                default:
	                    break;
	            }
	            
	            super.handleMessage(msg);

	        }
	    };
	    /**
	     * Captures the outer dialog instance so the Handler can pass it to the listener.
	     */
	    private WaitRestartDialog mWaitRestartDialog = this;
	
}
