/*
 * Holds service settings for five groups: router network setup, FTP, Samba, DMS and DDNS. Each
 * group has an on/off flag, and all of those flags start false. The string values start null until
 * they are set. The getters and setters store and return values unchanged, with no validation,
 * parsing or defaults applied.
 */
package com.pelrevex.datastructures;

public class ServiceParameter
{
	//Router
	private boolean RouterService = false;
	/**
	 * Starts false by Java's default, the same as the explicit service flags.
	 */
	private boolean RouterAutoIP;
	private boolean RouterAutoDNS ;
	/**
	 * The address, mask, gateway and DNS fields are plain strings. Nothing here checks that they
	 * are well-formed addresses.
	 */
	private String RouterIPAddress;
	private String RouterSubnetMask;
	private String RouterGateway;
	private String RouterPreferredDNS;
	private String RouterBackupDNS;
	
	//FTP
	private boolean FTPService = false;
	private String FTPDirectory;
	/**
	 * Kept as a string, so any range check or number conversion is up to the caller.
	 */
	private String FTPPort;
	private String FTPUserName;
	/**
	 * Stored as given and returned unchanged by getFTPPassword.
	 */
	private String FTPPassword;
	
	//SAMBA
	private boolean SAMBAService = false;
	/**
	 * The Samba group has a directory and a password but no user name field.
	 */
	private String SAMBADirectory;
	private String SAMBAPassword;
	
	//DMS
	private boolean DMSService = false;
	/**
	 * The DMS group carries only its flag and a directory.
	 */
	private String DMSDirectory;
	
	//DDNS
	private boolean DDNSService = false;
	/**
	 * The DDNS group carries only its flag and a domain string.
	 */
	private String DDNSDomain;

	/**
	 * The accessors for the five service flags come first, followed by the accessors for the
	 * router booleans and the string fields.
	 */
	public void setRouterService(boolean RouterService)
	{
		this.RouterService = RouterService;
	}

	public boolean getRouterService()
	{
		return RouterService;
	}

	public void setRouterAutoIP(boolean RouterAutoIP)
	{
		this.RouterAutoIP = RouterAutoIP;
	}

	public boolean getRouterAutoIP()
	{
		return RouterAutoIP;
	}

	public void setRouterAutoDNS(boolean RouterAutoDNS)
	{
		this.RouterAutoDNS = RouterAutoDNS;
	}

	public boolean getRouterAutoDNS()
	{
		return RouterAutoDNS;
	}

	public void setFTPService(boolean FTPService)
	{
		this.FTPService = FTPService;
	}

	public boolean getFTPService()
	{
		return FTPService;
	}

	public void setSAMBAService(boolean SAMBAService)
	{
		this.SAMBAService = SAMBAService;
	}

	public boolean getSAMBAService()
	{
		return SAMBAService;
	}

	public void setDMSService(boolean DMSService)
	{
		this.DMSService = DMSService;
	}

	public boolean getDMSService()
	{
		return DMSService;
	}

	public void setDDNSService(boolean DDNSService)
	{
		this.DDNSService = DDNSService;
	}

	public boolean getDDNSService()
	{
		return DDNSService;
	}

	/**
	 * The string setters take plain assignments. Passing null clears a value back to its initial
	 * state.
	 */
	public void setRouterIPAddress(String iPAddress)
	{
		RouterIPAddress = iPAddress;
	}

	public String getRouterIPAddress()
	{
		return RouterIPAddress;
	}

	public void setRouterSubnetMask(String subnetMask)
	{
		RouterSubnetMask = subnetMask;
	}

	public String getRouterSubnetMask()
	{
		return RouterSubnetMask;
	}

	public void setRouterGateway(String gateway)
	{
		RouterGateway = gateway;
	}

	public String getRouterGateway()
	{
		return RouterGateway;
	}

	public void setRouterPreferredDNS(String preferredDNS)
	{
		RouterPreferredDNS = preferredDNS;
	}

	public String getRouterPreferredDNS()
	{
		return RouterPreferredDNS;
	}

	public void setRouterBackupDNS(String backupDNS)
	{
		RouterBackupDNS = backupDNS;
	}

	public String getRouterBackupDNS()
	{
		return RouterBackupDNS;
	}

	public void setFTPDirectory(String directory)
	{
		FTPDirectory = directory;
	}

	public String getFTPDirectory()
	{
		return FTPDirectory;
	}

	/**
	 * Any string is accepted, including an empty one or one that is not a number.
	 */
	public void setFTPPort(String port)
	{
		FTPPort = port;
	}

	public String getFTPPort()
	{
		return FTPPort;
	}

	public void setFTPUserName(String userName)
	{
		FTPUserName = userName;
	}

	public String getFTPUserName()
	{
		return FTPUserName;
	}

	public void setFTPPassword(String password)
	{
		FTPPassword = password;
	}

	public String getFTPPassword()
	{
		return FTPPassword;
	}

	public void setSAMBADirectory(String sAMBADirectory)
	{
		SAMBADirectory = sAMBADirectory;
	}

	public String getSAMBADirectory()
	{
		return SAMBADirectory;
	}

	public void setSAMBAPassword(String sAMBAPassword)
	{
		SAMBAPassword = sAMBAPassword;
	}

	public String getSAMBAPassword()
	{
		return SAMBAPassword;
	}

	public void setDMSDirectory(String dMSDirectory)
	{
		DMSDirectory = dMSDirectory;
	}

	public String getDMSDirectory()
	{
		return DMSDirectory;
	}

	/**
	 * This is the last field pair. There are no equals, hashCode or copy helpers, so two instances
	 * only compare by reference.
	 */
	public void setDDNSDomain(String dDNSDomain)
	{
		DDNSDomain = dDNSDomain;
	}

	public String getDDNSDomain()
	{
		return DDNSDomain;
	}

}
