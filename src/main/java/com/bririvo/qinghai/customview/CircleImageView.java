package com.bririvo.qinghai.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round picture of com.bririvo.qinghai.util.CircleImageView, under the name the shop screens use.
 */
public class CircleImageView extends com.bririvo.qinghai.util.CircleImageView {

	/**
	 * Only forwards the constructors; the round drawing comes from the util CircleImageView.
	 */
	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
