// Stand-in for ShareSDK's cn.sharesdk.tencent.qzone.QZone (not served by any registry).
package cn.sharesdk.tencent.qzone;

/** The QQ Zone platform, known to ShareSDK by {@link #NAME}. */
public class QZone {
	/**
	 * This stub only holds the name; in ShareSDK, QZone extends Platform.
	 */
	public static final String NAME = "QZone";
}
