/*
 * TextView that shows one value from a list and, when tapped, opens a StairSteppingPopupWindow
 * listing the values; picking a row closes the popup and shows that row's value. The shown text is
 * the only copy of the value, and mIndex records where it sits in mValueList, or -1.
 */
package xm.view.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import xm.view.PopupWindow.StairSteppingPopupWindow;

/**
 * 下拉选择：显示当前值，点击弹出列表（StairSteppingPopupWindow）选择
 * The shown value is the TextView's text, so a TextWatcher added with addTextChangedListener
 * fires on every choice.
 */
public class Spinner extends TextView implements View.OnClickListener, AdapterView.OnItemClickListener {

	private String[] mValueList = new String[0];		// 可选值
	private int mIndex = -1;							// 当前值在列表中的位置，不在列表中为 -1
	private StairSteppingPopupWindow mPopupWindow;

	public Spinner(Context context) {
		super(context);
		setOnClickListener(this);
	}

	public Spinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	/**
	 * 功能：设置可选值和当前值
	 * 参数：list - String[] - 可选值；selected - String - 当前值
	 */
	public void setValueList(String[] list, String selected) {
		mValueList = list;
		setDispalyValue(selected);
	}

	/**
	 * 功能：设置可选值和当前值
	 * 参数：list - String[] - 可选值；index - int - 当前值的位置
	 */
	public void setValueList(String[] list, int index) {
		// index must lie inside list, or the array access throws; the value found there is looked
		// up again, so with duplicate entries mIndex ends on the first copy.
		setValueList(list, list[index]);
	}

	/**
	 * 功能：当前值的位置，不在列表中为 -1
	 */
	public int getDispalyIndex() {
		return mIndex;
	}

	public String getDispalyValue() {
		return getText().toString();
	}

	/**
	 * A value that is not in the list is still shown and returned by getDispalyValue.
	 */
	public void setDispalyValue(String value) {
		// indexOf compares with equals and returns the first match, so duplicates resolve to the
		// earliest position.
		mIndex = Arrays.asList(mValueList).indexOf(value);
		setText(value);
	}

	@Override
	public void onClick(View v) {
		// Each tap builds a new popup from a copy of the current list and hands this view to it;
		// mPopupWindow keeps the latest one so onItemClick can close it.
		mPopupWindow = new StairSteppingPopupWindow(getContext(), this, new ArrayList<String>(Arrays.asList(mValueList)));
		mPopupWindow.showAsDropDown(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		mPopupWindow.dismiss();
		// position indexes mValueList, the same array the popup's rows were copied from.
		setDispalyValue(mValueList[position]);
	}
}
