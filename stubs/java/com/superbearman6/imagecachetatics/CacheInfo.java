package com.superbearman6.imagecachetatics;

/**
 * Stand-in for the entry type of the "imagecachetatics" image cache library, not the original
 * library; written from its callers. One cached item: its file name in the cache folder and the
 * date it was saved for.
 */
public class CacheInfo {
	String localPath;
	long date;

	CacheInfo(String localPath, long date) {
		this.localPath = localPath;
		this.date = date;
	}
}
