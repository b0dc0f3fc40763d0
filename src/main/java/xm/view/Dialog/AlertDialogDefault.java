/*
 * Static helpers that build and immediately show standard AlertDialogs: a yes/no or cancel-only
 * prompt, a text input box that can be masked, a single-choice list, and a password box inflated
 * from a layout. All but the password box set the info icon and fall back to a string-resource
 * title when title is null. Button clicks are forwarded to the caller's listener, which must be
 * non-null or the click throws. All but prompt return the shown dialog so the caller can dismiss
 * it later.
 */
package xm.view.Dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.example.mysharelibrary.R;

/**
 * 
 * 主要用于快速构建标准样式的弹出框
 * 
 */
public class AlertDialogDefault {

	// 对话框弹出提示
	public interface OnPromptListener {
		public void onPromptNegative();

		public void onPromptPositive();
	}

	// 弹出提示对话框
	public static void prompt(Context mContext, String title, String message, OnPromptListener mOnPromptListener,
			boolean isSingleButton) {

		// Copied into a final local so the anonymous click listeners below can capture it.
		final OnPromptListener onPromptListener = mOnPromptListener;
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setMessage(message);
		if (title != null) {
			builder.setTitle(title);
		} else {
			builder.setTitle(R.string.dialog_title_prompt);
		}

		// With isSingleButton only a cancel button is added, so onPromptPositive is never called
		// in that mode; otherwise yes maps to onPromptPositive and no to onPromptNegative.
		if (isSingleButton) {
			builder.setNegativeButton(R.string.dialog_button_cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					onPromptListener.onPromptNegative();
				}
			});
		} else {
			builder.setPositiveButton(R.string.dialog_button_yes, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					onPromptListener.onPromptPositive();
				}
			});
			builder.setNegativeButton(R.string.dialog_button_no, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					onPromptListener.onPromptNegative();
				}
			});
		}

		builder.create().show();

	}

	// 对话框输入
	public interface OnInputListener {
		public void onInputNegative(DialogInterface dialog);

		public void onInputPositive(DialogInterface dialog, String InputStr);
	}

	/**
	 * Shows a plain-text field pre-filled with content; confirm hands the listener the dialog
	 * together with the field's current text, which may be empty.
	 */
	public static AlertDialog input(Context mContext, String title, String content, OnInputListener mOnInputListener) {

		final OnInputListener onInputListener = mOnInputListener;

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		if (title != null) {
			builder.setTitle(title);
		} else {
			builder.setTitle(R.string.dialog_title_input);
		}

		final EditText mEditText = new EditText(mContext);
		mEditText.setText(content);
		builder.setView(mEditText);

		builder.setPositiveButton(R.string.dialog_button_sure, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				onInputListener.onInputPositive(dialog, mEditText.getText().toString());
			}
		});

		builder.setNegativeButton(R.string.dialog_button_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				onInputListener.onInputNegative(dialog);
			}
		});
		AlertDialog mAlertDialog = builder.create();
		mAlertDialog.show();
		return mAlertDialog;
	}

	// 对话框输入
	public static AlertDialog input(Context mContext, String title, String content, boolean isPassword,
			OnInputListener mOnInputListener) {

		// Same flow as the other input overload; isPassword only masks the displayed characters
		// through PasswordTransformationMethod, while getText still returns the real text.
		final OnInputListener onInputListener = mOnInputListener;

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		if (title != null) {
			builder.setTitle(title);
		} else {
			builder.setTitle(R.string.dialog_title_input);
		}

		final EditText mEditText = new EditText(mContext);
		mEditText.setText(content);
		if (isPassword) {// 如果是输入密码
			mEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		builder.setView(mEditText);

		builder.setPositiveButton(R.string.dialog_button_sure, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				onInputListener.onInputPositive(dialog, mEditText.getText().toString());
			}
		});

		builder.setNegativeButton(R.string.dialog_button_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				onInputListener.onInputNegative(dialog);
			}
		});
		AlertDialog mAlertDialog = builder.create();
		mAlertDialog.show();
		return mAlertDialog;
	}

	// 单项选择
	public static AlertDialog singleChoiceItems(Context mContext, String title, String[] items, int index,
			DialogInterface.OnClickListener mItemOnClickListener) {

		// index marks the preselected row (-1 for none); the caller's listener gets the tapped row
		// as which, and a tap does not close the dialog, so closing is up to that listener or the
		// cancel button, whose null listener just dismisses.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		if (title != null) {
			builder.setTitle(title);
		} else {
			builder.setTitle(R.string.dialog_title_pleasepick);
		}
		builder.setSingleChoiceItems(items, index, mItemOnClickListener);
		builder.setNegativeButton(R.string.dialog_button_cancel, null);
		AlertDialog mAlertDialog = builder.create();
		mAlertDialog.show();
		return mAlertDialog;
	}

	/**
	 * Password prompt built from the password_alertdialog layout, whose show_password check box
	 * switches the etpassword field between two input types.
	 */
	public static AlertDialog popPasswordWindos(Context mcontext, String title,
			OnInputListener mOnInputListener) {
		final OnInputListener onInputListener = mOnInputListener;
		LayoutInflater inflater = LayoutInflater.from(mcontext);
		View layout1 = inflater.inflate(R.layout.password_alertdialog, null);
		final CheckBox mCheckBox = (CheckBox) layout1.findViewById(R.id.show_password);

		final EditText mEditText = (EditText) layout1.findViewById(R.id.etpassword);

		// Set before the listener is attached so the field starts hidden even if the box is never
		// toggled; the check box's initial state is not read.
		mEditText.setInputType(0x00000081);//初始化为不可见

		mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mEditText.setInputType(0x00000091);//设置为可见密码
				} else {
					mEditText.setInputType(0x00000081);//设置为不可见
				}
			}
		});
		// The title is used unchanged here, with no icon and no resource fallback.
		AlertDialog.Builder builder = new AlertDialog.Builder(mcontext).setTitle(title).setView(layout1);
		builder.setPositiveButton(R.string.fm_save, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The typed text is passed as is, including an empty string when nothing was
				// entered.
				onInputListener.onInputPositive(dialog,mEditText.getText().toString());
			}
		});

		builder.setNegativeButton(R.string.fm_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				onInputListener.onInputNegative(dialog);
			}
		});
		
		AlertDialog mPosswordAlertDialog = builder.create();
		mPosswordAlertDialog.show();
		return mPosswordAlertDialog;
	}

}
