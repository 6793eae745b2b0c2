/*
 * Formats "yyyy-MM-dd HH:mm" texts for display. parse turns the text into a Date, or null when it
 * fails. friendly_time measures the time elapsed since then, while friendly_time2 and
 * friendly_Daytime first ask dayLabel whether the date is today or yesterday by calendar day. When
 * parse returns null, each method falls back to the input text or, for friendly_Daytime, the JSON
 * date.
 */
package com.zenrevo.ydcoo.utils;

import com.zenrevo.ydcoo.common.DateCommon;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Dates as people say them. Inputs are "yyyy-MM-dd HH:mm" texts in the device's time zone; text
 * that does not parse is returned as it is.
 */
public class TimeUtils {
	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	/** "刚刚", "N分钟前", "N小时前", "N天前" within 30 days, else the date as given. */
	public static String friendly_time(String time) {
		Date date = parse(time);
		if (date == null) {
			return time;
		}
		long diff = System.currentTimeMillis() - date.getTime();
		// A future time gives a negative diff and so also reads "刚刚".
		if (diff < MINUTE) {
			return "刚刚";
		} else if (diff < HOUR) {
			return diff / MINUTE + "分钟前";
		} else if (diff < DAY) {
			// Integer division truncates: 90 minutes gives 1小时前, not 2.
			return diff / HOUR + "小时前";
		} else if (diff < 30 * DAY) {
			return diff / DAY + "天前";
		}
		return time;
	}

	/** "今天 HH:mm", "昨天 HH:mm", "MM-dd HH:mm" this year, else "yyyy-MM-dd". */
	public static String friendly_time2(String time) {
		Date date = parse(time);
		if (date == null) {
			return time;
		}
		String day = dayLabel(date);
		if (day != null) {
			return day + new SimpleDateFormat(" HH:mm").format(date);
		}
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		boolean thisYear = then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
		return new SimpleDateFormat(thisYear ? "MM-dd HH:mm" : "yyyy-MM-dd").format(date);
	}

	/**
	 * The day label of the space timeline: "今天", "昨天", else day and month of jsonDate
	 * ("/Date(ms)/") as "ddM月", e.g. "0512月", which the timeline draws with a small month.
	 */
	public static String friendly_Daytime(String time, String jsonDate) {
		Date date = parse(time);
		String day = date == null ? null : dayLabel(date);
		if (day != null) {
			return day;
		}
		return DateCommon.jsonDate2DateString6(jsonDate);
	}

	private static Date parse(String time) {
		try {
			// parse(String) ignores text after the pattern, so a trailing ":45" after the minutes
			// is dropped.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time);
		} catch (ParseException e) {
			return null;
		}
	}

	/** "今天" or "昨天" when date falls on that calendar day, else null. */
	private static String dayLabel(Date date) {
		// Comparing formatted day strings matches calendar days, not 24-hour spans: 23:50
		// yesterday reads 昨天 even ten minutes later.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String day = format.format(date);
		Calendar calendar = Calendar.getInstance();
		if (day.equals(format.format(calendar.getTime()))) {
			return "今天";
		}
		// add, unlike roll, carries into month and year, so on the first day of a year, yesterday
		// lands in the previous year.
		calendar.add(Calendar.DAY_OF_YEAR, -1);
		return day.equals(format.format(calendar.getTime())) ? "昨天" : null;
	}
}
