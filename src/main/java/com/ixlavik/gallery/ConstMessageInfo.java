package com.ixlavik.gallery;

import java.util.List;

/**
 * Define message type and other global variable
 */
public class ConstMessageInfo {
	/** 原图 */
	public final static int MAIN_VIEW_SELECTED = 0;
	/** 缩放原图 */
	public final static int SCALE_GALLERY_SCROLL = 1;
	/** 图片旋转 */
	public final static int IMAGE_ROTATE = 2;
	/** 自动播放 */
	/** 自定义间隔时间播放 */
	public final static int AUTO_PLAY = 3;

	/** 自动播放按一秒间隔播放 */
	public final static int INTERVAL_ONE_SECOND = 0;
	/** 自动播放按三秒间隔播放 */
	public final static int INTERVAL_THREE_SECOND = 1;
	/** 自动播放按五秒间隔播放 */
	public final static int INTERVAL_FIVE_SECOND = 2;
	/** 自动播放按十秒间隔播放 */
	public final static int INTERVAL_TEN_SECOND = 3;
	/** 自动播放按五十秒间隔播放 */
	public final static int INTERVAL_FIFTY_SECOND = 4;

	/**
	 * Message codes continue from AUTO_PLAY at 4. The interval values above reuse 0–4, so a
	 * handler must not mix the two sets.
	 */
	public final static int AUTO_PLAY_POSITION = 4;// 图片自动播放
	public final static int IMAGE_DELITE = 5;// 图片删除
	public static final int GET_CUR_POSITION = 6;// 获取gallery当前位置
	public static final int REFRESH_CUR_TEXTVIEW = 7;// 更新做标签
	public static final int DESTORY_MAIN_ACTIVITY = 8;// 销毁GalleryMainActivity
	public static final int SET_VIEW_VISIBALITY = 9;// 设置gallery的视图可见
	public static final int SET_VIEW_GONE = 10;// 设置Gallery的试图不可见
	public static final int SET_HUA_PING = 11;// 播放视频，其他地方的缩略图滑动屏幕
	/**
	 * Mutable static state shared by all gallery screens. curScale 1 means no zoom.
	 */
	public static List<String> urlList = null;// 保存图片当前展示的view的对应
	public static String curURL = null;// 保存gallery当前位置
	public static Boolean isLocalSource = true;// 全局定义 判断 url来源 本地还是web
	public static Boolean isConfigurationChanged = false;
	public static float curScale = 1;

}
