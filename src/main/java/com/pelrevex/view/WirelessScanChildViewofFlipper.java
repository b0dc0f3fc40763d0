/*
 * A panel that shows a wireless client switch and a list of scanned access points, filled from
 * settings fetched through GetWebSettingTask. Construction inflates the layout, hides the scan
 * area and requests "Client" and "RemoteAP". getComplete then sets the switch and, when needed,
 * requests "RemoteAP" and "APList" through a second listener. That list has duplicate names
 * removed, keeping the strongest rssi, and is ordered with the matching remote AP first and the
 * rest by falling rssi. Tapping an AP stores mSelectRemoteAP and asks for confirmation or a
 * password before handing it to the owner's listener.
 */
package com.pelrevex.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.EVVILOR.AirMV.activity.R;
import com.pelrevex.WebSetting.GetWebSettingTask;
import com.pelrevex.WebSetting.GetWebSettingTask.OnGetCompleteListener;
import com.pelrevex.WebSetting.WebParameterManage;
import com.pelrevex.WebSetting.datastructures.AP;
import com.pelrevex.WebSetting.datastructures.Client;
import com.pelrevex.WebSetting.datastructures.RemoteAP;
import com.pelrevex.adapter.APListAdapter;

import java.util.ArrayList;
import java.util.List;

import xm.view.Dialog.AlertDialogDefault;
import xm.view.Dialog.AlertDialogDefault.OnInputListener;
import xm.view.Dialog.AlertDialogDefault.OnPromptListener;
import xm.view.ListView.ListViewCorner;
import xm.view.View.SwitchBox;
import xm.view.View.SwitchBox.OnCheckedChangeListener;

