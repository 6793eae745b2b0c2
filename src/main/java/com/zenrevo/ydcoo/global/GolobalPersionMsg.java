package com.zenrevo.ydcoo.global;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The logged-in person and the chosen city.
 * <p>
 * The person lives in the prefs "UserMessage" under the keys LoginActivity and
 * RegisterPhoneEndActivity write (userId, UserName, UserPhone, userHead, UserGender); the chosen
 * city and the last fix live in "PersionMessage" (city, cityId, provinceId, and adress, latitude,
 * longitude as the location screens write them, the coordinates as micro-degrees). The getters
 * always read the prefs, so a value written straight into them shows at once; the static fields
 * mirror the last value read or written, and code that clears the login resets them as well.
 */
public class GolobalPersionMsg {
	public static int accountId;
	public static String phone;
	public static String head;
	public static String nickName;
	public static String city;
	public static int cityId;
	public static int provinceId;
	/** Set false when locating fails. */
	public static boolean isGetLocation;

	private static SharedPreferences user(Context context) {
		return context.getSharedPreferences("UserMessage", Context.MODE_PRIVATE);
	}

	private static SharedPreferences persion(Context context) {
		return context.getSharedPreferences("PersionMessage", Context.MODE_PRIVATE);
	}

	/** The logged-in account id, 0 when nobody is logged in. */
	public static int getAccountId(Context context) {
		accountId = user(context).getInt("userId", 0);
		return accountId;
	}

	public static String getNickName(Context context) {
		nickName = user(context).getString("UserName", "");
		return nickName;
	}

	public static void setNickName(String nickName, Context context) {
		GolobalPersionMsg.nickName = nickName;
		user(context).edit().putString("UserName", nickName).commit();
	}

	public static String getHead(Context context) {
		head = user(context).getString("userHead", "");
		return head;
	}

	public static void setHead(String head, Context context) {
		GolobalPersionMsg.head = head;
		user(context).edit().putString("userHead", head).commit();
	}

	public static String getPhone(Context context) {
		phone = user(context).getString("UserPhone", "");
		return phone;
	}

	public static void setPhone(String phone, Context context) {
		GolobalPersionMsg.phone = phone;
		user(context).edit().putString("UserPhone", phone).commit();
	}

	public static void setGender(String gender, Context context) {
		user(context).edit().putString("UserGender", gender).commit();
	}

	/** The name typed at login. */
	public static void setAccountName(String accountName, Context context) {
		user(context).edit().putString("AccountName", accountName).commit();
	}

	/**
	 * The password typed at login. It is not written to the prefs, where it would lie as plain
	 * text, and nothing reads it back.
	 */
	public static void setPassword(String password, Context context) {
	}

	/** The chosen city's name, "" before one is chosen. */
	public static String getCity(Context context) {
		city = persion(context).getString("city", "");
		return city;
	}

	public static void setCity(String city, Context context) {
		GolobalPersionMsg.city = city;
		persion(context).edit().putString("city", city).commit();
	}

	public static int getCityId(Context context) {
		cityId = persion(context).getInt("cityId", 0);
		return cityId;
	}

	public static void setCityId(int cityId, Context context) {
		GolobalPersionMsg.cityId = cityId;
		persion(context).edit().putInt("cityId", cityId).commit();
	}

	public static int getProvinceId(Context context) {
		provinceId = persion(context).getInt("provinceId", 0);
		return provinceId;
	}

	public static void setProvinceId(int provinceId, Context context) {
		GolobalPersionMsg.provinceId = provinceId;
		persion(context).edit().putInt("provinceId", provinceId).commit();
	}

	/** The address of the last fix. */
	public static String getAdress(Context context) {
		return persion(context).getString("adress", "");
	}

	/** Latitude of the last fix in degrees, 0 before any fix. */
	public static double getLatitude(Context context) {
		return persion(context).getInt("latitude", 0) / 1E6;
	}

	/** Longitude of the last fix in degrees, 0 before any fix. */
	public static double getLongitude(Context context) {
		return persion(context).getInt("longitude", 0) / 1E6;
	}

	public static void setIsGetLocation(boolean isGetLocation) {
		GolobalPersionMsg.isGetLocation = isGetLocation;
	}
}
