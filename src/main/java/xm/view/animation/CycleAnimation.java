/*
 * Shows an ImageView inside a RelativeLayout and plays a repeating two-stage animation on the
 * layout, chosen by bit flags in curAnimationType. startAnimation first calls prepare, which for
 * the arrow flag places the layout above a target view. When the boot flag is set it then plays an
 * entry animation before handing over to startAnimationSet. That method plays stage one, whose end
 * listener plays stage two, whose end listener calls startAnimationSet again, so the cycle keeps
 * going; stopAnimation clears the current animation and hides the layout.
 */
package xm.view.animation;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import xm.android.utils.ViewUtils;

public class CycleAnimation extends RelativeLayout {

	private Context context;
	private Rect curRect;

	private int curAnimationType;
	private View targetView;
	private ImageView mImageView;

	/**
	 * The flags are distinct bits and can be ORed, e.g. ANI_ARROW | ANI_ALPHA_CHANGE (0x09) moves
	 * and fades together. When a flag and its CONTRARY twin are both set, the plain flag wins.
	 */
	public static final int ANI_ARROW = 0x01;
	public static final int ANI_HEARTBEAT = 0x02;
	public static final int ANI_HEARTBEAT_CONTRARY = 0x04;
	public static final int ANI_ALPHA_CHANGE = 0x08;
	public static final int ANI_ALPHA_CHANGE_CONTRARY = 0x10;

	private int centerPointX;
	private int centerPointY;

	private int realWidth;

	private int realHeight;

	/**
	 * When true, startAnimation plays the rotating entry animation before the repeating cycle.
	 */
	private boolean hisBootAnimation = false;

	public boolean isHisBootAnimation() {
		return hisBootAnimation;
	}

	public void setHisBootAnimation(boolean hisBootAnimation) {
		this.hisBootAnimation = hisBootAnimation;
	}

	private static int relativeToParent = Animation.RELATIVE_TO_PARENT;
	private static int relativeToSelf = Animation.RELATIVE_TO_SELF;
	private static int absoluteType = Animation.ABSOLUTE;
	/**
	 * Static, so setDuration changes the timing of every instance; each stage uses half of it and
	 * the entry animation two thirds.
	 */
	private static int duration = 300;
	private static final float minSize = 0.9f;
	private static final float maxSize = 1.0f;
	private static final float minChange = 0.5f;
	private static final float maxChange = 1.0f;

	public CycleAnimation(Context context) {
		super(context);
		init(context);
	}

