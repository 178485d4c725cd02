package com.bririvo.qinghai.util;

public class TimeFormat {

	/** "yyyy-MM-dd" of a time in seconds, as MyUtils.getStrTime. */
	public static String getStrTime(String seconds) {
		// Passes the text on unchanged; format and parsing are those of MyUtils.
		return MyUtils.getStrTime(seconds);
	}

	/** Today as "yyyy-MM-dd". */
	public static String getStringDateShort() {
		return TimeUtils.getCurrentTime("yyyy-MM-dd");
	}
}
