/*
 * Routes the search and paste broadcasts. A start request raises the shared search flag and hands
 * its extras on to the search service, and a completion is re-sent under another action with its
 * search type. A stop sets the flag from its extra, and a paste request starts the paste service.
 */
package com.ixlavik.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ixlavik.globalfield.GlobalFiled;

public class SearchFileReciver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		String maction = intent.getAction();
		Log.i("SearchFileReciver", "The start action is : "+maction);
		if (maction.equals("com.EVVILOR.AirMV.searchfilestart")) {
			
			String searchpath = intent.getStringExtra("searchPath");
			String keyWords = intent.getStringExtra("searchKey");
			// Search type 4 is the local file tree case in SearchFileService.
			int searchType = intent.getIntExtra("searchType", 4);
			// The flag is raised before the service starts, because the service's loops stop as
			// soon as they read false.
			GlobalFiled.IS_SEARCH = true;
			Intent intent_startToSearch = new Intent("com.EVVILOR.AirMV.searchfilestart");
			intent_startToSearch.putExtra("searchPath", searchpath);
			intent_startToSearch.putExtra("searchKey", keyWords);
			intent_startToSearch.putExtra("searchType", searchType);
			// A service intent needs a package or class from Android 5 on (and under Robolectric).
			intent_startToSearch.setPackage(context.getPackageName());
			context.startService(intent_startToSearch);

		} else if (maction.equals("com.EVVILOR.AirMV.searchfilecomplete")) {
			
			//来自SearchFileService的搜索完成消息，转发搜索类型
			Intent intent_searchOK = new Intent("com.EVVILOR.AirMV.reciver.searchOK");
			int searchType = intent.getIntExtra("searchType", 4);
			intent_searchOK.putExtra("searchType", searchType);
			context.sendBroadcast(intent_searchOK);

		} else if (maction.equals("com.EVVILOR.AirMV.searchfilestop")) {

			// A stop broadcast without the extra defaults to false, which halts the running
			// search.
			boolean issearch = intent.getBooleanExtra("stop_search", false);
			GlobalFiled.IS_SEARCH = issearch;

		} 	else if (maction.equals("com.EVVILOR.AirMV.startparse")) {
			
			Intent intent_startPaste = new Intent("com.EVVILOR.AirMV.startparse");
			intent_startPaste.setPackage(context.getPackageName());
			context.startService(intent_startPaste);

		}  else {
			
			Log.e("SearchFileReciver", "Get the unknow intent : "+intent);
		}
	}
}
