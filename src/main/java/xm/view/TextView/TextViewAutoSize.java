/*
 * Shrinks the text size so the text fits the view's width on one line. onTextChanged and
 * onSizeChanged both call refitText, which measures with a separate paint. Only when the text is
 * too wide does it step down from the size captured in initialise, until the text fits or reaches
 * 5 px. The upper bound is read once at construction, so a later setTextSize call on the view does
 * not change it.
 */
package xm.view.TextView;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView自适应文本大小
 */
public class TextViewAutoSize extends TextView {

	/**
	 * A copy of the view's paint, used only for measuring, so trying sizes does not change the
	 * drawn text until setTextSize.
	 */
	private Paint testPaint;
	private float minTextSize, maxTextSize;

	private static float DEFAULT_MIN_TEXT_SIZE = 5;  //最小字号默认5个像素
	private static float DEFAULT_MAX_TEXT_SIZE = 20;  //最大字号默认20个像素

	private Context mContext;

	public TextViewAutoSize(Context context) {
		super(context);
		mContext = context;
		initialise();
	}

	public TextViewAutoSize(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initialise();
	}

	/**
	 * Runs after super(), so getTextSize already holds the size set in XML. That size becomes the
	 * upper bound.
	 */
	public void initialise() {
		testPaint = new Paint();
		testPaint.set(this.getPaint());
		//max size defaults to the initially specified text size 默认使用xml中的值
		maxTextSize = this.getTextSize();
		Log.i("TextViewAutoSize", "maxTextSize = " + maxTextSize);

		// The lower bound is fixed at 5 px; nothing sets it later.
		minTextSize = DEFAULT_MIN_TEXT_SIZE;
	}

	/**
	 * Measures the width of the text with the test paint.
	 */
	private int measureText(String text) {
		Rect bounds = new Rect();
		// getTextBounds gives the tight box around the drawn glyphs of the whole string taken as
		// one run, which can differ slightly from the line's advance width.
		testPaint.getTextBounds(text, 0, text.length(), bounds);
		return bounds.width();
	}

	/**
	 * Re size the font so the specified text fits in the text box
	 * assuming the text box is the specified width.
	 */
	private void refitText(String text, int textWidth) {
		// Width is 0 before layout, so nothing is done. onSizeChanged refits once the real width
		// is known.
		if (textWidth > 0) {
			// e.g. a 200 px wide view with 10 px padding on each side leaves 180 px.
			int availableWidth = textWidth - this.getPaddingLeft()
					- this.getPaddingRight();
			Log.i("TextViewAutoSize", "getTextSize() = " + this.getTextSize());
			Log.i("TextViewAutoSize", "getTextSize() text = " + text);
			Log.i("TextViewAutoSize", "getTextSize() availableWidth = " + availableWidth);
			Log.i("TextViewAutoSize", "getTextSize() measureText(text) = " + measureText(text));
			// Only shrinks. Text that already fits keeps its current size.
			if (measureText(text) > availableWidth) {
				// Restarts from the upper bound, not the current size, so each refit searches the
				// whole range from maxTextSize down.
				float trySize = maxTextSize;
				testPaint.setTextSize(trySize);
				// Steps down 1 px from maxTextSize. With max 20 and min 5, text that first fits at
				// 17 ends at 17. Text that never fits ends at 5.
				while ((trySize > minTextSize) && (measureText(text) > availableWidth)) {
					trySize -= 1;
					if (trySize <= minTextSize) {
						trySize = minTextSize;
						break;
					}
					testPaint.setTextSize(trySize);
				}
				// Pixels, because trySize comes from getTextSize. The default unit would be sp.
				this.setTextSize(TypedValue.COMPLEX_UNIT_PX, trySize);
			}
		}
	}

	@Override
	protected void onTextChanged(final CharSequence text, final int start,
								 final int before, final int after) {
		super.onTextChanged(text, start, before, after);
		// During construction the width is still 0, so refitText returns before using testPaint,
		// even though initialise has not run yet.
		refitText(text.toString(), this.getWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Only a width change affects fitting.
		if (w != oldw) {
			refitText(this.getText().toString(), w);
		}
	}

}
