/*
 * Makes the button square by using its measured width as its height, so a 120x80 result becomes
 * 120x120.
 */
package com.bririvo.qinghai.linshi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * ImageButton as high as it is wide.
 */
public class SquareImageButton extends ImageButton {

	public SquareImageButton(Context context) {
		super(context);
	}

	public SquareImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// This must follow super.onMeasure, which supplies the width.
		setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
	}
}
