/*
 * Holds one day of the date strip: its query range as start and end strings, a checked flag for
 * selection, and display labels derived from its time.
 */
package com.zenrevo.ydcoo.fragment;

import com.zenrevo.ydcoo.bean.YdCooBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ActiviesCalendarInfo extends YdCooBean {
	private static final long serialVersionUID = 1L;
	String start;
	String end;
	long dateTimeMillis;
	/**
	 * Selection flag; the fragment keeps at most one entry checked.
	 */
	boolean isCheck;
	String dateStr;
	String weekStr;
	SimpleDateFormat df = new SimpleDateFormat("MM.dd");// 设置日期格式

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public long getDateTimeMillis() {
		return dateTimeMillis;
	}

	/**
	 * Derives the MM.dd label and a weekday label from the time in the device's default time zone.
	 * A later setWeekStr call overrides the weekday, so a custom label must be set after this
	 * call.
	 */
	public void setDateTimeMillis(long dateTimeMillis) {
		this.dateTimeMillis = dateTimeMillis;
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date(dateTimeMillis));
		int week = cal.get(Calendar.DAY_OF_WEEK);
		dateStr = df.format(dateTimeMillis);
		switch (week) {
		case Calendar.MONDAY:
			weekStr = "周一";
			break;
		case Calendar.TUESDAY:
			weekStr = "周二";
			break;
		case Calendar.WEDNESDAY:
			weekStr = "周三";
			break;
		case Calendar.THURSDAY:
			weekStr = "周四";
			break;
		case Calendar.FRIDAY:
			weekStr = "周五";
			break;
		case Calendar.SATURDAY:
			weekStr = "周六";
			break;
		case Calendar.SUNDAY:
			weekStr = "周日";
			break;
		}
	}

	public String getDateStr() {
		return dateStr;
	}

	public void setWeekStr(String weekStr) {
		this.weekStr = weekStr;
	}

	public String getWeekStr() {
		return weekStr;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
}
