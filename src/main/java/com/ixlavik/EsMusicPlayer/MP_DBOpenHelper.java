/*
 * Creates and resets the SQLite schema behind the music provider: a Musics table of path, name and
 * optional album, and an Albums table of names.
 */
package com.ixlavik.EsMusicPlayer;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MP_DBOpenHelper extends SQLiteOpenHelper {

	public MP_DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try{
			db.execSQL("create table " + "Musics" + "("
					+ "_id" + " integer primary key autoincrement not null,"+"path"
					+ " text not null,"
					+ "name" + " text not null,"
					+ "album" + " text" + ");");
		}catch(Exception e){
			Log.e("TvRcsOpenHelper_onCreate_contacts", "failed to create table contacts");
		}
		// Each table has its own try, so a failure creating Musics still lets Albums be created.
		// Failures are only logged.
		try{
		db.execSQL("create table " + MP_Albums.ALBUMS_TABLE_NAME + "("
				+ MP_Albums._ID + " integer primary key autoincrement not null,"
				+ MP_Albums.NAME + " text not null" + ");");
		}catch(Exception e){
			Log.e("TvRcsOpenHelper_onCreate_contacts", "failed to create table contacts");
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops both tables, so all stored songs and albums are lost before the
		// schema is rebuilt.
		db.execSQL("drop table if exists "+"Musics");
		db.execSQL("drop table if exists "+MP_Albums.ALBUMS_TABLE_NAME);
		// 删除旧表后重新建表
		onCreate(db);

	}
	
}
