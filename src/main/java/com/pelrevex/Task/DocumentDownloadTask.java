/*
 * Downloads one document over HTTP into the AirMVDocument folder on external storage, then opens
 * it with a viewer. The constructor inflates and shows a progress dialog, so it needs a context
 * that can show dialogs. doInBackground encodes the file name and calls downFile, which deletes
 * any old copy, opens the stream and copies it through write2SDFromInput, publishing cumulative
 * byte counts to the dialog's bar. The dialog's exit button clears downloadFlag, which the copy
 * loop checks on every chunk. onPostExecute opens the file only on an uncancelled success;
 * otherwise it shows a failure toast, and it always dismisses the dialog.
 */
package com.pelrevex.Task;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.EVVILOR.AirMV.activity.R;
import com.ixlavik.file.FileInfo;
import com.ixlavik.file.FileProcess;
import com.ixlavik.globalfield.GlobalFiled;
import com.pelrevex.tools.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DocumentDownloadTask extends AsyncTask<Void, Integer, Boolean>
{

	private static final String TAG = "DocumentDownloadTask";

	String mLocalPath = "MyDocumentTemp";

	Context mContext;
	String mFilePath = "";

	String mTempFileDocumentPath;
	String tempFilePath;
	FileUtils fileUtils;

	/**
	 * Used as the maximum of the progress bar, so published byte counts fill it exactly.
	 */
	int mFileSize;

	public ProgressBar pb_tmp;
	public Dialog pasteDialog;
	ProgressDialog pd;

	/**
	 * Written by the dialog click on the UI thread and read by the background copy loop.
	 */
	boolean downloadFlag = true;

	private URL url = null;

	public DocumentDownloadTask(Context context, String mPath, long FileSize)
	{
		mContext = context;
		mFilePath = mPath;
		mFileSize = (int) FileSize;
		mTempFileDocumentPath = Environment.getExternalStorageDirectory()
				+ "/AirMVDocument/";
		// The last path segment, for example "/docs/a.pdf" gives "a.pdf"; a path with no slash
		// gives the whole string.
		tempFilePath = mFilePath.substring(mFilePath.lastIndexOf("/") + 1,
				mFilePath.length());
		downloadFlag = true;
		ProgressInit();
	}

	@Override
	protected Boolean doInBackground(Void... params)
	{
		// Only the name part goes through FileInfo.encodeUri, and the directory prefix is kept as
		// is: "/docs/" plus the encoded name.
		String uriPath = mFilePath.substring(0, mFilePath.lastIndexOf("/") + 1)
				+ FileInfo.encodeUri(mFilePath.substring(
						mFilePath.lastIndexOf("/") + 1, mFilePath.length()));
		Log.i(TAG, "tempFilePath = " + tempFilePath);
		Log.i(TAG, "mTempFileDocumentPath = " + mTempFileDocumentPath);
		int ret = downFile(uriPath, mTempFileDocumentPath, tempFilePath);
		// downFile returns 0 on success and -1 on any failure.
		return ret == 0 ? true : false;
	}

	protected void onProgressUpdate(Integer... progress)
	{
		Log.i(TAG, "progress[0] = " + progress[0]);
		pb_tmp.setProgress(progress[0]);
	}

	protected void onPostExecute(Boolean result)
	{
		Log.i(TAG, "result = " + result);
		// After a cancel, write2SDFromInput returns null and the result is false. If cancel comes
		// after the copy finished, downloadFlag blocks opening instead, so both cases show the
		// failure toast.
		if (result && downloadFlag)
		{
			Intent intent = new Intent();
			String filePath = mTempFileDocumentPath + tempFilePath;
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			Log.i(TAG, "filePath = " + filePath);
			// startActivity throws when no app handles the MIME type; that case ends in the
			// cannot-open toast.
			try
			{
				File tmpfile = new File(filePath);
				Uri muri = Uri.fromFile(tmpfile);
				intent.setDataAndType(muri, FileProcess.getMIMEType(filePath));
				;
				mContext.startActivity(intent);
			}
			catch (Exception e)
			{
				GlobalFiled.TOLOGANDTOAST.toToast(mContext
						.getString(R.string.the_file_donot_open));
			}
		}
		else
		{
			GlobalFiled.TOLOGANDTOAST.toToast(mContext
					.getString(R.string.downloadfailed));
		}
		if (pasteDialog != null && pasteDialog.isShowing())
		{
			pasteDialog.dismiss();
		}
	}

	protected void CreateProgressWindow()
	{
		pd = new ProgressDialog(mContext);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage(mContext.getString(R.string.downloading));
		pd.setMax(mFileSize);
		pd.show();
	}

	private void ProgressInit()
	{
		LinearLayout mLL = (LinearLayout) ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.pastedialog, null);
		DialogInterface.OnClickListener ocl = new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				switch (which)
				{
					// AlertDialog buttons dismiss the dialog themselves; this only stops the copy
					// at its next chunk.
					case Dialog.BUTTON_POSITIVE:
						downloadFlag = false;
						break;

					default:
						break;
				}
			}
		};
		pasteDialog = new AlertDialog.Builder(mContext)
				.setTitle(R.string.downloadtital).setView(mLL)
				.setPositiveButton(R.string.fm_exit_paste,// 退出
						ocl)
				.create();
		pasteDialog.show();
		TextView tv_tmp = (TextView) pasteDialog
				.findViewById(R.id.tv_pasteShow);
		tv_tmp.setText(mContext.getString(R.string.downloading) + " "
				+ tempFilePath + "->" + " "
				+ Environment.getExternalStorageDirectory()
				+ "/AirMVDocument/");
		pb_tmp = (ProgressBar) pasteDialog.findViewById(R.id.pb_paste);
		pb_tmp.setMax(mFileSize);
		// Not cancelable, so the exit button is the only way to close the dialog before the
		// download ends.
		pasteDialog.setCancelable(false);
	}

	public int downFile(String urlStr, String path, String fileName)
	{
		InputStream inputStream = null;
		try
		{
			// An empty path selects FileUtils' default constructor.
			if ("".equals(path))
			{
				fileUtils = new FileUtils();
			}
			else
			{
				fileUtils = new FileUtils(path);
			}
			// An earlier copy is removed before the new download starts.
			if (fileUtils.isFileExist(path + fileName))
			{
				fileUtils.delete(path + fileName);
			}
			inputStream = getInputStreamFromURL(urlStr);
			// null here means the connection failed, since getInputStreamFromURL catches its
			// exceptions.
			if (inputStream != null)
			{
				File resultFile = write2SDFromInput(path, fileName, inputStream);
				if (resultFile == null)
				{
					return -1;
				}
			}
			else
			{
				return -1;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return -1;
		}
		finally
		{
			// Runs on every path, including the early returns, so the input stream is always
			// closed.
			if (inputStream != null)
			{
				try
				{
					inputStream.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}

		return 0;
	}

	public InputStream getInputStreamFromURL(String urlStr)
	{
		InputStream inputStream = null;
		try
		{
			// For HTTP error responses getInputStream throws an IOException, which makes this
			// method return null.
			url = new URL(urlStr);
			HttpURLConnection urlConn = (HttpURLConnection) url
					.openConnection();
			inputStream = urlConn.getInputStream();
		}
		catch (MalformedURLException e1)
		{
			e1.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return inputStream;
	}

	public File write2SDFromInput(String path, String fileName,
			InputStream input)
	{
		File file = null;
		OutputStream output = null;
		try
		{
			file = fileUtils.createSDFile(fileName);
			output = new FileOutputStream(file);
			byte[] buffer = new byte[fileUtils.FILESIZE];
			int len = 0;
			int count_len = 0;
			while ((len = input.read(buffer)) != -1)
			{
				// Checked on each chunk. If cancel arrives after three chunks, the partial file is
				// deleted and null is returned.
				if (downloadFlag)
				{
					count_len = count_len + len;
					output.write(buffer, 0, len);
					publishProgress(count_len);
				}
				else
				{
					// 下载被取消，删除未完成的文件
					if (file.exists())
					{
						file.delete();
						file = null;
					}
					break;
				}

			}
			output.flush();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Any write or read failure is reported to downFile as null.
			file = null;
		}
		finally
		{
			if (output != null)
			{
				try
				{
					output.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		return file;
	}
}
