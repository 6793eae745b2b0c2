// Stand-in for the Baidu map SDK's com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException (not served by any registry).
package com.baidu.mapapi.navi;

/** Thrown when no Baidu Map app that can navigate is installed. */
public class BaiduMapAppNotSupportNaviException extends Exception {
	public BaiduMapAppNotSupportNaviException(String message) {
		super(message);
	}
}
