// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.LocationData (not served by any registry).
package com.baidu.mapapi.map;

/** Position shown by a {@link MyLocationOverlay}, in degrees. */
public class LocationData {
	public double latitude;
	public double longitude;
	public float accuracy;
}
