/*
 * Holds one gallery entry as plain fields reached through getters and setters; nothing here loads
 * or decodes a picture.
 */
package com.ixlavik.gallery;

import android.graphics.Bitmap;

import com.ixlavik.gallery.LocalFilesCache.LocalFilesCache;

/**
 * One picture of a gallery list: its path and name, the decoded bitmap once loaded, and the load
 * state ISTRUE (not loaded yet) or ISFALSE (loaded, the bitmap may still be null).
 */
public class ImageMessage {
	/**
	 * path is public as well as reachable through getPath and setPath.
	 */
	public String path;
	private String name;
	private String isNull;
	private String isRotate;
	private Bitmap image;
	private LocalFilesCache mLocalFilesCache;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIsNull() {
		return isNull;
	}

	public void setIsNull(String isNull) {
		this.isNull = isNull;
	}

	public void setIsRotate(String isRotate) {
		this.isRotate = isRotate;
	}

	public Bitmap getImage() {
		return image;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}

	public LocalFilesCache getLocalFilesCache() {
		return mLocalFilesCache;
	}

	public void setLocalFilesCache(LocalFilesCache localFilesCache) {
		mLocalFilesCache = localFilesCache;
	}
}
