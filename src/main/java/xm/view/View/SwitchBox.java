/*
 * Two-state switch built from an inflated layout with an ON label and an OFF label, only one of
 * them visible at a time. A tap, toggle and setChecked all end in setChecked, which updates the
 * labels and then tells the listener, so there is one path for every state change.
 */
package xm.view.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mysharelibrary.R;

/**
 * 开关：“ON ■”（开）或“■ OFF”（关），点击切换
 * Checkable, so a SimpleAdapter can bind a Boolean to it.
 */
public class SwitchBox extends LinearLayout implements Checkable, View.OnClickListener {

	/**
	 * 开关状态改变监听
	 */
	public interface OnCheckedChangeListener {
		public void onCheckedChanged(boolean isChecked);
	}

	private TextView textTrue;		// 开
	private TextView textFalse;		// 关
	private boolean mChecked = false;
	private OnCheckedChangeListener mOnCheckedChangeListener = null;

	public SwitchBox(Context context) {
		super(context);
		initView(context);
	}

	public SwitchBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.switchbox, this, true);
		textTrue = (TextView) findViewById(R.id.switch_text_true);
		textFalse = (TextView) findViewById(R.id.switch_text_false);
		// Shows the OFF label first, matching mChecked's starting false, without calling any
		// listener.
		updateView();
		setOnClickListener(this);
	}

	private void updateView() {
		// GONE rather than INVISIBLE, so the hidden label takes no room and the switch's width
		// follows the label shown.
		textTrue.setVisibility(mChecked ? View.VISIBLE : View.GONE);
		textFalse.setVisibility(mChecked ? View.GONE : View.VISIBLE);
	}

	/**
	 * A change, by a tap or from code, is passed to the listener; setting the same state again is
	 * not.
	 */
	@Override
	public void setChecked(boolean checked) {
		if (mChecked != checked) {
			mChecked = checked;
			updateView();
			// The listener runs after the state and labels have changed, so isChecked already
			// equals checked inside it.
			if (mOnCheckedChangeListener != null) {
				mOnCheckedChangeListener.onCheckedChanged(checked);
			}
		}
	}

	@Override
	public boolean isChecked() {
		return mChecked;
	}

	@Override
	public void toggle() {
		setChecked(!mChecked);
	}

	@Override
	public void onClick(View v) {
		toggle();
	}

	/**
	 * 参数：listener - null 取消监听
	 */
	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		mOnCheckedChangeListener = listener;
	}

	/**
	 * 功能：设置开/关文字样式
	 */
	public void setTextAppearance(Context context, int resid) {
		// Both labels get the same style, so switching does not change how the text looks.
		textTrue.setTextAppearance(context, resid);
		textFalse.setTextAppearance(context, resid);
	}
}
