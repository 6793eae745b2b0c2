/*
 * Holds one Cookie header value in a static field: SaveCookies rebuilds it from a reply's
 * Set-Cookie headers and writes it to preferences, and AddCookies hands it to each outgoing
 * request.
 */
package com.zenrevo.ydcoo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.apache.http.Header;

/**
 * The login session cookie: kept from the login reply's Set-Cookie headers and sent back on every
 * request. It is also stored under "cookie" in the preferences file "cookie", which the network
 * threads read when this process holds none yet.
 */
public class CookieUtils {
	private static String cookies = "";

	/** Keeps the name=value part of each Set-Cookie header, joined with "; ". */
	public static void SaveCookies(Context context, Header[] headers) {
		StringBuilder sb = new StringBuilder();
		for (Header header : headers) {
			if (sb.length() > 0) {
				sb.append("; ");
			}
			// Attributes after the first ";" are dropped, so "sid=ab12; Path=/" keeps only
			// "sid=ab12".
			sb.append(header.getValue().split(";")[0].trim());
		}
		cookies = sb.toString();
		SharedPreferences.Editor editor = context.getSharedPreferences("cookie",
				Context.MODE_PRIVATE).edit();
		editor.putString("cookie", cookies);
		editor.commit();
	}

	/** The Cookie header value to send, "" before any login in this process. */
	public static String AddCookies() {
		return cookies;
	}
}
