/*
 * A single-line TextView whose marquee scrolls without end and without needing focus.
 */
package com.bririvo.qinghai.linshi;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One-line text that keeps scrolling (marquee) without needing the focus.
 */
public class CustomMarqueeTextView extends TextView {

	public CustomMarqueeTextView(Context context) {
		super(context);
		init();
	}

	public CustomMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// -1 repeats the scroll indefinitely.
		setMarqueeRepeatLimit(-1);
	}

	/**
	 * Reporting focus as always true is what lets TextView start the marquee, which it otherwise
	 * runs only for a focused or selected view.
	 */
	@Override
	public boolean isFocused() {
		return true;
	}
}
