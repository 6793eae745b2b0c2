// Stand-in for ShareSDK's cn.sharesdk.wechat.friends.Wechat (not served by any registry).
package cn.sharesdk.wechat.friends;

/** The WeChat (friends) platform, known to ShareSDK by {@link #NAME}. */
public class Wechat {
	/**
	 * This stub only holds the name; in ShareSDK, Wechat extends Platform.
	 */
	public static final String NAME = "Wechat";
}
