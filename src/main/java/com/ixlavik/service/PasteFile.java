/*
 * Runs paste jobs in a background service: each start queues one message on a private worker
 * thread, which runs GlobalFiled.TCB.exeCmd() and then broadcasts the parseend action. The private
 * helpers copy a file or a whole folder into a target folder. On a name clash they append the
 * fm_fuben string once per clash, keeping the clash count and suffix in fields shared by all
 * recursive calls.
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

import com.EVVILOR.AirMV.activity.R;
import com.ixlavik.globalfield.GlobalFiled;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PasteFile extends Service {

	private Looper mlooper;
	private PasteFileHandler thandler;
	private String oldPath;
	private String targetPath;
	private static String TAG = "PasteFileService";
	/**
	 * Suffix made of addTime copies of a space plus the fm_fuben string; reset to empty after each
	 * finished copy or refused target.
	 */
	private String endname = "";
	private int addTime = 0;

	@Override
	public IBinder onBind(Intent arg0) {
		
		return null;
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		
		return super.onUnbind(intent);
	}
    
	@Override
	public void onCreate() {
		
		super.onCreate();
		// A single worker thread means queued paste jobs run one after another on its looper.
		HandlerThread tht = new HandlerThread("PasteFileHandlerThread", 5);
		tht.start();
		mlooper = tht.getLooper();
		thandler = new PasteFileHandler(mlooper);
		
	}
	
	@Override
	public void onDestroy() {
		
		super.onDestroy();
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onStart(Intent intent, int startId) {

		super.onStart(intent, startId);
		// The default onStartCommand calls this method, so each startService queues one job.
		thandler.sendEmptyMessage(0);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		return super.onStartCommand(intent, flags, startId);
		
	}
	
	class PasteFileHandler extends Handler{
	    public PasteFileHandler(Looper looper) {
	        super(looper);
	    }

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			GlobalFiled.TCB.exeCmd();
			Log.e("test", "exeCmd end!!!!!!!!!");
			//粘贴操作完成，发送广播
			Intent intent_pasteFileEnd = new Intent("com.EVVILOR.AirMV.parseend");
			sendBroadcast(intent_pasteFileEnd);
			
		}
	}
	
	private boolean pasteLogic(String oldPath, String newPath){
		File tf = new File(oldPath);
	  	if(tf.isDirectory()){
	  		return pasteDir(oldPath, newPath);
	  	}else{
	  		return pasteFileLogic(oldPath, newPath);
	  	}	
	}
	
	private boolean pasteDir(String oldPath, String newPath){
		File tf = new File(oldPath);
		String tfileName = tf.getName();
		String tlastName = tfileName+endname;
		String newFilename = newPath + "/" + tlastName;
		
		// Only the last segment of the destination folder path must be under 256 characters; the
		// new folder's own name is not checked.
		if(newPath.substring(newPath.lastIndexOf("/") + 1, newPath.length()).length() < 256){
			File oldFile = new File(oldPath);
			//判断此文件夹在粘贴的文件夹中是否存在，若存在则被加上副本
			File newFile = new File(newFilename);
			if(!newFile.exists()){
				addTime = 0;
				endname = "";
				if(newFile.mkdirs()){
					File[] tmpArrFile = oldFile.listFiles();
					for (File f : tmpArrFile) {
						if(f.isFile()){
							String tnewPath = newFilename;
							pasteFileLogic(f.getPath(), tnewPath);
						}else{
							// Subfolders are pasted into the newly created folder with the same
							// clash handling.
							pasteDir(f.getPath(), newFilename);
						}
					}
					endname = "";
				}
			}else{
				//如果加了副本还是存在，则继续加
				addTime++;
				endname = "";
				// Each clash bumps addTime, rebuilds the suffix and retries, so with "pics"
				// already present the tries are "pics", "pics S", "pics S S", where S is the
				// fm_fuben string.
				for(int i = 1; i <= addTime; i++){
					endname += " "+getResources().getString(R.string.fm_fuben);
				}
				pasteDir(oldPath, newPath);
			}
			// True is returned whenever the length check passes, whatever mkdirs or the child
			// copies report.
			return true;
		}else{
			addTime = 0;
			endname = "";
			return false;
		}
	}
	
	private boolean pasteFileLogic(String oldPath, String newPath) {
		String tfileName = oldPath.substring(oldPath.lastIndexOf("/") + 1, oldPath.length());
		//如果文件名包括后缀，则在后缀前面加上副本；若没有后缀，则在文件名结尾加上副本
		String tlastName;
		// The suffix goes before the last dot: "a.tar.gz" becomes "a.tar S.gz", "README" becomes
		// "README S", and ".bashrc" becomes " S.bashrc".
		if(tfileName.indexOf(".") != -1){
			tlastName = tfileName.substring(0, tfileName.lastIndexOf("."))+endname+tfileName.substring(tfileName.lastIndexOf("."), tfileName.length());
		}else{
			tlastName = tfileName+endname;
		}
		String newFile = newPath + "/" + tlastName;
		
		if(newPath.substring(newPath.lastIndexOf("/") + 1, newPath.length()).length() < 256){
			//判断此文件在粘贴的文件夹中是否存在，若存在则被加上副本
			File tmmpFile = new File(newFile);
			if(!tmmpFile.exists()){
				addTime = 0;
				endname = "";
			}else{
				addTime++;
				endname = "";
				for(int i = 1; i <= addTime; i++){
					endname += " "+getResources().getString(R.string.fm_fuben);
				}
				return pasteFileLogic(oldPath, newPath);
			}
			
			try {
				FileInputStream fis = new FileInputStream(oldPath);
				FileOutputStream fos = new FileOutputStream(newFile);
				byte[] buffer;
				// Copying goes in chunks of up to 1 MiB and continues only while IS_PRASTE stays
				// true; if it turns false the partly written target is kept and the method still
				// returns true.
				while(GlobalFiled.IS_PRASTE){
					buffer = new byte[1024*1024];
					int i = (fis.read(buffer));
					if(i != -1){
					   fos.write(buffer, 0, i);
					}if(i == -1){
					   break;
					}	
				}
				if (fis!=null) {
					fis.close();
				}
				if (fos!=null) {
					fos.close();
				}
				addTime = 0;
				endname = "";
			} catch (FileNotFoundException e) {
				GlobalFiled.TOLOGANDTOAST.toLog(1, TAG, getResources().getString(R.string.fm_file_notfound)+e);
				GlobalFiled.TOLOGANDTOAST.toToast(getResources().getString(R.string.fm_file_notfound)+" : "+e);
				return false;
			} catch (IOException e) {
				GlobalFiled.TOLOGANDTOAST.toLog(1, TAG, getResources().getString(R.string.fm_file_IO_faile)+e);
				GlobalFiled.TOLOGANDTOAST.toToast(getResources().getString(R.string.fm_file_IO_faile)+" : "+e);
				return false;
			}
			addTime = 0;
			endname = "";
			return true;
		}else{
			addTime = 0;
			endname = "";
			return false;
		}
	}

}
