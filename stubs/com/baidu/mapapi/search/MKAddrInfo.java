// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.MKAddrInfo (not served by any registry).
package com.baidu.mapapi.search;

/** Geocoding result (never produced: the stand-in searches nothing). */
public class MKAddrInfo {
}
