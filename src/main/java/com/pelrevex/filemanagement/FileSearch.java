/*
 * Walks a WebDAV share recursively on a low-priority background thread and sorts the non-hidden
 * files it finds into music, movie and photo lists by the MIME type of each listing entry.
 * FileScanStart connects on first use, clears all lists and starts the thread. The thread fills
 * the raw lists, and the getters hand out sorted copies held in the temp lists. Those copies are
 * rebuilt, and a broadcast is sent, at most once per two seconds during the walk and once more
 * when it ends. FileScanClose, pause and resume steer the walk through volatile flags that
 * FileScan polls around each directory listing.
 */
package com.pelrevex.filemanagement;

import android.content.Intent;
import android.util.Log;

import com.EVVILOR.AirMV.activity.mainActivity;
import com.ixlavik.file.FileProcess;
import com.ixlavik.globalfield.GlobalFiled;
import com.ixlavik.ndk.Webdav;
import com.ixlavik.objs.FileData;

import java.util.ArrayList;
import java.util.List;

public class FileSearch {

	private static String TAG = "FileSearch";
	
	private Webdav WebDev = null;
	/**
	 * Within this class it is only read, in the publish test in FileScan; being static, it is
	 * shared by every instance.
	 */
	public static boolean mThreadSyncFlag = false;
	/**
	 * True from the first to the last line of the scan thread's run; FileScanClose waits on it,
	 * and pause and resume act only while it is set.
	 */
	private volatile Boolean mThreadStatusFlag = false;
	/**
	 * While set, FileScan sleeps in 50 ms steps before and after each listing until it is cleared
	 * or the scan is stopped.
	 */
	private volatile boolean isPause = false;
	/**
	 * Time of the last partial publish, kept across scans; while it is 0 the first finished
	 * directory publishes at once, since curTime minus 0 is far above 2000.
	 */
	long oldTime = 0;
	long curTime = 0;
	/**
	 * Raw results, appended by the scan thread in walk order; getters never return these lists,
	 * only the sorted copies below.
	 */
	private List<FileData> webMusicFileList = new ArrayList<FileData>();
	private List<FileData> webMovieFileList = new ArrayList<FileData>();
	private List<FileData> webPhotoFileList = new ArrayList<FileData>();
	
	/**
	 * Sorted copies handed out by the getters; each sync swaps in a new list rather than changing
	 * the old one.
	 */
	private List<FileData> tempwebMusicFileList = new ArrayList<FileData>();
	private List<FileData> tempwebMovieFileList = new ArrayList<FileData>();
	private List<FileData> tempwebPhotoFileList = new ArrayList<FileData>();
	
	/**
	 * Set by the thread as it begins; FileScanClose clears it to stop the walk, and FileScanStart
	 * refuses to start while it is true.
	 */
	private volatile Boolean isRunning = false;
	/**
	 * True only when the last scan was stopped through FileScanClose before the walk finished.
	 */
	private Boolean isNotCompleted = false;
	
	/**
	 * Built at field setup so the first FileScanStart finds it NEW and can start it.
	 */
	private Thread scanThread = getSeachThread();
	private String rootPath;
	
	
	public FileSearch(List<FileData> webMusicFileList,List<FileData> webMovieFileList,List<FileData> webPhotoFileList){
		scanThread.setPriority(Thread.MIN_PRIORITY);
		
		Log.i(TAG, "rootPath = "+rootPath);
	}
	
	
	/**
	 * Builds, without starting, the thread that runs one full walk from rootPath and then
	 * publishes the final snapshots.
	 */
	private Thread getSeachThread(){
		
		Thread thread = new Thread(){
			public void run(){
				
				mThreadStatusFlag = true;
				isRunning = true;
				isNotCompleted = false;
				isPause = false;
				
				FileScan(rootPath);
				
				// isRunning is still true here unless FileScanClose cleared it during the walk, so
				// this marks a stopped, partial scan.
				if(!isRunning){
					isNotCompleted = true;
				}
				// Publishes what was gathered even after a stop, so getters and broadcast
				// receivers see the last results.
				syncCurFileList();
				Intent updateInfoIntent = new Intent("com.pelrevex.filemanagement.complete");
				GlobalFiled.GLOBAL_CONTEXT.sendBroadcast(updateInfoIntent);
				
				// mThreadStatusFlag is cleared last, so once FileScanClose sees it false the final
				// snapshots and broadcast are done.
				isRunning = false;
				mThreadStatusFlag = false;
			}
		};
		
		return thread;
	}
	
	
	/**
	 * Null until the first FileScanStart creates the connection.
	 */
	public Webdav getWebDev() {
		return WebDev;
	}
	
