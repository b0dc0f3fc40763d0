/*
 * Streams the response into a fixed file in internal storage and updates the dialog after every
 * chunk, so its bar advances by bytes received.
 */
package com.tools.update;

import android.app.ProgressDialog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the update package, showing its progress in bytes.
 */
public class DownLoadManager {

	/**
	 * Downloads path into the app's files folder as updata.apk, the file UpdateAuto installs.
	 */
	public static File getFileFromServer(String path, ProgressDialog pd) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
		conn.setConnectTimeout(5000);
		// Max is the Content-Length header, which is -1 when the server sends none.
		pd.setMax(conn.getContentLength());
		InputStream is = conn.getInputStream();
		// The same name every time; FileOutputStream truncates, so a new download replaces the
		// previous package.
		File file = new File(pd.getContext().getFilesDir(), "updata.apk");
		FileOutputStream fos = new FileOutputStream(file);
		BufferedInputStream bis = new BufferedInputStream(is);
		byte[] buffer = new byte[1024];
		int len;
		int total = 0;
		while ((len = bis.read(buffer)) != -1) {
			fos.write(buffer, 0, len);
			total += len;
			// total is the running byte count since the start, matching the max set from
			// Content-Length, e.g. after three full 1024-byte reads it is 3072.
			pd.setProgress(total);
		}
		fos.close();
		bis.close();
		is.close();
		return file;
	}
}
