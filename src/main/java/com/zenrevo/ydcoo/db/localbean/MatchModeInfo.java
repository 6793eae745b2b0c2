/*
 * Serializable holder of one match mode entry with an id, a name, an integer manSum and an integer
 * itemSports. All four are exposed through plain getters and setters that store and return values
 * unchanged.
 */
package com.zenrevo.ydcoo.db.localbean;

import java.io.Serializable;

public class MatchModeInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int matchModeId;

	private String matchModeName;
	/**
	 * Defaults to 0 until set, and no setter in this class checks range or sign.
	 */
	private int manSum;
	private int itemSports;

	public int getItemSports() {
		return itemSports;
	}

	public void setItemSports(int itemSports) {
		this.itemSports = itemSports;
	}

	public int getManSum() {
		return manSum;
	}

	public void setManSum(int manSum) {
		this.manSum = manSum;
	}

	public int getMatchModeId() {
		return matchModeId;
	}

	public void setMatchModeId(int matchModeId) {
		this.matchModeId = matchModeId;
	}

	public String getMatchModeName() {
		return matchModeName;
	}

	public void setMatchModeName(String matchModeName) {
		this.matchModeName = matchModeName;
	}
}
