/*
 * Serializable holder of one sports type entry: an id, a type label, an integer itemSports and a
 * checked flag, each behind plain accessors.
 */
package com.zenrevo.ydcoo.db.localbean;

import java.io.Serializable;

public class SportsTypeInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int sportsItemId;
	private String sportType;
	private int itemSports;
	/**
	 * Defaults to false, and only setChecked changes it within this class.
	 */
	private boolean isChecked;

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public int getSportsItemId() {
		return sportsItemId;
	}

	public void setSportsItemId(int sportsItemId) {
		this.sportsItemId = sportsItemId;
	}

	public String getSportType() {
		return sportType;
	}

	public void setSportType(String sportType) {
		this.sportType = sportType;
	}

	public int getItemSports() {
		return itemSports;
	}

	public void setItemSports(int itemSports) {
		this.itemSports = itemSports;
	}

}
