/*
 * Renders the current playlist as numbered rows and marks the selected one with a play or pause
 * icon. The list comes from setCurMusicList, and getCount reads it directly, so it must be set
 * before the adapter is attached. Construction also scans the device's external audio media and
 * fills pathList and uriList in step for callers that need them.
 */
package com.ixlavik.EsMusicPlayer;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.EVVILOR.AirMV.activity.R;
import com.ixlavik.file.FileInfo;

import java.util.ArrayList;
import java.util.List;

// 加载当前播放列表后的Adapter
public class MP_CurMusicAdapter extends BaseAdapter {
	public List<MP_MediaFile> musicList = null;
	public Context mContext = null;
	public Boolean isPlaying = false;
	public List<Uri> uriList = null;
	public List<String> pathList = null;
	public int ringSetTag = 0;
	int index = 0;
	public MP_CurMusicAdapter(Context context) {
		mContext = context;
		uriList = new ArrayList<Uri>();
		pathList = new ArrayList<String>();
		getMusicFileList();
	}

	/**
	 * Index of the highlighted row. Its starting value of -1 matches no position, so no row is
	 * highlighted.
	 */
	public int selectItem=-1;
	public void setIsPlaying(Boolean paramPlaying){
		isPlaying = paramPlaying;
	}
	public void setCurMusicList(List<MP_MediaFile> musicArrayList){
		musicList = musicArrayList;
	}
	public List<MP_MediaFile> getCurMusicList(){
		return musicList;
	}

	public int getCount() {
		return musicList.size();
	}

	public Object getItem(int item) {
		return null;
	}

	public long getItemId(int id) {
		return 0;
	}



	public void setSelectitem(int id) {
		selectItem = id;
	}
	
	/**
	 * Names over 30 characters keep their first and last 10 characters around seven dots, so a
	 * 40-character name becomes 27 characters. A name of exactly 30 is returned unchanged.
	 */
	public String getShortMusicName(String musicName){
		String shortMusicName = musicName;
		if(musicName.length()>30){
			shortMusicName = musicName.substring(0,10)+"......."+musicName.substring(musicName.length()-10,musicName.length());
		}
		return shortMusicName;
	}

	public View getView(int postion, View view, ViewGroup viewgroup) {
		// A fresh row is inflated on every call, and the passed-in recycled view is not reused.
		LinearLayout linearLayout = (LinearLayout)LayoutInflater.from(mContext).inflate(R.layout.mp_curplay, null);
		TextView tv = (TextView) linearLayout.findViewById(R.id.musicName);
		String musicPath = musicList.get(postion).getMusicPath();
		String musicName = FileInfo.fileName(musicPath);
		try {
			musicName = FileInfo.decodePercent(musicName);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Row text is the 1-based position followed by the percent-decoded file name; position 0
		// shows 1.
		tv.setText("  "+(postion+1)+"  "+musicName);

		ImageView img1 = (ImageView)linearLayout.findViewById(R.id.countrlBarPause);		

		if (postion == selectItem) {
			tv.setTextColor(mContext.getResources().getColor(R.color.mp_list_select));
			img1.setVisibility(View.VISIBLE);
			// When isPlaying is false, the selected row shows the playing image, and when it is
			// true, the pause image. Other rows hide the icon entirely.
			if(!isPlaying){
				img1.setImageResource(R.drawable.mp_audio_song_playing111);
			}else {
				img1.setImageResource(R.drawable.mp_audio_song_pause);
			}
		} else {
			tv.setTextColor(mContext.getResources().getColor(R.color.mp_list_select_un));
			img1.setVisibility(View.GONE);
		} 

		return linearLayout;
	}

	private void getMusicFileList()   
    {   
        String[] projection =  {  
                MediaStore.Audio.Media._ID,  
                MediaStore.Audio.Media.TITLE,  
                MediaStore.Audio.Media.DURATION,  
                MediaStore.Audio.Media.DATA,  
                MediaStore.Audio.Media.ARTIST,  
           };  
        long total = System.currentTimeMillis();
     
        ContentResolver resolver = mContext.getContentResolver();  
        Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        if(cursor != null)   
        {   
			// Rows are read by counting up to getCount rather than by testing moveToNext, so an
			// empty result skips the loop.
			cursor.moveToFirst(); 
			int displayNameIndex = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
			int durationIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
			int pathIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
			int artistIndex = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
			int fileNum = cursor.getCount();
			int counter = 0;
			
			while (counter < fileNum) {
				pathList.add(cursor.getString(pathIndex));
				// Each content URI comes from the volume that matches the row's file path, with
				// the row's _ID appended, which keeps uriList index-aligned with pathList.
				Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.getContentUriForPath(cursor.getString((cursor.getColumnIndex(MediaStore.Audio.Media.DATA)))),cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID)));
				uriList.add(uri);
				counter++;
				cursor.moveToNext();
			}
 
			cursor.close();   
        }   
         
    }
	public final class ViewHolder {  

		public TextView textView;
		public ImageButton imgButton1;
		public ImageButton imgButton2;
	}  
}
