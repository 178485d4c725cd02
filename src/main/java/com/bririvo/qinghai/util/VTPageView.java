package com.bririvo.qinghai.util;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Banner pager: shows the pages in the ViewPager with one dot per page in the dots group, and
 * moves on to the next page every few seconds, back to the first after the last. Variants change
 * only what a page change reports (pageSelected) and whether the pages advance by themselves.
 */
public class VTPageView {
	private static final long INTERVAL = 4000;
	/**
	 * This is static, so one listener serves every pager. Registering again replaces the previous
	 * one.
	 */
	private static heightCallBack callBack;
	protected ViewPager viewPager;
	protected List<View> pages;
	protected Context context;
	private ViewGroup group;
	/**
	 * A value of 0 here means no dot images were set, and then no dots are built.
	 */
	private int selectedImg;
	private int normalImg;
	private ImageView[] points;
	private PagerAdapter adapter;

	public VTPageView(ViewPager viewPager, ViewGroup group, List<View> pages, Context context) {
		this.viewPager = viewPager;
		this.group = group;
		this.pages = pages;
		this.context = context;
	}

	public interface heightCallBack {
		void setHeight(int x);
	}

	public static void getCallBack(heightCallBack back) {
		callBack = back;
	}

	/** Dot images of the current page and of the others; without them no dots are shown. */
	public void changePointSelectedImg(int selectedImg, int normalImg) {
		this.selectedImg = selectedImg;
		this.normalImg = normalImg;
	}

	public void initViewPager() {
		adapter = new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = pages.get(position);
				// A page view can have only one parent. Detaching it from an earlier container
				// keeps addView from throwing.
				if (page.getParent() != null) {
					((ViewGroup) page.getParent()).removeView(page);
				}
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		};
		// changePointSelectedImg must be called before this, or no dots appear.
		initPoints();
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectPoint(position);
				pageSelected(position);
				// Every page change, including a swipe, restarts the 4 s wait from the new page.
				scheduleNext();
			}

			@Override
			public void onPageScrolled(int position, float offset, int offsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		scheduleNext();
	}

	/** Whether the pages advance by themselves. */
	protected boolean autoPlay() {
		// Subclasses return false to stop the pages advancing by themselves.
		return true;
	}

	protected void pageSelected(int position) {
		if (callBack != null) {
			callBack.setHeight(position);
		}
	}

	private void initPoints() {
		points = null;
		if (group == null || selectedImg == 0) {
			return;
		}
		group.removeAllViews();
		int pad = (int) (4 * context.getResources().getDisplayMetrics().density);
		// There is one dot per page at init time. Pages added later get no dot.
		points = new ImageView[pages.size()];
		for (int i = 0; i < points.length; i++) {
			points[i] = new ImageView(context);
			points[i].setPadding(pad, 0, pad, 0);
			group.addView(points[i]);
		}
		selectPoint(0);
	}

	private void selectPoint(int position) {
		if (points == null) {
			return;
		}
		for (int i = 0; i < points.length; i++) {
			points[i].setImageResource(i == position ? selectedImg : normalImg);
		}
	}

	// Stops by itself once another pager (a later initViewPager) owns the ViewPager.
	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			if (viewPager.getAdapter() == adapter && pages.size() > 1) {
				// The index wraps: with 3 pages, 2 goes to 0.
				int item = (viewPager.getCurrentItem() + 1) % pages.size();
				// Going back to the first page happens without animation, so it does not scroll
				// back across every page.
				viewPager.setCurrentItem(item, item != 0);
			}
		}
	};

	private void scheduleNext() {
		if (!autoPlay()) {
			return;
		}
		// Removing the pending run first keeps only one advance queued at a time.
		viewPager.removeCallbacks(next);
		// With zero pages or one page nothing is scheduled.
		if (pages.size() > 1) {
			viewPager.postDelayed(next, INTERVAL);
		}
	}
}
