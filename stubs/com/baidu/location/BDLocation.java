// Stand-in for the Baidu location SDK's com.baidu.location.BDLocation (not served by any registry).
package com.baidu.location;

/**
 * One fix. A failed fix carries Double.MIN_VALUE as latitude and longitude and no address, as the
 * real SDK reports it.
 */
public class BDLocation {
	double latitude = Double.MIN_VALUE;
	double longitude = Double.MIN_VALUE;
	float radius;
	String province, city, district, addrStr;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
