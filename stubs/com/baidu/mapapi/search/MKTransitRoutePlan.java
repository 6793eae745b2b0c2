// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.MKTransitRoutePlan (not served by any registry).
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

/** A transit plan: walking legs (routes) and rides (lines). */
public class MKTransitRoutePlan {
	/** Seconds. */
	int time;
	/** Metres. */
	int distance;
	final List<MKRoute> routes = new ArrayList<MKRoute>();
	final List<MKLine> lines = new ArrayList<MKLine>();

	public int getTime() {
		return time;
	}

	public int getDistance() {
		return distance;
	}

	public MKRoute getRoute(int index) {
		return routes.get(index);
	}

	public int getNumRoute() {
		return routes.size();
	}

	public MKLine getLine(int index) {
		return lines.get(index);
	}

	public int getNumLines() {
		return lines.size();
	}
}
