/*
 * Keeps the current location in static fields that the location screens fill through the setters.
 * Only the city name goes through SharedPreferences, so it alone survives the end of the process.
 */
package com.zenrevo.ydcoo.global;

import android.content.Context;

/**
 * The current fix, as the location screens set it (0 and null before one). The city name is also
 * kept in the prefs "PersionMessage" (key nowCity), so the last located city is known on the next
 * start.
 */
public class GlobalNowLocation {
	/**
	 * Stored as given, with no unit conversion, unlike GolobalPersionMsg's getters, which divide
	 * stored ints by 1E6.
	 */
	private static double nowLatitude;
	private static double nowLongitude;
	/**
	 * The province, area and address names have setters only; they live in memory and are lost
	 * when the process ends.
	 */
	private static String nowLocationProvice;
	private static String nowLocationArea;
	private static String nowLocationAdress;
	/**
	 * The ids stay 0 until a setter runs.
	 */
	private static int nowLocationProviceId;
	private static int nowLocationCityId;
	private static int nowLocationAreaId;

	public static double getNowLatitude() {
		return nowLatitude;
	}

	public static void setNowLatitude(double latitude) {
		nowLatitude = latitude;
	}

	public static double getNowLongitude() {
		return nowLongitude;
	}

	public static void setNowLongitude(double longitude) {
		nowLongitude = longitude;
	}

	public static void setNowLocationProvice(String provice) {
		nowLocationProvice = provice;
	}

	public static void setNowLocationArea(String area) {
		nowLocationArea = area;
	}

	public static void setNowLocationAdress(String adress) {
		nowLocationAdress = adress;
	}

	/** The located city's name, "" when unknown or when locating failed. */
	public static String getNowLocationCity(Context context) {
		// Reads the same prefs file that GolobalPersionMsg uses for the chosen city, but under its
		// own key, so the located city and the chosen one are kept apart.
		return context.getSharedPreferences("PersionMessage", Context.MODE_PRIVATE)
				.getString("nowCity", "");
	}

	public static void setNowLocationCity(Context context, String city) {
		// commit writes synchronously, so the value is on disk before the call returns.
		context.getSharedPreferences("PersionMessage", Context.MODE_PRIVATE).edit()
				.putString("nowCity", city).commit();
	}

	public static int getNowLocationProviceId() {
		return nowLocationProviceId;
	}

	public static void setNowLocationProviceId(int proviceId) {
		nowLocationProviceId = proviceId;
	}

	public static int getNowLocationCityId() {
		return nowLocationCityId;
	}

	public static void setNowLocationCityId(int cityId) {
		nowLocationCityId = cityId;
	}

	public static int getNowLocationAreaId() {
		return nowLocationAreaId;
	}

	public static void setNowLocationAreaId(int areaId) {
		nowLocationAreaId = areaId;
	}
}
