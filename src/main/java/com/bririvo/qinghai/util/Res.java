package com.bririvo.qinghai.util;

import android.content.Context;

/**
 * Holds the application context for the album picker's resource look-ups.
 */
public class Res {
	private static Context context;

	public static void init(Context c) {
		// Keeps the application context, not an activity, so no screen is held on to.
		context = c.getApplicationContext();
	}
}
