// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.MKRoute (not served by any registry).
package com.baidu.mapapi.search;

/** One leg of a route. */
public class MKRoute {
	int distance;

	/** Length in metres. */
	public int getDistance() {
		return distance;
	}
}
