/*
 * Builds the form parameters for the album listing calls, one for a person's photos and one for a
 * group's: each copies its arguments into a new RequestParams under fixed keys, with ints sent as
 * decimal strings and the caller's name passed through unchanged.
 */
package com.zenrevo.ydcoo.networks.parmars;

import com.loopj.android.http.RequestParams;

public class GetAlbumRequestParmars {

	/** One person's photos. */
	public static RequestParams getPersonAlbumRequestParams(String name, int accountId, int page,
			int count) {
		RequestParams params = new RequestParams();
		params.put("name", name);
		params.put("accountId", String.valueOf(accountId));
		params.put("page", String.valueOf(page));
		params.put("count", String.valueOf(count));
		return params;
	}

	/** One group's photos. */
	public static RequestParams getGroupAlbumRequestParams(String name, int groupId, int page,
			int count) {
		RequestParams params = new RequestParams();
		params.put("name", name);
		params.put("groupId", String.valueOf(groupId));
		params.put("page", String.valueOf(page));
		params.put("count", String.valueOf(count));
		return params;
	}
}
