/*
 * Shows a settings menu whose content depends on whether a device answers a web request for its
 * version, and relays changes made in sub-screens back to the device. onCreate asks the base class
 * for "Version" and "WorkMode" with this activity as listener. getComplete then posts a message to
 * the handler, which builds either the device menu (four lists plus firmware text) or a two-row
 * local menu. A chain of further fetches (work mode, then the RemoteAP, JoinWired or G3
 * parameters) fills in the internet row's summary. Sub-screen results arrive in onActivityResult,
 * are sent with SetWebSettingTask under a request code, and setComplete uses the same code to
 * choose between a wait-restart dialog and an error toast.
 */
package com.EVVILOR.AirMV.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.windows.Windows;
import com.velraria.DeviceMatch;
import com.ixlavik.globalfield.GlobalFiled;
import com.pelrevex.Dialog.WaitRestartDialog;
import com.pelrevex.WebSetting.GetWebSettingTask;
import com.pelrevex.WebSetting.SetWebSettingTask;
import com.pelrevex.WebSetting.WebParameterManage;
import com.pelrevex.WebSetting.datastructures.Client;
import com.pelrevex.WebSetting.datastructures.JoinWired;
import com.pelrevex.WebSetting.datastructures.RemoteAP;
import com.pelrevex.WebSetting.datastructures.SSIDParameter;
import com.pelrevex.WebSetting.datastructures.ThreeG;
import com.pelrevex.WebSetting.datastructures.Upgrade;
import com.pelrevex.WebSetting.datastructures.Version;
import com.pelrevex.WebSetting.datastructures.WorkMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import xm.android.utils.ActivityUtils;
import xm.android.utils.MLog;
import xm.view.ListView.ListViewCorner;

