/*
 * Plain mutable bean filled by whoever reads the server's update description. versionCode is an
 * int, so it can be compared numerically with the installed version code.
 */
package com.tools.update;

/**
 * The update description the server publishes: version name and code, package URL and the text
 * shown to the user.
 */
public class UpdateInfo {
	private String versionName;
	private int versionCode;
	/**
	 * Package download address; null until set.
	 */
	private String url;
	private String description;

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
