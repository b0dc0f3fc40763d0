/*
 * Keeps one base folder string and builds file paths by plain concatenation, so the base must end
 * with a separator. The no-argument constructor uses the external storage root plus "/".
 */
package com.pelrevex.tools;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Files of one download folder (the external storage root by default).
 */
public class FileUtils {
	/** Copy buffer size in bytes. */
	public int FILESIZE = 4 * 1024;
	private String SDPATH;

	public FileUtils() {
		SDPATH = Environment.getExternalStorageDirectory() + "/";
	}

	/** @param dir the folder, ending with "/" */
	public FileUtils(String dir) {
		SDPATH = dir;
	}

	/** Creates the folder if needed and an empty file fileName in it. */
	public File createSDFile(String fileName) throws IOException {
		File file = new File(SDPATH + fileName);
		// mkdirs creates every missing parent. createNewFile returns false for an existing file,
		// which is ignored here, so an existing file is returned untouched.
		file.getParentFile().mkdirs();
		file.createNewFile();
		return file;
	}

	/**
	 * This and delete take a full path, not a name under the base folder.
	 */
	public boolean isFileExist(String path) {
		return new File(path).exists();
	}

	public void delete(String path) {
		new File(path).delete();
	}
}
