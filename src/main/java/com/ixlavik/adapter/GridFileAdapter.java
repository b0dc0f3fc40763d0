/*
 * Shows a list of FileData entries in a GridView, one cell per entry with an icon, a name and a
 * selection checkbox, and picks each icon from the entry's directory flag and MIME type. Video,
 * image and apk entries may have their icon loaded by an AsynImageLoader that is supplied later
 * through setAsynImageLoder; until then only static icons are drawn. The constructor puts the
 * adapter's own scroll listener on the grid. While the grid is dragged or flung the loader is
 * locked, and when scrolling stops loadImage limits loading to the visible cells, unlocks the
 * loader and redraws. Checkbox taps go to the mainActivity held in GlobalFiled.GLOBAL_CONTEXT, so
 * that context must be a mainActivity.
 */
package com.ixlavik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.EVVILOR.AirMV.activity.R;
import com.EVVILOR.AirMV.activity.mainActivity;
import com.ixlavik.file.FileInfo;
import com.ixlavik.globalfield.GlobalFiled;
import com.ixlavik.objs.FileData;
import com.pelrevex.SyncImageLoader.AsynImageLoader;
import com.pelrevex.SyncImageLoader.DebugUtil;
import com.pelrevex.tools.apk.Apk;

import java.util.List;

public class GridFileAdapter extends BaseAdapter {

	// 上下文
	private Context mcontext = null;
	// 布局
	private LayoutInflater li_fileGrid = null;
	// 文件列表
	private List<FileData> mfileList = null;
	// gridview
	private GridView mGridView = null;

	public List<FileData> getMfileList() {
		return mfileList;
	}

	/**
	 * Swaps the backing list by reference; cells already on screen keep their old content until
	 * the grid redraws, for example after notifyDataSetChanged.
	 */
	public void setMfileList(List<FileData> mfileList) {
		this.mfileList = mfileList;
	}

	/**
	 * gridView must be non-null, because the scroll listener is attached here at once; the loader
	 * starts as null, so thumbnails stay off until one is set.
	 */
	public GridFileAdapter(Context context, List<FileData> fileList,
			GridView gridView) {
		this.mcontext = context;
		this.mfileList = fileList;
		this.li_fileGrid = LayoutInflater.from(context);
		asynImageLoader = null;
		this.mGridView = gridView;
		mGridView.setOnScrollListener(onScrollListener);
		mApk = new Apk(mcontext);
	}

	public void setAsynImageLoder(AsynImageLoader asynImageLoader) {
		this.asynImageLoader = asynImageLoader;
	}

	@Override
	public int getCount() {
		// A null list yields zero cells rather than an exception.
		return (mfileList != null) ? mfileList.size() : 0;
	}

