/*
 * Shows a device's storage capability sections in a list. onCreate binds an adapter to an empty
 * list and calls getWebStorage. getWebStorage shows a progress dialog and fetches the "Storage"
 * parameter on a background thread. That thread reports success or failure to handler, which hands
 * the fetched section list to the adapter on the main thread and closes the dialog.
 * mWebParameterManage is the state shared between the worker thread and handler.
 */
package com.EVVILOR.AirMV.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.EVVILOR.AirMV.R;
import com.pelrevex.WebSetting.WebParameterManage;
import com.pelrevex.WebSetting.datastructures.StorageSection;
import com.pelrevex.adapter.SettingCapabilityListAdapter;

import java.util.ArrayList;
import java.util.List;

public class SettingCapabilityActivity_two extends Activity {
	
	private static final String TAG = "SettingCapabilityActivity";					// Tag


	private List<StorageSection> mStorageSectionList;								// 每个Section的信息链表
	private SettingCapabilityListAdapter mSettingCapabilityListAdapter;				// 设备能力适配器
	private ListView mListView;														// 设备能力列表
	/**
	 * Filled by the worker thread in getWebStorage and read by handler only after that thread's
	 * message arrives, so the read happens after the fetch returns.
	 */
	private WebParameterManage mWebParameterManage = new WebParameterManage();		// Web参数管理
	
	private ProgressDialog progressDialog = null;									// 进度提示框
	
	private static final int MESSAGETYPE_STORAGE_SUCCEED = 1;
	private static final int MESSAGETYPE_STORAGE_FAIL = 2;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTitle(R.string.setting_capability);
		setContentView(R.layout.settingcapability);
		
		mListView = (ListView)this.findViewById(R.id.lv_settingcapability);
		
		// 指定Activity所用的Adapter（数据源）
		mStorageSectionList = new ArrayList<StorageSection>();
		// The adapter starts over this empty list; handler later swaps in the fetched list through
		// setStorageSectionList, so the screen shows no rows until a fetch succeeds.
		mSettingCapabilityListAdapter = new SettingCapabilityListAdapter(this.getBaseContext(), mStorageSectionList);
		mListView.setAdapter(mSettingCapabilityListAdapter);
		
		// 初始化进度提示框
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(null);
		progressDialog.setMessage(getString(R.string.please_wait));
		
		// 检索Web的Storage信息
		getWebStorage();
	}
	
	@Override
	protected void onDestroy() {
		// Drops pending success or failure messages so handler does not touch the dialog or
		// adapter after the activity is destroyed; a dialog still showing is dismissed before the
		// window goes away.
		handler.removeCallbacksAndMessages(null);
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}
	
	
	/**
	 * 检索Web的Storage信息
	 */
	public boolean getWebStorage() {
		// Resets a dialog left showing by an earlier call before showing it again.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog.show();
		new Thread() {
			public void run() {
				// An exception from the fetch is reported the same way as a false result, so
				// handler closes the dialog in either case.
				try {
					if(mWebParameterManage.getParameterFromWeb("Storage")) {
						Message msg_listData = new Message();
						msg_listData.what = MESSAGETYPE_STORAGE_SUCCEED;
						handler.sendMessage(msg_listData);
					}
					else {
						Message msg_listData = new Message();
						msg_listData.what = MESSAGETYPE_STORAGE_FAIL;
						handler.sendMessage(msg_listData);
					}
				} catch (Exception e) {
					Message msg_listData = new Message();
					msg_listData.what = MESSAGETYPE_STORAGE_FAIL;
					handler.sendMessage(msg_listData);
				}
			};
		}.start();
		
		// The result only means the fetch was started; the outcome arrives later through handler.
		return true;
	}
	
	/**
	 * 处理接收到的消息
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 检索属性Storage成功
				case MESSAGETYPE_STORAGE_SUCCEED:
					// Keeps the adapter's current list when the fetched list is null, empty, or
					// starts with a null entry; for example, a list holding one null section is
					// ignored. The dialog is dismissed in every case.
					if(mWebParameterManage.getStorageSectionList() == null || mWebParameterManage.getStorageSectionList().size() == 0 || mWebParameterManage.getStorageSectionList().get(0) == null) {
					}
					else {
						mSettingCapabilityListAdapter.setStorageSectionList(mWebParameterManage.getStorageSectionList());
						mSettingCapabilityListAdapter.notifyDataSetChanged();
					}
					progressDialog.dismiss();
					break;
					
				// 检索属性Storage失败
				case MESSAGETYPE_STORAGE_FAIL:
					progressDialog.dismiss();
					break;

				default:
					break;
			}
		};
	};
	

}
