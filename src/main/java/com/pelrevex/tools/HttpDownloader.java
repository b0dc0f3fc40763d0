/*
 * One GET per call, streamed straight to disk in 4 KB chunks. Errors of any kind are logged and
 * collapse into -1, so callers cannot tell a network failure from a disk failure.
 */
package com.pelrevex.tools;

import android.util.Log;

import com.ixlavik.file.FileInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET of one file into a local folder.
 */
public class HttpDownloader {
	private static final String TAG = "HttpDownloader";

	/**
	 * Downloads urlStr (its last segment given decoded, as the callers hold it) to dir + fileName.
	 * 
	 * @return 0 when the file was written, -1 on any error
	 */
	public int downFile_temp(String urlStr, String dir, String fileName) {
		try {
			int i = urlStr.lastIndexOf("/") + 1;
			URL url = new URL(urlStr.substring(0, i) + FileInfo.encodeUri(urlStr.substring(i)));
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			// An HTTP error status makes getInputStream throw, so a failed request returns -1
			// before any folder or file is created.
			InputStream is = conn.getInputStream();
			// dir must end with a separator, because the file path is dir + fileName.
			new File(dir).mkdirs();
			FileOutputStream fos = new FileOutputStream(dir + fileName);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
			}
			fos.close();
			is.close();
			conn.disconnect();
			return 0;
		} catch (Exception e) {
			Log.e(TAG, "downFile_temp " + urlStr + ": " + e);
			return -1;
		}
	}
}