public class WirelessScanChildViewofFlipper extends LinearLayout implements OnGetCompleteListener, OnItemClickListener,
		OnInputListener {

	private View mLayout;
	// UI
	private SwitchBox sbWireless;
	private LinearLayout llSwitchBox;
	private LinearLayout llWirelessScan;
	private ProgressBar pbWirelessScan;
	private ListViewCorner lvcWirelessScanResult;
	// UI-END

	private Context mContext;

	/**
	 * Replaced on every getParamsFromWeb call, so it refers only to the latest request.
	 */
	private GetWebSettingTask mGetWebSettingTadk;

	private List<AP> listAP;

	private Client client;
	private RemoteAP remoteAp;
	/**
	 * Set by onItemClick and read later by the confirm prompt and the password callback, so a
	 * newer tap changes what those callbacks send.
	 */
	private RemoteAP mSelectRemoteAP;
	/**
	 * Only the two-argument constructor sets this; the switch, prompt and input callbacks call it
	 * directly and need it to be non-null.
	 */
	private OnWirelessScanChildViewofFlipperListener onWirelessScanChildViewofFlipperListener;

	public  interface OnWirelessScanChildViewofFlipperListener {
		/**
		 * Passed to onErrorListener whenever onInputPositive rejects the input, which is not only
		 * for short passwords.
		 */
		public static final int ERROR_PASSWORD_TOOSHORT = 0;

		public boolean onClientClickListener(Client client);

		public boolean onRemoteAPClickListener(RemoteAP remoteAP);

		public boolean onErrorListener(int errorType);

	}

	public WirelessScanChildViewofFlipper(Context context, OnWirelessScanChildViewofFlipperListener onWirelessScanChildViewofFlipperListener) {
		super(context);
		this.onWirelessScanChildViewofFlipperListener = onWirelessScanChildViewofFlipperListener;
		init(context);
	}

	public WirelessScanChildViewofFlipper(Context context, AttributeSet attribute) {
		super(context, attribute);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		// Inflated without a parent, so its layout params are set by hand below before it is added
		// as the only child.
		mLayout = LayoutInflater.from(context).inflate(R.layout.layout_setting_network_wireless, null);

		sbWireless = (SwitchBox) mLayout.findViewById(R.id.sbWireless);
		llSwitchBox = (LinearLayout) mLayout.findViewById(R.id.llSwitchBox);
		llWirelessScan = (LinearLayout) mLayout.findViewById(R.id.llWirelessScan);
		pbWirelessScan = (ProgressBar) mLayout.findViewById(R.id.pbWirelessScan);
		lvcWirelessScanResult = (ListViewCorner) mLayout.findViewById(R.id.lvcWirelessScanResult);
		sbWireless.setTextAppearance(context, R.style.YM_style_TextAndEdit_Name);

		// client不存在
		HintWirelessSwtichBox();
		llWirelessScan.setVisibility(View.GONE);

		pbWirelessScan.setVisibility(View.GONE);
		lvcWirelessScanResult.setVisibility(View.GONE);

		mLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		this.setGravity(Gravity.CENTER_VERTICAL);
		this.addView(mLayout);

		initView();
		getClientParams();
	}

	private void HintWirelessSwtichBox() {
		llSwitchBox.setVisibility(View.VISIBLE);

		sbWireless.setOnCheckedChangeListener(null);
	}

	private void ShowWirelessSwtichBox() {
		llSwitchBox.setVisibility(View.VISIBLE);

		// Each toggle sends a new Client with only enable set; the scan area changes only when the
		// owner returns true, and no list fetch is started here.
		sbWireless.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(boolean isChecked) {
				Client client = new Client();
				if (isChecked) {
					client.enable = "ON";
					if (onWirelessScanChildViewofFlipperListener.onClientClickListener(client)) {
						// 打开
						llWirelessScan.setVisibility(View.VISIBLE);
					}
				} else {
					client.enable = "OFF";
					if (onWirelessScanChildViewofFlipperListener.onClientClickListener(client)) {
						// 关闭
						llWirelessScan.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	private void initView() {

	}

	/**
	 * 获取Client参数
	 */
	private void getClientParams() {
		// The result arrives in this class's own getComplete.
		getParamsFromWeb(this, "Client", "RemoteAP");
	}

	/**
	 * 获取APList参数
	 */
	private void getAPListParams() {
		// A separate listener keeps the AP-list result away from the class's getComplete, which
		// handles only the Client result.
		OnGetCompleteListener mOnGetCompleteListener = new OnGetCompleteListener() {
			@Override
			public void getComplete(GetWebSettingTask mGetWebSettingTadk, boolean ret,
					WebParameterManage mWebParameterManage) {
				pbWirelessScan.setVisibility(View.GONE);
				listAP = mWebParameterManage.getAPList();
				remoteAp = mWebParameterManage.getRemoteAP();

				// If either value is null, the progress bar is hidden but the old list stays
				// shown.
				if (listAP != null && remoteAp != null) {
					listAP = checkAPListData(listAP); // 去除重复数据，保留信号信号最强的
					updateAPListView(listAP, remoteAp);
				}
			}
		};
		pbWirelessScan.setVisibility(View.VISIBLE);

		getParamsFromWeb(mOnGetCompleteListener, "RemoteAP", "APList");
	}

	/**
	 * A new task is created for each request, and the setting keys go to execute as varargs.
	 */
	protected void getParamsFromWeb(OnGetCompleteListener mOnGetCompleteListener, String... params) {
		mGetWebSettingTadk = new GetWebSettingTask(mContext, mOnGetCompleteListener);
		mGetWebSettingTadk.execute(params);
	}

	@Override
	public void getComplete(GetWebSettingTask mGetWebSettingTadk, boolean ret, WebParameterManage mWebParameterManage) {
		client = mWebParameterManage.getClient();
		remoteAp = mWebParameterManage.getRemoteAP();
		// With enable "ON" the switch is checked and the list is fetched; with any other value it
		// is unchecked and the scan area is hidden; with no client info but a remote AP the list
		// is fetched without a switch listener; if both are null nothing changes.
		if (client != null && client.enable != null) {
			// client存在
			if (client.enable.equals("ON")) {
				sbWireless.setChecked(true);
				ShowWirelessSwtichBox();

				llWirelessScan.setVisibility(View.VISIBLE);
				updateAPList();

			} else {
				sbWireless.setChecked(false);
				ShowWirelessSwtichBox();

				llWirelessScan.setVisibility(View.GONE);
			}
		} else {
			// client不存在
			if (remoteAp != null) {
				HintWirelessSwtichBox();

				llWirelessScan.setVisibility(View.VISIBLE);
				updateAPList();
			}
		}
	}

	/**
	 * 刷新 AP list
	 */
	private void updateAPList() {
		// getComplete makes the area visible just before calling, so a fetch runs only while the
		// list can be seen.
		if (llWirelessScan.getVisibility() == View.VISIBLE) {
			getAPListParams();
		}

	}

	/**
	 * 更新 AP list
	 */
	private void updateAPListView(List<AP> listAP, RemoteAP remoteAp) {
		// getSequenceAPList removes every item from the list passed in, so the listAP field is
		// empty afterwards; the adapter gets the new ordered list.
		List<AP> mListAP = getSequenceAPList(listAP, remoteAp);
		APListAdapter mAPListAdapter = new APListAdapter(mContext, mListAP, remoteAp);
		lvcWirelessScanResult.setAdapter(mAPListAdapter);
		lvcWirelessScanResult.setOnItemClickListener(this);
		lvcWirelessScanResult.setVisibility(View.VISIBLE);
	}

	private List<AP> getSequenceAPList(List<AP> apList, RemoteAP remoteAP) {
		List<AP> mListAP = new ArrayList<AP>();

		// With status "0", the first AP whose name matches the ssid, ignoring case, is moved to
		// the front.
		if (remoteAP != null && remoteAP.status.equals("0")) {
			for (int i = 0; i < apList.size(); i++) {
				AP mAPTemp = apList.get(i);
				if (remoteAP.ssid.equalsIgnoreCase(mAPTemp.name)) {
					mListAP.add(mAPTemp);
					apList.remove(mAPTemp);
					break;
				}
			}
		}
		// A selection sort: each pass moves the highest rssi left, with the earliest winning ties.
		// For example, -70, -40, -55 gives -40, -55, -70. Each rssi must parse as an int.
		while (apList.size() > 0) {
			AP mAPTemp = apList.get(0);
			for (int j = 0; j < apList.size(); j++) {
				if (Integer.parseInt(mAPTemp.rssi) < Integer.parseInt(apList.get(j).rssi))
					mAPTemp = apList.get(j);
			}
			mListAP.add(mAPTemp);
			apList.remove(mAPTemp);
		}

		return mListAP;
	}

	/**
	 * 去除重复数据，保留信号信号最强的
	 * 
	 * @param mAPListData
	 */
	private List<AP> checkAPListData(List<AP> mAPListData) {
		// The list is edited in place, and the same object is returned.
		List<AP> mTemp = mAPListData;
		if (mTemp == null) {
			return mTemp;
		} else {
			for (int i = 0; i < mAPListData.size(); i++) {
				AP mAPTemp = mAPListData.get(i);
				// j moves on only when names differ, because a removal shifts the next item into
				// j. When a later duplicate has an equal or higher rssi, it takes slot i and is
				// used for the rest of the comparisons. For example, [A:-60, B:-50, A:-40] becomes
				// [A:-40, B:-50].
				for (int j = i + 1; j < mAPListData.size();) {
					if (mAPTemp.name.equals(mAPListData.get(j).name)) {
						if (Integer.parseInt(mAPTemp.rssi) > Integer.parseInt(mAPListData.get(j).rssi)) {
							mAPListData.remove(j);
						} else {
							mAPTemp = mAPListData.remove(j);
							mAPListData.set(i, mAPTemp);
						}
					} else {
						j++;
					}
				}
			}
		}
		return mTemp;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only AP items are handled; any other item is ignored.
		Object mObject = parent.getAdapter().getItem(position);
		if (mObject instanceof AP) {
			AP mAP = (AP) mObject;
			mSelectRemoteAP = new RemoteAP();
			mSelectRemoteAP.ssid = mAP.name;
			mSelectRemoteAP.channel = mAP.channel;
			mSelectRemoteAP.encrypt = mAP.encrypt;
			mSelectRemoteAP.tkip_aes = mAP.tkip_aes;

			// A null encrypt does nothing. "WPA2-1X", in any case, gives a toast. Only the exact
			// "NONE" asks for confirmation, and every other value opens the password dialog.
			if (mAP.encrypt != null) {
				if (mAP.encrypt.equalsIgnoreCase("WPA2-1X")) {
					// 此加密方式不支持
					Toast.makeText(mContext, R.string.setting_wireless_connect_nonsupport, Toast.LENGTH_SHORT).show();
				} else if (mAP.encrypt.equals("NONE")) {
					popRemoteAPAskWindow(mSelectRemoteAP);
				} else {
					popPasswordWindos(mSelectRemoteAP);
				}
			}
		}
	}

	/**
	 * 提示窗
	 * 
	 * @param client
	 */

	private void popClientAskWindow(final Client client) {
		String message;
		// Any value other than "ON" chooses the close message; enable must be non-null.
		if (client.enable.equals("ON")) {
			// 打开wifi
			message = mContext.getString(R.string.device_wireless_client_open);

		} else {
			// 关闭wifi
			message = mContext.getString(R.string.device_wireless_client_close);
		}

		OnPromptListener mOnPromptListener = new OnPromptListener() {

			@Override
			public void onPromptPositive() {
				if (onWirelessScanChildViewofFlipperListener.onClientClickListener(client)) {
					// 打开
					llWirelessScan.setVisibility(View.VISIBLE);
				}

			}

			@Override
			public void onPromptNegative() {

			}

		};

		AlertDialogDefault.prompt(mContext, mContext.getString(R.string.device_wireless), message, mOnPromptListener,
				false);
	}

	private void popRemoteAPAskWindow(RemoteAP remoteAP) {
		// The ssid is inserted into the localized format string.
		String message = String.format(mContext.getString(R.string.device_wireless_remoteap_connect_ask), remoteAP.ssid);

		OnPromptListener mOnPromptListener = new OnPromptListener() {

			@Override
			public void onPromptPositive() {
				// This sends the field rather than the parameter, so it carries the most recent
				// tap.
				onWirelessScanChildViewofFlipperListener.onRemoteAPClickListener(mSelectRemoteAP);

			}

			@Override
			public void onPromptNegative() {

			}

		};

		AlertDialogDefault.prompt(mContext, mContext.getString(R.string.wifi_connect), message , mOnPromptListener, false);
	}

	/** 密码弹窗 */
	private AlertDialog adPassword;

	private void popPasswordWindos(RemoteAP selectRemoteAP) {
		// The dialog is kept so that onInputPositive can tell its callback apart from other
		// dialogs.
		adPassword = AlertDialogDefault.popPasswordWindos(mContext, selectRemoteAP.ssid, this);
	}

	@Override
	public void onInputNegative(DialogInterface dialog) {

	}

	@Override
	public void onInputPositive(DialogInterface dialog, String content) {
		// Input is accepted only from adPassword with at least 8 characters; for example, 7
		// characters reports ERROR_PASSWORD_TOOSHORT.
		if (dialog.equals(adPassword) && content != null && content.length() >= 8) {
			mSelectRemoteAP.password = content;
			onWirelessScanChildViewofFlipperListener.onRemoteAPClickListener(mSelectRemoteAP);
		} else {
			onWirelessScanChildViewofFlipperListener.onErrorListener(OnWirelessScanChildViewofFlipperListener.ERROR_PASSWORD_TOOSHORT);
		}
	}

}
