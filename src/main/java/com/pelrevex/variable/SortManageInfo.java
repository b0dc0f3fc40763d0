/*
 * One int index encodes both the criterion and the direction; getCurrentSortInfo decodes it into a
 * SortInfo of resource ids. The index only ever moves forward by one and wraps after 7.
 */
package com.pelrevex.variable;

import com.EVVILOR.AirMV.activity.R;

/**
 * The sort order of the file lists. Index 0..7 is the value of setting_sort_list_entries_value:
 * name, type, date and size (means 0..3 for Sorter), each ascending and then descending. The sort
 * button steps through them in that order.
 */
public class SortManageInfo {

	/**
	 * means is the criterion 0..3 and isdescending the direction. The two icon fields hold the
	 * normal and the _un drawable for that direction.
	 */
	public static class SortInfo {
		public int iconRes;
		public int iconRes_un;
		public int stringRes;
		public int means;
		public boolean isdescending;
	}

	private static final int[] SORT_NAMES = { R.string.tools_sort_name, R.string.tools_sort_type,
			R.string.tools_sort_date, R.string.tools_sort_size };

	private int index;

	/**
	 * No range check here: an index of 8 or more makes SORT_NAMES throw in getCurrentSortInfo.
	 */
	public SortManageInfo(int index) {
		this.index = index;
	}

	/**
	 * A new object on each call, so a reader on another thread never sees a half-changed one.
	 */
	public SortInfo getCurrentSortInfo() {
		SortInfo info = new SortInfo();
		// e.g. index 5: means 5 / 2 = 2 (date), and 5 is odd, so descending.
		info.means = index / 2;
		info.isdescending = index % 2 == 1;
		info.stringRes = SORT_NAMES[info.means];
		info.iconRes = info.isdescending ? R.drawable.toolbar_sort_descending : R.drawable.toolbar_sort_ascending;
		info.iconRes_un = info.isdescending ? R.drawable.toolbar_sort_descending_un : R.drawable.toolbar_sort_ascending_un;
		return info;
	}

	public void toNextSortInfo() {
		// e.g. 7 (size, descending) wraps to 0 (name, ascending).
		index = (index + 1) % 8;
	}
}
