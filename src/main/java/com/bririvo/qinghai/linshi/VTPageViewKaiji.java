package com.bririvo.qinghai.linshi;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.bririvo.qinghai.util.VTPageView;

import java.util.List;

/**
 * Start-up ("kaiji") pager: dots only. The splash screen moves the pages itself and nothing is
 * reported on a page change.
 */
public class VTPageViewKaiji extends VTPageView {

	public VTPageViewKaiji(ViewPager viewPager, ViewGroup group, List<View> pages, Context context) {
		super(viewPager, group, pages, context);
	}

	@Override
	protected boolean autoPlay() {
		// No auto-play, since the splash screen turns the pages itself.
		return false;
	}

	/**
	 * Empty: a page change triggers nothing here.
	 */
	@Override
	protected void pageSelected(int position) {
	}
}
