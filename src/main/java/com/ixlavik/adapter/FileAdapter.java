/*
 * Binds a list of FileData to rows that show a name, a selection checkbox and an icon chosen from
 * the MIME type. When a row is the track being played by the main activity's player, it also shows
 * an inline progress bar and a stop button. Playback state, thumbnail settings and selection
 * handling are read from GlobalFiled.GLOBAL_CONTEXT cast to mainActivity, so that context has to
 * be a mainActivity. Video, image and APK thumbnails go through an optional AsynImageLoader. The
 * scroll listener set in the constructor locks the loader while the list moves, and on idle
 * loadImage limits it to the visible rows, unlocks it and rebinds.
 */
package com.ixlavik.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.EVVILOR.AirMV.activity.R;
import com.EVVILOR.AirMV.activity.mainActivity;
import com.ixlavik.file.FileInfo;
import com.ixlavik.globalfield.GlobalFiled;
import com.ixlavik.objs.FileData;
import com.pelrevex.SyncImageLoader.AsynImageLoader;
import com.pelrevex.SyncImageLoader.DebugUtil;

import java.util.List;

public class FileAdapter extends BaseAdapter{


	private Context mcontext;
	LayoutInflater li_listfileShow = null;
	private List<FileData> mlist;
	private ListView mListView;
	/**
	 * Stays null until setAsynImageLoder is called; while it is null, every row gets a static
	 * icon.
	 */
	AsynImageLoader asynImageLoader = null;
	
	
	public FileAdapter(Context context, List<FileData> filelist, ListView mListView) {
		mcontext = context;
		mlist = filelist;
		li_listfileShow = LayoutInflater.from(context);
		asynImageLoader = null;
		this.mListView = mListView;
		// The list view must not be null, and this replaces any scroll listener already set on it.
		this.mListView.setOnScrollListener(onScrollListener);
	}
	
	public List<FileData> getMlist() {
		return mlist;
	}

	public void setMlist(List<FileData> mlist) {
		this.mlist = mlist;
	}

