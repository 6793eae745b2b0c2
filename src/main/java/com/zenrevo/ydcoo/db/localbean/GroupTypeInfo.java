/*
 * Serializable holder of one group type entry: an integer id, a display value string and an
 * integer sort key. Each is read and written only through plain getters and setters that do no
 * checks.
 */
package com.zenrevo.ydcoo.db.localbean;

import java.io.Serializable;

public class GroupTypeInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int groupType_Id;
	private String value;
	private int itemSorts;

	public int getItemSorts() {
		return itemSorts;
	}

	public void setItemSorts(int itemSorts) {
		this.itemSorts = itemSorts;
	}

	public int getGroupType_Id() {
		return groupType_Id;
	}

	public void setGroupType_Id(int groupType_Id) {
		this.groupType_Id = groupType_Id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
