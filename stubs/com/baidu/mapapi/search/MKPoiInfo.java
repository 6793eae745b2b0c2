// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.MKPoiInfo (not served by any registry).
package com.baidu.mapapi.search;

/** A place, such as a bus stop. */
public class MKPoiInfo {
	public String name;
}
