// Stand-in for ShareSDK's MobTools com.mob.tools.utils.R (not served by any registry).
package com.mob.tools.utils;

import android.content.Context;

/** File helpers of MobTools. */
public class R {
	/** Returns the app's cache directory with a trailing "/" (category is not used by callers: null). */
	public static String getCachePath(Context context, String category) {
		return context.getCacheDir().getAbsolutePath() + "/";
	}
}
