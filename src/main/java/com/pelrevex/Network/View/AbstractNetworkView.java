/*
 * Base class for the segments of the network status row: each is a FrameLayout wrapping an inner
 * blue RelativeLayout, and every child added through addView lands in that inner layout. Callers
 * pick a display mode with changeState, which turns the NetworkViewState into a message code and
 * sends it to a Handler. The Handler then calls the matching abstract hook, so subclasses draw
 * each mode on the Handler's thread rather than the caller's. newImageView gives subclasses a
 * centred image for the inner layout.
 */
package com.pelrevex.Network.View;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.EVVILOR.AirMV.activity.R;

public abstract class AbstractNetworkView extends FrameLayout implements INetworkView {

	private static final int MESSAGE_STATIC_CLICK_ENABLE	= 0;	// 静态图片可点击模式
	private static final int MESSAGE_STATIC_CLICK_DISABLE	= 1;	// 静态图片不可点击模式
	private static final int MESSAGE_ANIMATION_ALERT		= 2;	// 整体背景及图片以【健康橘黄色警示】闪烁
	private static final int MESSAGE_ANIMATION_COMMON		= 3;	// 整体背景以【健康蓝色】闪烁
	
	/**
	 * Created without a Looper argument, so it handles messages on the thread that built the view;
	 * the four hooks run there even when changeState is called from a background thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_ANIMATION_ALERT:
				changeStateToAnimationAlert();
				break;

			case MESSAGE_ANIMATION_COMMON:
				changeStateToAnimationCommon();
				break;

			case MESSAGE_STATIC_CLICK_ENABLE:
				changeStateToStaticClickEnable();
				break;

			case MESSAGE_STATIC_CLICK_DISABLE:
				changeStateToStaticClickDisable();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	private RelativeLayout rlGroup;

	public AbstractNetworkView(Context context) {
		super(context);
		init(context);
	}

	public AbstractNetworkView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AbstractNetworkView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	protected void init(Context context) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.MATCH_PARENT,
			1);
		// A weight of 1 lets each segment share a horizontal LinearLayout parent with its
		// siblings, so five segments get equal widths.
		setLayoutParams(lp);
		
		rlGroup = new RelativeLayout(context);
		LayoutParams params = new LayoutParams(
			LayoutParams.MATCH_PARENT,
			LayoutParams.MATCH_PARENT);
		rlGroup.setBackgroundColor(context.getResources().getColor(R.color.blue));
		// Goes through super.addView because the addView methods below forward to rlGroup, which
		// would try to put rlGroup inside itself.
		super.addView(rlGroup, params);
		
		setClickable(true);
		setFocusable(true);
	}
	
	// 子视图统一添加到内部的RelativeLayout中
	public void addView(View view, LayoutParams lp) {
		rlGroup.addView(view, lp);
	}
	
	@Override
	public void addView(View view) {
		rlGroup.addView(view);
	}

	@Override
	public void changeState(NetworkViewState networkViewState) {
		// The switch covers all four NetworkViewState values, so each call sends exactly one of
		// the four message codes.
		Message msg = new Message();
		switch (networkViewState) {
		case animation_alert:
			msg.what = MESSAGE_ANIMATION_ALERT;
			break;

		case animation_common:
			msg.what = MESSAGE_ANIMATION_COMMON;
			break;

		case static_click_enable:
			msg.what = MESSAGE_STATIC_CLICK_ENABLE;
			break;

		case static_click_disable:
			msg.what = MESSAGE_STATIC_CLICK_DISABLE;
			break;

		default:
			break;
		}
		mHandler.sendMessage(msg);
	}
	
	protected ImageView newImageView(Context context, int resid) {
		ImageView iv = new ImageView(context);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
		// -1 is RelativeLayout.TRUE, which turns the centring rule on.
		lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		iv.setLayoutParams(lp);
		iv.setImageResource(resid);
		return iv;
	}
	
	protected abstract void changeStateToStaticClickEnable();

	protected abstract void changeStateToStaticClickDisable();

	protected abstract void changeStateToAnimationAlert();

	protected abstract void changeStateToAnimationCommon();

}
