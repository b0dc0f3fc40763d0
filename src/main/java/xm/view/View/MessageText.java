/*
 * Vertical layout that inflates the messagetext layout into itself and keeps its title and body
 * TextViews, so callers set both texts without looking views up. Both constructors run initView,
 * so the children exist before any setter is called.
 */
package xm.view.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mysharelibrary.R;

/**
 * 消息框：标题和正文
 */
public class MessageText extends LinearLayout {

	private TextView textTitle;		// 标题
	private TextView textMessage;	// 正文

	public MessageText(Context context) {
		super(context);
		initView(context);
	}

	public MessageText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		// attachToRoot is true, so the inflated views become children of this layout; the
		// findViewById calls below rely on that.
		LayoutInflater.from(context).inflate(R.layout.messagetext, this, true);
		textTitle = (TextView) findViewById(R.id.MessageText_TextView_Title);
		textMessage = (TextView) findViewById(R.id.MessageText_TextView_Message);
	}

	public void setTextTitle(String title) {
		textTitle.setText(title);
	}

	public void setTextMessage(String message) {
		textMessage.setText(message);
	}
}
