// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.MKShareUrlResult (not served by any registry).
package com.baidu.mapapi.search;

/** Share-link result (never produced: the stand-in searches nothing). */
public class MKShareUrlResult {
}
