/*
 * Shows a list of devices in an AlertDialog with a title and a cancel button. Tapping a row stores
 * that DeviceInfo in mCurSelectInfo, passes the row position to the caller's listener and closes
 * the dialog. The cancel button is wired to the same listener.
 */
package com.valdavio.raop;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.EVVILOR.AirMV.activity.R;

import java.util.List;

public class DeviceSelectDialog extends AlertDialog implements AdapterView.OnItemClickListener{

    /**
     * Receives both the cancel button and row taps, and its which argument tells them apart.
     */
    private final DialogInterface.OnClickListener mListener;
    private Context mcontext;
    
    private View mView;
    
    static final int BUTTON_SUBMIT = DialogInterface.BUTTON_POSITIVE;
    
    List<DeviceInfo> mDeviceSelectList;
    
    DeviceSelectAdapter mDeviceSelectAdapter;
    
    public AlertDialog mWifiConfigAlertDialog;
    
    public int mSelectItem;
    public int mCurIndex;
    
    public DeviceInfo mCurSelectInfo;
    
    static final String TAG = "DeviceSelectDialog";
    
	public DeviceSelectDialog(Context context, 
	        DialogInterface.OnClickListener listener, List<DeviceInfo> deviceSelect, int curIndex) {
		super(context);
		this.mcontext = context;
        mListener = listener;
        
        mDeviceSelectList = deviceSelect;
        
        mCurIndex = curIndex;
        mSelectItem = 0;
        mCurSelectInfo = null;
	}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view, title and button are set before super.onCreate, which builds the dialog's
        // layout from whatever has been set so far.
        mView = getLayoutInflater().inflate(R.layout.device_select_dialog, null);
        
        ListView mListView = (ListView)mView.findViewById(R.id.device_select_list);
        
        setView(mView);
        setInverseBackgroundForced(true);

        Context context = getContext();
        
        setTitle(R.string.AirPlay_DeviceSelectDialog_DevicePlay);
        
        this.setButton(BUTTON_NEGATIVE, context.getString(R.string.AirPlay_DeviceSelectDialog_Cancel), mListener);
        
        super.onCreate(savedInstanceState);
        
        // The adapter gets the list and mCurIndex handed to the constructor.
        mDeviceSelectAdapter = new DeviceSelectAdapter(context, mDeviceSelectList, mCurIndex);
        
        mListView.setAdapter(mDeviceSelectAdapter);
        mListView.setOnItemClickListener(this);
        
    }
	public void onClick(View view) {
		
		
	}
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.i(TAG, "arg1 = " + view);
        Log.i(TAG, "arg2 = " + position);
        Log.i(TAG, "arg3 = " + id);
        // Only a non-negative position indexes the list; otherwise mCurSelectInfo keeps its
        // previous value.
        if(position >=0)
        {
            mCurSelectInfo = mDeviceSelectList.get(position);
        }
        // which carries the row position, e.g. 2 for the third row, while cancel passes
        // BUTTON_NEGATIVE (-2), so a listener can split the two cases on sign.
        mListener.onClick(this, position);
        dismiss();
    }

}
