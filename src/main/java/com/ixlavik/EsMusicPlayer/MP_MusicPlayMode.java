package com.ixlavik.EsMusicPlayer;

/**
 * 音乐播放模式
 *
 */
public class MP_MusicPlayMode {
	
	//单曲循环播放
	public static final int MPM_SINGLE_LOOP_PLAY = 0;
	
	//列表循环播放
	public static final int MPM_LIST_LOOP_PLAY = 1;
	
	//随机播放
	public static final int MPM_RANDOM_PLAY = 2;
	
	//顺序播放
	public static final int MPM_ORDER_PLAY = 3;

}
