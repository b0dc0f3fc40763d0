/*
 * Shows the local-network node of a network diagram as one image switched between an "on" drawable
 * and a plain one by the superclass's static-click states. Unlike the other node views, init
 * starts the ImageView on the enabled drawable. The constructors call init after super, so both
 * drawable-id fields are already set.
 */
package com.pelrevex.Network.View.Impl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.EVVILOR.AirMV.activity.R;
import com.pelrevex.Network.View.AbstractNetworkView;

public class LocalNetworkViewImpl extends AbstractNetworkView {
	private int ImageResIdStaticClickEnable = R.drawable.network_local_on;
	private int ImageResIdStaticClickDisable = R.drawable.network_local;

	private ImageView imageView;

	public LocalNetworkViewImpl(Context context) {
		super(context);
		init(context);
	}

	public LocalNetworkViewImpl(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LocalNetworkViewImpl(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	@Override
	protected void init(Context context) {
		super.init(context);
		imageView = newImageView(context, ImageResIdStaticClickEnable);
		super.addView(imageView);
	}

	@Override
	protected void changeStateToStaticClickEnable() {
		imageView.setImageResource(ImageResIdStaticClickEnable);
	}

	@Override
	protected void changeStateToStaticClickDisable() {
		imageView.setImageResource(ImageResIdStaticClickDisable);
	}

	/**
	 * No visual change for either animation state; the static drawable stays as it was.
	 */
	@Override
	protected void changeStateToAnimationAlert() {

	}

	@Override
	protected void changeStateToAnimationCommon() {

	}

}
