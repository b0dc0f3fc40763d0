/*
 * Converts dp to pixels by screen density, rounding to nearest: 1dp at density 1.5 gives 1.5 + 0.5
 * = 2.
 */
package xm.android.tools.TypeTransform;

import android.content.Context;

/**
 * dip与像素转换
 */
public class PixelsAndDip {

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
