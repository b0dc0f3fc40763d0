/*
 * Builds a reversed copy of a String list and leaves the input list unchanged.
 */
package xm.android.utils;

import java.util.ArrayList;

public class ArrayListUtils {

	/**
	 * String类型的链表反序
	 * @param list 原链表
	 * @return 反序后的链表
	 */
	public static ArrayList<String> ReverseList(ArrayList<String> list) {

		ArrayList<String> mList = new ArrayList<String>();
		
		// Counts from size down to 1 and reads index i-1, so three items are read as indices 2, 1,
		// 0.
		for (int i=list.size(); i>0; i--) {
			mList.add(list.get(i-1));
		}

		return mList;
	}
}
