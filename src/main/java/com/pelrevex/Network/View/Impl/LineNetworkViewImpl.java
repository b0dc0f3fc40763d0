/*
 * Draws the link between network nodes as a line image with an error image stacked over it, and
 * turns the alert state into a pulsing error mark. init adds the line first and the error image
 * second, hidden, so the error mark draws on top. The alert state shows the error image and starts
 * an endless scale animation, and the common state hides it again and stops the animation.
 * Static-click enable resets the line drawable, and static-click disable does nothing.
 */
package com.pelrevex.Network.View.Impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.EVVILOR.AirMV.activity.R;
import com.pelrevex.Network.View.AbstractNetworkView;

public class LineNetworkViewImpl extends AbstractNetworkView {

	private ImageView vLine;
	private ImageView vError;

	/**
	 * Held in a field so cancelAnimation can cancel the animation that the most recent
	 * startAnimation created.
	 */
	ScaleAnimation scaleAnimation;

	public LineNetworkViewImpl(Context context) {
		super(context);
		init(context);
	}

	public LineNetworkViewImpl(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LineNetworkViewImpl(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	@Override
	protected void init(Context context) {
		super.init(context);
		vLine = newImageView(context, R.drawable.network_line);
		vError = newImageView(context, R.drawable.network_error);

		super.addView(vLine);
		vError.setVisibility(View.INVISIBLE);
		super.addView(vError);
	}

	@Override
	protected void changeStateToStaticClickEnable() {
		vLine.setImageResource(R.drawable.network_line);
	}

	@Override
	protected void changeStateToStaticClickDisable() {
	}

	@Override
	protected void changeStateToAnimationAlert() {
		startAnimation();
	}

	@Override
	protected void changeStateToAnimationCommon() {
		cancelAnimation();
	}

	private void startAnimation() {
		if (vError != null) {
			vError.setVisibility(View.VISIBLE);

			// Scales from 120% to 80% around the image centre over 500 ms, then reverses,
			// repeating without end, so the mark pulses until cancelAnimation runs.
			scaleAnimation = new ScaleAnimation(1.2f, 0.8f, 1.2f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			scaleAnimation.setDuration(500);
			scaleAnimation.setRepeatCount(Animation.INFINITE);
			scaleAnimation.setRepeatMode(Animation.REVERSE);
			vError.setAnimation(scaleAnimation);
			scaleAnimation.start();
		}
	}

	private void cancelAnimation() {
		if (vError != null) {
			vError.setVisibility(View.INVISIBLE);
			vError.clearAnimation();
		}
		if (scaleAnimation != null) {
			scaleAnimation.cancel();
		}
	}

}
