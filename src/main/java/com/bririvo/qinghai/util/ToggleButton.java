/*
 * Draws a two-state switch and flips it on each click. performClick inverts the on flag, requests
 * a redraw and then notifies the listener with the new state, while toggleOff clears the flag
 * without notifying. onDraw reads only the flag and the view size, so a state change needs only
 * invalidate.
 */
package com.bririvo.qinghai.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch drawn as a rounded track with a round knob; a click flips it and tells the
 * OnToggleChanged listener.
 */
public class ToggleButton extends View {
	/**
	 * One paint is shared by the track and the knob, so its colour is set again before each shape
	 * is drawn.
	 */
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF track = new RectF();
	private boolean on;
	private OnToggleChanged listener;

	public interface OnToggleChanged {
		void onToggle(boolean on);
	}

	public ToggleButton(Context context) {
		super(context);
		setClickable(true);
	}

	public ToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public void setOnToggleChanged(OnToggleChanged listener) {
		this.listener = listener;
	}

	/** Turns the switch off without telling the listener. */
	public void toggleOff() {
		on = false;
		invalidate();
	}

	@Override
	public boolean performClick() {
		// The flag flips before the listener runs, so onToggle receives the new state.
		on = !on;
		invalidate();
		if (listener != null) {
			listener.onToggle(on);
		}
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Asks for 50×28 dp, for example 150×84 px at density 3. resolveSize lets an EXACTLY spec
		// replace this size and an AT_MOST spec cap it.
		setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
				resolveSize((int) (28 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float r = getHeight() / 2f;
		track.set(0, 0, getWidth(), getHeight());
		paint.setColor(on ? 0xff4cd964 : 0xffcccccc);
		canvas.drawRoundRect(track, r, r, paint);
		paint.setColor(Color.WHITE);
		// When off, the knob centre sits one radius in from the left edge, and when on, one radius
		// in from the right edge. At 85% of the radius, a ring of track colour shows around it.
		canvas.drawCircle(on ? getWidth() - r : r, r, r * 0.85f, paint);
	}
}
