/*
 * Names the content provider authority, the Albums table and its content URI, and the name column
 * beside the inherited _ID.
 */
package com.ixlavik.EsMusicPlayer;

import android.net.Uri;
import android.provider.BaseColumns;

public class MP_Albums implements BaseColumns {

	public static final String AUTHORITY = "com.EVVILOR.AirMV.musics" ;
	public static final String ALBUMS_TABLE_NAME = "Albums";

	public static final Uri ALBUM_CONTENT_URI = Uri.parse("content://"+ AUTHORITY + "/Albums");
	 
	 public static final String NAME = "name";
}
