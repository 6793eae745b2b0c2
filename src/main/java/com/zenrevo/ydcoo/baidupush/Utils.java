/*
 * Helpers for the push service: a cache of received messages, reading a value from the manifest
 * meta-data, and telling whether a push user id has been saved.
 */
package com.zenrevo.ydcoo.baidupush;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class Utils {
	/** The push messages received so far, one per line (MyPushMessageReceiver appends). */
	public static String logStringCache = "";

	/** The manifest meta-data value under name (e.g. "api_key"), or null. */
	public static String getMetaValue(Context context, String name) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// metaData is null when the manifest declares no meta-data at all; a name that is
			// missing also gives null.
			return info.metaData == null ? null : info.metaData.getString(name);
		} catch (PackageManager.NameNotFoundException e) {
			// The app's own package is looked up, so this branch returns null rather than
			// throwing.
			e.printStackTrace();
			return null;
		}
	}

	/** True when push has bound and its user id is saved in "UserMessage". */
	public static boolean hasBind(Context context) {
		// A missing key reads as the empty default, so nothing saved means false.
		return !"".equals(context.getSharedPreferences("UserMessage", Context.MODE_PRIVATE)
				.getString("BaiduPushUserId", ""));
	}
}
