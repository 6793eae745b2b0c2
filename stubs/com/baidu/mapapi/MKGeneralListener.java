// Stand-in for the Baidu map SDK's com.baidu.mapapi.MKGeneralListener (not served by any registry).
package com.baidu.mapapi;

/** Network and key-check reports of the map engine (the stand-in never sends any). */
public interface MKGeneralListener {
	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
