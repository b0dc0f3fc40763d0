/*
 * Collects image paths from a folder by file extension, picks a window of neighbours around a
 * chosen image, and decodes image files or URLs into bitmaps that are downsampled to fit a target
 * size. Most decoders make two passes over the source. The first pass reads only the bounds to
 * learn the full size, and the second decodes with a sample size derived from it. Both passes go
 * through decodeAndClose, so every stream is closed once it has been read. The static fields
 * scaleSize and scaleRate are shared state: decodeFile(File) and decodeUri use scaleSize as their
 * target, and isMemoryOut divides its estimate by scaleRate.
 */
package com.ixlavik.gallery;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Debug;
import android.util.Log;

import com.ixlavik.globalfield.GlobalFiled;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class SearchImage {
	private static final String TAG = "SearchImage";
	/**
	 * Extensions are checked with String.contains against this text in getImageList, so "jpg"
	 * matches because it is found inside the string.
	 */
	private static String mType ="png|jpg|gif|";
	/**
	 * Size of the neighbour window built by getImageList(List, String); 13/2 = 6 entries are
	 * placed before the selected image when enough exist.
	 */
	private static int mShowImgNum = 13; 
	//尺寸缩放的倍数
	public static int scaleRate = 1;
	/**
	 * Computed once, when the class is initialised, from GL_GalleryActivity.screenWidth; a
	 * 1080-wide screen gives 864. It is the minimum side length that decodeFile(File) and
	 * decodeUri keep while downsampling.
	 */
	public static int scaleSize = (int)(GL_GalleryActivity.screenWidth * 0.8);
	
	/**
	 * 搜索指定文件夹下的所有图片并生成图片地址，存入list
	 * @param filePath 文件夹路径
	 * @return 文件夹下的所有图片地址
	 */
	public static List<String> getImageList(String filePath){
		ArrayList<String> t_list = new ArrayList<String>();
		
		File mFile = new File(filePath);
		// An unreadable folder produces an empty list, not null.
		if(mFile.canRead()){
			File[] mFiles = mFile.listFiles();
			for(File tmpfile : mFiles){
				if(tmpfile.isFile()){
					String mFileName = tmpfile.getName();
					// Only regular files are kept, and their extension is lower-cased before the
					// check, so "A.JPG" is accepted.
					if(mType.contains(getFileType(mFileName))){
						t_list.add(tmpfile.getPath());
					}
				}
			}
			return t_list;
		}else{
			return t_list;
		}
		
	}
	/**
	 * 取文件的文件类型
	 * @param fileName 文件名
	 * @return 文件名末尾的后缀
	 */
	public static String getFileType(String fileName){
		// lastIndexOf returns -1 when the name has no dot, so the whole name, lower-cased, is
		// returned; "Photo.JPG" gives "jpg".
		String FileType = fileName.substring(fileName.lastIndexOf(".")+1, fileName.length()).toLowerCase();
		return FileType;
	}

	/**
	 * 根据单独的图片选择当前图片的附近图片，使其能够在路图中显示
	 * @param AllImageList 图片的所有地址列表
	 * @param imageName 图片的地址
	 * @return 图片附近图片的地址列表
	 */
	//根据显示的图片列表，生成显示路图的图片列表
	public static List<String> getImageList(List<String> AllImageList,String imageName){
		List<String> t_ImageList = new ArrayList<String>();
		int t_index = 0;
		// Finds the position of imageName; if it is not present, t_index ends up equal to the list
		// size.
		for(String t_imagePath:AllImageList){
			if(t_imagePath.equals(imageName)){
				break;
			}
			t_index ++;
		}
		// Centres the window on the image. Index 10 gives offset 4 and entries 4 to 16; index 2
		// gives -4, which is clamped to 0, giving entries 0 to 12.
		int t_offset  =  t_index - mShowImgNum/2;
		if(t_offset < 0){
			t_offset = 0;
		}
		// Stops at the end of the list, so images near the end get fewer than mShowImgNum entries.
		for(int i=0;i<mShowImgNum && i+t_offset<AllImageList.size();i++){
			t_ImageList.add(AllImageList.get(i+t_offset));
		}
		
		return t_ImageList;
	}
	/**
	 * 根据图片地址转化成图片文件夹地址
	 * @param path 图片的地址
	 * @return 图片所在的文件夹地址
	 */
	public static String getFilePath(String path){
		// Keeps the text before the last '/'; "/sdcard/a/b.jpg" gives "/sdcard/a". A path with no
		// '/' makes substring throw StringIndexOutOfBoundsException.
		return path.substring(0, path.lastIndexOf("/"));
	}

	
	/**
	 * 按scaleSize缩小解码图片文件，内存不足时返回null
	 * @param f 图片文件
	 * @return 解码后的图片
	 */
	public static Bitmap decodeFile(File f){
		Bitmap mBitmap = null;
		
		Log.e("SearchImage.decodeFile", f.getPath());
		
		try {
			//Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			// With inJustDecodeBounds set, the decode only fills outWidth and outHeight and
			// allocates no pixels.
			o.inJustDecodeBounds = true;
			decodeAndClose(new FileInputStream(f), o);

			//The new size we want to scale to
			final int REQUIRED_SIZE = scaleSize;

			//Find the correct scale value. It should be the power of 2.
			
			int width_tmp = o.outWidth, height_tmp = o.outHeight;
			int scale = 1;
			// Halves both sides while both halves stay at least REQUIRED_SIZE. With 4000x3000 and
			// 864, one step gives 2000x1500 and scale 2; the next halving gives 750, which is
			// below 864, so the loop stops at scale 2.
			while(true){
				if(width_tmp/2 < REQUIRED_SIZE || height_tmp/2 < REQUIRED_SIZE){
					break;
				}
				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
			}
			// The check uses the sampled size, the size that is decoded.
			if(isMemoryOut(width_tmp , height_tmp)){
				mBitmap = null;
			}
			else{
				//decode with inSampleSize
				BitmapFactory.Options o2 = new BitmapFactory.Options();
				o2.inSampleSize = scale;
				mBitmap = decodeAndClose(new FileInputStream(f), o2);
			}
		} catch (FileNotFoundException e) {}
		
		// Null when the file is missing or when isMemoryOut rejects the sampled size.
		return mBitmap;

	}
	/**
	 * just one activity only the one image need to show,so can use this memory information
	 * @return
	 */
	//获取系统内存信息
	public static long getmem_SELF()
	{
		// 获取android当前可用内存大小
	    
		long mem_SELF = 0;

		// GlobalFiled.GLOBAL_CONTEXT must already be set when this is called.
		ActivityManager am = (ActivityManager)GlobalFiled.GLOBAL_CONTEXT.getSystemService(Context.ACTIVITY_SERVICE); 
		List<ActivityManager.RunningAppProcessInfo> procInfo = am.getRunningAppProcesses();
			
		for (Iterator<ActivityManager.RunningAppProcessInfo> i = procInfo.iterator(); i.hasNext();)
		{
			ActivityManager.RunningAppProcessInfo runningAppProcessInfo = i.next();
			System.out.println(runningAppProcessInfo.processName + String.format(",pid = %d", runningAppProcessInfo.pid));
			// Any process whose name contains the package name matches, including processes named
			// with a ":suffix"; each match is logged.
			if (runningAppProcessInfo.processName.indexOf(GlobalFiled.GLOBAL_CONTEXT.getPackageName()) != -1)
			{
				int pids[] = new int[1];  
				pids[0] = runningAppProcessInfo.pid;  
				// Queries memory details for this single pid, so self_mi[0] is the only entry that
				// is read.
				Debug.MemoryInfo[] self_mi = am.getProcessMemoryInfo(pids);  
				
				StringBuffer strbuf = new StringBuffer();  
				ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();  
	            am.getMemoryInfo(outInfo);  
	                      
	            //获取剩余内存和阈值
	            Log.v("TEST", "outInfo.availMem = " + outInfo.availMem );
	            Log.v("TEST", "outInfo.threshold = " + outInfo.threshold);
	            Log.v("TEST", "outInfo.lowMemory = " + outInfo.lowMemory);
				
				strbuf.append(" proccess Name:" + runningAppProcessInfo.processName)  
				.append("n pid:" + runningAppProcessInfo.pid)  
				.append("n dalvikPrivateDirty:" + self_mi[0].dalvikPrivateDirty)  
				.append("n dalvikPss:" + self_mi[0].dalvikPss)  
				.append("n dalvikSharedDirty:" + self_mi[0].dalvikSharedDirty)  
				.append("n nativePrivateDirty:" + self_mi[0].nativePrivateDirty)  
				.append("n nativePss:" + self_mi[0].nativePss)  
				.append("n nativeSharedDirty:" + self_mi[0].nativeSharedDirty)  
				.append("n otherPrivateDirty:" + self_mi[0].otherPrivateDirty)  
				.append("n otherPss:" + self_mi[0].otherPss)  
				.append("n otherSharedDirty:" + self_mi[0].otherSharedDirty)  
				.append("n TotalPrivateDirty:" + self_mi[0].getTotalPrivateDirty())  
				.append("n TotalPss:" + self_mi[0].getTotalPss())  
				.append("n TotalSharedDirty:" + self_mi[0].getTotalSharedDirty());  
				
				Log.v("TEST", strbuf.toString());
			}
		}   
		
		return mem_SELF; 
	}
	
	/**
	 * Decodes the stream with opts and closes it in finally, so callers can pass a freshly opened
	 * stream inline. With inJustDecodeBounds set, it returns null and only fills opts. A failure
	 * to close is printed and not rethrown.
	 */
	private static Bitmap decodeAndClose(InputStream in, BitmapFactory.Options opts){
		try {
			return BitmapFactory.decodeStream(in, null, opts);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns true for a null file; otherwise it returns false only when the lower-cased text
	 * after the last dot is absent from GlobalFiled.notSupportedImageFilesFormats.
	 */
	private static boolean isNotSuppotredImageFile(String file)//判断是否是不支持的图片格式
	{
		boolean isNot = true; 
		String filename = null;
		String file_ext = null;
		

		if((null != file) && (file !=""))
		{
			filename = file.toString();
			file_ext = filename.substring(filename.lastIndexOf(".") + 1);
			
			if(!Arrays.asList(GlobalFiled.notSupportedImageFilesFormats).contains(file_ext.toLowerCase()))
			{
				isNot =  false;
			}
		}
		
		return isNot;
	}
	
    /**
     * Decodes a URL image sized to width by height. isVitcal decides which axis drives the result:
     * width when it is true, height when it is false. The URL is opened twice, once for the bounds
     * and once for the decode. Null is returned for an unsupported extension, an open failure,
     * unreadable bounds, a failed decode or an OutOfMemoryError.
     */
    public static Bitmap zoomScaleURL(URL url, int width, int height, boolean isVitcal) {
        
        Bitmap mBitmap = null;
        
        if(!isNotSuppotredImageFile(url.toString()) ){
		
		
            //Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
    		InputStream urlStream = null;
    		
    		Log.i("test123", "zoomScaleURL openStream start");
    		
    		try {
    			// If the first connection fails, the method returns null before any decoding.
    			urlStream = url.openStream();
    		} catch (IOException e2) {
    			Log.e("SearchImage.zoomScaleURL", e2.toString());
    			e2.printStackTrace();
    			return null;
    		}
    		
    		Log.i("test123", "zoomScaleURL openStream end");
    		
    		decodeAndClose(urlStream, o);
            
            // The new size we want to scale to
            final int REQUIRED_SIZE = SearchImage.scaleSize;
            
            //Find the correct scale value. It should be the power of 2.
            //If the diameter of the photo > the required diameter, try to zoom.
            int width_tmp = o.outWidth, height_tmp = o.outHeight;
            // When the bounds pass cannot parse a header, outWidth and outHeight are not positive
            // and the method returns null.
            if(o.outWidth > 0 && o.outHeight > 0){
            	
            	boolean zoomOut = false;
            	
            	if(isVitcal){
            		if(width_tmp < width){
            			zoomOut = true;
            		}
            		else
            			zoomOut = false;
            	}
    			else{
    				if(height_tmp < height){
    					zoomOut = true;
    				}
    				else 
    					zoomOut = false;
    			}
            	
            	
            	// The source is at least as large as the target on the driving axis, so it is
            	// downsampled. With isVitcal, width 500 and a source 2000 wide, the steps give
            	// 1000 and then 500, so the scale is 4.
            	if(!zoomOut){
            		
            		
            		
            		Log.e("SearchImage.zoomScale", "is not zoomOut");
            		int scale = 1;
            		
            		if(isVitcal){
            			
    					while(true){
    						if(width_tmp/2 < width){
    							break;
    						}
    						width_tmp /= 2;
    						scale *= 2;
    					}
    				}
    				else{
    					while(true){
    						if(height_tmp / 2 < height){
    							break;
    						}
    						height_tmp /= 2;
    						scale *= 2;
    					}
    				}
                    //decode with inSampleSize
                    BitmapFactory.Options o2 = new BitmapFactory.Options();
                    o2.inSampleSize = scale;
                    try {
                    	mBitmap = decodeAndClose(url.openStream(), o2);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (java.lang.OutOfMemoryError e) {
	    				Log.e("SearchImage", "2OutOfMemoryError:" + e);    				
	    				return null;
	    			}
    				
            		
            	}
            	else{//now Bitmap is original,should zoom out
            		// The source is already smaller than the target on the driving axis, so it is
            		// decoded at full size.
            		Log.e("SearchImage.zoomScale", "is zoomOut");
            		
            		//decode with inSampleSize
                    BitmapFactory.Options o2 = new BitmapFactory.Options();
                    o2.inSampleSize = 1;
                    try {
                    	mBitmap = decodeAndClose(url.openStream(), o2);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}catch (java.lang.OutOfMemoryError e) {
						Log.e("SearchImage", "2OutOfMemoryError:" + e);    				
	    				return null;
					}
            	}
            
            }
            else{
            	if(null != urlStream){
            		try {
						urlStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
            	}
            	
            	return null;
            }
    		
            // A decoded bitmap that already fits within width by height is returned unscaled, so
            // small images are never enlarged.
            if (mBitmap == null) {
                return null;
            }
            else if (mBitmap.getWidth() <= width && mBitmap.getHeight() <= height) {
            	return mBitmap;
            }
            
            Log.e("SearchImage.zoomScale", "Matrix matrix = new Matrix();");
            Matrix matrix = new Matrix();
            
            final float sx;
            final float sy;
            // One factor is used for both axes, so the aspect ratio is kept. An 800x600 bitmap
            // with width 400, height 600 and isVitcal false gets 0.5 and becomes 400x300.
            if(!isVitcal){
            	sx = Math.min((float)width / (float)mBitmap.getWidth(), (float)height / (float)mBitmap.getHeight());
            	sy = sx;
            }
            else{
            	// In the vertical case only height sets the factor, so the width may exceed width.
            	// For example, 1000x2000 with height 1000 becomes 500x1000.
            	sy = (float)height / (float)mBitmap.getHeight();
            	sx = sy;
            }
			
            matrix.postScale(sx, sy);
            Bitmap mReturnBmp ;
            try{
            	Log.e("SearchIMage.zoomScale","sx:"+sx+"sy:"+sy);
            	Log.e("SearchIMage.zoomScale","Bitmap.getWidth:"+mBitmap.getWidth()+"mBitmap.getHeight():"+mBitmap.getHeight());
            	Log.e("SearchIMage.zoomScale","url = "+url);
            	mReturnBmp = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
            	Log.e("SearchIMage.zoomScale","mReturnBmp.getWidth():"+mReturnBmp.getWidth()+"mReturnBmp.getHeight():"+mReturnBmp.getHeight());
            	//后面随后回收此位图
	    		if(!mReturnBmp.equals(mBitmap)){
		    		if(!mBitmap.isRecycled()){
		    			mBitmap.recycle();
		    			System.gc();
		    		}
	    		}
	    		mBitmap = mReturnBmp;
            	
            }catch(IllegalArgumentException e1){
            	Log.e("SearchImage", "IllegalArgumentException:" + e1);
            	// If scaling fails, the decoded bitmap is recycled and the method returns null
            	// instead of an unscaled bitmap.
            	if(!mBitmap.isRecycled()){
	    			mBitmap.recycle();
	    			System.gc();
            	}
    			mBitmap = null;
            }catch(java.lang.OutOfMemoryError e1){
            	Log.e("SearchImage", "OutOfMemoryError:" + e1);
            	if(!mBitmap.isRecycled()){
	    			mBitmap.recycle();
	    			System.gc();
            	}
    			mBitmap = null;
            }
            
     
        }
        
    	return mBitmap;
    }
    	
    /**
     * Draws the given region of the bitmap back onto the same bitmap
     * through the matrix, using matrix.mapRect to place the scaled rect.
     */
    private static Bitmap adjustBitmap(Bitmap source, int x, int y, int width,
            int height, Matrix m, boolean filter) {
        // The canvas starts with no bitmap and is attached to source later at setBitmap.
        Canvas canvas = new Canvas();
        RectF deviceR = new RectF();
        // Whether the matrix maps rects to axis-aligned rects; if not,
        // anti-aliasing is enabled for drawing.
        final boolean transformed = !m.rectStaysRect();
        Rect srcR = new Rect(x, y, x + width, y + height);
        RectF dstR = new RectF(0, 0, width, height);

        if (source.isMutable()) {
        	Log.d("adjustBitmap", "isMutable == true");
        }
        else{
        	Log.d("adjustBitmap", "isMutable == false");
        }
        
        // Maps the destination rectangle through m to find where the transformed region lands.
        m.mapRect(deviceR, dstR);

        // Shifting by the mapped rectangle's top-left corner places the transformed region at the
        // canvas origin before the matrix is applied.
        canvas.translate(-deviceR.left, -deviceR.top);
        canvas.concat(m);
        Paint paint = new Paint();
        paint.setFilterBitmap(filter);
        if (transformed) {
            paint.setAntiAlias(true);
        }
        // The canvas draws into source itself, so source must be mutable; Canvas.setBitmap rejects
        // immutable bitmaps with IllegalStateException.
        canvas.setBitmap(source);
        canvas.drawBitmap(source, srcR, dstR, paint);
        // Detaches the canvas so that it no longer holds source.
        canvas.setBitmap(null);

        // The same object is returned, with its pixels overwritten in place.
        return source;
    }
    
    
    /**
     * Decodes a file for a width by height target. It uses the same isVitcal axis rule as
     * zoomScaleURL, but it picks the sample size by pixel area and applies no final matrix
     * scaling.
     */
    public static Bitmap zoomScale(File f, int width, int height, boolean isVitcal) {
        
        Bitmap mBitmap = null;
        
        
       
            //Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
    		
    		try {
    			// A missing file is printed here; the second open below then fails again and the
    			// method returns null.
    			decodeAndClose(new FileInputStream(f), o);
    		} catch (FileNotFoundException e) {
    			e.printStackTrace();
    		}
            
            // The new size we want to scale to
            final int REQUIRED_SIZE = SearchImage.scaleSize;
            
            int width_tmp = o.outWidth, height_tmp = o.outHeight;
            
            
            //原图是否需要缩小
            boolean zoomOut = false;
           	if(isVitcal){
        		if(width_tmp < width){
        			zoomOut = true;
        		}
        		else
        			zoomOut = false;
        	}
			else{
				if(height_tmp < height){
					zoomOut = true;
				}
				else 
					zoomOut = false;
			}
        	
           
            	if(!zoomOut){
            		Log.e("SearchImage.zoomScale", "is not zoomOut");
            		int scale = 1;
            		// The scale grows by 1 until the sampled area is at most 2.25 times the target
            		// area. With 4000x3000 and a 1000x800 target (limit 1,800,000), scale 2 gives
            		// 3,000,000 and scale 3 gives 1333x1000, which is 1,333,000, so the loop stops
            		// at 3. The decoder may round values that are not powers of two down.
            		while(true){
            			if((width_tmp / scale)*(height_tmp / scale) <= width*height*1.5f*1.5f){
            				break;
            			}
            			scale ++;
            		}
            		
                    //decode with inSampleSize
                    BitmapFactory.Options o2 = new BitmapFactory.Options();
                    o2.inSampleSize = scale;
                    try {
                    	mBitmap = decodeAndClose(new FileInputStream(f), o2);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}catch (java.lang.OutOfMemoryError e) {
						Log.e("SearchImage", "OutOfMemoryError:" + e);    				
	    				return null;
					}
            		
            	}
            	else{//now Bitmap is original,should zoom out
            		Log.e("SearchImage.zoomScale", "is zoomOut");
            		
            		//decode with inSampleSize
                    BitmapFactory.Options o2 = new BitmapFactory.Options();
                    o2.inSampleSize = 1;
                    try {
                    	mBitmap = decodeAndClose(new FileInputStream(f), o2);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}catch (java.lang.OutOfMemoryError e) {
						Log.e("SearchImage", "OutOfMemoryError:" + e);    				
	    				return null;
					}
            	}
            
            // The bitmap is returned at its decoded size and is not fitted to width by height.
            if (mBitmap == null) {
                return null;
                
            }
            Log.e("SearchIMage.zoomScale","Bitmap.getWidth:"+mBitmap.getWidth()+" ;mBitmap.getHeight():"+mBitmap.getHeight());
            Log.e("SearchIMage.zoomScale","width:"+width+" ;height:"+height);
     
        
    	return mBitmap;
    }
    
    

	
	/*****************设置下面函数的作用是为了处理文件可能存在的异常*******************/
	public static Bitmap decodeFile2(File f){
		// Returns null for any input; f is never read.
		return null;
		
	}

	
	/**
	 * The URL counterpart of decodeFile(File). It uses the same power-of-two halving against
	 * scaleSize and the same isMemoryOut check, over two separate connections. Any exception is
	 * printed and leaves the result null.
	 */
	public static Bitmap decodeUri(URL url){
		
		Bitmap mBitmap = null;
		Log.e("SearchImage.decodeUri", url.toString());
		try {
			
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			
			decodeAndClose(url.openStream(), o);

			//The new size we want to scale to
			final int REQUIRED_SIZE = scaleSize;

			//Find the correct scale value. It should be the power of 2.
			int width_tmp = o.outWidth, height_tmp = o.outHeight;
			int scale = 1;
			while(true){
				if(width_tmp/2 < REQUIRED_SIZE || height_tmp/2 < REQUIRED_SIZE){
					break;
				}
				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
			}
			
			// The check uses the sampled size, the size that is actually decoded.
			if(isMemoryOut(width_tmp , height_tmp)){
				mBitmap = null;
			}
			else{
				//decode with inSampleSize
				BitmapFactory.Options o2 = new BitmapFactory.Options();
				o2.inSampleSize = scale;
				mBitmap = decodeAndClose(url.openStream(), o2);
			}
			
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mBitmap; 
		
	}

	/**
	 * Decodes at full resolution with no options and no memory check; any exception, including a
	 * malformed URL, yields null.
	 */
	public static Bitmap decodeUri2(String strUrl){
		Bitmap mBitmap = null;
			try{//加载图片
			    URL url = new URL(strUrl);
			    mBitmap = decodeAndClose(url.openStream(), null);
			    }catch (Exception e){ 
			    	e.printStackTrace();
			    }    
		return mBitmap;
		

	}
	
	/**
	 * Halves against the caller's size instead of scaleSize and runs no memory check. An
	 * IOException, including a malformed URL, yields null.
	 */
	public static Bitmap decodeURL(String urlStr, int size){
		
		Bitmap mBitmap = null;
		
	    try {
			URL url = new URL(urlStr);
			 BitmapFactory.Options o = new BitmapFactory.Options();
		     o.inJustDecodeBounds = true;
			
		     decodeAndClose(url.openStream(), o);
		
			//The new size we want to scale to
			final int REQUIRED_SIZE = size;
		
			//Find the correct scale value. It should be the power of 2.
			int width_tmp = o.outWidth, height_tmp = o.outHeight;
			int scale = 1;
			while(true){
				if(width_tmp/2 < REQUIRED_SIZE || height_tmp/2 < REQUIRED_SIZE)
					break;
				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
			}
			
			//decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			mBitmap = decodeAndClose(url.openStream(), o2);
			
			} catch (IOException e) {
				e.printStackTrace();
			}

			return mBitmap;
			
		}



	
	/**
	 * Returns null for a missing file or for either side above 4000, which is checked before any
	 * sampling. Only the height drives the sample size.
	 */
	public static Bitmap decodeFile(File f,int size){
		Bitmap mBitmap = null;
		Log.e("SearchImage.decodeFile(File,int", f.getAbsolutePath());
		//Decode image size
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		try {
			decodeAndClose(new FileInputStream(f), o);
		} catch (FileNotFoundException e) {
			Log.e("SearchImage.decodeFile", e.toString());
			return mBitmap;
		}
		
		//The new size we want to scale to
		final int REQUIRED_SIZE = size;
		
		
		
		//Find the correct scale value. It should be the power of 2.
		int width_tmp = o.outWidth, height_tmp = o.outHeight;
		
		//jpeg尺寸过大，处理图片将会导致内存不足的，直接返回
		if(width_tmp > 4000 || height_tmp > 4000 ){
			return mBitmap;
		}
		
		Log.e("the value of the width_tmp height_tmp",width_tmp+"  "+height_tmp);
		int scale = 1;
		// With height 3000 and size 700, the steps give 1500 (scale 2) and 750 (scale 4); 375 is
		// below 700, so the scale is 4.
		while(true){
			if(height_tmp/2 < REQUIRED_SIZE)
				break;
			height_tmp /= 2;
			scale *= 2;
		}

		//decode with inSampleSize
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		try {
			mBitmap = decodeAndClose(new FileInputStream(f), o2);
		} catch (FileNotFoundException e) {
			Log.e("SearchImage.decodeFile", e.toString());
		}catch (java.lang.OutOfMemoryError e2) {
			Log.e("SearchImage.decodeFile", e2.toString());
		}
		
		return mBitmap;

	}
	/**
	 *判断指定宽和高的bitmap解码在内存是否足够 
	 * @param width
	 * @param height
	 * @return
	 */
	static boolean isMemoryOut(long width , long height){
		
		boolean memOut = false;
		// Estimates 4 bytes per pixel, divided by scaleRate. With scaleRate 1, 2000x1500 needs
		// 12,000,000 bytes.
		long memorySize = width*height*4/scaleRate;
		Log.e("SearchImage--isMemoryOut(long, long)", memorySize+"   "+Runtime.getRuntime().freeMemory());
		// Free space counts the current heap's free part plus the room the heap may still grow by.
		if(memorySize + 512*1024 > Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory() + Runtime.getRuntime().freeMemory())
			memOut = true;
		return memOut;
	}
	/**
	 *判断指定大小的数据在内存是否足够 
	 * @param fileSize
	 * @return
	 */
	static boolean isMemoryOut(long fileSize){
		
		boolean memOut = false;
		// The argument is taken as bytes, with no per-pixel factor.
		long memorySize = fileSize;
		Log.e("SearchImage--isMemoryOut(long)", memorySize+"   "+Runtime.getRuntime().freeMemory());
		// Similar test for a raw byte count, against current-heap free space, with a 1 MB margin.
		if(memorySize + 1024 * 1024 > Runtime.getRuntime().freeMemory())
			memOut = true;
		return memOut;
	}
	
}
