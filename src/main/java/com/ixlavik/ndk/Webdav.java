/*
 * Drives a native WebDAV command interpreter through JNI and adapts it to the FileProcess
 * operations for browsing, copying and deleting. Every operation becomes a text command such as
 * ls, cd, mkcol, get, put or copy, passed to execCmd, which holds ProcessLock around the native
 * exeCmd call. The native side answers through the cCallback methods: it reports the byte range of
 * its latest output in a stdout file, and cCallback parses that range into mResult only after a
 * successful ls. cCallback decides what to do from the last command string and shares mResult, so
 * a listing must finish before its entries are read, and any later ls replaces them. Paste
 * operations walk directory trees with an explicit stack, stop as soon as GlobalFiled.IS_PRASTE
 * turns false, and feed a shared progress bar.
 */
package com.ixlavik.ndk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.EVVILOR.AirMV.activity.R;
import com.EVVILOR.AirMV.activity.mainActivity;
import com.ixlavik.file.FileInfo;
import com.ixlavik.file.FileProcess;
import com.ixlavik.globalfield.GlobalFiled;
import com.ixlavik.logic.FileLogic;
import com.ixlavik.objs.FileData;
import com.pelrevex.filemanagement.Attribute;
import com.pelrevex.process.ProcessLock;
import com.pelrevex.tools.Messager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;

public class Webdav extends FileProcess {

	/**
	 * Command words as constants; the methods below pass the same words as plain text at the start
	 * of each execCmd string rather than using these values.
	 */
	public enum CommandID {
		launcher,
			ls, cd, pwd, put, get, mget, mput, edit, less,
			mkcol, cat, delete, rmcol,
			copy, move, lock, unlock,
			discover,
			steal, showlocks, version, checkin,
			checkout, uncheckout,
			history, label,
			propnames, chexec,
			propget, propdel, propset,
			search, set, open, close, echo, quit, unset, lcd,
			lls, lpwd, logout, help, describe, about
	};

	private final static String TAG = "Webdav";
	private static final String WEBDAV_ERROR_CODE_FORBIDDEN = "Forbidden";
	private Timer volumeControlViewTimer;
	private ProgressUpdateTimerTask progressUpdateTimerTask;
	/**
	 * Byte range of the native output for the latest command, set by cCallback_stdout_msg_offset
	 * and read by cCallback, which sizes its buffer as endOffset - startOffset.
	 */
	private int startOffset;
	private int endOffset;
	/**
	 * Last command string given to execCmd; cCallback parses output only when it is exactly "ls",
	 * so strings like cd "/a" or copy '...' never touch mResult.
	 */
	private String cmd;
	/**
	 * Server URL given with the launcher command; execCmd derives the root and the current
	 * directory from it.
	 */
	private String ipAdd;
	/**
	 * An ls line is accepted only when it splits into exactly this many '|' fields.
	 */
	public static final int LS_PARA = 8;
	/**
	 * Trimmed ls lines that start with this character are skipped.
	 */
	public static final char COMMENT_SYMBOL = '#';
	/**
	 * Attributes of the file being pasted, looked up in copy, cb_download, cb_upload and
	 * cb_pasteFile; sendActionMessage and the progress calls read its fileSize.
	 */
	Attribute mAttribute;
	Context mContext;

