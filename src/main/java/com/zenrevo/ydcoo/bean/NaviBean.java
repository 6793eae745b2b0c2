/*
 * Carries one transit plan as a data bean whose step texts and step kinds are two separate lists
 * kept side by side.
 */
package com.zenrevo.ydcoo.bean;

import java.util.List;

/**
 * One transit plan: distance in km, time text, and its steps (info) with the kind of each step
 * (type: 0 bus, 1 subway, 2 walk).
 */
public class NaviBean extends YdCooBean {
	private static final long serialVersionUID = 1L;
	int Distance;
	String Time;
	/**
	 * Step texts in travel order. Type holds the kind of the step at the same index, so both lists
	 * are read by one index and need the same length.
	 */
	List<String> Info;
	List<Integer> Type;

	public int getDistance() {
		return Distance;
	}

	public void setDistance(int distance) {
		Distance = distance;
	}

	public String getTime() {
		return Time;
	}

	public void setTime(String time) {
		Time = time;
	}

	public List<String> getInfo() {
		return Info;
	}

	public void setInfo(List<String> info) {
		Info = info;
	}

	public List<Integer> getType() {
		return Type;
	}

	public void setType(List<Integer> type) {
		Type = type;
	}
}
