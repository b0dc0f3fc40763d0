/*
 * Row built the same way as TextAndEditText, with this package's Spinner on the right in place of
 * an input. Every value method forwards to the Spinner, so the list, the shown value and its
 * position live there alone. The Spinner's plain constructor already sets its click handling, so
 * nothing here opens the popup.
 */
package xm.view.View;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mysharelibrary.R;

import xm.android.tools.TypeTransform.PixelsAndDip;

/**
 * Horizontal row of a name on the left and a Spinner on the right, both given weight 1.
 */
public class TextAndSpinner extends LinearLayout{

	private Context mContext;				// 上下文
	private TextView textName = null;		// 名字
	private Spinner spinnerValue = null;	// 选择框

	public TextAndSpinner(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public TextAndSpinner(Context context, AttributeSet attrs) {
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
		spinnerValue = new Spinner(mContext);

		textName.setTextAppearance(mContext, R.style.YM_style_TextAndEdit_Name);
		spinnerValue.setTextAppearance(mContext, R.style.YM_style_TextAndText_Value);
		textName.setSingleLine();
		spinnerValue.setSingleLine();
		textName.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
		// Equal weights split the row's width in half between the name and the value.
		spinnerValue.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));

		// 整体界面Layout
		final int paddingx = PixelsAndDip.dip2px(mContext, 5);
		setPadding(0, paddingx, paddingx, paddingx);
		setBackgroundResource(R.drawable.list_default_round);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);

		addView(textName);
		addView(spinnerValue);
	}

	/**
	 * 功能：设置名称
	 */
	public void setName(String name){
		textName.setText(name);
	}

	public void setValueList(String[] list, int index){
		// index must be inside list, since the Spinner reads list[index].
		spinnerValue.setValueList(list, index);
	}

	public void setValueList(String[] list, String selected){
		// A selected value missing from list is still shown, with position -1.
		spinnerValue.setValueList(list, selected);
	}

	public String getDispalyValue(){
		return spinnerValue.getDispalyValue();
	}

	public void setDispalyValue(String value){
		spinnerValue.setDispalyValue(value);
	}

	/**
	 * 功能：选择改变时通知
	 */
	public void addTextChangedListener(TextWatcher watcher){
		// The watcher sees every change of the shown text, whether picked from the popup or set
		// from code through setValueList or setDispalyValue.
		spinnerValue.addTextChangedListener(watcher);
	}
}
