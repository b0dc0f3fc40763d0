package com.ixlavik.logic;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.EVVILOR.AirMV.activity.R;
import com.EVVILOR.AirMV.activity.mainActivity;
import com.ixlavik.file.FileInfo;
import com.ixlavik.file.FileProcess;
import com.ixlavik.globalfield.GlobalFiled;
import com.ixlavik.ndk.Webdav;
import com.ixlavik.objs.FileData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AttributeTask  extends AsyncTask<String,String,Boolean> implements DialogInterface.OnClickListener{
	private static final String TAG = "AttributeTask";

	String filePath;
	String fileName;
	String absolutePath;
	String sfileDate = "";
	String sSize;
	String sfileBit;
	long fileDate = 0;
	long fileSize = 0;
	/**
	 * Time of the last published progress, used to space throttled updates at least 500 ms apart.
	 */
	long lastTime = 0;
	int fileNum = 0;
	int folderNum = 0;
	/**
	 * One of the SHOWTYPE constants; chosen in onPreExecute and read by doInBackground and
	 * updateMsg.
	 */
	int showType;
	
	Context mContext;
	
	/**
	 * Created on the first web folder walk and reused for every later listing in this task.
	 */
	private Webdav WebDev = null;
	
	AlertDialog.Builder mbuilder;
	TextView mTextView;
	String msg;
	
	List <FileData> mlfd;
	FileData mfiledata;
	
	private static final int SHOWTYPEISFILE = 0;
	private static final int SHOWTYPEISDIR = 1;
	private static final int SHOWTYPEISLIST = 2;
	
	private  String rootPath;
	
	/**
	 * True while the task may keep walking; cleared by the dialog button or on completion, and
	 * tested before each entry.
	 */
	boolean taskFlag;
	
	public AttributeTask(Context context){
		this.mContext = context;
		taskFlag = true;
	}
	public AttributeTask(Context context, FileData filedata){
		this(context);
		this.mfiledata = filedata;
	}
	
	public AttributeTask(Context context, List <FileData> lfd){
		this(context);
		// The list is copied, so later changes to the caller's list do not alter what this task
		// counts.
		this.mlfd = new ArrayList<FileData>(lfd);
	}
	
	@Override
	protected void onPreExecute() {
		Log.i(TAG, "onPreExecute");
		
		// The list constructor takes precedence. For a list, only the parent of the first entry is
		// shown as the path, so the list is expected to hold at least one entry here.
		if( mlfd != null ){
			showType = SHOWTYPEISLIST;
			File tfile = new File(mlfd.get(0).getFilePath());
			try {
				// On InterruptedException the raw parent path is shown instead of the decoded one.
				absolutePath = FileInfo.decodePercent(tfile.getParent());
			} catch (InterruptedException e1) {
				absolutePath = tfile.getParent();
				e1.printStackTrace();
			}
			
			fileNum = 0;
			folderNum = 0;
			fileSize = 0;
			
		}else if(mfiledata != null){
			filePath = mfiledata.getFilePath();
			fileName = mfiledata.getFileName();
			File tfile = new File(mfiledata.getFilePath());
			try {
				absolutePath = FileInfo.decodePercent(tfile.getParent());
			} catch (InterruptedException e) {
				absolutePath = tfile.getParent();
				e.printStackTrace();
			}
			fileDate = mfiledata.getFileDate();
			
			if(mfiledata.getFilePath().contains("http://")){
				sfileDate = SimpleLogic.changeFileTime(fileDate,0);
			}else{
				sfileDate = SimpleLogic.changeFileTime(fileDate);
			}
			fileSize = 0;
			fileNum = 0;
			folderNum = 0;
			fileSize = 0;
			
			// A plain file's size is known now, so only folders need the background walk; folder
			// sizes start at zero and grow.
			if(mfiledata.getIsdir()){
				showType = SHOWTYPEISDIR;
			}else{
				showType = SHOWTYPEISFILE;
				fileSize =  mfiledata.getFileSize();
				sSize = SimpleLogic.changeFileSize(fileSize);
				sfileBit = UILogic.changeFileSizeShow(fileSize);
			}
		}
		

		// The dialog opens before doInBackground starts, so folder totals first show zeros and are
		// then updated in place.
		showAlertDislog();
		
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		Log.i(TAG, "onPostExecute result = " + result);
		// Clears taskFlag once the walk ends, the same state a button press leaves.
		taskFlag = false;
		super.onPostExecute(result);
	}

	@Override
	protected void onProgressUpdate(String... values) {
		Log.i(TAG, "onProgressUpdate values = " + values);
		// The text is rebuilt from the shared counters, not from the published values.
		updateMsg();
		super.onProgressUpdate(values);
	}

	@Override
	protected void onCancelled() {
		Log.i(TAG, "onCancelled");
		super.onCancelled();
	}

	/**
	 * A single file needs no walk and yields null here; folders and lists are walked on the
	 * background thread.
	 */
	@Override
	protected Boolean doInBackground(String... params) {
		Log.i(TAG, "doInBackground params = " + params);
		if ( showType == SHOWTYPEISDIR ){
			return showAttributeDialog(mfiledata);
		}else if(showType == SHOWTYPEISLIST){
			return showAttributeDialog(mlfd);
		}
		return null;
	}
	
	/**
	 * Totals every entry of the list: web folders through WebDirAttribute, web files from their
	 * reported size, and every local entry through getFileLocalInfo. Returns false as soon as
	 * taskFlag is cleared.
	 */
	public boolean showAttributeDialog(List <FileData> mlfd){
		if(this.mlfd.size() == 0 || this.mlfd == null){
			Toast.makeText(mContext, R.string.fm_not_choose, Toast.LENGTH_SHORT).show();
			return false;
		}
		
		for (FileData tfd: mlfd){
			if(!taskFlag)	return false;
			
			if(tfd.getFilePath().contains("http://")){
				if(tfd.getIsdir()){
					WebDirAttribute(tfd.getFilePath());
				}else{
					// A web file is counted from the size in its FileData without a network call.
					fileSize += tfd.getFileSize();
					fileNum++;
				}
			}
			else{
				getFileLocalInfo(new File(tfd.getFilePath()));
			}
		}
		
		// Level 0 forces a final publish so the dialog ends with the complete totals.
		ProgressUpdate(0);
		
		return true;
	}
	
	
	public boolean showAttributeDialog(FileData filedata){
		
		Log.e("DialogLogic - showAttributeDialog", "absolutePath:"+absolutePath);
		Log.e("DialogLogic - showAttributeDialog", "fileDate:"+fileDate+"\t sfileDate:"+sfileDate);
		
		if(filedata.getIsdir()){
			if(filedata.getFilePath().contains("http://")){
				WebDirAttribute(filedata.getFilePath());
			}else{
				getFileLocalInfo(new File(filedata.getFilePath()));
			}
		}else{
			getFileLocalInfo(new File(filedata.getFilePath()));
		}
		
		ProgressUpdate(0);
		
		return true;
	}
	
	
	  
	/**
	 * Adds a local file or folder tree into the shared totals. A folder counts itself in
	 * folderNum, so a folder A holding a 10-byte file f and an empty subfolder B gives folderNum
	 * 2, fileNum 1, and fileSize 10 plus the length File reports for B. Missing paths or a cleared
	 * taskFlag return false without counting.
	 */
	private boolean getFileLocalInfo(File mFile){
		if (mFile == null )		return false;
		if(!taskFlag)			return false;
				
		if ( !mFile.exists())	return false;
		
		if (mFile.isDirectory()){
			folderNum++;
			File[] arrfile = mFile.listFiles();
			// listFiles returns null when a folder cannot be listed; such a folder counts as
			// empty.
			if ( arrfile != null ){
				for (File tf: arrfile){
					if(!taskFlag)	return false;
					if ( tf.isDirectory()){
						fileSize += tf.length();
						getFileLocalInfo(tf);
					}else{
						fileSize += tf.length();
						fileNum++;
					}
				}
			}
		}else{
			fileSize += mFile.length();
			fileNum++;
		}
		
		// Level 1 publishes only if 500 ms have passed, so deep trees do not flood the UI thread.
		ProgressUpdate(1);
		
		return true;
	}
	
	/**
	 * Web counterpart of getFileLocalInfo: it lists DirPath over WebDAV and recurses into
	 * subfolders, counting each visited folder once and adding every entry's reported size.
	 */
	public boolean WebDirAttribute(String DirPath)
    {
    	if(null == WebDev)
    	{
    		// On first use only, the client is created and launched with the stored address and
    		// user:password credentials; rootPath records its starting directory.
    		WebDev = new Webdav((mainActivity)GlobalFiled.GLOBAL_CONTEXT,FileProcess.FileType.Webdav,"/");
    		WebDev.execCmd("launcher",GlobalFiled.IP_ADDRESS,GlobalFiled.USERNAME+":"+GlobalFiled.PASSWORD);
    		rootPath = WebDev.getmCurrentDir();
    	}
    	folderNum++;		
	    List<FileData> tFileList = WebDev.ls(DirPath, 0);
	    for (FileData tfd: tFileList){
    		if(!taskFlag)	return false;
			if ( tfd.getIsdir()){
				fileSize += tfd.getFileSize();
				WebDirAttribute(tfd.getFilePath());
			}else{
				fileSize += tfd.getFileSize();
				fileNum++;
			}
		}
	    tFileList.clear();
		
	    ProgressUpdate(1);
		
	    return true;
    }
	
	/**
	 * Runs on the UI thread. It formats fileSize both as a unit string and as a comma-grouped byte
	 * count, then picks the template for the display type; the list template omits name and date.
	 */
	private void updateMsg(){
		sSize = SimpleLogic.changeFileSize(fileSize);
		sfileBit = UILogic.changeFileSizeShow(fileSize);	
		switch(showType){
		case SHOWTYPEISFILE:
			msg = mContext.getResources().getString(R.string.fm_AllName) + " " + fileName  + " " + "\n"
					+ mContext.getResources().getString(R.string.fm_Path) + " " + absolutePath + " " + "\n"
					+ mContext.getResources().getString(R.string.fm_size) + " " + sSize + " "
					+ "(" + sfileBit + " " + mContext.getResources().getString(R.string.fm_bit)  + ")" + "\n"
					+ mContext.getResources().getString(R.string.fm_date) + " " + sfileDate + " ";
			
				break;
		case SHOWTYPEISDIR:
			msg = mContext.getResources().getString(R.string.fm_AllName) + " " + fileName  + " " + "\n"
			+ mContext.getResources().getString(R.string.fm_Path) + " " + absolutePath + " " + "\n"
			+ mContext.getResources().getString(R.string.fm_contain) + " " + fileNum + " " + mContext.getResources().getString(R.string.fm_file)
			+ ","+folderNum + " " + mContext.getResources().getString(R.string.fm_floder) + " " + "\n"
			+ mContext.getResources().getString(R.string.fm_size) + " " + sSize + " "
			+ "(" + sfileBit +" "+ mContext.getResources().getString(R.string.fm_bit)  + ")" + "\n"
			+ mContext.getResources().getString(R.string.fm_date) + " " + sfileDate + " ";
			break;
		case SHOWTYPEISLIST:
			msg = mContext.getResources().getString(R.string.fm_Path) + " " + absolutePath + " " + "\n"
					+ mContext.getResources().getString(R.string.fm_contain) + " " + fileNum + " " + mContext.getResources().getString(R.string.fm_attfile)
					+ "," + folderNum + " " + mContext.getResources().getString(R.string.fm_attfolder) + " " + "\n"
					+ mContext.getResources().getString(R.string.fm_size) + " " + sSize + " " + "(" + sfileBit +" "+ mContext.getResources().getString(R.string.fm_bit)  + ")";
			break;
		}
		Log.i(TAG, "msg = " + msg);
		
		// On the first call from showAlertDislog the dialog does not exist yet, so only msg is
		// set; the TextView is filled after it is created.
		if ( mbuilder != null){
			mTextView.setText(msg);
		}
	}
	
	/**
	 * Builds the message first, then places a padded black TextView inside a dialog whose single
	 * button is handled by onClick.
	 */
	public void showAlertDislog(){
		updateMsg();
		mTextView = new TextView(mContext);
		mTextView.setText(msg);
		mTextView.setPadding(20, 20, 20, 20);
		mTextView.setTextAppearance(mContext, android.R.style.TextAppearance_WindowTitle);
		mTextView.setTextColor(mContext.getResources().getColor(R.color.black));
		mbuilder = new AlertDialog.Builder(mContext)
			.setTitle(R.string.fm_att)
			.setView(mTextView)
			.setPositiveButton(R.string.fm_sure, this);
		mbuilder.show();
	}
	
	/**
	 * Level 0 always publishes and resets the timer. Other levels publish only when more than 500
	 * ms have passed, so calls 100 ms and 700 ms after a publish give one update, at 700 ms.
	 */
	private boolean ProgressUpdate(int level){
		if ( level == 0 ){
			lastTime = System.currentTimeMillis();
			publishProgress();
		}else{
			if (System.currentTimeMillis() - lastTime > 500){
				lastTime = System.currentTimeMillis();
				publishProgress();
			}
		}
		return true;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Log.i(TAG, "which = " + which);
		// The only button stops any walk still running at its next taskFlag check.
		taskFlag = false;
	}
	 
}
