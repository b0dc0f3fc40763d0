/*
 * Runs a worker thread that drains a queue of download tasks through a DownloadTask, newest first,
 * and for image-loading tasks decodes the file and posts it to handlerLoading, which passes it to
 * a view callback. Public calls pause the worker by clearing isDownloading and stopping the
 * DownloadTask. They wait until the worker leaves Downloading, edit the queue, then restart the
 * DownloadTask and notify the worker. The worker waits on the runnable's monitor while the queue
 * is empty or paused. destroy clears isRunning and wakes the worker so it ends.
 */
package com.ixlavik.gallery.DownloadManager;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.EVVILOR.AirMV.activity.R;
import com.ixlavik.gallery.ImageManager;
import com.ixlavik.gallery.LocalFilesCache.LocalFilesCache;
import com.ixlavik.gallery.ScaleImageView;

import java.util.ArrayList;
import java.util.List;

public class DownloadManager {

	private static final String TAG = "DownloadManager";

	/**
	 * 下载模式 Default: 默认下载模式，列表排前的总是优先下载
	 */
	public enum DownloadMode {
		Default, Default_1, SetSortbyRSIZE;
	}

	/**
	 * 下载状态
	 */
	private enum DownloadStatus {
		/**
		 * Start is set by the constructor, the worker moves between Idle and Downloading and sets
		 * End when it exits, and pauseDownload polls this to wait out a running task.
		 */
		Idle, Downloading, Start, End;
	}

	/** 下载模式 */
	private DownloadMode mDownloadMode;

	/** 任务队列 */
	private List<Task> taskQueue;

	/** 是否正在下载中 */
	private volatile boolean isDownloading;

	/** 下载状态 */
	private volatile DownloadStatus mDownloadStatus;

	/** 是否在运行 */
	private volatile boolean isRunning;

	/** 下载类 */
	private DownloadTask mDownloadTask;

	/**
	 * 图片下载接口
	 */
	public interface ImageCallback {
		public void loadImage(Bitmap bitmap);
	}

	/**
	 * 构造函数
	 * 
	 * @param mode
	 * @param downloadTask
	 */
	public DownloadManager(DownloadMode mode, DownloadTask downloadTask) {
		this.mDownloadMode = mode;
		this.mDownloadTask = downloadTask;
		taskQueue = new ArrayList<Task>();
		// Field initializers have already built runnable and handlerLoading, so the thread started
		// below sees both.
		isDownloading = true;
		mDownloadTask.start();
		mDownloadStatus = DownloadStatus.Start;
		isRunning = true;
		new Thread(runnable).start();
	}

	/**
	 * 停止并且释放资源
	 */
	public void destroy() {
		// Pausing first waits out any running task before the queue is cleared, and the notify
		// wakes a waiting worker so it sees isRunning false and exits.
		pauseDownload();
		taskQueue.clear();
		isRunning = false;
		synchronized (runnable) {
			runnable.notify();
		}
	}

	/**
	 * 下载一个文件并返回路径
	 * 
	 * @param path
	 */
	public String downloadFile(String path) {
		// Runs the download on the caller's thread, not the worker, after stopping the worker and
		// dropping every queued task; the dropped tasks are not restored.
		pauseDownload();
		taskQueue.clear();
		mDownloadTask.start();
		String retString = mDownloadTask.downloadFile(path);
		resumeDownload();
		return retString;
	}

	/**
	 * 添加loading任务
	 * 
	 * @param path
	 * @param mView
	 * @param mLocalFilesCache
	 */
	public boolean loading(String path, View mView,
			LocalFilesCache mLocalFilesCache) {
		// Clearing the queue leaves this view's request as the only pending task, so an earlier
		// image still waiting is never delivered.
		pauseDownload();
		taskQueue.clear();
		mDownloadTask.start();
		resumeDownload();
		Task task = new Task();
		task.path = path;
		task.mImageCallback = getImageCallback(mView);
		task.isLoading = true;
		task.mLocalFilesCache = mLocalFilesCache;
		return addTask(task);
	}

	class Task {
		String path;
		final View mView = null;
		boolean isLoading = false;
		LocalFilesCache mLocalFilesCache = null;
		Bitmap mBitmap = null;
		ImageCallback mImageCallback = null;

		/**
		 * Tasks compare by path alone, so logicDefault treats a second request for the same path
		 * as the existing entry and moves it to the front.
		 */
		@Override
		public boolean equals(Object o) {
			Task task1 = (Task) o;
			return task1.path.equals(path);
		}
	}

	/**
	 * 添加任务
	 * 
	 * @param path
	 */
	public boolean add(String path) {
		Task task = new Task();
		task.path = path;
		return addTask(task);
	}

	private boolean addTask(Task task) {
		// Default and SetSortbyRSIZE both queue through logicDefault, and this method returns
		// false in every mode.
		if (mDownloadMode.equals(DownloadMode.Default)) {
			logicDefault(task);
		} else if (!mDownloadMode.equals(DownloadMode.Default_1)) {
			logicDefault(task);
		}
		return false;
	}

