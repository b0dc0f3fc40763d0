/*
 * Stores play lists in the Musics table of musics.db, one row per song with its path, name and
 * album, the album being the list name. Rows are read back in _id order, so a list plays in the
 * order its songs were added.
 */
package com.ixlavik.EsMusicPlayer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

//播放列表的读写，表Musics由MP_DBOpenHelper建立
public class MP_ProviderManager {
	private static final String TAG = "MP_ProviderManager";
	private static final String DB_NAME = "musics.db";
	private static final int DB_VERSION = 1;

	private MP_DBOpenHelper mDBOpenHelper;

	public MP_ProviderManager(Context context) {
		mDBOpenHelper = new MP_DBOpenHelper(context, DB_NAME, null, DB_VERSION);
	}

	//把一首音乐加入它的列表(album)
	public void insert(MP_MediaFile mediaFile) {
		ContentValues values = new ContentValues();
		values.put("path", mediaFile.getMusicPath());
		values.put("name", mediaFile.getMusicName());
		values.put("album", mediaFile.getMusicAlbum());
		// insert gives -1 when the row could not be added; the result is only logged.
		long id = mDBOpenHelper.getWritableDatabase().insert("Musics", null, values);
		Log.i(TAG, "insert " + mediaFile.getMusicPath() + " id = " + id);
	}

	//删除默认列表的所有音乐
	public void delteAllDefault() {
		// Only rows of album "default" are removed; other lists stay.
		mDBOpenHelper.getWritableDatabase().delete("Musics", "album=?", new String[] { "default" });
	}

	//按加入的顺序读出一个列表的音乐路径
	public List<String> getMusicPathList(String album) {
		List<String> list = new ArrayList<String>();
		// Ordered by _id so songs come back in insertion order; an album with no rows gives an
		// empty list.
		Cursor cursor = mDBOpenHelper.getReadableDatabase().query("Musics", new String[] { "path" },
				"album=?", new String[] { album }, null, null, "_id");
		while (cursor.moveToNext()) {
			list.add(cursor.getString(0));
		}
		cursor.close();
		return list;
	}
}
