// Stand-in for the Baidu map SDK's com.baidu.mapapi.navi.NaviPara (not served by any registry).
package com.baidu.mapapi.navi;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/** Start and end of a navigation. */
public class NaviPara {
	public GeoPoint startPoint;
	public String startName;
	public GeoPoint endPoint;
	public String endName;
}
