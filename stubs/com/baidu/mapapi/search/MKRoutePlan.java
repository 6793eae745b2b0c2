// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.MKRoutePlan (not served by any registry).
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

/** A driving or walking plan: its routes. */
public class MKRoutePlan {
	final List<MKRoute> routes = new ArrayList<MKRoute>();

	public MKRoute getRoute(int index) {
		return routes.get(index);
	}
}
