package com.ixlavik.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the zoomable image view the gallery was built with (an outside view class), not the
 * original; written from its callers (ImageAdapter, MyGallery, DownloadManager, GL_GalleryActivity).
 * The view is one screen (its minimum size); the bitmap is fitted into it and zoomed and moved
 * through mMatrix. curScale is the zoom relative to the fitted size (1 = fitted).
 */
public class ScaleImageView extends ImageView {
	private static final float MAX_ZOOM = 3.0f;
	public Matrix mMatrix = new Matrix();
	public float curScale = 1.0f;
	private float mFitScale = 1.0f;
	private Bitmap mBitmap;

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		mBitmap = bm;
		fit();
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	/** Distance between the points (x0, y0) and (x1, y1). */
	public float distance(float x0, float x1, float y0, float y1) {
		return (float) Math.hypot(x0 - x1, y0 - y1);
	}

	/** Diagonal of the display, the unit of a pinch. */
	public float dispDistance() {
		return (float) Math.hypot(getResources().getDisplayMetrics().widthPixels,
				getResources().getDisplayMetrics().heightPixels);
	}

	/** Zooms to the largest scale around (x, y). */
	public void maxZoomTo(int x, int y) {
		zoomTo(mFitScale * MAX_ZOOM / getScale(), x, y);
	}

	/** Multiplies the scale by scale around (x, y), kept between fitted and MAX_ZOOM times fitted. */
	public void zoomTo(float scale, int x, int y) {
		float target = Math.max(mFitScale, Math.min(mFitScale * MAX_ZOOM, getScale() * scale));
		float step = target / getScale();
		mMatrix.postScale(step, step, x, y);
		curScale = target / mFitScale;
		setImageMatrix(mMatrix);
	}

	/** Keeps the image on the view: centred where smaller than the view, else edge to edge. */
	public void cutting() {
		if (mBitmap == null) {
			return;
		}
		RectF rect = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
		mMatrix.mapRect(rect);
		mMatrix.postTranslate(offset(rect.left, rect.right, getWidth()), offset(rect.top, rect.bottom, getHeight()));
		setImageMatrix(mMatrix);
	}

	private float offset(float start, float end, int size) {
		if (end - start <= size) {
			return (size - (end - start)) / 2 - start;
		}
		if (start > 0) {
			return -start;
		}
		return end < size ? size - end : 0;
	}

	public float getCurScale() {
		return curScale;
	}

	public boolean getIsZoom() {
		return curScale > 1.0f;
	}

	private float getScale() {
		float[] values = new float[9];
		mMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	private void fit() {
		if (mBitmap == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		mFitScale = Math.min((float) getWidth() / mBitmap.getWidth(), (float) getHeight() / mBitmap.getHeight());
		mMatrix.setScale(mFitScale, mFitScale);
		curScale = 1.0f;
		cutting();
	}
}
