/*
 * Shows one image in a Gallery through its own Matrix: setScreenSize sets the fitting scale and
 * centres the image, zoomTo animates the scale around a point, and getScale reads the current
 * scale back from the matrix. The matrix is the only view state, so every change is applied with
 * setImageMatrix. setScreenSize must run before layoutToCenter, which needs the screen size.
 */
package com.ixlavik.gallery;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * A gallery page that shows one image through a matrix. Scale 1.0 is the image's own pixel size;
 * getScaleRate is the scale at which the whole image fits the screen.
 */
public class MyImageView extends ImageView {
	private Matrix mMatrix = new Matrix();
	private int imageWidth, imageHeight;
	private int screenWidth, screenHeight;
	private float scaleRate = 1.0f;

	public MyImageView(Context context, int imageWidth, int imageHeight) {
		super(context);
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
		setScaleType(ScaleType.MATRIX);
	}

	/**
	 * Sizes the page to the screen and shows the image fitted and centred.
	 */
	public void setScreenSize(int screenWidth, int screenHeight) {
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		setLayoutParams(new Gallery.LayoutParams(screenWidth, screenHeight));
		// Example: a 2000x1000 image on a 1000x800 screen gives min(0.5, 0.8) = 0.5, so it shows
		// as 1000x500.
		scaleRate = Math.min((float) screenWidth / imageWidth, (float) screenHeight / imageHeight);
		// setScale replaces any earlier scale and translation, so a zoomed page starts over.
		mMatrix.setScale(scaleRate, scaleRate);
		layoutToCenter();
	}

	public float getScale() {
		float[] values = new float[9];
		mMatrix.getValues(values);
		// Reading x alone is enough because this class always scales both axes alike.
		return values[Matrix.MSCALE_X];
	}

	public float getScaleRate() {
		return scaleRate;
	}

	/**
	 * Animates the scale to the given value around (centerX, centerY) over durationMs.
	 */
	public void zoomTo(float scale, final float centerX, final float centerY, float durationMs) {
		ValueAnimator animator = ValueAnimator.ofFloat(getScale(), scale);
		animator.setDuration((long) durationMs);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				// Each frame scales by the ratio of the animated value to the current scale, so
				// the steps multiply to the target: from 1.0 to 2.0 a frame at 1.5 posts 1.5, the
				// next at 2.0 posts 2.0/1.5.
				float step = (Float) animation.getAnimatedValue() / getScale();
				mMatrix.postScale(step, step, centerX, centerY);
				setImageMatrix(mMatrix);
			}
		});
		animator.start();
	}

	/**
	 * Moves the image so that its centre is the centre of the screen.
	 */
	public void layoutToCenter() {
		// The image bounds are mapped through the matrix to find where the image lies now, then
		// shifted so that box is centred; a 1000x500 box at (0,0) on a 1000x800 screen moves down
		// by 150.
		RectF rect = new RectF(0, 0, imageWidth, imageHeight);
		mMatrix.mapRect(rect);
		mMatrix.postTranslate((screenWidth - rect.width()) / 2 - rect.left,
				(screenHeight - rect.height()) / 2 - rect.top);
		setImageMatrix(mMatrix);
	}
}
