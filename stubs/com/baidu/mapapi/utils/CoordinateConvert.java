// Stand-in for the Baidu map SDK's com.baidu.mapapi.utils.CoordinateConvert (not served by any registry).
package com.baidu.mapapi.utils;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/** Coordinate conversion; the stand-in keeps one coordinate system, so points pass unchanged. */
public class CoordinateConvert {
	/**
	 * Returns the same point; the SDK returns a new point shifted into Baidu's BD-09 system.
	 */
	public static GeoPoint fromGcjToBaidu(GeoPoint point) {
		return point;
	}
}
