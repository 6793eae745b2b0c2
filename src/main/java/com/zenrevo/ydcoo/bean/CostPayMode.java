/*
 * Data holder for one venue price rule, copied field by field through getters and setters.
 */
package com.zenrevo.ydcoo.bean;

/**
 * One price line of a venue: week days StartWeekDay-EndWeekDay (1 Monday .. 7 Sunday), holidays,
 * StartTime-EndTime; IsFree 0 charges Cost per person (Type 0) or per court (Type 1).
 */
public class CostPayMode extends YdCooBean {
	private static final long serialVersionUID = 1L;
	int VenueId;
	/**
	 * Together with EndWeekDay this is an inclusive range; for example, 6 to 7 covers Saturday and
	 * Sunday.
	 */
	int StartWeekDay;
	int EndWeekDay;
	int IsHoliday;
	/**
	 * Kept as text, in whatever form the source gives it; nothing here parses it.
	 */
	String StartTime;
	String EndTime;
	int IsFree;
	int Type;
	/**
	 * A whole-number amount; it counts only when IsFree is 0.
	 */
	int Cost;

	public void setVenueId(int venueId) {
		VenueId = venueId;
	}

	public int getStartWeekDay() {
		return StartWeekDay;
	}

	public void setStartWeekDay(int startWeekDay) {
		StartWeekDay = startWeekDay;
	}

	public int getEndWeekDay() {
		return EndWeekDay;
	}

	public void setEndWeekDay(int endWeekDay) {
		EndWeekDay = endWeekDay;
	}

	public int getIsHoliday() {
		return IsHoliday;
	}

	public void setIsHoliday(int isHoliday) {
		IsHoliday = isHoliday;
	}

	public String getStartTime() {
		return StartTime;
	}

	public void setStartTime(String startTime) {
		StartTime = startTime;
	}

	public String getEndTime() {
		return EndTime;
	}

	public void setEndTime(String endTime) {
		EndTime = endTime;
	}

	public int getIsFree() {
		return IsFree;
	}

	public void setIsFree(int isFree) {
		IsFree = isFree;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

	public int getCost() {
		return Cost;
	}

	public void setCost(int cost) {
		Cost = cost;
	}
}
