/*
 * Sorts file listings in place with Collections.sort, which is stable, so entries that compare
 * equal keep their order. Each method builds one comparator, and reverse wraps it in
 * Collections.reverseOrder, which reverses the whole order, the name tie-break included.
 */
package com.ixlavik.file;

import com.ixlavik.objs.FileData;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Sorts listings in place. sortMode is SortManageInfo's "means": 0 name, 1 type, 2 date, 3 size;
 * equal keys fall back to the name. Names compare by their Unicode2Alpha key.
 */
public class Sorter {

	public static void sorterFile(List<FileData> fileList, final int sortMode, boolean reverse) {
		Comparator<FileData> comparator = new Comparator<FileData>() {
			public int compare(FileData a, FileData b) {
				int result = 0;
				// Any sortMode other than 1, 2 or 3, 0 among them, leaves result 0 and so sorts by
				// name alone.
				switch (sortMode) {
				case 1:
					result = a.getFileType().compareTo(b.getFileType());
					break;
				case 2:
					result = Long.compare(a.getFileDate(), b.getFileDate());
					break;
				case 3:
					result = Long.compare(a.getFileSize(), b.getFileSize());
					break;
				}
				return result != 0 ? result : a.nameAlpha().compareTo(b.nameAlpha());
			}
		};
		Collections.sort(fileList, reverse ? Collections.reverseOrder(comparator) : comparator);
	}

	/**
	 * Each entry is {path, name}; sorted by name.
	 */
	public static void sorterFile(List<String[]> fileList, boolean reverse) {
		Comparator<String[]> comparator = new Comparator<String[]>() {
			public int compare(String[] a, String[] b) {
				// a[1] is the name; both keys are computed anew on every comparison.
				return Unicode2Alpha.toAlpha(a[1]).compareTo(Unicode2Alpha.toAlpha(b[1]));
			}
		};
		Collections.sort(fileList, reverse ? Collections.reverseOrder(comparator) : comparator);
	}
}
