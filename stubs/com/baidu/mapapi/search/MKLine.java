// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.MKLine (not served by any registry).
package com.baidu.mapapi.search;

/** One bus or subway ride of a transit plan. */
public class MKLine {
	String title;
	/** 0 bus, 1 subway. */
	int type;
	int numViaStops;
	MKPoiInfo getOnStop, getOffStop;

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public int getNumViaStops() {
		return numViaStops;
	}

	public MKPoiInfo getGetOnStop() {
		return getOnStop;
	}

	public MKPoiInfo getGetOffStop() {
		return getOffStop;
	}
}
