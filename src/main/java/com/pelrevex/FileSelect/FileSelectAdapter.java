/*
 * A list adapter that shows FileData entries as rows with a name and an icon. Directories get a
 * folder icon. Files get an icon chosen by testing their getFileType string for substrings. The
 * activity swaps in a new list with setMlist and then calls notifyDataSetChanged, and reads
 * clicked entries back through getMlist.
 */
package com.pelrevex.FileSelect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.EVVILOR.AirMV.activity.R;
import com.ixlavik.objs.FileData;

import java.util.List;

public class FileSelectAdapter extends BaseAdapter {
	private List<FileData> mlist;
	private Context mcontext;
	/**
	 * Created once in the constructor from the given context and reused for every row.
	 */
	LayoutInflater li_listfileShow;

	public List<FileData> getMlist() {
		return mlist;
	}

	public void setMlist(List<FileData> mlist) {
		this.mlist = mlist;
	}

	public FileSelectAdapter(Context context, List<FileData> filelist) {// 构造函数,传进Context和list

		mcontext = context;
		mlist = filelist;
		li_listfileShow = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getView is not called on it.
		return mlist != null ? mlist.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer, not the FileData, so callers read entries through
		// getMlist.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is and only a null one is inflated; its views are found
		// again below on every call.
		if (convertView == null) {
			convertView = li_listfileShow.inflate(
					R.layout.fileselectlistlayout, null);
		}
		// The holder is not stored on the view, so it only groups the two lookups for this call.
		ViewHolder mholder = new ViewHolder();
		mholder.iv_fileImg = (ImageView) convertView
				.findViewById(R.id.iv_fileImg);
		mholder.tv_fileName = (TextView) convertView
				.findViewById(R.id.tv_fileName);

		String fileName = mlist.get(position).getFileName();
		mholder.tv_fileName.setText(fileName);
		if (mlist.get(position).getIsdir()) {
			mholder.iv_fileImg.setImageResource(R.drawable.fm_folder);
		} else {
			// Matching is by substring and runs top to bottom, so order decides the icon. For
			// example, "video/x-flv" takes the video branch and then the flash icon, and
			// "text/html" gets the html icon rather than the text one.
			if (mlist.get(position).getFileType().indexOf("audio/") != -1)// 音频
			{
				mholder.iv_fileImg.setImageResource(R.drawable.fm_audio);
			} else if (mlist.get(position).getFileType().indexOf("video/") != -1)// 视频
			{
				if (mlist.get(position).getFileType().indexOf("flv") != -1)// flv视频类型
				{
					mholder.iv_fileImg.setImageResource(R.drawable.format_flash);
				} else {
					mholder.iv_fileImg.setImageResource(R.drawable.fm_video);
				}
			} else if (mlist.get(position).getFileType().indexOf("image/") != -1)// 图片
			{
				mholder.iv_fileImg.setImageResource(R.drawable.fm_image);
			} else if (mlist.get(position).getFileType().indexOf("text/") != -1)// 文本类型
			{
				if (mlist.get(position).getFileType().indexOf("text/html") != -1)// html文件
				{
					mholder.iv_fileImg.setImageResource(R.drawable.fm_html);
				} else
					mholder.iv_fileImg.setImageResource(R.drawable.fm_text);
			} else if (mlist.get(position).getFileType().indexOf("application/") != -1)// 程序文件
			{
				// Application subtypes are tried in this order, and any subtype not listed falls
				// to the undefined icon.
				if (mlist.get(position).getFileType()
						.indexOf("application/vnd.ms-powerpoint") != -1)
					mholder.iv_fileImg.setImageResource(R.drawable.fm_powerpoint);
				else if (mlist.get(position).getFileType()
						.indexOf("application/pdf") != -1)
					mholder.iv_fileImg.setImageResource(R.drawable.fm_pdf);
				else if (mlist.get(position).getFileType()
						.indexOf("application/vnd.ms-excel") != -1)
					mholder.iv_fileImg.setImageResource(R.drawable.fm_excel);
				else if (mlist.get(position).getFileType()
						.indexOf("application/msword") != -1)
					mholder.iv_fileImg.setImageResource(R.drawable.fm_word);
				else if (mlist.get(position).getFileType()
						.indexOf("application/rar") != -1)
					mholder.iv_fileImg.setImageResource(R.drawable.fm_rar);
				else if (mlist.get(position).getFileType()
						.indexOf("application/pdf") != -1)
					mholder.iv_fileImg.setImageResource(R.drawable.fm_pdf);
				else if (mlist.get(position).getFileType()
						.indexOf("application/zip") != -1)
					mholder.iv_fileImg.setImageResource(R.drawable.fm_zip);
				else
					mholder.iv_fileImg.setImageResource(R.drawable.fm_undefined);
			} else {
				// default for unknown file type
				mholder.iv_fileImg.setImageResource(R.drawable.fm_undefined);
			}

		}
		return convertView;
	}

	static class ViewHolder {
		ImageView iv_fileImg;
		TextView tv_fileName;
	}
}
