package com.EVVILOR.AirMV.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TabHost;
import android.widget.Toast;
import android.widget.ViewFlipper;
import com.ixlavik.adapter.ControlBarAdapter;
import com.ixlavik.adapter.FileAdapter;
import com.ixlavik.adapter.GridFileAdapter;
import com.ixlavik.file.Clipboard;
import com.ixlavik.file.FileInfo;
import com.ixlavik.file.FileProcess;
import com.ixlavik.gallery.ConstMessageInfo;
import com.ixlavik.gallery.GL_GalleryActivity;
import com.ixlavik.globalfield.GlobalFiled;
import com.ixlavik.logic.DialogLogic;
import com.ixlavik.logic.SimpleLogic;
import com.ixlavik.logic.ToWriteLogToast;
import com.ixlavik.objs.FileData;
import com.ixlavik.txtread.TxtReadActivity;
import com.pelrevex.filemanagement.FileSearch;
import com.pelrevex.layout.IandTButtonBg_fun;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class mainActivity extends Activity implements AdapterView.OnItemClickListener, TabHost.OnTabChangeListener,View.OnClickListener, GestureDetector.OnGestureListener,View.OnTouchListener,AdapterView.OnItemLongClickListener,View.OnLongClickListener {
	

	private static String TAG = "mainActivity";
	
	
	private ViewFlipper vf_showfile;
	private ToWriteLogToast mLogAndToast;

	private ControlBarAdapter mControlBarAdapter;
	private List<FileData> fileList,list_Clip,webFileList,webMusicFileList,webMovieFileList,webPhotoFileList;
	private FileAdapter mFileAdapter, webFileAdapter, webMusicFileAdapter, webMovieFileAdapter, webPhotoFileAdapter;
	private GridFileAdapter mGridFileAdapter, webGridFileAdapter, webMusicGridFileAdapter, webMovieGridFileAdapter, webPhotoGridFileAdapter;

	private FileProcess mfileLogic;
	private FileProcess mWebdav;
	private FileProcess mFileSys;
	private DialogLogic mDialogLogic;
	public FileSearch fileSearch;
	
	public static ArrayList<String> webimagelist;
	/**
	 * Formats the given time in milliseconds as yyyyMMdd.
	 * @param milliseconds
	 * @return
	 */
	public static String getCurDate(long milliseconds){
		// Uses the device's default time zone. For example, 0 ms formats as "19700101" in UTC but
		// may fall on the previous day in zones west of UTC.
		DateFormat df = new SimpleDateFormat("yyyyMMdd");
		Date date = new Date(milliseconds);
		String result = df.format(date);
		Log.i(TAG, "result = "+result);
		return result;
	}
	private IandTButtonBg_fun maincutbutton=null;

	private boolean ischoose;
	private SearchBackFlag issearchBack;

	/*
	 * Toggles the copy button between copy and cancel; on copy the checked
	 * files are put on the clipboard for pasting.
	 * */
	private void changeLayout_copy(IandTButtonBg_fun view){
		// The button's visible text is its state. It is compared with the localized string
		// resources, so tools_copy and tools_cancel must stay distinct in every language.
		String tvcontent = view.getText().toString();
		if(tvcontent.equals(getResources().getString(R.string.tools_copy))){
			// Copying with nothing checked changes no state and only logs and toasts
			// fm_not_choose.
			if(list_Clip.size()!=0){
				view.setImage(R.drawable.toolbar_cancel, R.drawable.toolbar_cancel_un);
				view.setText(R.string.tools_cancel);
				maincutbutton.setImage(R.drawable.toolbar_paste, R.drawable.toolbar_paste_un);
				maincutbutton.setText(R.string.tools_paste);
				GlobalFiled.IS_CUT = false;
				// Copy leaves the clipboard in paste mode with IS_CUT false, and the cut button is
				// relabelled as paste.
				GlobalFiled.IS_MORE_MODE = 1;
				GlobalFiled.TCB.setmAction(Clipboard.Cb_Action.Paste);
				// Any earlier clipboard content is dropped, so a copy replaces it instead of
				// adding to it.
				GlobalFiled.TCB.removeAll();
				for(FileData tfd : list_Clip){
					GlobalFiled.TCB.add(tfd.getIsdir(), tfd.getFileName(), tfd.getFilePath());
				}
				SimpleLogic.setCCPosition();
				// CleanFileChoose clears list_Clip, so the clipboard must be filled from list_Clip
				// before this call, or nothing would be copied.
				CleanFileChoose();
				setVisibleShow();
				return;
			}
			mLogAndToast.toLog(2, TAG, getResources().getString(R.string.fm_not_choose));
			mLogAndToast.toToast(getResources().getString(R.string.fm_not_choose));
		}else if(tvcontent.equals(getResources().getString(R.string.tools_cancel))){
			view.setImage(R.drawable.toolbar_copy, R.drawable.toolbar_copy_un);
			view.setText(R.string.tools_copy);
			maincutbutton.setImage(R.drawable.toolbar_cut, R.drawable.toolbar_cut_un);
			maincutbutton.setText(R.string.tools_cut);
			GlobalFiled.TCB.removeAll();
		}else{
			mLogAndToast.toLog(1, TAG, "error : Can not know the wrong tv_control is : " + tvcontent);
		}
	}

	/**
	 * Unchecks entries in all five lists and empties list_Clip, then refreshes every view so no
	 * check marks remain.
	 */
	public void CleanFileChoose(){
		list_Clip.clear();
		for(int i=0;i<fileList.size();i++){
			fileList.get(i).setisChecked(false);
		}
		for(int i=0;i<webFileList.size();i++){
			webFileList.get(i).setisChecked(false);
		}
		for(int i=0;i<webMusicFileList.size();i++){
			webMusicFileList.get(i).setisChecked(false);
		}
		for(int i=0;i<webMovieFileList.size();i++){
			webMovieFileList.get(i).setisChecked(false);
		}
		for(int i=0;i<webPhotoFileList.size();i++){
			webPhotoFileList.get(i).setisChecked(false);
		}
		refreshShow();
		refreshShowWeb();
		refreshShowWebResWindows();
	}
	
	private void refreshShowWeb(){
		// webFileList may have been reassigned, so the adapters are given the current reference
		// again.
		webFileAdapter.setMlist(webFileList);
		webGridFileAdapter.setMfileList(webFileList);
		webFileAdapter.notifyDataSetChanged();
		webGridFileAdapter.notifyDataSetChanged();
		mControlBarAdapter.notifyDataSetChanged();
	}
	
	private void refreshShowWebMusic(){
		webMusicFileAdapter.notifyDataSetChanged();
		webMusicGridFileAdapter.notifyDataSetChanged();
	}
	
	private void refreshShowWebMovie(){
		webMovieFileAdapter.notifyDataSetChanged();
		webMovieGridFileAdapter.notifyDataSetChanged();
	}
	
	private void refreshShowWebPhoto(){
		webPhotoFileAdapter.notifyDataSetChanged();
		webPhotoGridFileAdapter.notifyDataSetChanged();
	}
	
	private void refreshShowWebResWindows(){
		refreshShowWebMusic();
		refreshShowWebMovie();
		refreshShowWebPhoto();
	}
	
	private void refreshShow(){
		// Relisting happens only in more mode and when not returning from a local search.
		// Otherwise the current fileList, such as search results, is shown unchanged.
		if( (GlobalFiled.IS_MORE_MODE != 0) 
				&& (issearchBack.LocalSearchBackFlag == false)){
			mfileLogic.cd(mfileLogic.getmCurrentDir());
			fileList = mfileLogic.ls();
		}
		
		// ls() may return a new list object, so both adapters are rebound before they are
		// notified.
		mFileAdapter.setMlist(fileList);
		mGridFileAdapter.setMfileList(fileList);
		mFileAdapter.notifyDataSetChanged();
		mGridFileAdapter.notifyDataSetChanged();
		mControlBarAdapter.notifyDataSetChanged();
	}
	
	private void refreshResAllUpdate(boolean sortFlag) {
		webMusicFileList = fileSearch.getWebMusicFileList(sortFlag);
		webMovieFileList = fileSearch.getWebMovieFileList(sortFlag);
		webPhotoFileList = fileSearch.getWebPhotoFileList(sortFlag);
		Log.e(TAG, "webMusicFileList.size() = " + webMusicFileList.size());
		Log.e(TAG, "webMovieFileList.size() = " + webMovieFileList.size());
		Log.e(TAG, "webPhotoFileList.size() = " + webPhotoFileList.size());
		
		// The global search lists and the adapters point to the same list objects. Any later
		// reassignment must update both, or they show different data.
		GlobalFiled.SEARCHWEBMUSICFILELIST = webMusicFileList;
		GlobalFiled.SEARCHWEBMOVIEFILELIST = webMovieFileList;
		GlobalFiled.SEARCHWEBPHOTOFILELIST = webPhotoFileList;
		
		webMusicFileAdapter.setMlist(webMusicFileList);
		webMusicGridFileAdapter.setMfileList(webMusicFileList);
		webMovieFileAdapter.setMlist(webMovieFileList);
		webMovieGridFileAdapter.setMfileList(webMovieFileList);
		webPhotoFileAdapter.setMlist(webPhotoFileList);
		webPhotoGridFileAdapter.setMfileList(webPhotoFileList);
		
		webMusicFileAdapter.notifyDataSetChanged();
		webMusicGridFileAdapter.notifyDataSetChanged();
		webMovieFileAdapter.notifyDataSetChanged();
		webMovieGridFileAdapter.notifyDataSetChanged();
		webPhotoFileAdapter.notifyDataSetChanged();
		webPhotoGridFileAdapter.notifyDataSetChanged();
	}
	
	private void refreshAllShow(boolean sortFlag){
		mfileLogic.cd(mfileLogic.getmCurrentDir());
		fileList = mfileLogic.ls();
		mFileAdapter.setMlist(fileList);
		mGridFileAdapter.setMfileList(fileList);
		mFileAdapter.notifyDataSetChanged();
		mGridFileAdapter.notifyDataSetChanged();
		mControlBarAdapter.notifyDataSetChanged();

		// This switches mFileSys to the WebDAV side, which later decides how clickFile opens "*.*"
		// and unknown types.
		mFileSys = mWebdav;
		webFileList = mFileSys.ls(mFileSys.getmCurrentDir(),0);
		webFileAdapter.setMlist(webFileList);
		webGridFileAdapter.setMfileList(webFileList);
		webFileAdapter.notifyDataSetChanged();
		webGridFileAdapter.notifyDataSetChanged();
		mControlBarAdapter.notifyDataSetChanged();
		
		refreshResAllUpdate(sortFlag);
		
	}
	
	private void refreshStartAllShow(){
		// The web side goes back to the root. New empty lists are created instead of clearing the
		// old ones, so any other holder of an old list keeps its entries.
		mWebdav.setmCurrentDir("/");
		webFileList = new ArrayList<FileData>();
		webFileAdapter.setMlist(webFileList);
		webGridFileAdapter.setMfileList(webFileList);
		webFileAdapter.notifyDataSetChanged();
		webGridFileAdapter.notifyDataSetChanged();

		webMusicFileList = new ArrayList<FileData>();
		webMovieFileList = new ArrayList<FileData>();
		webPhotoFileList = new ArrayList<FileData>();
		
		Log.e(TAG, "webMusicFileList.size() = " + webMusicFileList.size());
		Log.e(TAG, "webMovieFileList.size() = " + webMovieFileList.size());
		Log.e(TAG, "webPhotoFileList.size() = " + webPhotoFileList.size());
		
		GlobalFiled.SEARCHWEBMUSICFILELIST = webMusicFileList;
		GlobalFiled.SEARCHWEBMOVIEFILELIST = webMovieFileList;
		GlobalFiled.SEARCHWEBPHOTOFILELIST = webPhotoFileList;
		
		webMusicFileAdapter.setMlist(webMusicFileList);
		webMusicGridFileAdapter.setMfileList(webMusicFileList);
		webMovieFileAdapter.setMlist(webMovieFileList);
		webMovieGridFileAdapter.setMfileList(webMovieFileList);
		webPhotoFileAdapter.setMlist(webPhotoFileList);
		webPhotoGridFileAdapter.setMfileList(webPhotoFileList);
		
		webMusicFileAdapter.notifyDataSetChanged();
		webMusicGridFileAdapter.notifyDataSetChanged();
		webMovieFileAdapter.notifyDataSetChanged();
		webMovieGridFileAdapter.notifyDataSetChanged();
		webPhotoFileAdapter.notifyDataSetChanged();
		webPhotoGridFileAdapter.notifyDataSetChanged();
	}
	
	private void listAndIconrefreshShow(){
		mFileAdapter.notifyDataSetChanged();
		mGridFileAdapter.notifyDataSetChanged();
		mControlBarAdapter.notifyDataSetChanged();
	}

	public void MusicPlayingfreshShow() {
		mFileAdapter.notifyDataSetChanged();
		mGridFileAdapter.notifyDataSetChanged();
		webFileAdapter.notifyDataSetChanged();
		webGridFileAdapter.notifyDataSetChanged();
	}

	private void setCopyWeight() {
	}

	private void setVisibleShow() {
	}

	private void setVisibleGone() {
	}

	/*
	 * Opens the clicked file according to its type.
	 * */
	private void clickFile(FileData mfd){
        String filePath = mfd.getFilePath();
        Log.e(TAG, "the file path is : " + filePath);
        
        // the file name is encoded before it is put into the uri
        String s = filePath.substring(0, filePath.lastIndexOf("/")+1);
        String uriPath = String.valueOf(s) + FileInfo.encodeUri(mfd.name());
        Uri turi = Uri.parse(uriPath);
        Log.e(TAG, "the file uri is : " + turi);
    	Log.e(TAG,"mfd.getFileType() = " + mfd.getFileType());
        if(mfd.getFileType().equals("*.*")){
        	mDialogLogic.openToDialog(mfd,mFileSys);
        }else if (mfd.getFileType().indexOf("image/") != -1){
        	// Child 4 is handled as the local view and opens just the clicked image. Child 0
        	// passes every image of webFileList, and any other child passes webPhotoFileList.
        	if(vf_showfile.getDisplayedChild() == 4){
                Intent intent = new Intent(mainActivity.this, GL_GalleryActivity.class);
                intent.setData(turi);
                startActivity(intent);
                return;
        	}
        	if(vf_showfile.getDisplayedChild() == 0){
                Intent intent_web = new Intent(mainActivity.this, GL_GalleryActivity.class);
        		
				ArrayList<FileData> pathlist_temp = new ArrayList<FileData>();
				for(FileData tfd : webFileList){
					// Only types that start with "image/" go into the gallery list, while the
					// clicked file only has to contain "image/".
					if( tfd.getFileType().indexOf("image/") == 0 ){
						
						pathlist_temp.add(tfd);
					}
				}
				
				ArrayList<String> pathlist = new ArrayList<String>();
				for(FileData tfd : pathlist_temp){
					String tfp = tfd.getFilePath();
			        String s1 = tfp.substring(0, tfp.lastIndexOf("/")+1);
			        String tur1 = String.valueOf(s1) + FileInfo.encodeUri(tfd.name());
					pathlist.add(tur1);
				}
				Bundle bundle =new Bundle();
				bundle.putStringArrayList("URL_LIST", pathlist);
                
				//discription:
				//the first, must set data uri (use turi).
				//But the uri's addres or relevant addres is one element in list.
				ConstMessageInfo.curURL = turi.toString();
				ConstMessageInfo.urlList = pathlist;
                intent_web.putExtras(bundle);
                intent_web.setData(turi);
                startActivity(intent_web);
                return;
        	}else{
                Intent intent_web = new Intent(mainActivity.this, GL_GalleryActivity.class);
        		
				ArrayList<String> pathlist = new ArrayList<String>();
				for(FileData tfd : webPhotoFileList){
					String tfp = tfd.getFilePath();
			        String s1 = tfp.substring(0, tfp.lastIndexOf("/")+1);
			        String tur1 = String.valueOf(s1) + FileInfo.encodeUri(tfd.name());
					pathlist.add(tur1);
				}
				Bundle bundle =new Bundle();
				bundle.putStringArrayList("URL_LIST", pathlist);
                
				//discription:
				//the first, must set data uri (use turi).
				//But the uri's addres or relevant addres is one element in list.
				ConstMessageInfo.curURL = turi.toString();
				ConstMessageInfo.urlList = pathlist;
                intent_web.putExtras(bundle);
                intent_web.setData(turi);
                startActivity(intent_web);
                return;
        	}

        } else if(mfd.getFileType().indexOf("audio/") != -1){
        	if(isSupportMusicFile(turi.toString())){
                Uri mUri = turi;
                // In child 4 only the path part of the uri is passed, together with fileList. The
                // other views pass the full uri string and their web lists.
                if(vf_showfile.getDisplayedChild() == 4){
                	playMusicDialog(fileList, mUri.getPath());
                }else if(vf_showfile.getDisplayedChild() == 0){
                	playMusicDialog(webFileList, mUri.toString());
                }else{
                	playMusicDialog(webMusicFileList, mUri.toString());
                }
        	}else{
        		// A duration of 0 is Toast.LENGTH_SHORT.
        		Toast.makeText(getBaseContext(), 
        				R.string.gl_can_not_open_type, 0).show();
        	}

        }else if(mfd.getFileType().indexOf("video/") != -1){
            String s1 = filePath.substring(0, filePath.lastIndexOf("/")+1);
            Uri muri = Uri.parse(String.valueOf(s1) + FileInfo.encodeUri(mfd.name()));
            Log.e(TAG, "the file uri is : " + muri);
            Intent intent_open = new Intent();
            intent_open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent_open.setAction(android.content.Intent.ACTION_VIEW);
            intent_open.setDataAndType(muri, "video/*");
            startActivity(intent_open);
        } else if(mfd.getFileType().indexOf("text/") != -1){
        	Intent myIntent = new Intent( this, TxtReadActivity.class );
        	myIntent.setData(turi);
        	this.startActivity(myIntent);
        }else{
        	// Files of any other type are opened through mFileSys, which is whichever file system
        	// was selected last: the long-click handler or refreshAllShow.
        	Log.e(TAG, "mFileSys.getmFileType() = "+mFileSys.getmFileType());
        	String tFilePath = mfd.getFilePath();
        	mFileSys.openFile(mFileSys.getmFileType(),tFilePath,mfd.getFileSize());
        }

	}
	
	
	/*
	 * Long click on a file item: shows the item dialog, or the operation
	 * dialog when files are checked. Only handled while the clipboard is empty.
	 * */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {

		// Long clicks are ignored while the clipboard holds entries. The switch runs only when it
		// is empty.
		if(GlobalFiled.TCB.getCBSize()==0)
		{
			switch(parent.getId()){
			case R.id.lv_localfile:
				mFileSys = mfileLogic;
				if(list_Clip.size()==0){
					FileData tmpFD = (FileData) mFileAdapter.getMlist().get(position);
					mDialogLogic.createItemLongClickDialog(tmpFD, mFileSys, position);
					break;
				}
				
				if(GlobalFiled.TCB.getCBSize()==0)
				{
					ischoose = false;
				}
				else
				{
					ischoose = true;
				}
				// The clipboard is emptied before the operation dialog opens for the checked files
				// in list_Clip.
				GlobalFiled.TCB.removeAll();		
				mDialogLogic.createOpreDialog(ischoose,list_Clip,mFileSys);
				break;
			case R.id.gv_localfile:
				mFileSys = mfileLogic;
				if(list_Clip.size()==0){
					FileData tmpfd = (FileData) mGridFileAdapter.getMfileList().get(position);
					mDialogLogic.createItemLongClickDialog(tmpfd, mFileSys, position);
					break;
				}
				
				if(GlobalFiled.TCB.getCBSize()==0)
				{
					ischoose = false;
				}
				else
				{
					ischoose = true;
				}
				GlobalFiled.TCB.removeAll();		
				mDialogLogic.createOpreDialog(ischoose,list_Clip,mFileSys);
				break;
			case R.id.lv_webfile:
				mFileSys = mWebdav;
				for(FileData tfd2 : webFileList){
					webimagelist.add(tfd2.getFilePath());
				}
				
				if(list_Clip.size()==0){
					FileData tfd2 = (FileData) webFileAdapter.getMlist().get(position);
					mDialogLogic.createItemLongClickDialog(tfd2, mFileSys, position);
					break;
				}
				
				if(GlobalFiled.TCB.getCBSize()==0)
				{
					ischoose = false;
				}
				else
				{
					ischoose = true;
				}
				GlobalFiled.TCB.removeAll();		
				mDialogLogic.createOpreDialog(ischoose,list_Clip,mFileSys);
				break;
			case R.id.gv_webfile:
				mFileSys = mWebdav;
				for(FileData tfd3 : webFileList){
					webimagelist.add(tfd3.getFilePath());
				}
				
				if(list_Clip.size()==0){
					FileData gvtfd = (FileData) webGridFileAdapter.getMfileList().get(position);
					mDialogLogic.createItemLongClickDialog(gvtfd, mFileSys, position);
					break;
				}
				
				if(GlobalFiled.TCB.getCBSize()==0)
				{
					ischoose = false;
				}
				else
				{
					ischoose = true;
				}
				GlobalFiled.TCB.removeAll();		
				mDialogLogic.createOpreDialog(ischoose,list_Clip,mFileSys);
				break;
			// The list and grid ids share a case and both index into the grid adapter's list. This
			// holds only while both adapters are bound to the same list, as refreshResAllUpdate
			// and refreshStartAllShow do.
			case R.id.lv_resmoviefile:
			case R.id.gv_resmoviefile:
				mFileSys = mWebdav;
				for(FileData tfd4 : webMovieFileList){
					webimagelist.add(tfd4.getFilePath());
				}
				
				if(list_Clip.size()==0){
					FileData gvtfd = (FileData) webMovieGridFileAdapter.getMfileList().get(position);
					mDialogLogic.createItemLongClickDialog(gvtfd, mFileSys, position);
					break;
				}
				
				if(GlobalFiled.TCB.getCBSize()==0)
				{
					ischoose = false;
				}
				else
				{
					ischoose = true;
				}
				GlobalFiled.TCB.removeAll();		
				mDialogLogic.createOpreDialog(ischoose,list_Clip,mFileSys);
				break;
				
			case R.id.lv_resmusicfile:
			case R.id.gv_resmusicfile:
				mFileSys = mWebdav;
				for(FileData tfd4 : webMusicFileList){
					webimagelist.add(tfd4.getFilePath());
				}
				
				if(list_Clip.size()==0){
					FileData gvtfd = (FileData) webMusicGridFileAdapter.getMfileList().get(position);
					mDialogLogic.createItemLongClickDialog(gvtfd, mFileSys, position);
					break;
				}
				
				if(GlobalFiled.TCB.getCBSize()==0)
				{
					ischoose = false;
				}
				else
				{
					ischoose = true;
				}
				GlobalFiled.TCB.removeAll();		
				mDialogLogic.createOpreDialog(ischoose,list_Clip,mFileSys);
				break;
				
			case R.id.lv_resphotofile:
			case R.id.gv_resphotofile:
				mFileSys = mWebdav;
				for(FileData tfd4 : webPhotoFileList){
					webimagelist.add(tfd4.getFilePath());
				}
				
				if(list_Clip.size()==0){
					FileData gvtfd = (FileData) webPhotoGridFileAdapter.getMfileList().get(position);
					mDialogLogic.createItemLongClickDialog(gvtfd, mFileSys, position);
					break;
				}
				
				if(GlobalFiled.TCB.getCBSize()==0)
				{
					ischoose = false;
				}
				else
				{
					ischoose = true;
				}
				GlobalFiled.TCB.removeAll();		
				mDialogLogic.createOpreDialog(ischoose,list_Clip,mFileSys);
				break;
				
			}
		}
		// Returns false, so the long click is reported as not consumed.
		return false;
	}
}
