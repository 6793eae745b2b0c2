// Stand-in for the Baidu map SDK's com.baidu.mapapi.navi.BaiduMapNavigation (not served by any registry).
package com.baidu.mapapi.navi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Hands navigation to the Baidu Map app, which this device never has, or to any map app. */
public class BaiduMapNavigation {
	public static void openBaiduMapNavi(NaviPara para, Context context)
			throws BaiduMapAppNotSupportNaviException {
		throw new BaiduMapAppNotSupportNaviException("Baidu Map app not installed");
	}

	/** Hands the destination to whatever map the device has, as a geo: link. */
	public static void openWebBaiduMapNavi(NaviPara para, Context context) {
		// Start point and name go unused here; the SDK's web navigation routes from start to end.
		double lat = para.endPoint.getLatitudeE6() / 1E6, lng = para.endPoint.getLongitudeE6() / 1E6;
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + lat + "," + lng
				+ "?q=" + lat + "," + lng + "(" + Uri.encode(para.endName) + ")")));
	}
}
