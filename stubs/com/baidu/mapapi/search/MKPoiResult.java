// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.MKPoiResult (not served by any registry).
package com.baidu.mapapi.search;

/** Place search result (never produced: the stand-in searches nothing). */
public class MKPoiResult {
}
