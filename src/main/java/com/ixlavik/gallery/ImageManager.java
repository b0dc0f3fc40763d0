/*
 * Caches decoded bitmaps in three static maps keyed by path or URL: full local images, reduced
 * "free mode" images and network images. It also scans a folder for image files by extension. The
 * decode helpers hand scaling to SearchImage and size it from GL_GalleryActivity's screen size.
 * The range-based clear methods recycle each cached bitmap outside a kept window of an
 * ImageMessage list and mark that entry ISTRUE, so the entry must be reloaded before it is shown
 * again.
 */
package com.ixlavik.gallery;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 描述：大图缓存管理类
 */
public class ImageManager {
	static int index = 0;
	// 本地大图
	public static ConcurrentHashMap<String, Bitmap> imageMap = new ConcurrentHashMap<String, Bitmap>();
	// 自由模式，压缩后图片
	public static ConcurrentHashMap<String, Bitmap> scaleImgMap = new ConcurrentHashMap<String, Bitmap>();
	// 网络图
	public static ConcurrentHashMap<String, Bitmap> urlImgMap = new ConcurrentHashMap<String, Bitmap>();

	// 判断是否加载完
	public static String ISFALSE = "ISFALSE";
	public static String ISTRUE = "ISTRUE";

	/**
	 * Returns one {path, name} pair per image file directly inside the folder. It does not
	 * recurse, and File does not sort what listFiles returns. A path that is not a readable
	 * directory makes listFiles return null, so the result is an empty list.
	 */
	public static List<String[]> getSD2(String path) {
		String[] strInfo;
		List<String[]> iList = new ArrayList<String[]>();
		String strAll1;
		File LocalList = new File(path);
		File[] File2 = LocalList.listFiles();
		if (File2 != null) {
			File localfile;
			for (int i = 0; i < File2.length; i++) {
				strInfo = new String[2];
				localfile = File2[i];
				if (localfile.isFile()) {
					strAll1 = localfile.getPath();
					if (ImageManager.getImageFile(strAll1)) {
						System.out.println("file   " + localfile);
						strInfo[0] = localfile.getPath();
						strInfo[1] = localfile.getName();
						iList.add(strInfo);
					}
				}
			}
		}
		return iList;
	}

	/**
	 * Tests only the text after the last '.', without regard to case: "DCIM/a.JPG" gives "jpg" and
	 * true. Without a dot, lastIndexOf is -1, so the whole string is compared, and "/x.d/photo"
	 * gives "d/photo" and false.
	 */
	public static boolean getImageFile(String Imgfilename) {

		boolean flag = false;

		String filename = Imgfilename.substring(Imgfilename.lastIndexOf(".") + 1, Imgfilename.length());
		filename = filename.toLowerCase();

		if (filename.equals("jpg") || filename.equals("gif") || filename.equals("png") || filename.equals("jpeg")
		    || filename.equals("bmp") || filename.equals("svg")) {
			flag = true;
		}
		return flag;
	}

	/*
	 * return bitmap
	 */
	public static Bitmap getScaleImage(String fileName) {
		File file = new File(fileName);
		Log.e("IMageManager.getScaleImage", fileName);
		Bitmap bitmap = SearchImage.decodeFile(file, 30);
		// ConcurrentHashMap rejects null values, so a failed decode is returned but never stored.
		if (bitmap != null) {
			addScaleImage(fileName, bitmap);
		}
		Log.e("IMageManager.getScaleImage", (bitmap == null ? "bitmap == null" : "bitmap != null"));
		return bitmap;
	}

