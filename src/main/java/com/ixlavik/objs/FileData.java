/*
 * Holds one file or folder entry for listings and search results: a folder flag, path, name, size,
 * timestamp and a checked flag. The MIME type and the letter forms of the name and path are worked
 * out on demand when not set. The static helpers split a mixed list into folders and files and
 * drop the "." and ".." entries. They then rebuild the list with sorted folders ahead of sorted
 * files.
 */
package com.ixlavik.objs;

import android.util.Log;

import com.ixlavik.file.Sorter;
import com.ixlavik.file.Unicode2Alpha;
import com.ixlavik.logic.FileLogic;

import java.util.ArrayList;
import java.util.List;

/**
 * 存储文件信息的类
 */
public class FileData {
	private boolean isdir;
	private String filePath;
	private String fileName;
	private String fileType;
	private long fileDate;
	private long fileSize;
	/**
	 * Cached results of Unicode2Alpha for the name and path; null until first asked for.
	 */
	private String nameAlpha;
	private String pathAlpha;
	
	/**控制文件是否打钩*/
	private boolean isChecked = false;
	
	/**
	 * 文件数据构造类
	 */
	public FileData(){};
	
	/**
	 * 文件数据构造类
	 * @param isDir_
	 * @param path_
	 * @param name_
	 * @param size_
	 * @param date_
	 */
	public FileData(boolean isDir_,String path_,String name_,long size_,long date_){
		isdir = isDir_;
		filePath = path_;
		fileName = name_;
		fileSize = size_;
		fileDate = date_;
	}

	public String getFileName() {
		
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	public long getFileDate() {
		return fileDate;
	}

	public void setFileDate(long fileDate) {
		this.fileDate = fileDate;
	}
	
	/**
	 * When no type was set, the MIME type is derived from the file name on every call and is not
	 * stored.
	 */
	public String getFileType() {
		if (fileType == null) {		
			return FileLogic.getMIMEType(fileName);
		}
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}
	
	public boolean getIsdir() { 
		return isdir;
	}

	public void setIsdir(boolean isdir) {
		this.isdir = isdir;
	}

	public String getFilePath() { 
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public long getFileSize() { 
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}
	
	public boolean getisChecked(){
		return isChecked;
	}
	
	public void setisChecked(boolean isChecked){
		this.isChecked = isChecked;
	}
	
	public String name(){
		return fileName;
	}
	
	/**
	 * Logs the name and path at error level on every call, unlike getFilePath.
	 */
	public String path(){
		Log.e("FileData", fileName+"\t"+filePath);
		return filePath;
	}
	
	/**
	 * A plain cast to int keeps only the low 32 bits, so a size of 2147483648 bytes comes back as
	 * -2147483648.
	 */
	public int size(){
		return (int)fileSize;	
	}
	
	/**
	 * Computed once; a later setFilePath or setFileName does not refresh the cached value.
	 */
	public String pathAlpha(){
		if (pathAlpha == null) {
			pathAlpha = Unicode2Alpha.toAlpha(filePath);
		}
		return pathAlpha;
	}
	
	public String nameAlpha(){
		if (nameAlpha == null) {
			nameAlpha = Unicode2Alpha.toAlpha(fileName);
		}
		return nameAlpha;
		
	}
	
	/**
	 * 从列表中取出文件夹（不含"."和".."）
	 * @param allList 要分类的list
	 * @return 文件夹List
	 */
    public static List<FileData> getFolderList(List<FileData> allList) {

		List<FileData> t_FolderList = new ArrayList<FileData>();

		for (FileData file : allList) {

			if (!file.name().equals(".")
					&& !file.name().equals("..") && file.getIsdir()) {

				t_FolderList.add(file);

			}

		}

		return t_FolderList;

	}
    
    /**
	 * 从列表中取出文件（不含"."和".."）
	 * @param allList 要分类的list
	 * @return 文件List
	 */
    public static List<FileData> getFileList(List<FileData> allList) {

		List<FileData> t_FileList = new ArrayList<FileData>();

		for (FileData file : allList) {

			if (!file.name().equals(".")
					&& !file.name().equals("..") && !file.getIsdir()) {

				t_FileList.add(file);

			}

		}

		return t_FileList;
	}

    /**
	 * 在对文件进行显示前，对文件、文件夹分别排序，文件夹排在文件前面
	 * @param allList 要排序的list
	 * @return 排好序的List
	 */
	public static List<FileData> sorterFile(List<FileData> allList, int sortMode, boolean reverse) {
		List<FileData> t_FolderList;
		List<FileData> t_FileList;
		t_FolderList = getFolderList(allList);
		t_FileList = getFileList(allList);
		
		Sorter.sorterFile(t_FolderList, sortMode, reverse);
		Sorter.sorterFile(t_FileList, sortMode, reverse);
		
		// The caller's list is cleared and refilled in place, so "." and ".." entries disappear
		// from it; for example [b.txt, ., docs, a.txt] becomes [docs] followed by the two files in
		// Sorter order.
		allList.clear();
		for (FileData f : t_FolderList) {
			allList.add(f);
		}
		
		for (FileData f : t_FileList) {
			allList.add(f);
		}
		// Clearing the temporary lists after copying leaves the entries already added to allList
		// untouched.
		t_FolderList.clear();
		t_FileList.clear();
		return allList;
	}
}