	Apk mApk;

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the FileData; callers that need the entry read it from
		// getMfileList().
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Null until setAsynImageLoder is called; getView checks it before each use, and the scroll
	 * listener only calls loadImage when it is set.
	 */
	AsynImageLoader asynImageLoader = null;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		try {
			View layout_gfilelist;
			ViewHolder mholder;
			// Each cell layout is inflated once and its child views are cached in a ViewHolder
			// stored as the view's tag; a recycled convertView gets its holder back from that tag.
			if (null == convertView) {
				layout_gfilelist = li_fileGrid.inflate(R.layout.gridlayout,
						null, false);
				convertView = layout_gfilelist;
				mholder = new ViewHolder();
				mholder.iv_gvFileImg = (ImageView) layout_gfilelist
						.findViewById(R.id.iv_gvfileImg);
				mholder.tv_gvFileName = (TextView) layout_gfilelist
						.findViewById(R.id.tv_gvfileName);
				mholder.cb_gvfileselect = (CheckBox) layout_gfilelist
						.findViewById(R.id.grid_selected);
				layout_gfilelist.setTag(mholder);
			} else {
				layout_gfilelist = convertView;
				mholder = (GridFileAdapter.ViewHolder) layout_gfilelist.getTag();
			}

			// Set on every bind, since a recycled image view still carries the previous entry's
			// path as its tag.
			mholder.iv_gvFileImg.setTag(mfileList.get(position).getFilePath());

			// Replace the recycled listener so restoring the checked state does not trigger a selection
			mholder.cb_gvfileselect
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
						}
					});

			// The entry's stored flag decides the box state; the reporting listener is attached
			// only after this, so only user taps reach it.
			if (mfileList.get(position).getisChecked()) {
				mholder.cb_gvfileselect.setChecked(true);
			} else {
				mholder.cb_gvfileselect.setChecked(false);
			}

			// Only the position is passed on, not isChecked, so the receiver works from the
			// position alone.
			mholder.cb_gvfileselect
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							((mainActivity) GlobalFiled.GLOBAL_CONTEXT)
									.FileListSelectd(position);

						}
					});

			String fileName = mfileList.get(position).getFileName();
			mholder.tv_gvFileName.setText(fileName);

			// Directories are checked first, then the MIME type is matched with indexOf, so a
			// prefix anywhere in the string counts; "video/mp4" takes the video branch.
			if (mfileList.get(position).getIsdir()) {
				mholder.iv_gvFileImg.setImageResource(R.drawable.fm_folder);
			} else {
				if (mfileList.get(position).getFileType().indexOf("audio/") != -1) {

					mholder.iv_gvFileImg.setImageResource(R.drawable.fm_audio);

				} else if (mfileList.get(position).getFileType().indexOf(
						"video/") != -1) {
					// A video thumbnail is requested only when a loader exists and the activity's
					// settingFileThumbMovie flag is on; otherwise the static video icon is shown.
					if (asynImageLoader != null
							&& ((mainActivity) GlobalFiled.GLOBAL_CONTEXT).settingFileThumbMovie) {
						if (mfileList.get(position).getFilePath()
								.startsWith("http://")) {
							String tfp = mfileList.get(position).getFilePath();
							String tur1 = tfp.substring(0,
									tfp.lastIndexOf("/") + 1)
									+ FileInfo.encodeUri(mfileList
											.get(position).name());
							// Along with the URL the loader gets the file date, the position, the
							// fm_video resource and this adapter.
							asynImageLoader.showImageAsyn(mholder.iv_gvFileImg,
									tur1, mfileList.get(position).getFileDate(),
									position, R.drawable.fm_video, this,
									AsynImageLoader.FileType.Vedio);
						} else {
							asynImageLoader.showImageAsyn(mholder.iv_gvFileImg,
									mfileList.get(position).getFilePath(),
									mfileList.get(position).getFileDate(),
									position, R.drawable.fm_video, this,
									AsynImageLoader.FileType.Vedio);
						}
					} else {
						mholder.iv_gvFileImg.setImageResource(R.drawable.fm_video);
					}

				} else if (mfileList.get(position).getFileType().indexOf(
						"image/") != -1) {
					// Same scheme as video, gated by settingFileThumbPhoto and using fm_image.
					if (asynImageLoader != null
							&& ((mainActivity) GlobalFiled.GLOBAL_CONTEXT).settingFileThumbPhoto) {
						if (mfileList.get(position).getFilePath()
								.startsWith("http://")) {
							String tfp = mfileList.get(position).getFilePath();
							String tur1 = tfp.substring(0,
									tfp.lastIndexOf("/") + 1)
									+ FileInfo.encodeUri(mfileList
											.get(position).name());
							asynImageLoader.showImageAsyn(mholder.iv_gvFileImg,
									tur1, mfileList.get(position).getFileDate(),
									position, R.drawable.fm_image, this,
									AsynImageLoader.FileType.Image);
						} else {
							asynImageLoader.showImageAsyn(mholder.iv_gvFileImg,
									mfileList.get(position).getFilePath(),
									mfileList.get(position).getFileDate(),
									position, R.drawable.fm_image, this,
									AsynImageLoader.FileType.Image);
						}

					} else {
						mholder.iv_gvFileImg.setImageResource(R.drawable.fm_image);
					}

				} else if (mfileList.get(position).getFileType().indexOf(
						"text/") != -1) {
					// "text/html" is tested before the generic text icon, so HTML gets its own
					// icon.
					if (mfileList.get(position).getFileType().indexOf(
							"text/html") != -1) {
						mholder.iv_gvFileImg.setImageResource(R.drawable.fm_html);
					} else {

						mholder.iv_gvFileImg.setImageResource(R.drawable.fm_text);
					}

				} else if (mfileList.get(position).getFileType().indexOf(
						"application/") != -1) {
					// Application subtypes are tested in order and the first match wins.
					if (mfileList.get(position).getFileType().indexOf(
							"application/vnd.ms-powerpoint") != -1) {

						mholder.iv_gvFileImg.setImageResource(R.drawable.fm_powerpoint);

					} else if (mfileList.get(position).getFileType().indexOf(
							"application/pdf") != -1) {

						mholder.iv_gvFileImg.setImageResource(R.drawable.fm_pdf);

					} else if (mfileList.get(position).getFileType().indexOf(
							"application/vnd.ms-excel") != -1) {

						mholder.iv_gvFileImg.setImageResource(R.drawable.fm_excel);

					} else if (mfileList.get(position).getFileType().indexOf(
							"application/msword") != -1) {

						mholder.iv_gvFileImg.setImageResource(R.drawable.fm_word);

					} else if (mfileList.get(position).getFileType().indexOf(
							"application/rar") != -1) {

						mholder.iv_gvFileImg.setImageResource(R.drawable.fm_rar);

					} else if (mfileList.get(position).getFileType().indexOf(
							"application/pdf") != -1) {

						mholder.iv_gvFileImg.setImageResource(R.drawable.fm_pdf);

					} else if (mfileList.get(position).getFileType().indexOf(
							"application/zip") != -1) {

						mholder.iv_gvFileImg.setImageResource(R.drawable.fm_zip);

					} else if (mfileList.get(position).getFileType().indexOf(
							"application/vnd.android.package-archive") != -1) {
						// An apk thumbnail is requested only for non-http paths and only when a
						// loader is set.
						if (!mfileList.get(position).getFilePath()
								.startsWith("http://")) {
							if (asynImageLoader != null) {
								asynImageLoader.showImageAsyn(
										mholder.iv_gvFileImg, mfileList.get(
												position).getFilePath(),
										mfileList.get(position).getFileDate(),
										position, R.drawable.fm_apk, this,
										AsynImageLoader.FileType.Apk);
							} else {
								mholder.iv_gvFileImg
										.setImageResource(R.drawable.fm_apk);
							}
						} else {
							mholder.iv_gvFileImg.setImageResource(R.drawable.fm_apk);
						}
						mholder.iv_gvFileImg.setImageResource(R.drawable.fm_apk);
					} else {

						mholder.iv_gvFileImg.setImageResource(R.drawable.fm_undefined);
					}

				} else {

					// Types that match none of the prefixes fall back to fm_undefined.
					mholder.iv_gvFileImg.setImageResource(R.drawable.fm_undefined);
				}
			}
		} catch (Exception e) {
		}
		// convertView is either the newly inflated cell or the recycled one passed in.
		return convertView;
	}

	/**
	 * Caches a cell's three child views so findViewById runs only at inflation.
	 */
	static class ViewHolder {
		ImageView iv_gvFileImg;
		TextView tv_gvFileName;
		CheckBox cb_gvfileselect;
	}

	/**
	 * Touch scrolling and flinging lock the loader; reaching idle calls loadImage, which sets the
	 * visible range and unlocks it.
	 */
	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				if (asynImageLoader != null) {
					asynImageLoader.lock();
				}
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				DebugUtil.debug("SCROLL_STATE_FLING");
				if (asynImageLoader != null) {
					asynImageLoader.lock();
				}
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				DebugUtil.debug("SCROLL_STATE_IDLE");
				if (asynImageLoader != null) {
					loadImage();
				}
				break;
			}
		}

		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	};

	/**
	 * The last visible index is clamped to getCount() - 1: with positions 4 to 15 visible and 12
	 * entries, the limit becomes 4 to 11. The limit is set before unlocking, and
	 * notifyDataSetChanged rebinds the visible cells so they request their thumbnails again.
	 */
	public void loadImage() {
		int start = mGridView.getFirstVisiblePosition();
		int end = mGridView.getLastVisiblePosition();

		if (end >= getCount()) {
			end = getCount() - 1;
		}
		asynImageLoader.setLoadLimit(start, end);
		DebugUtil.debug("start = " + start + ";end = " + end);
		asynImageLoader.unlock();
		this.notifyDataSetChanged();
	}
}
