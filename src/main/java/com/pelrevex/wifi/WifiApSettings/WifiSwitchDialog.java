/*
 * Shows the filtered network list in an AlertDialog and sends every user choice to the one
 * listener given at construction. A short tap passes the row position as the listener's which
 * value and closes the dialog. A long tap records the row in mSelectItem, opens a second dialog
 * offering connect and forget, and closes this one. The refresh and cancel buttons report to the
 * same listener, so it has to tell row positions (0 and up) apart from button constants (negative)
 * and from the second dialog's item indexes 0 and 1.
 */
package com.pelrevex.wifi.WifiApSettings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.EVVILOR.AirMV.activity.R;
import xm.android.net.wifi.WifiAdmin;

import java.util.List;

public class WifiSwitchDialog extends AlertDialog
implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener
{
	static final String TAG = "WifiSwitchDialog";
	/**
	 * DialogInterface.BUTTON1 is the older alias of BUTTON_POSITIVE, so the refresh button reports
	 * -1 to the listener.
	 */
	static final int BUTTON_SUBMIT = DialogInterface.BUTTON1;
	private View mView;
	private SwitchListAdapter mSwitchListAdapter;
	private WifiAdmin mWifiAdmin;
	private Context mcontext;
	public AlertDialog mWifiConfigAlertDialog;
	private final DialogInterface.OnClickListener mListener;
	private List<WifiListData> mWifiListData;
	private List<ScanResult> mWifiSwitchResult;
	public int mSelectItem ;
	
	
	public WifiSwitchDialog(Context context, DialogInterface.OnClickListener listener,List<WifiListData> mWifiListData) {
		super(context);
		mcontext = context;
		mListener = listener;
		this.mWifiListData = mWifiListData;
		mSelectItem = 0;
		mWifiAdmin = new WifiAdmin(context);
	}		
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mView = getLayoutInflater().inflate(R.layout.wifi_switch_dialog, null);
		ListView mListView = (ListView) mView.findViewById(R.id.wifi_switch_list);
		setView(mView);		
		setInverseBackgroundForced(true);

		Context context = getContext();
		setTitle(R.string.wifi_tether_configure_ap_text);	

		setButton(BUTTON_SUBMIT,
				context.getString(R.string.wifi_switch_dialog_refresh), mListener);
		setButton(DialogInterface.BUTTON_NEGATIVE,
				context.getString(R.string.wifi_switch_dialog_cancle), mListener);
		// The view and both buttons are set before super.onCreate, because AlertDialog builds its
		// content from them there.
		super.onCreate(savedInstanceState);
		Log.i("test", " mWifiListData.size() = "+mWifiListData.size());
			
		mSwitchListAdapter = new SwitchListAdapter(context,mWifiListData);
		mListView.setAdapter(mSwitchListAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
		
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void afterTextChanged(Editable editable) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	public void onItemSelected(AdapterView parent, View view, int position,
			long id) {
		
	}

	public void onNothingSelected(AdapterView parent) {
	}

	public void onClick(View v) {
		
	}

	

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Log.i(TAG, "arg1 = "+arg1);
		Log.i(TAG, "arg2 = "+arg2);
		Log.i(TAG, "arg3 = "+arg3);
		// The position indexes the same mWifiListData list that the adapter shows.
		mListener.onClick(this, arg2);	
		dismiss();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		
		String mssid = mWifiListData.get(arg2).getSSID();

		String mConnect = mcontext.getResources().getString(
				R.string.wifi_connect);
		String mForget = mcontext.getResources().getString(R.string.wifi_forget);
		// The item dialog gives the listener only 0 or 1, so the chosen row is kept here for the
		// listener to read.
		mSelectItem = arg2;
		// The item dialog passes itself as the listener's first argument. Comparing it with
		// mWifiConfigAlertDialog separates its item indexes 0 and 1 from row positions.
		mWifiConfigAlertDialog = new AlertDialog.Builder(mcontext).setTitle(
				mssid).setItems(new String[] { mConnect, mForget },mListener)
				.show();
		
		dismiss();
		return false;
	}

}
