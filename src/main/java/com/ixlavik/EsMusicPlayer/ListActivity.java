/*
 * Shows a list of up to ten .mp3 files from the app's private music folder and lets the user
 * either play one or add it to the stored playlist. A button opens the playback screen with the
 * marker value LoadPlayList in the path extra, while picking a file opens a two-choice dialog.
 * Playing passes the file's own path in that same extra. Adding builds an MP_MediaFile and inserts
 * it through MP_ProviderManager, taking the album from the shared MP_CurListState.
 */
package com.ixlavik.EsMusicPlayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.EVVILOR.AirMV.activity.R;

import java.io.File;
import java.io.FileFilter;
import java.util.List;

public class ListActivity extends Activity {

	Context mContext;
	private ListView list = null;
	String uriStr;

	private Button but;
	public File file;
	public File[] files;
	public static List<String> musicPathList = null;
	
	MP_ProviderManager mMP_ProviderManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mp_main);
		mContext = this.getApplicationContext();

		mMP_ProviderManager = new MP_ProviderManager(this.getApplicationContext());

		but = (Button) findViewById(R.id.uriBut);
		uriStr = "http://192.168.1.102:2222/Music/陈慧娴-千千阙歌.mp3";
		but.setText("播放音乐");

		but.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ListActivity.this,
						MP_MediaPlayBackActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("path", "LoadPlayList");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		list = (ListView) findViewById(R.id.list);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_expandable_list_item_1);

		// 把当前应用文件的路径和文件fileString一起构成一个抽象的文件路径给file
		String fileString = "music";
		file = new File(mContext.getFilesDir(), fileString);
		// listFiles returns null when the folder is absent, and the loop condition below then
		// leaves the list empty. The suffix test is case-sensitive, so a file ending in .MP3 is
		// skipped.
		files = file.listFiles(new FileFilter() {
			@Override
			public boolean accept(File pathname) {
				boolean isTrue = false;
				// 判断传回来的路径名是以什么字段结尾的
				if (pathname.getPath().endsWith(".mp3")) {
					isTrue = true;
				}
				return isTrue;
			}
		});

		// 最多列出10个文件
		for (int i = 0; files != null && i < files.length && i < 10; i++) {
			// Rows are added in the same order as files, so a clicked position is also an index
			// into files.
			adapter.add(files[i].getPath());
		}
		list.setAdapter(adapter);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, View v, int position,
					long id) {
				final int i = position;
				final File f = new File(files[i].getPath());
				new AlertDialog.Builder(ListActivity.this)
						.setTitle("")
						.setItems(
								new String[] { "播放", "添加到列表" },
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										// which is the index into the two-item array: 0 plays now,
										// 1 saves to the playlist database.
										if (which == 0) {
											// 播放
											Intent intent = new Intent(
													ListActivity.this,
													MP_MediaPlayBackActivity.class);
											Bundle bundle = new Bundle();
											bundle.putString("path",
													files[i].getPath());
											intent.putExtras(bundle);
											startActivity(intent);
										} else if (which == 1) {
											// 添加到列表
											String musicPath = f.getPath();
											String musicName = f.getName();
											String musicAlbum = null;
											// With no current playlist recorded, the song goes to
											// the album named default; otherwise it joins the
											// album held in curAlbumName.
											if (!MP_CurListState.isHave)
												musicAlbum = "default";
											else
												musicAlbum = MP_CurListState.curAlbumName;
											MP_MediaFile mf = new MP_MediaFile();
											Log.e("ListActivity", "setOnItemClickListener-setMusicPath");
											mf.setMusicPath(musicPath);
											mf.setMusicAlbum(musicAlbum);
											mf.setMusicName(musicName);
											mMP_ProviderManager.insert(mf);
										}
									}
								}).show();
			}
		});

	}

}
