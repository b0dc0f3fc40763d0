/*
 * Runs one file-name search per start request on a private worker thread and collects matches in
 * the static arrResFilePath list. The search type picks the source: 4 walks the local file tree, 0
 * walks a remote tree through Webdav, and 1, 2 and 3 filter the music, movie and photo lists held
 * in GlobalFiled. Every loop checks GlobalFiled.IS_SEARCH before each entry, so a stop request
 * ends the walk. A completion broadcast is sent only when that flag is still true afterwards.
 */
package com.ixlavik.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.EVVILOR.AirMV.activity.R;
import com.EVVILOR.AirMV.activity.mainActivity;
import com.ixlavik.file.FileProcess;
import com.ixlavik.globalfield.GlobalFiled;
import com.ixlavik.ndk.Webdav;
import com.ixlavik.objs.FileData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SearchFileService extends Service {

	private String searchPath;
	private String searchkey;
	private Looper mlooper;
	private FileHandler mfileHandler;
	private int searchType;
	private Webdav mWebDev = null;
	/**
	 * Shared across starts; this class only appends to it and does not clear it.
	 */
	public static ArrayList<FileData> arrResFilePath = new ArrayList<FileData>();

	@Override
	public IBinder onBind(Intent intent) {
		
		return null;
	}
	
	@Override
	public void onCreate() {
		
		super.onCreate();
		HandlerThread tht = new HandlerThread("SearchFileServiceHT", 5);
		tht.start();
		mlooper = tht.getLooper();
		mfileHandler = new FileHandler(mlooper);
	}

	
	@Override
	public void onDestroy() {
		
		super.onDestroy();
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onStart(Intent intent, int startId) {
		
		super.onStart(intent, startId);
		if (intent != null) {
			
			searchPath = intent.getStringExtra("searchPath");
			searchkey = intent.getStringExtra("searchKey");
			// The extras are stored in fields before the message is sent, because the handler
			// reads them on the worker thread.
			searchType = intent.getIntExtra("searchType", 4);
			// The message is sent even without a path; the local case then skips the walk, while
			// the other types still run.
			mfileHandler.sendEmptyMessage(0);
			
			if (searchPath != null) {
				
				Log.i("SearchFileService", "The searchPath is : " + searchPath);
			} else {
				
				Log.e("SearchFileService", "Can not get the searchPath!!!!");
				Toast.makeText(this, getResources().getString(R.string.fm_search_fail_notPath), Toast.LENGTH_SHORT).show();
			}
		}		
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		
		return super.onUnbind(intent);
	}
	
	class FileHandler extends Handler{
	    public FileHandler(Looper looper) {
	        super(looper);
	    }

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch(searchType){
			
			//本地文件
			case 4:
				if (searchPath != null) {
					searchFile(new File(searchPath));
				}
				break;
				
			//Webdav
			case 0:
				searchFileFromWeb(searchPath);
				break;
				
			case 2:
				searchFileFromList(GlobalFiled.SEARCHWEBMOVIEFILELIST);
				break;
				
			case 1:
				searchFileFromList(GlobalFiled.SEARCHWEBMUSICFILELIST);
				break;
				
			case 3:
				searchFileFromList(GlobalFiled.SEARCHWEBPHOTOFILELIST);
				break;
				
			default:
				break;
			}
			
			// A search stopped through IS_SEARCH sends no completion broadcast.
			if (GlobalFiled.IS_SEARCH) {
				Intent intent_searchComplete = new Intent("com.EVVILOR.AirMV.searchfilecomplete");
				//searchType表示当前进行搜索的位置。
				intent_searchComplete.putExtra("searchType", searchType);
				sendBroadcast(intent_searchComplete);
			}
		}
	}
	
	/**
	 * Only the names "." and ".." are rejected.
	 */
	private boolean isQualifiedDirectory(File file){
		
		if(file.getName().equals("."))
		   return false;
		else if(file.getName().equals(".."))
		   return false;
		else
		   return true;
		
	}
	
	private void searchFile(File tarFile){
		
		//遍历查找该目录下符合条件的文件
		if (tarFile.canRead()) {
			
			File[] arrSearchFile = tarFile.listFiles();
			// listFiles gives null for unreadable or vanished folders, so an empty array makes the
			// loop do nothing.
			if (arrSearchFile == null) arrSearchFile = new File[0];
			for (File tmpSearchFile : arrSearchFile) {
				if (GlobalFiled.IS_SEARCH) {
					
					// Folders are descended into and are not added as matches themselves.
					if (tmpSearchFile.exists() && tmpSearchFile.isDirectory()) {
						
						searchFile(tmpSearchFile);
					} else {
						
						// Matching is a case-sensitive substring test that skips hidden names:
						// with key "mv", "clip.mv.mp4" matches but ".mvrc" does not.
						if ((tmpSearchFile.getName().indexOf(searchkey) != -1) && !tmpSearchFile.getName().startsWith(".")) {
							
							FileData mfd = new FileData();
							mfd.setIsdir(tmpSearchFile.isDirectory());
							mfd.setFileSize(tmpSearchFile.length());
							mfd.setFileName(tmpSearchFile.getName());
							mfd.setFilePath(tmpSearchFile.getPath());
							mfd.setFileDate(tmpSearchFile.lastModified());
							mfd.setFileType(FileProcess.getMIMEType(tmpSearchFile.getName()));							
							arrResFilePath.add(mfd);
						}
					}
				} else {
					
					Log.i("SearchFileService", "Stop search file potion is : " + tmpSearchFile.getPath());
					// Breaking here ends only this folder; each caller level breaks at its next
					// entry because the flag is still false.
					break;
				}	
			}			
		}else{
			
			Log.e("SearchFileService", "error : "+tarFile+"file can not read");
		}	
	}
	
	private void searchFileFromList(List<FileData> mList){
		
		//遍历查找列表中符合条件的文件
		if (mList != null) {
			
			for (FileData tmpSearchFile : mList) {
				if (GlobalFiled.IS_SEARCH) {
					
					if ((tmpSearchFile.getFileName().indexOf(searchkey) != -1) && !tmpSearchFile.getFileName().startsWith(".")) {
						
						// Each match is copied into a new FileData; getFileType may derive the
						// type from the name when the source has none.
						FileData mfd = new FileData();
						mfd.setIsdir(tmpSearchFile.getIsdir());
						mfd.setFileSize(tmpSearchFile.getFileSize());
						mfd.setFileName(tmpSearchFile.getFileName());
						mfd.setFilePath(tmpSearchFile.getFilePath());
						mfd.setFileDate(tmpSearchFile.getFileDate());
						mfd.setFileType(tmpSearchFile.getFileType());							
						arrResFilePath.add(mfd);
					}
										
				} else {
					
					Log.i("SearchFileService", "Stop search file potion is : " + tmpSearchFile.getFilePath());
					break;
				}	
			}			
		}	
	}
	
	private void searchFileFromWeb(String filePath){
		// The Webdav object is created and launched once with the stored address and
		// "user:password" credentials, then reused by every later search.
		if (mWebDev == null) {
			mWebDev = new Webdav((mainActivity) GlobalFiled.GLOBAL_CONTEXT, FileProcess.FileType.Webdav, "/");
			mWebDev.execCmd("launcher", GlobalFiled.IP_ADDRESS, GlobalFiled.USERNAME+":"+GlobalFiled.PASSWORD);	
		}

		if (mWebDev != null) {			
			// cd changes the shared connection's current folder, and the recursion below calls it
			// again for each subfolder.
			mWebDev.cd(filePath);
			List<FileData> mList = null;
			mList = mWebDev.ls(0);
			
			for (FileData tmpSearchFile : mList) {
				if (GlobalFiled.IS_SEARCH) {
					
					if (tmpSearchFile.getIsdir()) {
						
						searchFileFromWeb(tmpSearchFile.getFilePath());
					} else {
						if ((tmpSearchFile.getFileName().indexOf(searchkey) != -1) && !tmpSearchFile.getFileName().startsWith(".")) {
							
							FileData mfd = new FileData();
							mfd.setIsdir(tmpSearchFile.getIsdir());
							mfd.setFileSize(tmpSearchFile.getFileSize());
							mfd.setFileName(tmpSearchFile.getFileName());
							mfd.setFilePath(tmpSearchFile.getFilePath());
							mfd.setFileDate(tmpSearchFile.getFileDate());
							mfd.setFileType(tmpSearchFile.getFileType());								
							arrResFilePath.add(mfd);
						}
					}				
				} else {
					
					Log.i("SearchFileService", "Stop search file potion is : " + tmpSearchFile.getFilePath());
					break;
				}	
			}			
		}	
	}
}
