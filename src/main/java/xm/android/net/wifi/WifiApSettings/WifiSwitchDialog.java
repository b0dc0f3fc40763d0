/*
 * Shows nearby networks in a dialog and reports the user's choice through a single
 * DialogInterface.OnClickListener. The constructor orders the given list once. onCreate then
 * builds the view, the buttons and a SwitchListAdapter over that ordered list. The tap and
 * long-press handlers store the chosen entry in mSelectWifiAPData before they invoke the listener
 * or show a menu, so the listener reads that field to learn which network was picked.
 */
package xm.android.net.wifi.WifiApSettings;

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

import com.example.mysharelibrary.R;

import java.util.ArrayList;
import java.util.List;

import xm.android.net.wifi.WifiAdmin;

public class WifiSwitchDialog extends AlertDialog implements
		AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener{

	static final String TAG = "WifiSwitchDialog";

	static final int BUTTON_SUBMIT = DialogInterface.BUTTON_POSITIVE;

	private SwitchListAdapter mSwitchListAdapter;

	private final DialogInterface.OnClickListener mListener;

	private Context mcontext;

	private List<ScanResult> mWifiSwitchResult;

	private WifiAdmin mWifiAdmin;

	private List<WifiAPData> mWifiListData;
	
	public AlertDialog mWifiConfigAlertDialog;
	
	public WifiAPData mSelectWifiAPData;

	public WifiSwitchDialog(Context context,
			DialogInterface.OnClickListener listener,
			List<WifiAPData> mWifiListData) {
		super(context);

		mcontext = context;
		mListener = listener;
		// The dialog keeps the new ordered list rather than the caller's list, so later changes to
		// the caller's list do not reach it. The entries themselves are shared.
		this.mWifiListData = getSequenceAPList(mWifiListData);
		mWifiAdmin = new WifiAdmin(context);
	}

	/**
	 * Orders the list: connected network first, then remembered networks,
	 * then the rest, each group by descending signal level.
	 */
	private List<WifiAPData> getSequenceAPList(List<WifiAPData> listAP) {
		if (listAP == null) {
			return null;
		}
		List<WifiAPData> mListAP = new ArrayList<WifiAPData>();
		ArrayList<WifiAPData> SSIDRemenberList = null;
		ArrayList<WifiAPData> SSIDOtherList = null;
		WifiAPData connetedAP = getSSIDConneted(listAP);
		SSIDRemenberList = getSSIDRemenberList(listAP);
		SSIDOtherList = getSSIDOther(listAP);
		// Only the first connected entry found is placed here. The remembered and other groups
		// both exclude connected entries, so a second connected entry would appear in no group.
		if (connetedAP != null) {
			mListAP.add(connetedAP);
		}
		if (SSIDRemenberList.size() > 0) {
			mListAP.addAll(SSIDRemenberList);
		}
		if (SSIDOtherList.size() > 0) {
			mListAP.addAll(SSIDOtherList);
		}
		return mListAP;
	}

	private ArrayList<WifiAPData> getSSIDOther(List<WifiAPData> listAP) {
		WifiAPData mAPTemp = null;
		ArrayList<WifiAPData> mListAP = new ArrayList<WifiAPData>();
		for (int i = 0; i < listAP.size(); i++) {
			mAPTemp = listAP.get(i);
			if (!mAPTemp.getRemember() && !mAPTemp.getConnected()) {
				mListAP.add(mAPTemp);
			}
		}

		ArrayList<WifiAPData> mListAP1 = new ArrayList<WifiAPData>();
		// Selection sort by descending level: each pass takes the strongest remaining entry, and
		// the strict comparison keeps the earliest one on ties. For levels 2, 3, 3, 1 the passes
		// pick the first 3, then the second 3, then 2, then 1.
		while (mListAP.size() > 0) {
			mAPTemp = mListAP.get(0);
			for (int i = 0; i < mListAP.size(); i++) {
				if (mAPTemp.getLevel() < mListAP.get(i).getLevel()) {
					mAPTemp = mListAP.get(i);
				}
			}
			mListAP1.add(mAPTemp);
			mListAP.remove(mAPTemp);
		}
		return mListAP1;
	}

	private ArrayList<WifiAPData> getSSIDRemenberList(List<WifiAPData> listAP) {
		WifiAPData mAPTemp = null;
		ArrayList<WifiAPData> mListAP = new ArrayList<WifiAPData>();
		for (int i = 0; i < listAP.size(); i++) {
			mAPTemp = listAP.get(i);
			if (mAPTemp.getRemember() && !mAPTemp.getConnected()) {
				mListAP.add(mAPTemp);
			}
		}
		ArrayList<WifiAPData> mListAP1 = new ArrayList<WifiAPData>();
		// Same ordering as in getSSIDOther, applied to remembered entries that are not connected.
		while (mListAP.size() > 0) {
			mAPTemp = mListAP.get(0);
			for (int i = 0; i < mListAP.size(); i++) {
				if (mAPTemp.getLevel() < mListAP.get(i).getLevel()) {
					mAPTemp = mListAP.get(i);
				}
			}
			mListAP1.add(mAPTemp);
			mListAP.remove(mAPTemp);
		}
		return mListAP1;
	}

	private WifiAPData getSSIDConneted(List<WifiAPData> listAP) {
		WifiAPData mAPTemp = null;
		for (int i = 0; i < listAP.size(); i++) {
			if (listAP.get(i).getConnected()) {
				mAPTemp = listAP.get(i);
				return mAPTemp;
			}
		}
		return null;
	}

	private View mView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The view, title and buttons must be set before super.onCreate, because AlertDialog
		// installs its content there.
		mView = getLayoutInflater().inflate(R.layout.wifi_switch_dialog, null);
		ListView mListView = (ListView) mView.findViewById(R.id.wifi_switch_list);
		setView(mView);
		setInverseBackgroundForced(true);

		Context context = getContext();
		// Build the dialog
		setTitle(R.string.wifi_tether_configure_ap_text);
		// Both buttons go to mListener, which receives BUTTON_POSITIVE (-1) for refresh or
		// BUTTON_NEGATIVE (-2) for cancel. Row taps reach it with their position, which is 0 or
		// more.
		setButton(BUTTON_SUBMIT,
				context.getString(R.string.wifi_switch_dialog_refresh),
				mListener);
		setButton(BUTTON_NEGATIVE,
				context.getString(R.string.wifi_switch_dialog_cancel),
				mListener);

		super.onCreate(savedInstanceState);
		Log.i("test"," mWifiListData.size() = "+mWifiListData.size());
		mSwitchListAdapter = new SwitchListAdapter(context, mWifiListData);
		mListView.setAdapter(mSwitchListAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
		
	}

	public void onClick(View v) {

	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	public void afterTextChanged(Editable s) {

	}

	public void onItemSelected(AdapterView parent, View view, int position, long id) {

	}

	public void onNothingSelected(AdapterView parent) {

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Log.i(TAG, "arg1 = " + arg1);
		Log.i(TAG, "arg2 = " + arg2);
		Log.i(TAG, "arg3 = " + arg3);
		// The entry is stored before the callback so that mListener can read it. The index passed
		// is the position in the ordered list.
		mSelectWifiAPData = mWifiListData.get(arg2);
		mListener.onClick(this,arg2);
		dismiss();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		String mssid = mWifiListData.get(arg2).getSSID();
		String mConnect = mcontext.getResources().getString(R.string.wifi_connect);
		String mForget = mcontext.getResources().getString(R.string.wifi_forget);
		final String[] mlongChoiceList = new String[] {mConnect, mForget };
		mSelectWifiAPData = mWifiListData.get(arg2);
		// The menu reuses mListener, which then receives 0 for connect or 1 for forget. Its dialog
		// argument is this menu, kept in mWifiConfigAlertDialog, rather than WifiSwitchDialog, and
		// that is what separates it from a row tap with the same number.
		mWifiConfigAlertDialog = new AlertDialog.Builder(mcontext)
				.setTitle(mssid).setItems(mlongChoiceList, mListener).show();
		// The list dialog closes once the menu is showing; the menu is a separate dialog and stays
		// open.
		dismiss();
		return false;
	}
}
