// Stand-in for SlidingMenu: a FrameLayout holding a menu behind the activity's content; toggle() slides the content aside to show the menu, and back.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int SLIDING_CONTENT = 1;
	public static final int TOUCHMODE_NONE = 2;

	private final FrameLayout menu;
	private final FrameLayout content;
	private int mode = LEFT;
	private int touchModeAbove;
	private int behindOffset;
	private float fadeDegree;
	private boolean menuShowing;

	public SlidingMenu(Context context) {
		this(context, null);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		menu = new FrameLayout(context);
		menu.setVisibility(GONE);
		content = new FrameLayout(context);
		addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Ignored: the menu always lies at the left.
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * Stored only; this stub handles no swipes, while SlidingMenu opens on a swipe unless
	 * TOUCHMODE_NONE is set.
	 */
	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	/** The width of content left visible beside the open menu. */
	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		((LayoutParams) menu.getLayoutParams()).rightMargin = behindOffset;
		menu.requestLayout();
	}

	public void setFadeDegree(float fadeDegree) {
		this.fadeDegree = fadeDegree;
	}

	/** Moves the activity's content views into this layout and puts it in their place. */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
		while (root.getChildCount() > 0) {
			View child = root.getChildAt(0);
			root.removeViewAt(0);
			content.addView(child, child.getLayoutParams());
		}
		root.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutResId) {
		menu.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResId, menu, true);
	}

	public void toggle() {
		menuShowing = !menuShowing;
		if (menuShowing) {
			menu.setVisibility(VISIBLE);
			menu.setAlpha(1 - fadeDegree);
			menu.animate().alpha(1).setDuration(250);
		}
		content.animate().translationX(menuShowing ? getWidth() - behindOffset : 0).setDuration(250)
				.withEndAction(() -> menu.setVisibility(menuShowing ? VISIBLE : GONE));
	}
}
