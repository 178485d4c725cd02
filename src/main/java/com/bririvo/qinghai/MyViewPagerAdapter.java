/*
 * ViewPager adapter whose pages are ready-made GridViews, looked up by position in a map the
 * caller supplies.
 */
package com.bririvo.qinghai;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.Map;

/**
 * Pages of grids, page i being the grid under key i.
 */
public class MyViewPagerAdapter extends PagerAdapter {
	private Map<Integer, GridView> pages;

	public MyViewPagerAdapter(Context context, Map<Integer, GridView> pages) {
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so an identity comparison
		// matches it.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Keys must run from 0 to getCount()-1; a missing key yields null.
		GridView page = pages.get(position);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
