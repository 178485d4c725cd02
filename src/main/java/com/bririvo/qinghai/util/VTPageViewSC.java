package com.bririvo.qinghai.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Photo pager: a VTPageView that reports each page change to its textCallBack, for a caption and a
 * "n/total" counter.
 */
public class VTPageViewSC extends VTPageView {
	/**
	 * This listener is separate from VTPageView's heightCallBack and is static. The last one
	 * registered serves every instance.
	 */
	private static textCallBack callBack;

	public VTPageViewSC(ViewPager viewPager, LinearLayout group, List<View> pages, Context context) {
		super(viewPager, group, pages, context);
	}

	public interface textCallBack {
		void setGuanggaoText(int position);

		void setNumberText(int position);
	}

	public static void getCallBack(textCallBack back) {
		callBack = back;
	}

	@Override
	protected void pageSelected(int position) {
		if (callBack != null) {
			callBack.setGuanggaoText(position);
			callBack.setNumberText(position);
		}
	}
}
