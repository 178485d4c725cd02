package com.bririvo.qinghai.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Slides a view open or shut by animating its bottom margin: a hidden view is shown and its margin
 * goes to 0; a shown view's margin goes to minus its height, and then it is hidden.
 */
public class ExpandAnimation extends Animation {
	private final View view;
	private final ViewGroup.MarginLayoutParams params;
	private final int marginStart;
	private final int marginEnd;
	private final boolean opening;
	private boolean ended;

	public ExpandAnimation(View view, int duration) {
		setDuration(duration);
		this.view = view;
		params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		// The direction is fixed here from the current visibility; the view is then shown so the
		// opening slide can be seen.
		opening = view.getVisibility() != View.VISIBLE;
		marginStart = params.bottomMargin;
		// When closing, a view 120 px high with margin 0 goes to -120.
		marginEnd = opening ? 0 : -view.getHeight();
		view.setVisibility(View.VISIBLE);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		if (interpolatedTime < 1.0f) {
			params.bottomMargin = marginStart + (int) ((marginEnd - marginStart) * interpolatedTime);
			view.requestLayout();
		} else if (!ended) {
			params.bottomMargin = marginEnd;
			view.requestLayout();
			if (!opening) {
				view.setVisibility(View.GONE);
			}
			ended = true;
		}
	}
}
