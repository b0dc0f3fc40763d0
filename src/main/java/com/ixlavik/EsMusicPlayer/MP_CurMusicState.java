package com.ixlavik.EsMusicPlayer;

//定义了当前播放音乐的一些状态参数
public class MP_CurMusicState {

	//当前播放索引
	public static int curPlayMusicIndex = -1;
	//当前音乐是否正在播放
	public static boolean isCurMusicPlaying = true;
	//当前播放音乐的路径
	public static String curPlayMusicPath = null;
	//播放前台服务状态
	public static boolean isServiceForeGround = false;
}