	/**
	 * Points the native side at its output file. cCallback opens the same path string for reading,
	 * so the two must change together. A failure here is only printed, and later reads in
	 * cCallback then log "rf == null".
	 */
	public Webdav(mainActivity context,FileType filetype,String rootDir){
		super(context,filetype,rootDir);
		mContext = context;
		try {
			exeSetFilePath(mContext.getFilesDir() + ".webdav_stdout");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	private FileLogic mFileLogic;
	public void setFileLogic(FileLogic fileLogic){
		mFileLogic = fileLogic;
	}
	
	/**
	 * Returns the shared list that cCallback fills; its contents change with every ls.
	 */
	public List<FileData> getResult() {
		return mResult;
	}

	/**
	 * Runs one command and reports the outcome as a string. It returns "Forbidden" only when the
	 * native call raises ForbiddenException through cCallbackThrow, and "true" otherwise,
	 * including when some other exception was caught. para1 and para2 are handed to the native
	 * side unchanged.
	 */
	public String execCmd(String cmd,String para1,String para2) {

		if(cmd.equals("launcher")){
			this.ipAdd = para1;
			int t_index = ipAdd.lastIndexOf("/");

			if(t_index > "http://".length()){
				setmRootDir(ipAdd.substring(t_index));
			}else{
				setmRootDir("/");
			}

			setmCurrentDir(ipAdd);
		}

		// Recorded before the native call, because the callbacks fired during that call read it to
		// decide whether to parse a listing.
		this.cmd = cmd;
		Log.e(TAG + "-execCmd", "testcmd start" + " cmd:" + cmd +"\t para1:" + para1 + "\t para2:" + para2);
		// The lock spans only the native call. finally releases it even when the call throws, so a
		// Forbidden result still leaves the lock free.
		ProcessLock.Lock();
		try {
			exeCmd(cmd,para1,para2);
		} catch (Exception e1) {
			Log.e("isWrite", "exeCmd e1:" + e1);
			if (e1 instanceof ForbiddenException) {
				Log.e("isWrite", "exeCmd e2:" + e1);
				return Webdav.WEBDAV_ERROR_CODE_FORBIDDEN;
			}
			return "true";
		} finally {
			Log.e("isWrite", "exeCmd ProcessLock.UnLock()");
			ProcessLock.UnLock();
		}

		return "true";
	}

	/**
	 * Implemented in the loaded native library; exeCmd runs one interpreter command and calls back
	 * into the cCallback methods of this object while it runs.
	 */
	public native String exeCmd(String cmd,String para1,String para2);
	public native int exeSetFilePath(String path);

	public void cCallback_stdout_offset(int offset)
	{
	}

	/**
	 * Called from native code with the byte range that the latest command's output occupies inside
	 * the stdout file.
	 */
	public void cCallback_stdout_msg_offset(int start, int end)
	{
		startOffset = start;
		endOffset = end;
	}


	/**
	 * Called from native code during a transfer with the count of bytes just moved. It feeds that
	 * count to the progress bar and returns 0 while GlobalFiled.IS_PRASTE is true, and 1 once it
	 * turns false.
	 */
	public int cCallbackGetPasteFlag(int len) {

		updatePasteProgress(len);
		return GlobalFiled.IS_PRASTE ? 0:1;
	}
	/**
	 * Read-only handle on the native output file. The first cCallback opens it, later calls reuse
	 * it, and finalize closes it.
	 */
	RandomAccessFile rf;
	/**
	 * Last non-null warning text seen by cCallback; web2webPaste logs it after each mkcol. It is
	 * never reset to null, so it can still hold a warning from an earlier command.
	 */
	String temp_warn = null;
	/**
	 * Called from native code to report a 403. The exception travels back out of the native exeCmd
	 * into execCmd, which turns it into the "Forbidden" result.
	 */
	public void cCallbackThrow(int status) throws ForbiddenException{
		Log.e("isWrite", "Thread.currentThread().getId() :" + Thread.currentThread().getId());
		throw new ForbiddenException("Webdav 403 Forbidden Error!");
	}
	
	/**
	 * Called from native code after a command, with its error and warning text. A listing is read
	 * only when the warning contains "succeeded" and the last command was exactly "ls": the bytes
	 * between startOffset and endOffset are read, decoded as UTF-8, split on newlines and handed
	 * line by line to parseLSLine, which appends to mResult.
	 */
	public void cCallback(String error, String warn){
		if(error != null) Log.e(TAG + "1", "error:[" + error + "]");
		if(warn != null) {
			temp_warn = warn ;
			Log.e(TAG + "1", "warn:[" + warn + "]" + cmd);
		}

		if(rf == null){
			try {
				Log.e("test333", "getFilesDir() = " + mContext.getFilesDir());
				rf = new RandomAccessFile(mContext.getFilesDir() + ".webdav_stdout", "r");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}

		if(rf == null){
			Log.e(TAG, "rf == null");
		}else{
			boolean t_runTag = false;

			if(warn != null && warn.contains("succeeded")){
				t_runTag = true;
			}

			if(t_runTag && cmd.equals("ls")){
				try {
					// With offsets 100 and 260 the buffer holds 160 bytes, filled by one read
					// starting at offset 100.
					byte []buffer = new byte[endOffset - startOffset];
					// Cleared only here, so a callback that is not a successful ls leaves the
					// previous listing intact.
					mResult.clear();

					rf.seek(startOffset);
					rf.read(buffer);

					String t_LSLine[] = new String(buffer,"utf-8").split("\n");

					for(String t_Line:t_LSLine){
						parseLSLine(t_Line);
					}

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

}

	/**
	 * Closes the shared output handle when the object is collected.
	 */
	@Override
	protected void finalize() throws Throwable {
			if(rf != null)rf.close();
			super.finalize();
	}

	/**
	 * Names that begin with '.' count as hidden; null does not.
	 */
	public boolean isHidden(String name){
		if(name == null){
			return false;
		}

		return name.startsWith(".");
	}

	/**
	 * Turns one line of ls output into a FileData appended to mResult. The data starts two
	 * characters after the first '=', skipping the '=' and the character after it, and ends one
	 * character before the end of the line. It must split on '|' into exactly LS_PARA fields, or
	 * the line is only logged.
	 */
	public void parseLSLine(String line) {

			String s = line.trim();
			if (s.length() > 0 && s.charAt(0) != COMMENT_SYMBOL){
				int t_index = s.indexOf("=");
				if(t_index!= -1){

								String t_Data[] = s.substring(t_index + 2,s.length() - 1).split("\\|");

								if(t_Data.length == LS_PARA){

										// A field 0 of "C" marks a directory. Fields 3 and 4
										// joined as plain text give the path, and field 4 alone is
										// the name.
										boolean t_isDir = t_Data[0].equals("C");
										String t_path = t_Data[3] + t_Data[4];
										String t_name = t_Data[4];
										// Hidden entries are dropped while the main activity's
										// settingHiddenFiles is false, so they never reach mResult
										// or any paste walk.
										if(!((mainActivity) GlobalFiled.GLOBAL_CONTEXT).settingHiddenFiles){
												if(isHidden(t_name)){
													return;
												}
										}

										// A size field that does not parse becomes 0, and the
										// entry is still kept.
										long  t_size;
										try{
														t_size = Long.parseLong(t_Data[5]);
										}catch(Exception e){
														Log.i(TAG,e + "");
														t_size = 0;
										}

										// Field 6 counts seconds and is scaled to milliseconds:
										// 1500 becomes 1500000.
										long t_data = Long.parseLong(t_Data[6]) * 1000;

										mResult.add(new FileData(t_isDir,t_path,t_name,t_size,t_data));
								}else{
										Log.e(TAG, "t_Data.length != LS_PARA");
								}
				}
			}
	}

	/**
	 * Probes write access by creating a fixed hidden directory under the current directory and
	 * then removing it. A ForbiddenException from either step reaches the caller; otherwise the
	 * result is true. The probe name starts with '.', so listings hide it while hidden files are
	 * turned off.
	 */
	@Override
	public boolean isWrite(String targetPath) throws ForbiddenException {
			String filename ="/.%%TestIsWrite%%";
			String tempDirName = getmCurrentDir() + filename;
			
			Log.d("isWrite", "filename = " + filename);	
			Log.d("isWrite", "getmCurrentDir = " + getmCurrentDir());	
			Log.d("isWrite", "getmRootDir = " + getmRootDir());	
			
			crearDir(tempDirName, getmCurrentDir());
			cb_deleteDir(tempDirName);
			
			return true;
	}	
	
	/**
	 * Moves the native session to path. The current directory is updated first, even when the
	 * method then returns false. That happens when the FileProcess.getWebDavPath form of the path
	 * is shorter than the root, for example a 1-character form against a 4-character root.
	 * Otherwise the form is percent-decoded, quoted and sent as cd, and the result is true
	 * whatever the command returned.
	 */
	@Override
	public boolean cd(String path){
			Log.i("Webdav.java","cd " + path);
			boolean result = false;
			super.setmCurrentDir(path);
			String t_Path = FileProcess.getWebDavPath(path);
			if(super.getmRootDir().length() > t_Path.length()){
					result = false;
			}else{
					Log.i("Webdav.java","decodePercent1:" + t_Path);
					t_Path = FileProcess.getWebDavPath(path);
					Log.i("Webdav.java","decodePercent2:" + t_Path);
					try {
							t_Path = FileInfo.decodePercent(t_Path);
					} catch (InterruptedException e1) {
							e1.printStackTrace();
					}
					Log.i("Webdav.java","decodePercent:" + t_Path);
					String t_cmd = "cd" + " \"" + t_Path + "\"" ;
					Log.i("Webdav.java",t_cmd+"\t len:"+t_cmd.length());
					execCmd(t_cmd,null,null);
					result = true;
			}
			return result;
	}

	/**
	 * Lists the current directory. The native ls fills mResult through cCallback, the entries are
	 * sorted by the main activity's current sort means and direction, and the sorted list becomes
	 * mResult. Callers get the shared list, so a later ls changes it.
	 */
	@Override
	public List<FileData> ls(){
			mResult.clear();
			execCmd("ls",null,null);
			mResult = FileData.sorterFile(mResult,
			((mainActivity)GlobalFiled.GLOBAL_CONTEXT).sortManageInfo.getCurrentSortInfo().means, ((mainActivity)GlobalFiled.GLOBAL_CONTEXT).sortManageInfo.getCurrentSortInfo().isdescending);
			return mResult;
	}

	/**
	 * Same listing, but each entry is copied into a new FileData in a separate list before
	 * sorting, so the result survives later listings. mResult keeps the unsorted entries, which
	 * the duplicate-name checks in crearDir and createFile read.
	 */
	public List<FileData> ls(int type){
			mResult.clear();
			execCmd("ls",null,null);
			List<FileData> newFileDataList = new ArrayList<FileData>();
			
			for(int i=0; i<mResult.size();i++){
				FileData filedata = mResult.get(i);
				newFileDataList.add(new FileData(filedata.getIsdir(), filedata.getFilePath(),
				filedata.getFileName(), filedata.getFileSize(), filedata.getFileDate()));
			}
			
			return FileData.sorterFile(newFileDataList,
			((mainActivity)GlobalFiled.GLOBAL_CONTEXT).sortManageInfo.getCurrentSortInfo().means, ((mainActivity)GlobalFiled.GLOBAL_CONTEXT).sortManageInfo.getCurrentSortInfo().isdescending);
	}
	
	/**
	 * Holding Lock_1 across cd and ls keeps any other Lock_1 holder from moving the session to
	 * another directory between the two.
	 */
	@Override
	public List<FileData> ls(String path){
			ProcessLock.Lock_1();
			cd(path);
			List<FileData> newFileDataList = ls();
			ProcessLock.UnLock_1();
			return newFileDataList;
	}

	@Override
	public List<FileData> ls(String path,int type){
			ProcessLock.Lock_1();
			cd(path);
			List<FileData> newFileDataList = ls(type);
			ProcessLock.UnLock_1();
			return newFileDataList;
	}

	/**
	 * Renames by listing the parent of oldName and refusing, with a toast, when an entry already
	 * carries newName as its name. Otherwise it sends move with both arguments exactly as given.
	 * The command result is not checked, so true only means the command was sent. Every return
	 * path releases Lock_1 first.
	 */
	@Override
	public boolean rename(String oldName,String newName){
			Log.e(TAG,"rename : " + oldName + " " +newName);
			boolean result = false;

			ProcessLock.Lock_1();
			if(!(oldName == null || newName == null)){
					cd(FileInfo.pathPart(oldName));
					ls();
					int t_DirSize = mResult.size();
					for(int t_idx = 0 ; t_idx < t_DirSize ; t_idx++){
							if(mResult.get(t_idx).getFileName().equals(newName)){
									GlobalFiled.TOLOGANDTOAST.toToast(mcontext.getResources().getString(R.string.fm_same_filename));
									ProcessLock.UnLock_1();
									return false;
							}
					}
					Log.e(TAG,"rename : " + oldName + " " +newName);
					String t_cmd = "move" + " \"" + oldName + "\" \"" + newName + "\"";
					Log.i("Webdav.java",t_cmd);
					execCmd(t_cmd,null,null);
					result = true;

			}else{
					GlobalFiled.TOLOGANDTOAST.toToast(mcontext.getResources().getString(R.string.fm_rename_fail));
			}
			ProcessLock.UnLock_1();
			return result;
	}

	/**
	 * Variant that takes full paths and sends bare names relative to the parent directory. A
	 * trailing '/' on oldName marks a directory: the last character is then stripped from both
	 * names and put back on the move arguments, so ".../a/" to ".../b/" sends move "a/" "b/".
	 * newName must then also end with '/'. A duplicate name in the parent is refused with a toast.
	 */
	public boolean rename_res(String oldName,String newName){
			Log.e(TAG,"rename_res : " + oldName + " " +newName);
			boolean result = false;

			ProcessLock.Lock_1();

			if(!(oldName == null || newName == null)){
					boolean isDir = false;
					String oldNameDir = "";
					String newNameDir = "";

					if(oldName.lastIndexOf("/") == (oldName.length() - 1)){
							isDir = true;
					}

					if(isDir){
							oldNameDir = oldName.substring(0,oldName.length() - 1);
							newNameDir = newName.substring(0,newName.length() - 1);
							cd(FileInfo.pathPart(oldNameDir));
					}else{
							cd(FileInfo.pathPart(oldName));
					}

					ls();

					int t_DirSize = mResult.size();
					for(int t_idx = 0 ; t_idx < t_DirSize ; t_idx++){
							if(isDir){ //folder
									if(mResult.get(t_idx).getFileName().equals(FileInfo.fileName(newNameDir))){
											GlobalFiled.TOLOGANDTOAST.toToast(mcontext.getResources().getString(R.string.fm_same_filename));
											ProcessLock.UnLock_1();
											return result;
									}
							}else{ //file
									if(mResult.get(t_idx).getFileName().equals(FileInfo.fileName(newName))){
											GlobalFiled.TOLOGANDTOAST.toToast(mcontext.getResources().getString(R.string.fm_same_filename));
											ProcessLock.UnLock_1();
											return result;
									}
							}
					}
					Log.i(TAG,"rename : " + oldName + " " +newName);
					String t_cmd;
					if(isDir){
							t_cmd = "move" + " \"" + FileInfo.fileName(oldNameDir) + "/\" \"" + FileInfo.fileName(newNameDir) + "/\"";
					}else{
							t_cmd = "move" + " \"" + FileInfo.fileName(oldName) + "\" \"" + FileInfo.fileName(newName) + "\"";
					}
					Log.i("Webdav.java",t_cmd);
					execCmd(t_cmd,null,null);
					result = true;

			}else{
					GlobalFiled.TOLOGANDTOAST.toToast(mcontext.getResources().getString(R.string.fm_rename_fail));
			}
			ProcessLock.UnLock_1();
			return result;
	}

	/**
	 * Creates a directory with mkcol unless mResult already has an entry of the same name; in that
	 * case it returns false without sending a command. mResult must therefore hold a listing of
	 * the target directory, which crearDir(name, path) prepares. A "Forbidden" result becomes a
	 * ForbiddenException.
	 */
	@Override
	public boolean crearDir(String name) throws ForbiddenException {
			Log.i("Webdav.java","crearDir " + name);
			boolean result = false;
			String dirPath = FileProcess.getWebDavPath(name);
			String fileName = FileInfo.fileName(dirPath);

			int t_DirSize = mResult.size();
			for(int t_idx = 0 ; t_idx < t_DirSize ; t_idx++){

					if(mResult.get(t_idx).getFileName().equals(fileName)){
							return result;
					}
			}
			String t_cmd = "mkcol" + " \"" + dirPath + "\"" ;
			Log.i("Webdav.java","crearDir :" + t_cmd);
			ProcessLock.Lock_1();
			String errorCode = execCmd(t_cmd,null,null);
			ProcessLock.UnLock_1();
			if (errorCode.equals(WEBDAV_ERROR_CODE_FORBIDDEN)) {
				throw new ForbiddenException("Webdav 403 Forbidden Error!");
			}
			result = true;
			return result;
	}

	/**
	 * Pauses the main activity's file scan, lists path so that crearDir(name) can see the names
	 * already there, and then resumes the scan. An existing name only produces a toast; the method
	 * returns true unless a ForbiddenException escapes.
	 */
	@Override
	public boolean crearDir(String name,String path) throws ForbiddenException{
					if(((mainActivity)GlobalFiled.GLOBAL_CONTEXT).fileSearch != null)
					{
					((mainActivity)GlobalFiled.GLOBAL_CONTEXT).fileSearch.FileScanClose();
					}
					ls(path,0);					
					boolean ret = crearDir(name);
					if(!ret)
					{
					Log.e("Webdav","crearDir ret = "+ ret);
					GlobalFiled.TOLOGANDTOAST.toToast(mcontext.getResources().getString(R.string.fm_exists));
					}

					if(((mainActivity)GlobalFiled.GLOBAL_CONTEXT).fileSearch != null)
					{
					((mainActivity)GlobalFiled.GLOBAL_CONTEXT).fileSearch.FileScanStart();
					}
					return true;
	}

	/**
	 * Creates an empty remote file by uploading a fresh, empty temporary file from the app's files
	 * directory under the requested name. It then deletes the temporary file and broadcasts a UI
	 * refresh. As in crearDir, a duplicate name in mResult returns false, and so does an
	 * IOException while creating the temporary file.
	 */
	@Override
	public boolean createFile(String name){
			int t_DirSize = mResult.size();
			boolean result = false;

			Log.i("Webdav.java","createFile name: " + name);
			for(int t_idx = 0 ; t_idx < t_DirSize ; t_idx++){
					if(mResult.get(t_idx).getFileName().equals(name)){
							return result;
					}
			}

			File t_temp;
			try {
					// The millisecond timestamp, plus the random part that createTempFile adds,
					// keeps temporary names apart.
					String t_FileName = ".tmp_" + System.currentTimeMillis();
					t_temp = File.createTempFile(t_FileName,".tmp",new File( mContext.getFilesDir() + ""));
					Log.i("Webdav.java","createFile Temp File: " + t_FileName);
					Log.i("Webdav.java","CreateTemp: is " + (t_temp != null ? "ok" : "fault"));
					ProcessLock.Lock_1();
					execCmd("put \"" + t_temp.getPath() + "\" \"" + name + "\"",null,null);
					ProcessLock.UnLock_1();
					t_temp.delete();

			 Intent intent_updateUI = new Intent("com.ixlavik.updateforinfo");
		     mcontext.sendBroadcast(intent_updateUI);

					result = true;
			} catch (IOException e1) {
					e1.printStackTrace();
			}

			return result;
	}

	/**
	 * Same pause, list and resume sequence as crearDir(name, path), wrapped around createFile; a
	 * false result is shown as the "exists" toast.
	 */
	@Override
	public boolean createFile(String name,String path){
					if(((mainActivity)GlobalFiled.GLOBAL_CONTEXT).fileSearch != null)
					{
					((mainActivity)GlobalFiled.GLOBAL_CONTEXT).fileSearch.FileScanClose();	
					}
					ls(path,0);
					boolean ret = createFile(name);
					if(!ret)
					{
					Log.e("Webdav","crearDir ret = "+ ret);
					GlobalFiled.TOLOGANDTOAST.toToast(mcontext.getResources().getString(R.string.fm_exists));
					}
					if(((mainActivity)GlobalFiled.GLOBAL_CONTEXT).fileSearch != null)
					{
					((mainActivity)GlobalFiled.GLOBAL_CONTEXT).fileSearch.FileScanStart();
					}
					return true;
	}

	/**
	 * Deletes the entry at index in the current mResult listing by its bare name, relative to the
	 * session's current directory: rmcol for directories, delete for files. An index outside the
	 * list returns false. No other ls may run between choosing the index and this call.
	 */
	@Override
	public boolean delete(int index){
			boolean result = false;
			if((index >= 0) && (index < mResult.size())){
					String t_FileName = mResult.get(index).getFileName();

					if(mResult.get(index).getIsdir()){
							ProcessLock.Lock_1();
							execCmd("rmcol" + " \"" + t_FileName + "\"",null,null);
							ProcessLock.UnLock_1();
							result = true;
					}else{
							ProcessLock.Lock_1();
							execCmd("delete" + " \"" + t_FileName + "\"",null,null);
							ProcessLock.UnLock_1();
							result = true;
					}
			}

			return result;
	}
	/**
	 * Broadcasts the paste-progress intent. The pastefilename extra carries the whole command
	 * text, URL-decoded when that succeeds. pastefilesize comes from mAttribute once one has been
	 * looked up.
	 */
	void sendActionMessage(String msg)
	{
					Intent intent_cpfile = new Intent("com.ixlavik.ispastefile");
					String urlPath = msg;
					String realPath = urlPath;
					try {
													realPath = FileInfo.decode(urlPath);
									} catch (Exception e) {
													e.printStackTrace();
									}
					Log.d("test","realpath = " + realPath);
					intent_cpfile.putExtra("pastefilename", realPath);
					intent_cpfile.putExtra("pastefiletotalsize","false");
					if(mAttribute != null){
							intent_cpfile.putExtra("pastefilesize", String.valueOf(mAttribute.fileSize));
					}
					mcontext.sendBroadcast(intent_cpfile);
	}

	/**
	 * Adds a native progress report to the global paste total unless the timer estimate is
	 * running. The bar works in KiB: a total of 20971520 bytes (20 MiB) gives a maximum of 20480.
	 */
	public void updatePasteProgress(long progress){

			if(upDateProgressFlag){
					return;
			}

			GlobalFiled.pasteProgressBarProgress += progress;
			if( GlobalFiled.pbPasteProgressBar != null){
					GlobalFiled.pbPasteProgressBar.setMax((int)(GlobalFiled.pasteProgressBarTotal/1024L));
					GlobalFiled.pbPasteProgressBar.setProgress((int)(GlobalFiled.pasteProgressBarProgress/1024L));
			}
	}


	/**
	 * For files over 9 MiB (9437184 bytes), and only while a bar exists, native progress reports
	 * give way to a timer estimate. The task starts from the current progress, runs at once and
	 * then every 1000 ms. upDateProgressFlag mutes updatePasteProgress until
	 * updatePasteProgressEnd. Only one timer runs at a time.
	 */
	public void updatePasteProgressStart(long filesize){

			if((GlobalFiled.pbPasteProgressBar != null) && (filesize > (1024 * 1024 * 9 ))){

								GlobalFiled.pbPasteProgressBar.setMax((int)(GlobalFiled.pasteProgressBarTotal/1024L));
								GlobalFiled.pbPasteProgressBar.setProgress((int)(GlobalFiled.pasteProgressBarProgress/1024L));

								if(volumeControlViewTimer == null){
										progressUpdateTimerTask = new ProgressUpdateTimerTask();
										volumeControlViewTimer = new Timer();
										progressUpdateTimerTask.pasteProgressBarProgressTemp = GlobalFiled.pasteProgressBarProgress;
										volumeControlViewTimer.schedule(progressUpdateTimerTask,0,1000);
										upDateProgressFlag = true;
								}
			}
	}

	/**
	 * Stops any estimate timer, clears the mute flag and then adds progress to the global total. A
	 * finished copy therefore moves the bar forward by the whole file size, whatever the estimate
	 * had shown.
	 */
	public void updatePasteProgressEnd(long progress){

			if( volumeControlViewTimer != null ){
					volumeControlViewTimer.cancel();
					volumeControlViewTimer = null;
					progressUpdateTimerTask = null;
					upDateProgressFlag = false ;
			}

				GlobalFiled.pasteProgressBarProgress += progress;

			if( GlobalFiled.pbPasteProgressBar != null){
					GlobalFiled.pbPasteProgressBar.setMax((int)(GlobalFiled.pasteProgressBarTotal/1024L));
					GlobalFiled.pbPasteProgressBar.setProgress((int)(GlobalFiled.pasteProgressBarProgress/1024L));
			}
	}

	/**
	 * Estimates copy progress at 3 MiB per second. Each tick adds 3145728 bytes to countSize while
	 * the estimate is below the total. With a 10 MiB total starting from 0, the ticks show 3, 6
	 * and 9 MiB. The fourth sets 12288 KiB, which the bar clamps to its 10240 maximum, and after
	 * that the check stops further ticks.
	 */
	private class ProgressUpdateTimerTask extends TimerTask {

			private static final int DEFAULTTIME = 1000;
			private static final int DEFAULT_Speed_Write = 3*1024*1024;
			public long pasteProgressBarProgressTemp= 0;
			public long countSize= 0;

			public void run() {

					if((GlobalFiled.pbPasteProgressBar != null) &&
							(GlobalFiled.pasteProgressBarTotal > (pasteProgressBarProgressTemp + countSize) ) ){
								countSize += (DEFAULT_Speed_Write);
								GlobalFiled.pbPasteProgressBar.setMax((int)(GlobalFiled.pasteProgressBarTotal/1024L));
								GlobalFiled.pbPasteProgressBar.setProgress((int)((pasteProgressBarProgressTemp + countSize)/1024L));
					}
			}
	}


	/**
	 * Copies a remote tree to another remote location. The destination root comes from mixPath and
	 * getNewName. A null name ends with false. A name that differs from the mixed path means a
	 * conflict: a renamed root is created, and every later destination has startDir replaced by
	 * newTarget. A stack walks the source depth first. Each popped directory is listed, its
	 * subdirectories are pushed and created with mkcol, and its files go through copy. Clearing
	 * GlobalFiled.IS_PRASTE stops the walk between entries.
	 */
	public boolean web2webPaste(String originPath, String targetPath){
			Log.i(TAG,"web2localPaste, originPath: " + originPath + "targetPath :" + targetPath);
			boolean result = false;
			try {
					originPath = FileInfo.decodePercent(originPath);
					targetPath = FileInfo.decodePercent(targetPath);
			} catch (InterruptedException e) {
					e.printStackTrace();
			}
			String newName, newTarget = null, startDir = null;
			Stack<String> stack = new Stack<String>();

			String webPath = mixPath(originPath,targetPath,originPath);
			newName = getNewName(webPath);

			if(newName == null){
					Log.e(TAG, "File name is too long");
					result = false;
			}else{
					boolean conflict = false;

					if(newName.equals(webPath)){
							conflict = false;
					}else{
							conflict = true;
					}

					Log.i("web2localPaste","webPath:" + webPath + "\t newName:" + newName + "\t conflict: " + (conflict?"true":"false"));

					String showPath;

					if(conflict){
							startDir = webPath;
							newTarget = FileInfo.reName(webPath, newName);
							Log.i("web2localPaste","newName:" + newName);
							Log.i("web2localPaste","startDir:" + startDir);
							Log.i("web2localPaste","newTarget:" + newTarget);
							mkdir(newTarget);
							showPath = newTarget;
					}else{
							mkdir(webPath);
							showPath = webPath;
					}

					stack.push(originPath);
					while(! stack.isEmpty()){
							if (!GlobalFiled.IS_PRASTE){
									break;
							}
							String parent = stack.pop();
							cd(parent);
							// t_FileList is the shared mResult. The loop relies on mkcol and copy
							// never being exactly "ls", so cCallback leaves the list alone until
							// the next pop.
							List<FileData> t_FileList = ls();
							Log.i(TAG,"web2webPaste size:" + t_FileList.size());
							if (t_FileList.size() == 0) {
								continue;
							}
							for (FileData f: t_FileList){
									if(f.getIsdir()){
											stack.push(f.path());
											webPath = mixPath(originPath,targetPath,f.path());
											if(conflict){
													webPath = webPath.replace(startDir, newTarget);
											}
											
											String dirPath = FileProcess.getWebDavPath(webPath);
											FileInfo.fileName(dirPath);

											String t_cmd = "mkcol" + " \"" + dirPath + "\"" ;
											
											Log.e("Webdav.java","crearDir :" + t_cmd);
											
											sendActionMessage(t_cmd);
											
											ProcessLock.Lock_1();
											execCmd(t_cmd,null,null);
											if (temp_warn != null) {
												Log.e("Webdav.java","temp_warn :" + temp_warn);
											}
											ProcessLock.UnLock_1();

									}else{
											webPath = mixPath(originPath,targetPath,f.path());
											if(conflict){
													webPath = webPath.replace(startDir, newTarget);
											}
											copy(f.path(), webPath);
									}
									// Each entry is followed by a 5 ms pause while pasting
									// continues.
									if (GlobalFiled.IS_PRASTE){
											try {
													Thread.sleep(5);
											} catch (InterruptedException e) {
													e.printStackTrace();
											}
									}else{
											break;
									}
							}
					}
					stack.clear();
					cd(FileInfo.pathPart(showPath)); //To refresh current path to use same file details
					result = true;
			}
			return result;
	}

	/**
	 * Downloads a remote tree to local storage, using the same destination naming, conflict
	 * renaming and stack walk as web2webPaste. Every derived local path is first checked with
	 * isInsideDir against the local root. An entry that would land outside it is skipped, so a
	 * directory outside the root is neither created nor walked. Files are fetched with
	 * cb_download, and the walk stops once GlobalFiled.IS_PRASTE is false.
	 */
	public boolean web2localPaste(String originPath, String targetPath){
			Log.e(TAG,"web2localPaste, originPath: " + originPath + "targetPath :" + targetPath);
			boolean result = false;
			// Kept before decoding, so that the final cd returns to the parent of the source as it
			// was originally given.
			String showPath = originPath;
			try {
					originPath = FileInfo.decodePercent(originPath);
					targetPath = FileInfo.decodePercent(targetPath);
			} catch (InterruptedException e) {
					e.printStackTrace();
			}
			String newName, newTarget = null, startDir = null;
			Stack<String> stack = new Stack<String>();

			String webPath = mixPath(originPath,targetPath,originPath);
			newName = getNewName(webPath);

			if(newName == null){
					Log.e(TAG, "File name is too long");
					result = false;
			}else{
					boolean conflict = false;

					if(newName.equals(webPath)){
							conflict = false;
					}else{
							conflict = true;
					}

				 Log.e("web2localPaste","webPath:" + webPath + "\t newName:" + newName + "\t conflict: " + (conflict?"true":"false"));

					if(conflict){
							startDir = webPath;
							newTarget = FileInfo.reName(webPath, newName);
					Log.e("web2localPaste","newName:" + newName);
					Log.e("web2localPaste","startDir:" + startDir);
					Log.e("web2localPaste","newTarget:" + newTarget);
							mkdir(newTarget);
					}else{
							mkdir(webPath);
					}
					// The root that every destination must stay under: the renamed directory on a
					// conflict, otherwise the mixed path.
					String localBase = conflict ? newTarget : webPath;

					stack.push(originPath);
					while(! stack.isEmpty()){
							if (!GlobalFiled.IS_PRASTE){
									break;
							}
							String parent = stack.pop();
							cd(parent);
							List<FileData> t_FileList = ls();
							Log.e(TAG,"web2localPaste size:" + t_FileList.size());
							if (t_FileList.size() == 0) {
								continue;
							}
							for (FileData f: t_FileList){
									if(f.getIsdir()){
											webPath = mixPath(originPath,targetPath,f.path());
											if(conflict){
													webPath = webPath.replace(startDir, newTarget);
											}
											if(!isInsideDir(localBase, webPath)){
													Log.e(TAG, "web2localPaste skip entry outside target: " + f.path());
													continue;
											}
											stack.push(f.path());
											mkdir(webPath);
									}else{
											webPath = mixPath(originPath,targetPath,f.path());
											if(conflict){
													webPath = webPath.replace(startDir, newTarget);
											}
											if(!isInsideDir(localBase, webPath)){
													Log.e(TAG, "web2localPaste skip entry outside target: " + f.path());
													continue;
											}

											cb_download(f.path(), webPath);
									}

									if (!GlobalFiled.IS_PRASTE){
											break;
									}
							}
					}
					stack.clear();
					cd(FileInfo.pathPart(showPath)); //To refresh current path to use same file details
					result = true;
			}
			return result;
	}

	/**
	 * Compares canonical forms, so ".." and links are resolved first: with base "/sdcard/x", the
	 * path "/sdcard/x/../y" is outside. The separator appended to base keeps "/sdcard/xy" from
	 * matching. An I/O error while resolving counts as outside.
	 */
	private static boolean isInsideDir(String base, String path){
			try {
					String basePath = new File(base).getCanonicalPath();
					String fullPath = new File(path).getCanonicalPath();
					return fullPath.equals(basePath) || fullPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
			} catch (IOException e) {
					return false;
			}
	}

	/**
	 * Uploads a local tree to the server, using the same destination naming and conflict renaming,
	 * and walks the local source with listFiles. Subdirectories are pushed and created remotely,
	 * and files are sent with cb_upload. A directory whose listFiles returns null is skipped.
	 * Unlike the other two walks, this one sends no cd at the end.
	 */
	public boolean local2webPaste(String originPath, String targetPath){
			boolean result = false;
			String newName, newTarget = null, startDir = null;
			try {
					originPath = FileInfo.decodePercent(originPath);
					targetPath = FileInfo.decodePercent(targetPath);
			} catch (InterruptedException e) {
					e.printStackTrace();
			}
			Stack<String> stack = new Stack<String>();

			String webPath = mixPath(originPath,targetPath,originPath);
			newName = getNewName(webPath);

			if(newName == null){
					Log.e(TAG, "File name is too long");
					result = false;
			}else{
					boolean conflict = false;

					if(newName.equals(webPath)){
							conflict = false;
					}else{
							conflict = true;
					}

					Log.e("local2webPaste","webPath:" + webPath + "\t newName:" + newName + "\t conflict: " + (conflict?"true":"false"));

					// startDir is set even without a conflict, but the replacement only happens
					// when there is a conflict.
					startDir = webPath;
					if(conflict){
							newTarget = FileInfo.reName(webPath, newName);
							mkdir(newTarget);
					}else{
							mkdir(webPath);
					}

					stack.push(originPath);
					while(! stack.isEmpty()){
							if (!GlobalFiled.IS_PRASTE){
											break;
							}
							String parent = stack.pop();
							File path = new File(parent);
							File[] files = path.listFiles();
							if ( files != null ){
									for (File f: files){
											if(f.isDirectory()){
													stack.push(f.getPath());
													webPath = mixPath(originPath,targetPath,f.getPath());
													if(conflict){
															webPath = webPath.replace(startDir, newTarget);
													}
													mkdir(webPath);
											}else{
													webPath = mixPath(originPath,targetPath,f.getPath());
													if(conflict){
															webPath = webPath.replace(startDir, newTarget);
													}
													cb_upload(f.getPath(), webPath);
											}

											if (!GlobalFiled.IS_PRASTE){
															break;
											}
									}
							}
					}
					stack.clear();
					result = true;
			}
			return result;
	}

	/**
	 * Copies one remote file to another remote path with a single copy command in single quotes.
	 * The file's attributes are looked up first, because the progress calls around the native call
	 * read mAttribute.fileSize; large files show the timer estimate while the command runs.
	 */
	public boolean copy(String originPath, String targetPath){
			boolean result = false;
			if((originPath != null) && (targetPath != null)){
					try {
							originPath = FileInfo.decodePercent(originPath);
							targetPath = FileInfo.decodePercent(targetPath);
					} catch (InterruptedException e) {
							e.printStackTrace();
					}

					mAttribute = GlobalFiled.PASTE_FILE_ATTRIBUTE.getFileAttribute(originPath);

					String orig_path = FileProcess.getWebDavPath(originPath);
					String targ_path = FileProcess.getWebDavPath(targetPath);

					String cmd = "copy" +" '"+orig_path+"'"+" '"+ targ_path +"'";
					sendActionMessage(cmd);
					Log.e(TAG,"copy: " + cmd);
					ProcessLock.Lock_1();
					
					updatePasteProgressStart(mAttribute.fileSize);
					execCmd(cmd,null,null);
					updatePasteProgressEnd(mAttribute.fileSize);
					ProcessLock.UnLock_1();
					result = true;
			}
			return result;
	}


	/**
	 * Downloads one file with a get command. Both paths are percent-decoded, passed through
	 * getWebDavPath and wrapped in single quotes. It returns false only when a path is null; the
	 * command result is not checked.
	 */
	@Override
	public boolean cb_download(String originPath, String targetPath) {
			boolean result = false;
			if((originPath != null) && (targetPath != null)){
					try {
							originPath = FileInfo.decodePercent(originPath);
							targetPath = FileInfo.decodePercent(targetPath);
					} catch (InterruptedException e) {
							e.printStackTrace();
					}

					mAttribute = GlobalFiled.PASTE_FILE_ATTRIBUTE.getFileAttribute(originPath);

					String orig_path = FileProcess.getWebDavPath(originPath);
					String targ_path = FileProcess.getWebDavPath(targetPath);

					String cmd = "get" +" '"+orig_path+"'"+" '"+ targ_path +"'";
					sendActionMessage(cmd);
					Log.e(TAG,"cb_download: " + cmd);
					ProcessLock.Lock_1();
					execCmd(cmd,null,null);
					ProcessLock.UnLock_1();
					result = true;
			}
			return result;
	}

	/**
	 * Uploads one local file with a put command, built the same way as in cb_download.
	 */
	@Override
	public boolean cb_upload(String originPath, String targetPath) {
			boolean result = false;
			if((originPath != null) && (targetPath != null)){
					try {
							originPath = FileInfo.decodePercent(originPath);
							targetPath = FileInfo.decodePercent(targetPath);
					} catch (InterruptedException e) {
							e.printStackTrace();
					}

					mAttribute = GlobalFiled.PASTE_FILE_ATTRIBUTE
					.getFileAttribute(originPath);
					String orig_path = FileProcess.getWebDavPath(originPath);
					String targ_path = FileProcess.getWebDavPath(targetPath);

					String cmd = "put" +" '"+orig_path+"'"+" '"+ targ_path +"'";
					sendActionMessage(cmd);
					Log.e(TAG,"cb_upload: " + cmd);
					ProcessLock.Lock_1();
					execCmd(cmd,null,null);
					ProcessLock.UnLock_1();
					result = true;
			}
			return result;
	}

	@Override
	public boolean cb_pasteDir(String originPath, String targetPath) {
			boolean result = false;
			if((originPath != null) && (targetPath != null) && (GlobalFiled.IS_PRASTE)){
					try {
							originPath = FileInfo.decodePercent(originPath);
							targetPath = FileInfo.decodePercent(targetPath);
					} catch (InterruptedException e) {
							e.printStackTrace();
					}

					int t_tag = 0;
					if(originPath.contains("http://")){
							t_tag |= 1;
					}
					if(targetPath.contains("http://")){
							t_tag |= 2;
					}
					Log.e("WebDav","cb_pasteFile,originPath:[" + originPath + "] targetPath:[" + targetPath + "]t_tag:" + t_tag);
					switch(t_tag){
						case 0: //local 2 local
						
						break;
						case 1: //web 2 local //Download
						web2localPaste(originPath, targetPath);
						break;
						case 2: //local 2 web //Upload
						local2webPaste(originPath, targetPath);
						break;
						case 3: //web 2 web   File copy
						web2webPaste(originPath, targetPath);
						break;

						default:
						Log.e("WebDav","Parameter error,t_tag:[" + t_tag + "]");
						break;
					}
					result = true;
			}
			return result;
	}

	/**
	 * Pastes one file into the directory targetPath. The target becomes getNewName of targetPath
	 * plus the source name, so an existing name yields a new one, and null means the name is too
	 * long. The direction bits are computed as in cb_pasteDir. get and put quote their paths with
	 * double quotes, copy with single quotes.
	 */
	@Override
	public boolean cb_pasteFile(String originPath, String targetPath){
			boolean result = false;
			if((originPath != null) && (targetPath != null)){
					if(!GlobalFiled.IS_PRASTE){
							return result;
					}
					try {
						originPath = FileInfo.decodePercent(originPath);
						targetPath = FileInfo.decodePercent(targetPath);
					} catch (InterruptedException e) {
							e.printStackTrace();
					}

					String t_cmd = null;
					String t_ori_fileName = FileInfo.fileName(originPath);
					targetPath = getNewName(targetPath + "/" + t_ori_fileName);

					if(targetPath == null){
							Log.e(TAG, "File name is too long");
					}else{
							Log.e("WebDav","cb_pasteFile,originPath:[" + originPath + "] targetPath:[" + targetPath + "]");


							int t_tag = 0;
							if(originPath.contains("http://")){
									t_tag |= 1;
							}
							if(targetPath.contains("http://")){
									t_tag |= 2;
							}
							mAttribute = GlobalFiled.PASTE_FILE_ATTRIBUTE.getFileAttribute(originPath);
							originPath = FileProcess.getWebDavPath(originPath);
							targetPath = FileProcess.getWebDavPath(targetPath);

							Log.e("WebDav","cb_pasteFile,t_tag:[" + t_tag + "]");
							switch(t_tag){
								case 0: //local 2 local
								break;
								case 1: //web 2 local
								t_cmd = "get" +" \""+originPath+"\" \""+ targetPath +"\"";
								 // A download target must contain "/mnt" or "/storage"; otherwise
								 // a toast is shown and false is returned before any command runs.
								 if (targetPath.indexOf("/mnt")==-1 && targetPath.indexOf("/storage")==-1) {
									GlobalFiled.TOLOGANDTOAST.toToast(mcontext.getResources().getString(R.string.fm_feifa));
									return result;
								 }
								break;
								case 2: //local 2 web
								t_cmd = "put" +" \""+originPath+"\" \""+ targetPath +"\"";
								break;
								case 3: //web 2 web
								t_cmd = "copy" +" '"+originPath+"' "+" '"+ targetPath +"'";

								break;

								default:
								break;
							}

							if (t_cmd != null) {
									sendActionMessage(t_cmd);
									Log.e(TAG,"Cmd:" + t_cmd);
									ProcessLock.Lock_1();

									// Only server-side copies with known attributes start and end
									// the progress estimate.
									if((t_cmd.startsWith("copy")) && ( mAttribute != null)){
											updatePasteProgressStart(mAttribute.fileSize);
									}
									execCmd(t_cmd,null,null);
									if((t_cmd.startsWith("copy")) && ( mAttribute != null)){
											updatePasteProgressEnd(mAttribute.fileSize);
									}
									ProcessLock.UnLock_1();
									textLockAndUnlock(targetPath);
							} else {
									Log.e("WebDav","Parameter error,t_tag:[" + t_tag + "]");
							}

							// Also true when no command was built, as for two local paths.
							result = true;
					}
			}
			return result;
	}

	private void textLockAndUnlock(String targetPath) {
	}
	@Override
	public boolean cb_deleteDir(String path) throws ForbiddenException {
			boolean result = false;

			if(path == null){
				
			}else if(path.contains("http://")){
					try {
							path = FileInfo.decodePercent(path);
					} catch (InterruptedException e) {
							e.printStackTrace();
					}
					Log.e(TAG,"cb_deleteDir : " + path);
					path = "\""+getWebDavPath(path)+"\"";
					ProcessLock.Lock_1();
					String errorCode = execCmd("rmcol" + " " + path,null,null);
					ProcessLock.UnLock_1();
					if (errorCode.equals(WEBDAV_ERROR_CODE_FORBIDDEN)) {
							throw new ForbiddenException("Webdav 403 Forbidden Error!");
					}

					result =  true;
			}else{
				Log.e(TAG,"cb_deleteDir mFileLogic = : " + mFileLogic);
				Log.e(TAG,"cb_deleteDir path = : " + path);
				result =  mFileLogic.cb_deleteDir(path);
			}
			return result;
	}

	/**
	 * Removes a file as cb_deleteDir removes a directory, but with rm. A "Forbidden" result only
	 * sends an operation-error message, and the method still returns true.
	 */
	@Override
	public boolean cb_deleteFile(String path) {
			boolean result = false;

			if(path == null){

			}else if(path.contains("http://")){
					try {
							path = FileInfo.decodePercent(path);
					} catch (InterruptedException e) {
							e.printStackTrace();
					}
					path = "\""+getWebDavPath(path)+"\"";
					String t_Cmd = "rm" + " " + path;
					Log.e(TAG,"cb_deleteFile : " + t_Cmd);
					ProcessLock.Lock_1();
					String errorCode = execCmd(t_Cmd,null,null);
					ProcessLock.UnLock_1();
					if (errorCode.equals(WEBDAV_ERROR_CODE_FORBIDDEN)) {
							Messager.sendMessageOpertionError(mcontext);
					}
					result =  true;
			}else{
				Log.e(TAG,"cb_deleteDir mFileLogic = : " + mFileLogic);
				Log.e(TAG,"cb_deleteDir path = : " + path);
				result =  mFileLogic.cb_deleteFile(path);
			}

			return result;
	}

	/**
	 * True while the estimate timer runs; updatePasteProgress ignores native reports during that
	 * time.
	 */
	public boolean upDateProgressFlag = false ;
	/**
	 * Sends lock for the remote path after decoding and quoting it. A null path does nothing, and
	 * the result is not checked. unlockFile below works the same way.
	 */
	public void lockFile(String path){
		if(path != null){
			try {
				path = FileInfo.decodePercent(path);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			path = "\"" + getWebDavPath(path) + "\"";
			String t_Cmd = "lock" + " " + path;
			Log.e(TAG,"lockFile : " + t_Cmd);
			ProcessLock.Lock_1();
			execCmd(t_Cmd,null,null);
			ProcessLock.UnLock_1();
		}
	}

	public void unlockFile(String path){
		if(path != null){
			try {
				path = FileInfo.decodePercent(path);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			path = "\"" + getWebDavPath(path) + "\"";
			String t_Cmd = "unlock" + " " + path;
			Log.e(TAG,"unlockFile : " + t_Cmd);
			ProcessLock.Lock_1();
			execCmd(t_Cmd,null,null);
			ProcessLock.UnLock_1();
		}
	}

	@Override
	public void openFile(FileType type,String filePath){
		try {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			
			Uri muri;
			if(type == FileType.Webdav){
				String t_Filename = filePath.substring(filePath.lastIndexOf("/")+1, filePath.length());
				String urlPath = filePath.substring(0, filePath.lastIndexOf("/")+1) + FileInfo.encodeUri(t_Filename);
				muri = Uri.parse(urlPath);
			}else{
				File tmpfile = new File(filePath);
				muri = Uri.fromFile(tmpfile);
			}

			intent.setDataAndType(muri, FileProcess.getMIMEType(filePath));
			Log.i(TAG,"setDataAndType = " + muri);
			mcontext.startActivity(intent);
		} catch (Exception e) {
			GlobalFiled.TOLOGANDTOAST.toLog(1, TAG, "Can not found activity to handler the intent : " + e);
			Log.i(TAG,"!!"+e);
			GlobalFiled.TOLOGANDTOAST.toToast("Can not found activity to handler the intent.");
		}
	}
	/**
	 * Same as openFile without a size, except when starting the activity fails. For a WebDAV path
	 * it then broadcasts a download-and-open request carrying the path and fileSize instead of a
	 * toast. Local paths get the "cannot open" toast.
	 */
	@Override
	public void openFile(FileType type,String filePath, long fileSize){

		try{
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);

			Uri muri;
			if(type == FileType.Webdav){
				String t_Filename = filePath.substring(filePath.lastIndexOf("/")+1, filePath.length());
				String urlPath = filePath.substring(0, filePath.lastIndexOf("/")+1) + FileInfo.encodeUri(t_Filename);
				muri = Uri.parse(urlPath);
			}else{
				File tmpfile = new File(filePath);
				muri = Uri.fromFile(tmpfile);
			}

			intent.setDataAndType(muri, FileProcess.getMIMEType(filePath));
			Log.i(TAG,"setDataAndType = " + muri);
			mcontext.startActivity(intent);
		}catch(Exception e){
			GlobalFiled.TOLOGANDTOAST.toLog(1, TAG, "Can not found activity to handler the intent : " + e);
			Log.i(TAG,"!!"+e);

			if(type == FileType.Webdav){
				Intent intentForUpdate = new Intent("com.pelrevex.downloadfileandopen");
				intentForUpdate.putExtra("filepath", filePath);
				intentForUpdate.putExtra("filesize", fileSize);
				mcontext.sendBroadcast(intentForUpdate);
			}
			else
			{
				GlobalFiled.TOLOGANDTOAST.toToast(mcontext.getString(R.string.the_file_donot_open));
			}
		}
	}	

	/**
	 * Asks the user first with a dialog that the back key cannot dismiss. Confirming sends the
	 * same download-and-open broadcast; cancelling does nothing.
	 */
	protected void DocumentDownloadASKWindow(final String filePath,final long fileSize){
		 AlertDialog.Builder builer = new AlertDialog.Builder(mcontext) ;
		 builer.setTitle(mcontext.getResources().getString(R.string.setting_remote_upgrade_ask));
		 builer.setMessage(mcontext.getResources().getString(R.string.download_and_open_file));
		 builer.setPositiveButton(mcontext.getResources().getString(R.string.setting_remote_upgrade_sure), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intentForUpdate = new Intent("com.pelrevex.downloadfileandopen");
					intentForUpdate.putExtra("filepath", filePath);
					intentForUpdate.putExtra("filesize", fileSize);
					mcontext.sendBroadcast(intentForUpdate);
				}
			});
		 builer.setNegativeButton(mcontext.getResources().getString(R.string.setting_remote_upgrade_cancle), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
		 builer.setCancelable(false);
		 AlertDialog dialog = builer.create() ;
		 dialog.show() ;
	}

	@Override
	public void deleteListFile(List<String> list_toDel) {
		
	}
}
