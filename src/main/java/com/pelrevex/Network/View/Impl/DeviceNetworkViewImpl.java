/*
 * Shows the device node of a network diagram as one image that the superclass's state changes swap
 * between two drawables. Each constructor runs init after super returns, so both drawable-id
 * fields already hold their values when init reads one. init adds a single ImageView that starts
 * on the disabled drawable, and the two static-click states switch between the enabled and
 * disabled drawables.
 */
package com.pelrevex.Network.View.Impl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.EVVILOR.AirMV.activity.R;
import com.pelrevex.Network.View.AbstractNetworkView;

public class DeviceNetworkViewImpl extends AbstractNetworkView {
	private int ImageResIdStaticClickEnable = R.drawable.network_device_on;
	private int ImageResIdStaticClickDisable = R.drawable.network_device;

	private ImageView imageView;

	public DeviceNetworkViewImpl(Context context) {
		super(context);
		init(context);
	}

	public DeviceNetworkViewImpl(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DeviceNetworkViewImpl(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	@Override
	protected void init(Context context) {
		super.init(context);
		imageView = newImageView(context, ImageResIdStaticClickDisable);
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
	 * Both animation states leave the image unchanged, so the node keeps whichever static drawable
	 * was last set.
	 */
	@Override
	protected void changeStateToAnimationAlert() {

	}

	@Override
	protected void changeStateToAnimationCommon() {

	}

}
