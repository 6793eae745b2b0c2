/*
 * Serializable holder of one venue facility entry: an id, a name, an integer itemSports and an
 * integer facilityPoint, each stored and returned unchanged by plain accessors.
 */
package com.zenrevo.ydcoo.db.localbean;

import java.io.Serializable;

public class VenueFacilityInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int venueFacilityId;
	private String venueFacilityName;
	private int itemSports;
	/**
	 * Kept exactly as given, with no bound applied and Java's default of 0 until it is set.
	 */
	private int facilityPoint;

	public int getItemSports() {
		return itemSports;
	}

	public void setItemSports(int itemSports) {
		this.itemSports = itemSports;
	}

	public int getFacilityPoint() {
		return facilityPoint;
	}

	public void setFacilityPoint(int facilityPoint) {
		this.facilityPoint = facilityPoint;
	}

	public int getVenueFacilityId() {
		return venueFacilityId;
	}

	public void setVenueFacilityId(int venueFacilityId) {
		this.venueFacilityId = venueFacilityId;
	}

	public String getVenueFacilityName() {
		return venueFacilityName;
	}

	public void setVenueFacilityName(String venueFacilityName) {
		this.venueFacilityName = venueFacilityName;
	}

}
