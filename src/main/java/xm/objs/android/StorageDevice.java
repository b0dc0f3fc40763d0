/*
 * Serializable holder for one storage location: its kind, path, and total and available sizes,
 * with plain getters and setters and a static helper that rewrites a path for display.
 */
package xm.objs.android;

import java.io.Serializable;

/**
 * 
 * 手机存储器的相关信息。
 * 
 */
public class StorageDevice implements Serializable{
	public enum StorageType{
		Storage,//手机硬件存储器
		LocalStorage,//手机本地存储器
		SDCardStorage,//SD卡
		USBStorage//U盘或移动存储器
	}
	
	private StorageType storageType;//存储器类型
	private String storagePath;	//存储器路径
	private long totalMemory;	//总大小
	private long availableMemory;	//可用大小
		
	public StorageDevice(){
		
	}
	
	public StorageDevice(StorageType storageType, String storagePath,
			long totalMemory, long availableMemory) {
		this.storageType = storageType;
		this.storagePath = storagePath;
		this.totalMemory = totalMemory;
		this.availableMemory = availableMemory;
	}


	public void setStorageType(StorageType storageType){
		this.storageType = storageType;
	}
	public StorageType getStorageType(){
		return storageType;
	}
	
	public void setStoragePath(String storagePath){
		this.storagePath = storagePath;
	}
	public String getStoragePath(){
		return storagePath;
	}
	
	public void setTotalMemory(long totalMemory){
		this.totalMemory = totalMemory;
	}
	public long getTotalMemory(){
		return totalMemory;
	}
	
	public void setAvailableMemory(long availableMemory){
		this.availableMemory = availableMemory;
	}
	public long getAvailableMemory(){
		return availableMemory;
	}
	
	/**
	 * 获取转换后的显示路径
	 */
	public static String getDisplayPath(String srcString,  
            String expr, String substitute) {
		// expr is a regular expression and only its first match is replaced; for example
		// ("/mnt/sdcard/a", "/mnt/sdcard", "SD") gives "SD/a". Regex characters such as '.' in
		// expr match any character unless escaped, and a null srcString throws
		// NullPointerException.
		return srcString.replaceFirst(expr, substitute);
	}
}
