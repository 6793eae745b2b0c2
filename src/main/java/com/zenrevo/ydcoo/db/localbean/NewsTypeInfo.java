/*
 * Serializable holder of one news type entry: a visibility flag, an id, a sort key, a label and a
 * checked flag for selection state. A static factory builds a starting list that holds a single
 * preset entry.
 */
package com.zenrevo.ydcoo.db.localbean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewsTypeInfo implements Serializable {
	private static final long serialVersionUID = -6190175197187225318L;
	private int Visible;
	private int NewsTypeId;
	private int ItemSort;
	private String value;
	/**
	 * Starts false on each new instance, so the entry built by makeRecommend begins unchecked.
	 */
	private boolean isChecked = false;

	/**
	 * Builds a new mutable list on each call, so a caller can append further types without
	 * affecting other callers. Its only element has id -1, sort 0, visible 0 and a fixed label.
	 */
	public static List<NewsTypeInfo> makeRecommend() {
		List<NewsTypeInfo> infos = new ArrayList<NewsTypeInfo>();
		NewsTypeInfo newsTypeInfo = new NewsTypeInfo();
		newsTypeInfo.setNewsTypeId(-1);
		newsTypeInfo.setItemSort(0);
		newsTypeInfo.setVisible(0);
		newsTypeInfo.setValue("全部");
		infos.add(newsTypeInfo);
		return infos;
	}

	public int getVisible() {
		return Visible;
	}

	public void setVisible(int visible) {
		Visible = visible;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public int getNewsTypeId() {
		return NewsTypeId;
	}

	public void setNewsTypeId(int newsTypeId) {
		NewsTypeId = newsTypeId;
	}

	public int getItemSort() {
		return ItemSort;
	}

	public void setItemSort(int itemSort) {
		ItemSort = itemSort;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
}