	/**
	 * Also false in the short gap between starting the thread and its first line, since only run
	 * sets it true.
	 */
	public Boolean getscanThreadStatus(){
		return isRunning;
	}
	
	public Boolean getIsNotCompleted(){
		return isNotCompleted;
	}
	
	
	/**
	 * Asks the walk to stop and blocks the caller, polling every 5 ms, until the thread leaves
	 * run; the walk notices only at its next check, so a listing in progress finishes first.
	 */
	public Boolean FileScanClose(){
		
		Log.e("test", "FileScanClose 1");
		if(mThreadStatusFlag){
			isRunning = false;
			while(mThreadStatusFlag){
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		
		
		Log.e("test", "FileScanClose 2");
		return true;
	}
	
	/**
	 * Returns false and changes nothing when no scan thread is active.
	 */
	public Boolean pause(){
		if(mThreadStatusFlag){
			isPause = true;
			return true;
		}
		return false;
	}
	
	/**
	 * A walk sleeping in FileScan picks up the change within 50 ms.
	 */
	public Boolean resume(){
		if(mThreadStatusFlag){
			isPause = false;
			return true;
		}
		return false;
	}
	
	
	/**
	 * Returns false and does nothing more while a scan is running; otherwise clears all six lists
	 * and starts a fresh thread.
	 */
	public Boolean FileScanStart(){
		Log.e("test", "FileScanStart 1");
		Log.i("test", "scanThread.getState() = "+scanThread.getState());
		// The connection and rootPath are set up once and reused by every later scan, so later
		// changes to the global address or credentials do not apply.
		if(WebDev == null){
			WebDev = new Webdav((mainActivity)GlobalFiled.GLOBAL_CONTEXT, FileProcess.FileType.Webdav, "/");
			WebDev.execCmd("launcher", GlobalFiled.IP_ADDRESS, GlobalFiled.USERNAME + ":" + GlobalFiled.PASSWORD);
			
			rootPath = WebDev.getmCurrentDir();
			
			
		}
		Log.e("test", "FileScanStart 2");
		if(!getscanThreadStatus()){
			// A scan thread that was started may still be ending after clearing isRunning: it is
			// waited for, so it adds nothing to the cleared lists and is replaced below.
			if(scanThread.getState() != Thread.State.NEW){
				try {
					scanThread.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			
			webMusicFileList.clear();
			webMovieFileList.clear();
			webPhotoFileList.clear();
			
			// Clearing in place also empties any list a caller got earlier from a getter.
			tempwebMusicFileList.clear();
			tempwebMovieFileList.clear();
			tempwebPhotoFileList.clear();
			
			// A thread can be started only once, so a finished one is swapped for a new one built
			// the same way.
			if(scanThread.getState() == Thread.State.TERMINATED){
				scanThread = getSeachThread();
				scanThread.setPriority(Thread.MIN_PRIORITY);
			}
			if(scanThread.getState() != Thread.State.WAITING){
				scanThread.start();
			}
			return true;
		}else{
			Log.e("test", "FileScanStart 3");
			return false;
		}
	}
	
	/**
	 * Depth-first walk of one directory and its subdirectories; returns false when stopped,
	 * interrupted or when listing fails, and no caller uses the value.
	 */
	private Boolean FileScan(String filePath){
		if(!isRunning) return false;
		while(isPause){
			if(!isRunning) return false;
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
				return false;
			}
		}
		
		List<FileData> fileList = null;
		try{
			// A failed listing is logged and skips only this directory; the parent keeps walking
			// its other entries.
			fileList = WebDev.ls(filePath,0);			
		}catch(Exception e){
			Log.i(TAG, ""+e);
			return false;
		}
		
		while(isPause){
			if(!isRunning) return false;
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
				return false;
			}
		}
		
		
		// After a stop, this loop still classifies the files of this listing, but each
		// subdirectory call returns at its first check.
		for(FileData tfd:fileList){
			// Hidden directories are skipped too, so they are never entered.
			if(!tfd.getFileName().startsWith(".")){
				if(tfd.getIsdir()){
					FileScan(tfd.getFilePath());
				}else{
					// The type is matched anywhere in the string, image before audio and video;
					// e.g. "audio/mpeg" goes to music, and a type with none of the three is
					// dropped.
					if(tfd.getFileType().indexOf("image/") != -1)
						webPhotoFileList.add(new FileData(tfd.getIsdir(),tfd.getFilePath(),tfd.getFileName(),tfd.getFileSize(),tfd.getFileDate()));
					else if(tfd.getFileType().indexOf("audio/") != -1)
						webMusicFileList.add(new FileData(tfd.getIsdir(),tfd.getFilePath(),tfd.getFileName(),tfd.getFileSize(),tfd.getFileDate()));
					else if(tfd.getFileType().indexOf("video/") != -1)
						webMovieFileList.add(new FileData(tfd.getIsdir(),tfd.getFilePath(),tfd.getFileName(),tfd.getFileSize(),tfd.getFileDate()));
				}	
			}
		}
		fileList.clear();
		
		// The publish test runs once per finished directory, after its subdirectories; with the
		// last publish at 10000 ms, a directory ending at 11500 does not publish and one ending at
		// 12100 does.
		curTime = System.currentTimeMillis();
		
		
		// Publish partial results periodically while the scan is still running
		if((!mThreadSyncFlag && oldTime == 0) || curTime - oldTime > 2000){	
			
			// Each snapshot is built and swapped under the object lock, so a getter never sees a
			// half-built one.
			syncCurFileList();
				
			
			oldTime = curTime;
			

			Log.e("test", "oldTime = " + oldTime);
			
			// Same action the thread sends when the walk ends, so receivers cannot tell a partial
			// publish from the final one by action alone.
			Intent updateInfoIntent = new Intent("com.pelrevex.filemanagement.complete");
			Log.e("test", "oldTime middle ");
			try {
				if(GlobalFiled.GLOBAL_CONTEXT != null )
					GlobalFiled.GLOBAL_CONTEXT.sendBroadcast(updateInfoIntent);
			} catch (Exception e) {
				Log.e("test", "e = "+e);
			}
			Log.e("test", "oldTime end ");
		}
			
		return true;
	}
	
	private void syncCurFileList(){
		getCurWebMusicFileList();
		getCurWebMovieFileList();
		getCurWebPhotoFileList();
	}
	
	/**
	 * Copies each raw entry into a new FileData, sorts the copy by the field and direction
	 * currently chosen in the main activity, then swaps it in; the movie and photo versions below
	 * do the same, and each needs the global context to be that activity.
	 */
	private synchronized void getCurWebMusicFileList(){
		
		List<FileData> tempFileList = new ArrayList<FileData>();
		
		for (int i = 0; i < webMusicFileList.size(); i++) {
			FileData filedata = webMusicFileList.get(i);
			tempFileList.add(new FileData(filedata.getIsdir(), filedata
					.getFilePath(), filedata.getFileName(), filedata
					.getFileSize(), filedata.getFileDate()));
		}
		
		tempFileList = FileData
				.sorterFile(tempFileList,
						((mainActivity) GlobalFiled.GLOBAL_CONTEXT).sortManageInfo
								.getCurrentSortInfo().means,
						((mainActivity) GlobalFiled.GLOBAL_CONTEXT).sortManageInfo
								.getCurrentSortInfo().isdescending);
	
		tempwebMusicFileList = tempFileList;
	}
	
	private synchronized void getCurWebMovieFileList(){
		List<FileData> tempFileList = new ArrayList<FileData>();
		
		for (int i = 0; i < webMovieFileList.size(); i++) {
			FileData filedata = webMovieFileList.get(i);
			tempFileList.add(new FileData(filedata.getIsdir(), filedata
					.getFilePath(), filedata.getFileName(), filedata
					.getFileSize(), filedata.getFileDate()));
		}

		tempFileList = FileData
				.sorterFile(tempFileList,
						((mainActivity) GlobalFiled.GLOBAL_CONTEXT).sortManageInfo
								.getCurrentSortInfo().means,
						((mainActivity) GlobalFiled.GLOBAL_CONTEXT).sortManageInfo
								.getCurrentSortInfo().isdescending);
	
		tempwebMovieFileList = tempFileList;
	}
	
	private synchronized void getCurWebPhotoFileList(){
		List<FileData> tempFileList = new ArrayList<FileData>();
		
		for (int i = 0; i < webPhotoFileList.size(); i++) {
			FileData filedata = webPhotoFileList.get(i);
			tempFileList.add(new FileData(filedata.getIsdir(), filedata
					.getFilePath(), filedata.getFileName(), filedata
					.getFileSize(), filedata.getFileDate()));
		}

		tempFileList = FileData
				.sorterFile(tempFileList,
						((mainActivity) GlobalFiled.GLOBAL_CONTEXT).sortManageInfo
								.getCurrentSortInfo().means,
						((mainActivity) GlobalFiled.GLOBAL_CONTEXT).sortManageInfo
								.getCurrentSortInfo().isdescending);
	
		tempwebPhotoFileList = tempFileList;
	}
	
	
	/**
	 * With sortFlag true, re-copies and re-sorts the current snapshot under the present sort
	 * settings, so a changed order applies without a rescan.
	 */
	public synchronized List<FileData> getWebMusicFileList(boolean sortFlag){
		if(tempwebMusicFileList != null){
			if(sortFlag){
				List<FileData> tempFileList = new ArrayList<FileData>();
				for(int i = 0;i<tempwebMusicFileList.size();i++){
					FileData filedata = tempwebMusicFileList.get(i);
					tempFileList.add(new FileData(filedata.getIsdir(),filedata.getFilePath(),
							filedata.getFileName(),filedata.getFileSize(),filedata.getFileDate()));
				}
				
				tempFileList = FileData.sorterFile(tempFileList,((mainActivity)GlobalFiled.GLOBAL_CONTEXT).sortManageInfo.getCurrentSortInfo().means, 
						((mainActivity)GlobalFiled.GLOBAL_CONTEXT).sortManageInfo.getCurrentSortInfo().isdescending);
				tempwebMusicFileList = tempFileList;
			}
			return tempwebMusicFileList;
		}else{
			tempwebMusicFileList = new ArrayList<FileData>();
			return tempwebMusicFileList;
		}
		
	}
	
	/**
	 * Same as getWebMusicFileList, for the movie snapshot.
	 */
	public synchronized List<FileData> getWebMovieFileList(boolean sortFlag){
		if(tempwebMovieFileList != null){
			if(sortFlag){
				List<FileData> tempFileList = new ArrayList<FileData>();
				
				for(int i = 0;i<tempwebMovieFileList.size();i++){
					FileData filedata = tempwebMovieFileList.get(i);
					tempFileList.add(new FileData(filedata.getIsdir(),filedata.getFilePath(),
							filedata.getFileName(),filedata.getFileSize(),filedata.getFileDate()));
				}
				tempFileList = FileData.sorterFile(tempFileList,((mainActivity)GlobalFiled.GLOBAL_CONTEXT).sortManageInfo.getCurrentSortInfo().means, 
						((mainActivity)GlobalFiled.GLOBAL_CONTEXT).sortManageInfo.getCurrentSortInfo().isdescending);
				tempwebMovieFileList = tempFileList;
			}
			return tempwebMovieFileList;
		}else{
			tempwebMovieFileList = new ArrayList<FileData>();
			return tempwebMovieFileList;
		}
	}
	
	/**
	 * Same as getWebMusicFileList, for the photo snapshot.
	 */
	public synchronized List<FileData> getWebPhotoFileList(boolean sortFlag){
		if(tempwebPhotoFileList != null){
			if(sortFlag){
				List<FileData> tempFileList = new ArrayList<FileData>();
				
				for(int i = 0;i<tempwebPhotoFileList.size();i++){
					FileData filedata = tempwebPhotoFileList.get(i);
					tempFileList.add(new FileData(filedata.getIsdir(),filedata.getFilePath(),
							filedata.getFileName(),filedata.getFileSize(),filedata.getFileDate()));
				}
				
				tempFileList = FileData.sorterFile(tempFileList,((mainActivity)GlobalFiled.GLOBAL_CONTEXT).sortManageInfo.getCurrentSortInfo().means, 
						((mainActivity)GlobalFiled.GLOBAL_CONTEXT).sortManageInfo.getCurrentSortInfo().isdescending);
				tempwebPhotoFileList = tempFileList;
			}
			return tempwebPhotoFileList;
		}else{
			tempwebPhotoFileList = new ArrayList<FileData>();
			return tempwebPhotoFileList;
		}
	}
	
	
	
	/**
	 * Waits for any running scan's thread to leave run, then starts a new walk from the root;
	 * returns true whether or not the new scan started.
	 */
	public Boolean update(){
		FileScanClose();
		FileScanStart();
		return true;
	}
	
	
}
