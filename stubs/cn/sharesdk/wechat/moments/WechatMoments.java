// Stand-in for ShareSDK's cn.sharesdk.wechat.moments.WechatMoments (not served by any registry).
package cn.sharesdk.wechat.moments;

/** The WeChat Moments platform, known to ShareSDK by {@link #NAME}. */
public class WechatMoments {
	/**
	 * This stub only holds the name; in ShareSDK, WechatMoments extends Platform.
	 */
	public static final String NAME = "WechatMoments";
}
