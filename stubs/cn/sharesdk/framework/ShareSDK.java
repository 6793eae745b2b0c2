// Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK (not served by any registry).
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

/** Entry point: one {@link Platform} per name, kept for the life of the process. */
public class ShareSDK {
	private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();

	/** Nothing to configure here (no ShareSDK.xml, no app keys). */
	public static void initSDK(Context context) {
	}

	public static synchronized Platform getPlatform(String name) {
		Platform platform = platforms.get(name);
		if (platform == null) {
			platform = new Platform(name);
			platforms.put(name, platform);
		}
		return platform;
	}
}
