/*
 * Holds one playlist entry: a location in Uri form, a display name, an album and a checked flag
 * used while editing the list.
 */
package com.ixlavik.EsMusicPlayer;

import android.net.Uri;
import android.util.Log;

import com.ixlavik.file.FileInfo;

//音乐文件结构类,
public class MP_MediaFile {
	
	//音乐的Uri和路径
	public Uri musicPath; 
	public String musicName;//音乐名字
	public String musicAlbum;//歌曲分类
	

	private boolean isChecked = false;	//编辑列表是否被勾选
	
	public String getMusicPath(){
		String curPath = null;
		// Locations starting with http come back whole as the Uri string; others come back through
		// getPath, which gives the decoded path.
		if(musicPath.toString().startsWith("http")){
			curPath = musicPath.toString();
		}else{
			curPath = musicPath.getPath();
		}
		return curPath;
	}
	
	public void setMusicPath(String musicPath){
		Log.e("MP_MediaFile-setMusicPath", "musicPath:"+musicPath);
		// Only the part after the last slash is encoded. With no slash, lastIndexOf gives -1, so
		// t_index+1 is 0 and the whole string is encoded.
		int t_index= musicPath.lastIndexOf("/");
		String uriPath = musicPath.substring(0,t_index+1)+FileInfo.encodeUri(musicPath.substring(t_index+1));
		this.musicPath = Uri.parse(uriPath);
	}
	
	public void setMusicPathUri(String uriPath){
		Log.e("MP_MediaFile-setMusicPathUri", "musicPath:"+uriPath);
		this.musicPath = Uri.parse(uriPath);
	}
	
	public String getMusicName(){
		return musicName;
	}
	public void setMusicName(String musicName){
		this.musicName = musicName;
	}
	
	public String getMusicAlbum(){
		return musicAlbum;
	}
	public void setMusicAlbum(String musicAlbum){
		this.musicAlbum = musicAlbum;
	}
	
	
	public boolean getIsChecked(){
		return isChecked;
	}
	
	public void setIsChecked(boolean isChecked){
		this.isChecked = isChecked;
	}
}
