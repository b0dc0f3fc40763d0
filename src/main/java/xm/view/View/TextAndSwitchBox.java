/*
 * Row of a name and a SwitchBox built in code, with the same padding, background and vertical
 * centring as the other name rows in this package. The state methods and the listener forward
 * straight to the SwitchBox, which holds the only copy of the state.
 */
package xm.view.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mysharelibrary.R;

import xm.android.tools.TypeTransform.PixelsAndDip;

/**
 * Horizontal row of a name on the left and a SwitchBox on the right.
 */
public class TextAndSwitchBox extends LinearLayout{

	private Context mContext;				// 上下文
	private TextView textName = null;		// 名字
	private SwitchBox switchBox = null;		// 开关

	public TextAndSwitchBox(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public TextAndSwitchBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	/**
	 * 功能：页面控件样式
	 * 返回：空
	 */
	private void initView(){
		textName = new TextView(mContext);
		switchBox = new SwitchBox(mContext);

		textName.setTextAppearance(mContext, R.style.YM_style_TextAndEdit_Name);
		// Only the name is styled; the switch keeps the text appearance from its own layout.
		textName.setSingleLine();
		textName.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
		// Only the name has weight, so the switch keeps its natural width and the name takes the
		// rest of the row.
		switchBox.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		// 整体界面Layout
		final int paddingx = PixelsAndDip.dip2px(mContext, 5);
		setPadding(0, paddingx, paddingx, paddingx);
		setBackgroundResource(R.drawable.list_default_round);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);

		addView(textName);
		addView(switchBox);
	}

	/**
	 * 功能：设置名称
	 */
	public void setName(String name){
		textName.setText(name);
	}

	/**
	 * 功能：设置开关状态（改变时通知监听）
	 */
	public void setValue(boolean value){
		// Setting the state it already has does nothing and calls no listener.
		switchBox.setChecked(value);
	}

	/**
	 * 功能：获取开关状态
	 */
	public boolean getValue(){
		return switchBox.isChecked();
	}

	public void setOnCheckedChangeListener(SwitchBox.OnCheckedChangeListener listener){
		// Passing null removes the listener.
		switchBox.setOnCheckedChangeListener(listener);
	}
}
