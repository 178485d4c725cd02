/*
 * Shares a static Activity list and a static int, 6, process-wide.
 */
package com.bririvo.qinghai.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PublicWay {
	public static List<Activity> activityList = new ArrayList<Activity>();
	public static int num = 6;
	
}
