/*
 * Loads bitmaps for list rows off the UI thread. showImageAsyn asks loadImageAsyn for a bitmap
 * that is already cached; if there is none, it shows a placeholder and queues a Task. One worker
 * thread, started in the constructor, takes tasks from taskQueue, decodes them, stores the result,
 * and posts the Task to a Handler that runs the callback on the thread that built the loader.
 * taskQueue, mapTask and Can_not_download_List are guarded by the runnable's monitor, and caches
 * by syncObject. lock, unlock, restore and setLoadLimit decide which positions may queue new work.
 */
package com.pelrevex.SyncImageLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixlavik.gallery.LocalFilesCache.LocalFilesCache;
import com.ixlavik.gallery.SearchImage;
import com.ixlavik.globalfield.GlobalFiled;
import com.superbearman6.imagecachetatics.ImageCacheManager;
import com.pelrevex.process.ProcessLock;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AsynImageLoader
{
	private static final String TAG = "AsynImageLoader";

	/**
	 * Static, so all instances share it, and each constructor replaces it.
	 */
	public static ImageCacheManager mImageCacheManager = null;
	public static final String CACHE_DIR = "my_test_pic";
	public static final boolean codeFileCache = true;

	/**
	 * Soft references let the system reclaim bitmaps under memory pressure; a cleared entry is
	 * dropped on its next lookup.
	 */
	private Map<String, SoftReference<Bitmap>> caches;

	private LocalFilesCache mLocalFilesCache;

	public enum FileType
	{
		Image, Vedio, Apk
	};

	/*
	 * 下载队列列表
	 */
	private List<Task> taskQueue;
	
	/**
	 * Indexes pending tasks by path, so a repeated request can find its task and retarget the
	 * view.
	 */
	private HashMap<String,Task> mapTask=new HashMap<String, Task>();

	/*
	 * 无效图片列表；
	 */
	private ArrayList<String> Can_not_download_List;

	/**
	 * The worker's loop condition; it is set before the thread starts so that the first check
	 * passes.
	 */
	private boolean isRunning = false;

	private boolean mLockFlag = false;
	/**
	 * While true, the position range is ignored and any uncached position may queue work.
	 */
	private boolean firstLoad = true;

	/**
	 * Inclusive range of positions allowed to queue while firstLoad is false; for example, limits
	 * 3 and 10 admit positions 3 through 10.
	 */
	private int mStartLoadLimit = 0;
	private int mStopLoadLimit = 0;

	public AsynImageLoader(Context mContext)
	{
		// 默认缓存目录
		mImageCacheManager = ImageCacheManager.getImageCacheService(
				GlobalFiled.GLOBAL_CONTEXT, 2, "test");
		caches = new HashMap<String, SoftReference<Bitmap>>();
		mLocalFilesCache = new LocalFilesCache(mContext);
		taskQueue = new ArrayList<Task>();
		Can_not_download_List = new ArrayList<String>();
		isRunning = true;
		// Started last, after the collections exist, because run reads taskQueue at once.
		new Thread(runnable).start();
	}

	public void unlock()
	{
		mLockFlag = false;
		firstLoad = false;
	}

	public void lock()
	{
		// Pending work is cleared before the flag is set, so both queued and new loads stop;
		// cached bitmaps are still returned.
		this.clear();
		mLockFlag = true;
		firstLoad = false;
	}

	public void clear()
	{
		// Same monitor the worker uses. A task the worker has already taken still decodes and
		// posts, and its later removal is then a no-op.
		synchronized (runnable)
		{
			if (taskQueue != null)
			{
				taskQueue.clear();
			}
			mapTask.clear();
			Can_not_download_List.clear();
		}
	}

	public void restore()
	{
		this.clear();
		this.unlock();
		// Returns to first-load mode, where position limits are ignored.
		firstLoad = true;
	}

	public void setLoadLimit(int startLoadLimit, int stopLoadLimit)
	{
		// An inverted range is ignored and the previous limits stay; equal values admit exactly
		// one position.
		if (startLoadLimit > stopLoadLimit)
		{
			return;
		}
		mStartLoadLimit = startLoadLimit;
		mStopLoadLimit = stopLoadLimit;
	}

	public interface ImageCallback
	{
		void loadImage(String path, Bitmap bitmap, BaseAdapter mBaseAdapter,
				ImageView mImageView);
	}

	/**
	 * 异步加载图片
	 * 
	 * @param imageView
	 * @param imageUrl
	 * @param date
	 * @param position
	 * @param resId
	 * @param adapter
	 * @param mFileType
	 */

	public void showImageAsyn(ImageView imageView, String imageUrl, long date,
			int position, int resId, final BaseAdapter adapter,
			FileType mFileType)
	{
		// The tag records the latest URL this view wants; the callback compares against it so a
		// recycled view does not show a stale image.
		imageView.setTag(imageUrl);
		Bitmap bitmap = loadImageAsyn(imageUrl, date,
				getImageCallback(imageView, resId),
				imageView.getWidth(),
				imageView.getHeight(),
				position, adapter, mFileType, imageView);
		if (bitmap == null)
		{
			imageView.setImageResource(resId);
		}
		else
		{
			imageView.setImageBitmap(bitmap);
		}
	}

	/**
	 * 加载图片 若有，从缓存里调标；若没有，开始一个线程下载；
	 * 
	 * @param path
	 * @param date
	 * @param imageCallback
	 * @param Width
	 * @param Height
	 * @param position
	 * @param mBaseAdapter
	 * @param mFileType
	 * @param mImageView
	 * @return
	 */
	public Bitmap loadImageAsyn(String path, long date,
			ImageCallback imageCallback, int Width, int Height, int position,
			BaseAdapter mBaseAdapter, FileType mFileType, ImageView mImageView)
	{
		final String path_temp = path;
		Bitmap bitmap = null;
		// Videos and http paths are cached by ImageCacheManager under path and date; other paths
		// use the in-memory soft map.
		if (mFileType == FileType.Vedio || path.startsWith("http://"))
		{
			// 从图片缓存管理器里取
			bitmap = mImageCacheManager.getBitmap(path, date);
			if (bitmap != null)
				return bitmap;
		}
		else
		{
			synchronized (syncObject)
			{
				// 高速缓存中查找这张图片
				if (caches.containsKey(path))
				{
					SoftReference<Bitmap> rf = caches.get(path);
					bitmap = rf.get();
					if (bitmap != null)
						return bitmap;
					else
						caches.remove(path_temp);
				}
			}
		}

		// Checked after the cache lookup, so cached images still show while locked.
		if (mLockFlag)// 不允许读取
		{
			return null;
		}
		if (!firstLoad) // 不是初次读取
		{
			// For example, with limits 3 to 10, position 12 is not queued and keeps its
			// placeholder.
			if (!(position <= mStopLoadLimit && position >= mStartLoadLimit))// 当前显示列表之外的图片，不读取
			{
				return null;
			}
		}
		synchronized (runnable)
		{
			// Already pending: the task is pointed at the newest view instead of queuing a second
			// task.
			if (isTasksContains(path))
			{
				Task mTask=mapTask.get(path);
				mTask.mImageView=mImageView;
				return null;
			}
			// A path that failed once is not retried until clear empties this list.
			for (int i = 0; i < Can_not_download_List.size(); i++)// 无效图片列表中存在，不读取
			{
				if (Can_not_download_List.get(i).equals(path))
				{
					return null;
				}
			}
		}
		// 添加到下载队列
		Task task = new Task();
		task.path = path;
		task.callback = imageCallback;
		task.mFileType = mFileType;
		task.mImageView=mImageView;
		// 64 is used when the view reports width 0, as it does before layout.
		task.width = (Width == 0) ? 64 : Width;
		task.height = (Width == 0) ? 64 : Height;
		task.date = date;
		task.mBaseAdapter = mBaseAdapter;
		// Task.equals compares paths only, so this matches any queued task for the same path.
		// notify needs the runnable monitor, which is the same object the worker waits on.
		synchronized (runnable)
		{
			if (!taskQueue.contains(task))// 无此任务，才添加
			{
				// Rechecked here because the monitor was released after the first check; mapTask
				// and taskQueue change together so that isTasksContains matches the queue.
				mapTask.put(task.path, task);
				taskQueue.add(task);
				// Wakes the worker if it is waiting in the outer loop.
				runnable.notify();
			}
		}
		return null;
	}

	/**
	 * 判断图片是否在等待下载；
	 * @param url
	 * @return
	 */
	private boolean isTasksContains(String url)
	{
		boolean b=false;
		if(mapTask!=null && mapTask.get(url)!=null)
		{
			b=true;
		}
		return b;
	}
	
	/**
	 * 图片处理完成后，从等待表中移除
	 * @param url
	 */
	private void removeTaskFormMap(String url)
	{
		if(url!=null && mapTask!=null && mapTask.get(url)!=null)
		{
			mapTask.remove(url);
		}
		
	}
	/**
	 * 一个用来存加载图片进队列的 一个类
	 * 
	 * */
	class Task
	{
		String path;
		ImageCallback callback;
		int width;
		int height;
		FileType mFileType;
		long date;
		/**
		 * Filled in by the worker and handed to the callback through the Handler.
		 */
		Bitmap bitmap;
		/**
		 * May be replaced by a later request for the same path, so the result goes to the latest
		 * view.
		 */
		ImageView mImageView;
		BaseAdapter mBaseAdapter;

		/**
		 * Equality uses the path only, so taskQueue.contains and remove match any task for that
		 * path.
		 */
		@Override
		public boolean equals(Object o)
		{
			Task task = (Task) o;
			return task.path.equals(this.path);
		}
	}

	private Runnable runnable = new Runnable()
	{
		@Override
		public void run()
		{
			while(isRunning)
			{
				Log.i(TAG, "runnable");
				while (true)
				{
					Task task;
					synchronized (this)
					{
						if (taskQueue.size() == 0)
						{
							break;
						}
						// Peeks at the head without removing it. The lock is released before the
						// slow decode, so callers can keep queuing.
						task = taskQueue.get(0);
					}
					ProcessLock.Lock_Pic();

					// For http images, a local copy from LocalFilesCache is scaled from the file
					// when one exists; otherwise PicUtil fetches the image.
					if (mLocalFilesCache.isSupport()
							&& task.mFileType.equals(FileType.Image)
							&& task.path.startsWith("http://"))
					{

						String temp = mLocalFilesCache.getFilePath(task.path);

						if (temp != null)
						{
							task.bitmap = SearchImage.zoomScale(new File(temp),
									task.width, task.height, true);
						}
						else
						{
							task.bitmap = PicUtil.getbitmap(task.path,
									task.width, task.height, task.mFileType);
						}
					}
					else
					{
						task.bitmap = PicUtil.getbitmap(task.path, task.width,
								task.height, task.mFileType);
					}
					ProcessLock.UnLock_Pic();
					
					if (task.bitmap == null)
					{ // 图片下载失败，记录地址,跳过
						Log.i(TAG, "Can_not_download");
						synchronized (this)
						{
							Can_not_download_List.add(new String(task.path));
							taskQueue.remove(task);
							removeTaskFormMap(task.path);
						}
						continue;
					}
					if (task.mFileType == FileType.Vedio
							|| task.path.startsWith("http://"))
					{
						// The decoded bitmap is saved, recycled, then read back from
						// ImageCacheManager, so the callback receives the cached copy.
						boolean ret = mImageCacheManager.saveBitmap(
								task.bitmap, task.path, task.date);
						if (!ret)// 保存失败，跳过
						{
							synchronized (this)
							{
								taskQueue.remove(task);
								removeTaskFormMap(task.path);
							}
							continue;
						}
						else
						{
							if (!task.bitmap.isRecycled())
							{
								task.bitmap.recycle();
							}
							task.bitmap = mImageCacheManager.getBitmap(task.path,
									task.date);
						}
					}
					else
					{
						// Same lock as the lookup in loadImageAsyn, because the UI thread reads
						// this map.
						synchronized (syncObject)
						{
							caches.put(task.path, new SoftReference<Bitmap>(task.bitmap));
						}
					}
					if(handler!=null)
					{
						Message msg=handler.obtainMessage();
						// The whole Task travels in the message; handleMessage runs on the looper
						// of the thread that created the loader.
						msg.obj=task;
						handler.sendMessage(msg);
					}

					// This task is removed from the queue only after the result is posted. Until then, new
					// requests for this path stay deduplicated.
					synchronized (this)
					{
						taskQueue.remove(task);
						removeTaskFormMap(task.path);
					}
				}

				synchronized (this)
				{
					try
					{
						// Waits only if the queue is still empty under the lock, so a notify sent
						// after the inner break is not lost.
						if (taskQueue.size() == 0)
						{
							this.wait();
						}
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
	};

	private Handler handler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			Task task=(Task)msg.obj;
			// Exceptions from the callback are logged, so they do not propagate into the looper.
			try
			{
				task.callback.loadImage(task.path, task.bitmap,
						task.mBaseAdapter, task.mImageView);
			}
			catch (Exception e)
			{
				Log.i(TAG, "" + e);
			}
		};
	};

	/**
	 * Guards caches between lookups on the UI thread and puts from the worker.
	 */
	private Object syncObject = new Object();

	/**
	 * 图片加载完成时的操作
	 * 
	 * @param imageView
	 * @param resId
	 * @return
	 */
	private ImageCallback getImageCallback(final ImageView imageView,
			final int resId)
	{
		return new ImageCallback()
		{
			public void loadImage(String path, Bitmap bitmap,
					BaseAdapter mBaseAdapter, ImageView mImageView)
			{

				// Uses the view stored in the task, not the captured imageView, and sets the
				// bitmap only if its tag still names this path; the adapter is refreshed in either
				// case.
				if (path.equals(mImageView.getTag().toString()))
				{
					mImageView.setImageBitmap(bitmap);
				}
				mBaseAdapter.notifyDataSetChanged();
			}
		};
	}
}
