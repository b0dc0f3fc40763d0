/*
 * Abstract download with a running flag toggled by start and stop; a null downloadFile result is
 * treated as failure.
 */
package com.ixlavik.gallery.DownloadManager;

public abstract class DownloadTask {


	private boolean isRunning;

	public DownloadTask() {
		isRunning = false;
	}

	public void start() {
		isRunning = true;
	}

	public boolean getIsRunning() {
		return isRunning;
	}

	public void stop() {
		isRunning = false;
	}
	
	public abstract String downloadFile(String path);
}
