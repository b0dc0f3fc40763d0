package com.ixlavik.gallery.LocalFilesCache;

public interface IDownload {

	/**
	 * Runs the operation and returns the resulting CacheInfo.
	 */
	CacheInfo execute();
}