	/**
	 * Unlike getURLImage_bak, the result is not put into urlImgMap. The last argument is true for
	 * a portrait screen.
	 */
	public static Bitmap getURLImage(String fileName) {
		URL url = null;
		try {
			url = new URL(fileName);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		Bitmap mBitmap = SearchImage.zoomScaleURL(url, GL_GalleryActivity.screenWidth, GL_GalleryActivity.screenHeight,
		    (GL_GalleryActivity.screenWidth < GL_GalleryActivity.screenHeight));
		return mBitmap;
	}

	public static Bitmap getURLImage_bak(String fileName) {
		Bitmap bitmap = null;

		try {
			URL url = new URL(fileName);
			Bitmap source = SearchImage.decodeUri(url);

			// Sources no wider than 640 and no taller than the screen are enlarged. Because both
			// operands are int, the factor is the whole-number quotient plus 2: a 1080-wide screen
			// and a 500-wide source give 1080/500 = 2, so the factor is 4. The enlarged copy is
			// cached and the source recycled.
			if (source.getWidth() <= 640 && source.getHeight() <= GL_GalleryActivity.screenHeight) {

				Matrix matrix = new Matrix();
				matrix.postScale((GL_GalleryActivity.screenWidth / source.getWidth()) + 2,
				    (GL_GalleryActivity.screenWidth / source.getWidth()) + 2);
				bitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
				addNetImage(fileName, bitmap);

				source.recycle();
			} else {
				addNetImage(fileName, source);
				bitmap = source;
			}

		} catch (Exception e) {
			e.printStackTrace();
			bitmap = null;
		}

		return bitmap;
	}

	/*
	 * return bitmap
	 */
	public static Bitmap getRefImage(String fileName) {
		File file = new File(fileName);
		Bitmap mBitmap = SearchImage.zoomScale(file, GL_GalleryActivity.screenWidth, GL_GalleryActivity.screenHeight,
		    (GL_GalleryActivity.screenWidth < GL_GalleryActivity.screenHeight));
		return mBitmap;
	}

	public static Bitmap getRefImage_bak(String fileName) {
		Bitmap bitmap = null;

		try {
			File file = new File(fileName);

			Log.e("ImageManager.getRefImage_bak", "ImageManager.getRefImage_bak");
			Bitmap source = SearchImage.decodeFile(file);
			if (source != null) {
				Log.e("IMageManager.getRefIMage", "bit map is not null !!!!!!!!!!!!!!!!!!!!!!");
				Log.e("IMageManager.getRefIMage", "SearchImage.scaleSize:" + SearchImage.scaleSize);
				Log.e("IMageManager.getRefIMage", "  GL_GalleryActivity.screenWidth :"
				    + GL_GalleryActivity.screenWidth + "  GL_GalleryActivity.screenHeight :"
				    + GL_GalleryActivity.screenHeight);
				Log.e("IMageManager.getRefIMage", "bitmap.getWidth():" + source.getWidth() + "  bitmap.getHeight():"
				    + source.getHeight());
				// Worked case for a 1080x1920 screen and a 400x600 source: ratiow = 1080/400 = 2
				// and ratioh = 1920/600 = 3 (integer division). The estimate passed to isMemoryOut
				// is 800x1800. If it passes, the matrix factor 1080/400+2 = 4 yields 1600x2400.
				// The variable size is only logged.
				if (source.getWidth() < 640
				    && source.getHeight() < GL_GalleryActivity.screenHeight) {
					Log.e("IMageManager.getRefIMage",
					    source.getHeight() + ">=" + (GL_GalleryActivity.screenHeight * 0.8));
					Log.e("IMageManager.getRefIMage", source.getWidth() + "<" + GL_GalleryActivity.screenWidth);
					float ratiow = GL_GalleryActivity.screenWidth / source.getWidth();
					float ratioh = GL_GalleryActivity.screenHeight / source.getHeight();
					long width = (long) (source.getWidth() * ratiow);
					long height = (long) (source.getHeight() * ratioh);
					long size = 0;
					if (ratiow > ratioh) {
						size = (long) (file.length() * ratiow);
					} else {
						size = (long) (file.length() * ratioh);
					}
					Log.e("ImageManager.getRefImage", "rateW: " + ratiow + "   rateH:" + ratioh);
					Log.e("ImageManager.getRefImage", "width: " + width + "   height:" + height);
					Log.e("ImageManager.getRefImage", "getWidth: " + source.getWidth() + "   getHeight:"
					    + source.getHeight() + "  fileSize:" + size);
					if (SearchImage.isMemoryOut(width, height)) {
						bitmap = null;
					} else {
						Matrix matrix = new Matrix();
						matrix.postScale((GL_GalleryActivity.screenWidth / source.getWidth()) + 2,
						    (GL_GalleryActivity.screenWidth / source.getWidth()) + 2);
						try {
							bitmap =
							    Bitmap.createBitmap(source, 0, 0, source.getWidth(),
							        source.getHeight(), matrix, true);
							addImage(fileName, bitmap);

							source.recycle();
						} catch (IllegalArgumentException ex) {
							ex.printStackTrace();
							bitmap = null;
						}
					}
				} else {
					Log.e("IMageManager.getRefIMage", source.getWidth() + ">=" + GL_GalleryActivity.screenWidth);
					// Larger images are cached and returned at their decoded size.
					addImage(fileName, source);
					bitmap = source;
				}

			} else {
				Log.e("IMageManager.getRefIMage", "bit map isnull !!!!!!!!!!!!!!!!!!!!!!");
				bitmap = null;
			}

		} catch (Exception e) {
			bitmap = null;
		}

		return bitmap;
	}

	/**
	 * put replaces any bitmap already stored for the path without recycling it.
	 */
	public static void addNetImage(String path, Bitmap btp) {
		urlImgMap.put(path.toString(), btp);
	}

	/**
	 * Recycles before removing so the pixel memory is released even if another holder still
	 * references the map's bitmap.
	 */
	public static void clearNetImage(String path) {
		if (urlImgMap.get(path) != null) {
			urlImgMap.get(path).recycle();
			urlImgMap.remove(path);
		}
	}

	public static void addScaleImage(String path, Bitmap btp) {
		scaleImgMap.put(path.toString(), btp);
	}

	public static void clearScaleBitmap(String path) {
		if (scaleImgMap.get(path) != null) {
			scaleImgMap.get(path).recycle();
			scaleImgMap.remove(path);
		}
	}

	public static void addImage(String path, Bitmap btp) {
		imageMap.put(path.toString(), btp);
	}

	private static void clearBitmap(String path) {
		if (imageMap.get(path) != null) {
			if (!imageMap.get(path).isRecycled()) {
				imageMap.get(path).recycle();
			}
			imageMap.remove(path);
		}
	}

	// 清除网络图片的缓存，只保留 start 到 end 之间的缓存
	public static List<ImageMessage> clearNetImage(List<ImageMessage> imgList, int start, int end) {
		// Out-of-range bounds release nothing at all. Otherwise, for a list of 10 with start 3 and
		// end 5, indices 0–2 and 6–9 are released and 3–5 kept.
		if (start < 0 || end >= imgList.size()) {
			return imgList;
		}
		for (int i = 0; i < (start); ++i) {
			// Only entries flagged ISFALSE are touched, so a second pass over the same range does
			// no work.
			if (imgList.get(i).getIsNull().equals(ISFALSE)) {
				imgList.get(i).setIsNull(ISTRUE);
				clearNetImage(imgList.get(i).getPath().toString());
				imgList.get(i).setImage(null);

			}
		}
		for (int i = end + 1; i < (imgList.size()); ++i) {
			if (imgList.get(i).getIsNull().equals(ISFALSE)) {
				imgList.get(i).setIsNull(ISTRUE);
				clearNetImage(imgList.get(i).getPath().toString());
				imgList.get(i).setImage(null);

			}
		}
		return imgList;
	}

	// 清除压缩图片的缓存，只保留 start 到 end 之间的缓存
	public static List<ImageMessage> clearScaleImage(List<ImageMessage> imgList, int start, int end) {
		if (start < 0 || end >= imgList.size()) {
			return imgList;
		}
		// The same window rule as clearNetImage applies, but here it acts on scaleImgMap.
		for (int i = 0; i < (start); ++i) {
			if (imgList.get(i).getIsNull().equals(ISFALSE)) {
				imgList.get(i).setIsNull(ISTRUE);
				clearScaleBitmap(imgList.get(i).getPath().toString());
				imgList.get(i).setImage(null);
			}
		}
		for (int i = end + 1; i < (imgList.size()); ++i) {
			if (imgList.get(i).getIsNull().equals(ISFALSE)) {
				imgList.get(i).setIsNull(ISTRUE);
				clearScaleBitmap(imgList.get(i).getPath().toString());
				imgList.get(i).setImage(null);
			}
		}
		return imgList;
	}

	/**
	 * Every entry outside curSelect..len is released, both its map bitmap and its own image, and
	 * flagged ISTRUE. The entries in the range are kept: the viewers post this clear and then load
	 * the selected picture, so a clear that runs late must not drop that picture.
	 */
	public static List<ImageMessage> clearImage(List<ImageMessage> imgList, int curSelect, int len) {
		// Both bounds are inclusive and there is no range check: curSelect 4 with len 4 keeps only
		// index 4, and curSelect greater than len keeps nothing. Unlike the other clear methods,
		// entries are released whatever their flag.
		for (int i = 0; i < (imgList.size()); ++i) {
			if (i >= curSelect && i <= len)
				continue;
			clearBitmap(imgList.get(i).getPath().toString());
			if (imgList.get(i).getImage() != null) {
				imgList.get(i).getImage().recycle();
			}
			imgList.get(i).setImage(null);
			imgList.get(i).setIsNull(ISTRUE);

		}
		// Requests a collection after recycling; the VM may ignore it.
		System.gc();
		return imgList;
	}

	private Bitmap decodeFile(File f) {
		Bitmap b = null;
		try {
			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			// The first pass reads only the dimensions into outWidth and outHeight, without
			// allocating pixels.
			o.inJustDecodeBounds = true;

			FileInputStream fis = new FileInputStream(f);
			BitmapFactory.decodeStream(fis, null, o);

			final int REQUIRED_SIZE = 512;
			int width_tmp = o.outWidth, height_tmp = o.outHeight;
			int scale = 1;
			while (true) {

				// Halves both sides while each half stays at least 512. For 3000x2000, the first
				// check passes (1500, 1000) and the second stops at 1000/2 = 500, so inSampleSize
				// is 2 and the decode is about 1500x1000.
				if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE)
					break;
				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
			}

			// decode with inSampleSize 
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			fis = new FileInputStream(f);
			b = BitmapFactory.decodeStream(fis, null, o2);
		} catch (FileNotFoundException e) {
		}
		return b;
	}

}
