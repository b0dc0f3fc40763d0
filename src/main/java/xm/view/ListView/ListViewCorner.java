/*
 * Combines padding and clipping. initView pads every side by the frame width so the rows sit
 * inside the frame. dispatchDraw clips all child drawing to a rounded rectangle the size of the
 * view. Both sizes are fixed dp values, converted once at construction.
 */
package xm.view.ListView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ListView;

import xm.android.tools.TypeTransform.PixelsAndDip;

/**
 * 圆角列表：行画在圆角框内，四周留出 getFrameWidth() 宽的边框
 */
public class ListViewCorner extends ListView {

	private int mFrameWidth;		// 边框宽度（像素）
	private float mRadius;			// 圆角半径（像素）
	private Path mPath = new Path();

	public ListViewCorner(Context context) {
		super(context);
		initView(context);
	}

	public ListViewCorner(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		// 1dp and 8dp, e.g. a 2 px frame and a 16 px radius at density 2.
		mFrameWidth = PixelsAndDip.dip2px(context, 1);
		mRadius = PixelsAndDip.dip2px(context, 8);
		setPadding(mFrameWidth, mFrameWidth, mFrameWidth, mFrameWidth);
	}

	/**
	 * Clips the rows to the rounded frame, so the first and last rows get rounded corners.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The path object is reused but rebuilt on every draw, so it follows any change in the
		// view's size.
		mPath.reset();
		mPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), mRadius, mRadius, Path.Direction.CW);
		// Only children are clipped here; the list's own background is drawn before dispatchDraw
		// and keeps square corners.
		canvas.clipPath(mPath);
		super.dispatchDraw(canvas);
	}

	/**
	 * 功能：边框宽度（上下左右各一条）
	 * 返回：int - 像素
	 */
	public int getFrameWidth() {
		return mFrameWidth;
	}
}
