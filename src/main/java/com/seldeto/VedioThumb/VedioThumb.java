package com.seldeto.VedioThumb;

import android.graphics.Bitmap;

public class VedioThumb {

	static {
		// Both native libraries load once, on first use of the class, with ffmpeg loaded first.
		System.loadLibrary("ffmpeg");
		System.loadLibrary("ffmpegutils");
	}

	/**
	 * 获取视频某处的缩略图
	 * 
	 * @param vedioPath
	 *            视频路径
	 * @param vedioThumb
	 *            得到的图像指针
	 * @param MSec
	 *            想要获取 第几毫秒的图形
	 */
	public static native int getVedioThumbAt(String vedioPath, Bitmap vedioThumb, int MSec);

}
