// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MyLocationOverlay (not served by any registry).
package com.baidu.mapapi.map;

/** Layer marking the device's position. */
public class MyLocationOverlay extends Overlay {
	private LocationData data;

	public MyLocationOverlay(MapView mapView) {
	}

	public void setData(LocationData data) {
		this.data = data;
	}
}
