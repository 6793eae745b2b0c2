/*
 * Each static builder creates a RequestParams and puts every argument under the key the server
 * expects, as a string, so numbers go in their String.valueOf form. The first two reuse
 * ArenaRequestParmars's challenge-list builder and add to its result; the rest build from scratch.
 * Key spelling and case differ between methods (accountId or crtAccountId, from_Id), so each key
 * must be kept as written.
 */
package com.zenrevo.ydcoo.networks.parmars;

import com.loopj.android.http.RequestParams;

/**
 * GET parameters for activities: lists, detail, members, comments and replies. Most take the
 * method name from the caller; the last four fix their own.
 */
public class GetActiveRequestParmars {

	/** One day's activities (same keys as the challenge list). */
	public static RequestParams getActiveNewRequestParams(String name, int accountId, int city,
			int area, int sport, String start, String end, double lng, double lat, int distance,
			int page, int count) {
		// Delegates entirely, so a key change in the challenge-list builder changes this request
		// too.
		return ArenaRequestParmars.getChallengeListRequestParams(name, accountId, city, area, sport,
				start, end, lng, lat, distance, page, count);
	}

	/** My groups' or my friends' activities: the keys above plus isNew. */
	public static RequestParams getActiveFindRequestParams(String name, int accountId, int city,
			int area, int sport, String start, String end, double lng, double lat, int distance,
			int page, int count, int isNew) {
		RequestParams params = getActiveNewRequestParams(name, accountId, city, area, sport,
				start, end, lng, lat, distance, page, count);
		// The only key beyond the shared list, sent as its decimal text.
		params.put("isNew", String.valueOf(isNew));
		return params;
	}

	/** One activity's detail. */
	public static RequestParams getActiveRequestParams(String name, int accountId, int activeId,
			int activeType) {
		RequestParams params = new RequestParams();
		// name carries the server method, taken from the caller.
		params.put("name", name);
		params.put("accountId", String.valueOf(accountId));
		params.put("activeId", String.valueOf(activeId));
		params.put("activeType", String.valueOf(activeType));
		return params;
	}

	/** The people signed up for an activity. */
	public static RequestParams getActiveMemberRequestParams(String name, int activeId,
			int activeType, int accountId, int page, int count) {
		RequestParams params = new RequestParams();
		params.put("name", name);
		params.put("activeId", String.valueOf(activeId));
		params.put("activeType", String.valueOf(activeType));
		params.put("accountId", String.valueOf(accountId));
		// page and count are sent as given; nothing here checks for zero or negative values.
		params.put("page", String.valueOf(page));
		params.put("count", String.valueOf(count));
		return params;
	}

	/** Comments on one item: pubFrom says what kind of item, from_Id which one. */
	public static RequestParams getActiveShareRequestParams(String name, int accountId,
			int pubFrom, int fromId, int page, int count) {
		RequestParams params = new RequestParams();
		params.put("name", name);
		params.put("accountId", String.valueOf(accountId));
		params.put("pubFrom", String.valueOf(pubFrom));
		// The key is from_Id with this case and underscore, while the parameter is fromId.
		params.put("from_Id", String.valueOf(fromId));
		params.put("page", String.valueOf(page));
		params.put("count", String.valueOf(count));
		return params;
	}

	/** Replies to one comment. */
	public static RequestParams getActiveShareReplyRequestParams(String name, int accountId,
			int commentId, int page, int count) {
		RequestParams params = new RequestParams();
		params.put("name", name);
		params.put("accountId", String.valueOf(accountId));
		params.put("commentId", String.valueOf(commentId));
		params.put("page", String.valueOf(page));
		params.put("count", String.valueOf(count));
		return params;
	}

	/** My activities that can answer the challenge of initActiveId (keys as the other yz lists). */
	public static RequestParams getSelectReply(int accountId, int initActiveId, String date,
			int sportItem, int city, double lng, double lat, int page, int count) {
		RequestParams params = new RequestParams();
		// The method name is fixed here rather than taken from the caller.
		params.put("name", "ydcoo.items.yz.selectreply.get");
		// This builder sends the account as crtAccountId, not accountId.
		params.put("crtAccountId", String.valueOf(accountId));
		params.put("initActiveId", String.valueOf(initActiveId));
		// date is sent as the caller formatted it; no format is applied here.
		params.put("date", date);
		params.put("sportItem", String.valueOf(sportItem));
		params.put("city", String.valueOf(city));
		// String.valueOf(double) sends 114.0 as "114.0", and very small values in exponent form
		// such as "1.0E-4".
		params.put("lng", String.valueOf(lng));
		params.put("lat", String.valueOf(lat));
		params.put("page", String.valueOf(page));
		params.put("count", String.valueOf(count));
		return params;
	}

	/** The people signed up on others' behalf for an activity. */
	public static RequestParams getReplaceEnterRequestParams(int accountId, int from,
			int activeId, int page, int count) {
		RequestParams params = new RequestParams();
		// Fixed method name; from is sent under the key "from".
		params.put("name", "ydcoo.items.replaceenter.get");
		params.put("accountId", String.valueOf(accountId));
		params.put("from", String.valueOf(from));
		params.put("activeId", String.valueOf(activeId));
		params.put("page", String.valueOf(page));
		params.put("count", String.valueOf(count));
		return params;
	}

	/** My past activities of one type (0 group, 1 personal) to copy into a new one. */
	public static RequestParams getCopyActiveRequestParams(int accountId, int activeType,
			int page, int count) {
		RequestParams params = new RequestParams();
		params.put("name", "ydcoo.items.activecopy.get");
		params.put("accountId", String.valueOf(accountId));
		// activeType goes as given; the meanings of 0 and 1 are settled by the server.
		params.put("activeType", String.valueOf(activeType));
		params.put("page", String.valueOf(page));
		params.put("count", String.valueOf(count));
		return params;
	}

	/** The home feed: activities and news of a city from start on. */
	public static RequestParams getActiveNewsRequestParams(int accountId, int city, String start,
			double lng, double lat, int page, int count) {
		// Unlike getActiveNewRequestParams this request has no area, sport, end or distance keys.
		RequestParams params = new RequestParams();
		params.put("name", "ydcoo.items.activenews.get");
		params.put("accountId", String.valueOf(accountId));
		params.put("city", String.valueOf(city));
		// start is sent as text exactly as given, like date in getSelectReply.
		params.put("start", start);
		params.put("lng", String.valueOf(lng));
		params.put("lat", String.valueOf(lat));
		params.put("page", String.valueOf(page));
		params.put("count", String.valueOf(count));
		return params;
	}
}
