/*
 * One-method contract for an operation producing a CacheInfo.
 */
package com.ixlavik.gallery.LocalFilesCache;

import com.superbearman6.imagecachetatics.CacheInfo;

public interface IDownload {

	CacheInfo execute();
}
