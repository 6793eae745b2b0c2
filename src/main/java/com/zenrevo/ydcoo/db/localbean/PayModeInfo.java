/*
 * Serializable holder of one pay mode entry with an id, a name and an integer sort field
 * itemSports, all set and read through plain accessors.
 */
package com.zenrevo.ydcoo.db.localbean;

import java.io.Serializable;

public class PayModeInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int payModeId;
	private String payModeName;
	private int itemSports;

	public int getItemSports() {
		return itemSports;
	}

	/**
	 * Writes the itemSports field that getItemSports returns.
	 */
	public void setItemSorts(int itemSports) {
		this.itemSports = itemSports;
	}

	public int getPayModeId() {
		return payModeId;
	}

	public void setPayModeId(int payMode_Id) {
		this.payModeId = payMode_Id;
	}

	public String getPayModeName() {
		return payModeName;
	}

	public void setPayModeName(String payModeName) {
		this.payModeName = payModeName;
	}
}
