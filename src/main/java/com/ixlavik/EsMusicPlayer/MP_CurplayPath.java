/*
 * Holds the current playback path in a single process-wide static field.
 */
package com.ixlavik.EsMusicPlayer;

/**
 * 当前播放的路径
 */

public class MP_CurplayPath {
	public static  String curPlayPath = "";

}
