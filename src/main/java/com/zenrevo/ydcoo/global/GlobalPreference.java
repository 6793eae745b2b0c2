package com.zenrevo.ydcoo.global;

/**
 * Copies of prefs read at start.
 */
public class GlobalPreference {
	/** The "count" pref (launch count) as InitAppActivity read it. */
	public static int count;
}
