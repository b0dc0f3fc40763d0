/*
 * Shows the display settings screen as three corner lists. The first list holds sort order, date
 * format and root path, each changed through a dialog. The second holds on/off switches for hidden
 * files and thumbnails. The third shows total and free external storage. Each clickable row keeps
 * an integer request code in its adapter map, and onItemClick switches on that code. Every change
 * is written to SettingParameter, all lists are rebuilt through updateUI, and a changed flag is
 * set. The back button and the back key both pass that flag out under "settingchanged".
 */
package com.EVVILOR.AirMV.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import com.pelrevex.Preferences.SettingParameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import xm.android.utils.FileInfoUtils;
import xm.android.utils.MLog;
import xm.android.utils.StorageUtils;
import xm.view.Dialog.AlertDialogDefault;
import xm.view.ListView.ListViewCorner;
import xm.view.View.Adapter.MySimpleAdapter;
import xm.view.View.SwitchBox;

/**
 * Acts as the listener for the back button, for row clicks in both clickable lists, for
 * single-choice dialog picks and for the root-path input dialog.
 */
public class NewSettingDeviceDisplayActivity extends SettingBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, DialogInterface.OnClickListener, AlertDialogDefault.OnInputListener {
	/**
	 * Rows whose value is picked in a dialog, with request codes 31 to 33; rebuilt on every
	 * updateUI.
	 */
	private ArrayList<DataFormat> reviseList;
	private ListViewCorner ListViewCornerCheckBox,ListViewCornerRevise,ListViewCornerCapability;
	private SettingParameter mSettingParameter;
	/**
	 * One list row: requestCode routes a click back to its setting, and checkStatus matters only
	 * for switch rows.
	 */
	private class DataFormat{
		public int requestCode;
		public String titleStr;
		public String summary;
		public boolean checkStatus;
	}
	/**
	 * Switch rows with codes 34 to 37; holds 2 or 4 entries depending on the thumbnail setting.
	 */
	private ArrayList<DataFormat> checkBoxList;
	
	/**
	 * Becomes true after the first change and is never reset, so the result reports whether
	 * anything changed during the visit.
	 */
	private boolean isSettingParameterChanged = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// mContext is set here because initView, run after super.onCreate, uses it to build
		// SettingParameter and to read strings.
		mContext = getBaseContext();
		setContentView(R.layout.layout_setting_display);
		super.onCreate(savedInstanceState);
		
