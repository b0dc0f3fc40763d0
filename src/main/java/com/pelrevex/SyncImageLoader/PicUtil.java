/*
 * Chooses one of three paths by file type. Images go to SearchImage for scaling. Videos go through
 * MediaMetadataRetriever for one frame, which ThumbnailUtils crops. Any other type is read as a
 * package archive, and its icon is drawn onto a new bitmap of the requested size. Any exception on
 * these paths is logged and turns into a null result.
 */
package com.pelrevex.SyncImageLoader;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.util.Log;

import com.ixlavik.gallery.SearchImage;
import com.ixlavik.globalfield.GlobalFiled;

import java.io.File;
import java.net.URL;
import java.util.HashMap;

/**
 * Makes the thumbnails AsynImageLoader shows: images (local or http) scaled down to about the view
 * size, a frame of a video, the icon of an APK. Returns null when nothing can be made.
 */
public class PicUtil {
	private static final String TAG = "PicUtil";

	public static Bitmap getbitmap(String path, int width, int height, AsynImageLoader.FileType type) {
		try {
			if (type == AsynImageLoader.FileType.Image) {
				if (path.startsWith("http://")) {
					// The last argument is true for a portrait-shaped target, e.g. 80 by 120, and
					// false for square or landscape.
					return SearchImage.zoomScaleURL(new URL(path), width, height, width < height);
				}
				return SearchImage.zoomScale(new File(path), width, height, width < height);
			} else if (type == AsynImageLoader.FileType.Vedio) {
				MediaMetadataRetriever retriever = new MediaMetadataRetriever();
				if (path.startsWith("http://")) {
					// A network source needs the overload that takes a header map; the empty map
					// adds no extra headers.
					retriever.setDataSource(path, new HashMap<String, String>());
				} else {
					retriever.setDataSource(path);
				}
				Bitmap frame = retriever.getFrameAtTime();
				// Released before the null check, so the retriever is freed whether or not a frame
				// came back.
				retriever.release();
				// OPTIONS_RECYCLE_INPUT frees the full-size frame once the thumbnail is cut, so
				// only the small bitmap stays in memory.
				return frame == null ? null : ThumbnailUtils.extractThumbnail(frame, width, height,
						ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
			} else {
				PackageManager pm = GlobalFiled.GLOBAL_CONTEXT.getPackageManager();
				PackageInfo info = pm.getPackageArchiveInfo(path, 0);
				// Pointing both source dirs at the archive path lets loadIcon read the icon from
				// the uninstalled file. If the file is not a readable package, info is null, and
				// the exception here ends in the catch with a null result.
				info.applicationInfo.sourceDir = path;
				info.applicationInfo.publicSourceDir = path;
				Drawable icon = info.applicationInfo.loadIcon(pm);
				Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				// The icon is stretched to the full width by height, whatever its own proportions.
				icon.setBounds(0, 0, width, height);
				icon.draw(new Canvas(bitmap));
				return bitmap;
			}
		} catch (Exception e) {
			Log.e(TAG, "getbitmap " + path + ": " + e);
			return null;
		}
	}
}
