/*
 * Holds one area row as a serializable value with public fields, so callers may read the fields
 * directly or through the few getters and setters.
 */
package com.zenrevo.ydcoo.db.localbean;

import java.io.Serializable;

/**
 * A row of ydcoo_activityarea: a province (level 1), city (2) or district (3), with the pinyin
 * and first letter used by the city list; isChecked is the pickers' tick.
 */
public class AreaCityInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public int area_Id;
	public String area_Name;
	public int parent_Id;
	public int area_Level;
	public String cityPinYin;
	public String letter;
	public String citySimple;
	public int status;
	/**
	 * Not a column but UI state: false on every new object until a picker sets it.
	 */
	public boolean isChecked;

	public int getArea_Id() {
		return area_Id;
	}

	public void setArea_Id(int area_Id) {
		this.area_Id = area_Id;
	}

	public String getArea_Name() {
		return area_Name;
	}

	public void setArea_Name(String area_Name) {
		this.area_Name = area_Name;
	}

	public int getParent_Id() {
		return parent_Id;
	}

	public void setParent_Id(int parent_Id) {
		this.parent_Id = parent_Id;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
}
