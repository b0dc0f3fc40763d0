/*
 * Builds a settings panel for a 3G connection and turns the user's input back into a ThreeG
 * record. The mode spinner offers auto or manual APN setup. The ThreeG constructor fills two
 * parallel lists, displayList with the spinner labels and viewList with the matching panels, so
 * one spinner position indexes both. A text watcher on the spinner keeps index and the single
 * child of llThreeGProperty in step with the chosen mode. isSettinged, isLegal and
 * getThreeGAfterChanged all read the panel at index and compare or copy the manual fields against
 * the ThreeG given at construction.
 */
package com.pelrevex.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.EVVILOR.AirMV.activity.R;
import com.pelrevex.WebSetting.datastructures.SysInfo;
import com.pelrevex.WebSetting.datastructures.ThreeG;

import java.util.ArrayList;

import xm.view.View.Spinner;
import xm.view.View.TextAndEditText;
import xm.view.View.TextAndSpinner;

public class ThreeGChildViewofFlipper extends LinearLayout {

	private Context mContext;
	
	private Spinner sThreeGWorkMode;
	private LinearLayout llThreeGProperty;
	private TextView tvConnectStatus;
	private TextView tvContent;
	
	private TextAndSpinner TAS_Dialnumber;
	private TextAndEditText TAE_UserName;
	private TextAndEditText TAE_Password;
	private TextAndEditText TAE_APN;

	private View mLayout;

	private View mAutoLayout;

	private View mManualLayout;

	/**
	 * Values loaded at construction. The change check compares against it, and the result builder
	 * starts from it; it stays null with the first two constructors.
	 */
	private ThreeG threeG;
	
	private String spString;
	
	/**
	 * Position in viewList of the panel shown now; once construction ends it equals the spinner's
	 * display index.
	 */
	private int index;
	
	/**
	 * Panels in the same order as the labels in displayList, so the spinner's display index
	 * selects from both lists.
	 */
	private ArrayList<View> viewList = new ArrayList<View>();
	
	private ArrayList<String> displayList;
	
