/*
 * Lists the image files in a folder, picks a window of paths around a chosen image, and decodes
 * images from files or URLs into downsampled Bitmaps. Most decoders make two passes: one with
 * inJustDecodeBounds reads only the dimensions, a sample factor is worked out from those and a
 * target size, and then the source is opened again and decoded with inSampleSize. The zoomScale
 * methods then resize the decoded bitmap with a Matrix and recycle the intermediate one. The
 * static scaleSize is the default target and scaleRate divides the estimate in isMemoryOut, which
 * some decoders consult before the full decode.
 */
package com.ixlavik.gallery;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class CopyOfSearchImage {
    /**
     * Tested with String.contains against the extension, so any lowercase extension that occurs
     * inside this string passes.
     */
    private static String mType="png|jpg|gif|";
    /**
     * Window size for the centred list; 13/2 = 6 entries are taken before the chosen image.
     */
    private static int mShowImgNum=13;
    /**
     * Divisor of the byte estimate in isMemoryOut; it is public and mutable, and a value of 0
     * would throw ArithmeticException there.
     */
    public static int scaleRate=1;
    /**
     * Evaluated once, when the class is initialised, from the screenWidth value at that moment;
     * the cast truncates, e.g. 1080 gives 864.
     */
    public static int scaleSize = (int) (GL_GalleryActivity.screenWidth*0.8);

    
    /*得到某个文件夹中的图片文件路径*/
    public static List<String> getImageList(String filePath){
		// Returns full paths of the matching regular files directly inside filePath, in listFiles
		// order; subfolders are not entered.
		ArrayList<String> t_list =new ArrayList<String>();
		
		File mFile =null;
		mFile = new File(filePath);
		
		// An unreadable or missing folder yields an empty list, not null.
		if(mFile.canRead()){
			File mFiles[] = mFile.listFiles();	
			for(File tmpfile:mFiles){
				if(tmpfile.isFile()){
					String mFileName = tmpfile.getName();
					if(mType.contains(getFileType(mFileName))){
					    t_list.add(tmpfile.getPath());
					}
				}				
			}
			return t_list;	
		}
		else return t_list;
	}
	
	/*得到文件的扩展名*/
	public static String getFileType(String fileName){
		// Takes the text after the last dot, lowercased; with no dot lastIndexOf is -1, so the
		// whole name is used.
		String FileType = fileName.substring(fileName.lastIndexOf(".")+1,fileName.length()).toLowerCase();
		return FileType;
	}
		
    /*取以imageName为中心的mShowImgNum张图片*/
    public static List<String> getImageList(List<String> AllImageList,String imageName){
		
		List<String> t_ImageList = new ArrayList<String>();
		
		// t_index ends at the position of the first exact match; if nothing matches it equals the
		// list size.
		int t_index = 0;
		for(String t_imagePath:AllImageList){
			if(t_imagePath.equals(imageName))
				break;
			
			 t_index++;
		}
		
		// Centres the window on the match, e.g. 20 paths with the match at 10 gives offset 4 and
		// paths 4..16; a match at 2 gives -4, which is clamped to 0.
		int t_offset = t_index - mShowImgNum/2;
		
		t_offset = t_offset < 0 ? 0:t_offset;
		
		// Stops at the end of the list, so near the tail fewer than 13 come back, e.g. a match at
		// 18 of 20 gives offset 12 and only paths 12..19.
		for(int i=0;i<mShowImgNum&&i+t_offset<AllImageList.size();i++){
			t_ImageList.add(AllImageList.get(i+t_offset));
		}
		
		return t_ImageList;
	}
	
	public static String getFilePath(String path){
		// Returns the text before the last '/'; a path with no '/' makes substring(0, -1) throw
		// StringIndexOutOfBoundsException.
		return path.substring(0,path.lastIndexOf("/"));
	}
	
	public static Bitmap decodeFile(File f){
		
		Bitmap mBitmap = null;
		
		Log.e("SearchImage.decodeFile",f.getPath());
		
		 //Decode image size
       try {
           BitmapFactory.Options o = new BitmapFactory.Options();
           o.inJustDecodeBounds = true;
           // The bounds pass fills outWidth/outHeight without allocating pixels; the stream is
           // used up, so the real decode opens a new one.
           BitmapFactory.decodeStream(new FileInputStream(f),null,o);

           //The new size we want to scale to
           final int REQUIRED_SIZE=scaleSize;

           //Find the correct scale value. It should be the power of 2.
           int width_tmp=o.outWidth, height_tmp=o.outHeight;
           
           int scale=1;
           while(true){
               // Halves while both halves still reach the target, e.g. 3200x2400 with a target of
               // 800 gives 1600x1200 at scale 2, then stops because 600 < 800.
               if(width_tmp/2<REQUIRED_SIZE || height_tmp/2<REQUIRED_SIZE)
                   break;
               width_tmp/=2;
               height_tmp/=2;
               scale*=2;
           }

           //先判断内存是否够,不够直接返回
           if(isMemoryOut(width_tmp, height_tmp)){
        	   return null;
           }

           //Decode with inSampleSize
           BitmapFactory.Options o2 = new BitmapFactory.Options();
           o2.inSampleSize=scale;
           // A missing file ends up in the empty catch, so null is returned.
           mBitmap=BitmapFactory.decodeStream(new FileInputStream(f), null, o2);
       } catch (FileNotFoundException e) {
    	   
       }
       
       return mBitmap;
	}
	
	/*from uri*/
	public static Bitmap zoomScaleURL(URL url,int width,int height,boolean isVitcal){
		
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		InputStream urlStream;
		try {
			// Each openStream fetches the URL again; the bounds pass and the pixel pass use
			// separate streams.
			urlStream = url.openStream();
		} catch (IOException e) {
			Log.e("SearchImage.zoomScaleURL", e.toString());
			e.printStackTrace();
			return null;
		}
		
		BitmapFactory.decodeStream(urlStream,null,o);	
		
		int scaleSize = CopyOfSearchImage.scaleSize;
		int width_tmp = o.outWidth;
		int height_tmp = o.outHeight; 

		// 判断大小
		//如果其有一边小于指定大小则不缩小,直接原图
		
		//超过4000直接返回
		if(o.outWidth > 4000 || o.outHeight > 4000) return null;
		
		boolean isZoomOut = false;
		
		// When isVitcal is true, the width decides whether to shrink; otherwise the height does. A
		// source smaller than the target on that side is decoded at full size.
		if(isVitcal){
			isZoomOut = (width_tmp < width) ? true:false;
		}else 
			isZoomOut = (height_tmp < height) ? true:false;
		
		Bitmap mBitmap = null;
		
		if(isZoomOut){//原图
			
			Log.e("SearchImage.zoomScale", "is zoomOut");
			
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = 1;
			
			try {
				mBitmap = BitmapFactory.decodeStream(url.openStream(),null,o2);
			} catch (IOException e) {
				e.printStackTrace();
			}
				
		}else{//缩略图
			Log.e("SearchImage.zoomScale", "is not zoomOut");
			
			int scale = 1;		
			if(isVitcal){
				// Power-of-two factor on the chosen side, e.g. a height of 1500 with a target of
				// 480 halves once to 750 (scale 2), since 375 < 480.
				while(width_tmp/2 >= width){
					width_tmp/=2;
					scale*=2;
				}
			}else{
				while(height_tmp/2 >= height){
					height_tmp/=2;
					scale*=2;
				}
			}
			
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			try {
				mBitmap = BitmapFactory.decodeStream(url.openStream(),null,o2);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}	
		
		if(mBitmap == null){
			return null;
		}
		
		Log.e("SearchImage.zoomScale", "Matrix matrix = new Matrix();");
		
		Matrix matrix = new Matrix();

		float scaleWidth;
		float scaleHeight;
		
		// A single uniform factor keeps the aspect ratio: target height over bitmap height when
		// isVitcal, else target width over bitmap width; the other side follows and may exceed its
		// target, e.g. 1000x750 with width 640 gives 0.64, so 640x480.
		scaleHeight = scaleWidth = (isVitcal) ? (float)height/mBitmap.getHeight() : (float)width/mBitmap.getWidth();
		
		matrix.postScale(scaleWidth, scaleHeight);
		
		Bitmap mReturnBmp = null;
		try{
			Log.e("SearchIMage.zoomScale", "sx:"+ scaleWidth + "sy:" + scaleHeight);
			Log.e("SearchIMage.zoomScale","Bitmap.getWidth:"+ mBitmap.getWidth()+"mBitmap.getHeight():"+mBitmap.getHeight());
			Log.e("SearchIMage.zoomScale","url = "+url);
			mReturnBmp = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
			Log.e("SearchIMage.zoomScale","mReturnBmp.getWidth():"+ mReturnBmp.getWidth()+ "mReturnBmp.getHeight():" +mReturnBmp.getHeight());
			// The source is recycled only when createBitmap produced a different bitmap, since the
			// returned one may be the source itself.
			if(mReturnBmp != mBitmap){
				mBitmap.recycle();
			}
		}catch(IllegalArgumentException e){
			e.printStackTrace();
			return null;
		}
		return mReturnBmp;
	}
	
	public static Bitmap zoomScale(File f,int width,int height,boolean isVitcal){
		
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		try {
			FileInputStream t_FileInputStr = new FileInputStream(f);
			// Same two-pass scheme as zoomScaleURL, but from a file and with no 4000-pixel limit.
			BitmapFactory.decodeStream(t_FileInputStr,null,o);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}	
		
		int scaleSize = CopyOfSearchImage.scaleSize;
		int width_tmp = o.outWidth;
		int height_tmp = o.outHeight; 
		
		// 判断大小
		//如果其有一边小于指定大小则不缩小,直接原图
		boolean isZoomOut = false;
		if(isVitcal){
			isZoomOut = (width_tmp < width) ? true:false;
		}else 
			isZoomOut = (height_tmp < height) ? true:false;
		
		Bitmap mBitmap = null;
		
		if(isZoomOut){//原图
			
			Log.e("SearchImage.zoomScale", "is zoomOut");
			
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = 1;
			
			try {
				mBitmap = BitmapFactory.decodeStream(new FileInputStream(f),null,o2);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
				
		}else{//缩略图
			Log.e("SearchImage.zoomScale", "is not zoomOut");
			
			int scale = 1;		
			int i=2;
			if(isVitcal){
				Log.e("SearchImage.zoomScale", "!!!!!= 1");
				
				// Unlike the URL version the factor grows by one, e.g. a height of 1500 with a
				// target of 480: 750 and 500 pass, 375 stops, giving scale 3.
				while(width_tmp/i >= width){
					scale++;
					i++;
				}
			}else{
				Log.e("SearchImage.zoomScale", "!!!!!= 3");
				
				while(height_tmp/i >= height){
					scale++;
					i++;
				}
			}
			
			
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			try {
				mBitmap = BitmapFactory.decodeStream(new FileInputStream(f),null,o2);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}	
		
		if(mBitmap == null){
			return null;
		}
		
		Log.e("SearchImage.zoomScale", "Matrix matrix = new Matrix();");
		
		//创建操作图片用的matrix对象
		Matrix matrix = new Matrix();
		
		//缩放图片动作
		float sx = (isVitcal) ? (float)height/mBitmap.getHeight() : (float)width/mBitmap.getWidth();
		sx = (float)width/mBitmap.getWidth();
		// Both axis ratios are computed so the smaller one can fit the bitmap inside width x
		// height, e.g. 800x600 into 640x400 gives 0.8 and 0.667, so 533x400.
		float sy = (float)height/mBitmap.getHeight();
		Log.e("SearchIMage.zoomScale", "sx:"+ sx + "sy:" + sy);
		//取最小值
		float temp = (sx > sy) ? sy:sx;
		sx = sy = temp;
		matrix.postScale(sx, sy);
		
		Bitmap mReturnBmp = null;
		try{
			Log.e("SearchIMage.zoomScale", "sx:"+ sx + "sy:" + sy);
			Log.e("SearchIMage.zoomScale","Bitmap.getWidth:"+ mBitmap.getWidth()+"mBitmap.getHeight():"+mBitmap.getHeight());
			mReturnBmp = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
			Log.e("SearchIMage.zoomScale","mReturnBmp.getWidth():"+ mReturnBmp.getWidth()+ "mReturnBmp.getHeight():" +mReturnBmp.getHeight());
			// The intermediate bitmap is released only when a separate result came back.
			if(!mReturnBmp.equals(mBitmap)){
				mBitmap.recycle();
			}
		}catch(IllegalArgumentException e){
			e.printStackTrace();
			return null;
		}
		return mReturnBmp;
	}
	
	public static Bitmap decodeFile2(File f){
		return null;
	}
	
	
	public static Bitmap decodeUri(URL url){
		
		Bitmap mBitmap = null;
		
		Log.e("SearchImage.decodeUri",url.toString());
		
		 //Decode image size
     try {
         BitmapFactory.Options o = new BitmapFactory.Options();
         o.inJustDecodeBounds = true;
         // The bounds pass for a URL; any exception in this block, including network errors, is
         // printed and null is returned.
         BitmapFactory.decodeStream(url.openStream(),null,o);

         //The new size we want to scale to
         final int REQUIRED_SIZE=scaleSize;

         //Find the correct scale value. It should be the power of 2.
         int width_tmp=o.outWidth, height_tmp=o.outHeight;
         
         int scale=1;
         while(true){
             if(width_tmp/2<REQUIRED_SIZE || height_tmp/2<REQUIRED_SIZE)
                 break;
             width_tmp/=2;
             height_tmp/=2;
             scale*=2;
         }
         //先判断内存是否够,不够直接返回
         if(isMemoryOut(width_tmp, height_tmp)){
        	 return null;
         }

         //Decode with inSampleSize
         BitmapFactory.Options o2 = new BitmapFactory.Options();
         o2.inSampleSize=scale;
         mBitmap=BitmapFactory.decodeStream(url.openStream(), null, o2);
     } catch (Exception e) {
    	 e.printStackTrace(); 
     } 
     
     return mBitmap;
	}
	
	
	 public static Bitmap decodeUri2(String strUrl){  
	       Bitmap bitmap=null;  
	       try {  
	           // A single pass at full resolution with no size or memory check; a malformed URL or
	           // a failed read returns null.
	           URL url = new URL(strUrl);  
	           bitmap=BitmapFactory.decodeStream(url.openStream());  
	       } catch (Exception e) {  
	           e.printStackTrace();  
	       }  
	       return bitmap;  
	    }  
	  
	    public static Bitmap decodeURL(String urlStr,int size){     
	        Bitmap mBitmap = null;
	        try {  
	            URL url = new URL(urlStr); 
	            
	            BitmapFactory.Options o = new BitmapFactory.Options();
	            o.inJustDecodeBounds = true;
	            // Same power-of-two halving as decodeFile(File), but toward the caller's size and
	            // without the memory check.
	            BitmapFactory.decodeStream(url.openStream(),null,o);

	            //The new size we want to scale to
	            final int REQUIRED_SIZE=size;

	            //Find the correct scale value. It should be the power of 2.
	            int width_tmp=o.outWidth, height_tmp=o.outHeight;
	    
	            int scale=1;
	            while(true){
	                if(width_tmp/2<REQUIRED_SIZE || height_tmp/2<REQUIRED_SIZE)
	                    break;
	                width_tmp/=2;
	                height_tmp/=2;
	                scale*=2;
	            }

	            //Decode with inSampleSize
	            BitmapFactory.Options o2 = new BitmapFactory.Options();
	            o2.inSampleSize=scale;
	            mBitmap=BitmapFactory.decodeStream(url.openStream(), null, o2);
	        } catch (IOException e) {
	            e.printStackTrace();
	        }  
	        return mBitmap;  
	    } 
	
	public static Bitmap decodeFile(File f,int size){
		Bitmap mBitmap = null;
		
		Log.e("SearchImage.decodeFile(File,int", f.getAbsolutePath());
		
		//Decode image size
	      BitmapFactory.Options o = new BitmapFactory.Options();
	      o.inJustDecodeBounds = true;
	      try {
			// A missing file returns null before any sizing is done.
			BitmapFactory.decodeStream(new FileInputStream(f),null,o);
		} catch (FileNotFoundException e1) {
			Log.e("SearchImage.decodeFile", e1.toString());
			return mBitmap;
		}

        //The new size we want to scale to
        final int REQUIRED_SIZE=size;

        int width_tmp=o.outWidth, height_tmp=o.outHeight;
              
        //最大只能读取为4000*4000的图片
        if(width_tmp > 4000 || height_tmp > 4000){
     	   return null;
        }
        
        Log.e("the value of the width_tmp height_tmp",String.valueOf(width_tmp)+"  "+height_tmp);
        
        //只按高度计算缩放比例
        int scale=1;
        // Only the height sets the factor, e.g. a height of 3000 with size 700 halves to 1500 and
        // then 750 (scale 4) and stops at 375.
        while(true){
            if(height_tmp/2<REQUIRED_SIZE)
                break;
            height_tmp/=2;
            scale*=2;
        }

        //Decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize=scale;
        try {
			mBitmap=BitmapFactory.decodeStream(new FileInputStream(f), null, o2);
		} catch (FileNotFoundException e) {
			Log.e("SearchImage.decodeFile", e.toString());
			return mBitmap;
		} catch(OutOfMemoryError e){
			Log.e("SearchImage.decodeFile", e.toString());
			return mBitmap;
		}
		return mBitmap;
	}
	
	
	static boolean isMemoryOut(long width,long height){
		boolean returnFlag = false;
		// Assumes 4 bytes per pixel, divided by scaleRate. For example, 2000x1500 with scaleRate 1
		// is 12,000,000 bytes. It is compared with the heap still obtainable: the limit less what is in use.
		long memorySize = (width*height*4)/scaleRate;
		Log.e("SearchImage--isMemoryOut(long, long)", String.valueOf(memorySize)+"   "+String.valueOf(Runtime.getRuntime().freeMemory()));
        long offset = 512*1024; //512kB为预留大小
		long available = Runtime.getRuntime().maxMemory() - (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory());
		// True when the estimate plus the 512 KB reserve exceeds the obtainable heap.
		if((memorySize + offset) > available){
             returnFlag =  true;
        }
		
		return returnFlag;
	}
	
	/*1M*/
	static boolean isMemoryOut(long fileSize){
		boolean returnFlag = false;
		// The file size itself is used as the estimate, with no per-pixel factor.
		long memorySize = fileSize;
		
		Log.e("SearchImage--isMemoryOut(long)", String.valueOf(memorySize)+"   "+String.valueOf(Runtime.getRuntime().freeMemory()));
        long offset = 1024*1024; //1MB为预留大小
		// Compared with the free part of the current heap only, not the headroom up to maxMemory,
		// so this overload returns true at least as often as the other; e.g. 2,097,152 bytes needs
		// more than 3,145,728 free.
		if((memorySize + offset) > Runtime.getRuntime().freeMemory()){
             returnFlag =  true;
        }
		
		return returnFlag;
	}
	
}
