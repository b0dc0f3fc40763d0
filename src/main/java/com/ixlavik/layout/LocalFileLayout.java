/*
 * A LinearLayout that only records the Context it was created with in a private field.
 */
package com.ixlavik.layout;

import android.content.Context;
import android.widget.LinearLayout;

public class LocalFileLayout extends LinearLayout {

	private Context m_context=null;

	public LocalFileLayout(Context context) {
		super(context);
		this.m_context = context;
	}

}
