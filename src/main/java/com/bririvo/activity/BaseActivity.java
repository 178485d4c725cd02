/*
 * Adds screen width and height helpers, in pixels, read from the resources' display metrics.
 */
package com.bririvo.activity;

public class BaseActivity extends UtilsActivity {

	public int getScreenWidth() {
		return getResources().getDisplayMetrics().widthPixels;
	}

	public int getScreenHeight() {
		return getResources().getDisplayMetrics().heightPixels;
	}
}
