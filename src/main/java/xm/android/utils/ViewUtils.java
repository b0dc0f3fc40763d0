package xm.android.utils;

import android.graphics.Rect;
import android.view.View;

public class ViewUtils {

	/**
	 * 获取view在全局坐标中的可见区域
	 * @param view 目标view
	 * @return viewRect	坐标位置(全局)
	 */
	public static Rect getGlobalVisibleRect(View view) {
		
		Rect viewRect = new Rect();

		// The boolean visibility result is dropped; callers get only the rect.
		view.getGlobalVisibleRect(viewRect);
		
		return viewRect;
	}
	
	/**
	 * 获取view在屏幕中的位置
	 * @param view 目标view
	 * @return viewRect	坐标位置
	 */
	public static Rect getOnScreenVisibleRect(View view) {
		
		Rect viewRect = new Rect();
		int[] location = new int[2];

		view.getLocalVisibleRect(viewRect);
		view.getLocationOnScreen(location);
		// The local visible rect is shifted by the view's screen position, so all four edges are
		// screen coordinates.
		viewRect.offset(location[0], location[1]);

		return viewRect;
	}
	
	/**
	 * 获取view在当前窗口可见的位置
	 * @param view 目标view
	 * @return viewRect	坐标位置(局部)
	 */
	public static Rect getLocalVisibleRect(View view) {
		
		Rect viewRect = new Rect();

		view.getLocalVisibleRect(viewRect);
		
		return viewRect;
	}
}
