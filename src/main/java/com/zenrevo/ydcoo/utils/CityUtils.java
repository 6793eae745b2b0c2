/*
 * Maps a pinyin spelling to the single upper-case letter that heads its group in an A-Z index,
 * with "#" as the catch-all group.
 */
package com.zenrevo.ydcoo.utils;

/**
 * The index letter of the A-Z lists.
 */
public class CityUtils {

	/**
	 * The first character of pinyin in upper case when it is a letter a-z or A-Z, else "#" (also
	 * for null or ""). "shenzhen" gives "S", "3d" gives "#".
	 */
	public static String getFirstLetter(String pinyin) {
		if (pinyin == null || pinyin.length() == 0) {
			return "#";
		}
		char c = Character.toUpperCase(pinyin.charAt(0));
		return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
	}
}
