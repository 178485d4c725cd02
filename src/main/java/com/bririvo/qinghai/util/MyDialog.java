package com.bririvo.qinghai.util;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog of the given layout and theme.
 */
public class MyDialog extends Dialog {

	public MyDialog(Context context, int layout, int style) {
		super(context, style);
		// The layout is set in the constructor, so its views can be found straight away.
		setContentView(layout);
	}
}
