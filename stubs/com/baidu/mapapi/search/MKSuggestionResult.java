// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.MKSuggestionResult (not served by any registry).
package com.baidu.mapapi.search;

/** Suggestion result (never produced: the stand-in searches nothing). */
public class MKSuggestionResult {
}
