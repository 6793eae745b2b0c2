// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.MKSearchListener (not served by any registry).
package com.baidu.mapapi.search;

/** Receives the results of an {@link MKSearch}; a null result means nothing was found. */
public interface MKSearchListener {
	void onGetDrivingRouteResult(MKDrivingRouteResult result, int iError);

	void onGetTransitRouteResult(MKTransitRouteResult result, int iError);

	void onGetWalkingRouteResult(MKWalkingRouteResult result, int iError);

	void onGetAddrResult(MKAddrInfo result, int iError);

	void onGetPoiResult(MKPoiResult result, int type, int iError);

	void onGetBusDetailResult(MKBusLineResult result, int iError);

	void onGetPoiDetailSearchResult(int type, int iError);

	void onGetSuggestionResult(MKSuggestionResult result, int iError);

	void onGetShareUrlResult(MKShareUrlResult result, int type, int iError);
}
