/*
 * An image button that shows itself only while the device-scan service says there is a device to
 * pick. Clicking it broadcasts a request to open the device picker. On construction it hides
 * itself, binds to DeviceScanService through the application context and installs its click
 * listener. Once the service connects, a background thread asks the binder every 500 ms and posts
 * any needed visibility change through a Handler. Leaving the window unbinds the service and stops
 * that thread.
 */
package com.seldeto;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.valdavio.raop.DeviceScanService;

public class AirPlayImageButton extends ImageButton {

	private Context mContext;

	private static final int MESSAGE_GONE = 0, MESSAGE_VISIBILY = 1;

	/**
	 * The Handler is created with the Looper of the thread that builds the button, so visibility
	 * changes asked for by the poll thread run on the UI thread.
	 */
	private Handler mHandle = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == MESSAGE_VISIBILY) {
				visibility();
			} else {
				gone();
			}
			super.handleMessage(msg);
		}
	};

	public AirPlayImageButton(Context context) {
		super(context);
		Init(context);
	}

	public AirPlayImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		Init(context);
	}

	public AirPlayImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Init(context);
	}

	/**
	 * The binding holds the button, so it is released when the button leaves its window, not in
	 * finalize, which would never run while bound. The poll thread stops with it.
	 */
	@Override
	protected void onDetachedFromWindow() {
		Log.i("AirPlayImageButton", "AirPlayImageButton onDetachedFromWindow");
		mContext.getApplicationContext().unbindService(conn);
		// unbindService does not deliver onServiceDisconnected, so it is called here by hand to
		// stop the poll thread.
		conn.onServiceDisconnected(null);
		super.onDetachedFromWindow();
	}

	private void Init(Context context) {
		mContext = context;

		// The button stays hidden until the service first reports that a choice exists.
		gone();
		// BIND_AUTO_CREATE starts DeviceScanService if it is not running. The result is false if
		// the bind could not be made, and then no poll thread ever starts.
		boolean ret = mContext.getApplicationContext().bindService(
				new Intent(mContext.getApplicationContext(), DeviceScanService.class), conn,
				Context.BIND_AUTO_CREATE);

		Log.i("AirPlayImageButton", "AirPlayImageButton AirPlayImageButton");

		Log.i("AirPlayImageButton", "AirPlayImageButton ret = " + ret);
		super.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Log.i("AirPlayImageButton", "AirPlayImageButton setOnClickListener");
				onSelDevClick();
			}
		});
	}

	/**
	 * DeviceScanService's receiver picks up this action and shows or dismisses its device window.
	 */
	public void onSelDevClick() {

		Log.i("AirPlayImageButton", "sendBroadcast");

		Intent mIntent = new Intent();
		mIntent.setAction(DeviceScanService.ACTION_DEVICESCANSERVICE_PICKDEVICE);
		mContext.sendBroadcast(mIntent);
	}

	private void visibility() {
		setVisibility(View.VISIBLE);
	}

	private void gone() {
		setVisibility(View.GONE);
	}

	private ServiceConnection conn = new ServiceConnection() {
		DeviceScanService.DeviceScanServiceBinder binder;
		MyThread mThread;

		// 当服务意外断开时被调用 该方法在系统意外断开与服务的连接时被调用
		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Clearing the flag and interrupting the sleep lets the poll loop exit on its next
			// check. Also called when the button leaves its window, maybe before any connection.
			if (mThread != null) {
				mThread.isRun = false;
				mThread.interrupt();
			}
		}

		// 当与服务连接时被调用
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			binder = (DeviceScanService.DeviceScanServiceBinder) service;
			Log.i("AirPlayImageButton", "binder.isVisible = " + binder.isVisible());
			checkStatus();
			// Each connection starts a new thread, which ends when isRun is cleared.
			mThread = new MyThread();
			mThread.start();
		}

		// A message is posted only when the wanted state differs from the current one. For
		// example, if the binder reports visible while the button is GONE, one MESSAGE_VISIBILY is
		// sent, so the Handler is not flooded on every poll. A null binder counts as hidden.
		private void checkStatus() {
			if (binder != null && binder.isVisible()) {
				if (getVisibility() != VISIBLE) {
					Message mMessage = new Message();
					mMessage.what = MESSAGE_VISIBILY;
					mHandle.sendMessage(mMessage);
				}
			} else {
				if (getVisibility() != GONE) {
					Message mMessage = new Message();
					mMessage.what = MESSAGE_GONE;
					mHandle.sendMessage(mMessage);
				}
			}
		}

		class MyThread extends Thread {
			public boolean isRun = true;

			@Override
			public void run() {
				while (isRun) {
					checkStatus();
					try {
						// The interrupt from onServiceDisconnected ends this sleep early; the
						// catch falls through to the isRun check.
						sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				super.run();
			}
		}
	};

}
