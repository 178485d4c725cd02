/*
 * Formats and compares dates for display, working with millisecond timestamps, second-based
 * timestamp strings, and yyyy-MM-dd or yyyy-MM-dd HH:mm:ss text. Formatters are created per call
 * and use the default time zone. getChangeTime picks a relative label, the getTime day/month form
 * or the getYears full date according to age. The day-shift helpers move a millisecond value by
 * whole 86,400,000 ms days and print it through getTimes2. Parse failures are mostly caught and
 * printed, leaving a fallback such as null, "" or 0.
 */
package com.bririvo.qinghai.util;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
	public static String getTime(long time) {
		SimpleDateFormat mFormat = new SimpleDateFormat("MM");
		SimpleDateFormat dFormat = new SimpleDateFormat("dd");
		// Month and day are read in the default zone, and the month number picks an English
		// three-letter name, so 5 March gives "05/MAR".
		String m = mFormat.format(new Date(time));
		String d = dFormat.format(new Date(time));
		if ("01".equals(m)) {
			return d + "/" + "JAN";
		} else if ("02".equals(m)) {
			return d + "/" + "FEB";
		} else if ("03".equals(m)) {
			return d + "/" + "MAR";
		} else if ("04".equals(m)) {
			return d + "/" + "APR";
		} else if ("05".equals(m)) {
			return d + "/" + "MAY";
		} else if ("06".equals(m)) {
			return d + "/" + "JUN";
		} else if ("07".equals(m)) {
			return d + "/" + "JUL";
		} else if ("08".equals(m)) {
			return d + "/" + "AUG";
		} else if ("09".equals(m)) {
			return d + "/" + "SEP";
		} else if ("10".equals(m)) {
			return d + "/" + "OCT";
		} else if ("11".equals(m)) {
			return d + "/" + "NOV";
		} else if ("12".equals(m)) {
			return d + "/" + "DEC";
		} else {
			return d + "/" + m;
		}
	}

	public static String getYears(long time) {
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
		return format.format(new Date(time));
	}

	/**
	 * 返回年月日时分
	 * 
	 * @param time
	 * @return
	 */
	public static String getTimes(long time) {
		// 转换器
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return format.format(new Date(time));
	}

	/**
	 * 返回年月日
	 * 
	 * @param time
	 * @return
	 */
	public static String getTimes2(long time) {
		// 转换器
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(new Date(time));
	}

	/**
	 * 秒级时间戳转为相对时间的显示文字
	 * 
	 * @return
	 */
	public static String getChangeTime(String time) {
		// Appending "000" turns the seconds string into milliseconds, e.g. "1700000000" becomes
		// 1700000000000.
		long timesamp = Long.parseLong(time + "000");
		long current = System.currentTimeMillis();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Both instants are formatted to whole seconds and parsed back, so any sub-second part of
		// the current time is dropped before the difference is taken.
		String startTm = dateFormat.format(new Date(timesamp));
		String endTm = dateFormat.format(new Date(current));
		try {
			Date d1 = dateFormat.parse(startTm);
			Date d2 = dateFormat.parse(endTm);
			long diff = d2.getTime() - d1.getTime();
			// diff is split into whole days, then leftover hours, then leftover minutes. A
			// 90-minute difference gives days 0, hours 1 and minutes 30, and so "1h".
			long days = diff / (1000 * 60 * 60 * 24);
			long hours = (diff - days * (1000 * 60 * 60 * 24))
					/ (1000 * 60 * 60);
			long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours
					* (1000 * 60 * 60))
					/ (1000 * 60);

			// Above 360 days the result is a full dd/MM/yyyy date; above 7 days it is day/month;
			// otherwise it is the count of days, hours or minutes ago.
			if (days > 360) {
				return getYears(timesamp);
			}else if(days>7){
			    return getTime(timesamp);
		}else {
				if (days > 0) {
					return days + "d";
				} else if (hours > 0) {
					return hours + "h";
				} else {
					if (hours < 1) {
						return minutes + "m";
					}
				}
		    }
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Reached only when parsing throws, and then the full dd/MM/yyyy date is shown.
		return getYears(timesamp);
	}

	// 得到星期几的方法
	@SuppressLint("SimpleDateFormat")
	public static String getWeek(String pTime) {
		String Week = "星期";
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

		Calendar c = Calendar.getInstance();

		try {
			// If parsing fails, the exception is printed and c keeps the current time, so today's
			// weekday is returned.
			c.setTime(format.parse(pTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so 1 maps to 天 and 2 to 一.
		if (c.get(Calendar.DAY_OF_WEEK) == 1) {
			Week += "天";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 2) {
			Week += "一";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 3) {
			Week += "二";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 4) {
			Week += "三";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 5) {
			Week += "四";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 6) {
			Week += "五";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 7) {
			Week += "六";
		}
		return Week;
	}

	/**
	 * 时间戳(返回日期)
	 * 
	 * @param day
	 *            天
	 * @param xgRq
	 *            相关日期的时间戳
	 * @return
	 */
	public static String getReturnDate(String day, String xgRq) {
		long days = Long.parseLong(day);
		long xgrq = Long.parseLong(xgRq);
		// xgRq is in milliseconds. days - 1 makes day "1" return the same date and day "3" return
		// the date two days later.
		long diff = 1000 * 60 * 60 * 24 * (days - 1);// 要加的天数
		long ss = xgrq + diff;
		return getTimes2(ss);
	}

	/**
	 * 日期减去天数(返回日期)
	 * 
	 * @param day
	 *            天
	 * @param xgRq
	 *            相关日期(yyyy-MM-dd)
	 * @return
	 */
	public static String getReductionDay(String day, String xgRq) {
		// The yyyy-MM-dd text becomes a millisecond string first. If it does not parse,
		// getLongTime returns null and parseLong then throws NumberFormatException.
		xgRq = getLongTime(xgRq);
		long days = Long.parseLong(day);
		long xgrq = Long.parseLong(xgRq);
		long diff = 1000 * 60 * 60 * 24 * (days);// 要减的天数
		long ss = xgrq - diff;
		return getTimes2(ss);
	}

	/**
	 * 时间戳(true未超过,false超过)
	 * 
	 * @param day
	 *            天
	 * @param xgRq
	 *            当前日期的时间戳
	 * @return
	 */
	public static boolean getIsOldeTime(String day, String xgRq) {
		long days = Long.parseLong(day);
		long xgrq = Long.parseLong(xgRq);
		// days is long, so the product is computed in long. The result is true when the timestamp
		// is at least that many days past the epoch: day "1" with xgRq "86400000" gives 0 and
		// true.
		long diff = 1000 * 60 * 60 * 24 * (days);// 要减的天数
		long ss = xgrq - diff;
		if (ss >= 0)
			return true;
		else
			return false;
	}

	/**
	 * yyyy-MM-dd 转为长整型时间戳
	 * 
	 * @param user_time
	 *            日期
	 * @return
	 */
	public static String getLongTime(String user_time) {
		String re_time = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date d;
		try {
			d = sdf.parse(user_time);
			long l = d.getTime();
			// The millisecond value as a decimal string.
			re_time = String.valueOf(l);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Stays null when the text does not parse.
		return re_time;
	}

	/**
	 * 
	 * @Description 日期 yyyy-MM-dd HH:mm:ss 转换成Date的字符串形式
	 */
	public static String strToDateLong(String strDate) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		ParsePosition pos = new ParsePosition(0);
		// This ParsePosition overload signals failure by returning null instead of throwing
		// ParseException. toString prints Date's default layout of weekday, month, day, time, zone
		// and year.
		Date strtodate = formatter.parse(strDate, pos);
		return strtodate.toString();
	}

	/*
	 * 计算两个日期之间相差的天数
	 */
	public static String getDateCha(String start, String end) {
		String s = "";
		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			Date now = df.parse(end);
			Date date = df.parse(start);
			long l = now.getTime() - date.getTime();
			// The +1 counts both ends, so equal dates give "1" and consecutive dates give "2". Any
			// parse error leaves "" because the catch is empty.
			long day = l / (24 * 60 * 60 * 1000) + 1;
			long hour = (l / (60 * 60 * 1000) - day * 24);
			long min = ((l / (60 * 1000)) - day * 24 * 60 - hour * 60);
			long s1 = (l / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
			s = "" + day;
		} catch (Exception e) {
		}
		return s;
	}

	/**
	 * @param format
	 *            格式
	 * @return
	 */
	public static String getCurrentTime(String format) {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
		String currentTime = sdf.format(date);
		return currentTime;
	}

	/**
	 * 获取当前时间。
	 * 
	 * @return
	 */
	public static String getCurrentTime() {
		// The pattern has two spaces between the date and the time.
		return getCurrentTime("yyyy-MM-dd  HH:mm:ss");
	}

	/**
	 * 验证时间format
	 * 
	 * @param time
	 * @return
	 */
	public static String checkHourTime(String time) {
		String s = "";

		if (time != null && !"".equals(time)) {

			int tm = Integer.parseInt(time);
			// Hours above 23 wrap to 0 and single digits get a leading zero, so "7" gives "07" and
			// "25" gives "00". Null or empty input gives "".
			if (tm > 23)
				tm = 0;
			if (tm < 10) {
				s = "0" + tm;
			} else {
				s = "" + tm;
			}
		}
		return s;
	}

	/**
	 * 验证时间format
	 * 
	 * @param time
	 * @return
	 */
	public static String checkMinTime(String time) {
		String s = "";

		if (time != null && !"".equals(time)) {

			int mm = Integer.parseInt(time);
			// Same rule for minutes with 59 as the limit: "5" gives "05" and "60" gives "00".
			if (mm > 59)
				mm = 0;
			if (mm < 10) {
				s = "0" + mm;
			} else {
				s = "" + mm;
			}
		}
		return s;
	}

	/**
	 * 时间比较
	 * 
	 * @param DATE1
	 * @param DATE2
	 * @return date1>date2 return 1
	 * @return date1<date2 return -1
	 * @return date1=date2 return 0
	 */
	public static int compare_date(String DATE1, String DATE2) {
		int ret = 0;
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date dt1 = df.parse(DATE1);
			Date dt2 = df.parse(DATE2);
			if (dt1.getTime() > dt2.getTime()) {
				System.out.println("dt1 在dt2前");
				ret = 1;
			} else if (dt1.getTime() < dt2.getTime()) {
				System.out.println("dt1在dt2后");
				ret = -1;
			}
		} catch (Exception exception) {
			// A parse failure leaves ret at 0, which is the same result as equal dates.
			exception.printStackTrace();
		}
		return ret;
	}

	/**
	 * 时间比较(带时间全匹配)
	 * 
	 * @param DATE1
	 * @param DATE2
	 * @return date1>date2 return 1
	 * @return date1<date2 return -1
	 * @return date1=date2 return 0
	 */
	public static int compare_DateTime(String DATE1, String DATE2) {
		int ret = 0;
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date dt1 = df.parse(DATE1);
			Date dt2 = df.parse(DATE2);
			if (dt1.getTime() > dt2.getTime()) {
				ret = 1;
			} else if (dt1.getTime() < dt2.getTime()) {
				ret = -1;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		// Compares to the second, and a parse failure also returns 0.
		return ret;
	}
}
