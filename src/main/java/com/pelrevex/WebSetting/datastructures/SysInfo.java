/*
 * Aggregates the per-feature settings objects from this package into one record, alongside string
 * constants naming each feature, such as "SSID" or "G3". Every field is public and each getter
 * returns the stored reference directly, so callers share and can mutate the same objects. The
 * constructor nulls most fields and the rest keep Java's default null, so every getter may return
 * null until its field is assigned.
 */
package com.pelrevex.WebSetting.datastructures;

import java.util.List;

public class SysInfo {
	/**
	 * Public array of three dial-number strings; final fixes only the array reference, not its
	 * elements.
	 */
	public static final String[] STATUS_3G_DIALNUMBER_ARRAY = { "*99#", "#777", "*99***1#" };
	/**
	 * Work-mode codes "0", "1" and "2"; WorkMode.getFriendlyWorkMode maps the same numbers to
	 * wired, wireless and 3G labels.
	 */
	public static final String STATUS_WORKMODE_WIRED = "0";
	public static final String STATUS_WORKMODE_WIRELESS = "1";
	public static final String STATUS_WORKMODE_3G = "2";

	public static final String STATUS_3G_AUTO = "auto";
	public static final String STATUS_3G_MANUAL = "manual";

	/**
	 * On/off strings matching the "ON" defaults that JoinWired's constructor assigns.
	 */
	public static final String STATUS_ON = "ON";
	public static final String STATUS_OFF = "OFF";

	// store the current cameraIP ssid information
	public SSIDParameter mSSIDParameter;
	// store the remote ap information
	public List<AP> mAPList;
	// remote wid word mode
	public WorkMode mWorkMode;
	// join wired information
	public JoinWired mJoinWired;
	// wireless type
	public WirelessStatus mWirelessStatus;
	public RemoteAP mRemoteAP;

	public Power mPower;
	/**
	 * Not reset in the constructor, so it relies on the default null.
	 */
	public List<StorageSection> mStorageSectionList;

	// three Storage
	public FTP mFTP;
	public SAMBA mSAMBA;
	public DMS mDMS;

	public List<DDNS_ISP> mDDNS;

	public WebDAV mWebDAV;

	public Version mVersion;

	public Client mClient;

	public Return mReturn;

	/**
	 * Also omitted from the constructor; starts as the default null.
	 */
	public ThreeG m3G;

	// different CMD parameter
	public static final String WEB_PARA_API_SSID = "SSID";

	/**
	 * Paired with a sub-name "AP", just as Storage pairs with Section and DDNS with DDNS_ISP.
	 */
	public static final String WEB_PARA_API_AP_LIST = "APList";
	public static final String WEB_PARA_API_AP_LIST_AP = "AP";

	public static final String WEB_PARA_API_JOINWIRELESS = "JoinWireless";

	public static final String WEB_PARA_API_WORKMODE = "WorkMode";

	public static final String WEB_PARA_API_JOINWIRED = "JoinWired";
	/**
	 * These three sub-names match JoinWired's PPPOE_enable, StaticIP_enable and DHCP_enable
	 * fields.
	 */
	public static final String WEB_PARA_API_JOINWIRED_PPPOE = "PPPOE";
	public static final String WEB_PARA_API_JOINWIRED_STATICIP = "StaticIP";
	public static final String WEB_PARA_API_JOINWIRED_DHCP = "DHCP";

	public static final String WEB_PARA_API_REMOTEAP = "RemoteAP";

	public static final String WEB_PARA_API_POWER = "Power";
	public static final String WEB_PARA_API_STORAGE = "Storage";
	public static final String WEB_PARA_API_STORAGE_SECTION = "Section";

	// three storage
	public static final String WEB_PARA_API_FTP = "FTP";
	public static final String WEB_PARA_API_SAMBA = "SAMBA";
	public static final String WEB_PARA_API_DMS = "DMS";

	public static final String WEB_PARA_API_DDNS = "DDNS";
	public static final String WEB_PARA_API_DDNS_ISP = "DDNS_ISP";

	public static final String WEB_PARA_API_WEBDAV = "WebDAV";

	public static final String WEB_PARA_API_TIME = "Time";

	public static final String WEB_PARA_API_VERSION = "Version";

	public static final String WEB_PARA_API_UPGRADE = "Upgrade";
	/**
	 * Same value "DHCP" as WEB_PARA_API_JOINWIRED_DHCP, so the two cannot be told apart by string
	 * comparison.
	 */
	public static final String WEB_PARA_API_DHCP = "DHCP";

	public static final String WEB_PARA_API_CLIENT = "Client";

	public static final String WEB_PARA_API_RETURN = "Return";

	public static final String WEB_PARA_API_HALT = "Halt";

	public static final String WEB_PARA_API_SYNC = "syncc.sh";

	// 3G
	public static final String WEB_PARA_API_3G = "G3";

	/**
	 * Sets fifteen fields to null explicitly; mStorageSectionList and m3G are left out but hold
	 * null anyway.
	 */
	public SysInfo() {
		mSSIDParameter = null;
		mAPList = null;
		mWorkMode = null;
		mJoinWired = null;
		mWirelessStatus = null;
		mRemoteAP = null;
		mPower = null;
		mFTP = null;
		mSAMBA = null;
		mDMS = null;
		mDDNS = null;
		mWebDAV = null;
		mVersion = null;
		mClient = null;
		mReturn = null;
	}

	/**
	 * Returns the live list, not a copy, so changes made by the caller show up in this object.
	 */
	public List<AP> getAPList() {
		return mAPList;
	}

	/**
	 * Precondition: mSSIDParameter must be set, since this dereferences it and throws
	 * NullPointerException otherwise, unlike the other getters.
	 */
	public String getSSID() {
		return mSSIDParameter.name;
	}

	public SSIDParameter getSSIDParameter() {
		return mSSIDParameter;
	}

	public WorkMode getWorkMode() {
		return mWorkMode;
	}

	public JoinWired getJoinWired() {
		return mJoinWired;
	}

	public WirelessStatus getWirelessStatus() {
		return mWirelessStatus;
	}

	public RemoteAP getRemoteAP() {
		return mRemoteAP;
	}

	public Power getPower() {
		return mPower;
	}

	public List<StorageSection> getStorageSectionList() {
		return mStorageSectionList;
	}

	public FTP getFTP() {
		return mFTP;
	}

	public SAMBA getSAMBA() {
		return mSAMBA;
	}

	public DMS getDMS() {
		return mDMS;
	}

	public List<DDNS_ISP> getDDNS() {
		return mDDNS;
	}

	public WebDAV getWebDAV() {
		return mWebDAV;
	}

	public Version getVersion() {
		return mVersion;
	}

	public Client getClient() {
		return mClient;
	}

	public Return getReturn() {
		return mReturn;
	}

	public ThreeG get3G() {
		return m3G;
	}
}
