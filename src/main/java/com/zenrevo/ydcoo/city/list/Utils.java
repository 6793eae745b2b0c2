/*
 * Returns the first character of a pinyin string as a one-character string, falling back to "Z".
 */
package com.zenrevo.ydcoo.city.list;

public class Utils {
	/**
	 * 获取城市的首字母
	 */
	public static String getFirstLetter(String cityPinYin) {
		// A null or empty input returns "Z"; for example, "beijing" returns "b", with no case
		// change.
		char retValue = 'Z';
		if (cityPinYin != null && cityPinYin.length() > 0) {
			retValue = cityPinYin.charAt(0);
		}

		return String.valueOf(retValue);
	}

}
