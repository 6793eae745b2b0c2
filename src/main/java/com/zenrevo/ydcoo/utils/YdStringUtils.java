/*
 * Regex checks on number texts; matches requires the whole text to fit, so "12a" or " 12" fail.
 */
package com.zenrevo.ydcoo.utils;

/**
 * Checks on typed or received number texts.
 */
public class YdStringUtils {

	/**
	 * Whether text is one or more digits 0-9 (no sign, no point), so Integer.valueOf can read it;
	 * false for null (a reply may lack the key).
	 */
	public static boolean isNumeric(String text) {
		return text != null && text.matches("[0-9]+");
	}

	/** Whether text is a whole number: digits with an optional leading + or -. */
	public static boolean isInteger(String text) {
		return text.matches("[+-]?[0-9]+");
	}
}
