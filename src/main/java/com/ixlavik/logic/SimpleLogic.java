package com.ixlavik.logic;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.widget.Toast;

import com.EVVILOR.AirMV.activity.R;
import com.EVVILOR.AirMV.activity.mainActivity;
import com.ixlavik.globalfield.GlobalFiled;

import java.io.File;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SimpleLogic {
	private static final String TAG = "SimpleLogic";
	private Context tcontext;

	public SimpleLogic(Context mcontext) {
		this.tcontext = mcontext;
	}
	/**
	 * Returns free external storage in MB and stores the total and free sizes in GlobalFiled as a
	 * side effect. If storage is not mounted it shows a toast and returns 0 without touching them.
	 */
	public long getSdcardSize() {
	        String sdcard_status = Environment.getExternalStorageState();
	        if (sdcard_status.equals(Environment.MEDIA_MOUNTED)) {
	            File sdcardFile = Environment.getExternalStorageDirectory();
	            StatFs tstatfs = new StatFs(sdcardFile.getPath());
	            long allBlocks = tstatfs.getBlockCount();
	            long blockSize = tstatfs.getBlockSize();
	            long l=tstatfs.getAvailableBlocks();
	            long blockFree=tstatfs.getFreeBlocks();
	           
	            // Block counts are held in long before multiplying; for example 1,000,000 blocks
	            // of 4096 bytes give 4,096,000,000 / 1024 / 1024 = 3906 MB after truncation.
	            long sdcardSize=allBlocks * blockSize / 1024 / 1024;
	            // Free space uses free blocks, not the available blocks read into l.
	            long freeSize=blockFree*blockSize / 1024 / 1024;
	            GlobalFiled.SDCARD_SIZE = sdcardSize;
	            GlobalFiled.FREE_SDCARD = freeSize;
	            return freeSize;
	        } else {
	            Log.e(TAG, "Can not mount sdcard");
	            Toast.makeText(tcontext, R.string.fm_mount_fail, Toast.LENGTH_SHORT).show();
	            return 0;
	        }
	    }
	 
	/**
	 * Maps LOCAL_OR_WEB 0 to false and 1 to true; any other value leaves CC_FROM_LOCAL unchanged.
	 */
	public static void setCCPosition(){
		switch(GlobalFiled.LOCAL_OR_WEB){
		case 0:
			GlobalFiled.CC_FROM_LOCAL = false;	
			break;
		case 1:
			GlobalFiled.CC_FROM_LOCAL = true;
			break;
		}
	}
	/**
	 * Formats epoch milliseconds with the main activity's date pattern plus " HH:mm:ss";
	 * GLOBAL_CONTEXT must be a mainActivity or the cast throws.
	 */
	public static String changeFileTime(long mtime){
		Log.i(TAG, "settingDateFormat = "+((mainActivity)GlobalFiled.GLOBAL_CONTEXT).settingDateFormat);
		DateFormat tformat = new SimpleDateFormat(((mainActivity)GlobalFiled.GLOBAL_CONTEXT).settingDateFormat+" HH:mm:ss");
		Date tdate = new Date(mtime);
		String timeInfo = tformat.format(tdate);
		return timeInfo;
	}
	
	public static String changeFileTime(long mtime,int type){
		Log.i(TAG, "settingDateFormat = "+((mainActivity)GlobalFiled.GLOBAL_CONTEXT).settingDateFormat);
		DateFormat tformat = new SimpleDateFormat(((mainActivity)GlobalFiled.GLOBAL_CONTEXT).settingDateFormat+" HH:mm:ss");
		Date tdate = new Date(mtime);
		String timeInfo = tformat.format(tdate);
		return timeInfo;
	}
	
	/**
	 * An unreadable path only raises a toast; the size is still computed, and folders are summed
	 * recursively.
	 */
	public static long getFileSize(String mpath){
		File tfile=new File(mpath);
		if(!tfile.canRead()){
			GlobalFiled.TOLOGANDTOAST.toToast("file can not to read !");
		}
		long filesize = 0;
		if(tfile.isDirectory()){
			filesize = getFloderSize(tfile);
		}else{
			filesize = tfile.length();
		}
		return filesize;
	}
	
	/**
	 * Sums file lengths through all subfolders; a folder that cannot be listed contributes 0.
	 */
	public static long getFloderSize(File mfile){
		long result = 0;
		File[] arrfile = mfile.listFiles();
		if(arrfile != null){
			for(File tf: arrfile){
				if(tf.isDirectory()){
					result += getFloderSize(tf);
				}else{
					result += tf.length();
				}
			}
			return result;
		}else{
			return result;
		}
	}
	
	/**
	 * Counts non-hidden files recursively. It starts from the entry count, drops one per dot-name
	 * entry, and swaps each folder's own slot for its file count. For a.txt, .x and sub holding b
	 * and c: 3, then 2, then 2 + 2 - 1 = 3. Hidden folders are not entered.
	 */
	public static int getFileNumeber(File mfile){
		int fileNum = 0;
		File[] arrfile = mfile.listFiles();
		if(arrfile != null){
			fileNum = arrfile.length;
			for(File tf: arrfile){
				if(tf.getName().startsWith(".")){
					fileNum--;
				}else if(tf.isDirectory()){
					fileNum = fileNum + getFileNumeber(tf)-1;
				}
			}
			return fileNum;
		}else{
			return fileNum;
		}
	}
	
	/**
	 * Counts non-hidden folders recursively. It starts from the entry count, drops each dot-name
	 * entry and each file, and adds each subfolder's own count. For a.txt and sub holding sub2: 2,
	 * then 1, then 1 + 1 = 2.
	 */
	public static int getFolderNumber(File mfile){
		int numFolder = 0;
		File[] arrfile = mfile.listFiles();
		if(arrfile != null){
			numFolder = arrfile.length;
			for(File tf: arrfile){
				 if(tf.getName().startsWith(".")){
					 numFolder--;
				 }else if(tf.isDirectory()){
					numFolder += getFolderNumber(tf);
				}else{
					numFolder--;
				}
			}
			return numFolder;
		}else{
			return numFolder;
		}
	}
	
    /**
     * Picks the unit in steps of 1024 with two decimals; 1536 gives 1.50K and 500 gives 500.00B.
     */
    public static String changeFileSize(long fileSize){
    	DecimalFormat tdf = new DecimalFormat("#.00");
    	String sfileSize = "";
    	if(fileSize < 1024){
    		sfileSize = tdf.format((double) fileSize) + "B";
    	}else if (fileSize < 1048576){
    		sfileSize = tdf.format((double) fileSize/1024) + "K";
    	}else if (fileSize < 1073741824){
    		sfileSize = tdf.format((double) fileSize/1024/1024) + "M";
    	}else{
    		sfileSize = tdf.format((double) fileSize/1024/1024/1024) + "G";
    	}
    	return sfileSize;
    }
    
    
    /**
     * Only the enabled state counts; enabling, disabling and unknown states return false.
     */
    public static boolean isWifiOpen(Context mcontext){
    	WifiManager twm = (WifiManager) mcontext.getSystemService(Context.WIFI_SERVICE);
    	switch(twm.getWifiState()){
    		case WifiManager.WIFI_STATE_ENABLED:
    			return true;
    		default:
    			return false;
    	}
    }
    
    public static String addHTTP(String ip )
    {
    	return "http://"+ip;
    }
    
    /**
     * Drops the first seven characters, the length of the prefix addHTTP adds; input shorter than
     * that throws.
     */
    public static String mathHTTP(String lastIP)
    {
    	return lastIP.substring(7);
    }
}
