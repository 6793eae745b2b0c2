/*
 * Holds shared sizing helpers and one cached list: dip2px converts density-independent sizes,
 * zoomImg uses it to size emoji bitmaps, and ToDBC normalises full-width characters.
 */
package com.zenrevo.ydcoo.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.zenrevo.ydcoo.db.localbean.SportsTypeInfo;

import java.util.List;

/**
 * Sizes for views built in code, and the sport list SelectGroupSport keeps between visits.
 */
public class ListHeight {
	/** SelectGroupSport's sport list ("全部" first), built on its first visit. */
	public static List<SportsTypeInfo> sportsTypeInfos;

	/** dp to pixels on this screen. */
	public static float dip2px(Context context, float dp) {
		// The added 0.5 rounds when callers cast to int: 12dp at density 1.5 gives 18.5, cast to
		// 18; 24dp at density 3 gives 72.5, cast to 72.
		return dp * context.getResources().getDisplayMetrics().density + 0.5f;
	}

	/** An emoji bitmap scaled to a square of size × 12dp, to sit in a line of text. */
	public static Bitmap zoomImg(Context context, Bitmap bitmap, int size) {
		int side = (int) dip2px(context, 12 * size);
		return Bitmap.createScaledBitmap(bitmap, side, side, true);
	}

	/**
	 * Full-width letters, digits, signs and spaces turned into their half-width forms, which
	 * wrap evenly in a TextView ("ＡＢ１" gives "AB1").
	 */
	public static String ToDBC(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] == '\u3000') {
				chars[i] = ' ';
			} else if (chars[i] >= '\uFF01' && chars[i] <= '\uFF5E') {
				// Full-width forms U+FF01 to U+FF5E sit 0xFEE0 above ASCII 0x21 to 0x7E: U+FF21
				// minus 0xFEE0 is 0x41, "A".
				chars[i] -= 0xFEE0;
			}
		}
		return new String(chars);
	}
}
