/*
 * Builds a one-row labelled field: a horizontal LinearLayout holding a name TextView followed by a
 * value TextView, both created and styled in initView when either constructor runs. The setters
 * and getters pass straight through to those two views, so they can be called any time after
 * construction. The password, text-watcher and enabled calls act on the value view alone.
 */
package xm.view.View;

import android.content.Context;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mysharelibrary.R;

import xm.android.tools.TypeTransform.PixelsAndDip;

public class TextAndText extends LinearLayout{

	private Context mContext;				// 上下文
	private TextView textValue = null;		// 输入框
	private TextView textName = null;		// 名字
	
	public TextAndText(Context context) {
		super(context);
		mContext = context;
		initView();
	}
	
	
	public TextAndText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	/**
	 * 功能：页面控件样式
	 * 返回：空
	 */
	private void initView(){
		// Both children are created here and assigned nowhere else, so every later accessor can
		// use them without a null check.
		textValue = new TextView(mContext);
		textName = new TextView(mContext);
		
		// 设置样式
		textValue.setTextAppearance(mContext, R.style.YM_style_TextAndText_Value);
		textName.setTextAppearance(mContext, R.style.YM_style_TextAndEdit_Name);
		
		// 界面Layout
		int paddingw = PixelsAndDip.dip2px(mContext, 2);
		// Each child has MATCH_PARENT width with weight 1, so the row's width is split evenly
		// between name and value, each with a 2dip right margin.
		LayoutParams llEditText = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
		llEditText.setMargins(0, 0, paddingw, 0);
		textValue.setLayoutParams(llEditText);
		LayoutParams llTextView = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
		llTextView.setMargins(0, 0, paddingw, 0);
		textName.setLayoutParams(llTextView);
		
		// 界面控件
		textName.setLines(1);
		// Keeps both the label and the value to one line, so the row height stays that of a single
		// text line.
		textValue.setLines(1);
		textValue.setSingleLine();
		textName.setSingleLine();

		// 整体界面Layout
		final int paddingx = PixelsAndDip.dip2px(mContext, 5);
		paddingw = PixelsAndDip.dip2px(mContext, 3);
		// Left padding stays zero, while top, right and bottom use the 5dip value converted to
		// pixels.
		setPadding(0, paddingx, paddingx, paddingx);
		setBackgroundResource(R.drawable.list_default_round);
		setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_VERTICAL;
		setLayoutParams(lp);
		
		// 添加控件到界面中
		addView(textName);
		addView(textValue);
	}
	
	/**
	 * Applies the same size to label and value so the two stay matched.
	 */
	public void setTextSize(float size){
		textName.setTextSize(size);
		textValue.setTextSize(size);
	}
	
	/**
	 * 功能：设置对话框的名称
	 * 参数：name - String - 对话框的名称
	 * 返回：空
	 */
	public void setName(String name){
		textName.setText(name);
	}
	
	/**
	 * 功能：设置文字
	 * 参数：value - String - 输入框中的字符
	 * 返回：空
	 */
	public void setValue(String value){
		textValue.setText(value);
	}
	
	/**
	 * 功能：获取名称
	 * 返回：String - 名称
	 */
	public String getName(){
		return textName.getText().toString();
	}
	
	/**
	 * 功能：获取文字
	 * 返回：String - 输入框中的字符
	 */
	public String getValue(){
		return textValue.getText().toString();
	}
	
	/**
	 * 功能：设置输入的密码
	 * 参数：status - boolean - true=隐藏密码，false=显示密码
	 * 返回：空
	 */
	public void setPassword(boolean status){
		// true selects the password variation that masks the characters, and false the
		// visible-password variation that shows them; both keep the plain text class.
		if(status){
			textValue.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		else{
			textValue.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		}
	}
	
	/**
	 * 功能：为输入框添加监听器
	 * 参数：watcher - TextWatcher - 监听器
	 * 返回：空
	 */
	public void addTextChangedListener(TextWatcher watcher){
		textValue.addTextChangedListener(watcher);
	}
	
    /**
     * 功能：设置可点击属性
     * 参数：enabled – boolean - true = 可点击，false = 不可点击
     * 返回：空
     */
    @Override
    public void setEnabled(boolean enabled) {
    	// Only the value view is switched; the name view and this layout keep their current
    	// enabled state.
    	textValue.setEnabled(enabled);
    }
}
