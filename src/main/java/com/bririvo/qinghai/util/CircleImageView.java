/*
 * Clips the inherited drawing to a circle that is rebuilt on each draw, so changes of size are
 * followed.
 */
package com.bririvo.qinghai.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.loopj.android.image.SmartImageView;

/**
 * Round picture: a SmartImageView (pictures by URL) drawn inside the circle that fits its box.
 */
public class CircleImageView extends SmartImageView {
	private final Path circle = new Path();

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		circle.reset();
		// Centered, with a radius of half the shorter side: a 200x100 view gives radius 50 at
		// (100, 50).
		circle.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(circle);
		super.onDraw(canvas);
		// Restoring removes the clip, so later drawing on the same canvas is not cut.
		canvas.restore();
	}
}