	public CycleAnimation(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CycleAnimation(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public void setDuration(int ms) {
		duration = ms;
	}

	private void init(Context context) {
		
		mImageView = new ImageView(context);
		RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Starts with wrap-content params; prepare replaces them when the arrow flag is used.
		setLayoutParams(mLayoutParams);
		addView(mImageView);
		
	}

	/**
	 * 动画跟随的View
	 * 
	 * @return
	 */
	public View getTargetView() {
		return targetView;
	}

	public void setTargetView(View targetView) {
		this.targetView = targetView;
	}

	public void setImageResources(int resId) {
		mImageView.setImageResource(resId);
	}
	
	public void setClickable() {
		super.setClickable(true);
	}

	/**
	 * 动画类型
	 * 
	 * @param animId
	 */
	public void setAnimation(int animId) {
		// This int overload only records the flags; the inherited setAnimation(Animation) is what
		// the other methods use to attach an actual animation.
		this.curAnimationType = animId;
	}

	/**
	 * 动画类型
	 * 
	 * @param animId
	 * @param targetView
	 */
	public void setAnimation(int animId, View targetView) {
		setTargetView(targetView);
		setAnimation(animId);
	}

	/**
	 * 开始执行动画
	 */
	public void startAnimation() {
		// Nothing becomes visible unless prepare succeeds, that is, some flag is set and, for the
		// arrow flag, a target view exists.
		if (prepare()) {
			setVisibility(View.VISIBLE);
			if (isHisBootAnimation()) {
				startBootAnimation();
			} else {
				startAnimationSet();
			}
		}
	}


	/**
	 * 开机动画
	 */
	private void startBootAnimation() {
		// For the arrow flag, the layout spins from 180 to 0 degrees about its centre while
		// sliding in from half the parent's width and height up and to the left, then the end
		// listener starts the cycle. Other flags skip straight to the cycle.
		if ((this.curAnimationType & ANI_ARROW) != 0) {

			AnimationSet animationSet = new AnimationSet(true);
			Animation rotateAnimation = new RotateAnimation(180, 0,
					relativeToSelf, .5f, relativeToSelf, .5f);
			rotateAnimation.setFillAfter(true);
			animationSet.addAnimation(rotateAnimation);

			Animation translateAnimation = new TranslateAnimation(
					relativeToParent, -.5f, 
					relativeToSelf, 0.0f,
					relativeToParent, -.5f,
					relativeToSelf, 0.0f);
			translateAnimation.setFillAfter(true);
			animationSet.addAnimation(translateAnimation);

			animationSet.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					startAnimationSet();
				}
			});
			// Integer arithmetic: with the default 300 ms this gives 200 ms.
			animationSet.setDuration(duration * 2 / 3);
			setAnimation(animationSet);
			startLayoutAnimation();
		} else {
			// 跳过开机动画
			startAnimationSet();
		}
	}

	/**
	 * 停止动画
	 */
	public void stopAnimation() {
		// INVISIBLE hides the view but keeps its space in the parent.
		clearAnimation();
		setVisibility(View.INVISIBLE);
	}

	/**
	 * 初始化配置
	 * 
	 * @return
	 */
	public boolean prepare() {
		boolean result = false;
		// Returns false when no flag is set, or when the arrow flag is set without a target view.
		// Other flag sets return true without moving the layout.
		if (this.curAnimationType != 0) {
			
			if (((this.curAnimationType & ANI_ARROW) != 0)) {
				if(targetView == null)
					return result;

				// The target's rectangle is measured against the parent's on-screen rectangle,
				// whose left and top are subtracted below to get a position inside the parent.
				Rect rect = ViewUtils.getGlobalVisibleRect(targetView);
				Rect rectAbsolute = ViewUtils
						.getOnScreenVisibleRect((View) getParent());

				this.centerPointX = rectAbsolute.left
						+ (rectAbsolute.right - rectAbsolute.left) / 2;
				this.centerPointY = rectAbsolute.top
						+ (rectAbsolute.bottom - rectAbsolute.top) / 2;
				
				if(realWidth == 0) {
					realWidth = this.getWidth();
				}
				if(realHeight == 0){
					realHeight = this.getHeight();
				}
				// Centres the layout over the target and lifts it two heights above the target's
				// top. With target centerX 200 and top 300, parent left 0 and top 50, width 40 and
				// height 30: x = 200 - 20 - 0 = 180 and y = 300 - 60 - 50 = 190.
				int w = this.getWidth();
				int h = realHeight;
				int x = rect.centerX() - this.getWidth() / 2 - rectAbsolute.left;
				int y = rect.top - h *2 - rectAbsolute.top;

				curRect = new Rect();
				curRect.left = x;
				curRect.top = y;
				curRect.right = x + w;
				curRect.bottom = y + h;

				// These params carry the x and y position, which an AbsoluteLayout parent uses to
				// place the view.
				AbsoluteLayout.LayoutParams mLayoutParams = new AbsoluteLayout.LayoutParams(w, h, x, y);
				setLayoutParams(mLayoutParams);
			}

			result = true;
		}
		return result;
	}

	private boolean startAnimationSet() {

		// Stage one's end listener builds and starts stage two, and stage two's end listener calls
		// this method again, so the stages alternate for as long as each one reaches its end.
		AnimationSet animationSet = getAnimationSetStageOne();

		if (null != animationSet) {
			animationSet.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					AnimationSet animationSet = getAnimationSetStageSecond();
					if (null != animationSet) {
						animationSet.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								startAnimationSet();
							}
						});

						animationSet.setDuration(duration / 2);
						setAnimation(animationSet);
						startLayoutAnimation();
					}
				}
			});

			// Each stage gets half the duration, e.g. 150 ms per stage at the default 300 ms, so
			// one full cycle takes about the whole duration.
			animationSet.setDuration(duration / 2);
			setAnimation(animationSet);

			startLayoutAnimation();
			return true;
		}
		return false;
	}

	private AnimationSet getAnimationSetStageOne() {
		AnimationSet animationSet = new AnimationSet(true);
		// In stage one the arrow moves down by its own height, the heartbeat scale grows from 0.9
		// to 1.0 (shrinks for the contrary flag), and the alpha rises from 0.5 to 1.0 (falls for
		// the contrary flag).
		if ((this.curAnimationType & ANI_ARROW) != 0) {
			Animation translateAnimation = new TranslateAnimation(
					relativeToSelf, 0.0f, 
					relativeToSelf, 0.0f, 
					relativeToSelf, 0.0f,
					relativeToSelf, 1.0f);
			translateAnimation.setFillAfter(true);
			animationSet.addAnimation(translateAnimation);
		}

		if ((this.curAnimationType & (ANI_HEARTBEAT | ANI_HEARTBEAT_CONTRARY)) != 0) {
			Animation scaleAnimation;
			if ((this.curAnimationType & ANI_HEARTBEAT) != 0) {
				scaleAnimation = new ScaleAnimation(minSize, maxSize, minSize,
						maxSize, relativeToSelf, .5f, relativeToSelf, .5f);
			} else {
				scaleAnimation = new ScaleAnimation(maxSize, minSize, maxSize,
						minSize, relativeToSelf, .5f, relativeToSelf, .5f);
			}
			scaleAnimation.setFillAfter(true);
			animationSet.addAnimation(scaleAnimation);
		}

		if ((this.curAnimationType & (ANI_ALPHA_CHANGE | ANI_ALPHA_CHANGE_CONTRARY)) != 0) {
			Animation alphaAnimation;
			if ((this.curAnimationType & ANI_ALPHA_CHANGE) != 0) {
				alphaAnimation = new AlphaAnimation(minChange, maxChange);
			} else {
				alphaAnimation = new AlphaAnimation(maxChange, minChange);
			}
			alphaAnimation.setFillAfter(true);
			animationSet.addAnimation(alphaAnimation);
		}

		return animationSet;
	}

	protected AnimationSet getAnimationSetStageSecond() {
		AnimationSet animationSet = new AnimationSet(true);

		// Stage two plays each part of stage one in reverse and returns the arrow to its start, so
		// the end of one stage matches the start of the next.
		if ((this.curAnimationType & ANI_ARROW) != 0) {
			Animation translateAnimation = new TranslateAnimation(
					relativeToSelf, 0.0f, relativeToSelf, 0.0f, 
					relativeToSelf, 1.0f,
					relativeToSelf, 0.0f);
			translateAnimation.setFillAfter(true);
			animationSet.addAnimation(translateAnimation);
		}

		if ((this.curAnimationType & (ANI_HEARTBEAT | ANI_HEARTBEAT_CONTRARY)) != 0) {
			Animation scaleAnimation;
			if ((this.curAnimationType & ANI_HEARTBEAT) != 0) {
				scaleAnimation = new ScaleAnimation(maxSize, minSize, maxSize,
						minSize, relativeToSelf, .5f, relativeToSelf, .5f);
			} else {
				scaleAnimation = new ScaleAnimation(minSize, maxSize, minSize,
						maxSize, relativeToSelf, .5f, relativeToSelf, .5f);
			}
			scaleAnimation.setFillAfter(true);

			animationSet.addAnimation(scaleAnimation);
		}

		if ((this.curAnimationType & (ANI_ALPHA_CHANGE | ANI_ALPHA_CHANGE_CONTRARY)) != 0) {
			Animation alphaAnimation;
			if ((this.curAnimationType & ANI_ALPHA_CHANGE) != 0) {
				alphaAnimation = new AlphaAnimation(maxChange, minChange);
			} else {
				alphaAnimation = new AlphaAnimation(minChange, maxChange);
			}
			alphaAnimation.setFillAfter(true);
			animationSet.addAnimation(alphaAnimation);
		}
		return animationSet;
	}

}
