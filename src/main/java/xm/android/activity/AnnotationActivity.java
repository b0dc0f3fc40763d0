/*
 * Adds a full-screen guide overlay above whatever content the activity sets. Each setContentView
 * overload puts the caller's view in a FrameLayout and then adds mAnnotationLayout after it, so
 * the overlay draws on top. init then fills the overlay with a BlackPlateView backdrop and an
 * AbsoluteLayout holding a CycleAnimation arrow, and hides them. setAnnotationView points the
 * animation at a target view and shows the overlay; cancelAnnotationView hides it again. The
 * overlay fields exist only after some setContentView call.
 */
package xm.android.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;

import com.example.mysharelibrary.R;

import xm.view.View.BlackPlateView;
import xm.view.animation.CycleAnimation;

/**
 * 新手引导注释层
 * 
 * 用法同样setContentView
 * 
 * 添加: setAnnotationView(view)
 * 
 * 移除: cancelAnnotationView()
 * */
public abstract class AnnotationActivity extends Activity {

	/**
	 * Passed to CycleAnimation.setDuration each time setAnnotationView runs.
	 */
	private static int ANNIMATION_DURATION = 800;

	/**
	 * Drawable that the CycleAnimation displays as the arrow.
	 */
	private static final int RESOURCE_ID = R.drawable.record_arrow2;

	AbsoluteLayout mAbsoluteLayout;
	FrameLayout mAnnotationLayout;
	BlackPlateView mBackgroundImage;
	CycleAnimation mCycleAnimation;

	@Override
	public void setContentView(int layoutResID) {
		// Child order sets drawing order: the content is added first and the overlay second, so
		// the overlay covers it.
		FrameLayout mFrameLayout = new FrameLayout(this);
		mFrameLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		// With no parent, the layout_ attributes on the inflated root are not applied; the
		// FrameLayout gives the view its default params.
		View mView = getLayoutInflater().inflate(layoutResID, null);
		mFrameLayout.addView(mView);
		mAnnotationLayout = new FrameLayout(this);
		mAnnotationLayout.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mFrameLayout.addView(mAnnotationLayout);
		super.setContentView(mFrameLayout);
		// init has to follow the overlay's creation because its helpers add views into
		// mAnnotationLayout.
		init();
	}

	@Override
	public void setContentView(View view) {
		FrameLayout mFrameLayout = new FrameLayout(this);
		mFrameLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		mFrameLayout.addView(view);
		mAnnotationLayout = new FrameLayout(this);
		mAnnotationLayout.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mFrameLayout.addView(mAnnotationLayout);
		super.setContentView(mFrameLayout);
		init();
	}

	@Override
	public void setContentView(View view, LayoutParams params) {
		FrameLayout mFrameLayout = new FrameLayout(this);
		mFrameLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		// The caller's params are attached to the view before it is added, so they are not
		// dropped.
		view.setLayoutParams(params);
		mFrameLayout.addView(view);
		mAnnotationLayout = new FrameLayout(this);
		mAnnotationLayout.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mFrameLayout.addView(mAnnotationLayout);
		super.setContentView(mFrameLayout);
		init();
	}

	/**
	 * The backdrop is added before the arrow layer so the arrow draws above it. Everything starts
	 * hidden until setAnnotationView.
	 */
	private void init() {
		addBackgroundEffect();
		addEffectArrowViewToAnnotationLayout();
		hintAnnotationLayout();
	}

	/**
	 * Stops the animation as well as hiding the views, so it does not keep running while
	 * invisible.
	 */
	private void hintAnnotationLayout() {
		mBackgroundImage.setVisibility(View.INVISIBLE);
		mAbsoluteLayout.setVisibility(View.INVISIBLE);
		mAnnotationLayout.setVisibility(View.INVISIBLE);
		mCycleAnimation.setVisibility(View.INVISIBLE);
		mCycleAnimation.stopAnimation();
	}

	private void showAnnotationLayout() {
		mBackgroundImage.setVisibility(View.VISIBLE);
		mAbsoluteLayout.setVisibility(View.VISIBLE);
		mAnnotationLayout.setVisibility(View.VISIBLE);
		mCycleAnimation.setVisibility(View.VISIBLE);
		mCycleAnimation.startAnimation();
	}

	private void addBackgroundEffect() {
		mBackgroundImage = new BlackPlateView(this);
		mAnnotationLayout.addView(mBackgroundImage);
	}

	private void addEffectArrowViewToAnnotationLayout() {
		mAbsoluteLayout = new AbsoluteLayout(this);
		mAbsoluteLayout.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mCycleAnimation = new CycleAnimation(this);
		mCycleAnimation.setImageResources(RESOURCE_ID);
		mAbsoluteLayout.addView(mCycleAnimation);

		mAnnotationLayout.addView(mAbsoluteLayout);
	}

	/**
	 * Returns true once the overlay is shown. Any exception, such as null overlay fields when
	 * called before setContentView, is printed and false is returned.
	 */
	protected boolean setAnnotationView(View view) {
		try {
			mCycleAnimation.setDuration(ANNIMATION_DURATION);
			mCycleAnimation.setAnimation(11,
					view);
			mCycleAnimation.setHisBootAnimation(true);
			showAnnotationLayout();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Hides the overlay and stops the arrow animation; the views stay attached for the next
	 * setAnnotationView.
	 */
	protected void cancelAnnotationView() {
		hintAnnotationLayout();
	}
}