		initView();
	}
	
	private void initView(){
		setTitleText(getString(R.string.setting_display));
		mSettingParameter = new SettingParameter(mContext);
		ListViewCornerRevise = (ListViewCorner) findViewById(R.id.ListViewCornerRevise);
		ListViewCornerCheckBox = (ListViewCorner) findViewById(R.id.ListViewCornerCheckBox);
		ListViewCornerCapability = (ListViewCorner) findViewById(R.id.ListViewCornerCapability);
		
		setBackButtonOnClickListener(this);
		updateUI();
	}
	
	/**
	 * Rebuilds both lists from the stored settings and sets new adapters, so summaries and switch
	 * states always reflect the latest saved values. Heights are recomputed because the switch
	 * list can grow or shrink.
	 */
	private void updateUI(){
		reviseList = getReviseList();
		checkBoxList =getCheckBoxList();
		
		ListViewCornerRevise.setAdapter(getSimpleAdapterRevise(reviseList));
		ListViewCornerCheckBox.setAdapter(getSimpleAdapterCheckBox(checkBoxList));
		if(StorageUtils.externalMemoryAvailable()){//有外部存储则显示设备信息
			ListViewCornerCapability.setAdapter(getSimpleAdapterCapability());
		}
		else{
			ListViewCornerCapability.setVisibility(View.GONE);
		}
		
		// The storage list gets no click listener, so its rows are for display only.
		ListViewCornerRevise.setOnItemClickListener(this);
		ListViewCornerCheckBox.setOnItemClickListener(this);
		
		setListViewHeightBasedOnChildren(ListViewCornerRevise);
		setListViewHeightBasedOnChildren(ListViewCornerCheckBox);
		setListViewHeightBasedOnChildren(ListViewCornerCapability);
	}
	
	/**
	 * With thumbnails off this returns only the hidden-files and thumbnail rows. With thumbnails
	 * on it returns four rows, since the photo and movie rows depend on the parent switch.
	 */
	private ArrayList<DataFormat> getCheckBoxList(){
		ArrayList<DataFormat> list = new ArrayList<DataFormat>();
		
		DataFormat mDataFormat;
		
		mDataFormat=getShowHintFilesDataFormat();
		list.add(mDataFormat);
		
		mDataFormat=getThumbDataFormat();
		list.add(mDataFormat);
		if(mDataFormat.checkStatus){//缩略图界面显示开时子项才显示
			mDataFormat=getThumbPhotoDataFormat();
			list.add(mDataFormat);
			mDataFormat=getThumbMovieDataFormat();
			list.add(mDataFormat);
		}
		
		return list;
	}
	
	/**
	 * Codes 34 to 37 must match the switch cases in onItemClick, or taps on these rows do nothing.
	 */
	private DataFormat getThumbMovieDataFormat(){
		DataFormat mDataFormat = new DataFormat();
		mDataFormat.requestCode = 37;
		mDataFormat.titleStr = mContext.getString(R.string.setting_display_filethumbmovie);
		mDataFormat.summary = mSettingParameter.getFileThumbMovieString();
		mDataFormat.checkStatus = mSettingParameter.getFileThumbMovie();
		return mDataFormat;
	}
	
	private DataFormat getThumbPhotoDataFormat(){
		DataFormat mDataFormat = new DataFormat();
		mDataFormat.requestCode = 36;
		mDataFormat.titleStr = mContext.getString(R.string.setting_display_filethumbphoto);
		mDataFormat.summary = mSettingParameter.getFileThumbPhotoString();
		mDataFormat.checkStatus = mSettingParameter.getFileThumbPhoto();
		return mDataFormat;
	}
	
	private DataFormat getThumbDataFormat(){
		DataFormat mDataFormat = new DataFormat();
		mDataFormat.requestCode = 35;
		mDataFormat.titleStr = mContext.getString(R.string.setting_display_filethumb);
		mDataFormat.summary = mSettingParameter.getFileThumbString();
		mDataFormat.checkStatus = mSettingParameter.getFileThumb();
		return mDataFormat;
	}
	
	private DataFormat getShowHintFilesDataFormat(){
		DataFormat mDataFormat = new DataFormat();
		mDataFormat.requestCode = 34;
		mDataFormat.titleStr = mContext.getString(R.string.setting_display_hiddenfiles);
		mDataFormat.summary = mSettingParameter.getHiddenFilesString();
		mDataFormat.checkStatus = mSettingParameter.getHiddenFiles();
		return mDataFormat;
	}
	
	/**
	 * Always three rows, codes 31, 32 and 33 in that order; checkStatus stays false because these
	 * rows have no switch.
	 */
	private ArrayList<DataFormat> getReviseList(){
		ArrayList<DataFormat> list = new ArrayList<DataFormat>();
		list.add(getDefaultSortDataFormat());
		list.add(getDateFormatDataFormat());
		list.add(getRootPathDataFormat());
		return list;
	}
	
	private DataFormat getDefaultSortDataFormat(){
		DataFormat mDataFormat = new DataFormat();
		mDataFormat.requestCode = 31;
		mDataFormat.titleStr = mContext.getString(R.string.setting_display_sortdefault);
		mDataFormat.summary = mSettingParameter.getSortString();
		return mDataFormat;
	}
	
	private DataFormat getDateFormatDataFormat(){
		DataFormat mDataFormat = new DataFormat();
		mDataFormat.requestCode = 32;
		mDataFormat.titleStr = mContext.getString(R.string.setting_display_dateformat);
		mDataFormat.summary = mSettingParameter.getDateFormat();
		return mDataFormat;
	}
	
	private DataFormat getRootPathDataFormat(){
		DataFormat mDataFormat = new DataFormat();
		mDataFormat.requestCode = 33;
		mDataFormat.titleStr = mContext.getString(R.string.setting_display_rootDirectoryPath);
		mDataFormat.summary = mSettingParameter.getRootDirectoryPath();
		return mDataFormat;
	}
	
	/**
	 * Two rows, total then available, each a map whose "title" and "summary" are bound to the name
	 * and value views of listitem13.
	 */
	private SimpleAdapter getSimpleAdapterCapability(){
		ArrayList listData = new ArrayList();
		listData.add(getCurTotalCapability());
		listData.add(getCurAvailableCapability());
		return new SimpleAdapter(this, listData, R.layout.listitem13,
				new String[]{"title","summary"},
				new int[]{R.id.listitem13_name,R.id.listitem13_value});
	}
	
	/**
	 * Reads the external storage total and formats it into a readable size string for the summary
	 * column.
	 */
	private Object getCurTotalCapability(){
		long size = StorageUtils.getTotalExternalMemorySize();
		String fileSize = FileInfoUtils.getLegibilityFileSize(size);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("title", getString(R.string.setting_capability_total));
		map.put("summary", fileSize);
		return map;
	}
	
	/**
	 * Same as the total row, but uses the currently available external storage size.
	 */
	private Object getCurAvailableCapability(){
		long size = StorageUtils.getAvailableExternalMemorySize();
		String fileSize = FileInfoUtils.getLegibilityFileSize(size);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("title", getString(R.string.setting_capability_available));
		map.put("summary", fileSize);
		return map;
	}
	
	/**
	 * The "requestCode" entry is not bound to any view; it stays in the map so onItemClick can
	 * read it back through adapter.getItem. The "switchbox" boolean is bound to the switch view
	 * id.
	 */
	private MySimpleAdapter getSimpleAdapterCheckBox(ArrayList<DataFormat> formats) {
		ArrayList listData = new ArrayList();
		Map<String, Object> map;
		for(int i=0;i<formats.size();i++){
			map = new HashMap<String, Object>();
			map.put("requestCode", formats.get(i).requestCode);
			map.put("title", formats.get(i).titleStr);
			map.put("summary", formats.get(i).summary);
			map.put("switchbox", formats.get(i).checkStatus);
			listData.add(map);
		}
		return new MySimpleAdapter(this, listData, R.layout.listitem14,
				new String[] { "title", "summary", "switchbox" },
				new int[] {R.id.listitem14_title,R.id.listitem14_summary ,R.id.listitem14_switchbox});
	}

	/**
	 * Same map shape as the switch list, but with a fixed down-arrow drawable in place of a switch
	 * state.
	 */
	private SimpleAdapter getSimpleAdapterRevise(ArrayList<DataFormat> formats) {
		ArrayList listData = new ArrayList();
		Map<String, Object> map;
		for(int i=0;i<formats.size();i++){
			map = new HashMap<String, Object>();
			map.put("requestCode", formats.get(i).requestCode);
			map.put("title", formats.get(i).titleStr);
			map.put("summary", formats.get(i).summary);
			map.put("image", R.drawable.selector_icon_submenu_down_grey_white);
			listData.add(map);
		}
		return new SimpleAdapter(this, listData, R.layout.listitem7,
				new String[] { "title", "summary", "image" },
				new int[] {R.id.listitem7_title,R.id.listitem7_summary ,R.id.listitem7_image});
	}

	@Override
	public void onClick(View v) {
		// Only the title bar back button is handled; any other view is ignored.
		if(v.equals(backButton))
			returnResult();
	}
	
	/**
	 * Packs the changed flag and closes through the base class's activityResultExit.
	 */
	private void returnResult(){
		Bundle mBundle = new Bundle();
		mBundle.putBoolean("settingchanged", isSettingParameterChanged);
		activityResultExit(mBundle);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MLog.i("test","position = "+position);
		// The item is the HashMap built by one of the adapter builders, so its "requestCode" tells
		// which setting was tapped.
		Adapter adapter = parent.getAdapter();
		Object object = adapter.getItem(position);
		if(object instanceof Map){
			Object mObject = ((Map)object).get("requestCode");
			if(!(mObject instanceof Integer)) return;//异常了，返回
			int value = (Integer)mObject;
			switch (value) {
			// Opens a single-choice dialog with the current index preselected. The dialog is kept
			// in a field so onClick(DialogInterface, int) can tell which dialog answered.
			case 31:
				adDefaultSort = AlertDialogDefault.singleChoiceItems(this, null, 
						mSettingParameter.getSortStringArray(), mSettingParameter.getSortIndex(), this);
				break;
			case 32:
				adDateFormat = AlertDialogDefault.singleChoiceItems(this, null, 
						mSettingParameter.getDateFormatArray(), mSettingParameter.getDateFormatIndex(), this);
				break;
			// Opens an input dialog prefilled with the current root path; the typed text comes
			// back through onInputPositive.
			case 33:
				adRootPath = AlertDialogDefault.input(this, 
						getString(R.string.setting_display_rootDirectoryPath),
						mSettingParameter.getRootDirectoryPath(), this);
				break;
			case 34:
				MLog.i("test","REQUESTCODE_SHOWHINTFILE");
				// The row's switch is read and the setting is stored as its opposite, so a tap
				// anywhere on the row toggles it. For example, a checked switch leads to
				// setHiddenFiles(false), and updateUI then redraws it unchecked.
				View mView = view.findViewById(R.id.listitem14_switchbox);
				if(mView != null && mView instanceof SwitchBox){
					if(((SwitchBox)mView).isChecked())
						mSettingParameter.setHiddenFiles(false);
					else 
						mSettingParameter.setHiddenFiles(true);
					updateUI();
					isSettingParameterChanged = true;
				}
				break;
			case 35:
				MLog.i("test","REQUESTCODE_THUMB");
				mView = view.findViewById(R.id.listitem14_switchbox);
				if(mView != null && mView instanceof SwitchBox){
					if(((SwitchBox)mView).isChecked())
						mSettingParameter.setFileThumb(false);
					else 
						mSettingParameter.setFileThumb(true);
					// Toggling thumbnails changes how many rows getCheckBoxList builds: turning it
					// off removes the photo and movie rows, and turning it on brings them back.
					updateUI();
					isSettingParameterChanged = true;
				}
				break;
			case 36:
				MLog.i("test","REQUESTCODE_THUMBPHOTO");
				mView = view.findViewById(R.id.listitem14_switchbox);
				if(mView != null && mView instanceof SwitchBox){
					if(((SwitchBox)mView).isChecked())
						mSettingParameter.setFileThumbPhoto(false);
					else 
						mSettingParameter.setFileThumbPhoto(true);
					updateUI();
					isSettingParameterChanged = true;
				}
				break;
			case 37:
				MLog.i("test","REQUESTCODE_THUMBMOVIE");
				mView = view.findViewById(R.id.listitem14_switchbox);
				if(mView != null && mView instanceof SwitchBox){
					if(((SwitchBox)mView).isChecked())
						mSettingParameter.setFileThumbMovie(false);
					else 
						mSettingParameter.setFileThumbMovie(true);
					updateUI();
					isSettingParameterChanged = true;
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * The most recently created dialog of each kind, compared by equals in the dialog callbacks;
	 * null until the matching row is first tapped.
	 */
	AlertDialog adDefaultSort,adDateFormat,adRootPath;
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is the chosen position in the list handed to singleChoiceItems, and it is stored
		// directly as the sort index. The dialog is then closed by hand.
		if(dialog.equals(adDefaultSort)){
			MLog.i("test","REQUESTCODE_DEFAULTSORT");
			mSettingParameter.setSortIndex(which);
			updateUI();
			isSettingParameterChanged = true;
			if(adDefaultSort.isShowing())
				adDefaultSort.dismiss();
		}
		else if(dialog.equals(adDateFormat)){
			MLog.i("test","REQUESTCODE_DATEFORMAT");
			mSettingParameter.setDateFormatIndex(which);
			updateUI();
			isSettingParameterChanged = true;
			if(adDateFormat.isShowing())
				adDateFormat.dismiss();
		}
	}

	@Override
	public void onInputPositive(DialogInterface dialog, String content) {
		// The typed text is saved as the root path exactly as entered, with no check here.
		if(dialog.equals(adRootPath)){
			MLog.i("test","REQUESTCODE_ROOTPATH");
			mSettingParameter.setRootDirectoryPath(content);
			updateUI();
			isSettingParameterChanged = true;
		}
	}

	/**
	 * Cancelling the input leaves the root path and the changed flag as they were.
	 */
	@Override
	public void onInputNegative(DialogInterface dialog) {}
	
	/**
	 * The hardware back key returns through the same path as the title back button, so the caller
	 * gets the flag either way.
	 */
	@Override
	public void onBackPressed() {
		returnResult();
	}
}
