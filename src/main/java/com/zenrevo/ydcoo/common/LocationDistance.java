/*
 * Computes straight-line distances between a venue and a position with the Baidu map SDK, in
 * kilometres rounded half-up to two decimals. Two methods read the user's saved position from
 * GolobalPersionMsg and return text ending in km, or 未知 when the venue coordinates are not both
 * positive; the third takes the position as arguments and returns a double, 0 in that case.
 * Coordinates become GeoPoint microdegrees, and getDistance and getDistanceDouble convert both
 * points from GCJ-02 to Baidu coordinates before measuring.
 */
package com.zenrevo.ydcoo.common;

import android.content.Context;

import com.baidu.mapapi.utils.CoordinateConvert;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;

import java.math.BigDecimal;

/**
 * 计算两点间的距离
 * 
 * 
 */
public class LocationDistance {

	public static String getDistance(Context context, double venueLat,
			double venueLong) {
		String distanceStr = "";
		// Only positive venue coordinates are measured, so a venue at latitude or longitude 0, or
		// anywhere south or west of those lines, shows 未知; the user's own position is not checked.
		if (venueLat > 0 && venueLong > 0) {
			double p2Lat = GolobalPersionMsg.getLatitude(context);
			double p2Long = GolobalPersionMsg.getLongitude(context);

			// GeoPoint takes integer microdegrees, so each double is multiplied by 1E6 and
			// truncated, e.g. 39.9123456 becomes 39912345.
			GeoPoint p1LL = new GeoPoint((int) (venueLat * 1E6),
					(int) (venueLong * 1E6));
			p1LL = CoordinateConvert.fromGcjToBaidu(p1LL);
			// 当前所在位置坐标（纬度，经度）
			GeoPoint p2LL = new GeoPoint((int) (p2Lat * 1E6),
					(int) (p2Long * 1E6));
			p2LL = CoordinateConvert.fromGcjToBaidu(p2LL);
			// DistanceUtil returns metres; dividing by 1000 gives kilometres.
			double distance = DistanceUtil.getDistance(p1LL, p2LL) / 1000;
			// new BigDecimal(double) keeps the binary value exactly, then two-decimal half-up
			// rounding turns 1.23456 km into 1.23.
			double dis = new BigDecimal(distance).setScale(2,
					BigDecimal.ROUND_HALF_UP).doubleValue();
			// String.valueOf drops trailing zeros, so a rounded 1.20 prints as 1.2km.
			distanceStr = String.valueOf(dis) + "km";
		} else {

			distanceStr = "未知";
		}
		return distanceStr;
	}
	
	
	public static String getOtherDistance(Context context, double venueLat,
			double venueLong) {
		String distanceStr = "";
		if (venueLat > 0 && venueLong > 0) {
			double p2Lat = GolobalPersionMsg.getLatitude(context);
			double p2Long = GolobalPersionMsg.getLongitude(context);

			GeoPoint p1LL = new GeoPoint((int) (venueLat * 1E6),
					(int) (venueLong * 1E6));
			// 当前所在位置坐标（纬度，经度），不做坐标转换
			GeoPoint p2LL = new GeoPoint((int) (p2Lat * 1E6),
					(int) (p2Long * 1E6));
			double distance = DistanceUtil.getDistance(p1LL, p2LL) / 1000;
			double dis = new BigDecimal(distance).setScale(2,
					BigDecimal.ROUND_HALF_UP).doubleValue();
			distanceStr = String.valueOf(dis) + "km";
		} else {

			distanceStr = "未知";
		}
		return distanceStr;
	}
	
	
	public static double getDistanceDouble(Context context,double latitude,double longitude, double venueLat,
			double venueLong) {
		double distanceStr = 0;
		if (venueLat > 0 && venueLong > 0) {
			double p2Lat = latitude;
			double p2Long = longitude;

			GeoPoint p1LL = new GeoPoint((int) (venueLat * 1E6),
					(int) (venueLong * 1E6));
			p1LL = CoordinateConvert.fromGcjToBaidu(p1LL);
			// 传入位置坐标（纬度，经度）
			GeoPoint p2LL = new GeoPoint((int) (p2Lat * 1E6),
					(int) (p2Long * 1E6));
			p2LL = CoordinateConvert.fromGcjToBaidu(p2LL);
			double distance = DistanceUtil.getDistance(p1LL, p2LL) / 1000;
			double dis = new BigDecimal(distance).setScale(2,
					BigDecimal.ROUND_HALF_UP).doubleValue();
			distanceStr = dis;
		} else {

			// Returns 0 for an unknown venue, the same value as for two identical points.
			distanceStr = 0;
		}
		return distanceStr;
	}
}
