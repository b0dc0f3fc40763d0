package com.pelrevex.filemanagement;

import android.util.Log;

import com.EVVILOR.AirMV.activity.mainActivity;
import com.ixlavik.file.Clipboard;
import com.ixlavik.file.FileInfo;
import com.ixlavik.file.FileProcess;
import com.ixlavik.globalfield.GlobalFiled;
import com.ixlavik.ndk.Webdav;
import com.ixlavik.objs.FileData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileAttribute {
	/**
	 * Created on first use by WebDirAttribute or getWebFileAttribute and shared by both for the
	 * rest of this object's life.
	 */
	private Webdav WebDev = null;
	private static String TAG="FileAttribute";
	/**
	 * Set from the client's current directory right after the client is launched.
	 */
	private String rootPath;

	public FileAttribute(){
		
	}
	
	/**
	 * Counts a directory's contents but not the directory itself. Example: two files of 10 and 20
	 * bytes plus one subfolder holding a 5-byte file gives fileNum 3, floderNum 1 and fileSize 35.
	 * If IS_PRASTE is already false on entry, it returns all zeros without listing anything.
	 */
	public Attribute WebDirAttribute(String DirPath){
		Attribute mAttribute=new Attribute();
		if (GlobalFiled.IS_PRASTE) {
			if (WebDev == null) {
				WebDev = new Webdav(
						(mainActivity) GlobalFiled.GLOBAL_CONTEXT,
						FileProcess.FileType.Webdav, "/");
				WebDev.execCmd("launcher", GlobalFiled.IP_ADDRESS,
						GlobalFiled.USERNAME + ":" + GlobalFiled.PASSWORD);
				rootPath=WebDev.getmCurrentDir();
			}
			List<FileData> fileList=WebDev.ls(DirPath, 0);
			for(FileData tfd:fileList){
				// The flag is checked before each entry, so clearing it stops the walk at every
				// depth.
				if(!GlobalFiled.IS_PRASTE)break;
				if(tfd.getIsdir()){
					mAttribute.floderNum+=1;
					Attribute tAttribute=this.WebDirAttribute(tfd.getFilePath());
					mAttribute.fileNum += tAttribute.fileNum;
					mAttribute.floderNum += tAttribute.floderNum;
					mAttribute.fileSize += tAttribute.fileSize;
				}else{
					mAttribute.fileNum+=1;
					mAttribute.fileSize+=tfd.getFileSize();
				}
			}
			fileList.clear();
		}
		return mAttribute;
	}
	
	/**
	 * Lists the parent directory of filePath and looks for the entry that matches it. If the
	 * target is a folder, that folder counts itself as one folder and then adds its contents.
	 * Unlike WebDirAttribute, the client is created and the parent is listed even when IS_PRASTE
	 * is false; only the loop checks the flag. If no entry matches, it returns zeros.
	 */
	public Attribute getWebFileAttribute(String filePath){
		Attribute mAttribute=new Attribute();
		Log.e(TAG, "filePath = " + filePath);
        if(WebDev==null)
        {
            WebDev = new Webdav((mainActivity)GlobalFiled.GLOBAL_CONTEXT, FileProcess.FileType.Webdav, "/");
			WebDev.execCmd("launcher", GlobalFiled.IP_ADDRESS,
					GlobalFiled.USERNAME + ":" + GlobalFiled.PASSWORD);
			rootPath=WebDev.getmCurrentDir();
        }
		String path = FileInfo.pathPart(filePath);
		String t_Path="";
		Log.e(TAG, "path = " + path);
		List<FileData> fileList=WebDev.ls(path, 0);
		for(FileData tfd:fileList){
			if(!GlobalFiled.IS_PRASTE)break;
			Log.e(TAG, "tfd.getFilePath() = " + tfd.getFilePath());
			try {
				// If decoding is interrupted, t_Path keeps its previous value, which is the empty
				// string for the first entry.
				t_Path=FileInfo.decodePercent(tfd.getFilePath());
            } catch (InterruptedException e) {
            	e.printStackTrace();
            }
			Log.e(TAG, "t_Path = " + t_Path);
			// Accepts either the percent-decoded form or the raw form of the listed path. The
			// first match ends the search.
			if(t_Path.equals(filePath) || tfd.getFilePath().equals(filePath)){
				Log.e(TAG, "t_Path = " + t_Path);
				if(tfd.getIsdir()){
					mAttribute.floderNum+=1;
					Attribute tAttribute=this.WebDirAttribute(tfd.getFilePath());
					mAttribute.fileNum += tAttribute.fileNum;
					mAttribute.floderNum += tAttribute.floderNum;
					mAttribute.fileSize += tAttribute.fileSize;
				}else{
					mAttribute.fileNum+=1;
					mAttribute.fileSize+=tfd.getFileSize();
				}
				break;
			}
		}
		fileList.clear();
		return mAttribute;
	}
	
	/**
	 * An unreadable path only triggers a toast; counting still goes ahead. A path that is not a
	 * directory counts as one file with the size from File.length(), which is 0 for a missing
	 * file.
	 */
	public static Attribute getLocalFileAttribute(String mpath){
		Attribute mAttribute=new Attribute();
		File tfile=new File(mpath);
		if(!tfile.canRead()){
			GlobalFiled.TOLOGANDTOAST.toToast("file can not to read !");
		}
		if(tfile.isDirectory()){
			mAttribute=getLocalFloderAttribute(tfile);
		}else{
			mAttribute.fileSize=tfile.length();
			mAttribute.fileNum=1;
		}
		return mAttribute;
	}
	
	/**
	 * The folder passed in is not counted itself. If listFiles returns null because of an I/O
	 * error or because the path is not a directory, the result is zeros.
	 */
	public static Attribute getLocalFloderAttribute(File mfile){
		Attribute mAttribute=new Attribute();
		Attribute tAttribute=new Attribute();
		File[] arrfile=mfile.listFiles();
		if(arrfile!=null){
			for(File tf:arrfile){
				if(!GlobalFiled.IS_PRASTE)break;
				if(tf.isDirectory()){
					mAttribute.floderNum+=1;
					tAttribute=getLocalFloderAttribute(tf);
					mAttribute.fileSize += tAttribute.fileSize;
					mAttribute.fileNum += tAttribute.fileNum;
					mAttribute.floderNum += tAttribute.floderNum;
				}else{
					mAttribute.fileSize+=tf.length();
					mAttribute.fileNum++;
				}
			}
		}
		return mAttribute;
	}
	
	public Attribute getFileAttribute(String mfilePath){
		Attribute mAttribute=new Attribute();
		Attribute tAttribute=new Attribute();
		if(mfilePath.contains("http://")){
			Log.e(TAG, "mfilePath = " + mfilePath);
			tAttribute=getWebFileAttribute(mfilePath);
			mAttribute.fileSize += tAttribute.fileSize;
			mAttribute.fileNum += tAttribute.fileNum;
			mAttribute.floderNum += tAttribute.floderNum;
		}else{
			Log.e(TAG, "mfilePath = " + mfilePath);
			tAttribute = getLocalFileAttribute(mfilePath);
			mAttribute.fileSize += tAttribute.fileSize;
			mAttribute.fileNum += tAttribute.fileNum;
			mAttribute.floderNum += tAttribute.floderNum;
		}
		Log.e(TAG, "fileNum = " + mAttribute.fileNum);
		Log.e(TAG, "floderNum = " + mAttribute.floderNum);
		Log.e(TAG, "fileSize = " + mAttribute.fileSize);
		return mAttribute;
	}
	
	/**
	 * The route for every item is picked from the first item's path only, so a list mixing web and
	 * local paths sends all of them one way. An empty list skips the loop and returns zeros.
	 * IS_PRASTE is checked before each item.
	 */
	public Attribute getListAttribute(ArrayList<Clipboard.SimpleFile> mFile){
		Attribute mAttribute=new Attribute();
		Attribute tAttribute=new Attribute();
		
		for(int i=0;i<mFile.size();i++){
			if(!GlobalFiled.IS_PRASTE)break;
			if(mFile.get(0).getmPath().contains("http://")){
				Log.e(TAG, "mFile.get(i).getmPath() = " + mFile.get(i).getmPath());
				tAttribute=getWebFileAttribute(mFile.get(i).getmPath());
				mAttribute.fileSize += tAttribute.fileSize;
				mAttribute.fileNum += tAttribute.fileNum;
				mAttribute.floderNum += tAttribute.floderNum;
			}else{
				Log.e(TAG, "mFile.get(i).getmPath() = " + mFile.get(i).getmPath());
				tAttribute = getLocalFileAttribute(mFile.get(i).getmPath());
				mAttribute.fileSize += tAttribute.fileSize;
				mAttribute.fileNum += tAttribute.fileNum;
				mAttribute.floderNum += tAttribute.floderNum;
			}
		}
		Log.e(TAG, "fileNum = " + mAttribute.fileNum);
		Log.e(TAG, "floderNum = " + mAttribute.floderNum);
		Log.e(TAG, "fileSize = " + mAttribute.fileSize);
		return mAttribute;
	}
	
	/**
	 * Uses the same first-item rule as the clipboard version, but there is no IS_PRASTE check
	 * between items. Only the inner directory walks stop when the flag is cleared.
	 */
	public Attribute getListAttribute(List<FileData> mFile){
		Attribute mAttribute=new Attribute();
		Attribute tAttribute=new Attribute();
		
		for(int i=0;i<mFile.size();i++){
			if(mFile.get(0).getFilePath().contains("http://")){
				Log.e(TAG, "mFile.get(i).getmPath() = " + mFile.get(i).getFilePath());
				tAttribute=getWebFileAttribute(mFile.get(i).getFilePath());
				mAttribute.fileSize += tAttribute.fileSize;
				mAttribute.fileNum += tAttribute.fileNum;
				mAttribute.floderNum += tAttribute.floderNum;
			}else{
				Log.e(TAG, "mFile.get(i).getmPath() = " + mFile.get(i).getFilePath());
				tAttribute = getLocalFileAttribute(mFile.get(i).getFilePath());
				mAttribute.fileSize += tAttribute.fileSize;
				mAttribute.fileNum += tAttribute.fileNum;
				mAttribute.floderNum += tAttribute.floderNum;
			}
		}
		Log.e(TAG, "fileNum = " + mAttribute.fileNum);
		Log.e(TAG, "floderNum = " + mAttribute.floderNum);
		Log.e(TAG, "fileSize = " + mAttribute.fileSize);
		return mAttribute;
	}
}