	private TextWatcher watcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Hides the panel at the old index before index is re-read. It then empties the
			// container and adds the new panel, so the container holds one panel at a time.
			viewList.get(index).setVisibility(View.GONE);
			index = sThreeGWorkMode.getDispalyIndex();
			llThreeGProperty.removeAllViews();
			llThreeGProperty.addView(viewList.get(index));
			viewList.get(index).setVisibility(View.VISIBLE);
		}
	};
	

	/**
	 * Builds the layout alone: no modes are added, so viewList stays empty and threeG stays null.
	 */
	public ThreeGChildViewofFlipper(Context context) {
		super(context);
		init(context);
	}
	
	public ThreeGChildViewofFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Stores threeG before init, because isSettinged and getThreeGAfterChanged read the field
	 * rather than the argument.
	 */
	public ThreeGChildViewofFlipper(Context context, ThreeG threeG) {
		super(context);
		this.threeG = threeG;
		init(context , threeG);
	}

	private void init(Context context) {
		this.mContext = context;
		
		// Inflates the main, auto and manual layouts separately with no parent. Only the main one
		// is attached here; the other two are swapped into llThreeGProperty later.
		mLayout = LayoutInflater.from(context).inflate(R.layout.layout_setting_network_threeg, null);
		mAutoLayout = LayoutInflater.from(context).inflate(R.layout.layout_setting_network_threeg_auto, null);
		mManualLayout = LayoutInflater.from(context).inflate(R.layout.layout_setting_network_threeg_manual, null);

		sThreeGWorkMode = (Spinner) mLayout.findViewById(R.id.sThreeGWorkMode);
		llThreeGProperty = (LinearLayout) mLayout.findViewById(R.id.llThreeGProperty);
		tvConnectStatus = (TextView) mLayout.findViewById(R.id.tvConnectStatus);
		tvContent = (TextView) mAutoLayout.findViewById(R.id.tvContent);
		
		TAS_Dialnumber = (TextAndSpinner) mManualLayout.findViewById(R.id.TAS_Dialnumber);
		TAE_UserName = (TextAndEditText) mManualLayout.findViewById(R.id.TAE_UserName);
		TAE_Password = (TextAndEditText) mManualLayout.findViewById(R.id.TAE_Password);
		TAE_APN = (TextAndEditText) mManualLayout.findViewById(R.id.TAE_APN);
		
		
		TAS_Dialnumber.setName(context.getString(R.string.setting_remote_wireless_wlan_3g_setting_dialnumber));
		TAE_UserName.setName(context.getString(R.string.setting_remote_wireless_wlan_3g_setting_username));
		TAE_Password.setName(context.getString(R.string.setting_remote_wireless_wlan_3g_setting_password));
		TAE_APN.setName(context.getString(R.string.setting_remote_wireless_wlan_3g_setting_vpn));
		
		// Starting value only. In init(Context, ThreeG) it picks the panel added before the
		// spinner is set, where 1 is the manual panel, and it is then replaced by the spinner's
		// index.
		index = 1;
		displayList = new ArrayList<String>();
		
		mLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		setGravity(Gravity.CENTER_VERTICAL);
		
		addView(mLayout);
	}
	
	
	private void init(Context context , ThreeG threeG) {
		init(context);
		
		if (threeG != null) {
			displayList.add(context.getString(R.string.setting_remote_wireless_wlan_3g_setting_auto));
			mAutoLayout.setTag("auto");
			mAutoLayout.setVisibility(View.GONE);
			viewList.add(mAutoLayout);
			
			displayList.add(context.getString(R.string.setting_remote_wireless_wlan_3g_setting_manual));
			mManualLayout.setTag("manual");
			mManualLayout.setVisibility(View.GONE);
			viewList.add(mManualLayout);
			
			// Only an apnmode of exactly "manual" selects the manual label; null or any other
			// value falls back to auto.
			if (threeG.apnmode != null && threeG.apnmode.equals("manual")) {
				spString = context.getString(R.string.setting_remote_wireless_wlan_3g_setting_manual);
			}else {
				spString = context.getString(R.string.setting_remote_wireless_wlan_3g_setting_auto);
			}
			
			if (threeG.dialnumber != null) {
				TAS_Dialnumber.setValueList(SysInfo.STATUS_3G_DIALNUMBER_ARRAY, threeG.dialnumber);
			}
			TAE_UserName.setValue(threeG.username);
			TAE_Password.setValue(threeG.password);
			TAE_APN.setValue(threeG.apn);
			
			// A status of "2" shows the connected text; every other value shows the disconnected
			// one.
			if (threeG.status.equals("2")) {
				tvConnectStatus.setText(R.string.setting_remote_wireless_wlan_3g_setting_on);
			}else {
				tvConnectStatus.setText(R.string.setting_remote_wireless_wlan_3g_setting_off);
			}
			
			// The operator line is shown only for a non-blank operator, written as the operator
			// label, a colon and the operator.
			if (threeG.operator != null && !threeG.operator.trim().equals("")) {
				tvContent.setText(new StringBuilder(context.getResources().getString(R.string.device_3g_operator)).append(":").append(threeG.operator).toString());
				tvContent.setVisibility(View.VISIBLE);
			}
			
			llThreeGProperty.addView(viewList.get(index));
			
			// The watcher is registered before setValueList so that, if setting the list changes
			// the spinner's text, the matching panel replaces the one added above. index is read
			// again afterwards so it matches the spinner either way.
			sThreeGWorkMode.addTextChangedListener(watcher);
			sThreeGWorkMode.setValueList(displayList.toArray(new String[displayList.size()]), spString);
			index = sThreeGWorkMode.getDispalyIndex();
		}
	}	
	
	/**
	 * 判断配置是否被修改
	 * @return 如果修改了配置,则true,反之false
	 */
	public boolean isSettinged() {
		// In auto mode only the mode counts. In manual mode, a mode change or any of the four
		// fields differing from threeG marks the form as changed. Example: apnmode is "manual" and
		// manual is chosen, the username is unchanged but the APN was edited, so the APN check
		// returns true.
		if (viewList.get(index).equals(mAutoLayout)) {
			if (!"auto".equals(threeG.apnmode)) {
				return true;
			}
		}else if (viewList.get(index).equals(mManualLayout)) {
			if (!"manual".equals(threeG.apnmode)) {
				return true;
			}else {
				if (!isEquals(threeG.dialnumber , getManualDialnumber())) {
					return true;
				}
				
				if (!isEquals(threeG.username , getManualUserName())) {
					return true;
				}
				
				if (!isEquals(threeG.password , getManualPassword())) {
					return true;
				}
				
				if (!isEquals(threeG.apn , getManualAPN())) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Null-aware string equality: two nulls are equal, one null against a value is not, and
	 * otherwise String.equals decides.
	 */
	private boolean isEquals(String left , String right) {
		boolean isEquals = true;
		if (left == null && right == null) {
			isEquals = true;
		}else if (left == null && right != null) {
			isEquals = false;
		}else if (left != null && right == null) {
			isEquals = false;
		}else if (!left.equals(right)) {
			isEquals = false;
		}
		
		return isEquals;
	}
	/**
	 * 判断输入是否合法
	 * @return 合法true,反之false
	 */
	public boolean isLegal() {
		// Auto mode has no inputs and always passes; manual mode needs all four fields non-null
		// and non-empty.
		if (viewList.get(index).equals(mAutoLayout)) {
			
		}else if (viewList.get(index).equals(mManualLayout)) {
			if (getManualDialnumber() == null || getManualDialnumber().length() <= 0) {
				return false;
			}
			
			if (getManualUserName() == null || getManualUserName().length() <= 0) {
				return false;
			}
			
			if (getManualPassword() == null || getManualPassword().length() <= 0) {
				return false;
			}
			
			if (getManualAPN() == null || getManualAPN().length() <= 0) {
				return false;
			}
		}
		
		return true;
	}
	/**
	 * 如果合法,返回新的网络设备,否则,返回null
	 * @return 新的网络设备
	 */
	public ThreeG getThreeGAfterChanged() {
		ThreeG mThreeG = null;
		// Returns null when isLegal fails. Otherwise the result is built from threeG through the
		// ThreeG constructor that takes a ThreeG, and only the mode is overwritten, plus the four
		// manual fields in manual mode. In auto mode the manual fields keep threeG's values.
		if (isLegal()) {
			mThreeG = new ThreeG(threeG);
			if (viewList.get(index).equals(mAutoLayout)) {
				mThreeG.apnmode = "auto";
			}else if (viewList.get(index).equals(mManualLayout)) {
				mThreeG.apnmode = "manual";
				mThreeG.dialnumber = getManualDialnumber();
				mThreeG.username = getManualUserName();
				mThreeG.password = getManualPassword();
				mThreeG.apn = getManualAPN();
			}
		}
		return mThreeG;
	}
	
	/**
	 * The dial number is the spinner's displayed choice, not free text.
	 */
	private String getManualDialnumber() {
		return TAS_Dialnumber.getDispalyValue();
	}
	
	private String getManualUserName() {
		return TAE_UserName.getValue();
	}
	
	private String getManualPassword() {
		return TAE_Password.getValue();
	}
	
	private String getManualAPN() {
		return TAE_APN.getValue();
	}
}
