package com.bririvo.qinghai;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.bririvo.qinghai.util.VTPageView;

import java.util.List;

/**
 * Advert banner of the home and shop screens: a VTPageView that reports each page change to its
 * textCallBack.
 */
public class VTPageViewS extends VTPageView {
	/**
	 * Static, so one listener serves every banner instance and the last one set wins.
	 */
	private static textCallBack callBack;

	public VTPageViewS(ViewPager viewPager, LinearLayout group, List<View> pages, Context context) {
		super(viewPager, group, pages, context);
	}

	public interface textCallBack {
		void setGuanggaoText(int position);
	}

	public static void getCallBack(textCallBack back) {
		callBack = back;
	}

	@Override
	protected void pageSelected(int position) {
		// With no listener set, page changes are ignored.
		if (callBack != null) {
			callBack.setGuanggaoText(position);
		}
	}
}
