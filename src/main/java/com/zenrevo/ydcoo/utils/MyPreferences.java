/*
 * Reads and sets one boolean per screen name in a private preferences file; a name never set reads
 * as false, and setIsGuided writes synchronously with commit.
 */
package com.zenrevo.ydcoo.utils;

import android.content.Context;

/**
 * Remembers which screens have shown their one-time tip, by screen name, in the preferences file
 * "guide".
 */
public class MyPreferences {
	private static final String FILE = "guide";

	public static boolean activityIsGuided(Context context, String name) {
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getBoolean(name, false);
	}

	public static void setIsGuided(Context context, String name) {
		context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putBoolean(name, true)
				.commit();
	}
}
