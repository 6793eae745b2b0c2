// Stand-in for ShareSDK's cn.sharesdk.sina.weibo.SinaWeibo (not served by any registry).
package cn.sharesdk.sina.weibo;

/** The Sina Weibo platform, known to ShareSDK by {@link #NAME}. */
public class SinaWeibo {
	/**
	 * This stub only holds the name, unlike ShareSDK, where the class extends Platform.
	 */
	public static final String NAME = "SinaWeibo";
}
