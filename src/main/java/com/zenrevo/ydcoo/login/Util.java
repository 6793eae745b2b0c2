/*
 * Debounces taps through one static timestamp shared by every caller, so a tap on one button also
 * blocks another within the window.
 */
package com.zenrevo.ydcoo.login;

public class Util {
	private static long lastClickTime;

	/**
	 * True for a tap that comes less than 500 ms after the last accepted one, so a double tap acts
	 * once.
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long gap = time - lastClickTime;
		// A rejected tap leaves the timestamp alone: taps at 0, 300 and 600 ms are accepted,
		// rejected, accepted.
		if (gap > 0 && gap < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
