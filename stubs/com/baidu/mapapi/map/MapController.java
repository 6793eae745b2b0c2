// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapController (not served by any registry).
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/** Zoom and centre of a {@link MapView}. */
public class MapController {
	private float zoom;
	private GeoPoint center;

	/**
	 * Zoom and centre are only kept here and nothing reads them; the SDK's controller changes the
	 * shown map.
	 */
	public void setZoom(float zoom) {
		this.zoom = zoom;
	}

	public void setCenter(GeoPoint center) {
		this.center = center;
	}
}