public class NewSettingActivity extends SettingBaseActivity implements
		AdapterView.OnItemClickListener, SetWebSettingTask.OnSetCompleteListener,
		DialogInterface.OnClickListener, GetWebSettingTask.OnGetCompleteListener {
	/**
	 * Set when the display screen reports a change; onBackPressed then restarts mainActivity
	 * instead of just going back.
	 */
	private boolean needRebootMainActivity = false;

	/**
	 * List fields are compared by identity in onItemClick to tell which menu a click came from;
	 * the device ones are assigned only on the device path of initUserInterface.
	 */
	private ListViewCorner internalSettingList;
	private ListViewCorner internetSettingList;
	private ListViewCorner aboutSoftwareList;
	private ListViewCorner otherList;
	private ListViewCorner listViewCornerLocal;
	/**
	 * Titles and summaries below are parallel arrays read with one index, so each summary array
	 * needs the same length as its title array.
	 */
	private int[] SettingListDeviceTitle = {
			R.string.setting_device_base_title,
			R.string.setting_device_senior_title,
			R.string.setting_device_fromware_title };
	private int[] SettingListDeviceSummary = {
			R.string.setting_device_base_summary,
			R.string.setting_device_senior_summary,
			R.string.setting_device_fromware_summary };
	private int[] SettingListInternetTitle = {
			R.string.setting_device_internet_title };
	private int[] SettingListSoftwareTitle = {
			R.string.setting_device_display_title,
	};
	private int[] SettingListSoftwareSummary = {
			R.string.setting_device_display_summary,
	};
	private int[] SettingListOther = { R.string.setting_device_devicestatus_title };

	/**
	 * Local menu rows: position 0 opens the Wi-Fi settings window, position 1 the display screen.
	 */
	private int[] SettingListLocal = { R.string.setting_connect_mode,
			R.string.setting_device_display_title, };

	private TextView tvDeviceVersion;
	private TextView tvLocalVersion;

	LinearLayout llDeviceSetting;
	LinearLayout llLocalSetting;
	/**
	 * Filled by getThreeG and read by updateRemoteConnectStatus for the 3G summary.
	 */
	protected ThreeG threeG;

	/**
	 * Filled by getJoinWired and read by updateRemoteConnectStatus for the wired summary.
	 */
	protected JoinWired joinWired;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		mContext = this.getBaseContext();
		// 隐藏标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.layout_setting);

		// super.onCreate runs after the layout is set and before backButton is used here.
		super.onCreate(savedInstanceState);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NewSettingActivity.this.onBackPressed();
			}
		});
		// Passing this as listener routes the answer to this class's getComplete, which starts
		// building the UI.
		getParamsFromWeb(this, "Version", "WorkMode");
	}

	/**
	 * Set by getComplete; a non-null value selects the device menu and supplies the firmware text.
	 */
	Version version;

	/**
	 * Builds the internet row's summary from the data fetched for the current work mode and
	 * replaces that row's adapter. Example: remoteAP.status "0" and ssid "Home" give the wireless
	 * label + "-" + connected label + "-Home"; any other status gives the not-connected label and
	 * no SSID. A what code without a case leaves summary null and the list untouched.
	 */
	protected void updateRemoteConnectStatus(int what) {
		String summary = null;
		switch (what) {
		case MESSAGETYPE_REMOTEAP_SUCCEED:
			String remoteAPConnect = "";
			boolean remoteAPConnected = false;
			String ssidStr = "";

			if (remoteAP != null && remoteAP.status.equals("0")) {
				remoteAPConnected = true;
				remoteAPConnect = "-"
						+ getString(R.string.setting_remote_wireless_wlan_connected);
			} else {
				remoteAPConnect = "-"
						+ getString(R.string.setting_remote_wireless_wlan_not_connected);
			}

			if (remoteAP != null && remoteAP.ssid != null) {
				if (remoteAPConnected) {
					ssidStr = "-" + remoteAP.ssid;
				} else {
					ssidStr = "";
				}
			}

			summary = getString(R.string.setting_remote_wireless_wlan_wireless)
					+ remoteAPConnect + ssidStr;
			break;
		case MESSAGETYPE_JOINWIRED_SUCCEED:
			String joinWiredConnect = "";

			// Modes other than DHCP, StaticIP and PPPOE add no suffix, leaving just the wired
			// label.
			if (joinWired != null && joinWired.WiredMode != null) {
				if (joinWired.WiredMode.equals("DHCP")) {
					joinWiredConnect = "-"
							+ getString(R.string.setting_remote_service_router_setting_auto_ip);
				} else if (joinWired.WiredMode.equals("StaticIP")) {
					joinWiredConnect = "-"
							+ getString(R.string.setting_remote_service_router_setting_static_ip);
				} else if (joinWired.WiredMode.equals("PPPOE")) {
					joinWiredConnect = "-"
							+ getString(R.string.setting_remote_service_router_setting_pppoe);
				}
			}

			summary = getString(R.string.setting_remote_wireless_wlan_wired)
					+ joinWiredConnect;
			break;
		case MESSAGETYPE_3G_SUCCEED:
			String threeGConnect = "";
			String threeGStatus = "";

			if (threeG != null && threeG.apnmode != null) {
				if (threeG.apnmode.equals("auto")) {
					threeGConnect = "-"
							+ getString(R.string.setting_remote_service_router_setting_auto_ip);
				} else if (threeG.apnmode.equals("manual")) {
					threeGConnect = "-"
							+ getString(R.string.setting_remote_service_router_setting_static_ip);
				}
			}

			if (threeG != null && threeG.status != null) {
				// Only status "2" counts as connected; any other value, or no status at all, shows
				// the not-connected label.
				if (threeG.status.equals("2")) {
					threeGStatus = "-"
							+ getString(R.string.setting_remote_wireless_wlan_connected);
				} else {
					threeGStatus = "-"
							+ getString(R.string.setting_remote_wireless_wlan_not_connected);
				}
			} else {
				threeGStatus = "-"
						+ getString(R.string.setting_remote_wireless_wlan_not_connected);
			}

			summary = getString(R.string.setting_remote_wireless_wlan_3g)
					+ threeGConnect + threeGStatus;
			break;

		}

		if (summary != null) {
			// The view is looked up again and gets a fresh adapter, so the placeholder summary
			// from initUserInterface is replaced, and the click listener is set again with it.
			internetSettingList = (ListViewCorner) findViewById(R.id.ListViewCornerInternet);
			internetSettingList.setAdapter(getSimpleAdapterInternet(summary));
			internetSettingList.setOnItemClickListener(this);
		}
	}

	/**
	 * Message codes for handler; they must stay distinct because handleMessage switches on them.
	 */
	private final static int MESSAGETYPE_VERSION_SUCCEED = 0;
	private final static int MESSAGETYPE_VERSION_FAILED = 1;
	private final static int MESSAGETYPE_REMOTEAP_SUCCEED = 2;
	private final static int MESSAGETYPE_JOINWIRED_SUCCEED = 3;
	private final static int MESSAGETYPE_3G_SUCCEED = 4;
	private final static int MESSAGETYPE_GOTO_OLD_SETTING = 5;
	/**
	 * Filled by getRemoteAP before MESSAGETYPE_REMOTEAP_SUCCEED is posted.
	 */
	private RemoteAP remoteAP;

	/**
	 * Created on the thread that builds the activity, so messages posted from task callbacks run
	 * their UI work on that thread's looper.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MESSAGETYPE_VERSION_SUCCEED:
				initUserInterface(true);
				break;
			case MESSAGETYPE_VERSION_FAILED:
				initUserInterface(false);
				break;
			case MESSAGETYPE_REMOTEAP_SUCCEED:
			case MESSAGETYPE_JOINWIRED_SUCCEED:
			case MESSAGETYPE_3G_SUCCEED:
				updateRemoteConnectStatus(msg.what);
				break;
			// Opens WebSet and closes this screen.
			case MESSAGETYPE_GOTO_OLD_SETTING:
				ActivityUtils.gotoActivity(NewSettingActivity.this,
						WebSet.class);
				finish();
				break;
			default:
				break;
			}
		}

	};

	/**
	 * true builds the device menu; false builds the local menu. Each path looks up its own views
	 * and makes its container visible, so only one of the two is shown.
	 */
	private void initUserInterface(boolean isDeviceSetting) {
		if (isDeviceSetting) {
			llDeviceSetting = (LinearLayout) findViewById(R.id.llDeviceSetting);
			internalSettingList = (ListViewCorner) findViewById(R.id.ListViewCornerDevice);
			internetSettingList = (ListViewCorner) findViewById(R.id.ListViewCornerInternet);
			aboutSoftwareList = (ListViewCorner) findViewById(R.id.ListViewCornerSoftware);
			otherList = (ListViewCorner) findViewById(R.id.ListViewCornerOther);
			tvDeviceVersion = (TextView) findViewById(R.id.tvDeviceVersion);

			internalSettingList.setAdapter(getSimpleAdapterDevice());
			internetSettingList.setAdapter(getSimpleAdapterInternet());
			aboutSoftwareList.setAdapter(getSimpleAdapterSoftware());
			otherList.setAdapter(getSimpleAdapterOther());

			internalSettingList.setOnItemClickListener(this);
			internetSettingList.setOnItemClickListener(this);
			aboutSoftwareList.setOnItemClickListener(this);
			otherList.setOnItemClickListener(this);

			String sfVersion = null;
			String fwVersion = null;

			try {
				sfVersion = getResources().getString(R.string.version_show)
						+ getVersionName();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// Firmware text joins whichever of fw1 and fw2 are present; for example fw1 "1.2" and
			// fw2 "3.4" give the firmware label + "1.2 & 3.4", and neither gives "UNKNOWN".
			if (version != null) {
				if (version.fw1 != null && version.fw2 != null) {
					fwVersion = getResources().getString(R.string.fromware)
							+ version.fw1 + " & " + version.fw2;
				} else if (version.fw1 != null) {
					fwVersion = getResources().getString(R.string.fromware)
							+ version.fw1;
				} else if (version.fw2 != null) {
					fwVersion = getResources().getString(R.string.fromware)
							+ version.fw2;
				} else {
					fwVersion = getResources().getString(R.string.fromware)
							+ "UNKNOWN";
				}
			}

			// Firmware goes on a second line under the app version.
			if (fwVersion != null) {
				sfVersion += "\n" + fwVersion;
			}

			tvDeviceVersion.setText(sfVersion);
			llDeviceSetting.setVisibility(View.VISIBLE);
		} else {
			llLocalSetting = (LinearLayout) findViewById(R.id.llLocalSetting);
			listViewCornerLocal = (ListViewCorner) findViewById(R.id.ListViewCornerLocal);
			tvLocalVersion = (TextView) findViewById(R.id.tvLocalVersion);

			listViewCornerLocal.setAdapter(getSimpleAdapterLocal());

			listViewCornerLocal.setOnItemClickListener(this);

			String sfVersion = null;
			try {
				sfVersion = getResources().getString(R.string.version_show)
						+ getVersionName();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			tvLocalVersion.setText(sfVersion);
			llLocalSetting.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Reassigned by every adapter builder; each SimpleAdapter keeps its own list, so a later
	 * builder does not change an adapter already set.
	 */
	ArrayList<Map<String, Object>> listData;

	/**
	 * One "title" entry per row, mapped into listitem8.
	 */
	private ListAdapter getSimpleAdapterLocal() {
		listData = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = null;
		for (int i = 0; i < SettingListLocal.length; i++) {
			map = new HashMap<String, Object>();

			map.put("title", getString(SettingListLocal[i]));

			listData.add(map);
		}

		return new SimpleAdapter(this, listData, R.layout.listitem8,
				new String[] { "title" }, new int[] { R.id.listitem8_title });
	}

	/**
	 * Device rows carry a title and a summary, mapped into listitem7; row positions match the
	 * cases in onItemClick.
	 */
	private SimpleAdapter getSimpleAdapterDevice() {
		listData = new ArrayList<Map<String, Object>>();

		for (int i = 0; i < SettingListDeviceTitle.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();

			map.put("title", getString(SettingListDeviceTitle[i]));
			map.put("summary", getString(SettingListDeviceSummary[i]));

			listData.add(map);
		}
		return new SimpleAdapter(this, listData, R.layout.listitem7,
				new String[] { "title", "summary" }, new int[] {
						R.id.listitem7_title, R.id.listitem7_summary });
	}

	/**
	 * Until the work-mode fetch chain answers, the internet row shows the "no" summary string.
	 */
	private SimpleAdapter getSimpleAdapterInternet() {
		listData = new ArrayList<Map<String, Object>>();

		for (int i = 0; i < SettingListInternetTitle.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();

			map.put("title", getString(SettingListInternetTitle[i]));
			map.put("summary",
					getString(R.string.setting_device_internet_summary_no) );

			listData.add(map);
		}
		return new SimpleAdapter(this, listData, R.layout.listitem7,
				new String[] { "title", "summary" }, new int[] {
						R.id.listitem7_title, R.id.listitem7_summary });
	}

	/**
	 * Same row as above but with the summary built by updateRemoteConnectStatus.
	 */
	private SimpleAdapter getSimpleAdapterInternet(String summary) {
		listData = new ArrayList<Map<String, Object>>();

		for (int i = 0; i < SettingListInternetTitle.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();

			map.put("title", getString(SettingListInternetTitle[i]));
			map.put("summary", summary );

			listData.add(map);
		}
		return new SimpleAdapter(this, listData, R.layout.listitem7,
				new String[] { "title", "summary" }, new int[] {
						R.id.listitem7_title, R.id.listitem7_summary });
	}

	private SimpleAdapter getSimpleAdapterSoftware() {
		listData = new ArrayList<Map<String, Object>>();

		for (int i = 0; i < SettingListSoftwareTitle.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();

			map.put("title", getString(SettingListSoftwareTitle[i]));
			map.put("summary", getString(SettingListSoftwareSummary[i]));

			listData.add(map);
		}
		return new SimpleAdapter(this, listData, R.layout.listitem7,
				new String[] { "title", "summary" }, new int[] {
						R.id.listitem7_title, R.id.listitem7_summary });
	}

	private SimpleAdapter getSimpleAdapterOther() {
		listData = new ArrayList<Map<String, Object>>();

		for (int i = 0; i < SettingListOther.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();

			map.put("title", getString(SettingListOther[i]));

			listData.add(map);
		}
		return new SimpleAdapter(this, listData, R.layout.listitem8,
				new String[] { "title" }, new int[] { R.id.listitem8_title });
	}

	/**
	 * The int is passed as the request code, which onActivityResult later switches on.
	 */
	private void startActivityForResult(@SuppressWarnings("rawtypes") Class c,
			int flags) {
		Intent mIntent = new Intent();
		mIntent.setClass(mContext, c);
		startActivityForResult(mIntent, flags);
	}

	/**
	 * Request codes: 1 base, 2 service, 3 firmware, 4 network, 11 display, 16 status;
	 * onActivityResult has cases for all but 16.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MLog.i("test", "position = " + position);
		if (parent == internalSettingList) {
			switch (position) {
			case 0:// 基本设置
				startActivityForResult(NewSettingDeviceBaseActivity.class,
						1);
				break;
			case 1:
				startActivityForResult(NewSettingDeviceServiceActivity.class,
						2);
				break;
			case 2:
				startActivityForResult(NewSettingDeviceUpdateActivity.class,
						3);
				break;
			}
		} else if (parent == internetSettingList) {
			switch (position) {

			case 0:
				startActivityForResult(NewSettingDeviceNetWorkActivity.class,
						4);
				break;
			}
		} else if (parent == aboutSoftwareList) {
			switch (position) {
			case 0:
				startActivityForResult(NewSettingDeviceDisplayActivity.class,
						11);
				break;
			}
		} else if (parent == otherList) {
			switch (position) {
			case 0:
				startActivityForResult(NewSettingDeviceStatusActivity.class,
						16);
				break;
			}
		} else if (parent == listViewCornerLocal) {
			switch (position) {
			case 0:
				// Picking the connection-mode row leaves for the Wi-Fi settings window and closes
				// this screen.
				Windows.gotoWiFiSettingWindow(this);
				finish();
				break;
			case 1:
				startActivityForResult(NewSettingDeviceDisplayActivity.class,
						11);
				break;
			}
		}
	}

	/**
	 * Only RESULT_OK results are handled, and each handler then reads extras from the returned
	 * Intent's "Bundle".
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			MLog.d("test", "resultCode " + resultCode);
			switch (requestCode) {
			case 1:
				resultSSID(data);
				break;
			case 2:
				resultSERVICE(data);
				break;
			case 3:
				resultFirmware(data);
				break;
			case 4:
				resultNetwork(data);
				break;
			case 11:
				resultDisplay(data);
				break;
			}
		}
		// super is called for every result, handled or not.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Bundle.getBoolean yields false when "settingchanged" is missing, so only an explicit true
	 * sets the restart flag.
	 */
	private void resultDisplay(Intent data) {
		Bundle mBundle = data
				.getBundleExtra("Bundle");
		if (mBundle != null) {
			Boolean mObject = mBundle
					.getBoolean("settingchanged");
			if (mObject) {
				needRebootMainActivity = true;
				MLog.i(this, "resultDisplay  needRebootMainActivity = true");
			}
		}
	}

	/**
	 * Keys are tried in the order Client, RemoteAP, JoinWired, G3, and only the first one present
	 * is sent, always under request code 4. The local variables shadow the fields of the same
	 * name, so the stored remoteAP, joinWired and threeG are not updated here.
	 */
	private void resultNetwork(Intent data) {
		Bundle mBundle = data
				.getBundleExtra("Bundle");
		if (mBundle != null) {
			Object mObject = mBundle
					.get("Client");
			if (mObject != null) {
				Client client = (Client) mObject;

				SetParamsToWeb(client,
						4);
			} else {
				mObject = mBundle
						.get("RemoteAP");
				if (mObject != null) {
					RemoteAP remoteAP = (RemoteAP) mObject;
					SetParamsToWeb(remoteAP,
							4);
				} else {
					mObject = mBundle
							.get("JoinWired");
					if (mObject != null) {
						JoinWired joinWired = (JoinWired) mObject;
						SetParamsToWeb(joinWired,
								4);
					} else {
						mObject = mBundle
								.get("G3");
						if (mObject != null) {
							ThreeG threeG = (ThreeG) mObject;
							SetParamsToWeb(threeG,
									4);
						}
					}
				}
			}
		}
	}

	/**
	 * When the display settings changed, the flag is cleared first, then the running mainActivity
	 * held in GlobalFiled is finished, this screen is finished, and a new mainActivity is started.
	 */
	@Override
	public void onBackPressed() {
		if (needRebootMainActivity) {
			needRebootMainActivity = false;
			((mainActivity) GlobalFiled.GLOBAL_CONTEXT).finish();
			this.finish();
			startActivity(new Intent(this, mainActivity.class));
			super.setResult(Activity.RESULT_CANCELED);
			setExitAnimation();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * FTP, SAMBA and DMS are sent together in that order as one array, picking the Object[]
	 * overload; when none is present nothing is sent.
	 */
	private void resultSERVICE(Intent data) {
		ArrayList mArrayList = new ArrayList<Object>();
		Bundle mBundle = data
				.getBundleExtra("Bundle");
		if (mBundle != null) {
			Object mObject = mBundle
					.get("FTP");
			if (mObject != null) {
				mArrayList.add(mObject);
			}
			mObject = mBundle.get("SAMBA");
			if (mObject != null) {
				mArrayList.add(mObject);
			}
			mObject = mBundle.get("DMS");
			if (mObject != null) {
				mArrayList.add(mObject);
			}
		}
		if (mArrayList.size() > 0) {
			SetParamsToWeb(mArrayList.toArray(),
					2);
		}
	}

	/**
	 * The SSID parameters are sent under request code 1, after the name and encryption values are
	 * logged.
	 */
	private void resultSSID(Intent data) {
		Bundle mBundle = data
				.getBundleExtra("Bundle");
		if (mBundle != null) {
			Object mObject = mBundle
					.get("SSID");
			if (mObject != null) {
				SSIDParameter mSSIDParameter = (SSIDParameter) mObject;
				String ssid = mSSIDParameter.name;
				String encrypt = mSSIDParameter.encrypt;
				MLog.d("test", "ssid = " + ssid + ";encrypt = " + encrypt);
				SetParamsToWeb(mSSIDParameter,
						1);
			}
		}
	}

	/**
	 * The upgrade request is sent under request code 3.
	 */
	private void resultFirmware(Intent data) {
		Bundle mBundle = data
				.getBundleExtra("Bundle");
		if (mBundle != null) {
			Object mObject = mBundle
					.get("Upgrade");
			if (mObject != null) {
				Upgrade mUpgrade = (Upgrade) mObject;
				SetParamsToWeb(mUpgrade,
						3);
			}
		}
	}

	/**
	 * Kept so onClick can tell its clicks apart from those of other dialogs.
	 */
	WaitRestartDialog mWaitRestartDialog;

	/**
	 * Each call creates a new task; the field keeps only the latest. This overload passes a single
	 * parameter to execute.
	 */
	private void SetParamsToWeb(Object mObject, int RequestCode) {
		mSetWebSettingTask = new SetWebSettingTask(mContext, this, RequestCode);
		mSetWebSettingTask.execute(mObject);
	}

	/**
	 * The array is handed to execute as its varargs list, so each element is a separate task
	 * parameter.
	 */
	private void SetParamsToWeb(Object[] mObject, int RequestCode) {
		mSetWebSettingTask = new SetWebSettingTask(mContext, this, RequestCode);
		mSetWebSettingTask.execute(mObject);
	}

	SetWebSettingTask mSetWebSettingTask;

	/**
	 * Dispatches on the request code the task was built with in SetParamsToWeb, so the codes here
	 * must match the ones used by the result handlers.
	 */
	@Override
	public void setComplete(SetWebSettingTask mSetWebSettingTadk,
			boolean ret, WebParameterManage mWebParameterManage,
			int RequestCode) {
		MLog.d("test", "setComplete ret = " + ret + ";requestCode = "
				+ RequestCode);
		switch (RequestCode) {
		case 1:
			afterSSIDSetCompleted(mWebParameterManage, ret);
			break;
		case 2:
			afterSERVICESetCompleted(mWebParameterManage, ret);
			break;
		case 3:
			afterFirmwareSetCompleted(mWebParameterManage, ret);
			break;
		case 4:
			afterNetworkSetCompleted(mWebParameterManage, ret);
			break;
		}
	}

	private void afterNetworkSetCompleted(
			WebParameterManage mWebParameterManage, boolean ret) {
		// A network change that succeeds means the device restarts, so a wait dialog with a
		// default of 40 is shown.
		if (ret) {
			showWaitRestartDialog(mWebParameterManage, 40);
		} else {
			showErrorToast(0);
		}
	}

	private void afterSERVICESetCompleted(WebParameterManage mWebParameterManage,
			boolean ret) {
		MLog.i("test", "afterSERVICESetCompleted ret = " + ret);
		// A successful service change shows nothing; only failure gets a toast.
		if (!ret) {
			showErrorToast(0);
		}
	}

	private void afterSSIDSetCompleted(WebParameterManage mWebParameterManage,
			boolean ret) {
		if (ret) {
			showWaitRestartDialog(mWebParameterManage, 40);
		} else {
			showErrorToast(0);
		}
	}

	private void afterFirmwareSetCompleted(
			WebParameterManage mWebParameterManage, boolean ret) {
		if (ret) {
			showWaitRestartDialog(mWebParameterManage, 50);
		} else {
			// On failure, the text returned by the device is shown when present, otherwise a
			// generic upgrade error.
			if ((mWebParameterManage.getReturn() != null)
					&& (mWebParameterManage.getReturn().text != null)) {
				Toast.makeText(mContext,
						mWebParameterManage.getReturn().text, Toast.LENGTH_LONG)
						.show();
			} else {
				Toast.makeText(mContext, R.string.setting_upgrade_error_message,
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * A delay returned by the device overrides the default time: delay "30" gives 30, and no delay
	 * gives the 40 or 50 passed in. The delay is parsed with Integer.parseInt, which throws on
	 * non-numeric text.
	 */
	private void showWaitRestartDialog(
			WebParameterManage mWebParameterManage, int time) {
		if ((mWebParameterManage.getReturn() != null)
				&& (mWebParameterManage.getReturn().delay != null)) {
			mWaitRestartDialog = new WaitRestartDialog(this, this,
					Integer.parseInt(mWebParameterManage.getReturn().delay));
			mWaitRestartDialog.show();
		} else {
			mWaitRestartDialog = new WaitRestartDialog(this, this, time);
			mWaitRestartDialog.show();
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only clicks from the current wait-restart dialog act here: it opens the Wi-Fi settings
		// window, shows toast 100 and finishes.
		if (dialog.equals(mWaitRestartDialog)) {
			Windows.gotoWiFiSettingWindow(this);
			showToast(100);
			finish();
		}
	}

	/**
	 * Set by getRemoteConnectStatus; its workMode value selects which connection fetch follows.
	 */
	private WorkMode workMode;

	@Override
	public void getComplete(GetWebSettingTask mGetWebSettingTadk,
			boolean ret, WebParameterManage mWebParameterManage) {
		Message msg = new Message();
		// The result flag is not checked; the version is always read
		if (true) {
			// A non-null version selects the device menu and starts the connection-status chain;
			// null selects the local menu.
			version = mWebParameterManage.getVersion();
			if (version != null) {
				msg.what = MESSAGETYPE_VERSION_SUCCEED;
				getRemoteConnectStatus();
			} else {
				msg.what = MESSAGETYPE_VERSION_FAILED;
			}
		} else {
			if (DeviceMatch.connectedDevice(mContext)) {
				msg.what = MESSAGETYPE_GOTO_OLD_SETTING;
			} else {
				msg.what = MESSAGETYPE_VERSION_FAILED;
			}
		}
		// The result goes through handler so the views are built in handleMessage.
		handler.sendMessage(msg);
	}

	/**
	 * Requests WorkMode with its own listener: "1" fetches RemoteAP, "0" JoinWired and "2" G3. Any
	 * other value, or no WorkMode, stops the chain, and the internet row keeps its placeholder
	 * summary.
	 */
	private void getRemoteConnectStatus() {
		GetWebSettingTask.OnGetCompleteListener getWokeModeStatus = new GetWebSettingTask.OnGetCompleteListener() {

			@Override
			public void getComplete(GetWebSettingTask mGetWebSettingTadk,
					boolean ret, WebParameterManage mWebParameterManage) {
				if (true) {
					WorkMode mWorkMode = mWebParameterManage.getWorkMode();
					if (mWorkMode != null) {
						workMode = mWorkMode;
						if (workMode.workMode.equals("1")) {
							getRemoteAP();
						} else if (workMode.workMode.equals("0")) {
							getJoinWired();
						} else if (workMode.workMode.equals("2")) {
							getThreeG();
						}
					}

				}

			}
		};
		getParamsFromWeb(getWokeModeStatus, "WorkMode");
	}

	/**
	 * The field is set before the message is posted, so updateRemoteConnectStatus finds the data
	 * when the handler runs; a null result posts nothing.
	 */
	private void getRemoteAP() {
		getParamsFromWeb(new GetWebSettingTask.OnGetCompleteListener() {

			@Override
			public void getComplete(GetWebSettingTask mGetWebSettingTadk,
					boolean ret, WebParameterManage mWebParameterManage) {
				if (true) {
					RemoteAP mRemoteAP = mWebParameterManage.getRemoteAP();
					if (mRemoteAP != null) {
						remoteAP = mRemoteAP;
						android.os.Message msg = new android.os.Message();
						msg.what = MESSAGETYPE_REMOTEAP_SUCCEED;
						handler.sendMessage(msg);
					}
				}

			}
		}, "RemoteAP");
	}

	/**
	 * Like getRemoteAP, but stores joinWired and posts MESSAGETYPE_JOINWIRED_SUCCEED.
	 */
	private void getJoinWired() {
		getParamsFromWeb(new GetWebSettingTask.OnGetCompleteListener() {

			@Override
			public void getComplete(GetWebSettingTask mGetWebSettingTadk,
					boolean ret, WebParameterManage mWebParameterManage) {
				if (true) {
					JoinWired mJoinWired = mWebParameterManage.getJoinWired();
					if (mJoinWired != null) {
						joinWired = mJoinWired;
						android.os.Message msg = new android.os.Message();
						msg.what = MESSAGETYPE_JOINWIRED_SUCCEED;
						handler.sendMessage(msg);
					}
				}

			}
		}, "JoinWired");
	}

	/**
	 * Requests the "G3" key, stores threeG and posts MESSAGETYPE_3G_SUCCEED; a null result leaves
	 * the summary unchanged.
	 */
	private void getThreeG() {
		getParamsFromWeb(new GetWebSettingTask.OnGetCompleteListener() {

			@Override
			public void getComplete(GetWebSettingTask mGetWebSettingTadk,
					boolean ret, WebParameterManage mWebParameterManage) {
				if (true) {
					ThreeG mThreeG = mWebParameterManage.get3G();
					if (mThreeG != null) {
						threeG = mThreeG;
						android.os.Message msg = new android.os.Message();
						msg.what = MESSAGETYPE_3G_SUCCEED;
						handler.sendMessage(msg);
					}
				}

			}
		}, "G3");
	}

}
