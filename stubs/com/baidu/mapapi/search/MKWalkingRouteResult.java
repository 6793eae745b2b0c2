// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.MKWalkingRouteResult (not served by any registry).
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

/** Walking search result (never produced: the stand-in finds no route). */
public class MKWalkingRouteResult {
	final List<MKRoutePlan> plans = new ArrayList<MKRoutePlan>();

	public MKRoutePlan getPlan(int index) {
		return plans.get(index);
	}
}
