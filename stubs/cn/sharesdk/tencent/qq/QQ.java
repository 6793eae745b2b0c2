// Stand-in for ShareSDK's cn.sharesdk.tencent.qq.QQ (not served by any registry).
package cn.sharesdk.tencent.qq;

/** The QQ platform, known to ShareSDK by {@link #NAME}. */
public class QQ {
	/**
	 * This stub only holds the name; in ShareSDK, QQ extends Platform.
	 */
	public static final String NAME = "QQ";
}
