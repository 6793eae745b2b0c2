// Stand-in for the Baidu map SDK's com.baidu.mapapi.BMapManager (not served by any registry).
package com.baidu.mapapi;

import android.content.Context;

/** The map engine; there is no engine or key check here, so init always succeeds. */
public class BMapManager {
	public BMapManager(Context context) {
	}

	public boolean init(MKGeneralListener listener) {
		return true;
	}

	/**
	 * Frees nothing here; the SDK's destroy releases its map engine.
	 */
	public void destroy() {
	}
}
