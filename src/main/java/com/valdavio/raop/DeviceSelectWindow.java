/*
 * Shows a device picker as a floating window added straight to the WindowManager. fun() builds it:
 * it reads the device list and current index from a DeviceSelect, fills a ListView, wires a cancel
 * button and wraps everything in a container that closes on an outside touch or the back key.
 * Picking a row stores that DeviceInfo on the scan's DeviceSelect, then closes the window.
 * popupViewContainer is non-null while the window is added, and dismiss() both removes it and
 * clears it, so fun() has to run before dismiss() or isWindowShowing() mean anything.
 */
package com.valdavio.raop;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.List;

import com.EVVILOR.AirMV.activity.R;

public class DeviceSelectWindow extends View implements AdapterView.OnItemClickListener{
    private Context mContext;
    private FrameLayout mDeviceSelectView;
    private DeviceSelectAdapter mDeviceSelectAdapter;
    /**
     * Kept from fun() so onItemClick indexes the same list the adapter displays.
     */
    private List<DeviceInfo> mShownDeviceList;
    private DeviceSelect mDeviceSelect;
    private DeviceScan mDeviceScan;

    private WindowManager mWManager;
    private PopupViewContainer popupViewContainer;
    public DeviceSelectWindow(Context context, DeviceScan deviceScan)
    {
        super(context);
        mContext = context;
        mDeviceScan = deviceScan;
        // Captured once here. fun() reads the list from it but onItemClick stores the choice through
        // deviceScan.getDeviceSelect().
        mDeviceSelect = deviceScan.getDeviceSelect();
    }
    public void fun()
    {
        // TYPE_PHONE makes this a system-level window, so the app needs the SYSTEM_ALERT_WINDOW
        // permission for addView to succeed.
        mWManager = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
    	WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
    	wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
    	wmParams.flags = 426496;
    	wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
    	wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    	wmParams.format = -3;
    	LayoutInflater inflater=LayoutInflater.from(mContext);
		mDeviceSelectView = (FrameLayout)inflater.inflate(R.layout.pick_device, null);
		
		ListView mListView = (ListView)mDeviceSelectView.findViewById(R.id.pick_device_listview);
		// Both the list and the current index are read again on each call of fun(), so a new call
		// shows the latest state.
		mShownDeviceList = mDeviceSelect.getDeviceList();
		mDeviceSelectAdapter = new DeviceSelectAdapter(mContext, 
		        mShownDeviceList, mDeviceSelect.getCurDeviceIndex());
		mListView.setAdapter(mDeviceSelectAdapter);
		mListView.setOnItemClickListener(this);
		
		Button mButton = (Button)mDeviceSelectView.findViewById(R.id.pick_device_cancel);
		mButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    // The check matters because dismiss() removes the container and nulls the field.
			    if(isWindowShowing())
			    {
			        dismiss();
			    }
			}
		});
        // The picker fills the container's width, while the window itself wraps its content.
        popupViewContainer = new PopupViewContainer(mContext);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupViewContainer.addView(mDeviceSelectView, params);
        popupViewContainer.setOnTouchListener(new OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Coordinates are relative to the container. With a width of 400, a release at x =
                // -5 or x = 400 closes the window, but x = 399 does not.
                final int x = (int) event.getX();
                final int y = (int) event.getY();
                Log.i("sdfasdf", "x = " + x);
                Log.i("sdfasdf", "event.getAction() = " + event.getAction());
                
                // a release outside the popup's bounds closes it
                if (event.getAction() == MotionEvent.ACTION_UP && 
                        (x < 0 || x >= v.getWidth() || y < 0 || y >= v.getHeight())) {
                    dismiss();
                    Log.i("sdfasdf", "getWidth() = " + v.getWidth());
                    Log.i("sdfasdf", "getHeight() = " + v.getHeight());
                    Log.i("sdfasdf", "x = " + x);
                    Log.i("sdfasdf", "y = " + y);
                    // The click sound stands in for the feedback of the consumed tap.
                    AudioManager audiomanage=(AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
                    audiomanage.playSoundEffect(AudioManager.FX_KEY_CLICK);
                  return true;
                }
                
                // ACTION_OUTSIDE reports a touch that landed beyond this window, and it is handled
                // like the out-of-bounds release.
                if (event.getAction()==MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    Log.i("sdfasdf", "xy = " + y);
                    AudioManager audiomanage=(AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
                    audiomanage.playSoundEffect(AudioManager.FX_KEY_CLICK);
                    return true;
                }
                // Returning false lets every other touch reach the list and the cancel button.
                return false;
            }
        });

        // The container must be focusable so the back key reaches dispatchKeyEvent.
        popupViewContainer.setFocusable(true);
        mWManager.addView(popupViewContainer, wmParams);
		

    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.i("sdfasd", "position = " + position);
        if(position >=0)
        {
            DeviceInfo mDeviceInfo = mShownDeviceList.get(position);
            // The choice is written back before the window closes.
            mDeviceScan.getDeviceSelect().setCurDeviceInfo(mDeviceInfo);
        }
        dismiss();
    }
    
    /**
     * True from the end of fun() until dismiss() runs.
     */
    public boolean isWindowShowing() {
        return popupViewContainer != null;
    }
    public void dismiss() {
        mWManager.removeView(popupViewContainer);
        popupViewContainer = null;
    }  

    /**
     * Wraps the inflated picker so that key events pass through its dispatchKeyEvent.
     */
    private class PopupViewContainer extends FrameLayout {

        public PopupViewContainer(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        public PopupViewContainer(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public PopupViewContainer(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            Log.i("PopupViewContainer", "dispatchKeyEvent getKeyCode() = " + event.getKeyCode());
            // the back key closes the popup on release
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                // The first down press starts tracking, so only a release of a press that began
                // here, and was not canceled, closes the window. Repeats and other back events go
                // to the default handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getRepeatCount() == 0) {
                    getKeyDispatcherState().startTracking(event, this);
                    return true;
                } else if (event.getAction() == KeyEvent.ACTION_UP
                        && getKeyDispatcherState().isTracking(event)
                        && !event.isCanceled()) {
                    dismiss();
                    return true;
                }
                return super.dispatchKeyEvent(event);
            } else {
                return super.dispatchKeyEvent(event);
            }
        }
    }
}
