/*
 * Builds its two children in code instead of from a layout: a name TextView and an EditText, each
 * styled and made single-line, then added name first. It works as a labelled text field whose
 * value is read and written as a String, whose input can be masked as a password, and whose
 * editing can be switched off.
 */
package xm.view.View;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mysharelibrary.R;

import xm.android.tools.TypeTransform.PixelsAndDip;

/**
 * Horizontal row of a name on the left and a single-line input on the right, both given weight 1.
 */
public class TextAndEditText extends LinearLayout{

	private Context mContext;				// 上下文
	private EditText editValue = null;		// 输入框
	private TextView textName = null;		// 名字

	public TextAndEditText(Context context) {
		super(context);
		// mContext must be set before initView, which creates both children from it.
		mContext = context;
		initView();
	}

	public TextAndEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	/**
	 * 功能：页面控件样式
	 * 返回：空
	 */
	private void initView(){
		editValue = new EditText(mContext);
		textName = new TextView(mContext);

		// 设置样式
		editValue.setTextAppearance(mContext, R.style.YM_style_TextAndEdit_Value);
		textName.setTextAppearance(mContext, R.style.YM_style_TextAndEdit_Name);

		// 界面Layout
		int paddingw = PixelsAndDip.dip2px(mContext, 2);
		LayoutParams llEditText = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
		llEditText.setMargins(0, 0, paddingw, 0);
		editValue.setLayoutParams(llEditText);
		LayoutParams llTextView = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
		llTextView.setMargins(0, 0, paddingw, 0);
		textName.setLayoutParams(llTextView);

		textName.setSingleLine();
		// Single-line on both keeps the row one line high however long the name or value is.
		editValue.setSingleLine();

		// 整体界面Layout
		final int paddingx = PixelsAndDip.dip2px(mContext, 5);
		setPadding(0, paddingx, paddingx, paddingx);
		setBackgroundResource(R.drawable.list_default_round);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);

		// 添加控件到界面中
		addView(textName);
		addView(editValue);
	}

	/**
	 * 功能：设置名称
	 * 参数：name - String - 名称
	 * 返回：空
	 */
	public void setName(String name){
		textName.setText(name);
	}

	/**
	 * 功能：设置输入框中的字符
	 * 参数：value - String - 字符，null 清空
	 * 返回：空
	 */
	public void setValue(String value){
		editValue.setText(value);
	}

	/**
	 * 功能：获取输入框中的字符
	 * 返回：String - 输入框中的字符
	 */
	public String getValue(){
		// Never null: an empty field gives an empty string.
		return editValue.getText().toString();
	}

	/**
	 * 功能：设置输入的密码
	 * 参数：status - boolean - true=隐藏密码，false=显示密码
	 * 返回：空
	 */
	public void setPassword(boolean status){
		if(status){
			// Both branches keep TYPE_CLASS_TEXT; only the variation differs, masking the
			// characters or showing them as typed.
			editValue.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		else{
			editValue.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		}
	}

	/**
	 * 功能：设置可编辑属性
	 * 参数：enabled – boolean - true = 可编辑，false = 不可编辑
	 * 返回：空
	 */
	@Override
	public void setEnabled(boolean enabled) {
		// Only the input changes; the name keeps its look.
		editValue.setEnabled(enabled);
	}
}
