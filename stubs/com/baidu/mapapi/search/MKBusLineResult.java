// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.MKBusLineResult (not served by any registry).
package com.baidu.mapapi.search;

/** Bus line search result (never produced: the stand-in searches nothing). */
public class MKBusLineResult {
	MKRoute busRoute;

	public MKRoute getBusRoute() {
		return busRoute;
	}
}
