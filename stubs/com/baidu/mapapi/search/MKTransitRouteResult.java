// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.MKTransitRouteResult (not served by any registry).
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

/** Transit search result (never produced: the stand-in finds no route). */
public class MKTransitRouteResult {
	final List<MKTransitRoutePlan> plans = new ArrayList<MKTransitRoutePlan>();

	public int getNumPlan() {
		return plans.size();
	}

	public MKTransitRoutePlan getPlan(int index) {
		return plans.get(index);
	}
}
