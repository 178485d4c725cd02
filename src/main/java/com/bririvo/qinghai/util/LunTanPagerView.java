package com.bririvo.qinghai.util;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * Full-screen photo pager of a forum post: no dots and no auto-advance; page changes go to the
 * VTPageViewSC textCallBack.
 */
public class LunTanPagerView extends VTPageViewSC {

	public LunTanPagerView(ViewPager viewPager, List<View> pages, Activity activity) {
		// null in place of the dot container, so this pager shows no page dots.
		super(viewPager, null, pages, activity);
	}

	@Override
	protected boolean autoPlay() {
		return false;
	}
}
