/*
 * Builds a read-only device status screen with storage, power, wireless and work-mode sections.
 * onCreate loads the layout and finds the section containers, then hands this activity and the
 * four setting names to getParamsFromWeb. getComplete receives the fetched WebParameterManage and,
 * for each setting it finds, builds a container holding one or more corner lists. Each list is
 * backed by a SimpleAdapter of name/value rows made by getMap. A section with no data has its
 * container hidden.
 */
package com.EVVILOR.AirMV.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import com.EVVILOR.AirMV.R;
import xm.android.tools.TypeTransform.PixelsAndDip;
import com.pelrevex.WebSetting.GetWebSettingTask;
import com.pelrevex.WebSetting.WebParameterManage;
import com.pelrevex.WebSetting.datastructures.Power;
import com.pelrevex.WebSetting.datastructures.SSIDParameter;
import com.pelrevex.WebSetting.datastructures.StorageSection;
import com.pelrevex.WebSetting.datastructures.WorkMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xm.android.utils.NetWorkUtils;
import xm.view.ListView.ListViewCorner;

public class NewSettingDeviceStatusActivity extends SettingBaseActivity implements
		GetWebSettingTask.OnGetCompleteListener {
	/**
	 * The ll containers set in inteView receive the built section views in getComplete and are
	 * shown or hidden there.
	 */
	private LinearLayout llLAN, llPower, llWireless, llWorkMode, llCapability;
	private ListViewCorner lvcLAN, lvcPower, lvcWireless, lvcWorkMode;
	/**
	 * Setting names requested from the device; getComplete reads the results back through the
	 * matching getters (storage sections, work mode, SSID, power).
	 */
	private String[] requestParamsArray = { "Storage",
			"WorkMode", "SSID",
			"Power" };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// mContext is set before any other step, because the adapters use it later for friendly
		// work-mode text and the gateway MAC lookup.
		mContext = this.getBaseContext();
		// The content view is set before super.onCreate, so the base class setup already runs
		// against this layout.
		setContentView(R.layout.layout_setting_status);
		super.onCreate(savedInstanceState);
		inteView();
		// Passes this activity as the listener, so the fetched values arrive in getComplete.
		getParamsFromWeb(this, requestParamsArray);
	}
	
	private void inteView() {
		setTitleText(getString(R.string.setting_device_devicestatus_title));
		llCapability = (LinearLayout) findViewById(R.id.llCapability);
		llPower = (LinearLayout) findViewById(R.id.llPower);
		llWireless = (LinearLayout) findViewById(R.id.llWireless);
		llWorkMode = (LinearLayout) findViewById(R.id.llWorkMode);
	}
	/**
	 * The ret flag is not read; each section is decided only by whether its value is present.
	 * Views are appended with addView, so each call adds another copy of a section to its
	 * container.
	 */
	@Override
	public void getComplete(GetWebSettingTask mGetWebSettingTadk,
			boolean ret, WebParameterManage mWebParameterManage) {
		// Storage needs a non-null, non-empty list, because an empty list would produce an empty
		// container.
		if(mWebParameterManage.getStorageSectionList() !=null && mWebParameterManage.getStorageSectionList().size()>0) {
			View storageView = getStorageLayout(mWebParameterManage.getStorageSectionList());
			if(storageView != null) {
				llCapability.addView(storageView);
				llCapability.setVisibility(View.VISIBLE);
			}
		} else {
			llCapability.setVisibility(View.GONE);
		}
		if(mWebParameterManage.getPower() != null)  {
			View powerView = getPowerLayout(mWebParameterManage.getPower());
			if(powerView != null) {
				llPower.addView(powerView);
				llPower.setVisibility(View.VISIBLE);
			}
		} else {
			llPower.setVisibility(View.GONE);
		}
		if(mWebParameterManage.getSSIDParameter() != null)  {
			View ssidView = getSSIDLayout(mWebParameterManage.getSSIDParameter());
			if(ssidView != null) {
				llWireless.addView(ssidView);
				llWireless.setVisibility(View.VISIBLE);
			}
		} else {
			llWireless.setVisibility(View.GONE);
		}
		if(mWebParameterManage.getWorkMode() != null)  {
			View workView = getWorkModeLayout(mWebParameterManage.getWorkMode());
			if(workView != null) {
				llWorkMode.addView(workView);
				llWorkMode.setVisibility(View.VISIBLE);
			}
		} else {
			llWorkMode.setVisibility(View.GONE);
		}
	}
	/**
	 * Wraps a single-row list in a vertical container; getSSIDLayout and getPowerLayout follow the
	 * same steps with their own adapters.
	 */
	private View getWorkModeLayout(WorkMode workMode) {
		LinearLayout mLinearLayout = newLinearLayout();
		ListViewCorner mListViewCorner = newListViewCorner();
		SimpleAdapter mSimpleAdapter = getSimpleAdapterWorkMode(workMode);
		LinearLayout.LayoutParams lp = newLayoutParams();
		mListViewCorner.setLayoutParams(lp);
		mLinearLayout.addView(mListViewCorner);
		mListViewCorner.setAdapter(mSimpleAdapter);
		return mLinearLayout;
	}
	/**
	 * One row: the connect-status label paired with the work mode's friendly text, resolved with
	 * mContext.
	 */
	private SimpleAdapter getSimpleAdapterWorkMode(WorkMode workMode) {
		List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();
		listData.add(getMap(R.string.device_connect_status, workMode.getFriendlyWorkMode(mContext)));
		// Each "name"/"value" key from getMap is bound to the matching TextView in listitem13, so
		// every row map must use exactly these keys.
		return new SimpleAdapter(NewSettingDeviceStatusActivity.this,
				listData, R.layout.listitem13, new String[] { "name", "value" },
				new int[] { R.id.listitem13_name, R.id.listitem13_value });
	}
	private View getSSIDLayout(SSIDParameter ssidParameter) {
		LinearLayout mLinearLayout = newLinearLayout();
		ListViewCorner mListViewCorner = newListViewCorner();
		SimpleAdapter mSimpleAdapter = getSimpleAdapterSSID(ssidParameter);
		LinearLayout.LayoutParams lp = newLayoutParams();
		mListViewCorner.setLayoutParams(lp);
		mLinearLayout.addView(mListViewCorner);
		mListViewCorner.setAdapter(mSimpleAdapter);
		return mLinearLayout;
	}
	/**
	 * Produces four rows in this order: SSID name, encryption, channel and MAC.
	 */
	private SimpleAdapter getSimpleAdapterSSID(SSIDParameter ssidParameter) {
		List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();
		// When the device reports no MAC, the gateway MAC found through NetWorkUtils is written
		// into the SSIDParameter itself, so later readers of that object also see it.
		if (ssidParameter != null && ssidParameter.mac == null) {
			ssidParameter.mac = NetWorkUtils
					.getGatewayMacAddress(mContext);
		}
		listData.add(getMap(R.string.setting_remote_wireless_wlan_ssid, ssidParameter.name));
		listData.add(getMap(R.string.setting_remote_wireless_wlan_encryption, ssidParameter.encrypt));
		listData.add(getMap(R.string.device_channel, ssidParameter.channel));
		listData.add(getMap(R.string.device_mac, ssidParameter.mac));
		return new SimpleAdapter(NewSettingDeviceStatusActivity.this,
				listData, R.layout.listitem13, new String[] { "name", "value" },
				new int[] { R.id.listitem13_name, R.id.listitem13_value });
	}
	private LinearLayout newLinearLayout() {
		LinearLayout mLinearLayout = new LinearLayout(NewSettingDeviceStatusActivity.this);
		mLinearLayout.setOrientation(LinearLayout.VERTICAL);
		return mLinearLayout;
	}
	/**
	 * The list is disabled, not clickable and not focusable, so its rows only display values. The
	 * transparent cache color hint keeps a solid color from showing behind the rounded background
	 * while the list scrolls.
	 */
	private ListViewCorner newListViewCorner() {
		ListViewCorner mListViewCorner = new ListViewCorner(NewSettingDeviceStatusActivity.this);
		mListViewCorner.setBackgroundResource(R.drawable.list_default_round);
		mListViewCorner.setCacheColorHint(getResources().getColor(R.color.Transparent));
		mListViewCorner.setAnimationCacheEnabled(false);
		mListViewCorner.setClickable(false);
		mListViewCorner.setFocusable(false);
		mListViewCorner.setEnabled(false);
		return mListViewCorner;
	}
	/**
	 * Full width and wrap-content height, with a bottom margin from dip2px(5.0F) so that stacked
	 * lists are spaced apart.
	 */
	private LinearLayout.LayoutParams newLayoutParams() {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 0, 0, PixelsAndDip.dip2px(NewSettingDeviceStatusActivity.this, 5.0F));
		return lp;
	}
	private View getPowerLayout(Power power) {
		LinearLayout mLinearLayout = newLinearLayout();
		ListViewCorner mListViewCorner = newListViewCorner();
		SimpleAdapter mSimpleAdapter = getSimpleAdapterPower(power);
		LinearLayout.LayoutParams lp = newLayoutParams();
		mListViewCorner.setLayoutParams(lp);
		mLinearLayout.addView(mListViewCorner);
		mListViewCorner.setAdapter(mSimpleAdapter);
		return mLinearLayout;
	}
	private SimpleAdapter getSimpleAdapterPower(Power power) {
		List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();
		// The percent is shown with a "%" suffix; a percent of 80 gives the row value "80%".
		listData.add(getMap(R.string.device_power_percent, power.percent + "%"));
		return new SimpleAdapter(NewSettingDeviceStatusActivity.this,
				listData, R.layout.listitem13, new String[] { "name", "value" },
				new int[] { R.id.listitem13_name, R.id.listitem13_value });
	}
	/**
	 * Adds one list per storage section, stacked vertically in a single container; two sections
	 * give two lists of three rows each.
	 */
	private View getStorageLayout(List<StorageSection> storageSectionList) {
		LinearLayout mLinearLayout = newLinearLayout();
		for(StorageSection mStorageSection : storageSectionList) {
			ListViewCorner mListViewCorner = newListViewCorner();
			SimpleAdapter mSimpleAdapter = getSimpleAdapterStorageSection(mStorageSection);
			LinearLayout.LayoutParams lp = newLayoutParams();
			mListViewCorner.setLayoutParams(lp);
			mLinearLayout.addView(mListViewCorner);
			mListViewCorner.setAdapter(mSimpleAdapter);
		}
		return mLinearLayout;
	}
	/**
	 * Uses the given name text as it is, while the overload below looks the label up from a string
	 * resource.
	 */
	private Map<String, Object> getMap(String name, String value) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("name", name);
		map.put("value", value);
		return map;
	}
	private Map<String, Object> getMap(int nameResId, String value) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("name", getString(nameResId));
		map.put("value", value);
		return map;
	}
	/**
	 * Three rows per section: volume name, total and free space, with the values taken unchanged
	 * from the section.
	 */
	private SimpleAdapter getSimpleAdapterStorageSection(StorageSection mStorageSection) {
		List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();
		listData.add(getMap(R.string.setting_capability_name, mStorageSection.volume));
		listData.add(getMap(R.string.setting_capability_total, mStorageSection.total));
		listData.add(getMap(R.string.setting_capability_available, mStorageSection.free));
		return new SimpleAdapter(NewSettingDeviceStatusActivity.this,
				listData, R.layout.listitem13, new String[] { "name", "value" },
				new int[] { R.id.listitem13_name, R.id.listitem13_value });
	}
	
}
