/*
 * Plain view painted translucent black, laid over others to dim them.
 */
package xm.view.View;

import android.content.Context;
import android.view.View;

/**
 * 半透明黑色底板，盖住下面的界面
 */
public class BlackPlateView extends View {

	public BlackPlateView(Context context) {
		super(context);
		setBackgroundColor(0x99000000);
	}
}