	public void setAsynImageLoder(AsynImageLoader asynImageLoader){
		this.asynImageLoader = asynImageLoader;
	}
	@Override
	public int getCount() {
		return mlist != null ? mlist.size(): 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Any exception thrown while binding is caught and ignored, and convertView is returned in
		// whatever state binding reached.
		try {
			ViewHolder mholder;
		if (convertView == null) {
			convertView = li_listfileShow.inflate(R.layout.listlayout, null);
			mholder = new ViewHolder();
			mholder.iv_fileImg = (ImageView)convertView.findViewById(R.id.iv_fileImg);
			mholder.tv_fileName = (TextView)convertView.findViewById(R.id.tv_fileName);
			mholder.cb_fileselect = (CheckBox)convertView.findViewById(R.id.list_selected);
			convertView.setTag(mholder);
		}else{
			mholder = (ViewHolder) convertView.getTag();
		}
		// Tags the icon view with this row's path, so a recycled view carries the path of the row
		// it now shows.
		mholder.iv_fileImg.setTag(mlist.get(position).getFilePath());
		
		// The playback section appears only when the player reports that it is playing and its
		// path equals this row's path; every other row hides it, since a recycled view may have
		// shown it before.
		if(((mainActivity)GlobalFiled.GLOBAL_CONTEXT).myMusicPlayer.playStatus() 
				&& mlist.get(position).getFilePath().equals(((mainActivity)GlobalFiled.GLOBAL_CONTEXT).myMusicPlayer.getFilePath()) )
		{
			Log.i("musicpath","musicPath = " +((mainActivity)GlobalFiled.GLOBAL_CONTEXT).myMusicPlayer.getFilePath());
			mholder.mp_musiclistview = (LinearLayout)convertView.findViewById(R.id.mp_musiclistview);
			mholder.mp_progressbar = (ProgressBar)convertView.findViewById(R.id.mp_progressbar);
			mholder.mp_stopbutton = (ImageButton)convertView.findViewById(R.id.mp_stopbutton);
			mholder.mp_musiclistview.setVisibility(View.VISIBLE);
			// Max and progress are set from the player's duration and position at bind time, so
			// the bar moves only when the row is bound again.
			mholder.mp_progressbar.setMax(((mainActivity)GlobalFiled.GLOBAL_CONTEXT).myMusicPlayer.getDuration());
			mholder.mp_progressbar.setProgress(((mainActivity)GlobalFiled.GLOBAL_CONTEXT).myMusicPlayer.getCurrentPosition());			
			mholder.mp_stopbutton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					((mainActivity)GlobalFiled.GLOBAL_CONTEXT).myMusicPlayer.stop();
					// After stopping, a broadcast is sent so that listeners for this action can
					// update what they show.
					Intent intent_searchOK = new Intent("com.pelrevex.musicupdateforinfo");
					GlobalFiled.GLOBAL_CONTEXT.sendBroadcast(intent_searchOK);
				}
			});
		}
		else
		{
			convertView.findViewById(R.id.mp_musiclistview).setVisibility(View.GONE);
		}
		// detach the selection listener before restoring the checked state
		mholder.cb_fileselect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			}
		});
		
		// setChecked fires whatever listener is attached; the no-op listener set above keeps a
		// recycled view's old listener, which holds another row's position, from reporting this
		// restore.
		if(mlist.get(position).getisChecked())
			mholder.cb_fileselect.setChecked(true);
		else
			mholder.cb_fileselect.setChecked(false);
		
		// Set after the state is restored, so only changes made by the user report this row's
		// final position to FileListSelectd.
		mholder.cb_fileselect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			((mainActivity)GlobalFiled.GLOBAL_CONTEXT).FileListSelectd(position);
		}	
		});
			
		String fileName	= new String();
		fileName = mlist.get(position).getFileName();
		mholder.tv_fileName.setText(fileName);
		// Folders are tested first, so their MIME type is never read.
		if(mlist.get(position).getIsdir()){
			mholder.iv_fileImg.setImageResource(R.drawable.fm_folder);
		}else{
			// Types are matched by substring in the order audio, video, image, text, application,
			// so "audio/mpeg" gets the audio icon and anything else falls through to the undefined
			// icon.
			if (mlist.get(position).getFileType().indexOf("audio/")!=-1) {				
				mholder.iv_fileImg.setImageResource(R.drawable.fm_audio);
			}else if(mlist.get(position).getFileType().indexOf("video/")!=-1){
				// A thumbnail is requested only when a loader is set and the main activity's
				// video-thumbnail setting is on; otherwise the static video icon is shown.
				if(asynImageLoader != null && ((mainActivity)GlobalFiled.GLOBAL_CONTEXT).settingFileThumbMovie){
					if(!(mlist.get(position).getFilePath().startsWith("http://"))){
						asynImageLoader.showImageAsyn(mholder.iv_fileImg, mlist.get(position).getFilePath(), 
								mlist.get(position).getFileDate(), position, R.drawable.fm_video, this, AsynImageLoader.FileType.Vedio);
					}else{
						// For http paths the part up to and including the last '/' is kept and the
						// last segment is replaced by FileInfo.encodeUri of the entry's name; a
						// path "d/e/f" keeps "d/e/". With no '/', lastIndexOf gives -1 and the
						// result is just the encoded name.
						String tfp = mlist.get(position).getFilePath();
						String tur1 = tfp.substring(0, tfp.lastIndexOf("/")+1);
						final String tur2 = FileInfo.encodeUri(mlist.get(position).name());
						tur1 = tur1 + tur2;
						asynImageLoader.showImageAsyn(mholder.iv_fileImg, tur1, 
								mlist.get(position).getFileDate(), position, R.drawable.fm_video, this, AsynImageLoader.FileType.Vedio);
					}
				}
				else{
					mholder.iv_fileImg.setImageResource(R.drawable.fm_video);
				}
			}else if(mlist.get(position).getFileType().indexOf("image/")!=-1){
				// Same as the video branch, gated by the photo-thumbnail setting and using the
				// image icon as the placeholder.
				if(asynImageLoader != null && ((mainActivity)GlobalFiled.GLOBAL_CONTEXT).settingFileThumbPhoto){
					if(!(mlist.get(position).getFilePath().startsWith("http://"))){
						asynImageLoader.showImageAsyn(mholder.iv_fileImg, mlist.get(position).getFilePath(), 
								mlist.get(position).getFileDate(), position, R.drawable.fm_image, this, AsynImageLoader.FileType.Image);
					}else{
						String tfp = mlist.get(position).getFilePath();
						final String tur1 = tfp.substring(0, tfp.lastIndexOf("/")+1) + 
								FileInfo.encodeUri(mlist.get(position).name());
						asynImageLoader.showImageAsyn(mholder.iv_fileImg, tur1, 
								mlist.get(position).getFileDate(), position, R.drawable.fm_image, this, AsynImageLoader.FileType.Image);
					}
				}
				else{
					mholder.iv_fileImg.setImageResource(R.drawable.fm_image);
				}
			}else if(mlist.get(position).getFileType().indexOf("text/")!=-1){
				// Within text types, html gets its own icon and every other subtype gets the plain
				// text icon.
				if (mlist.get(position).getFileType().indexOf("text/html")!=-1) {
					mholder.iv_fileImg.setImageResource(R.drawable.fm_html);
				}else {					
					mholder.iv_fileImg.setImageResource(R.drawable.fm_text);
				}
			}else if(mlist.get(position).getFileType().indexOf("application/")!=-1){
				// Application subtypes are tested in order, and the first one that matches picks
				// the icon.
				if(mlist.get(position).getFileType().indexOf("application/vnd.ms-powerpoint")!=-1){
					mholder.iv_fileImg.setImageResource(R.drawable.fm_powerpoint);
				}else if(mlist.get(position).getFileType().indexOf("application/pdf")!=-1){
					mholder.iv_fileImg.setImageResource(R.drawable.fm_pdf);
				}else if(mlist.get(position).getFileType().indexOf("application/vnd.ms-excel")!=-1){
					mholder.iv_fileImg.setImageResource(R.drawable.fm_excel);
				}else if(mlist.get(position).getFileType().indexOf("application/msword")!=-1){
					mholder.iv_fileImg.setImageResource(R.drawable.fm_word);
				}else if(mlist.get(position).getFileType().indexOf("application/rar")!=-1){
					mholder.iv_fileImg.setImageResource(R.drawable.fm_rar);
				}else if(mlist.get(position).getFileType().indexOf("application/pdf")!=-1){
					mholder.iv_fileImg.setImageResource(R.drawable.fm_pdf);
				}else if(mlist.get(position).getFileType().indexOf("application/zip")!=-1){
					mholder.iv_fileImg.setImageResource(R.drawable.fm_zip);
				}else if(mlist.get(position).getFileType().indexOf("application/vnd.android.package-archive")!=-1){
					// APK icons are loaded through the loader only for paths that are not http and
					// only when a loader is set; every other case shows the static APK icon.
					if(!(mlist.get(position).getFilePath().startsWith("http://"))){
						if(asynImageLoader != null)
							asynImageLoader.showImageAsyn(mholder.iv_fileImg, mlist.get(position).getFilePath(), 
								mlist.get(position).getFileDate(), position, R.drawable.fm_apk, this, AsynImageLoader.FileType.Apk);
						else
							mholder.iv_fileImg.setImageResource(R.drawable.fm_apk);
					}else{
						mholder.iv_fileImg.setImageResource(R.drawable.fm_apk);
					}
				}else{
					mholder.iv_fileImg.setImageResource(R.drawable.fm_undefined);
				}
			}
			else {				
				mholder.iv_fileImg.setImageResource(R.drawable.fm_undefined);
			}
		}
		
				
		} catch (Exception e) {
		}
			
		return convertView;
	}
	
	/**
	 * The three mp_ fields are filled only when a row is bound as the playing track; the hiding
	 * path looks its view up directly.
	 */
	static class ViewHolder{
		   ImageView iv_fileImg;
		   TextView tv_fileName;
		   CheckBox cb_fileselect;
		   LinearLayout mp_musiclistview;
		   ProgressBar mp_progressbar;
		   ImageButton mp_stopbutton;
	   }
	
	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			// Touch scrolling and flinging both lock the loader so it does not fetch while rows
			// move; the idle state triggers loadImage.
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:		
				DebugUtil.debug("SCROLL_STATE_FLING");	
				if (asynImageLoader != null) {
					asynImageLoader.lock();
				}				
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:		
				DebugUtil.debug( "SCROLL_STATE_IDLE");
				if (asynImageLoader != null) {
					loadImage();
				}				
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:	
				if (asynImageLoader != null) {
					asynImageLoader.lock();
				}					
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	};
	
	
	/**
	 * 加载图片
	 */
	public void loadImage() {
		// Clamps the last visible position to the last item index: with 20 items and a reported
		// last position of 22, end becomes 19. An empty list gives end -1. It needs a loader to be
		// set, and notifyDataSetChanged rebinds the visible rows so that they request their
		// thumbnails again.
		int start = mListView.getFirstVisiblePosition();
		int end = mListView.getLastVisiblePosition();
		if (end >= getCount()) {
			end = getCount() - 1;
		}
		asynImageLoader.setLoadLimit(start, end);
		asynImageLoader.unlock();
		this.notifyDataSetChanged();
	}
}
