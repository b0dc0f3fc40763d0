/*
 * Builds a wired network settings panel and turns the user's input back into a JoinWired record.
 * The mode spinner offers DHCP, static IP and PPPoE, each only if the record enables it and its
 * flag bit is clear. Labels go into displayList and panels into viewList in the same order, so the
 * spinner's display index picks the panel. A text watcher swaps the chosen panel into
 * llWiredProperty and updates index. isSettinged, isLegal and getJoinWiredAfterChanged read the
 * panel at index and compare or copy its fields against the JoinWired given at construction.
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

import com.EVVILOR.AirMV.activity.R;
import com.pelrevex.WebSetting.datastructures.JoinWired;

import java.util.ArrayList;

import xm.java.utils.StringPatternMatch;
import xm.view.View.Spinner;
import xm.view.View.TextAndEditText;

public class WiredChildViewofFlipper extends LinearLayout {

	
	private Spinner sWiredWorkMode;
	private LinearLayout llWiredProperty;
	
	private TextAndEditText TAE_IPAddress;
	private TextAndEditText TAE_Mask;
	private TextAndEditText TAE_Gateway;
	private TextAndEditText TAE_dns1;
	private TextAndEditText TAE_dns2;
	
	private TextAndEditText TAE_UserName;
	private TextAndEditText TAE_Password;

	private View mLayout;

	private View mAutoIPLayout;
	private View mStaticIPLayout;
	private View mPPPOELayout;
	
	/**
	 * Record from construction. The change check compares against it, and the result builder
	 * starts from it; it stays null with the first two constructors.
	 */
	private JoinWired joinWired;
	
	private String spString;
	
	/**
	 * Position in viewList of the panel shown now; once construction ends it equals the spinner's
	 * display index.
	 */
	private int index;
	
	/**
	 * Holds only the offered modes, so a position does not name a fixed mode. For example, with
	 * static IP hidden, position 1 is the PPPoE panel.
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
			// Hides the old panel before index is re-read, then leaves the new panel as the
			// container's only child.
			viewList.get(index).setVisibility(View.GONE);
			
			index = sWiredWorkMode.getDispalyIndex();
			llWiredProperty.removeAllViews();
			llWiredProperty.addView(viewList.get(index));
			viewList.get(index).setVisibility(View.VISIBLE);
		}
	};
	

	/**
	 * Builds the layout alone: no modes are offered, viewList stays empty and joinWired stays
	 * null.
	 */
	public WiredChildViewofFlipper(Context context) {
		super(context);
		init(context);
	}
	
	public WiredChildViewofFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

 	/**
 	 * Stores joinWired before init, because the later checks and the result builder read the field
 	 * rather than the argument.
 	 */
 	public WiredChildViewofFlipper(Context context, JoinWired joinWired) {
		super(context);
		this.joinWired = joinWired;
		init(context , joinWired);
	}

	private void init(Context context) {
		mLayout = LayoutInflater.from(context).inflate(R.layout.layout_setting_network_wired, null);
		
		// DHCP has no inputs, so its panel is a bare View. It is still a distinct object, and the
		// checks tell it apart by reference through equals.
		mAutoIPLayout = new View(context);
		mStaticIPLayout = LayoutInflater.from(context).inflate(R.layout.layout_setting_network_wired_staticip, null);
		mPPPOELayout = LayoutInflater.from(context).inflate(R.layout.layout_setting_network_wired_pppoe, null);

		sWiredWorkMode = (Spinner) mLayout.findViewById(R.id.sWiredWorkMode);
		llWiredProperty = (LinearLayout) mLayout.findViewById(R.id.llWiredProperty);
		
		TAE_IPAddress = (TextAndEditText) mStaticIPLayout.findViewById(R.id.TAE_IPAddress);
		TAE_Mask = (TextAndEditText) mStaticIPLayout.findViewById(R.id.TAE_Mask);
		TAE_Gateway = (TextAndEditText) mStaticIPLayout.findViewById(R.id.TAE_Gateway);
		TAE_dns1 = (TextAndEditText) mStaticIPLayout.findViewById(R.id.TAE_dns1);
		TAE_dns2 = (TextAndEditText) mStaticIPLayout.findViewById(R.id.TAE_dns2);
		
		TAE_UserName = (TextAndEditText) mPPPOELayout.findViewById(R.id.TAE_UserName);
		TAE_Password = (TextAndEditText) mPPPOELayout.findViewById(R.id.TAE_Password);
		
		TAE_IPAddress.setName(context.getString(R.string.setting_remote_service_router_setting_ip_address));
		TAE_Mask.setName(context.getString(R.string.setting_remote_service_router_setting_subnet_mask));
		TAE_Gateway.setName(context.getString(R.string.setting_remote_service_router_setting_gateway));
		TAE_dns1.setName(context.getString(R.string.setting_remote_service_router_setting_dns_preferred));
		TAE_dns2.setName(context.getString(R.string.setting_remote_service_router_setting_dns_backup));
		
		TAE_UserName.setName(context.getString(R.string.setting_remote_service_router_setting_pppoe_name));
		TAE_Password.setName(context.getString(R.string.setting_remote_service_router_setting_pppoe_password));
		TAE_Password.setPassword(true);
		
		// Starting value only. At the placeholder step in init(Context, JoinWired) it must point
		// into viewList, so at least one mode has to be offered by then.
		index = 0;
		displayList = new ArrayList<String>();
		
		mLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		setGravity(Gravity.CENTER_VERTICAL);
		
		addView(mLayout);
	}
	
	
	private void init(Context context , JoinWired mJoinWired) {
		init(context);
		
		// JoinWired_flag is a decimal bit mask of modes to hide: 0x04 hides DHCP, 0x02 hides
		// static IP and 0x01 hides PPPoE. A null flag hides nothing, while a non-numeric one makes
		// Integer.valueOf throw NumberFormatException. Example: "5" sets 0x04 and 0x01, so only
		// static IP can be offered.
		int joinWired_flag = 0;
		if (mJoinWired.JoinWired_flag != null) {
			joinWired_flag = Integer.valueOf(mJoinWired.JoinWired_flag);
		}
		
		// A mode is offered only when its enable string is exactly "ON" and its bit is clear. The
		// fixed order DHCP, static IP, PPPoE decides the positions in both lists.
		if (mJoinWired.DHCP_enable != null && mJoinWired.DHCP_enable.equals("ON")  && (joinWired_flag & 0x04) == 0) {
			displayList.add(context.getString(R.string.setting_remote_service_router_setting_auto_ip));
			mAutoIPLayout.setTag("DHCP");
			mAutoIPLayout.setVisibility(View.GONE);
			viewList.add(mAutoIPLayout);
		}
		
		if (mJoinWired.StaticIP_enable != null && mJoinWired.StaticIP_enable.equals("ON") && ((joinWired_flag & 0x02) == 0)) {
			displayList.add(context.getString(R.string.setting_remote_service_router_setting_static_ip));
			mStaticIPLayout.setTag("StaticIP");
			mStaticIPLayout.setVisibility(View.GONE);
			viewList.add(mStaticIPLayout);
			
			// Saved static values are copied into the inputs only when non-null; a null leaves the
			// input as inflated.
			if (mJoinWired != null && mJoinWired.ip != null) {
				TAE_IPAddress.setValue(mJoinWired.ip);
			}
			if (mJoinWired != null && mJoinWired.mask != null) {
				TAE_Mask.setValue(mJoinWired.mask);
			}
			if (mJoinWired != null && mJoinWired.gateway != null) {
				TAE_Gateway.setValue(mJoinWired.gateway);
			}
			if (mJoinWired != null && mJoinWired.dns1 != null) {
				TAE_dns1.setValue(mJoinWired.dns1);
			}
			if (mJoinWired != null && mJoinWired.dns2 != null) {
				TAE_dns2.setValue(mJoinWired.dns2);
			}
		}
		
		
		if (mJoinWired.PPPOE_enable != null && mJoinWired.PPPOE_enable.equals("ON") && (joinWired_flag & 0x01) == 0) {
			displayList.add(context.getString(R.string.setting_remote_service_router_setting_pppoe));
			mPPPOELayout.setTag("PPPOE");
			mPPPOELayout.setVisibility(View.GONE);
			viewList.add(mPPPOELayout);
			
			if (mJoinWired != null && mJoinWired.user != null) {
				TAE_UserName.setValue(mJoinWired.user);
			}
			if (mJoinWired != null && mJoinWired.password != null) {
				TAE_Password.setValue(mJoinWired.password);
			}
		}
		
		// WiredMode chooses the spinner's starting label, and any unrecognised mode falls back to
		// the auto-IP label.
		if (mJoinWired != null && mJoinWired.WiredMode.equals("DHCP")) {
			spString = context.getString(R.string.setting_remote_service_router_setting_auto_ip);
		}else {
			if (mJoinWired != null && mJoinWired.WiredMode.equals("StaticIP")) {
				spString = context.getString(R.string.setting_remote_service_router_setting_static_ip);
			}else {
				if (mJoinWired != null && mJoinWired.WiredMode.equals("PPPOE")) {
					spString = context.getString(R.string.setting_remote_service_router_setting_pppoe);
				}else {
					spString = context.getString(R.string.setting_remote_service_router_setting_auto_ip);
				}
			}
		}
		
		// Puts the first offered panel in place before the spinner is set; this needs at least one
		// offered mode.
		llWiredProperty.addView(viewList.get(index));
		// The listener is registered before setValueList so that, if setting the list changes the
		// spinner's text, the watcher swaps in the panel for spString. index is re-read afterwards
		// so it matches the spinner either way.
		sWiredWorkMode.addTextChangedListener(watcher);
		sWiredWorkMode.setValueList(displayList.toArray(new String[displayList.size()]), spString);
		index = sWiredWorkMode.getDispalyIndex();
	}	
	
	/**
	 * 判断配置是否被修改
	 * @return 修改了配置true,反之false;
	 */
	public boolean isSettinged() {
		// DHCP counts only on the mode. Static IP and PPPoE also count any field differing from
		// joinWired. Example: WiredMode is "StaticIP", static IP is chosen and only the gateway
		// was edited, so ip and mask match and the gateway check returns true.
		if (viewList.get(index).equals(mAutoIPLayout)) {
			if (!"DHCP".equals(joinWired.WiredMode)) {
				return true;
			}
		}else if (viewList.get(index).equals(mStaticIPLayout)) {
			if (!"StaticIP".equals(joinWired.WiredMode)) {
				return true;
			}else {
				if(!isEquals(joinWired.ip , getStaticIP())) {
					return true;
				}
				
				if (!isEquals(joinWired.mask , getStaticMask())) {
					return true;
				}
				
				if (!isEquals(joinWired.gateway , getStaticGateway())) {
					return true;
				}
				
				if (!isEquals(joinWired.dns1 , getStaticDNS1())) {
					return true;
				}
				
				if (!isEquals(joinWired.dns2 , getStaticDNS2())) {
					return true;
				}
			}
		}else if (viewList.get(index).equals(mPPPOELayout)) {
			if (!"PPPOE".equals(joinWired.WiredMode)) {
				return true;
			}else {
				if (!isEquals(joinWired.user , getPPPOEUserName())) {
					return true;
				}
				
				if (!isEquals(joinWired.password , getPPPOEPassword())) {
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
		// DHCP always passes. PPPoE needs a non-empty user name and password. Static IP needs the
		// address, mask and gateway each non-empty and accepted by isIPAddress.
		if (viewList.get(index).equals(mAutoIPLayout)) {
			
		}else if (viewList.get(index).equals(mStaticIPLayout)) {
			if (getStaticIP() == null || getStaticIP().length() <= 0 || !isIPAddress(getStaticIP())) {
				return false;
			}
			
			if (getStaticMask() == null || getStaticMask().length() <= 0 || !isIPAddress(getStaticMask())) {
				return false;
			}
			
			if (getStaticGateway() == null || getStaticGateway().length() <= 0 || !isIPAddress(getStaticGateway())) {
				return false;
			}
			
			// Fails only when both DNS entries are missing or invalid. Example: dns1 is empty and
			// dns2 holds a valid address, so the first half is true, the second is false, and the
			// check passes.
			if ((getStaticDNS1() == null || getStaticDNS1().length() <= 0 || !isIPAddress(getStaticDNS1())) && 
					(getStaticDNS2() == null || getStaticDNS2().length() <= 0 || !isIPAddress(getStaticDNS2()))) {
				return false;
			}
		}else if (viewList.get(index).equals(mPPPOELayout)) {
			if (getPPPOEUserName() == null || getPPPOEUserName().length() <= 0) {
				return false;
			}
			
			if (getPPPOEPassword() == null || getPPPOEPassword().length() <= 0) {
				return false;
			}
		}
		
		return true;
	}
	
	private boolean isIPAddress(String IPString) {
		return StringPatternMatch.isIPAddress(IPString);
	}
	
	/**
	 * 如果合法,返回设置后的新的网络类,否则,返回null
	 * @return 设置后的新的网络类
	 */
	public JoinWired getJoinWiredAfterChanged() {
		JoinWired wired_t = null;
		// Returns null when isLegal fails or when the panel at index matches none of the three
		// modes. Otherwise it builds the result from joinWired through the JoinWired constructor
		// that takes a JoinWired and overwrites the mode and the chosen mode's fields. The other
		// modes' fields keep joinWired's values; choosing DHCP, for example, leaves ip and user as
		// loaded.
		if (isLegal()) {
			wired_t = new JoinWired(joinWired);
			if (viewList.get(index).equals(mAutoIPLayout)) {
				wired_t.WiredMode = "DHCP";
			}else if (viewList.get(index).equals(mStaticIPLayout)) {
				wired_t.WiredMode = "StaticIP";
				wired_t.ip = getStaticIP();
				wired_t.mask = getStaticMask();
				wired_t.gateway = getStaticGateway();
				wired_t.dns1 = getStaticDNS1();
				wired_t.dns2 = getStaticDNS2();
			}else if (viewList.get(index).equals(mPPPOELayout)) {
				wired_t.WiredMode = "PPPOE";
				wired_t.user = getPPPOEUserName();
				wired_t.password = getPPPOEPassword();
			}else {
				wired_t = null;
			}
		}
		return wired_t;
	}
	
	/**
	 * Each getter reads the widget's current value on every call; nothing is cached.
	 */
	private String getStaticIP() {
		return TAE_IPAddress.getValue();
	}
	
	private String getStaticMask() {
		return TAE_Mask.getValue();
	}
	
	private String getStaticGateway() {
		return TAE_Gateway.getValue();
	}
	
	private String getStaticDNS1() {
		return TAE_dns1.getValue();
	}
	
	private String getStaticDNS2() {
		return TAE_dns2.getValue();
	}
	
	private String getPPPOEUserName() {
		return TAE_UserName.getValue();
	}
	
	private String getPPPOEPassword() {
		return TAE_Password.getValue();
	}
}
