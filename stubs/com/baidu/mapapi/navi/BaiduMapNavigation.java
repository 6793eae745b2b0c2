// Stand-in for the Baidu map SDK's com.baidu.mapapi.navi.BaiduMapNavigation (not served by any registry).
package com.baidu.mapapi.navi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Hands navigation to the Baidu Map app, which this device never has, or to its web page. */
public class BaiduMapNavigation {
	public static void openBaiduMapNavi(NaviPara para, Context context)
			throws BaiduMapAppNotSupportNaviException {
		throw new BaiduMapAppNotSupportNaviException("Baidu Map app not installed");
	}

	/** Opens the web navigation page in a browser. */
	public static void openWebBaiduMapNavi(NaviPara para, Context context) {
		Uri uri = Uri.parse("http://api.map.baidu.com/direction?mode=driving&output=html"
				+ "&origin=latlng:" + para.startPoint.getLatitudeE6() / 1E6 + ","
				+ para.startPoint.getLongitudeE6() / 1E6 + "|name:" + para.startName
				+ "&destination=latlng:" + para.endPoint.getLatitudeE6() / 1E6 + ","
				+ para.endPoint.getLongitudeE6() / 1E6 + "|name:" + para.endName);
		context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}
}
