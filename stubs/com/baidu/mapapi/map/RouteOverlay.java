// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.RouteOverlay (not served by any registry).
package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.mapapi.search.MKRoute;

/** Layer drawing a driving, walking or bus route. */
public class RouteOverlay extends Overlay {
	private MKRoute route;

	public RouteOverlay(Activity activity, MapView mapView) {
	}

	public void setData(MKRoute route) {
		this.route = route;
	}
}
