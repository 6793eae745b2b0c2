/*
 * Builds request parameters for the new-message list and for a share detail lookup; each method
 * returns a new RequestParams with a fixed service name.
 */
package com.zenrevo.ydcoo.networks.parmars;

import com.loopj.android.http.RequestParams;

public class GetReplayRequestParams {

	public static RequestParams getReplayRequestParams(int accountId, String date, int page, int count){
		RequestParams params = new RequestParams();
		params.put("name", "ydcoo.items.newmsglist.get");
		params.put("accountId", String.valueOf(accountId));
		// The date string is sent exactly as given; no parsing or formatting happens here.
		params.put("date", date);
		params.put("page", String.valueOf(page));
		params.put("count", String.valueOf(count));
		return params;
		
	}
	
	/**分享详情
	 */
	public static RequestParams getShareDetailRequestParams(int crtAccountId, int commentId) {
		// Only the current account and the comment id are sent, with no paging keys.
		RequestParams params = new RequestParams();
		params.put("name", "ydcoo.items.sharedetail.get");
		params.put("crtAccountId", String.valueOf(crtAccountId));
		params.put("commentId", String.valueOf(commentId));
		return params;
	}

}