	/**
	 * 默认的模式 Default: 默认下载模式，列表排前的总是优先下载
	 * 
	 * @param task
	 */
	public boolean logicDefault(Task task) {
		// Pausing first lets the queue change only while the worker sits between tasks. It stops
		// mDownloadTask, which is started again below.
		if (!taskQueue.contains(task)) {
			pauseDownload();
			taskQueue.add(0, task);
		} else {
			// 如果存在,则移动至队列头部，表示优先下载
			pauseDownload();
			taskQueue.remove(task);
			taskQueue.add(0, task);
		}
		mDownloadTask.start();
		resumeDownload();
		synchronized (runnable) {
			runnable.notify();
		}
		return true;
	}

	private void pauseDownload() {
		synchronized (this) {
			isDownloading = false;
		}
		// Waits only if the worker is inside a task: stop asks the DownloadTask to end, and the
		// worker sets Idle once startNext fails because isDownloading is now false; polls every 5
		// ms.
		if (mDownloadStatus == DownloadStatus.Downloading) {
			mDownloadTask.stop();
			while (mDownloadStatus == DownloadStatus.Downloading) {
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void resumeDownload() {
		if (mDownloadStatus != DownloadStatus.Downloading) {
			isDownloading = true;
		}
	}

	/** Checks for a task and marks the worker busy in one step, so a pause cannot slip between. */
	private synchronized boolean startNext() {
		if (taskQueue.size() > 0 && isDownloading) {
			mDownloadStatus = DownloadStatus.Downloading;
			return true;
		}
		return false;
	}

	/**
	 * 将任务队列中的下载任务全部下载处理
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			mDownloadStatus = DownloadStatus.Idle;
			while (isRunning) {
				Log.i(TAG, "runnable");
				while (startNext()) {
					Task task = taskQueue.get(0);
					String path = "";
					// Loading tasks use the cached file when the cache holds the path, otherwise
					// download it; the task is then posted with the decoded bitmap, or with null
					// when no path was obtained.
					if (task.isLoading) {
						if (task.mLocalFilesCache != null
								&& task.mLocalFilesCache.isExists(task.path)) {
							path = task.mLocalFilesCache
									.getPathFromCache(task.path);
						} else {
							path = mDownloadTask.downloadFile(task.path);
						}
						if (path != null) {
							Bitmap mBitmap = ImageManager.getRefImage(path);
							// A pause during the fetch or decode means the result is not posted.
							if (isDownloading) {
								task.mBitmap = mBitmap;
								if (handlerLoading != null) {
									Message msg = handlerLoading.obtainMessage();
									msg.obj = task;
									handlerLoading.sendMessage(msg);
								}
							}
						} else if (isDownloading) {
							task.mBitmap = null;
							if (handlerLoading != null) {
								Message msg = handlerLoading.obtainMessage();
								msg.obj = task;
								handlerLoading.sendMessage(msg);
							}
						}
					} else {
						path = mDownloadTask.downloadFile(task.path);
						if (path != null) {
							Log.i(TAG, "Download succesed!");
						} else {
							Log.i(TAG, "Download failded!");
						}
					}
					// The queue may have been cleared during the download. A download that a pause
					// stopped stays queued, behind the newer tasks.
					if (taskQueue.size() > 0 && (path != null || isDownloading)) {
						taskQueue.remove(0);
					}
				}
				mDownloadStatus = DownloadStatus.Idle;
				synchronized (this) {
					try {
						// Checked under the same monitor that logicDefault and destroy notify on,
						// so a task added or a shutdown requested before this point is seen
						// instead of waited past.
						if (isRunning && (taskQueue.isEmpty() || !isDownloading)) {
							this.wait(); // 如果队列中没有数据要显示，则这个任务挂起
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			mDownloadStatus = DownloadStatus.End;
		}
	};

	private ImageCallback getImageCallback(final View mView) {
		ImageCallback mImageCallback = new ImageCallback() {

			@Override
			public void loadImage(Bitmap bitmap) {
				Log.i(TAG, "loadImage");

				LinearLayout llScaleImage = (LinearLayout) mView
						.findViewById(R.id.gl_scaleimage_layout);
				LinearLayout llUnknow = (LinearLayout) mView
						.findViewById(R.id.gl_unknowable_format_layout);
				LinearLayout llProgress = (LinearLayout) mView
						.findViewById(R.id.gl_pic_progress_layout);
				ScaleImageView mScaleImage = (ScaleImageView) mView
						.findViewById(R.id.free_scaleImageView);

				// A null bitmap shows the unknown-format layout instead of the image; the progress
				// layout is hidden in both branches.
				if (bitmap == null) {
					Log.i(TAG, "loadImage bitmap == null");
					llUnknow.setVisibility(View.VISIBLE);
					llProgress.setVisibility(View.GONE);
					llScaleImage.setVisibility(View.GONE);
				} else {
					Log.i(TAG, "loadImage bitmap != null");
					mScaleImage.setImageBitmap(bitmap);
					llScaleImage.setVisibility(View.VISIBLE);
					llUnknow.setVisibility(View.GONE);
					llProgress.setVisibility(View.GONE);
				}
			}
		};
		return mImageCallback;
	}

	/**
	 * Built by a field initializer, so it is bound to the looper of the thread constructing the
	 * manager; posting here lets loadImage touch views on that thread rather than the worker.
	 */
	private Handler handlerLoading = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 刷新界面
			Task task = (Task) msg.obj;
			try {
				Log.i(TAG, "handlerLoading显示图片");
				if(task != null && task.mImageCallback != null){
					task.mImageCallback.loadImage(task.mBitmap);
				}
			} catch (Exception e) {
				Log.i(TAG, e + "");
			}
		};
	};

}
